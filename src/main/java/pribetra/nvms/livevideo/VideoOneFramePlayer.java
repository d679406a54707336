/*
 * Java front end for native stream calls in the PribetraSDK library, each keyed by an integer
 * handle from getNewHandler. openCameraStream obtains a fresh handle, closing any previous one
 * first, and the other public methods forward with the current handle; close releases it and
 * resets it to 0.
 */
package pribetra.nvms.livevideo;

import android.graphics.Bitmap;

import pribetra.nvms.common.PribetraDeviceInfo;

public class VideoOneFramePlayer {
	/**
	 * 0 means no stream is open.
	 */
	private int m_jniHandlerID = 0;

	static {
		System.loadLibrary("PribetraSDK");
	}

	private native int getNewHandler();

	private native int openCameraStream(int jniHandlerID,
			PribetraDeviceInfo pribetraInfo);

	private native int setParameter(int jniHandlerID, Bitmap bitmap,
			VideoOneFrameManager videoOneFrameManager);

	private native int decodeVideoOneFrame(int jniHandlerID);

	private native int getFrameWidth(int jniHandlerID);

	private native int getFrameHeight(int jniHandlerID);

	private native void closeCameraStream(int jniHandlerID);

	void close() {
		closeCameraStream(m_jniHandlerID);
		m_jniHandlerID = 0;
	}

	public int openCameraStream(PribetraDeviceInfo pribetraInfo) {
		if (m_jniHandlerID != 0) {
			close();
		}
		m_jniHandlerID = getNewHandler();
		int result = openCameraStream(m_jniHandlerID, pribetraInfo);
		// A failed open releases the new handle at once, leaving the field at 0.
		if (result != 0) {
			close();
		}
		return result;
	}

	public void setParameter(Bitmap bitmap,
			VideoOneFrameManager videoOneFrameManager) {
		setParameter(m_jniHandlerID, bitmap, videoOneFrameManager);
	}

	public int decodeVideoOneFrame() {
		return decodeVideoOneFrame(m_jniHandlerID);
	}

	public int getFrameWidth() {
		return getFrameWidth(m_jniHandlerID);
	}

	public int getFrameHeight() {
		return getFrameHeight(m_jniHandlerID);
	}
}
