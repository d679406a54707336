/*
 * Base preference category that groups preferences exactly as PreferenceCategory does; its three
 * constructors hand context, attributes and default style straight to the parent.
 */
package pribetra.nvms.baseuikit;

import android.content.Context;
import android.preference.PreferenceCategory;
import android.util.AttributeSet;

public class PribetraBasePreferenceCategory extends PreferenceCategory {

	public PribetraBasePreferenceCategory(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PribetraBasePreferenceCategory(Context context) {
		super(context);
	}

	public PribetraBasePreferenceCategory(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
}
