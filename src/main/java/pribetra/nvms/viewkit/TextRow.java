/*
 * A BaseRow that shows a grey title above a single-line, borderless EditText whose text is the
 * row's value. PribetraUI shapes it after construction with setEditable, setInputType and
 * setLength to make read-only, password and five-digit numeric rows. Only the (Context, id, key)
 * constructor builds the views; the other constructors leave m_edText null.
 */
package pribetra.nvms.viewkit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import pribetra.nvms.mpldcp.MPLDCPDeviceConfig;

public class TextRow extends BaseRow {

	private EditText m_edText = null;

	public TextRow(Context context) {
		super(context);
		if (isInEditMode()) {
			return;
		}
	}

	public TextRow(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		if (isInEditMode()) {
			return;
		}
	}

	public TextRow(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (isInEditMode()) {
			return;
		}
	}

	public TextRow(Context context, String id, String key) {
		super(context);
		if (isInEditMode()) {
			return;
		}

		// The row container itself takes no focus, so focus can go to the EditText.
		setFocusable(false);
		setFocusableInTouchMode(false);
		setGravity(Gravity.CENTER);

		// Fixed 108 px row height.
		setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 108));

		m_edText = new EditText(context);
		// Id 2 is the anchor for the title's ABOVE rule.
		m_edText.setId(2);
		m_edText.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		m_edText.setSingleLine(true);
		m_edText.setBackgroundColor(Color.TRANSPARENT);
		// The EditText does not save or restore its own text with view state, so what it shows
		// comes from setViewText.
		m_edText.setSaveEnabled(false);
		m_edText.setEllipsize(TextUtils.TruncateAt.END);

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
		addView(m_edText);

		setID(id);
		setName(key);
	}

	public void setLength(int length) {
		// A length of -1 means no limit. Any other value replaces all existing input filters with
		// a single length filter; for example, 5 caps input at five characters.
		if (length != -1) {
			InputFilter[] lengthFilter = { new InputFilter.LengthFilter(length) };
			m_edText.setFilters(lengthFilter);
		}
	}

	public void setDrawableRight(Drawable dr) {
		m_edText.setCompoundDrawablesWithIntrinsicBounds(null, null, dr, null);
	}

	public void setEditable(boolean editable) {
		m_edText.setClickable(editable);
		m_edText.setFocusable(editable);
		m_edText.setFocusableInTouchMode(editable);
		// With false, the field cannot be clicked or focused and hides its cursor, so it only
		// displays text.
		m_edText.setCursorVisible(editable);
	}

	public void setInputType(int type) {
		m_edText.setInputType(type);
	}

	public void setHint(String hint) {
		m_edText.setHint(hint);
	}

	public void setHint(int strID) {
		m_edText.setHint(getContext().getString(strID));
	}

	@Override
	public void setViewText() {
		// Shows the value name rather than the raw value.
		m_edText.setText(m_objRowValue.getValueName());
	}

	/**
	 * Uses the first entry of the section's value list as a length. For example, "32" gives 32,
	 * while an empty list, a null first entry or an empty string gives -1. Non-numeric text throws
	 * NumberFormatException from Integer.parseInt.
	 */
	public int getTextLength(MPLDCPDeviceConfig mplDCPDeviceConfig, String section) {
		int iResult = -1;
		ArrayList<String> list = mplDCPDeviceConfig.getValueList(section);
		if (list.size() > 0) {
			String sValue = list.get(0);
			if (sValue == null) {
				return -1;
			}
			else if (sValue.equals("")) {
				return -1;
			}
			else {
				iResult = Integer.parseInt(sValue);
			}
		}
		return iResult;
	}

	@Override
	public String getValue() {
		// The typed text is stored as both the value and the value name before being returned.
		String value = m_edText.getText().toString();
		m_objRowValue.setValue(value);
		m_objRowValue.setValueName(value);
		return value;
	}
}
