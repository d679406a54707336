/*
 * Turns numeric alarm codes into display text in two steps: a switch picks a string resource name
 * for the code, then that name is looked up in the app package's string resources. The major-type,
 * minor-type tables for security, disk and record alarms, and the flag method all follow this
 * pattern, and getMinorAlarmTypeName chooses among the three minor tables by major type. The
 * Context given to the constructor supplies the resources for every lookup.
 */
package pribetra.nvms.alarm;

import android.content.Context;

public class AlarmTypeChanslate {
	
	private Context m_context;
	
	public AlarmTypeChanslate(Context context){
		this.m_context = context;
	}
	
	/**
	 * A major type other than 1, 4 or 5 returns the empty string without any lookup; major 4 with
	 * minor 3 goes to the disk table, picks TK_ConnectFail and returns that resource's text.
	 */
	public String getMinorAlarmTypeName(int nMajorType,int nMinorType){
		String strName = "";
		switch(nMajorType){
		case 1://NCMS_ALARM_TYPE_SECURITY:
			strName = getSecurityAlarmTypeName(nMinorType);
			break;
		case 4://NCMS_ALARM_TYPE_DISK:
			strName = this.getDiskAlarmTypeName(nMinorType);
			break;
		case 5://NCMS_ALARM_TYPE_RECORD
			strName = this.getRecordAlarmTypeName(nMinorType);
			break;
		}
		
		return strName;
	}
	
	public String getSecurityAlarmTypeName(int nType){
		String strName="";
		// Unknown minor codes fall through to the last entry, so security code 9 is shown as a
		// video-lost alarm.
		switch(nType){
		case 0x01://NCMS_ALARM_MINOR_TYPE_IO_SENSOR:
			strName = "TK_IOAlarm";
			break;
		case 0x02://NCMS_ALARM_MINOR_TYPE_MOTION_DETECTION:
			strName = "TK_MotionDetectionAlarm";
			break;
		case 0x03://NCMS_ALARM_MINOR_TYPE_CAMERA_MASK:
			strName = "TK_CameraMaskAlarm";
			break;
		case 0x04://NCMS_ALARM_MINOR_TYPE_VIDEO_LOST:
			strName = "TK_VideoLostAlarm";
			break;
		default:
			strName = "TK_VideoLostAlarm";
			break;
		}
		int nStringId=0;
		try {
			// getIdentifier returns 0 when no string has this name, and getString(0) then throws;
			// the catch turns that into returning the resource name itself, so a missing string
			// shows its key instead of crashing.
			nStringId = this.m_context.getResources().getIdentifier(strName, "string", this.m_context.getPackageName());
			return this.m_context.getString(nStringId);
		} catch (Exception e) {
		}
		return strName;
	}
	
	public String getDiskAlarmTypeName(int nType){
		String strName = "";
		switch(nType){
		case 0x0001://NCMS_ALARM_MINOR_TYPE_DISK_OK:
			strName = "TK_DiskOK";
			break;
		case 0x0002://NCMS_ALARM_MINOR_TYPE_DISK_ERROR:
			strName = "TK_DiskError";
			break;
		case 0x0003://NCMS_ALARM_MINOR_TYPE_CONNECT_FAILURE:
			strName = "TK_ConnectFail";
			break;
		case 0x0004://NCMS_ALARM_MINOR_TYPE_DISK_FULL:
			strName = "TK_DiskFull";
			break;
		case 0x0005://NCMS_ALARM_MINOR_TYPE_HD_NONEXISTENT:
			strName = "TK_HDNotExistent";
			break;
		case 0x0006://NCMS_ALARM_MINOR_TYPE_PERFORMANCE_THRESHOLD:
			strName = "TK_Threshold";
			break;
		case 0x0007://NCMS_ALARM_MINOR_TYPE_ATTACHED_NOT_FORMAT:
			strName = "TK_NotFormat";
			break;
		case 0x0008://NCMS_ALARM_MINOR_TYPE_DEVICE_NO_SPACE:
			strName = "TK_DeviceNospace";
			break;
		// Unknown disk codes, including 0, get the no-space text.
		default:
			strName = "TK_DeviceNospace";
			break;
		}
		
		int nStringId=0;
		try {
			nStringId = this.m_context.getResources().getIdentifier(strName, "string", this.m_context.getPackageName());
			return this.m_context.getString(nStringId);
		} catch (Exception e) {
		}
		return strName;
	}
	
	public String getRecordAlarmTypeName(int nType){
		String strName = "";
		// Codes 6 to 8, 0, and anything above 0x0b have no case of their own and are shown as a
		// record-stop alarm through the default.
		switch(nType){
		case 0x0001://NCMS_ALARM_MINOR_TYPE_CONNECTING_SUCCEED:
			strName = "TK_ConnectingSucceed";
			break;
		case 0x0002://NCMS_ALARM_MINOR_TYPE_LOGIN_FAIL:
			strName = "TK_LoginFail";
			break;
		case 0x0003://NCMS_ALARM_MINOR_TYPE_NO_PRIVILEGE:
			strName = "TK_NoPrivilege";
			break;
		case 0x0004://NCMS_ALARM_MINOR_TYPE_NOTE_LOGIN:
			strName = "TK_NoteMaxConnection";
			break;
		case 0x0005://NCMS_ALARM_MINOR_TYPE_NOTE_RECORD_SPEED:
			strName = "TK_NoteRecordMaxSpeed";
			break;
		case 0x0009://NCMS_ALARM_MINOR_TYPE_RECORD_FAIL:
			strName = "TK_RecordFail";
			break;
		case 0x000a://NCMS_ALARM_MINOR_TYPE_RECORD_START:
			strName = "TK_StartRecord";
			break;
		case 0x000b://NCMS_ALARM_MINOR_TYPE_RECORD_STOP:
			strName = "TK_StopRecord";
			break;
		default:
			strName = "TK_StopRecord";
			break;
		}	
		int nStringId=0;
		try {
			nStringId = this.m_context.getResources().getIdentifier(strName, "string", this.m_context.getPackageName());
			return this.m_context.getString(nStringId);
		} catch (Exception e) {
		}
		return strName;
	}
	
	public String getMajorAlarmTypeName(int nType){
		String strName="";
		// Used for the list titles; a type outside 1, 4 and 5 is labelled as a record alarm.
		switch(nType){
		case 1://NCMS_ALARM_TYPE_SECURITY:
			strName="TK_SecurityAlarm";
			break;
		case 4://NCMS_ALARM_TYPE_DISK:
			strName = "TK_DiskAlarm";
			break;
		case 5://NCMS_ALARM_TYPE_RECORD:
			strName="TK_RecordAlarm";
			break;
		default:
			strName="TK_RecordAlarm";
			break;
		}
		int nStringId=0;
		try {
			nStringId = this.m_context.getResources().getIdentifier(strName, "string", this.m_context.getPackageName());
			return this.m_context.getString(nStringId);
		} catch (Exception e) {
		}
		return strName;
	}
	
	public String getAlarmFlagName(int nAlarmFlag){
		String strName= "";
		// Here 1 is stop and 2 is start; any other value is labelled as start.
		switch(nAlarmFlag){
		case 0x01://NCMS_ALARM_FLAG_STOP:
			strName = "TK_AlarmStop";
			break;
		case 0x02://NCMS_ALARM_FLAG_START:
			strName = "TK_AlarmStart";
			break;
		default:
			strName = "TK_AlarmStart";
			break;
		}
		int nStringId=0;
		try {
			nStringId = this.m_context.getResources().getIdentifier(strName, "string", this.m_context.getPackageName());
			return this.m_context.getString(nStringId);
		} catch (Exception e) {
		}
		return strName;
	}
	
}
