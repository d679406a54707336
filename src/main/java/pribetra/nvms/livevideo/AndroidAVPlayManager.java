/*
 * Drives live playback from a remote device. startVideo opens the remote player, allocates a frame
 * bitmap and starts a thread that calls catchOneFrame until the state leaves STATE_RUNNING.
 * refreshImageView posts 231 to the internal handler, which shows the bitmap and counts the frame.
 * A timer posts 233 each second to turn that count into an FPS figure. After repeated capture
 * failures, 116 triggers restart attempts. If those fail, 120 goes to the external handler. The
 * device info, image view and external handler must be set before startVideo, and audio can start
 * only once playback is running.
 */
package pribetra.nvms.livevideo;

import android.graphics.Bitmap;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.ReentrantLock;

import pribetra.nvms.common.CommonFunctions;
import pribetra.nvms.common.PribetraDeviceInfo;

public class AndroidAVPlayManager {
    
    private Handler m_externalHandler;
    
    /**
     * Created without a Looper argument, so it runs on the Looper of the thread that built this
     * manager. Every handleMessage case, including the frame counting, therefore runs on that one
     * thread.
     */
    private Handler m_handler;
    
    private Thread m_playThread;

    private Bitmap m_bitmap;
    
    private LiveVideoImageView m_imageView;
    
    private PribetraDeviceInfo m_pribetraDeviceInfo;
    
    public static final int STATE_RUNNING = 1;

    public static final int STATE_STOP = 2;

    public static final int STATE_PAUSE = 3;

    public static final int STATE_ERROR = 4;

    public static final int STATE_PREPARE = 5;
    
    /**
     * Volatile because the play thread writes STATE_RUNNING and polls it, while other threads set
     * STATE_STOP to end its loop.
     */
    private volatile int m_state = STATE_STOP;
    
    boolean m_enableAudio = false;
    
    private AudioTrack m_audioTrack;
    
    private int m_out_buf_size;
    
    private AndroidRemoteAVPlayer m_androidRemoteAVPlayer = new AndroidRemoteAVPlayer();
    
	boolean m_flag = true;
	
	ReentrantLock m_bitmapLock = new ReentrantLock();
	
    private int m_curFPS = 0;
    
    private Timer m_fpsTimer;
    
    private int m_frameCount = 0;
    
    private boolean m_bNeedPause = false;
    
    private boolean m_bIsRecording = false;

	private final int MAX_VIDEO_WIDTH = 2048;

    public AndroidAVPlayManager() {
        initHandler();
    }
    
    private void initHandler() {
        // Messages from the play thread and the timer thread arrive here, so view updates happen
        // on the handler's thread.
        m_handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 116: // 播放出错
                        doErrorStateHandler();
                        
                        break;
                    case 231: // 新视频帧到达
                        refreshImageView_1();
                        break;
                    
                    case 233: // 统计帧率
                        countFPS();
                        break;
                    default:
                        break;
                }
    
            }
        };
    }
    
    private void doErrorStateHandler() {
        // 处理错误回掉
        // 1. 抓拍失败，尝试重连
        int tryConnectCount = 0;
        // Tries restart at most twice. For example, the first failure sets the count to 1 and it
        // tries again. The second failure makes the count 2, which is more than 1, so 120 is sent
        // to the external handler and the loop ends.
        while (true) {
            int ret = this.restart();
            if (0 == ret) {
                break;
            } else {
                tryConnectCount++;
                if (tryConnectCount > 1) {
                    // 不重连了，通知自己挂断吧！
                    Log.e("AndroidAVPlayManager", "restart failed!!");
                    CommonFunctions.sendHandlerMessage(m_externalHandler, 120);
                    break;
                }
            }
        }  
    }
    
    public int restart() {
        int ret = 0;
        // Recording is stopped, and the activity's flag cleared, before the video is torn down.
        if (m_bIsRecording) {
            // 停止录像
            LiveVideoActivity.setRecordingFlag(false);
            stopRecord();
        }

        stopVideo();
        stopAudio();

        if (0 != startVideo()) {
            ret = -1;
        } else {
            if (isAudioEnabled()) {
                startAudio();
            }
        }
        return ret;
    }
    
    public void refreshImageView() {
        try {
            sendHandlerMessage(231);
        } catch (Exception e) {
            Log.e("AndroidAVPlayManager", "Exception1.... " + e);
        }
    }
    
    public int getCurVideoFPS() {
        return m_curFPS;
    }
    
    private void countFPS() {
        // The timer fires every 1000 ms, so the frames shown since the last tick equal frames per
        // second. For example, 25 refreshes in a second give 25. The counter is then reset for the
        // next second.
        m_curFPS = m_frameCount;
        m_frameCount = 0;

        CommonFunctions.sendHandlerMessage(m_externalHandler, 232);
    }

    public void lockBitmap() {
    }

    public void unlockBitmap() {
    }

    public void refreshImageView_1() {
        // Frames that arrive after a stop or before the play thread has set STATE_RUNNING are not
        // shown or counted.
        if (STATE_RUNNING != getState()) {
            return;
        }

        try {
            this.lockBitmap();
            // Each shown frame counts toward the FPS figure.
            m_imageView.invalidate();
            m_imageView.setImageBitmap(m_bitmap);
            m_frameCount++;
            this.unlockBitmap();
        } catch (Exception e) {
            Log.e("AndroidAVPlayManager", "refreshImageView_1 Exception1.... " + e);
        }

    }
	
    
    public void setPribetraDeviceInfo(PribetraDeviceInfo info) {
        m_pribetraDeviceInfo = info;
    }
    
    public void registerImageView(LiveVideoImageView imageView) {
        m_imageView = imageView;
    }
    
    public void registerHandler(Handler handler) {
        m_externalHandler = handler;
    }

    public int getState() {
        return m_state;
    }

    private void setState(int state) {
        this.m_state = state;
    }

    public boolean isAudioEnabled() {
        return m_enableAudio;
    }

    public boolean isEnoughParamToStart() {
        // Only the device info is checked. The image view and handlers are assumed to be
        // registered already.
        if (null == m_pribetraDeviceInfo) {
             return false;
        }
        return true;
    }

    private boolean openNewVideo() {
        boolean ret = false;
        // A return of 0 from open means success. Any other value makes startVideo return -2.
        int nRet = m_androidRemoteAVPlayer.open(m_pribetraDeviceInfo);
        
        Log.i("RemoteMediaPlayer", "openNewVideo ret = "+nRet);
        if (0 == nRet) {
            ret = true;
        }
        
        return ret;
    }

    public int startVideo() {
        // Returns 0 if playback started or was already running, -1 without device info, -2 if the
        // device could not be opened, and -3 if the picture is wider than MAX_VIDEO_WIDTH. On a
        // failure the state stays STATE_PREPARE.
        int ret = 0;
        // 在已开启状态下，先不处理
        if (STATE_RUNNING == getState()) {
            return ret;
        }

        setState(STATE_PREPARE);

        if (!isEnoughParamToStart()) {
            ret = -1;
        } else if (!openNewVideo()) {
            ret = -2;
        } else if (!initVideoOutput()) {
            ret = -3;
        } else {
            // STATE_RUNNING is set inside the new thread, so just after a return of 0, getState
            // may still report STATE_PREPARE, and startAudio may then return -1.
            runPlayThread();
        }

        return ret;
    }

    public boolean stopVideo() {
		// While a start is in progress, stop does nothing and returns false.
		if (STATE_PREPARE == getState()) {
			return false;
		}
		
        // STOP is set first so the play loop sees it and exits, before the thread is waited on and
        // the player is closed under it.
        setState(STATE_STOP);

        waitFunctionThreadToStopped();

        m_androidRemoteAVPlayer.close();
        
        // The bitmap is recycled only after the play thread has ended, and the view is cleared so
        // it no longer holds the recycled bitmap.
        if (m_bitmap != null && !m_bitmap.isRecycled()) {
            m_bitmap.recycle();
            m_bitmap = null;
            m_imageView.setImageBitmap(null);
        }

        return true;
    }
    
    public void waitFunctionThreadToStopped() {
        if (m_playThread != null) {
            // Loops until the play thread has left playMidia, which happens once it reads a state
            // other than STATE_RUNNING.
            while (m_playThread.isAlive()) {
                // 等待线程结束
            }
    
            Log.i("AndroidAVPlayManager", "playThread stoped");
        }

        if (m_fpsTimer != null) {
            // 退出fps计算线程
            m_fpsTimer.cancel();
            Log.i("AndroidAVPlayManager", "FPS Timer stoped");
        }
    }

    public int startAudio() {
        // Returns -1 unless video is running and a track could be built. Otherwise it returns the
        // remote player's result, and audio counts as enabled only when that result is 0.
        int ret = -1;
        // 视频未在播放状态下，不处理
        if (STATE_RUNNING != getState()) {
            return ret;
        }

        if (m_audioTrack != null) {
            // Any earlier track is released before a new one is built, so only one track is live
            // at a time.
            m_audioTrack.release();
            m_audioTrack = null;
        }

        if (initAudioOutput()) {
            ret = m_androidRemoteAVPlayer.startAudio();
            if (0 == ret) {
                m_enableAudio = true;
            }
        }

        return ret;
    }
    
    public void stopAudio() {
        // The flag is cleared before anything is stopped. The track is stopped only if it reached
        // STATE_INITIALIZED.
        m_enableAudio = false;
        if (m_audioTrack != null && m_audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
            m_audioTrack.stop();
        }
        m_androidRemoteAVPlayer.stopAudio();
    }

    private void runPlayThread() {
        m_playThread = new Thread() {
            public void run() {
                // The state is set on the new thread just before the FPS timer and the capture
                // loop start.
                setState(STATE_RUNNING);

                runCountFPSTimer();

                playMidia();
            }
        };
        m_playThread.start();
    }
    
    private void playMidia() {
        if (isEnoughParamToStart()) {
            
            int ret = 0;
            int nFailCount = 0;
            
            while (STATE_RUNNING == getState()) {

                // While paused, the loop keeps running without capturing, until the pause is
                // lifted or the state changes.
                if (m_bNeedPause) {
                    continue; // 跳出本次抓拍
                }
                
                ret = m_androidRemoteAVPlayer.catchOneFrame();
                
                if (0 != ret) {
                    final int MAX_VIDEO_FAILED_COUNT = 20;//最大失败次数
                    // The count is never reset by a successful frame, so 20 failures in total
                    // during one run end the loop and post 116.
                    nFailCount++;
                    
                    Log.e("AndroidAVPlayManager", "catchOneFrame error : " + ret);
                    if (nFailCount >= MAX_VIDEO_FAILED_COUNT) {
                        Log.e("AndroidAVPlayManager", "playVideo FailedCount >= MAX_VIDEO_FAILED_COUNT");
                        sendHandlerMessage(116);
                        break;
                    }
                }
            }

        } else {
            // Without device info the loop never runs, and the state becomes STATE_ERROR.
            setState(STATE_ERROR);
        }
    }
 
    private boolean initVideoOutput() {
        int nWidth = m_androidRemoteAVPlayer.getPictureWidth();
        int nHeight = m_androidRemoteAVPlayer.getPictureHeight();
        Log.i("AndroidAVPlayManager", "initVideoOutput nWidth="+nWidth+" nHeight="+nHeight);
        // Wider streams are rejected so that startVideo returns -3. For example, a 2560-pixel-wide
        // picture fails, while 1920x1080 passes and needs a bitmap of 1920*1080*4 = 8,294,400
        // bytes.
        if(nWidth > MAX_VIDEO_WIDTH) {
        	return false;
        }
        
        // The bitmap matches the stream size and is handed to the remote player together with the
        // view, so each captured frame is written into this same bitmap.
        m_bitmap = Bitmap.createBitmap(nWidth, nHeight, Bitmap.Config.ARGB_8888);
        m_imageView.setSrcBitmap(m_bitmap);
        m_imageView.setZoomRect(null);
        
        m_androidRemoteAVPlayer.setVideoOutputView(m_bitmap, m_imageView);
        m_androidRemoteAVPlayer.setAndroidAVPlayManager(this);
        
        return true;
    }

    private boolean initAudioOutput() {
        // The track plays 8000 Hz mono 16-bit PCM in streaming mode, with the smallest buffer the
        // platform allows for that format.
        m_out_buf_size = AudioTrack.getMinBufferSize(8000,
                AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
        m_audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 8000, AudioFormat.CHANNEL_CONFIGURATION_MONO,
        AudioFormat.ENCODING_PCM_16BIT, m_out_buf_size, AudioTrack.MODE_STREAM);
        if (null == m_audioTrack) {
            return false;
        }
        
        // A track that failed to initialize makes startAudio return -1. A usable track starts
        // playing before the remote player is given it to write into.
        if (m_audioTrack.getState() == AudioTrack.STATE_UNINITIALIZED) {
            return false;
        } else {
            
            m_audioTrack.play();
            m_androidRemoteAVPlayer.setAudioOutputTrack(m_audioTrack);
        }
        
        return true;
    }
    
    private void runCountFPSTimer() {
        m_fpsTimer = new Timer();
        // The first tick comes after 100 ms and the rest every 1000 ms, until
        // waitFunctionThreadToStopped cancels the timer.
        m_fpsTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                sendHandlerMessage(233);
            }

        }, 100, 1000);
    }

    private void sendHandlerMessage(int msgID) {
        CommonFunctions.sendHandlerMessage(m_handler, msgID);
    }

    public Bitmap getLiveVideoBitmap() {
        return m_bitmap;
    }

    /**
     * 设置录像路径
     */
    void setRecordPath(String recordPath) {
        m_androidRemoteAVPlayer.setRecordPath(recordPath);
    }
    
    /**
     * 开始录像
     */
    public int startRecord() {
    	// The flag makes restart stop the recording before it tears down the video.
    	m_bIsRecording = true;
        return m_androidRemoteAVPlayer.startRecord();
    }

    /**
     * 结束录像
     */
    public int stopRecord() {
    	m_bIsRecording = false;
        return m_androidRemoteAVPlayer.stopRecord();
    }
    
    /**
     * 开始转码
     */
    public int startConvert() {
        return m_androidRemoteAVPlayer.startConvert();
        
    }
    
    /**
     * 结束转码
     */
    public void stopConvert() {
        m_androidRemoteAVPlayer.stopConvert();
    }
    
    /**
     * 获取转码进度
     * @return [数值:0--100](含0，100)（转码完成后，该值也为100）[-1转码错误]
     */
    public int getPrecent() {
        return m_androidRemoteAVPlayer.getPrecent();
        
    }
    
    /**
     * 设置转码类型
     * @param recordType 0:编码传输过来的图像数据为h264编码数据；1:标识编码传输过来的图像数据MJPEG编码数据。
     */
    public void setRecordType(int recordType) {
        m_androidRemoteAVPlayer.setRecordType(recordType);
        
    }

    public boolean isNeedPause() {
        return m_bNeedPause;
    }

    public void setNeedPause(boolean m_bNeedPause) {
        // Takes effect on the play thread's next loop pass, which skips catchOneFrame while this
        // is true.
        this.m_bNeedPause = m_bNeedPause;
    }
}
