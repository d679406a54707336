/*
 * Shows and edits a device's schedule-record policy inside a settings pane. On construction it
 * reads two configuration items: a record type, and an XML-encoded event that holds time ranges
 * for each weekday. It then builds the views and wires their listeners. Type 1 works with
 * whole-day ranges for all seven weekdays, while type 2 lets the user pick a weekday and start and
 * end times, add ranges, and remove them by long-pressing their rows. Times are stored as seconds
 * from midnight, with 86400 marking the end of the day, and rows are labelled "day
 * HH:MM--HH:MM" so that deletion can match a row back to its range by text. The continue button
 * puts the current type's list into the parameter object, serializes it, and writes both items
 * back before applying the configuration.
 */
package pribetra.nvms.viewkit;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import miravio.ipac.system.R;

import java.util.ArrayList;
import java.util.Iterator;

import pribetra.nvms.baseuikit.PadItemLine;
import pribetra.nvms.baseuikit.PribetraBaseButton;
import pribetra.nvms.baseuikit.PribetraBaseLinearLayout;
import pribetra.nvms.common.PribetraDeviceInfo;
import pribetra.nvms.deviceconfiguimanager.MotionDetectionEvent;
import pribetra.nvms.deviceconfiguimanager.ObjecttoString_motiondetectionevent;
import pribetra.nvms.deviceconfiguimanager.ScheduleTime;
import pribetra.nvms.deviceconfiguimanager.ScheduleTimeParam;
import pribetra.nvms.deviceconfiguimanager.ScheduleWeek;
import pribetra.nvms.deviceconfiguimanager.StringtoObject_motiondetectionevent;
import pribetra.nvms.mpldcp.MPLDCPDeviceConfig;

/**
 * Keeps two weekday lists side by side, one per record type, and m_nRecordType decides which one
 * is shown and saved. The hour and minute fields carry the current picker choices from the picker
 * callbacks to the add handler.
 */
public class PadScheduleRecordPolicyView extends PadPribetraView
{
    /**
     * Both the source of the loaded policy and the target of the saved one. When it is null the
     * defaults stay in place, and apply writes nothing.
     */
    protected MPLDCPDeviceConfig m_objMPLDCPDeviceConfig;
    private PribetraBaseLinearLayout m_layoutScheduleTimeItem;

    /**
     * Parameter object that is serialized on apply. Loading replaces it with the parsed one, and
     * it falls back to an empty instance when parsing yields no parameter.
     */
    private ScheduleTimeParam m_objScheduleTimeParam = new ScheduleTimeParam();
    /**
     * Weekday ranges for record type 2. Each entry carries a weekDay of 0..6 and the ranges added
     * for that day.
     */
    private ArrayList<ScheduleWeek> m_listScheduleWeek;
    /**
     * Weekday ranges for record type 1. Switching to that type replaces this list with seven
     * whole-day entries.
     */
    private ArrayList<ScheduleWeek> m_listScheduleWholeWeek = new ArrayList<ScheduleWeek>();
    /**
     * Localized day names in index order, Sunday 0 to Saturday 6, matching weekDay values. The
     * list serves as the spinner's choices and is also used to rebuild row labels when deleting.
     */
    private ArrayList<String> m_listWeek = new ArrayList<String>();

    /**
     * 1 for whole-week recording and 2 for scheduled ranges. It stays 0 when no configuration is
     * given.
     */
    private int m_nRecordType;
    /**
     * Last picked start time (first) and end time (second). All four start at 0, so both spinners
     * show 00:00, and an end of 0:00 is read as the end of the day.
     */
    private int firsthour = 0, firstminute = 0, secondhour = 0, secondminute = 0;
    private PadSpinner m_spinWeek;
    private PadSpinner m_startTime;

    private PadSpinner m_endTime;
    private PribetraBaseButton m_buttonadd;
    private RadioButton m_radiobuttonWeekRecord;
    private RadioButton m_radiobuttonScheduleRecord;
    private RadioGroup m_radiogroup;
    /**
     * Event that is serialized on apply. This class sets only its schedule parameter.
     */
    private MotionDetectionEvent m_objScheduleRecordPolicy = new MotionDetectionEvent();

    /**
     * The order of these calls matters. Data is loaded before the layout, and the views must be
     * found before setInitTime and setWeekItem touch them. getRecordType runs after
     * setViewsListener so that checking a radio button inside the group can reach the change
     * listener that fills the rows.
     */
    public PadScheduleRecordPolicyView(Activity activity,
                                       MPLDCPDeviceConfig objMPLDCPDeviceConfig, PribetraDeviceInfo objPribetraDeviceInfo,
                                       LinearLayout deviceConfigMainLayout)
    {
        super(activity);

        m_objPribetraDeviceInfo = objPribetraDeviceInfo;
        m_objMPLDCPDeviceConfig = objMPLDCPDeviceConfig;
        m_DeviceConfigMainLayout = deviceConfigMainLayout;

        initScheduleTimeRecordPolicy();
        initScheduleTimeRecordPolicyLayout();

        findViewsByID();
        setInitTime();
        setWeekItem();

        setViewsListener();
        getRecordType();
    }

    /**
     * Loads the policy from the configuration. The stored string passes through
     * converSpecialXMLToXML before parsing, and the record type decides which list receives the
     * loaded weekdays. Both lists end up non-null, so later code can call size() and add() without
     * checks. A non-numeric record type makes Integer.parseInt throw.
     */
    private void initScheduleTimeRecordPolicy()
    {
        if (m_objMPLDCPDeviceConfig != null)
        {
            // The result of findConfigItem is dereferenced directly, so this item must exist in
            // the configuration.
            String objstring = (m_objMPLDCPDeviceConfig
                    .findConfigItem("ID_Schedule_Record_Policy_Time_Param"))
                    .getValue();
            StringtoObject_motiondetectionevent objStringtoObject_motiondetectionevent = new StringtoObject_motiondetectionevent();
            MotionDetectionEvent objMotionDetectionEvent = objStringtoObject_motiondetectionevent
                    .convert(converSpecialXMLToXML(objstring));

            m_objScheduleTimeParam = objMotionDetectionEvent
                    .getScheduleTimeParam();
            String strRecordType = m_objMPLDCPDeviceConfig
                    .findConfigItem("ID_ScheduleRecordType").getValue();

            m_nRecordType = Integer.parseInt(strRecordType);
        }

        if (m_objScheduleTimeParam == null)
        {
            m_objScheduleTimeParam = new ScheduleTimeParam();
        }

        // Only one list takes the loaded data. For type 2 or any other value, including 0 without
        // a configuration, the data goes to m_listScheduleWeek.
        if (m_nRecordType == 1)
        {
            m_listScheduleWholeWeek = m_objScheduleTimeParam
                    .getScheduleWeekList();
        }
        else
        {
            m_listScheduleWeek = m_objScheduleTimeParam.getScheduleWeekList();
        }

        if (m_listScheduleWholeWeek == null)
        {
            m_listScheduleWholeWeek = new ArrayList<ScheduleWeek>();
        }

        if (m_listScheduleWeek == null)
        {
            m_listScheduleWeek = new ArrayList<ScheduleWeek>();
        }
    }

    /**
     * Adds the inflated pad_schedulerecordpolicy layout to the right content area. The constructor
     * calls findViewsByID only after this.
     */
    private void initScheduleTimeRecordPolicyLayout()
    {
        LayoutInflater m_LayoutInflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View ScheduleTimeRecordPolicyView = m_LayoutInflater.inflate(
                R.layout.pad_schedulerecordpolicy, null);

        m_layoutRightContentViewLayout.addView(ScheduleTimeRecordPolicyView);
    }

    /**
     * Binds the view fields. Every later setup step dereferences them, so this must run before
     * setInitTime, setWeekItem, setViewsListener and getRecordType.
     */
    void findViewsByID()
    {
        m_spinWeek = (PadSpinner) findViewById(R.id.schedulerecord_spin_Week);
        m_startTime = (PadSpinner) findViewById(R.id.schedulerecord_spin_StartTime);
        m_endTime = (PadSpinner) findViewById(R.id.schedulerecord_spin_EndTime);
        m_buttonadd = (PribetraBaseButton) findViewById(R.id.schedulerecord_btn_Add);
        m_layoutScheduleTimeItem = (PribetraBaseLinearLayout) findViewById(R.id.layout_ScheduleRecordItem);
        m_radiobuttonWeekRecord = (RadioButton) findViewById(R.id.schedulerecord_rdbtn_WeekRecord);
        m_radiobuttonScheduleRecord = (RadioButton) findViewById(R.id.schedulerecord_rdbtn_ScheduleRecord);
        m_radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
    }

    /**
     * Shows the initial 00:00 values of the four time fields on the start and end spinners.
     */
    private void setInitTime()
    {
        m_btnDeviceConfigBack.setText(R.string.TK_RecordPolicy);
        m_tvDeviceConfigRightTitle.setText(R.string.TK_Schedule);
        m_startTime.setText(checkAddZero(firsthour) + ":"
                + checkAddZero(firstminute));
        m_endTime.setText(checkAddZero(secondhour) + ":"
                + checkAddZero(secondminute));
    }

    /**
     * Pads a number to two digits: 7 gives "07" and 45 gives "45". Values of 10 and above come
     * back unchanged, so 24 gives "24".
     */
    public String checkAddZero(long timePart)
    {
        if (timePart < 10)
        {
            return "0" + timePart;
        }
        else
        {
            return String.valueOf(timePart);
        }
    }

    /**
     * Fills m_listWeek in Sunday-first order and makes it the spinner's choices. Each name's index
     * is its weekDay value, which matches parserIntToWeek and parserToInt.
     */
    void setWeekItem()
    {
        m_listWeek.add(getContext().getString(R.string.TK_Sun));
        m_listWeek.add(getContext().getString(R.string.TK_Mon));
        m_listWeek.add(getContext().getString(R.string.TK_Tues));
        m_listWeek.add(getContext().getString(R.string.TK_Wed));
        m_listWeek.add(getContext().getString(R.string.TK_Thur));
        m_listWeek.add(getContext().getString(R.string.TK_Fri));
        m_listWeek.add(getContext().getString(R.string.TK_Sat));

        m_spinWeek.setValueList(m_listWeek.toArray(new String[0]));
    }

    /**
     * Checks the radio button for the loaded type and shows the add button only for type 2. Any
     * other value leaves both buttons unchecked, so no rows are drawn.
     */
    private void getRecordType()
    {
        switch (m_nRecordType)
        {
            case 1:
                m_radiobuttonWeekRecord.setChecked(true);
                m_buttonadd.setVisibility(View.GONE);
                break;
            case 2:
                m_radiobuttonScheduleRecord.setChecked(true);
                m_buttonadd.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Wires the back and continue buttons, the two time pickers, the weekday chooser, the
     * record-type group and the add button. All of them act on the shared lists and time fields.
     */
    private void setViewsListener()
    {
        m_btnDeviceConfigBack.setText(R.string.TK_RecordPolicy);
        m_btnDeviceConfigApply.setText(R.string.TK_Continue);
        m_tvDeviceConfigRightTitle.setText(R.string.TK_Schedule);

        m_btnDeviceConfigBack.setOnClickListener(new OnClickListener()
        {
            public void onClick(View paramView)
            {
                // Returns to the parent view without writing anything to the configuration.
                showFatherView(m_objPribetraDeviceInfo, m_DeviceConfigMainLayout);
            }
        });

        // Saves and applies. The current type's list goes into the parameter, the type and the
        // serialized event are written into their configuration items, and deviceconfigapply is
        // called. Without a configuration nothing is written or applied.
        m_btnDeviceConfigApply.setOnClickListener(new OnClickListener()
        {
            public void onClick(View paramView)
            {
                saveScheduleRecordPolicy();

                m_objScheduleRecordPolicy
                        .setScheduleTimeParam(m_objScheduleTimeParam);

                if (m_objMPLDCPDeviceConfig != null)
                {
                    (m_objMPLDCPDeviceConfig
                            .findConfigItem("ID_ScheduleRecordType"))
                            .setValue(String.valueOf(m_nRecordType));

                    ObjecttoString_motiondetectionevent objObjecttoString_motiondetectionsevent = new ObjecttoString_motiondetectionevent();
                    String strScheduleRecordPolicy = objObjecttoString_motiondetectionsevent
                            .convert(m_objScheduleRecordPolicy);
                    // Mirrors the converSpecialXMLToXML step done at load, so the stored form is
                    // what initScheduleTimeRecordPolicy parses.
                    strScheduleRecordPolicy = converXMLToSpecialXML(strScheduleRecordPolicy);

                    (m_objMPLDCPDeviceConfig
                            .findConfigItem("ID_Schedule_Record_Policy_Time_Param"))
                            .setValue(strScheduleRecordPolicy);

                    deviceconfigapply(m_objPribetraDeviceInfo,
                            m_objMPLDCPDeviceConfig, m_DeviceConfigMainLayout);
                }
            }
        });

        // Opens a picker seeded with the last start time, in 12-hour view because of the false
        // argument. Only onTimeSet changes firsthour and firstminute, so cancelling keeps the old
        // start.
        m_startTime.setPribetraSpinnerTextClickListener(new OnClickListener()
        {
            public void onClick(View v)
            {
                TimePickerDialog dialog = new TimePickerDialog(getContext(),
                        new TimePickerDialog.OnTimeSetListener()
                        {
                            public void onTimeSet(TimePicker view,
                                                  int hourOfDay, int minute)
                            {
                                firsthour = hourOfDay;
                                firstminute = minute;
                                String timetext = checkAddZero(hourOfDay) + ":"
                                        + checkAddZero(minute);
                                m_startTime.setText(timetext);
                            }
                        }, firsthour, firstminute, false);
                dialog.setTitle(R.string.TK_Set);
                // TimePickerDialog is itself a DialogInterface.OnClickListener, so passing dialog
                // keeps the positive button delivering the picked time to onTimeSet. The negative
                // button, with a null listener, only closes the dialog.
                dialog.setButton(DialogInterface.BUTTON_POSITIVE,
                        getContext().getString(R.string.TK_Set), dialog);
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                        getContext().getString(R.string.TK_Cancel),
                        (DialogInterface.OnClickListener) null);
                dialog.show();
            }
        });

        // Works like the start picker but sets secondhour and secondminute. Choosing 00:00 here
        // means the end of the day when a range is added.
        m_endTime.setPribetraSpinnerTextClickListener(new OnClickListener()
        {
            public void onClick(View v)
            {
                TimePickerDialog dialog = new TimePickerDialog(getContext(),
                        new TimePickerDialog.OnTimeSetListener()
                        {
                            @Override
                            public void onTimeSet(TimePicker view,
                                                  int hourOfDay, int minute)
                            {
                                secondhour = hourOfDay;
                                secondminute = minute;
                                String timetext = checkAddZero(hourOfDay) + ":"
                                        + checkAddZero(minute);
                                m_endTime.setText(timetext);
                            }
                        }, secondhour, secondminute, false);
                dialog.setTitle(R.string.TK_Set);
                dialog.setButton(DialogInterface.BUTTON_POSITIVE,
                        getContext().getString(R.string.TK_Set), dialog);
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                        getContext().getString(R.string.TK_Cancel),
                        (DialogInterface.OnClickListener) null);
                dialog.show();
            }
        });

        // Tapping the weekday text opens the single-choice day list instead of a drop-down.
        m_spinWeek.setPribetraSpinnerTextClickListener(new OnClickListener()
        {
            public void onClick(View v)
            {
                showDialog();
            }
        });

        // Switching type clears the rows and redraws them from that type's list. Type 2 redraws
        // m_listScheduleWeek as deletable rows. Type 1 rebuilds seven whole-day ranges through
        // initScheduleWholeWeek, replacing whatever the whole-week list held, including a loaded
        // one.
        m_radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                if (checkedId == m_radiobuttonScheduleRecord.getId())
                {
                    m_buttonadd.setVisibility(View.VISIBLE);
                    // Clearing first keeps the rows of the other type from staying on screen.
                    m_layoutScheduleTimeItem.removeAllViews();
                    m_nRecordType = 2;
                    initScheduleTimeItem(m_listScheduleWeek);
                }
                else
                    if (checkedId == m_radiobuttonWeekRecord.getId())
                    {
                        m_buttonadd.setVisibility(View.GONE);
                        m_layoutScheduleTimeItem.removeAllViews();
                        m_nRecordType = 1;
                        m_listScheduleWholeWeek = initScheduleWholeWeek();
                    }
            }
        });

        // Adds the picked range to the picked weekday, and acts only while type 2 is checked. A
        // range is accepted when the end is 00:00 or the start is strictly before the end: 08:30
        // to 17:00 becomes 30600 to 61200 seconds, while 10:00 to 09:00 shows the begin/end tip. A
        // new weekday gets its own ScheduleWeek, and an existing one gets the range appended
        // unless an identical start/end pair is already there. Overlapping ranges are not merged.
        m_buttonadd.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                boolean isselect = false;
                boolean istime = false;

                if (m_radiobuttonScheduleRecord.isChecked())
                {
                    // An empty text means no weekday has been chosen yet, so only a tip is shown.
                    if (m_spinWeek.getText().equals(""))
                    {

                        new AlertDialog.Builder(getContext())
                                .setTitle(
                                        getContext().getString(R.string.TK_Tip))
                                .setMessage(
                                        getContext()
                                                .getString(
                                                        R.string.TK_SelectWeekOption))
                                .setPositiveButton(
                                        getContext().getString(
                                                R.string.TK_Continue),
                                        new DialogInterface.OnClickListener()
                                        {
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int whichButton)
                                            {
                                                dialog.cancel();
                                            }
                                        }).show();
                    }
                    else
                    {
                        // setTillMidnight is checked first because an end of 00:00 fails
                        // compareTime against any start, for example 08:00 to 00:00.
                        if (setTillMidnight() || compareTime())
                        {
                            // Matches by name: each stored weekDay is turned into its m_listWeek
                            // name and compared with the spinner text. A weekDay outside 0..6
                            // would make get throw.
                            for (int k = 0; k < m_listScheduleWeek.size(); k++)
                            {
                                ScheduleWeek objWeek = m_listScheduleWeek
                                        .get(k);
                                if (m_listWeek.get(objWeek.getWeekDay())
                                        .equals(m_spinWeek.getText()))
                                {
                                    isselect = true;
                                    break;
                                }
                            }

                            // The weekday has no entry yet, so a new ScheduleWeek with this single
                            // range is appended.
                            if (isselect == false)
                            {
                                ArrayList<ScheduleTime> listScheduleTime = new ArrayList<ScheduleTime>();
                                ScheduleTime objScheduleTime = new ScheduleTime();
                                ScheduleWeek objScheduleWeek = new ScheduleWeek();
                                // an end time of 00:00 stands for the end of the day
                                if (secondhour == secondminute
                                        && secondminute == 0)
                                {
                                    objScheduleTime.setEndTime((long) 86400);
                                }
                                else
                                {
                                    objScheduleTime
                                            .setEndTime((long) (secondhour * 3600 + secondminute * 60));
                                }
                                // Start in seconds: 08:30 gives 8*3600 + 30*60 = 30600.
                                objScheduleTime
                                        .setStartTime((long) (firsthour * 3600 + firstminute * 60));
                                listScheduleTime.add(objScheduleTime);
                                // parserToInt turns the chosen name back into a number from 0 to
                                // 6.
                                objScheduleWeek.setWeekDay(parserToInt(m_spinWeek
                                        .getText()));
                                objScheduleWeek
                                        .setScheduleTimeList(listScheduleTime);
                                m_listScheduleWeek.add(objScheduleWeek);
                                // Setting the list again keeps the parameter pointing at
                                // m_listScheduleWeek.
                                m_objScheduleTimeParam
                                        .setScheduleWeekList(m_listScheduleWeek);

                                // recordText builds the label from the spinner texts, which show
                                // the values just stored. The label therefore matches what the
                                // delete handler rebuilds with toTime.
                                addScheduleTimeItem(recordText());
                            }
                            else
                            {
                                // The weekday already exists, so it is found by number. The first
                                // match gets the range and the loop stops.
                                for (int i = 0; i < m_listScheduleWeek.size(); i++)
                                {
                                    ScheduleWeek objScheduleWeek = m_listScheduleWeek
                                            .get(i);
                                    if (objScheduleWeek.getWeekDay() == parserToInt(m_spinWeek
                                            .getText()))
                                    {
                                        // Built before the duplicate check so that its seconds can
                                        // be compared with the stored ranges.
                                        ScheduleTime objScheduleTime = new ScheduleTime();
                                        if (secondhour == secondminute
                                                && secondminute == 0)
                                        {
                                            objScheduleTime.setEndTime((long) 86400);
                                        }
                                        else
                                        {
                                            objScheduleTime
                                                    .setEndTime((long) (secondhour * 3600 + secondminute * 60));
                                        }

                                        objScheduleTime
                                                .setStartTime((long) (firsthour * 3600 + firstminute * 60));

                                        ArrayList<ScheduleTime> listScheduleTime = objScheduleWeek
                                                .getScheduleTimeList();
                                        // Only an exact start and end match counts as a duplicate.
                                        // A duplicate adds nothing and shows no message.
                                        for (int j = 0; j < listScheduleTime
                                                .size(); j++)
                                        {
                                            ScheduleTime temtime = listScheduleTime
                                                    .get(j);
                                            if (temtime.getStartTime() == objScheduleTime
                                                    .getStartTime()
                                                    && temtime.getEndTime() == objScheduleTime
                                                    .getEndTime())
                                            {
                                                istime = true;
                                                break;
                                            }
                                        }

                                        if (istime == false)
                                        {
                                            objScheduleWeek
                                                    .getScheduleTimeList()
                                                    .add(objScheduleTime);
                                            m_objScheduleTimeParam
                                                    .setScheduleWeekList(m_listScheduleWeek);
                                            addScheduleTimeItem(recordText());
                                        }

                                        // Stops after the first matching weekday, so later entries
                                        // for the same day are not visited.
                                        break;
                                    }
                                }
                            }
                        }
                        else
                        {
                            // Reached when the end is not 00:00 and the start is not before it,
                            // for example 09:30 to 09:30. The button's listener does nothing, so
                            // the dialog only closes.
                            new AlertDialog.Builder(getContext())
                                    .setTitle(
                                            getContext().getString(
                                                    R.string.TK_Tip))
                                    .setMessage(
                                            getContext()
                                                    .getString(
                                                            R.string.TK_BeginTimeEndTime))
                                    .setPositiveButton(
                                            getContext().getString(
                                                    R.string.TK_Continue),
                                            new DialogInterface.OnClickListener()
                                            {
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int whichButton)
                                                {
                                                }
                                            }).show();
                        }
                    }
                }
            }
        });
    }


    /**
     * Appends a label row and a separator line to the item layout, like addScheduleTimeItem but
     * without a delete listener. It draws the whole-week rows, which cannot be removed.
     */
    private void addOneScheduleTimeItem(String text)
    {
        PadItemLine itemLine = new PadItemLine(getContext());
        TextView m_tvText = new TextView(getContext());
        m_tvText.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 50));
        m_tvText.setSingleLine(true);
        m_tvText.setTextSize(20f);
        m_tvText.setPadding(20, 0, 20, 0);
        m_tvText.setEllipsize(TextUtils.TruncateAt.END);
        m_tvText.setTextColor(Color.BLACK);
        m_tvText.setGravity(Gravity.CENTER_VERTICAL);
        m_tvText.setClickable(true);
        m_tvText.setText(text);
        m_tvText.setBackgroundResource(R.drawable.deviceconfigitembackground);

        m_layoutScheduleTimeItem.addView(m_tvText);
        m_layoutScheduleTimeItem.addView(itemLine);
    }

    /**
     * Maps 0..6 to the Sunday..Saturday names. Any other value falls back to Sunday, so 9 gives
     * the Sunday name.
     */
    public String parserIntToWeek(int day)
    {
        String strWeek;
        switch (day)
        {
            case 0:
                strWeek = getContext().getString(R.string.TK_Sun);
                break;
            case 1:
                strWeek = getContext().getString(R.string.TK_Mon);
                break;
            case 2:
                strWeek = getContext().getString(R.string.TK_Tues);
                break;
            case 3:
                strWeek = getContext().getString(R.string.TK_Wed);
                break;
            case 4:
                strWeek = getContext().getString(R.string.TK_Thur);
                break;
            case 5:
                strWeek = getContext().getString(R.string.TK_Fri);
                break;
            case 6:
                strWeek = getContext().getString(R.string.TK_Sat);
                break;
            default:
                strWeek = getContext().getString(R.string.TK_Sun);
                break;
        }
        return strWeek;
    }

    /**
     * Converts seconds since midnight to HH:MM, dropping any seconds below a minute. 30600 gives
     * 08:30, and 86400 gives 24:00 because hours are not wrapped.
     */
    public String toTime(long second)
    {
        long theTime = second;
        long minute = theTime % 3600 / 60;
        long hour = theTime / 3600;

        return checkAddZero(hour) + ":" + checkAddZero(minute);
    }

    /**
     * Appends a label row and a separator. While type 2 is checked the row also gets a long-press
     * delete, whose listeners hold this row and its separator so both can be removed together.
     */
    private void addScheduleTimeItem(String text)
    {
        final PadItemLine itemLine = new PadItemLine(getContext());
        final TextView m_tvText = new TextView(getContext());
        m_tvText.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 50));
        m_tvText.setSingleLine(true);
        m_tvText.setEllipsize(TextUtils.TruncateAt.END);
        m_tvText.setTextColor(Color.BLACK);
        m_tvText.setGravity(Gravity.CENTER_VERTICAL);
        m_tvText.setTextSize(20f);
        m_tvText.setPadding(20, 0, 20, 0);
        m_tvText.setClickable(true);
        m_tvText.setText(text);
        m_tvText.setBackgroundResource(R.drawable.deviceconfigitembackground);

        if (m_radiobuttonScheduleRecord.isChecked())
        {
            m_tvText.setOnLongClickListener(new android.view.View.OnLongClickListener()
            {
                public boolean onLongClick(View v)
                {
                    // Asks for confirmation before removing the row's range from
                    // m_listScheduleWeek.
                    new AlertDialog.Builder(getContext())
                            .setTitle(getContext().getString(R.string.TK_Tip))
                            .setMessage(
                                    getContext().getString(
                                            R.string.TK_ConfirmDelete))
                            .setPositiveButton(
                                    getContext().getString(
                                            R.string.TK_Continue),
                                    new DialogInterface.OnClickListener()
                                    {
                                        // On confirm, every stored range whose rebuilt label
                                        // equals the row's text is removed, and a weekday left
                                        // with no ranges is dropped from the list. The row and its
                                        // separator then leave the layout. Matching is by text
                                        // only, so this label format must stay equal to the ones
                                        // in recordText and initScheduleTimeItem.
                                        public void onClick(
                                                DialogInterface dialog,
                                                int whichButton)
                                        {
                                            for (int i = 0; i < m_listScheduleWeek.size(); i++)
                                            {
                                                ScheduleWeek objScheduleWeek = m_listScheduleWeek
                                                        .get(i);
                                                int weekday = objScheduleWeek
                                                        .getWeekDay();
                                                ArrayList<ScheduleTime> listScheduleTime = objScheduleWeek
                                                        .getScheduleTimeList();
                                                for (int j = 0; j < listScheduleTime
                                                        .size(); j++)
                                                {
                                                    ScheduleTime time = listScheduleTime
                                                            .get(j);
                                                    // Takes the day name from m_listWeek, while
                                                    // initScheduleTimeItem uses parserIntToWeek. Both
                                                    // give the same name for 0..6, and the four spaces
                                                    // and "--" must match exactly.
                                                    String strTime = m_listWeek
                                                            .get(weekday)
                                                            .toString()
                                                            + "    "
                                                            + toTime(time
                                                            .getStartTime())
                                                            + "--"
                                                            + toTime(time
                                                            .getEndTime());
                                                    if (strTime.equals(m_tvText
                                                            .getText()))
                                                    {
                                                        listScheduleTime
                                                                .remove(j);
                                                    }
                                                }

                                                if (listScheduleTime.size() == 0)
                                                {
                                                    m_listScheduleWeek.remove(i);
                                                }
                                            }
                                            m_layoutScheduleTimeItem
                                                    .removeView(m_tvText);
                                            m_layoutScheduleTimeItem
                                                    .removeView(itemLine);
                                        }
                                    })
                            .setNegativeButton(
                                    R.string.TK_Cancel,
                                    new DialogInterface.OnClickListener()
                                    {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int whichButton)
                                        {
                                            dialog.dismiss();
                                        }
                                    }).show();

                    // Returning false reports the long click as not consumed.
                    return false;
                }
            });
        }

        m_layoutScheduleTimeItem.addView(m_tvText);
        m_layoutScheduleTimeItem.addView(itemLine);
    }

    /**
     * Draws one row for each non-null range of each non-null weekday, in list order, and an empty
     * list draws nothing. Rows go through addScheduleTimeItem, so they are deletable while type 2
     * is checked.
     */
    private void initScheduleTimeItem(ArrayList<ScheduleWeek> listScheduleWeek)
    {
        if (listScheduleWeek.size() > 0)
        {
            Iterator<ScheduleWeek> it = listScheduleWeek.iterator();
            while (it.hasNext())
            {
                ScheduleWeek objWeek = it.next();
                if (objWeek != null)
                {
                    ArrayList<ScheduleTime> listScheduleTime = objWeek
                            .getScheduleTimeList();
                    Iterator<ScheduleTime> itime = listScheduleTime.iterator();
                    while (itime.hasNext())
                    {
                        ScheduleTime time = itime.next();
                        if (time != null)
                        {
                            String weekday = parserIntToWeek(objWeek
                                    .getWeekDay());
                            String strTime = weekday
                                    + "    "
                                    + toTime(time.getStartTime())
                                    + "--"
                                    + toTime(time.getEndTime());

                            addScheduleTimeItem(strTime);
                        }
                    }
                }
            }
        }
    }

    /**
     * True when the end is 00:00, which the add handler stores as 86400, the end of the day.
     */
    private boolean setTillMidnight()
    {
        return secondhour == 0 && secondminute == 0;
    }

    /**
     * True only when the start is strictly before the end, comparing hours first and then minutes
     * within the same hour. 08:59 to 09:00 is true, while 09:30 to 09:30 and 10:00 to 09:45 are
     * false.
     */
    public boolean compareTime()
    {
        if (firsthour > secondhour)
        {
            return false;
        }
        else if (firsthour == secondhour && firstminute >= secondminute)
        {
            return false;
        }
        return true;
    }

    /**
     * Reverse of parserIntToWeek, comparing against the localized names. Sunday and any unknown
     * text both give 0.
     */
    public int parserToInt(String str)
    {
        int nWeek = 0;
        if (!str.equals(getContext().getString(R.string.TK_Sun)))
        {
            if (str.equals(getContext().getString(R.string.TK_Mon)))
            {
                nWeek = 1;
            }
            else
                if (str.equals(getContext().getString(R.string.TK_Tues)))
                {
                    nWeek = 2;
                }
                else
                    if (str.equals(getContext().getString(R.string.TK_Wed)))
                    {
                        nWeek = 3;
                    }
                    else
                        if (str.equals(getContext().getString(R.string.TK_Thur)))
                        {
                            nWeek = 4;
                        }
                        else
                            if (str.equals(getContext().getString(R.string.TK_Fri)))
                            {
                                nWeek = 5;
                            }
                            else
                                if (str.equals(getContext().getString(R.string.TK_Sat)))
                                {
                                    nWeek = 6;
                                }
        }
        return nWeek;
    }

    /**
     * Builds the row label from the spinner texts as "day    start--end". An end of 00:00 becomes
     * 24:00 so the text equals toTime(86400) and the label the delete handler rebuilds. For
     * example, a start of 22:00 and an end of 00:00 give a label ending in "22:00--24:00".
     */
    public String recordText()
    {
        String strWeek = m_spinWeek.getText();
        String start = m_startTime.getText();
        String end = m_endTime.getText();

        if (end.equals("00:00"))
        {
            end = "24:00";
        }
        String strScheduleTime = start + "--" + end;

        String str = strWeek + "    " + strScheduleTime;

        return str;
    }

    /**
     * Points the parameter at the list of the current type. For any other type the parameter keeps
     * whatever list it already has.
     */
    private void saveScheduleRecordPolicy()
    {
        if (m_nRecordType == 2)
        {
            m_objScheduleTimeParam.setScheduleWeekList(m_listScheduleWeek);
        }

        if (m_nRecordType == 1)
        {
            m_objScheduleTimeParam
                    .setScheduleWeekList(m_listScheduleWholeWeek);
        }
    }

    /**
     * Lets the user pick a weekday from the spinner's values in a single-choice dialog. The entry
     * equal to the current text is preselected, or none (-1) when the text is empty or not found.
     */
    public void showDialog()
    {
        final String[] ArraySpinWeek = m_spinWeek.getValueList();
        final String strSpinWeek = m_spinWeek.getText();

        int sel = -1;

        if (ArraySpinWeek.length > 0 && !(strSpinWeek.equals("")))
        {
            for (int i = 0; i < ArraySpinWeek.length; i++)
            {
                if (strSpinWeek.equals(ArraySpinWeek[i]))
                {
                    sel = i;
                }
            }
        }

        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
        dialog.setTitle(R.string.TK_PleaseChoose)
                .setIcon(R.drawable.dialogicon_message)
                .setSingleChoiceItems(ArraySpinWeek, sel,
                        new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog,
                                                int which)
                            {
                                // Picking closes the dialog at once, and the text changes only
                                // when the choice differs from what was shown.
                                dialog.dismiss();
                                if (!strSpinWeek.equals(ArraySpinWeek[which]))
                                {
                                    m_spinWeek.setText(ArraySpinWeek[which]);
                                }
                            }
                        });

        AlertDialog dialog_feedback = dialog.create();
        Window window = dialog_feedback.getWindow();
        // Centers the dialog window before showing it.
        window.setGravity(Gravity.CENTER);
        dialog_feedback.show();
    }

    /**
     * Builds seven ScheduleWeek entries, weekDay 0 to 6, each holding one range from 0 to 86400
     * seconds. As a side effect it draws a non-deletable row for each, with labels ending in
     * 00:00--24:00 because toTime(86400) gives 24:00. The caller clears the layout first, so these
     * rows replace the old ones.
     */
    private ArrayList<ScheduleWeek> initScheduleWholeWeek()
    {
        ArrayList<ScheduleWeek> listWholeScheduleWeek = new ArrayList<ScheduleWeek>();
        for (int i = 0; i < 7; i++)
        {
            ScheduleWeek objScheduleWeek = new ScheduleWeek();
            ArrayList<ScheduleTime> listScheduleTime = new ArrayList<ScheduleTime>();
            ScheduleTime objScheduleTime = new ScheduleTime();
            objScheduleTime.setStartTime((long) 0);
            objScheduleTime.setEndTime((long) 86400);
            String strText = parserIntToWeek(i) + "    "
                    + toTime(objScheduleTime.getStartTime()) + "--"
                    + toTime(objScheduleTime.getEndTime());
            addOneScheduleTimeItem(strText);
            listScheduleTime.add(objScheduleTime);
            objScheduleWeek.setWeekDay(i);
            objScheduleWeek.setScheduleTimeList(listScheduleTime);
            listWholeScheduleWeek.add(objScheduleWeek);
        }

        return listWholeScheduleWeek;
    }
}
