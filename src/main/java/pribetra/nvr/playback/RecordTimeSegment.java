/*
 * Serializable record of one recorded time span, holding its begin and end time both as a long and
 * as a TimeStruct, plus a lock flag, a data length and an alarm flag. Every accessor reads or
 * writes one field with no checks, so the caller must keep the long and TimeStruct forms of each
 * time in step.
 */
package pribetra.nvr.playback;

import java.io.Serializable;

public class RecordTimeSegment implements Serializable
{
	/**
	 * A fixed serialVersionUID keeps serialized instances readable after compatible edits to the
	 * class.
	 */
	private static final long	serialVersionUID			= 1129703491654231901L;
	
	public static final String	INTENT_KEY_RECORDTIMESEGMENT_LIST	= "RecordTimeSegment_List";
	
	/**
	 * Nothing here derives this from m_objRecordBeginTime or the reverse; each is set only through
	 * its own setter.
	 */
	private long				m_nBeginTime;					// 录像开始时间
	private TimeStruct			m_objRecordBeginTime;			// 录像开始时间
	private long				m_nEndTime;						// 录像结束时间
	private TimeStruct			m_objRecordEndTime;				// 录像结束时间
	private boolean				m_bIsLock;						// 是否为锁文件
	private long				m_nRecordDataLength;			// 录像数据长度
	private boolean				m_bIsAlarmRecordFlag;			// 是否是报警录像
	
	public long getBeginTime()
	{
		return m_nBeginTime;
	}
	
	public void setBeginTime(long nBeginTime)
	{
		this.m_nBeginTime = nBeginTime;
	}
	
	public TimeStruct getRecordBeginTime()
	{
		return m_objRecordBeginTime;
	}
	
	public void setRecordBeginTime(TimeStruct objRecordBeginTime)
	{
		this.m_objRecordBeginTime = objRecordBeginTime;
	}
	
	public long getEndTime()
	{
		return m_nEndTime;
	}
	
	public void setEndTime(long nEndTime)
	{
		this.m_nEndTime = nEndTime;
	}
	
	public TimeStruct getRecordEndTime()
	{
		return m_objRecordEndTime;
	}
	
	public void setRecordEndTime(TimeStruct objRecordEndTime)
	{
		this.m_objRecordEndTime = objRecordEndTime;
	}
	
	public boolean isLock()
	{
		return m_bIsLock;
	}
	
	public void setLock(boolean bIsLock)
	{
		this.m_bIsLock = bIsLock;
	}
	
	public long getRecordDataLength()
	{
		return m_nRecordDataLength;
	}
	
	public void setRecordDataLength(long nRecordDataLength)
	{
		this.m_nRecordDataLength = nRecordDataLength;
	}

	public boolean isAlarmRecordFlag()
	{
		return m_bIsAlarmRecordFlag;
	}

	public void setAlarmRecordFlag(boolean bIsAlarmRecordFlag)
	{
		this.m_bIsAlarmRecordFlag = bIsAlarmRecordFlag;
	}
}
