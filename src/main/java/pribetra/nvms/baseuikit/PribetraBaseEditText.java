/*
 * EditText that forces single-line input in each of its three constructors, whether created in
 * code or inflated from XML with attributes or a style.
 */
package pribetra.nvms.baseuikit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class PribetraBaseEditText extends EditText
{
	public PribetraBaseEditText(Context context)
	{
		super(context);

		setSingleLine(true);
	}
	
	public PribetraBaseEditText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setSingleLine(true);
	}
	
	public PribetraBaseEditText(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		
		setSingleLine(true);
	}
}
