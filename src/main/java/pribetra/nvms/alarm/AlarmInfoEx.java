/*
 * Carries one alarm event as a plain serializable bean: device identity, major and minor alarm
 * type codes, source, start/stop flag, and the event time both as a long and split into calendar
 * fields with time zone and daylight-saving data. The list activities put it in an Intent extra
 * under INTENT_KEY_ALARMINFOEX, and AlarmInfoDetailActivity reads it back with
 * getSerializableExtra under the same key. Fields are reached only through their getters and
 * setters, which store values without checks, so the ranges noted beside the fields are not
 * enforced here.
 */
package pribetra.nvms.alarm;

import java.io.Serializable;

public class AlarmInfoEx implements Serializable {

	public static final String INTENT_KEY_ALARMINFOEX = "AlarmInfoEx";
	/**
	 * Fixed stream version; if it changes, previously serialized instances fail to deserialize
	 * with InvalidClassException.
	 */
	private static final long serialVersionUID = 8098526211056005399L;

	private String m_strDeviceId;
	/**
	 * AlarmInfoActivity shows a null or empty value as the TK_Other label, while the adapter and
	 * detail screen use it as is.
	 */
	private String m_strDeviceIp;
	private int m_nDeviceType;
	/**
	 * AlarmTypeChanslate recognizes major codes 1, 4 and 5, and the minor code is read only
	 * relative to the major one.
	 */
	private int m_nMajorType;
	private int m_nMinorType;
	private String m_strSourceId;
	private String m_strSourceName;
	/**
	 * AlarmTypeChanslate.getAlarmFlagName labels 1 as stop and 2 as start.
	 */
	private int m_nAlarmFlag;	//	Alarm start or alarm stop, NCMS_ALARM_FLAG_START or NCMS_ALARM_FLAG_STOP
	private long m_nAlarmTime;
	private String m_strDescription;
	private int m_nTimeZone;	//	GMT time zone, GMT+ or GMT-
	private int m_nDaylightSavingTime;	//	Whether in daylight saving time, 0:No,and 1:Yes
	/**
	 * Shown unpadded in the detail date, while month, day, hour, minute and second are zero-padded
	 * to two digits.
	 */
	private int m_nYear;
	private int m_nMonth;	//	Month(1-12)
	private int m_nDay;		//	Date(1-31)
	private int m_nDayOfWeek;	//	Day of week, 0:Sunday 1:Monday 2:Tuesday 3:Wednesday 4:Thursday 5:Friday 6:Saturday
	private int m_nHour;	//	Hour(0-23)
	private int m_nMinute;	//	Minute(0-59)
	private int m_nSecond;	//	Second(0-59)
	private int m_nMilliseconds;
	
	/**
	 * Leaves every string null and every number zero until the setters run.
	 */
	public AlarmInfoEx(){
		
	}
	
	public String getDeviceId() {
		return m_strDeviceId;
	}
	public void setDeviceId(String m_strDeviceId) {
		this.m_strDeviceId = m_strDeviceId;
	}
	public String getDeviceIp() {
		return m_strDeviceIp;
	}
	public void setDeviceIp(String m_strDeviceIp) {
		this.m_strDeviceIp = m_strDeviceIp;
	}
	public int getDeviceType() {
		return m_nDeviceType;
	}
	public void setDeviceType(int m_nDeviceType) {
		this.m_nDeviceType = m_nDeviceType;
	}
	public int getMajorType() {
		return m_nMajorType;
	}
	public void setMajorType(int m_nMajorType) {
		this.m_nMajorType = m_nMajorType;
	}
	public int getMinorType() {
		return m_nMinorType;
	}
	public void setMinorType(int m_nMinorType) {
		this.m_nMinorType = m_nMinorType;
	}
	public String getSourceId() {
		return m_strSourceId;
	}
	public void setSourceId(String m_strSourceId) {
		this.m_strSourceId = m_strSourceId;
	}
	public String getSourceName() {
		return m_strSourceName;
	}
	public void setSourceName(String m_strSourceName) {
		this.m_strSourceName = m_strSourceName;
	}
	public int getAlarmFlag() {
		return m_nAlarmFlag;
	}
	public void setAlarmFlag(int m_nAlarmFlag) {
		this.m_nAlarmFlag = m_nAlarmFlag;
	}
	public long getAlarmTime() {
		return m_nAlarmTime;
	}
	public void setAlarmTime(long m_nAlarmTime) {
		this.m_nAlarmTime = m_nAlarmTime;
	}
	public String getDescription() {
		return m_strDescription;
	}
	public void setDescription(String m_strDescription) {
		this.m_strDescription = m_strDescription;
	}
	public int getTimeZone() {
		return m_nTimeZone;
	}
	public void setTimeZone(int m_nTimeZone) {
		this.m_nTimeZone = m_nTimeZone;
	}
	public int getDaylightSavingTime() {
		return m_nDaylightSavingTime;
	}
	public void setDaylightSavingTime(int m_nDaylightSavingTime) {
		this.m_nDaylightSavingTime = m_nDaylightSavingTime;
	}
	public int getYear() {
		return m_nYear;
	}
	public void setYear(int m_nYear) {
		this.m_nYear = m_nYear;
	}
	public int getMonth() {
		return m_nMonth;
	}
	public void setMonth(int m_nMonth) {
		this.m_nMonth = m_nMonth;
	}
	public int getDay() {
		return m_nDay;
	}
	public void setDay(int m_nDay) {
		this.m_nDay = m_nDay;
	}
	public int getDayOfWeek() {
		return m_nDayOfWeek;
	}
	public void setDayOfWeek(int m_nDayOfWeek) {
		this.m_nDayOfWeek = m_nDayOfWeek;
	}
	public int getHour() {
		return m_nHour;
	}
	public void setHour(int m_nHour) {
		this.m_nHour = m_nHour;
	}
	public int getMinute() {
		return m_nMinute;
	}
	public void setMinute(int m_nMinute) {
		this.m_nMinute = m_nMinute;
	}
	public int getSecond() {
		return m_nSecond;
	}
	public void setSecond(int m_nSecond) {
		this.m_nSecond = m_nSecond;
	}
	public int getMilliseconds() {
		return m_nMilliseconds;
	}
	public void setMilliseconds(int m_nMilliseconds) {
		this.m_nMilliseconds = m_nMilliseconds;
	}
	
}
