/*
 * Base relative layout that offers only the context constructor, forwarding it to RelativeLayout.
 */
package pribetra.nvms.baseuikit;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * 基类: 相对布局
 * 
 *
 */
public class PribetraBaseRelativeLayout extends RelativeLayout {
	public PribetraBaseRelativeLayout(Context context) {
		super(context);
	}
}
