/*
 * Sets up a seven-column month grid that fills the parent's width, with 1-pixel gaps and a left
 * padding that centres the columns.
 */
package pribetra.nvr.playback;

import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;

import miravio.ipac.system.R;

/**
 * 一个月的日历表格: 每行7天, 与BaseCalendarActivity.setGirdView()的表头设置相同
 */
public class CalendarGridView extends GridView {

	public CalendarGridView(Context context) {
		super(context);
		setGirdView();
	}

	private void setGirdView() {
		LinearLayout.LayoutParams lnParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		setLayoutParams(lnParams);
		setNumColumns(7);
		setGravity(Gravity.CENTER_VERTICAL);
		setVerticalSpacing(1);
		setHorizontalSpacing(1);
		setBackgroundColor(getResources().getColor(R.color.Calendar_background));

		// 7列均分屏幕宽度, 余下的宽度一半留在左边使表格居中
		Display display = ((WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE)).getDefaultDisplay();
		// Integer division drops the remainder of the width that cannot be split evenly into 7
		// columns.
		int width = display.getWidth() / 7;
		// For example, a width of 1080 gives columns of 154; 7 × 154 is 1078, so 2 pixels remain
		// and the left padding is 1.
		int borderLeft = (display.getWidth() - width * 7) / 2;
		setPadding(borderLeft, 0, 0, 0);
	}
}
