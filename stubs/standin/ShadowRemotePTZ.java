package standin;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import pribetra.nvms.common.PribetraDeviceInfo;
import pribetra.nvms.livevideo.RemotePTZ;

/**
 * Stand-in for the natives of RemotePTZ (libPribetraSDK): opens the PTZ of a stand-in camera that
 * has one, and moves, zooms, stops and 3-D positions it, keeping its position (StandInLive.Camera).
 */
@Implements(RemotePTZ.class)
public class ShadowRemotePTZ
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

	/** 0, the stream's error, or -1 when the camera has no PTZ. */
	@Implementation
	protected int openRemotePTZ(int handlerID, PribetraDeviceInfo info)
	{
		int ret = StandInLive.open(info);
		if (ret == 0 && !StandInLive.camera(info).ptz) ret = -1;
		m_camera = ret == 0 ? StandInLive.camera(info) : null;
		if (m_camera != null) m_camera.ptzOpen = true;
		return ret;
	}

	@Implementation
	protected void closeRemotePTZ(int handlerID)
	{
		if (stopRemotePTZ(handlerID) == 0) m_camera.ptzOpen = false;
		m_camera = null;
	}

	@Implementation
	protected int stopRemotePTZ(int handlerID)
	{
		if (m_camera == null) return -1;
		m_camera.moving = false;
		return 0;
	}

	/** Pan and tilt by the speeds given (+ right, down). */
	@Implementation
	protected int moveRemotePTZ(int handlerID, int pan, int tilt)
	{
		if (m_camera == null) return -1;
		m_camera.pan += pan;
		m_camera.tilt += tilt;
		m_camera.moving = true;
		return 0;
	}

	@Implementation
	protected int zoomIn(int handlerID)
	{
		return zoom(1);
	}

	@Implementation
	protected int zoomOut(int handlerID)
	{
		return zoom(-1);
	}

	/** Centre on the point x, y (% of half the picture from its centre) and zoom by z. */
	@Implementation
	protected int threeDimensionalPositioning(int handlerID, int x, int y, int z)
	{
		if (m_camera == null) return -1;
		m_camera.pan += x;
		m_camera.tilt += y;
		return zoom(z);
	}

	private int zoom(int step)
	{
		if (m_camera == null) return -1;
		m_camera.zoom = Math.max(1, m_camera.zoom + step);
		m_camera.moving = step != 0;
		return 0;
	}
}
