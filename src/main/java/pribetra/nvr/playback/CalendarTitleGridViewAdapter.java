/*
 * Supplies the seven weekday headings, Monday first to match the date grid, each as a fresh text
 * cell, with Saturday and Sunday in the weekend colour.
 */
package pribetra.nvr.playback;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import miravio.ipac.system.R;

/**
 * 日历表头: 星期一到星期日
 */
public class CalendarTitleGridViewAdapter extends BaseAdapter {

	private int[] titles = new int[] { R.string.TK_Mon, R.string.TK_Tues,
			R.string.TK_Wed, R.string.TK_Thur, R.string.TK_Fri, R.string.TK_Sat,
			R.string.TK_Sun };

	private Activity activity;

	public CalendarTitleGridViewAdapter(Activity a) {
		activity = a;
	}

	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the string resource id, boxed as an Integer, not the heading text.
		return titles[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout iv = new LinearLayout(activity);
		iv.setOrientation(LinearLayout.VERTICAL);

		TextView txtDay = new TextView(activity);
		txtDay.setFocusable(false);
		txtDay.setGravity(Gravity.CENTER);
		txtDay.setTextSize(18f);
		int iTitle = titles[position];
		// Weekends are found by comparing resource ids, not positions, so reordering the array
		// keeps their colour right.
		if (iTitle == R.string.TK_Sat || iTitle == R.string.TK_Sun) {
			txtDay.setTextColor(activity.getResources().getColor(R.color.CalendarDayWeekendColor));
		} else {
			txtDay.setTextColor(activity.getResources().getColor(R.color.black));
		}
		// An int passed to setText is treated as a string resource id.
		txtDay.setText(iTitle);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		iv.addView(txtDay, lp);
		return iv;
	}
}
