/*
 * An Android screen for editing a weekly schedule: the user picks a day from a dialog and start
 * and end times from 24-hour pickers, and the add button appends that range to the day's entry in
 * a ScheduleTimeParam taken from the launching intent. onCreate builds the bottom toolbar, binds
 * the views, shows 00:00 in both time fields, loads the day labels, attaches listeners, then loads
 * the param and renders each stored range as a text row. The add, clear and long-press delete
 * paths all edit the shared list m_listScheduleWeek. Save puts the param back on the intent with
 * result code 11 and finishes.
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
import android.widget.TextView;
import android.widget.TimePicker;

import miravio.ipac.system.R;

import java.util.ArrayList;
import java.util.Iterator;

import pribetra.nvms.baseuikit.BaseTimePickerDialog;
import pribetra.nvms.baseuikit.PribetraBaseActivity;
import pribetra.nvms.baseuikit.PribetraBaseButton;
import pribetra.nvms.baseuikit.PribetraBaseLinearLayout;
import pribetra.nvms.baseuikit.PribetraBottomToolBarButton;
import pribetra.nvms.baseuikit.PribetraButtonSeparatorLine;
import pribetra.nvms.baseuikit.PribetraItemLine;
import pribetra.nvms.baseuikit.PribetraSpinner;
import pribetra.nvms.deviceconfiguimanager.ObjecttoString_scheduletimeparam;
import pribetra.nvms.deviceconfiguimanager.ScheduleTime;
import pribetra.nvms.deviceconfiguimanager.ScheduleTimeParam;
import pribetra.nvms.deviceconfiguimanager.ScheduleWeek;

public class ScheduleTimeActivity extends PribetraBaseActivity
{
    private PribetraSpinner m_spinWeek;
    private PribetraSpinner m_startTime;
    private PribetraSpinner m_endTime;
    private PribetraBaseButton m_buttonadd;

    private PribetraBaseLinearLayout m_layoutBottomToolBar;
    private PribetraBaseLinearLayout m_layoutScheduleTimeItem;

    private PribetraBottomToolBarButton m_btnSave;
    private PribetraBottomToolBarButton m_btnClear;
    private PribetraButtonSeparatorLine m_btnSeparatorLine;

    private ScheduleTimeParam m_objScheduleTimeParam;

    /**
     * Day entries of the schedule being edited; it is the list the param holds once an add or
     * clear stores it with setScheduleWeekList.
     */
    private ArrayList<ScheduleWeek> m_listScheduleWeek;
    
    /**
     * Longer side of the display in pixels, set by addBottomToolBar and used to size the toolbar
     * and its buttons.
     */
    private int m_nScreenHeight;

    /**
     * Start time chosen in the start picker; together with the end fields below, these numbers,
     * not the spinner text, are turned into seconds when a range is added.
     */
    private int firsthour=0;
    private int firstminute=0;
    private int secondhour=0;
    private int secondminute=0;
    
    /**
     * Day labels indexed by day number, 0 for Sunday to 6 for Saturday, the same numbering
     * parserToInt and parserIntToWeek use.
     */
    private ArrayList<String> m_listWeek = new ArrayList<String>();

    /**
     * Order matters: views must be bound before the time text and day labels are set, and the rows
     * can only be rendered after initScheduleTimeParam has loaded the list.
     */
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scheduletime);
        CustomSetBackground();
        addBottomToolBar();
        findViewsByID();
        setInitTime();      
        setWeekItem();
        setViewsListener();
        initScheduleTimeParam();
        initScheduleTimeItem();
    }

    private void initScheduleTimeParam ()
    {
        // A missing extra falls back to an empty param, and a null list to a new empty one, so
        // later code can use m_listScheduleWeek without null checks.
        m_objScheduleTimeParam = (ScheduleTimeParam) getIntent().getSerializableExtra("ScheduleTimeParam");
        if(m_objScheduleTimeParam == null)
        {
            m_objScheduleTimeParam = new ScheduleTimeParam();
        }
        m_listScheduleWeek = m_objScheduleTimeParam.getScheduleWeekList();
        if(m_listScheduleWeek == null)
        {
            m_listScheduleWeek = new ArrayList<ScheduleWeek>();
        }
    }

    private void initScheduleTimeItem()
    {
        // Builds each row's text as day label, two spaces, start, "--", end, the same format that
        // recordText produces and the delete handler rebuilds to find a row's entry. Null days and
        // null times are skipped.
        Iterator<ScheduleWeek> weekIter = m_listScheduleWeek.iterator();
        while(weekIter.hasNext()){
            ScheduleWeek week = weekIter.next();
            if(week != null){
                Iterator<ScheduleTime> timeIter = week.getScheduleTimeList().iterator();
                while(timeIter.hasNext()){
                    ScheduleTime time = timeIter.next();
                    if(time != null){
                        String strText = parserIntToWeek(week.getWeekDay()) + "  "
                                + toTime(time.getStartTime()) + "--"
                                + toTime(time.getEndTime());
                        addScheduleTimeItem(strText);
                    }
                }
            }
        }
    }

    public void CustomSetBackground()
    {
        // Orientations other than landscape or portrait leave the window background unchanged.
        int orient = getResources().getConfiguration().orientation;
        if(orient == Configuration.ORIENTATION_LANDSCAPE)
        {
            getWindow().setBackgroundDrawableResource(R.drawable.configbackground_img_land);
        }else if(orient == Configuration.ORIENTATION_PORTRAIT){
            getWindow().setBackgroundDrawableResource(R.drawable.configbackground_img_port);
        }
    }
    
    public void onConfigurationChanged(Configuration newConfig){
        super.onConfigurationChanged(newConfig);
        // Picks the background again so it follows the new orientation.
        CustomSetBackground();
    }
    
    private int getScreenHeight() {
        Display d = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        int width = d.getWidth();
        int height = d.getHeight();
        // Takes the longer side so the toolbar height is the same in either orientation, e.g.
        // 1080x1920 gives 1920.
        int nScreenHeight = width <= height ? height : width;

        return nScreenHeight;
    }

    public void addBottomToolBar() {
        PribetraBaseLinearLayout layoutRecordTime = (PribetraBaseLinearLayout) findViewById(R.id.scheduletimelayout);
        if (layoutRecordTime == null) {
            return;
        }

        m_nScreenHeight = getScreenHeight();

        m_layoutBottomToolBar = new PribetraBaseLinearLayout(this);
        // The toolbar is one ninth of the longer screen side, e.g. 1920 / 9 = 213 pixels.
        LinearLayout.LayoutParams layoutBottomToolBarParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, m_nScreenHeight / 9);
        m_layoutBottomToolBar.setLayoutParams(layoutBottomToolBarParams);
        m_layoutBottomToolBar.setOrientation(LinearLayout.HORIZONTAL);
        m_layoutBottomToolBar.setGravity(Gravity.CENTER);
        m_layoutBottomToolBar
                .setBackgroundResource(R.drawable.bottom_toolbar);

        addBottomToolBarButton(m_layoutBottomToolBar);

        layoutRecordTime.addView(m_layoutBottomToolBar);
    }

    public void addBottomToolBarButton(LinearLayout viewParent) {
        addSaveButtonAndSetOnClickListener(viewParent);
        addClearButtonAndSetOnClickListener(viewParent);

        // Buttons are 2 pixels shorter than the toolbar (211 for a 213 bar) and get a 1 pixel top
        // margin. A weight of 1 lets both buttons share the width equally. Both buttons use the
        // same params object.
        LinearLayout.LayoutParams btnLayoutParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, m_nScreenHeight
                        / 9 - 2, 1.0f);
        btnLayoutParam.setMargins(0, 1, 0, 0);
        m_btnSave.setLayoutParams(btnLayoutParam);
        m_btnClear.setLayoutParams(btnLayoutParam);
        
        m_btnSeparatorLine = new PribetraButtonSeparatorLine(this);

        // Child order sets the layout: save on the left, the separator line, then clear.
        viewParent.addView(m_btnSave);
        viewParent.addView(m_btnSeparatorLine);
        viewParent.addView(m_btnClear);
    }

    protected void addSaveButtonAndSetOnClickListener(LinearLayout viewParent) {
        m_btnSave = new PribetraBottomToolBarButton(this, "1",
                R.string.TK_Continue, R.drawable.deviceconfig_ok);
        m_btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjecttoString_scheduletimeparam Record = new ObjecttoString_scheduletimeparam();
                // The param is converted to text and printed to standard output. This does not
                // change what is returned.
                String recordTime = Record.convert(m_objScheduleTimeParam);
                System.out.println(recordTime);
                
                Intent intent = getIntent();
                // The param goes back on the same intent that brought it in, under the same key,
                // so the caller reads the edited schedule from the result.
                intent.putExtra("ScheduleTimeParam", m_objScheduleTimeParam);

                setResult(11, intent);
                finish();
            }
        });
    }
    
    protected void addClearButtonAndSetOnClickListener(LinearLayout viewParent) {
        m_btnClear = new PribetraBottomToolBarButton(this, "2",
                R.string.TK_Clear, R.drawable.deviceconfig_clear);
        m_btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the list, storing it on the param and removing every row keep the data
                // and the display in step.
                m_listScheduleWeek.clear();
                m_objScheduleTimeParam.setScheduleWeekList(m_listScheduleWeek);
                m_layoutScheduleTimeItem.removeAllViews();
            }
        });
    }
    
    public void showDialog() { 
        
        final String[] week = m_spinWeek.getValueList();
        final String strText = m_spinWeek.getText();
 
        // -1 means no item is preselected. The loop keeps the index of the last label equal to the
        // current text.
        int iCurrent = (-1);
        if (week.length > 0 && ((strText.equals("") == false)))
        {
            for (int i = 0; i < week.length; i++)
            {
                if (strText.equals(week[i]))
                {
                    iCurrent = i;
                    continue;
                }
            }
        }
        
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.TK_PleaseChoose)
        .setIcon(R.drawable.dialogicon_message)
        .setSingleChoiceItems(week, iCurrent, new DialogInterface.OnClickListener() {  
             @Override  
             public void onClick(DialogInterface dialog, int which) {  
                 dialog.dismiss();
                 // Choosing an item always closes the dialog, but the text is only set when the
                 // choice differs from the current day.
                 if (strText.equals(week[which]) == false)
                     m_spinWeek.setText(week[which]);
             }  
         });

        
        final AlertDialog alertDlg = builder.create();
        alertDlg.getWindow().setGravity(Gravity.CENTER);
        alertDlg.show();
    }
    
    private void setInitTime(){
        // Both fields start as 00:00, because all four time fields start at zero.
        m_startTime.setText(checkAddZero(firsthour)+":"+checkAddZero(firstminute));
        m_endTime.setText(checkAddZero(secondhour)+":"+checkAddZero(secondminute));
    }

    void findViewsByID() 
    {
        m_spinWeek = (PribetraSpinner) findViewById(R.id.scheduletime_spin_Week);   
        m_startTime = (PribetraSpinner) findViewById(R.id.scheduletime_spin_StartTime);
        m_endTime = (PribetraSpinner) findViewById(R.id.scheduletime_spin_EndTime);
        m_buttonadd = (PribetraBaseButton) findViewById(R.id.scheduletime_btn_Add);
        m_layoutScheduleTimeItem = (PribetraBaseLinearLayout) findViewById(R.id.layout_ScheduleTimeItem);
    }
    
    void setWeekItem()
    {
        m_listWeek.add(getString(R.string.TK_Sun));
        m_listWeek.add(getString(R.string.TK_Mon));
        m_listWeek.add(getString(R.string.TK_Tues));
        m_listWeek.add(getString(R.string.TK_Wed));
        m_listWeek.add(getString(R.string.TK_Thur));
        m_listWeek.add(getString(R.string.TK_Fri));
        m_listWeek.add(getString(R.string.TK_Sat));

        // The spinner's choices come from m_listWeek, so its text can be mapped back to a day
        // number with parserToInt.
        m_spinWeek.setValueList(m_listWeek.toArray(new String[0]));
    }
    
    void setViewsListener() 
    {   
        m_startTime.setPribetraSpinnerTextClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                // The picker opens at the last chosen start time in 24-hour mode. Picking a time
                // updates both the stored hour and minute and the displayed text.
                new BaseTimePickerDialog(ScheduleTimeActivity.this, new TimePickerDialog.OnTimeSetListener()
                {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        firsthour = hourOfDay;
                        firstminute = minute;                           
                        String timeText = checkAddZero(hourOfDay) + ":" + checkAddZero(minute);
                        m_startTime.setText(timeText);
                    }
                }, firsthour, firstminute, true).show();
            }
        });
        
        m_endTime.setPribetraSpinnerTextClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                    // Same as the start picker, but for the end time fields.
                    new BaseTimePickerDialog(ScheduleTimeActivity.this, new TimePickerDialog.OnTimeSetListener()
                    {
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                            secondhour = hourOfDay;
                            secondminute = minute;                           
                            String timeText = checkAddZero(hourOfDay) + ":" + checkAddZero(minute);
                            m_endTime.setText(timeText);

                        }
                 }, secondhour,secondminute,true).show();
            }
        });
        
        m_spinWeek.setPribetraSpinnerTextClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });
        
        m_buttonadd.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {   
                // An empty day text means no day was chosen yet, so only a tip is shown.
                if(m_spinWeek.getText().equals(""))
                {                   
                    new AlertDialog.Builder(ScheduleTimeActivity.this).setTitle(getString(R.string.TK_Tip)).setMessage(getString(R.string.TK_SelectWeekOption))
                    .setPositiveButton(getString(R.string.TK_Continue), new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which){
                            dialog.cancel();
                        }
                    }).show();
                }
                else if(!setTillMidnight() && !compareTime())
                {
                    new AlertDialog.Builder(ScheduleTimeActivity.this).setTitle(getString(R.string.TK_Tip)).setMessage(getString(R.string.TK_BeginTimeEndTime))
                    .setPositiveButton(getString(R.string.TK_Continue), new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).show();
                }
                else{
                    boolean bflag = false;
                    // Checks whether the chosen day already has an entry by comparing each stored
                    // day's label with the spinner text. Day numbers must be 0 to 6 here, or
                    // m_listWeek.get throws.
                    for(int i = 0; i < m_listScheduleWeek.size(); i++){
                        ScheduleWeek week = m_listScheduleWeek.get(i);
                        if((m_listWeek.get(week.getWeekDay())).equals(m_spinWeek.getText()))
                        {
                            bflag = true;
                            break;
                        }
                    }
                    if(bflag == false){
                        ArrayList<ScheduleTime> list = new ArrayList<ScheduleTime>();
                        
                        ScheduleTime time = new ScheduleTime();
                        ScheduleWeek week =new ScheduleWeek();
                        
                        // an end time of 00:00 stands for the end of the day
                        if(secondhour == secondminute && secondminute == 0)
                            time.setEndTime(86400L);
                        else
                            time.setEndTime((secondhour*3600+secondminute*60));
                        // Times are stored as seconds since midnight, e.g. 09:30 becomes 9*3600 +
                        // 30*60 = 34200.
                        time.setStartTime(firsthour*3600+firstminute*60);

                        list.add(time);
                        
                        week.setWeekDay(parserToInt(m_spinWeek.getText()));
                        week.setScheduleTimeList(list);
                        
                        m_listScheduleWeek.add(week);
                        m_objScheduleTimeParam.setScheduleWeekList(m_listScheduleWeek);
                        addScheduleTimeItem(recordText());
                    }
                    else
                    {
                        // The day already exists, so its entry is looked up by day number. The new
                        // range is added only if no stored range has the same start and end. The
                        // handler returns after the first matching day.
                        for(int i = 0; i < m_listScheduleWeek.size(); i++){
                            boolean bTemp = false;
                            ScheduleWeek week = m_listScheduleWeek.get(i);
                            if(week.getWeekDay() == parserToInt(m_spinWeek.getText())){
                                ScheduleTime time = new ScheduleTime();
                                // As for a new day, an end of 00:00 is stored as 86400, the end of
                                // the day.
                                if(secondhour == secondminute && secondminute == 0)
                                    time.setEndTime(86400L);
                                else
                                    time.setEndTime((secondhour*3600+secondminute*60));
                                time.setStartTime(firsthour*3600+firstminute*60);
                                
                                ArrayList<ScheduleTime> timeList = week.getScheduleTimeList();
                                for(int j=0; j<timeList.size(); j++)
                                {
                                    ScheduleTime schTime = timeList.get(j);
                                    if(schTime.getStartTime() == time.getStartTime()
                                        &&  schTime.getEndTime() == time.getEndTime())
                                    {
                                        bTemp = true;
                                        break;
                                    }
                                }
                                
                                if(!bTemp)
                                {
                                    week.getScheduleTimeList().add(time);
                                    m_objScheduleTimeParam.setScheduleWeekList(m_listScheduleWeek);
                                    // The row text comes from the spinner fields, so it must match
                                    // the format the delete handler rebuilds from stored seconds.
                                    addScheduleTimeItem(recordText());
                                }
                                
                               return;
                            }
                        }
                    }
                }
            }
        });
    }

    private void addScheduleTimeItem(final String strText)
    {
        // Each row is a text view followed by a separator line. Delete removes both.
        final PribetraItemLine itemLine = new PribetraItemLine(this);

        final TextView m_tvText = new TextView(this);
        LinearLayout.LayoutParams llpItem = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);      
        m_tvText.setLayoutParams(llpItem);
        m_tvText.setSingleLine(true);
        m_tvText.setEllipsize(TextUtils.TruncateAt.END);
        m_tvText.setTextAppearance(this, android.R.style.TextAppearance_Medium_Inverse);
        m_tvText.setTextColor(Color.BLACK);
        m_tvText.setGravity(Gravity.CENTER_VERTICAL);
        m_tvText.setClickable(true);

        m_tvText.setText(strText);
        m_tvText.setBackgroundResource(R.drawable.deviceconfigitembackground);

        m_tvText.setOnLongClickListener(new OnLongClickListener() {
            
            @Override
            public boolean onLongClick(View v) {
                    
                new AlertDialog.Builder(ScheduleTimeActivity.this).setTitle(getString(R.string.TK_Tip)).setMessage(getString(R.string.TK_ConfirmDelete))
                    .setPositiveButton(getString(R.string.TK_Continue), new AlertDialog.OnClickListener(){

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Finds entries by rebuilding each stored range's text and comparing
                            // it with the row's text. A matching time is removed, and a day whose
                            // time list ends up empty is dropped from the schedule.
                            for(int i = 0; i < m_listScheduleWeek.size(); i++) 
                            {
                                ScheduleWeek week = m_listScheduleWeek.get(i);
                                int j = week.getWeekDay();
                                ArrayList<ScheduleTime> timeList = week.getScheduleTimeList();
                                for(int k = 0 ; k< timeList.size(); k++)
                                {
                                    ScheduleTime scheduletime = timeList.get(k);
                                    if(((m_listWeek.get(j)).toString() + "  " + toTime(scheduletime.getStartTime())
                                        + "--" + toTime(scheduletime.getEndTime())).equals(m_tvText.getText()))
                                    {
                                        timeList.remove(k);
                                    }
                                }
                                
                                if(timeList.size() == 0){
                                    m_listScheduleWeek.remove(i);
                                }
                            }
                            // The row is removed from the display after the data loop, whether or
                            // not a matching entry was found.
                            m_layoutScheduleTimeItem.removeView(m_tvText);
                            m_layoutScheduleTimeItem.removeView(itemLine);
                        }
                        
                    }).setNegativeButton(R.string.TK_Cancel, new AlertDialog.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                return false;
            }
        });
        m_layoutScheduleTimeItem.addView(m_tvText);
        m_layoutScheduleTimeItem.addView(itemLine);
    }
    
    /**
     * Pads to two digits, e.g. 5 gives "05" and 12 gives "12".
     */
    public String checkAddZero(long num) {  
        return num < 10 ? "0" + num : String.valueOf(num);  
    }
    
    /**
     * True when the chosen end time is 00:00, which the add path treats as the end of the day.
     */
    private boolean setTillMidnight(){
        if(secondhour == 0 && secondminute == 0)
            return true;
        else
            return false;
    }
    
    /**
     * True only when the end is strictly later than the start: an earlier end hour, or the same
     * hour with an end minute at or below the start minute, gives false. For example, 08:30 to
     * 09:00 gives true.
     */
    public boolean compareTime(){
        boolean isGreat = false;

        if(firsthour <= secondhour){
            if((firsthour == secondhour) && (firstminute >= secondminute))
                isGreat = false;
            else
                isGreat = true;
        }else{
           isGreat = false;
        }
        return isGreat;
    }

    public String recordText(){     
        String week = m_spinWeek.getText();
        String starttime =m_startTime.getText();
        String endtime = m_endTime.getText();
        // An end of 00:00 is shown as 24:00, matching toTime(86400) for ranges loaded from the
        // param, so the row text and the delete lookup agree.
        if(endtime.equals("00:00")){
            endtime = "24:00";
        }
        
        String text = week+"  "+starttime+"--"+endtime;
        
        return text;
    }
    
    public String toTime(long second){
        // Splits seconds since midnight into hours and minutes, dropping leftover seconds, e.g.
        // 34200 gives "09:30" and 86400 gives "24:00".
        long hour = second / 3600;
        long minute = (second % 3600) / 60;
        
        StringBuilder TextStringbuilder = new StringBuilder();
        TextStringbuilder.append(checkAddZero(hour)).append(":").append(checkAddZero(minute));
        return TextStringbuilder.toString();
    }
    
    public int parserToInt(String strWeek){
        // Text that matches no day label gives 0, the Sunday value.
        int i = 0;
        if(strWeek.equals(getString(R.string.TK_Sun)))
            i = 0;
        else if(strWeek.equals(getString(R.string.TK_Mon)))
            i = 1;
        else if(strWeek.equals(getString(R.string.TK_Tues)))
            i = 2;
        else if(strWeek.equals(getString(R.string.TK_Wed)))
            i = 3;
        else if(strWeek.equals(getString(R.string.TK_Thur)))
            i = 4;
        else if(strWeek.equals(getString(R.string.TK_Fri)))
            i = 5;
        else if(strWeek.equals(getString(R.string.TK_Sat)))
            i = 6;
        return i;   
    }
    
    public String parserIntToWeek(int nDay){
        switch(nDay){
        case 0:
            return getString(R.string.TK_Sun);
        case 1:
            return getString(R.string.TK_Mon);
        case 2:
            return getString(R.string.TK_Tues);
        case 3:
            return getString(R.string.TK_Wed);
        case 4:
            return getString(R.string.TK_Thur);
        case 5:
            return getString(R.string.TK_Fri);
        case 6:
            return getString(R.string.TK_Sat);
        }
        // Day numbers outside 0 to 6 are shown as Sunday.
        return getString(R.string.TK_Sun);
    }
}
