/*
 * A simpler grid adapter that builds one PadDeviceItem up front for each non-null device record
 * and returns those stored views from getView and getItem. setPribetraDeviceBaseInfoList copies
 * the given records into a new list and rebuilds every view through fillDeviceItem. There is no
 * per-device update or delete, so any change means calling that setter again. fillDeviceItem maps
 * the type and low 16 state bits to a drawable, then sets a fixed row height and the label.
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
 * pad设备管理的GridView的适配器
 */
public class PadDeviceManageAdapter1 extends BaseAdapter {
	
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

	private Context m_Context;
	/**
	 * Views in record order. Null records get no view, so positions here match
	 * m_listPribetraDeviceBaseInfo only when the records contain no nulls.
	 */
	private ArrayList<PadDeviceItem> m_listDeviceItem ;

	private ArrayList<PribetraDeviceBaseInfo> m_listPribetraDeviceBaseInfo;
	public PadDeviceManageAdapter1(Context context) {
		m_listPribetraDeviceBaseInfo = new ArrayList<PribetraDeviceBaseInfo>();
		m_listDeviceItem = new ArrayList<PadDeviceItem>();
		m_Context = context;
	}
	public PadDeviceManageAdapter1(Context context,ArrayList<PribetraDeviceBaseInfo> pribetraDeviceBaseInfoList) {
		m_listPribetraDeviceBaseInfo = new ArrayList<PribetraDeviceBaseInfo>();
		m_listDeviceItem = new ArrayList<PadDeviceItem>();
		m_Context = context;
		setPribetraDeviceBaseInfoList(pribetraDeviceBaseInfoList);
		// This runs after the setter, so the field ends up holding the caller's list itself, while
		// the views were built from the setter's copy.
		this.m_listPribetraDeviceBaseInfo = pribetraDeviceBaseInfoList;
	}
	public ArrayList<PribetraDeviceBaseInfo> getPribetraDeviceBaseInfoList() {
		return m_listPribetraDeviceBaseInfo;
	}

	/**
	 * A null list throws. When this setter is called directly, the copy means later edits to the
	 * caller's list reach neither this field nor the views.
	 */
	public void setPribetraDeviceBaseInfoList(ArrayList<PribetraDeviceBaseInfo> pribetraDeviceBaseInfoList) {
		m_listPribetraDeviceBaseInfo = new ArrayList<PribetraDeviceBaseInfo>();
		for(PribetraDeviceBaseInfo deviebaseinfo:pribetraDeviceBaseInfoList){
			m_listPribetraDeviceBaseInfo.add(deviebaseinfo);
		}
		m_listDeviceItem = new ArrayList<PadDeviceItem>();
		for(int i = 0; i < m_listPribetraDeviceBaseInfo.size();i++){
			PribetraDeviceBaseInfo deviebaseinfo = m_listPribetraDeviceBaseInfo.get(i);
			if(deviebaseinfo != null){
				PadDeviceItem deviceitem = new PadDeviceItem(m_Context);
				fillDeviceItem(deviceitem, deviebaseinfo);
				m_listDeviceItem.add(deviceitem);		
			}	
		}
	}
	
	@Override
	public int getCount() {
	
		return  m_listDeviceItem.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the view itself, the same object getView returns for this position.
		return m_listDeviceItem.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	
	@Override
	public View getView(int position, View arg1, ViewGroup arg2) {
		// Ignores the recycled view and returns the stored one for the position.
		return m_listDeviceItem.get(position);
	}
	
	/**
	 * 布局填充
	 */
	public synchronized void fillDeviceItem(final PadDeviceItem item ,final PribetraDeviceBaseInfo pribetraDeviceBaseInfo) {
		
		// A null record leaves the item unchanged. Types other than 1, 3 or 4, or states other
		// than 1, 2 or 4, keep whatever image the item already had. Example: type 1 with state 4
		// gets DEVICE_STATE_ONLINE_USABLE_IMAGE_IP_CAMERA.
		if(pribetraDeviceBaseInfo != null){
			int TYPE = pribetraDeviceBaseInfo.getDeviceType();
			long state = pribetraDeviceBaseInfo.getState() & 0xffff;// 设备状态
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
			item.setHeight(85);
			// An exactly empty name shows the IP instead; a null name throws.
			if(pribetraDeviceBaseInfo.getDeviceName().equals("")){
				item.setIP(pribetraDeviceBaseInfo.getDeviceIP());
			}else{
				item.setIP(pribetraDeviceBaseInfo.getDeviceName());
			}
			
		}	

	}



}
