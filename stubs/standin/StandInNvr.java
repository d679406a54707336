package standin;

import java.io.File;
import java.io.StringReader;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import pribetra.nvms.baseuikit.PribetraDeviceBaseInfo;

/**
 * Stand-in for the NVR behind libPribetraSDK (which can't be had): its state is read from
 * stubs/nvr.xml (the system property inview.nvr points elsewhere) and every answer is computed from
 * the request and that state. Writes change the state; tests may also change it (a device going
 * offline, the NVR no longer answering).
 */
public class StandInNvr
{
	public static class Device
	{
		public String id, name, ip, user, password;
		public int port, type;
		public boolean online;
		public List<String> cameras = new ArrayList<String>();
		/** What the NVR keeps for the device and reports in protocol 5 (from the data: User, Password);
		 *  user and password are the device's own, which login checks: they differ once changed on the device. */
		public String storedUser, storedPassword;
	}

	/** An alarm event of the NVR (DeviceId "" for the NVR's own, e.g. a disk); Time "yyyy-MM-dd HH:mm:ss". */
	public static class Alarm
	{
		public String deviceId, sourceId, sourceName, time;
		public int major, minor, flag;
	}

	private static StandInNvr s_instance;

	public String ip, user, password;
	public int port;
	public boolean answering = true;
	public final List<Device> devices = new ArrayList<Device>();
	/** Alarm events, in the order they happen; tests may add more. */
	public final List<Alarm> alarms = new java.util.concurrent.CopyOnWriteArrayList<Alarm>();

	public static synchronized StandInNvr get()
	{
		if (s_instance == null)
		{
			s_instance = new StandInNvr(new File(System.getProperty("inview.nvr", "stubs/nvr.xml")));
		}
		return s_instance;
	}

	/** The next get() reads the data file again. */
	public static synchronized void reset()
	{
		s_instance = null;
	}

	private StandInNvr(File data)
	{
		Element nvr = parse(data).getDocumentElement();
		ip = nvr.getAttribute("IP");
		port = Integer.parseInt(nvr.getAttribute("Port"));
		user = nvr.getAttribute("User");
		password = nvr.getAttribute("Password");
		for (Element e : children(nvr, "Device"))
		{
			Device d = new Device();
			d.id = e.getAttribute("Id");
			d.name = e.getAttribute("Name");
			d.ip = e.getAttribute("IP");
			d.port = Integer.parseInt(e.getAttribute("Port"));
			d.type = Integer.parseInt(e.getAttribute("Type"));
			d.user = e.getAttribute("User");
			d.password = e.getAttribute("Password");
			d.storedUser = d.user;
			d.storedPassword = d.password;
			d.online = Boolean.parseBoolean(e.getAttribute("Online"));
			for (Element c : children(e, "Camera"))
			{
				d.cameras.add(c.getAttribute("Name"));
			}
			devices.add(d);
		}
		for (Element e : children(nvr, "Alarm"))
		{
			Alarm a = new Alarm();
			a.deviceId = e.getAttribute("DeviceId");
			a.major = Integer.parseInt(e.getAttribute("Major"));
			a.minor = Integer.parseInt(e.getAttribute("Minor"));
			a.sourceId = e.getAttribute("SourceId");
			a.sourceName = e.getAttribute("SourceName");
			a.flag = Integer.parseInt(e.getAttribute("Flag"));
			a.time = e.getAttribute("Time");
			alarms.add(a);
		}
	}

	public Device device(String id)
	{
		for (Device d : devices)
		{
			if (d.id.equals(id)) return d;
		}
		return null;
	}

	/** True when this NVR answers at that address (a name is resolved) and port. */
	public boolean answersAt(String address, int atPort)
	{
		if (!answering || atPort != port || address == null || address.isEmpty()) return false;
		try
		{
			return InetAddress.getByName(address).equals(InetAddress.getByName(ip));
		}
		catch (Exception e)
		{
			return false;
		}
	}

	/** JNITransfer.UserLogin: 0, -204 no NVR there, -507 wrong user, -508 wrong password. */
	public int userLogin(String address, int atPort, String userName, String pass)
	{
		if (!answersAt(address, atPort)) return -204;
		if (!user.equals(userName)) return -507;
		if (!password.equals(pass)) return -508;
		return 0;
	}

	/** JNITransfer.login of a device of the NVR: its credentials and online state decide. */
	public int deviceLogin(PribetraDeviceBaseInfo info)
	{
		Device d = device(info.getDeviceId());
		if (!answering || d == null || !d.online) return -204;
		if (!d.user.equals(info.getUserID())) return -507;
		if (!d.password.equals(info.getPassword())) return -508;
		return 0;
	}

	/** JNITransfer.dataChange: the reply to one MPLDCP request. */
	public synchronized String dataChange(String request)
	{
		Element root = parse(request).getDocumentElement();
		int type = Integer.parseInt(root.getAttribute("ProtocolType"));
		Element body = children(root, null).get(0);
		switch (type)
		{
			case 1:
				return StandInConfig.reply(this, body);
			case 5:
				return devices(body);
			case 6:
				return StandInRecordings.reply(this, body);
			default:
				return reply(type, body, -1, "");
		}
	}

	/** Protocol 5: the NVR's devices, or -204 when the NVR asked for doesn't answer. */
	private String devices(Element body)
	{
		if (!answersAt(body))
		{
			return reply(5, body, -204, "");
		}
		StringBuilder list = new StringBuilder();
		for (Device d : devices)
		{
			list.append("<DeviceBaseInfo").append(attr("IP", d.ip)).append(attr("DeviceName", d.name))
					.append(attr("UserName", d.storedUser)).append(attr("Password", d.storedPassword))
					.append(attr("DeviceId", d.id)).append(attr("Status", d.online ? "4" : "1"))
					.append(attr("DevicePort", "" + d.port)).append(attr("DeviceType", "" + d.type))
					.append(attr("CameraNum", "" + d.cameras.size())).append(">");
			for (String c : d.cameras)
			{
				list.append("<Camera").append(attr("Name", c)).append("/>");
			}
			list.append("</DeviceBaseInfo>");
		}
		return reply(5, body, 0, list.toString());
	}

	/** True when the request's DeviceInfoEx names this NVR (address and port). */
	boolean answersAt(Element body)
	{
		List<Element> login = children(body, "DeviceInfoEx");
		return !login.isEmpty() && answersAt(login.get(0).getAttribute("IP"), Integer.parseInt(login.get(0).getAttribute("Port")));
	}

	/** A reply in the request's protocol: its header with this ReturnValue, and these children. */
	static String reply(int type, Element body, int ret, String children)
	{
		return "<MPLDCProtocol" + attr("ProtocolType", "" + type) + "><" + body.getTagName()
				+ attr("OperateType", body.getAttribute("OperateType")) + attr("ReturnValue", "" + ret) + ">"
				+ children + "</" + body.getTagName() + "></MPLDCProtocol>";
	}

	static String attr(String name, String value)
	{
		return " " + name + "=\"" + value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;") + "\"";
	}

	static List<Element> children(Element parent, String name)
	{
		List<Element> list = new ArrayList<Element>();
		NodeList nodes = parent.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++)
		{
			Node n = nodes.item(i);
			if (n instanceof Element && (name == null || name.equals(n.getNodeName())))
			{
				list.add((Element) n);
			}
		}
		return list;
	}

	private static org.w3c.dom.Document parse(Object source)
	{
		try
		{
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			return source instanceof File ? f.newDocumentBuilder().parse((File) source)
					: f.newDocumentBuilder().parse(new InputSource(new StringReader((String) source)));
		}
		catch (Exception e)
		{
			throw new IllegalArgumentException(e);
		}
	}
}
