/*
 * Holds the device identity, the camera id and a list of RecordTimeSegment entries for a recording
 * query result.
 */
package pribetra.nvr.playback;

import java.util.ArrayList;

public class RecordQueryResult {

	private String m_strDeviceID = "";
	private String m_strDeviceIP = "";
	private int    m_nCameraID;
	
	/**
	 * Starts as an empty list, so getTimeSegmentList never returns null unless null is set. The
	 * getter returns the live list, and the setter replaces the reference without copying.
	 */
	private ArrayList<RecordTimeSegment> m_objTimeSegmentList = new ArrayList<RecordTimeSegment>();
	
	public RecordQueryResult(){
		
	}

	public void setDeviceID(String m_strDeviceID) {
		this.m_strDeviceID = m_strDeviceID;
	}

	public String getDeviceID() {
		return m_strDeviceID;
	}

	public void setDeviceIP(String m_strDeviceIP) {
		this.m_strDeviceIP = m_strDeviceIP;
	}

	public String getDeviceIP() {
		return m_strDeviceIP;
	}

	public void setCameraID(int m_nCameraID) {
		this.m_nCameraID = m_nCameraID;
	}

	public int getCameraID() {
		return m_nCameraID;
	}

	public void setTimeSegmentList(ArrayList<RecordTimeSegment> m_objTimeSegmentList) {
		this.m_objTimeSegmentList = m_objTimeSegmentList;
	}

	public ArrayList<RecordTimeSegment> getTimeSegmentList() {
		return m_objTimeSegmentList;
	}
	
	
}
