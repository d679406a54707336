/*
 * Subclasses ToggleButton with no changes. It forwards the code, XML and XML-with-default-style
 * constructors to the framework, so it can replace a plain toggle button.
 */
package pribetra.nvms.baseuikit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

public class PribetraBaseToggleButton extends  ToggleButton{

	public PribetraBaseToggleButton(Context context) {
		super(context);		
	}

	public PribetraBaseToggleButton(Context context,AttributeSet attrs)
	{
		super(context,attrs);
	    
	}
	public PribetraBaseToggleButton(Context context,AttributeSet attrs,int defStyle) {
		super(context,attrs,defStyle);
		
	}

}
