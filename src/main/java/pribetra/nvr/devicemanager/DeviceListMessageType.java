/*
 * Integer message codes for refreshing the device list and for an NVR going offline or coming back
 * online.
 */
package pribetra.nvr.devicemanager;

public class DeviceListMessageType {
	//刷新设备列表
	public static final int MSG_REFRESH_DEVICELIST = 2;
	public static final int MSG_NVROFFLINE = 6;  //NVR 断线
	public static final int MSG_NVRONLINEAGAIN = 7; //NVR再次上线
	
}
