/*
 * Wraps one native playback session behind an int handle. Either open overload creates the
 * session, from a device recording or from a file, and stores the nonzero handle it returns. Every
 * control and query method then forwards that handle to the matching native method, and close
 * frees the session and resets the handle to 0. Calls made before a successful open, or after
 * close, pass 0 as the handle. The manager given to open is handed to native code together with
 * the session.
 */
package pribetra.nvr.playback;

import android.graphics.Bitmap;
import android.media.AudioTrack;

import pribetra.nvms.common.PribetraDeviceInfo;
import pribetra.nvms.livevideo.LiveVideoImageView;

public class RecordPlayBack
{
    public static final int STATE_RUNNING = 1;
    public static final int STATE_STOP=2;
    public static final int STATE_PAUSE = 3;
    public static final int STATE_ERROR= 4;
    public static final int STATE_PREPARE=5;
    

    private int m_state = STATE_STOP;

    /**
     * Handle of the current native session; 0 means none is open. Only open sets it to a nonzero
     * value, and only close clears it.
     */
    private int m_jniHandlerID = 0;


    /**
     * Gives the native session the view, bitmap and audio track to use for output. The manager
     * calls this from updateConsumer once it has built a new bitmap and track.
     */
    public void upDateConsumer(LiveVideoImageView p_liveVideoImageView,
            Bitmap m_bitmap, AudioTrack m_audioTrack)
    {
        upDateConsumer(m_jniHandlerID, p_liveVideoImageView, m_bitmap,
                m_audioTrack);
    }

    /**
     * Returns 0 on success and -1 when native creation yields handle 0; on failure m_jniHandlerID
     * is left as it was.
     */
    public int open(PribetraDeviceInfo deviceinfo, RecordInfo recordinfo,
            RecordPlayBackManager recordPlayBackManager)
    {
        int jniHnadler = create(deviceinfo, recordinfo, recordPlayBackManager);
        if (jniHnadler == 0)
        {
            return -1;
        }

        m_jniHandlerID = jniHnadler;
        return 0;
    }
    
    /**
     * Same contract as the device overload, but the session plays the named file.
     */
    public int open(String filename,RecordPlayBackManager recordPlayBackManager)
    {
        int jniHnadler = createFilePlay(filename,recordPlayBackManager);
        if (jniHnadler == 0)
        {
            return -1;
        }

        m_jniHandlerID = jniHnadler;
        return 0;
        
    }
    
    

    /**
     * The nonzero check plus the reset to 0 make a second close a no-op, so one handle is never
     * freed twice.
     */
    public void close()
    {
        if (m_jniHandlerID != 0)
        {
            free(m_jniHandlerID);
            m_jniHandlerID = 0;
        }
    }

    public void play()
    {
        play(m_jniHandlerID);
    }

    public void stop()
    {
        stop(m_jniHandlerID);
    }

    public void pause()
    {
        pause(m_jniHandlerID);
    }

    public void fastPlay()
    {
        fastPlay(m_jniHandlerID);
    }

    public void fastBack()
    {
        fastBack(m_jniHandlerID);
    }

    /**
     * The int result from native code is returned unchanged.
     */
    public int locate(TimeStruct Timestruct)
    {
        return locate(m_jniHandlerID, Timestruct);
    }

    public TimeStruct getBeginTime()
    {
        return getBeginTime(m_jniHandlerID);
    }

    public TimeStruct getEndTime()
    {
        return getEndTime(m_jniHandlerID);
    }

    public TimeStruct getTime()
    {
        return getTime(m_jniHandlerID);
    }

    public int getStatus()
    {
        return getStatus(m_jniHandlerID);
    }

    public int setOnlyPlayIFrame(boolean isOnlyIFrame)
    {
        return setOnlyPlayIFrame(m_jniHandlerID, isOnlyIFrame);
    }

    public int setAudioFlag(boolean Audioflag)
    {
        return setAudioFlag(m_jniHandlerID, Audioflag);
    }

    private native int create(PribetraDeviceInfo deviceinfo,
            RecordInfo recordinfo,
            RecordPlayBackManager manager);
    
    private native int createFilePlay(String filename,
            RecordPlayBackManager manager);
    
    private native void upDateConsumer(int nHandle,
            LiveVideoImageView p_liveVideoImageView,
            Bitmap m_bitmap,
            AudioTrack m_audioTrack);

    private native int getNewHandler();
    
    private native void free(int nHandle);

    private native void play(int nHandle);

    private native void stop(int nHandle);

    private native void pause(int nHandle);

    private native void fastPlay(int nHandle);

    private native void fastBack(int nHandle);

    private native TimeStruct getBeginTime(int nHandle);

    private native TimeStruct getEndTime(int nHandle);

    private native int locate(int nHandle, TimeStruct timestruct);

    private native TimeStruct getTime(int nHandle);

    private native int getStatus(int nHandle);

    private native int setOnlyPlayIFrame(int nHandle, boolean isOnlyIFrame);

    private native int setAudioFlag(int nHandle, boolean Audioflag);

    /**
     * Loads the native library once, when the class is initialised, so the native methods are
     * bound before any instance calls them.
     */
    static
    {
        System.loadLibrary("PribetraSDK");
    }
}
