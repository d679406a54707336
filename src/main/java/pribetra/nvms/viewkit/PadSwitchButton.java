/*
 * Wraps an inflated title-and-switch layout in a RelativeLayout so callers can treat a labelled
 * on/off switch as one view. Each inflating constructor looks up the title TextView and the switch
 * by id in the inflated layout, applies the initial title and state, then adds that layout as its
 * only child. The accessors afterward just forward to those two views. The state can also be
 * loaded from a device configuration item whose string value is parsed as a boolean.
 */
package pribetra.nvms.viewkit;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import miravio.ipac.system.R;

import pribetra.nvms.baseuikit.PribetraBaseSwitchButton;
import pribetra.nvms.mpldcp.MPLDCPDeviceConfig;

public class PadSwitchButton extends RelativeLayout
{
	private TextView m_tvTitle;
	private PribetraBaseSwitchButton m_swbSwitchButton;
	
	public PadSwitchButton(Context context)
	{
		super(context);
		
		if(isInEditMode())
		{
			return;
		}
	}
	public PadSwitchButton(Context context ,String sTitle,boolean bIsOn)
	{
		super(context);
		// Returns before inflating when rendered by the layout editor, which leaves both fields
		// null.
		if(isInEditMode())
		{
			return;
		}
		
		setMinimumHeight(50);
		setGravity(Gravity.CENTER_VERTICAL);
		// Inflating with a null root means the layout root's own layout_ attributes are not
		// applied; addView below gives it default parameters instead.
		View layoutSwitchButton = ((LayoutInflater) (this.getContext().
				getSystemService(Context.LAYOUT_INFLATER_SERVICE))).
				inflate(R.layout.switchbutton_pad, null);
		
		m_tvTitle = (TextView) layoutSwitchButton.findViewById(R.id.sunellswitchbutton_Title);
		m_swbSwitchButton = (PribetraBaseSwitchButton) layoutSwitchButton.findViewById(R.id.sunellswitchbutton_SwitchButton);

		setTitle(sTitle);
		setChecked(bIsOn);
		addView(layoutSwitchButton);		


	}

	public PadSwitchButton(Context context ,String sTitle)
	{
		super(context);
		
		if(isInEditMode())
		{
			return;
		}
		
		setMinimumHeight(50);
		setGravity(Gravity.CENTER_VERTICAL);
		// Uses a different layout resource from the other two inflating constructors but looks up
		// the same two ids, and leaves the switch in whatever state that layout declares.
		View layoutSwitchButton = ((LayoutInflater) (this.getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE))).
				inflate(R.layout.sunellswitchbuttonlayout, null);
		
		m_tvTitle = (TextView) layoutSwitchButton.findViewById(R.id.sunellswitchbutton_Title);
		m_swbSwitchButton = (PribetraBaseSwitchButton) layoutSwitchButton.findViewById(R.id.sunellswitchbutton_SwitchButton);
		setTitle(sTitle);
		addView(layoutSwitchButton);

	}

	public PadSwitchButton(Context context ,AttributeSet attrs)
	{
		super(context,  attrs);
		if(isInEditMode())
		{
			return;
		}
		
		View layoutSwitchButton = ((LayoutInflater) (this.getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE))).
				inflate(R.layout.switchbutton_pad, null);
		
		m_tvTitle = (TextView) layoutSwitchButton.findViewById(R.id.sunellswitchbutton_Title);
		m_swbSwitchButton = (PribetraBaseSwitchButton) layoutSwitchButton.findViewById(R.id.sunellswitchbutton_SwitchButton);

		// Title and initial state are read by position from the declared styleable array; a
		// missing title gives null, which setTitle ignores, and a missing flag gives false.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PribetraDeclareStyleable); 
		
		String sTitle = typedArray.getString(5);
		Boolean bIsOn = false; 
		bIsOn= typedArray.getBoolean(3, false); 
		setTitle(sTitle);
		setChecked(bIsOn);
		addView(layoutSwitchButton);
		// Recycling after all reads returns the array to the framework's pool, so it must not be
		// read afterward.
		typedArray.recycle(); 	
	}
	
	public void setTitle(String sTitle)
	{
		// A null or empty title is ignored, so the previously shown text stays.
		if(sTitle!=null&&sTitle.length()!=0)
		{
			m_tvTitle.setText(sTitle);
		}
	}
	
	public void setTitle(int sTitle)
	{
		// Resolves a string resource id; an unknown id makes getString throw
		// Resources.NotFoundException.
		String sRet = getContext().getString(sTitle);
		m_tvTitle.setText(sRet);
	}
	
	public String getTitle()
	{
		return m_tvTitle.getText().toString();
	}
	
	public void setChecked(boolean bChecked)
	{
		m_swbSwitchButton.setChecked(bChecked);
	}
	
	public boolean isChecked()
	{
		return m_swbSwitchButton.isChecked();
	}
	
	public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener onListener)
	{
		m_swbSwitchButton.setOnCheckedChangeListener(onListener);
	}
	
	public void setChecked(MPLDCPDeviceConfig objMPLDCPDeviceConfig,String sItemID)
	{
		// Boolean.valueOf is true only for "true" in any letter case: "TRUE" turns the switch on,
		// while "1", "on", an empty string or a null value all turn it off.
		String sValue = objMPLDCPDeviceConfig.getConfigItemValue(sItemID);
		boolean bValue =Boolean.valueOf(sValue);
		setChecked(bValue);
	}
}
