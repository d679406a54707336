package standin;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import pribetra.nvms.common.PribetraDeviceInfo;

/**
 * Stand-in for the live side of the NVR behind libPribetraSDK: which camera a PribetraDeviceInfo
 * opens, its picture size, PTZ (position kept here) and intercom, and the frames it sends. Data:
 * each Device's PTZ (Pan, Tilt, Zoom: it has one) and Talk (it has one) elements in stubs/nvr.xml;
 * a stream's size is that of the camera's stream in its DeviceConfig_StreamInfo page (else 352x288).
 * Used by the live shadows.
 */
public class StandInLive
{
	/** One camera of a device of the stand-in NVR, as the live shadows see it. */
	public static class Camera
	{
		public final StandInNvr nvr;
		public final StandInNvr.Device device;
		public final String name;
		public volatile boolean ptz, talk, ptzOpen, moving, talking;
		public volatile int pan, tilt, zoom = 1;
		public volatile long talkBytes;

		Camera(StandInNvr nvr, StandInNvr.Device device, String name)
		{
			this.nvr = nvr;
			this.device = device;
			this.name = name;
		}

		/** Still reachable: its NVR is the current one, answers, and the device is online. */
		boolean reachable()
		{
			return nvr == StandInNvr.get() && nvr.answering && device.online;
		}
	}

	private static final AtomicInteger s_nextHandle = new AtomicInteger(1);
	private static final Map<StandInNvr.Device, Camera[]> s_cameras = new WeakHashMap<StandInNvr.Device, Camera[]>();

	static int newHandle()
	{
		return s_nextHandle.getAndIncrement();
	}

	static void sleep(long millis)
	{
		try
		{
			Thread.sleep(millis);
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
	}

	/** Opening a stream: 0, -204 no NVR at that address, -1 no such online camera, -507/-508 wrong user/password. */
	static int open(PribetraDeviceInfo info)
	{
		sleep(100); // connecting
		StandInNvr nvr = StandInNvr.get();
		if (!nvr.answersAt(info.getDeviceIp(), nvr.port)) return -204;
		StandInNvr.Device d = nvr.device(info.getDeviceID());
		if (d == null || !d.online || info.getCameraID() < 1 || info.getCameraID() > d.cameras.size()) return -1;
		if (!d.user.equals(info.getUserName())) return -507;
		if (!d.password.equals(info.getUserPassword())) return -508;
		return 0;
	}

	/** The camera that info names (after open gave 0). */
	public static synchronized Camera camera(String deviceId, int cameraId)
	{
		StandInNvr nvr = StandInNvr.get();
		StandInNvr.Device d = nvr.device(deviceId);
		Camera[] cameras = s_cameras.get(d);
		if (cameras == null)
		{
			cameras = new Camera[d.cameras.size()];
			Element data = deviceData(d.id);
			for (int i = 0; i < cameras.length; i++)
			{
				Camera c = cameras[i] = new Camera(nvr, d, d.cameras.get(i));
				for (Element e : data == null ? new ArrayList<Element>() : StandInNvr.children(data, null))
				{
					if (e.getTagName().equals("PTZ"))
					{
						c.ptz = true;
						c.pan = Integer.parseInt(e.getAttribute("Pan"));
						c.tilt = Integer.parseInt(e.getAttribute("Tilt"));
						c.zoom = Integer.parseInt(e.getAttribute("Zoom"));
					}
					else if (e.getTagName().equals("Talk"))
					{
						c.talk = true;
					}
				}
			}
			s_cameras.put(d, cameras);
		}
		return cameras[cameraId - 1];
	}

	static Camera camera(PribetraDeviceInfo info)
	{
		return camera(info.getDeviceID(), info.getCameraID());
	}

	/** Width and height of the stream info names: "name,:,:codec,:,:WxH,:,:fps,:,:kbps" of its StreamInfo page. */
	static int[] size(PribetraDeviceInfo info)
	{
		Element data = deviceData(info.getDeviceID());
		for (Element page : data == null ? new ArrayList<Element>() : StandInNvr.children(data, "Config"))
		{
			if (!page.getAttribute("Page").equals("DeviceConfig_StreamInfo")) continue;
			for (Element item : StandInNvr.children(page, "Item"))
			{
				List<Element> streams = StandInNvr.children(item, "Value");
				if (item.getAttribute("ID").equals("ID_Channel_Name_" + info.getCameraID()) && info.getStreamID() >= 1
						&& info.getStreamID() <= streams.size())
				{
					String[] size = streams.get(info.getStreamID() - 1).getTextContent().split(",:,:")[2].split("x");
					return new int[] { Integer.parseInt(size[0]), Integer.parseInt(size[1]) };
				}
			}
		}
		return new int[] { 352, 288 };
	}

	/** The device's element in the data file that StandInNvr read (null: a device added since). */
	private static Element deviceData(String id)
	{
		try
		{
			File data = new File(System.getProperty("inview.nvr", "stubs/nvr.xml"));
			Element nvr = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(data).getDocumentElement();
			for (Element e : StandInNvr.children(nvr, "Device"))
			{
				if (e.getAttribute("Id").equals(id)) return e;
			}
			return null;
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
	}

	/** One frame of the camera: a four-colour test card with its name, frame number and PTZ position. */
	static void draw(Bitmap bitmap, Camera c, int frame)
	{
		Canvas canvas = new Canvas(bitmap);
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int[] colors = { Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW };
		Paint paint = new Paint();
		for (int i = 0; i < 4; i++)
		{
			paint.setColor(colors[i]);
			canvas.drawRect(i % 2 * w / 2, i / 2 * h / 2, (i % 2 + 1) * w / 2, (i / 2 + 1) * h / 2, paint);
		}
		paint.setColor(Color.WHITE);
		paint.setTextSize(h / 12f);
		canvas.drawText(c.name + " #" + frame + (c.ptz ? " P" + c.pan + " T" + c.tilt + " Z" + c.zoom : ""), 8, h / 12f + 4, paint);
	}

	/** 40 ms of a 440 Hz tone, PCM16 8 kHz mono little-endian: the camera's sound. */
	static byte[] sound(int frame)
	{
		byte[] pcm = new byte[640];
		for (int i = 0; i < 320; i++)
		{
			short s = (short) (8000 * Math.sin(2 * Math.PI * 440 * (frame * 320 + i) / 8000));
			pcm[2 * i] = (byte) s;
			pcm[2 * i + 1] = (byte) (s >> 8);
		}
		return pcm;
	}
}
