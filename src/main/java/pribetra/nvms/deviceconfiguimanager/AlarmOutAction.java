/*
 * Holds one alarm-output action for a device as a mutable, serializable bean: device ID, output
 * ID, output switch flag and event code. Setters store values as given, with no range or null
 * checks.
 */
package pribetra.nvms.deviceconfiguimanager;

import java.io.Serializable;

public class AlarmOutAction implements Serializable {
    /**
     * Public key string for these objects; any code that stores them and later reads them back
     * must use this same text.
     */
    public static final String INTENT_KEY_ALARMOUTACTION = "ListAlarmOutAction";
    private static final long serialVersionUID = 1L;

    public String getDeviceId() {
        return m_szDeviceId;
    }

    public void setDeviceId(String szDeviceId) {
        this.m_szDeviceId = szDeviceId;
    }

    public int getAlarmOutId() {
        return m_nAlarmOutId;
    }

    public void setAlarmOutId(int nAlarmOutId) {
        this.m_nAlarmOutId = nAlarmOutId;
    }

    public int getAlarmOutFlag() {
        return m_nAlarmOutFlag;
    }

    public void setAlarmOutFlag(int nAlarmOutFlag) {
        this.m_nAlarmOutFlag = nAlarmOutFlag;
    }

    public int getEventTypeId() {
        return m_nEventTypeId;
    }

    public void setEventTypeId(int nEventTypeId) {
        this.m_nEventTypeId = nEventTypeId;
    }

    /*
     * AlarmOutAction设备整型数据
     */
    private String m_szDeviceId;    // 设备ID
    private int m_nAlarmOutId;      // 报警机ID
    private int m_nAlarmOutFlag;    // 报警输出开关
    private int m_nEventTypeId;     // 事件码
}
