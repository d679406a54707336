package pribetra.nvms.viewkit;

import android.content.Context;

import java.util.ArrayList;

import pribetra.nvms.mpldcp.ConfigItem;

/**
 * SelectRow of the tablet configuration pages, which switch or refresh a PadDeviceConfigItemView.
 */
public class PadSelectRow extends SelectRow
{
	public PadSelectRow(Context context, String rowid, String rowname)
	{
		super(context, rowid, rowname);
	}

	public void clickActionWork(String strRowID, final boolean bFlag, final PadDeviceConfigItemView view)
	{
		final ConfigItem item = new ConfigItem();
		item.setId("changeId");
		item.setValue(strRowID);
		showDialog(new Runnable()
		{
			public void run()
			{
				if (bFlag)
				{
					view.switchViewValue(item);
				}
				else
				{
					view.refreshView();
				}
			}
		});
	}

	// raw, because PadPrivacyMaskingView.java:406 takes this list as ArrayList<String> (only its size is read)
	@SuppressWarnings("rawtypes")
	@Override
	public ArrayList getRowValueList()
	{
		return super.getRowValueList();
	}
}
