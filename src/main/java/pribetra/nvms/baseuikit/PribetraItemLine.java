/*
 * Draws a full-width horizontal divider by giving a plain view a fixed pixel height and a
 * background colour.
 */
package pribetra.nvms.baseuikit;

import android.content.Context;
import android.util.AttributeSet;

import miravio.ipac.system.R;

public class PribetraItemLine extends PribetraBaseView {
	
	public PribetraItemLine(Context context) {
		super(context);
		// Default divider: 2 pixels tall in the LineColor resource.
		setLayoutParams(new android.widget.LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT, 2));
		setBackgroundColor(getResources().getColor(R.color.LineColor));
	}

	/**
	 * The attribute constructors set no size or colour themselves.
	 */
	public PribetraItemLine(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PribetraItemLine(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * nColor is a colour resource ID passed to getColor, not an ARGB value; this variant is 1
	 * pixel tall.
	 */
	public PribetraItemLine(Context context, int nColor) {
		super(context);
		setLayoutParams(new android.widget.LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT, 1));
		setBackgroundColor(getResources().getColor(nColor));
	}
}
