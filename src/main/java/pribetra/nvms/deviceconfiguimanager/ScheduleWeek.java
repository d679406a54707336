/*
 * Ties a weekday number to that day's list of ScheduleTime spans. The list starts empty and the
 * getter returns it live, so spans can be added in place or the whole list swapped through the
 * setter. The weekday defaults to 0, the Sunday slot, and is stored without a range check.
 */
package pribetra.nvms.deviceconfiguimanager;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 一周中某一天(0 星期日 .. 6 星期六)的时间段列表.
 */
public class ScheduleWeek implements Serializable {
    private static final long serialVersionUID = 1L;

    public int getWeekDay() {
        return m_nWeekDay;
    }

    public void setWeekDay(int nWeekDay) {
        this.m_nWeekDay = nWeekDay;
    }

    public ArrayList<ScheduleTime> getScheduleTimeList() {
        return m_objScheduleTimeList;
    }

    public void setScheduleTimeList(ArrayList<ScheduleTime> objScheduleTimeList) {
        this.m_objScheduleTimeList = objScheduleTimeList;
    }

    private int m_nWeekDay;                                                        // 星期几
    private ArrayList<ScheduleTime> m_objScheduleTimeList = new ArrayList<ScheduleTime>(); // 当天的时间段
}
