/*
 * Shows a remote camera's live stream in full-screen landscape, with controls to start and stop
 * playback, toggle audio, zoom the camera through a PTZ controller, save snapshots, switch to a
 * four-window view and end a recording. Blocking calls on the player manager run on worker
 * threads, which report back by posting message codes to the inherited m_handler; its
 * handleMessage updates the views on the main thread. The m_state field blocks the start and audio
 * buttons while an operation is in progress. The static m_bRecording flag decides whether stopping
 * or leaving must first end a recording. In record mode 1 that ending converts the file behind a
 * progress dialog, and dismissing the dialog finishes the stop or exit chosen by
 * m_nStopConvertedWorkType.
 */
package pribetra.nvms.livevideo;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import miravio.ipac.system.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import pribetra.nvms.baseuikit.PribetraBaseActivity;
import pribetra.nvms.baseuikit.PribetraBaseImageButton;
import pribetra.nvms.baseuikit.PribetraBaseTextView;
import pribetra.nvms.common.CommonFunctions;
import pribetra.nvms.common.CommonUIControl;
import pribetra.nvms.common.PlaySoundPool;
import pribetra.nvms.common.PribetraDeviceInfo;
import pribetra.nvms.video.MultiWindowVideoplayActivity;

public class LiveVideoActivity extends PribetraBaseActivity
{
    /**
     * Values for m_state: OPERATING while a start or stop is in progress, STOPPING once the back
     * key has begun leaving, and NORMAL when idle so buttons may act. The code also compares
     * STATE_OPERATING against the player manager's getState().
     */
    public static final int STATE_OPERATING = 1;
    public static final int STATE_STOPPING = 2;
    public static final int STATE_NORMAL = 3;
    /**
     * Static, so every instance of this activity shares it. It is set from outside through
     * setRecordingFlag and cleared by the stop-record threads before they stop the recording.
     */
    private static boolean m_bRecording = false;

    /**
     * Message codes handled by m_handler. The other codes in the switch are numeric literals
     * posted by the worker threads and the timer.
     */
    public static final int MSG_STOPVIDEO = 86;
    public static final int MSG_BACK = 87;
    public static final int MSG_REFRESH_PERCENT = 88;
    public static final int MSG_NEED_STOPGETPERCENT = 89;
    public static final int MSG_REFRESHRECORDTIMEANDSHOWICON = 82;
    public static final int MSG_HIDERECORDTIMEICON = 81;

    /**
     * Receives the decoded frames. The rectangle of its displayed bitmap is used to size
     * m_drawRectImageView.
     */
    private LiveVideoImageView m_videoImageView;

    /**
     * Overlay view brought in front of the video and registered with the PTZ controller together
     * with the video view.
     */
    private LiveVideoImageView m_drawRectImageView;

    private PribetraBaseImageButton m_startButton;
    private PribetraBaseImageButton m_fullScreenButton;
    private PribetraBaseImageButton m_zoomInButton;
    private PribetraBaseImageButton m_zoomOutButton;
    private PribetraBaseImageButton m_audioButton;
    private PribetraBaseImageButton m_scrrencaptureButton;
    private PribetraBaseTextView m_titleText;
    private PribetraBaseImageButton m_fourScreenButton;

    private ProgressBar m_waitProgressBar;

    private LinearLayout m_mediaButtonLayout;

    private PribetraDeviceInfo m_pribetraDeviceInfo;

    private RemotePTZControler m_remotePTZControler = new RemotePTZControler();
    private RemoteAudioPhoneControler m_remoteAudioPhoneControler = new RemoteAudioPhoneControler();
    private AndroidAVPlayManager m_androidAVPlayManager = new AndroidAVPlayManager();
    private ImageZoomControler m_imageZoomControler = new ImageZoomControler();

    private PlaySoundPool m_playSoundPool;
    private boolean m_fullScreenFlag = false;

    /**
     * Created in runAutoWorkTimer. It cancels itself on its first run.
     */
    private Timer m_autoWorkTimer;

    private int m_state = STATE_NORMAL;

    private Thread m_startOperateThread;

    /**
     * Formatted by getStringTime whenever MSG_REFRESHRECORDTIMEANDSHOWICON arrives. The stop
     * threads spin until m_threadCountRecordTime is null or no longer alive before they stop the
     * recording.
     */
    private Calendar m_calendarRecordTime = Calendar.getInstance();
    private Thread m_threadCountRecordTime;
    private String m_strRecordFileName = "";
    private TextView m_tvRecordTime;
    private TextView m_tvRecordingTip;
    private ImageView m_imvRecordTimeIcon;
    private boolean m_bRegisterSDCardReceiver = false;

    private PribetraBaseTextView m_tvConvertingPercent;
    /**
     * Loop flag of the percent-polling thread. The poller sets it when it reads 100% or finds the
     * dialog hidden, the dismiss listener sets it to end polling, and stopRecordAndStrartConvert
     * clears it.
     */
    private Boolean m_bNeedStopGetPercent = false;
    private Thread m_threadGetPercent;
    private AlertDialog m_dialogConvertingPercent;
    private Thread  m_threadStopRecordAndStartConvert;
    private Thread m_threadStopConverting;
    private Thread m_threadStopRecordStartConvertStopVideo;
    private Thread m_threadStopRecord;
    /**
     * Tells the converting dialog's dismiss listener what to do afterwards: 2 stops the video (set
     * by the start button), 3 stops the video and goes back (set by the back key), and any other
     * value does nothing. While it is 3, onBackPressed skips its whole non-full-screen branch.
     */
    private int m_nStopConvertedWorkType = 1;
    /**
     * Record mode read from preferences. Mode 1 stops the recording and converts it behind the
     * progress dialog; mode 2 only stops the recording.
     */
    private int m_nRecordType = 1;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.livevideo);
        // SCREEN_ORIENTATION_SENSOR_LANDSCAPE exists only from API level 9, so older devices keep
        // the orientation from the manifest.
        if (Build.VERSION.SDK_INT > 8)
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        Log.i("LiveVideoActivity", "onCreate");

        // The views must be found before the listeners are attached and before initExStyle uses
        // m_drawRectImageView. The handler must exist before the timer posts its start message 100
        // ms later.
        initRecordType();
        initPribetraDeviceInfo();
        initUICtrl();
        initPlaySoundPool();
        initHandler();
        initListener();
        initExStyle();
        initConvertingPercentDialog();
        runAutoWorkTimer();
    }

    private void initRecordType()
    {
        SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(this.getBaseContext());
        // Defaults to mode 2 (stop recording without converting) when the key has never been
        // saved.
        m_nRecordType = sharedpreferences.getInt("RecordMode", 2);
    }

    private void initPribetraDeviceInfo()
    {
        Intent intent = getIntent();
        // Null if the caller passed no extra. showVideoInfo and the controllers read this object
        // without checking it.
        m_pribetraDeviceInfo = (PribetraDeviceInfo) intent.getSerializableExtra("PribetraDeviceInfo");
    }

    private void initExStyle()
    {
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Keeps the screen on and hides the status bar for the whole life of the activity.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Puts the overlay above the video view in the layout's drawing order.
        m_drawRectImageView.bringToFront();
    }

    private void initPlaySoundPool()
    {
        m_playSoundPool = new PlaySoundPool(LiveVideoActivity.this);
        // Loads the shutter sound under id 1, which the capture handler plays with play(1, 0).
        m_playSoundPool.loadSfx(R.raw.paizhao, 1);
    }

    private void doAutoRunWorks()
    {
        // Runs on the main thread when message 235 from runAutoWorkTimer arrives, so playback
        // begins without a button press.
        startVideo();
    }

    private void initUICtrl()
    {
        initAllImageView();
        initAllTextView();
        initAllProgressBar();
        initAllLayout();
        initAllButton();
    }

    private void initAllImageView()
    {
        m_videoImageView = (LiveVideoImageView) this.findViewById(R.id.livevideo_ImageView_VideoArea);
        m_drawRectImageView = (LiveVideoImageView) this.findViewById(R.id.livevideo_Imageview_DrawRect_Area);
        m_imvRecordTimeIcon = (ImageView) this.findViewById(R.id.livevideo_ImageView_recordtimeicon);
    }

    private void initAllTextView()
    {
        m_titleText = (PribetraBaseTextView) this.findViewById(R.id.livevideo_TextView_CameraTitle);
        m_tvRecordTime = (TextView) this.findViewById(R.id.livevideo_TextView_recordtime);
        m_tvRecordingTip = (TextView) this.findViewById(R.id.livevideo_TextView_recordingtip);
    }

    private void initAllProgressBar()
    {
        m_waitProgressBar = (ProgressBar) this.findViewById(R.id.livevideo_ProgressBar_Wait);
    }

    private void initAllLayout()
    {
        m_mediaButtonLayout = (LinearLayout) this.findViewById(R.id.livevideo_linearLayout_MediaButton);
    }

    private void initAllButton()
    {
        m_startButton = (PribetraBaseImageButton) this.findViewById(R.id.livevideo_imageButton_play);
        m_fullScreenButton = (PribetraBaseImageButton) this.findViewById(R.id.livevideo_imageButton_fullscreen);
        m_zoomInButton = (PribetraBaseImageButton) this.findViewById(R.id.livevideo_imageButton_zoomin);
        m_zoomOutButton = (PribetraBaseImageButton) this.findViewById(R.id.livevideo_imageButton_zoomout);
        m_audioButton = (PribetraBaseImageButton) this.findViewById(R.id.livevideo_imageButton_audio);
        m_scrrencaptureButton = (PribetraBaseImageButton) this.findViewById(R.id.livevideo_imageButton_screencapture);
        m_fourScreenButton = (PribetraBaseImageButton) this.findViewById(R.id.livevideo_imageButton_four_screen);
    }

    private void initHandler()
    {
        // Created in onCreate on the main thread, so every case below runs on the UI thread even
        // when a worker thread posted the message.
        m_handler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);
                switch (msg.what)
                {
                case MSG_STOPVIDEO:
                {
                	 stopVideo();
                Log.e("4444444444444444444444","MSG_STOPVIDEO................");
                    break;
                }
                case MSG_BACK:
                {
                    pressBackKeyWork();
                    break;
                }
                // Resets after the stream fails: unregisters the SD-card receiver if registered,
                // hides the recording indicators, returns m_state to NORMAL, stops the video and
                // shows the connect-failure toast.
                case 120:
                {
                    Log.e("LiveVideoActivity", "restart failed!!");
                    unregisterSDCardReceiver();
                    m_imvRecordTimeIcon.setVisibility(View.INVISIBLE);
                    m_tvRecordTime.setVisibility(View.INVISIBLE);
                    m_tvRecordingTip.setVisibility(View.INVISIBLE);
                    m_state = STATE_NORMAL;
                    mediaPlayerErrorHandler();
                    break;
                }
                case 221:
                {
                    openCameraFailedHandler();
                    break;
                }
                case 224:
                {
                    // Posted by startVideo's thread when startMediaPlayer returns -3. The dialog
                    // appears only while a start is still in progress.
                    if (STATE_OPERATING == m_state)
                    {
                        showWaitProgressBar(View.INVISIBLE);
                        CommonUIControl.showMessageDialog(LiveVideoActivity.this, R.string.TK_Failed, true,
                                R.string.TK_DecodeAbilityNotEnough, R.string.TK_Continue);

                        m_state = STATE_NORMAL;
                    }
                    break;
                }
                case 222:
                {
                    openCameraSuccessHandler();
                    break;
                }
                case 232:
                {
                    // Refreshes the FPS in the title only while the player manager's state equals
                    // STATE_OPERATING.
                    if (STATE_OPERATING == m_androidAVPlayManager.getState())
                    {
                        refreshVideoInfoHandler();
                    }
                    break;
                }
                case 223:
                {
                    openPTZFailedHandler();
                    break;
                }
                // Posted once by the auto-work timer.
                case 235:
                {
                    doAutoRunWorks();
                    break;
                }
                case MSG_REFRESH_PERCENT:
                {
                    // The polling thread puts the conversion percentage in arg1, for example 45
                    // shows as "45%".
                    int nPercent = (Integer) (msg.arg1);
                    m_tvConvertingPercent.setText(String.valueOf(nPercent) + "%");
                }
                break;

                case MSG_REFRESHRECORDTIMEANDSHOWICON:
                {
                    // Shows the record time as HH:mm:ss and re-shows the icon that
                    // MSG_HIDERECORDTIMEICON hides.
                    m_tvRecordTime.setText(getStringTime(m_calendarRecordTime));
                    m_imvRecordTimeIcon.setVisibility(View.VISIBLE);
                    break;
                }
                case MSG_HIDERECORDTIMEICON:
                {
                    m_imvRecordTimeIcon.setVisibility(View.INVISIBLE);
                    break;
                }
                case MSG_NEED_STOPGETPERCENT:
                {
                    // Dismissing the dialog runs its dismiss listener, which stops the conversion
                    // and does the follow-up chosen by m_nStopConvertedWorkType.
                    showOrHideConvertingDialog(false);
                    break;
                }
                default:
                {
                    break;
                }
                }
            }
        };
    }

    /**
     * Runs after a successful start: hides the spinner, switches the start button to the stop
     * icon, shows the title with FPS, fits the overlay to the picture and makes the buttons idle
     * again.
     */
    private void openCameraSuccessHandler()
    {
        showWaitProgressBar(View.INVISIBLE);
        m_startButton.setImageResource(R.drawable.realtimevideo_stop);
        showVideoInfo();
        reSizeDrawRectImageView();
        m_state = STATE_NORMAL;
    }

    private void reSizeDrawRectImageView()
    {
        // Fixes the overlay's min and max size to the displayed bitmap's rectangle. The int casts
        // truncate, so a 640.7 x 360.2 rectangle gives a 640 x 360 overlay.
        RectF rectF = m_videoImageView.getCurShowingBitmapRect();
        Log.i("BlindCoverActivity", "rectF getWidth=" + rectF.width() + " getHeight=" + rectF.height());
        m_drawRectImageView.setMinimumWidth((int) rectF.width());
        m_drawRectImageView.setMinimumHeight((int) rectF.height());
        m_drawRectImageView.setMaxWidth((int) rectF.width());
        m_drawRectImageView.setMaxHeight((int) rectF.height());
        Log.i("BlindCoverActivity", "m_drawRectImageView getWidth=" + m_drawRectImageView.getWidth() + " getHeight=" + m_drawRectImageView.getHeight());
    }
    

    private void openCameraFailedHandler()
    {
        // Shows the failure dialog only while the start is still in progress, then makes the
        // buttons idle again.
        if (STATE_OPERATING == m_state)
        {
            showWaitProgressBar(View.INVISIBLE);
            showConnectFailedDialog();
            m_state = STATE_NORMAL;
        }
    }

    private void refreshVideoInfoHandler()
    {
        showVideoInfo();
    }

    private void openPTZFailedHandler()
    {
        showToastInfo(R.string.TK_NoteOpenPTZFail);
    }

    private void mediaPlayerErrorHandler()
    {
        stopVideo();
        showToastInfo(R.string.TK_RemoteDeviceConnectFail);
    }

    private void showVideoInfo()
    {
        // Builds the title from the device ID, camera ID, stream ID and the manager's current FPS.
        m_titleText.setText(m_pribetraDeviceInfo.getDeviceID() + " " + getString(R.string.TK_CameraID) + ":" + m_pribetraDeviceInfo.getCameraID() + " " + getString(R.string.TK_StreamID) + ":" + m_pribetraDeviceInfo.getStreamID() + " FPS:" + m_androidAVPlayManager.getCurVideoFPS());
    }

    private void initListener()
    {
        initPushStartButton();
        initPushStopButton();
        initPushFullScreenButton();
        initPushZoomInButton();
        initPushZoomOutButton();
        initPushAudioButton();
        initPushScreenCaptureButton();
        initImageView();
        initPushFourScreenButton();
    }

     private void initPushStartButton()
    {
        m_startButton.setOnClickListener(new OnClickListener()
        {
            public void onClick(View view)
            {
                // Presses are ignored unless idle. If the manager is not operating, this starts
                // the video, and the start thread or the handler resets m_state later. Otherwise
                // it stops: a recording is ended first according to m_nRecordType, and m_state
                // goes back to NORMAL at once, even while a mode-1 conversion is still running.
                if (m_state == STATE_NORMAL)
                {
                    m_state = STATE_OPERATING;
                    {
                        if (STATE_OPERATING != m_androidAVPlayManager.getState())
                        {
                            startVideo();
                        }
                        else
                        {
                            if (m_bRecording)
                            {
                                // Makes the dialog's dismiss listener stop the video once the
                                // mode-1 conversion ends.
                                m_nStopConvertedWorkType = 2;
                                if (1 == m_nRecordType)
                                {
                                    stopRecordStartConvertStopVideo();
                                }
                                else
                                {
                                    if (2 == m_nRecordType)
                                    {
                                        stopRecord();
                                        // Drops any queued record-time refresh so the icon is not
                                        // shown again after the recording stops.
                                        if (m_handler.hasMessages(MSG_REFRESHRECORDTIMEANDSHOWICON))
                                        {
                                            m_handler.removeMessages(MSG_REFRESHRECORDTIMEANDSHOWICON);
                                        }
                                        stopVideo();
                                    }
                                }
                            }
                            else
                            {
                                stopVideo();
                            }
                            m_state = STATE_NORMAL;
                        }
                    }
                }
            }
        });
    }
    /**
     * Pauses the player and then runs the stop on a second thread. That thread clears
     * m_bRecording, waits for the record-time thread to end and then stops the recording. The
     * caller spins until the thread finishes, so the method returns only after the stop, and the
     * player is unpaused after that.
     */
    private void stopRecord()
    {
        m_androidAVPlayManager.setNeedPause(true);
        m_threadStopRecord = new Thread()
        {
            public void run()
            {
                super.run();
                m_bRecording = false;
                while (null != m_threadCountRecordTime && m_threadCountRecordTime.isAlive())
                {
                }

                m_androidAVPlayManager.stopRecord();
            }
        };
        m_threadStopRecord.start();
        Log.e("JAVA stopRecord()....","stopRecord()......m_threadStopRecord start..");
        while (m_threadStopRecord.isAlive())
        {

        }
        m_androidAVPlayManager.setNeedPause(false);
        Log.e("JAVA stopRecord()....","stopRecord()......m_threadStopRecord isnoAlive..");
    }
    /**
     * Shows the progress dialog first. The whole stop-and-convert sequence, including its waits,
     * then runs on a new thread so the UI thread can keep drawing the dialog.
     */
    private void stopRecordStartConvertStopVideo()
    {
        showOrHideConvertingDialog(true);
        m_threadStopRecordStartConvertStopVideo = new Thread()
        {
            public void run()
            {
                super.run();
                stopRecordAndStrartConvert();
            }
        };
        m_threadStopRecordStartConvertStopVideo.start();
    }

    private void initPushStopButton()
    {
    }

    private void initPushFullScreenButton()
    {
        m_fullScreenButton.setOnClickListener(new OnClickListener()
        {
            public void onClick(View view)
            {
                showFullScreenVideo(true);
            }
        });
    }

    private void initImageView()
    {
        m_videoImageView.setOnClickListener(new OnClickListener()
        {

            public void onClick(View v)
            {
            }
        });
    }

    private void initPushFourScreenButton()
    {

        // Passes the same device info to the four-window activity. A running stream is stopped,
        // and this activity is finished before the new one starts.
        m_fourScreenButton.setOnClickListener(new OnClickListener()
        {
            public void onClick(View view)
            {
                Intent intent = new Intent(LiveVideoActivity.this, MultiWindowVideoplayActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("PribetraDeviceInfo", m_pribetraDeviceInfo);
                intent.putExtras(bundle);
                if (AndroidAVPlayManager.STATE_RUNNING == m_androidAVPlayManager.getState())
                {
                    stopVideo();
                }
                LiveVideoActivity.this.finish();
                LiveVideoActivity.this.startActivity(intent);
            }
        });
    }

    private void initPushZoomInButton()
    {
        m_zoomInButton.setOnTouchListener(new OnTouchListener()
        {
            // Press starts zooming in and release stops the PTZ move. Returning false leaves the
            // button's normal touch handling in place.
            public boolean onTouch(View v, MotionEvent event)
            {
                switch (event.getAction())
                {
                case MotionEvent.ACTION_DOWN:
                {
                    m_remotePTZControler.zoomIn();
                    break;
                }
                case MotionEvent.ACTION_UP:
                {
                    m_remotePTZControler.stopPTZ();
                    break;
                }
                default:
                    break;
                }
                return false;
            }
        });

    }

    private void initPushZoomOutButton()
    {
        m_zoomOutButton.setOnTouchListener(new OnTouchListener()
        {
            // Same press and release pattern as zoom-in, but moving the other way.
            public boolean onTouch(View v, MotionEvent event)
            {
                switch (event.getAction())
                {
                case MotionEvent.ACTION_DOWN:
                {
                    m_remotePTZControler.zoomOut();
                    break;

                }
                case MotionEvent.ACTION_UP:
                {
                    m_remotePTZControler.stopPTZ();
                    break;
                }
                default:
                {
                    break;
                }
                }
                return false;
            }
        });
    }


    private void initPushAudioButton()
    {
        m_audioButton.setOnClickListener(new OnClickListener()
        {
            public void onClick(View view)
            {
                pushAudioHandler();
            }
        });
    }

    private void initPushScreenCaptureButton()
    {
        m_scrrencaptureButton.setOnClickListener(new OnClickListener()
        {
            public void onClick(View view)
            {
                // Captures only while the stream is running and a frame bitmap is available. The
                // file is named IMG_<current time>.jpg and saved only when external storage is
                // mounted, otherwise a dialog asks for a card. A successful save plays the capture
                // animation and sound.
                if (AndroidAVPlayManager.STATE_RUNNING == m_androidAVPlayManager.getState())
                {
                    Animation animation = AnimationUtils.loadAnimation(LiveVideoActivity.this, R.anim.captureimageanim);
                    Bitmap bitmap = m_androidAVPlayManager.getLiveVideoBitmap();
                    if (null != bitmap)
                    {
                        String strImageName = "IMG_" + CommonFunctions.getCurrentTimeString() + ".jpg";
                        String state = Environment.getExternalStorageState();
                        if (state.equals(Environment.MEDIA_MOUNTED))
                        {
                            if (CommonFunctions.saveCaptureImage(bitmap, createStorageCatalogue() + strImageName))
                            {
                                refreshFiles();
                                m_videoImageView.startAnimation(animation);
                                m_playSoundPool.play(1, 0);
                            }
                            else
                            {
                                CommonUIControl.ShowInfoByToast(LiveVideoActivity.this, R.string.TK_CaptureImageFail, 0);
                            }
                        }
                        else
                        {
                            CommonUIControl.showMessageDialog(LiveVideoActivity.this, R.string.TK_Failed, true, R.string.TK_NoteInsertMemoryCard, R.string.TK_Continue);
                        }
                    }
                }
            }
        });
    }
    /**
     * Builds a new 24-hour formatter on each call and uses the default time zone. For example, a
     * calendar set to 1:05:09 pm gives "13:05:09".
     */
    public   String getStringTime(Calendar calendar)
    {
        Date date = calendar.getTime();
        SimpleDateFormat SDF = new SimpleDateFormat("HH:mm:ss");
        return SDF.format(date);
    }
    /**
     * Runs on m_threadStopRecordStartConvertStopVideo. It clears m_bRecording, then spins until an
     * inner thread has waited for the record-time thread, stopped the recording, paused the player
     * and started the conversion. After that it starts the percent poller and clears the stop
     * flag.
     */
    private void stopRecordAndStrartConvert()
    {
        m_bRecording = false;
        m_threadStopRecordAndStartConvert = new Thread()
        {
            public void run()
            {
                super.run();
                while (null != m_threadCountRecordTime && m_threadCountRecordTime.isAlive())
                {
                }
                m_androidAVPlayManager.stopRecord();
                m_androidAVPlayManager.setNeedPause(true);

                Log.i("startConvert result", "startConvert result : " + m_androidAVPlayManager.startConvert());
            }
        };

        m_threadStopRecordAndStartConvert.start();
        while (m_threadStopRecordAndStartConvert.isAlive())
        {
        }

        initGetPercentThread();
        m_threadGetPercent.start();
        m_bNeedStopGetPercent = false;
    }

    private void initGetPercentThread()
    {
        // Every 2 s it reads the manager's percentage and posts it as MSG_REFRESH_PERCENT. At 100
        // it sets the stop flag and posts MSG_NEED_STOPGETPERCENT, which dismisses the dialog.
        m_threadGetPercent = new Thread()
        {
            public void run()
            {
                while (!m_bNeedStopGetPercent)
                {
                    try
                    {
                        // If the dialog is already hidden, the flag ends the loop after this pass,
                        // so one more read and post still happen.
                        if ((null != m_dialogConvertingPercent) && (!m_dialogConvertingPercent.isShowing()))
                        {
                            m_bNeedStopGetPercent = true;
                        }

                        sleep(2000);
                        int nPercent = m_androidAVPlayManager.getPrecent();
                        Log.e("m_threadGetPercent run", "m_threadGetPercent running.........");
                        Message message = new Message();
                        message.arg1 = nPercent;
                        Log.e("nPercent","111111nPercent "+nPercent);
                        message.what = MSG_REFRESH_PERCENT;
                        m_handler.sendMessage(message);
                        if (nPercent == 100)
                        {
                            m_bNeedStopGetPercent = true;
                            m_handler.sendEmptyMessage(MSG_NEED_STOPGETPERCENT);
                        }
                    }
                    catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    /**
     * Acts only while the stream is running and no other operation is in progress, then toggles
     * audio and shows the matching toast. m_state is OPERATING only for the length of this call.
     */
    private synchronized void pushAudioHandler()
    {
        if ((AndroidAVPlayManager.STATE_RUNNING == m_androidAVPlayManager.getState()) && (m_state == STATE_NORMAL))
        {
            m_state = STATE_OPERATING;
            if (m_androidAVPlayManager.isAudioEnabled())
            {
                enableAudio(false);
                showToastInfo(R.string.TK_AudioOff);
            }
            else
            {
                if (enableAudio(true))
                {
                    showToastInfo(R.string.TK_AudioOn);
                }
                else
                {
                    showToastInfo(R.string.TK_AudioOpenFail);
                }
            }
            m_state = STATE_NORMAL;
        }
    }

    /**
     * Enabling succeeds only when startAudio returns 0, and then the icon changes. Any other
     * result returns false and leaves the icon alone. Disabling always returns true.
     */
    private boolean enableAudio(boolean bEnable)
    {
        if (bEnable)
        {
            int nResult = m_androidAVPlayManager.startAudio();
            if (0 == nResult)
            {
                m_audioButton.setImageResource(R.drawable.audio_on);
                return true;
            }
        }
        else
        {
            m_androidAVPlayManager.stopAudio();
            m_audioButton.setImageResource(R.drawable.audio_off);
            return true;
        }

        return false;
    }

    /**
     * Hides or shows the title and the button bar together. The back key reads m_fullScreenFlag
     * and leaves full screen before doing anything else.
     */
    private void showFullScreenVideo(boolean bVideoFullScreen)
    {
        if (bVideoFullScreen)
        {
            showVideoTitle(View.GONE);
            showControlButton(View.GONE);
        }
        else
        {
            showVideoTitle(View.VISIBLE);
            showControlButton(View.VISIBLE);
        }
        m_fullScreenFlag = bVideoFullScreen;
    }

    private void showVideoTitle(int nFlag)
    {
        m_titleText.setVisibility(nFlag);
    }

    private void showControlButton(int nFlag)
    {
        m_mediaButtonLayout.setVisibility(nFlag);
    }

    /**
     * Marks an operation in progress. If the manager is already operating, nothing more happens
     * here. Otherwise the spinner shows and a thread starts the player: -3 posts 224, any other
     * non-zero result posts 221, and 0 posts 222 and then tries to open PTZ, posting 223 if that
     * fails.
     */
    private synchronized void startVideo()
    {
        m_state = STATE_OPERATING;
        if (STATE_OPERATING != m_androidAVPlayManager.getState())
        {
            showWaitProgressBar(View.VISIBLE);
            m_startOperateThread = new Thread()
            {
                public void run()
                {
                    int nStartPlayerResult = startMediaPlayer();
                    if (0 != nStartPlayerResult)
                    {
                        // -3: the device cannot decode this stream
                        if (-3 == nStartPlayerResult)
                        {
                            sendHandlerMessage(224);
                        }
                        else
                        {
                            sendHandlerMessage(221);
                        }
                    }
                    else
                    {
                        sendHandlerMessage(222);
                        int nOpenRemotePTZControlerResult = openRemotePTZControler();
                        if (0 != nOpenRemotePTZControlerResult)
                        {
                            sendHandlerMessage(223);
                        }
                        // Only the success path resets m_state on this thread. Handler 222 also
                        // resets it, and the failure handlers reset it themselves.
                        m_state = STATE_NORMAL;
                    }
                }
            };
            m_startOperateThread.start();
        }
    }

    private synchronized void stopVideo()
    {
        // Stops the stream and closes PTZ, then puts back the no-video title, the placeholder
        // image and the play icon.
        m_androidAVPlayManager.stopVideo();
        m_remotePTZControler.closePTZ();
        m_titleText.setText(R.string.TK_NoVideo);
        m_videoImageView.setImageResource(R.drawable.no_video_sign_max);
        m_startButton.setImageResource(R.drawable.realtimevideo_play);

        Log.i("stopVideo", "stopVideo End");
    }

    private int startMediaPlayer()
    {
        // The device info, handler and image view are registered before startVideo is called, and
        // the method returns startVideo's result, where 0 means success.
        m_androidAVPlayManager.setPribetraDeviceInfo(m_pribetraDeviceInfo);
        m_androidAVPlayManager.registerHandler(m_handler);
        m_androidAVPlayManager.registerImageView(m_videoImageView);
        return m_androidAVPlayManager.startVideo();
    }

    private int openRemotePTZControler()
    {
        // Gives the PTZ controller the device info and both views before openPTZ, whose non-zero
        // result startVideo's thread reports as 223.
        m_remotePTZControler.setPribetraDeviceInfo(m_pribetraDeviceInfo);
        m_remotePTZControler.registerImageView(m_videoImageView, m_drawRectImageView);
        return m_remotePTZControler.openPTZ();
    }

    private void showWaitProgressBar(int nFlag)
    {
        m_waitProgressBar.setVisibility(nFlag);
    }

    private void showConnectFailedDialog()
    {
        CommonUIControl.showMessageDialog(this, R.string.TK_Failed, true, R.string.TK_NoteOpenVideoFail, R.string.TK_Continue);
    }

    @Override
    protected void onDestroy()
    {
        Log.i("LiveVideoActivity", "onDestroy");
        m_playSoundPool.release();
        super.onDestroy();
        Log.i("LiveVideoActivity", "onDestroy end");
    }

    private void showToastInfo(int nIdResource)
    {
        // The shared helper receives 1000 as the duration value.
        CommonUIControl.ShowInfoByToast(this, nIdResource, 1000);
    }

    @Override
    public void onBackPressed()
    {
        // In full screen the back key only restores the title and buttons.
        if (m_fullScreenFlag)
        {
            showFullScreenVideo(false);
        }
        else
        {
        	// Spins until a pending start thread ends, so the start's messages are not left
        	// running while the activity goes back.
        	if(m_startOperateThread!=null)
        	{
	        	while(m_startOperateThread.isAlive())
	        	{
	       		}
        	}
        	
        	// A value of 3 means an earlier back press already began ending a recording, whose
        	// completion posts the stop and back messages. Further presses then do nothing.
        	if(m_nStopConvertedWorkType!=3)
        	{	

		        // Waits for each stop and convert thread still running, so a new stop does not
		        // overlap an old one.
		        if(null!=m_threadStopRecordStartConvertStopVideo)
		        {
		            while (m_threadStopRecordStartConvertStopVideo.isAlive())
		            {
		            	Log.e("11111222222222222","m_threadstopRecordStartConvertStopVideo.. isAlive..............");
		            }
		           
		        }
		
		
		        if(null!=m_threadStopRecordAndStartConvert)
		        {
		            while(m_threadStopRecordAndStartConvert.isAlive())
		            {
		            	Log.e("11111222222222222","m_threadStopRecordAndStartConvert.. isAlive..............");
		            }
		        }
		
		
		        if(null!=m_threadStopConverting)
		        {
		            while (m_threadStopConverting.isAlive())
		            {
		            	Log.e("11111222222222222","m_threadStopConverting isAlive......");
		            }
		      	}
		
		        if(null!=m_threadStopRecord)
		        {
		        	  while(m_threadStopRecord.isAlive())
		              {
		            	 Log.e("11111222222222222","m_threadStopRecord isAlive......");
		              }
		          }
		            
		      
	            m_state = STATE_STOPPING;
	            // In mode 1 the conversion runs behind the dialog, and its dismissal posts the
	            // stop and back messages. In mode 2 the recording stops synchronously here and the
	            // messages are posted at once.
	            if(m_bRecording)
	            {
	            	m_nStopConvertedWorkType=3;
		            if(1==m_nRecordType)
		            {
		                stopRecordStartConvertStopVideo();
		            }
		            else if(2==m_nRecordType)
		            {
		            	stopRecord();
		                if(m_handler.hasMessages(MSG_REFRESHRECORDTIMEANDSHOWICON))
		                {
		                    m_handler.removeMessages(MSG_REFRESHRECORDTIMEANDSHOWICON);
		                }
	                	// Posted in this order, so the video stops before the base back handling
	                	// runs, and both run after this method returns.
	                	m_handler.sendEmptyMessage(MSG_STOPVIDEO);
		                	
		                m_handler.sendEmptyMessage(MSG_BACK);
		            	}
	        	}
	            else
	            {
	            	 Log.e("11111222222222222","onBack................");
	            	// Stops only a running stream, then leaves through the base back handling.
	            	if (AndroidAVPlayManager.STATE_RUNNING == m_androidAVPlayManager.getState())
	                {
	                    stopVideo();
	                }
	                pressBackKeyWork();
	            }
	       } 
        }
    }

    private void runAutoWorkTimer()
    {
        m_autoWorkTimer = new Timer();
        // Starts after 100 ms. The task cancels the timer on its first run, so the 500 ms period
        // never repeats and message 235 is posted once.
        m_autoWorkTimer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                m_autoWorkTimer.cancel();
                sendHandlerMessage(235);
            }
        }, 100, 500);
    }

     private void refreshFiles()
        {
         
        }

    /**
     * Watches mounted and unmounted media broadcasts. These broadcasts carry file: URIs, so the
     * filter needs the "file" scheme to match them. The flag lets unregisterSDCardReceiver skip
     * the call when nothing is registered.
     */
    private void registerSDCardReceiver()
    {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        intentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        intentFilter.addDataScheme("file");

        registerReceiver(m_listenerSDCard, intentFilter);
        m_bRegisterSDCardReceiver = true;
    }

    private void unregisterSDCardReceiver()
    {
        if (m_bRegisterSDCardReceiver)
        {
            unregisterReceiver(m_listenerSDCard);
            m_bRegisterSDCardReceiver = false;
        }

    }

    private final BroadcastReceiver m_listenerSDCard = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String strAction = intent.getAction();
            // Only an unmount shows the SD-card error toast, and a mount is ignored.
            if (strAction.equals(Intent.ACTION_MEDIA_UNMOUNTED))
            {
                CommonUIControl.ShowInfoByToast(LiveVideoActivity.this, R.string.TK_SDCardError, Toast.LENGTH_SHORT);
            }
        }
    };

    private String createStorageCatalogue()
    {
    	// Creates DCIM and then its 100MEDIA subfolder, one level at a time. The returned path
    	// ends with a slash so the image name can be appended directly.
    	File destcatalogue = new File("/sdcard/DCIM/");

		//判断该目录是否存在
		if (!destcatalogue.exists())
		{
			//创建该目录
			destcatalogue.mkdir();
		}
		
		File destcatalogue100MEDIA = new File("/sdcard/DCIM/100MEDIA/");
		if (!destcatalogue100MEDIA.exists())
		{
			destcatalogue100MEDIA.mkdir();
		}

		return "/sdcard/DCIM/100MEDIA/";
    }
    /**
     * Shows or dismisses the dialog only when that changes its visibility. Dismissing it also runs
     * the dismiss listener.
     */
    protected void showOrHideConvertingDialog(boolean show)
    {
        if(show)
        {
            if((null!=m_dialogConvertingPercent)&&(!m_dialogConvertingPercent.isShowing()))
            {
                m_dialogConvertingPercent.show();
            }
        }
        else
        {
            if((null!=m_dialogConvertingPercent)&&(m_dialogConvertingPercent.isShowing()))
            {
                m_dialogConvertingPercent.dismiss();
            }
        }
    }
    private void initConvertingPercentDialog()
    {
        if((null!=this)&&(!this.isFinishing()))
        {
            LayoutInflater inflater = LayoutInflater.from(this);
            View v = inflater.inflate(R.layout.waitstatus, null);
            m_tvConvertingPercent = (PribetraBaseTextView) v.findViewById(R.id.waitstautus_textview_precent);
            AlertDialog.Builder builder = new Builder(this);
            // Cancelable, so the back key can dismiss the dialog, and that also runs the dismiss
            // listener and stops the conversion.
            builder.setTitle(R.string.TK_ConvertingMP4);
            builder.setCancelable(true);
            builder.setView(v);
            m_dialogConvertingPercent = builder.create();
            m_dialogConvertingPercent.getWindow().setGravity(Gravity.CENTER);
            m_dialogConvertingPercent.setOnKeyListener(new DialogInterface.OnKeyListener()
            {

                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
                {

                    // Returning true consumes the search key so it cannot act on the dialog. Every
                    // other key gets the default handling.
                    if ((keyCode == KeyEvent.KEYCODE_SEARCH))
                    {
                        return true;
                    }
                    else
                    {
                        return false;
                    }
                }
            });
            m_dialogConvertingPercent.setOnDismissListener(new OnDismissListener()
            {
                // Runs on the UI thread. It waits for the stop-and-convert thread, stops the
                // poller and waits for it, then runs stopConvert on its own thread and waits for
                // that too. Next it drops the queued record-time refresh and unpauses the player.
                // Last it posts the follow-up for m_nStopConvertedWorkType: 2 stops the video and
                // resets the value to 1, and 3 stops the video and then goes back.
                public void onDismiss(DialogInterface dialog)
                {
                	
                    Log.e("11111222222222222","setOnDismissListener1111111111");
                    if(null!=m_threadStopRecordAndStartConvert)
                    {
                        while(m_threadStopRecordAndStartConvert.isAlive())
                        {
                        }
                    }
                    
                    m_bNeedStopGetPercent=true;
                    
                    if(null!=m_threadGetPercent)
                    {
                        while(m_threadGetPercent.isAlive())
                        {
                        }
                    }
                    Log.e("11111222222222222","setOnDismissListener Java stopConvert BEGIN");
                    m_threadStopConverting = new Thread()
                    {
                        public void run()
                        {
                        	m_androidAVPlayManager.stopConvert();
                        	Log.e("11111222222222222","stopConvert");
                        }
                    };
                    
                    m_threadStopConverting.start();
                    Log.e("11111222222222222","setOnDismissListener Java stopConvert END");
                    if(null!=m_threadStopConverting)
                    {
                        while(m_threadStopConverting.isAlive())
                        {
                        }
                    }
                    Log.e("11111222222222222","setOnDismissListener MSG_AFTERSTOPRECORD begin");
                    if(m_handler.hasMessages(MSG_REFRESHRECORDTIMEANDSHOWICON))
                    {
                        m_handler.removeMessages(MSG_REFRESHRECORDTIMEANDSHOWICON);
                    }
                    m_androidAVPlayManager.setNeedPause(false);
                    
                    if(2==m_nStopConvertedWorkType)
                    {
                    	m_handler.sendEmptyMessage(MSG_STOPVIDEO);
                    	m_nStopConvertedWorkType=1;
                    }
                    else if(3==m_nStopConvertedWorkType)
                    {
                        m_handler.sendEmptyMessage(MSG_STOPVIDEO);
                        
                        m_handler.sendEmptyMessage(MSG_BACK);
                    }
                     
                    Log.e("11111222222222222","setOnDismissListener end");
                    
                }

            });
        }
    }

    /**
     * Calls the base class's back handling directly, skipping this class's override, so the
     * activity goes back without the recording checks.
     */
    private void pressBackKeyWork()
    {
    	Log.e("4444444444444444444444","pressBackKeyWork................");
        super.onBackPressed();
    }

    /**
     * Static, so it sets the flag for every instance. A null argument throws NullPointerException
     * when it is unboxed.
     */
    public static void setRecordingFlag(Boolean value)
    {
        m_bRecording = value;
    }
}
