/*
 * Edits a record policy. A radio pair picks either the whole-week type, whose data is generated on
 * demand as seven all-day ranges, or the custom type, whose per-weekday time ranges are edited in
 * m_listScheduleWeek. Two time pickers fill four hour and minute fields; the add button validates
 * them and appends a ScheduleTime to the matching ScheduleWeek. Each range shows as a text row,
 * deletable by long press when custom. The toolbar button writes the list for the chosen type into
 * the ScheduleTimeParam and returns it. onCreate must build the views and week names and load the
 * data before attaching listeners and checking the stored type.
 */
package pribetra.nvms.deviceconfig;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import miravio.ipac.system.R;

import java.util.ArrayList;

import pribetra.nvms.baseuikit.BaseTimePickerDialog;
import pribetra.nvms.baseuikit.PribetraBaseActivity;
import pribetra.nvms.baseuikit.PribetraBaseButton;
import pribetra.nvms.baseuikit.PribetraBaseLinearLayout;
import pribetra.nvms.baseuikit.PribetraBottomToolBarButton;
import pribetra.nvms.baseuikit.PribetraItemLine;
import pribetra.nvms.baseuikit.PribetraSpinner;
import pribetra.nvms.deviceconfiguimanager.ScheduleTime;
import pribetra.nvms.deviceconfiguimanager.ScheduleTimeParam;
import pribetra.nvms.deviceconfiguimanager.ScheduleWeek;

/**
 * Record policy: the schedule editor of ScheduleTimeActivity plus the record type
 * (1 whole week, 2 schedule), as PadScheduleRecordPolicyView on the tablet.
 * ScheduleTimeActivity keeps its layout, views and data private, so its editor is repeated here.
 */
public class ScheduleRecordActivity extends PribetraBaseActivity
{
    private PribetraSpinner m_spinWeek;
    private PribetraSpinner m_startTime;
    private PribetraSpinner m_endTime;
    private PribetraBaseButton m_buttonadd;
    private RadioGroup m_radiogroup;
    private RadioButton m_radiobuttonWeekRecord;
    private RadioButton m_radiobuttonScheduleRecord;
    /**
     * Holds the visible schedule rows; each range adds a text view followed by a divider line.
     */
    private PribetraBaseLinearLayout m_layoutScheduleRecordItem;

    private ScheduleTimeParam m_objScheduleTimeParam;
    /**
     * The list being edited for a custom schedule; rows are added and removed in place, and the
     * save button stores this same list.
     */
    private ArrayList<ScheduleWeek> m_listScheduleWeek;
    /**
     * 0 when the caller passes no type: neither radio is checked, no rows show, and saving leaves
     * the parameter's list as it was.
     */
    private int m_nRecordType;

    private int m_nScreenHeight;

    /**
     * Start and end times chosen in the pickers; both begin at 00:00, and an end of 00:00 means
     * the end of the day.
     */
    private int firsthour = 0;
    private int firstminute = 0;
    private int secondhour = 0;
    private int secondminute = 0;

    private ArrayList<String> m_listWeek = new ArrayList<String>();

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.schedulerecord);
        setTitle(R.string.TK_RecordPolicy);
        CustomSetBackground();
        findViewsByID();
        addBottomToolBar();
        setWeekItem();
        setInitTime();
        initScheduleRecordParam();
        setViewsListener();
        // Runs last because checking a radio fires the group listener, which needs the views, the
        // week names and the loaded list.
        setRecordType();
    }

    private void initScheduleRecordParam()
    {
        m_objScheduleTimeParam = (ScheduleTimeParam) getIntent().getSerializableExtra("ScheduleRecordPolicyTimeParam");
        if (m_objScheduleTimeParam == null)
        {
            m_objScheduleTimeParam = new ScheduleTimeParam();
        }
        m_nRecordType = getIntent().getIntExtra("RecordType", 0);

        // the whole week is rebuilt when chosen, so only a schedule is kept for editing
        m_listScheduleWeek = null;
        // Starting as a whole week, or with no type, leaves the editor empty, so switching to a
        // custom schedule begins from no entries.
        if (m_nRecordType == 2)
        {
            m_listScheduleWeek = m_objScheduleTimeParam.getScheduleWeekList();
        }
        if (m_listScheduleWeek == null)
        {
            m_listScheduleWeek = new ArrayList<ScheduleWeek>();
        }
    }

    private void setRecordType()
    {
        if (m_nRecordType == 1)
        {
            m_radiobuttonWeekRecord.setChecked(true);
        }
        else if (m_nRecordType == 2)
        {
            m_radiobuttonScheduleRecord.setChecked(true);
        }
    }

    public void CustomSetBackground()
    {
        int orient = getResources().getConfiguration().orientation;
        // Other orientation values keep the current window background.
        if (orient == Configuration.ORIENTATION_LANDSCAPE)
        {
            getWindow().setBackgroundDrawableResource(R.drawable.configbackground_img_land);
        }
        else if (orient == Configuration.ORIENTATION_PORTRAIT)
        {
            getWindow().setBackgroundDrawableResource(R.drawable.configbackground_img_port);
        }
    }

    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        CustomSetBackground();
    }

    private int getScreenHeight()
    {
        Display d = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int width = d.getWidth();
        int height = d.getHeight();
        return width <= height ? height : width;
    }

    private void addBottomToolBar()
    {
        PribetraBaseLinearLayout layoutScheduleRecord = (PribetraBaseLinearLayout) findViewById(R.id.schedulerecordlayout);
        // The toolbar height is a ninth of the longer screen side, so it is the same in portrait
        // and landscape.
        m_nScreenHeight = getScreenHeight();

        PribetraBaseLinearLayout layoutBottomToolBar = new PribetraBaseLinearLayout(this);
        layoutBottomToolBar.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, m_nScreenHeight / 9));
        layoutBottomToolBar.setOrientation(LinearLayout.HORIZONTAL);
        layoutBottomToolBar.setGravity(Gravity.CENTER);
        layoutBottomToolBar.setBackgroundResource(R.drawable.bottom_toolbar);

        PribetraBottomToolBarButton btnSave = new PribetraBottomToolBarButton(this, "1",
                R.string.TK_Continue, R.drawable.deviceconfig_ok);
        LinearLayout.LayoutParams btnLayoutParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, m_nScreenHeight / 9 - 2, 1.0f);
        btnLayoutParam.setMargins(0, 1, 0, 0);
        btnSave.setLayoutParams(btnLayoutParam);
        btnSave.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A custom schedule saves the edited list itself, a whole week saves seven freshly
                // built all-day entries, and any other type leaves the parameter's list untouched.
                if (m_nRecordType == 2)
                {
                    m_objScheduleTimeParam.setScheduleWeekList(m_listScheduleWeek);
                }
                else if (m_nRecordType == 1)
                {
                    m_objScheduleTimeParam.setScheduleWeekList(getScheduleWholeWeek());
                }

                Intent intent = getIntent();
                intent.putExtra("ScheduleRecordPolicyTimeParam", m_objScheduleTimeParam);
                intent.putExtra("RecordType", m_nRecordType);
                // The parameter goes back in the launching intent along with the type, under
                // result code 15.
                setResult(15, intent);
                finish();
            }
        });

        layoutBottomToolBar.addView(btnSave);
        layoutScheduleRecord.addView(layoutBottomToolBar);
    }

    void findViewsByID()
    {
        m_spinWeek = (PribetraSpinner) findViewById(R.id.schedulerecord_spin_Week);
        m_startTime = (PribetraSpinner) findViewById(R.id.schedulerecord_spin_StartTime);
        m_endTime = (PribetraSpinner) findViewById(R.id.schedulerecord_spin_EndTime);
        m_radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
        m_radiobuttonScheduleRecord = (RadioButton) findViewById(R.id.schedulerecord_rdbtn_ScheduleRecord);
        m_radiobuttonWeekRecord = (RadioButton) findViewById(R.id.schedulerecord_rdbtn_WeekRecord);
        m_buttonadd = (PribetraBaseButton) findViewById(R.id.schedulerecord_btn_Add);
        m_layoutScheduleRecordItem = (PribetraBaseLinearLayout) findViewById(R.id.layout_ScheduleRecordItem);
    }

    void setWeekItem()
    {
        // The list position of each name is the weekday number used throughout: 0 for Sunday
        // through 6 for Saturday.
        m_listWeek.add(getString(R.string.TK_Sun));
        m_listWeek.add(getString(R.string.TK_Mon));
        m_listWeek.add(getString(R.string.TK_Tues));
        m_listWeek.add(getString(R.string.TK_Wed));
        m_listWeek.add(getString(R.string.TK_Thur));
        m_listWeek.add(getString(R.string.TK_Fri));
        m_listWeek.add(getString(R.string.TK_Sat));

        m_spinWeek.setValueList(m_listWeek.toArray(new String[0]));
    }

    private void setInitTime()
    {
        // Both spinners start at 00:00, matching the time fields.
        m_startTime.setText(checkAddZero(firsthour) + ":" + checkAddZero(firstminute));
        m_endTime.setText(checkAddZero(secondhour) + ":" + checkAddZero(secondminute));
    }

    void setViewsListener()
    {
        m_startTime.setPribetraSpinnerTextClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                new BaseTimePickerDialog(ScheduleRecordActivity.this, new TimePickerDialog.OnTimeSetListener()
                {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute)
                    {
                        // The chosen time is kept for the add button and offered again the next
                        // time this picker opens.
                        firsthour = hourOfDay;
                        firstminute = minute;
                        m_startTime.setText(checkAddZero(hourOfDay) + ":" + checkAddZero(minute));
                    }
                }, firsthour, firstminute, true).show();
            }
        });

        m_endTime.setPribetraSpinnerTextClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                new BaseTimePickerDialog(ScheduleRecordActivity.this, new TimePickerDialog.OnTimeSetListener()
                {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute)
                    {
                        // Same as the start picker, but for the end fields.
                        secondhour = hourOfDay;
                        secondminute = minute;
                        m_endTime.setText(checkAddZero(hourOfDay) + ":" + checkAddZero(minute));
                    }
                }, secondhour, secondminute, true).show();
            }
        });

        m_spinWeek.setPribetraSpinnerTextClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                m_spinWeek.showDialog();
            }
        });

        m_radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                // Each switch clears the rows and refills them: custom ranges are deletable and
                // can be added to, while the whole week shows seven read-only rows and hides the
                // add button.
                m_layoutScheduleRecordItem.removeAllViews();
                if (checkedId == R.id.schedulerecord_rdbtn_ScheduleRecord)
                {
                    m_nRecordType = 2;
                    m_buttonadd.setVisibility(View.VISIBLE);
                    initScheduleRecordItem(m_listScheduleWeek, true);
                }
                else if (checkedId == R.id.schedulerecord_rdbtn_WeekRecord)
                {
                    m_nRecordType = 1;
                    m_buttonadd.setVisibility(View.GONE);
                    initScheduleRecordItem(getScheduleWholeWeek(), false);
                }
            }
        });

        m_buttonadd.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Empty text means no weekday was chosen.
                if (m_spinWeek.getText().equals(""))
                {
                    showTip(R.string.TK_SelectWeekOption);
                }
                else if (!setTillMidnight() && !compareTime())
                {
                    showTip(R.string.TK_BeginTimeEndTime);
                }
                else
                {
                    // The weekday's name is mapped back to its list position.
                    addScheduleTime(parserToInt(m_spinWeek.getText()));
                }
            }
        });
    }

    private void showTip(int nMessage)
    {
        new AlertDialog.Builder(this).setTitle(getString(R.string.TK_Tip)).setMessage(getString(nMessage))
            .setPositiveButton(getString(R.string.TK_Continue), null).show();
    }

    private void addScheduleTime(int nWeekDay)
    {
        ScheduleTime time = new ScheduleTime();
        // Times are stored as seconds since midnight: 08:30 becomes 8*3600 + 30*60 = 30600.
        time.setStartTime(firsthour * 3600 + firstminute * 60);
        // an end time of 00:00 stands for the end of the day
        time.setEndTime(setTillMidnight() ? 86400 : secondhour * 3600 + secondminute * 60);

        // One ScheduleWeek is kept per weekday: a new range joins that day's entry, which is
        // created on first use.
        ScheduleWeek week = null;
        for (ScheduleWeek item : m_listScheduleWeek)
        {
            if (item.getWeekDay() == nWeekDay)
            {
                week = item;
                break;
            }
        }
        if (week == null)
        {
            week = new ScheduleWeek();
            week.setWeekDay(nWeekDay);
            m_listScheduleWeek.add(week);
        }
        // A range equal to an existing one is silently ignored; ranges that only overlap are still
        // added.
        for (ScheduleTime item : week.getScheduleTimeList())
        {
            if (item.getStartTime() == time.getStartTime() && item.getEndTime() == time.getEndTime())
            {
                return;
            }
        }
        week.getScheduleTimeList().add(time);
        // The model is updated before the row is shown, so the row's delete handler finds the
        // range in the day's list.
        addScheduleRecordItem(week, time, true);
    }

    private void initScheduleRecordItem(ArrayList<ScheduleWeek> listScheduleWeek, boolean bDeletable)
    {
        // Rows follow list order, grouped by day in the order the days were added, not sorted by
        // weekday.
        for (ScheduleWeek week : listScheduleWeek)
        {
            for (ScheduleTime time : week.getScheduleTimeList())
            {
                addScheduleRecordItem(week, time, bDeletable);
            }
        }
    }

    private ArrayList<ScheduleWeek> getScheduleWholeWeek()
    {
        ArrayList<ScheduleWeek> listWholeWeek = new ArrayList<ScheduleWeek>();
        // Seven days, 0 to 6, each with one range from 0 to 86400 seconds, shown as 00:00--24:00.
        for (int i = 0; i < 7; i++)
        {
            ScheduleTime time = new ScheduleTime();
            time.setStartTime(0);
            time.setEndTime(86400);
            ScheduleWeek week = new ScheduleWeek();
            week.setWeekDay(i);
            week.getScheduleTimeList().add(time);
            listWholeWeek.add(week);
        }
        return listWholeWeek;
    }

    private void addScheduleRecordItem(final ScheduleWeek week, final ScheduleTime time, boolean bDeletable)
    {
        final PribetraItemLine itemLine = new PribetraItemLine(this);

        final TextView tvText = new TextView(this);
        tvText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        tvText.setSingleLine(true);
        tvText.setEllipsize(TextUtils.TruncateAt.END);
        tvText.setTextAppearance(this, android.R.style.TextAppearance_Medium_Inverse);
        tvText.setTextColor(Color.BLACK);
        tvText.setGravity(Gravity.CENTER_VERTICAL);
        // The row reads the weekday name, two spaces and the range, e.g. a Monday range from 30600
        // to 86400 shows the name followed by 08:30--24:00.
        tvText.setText(m_listWeek.get(week.getWeekDay()) + "  " + toTime(time.getStartTime()) + "--" + toTime(time.getEndTime()));
        tvText.setBackgroundResource(R.drawable.deviceconfigitembackground);

        if (bDeletable)
        {
            tvText.setClickable(true);
            tvText.setOnLongClickListener(new OnLongClickListener()
            {
                @Override
                public boolean onLongClick(View v)
                {
                    new AlertDialog.Builder(ScheduleRecordActivity.this).setTitle(getString(R.string.TK_Tip)).setMessage(getString(R.string.TK_ConfirmDelete))
                        .setPositiveButton(getString(R.string.TK_Continue), new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                // Removing the last range of a day also drops the day, so no empty
                                // day is saved; the text and its divider are removed together.
                                week.getScheduleTimeList().remove(time);
                                if (week.getScheduleTimeList().size() == 0)
                                {
                                    m_listScheduleWeek.remove(week);
                                }
                                m_layoutScheduleRecordItem.removeView(tvText);
                                m_layoutScheduleRecordItem.removeView(itemLine);
                            }
                        }).setNegativeButton(R.string.TK_Cancel, null).show();
                    return false;
                }
            });
        }
        m_layoutScheduleRecordItem.addView(tvText);
        m_layoutScheduleRecordItem.addView(itemLine);
    }

    public String checkAddZero(long num)
    {
        // Pads to two digits: 5 becomes "05", while 12 stays "12".
        return num < 10 ? "0" + num : String.valueOf(num);
    }

    private boolean setTillMidnight()
    {
        // True for an end of 00:00; addScheduleTime then stores 86400, and the add button skips
        // the order check.
        return secondhour == 0 && secondminute == 0;
    }

    public boolean compareTime()
    {
        // Strict comparison, so equal start and end times fail.
        return firsthour < secondhour || (firsthour == secondhour && firstminute < secondminute);
    }

    public String toTime(long second)
    {
        // Seconds to HH:MM with seconds dropped: 30600 gives 08:30 and 86400 gives 24:00.
        return checkAddZero(second / 3600) + ":" + checkAddZero((second % 3600) / 60);
    }

    public int parserToInt(String strWeek)
    {
        int i = m_listWeek.indexOf(strWeek);
        // Unknown text falls back to 0, Sunday.
        return i < 0 ? 0 : i;
    }
}
