/*
 * Process-wide registry of device records: one lazily created instance holds a single list, kept
 * unique by IP address, that adding, deleting and the getter share.
 */
package pribetra.nvms.common;

import java.util.ArrayList;

public class PribetraDeviceInfoManager {
	private ArrayList<PribetraDeviceInfo> m_PribetraDeviceInfoList = new ArrayList<PribetraDeviceInfo>();
	private static PribetraDeviceInfoManager instance = null;
	
	private PribetraDeviceInfoManager(){
		
	}
	
	public static PribetraDeviceInfoManager getInstance()
	{
		if (instance == null)
		{
			instance = new PribetraDeviceInfoManager();
		}
		return instance;
	}
	
	public Boolean addDeviceInfo(PribetraDeviceInfo pribetraDeviceInfo)
	{
		int i = 0;
		boolean isDup = false;
		// Scans every entry without stopping early; each stored IP must be non-null or equals
		// throws NullPointerException.
		for(; i < m_PribetraDeviceInfoList.size(); i++)
		{
			if(m_PribetraDeviceInfoList.get(i).getDeviceIp().equals(pribetraDeviceInfo.getDeviceIp()))
			{
				isDup = true;  //ip同配了，就不再添加
			}
		}

		if(!isDup)
			m_PribetraDeviceInfoList.add(pribetraDeviceInfo);
		
		return true;
	}
	
	public Boolean deleteDeviceInfo(PribetraDeviceInfo pribetraDeviceInfo)
	{
		// remove matches by equals, which PribetraDeviceInfo does not override, so only the same
		// instance is removed.
		m_PribetraDeviceInfoList.remove(pribetraDeviceInfo);
		return true;
	}
	
	public ArrayList<PribetraDeviceInfo> getPribetraDeviceInfoList()
	{
		return m_PribetraDeviceInfoList;
	}
}
