/*
 * Subclasses TextView with no added behaviour. Each of its three constructors forwards to the
 * framework, and the category title extends it.
 */
package pribetra.nvms.baseuikit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class PribetraBaseTextView extends TextView{

	public PribetraBaseTextView(Context context) {
		super(context);		
	}

	public PribetraBaseTextView(Context context,AttributeSet attrs)
	{
		super(context,attrs);
	    
	}
	public PribetraBaseTextView(Context context,AttributeSet attrs,int defStyle) {
		super(context,attrs,defStyle);
		
	}

}
