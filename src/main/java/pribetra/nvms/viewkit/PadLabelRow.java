package pribetra.nvms.viewkit;

import android.content.Context;

/**
 * Read-only value row on the tablet pages: the same as LabelRow.
 */
public class PadLabelRow extends LabelRow
{
	public PadLabelRow(Context context, String rowid, String rowname)
	{
		super(context, rowid, rowname);
	}
}
