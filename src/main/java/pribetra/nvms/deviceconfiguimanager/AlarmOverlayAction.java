/*
 * Pairs a device, channel and event code with the OSD settings to apply, as a mutable bean. Unlike
 * AlarmOutAction and AlarmPTZAction, it does not implement Serializable.
 */
package pribetra.nvms.deviceconfiguimanager;

public class AlarmOverlayAction{
    public int getEventTypeId() {
        return m_nEventTypeId;
    }

    public void setEventTypeId(int nEventTypeId) {
        this.m_nEventTypeId = nEventTypeId;
    }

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

    public OSDInfo getOSDInfo() {
        return m_objOSDInfo;
    }

    /**
     * Keeps the reference passed in, so later changes to that OSDInfo object are seen through
     * getOSDInfo.
     */
    public void setOSDInfo(OSDInfo objOSDInfo) {
        this.m_objOSDInfo = objOSDInfo;
    }


    /*
     * AlarmOverlayAction设备整型数据
     */
    private String m_szDeviceId;    // 设备ID
    private int m_nCameraId;        // 通道ID
    private int m_nEventTypeId;     // 事件码
    private OSDInfo m_objOSDInfo;   // OSD相关信息
}
