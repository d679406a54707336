/*
 * Holds one motion detection event setting for a camera on a device: its identifiers, an enable
 * flag, the detection and schedule parameters, and four lists of actions of different kinds. Every
 * member is a plain get/set pair with no checks, so a caller builds an instance field by field and
 * reads it back. Nothing here links the fields to each other or validates them.
 */
package pribetra.nvms.deviceconfiguimanager;

import java.util.ArrayList;

public class MotionDetectionEvent {

	/**
	 * No constructor assigns anything, so event, policy and camera ids start at 0 and the enable
	 * flag starts false until their setters run.
	 */
	private int 						m_nEventId;
	private int 						m_nPolicyId;
	private String 						m_szDeviceId;
	private int 						m_nCameraId;
	private boolean 					m_bMotionDetectionEnableFlag;
	/**
	 * The device id and both parameter objects stay null until set, and their getters return null
	 * until then.
	 */
	private MotionDetectionParam        m_objMotionDetectionParam;
	private ScheduleTimeParam        	m_objScheduleTimeParam;
	/**
	 * The four action lists have package access, so classes in this package can reach them
	 * directly as well as through the accessors. Each one is null, not an empty list, until its
	 * setter is called.
	 */
	ArrayList<AlarmOutAction>			m_objAlarmOutActionList;
	ArrayList<AlarmRecordAction>		m_objAlarmRecordActionList;
	ArrayList<AlarmPTZAction>			m_objAlarmPTZActionList;
	ArrayList<AlarmOverlayAction>		m_objAlarmOverlayActionList;
	
	public int getEventId() {
		return m_nEventId;
	}

	public void setEventId(int m_nEventId) {
		this.m_nEventId = m_nEventId;
	}

	public int getPolicyId() {
		return m_nPolicyId;
	}

	public void setPolicyId(int m_nPolicyId) {
		this.m_nPolicyId = m_nPolicyId;
	}
	
	public String getDeviceId() {
		return m_szDeviceId;
	}

	public void setDeviceId(String m_szDeviceId) {
		this.m_szDeviceId = m_szDeviceId;
	}

	public int getCameraId() {
		return m_nCameraId;
	}

	public void setCameraId(int m_nCameraId) {
		this.m_nCameraId = m_nCameraId;
	}
	
	public boolean getMotionDetectionEnableFlag() {
		return m_bMotionDetectionEnableFlag;
	}

	public void setMotionDetectionEnableFlag(boolean m_bMotionDetectionEnableFlag) {
		this.m_bMotionDetectionEnableFlag = m_bMotionDetectionEnableFlag;
	}
	
	public MotionDetectionParam getMotionDetectionParam() {
		return m_objMotionDetectionParam;
	}

	public void setMotionDetectionParam(MotionDetectionParam m_objMotionDetectionParam) {
		this.m_objMotionDetectionParam = m_objMotionDetectionParam;
	}

	public ScheduleTimeParam getScheduleTimeParam() {
		return m_objScheduleTimeParam;
	}

	public void setScheduleTimeParam(ScheduleTimeParam m_objScheduleTimeParam) {
		this.m_objScheduleTimeParam = m_objScheduleTimeParam;
	}
	
	/**
	 * Returns the stored list itself, so adding to or removing from it changes this event's
	 * actions.
	 */
	public ArrayList<AlarmOutAction> getAlarmOutActionList() {
		return m_objAlarmOutActionList;
	}

	public void setAlarmOutActionList(
			ArrayList<AlarmOutAction> m_objAlarmOutActionList) {
		// Keeps the caller's list reference without copying it, so later changes made by the
		// caller show up here. Null is accepted and replaces any earlier list.
		this.m_objAlarmOutActionList = m_objAlarmOutActionList;
	}
	
	public ArrayList<AlarmRecordAction> getAlarmRecordActionList() {
		return m_objAlarmRecordActionList;
	}

	public void setAlarmRecordActionList(
			ArrayList<AlarmRecordAction> m_objAlarmRecordActionList) {
		this.m_objAlarmRecordActionList = m_objAlarmRecordActionList;
	}
	
	public ArrayList<AlarmPTZAction> getAlarmPTZActionList() {
		return m_objAlarmPTZActionList;
	}

	public void setAlarmPTZActionList(
			ArrayList<AlarmPTZAction> m_objAlarmPTZActionList) {
		this.m_objAlarmPTZActionList = m_objAlarmPTZActionList;
	}
	
	public ArrayList<AlarmOverlayAction> getAlarmOverlayActionList() {
		return m_objAlarmOverlayActionList;
	}

	public void setAlarmOverlayActionList(
			ArrayList<AlarmOverlayAction> m_objAlarmOverlayActionList) {
		this.m_objAlarmOverlayActionList = m_objAlarmOverlayActionList;
	}
}
