/*
 * Runs the tablet live-video screen: a grid of one, four or nine placeholder cells, a toolbar, and
 * single-stream playback with audio, intercom, pan-tilt control, 3D positioning, digital zoom and
 * snapshots. A device is chosen through the video list screen, whose result code 333 supplies the
 * device info. The play button or that result then swaps the grid for the fixed playback layout
 * and calls startVideo. startVideo opens the player on a worker thread, which reports back through
 * numbered handler messages that the UI thread turns into dialogs, icon changes and state resets.
 * m_state acts as a busy flag shared by these paths, and stopVideo turns every feature off before
 * returning the grid to one cell.
 */
package pribetra.nvms.livevideo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import miravio.ipac.system.R;
import miravio.ipac.system.UserLoginInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import pribetra.nvms.baseuikit.PadPribetraBaseActivity;
import pribetra.nvms.baseuikit.PribetraBaseImageButton;
import pribetra.nvms.common.CommonFunctions;
import pribetra.nvms.common.CommonUIControl;
import pribetra.nvms.common.PribetraDeviceInfo;
import pribetra.nvr.devicemanager.PadDeviceListActivity;
import pribetra.nvr.devicemanager.PadSystemConfigActivity;
import pribetra.nvr.devicemanager.PadVideoListActivity1;
import pribetra.nvr.playback.PadPlayBackListActivity;

/**
 * Playback, pan-tilt and zoom controllers are given m_VideoImageView, and pan-tilt and zoom also
 * get the overlay m_drawRectImageView; the image views created inside the grid cells are only
 * black placeholders.
 */
public class PadLiveVideoActivity extends PadPribetraBaseActivity
{
	/**
	 * Shorthand used when sizing each cell's centred add button.
	 */
	final static int WRAP_CONTENT = LayoutParams.WRAP_CONTENT;
	final static int X_MODIFY = 4;
	final static int Y_MODIFY = 52;
	
	private LinearLayout m_CameraView;					// 摄像头显示框
	private RelativeLayout m_showlayout;

	private LiveVideoImageView m_VideoImageView;	// 视频显示
	private LiveVideoImageView m_drawRectImageView; // 用于画框
	
	// 菜单
	private PribetraBaseImageButton m_SystemConfigButton; // 系统设置
	private PribetraBaseImageButton m_HelpDocumentButton; // 帮助文档
	private PribetraBaseImageButton m_DeviceConfigButton; // 设备配置
	private PribetraBaseImageButton m_PlayBackButton;		// 回放
	
	private PribetraBaseImageButton m_PlayButton;			// 视频"播放"
	private PribetraBaseImageButton m_OneMenuButton;		// "1菜单"
	private PribetraBaseImageButton m_FourMenuButton;		// "4菜单"
	private PribetraBaseImageButton m_NineMenuButton;		// 9菜单

	private PribetraBaseImageButton m_ElectricZoomButton; // "电子放大"
	private PribetraBaseImageButton m_ThreeDimentionButton; // "3D定位"
	private PribetraBaseImageButton m_PTZButton; 			// "云台控制"
	private PribetraBaseImageButton m_SensorControlButton; // "图像冻结"
	private PribetraBaseImageButton m_SnapShotButton; 	  // "快照"
	private PribetraBaseImageButton m_VoiceButton; 		  // "声音"
	private PribetraBaseImageButton m_InterphoneButton; 	  // "对讲"
	
	private PribetraBaseImageButton m_DeviceListButton; 	// "设备列表"
	private PribetraBaseImageButton m_VideoListButton;    // "录像列表"
	
	private ProgressBar m_waitProgressBar;		// 视频操作"等待框"
	
	/**
	 * Cell currently highlighted with the bound drawable; a new selection clears the previous
	 * cell's background unless it is the same cell.
	 */
	private RelativeLayout m_imvSelected = null;// 选中的框
	/**
	 * Last raw touch coordinates used for dragging, shared by every cell's touch listener and
	 * reset on each ACTION_DOWN.
	 */
	int nRawX = 0;
	int nRawY = 0;
	
	/**
	 * Device being shown; replaced from the video list result in onActivityResult, and the play
	 * button refuses to start while its IP is null.
	 */
	private PribetraDeviceInfo m_pribetraDeviceInfo = new PribetraDeviceInfo();//传递多窗口当前设备信息
	/**
	 * Login info forwarded under the key "PribetraDeviceInfo" to the playback, device list and
	 * video list screens; replaced from the launching intent in onCreate.
	 */
	UserLoginInfo  m_objUserLoginInfo = new UserLoginInfo();//传递用户信息

	private AndroidAVPlayManager 	m_androidAVPlayManager 		= new AndroidAVPlayManager();
	private RemoteAudioPhoneControler m_remoteAudioPhoneControler = new RemoteAudioPhoneControler();
	private RemotePTZControler 		m_remotePTZControler 		= new RemotePTZControler();
	private ImageZoomControler 		m_imageZoomControler 		= new ImageZoomControler();

	public static final int STATE_OPERATING = 1;
	public static final int STATE_STOPPING 	= 2;
	public static final int STATE_NORMAL 	= 3;
	/**
	 * Busy flag: set to STATE_OPERATING while a start or toggle runs and back to STATE_NORMAL when
	 * it ends; the failure handlers for codes 221 and 224 act only while it is still
	 * STATE_OPERATING.
	 */
	private int 						m_state = STATE_NORMAL;
	/**
	 * Worker that opens the stream and then pan-tilt control off the UI thread.
	 */
	private Thread                      m_startOperateThread;
	
	
	@Override
    public void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pad_livevideo);
        
        // SENSOR_LANDSCAPE exists only from API level 9, so older devices get fixed landscape.
        if(Build.VERSION.SDK_INT < 9)
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		else
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
        
        // Views must be found before listeners are attached and before generateImageView fills
        // m_CameraView.
        findViewsByID();
        setViewsListener();
        
        generateImageView(1);
        // The handler has to exist before any startVideo, because startMediaPlayer registers it
        // with the player.
        initHandler();
        initDeviceInfo();
        // Keeps the drawing overlay above the video view so rectangles drawn for zoom or
        // positioning stay visible.
        m_drawRectImageView.bringToFront();
	}
	
	private void findViewsByID()
	{
        m_SystemConfigButton 	= (PribetraBaseImageButton) findViewById(R.id.Pad_SystemConfig);
        m_HelpDocumentButton 	= (PribetraBaseImageButton) findViewById(R.id.Pad_HelpDocument);
        m_DeviceConfigButton 	= (PribetraBaseImageButton) findViewById(R.id.Pad_DeviceConfig);
        m_PlayBackButton 		= (PribetraBaseImageButton) findViewById(R.id.Pad_PlayBack);
        
        m_PlayButton 			= (PribetraBaseImageButton) findViewById(R.id.Pad_Play);
        m_OneMenuButton 		= (PribetraBaseImageButton) findViewById(R.id.Pad_OneVideo);
        m_FourMenuButton 		= (PribetraBaseImageButton) findViewById(R.id.Pad_FourVideo);
        m_NineMenuButton 		= (PribetraBaseImageButton) findViewById(R.id.Pad_NineVideo);
        
        m_ElectricZoomButton 	= (PribetraBaseImageButton) findViewById(R.id.Pad_ElectricZoom);
        m_ThreeDimentionButton 	= (PribetraBaseImageButton) findViewById(R.id.Pad_ThreeDimention);
        m_PTZButton 			= (PribetraBaseImageButton) findViewById(R.id.Pad_PTZ);
        m_SensorControlButton 	= (PribetraBaseImageButton) findViewById(R.id.Pad_SensorControl);
        m_SnapShotButton 		= (PribetraBaseImageButton) findViewById(R.id.Pad_SnapShot);
        m_VoiceButton 			= (PribetraBaseImageButton) findViewById(R.id.Pad_Voice);
        m_InterphoneButton 		= (PribetraBaseImageButton) findViewById(R.id.Pad_Interphone);
        
        m_DeviceListButton 		= (PribetraBaseImageButton) findViewById(R.id.Pad_DeviceList);
        m_VideoListButton 		= (PribetraBaseImageButton) findViewById(R.id.Pad_VideoList);
        
        m_CameraView 			= (LinearLayout) findViewById(R.id.Pad_CameraViewArea);
        m_showlayout 			= (RelativeLayout) findViewById(R.id.Pad_showlayout);
        
        m_VideoImageView 		= (LiveVideoImageView) findViewById(R.id.Pad_Livevideo_Imageview_Area);
        m_drawRectImageView 	= (LiveVideoImageView) findViewById(R.id.Pad_livevideo_Imageview_DrawRect_Area);
        m_waitProgressBar 		= (ProgressBar) findViewById(R.id.Pad_Livevideo_ProgressBar_Wait);
	}
	
	private void setViewsListener()
	{
        m_PlayButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// No device has been picked through the video list yet, so there is nothing to
				// play.
				if(m_pribetraDeviceInfo.getDeviceIp() == null)
				{
					new AlertDialog.Builder(PadLiveVideoActivity.this)
			                      	.setTitle(R.string.TK_Failed)
			                      	.setMessage(R.string.TK_NoteClickMenuAdd)
			                      	.setPositiveButton(R.string.TK_Continue, null)
			                      	.show();
				}
				else
				{
					showImageButtons(View.VISIBLE);
					// Replaces the placeholder grid with the fixed playback layout that holds
					// m_VideoImageView.
					m_CameraView.removeAllViews();
					m_CameraView.addView(m_showlayout);
					
					// Toggles only when idle: a click while an operation runs is ignored;
					// otherwise it starts the stream if the player is not running, or stops it and
					// frees the flag.
					if ( STATE_NORMAL == m_state )
					{
						m_state = STATE_OPERATING;
						if ( STATE_OPERATING != m_androidAVPlayManager.getState() )
						{
							startVideo();
						}
						else
						{
							stopVideo();
							m_state = STATE_NORMAL;
						}
					}
				}
			}
		});
        
        m_SystemConfigButton.setOnClickListener(new View.OnClickListener()
        {
			public void onClick(View v)
			{
				Intent intentLoginView = new Intent(PadLiveVideoActivity.this,
													PadSystemConfigActivity.class);
	    		startActivity(intentLoginView);
			}
        });
        
        m_PlayBackButton.setOnClickListener(new View.OnClickListener()
        {
			public void onClick(View v)
			{
				Intent intentLoginView = new Intent(PadLiveVideoActivity.this,
													PadPlayBackListActivity.class);
				// The login info travels under a key named for device info, the same key the other
				// screens are given.
				intentLoginView.putExtra("PribetraDeviceInfo", m_objUserLoginInfo);
	    		startActivity(intentLoginView);
			}
        });
        
        // The one-cell view restores the toolbar tools and stops any playback, which again leaves
        // a single cell.
        m_OneMenuButton.setOnClickListener(new View.OnClickListener()
        {
			public void onClick(View v)
			{
				showImageButtons(View.VISIBLE);
				generateImageView(1);
				stopVideo();
			}
        });
        
        m_FourMenuButton.setOnClickListener(new View.OnClickListener()
        {
			public void onClick(View v)
			{
				// Multi-cell layouts hide the per-stream tools and drop the playback layout from
				// m_CameraView; the player itself is not stopped here.
				showImageButtons(View.INVISIBLE);
				generateImageView(2);
			}
        });
        
        m_NineMenuButton.setOnClickListener(new View.OnClickListener()
        {
			public void onClick(View v)
			{
				showImageButtons(View.INVISIBLE);
				generateImageView(3);
			}
        });
        
        m_HelpDocumentButton.setOnClickListener(new View.OnClickListener()
        {
			public void onClick(View v)
			{
				final AlertDialog dlg = new AlertDialog.Builder(PadLiveVideoActivity.this).create();
	            dlg.show();
	            Window window = dlg.getWindow();
	           
	            window.setContentView(R.layout.pad_helpdocument);
	            Button btnClose = (Button) window.findViewById(R.id.pad_helpdocument_btn_close);
	            TextView txtContext = (TextView) window.findViewById(R.id.pad_helpdocument_context);

	            InputStream in;
				try
				{
					// Chooses the Chinese help text when the locale language is "zh", English
					// otherwise.
					if (getResources().getConfiguration().locale.getLanguage().equals("zh"))
		            {
		            	in = getResources().openRawResource(R.raw.pad_help_zh);
		            }
		            else
		            {
		            	in = getResources().openRawResource(R.raw.pad_help_en);
		            }
			
	            	// Sizes the buffer from available() and reads once; new String decodes the
	            	// bytes with the platform default charset.
	            	byte[] btHelp = new byte[in.available()];
	                
	                in.read(btHelp);
	                txtContext.setText(new String(btHelp));
				}
				catch (IOException e)
				{
					// On a read error the dialog still shows without the loaded text, and the
					// close button below is still wired.
					e.printStackTrace();
				}

	           
	            btnClose.setOnClickListener(new View.OnClickListener()
	            {
	                public void onClick(View v)
	                {
	                    dlg.cancel();
	                }
	            });
			}
        });
        
        m_DeviceConfigButton.setOnClickListener(new View.OnClickListener(){
        	public void onClick(View v){
        		Intent intentLoginView = new Intent(PadLiveVideoActivity.this,
        				PadDeviceListActivity.class);
        		intentLoginView.putExtra("PribetraDeviceInfo", m_objUserLoginInfo);
        		startActivity(intentLoginView);
        	}
        });

        m_VoiceButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
		 		pushAudioHandler();
			}
		});
        
        m_InterphoneButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
		 		pushMicrophoneHandler();
			}
		});
        
        m_SnapShotButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Snapshots only while the player reports STATE_OPERATING; a null frame does
				// nothing.
				if ( STATE_OPERATING == m_androidAVPlayManager.getState() )
	    		{
	    			Animation scaleAnim1 = AnimationUtils.loadAnimation(PadLiveVideoActivity.this, R.anim.captureimageanim);
					
	    			Bitmap bitmap = m_androidAVPlayManager.getLiveVideoBitmap(); 
	    			if(bitmap != null)
	    			{
	    				// Names the file IMG_ plus the current time string, saved into the
	    				// DCIM/100MEDIA folder from createStorageCatalogue.
	    				String strFileName = "IMG_" + CommonFunctions.getCurrentTimeString() + ".jpg";
	    				// Without mounted external storage a dialog asks for a memory card instead
	    				// of saving.
	    				if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
	    				{
	    					if(CommonFunctions.saveCaptureImage(bitmap, createStorageCatalogue() + strFileName))
	            			{
	    						//用于自动刷新Android Media database， 否则系统程序（如相册看不到该文件）
	    						getBaseContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, 
	    								Uri.fromFile(new File(createStorageCatalogue() + strFileName))));
	    						
	            				// 展示抓拍图片
	            				m_VideoImageView.startAnimation(scaleAnim1);
	            			}
	            			else
	            			{
	            				CommonUIControl.ShowInfoByToast(PadLiveVideoActivity.this, 
										R.string.TK_CaptureImageFail, Toast.LENGTH_SHORT);
	            			}
	    				}
	    				else
	    				{
	    					CommonUIControl.showMessageDialog(PadLiveVideoActivity.this, 
									R.string.TK_Failed, true, R.string.TK_NoteInsertMemoryCard, 
									R.string.TK_Continue);
	    				}
	    			}
	    		}
			}
		});
        
        m_ThreeDimentionButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				if ( STATE_OPERATING == m_androidAVPlayManager.getState() )
	    		{
					// Toggles positioning by checking whether the pan-tilt mode is 2, which
					// enable3DPositioning sets for on; either way digital zoom is switched off.
					enable3DPositioning(!(2 == m_remotePTZControler.getMode()));
	    			enableImageZoom(false);
	    		}
			}
		});
		
        m_ElectricZoomButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
		 		pushImageZoomHandler();
			}
		});

	}
	
	private void initDeviceInfo()
	{
		// Overwrites the default instance; getSerializableExtra yields null if the launcher passed
		// no extra. Listeners read the field at click time, so running this after setViewsListener
		// is enough.
		m_objUserLoginInfo = (UserLoginInfo) getIntent().getSerializableExtra("PribetraDeviceInfo");
	}
	
	private void initHandler()
	{
		// Runs on the UI thread; the worker thread and the player report outcomes as these message
		// codes.
		m_handler = new Handler()
		{
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				switch (msg.what)
				{
				    // Start failure, handled only while m_state is still STATE_OPERATING, which
				    // the worker leaves set when the start fails.
				    case 221: // 开启摄像头失败
				    {
				    	openCameraFailedHandler();
				    	break;
				    }
				    case 222: // 开启摄像头成功
				    {
				    	openCameraSuccessHandler();
				    	break;
				    }
				    // Playback error from the player: stops every feature and shows a
				    // connection-failure toast.
				    case 120: // 播放出错
				    {
				    	Log.e("LiveVideoActivity", "restart failed!!");
				    	mediaPlayerErrorHandler();
				    	break;
				    }
					case 223: // 开启云台失败
					{
						openPTZFailedHandler();
						break;
					}
					// Used when startMediaPlayer returns -3; resets state and grid like a failed
					// start but with a decode-capacity message.
					case 224: // 解码能力不足
					{
						if ( STATE_OPERATING == m_state )
						{
							showWaitProgressBar(View.INVISIBLE);
							
							CommonUIControl.showMessageDialog(PadLiveVideoActivity.this, R.string.TK_Failed,
									true, R.string.TK_DecodeAbilityNotEnough, R.string.TK_Continue);
							m_state = STATE_NORMAL;
							generateImageView(1);
						}
						break;
					}
					case 232: // 刷新视频信息
					{
						refreshVideoInfoHandler();
						break;
					}
					case 235: // 开启视频
					{
						startVideo();
						break;
					}
					default:
						break;
				}
			}
		};
	}
	
	/**
	 * Runs after code 222: hides the spinner, swaps the play icon to stop, prints stream info and
	 * sizes the overlay to the picture. Both this method and the worker thread set STATE_NORMAL,
	 * so the flag ends free whichever runs last.
	 */
	private void openCameraSuccessHandler()
	{
		// 视频操作"等待框"隐藏
		showWaitProgressBar(View.INVISIBLE);
		
		// 改变"2设置"->"播放"按钮图片为"停止"
		m_PlayButton.setImageResource(R.drawable.realtimevideo_stop);
		
		// 显示当前视频信息
		showVideoInfo();
		
		
		// 修改画图范围
		reSizeDrawRectImageView();
		
		m_state = STATE_NORMAL;
	}
	
	private void showVideoInfo()
	{
		// Prints IP, camera, stream and current FPS to standard output; codes 222 and 232 both end
		// here.
		System.out.println(m_pribetraDeviceInfo.getDeviceIp() 
                + " "
                + getString(R.string.TK_CameraID)
                + ":"
                + m_pribetraDeviceInfo.getCameraID()
                + " "
                + getString(R.string.TK_StreamID)
                + ":"
                + m_pribetraDeviceInfo.getStreamID()
                + " FPS:" + m_androidAVPlayManager.getCurVideoFPS());
	}
	
	/**
	 * Ignored unless m_state is STATE_OPERATING; otherwise hides the spinner, shows the failure
	 * dialog, frees the flag and rebuilds one cell.
	 */
	private void openCameraFailedHandler()
	{
		if ( STATE_OPERATING == m_state )
		{
			// 视频操作"等待框"隐藏
			showWaitProgressBar(View.INVISIBLE);
			
			// 弹出提示框
			showConnectFailedDialog();
			
			m_state = STATE_NORMAL;
			generateImageView(1);
		}
	}
	
	private void refreshVideoInfoHandler()
	{
		showVideoInfo();
	}
	
	private void openPTZFailedHandler()
	{
		// "该视频源不支持云台操作"
		showToastInfo(R.string.TK_NoteOpenPTZFail);
	}
	
	/**
	 * Stops all features through stopVideo; m_state is left as it is.
	 */
	private void mediaPlayerErrorHandler()
	{
		stopVideo();
		
		showToastInfo(R.string.TK_RemoteDeviceConnectFail);
	}
	
	private void showConnectFailedDialog()
	{
		CommonUIControl.showMessageDialog(this, R.string.TK_Failed, 
				true, R.string.TK_NoteOpenVideoFail, R.string.TK_Continue);
	}
	
	/**
	* 开启视频
	*/
	synchronized private void startVideo()
	{
		// Marks busy before the check, so pushAudioHandler and pushMicrophoneHandler refuse to run
		// during a start; a new thread starts only when the player is not already running.
		m_state = STATE_OPERATING;
		
		if ( STATE_OPERATING != m_androidAVPlayManager.getState() )
		{
			// 打开"等待框"
			showWaitProgressBar(View.VISIBLE);
			
			m_startOperateThread = new Thread()
			{
			    @Override
			    public void run()
			    {
					//1.视频播放
					int iRet = startMediaPlayer();
					// 0 means success; -3 maps to code 224 and any other nonzero value to 221. On
					// success code 222 is sent first, then pan-tilt is opened, and its failure is
					// reported as 223 without stopping playback.
					if ( 0 != iRet )
					{
						//发送消息"开启摄像头失败"
						if ( -3 == iRet )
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
						//发送消息"开启摄像头成功"
						sendHandlerMessage(222);
						
						//2.打开云台
						if ( 0 != openRemotePTZControler() )
						{
							//发送消息"开启云台失败"
							sendHandlerMessage(223);
						}
						
						// Only the success path clears the flag on this thread; on failure the 221
						// or 224 handler resets it on the UI thread.
						m_state = STATE_NORMAL;
					}	
			    }
			};
			
			m_startOperateThread.start();
		}
	}
	
	
	/**
	 * 关闭视频
	 */
	synchronized private void stopVideo()
	{
		//2.关闭3D定位
		enable3DPositioning(false);
		
		//3.关闭声音
		enableAudio(false);
		
		//4.关闭对讲
		enableMicrophone(false);
		
		//5.关闭图像放大
		enableImageZoom(false);
		
		//1.视频停止
		m_androidAVPlayManager.stopVideo();
		
		//6.关闭云台
		m_remotePTZControler.closePTZ();

        // 显示图片
		m_VideoImageView.setBackgroundColor(getResources().getColor(R.color.black));
		
		// 改变"2视频"图标；"停止"->"播放"
		m_PlayButton.setImageResource(R.drawable.realtimevideo_play);
		
		// Rebuilds a single placeholder cell, which also removes the playback layout from
		// m_CameraView; stopVideo itself never changes m_state, so callers that set the flag reset
		// it themselves.
		generateImageView(1);
		Log.i("stopVideo", "stopVideo End");
	}
	
	/**
	 * Hands the player the current device, the handler for status codes and the view to draw into
	 * before starting; returns the player's code, where 0 is success.
	 */
	private int startMediaPlayer() 
	{
		m_androidAVPlayManager.setPribetraDeviceInfo(m_pribetraDeviceInfo);
		m_androidAVPlayManager.registerHandler(m_handler);
		m_androidAVPlayManager.registerImageView(m_VideoImageView);
		return m_androidAVPlayManager.startVideo();
	}
	
	/**
	 * Builds a count-by-count grid in m_CameraView: count rows, each with count equal-weight
	 * cells, so 1, 2 and 3 give 1, 4 and 9 cells. Each cell stacks a black image view under a
	 * centred add button.
	 */
	private void generateImageView(int count)
	{
		m_CameraView.removeAllViews();		
		for ( int i = 0; i < count; i++ )
		{
			LinearLayout h_layout = new LinearLayout(this);
	        h_layout.setOrientation(LinearLayout.HORIZONTAL);
	        h_layout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, 
	        		LayoutParams.FILL_PARENT, 1));
	
	        for ( int j = 0; j < count; j++ )
			{
	        	// Each cell is captured by its own listeners, so clicks and drags act on that cell
	        	// only.
	        	final RelativeLayout m_singleView = new RelativeLayout(this);
	            m_singleView.setClickable(true);
	            m_singleView.setPadding(2, 2, 2, 2);
	            m_singleView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
	            		LayoutParams.FILL_PARENT, 1));
	            m_singleView.setOnClickListener(new View.OnClickListener() 
	            {
					public void onClick(View v) 
					{
						m_singleView.setBackgroundResource(R.drawable.pad_imageviewbound);
						if( m_imvSelected != null)
						{
							if(m_singleView != m_imvSelected)
							{
								m_imvSelected.setBackgroundDrawable(null);
							}
						}
						m_imvSelected = m_singleView;
					}
				});
	            
	            // 多窗口时画面可拖动
	            if ( count > 1 )
	            {
	            	// Dragging is wired only in multi-cell grids.
	            	m_singleView.setOnTouchListener(new View.OnTouchListener() 
					{
						int xSpan;//用于保存 位置变化坐标间的差值
	            		int ySpan;
	            		public boolean onTouch(View v, MotionEvent event) 
						{
							switch (event.getAction())
							{
							    case MotionEvent.ACTION_DOWN:
							    {
							    	nRawX = (int)event.getRawX();
							    	nRawY = (int)event.getRawY();
									break;
							    }
							    case MotionEvent.ACTION_MOVE:
							    {
							    	// Moves the cell by the finger's change since the last event:
							    	// a press at raw x 100 then a move to 130 gives xSpan 30,
							    	// shifting left and right by 30, and 130 becomes the new
							    	// baseline.
							    	xSpan = (int) event.getRawX() - nRawX;
									ySpan = (int) event.getRawY() - nRawY;
									int iLeft=m_singleView.getLeft()+xSpan;
									int iTop=m_singleView.getTop()+ySpan;
									int iRight=m_singleView.getRight()+xSpan;
									int iBottom=m_singleView.getBottom()+ySpan;
									m_singleView.layout(iLeft,iTop,iRight,iBottom);
									nRawX = (int)event.getRawX();
							    	nRawY = (int)event.getRawY();
									break;
							    }
							}
							
							// Returning false leaves the event to the cell, so its click listener
							// still fires after a touch.
							return false;
						}
					});
	            }
	            
	            LiveVideoImageView imageView = new LiveVideoImageView(this);
	            imageView.setBackgroundColor(getResources().getColor(R.color.black)); 
	            imageView.setScaleType(ScaleType.FIT_XY); 
	            imageView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, 
	            		LayoutParams.FILL_PARENT));
	            
	            ImageButton m_VideoAddButton = new ImageButton(this);
	            RelativeLayout.LayoutParams params  = new RelativeLayout.LayoutParams(WRAP_CONTENT,WRAP_CONTENT);
	            params.addRule(RelativeLayout.CENTER_IN_PARENT);
	            m_VideoAddButton.setLayoutParams(params);
	            m_VideoAddButton.setBackgroundColor(Color.TRANSPARENT);
	            
	            // The single-cell grid uses a different add icon from the multi-cell one.
	            if ( count == 1 )
	            {
	            	m_VideoAddButton.setImageResource(R.drawable.pad_livevideo_centerimageone_add);
	            }
	            else
	            {
	            	m_VideoAddButton.setImageResource(R.drawable.pad_centerimage);
	            }
	            m_VideoAddButton.setScaleType(ScaleType.CENTER_INSIDE);
	            
	            // Selects this cell the same way a cell click does, then opens the video list for
	            // request 422; onActivityResult reacts to result code 333 from it.
	            m_VideoAddButton.setOnClickListener(new View.OnClickListener() 
	            {
					public void onClick(View v) 
					{
						m_singleView.setBackgroundResource(R.drawable.pad_imageviewbound);
						if( m_imvSelected != null)
						{
							if(m_singleView != m_imvSelected)
							{
								m_imvSelected.setBackgroundDrawable(null);
							}
						}
						m_imvSelected = m_singleView;
						
						//启动视频列表窗口
						Intent intentLoginView = new Intent(PadLiveVideoActivity.this,
															PadVideoListActivity1.class);
						intentLoginView.putExtra("PribetraDeviceInfo", m_objUserLoginInfo);
			    		startActivityForResult(intentLoginView, 422);
						
		        		// Stops playback as the list opens, which also rebuilds the grid to one
		        		// cell.
		        		stopVideo();
					}
				});
	            
	            m_singleView.addView(imageView);
	            m_singleView.addView(m_VideoAddButton);
	            h_layout.addView(m_singleView);
	            
			}
			
	        m_CameraView.addView(h_layout);
		}

	}
	
	private void reSizeDrawRectImageView()
	{
		// Reads the rectangle the bitmap currently occupies in the video view.
		RectF rectF = m_VideoImageView.getCurShowingBitmapRect();
		
		Log.i("BlindCoverActivity", "rectF getWidth=" + rectF.width() + " getHeight=" + rectF.height());
		
		// Setting both minimum and maximum to the rectangle's size keeps the overlay matched to
		// the visible picture.
		m_drawRectImageView.setMinimumWidth((int)rectF.width());
		m_drawRectImageView.setMinimumHeight((int)rectF.height());
		
		m_drawRectImageView.setMaxWidth((int)rectF.width());
		m_drawRectImageView.setMaxHeight((int)rectF.height());
		
		Log.i("BlindCoverActivity", "m_drawRectImageView getWidth=" + m_drawRectImageView.getWidth() 
				+ " getHeight=" + m_drawRectImageView.getHeight());
	}
	
	
	/**
	* 开启或关闭视频声音
	*/
	synchronized private void pushAudioHandler()
	{
		// Runs only while the stream plays and no other action holds the busy flag; the flag is
		// held for the toggle and released at the end.
		if ( STATE_OPERATING == m_androidAVPlayManager.getState()
			 && m_state == STATE_NORMAL )
		{
			m_state = STATE_OPERATING;
			
			if ( m_androidAVPlayManager.isAudioEnabled() )
			{
				enableAudio(false);
				
				// "关闭视频声音"
				showToastInfo(R.string.TK_AudioOff);
			}
			else
			{
				if ( enableAudio(true) )
				{
					// "开启视频声音"
					showToastInfo(R.string.TK_AudioOn);
				}
				else
				{
					// "开启视频声音失败"
					showToastInfo(R.string.TK_AudioOpenFail);
				}
			}
			
			m_state = STATE_NORMAL;
		}
	}
	
	/**
	* 开启或停止对讲
	*/
	synchronized private void pushMicrophoneHandler()
	{
		if ( STATE_OPERATING == m_androidAVPlayManager.getState() 
			 && m_state == STATE_NORMAL )
		{
			m_state = STATE_OPERATING;
			
			// Toggles by the intercom controller's own state, not by the button icon.
			if ( STATE_OPERATING == m_remoteAudioPhoneControler.getState() )
			{
				//1.stop
				enableMicrophone(false);
				
				// "停止视频对讲"
				showToastInfo(R.string.TK_StopMicrophone);
			}
			else
			{
				if ( enableMicrophone(true) )
				{
					// "开启视频对讲"
					showToastInfo(R.string.TK_StartMicrophone);
				}
				else
				{
					// "开启视频对讲失败"
					showToastInfo(R.string.TK_MicrophoneOpenFail);
				}
			}
			
			m_state = STATE_NORMAL;
		}
	}
	
	/**
	* 开启或关闭视频声音
	*/
	private boolean enableAudio(boolean bEnableAudio)
	{
		if ( bEnableAudio )
		{
			// A nonzero start code counts as failure and leaves the icon unchanged; turning audio
			// off always reports true.
			if ( 0 != m_androidAVPlayManager.startAudio() )
			{
				return false;
			}
			
			m_VoiceButton.setImageResource(R.drawable.pad_voice);
		}
		else
		{
			m_androidAVPlayManager.stopAudio();
			m_VoiceButton.setImageResource(R.drawable.pad_novoice);
		}
		
		return true;
	}
	
	/**
	* 开启或关闭对讲
	*/
	private boolean enableMicrophone(boolean bEnableMicrophone)
	{
		if ( bEnableMicrophone )
		{
			// Gives the intercom the current device before each start, since the device can change
			// through onActivityResult.
			m_remoteAudioPhoneControler.setPribetraDeviceInfo(m_pribetraDeviceInfo);
			
			//2.start
			if ( 0 != m_remoteAudioPhoneControler.startAudioPhone() )
			{
				return false;
			}
			
			m_InterphoneButton.setImageResource(R.drawable.pad_interphone);
		}
		else
		{
			//1.stop
			m_remoteAudioPhoneControler.stopAudioPhone();
			m_InterphoneButton.setImageResource(R.drawable.pad_nointerphone);
		}
		
		return true;
	}
	
	
	/**
	* 开启或关闭3维定位
	*/
	private void enable3DPositioning(boolean bEnablePositioning)
	{
		if ( bEnablePositioning )
		{
			m_ThreeDimentionButton.setImageResource(R.drawable.pad_threedimention_on);
			// Mode 2 means positioning on and mode 1 off; the 3D button click reads the mode back
			// to decide the toggle.
			m_remotePTZControler.setMode(2);
		}
		else
		{
			m_ThreeDimentionButton.setImageResource(R.drawable.pad_threedimention_off);
			m_remotePTZControler.setMode(1);
		}
	}
	
	/**
	* 开启或关闭图像放大
	*/
	private void enableImageZoom(boolean bEnableZoom)
	{
		if ( bEnableZoom )
		{
			m_ElectricZoomButton.setImageResource(R.drawable.pad_openelectriczoom);
			
			// Registers the video and overlay views with the zoom controller each time zoom is
			// turned on.
			m_imageZoomControler.registerImageView(m_VideoImageView, m_drawRectImageView);
			m_imageZoomControler.setZoomEnable(true);
		}
		else
		{
			m_ElectricZoomButton.setImageResource(R.drawable.pad_closeelectriczoom);
			
			m_imageZoomControler.setZoomEnable(false);
			
			//"mouse_up" " use gesture"
			m_remotePTZControler.useGestureType();
		}
	}
	
	/**
	* 开启或关闭视频放大
	*/
	private void pushImageZoomHandler()
	{
		// Zoom can be toggled only while playing, and the new state is the opposite of the
		// controller's current one.
		if ( STATE_OPERATING == m_androidAVPlayManager.getState() )
		{
			enableImageZoom(!m_imageZoomControler.isZoomEnable());
		}
	}
	
	/**
	* 开启云台
	*/
	private int openRemotePTZControler()
	{
		// Pan-tilt gets the current device and both views; a nonzero return is failure, which
		// startVideo reports as code 223.
		m_remotePTZControler.setPribetraDeviceInfo(m_pribetraDeviceInfo);
		m_remotePTZControler.registerImageView(m_VideoImageView, m_drawRectImageView);
		return m_remotePTZControler.openPTZ();
	}
	
	/**
	* 弹出提示信息
	*/
	private void showToastInfo(int iRes)
	{
		CommonUIControl.ShowInfoByToast(this, iRes, 1000);
	}
	
	/**
	* 视频操作"等待框"显示/隐藏
	*/
	private void showWaitProgressBar(int visibility)
	{
		m_waitProgressBar.setVisibility(visibility);
	}
	
	private void showImageButtons(int visibility)
	{
        // Only these five per-stream tools change visibility; m_PTZButton, m_SensorControlButton
        // and the two list buttons stay as they are.
        m_ElectricZoomButton.setVisibility(visibility);
        m_ThreeDimentionButton.setVisibility(visibility);
        m_SnapShotButton.setVisibility(visibility);
        m_VoiceButton.setVisibility(visibility);
        m_InterphoneButton.setVisibility(visibility);
	}
	
	@Override
	public void onBackPressed()
	{
		// Offers three choices in a non-cancelable dialog, skipped when the activity is already
		// finishing.
		if(!PadLiveVideoActivity.this.isFinishing())
		{
			AlertDialog.Builder  builder = new AlertDialog.Builder(PadLiveVideoActivity.this);
			builder.setTitle(R.string.TK_PleaseChoose);
			builder.setCancelable(false);
			builder.setIcon(R.drawable.dialogicon_warningmessage);

			builder.setPositiveButton(R.string.TK_Continue, new DialogInterface.OnClickListener() {
				
				public void onClick(DialogInterface dialog, int which) {
					stopVideo();
					// Continue stops playback and returns result 666 with the original intent;
					// Logout stops and finishes without setting a result.
					setResult(666, getIntent());
					finish();
				}
			});
			builder.setNeutralButton(R.string.TK_Logout, new DialogInterface.OnClickListener() {
				
				public void onClick(DialogInterface dialog, int which) {
					stopVideo();
					finish();
				}
			});
			builder.setNegativeButton(R.string.TK_Cancel, new DialogInterface.OnClickListener() {
				
				public void onClick(DialogInterface dialog, int which) {
					 dialog.dismiss();
				}
			});
			AlertDialog dialog = builder.create();
			dialog.getWindow().setGravity(Gravity.CENTER);
			dialog.show();
		}
	} 
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// Reacts to result code 333 whatever the request code; the "DeviceInfo" extra becomes the
		// device to show, then the same toggle as the play button runs.
		if ( resultCode == 333 )
		{
			m_pribetraDeviceInfo = (PribetraDeviceInfo)data.getSerializableExtra("DeviceInfo");
			m_CameraView.removeAllViews();
			m_CameraView.addView(m_showlayout);
			if ( m_state == STATE_NORMAL )
			{
				m_state = STATE_OPERATING;
				if ( STATE_OPERATING != m_androidAVPlayManager.getState() )
				{
					startVideo();
				}
				else
				{
					stopVideo();
					m_state = STATE_NORMAL;
				}
			}
		}
	}
	
	/**
    * 定义本地图片存储路径
    * @return 存储目录路径
    */
	private String createStorageCatalogue()
	{
		// Creates the folders one level at a time, parent first, because mkdir does not create
		// missing parents; its result is not checked.
		File newdir = new File("/sdcard/DCIM/");
		if (!newdir.exists())
		{
			newdir.mkdir();
		}
		
		File newdir2 = new File("/sdcard/DCIM/100MEDIA/");
		if (!newdir2.exists())
		{
			newdir2.mkdir();
		}
		
		// The trailing slash lets callers append a file name directly.
		return "/sdcard/DCIM/100MEDIA/";
	}
}
