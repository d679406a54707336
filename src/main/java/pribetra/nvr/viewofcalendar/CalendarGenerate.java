/*
 * Builds a month calendar as a tree of layouts. A header row holds previous and next buttons, a
 * year-month label and a Today button; below it come seven weekday headers and six rows of seven
 * day cells. The constructor stores the list of recorded dates and the selected Calendar, then
 * builds and fills the grid. updateCalendar walks 42 consecutive days from calStartDate and marks
 * each cell as today, recorded or selected. Clicking an active cell moves the selection, refills
 * the grid and sends the clicked year, month and day to the handler set by setDateClickHandler,
 * which must be set before any click.
 */
package pribetra.nvr.viewofcalendar;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import miravio.ipac.system.R;

import java.util.ArrayList;
import java.util.Calendar;

public class CalendarGenerate extends View
{
	public static final int SELECT_DATE_REQUEST = 111;
	
	/**
	 * The what code set on each date-click message sent to m_handler.
	 */
	private static final int MSG_CLICKITEM_DATE = 0x01AF;
    private Handler m_handler;												// 传递数据
    
	private TextView topTextView;											// 显示当前的年月
	/**
	 * Holds 42 cells in row order; index 0 shows calStartDate and each next cell shows one day
	 * later.
	 */
	private ArrayList<DateWidgetDayCell> days = new ArrayList<DateWidgetDayCell>();
	/**
	 * calStartDate is the first grid date, calToday is refreshed in getCalendarStartDate,
	 * calCalendar is the cursor used by updateCalendar, and calSelected is the caller's Calendar
	 * once the constructor runs.
	 */
	private Calendar calStartDate = Calendar.getInstance();
	private Calendar calToday = Calendar.getInstance();
	private Calendar calCalendar = Calendar.getInstance();
	private Calendar calSelected = Calendar.getInstance();
	
	private int mDay;
	private int mMonth;
	private int mYear;
	LinearLayout layContent = null;
	private static final int iDayCellWidthSize = 53;
	private static final int iDayCellHeightSize = 49;
	private static final int iDayHeaderHeight = 29;
	private int iFirstDayOfWeek = java.util.Calendar.SUNDAY;
	/**
	 * The 0-based month and the year on view. They are set by updateStartDateForMonth and stepped
	 * by the previous and next buttons.
	 */
	private int iMonthViewCurrentMonth = 0;
	private int iMonthViewCurrentYear = 0;
	private boolean mFlag;
	/**
	 * Dates that have recordings; only their year, month and day are compared.
	 */
	private ArrayList<Calendar> m_setCalendar;
	
	/**
	 * 处理日期相关逻辑
	 */
	private DateWidgetDayCell.OnItemClick mOnDayCellClick = new DateWidgetDayCell.OnItemClick() {		
		@Override
		public void OnClick(DateWidgetDayCell item) {

			// Cells whose state is false ignore clicks.
			if (item.getStateOfCell() == true) {
				// This writes into the Calendar object passed to the constructor, so the caller
				// sees the new selection.
				calSelected.setTimeInMillis(item.getDate().getTimeInMillis());
				item.setSelected(true);
				// A full refill is needed so the previously selected cell loses its selected
				// state.
				updateCalendar();
				updateControlsState();
				
				Message message = new Message();
				Bundle data = new Bundle();
				data.putInt("CLICKYEAR", item.getDate().get(Calendar.YEAR));
				// The month is Calendar's 0-based value, for example March is sent as 2.
				data.putInt("CLICKMONTH", item.getDate().get(Calendar.MONTH));
				data.putInt("CLICKDAY", item.getDate().get(Calendar.DAY_OF_MONTH));
				
				message.setData(data);
				message.what = MSG_CLICKITEM_DATE;
				m_handler.sendMessage(message);
			}
		}
	};
	
	public CalendarGenerate(Context context, ArrayList<Calendar> calendars, Calendar calSelected)
	{
		super(context);
		// The list is kept by reference, so changes the caller makes show up on the next refill.
		m_setCalendar = calendars;
		// A value of 0 milliseconds is treated as no selection by updateCalendar and
		// getCalendarStartDate.
		this.calSelected = calSelected;		// 当前选中的时间
		
		generateContentView();
	}
    
	public View generateContentView() 
	{
		LinearLayout layFrame = createLayout(LinearLayout.VERTICAL);
		layFrame.setPadding(0, 8, 0, 8);
		RelativeLayout layHeader = new RelativeLayout(getContext());
		layHeader.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		layFrame.setBackgroundDrawable(getResources().getDrawable(R.drawable.pad_playback_calendar_background));
		
		layContent = createLayout(LinearLayout.VERTICAL);
		layContent.setPadding(7, 0, 7, 0);
		
		// The header must exist before any label update, and generateCalendar must fill days
		// before updateCalendar walks it.
		generateTopButtons(layHeader);
		generateCalendar(layContent);
		
		layFrame.addView(layHeader);
		layFrame.addView(layContent);
		
		// This must run before updateCalendar, because it sets calToday and moves calStartDate to
		// the first cell of the grid.
		calStartDate = getCalendarStartDate();
		
		DateWidgetDayCell daySelected = updateCalendar();
		updateControlsState();
		if (daySelected != null)
		{
			daySelected.requestFocus();
		}
		
		return layFrame;
	}	

	private LinearLayout createLayout(int iOrientation)
	{
		LinearLayout lay = new LinearLayout(getContext());
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lay.setLayoutParams(lp);
		lay.setOrientation(iOrientation);
		
		return lay;
	}
	
	private void generateCalendar(LinearLayout layContent) {
		LinearLayout layCalendar = layContent;
		
		// Six rows cover any month. A 31-day month whose 1st is the last column uses one partial
		// row, four full rows and two more days, which makes six rows.
		layCalendar.addView(generateCalendarHeader());
		// Clearing keeps days matching exactly the 42 cells added below.
		days.clear();
		
		for (int iii = 0; iii < 6; iii++) 
		{
			layCalendar.addView(generateCalendarRow());
		}
	}
	
	private View generateCalendarHeader() {
		LinearLayout layHeader = createLayout(LinearLayout.HORIZONTAL);
		for (int iii = 0; iii < 7; iii++) 
		{	
			DateWidgetDayHeader day = new DateWidgetDayHeader(this.getContext(),
					iDayCellWidthSize, iDayHeaderHeight);
			day.setData(DayStyle.getWeekDay(iii, iFirstDayOfWeek));
			layHeader.addView(day);
		}
		return layHeader;
	}
	
	private View generateCalendarRow() 
	{
		LinearLayout layRow = createLayout(LinearLayout.HORIZONTAL);
		for (int iii = 0; iii < 7; iii++) 
		{	
			DateWidgetDayCell dayCell = new DateWidgetDayCell(this.getContext(), iDayCellWidthSize, iDayCellHeightSize);
			dayCell.setItemClick(mOnDayCellClick);
			days.add(dayCell);
			layRow.addView(dayCell);
		}
		return layRow;
	}
	
	private void generateTopButtons(RelativeLayout layDate) 
	{		
		topTextView = new TextView(getContext());
		RelativeLayout.LayoutParams lpCenterTxt = new RelativeLayout.LayoutParams
			(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		lpCenterTxt.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lpCenterTxt.setMargins(0, 0, 0, 5);
		topTextView.setLayoutParams(lpCenterTxt);
		// The fixed id is the anchor for the arrow buttons' LEFT_OF and RIGHT_OF rules.
		topTextView.setId(201314);
		topTextView.setText(mYear+"-" + format(mMonth + 1));
		topTextView.setPadding(15, 0, 15, 0);
		topTextView.setTextSize(30);
		topTextView.setTextColor(Color.WHITE);
		
		/**向前的按钮*/
		Button preButton = new Button(getContext());
		RelativeLayout.LayoutParams lpPre = new RelativeLayout.LayoutParams
			(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		lpPre.addRule(RelativeLayout.LEFT_OF,201314);
		preButton.setLayoutParams(lpPre);
		preButton.setBackgroundResource(R.drawable.pad_playback_premonth);


		/**向后的按钮*/
		Button nextButton = new Button(getContext());
		RelativeLayout.LayoutParams lpNext = new RelativeLayout.LayoutParams
			(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		lpNext.addRule(RelativeLayout.RIGHT_OF,201314);
		nextButton.setLayoutParams(lpNext);
		nextButton.setBackgroundResource(R.drawable.pad_playback_nextmonth);
		
		/** 今天的按钮*/
		Button todayButton = new Button(getContext());
		todayButton.setText("Today");
		todayButton.setTextColor(Color.WHITE);
		RelativeLayout.LayoutParams lpToday = new RelativeLayout.LayoutParams
			(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		lpToday.setMargins(0, 0, 10, 0);
		lpToday.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		todayButton.setLayoutParams(lpToday);
		todayButton.setBackgroundResource(R.drawable.pad_playback_calendar_today);
		
		preButton.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				setPrevMonthViewItem();
			}
		});
		nextButton.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				setNextMonthViewItem();
			}
		});
		todayButton.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				setTodayViewItem();
			}
		});
		
		layDate.setPadding(0, 30, 0, 5);
		layDate.addView(preButton);
		layDate.addView(topTextView);
		layDate.addView(nextButton);
		layDate.addView(todayButton);		
	}
	
	private void setPrevMonthViewItem() 
	{

		// Going back from January (0) gives -1, which wraps to December (11) of the previous year.
		iMonthViewCurrentMonth--;
		if (iMonthViewCurrentMonth == -1) 
		{
			iMonthViewCurrentMonth = 11;
			iMonthViewCurrentYear--;
		}
		// The day is set to 1 before the month changes, so a day like 31 cannot roll into the
		// following month.
		calStartDate.set(Calendar.DAY_OF_MONTH, 1);
		calStartDate.set(Calendar.MONTH, iMonthViewCurrentMonth);
		calStartDate.set(Calendar.YEAR, iMonthViewCurrentYear);
		updateDate();
		updateCenterTextView(iMonthViewCurrentMonth,iMonthViewCurrentYear);
	}

	private void setNextMonthViewItem() 
	{
		iMonthViewCurrentMonth++;
		// Going forward from December (11) gives 12, which wraps to January (0) of the next year.
		if (iMonthViewCurrentMonth == 12) 
		{
			iMonthViewCurrentMonth = 0;
			iMonthViewCurrentYear++;
		}
		calStartDate.set(Calendar.DAY_OF_MONTH, 1);
		calStartDate.set(Calendar.MONTH, iMonthViewCurrentMonth);
		calStartDate.set(Calendar.YEAR, iMonthViewCurrentYear);
		updateDate();
		updateCenterTextView(iMonthViewCurrentMonth, iMonthViewCurrentYear);
	}
	
	private void setTodayViewItem() 
	{
		// The grid is then realigned to the week start by updateStartDateForMonth, through
		// updateDate.
		calStartDate.set(Calendar.DAY_OF_MONTH, calToday
				.get(Calendar.DAY_OF_MONTH));
		calStartDate.set(Calendar.MONTH, calToday.get(Calendar.MONTH));
		calStartDate.set(Calendar.YEAR, calToday.get(Calendar.YEAR));
		updateDate();
		updateCenterTextView(calToday.get(Calendar.MONTH), calToday
				.get(Calendar.YEAR));
	}

	private void updateCenterTextView(int iMonth, int iYear) 
	{
		// format pads the 1-based month, so month 2 shows as "2024-03".
		topTextView.setText(iYear+"-"+format(iMonth + 1));
	}
	
	private void updateDate() 
	{
		// The grid start must be recomputed before cells are refilled from it.
		updateStartDateForMonth();
		updateCalendar();
	}

	private DateWidgetDayCell updateCalendar() 
	{
		DateWidgetDayCell daySelected = null;
		boolean bNoSelection = false;
		
		// The epoch value 0 means nothing is selected, so no cell is marked.
		if (calSelected.getTimeInMillis() == 0) 
		{
			bNoSelection = true;
		}
		int iSelectedYear = calSelected.get(Calendar.YEAR);
		int iSelectedMonth = calSelected.get(Calendar.MONTH);
		int iSelectedDay = calSelected.get(Calendar.DAY_OF_MONTH);

		// calCalendar starts at the grid's first date and advances one day per cell, crossing
		// month and year boundaries.
		calCalendar.setTimeInMillis(calStartDate.getTimeInMillis());
		for (int i = 0; i < days.size(); i++) 
		{
			int iYear = calCalendar.get(Calendar.YEAR);
			int iMonth = calCalendar.get(Calendar.MONTH);
			int iDay = calCalendar.get(Calendar.DAY_OF_MONTH);
			int iDayOfWeek = calCalendar.get(Calendar.DAY_OF_WEEK);
			DateWidgetDayCell dayCell = days.get(i);
			boolean bToday = false;
			if (calToday.get(Calendar.YEAR) == iYear)
			{
				if (calToday.get(Calendar.MONTH) == iMonth)
				{
					if (calToday.get(Calendar.DAY_OF_MONTH) == iDay)
					{
						bToday = true;
					}
				}
			}
			// The flag is reset for each cell. The recorded-date scan stops at the first match, so
			// the cost is at most 42 times the list size.
			mFlag = false;

			// 判定该天是否有录像
			for (int kkk = 0; kkk < m_setCalendar.size(); kkk++) 
			{
				Calendar calRecorded = m_setCalendar.get(kkk);
				if (calRecorded.get(Calendar.YEAR) == iYear
						&& calRecorded.get(Calendar.MONTH) == iMonth
						&& calRecorded.get(Calendar.DAY_OF_MONTH) == iDay)
				{
					mFlag = true;
					break;
				}
			}
			
			dayCell.setRecorded(mFlag);
			
			// The viewed month is passed along with the cell's own month, because the grid also
			// shows days of the months around it.
			dayCell.setData(iYear, iMonth, iDay, bToday, iMonthViewCurrentMonth, iDayOfWeek, mFlag);
			
			boolean bSelected = false;
			if (!bNoSelection) 
			{
				if (iSelectedDay == iDay && iSelectedMonth == iMonth
						&& iSelectedYear == iYear)
				{
					bSelected = true;
				}
			}
			dayCell.setSelected(bSelected);
			if (bSelected)
			{
				daySelected = dayCell;
			}
			calCalendar.add(Calendar.DATE, 1);
		}
		
		return daySelected;
	}
	
	private void updateStartDateForMonth() 
	{	
		// The viewed month and year are captured before calStartDate moves back into the previous
		// month.
		iMonthViewCurrentMonth = calStartDate.get(Calendar.MONTH);
		iMonthViewCurrentYear = calStartDate.get(Calendar.YEAR);
		
		calStartDate.set(Calendar.DATE, 1);
		UpdateCurrentMonthDisplay();
		
		int iDay = 0;
		// iDay is how far the 1st lies past the week start. With Sunday first, a Wednesday 1st (4)
		// gives 3, so the grid starts 3 days earlier. With Monday first, a Sunday 1st gives -1,
		// which becomes 6.
		int iStartDay = iFirstDayOfWeek;
		if (iStartDay == Calendar.MONDAY) 
		{
			iDay = calStartDate.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY;
			if (iDay < 0)
				iDay = 6;
		}
		if (iStartDay == Calendar.SUNDAY) 
		{
			iDay = calStartDate.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
			if (iDay < 0)
				iDay = 6;
		}
		// Adding a negative amount to DAY_OF_WEEK moves the date back by that many days.
		calStartDate.add(Calendar.DAY_OF_WEEK, -iDay);
	}
	
	private void UpdateCurrentMonthDisplay() 
	{
		// The year is read from the calCalendar cursor, not from calStartDate.
		mYear=calCalendar.get(Calendar.YEAR);
	}
	
	private String format(int arg)
	{
		// Single digits get a leading zero, so 3 becomes "03" and 12 stays "12".
		String bcd="" + arg;
		if(bcd.length()==1)
			bcd="0"+bcd;
		
		return bcd;
	}
	
	private Calendar getCalendarStartDate() 
	{
		calToday.setTimeInMillis(System.currentTimeMillis());
		calToday.setFirstDayOfWeek(iFirstDayOfWeek);

		// With no selection the calendar opens on the current month; otherwise it opens on the
		// selected date's month.
		if (calSelected.getTimeInMillis() == 0) 
		{
			calStartDate.setTimeInMillis(System.currentTimeMillis());
			calStartDate.setFirstDayOfWeek(iFirstDayOfWeek);
		} 
		else 
		{	
			calStartDate.setTimeInMillis(calSelected.getTimeInMillis());
			calStartDate.setFirstDayOfWeek(iFirstDayOfWeek);
		}
		
		updateStartDateForMonth();
		
		return calStartDate;
	}
	   
	private void updateControlsState()
	{
		// Copies the selected date into mYear, mMonth and mDay after each selection change.
		mYear = calSelected.get(Calendar.YEAR);
		mMonth = calSelected.get(Calendar.MONTH);
		mDay = calSelected.get(Calendar.DAY_OF_MONTH);
	}
	
	/**
	 * The handler receives the date-click messages and must be set before any cell is clicked,
	 * because the click path sends to it directly.
	 */
	public void setDateClickHandler(Handler handler)
    {
    	m_handler = handler;
    }
}
