/*
 * Base scroll view with no behavior of its own; its three constructors forward unchanged to
 * ScrollView for code creation, XML inflation and a default style.
 */
package pribetra.nvms.baseuikit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 基类: 滚动视图控件
 * 
 *
 */
public class PribetraBaseScrollView extends ScrollView {

	public PribetraBaseScrollView(Context context) {
		super(context);
	}

	public PribetraBaseScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PribetraBaseScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

}
