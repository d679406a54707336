/*
 * Stores one begin/end pair as longs for the segment list of ScheduleTimeParam. The values are
 * kept exactly as set, and both are 0 until assigned.
 */
package pribetra.nvms.deviceconfiguimanager;

import java.io.Serializable;

public class ScheduleTimeSegment implements Serializable {
    private static final long serialVersionUID = 1L;

    public long getBeginTime() {
        return m_lBeginTime;
    }

    public void setBeginTime(long lBeginTime) {
        this.m_lBeginTime = lBeginTime;
    }

    public long getEndTime() {
        return m_lEndTime;
    }

    public void setEndTime(long lEndTime) {
        this.m_lEndTime = lEndTime;
    }

    private long m_lBeginTime;     // 开始时间
    private long m_lEndTime;       // 结束时间
}
