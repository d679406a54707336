/*
 * Connects an alarm center to the UI. The constructor hands this manager to its own
 * CMSAlarmCenter. handleAlarm wraps each non-null AlarmInfoEx in a Message with what set to
 * MSG_HANDLEALARMMESSAGE and sends it to the handler given to setAlarmHanlder. Server IP, start
 * and stop are passed straight to the center.
 */
package pribetra.nvms.alarm;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class CMSAlarmManager 
{
	private Handler  m_handlerAlarm;
	private CMSAlarmCenter m_objCMSAlarmCenter = new CMSAlarmCenter();
	
	public static final int MSG_HANDLEALARMMESSAGE = 3888;
	public static final int MSG_DELAYEDHANDLEALARMMESSAGE = 3889;
	public static final int MSG_UPDATEALARMINFOLIST = 3900;
	
	public CMSAlarmManager()
	{
		m_objCMSAlarmCenter.newJniHandlerID2(this);
	}
	public void setAlarmHanlder(Handler a_Handler)
	{
		m_handlerAlarm = a_Handler;
	}
	public void handleAlarm(AlarmInfoEx a_oAlarmInfo)
	{
		if(a_oAlarmInfo == null)
		{
			Log.i("JAVA handleAlarm","JAVA handleAlarm NULL");
		}
		else
		{
			Log.e("JAVA handleAlarm","JAVA handleAlarm Not NULL");
			// An alarm that arrives before setAlarmHanlder is called, or after a null handler is
			// set, is logged and then dropped.
			if(null != m_handlerAlarm)
			{
				Message msg = new Message();   
				Bundle data =new Bundle();   
				data.putSerializable("AlarmInfoEx", a_oAlarmInfo);
				msg.setData(data);
				msg.what = MSG_HANDLEALARMMESSAGE;
				m_handlerAlarm.sendMessage(msg);
			}
		}
	}
	
	public void setNvrServerIP(String a_strServer)
	{
		m_objCMSAlarmCenter.setNvrServerIP(a_strServer);
	}
	
	public int start()
	{
		return m_objCMSAlarmCenter.start();
	}
	public void stop()
	{
		m_objCMSAlarmCenter.stop();
	}
}
