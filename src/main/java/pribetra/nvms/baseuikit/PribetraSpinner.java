/*
 * Shows a title and a PribetraImageButton holding the current choice, and lets the user pick a new
 * choice from a stored string array in a single-choice AlertDialog. The array and the current text
 * are set directly, or loaded from a config item through setText with an MPLDCPDeviceConfig. The
 * dialog preselects the entry that equals the current text, and only a different pick changes the
 * text. The activity-aware variant then asks PribetraDeviceConfigActivity to switch or refresh its
 * views.
 */
package pribetra.nvms.baseuikit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import miravio.ipac.system.R;

import pribetra.nvms.deviceconfig.PribetraDeviceConfigActivity;
import pribetra.nvms.mpldcp.ConfigItem;
import pribetra.nvms.mpldcp.MPLDCPDeviceConfig;

public class PribetraSpinner extends LinearLayout 
{
	/**
	 * Kept only to hand it on to m_imbText.
	 */
	private View.OnClickListener edOnClickListener;
	//ValueList
	private String[] valueList = new String[0];
	//标题文字
	private TextView m_tvTitle = null;
	//内容空间
	public PribetraImageButton m_imbText = null;
	
	/**
	 * Builds no children, so m_tvTitle and m_imbText stay null.
	 */
	public PribetraSpinner(Context context) 
	{
		super(context);
		if (isInEditMode())
		{
			return ;
		}
	}

	public PribetraSpinner(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		if (isInEditMode())
		{
			return ;
		}
		
		LayoutInflater li = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View llContainer = li.inflate(R.layout.sunellspinnerlayout, null);
		
		m_tvTitle = (TextView)llContainer.findViewById(R.id.sunellspinner_Title);
		m_imbText = (PribetraImageButton)llContainer.findViewById(R.id.sunellspinner_Text);
		
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PribetraDeclareStyleable);
		
		String sTitle = typedArray.getString(R.styleable.PribetraDeclareStyleable_title);
		String sImbText= typedArray.getString(R.styleable.PribetraDeclareStyleable_text);
		// The right-hand drawable is applied only when the attribute is present; otherwise the
		// layout's default stays.
		Drawable drawableRight = typedArray.getDrawable(R.styleable.PribetraDeclareStyleable_drawableRight);
		if (drawableRight != null)
		{
			setDrawableRight(drawableRight);
		}
		m_tvTitle.setText(sTitle);
		m_imbText.setText(sImbText);
		
		addView(llContainer);
		
		typedArray.recycle();
	}
	
	public PribetraSpinner(Context context, String p_sTitle, String p_sImbText)
	{
		super(context);
		if (isInEditMode())
		{
			return ;
		}
		
		// Instances built in code get a minimum height of 110 pixels and vertically centred
		// content.
		setMinimumHeight(110);
		setGravity(Gravity.CENTER_VERTICAL);
		
		LayoutInflater li = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View llContainer = li.inflate(R.layout.sunellspinnerlayout, null);
		
		m_tvTitle = (TextView)llContainer.findViewById(R.id.sunellspinner_Title);
		m_imbText = (PribetraImageButton)llContainer.findViewById(R.id.sunellspinner_Text);
		
		m_tvTitle.setText(p_sTitle);
		m_imbText.setText(p_sImbText);
		
		addView(llContainer);
	}
	
	public void setDrawableRight(Drawable drawable)
	{
		m_imbText.setDrawableRight(drawable);
	}
	
	public void setDrawableRight(int resId)
	{
		m_imbText.setDrawableRight(resId);
	}
	
	public void setDrawableRightVisibility(int visibility)
	{
		m_imbText.setDrawableRightVisibility(visibility);
	}
	
	/*
	 * Title的接口
	 */
	public void setTitle(String p_sTitle)
	{
		m_tvTitle.setText(p_sTitle);
	}
	
	public void setTitle(int p_nTitle)
	{
		m_tvTitle.setText(getContext().getString(p_nTitle));
	}
	
	public String getTitle()
	{
		return m_tvTitle.getText().toString();
	}
	
	/*
	 * Text的接口
	 */
	public void setText(String p_sText)
	{
		m_imbText.setText(p_sText);
	}
        
	public void setText(int p_nText)
	{
		m_imbText.setText(getContext().getString(p_nText));
	}
	
	public String getText()
	{
		return m_imbText.getText().toString();
	}

	/*
	 * m_imbText的监听
	 */
	public void setPribetraSpinnerTextClickListener(View.OnClickListener p_edOnClickListener)
	{
		// A null listener is ignored, and any earlier listener stays in place.
		if (p_edOnClickListener != null)
		{
			edOnClickListener = p_edOnClickListener;
			m_imbText.setOnClickListener(edOnClickListener);
		}
	}
	
	public void setPribetraSpinnerTextClickable(boolean p_bClickable)
	{
		m_imbText.setClickable(p_bClickable);
	}
	
	/*
	 * ValueList的接口
	 */
	public String[] getValueList()
	{
		// Returns the stored array itself, so changes made through it show up in the next dialog.
		return valueList;
	}
	
	public void setValueList(String[] p_ValueList)
	{
		// Keeps the caller's array by reference; an empty array gives a dialog with no entries.
		valueList = p_ValueList;
	}
     
	/*
	 * 提供m_imbText的点击事件
	 */
	public void showDialog()
	{
		// -1 tells setSingleChoiceItems that no entry is preselected.
		int nItem = -1;
		
		if (valueList.length > 0 && !getText().toString().equals(""))
		{
			// The loop does not stop at a match, so with duplicate strings the last match is
			// checked. Example: list Auto, On, Off and text Off give index 2.
			for (int i = 0; i < valueList.length; i++) 
			{
				if (getText().toString().equals(valueList[i]))
				{
					nItem = i;
				}
			}
		}
		
		new AlertDialog.Builder(getContext())
		.setTitle(R.string.TK_PleaseChoose)
		.setIcon(R.drawable.dialogicon_message)  
		.setSingleChoiceItems(valueList, nItem, new DialogInterface.OnClickListener() 
		{  
			public void onClick(DialogInterface dialog, int which) 
			{  
				// Dismisses the dialog first, then updates the text only if the pick differs from
				// what is shown.
				dialog.dismiss();  
				if (!getText().equals(valueList[which]))
				{
					setText(valueList[which]);
				}
			}
		})
		.create().show();
	}
	/**
	 * 用于一些弹出输入框变化的控件上面<br>
	 * 需要刷新控件的<br>
	 * @param p_bFlag true:刷新控件，false:不刷新<br>
	 * @param p_DeviceConfig:findViewByID的参数<br>
	 * @param p_Item:ConfigItem的ID<br>
	 */
	public void showDialog(Boolean p_bFlag,final PribetraDeviceConfigActivity p_DeviceConfig,ConfigItem p_Item)
	{
		int nItem = -1;
		
		if (valueList.length > 0 && !getText().toString().equals(""))
		{
			for (int i = 0; i < valueList.length; i++) 
			{
				if (getText().toString().equals(valueList[i]))
				{
					nItem = i;
				}
			}
		}
		//需要刷新控件的
		final Boolean bFlag1=p_bFlag;final ConfigItem Item=p_Item;
		AlertDialog.Builder builder=new AlertDialog.Builder(getContext());
		builder.setTitle(R.string.TK_PleaseChoose)
		.setIcon(R.drawable.dialogicon_message)  
		.setSingleChoiceItems(valueList, nItem, new DialogInterface.OnClickListener() 
		{  
			public void onClick(DialogInterface dialog, int which) 
			{  
				dialog.dismiss();  
				// Picking the current entry again neither changes the text nor notifies the
				// activity.
				if (!getText().equals(valueList[which]))
				{
					setText(valueList[which]);
					// true passes the ConfigItem to switchViewValue; false redraws the views
					// through refreshView.
					if(bFlag1){
						p_DeviceConfig.switchViewValue(Item);
					}else{
						p_DeviceConfig.refreshView();
					}
				}
			}
		});
		AlertDialog alertDialog1 = builder.create();
        // The window is fetched before show so the dialog appears centred.
        Window window = alertDialog1.getWindow();
        window.setGravity(Gravity.CENTER);
        alertDialog1.show();
	}
	/**
	 * 
	 * @param sValueTitle 作为ConfigItem的值
	 * @param bFlag true 代表需要刷新界面
	 * @param p_DeviceConfig findViewById的对象
	 */
	//弹出下拉框单选按钮
	public void clickActionWork(String sValueTitle,boolean bFlag,PribetraDeviceConfigActivity p_DeviceConfig)
	{
		//构造一个ConfigItem的对象
		ConfigItem Item = new ConfigItem();
		// The item carries the caller's sValueTitle under the fixed id changeId, not the entry the
		// user later picks.
		Item.setId("changeId");
		Item.setValue(sValueTitle);
		showDialog(bFlag, p_DeviceConfig, Item);
	}
	public void setText(MPLDCPDeviceConfig p_mpldcpConfig,String p_sID)
	{
		ConfigItem configItem = p_mpldcpConfig.findConfigItem(p_sID);
		
		// Sets the current value first and then the options, so the next dialog preselects the
		// matching entry.
		this.setText(p_mpldcpConfig.getConfigItemValue(p_sID));
		// Converts the item's value list into the array the dialog shows.
		this.setValueList(configItem.getValueList().toArray(new String[]{}));
	}
	
}
