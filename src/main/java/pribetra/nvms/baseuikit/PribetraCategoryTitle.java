/*
 * A text view for category headings. The text constructor makes a full-width, fixed-height,
 * single-line, vertically centred title in the item title colour. The other constructors apply
 * none of this.
 */
package pribetra.nvms.baseuikit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import miravio.ipac.system.R;


public class PribetraCategoryTitle extends PribetraBaseTextView
{
	public PribetraCategoryTitle(Context context)
	{
		super(context);
	}

	public PribetraCategoryTitle(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public PribetraCategoryTitle(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public PribetraCategoryTitle(Context context, String strText)
	{
		super(context);

		// The height is 80 pixels, and the 8-pixel left margin indents the title from the parent's
		// edge.
		LinearLayout.LayoutParams linear = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, 80);
		linear.setMargins(8, 0, 0, 0);
		this.setLayoutParams(linear);
		this.setSingleLine();
		this.setGravity(Gravity.CENTER_VERTICAL);
		this.setTextColor(context.getResources().getColor(R.color.ItemTitleColor));
		this.setText(strText);
	}
}
