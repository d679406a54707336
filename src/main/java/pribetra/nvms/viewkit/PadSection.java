package pribetra.nvms.viewkit;

import android.content.Context;

/**
 * Section of the tablet configuration pages: the same as Section.
 */
public class PadSection extends Section
{
	public PadSection(Context context)
	{
		super(context);
	}
}
