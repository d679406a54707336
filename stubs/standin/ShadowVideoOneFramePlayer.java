/*
 * Robolectric shadow of the player's native calls. openCameraStream takes the camera and frame
 * size from StandInLive, and decodeVideoOneFrame draws that camera into the bitmap from
 * setParameter.
 */
package standin;

import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import pribetra.nvms.common.PribetraDeviceInfo;
import pribetra.nvms.livevideo.VideoOneFrameManager;
import pribetra.nvms.livevideo.VideoOneFramePlayer;

/** Stand-in for the natives of VideoOneFramePlayer (libPribetraSDK): one frame of a stand-in camera for a thumbnail. */
@Implements(VideoOneFramePlayer.class)
public class ShadowVideoOneFramePlayer
{
	private StandInLive.Camera m_camera;
	private int[] m_size = new int[2];
	private Bitmap m_bitmap;
	private VideoOneFrameManager m_manager;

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
	protected int setParameter(int handlerID, Bitmap bitmap, VideoOneFrameManager manager)
	{
		m_bitmap = bitmap;
		m_manager = manager;
		return 0;
	}

	@Implementation
	protected int decodeVideoOneFrame(int handlerID)
	{
		if (m_camera == null || m_bitmap == null || !m_camera.reachable()) return -1;
		StandInLive.draw(m_bitmap, m_camera, 1);
		m_manager.refreshImageView();
		return 0;
	}

	@Implementation
	protected void closeCameraStream(int handlerID)
	{
		m_camera = null;
		m_bitmap = null;
	}
}
