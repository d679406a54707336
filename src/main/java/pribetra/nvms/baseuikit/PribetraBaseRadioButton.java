/*
 * Base radio button with no added behavior; its three constructors pass context, attributes and
 * default style unchanged to RadioButton, for use in code or XML.
 */
package pribetra.nvms.baseuikit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * 基类: 单选按钮控件
 *
 */
public class PribetraBaseRadioButton extends RadioButton {

	public PribetraBaseRadioButton(Context context) {
		super(context);
	}

	public PribetraBaseRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PribetraBaseRadioButton(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
}
