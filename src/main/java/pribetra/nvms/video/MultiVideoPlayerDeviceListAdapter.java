/*
 * Feeds the device ListView with rows that are built once per list update rather than on demand.
 * setCloudCameraDeviceInfoList copies the incoming records, builds and fills one
 * MultiVideoPlayerDeviceItem per non-null record, and swaps both lists in. getCount, getItem and
 * getView then read only the row list, so notifyDataSetChanged must follow each update.
 */
package pribetra.nvms.video;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import miravio.ipac.system.R;

import java.util.ArrayList;

import pribetra.nvms.common.PribetraDeviceInfo;

public class MultiVideoPlayerDeviceListAdapter extends BaseAdapter
{	
	private Context m_Context;
	private ArrayList<PribetraDeviceInfo> m_listCloudCameraDeviceInfo = new ArrayList<PribetraDeviceInfo>();
	private ArrayList<MultiVideoPlayerDeviceItem> m_listMultiVideoPlayerDeviceItem = new ArrayList<MultiVideoPlayerDeviceItem>();
	
	public MultiVideoPlayerDeviceListAdapter(Context context)
	{
		m_Context = context;
	}
	
	public MultiVideoPlayerDeviceListAdapter(Context context, ArrayList<PribetraDeviceInfo> list)
	{
		m_Context = context;
		m_listCloudCameraDeviceInfo = list;
	}
	
	public ArrayList<PribetraDeviceInfo> getCloudCameraDeviceInfoList()
	{
		return m_listCloudCameraDeviceInfo;
	}
	
	public void setCloudCameraDeviceInfoList(ArrayList<PribetraDeviceInfo> list)
	{
		// Copies the references into a fresh list so later adds or removes on the caller's list
		// leave the adapter's records alone; the record objects themselves stay shared.
		ArrayList<PribetraDeviceInfo> temp = new ArrayList<PribetraDeviceInfo>();
		for (PribetraDeviceInfo objCloudCameraDeviceInfo:list)
		{
			temp.add(objCloudCameraDeviceInfo);
		}
		
		m_listCloudCameraDeviceInfo = temp;
		
		ArrayList<MultiVideoPlayerDeviceItem> listTemp = new ArrayList<MultiVideoPlayerDeviceItem>();
		for (int i=0;i<m_listCloudCameraDeviceInfo.size();i++)
		{
			PribetraDeviceInfo objTemp = m_listCloudCameraDeviceInfo.get(i);
			
			// Null records get no row, so rows and records share indexes only when the input has
			// no nulls: [A, null, B] gives rows A and B at positions 0 and 1.
			if (objTemp != null)
			{
				MultiVideoPlayerDeviceItem item = new MultiVideoPlayerDeviceItem(m_Context);
				this.fillMultiVideoPlayerDeviceItem(item,objTemp);
				listTemp.add(item);
			}
		}
		
		m_listMultiVideoPlayerDeviceItem = listTemp;
	}
	
	@Override
	public int getCount()
	{
		return m_listMultiVideoPlayerDeviceItem.size();
	}

	@Override
	public Object getItem(int position)
	{
		return m_listMultiVideoPlayerDeviceItem.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	/**
	 * convertView is ignored and the stored row is returned, so each position keeps one view
	 * instance and nothing is recycled.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		return  m_listMultiVideoPlayerDeviceItem.get(position);
	}

	public synchronized void fillMultiVideoPlayerDeviceItem(MultiVideoPlayerDeviceItem objItem,PribetraDeviceInfo objCloudCameraDeviceInfo)
	{
		String strDeviceName = objCloudCameraDeviceInfo.getDeviceName();
		String strDeviceIP = objCloudCameraDeviceInfo.getDeviceIp();
		
		objItem.setHeight(70);
		objItem.setDevcieName(strDeviceName);
		objItem.setDevcieIP(strDeviceIP);
		
		// Only type 4 swaps the play-button image; every other type keeps the image from the
		// inflated layout.
		if (objCloudCameraDeviceInfo.getDeviceType() == 4)
		{		
			objItem.setPlayBtnImage(R.drawable.ip_doem);

		}

	}


	
}
