/*
 * Wraps a native playback session identified by an integer handle and forwards each call, with
 * that handle, to the native library loaded when the class initializes. init obtains a handle,
 * open starts recorded playback for a device, and close releases the native stream and zeroes the
 * handle. The other methods set video and audio outputs, pull frames and seek to a record segment
 * on the current handle.
 */
package pribetra.nvms.livevideo;

import android.graphics.Bitmap;
import android.media.AudioTrack;

import pribetra.nvms.common.PribetraDeviceInfo;
import pribetra.nvr.playback.RecordInfo;
import pribetra.nvr.playback.RecordPlayBackManager;

public class RecordPlayBackPlayer {
	// 存储本地jni接口对应的句柄编号
	private int m_jniHandlerID = 0;


	private native int getNewHandler();
	private native int openRecordDevice(int handlerID,
			PribetraDeviceInfo pribetraDeviceInfo);
	private native int getFrameWidth(int handlerID);
	private native int getFrameHeight(int handlerID);
	private native int setVideoOutputView(int handlerID, Bitmap bitmap,
			LiveVideoImageView imageView);
	private native int setRecordPlayBackManager(int handdlerID, RecordPlayBackManager recordPlayBackManager);
	private native int setAudioOutputTrack(int handlerID, AudioTrack audioTrack);
	private native int startAudio(int hanlerID);
	private native int stopAudio(int handlerID);
	private native int catchOneFrame(int handlerID);
	private native void closeCameraStream(int handlerID);
	private native int locateRecordSegment(int handlerID, RecordInfo recordInfo);

	public void init() {
		m_jniHandlerID = getNewHandler();
	}

	int open(PribetraDeviceInfo pribetraDeviceInfo) {
		// An existing handle is closed and replaced by a fresh one, so each open starts a new
		// native session.
		if (m_jniHandlerID != 0) {
			close();
			m_jniHandlerID = getNewHandler();
		}
		int nRet = openRecordDevice(m_jniHandlerID, pribetraDeviceInfo);
		// Any nonzero result is a failure; the session is then closed and the handle reset to 0.
		if (nRet != 0)
			close();

		return nRet;
	}

	/**
	 * Reports only whether a handle is held, so it is true right after init, even before open
	 * succeeds.
	 */
	boolean isOpened() {
		if (m_jniHandlerID != 0) {
			return true;
		} else {
			return false;
		}

	}

	int getPictureWidth() {
		return getFrameWidth(m_jniHandlerID);
	}

	int getPictureHeight() {
		return getFrameHeight(m_jniHandlerID);
	}

	int setVideoOutputView(Bitmap bitmap, LiveVideoImageView imageView) {
		int nRet = setVideoOutputView(m_jniHandlerID, bitmap, imageView);
		return nRet;
	}
    int setRecordPlayBackManager(RecordPlayBackManager recordPlayBackManager){
    	return setRecordPlayBackManager(m_jniHandlerID, recordPlayBackManager);
    }

	int setAudioOutputTrack(AudioTrack audioTrack) {
		return setAudioOutputTrack(m_jniHandlerID, audioTrack);
	}

	int startAudio() {
		return startAudio(m_jniHandlerID);
	}

	int stopAudio() {
		return stopAudio(m_jniHandlerID);
	}

	int catchOneFrame() {
		return catchOneFrame(m_jniHandlerID);
	}

	void close() {
		// Releases the native side first, then zeroes the handle so later isOpened calls report
		// false.
		closeCameraStream(m_jniHandlerID);
		m_jniHandlerID = 0;
	}
	int locateRecordSegment(RecordInfo recordInfo) {
		return locateRecordSegment(m_jniHandlerID, recordInfo);
	}

	static {
		// Runs once when the class loads, before any native method can be called.
		System.loadLibrary("PribetraSDK");// Load libPribetraSDK.so
	}
}
