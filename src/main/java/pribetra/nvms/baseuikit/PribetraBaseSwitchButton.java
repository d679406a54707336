package pribetra.nvms.baseuikit;

import android.content.Context;
import android.util.AttributeSet;

/**
 * On/off switch of the switch rows and switch buttons: a PribetraBaseCheckBox.
 */
public class PribetraBaseSwitchButton extends PribetraBaseCheckBox
{
	public PribetraBaseSwitchButton(Context context)
	{
		super(context);
	}

	public PribetraBaseSwitchButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
