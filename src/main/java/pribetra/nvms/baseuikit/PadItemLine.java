/*
 * Builds a thin horizontal divider: when created in code it fills the parent's width, is one pixel
 * high and is painted with the LineColor resource.
 */
package pribetra.nvms.baseuikit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import miravio.ipac.system.R;

public class PadItemLine extends PribetraBaseView {

	public PadItemLine(Context context)
	{
		super(context);
		
		// Only this constructor sets size and colour; the two XML constructors leave layout params
		// and background unset here.
		this.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
		this.setBackgroundColor(this.getResources().getColor(R.color.LineColor));
	}
	
	public PadItemLine(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public PadItemLine(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
}
