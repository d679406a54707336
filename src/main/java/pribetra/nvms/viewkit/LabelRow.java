/*
 * Read-only settings row: a grey title line above a single-line EditText that shows the row
 * value's display name. Only the (context, rowid, rowname) constructor builds the views.
 * BaseRow.setValueName calls setViewText, which copies the value name into the field.
 */
package pribetra.nvms.viewkit;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class LabelRow extends BaseRow
{
	private EditText m_edText;

	public LabelRow(Context context) {
		super(context);

		if (isInEditMode())
			return;

	}

	public LabelRow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		if (isInEditMode())
			return;
	}

	public LabelRow(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		if (isInEditMode())
			return;

	}

	public LabelRow(Context context, String rowid, String rowname) {
		super(context);
		
		if (isInEditMode())
			return;

		// The row itself takes no focus, so keys cannot select it.
		setFocusable(false);
		setFocusableInTouchMode(false);
		setGravity(Gravity.CENTER);

		RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 108);
		// Fixed 108 px height for title plus value.
		setLayoutParams(rlParams);

		m_edText = new EditText(context);
		// Id 2 is what the title's ABOVE rule points at.
		m_edText.setId(2);
		m_edText.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		m_edText.setSingleLine(true);
		m_edText.setBackgroundColor(Color.TRANSPARENT);
		// Saves no state, so the shown text always comes from setViewText and never from a
		// restore.
		m_edText.setSaveEnabled(false);
		// Focus, clicks, long clicks and cursor are all off, so the field only displays text and
		// cannot be edited.
		m_edText.setFocusable(false);
		m_edText.setFocusableInTouchMode(false);
		m_edText.setClickable(false);
		m_edText.setLongClickable(false);
		m_edText.setCursorVisible(false);
		m_edText.setEllipsize(TextUtils.TruncateAt.END);

		m_tvTitle = new TextView(context);
		rlParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		rlParams.setMargins(10, 10, 10, 0);
		rlParams.addRule(RelativeLayout.ABOVE, 2);
		m_tvTitle.setLayoutParams(rlParams);
		m_tvTitle.setSingleLine(true);
		m_tvTitle.setTextSize(14.5f);
		m_tvTitle.setTextColor(Color.rgb(0x69, 0x69, 0x69));
		m_tvTitle.setEllipsize(TextUtils.TruncateAt.END);

		addView(m_tvTitle);
		addView(m_edText);

		setID(rowid);
		// BaseRow.setName writes to m_tvTitle, which is why the title view is created above first.
		setName(rowname);
	}

	public void setViewText()
	{
		m_edText.setText(m_objRowValue.getValueName());
	}
}
