package standin;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import pribetra.nvms.common.PribetraDeviceInfo;
import pribetra.nvms.livevideo.LiveVideoImageView;
import pribetra.nvr.playback.RecordInfo;
import pribetra.nvr.playback.RecordPlayBack;
import pribetra.nvr.playback.RecordPlayBackManager;
import pribetra.nvr.playback.TimeStruct;

/**
 * Stand-in for the natives of RecordPlayBack (libPribetraSDK's record player): plays the stand-in NVR's
 * recordings of a device and camera in the asked range, or a *.pribetra file (its own format: a line
 * "PRIBETRA", then "Begin=yyyy-MM-dd HH:mm:ss" and "End=..."). Play time runs with the host's clock
 * (SystemClock) times the speed (1, 10 fast, -10 back), jumping the gaps between recordings; each frame is
 * drawn into the app's Bitmap and 20 ms of samples go to its AudioTrack while audio is on. getStatus gives
 * -726 at the end, -752 at the start, -204 when the NVR no longer answers.
 */
@Implements(RecordPlayBack.class)
public class ShadowRecordPlayBack
{
	private static final int WIDTH = 352, HEIGHT = 288;

	private static class Session
	{
		RecordPlayBackManager manager;
		boolean remote, consumer, onlyIFrame, audio = true;
		List<long[]> ranges = new ArrayList<long[]>();	// played time in ms, [begin, end] in order
		long pos, clock;
		int speed, status, color;
		Bitmap bitmap;
		AudioTrack track;
	}

	private static final Map<Integer, Session> s_sessions = new HashMap<Integer, Session>();
	private static int s_nNextHandle = 1;

	@Resetter
	public static synchronized void reset()
	{
		s_sessions.clear();
	}

	/**
	 * Empty, so the class's static initializer never runs under Robolectric.
	 */
	@Implementation
	protected static void __staticInitializer__()
	{
	}

	/**
	 * A recording of the NVR: the address must be the NVR's, with the NVR's port and login (the phone) or the
	 * device's port and the login the NVR keeps for it (the tablet).
	 */
	@Implementation
	protected int create(PribetraDeviceInfo info, RecordInfo record, RecordPlayBackManager manager)
	{
		StandInNvr nvr = StandInNvr.get();
		StandInNvr.Device d = nvr.device(record.getDeviceId());
		if (d == null || !nvr.answersAt(info.getDeviceIp(), nvr.port) || (info.getDevicePort() != nvr.port && info.getDevicePort() != d.port)
				|| !(nvr.user.equals(info.getUserName()) && nvr.password.equals(info.getUserPassword())
						|| d.storedUser.equals(info.getUserName()) && d.storedPassword.equals(info.getUserPassword())))
		{
			return 0;
		}
		LocalDateTime from, to;
		try
		{
			from = LocalDateTime.of(field(record, "m_nBeginYear"), field(record, "m_nBeginMonth"), field(record, "m_nBeginDay"),
					field(record, "m_nBeginHour"), field(record, "m_nBeginMinute"), field(record, "m_nBeginSecond"));
			to = LocalDateTime.of(field(record, "m_nEndYear"), field(record, "m_nEndMonth"), field(record, "m_nEndDay"),
					field(record, "m_nEndHour"), field(record, "m_nEndMinute"), field(record, "m_nEndSecond"));
		}
		catch (RuntimeException e)
		{
			return 0;
		}
		Session s = new Session();
		s.remote = true;
		s.color = Color.rgb(d.id.hashCode() & 0xff, record.getCameraId() * 60 & 0xff, 128);
		for (StandInRecordings.Recording r : StandInRecordings.find(nvr, d.id, record.getCameraId(), from, to))
		{
			s.ranges.add(new long[] { ms(r.begin.isBefore(from) ? from : r.begin), ms(r.end.isAfter(to) ? to : r.end) });
		}
		return open(s, manager);
	}

	@Implementation
	protected int createFilePlay(String filename, RecordPlayBackManager manager)
	{
		Session s = new Session();
		try
		{
			List<String> lines = Files.readAllLines(new File(filename).toPath());
			if (!lines.get(0).equals("PRIBETRA"))
			{
				return 0;
			}
			Map<String, String> header = new HashMap<String, String>();
			for (String line : lines)
			{
				String[] kv = line.split("=", 2);
				header.put(kv[0], kv.length > 1 ? kv[1] : "");
			}
			long begin = ms(LocalDateTime.parse(header.get("Begin"), StandInRecordings.TIME));
			long end = ms(LocalDateTime.parse(header.get("End"), StandInRecordings.TIME));
			if (begin < end)
			{
				s.ranges.add(new long[] { begin, end });
			}
		}
		catch (Exception e)
		{
			return 0;
		}
		s.color = Color.rgb(64, 128, filename.hashCode() & 0xff);
		return open(s, manager);
	}

	private static synchronized int open(Session s, RecordPlayBackManager manager)
	{
		if (s.ranges.isEmpty())
		{
			return 0;
		}
		s.manager = manager;
		s.pos = s.ranges.get(0)[0];
		s.clock = SystemClock.uptimeMillis();
		s_sessions.put(s_nNextHandle, s);
		return s_nNextHandle++;
	}

	@Implementation
	protected void upDateConsumer(int handle, LiveVideoImageView view, Bitmap bitmap, AudioTrack track)
	{
		Session s = session(handle);
		if (s != null)
		{
			s.bitmap = bitmap;
			s.track = track;
			frame(s);
		}
	}

	@Implementation
	protected void free(int handle)
	{
		synchronized (ShadowRecordPlayBack.class)
		{
			s_sessions.remove(handle);
		}
	}

	@Implementation
	protected void play(int handle)
	{
		run(handle, 1);
	}

	@Implementation
	protected void pause(int handle)
	{
		run(handle, 0);
	}

	@Implementation
	protected void fastPlay(int handle)
	{
		run(handle, 10);
	}

	@Implementation
	protected void fastBack(int handle)
	{
		run(handle, -10);
	}

	/** Starts at that speed (0 pauses); the first start makes the frame size known to the manager. */
	private void run(int handle, int speed)
	{
		Session s = session(handle);
		if (s == null)
		{
			return;
		}
		advance(s);
		s.speed = speed;
		s.status = 0;
		if (speed != 0 && !s.consumer)
		{
			s.consumer = true;
			s.manager.updateImageWidth(WIDTH);
			s.manager.updateImageHeight(HEIGHT);
			s.manager.updateConsumer();
		}
	}

	@Implementation
	protected TimeStruct getBeginTime(int handle)
	{
		Session s = session(handle);
		return s == null ? null : struct(s.ranges.get(0)[0]);
	}

	@Implementation
	protected TimeStruct getEndTime(int handle)
	{
		Session s = session(handle);
		return s == null ? null : struct(s.ranges.get(s.ranges.size() - 1)[1]);
	}

	@Implementation
	protected TimeStruct getTime(int handle)
	{
		Session s = session(handle);
		if (s == null)
		{
			return null;
		}
		advance(s);
		frame(s);
		return struct(s.pos);
	}

	/** Goes to that time, or to the next recording when it falls in a gap; -1 past the last one. */
	@Implementation
	protected int locate(int handle, TimeStruct time)
	{
		Session s = session(handle);
		long at;
		try
		{
			at = ms(LocalDateTime.of(time.getYear(), time.getMonth(), time.getDay(), time.getHour(), time.getMinute(), time.getSecond()));
		}
		catch (RuntimeException e)
		{
			return -1;
		}
		if (s == null || at > s.ranges.get(s.ranges.size() - 1)[1])
		{
			return -1;
		}
		advance(s);
		for (long[] r : s.ranges)
		{
			if (at <= r[1])
			{
				s.pos = Math.max(at, r[0]);
				break;
			}
		}
		s.status = 0;
		frame(s);
		return 0;
	}

	@Implementation
	protected int getStatus(int handle)
	{
		Session s = session(handle);
		if (s == null)
		{
			return -1;
		}
		if (s.remote && !StandInNvr.get().answering)
		{
			return -204;
		}
		advance(s);
		return s.status;
	}

	@Implementation
	protected int setOnlyPlayIFrame(int handle, boolean onlyIFrame)
	{
		Session s = session(handle);
		if (s == null)
		{
			return -1;
		}
		s.onlyIFrame = onlyIFrame;
		return 0;
	}

	@Implementation
	protected int setAudioFlag(int handle, boolean audio)
	{
		Session s = session(handle);
		if (s == null)
		{
			return -1;
		}
		s.audio = audio;
		return 0;
	}

	private static synchronized Session session(int handle)
	{
		return s_sessions.get(handle);
	}

	/** Moves the play time by the host time passed since the last call, times the speed, over the recordings only. */
	private static void advance(Session s)
	{
		long now = SystemClock.uptimeMillis();
		if (s.speed != 0 && s.status == 0)
		{
			long total = 0, offset = 0;
			for (long[] r : s.ranges)
			{
				offset += Math.max(0, Math.min(s.pos, r[1]) - r[0]);
				total += r[1] - r[0];
			}
			offset += (now - s.clock) * s.speed;
			if (offset >= total && s.speed > 0)
			{
				offset = total;
				s.status = -726;
			}
			else if (offset <= 0 && s.speed < 0)
			{
				offset = 0;
				s.status = -752;
			}
			for (long[] r : s.ranges)
			{
				s.pos = r[0] + Math.min(offset, r[1] - r[0]);
				offset -= r[1] - r[0];
				if (offset <= 0)
				{
					break;
				}
			}
		}
		s.clock = now;
	}

	/** Draws the frame of the play time (only the I-frames: one each 2 s) and hands on 20 ms of samples. */
	private static void frame(Session s)
	{
		if (s.bitmap == null || s.bitmap.isRecycled())
		{
			return;
		}
		long second = s.pos / 1000 / (s.onlyIFrame ? 2 : 1);
		s.bitmap.eraseColor(Color.rgb(Color.red(s.color), Color.green(s.color), (int) (second % 256)));
		if (s.audio && s.track != null)
		{
			s.track.write(new short[160], 0, 160);
		}
		s.manager.refreshImageView();
	}

	private static int field(RecordInfo record, String name)
	{
		try
		{
			Field f = RecordInfo.class.getDeclaredField(name);
			f.setAccessible(true);
			return f.getInt(record);
		}
		catch (ReflectiveOperationException e)
		{
			throw new IllegalStateException(e);
		}
	}

	private static long ms(LocalDateTime t)
	{
		return t.toEpochSecond(ZoneOffset.UTC) * 1000;
	}

	private static TimeStruct struct(long ms)
	{
		LocalDateTime t = LocalDateTime.ofEpochSecond(Math.floorDiv(ms, 1000), 0, ZoneOffset.UTC);
		TimeStruct ts = new TimeStruct();
		ts.setYear(t.getYear());
		ts.setMonth(t.getMonthValue());
		ts.setDay(t.getDayOfMonth());
		ts.setDayOfWeek(t.getDayOfWeek().getValue() % 7);
		ts.setHour(t.getHour());
		ts.setMinute(t.getMinute());
		ts.setSecond(t.getSecond());
		return ts;
	}
}
