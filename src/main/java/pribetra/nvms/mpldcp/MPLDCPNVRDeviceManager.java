/*
 * Holds the data of an NVR device-management message: the operation and return codes, one target
 * device, and a list of device status entries that the converter fills when decoding.
 */
package pribetra.nvms.mpldcp;

import java.util.ArrayList;

import pribetra.nvms.baseuikit.PribetraDeviceBaseInfo;
import pribetra.nvms.common.PribetraDeviceInfo;

public class MPLDCPNVRDeviceManager extends MPLDCProtocol
{
	private int operateType ;
	private int returnValue ;
	private PribetraDeviceInfo deviceinfo;
	/**
	 * Starts as an empty list, so a new message encodes no DeviceBaseInfo children; the setter
	 * stores the given reference rather than a copy.
	 */
	private ArrayList<PribetraDeviceBaseInfo> deviceStatusList = new ArrayList<PribetraDeviceBaseInfo>();
	
	public int getOperateType()
	{
		return operateType;
	}

	public void setOperateType(int operateType)
	{
		this.operateType = operateType;
	}

	public int getReturnValue()
	{
		return returnValue;
	}

	public void setReturnValue(int returnValue)
	{
		this.returnValue = returnValue;
	}

	public PribetraDeviceInfo getDeviceinfo() {
		return deviceinfo;
	}

	public void setDeviceinfo(PribetraDeviceInfo deviceinfo) {
		this.deviceinfo = deviceinfo;
	}

	public ArrayList<PribetraDeviceBaseInfo> getDeviceStatusList() {
		return deviceStatusList;
	}

	public void setDeviceStatusList(
			ArrayList<PribetraDeviceBaseInfo> deviceStatusList) {
		this.deviceStatusList = deviceStatusList;
	}
}
