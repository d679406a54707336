/*
 * Static helpers that show warning and info alert dialogs, centered toasts and progress dialogs.
 * Each helper that takes an Activity first returns when it is null or finishing; the Context
 * variants check only for null. Each alert is built with AlertDialog.Builder, given a single
 * positive button, centered through its window gravity and then shown, except getMessageDialog,
 * which hands the dialog back unshown. Nothing is shared between calls, so each call is
 * independent. setDialogInterfaceCloseOrNot is separate from the rest and writes a boolean field
 * of a dialog through reflection.
 */
package pribetra.nvms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import miravio.ipac.system.R;

import java.lang.reflect.Field;

public class CommonUIControl {

  /**
   * Looks the field up only on the direct superclass of the dialog's runtime class, because
   * getDeclaredField does not search further up the hierarchy. If that superclass does not declare
   * a field with this name, the call has no effect.
   */
  public static void setDialogInterfaceCloseOrNot(DialogInterface mDialogInterface, boolean p_iOrder) {
    try {
      Field field = mDialogInterface.getClass().getSuperclass()
          .getDeclaredField("mShowing");
      // Lets the field be written even when it is not public. Without this, set throws
      // IllegalAccessException, which the catch below would hide.
      field.setAccessible(true);
      // 通过反射设置对话框的mShowing变量
      field.set(mDialogInterface, p_iOrder);
    } catch (Exception e) {
      // Any failure is only printed and never rethrown, such as a missing field, a denied access
      // or a field that is not boolean. The caller gets no sign that nothing changed.
      e.printStackTrace();
    }
  }
  /**
   * Shows a warning dialog whose button dismisses it and then requests focus on p_vView. p_vView
   * must not be null, because the click handler calls requestFocus on it.
   */
  public static void showTextIllegalDialog(Activity p_activity, int p_iTitleID,boolean p_bCancelable,
      int p_iMessageID,int p_iPositiveButtonID,final View p_vView) {
    // A finishing activity should not get a new window, so the call is dropped and the caller is
    // not told.
    if (p_activity==null||p_activity.isFinishing()) {
      return;
    }
    AlertDialog.Builder alertDialog = new AlertDialog.Builder(p_activity);
    alertDialog.setTitle(p_iTitleID);
    alertDialog.setCancelable(p_bCancelable);
	alertDialog.setMessage(p_iMessageID);
	alertDialog.setIcon(R.drawable.dialogicon_warningmessage);
    alertDialog.setPositiveButton(p_iPositiveButtonID,
        new DialogInterface.OnClickListener()         {

		  @Override
		  public void onClick(DialogInterface dialog, int which)           {
			dialog.dismiss();
    		// Runs after dismiss, so the view takes focus once the dialog is going away, for
    		// example the input field the message refers to.
    		p_vView.requestFocus();
		  }
	    });
	final AlertDialog alertDialog2=alertDialog.create();
	// The window exists only after create(), so gravity is set here, before show().
	alertDialog2.getWindow().setGravity(Gravity.CENTER);
	alertDialog2.show();
  }
  /**
   * Same as the overload above, but the message is literal text instead of a string resource.
   */
  public static void showTextIllegalDialog(Activity p_activity, int p_iTitleID,boolean p_bCancelable,
      String p_strMessage,int p_iPositiveButtonID,final View p_vView) {
    if (p_activity==null||p_activity.isFinishing()) {
      return;
    }
    AlertDialog.Builder alertDialog = new AlertDialog.Builder(p_activity);
    alertDialog.setTitle(p_iTitleID);
    alertDialog.setCancelable(p_bCancelable);
	alertDialog.setMessage(p_strMessage);
  	alertDialog.setIcon(R.drawable.dialogicon_warningmessage);
    alertDialog.setPositiveButton(p_iPositiveButtonID,
    		new DialogInterface.OnClickListener()     {
				@Override
				public void onClick(DialogInterface dialog, int which)         {
					dialog.dismiss();
					p_vView.requestFocus();
				}
	    });
	final AlertDialog alertDialog2=alertDialog.create();
	alertDialog2.getWindow().setGravity(Gravity.CENTER);
	alertDialog2.show();
  }
  /**
   * Plain warning dialog whose button only dismisses it. Null and finishing are checked
   * separately, with the same effect as the combined check above.
   */
  public static void showMessageDialog(Activity p_activity, int p_iTitleID,boolean p_bCancelable,
      int p_iMessageID,int p_iPositiveButtonID) {
    if(p_activity==null)
    {
      return;
    }
    if(p_activity.isFinishing())
    {
      return;
    }
    AlertDialog.Builder alertDialog = new AlertDialog.Builder(p_activity);
    alertDialog.setTitle(p_iTitleID);
    alertDialog.setCancelable(p_bCancelable);
	alertDialog.setMessage(p_iMessageID);
    alertDialog.setIcon(R.drawable.dialogicon_warningmessage);
    alertDialog.setPositiveButton(p_iPositiveButtonID,
        new DialogInterface.OnClickListener()     {
    	    @Override
    	    public void onClick(DialogInterface dialog, int which)         {
    		  dialog.dismiss();
    	    }
	    });
	final AlertDialog alertDialog2=alertDialog.create();
	alertDialog2.getWindow().setGravity(Gravity.CENTER);
	alertDialog2.show();
  }
  /**
   * String-message form of the dialog above.
   */
  public static void showMessageDialog(Activity p_activity, int p_iTitleID,boolean p_bCancelable,
      String p_strMessage,int p_iPositiveButtonID) {
    if(p_activity==null)
    {
      return;
    }
    if(p_activity.isFinishing())
    {
      return;
    }
    AlertDialog.Builder alertDialog = new AlertDialog.Builder(p_activity);
    alertDialog.setTitle(p_iTitleID);
    alertDialog.setCancelable(p_bCancelable);
	alertDialog.setMessage(p_strMessage);
	alertDialog.setIcon(R.drawable.dialogicon_warningmessage);
    alertDialog.setPositiveButton(p_iPositiveButtonID,
        new DialogInterface.OnClickListener()         {

		  @Override
		  public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		  }
	    });
	final AlertDialog alertDialog2=alertDialog.create();
	alertDialog2.getWindow().setGravity(Gravity.CENTER);
	alertDialog2.show();
  }

  /**
   * Same flow as showMessageDialog, but with the message icon instead of the warning icon.
   */
  public static void showAboutDialog(Activity p_activity, int p_iTitleID,boolean p_bCancelable,
	      String p_strMessage,int p_iPositiveButtonID) {
    if(p_activity==null)
    {
      return;
    }
    if(p_activity.isFinishing())
    {
      return;
    }
    AlertDialog.Builder alertDialog = new AlertDialog.Builder(p_activity);
    alertDialog.setTitle(p_iTitleID);
    alertDialog.setCancelable(p_bCancelable);
	alertDialog.setMessage(p_strMessage);
	alertDialog.setIcon(R.drawable.dialogicon_message);
    alertDialog.setPositiveButton(p_iPositiveButtonID,
        new DialogInterface.OnClickListener()         {

		  @Override
		  public void onClick(DialogInterface dialog, int which)         {
			dialog.dismiss();
		  }
	    });
	final AlertDialog alertDialog2=alertDialog.create();
	alertDialog2.getWindow().setGravity(Gravity.CENTER);
	alertDialog2.show();
  }

  /**
   * Only the positive button finishes the activity. If p_bCancelable is true and the user
   * dismisses with back, the dialog closes and the activity stays open.
   */
  public static void showMessageDialogAndFinshActivity(final Activity p_Activity, int p_iTitleID,boolean p_bCancelable,
      int p_iMessageID,int p_iPositiveButtonID) {
    if(p_Activity==null)
    {
      return;
    }
    if(p_Activity.isFinishing())
    {
      return;
    }
    AlertDialog.Builder alertDialog = new AlertDialog.Builder(p_Activity);
    alertDialog.setTitle(p_iTitleID);
    alertDialog.setCancelable(p_bCancelable);
	alertDialog.setMessage(p_iMessageID);
	alertDialog.setIcon(R.drawable.dialogicon_warningmessage);
    alertDialog.setPositiveButton(p_iPositiveButtonID,
        new DialogInterface.OnClickListener()         {
          @Override
          public void onClick(DialogInterface dialog, int which)           {
            dialog.dismiss();
            // Called after dismiss, so the dialog is already closing when the activity ends.
            p_Activity.finish();
          }
	    });
	final AlertDialog alertDialog2=alertDialog.create();
	alertDialog2.getWindow().setGravity(Gravity.CENTER);
	alertDialog2.show();
  }

  /**
   * p_iDuration goes straight to Toast.makeText, normally Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
   */
  public static void ShowInfoByToast(Activity p_Activity, int p_iMessageResource, int p_iDuration) {
      if(p_Activity==null)
      {
        return;
      }
      if(p_Activity.isFinishing())
      {
        return;
      }
	  Toast mToast=Toast.makeText(p_Activity, p_iMessageResource, p_iDuration);
	  // Centers the toast with zero x and y offsets, replacing the default position.
	  mToast.setGravity(Gravity.CENTER, 0, 0);
	  mToast.show();
  }

  public static void ShowInfoByToast(Activity p_Activity, String p_strMessage,
      int p_iDuration) {
    if(p_Activity==null)
    {
      return;
    }
    if(p_Activity.isFinishing())
    {
      return;
    }

    Toast mToast=Toast.makeText(p_Activity, p_strMessage, p_iDuration);
    mToast.setGravity(Gravity.CENTER, 0, 0);
    mToast.show();
  }

  /**
   * Returns null when the activity is null or finishing. Callers must check the result before they
   * cancel or dismiss it.
   */
  public static ProgressDialog showProgressDialog(Activity p_Activity, String title,
      String message, boolean indeterminate, boolean cancelable,
      DialogInterface.OnCancelListener cancelListener) {
    if(p_Activity==null)
    {
      return null;
    }
    if(p_Activity.isFinishing())
    {
      return null;
    }
    // ProgressDialog.show builds and displays the dialog in one step. cancelListener runs only
    // when cancelable allows the user to cancel.
    return ProgressDialog.show(p_Activity, title, message, indeterminate, cancelable,
        cancelListener);
  }


  /**
   * Context form that checks only for null, so a finishing activity passed as a Context still gets
   * the dialog.
   */
  public static ProgressDialog showProgressDialog(Context p_Context, String title,
      String message, boolean indeterminate, boolean cancelable,
      DialogInterface.OnCancelListener cancelListener) {
    if(p_Context==null)
    {
      return null;
    }
    return ProgressDialog.show(p_Context, title, message, indeterminate, cancelable,
        cancelListener);
  }

  /**
   * Context form of the toast helper. It skips the finishing check, so it still works with a
   * non-Activity context.
   */
  public static void ShowInfoByToast(Context p_Context, int p_iMessageResource, int p_iDuration) {
    if(p_Context==null)
    {
      return;
    }

    Toast mToast=Toast.makeText(p_Context, p_iMessageResource, p_iDuration);
    mToast.setGravity(Gravity.CENTER, 0, 0);
    mToast.show();
  }

  public static void ShowInfoByToast(Context p_Context, String p_strMessage, int p_iDuration) {
  	if(p_Context==null)
    {
      return;
    }
  	
    Toast mToast=Toast.makeText(p_Context, p_strMessage, p_iDuration);
    mToast.setGravity(Gravity.CENTER, 0, 0);
    mToast.show();
  }

  /**
   * Skips the finishing check as well, so the caller must make sure the context can still show a
   * dialog.
   */
  public static void showMessageDialog(Context p_Context, int p_iTitleID, boolean p_bCancelable,
      String p_strMessage, int p_iPositiveButtonID) {
    if(p_Context==null)
    {
      return;
    }
    AlertDialog.Builder alertDialog = new AlertDialog.Builder(p_Context);
    alertDialog.setTitle(p_iTitleID);
    alertDialog.setCancelable(p_bCancelable);
	alertDialog.setMessage(p_strMessage);
	alertDialog.setIcon(R.drawable.dialogicon_warningmessage);
    alertDialog.setPositiveButton(p_iPositiveButtonID,
        new DialogInterface.OnClickListener(){

		  @Override
		  public void onClick(DialogInterface dialog, int which)           {
			dialog.dismiss();
		  }
	    });
    final AlertDialog alertDialog2=alertDialog.create();
    alertDialog2.getWindow().setGravity(Gravity.CENTER);
    alertDialog2.show();
  }

  /**
   * Resource-message form of the Context dialog above.
   */
  public static void showMessageDialog(Context p_Context, int p_iTitleID, boolean p_bCancelable,
      int p_iMessageID, int p_iPositiveButtonID) {
    if(p_Context==null)
    {
      return;
    }
    AlertDialog.Builder alertDialog = new AlertDialog.Builder(p_Context);
    alertDialog.setTitle(p_iTitleID);
    alertDialog.setCancelable(p_bCancelable);
	alertDialog.setMessage(p_iMessageID);
	alertDialog.setIcon(R.drawable.dialogicon_warningmessage);
    alertDialog.setPositiveButton(p_iPositiveButtonID,
        new DialogInterface.OnClickListener()      {

		  @Override
		  public void onClick(DialogInterface dialog, int which)         {
			dialog.dismiss();
		  }
	    });
    final AlertDialog alertDialog2=alertDialog.create();
    alertDialog2.getWindow().setGravity(Gravity.CENTER);
    alertDialog2.show();
  }

  /**
   * Builds the same warning dialog as showMessageDialog but does not show it. The caller decides
   * when to call show(). It returns null under the same conditions that make the other helpers
   * return early.
   */
  public static AlertDialog getMessageDialog(Activity p_activity, int p_iTitleID,boolean p_bCancelable,
	      int p_iMessageID,int p_iPositiveButtonID) {
	    if(p_activity==null)
	    {
	      return null;
	    }
	    if(p_activity.isFinishing())
	    {
	      return null;
	    }
	    AlertDialog.Builder alertDialog = new AlertDialog.Builder(p_activity);
	    alertDialog.setTitle(p_iTitleID);
	    alertDialog.setCancelable(p_bCancelable);
		alertDialog.setMessage(p_iMessageID);
		alertDialog.setIcon(R.drawable.dialogicon_warningmessage);
	    alertDialog.setPositiveButton(p_iPositiveButtonID,
	        new DialogInterface.OnClickListener()     {

			  @Override
			  public void onClick(DialogInterface dialog, int which)         {
				dialog.dismiss();
			  }
		    });
		final AlertDialog alertDialog2=alertDialog.create();
		alertDialog2.getWindow().setGravity(Gravity.CENTER);
		// Returned with gravity already set. A later show() displays it centered.
		return alertDialog2;
  }


}
