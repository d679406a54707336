/*
 * Message object for protocol type 2, which the constructor sets through the inherited
 * protocolType field. Besides the operation and return codes it carries a search type and a
 * progress percentage. It also holds three lists: search parameters, user name/password pairs and
 * found devices. The lists start empty and are returned live, and the add and delete helpers
 * change them in place.
 */
package pribetra.nvms.mpldcp;

import java.util.ArrayList;
import java.util.List;

import pribetra.nvms.baseuikit.PribetraDeviceBaseInfo;

/**
 * 设备搜索协议(ProtocolType 2)
 */
public class MPLDCPDeviceSearch extends MPLDCProtocol
{
	private int operateType;
	private int returnValue;
	private int searchType;
	private int searchPercent;
	private List<DeviceSearchParam> deviceSearchParamList = new ArrayList<DeviceSearchParam>();
	private List<UserParam> userParamList = new ArrayList<UserParam>();
	private List<PribetraDeviceBaseInfo> deviceBaseInfoList = new ArrayList<PribetraDeviceBaseInfo>();

	public MPLDCPDeviceSearch()
	{
		this.protocolType = 2;
	}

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

	public int getSearchType()
	{
		return searchType;
	}

	public void setSearchType(int searchType)
	{
		this.searchType = searchType;
	}

	public int getSearchPercent()
	{
		return searchPercent;
	}

	public void setSearchPercent(int searchPercent)
	{
		this.searchPercent = searchPercent;
	}

	public List<DeviceSearchParam> getDeviceSearchParamList()
	{
		return deviceSearchParamList;
	}

	public void setDeviceSearchParamList(List<DeviceSearchParam> deviceSearchParamList)
	{
		this.deviceSearchParamList = deviceSearchParamList;
	}

	public List<UserParam> getUserParamList()
	{
		return userParamList;
	}

	/**
	 * Replacing the list means later addUser and deleteAllUser calls act on the new list, not the
	 * old one.
	 */
	public void setUserParamList(List<UserParam> userParamList)
	{
		this.userParamList = userParamList;
	}

	public List<PribetraDeviceBaseInfo> getDeviceBaseInfoList()
	{
		return deviceBaseInfoList;
	}

	public void setDeviceBaseInfoList(List<PribetraDeviceBaseInfo> deviceBaseInfoList)
	{
		this.deviceBaseInfoList = deviceBaseInfoList;
	}

	public void addUser(UserParam userParam)
	{
		userParamList.add(userParam);
	}

	public void deleteAllUser()
	{
		userParamList.clear();
	}

	public void addDeviceBaseInfo(PribetraDeviceBaseInfo deviceBaseInfo)
	{
		deviceBaseInfoList.add(deviceBaseInfo);
	}

	/** 设备按DeviceId匹配 */
	public void deleteDeviceBaseInfo(PribetraDeviceBaseInfo deviceBaseInfo)
	{
		// Only the first entry with an equal ID is removed, so later duplicates stay, and no match
		// leaves the list unchanged. Breaking right after remove also keeps the loop away from the
		// index shift that remove causes.
		for (int i = 0; i < deviceBaseInfoList.size(); i++)
		{
			if (deviceBaseInfoList.get(i).getDeviceId().equals(deviceBaseInfo.getDeviceId()))
			{
				deviceBaseInfoList.remove(i);
				break;
			}
		}
	}
}
