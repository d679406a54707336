/*
 * Builds a titled on/off row by inflating a layout that holds a title TextView and a
 * PribetraBaseSwitchButton, then nesting it inside this LinearLayout. Each constructor inflates
 * that layout and caches both child views in fields, and all the public methods then pass through
 * to those two views. When shown in the layout editor, nothing is inflated and the fields stay
 * null. The title and checked state come from XML attributes, from constructor arguments, or from
 * a later setter call, including a string value read from a device config.
 */
package pribetra.nvms.baseuikit;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import miravio.ipac.system.R;

import pribetra.nvms.mpldcp.MPLDCPDeviceConfig;

public class PribetraSwitchButton extends LinearLayout {

	private TextView m_tvTitle;
	/**
	 * The switch inside the inflated row; checked state and listeners are forwarded to it.
	 */
	private PribetraBaseSwitchButton m_swbSwitchButton;

	/**
	 * Inflates the row only, leaving the title text and checked state as the layout defines them.
	 */
	public PribetraSwitchButton(Context context) {
		super(context);

		if (isInEditMode())// 在图形界面编辑器中预览时使用。
		{

		} else {
			// 加载制定的布局
			LayoutInflater inflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The layout is inflated without a parent, so it gets no layout parameters from a
			// parent. addView then gives it this LinearLayout's default parameters.
			View v = inflater.inflate(R.layout.sunellswitchbuttonlayout, null);
			m_tvTitle = (TextView) v.findViewById(R.id.sunellswitchbutton_Title);
			m_swbSwitchButton = (PribetraBaseSwitchButton) v
					.findViewById(R.id.sunellswitchbutton_SwitchButton);
			addView(v); // 添加布局到当前View容器
		}

	}

	public PribetraSwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (isInEditMode())// 在图形界面编辑器中预览时使用。
		{

		} else {
			// 加载制定的布局
			LayoutInflater inflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = inflater.inflate(R.layout.sunellswitchbuttonlayout, null);
			m_tvTitle = (TextView) v.findViewById(R.id.sunellswitchbutton_Title);
			m_swbSwitchButton = (PribetraBaseSwitchButton) v
					.findViewById(R.id.sunellswitchbutton_SwitchButton);

			// Reads the title and initial state declared in XML on this view.
			TypedArray a = context.obtainStyledAttributes(attrs,
					R.styleable.PribetraDeclareStyleable);
			// 索引5为标题文字，索引3为初始选中状态
			String strText = a
					.getString(5);
			Boolean bChecked = a.getBoolean(
					3,
					false);
			// This runs after the fields are assigned, because setTitle and setChecked call into
			// those views.
			setTitle(strText);
			setChecked(bChecked.booleanValue());
			addView(v); // 添加布局到当前View容器
			// The TypedArray must be recycled once its values are read, and it must not be used
			// after this line.
			a.recycle();
		}
	}

	public PribetraSwitchButton(Context context, String p_strText,
			boolean p_bChecked) {
		super(context);
		if (isInEditMode())// 在图形界面编辑器中预览时使用。
		{

		} else {

			// The programmatic constructors give the row a minimum height and centre it
			// vertically, which the XML constructor leaves to the attributes.
			setMinimumHeight(50);
			setGravity(Gravity.CENTER_VERTICAL);

			// 加载制定的布局
			LayoutInflater inflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = inflater.inflate(R.layout.sunellswitchbuttonlayout, null);
			m_tvTitle = (TextView) v.findViewById(R.id.sunellswitchbutton_Title);
			m_swbSwitchButton = (PribetraBaseSwitchButton) v
					.findViewById(R.id.sunellswitchbutton_SwitchButton);

			setTitle(p_strText);
			setChecked(p_bChecked);
			addView(v); // 添加布局到当前View容器
		}
	}

	/**
	 * The switch keeps the checked state from the inflated layout.
	 */
	public PribetraSwitchButton(Context context, String p_strText) {
		super(context);
		if (isInEditMode())// 在图形界面编辑器中预览时使用。
		{

		} else {

			setMinimumHeight(50);
			setGravity(Gravity.CENTER_VERTICAL);

			// 加载制定的布局
			LayoutInflater inflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = inflater.inflate(R.layout.sunellswitchbuttonlayout, null);
			m_tvTitle = (TextView) v.findViewById(R.id.sunellswitchbutton_Title);
			m_swbSwitchButton = (PribetraBaseSwitchButton) v
					.findViewById(R.id.sunellswitchbutton_SwitchButton);

			setTitle(p_strText);
			addView(v); // 添加布局到当前View容器
		}
	}

	public void setTitleColor(int p_iColor) {
		m_tvTitle.setTextColor(p_iColor);
	}

	public void setTitleTextSize(int p_iTextSize) {
		m_tvTitle.setTextSize(p_iTextSize);
	}

	/**
	 * A null or empty string is ignored, so the current text stays. For example, setTitle("")
	 * leaves the layout's default title in place.
	 */
	public void setTitle(String p_strText) {
		if (p_strText != null && p_strText.length() != 0) {
			m_tvTitle.setText(p_strText);
		}
	}

	/**
	 * Looks up the string resource in this view's context and always replaces the text.
	 */
	public void setTitle(int p_iResourceID) {
		m_tvTitle.setText(getContext().getString(p_iResourceID));
	}

	public String getTitle() {
		return m_tvTitle.getText().toString();
	}

	public void setChecked(boolean p_bChecked) {
		m_swbSwitchButton.setChecked(p_bChecked);
	}

	public boolean isChecked() {
		return m_swbSwitchButton.isChecked();
	}

	/**
	 * The listener goes on the inner switch, so the CompoundButton it receives is that switch and
	 * not this layout.
	 */
	public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener p_listener) {
		m_swbSwitchButton.setOnCheckedChangeListener(p_listener);
	}

	/**
	 * The config value counts as checked only if it is "true" in any letter case. "TRUE" gives
	 * true, while "1", "yes" or a null value give false.
	 */
	public void setChecked(MPLDCPDeviceConfig mpldcpConfig, String p_strItemName) {
		setChecked(
				Boolean.parseBoolean(mpldcpConfig.getConfigItemValue(p_strItemName)));
	}
}
