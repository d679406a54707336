/*
 * Adapts a list of alarms for a ListView, drawing each as a ChannelsItem titled with the device IP
 * followed by the major alarm type in parentheses. It keeps a reference to the caller's list
 * rather than copying it, so changes the caller makes to that list show up after
 * notifyDataSetChanged.
 */
package pribetra.nvms.alarm;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import miravio.ipac.system.R;

import java.util.ArrayList;

import pribetra.nvms.baseuikit.ChannelsItem;

public class AlarmInfoListAdapter extends BaseAdapter {
	
	private ArrayList<AlarmInfoEx> m_listAlarmInfoEx = new ArrayList<AlarmInfoEx>();
	private Context m_context;

	public AlarmInfoListAdapter(Context context, ArrayList<AlarmInfoEx> listAlarmInfoEx) {
		super();
		this.m_context = context;
		this.m_listAlarmInfoEx = listAlarmInfoEx;
	}

	@Override
	public int getCount() {
		return m_listAlarmInfoEx.size();
	}

	@Override
	public Object getItem(int position) {
		return m_listAlarmInfoEx.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the ID, so an ID stays with a row only while the list order is
		// unchanged.
		return position;
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChannelsItem objAlarmInfoListItem;
		if(convertView == null){
			objAlarmInfoListItem = new ChannelsItem(m_context, "", "","", -1, R.drawable.listviewitemrighticon);
		}else{
			// Casting a recycled view is valid because getView never returns anything other than a
			// ChannelsItem.
			objAlarmInfoListItem = (ChannelsItem)convertView;
		}
		// a recycled item must show the alarm of its new position
		AlarmInfoEx objAlarmInfoEx = m_listAlarmInfoEx.get(position);
		if(objAlarmInfoEx != null){
			AlarmTypeChanslate objAlarmTypeChanslate = new AlarmTypeChanslate(m_context);
			objAlarmInfoListItem.setTitle(objAlarmInfoEx.getDeviceIp()+" (" +objAlarmTypeChanslate.getMajorAlarmTypeName(objAlarmInfoEx.getMajorType())+")");
		}
		
		return objAlarmInfoListItem;
	}

	public ArrayList<AlarmInfoEx> getAlarmInfoExList() {
		return m_listAlarmInfoEx;
	}

	public void setAlarmInfoExList(ArrayList<AlarmInfoEx> listAlarmInfoEx) {
		this.m_listAlarmInfoEx = listAlarmInfoEx;
	}

}
