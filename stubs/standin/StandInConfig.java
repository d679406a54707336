package standin;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Stand-in for the devices of the NVR answering device configuration (MPLDCP protocol type 1).
 * A device's pages are the {@code <Config Page="..">} elements under its {@code <Device>} in stubs/nvr.xml,
 * each holding {@code <Item ID Value><Value>..</Value>*</Item>}. A page may come in several copies told
 * apart by the value of its {@code Switch} item (e.g. one per camera): the copy whose switch item has the
 * value the request carries is meant, else the first. GET (1) answers the page's items, SET (2) stores the
 * items sent (ID_Restart "true" only restarts; ID_Reset "true" brings back the device's pages of the file),
 * SWITCH (3) answers the copy for the switched value. Each reply carries its ReturnValue and an ErrorDescription string-resource name.
 */
public class StandInConfig
{
	private static StandInNvr s_nvr;
	// device id -> its <Device> element: the configuration state of the NVR s_nvr
	private static final Map<String, Element> s_devices = new HashMap<String, Element>();

	static synchronized String reply(StandInNvr nvr, Element body)
	{
		sync(nvr);
		List<Element> login = StandInNvr.children(body, "DeviceInfoEx");
		StandInNvr.Device d = login.isEmpty() ? null : nvr.device(login.get(0).getAttribute("DeviceID"));
		if (!nvr.answering || d == null || !d.online)
		{
			return answer(body, -1, "TK_ConnectDeviceFail", null);
		}
		if (!d.user.equals(login.get(0).getAttribute("User")) || !d.password.equals(login.get(0).getAttribute("Password")))
		{
			return answer(body, -1, "TK_ErrorUserInfo", null);
		}
		Element page = page(device(d.id), body);
		if (page == null)
		{
			return answer(body, -513, "TK_NoConfig", null);
		}
		if (!"2".equals(body.getAttribute("OperateType")))
		{
			return answer(body, 0, "", page);
		}
		if ("true".equals(sent(body, "ID_Reset")))
		{
			s_devices.remove(d.id);
			return answer(body, 0, "TK_RestoreOK", page(device(d.id), body));
		}
		if ("true".equals(sent(body, "ID_Restart")))
		{
			return answer(body, 0, "TK_RestartOK", page);
		}
		for (Element sent : StandInNvr.children(body, "ConfigItem"))
		{
			store(page, sent);
		}
		return answer(body, 0, "TK_SetSucess", page);
	}

	/** A new stand-in NVR (StandInNvr.reset) starts from the data file again. */
	private static void sync(StandInNvr nvr)
	{
		if (nvr != s_nvr)
		{
			s_nvr = nvr;
			s_devices.clear();
		}
	}

	/** What the device holds for an item of a page (its first copy): the value, then its list. */
	public static synchronized List<String> held(String deviceId, String page, String id)
	{
		sync(StandInNvr.get());
		List<String> held = new ArrayList<String>();
		for (Element config : StandInNvr.children(device(deviceId), "Config"))
		{
			Element item = config.getAttribute("Page").equals(page) ? item(config, id) : null;
			if (item == null) continue;
			held.add(item.getAttribute("Value"));
			for (Element v : StandInNvr.children(item, "Value"))
			{
				held.add(v.getTextContent());
			}
			break;
		}
		return held;
	}

	/** The device's <Device> element, read from the data file the first time. */
	private static Element device(String id)
	{
		Element device = s_devices.get(id);
		if (device == null)
		{
			try
			{
				File data = new File(System.getProperty("inview.nvr", "stubs/nvr.xml"));
				Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(data);
				for (Element e : StandInNvr.children(doc.getDocumentElement(), "Device"))
				{
					if (e.getAttribute("Id").equals(id)) device = e;
				}
			}
			catch (Exception e)
			{
				throw new IllegalStateException(e);
			}
			s_devices.put(id, device);
		}
		return device;
	}

	/** The copy of the requested page whose switch item has the value the request carries, else the first. */
	private static Element page(Element device, Element body)
	{
		Element first = null;
		for (Element page : StandInNvr.children(device, "Config"))
		{
			if (!page.getAttribute("Page").equals(body.getAttribute("DeviceConfigID"))) continue;
			if (first == null) first = page;
			String key = page.getAttribute("Switch");
			Element item = item(page, key);
			if (!key.isEmpty() && item != null && item.getAttribute("Value").equals(sent(body, key))) return page;
		}
		return first;
	}

	private static Element item(Element page, String id)
	{
		for (Element item : StandInNvr.children(page, "Item"))
		{
			if (item.getAttribute("ID").equals(id)) return item;
		}
		return null;
	}

	/** The value of the request's item with that id, or null. */
	private static String sent(Element body, String id)
	{
		for (Element item : StandInNvr.children(body, "ConfigItem"))
		{
			if (item.getAttribute("ID").equals(id)) return item.getAttribute("Value");
		}
		return null;
	}

	/** Stores a sent item: its value, and its list when one is sent. */
	private static void store(Element page, Element sent)
	{
		Element item = item(page, sent.getAttribute("ID"));
		if (item == null)
		{
			item = page.getOwnerDocument().createElement("Item");
			item.setAttribute("ID", sent.getAttribute("ID"));
			page.appendChild(item);
		}
		item.setAttribute("Value", sent.getAttribute("Value"));
		List<Element> values = StandInNvr.children(sent, "Item");
		if (!values.isEmpty())
		{
			for (Element old : StandInNvr.children(item, "Value"))
			{
				item.removeChild(old);
			}
			for (Element v : values)
			{
				Element value = page.getOwnerDocument().createElement("Value");
				value.setTextContent(v.getAttribute("Value"));
				item.appendChild(value);
			}
		}
	}

	private static String answer(Element body, int ret, String description, Element page)
	{
		StringBuilder items = new StringBuilder();
		if (page != null)
		{
			for (Element item : StandInNvr.children(page, "Item"))
			{
				items.append("<ConfigItem").append(StandInNvr.attr("ID", item.getAttribute("ID")))
						.append(StandInNvr.attr("Value", item.getAttribute("Value"))).append(">");
				for (Element v : StandInNvr.children(item, "Value"))
				{
					items.append("<Item").append(StandInNvr.attr("Value", v.getTextContent())).append("/>");
				}
				items.append("</ConfigItem>");
			}
		}
		return "<MPLDCProtocol" + StandInNvr.attr("ProtocolType", "1") + "><" + body.getTagName()
				+ StandInNvr.attr("OperateType", body.getAttribute("OperateType")) + StandInNvr.attr("ReturnValue", "" + ret)
				+ StandInNvr.attr("DeviceConfigID", body.getAttribute("DeviceConfigID"))
				+ StandInNvr.attr("ErrorDescription", description) + ">" + items + "</" + body.getTagName()
				+ "></MPLDCProtocol>";
	}
}
