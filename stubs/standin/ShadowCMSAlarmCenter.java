package standin;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import pribetra.nvms.alarm.CMSAlarmCenter;
import pribetra.nvms.alarm.CMSAlarmManager;

/** Stand-in for the natives of CMSAlarmCenter (libPribetraSDK): keeps the manager that gets the alarms. */
@Implements(CMSAlarmCenter.class)
public class ShadowCMSAlarmCenter
{
	private static int s_nNextId = 1;
	private CMSAlarmManager m_manager;
	private String m_strNvrServerIP;
	private boolean m_bStarted;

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

	@Implementation
	protected int start(int id)
	{
		m_bStarted = true;
		return 0;
	}

	@Implementation
	protected void stop(int id)
	{
		m_bStarted = false;
	}
}
