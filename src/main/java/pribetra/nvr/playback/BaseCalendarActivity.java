/*
 * Shows a month calendar for a recording device, marks the days that hold recorded video, and
 * opens playback for a marked day when it is tapped. onCreate reads two device-info extras, builds
 * the whole layout in code, and starts a background thread that asks the device for the record
 * dates of the displayed month. That thread posts to a main-thread Handler, which parses the dates
 * into m_listCalSelected and refreshes the current month's adapter. The four arrow buttons and a
 * horizontal fling each change iMonthViewCurrentMonth/Year and startDate, show the wait dialog,
 * queue a new query and rebuild the three month grids. The month and year fields are written on
 * the main thread and read by the query thread, so every navigation path updates them before
 * starting a query.
 */
package pribetra.nvr.playback;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import miravio.ipac.system.R;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import pribetra.nvms.baseuikit.PribetraBaseActivity;
import pribetra.nvms.common.CommonFunctions;
import pribetra.nvms.common.CommonUIControl;
import pribetra.nvms.common.PribetraDeviceInfo;
import pribetra.nvms.mpldcp.MPLDCPRecordQuery;

/**
 * Acts as the touch listener of all three month grids and forwards their events to the gesture
 * detector.
 */
public class BaseCalendarActivity extends PribetraBaseActivity implements
		OnTouchListener {

	/**
	 * Extra key under which the tapped day is handed to PlayBackActivity, as a Calendar with hour,
	 * minute and second cleared.
	 */
	public static final String INTENT_KEY_SELECTED_CALENDAR = "Selected_Calendar";
	
	/**
	 * Fling limits in pixels and pixels per second: to change month, a swipe must travel more than
	 * 80 px horizontally, drift no more than 210 px vertically and move faster than 160 px/s.
	 */
	private static final int SWIPE_MIN_DISTANCE = 80;
	private static final int SWIPE_MAX_OFF_PATH = 210;
	private static final int SWIPE_THRESHOLD_VELOCITY = 160;
	GestureDetector mGesture = null;
	private Context mContext = this;

	/**
	 * gAdapter backs the displayed month (gView2) and is the only adapter given the record days;
	 * gAdapter1 and gAdapter3 back the previous-month and next-month grids used during a fling.
	 */
	private CalendarGridViewAdapter gAdapter, gAdapter1, gAdapter3;

	boolean bIsSelection = false;

	/**
	 * Anchor for the grids: CreateGirdView derives the previous, current and next month from it,
	 * and the navigation methods reset it to day 1 of the displayed month.
	 */
	private Calendar startDate = Calendar.getInstance();
	private Calendar calSelected = Calendar.getInstance(); // 选择的日期
	private Calendar calToday = Calendar.getInstance(); // 今日
	private ViewFlipper viewFlipper;
	private GridView title_gView, gView1, gView2, gView3;
	private RelativeLayout mainLayout;
	private Animation slideLeftIn;
	private Animation slideLeftOut;
	private Animation slideRightIn;
	private Animation slideRightOut;
	/**
	 * View ids used by the RelativeLayout.BELOW rules in generateContentView, which stack the
	 * button row, the week header, the flipper and the separator line in that order.
	 */
	private final static int mainLayoutID = 88;
	private final static int calLayoutID = 55;
	private final static int titleLayoutID = 77;
	private final static int caltitleLayoutID = 66;
	private final static int lineLayoutID = 44;

	// 保存有录像记录的选中时间
	private ArrayList<Calendar> m_listCalSelected = new ArrayList<Calendar>();
	private Button m_btnToday = null;
	/**
	 * Displayed month (0-based as in Calendar, so 0 is January) and year; the query thread reads
	 * them when it runs, so they must be set before a query is started.
	 */
	private int iMonthViewCurrentMonth = 0;
	private int iMonthViewCurrentYear = 0;
	/**
	 * Weeks begin on Monday; UpdateStartDateForMonth makes the same choice when it backs up to the
	 * start of the week.
	 */
	private int iFirstDayOfWeek = Calendar.MONDAY;
	/**
	 * Supplies the device and camera ids for the query and is forwarded to playback; its user name
	 * and password are copied from m_objDeviceInfoEx.
	 */
	private PribetraDeviceInfo m_objPribetraDeviceInfo;
	/**
	 * Passed to the record-date query itself and forwarded to playback.
	 */
	private PribetraDeviceInfo m_objDeviceInfoEx;
	private ImageButton m_imbNextYear;
	private ImageButton m_imbPreYear;
	private ImageButton m_imbNextMonth;
	private ImageButton m_imbPreMonth;
	/**
	 * Most recently started query thread; each new thread waits on its predecessor, and onDestroy
	 * sets this field to null so late results are dropped.
	 */
	private Thread m_threadQueryRecordDate;
	/**
	 * Written on the query thread and read on the main thread after MSG_GETRECORDANDINITVIEWS; a
	 * null value is reported as a failed query.
	 */
	private MPLDCPRecordQuery m_objMPLDCPRecordQuery;
	private static final int MSG_CLOSEWAITDIALOG = 2;
	private static final int MSG_GETRECORDANDINITVIEWS = 1;
	private Handler m_handler;
	protected ProgressDialog m_waitProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.TK_Date); // 设置标题

		// 初始化设备信息
		initDeviceInfoEx();
		// Must follow initDeviceInfoEx, because it copies the user name and password out of
		// m_objDeviceInfoEx.
		initObjPribetraDeviceInfo();

		// 初始化Handler
		initHandler();

		// The dialog stays up until the handler processes the first query's result.
		createWaitProgressDialog();
		showWaitProgressDialog();

		View contentView = generateContentView();
		setContentView(contentView);

		// Runs after the layout exists because it writes the title into m_btnToday, and before the
		// query thread starts because it sets the month and year that thread reads; it also moves
		// startDate back to the Monday of the month's first week.
		UpdateStartDateForMonth();
		// 开启线程获取录像数据
		initAndStartQueryRecordDateThread();
		// 加载切换动画
		slideLeftIn = AnimationUtils.loadAnimation(this, R.anim.slide_left_in);
		slideLeftOut = AnimationUtils
				.loadAnimation(this, R.anim.slide_left_out);
		slideRightIn = AnimationUtils
				.loadAnimation(this, R.anim.slide_right_in);
		slideRightOut = AnimationUtils.loadAnimation(this,
				R.anim.slide_right_out);
		slideLeftIn.setAnimationListener(animationListener);
		slideLeftOut.setAnimationListener(animationListener);
		slideRightIn.setAnimationListener(animationListener);
		slideRightOut.setAnimationListener(animationListener);
		// Touches on the three grids reach this detector through onTouch.
		mGesture = new GestureDetector(this, new GestureListener());
	}

	private void initHandler() {
		// Created on the main thread, so results posted by the query thread are handled there and
		// may update views.
		m_handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// onDestroy sets the thread field to null, so any message that arrives after the
				// activity is destroyed is ignored.
				if (m_threadQueryRecordDate == null)
					return;
				switch (msg.what) {
				case MSG_GETRECORDANDINITVIEWS:
					updateViewsByRecordDateList();
					break;
				case MSG_CLOSEWAITDIALOG:
					if (m_waitProgressDialog != null)
						if (m_waitProgressDialog.isShowing())
							m_waitProgressDialog.dismiss();
					break;
				default:
					break;
				}
			}
		};
	}

	private void showWaitProgressDialog() {
		if (null != m_waitProgressDialog)
			if (!m_waitProgressDialog.isShowing())
				m_waitProgressDialog.show();
	}

	private void dismissWaitProgressDialog() {
		if (m_waitProgressDialog != null && m_waitProgressDialog.isShowing()) {
			m_waitProgressDialog.dismiss();
		}
	}

	private void createWaitProgressDialog() {
		m_waitProgressDialog = CommonUIControl.showProgressDialog(this, "",
				getString(R.string.TK_QueryingRecord), true, false, null);
		// Consumes the search key so it has no effect on the dialog; every other key, back
		// included, is left to the dialog's default handling.
		m_waitProgressDialog.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_SEARCH) {
					return true;
				} else {
					return false;
				}
			}
		});
	}

	private void initDeviceInfoEx() {
		Intent intent = this.getIntent();
		m_objDeviceInfoEx = (PribetraDeviceInfo) intent
				.getSerializableExtra("DeviceInfoEx");
		// A missing extra falls back to an empty object, so the field is non-null after this
		// method.
		if (m_objDeviceInfoEx == null) {
			m_objDeviceInfoEx = new PribetraDeviceInfo();
		}
	}

	private void initObjPribetraDeviceInfo() {
		Intent intent = this.getIntent();
		m_objPribetraDeviceInfo = (PribetraDeviceInfo) intent
				.getSerializableExtra("PribetraDeviceInfo");
		if (m_objPribetraDeviceInfo == null)
			m_objPribetraDeviceInfo = new PribetraDeviceInfo();

		m_objPribetraDeviceInfo.setUserName(m_objDeviceInfoEx.getUserName());
		m_objPribetraDeviceInfo.setUserPassword(m_objDeviceInfoEx
				.getUserPassword());
	}

	/**
	 * Runs on the query thread: it builds a condition that covers the whole displayed month and
	 * stores the device's answer in m_objMPLDCPRecordQuery for the handler to read.
	 */
	private void getRecordDateList() {
		// 初始化 RecordQueryCondition
		RecordQueryCondition objRecordQueryCondition = new RecordQueryCondition();
		objRecordQueryCondition.setDeviceId(m_objPribetraDeviceInfo
				.getDeviceID());

		int deviceType = m_objPribetraDeviceInfo.getDeviceType();
		// Device type 3 queries its own camera id; every other type queries camera 1.
		if (deviceType == 3) {
			objRecordQueryCondition.setCameraId(m_objPribetraDeviceInfo
					.getCameraID());
		} else {
			objRecordQueryCondition.setCameraId(1);
		}

		// 当前月份年份
		int year = iMonthViewCurrentYear;
		int month = iMonthViewCurrentMonth;
		Calendar calMonth = Calendar.getInstance();
		// Clearing first drops the current time-of-day fields, so the calendar holds exactly
		// midnight on day 1 of the month.
		calMonth.clear();
		calMonth.set(year, month, 1);

		TimeStruct startTimeStruct = new TimeStruct();
		startTimeStruct.setYear(year);
		// Calendar months are 0-based, while TimeStruct takes 1-based months: a displayed month of
		// 0 (January) is sent as 1.
		startTimeStruct.setMonth(month + 1);
		startTimeStruct.setDay(1);
		startTimeStruct.setHour(0);
		startTimeStruct.setMinute(0);
		startTimeStruct.setSecond(0);
		objRecordQueryCondition.setRecordBeginTime(startTimeStruct);

		// 当前月的天数
		int dayInMonth = calMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
		TimeStruct endTimeStruct = new TimeStruct();
		endTimeStruct.setYear(year);
		endTimeStruct.setMonth(month + 1);
		endTimeStruct.setDay(dayInMonth);
		endTimeStruct.setHour(23);
		endTimeStruct.setMinute(59);
		endTimeStruct.setSecond(59);
		objRecordQueryCondition.setRecordEndTime(endTimeStruct);

		RecordQuery objRecordQuery = new RecordQuery();
		try {
			m_objMPLDCPRecordQuery = objRecordQuery.queryRecordDate(
					m_objDeviceInfoEx, objRecordQueryCondition);
		} catch (OutOfMemoryError e) {
			Log.i("Throws OutOfMemoryError", e.toString());
			m_objMPLDCPRecordQuery = null;
		}
	}

	/**
	 * Main-thread half of a query: a null result or a non-zero return value closes the dialog and
	 * shows an error message; otherwise each returned date string becomes a marked day.
	 */
	private void updateViewsByRecordDateList() {
		if (m_objMPLDCPRecordQuery == null) {
			dismissWaitProgressDialog();
			CommonUIControl.showMessageDialog(this, R.string.TK_Failed, true,
					R.string.TK_NoteQuerFail, R.string.TK_Continue);
		} else {
			if (m_objMPLDCPRecordQuery.getReturnValue() != 0) {
				dismissWaitProgressDialog();
				CommonUIControl.showMessageDialog(this, R.string.TK_Failed,
						true, R.string.TK_NoteQuerFail, R.string.TK_Continue);
			} else {
				ArrayList<String> ListStr = m_objMPLDCPRecordQuery
						.getRecordDateList();
				if (ListStr == null)
					ListStr = new ArrayList<String>();

				// With no record days, only the dialog is closed and the grid is left as it is.
				if (ListStr.size() == 0) {
					dismissWaitProgressDialog();
				} else {
					for (int i = 0; i < ListStr.size(); i++) {
						String strDateRecord = ListStr.get(i);
						if (strDateRecord != null) {
							Date date = null;
							try {
								// Strings must be in yyyy-MM-dd form; one that fails to parse is
								// printed and skipped while the rest still apply, and parsed days
								// are appended to those from earlier queries rather than replacing
								// them.
								SimpleDateFormat parser = new SimpleDateFormat(
										"yyyy-MM-dd");
								date = parser.parse(strDateRecord);
								Calendar cal = Calendar.getInstance();
								cal.setTime(date);
								m_listCalSelected.add(cal);
							} catch (ParseException e) {
								e.printStackTrace();
							}
						}
					}

					// gAdapter belongs to the latest CreateGirdView call; the navigation handlers
					// make that call on the main thread right after starting the query, so it has
					// finished before this message is handled.
					gAdapter.setSelectedDate(m_listCalSelected);
					gAdapter.notifyDataSetChanged();
					dismissWaitProgressDialog();
				}
			}
		}
	}

	/**
	 * 动态生成布局
	 */
	private View generateContentView() {
		// Builds the screen top to bottom: button row, weekday header, month flipper, a one-pixel
		// separator and a red record-day legend, each placed BELOW the previous view by its id.
		RelativeLayout.LayoutParams lp_fw_fh = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		// 这里使用一个翻转视图
		viewFlipper = new ViewFlipper(this);
		viewFlipper.setId(calLayoutID);

		// 首层2个试图 上面是按钮表头 下面是日历
		mainLayout = new RelativeLayout(this);
		mainLayout.setLayoutParams(lp_fw_fh);
		mainLayout.setId(mainLayoutID);
		mainLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		mainLayout.setBackgroundColor(Color.WHITE);

		// 第二层，按钮表头试图
		LinearLayout lin = createLayout(LinearLayout.HORIZONTAL);
		lin.setBackgroundResource(R.drawable.calendartitle_bg);

		// 创建按钮
		generateTopButtons(lin);
		// 设置第一层试图的位置
		RelativeLayout.LayoutParams relativeParamsTitle = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		relativeParamsTitle.topMargin = 5;
		lin.setId(titleLayoutID);
		mainLayout.addView(lin, relativeParamsTitle);

		// Must come before CreateGirdView, which derives its three months from startDate.
		startDate = getCalendarStartDate();
		// 创建标题区
		setTitleGirdView();
		// 设置第二层试图的位置
		RelativeLayout.LayoutParams relativeParamsWeekTitle = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		relativeParamsWeekTitle.addRule(RelativeLayout.BELOW, titleLayoutID);
		mainLayout.addView(title_gView, relativeParamsWeekTitle);

		CreateGirdView();
		// 第三层 翻转视图
		RelativeLayout.LayoutParams relativeParamsCal = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		relativeParamsCal.addRule(RelativeLayout.BELOW, caltitleLayoutID);
		mainLayout.addView(viewFlipper, relativeParamsCal);

		// 分隔线
		LinearLayout lineView = new LinearLayout(this);
		lineView.setId(lineLayoutID);
		RelativeLayout.LayoutParams linelayout = new RelativeLayout.LayoutParams(
				-1, 1);
		linelayout.addRule(RelativeLayout.BELOW, calLayoutID);
		lineView.setBackgroundColor(getResources().getColor(
				R.color.Calendar_background));
		mainLayout.addView(lineView, linelayout);

		// 颜色提示语
		LinearLayout hintlayout = new LinearLayout(this);
		hintlayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		hintlayout.setOrientation(LinearLayout.HORIZONTAL);
		RelativeLayout.LayoutParams relParamsClendar = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		relParamsClendar.setMargins(0, 5, 0, 0);
		relParamsClendar.addRule(RelativeLayout.BELOW, lineLayoutID);

		ImageView colorView = new ImageView(this);
		colorView.setScaleType(ScaleType.CENTER_INSIDE);
		colorView.setImageResource(R.drawable.reocrddaycolorremark);
		final TextView hinttext = new TextView(this);
		hinttext.setPadding(5, 0, 10, 0);
		hinttext.setTextColor(Color.RED);
		hinttext.setText(R.string.TK_Record);
		hintlayout.addView(colorView);
		hintlayout.addView(hinttext);
		mainLayout.addView(hintlayout, relParamsClendar);

		return mainLayout;
	}

	// 创建线性布局
	private LinearLayout createLayout(int orientation) {
		LinearLayout linearLayout = new LinearLayout(this);
		LinearLayout.LayoutParams relativeParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		relativeParams.topMargin = 10;
		linearLayout.setLayoutParams(relativeParams);
		linearLayout.setOrientation(orientation);
		linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		return linearLayout;
	}

	// 创建按钮
	private void generateTopButtons(LinearLayout linear) {
		// The middle button only shows the year-month title; its click listener does nothing.
		m_btnToday = new Button(this);
		LinearLayout.LayoutParams lnParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lnParams.setMargins(15, 0, 15, 0);
		m_btnToday.setLayoutParams(lnParams);
		m_btnToday.setTextSize(25f);
		m_btnToday.setBackgroundResource(0);

		m_btnToday.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		linear.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER);
		// Shared by all four arrow buttons, giving each a fixed width of 75 pixels.
		LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(75,
				LayoutParams.WRAP_CONTENT);

		// 上一年
		m_imbPreYear = new ImageButton(this);
		m_imbPreYear.setBackgroundDrawable(null);
		m_imbPreYear.setScaleType(ScaleType.CENTER_INSIDE);
		m_imbPreYear.setLayoutParams(imgParams);
		m_imbPreYear.setImageResource(R.drawable.pre_year_bg);

		// Every arrow button uses the same order: update the month fields and startDate first,
		// because the query thread reads them, then show the dialog, queue the query and rebuild
		// the grids.
		m_imbPreYear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setPrevYearViewItem();
				showWaitProgressDialog();
				initAndStartQueryRecordDateThread();
				CreateGirdView();
			}
		});

		// 上一月
		m_imbPreMonth = new ImageButton(this);
		m_imbPreMonth.setBackgroundDrawable(null);
		m_imbPreMonth.setScaleType(ScaleType.CENTER_INSIDE);
		m_imbPreMonth.setLayoutParams(imgParams);
		m_imbPreMonth.setImageResource(R.drawable.pre_month_bg);

		m_imbPreMonth.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setPreMonthViewItem();
				showWaitProgressDialog();
				initAndStartQueryRecordDateThread();
				CreateGirdView();
			}
		});

		// 下一个月
		m_imbNextMonth = new ImageButton(this);
		m_imbNextMonth.setBackgroundDrawable(null);
		m_imbNextMonth.setScaleType(ScaleType.CENTER_INSIDE);
		m_imbNextMonth.setLayoutParams(imgParams);
		m_imbNextMonth.setImageResource(R.drawable.next_month_bg);

		m_imbNextMonth.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setNextMonthViewItem();
				showWaitProgressDialog();
				initAndStartQueryRecordDateThread();
				CreateGirdView();
			}
		});

		// 下一年
		m_imbNextYear = new ImageButton(this);
		m_imbNextYear.setBackgroundDrawable(null);
		m_imbNextYear.setScaleType(ScaleType.CENTER_INSIDE);
		m_imbNextYear.setLayoutParams(imgParams);
		m_imbNextYear.setImageResource(R.drawable.next_year_bg);

		m_imbNextYear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setNextYearViewItem();
				showWaitProgressDialog();
				initAndStartQueryRecordDateThread();
				CreateGirdView();
			}
		});
		// Row order: previous year, previous month, title, next month, next year.
		linear.addView(m_imbPreYear);
		linear.addView(m_imbPreMonth);
		linear.addView(m_btnToday);
		linear.addView(m_imbNextMonth);
		linear.addView(m_imbNextYear);
	}

	// 创建日期标题
	private void setTitleGirdView() {
		// Weekday header row: a 7-column grid whose id 66 is the anchor the flipper is placed
		// below.
		title_gView = setGirdView();
		LinearLayout.LayoutParams lnParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		title_gView.setLayoutParams(lnParams);
		title_gView.setVerticalSpacing(0);
		title_gView.setHorizontalSpacing(0);
		CalendarTitleGridViewAdapter Titleadapter = new CalendarTitleGridViewAdapter(
				this);
		title_gView.setAdapter(Titleadapter);
		title_gView.setId(caltitleLayoutID);
	}

	// 创建日历
	private void CreateGirdView() {
		// Three separate copies of startDate, so the month offsets below leave startDate itself
		// unchanged.
		Calendar tmpDate = Calendar.getInstance();
		Calendar monthDate = Calendar.getInstance();
		Calendar monthDate2 = Calendar.getInstance();

		tmpDate.setTime(startDate.getTime());
		monthDate.setTime(startDate.getTime());
		monthDate2.setTime(startDate.getTime());

		// 设置3个日历日期用于3个表格的显示 一个是前一月 一个是当前月 一个是下个月
		gView1 = new CalendarGridView(mContext);
		// Previous month; a start date in January rolls back to December of the year before.
		tmpDate.add(Calendar.MONTH, -1);
		gAdapter1 = new CalendarGridViewAdapter(this, tmpDate);
		gView1.setAdapter(gAdapter1);

		gView2 = new CalendarGridView(mContext);
		// Only the displayed month gets the record days and the tap handler.
		gAdapter = new CalendarGridViewAdapter(this, monthDate);
		gAdapter.setSelectedDate(m_listCalSelected);
		gView2.setAdapter(gAdapter);
		gView2.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int pos,
					long duration) {
				// Relies on each cell having the id position + 5000 and, for a real day, a Date
				// tag; a cell with no tag is ignored.
				LinearLayout layout = (LinearLayout) gView2
						.findViewById(pos + 5000);
				if (layout == null) {
					return;
				}
				if (layout != null && layout.getTag() != null) {
					Date curdate = (Date) layout.getTag();
					// Date.getMonth is 0-based like iMonthViewCurrentMonth, so cells showing days
					// of the neighbouring months are ignored.
					if (curdate.getMonth() == iMonthViewCurrentMonth) {
						// 判断当前日期是否有录像数据
						boolean bHaveDate = false;
						// A day opens playback only if CommonFunctions.equalsDate matches it to
						// one of the record days.
						for (Calendar calSelect : m_listCalSelected) {
							if (calSelect != null) {
								if (CommonFunctions.equalsDate(curdate,
										calSelect.getTime())) {
									bHaveDate = true;
									break;
								}
							}
						}

						if (bHaveDate) {
							// Clearing hour, minute and second hands playback the start of the
							// day.
							curdate.setHours(0);
							curdate.setMinutes(0);
							curdate.setSeconds(0);
							calSelected.setTime(curdate);

							Intent intent = new Intent(BaseCalendarActivity.this,
									PlayBackActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
							intent.putExtra(INTENT_KEY_SELECTED_CALENDAR,
									calSelected);
							intent.putExtra("PribetraDeviceInfo",
									m_objPribetraDeviceInfo);

							intent.putExtra("DeviceInfoEx", m_objDeviceInfoEx);
							startActivity(intent);
						}
					}
				}
			}
		});

		gView3 = new CalendarGridView(mContext);
		monthDate2.add(Calendar.MONTH, 1);
		gAdapter3 = new CalendarGridViewAdapter(this, monthDate2);
		gView3.setAdapter(gAdapter3);

		// Register all gview with gesturelistener
		gView2.setOnTouchListener(this);
		gView1.setOnTouchListener(this);
		gView3.setOnTouchListener(this);

		// 释放之前的控件
		if (viewFlipper.getChildCount() != 0) {
			viewFlipper.removeAllViews();
		}

		// 加入当前月的日历
		viewFlipper.addView(gView2);

		// 设置日历标题
		StringBuffer calTitle = new StringBuffer();
		// Title is the year, a dash and the two-digit month, so month index 2 appears as 03.
		calTitle.append(startDate.get(Calendar.YEAR));
		calTitle.append("-");
		calTitle.append(LeftPad_Tow_Zero(startDate.get(Calendar.MONTH) + 1));
		m_btnToday.setText(calTitle.toString());
	}

	// 创建表头
	private GridView setGirdView() {
		LinearLayout.LayoutParams lnParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

		GridView gridView = new GridView(this);
		gridView.setLayoutParams(lnParams);
		gridView.setNumColumns(7);
		gridView.setGravity(Gravity.CENTER_VERTICAL);
		gridView.setVerticalSpacing(1);
		gridView.setHorizontalSpacing(1);
		gridView.setBackgroundColor(getResources().getColor(
				R.color.Calendar_background));

		// Integer division leaves a few spare pixels, and half of them become left padding to
		// centre the columns: a display 480 pixels wide gives 68-pixel columns, uses 476 pixels
		// and pads by 2.
		Display display = getWindowManager().getDefaultDisplay();
		int width = (display.getWidth()) / 7;
		int borderLeft = (display.getWidth() - width * 7) / 2;
		gridView.setPadding(borderLeft, 0, 0, 0);
		return gridView;
	}

	// Set the last year's Calendar
	private void setPrevYearViewItem() {
		// Keeps the month and moves one year back; setting day 1 stops a day such as the 31st from
		// rolling into the following month.
		iMonthViewCurrentYear--;
		startDate.set(Calendar.DAY_OF_MONTH, 1);
		startDate.set(Calendar.MONTH, iMonthViewCurrentMonth);
		startDate.set(Calendar.YEAR, iMonthViewCurrentYear);
	}

	// Set the next year's Calendar
	private void setNextYearViewItem() {
		iMonthViewCurrentYear++;
		startDate.set(Calendar.DAY_OF_MONTH, 1);
		startDate.set(Calendar.MONTH, iMonthViewCurrentMonth);
		startDate.set(Calendar.YEAR, iMonthViewCurrentYear);
	}

	// Set the last month's Calendar
	private void setPreMonthViewItem() {
		iMonthViewCurrentMonth--;

		// Wraps from January (0) to December (11) of the previous year.
		if (iMonthViewCurrentMonth == -1) {
			iMonthViewCurrentMonth = 11;
			iMonthViewCurrentYear--;
		}

		startDate.set(Calendar.DAY_OF_MONTH, 1);
		startDate.set(Calendar.MONTH, iMonthViewCurrentMonth);
		startDate.set(Calendar.YEAR, iMonthViewCurrentYear);
	}

	// Set the today's Calendar
	private void setToDayViewItem() {
		// Resets both the selected date and startDate to the instant held in calToday, with Monday
		// as the first weekday.
		calSelected.setTimeInMillis(calToday.getTimeInMillis());
		calSelected.setFirstDayOfWeek(iFirstDayOfWeek);

		startDate.setTimeInMillis(calToday.getTimeInMillis());
		startDate.setFirstDayOfWeek(iFirstDayOfWeek);
	}

	// Set the next month Calendar
	private void setNextMonthViewItem() {
		iMonthViewCurrentMonth++;
		// Wraps from December (11) to January (0) of the next year.
		if (iMonthViewCurrentMonth == 12) {
			iMonthViewCurrentMonth = 0;
			iMonthViewCurrentYear++;
		}

		startDate.set(Calendar.DAY_OF_MONTH, 1);
		startDate.set(Calendar.MONTH, iMonthViewCurrentMonth);
		startDate.set(Calendar.YEAR, iMonthViewCurrentYear);
	}

	private void UpdateStartDateForMonth() {
		startDate.set(Calendar.DAY_OF_MONTH, 1);
		iMonthViewCurrentMonth = startDate.get(Calendar.MONTH);
		iMonthViewCurrentYear = startDate.get(Calendar.YEAR);

		StringBuffer calTitle = new StringBuffer();
		calTitle.append(startDate.get(Calendar.YEAR));
		calTitle.append("-");
		calTitle.append(LeftPad_Tow_Zero(startDate.get(Calendar.MONTH) + 1));
		m_btnToday.setText(calTitle.toString());

		int iDay = 0;
		int iOffSet = 0;
		// DAY_OF_WEEK counts Sunday as 1 and Monday as 2, so this is the number of days since
		// Monday, and Sunday's -1 is mapped to 6. If the 1st is a Wednesday (4), startDate moves
		// back 2 days to the Monday.
		iDay = startDate.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY;
		if (iDay >= 0)
			iOffSet = iDay;
		else
			iOffSet = 6;

		// Adding to DAY_OF_WEEK shifts the date by whole days, which can land it in the previous
		// month.
		startDate.add(Calendar.DAY_OF_WEEK, -iOffSet);
	}

	// 得到日历中心日期
	private Calendar getCalendarStartDate() {
		calToday.setTimeInMillis(System.currentTimeMillis());
		calToday.setFirstDayOfWeek(iFirstDayOfWeek);

		// calSelected starts at the current time, so only an epoch value of 0 falls back to now;
		// otherwise startDate copies calSelected. The startDate field itself is returned, not a
		// copy.
		if (calSelected.getTimeInMillis() == 0) {
			startDate.setTimeInMillis(System.currentTimeMillis());
			startDate.setFirstDayOfWeek(iFirstDayOfWeek);
		} else {
			startDate.setTimeInMillis(calSelected.getTimeInMillis());
			startDate.setFirstDayOfWeek(iFirstDayOfWeek);
		}
		return startDate;
	}

	private String LeftPad_Tow_Zero(int str) {
		// Pads to two digits: 3 becomes 03, and 12 stays 12.
		DecimalFormat df = new DecimalFormat("00");
		return df.format(str);
	}

	// 手势事件
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns the detector's result; when it is false the grid handles the event itself, which
		// keeps item taps working.
		return mGesture.onTouchEvent(event);
	}

	class GestureListener extends SimpleOnGestureListener {
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			return super.onSingleTapConfirmed(e);
		}

		// implements the fling action for swiping left and right
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			try {
				// A swipe whose vertical travel exceeds 210 pixels is not treated as a horizontal
				// fling.
				if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
					return false;

				// A finger moving right to left shows the next month: a move from x=300 to x=150
				// at 900 px/s passes, since 150 > 80 and 900 > 160.
				if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					// The flipper's children become current, next and previous; showNext moves to
					// index 1 (the next month), while showPrevious below wraps from index 0 to
					// index 2 (the previous month). CreateGirdView then replaces all three.
					viewFlipper.addView(gView3);
					viewFlipper.addView(gView1);
					viewFlipper.setInAnimation(slideLeftIn);
					viewFlipper.setOutAnimation(slideLeftOut);
					viewFlipper.showNext();
					// The month fields change before the query starts, because the thread reads
					// them.
					setNextMonthViewItem();
					showWaitProgressDialog();
					initAndStartQueryRecordDateThread();
					CreateGirdView();
					return true;
				} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					viewFlipper.addView(gView3);
					viewFlipper.addView(gView1);
					viewFlipper.setInAnimation(slideRightIn);
					viewFlipper.setOutAnimation(slideRightOut);
					viewFlipper.showPrevious();
					setPreMonthViewItem();
					showWaitProgressDialog();
					initAndStartQueryRecordDateThread();
					CreateGirdView();
					return true;
				}
			} catch (Exception e) {
			}
			return false;
		}
	}

	@Override
	protected void onDestroy() {
		// Interrupting a thread still waiting in join makes it return without querying, and
		// nulling the field makes the handler drop any message that still arrives.
		if (m_threadQueryRecordDate != null) {
			if (m_threadQueryRecordDate.isAlive()) {
				m_threadQueryRecordDate.interrupt();
			}
			m_threadQueryRecordDate = null;
		}
		if (m_waitProgressDialog != null && m_waitProgressDialog.isShowing()) {
			m_waitProgressDialog.dismiss();
		}
		super.onDestroy();
	}

	private void initAndStartQueryRecordDateThread() {
		// a query still running is waited for, then the month now shown is queried too
		final Thread threadRunning = m_threadQueryRecordDate;
		// Threads form a chain in which each joins the one before, so queries run one at a time in
		// request order. The month is read when getRecordDateList runs, not when the thread is
		// created, so after rapid clicks the queued threads all use the latest month.
		m_threadQueryRecordDate = new Thread() {
			public void run() {
				try {
					if (threadRunning != null)
						threadRunning.join();
				} catch (InterruptedException e) {
					return;
				}
				getRecordDateList();
				// The result, or null after an out-of-memory failure, goes to the main thread
				// through the handler, which closes the dialog there.
				m_handler.sendEmptyMessage(MSG_GETRECORDANDINITVIEWS);
			}
		};
		m_threadQueryRecordDate.start();
	}

	/**
	 * All three callbacks are empty; the listener is attached to the four slide animations but
	 * reacts to nothing.
	 */
	AnimationListener animationListener = new AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {

		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {

		}
	};
}
