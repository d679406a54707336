/*
 * Java wrapper over a native audio-phone session in the PribetraSDK library, keyed by an integer
 * handle that the native side issues. open requires device info, closes any handle already held
 * and then gets a fresh one. write and close forward the current handle, and 0 means none is held.
 */
package pribetra.nvms.livevideo;

import pribetra.nvms.common.PribetraDeviceInfo;

public class RemoteAudioPhone {
	
	private PribetraDeviceInfo m_pribetraDeviceInfo;
	private int m_jniHandlerID = 0;
	
	private native int getNewHandler();
	private native int open(int handlerID, PribetraDeviceInfo pribetraDeviceInfo);
	private native int write(int handlerID, byte[] pBuf);
	private native void close(int handlerID);
	
	public void setPribetraDeviceInfo(PribetraDeviceInfo pribetraDeviceInfo){
		m_pribetraDeviceInfo = pribetraDeviceInfo;
	}
	
	public int open() {
		int nRet = -1;
		// Without device info, -1 is returned and no handle is created.
		if(m_pribetraDeviceInfo == null) return nRet;
		if(m_jniHandlerID != 0) close();
		
		m_jniHandlerID = getNewHandler();
		// The new handle is kept even if the native open reports failure, so isOpened reflects
		// only whether a handle is held.
		nRet = open(m_jniHandlerID, m_pribetraDeviceInfo);
		
		return nRet;
	}
	
	boolean isOpened(){
		if(m_jniHandlerID != 0){
			return true;
		}else{
			return false;
		}
		
	}
	
	
	public void close() {
		close(m_jniHandlerID);
		m_jniHandlerID = 0;
	}

	public int write(byte[] pBuf) {
		return write(m_jniHandlerID, pBuf);
	}
	
	
	static {
		System.loadLibrary("PribetraSDK");// Load libPribetraSDK.so
	}
}
