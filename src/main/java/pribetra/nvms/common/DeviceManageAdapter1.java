/*
 * Feeds a list of device records to an Android list view, turning each record into a prebuilt
 * DeviceItem row whose icon shows the device's kind and state and whose label shows its name or
 * IP. setPribetraDeviceBaseInfoList copies the records and rebuilds every row at once, so
 * getCount, getItem and getView read only the row list. The one-argument constructor leaves both
 * lists empty until that setter is called. fillDeviceItem does the mapping for each record.
 */
package pribetra.nvms.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import miravio.ipac.system.R;

import java.util.ArrayList;

import pribetra.nvms.baseuikit.PribetraDeviceBaseInfo;

public class DeviceManageAdapter1 extends BaseAdapter {
	
	/**
	 * Icon resource ids come three per device kind (offline, online but unusable, online and
	 * usable), and fillDeviceItem picks one by type and state.
	 */
	private final int  DEVICE_STATE_OFFLINE_IMAGE_IP_DOEM      = R.drawable.ip_doem2;
	private final int  DEVICE_STATE_ONLINE_UNUSABLE_IMAGE_IP_DOEM   = R.drawable.ip_doem3;
	private final int  DEVICE_STATE_ONLINE_USABLE_IMAGE_IP_DOEM    = R.drawable.ip_doem;

	private final int  DEVICE_STATE_OFFLINE_IMAGE_IP_CAMERA      = R.drawable.ipcamera2;
	private final int  DEVICE_STATE_ONLINE_UNUSABLE_IMAGE_IP_CAMERA   = R.drawable.ipcamera3;
	private final int  DEVICE_STATE_ONLINE_USABLE_IMAGE_IP_CAMERA    = R.drawable.ipcamera;
	
	private final int  DEVICE_STATE_OFFLINE_IMAGE_DVS      = R.drawable.dvs2;
	private final int  DEVICE_STATE_ONLINE_UNUSABLE_IMAGE_DVS   = R.drawable.dvs3;
	private final int  DEVICE_STATE_ONLINE_USABLE_IMAGE_DVS    = R.drawable.dvs;
	
	private Context m_Context;
	
	/**
	 * Holds the records as last given, nulls included, while the row list holds one row per
	 * non-null record, so the two lists can differ in length and index.
	 */
	private ArrayList<PribetraDeviceBaseInfo>         m_listPribetraDeviceBaseInfo = new ArrayList<PribetraDeviceBaseInfo>();
	private ArrayList<DeviceItem>         m_listDeviceItem = new ArrayList<DeviceItem>();
	
	
	public DeviceManageAdapter1(Context context)
	{
		m_Context = context;
	}

	public DeviceManageAdapter1(Context context,ArrayList<PribetraDeviceBaseInfo> list)
	{
		m_Context = context;
		setPribetraDeviceBaseInfoList(list);
	}
	
	public 	ArrayList<PribetraDeviceBaseInfo> 	getPribetraDeviceBaseInfoList() { return m_listPribetraDeviceBaseInfo; }

	public 	void 	setPribetraDeviceBaseInfoList(ArrayList<PribetraDeviceBaseInfo> list) 
	{

		// Copies the list so later changes to the caller's list don't reach the adapter; a null
		// list throws NullPointerException in the for-each loop.
		ArrayList<PribetraDeviceBaseInfo> listTemp = new ArrayList<PribetraDeviceBaseInfo>();
		for(PribetraDeviceBaseInfo pribetraDeviceBaseInfo : list)
		{
			listTemp.add(pribetraDeviceBaseInfo);
		}

		m_listPribetraDeviceBaseInfo = listTemp;
		
		// The new row list is built in full and only then swapped in, and each row uses m_Context,
		// which both constructors set before this runs.
		ArrayList<DeviceItem> listDeviceItem = new ArrayList<DeviceItem>();
		for(int i = 0; i < m_listPribetraDeviceBaseInfo.size(); i++)
		{
			PribetraDeviceBaseInfo item = m_listPribetraDeviceBaseInfo.get(i);
			if(null != item)
			{
				DeviceItem deviceItem = new DeviceItem(m_Context);
				fillDeviceItem(deviceItem, item);
				listDeviceItem.add(deviceItem);
			}
		}
		
		m_listDeviceItem = listDeviceItem;
	}
	
	@Override
	public int getCount() 
	{
		return m_listDeviceItem.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return m_listDeviceItem.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		// The id is just the position, so it does not follow a record across a reload.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		// Returns the prebuilt row and ignores convertView, so rows are never recycled; each row
		// lives until the next call to the setter.
		return m_listDeviceItem.get(position);
	}
	
	public synchronized void fillDeviceItem(DeviceItem deviceItem, PribetraDeviceBaseInfo deviceInfo)
	{
		if(null != deviceInfo)
		{
			int deviceType = deviceInfo.getDeviceType();
			// Only the low 16 bits of the state are compared; for example, a state of 0x10004
			// masks to 4 and gets the usable icon.
			long deviceState = (long) (deviceInfo.getState() & 0xFFFF);  
			// device type 1: IP camera, 3: DVS, 4: IP dome
			// state 1: offline, 2: online but unusable, 4: online and usable
			switch(deviceType)
			{
				case 1:
				{
					switch((int)deviceState)
					{
						case 1:
						{
							deviceItem.setDeivceTypeImg(DEVICE_STATE_OFFLINE_IMAGE_IP_CAMERA);
						}
						break;
						case 2:
						{
							deviceItem.setDeivceTypeImg(DEVICE_STATE_ONLINE_UNUSABLE_IMAGE_IP_CAMERA);
						}
						break;
						case 4:
						{
							deviceItem.setDeivceTypeImg(DEVICE_STATE_ONLINE_USABLE_IMAGE_IP_CAMERA);
						}
						break;
						// Any other state, like any other device type at 180, leaves the row's
						// icon as DeviceItem already had it.
						default:
							break;
					}
				}
				break;
				case 4:
				{
					switch((int)deviceState)
					{
						case 1:
						{
							deviceItem.setDeivceTypeImg(DEVICE_STATE_OFFLINE_IMAGE_IP_DOEM);
						}
						break;
						case 2:
						{
							deviceItem.setDeivceTypeImg(DEVICE_STATE_ONLINE_UNUSABLE_IMAGE_IP_DOEM);
						}
						break;
						case 4:
						{
							deviceItem.setDeivceTypeImg(DEVICE_STATE_ONLINE_USABLE_IMAGE_IP_DOEM);
						}
						break;
						default:
							break;
					}
				}
				break;
				case 3:
				{
					switch((int)deviceState)
					{
						case 1:
						{
							deviceItem.setDeivceTypeImg(DEVICE_STATE_OFFLINE_IMAGE_DVS);
						}
						break;
						case 2:
						{
							deviceItem.setDeivceTypeImg(DEVICE_STATE_ONLINE_UNUSABLE_IMAGE_DVS);
						}
						break;
						case 4:
						{
							deviceItem.setDeivceTypeImg(DEVICE_STATE_ONLINE_USABLE_IMAGE_DVS);
						}
						break;
						default:
							break;
					}
				}
				break;
				default:
					break;
			}
			
			deviceItem.setHeight(85);
			// An empty name makes the label fall back to the device's IP.
			if (deviceInfo.getDeviceName().equals("")) {
				deviceItem.setIP(deviceInfo.getDeviceIP());
			} else {
				deviceItem.setIP(deviceInfo.getDeviceName());
			}
			
		}
	}
}
