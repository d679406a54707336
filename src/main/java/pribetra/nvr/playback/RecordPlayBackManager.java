/*
 * Connects a UI to one RecordPlayBack player and owns the output objects that player draws and
 * plays into. Open, play, seek and status calls are forwarded to the player. updateConsumer builds
 * a bitmap and an 8 kHz mono 16-bit audio track and hands them, together with the registered image
 * view, to the player. refreshImageView posts message 231 to an internal Handler, whose thread
 * then shows the bitmap and counts the frame. Message 233 turns that count into m_curFPS and
 * notifies the registered external handler with 232. Register the view and set the image size
 * before calling updateConsumer.
 */
package pribetra.nvr.playback;

import android.graphics.Bitmap;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.Timer;
import java.util.concurrent.locks.ReentrantLock;

import pribetra.nvms.common.CommonFunctions;
import pribetra.nvms.common.PribetraDeviceInfo;
import pribetra.nvms.livevideo.LiveVideoImageView;

public class RecordPlayBackManager
{
    private AudioTrack m_audioTrack;
    private int m_out_buf_size;
    private Bitmap m_bitmap;
    private LiveVideoImageView m_imageView;
    private RecordPlayBack m_RecordPlayBackPlayer = new RecordPlayBack();
    boolean m_flag = true;
    ReentrantLock m_bitmapLock = new ReentrantLock();
    private Timer m_fpsTimer;
    /**
     * Built in the constructor with the no-argument Handler constructor, so it is bound to the
     * constructing thread's Looper. That thread must have one, or construction throws.
     */
    private Handler m_handler;
    private Handler m_externalHandler;
    private Thread m_playThread;
    private PribetraDeviceInfo m_pribetraDeviceInfo;
    private int m_curFPS = 0;
    private int m_frameCount = 0;
    private int m_ImageWidth = 0;
    private int m_ImageHeigth = 0;
    private boolean m_bAudioFlag = true;

    public RecordPlayBackManager()
    {
        initHandler();
    }

    /**
     * Maps message 231 to a view refresh and 233 to an FPS update; other ids are ignored.
     */
    private void initHandler()
    {
        m_handler = new Handler()
        {
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);
                switch (msg.what)
                {
                case 231:
                    refreshImageView_1();
                    break;
                case 233:
                    countFPS();
                    break;
                }
            }
        };
    }

    /**
     * Posts the refresh to the handler's thread instead of touching the view on the caller's
     * thread; an exception from sending is only logged.
     */
    public void refreshImageView()
    {
        try
        {
            sendHandlerMessage(231);
        }
        catch (Exception e)
        {
            Log.e("AndroidAVPlayManager", "Exception1.... " + e);
        }
    }

    public void updateImageWidth(int p_ImageWidth)
    {
        Log.e("BBBBBBBBBBBBB  updateImageWidth = ", "" + p_ImageWidth);

        this.m_ImageWidth = p_ImageWidth;
    }

    public void updateImageHeight(int p_ImageHeight)
    {
        Log.e("BBBBBBBBBBBBB  p_ImageHeight = ", "" + p_ImageHeight);

        this.m_ImageHeigth = p_ImageHeight;
    }

    /**
     * Releases any previous track before creating a new one, so only one track is held. The buffer
     * is AudioTrack's minimum for the format: 8000 samples/s × 2 bytes × 1 channel is 16000 bytes
     * per second of audio. Bitmap.createBitmap throws if width or height is 0, so updateImageWidth
     * and updateImageHeight must be called first. The track is started before it is handed to the
     * player.
     */
    public void updateConsumer()
    {
        Log.e("BBBBBBBBBBBBB", "aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa");
        if (m_audioTrack != null)
        {
            m_audioTrack.release();
            m_audioTrack = null;
        }
        Log.e("BBBBBBBBBBBBB", "bbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbb");
        int StreamType = AudioManager.STREAM_MUSIC;
        int SampleRateInHz = 8000;
        int ChannelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
        int AudioFormat2 = AudioFormat.ENCODING_PCM_16BIT;
        // Despite its name, this value is passed as AudioTrack's last constructor argument, the
        // mode, and selects streaming.
        int BufferSizeInBytes = AudioTrack.MODE_STREAM;
        m_out_buf_size = AudioTrack.getMinBufferSize(SampleRateInHz,
                ChannelConfig, AudioFormat2);
        m_bitmap = Bitmap.createBitmap(m_ImageWidth, m_ImageHeigth,
                Bitmap.Config.ARGB_8888);
        m_audioTrack = new AudioTrack(StreamType, SampleRateInHz, ChannelConfig,
                AudioFormat2, m_out_buf_size, BufferSizeInBytes);
        Log.e("BBBBBBBBBBBBB", "cccccccccccccccccccccccccc");

        m_audioTrack.play();
        m_RecordPlayBackPlayer.upDateConsumer(m_imageView, m_bitmap,
                m_audioTrack);
        Log.e("BBBBBBBBBBBBB", "dddddddddddddddddddddddddddd");
    }

    public int getCurVideoFPS()
    {
        return m_curFPS;
    }

    /**
     * m_curFPS becomes the number of refreshes since the previous 233 message, then the count
     * restarts. For example, 25 refreshes between two messages sent one second apart give 25.
     */
    private void countFPS()
    {
        m_curFPS = m_frameCount;
        m_frameCount = 0;
        CommonFunctions.sendHandlerMessage(m_externalHandler, 232);
    }

    public void lockBitmap()
    {
    }

    public void unlockBitmap()
    {
    }

    /**
     * Calls setImageBitmap with the same bitmap object each time, so the view shows whatever
     * pixels the bitmap holds now. Each call adds one frame to the FPS count.
     */
    public void refreshImageView_1()
    {
        lockBitmap();
        m_imageView.invalidate();
        m_imageView.setImageBitmap(m_bitmap);

        m_frameCount++;

        unlockBitmap();
    }

    public void registerImageView(LiveVideoImageView p_liveVideoImageView)
    {
        m_imageView = p_liveVideoImageView;
    }

    public void registerHandler(Handler p_handler)
    {
        this.m_externalHandler = p_handler;
    }

    boolean isEnoughParamToStart()
    {
        if (m_pribetraDeviceInfo == null)
        {
            return false;
        }
        return true;
    }

    /**
     * Blocks the caller by polling isAlive until the play thread ends, and only then cancels the
     * FPS timer.
     */
    public void waitFunctionThreadToStopped()
    {
        if (this.m_playThread != null)
        {
            while (m_playThread.isAlive())
            {
            }
            Log.i("AndroidAVPlayManager", "playThread stoped");
        }
        if (m_fpsTimer != null)
        {
            m_fpsTimer.cancel();
            Log.i("AndroidAVPlayManager", "FPS Timer stoped");
        }
    }

    private void sendHandlerMessage(int msgID)
    {
        CommonFunctions.sendHandlerMessage(this.m_handler, msgID);
    }

    public void setImageView(LiveVideoImageView imageView)
    {
        this.m_imageView = imageView;
    }

    public int open(PribetraDeviceInfo deviceinfo, RecordInfo recordinfo)
    {
        return m_RecordPlayBackPlayer.open(deviceinfo, recordinfo, this);
    }
    
    public int open(String filename)
    {
        return m_RecordPlayBackPlayer.open(filename, this);
    }

    public void close()
    {
        m_RecordPlayBackPlayer.close();
    }

    public void play()
    {
        m_RecordPlayBackPlayer.play();
    }

    public void stop()
    {
        m_RecordPlayBackPlayer.stop();
    }

    public void pause()
    {
        m_RecordPlayBackPlayer.pause();
    }

    public void fastPlay()
    {
        m_RecordPlayBackPlayer.fastPlay();
    }

    public void fastBack()
    {
        m_RecordPlayBackPlayer.fastBack();
    }

    public int getStatus()
    {
        return m_RecordPlayBackPlayer.getStatus();
    }

    public int locate(TimeStruct Timestruct)
    {
        return m_RecordPlayBackPlayer.locate(Timestruct);
    }

    public TimeStruct getTime()
    {
        return m_RecordPlayBackPlayer.getTime();
    }

    public TimeStruct getBeginTime()
    {
        return m_RecordPlayBackPlayer.getBeginTime();
    }

    public TimeStruct getEndTime()
    {
        return m_RecordPlayBackPlayer.getEndTime();
    }

    public int setOnlyPlayIFrame(boolean isOnlyIFrame)
    {
        return m_RecordPlayBackPlayer.setOnlyPlayIFrame(isOnlyIFrame);
    }

    public Bitmap getVideoBitmap()
    {
        return m_bitmap;
    }
    /**
     * The flag is stored before forwarding, so getAudioFlag reports the last requested value
     * whatever the native call returns. It starts as true.
     */
    public int setAudioFlag(boolean Audioflag)
    {
    	m_bAudioFlag = Audioflag;
        return m_RecordPlayBackPlayer.setAudioFlag(Audioflag);
    }
    public boolean getAudioFlag()
    {
    	
        return m_bAudioFlag;
    }
    /**
     * Nulls the field only when it recycles the bitmap. Afterwards getVideoBitmap returns null
     * until updateConsumer creates a new one.
     */
    public void recycleBitmap()
    {
        if (m_bitmap != null)
        {
            if (!m_bitmap.isRecycled())
            {
                m_bitmap.recycle();

                m_bitmap = null;
            }
        }
    }

    public void stopAudio()
    {

        // 1 is AudioTrack.STATE_INITIALIZED; stop throws IllegalStateException on a track that is
        // not initialised, so the check avoids that.
        if (m_audioTrack != null && m_audioTrack.getState() == 1)
        {
            Log.e("BBBBBBBBBBBBB", "GGGGGGstopAudio");

            m_audioTrack.stop();
        }
    }

}
