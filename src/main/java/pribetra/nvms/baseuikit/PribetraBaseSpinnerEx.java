/*
 * Button-based picker that opens a single-choice dialog over a settable string list and shows the
 * chosen entry as its text. clickActionWork wraps a value in a config item and opens the dialog. A
 * new pick rewrites the text, then either switches the owning screen to that item or refreshes it.
 * Each dialog path exists twice, once per owner type.
 */
package pribetra.nvms.baseuikit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.Gravity;

import miravio.ipac.system.R;

import pribetra.nvms.deviceconfig.PribetraDeviceConfigActivity;
import pribetra.nvms.mpldcp.ConfigItem;
import pribetra.nvms.viewkit.PadPrivacyMaskingView;

/**
 * 基类: 增强的默认选择列表控件
 * 
 *
 */
public class PribetraBaseSpinnerEx extends PribetraBaseButton {
	/**
	 * Choices shown in the dialog; it starts empty so the length check in showDialog works before
	 * any list is set.
	 */
	private String[] valueList = new String[0];
	
	/**
	 * Callback the hosting Context must implement when the activity overload of showDialog runs
	 * with p_bFlag true, since that path casts getContext() to this type.
	 */
	public interface OnChoosedItem {
		public void choosedPribetraBaseSpinnerExItemActionWork();
	}

	public PribetraBaseSpinnerEx(Context context) {
		super(context);
		setSingleLine(true);
		setGravity(Gravity.LEFT);
		this.setGravity(Gravity.CENTER_VERTICAL);
	}

	public PribetraBaseSpinnerEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine(true);
		setGravity(Gravity.LEFT);
		this.setGravity(Gravity.CENTER_VERTICAL);
	}

	public PribetraBaseSpinnerEx(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setSingleLine(true);
		setGravity(Gravity.LEFT);
		this.setGravity(Gravity.CENTER_VERTICAL);
	}
	
	public String[] getValueList() {
		return valueList;
	}

	public void setValueList(String[] valueList) {
		this.valueList = valueList;
	}

	/**
	 *  创建并显示提示窗口
	 *
	 * @param p_bFlag 选择之后是否切换视图值(否则刷新视图)
	 */
	public void showDialog(final Boolean p_bFlag, final PribetraDeviceConfigActivity p_DeviceConfig, final ConfigItem p_Item) {
		// Preselects the entry equal to the current text, or none (-1) if the text is empty or not
		// in the list; with no break the last match wins, e.g. list {A,B,A} with text A gives 2.
		int selectPos = -1;
		if (valueList.length > 0 && !getText().toString().equals("")) {
			for (int i = 0; i < valueList.length; ++i) {
				if (getText().toString().equals(valueList[i])) {
					selectPos = i;
				}
			}
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(
			getContext());
		builder.setTitle(R.string.TK_PleaseChoose).setIcon(
				R.drawable.dialogicon_message);
		builder.setSingleChoiceItems(
			valueList, selectPos,
			new DialogInterface.OnClickListener(){

				public void onClick(DialogInterface p_Dialog, int p_nWhich) {
					p_Dialog.dismiss();
					if(getText().equals(valueList[p_nWhich])){
						return;
					}else{
						// The text is updated before the owner's callbacks, so they run with the
						// new value already shown.
						setText(valueList[p_nWhich]);
						// True: notify the Context, then switch the screen to p_Item; false: only
						// refresh the screen.
						if(p_bFlag){
							((OnChoosedItem) getContext()).choosedPribetraBaseSpinnerExItemActionWork();
							p_DeviceConfig.switchViewValue(p_Item);
						}else{
							p_DeviceConfig.refreshView();
						}
					}
				}
				
			}
		);
		AlertDialog m_dialog = builder.create();
		m_dialog.show();
	}
	/**
	 * Wraps p_Value in a fresh ConfigItem with the fixed id "changeId"; that item is what
	 * switchViewValue receives if p_bFlag is true.
	 */
	public void clickActionWork(String p_Value, final boolean p_bFlag, final PribetraDeviceConfigActivity p_DeviceConfig){
		ConfigItem change = new ConfigItem();
		change.setId("changeId");
		change.setValue(p_Value);
		showDialog(p_bFlag, p_DeviceConfig, change);
	}

	/**
	 *  创建并显示提示窗口
	 *
	 * @param p_bFlag 选择之后是否切换视图值(否则刷新视图)
	 */
	public void showDialog(final Boolean p_bFlag, final PadPrivacyMaskingView p_DeviceConfig, final ConfigItem p_Item) {
		// Same flow as the activity overload, but both callbacks go to the privacy-masking view
		// itself instead of through a Context cast.
		int selectPos = -1;
		if (valueList.length > 0 && !getText().toString().equals("")) {
			for (int i = 0; i < valueList.length; ++i) {
				if (getText().toString().equals(valueList[i])) {
					selectPos = i;
				}
			}
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(
				getContext());
		builder.setTitle(R.string.TK_PleaseChoose).setIcon(
				R.drawable.dialogicon_message);
		builder.setSingleChoiceItems(
				valueList, selectPos,
				new DialogInterface.OnClickListener(){

					public void onClick(DialogInterface p_Dialog, int p_nWhich) {
						p_Dialog.dismiss();
						if(getText().equals(valueList[p_nWhich])){
							return;
						}else{
							setText(valueList[p_nWhich]);
							if(p_bFlag){
								p_DeviceConfig.choosedPribetraBaseSpinnerExItemActionWork();
								p_DeviceConfig.switchViewValue(p_Item);
							}else{
								p_DeviceConfig.refreshView();
							}
						}
					}

				}
		);

		AlertDialog m_dialog = builder.create();
		m_dialog.show();
	}
	/**
	 * Same wrapping as the activity overload, targeting the privacy-masking view.
	 */
	public void clickActionWork(String p_Value, final boolean p_bFlag, final PadPrivacyMaskingView p_DeviceConfig){
		ConfigItem change = new ConfigItem();
		change.setId("changeId");
		change.setValue(p_Value);
		showDialog(p_bFlag, p_DeviceConfig, change);
	}
}
