/*
 * Holds one span of a day as start and end offsets in seconds. The setters store any long as
 * given, so a whole day is 0 to 86400.
 */
package pribetra.nvms.deviceconfiguimanager;

import java.io.Serializable;

/**
 * 时间段: 一天中以秒计的起止时间, 结束于00:00记为86400.
 */
public class ScheduleTime implements Serializable {
    private static final long serialVersionUID = 1L;

    public long getStartTime() {
        return m_lStartTime;
    }

    public void setStartTime(long lStartTime) {
        this.m_lStartTime = lStartTime;
    }

    public long getEndTime() {
        return m_lEndTime;
    }

    public void setEndTime(long lEndTime) {
        this.m_lEndTime = lEndTime;
    }

    private long m_lStartTime;     // 开始时间(秒)
    private long m_lEndTime;       // 结束时间(秒)
}
