/*
 * Shows one device's live stream as a tile of MultiWindowVideoplayActivity, with its own play
 * controls. The constructor inflates the layout, hands the video image view to an
 * AndroidAVPlayManager and wires the buttons to stop, play, fullscreen and captureImage.
 * registerDevice binds a device to the manager before play is used. play starts video on a worker
 * thread and reports back through m_handler, which hides the wait bar and, on failure, shows the
 * error code and resets m_playStatus. Selection (m_isBorder), registration (m_isRegistered) and
 * play status are flags kept here and exposed through getters.
 */
package pribetra.nvms.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import miravio.ipac.system.R;

import pribetra.nvms.common.CommonFunctions;
import pribetra.nvms.common.CommonUIControl;
import pribetra.nvms.common.PlaySoundPool;
import pribetra.nvms.common.PribetraDeviceInfo;
import pribetra.nvms.livevideo.AndroidAVPlayManager;
import pribetra.nvms.livevideo.LiveVideoImageView;

public class VideoPlayWindowByMultiScreen extends RelativeLayout
{

	/**
	 * Every play, stop, audio, pause and capture call in this class goes through this manager.
	 */
	private AndroidAVPlayManager m_AndroidAVPlayManager = new AndroidAVPlayManager();

	private boolean m_isBorder;

	private boolean m_isRegistered;

	public int STATUS_PLAYING = 1;

	public int STATUS_STOP = 2;

	/**
	 * Starts at STATUS_STOP; play sets STATUS_PLAYING before the start result is known, and only a
	 * failure message or stop puts it back.
	 */
	private int m_playStatus = STATUS_STOP;

	protected Handler m_handler;

	/**
	 * Codes for m_handler; play's worker thread sends 1 on success and 3 on failure.
	 */
	private final int MSG_PAYVIDEO_SUCCESS = 1;

	private final int MSG_STOPVIDEO_SUCCESS = 2;

	private final int MSG_PAYVIDEO_FAILED = 3;

	private PribetraDeviceInfo m_PribetraDeviceInfo;
	/**
	 * Kept as the concrete activity type because the fullscreen button calls its fullscreen
	 * method.
	 */
	private MultiWindowVideoplayActivity m_Context;

	// 以下UI控件成员变量
	private LiveVideoImageView m_LiveVideoImageView;
	private ProgressBar m_ProgressBar;
	private LinearLayout m_LinearLayoutPlayControl;
	private ImageButton m_stopButton;
	private ImageButton m_playButton;
	private ImageButton m_pauseButton;
	private ImageButton m_FullScreenButton;
	private ImageButton m_screencapture;
	private RelativeLayout m_RelativeLayout;

	public VideoPlayWindowByMultiScreen(MultiWindowVideoplayActivity context)
	{
		super(context);
		m_Context = context;
		setGravity(Gravity.CENTER_VERTICAL);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.videoplaywindowbymultiscreen, null);
		m_LiveVideoImageView = (LiveVideoImageView) view.findViewById(R.id.videoplaywindow_ImageView_VideoArea);
		m_ProgressBar = (ProgressBar) view.findViewById(R.id.videoplaywindow_ProgressBar_Wait);
		m_RelativeLayout = (RelativeLayout) view.findViewById(R.id.videoplaywindow_RelativeLayout_background);
		// Registered before any play so the manager has a view to draw frames into.
		m_AndroidAVPlayManager.registerImageView(m_LiveVideoImageView);
		m_LinearLayoutPlayControl = (LinearLayout) view.findViewById(R.id.videoplaywindow_layout_PlayControl);
		m_playButton = (ImageButton) view.findViewById(R.id.videoplaywindow_imb_Play);
		m_stopButton = (ImageButton) view.findViewById(R.id.videoplaywindow_imb_Stop);
		m_FullScreenButton = (ImageButton) view.findViewById(R.id.videoplaywindow_imb_exitFullScreen);
		m_pauseButton = (ImageButton) view.findViewById(R.id.videoplaywindow_imb_Pause);
		m_screencapture = (ImageButton)view.findViewById(R.id.videoplaywindow_imageButton_screencapture);
		// The view was inflated without a parent, so it is attached here as a child of this
		// layout.
		addView(view);
		// init runs after the children are found, because hideBoder paints m_RelativeLayout; the
		// handler must also exist before play can post to it.
		init();
		initlisten();
	}

	public void initlisten()
	{
		m_stopButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				stop();
			}
		});
		m_playButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				play();
			}

		});
		m_FullScreenButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				m_Context.fullscreen(m_PribetraDeviceInfo);
			}

		});
		m_pauseButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{

			}

		});
		m_screencapture.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				captureImage();
			}

		});
		
	}

	public void init()
	{
		hideBoder();
		initHandler();
	}

	public void showError(String info, int ErrorID)
	{
		// For example, info "Open failed" with ErrorID -5 gives "Open failed(ERROR:-5)".
		String message = info + "(ERROR:" + ((Integer) ErrorID).toString() + ")";
		Toast.makeText(m_Context, message, Toast.LENGTH_SHORT).show();
	}

	public void showMessage(String message)
	{
		Toast.makeText(m_Context, message, Toast.LENGTH_SHORT).show();
	}

	private void initHandler()
	{
		// The no-argument Handler binds to the looper of the thread that builds this view.
		// Messages from play's worker thread are therefore handled there, where the progress bar
		// and toasts can be touched.
		m_handler = new Handler()
		{
			@Override
			public void handleMessage(Message message)
			{
				super.handleMessage(message);
				switch (message.what)
				{
				case MSG_PAYVIDEO_SUCCESS:
				{
					hideWaitBar();
				}
					break;
					
				case MSG_STOPVIDEO_SUCCESS:
				{
					hideWaitBar();
					
				}
					break;
					
				case MSG_PAYVIDEO_FAILED:
				{
					hideWaitBar();
					// arg1 holds the nonzero code returned by startVideo; status goes back to stop
					// so getPlayStatus no longer reports playing.
					showError(m_Context.getString(R.string.TK_NoteOpenVideoFail), (Integer) message.arg1);
					m_playStatus = STATUS_STOP;
				}
					break;
				}
			}
		};
	}

	public ImageView getImageView()
	{
		return m_LiveVideoImageView;
	}

	public ProgressBar getProgressBar()
	{
		return m_ProgressBar;
	}

	public RelativeLayout getRelativeLayout()
	{
		return m_RelativeLayout;
	}

	public void showBoder()
	{
		// Only sets the flag; unlike hideBoder it changes no colour.
		m_isBorder = true;
	}

	public void hideBoder()
	{
		// Resets the background to black as it clears the selection flag.
		m_RelativeLayout.setBackgroundColor(Color.rgb(0, 0, 0));
		m_isBorder = false;
	}

	public boolean isBorder()
	{
		return m_isBorder;
	}

	public void showProgressBar()
	{
		m_ProgressBar.setVisibility(VISIBLE);
	}

	public void hideProgressBar()
	{
		// INVISIBLE keeps the bar's space in the layout, whereas hideWaitBar uses GONE and frees
		// it.
		m_ProgressBar.setVisibility(INVISIBLE);
	}

	public void play()
	{
		// Set before the worker finishes, so the tile already counts as playing;
		// MSG_PAYVIDEO_FAILED undoes it.
		m_playStatus = STATUS_PLAYING;
		showWaitBar();
		// Clears any earlier pause so the stream runs once started.
		m_AndroidAVPlayManager.setNeedPause(false);
		new Thread()
		{
			public void run()
			{
				// 0 means success; any other value is an error code passed on in arg1.
				int ret = m_AndroidAVPlayManager.startVideo();
				if(ret == 0)
				{
					m_handler.sendEmptyMessage(MSG_PAYVIDEO_SUCCESS);
				}
				else
				{
					Message m = new Message();
					m.arg1 = ret;
					m.what = MSG_PAYVIDEO_FAILED;
					m_handler.sendMessage(m);
				}	
			}
		}.start();
	}

	/**
	 * Binds the device whose stream this window plays.
	 * 
	 * @param PribetraDeviceInfo
	 * @return always 0
	 */
	public int registerDevice(PribetraDeviceInfo PribetraDeviceInfo)
	{
		// Marks the tile as bound; logout clears both this flag and the device.
		m_isRegistered = true;
		m_PribetraDeviceInfo = PribetraDeviceInfo;
		m_AndroidAVPlayManager.setPribetraDeviceInfo(m_PribetraDeviceInfo);
		return 0;
	}

	public PribetraDeviceInfo getRegisterDevice()
	{
		return m_PribetraDeviceInfo;
	}

	public int startAudio()
	{
		int ret = m_AndroidAVPlayManager.startAudio();
		// A nonzero result is shown as a toast with its code and is also returned to the caller.
		if (ret != 0)
		{
			showError(m_Context.getString(R.string.TK_AudioOpenFail), ret);
		}
		return ret;
	}

	public void stopAudio()
	{
		m_AndroidAVPlayManager.stopAudio();
		m_isRegistered = false;
	}

	public boolean isAudioOpen()
	{
		return m_AndroidAVPlayManager.isAudioEnabled();
	}

	public void stop()
	{
		// Unlike play, stops on the calling thread and sends no handler message, then sets the
		// video view's background to dark grey.
		m_playStatus = STATUS_STOP;
		m_AndroidAVPlayManager.stopVideo();
		m_LiveVideoImageView.setBackgroundColor(Color.rgb(0x33, 0x33, 0x33));
	}

	public void pause()
	{
		m_AndroidAVPlayManager.setNeedPause(true);

	}

	public boolean isPause()
	{
		return m_AndroidAVPlayManager.isNeedPause();
	}

	/**
	 * Reports the same flag as isBorder.
	 */
	public boolean isSelected()
	{
		return m_isBorder;
	}

	public boolean isRegistered()
	{
		return m_isRegistered;
	}

	public boolean logout()
	{
		m_isRegistered = false;
		m_PribetraDeviceInfo = null;
		// Always false, since the flag was just cleared.
		return m_isRegistered;
	}

	public void showWaitBar()
	{
		m_ProgressBar.setVisibility(VISIBLE);
	}

	public void hideWaitBar()
	{
		m_ProgressBar.setVisibility(GONE);
	}

	public int getPlayStatus()
	{
		return m_playStatus;
	}

	public void showContrlBar()
	{
		// The bar only appears once a device is bound.
		if (m_PribetraDeviceInfo != null)
		{
			m_LinearLayoutPlayControl.setVisibility(VISIBLE);
		}
	}

	public void hideContrlBar()
	{
		m_LinearLayoutPlayControl.setVisibility(GONE);
	}
	
	/**
	 * Sets up only the bare layout: no children, handler or m_Context are created, so the other
	 * methods need the activity constructor.
	 */
	public VideoPlayWindowByMultiScreen(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	public void captureImage()
	{
		// state 1: live video is playing
		if(1 == m_AndroidAVPlayManager.getState())
		{
			Animation am = AnimationUtils.loadAnimation(m_Context, R.anim.captureimageanim);
			// A null bitmap ends the capture with no message.
			Bitmap bmp = m_AndroidAVPlayManager.getLiveVideoBitmap();
			if (bmp != null)
			{
				
				// The name comes from the current time, e.g. IMG_<time>.jpg, and the file goes
				// under the fixed /sdcard/DCIM/Camera path.
				String filename = "IMG_" + CommonFunctions.getCurrentTimeString() + ".jpg";
				String sdState = Environment.getExternalStorageState();
				
				// Saving is tried only with mounted external storage; otherwise the
				// TK_NoteInsertMemoryCard dialog is shown.
				if (sdState.equals(Environment.MEDIA_MOUNTED))
				{
					
					if(CommonFunctions.saveCaptureImage(bmp, "/sdcard/DCIM/Camera/" + filename))
					{
						// Animation and shutter sound run only after the file was written; a
						// failed save shows a toast instead.
						m_LiveVideoImageView.startAnimation(am);//截屏动画
						final PlaySoundPool sp = new PlaySoundPool(m_Context);//截屏声音
						sp.loadSfx(R.raw.paizhao, 1);
						sp.play(1, 0);  
						// release once the sound has played, not while it plays
						m_handler.postDelayed(new Runnable() { public void run() { sp.release(); } }, 1000);
					}
					else
					{
						CommonUIControl.ShowInfoByToast(m_Context, R.string.TK_CaptureImageFail, Toast.LENGTH_SHORT);
					} 
				}
				else
				{
					//SD卡不存在 
					CommonUIControl.showMessageDialog(m_Context, R.string.TK_Failed, true, R.string.TK_NoteInsertMemoryCard, R.string.TK_Continue);
					
				} 

			}
		}
	}

}
