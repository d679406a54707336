/*
 * Serializable broken-down timestamp made of time zone, daylight-saving flag, date fields, time
 * fields and milliseconds, all stored as plain ints. equals and hashCode look only at year, month
 * and day. Two instances on the same date with different times, or in different zones, therefore
 * count as equal and collide as hash keys, so the class works as a per-day key.
 */
package pribetra.nvr.playback;

import java.io.Serializable;

public class TimeStruct implements Serializable
{
	private static final long	serialVersionUID	= 1625847534924393574L;
	
	/**
	 * Time zone and daylight saving are stored as raw ints, with no conversion or range check.
	 */
	private int m_nTimeZone;					// 时区
	private int m_nDaylightSavingTime;			// 是否夏令时
	private int m_nYear;						// 年
	private int m_nMonth;						// 月
    private int m_nDay;							// 日
    private int m_nDayOfWeek;					// 周
    private int m_nHour;						// 时
    private int m_nMinute;						// 分
    private int m_nSecond;						// 秒
    private int m_nMilliseconds;				// 毫秒
    
	public int getTimeZone()
	{
		return m_nTimeZone;
	}

	public void setTimeZone(int nTimeZone)
	{
		this.m_nTimeZone = nTimeZone;
	}

	public int getDaylightSavingTime()
	{
		return m_nDaylightSavingTime;
	}

	public void setDaylightSavingTime(int nDaylightSavingTime)
	{
		this.m_nDaylightSavingTime = nDaylightSavingTime;
	}

	public int getYear()
	{
		return m_nYear;
	}
	
	public void setYear(int nYear)
	{
		this.m_nYear = nYear;
	}
	
	public int getMonth()
	{
		return m_nMonth;
	}
	
	public void setMonth(int nMonth)
	{
		this.m_nMonth = nMonth;
	}
	
	public int getDay()
	{
		return m_nDay;
	}
	
	public void setDay(int nDay)
	{
		this.m_nDay = nDay;
	}
	
	public int getDayOfWeek()
	{
		return m_nDayOfWeek;
	}
	
	public void setDayOfWeek(int nDayOfWeek)
	{
		this.m_nDayOfWeek = nDayOfWeek;
	}
	
	public int getHour()
	{
		return m_nHour;
	}
	
	public void setHour(int nHour)
	{
		this.m_nHour = nHour;
	}
	
	public int getMinute()
	{
		return m_nMinute;
	}
	
	public void setMinute(int nMinute)
	{
		this.m_nMinute = nMinute;
	}
	
	public int getSecond()
	{
		return m_nSecond;
	}
	
	public void setSecond(int nSecond)
	{
		this.m_nSecond = nSecond;
	}
	
	public int getMilliseconds()
	{
		return m_nMilliseconds;
	}
	
	public void setMilliseconds(int nMilliseconds)
	{
		this.m_nMilliseconds = nMilliseconds;
	}
	
	@Override
	public boolean equals(Object obj)
	{
    	// A null argument fails the instanceof test and returns false.
    	if(!(obj instanceof TimeStruct))
    	{
    		return false;
    	}
    	
    	TimeStruct timeStruct = (TimeStruct)obj;
    	// Hour, minute, second, milliseconds, zone and weekday are ignored, so 10:00 and 23:59 on
    	// the same day are equal.
    	return (this.m_nYear == timeStruct.getYear()) && (this.m_nMonth == timeStruct.getMonth()) 
    			&& (this.m_nDay == timeStruct.getDay());
	}
    
	/**
	 * 只有自定义函数中如果用到了对象的hashCode方法，就必须要重写该方法。<br>
	 * HashMap的添加和查找过程中则是基于键对象的hashCode方法判断桶的位置然后再基于equals方法判断链表中的位置。<br>
	 * 两个对象如果equals为true，则hashCode也需相等<br>
	 */
	@Override
	public int hashCode()
	{
		// This uses the same three fields as equals, which keeps the two consistent. Dates whose
		// fields multiply to the same value collide, for example 2024-2-3 and 2024-3-2 both give
		// 12144, and any zero field gives 0.
		return m_nYear * m_nMonth * m_nDay;
	}
}
