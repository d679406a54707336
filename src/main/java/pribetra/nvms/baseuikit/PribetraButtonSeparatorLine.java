/*
 * A thin vertical divider for toolbars. The context constructor fixes its size and background,
 * while the XML constructors leave both to the layout.
 */
package pribetra.nvms.baseuikit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import miravio.ipac.system.R;


public class PribetraButtonSeparatorLine extends PribetraBaseView {

	public PribetraButtonSeparatorLine(Context context) {
		super(context);
		
		// Width 5 and height 45, both in pixels, given as LinearLayout parameters.
		this.setLayoutParams(new LinearLayout.LayoutParams(5,45));
		
		this.setBackgroundResource(R.drawable.bottomtoolbarline_bg);
	}

	public PribetraButtonSeparatorLine(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	public PribetraButtonSeparatorLine(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		
	}

}
