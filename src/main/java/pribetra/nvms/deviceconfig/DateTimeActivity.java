/*
 * Shows and edits a device's date and time, with an option to follow the phone clock instead. Six
 * short fields hold the current value and are shared by the pickers, setUIValue (values from the
 * device) and getUIValue (values sent to the device). Months are stored 1–12 and shifted to
 * 0-based only when the DatePicker is opened. onCreate fills the fields from the phone clock
 * before manualRefresh, so the pickers have a starting value. While the sync switch is checked,
 * the date and time rows are hidden, and getUIValue re-reads the phone clock at request time.
 */
package pribetra.nvms.deviceconfig;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.TimePicker;

import miravio.ipac.system.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import pribetra.nvms.baseuikit.BaseDatePickerDialog;
import pribetra.nvms.baseuikit.BaseTimePickerDialog;
import pribetra.nvms.baseuikit.PribetraBaseView;
import pribetra.nvms.baseuikit.PribetraBottomToolBarButton;
import pribetra.nvms.baseuikit.PribetraSpinner;
import pribetra.nvms.baseuikit.PribetraSwitchButton;
import pribetra.nvms.common.PribetraDeviceInfo;
import pribetra.nvms.mpldcp.ConfigItem;
import pribetra.nvms.mpldcp.MPLDCPDeviceConfig;

/**
 * DateTimeActivity 时间设置
 */
public class DateTimeActivity extends PribetraDeviceConfigActivity {
	// 从xml获取资源
	private PribetraSwitchButton m_swbSynchronizeTime;// 设备自动同步PC时间
	private PribetraSpinner m_spinDate; // 设置系统日期
	private PribetraSpinner m_spinTime; // 设备系统时间
	private PribetraBaseView m_viewSynchronizeTimeRow;// 同步时间行下的分隔线
	private PribetraBaseView m_viewDateRow;// 日期行下的分隔线

	/**
	 * Month is stored 1-based, hour 0–23. Second is kept only for the device; the UI never shows
	 * it, and picking a time resets it to 0.
	 */
	private short m_sYear;
	private short m_sMonth;
	private short m_sDay;
	private short m_sHour;
	private short m_sMinute;
	private short m_sSecond;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.datetime);
		super.onCreate(savedInstanceState);
		setTitle(R.string.TK_DateTime);
		// Views must be looked up before setViewsListener, which dereferences every one of these
		// fields.
		findViewsByIDAndInitViews();
		initObjPribetraDeviceInfo();
		setViewsListener();
		// Seeds the fields with the phone's current time; setUIValue later overwrites them with
		// the device's values.
		getCurrentSystemTime();
		manualRefresh();
	}
	/***
	 * 初始化SunellDeviceInfo
	 */
	void initObjPribetraDeviceInfo() {
		Intent intent = getIntent();
		m_objPribetraDeviceInfo = (PribetraDeviceInfo)intent.getSerializableExtra("PribetraDeviceInfo");
	}
	// 查找/关联Views
	void findViewsByIDAndInitViews() {
		m_swbSynchronizeTime = (PribetraSwitchButton) findViewById(R.id.datetime_swb_SynchronizeTime);
		m_spinDate = (PribetraSpinner) findViewById(R.id.datetime_spin_Date);
		m_spinTime = (PribetraSpinner) findViewById(R.id.datetime_spin_Time);
		m_viewSynchronizeTimeRow = (PribetraBaseView) findViewById(R.id.datetime_view_SynchronizeTime);
		m_viewDateRow = (PribetraBaseView) findViewById(R.id.datetime_view_Date);
	}

	// 各控件事件监听
	void setViewsListener() {
		// Checking the switch hides the date and time spinners together with their separator
		// lines; unchecking shows all four again.
		m_swbSynchronizeTime
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							m_viewSynchronizeTimeRow.setVisibility(View.GONE);
							m_spinDate.setVisibility(View.GONE);
							m_viewDateRow.setVisibility(View.GONE);
							m_spinTime.setVisibility(View.GONE);
						} else {
							m_viewSynchronizeTimeRow.setVisibility(View.VISIBLE);
							m_spinDate.setVisibility(View.VISIBLE);
							m_viewDateRow.setVisibility(View.VISIBLE);
							m_spinTime.setVisibility(View.VISIBLE);
						}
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
	}
	
	// 设备日期选择对话框
	private void showDeviceDatePickerDialog()
    {
		// The stored month is passed as m_sMonth-1 because DatePicker months are 0-based, e.g.
		// stored 3 opens on index 2.
		new BaseDatePickerDialog(DateTimeActivity.this,
            	new DatePickerDialog.OnDateSetListener(){
					// 日期变更响应接口
					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						// 保持设置值
						m_sYear = (short) year;
						// Converted back to 1-based, so the value sent in getUIValue matches what
						// setUIValue reads.
						m_sMonth = (short) (monthOfYear + 1);
						m_sDay = (short) dayOfMonth;
						// 显示结果
						m_spinDate.setText(m_sYear + "-" + digitFormat(m_sMonth) + "-"
								+ digitFormat(m_sDay));
					}
				}, m_sYear, m_sMonth-1, m_sDay).show();
    }
	
	// 设备时间选择对话框
	private void showDeviceTimePickerDialog()
    {
		// The final true selects 24-hour mode, matching the 0–23 hour that is stored and sent.
		new BaseTimePickerDialog(DateTimeActivity.this,
            	new TimePickerDialog.OnTimeSetListener() {
					// 接受时间变更响应接口
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay,
							int minute) {
						// 保持设置值
						m_sHour = (short) hourOfDay;
						m_sMinute = (short) minute;
						// TimePicker has no seconds, so any newly picked time is sent with second
						// 0.
						m_sSecond = 0;
						// 显示结果
						m_spinTime.setText(digitFormat(m_sHour) + ":"
								+ digitFormat(m_sMinute));
					}
				}, m_sHour, m_sMinute, true).show();
    }
	
	/***
	 * 数字格式化
	 * @param value 数字
	 * @return 格式值
	 */
	private static String digitFormat(short value)
    {
        // Pads to two digits for display: 7 gives "07", 12 gives "12".
        return (value >= 10) ? String.valueOf(value) : ("0" + String.valueOf(value));
    }

	@Override
	protected MPLDCPDeviceConfig getUIValue() {
		MPLDCPDeviceConfig objMPLDCPDeviceConfig = new MPLDCPDeviceConfig();
		objMPLDCPDeviceConfig.setDevcieConfigID("DeviceConfig_DeviceTime");
		objMPLDCPDeviceConfig.setDeviceinfo(m_objPribetraDeviceInfo);
		// Values are added in the order year, month, day, hour, minute, second; setUIValue reads
		// indices 0–5 in the same order.
		List<Integer> valueList = new ArrayList<Integer>();
		//
		// 如果同步本地时间,以系统时间为准,更新日期值
		//
		if (m_swbSynchronizeTime.isChecked()) {
			getCurrentSystemTime();
			m_spinDate.setText(m_sYear + "-" + digitFormat(m_sMonth) + "-"
					+ digitFormat(m_sDay));
			m_spinTime.setText(digitFormat(m_sHour) + ":" + digitFormat(m_sMinute));
		}

		valueList.add(Integer.valueOf(m_sYear)); // Year
		valueList.add(Integer.valueOf(m_sMonth)); // Month 1 ~ 12
		valueList.add(Integer.valueOf(m_sDay)); // Day 1 ~31
		valueList.add(Integer.valueOf(m_sHour)); // Hour 0 ~ 23
		valueList.add(Integer.valueOf(m_sMinute)); // Minute
		valueList.add(Integer.valueOf(m_sSecond)); // Second
		objMPLDCPDeviceConfig.addConfigItem("ID_DeviceTime", 0, valueList);
		return objMPLDCPDeviceConfig;
	}

	// 设置UI参数
	@Override
	protected void setUIValue(MPLDCPDeviceConfig objPMLDCPDeviceConfig) {
		ConfigItem objCI = objPMLDCPDeviceConfig.findConfigItem("ID_DeviceTime");
		// The device returns the values as strings; a non-numeric or out-of-short-range entry
		// makes parseShort throw NumberFormatException.
		m_sYear = Short.parseShort((String) objCI.getValueList().get(0));
		m_sMonth = Short.parseShort((String) objCI.getValueList().get(1));
		m_sDay = Short.parseShort((String) objCI.getValueList().get(2));
		m_sHour = Short.parseShort((String) objCI.getValueList().get(3));
		m_sMinute = Short.parseShort((String) objCI.getValueList().get(4));
		m_sSecond = Short.parseShort((String) objCI.getValueList().get(5));

		m_spinDate.setText(m_sYear + "-" + digitFormat(m_sMonth) + "-"
				+ digitFormat(m_sDay));
		m_spinTime.setText(digitFormat(m_sHour) + ":" + digitFormat(m_sMinute));
	}

	/***
	 * 标记为2的按钮被点击时取消同步时间
	 */
	@Override
	protected void onBottomToolBarButtonClicked(
			PribetraBottomToolBarButton pribetraBottomToolBarButton) {
		// The tag must be a numeric string; a null tag or a non-numeric one throws here. The
		// switch is cleared before super runs, so its listener has already restored the rows.
		if (Integer.parseInt(pribetraBottomToolBarButton.getTag().toString()) == 2) {
			m_swbSynchronizeTime.setChecked(false);
		}
		super.onBottomToolBarButtonClicked(pribetraBottomToolBarButton);
	}

	private void getCurrentSystemTime()
    {
        Calendar calendar = Calendar.getInstance();
        
        m_sYear = (short) calendar.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so 1 is added to keep the 1–12 convention of the other
        // fields.
        m_sMonth = (short) (calendar.get(Calendar.MONTH) + 1);
        m_sDay = (short) calendar.get(Calendar.DAY_OF_MONTH);
        m_sHour = (short) calendar.get(Calendar.HOUR_OF_DAY);
        m_sMinute = (short) calendar.get(Calendar.MINUTE);
        m_sSecond = (short) calendar.get(Calendar.SECOND);
    }
}
