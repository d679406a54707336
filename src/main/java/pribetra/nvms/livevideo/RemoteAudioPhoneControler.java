/*
 * Records microphone audio and sends it to a remote device for two-way talk, restarting the
 * session when sends keep failing. startAudioPhone prepares an AudioRecord and opens the
 * RemoteAudioPhone. A worker thread then reads PCM blocks and writes them while the shared
 * volatile state stays STATE_RUNNING. On repeated write failures the worker posts an error to an
 * internal Handler, which stops and restarts the session and, after too many failed restarts, sets
 * STATE_ERROR and notifies the handler given to registerHandler.
 */
package pribetra.nvms.livevideo;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import pribetra.nvms.common.CommonFunctions;
import pribetra.nvms.common.PribetraDeviceInfo;

public class RemoteAudioPhoneControler {
	public static final int STATE_RUNNING = 0x01;// 运行状态
	public static final int STATE_STOP = 0x02; // 停止状态
	public static final int STATE_PAUSE = 0x03;// 暂停状态
	public static final int STATE_ERROR = 0x04;// 错误状态

	private volatile int m_state = STATE_STOP;
	private int m_out_buf_size;
	private Thread m_callAudioPhoneThread; // 运行堵塞式函数的线程

	private RemoteAudioPhone m_remoteAudioPhone;
	private AudioRecord m_audioRecord;//录音
	private Handler m_handler;
	private Handler m_externalHandler;

	public RemoteAudioPhoneControler(){
		super();
		m_remoteAudioPhone = new RemoteAudioPhone();
		initHandler();
	}
	private void initHandler() {
		// Built without a Looper argument, so it is tied to the constructing thread's looper, and
		// recovery runs on that thread rather than on the worker.
		m_handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case LiveVideoTypes.MSG_AUDIO_PHONE_STATE_ERROR: {
					doErrorStateHandler();
					break;
				}
				default:
					break;
				}
			}
		};
	}

	private void doErrorStateHandler() {
		int errorCount = 0;
		// Loops until a restart returns 0. With MAX_AUDIO_PHONE_RESTART_COUNT of N, the fatal
		// error is reported on the N+1th consecutive failed restart.
		while (true) {
			if (restartAudioPhone() != 0) {
				if (++errorCount > LiveVideoTypes.MAX_AUDIO_PHONE_RESTART_COUNT) {
					setState(STATE_ERROR);
					CommonFunctions.sendHandlerMessage(m_externalHandler,
							LiveVideoTypes.MSG_AUDIO_PHONE_FATAL_ERROR);
					break;
				}
			} else {
				break;
			}
		}
	}
	
	public void registerHandler(Handler externalHandler) {
		m_externalHandler = externalHandler;
	}

	public int getState() {
		return m_state;
	}

	private void setState(int newState) {
		m_state = newState;
	}
	
	public void setPribetraDeviceInfo(PribetraDeviceInfo pribetraDeviceInfo){
		m_remoteAudioPhone.setPribetraDeviceInfo(pribetraDeviceInfo);
	}

	public int startAudioPhone() {
		// Returns -1 if the recorder failed to initialize or the remote side did not open, and 0
		// once the worker has started.
		int ret = -1;
		if(m_audioRecord == null){
			initAudioRecord();
		}
		if(m_audioRecord.getState() != AudioRecord.STATE_INITIALIZED){
			return ret;
		}
		if (m_remoteAudioPhone.open() != 0)
			return ret;
		m_audioRecord.startRecording();
		runAudioPhoneThread();
		ret = 0;
		return ret;
	}

	public void stopAudioPhone() {
		// The state must change before waiting, because the worker loop exits only when it sees a
		// state other than STATE_RUNNING; the recorder is released only after the worker ends.
		setState(STATE_STOP);
		waitFunctionThreadToStopped();
		if (m_audioRecord != null) {
			// stop is called only on an initialized recorder, but release and clearing the field
			// happen either way, so the next start builds a new recorder.
			if (m_audioRecord.getState() == AudioRecord.STATE_INITIALIZED)
				m_audioRecord.stop();
			m_audioRecord.release();
			m_audioRecord = null;
		}
		m_remoteAudioPhone.close();
	}
	public int restartAudioPhone() {
		stopAudioPhone();
		return startAudioPhone();
	}

	public void waitFunctionThreadToStopped() {
		// Returns only after the worker has finished, checking isAlive in a loop; it does nothing
		// if no worker was ever started.
		if (m_callAudioPhoneThread != null) {
			// 等待函数执行
			while (true) {
				if (m_callAudioPhoneThread.isAlive() != true)
					break;
			}
			Log.i("RemoteAudioPhoneControler", "callAudioPhoneThread stoped");
		}
	}
	
	/**
	 * Checks both conditions so each missing one is logged, and returns false if either is
	 * missing.
	 */
	public boolean isEnoughParam(){
		boolean result = true;
		if (m_audioRecord == null){
			result = false;
			Log.e("RemoteAudioPhoneControler","Param error: m_audioRecord is NULL");
		}
		if (!(m_remoteAudioPhone.isOpened())){
			result = false;
			Log.e("RemoteAudioPhoneControler","Param error: RemoteAudioPhone not opened");
		}
		return result;
	}

	private void initAudioRecord(){
        // 4096 bytes hold 2048 16-bit mono samples, which is 2048/8000 = 0.256 s of audio at 8000
        // Hz.
        m_out_buf_size = 4096;
		m_audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,8000,
				AudioFormat.CHANNEL_CONFIGURATION_MONO,
				AudioFormat.ENCODING_PCM_16BIT,
				m_out_buf_size);
	}
	
	private void runAudioPhoneThread() {
		// Set before the thread starts, so the worker's loop condition holds from the first check.
		setState(STATE_RUNNING);
		m_callAudioPhoneThread = new Thread() {
			public void run() {
				callAudioPhone();
			}
		};
		m_callAudioPhoneThread.start();
	}

	private void callAudioPhone() {
		if(isEnoughParam() == false){
			setState(STATE_ERROR);
			return;
		}
		byte[] tempBuf = new byte[m_out_buf_size];
		// holds the last read or write result; 0 resets the failure count
		int nRet = -1;
		int failedCount = 0;
		while (STATE_RUNNING == getState()) {
			if(nRet == 0){
				failedCount = 0;
			}
			nRet = m_audioRecord.read(tempBuf, 0 , m_out_buf_size);
			// Failed or empty reads are skipped without counting toward the failure limit.
			if (nRet <= 0) {
				Log.e("RemoteAudioPhoneControler", "read continue ret:" + nRet);
				continue;
			}
			nRet = m_remoteAudioPhone.write(tempBuf);
			if (nRet != 0) {// 对讲异常
				Log.e("RemoteAudioPhoneControler", "callAudioPhone error nRet=" + nRet);
				// Only write failures count, and a write returning 0 resets the counter on the
				// next pass. On reaching the limit, the worker posts the error and ends, leaving
				// recovery to the handler.
				if (++failedCount >= LiveVideoTypes.MAX_WRITE_AUDIO_PHONE_FAILED_COUNT) {
					Log.e("RemoteAudioPhoneControler","callAudioPhone FailedCount >= MAX_WRITE_AUDIO_PHONE_FAILED_COUNT:"+ failedCount);
					CommonFunctions.sendHandlerMessage(m_handler,LiveVideoTypes.MSG_AUDIO_PHONE_STATE_ERROR);
					return;
				}
			}
		}
	}

}
