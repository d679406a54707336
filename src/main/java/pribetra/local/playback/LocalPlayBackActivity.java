/*
 * Plays back one recorded video file full screen in landscape, with controls for play/pause, stop,
 * fast back, fast forward, I-frame-only mode and a seek bar. The file path comes from the
 * launching intent. A handler on the main thread runs most actions as messages: the delayed
 * open-and-play, the once-a-second progress poll, pause, seek completion and the failure dialogs.
 * Playback state lives in a few shared fields (open flag, play state, play step, play mode, record
 * start time), and each control handler reads and updates them before calling the
 * RecordPlayBackManager. A background thread posts a poll message each second while the state is
 * playing, and each poll turns the record's current timestamp into seconds since the record's
 * start. An SD card receiver stops playback if the card holding the file is unmounted, and the
 * card state and language are handed back to the caller on back.
 */
package pribetra.local.playback;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import miravio.ipac.system.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import pribetra.nvms.baseuikit.BaseAlertDialog;
import pribetra.nvms.baseuikit.PribetraBaseImageButton;
import pribetra.nvms.common.CommonUIControl;
import pribetra.nvms.livevideo.LiveVideoImageView;
import pribetra.nvr.playback.RecordPlayBackManager;
import pribetra.nvr.playback.TimeStruct;

/**
 * The fields below are shared by the click handlers, the handler messages and the polling thread.
 * m_nPlayStateFlag is also read by that thread on each pass: pause, stop and seek all move it away
 * from playing, and that is what ends the polling loop.
 */
public class LocalPlayBackActivity extends Activity {

	/**
	 * 1.Video Area View.
	 */
	private LiveVideoImageView m_imvVideo;

	/**
	 * 2.Play Control View.
	 */
	private LinearLayout m_layoutPlayControl;

	/**
	 * 3.Play Progress Control View.
	 */
	private LinearLayout m_layoutProgressControl;

	/**
	 * 4.Wait Progress View.
	 */
	private ProgressBar m_waitProgressBar;
	/**
	 * 5.Start/Pause Play.
	 */
	private PribetraBaseImageButton m_imbStartPausePlay;
	/**
	 * 6.Play Next Item.
	 */
	private PribetraBaseImageButton m_imbPlayNext;
	/**
	 * 7.Play Pre Item.
	 */
	private PribetraBaseImageButton m_imbPlayPre;
	/**
	 * 8.Stop.
	 */
	private PribetraBaseImageButton m_imbStop;
	/**
	 * 9.Show Item List.
	 */
	private PribetraBaseImageButton m_imbShowList;
	/**
	 * 10.Play Mode.
	 */
	private PribetraBaseImageButton m_imbPlayMode;
	/**
	 * 11.Play Progress.
	 */
	private SeekBar m_sbPlayProgress;
	/**
	 * 12.Time value.
	 */
	private TextView m_tvTimeValue;
	/**
	 * 13.End time.
	 */
	private TextView m_tvEndTime;

	/**
	 * 1.Selected Record File Path.
	 */
	private String							m_strFilePath = "";
	/**
	 * 1.RecordPlayBackManager object.
	 */
	private RecordPlayBackManager			m_objRecordPlayBackManager;
	/**
	 * 2.Flag of OpenRecord and PlayRecord.
	 */
	private boolean							m_bOpened = false;
	
	/**
	 * 1.Message: operate PausePlayRecord.
	 */
	public static final int					MSG_OPERATE_PAUSE = 404;
	/**
	 * 2.Message: operate StopTrackingTouchSeekBarWork.
	 */
	public static final int					MSG_OPERATE_STOPTRACKINGTOUCHSEEKBAR = 410;
	
	/**
	 * 1.Play state flag:Playing.
	 */
	public static final int					PLAYSTATE_PLAYING = 101;
	/**
	 * 2.Play state flag:Paused.
	 */
	public static final int					PLAYSTATE_PAUSED = 102;
	/**
	 * 3.Play state flag:Stopped.
	 */
	public static final int					PLAYSTATE_STOPPED = 103;
	/**
	 * 4.If need record time play state flag.
	 */
	public static final int					PLAYSTATE_NEEDLOCATETIMEPLAY = 104;
	/**
	 * 5.Play state flag:Current State.
	 */
	private int								m_nPlayStateFlag = PLAYSTATE_STOPPED;	
	
	/**
	 * 1.Play mode:all frame.
	 */
	public static final int					PLAYMODE_ALL_FRAME = 451;

	/**
	 * 2.Play mode:only I frame.
	 */
	public static final int					PLAYMODE_ONLY_I_FRAME	= 452;
	
	/**
	 * 3.Play mode Flag.
	 */
	private int							m_nPlayMode = PLAYMODE_ALL_FRAME;
	
	/**
	 * 1.Play step:normal.
	 */
	public static final int					PLAYSTEP_NORMAL		    = 1;

	/**
	 * 2.Play step:Back.
	 */
	public static final int					PLAYSTEP_BACK		    = -10;
	
	/**
	 * 3.Play step:Fast.
	 */
	public static final int					PLAYSTEP_FAST		    = 10;
	
	/**
	 * 4.Play step Flag.
	 */
	private int								m_nPlayStep	= PLAYSTEP_NORMAL;
	
	/**
	 * 1.Intent result.
	 */
	private int							m_nIntentResult	= 17;
	
	/**
	 * 1.Calendar object.
	 */
	private Calendar					m_objStartCalendar = Calendar.getInstance();
	
	/**
	 * 2.If need local time play.
	 */
	private boolean						m_bNeedLocalTimePlay = false;
	/**
	 * 1.Handler:
	 */
	private Handler						m_handler;
	
	/**
	 * 1.get play progress time thread.
	 */
	private Thread							m_threadGetPlayTime;
	
	/**
	 * 1.Message: get play progress time.
	 */
	public static final int					MSG_GET_PLAYPROGRESS_TIME			= 403;
	
	/**
	 * 1.Message: start get time thread.
	 */
	public static final int					MSG_STARTGETTIMETHREAD			= 402;
	
	/**
	 * 1.Message: record player open failed.
	 */
	public static final int					MSG_RECORD_PLAYER_OPEN_FAILED			= 401;
	
	/**
	 * 1.Message: delay open record and play record.
	 */
	private static final int				m_messageDELAYOPENANDPLAY	= 2;

	/**
	 * 1.Message: video Control GONE.
	 */
	private static final int				m_messageVideoControlGONE	= 1;
	
	/**
	 * 2.Message: test if can open recod;
	 */
	public static final int					MSG_TESTCANOPENRECORD = 421;

	/**
	 * 3.Message: show test if can open recod return result.
	 */
	public static final int					MSG_SHOWTESTCANOPENRECORDRET = 422;
	
	/**
	 * 4.Message: reset progress and time value.
	 */
	public static final int					MSG_RESETPROGRESSANDVALUE = 423;
	
	/**
	 * 1.SDCard exist.
	 */
	private boolean m_bSDCardExist = false;

	/**
	 * 2.BroadcastReceiver.
	 */
	private final BroadcastReceiver m_listenerSDCard = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, android.content.Intent intent)
		{
			// Only the two media actions added in registerSDCardReceiver reach this receiver, so
			// the action is one of them.
			String action = intent.getAction();

			// On unmount the card is marked missing, but playback is only touched when the file
			// path contains "/sdcard/". Files stored elsewhere keep playing.
			if (action.equals(Intent.ACTION_MEDIA_UNMOUNTED))
			{
				m_bSDCardExist = false;

				if (m_strFilePath.contains("/sdcard/"))
				{
					Toast.makeText(context, R.string.TK_SDCardError, Toast.LENGTH_SHORT).show();

					// Only an actively playing record is stopped here. A paused record stays open.
					if (m_nPlayStateFlag == PLAYSTATE_PLAYING)
					{
						stopPlayRecord();
						// The reset goes through the handler, so the progress, label and
						// placeholder image change on the main thread.
						m_handler.sendEmptyMessage(MSG_RESETPROGRESSANDVALUE);
					}
				}
			}
			else if (action.equals(Intent.ACTION_MEDIA_MOUNTED))
			{
				// A mount only records that the card is present. Playback is not restarted.
				m_bSDCardExist = true;
			}
		}

	};
	
	/**
	 * 1.BaseAlertDialog.
	 */
	private BaseAlertDialog m_dialogPlayBackItemList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		/**
		 * 1.Init Language.
		 */
		initLanguage();
		
		// Language is applied before super.onCreate and setContentView, so the layout's strings
		// are loaded from the chosen locale.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.playback);
		// The sensor-landscape orientation constant exists only from API level 9, hence the check
		// for a level above 8.
		if (Build.VERSION.SDK_INT > 8) 
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
		
		/**
		 * 1.Init Handler.
		 */
		initHandler();
		
		/**
		 * 2.Find Views By Id.
		 */
		findViewsByID();

		/**
		 * 3.Init RecordPlayBackManager.
		 */
		initRecordPlayBackManager();

		/**
		 * 4.Set Views Listener.
		 */
		setViewsListener();

		/**
		 * 5.Set Video View Image.
		 */
		setVideoViewImage();

		/**
		 * 6.Set play progress drawable.
		 */
		setPlayProgressDrawable();
		
		/**
		 * 7.Set Stop button visibility.
		 */
		setStopButtonVisibility();

		Intent objIntent = getIntent();

		// A VIEW intent carries the file as a data URI. Any other launch passes the path in the
		// "FilePath" extra.
		if (Intent.ACTION_VIEW.equals(objIntent.getAction()))
		{
			m_strFilePath = objIntent.getData().getPath();
		}
		else
		{
			m_strFilePath = objIntent.getStringExtra("FilePath");
		}

		// The caller's SD card state defaults to false when the extra is absent, and it is
		// returned unchanged on back unless the receiver updates it.
		m_bSDCardExist = objIntent.getBooleanExtra("SDCardExist", false);

		// The spinner stays up until the first open attempt finishes. openRecordAndPlayRecord
		// hides it on both success and failure.
		showWaitProgressBar(View.VISIBLE);
		
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the activity.
		registerSDCardReceiver();

		// The thread only queues a message, 300 ms out. The open itself runs in the handler on the
		// main thread, after the layout and listeners are in place.
		new Thread(){

			@Override
			public void run()
			{
				m_handler.sendEmptyMessageDelayed(m_messageDELAYOPENANDPLAY, 300);
			}

		}.start();
	}
	private void initHandler()
	{
		// The handler is created without a looper argument, so it binds to the thread calling
		// initHandler, which is the main thread from onCreate. Every case can therefore update
		// views directly.
		m_handler = new Handler(){

			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				
				switch(msg.what)
				{
					/**
					 * 1.m_messageVideoControlGONE.
					 */
				case m_messageVideoControlGONE:
					
					// Animations are chosen before visibility is changed, because both helpers
					// pick the out or in animation from the current visibility.
					setPlayControlAnimation();
					setProgressControlAnimation();
					
					m_layoutPlayControl.setVisibility(View.GONE);
					m_layoutProgressControl.setVisibility(View.GONE);
					break;
					
					/**
					 * 2.m_messageDELAYOPENANDPLAY.
					 */
				case m_messageDELAYOPENANDPLAY:
				{
					openRecordAndPlayRecord();
					break;
				}
				// A failed open shows the same dialog as a failed reopen test.
				case MSG_RECORD_PLAYER_OPEN_FAILED:
				{
					openCameraFailed();
					break;
				}
				case MSG_GET_PLAYPROGRESS_TIME:
				{
					getPlayTime();
					break;
				}
				case MSG_OPERATE_PAUSE:
				{
					pausePlayRecord();
					break;
				}
				case MSG_OPERATE_STOPTRACKINGTOUCHSEEKBAR:
				{
					stopTrackingTouchPlayProgressSeekBarWork();
					break;
				}
				case MSG_TESTCANOPENRECORD:
				{
					testCanOpenRecord();
					break;
				}
				case MSG_SHOWTESTCANOPENRECORDRET:
				{
					showConnectFailedDialog();
					break;
				}
				case MSG_RESETPROGRESSANDVALUE:
				{
					// Resets the view to the look of a stopped record: progress 0, a zero time
					// label and the no-video placeholder image.
					m_sbPlayProgress.setProgress(0);
					m_tvTimeValue.setText("00:00:00");
					
					setVideoViewImage();
					break;
				}
				}
			}
			
		};
	}
	
	/**
	 * Set Play Control Animation.
	 */
	private void setPlayControlAnimation()
	{
		Animation objAnimation;
		
		// A visible bar is about to be hidden, so it gets the slide-out animation. A hidden bar
		// gets the slide-in animation.
		if (m_layoutPlayControl.getVisibility() == View.VISIBLE)
		{
			objAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_out);
		}
		else
		{
			objAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_in);
		}
		
		m_layoutPlayControl.setAnimation(objAnimation);
	}
	
	/**
	 * Set Progress Control Animation.
	 */
	private void setProgressControlAnimation()
	{
		Animation objAnimation;
		
		if (m_layoutProgressControl.getVisibility() == View.VISIBLE)
		{
			objAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_top_out);
		}
		else
		{
			objAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_top_in);
		}
		
		m_layoutProgressControl.setAnimation(objAnimation);
	}
	
	private void registerSDCardReceiver()
	{
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		// Media mount broadcasts carry a file-scheme data URI, and a filter without this scheme
		// would not match them.
		filter.addDataScheme("file");

		registerReceiver(m_listenerSDCard, filter);
	}
	
	private void findViewsByID()
	{
		m_imvVideo = (LiveVideoImageView)findViewById(R.id.playback_imv_VideoArea);
		
		m_layoutPlayControl = (LinearLayout)findViewById(R.id.playback_layout_PlayControl);
		m_layoutProgressControl = (LinearLayout)findViewById(R.id.playback_layout_ProgressControl);
		m_waitProgressBar = (ProgressBar)findViewById(R.id.playback_ProgressBar_Wait);
		
		m_sbPlayProgress  = (SeekBar)findViewById(R.id.playback_sb_Time);
		m_tvTimeValue  = (TextView)findViewById(R.id.playback_tv_TimeValue);
		m_tvEndTime = (TextView)findViewById(R.id.playback_tv_EndTimeValue);
		m_imbStartPausePlay  = (PribetraBaseImageButton)findViewById(R.id.playback_imb_StartPause);
		m_imbPlayPre = (PribetraBaseImageButton)findViewById(R.id.playback_imb_Pre);
		m_imbPlayNext = (PribetraBaseImageButton)findViewById(R.id.playback_imb_Next);
		m_imbPlayMode = (PribetraBaseImageButton)findViewById(R.id.playback_imb_OnlyPlayIFrame);
		m_imbStop = (PribetraBaseImageButton)findViewById(R.id.playback_imb_Stop);
		m_imbShowList = (PribetraBaseImageButton)findViewById(R.id.playback_imb_ItemList);
	}
	
	private void initRecordPlayBackManager()
	{
		m_objRecordPlayBackManager = new RecordPlayBackManager();
		// The manager draws decoded frames into the video view found earlier, so findViewsByID
		// must run before this.
		m_objRecordPlayBackManager.setImageView(m_imvVideo);
		
		// Every new activity starts in all-frame mode, and openRecordAndPlayRecord applies this
		// mode to each newly opened record.
		m_nPlayMode = PLAYMODE_ALL_FRAME;
	}
	
	private void setVideoViewImage()
	{
		m_imvVideo.setImageResource(R.drawable.no_video_sign_max);
	}
	
	/**
	 * Set play progress drawable.
	 */
	private void setPlayProgressDrawable()
	{
		m_sbPlayProgress.setIndeterminateDrawable(getResources().getDrawable(R.drawable.sunellseekbarprogresshorizontal));
		m_sbPlayProgress.setProgressDrawable(getResources().getDrawable(R.drawable.sunellseekbarprogresshorizontal));
		m_sbPlayProgress.setThumb(getResources().getDrawable(R.drawable.sunellseekbar_thumb));
	}
	
	/**
	 * Set Stop button visibility.
	 */
	private void setStopButtonVisibility()
	{
		// Only the stop button is offered. The item-list button is hidden.
		m_imbStop.setVisibility(View.VISIBLE);
		
		m_imbShowList.setVisibility(View.GONE);
	}
	
	private void setViewsListener()
	{
		// Tapping either control bar restarts the 5-second auto-hide timer instead of hiding the
		// bars.
		m_layoutPlayControl.setOnClickListener(new android.view.View.OnClickListener()
		{
			@Override
			public void onClick(android.view.View v)
			{
				removeMessageVideoControlGONE();
				sendMessageVideoControlGONE();
			}
		});

		m_layoutProgressControl.setOnClickListener(new android.view.View.OnClickListener()
		{
			@Override
			public void onClick(android.view.View v)
			{
				removeMessageVideoControlGONE();
				sendMessageVideoControlGONE();
			}
		});
		
		// Tapping the video cancels any pending hide and toggles both bars.
		// setVideoControlVisibility decides whether to start a new timer.
		m_imvVideo.setOnClickListener(new android.view.View.OnClickListener()
		{
			@Override
			public void onClick(android.view.View v)
			{
				removeMessageVideoControlGONE();
				setVideoControlVisibility();
			}
		});
		
		m_imbStartPausePlay.setOnClickListener(new android.view.View.OnClickListener()
		{
			@Override
			public void onClick(android.view.View v)
			{
				removeMessageVideoControlGONE();
				// Playing pauses via a message. From stopped, the record is reopened after a
				// delay. From paused, the record is still open and playback only resumes.
				if (m_nPlayStateFlag == PLAYSTATE_PLAYING)
				{
					m_handler.sendEmptyMessage(MSG_OPERATE_PAUSE);
				}
				else
				{
					// Resuming or restarting always begins at normal speed.
					m_nPlayStep = PLAYSTEP_NORMAL;
					if (m_nPlayStateFlag == PLAYSTATE_STOPPED)
					{
						showWaitProgressBar(View.VISIBLE);
						// After a stop the record is closed (m_bOpened is false). The spinner is
						// shown and the open runs 1 s later from the handler.
						m_handler.sendEmptyMessageDelayed(m_messageDELAYOPENANDPLAY, 1000);
					}
					else
					{
						// In paused or seek-pending states m_bOpened is still true, so this skips
						// the open. It applies any pending seek and plays.
						openRecordAndPlayRecord();
					}
					sendMessageVideoControlGONE();
				}
			}
		});
		
		m_imbPlayPre.setOnClickListener(new android.view.View.OnClickListener()
		{
			@Override
			public void onClick(android.view.View v)
			{
				removeMessageVideoControlGONE();
				if (m_nPlayStateFlag == PLAYSTATE_PLAYING)
				{
					// The previous button toggles fast back. Pressing it while already in fast
					// back returns to normal speed. It does nothing unless playing.
					if(m_nPlayStep != PLAYSTEP_BACK)
					{
						// When switching straight from fast forward, the next button's pressed
						// icon is restored first.
						if (m_nPlayStep == PLAYSTEP_FAST)
						{
							m_imbPlayNext.setImageResource(R.drawable.playback_nextitem_bg);
						}
						m_nPlayStep = PLAYSTEP_BACK;
						// The manager is paused before each speed change, here and in the other
						// speed switches.
						m_objRecordPlayBackManager.pause();
						m_objRecordPlayBackManager.fastBack();
						m_imbPlayPre.setImageResource(R.drawable.pre_item_press);
					}
					else
					{
						m_nPlayStep = PLAYSTEP_NORMAL;
						m_objRecordPlayBackManager.pause();
						m_objRecordPlayBackManager.play();
						m_imbPlayPre.setImageResource(R.drawable.playback_preitem_bg);
					}
				}
				sendMessageVideoControlGONE();
			}
		});
		
		m_imbPlayNext.setOnClickListener(new android.view.View.OnClickListener()
		{
			@Override
			public void onClick(android.view.View v)
			{
				removeMessageVideoControlGONE();
				if (m_nPlayStateFlag == PLAYSTATE_PLAYING)
				{
					if(m_nPlayStep != PLAYSTEP_FAST)
					{
						if (m_nPlayStep == PLAYSTEP_BACK)
						{
							m_imbPlayPre.setImageResource(R.drawable.playback_preitem_bg);
						}
						m_nPlayStep = PLAYSTEP_FAST;
						m_objRecordPlayBackManager.pause();
						m_objRecordPlayBackManager.fastPlay();
						m_imbPlayNext.setImageResource(R.drawable.next_item_press);
					}
					else
					{
						m_nPlayStep = PLAYSTEP_NORMAL;
						m_objRecordPlayBackManager.pause();
						m_objRecordPlayBackManager.play();
						m_imbPlayNext.setImageResource(R.drawable.playback_nextitem_bg);
					}
				}
				sendMessageVideoControlGONE();
			}
		});
		
		m_sbPlayProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{
				// The finished drag is handled 50 ms later through the handler, in
				// stopTrackingTouchPlayProgressSeekBarWork.
				m_handler.sendEmptyMessageDelayed(MSG_OPERATE_STOPTRACKINGTOUCHSEEKBAR, 50);
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{
				removeMessageVideoControlGONE();
				// Only an active playback is suspended for the drag. The NEEDLOCATETIMEPLAY state
				// both marks the seek as pending and ends the polling loop at its next check.
				if (m_nPlayStateFlag == PLAYSTATE_PLAYING)
				{
					m_nPlayStateFlag = PLAYSTATE_NEEDLOCATETIMEPLAY;
					m_objRecordPlayBackManager.pause();
					showWaitProgressBar(View.VISIBLE);
					// The reference is dropped so the next play builds a fresh polling thread.
					if (m_threadGetPlayTime != null)
					{
						m_threadGetPlayTime = null;
					}
				}
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
		        // Only user drags update the label, since the poll sets the label itself. Progress
		        // is in seconds, so 3725 gives 1 h, 2 min, 5 s and shows "01:02:05".
		        if(fromUser)
		        {
					int nHour = progress/3600;
					int nMinute = (progress%3600)/60;
					int nSecond = (progress%3600)%60;
					m_tvTimeValue.setText(formatText(nHour) + ":" + formatText(nMinute) + ":" + formatText(nSecond));
		        }
			}
		});
		
		m_imbPlayMode.setOnClickListener(new android.view.View.OnClickListener()
		{
			@Override
			public void onClick(android.view.View v)
			{
				removeMessageVideoControlGONE();
				if (m_nPlayMode == PLAYMODE_ALL_FRAME)
				{
					// A return of 0 counts as success. The mode and icon change only then, and
					// otherwise a toast is shown and the mode stays as it was.
					if (m_objRecordPlayBackManager.setOnlyPlayIFrame(true) == 0)
					{
						m_nPlayMode = PLAYMODE_ONLY_I_FRAME;
						m_imbPlayMode.setImageResource(R.drawable.onlyplayiframe_bg);
					}
					else
					{
						Toast.makeText(LocalPlayBackActivity.this, R.string.TK_NoteOnlyIFrameError, Toast.LENGTH_SHORT).show();
					}
				}
				else
				{
					if (m_objRecordPlayBackManager.setOnlyPlayIFrame(false) == 0)
					{
						m_nPlayMode = PLAYMODE_ALL_FRAME;
						m_imbPlayMode.setImageResource(R.drawable.playallframe_bg);
					}
					else
					{
						Toast.makeText(LocalPlayBackActivity.this, R.string.TK_NoteExitIFramefail, Toast.LENGTH_SHORT).show();
					}
				}
				sendMessageVideoControlGONE();
			}
		});
		
		m_imbStop.setOnClickListener(new android.view.View.OnClickListener()
		{
			@Override
			public void onClick(android.view.View v)
			{
				removeMessageVideoControlGONE();
				// Stop closes the record, then the reset message clears the progress and restores
				// the placeholder.
				stopPlayRecord();
				m_handler.sendEmptyMessage(MSG_RESETPROGRESSANDVALUE);
				sendMessageVideoControlGONE();
			}
		});
	}
	
	/**
	 * Send Message VideoControlGONE.
	 */
	private void sendMessageVideoControlGONE()
	{
		// sendEmptyMessageDelayed does not merge duplicates, so each caller removes the pending
		// hide first. This keeps one hide queued, firing 5 s after the last interaction.
		m_handler.sendEmptyMessageDelayed(m_messageVideoControlGONE, 5000);
	}
	
	/**
	 * Remove Message VideoControlGONE.
	 */
	private void removeMessageVideoControlGONE()
	{
		m_handler.removeMessages(m_messageVideoControlGONE);
	}
	
	/**
	 * Set Video Control View Visibility.
	 */
	private void setVideoControlVisibility()
	{
		// A new hide timer is needed only when at least one bar becomes visible.
		boolean bNeedSendMessage = false;

		setPlayControlAnimation();
		setProgressControlAnimation();
		
		if (m_layoutPlayControl.getVisibility() == View.VISIBLE)
		{
			m_layoutPlayControl.setVisibility(View.GONE);
		}
		else
		{
			m_layoutPlayControl.setVisibility(View.VISIBLE);
			bNeedSendMessage = true;
		}
		
		if (m_layoutProgressControl.getVisibility() == View.VISIBLE)
		{
			m_layoutProgressControl.setVisibility(View.GONE);
		}
		else
		{
			m_layoutProgressControl.setVisibility(View.VISIBLE);
			bNeedSendMessage = true;
		}
		
		// When the item list dialog is open, the tap dismisses it and no hide timer is started.
		if(m_dialogPlayBackItemList != null && m_dialogPlayBackItemList.isShowing())
		{
			m_dialogPlayBackItemList.dismiss();
			
			bNeedSendMessage = false;
		}

		if (bNeedSendMessage)
		{
			sendMessageVideoControlGONE();
		}
	}

	/**
	 * Open record and play record.
	 */
	private void openRecordAndPlayRecord()
	{
		// The record is opened only once per open cycle. stopPlayRecord clears m_bOpened, so the
		// next start reopens it.
		if(!m_bOpened)
		{
			// A non-zero return from open counts as failure. The state becomes stopped and the
			// failure dialog is shown through the handler.
			if(openRecord() != 0)
			{
				showWaitProgressBar(View.GONE);
				
				m_nPlayStateFlag = PLAYSTATE_STOPPED;
				
				m_handler.sendEmptyMessage(MSG_RECORD_PLAYER_OPEN_FAILED);
				
				return;
			}
			
			m_bOpened = true;
			
			// The current frame mode is reapplied to each newly opened record.
			if(m_nPlayMode == PLAYMODE_ALL_FRAME)
			{
				m_objRecordPlayBackManager.setOnlyPlayIFrame(false);
			}
			else
			{
				m_objRecordPlayBackManager.setOnlyPlayIFrame(true);
			}
			
			
			// The record length in seconds becomes the seek bar's maximum. For example, 5400 gives
			// a maximum of 5400 and an end label of "01:30:00".
			int totalTime = getRecordLength();
			m_sbPlayProgress.setMax(totalTime);
			int nHour = totalTime/3600;
			int nMinute = (totalTime%3600)/60;
			int nSecond = (totalTime%3600)%60;
			m_tvEndTime.setText(formatText(nHour) + ":" + formatText(nMinute) + ":" + formatText(nSecond));
		}
		
		// A seek made while nothing was playing is applied now, before playback starts.
		if(m_bNeedLocalTimePlay)
		{
			int nYear = m_objStartCalendar.get(Calendar.YEAR);
			int nMonth = m_objStartCalendar.get(Calendar.MONTH) ;
            int nDay = m_objStartCalendar.get(Calendar.DATE);
            int nHour = m_objStartCalendar.get(Calendar.HOUR_OF_DAY);
            int nMinute = m_objStartCalendar.get(Calendar.MINUTE);
            int nSecond = m_objStartCalendar.get(Calendar.SECOND);
            
            // Target time of day in seconds is the record's start time of day plus the seek
            // position. A start of 23:59:50 with progress 20 gives 86410, so hour 24, minute 0,
            // second 10.
            int nSumTime = nHour*60*60 + m_sbPlayProgress.getProgress() + nMinute*60 + nSecond;
            nHour = nSumTime/3600;
            nMinute = (nSumTime%3600)/60;
            nSecond = (nSumTime%3600)%60;
            
            // Calendar.getInstance is lenient, so hour 24 rolls over into the next day. Reading
            // the fields back gives that day at 00:00:10, which handles seeks that cross midnight.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, nYear);
            calendar.set(Calendar.MONTH, nMonth);
            calendar.set(Calendar.DATE, nDay);
            calendar.set(Calendar.HOUR_OF_DAY, nHour);
            calendar.set(Calendar.MINUTE, nMinute);
            calendar.set(Calendar.SECOND, nSecond);
            
            nYear = calendar.get(Calendar.YEAR);
            nMonth = calendar.get(Calendar.MONTH);
            nDay = calendar.get(Calendar.DATE);
            nHour = calendar.get(Calendar.HOUR_OF_DAY);
            nMinute = calendar.get(Calendar.MINUTE);
            nSecond = calendar.get(Calendar.SECOND);
            
            TimeStruct timeStruct = new TimeStruct();
            timeStruct.setYear(nYear);
            // Calendar months count from 0, while TimeStruct months count from 1.
            timeStruct.setMonth(nMonth+1);
            timeStruct.setDay(nDay);
            timeStruct.setHour(nHour);
            timeStruct.setMinute(nMinute);
            timeStruct.setSecond(nSecond);
            
            m_objRecordPlayBackManager.locate(timeStruct);
            // The pending seek is consumed here, so a later resume does not seek again.
            m_bNeedLocalTimePlay = false;
		}
		
		m_objRecordPlayBackManager.play();
		// Order matters: the thread is created, the state is set to playing, then the thread is
		// started. The polling loop tests the state on entry and would exit at once if started
		// earlier.
		initGetPlayTimeThread();
		m_nPlayStateFlag = PLAYSTATE_PLAYING;
		startGetPlayTimeThread();
		showWaitProgressBar(View.GONE);
		
		m_imbStartPausePlay.setImageResource(R.drawable.playback_pause_bg);
	}
	
	/**
	 * Open Record.
	 */
	private int openRecord()
	{
		return m_objRecordPlayBackManager.open(m_strFilePath);
	}
	
	/**
	 * Start get play time thread.
	 */
	private void startGetPlayTimeThread()
	{
		// With no thread object nothing starts. Otherwise it waits until the thread is no longer
		// alive and then starts it.
		if(m_threadGetPlayTime != null)
		{
			while(m_threadGetPlayTime.isAlive());
			m_threadGetPlayTime.start();
		}
	}
	
	/**
	 * Get record length.
	 */
	private int getRecordLength()
	{
        // The record's begin time is kept in m_objStartCalendar as the zero point for the seek
        // bar, the poll and seeks. If the manager returns null, the previous value is kept.
        TimeStruct timeStruct = m_objRecordPlayBackManager.getBeginTime();
        if (timeStruct != null)
        {
            m_objStartCalendar.set(Calendar.YEAR, timeStruct.getYear());
            // TimeStruct months count from 1 and Calendar months from 0, hence the minus one.
            m_objStartCalendar.set(Calendar.MONTH, timeStruct.getMonth() -1);
            m_objStartCalendar.set(Calendar.DATE, timeStruct.getDay());
            m_objStartCalendar.set(Calendar.HOUR_OF_DAY, timeStruct.getHour());
            m_objStartCalendar.set(Calendar.MINUTE, timeStruct.getMinute());
            m_objStartCalendar.set(Calendar.SECOND, timeStruct.getSecond());
            // Milliseconds are zeroed so the difference below is in whole seconds.
            m_objStartCalendar.set(Calendar.MILLISECOND, 0);
        }

        timeStruct = m_objRecordPlayBackManager.getEndTime();
        Calendar endCalendar = Calendar.getInstance();
        // If no end time is returned, endCalendar keeps the current time.
        if (timeStruct != null)
        {
            endCalendar.set(Calendar.YEAR, timeStruct.getYear());
            endCalendar.set(Calendar.MONTH, timeStruct.getMonth() -1);
            endCalendar.set(Calendar.DATE, timeStruct.getDay());
            endCalendar.set(Calendar.HOUR_OF_DAY, timeStruct.getHour());
            endCalendar.set(Calendar.MINUTE, timeStruct.getMinute());
            endCalendar.set(Calendar.SECOND, timeStruct.getSecond());
            endCalendar.set(Calendar.MILLISECOND, 0);
        }
        
        Date startDate = m_objStartCalendar.getTime();

        Date endDate = endCalendar.getTime();

        // The millisecond difference divided by 1000 gives seconds. For example, 10:00:00 to
        // 11:30:00 is 5,400,000 ms, giving 5400.
        int recordLen = (int) (endDate.getTime() - startDate.getTime()) / 1000;
        
        return recordLen;
	}
	
	/**
	 * Stop Tracking Touch PlayProgress SeekBar Work.
	 */
	private void stopTrackingTouchPlayProgressSeekBarWork()
	{
		// If playback was not suspended by the drag, the new position is only recorded, and the
		// next openRecordAndPlayRecord seeks to it.
		if(m_nPlayStateFlag != PLAYSTATE_NEEDLOCATETIMEPLAY)
		{
			m_bNeedLocalTimePlay = true;
		}
		else
		{
			// The record may have been closed by a stop or an end of record, so it is reopened and
			// given the current frame mode before seeking.
			if(!m_bOpened)
			{
				if(openRecord() != 0)
				{
					showWaitProgressBar(View.GONE);
					
					m_nPlayStateFlag = PLAYSTATE_STOPPED;
					
					m_handler.sendEmptyMessage(MSG_RECORD_PLAYER_OPEN_FAILED);
					// On failure the hide timer is restarted so the bars still auto-hide after the
					// dialog.
					sendMessageVideoControlGONE();
					return;
				}
				
				m_bOpened = true;
				
				if(m_nPlayMode == PLAYMODE_ALL_FRAME)
				{
					m_objRecordPlayBackManager.setOnlyPlayIFrame(false);
				}
				else
				{
					m_objRecordPlayBackManager.setOnlyPlayIFrame(true);
				}
			}
			
			int nYear = m_objStartCalendar.get(Calendar.YEAR);
			int nMonth = m_objStartCalendar.get(Calendar.MONTH) ;
            int nDay = m_objStartCalendar.get(Calendar.DATE);
            int nHour = m_objStartCalendar.get(Calendar.HOUR_OF_DAY);
            int nMinute = m_objStartCalendar.get(Calendar.MINUTE);
            int nSecond = m_objStartCalendar.get(Calendar.SECOND);
            
            // Same time-of-day arithmetic as openRecordAndPlayRecord: start time plus progress
            // seconds, with lenient rollover past midnight.
            int nSumTime = nHour*60*60 + m_sbPlayProgress.getProgress() + nMinute*60 + nSecond;
            nHour = nSumTime/3600;
            nMinute = (nSumTime%3600)/60;
            nSecond = (nSumTime%3600)%60;
            
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, nYear);
            calendar.set(Calendar.MONTH, nMonth);
            calendar.set(Calendar.DATE, nDay);
            calendar.set(Calendar.HOUR_OF_DAY, nHour);
            calendar.set(Calendar.MINUTE, nMinute);
            calendar.set(Calendar.SECOND, nSecond);
            
            nYear = calendar.get(Calendar.YEAR);
            nMonth = calendar.get(Calendar.MONTH);
            nDay = calendar.get(Calendar.DATE);
            nHour = calendar.get(Calendar.HOUR_OF_DAY);
            nMinute = calendar.get(Calendar.MINUTE);
            nSecond = calendar.get(Calendar.SECOND);
            
            TimeStruct timeStruct = new TimeStruct();
            timeStruct.setYear(nYear);
            timeStruct.setMonth(nMonth+1);
            timeStruct.setDay(nDay);
            timeStruct.setHour(nHour);
            timeStruct.setMinute(nMinute);
            timeStruct.setSecond(nSecond);
            
            m_objRecordPlayBackManager.locate(timeStruct);

            // Playback resumes at the speed chosen before the drag (back, fast or normal).
            if(m_nPlayStateFlag == PLAYSTATE_NEEDLOCATETIMEPLAY)
            {
            	if(m_nPlayStep == PLAYSTEP_BACK)
            	{
            		m_objRecordPlayBackManager.fastBack();
            	}
            	else if(m_nPlayStep == PLAYSTEP_FAST)
            	{
            		m_objRecordPlayBackManager.fastPlay();
            	}
            	else
            	{
            		m_objRecordPlayBackManager.play();
            	}

            	// Same order as in openRecordAndPlayRecord: the thread is built before the state
            	// becomes playing and is started after.
            	initGetPlayTimeThread();
            	m_nPlayStateFlag = PLAYSTATE_PLAYING;
            	startGetPlayTimeThread();
            	showWaitProgressBar(View.GONE);
            }
            
            sendMessageVideoControlGONE();
		}
	}
	
	private void openCameraFailed()
	{
		showConnectFailedDialog();
	}
	
	private void showConnectFailedDialog()
	{
		// A message dialog with a title, the open-failure note and a continue button.
		CommonUIControl.showMessageDialog(this, R.string.TK_Failed, true, R.string.TK_NoteOpenRecordFail, R.string.TK_Continue);
	}
	
	/**
	 * Show WaitProgressBar.
	 * @param nVisible:int:View visibility value.
	 */
	private void showWaitProgressBar(int nVisible)
	{
		m_waitProgressBar.setVisibility(nVisible);
	}
	
	private void pausePlayRecord()
	{
		// The state changes first, so the polling loop stops posting at its next check.
		m_nPlayStateFlag = PLAYSTATE_PAUSED;
		m_objRecordPlayBackManager.pause();
		
		if(m_nPlayStep == PLAYSTEP_BACK)
		{
			m_imbPlayPre.setImageResource(R.drawable.playback_preitem_bg);
		}
		else if(m_nPlayStep == PLAYSTEP_FAST)
		{
			m_imbPlayNext.setImageResource(R.drawable.playback_nextitem_bg);
		}
		
		// Pausing drops any fast mode: the speed icons are restored and the next resume plays at
		// normal speed.
		m_nPlayStep = PLAYSTEP_NORMAL;
		
		m_imbStartPausePlay.setImageResource(R.drawable.playback_play_bg);
	}
	
	private void stopPlayRecord()
	{
		// Clearing the flag forces the next start to reopen the record.
		m_bOpened = false;
		
		if(m_nPlayStep == PLAYSTEP_BACK)
		{
			m_imbPlayPre.setImageResource(R.drawable.playback_preitem_bg);
		}
		else if(m_nPlayStep == PLAYSTEP_FAST)
		{
			m_imbPlayNext.setImageResource(R.drawable.playback_nextitem_bg);
		}
		
		m_nPlayStep = PLAYSTEP_NORMAL;
		
		// The state is set to stopped first so the polling loop can end, and the wait below lasts
		// until that thread is no longer alive. Only then is the manager closed.
		m_nPlayStateFlag = PLAYSTATE_STOPPED;
		if(m_threadGetPlayTime != null)
		{
			while(m_threadGetPlayTime.isAlive());
		}//wait for thread exits.
		m_objRecordPlayBackManager.close();
		
		m_imbStartPausePlay.setImageResource(R.drawable.playback_play_bg);
	}
	
	private void testCanOpenRecord()
	{
		// Only a failed reopen needs handling here: the failure dialog is queued, playback is
		// stopped, and the seek flag is set so the next start seeks to the current progress.
		if (openRecord() != 0)
		{
			m_handler.sendEmptyMessage(MSG_SHOWTESTCANOPENRECORDRET);
				
			stopPlayRecord();
			
			m_bNeedLocalTimePlay = true;
		}
	}
	
	/**
	 * Init get play time thread.
	 */
	private void initGetPlayTimeThread()
	{
		m_threadGetPlayTime = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				// Posts one poll per second while the state stays playing. Any other state ends
				// the thread.
				while(m_nPlayStateFlag == PLAYSTATE_PLAYING)
				{
					m_handler.sendEmptyMessage(MSG_GET_PLAYPROGRESS_TIME);
					try
					{
						Thread.sleep(1000);
					}
					catch (InterruptedException e)
					{
						// An interrupt is only printed. The loop keeps running while the state is
						// playing.
						e.printStackTrace();
					}
				}
			}
		});
	}
	
	private void getPlayTime()
	{
		// If the manager returns no time, this poll changes nothing.
		TimeStruct timeStruct = m_objRecordPlayBackManager.getTime();
		if (timeStruct != null)
		{
        	Calendar objCurCalendar = Calendar.getInstance();
        	objCurCalendar.set(timeStruct.getYear(), timeStruct.getMonth() - 1, timeStruct.getDay(),
        			timeStruct.getHour(), timeStruct.getMinute(), timeStruct.getSecond());
        	objCurCalendar.set(Calendar.MILLISECOND, 0);
        	// Seconds since the record's start. At 10:15:30 with a start of 10:00:00 this gives
        	// 930, shown as "00:15:30" and set as progress 930.
        	int nTime = (int) ((objCurCalendar.getTimeInMillis() - m_objStartCalendar.getTimeInMillis()) / 1000);
        	
        	int nHour = nTime/3600;
        	int nMinute = (nTime%3600)/60;
        	int nSecond = (nTime%3600)%60;
        	m_tvTimeValue.setText(formatText(nHour) + ":" + formatText(nMinute) + ":" + formatText(nSecond));
        	m_sbPlayProgress.setProgress(nTime);
        	
        	// The end-of-record check depends on the speed. At normal speed any non-zero status
        	// stops playback, while fast back and fast forward react only to one particular status
        	// code each.
        	if(m_nPlayStep == PLAYSTEP_NORMAL)
        	{
        		int nStatus = m_objRecordPlayBackManager.getStatus();
        		if(nStatus != 0)
        		{
                	stopPlayRecord();
                	
                	// After stopping, a reopen test is queued. It shows the failure dialog only if
                	// the record can no longer be opened.
                	m_handler.sendEmptyMessage(MSG_TESTCANOPENRECORD);
        		}
        	}
        	else if(m_nPlayStep == PLAYSTEP_BACK)
        	{
        		int nStatus = m_objRecordPlayBackManager.getStatus();
        		if(nStatus != 0 && nStatus == -752)
        		{
        			Log.i("nStatussdsadsadsad-752", "" + nStatus);
        			stopPlayRecord();
        			
        			m_handler.sendEmptyMessage(MSG_TESTCANOPENRECORD);
        		}
        	}
        	else if(m_nPlayStep == PLAYSTEP_FAST)
        	{
        		int nStatus = m_objRecordPlayBackManager.getStatus();
        		if(nStatus != 0 && nStatus == -726)
        		{
        			stopPlayRecord();
        			
        			m_handler.sendEmptyMessage(MSG_TESTCANOPENRECORD);
        		}
        	}
		}
	}
	
	@Override
	protected void onDestroy()
	{
		// Setting the state to stopped ends the polling loop before the manager is closed.
		m_nPlayStateFlag = PLAYSTATE_STOPPED;
		
		m_objRecordPlayBackManager.close();

		// Pairs with the registration in onCreate.
		unregisterReceiver(m_listenerSDCard);

		super.onDestroy();
	}

	@Override
	public void onBackPressed()
	{
		Intent resultIntent = new Intent();
		// Returns the current SD card state and echoes back the language the caller passed in.
		resultIntent.putExtra("ReturnSDCardExist", m_bSDCardExist);
		resultIntent.putExtra("ReturnCurrentClientSystemLanguage", getIntent().getStringExtra("CurrentClientSystemLanguage"));
		// The result code is always m_nIntentResult, which is set to 17 and never changed.
		setResult(m_nIntentResult, resultIntent);

		finish();

		super.onBackPressed();
	}
	
	/**
	 * Init Language.
	 * */
	private void initLanguage()
	{
		// A null extra leaves the configuration alone. One specific language string selects
		// Chinese, and any other value selects English.
		String strLan = getIntent().getStringExtra("CurrentClientSystemLanguage");
		if(strLan != null)
		{
			if(strLan.equals("\u4e2d\u6587"))
			{
				changeLanguage(Locale.CHINESE);
			}
			else
			{
				changeLanguage(Locale.ENGLISH);
			}
		}
	}
	
	/**
	 * Change  Language.
	 * @param  language:Locale:Language.
	 * */
	private void changeLanguage(Locale language) 
	{  
		Resources resources = getResources();  
		Configuration configuration = resources.getConfiguration();  
		DisplayMetrics displayMetrics = resources.getDisplayMetrics();  
		// Replaces the locale on this activity's Resources configuration, so later string lookups
		// use the new language.
		configuration.locale = language;  
		resources.updateConfiguration(configuration, displayMetrics);  
	}
	
	/** 
     * Format String time.
     *
     * @return String:time.
     **/
	public String getStringTime(Calendar calendar) 
    {
		Date date = calendar.getTime();
		// HH is the 24-hour field, so 9:05:03 pm formats as "21:05:03". Formatting uses the
		// default locale.
		SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
		
		return format.format(date);
    }
	
	/** 
     * Format Int time.
     *
     * @return String:time.
     **/
    private String formatText(int nValue) 
    { 
        // Pads single digits to two places: 7 gives "07" and 12 gives "12". Values of 100 or more,
        // such as an hour of 100, keep all their digits.
        return nValue >= 10 ? String.valueOf(nValue) : "0" + String.valueOf(nValue);
    }

	@Override
	protected void onResume()
	{
		// The language is applied again on each resume, before super.onResume.
		initLanguage();
		
		super.onResume();
	}

}
