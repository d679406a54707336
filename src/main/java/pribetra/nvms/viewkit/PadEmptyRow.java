package pribetra.nvms.viewkit;

import android.content.Context;

/**
 * Clickable title row with an arrow on the tablet pages: the same as EmptyRow.
 */
public class PadEmptyRow extends EmptyRow
{
	public PadEmptyRow(Context context, String rowid, String rowname)
	{
		super(context, rowid, rowname);
	}
}
