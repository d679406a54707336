/*
 * Base list view with no behavior of its own; its three constructors forward unchanged to ListView
 * for code creation, XML inflation and a default style.
 */
package pribetra.nvms.baseuikit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 基类: 列表控件
 * 
 *
 */
public class PribetraBaseListView extends ListView {
	
	public PribetraBaseListView(Context context) {
		super(context);
	}

	public PribetraBaseListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PribetraBaseListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
