/*
 * A compound LinearLayout row that inflates one layout holding a title label and two
 * PribetraSpinner controls, one for a type entry and one for a name entry. Nearly every public
 * method forwards a single call to the label or to one of the two spinners; resource-ID overloads
 * resolve the text through the context first. The two device-config methods read one config entry
 * by key and copy its current value and its list of allowed values into a spinner. Every accessor
 * depends on the fields that createChildViews assigns.
 */
package pribetra.nvms.baseuikit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import miravio.ipac.system.R;

import pribetra.nvms.deviceconfig.PribetraDeviceConfigActivity;
import pribetra.nvms.mpldcp.ConfigItem;
import pribetra.nvms.mpldcp.MPLDCPDeviceConfig;

public class MotionDetectionAlarmPTZItem extends LinearLayout
{
	/**
	 * Assigned only by createChildViews from the inflated layout, like the two spinner fields
	 * below.
	 */
	private TextView m_Title;
	private PribetraSpinner m_spinType;
	private PribetraSpinner m_spinName;
	
	/**
	 * This constructor never calls createChildViews, so all three fields stay null and every
	 * accessor below throws until views exist.
	 */
	public MotionDetectionAlarmPTZItem(Context context)
	{
		super(context);
		if (isInEditMode()) 
		{
		}
	}
	
	public MotionDetectionAlarmPTZItem(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// In the layout editor the child layout is not inflated, so the fields stay null there.
		if (isInEditMode()) 
		{
		}
		else
		{
			createChildViews();
		}
	}
	
	/**
	 * The titles are set only after createChildViews, because each setter dereferences a field
	 * that method assigns.
	 */
	public MotionDetectionAlarmPTZItem(Context context, String strTitle, String strTypeItemTitle, String strNameItemTitle)
	{
		super(context);
		if (isInEditMode()) 
		{
		}
		else
		{
			createChildViews();
			
			setTitle(strTitle);
			setTypeItemTitle(strTypeItemTitle);
			setNameItemTitle(strNameItemTitle);
		}
	}
	
	/**
	 * Same as the String constructor, but each argument is a string resource ID resolved through
	 * the context.
	 */
	public MotionDetectionAlarmPTZItem(Context context, int nTitleResID, int nTypeItemTitleResID, int nNameItemTitleResID)
	{
		super(context);
		if (isInEditMode()) 
		{
		}
		else
		{
			createChildViews();
			
			setTitle(nTitleResID);
			setTypeItemTitle(nTypeItemTitleResID);
			setNameItemTitle(nNameItemTitleResID);
		}
	}

	/**
	 * Inflates the row's layout and keeps references to its title and two spinners before
	 * attaching it as this view's only child.
	 */
	private void createChildViews()
	{
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with a null root means the layout's own root layout attributes are not
		// applied; addView then attaches it with this layout's default parameters.
		View view = inflater.inflate(R.layout.motiondetectionalarmptz, null);

		m_Title = (TextView)view.findViewById(R.id.motiondetectionalarmptz_tv_Title);
		m_spinType = (PribetraSpinner)view.findViewById(R.id.motiondetectionalarmptz_spin_PTZOperationType);
		m_spinName = (PribetraSpinner)view.findViewById(R.id.motiondetectionalarmptz_spin_Name);

		addView(view);
	}
	
	/**
	 * Applies the type text first, then the name text.
	 */
	public void setViewsValues(boolean bIsEnabled, String strTypeItemText, String strNameItemText)
	{
		setTypeItemText(strTypeItemText);
		setNameItemText(strNameItemText);
	}
	
	/**
	 * The type text comes from a string resource while the name text is a literal string.
	 */
	public void setViewsValues(boolean bIsEnabled, int nTypeItemTextResID, String strNameItemText)
	{
		setTypeItemText(nTypeItemTextResID);
		setNameItemText(strNameItemText);
	}
	
	public void setTitle(String strTitle)
	{
		m_Title.setText(strTitle);
	}
	
	public void setTitle(int nTextResid)
	{
		m_Title.setText(nTextResid);
	}
	
    public void setTypeItemtDrawableRight(Drawable drawable)
    {
    	m_spinType.setDrawableRight(drawable);
    }
    
    public void setTypeItemDrawableRight(int nResid)
    {
    	m_spinType.setDrawableRight(nResid);
    }
    
    public void setTypeItemtDrawableRightVisibility(int nVisibility)
    {
    	m_spinType.setDrawableRightVisibility(nVisibility);
    }
    
	public void setTypeItemTitle(String strTitle)
    {
    	m_spinType.setTitle(strTitle);
    }
    
    /**
     * The resource ID is turned into a string through the context before reaching the spinner.
     */
    public void setTypeItemTitle(int nTextResid)
    {
    	m_spinType.setTitle(getContext().getString(nTextResid));
    }
    
    public String getTypeItemTitle()
    {
    	return m_spinType.getTitle().toString();
    }
    
	public void setTypeItemText(String strText)
    {
		m_spinType.setText(strText);
    }
    
    public void setTypeItemText(int nTextResid)
    {
    	m_spinType.setText(getContext().getString(nTextResid));
    }
    
    /**
     * Returns the spinner's current text as a String via toString.
     */
    public String getTypeItemText()
    {
    	return m_spinType.getText().toString();
    }
    
    public void setTypeItemTextClickListener(OnClickListener listener)
    {
    	m_spinType.setPribetraSpinnerTextClickListener(listener);
    }
    
    public void setTypeItemTextClickable(boolean bClickable)
    {
    	m_spinType.setPribetraSpinnerTextClickable(bClickable);
    }
    
	public String[] getTypeItemValueList()
	{
		return m_spinType.getValueList();
	}
	
	public void setTypeItemValueList(String[] listValues)
	{
		m_spinType.setValueList(listValues);
	}
	
    /**
     * Hands the type value, the flag and the activity straight to the type spinner's own click
     * handling.
     */
    public void clickActionWorkForTypeItem(String strType, boolean bActionForTranscationType, PribetraDeviceConfigActivity pribetraDeviceConfigActivity)
    {
    	m_spinType.clickActionWork(strType, bActionForTranscationType, pribetraDeviceConfigActivity);
    }
    
    public void setNameItemtDrawableRight(Drawable drawable)
    {
    	m_spinName.setDrawableRight(drawable);
    }
    
    public void setNameItemDrawableRight(int nResid)
    {
    	m_spinName.setDrawableRight(nResid);
    }
    
    public void setNameItemtDrawableRightVisibility(int nVisibility)
    {
    	m_spinName.setDrawableRightVisibility(nVisibility);
    }
    
	public void setNameItemTitle(String strTitle)
    {
    	m_spinName.setTitle(strTitle);
    }
    
    public void setNameItemTitle(int nTextResid)
    {
    	m_spinName.setTitle(getContext().getString(nTextResid));
    }
    
    public String getNameItemTitle()
    {
    	return m_spinName.getTitle().toString();
    }
    
	public void setNameItemText(String strText)
    {
		m_spinName.setText(strText);
    }
    
    public void setNameItemText(int nTextResid)
    {
    	m_spinName.setText(getContext().getString(nTextResid));
    }
    
    public String getNameItemText()
    {
    	return m_spinName.getText().toString();
    }
    
    public void setNameItemTextClickListener(OnClickListener listener)
    {
    	m_spinName.setPribetraSpinnerTextClickListener(listener);
    }
    
    public void setNameItemTextClickable(boolean bClickable)
    {
    	m_spinName.setPribetraSpinnerTextClickable(bClickable);
    }
    
	public String[] getNameItemValueList()
	{
		return m_spinName.getValueList();
	}
	
	public void setNameItemValueList(String[] listValues)
	{
		m_spinName.setValueList(listValues);
	}
	
    /**
     * Same as clickActionWorkForTypeItem, but for the name spinner.
     */
    public void clickActionWorkForNameItem(String strName, boolean bActionForTranscationName, PribetraDeviceConfigActivity pribetraDeviceConfigActivity)
    {
    	m_spinName.clickActionWork(strName, bActionForTranscationName, pribetraDeviceConfigActivity);
    }
    
	/**
	 * Looks up the config entry and its current value under the same key, shows the value as the
	 * type text, then installs the entry's allowed values as the spinner's choices.
	 */
	public void setMotionDetectionAlarmPTZOperationTypeItemValue(MPLDCPDeviceConfig devConfig, String strOperationTypeKey)
	{
		ConfigItem configItem = devConfig.findConfigItem(strOperationTypeKey);
		setTypeItemText(devConfig.getConfigItemValue(strOperationTypeKey));
		// toArray with an empty array yields a new String array sized to the list, so a
		// three-entry value list becomes a String[3] in the same order.
		setTypeItemValueList(configItem.getValueList().toArray(new String[0]));			
	}
	
	/**
	 * Mirrors the type-item method for the name spinner, using the given key for both the value
	 * and the value list.
	 */
	public void setMotionDetectionAlarmPTZOperationNameItemValue(MPLDCPDeviceConfig devConfig, String strOperationNameKey)
	{
		ConfigItem configItem = devConfig.findConfigItem(strOperationNameKey);
		setNameItemText(devConfig.getConfigItemValue(strOperationNameKey));
		setNameItemValueList(configItem.getValueList().toArray(new String[0]));			
	}
}
