/*
 * ImageView subclass that only forwards the three standard view constructors, adding no behaviour,
 * for creation from code or XML.
 */
package pribetra.nvms.baseuikit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PribetraBaseImageView extends ImageView
{
	public PribetraBaseImageView(Context context) 
	{
		super(context);
	}
	
	public PribetraBaseImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public PribetraBaseImageView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
}
