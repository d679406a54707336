package standin;

import java.io.File;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

/**
 * Stand-in NVR, protocol type 6 (recordings): the NVR's recordings are the <Recording Camera Begin End/>
 * children of each <Device> in stubs/nvr.xml; OperateType 2 answers the dates of the asked range that have
 * recordings, OperateType 1 the recordings overlapping the asked range, both for the asked device and camera.
 */
class StandInRecordings
{
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	/** One recording of a camera of a device, [begin, end]. */
	static class Recording
	{
		String device;
		int camera;
		LocalDateTime begin, end;
	}

	private static StandInNvr s_nvr;
	private static List<Recording> s_recordings;

	/** The recordings of that NVR state (read again from the data file after StandInNvr.reset()). */
	static synchronized List<Recording> of(StandInNvr nvr)
	{
		if (nvr != s_nvr)
		{
			s_nvr = nvr;
			s_recordings = load(new File(System.getProperty("inview.nvr", "stubs/nvr.xml")));
		}
		return s_recordings;
	}

	/** The recordings of that device and camera overlapping [from, to], in time order. */
	static List<Recording> find(StandInNvr nvr, String device, int camera, LocalDateTime from, LocalDateTime to)
	{
		List<Recording> found = new ArrayList<Recording>();
		for (Recording r : of(nvr))
		{
			if (r.device.equals(device) && r.camera == camera && r.begin.isBefore(to) && r.end.isAfter(from))
			{
				found.add(r);
			}
		}
		found.sort((a, b) -> a.begin.compareTo(b.begin));
		return found;
	}

	static String reply(StandInNvr nvr, Element body)
	{
		if (!nvr.answersAt(body))
		{
			return StandInNvr.reply(6, body, -204, "");
		}
		Element condition = StandInNvr.children(body, "RecordQueryCondition").get(0);
		String device = condition.getAttribute("DeviceId");
		int camera = Integer.parseInt(condition.getAttribute("CameraId"));
		LocalDateTime from = time(StandInNvr.children(condition, "StructRecordBeginTime").get(0), LocalDateTime.MIN);
		LocalDateTime to = time(StandInNvr.children(condition, "StructRecordEndTime").get(0), LocalDateTime.MAX);
		List<Recording> found = find(nvr, device, camera, from, to);
		StringBuilder list = new StringBuilder();
		if ("2".equals(body.getAttribute("OperateType")))
		{
			TreeSet<LocalDate> dates = new TreeSet<LocalDate>();
			for (Recording r : found)
			{
				// the days that have footage of this recording inside the asked range
				for (LocalDate d = r.begin.toLocalDate(); !d.isAfter(r.end.toLocalDate()); d = d.plusDays(1))
				{
					LocalDateTime b = max(max(r.begin, d.atStartOfDay()), from);
					LocalDateTime e = min(min(r.end, d.plusDays(1).atStartOfDay()), to);
					if (b.isBefore(e))
					{
						dates.add(d);
					}
				}
			}
			list.append("<RecordDateList>");
			for (LocalDate d : dates)
			{
				list.append("<RecordDate").append(StandInNvr.attr("Date", d.toString())).append("/>");
			}
			return StandInNvr.reply(6, body, 0, list.append("</RecordDateList>").toString());
		}
		list.append("<RecordQueryResultList>");
		if (!found.isEmpty())
		{
			StandInNvr.Device d = nvr.device(device);
			list.append("<RecordQueryResult").append(StandInNvr.attr("DeviceID", device))
					.append(StandInNvr.attr("DeviceIP", d == null ? "" : d.ip)).append(StandInNvr.attr("CameraID", "" + camera))
					.append("><RecordTimeSegmentList>");
			for (Recording r : found)
			{
				long b = r.begin.toEpochSecond(ZoneOffset.UTC), e = r.end.toEpochSecond(ZoneOffset.UTC);
				list.append("<RecordTimeSegment").append(StandInNvr.attr("RecordBeginTime", "" + b))
						.append(StandInNvr.attr("RecordEndTime", "" + e)).append(StandInNvr.attr("RecordLock", "false"))
						.append(StandInNvr.attr("RecordAlarm", "false")).append(StandInNvr.attr("RecordDataLen", "" + (e - b) * 64000))
						.append(">").append(struct("BeginTimeStruct", r.begin)).append(struct("EndTimeStruct", r.end))
						.append("</RecordTimeSegment>");
			}
			list.append("</RecordTimeSegmentList></RecordQueryResult>");
		}
		return StandInNvr.reply(6, body, 0, list.append("</RecordQueryResultList>").toString());
	}

	/** A time struct of the request; out-of-range fields (the Pad asks Year 0 to Year 3000) give that bound. */
	private static LocalDateTime time(Element s, LocalDateTime outOfRange)
	{
		try
		{
			return LocalDateTime.of(num(s, "Year"), num(s, "Month"), num(s, "Day"), num(s, "Hour"), num(s, "Minute"), num(s, "Second"));
		}
		catch (RuntimeException e)
		{
			return outOfRange;
		}
	}

	private static int num(Element e, String name)
	{
		return Integer.parseInt(e.getAttribute(name));
	}

	private static String struct(String name, LocalDateTime t)
	{
		return "<" + name + StandInNvr.attr("TimeZone", "0") + StandInNvr.attr("DaylightSavingTime", "0")
				+ StandInNvr.attr("Year", "" + t.getYear()) + StandInNvr.attr("Month", "" + t.getMonthValue())
				+ StandInNvr.attr("Day", "" + t.getDayOfMonth()) + StandInNvr.attr("DayOfWeek", "" + t.getDayOfWeek().getValue() % 7)
				+ StandInNvr.attr("Hour", "" + t.getHour()) + StandInNvr.attr("Minute", "" + t.getMinute())
				+ StandInNvr.attr("Second", "" + t.getSecond()) + StandInNvr.attr("Milliseconds", "0") + "/>";
	}

	private static LocalDateTime max(LocalDateTime a, LocalDateTime b)
	{
		return a.isAfter(b) ? a : b;
	}

	private static LocalDateTime min(LocalDateTime a, LocalDateTime b)
	{
		return a.isBefore(b) ? a : b;
	}

	private static List<Recording> load(File data)
	{
		List<Recording> list = new ArrayList<Recording>();
		try
		{
			Element nvr = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(data).getDocumentElement();
			for (Element device : StandInNvr.children(nvr, "Device"))
			{
				for (Element e : StandInNvr.children(device, "Recording"))
				{
					Recording r = new Recording();
					r.device = device.getAttribute("Id");
					r.camera = Integer.parseInt(e.getAttribute("Camera"));
					r.begin = LocalDateTime.parse(e.getAttribute("Begin"), TIME);
					r.end = LocalDateTime.parse(e.getAttribute("End"), TIME);
					list.add(r);
				}
			}
		}
		catch (Exception e)
		{
			throw new IllegalArgumentException(e);
		}
		return list;
	}
}
