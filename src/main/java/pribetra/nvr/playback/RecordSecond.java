/*
 * Holds two int record times plus the seek-bar range, which is kept both as int seconds and as
 * Calendar objects.
 */
package pribetra.nvr.playback;

import java.util.Calendar;

public class RecordSecond {


	private int m_nRecordBeginTime;
	private int m_nRecordEndTime;
	/**
	 * The int seconds and the Calendars are separate fields, so updating one form does not change
	 * the other.
	 */
	private int m_nPlaySeekBarBeginTimeSecond;
	private int m_nPlaySeekBarEndTimeSecond;
	/**
	 * Both Calendars are set to the construction time until they are replaced.
	 */
	private Calendar m_objPlaySeekBarBeginTime = Calendar.getInstance();
	private Calendar m_objPlaySeekBarEndTime = Calendar.getInstance();
	

	
	public RecordSecond(){
	}

	public void setRecordBeginTime(int m_nRecordBeginTime) {
		this.m_nRecordBeginTime = m_nRecordBeginTime;
	}

	public int getRecordBeginTime() {
		return m_nRecordBeginTime;
	}

	public void setRecordEndTime(int m_nRecordEndTime) {
		this.m_nRecordEndTime = m_nRecordEndTime;
	}

	public int getRecordEndTime() {
		return m_nRecordEndTime;
	}

	/**
	 * Stores the caller's Calendar itself, so later changes the caller makes to it show through
	 * the getter; the same holds for the end-time setter.
	 */
	public void setPlaySeekBarBeginTime(Calendar m_objPlaySeekBarBeginTime) {
		this.m_objPlaySeekBarBeginTime = m_objPlaySeekBarBeginTime;
	}

	public Calendar getPlaySeekBarBeginTime() {
		return m_objPlaySeekBarBeginTime;
	}

	public void setPlaySeekBarEndTime(Calendar m_objPlaySeekBarEndTime) {
		this.m_objPlaySeekBarEndTime = m_objPlaySeekBarEndTime;
	}

	public Calendar getPlaySeekBarEndTime() {
		return m_objPlaySeekBarEndTime;
	}

	public int getPlaySeekBarBeginTimeSecond() {
		return m_nPlaySeekBarBeginTimeSecond;
	}

	public void setPlaySeekBarBeginTimeSecond(int m_nPlaySeekBarBeginTimeSecond) {
		this.m_nPlaySeekBarBeginTimeSecond = m_nPlaySeekBarBeginTimeSecond;
	}

	public int getPlaySeekBarEndTimeSecond() {
		return m_nPlaySeekBarEndTimeSecond;
	}

	public void setPlaySeekBarEndTimeSecond(int m_nPlaySeekBarEndTimeSecond) {
		this.m_nPlaySeekBarEndTimeSecond = m_nPlaySeekBarEndTimeSecond;
	}


}
