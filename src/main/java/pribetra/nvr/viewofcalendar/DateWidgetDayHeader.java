/*
 * Draws one weekday name, centred in a fixed-size view, as a calendar column header. The owner
 * builds it with a width and height, then calls setData with a Calendar weekday constant, which
 * redraws it. Saturday and Sunday use the weekend colour resource, other days the normal one.
 */
package pribetra.nvr.viewofcalendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import miravio.ipac.system.R;

import java.util.Calendar;

/**
 * 日历表头: 画出一个星期几的名称
 */
public class DateWidgetDayHeader extends View
{
	private static final float fTextSize = 18;

	private Paint pt = new Paint();
	/**
	 * Stays -1 until setData is called, and onDraw returns early while it does.
	 */
	private int iWeekDay = -1;								// Calendar.SUNDAY ~ Calendar.SATURDAY

	public DateWidgetDayHeader(Context context, int iWidth, int iHeight)
	{
		super(context);
		setLayoutParams(new LinearLayout.LayoutParams(iWidth, iHeight));
	}

	public void setData(int iWeekDay)
	{
		this.iWeekDay = iWeekDay;
		invalidate();
	}

	private String getWeekDayName(int iDay)
	{
		switch (iDay)
		{
			case Calendar.MONDAY:
				return getContext().getString(R.string.TK_Mon);
			case Calendar.TUESDAY:
				return getContext().getString(R.string.TK_Tues);
			case Calendar.WEDNESDAY:
				return getContext().getString(R.string.TK_Wed);
			case Calendar.THURSDAY:
				return getContext().getString(R.string.TK_Thur);
			case Calendar.FRIDAY:
				return getContext().getString(R.string.TK_Fri);
			case Calendar.SATURDAY:
				return getContext().getString(R.string.TK_Sat);
			// Any value outside Monday to Saturday, Calendar.SUNDAY included, gives the Sunday
			// name.
			default:
				return getContext().getString(R.string.TK_Sun);
		}
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if (iWeekDay == -1)
		{
			return;
		}

		pt.setTypeface(null);
		pt.setAntiAlias(true);
		pt.setFakeBoldText(true);
		pt.setTextSize(fTextSize);
		if (iWeekDay == Calendar.SATURDAY || iWeekDay == Calendar.SUNDAY)
		{
			pt.setColor(getResources().getColor(R.color.CalendarDayWeekendColor));
		}
		else
		{
			pt.setColor(getResources().getColor(R.color.CalendarDayColor));
		}

		String sDayName = getWeekDayName(iWeekDay);
		float fTextPosX = (getWidth() - pt.measureText(sDayName)) / 2;
		// Centres the glyph box vertically. Ascent is negative, so with height 40, ascent -14 and
		// descent 4, the baseline is 20 + 5 = 25.
		float fTextPosY = getHeight() / 2f - (pt.ascent() + pt.descent()) / 2;
		canvas.drawText(sDayName, fTextPosX, fTextPosY, pt);
	}
}
