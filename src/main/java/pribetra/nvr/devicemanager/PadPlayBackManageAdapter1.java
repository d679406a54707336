/*
 * Feeds a list of devices to a list view as ready-built PadPlayBackItem rows.
 * setPribetraDeviceBaseInfoList copies the given devices and builds one row for each non-null
 * entry through fillDeviceItem. fillDeviceItem picks an icon from the device type and state and
 * sets the row label. getCount, getItem and getView then only read that row list.
 */
package pribetra.nvr.devicemanager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import miravio.ipac.system.R;

import java.util.ArrayList;

import pribetra.nvms.baseuikit.PribetraDeviceBaseInfo;
import pribetra.nvms.viewkit.PadPlayBackItem;

public class PadPlayBackManageAdapter1 extends BaseAdapter
{
	private final int DEVICE_STATE_OFFLINE_IMAGE_IP_DOEM			= R.drawable.ip_doem2;
	private final int DEVICE_STATE_ONLINE_UNUSABLE_IMAGE_IP_DOEM	= R.drawable.ip_doem3; 
	private final int DEVICE_STATE_ONLINE_USABLE_IMAGE_IP_DOEM		= R.drawable.ip_doem;
	
	private final int DEVICE_STATE_OFFLINE_IMAGE_IP_CAMERA			=  R.drawable.ipcamera2;
	private final int DEVICE_STATE_ONLINE_UNUSABLE_IMAGE_IP_CAMERA	=  R.drawable.ipcamera3;
	private final int DEVICE_STATE_ONLINE_USABLE_IMAGE_IP_CAMERA	=  R.drawable.ipcamera;
	
	private final int DEVICE_STATE_OFFLINE_IMAGE_DVS				= R.drawable.dvs2;
	private final int DEVICE_STATE_ONLINE_UNUSABLE_IMAGE_DVS		= R.drawable.dvs3;
	private final int DEVICE_STATE_ONLINE_USABLE_IMAGE_DVS			= R.drawable.dvs;
	
	/**
	 * Holds the device data. setPribetraDeviceBaseInfoList replaces it with a copy, while the
	 * second constructor stores the caller's list itself.
	 */
	private ArrayList<PribetraDeviceBaseInfo> m_listPribetraDeviceBaseInfo;
	/**
	 * Prebuilt rows, one per non-null device, so their indices can differ from the device list's
	 * when that list holds nulls.
	 */
	private ArrayList<PadPlayBackItem> m_listDeviceItem;
	private Context m_Context;
	

	public PadPlayBackManageAdapter1(Context m_Context)
	{
		this.m_listPribetraDeviceBaseInfo = new ArrayList<PribetraDeviceBaseInfo>();
		this.m_listDeviceItem = new ArrayList<PadPlayBackItem>();
		this.m_Context = m_Context;
	}	

	public PadPlayBackManageAdapter1(Context set, ArrayList<PribetraDeviceBaseInfo> infoList)
	{
		m_listPribetraDeviceBaseInfo = new ArrayList<PribetraDeviceBaseInfo>();
		m_listDeviceItem = new ArrayList<PadPlayBackItem>();
		m_Context = set;
		// Only the device list is set here and the row list stays empty, so getCount is zero until
		// setPribetraDeviceBaseInfoList is called.
		m_listPribetraDeviceBaseInfo = infoList;
	}
	public ArrayList<PribetraDeviceBaseInfo> getPribetraDeviceBaseInfoList() {
		return m_listPribetraDeviceBaseInfo;
	}

	public void setPribetraDeviceBaseInfoList(ArrayList<PribetraDeviceBaseInfo> list) {	
		ArrayList<PribetraDeviceBaseInfo> m_list = new ArrayList<PribetraDeviceBaseInfo>();
		for(PribetraDeviceBaseInfo item : list){
			m_list.add(item);
		}		
		// A copy, so later changes to the caller's list don't alter this adapter's data.
		m_listPribetraDeviceBaseInfo = m_list;		
		
		ArrayList<PadPlayBackItem> m_listitem = new ArrayList<PadPlayBackItem>();
		for(int i = 0; i < m_listPribetraDeviceBaseInfo.size(); i ++)
		{
			PribetraDeviceBaseInfo item = m_listPribetraDeviceBaseInfo.get(i);
			// Null entries get no row.
			if(item!=null){
			PadPlayBackItem disItem = new PadPlayBackItem(m_Context);
			fillDeviceItem(disItem, item);
			m_listitem.add(disItem);
			}
		}		
		// Rows are built in a new list and swapped in at the end, replacing every earlier row.
		m_listDeviceItem = m_listitem;	
	}	

	@Override
	public int getCount()
	{
		return m_listDeviceItem.size();
	}

	@Override
	public Object getItem(int arg0)
	{
		return m_listDeviceItem.get(arg0);
	}

	@Override
	public long getItemId(int arg0)
	{
		return arg0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2)
	{		
		// Returns the prebuilt row for the position and ignores the recycled view, so each device
		// keeps its own view object.
		PadPlayBackItem v = m_listDeviceItem.get(arg0);
		return v;
	}
	

	public synchronized void fillDeviceItem(PadPlayBackItem item, PribetraDeviceBaseInfo devInfo)
	{
		if(devInfo!=null){
		int deviceType = devInfo.getDeviceType();
		// Only the low 16 bits carry the state, e.g. 0x10004 masks to 4 and picks the usable
		// image.
		long state = devInfo.getState() & 0x0FFFF;
		// device types: 1 = IP camera, 3 = DVS, 4 = IP dome; states: 1 = offline, 2 = online unusable, 4 = online usable
		switch(deviceType)
		{
		case 3:
			switch((int)state)
			{
			case 1:
				item.setDeivceTypeImg(DEVICE_STATE_OFFLINE_IMAGE_DVS);
				break;
			case 2:
				item.setDeivceTypeImg(DEVICE_STATE_ONLINE_UNUSABLE_IMAGE_DVS);			
				break;
			case 4:
				item.setDeivceTypeImg(DEVICE_STATE_ONLINE_USABLE_IMAGE_DVS);			
				break;
			}			
			break;
	
		case 1:
			switch((int)state)
			{
			case 1:
				item.setDeivceTypeImg(DEVICE_STATE_OFFLINE_IMAGE_IP_CAMERA);	
				break;
			case 2:
				item.setDeivceTypeImg(DEVICE_STATE_ONLINE_UNUSABLE_IMAGE_IP_CAMERA);		
				break;
			case 4:
				item.setDeivceTypeImg(DEVICE_STATE_ONLINE_USABLE_IMAGE_IP_CAMERA);		
				break;
			}
			break;
				
		case 4:
			switch((int)state)
			{
			case 1:
				item.setDeivceTypeImg(DEVICE_STATE_OFFLINE_IMAGE_IP_DOEM);	
				break;
			case 2:
				item.setDeivceTypeImg(DEVICE_STATE_ONLINE_UNUSABLE_IMAGE_IP_DOEM);		
				break;
			case 4:
				item.setDeivceTypeImg(DEVICE_STATE_ONLINE_USABLE_IMAGE_IP_DOEM);		
				break;
			}
			break;
			
		// Other types, and states other than 1, 2 or 4 above, leave the item's image unchanged.
		default:
			break;
		}
		
		item.setHeight(85);
		
		// An empty name falls back to the device IP as the label.
		if(devInfo.getDeviceName().equals(""))
		{
			item.setIP(devInfo.getDeviceIP());
		}
		else
		{
			item.setIP(devInfo.getDeviceName());
		}
	}
	}
	
}
