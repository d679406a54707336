package pribetra.nvms.viewkit;

import android.content.Context;
import android.util.AttributeSet;

import pribetra.nvms.baseuikit.PribetraImageButton;

/**
 * Text with an icon on the right, inflated from XML by PadSpinner: the same as PribetraImageButton.
 */
public class PadImageButton extends PribetraImageButton
{
	public PadImageButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
