/*
 * Thin wrapper over the native PribetraSDK library for one remote camera stream. open obtains a
 * native handle and opens the stream, and every other method passes that handle to its matching
 * native call. The handle in m_jniHandlerID is the only state: zero means closed, isOpened tests
 * for it, and close resets it. Methods other than open pass the stored handle as it is, zero
 * included, without checking. The methods have package access, so only code in
 * pribetra.nvms.livevideo can drive the player.
 */
package pribetra.nvms.livevideo;

import android.graphics.Bitmap;
import android.media.AudioTrack;

import pribetra.nvms.common.PribetraDeviceInfo;

public class AndroidRemoteAVPlayer {

    static {
        // Runs once when the class is first loaded; if the library cannot be found,
        // UnsatisfiedLinkError is thrown during class initialization.
        System.loadLibrary("PribetraSDK");
    }
    
    private int m_jniHandlerID = 0;
    
    private native int getNewHandler();
    
    private native int openCameraStream(int handlerID, PribetraDeviceInfo pribetraDeviceInfo);

    private native int getFrameWidth(int handlerID);
    
    private native int getFrameHeight(int handlerID);
    
    private native int setVideoOutputView(int handlerID, Bitmap bitmap, LiveVideoImageView liveVideoImageView);
    
    private native int setAudioOutputTrack(int handlerID, AudioTrack audioTrack);
    
    private native int setAndroidAVPlayManager(int handlerID, AndroidAVPlayManager androidAVPlayManager);
    
    private native int startAudio(int handlerID);
    
    private native int stopAudio(int handlerID);
    
    private native int catchOneFrame(int handlerID);
    
    private native void closeCameraStream(int handlerID);
    
    private native void setRecordPath(int handlerID, String recordPath);
    
    private native int startRecord(int handlerID);
    
    private native int stopRecord(int handlerID);
    
    private native int startConvert(int handlerID);
    
    private native void stopConvert(int handlerID);
    
    private native int getPrecent(int handlerID);
    
    private native void setRecordType(int handlerID, int recordType);
    
    /**
     * Returns the native open result, where 0 means success. Any existing stream is closed first,
     * so calling open again replaces the stream. On a nonzero result the new stream is closed and
     * the handle is reset to 0, so isOpened reports false.
     */
    int open(PribetraDeviceInfo pribetraDeviceInfo) {
        int ret = -1;
        
        if (0 != m_jniHandlerID) {
            close();
        }

        // A fresh handle is taken on every open; the previous one was released by close above.
        m_jniHandlerID = getNewHandler();

        ret = openCameraStream(m_jniHandlerID, pribetraDeviceInfo);

        if (ret != 0) {
            close();
        }
        return ret;
    }
    
    boolean isOpened() {
        return 0 != m_jniHandlerID;
    }
    
    int getPictureWidth() {
        return getFrameWidth(m_jniHandlerID);
    }

    int getPictureHeight() {
        return getFrameHeight(m_jniHandlerID);
    }

    int setVideoOutputView(Bitmap bitmap, LiveVideoImageView liveVideoImageView) {
        return setVideoOutputView(m_jniHandlerID, bitmap, liveVideoImageView);
    }

    int setAndroidAVPlayManager(AndroidAVPlayManager androidAVPlayManager) {
        return setAndroidAVPlayManager(m_jniHandlerID, androidAVPlayManager);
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

    /**
     * The native close receives the handle even when it is already 0; the handle is then zeroed,
     * which marks the wrapper closed.
     */
    void close() {
        closeCameraStream(m_jniHandlerID);
        m_jniHandlerID = 0;
    }
    
    /**
     * 设置录像路径
     */
    void setRecordPath(String recordPath) {
        setRecordPath(m_jniHandlerID,recordPath);
    }
    
    /**
     * 开始录像
     */
    int startRecord() {
        return startRecord(m_jniHandlerID);
    }

    /**
     * 结束录像
     */
    int stopRecord() {
        return stopRecord(m_jniHandlerID);
    }
    
    /**
     * 开始转码
     */
    int startConvert() {
        return startConvert(m_jniHandlerID);
        
    }
    
    /**
     * 结束转码
     */
    void stopConvert() {
        stopConvert(m_jniHandlerID);
    }
    
    /**
     * 获取转码进度
     * @return [数值:0--100](含0，100)（转码完成后，该值也为100）[-1转码错误]
     */
    int getPrecent() {
        return getPrecent(m_jniHandlerID);
        
    }
    
    /**
     * 设置转码类型
     * @param recordType 0:编码传输过来的图像数据为h264编码数据；1:标识编码传输过来的图像数据MJPEG编码数据。
     */
    void setRecordType(int recordType) {
        setRecordType(m_jniHandlerID,recordType);
        
    }
}
