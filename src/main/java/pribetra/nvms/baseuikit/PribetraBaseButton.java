/*
 * Button subclass that only forwards the three standard view constructors, adding no behaviour of
 * its own, for use from code or XML.
 */
package pribetra.nvms.baseuikit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class PribetraBaseButton extends Button
{
	public PribetraBaseButton(Context context) 
	{
		super(context);
	}
	
	public PribetraBaseButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public PribetraBaseButton(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
	}
}
