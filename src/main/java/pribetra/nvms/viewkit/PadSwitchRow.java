/*
 * Builds a fixed-height settings row in code, with a title on the left and a switch on the right
 * placed by RelativeLayout rules. The row's stored value, held by the BaseRow parent, and the
 * switch are kept in step as the text "true" or "false": setViewText pushes the stored value into
 * the switch, and getValue reads the switch back into it.
 */
package pribetra.nvms.viewkit;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import pribetra.nvms.baseuikit.PribetraBaseSwitchButton;

public class PadSwitchRow extends BaseRow
{
	private PribetraBaseSwitchButton m_swbSwitchButton;
	public PadSwitchRow(Context context)
	{
		super(context);
		if(isInEditMode())
		{
			return;
		}
		
	}
	public PadSwitchRow(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		if(isInEditMode())
		{
			return;
		}
	}
	public PadSwitchRow(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		if(isInEditMode())
		{
			return;
		}
	}
	
	public PadSwitchRow(Context context, String sRowID, String sRowName)
	{
		super(context);
		if(isInEditMode())
		{
			return;
		}

		setGravity(Gravity.CENTER_VERTICAL);
		// The row has full width and a fixed height of 50 pixels; the switch and title both fill
		// that height and centre their content.
		setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, 50));		
		m_swbSwitchButton = new PribetraBaseSwitchButton(context);
		// The switch needs an id before the title's LEFT_OF rule is built, because that rule
		// refers to it by id; without it the title could run under the switch.
		m_swbSwitchButton.setId(3);
		RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
		        RelativeLayout.LayoutParams.MATCH_PARENT); 
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT); 
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL); 
		layoutParams.setMargins(0, 0, 20, 0);
		m_swbSwitchButton.setLayoutParams(layoutParams);	

		
		m_tvTitle = new TextView(context);
		layoutParams=new RelativeLayout.LayoutParams(
				android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,
				android.widget.RelativeLayout.LayoutParams.MATCH_PARENT); 
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT); 
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL); 
        // With this rule a long title stops at the switch, stays on one line and ends in an
        // ellipsis.
        layoutParams.addRule(RelativeLayout.LEFT_OF, m_swbSwitchButton.getId()); 
		 m_tvTitle.setLayoutParams(layoutParams);
		 m_tvTitle.setPadding(25, 0, 0, 0);
		 m_tvTitle.setSingleLine(true);
		 m_tvTitle.setTextSize(20);
		 m_tvTitle.setTextColor(Color.BLACK);
		 m_tvTitle.setGravity(Gravity.CENTER_VERTICAL);
		 m_tvTitle.setEllipsize(TextUtils.TruncateAt.END);	
		 addView(m_tvTitle);
		 addView(m_swbSwitchButton);	
		 setID(sRowID);
		 setName(sRowName);
	}
	public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener onListener)
	{
		m_swbSwitchButton.setOnCheckedChangeListener(onListener);
	}
	@Override
	public void setViewText()
	{
		// Boolean.parseBoolean treats only "true", in any case, as on; an empty or null stored
		// value turns the switch off.
		String sValue = m_objRowValue.getValue();
		boolean bValue = Boolean.parseBoolean(sValue);
		m_swbSwitchButton.setChecked(bValue);
	}
	@Override
	public String getValue()
	{
		// Both the value and its display name get the same "true" or "false" text, so after this
		// call the stored row mirrors the switch.
		String sValue =String.valueOf(m_swbSwitchButton.isChecked());
		m_objRowValue.setValue(sValue);
		
		m_objRowValue.setValueName(sValue);
		
		return sValue;
	}
}
