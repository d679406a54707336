/*
 * Mutable set of parameters that RecordQuery places in a request.
 */
package pribetra.nvr.playback;

public class RecordQueryCondition {

    /**
     * Device id and IP start as empty strings; every other field starts at its Java default of 0,
     * null or false.
     */
    private String m_strDeviceId= "";
    private String m_strDeviceIp = "";
	private int m_nCameraId;
	private long m_nRecordBeginTime;
	private TimeStruct m_objRecordBeginTime;
	private long m_nRecordEndTime;
	private TimeStruct m_objRecordEndTime;
	private long m_nQuerySegmentInterval;
	private int m_nQueryTimePrecision;
	private boolean m_bIsLockFile;
	private boolean m_bIsAlarm;

	public RecordQueryCondition() {
	}

	public void setDeviceId(String m_strDeviceId) {
		this.m_strDeviceId = m_strDeviceId;
	}
	public String getDeviceId() {
		return m_strDeviceId;
	}

	public void setDeviceIp(String m_strDeviceIp) {
		this.m_strDeviceIp = m_strDeviceIp;
	}
	public String getDeviceIp() {
		return m_strDeviceIp;
	}
	public void setCameraId(int m_nCameraId) {
		this.m_nCameraId = m_nCameraId;
	}

	public int getCameraId() {
		return m_nCameraId;
	}

	/**
	 * The begin and end times are each held twice, as a long and as a TimeStruct, in separate
	 * fields. The overloaded setters write only their own form, and the TimeStruct form is read
	 * through getObj… getters, so setting one form never updates the other.
	 */
	public void setRecordBeginTime(long m_nRecordBeginTime) {
		this.m_nRecordBeginTime = m_nRecordBeginTime;
	}

	public long getRecordBeginTime() {
		return m_nRecordBeginTime;
	}

	public TimeStruct getObjRecordBeginTime() {
		return m_objRecordBeginTime;
	}

	public void setRecordBeginTime(TimeStruct m_objRecordBeginTime) {
		this.m_objRecordBeginTime = m_objRecordBeginTime;
	}

	public void setRecordEndTime(long m_nRecordEndTime) {
		this.m_nRecordEndTime = m_nRecordEndTime;
	}

	public long getRecordEndTime() {
		return m_nRecordEndTime;
	}

	public TimeStruct getObjRecordEndTime() {
		return m_objRecordEndTime;
	}

	public void setRecordEndTime(TimeStruct m_objRecordEndTime) {
		this.m_objRecordEndTime = m_objRecordEndTime;
	}

	public void setQuerySegmentInterval(long m_nQuerySegmentInterval) {
		this.m_nQuerySegmentInterval = m_nQuerySegmentInterval;
	}

	public long getQuerySegmentInterval() {
		return m_nQuerySegmentInterval;
	}

	public void setQueryTimePrecision(int m_nQueryTimePrecision) {
		this.m_nQueryTimePrecision = m_nQueryTimePrecision;
	}

	public int getQueryTimePrecision() {
		return m_nQueryTimePrecision;
	}

	public void setLockFile(boolean m_bIsLockFile) {
		this.m_bIsLockFile = m_bIsLockFile;
	}

	public boolean isLockFile() {
		return m_bIsLockFile;
	}

	public void setAlarm(boolean m_bIsAlarm) {
		this.m_bIsAlarm = m_bIsAlarm;
	}

	public boolean isAlarm() {
		return m_bIsAlarm;
	}

}
