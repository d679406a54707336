/*
 * CheckBoxPreference subclass that only forwards the three standard constructors, adding no
 * behaviour, so it can be declared in preference XML or built in code.
 */
package pribetra.nvms.baseuikit;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;

public class PribetraBaseCheckBoxPreference extends CheckBoxPreference
{

	public PribetraBaseCheckBoxPreference(Context context)
	{
		super(context);
	}
	
	public PribetraBaseCheckBoxPreference(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public PribetraBaseCheckBoxPreference(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
}
