/*
 * Java wrapper over native pan-tilt-zoom control in the PribetraSDK library. openPTZ closes any
 * handle already held, asks the native side for a new one and opens it with the stored device
 * info. Unlike the audio phone wrapper, it does not check that device info was set first. Every
 * other method forwards the current handle and returns the native result, and 0 means no handle is
 * held.
 */
package pribetra.nvms.livevideo;

import pribetra.nvms.common.PribetraDeviceInfo;

public class RemotePTZ {
	private PribetraDeviceInfo m_pribetraDeviceInfo;
	private int m_jniHandlerID = 0;
	
	private native int getNewHandler();
	private native int openRemotePTZ(int handlerID, PribetraDeviceInfo pribetraDeviceInfo);
	private native void closeRemotePTZ(int handlerID);
	private native int stopRemotePTZ(int handlerID);
	/**
	 * The pan and tilt values reach the native side unchanged.
	 */
	private native int moveRemotePTZ(int handlerID,int PanDir,int TiltDir);
	private native int autoFocusRemotePTZ(int handlerID);
	private native int threeDimensionalPositioning(int handlerID, int x, int y, int z);
    private native int zoomIn(int handlerID);
    private native int zoomOut(int handlerID);
	

	public void setPribetraDeviceInfo(PribetraDeviceInfo pribetraDeviceInfo){
		m_pribetraDeviceInfo = pribetraDeviceInfo;
	}
	
	public int openPTZ() {
		if(m_jniHandlerID != 0) closePTZ();
		
		m_jniHandlerID = getNewHandler();
		return openRemotePTZ(m_jniHandlerID, m_pribetraDeviceInfo);
	}

	public void closePTZ() {
		closeRemotePTZ(m_jniHandlerID);
		m_jniHandlerID = 0;
	}

	public int stopPTZ() {
		return stopRemotePTZ(m_jniHandlerID);
	}

	public int movePTZ(int pan, int tilt) {
		return moveRemotePTZ(m_jniHandlerID, pan, tilt);
	}
	
	public int autoFocusPTZ() {
		return autoFocusRemotePTZ(m_jniHandlerID);
	}
	
    /**
     * The arguments top, left and bottom are passed to the native x, y and z parameters in that
     * order.
     */
    public int ptz3DimensionalPositioning(int top,int left,int bottom){
    	return threeDimensionalPositioning(m_jniHandlerID,top,left,bottom);
    }
    
    public int zoomIn(){
    	return zoomIn(m_jniHandlerID);
    }
    
    public int zoomOut(){
    	return zoomOut(m_jniHandlerID);
    }
	
	static {
		System.loadLibrary("PribetraSDK");// Load libPribetraSDK.so
	}
}
