/*
 * Maps a calendar column to a Calendar weekday. With a Monday start, column 6 gives (2-1+6)%7+1 =
 * 1, Sunday.
 */
package pribetra.nvr.viewofcalendar;

public class DayStyle
{
	/**
	 * 日历第column列(0-6)对应的Calendar星期值, firstDay为每周第一天(Calendar.SUNDAY或MONDAY).
	 */
	public static int getWeekDay(int column, int firstDay)
	{
		return (firstDay - 1 + column) % 7 + 1;
	}
}
