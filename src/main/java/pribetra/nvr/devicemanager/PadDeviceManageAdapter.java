/*
 * Backs a device grid with two index-aligned lists: device records, and one prebuilt PadDeviceItem
 * view per record, so getView returns the stored view at each position. Every mutator (both
 * updateStatus overloads, updateOnlineDevice, both deleteDeviceBaseInfo overloads and
 * resetAdapter) changes both lists at the same index so each record stays paired with its view.
 * Devices are matched by getDeviceId. fillDeviceItem turns a record's type and the low 16 bits of
 * its state into a drawable and a label, and every path that creates or refreshes a view reuses
 * it. None of these methods call notifyDataSetChanged.
 */
package pribetra.nvr.devicemanager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import miravio.ipac.system.R;

import java.util.ArrayList;

import pribetra.nvms.baseuikit.PribetraDeviceBaseInfo;
import pribetra.nvms.viewkit.PadDeviceItem;

/**
 * 设备管理的GridView的适配器
 */
public class PadDeviceManageAdapter extends BaseAdapter  {
	//没显示的普通设备
	private final int DEVICE_STATE_OFFLINE_IMAGE_IP_DOEM = R.drawable.ip_doem2;
	//显示的普通设备
	private final int DEVICE_STATE_ONLINE_UNUSABLE_IMAGE_IP_DOEM = R.drawable.ip_doem3;
	//使用的普通设备
	private final int DEVICE_STATE_ONLINE_USABLE_IMAGE_IP_DOEM = R.drawable.ip_doem;
	
	//	没显示的ipc设备
	private final int DEVICE_STATE_OFFLINE_IMAGE_IP_CAMERA = R.drawable.ipcamera2;
	//显示的ipc设备
	private final int DEVICE_STATE_ONLINE_UNUSABLE_IMAGE_IP_CAMERA = R.drawable.ipcamera3;
	//使用的ipc设备
	private final int DEVICE_STATE_ONLINE_USABLE_IMAGE_IP_CAMERA = R.drawable.ipcamera;
	//没显示的DVS设备
	private final  int DEVICE_STATE_OFFLINE_IMAGE_DVS = R.drawable.dvs2;
	//显示的DVS设备
	private final  int DEVICE_STATE_ONLINE_UNUSABLE_IMAGE_DVS = R.drawable.dvs3;
	//使用的DVS设备
	private final  int DEVICE_STATE_ONLINE_USABLE_IMAGE_DVS = R.drawable.dvs;
	/**
	 * Device records, where position i matches view i in layoutArrayList. The constructor that
	 * takes a list and setM_PribetraDeviceBaseInfoList store the given reference as is, and a null
	 * list is accepted there. A null list leaves no views, but updateStatus, getIndex and the
	 * delete methods then throw NullPointerException.
	 */
	private ArrayList<PribetraDeviceBaseInfo> m_PribetraDeviceBaseInfoList;
	private Context mcontest;
	/**
	 * One view per record, each filled by fillDeviceItem; getCount and getView read only this
	 * list.
	 */
	private ArrayList<PadDeviceItem> layoutArrayList;
	/**
	 * Only stored and exposed through its getter and setter; nothing in this class reads it.
	 */
	boolean checkBoxFlag = false ;

	public  PadDeviceManageAdapter(Context context){
	m_PribetraDeviceBaseInfoList = new ArrayList<PribetraDeviceBaseInfo>();
	layoutArrayList = new ArrayList<PadDeviceItem>();
	mcontest = context;
	
}

	/**
	 * The empty record list made first is replaced at once by the given list, which is kept by
	 * reference; rebuildLayoutItems then makes one view per record.
	 */
	public  PadDeviceManageAdapter(ArrayList<PribetraDeviceBaseInfo> PribetraDeviceBaseInfoList,Context context) {
		m_PribetraDeviceBaseInfoList = new ArrayList<PribetraDeviceBaseInfo>();
		layoutArrayList = new ArrayList<PadDeviceItem>();
		mcontest = context;
		m_PribetraDeviceBaseInfoList = PribetraDeviceBaseInfoList;
		rebuildLayoutItems();
	}

	/**
	 * A new view list is made before the null check, so a null record list yields zero views and
	 * getCount returns 0.
	 */
	private void rebuildLayoutItems() {
		layoutArrayList = new ArrayList<PadDeviceItem>();
		if (m_PribetraDeviceBaseInfoList == null) {
			return;
		}
		for (PribetraDeviceBaseInfo dev : m_PribetraDeviceBaseInfoList) {
			PadDeviceItem item = new PadDeviceItem(mcontest);
			fillDeviceItem(item, dev);
			layoutArrayList.add(item);
		}
	}
	public boolean isCheckBoxFlag() {
		return checkBoxFlag;
	}

	public void setCheckBoxFlag(boolean checkBoxFlag) {
		this.checkBoxFlag = checkBoxFlag;
	}
	
	public ArrayList<PadDeviceItem> getLayoutArrayList() {
		return layoutArrayList;
	}

	/**
	 * Replaces only the views. The new list must keep the same length and order as the record
	 * list, because getView and the update methods index both lists by the same position.
	 */
	public void setLayoutArrayList(ArrayList<PadDeviceItem> layoutArrayList) {
		this.layoutArrayList = layoutArrayList;
	}

	public ArrayList<PribetraDeviceBaseInfo> getPribetraDeviceBaseInfoList() {
		return m_PribetraDeviceBaseInfoList;
	}

	/**
	 * Keeps the list by reference and discards all old views, building a fresh view for each
	 * record.
	 */
	public void setM_PribetraDeviceBaseInfoList(
			ArrayList<PribetraDeviceBaseInfo> pribetraDeviceBaseInfoList) {
		m_PribetraDeviceBaseInfoList = pribetraDeviceBaseInfoList;
		rebuildLayoutItems();
	}

	@Override
	public int getCount() {
		return layoutArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	// 更新数据
	public synchronized boolean updateStatus(PribetraDeviceBaseInfo dev) {
		// Merges one record by device id. Every local entry with that id gets name, port, type,
		// password, user id, state and IP copied in, and its view at the same index is refilled.
		// If no entry matches, the record object itself is appended with a new view. Returns true
		// only when a record is appended, so a pure refresh returns false. Local ids must be
		// non-null because equals is called on them.
		boolean isAddDevice = true;
		boolean isExist = false;

		for(int i = 0;i < m_PribetraDeviceBaseInfoList.size();i++) 
		{
			PribetraDeviceBaseInfo info = m_PribetraDeviceBaseInfoList.get(i);
			if(info.getDeviceId().equals(dev.getDeviceId()))
			{
				info.setDeviceName(dev.getDeviceName());
				info.setDevicePort(dev.getDevicePort());
				info.setDeviceType(dev.getDeviceType());
				info.setPassword(dev.getPassword());
				info.setUserID(dev.getUserID());
				info.setState(dev.getState());
				info.setDeviceIP(dev.getDeviceIP());
				isExist = true;
				
				// Uses the record's own index, which relies on the two lists staying aligned.
				PadDeviceItem item = layoutArrayList.get(i);
				fillDeviceItem(item, dev);
			}
		}
		
		if(!isExist)
		{
			m_PribetraDeviceBaseInfoList.add(dev);
			//更新ArrayList布局
			PadDeviceItem item = new PadDeviceItem(mcontest);
			fillDeviceItem(item, dev);
			layoutArrayList.add(item);
		}
		else
		{
			isAddDevice = false;
		}
		
		return isAddDevice;
	}
	
	// 更新数据
	public synchronized boolean updateStatus(ArrayList<PribetraDeviceBaseInfo> pribetraDeviceBaseInfoList) {
		// True if at least one record was appended rather than merged; an empty list returns false
		// without looping.
		boolean isAddDevice = false;
		int dev = pribetraDeviceBaseInfoList.size();
		if (dev > 0)
		{
			for (int i = 0; i < pribetraDeviceBaseInfoList.size(); i++) 
			{
				PribetraDeviceBaseInfo tempDev = pribetraDeviceBaseInfoList.get(i);
				if(updateStatus(tempDev))
				{
					isAddDevice = true;
				}
			}
		}
		return isAddDevice;
	}
	
	// 更新在线设备
	public synchronized boolean updateOnlineDevice(ArrayList<PribetraDeviceBaseInfo> pribetraDeviceBaseInfoList){
		// Syncs with a full remote snapshot. First, local records whose id is missing remotely are
		// removed along with their views; then the remote list is merged through updateStatus.
		// Example: local A, B and remote B, C removes A, refreshes B, appends C and returns true.
		// If the remote list only refreshes existing ids, the method returns false.
		boolean isDeleteDeive = false;
		// Loops over a copy so that removals from the live list do not shift the positions being
		// iterated.
		ArrayList<PribetraDeviceBaseInfo> listToDelete = new ArrayList<PribetraDeviceBaseInfo>();
		for (int i = 0; i < m_PribetraDeviceBaseInfoList.size(); i++) {
			listToDelete.add(m_PribetraDeviceBaseInfoList.get(i));		
		}
		
		for(int i = 0;i < listToDelete.size();i++)
		{
			PribetraDeviceBaseInfo infoLocal = listToDelete.get(i);
			boolean isExistRemote = false;
			for (PribetraDeviceBaseInfo infoRemote : pribetraDeviceBaseInfoList) {
				if(infoLocal.getDeviceId().equals(infoRemote.getDeviceId()))
				{
					isExistRemote = true;
				}
			}
			
			if(!isExistRemote)
			{
				// Looks up the index in the live list, because earlier removals in this loop have
				// shifted positions there relative to the copy.
				int nDeleteIndex = getIndex(infoLocal);
				if (nDeleteIndex >= 0)
				{
					m_PribetraDeviceBaseInfoList.remove(nDeleteIndex);
					// Removing the same index from both lists keeps each record paired with its
					// view.
					layoutArrayList.remove(nDeleteIndex);
					isDeleteDeive = true;
				}
			}
		}
		
		if(updateStatus(pribetraDeviceBaseInfoList))
		{
			isDeleteDeive = true;
		}
		return isDeleteDeive;
	}
	
	// 删除单个设备
	public synchronized void deleteDeviceBaseInfo(PribetraDeviceBaseInfo pribetraDeviceBaseInfo){
		// Removes only the first record with a matching id, together with the view at the same
		// index; an unknown id leaves both lists untouched.
		boolean isDelete = false;
		int tempID = -1;
		for (int i = 0; i < m_PribetraDeviceBaseInfoList.size(); i++) {
			PribetraDeviceBaseInfo info = (PribetraDeviceBaseInfo) m_PribetraDeviceBaseInfoList.get(i);		
			if (info.getDeviceId().equals(pribetraDeviceBaseInfo.getDeviceId())) {
				isDelete = true;
				tempID = i;
				break;
			}
		}

		if (isDelete)
		{
			m_PribetraDeviceBaseInfoList.remove(tempID);
			layoutArrayList.remove(tempID);
		}
	}
	
	// 删除多个设备
	public synchronized void deleteDeviceBaseInfo( ArrayList<PribetraDeviceBaseInfo> pribetraDeviceBaseInfoList)
	{
		// Deletes one record at a time; ids that are not present are skipped by the single-record
		// overload.
		for (int i = 0; i < pribetraDeviceBaseInfoList.size(); i++)
		{
			PribetraDeviceBaseInfo tempDev = pribetraDeviceBaseInfoList.get(i);
			deleteDeviceBaseInfo(tempDev);
		}
	}
	public synchronized boolean resetAdapter(ArrayList<PribetraDeviceBaseInfo> PribetraDeviceBaseInfoList) {
		// Always returns true.
		boolean resetOk = true ;
		ArrayList<PribetraDeviceBaseInfo> mListDeviceInfoList = new ArrayList<PribetraDeviceBaseInfo>();
		// Sorting into a new list before the clears below keeps the input intact even when the
		// caller passes the adapter's own record list, which clear would otherwise empty.
		mListDeviceInfoList = arrangeList(PribetraDeviceBaseInfoList);
		// Cleared in place, so anyone holding this list reference sees it refilled in sorted
		// order.
		m_PribetraDeviceBaseInfoList.clear();
		layoutArrayList.clear();
		for(PribetraDeviceBaseInfo dev : mListDeviceInfoList){
			m_PribetraDeviceBaseInfoList.add(dev);
			//更新ArrayList布局
			PadDeviceItem item = new PadDeviceItem(mcontest);
			fillDeviceItem(item, dev);
			layoutArrayList.add(item);
		}
			return resetOk;

	}


	@Override
	public View getView(int position, View arg1, ViewGroup arg2) {
		// Ignores the recycled view and returns the stored one, so each row always shows its own
		// PadDeviceItem.
		return layoutArrayList.get(position);
	}
	//设备排序（按状态值从大到小）
	public synchronized ArrayList<PribetraDeviceBaseInfo> arrangeList(
			ArrayList<PribetraDeviceBaseInfo> PribetraDeviceBaseInfoList) {
		// Insertion sort by the low 16 bits of getState, largest first. Each record is placed
		// before the first entry with a strictly smaller state, or at the end, so equal states
		// keep their input order. Example: states 2, 4, 2, 1 give 4, 2, 2, 1, with the two 2s in
		// their original order. Null input throws; empty input returns an empty list.
		ArrayList<PribetraDeviceBaseInfo> mListDeviceInfoList = new ArrayList<PribetraDeviceBaseInfo>();
		for (PribetraDeviceBaseInfo deviceimage : PribetraDeviceBaseInfoList) {
			long state = deviceimage.getState() & 0xffff;
			if (mListDeviceInfoList.size() == 0) {
				mListDeviceInfoList.add(deviceimage);
			} else {
				int position = -1;
				for (int j = 0; j < mListDeviceInfoList.size(); j++) {
					if (state > (mListDeviceInfoList.get(j).getState() & 0xffff)) {
						position = j;
						break;
					}
				}
				if (position < 0) {
					mListDeviceInfoList.add(deviceimage);
				} else {
					mListDeviceInfoList.add(position, deviceimage);
				}
			}
		}
		return mListDeviceInfoList;
	}

	/**
	 * 布局填充
	 */
	public synchronized void fillDeviceItem(PadDeviceItem item,PribetraDeviceBaseInfo dev)
	{
		int positionInLocal = layoutArrayList.size();
		for(int i = 0;i < positionInLocal;i++)
		{
			PadDeviceItem item_local = layoutArrayList.get(i);
			if(item_local.equals(item))
			{
				positionInLocal = i;
				break;
			}
		}
		
		
		// Picks the drawable from type 1, 3 or 4 and masked state 1, 2 or 4; any other type or
		// state leaves the item's current image as it was. Example: type 3 with state 0x10002
		// masks to 2 and gets DEVICE_STATE_ONLINE_UNUSABLE_IMAGE_DVS.
		int TYPE = dev.getDeviceType();
		long state = dev.getState() & 0xffff;// 设备状态
		switch (TYPE) {
		case 1:
			// 1:ipc
			switch ((int)state) {
			case 1:
				item.setDeivceTypeImg(DEVICE_STATE_OFFLINE_IMAGE_IP_CAMERA);
				break;
			case 2:
				item.setDeivceTypeImg(DEVICE_STATE_ONLINE_UNUSABLE_IMAGE_IP_CAMERA);
				break;
			case 4:
				item.setDeivceTypeImg(DEVICE_STATE_ONLINE_USABLE_IMAGE_IP_CAMERA);
				break;
			default:
				break;
			}
			break;
		case 3:
			// 3:DVS
			switch ((int)state) {
			case 1:
				item.setDeivceTypeImg(DEVICE_STATE_OFFLINE_IMAGE_DVS);
				break;
			case 2:
				item.setDeivceTypeImg(DEVICE_STATE_ONLINE_UNUSABLE_IMAGE_DVS);
				break;
			case 4:
				item.setDeivceTypeImg(DEVICE_STATE_ONLINE_USABLE_IMAGE_DVS);
				break;
			default:
				break;
			}
			break;
		case 4:
			// 4:普通设备
			switch ((int)state) {
			case 1:
				item.setDeivceTypeImg(DEVICE_STATE_OFFLINE_IMAGE_IP_DOEM);
				break;
			case 2:
				item.setDeivceTypeImg(DEVICE_STATE_ONLINE_UNUSABLE_IMAGE_IP_DOEM);
				break;
			case 4:
				item.setDeivceTypeImg(DEVICE_STATE_ONLINE_USABLE_IMAGE_IP_DOEM);
				break;
			default:
				break;
			}
			break;
		}
		// Every item gets this same fixed height, whatever its type or state.
		item.setHeight(85);
		// The label falls back to the IP only when the name is exactly empty; a null name throws.
		if(dev.getDeviceName().equals("")){
			item.setIP(dev.getDeviceIP());
		}else{
			item.setIP(dev.getDeviceName());
		}
		

	}
	/**
	 * 获得传来的deviceBaseInfo 设备在列表中的位置，找不到时返回-1
	 */
	public int getIndex( PribetraDeviceBaseInfo deviebaseinfo){
    	// Scans the whole list without stopping, so with duplicate ids the last matching index
    	// wins; returns -1 when nothing matches.
    	int valueTemp = 0;
    	boolean islocated = false;
    	for(int i = 0; i< m_PribetraDeviceBaseInfoList.size(); i++){
    		PribetraDeviceBaseInfo dev = m_PribetraDeviceBaseInfoList.get(i);
    		if(dev.getDeviceId().equals(deviebaseinfo.getDeviceId())){
    			islocated = true;
    			valueTemp = i;
    		}
    	}
    	if(!islocated){
    		valueTemp = -1;
    	}
    	return valueTemp;
    }
}
