/*
 * Plays back recorded video from one camera of a remote device, one hour at a time, on a seek bar
 * whose background bitmap marks that hour's recorded seconds. At creation it queries every record
 * segment, keeps the distinct days that have recordings, picks one day, splits that day's segments
 * into hour buckets keyed like "14:00~15:00", and draws the first bucket. All open, play, pause,
 * seek and UI work runs on the main thread through one Handler, and RecordPlayBackManager does the
 * playback itself. A polling thread posts a time request every second, so the label and the bar
 * follow the stream and roll over to the neighbouring hour bucket. The shared state is
 * m_nPlayStateFlag, m_nPlayStep, m_bOpened and the hour window in m_objStartCalendar, and most
 * touches restart a 5 second delayed message that hides the control panels.
 */
package pribetra.nvr.playback;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import pribetra.nvms.baseuikit.PadPribetraBaseActivity;
import pribetra.nvms.baseuikit.PribetraBaseImageButton;
import pribetra.nvms.baseuikit.PribetraBaseListView;
import pribetra.nvms.common.CommonFunctions;
import pribetra.nvms.common.CommonUIControl;
import pribetra.nvms.common.PribetraDeviceInfo;
import pribetra.nvms.livevideo.LiveVideoImageView;
import pribetra.nvms.mpldcp.MPLDCPRecordQuery;
import pribetra.nvr.viewofcalendar.CalendarGenerate;

/**
 * Keeps all playback state in fields used on the main thread. The exception is m_nPlayStateFlag,
 * which the polling thread also reads to decide when to stop.
 */
public class PadPlayBackActivity extends PadPribetraBaseActivity {

	/**
	 * Handler code that hides both control panels. sendMessageVideoControlGONE always posts it
	 * with a 5 second delay, and removeMessageVideoControlGONE clears any pending copy.
	 */
	private static final int m_messageVideoControlGONE = 1;
	
	/**
	 * Handler code that opens the record if needed and starts playing. It is posted 300 or 1000 ms
	 * after the wait spinner is made visible.
	 */
	private static final int m_messageDELAYOPENANDPLAY = 2;
	
	/**
	 * Values of m_nPlayStateFlag. The polling loop runs only while the flag equals
	 * PLAYSTATE_PLAYING.
	 */
	public final static int PLAYSTATE_PLAYING = 101;
	
	public final static int PLAYSTATE_PAUSED = 102;
	
	public final static int PLAYSTATE_STOPPED = 103;
	
	/**
	 * Set when the user starts dragging the seek bar during playback. On release, the drag work
	 * then seeks and resumes, instead of only marking a pending seek.
	 */
	public final static int PLAYSTATE_NEEDLOCATETIMEPLAY = 104;
	
	/**
	 * Message codes handled in initHandler. The listeners and the polling thread post them, so the
	 * work they trigger runs on the main thread.
	 */
	public final static int MSG_RECORD_PLAYER_OPEN_FAILED = 401;
	
	public final static int MSG_STARTGETTIMETHREAD = 402;
	
	public final static int MSG_GET_PLAYPROGRESS_TIME = 403;
	
	public final static int MSG_OPERATE_PAUSE = 404;
		
	public final static int MSG_OPERATE_STOPTRACKINGTOUCHSEEKBAR = 410;
	
	/**
	 * Frame modes kept in m_nPlayMode. Each newly opened record gets setOnlyPlayIFrame(false) for
	 * the first mode and setOnlyPlayIFrame(true) for the second.
	 */
	public final static int PLAYMODE_ALL_FRAME = 451;
	
	public final static int PLAYMODE_ONLY_I_FRAME = 452;
	
	/**
	 * Speed tags kept in m_nPlayStep. The code only compares them and never passes them on as
	 * numbers. They choose between fastPlay, fastBack and play after a seek, and the direction in
	 * which getPlayTime steps across hour buckets.
	 */
	public final static int PLAYSTEP_FAST = 10;
	
	public final static int PLAYSTEP_BACK = -10;
	
	public final static int PLAYSTEP_NORMAL = 1;
		
	/**
	 * Posted when the player reports a nonzero status, to try reopening the record. The second
	 * code shows the failure dialog when that retry fails.
	 */
	public final static int MSG_TESTCANOPENRECORD = 421;
	
	public final static int MSG_SHOWTESTCANOPENRECORDRET = 422;

	/**
	 * Sent by the calendar popup, whose click handler is m_handler. Its Bundle carries CLICKYEAR,
	 * CLICKMONTH and CLICKDAY. The month is compared with Calendar.MONTH unchanged, so it must be
	 * zero-based.
	 */
	public final static int MSG_CLICKITEM_DATE = 431;
	
	private ImageButton m_imbShowCalender;
	/**
	 * Starts as an empty window so that isShowing and dismiss can be called before the calendar
	 * has ever been opened. A new window replaces it each time the calendar is shown.
	 */
	PopupWindow mPopupWindow = new PopupWindow();
	/**
	 * Date taken from the last calendar click message. The month is zero-based, as in Calendar.
	 */
	private int m_ClickDateYear;
	private int m_ClickDateMonth;
	private int m_ClickDateDay;
	
	private LinearLayout m_layoutPlayControl;
	
	private LinearLayout m_layoutProgressControl;
	
	private ProgressBar m_waitProgressBar;
	
	private SeekBar m_sbPlayProgress;
		
	private TextView m_tvTimeValue;
	
	private PribetraBaseImageButton m_imbStartPausePlay;
	
	private PribetraBaseImageButton m_imbPlayPre;
	
	private PribetraBaseImageButton m_imbPlayNext;
	
	private PribetraBaseImageButton m_imbPlayMode;
	
	private PribetraBaseImageButton m_imbShowList;
	
	private PribetraBaseImageButton m_imbScreenCapture;
	
	private LiveVideoImageView m_imvVideo;
	
	private RecordPlayBackManager m_objRecordPlayBackManager;
	
	/**
	 * The selected day, with its time fields zeroed in setViewsValue. It is the begin time sent by
	 * openRecord and the lower bound when segments are bucketed.
	 */
	private Calendar m_objSelCalendar;
	
	/**
	 * Start of the hour shown on the seek bar. Every seek target and progress value is counted in
	 * seconds from this time.
	 */
	private Calendar m_objStartCalendar;
	
	/**
	 * One hour after m_objStartCalendar. When playback reaches it, getPlayTime moves to the next
	 * bucket.
	 */
	private Calendar m_objEndCalendar;
	
	/**
	 * The selected day plus one, with its time of day copied from another calendar. It is the end
	 * time sent by openRecord and the upper bound when segments are bucketed.
	 */
	private Calendar m_objNextDayCalendar;
		
	private TextView m_tvEndTime;
	
	/**
	 * Seconds covered by the seek bar: one hour.
	 */
	private int m_nTimeRange;
	
	/**
	 * Pixel width of the progress bitmap and also the seek bar maximum. Because it equals
	 * m_nTimeRange, one progress step is one second; for example, progress 1830 is 30 min 30 s
	 * into the hour.
	 */
	private int m_nBitmapWidth;
	
	private int m_nBitmapHeigth;
	
	private BaseAlertDialog m_dialogPlayBackItemList;
	
	private PribetraBaseListView m_listviewPlayItems;
	
	/**
	 * True until the item list dialog has been built. After that, clicks only reshow the existing
	 * dialog. A day change sets it true again.
	 */
	private boolean bSetContentViewForDialog;
	
	private PlayBackItemGridViewAdapter m_adapterPlayBackItemList;
	
	/**
	 * Position in the sorted hour keys of the adapter, which is the hour shown on the seek bar.
	 * getPlayTime moves it by one when playback crosses an hour edge.
	 */
	private int m_nSelectedItemIndex;
		
	private int m_nPlayStateFlag;
	
	/**
	 * A fresh polling thread comes from initGetPlayTimeThread and is started by
	 * MSG_STARTGETTIMETHREAD. Its loop ends once the play state is no longer PLAYING.
	 */
	private Thread m_threadGetPlayTime;
	
	private MPLDCPRecordQuery m_objMPLDCPRecordQuery;
	
	private Handler m_handler;
	
	private PribetraDeviceInfo m_objPribetraDeviceInfo;
	
	/**
	 * Whether the manager has an open record. stopPlayRecord clears it, so the next play reopens
	 * the record.
	 */
	private boolean m_bOpened;
	
	private int m_nPlayStep;

	/**
	 * Pending seek. When true, the next openRecordAndPlayRecord locates to the seek bar position
	 * before it plays.
	 */
	private boolean m_bNeedLocalTimePlay;
	
	/**
	 * One ARGB bitmap reused for every hour. createTimeSeekBarBgBitmap redraws into it and returns
	 * this same instance, which the seek bar drawable wraps.
	 */
	private Bitmap m_bitmapProgress;
	
	private PribetraDeviceInfo m_objDeviceInfoEx;

	private int m_nPlayMode;
	
	/**
	 * Distinct days that have recordings, once getReCordCalendar has run. It is handed to the
	 * calendar popup and decides whether a date click is accepted.
	 */
	private ArrayList<Calendar> m_setCalendar;
	
	/**
	 * The day shown at start. getReCordCalendar sets it to the last entry of m_setCalendar, and
	 * setViewsValue copies it into the selection.
	 */
	private Calendar m_ClickCalendar;
	
	/**
	 * Every segment returned by the record query, across all days. It is bucketed again for each
	 * newly selected day.
	 */
	private ArrayList<RecordTimeSegment> m_objTimeSegmentList;
	
	/**
	 * Hour buckets for the selected day. Each key has the form "HH:00~HH:00", and each value holds
	 * the recorded spans inside that hour, in seconds of the day.
	 */
	private java.util.HashMap<String, ArrayList<RecordSecond>> m_hashmapRecordSecond;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters here. The Handler must exist before any message is posted. getRecordList
		// must fill the segment list and the chosen day before setViewsValue buckets them.
		// Listeners are attached last.
		super.onCreate(savedInstanceState);
				
		m_objSelCalendar = Calendar.getInstance();
		m_objStartCalendar = Calendar.getInstance();
		m_objEndCalendar = Calendar.getInstance();
		m_objNextDayCalendar = Calendar.getInstance();
		// A fixed one-hour window, drawn 3600 pixels wide and 10 pixels high.
		m_nTimeRange = 3600;
		m_nBitmapWidth = 3600;
		m_nBitmapHeigth = 10;
		bSetContentViewForDialog = true;
		m_nSelectedItemIndex = 0;
		m_nPlayStateFlag = PLAYSTATE_STOPPED;
		m_nPlayStep = PLAYSTEP_NORMAL;
		m_nPlayMode = PLAYMODE_ALL_FRAME;
		
		m_setCalendar = new ArrayList<Calendar>();
		m_ClickCalendar = Calendar.getInstance();
		m_objTimeSegmentList = new ArrayList<RecordTimeSegment>();
		m_hashmapRecordSecond = new HashMap<String, ArrayList<RecordSecond>>();
		
		// set layout file
		this.setContentView(R.layout.pad_playback);

		// 根据API 判断 锁定横屏
		if (Build.VERSION.SDK_INT > 8)
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
		
		initObjPribetraDeviceInfo();
		
		initHandler();
		
		// 找到所有视图ID
		findViewsByID();
		
		// 实例化RecordPlayBackManager，并设置Imageview
		initRecordPlayBackManager();
		
		getRecordList();
		
		// 设置一系列视图值，进度条的位图，进度条的长度和进度文字内容
		setViewsValue();
		
		// Playback starts on its own only when the chosen day has at least one hour bucket. The
		// thread only posts the delayed open, so the open itself still runs on the main thread
		// through the Handler.
		if (m_hashmapRecordSecond.size() > 0)
		{
			showWaitProgressBar(View.VISIBLE);
			new Thread()
			{
				public void run() 
				{				
					m_handler.sendEmptyMessageDelayed(m_messageDELAYOPENANDPLAY, 300);
				}
			}.start();
		}
	
		// registLinstener for View
		setViewsListener();
	}
	
	/**
	 * Reads the device passed in the Intent extra "DeviceInfo". If the extra is absent, a new
	 * empty info object is used, so later getters are never called on null.
	 */
	private void initObjPribetraDeviceInfo()
	{
		m_objPribetraDeviceInfo = 
			(PribetraDeviceInfo)getIntent().getSerializableExtra("DeviceInfo");
		if (m_objPribetraDeviceInfo == null)
		{
			m_objPribetraDeviceInfo = new PribetraDeviceInfo();
		}
	}
	
	/**
	 * The no-argument Handler binds to the looper of the creating thread, which is the main thread
	 * in onCreate, so every branch below runs there.
	 */
	private void initHandler()
	{
		m_handler =  new Handler()
		{
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				
				switch (msg.what) 
				{
					case m_messageVideoControlGONE:
					{
						// Each animation is chosen from the panel's current visibility, so it must
						// be set before the panel is hidden.
						setPlayControlAnimation();
						setProgressControlAnimation();
						
						m_layoutPlayControl.setVisibility(View.GONE);
						
						m_layoutProgressControl.setVisibility(View.GONE);
					}
					break;
					
					case m_messageDELAYOPENANDPLAY:
					{
						openRecordAndPlayRecord();
					}
					break;
	
					case MSG_RECORD_PLAYER_OPEN_FAILED:
					{
						openCameraFailed();
					}
					break;
					
					case MSG_STARTGETTIMETHREAD:
					{
						// Starts the thread built by initGetPlayTimeThread when it is not running.
						// If a drag began during the 700 ms wait, the reference is null and
						// nothing starts.
						if ((m_threadGetPlayTime != null) && (! m_threadGetPlayTime.isAlive()))
						{
							m_threadGetPlayTime.start();
						}
					}
					break;
					
					case MSG_GET_PLAYPROGRESS_TIME:
					{
						getPlayTime();
					}
					break;
					
					case MSG_OPERATE_PAUSE:
					{
						pausePlayRecord();
					}
					break;
					
					case MSG_OPERATE_STOPTRACKINGTOUCHSEEKBAR:
					{
						stopTrackingTouchPlayProgressSeekBarWork();
					}
					break;
					
					case MSG_TESTCANOPENRECORD:
					{
						testCanOpenRecord();
					}
					break;
					
					case MSG_SHOWTESTCANOPENRECORDRET:
					{
						showConnectFailedDialog();
					}
					break;

					
					case MSG_CLICKITEM_DATE:
					{
						
						m_ClickDateYear=msg.getData().getInt("CLICKYEAR");
						m_ClickDateMonth=msg.getData().getInt("CLICKMONTH");
						m_ClickDateDay=msg.getData().getInt("CLICKDAY");
						// Accepts the click only if the day matches one of the recorded days in
						// m_setCalendar by year, month and day.
						boolean mflag = false;
						for (int i=0;i< m_setCalendar.size();i++)
						{
							if (m_setCalendar.get(i).get(Calendar.YEAR) == m_ClickDateYear && 
								m_setCalendar.get(i).get(Calendar.MONTH) == Integer.valueOf(m_ClickDateMonth) &&
								m_setCalendar.get(i).get(Calendar.DATE) == m_ClickDateDay)
							{
								mflag = true;
								break;
							}
						}
						// only days that have records are switched to
						if (mflag)
						{
							// Moves the query window to the clicked day and the day after.
							// DAY_OF_MONTH + 1 rolls over through Calendar's lenient mode; for
							// example, day 31 of a 31-day month becomes day 1 of the next month.
							m_objSelCalendar.set(Calendar.YEAR, m_ClickDateYear);
							m_objSelCalendar.set(Calendar.MONTH, Integer.valueOf(m_ClickDateMonth));
							m_objSelCalendar.set(Calendar.DATE, m_ClickDateDay);
							m_objNextDayCalendar.set(Calendar.YEAR, m_ClickDateYear);
							m_objNextDayCalendar.set(Calendar.MONTH, Integer.valueOf(m_ClickDateMonth));
							m_objNextDayCalendar.set(Calendar.DAY_OF_MONTH, m_ClickDateDay+1);
							m_objNextDayCalendar.set(Calendar.HOUR_OF_DAY, m_objSelCalendar.get(Calendar.HOUR));
							m_objNextDayCalendar.set(Calendar.MINUTE, m_objSelCalendar.get(Calendar.MINUTE));
							m_objNextDayCalendar.set(Calendar.SECOND, m_objSelCalendar.get(Calendar.SECOND));
							
							// Resets the speed and its icons, then closes the current record.
							// Setting bSetContentViewForDialog makes the list dialog rebuild
							// around the new adapter.
							m_nPlayStep = PLAYSTEP_NORMAL;
							bSetContentViewForDialog = true;
							m_imbPlayPre.setImageResource(R.drawable.playback_preitem_bg);
							m_imbPlayNext.setImageResource(R.drawable.playback_nextitem_bg);
							
							stopPlayRecord();					
							// The buckets must be emptied before rebucketing; otherwise hours of
							// the previous day would merge into the same keys.
							m_hashmapRecordSecond.clear();
							
							initPlayBackItemSet(m_objTimeSegmentList);
													
							// 实例化m_adapterPlayBackItemList
							ArrayList<String> ArrayListPlayBackItem = new ArrayList<String>(m_hashmapRecordSecond.keySet());
							// Keys are zero-padded, so string order is time order; for example,
							// "09:00~10:00" sorts before "10:00~11:00".
							Collections.sort(ArrayListPlayBackItem);
							m_adapterPlayBackItemList = new PlayBackItemGridViewAdapter(PadPlayBackActivity.this, ArrayListPlayBackItem);
							m_adapterPlayBackItemList.notifyDataSetChanged();
							
							m_nSelectedItemIndex = 0;
							// A fresh bitmap is created before the redraw. With no keys, the bar
							// is drawn without spans and the hour window falls back to
							// m_objSelCalendar.
							m_bitmapProgress = 	Bitmap.createBitmap(m_nBitmapWidth, m_nBitmapHeigth, Bitmap.Config.ARGB_8888);
							
							if (ArrayListPlayBackItem.size() > 0)
							{
								setPlayProgressSeekBarDrawable(ArrayListPlayBackItem.get(m_nSelectedItemIndex).toString());
							}
							else
							{
								setPlayProgressSeekBarDrawable("");
							}
					
							// Opens the new day's record and plays it straight away.
							openRecordAndPlayRecord();
						}
						
						// disable popup window
						mPopupWindow.dismiss();
						// Hiding is rescheduled whether or not the clicked date was accepted.
						sendMessageVideoControlGONE();
					}
					break;

					default:
					{
						break;
					}
					
				}
				
			}
		};
	}
	
	/**
	 * Chooses slide-out when the panel is visible and slide-in otherwise. The caller must change
	 * the visibility right afterwards so that the animation matches.
	 */
	private void setPlayControlAnimation()
	{
		Animation slideAnim;
		if (m_layoutPlayControl.getVisibility() == View.VISIBLE)
		{
			slideAnim=AnimationUtils.loadAnimation(this, R.anim.slide_bottom_out);
		}
		else
		{
			slideAnim=AnimationUtils.loadAnimation(this, R.anim.slide_bottom_in);
		}
		m_layoutPlayControl.setAnimation(slideAnim);
	}

	/**
	 * Same rule as setPlayControlAnimation, for the top progress panel.
	 */
	private void setProgressControlAnimation()
	{
		Animation slideAnim;
		if (m_layoutProgressControl.getVisibility() == View.VISIBLE)
		{
			slideAnim=AnimationUtils.loadAnimation(this, R.anim.slide_top_out);
		}
		else
		{
			slideAnim=AnimationUtils.loadAnimation(this, R.anim.slide_top_in);
		}
		m_layoutProgressControl.setAnimation(slideAnim);
	}

	
	private void findViewsByID()
	{
		m_imvVideo = (LiveVideoImageView)findViewById(R.id.pad_playback_imv_VideoArea);
		m_layoutPlayControl = (LinearLayout)findViewById(R.id.pad_playback_layout_PlayControl);
		m_layoutProgressControl = (LinearLayout) findViewById(R.id.pad_playback_layout_ProgressControl);
		m_waitProgressBar = (ProgressBar)findViewById(R.id.pad_playback_ProgressBar_Wait);
		m_sbPlayProgress = (SeekBar) findViewById(R.id.pad_playback_sb_Time);
		m_tvTimeValue = (TextView) findViewById(R.id.pad_playback_tv_TimeValue);
		m_tvEndTime = (TextView) findViewById(R.id.pad_playback_tv_EndTimeValue);
		m_imbStartPausePlay = (PribetraBaseImageButton) findViewById(R.id.pad_playback_imb_StartPause);
		m_imbPlayPre = (PribetraBaseImageButton) findViewById(R.id.pad_playback_imb_Pre);
		m_imbPlayNext = (PribetraBaseImageButton) findViewById(R.id.pad_playback_imb_Next);
		m_imbPlayMode = (PribetraBaseImageButton) findViewById(R.id.pad_playback_imb_OnlyPlayIFrame);
		m_imbShowList = (PribetraBaseImageButton) findViewById(R.id.pad_playback_imb_ItemList);
		m_imbShowCalender = (ImageButton) findViewById(R.id.pad_playback_imb_showcalendar);
		m_imbScreenCapture = (PribetraBaseImageButton) findViewById(R.id.pad_playback_imb_ScreenCapture);
	}
	
	/**
	 * Gives the manager the video view and starts in the all-frames mode.
	 */
	private void initRecordPlayBackManager()
	{
		m_objRecordPlayBackManager = new RecordPlayBackManager();
		m_objRecordPlayBackManager.setImageView(m_imvVideo);
		m_nPlayMode = PLAYMODE_ALL_FRAME;
	}
	
	private void showWaitProgressBar(int nParam)
	{
		m_waitProgressBar.setVisibility(nParam);
	}
	
	/**
	 * Turns the day held in m_ClickCalendar into the query window and the hour buckets, then draws
	 * the first hour. m_objSelCalendar keeps midnight of that day. m_objNextDayCalendar takes the
	 * next day with m_ClickCalendar's time of day.
	 */
	private void setViewsValue()
	{
		m_objSelCalendar.set(Calendar.HOUR_OF_DAY, 0);
		m_objSelCalendar.set(Calendar.MINUTE, 0);
		m_objSelCalendar.set(Calendar.SECOND, 0);
	
		int year = m_ClickCalendar.get(Calendar.YEAR);
		int month = m_ClickCalendar.get(Calendar.MONTH);
		int date = m_ClickCalendar.get(Calendar.DATE);
		int hour = m_ClickCalendar.get(Calendar.HOUR_OF_DAY);
		int mintue = m_ClickCalendar.get(Calendar.MINUTE);
		int second = m_ClickCalendar.get(Calendar.SECOND);	
		
		m_objSelCalendar.set(Calendar.YEAR, year);
		m_objSelCalendar.set(Calendar.MONTH, Integer.valueOf(month));
		m_objSelCalendar.set(Calendar.DATE, date);

		m_objNextDayCalendar.set(Calendar.YEAR, year);
		m_objNextDayCalendar.set(Calendar.MONTH, Integer.valueOf(month));
		m_objNextDayCalendar.set(Calendar.DAY_OF_MONTH, date+1);
		m_objNextDayCalendar.set(Calendar.HOUR_OF_DAY, hour);
		m_objNextDayCalendar.set(Calendar.MINUTE, mintue);
		m_objNextDayCalendar.set(Calendar.SECOND, second);
		
		initPlayBackItemSet(m_objTimeSegmentList);
		
		// 实例化m_adapterPlayBackItemList
		ArrayList<String> ArrayListPlayBackItem = new ArrayList<String>(m_hashmapRecordSecond.keySet());
		Collections.sort(ArrayListPlayBackItem);
		m_adapterPlayBackItemList = new PlayBackItemGridViewAdapter(PadPlayBackActivity.this, ArrayListPlayBackItem);
		
		// Display always starts at the earliest hour bucket.
		m_nSelectedItemIndex = 0;
		m_bitmapProgress = 	Bitmap.createBitmap(m_nBitmapWidth, m_nBitmapHeigth, Bitmap.Config.ARGB_8888);
		
		if (ArrayListPlayBackItem.size() > 0)
		{
			setPlayProgressSeekBarDrawable(ArrayListPlayBackItem.get(m_nSelectedItemIndex).toString());
		}
		else
		{
			setPlayProgressSeekBarDrawable("");
		}
	}
		
	private void openCameraFailed()
	{
		showConnectFailedDialog();
	}
	
	/**
	 * Shown both when the first open fails and when a reopen fails after a player error.
	 */
	private void showConnectFailedDialog()
	{
		CommonUIControl.showMessageDialog(this, R.string.TK_Failed, true, R.string.TK_NoteOpenRecordFail, 
				R.string.TK_Continue);
	}

	/**
	 * Sets the one-hour window from the given time and shows both of its ends; for example,
	 * 14:00:00 gives the labels 14:00:00 and 15:00:00. For 23:00:00 the end label is written as
	 * "24:00:00", because the lenient Calendar rolls hour 24 into the next day and would format it
	 * as 00:00:00.
	 */
	private void setPlayProgressTextValue(Calendar CalendarParam)
	{
		int nYear = CalendarParam.get(Calendar.YEAR);
    	int nMonth = CalendarParam.get(Calendar.MONTH);
    	int nDate = CalendarParam.get(Calendar.DATE);
    	
    	int nHour = CalendarParam.get(Calendar.HOUR_OF_DAY);
    	int nMinute = CalendarParam.get(Calendar.MINUTE);
    	int nSecond = CalendarParam.get(Calendar.SECOND);
    	
    	m_objStartCalendar.set(Calendar.YEAR, nYear);
		m_objStartCalendar.set(Calendar.MONTH, nMonth);
		m_objStartCalendar.set(Calendar.DATE, nDate);
  	
		m_objStartCalendar.set(Calendar.HOUR_OF_DAY, nHour);
		m_objStartCalendar.set(Calendar.MINUTE, nMinute);
		m_objStartCalendar.set(Calendar.SECOND, nSecond);
    	
    	m_objEndCalendar.set(Calendar.YEAR, nYear);
		m_objEndCalendar.set(Calendar.MONTH, nMonth);
		m_objEndCalendar.set(Calendar.DATE, nDate);
  	
		m_objEndCalendar.set(Calendar.HOUR_OF_DAY, nHour + 1);
		m_objEndCalendar.set(Calendar.MINUTE, nMinute);
		m_objEndCalendar.set(Calendar.SECOND, nSecond);
    	
    	m_tvTimeValue.setText(getStringTime(m_objStartCalendar));
    	if (nHour + 1 == 24)
    	{
    		m_tvEndTime.setText("24:00:00");
    	}
    	else
    	{
    		m_tvEndTime.setText(getStringTime(m_objEndCalendar));
    	}
	}
		
	/**
	 * Makes the seek bar span the bitmap width and redraws the background for the hour strKey. It
	 * installs that bitmap as both the progress and the indeterminate drawable, with the thumb on
	 * top. An empty or unknown key gives a bar with no recorded spans.
	 */
	private void setPlayProgressSeekBarDrawable(String strKey)
	{
		m_sbPlayProgress.setMax(m_nBitmapWidth);
		m_bitmapProgress = createTimeSeekBarBgBitmap(strKey);
		if (m_bitmapProgress != null)
		{
			BitmapDrawable drawableBitmapProgress = new BitmapDrawable(m_bitmapProgress);
			m_sbPlayProgress.setIndeterminateDrawable(drawableBitmapProgress);
			m_sbPlayProgress.setProgressDrawable(drawableBitmapProgress);
			
			m_sbPlayProgress.setThumb(this.getResources().getDrawable(R.drawable.playback_seekbarthumb_bg));
		}
	}
	
	/**
	 * Formats with the default locale and time zone as year-month-day.
	 */
	public String getStringDate(Calendar calendarParam)
	{
		Date date = calendarParam.getTime();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		return dateFormat.format(date);
	}
	
	public String getStringTime(Calendar CalendarParam)
	{
		Date date = CalendarParam.getTime();
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
		return dateFormat.format(date);
	}

	
	/**
	 * Most listeners first cancel the pending hide and then reschedule it, so touching the
	 * controls keeps them on screen for another 5 seconds.
	 */
	private void setViewsListener()
	{
		m_layoutPlayControl.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) 
			{
				removeMessageVideoControlGONE();
				sendMessageVideoControlGONE();
			}
			
		});
		
		// PopupWindow
				m_imbShowCalender.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						removeMessageVideoControlGONE();
						{
							// Each click builds a new calendar view from the recorded days and the
							// current day. Date clicks in it come back as MSG_CLICKITEM_DATE. A
							// second click on the button closes the popup instead.
							CalendarGenerate calendar = new CalendarGenerate(PadPlayBackActivity.this,m_setCalendar,m_ClickCalendar);
							calendar.setDateClickHandler(m_handler);
							 // if popupWindow is already show
				            if (!mPopupWindow.isShowing()) {
				                // set contentView
				                mPopupWindow = new PopupWindow(calendar.generateContentView(), LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				                // set the popupWindow can touch outside
				                mPopupWindow.setOutsideTouchable(true);
				                // set Animation
				                mPopupWindow.setAnimationStyle(R.style.calendarEnterExitStyle);
				                // set the layout of popupWindow
				                mPopupWindow.showAtLocation((View) findViewById(R.id.pad_playback_relativeLayout),
				               		      Gravity.RIGHT | Gravity.TOP, 0,50);
				            }else
				            {
				            	mPopupWindow.dismiss();
				            }

						}

					}

				});
		
		m_layoutProgressControl.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) 
			{
				removeMessageVideoControlGONE();
				sendMessageVideoControlGONE();
			}
			
		});
		
		m_imvVideo.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) 
			{
				// Tapping the video toggles the panels and also closes the calendar popup.
				removeMessageVideoControlGONE();
				setVideoControlVisibility();
				if (mPopupWindow != null)
				{
					mPopupWindow.dismiss();
				}
			}
			
		});
		
		m_imbStartPausePlay.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) 
			{
				removeMessageVideoControlGONE();
				// Three cases. While playing, it pauses through the Handler. While stopped, it
				// reopens after a 1 second delay behind the spinner. While paused, it resumes at
				// once, because the record is still open.
				if (m_nPlayStateFlag == PLAYSTATE_PLAYING)
				{
					m_handler.sendEmptyMessage(MSG_OPERATE_PAUSE);
				}
				else
				{
					m_nPlayStep = PLAYSTEP_NORMAL;
					
					if (m_nPlayStateFlag == PLAYSTATE_STOPPED)
					{
						showWaitProgressBar(View.VISIBLE);
						m_handler.sendEmptyMessageDelayed(m_messageDELAYOPENANDPLAY, 1000);
					}
					else
					{
						openRecordAndPlayRecord();
					}
					
					sendMessageVideoControlGONE();
				}
			}
			
		});
		
		m_imbPlayPre.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) 
			{	
				removeMessageVideoControlGONE();
				// Acts only while playing. The first press switches to fast backward and shows the
				// pressed icon, and a second press returns to normal speed. Coming from fast
				// forward also resets that button's icon. The manager is paused before each speed
				// change.
				if (m_nPlayStateFlag == PLAYSTATE_PLAYING)
				{
					if (m_nPlayStep != PLAYSTEP_BACK)
					{
						if (m_nPlayStep == PLAYSTEP_FAST)
						{
							m_imbPlayNext.setImageResource(R.drawable.playback_nextitem_bg);
						}
						
						m_nPlayStep = PLAYSTEP_BACK;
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
		
		m_imbPlayNext.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) 
			{
				removeMessageVideoControlGONE();
				// Mirror of the previous button: toggles fast forward while playing and resets the
				// backward icon if that mode was active.
				if (m_nPlayStateFlag == PLAYSTATE_PLAYING)
				{
					if (m_nPlayStep != PLAYSTEP_FAST)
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
				// The release work runs 50 ms later, through the Handler on the main thread.
				m_handler.sendEmptyMessageDelayed(MSG_OPERATE_STOPTRACKINGTOUCHSEEKBAR, 50);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) 
			{
				removeMessageVideoControlGONE();
				// A drag that starts during playback pauses and sets NEEDLOCATETIMEPLAY. Dropping
				// the thread reference, and leaving the PLAYING state, lets the polling loop end
				// at its next check.
				if (m_nPlayStateFlag == PLAYSTATE_PLAYING)
				{
					m_nPlayStateFlag = PLAYSTATE_NEEDLOCATETIMEPLAY;
					m_objRecordPlayBackManager.pause();
					showWaitProgressBar(View.VISIBLE);
					if (m_threadGetPlayTime != null)
					{
						m_threadGetPlayTime = null;
					}
				}
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) 
			{
				// Only user drags update the label here. Example: with window 14:00:00 and
				// progress 1830, 50400 + 1830 = 52230 seconds, shown as 14:30:30. With window
				// 23:00:00 and progress 3600 the total is 86400, hour 24, shown as "24:00:00".
				if (fromUser)
				{
					final int MULTIFACTOR = 60;
	            	int nHour = m_objStartCalendar.get(Calendar.HOUR_OF_DAY);
	            	int nMinute = m_objStartCalendar.get(Calendar.MINUTE);
	            	int nSecond = m_objStartCalendar.get(Calendar.SECOND);
	            	
	            	int nTimeValue = nHour * MULTIFACTOR * MULTIFACTOR;
	            	nTimeValue = nTimeValue + m_nTimeRange * progress / m_nBitmapWidth;
            		nTimeValue = nTimeValue + nMinute * MULTIFACTOR + nSecond;
            		nHour = nTimeValue / (MULTIFACTOR * MULTIFACTOR);
					nMinute = (nTimeValue % (MULTIFACTOR * MULTIFACTOR)) / MULTIFACTOR;
            		nSecond =  (nTimeValue % (MULTIFACTOR * MULTIFACTOR)) % MULTIFACTOR;
            		if (nHour == 24)
            		{
            			m_tvTimeValue.setText("24:00:00");
            		}
            		else
            		{
            			m_tvTimeValue.setText(formatText(nHour) 
	        					+ ":" + formatText(nMinute)
	        					+ ":" + formatText(nSecond));
            		}
        			
				}
			}
			
		});
		
		
		
		m_imbShowList.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) 
			{
				removeMessageVideoControlGONE();
				showPlayItemList(PadPlayBackActivity.this);	
				bSetContentViewForDialog = false;// 显示列表后，下次再次显示的时候就不setContentView了
				// Opening the list also closes the calendar popup.
				if(mPopupWindow.isShowing())
					mPopupWindow.dismiss();
			}
			
		});
		
		m_imbPlayMode.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) 
			{
				removeMessageVideoControlGONE();
				// The mode and its icon change only when the manager returns 0. Any other return
				// keeps the current mode and shows a toast.
				if (m_nPlayMode == PLAYMODE_ALL_FRAME)
				{
					int nRet = m_objRecordPlayBackManager.setOnlyPlayIFrame(true);
					if (nRet == 0)
					{
						m_nPlayMode = PLAYMODE_ONLY_I_FRAME;
						m_imbPlayMode.setImageResource(R.drawable.onlyplayiframe_bg);
					}
					else
					{
						Toast.makeText(PadPlayBackActivity.this, R.string.TK_NoteOnlyIFrameError, 
								Toast.LENGTH_SHORT).show();
					}
				}
				else
				{
					int nRet = m_objRecordPlayBackManager.setOnlyPlayIFrame(false);
					if (nRet == 0)
					{
						m_nPlayMode = PLAYMODE_ALL_FRAME;
						m_imbPlayMode.setImageResource(R.drawable.playallframe_bg);
					}
					else
					{
						Toast.makeText(PadPlayBackActivity.this, R.string.TK_NoteExitIFramefail, 
								Toast.LENGTH_SHORT).show();
					}
				}
				
				sendMessageVideoControlGONE();
			}
			
		});
		
		m_imbScreenCapture.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) 
			{
				removeMessageVideoControlGONE();
				// Nothing is captured while stopped, or when the manager has no current frame
				// bitmap.
				if (m_nPlayStateFlag == PLAYSTATE_STOPPED)
				{
					return;
				}
				final Animation animShow = AnimationUtils.loadAnimation(PadPlayBackActivity.this, 
						R.anim.captureimageanim);
				Bitmap bitmapScreenShot = m_objRecordPlayBackManager.getVideoBitmap();
				if (bitmapScreenShot == null)
				{
					return;
				}
        		String strImageName = "IMG_" + 
        				CommonFunctions.getCurrentTimeString() + ".jpg";
				
				// test storagecard is available
    			String stateString = Environment.getExternalStorageState();
    			// Saving needs mounted external storage. Otherwise the memory card message dialog
    			// is shown and nothing is written.
    			if(stateString.equals(Environment.MEDIA_MOUNTED)) 
    			{
    				// store file into target directory
    				String strSaveFileName = createStorageCatalogue() + strImageName;
    				boolean bRet = CommonFunctions.saveCaptureImage(
    						bitmapScreenShot, 
    						strSaveFileName);
            		if (! bRet)
            		{
            			CommonUIControl.ShowInfoByToast(PadPlayBackActivity.this, 
            					R.string.TK_CaptureImageFail, Toast.LENGTH_SHORT);
            		}
            		else
            		{     
            			// scan file to ensure play it in galery
            			PadPlayBackActivity.this.getBaseContext().sendBroadcast(
            					new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, 
    							Uri.fromFile(new File(strSaveFileName))));
            			// show catpure animation
            			m_imvVideo.startAnimation(animShow);
            		}
    			}
    			else 
    			{
    				CommonUIControl.showMessageDialog(PadPlayBackActivity.this,  
    						R.string.TK_Failed, true, R.string.TK_NoteInsertMemoryCard,
    						R.string.TK_Continue);
    			}
			}
			
		});
		
	}
	
	/**
	 * Runs 50 ms after the user releases the seek bar. With no buckets, it only reschedules the
	 * hide. If playback was not running during the drag, it only marks a pending seek for the next
	 * play. Otherwise it opens the record if needed, locates to the chosen second and resumes at
	 * the current speed. A failed open sets STOPPED and posts the failure message.
	 */
	private void stopTrackingTouchPlayProgressSeekBarWork()
	{
		if (m_hashmapRecordSecond.size() == 0)
		{
			sendMessageVideoControlGONE();
		}
		else if (m_nPlayStateFlag != PLAYSTATE_NEEDLOCATETIMEPLAY)
		{
			m_bNeedLocalTimePlay = true;
		}
		else 
		{
			// open record
			if (! m_bOpened)
			{
				int nReturn = openRecord();
				if (nReturn != 0)
				{
					showWaitProgressBar(View.GONE);
					m_nPlayStateFlag = PLAYSTATE_STOPPED;
					m_handler.sendEmptyMessage(MSG_RECORD_PLAYER_OPEN_FAILED);
					sendMessageVideoControlGONE();
					return;
				}
				m_bOpened = true;
				if (m_nPlayMode == PLAYMODE_ALL_FRAME)
				{
					m_objRecordPlayBackManager.setOnlyPlayIFrame(false);
				}
				else
				{
					m_objRecordPlayBackManager.setOnlyPlayIFrame(true);
				}
			}
			
			
			// The target is the window start plus the progress in seconds, and the month is sent
			// one-based, so Calendar.MONTH 0 is sent as 1. Example: window 09:00:00 and progress
			// 600 give 32400 + 600 = 33000 seconds, which is 09:10:00.
			int nYear = m_objStartCalendar.get(Calendar.YEAR);
	    	int nMonth = m_objStartCalendar.get(Calendar.MONTH);
	    	int nDate = m_objStartCalendar.get(Calendar.DATE);
			
			final int MULTIFACTOR = 60;
        	int nHour = m_objStartCalendar.get(Calendar.HOUR_OF_DAY);
        	int nMinute = m_objStartCalendar.get(Calendar.MINUTE);
        	int nSecond = m_objStartCalendar.get(Calendar.SECOND);
        	
        	int nTimeValue = nHour * MULTIFACTOR * MULTIFACTOR;
        	nTimeValue = nTimeValue + m_nTimeRange * m_sbPlayProgress.getProgress() / m_nBitmapWidth;
    		nTimeValue = nTimeValue + nMinute * MULTIFACTOR + nSecond;
    		nHour = nTimeValue / (MULTIFACTOR * MULTIFACTOR);
			nMinute = (nTimeValue % (MULTIFACTOR * MULTIFACTOR)) / MULTIFACTOR;
    		nSecond =  (nTimeValue % (MULTIFACTOR * MULTIFACTOR)) % MULTIFACTOR;
    		
			TimeStruct objTimeStruct = new TimeStruct();
			objTimeStruct.setYear(nYear);
			objTimeStruct.setMonth(nMonth + 1);
			objTimeStruct.setDay(nDate);
			
			objTimeStruct.setHour(nHour);
			objTimeStruct.setMinute(nMinute);
			objTimeStruct.setSecond(nSecond);
				
			m_objRecordPlayBackManager.locate(objTimeStruct);
			if (m_nPlayStateFlag == PLAYSTATE_NEEDLOCATETIMEPLAY)
			{
				if (m_nPlayStep == PLAYSTEP_BACK)
				{
					m_objRecordPlayBackManager.fastBack();
				}
				else if (m_nPlayStep == PLAYSTEP_FAST)
				{
					m_objRecordPlayBackManager.fastPlay();
				}
				else
				{
					m_objRecordPlayBackManager.play();
				}
				// The drag ended the old polling loop, so a new thread is created here and started
				// 700 ms later by MSG_STARTGETTIMETHREAD.
				initGetPlayTimeThread();
				m_nPlayStateFlag = PLAYSTATE_PLAYING;
				m_handler.sendEmptyMessageDelayed(MSG_STARTGETTIMETHREAD, 700);
				showWaitProgressBar(View.GONE);
			}
			
			sendMessageVideoControlGONE();
		}
	}
	
	/**
	 * Toggles both panels from their current visibility and chooses whether to schedule the hide.
	 * When both panels are hidden, both are shown and the 5 second hide is scheduled. When both
	 * are visible, both are hidden and nothing is scheduled. If the item list dialog is open, it
	 * is closed and nothing is scheduled here, because its dismiss listener schedules the hide.
	 */
	private void setVideoControlVisibility()
	{
		setPlayControlAnimation();
		setProgressControlAnimation();
		
		boolean bCanSendMessage = true;
		if (m_layoutPlayControl.getVisibility() == View.VISIBLE)
		{
			m_layoutPlayControl.setVisibility(View.GONE);
			bCanSendMessage = false;
		}
		else
		{
			m_layoutPlayControl.setVisibility(View.VISIBLE);
		}
		
		if (m_layoutProgressControl.getVisibility() == View.VISIBLE)
		{
			m_layoutProgressControl.setVisibility(View.GONE);
		}
		else
		{
			bCanSendMessage = true;
			m_layoutProgressControl.setVisibility(View.VISIBLE);
		}
		
		if (m_dialogPlayBackItemList != null && m_dialogPlayBackItemList.isShowing())
		{
			m_dialogPlayBackItemList.dismiss();
			bCanSendMessage = false;
		}
		
		if (bCanSendMessage)
		{
			sendMessageVideoControlGONE();
		}
	}
		
	/**
	 * Opens the selected day's record once. If the open fails, it hides the spinner, sets STOPPED
	 * and posts the failure message without playing. A pending seek is applied before play, using
	 * the same arithmetic as the seek bar release. Then the state becomes PLAYING, the polling
	 * thread starts 700 ms later and the button shows the pause icon.
	 */
	private void openRecordAndPlayRecord()
	{
		if (! m_bOpened)
		{
			int nReturn = openRecord();
			if (nReturn != 0)
			{
				showWaitProgressBar(View.GONE);
				m_nPlayStateFlag = PLAYSTATE_STOPPED;
				m_handler.sendEmptyMessage(MSG_RECORD_PLAYER_OPEN_FAILED);
				return;
			}
			m_bOpened = true;
			// A newly opened session gets the current frame mode, so the all-frames/only-I-frame
			// choice survives a reopen.
			if (m_nPlayMode == PLAYMODE_ALL_FRAME)
			{
				m_objRecordPlayBackManager.setOnlyPlayIFrame(false);
			}
			else
			{
				m_objRecordPlayBackManager.setOnlyPlayIFrame(true);
			}
		}
		
		if (m_bNeedLocalTimePlay)
		{
			int nYear = m_objStartCalendar.get(Calendar.YEAR);
	    	int nMonth = m_objStartCalendar.get(Calendar.MONTH);
	    	int nDate = m_objStartCalendar.get(Calendar.DATE);
			
			final int MULTIFACTOR = 60;
        	int nHour = m_objStartCalendar.get(Calendar.HOUR_OF_DAY);
        	int nMinute = m_objStartCalendar.get(Calendar.MINUTE);
        	int nSecond = m_objStartCalendar.get(Calendar.SECOND);
        	
        	int nTimeValue = nHour * MULTIFACTOR * MULTIFACTOR;
        	nTimeValue = nTimeValue + m_nTimeRange * m_sbPlayProgress.getProgress() / m_nBitmapWidth;
    		nTimeValue = nTimeValue + nMinute * MULTIFACTOR + nSecond;
    		nHour = nTimeValue / (MULTIFACTOR * MULTIFACTOR);
			nMinute = (nTimeValue % (MULTIFACTOR * MULTIFACTOR)) / MULTIFACTOR;
    		nSecond =  (nTimeValue % (MULTIFACTOR * MULTIFACTOR)) % MULTIFACTOR;
    		
			TimeStruct objTimeStruct = new TimeStruct();
			objTimeStruct.setYear(nYear);
			objTimeStruct.setMonth(nMonth + 1);
			objTimeStruct.setDay(nDate);
			
			objTimeStruct.setHour(nHour);
			objTimeStruct.setMinute(nMinute);
			objTimeStruct.setSecond(nSecond);
				
			m_objRecordPlayBackManager.locate(objTimeStruct);	
			m_bNeedLocalTimePlay = false;
		}
		
		m_objRecordPlayBackManager.play();
		initGetPlayTimeThread();
			
		m_nPlayStateFlag = PLAYSTATE_PLAYING;
		m_handler.sendEmptyMessageDelayed(MSG_STARTGETTIMETHREAD, 700);
		
		showWaitProgressBar(View.GONE);
		m_imbStartPausePlay.setImageResource(R.drawable.playback_pause_bg);
	}
	
	/**
	 * Builds the open request from the device and camera ids and the window from m_objSelCalendar
	 * to m_objNextDayCalendar, with months made one-based. It returns the manager's code, and
	 * every caller treats 0 as success.
	 */
	private int openRecord() 
	{
		RecordInfo objRecordInfo = new RecordInfo();
		
		objRecordInfo.setDeviceId(m_objPribetraDeviceInfo.getDeviceID());
		
		objRecordInfo.setCameraId(m_objPribetraDeviceInfo.getCameraID());
		
		objRecordInfo.setBeginTime(m_objSelCalendar.get(Calendar.YEAR), 
				m_objSelCalendar.get(Calendar.MONTH) + 1, 
				m_objSelCalendar.get(Calendar.DATE),
				m_objSelCalendar.get(Calendar.HOUR_OF_DAY),
				m_objSelCalendar.get(Calendar.MINUTE),
				m_objSelCalendar.get(Calendar.SECOND));
		
		objRecordInfo.setEndTime(m_objNextDayCalendar.get(Calendar.YEAR), 
				m_objNextDayCalendar.get(Calendar.MONTH) + 1, 
				m_objNextDayCalendar.get(Calendar.DATE),
				m_objNextDayCalendar.get(Calendar.HOUR_OF_DAY),
				m_objNextDayCalendar.get(Calendar.MINUTE),
				m_objNextDayCalendar.get(Calendar.SECOND));
		
		return m_objRecordPlayBackManager.open(m_objPribetraDeviceInfo, objRecordInfo);
	}
	
	/**
	 * Each turn of the loop posts a time request and sleeps for one second. An interrupt is caught
	 * and the loop keeps going while the state is still PLAYING, so the loop ends only when the
	 * state changes.
	 */
	private void initGetPlayTimeThread()
	{
		m_threadGetPlayTime = new Thread(new Runnable()
		{
			public void run() 
			{
				while (m_nPlayStateFlag == PLAYSTATE_PLAYING)
				{
					try 
					{
						m_handler.sendEmptyMessage(MSG_GET_PLAYPROGRESS_TIME);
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
	
	private void sendMessageVideoControlGONE()
	{
		// Hides the panels after 5 seconds unless removeMessageVideoControlGONE runs first.
		m_handler.sendEmptyMessageDelayed(m_messageVideoControlGONE, 5000);
	}
	
	private void removeMessageVideoControlGONE()
	{
		m_handler.removeMessages(m_messageVideoControlGONE);
	}
	
	/**
	 * Runs once a second on the main thread while playing. It turns the manager's current time
	 * into seek bar progress relative to the hour window and updates the label and the bar. It
	 * then checks the player status and the hour edges, according to the current speed.
	 */
	private void getPlayTime()
	{
		TimeStruct timeStructResult = m_objRecordPlayBackManager.getTime();
		if (timeStructResult != null)
		{
			Calendar calendarPlay = Calendar.getInstance();
			calendarPlay.set(timeStructResult.getYear(), 
					timeStructResult.getMonth() - 1, 
					timeStructResult.getDay(), 
					timeStructResult.getHour(), 
					timeStructResult.getMinute(), 
					timeStructResult.getSecond());
			
			// Example: a played time of 14:12:05 in window 14:00:00 gives 51125 − 50400 = 725
			// seconds. Width equals range, so the progress is 725.
			int nProgressPlay =  (timeStructResult.getHour() * 60 * 60 
				+ timeStructResult.getMinute()* 60 
				+ timeStructResult.getSecond()) 
				- (m_objStartCalendar.get(Calendar.HOUR_OF_DAY) * 60 * 60
					+ m_objStartCalendar.get(Calendar.MINUTE) * 60
					+ m_objStartCalendar.get(Calendar.SECOND));
			
			nProgressPlay = nProgressPlay * m_nBitmapWidth / m_nTimeRange;
			
			Date date = m_objStartCalendar.getTime();
			Date dateEnd = m_objEndCalendar.getTime();

			// 时间显示
			Date curDay= calendarPlay.getTime();
			// Before the window start, the label is pinned to the start and the bar is left
			// unchanged. In the last bucket, reaching the window end shows 24:00:00 and full
			// progress only when that end also equals m_objNextDayCalendar's time. Times past the
			// end leave the display unchanged.
			if (curDay.before(date) )
			{
				m_tvTimeValue.setText(getStringTime(m_objStartCalendar));
			}
			else if (m_nSelectedItemIndex == (m_adapterPlayBackItemList.getCount() - 1))
			{
				if (equalsDate(curDay,dateEnd))
				{
					if (equalsDate(m_objNextDayCalendar.getTime(),dateEnd))
					{
						m_tvTimeValue.setText("24:00:00");
						m_sbPlayProgress.setProgress(m_sbPlayProgress.getMax());
					}	
				}
				else if (curDay.before(dateEnd))
				{	
					m_tvTimeValue.setText(getTimeFromTimeStruct(timeStructResult));
					m_sbPlayProgress.setProgress(nProgressPlay);
				}
				
			}
			else
			{
				m_tvTimeValue.setText(getTimeFromTimeStruct(timeStructResult));
				m_sbPlayProgress.setProgress(nProgressPlay);
			}
			
			// At normal speed, a nonzero player status pauses and posts a reopen test. Reaching or
			// passing the window end moves to the next bucket, or pauses when the current bucket
			// is the last one.
			if (m_nPlayStep == PLAYSTEP_NORMAL)
	        {
				if (m_objRecordPlayBackManager.getStatus() != 0)
				{
					pausePlayRecord();
					m_handler.sendEmptyMessage(MSG_TESTCANOPENRECORD);
				}else
					if (equalsDate(curDay,dateEnd))
					{
						if (m_nSelectedItemIndex == (m_adapterPlayBackItemList.getCount() - 1))
						{
							
							pausePlayRecord();
						}
						else
						{
							// Moves to the next bucket: it is selected in the list and the bitmap
							// is redrawn. The redraw also moves m_objStartCalendar to that hour
							// and puts the progress at its first recorded second.
							m_nSelectedItemIndex++;
							m_adapterPlayBackItemList.setSelectItem(m_nSelectedItemIndex);
							m_adapterPlayBackItemList.notifyDataSetChanged();
							
							m_bitmapProgress = createTimeSeekBarBgBitmap(m_adapterPlayBackItemList.getItem(m_nSelectedItemIndex).toString());
							if (m_bitmapProgress != null)
							{
							}
						}
					}
				    else if (curDay.after(dateEnd))
				    {
				    		if (m_nSelectedItemIndex == (m_adapterPlayBackItemList.getCount() - 1))
				    		{
				    			pausePlayRecord();
				    		}
				    		else
				    		{
				    			m_nSelectedItemIndex++;
				    			m_adapterPlayBackItemList.setSelectItem(m_nSelectedItemIndex);
				    			m_adapterPlayBackItemList.notifyDataSetChanged();
				    			
				    			m_bitmapProgress = createTimeSeekBarBgBitmap(m_adapterPlayBackItemList.getItem(m_nSelectedItemIndex).toString());
								if (m_bitmapProgress != null)
								{
								}
				    		}
				     }
				
	        }
			else if (m_nPlayStep == PLAYSTEP_BACK)
	        {
				// When stepping backward, only status -752 pauses and posts a reopen test; other
				// nonzero codes are ignored. Reaching or going before the window start moves to
				// the previous bucket, whose redraw puts the progress at its last recorded second.
				// In the first bucket, playback pauses instead.
				int nStatus = m_objRecordPlayBackManager.getStatus();
				if (nStatus != 0)
				{
					switch (nStatus)
					{
					case -752:
					{
						pausePlayRecord();
						m_handler.sendEmptyMessage(MSG_TESTCANOPENRECORD);
					}
					break;
					
					default:
					break;
					}
				}else
					if (equalsDate(curDay,date))
					{
						if (m_nSelectedItemIndex == 0)
							pausePlayRecord();
						else
						{
							m_nSelectedItemIndex--;
							m_adapterPlayBackItemList.setSelectItem(m_nSelectedItemIndex);
							m_adapterPlayBackItemList.notifyDataSetChanged();
							m_bitmapProgress = createTimeSeekBarBgBitmap(m_adapterPlayBackItemList.getItem(m_nSelectedItemIndex).toString());
							if (m_bitmapProgress != null)
							{
							}
						}
					}
					else if (curDay.before(date))
				    {
					    	if (m_nSelectedItemIndex == 0)
					    		pausePlayRecord();
					    	else
					    	{
					    		m_nSelectedItemIndex--;
								m_adapterPlayBackItemList.setSelectItem(m_nSelectedItemIndex);	
								m_adapterPlayBackItemList.notifyDataSetChanged();
								
								m_bitmapProgress = createTimeSeekBarBgBitmap(m_adapterPlayBackItemList.getItem(m_nSelectedItemIndex).toString());
								if (m_bitmapProgress != null)
								{
								}
					    	}
				    }
	        }
			else if (m_nPlayStep == PLAYSTEP_FAST)
			{
				// Fast forward follows the normal-speed rules, except that only status -726 pauses
				// and posts a reopen test.
				int nStatus = m_objRecordPlayBackManager.getStatus();
				if (nStatus != 0)
				{
					switch (nStatus)
					{
					case -726:
					{
						pausePlayRecord();
						m_handler.sendEmptyMessage(MSG_TESTCANOPENRECORD);
					}
					break;
					
					default:
					break;
					}
				}
			
				else if (equalsDate(curDay,dateEnd))
				{
					if (m_nSelectedItemIndex == (m_adapterPlayBackItemList.getCount() - 1))
					{
						
						pausePlayRecord();
					}
					else
					{
						m_nSelectedItemIndex++;
						m_adapterPlayBackItemList.setSelectItem(m_nSelectedItemIndex);
						m_adapterPlayBackItemList.notifyDataSetChanged();
						
						m_bitmapProgress = createTimeSeekBarBgBitmap(m_adapterPlayBackItemList.getItem(m_nSelectedItemIndex).toString());
						if (m_bitmapProgress != null)
						{
						}
					}
				}
			    else if (curDay.after(dateEnd))
			    {
			    		if (m_nSelectedItemIndex == (m_adapterPlayBackItemList.getCount() - 1))
			    		{
			    			pausePlayRecord();
			    		}
			    		else
			    		{
			    			m_nSelectedItemIndex++;
			    			m_adapterPlayBackItemList.setSelectItem(m_nSelectedItemIndex);
			    			m_adapterPlayBackItemList.notifyDataSetChanged();
			    			
			    			m_bitmapProgress = createTimeSeekBarBgBitmap(m_adapterPlayBackItemList.getItem(m_nSelectedItemIndex).toString());
							if (m_bitmapProgress != null)
							{
							}
			    		}
			     }
			}
		}
	}
	
	/**
	 * Reopens the same window after a player error. On success, the session stays paused for the
	 * user to resume. On failure, it shows the dialog, closes the record and marks a pending seek,
	 * so the next play starts at the bar position.
	 */
	private void testCanOpenRecord()
	{
		int nReturn = openRecord();
		if (nReturn != 0)
		{
			m_handler.sendEmptyMessage(MSG_SHOWTESTCANOPENRECORDRET);
			stopPlayRecord();
			m_bNeedLocalTimePlay = true;
		}
	}
	
	/**
	 * Compares two Dates field by field down to the second in the default time zone, ignoring
	 * milliseconds, so 14:59:59.200 and 14:59:59.900 match. The one-second poll relies on this to
	 * detect landing exactly on a window edge.
	 */
	public static boolean equalsDate(Date date1, Date date2)
	{
		return date1.getYear() == date2.getYear()
				&& date1.getMonth() == date2.getMonth()
				&& date1.getDate() == date2.getDate()
				&& date1.getHours() == date2.getHours()
				&& date1.getMinutes() == date2.getMinutes()
				&& date1.getSeconds() == date2.getSeconds();
	}
	
	/**
	 * A null time gives a blank placeholder. Otherwise the result is the zero-padded time, as in
	 * 07:05:09.
	 */
	private String getTimeFromTimeStruct(TimeStruct timeStruct)
	{
		if (timeStruct == null)
		{
			return "  :  :  ";
		}
		
		String strTimeFromTimeStruct = formatText(timeStruct.getHour()) 
		+ ":" + formatText(timeStruct.getMinute()) 
		+ ":" + formatText(timeStruct.getSecond());
		
		return strTimeFromTimeStruct;
	}
	
	/**
	 * Closes the session. It clears m_bOpened so the next play reopens, resets the speed and its
	 * icon, sets STOPPED so the polling loop ends, and shows the play icon.
	 */
	private void stopPlayRecord()
	{
		m_bOpened = false;
		if (m_nPlayStep == PLAYSTEP_BACK)
		{
			m_imbPlayPre.setImageResource(R.drawable.playback_preitem_bg);
		}
		else if (m_nPlayStep == PLAYSTEP_FAST)
		{
			m_imbPlayNext.setImageResource(R.drawable.playback_nextitem_bg);
		}
		m_nPlayStep = PLAYSTEP_NORMAL;
		
		m_nPlayStateFlag = PLAYSTATE_STOPPED;
		m_objRecordPlayBackManager.close();
		m_imbStartPausePlay.setImageResource(R.drawable.playback_play_bg);
	}
	
	/**
	 * Pauses without closing, so a later play resumes without reopening. It also restores normal
	 * speed and the icons, and leaving PLAYING ends the polling loop.
	 */
	private void pausePlayRecord()
	{
		m_nPlayStateFlag = PLAYSTATE_PAUSED;
		m_objRecordPlayBackManager.pause();
		if (m_nPlayStep == PLAYSTEP_BACK)
		{
			m_imbPlayPre.setImageResource(R.drawable.playback_preitem_bg);
		}
		else if (m_nPlayStep == PLAYSTEP_FAST)
		{
			m_imbPlayNext.setImageResource(R.drawable.playback_nextitem_bg);
		}
		m_nPlayStep = PLAYSTEP_NORMAL;
		m_imbStartPausePlay.setImageResource(R.drawable.playback_play_bg);
	}
		
	/**
	 * On its first call, builds an untitled dialog listing the hour buckets, placed near the list
	 * button. Later calls only show it again. Nothing happens while the activity is finishing.
	 */
	private void showPlayItemList(Activity activity)
	{
		if (activity != null && (! activity.isFinishing()))
		{
			if (bSetContentViewForDialog)
			{
				//取消dialog标题栏，必须在show之前，后则报错
				m_dialogPlayBackItemList = new BaseAlertDialog(activity,R.style.dialog);
                m_dialogPlayBackItemList.requestWindowFeature(Window.FEATURE_NO_TITLE);
               final Window window = m_dialogPlayBackItemList.getWindow();
				//打开dialog时使用activity的Layout
				final LayoutInflater factory = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
				View dialogView = factory.inflate(R.layout.pad_playbacktimesegmentlist,null);
				m_listviewPlayItems = (PribetraBaseListView)dialogView.findViewById(R.id.playbackitemlist_List);
				// The current bucket is highlighted before the adapter is attached.
				m_adapterPlayBackItemList.setSelectItem(m_nSelectedItemIndex);
				m_listviewPlayItems.setAdapter(m_adapterPlayBackItemList);
				m_listviewPlayItems.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{
					@Override
					public void onItemClick(AdapterView<?> parent, View convertView, int nIndex, long id) 
					{
						// Choosing another hour pauses, redraws the bar for that hour (which moves
						// the progress to its first recorded second) and marks a pending seek. It
						// then reopens 300 ms later, so playback starts at that second. Choosing
						// the current hour only closes the dialog.
						if (m_nSelectedItemIndex != nIndex)
						{
							m_adapterPlayBackItemList.setSelectItem(nIndex);
							m_adapterPlayBackItemList.notifyDataSetInvalidated();
							pausePlayRecord();
							showWaitProgressBar(View.VISIBLE);
							m_bitmapProgress = createTimeSeekBarBgBitmap(m_adapterPlayBackItemList.getItem(nIndex).toString());
							if (m_bitmapProgress != null)
							{							
								//dialog消失
								m_dialogPlayBackItemList.dismiss();
								
								m_bNeedLocalTimePlay = true;
								//继续播放
								m_handler.sendEmptyMessageDelayed(m_messageDELAYOPENANDPLAY, 300);
						
								m_nSelectedItemIndex = nIndex;
							}
						}
						else
						{
							m_dialogPlayBackItemList.dismiss();
						}
						
					}
					
				});
				
				DisplayMetrics displayMetrics = new DisplayMetrics(); 
				getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);  
				int screenWidth = displayMetrics.widthPixels; 
				int screenHeight = displayMetrics.heightPixels;
				
				int[] loc = new int[2];
				m_imbShowList.getLocationOnScreen(loc);
				
				WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
				
				// The dialog's position is worked out from the list button's screen location, the
				// button size and half the screen size.
				layoutParams.x = loc[0] + m_imbShowList.getWidth()/2 - screenWidth/2 - dialogView.getWidth()/2 - 25;
				layoutParams.y = (loc[1] - screenHeight/2)/2 - m_imbShowList.getHeight();
				window.setAttributes(layoutParams);
				
				m_dialogPlayBackItemList.setCanceledOnTouchOutside(true);
				window.setWindowAnimations(R.style.dialogEnterExitStyle);

				// The content is set after show. The dismiss listener restarts the 5 second hide.
				m_dialogPlayBackItemList.show();
	
				m_dialogPlayBackItemList.setContentView(dialogView);
				m_dialogPlayBackItemList.setOnDismissListener
				(new DialogInterface.OnDismissListener()
				{

					@Override
					public void onDismiss(DialogInterface dialog) 
					{
						sendMessageVideoControlGONE();
					}
				});
			}
			else
			{	
				// Later calls reuse the dialog built first. A day change sets
				// bSetContentViewForDialog again, so the dialog is rebuilt around the new adapter.
				m_dialogPlayBackItemList.show();
			}
		}
	}
	
	/**
	 * Splits each segment into the hour buckets of the selected day. The begin and end calendars
	 * carry only the segment's date, and their time of day comes from the moment they are created.
	 * A segment that starts inside the window uses condition 2 from its begin hour. One that
	 * started earlier uses condition 1 from hour 0. Either runs to its end hour, or to hour 23
	 * when it ends after the window.
	 */
	private void initPlayBackItemSet(ArrayList<RecordTimeSegment> arrayList)
	{
		if (arrayList == null)
		{
			arrayList = new ArrayList<RecordTimeSegment>();
		}
		for (int i = 0; i < arrayList.size(); i++)
		{
			RecordTimeSegment objRecordTimeSegment = arrayList.get(i);
			if (objRecordTimeSegment != null)
			{
				TimeStruct timeStructBegin = objRecordTimeSegment.getRecordBeginTime();
				TimeStruct timeStructEnd = objRecordTimeSegment.getRecordEndTime();
				if (timeStructBegin == null || timeStructEnd == null)
				{
					continue;
				}
				Calendar calendarBegin = Calendar.getInstance();
				calendarBegin.set(Calendar.YEAR, timeStructBegin.getYear());
				calendarBegin.set(Calendar.MONTH, timeStructBegin.getMonth() - 1);
				calendarBegin.set(Calendar.DATE, timeStructBegin.getDay());
				
				Calendar calendarEnd = Calendar.getInstance();
				calendarEnd.set(Calendar.YEAR, timeStructEnd.getYear());
				calendarEnd.set(Calendar.MONTH, timeStructEnd.getMonth() - 1);
				calendarEnd.set(Calendar.DATE, timeStructEnd.getDay());
				
					
				// Skips segments that end on or before the start of the selected day.
				if (calendarEnd.before(m_objSelCalendar) 
						|| calendarEnd.equals(m_objSelCalendar))
				{
					continue;
				}
				
				if (calendarBegin.before(m_objNextDayCalendar))
				{
					if (calendarBegin.after(m_objSelCalendar))
					{
						// 录像在毫秒都小于或等于结束位置时间，但大于时间查询中的开始位置
						if (calendarEnd.before(m_objNextDayCalendar))
						{
							// Example: 14:20:00 to 16:10:00 on the selected day fills buckets 14,
							// 15 and 16.
							addItemIntoPlayBackSet(2,
									timeStructBegin, 
									timeStructEnd,
									timeStructBegin.getHour(), 
									timeStructEnd.getHour());
						}
						// 录像结束毫秒时间大于当前时间查询中的结束位置时间
						else
						{
							addItemIntoPlayBackSet(2,
									timeStructBegin, 
									timeStructEnd,
									timeStructBegin.getHour(),
									23);
						}
					}
					// 录像的结束时间在当前的限制范围之间
					else if (calendarEnd.before(m_objNextDayCalendar))
					{
						addItemIntoPlayBackSet(1,
								timeStructBegin, 
								timeStructEnd,
								0, 
								timeStructEnd.getHour());
					}
					else
					{
						addItemIntoPlayBackSet(1,
								timeStructBegin, 
								timeStructEnd,
								0, 
								23);
					}
				}
				else if (calendarBegin.equals(m_objNextDayCalendar))
				{
					continue;
				}
			}
		}
	}
	
	/**
	 * For each hour from nBeginHour to nEndHour inclusive, appends a RecordSecond to that hour's
	 * bucket. It holds the hour bounds in seconds of the day and the recorded span clipped to that
	 * hour. Condition 1 dates the hour on the segment's end day; any other value uses its begin
	 * day. Example: 14:20:00 to 16:10:00 gives 51600–54000, 54000–57600 and 57600–58200.
	 */
	private void addItemIntoPlayBackSet(int nCondition, 
			TimeStruct timeStructBegin, 
			TimeStruct timeStructEnd, 
			int nBeginHour, 
			int nEndHour)
	{
		final int MULTIFACTOR = 60;
		int nTemp = nBeginHour;
		for (int nHour = nTemp; nHour < nEndHour + 1; nHour++)
		{
			// Hour 23 gives the key "23:00~24:00", because nHour + 1 is not wrapped.
			String strKey = formatText(nHour)
					+ ":00~"
					+ formatText(nHour + 1)
					+ ":00";
			Calendar calendarRecordTimeSegmentBegin = Calendar.getInstance();
			calendarRecordTimeSegmentBegin.set(Calendar.YEAR, 
					timeStructBegin.getYear());
			calendarRecordTimeSegmentBegin.set(Calendar.MONTH, 
					timeStructBegin.getMonth() - 1);
			calendarRecordTimeSegmentBegin.set(Calendar.DATE, 
					timeStructBegin.getDay());
			calendarRecordTimeSegmentBegin.set(Calendar.HOUR_OF_DAY, 
					timeStructBegin.getHour());
			calendarRecordTimeSegmentBegin.set(Calendar.MINUTE, 
					timeStructBegin.getMinute());
			calendarRecordTimeSegmentBegin.set(Calendar.SECOND, 
					timeStructBegin.getSecond());
			
			Calendar calendarRecordTimeSegmentEnd = Calendar.getInstance();
			calendarRecordTimeSegmentEnd.set(Calendar.YEAR, 
					timeStructEnd.getYear());
			calendarRecordTimeSegmentEnd.set(Calendar.MONTH, 
					timeStructEnd.getMonth() - 1);
			calendarRecordTimeSegmentEnd.set(Calendar.DATE, 
					timeStructEnd.getDay());
			calendarRecordTimeSegmentEnd.set(Calendar.HOUR_OF_DAY, 
					timeStructEnd.getHour());
			calendarRecordTimeSegmentEnd.set(Calendar.MINUTE, 
					timeStructEnd.getMinute());
			calendarRecordTimeSegmentEnd.set(Calendar.SECOND, 
					timeStructEnd.getSecond());
			
			Calendar calendarPlaySeekBarBeginTime = Calendar.getInstance();
			Calendar calendarPlaySeekBarEndTime = Calendar.getInstance();
			if (nCondition == 1)
			{
				calendarPlaySeekBarBeginTime.set(Calendar.YEAR, timeStructEnd.getYear());
				calendarPlaySeekBarBeginTime.set(Calendar.MONTH, timeStructEnd.getMonth() - 1);
				calendarPlaySeekBarBeginTime.set(Calendar.DATE, timeStructEnd.getDay());
				calendarPlaySeekBarBeginTime.set(Calendar.HOUR_OF_DAY, nHour);
				calendarPlaySeekBarBeginTime.set(Calendar.MINUTE, 0);
				calendarPlaySeekBarBeginTime.set(Calendar.SECOND, 0);
				
				calendarPlaySeekBarEndTime.set(Calendar.YEAR, timeStructEnd.getYear());
				calendarPlaySeekBarEndTime.set(Calendar.MONTH, timeStructEnd.getMonth() - 1);
				calendarPlaySeekBarEndTime.set(Calendar.DATE, timeStructEnd.getDay());
				calendarPlaySeekBarEndTime.set(Calendar.HOUR_OF_DAY, nHour + 1);
				calendarPlaySeekBarEndTime.set(Calendar.MINUTE, 0);
				calendarPlaySeekBarEndTime.set(Calendar.SECOND, 0);
			}
			else
			{
				calendarPlaySeekBarBeginTime.set(Calendar.YEAR, timeStructBegin.getYear());
				calendarPlaySeekBarBeginTime.set(Calendar.MONTH, timeStructBegin.getMonth() - 1);
				calendarPlaySeekBarBeginTime.set(Calendar.DATE, timeStructBegin.getDay());
				calendarPlaySeekBarBeginTime.set(Calendar.HOUR_OF_DAY, nHour);
				calendarPlaySeekBarBeginTime.set(Calendar.MINUTE, 0);
				calendarPlaySeekBarBeginTime.set(Calendar.SECOND, 0);
				
				calendarPlaySeekBarEndTime.set(Calendar.YEAR, timeStructBegin.getYear());
				calendarPlaySeekBarEndTime.set(Calendar.MONTH, timeStructBegin.getMonth() - 1);
				calendarPlaySeekBarEndTime.set(Calendar.DATE, timeStructBegin.getDay());
				calendarPlaySeekBarEndTime.set(Calendar.HOUR_OF_DAY, nHour + 1);
				calendarPlaySeekBarEndTime.set(Calendar.MINUTE, 0);
				calendarPlaySeekBarEndTime.set(Calendar.SECOND, 0);
			}
			
			ArrayList<RecordSecond> arrayListRecordSecond = null;
			if (m_hashmapRecordSecond.containsKey(strKey))
			{
				arrayListRecordSecond = m_hashmapRecordSecond.get(strKey);
			}
			else
			{
				arrayListRecordSecond = new ArrayList<RecordSecond>();
			}
			
			RecordSecond objSecond = new RecordSecond();
			objSecond.setPlaySeekBarBeginTimeSecond(nHour * MULTIFACTOR * MULTIFACTOR);
			objSecond.setPlaySeekBarEndTimeSecond((nHour + 1) * MULTIFACTOR * MULTIFACTOR);
			
			objSecond.setPlaySeekBarBeginTime(calendarPlaySeekBarBeginTime);
			objSecond.setPlaySeekBarEndTime(calendarPlaySeekBarEndTime);
			
			// The span begins at the segment's own begin time only when the segment starts after
			// the hour begins; otherwise it begins at the hour's first second.
			if (calendarRecordTimeSegmentBegin.after(calendarPlaySeekBarBeginTime))
			{
				objSecond.setRecordBeginTime(timeStructBegin.getHour() * MULTIFACTOR * MULTIFACTOR
						+ timeStructBegin.getMinute() * MULTIFACTOR
						+ timeStructBegin.getSecond());
			}
			else
			{
				objSecond.setRecordBeginTime(nHour * MULTIFACTOR * MULTIFACTOR);
			}
			
			// The span is clipped to the end of the hour when the segment runs past it.
			if (calendarRecordTimeSegmentEnd.after(calendarPlaySeekBarEndTime))
			{
				objSecond.setRecordEndTime((nHour + 1) * MULTIFACTOR * MULTIFACTOR);
			}
			else
			{
				objSecond.setRecordEndTime(timeStructEnd.getHour() * MULTIFACTOR * MULTIFACTOR
						+ timeStructEnd.getMinute() * MULTIFACTOR
						+ timeStructEnd.getSecond());
			}
				
			arrayListRecordSecond.add(objSecond);
			m_hashmapRecordSecond.put(strKey, arrayListRecordSecond);
		}
	}
	
	/**
	 * Draws into the existing m_bitmapProgress, so that bitmap must be created first. The whole
	 * bar gets the base gradient, then each span of the hour strKey gets the record gradient at x
	 * = (span second − hour start second) × width / range; for example, 51600 − 50400 = 1200. It
	 * also moves the hour window to this bucket and sets the progress.
	 */
	private Bitmap createTimeSeekBarBgBitmap(String strKey)
	{
		Canvas canvasProgressBar = new Canvas(m_bitmapProgress);
		Paint paintProgress = new Paint();
		LinearGradient linearGradient = new LinearGradient(0, 0, 0, 12,
				new int[] {Color.rgb(13, 118, 152), Color.rgb(49, 157, 218), Color.rgb(70, 179, 243)},
				new float[] {0, 0.75f, 1},
				Shader.TileMode.MIRROR);
		
		paintProgress.setShader(linearGradient);
		paintProgress.setAntiAlias(true);
		paintProgress.setStyle(Paint.Style.FILL_AND_STROKE);
		
		RectF rectF = new RectF(0, 0, m_nBitmapWidth, m_nBitmapHeigth);
		canvasProgressBar.drawRoundRect(rectF, 15, 15, paintProgress);
		
		// With no buckets at all, the window falls back to m_objSelCalendar and the progress is
		// left unchanged.
		if (m_hashmapRecordSecond.size() <= 0)
		{	
			setPlayProgressTextValue(m_objSelCalendar);
			
			return m_bitmapProgress;
		}
		
		ArrayList<RecordSecond> arrayListRecordSecond = m_hashmapRecordSecond.get(strKey);
		if (arrayListRecordSecond == null)
		{
			arrayListRecordSecond = new ArrayList<RecordSecond>();
		}
		
		// Defaults for an empty or unknown bucket: the progress goes to 0, or to 3600 when
		// stepping backward.
		int nMinPlaySeekBarBeginRecordTimeSecond = 0;
		int nMaxPlaySeekBarEndRecordTimeSecond = 3600;
		if (arrayListRecordSecond.size() > 0)
		{
			RecordSecond recordSecond = arrayListRecordSecond.get(0);
			if (recordSecond != null)
			{
				// The first span's hour bounds set the window, since every span in a bucket
				// belongs to the same hour.
				setPlayProgressTextValue(recordSecond.getPlaySeekBarBeginTime());
			}
			
			Paint paintRecord = new Paint();
			LinearGradient linearGradientRecord = new LinearGradient(0, 0, 0, 12,
					new int[] {Color.rgb(42, 124, 0), Color.rgb(31, 109, 0), Color.rgb(84, 178, 0)},
					new float[] {0, 0.2f, 1},
					Shader.TileMode.MIRROR);
			
			paintRecord.setShader(linearGradientRecord);
			paintRecord.setAntiAlias(true);
			paintRecord.setStyle(Paint.Style.FILL_AND_STROKE);
			
			for (int j = 0; j < arrayListRecordSecond.size(); j++)
			{
				RecordSecond recordSecondItem = arrayListRecordSecond.get(j);
				if (recordSecondItem == null)
				{
					continue;
				}
				int nPlaySeekBarRecordBeginTime = recordSecondItem.getRecordBeginTime() 
						- recordSecondItem.getPlaySeekBarBeginTimeSecond();
				int nPlaySeekBarRecordEndTime = recordSecondItem.getRecordEndTime() 
						- recordSecondItem.getPlaySeekBarBeginTimeSecond();
				nPlaySeekBarRecordBeginTime = nPlaySeekBarRecordBeginTime * m_nBitmapWidth / m_nTimeRange;
				nPlaySeekBarRecordEndTime = nPlaySeekBarRecordEndTime * m_nBitmapWidth / m_nTimeRange;
				
				if (j == 0)
				{
					nMinPlaySeekBarBeginRecordTimeSecond = nPlaySeekBarRecordBeginTime;
					nMaxPlaySeekBarEndRecordTimeSecond = nPlaySeekBarRecordEndTime;
				}
				else
				{
					if (nMinPlaySeekBarBeginRecordTimeSecond > nPlaySeekBarRecordBeginTime)
					{
						nMinPlaySeekBarBeginRecordTimeSecond = nPlaySeekBarRecordBeginTime;
					}
					
					if (nMaxPlaySeekBarEndRecordTimeSecond < nPlaySeekBarRecordEndTime)
					{
						nMaxPlaySeekBarEndRecordTimeSecond = nPlaySeekBarRecordEndTime;
					}
				}
				
				RectF rectFRecord = new RectF(nPlaySeekBarRecordBeginTime, 0, 
						nPlaySeekBarRecordEndTime, m_nBitmapHeigth);
				canvasProgressBar.drawRoundRect(rectFRecord, 15, 15, paintRecord);
			}
		}
		
		Log.i("nMinPlaySeekBarBeginRecordTimeSecond", "nMinPlaySeekBarBeginRecordTimeSecond:" + 
					String.valueOf(nMinPlaySeekBarBeginRecordTimeSecond));
		Log.i("nMaxPlaySeekBarEndRecordTimeSecond", "nMaxPlaySeekBarEndRecordTimeSecond:" + 
					String.valueOf(nMaxPlaySeekBarEndRecordTimeSecond));
		
		if (m_nPlayStep == PLAYSTEP_BACK)
		{
			m_sbPlayProgress.setProgress(nMaxPlaySeekBarEndRecordTimeSecond);
		}
		else
		{
			m_sbPlayProgress.setProgress(nMinPlaySeekBarBeginRecordTimeSecond);
		}
		
		return m_bitmapProgress;
	}
	
	/**
	 * Zero-pads values below 10 to two digits: 7 becomes "07", while 24 stays "24".
	 */
	private String formatText(int nValue)
	{
		String strReturn = "";
		
		if (nValue >= 10)
			strReturn = String.valueOf(nValue);
		else
			strReturn  = "0" + String.valueOf(nValue);
		
		return strReturn;
	}
	
	/**
	 * Stops polling, recycles the progress bitmap and closes the session before the activity is
	 * torn down.
	 */
	@Override
	protected void onDestroy() {
		if (m_threadGetPlayTime != null && m_threadGetPlayTime.isAlive())
		{
			m_threadGetPlayTime.interrupt();
			m_threadGetPlayTime = null;
		}
		
		if (m_bitmapProgress != null)
		{
			m_bitmapProgress.recycle();
		}
		
		// Leaving PLAYING ends the polling loop, which ignores interrupts, before the session is
		// closed.
		m_nPlayStateFlag = PLAYSTATE_STOPPED;
		m_objRecordPlayBackManager.close();
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}
	
	/**
	 * Queries every record segment of the camera over years 0 to 3000. It uses a copy of the
	 * device's address and credentials with port 30001. An OutOfMemoryError is logged and treated
	 * as no result. With no segments, the no-record dialog is shown. Otherwise it adds each
	 * segment's begin day, plus its end day when that differs, to m_setCalendar.
	 */
	private void getRecordList()
	{
		MPLDCPRecordQuery mpldcpRecordQuery;
		
		RecordQueryCondition condition = new RecordQueryCondition();
		
		condition.setDeviceId(m_objPribetraDeviceInfo.getDeviceID());
		
		// Device type 3 uses the camera id from the device info; every other type queries camera
		// 1.
		if (m_objPribetraDeviceInfo.getDeviceType() == 3)
		{
			condition.setCameraId(m_objPribetraDeviceInfo.getCameraID());
		}
		else
		{
			condition.setCameraId(1);
		}
		
		TimeStruct timeStructBegin = new TimeStruct();
		
		timeStructBegin.setYear(0);
		
		condition.setRecordBeginTime(timeStructBegin);
		
		TimeStruct timeStructEnd = new TimeStruct();
		timeStructEnd.setYear(3000);
		condition.setRecordEndTime(timeStructEnd);
		
		RecordQuery recordQuery = new RecordQuery();
		
		m_objDeviceInfoEx = new PribetraDeviceInfo();
		m_objDeviceInfoEx.setDeviceIp(m_objPribetraDeviceInfo.getDeviceIp());
		m_objDeviceInfoEx.setDevicePort(30001);
		m_objDeviceInfoEx.setUserName(m_objPribetraDeviceInfo.getUserName());
		m_objDeviceInfoEx.setUserPassword(m_objPribetraDeviceInfo.getUserPassword());
		
		try
		{
			mpldcpRecordQuery = recordQuery.queryRecord(m_objDeviceInfoEx, condition);
			
			m_objMPLDCPRecordQuery = mpldcpRecordQuery;
		}
		catch (OutOfMemoryError ex)
		{
			Log.i("Throws OutOfMemoryError", ex.toString());
			m_objMPLDCPRecordQuery = null;
		}
		
		// 得到所有时间段的录像
		ArrayList<RecordQueryResult> arrayListRecordSegment = (m_objMPLDCPRecordQuery == null) ? null : m_objMPLDCPRecordQuery.getRecordQueryResultList();
		if (arrayListRecordSegment == null)
		{
			arrayListRecordSegment = new ArrayList<RecordQueryResult>();
		}
		
		if (arrayListRecordSegment.size() == 0)
		{
			CommonUIControl.showMessageDialog(PadPlayBackActivity.this, R.string.TK_Tip, true, R.string.TK_NoteNoRecordPlay, R.string.TK_Continue);
		}
		else
		{
			for (int i = 0; i < arrayListRecordSegment.size(); i++)
			{
				RecordQueryResult recordQueryResult = arrayListRecordSegment.get(i);
				if (recordQueryResult != null)
				{
					// 将每一个不同天的录象时间段 都添加到总的集合
					m_objTimeSegmentList.addAll(recordQueryResult.getTimeSegmentList());
					
					// Each pass over i rescans the whole accumulated list, so a day can be added
					// more than once. getReCordCalendar removes those repeats.
					for (int j = 0; j < m_objTimeSegmentList.size(); j ++)
					{
						// 得到每个天的集合
						RecordTimeSegment recordTimeSegment = m_objTimeSegmentList.get(j);
						
						if (recordTimeSegment == null)
						{
							continue;
						}
						TimeStruct timeStructBegin1 = recordTimeSegment.getRecordBeginTime();
						TimeStruct timeStructEnd1 = recordTimeSegment.getRecordEndTime();
						if (timeStructBegin1 == null || timeStructEnd1 == null)
						{
							continue;
						}
						
						
						if (CommonFunctions.equalsDay(timeStructBegin1, timeStructEnd1) )
						{							
							Calendar calendarBegin = Calendar.getInstance(); 
							calendarBegin.set(Calendar.YEAR, timeStructBegin1.getYear());
							calendarBegin.set(Calendar.MONTH, timeStructBegin1.getMonth()-1);
							calendarBegin.set(Calendar.DATE, timeStructBegin1.getDay());
							m_setCalendar.add(calendarBegin);
						}
						else
						{
							Calendar calendarBegin = Calendar.getInstance(); 
							calendarBegin.set(Calendar.YEAR, timeStructBegin1.getYear());
							calendarBegin.set(Calendar.MONTH, timeStructBegin1.getMonth()-1);
							calendarBegin.set(Calendar.DATE, timeStructBegin1.getDay());
							
							Calendar calendarEnd = Calendar.getInstance(); 
							calendarEnd.set(Calendar.YEAR, timeStructEnd1.getYear());
							calendarEnd.set(Calendar.MONTH, timeStructEnd1.getMonth()-1);
							calendarEnd.set(Calendar.DATE, timeStructEnd1.getDay());
							
							m_setCalendar.add(calendarBegin);
							m_setCalendar.add(calendarEnd);
						}							

					}	
				}
			}
			
			getReCordCalendar();
		}	
	}
	
	/**
	 * Keeps the first Calendar for each year, month and day, in list order. It then copies the
	 * last kept entry's date and time into m_ClickCalendar, which makes that day the one shown at
	 * start. An empty list leaves m_ClickCalendar at the time it was created.
	 */
	private void getReCordCalendar()
	{
		ArrayList<Calendar> temp = new ArrayList<Calendar>();
		if(m_setCalendar.size()!=0)
		
		{			
			// 去掉重复的日期
			for (int i=0;i<m_setCalendar.size();i++)
			{
				Calendar tcal = m_setCalendar.get(i);
				boolean matched = false;
				for (int j=0;j<temp.size();j++)
				{
					Calendar tcal2 = temp.get(j);
					if (tcal2.get(Calendar.YEAR) == tcal.get(Calendar.YEAR) && 
						tcal2.get(Calendar.MONTH) == tcal.get(Calendar.MONTH) &&
						tcal2.get(Calendar.DATE) == tcal.get(Calendar.DATE))
					{
						matched = true;
						break;
					}
				}
				if(false == matched)
					temp.add(tcal);
			}
			
			m_setCalendar = temp;
			//显示列表中的最后一个值
			if(m_setCalendar.size()!=0)
			{
				Calendar clickcalendar = m_setCalendar.get(m_setCalendar.size()-1);
				
				int year = clickcalendar.get(Calendar.YEAR);
				int month = clickcalendar.get(Calendar.MONTH);
				int date = clickcalendar.get(Calendar.DATE);
				int hour = clickcalendar.get(Calendar.HOUR_OF_DAY);
				int mintue = clickcalendar.get(Calendar.MINUTE);
				int second = clickcalendar.get(Calendar.SECOND);	
				
				m_ClickCalendar.set(Calendar.YEAR, year);
				m_ClickCalendar.set(Calendar.MONTH, month);
				m_ClickCalendar.set(Calendar.DATE, date);
				m_ClickCalendar.set(Calendar.HOUR_OF_DAY, hour);
				m_ClickCalendar.set(Calendar.MINUTE, mintue);
				m_ClickCalendar.set(Calendar.SECOND, second);
			}		
		}

	}
	
	/**
	 * Creates /sdcard/DCIM/ and its 100MEDIA/ subfolder one level at a time. It returns the
	 * subfolder path ending in a slash, so a file name can be appended directly.
	 */
	private String createStorageCatalogue()
	{
		String stringSource = "/sdcard/DCIM/";
		
		File file = new File(stringSource);
		if (!file.exists()) {
			file.mkdir();
		}
		String strScreenCaptureSource = stringSource + "100MEDIA/";
		file = new File(strScreenCaptureSource);
		if (!file.exists()) {
			file.mkdir();
		}
		
		return strScreenCaptureSource;
	}
}
