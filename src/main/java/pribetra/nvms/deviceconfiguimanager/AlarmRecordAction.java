/*
 * Holds the recording settings that an alarm event triggers on one device channel: a pre-record
 * value and whether audio is recorded. It is a mutable bean without Serializable, and its setters
 * do no checks.
 */
package pribetra.nvms.deviceconfiguimanager;

public class AlarmRecordAction{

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

    /**
     * Returns the stored int as is; this class applies no unit or range to it.
     */
    public int getPreRecordTime() {
        return m_nPreRecordTime;
    }

    public void setPreRecordTime(int nPreRecordTime) {
        this.m_nPreRecordTime = nPreRecordTime;
    }

    public int getEventTypeId() {
        return m_nEventTypeId;
    }

    public void setEventTypeId(int nEventTypeId) {
        this.m_nEventTypeId = nEventTypeId;
    }

    /**
     * Uses a get prefix rather than is for the boolean, so callers must call
     * getIsEnableRecordAudio.
     */
    public boolean getIsEnableRecordAudio() {
        return m_bIsEnableRecordAudio;
    }

    public void setIsEnableRecordAudio(boolean bIsEnableRecordAudio) {
        this.m_bIsEnableRecordAudio = bIsEnableRecordAudio;
    }

    /*
     * AlarmRecordAction设备整型数据
     */
    private String m_szDeviceId;            // 设备ID
    private int m_nCameraId;                // 通道ID
    private int m_nEventTypeId;             // 事件码
    private int m_nPreRecordTime;           // 预录开关
    private boolean m_bIsEnableRecordAudio; // 是否音频录像
}
