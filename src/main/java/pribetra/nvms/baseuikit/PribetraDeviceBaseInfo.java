/*
 * Plain holder for one device's address, login, type, camera count, state and camera names, read
 * and written through paired getters and setters. Equality compares every field by value, while
 * the hash uses only the device ID. A match in a list or hash set therefore means no field has
 * changed. String fields start as empty strings, so equals can call equals on them directly as
 * long as no setter has stored null.
 */
package pribetra.nvms.baseuikit;

import java.util.ArrayList;

/**
 * NVR下的一个设备(协议类型5的DeviceBaseInfo). 本地库也以这个名字和包使用它.
 * State的低16位: 1 离线, 2 在线但不可用, 4 在线可用. 设备类型: 1 IPC, 3 DVS, 4 球机.
 */
public class PribetraDeviceBaseInfo
{
	private String m_strDeviceIP = "";
	private String m_strDeviceId = "";
	private String m_strDeviceName = "";
	private String m_strUserID = "";
	private String m_strPassword = "";
	private int m_nDevicePort;
	private int m_nDeviceType;
	private int m_nCameraNum;
	private long m_lState;
	/**
	 * The getter hands out this same list object and the setter keeps the caller's list, so
	 * editing either list later changes this entry and its equality.
	 */
	private ArrayList<String> m_listCameraName = new ArrayList<String>();

	public String getDeviceIP() { return m_strDeviceIP; }
	public void setDeviceIP(String deviceIP) { m_strDeviceIP = deviceIP; }

	public String getDeviceId() { return m_strDeviceId; }
	public void setDeviceId(String deviceId) { m_strDeviceId = deviceId; }

	public String getDeviceName() { return m_strDeviceName; }
	public void setDeviceName(String deviceName) { m_strDeviceName = deviceName; }

	public String getUserID() { return m_strUserID; }
	public void setUserID(String userID) { m_strUserID = userID; }

	public String getPassword() { return m_strPassword; }
	public void setPassword(String password) { m_strPassword = password; }

	public int getDevicePort() { return m_nDevicePort; }
	public void setDevicePort(int devicePort) { m_nDevicePort = devicePort; }

	public int getDeviceType() { return m_nDeviceType; }
	public void setDeviceType(int deviceType) { m_nDeviceType = deviceType; }

	public int getCameraNum() { return m_nCameraNum; }
	public void setCameraNum(int cameraNum) { m_nCameraNum = cameraNum; }

	public long getState() { return m_lState; }
	public void setState(long state) { m_lState = state; }

	public ArrayList<String> getCameraNameList() { return m_listCameraName; }
	public void setCameraNameList(ArrayList<String> cameraNameList) { m_listCameraName = cameraNameList; }

	/** 值相同即相等: 设备列表用contains判断是否有变化 */
	@Override
	public boolean equals(Object o)
	{
		if (this == o) return true;
		if (!(o instanceof PribetraDeviceBaseInfo)) return false;
		PribetraDeviceBaseInfo other = (PribetraDeviceBaseInfo) o;
		// Camera names compare element by element in order, so the same names in a different order
		// make two entries unequal.
		return m_strDeviceIP.equals(other.m_strDeviceIP) && m_strDeviceId.equals(other.m_strDeviceId)
				&& m_strDeviceName.equals(other.m_strDeviceName) && m_strUserID.equals(other.m_strUserID)
				&& m_strPassword.equals(other.m_strPassword) && m_nDevicePort == other.m_nDevicePort
				&& m_nDeviceType == other.m_nDeviceType && m_nCameraNum == other.m_nCameraNum
				&& m_lState == other.m_lState && m_listCameraName.equals(other.m_listCameraName);
	}

	@Override
	public int hashCode()
	{
		// Hashing on the ID alone stays consistent with equals, since equal entries share an ID;
		// two entries with one ID but, say, different states land in one bucket yet stay unequal.
		return m_strDeviceId.hashCode();
	}
}
