/*
 * Holds a row's stored value and its display name; both start empty, and the row classes' getValue
 * methods set them together from the control's content.
 */
package pribetra.nvms.viewkit;

public class RowValue {
	private String m_strValue = "";
	private String m_strValueName="";

	public String getValue()
	{
		return m_strValue;
	}

	public void setValue(String m_strValue)
	{
		this.m_strValue = m_strValue;
	}

	public String getValueName()
	{
		return m_strValueName;
	}

	public void setValueName(String m_strValueName)
	{
		this.m_strValueName = m_strValueName;
	}
}//end class RowValue
