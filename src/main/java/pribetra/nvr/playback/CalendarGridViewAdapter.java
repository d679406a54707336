/*
 * Produces the 42 dates once, in the constructor, starting from the Monday on or before the first
 * of the given month, and getView then builds a fresh cell for each position. Each cell colours
 * its number by whether it falls in the shown month and whether it is a weekend. Its background
 * depends on the record dates list, which setSelectedDate replaces and later getView calls read.
 */
package pribetra.nvr.playback;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import miravio.ipac.system.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import pribetra.nvms.common.CommonFunctions;

/**
 * 一个月的日历: 6行7列共42天, 从星期一开始, 有录像的日期加底色.
 * 每个格子是id为position+5000的LinearLayout, tag为该格的Date.
 */
public class CalendarGridViewAdapter extends BaseAdapter {

	private Activity activity;
	private Resources resources;
	private Calendar calStartDate;							// 表格第一格的日期
	private int iMonthViewCurrentMonth = 0;					// 当前显示的月
	private ArrayList<Date> titles;
	private ArrayList<Calendar> m_listRecordDate = new ArrayList<Calendar>();	// 有录像的日期

	public CalendarGridViewAdapter(Activity a, Calendar cal) {
		activity = a;
		resources = activity.getResources();
		// Cloned because the start date is moved in place below, which leaves the caller's
		// Calendar unchanged.
		calStartDate = (Calendar) cal.clone();
		titles = getDates();
	}

	public void setSelectedDate(ArrayList<Calendar> listCalendar) {
		m_listRecordDate = listCalendar;
	}

	// 移到当月1号所在周的星期一
	private void UpdateStartDateForMonth() {
		calStartDate.set(Calendar.DATE, 1);
		iMonthViewCurrentMonth = calStartDate.get(Calendar.MONTH);

		// Calendar counts Sunday as 1 and Monday as 2. A first on Wednesday (4) gives 2 and moves
		// back two days to Monday, and a first on Sunday gives -1, which becomes 6 days back.
		int iDay = calStartDate.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY;
		if (iDay < 0)
			iDay = 6;
		calStartDate.add(Calendar.DAY_OF_WEEK, -iDay);
	}

	private ArrayList<Date> getDates() {
		UpdateStartDateForMonth();

		ArrayList<Date> listDate = new ArrayList<Date>();
		// 42 cells always cover the month: at most 6 leading days plus 31 days is 37.
		for (int i = 0; i < 42; i++) {
			// getTime returns a new Date each call, so the add below does not change the dates
			// already stored.
			listDate.add(calStartDate.getTime());
			calStartDate.add(Calendar.DAY_OF_MONTH, 1);
		}
		return listDate;
	}

	@Override
	public int getCount() {
		return titles.size();
	}

	@Override
	public Object getItem(int position) {
		return titles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout iv = new LinearLayout(activity);
		iv.setId(position + 5000);
		iv.setGravity(Gravity.CENTER);
		iv.setOrientation(LinearLayout.VERTICAL);
		iv.setBackgroundColor(resources.getColor(R.color.white));

		Date myDate = (Date) getItem(position);
		Calendar calCalendar = Calendar.getInstance();
		calCalendar.setTime(myDate);
		int iMonth = calCalendar.get(Calendar.MONTH);
		int iDayOfWeek = calCalendar.get(Calendar.DAY_OF_WEEK);

		// 有录像的日期
		for (Calendar calRecord : m_listRecordDate) {
			// Null entries are skipped, and the first matching date sets the background and ends
			// the search.
			if (calRecord != null && CommonFunctions.equalsDate(calRecord.getTime(), myDate)) {
				iv.setBackgroundColor(resources.getColor(R.color.ReordDaybgcolor));
				break;
			}
		}

		TextView txtDay = new TextView(activity);
		txtDay.setGravity(Gravity.CENTER_HORIZONTAL);
		txtDay.setTextSize(20f);
		// Days outside the shown month take the out-of-month colour ahead of the weekend colour.
		if (iMonth != iMonthViewCurrentMonth) {
			txtDay.setTextColor(resources.getColor(R.color.CalendarDayNoMonthDayColor));
		} else if (iDayOfWeek == Calendar.SATURDAY || iDayOfWeek == Calendar.SUNDAY) {
			txtDay.setTextColor(resources.getColor(R.color.CalendarDayWeekendColor));
		} else {
			txtDay.setTextColor(resources.getColor(R.color.black));
		}
		txtDay.setText(String.valueOf(calCalendar.get(Calendar.DAY_OF_MONTH)));

		// 点击时BaseCalendarActivity会修改这个Date的时分秒, 所以每格一个新对象
		iv.setTag(new Date(myDate.getTime()));

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		iv.addView(txtDay, lp);
		return iv;
	}
}
