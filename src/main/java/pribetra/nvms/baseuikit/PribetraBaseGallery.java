/*
 * Gallery whose fling steps one item instead of scrolling with momentum: the swipe direction is
 * turned into a left or right D-pad key press.
 */
package pribetra.nvms.baseuikit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class PribetraBaseGallery extends Gallery
{
	public PribetraBaseGallery(Context context)
	{
		super(context);
	}
	
	public PribetraBaseGallery(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public PribetraBaseGallery(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2)
	{
		// A finger moving right (end x greater than start x) scrolls toward the item on the left.
		return e2.getX() > e1.getX();
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		// onKeyDown is given a null KeyEvent; returning true reports the fling as handled.
		onKeyDown(isScrollingLeft(e1, e2) ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
		return true;
	}
}
