/*
 * Serializable value holder for one device's connection and camera details: network address and
 * port, login name and password, selected camera and stream, device type and ID, camera count and
 * per-camera names. Each field has a plain getter and setter with no checks.
 */
package pribetra.nvms.common;

import java.io.Serializable;
import java.util.ArrayList;

public class PribetraDeviceInfo implements Serializable{
	
	public static final String INTENT_KEY_SUNELLDEVICEINFO = "PribetraDeviceInfo";
	
	/**
	 * Fixed serial version; changing it makes previously serialized instances fail to deserialize
	 * with InvalidClassException.
	 */
	private static final  long    serialVersionUID=-7060210544600464481L;
	// 通道的名字
	private String m_ChannelName;
	// 设备ip地址
	private String m_deviceIp;		// ip address of device
	// 设备提供的端口号
	private int m_devicePort = 0;	// port number that is related with the device
	// 用户名和密码
	private String m_userName;
	private String m_userPassword;
	// 摄像机ID、码流ID
	private int m_cameraID;
	private int m_streamID;

	private int     m_nDeviceType;  //设备类型
	private String   m_strDeviceID;  //设备ID
	/**
	 * Set independently of m_listCameraName; nothing here keeps this count equal to the list's
	 * size.
	 */
	private int     m_nCameraNum;   //视频路数
	/**
	 * Starts as an empty list, so getCameraNameList returns non-null unless setCameraNameList was
	 * given null.
	 */
	private ArrayList<String> m_listCameraName = new ArrayList<String>(); //各路摄像机名称
	private String m_DeviceName;
	
	public String getChannelName()
	{
		return m_ChannelName;
	}
	
	public void setChannelName(String channelName)
	{
		m_ChannelName = channelName;
	}
	public String getDeviceIp(){

		return m_deviceIp;
	}
	
	public void setDeviceIp(String deviceIp) {
		m_deviceIp = deviceIp;
	}
	
	public int getDevicePort(){
		return m_devicePort;
	}
	
	public void setDevicePort(int devicePort){
		m_devicePort = devicePort;
	}
	
	public String getUserName(){
		return m_userName;
	}
	
	public void setUserName(String userName){
		m_userName = userName;
	}
	
	public String getUserPassword(){
		return m_userPassword;
	}
	
	public void setUserPassword(String userPassword){
		m_userPassword = userPassword;
	}
	
	public int getCameraID(){
		return m_cameraID;
	}
	
	public void setCameraID(int cameraID){
		m_cameraID = cameraID;
	}
	
	public int getStreamID(){
		return m_streamID;
	}
	
	public void setStreamID(int streamID){
		m_streamID = streamID;
	}
	
	public int getDeviceType()
	{
		return m_nDeviceType;
	}
	
	public void setDeviceType(int nDeviceType)
	{
		m_nDeviceType = nDeviceType;
	}
	
	public String getDeviceID()
	{
		return m_strDeviceID;
	}
	
	public void setDeviceID(String strDeviceID)
	{
		m_strDeviceID = strDeviceID;
	}
	
	public int getCameraNum()
	{
		return m_nCameraNum;
	}
	
	public void setCameraNum(int nCameraNum)
	{
		m_nCameraNum = nCameraNum;
	}
	
	/**
	 * Returns the stored list itself, so a caller's additions or removals change this object;
	 * setCameraNameList likewise keeps the caller's list.
	 */
	public ArrayList<String> getCameraNameList(){return m_listCameraName;}
	public void setCameraNameList(ArrayList<String> list){m_listCameraName = list;}
	
	public void setDeviceName(String s) {
		this.m_DeviceName = s;
	}
	
	public String getDeviceName() {
		return m_DeviceName;
	}
}
