package pribetra.nvr.playback;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import miravio.ipac.system.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

import pribetra.nvms.baseuikit.BaseAlertDialog;
import pribetra.nvms.baseuikit.PribetraBaseActivity;
import pribetra.nvms.baseuikit.PribetraBaseImageButton;
import pribetra.nvms.baseuikit.PribetraBaseListView;
import pribetra.nvms.common.CommonFunctions;
import pribetra.nvms.common.CommonUIControl;
import pribetra.nvms.common.PlaySoundPool;
import pribetra.nvms.common.PribetraDeviceInfo;
import pribetra.nvms.livevideo.LiveVideoImageView;
import pribetra.nvms.mpldcp.MPLDCPRecordQuery;

/**
 * <li><b>File</b> : PlayBackActivity.java</li>
 * <li><b>Description</b> : Play back activity.</li>
 * 
 */
public class PlayBackActivity extends PribetraBaseActivity
{
	public static final int PLAYSTATE_PLAYING = 101;							//Playing state.
	public static final int PLAYSTATE_PAUSED = 102;							//Pause state.
	public static final int PLAYSTATE_STOPPED = 103;							//Stop state.
	public static final int PLAYSTATE_NEEDLOCATETIMEPLAY = 104;				//Need locate time play.
	
	public static final int PLAYSTEP_BACK = -10; 		//Backward speed. 		
	public static final int PLAYSTEP_NORMAL = 1; 		//Normal speed.  
	public static final int PLAYSTEP_FAST = 10;			//Fast playback.	
	
	public static final int PLAYMODE_ALL_FRAME = 451;							//All frame
	public static final int PLAYMODE_ONLY_I_FRAME = 452;						//Only I frame
	
	private static final int m_messageVideoControlGONE = 1;                 //Message video control gone.
	private static final int m_messageDELAYOPENANDPLAY = 2;                 //Message delay open record and play.
	private static final int m_messageGETRECORDTIMESEGMENTFAILED = 3;       //Message get record time segment failed.
	private static final int m_messageNORECORDTIMESEGMENT = 4;              //Message no record time segment.
	private static final int m_messageINITVIEWSOPENANDPLAY = 5;             //Message initial views open and play.
	
	public static final int MSG_RECORD_PLAYER_OPEN_FAILED = 401;			//Message record play open failed.
	public static final int MSG_STARTGETTIMETHREAD = 402;					//Message start get time thread.
	public static final int MSG_GET_PLAYPROGRESS_TIME = 403;				//Message get play progress time.
	public static final int MSG_OPERATE_PAUSE = 404;						//Message operate pause.
	public static final int MSG_OPERATE_STOPTRACKINGTOUCHSEEKBAR = 410;		//Message operate stop tracking touch play progress seek bar.
	
	public static final int MSG_TESTCANOPENRECORD = 421;					//Message test canopen record.
	public static final int MSG_SHOWTESTCANOPENRECORDRET = 422;				//Message show test canopen record ret.
	
	private Calendar m_objSelCalendar = Calendar.getInstance();				//Calendar include the selected record play time.
	private Calendar m_objStartCalendar = Calendar.getInstance();			//Calendar include play progress seek bar begin time.
	private Calendar m_objEndCalendar = Calendar.getInstance();				//Calendar include play progress seek bar end time.
	private Calendar m_objNextDayCalendar = Calendar.getInstance();			//Calendar include play progress seek bar next day start time.
	
	private Thread m_threadQueryRecordTimeSegment = null;			//The thread to query record time segment. 
	private Thread m_threadGetPlayTime = null;						//The thread to get play time.
	private Handler m_handler;										//Main handler. 
	private PlaySoundPool m_playSoundPool;                          //The play sound pool.
	
	private int m_nTimeRange = 3600;							//Play progress seek bar time range.
	private int m_nBitmapWidth = 3600;                           //Play progress bitmap width.
	private int m_nBitmapHeigth = 15;                            //Play progress bitmap height.
	
	private boolean bSetContentViewForDialog = true;
	private int m_nSelectedItemIndex = 0;                  //Selected item index.
	private int m_nPlayStateFlag = PLAYSTATE_STOPPED;      //Playback state flag.

	private ArrayList<RecordTimeSegment> m_objTimeSegmentList = new ArrayList<RecordTimeSegment>();
	private HashMap<String, ArrayList<RecordSecond>> m_hashmapRecordSecond = new HashMap<String, ArrayList<RecordSecond>>();
	private PribetraDeviceInfo m_objDeviceInfoEx;                            //Device information. 
	private PribetraDeviceInfo m_objPribetraDeviceInfo;                        //Encoder chennel information.

	private boolean m_bOpened = false;                           //Open flag,true-opened,false-not open.
	private int m_nPlayStep = PLAYSTEP_NORMAL; 					//Play step. -10 backward; 1 normal speed; 10 fast.
	private RecordPlayBackManager m_objRecordPlayBackManager;    										//Record play back manager.
	private boolean m_bNeedLocalTimePlay = false;                   //Need locate time playback.
	
	private LiveVideoImageView m_imvVideo;					//The video display view.
	private LinearLayout m_layoutPlayControl;				//Playback buttons layout.
	private LinearLayout m_layoutProgressControl;           //Play progress/voice layout.
	private ProgressBar m_waitProgressBar;                  //Wait processbar.
	private SeekBar m_sbPlayProgress;                       //Play progress seek bar.
	private TextView m_tvTimeValue;                         //Current play progress time.  
	private TextView m_tvEndTime;                            //End progress time.
	private PribetraBaseImageButton m_imbStartPausePlay, m_imbPlayPre, m_imbPlayNext, m_imbPlayMode;//Start/pause play, pre/next item,play mode button. 
	private PribetraBaseImageButton m_imbShowList, m_imbScreenCapture, m_imbAudio;  //Show list,screen capture, audio button. 
	
	private PribetraBaseListView m_listviewPlayItems;			        	//Play items list view.
	private Bitmap m_bitmapProgress = null;           					//Progress seek bar background.
    private BaseAlertDialog m_dialogPlayBackItemList;	                //Dialog play back item list.
    private PlayBackItemGridViewAdapter m_adapterPlayBackItemList;  	//Play back item list grid view adapter.
    
    private int m_nPlayMode = PLAYMODE_ALL_FRAME;                              //Playback mode, all/I frame playing.
    
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.playback);
		
		if(Build.VERSION.SDK_INT>8)
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
		
		findViewsByID();

		showWaitProgressBar(View.VISIBLE);
		initPlayProgressSeekBarBackground(); 		//Initialize play progress seek bar background bitmap.
		getCalendar(); 					            //Get calendar.
		initDeviceInfoEx();							//Initialize DeviceInfoEx
		initObjPribetraDeviceInfo(); 			        //Initialize encoder chennel information.
		initHandler();					            //Initialize handler.
		initPlaySoundPool();
		initRecordPlayBackManager();                //Initialize record play back manager.
		startQueryRecordTimeSegmentThread();        //Start query record time segment thread.
		
		setViewsListener();
	}
	
	/**
	 * <li><b>Method</b> : initPlayProgressSeekBarBackground</li> 
	 * <li><b>Description</b> : Initialize play progress seek bar background bitmap.</li>
	 */
	private void initPlayProgressSeekBarBackground()
	{
		m_bitmapProgress = Bitmap.createBitmap(m_nBitmapWidth, m_nBitmapHeigth, Bitmap.Config.ARGB_8888);
		m_sbPlayProgress.setMax(m_nBitmapWidth);
		m_bitmapProgress = createTimeSeekBarBgBitmap("");
		BitmapDrawable bitmapDrawable = new BitmapDrawable(m_bitmapProgress);
		
		m_sbPlayProgress.setIndeterminateDrawable(bitmapDrawable);
		m_sbPlayProgress.setProgressDrawable(bitmapDrawable);
		m_sbPlayProgress.setThumb(getResources().getDrawable(R.drawable.playback_seekbarthumb_bg));
	}

	/**
	 * <li><b>Method</b> : startQueryRecordTimeSegmentThread</li> 
	 * <li><b>Description</b> : Start query record time segment thread.</li>
	 */
	private void startQueryRecordTimeSegmentThread()
	{
		if(m_threadQueryRecordTimeSegment == null || !m_threadQueryRecordTimeSegment.isAlive())  //Thread not initialized or not alive.
        {
			m_threadQueryRecordTimeSegment = new Thread()
			{
				public void run()
				{
					if(queryRecordByDay())             //Get record time segment.
					{
						m_handler.sendEmptyMessage(m_messageINITVIEWSOPENANDPLAY);
					}
				}
			};
			m_threadQueryRecordTimeSegment.start();
        }
	}
	
	/**
	 * <li><b>Method</b> : queryRecordByDay</li> 
	 * <li><b>Description</b> : Query camera record time segment by day.</li>
	 * @return bQueryRecordRet: Query record result, true-success, false-failed.
	 */
	private boolean queryRecordByDay()
	{
		boolean bQueryRecordRet = false;	
		
		RecordQueryCondition objRecordQueryCondition = new RecordQueryCondition();
		objRecordQueryCondition.setDeviceId(m_objPribetraDeviceInfo.getDeviceID());
		
		if(m_objPribetraDeviceInfo.getDeviceType() == 3)
		{
			objRecordQueryCondition.setCameraId(m_objPribetraDeviceInfo.getCameraID());
		}
		else
		{
			objRecordQueryCondition.setCameraId(1);
		}
		
		TimeStruct timeStartStruct = new TimeStruct();
		timeStartStruct.setYear(m_objSelCalendar.get(Calendar.YEAR));
		timeStartStruct.setMonth(m_objSelCalendar.get(Calendar.MONTH)+1);
		timeStartStruct.setDay(m_objSelCalendar.get(Calendar.DAY_OF_MONTH));
		timeStartStruct.setHour(0);
		timeStartStruct.setMinute(0);
		timeStartStruct.setSecond(0);
		objRecordQueryCondition.setRecordBeginTime(timeStartStruct);
		
		TimeStruct timeEndStruct = new TimeStruct();
		timeEndStruct.setYear(m_objSelCalendar.get(Calendar.YEAR));
		timeEndStruct.setMonth(m_objSelCalendar.get(Calendar.MONTH)+1);
		timeEndStruct.setDay(m_objSelCalendar.get(Calendar.DAY_OF_MONTH));
		timeEndStruct.setHour(23);
		timeEndStruct.setMinute(59);
		timeEndStruct.setSecond(59);
		objRecordQueryCondition.setRecordEndTime(timeEndStruct);
		
		RecordQuery objRecordQuery = new RecordQuery();
		
		try 
		{
			MPLDCPRecordQuery objRecordQueryRet = objRecordQuery.queryRecord(m_objDeviceInfoEx, objRecordQueryCondition);

			if(objRecordQueryRet == null)
			{
				m_handler.sendEmptyMessage(m_messageGETRECORDTIMESEGMENTFAILED);
			}
			else if(objRecordQueryRet.getReturnValue() != 0)
			{
				m_handler.sendEmptyMessage(m_messageGETRECORDTIMESEGMENTFAILED);
			}
			else
			{
				ArrayList<RecordQueryResult> objRecordQueryResultList = objRecordQueryRet.getRecordQueryResultList();
				
				if(objRecordQueryResultList == null)
				{
					objRecordQueryResultList = new ArrayList<RecordQueryResult>();
				}
				
				if(objRecordQueryResultList.size() == 0)
				{
					m_handler.sendEmptyMessage(m_messageNORECORDTIMESEGMENT);
				}
				else
				{
					for(int i=0; i<objRecordQueryResultList.size(); i++)
					{
						RecordQueryResult objRecordQueryResult = objRecordQueryResultList.get(i);
						
						if(objRecordQueryResult != null)
						{
							m_objTimeSegmentList.addAll(objRecordQueryResult.getTimeSegmentList());
						}
					}
					
					bQueryRecordRet = true;
				}
			}		
		}
		catch (OutOfMemoryError e) 
		{
			Log.i("Throws OutOfMemoryError", e.toString());
		}
		
		return bQueryRecordRet;
	}
	
	/**
	 * <li><b>Method</b> : getCalendar</li> 
	 * <li><b>Description</b> : Get calendar.</li>
	 */
	private void getCalendar()
	{
		m_objSelCalendar = (Calendar)getIntent().getSerializableExtra("Selected_Calendar");
	}
	
	private void initDeviceInfoEx()
	{
		m_objDeviceInfoEx = (PribetraDeviceInfo)getIntent().getSerializableExtra("DeviceInfoEx");
		
		if(m_objDeviceInfoEx == null)
		{
			m_objDeviceInfoEx = new PribetraDeviceInfo();
		}
	}
	
	/**
	 * <li><b>Method</b> : initObjPribetraDeviceInfo</li> 
	 * <li><b>Description</b> : Initialize object pribetra device information.</li>
	 */
	private void initObjPribetraDeviceInfo()
	{
		m_objPribetraDeviceInfo = (PribetraDeviceInfo) getIntent().getSerializableExtra("PribetraDeviceInfo");

		if (m_objPribetraDeviceInfo == null)
		{
			m_objPribetraDeviceInfo = new PribetraDeviceInfo();
		}
	}
	
	/**
	 * <li><b>Method</b> : initHandler</li> 
	 * <li><b>Description</b> : Initialize handler.</li>
	 */
	private void initHandler()
	{
		m_handler = new Handler()
		{
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				
				switch (msg.what)
				{
					case m_messageVideoControlGONE:
						setPlayControlAnimation();
						setProgressControlAnimation();
						
						m_layoutPlayControl.setVisibility(View.GONE);
						m_layoutProgressControl.setVisibility(View.GONE);
						break;
						
					case m_messageDELAYOPENANDPLAY:
						openRecordAndPlayRecord();
						break;
						
					case m_messageGETRECORDTIMESEGMENTFAILED:
						showWaitProgressBar(View.INVISIBLE);
						CommonUIControl.showMessageDialog(
							PlayBackActivity.this, 
							R.string.TK_Failed, 
							true, 
							R.string.TK_NoteGetParameterFail,
							R.string.TK_Continue);                               
						break;
						
					case m_messageNORECORDTIMESEGMENT:
						showWaitProgressBar(View.INVISIBLE);
						CommonUIControl.showMessageDialog(
							PlayBackActivity.this, 
							R.string.TK_Tip, 
							true, 
							R.string.TK_NoteNoRecordPlay, 
							R.string.TK_Continue);
						break;
						
					case m_messageINITVIEWSOPENANDPLAY:
						setViewsValue();
						
						if(m_hashmapRecordSecond.size() > 0)
						{
							openRecordAndPlayRecord();
						}
						else
						{
							showWaitProgressBar(View.INVISIBLE);
						}
						
						break;
						
					case MSG_RECORD_PLAYER_OPEN_FAILED:
						openCameraFailed();
						break;
						
					case MSG_STARTGETTIMETHREAD:
						if(m_threadGetPlayTime != null && !m_threadGetPlayTime.isAlive())
						{
							m_threadGetPlayTime.start();
						}
						
						break;
						
					case MSG_GET_PLAYPROGRESS_TIME:
						getPlayTime();
						break;
						
					case MSG_OPERATE_PAUSE:
						pausePlayRecord();
						break;
						
					case MSG_OPERATE_STOPTRACKINGTOUCHSEEKBAR:
						stopTrackingTouchPlayProgressSeekBarWork();
						break;
						
					case MSG_TESTCANOPENRECORD:
						testCanOpenRecord();
						break;
						
					case MSG_SHOWTESTCANOPENRECORDRET:
						showConnectFailedDialog();
						break;
						
					default:
						break;
				}
			}
		};
	}
	
	/**
	 * <li><b>Method</b> : setPlayControlAnimation</li> 
	 * <li><b>Description</b> : Set play control animation.</li>
	 */
	private void setPlayControlAnimation()
	{
		Animation backableAnimation;
		
		if(m_layoutPlayControl.getVisibility() == View.VISIBLE)
		{
			backableAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_out);
		}
		else
		{
			backableAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_in);
		}
		
		m_layoutPlayControl.setAnimation(backableAnimation);
	}
	
	/**
	 * <li><b>Method</b> : setProgressControlAnimation</li> 
	 * <li><b>Description</b> : Set progress control animation.</li>
	 */
	private void setProgressControlAnimation()
	{
		Animation backableAnimation;
		
		if(m_layoutProgressControl.getVisibility() == View.VISIBLE)
		{
			backableAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_top_out);
		}
		else
		{
			backableAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_top_in);
		}
		
		m_layoutProgressControl.setAnimation(backableAnimation);
	}

	/**
	 * <li><b>Method</b> : findViewsByID</li> 
	 * <li><b>Description</b> : Find views through ID.</li>
	 */
	private void findViewsByID()
	{
		m_imvVideo = (LiveVideoImageView)findViewById(R.id.playback_imv_VideoArea);
		m_layoutPlayControl = (LinearLayout)findViewById(R.id.playback_layout_PlayControl);
		m_layoutProgressControl = (LinearLayout)findViewById(R.id.playback_layout_ProgressControl);
		
		m_waitProgressBar = (ProgressBar)findViewById(R.id.playback_ProgressBar_Wait);
		
		m_sbPlayProgress = (SeekBar)findViewById(R.id.playback_sb_Time);
		m_tvTimeValue = (TextView)findViewById(R.id.playback_tv_TimeValue);
		m_tvEndTime = (TextView)findViewById(R.id.playback_tv_EndTimeValue);
		
		m_imbStartPausePlay = (PribetraBaseImageButton)findViewById(R.id.playback_imb_StartPause);
		m_imbPlayPre = (PribetraBaseImageButton)findViewById(R.id.playback_imb_Pre);
		m_imbPlayNext = (PribetraBaseImageButton)findViewById(R.id.playback_imb_Next);
		m_imbPlayMode = (PribetraBaseImageButton)findViewById(R.id.playback_imb_OnlyPlayIFrame);
		
		m_imbShowList = (PribetraBaseImageButton)findViewById(R.id.playback_imb_ItemList);
		m_imbScreenCapture = (PribetraBaseImageButton)findViewById(R.id.playback_imb_ScreenCapture);
		m_imbAudio = (PribetraBaseImageButton)findViewById(R.id.playback_imb_Audio);
	}

	/**
	 * <li><b>Method</b> : initRecordPlayBackManager</li> 
	 * <li><b>Description</b> : Initialize record play back manager.</li>
	 */
	private void initRecordPlayBackManager()
	{
		m_objRecordPlayBackManager = new RecordPlayBackManager();
		m_objRecordPlayBackManager.setImageView(m_imvVideo);
		m_nPlayMode = PlayBackActivity.PLAYMODE_ALL_FRAME;
	}
	
	/**
	 * <li><b>Method</b> : showWaitProgressBar</li> 
	 * <li><b>Description</b> : Show/hide wait progress bar.</li>
	 * @param nVisibility: Process bar visibility.
	 */
	private void showWaitProgressBar(int nVisibility)
	{
		m_waitProgressBar.setVisibility(nVisibility);
	}
	
	private void setViewsValue()
	{
		int nSelYear = m_objSelCalendar.get(Calendar.YEAR);
		int nSelMonth = m_objSelCalendar.get(Calendar.MONTH);
		int nSelDay = m_objSelCalendar.get(Calendar.DAY_OF_MONTH);
		
		int nSelHour = m_objSelCalendar.get(Calendar.HOUR_OF_DAY);
		int nSelMinute = m_objSelCalendar.get(Calendar.MINUTE);
		int nSelSecond = m_objSelCalendar.get(Calendar.SECOND);
		
		m_objNextDayCalendar.set(Calendar.YEAR, nSelYear);
		m_objNextDayCalendar.set(Calendar.MONTH, nSelMonth);
		m_objNextDayCalendar.set(Calendar.DAY_OF_MONTH, nSelDay+1);
		
		m_objNextDayCalendar.set(Calendar.HOUR_OF_DAY, nSelHour);
		m_objNextDayCalendar.set(Calendar.MINUTE, nSelMinute);
		m_objNextDayCalendar.set(Calendar.SECOND, nSelSecond);
		
		initPlayBackItemSet(m_objTimeSegmentList);

		ArrayList<String> list = new ArrayList<String>(m_hashmapRecordSecond.keySet());
		Collections.sort(list);
		
		m_adapterPlayBackItemList = new PlayBackItemGridViewAdapter(this, list);
		
		m_nSelectedItemIndex = 0;

		if(list.size() > 0)    //Play back items exist.
		{
			setPlayProgressSeekBarDrawable(list.get(m_nSelectedItemIndex).toString());
		}
		else                               //No play back items. 
		{
			setPlayProgressSeekBarDrawable("");
		}
	}
	
	private void initPlaySoundPool()
	{
		m_playSoundPool = new PlaySoundPool(this);
		m_playSoundPool.loadSfx(R.raw.paizhao, 1);
	}
	
	/**
	 * <li><b>Method</b> : openCameraFailed</li> 
	 * <li><b>Description</b> : Open camera failed.</li>
	 */
	private void openCameraFailed()
	{
		showConnectFailedDialog();
	}
	
	/**
	 * <li><b>Method</b> : showConnectFailedDialog</li> 
	 * <li><b>Description</b> : Show connect failed dialog.</li>
	 */
	private void showConnectFailedDialog()
	{
		CommonUIControl.showMessageDialog(
			PlayBackActivity.this, 
			R.string.TK_Failed, 
			true, 
			R.string.TK_NoteOpenRecordFail, R.string.TK_Continue);
	}
	
	/**
	 * <li><b>Method</b> : setPlayProgressTextValue</li> 
	 * <li><b>Description</b> : Set play progress seek bar begin text value.</li>
	 */
	private void setPlayProgressTextValue(Calendar objSelCalendar)
	{
		int nStartHour = 0, nStartMinute = 0, nStartSecond = 0;
		
		int nStartYear = objSelCalendar.get(Calendar.YEAR);
		int nStartMonth = objSelCalendar.get(Calendar.MONTH);
		int nStartDay = objSelCalendar.get(Calendar.DAY_OF_MONTH);
		
		if(m_hashmapRecordSecond.size() > 0)
		{
			nStartHour = objSelCalendar.get(Calendar.HOUR_OF_DAY);
			nStartMinute = objSelCalendar.get(Calendar.MINUTE);
			nStartSecond = objSelCalendar.get(Calendar.SECOND);
		}
		
		m_objStartCalendar.set(Calendar.YEAR, nStartYear);
		m_objStartCalendar.set(Calendar.MONTH, nStartMonth);
		m_objStartCalendar.set(Calendar.DAY_OF_MONTH, nStartDay);
		
		m_objStartCalendar.set(Calendar.HOUR_OF_DAY, nStartHour);
		m_objStartCalendar.set(Calendar.MINUTE, nStartMinute);
		m_objStartCalendar.set(Calendar.SECOND, nStartSecond);
		
		m_objEndCalendar.set(Calendar.YEAR, nStartYear);
		m_objEndCalendar.set(Calendar.MONTH, nStartMonth);
		m_objEndCalendar.set(Calendar.DAY_OF_MONTH, nStartDay);
		
		m_objEndCalendar.set(Calendar.HOUR_OF_DAY, nStartHour+1);
		m_objEndCalendar.set(Calendar.MINUTE, nStartMinute);
		m_objEndCalendar.set(Calendar.SECOND, nStartSecond);
		
		m_tvTimeValue.setText(getStringTime(m_objStartCalendar));
		
		if(nStartHour+1 == 24)
		{
			m_tvEndTime.setText("24:00:00");
		}
		else
		{
			m_tvEndTime.setText(getStringTime(m_objEndCalendar));
		}	
	}
	
	/**
	 * <li><b>Method</b> : setPlayProgressSeekBarDrawable</li> 
	 * <li><b>Description</b> : Set play progress seek bar drawable.</li>
	 * @param strKey: The key for play back items hash map.
	 */
	private void setPlayProgressSeekBarDrawable(String strKey)
	{
		m_sbPlayProgress.setMax(m_nBitmapWidth);
		m_bitmapProgress = createTimeSeekBarBgBitmap(strKey);
	}
	
	/**
	 * <li><b>Method</b> : getStringDate</li> 
	 * <li><b>Description</b> : Get string date.</li>
	 * @param objCalendar: Calendar includes selected date.
	 * @return strDate: String includes selected date.
	 */
	public String getStringDate(Calendar objCalendar)  
    {   
        Date date = objCalendar.getTime();
        
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        
        String strDate = formatter.format(date);
        
        return strDate;   
    }
	
	/**
	 * <li><b>Method</b> : getStringTime</li> 
	 * <li><b>Description</b> : Get string time.</li>
	 * @param objCalendar: Calendar includes selected time.
	 * @return strTime: String includes selected time.
	 */
	public String getStringTime(Calendar objCalendar)  
    {   
        Date date = objCalendar.getTime();
        
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        
        String strTime = formatter.format(date);
        
        return strTime;   
    }
	
	/**
	 * <li><b>Method</b> : setViewsListener</li> 
	 * <li><b>Description</b> : Set views listener.</li>
	 */
	private void setViewsListener()
	{
		/**
		 * layout play control click listener.
		 * The removeMessageVideoControlGONE() and sendMessageVideoControlGONE method
		 * must be invoked to delay playback toolbar visiable time.
		 */
		m_layoutPlayControl.setOnClickListener(new View.OnClickListener() 
		{
            public void onClick(View v) 
            {
            	removeMessageVideoControlGONE();
            	m_layoutPlayControl.setVisibility(View.VISIBLE);
        		m_layoutProgressControl.setVisibility(View.VISIBLE);
            	sendMessageVideoControlGONE();
            }
        });
		
		/**
		 * layout play progress control click listener.
		 * The removeMessageVideoControlGONE() and sendMessageVideoControlGONE method
		 * must be invoked to delay playback toolbar visiable time.
		 */
		m_layoutProgressControl.setOnClickListener(new View.OnClickListener() 
		{
            public void onClick(View v) 
            {
            	removeMessageVideoControlGONE();
            	m_layoutPlayControl.setVisibility(View.VISIBLE);
        		m_layoutProgressControl.setVisibility(View.VISIBLE);
            	sendMessageVideoControlGONE();
            }
        });
		
		/**
		 * ImageView video area on click listener.
		 * Show/hide play control and play progress control.
		 */
		m_imvVideo.setOnClickListener(new View.OnClickListener() 
		{
            public void onClick(View v) 
            {
            	removeMessageVideoControlGONE();
            	setVideoControlVisibility();
            }
        });
		
		/**
		 * Start/pause play button on click listener.
		 */
		m_imbStartPausePlay.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) 
			{
				removeMessageVideoControlGONE();
				m_layoutPlayControl.setVisibility(View.VISIBLE);
    			m_layoutProgressControl.setVisibility(View.VISIBLE);
				
				if(m_hashmapRecordSecond.size() == 0)      //Time segment records not exists.
				{
					showWaitProgressBar(View.VISIBLE);
					startQueryRecordTimeSegmentThread();      //Start query record time segment thread.
				}
				else                               //Time segment records exist.
				{
					if(m_nPlayStateFlag == PlayBackActivity.PLAYSTATE_PLAYING)     //Playing.
					{
						m_handler.sendEmptyMessage(MSG_OPERATE_PAUSE);
						
						sendMessageVideoControlGONE();
						
						return;       				//Must return.
					}
					
					m_nPlayStep = PlayBackActivity.PLAYSTEP_NORMAL;
					if(m_nPlayStateFlag == PlayBackActivity.PLAYSTATE_STOPPED)     //Playback stopped.
					{
						showWaitProgressBar(View.VISIBLE);
						m_handler.sendEmptyMessageDelayed(m_messageDELAYOPENANDPLAY, 1000);           //Delay open record and play record.
					}
					else
						openRecordAndPlayRecord();
				}
				
				sendMessageVideoControlGONE();
			}
		});
		
		/**
		 * Playback pre item button on click listener.
		 */
		m_imbPlayPre.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) 
			{
				removeMessageVideoControlGONE();
				m_layoutPlayControl.setVisibility(View.VISIBLE);
    			m_layoutProgressControl.setVisibility(View.VISIBLE);
				
        		if(m_nPlayStateFlag == PlayBackActivity.PLAYSTATE_PLAYING) //Record is playing.
        		{
        			if(m_nPlayStep != PlayBackActivity.PLAYSTEP_BACK) //Not backward playing.
        			{
        				if(m_nPlayStep == PlayBackActivity.PLAYSTEP_FAST)   //Is fast playing.
        					m_imbPlayNext.setImageResource(R.drawable.playback_nextitem_bg);
        				
        				m_nPlayStep = PlayBackActivity.PLAYSTEP_BACK;
        				
                		m_objRecordPlayBackManager.pause();
                		m_objRecordPlayBackManager.fastBack();
                		
                		m_imbPlayPre.setImageResource(R.drawable.pre_item_press);
        			}
        			else    //Is backward playing.
        			{
        				m_nPlayStep = PlayBackActivity.PLAYSTEP_NORMAL;
        				
                		m_objRecordPlayBackManager.pause();
                		m_objRecordPlayBackManager.play();
                		
                		m_imbPlayPre.setImageResource(R.drawable.playback_preitem_bg);
        			}
        		}
        		
        		sendMessageVideoControlGONE();
			}
		});

		/**
		 * Playback next item button on click listener.
		 */
		m_imbPlayNext.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) 
			{
				removeMessageVideoControlGONE();
				m_layoutPlayControl.setVisibility(View.VISIBLE);
    			m_layoutProgressControl.setVisibility(View.VISIBLE);
    			
        		if(m_nPlayStateFlag == PlayBackActivity.PLAYSTATE_PLAYING) //Record is playing.
        		{
        			if(m_nPlayStep != PlayBackActivity.PLAYSTEP_FAST)  //Not fast Playing.
        			{
        				if(m_nPlayStep == PlayBackActivity.PLAYSTEP_BACK)    //Is backward playing.
        					m_imbPlayPre.setImageResource(R.drawable.playback_preitem_bg);
        				
        				m_nPlayStep = PlayBackActivity.PLAYSTEP_FAST;
        				
                		m_objRecordPlayBackManager.pause();
                		m_objRecordPlayBackManager.fastPlay();
                		
                		m_imbPlayNext.setImageResource(R.drawable.next_item_press);
        			}
        			else    //Is fast playing.
        			{
        				m_nPlayStep = PlayBackActivity.PLAYSTEP_NORMAL;
        				
                		m_objRecordPlayBackManager.pause();
                		m_objRecordPlayBackManager.play();
                		
                		m_imbPlayNext.setImageResource(R.drawable.playback_nextitem_bg);
        			}
        		}
        		
        		sendMessageVideoControlGONE();
			}
		});
		
		/**
		 * Play progress seek bar change listener.
		 */
		m_sbPlayProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() 
		{
            public void onStopTrackingTouch(SeekBar seekBar) 
            {
            	m_handler.sendEmptyMessageDelayed(MSG_OPERATE_STOPTRACKINGTOUCHSEEKBAR, 50);
            }
            
			public void onStartTrackingTouch(SeekBar seekBar) 
            {
            	removeMessageVideoControlGONE();
            	m_layoutPlayControl.setVisibility(View.VISIBLE);
				m_layoutProgressControl.setVisibility(View.VISIBLE);
				
    			if(m_nPlayStateFlag == PlayBackActivity.PLAYSTATE_PLAYING)        //Playing.
    			{
    				m_nPlayStateFlag = PlayBackActivity.PLAYSTATE_NEEDLOCATETIMEPLAY;
    				
    				m_objRecordPlayBackManager.pause();    //Pause the record.
    				showWaitProgressBar(View.VISIBLE);
    				
    				if(m_threadGetPlayTime != null)
    					m_threadGetPlayTime = null;
    			}
    		}
            
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
			{
				if(fromUser)              //SeekBar progress changed from user.
				{
					int nStartHour = m_objStartCalendar.get(Calendar.HOUR_OF_DAY);
					int nStartMinute = m_objStartCalendar.get(Calendar.MINUTE);
					int nStartSecond = m_objStartCalendar.get(Calendar.SECOND);
					
					int nProgrssTimeToSecond = nStartHour*60*60+m_nTimeRange*progress/m_nBitmapWidth+
							nStartMinute*60+nStartSecond;     //Progress time to second.
					
					//Calculate hour, minute, second.
					int nProgrssTimeTohour = nProgrssTimeToSecond/3600;
					int nProgrssTimeToSecondSurplus = nProgrssTimeToSecond%3600;
					int nProgrssTimeToMinute = nProgrssTimeToSecondSurplus/60;
					int nProgrssTimeToSecond2 = nProgrssTimeToSecondSurplus%3600%60;
	    			
					if(nProgrssTimeTohour == 24)
					{
						m_tvTimeValue.setText("24:00:00");
					}
					else
					{
		    			m_tvTimeValue.setText(formatText(nProgrssTimeTohour)+":"+formatText(nProgrssTimeToMinute)+":"+
		    					formatText(nProgrssTimeToSecond2));
					}
				}
			}
		});
		
		/**
		 * Show/hide playback item list button on click listener.
		 */
		m_imbShowList.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) 
			{
				removeMessageVideoControlGONE();
				m_layoutPlayControl.setVisibility(View.VISIBLE);
    			m_layoutProgressControl.setVisibility(View.VISIBLE);
    			
    			if(m_hashmapRecordSecond.size() > 0)
    			{
    				showPlayItemList(PlayBackActivity.this);
        			bSetContentViewForDialog = false;            //Notice don't need setContentView.
    			}
			}
		});
		
		/**
		 * Playback all/I frame button on click listener.
		 */
		m_imbPlayMode.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) 
			{
				removeMessageVideoControlGONE();
				m_layoutPlayControl.setVisibility(View.VISIBLE);
    			m_layoutProgressControl.setVisibility(View.VISIBLE);
				
				if(m_nPlayStateFlag == PlayBackActivity.PLAYSTATE_STOPPED) //Record is stopped.
				{
					sendMessageVideoControlGONE();
				}
				else                                  //Record is not stopped.
				{
					if(m_nPlayMode == PlayBackActivity.PLAYMODE_ALL_FRAME)  //All frame playing mode.
					{
						if(m_objRecordPlayBackManager.setOnlyPlayIFrame(true) == 0)  //Set only play I frame.
						{
							m_nPlayMode = PlayBackActivity.PLAYMODE_ONLY_I_FRAME;
							m_imbPlayMode.setImageResource(R.drawable.onlyplayiframe_bg);
						}
						else
						{
							Toast.makeText(
								PlayBackActivity.this, 
								R.string.TK_NoteOnlyIFrameError, 
								Toast.LENGTH_SHORT).show();
						}
					}
					else                                //I frame playing mode.
					{
						if(m_objRecordPlayBackManager.setOnlyPlayIFrame(false) == 0)   //Exit only play I frame.
						{
							m_nPlayMode = PlayBackActivity.PLAYMODE_ALL_FRAME;
							m_imbPlayMode.setImageResource(R.drawable.playallframe_bg);
						}
						else
						{
							Toast.makeText(
								PlayBackActivity.this, 
								R.string.TK_NoteExitIFramefail, 
								Toast.LENGTH_SHORT).show();
						}
					}
					
					sendMessageVideoControlGONE();
				}
			}
		});
		
		/**
		 * Screen capture button on click listener.
		 */
		m_imbScreenCapture.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) 
			{
				removeMessageVideoControlGONE();
				m_layoutPlayControl.setVisibility(View.VISIBLE);
    			m_layoutProgressControl.setVisibility(View.VISIBLE);
				
    			if(m_nPlayStateFlag == PlayBackActivity.PLAYSTATE_STOPPED)    //Record is stopped.
    				sendMessageVideoControlGONE();
    			else                                    //Record is not stopped.
    			{
    				Animation shock = AnimationUtils.loadAnimation(PlayBackActivity.this, R.anim.captureimageanim);
    				
    				Bitmap bitmap = m_objRecordPlayBackManager.getVideoBitmap();  //Get the screen bitmap.
    				
    				if(bitmap != null)
    				{
    					String strFileName = "IMG_"+CommonFunctions.getCurrentTimeString()+".jpg";
    					
    					if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
    					{
    						CommonUIControl.showMessageDialog(
								PlayBackActivity.this, 
								R.string.TK_Failed, 
								true, 
								R.string.TK_NoteInsertMemoryCard, R.string.TK_Continue);    
    						
    						sendMessageVideoControlGONE();
    						
    						return;
    					}
    					
    					boolean bCaptureRet = CommonFunctions.saveCaptureImage(bitmap, createStorageCatalogue()+strFileName);
    					
    					if(bCaptureRet)	 //Capture success.
    					{
    						m_imvVideo.startAnimation(shock);    //Start capture image animation.
							m_playSoundPool.play(1, 0);
    					}
    					else
    					{
    						CommonUIControl.ShowInfoByToast(
    							PlayBackActivity.this, R.string.TK_CaptureImageFail, 0);
    					}
    				}
    				
    				sendMessageVideoControlGONE();
    			}
			}
		});
		
		/**
		 * Audio button on click listener.
		 */
		m_imbAudio.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				removeMessageVideoControlGONE();
				m_layoutPlayControl.setVisibility(View.VISIBLE);
    			m_layoutProgressControl.setVisibility(View.VISIBLE);
				
    			if(m_nPlayStateFlag == PlayBackActivity.PLAYSTATE_STOPPED)    //Record is stopped.
    				sendMessageVideoControlGONE();
    			else                                  //Record is not stopped.
    			{
    				if(m_objRecordPlayBackManager.getAudioFlag())   //Audio on.
    				{
                		if(m_objRecordPlayBackManager.setAudioFlag(false) == 0)
                		{
                			m_imbAudio.setImageResource(R.drawable.playback_audio_off_bg);
                		}
                		else
                		{
                			Toast.makeText(
                	    		PlayBackActivity.this, 
                	    		R.string.TK_NoteAudioCloseFail, 
                	    		Toast.LENGTH_SHORT).show();
                		}
    				}
    				else                                         //Audio off.
    				{
                		if(m_objRecordPlayBackManager.setAudioFlag(true) == 0)
                		{
                			m_imbAudio.setImageResource(R.drawable.playback_audio_on_bg);
                		}
                		else
                		{
                			Toast.makeText(
                	    		PlayBackActivity.this, 
                	    		R.string.TK_NoteAudioCloseFail, 
                	    		Toast.LENGTH_SHORT).show();
                		}
    				}
    				
    				sendMessageVideoControlGONE();
    			}
			}
		});
	}
	
	/**
	 * <li><b>Method</b> : stopTrackingTouchPlayProgressSeekBarWork</li> 
	 * <li><b>Description</b> : Stop tracking touch play progress seek bar work.</li>
	 */
	private void stopTrackingTouchPlayProgressSeekBarWork()
	{
		if(m_hashmapRecordSecond.size() == 0)    //No record exists.
		{
			sendMessageVideoControlGONE();
		}
		else              //Record exists.
		{
			if(m_nPlayStateFlag != PlayBackActivity.PLAYSTATE_NEEDLOCATETIMEPLAY) //Play state don't need locate time play.
			{
				m_bNeedLocalTimePlay = true;
				sendMessageVideoControlGONE();
				
				return;
			}
			
			if(!m_bOpened)
			{
				int nOpenRet = openRecord();				//Open the record.
				
				if(nOpenRet != 0)
				{
					showWaitProgressBar(View.GONE);
					
					m_nPlayStateFlag = PlayBackActivity.PLAYSTATE_STOPPED;
					m_handler.sendEmptyMessage(MSG_RECORD_PLAYER_OPEN_FAILED);
					
					sendMessageVideoControlGONE();
					
					return;									//Must return.
				}
				else
				{
					m_bOpened = true;             //Open succes.
					
					if(m_nPlayMode == PlayBackActivity.PLAYMODE_ALL_FRAME)   //All frame playing.
						m_objRecordPlayBackManager.setOnlyPlayIFrame(false);	//Set only play all frame.
					else                                  //I frame playing.
						m_objRecordPlayBackManager.setOnlyPlayIFrame(true);   //Set only play I frame.
				}
			}
			
			int nStartYear = m_objStartCalendar.get(Calendar.YEAR);
			int nStartMonth = m_objStartCalendar.get(Calendar.MONTH);
			int nStartDay = m_objStartCalendar.get(Calendar.DAY_OF_MONTH);
			
			int nStartHour = m_objStartCalendar.get(Calendar.HOUR_OF_DAY);
			int nStartMinute = m_objStartCalendar.get(Calendar.MINUTE);
			int nStartSecond = m_objStartCalendar.get(Calendar.SECOND);
			
			int nProgrssTimeToSecond = nStartHour*60*60+(m_sbPlayProgress.getProgress()*m_nTimeRange)/
					m_nBitmapWidth+nStartMinute*60+nStartSecond;     //Progress time to second.
			
			//Calculate hour, minute, second.
			int nProgrssTimeTohour = nProgrssTimeToSecond/3600;
			int nProgrssTimeToSecondSurplus = nProgrssTimeToSecond%3600;
			int nProgrssTimeToMinute = nProgrssTimeToSecondSurplus/60;
			int nProgrssTimeToSecond2 = nProgrssTimeToSecondSurplus%3600%60;
			
			TimeStruct tsPlayTime = new TimeStruct();
			tsPlayTime.setYear(nStartYear);
			tsPlayTime.setMonth(nStartMonth+1);
			tsPlayTime.setDay(nStartDay);
			tsPlayTime.setHour(nProgrssTimeTohour); 
			tsPlayTime.setMinute(nProgrssTimeToMinute);
			tsPlayTime.setSecond(nProgrssTimeToSecond2); 
			
			m_objRecordPlayBackManager.locate(tsPlayTime);
				
			if(m_nPlayStateFlag == PlayBackActivity.PLAYSTATE_NEEDLOCATETIMEPLAY)
			{
				if(m_nPlayStep == PlayBackActivity.PLAYSTEP_BACK)		//Backward play.
				{
					m_objRecordPlayBackManager.fastBack();
				}
				else if(m_nPlayStep == PlayBackActivity.PLAYSTEP_FAST) //Fast forward play.
				{
					m_objRecordPlayBackManager.fastPlay();
				}
				else                                 //Normal play.
				{
					m_objRecordPlayBackManager.play();
				}
				
				initGetPlayTimeThread();
				
				m_nPlayStateFlag = PlayBackActivity.PLAYSTATE_PLAYING;
				m_handler.sendEmptyMessageDelayed(MSG_STARTGETTIMETHREAD, 700);
				
				showWaitProgressBar(View.GONE);
			}
			
			sendMessageVideoControlGONE();
		}
	}
	
	/**
	 * <li><b>Method</b> : setVideoControlVisibility</li> 
	 * <li><b>Description</b> : Set video toolbar visibility.</li>
	 */
	private void setVideoControlVisibility()
	{
		boolean bCanBackable = false;
		
		setPlayControlAnimation();
		setProgressControlAnimation();
		
		if(m_layoutPlayControl.getVisibility() == View.VISIBLE)
		{
			m_layoutPlayControl.setVisibility(View.GONE);
		}
		else
		{
			m_layoutPlayControl.setVisibility(View.VISIBLE);
			bCanBackable = true;
		}
		
		if(m_layoutProgressControl.getVisibility() == View.VISIBLE)
		{
			m_layoutProgressControl.setVisibility(View.GONE);
		}
		else
		{
			m_layoutProgressControl.setVisibility(View.VISIBLE);
			bCanBackable = true;
		}
		
		//Dialog play back item list is showing, dismiss it.
		if(m_dialogPlayBackItemList != null && m_dialogPlayBackItemList.isShowing())
		{
			m_dialogPlayBackItemList.dismiss();
			bCanBackable = false;
		}
		
		if(bCanBackable)  //Can backable.
		{
			sendMessageVideoControlGONE();
		}
	}
	
	/**
	 * <li><b>Method</b> : openRecordAndPlayRecord</li> 
	 * <li><b>Description</b> : Open record and play record.</li>
	 */
	private void openRecordAndPlayRecord()
	{
		if(!m_bOpened)
		{
			int nOpenRet = openRecord();				//Open the record.
			
			if(nOpenRet != 0)
			{
				showWaitProgressBar(View.GONE);
				
				m_nPlayStateFlag = PlayBackActivity.PLAYSTATE_STOPPED;
				m_handler.sendEmptyMessage(MSG_RECORD_PLAYER_OPEN_FAILED);
				
				return;									//Must return.
			}
			else
			{
				m_bOpened = true;             //Open succes.
				
				if(m_nPlayMode == PlayBackActivity.PLAYMODE_ALL_FRAME)   //All frame playing.
					m_objRecordPlayBackManager.setOnlyPlayIFrame(false);	//Set only play all frame.
				else                                  //I frame playing.
					m_objRecordPlayBackManager.setOnlyPlayIFrame(true);   //Set only play I frame.
			}
		}
		
		if(m_bNeedLocalTimePlay)
		{
			int nStartYear = m_objStartCalendar.get(Calendar.YEAR);
			int nStartMonth = m_objStartCalendar.get(Calendar.MONTH);
			int nStartDay = m_objStartCalendar.get(Calendar.DAY_OF_MONTH);
			
			int nStartHour = m_objStartCalendar.get(Calendar.HOUR_OF_DAY);
			int nStartMinute = m_objStartCalendar.get(Calendar.MINUTE);
			int nStartSecond = m_objStartCalendar.get(Calendar.SECOND);
			
			int nProgrssTimeToSecond = nStartHour*60*60+(m_sbPlayProgress.getProgress()*m_nTimeRange)/
					m_nBitmapWidth+nStartMinute*60+nStartSecond;     //Progress time to second.
			
			//Calculate hour, minute, second.
			int nProgrssTimeTohour = nProgrssTimeToSecond/3600;
			int nProgrssTimeToSecondSurplus = nProgrssTimeToSecond%3600;
			int nProgrssTimeToMinute = nProgrssTimeToSecondSurplus/60;
			int nProgrssTimeToSecond2 = nProgrssTimeToSecondSurplus%3600%60;
			
			TimeStruct tsPlayTime = new TimeStruct();
			tsPlayTime.setYear(nStartYear);
			tsPlayTime.setMonth(nStartMonth+1);
			tsPlayTime.setDay(nStartDay);
			tsPlayTime.setHour(nProgrssTimeTohour); 
			tsPlayTime.setMinute(nProgrssTimeToMinute);
			tsPlayTime.setSecond(nProgrssTimeToSecond2); 
			
			m_objRecordPlayBackManager.locate(tsPlayTime);
			
			m_bNeedLocalTimePlay = false;
		}
		
		m_objRecordPlayBackManager.play();
		
		initGetPlayTimeThread();
		
		m_nPlayStateFlag = PlayBackActivity.PLAYSTATE_PLAYING;
		m_handler.sendEmptyMessageDelayed(MSG_STARTGETTIMETHREAD, 700);
		
		showWaitProgressBar(View.GONE);
		
		m_imbStartPausePlay.setImageResource(R.drawable.playback_pause_bg);
	}
	
	/**
	 * <li><b>Method</b> : openRecord</li> 
	 * <li><b>Description</b> : Open record.</li>
	 * @return nOpenRet: Open record result. 0-success, other value-open failed.
	 */
	private int openRecord()
	{
		RecordInfo objRecordInfo = new RecordInfo();
		objRecordInfo.setDeviceId(m_objPribetraDeviceInfo.getDeviceID());
		objRecordInfo.setCameraId(
            m_objPribetraDeviceInfo.getCameraID());
		
		objRecordInfo.setBeginTime(
			m_objSelCalendar.get(Calendar.YEAR), 
			m_objSelCalendar.get(Calendar.MONTH)+1,
			m_objSelCalendar.get(Calendar.DAY_OF_MONTH),
			m_objSelCalendar.get(Calendar.HOUR_OF_DAY),
			m_objSelCalendar.get(Calendar.MINUTE),
			m_objSelCalendar.get(Calendar.SECOND));
		
		objRecordInfo.setEndTime(
			m_objNextDayCalendar.get(Calendar.YEAR), 
			m_objNextDayCalendar.get(Calendar.MONTH)+1,
			m_objNextDayCalendar.get(Calendar.DAY_OF_MONTH),
			m_objNextDayCalendar.get(Calendar.HOUR_OF_DAY),
			m_objNextDayCalendar.get(Calendar.MINUTE),
			m_objNextDayCalendar.get(Calendar.SECOND));
		
		int nOpenRet = m_objRecordPlayBackManager.open(m_objPribetraDeviceInfo, objRecordInfo);
		
		return nOpenRet;                      //Return open result.
	}

	/**
	 * <li><b>Method</b> : initGetPlayTimeThread</li> 
	 * <li><b>Description</b> : Initialize get play time thread.</li>
	 */
	private void initGetPlayTimeThread()
	{
		m_threadGetPlayTime = new Thread(new Runnable() 
		{
			public void run() 
			{
				while(m_nPlayStateFlag == PlayBackActivity.PLAYSTATE_PLAYING)
				{
					m_handler.sendEmptyMessage(MSG_GET_PLAYPROGRESS_TIME);
					
					try 
					{
						Thread.sleep(1000);
					} 
					catch (InterruptedException e) 
					{
						e.printStackTrace();
					}
				}
			}
		});
	}
	
	/**
	 * <li><b>Method</b> : sendMessageVideoControlGONE</li> 
	 * <li><b>Description</b> : Send the message to video control gone.</li>
	 */
	private void sendMessageVideoControlGONE()
	{
		m_handler.sendEmptyMessageDelayed(m_messageVideoControlGONE, 5000);
	}
	
	/**
	 * <li><b>Method</b> : removeMessageVideoControlGONE</li> 
	 * <li><b>Description</b> : Remove the message that hid video control.</li>
	 */
	private void removeMessageVideoControlGONE()
	{
		m_handler.removeMessages(m_messageVideoControlGONE);
	}
	
	/**
	 * <li><b>Method</b> : getPlayTime</li> 
	 * <li><b>Description</b> : Get play time.</li>
	 */
	private void getPlayTime()
	{
		TimeStruct tsNowPlayTime = m_objRecordPlayBackManager.getTime();

		if(tsNowPlayTime != null)
		{
			Calendar objSelCalendar = Calendar.getInstance();
			
			objSelCalendar.set(
				tsNowPlayTime.getYear(), 
				tsNowPlayTime.getMonth()-1, 
				tsNowPlayTime.getDay(), 
				tsNowPlayTime.getHour(), 
				tsNowPlayTime.getMinute(), 
				tsNowPlayTime.getSecond());
			
			int nProgress = 
					(tsNowPlayTime.getHour()*60*60+tsNowPlayTime.getMinute()*60+
						tsNowPlayTime.getSecond()-(
								m_objStartCalendar.get(Calendar.HOUR_OF_DAY)*60*60+
								m_objStartCalendar.get(Calendar.MINUTE)*60+
								m_objStartCalendar.get(Calendar.SECOND)))*m_nBitmapWidth/
								m_nTimeRange;             //The play progress. 
			
			Date objStartDate = m_objStartCalendar.getTime();
			Date objEndDate = m_objEndCalendar.getTime();
			Date objNowDate = objSelCalendar.getTime();

			if(!objSelCalendar.before(m_objStartCalendar))  //Now time not before start time.
			{
				if(m_nSelectedItemIndex == m_adapterPlayBackItemList.getCount()-1)   //Selected last item.
				{
					if(equalsDate(objNowDate, objEndDate))  //Now time equals end time.
					{
						Date objNextDayDate = m_objNextDayCalendar.getTime();
						
						if(equalsDate(objNextDayDate, objEndDate))  //Whole day a item.
						{
							m_tvTimeValue.setText("24:00:00");
							m_sbPlayProgress.setProgress(m_sbPlayProgress.getMax());
						}
					}
					else if(objNowDate.before(objEndDate))    //Now time before end time.
					{
						m_tvTimeValue.setText(getTimeFromTimeStruct(tsNowPlayTime));
						m_sbPlayProgress.setProgress(nProgress);
					}
				}
				else                                             //Selected some item, not last.
				{
					m_tvTimeValue.setText(getTimeFromTimeStruct(tsNowPlayTime));
					m_sbPlayProgress.setProgress(nProgress);
				}
			}
			else                                          			 //Now time before start time.
			{
				m_tvTimeValue.setText(getStringTime(m_objStartCalendar));
			}
			
			if(m_nPlayStep == PlayBackActivity.PLAYSTEP_NORMAL)             //Normal playing. 
			{
				int nRecordStatus = m_objRecordPlayBackManager.getStatus();

				if(nRecordStatus != 0)                //Record status error.
				{
					pausePlayRecord();
					
					m_handler.sendEmptyMessage(MSG_TESTCANOPENRECORD);
				}
				else                                   //Record status ok.
				{
					if(equalsDate(objNowDate, objEndDate))       //Now time equals end time.
					{
						if(m_nSelectedItemIndex == m_adapterPlayBackItemList.getCount()-1)   //Selected last item.
						{
							pausePlayRecord();
						}
						else                                             //Item playing ended, auto play next item.
						{
							m_nSelectedItemIndex++;
							m_adapterPlayBackItemList.setSelectItem(m_nSelectedItemIndex);
							m_adapterPlayBackItemList.notifyDataSetChanged();
							
							m_bitmapProgress = createTimeSeekBarBgBitmap(
								m_adapterPlayBackItemList.getItem(m_nSelectedItemIndex).toString());
						}
					}
					else if(objNowDate.after(objEndDate))    //Now time after end time.
					{
						if(m_nSelectedItemIndex == m_adapterPlayBackItemList.getCount()-1)   //Selected last item.
						{
							pausePlayRecord();
						}
						else                                             //Item playing ended, auto play next item.
						{
							m_nSelectedItemIndex++;
							m_adapterPlayBackItemList.setSelectItem(m_nSelectedItemIndex);
							m_adapterPlayBackItemList.notifyDataSetChanged();

							m_bitmapProgress = createTimeSeekBarBgBitmap(
								m_adapterPlayBackItemList.getItem(m_nSelectedItemIndex).toString());
						}
					}
				}
			}
			else if(m_nPlayStep == PlayBackActivity.PLAYSTEP_BACK) //Backward playing.
			{
				int nRecordStatus = m_objRecordPlayBackManager.getStatus();

				if(nRecordStatus == 0)                 //Record status ok.
				{
					if(equalsDate(objNowDate, objStartDate))      //Now time equals start time.
					{
						if(m_nSelectedItemIndex == 0)                   //Selected first item.
						{
							pausePlayRecord();
						}
						else                                             //Item playing ended, auto play previous item.
						{
							m_nSelectedItemIndex--;
							m_adapterPlayBackItemList.setSelectItem(m_nSelectedItemIndex);
							m_adapterPlayBackItemList.notifyDataSetChanged();

							m_bitmapProgress = createTimeSeekBarBgBitmap(
								m_adapterPlayBackItemList.getItem(m_nSelectedItemIndex).toString());
						}
					}
					else if(objNowDate.before(objStartDate))       //Now time before start time.
					{
						if(m_nSelectedItemIndex == 0)            //Selected first item.
						{
							pausePlayRecord();
						}
						else                                             //Item playing ended, auto play previous item.
						{
							m_nSelectedItemIndex--;
							m_adapterPlayBackItemList.setSelectItem(m_nSelectedItemIndex);
							m_adapterPlayBackItemList.notifyDataSetChanged();

							m_bitmapProgress = createTimeSeekBarBgBitmap(
									m_adapterPlayBackItemList.getItem(m_nSelectedItemIndex).toString());
						}
					}
				}
				else if(nRecordStatus == -752)           //Arrived start.
				{
					pausePlayRecord();
					m_handler.sendEmptyMessage(MSG_TESTCANOPENRECORD);
				}
			}
			else if(m_nPlayStep == PlayBackActivity.PLAYSTEP_FAST) //Fast forward playing.
			{
				int nRecordStatus = m_objRecordPlayBackManager.getStatus();

				if(nRecordStatus == 0)                 //Record status ok.
				{
					if(equalsDate(objNowDate, objEndDate))      //Now time equals end time.
					{
						if(m_nSelectedItemIndex == m_adapterPlayBackItemList.getCount()-1)   //Selected last item.
						{
							pausePlayRecord();
						}
						else                                             //Item playing ended, auto play next item.
						{
							m_nSelectedItemIndex++;
							m_adapterPlayBackItemList.setSelectItem(m_nSelectedItemIndex);
							m_adapterPlayBackItemList.notifyDataSetChanged();
							
							m_bitmapProgress = createTimeSeekBarBgBitmap(
								m_adapterPlayBackItemList.getItem(m_nSelectedItemIndex).toString());
						}
					}
					else if(objNowDate.after(objEndDate))       //Now time after end time.
					{
						if(m_nSelectedItemIndex == m_adapterPlayBackItemList.getCount()-1)   //Selected last item.
						{
							pausePlayRecord();
						}
						else                                             //Item playing ended, auto play next item.
						{
							m_nSelectedItemIndex++;
							m_adapterPlayBackItemList.setSelectItem(m_nSelectedItemIndex);
							m_adapterPlayBackItemList.notifyDataSetChanged();

							m_bitmapProgress = createTimeSeekBarBgBitmap(
								m_adapterPlayBackItemList.getItem(m_nSelectedItemIndex).toString());
						}
					}
				}
				else if(nRecordStatus == -726)	 //Arrived end.
				{
					pausePlayRecord();
					m_handler.sendEmptyMessage(MSG_TESTCANOPENRECORD);
				}
			}
		}
	}
	
	/**
	 * <li><b>Method</b> : testCanOpenRecord</li> 
	 * <li><b>Description</b> : Test can open record.</li>
	 */
	private void testCanOpenRecord()
	{
		int nOpenRet = openRecord();				//Open the record.
		
		if(nOpenRet != 0)                        //Open record failed.
		{
			m_handler.sendEmptyMessage(MSG_SHOWTESTCANOPENRECORDRET);
			
			stopPlayRecord();
			
			m_bNeedLocalTimePlay = true;
		}
	}
	
	/**
	 * <li><b>Method</b> : equalsDate</li> 
	 * <li><b>Description</b> : Compare two Date whether equal.</li>
	 * @param obj1: Date 1.
	 * @param obj2: Date 2.
	 * @return bSysResult: true if equal to the second.
	 */
	public static boolean equalsDate(Date obj1, Date obj2)  
    {  
        boolean bSysResult = false; 
        
        int nYear1 = obj1.getYear();
        int nYear2 = obj2.getYear();
        int nMonth1 = obj1.getMonth();
        int nMonth2 = obj2.getMonth();
        int nDay1 = obj1.getDate();
        int nDay2 = obj2.getDate();
        int nHour1 = obj1.getHours();
        int nHour2 = obj2.getHours();
        int nMinute1 = obj1.getMinutes();
        int nMinute2 = obj2.getMinutes();
        int nSecond1 = obj1.getSeconds();
        int nSecond2 = obj2.getSeconds();
        
        if(nYear1 == nYear2 && nMonth1 == nMonth2 && nDay1 == nDay2 && 
        		nHour1 == nHour2 && nMinute1 == nMinute2 && nSecond1 == nSecond2)
        {
        	bSysResult = true;
        }
        
        return bSysResult;   
    }
	
	/**
	 * <li><b>Method</b> : getTimeFromTimeStruct</li> 
	 * <li><b>Description</b> : Get time from a time struct.</li>
	 * @param objTimeStruct: A time struct.
	 * @return strTime: The time string.
	 */
	private String getTimeFromTimeStruct(TimeStruct objTimeStruct)
	{
		String strTime = "";
		
		if(objTimeStruct == null)
		{
			strTime = "  :  :  ";
		}
		else
		{
			int nHour = objTimeStruct.getHour();
			int nMinute = objTimeStruct.getMinute();
			int nSecond = objTimeStruct.getSecond();
			
			strTime = formatText(nHour)+":"+formatText(nMinute)+":"+formatText(nSecond);
		}
		
		return strTime;
	}
	
	/**
	 * <li><b>Method</b> : stopPlayRecord</li> 
	 * <li><b>Description</b> : Stop play record.</li>
	 */
	private void stopPlayRecord()
	{
		m_bOpened = false;
		
		if(m_nPlayStep == PlayBackActivity.PLAYSTEP_BACK) //Backward playing.
			m_imbPlayPre.setImageResource(R.drawable.playback_preitem_bg);
		else if(m_nPlayStep == PlayBackActivity.PLAYSTEP_FAST) //Fast forward playing.
			m_imbPlayNext.setImageResource(R.drawable.playback_nextitem_bg);
		
		m_nPlayStep = PlayBackActivity.PLAYSTEP_NORMAL;
		
		m_nPlayStateFlag = PlayBackActivity.PLAYSTATE_STOPPED;
		
		m_objRecordPlayBackManager.close();
		
		m_imbStartPausePlay.setImageResource(R.drawable.playback_play_bg);
	}
	
	private void pausePlayRecord()
	{
		m_nPlayStateFlag = PlayBackActivity.PLAYSTATE_PAUSED;
		
		m_objRecordPlayBackManager.pause();
		
		if(m_nPlayStep == PlayBackActivity.PLAYSTEP_BACK) //Backward playing.
			m_imbPlayPre.setImageResource(R.drawable.playback_preitem_bg);
		else if(m_nPlayStep == PlayBackActivity.PLAYSTEP_FAST) //Fast forward playing.
			m_imbPlayNext.setImageResource(R.drawable.playback_nextitem_bg);
		
		m_nPlayStep = PlayBackActivity.PLAYSTEP_NORMAL;
		m_imbStartPausePlay.setImageResource(R.drawable.playback_play_bg);
	}
	
	/**
	 * <li><b>Method</b> : showPlayItemList</li> 
	 * <li><b>Description</b> : Show play item list.</li>
	 * @param activity: Parent activity.
	 */
	private void showPlayItemList(Activity activity)
	{
		// Check whether the Activity is finishing.
        if(activity == null || activity.isFinishing()) 
        {
            return;
        }
        
        if(bSetContentViewForDialog)        //Need setContentView for dialog.
        {
        	m_dialogPlayBackItemList = new BaseAlertDialog(activity, R.style.dialog);
        	
        	m_dialogPlayBackItemList.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window objWindow = m_dialogPlayBackItemList.getWindow();
			
			LayoutInflater layoutInflater = (LayoutInflater)getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
			
			View mainLayout = layoutInflater.inflate(
				R.layout.playbackitemlist, null);
			
			m_listviewPlayItems = (PribetraBaseListView)mainLayout.findViewById(
				R.id.playbackitemlist_List);
			
			m_adapterPlayBackItemList.setSelectItem(m_nSelectedItemIndex);
			m_listviewPlayItems.setAdapter(m_adapterPlayBackItemList);     //Set adapter to list view. 

			m_listviewPlayItems.setOnItemClickListener(new AdapterView.OnItemClickListener() 
			{
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
				{
					if(m_nSelectedItemIndex!=position)        //Not selected.
					{
						m_adapterPlayBackItemList.setSelectItem(position);
						m_adapterPlayBackItemList.notifyDataSetInvalidated();
						
						pausePlayRecord();
						showWaitProgressBar(View.VISIBLE);
						
						m_bitmapProgress = createTimeSeekBarBgBitmap(
							m_adapterPlayBackItemList.getItem(position).toString());
						
						m_dialogPlayBackItemList.dismiss();
						m_bNeedLocalTimePlay = true;
						m_handler.sendEmptyMessageDelayed(m_messageDELAYOPENANDPLAY, 300);
						m_nSelectedItemIndex = position;
					}
					else
					{
						m_dialogPlayBackItemList.dismiss();
					}
				}
			});
	        
            DisplayMetrics dm;
            dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int nScreenWidth = dm.widthPixels;
            int nScreenHeight = dm.heightPixels;
            
            int[] location = new int[2];
            m_imbShowList.getLocationOnScreen(location);  //Location on screen.
            
            WindowManager.LayoutParams wl = new WindowManager.LayoutParams();
            
            wl.x = location[0] + m_imbShowList.getWidth()/2 - nScreenWidth/2 - 
                mainLayout.getWidth()/2 - 25;
            wl.y = (location[1] - nScreenHeight/2) / 2 - m_imbShowList.getHeight();
            
            objWindow.setAttributes(wl);
    		
            m_dialogPlayBackItemList.setCanceledOnTouchOutside(true);
    		objWindow.setWindowAnimations(R.style.dialogEnterExitStyle);

    		m_dialogPlayBackItemList.show();
    		m_dialogPlayBackItemList.setContentView(mainLayout);
    		
    		m_dialogPlayBackItemList.setOnDismissListener(new DialogInterface.OnDismissListener() 
	    	{
				public void onDismiss(DialogInterface dialog) 
				{
					sendMessageVideoControlGONE();
				}
			});
        }
        else
        {
        	m_dialogPlayBackItemList.show();
        }
	}

	/**
	 * <li><b>Method</b> : playSelectItem</li> 
	 * <li><b>Description</b> : Play selected item.</li>
	 * @param nPosition: Selected item index.
	 */
	@SuppressWarnings("deprecation")
	private void playSelectItem(int nPosition)
	{
		m_bitmapProgress = createTimeSeekBarBgBitmap(
			m_adapterPlayBackItemList.getItem(nPosition).toString());
		
		if(m_bitmapProgress != null)
		{
			Drawable bitmapDrawable = new BitmapDrawable(m_bitmapProgress);
			bitmapDrawable.setBounds(m_sbPlayProgress.getProgressDrawable().getBounds());
			m_sbPlayProgress.setIndeterminateDrawable(bitmapDrawable);
			m_sbPlayProgress.setProgressDrawable(bitmapDrawable);

			m_bNeedLocalTimePlay = true;
			openRecordAndPlayRecord();
		}
	}
	

	/**
	 * <li><b>Method</b> : equalsDateAndTime</li> 
	 * <li><b>Description</b> : Compare the dates (year, month, day) of two calendars.</li>
	 * @param obj1: Calendar 1.
	 * @param obj2: Calendar 2.
	 * @return bSysResult: true if the dates are equal.
	 */
	public boolean equalsDateAndTime(Calendar obj1, Calendar obj2)  
    {  
        boolean bSysResult = false; 
        
        Date objDate1 = obj1.getTime();
        Date objDate2 = obj2.getTime();
        
        int nYear1 = objDate1.getYear();
        int nYear2 = objDate2.getYear();
        int nMonth1 = objDate1.getMonth();
        int nMonth2 = objDate2.getMonth();
        int nDay1 = objDate1.getDate();
        int nDay2 = objDate2.getDate();
        
        if(nYear1 == nYear2 && nMonth1 == nMonth2 && nDay1 == nDay2)
        {
        	bSysResult = true;
        }
        
        return bSysResult;   
    }
	
	/**
	 * <li><b>Method</b> : initPlayBackItemSet</li> 
	 * <li><b>Description</b> : Initialize play back item set.</li>
	 * @param objTimeSegmentList: Record time segment list.
	 */
	private void initPlayBackItemSet(ArrayList<RecordTimeSegment> objTimeSegmentList)
	{
		if(objTimeSegmentList == null)
		{
			objTimeSegmentList = new ArrayList<RecordTimeSegment>();
		}
		
		for(int i=0; i<objTimeSegmentList.size(); i++)
		{
			RecordTimeSegment objRecordTimeSegment = objTimeSegmentList.get(i);
			
			if(objRecordTimeSegment != null)	     //Record time segment not null.
			{
				TimeStruct tsBeginTime = objRecordTimeSegment.getRecordBeginTime();
				TimeStruct tsEndTime = objRecordTimeSegment.getRecordEndTime();
				
				if(tsBeginTime != null && tsEndTime != null)
				{
					Calendar objRecordBeginCalendar = Calendar.getInstance();
					objRecordBeginCalendar.set(Calendar.YEAR, tsBeginTime.getYear());
					objRecordBeginCalendar.set(Calendar.MONTH, tsBeginTime.getMonth()-1);
					objRecordBeginCalendar.set(Calendar.DAY_OF_MONTH, tsBeginTime.getDay());
					
					Calendar objRecordEndCalendar = Calendar.getInstance();
					objRecordEndCalendar.set(Calendar.YEAR, tsEndTime.getYear());
					objRecordEndCalendar.set(Calendar.MONTH, tsEndTime.getMonth()-1);
					objRecordEndCalendar.set(Calendar.DAY_OF_MONTH, tsEndTime.getDay());
					
					if(objRecordEndCalendar.before(m_objSelCalendar) || objRecordEndCalendar.equals(m_objSelCalendar))
					{
						//Record end time not after select time.
					}
					else
					{
						if(objRecordBeginCalendar.before(m_objNextDayCalendar)) //Record begin time before next day start time.
						{
							if(objRecordBeginCalendar.after(m_objSelCalendar))  //Record begin time after select time.
							{
								if(objRecordEndCalendar.before(m_objNextDayCalendar))   //Record end time before next day start time.
								{
									addItemIntoPlayBackSet(
										2, 
										tsBeginTime, 
										tsEndTime, 
										tsBeginTime.getHour(), 
										tsEndTime.getHour());
								}
								else                                //Record end time not before next day start time.
								{
									addItemIntoPlayBackSet(
										2, 
										tsBeginTime, 
										tsEndTime, 
										tsBeginTime.getHour(), 
										23);
								}
							}
							else                                               //Record begin time not after select time.
							{
								if(objRecordEndCalendar.before(m_objNextDayCalendar))   //Record end time before next day start time.
								{
									addItemIntoPlayBackSet(1, tsBeginTime, tsEndTime, 0, tsEndTime.getHour());
								}
								else                                 //Record end time not before next day start time.
								{
									addItemIntoPlayBackSet(1, tsBeginTime, tsEndTime, 0, 23);
								}
							}
						}
						else if(objRecordBeginCalendar.equals(m_objNextDayCalendar))  //Record time equals next day start time.
						{
							
						}
					}
				}
			}
		}
	}
	
	/**
	 * <li><b>Method</b> : addItemIntoPlayBackSet</li> 
	 * <li><b>Description</b> : Add items into play back set(hash map).</li>
	 * @param nType: Item set type. 1-date taken from the end time; 2-date taken from the begin time.
	 * @param objBeginTime: Time struct(begin time).
	 * @param objEndTime: Time struct(end time).
	 * @param nBeginHour: Begin hour.
	 * @param nEndHour: End hour.
	 */
	private void addItemIntoPlayBackSet(
		int nType, 
		TimeStruct objBeginTime,
		TimeStruct objEndTime,
		int nBeginHour, 
		int nEndHour)
	{
		for(int j=0; j<nEndHour+1-nBeginHour; j++)    //Check hours.
		{
			int nCurrentHour = j+nBeginHour;
			String strKey = formatText(nCurrentHour)+":00"+"~"+formatText(nCurrentHour+1)+":00";

			Calendar objRecordBeginCalendar = Calendar.getInstance();
			objRecordBeginCalendar.set(Calendar.YEAR, objBeginTime.getYear());
			objRecordBeginCalendar.set(Calendar.MONTH, objBeginTime.getMonth()-1);
			objRecordBeginCalendar.set(Calendar.DAY_OF_MONTH, objBeginTime.getDay());
			
			objRecordBeginCalendar.set(Calendar.HOUR_OF_DAY, objBeginTime.getHour());
			objRecordBeginCalendar.set(Calendar.MINUTE, objBeginTime.getMinute());
			objRecordBeginCalendar.set(Calendar.SECOND, objBeginTime.getSecond());

			Calendar objRecordEndCalendar = Calendar.getInstance();
			objRecordEndCalendar.set(Calendar.YEAR, objEndTime.getYear());
			objRecordEndCalendar.set(Calendar.MONTH, objEndTime.getMonth()-1);
			objRecordEndCalendar.set(Calendar.DAY_OF_MONTH, objEndTime.getDay());
			
			objRecordEndCalendar.set(Calendar.HOUR_OF_DAY, objEndTime.getHour());
			objRecordEndCalendar.set(Calendar.MINUTE, objEndTime.getMinute());
			objRecordEndCalendar.set(Calendar.SECOND, objEndTime.getSecond());
			
			Calendar objPlayBackBeginTimeCalendar = Calendar.getInstance();
			Calendar objPlayBackEndTimeCalendar = Calendar.getInstance();
			
			if(nType == 1)  //Use end time date.
			{
				objPlayBackBeginTimeCalendar.set(Calendar.YEAR, objEndTime.getYear());
				objPlayBackBeginTimeCalendar.set(Calendar.MONTH, objEndTime.getMonth()-1);
				objPlayBackBeginTimeCalendar.set(Calendar.DAY_OF_MONTH, objEndTime.getDay());
				objPlayBackBeginTimeCalendar.set(Calendar.HOUR_OF_DAY, nCurrentHour);
				objPlayBackBeginTimeCalendar.set(Calendar.MINUTE, 0);
				objPlayBackBeginTimeCalendar.set(Calendar.SECOND, 0);
				
				objPlayBackEndTimeCalendar.set(Calendar.YEAR, objEndTime.getYear());
				objPlayBackEndTimeCalendar.set(Calendar.MONTH, objEndTime.getMonth()-1);
				objPlayBackEndTimeCalendar.set(Calendar.DAY_OF_MONTH, objEndTime.getDay());
				objPlayBackEndTimeCalendar.set(Calendar.HOUR_OF_DAY, nCurrentHour+1);
				objPlayBackEndTimeCalendar.set(Calendar.MINUTE, 0);
				objPlayBackEndTimeCalendar.set(Calendar.SECOND, 0);
			}
			else             //Use begin time date.
			{
				objPlayBackBeginTimeCalendar.set(Calendar.YEAR, objBeginTime.getYear());
				objPlayBackBeginTimeCalendar.set(Calendar.MONTH, objBeginTime.getMonth()-1);
				objPlayBackBeginTimeCalendar.set(Calendar.DAY_OF_MONTH, objBeginTime.getDay());
				objPlayBackBeginTimeCalendar.set(Calendar.HOUR_OF_DAY, nCurrentHour);
				objPlayBackBeginTimeCalendar.set(Calendar.MINUTE, 0);
				objPlayBackBeginTimeCalendar.set(Calendar.SECOND, 0);
				
				objPlayBackEndTimeCalendar.set(Calendar.YEAR, objBeginTime.getYear());
				objPlayBackEndTimeCalendar.set(Calendar.MONTH, objBeginTime.getMonth()-1);
				objPlayBackEndTimeCalendar.set(Calendar.DAY_OF_MONTH, objBeginTime.getDay());
				objPlayBackEndTimeCalendar.set(Calendar.HOUR_OF_DAY, nCurrentHour+1);
				objPlayBackEndTimeCalendar.set(Calendar.MINUTE, 0);
				objPlayBackEndTimeCalendar.set(Calendar.SECOND, 0);
			}
			
			ArrayList<RecordSecond> objRecordSecondList = null;
			
			if(!m_hashmapRecordSecond.containsKey(strKey))    //Item not exists.
			{
				objRecordSecondList = new ArrayList<RecordSecond>();
			}
			else                              //Item exists.
			{
				objRecordSecondList = m_hashmapRecordSecond.get(strKey);
			}
			
			RecordSecond objRecordSecond = new RecordSecond();
			objRecordSecond.setPlaySeekBarBeginTimeSecond(nCurrentHour*60*60);   //Play progress seek bar begin time.
			objRecordSecond.setPlaySeekBarEndTimeSecond((nCurrentHour+1)*60*60); //Play progress seek bar end time.
			objRecordSecond.setPlaySeekBarBeginTime(objPlayBackBeginTimeCalendar);
			objRecordSecond.setPlaySeekBarEndTime(objPlayBackEndTimeCalendar);
			
			if(objRecordBeginCalendar.after(objPlayBackBeginTimeCalendar))      //Record begin time after play back begin time.
			{
				objRecordSecond.setRecordBeginTime(
					objBeginTime.getHour()*60*60+objBeginTime.getMinute()*60+objBeginTime.getSecond());  //Record time range begin time.
			}
			else                                                  //Record begin time not after play back begin time.
			{
				objRecordSecond.setRecordBeginTime(nCurrentHour*60*60);           //Record time range begin time.
			}
			
			if(objRecordEndCalendar.after(objPlayBackEndTimeCalendar))     //Record end time after play back end time.
			{
				objRecordSecond.setRecordEndTime((nCurrentHour+1)*60*60);      //Record time range end time.
			}
			else                                                  //Record end time not after play back end time.
			{
				objRecordSecond.setRecordEndTime(
					objEndTime.getHour()*60*60+objEndTime.getMinute()*60+objEndTime.getSecond());  //Record time range end time.
			}
			
			objRecordSecondList.add(objRecordSecond);
			m_hashmapRecordSecond.put(strKey, objRecordSecondList);                //Add a RecordSecond.
		}
	}
	
	/**
	 * <li><b>Method</b> : createTimeSeekBarBgBitmap</li> 
	 * <li><b>Description</b> : Create time seek bar background bitmap.</li>
	 * @param strKey: The key for play back items hash map.
	 * @return m_bitmapProgress: Time seek bar background bitmap.
	 */
	private Bitmap createTimeSeekBarBgBitmap(String strKey)
	{
    	Canvas canvas = new Canvas(m_bitmapProgress);
    	Paint paint = new Paint();
		paint.setShader(new LinearGradient(
			0, 
			0, 
			0, 
			12,
			new int[] { Color.rgb(0x0d, 0x76, 0x98), Color.rgb(0x31, 0x9d, 0xda), 
				Color.rgb(0x46, 0xb3, 0xf3) },
			new float[] { 0, 0.75f, 1.0f }, Shader.TileMode.MIRROR));
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		RectF objBitmapRect = new RectF(0, 0, m_nBitmapWidth, m_nBitmapHeigth);
		canvas.drawRoundRect(objBitmapRect, 15, 15, paint);  //Draw background.  
		
		if(m_hashmapRecordSecond.size() <= 0)    //The record time segment not exist.
		{
			setPlayProgressTextValue(m_objSelCalendar);     //Select day start time.
		}
		else              //The record time segment exist.
		{
			ArrayList<RecordSecond> objRecordSecondList = 
				m_hashmapRecordSecond.get(strKey);          //Current record second list.
			
			if(objRecordSecondList == null)
			{
				objRecordSecondList = new ArrayList<RecordSecond>();
			}
			
			int nMinPlaySeekBarBeginRecordTimeSecond;
			int nMaxPlaySeekBarEndRecordTimeSecond;
			
			if(objRecordSecondList.size() > 0)
			{
				RecordSecond objRecordSecond = objRecordSecondList.get(0);
				
				if(objRecordSecond != null)            //First record second not null.
				{
					setPlayProgressTextValue(objRecordSecond.getPlaySeekBarBeginTime());
				}
				
				Paint paintItem = new Paint();
				paintItem.setShader(new LinearGradient(
					0, 
					0, 
					0, 
					12,
					new int[] { Color.rgb(0x2a, 0x7c, 0x00), Color.rgb(0x1f, 0x6d, 0x00), 
						Color.rgb(0x54, 0xb2, 0x00) },
					new float[] { 0, 0.2f, 1.0f }, Shader.TileMode.MIRROR));
				
				paintItem.setAntiAlias(true);
				paintItem.setStyle(Paint.Style.FILL_AND_STROKE);
				
				nMinPlaySeekBarBeginRecordTimeSecond = 0;
				nMaxPlaySeekBarEndRecordTimeSecond = 3600;
				
				for(int i=0; i<objRecordSecondList.size(); i++)     //Check iRecordSecondList size.
				{
					objRecordSecond = objRecordSecondList.get(i);
					
					if(objRecordSecond != null)        //Record second not null.
					{
						int nStartTime = objRecordSecond.getRecordBeginTime()-
								objRecordSecond.getPlaySeekBarBeginTimeSecond();
						
						int nEndTime = objRecordSecond.getRecordEndTime()-
								objRecordSecond.getPlaySeekBarBeginTimeSecond();
						
						int nStartLeft = (nStartTime*m_nBitmapWidth)/m_nTimeRange;
						int nEndLeft = (nEndTime*m_nBitmapWidth)/m_nTimeRange;
						
						if(i==0)
						{
							nMinPlaySeekBarBeginRecordTimeSecond = nStartLeft;
							nMaxPlaySeekBarEndRecordTimeSecond = nEndLeft;
						}
						else
						{
							if(nMinPlaySeekBarBeginRecordTimeSecond > nStartLeft) //Play seek bar begin.
								nMinPlaySeekBarBeginRecordTimeSecond = nStartLeft;
							
							if(nMaxPlaySeekBarEndRecordTimeSecond < nEndLeft)     //Play seek bar end.
								nMaxPlaySeekBarEndRecordTimeSecond = nEndLeft;
						}

						RectF object1 = new RectF(nStartLeft, 0, nEndLeft, m_nBitmapHeigth);
						canvas.drawRoundRect(object1, 15, 15, paintItem);  //Draw items.
					}
				}	
			}
			else            //The record time segment count is 0.
			{
				nMinPlaySeekBarBeginRecordTimeSecond = 0;
				nMaxPlaySeekBarEndRecordTimeSecond = 3600;
			}
			
			Log.i("nMinPlaySeekBarBeginRecordTimeSecond", "nMinPlaySeekBarBeginRecordTimeSecond:"+
					nMinPlaySeekBarBeginRecordTimeSecond);
			Log.i("nMaxPlaySeekBarEndRecordTimeSecond", "nMaxPlaySeekBarEndRecordTimeSecond:"+
					nMaxPlaySeekBarEndRecordTimeSecond);

			if(m_nPlayStep == PlayBackActivity.PLAYSTEP_BACK) //Backward playing.
				m_sbPlayProgress.setProgress(nMaxPlaySeekBarEndRecordTimeSecond);
			else
				m_sbPlayProgress.setProgress(nMinPlaySeekBarBeginRecordTimeSecond);
			
		}

		return m_bitmapProgress;
	}
	
	private boolean equalsDayAndHour(TimeStruct begin, TimeStruct end)
	{	
		boolean bEquals = false;
		
		if(begin.getYear() == end.getYear() && begin.getMonth() == end.getMonth() && 
				begin.getDay() == end.getDay() && begin.getHour() == end.getHour())
		{
			bEquals = true;
		}
		
		return bEquals;
	}
	
	/**
	 * <li><b>Method</b> : createVoiceSeekBarBgBitmap</li> 
	 * <li><b>Description</b> : Create voice seek bar background bitmap.</li>
	 * @return bitmap: Bitmap.
	 */
	private Bitmap createVoiceSeekBarBgBitmap()
	{
		Bitmap bitmap;
		int nWidth = 300, nHeight = 15;
		
		bitmap = Bitmap.createBitmap(nWidth, nHeight, Bitmap.Config.ARGB_8888);
    	Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		paint.setColor(Color.rgb(0x0d, 0x76, 0x98));
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		RectF object = new RectF(0, 0, m_nBitmapWidth, m_nBitmapHeigth);
		
		canvas.drawRect(object, paint); 
		
		return bitmap;
	}
	
	/**
	 * <li><b>Method</b> : formatText</li> 
	 * <li><b>Description</b> : Formate text.</li>
	 * @param nText: The text to be handled.
	 * @return strText: The handled text.
	 */
	private String formatText(int nText)
	{
		String strText = "";
		
		if(nText >= 10) 
		{
			strText = String.valueOf(nText);
		}  
		else  
		{
			strText = "0" + String.valueOf(nText);
		} 
		
		return strText;
	}
	
	@Override
	protected void onDestroy() 
	{
		m_nPlayStateFlag = PlayBackActivity.PLAYSTATE_STOPPED;

		if(m_threadQueryRecordTimeSegment != null)
		{
			while(m_threadQueryRecordTimeSegment.isAlive()){}
		}
		
		if(m_threadGetPlayTime != null)
		{
			while(m_threadGetPlayTime.isAlive()){}
		}
		
		if(m_bitmapProgress != null)
			m_bitmapProgress.recycle();
		
		m_objRecordPlayBackManager.close();
		m_objRecordPlayBackManager.stopAudio();
		m_objRecordPlayBackManager.recycleBitmap();
		
		m_playSoundPool.release();
		
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() 
	{
		new Thread()
		{
			@Override
			public void run()
			{
				PlayBackActivity.this.finish();
			};
		}.start();
		
		super.onBackPressed();
	}
	
	/**
	 * <li><b>Method</b> : createStorageCatalogue</li> 
	 * <li><b>Description</b> : Create storage catalogue.</li>
	 * @return strDir: The storage catalogue path.
	 */
	private String createStorageCatalogue()
	{
		File fileDCIM = new File("/sdcard/DCIM/");
		
		if(!fileDCIM.exists())
			fileDCIM.mkdir();
		
		File fileMEDIA = new File("/sdcard/DCIM/100MEDIA/");
		
		if(!fileMEDIA.exists())
			fileMEDIA.mkdir();
		
		String strDir = "/sdcard/DCIM/100MEDIA/";
		
		return strDir;
	}
}
