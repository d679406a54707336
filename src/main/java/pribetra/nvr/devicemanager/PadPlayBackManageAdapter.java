/*
 * Keeps two parallel lists, device records and one prebuilt PadPlayBackItem row per record at the
 * same index, and hands those rows to a list widget. Updates are matched by device ID:
 * updateStatus copies fields onto a matching record and repaints its row, or appends a new record
 * and row; updateOnlineDevice first drops records missing from the given list and then merges that
 * list. resetAdapter rebuilds both lists from input that arrangeList has sorted by state.
 * fillDeviceItem is the single place that turns a record into an icon, height and label. The
 * boolean results tell the caller whether rows were added or removed.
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

public class PadPlayBackManageAdapter extends BaseAdapter
{
	/**
	 * Drawable ids, three per device type and one per state, chosen in fillDeviceItem.
	 */
	private final int DEVICE_STATE_OFFLINE_IMAGE_IP_DOEM			= R.drawable.ip_doem2;
	private final int DEVICE_STATE_ONLINE_UNUSABLE_IMAGE_IP_DOEM	= R.drawable.ip_doem3; 
	private final int DEVICE_STATE_ONLINE_USABLE_IMAGE_IP_DOEM		= R.drawable.ip_doem;
	
	private final int DEVICE_STATE_OFFLINE_IMAGE_IP_CAMERA			=  R.drawable.ipcamera2;
	private final int DEVICE_STATE_ONLINE_UNUSABLE_IMAGE_IP_CAMERA	=  R.drawable.ipcamera3;
	private final int DEVICE_STATE_ONLINE_USABLE_IMAGE_IP_CAMERA	=  R.drawable.ipcamera;
	
	private final int DEVICE_STATE_OFFLINE_IMAGE_DVS				= R.drawable.dvs2;
	private final int DEVICE_STATE_ONLINE_UNUSABLE_IMAGE_DVS		= R.drawable.dvs3;
	private final int DEVICE_STATE_ONLINE_USABLE_IMAGE_DVS			= R.drawable.dvs;
	
	private Context mcontest;
	/**
	 * Record at index i always pairs with the row at index i of layoutArrayList.
	 */
	private ArrayList<PribetraDeviceBaseInfo> m_PribetraDeviceBaseInfoList;
	private ArrayList<PadPlayBackItem> layoutArrayList;
	
	boolean checkBoxFlag=false;
	public boolean isCheckBoxFlag() {
		return checkBoxFlag;
	}
	public void setCheckBoxFlag(boolean checkBoxFlag) {
		this.checkBoxFlag = checkBoxFlag;
	}
	public ArrayList<PadPlayBackItem> getLayoutArrayList() {
		return layoutArrayList;
	}
	/**
	 * Replaces only the row list; the caller must keep it the same length and order as the record
	 * list, because updateStatus indexes rows by the record index.
	 */
	public void setLayoutArrayList(ArrayList<PadPlayBackItem> layoutArrayList) {
		this.layoutArrayList = layoutArrayList;
	}
	public ArrayList<PribetraDeviceBaseInfo> getPribetraDeviceBaseInfoList() {
		return m_PribetraDeviceBaseInfoList;
	}
	public void setM_PribetraDeviceBaseInfoList(
			ArrayList<PribetraDeviceBaseInfo> m_PribetraDeviceBaseInfoList) {
		this.m_PribetraDeviceBaseInfoList = m_PribetraDeviceBaseInfoList;
	}
	
	public PadPlayBackManageAdapter(Context mcontest)
	{
		this.m_PribetraDeviceBaseInfoList = new ArrayList<PribetraDeviceBaseInfo>();
		this.layoutArrayList = new ArrayList<PadPlayBackItem>();
		this.mcontest = mcontest;
	}	

	/**
	 * The caller's list object itself becomes the record list, so later edits through this adapter
	 * also change the caller's list; the empty list created just below is replaced.
	 */
	public PadPlayBackManageAdapter(ArrayList<PribetraDeviceBaseInfo> infoList, Context set)
	{
		m_PribetraDeviceBaseInfoList = new ArrayList<PribetraDeviceBaseInfo>();
		layoutArrayList = new ArrayList<PadPlayBackItem>();
		mcontest = set;
		m_PribetraDeviceBaseInfoList = infoList;
		if(infoList != null)
		{
			for(int i = 0; i < infoList.size(); i ++)
			{
				PadPlayBackItem disItem = new PadPlayBackItem(mcontest);
				fillDeviceItem(disItem, infoList.get(i));
				layoutArrayList.add(disItem);
			}
		}
	}

	@Override
	public int getCount()
	{
		// Count comes from the row list and so relies on both lists having equal length.
		return layoutArrayList.size();
	}	

	@Override
	public Object getItem(int arg0)
	{
		return null;
	}

	@Override
	public long getItemId(int arg0)
	{
		return arg0;
	}
	/**
	 * Matching records are updated in place rather than replaced, and the loop does not stop, so
	 * duplicate IDs are all refreshed. Returns true only when the ID is new and a record and row
	 * are appended. Example: stored IDs A,B; devInfo B gives a refreshed row 1 and false, while
	 * devInfo C is appended at index 2 and gives true.
	 */
	public synchronized boolean updateStatus(PribetraDeviceBaseInfo devInfo)
	{ 
		boolean bNeedUpdate = false;		
		boolean bExist = false;	
		for(int i = 0; i < m_PribetraDeviceBaseInfoList.size(); i ++)
		{		
			PribetraDeviceBaseInfo item = m_PribetraDeviceBaseInfoList.get(i);			
			if(item.getDeviceId().equals(devInfo.getDeviceId()))
			{
				item.setDeviceName(devInfo.getDeviceName());
				item.setDevicePort(devInfo.getDevicePort());
				item.setDeviceType(devInfo.getDeviceType());
				item.setPassword(devInfo.getPassword());
				item.setUserID(devInfo.getUserID());
				item.setState(devInfo.getState());
				item.setDeviceIP(devInfo.getDeviceIP());			
				fillDeviceItem(layoutArrayList.get(i), devInfo);				
				bExist = true;
			}
		}		
		if(!bExist)
		{
			bNeedUpdate = true;
			m_PribetraDeviceBaseInfoList.add(devInfo);
			PadPlayBackItem deviceItem = new PadPlayBackItem(mcontest);
			fillDeviceItem(deviceItem, devInfo);
			layoutArrayList.add(deviceItem);
		}
		return bNeedUpdate;
	}
	/**
	 * Merges entries in order; true if any was appended, false for an empty list.
	 */
	public synchronized boolean updateStatus(ArrayList<PribetraDeviceBaseInfo> devInfoList)
	{
		boolean bNeedUpdate = false;
		
		for(int i = 0; i < devInfoList.size(); i ++)
		{
			PribetraDeviceBaseInfo item = devInfoList.get(i);
			boolean b = updateStatus(item);
			if(b == true) bNeedUpdate = true;
		}
		
		return bNeedUpdate;
	}

	/**
	 * Example: stored A,B,C and devList B,D: A and C are removed with their rows, B is refreshed,
	 * D is appended, and the result is true. It returns true if anything was appended or removed.
	 */
	public synchronized boolean updateOnlineDevice(ArrayList<PribetraDeviceBaseInfo> devList)
	{
		boolean bNeedUpdate = false;
		
		// A snapshot is iterated because removing from the live list while indexing it would shift
		// entries and skip some.
		ArrayList<PribetraDeviceBaseInfo> info = new ArrayList<PribetraDeviceBaseInfo>();
		
		for(int i = 0; i < m_PribetraDeviceBaseInfoList.size(); i ++)
		{
			info.add(m_PribetraDeviceBaseInfoList.get(i));
		}
		
		for(int i = 0; i < info.size(); i ++)
		{
			boolean bExist = false;
			PribetraDeviceBaseInfo item = info.get(i);
			
			for(PribetraDeviceBaseInfo dev: devList)
			{
				if(item.getDeviceId().equals(dev.getDeviceId()))
				{
					bExist = true;
				}
			}
			
			if(bExist == false)
			{
				// Earlier removals shift positions, so the current index is looked up again
				// instead of using i.
				int index = getIndex(item);
				
				if(index >= 0)
				{
					bNeedUpdate = true;
					m_PribetraDeviceBaseInfoList.remove(index);
					layoutArrayList.remove(index);
				}
			}
		}
		
		boolean bRet = updateStatus(devList);
		
		if(!bRet) bRet = bNeedUpdate;
		
		return bRet;
	}

	public synchronized void deleteDeviceBaseInfo(PribetraDeviceBaseInfo info)
	{
		for(int j = 0; j < m_PribetraDeviceBaseInfoList.size(); j ++)
		{
			if(m_PribetraDeviceBaseInfoList.get(j).getDeviceId().equals(info.getDeviceId()))
			{
				m_PribetraDeviceBaseInfoList.remove(j);
				layoutArrayList.remove(j);
				break;
			}
		}	
	}

	public synchronized void deleteDeviceBaseInfo(ArrayList<PribetraDeviceBaseInfo> infoList)
	{
		for(int i = 0; i < infoList.size(); i ++)
		{
			PribetraDeviceBaseInfo info = infoList.get(i);
			deleteDeviceBaseInfo(info);
		}
	}

	/**
	 * Both lists are cleared and refilled with new rows in sorted order; the old row views are
	 * dropped. Always returns true.
	 */
	public synchronized boolean resetAdapter(ArrayList<PribetraDeviceBaseInfo> list)
	{
		ArrayList<PribetraDeviceBaseInfo> infoList = new ArrayList<PribetraDeviceBaseInfo>();	
		infoList = arrangeList(list);
		m_PribetraDeviceBaseInfoList.clear();
		layoutArrayList.clear();
		for(int i = 0; i < infoList.size(); i ++)
		{
			PribetraDeviceBaseInfo item = infoList.get(i);
			m_PribetraDeviceBaseInfoList.add(item);
			PadPlayBackItem disItem = new PadPlayBackItem(mcontest);
			fillDeviceItem(disItem, item);
			layoutArrayList.add(disItem);
		}
		return true;
	}
	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2)
	{		
		// convertView is ignored; the stored row for the position is returned, since every row is
		// built ahead of time.
		PadPlayBackItem v = layoutArrayList.get(arg0);
		return v;
	}
	
	/**
	 * Insertion sort into a new list, descending by the low 16 bits of state. An item goes before
	 * the first entry with a lower state, so equal states keep input order. Example: states
	 * 1,4a,2,4b become [1], [4a,1], [4a,2,1], and finally [4a,4b,2,1].
	 */
	public synchronized ArrayList<PribetraDeviceBaseInfo> arrangeList(ArrayList<PribetraDeviceBaseInfo> list)
	{
		ArrayList<PribetraDeviceBaseInfo> tempList = new ArrayList<PribetraDeviceBaseInfo>();
	
		for(int i=0; i<list.size(); i++)
		{
			PribetraDeviceBaseInfo item = list.get(i);
			// Only the low 16 bits count, so a state of 0x10004 sorts as 4.
			long state = item.getState() & 0x0FFFF;
			if(tempList.size() == 0)
			{
				tempList.add(item);
			}
			else
			{
				int pos = -1;
				for(int j=0; j<tempList.size(); j++)
				{
					long fValue = tempList.get(j).getState() & 0x0FFFF;
					if(state > fValue)
					{
						pos = j;
						break;
					}
				}			
				if(pos < 0)
				{
					tempList.add(item);
				}
				else
				{
					tempList.add(pos, item);
				}
			}
		}
		
		return tempList;
	}
	

	public synchronized void fillDeviceItem(PadPlayBackItem item, PribetraDeviceBaseInfo devInfo)
	{
		int deviceType = devInfo.getDeviceType();
		// Same low 16-bit mask as arrangeList, so ordering and icon choice agree.
		long state = devInfo.getState() & 0x0FFFF;
		// device types: 1 = IP camera, 3 = DVS, 4 = IP dome; states: 1 = offline, 2 = online unusable, 4 = online usable
		switch(deviceType)
		{
		case 3:
			// State values other than 1, 2 or 4, and unlisted device types, leave the item's
			// current icon unchanged.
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
			
		default:
			break;
		}
		
		item.setHeight(85);
		
		// Shows the IP as the label when the name is empty.
		if(devInfo.getDeviceName().equals(""))
		{
			item.setIP(devInfo.getDeviceIP());
		}
		else
		{
			item.setIP(devInfo.getDeviceName());
		}
		
	}
	
	/**
	 * Linear scan that returns the index of the last record with the same device ID, or -1. It is
	 * not synchronized itself and is called from updateOnlineDevice while that method holds the
	 * lock.
	 */
	public int getIndex(PribetraDeviceBaseInfo info)
	{
		int nIndex = 0;
		
		boolean bExist = false;
		
		for(int i = 0; i < m_PribetraDeviceBaseInfoList.size(); i ++)
		{
			PribetraDeviceBaseInfo dev = m_PribetraDeviceBaseInfoList.get(i);
			if(dev.getDeviceId().equals(info.getDeviceId()))
			{
				bExist = true;
				nIndex = i;
			}
		}
		
		if(bExist == false) nIndex = -1;
		
		return nIndex;
	}
}
