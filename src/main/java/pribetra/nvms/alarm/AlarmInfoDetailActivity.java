/*
 * Shows the fields of a single alarm handed over by the alarm list screens. onCreate binds six
 * text fields, reads the AlarmInfoEx extra, and fills the fields with a zero-padded date and time,
 * the device IP, source ID and name, and the localized minor alarm type. Pressing Back sets result
 * 27, which makes the calling list reload.
 */
package pribetra.nvms.alarm;

import android.os.Bundle;

import miravio.ipac.system.R;

import pribetra.nvms.baseuikit.PribetraBaseActivity;
import pribetra.nvms.baseuikit.PribetraEditText;

public class AlarmInfoDetailActivity extends PribetraBaseActivity {
	
	
	private PribetraEditText m_edAlarmDate;
	private PribetraEditText m_edAlarmTime;
	private PribetraEditText m_edAlarmDeviceIP;
	private PribetraEditText m_edAlarmSourceID;
	private PribetraEditText m_edAlarmSourceName;
	private PribetraEditText m_edAlarmType;
	
	private AlarmInfoEx m_objAlarmInfoEx;
	private int m_nIntentResult = 0x001B;//27

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.alarminfodetail);
		super.onCreate(savedInstanceState);
		m_activityID = "AlarmInfoDetailActivity";
		findViewsByID();
		initAlarmInfo();
		setViewsValue();
	}
	

	private void findViewsByID(){
		m_edAlarmDate = (PribetraEditText)findViewById(R.id.alarminfodetail_ed_AlarmDate);
		m_edAlarmTime = (PribetraEditText)findViewById(R.id.alarminfodetail_ed_AlarmTime);
		m_edAlarmDeviceIP = (PribetraEditText)findViewById(R.id.alarminfodetail_ed_AlarmDeviceIP);
		m_edAlarmSourceID = (PribetraEditText)findViewById(R.id.alarminfodetail_ed_AlarmSourceID);
		m_edAlarmSourceName = (PribetraEditText)findViewById(R.id.alarminfodetail_ed_AlarmSourceName);
		m_edAlarmType = (PribetraEditText)findViewById(R.id.alarminfodetail_ed_AlarmType);
	}
	
	private void initAlarmInfo(){
		this.m_objAlarmInfoEx = (AlarmInfoEx)getIntent().getSerializableExtra(AlarmInfoEx.INTENT_KEY_ALARMINFOEX);
	}
	
	private void setViewsValue(){
		
		// Without the extra, every field keeps whatever text the layout gives it.
		if(m_objAlarmInfoEx != null){
			AlarmTypeChanslate objAlarmTypeChanslate = new AlarmTypeChanslate(this);
			// Year is printed unpadded while month and day are padded: month 3 and day 9 give
			// year-03-09, and time 8, 5, 0 gives 08:05:00.
			m_edAlarmDate.setText(m_objAlarmInfoEx.getYear() + "-" + formatText(m_objAlarmInfoEx.getMonth()) + "-" 
					+ formatText(m_objAlarmInfoEx.getDay()));
			m_edAlarmTime.setText(formatText(m_objAlarmInfoEx.getHour())+":"+formatText(m_objAlarmInfoEx.getMinute())+":"+
					formatText(m_objAlarmInfoEx.getSecond()));
			m_edAlarmDeviceIP.setText(m_objAlarmInfoEx.getDeviceIp());
			m_edAlarmSourceID.setText(m_objAlarmInfoEx.getSourceId());
			m_edAlarmSourceName.setText(m_objAlarmInfoEx.getSourceName());
			m_edAlarmType.setText(objAlarmTypeChanslate.getMinorAlarmTypeName(m_objAlarmInfoEx.getMajorType(), m_objAlarmInfoEx.getMinorType()));
		}
	}
	
	/**
	 * Pads to two digits by prefixing "0" to any value below 10, so 7 becomes "07" and 12 stays
	 * "12"; values of 100 or more print in full.
	 */
	private String formatText(int nNumber){
		String strText = nNumber >= 10 ? String.valueOf(nNumber):"0"+String.valueOf(nNumber);
		return strText;
	}
	
	
	@Override
	public void onBackPressed() {
		// The result is set before super.onBackPressed finishes the activity, so the list screen
		// receives 27.
		setResult(m_nIntentResult);
		super.onBackPressed();
	}
}
