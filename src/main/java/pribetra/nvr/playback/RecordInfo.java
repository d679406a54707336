/*
 * Holds one recording's description: lock and alarm flags, camera number, device ID, and begin and
 * end times kept as six separate int fields each. Values are stored as given, with no range
 * checks. The time fields have no getters and are package-private, so only code in this package
 * can read them.
 */
package pribetra.nvr.playback;

public class RecordInfo {

    boolean m_bIsLockFile;

    boolean m_bIsAlarm;

    int m_nCameraId;

    int m_nBeginYear;

    int m_nBeginMonth;

    int m_nBeginDay;

    int m_nBeginHour;

    int m_nBeginMinute;

    int m_nBeginSecond;

    int m_nEndYear;

    int m_nEndMonth;

    int m_nEndDay;

    int m_nEndHour;

    int m_nEndMinute;

    int m_nEndSecond;

    String m_szDeviceId;

    public String getDeviceId() {
        return m_szDeviceId;
    }

    public void setDeviceId(String szID) {
        this.m_szDeviceId = szID;
    }

    public int getCameraId() {
        return m_nCameraId;
    }

    public void setCameraId(int nCameraID) {
        this.m_nCameraId = nCameraID;
    }

    public boolean isLockFile() {
        return m_bIsLockFile;
    }

    public void setIsLockFile(boolean isLockFile) {
        this.m_bIsLockFile = isLockFile;
    }

    public boolean isAlarm() {
        return m_bIsAlarm;
    }

    public void setIsAlarm(boolean isAlarm) {
        this.m_bIsAlarm = isAlarm;
    }

    /**
     * Stores all six parts as given, with no check on their ranges or that the end comes after the
     * begin.
     */
    public void setBeginTime(int year, int month, int day, int hour, int minute, int second) {
        this.m_nBeginYear = year;
        this.m_nBeginMonth = month;
        this.m_nBeginDay = day;
        this.m_nBeginHour = hour;
        this.m_nBeginMinute = minute;
        this.m_nBeginSecond = second;
    }

    /**
     * Mirror of setBeginTime for the end of the recording.
     */
    public void setEndTime(int year, int month, int day, int hour, int minute, int second) {
        this.m_nEndYear = year;
        this.m_nEndMonth = month;
        this.m_nEndDay = day;
        this.m_nEndHour = hour;
        this.m_nEndMinute = minute;
        this.m_nEndSecond = second;
    }

}
