/*
 * Builds a device settings page from a row description passed in the intent, fills it from a
 * device reply, and sends edited values back. initRow turns each described row into a view row by
 * numeric type code, and each view row keeps the description row's ID. getUIValue walks those rows
 * in order to build a request, and setUIValue walks them again to apply a reply, then runs
 * refreshView to apply show/hide rules. Get and set exchanges run on a worker thread started by
 * startWorks. The worker stores the parsed reply in the shared field result and posts ACTION_APPLY
 * or ACTION_REFRESH to a handler, which reports or displays it on the UI thread. Alarm and
 * record-policy pages also keep event objects, edited in child activities and exchanged as escaped
 * XML strings.
 */
package pribetra.nvms.deviceconfig;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.Toast;

import miravio.ipac.system.R;

import java.util.ArrayList;

import pribetra.nvms.baseuikit.JNITransfer;
import pribetra.nvms.baseuikit.PribetraBaseActivity;
import pribetra.nvms.baseuikit.PribetraBaseLinearLayout;
import pribetra.nvms.baseuikit.PribetraBaseScrollView;
import pribetra.nvms.baseuikit.PribetraBottomToolBarButton;
import pribetra.nvms.baseuikit.PribetraButtonSeparatorLine;
import pribetra.nvms.common.CommonUIControl;
import pribetra.nvms.common.PribetraDeviceInfo;
import pribetra.nvms.deviceconfiguimanager.AlarmPTZAction;
import pribetra.nvms.deviceconfiguimanager.MPLDCPDeviceConfigRowLogic;
import pribetra.nvms.deviceconfiguimanager.MPLDCPDeviceConfigRowValue;
import pribetra.nvms.deviceconfiguimanager.MPLDCPDeviceConfigUI;
import pribetra.nvms.deviceconfiguimanager.MPLDCPDeviceConfigUIRow;
import pribetra.nvms.deviceconfiguimanager.MPLDCPDeviceConfigUISection;
import pribetra.nvms.deviceconfiguimanager.MotionDetectionEvent;
import pribetra.nvms.deviceconfiguimanager.MotionDetectionParam;
import pribetra.nvms.deviceconfiguimanager.ObjecttoString_motiondetectionevent;
import pribetra.nvms.deviceconfiguimanager.ScheduleTimeParam;
import pribetra.nvms.deviceconfiguimanager.StringtoObject_listuserdefineparam;
import pribetra.nvms.deviceconfiguimanager.StringtoObject_motiondetectionevent;
import pribetra.nvms.deviceconfiguimanager.UserDefineParam;
import pribetra.nvms.mpldcp.ConfigItem;
import pribetra.nvms.mpldcp.MPLDCPConverter;
import pribetra.nvms.mpldcp.MPLDCPDeviceConfig;
import pribetra.nvms.viewkit.BaseRow;
import pribetra.nvms.viewkit.EmptyRow;
import pribetra.nvms.viewkit.LabelRow;
import pribetra.nvms.viewkit.RowValue;
import pribetra.nvms.viewkit.Section;
import pribetra.nvms.viewkit.SelectRow;
import pribetra.nvms.viewkit.SliderRow;
import pribetra.nvms.viewkit.SwitchRow;
import pribetra.nvms.viewkit.TextRow;

/**
 * Row type codes shared by initRow and setUIValue: 1 label, 2 text, 3 select, 4 slider, 5
 * click-opened select, 6 switch, 7 restart/reset entry, 9 select group, 11 to 15 entries that open
 * child activities, 16 password text and 17 number text. Adding a type means handling it in both
 * switches. Otherwise the row is either never built or never filled.
 */
public class DeviceConfigItemActivity extends PribetraBaseActivity
{
	/**
	 * These two values serve as the action kept in m_curButtonID and as the handler's message
	 * codes. They also match the tags "1" and "2" given to the Apply and Refresh buttons.
	 */
	protected final static int ACTION_APPLY = 1;
	protected final static int ACTION_REFRESH = 2;
	
	/**
	 * Action for the next background run. The worker thread reads it in
	 * choiceWorksByCurClickedButton, and createWaitProgressDialog reads it to pick its text, so it
	 * must be set before startWorks is called.
	 */
	protected int m_curButtonID;
	protected PribetraDeviceInfo m_PribetraDeviceInfo;
	
	/**
	 * Row description read from the DeviceConfigUI extra. Its ID picks page-specific handling in
	 * getUIValue, startWorks and addBottomToolBarButton, and setUIValue looks up value lists in it
	 * by row ID.
	 */
	private MPLDCPDeviceConfigUI m_objMPLDCPDeviceConfigUI;
	/**
	 * Sections in display order. The request builder, the reply filler, both visibility refreshers
	 * and verifyRowVlaue all walk this list and match rows by ID.
	 */
	private ArrayList<Section> m_listSection = new ArrayList<Section>();
	/**
	 * Description rows of types 3, 5, 6 and 9 that carry at least one show/hide rule. refreshView
	 * walks this list from last to first, and refreshViewByRowID searches it for a single ID.
	 */
	private ArrayList<MPLDCPDeviceConfigUIRow> m_listHaveLogicMPLDCPDeviceConfigUIRow = new ArrayList<MPLDCPDeviceConfigUIRow>();
	
	private PribetraBaseLinearLayout m_layoutPage;
	private PribetraBaseLinearLayout m_layoutAllSections;
	private PribetraBaseLinearLayout m_layoutBottomToolBar;
	private PribetraBottomToolBarButton m_btnApply;
	private PribetraBottomToolBarButton m_btnRefresh;
	private PribetraButtonSeparatorLine m_viewBtnSeparatorLine;
	/**
	 * Longer side of the display, not necessarily its height. The toolbar and its buttons are
	 * sized from one ninth of it.
	 */
	private int m_nScreenHeight;
	
	/**
	 * Worker for the current device exchange. runDoWorksThread starts a new one only when this is
	 * null or finished, so a request made while one is running starts no second thread.
	 */
	private Thread  m_communicateThread;
	protected ProgressDialog m_waitProgressDialog;
	
	/**
	 * Codes compared with result.getResult(). On refresh, RET_PARAMETER_NOT_CONFIGURED (-513) is
	 * handled like RET_SUCCESS, so the rows are still filled from the reply.
	 */
	protected final int RET_SUCCESS = 0;
	protected final int RET_FAILED = -1;
	protected final int RET_PARAMETER_NOT_CONFIGURED = -513;
	/**
	 * Operation kinds written into each request: refresh() uses GET, commit() uses SET and
	 * switchViewValue uses SWITCH.
	 */
	private final int OPREATE_TYPE_GET = 1;
	private final int OPREATE_TYPE_SET = 2;
	private final int OPREATE_TYPE_SWITCH = 3;

	/**
	 * Last parsed device reply. The worker thread or switchViewValue writes it, and the handler
	 * methods read it on the UI thread. Each exchange replaces the whole object.
	 */
	private MPLDCPDeviceConfig result = new MPLDCPDeviceConfig();
	/**
	 * Set only through the restart/reset confirmation dialog. getUIValue sends them as the
	 * ID_Restart and ID_Reset items on the system config page. Cancel clears both, so a later
	 * request carries false for each.
	 */
	private Boolean m_bRestartDevice = false;
	private Boolean m_bResetDevice = false;
	
    // MotionDetection/IOAlarm
	private MotionDetectionEvent m_objMDEScheduleTime = new MotionDetectionEvent();
	/**
	 * Detection-area event. setUIValue parses it from the ID_Motion_Detection_Area reply item, and
	 * a child result with code 12 replaces its parameter. getUIValue serializes it back.
	 */
	private MotionDetectionEvent m_objMDEDetectionArea = new MotionDetectionEvent();
	/**
	 * Camera ID taken from the ID_CameraId reply item while filling a type 12 row. It is passed to
	 * the detection area activity.
	 */
	private int m_nCameraID;
	/**
	 * Record type taken from ID_ScheduleRecordType on refresh and possibly changed by the record
	 * policy activity. getUIValue sends it next to the record policy schedule.
	 */
	private int m_nRecordType;
	/**
	 * Number of entries in the value list of the alarm-out reply item. It is passed to the
	 * alarm-out activity with the current action list.
	 */
	private int m_nListAlarmOutDeviceSize;
	private MotionDetectionEvent m_objMDEAlarmOutAction = new MotionDetectionEvent();
	/**
	 * Parsed from entry 0 of the alarm PTZ item's value list and handed to the PTZ activity.
	 */
	private int m_nListAlarmPTZDeviceSize;
	private MotionDetectionEvent m_objMDEAlarmPTZAction = new MotionDetectionEvent();
	/**
	 * Preset, track and scan lists parsed from entries 1 to 3 of the alarm PTZ item's value list.
	 * They are passed read-only to the PTZ activity and never sent back.
	 */
	ArrayList<UserDefineParam> userDefineParamPresetList = new ArrayList<UserDefineParam>();
	ArrayList<UserDefineParam> userDefineParamTrackList = new ArrayList<UserDefineParam>();
	ArrayList<UserDefineParam> userDefineParamScanList = new ArrayList<UserDefineParam>();
	/**
	 * Record policy event. Its schedule is both edited by ScheduleRecordActivity and copied into
	 * m_SRPScheduleTimeParam each time that activity is opened.
	 */
	private MotionDetectionEvent m_objMDEScheduleRecordPolicy = new MotionDetectionEvent();
	ScheduleTimeParam m_SRPScheduleTimeParam = new ScheduleTimeParam();
	
	/**
	 * Setup order matters. The intent objects must be read before initUI uses them. The handler is
	 * created before manualRefresh starts the first get request, whose worker posts its finish
	 * message.
	 */
	protected void onCreate(Bundle savedInstanceState)
	{		
		super.onCreate(savedInstanceState);
		
		// Title
		String titleStr =getIntent().getStringExtra("DeviceConfigUITitle");		
		// The title extra is treated as a string resource name. getIdentifier returns 0 when no
		// resource has that name, getString(0) then throws, and the raw extra stays as the title.
		try {
			titleStr =getString(getResources().getIdentifier(titleStr, "string", getPackageName()));
		} catch (Exception e) {
		}

		this.setTitle(titleStr);
		
		initObjPribetraDeviceInfo();
		initObjMPLDCPDeviceConfigUI();
		initUI();
		initHandler();
		manualRefresh();
	}

	/**
	 * Device the page talks to. getUIValue attaches it to every request, and it is passed on to
	 * the detection area activity.
	 */
	void initObjPribetraDeviceInfo()
	{
		m_objPribetraDeviceInfo =(PribetraDeviceInfo)getIntent().getSerializableExtra("PribetraDeviceInfo");
	}
	
	void initObjMPLDCPDeviceConfigUI()
	{
		m_objMPLDCPDeviceConfigUI = (MPLDCPDeviceConfigUI)getIntent().getSerializableExtra("DeviceConfigUI");
	}
	
	/**
	 * Builds every Section first, then the page: a vertical layout holding a weighted scroll view
	 * with all sections, then the bottom toolbar. m_listSection must be filled before addSections
	 * runs, and m_layoutPage must exist before addBottomToolBar adds to it.
	 */
	public void initUI()
	{	
		// Without a row description no views are built and no content view is set.
		if (m_objMPLDCPDeviceConfigUI == null)
		{
			Log.i("MPLDCPDeviceConfigUI", "UI not found!");
			return;
		}
		ArrayList<MPLDCPDeviceConfigUISection> listSection = m_objMPLDCPDeviceConfigUI.getMPLDCPDeviceConfigUISectionList();
		for (int i = 0; i < listSection.size(); i++)
		{	
			initSection(listSection.get(i));
		}

		m_layoutPage =new PribetraBaseLinearLayout(this);
		m_layoutPage.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		m_layoutPage.setOrientation(LinearLayout.VERTICAL);
		m_layoutPage.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		
		// Weight 1 lets the scroll view take all height left over after the fixed-height toolbar
		// added below it.
		PribetraBaseScrollView scrollView = new PribetraBaseScrollView(this);
		scrollView.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1));
		m_layoutPage.addView(scrollView);
		m_layoutAllSections = new PribetraBaseLinearLayout(this);
		m_layoutAllSections.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1));
		m_layoutAllSections.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(m_layoutAllSections);
		
		addSections();
		
		CustomSetBackground();
		
		addBottomToolBar();
		
		setContentView(m_layoutPage);
	}
	
	/**
	 * Null sections are skipped. Every row is added to the section's row list before
	 * section.initUI is called, so initUI sees the complete list.
	 */
	public void initSection(MPLDCPDeviceConfigUISection p_objMPLDCPDeviceConfigUISection)
	{
		if (p_objMPLDCPDeviceConfigUISection != null)
		{
			Section section = new Section(this);
			ArrayList<MPLDCPDeviceConfigUIRow> listRow = p_objMPLDCPDeviceConfigUISection.getMPLDCPDeviceConfigUIRowList();
			for (int i = 0; i < listRow.size(); i++)
			{
				initRow(section,listRow.get(i));
			}
			
			section.initUI();
			m_listSection.add(section);
		}
	}

	/**
	 * Creates one view row for a description row, chosen by type code, and gives it the
	 * description row's ID. That ID later pairs the row with the reply and request item of the
	 * same ID. Codes 8, 10 and any unknown code add no row.
	 */
	public void initRow(Section p_objSection,MPLDCPDeviceConfigUIRow p_objMPLDCPDeviceConfigUIRow)
	{
		if (p_objMPLDCPDeviceConfigUIRow != null)
		{
			String displayText;
			switch(p_objMPLDCPDeviceConfigUIRow.getType())
			{
			case 1:// LabelRow
				// The row key is tried as a string resource name. If no such resource exists, the
				// exception path shows the key itself.
				try {
					displayText =getString(getResources().getIdentifier(p_objMPLDCPDeviceConfigUIRow.getKey(), "string", getPackageName()));
				} catch (Exception e) {
					displayText = p_objMPLDCPDeviceConfigUIRow.getKey();
				}
				LabelRow labelRow = new LabelRow(this,p_objMPLDCPDeviceConfigUIRow.getID(),displayText);
				labelRow.setType(1);
				p_objSection.getRowList().add(labelRow);
				
				break;
			case 2:// TextRow
			{
				try {
					displayText =getString(getResources().getIdentifier(p_objMPLDCPDeviceConfigUIRow.getKey(), "string", getPackageName()));
				} catch (Exception e) {
					displayText = p_objMPLDCPDeviceConfigUIRow.getKey();
				}
				TextRow textRow = new TextRow(this,p_objMPLDCPDeviceConfigUIRow.getID(),displayText);
				textRow.setType(2);
				p_objSection.getRowList().add(textRow);
			}				
				break;
			case 3:// SelectRow
			{
				try {
					displayText =getString(getResources().getIdentifier(p_objMPLDCPDeviceConfigUIRow.getKey(), "string", getPackageName()));
				} catch (Exception e) {
					displayText = p_objMPLDCPDeviceConfigUIRow.getKey();
				}
				final SelectRow objSelectRow = new SelectRow(this,p_objMPLDCPDeviceConfigUIRow.getID(),displayText);
				objSelectRow.setType(3);
				p_objSection.getRowList().add(objSelectRow);
	    	    // Opening the chooser passes false as the second argument. Type 9 rows, and type 5
	    	    // rows other than ROW_ID_CVBS_ON_OFF, pass true.
	    	    objSelectRow.setSelectRowClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					objSelectRow.clickActionWork(objSelectRow.getID(),false, DeviceConfigItemActivity.this);
				}});
				// Only rows with rules are kept for the visibility passes. A select row without
				// rules never shows or hides other rows.
				if (p_objMPLDCPDeviceConfigUIRow.getMPLDCPDeviceConfigRowLogicList().size() > 0)
				{
					m_listHaveLogicMPLDCPDeviceConfigUIRow.add(p_objMPLDCPDeviceConfigUIRow);
				}
				break;
			}
			case 4:// SliderRow
			{
				try {
					displayText =getString(getResources().getIdentifier(p_objMPLDCPDeviceConfigUIRow.getKey(), "string", getPackageName()));
				} catch (Exception e) {
					displayText = p_objMPLDCPDeviceConfigUIRow.getKey();
				}
				SliderRow sliderRow = new SliderRow(this,p_objMPLDCPDeviceConfigUIRow.getID(),displayText);
				sliderRow.setType(4);
				p_objSection.getRowList().add(sliderRow);
				break;
			}
			case 5:// switch click
			{
				try {
					displayText =getString(getResources().getIdentifier(p_objMPLDCPDeviceConfigUIRow.getKey(), "string", getPackageName()));
				} catch (Exception e) {
					displayText = p_objMPLDCPDeviceConfigUIRow.getKey();
				}
				final SelectRow objSelectRowSwitchClick = new SelectRow(this,p_objMPLDCPDeviceConfigUIRow.getID(),displayText);
				objSelectRowSwitchClick.setType(5);
				p_objSection.getRowList().add(objSelectRowSwitchClick);
				objSelectRowSwitchClick.setSelectRowClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							// ROW_ID_CVBS_ON_OFF is the only type 5 row that passes false like a
							// plain select row. Every other type 5 row passes true.
							if (objSelectRowSwitchClick.getID().equals("ROW_ID_CVBS_ON_OFF"))
							{
								objSelectRowSwitchClick.clickActionWork(objSelectRowSwitchClick.getID(),
										false,
										DeviceConfigItemActivity.this);
							}
							else
							{
								objSelectRowSwitchClick.clickActionWork(objSelectRowSwitchClick.getID(),
										true,
										DeviceConfigItemActivity.this);
							}
						}
					});
				
				if (p_objMPLDCPDeviceConfigUIRow.getMPLDCPDeviceConfigRowLogicList().size() > 0)
				{
					m_listHaveLogicMPLDCPDeviceConfigUIRow.add(p_objMPLDCPDeviceConfigUIRow);
				}
				break;
			}
			case 6:// SwitchRow
			{
				try {
					displayText =getString(getResources().getIdentifier(p_objMPLDCPDeviceConfigUIRow.getKey(), "string", getPackageName()));
				} catch (Exception e) {
					displayText = p_objMPLDCPDeviceConfigUIRow.getKey();
				}
				final SwitchRow objSwitchRow = new SwitchRow(this,p_objMPLDCPDeviceConfigUIRow.getID(),displayText);
				objSwitchRow.setType(6);
				p_objSection.getRowList().add(objSwitchRow);
	
	    	    // Each toggle reapplies the rules of this switch only, comparing the switch's new
	    	    // value with each rule's value.
	    	    objSwitchRow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// 根据switch的ID来刷新对应的界面
						refreshViewByRowID(objSwitchRow.getID());
					}
				});
				if (p_objMPLDCPDeviceConfigUIRow.getMPLDCPDeviceConfigRowLogicList().size() > 0)
				{
					m_listHaveLogicMPLDCPDeviceConfigUIRow.add(p_objMPLDCPDeviceConfigUIRow);
				}
				break;
			}
			case 7:// restart / reset
			{
				try {
					displayText =getString(getResources().getIdentifier(p_objMPLDCPDeviceConfigUIRow.getKey(), "string", getPackageName()));
				} catch (Exception e) {
					displayText = p_objMPLDCPDeviceConfigUIRow.getKey();
				}
				final EmptyRow objEmptyRow = new EmptyRow(this,p_objMPLDCPDeviceConfigUIRow.getID(),displayText);
				objEmptyRow.setDrawableRight(R.drawable.sunellspinnerrighticon);
				objEmptyRow.setType(7);
				p_objSection.getRowList().add(objEmptyRow);
				// The dialog message decides the action. Restart and reset each ask for
				// confirmation before anything is sent, and entries with other IDs do nothing when
				// clicked.
				objEmptyRow.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						if (objEmptyRow.getID().equals("ID_Restart"))
						{
							showSystemOperationDialog(getString(R.string.TK_NoteSureRestart));
						}
						else if (objEmptyRow.getID().equals("ID_Reset"))
						{
							showSystemOperationDialog(getString(R.string.TK_NoteSureRestore));
						}
					}});	
				break;
			}
			case 9:// select group
			{
				try {
					displayText =getString(getResources().getIdentifier(p_objMPLDCPDeviceConfigUIRow.getKey(), "string", getPackageName()));
				} catch (Exception e) {
					displayText = p_objMPLDCPDeviceConfigUIRow.getKey();
				}
				final SelectRow objSelectRowSwitch = new SelectRow(this,p_objMPLDCPDeviceConfigUIRow.getID(),displayText);
				objSelectRowSwitch.setType(9);
				p_objSection.getRowList().add(objSelectRowSwitch);
	    	    objSelectRowSwitch.setSelectRowClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					objSelectRowSwitch.clickActionWork(objSelectRowSwitch.getID(),true, DeviceConfigItemActivity.this);
				}});
				if (p_objMPLDCPDeviceConfigUIRow.getMPLDCPDeviceConfigRowLogicList().size() > 0)
				{
					m_listHaveLogicMPLDCPDeviceConfigUIRow.add(p_objMPLDCPDeviceConfigUIRow);
				}
				break;
			}
			case 11:// schedule time
			{
				try {
					displayText =getString(getResources().getIdentifier(p_objMPLDCPDeviceConfigUIRow.getKey(), "string", getPackageName()));
				} catch (Exception e) {
					displayText = p_objMPLDCPDeviceConfigUIRow.getKey();
				}
				final EmptyRow scheduleTimeRow = new EmptyRow(this,p_objMPLDCPDeviceConfigUIRow.getID(),displayText);
				scheduleTimeRow.setType(11);
				p_objSection.getRowList().add(scheduleTimeRow);
				// Passes the current schedule from m_objMDEScheduleTime. onActivityResult matches
				// on the child's result code, so the edit is kept only when the child returns
				// result code 11.
				scheduleTimeRow.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						Intent intent = new Intent(DeviceConfigItemActivity.this, ScheduleTimeActivity.class);
						ScheduleTimeParam objScheduleTimeParam = m_objMDEScheduleTime.getScheduleTimeParam();
						intent.putExtra("ScheduleTimeParam", objScheduleTimeParam);
						startActivityForResult(intent, 11);
					}});	
				break;
			}
			case 12:// detection area
			{
				try {
					displayText =getString(getResources().getIdentifier(p_objMPLDCPDeviceConfigUIRow.getKey(), "string", getPackageName()));
				} catch (Exception e) {
					displayText = p_objMPLDCPDeviceConfigUIRow.getKey();
				}
				final EmptyRow detectionAreaRow = new EmptyRow(this,p_objMPLDCPDeviceConfigUIRow.getID(),displayText);
				detectionAreaRow.setType(12);
				p_objSection.getRowList().add(detectionAreaRow);
				detectionAreaRow.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Sends the device, the current detection parameters and the camera ID
						// read during the last refresh. An edit is kept when the child returns
						// result code 12.
						Intent intent = new Intent(DeviceConfigItemActivity.this, MotionDetectionAreaActivity.class);
						MotionDetectionParam objMotionDetectionParam = m_objMDEDetectionArea.getMotionDetectionParam();
						intent.putExtra("PribetraDeviceInfo", m_objPribetraDeviceInfo);
						intent.putExtra("MotionDetectionParam", objMotionDetectionParam);
						intent.putExtra("DetectionAreaCameraId", m_nCameraID);
						startActivityForResult(intent, 12);
					}});
				break;
			}
			case 13:// alarm out
			{
				try {
					displayText =getString(getResources().getIdentifier(p_objMPLDCPDeviceConfigUIRow.getKey(), "string", getPackageName()));
				} catch (Exception e) {
					displayText = p_objMPLDCPDeviceConfigUIRow.getKey();
				}
				final EmptyRow alarmOutRow = new EmptyRow(this,p_objMPLDCPDeviceConfigUIRow.getID(),displayText);
				alarmOutRow.setType(13);
				p_objSection.getRowList().add(alarmOutRow);
				alarmOutRow.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Passes the current action list and the device count from the last
						// refresh. The edited list comes back under result code 13.
						Intent intent = new Intent(DeviceConfigItemActivity.this, MotionDetectionAlarmOutActivity.class);
						intent.putExtra("ListAlarmOutAction", m_objMDEAlarmOutAction.getAlarmOutActionList());
						intent.putExtra("ListAlarmOutDeviceSize", m_nListAlarmOutDeviceSize);
						startActivityForResult(intent, 13);
					}});	
				break;
			}
			case 14:// alarm PTZ
			{
				try {
					displayText =getString(getResources().getIdentifier(p_objMPLDCPDeviceConfigUIRow.getKey(), "string", getPackageName()));
				} catch (Exception e) {
					displayText = p_objMPLDCPDeviceConfigUIRow.getKey();
				}
				final EmptyRow alarmPTZRow = new EmptyRow(this,p_objMPLDCPDeviceConfigUIRow.getID(),displayText);
				alarmPTZRow.setType(14);
				p_objSection.getRowList().add(alarmPTZRow);
				alarmPTZRow.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Passes the current PTZ actions together with the preset, track and scan
						// lists parsed on refresh. The edited actions come back under result code
						// 14.
						Intent intent = new Intent(DeviceConfigItemActivity.this, MotionDetectionAlarmPTZActivity.class);
						ArrayList<AlarmPTZAction> listAlarmPTZAction = m_objMDEAlarmPTZAction.getAlarmPTZActionList();
						intent.putExtra("ListAlarmPTZDeviceSize", m_nListAlarmPTZDeviceSize);
						intent.putExtra("ListAlarmPTZAction", listAlarmPTZAction);

						intent.putExtra("ListUserDefineParamPreset", userDefineParamPresetList);
						intent.putExtra("ListUserDefineParamTrack", userDefineParamTrackList);
						intent.putExtra("ListUserDefineParamScan", userDefineParamScanList);
						
						startActivityForResult(intent, 14);
					}});
				break;
			}
			case 15:// record policy
			{
				try {
					displayText =getString(getResources().getIdentifier(p_objMPLDCPDeviceConfigUIRow.getKey(), "string", getPackageName()));
				} catch (Exception e) {
					displayText = p_objMPLDCPDeviceConfigUIRow.getKey();
				}
				final EmptyRow recordPolicyRow = new EmptyRow(this,p_objMPLDCPDeviceConfigUIRow.getID(),displayText);
				recordPolicyRow.setType(15);
				p_objSection.getRowList().add(recordPolicyRow);
				recordPolicyRow.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Copies the record policy schedule into m_SRPScheduleTimeParam before
						// sending it. The child returns both the schedule and the record type
						// under result code 15.
						Intent intent = new Intent(DeviceConfigItemActivity.this, ScheduleRecordActivity.class);
						m_SRPScheduleTimeParam = m_objMDEScheduleRecordPolicy.getScheduleTimeParam();
						intent.putExtra("ScheduleRecordPolicyTimeParam", m_SRPScheduleTimeParam);
						intent.putExtra("RecordType", m_nRecordType);
						startActivityForResult(intent, 15);
					}});
				break;
			}
			case 16:// password text
			{
				try {
					displayText =getString(getResources().getIdentifier(p_objMPLDCPDeviceConfigUIRow.getKey(), "string", getPackageName()));
				} catch (Exception e) {
					displayText = p_objMPLDCPDeviceConfigUIRow.getKey();
				}
				TextRow objTextRow = new TextRow(this,p_objMPLDCPDeviceConfigUIRow.getID(),displayText);
				objTextRow.setType(16);
				// Password input type masks the typed characters. Filling and sending work exactly
				// as for a type 2 text row.
				objTextRow.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				p_objSection.getRowList().add(objTextRow);
				break;
			}
			case 17:// number text
			{
				try {
					displayText =getString(getResources().getIdentifier(p_objMPLDCPDeviceConfigUIRow.getKey(), "string", getPackageName()));
				} catch (Exception e) {
					displayText = p_objMPLDCPDeviceConfigUIRow.getKey();
				}
				TextRow objTextRow = new TextRow(this,p_objMPLDCPDeviceConfigUIRow.getID(),displayText);
				// Numeric input type, with 5 passed to TextRow.setLength. The value is still
				// stored and sent as a string.
				objTextRow.setType(17);
				objTextRow.setInputType(InputType.TYPE_CLASS_NUMBER);
				objTextRow.setLength(5);
				p_objSection.getRowList().add(objTextRow);
				break;				
			}
			default:
				break;
			}
		}
	}
	
	/**
	 * Stores a child's edits in the matching event object or field. Nothing reaches the device
	 * until Apply, when getUIValue serializes these objects. Any other result code, such as
	 * RESULT_CANCELED (0) from a backed-out child, changes nothing.
	 */
	protected void onActivityResult(int requestCode, int resultCode, final Intent data)
	{
		if (resultCode == 11)
		{
			ScheduleTimeParam scheduleTimeParam = (ScheduleTimeParam) data.getSerializableExtra("ScheduleTimeParam");
			m_objMDEScheduleTime.setScheduleTimeParam(scheduleTimeParam);
		}
		if (resultCode == 12)
		{
			MotionDetectionParam motionDetectionParam = (MotionDetectionParam) data.getSerializableExtra("MotionDetectionParam");
			m_objMDEDetectionArea.setMotionDetectionParam(motionDetectionParam);				
		}
		if (resultCode == 13)
		{
			ArrayList listAlarmOutAction = (ArrayList) data.getSerializableExtra("ListAlarmOutAction");
			m_objMDEAlarmOutAction.setAlarmOutActionList(listAlarmOutAction);
		}
		if (resultCode == 14)
		{
			ArrayList<AlarmPTZAction> listAlarmPTZAction = (ArrayList<AlarmPTZAction>) data.getSerializableExtra("ListAlarmPTZAction");
			m_objMDEAlarmPTZAction.setAlarmPTZActionList(listAlarmPTZAction);
		}
		if (resultCode == 15)
		{
			ScheduleTimeParam objScheduleTimeParam = (ScheduleTimeParam) data.getSerializableExtra("ScheduleRecordPolicyTimeParam");
			// If the extra is missing, the previous record type is kept as the default.
			m_nRecordType  = data.getIntExtra("RecordType", m_nRecordType);
			m_objMDEScheduleRecordPolicy.setScheduleTimeParam(objScheduleTimeParam);
		}
	}
	
	/**
	 * The message string also identifies the operation. On Continue it is compared with the two
	 * resource strings so that at most one of the restart and reset flags is set, and then a set
	 * request is sent. The flags keep their values after the request.
	 */
	void showSystemOperationDialog(final String p_strMessage)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder
			.setTitle(R.string.TK_Tip)
			.setIcon(R.drawable.dialogicon_warningmessage)
			.setMessage(p_strMessage)
			.setPositiveButton(R.string.TK_Continue,
				new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
					{
						if (p_strMessage.equals(getString(R.string.TK_NoteSureRestart)))
						{
							m_bRestartDevice = true;
							m_bResetDevice = false;
						}
						else if(p_strMessage.equals(getString(R.string.TK_NoteSureRestore)))
						{
							m_bRestartDevice = false;
							m_bResetDevice = true;
						}
						
						manualCommit();
					}
				})
			.setNegativeButton(R.string.TK_Cancel,
				new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
					{
						m_bRestartDevice = false;
						m_bResetDevice = false;
					}
				});
		AlertDialog dlg = builder.create();
		// The dialog window is centred before it is shown.
		dlg.getWindow().setGravity(Gravity.CENTER);
		dlg.show();
	}

	/**
	 * Every section gets a top margin of 30. The bottom margin is 10, except the last section,
	 * which gets 30. For three sections the bottoms are 10, 10 and 30.
	 */
	public void addSections()
	{
		for (int i = 0; i < m_listSection.size(); i++)
		{
			Section section = m_listSection.get(i);
			LayoutParams  layoutParam = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			if (i < m_listSection.size() -1)
			{
				layoutParam.setMargins(0, 30, 0, 10);
			}
			else
			{
				layoutParam.setMargins(0, 30, 0, 30);
			}
			section.setLayoutParams(layoutParam);
			
			if (i == 0)
			{
				// invisible focusable view so no row takes the initial focus
				PribetraBaseLinearLayout emptyLinearLayout = new PribetraBaseLinearLayout(this);
				emptyLinearLayout.setLayoutParams(new LayoutParams(0, 0));
				emptyLinearLayout.setFocusable(true);
				emptyLinearLayout.setFocusableInTouchMode(true);
				section.addView(emptyLinearLayout, 0);
			}
			m_layoutAllSections.addView(section);
		}
	}
	
	/**
	 * Returns the larger display side, so the result does not change with rotation. A 720x1280
	 * display gives 1280 in either orientation.
	 */
	private int getScreenHeight()
	{		
		int width = 0;
		int height = 0;
		Display display = getWindowManager().getDefaultDisplay();
		width = display.getWidth();
		height = display.getHeight();
		if (width < height)
		{
			width = height;
		}
		
		return width;
	}	
	
	/**
	 * Picks the background for the current orientation. An orientation that is neither landscape
	 * nor portrait leaves the current background unchanged.
	 */
	public void CustomSetBackground()
	{
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			getWindow().setBackgroundDrawableResource(R.drawable.configbackground_img_land);
		}
		else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			getWindow().setBackgroundDrawableResource(R.drawable.configbackground_img_port);
		}
	}

	private void initHandler()
	{
		// Created on the thread that runs onCreate, so handleMessage runs there. That lets the
		// worker thread hand its reply over for UI updates by posting a message code.
		m_handler = new Handler()
			{
				public void handleMessage(Message msg)
				{
					super.handleMessage(msg);
					switch (msg.what)
					{
					case ACTION_APPLY:
						showApplyMessageInfo();
						break;
					case ACTION_REFRESH:						
						showRefreshMessageInfo();						
						break;
					default:
						break;
					}				
				}
			};
	}
	
	/**
	 * Closes the wait dialog, then shows the reply's error description, treated as a string
	 * resource name if one exists. Success gives a short toast, and any other code gives a failure
	 * dialog. The rows are not refreshed after a set.
	 */
	private void showApplyMessageInfo()
	{
		showWaitProgressDialog(false);
		int nResultCode = result.getResult();
		
		String strInfo = result.getErrorDescription();
		String displayText = null;
		try {
			displayText = getString(getResources().getIdentifier(strInfo, "string", getPackageName()));
		} catch (Exception e) {
			displayText = result.getErrorDescription();
		}
		
		if (nResultCode == RET_SUCCESS)
		{
			CommonUIControl.ShowInfoByToast(DeviceConfigItemActivity.this, displayText, Toast.LENGTH_SHORT);
		}
		else
		{
			CommonUIControl.showMessageDialog(DeviceConfigItemActivity.this, R.string.TK_Failed, true,displayText, R.string.TK_Continue);
		}
	}
	
	/**
	 * Fills the rows from the reply on success or on -513. Any other code shows a failure dialog
	 * and leaves the rows as they were.
	 */
	private void showRefreshMessageInfo()
	{
		showWaitProgressDialog(false);
		int nResultCode = result.getResult();
		String displayText;
		String strInfo = result.getErrorDescription();
		try {
			displayText = getString(getResources().getIdentifier(strInfo, "string", getPackageName()));
		} catch (Exception e) {
			displayText = result.getErrorDescription();
		}
		if (nResultCode == RET_SUCCESS)
		{
			setUIValue(result);
		}
		else if (nResultCode == RET_PARAMETER_NOT_CONFIGURED)
		{
			setUIValue(result);
		}
		else
		{
			CommonUIControl.showMessageDialog(DeviceConfigItemActivity.this, R.string.TK_Failed, true,displayText, R.string.TK_Continue);
		}
	}
	
	/**
	 * Builds a request from the current rows: the page ID, the device and one item per row in
	 * section and row order. On the system config page only ID_Restart and ID_Reset add items. The
	 * three alarm and record pages replace certain rows' values with escaped XML of their event
	 * objects. All other rows send row.getValue(). The local result is a new object, so building a
	 * request leaves the shared reply field untouched.
	 */
	protected MPLDCPDeviceConfig getUIValue()
	{
		MPLDCPDeviceConfig result = new MPLDCPDeviceConfig();
		result.setDevcieConfigID(m_objMPLDCPDeviceConfigUI.getID());
		result.setDeviceinfo(m_objPribetraDeviceInfo);
		Section section = null;
		BaseRow row = null;
		ArrayList<BaseRow> rowList = null;
		for (int i = 0; i < m_listSection.size(); i++)
		{
			section = m_listSection.get(i);
			if (section == null)
				continue;
			rowList = section.getRowList();
			for (int j = 0; j < rowList.size(); j++)
			{
				row = rowList.get(j);
				if (row != null)
				{
					// 由于系统页面需要一个bool值来表示，因此另外处理一下
					if (m_objMPLDCPDeviceConfigUI.getID().equals("DeviceConfig_SystemConfig"))
					{
						// Other rows on this page add no item at all.
						if(row.getID().equals("ID_Restart"))
						{
							result.addConfigItem(row.getID(), m_bRestartDevice);
						}
						else if (row.getID().equals("ID_Reset"))
						{
							result.addConfigItem(row.getID(), m_bResetDevice);
						}						
					}
					else if (m_objMPLDCPDeviceConfigUI.getID().equals("DeviceConfig_MotionDetectionAlarm"))
					{
						// Each event object is converted to XML and then escaped, so the XML
						// travels as plain text inside the request. setUIValue reverses both
						// steps.
						ObjecttoString_motiondetectionevent _otoMDEScheduleTime = new ObjecttoString_motiondetectionevent();
						String localXML = ""; 
						if (row.getID().equals("ID_Schedule_Time"))
						{
							localXML = _otoMDEScheduleTime.convert(m_objMDEScheduleTime);
							localXML = converXMLToSpecialXML(localXML);
							result.addConfigItem(row.getID(), localXML);
						}
						else if (row.getID().equals("ID_Motion_Detection_Area"))
						{
							localXML = _otoMDEScheduleTime.convert(m_objMDEDetectionArea);
							localXML = converXMLToSpecialXML(localXML);
							result.addConfigItem(row.getID(), localXML);
						}
						else if (row.getID().equals("ID_AlarmOutAction"))
						{
							localXML = _otoMDEScheduleTime.convert(m_objMDEAlarmOutAction);
							localXML = converXMLToSpecialXML(localXML);
							result.addConfigItem(row.getID(), localXML);
						}
						else if (row.getID().equals("ID_AlarmPTZAction"))
						{
							localXML = _otoMDEScheduleTime.convert(m_objMDEAlarmPTZAction);
							localXML = converXMLToSpecialXML(localXML);
							result.addConfigItem(row.getID(), localXML);
						}
						else
						{
							result.addConfigItem(row.getID(), row.getValue());
						}
					}
					else if (m_objMPLDCPDeviceConfigUI.getID().equals("DeviceConfig_IOAlarmLinkage"))
					{
						ObjecttoString_motiondetectionevent _otoMDEScheduleTime = new ObjecttoString_motiondetectionevent();
						String localXML = ""; 
						if (row.getID().equals("ID_Schedule_Time"))
						{
							localXML = _otoMDEScheduleTime.convert(m_objMDEScheduleTime);
							localXML = converXMLToSpecialXML(localXML);
							result.addConfigItem(row.getID(), localXML);
						}
						else if (row.getID().equals("ID_AlarmOutAction"))
						{
							localXML = _otoMDEScheduleTime.convert(m_objMDEAlarmOutAction);
							localXML = converXMLToSpecialXML(localXML);
							result.addConfigItem(row.getID(), localXML);
						}
						else if (row.getID().equals("ID_AlarmPTZAction"))
						{
							localXML = _otoMDEScheduleTime.convert(m_objMDEAlarmPTZAction);
							localXML = converXMLToSpecialXML(localXML);
							result.addConfigItem(row.getID(), localXML);
						}
						else
						{
							result.addConfigItem(row.getID(), row.getValue());
						}
					}
					else if (m_objMPLDCPDeviceConfigUI.getID().equals("DeviceConfig_RecordPolicy"))
					{
						ObjecttoString_motiondetectionevent _otoMDEScheduleTime = new ObjecttoString_motiondetectionevent();
						String localXML = ""; 
						if (row.getID().equals("ID_Schedule_Record_Policy_Time_Param"))
						{
							localXML = _otoMDEScheduleTime.convert(m_objMDEScheduleRecordPolicy);
							localXML = converXMLToSpecialXML(localXML);
							result.addConfigItem(row.getID(), localXML);
							// The record type is sent as a separate item next to the schedule,
							// under a fixed ID, rather than as a row value.
							result.addConfigItem("ID_ScheduleRecordType", m_nRecordType);
						}
						else
						{
							result.addConfigItem(row.getID(), row.getValue());
						}
					}	
					else
					{
						result.addConfigItem(row.getID(), row.getValue());
					}
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Escapes the five XML special characters one character at a time and copies all others
	 * unchanged. For example <a x='1'> becomes &lt;a x=&apos;1&apos;&gt;.
	 */
	private String converXMLToSpecialXML(String local)
	{
		char[] arrString = local.toCharArray();
		String strResult = "";
		for (int i = 0; i < arrString.length; i++)
		{
			if (arrString[i] == '<')
			{
				strResult = strResult + "&lt;";
			}
			else if (arrString[i] == '>')
			{
				strResult = strResult + "&gt;"; 
			}
			else if (arrString[i] == '&')
			{
				strResult = strResult + "&amp;"; 
			}
			else if (arrString[i] == '\'')
			{
				strResult = strResult + "&apos;"; 
			}
			else if (arrString[i] == '\"')
			{
				strResult = strResult + "&quot;"; 
			}
			else
			{
				strResult = strResult + arrString[i];
			}
		}
		return strResult;
	}
	
	/**
	 * Turns the five entity forms back into characters. For example &lt;a&gt; becomes <a>. It is
	 * applied to every event and list string read from a reply before parsing.
	 */
	private String converSpecialXMLToXML(String local)
	{
		return local.replace("&quot;", "\"").replace("&apos;", "\'").replace("&amp;", "&").replace("&gt;", ">").replace("&lt;", "<");
	}

	/**
	 * Fills each row from the reply item with the same ID, choosing how by row type. It then calls
	 * refreshView, because the show/hide rules compare against the values set here. The reply must
	 * contain an item for every row ID, since each found item is used directly.
	 */
	protected void setUIValue(MPLDCPDeviceConfig result)
	{
		Section section = null;
		BaseRow row = null;
		ArrayList<BaseRow> rowList = null;
		Resources resources = getResources();
		
		for (int i = 0; i < m_listSection.size(); i++)
		{
			section = m_listSection.get(i);
			if (section == null)
				continue;
			rowList = section.getRowList();
			for (int j = 0; j < rowList.size(); j++)
			{
				row = rowList.get(j);
				if (row != null)
				{
					switch (row.getType())
					{
					case 1:// LabelRow
					{
						LabelRow objLabelRow = (LabelRow) row;
						ConfigItem objConfigItemtemp = result.findConfigItem(objLabelRow.getID());
						// The raw value is stored as the row value. The shown name is the
						// translated key of the description value that equals it. If no
						// description value matches, the previous name stays.
						String strTemp = objConfigItemtemp.getValue();
						MPLDCPDeviceConfigUIRow objMPLDCPDeviceConfigUIRow = m_objMPLDCPDeviceConfigUI.findMPLDCPDeviceConfigUIRow(objLabelRow.getID());
						objLabelRow.setValue(strTemp);
						ArrayList<MPLDCPDeviceConfigRowValue> listLabelValue = objMPLDCPDeviceConfigUIRow.getMPLDCPDeviceConfigRowValueList();
						if (listLabelValue.size() == 0)
						{
							objLabelRow.setValueName(strTemp);
						}
						else
						{
							MPLDCPDeviceConfigRowValue objLabelValue = null;
							for (int k = 0; k < listLabelValue.size(); k++)
							{
								objLabelValue = listLabelValue.get(k);
								if (strTemp.equals(objLabelValue.getValue()))
								{
									CharSequence displayText;
									try {
										displayText = getString(resources.getIdentifier(objLabelValue.getKey(), "string", getPackageName()));
									} catch (Exception e) {
										displayText = objLabelValue.getKey();
									}
									objLabelRow.setValueName(displayText.toString());
									break;
								}
							}
						}
					}
						break;
					case 2:// TextRow
					{
						TextRow objTextRow = (TextRow) row;
						ConfigItem objConfigItemtemp = result.findConfigItem(objTextRow.getID());
						String strTemp = objConfigItemtemp.getValue();						
						objTextRow.setValue(strTemp);
						objTextRow.setValueName(strTemp);	
						
					}						
						break;
					case 3:// SelectRow
					{
						SelectRow objSelectRow = (SelectRow) row;
						ConfigItem objConfigItemtemp = result.findConfigItem(objSelectRow.getID());
						String strTemp = objConfigItemtemp.getValue();
						MPLDCPDeviceConfigUIRow objMPLDCPDeviceConfigUIRow = m_objMPLDCPDeviceConfigUI.findMPLDCPDeviceConfigUIRow(objSelectRow.getID());
						objSelectRow.setValue(strTemp);
						ArrayList<MPLDCPDeviceConfigRowValue> listLabelValue = objMPLDCPDeviceConfigUIRow.getMPLDCPDeviceConfigRowValueList();
						// With no value list in the description, both the shown name and the
						// option list come straight from the reply's value list.
						if (listLabelValue.size() == 0)
						{
							objSelectRow.setValueName(strTemp);
							ArrayList<RowValue> rowValueList = new ArrayList<RowValue>();
							RowValue rowValueTemp3 = null;
							for (int k = 0; k < objConfigItemtemp.getValueList().size(); k++)
							{
								rowValueTemp3 = new RowValue();								
								rowValueTemp3.setValue((String)objConfigItemtemp.getValueList().get(k));
								rowValueTemp3.setValueName((String)objConfigItemtemp.getValueList().get(k));
								rowValueList.add(rowValueTemp3);
							}
							objSelectRow.setRowValueList(rowValueList);
						}
						else
						{
							MPLDCPDeviceConfigRowValue objLabelValue = null;
							for (int k = 0; k < listLabelValue.size(); k++)
							{
								objLabelValue = listLabelValue.get(k);
								// Example: reply value "1" with description values ("0", key A)
								// and ("1", key B) shows the string resource named B, or the text
								// B if no such resource exists.
								if (strTemp.equals(objLabelValue.getValue()))
								{
									CharSequence displayText;
									try {
										displayText = getString(resources.getIdentifier(objLabelValue.getKey(), "string", getPackageName()));
									} catch (Exception e) {
										displayText = objLabelValue.getKey();
									}
									objSelectRow.setValueName(displayText.toString());
									break;
								}
							}
							RowValue rowValueTemp = new RowValue();
							rowValueTemp.setValue(objConfigItemtemp.getValue());
							
							ArrayList<RowValue> rowValueList = new ArrayList<RowValue>();
							ArrayList<String> listValue2 = (ArrayList<String>)objConfigItemtemp.getValueList();
							RowValue rowValueTemp2 = null;
							String strTemp2 = "";
							
							// Each option from the reply keeps its raw value. Its name is the
							// translated key of the first matching description value, or else the
							// raw value.
							for (int k = 0; k < listValue2.size(); k++)
							{
								rowValueTemp2 = new RowValue();
								strTemp2 = listValue2.get(k);
								rowValueTemp2.setValue(strTemp2);
								rowValueTemp2.setValueName(strTemp2);
								
								for (int m = 0; m < listLabelValue.size(); m++)
								{
									objLabelValue = listLabelValue.get(m);
									if (objLabelValue.getValue().equals(strTemp2))
									{
										CharSequence displayText;
										try {
											displayText = getString(resources.getIdentifier(objLabelValue.getKey(), "string", getPackageName()));
										} catch (Exception e) {
											displayText = objLabelValue.getKey();
										}
										CharSequence temp = displayText;
										rowValueTemp2.setValueName(temp.toString());
										break;
									}
								}
								
								
								rowValueList.add(rowValueTemp2);
							}
							objSelectRow.setRowValueList(rowValueList);
						}
					}						
						break;
					case 4:// SliderRow
					{
						SliderRow objSliderRow = (SliderRow) row;
						ConfigItem objConfigItemtemp = result.findConfigItem(objSliderRow.getID());
						String strTemp = objConfigItemtemp.getValue();
						// Entries 0 and 1 of the reply's value list are the slider minimum and
						// maximum. Only the upper bound is applied to the value here: with range 0
						// to 100, a value of 120 is shown and stored as 100.
						int nBritnessvalue = Integer.parseInt(strTemp);
						int nMinValue = Integer.parseInt((String)objConfigItemtemp.getValueList().get(0));
						int nMaxValue = Integer.parseInt((String)objConfigItemtemp.getValueList().get(1));
						objSliderRow.setRange(nMinValue, nMaxValue);
						if (nBritnessvalue > nMaxValue)
						{
							objSliderRow.setValue(String.valueOf(nMaxValue));
							objSliderRow.setValueName(String.valueOf(nMaxValue));
						}
						else
						{
							objSliderRow.setValue(strTemp);
							objSliderRow.setValueName(strTemp);
						}
					}
						break;
					case 5:// switch click
					{
						SelectRow objSelectRow = (SelectRow) row;
						ConfigItem objConfigItemtemp = result.findConfigItem(objSelectRow.getID());
						String strTemp = objConfigItemtemp.getValue();
						MPLDCPDeviceConfigUIRow objMPLDCPDeviceConfigUIRow = m_objMPLDCPDeviceConfigUI.findMPLDCPDeviceConfigUIRow(objSelectRow.getID());
						objSelectRow.setValue(strTemp);
						ArrayList<MPLDCPDeviceConfigRowValue> listLabelValue = objMPLDCPDeviceConfigUIRow.getMPLDCPDeviceConfigRowValueList();
						if (listLabelValue.size() == 0)
						{
							objSelectRow.setValueName(strTemp);
							// An empty option list disables the row and hides its arrow, so there
							// is nothing to choose from.
							if (objConfigItemtemp.getValueList().size() > 0)
							{
								ArrayList<RowValue> rowValueList = new ArrayList<RowValue>();
								RowValue rowValueTemp3 = null;
								for (int k = 0; k < objConfigItemtemp.getValueList().size(); k++)
								{
									rowValueTemp3 = new RowValue();								
									rowValueTemp3.setValue((String)objConfigItemtemp.getValueList().get(k));
									rowValueTemp3.setValueName((String)objConfigItemtemp.getValueList().get(k));
									rowValueList.add(rowValueTemp3);
								}
								objSelectRow.setRowValueList(rowValueList);
							}
							else
							{
								objSelectRow.setSelectRowClickable(false);
								objSelectRow.setDrawableRightVisibility(View.GONE);
							}
						}
						else
						{
							MPLDCPDeviceConfigRowValue objLabelValue = null;
							for (int k = 0; k < listLabelValue.size(); k++)
							{
								objLabelValue = listLabelValue.get(k);
								if (strTemp.equals(objLabelValue.getValue()))
								{
									CharSequence displayText;
									try {
										displayText = getString(resources.getIdentifier(objLabelValue.getKey(), "string", getPackageName()));
									} catch (Exception e) {
										displayText = objLabelValue.getKey();
									}
									objSelectRow.setValueName(displayText.toString());
									break;
								}
							}
							RowValue rowValueTemp = new RowValue();
							rowValueTemp.setValue(objConfigItemtemp.getValue());
							
							ArrayList<String> listValue2 = (ArrayList<String>)objConfigItemtemp.getValueList();
							// The same empty-list rule holds when the description supplies value
							// names.
							if (listValue2.size() > 0)
							{
								ArrayList<RowValue> rowValueList = new ArrayList<RowValue>();
								RowValue rowValueTemp2 = null;
								String strTemp2 = "";
								for (int k = 0; k < listValue2.size(); k++)
								{
									rowValueTemp2 = new RowValue();
									strTemp2 = listValue2.get(k);
									rowValueTemp2.setValue(strTemp2);
									rowValueTemp2.setValueName(strTemp2);
									
									for (int m = 0; m < listLabelValue.size(); m++)
									{
										objLabelValue = listLabelValue.get(m);
										if (objLabelValue.getValue().equals(strTemp2))
										{
											CharSequence displayText;
											try {
												displayText = getString(resources.getIdentifier(objLabelValue.getKey(), "string", getPackageName()));
											} catch (Exception e) {
												displayText = objLabelValue.getKey();
											}
											CharSequence temp = displayText;
											rowValueTemp2.setValueName(temp.toString());
											break;
										}
									}
								
									rowValueList.add(rowValueTemp2);
								}
								objSelectRow.setRowValueList(rowValueList);
							}
							else
							{
								objSelectRow.setSelectRowClickable(false);
								objSelectRow.setDrawableRightVisibility(View.GONE);
							}
						
						}
					}
						break;
					case 6:// SwitchRow
					{
						SwitchRow objSwitchRow = (SwitchRow) row;
						ConfigItem objConfigItemtemp = result.findConfigItem(objSwitchRow.getID());
						String strTemp = objConfigItemtemp.getValue();
						// The switch receives the raw string value. Its rules are applied
						// afterwards by refreshView rather than through its change listener.
						objSwitchRow.setValue(strTemp);
						objSwitchRow.setValueName(strTemp);
					}
						break;
					case 9:// select group
					{						
						SelectRow objSelectRowSwitch = (SelectRow) row;
						ConfigItem objConfigItemtemp = result.findConfigItem(objSelectRowSwitch.getID());
						String strTemp = objConfigItemtemp.getValue();
						MPLDCPDeviceConfigUIRow objMPLDCPDeviceConfigUIRow = m_objMPLDCPDeviceConfigUI.findMPLDCPDeviceConfigUIRow(objSelectRowSwitch.getID());
						objSelectRowSwitch.setValue(strTemp);
						ArrayList<MPLDCPDeviceConfigRowValue> listLabelValue = objMPLDCPDeviceConfigUIRow.getMPLDCPDeviceConfigRowValueList();
						if (listLabelValue.size() == 0)
						{
							objSelectRowSwitch.setValueName(strTemp);
							ArrayList<RowValue> rowValueList = new ArrayList<RowValue>();
							RowValue rowValueTemp3 = null;
							for (int k = 0; k < objConfigItemtemp.getValueList().size(); k++)
							{
								rowValueTemp3 = new RowValue();								
								rowValueTemp3.setValue((String)objConfigItemtemp.getValueList().get(k));
								rowValueTemp3.setValueName((String)objConfigItemtemp.getValueList().get(k));
								rowValueList.add(rowValueTemp3);
							}
							objSelectRowSwitch.setRowValueList(rowValueList);
						}
						else
						{
							MPLDCPDeviceConfigRowValue objLabelValue = null;
							for (int k = 0; k < listLabelValue.size(); k++)
							{
								objLabelValue = listLabelValue.get(k);
								if (strTemp.equals(objLabelValue.getValue()))
								{
									CharSequence displayText;
									try {
										displayText = getString(resources.getIdentifier(objLabelValue.getKey(), "string", getPackageName()));
									} catch (Exception e) {
										displayText = objLabelValue.getKey();
									}
									objSelectRowSwitch.setValueName(displayText.toString());
									break;
								}
							}
							RowValue rowValueTemp = new RowValue();
							rowValueTemp.setValue(objConfigItemtemp.getValue());
							
							ArrayList<RowValue> rowValueList = new ArrayList<RowValue>();
							ArrayList<String> listValue2 = (ArrayList<String>)objConfigItemtemp.getValueList();
							RowValue rowValueTemp2 = null;
							String strTemp2 = "";
							
							for (int k = 0; k < listValue2.size(); k++)
							{
								rowValueTemp2 = new RowValue();
								strTemp2 = listValue2.get(k);
								rowValueTemp2.setValue(strTemp2);
								rowValueTemp2.setValueName(strTemp2);
								
								for (int m = 0; m < listLabelValue.size(); m++)
								{
									objLabelValue = listLabelValue.get(m);
									if (objLabelValue.getValue().equals(strTemp2))
									{
										CharSequence displayText;
										try {
											displayText = getString(resources.getIdentifier(objLabelValue.getKey(), "string", getPackageName()));
										} catch (Exception e) {
											displayText = objLabelValue.getKey();
										}
										CharSequence temp = displayText;
										rowValueTemp2.setValueName(temp.toString());
										break;
									}
								}
								
								
								rowValueList.add(rowValueTemp2);
							}
							objSelectRowSwitch.setRowValueList(rowValueList);
						}
					}
						break;
					case 11:// schedule time
					{
						EmptyRow scheduletimeRow = (EmptyRow) row;
						ConfigItem objConfigItemtemp = result.findConfigItem(scheduletimeRow.getID());
						String strTemp = objConfigItemtemp.getValue();
						scheduletimeRow.setValue(strTemp);
						scheduletimeRow.setValueName(strTemp);
						StringtoObject_motiondetectionevent _stoMDEScheduleTime = new StringtoObject_motiondetectionevent();
						// The row holds the escaped string, which is unescaped and parsed into the
						// schedule event. Apply sends this event back, not the row value.
						m_objMDEScheduleTime = _stoMDEScheduleTime.convert(converSpecialXMLToXML(strTemp));
					}
						break;	
					case 12:// detection area
					{
						EmptyRow detectionareaRow = (EmptyRow) row;
						ConfigItem objConfigItemtemp = result.findConfigItem(detectionareaRow.getID());
						String strTemp = objConfigItemtemp.getValue();
						detectionareaRow.setValue(strTemp);
						detectionareaRow.setValueName(strTemp);
						StringtoObject_motiondetectionevent _stoMDEScheduleTime = new StringtoObject_motiondetectionevent();
						m_objMDEDetectionArea = _stoMDEScheduleTime.convert(converSpecialXMLToXML(strTemp));
						// The camera ID comes from a separate ID_CameraId item, so the reply must
						// contain one whenever a detection area row exists.
						m_nCameraID = Integer.parseInt(result.findConfigItem("ID_CameraId").getValue());
					}
						break;	
					case 13:// alarm out
					{
						EmptyRow alarmOutRow = (EmptyRow) row;
						ConfigItem objConfigItemtemp = result.findConfigItem(alarmOutRow.getID());
						String strTemp = objConfigItemtemp.getValue();
						// The alarm-out device count is the length of the item's value list, not a
						// number carried in it.
						m_nListAlarmOutDeviceSize = objConfigItemtemp.getValueList().size();
						alarmOutRow.setValue(strTemp);
						alarmOutRow.setValueName(strTemp);
						StringtoObject_motiondetectionevent _stoMDEScheduleTime = new StringtoObject_motiondetectionevent();
						m_objMDEAlarmOutAction = _stoMDEScheduleTime.convert(converSpecialXMLToXML(strTemp));
					}
						break;	
					case 14:// alarm PTZ
					{
						EmptyRow alarmPTZRow = (EmptyRow) row;
						ConfigItem objConfigItemtemp = result.findConfigItem(alarmPTZRow.getID());
						String strTemp = objConfigItemtemp.getValue();
						// The value list holds four entries in a fixed order: device count, then
						// escaped preset, track and scan lists. Each list is unescaped before
						// parsing.
						m_nListAlarmPTZDeviceSize = Integer.parseInt((String)objConfigItemtemp.getValueList().get(0));
						String strPreset = (String)objConfigItemtemp.getValueList().get(1);
						String strTrack = (String)objConfigItemtemp.getValueList().get(2);
						String strScan = (String)objConfigItemtemp.getValueList().get(3);
						StringtoObject_listuserdefineparam _stoLUDP = new StringtoObject_listuserdefineparam();
						userDefineParamPresetList = _stoLUDP.convert(converSpecialXMLToXML(strPreset));
						userDefineParamTrackList = _stoLUDP.convert(converSpecialXMLToXML(strTrack));
						userDefineParamScanList = _stoLUDP.convert(converSpecialXMLToXML(strScan));
						alarmPTZRow.setValue(strTemp);
						alarmPTZRow.setValueName(strTemp);
						StringtoObject_motiondetectionevent _stoMDEScheduleTime = new StringtoObject_motiondetectionevent();
						m_objMDEAlarmPTZAction = _stoMDEScheduleTime.convert(converSpecialXMLToXML(strTemp));
					}
						break;	
					case 15:// record policy
					{
						EmptyRow recordPolicyRow = (EmptyRow) row;
						ConfigItem objConfigItemtemp = result.findConfigItem(recordPolicyRow.getID());
						ConfigItem objConfigItemtemp2 = result.findConfigItem("ID_ScheduleRecordType");
						// The record type must be present as a number in ID_ScheduleRecordType.
						// Integer.parseInt throws on anything else.
						m_nRecordType = Integer.parseInt(objConfigItemtemp2.getValue());
						String strTemp = objConfigItemtemp.getValue();
						recordPolicyRow.setValue(strTemp);
						recordPolicyRow.setValueName(strTemp);
						StringtoObject_motiondetectionevent _stoMDEScheduleTime = new StringtoObject_motiondetectionevent();
						m_objMDEScheduleRecordPolicy = _stoMDEScheduleTime.convert(converSpecialXMLToXML(strTemp));
					}
						break;	
					case 16:// password text
					{
						TextRow objTextRow = (TextRow) row;
						ConfigItem objConfigItemtemp = result.findConfigItem(objTextRow.getID());
						String strTemp = objConfigItemtemp.getValue();						
						objTextRow.setValue(strTemp);
						objTextRow.setValueName(strTemp);	
						
					}						
						break;
					case 17:// number text
					{
						TextRow objTextRow = (TextRow) row;
						ConfigItem objConfigItemtemp = result.findConfigItem(objTextRow.getID());
						String strTemp = objConfigItemtemp.getValue();						
						objTextRow.setValue(strTemp);
						objTextRow.setValueName(strTemp);	
						
					}						
						break;
					default:
						break;
					}
				}
			}
		}
		
		refreshView();
	}
	
	/**
	 * Applies the rules of the rule-bearing row with this ID, using its current value. Only the
	 * first rule whose value equals the row value is used, and if none match, nothing changes. Row
	 * and separator indexes assume each section layout alternates row and separator line, so the
	 * line after row p is child p*2+1 and the last row has no line.
	 */
	public void refreshViewByRowID(String p_strRowID)
	{
		// 根据Row的ID来刷新界面
		MPLDCPDeviceConfigUIRow objMPLDCPDeviceConfigUIRow = null;
		for (int i = 0; i < m_listHaveLogicMPLDCPDeviceConfigUIRow.size(); i++)
		{
			objMPLDCPDeviceConfigUIRow = m_listHaveLogicMPLDCPDeviceConfigUIRow.get(i);
			if (objMPLDCPDeviceConfigUIRow != null)
			{
				if (objMPLDCPDeviceConfigUIRow.getID().equals(p_strRowID))
				{
					// 找到了该Row ID所对应的MPLDCPDeviceConfigUIRow
					
					// 先找到该ID对应的Row对象，以便获得该Row当前的View值
					Section section = null;
					BaseRow row = null;
					ArrayList<BaseRow> rowList = null;
					for (int j = 0; j < m_listSection.size(); j++)
					{
						section = m_listSection.get(j);
						if (section == null)
							continue;
						rowList = section.getRowList();
						for (int k = 0; k < rowList.size(); k++)
						{
							row = rowList.get(k);
							if (row != null)
							{
								if (row.getID().equals(p_strRowID))
								{
									// 找到了对应的Row
									ArrayList<MPLDCPDeviceConfigRowLogic> listMPLDCPDeviceConfigRowLogic = objMPLDCPDeviceConfigUIRow.getMPLDCPDeviceConfigRowLogicList();
									ArrayList<String> listHideRowID = null;
									ArrayList<String> listShowRowID = null;
									for (int m = 0; m < listMPLDCPDeviceConfigRowLogic.size(); m++)
									{
										MPLDCPDeviceConfigRowLogic objMPLDCPDeviceConfigRowLogic = listMPLDCPDeviceConfigRowLogic.get(m);
										if (objMPLDCPDeviceConfigRowLogic.getValue().equals(row.getValue()))
										{
											// 满足刷新界面的条件，找出需要隐藏的Row和需要显示出来的Row，不满足的Row不用刷新界面
											// 界面上需要隐藏的Row
											listHideRowID = objMPLDCPDeviceConfigRowLogic.getHideRowIDList();
											// 界面上需要显示的Row
											listShowRowID = objMPLDCPDeviceConfigRowLogic.getShowRowIDList();
											
											
											
											// The matched rule is applied to every section,
											// because its show and hide lists can name rows
											// outside the switch's own section.
											for (int n = 0; n < m_listSection.size(); n++)
											{
												int nCount = 0;
												int nAllRowCount = 0;
												ArrayList<Integer> list = new ArrayList<Integer>();
												section = m_listSection.get(n);
												rowList = section.getRowList();
												PribetraBaseLinearLayout layout = section.getSectionLayout();
												nAllRowCount = rowList.size();			// 该Section中所有的Row数量
												for (int p = 0; p < rowList.size(); p++)
												{
													row = rowList.get(p);
													boolean bFound = false;
													for (int o = 0; o < listShowRowID.size(); o++)
													{
														if (listShowRowID.get(o).equals(row.getID()))
														{
															row.setVisibility(View.VISIBLE);
															list.add(p);
															if (p < rowList.size() -1)
															{
																// A shown row gets its own trailing line back,
																// unless it is the section's last row, which has no
																// trailing line.
																layout.getChildAt(p * 2 + 1).setVisibility(View.VISIBLE);
															}
															nCount++;
															bFound = true;
															break;
														}
													}
													
													if (!bFound)
													{
														for (int o = 0; o < listHideRowID.size(); o++)
														{
															if (listHideRowID.get(o).equals(row.getID()))
															{
																row.setVisibility(View.GONE);
																if (p < rowList.size() - 1)
																{
																	layout.getChildAt(p * 2 + 1).setVisibility(View.GONE);
																}
																nCount++;
																bFound = true;
																break;
															}
														}
													}
													// Rows named in neither list keep their visibility.
													// If they are visible, they still count when placing
													// separator lines.
													if (!bFound && row.getVisibility() == View.VISIBLE)
													{
														list.add(p);
													}
												}
												
												if (nCount > 0)
												{
													// 需要刷新Section中Row之间的ImageView
													int nTemp = list.size();									// 可见状态的Row数量
													// Worked case: rows A, B, C with children A, s0, B,
													// s1, C. Hiding C leaves visible rows [0, 1], so s0
													// is shown and s1 (after B, now the last visible
													// row) is hidden. A single visible row gets no
													// trailing line.
													if (nTemp == 1)
													{
														// section内只剩一个Row了，那么该Row
														if (nAllRowCount > 1)
														{
															layout.getChildAt(list.get(0) * 2 + 1).setVisibility(View.GONE);
														}
													}
													else if (nTemp > 1)
													{
														for (int q = 0; q < nTemp; q++)
														{
															if (q < nTemp - 1)
															{
																layout.getChildAt(list.get(q) * 2 + 1).setVisibility(View.VISIBLE);
															}
															else
															{
																//最后一个Row不需要隐藏imageview
																if (list.get(q) < nAllRowCount -1)
																{
																	layout.getChildAt(list.get(q) * 2 + 1).setVisibility(View.GONE);
																}
															}
														}
													}
												}
											}
											// Only one rule is applied per call, so later rules
											// with the same value are ignored.
											return;
										}
									}
									return;
								}
							}
						}
					}
					return;
				}
			}
		}
	}
	
	/**
	 * Applies the rules of every rule-bearing row against its current value. The list is walked
	 * from last to first, so when two rows' rules touch the same target, the earlier row's rule
	 * runs last and decides. Only the first view row with a matching ID is examined, because the
	 * search then breaks out of sectionLoop.
	 */
	public void refreshView()
	{
		// 刷新界面
		MPLDCPDeviceConfigUIRow objMPLDCPDeviceConfigUIRow = null;
		for (int i = m_listHaveLogicMPLDCPDeviceConfigUIRow.size() - 1; i > -1; i--)
		{
			objMPLDCPDeviceConfigUIRow = m_listHaveLogicMPLDCPDeviceConfigUIRow.get(i);
			if (objMPLDCPDeviceConfigUIRow != null)
			{
				{
					// 先找到该ID对应的Row对象，以便获得该Row当前的View值
					Section section = null;
					BaseRow row = null;
					ArrayList<BaseRow> rowList = null;
					sectionLoop:
					for (int j = 0; j < m_listSection.size(); j++)
					{
						section = m_listSection.get(j);
						if (section == null)
							continue;
						rowList = section.getRowList();
						for (int k = 0; k < rowList.size(); k++)
						{
							row = rowList.get(k);
							if (row != null)
							{
								if (row.getID().equals(objMPLDCPDeviceConfigUIRow.getID()))
								{
									// 找到了对应的Row
									ArrayList<MPLDCPDeviceConfigRowLogic> listMPLDCPDeviceConfigRowLogic = objMPLDCPDeviceConfigUIRow.getMPLDCPDeviceConfigRowLogicList();
									ArrayList<String> listHideRowID = null;
									ArrayList<String> listShowRowID = null;
									for (int m = 0; m < listMPLDCPDeviceConfigRowLogic.size(); m++)
									{
										MPLDCPDeviceConfigRowLogic objMPLDCPDeviceConfigRowLogic = listMPLDCPDeviceConfigRowLogic.get(m);
										String strMDCPDeviceConfigRowLogicValue = objMPLDCPDeviceConfigRowLogic.getValue();
										// A rule with value RowList_Parity does not compare
										// values. If this select row offers exactly one option,
										// the first row found in the rule's hide list is hidden
										// and its section's margins are set to 0. No further rules
										// of this row are examined after this one.
										if (strMDCPDeviceConfigRowLogicValue.equals("RowList_Parity"))
										{						
											if (((SelectRow)row).getRowValueList().size() == 1)
											{
												parityLoop:
												for (int n = 0; n < m_listSection.size(); n++)
												{
													section = m_listSection.get(n);
													rowList = section.getRowList();
													for (int p = 0; p < rowList.size(); p++)
													{
														row = rowList.get(p);
														for (int o = 0; o < objMPLDCPDeviceConfigRowLogic.getHideRowIDList().size(); o++)
														{
															if (objMPLDCPDeviceConfigRowLogic.getHideRowIDList().get(o).equals(row.getID()))
															{
																row.setVisibility(View.GONE);
																LayoutParams p1=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
																p1.setMargins(0, 0, 0, 0);
																section.setLayoutParams(p1);
																break parityLoop;
															}
														}
													}
												}
											}
											
											break;
										}
										// Otherwise the rule applies only when its value equals
										// the row's current value. The show/hide and separator
										// handling here matches refreshViewByRowID.
										if (objMPLDCPDeviceConfigRowLogic.getValue().equals(row.getValue()))
										{
											// 满足刷新界面的条件，找出需要隐藏的Row和需要显示出来的Row，不满足的Row不用刷新界面
											// 界面上需要隐藏的Row
											listHideRowID = objMPLDCPDeviceConfigRowLogic.getHideRowIDList();
											// 界面上需要显示的Row
											listShowRowID = objMPLDCPDeviceConfigRowLogic.getShowRowIDList();
											
											for (int n = 0; n < m_listSection.size(); n++)
											{
												ArrayList<Integer> list = new ArrayList<Integer>();
												section = m_listSection.get(n);
												rowList = section.getRowList();
												PribetraBaseLinearLayout layout = section.getSectionLayout();
												int nCount = 0;
												int nAllRowCount = rowList.size();			// 该Section中所有的Row数量
												for (int p = 0; p < rowList.size(); p++)
												{
													row = rowList.get(p);
													boolean bFound = false;
													for (int o = 0; o < listShowRowID.size(); o++)
													{
														if (listShowRowID.get(o).equals(row.getID()))
														{
															row.setVisibility(View.VISIBLE);
															list.add(p);
															if (p < rowList.size() -1)
															{
																layout.getChildAt(p * 2 + 1).setVisibility(View.VISIBLE);
															}
															nCount++;
															bFound = true;
															break;
														}
													}
													
													if (!bFound)
													{
														for (int o = 0; o < listHideRowID.size(); o++)
														{
															if (listHideRowID.get(o).equals(row.getID()))
															{
																row.setVisibility(View.GONE);
																if (p < rowList.size() - 1)
																{
																	layout.getChildAt(p * 2 + 1).setVisibility(View.GONE);
																}
																nCount++;
																bFound = true;
																break;
															}
														}
													}
													if (!bFound && row.getVisibility() == View.VISIBLE)
													{
														list.add(p);
													}
												}
												
												if (nCount > 0)
												{
													// 需要刷新Section中Row之间的ImageView
													int nTemp = list.size();									// 可见状态的Row数量
													if (nTemp == 1)
													{
														// section内只剩一个Row了，那么该Row
														if (nAllRowCount > 1)
														{
															layout.getChildAt(list.get(0) * 2 + 1).setVisibility(View.GONE);
														}
													}
													else if (nTemp > 1)
													{
														for (int q = 0; q < nTemp; q++)
														{
															if (q < nTemp - 1)
															{
																layout.getChildAt(list.get(q) * 2 + 1).setVisibility(View.VISIBLE);
															}
															else
															{
																//最后一个Row不需要隐藏imageview
																if (list.get(q) < nAllRowCount -1)
																{
																	layout.getChildAt(list.get(q) * 2 + 1).setVisibility(View.GONE);
																}
															}
														}
													}
												}
											}
											
											// At most one value-matching rule is applied per row.
											break;
										}
									}
									break sectionLoop;
								}
							}
						}
					}					
				}
			}
		}		
	}
	
	/**
	 * Runs a switch exchange on the calling thread, unlike refresh and commit. The request holds
	 * the current values plus the given item, and the same item is added to the parsed reply. The
	 * ACTION_REFRESH message then lets showRefreshMessageInfo fill the rows from that reply.
	 */
	public void switchViewValue(ConfigItem p_objConfigItem)
	{
		MPLDCPDeviceConfig uiResult = getUIValue();
		uiResult.setOperateType(OPREATE_TYPE_SWITCH);
		uiResult.addConfigItem(p_objConfigItem);
		String converstring = MPLDCPConverter.convert(uiResult);
		converstring = JNITransfer.dataChange(converstring);
		result = (MPLDCPDeviceConfig)MPLDCPConverter.convert(converstring);
		result.addConfigItem(p_objConfigItem);
		sendHandlerMessage(ACTION_REFRESH);
	}
	
	/**
	 * Sends the current rows as a set request. The request is serialized by MPLDCPConverter and
	 * passed through JNITransfer.dataChange, and the returned string is parsed into the shared
	 * result. It runs on the worker thread.
	 */
	private void commit()
	{
		MPLDCPDeviceConfig uiResult = getUIValue();
		uiResult.setOperateType(OPREATE_TYPE_SET);
		String strTemp = MPLDCPConverter.convert(uiResult);
		strTemp = JNITransfer.dataChange(strTemp);
		result = (MPLDCPDeviceConfig)MPLDCPConverter.convert(strTemp);
	}
	
	/**
	 * Same exchange as commit but marked as a get, so the request still carries the current row
	 * values and event objects.
	 */
	private void refresh()
	{
		MPLDCPDeviceConfig uiResult = getUIValue();
		uiResult.setOperateType(OPREATE_TYPE_GET);
		String strTemp = MPLDCPConverter.convert(uiResult);
		strTemp = JNITransfer.dataChange(strTemp);
		result = (MPLDCPDeviceConfig)MPLDCPConverter.convert(strTemp);
	}
	
	protected void manualCommit()
	{
		m_curButtonID = ACTION_APPLY;
		startWorks();
	}
	
	protected void manualRefresh()
	{
		m_curButtonID = ACTION_REFRESH;
		startWorks();
	}
	
	/**
	 * Refresh always runs, with a wait dialog on every page except system config. Apply first
	 * checks name length on the device info and channel name pages. If that check fails, no dialog
	 * is shown and no thread is started.
	 */
	private void startWorks()
	{
		boolean isDoWork = false;
		String strDeviceConfigUI = m_objMPLDCPDeviceConfigUI.getID();
		if (m_curButtonID == ACTION_REFRESH)
		{
			if (!strDeviceConfigUI.equals("DeviceConfig_SystemConfig"))
			{
				showWaitProgressDialog(true);
			}
			isDoWork = true;
		}
		else
		{
			if (strDeviceConfigUI.equals("DeviceConfig_DeviceInfo"))
			{
				isDoWork = verifyRowVlaue("ID_DeviceName");
			}
			else if (strDeviceConfigUI.equals("DeviceConfig_ChannelName"))
			{
				isDoWork = verifyRowVlaue("ID_ChannelName");
			}
			else
			{
				isDoWork = true;
			}

			if (isDoWork)
			{
				showWaitProgressDialog(true);
			}			
		}

		if (isDoWork)
		{
			runDoWorksThread();
		}
	}
	
	/**
	 * A request made while the previous worker is alive starts no new thread. The worker reads
	 * m_curButtonID when it runs, not when it was started.
	 */
	private void runDoWorksThread()
	{
		if ((m_communicateThread == null || !m_communicateThread.isAlive()))
		{
			m_communicateThread = new Thread()
			{
				public void run()
				{
					choiceWorksByCurClickedButton();
				}
			};
			m_communicateThread.start();
		}
	}
	
	private void choiceWorksByCurClickedButton()
	{
		switch (m_curButtonID)
		{
		case ACTION_APPLY:
			commitToDevice();
			break;
		case ACTION_REFRESH:
			refreshFromDevice();
			break;
		default:			
			break;
		}
	}
	
	/**
	 * The reply is parsed before the message is posted, so the handler always reads the reply of
	 * this exchange.
	 */
	private void commitToDevice()
	{
		commit();
		sendHandlerMessage(ACTION_APPLY);
	}
	
	private void refreshFromDevice()
	{		
		refresh();
		sendHandlerMessage(ACTION_REFRESH);
	}

	/**
	 * true creates a dialog through createWaitProgressDialog, and false dismisses the last one
	 * created, if any.
	 */
	protected void showWaitProgressDialog(boolean b)
	{
		if (b)
		{
			createWaitProgressDialog();
		}
		else
		{
			if (m_waitProgressDialog != null)
			{
				m_waitProgressDialog.dismiss();	
			}			
		}
	}

	/**
	 * The text depends on the action. Any value other than the two actions creates no dialog and
	 * leaves the previous reference in place.
	 */
	protected void createWaitProgressDialog()
	{
		switch (m_curButtonID)
		{
		case ACTION_APPLY:
			m_waitProgressDialog = CommonUIControl.showProgressDialog(this, "",getString(R.string.TK_SettingDeviceConfig), true, true, null);
			break;
		case ACTION_REFRESH:
			m_waitProgressDialog =  CommonUIControl.showProgressDialog(this, "",getString(R.string.TK_GetDeviceConfig), true, true, null);
			break;
		default:			
			break;
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration config)
	{
		super.onConfigurationChanged(config);
		CustomSetBackground();
	}

	/**
	 * Toolbar height is one ninth of the longer screen side, with integer division. For 1280 that
	 * is 142 pixels.
	 */
	public void addBottomToolBar()
	{
		m_nScreenHeight = getScreenHeight();
		m_layoutBottomToolBar = new PribetraBaseLinearLayout(this);
		LayoutParams layoutBottomToolBarMethod = new LayoutParams(LayoutParams.FILL_PARENT, m_nScreenHeight / 9);
		m_layoutBottomToolBar.setLayoutParams(layoutBottomToolBarMethod);
		m_layoutBottomToolBar.setOrientation(LinearLayout.HORIZONTAL);
		m_layoutBottomToolBar.setGravity(Gravity.CENTER);
		m_layoutBottomToolBar.setBackgroundResource(R.drawable.bottom_toolbar);
		addBottomToolBarButton(m_layoutBottomToolBar);
		m_layoutPage.addView(m_layoutBottomToolBar);
	}
	
	/**
	 * Both buttons take weight 1, so they split the width. They are 2 pixels shorter than the bar
	 * and have a 1 pixel top margin, so a 142 bar holds 140 pixel buttons. The ADSL page hides
	 * Apply and the separator. The system config page hides the whole bar, and its restart and
	 * reset rows send through their dialog instead.
	 */
	public void addBottomToolBarButton(LinearLayout layoutBottomToolBar)
	{		
		addApplyButtonAndSetOnClickListener(layoutBottomToolBar);
		addRefreshButtonAndSetOnClickListener(layoutBottomToolBar);
		LayoutParams layoutBottomToolBarMethod = new LayoutParams(LayoutParams.FILL_PARENT, (m_nScreenHeight / 9) - 2, 1);
		layoutBottomToolBarMethod.setMargins(0, 1, 0, 0);
		m_btnApply.setLayoutParams(layoutBottomToolBarMethod);
		m_btnRefresh.setLayoutParams(layoutBottomToolBarMethod);
		m_viewBtnSeparatorLine = new PribetraButtonSeparatorLine(this);
		
		layoutBottomToolBar.addView(m_btnApply);
		layoutBottomToolBar.addView(m_viewBtnSeparatorLine);
		layoutBottomToolBar.addView(m_btnRefresh);
		
		String str = m_objMPLDCPDeviceConfigUI.getID();
		if (str.equals("DeviceConfig_ADSLNetwork"))
		{
			setBottomToolBarApplyButtonVisibility(View.GONE);	
		}else if (str.equals("DeviceConfig_SystemConfig"))
		{
			setBottomToolBarVisibility(View.GONE);
		}
	}

	/**
	 * The "1" given here is expected to come back from getTag() in onBottomToolBarButtonClicked as
	 * ACTION_APPLY.
	 */
	protected void addApplyButtonAndSetOnClickListener(LinearLayout layoutButton)
	{
		m_btnApply = new PribetraBottomToolBarButton(this, "1", R.string.TK_Apply, R.drawable.deviceconfig_apply);
		m_btnApply.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					onBottomToolBarButtonClicked(m_btnApply);
						
				}
			});
	}
	
	protected void addRefreshButtonAndSetOnClickListener(LinearLayout layoutButton)
	{
		m_btnRefresh = new PribetraBottomToolBarButton(this, "2", R.string.TK_Refresh, R.drawable.deviceconfig_refresh);
		m_btnRefresh.setOnClickListener(new View.OnClickListener()
			{ 
				@Override
				public void onClick(View v)
				{
					onBottomToolBarButtonClicked(m_btnRefresh);

				}
			});
	}
	
	/**
	 * Turns the button tag into the action code, so "2" selects ACTION_REFRESH. A tag that is not
	 * a number makes parseInt throw.
	 */
	protected void onBottomToolBarButtonClicked(PribetraBottomToolBarButton button)
	{
		int nTemp = Integer.parseInt(button.getTag().toString());
		m_curButtonID = nTemp;
		startWorks();
	}
	
	protected void setBottomToolBarVisibility(int nVisibility)
	{
		m_layoutBottomToolBar.setVisibility(nVisibility);
	}
	
	/**
	 * Hiding either button also hides the separator between them.
	 */
	protected void setBottomToolBarApplyButtonVisibility(int nVisibility)
	{
		m_btnApply.setVisibility(nVisibility);
	    m_viewBtnSeparatorLine.setVisibility(nVisibility);
	}
	
	protected void setBottomToolBarRefreshButtonVisibilityy(int nVisibility)
	{
		m_btnRefresh.setVisibility(nVisibility);
	    m_viewBtnSeparatorLine.setVisibility(nVisibility);
	}
	
	/**
	 * Checks the first row with this ID: its value may be at most 32 bytes in the default charset.
	 * That is UTF-8 on Android, so 11 three-byte characters (33 bytes) fail although 32 ASCII
	 * characters pass. On failure a dialog is shown and false returned. If no row has the ID, the
	 * check passes.
	 */
	private boolean verifyRowVlaue(String p_strID)
	{
		boolean isDoWork = true;
		// the value may be at most 32 bytes long
		for (int i = 0; i < m_listSection.size(); i++)
		{
			Section section = m_listSection.get(i);
			if (section == null)
				continue;
			ArrayList<BaseRow> rowList = section.getRowList();
			for (int j = 0; j < rowList.size(); j++)
			{
				BaseRow row = rowList.get(j);
				if (row != null)
				{
					if(row.getID().equals(p_strID))
					{
						if(row.getValue().getBytes().length > 32)
						{
							isDoWork = false;
							CommonUIControl.showMessageDialog(DeviceConfigItemActivity.this, 
									R.string.TK_Tip,
									true,
									R.string.TK_NoteStringTooLong,
									R.string.TK_Continue );           				
						}
						else
						{
							isDoWork = true;
						}
						
						return isDoWork;
					}
				}				
			}
		}
		
		return isDoWork;
	}
}
