/*
 * Tablet page for reading and setting a device's clock. The constructor fills six date/time fields
 * from the ID_DeviceTime item of the given configuration, and the pickers and the system-time
 * switch then edit those same fields. Apply builds a new configuration from the fields and sends
 * it on a background thread through the converter and JNITransfer. The reply's result code picks
 * the success or failure message, which the handler from initHandler turns into a toast or a
 * dialog after closing the wait dialog.
 */
package pribetra.nvms.viewkit;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;
import android.widget.Toast;

import miravio.ipac.system.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import pribetra.nvms.baseuikit.BaseDatePickerDialog;
import pribetra.nvms.baseuikit.BaseTimePickerDialog;
import pribetra.nvms.baseuikit.JNITransfer;
import pribetra.nvms.baseuikit.PadItemLine;
import pribetra.nvms.common.CommonUIControl;
import pribetra.nvms.common.PribetraDeviceInfo;
import pribetra.nvms.mpldcp.ConfigItem;
import pribetra.nvms.mpldcp.MPLDCPConverter;
import pribetra.nvms.mpldcp.MPLDCPDeviceConfig;

/**
 * PadDeviceTimeView 设备时间设置(平板), 手机上对应DateTimeActivity.
 * 取代DeviceConfig_DeviceTime的通用配置页, 应用时直接向设备提交ID_DeviceTime[年,月,日,时,分,秒].
 */
public class PadDeviceTimeView extends PadPribetraView {

	/**
	 * OperateType written into every request sent from this page.
	 */
	private final int OPREATE_TYPE_SET = 2;
	/**
	 * Only a reply ReturnValue of exactly 0 counts as success; any other value shows the failure
	 * dialog.
	 */
	private final int RET_SUCCESS = 0;

	protected MPLDCPDeviceConfig m_objMPLDCPDeviceConfig;
	private Thread m_communicateThread;
	protected ProgressDialog m_waitProgressDialog;

	private PadSwitchButton m_swbSystemTime;	// 以本机(平板)时间为准
	private PadItemLine m_lineFirst;			// 同步时间行下的分隔线
	private PadSpinner m_spinDate;				// 设备日期
	private PadItemLine m_lineSecond;			// 日期行下的分隔线
	private PadSpinner m_spinTime;				// 设备时间

	/**
	 * Working copy of the device time, with the month 1-based. The pickers, showDateTime and
	 * getUIValue all share these fields.
	 */
	private short m_sYear;
	private short m_sMonth;
	private short m_sDay;
	private short m_sHour;
	private short m_sMinute;
	private short m_sSecond;

	public PadDeviceTimeView(Activity activity, MPLDCPDeviceConfig objMPLDCPDeviceConfig,
			PribetraDeviceInfo objPribetraDeviceInfo, LinearLayout deviceConfigMainLayout) {
		super(activity);

		m_objPribetraDeviceInfo = objPribetraDeviceInfo;
		m_objMPLDCPDeviceConfig = objMPLDCPDeviceConfig;
		m_DeviceConfigMainLayout = deviceConfigMainLayout;

		// Order matters here. The layout must be inflated before findViewsByID looks up its views,
		// and setUIValue needs those views to show the values.
		initHandler();
		initDateTimeLayout();
		findViewsByID();
		setViewsListener();
		setUIValue(m_objMPLDCPDeviceConfig);
	}

	private void initHandler() {
		m_handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case MSG_COMMIT_SUCCESS:
					showWaitProgressDialog(false);
					CommonUIControl.ShowInfoByToast(m_activityDeviceConfig, R.string.TK_SetSucess, Toast.LENGTH_SHORT);
					break;
				case MSG_COMMIT_FAILED:
					showWaitProgressDialog(false);
					CommonUIControl.showMessageDialog(m_activityDeviceConfig, R.string.TK_Failed, true,
							R.string.TK_ApplyFail, R.string.TK_Continue);
					break;
				default:
					break;
				}
			}
		};
	}

	private void initDateTimeLayout() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dateTimeView = inflater.inflate(R.layout.pad_datetime, null);
		m_layoutRightContentViewLayout.addView(dateTimeView);
	}

	private void findViewsByID() {
		m_swbSystemTime = (PadSwitchButton) findViewById(R.id.paddatetime_swb_SystemTime);
		m_lineFirst = (PadItemLine) findViewById(R.id.paddatetime_firstline);
		m_spinDate = (PadSpinner) findViewById(R.id.paddatetime_spin_Date);
		m_lineSecond = (PadItemLine) findViewById(R.id.paddatetime_secondline);
		m_spinTime = (PadSpinner) findViewById(R.id.paddatetime_spin_Time);
	}

	private void setViewsListener() {
		m_tvDeviceConfigRightTitle.setText(R.string.TK_DateTime);
		// 构造时不知道上一级节点的名称, 与没有上一级的配置页一样隐藏返回按钮
		m_btnDeviceConfigBack.setVisibility(View.INVISIBLE);

		m_swbSystemTime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checking the switch hides the date and time rows and their separators;
				// unchecking shows them again.
				int nVisibility = isChecked ? View.GONE : View.VISIBLE;
				m_lineFirst.setVisibility(nVisibility);
				m_spinDate.setVisibility(nVisibility);
				m_lineSecond.setVisibility(nVisibility);
				m_spinTime.setVisibility(nVisibility);
			}
		});

		m_spinDate.setPribetraSpinnerTextClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDeviceDatePickerDialog();
			}
		});

		m_spinTime.setPribetraSpinnerTextClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDeviceTimePickerDialog();
			}
		});

		m_btnDeviceConfigApply.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showWaitProgressDialog(true);
				// getUIValue runs on the UI thread before the worker starts, so the switch state
				// and fields are read here.
				runDoWorksThread(getUIValue());
			}
		});
	}

	// 设备日期选择对话框
	private void showDeviceDatePickerDialog() {
		new BaseDatePickerDialog(m_activityDeviceConfig, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				m_sYear = (short) year;
				// The picker's month is 0-based, so it is shifted by one both ways: opening with
				// month 3 passes 2, and choosing index 2 stores 3.
				m_sMonth = (short) (monthOfYear + 1);
				m_sDay = (short) dayOfMonth;
				showDateTime();
			}
		}, m_sYear, m_sMonth - 1, m_sDay).show();
	}

	// 设备时间选择对话框
	private void showDeviceTimePickerDialog() {
		new BaseTimePickerDialog(m_activityDeviceConfig, new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				m_sHour = (short) hourOfDay;
				m_sMinute = (short) minute;
				// The time picker has no seconds, so picking a time resets the seconds to 0.
				m_sSecond = 0;
				showDateTime();
			}
		}, m_sHour, m_sMinute, true).show();
	}

	private static String digitFormat(short value) {
		// Pads single digits with a leading zero, so 7 gives "07" and 12 stays "12". The year is
		// shown without padding.
		return (value >= 10) ? String.valueOf(value) : ("0" + String.valueOf(value));
	}

	private void showDateTime() {
		m_spinDate.setText(m_sYear + "-" + digitFormat(m_sMonth) + "-" + digitFormat(m_sDay));
		m_spinTime.setText(digitFormat(m_sHour) + ":" + digitFormat(m_sMinute));
	}

	private void getCurrentSystemTime() {
		Calendar calendar = Calendar.getInstance();

		m_sYear = (short) calendar.get(Calendar.YEAR);
		// Calendar.MONTH is 0-based, so one is added to match the 1-based month field.
		m_sMonth = (short) (calendar.get(Calendar.MONTH) + 1);
		m_sDay = (short) calendar.get(Calendar.DAY_OF_MONTH);
		m_sHour = (short) calendar.get(Calendar.HOUR_OF_DAY);
		m_sMinute = (short) calendar.get(Calendar.MINUTE);
		m_sSecond = (short) calendar.get(Calendar.SECOND);
	}

	// 设备返回的时间显示在界面上
	private void setUIValue(MPLDCPDeviceConfig objMPLDCPDeviceConfig) {
		// The six values are read by position as year, month, day, hour, minute and second, each
		// parsed from a string. The item must therefore carry at least six numeric entries.
		ConfigItem objCI = objMPLDCPDeviceConfig.findConfigItem("ID_DeviceTime");
		m_sYear = Short.parseShort((String) objCI.getValueList().get(0));
		m_sMonth = Short.parseShort((String) objCI.getValueList().get(1));
		m_sDay = Short.parseShort((String) objCI.getValueList().get(2));
		m_sHour = Short.parseShort((String) objCI.getValueList().get(3));
		m_sMinute = Short.parseShort((String) objCI.getValueList().get(4));
		m_sSecond = Short.parseShort((String) objCI.getValueList().get(5));
		showDateTime();
	}

	private MPLDCPDeviceConfig getUIValue() {
		// A fresh configuration is built on each apply instead of editing the one from the
		// constructor. It carries only the DeviceConfig_DeviceTime ID, the device info and one
		// ID_DeviceTime item.
		MPLDCPDeviceConfig objMPLDCPDeviceConfig = new MPLDCPDeviceConfig();
		objMPLDCPDeviceConfig.setDevcieConfigID("DeviceConfig_DeviceTime");
		objMPLDCPDeviceConfig.setDeviceinfo(m_objPribetraDeviceInfo);

		// 同步本机时间时, 以平板的系统时间为准
		if (m_swbSystemTime.isChecked()) {
			getCurrentSystemTime();
			showDateTime();
		}

		List<Integer> valueList = new ArrayList<Integer>();
		valueList.add(Integer.valueOf(m_sYear));	// Year
		valueList.add(Integer.valueOf(m_sMonth));	// Month 1 ~ 12
		valueList.add(Integer.valueOf(m_sDay));		// Day 1 ~ 31
		valueList.add(Integer.valueOf(m_sHour));	// Hour 0 ~ 23
		valueList.add(Integer.valueOf(m_sMinute));	// Minute
		valueList.add(Integer.valueOf(m_sSecond));	// Second
		// The six numbers go in as the item's value list behind a value of 0, in the order
		// setUIValue reads them back.
		objMPLDCPDeviceConfig.addConfigItem("ID_DeviceTime", 0, valueList);
		return objMPLDCPDeviceConfig;
	}

	private void runDoWorksThread(final MPLDCPDeviceConfig objMPLDCPDeviceConfig) {
		// A new worker starts only when none exists or the last one has finished. While one is
		// alive, this request is dropped.
		if (m_communicateThread == null || !m_communicateThread.isAlive()) {
			m_communicateThread = new Thread() {
				@Override
				public void run() {
					commitToDevice(objMPLDCPDeviceConfig);
				}
			};
			m_communicateThread.start();
		}
	}

	private void commitToDevice(MPLDCPDeviceConfig objMPLDCPDeviceConfig) {
		objMPLDCPDeviceConfig.setOperateType(OPREATE_TYPE_SET);
		// The request is converted to XML and passed through JNITransfer.dataChange. The returned
		// string is then parsed and cast to MPLDCPDeviceConfig, all synchronously on this worker
		// thread.
		String strOutData = JNITransfer.dataChange(MPLDCPConverter.convert(objMPLDCPDeviceConfig));
		MPLDCPDeviceConfig result = (MPLDCPDeviceConfig) MPLDCPConverter.convert(strOutData);
		if (result.getResult() == RET_SUCCESS) {
			sendHandlerMessage(MSG_COMMIT_SUCCESS);
		} else {
			sendHandlerMessage(MSG_COMMIT_FAILED);
		}
	}

	protected void showWaitProgressDialog(boolean bShow) {
		if (bShow) {
			m_waitProgressDialog = CommonUIControl.showProgressDialog(m_activityDeviceConfig, "",
					m_activityDeviceConfig.getString(R.string.TK_SettingDeviceConfig), true, true, null);
		} else if (m_waitProgressDialog != null) {
			m_waitProgressDialog.dismiss();
		}
	}
}
