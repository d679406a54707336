/*
 * Asks for the devices behind a given device entry. It fills an MPLDCPNVRDeviceManager request
 * with fixed protocol, return and operate values plus the device info. The request is serialized
 * with MPLDCPConverter, passed through JNITransfer.dataChange, and the reply is converted back and
 * returned.
 */
package pribetra.nvr.devicemanager;

import pribetra.nvms.baseuikit.JNITransfer;
import pribetra.nvms.common.PribetraDeviceInfo;
import pribetra.nvms.mpldcp.MPLDCPConverter;
import pribetra.nvms.mpldcp.MPLDCPNVRDeviceManager;

public class NVRDeviceManager 
{	
	public MPLDCPNVRDeviceManager getDevices(PribetraDeviceInfo sdifDeviceInfo)
	{
		MPLDCPNVRDeviceManager tmpNVRDeviceManager = new MPLDCPNVRDeviceManager();
		
		tmpNVRDeviceManager.setProtocolType(5);// supply[nvr]
		tmpNVRDeviceManager.setReturnValue(0);
		tmpNVRDeviceManager.setOperateType(1);
		tmpNVRDeviceManager.setDeviceinfo(sdifDeviceInfo);
		
		// The cast expects the converted reply to be an MPLDCPNVRDeviceManager, otherwise a
		// ClassCastException is thrown.
		tmpNVRDeviceManager = (MPLDCPNVRDeviceManager)MPLDCPConverter.convert(JNITransfer.dataChange(MPLDCPConverter.convert(tmpNVRDeviceManager)));
		
		return tmpNVRDeviceManager;
	}
}
