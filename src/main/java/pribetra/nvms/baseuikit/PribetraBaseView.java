/*
 * Subclasses View with no extra behaviour. Its constructors forward to the framework, and the
 * toolbar separator line uses it as its base.
 */
package pribetra.nvms.baseuikit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PribetraBaseView  extends View {

	public PribetraBaseView(Context context) {
		super(context);		
	}

	public PribetraBaseView(Context context,AttributeSet attrs)
	{
		super(context,attrs);
	    
	}
	public PribetraBaseView(Context context,AttributeSet attrs,int defStyle) {
		super(context,attrs,defStyle);
		
	}

}
