/*
 * Edits a weekly schedule of time windows kept as XML in the device config item
 * "ID_Schedule_Time". The constructor parses that item into a MotionDetectionEvent, inflates the
 * page, finds the controls, fills titles and the 00:00 defaults, lists each stored window as a
 * row, loads the seven day names and wires the listeners; the order matters because later steps
 * use views and fields set by earlier ones. The add button and each row's long-press change
 * m_listScheduleWeek in memory and add or remove rows to match, while the apply button serializes
 * the whole event back into the config item and calls deviceconfigapply. Times are seconds since
 * midnight, and an end of 00:00 is stored as 24:00.
 */
package pribetra.nvms.viewkit;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import miravio.ipac.system.R;

import java.util.ArrayList;

import pribetra.nvms.baseuikit.PadItemLine;
import pribetra.nvms.baseuikit.PribetraBaseButton;
import pribetra.nvms.baseuikit.PribetraBaseLinearLayout;
import pribetra.nvms.common.PribetraDeviceInfo;
import pribetra.nvms.deviceconfiguimanager.MotionDetectionEvent;
import pribetra.nvms.deviceconfiguimanager.ObjecttoString_motiondetectionevent;
import pribetra.nvms.deviceconfiguimanager.ScheduleTime;
import pribetra.nvms.deviceconfiguimanager.ScheduleTimeParam;
import pribetra.nvms.deviceconfiguimanager.ScheduleWeek;
import pribetra.nvms.deviceconfiguimanager.StringtoObject_motiondetectionevent;
import pribetra.nvms.mpldcp.MPLDCPDeviceConfig;

public class PadScheduleTimeView extends PadPribetraView {
	
	private PribetraBaseLinearLayout m_layoutScheduleTimeItem;
	private ScheduleTimeParam m_objScheduleTimeParam;					//定时生效时间段	
	/**
	 * Day entries of m_objScheduleTimeParam; after every add or delete the list is handed back
	 * through setScheduleWeekList, so the param and this field stay in step.
	 */
	private ArrayList<ScheduleWeek> m_listScheduleWeek = null;
	private PadSpinner m_spinWeek,m_startTime,m_endTime;
	private PribetraBaseButton m_buttonadd;
	/**
	 * Hour (0-23) and minute (0-59) last chosen in the start and end pickers; they begin at 0, so
	 * both spinners first show 00:00.
	 */
	private int firsthour = 0, firstminute = 0, secondhour = 0, secondminute = 0;
	/**
	 * Day names in the order Sunday to Saturday, so a list index equals the weekDay number that
	 * parserToInt returns; the add and delete handlers look names up by weekDay through this list.
	 */
	private ArrayList<String> m_listWeek = new ArrayList<String>();
	protected MPLDCPDeviceConfig	m_objMPLDCPDeviceConfig;
    /**
     * Whole parsed event; only its schedule part is edited here, and apply writes this same object
     * back, so its other parts travel with the edited schedule.
     */
    private MotionDetectionEvent m_objMotionDetectionEvent = new MotionDetectionEvent();
    /**
     * Chooses the caption of the back button in initScheduleTime; values other than the two
     * checked there leave it unchanged.
     */
    private String m_strFlag;
		
	public PadScheduleTimeView(Activity activity,MPLDCPDeviceConfig objMPLDCPDeviceConfig, PribetraDeviceInfo objPribetraDeviceInfo, LinearLayout m_DeviceConfigMainLayout,String flag){
		super(activity);
		
		m_objMPLDCPDeviceConfig = objMPLDCPDeviceConfig;
    	m_objPribetraDeviceInfo = objPribetraDeviceInfo;
    	this.m_DeviceConfigMainLayout = m_DeviceConfigMainLayout;
    	m_strFlag = flag;
    	
		initScheduleTimeParam();
		initScheduleTimewLayout();
		findViewsByID();			//查找view
		initScheduleTime();
		initScheduleTimeItem();		//初始化定时生效时间段
		setWeekItem();
		setViewsListener();
	}
	
	/*ScheduleTimeParam数据类初始化*/
    @SuppressWarnings("deprecation")
	private void initScheduleTimeParam()
    {
    	// Without a config object nothing is parsed and the page starts with an empty schedule.
    	if (m_objMPLDCPDeviceConfig != null) {
			String strXML = m_objMPLDCPDeviceConfig.findConfigItem("ID_Schedule_Time").getValue();
			
			// The stored value goes through converSpecialXMLToXML before parsing; apply runs
			// converXMLToSpecialXML on the way back.
			String strXMLbUTF8 = converSpecialXMLToXML(strXML);
			
			StringtoObject_motiondetectionevent parser = new StringtoObject_motiondetectionevent();
			m_objMotionDetectionEvent = parser.convert(strXMLbUTF8);
			m_objScheduleTimeParam = m_objMotionDetectionEvent.getScheduleTimeParam();
		}
		
		// Falls back to empty objects when there is no config or the parsed event has no schedule,
		// so later loops need no null checks on the param or its week list.
		if (m_objScheduleTimeParam == null) {
			m_objScheduleTimeParam = new ScheduleTimeParam();
		}
		
		m_listScheduleWeek = m_objScheduleTimeParam.getScheduleWeekList();
		if (m_listScheduleWeek == null)
		{
			m_listScheduleWeek = new ArrayList<ScheduleWeek>();
		}
    }
    
	private void initScheduleTimewLayout() {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View m_scheduletimewLayout;
		m_scheduletimewLayout = inflater.inflate(R.layout.pad_scheduletime,
				null);
		// The layout is inflated with no parent, so adding it to the base class's right-hand
		// content area is what puts it on screen.
		m_layoutRightContentViewLayout.addView(m_scheduletimewLayout);
	}
	
	private void initScheduleTime() {
		// 填充右边标题信息
		if (m_strFlag.equals("DeviceConfig_MotionDetectionAlarm")) {
			m_btnDeviceConfigBack.setText(R.string.TK_MotionDetectionAlarm);
		} else if (m_strFlag.equals("DeviceConfig_IOAlarmLinkage")) {
			m_btnDeviceConfigBack.setText(R.string.TK_IOAlarmLinkage);
		}
			
		m_tvDeviceConfigRightTitle.setText(R.string.TK_ScheduleTime);
		m_btnDeviceConfigApply.setText(R.string.TK_Continue);

		// The time fields are still 0 here, so both spinners read "00:00".
		m_startTime.setText( digitFormat(firsthour) + ":" + digitFormat(firstminute));
		m_endTime.setText( digitFormat(secondhour) + ":" + digitFormat(secondminute));
	}

	/**
	 * Pads to two digits, e.g. 7 gives "07" and 12 gives "12".
	 */
	private static String digitFormat(int things) {
		if (things >= 10) {
			return String.valueOf(things);
		} else {
			return "0" + String.valueOf(things);
		}
	}
	
	/**
	 * Must run after initScheduleTimewLayout, since these ids live in the inflated page.
	 */
	private void findViewsByID() {
		// 初始化view
		m_spinWeek = (PadSpinner) findViewById(R.id.scheduletime_spin_Week);
		m_startTime = (PadSpinner) findViewById(R.id.scheduletime_spin_StartTime);
		m_endTime = (PadSpinner)findViewById(R.id.scheduletime_spin_EndTime);
		
		m_buttonadd = (PribetraBaseButton)findViewById(R.id.scheduletime_btn_Add);
		
		m_layoutScheduleTimeItem = (PribetraBaseLinearLayout)findViewById(R.id.layout_ScheduleTimeItem);
	}
	
	/**
	 * The spinner's value list is what showDialog offers; m_listWeek is appended to, so it fills
	 * from empty on its single call in the constructor.
	 */
	private void setWeekItem(){
		m_listWeek.add(getContext().getString(R.string.TK_Sun));
		m_listWeek.add(getContext().getString(R.string.TK_Mon));	
		m_listWeek.add(getContext().getString(R.string.TK_Tues));
		m_listWeek.add(getContext().getString(R.string.TK_Wed));
		m_listWeek.add(getContext().getString(R.string.TK_Thur));
		m_listWeek.add(getContext().getString(R.string.TK_Fri));
		m_listWeek.add(getContext().getString(R.string.TK_Sat));
		
		String strDayWeekList[] = m_listWeek.toArray(new String[0]);
		m_spinWeek.setValueList(strDayWeekList);
	}
	
	private void initScheduleTimeItem(){
		// One row per stored window, in the same text format that recordText builds and the delete
		// handler rebuilds, e.g. weekDay 1 with 3600 to 7200 seconds gives the Monday string, four
		// spaces, then "01:00--02:00".
		for(ScheduleWeek scheduleWeek : m_listScheduleWeek){
			if(scheduleWeek != null) {
				for(ScheduleTime time : scheduleWeek.getScheduleTimeList())	{
					if(time != null){
						addScheduleTimeItem(parserIntToWeek(scheduleWeek.getWeekDay())+ "    " + toTime(time.getStartTime()) + "--" + toTime(time.getEndTime()));
					}
				}
			}
		}
	}
	
	private void setViewsListener() {
		// 开始时间控件的点击响应事件
		m_startTime.setPribetraSpinnerTextClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Opens at the last chosen start time in 12-hour mode; onTimeSet stores
						// the new values and refreshes the spinner text.
						TimePickerDialog dialog = new TimePickerDialog(	
								getContext(),new TimePickerDialog.OnTimeSetListener() {
									public void onTimeSet(TimePicker view, int hourOfDay,int minute) {
										firsthour = hourOfDay;
										firstminute = minute;

										String time = digitFormat(firsthour) + ":"+ digitFormat(firstminute);
										m_startTime.setText(time);
									}
								}, firsthour, firstminute, false);
						dialog.setTitle(R.string.TK_Set);
						// TimePickerDialog is itself a DialogInterface.OnClickListener, so passing
						// it as the positive listener makes that button commit the picked time;
						// the negative button with a null listener just closes.
						dialog.setButton(Dialog.BUTTON_POSITIVE,getContext().getString(R.string.TK_Set), dialog);
						dialog.setButton(Dialog.BUTTON_NEGATIVE,getContext().getString(R.string.TK_Cancel),(DialogInterface.OnClickListener) null);
						dialog.show();
					}
				});

		// 结束时间控件的点击响应事件
		m_endTime.setPribetraSpinnerTextClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Same flow as the start picker, but for the end fields.
						TimePickerDialog dialog = new TimePickerDialog(
								getContext(),	new TimePickerDialog.OnTimeSetListener() {
									public void onTimeSet(TimePicker view, int hourOfDay,int minute) {
										secondhour = hourOfDay;
										secondminute = minute;
										
										String time = digitFormat(secondhour)+ ":"+ digitFormat(secondminute);
										m_endTime.setText(time);
									}
								}, secondhour, secondminute, false);
						dialog.setTitle(R.string.TK_Set);
						dialog.setButton(Dialog.BUTTON_POSITIVE,getContext().getString(R.string.TK_Set), dialog);
						dialog.setButton(Dialog.BUTTON_NEGATIVE,getContext().getString(R.string.TK_Cancel),(DialogInterface.OnClickListener) null);
						dialog.show();
					}
				});
		
		// 选择星期几时点击控件，触发对话框选择
		m_spinWeek.setPribetraSpinnerTextClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showDialog();
					}
				});
		
		// Puts the edited schedule into the event, turns the event into XML, stores it in the
		// config item and applies it; with no config object the click does nothing.
		m_btnDeviceConfigApply.setOnClickListener(new View.OnClickListener() {		
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				m_objMotionDetectionEvent.setScheduleTimeParam(m_objScheduleTimeParam);
				ObjecttoString_motiondetectionevent objTranslator = new ObjecttoString_motiondetectionevent();
                String strXML = converXMLToSpecialXML(objTranslator.convert(m_objMotionDetectionEvent));
                if( m_objMPLDCPDeviceConfig != null )
                {
        			m_objMPLDCPDeviceConfig.findConfigItem("ID_Schedule_Time").setValue(strXML);
        			deviceconfigapply(m_objPribetraDeviceInfo,m_objMPLDCPDeviceConfig,m_DeviceConfigMainLayout);
                }
			}
		});
		
		m_buttonadd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An empty spinner text means no day has been picked yet, so a tip is shown and
				// nothing is added.
				if (m_spinWeek.getText().equals("")) {
					new AlertDialog.Builder(getContext())
							.setTitle(getContext().getString(R.string.TK_Tip))
							.setMessage(getContext().getString(R.string.TK_SelectWeekOption))
							.setPositiveButton(getContext().getString(R.string.TK_Continue),new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,int which) {
											dialog.cancel();
										}
									}).show();
				} else if (!(setTillMidnight() || compareTime())) {
					// Reached when the end is not midnight and not strictly after the start; an
					// end of 00:00 always passes since it means 24:00, e.g. 22:00 to 00:00 passes
					// while 10:00 to 10:00 and 10:30 to 09:00 fail.
					new AlertDialog.Builder(getContext()).setTitle(getContext().getString(R.string.TK_Tip)).setMessage(
							getContext()	.getString(R.string.TK_BeginTimeEndTime))
							.setPositiveButton(getContext().getString(R.string.TK_Continue),
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
												}
											}).show();
				} else {
					
					// 判断已配置的时间段里是否已经包含了当前配置的时间段，
					boolean boolFlag = false;
					
					// Looks for an existing entry for the chosen day by mapping each weekDay to
					// its name through m_listWeek and comparing with the spinner text.
					for (int i = 0; i < m_listScheduleWeek.size(); i++) {
						ScheduleWeek objScheduleWeek = (ScheduleWeek)m_listScheduleWeek.get(i);
						String strSpinWeek = m_listWeek.get(objScheduleWeek .getWeekDay());
						if(strSpinWeek.equals(m_spinWeek.getText()))
						{
							boolFlag = true;
							break;
						}
					}
					
					if(boolFlag == false)
					{ 
						//没有此星期几的添加,增加新的一个星期
						ArrayList<ScheduleTime> listScheduleTime = new ArrayList<ScheduleTime>();
						// The end is stored as 86400 (24:00) when it is 00:00 so it stays after
						// the start; otherwise it is h*3600+m*60, e.g. 17:45 gives 63900.
						ScheduleTime objScheduleTime = new ScheduleTime();
						ScheduleWeek objScheduleWeek = new ScheduleWeek();

						// 设置结束时间，判断当用户配置时间段结束点是00:00时，把它配置为24:00
						if (secondhour == secondminute && secondminute == 0)
							objScheduleTime.setEndTime((long) 24 * 3600);
						else
							objScheduleTime.setEndTime((long) (secondhour * 3600 + secondminute * 60));

						// Start in seconds, e.g. 08:30 gives 8*3600+30*60 = 30600.
						objScheduleTime.setStartTime((long) (firsthour * 3600 + firstminute * 60));
						listScheduleTime.add(objScheduleTime);

						objScheduleWeek.setWeekDay(parserToInt(m_spinWeek.getText()));
						objScheduleWeek.setScheduleTimeList(listScheduleTime);
						
						m_listScheduleWeek.add(objScheduleWeek);
						m_objScheduleTimeParam.setScheduleWeekList(m_listScheduleWeek);
						
						// Row text comes from the spinner texts, which match the toTime format, so
						// the delete handler can find this window again.
						addScheduleTimeItem(recordText());
					}
					else
					{
						//已经包函有此星期几的添加
						boolean boolTimeFlag = false;
						for (int i = 0; i < m_listScheduleWeek.size(); i++) {
							ScheduleWeek objScheduleWeek = (ScheduleWeek)m_listScheduleWeek.get(i);
							// The new window goes only into the entry whose weekDay matches the
							// chosen day.
							if(objScheduleWeek.getWeekDay() == parserToInt(m_spinWeek.getText()))
							{
								ScheduleTime objScheduleTime = new ScheduleTime();
								if (secondhour == secondminute && secondminute == 0)
									objScheduleTime.setEndTime((long) 24 * 3600);
								else
									objScheduleTime.setEndTime((long) (secondhour * 3600 + secondminute * 60));

								objScheduleTime.setStartTime((long) (firsthour * 3600 + firstminute * 60));

								ArrayList<ScheduleTime> listScheduleTime = objScheduleWeek.getScheduleTimeList();
								// Skips an exact duplicate of start and end; overlapping windows
								// that differ in either end are still added.
								for (int j = 0; j < listScheduleTime.size(); j++) {
									ScheduleTime objCheckScheduleTime = (ScheduleTime)listScheduleTime.get(j);
									if (objCheckScheduleTime.getStartTime() == objScheduleTime.getStartTime()
										&& objCheckScheduleTime.getEndTime() == objScheduleTime.getEndTime()) {
										boolTimeFlag = true;
										break;
									}
								}
								
								if(boolTimeFlag == false)
								{
									objScheduleWeek.getScheduleTimeList().add(objScheduleTime);
									m_objScheduleTimeParam.setScheduleWeekList(m_listScheduleWeek);
									addScheduleTimeItem(recordText());
								}
								// Stops after the matching day, whether or not the window was a
								// duplicate.
								break;
							}
						}
					}
				}
			}
		});
	}

	/**
	 * Preselects the index of the current spinner text, or -1 (no selection) when the text is
	 * empty or not in the list.
	 */
	public void showDialog() {
		int selected = -1;
		String[] ChoiceText = m_spinWeek.getValueList();
		final String selectText = m_spinWeek.getText();
		if (ChoiceText.length > 0 && !selectText.equals("")) {
			for (int i = 0; i < ChoiceText.length; i++) {
				if (selectText.equals(ChoiceText[i])) {
					selected = i;
				}
			}
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle(R.string.TK_PleaseChoose)
				.setIcon(R.drawable.dialogicon_message)
				.setSingleChoiceItems(ChoiceText, selected,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// selectText is the text captured when the dialog opened; the
								// spinner is updated only when a different day is picked.
								if (!selectText.equals(ChoiceText[which])) {
									m_spinWeek.setText(ChoiceText[which]);
								}
							}
						});
		AlertDialog dialog = builder.create();
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		dialog.show();
	}

	/**
	 * True when the end is 00:00, which the add handler treats as 24:00 and so always later than
	 * any start.
	 */
	private boolean setTillMidnight() {
		return secondhour == 0 && secondminute == 0;
	}

	/**
	 * True only when the start is strictly earlier than the end on the same day, e.g. 09:15 to
	 * 09:30 is true, 10:00 to 09:59 and 09:30 to 09:30 are false.
	 */
	public boolean compareTime() {
		return firsthour <= secondhour && (firsthour != secondhour || firstminute < secondminute);
	}

	/**
	 * "00:00" becomes "24:00" to match toTime(86400), so the row text equals the text the delete
	 * handler rebuilds from the stored window.
	 */
	public String recordText() {
		String Week = 	m_spinWeek.getText();
		String FirstTime = m_startTime.getText();
		String SecondTime = m_endTime.getText();
		
		if (SecondTime.equals("00:00")) {
			SecondTime = "24:00";
		}
		
		return Week + "    " + FirstTime + "--" + SecondTime;
	}

	/**
	 * Turns a day name back into 0 (Sunday) to 6 (Saturday); unmatched text also gives 0.
	 */
	public int parserToInt(String Week) {
		if (Week.equals(getContext().getString(R.string.TK_Sun))){
			return 0;
		}
		else if (Week.equals(getContext().getString(R.string.TK_Mon))){
			return 1;
		}
		else if (Week.equals(getContext().getString(R.string.TK_Tues))){
			return 2;
		}
		else if (Week.equals(getContext().getString(R.string.TK_Wed))){
			return 3;
		}
		else if (Week.equals(getContext().getString(R.string.TK_Thur))){
			return 4;
		}
		else if (Week.equals(getContext().getString(R.string.TK_Fri))){
			return 5;
		}
		else if (Week.equals(getContext().getString(R.string.TK_Sat))){
			return 6;
		}
		return 0;
	}

	/**
	 * Each row is a TextView followed by a PadItemLine separator; a long press asks to delete both
	 * and the matching window.
	 */
	private void addScheduleTimeItem(String text) {
		// 增加一个母项，分割项
		final PadItemLine itemLine = new PadItemLine(getContext());

		// 增加一个TextView子项
		final TextView m_tvText = new TextView(getContext());

		// Full width and a fixed height of 50 pixels.
		LinearLayout.LayoutParams paramsText = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				50);
		m_tvText.setLayoutParams(paramsText);
		m_tvText.setSingleLine(true);
		m_tvText.setPadding(20, 0, 20, 0);
		m_tvText.setEllipsize(TextUtils.TruncateAt.END);
		m_tvText.setTextSize(20);
		m_tvText.setTextColor(Color.BLACK);
		m_tvText.setGravity(Gravity.CENTER_VERTICAL);
		m_tvText.setClickable(true);
		m_tvText.setText(text);
		m_tvText.setBackgroundResource(R.drawable.deviceconfigitembackground);
		
		//长按事件响应
		m_tvText.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				new AlertDialog.Builder(getContext())
				.setTitle(getContext().getString(R.string.TK_Tip))
				.setMessage(getContext().getString(R.string.TK_ConfirmDelete))
				.setPositiveButton(getContext().getString(R.string.TK_Continue),new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
								// For every stored window, rebuilds its row text and removes the
								// windows whose text equals this row's, then drops any day left
								// with no windows.
								for (int i = 0; i < m_listScheduleWeek.size(); i++) {
									ScheduleWeek objScheduleWeek = (ScheduleWeek)m_listScheduleWeek.get(i);
									int key = objScheduleWeek.getWeekDay();
									ArrayList<ScheduleTime> listScheduleTime = objScheduleWeek.getScheduleTimeList();
									for (int j = 0; j < listScheduleTime .size(); j++) {
										ScheduleTime objScheduleTime = (ScheduleTime)listScheduleTime.get(j);
										String strSpinWeek = m_listWeek.get(key).toString();
										String strScheduleTimeString = strSpinWeek + "    "
												+ toTime(objScheduleTime.getStartTime()) + "--" 
												+ toTime(objScheduleTime.getEndTime());
										if (strScheduleTimeString.equals(m_tvText.getText())) {
											listScheduleTime.remove(j);
										}
									}
									
									if(listScheduleTime.size() == 0)
									{
										m_listScheduleWeek.remove(i);
									}
								}
								m_objScheduleTimeParam.setScheduleWeekList(m_listScheduleWeek);
								// Both the text and its separator are removed so no stray
								// separator stays behind.
								m_layoutScheduleTimeItem.removeView(m_tvText);
								m_layoutScheduleTimeItem.removeView(itemLine);
							}
						})
				.setNegativeButton(R.string.TK_Cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();

				// Returning false leaves the long-click unconsumed.
				return false;
			}
		});

		// 将子项添加入母项中
		m_layoutScheduleTimeItem.addView(m_tvText);
		m_layoutScheduleTimeItem.addView(itemLine);
	}

	/**
	 * Seconds to "hh:mm", e.g. 30600 gives 8 and 30, so "08:30"; 86400 gives "24:00".
	 */
	public String toTime(long time) {
		int hour = (int) time / 3600;
		int minute = (int) (time % 3600) / 60;
		return digitFormat(hour) + ":" + digitFormat(minute);
	}

	/**
	 * Out-of-range numbers fall back to the Sunday name, mirroring parserToInt's fallback to 0.
	 */
	public String parserIntToWeek(int Week) {
		String WeekDay;
		switch (Week) {
		case 0:
			WeekDay = getContext().getString(R.string.TK_Sun);
			break;
		case 1:
			WeekDay = getContext().getString(R.string.TK_Mon);
			break;
		case 2:
			WeekDay = getContext().getString(R.string.TK_Tues);
			break;
		case 3:
			WeekDay = getContext().getString(R.string.TK_Wed);
			break;
		case 4:
			WeekDay = getContext().getString(R.string.TK_Thur);
			break;
		case 5:
			WeekDay = getContext().getString(R.string.TK_Fri);
			break;
		case 6:
			WeekDay = getContext().getString(R.string.TK_Sat);
			break;
		default:
			WeekDay = getContext().getString(R.string.TK_Sun);
		}
		return WeekDay;
	}
}
