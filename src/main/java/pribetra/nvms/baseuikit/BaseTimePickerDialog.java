/*
 * Time picker dialog whose title shows the chosen time as HH:MM; the constructor sets it and
 * onTimeChanged rewrites it on every change.
 */
package pribetra.nvms.baseuikit;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TimePicker;

public class BaseTimePickerDialog extends TimePickerDialog 
{
	public BaseTimePickerDialog(Context context, OnTimeSetListener callBack,
            int hourOfDay, int minute, boolean is24Hour)
	{
		super(context, callBack, hourOfDay, minute, is24Hour);
		
		
		setTitle(digitFormat(hourOfDay) + ":" + digitFormat(minute));
	}
	
	@Override
    public void onTimeChanged(TimePicker view, int hour, int minute)
	{
		super.onTimeChanged(view, hour, minute);
		
		setTitle(digitFormat(hour) + ":" + digitFormat(minute));
	}

	 //两位数格式化
	private String digitFormat(int src)
	{
		String temp = "";
		
		if(src >= 10)  
		{
			temp = String.valueOf(src);
		}
		else 
		{
			temp = "0" + String.valueOf(src);
		}
		
		return temp;
	}
}
