/*
 * Shows a setting as a row with a title on the left and the current value in a PadImageButton, and
 * lets the user change the value through a single-choice dialog built from valueList. The dialog
 * preselects the entry equal to the current text and updates the text only when a different entry
 * is picked. In its activity-aware form it then asks PribetraDeviceConfigActivity either to switch
 * views for a ConfigItem or to refresh. setText(MPLDCPDeviceConfig, String) loads both the shown
 * value and the choices from a configuration item, so calling it first gives showDialog its
 * options.
 */
package pribetra.nvms.viewkit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import miravio.ipac.system.R;

import pribetra.nvms.deviceconfig.PribetraDeviceConfigActivity;
import pribetra.nvms.mpldcp.ConfigItem;
import pribetra.nvms.mpldcp.MPLDCPDeviceConfig;

public class PadSpinner extends LinearLayout {

	private TextView m_tvTitle;
	public PadImageButton m_imbText;
	
	private View.OnClickListener edOnClickListener;
	/**
	 * Starts empty rather than null so showDialog can read its length before any list is set;
	 * setting it to null makes showDialog throw.
	 */
	private String[] valueList = {};
	/**
	 * 构造方法
	 * @param context 
	 */
	public PadSpinner(Context context) {
		super(context);
		// In the layout editor construction stops here, leaving the title and text fields null.
		if (isInEditMode())
		{
			return;
		}
		// init layout
		setMinimumHeight(110);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundResource(R.drawable.deviceconfigitembackground);
		setClickable(true);
		LayoutInflater linflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View imbView = linflater.inflate(R.layout.sunellspinnerlayout_pad, null);
		m_tvTitle = (TextView)imbView.findViewById(R.id.sunellspinner_Title);
		m_imbText = (PadImageButton)imbView.findViewById(R.id.sunellspinner_Text);
		m_tvTitle.setTextSize(20);
		
		this.addView(imbView);
	}
	
	/**
	 * 构造方法，从xml中初始化时，xml中必须有id="@+id/sunellspinner_Title"(Title)和id="@+id/sunellspinner_Text"(Text)
	 * @param context
	 * @param attrs
	 */
	public PadSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (isInEditMode())
		{
			return;
		}
		// init layout
		setBackgroundResource(R.drawable.deviceconfigitembackground);
        setClickable(true);
		LayoutInflater linflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View imbView = linflater.inflate(R.layout.sunellspinnerlayout_pad, null);
		m_tvTitle = (TextView)imbView.findViewById(R.id.sunellspinner_Title);
		m_imbText = (PadImageButton) imbView.findViewById(R.id.sunellspinner_Text);
		
		// 设置属性
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.PribetraDeclareStyleable);
		// Attributes are read by position in the PribetraDeclareStyleable array, so reordering
		// that declaration changes which values land here.
		String strTitle = mTypedArray.getString(5);
		String strText = mTypedArray.getString(7);
		Drawable iDrawableRight = mTypedArray.getDrawable(13);
		if (iDrawableRight != null) {
			this.setDrawableRight(iDrawableRight);
		}
		m_tvTitle.setText(strTitle);
		m_tvTitle.setTextSize(20);
		m_imbText.setText(strText);
		
		// add layout
		this.addView(imbView);
		// The TypedArray is recycled only after every value has been read from it.
		mTypedArray.recycle();
	}

	/**
	 * 构造方法自己赋值，初始化方法
	 * @param mContext
	 * @param strTitle 标题
	 * @param strText 值
	 */
	public PadSpinner(Context mContext, String strTitle, String strText) {
		super(mContext);
		if (isInEditMode())
		{
			return;
		}
		// init layout
		setMinimumHeight(110);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundResource(R.drawable.deviceconfigitembackground);
        setClickable(true);
		LayoutInflater linflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View imbView = linflater.inflate(R.layout.sunellspinnerlayout_pad, null);
		m_tvTitle = (TextView)imbView.findViewById(R.id.sunellspinner_Title);
		m_imbText = (PadImageButton)imbView.findViewById(R.id.sunellspinner_Text);
		
		m_tvTitle.setText(strTitle);
		m_tvTitle.setTextSize(20);
		m_imbText.setText(strText);
		
		this.addView(imbView);
	}

	/**
	 * 设置右侧Drawable图片
	 * @param iDrawable 图片
	 */
	public void setDrawableRight(Drawable iDrawable){
		this.m_imbText.setDrawableRight(iDrawable);
	}
	
	/**
	 * 设置右侧Drawable图片
	 * @param id 资源Id
	 */
	public void setDrawableRight(int id){
		this.m_imbText.setDrawableRight(id);
	}
	
	/**
	 * 设置是否显示右侧Drawable图片
	 * @param nVisibility
	 */
	public void setDrawableRightVisibility(int nVisibility){
		this.m_imbText.setDrawableRightVisibility(nVisibility);
	}
	
	/**
	 * 设置Title
	 * @param strTitle 字符串
	 */
	public void setTitle(String strTitle){
		m_tvTitle.setText(strTitle);
	}
	
	/**
	 * 设置Title
	 * @param id 资源Id
	 */
	public void setTitle(int id){
		m_tvTitle.setText(this.getContext().getString(id));
	}
	
	/**
	 * 获取Title
	 * @return String
	 */
	public String getTitle(){
		return m_tvTitle.getText().toString();
	}
	
	/**
	 * 设置Text
	 * @param strText 字符串
	 */
	public void setText(String strText){
		m_imbText.setText(strText);
	}
	
	/**
	 * 设置Text
	 * @param id 资源Id
	 */
	public void setText(int id){
		m_imbText.setText(this.getContext().getString(id));
	}
	
	/**
	 * 获取Text
	 * @return String
	 */
	public String getText(){
		return m_imbText.getText().toString();
	}
	
	/**
	 * 设置SunellSpinner的OnClickListener事件
	 * @param edOnClickListener OnClickListener
	 */
	public void setPribetraSpinnerTextClickListener(View.OnClickListener edOnClickListener){
		// A null listener is ignored and leaves any earlier one in place; the listener goes on the
		// whole row, not just the value button.
		if (edOnClickListener != null) {
			this.edOnClickListener = edOnClickListener;
			this.setOnClickListener(this.edOnClickListener);
		}
	}

	/**
	 * 设置是否可点击
	 * @param bClickable boolean
	 */
	public void setPribetraSpinnerTextClickable(boolean bClickable) {
		// Affects only the inner value button, not the clickability of the row itself set in the
		// constructors.
		this.m_imbText.setClickable(bClickable);
	}

	public String[] getValueList() {
		return valueList;
	}

	public void setValueList(String[] valueList) {
		this.valueList = valueList;
	}
	public void showDialog() {
		// index ends as the last entry equal to the current text, or -1 when none match or the
		// text is empty, which leaves no item checked; e.g. with {A, B, A} and text A it is 2.
		int index = -1;
		if(this.valueList.length > 0 && !this.getText().toString().equals("")) {
			for (int i = 0; i < this.valueList.length; i++) {
				if(this.getText().toString().equals(this.valueList[i])) {
					index = i;
				}
			}
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle(R.string.TK_PleaseChoose)
		.setIcon(R.drawable.dialogicon_message)
		.setSingleChoiceItems(this.valueList, index, new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
				// Picking the entry already shown closes the dialog without changing anything.
				if (!PadSpinner.this.getText().equals(PadSpinner.this.valueList[arg1])) {
					PadSpinner.this.setText(PadSpinner.this.valueList[arg1]);
				}
			}
		});
		
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	/**
	 * p_bFlag is unboxed when the choice changes, so it must not be null; the activity callbacks
	 * run only when the text actually changed.
	 */
	public void showDialog(final Boolean p_bFlag,final PribetraDeviceConfigActivity p_DeviceConfig,final ConfigItem p_Item) {
		int index = -1;
		if(this.valueList.length > 0 && !this.getText().toString().equals("")) {
			for (int i = 0; i < this.valueList.length; i++) {
				if(this.getText().toString().equals(this.valueList[i])) {
					index = i;
				}
			}
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle(R.string.TK_PleaseChoose)
				.setIcon(R.drawable.dialogicon_message)
				.setSingleChoiceItems(this.valueList, index,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								if (!PadSpinner.this.getText().equals(
										PadSpinner.this.valueList[which])) {
									PadSpinner.this
											.setText(PadSpinner.this.valueList[which]);
									// True passes p_Item to switchViewValue; false only refreshes
									// the activity's view.
									if (p_bFlag) {
										p_DeviceConfig
												.switchViewValue(p_Item);
									} else {
										p_DeviceConfig
												.refreshView();
									}

								}

							}
						});

		AlertDialog dialog = builder.create();
	    // The window is fetched before show so the dialog is centered on screen.
	    dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.show();
	}

	public void clickActionWork(String strValueList,boolean p_bFlag,final PribetraDeviceConfigActivity p_DeviceConfig) {
		// Wraps the raw value list in a ConfigItem with the fixed id changeId so switchViewValue
		// receives it in that form.
		ConfigItem p_Item = new ConfigItem();
		p_Item.setId("changeId");
		p_Item.setValue(strValueList);
		showDialog(p_bFlag,p_DeviceConfig,p_Item);
	}

	public void setText(MPLDCPDeviceConfig p_DeviceConfig,String p_strId) {
		ConfigItem p_Item = p_DeviceConfig.findConfigItem(p_strId);
		// The shown value and the option list both come from the config item with id p_strId; its
		// List is copied into the array that showDialog uses.
		String strTextValue = p_DeviceConfig.getConfigItemValue(p_strId);
		setText(strTextValue);
		List<String> p_List = p_Item.getValueList();
		String[] strValueList = p_List.toArray(new String[0]);
		setValueList(strValueList);
	}
}
