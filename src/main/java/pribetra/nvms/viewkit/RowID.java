/*
 * Holds a row's identifier and name as strings; both start empty, so the getters return non-null
 * text until a setter is given null.
 */
package pribetra.nvms.viewkit;

public class RowID {
	private String m_strRowID = "";
	 private String m_strRowName="";

	public String getRowID()
	{
		return m_strRowID;
	}

	public void setRowID(String m_strRowID)
	{
		this.m_strRowID = m_strRowID;
	}

	public String getRowName()
	{
		return m_strRowName;
	}

	public void setRowName(String m_strRowName)
	{
		this.m_strRowName = m_strRowName;
	}
	
}//end class RowID
