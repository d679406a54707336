package standin;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.CountDownLatch;

import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import pribetra.nvms.alarm.AlarmInfoEx;
import pribetra.nvms.alarm.CMSAlarmCenter;
import pribetra.nvms.alarm.CMSAlarmManager;

/**
 * Stand-in for the natives of CMSAlarmCenter (libPribetraSDK's alarm centre): keeps the manager that gets
 * the alarms; once started for the stand-in NVR (the address given by setNvrServerIP), a thread of its own,
 * as the library's callback thread, connects (done once the main thread has finished what it is doing, such as
 * starting a screen), then hands each alarm event of the NVR (StandInNvr.alarms, those added later too) to
 * CMSAlarmManager.handleAlarm, as an AlarmInfoEx built with its setters; nothing after stop.
 */
@Implements(CMSAlarmCenter.class)
public class ShadowCMSAlarmCenter
{
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	private static int s_nNextId = 1;
	private CMSAlarmManager m_manager;
	private String m_strNvrServerIP;
	private Thread m_threadCallback;	// the thread delivering now; null when stopped

	@Implementation
	protected static void __staticInitializer__()
	{
	}

	@Implementation
	protected int getMessageListenerAddressID(CMSAlarmManager manager)
	{
		m_manager = manager;
		return s_nNextId++;
	}

	@Implementation
	protected void setNvrServerIP(int id, String ip)
	{
		m_strNvrServerIP = ip;
	}

	/** 0 when listening to the NVR at the address set, -204 when no NVR answers there. */
	@Implementation
	protected synchronized int start(int id)
	{
		final StandInNvr nvr = StandInNvr.get();
		if (!nvr.answersAt(m_strNvrServerIP, nvr.port))
		{
			return -204;
		}
		if (m_threadCallback == null)
		{
			m_threadCallback = new Thread("CMSAlarmCenter callback")
			{
				public void run()
				{
					deliver(nvr, this);
				}
			};
			m_threadCallback.setDaemon(true);
			m_threadCallback.start();
		}
		return 0;
	}

	@Implementation
	protected synchronized void stop(int id)
	{
		m_threadCallback = null;
	}

	/** Hands over the NVR's alarms in order, then each one the NVR raises, while this thread is the current one. */
	private void deliver(StandInNvr nvr, Thread self)
	{
		final CountDownLatch connected = new CountDownLatch(1);
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			public void run()
			{
				connected.countDown();
			}
		});
		int nNext = 0;
		while (true)
		{
			try
			{
				Thread.sleep(20);
			}
			catch (InterruptedException e)
			{
				return;
			}
			synchronized (this)
			{
				if (m_threadCallback != self)
				{
					return;
				}
				while (connected.getCount() == 0 && nNext < nvr.alarms.size())
				{
					m_manager.handleAlarm(alarmInfo(nvr, nvr.alarms.get(nNext++)));
				}
			}
		}
	}

	/** The event as the library reports it: the device's address and type, the time (UTC) split up. */
	private static AlarmInfoEx alarmInfo(StandInNvr nvr, StandInNvr.Alarm alarm)
	{
		StandInNvr.Device device = nvr.device(alarm.deviceId);
		LocalDateTime time = LocalDateTime.parse(alarm.time, TIME);
		AlarmInfoEx info = new AlarmInfoEx();
		info.setDeviceId(alarm.deviceId);
		info.setDeviceIp(device == null ? "" : device.ip);
		info.setDeviceType(device == null ? 0 : device.type);
		info.setMajorType(alarm.major);
		info.setMinorType(alarm.minor);
		info.setSourceId(alarm.sourceId);
		info.setSourceName(alarm.sourceName);
		info.setAlarmFlag(alarm.flag);
		info.setAlarmTime(time.toEpochSecond(ZoneOffset.UTC));
		info.setDescription("");
		info.setTimeZone(0);
		info.setDaylightSavingTime(0);
		info.setYear(time.getYear());
		info.setMonth(time.getMonthValue());
		info.setDay(time.getDayOfMonth());
		info.setDayOfWeek(time.getDayOfWeek().getValue() % 7);
		info.setHour(time.getHour());
		info.setMinute(time.getMinute());
		info.setSecond(time.getSecond());
		info.setMilliseconds(0);
		return info;
	}
}
