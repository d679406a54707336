/*
 * A BaseRow that shows a one-line title on the left and a switch button on the right; its value is
 * the switch state as "true" or "false". Only the (Context, AttributeSet) constructor and the
 * (Context, id, key) constructor create child views. They differ in where the title comes from and
 * how it is styled. setViewText pushes the stored row value into the switch, and getValue reads
 * the switch back into that stored value.
 */
package pribetra.nvms.viewkit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import miravio.ipac.system.R;

import pribetra.nvms.baseuikit.PribetraBaseSwitchButton;

public class SwitchRow extends BaseRow {

	/**
	 * Set only by the two constructors that build child views; the other constructors leave it
	 * null.
	 */
	private PribetraBaseSwitchButton m_swbSwitchButton = null;

	public SwitchRow(Context context) {
		super(context);

		// In the layout editor preview, construction stops here without further setup.
		if (isInEditMode()) {
			return;
		}
	}

	public SwitchRow(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		if (isInEditMode()) {
			return;
		}
	}

	public SwitchRow(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (isInEditMode()) {
			return;
		}
		setGravity(Gravity.CENTER_VERTICAL);
		// Fixed 80 px row height.
		setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 80));

		m_swbSwitchButton = new PribetraBaseSwitchButton(context);
		// Id 3 is what the title's LEFT_OF rule refers to, so a long title ends before the switch
		// and is ellipsized instead of overlapping it.
		m_swbSwitchButton.setId(3);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.setMargins(0, 0, 10, 0);
		m_swbSwitchButton.setLayoutParams(params);

		m_tvTitle = new TextView(context);
		RelativeLayout.LayoutParams tvParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		tvParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		tvParams.addRule(RelativeLayout.CENTER_VERTICAL);
		tvParams.addRule(RelativeLayout.LEFT_OF, 3);
		m_tvTitle.setLayoutParams(tvParams);
		m_tvTitle.setPadding(10, 0, 0, 0);
		m_tvTitle.setSingleLine(true);
		m_tvTitle.setTextSize(17);
		m_tvTitle.setTextColor(Color.BLACK);
		m_tvTitle.setGravity(Gravity.CENTER_VERTICAL);
		m_tvTitle.setEllipsize(TextUtils.TruncateAt.END);

		addView(m_tvTitle);
		addView(m_swbSwitchButton);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PribetraDeclareStyleable);
		// The title comes from index 5 of the declared styleable array; the TypedArray is recycled
		// once the string is read.
		String title = a.getString(5);
		setName(title);
		a.recycle();
	}

	public SwitchRow(Context context, String id, String key) {
		super(context);

		if (isInEditMode()) {
			return;
		}
		setGravity(Gravity.CENTER_VERTICAL);
		// Built the same way as the XML constructor, except the title is smaller (14.5 instead of
		// 17) and grey instead of black.
		setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 80));

		m_swbSwitchButton = new PribetraBaseSwitchButton(context);
		m_swbSwitchButton.setId(3);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.setMargins(0, 0, 10, 0);
		m_swbSwitchButton.setLayoutParams(params);

		m_tvTitle = new TextView(context);
		RelativeLayout.LayoutParams tvParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		tvParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		tvParams.addRule(RelativeLayout.CENTER_VERTICAL);
		tvParams.addRule(RelativeLayout.LEFT_OF, 3);
		m_tvTitle.setLayoutParams(tvParams);
		m_tvTitle.setPadding(10, 0, 0, 0);
		m_tvTitle.setSingleLine(true);
		m_tvTitle.setTextSize(14.5f);
		m_tvTitle.setTextColor(Color.rgb(105, 105, 105));
		m_tvTitle.setGravity(Gravity.CENTER_VERTICAL);
		m_tvTitle.setEllipsize(TextUtils.TruncateAt.END);

		addView(m_tvTitle);
		addView(m_swbSwitchButton);

		setID(id);
		setName(key);
	}

	public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
		m_swbSwitchButton.setOnCheckedChangeListener(listener);
	}

	@Override
	public void setViewText() {
		// Boolean.parseBoolean checks the switch only for "true" in any letter case. "TRUE" turns
		// it on, while "1", "yes" or null turn it off.
		m_swbSwitchButton.setChecked(Boolean.parseBoolean(m_objRowValue.getValue()));
	}

	@Override
	public String getValue() {
		// Writes the current state back into the shared row value as both value and name, so a
		// later read of m_objRowValue agrees with the switch.
		String value = String.valueOf(m_swbSwitchButton.isChecked());
		m_objRowValue.setValue(value);
		m_objRowValue.setValueName(value);
		return value;
	}

	public boolean isChecked() {
		return m_swbSwitchButton.isChecked();
	}

	public void setChecked(boolean isChecked) {
		m_swbSwitchButton.setChecked(isChecked);
	}
}
