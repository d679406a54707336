/*
 * Holds one configuration entry made of an id, a single value and a list of values. Its equals
 * treats the lists as equal when their sizes match and each element of this list occurs somewhere
 * in the other.
 */
package pribetra.nvms.mpldcp;

import java.util.ArrayList;
import java.util.List;

public class ConfigItem
{
	private String id;
	private String value;
	private List<String> valueList = new ArrayList<String>();
	
	
	/**
	 * Id and value start as empty strings and the list as an empty ArrayList, so this path skips
	 * the id check that the full constructor runs.
	 */
	public ConfigItem()
	{
		id = new String();
		value = new String();
	}
	
	public String getId()
	{
		return id;
	}
	
	public void setId(String id)
	{
		this.id = id;
	}
	
	public String getValue()
	{
		return value;
	}
	public void setValue(String value)
	{
		this.value = value;
	}
	
	public List<String> getValueList()
	{
		return valueList;
	}
	
	public void setValueList(List<String> valueList)
	{
		this.valueList = valueList;
	}
	
	/**
	 * The id must pass Check.checkTagName or IllegalArgumentException is thrown; the list is
	 * stored as passed, not copied here.
	 */
	public ConfigItem(String id, String value, List<String> valueList )
	{
		if(!Check.checkTagName(id)){
			throw new IllegalArgumentException("m_WidgetID is wrong expression");
		}
		this.id = id;
		this.value = value;
		this.valueList = valueList;
	}

	/**
	 * An index at or past the size gives null, while a negative index still reaches List.get and
	 * throws.
	 */
	public String getM_ValueByIndex(int index){
		if(index < valueList.size())
			return valueList.get(index);
		return null;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		final ConfigItem other = (ConfigItem) obj;
		// Lists are compared first, then id, then value; a null field matches only a null field.
		if (valueList == null) {
			if (other.valueList != null)
				return false;
		} else if (!valueListEquals(other.valueList))
			return false;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		if (value == null) {
			if (other.value != null)
				return false;
		} else if (!value.equals(other.value))
			return false;
		return true;
	}
	
	/**
	 * Order is ignored, so [a,b] equals [b,a]; duplicates are not counted, so [a,a] against [a,b]
	 * also returns true.
	 */
	private boolean valueListEquals( List<String> arg )
	{
		if(this.valueList.size() == arg.size())
		{
			for (int i = 0; i< this.valueList.size(); i++)
			{
				if(!arg.contains(this.valueList.get(i))){
					return false;
				}
			}
		}else{
			return false;
		}
		return true;
	}
}
