/*
 * Groups a device and channel with two schedule lists: per-day ScheduleWeek entries, each carrying
 * its own ScheduleTime spans, and a separate list of ScheduleTimeSegment ranges. Both lists start
 * empty rather than null, and the getters hand back the live lists, so callers can fill them in
 * place or replace them through the setters.
 */
package pribetra.nvms.deviceconfiguimanager;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 时刻表: 按周的时间段列表和时间分段列表.
 */
public class ScheduleTimeParam implements Serializable {
    private static final long serialVersionUID = 1L;

    public String getDeviceId() {
        return m_szDeviceId;
    }

    public void setDeviceId(String szDeviceId) {
        this.m_szDeviceId = szDeviceId;
    }

    public int getCameraId() {
        return m_nCameraId;
    }

    public void setCameraId(int nCameraId) {
        this.m_nCameraId = nCameraId;
    }

    public ArrayList<ScheduleWeek> getScheduleWeekList() {
        return m_objScheduleWeekList;
    }

    public void setScheduleWeekList(ArrayList<ScheduleWeek> objScheduleWeekList) {
        this.m_objScheduleWeekList = objScheduleWeekList;
    }

    public ArrayList<ScheduleTimeSegment> getScheduleTimeSegmentList() {
        return m_objScheduleTimeSegmentList;
    }

    public void setScheduleTimeSegmentList(ArrayList<ScheduleTimeSegment> objScheduleTimeSegmentList) {
        this.m_objScheduleTimeSegmentList = objScheduleTimeSegmentList;
    }

    /**
     * Until set, the device ID is an empty string and the camera ID is 0.
     */
    private String m_szDeviceId = "";      // 设备ID
    private int m_nCameraId;               // 通道ID
    private ArrayList<ScheduleWeek> m_objScheduleWeekList = new ArrayList<ScheduleWeek>();                       // 周时间表
    private ArrayList<ScheduleTimeSegment> m_objScheduleTimeSegmentList = new ArrayList<ScheduleTimeSegment>();  // 时间分段
}
