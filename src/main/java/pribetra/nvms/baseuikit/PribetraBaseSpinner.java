/*
 * Spinner subclass that adds no behavior; its three constructors pass their arguments straight to
 * Spinner, so it can be created from code or XML.
 */
package pribetra.nvms.baseuikit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

/**
 * 基类: 默认选择列表控件
 * 
 *
 */
public class PribetraBaseSpinner extends Spinner {

	public PribetraBaseSpinner(Context context) {
		super(context);
	}

	public PribetraBaseSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PribetraBaseSpinner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
