/*
 * CheckBox subclass that only forwards the three standard view constructors to CheckBox, adding no
 * behaviour, so it works from code or XML.
 */
package pribetra.nvms.baseuikit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class PribetraBaseCheckBox extends CheckBox
{
	public PribetraBaseCheckBox(Context context) 
	{
		super(context);
	}
	
	public PribetraBaseCheckBox(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public PribetraBaseCheckBox(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
	}
}
