/*
 * Turns a list of files into centered, single-line TextViews that show each file's name,
 * ellipsized at the end. One position, chosen through setSelectItem, is drawn in red and every
 * other row in white. The list is held by reference, so a highlight change or new list shows only
 * when rows are next drawn.
 */
package pribetra.local.playback;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

public class LocalPlayBackItemListAdapter extends BaseAdapter {
	private ArrayList<File> m_listItem=new ArrayList<File>();
	private Context m_context;
	/**
	 * -1 matches no position, so no row is red until setSelectItem is called.
	 */
	private int selectItem=-1;
	
	public LocalPlayBackItemListAdapter(Context context,ArrayList<File> list){
		m_context=context;
		m_listItem=list;
	}

	public int getCount() {
		return m_listItem.size();
	}

	public Object getItem(int position) {
		return m_listItem.get(position);
	}

	public long getItemId(int position) {
		// The position is used as the id, so ids shift when the list changes.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = null;
		if (convertView == null) {
			view = new TextView(m_context);
			view.setGravity(Gravity.CENTER);
			view.setSingleLine(true);
			view.setEllipsize(TextUtils.TruncateAt.END);
			view.setTextAppearance(m_context, android.R.style.TextAppearance_Medium);
			view.setPadding(8, 6, 8, 6);
		} 
		else {
			// A recycled row keeps the styling it got when it was created, so only its text and
			// color are reset below.
			view = (TextView) convertView;
		}
		
		view.setText(m_listItem.get(position).getName());
		
		// The color is set in both branches so that a recycled row that was red does not stay red.
		if(position==selectItem)
		{
			view.setTextColor(Color.RED);
		}
		else
		{
			view.setTextColor(Color.WHITE);
		}
		return view;
	}

	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}

	public ArrayList<File> getItemList() {
		return m_listItem;
	}

	public void setItemList(ArrayList<File> listItem) {
		m_listItem = listItem;
	}
	
}
