/*
 * Adapts a list of strings into single-line TextView rows, ellipsized at the end. The row whose
 * position equals selectItem gets a selector drawable, and all other rows are transparent. The
 * list is held by reference, not copied, so the caller's later edits appear once the view is
 * notified.
 */
package pribetra.nvr.playback;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import miravio.ipac.system.R;

import java.util.ArrayList;

public class PlayBackItemListAdapter extends BaseAdapter {

    private ArrayList<String> m_listItem = new ArrayList<String>();
    private Context m_context;
    /**
     * -1 matches no position, so no row is highlighted until setSelectItem is called.
     */
    private int selectItem = -1;

    public PlayBackItemListAdapter(Context context, ArrayList<String> listItem) {
        this.m_context = context;
        this.m_listItem = listItem;
    }

    @Override
    public int getCount() {
        return m_listItem.size();
    }

    @Override
    public Object getItem(int position) {
        return m_listItem.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv;
        // New rows are styled once; recycled rows keep that styling, so only text and background
        // are reset below.
        if (convertView == null) {
            tv = new TextView(m_context);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setSingleLine(true);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setTextAppearance(m_context, android.R.style.TextAppearance_Medium);
            tv.setPadding(6,13,0,13);
        } else {
            tv = (TextView) convertView;
        }
        tv.setText(m_listItem.get(position));
        if (position == selectItem) {
            tv.setBackgroundResource(R.drawable.devicelistitemrighticonbackgroundselector);
        } else {
            tv.setBackgroundColor(Color.TRANSPARENT);
        }
        return tv;
    }

    /**
     * Only stores the index; the highlight changes when rows are next rebuilt, for example after
     * notifyDataSetChanged.
     */
    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    public ArrayList<String> getItemList() {
        return m_listItem;
    }

    /**
     * Replaces the held list without notifying the view.
     */
    public void setItemList(ArrayList<String> listItem) {
        this.m_listItem = listItem;
    }

}
