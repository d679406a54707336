/*
 * Builds a fixed-height settings row with a title on the left and a single-line, right-aligned
 * text field filling the rest of the width. The shown text comes from the row value's display name
 * through setViewText, while getValue copies the typed text into both the value and the display
 * name. A maximum length can be taken from the first entry of a configuration item's value list
 * and applied as an input filter, and the field can be made read-only.
 */
package pribetra.nvms.viewkit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import pribetra.nvms.mpldcp.MPLDCPDeviceConfig;

public class PadTextRow extends BaseRow
{
	private EditText m_edText;
	public PadTextRow(Context context)
	{
		super(context);
		if(isInEditMode())
		{
			return;
		}
		
	}
	public PadTextRow(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		if(isInEditMode())
		{
			return;
		}
		
	}
	public PadTextRow(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		if(isInEditMode())
		{
			return;
		}
		
	}
	
	
	public PadTextRow(Context context, String sRowID, String sRowName)
	{
		super(context);
		if(isInEditMode())
		{
			return;
		}

		// The row itself does not take focus, which leaves focus to the text field.
		setFocusable(false);
		setFocusableInTouchMode(false);
		setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, 50);
		setLayoutParams(layoutParams);
		m_tvTitle = new TextView(context);
		// The id lets the text field's RIGHT_OF rule place the field after the title.
		m_tvTitle.setId(3);
		layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT); 
		 m_tvTitle.setLayoutParams(layoutParams);
		 m_tvTitle.setGravity(Gravity.CENTER_VERTICAL);
		 m_tvTitle.setPadding(25, 0, 0, 0);	
		 m_tvTitle.setSingleLine(true);
		 m_tvTitle.setTextSize(20);
		 m_tvTitle.setTextColor(Color.BLACK);
		 m_tvTitle.setEllipsize(TextUtils.TruncateAt.END);	
		m_edText = new EditText(context);
		layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams.addRule(RelativeLayout.RIGHT_OF, m_tvTitle.getId());
		m_edText.setLayoutParams(layoutParams);
		m_edText.setTextSize(20);
		m_edText.setPadding(30,0,30,0);
		m_edText.setSingleLine(true);
		m_edText.setBackgroundColor(Color.TRANSPARENT);
		m_edText.setGravity(Gravity.RIGHT);
		// With state saving off the field does not restore its old text by itself, so its content
		// comes only from setViewText.
		m_edText.setSaveEnabled(false);
		m_edText.setEllipsize(TextUtils.TruncateAt.END);
		addView(m_tvTitle);
		addView(m_edText);
		 setID(sRowID);
		 setName(sRowName);
	}

	public void setLength(int iLength)
	{
		// -1 means no limit; any other value replaces all existing filters with one length filter,
		// so 0 would block all input.
		if(iLength!=-1)
		{
			m_edText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(iLength) });
		}
	}
	
	public void setDrawableRight(Drawable drawable)
	{
		m_edText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
	}
	
	public void setEditable(boolean bCanEdit)
	{
		// Only user interaction changes; setViewText can still replace the text while editing is
		// off.
		m_edText.setClickable(bCanEdit);
		m_edText.setFocusable(bCanEdit);
		m_edText.setFocusableInTouchMode(bCanEdit);
		m_edText.setCursorVisible(bCanEdit);
	}
	
	public void setInputType(int iInputType)
	{
		m_edText.setInputType(iInputType);
	}
	
	public void setHint(String sHint)
	{
		m_edText.setHint(sHint);
	}
	
	public void setHint(int sHint)
	{
		String sRet = getContext().getString(sHint);
		m_edText.setHint(sRet);
	}
	
	@Override
	public void setViewText()
	{
		// Shows the display name, not the raw value.
		m_edText.setText(m_objRowValue.getValueName());
	}
	
	public int getTextLength(MPLDCPDeviceConfig objMPLDCPDeviceConfig, String sItemID)
	{
		int iLength = -1;
		// The first list entry is read as the maximum length: ["32"] gives 32, while an empty list
		// or a null or empty first entry gives -1, which setLength treats as no limit; a
		// non-numeric entry throws NumberFormatException.
		ArrayList<String> listArrayList =objMPLDCPDeviceConfig.getValueList(sItemID);
		if (listArrayList.size() > 0) 
		{
			String sItem0 =listArrayList.get(0);
			if (sItem0 == null)
			{
				iLength = -1;
			}
			else
			{
				if (sItem0.equals("")) 
				{
					iLength = -1;
				}
				else 
				{
					iLength = Integer.parseInt(sItem0);
				}
			}
		}
		return iLength;
	}
	@Override
	public String getValue()
	{
		String sValue = m_edText.getText().toString();
		m_objRowValue.setValue(sValue);
		m_objRowValue.setValueName(sValue);
		return sValue;
	}
}
