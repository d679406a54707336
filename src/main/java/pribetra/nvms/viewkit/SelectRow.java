/*
 * Shows a configuration value as a grey title above a button that carries the value's name, with
 * the value chosen from a list in a dialog. The caller sets the RowValue list, and setViewText
 * copies the current value's name onto the button. clickActionWork and the tablet subclass both go
 * through showDialog. showDialog writes the new value and name into the row, then runs a callback
 * only when the choice differs from the current value.
 */
package pribetra.nvms.viewkit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import miravio.ipac.system.R;

import java.util.ArrayList;

import pribetra.nvms.baseuikit.PribetraSpinnerImageButton;
import pribetra.nvms.deviceconfig.DeviceConfigItemActivity;
import pribetra.nvms.mpldcp.ConfigItem;

/**
 * Row of the configuration page whose value is picked from a list (a single-choice dialog).
 */
public class SelectRow extends BaseRow
{
	private PribetraSpinnerImageButton m_imbText;
	// the values offered by the dialog
	private ArrayList<RowValue> m_listRowValue = new ArrayList<RowValue>();

	public SelectRow(Context context, String rowid, String rowname)
	{
		super(context);

		// In the layout editor nothing is built, so the button and title fields stay null.
		if (isInEditMode())
		{
			return;
		}

		setFocusable(false);
		setFocusableInTouchMode(false);
		setGravity(Gravity.CENTER);
		// The 108-pixel height holds the title and the button stacked.
		setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 108));

		m_imbText = new PribetraSpinnerImageButton(context);
		// The title's ABOVE rule below refers to this id 2, which puts the button at the bottom
		// and the title over it.
		m_imbText.setId(2);

		m_tvTitle = new TextView(context);
		RelativeLayout.LayoutParams tvParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		tvParams.setMargins(10, 10, 10, 0);
		tvParams.addRule(RelativeLayout.ABOVE, 2);
		m_tvTitle.setLayoutParams(tvParams);
		m_tvTitle.setSingleLine(true);
		m_tvTitle.setTextSize(14.5f);
		m_tvTitle.setTextColor(Color.rgb(105, 105, 105));
		m_tvTitle.setEllipsize(TextUtils.TruncateAt.END);

		addView(m_tvTitle);
		addView(m_imbText);

		setID(rowid);
		setName(rowname);
	}

	public void setSelectRowClickListener(View.OnClickListener listener)
	{
		setOnClickListener(listener);
	}

	public void setSelectRowClickable(boolean bClickable)
	{
		setClickable(bClickable);
	}

	public void setDrawableRightVisibility(int nVisibility)
	{
		m_imbText.setDrawableRightVisibility(nVisibility);
	}

	public ArrayList<RowValue> getRowValueList()
	{
		return m_listRowValue;
	}

	public void setRowValueList(ArrayList<RowValue> listRowValue)
	{
		// The list is kept by reference, not copied, so later changes the caller makes to it show
		// up in the next dialog.
		m_listRowValue = listRowValue;
	}

	@Override
	public void setViewText()
	{
		// m_objRowValue comes from BaseRow, and only its display name is shown here.
		m_imbText.setText(m_objRowValue.getValueName());
	}

	/**
	 * Shows the choice dialog; when another value is chosen, the page is switched
	 * (bFlag true) or refreshed.
	 * @param strRowID value of the "changeId" ConfigItem sent with the switch
	 */
	public void clickActionWork(String strRowID, final boolean bFlag, final DeviceConfigItemActivity activity)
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
					activity.switchViewValue(item);
				}
				else
				{
					activity.refreshView();
				}
			}
		});
	}

	/**
	 * Single-choice dialog over the row values; stores the chosen value and runs
	 * onChanged when it differs from the current one.
	 */
	protected void showDialog(final Runnable onChanged)
	{
		String[] arrValueName = new String[m_listRowValue.size()];
		// -1 leaves no entry checked when the current value is not in the list. For example,
		// current value "3" with list values "1" and "2" opens with nothing checked.
		int nItem = -1;
		for (int i = 0; i < m_listRowValue.size(); i++)
		{
			arrValueName[i] = m_listRowValue.get(i).getValueName();
			// Entries are matched by value string, not by name. With duplicate values, the last
			// match becomes the checked entry.
			if (m_listRowValue.get(i).getValue().equals(getValue()))
			{
				nItem = i;
			}
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle(R.string.TK_PleaseChoose)
		.setIcon(R.drawable.dialogicon_message)
		.setSingleChoiceItems(arrValueName, nItem, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
				RowValue objRowValue = m_listRowValue.get(which);
				// Picking the entry that is already current only closes the dialog. onChanged runs
				// only for a different value, so the page is neither switched nor refreshed in
				// that case.
				if (!objRowValue.getValue().equals(getValue()))
				{
					// Value and name are both stored before onChanged runs, so the callback sees
					// the new choice.
					setValue(objRowValue.getValue());
					setValueName(objRowValue.getValueName());
					onChanged.run();
				}
			}
		});
		AlertDialog dialog = builder.create();
		// Centres the dialog window on the screen rather than using the window's default
		// placement.
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.show();
	}
}
