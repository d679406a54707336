/*
 * Subclasses the Android TableLayout with no changes, keeping the constructors used by code and by
 * XML inflation.
 */
package pribetra.nvms.baseuikit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TableLayout;

public class PribetraBaseTableLayout extends TableLayout{

	public PribetraBaseTableLayout(Context context) {
		super(context);	
		
	}
	
	public PribetraBaseTableLayout(Context context,AttributeSet attrs)
	{
		super(context,attrs);
	    
	}


}
