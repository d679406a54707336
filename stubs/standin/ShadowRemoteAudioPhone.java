package standin;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import pribetra.nvms.common.PribetraDeviceInfo;
import pribetra.nvms.livevideo.RemoteAudioPhone;

/** Stand-in for the natives of RemoteAudioPhone (libPribetraSDK, intercom): the camera's device takes the samples written. */
@Implements(RemoteAudioPhone.class)
public class ShadowRemoteAudioPhone
{
	private StandInLive.Camera m_camera;

	/**
	 * Empty, so the class's static initializer never runs under Robolectric.
	 */
	@Implementation
	protected static void __staticInitializer__()
	{
	}

	@Implementation
	protected int getNewHandler()
	{
		return StandInLive.newHandle();
	}

	/** 0, the stream's error, or -1 when the device has no intercom. */
	@Implementation
	protected int open(int handlerID, PribetraDeviceInfo info)
	{
		int ret = StandInLive.open(info);
		if (ret == 0 && !StandInLive.camera(info).talk) ret = -1;
		m_camera = ret == 0 ? StandInLive.camera(info) : null;
		if (m_camera != null) m_camera.talking = true;
		return ret;
	}

	/** Takes PCM16 8 kHz samples, as fast as they play. */
	@Implementation
	protected int write(int handlerID, byte[] buf)
	{
		if (m_camera == null || !m_camera.reachable()) return -1;
		m_camera.talkBytes += buf.length;
		StandInLive.sleep(buf.length / 16);
		return 0;
	}

	@Implementation
	protected void close(int handlerID)
	{
		if (m_camera != null) m_camera.talking = false;
		m_camera = null;
	}
}
