/*
 * Base preference adding nothing to Preference; its three constructors forward their arguments
 * unchanged, for use from preference XML or from code.
 */
package pribetra.nvms.baseuikit;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

public class PribetraBasePreference extends Preference {

	public PribetraBasePreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PribetraBasePreference(Context context) {
		super(context);
	}

	public PribetraBasePreference(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
}
