/*
 * ImageButton subclass that only forwards the three standard view constructors, adding no
 * behaviour, for creation from code or XML.
 */
package pribetra.nvms.baseuikit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class PribetraBaseImageButton extends ImageButton
{
	public PribetraBaseImageButton(Context context) 
	{
		super(context);
	}
	
	public PribetraBaseImageButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public PribetraBaseImageButton(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
}
