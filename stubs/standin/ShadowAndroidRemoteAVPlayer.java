package standin;

import android.graphics.Bitmap;
import android.media.AudioTrack;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import pribetra.nvms.common.PribetraDeviceInfo;
import pribetra.nvms.livevideo.AndroidAVPlayManager;
import pribetra.nvms.livevideo.AndroidRemoteAVPlayer;
import pribetra.nvms.livevideo.LiveVideoImageView;

/**
 * Stand-in for the natives of AndroidRemoteAVPlayer (libPribetraSDK, live video): opens a camera of
 * the stand-in NVR, draws each frame into the app's Bitmap (about 25 a second) and tells the
 * manager, and while listening puts the camera's sound into the app's AudioTrack.
 */
@Implements(AndroidRemoteAVPlayer.class)
public class ShadowAndroidRemoteAVPlayer
{
	private StandInLive.Camera m_camera;
	private int[] m_size = new int[2];
	private Bitmap m_bitmap;
	private AndroidAVPlayManager m_manager;
	private AudioTrack m_audioTrack;
	private volatile boolean m_bAudio;
	private int m_nFrame;

	@Implementation
	protected static void __staticInitializer__()
	{
	}

	@Implementation
	protected int getNewHandler()
	{
		return StandInLive.newHandle();
	}

	@Implementation
	protected int openCameraStream(int handlerID, PribetraDeviceInfo info)
	{
		int ret = StandInLive.open(info);
		m_camera = ret == 0 ? StandInLive.camera(info) : null;
		m_size = ret == 0 ? StandInLive.size(info) : new int[2];
		return ret;
	}

	@Implementation
	protected int getFrameWidth(int handlerID)
	{
		return m_size[0];
	}

	@Implementation
	protected int getFrameHeight(int handlerID)
	{
		return m_size[1];
	}

	@Implementation
	protected int setVideoOutputView(int handlerID, Bitmap bitmap, LiveVideoImageView view)
	{
		m_bitmap = bitmap;
		return 0;
	}

	@Implementation
	protected int setAndroidAVPlayManager(int handlerID, AndroidAVPlayManager manager)
	{
		m_manager = manager;
		return 0;
	}

	@Implementation
	protected int setAudioOutputTrack(int handlerID, AudioTrack audioTrack)
	{
		m_audioTrack = audioTrack;
		return 0;
	}

	@Implementation
	protected int startAudio(int handlerID)
	{
		if (m_camera == null || m_audioTrack == null) return -1;
		m_bAudio = true;
		return 0;
	}

	@Implementation
	protected int stopAudio(int handlerID)
	{
		m_bAudio = false;
		return 0;
	}

	/** One frame, paced as a 25 fps source; -1 once the camera is gone. */
	@Implementation
	protected int catchOneFrame(int handlerID)
	{
		StandInLive.sleep(40);
		if (m_camera == null || m_bitmap == null || !m_camera.reachable()) return -1;
		StandInLive.draw(m_bitmap, m_camera, ++m_nFrame);
		m_manager.refreshImageView();
		if (m_bAudio)
		{
			byte[] pcm = StandInLive.sound(m_nFrame);
			m_audioTrack.write(pcm, 0, pcm.length);
		}
		return 0;
	}

	@Implementation
	protected void closeCameraStream(int handlerID)
	{
		m_camera = null;
		m_bitmap = null;
		m_bAudio = false;
	}
}
