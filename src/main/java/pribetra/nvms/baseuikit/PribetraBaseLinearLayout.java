/*
 * Base linear layout; both constructors pass straight to LinearLayout, so it can be built from
 * code or from layout XML.
 */
package pribetra.nvms.baseuikit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 基类: 线性布局控件
 * 
 *
 */
public class PribetraBaseLinearLayout extends LinearLayout {

	public PribetraBaseLinearLayout(Context context) {
		super(context);
	}

	public PribetraBaseLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
