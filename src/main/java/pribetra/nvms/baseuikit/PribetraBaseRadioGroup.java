/*
 * Base radio group adding nothing to RadioGroup; the code and XML constructors forward unchanged,
 * with no default-style variant.
 */
package pribetra.nvms.baseuikit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/**
 * 基类: 单选按钮组控件
 * 
 *
 */
public class PribetraBaseRadioGroup extends RadioGroup {

	public PribetraBaseRadioGroup(Context context) {
		super(context);
	}

	public PribetraBaseRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
