package pribetra.nvms.viewkit;

import android.content.Context;
import android.util.AttributeSet;

import pribetra.nvms.baseuikit.PribetraSeekBar;

/**
 * Seek bar of the tablet screens, inflated from XML: the same widget as PribetraSeekBar.
 */
public class PadSeekBar extends PribetraSeekBar
{
	public PadSeekBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
