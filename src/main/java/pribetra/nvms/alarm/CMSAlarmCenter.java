/*
 * Wraps a native alarm center from the PribetraSDK library, which the static block loads when the
 * class is first initialized. The object keeps one int handle obtained from native code by
 * newJniHandlerID or newJniHandlerID2; both write the same field, so the later call replaces the
 * earlier handle. Every other public method forwards that handle to its matching private native
 * method, and until one of those two is called the handle passed down is 0.
 */
package pribetra.nvms.alarm;

import pribetra.nvms.baseuikit.PribetraDeviceBaseInfo;

public class CMSAlarmCenter {

	/**
	 * Handle produced by native code; Java never reads it except to pass it back.
	 */
	private int m_jniCMSAlarmCenterAddressID;

	static{
		System.loadLibrary("PribetraSDK");
	}
	
	public CMSAlarmCenter(){
		m_jniCMSAlarmCenterAddressID = 0;	
	}
	
	
	public void newJniHandlerID(CMSAlarmManager objCMSAlarmManager){
		m_jniCMSAlarmCenterAddressID = getCMSAlarmCenterAddressID(objCMSAlarmManager);
	}
	
	/**
	 * Stores the message listener's handle in the same field, so later calls go to that native
	 * object.
	 */
	public void newJniHandlerID2(CMSAlarmManager objCMSAlarmManager){
		m_jniCMSAlarmCenterAddressID = getMessageListenerAddressID(objCMSAlarmManager);
	}

	public void addDevice(PribetraDeviceBaseInfo deviceInfo){
		addDevice(this.m_jniCMSAlarmCenterAddressID,deviceInfo);
	}
	
	public  int open(){
		return open(m_jniCMSAlarmCenterAddressID);
	}
	
	public void close(){
		close(m_jniCMSAlarmCenterAddressID);
	}
	
	public void removeAll(){
		removeAll(m_jniCMSAlarmCenterAddressID);
	}
	
	public void removeDevice(String deviceId){
		removeDevice(m_jniCMSAlarmCenterAddressID,deviceId);
	}
	
	public void setNvrServerIP(String nvrServerIP){
		setNvrServerIP(m_jniCMSAlarmCenterAddressID,nvrServerIP);
	}
	
	/**
	 * Returns the native result unchanged; its meaning is defined by the native library.
	 */
	public int start(){
		return start(m_jniCMSAlarmCenterAddressID);
	}
	
	public void stop(){
		stop(m_jniCMSAlarmCenterAddressID);
	}
	
	private native void addDevice(int objjniCMSAlarmCenterAddressID,PribetraDeviceBaseInfo deviceInfo);
	// close the alarm channel
	private native void close(int objjniCMSAlarmCenterAddressID);
	// to get the address id of CPP 
	private native int getCMSAlarmCenterAddressID(CMSAlarmManager objCMSAlarmManager);
	// to get the address id of the message listener
	private native int getMessageListenerAddressID(CMSAlarmManager objCMSAlarmManager);
	// open the alarm channel
	private native int open(int objCMSAlarmCenterAddressID);
	// remove all devices
	private native void removeAll(int objCMSAlarmCenterAddressID);
	// remove an device
	private native void removeDevice(int objCMSAlarmCenterAddressID,String nDeviceId);
	private native void setNvrServerIP(int objCMSAlarmCenterAddressID,String nvrServerIP);
	private native int start(int objCMSAlarmCenterAddressID);
	private native void stop(int objCMSAlarmCenterAddressID);
}
