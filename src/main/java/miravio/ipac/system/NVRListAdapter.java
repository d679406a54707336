/*
 * Shows a list of UserLoginInfo entries as rows, each a ChannelsItem titled with the entry's IP;
 * setNVRInfoList swaps in a filtered copy that getCount, getItem and getView then read.
 */
package miravio.ipac.system;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import pribetra.nvms.baseuikit.ChannelsItem;

public class NVRListAdapter extends BaseAdapter 
{
	private Context m_context;
	private ArrayList<UserLoginInfo> m_listNVRInfo=new ArrayList<UserLoginInfo>();
	
	public NVRListAdapter(Context cContext)
	{
		m_context=cContext;
	}
	
	@Override
	public int getCount() 
	{
		return m_listNVRInfo.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return m_listNVRInfo.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The id is just the position, so the same entry can get a different id after the list is
		// replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		ChannelsItem objChannelsItem;
		if (convertView == null) 
        {
			// A recycled view is cast to ChannelsItem, so the list must only pass back views this
			// adapter created.
			convertView = new ChannelsItem(m_context, "", "", "", -1, R.drawable.listviewitemrighticon);
			objChannelsItem=(ChannelsItem)convertView;
        }else
        {
        	objChannelsItem=(ChannelsItem)convertView;
        }
		UserLoginInfo objUserLoginInfo=m_listNVRInfo.get(position);
		if(objUserLoginInfo!=null)
		{
			objChannelsItem.setTitle(objUserLoginInfo.getIP());
		}
		return objChannelsItem;
	}
	
	public void setNVRInfoList(ArrayList<UserLoginInfo> p_listNVRInfo)
    {
    	ArrayList<UserLoginInfo> listNVRInfoTemp=new ArrayList<UserLoginInfo>();
    	for(UserLoginInfo objUserLoginInfo:p_listNVRInfo)
    	{
    		if(objUserLoginInfo!=null)
    		{
    			listNVRInfoTemp.add(objUserLoginInfo);
    		}
    	}
    	// Assigning a new copy leaves the caller's list untouched; this method does not notify
    	// observers itself.
    	m_listNVRInfo=listNVRInfoTemp;
    }
}
