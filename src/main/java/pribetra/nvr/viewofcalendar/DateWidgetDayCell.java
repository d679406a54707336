/*
 * Draws one day cell itself. setData stores the year, month and day and derives the flags that
 * choose the colours, and onDraw paints a background and then the centred day number. The pressed,
 * selected or focused background takes precedence over the record background, and setPressed and
 * focus changes invalidate the cell so it redraws. A click is passed to the OnItemClick listener
 * set with setItemClick, when one is set.
 */
package pribetra.nvr.viewofcalendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.widget.LinearLayout;

import miravio.ipac.system.R;

import java.util.Calendar;

/**
 * 日历中的一天: 画出日期数字, 有录像的日期加底色, 点击时回调OnItemClick
 */
public class DateWidgetDayCell extends View
{
	public interface OnItemClick
	{
		void OnClick(DateWidgetDayCell item);
	}

	private static final float fTextSize = 22;

	private int iDateYear = 0;
	private int iDateMonth = 0;
	private int iDateDay = 0;
	private String sDate = "";

	private boolean bToday = false;
	private boolean bIsActiveMonth = false;
	private boolean bWeekend = false;
	private boolean bRecorded = false;					// 该天是否有录像

	private OnItemClick itemClick = null;
	/**
	 * One Paint is reused for every draw of this cell, and each drawing step sets the fields it
	 * needs.
	 */
	private Paint pt = new Paint();
	private RectF rect = new RectF();

	/**
	 * The colours are read once, in the constructor.
	 */
	private final int iColorDay;
	private final int iColorWeekend;
	private final int iColorNoMonthDay;
	private final int iColorRecordBkg;
	private final int iColorPressBkg;

	public DateWidgetDayCell(Context context, int iWidth, int iHeight)
	{
		super(context);
		setFocusable(true);
		setLayoutParams(new LinearLayout.LayoutParams(iWidth, iHeight));

		iColorDay = getResources().getColor(R.color.CalendarDayColor);
		iColorWeekend = getResources().getColor(R.color.CalendarDayWeekendColor);
		iColorNoMonthDay = getResources().getColor(R.color.CalendarDayNoMonthDayColor);
		iColorRecordBkg = getResources().getColor(R.color.ReordDaybgcolor);
		iColorPressBkg = getResources().getColor(R.color.DayPressbgcolor);

		setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				if (itemClick != null)
				{
					itemClick.OnClick(DateWidgetDayCell.this);
				}
			}
		});
	}

	public void setItemClick(OnItemClick itemClick)
	{
		this.itemClick = itemClick;
	}

	public void setData(int iYear, int iMonth, int iDay, boolean bToday, int iActiveMonth,
			int iDayOfWeek, boolean bRecorded)
	{
		iDateYear = iYear;
		iDateMonth = iMonth;
		iDateDay = iDay;
		sDate = Integer.toString(iDateDay);

		this.bToday = bToday;
		// iMonth and iActiveMonth must use the same numbering, since only equality is tested.
		this.bIsActiveMonth = (iDateMonth == iActiveMonth);
		// iDayOfWeek is compared with Calendar's SATURDAY and SUNDAY constants, so callers must
		// pass Calendar's DAY_OF_WEEK values.
		this.bWeekend = (iDayOfWeek == Calendar.SATURDAY || iDayOfWeek == Calendar.SUNDAY);
		this.bRecorded = bRecorded;
		invalidate();
	}

	public void setRecorded(boolean bRecorded)
	{
		this.bRecorded = bRecorded;
		invalidate();
	}

	/**
	 * @return 该天有录像时为true, 只有这样的日期才响应选择
	 */
	public boolean getStateOfCell()
	{
		return bRecorded;
	}

	public Calendar getDate()
	{
		Calendar calDate = Calendar.getInstance();
		// clear() resets every field, so the result is midnight of that day. Because MONTH is set
		// directly, iDateMonth is read in Calendar's 0-based numbering. Each call builds a new
		// Calendar.
		calDate.clear();
		calDate.set(Calendar.YEAR, iDateYear);
		calDate.set(Calendar.MONTH, iDateMonth);
		calDate.set(Calendar.DAY_OF_MONTH, iDateDay);
		return calDate;
	}

	@Override
	public void setPressed(boolean pressed)
	{
		super.setPressed(pressed);
		invalidate();
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect)
	{
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		rect.set(0, 0, getWidth(), getHeight());
		// Shrinks the rectangle by one pixel on each side, so neighbouring cells show a gap.
		rect.inset(1, 1);

		drawDayView(canvas);
		drawDayNumber(canvas);
	}

	private void drawDayView(Canvas canvas)
	{
		// Clears any shader so the plain colour below is what gets painted.
		pt.setShader(null);
		if (isPressed() || isSelected() || isFocused())
		{
			pt.setColor(iColorPressBkg);
			canvas.drawRect(rect, pt);
		}
		else if (bRecorded)
		{
			pt.setColor(iColorRecordBkg);
			canvas.drawRect(rect, pt);
		}
	}

	private void drawDayNumber(Canvas canvas)
	{
		pt.setTypeface(null);
		pt.setAntiAlias(true);
		pt.setFakeBoldText(true);
		pt.setTextSize(fTextSize);
		pt.setUnderlineText(bToday);

		if (!bIsActiveMonth)
		{
			pt.setColor(iColorNoMonthDay);
		}
		else if (bWeekend)
		{
			pt.setColor(iColorWeekend);
		}
		else
		{
			pt.setColor(iColorDay);
		}

		float fTextPosX = rect.centerX() - pt.measureText(sDate) / 2;
		// ascent is negative and descent positive. For example, ascent -20 and descent 5 put the
		// baseline 7.5 below the centre, which centres the glyphs vertically.
		float fTextPosY = rect.centerY() - (pt.ascent() + pt.descent()) / 2;
		canvas.drawText(sDate, fTextPosX, fTextPosY, pt);
		// Reset so the underline used for today does not stay on the shared Paint.
		pt.setUnderlineText(false);
	}
}
