/*
 * Common base for settings rows: a RelativeLayout that carries a type code, a RowID (id and name)
 * and a RowValue (value and display name). Subclasses build the views, assign m_tvTitle or
 * override setName, and implement setViewText, which setValueName calls to refresh the shown
 * value.
 */
package pribetra.nvms.viewkit;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

public abstract class BaseRow extends RelativeLayout  {
	protected int m_nType;
	protected RowID m_objRowID = new RowID();
	protected RowValue m_objRowValue = new RowValue();
	protected TextView m_tvTitle;

	public BaseRow(Context context) {
		super(context);
	}

	public BaseRow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public BaseRow(Context context, AttributeSet attrs)	{
		super(context, attrs);
	}

	public int getType() {
		return m_nType;
	}
	
	public void setType(int type) {
		m_nType = type;
	}

	public String getID() {
		return m_objRowID.getRowID();
	}

	public void setID(String s) {
		m_objRowID.setRowID(s);
	}
	
	public String getName() {
		String strResourcesPackage = getContext().getPackageName();
		Resources resources = getResources();
		// The stored row name is looked up as a string resource name in this app's package. If
		// none matches, getIdentifier returns 0 and getString throws Resources.NotFoundException.
		int nId = resources.getIdentifier(m_objRowID.getRowName(), "string",strResourcesPackage);
		
		return getContext().getString(nId);
	}
	
	public void setName(String s) {
		m_objRowID.setRowName(s);
		// The subclass must assign m_tvTitle first; EmptyRow overrides this method instead.
		m_tvTitle.setText(s);
	}
	
	public abstract void setViewText();
	
	public String getValue() {
		return m_objRowValue.getValue();
	}
	
	public void setValue(String s) {
		m_objRowValue.setValue(s);
	}
	
	public String getValueName() {
		return m_objRowValue.getValueName();
	}
	
	public void setValueName(String s) {
		m_objRowValue.setValueName(s);
		
		// Redraws through the subclass so the new display name shows at once; setValue does not
		// redraw.
		setViewText();
	}
	
	public void setRowID(RowID objRowID)
	{
		// Replaces the holder outright, so later getters read from the new object.
		m_objRowID=objRowID;
	}
    
	public void setRowValue(RowValue objRowValue)
	{
		m_objRowValue=objRowValue;
	}
}
