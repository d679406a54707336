/*
 * A thin AlertDialog subclass: its three constructors and onCreate only pass their arguments to
 * the platform dialog, so it gives other dialogs one common base type to extend.
 */
package pribetra.nvms.baseuikit;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;

/*****************************************************************************
 * BaseAlertDialog类：AlertDialog基类
 ****************************************************************************/

public class BaseAlertDialog extends AlertDialog
{	
	public BaseAlertDialog(Context context)
	{
		super(context);
	}
	
	public BaseAlertDialog(Context context, boolean cancelable, OnCancelListener cancelListener)
	{
		super(context, cancelable, cancelListener);
	}	
	
	public BaseAlertDialog(Context context, int theme)
	{
		super(context, theme);	
	}
	
	/**
	 * Adds no setup of its own, so an override in a subclass still needs to call up to this to
	 * initialize the platform dialog.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	
}
