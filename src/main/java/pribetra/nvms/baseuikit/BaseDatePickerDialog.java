/*
 * Date picker dialog whose title follows the selected date and is rebuilt on every change. The
 * constructor and onDateChanged both turn the zero-based month into 1–12 before calling
 * setDatePickerDialogTitle. That method reads ClientSystemLanguage from the default
 * SharedPreferences to choose a numeric year-month-day title or a "Month d, year" title built from
 * string resources.
 */
package pribetra.nvms.baseuikit;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.DatePicker;

import miravio.ipac.system.R;

public class BaseDatePickerDialog extends DatePickerDialog 
{
	public BaseDatePickerDialog(Context context, OnDateSetListener callBack,
            int year, int monthOfYear, int dayOfMonth)
	{
		super(context, callBack, year, monthOfYear, dayOfMonth);
		
		// DatePicker months run 0–11, so monthOfYear 0 becomes 1 here; digitFormat and
		// changeToEnglishMonth expect 1–12.
		setDatePickerDialogTitle(year, monthOfYear + 1, dayOfMonth);
	}
	
	@Override
    public void onDateChanged(DatePicker view, int year, int month, int day) 
	{
		super.onDateChanged(view, year, month, day);
		
		setDatePickerDialogTitle(year, month + 1, day);
	}
	
	private void setDatePickerDialogTitle(int year, int month, int day)
	{
		// The preference is read again on every call, so a language change shows up at the next
		// date change. A missing key gives the default and takes the second branch.
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.getContext());
		
		if(sharedPreferences.getString("ClientSystemLanguage", "").equals("中文"))
		{
			// Month and day are zero-padded and the year is used as is, e.g. month 3 and day 5
			// become 03 and 05, each followed by its unit character.
			setTitle(year + "年" + digitFormat(month) + "月" + digitFormat(day) + "日");
		}
		else
		{
			// The day is not padded in this form: month 3, day 5 gives the March resource, then "
			// 5, " and the year.
			setTitle(changeToEnglishMonth(month) + " " + day + ", " + year);
		}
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
	
	
	// （月份int转换成英文字符串）
	 private String changeToEnglishMonth(int month) 
	 {
		 String strMonth = "";
		 
		 switch(month)
		 {
		 	case 1:
			{
				strMonth = getContext().getString(R.string.TK_January);
				
				break;
			}
		 	case 2:
			{
				strMonth = getContext().getString(R.string.TK_February);
				
				break;
			}
		 	case 3:
			{
				strMonth = getContext().getString(R.string.TK_March);
				
				break;
			}
		 	case 4:
			{
				strMonth = getContext().getString(R.string.TK_April);
				
				break;
			}
		 	case 5:
			{
				strMonth = getContext().getString(R.string.TK_May);
				
				break;
			}
		 	case 6:
			{
				strMonth = getContext().getString(R.string.TK_June);
				
				break;
			}
		 	case 7:
			{
				strMonth = getContext().getString(R.string.TK_July);
				
				break;
			}
		 	case 8:
			{
				strMonth = getContext().getString(R.string.TK_August);
				
				break;
			}
		 	case 9:
			{
				strMonth = getContext().getString(R.string.TK_September);
				
				break;
			}
		 	case 10:
			{
				strMonth = getContext().getString(R.string.TK_October);
				
				break;
			}
		 	case 11:
			{
				strMonth = getContext().getString(R.string.TK_November);
				
				break;
			}
		 	case 12:
			{
				strMonth = getContext().getString(R.string.TK_December);
				
				break;
			}
		 }
		 
		 return strMonth;
	 }
}
