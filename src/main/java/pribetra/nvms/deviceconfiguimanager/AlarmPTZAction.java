/*
 * Describes one PTZ action tied to an alarm event: the device, channel, serial port and PTZ unit,
 * plus a command held as a String with a separate length field. It is a serializable bean whose
 * setters store values without checks.
 */
package pribetra.nvms.deviceconfiguimanager;

import java.io.Serializable;

public class AlarmPTZAction implements Serializable {
    /**
     * Public key string for these objects; any code that stores them and reads them back must use
     * the same text.
     */
    public static final String INTENT_KEY_ALARMPTZACTION = "ListAlarmPTZAction";
    private static final long serialVersionUID = 1L;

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

    public int getComId() {
        return m_nComId;
    }

    public void setComId(int nComId) {
        this.m_nComId = nComId;
    }

    public int getPtzId() {
        return m_nPtzId;
    }

    public void setPtzId(int nPtzId) {
        this.m_nPtzId = nPtzId;
    }

    

    /**
     * Despite the bt prefix on the field, the command is a String and is returned exactly as
     * stored.
     */
    public String getPtzOperationCmd() {
        return m_btPtzOperationCmd;
    }

    public void setPtzOperationCmd(String btPtzOperationCmd) {
        this.m_btPtzOperationCmd = btPtzOperationCmd;
    }

    public int getPtzOperationCmdLen() {
        return m_nPtzOperationCmdLen;
    }

    /**
     * The length is a separate field; nothing in this class derives it from the command string or
     * checks it against that string, so callers must set both together.
     */
    public void setPtzOperationCmdLen(int nPtzOperationCmdLen) {
        this.m_nPtzOperationCmdLen = nPtzOperationCmdLen;
    }

    public int getReserve() {
        return m_nReserve;
    }

    public void setReserve(int nReserve) {
        this.m_nReserve = nReserve;
    }

    /*
    * AlarmPTZAction设备整型数据
    */
    private String m_szDeviceId;                // 设备ID
    private int m_nCameraId;                    // 通道ID
    private int m_nEventTypeId;                 // 事件码
    private int m_nComId;                       // 串口ID
    private int m_nPtzId;                       // 云台ID
    private String m_btPtzOperationCmd;             // 串口配置信息
    private int m_nPtzOperationCmdLen;          // 串口配置信息长度
    private int m_nReserve;                     // 预留
}
