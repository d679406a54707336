/*
 * Serializable tree node for device configuration, holding a type, a name, a config id and a list
 * of child nodes. getDeviceConfigNode walks the children depth-first to find a descendant by name.
 */
package pribetra.nvms.mpldcp;

import java.io.Serializable;
import java.util.List;

public class DeviceConfigNode implements Serializable{
	/** The intent key device config node. */
	public static final String	INTENT_KEY_DEVICECONFIGNODE	= "DeviceConfigNode";

	private static final long	serialVersionUID			= -5580519380782041056L;
	private String				m_strType;
	private String				m_strName;
	private String				m_strDeviceConfigId;
	private List<DeviceConfigNode>	m_objDeviceConfigNodeList;
	
	public String getType()
	{
		return m_strType;
	}
	public void setType(String type )
	{
		m_strType = type;
	}
	
	public String getName()
	{
		return m_strName;
	}
	public void setName(String name )
	{
		m_strName = name;
	}
	
	public String getDeviceConfigId()
	{
		return m_strDeviceConfigId;
	}
	public void setDeviceConfigId(String id )
	{
		m_strDeviceConfigId = id;
	}
	
	public List<DeviceConfigNode> getDeviceConfigNodeList()
	{
		return m_objDeviceConfigNodeList;
	}
	public void setDeviceConfigNodeList( List<DeviceConfigNode> deviceConfigNodeList )
	{
		m_objDeviceConfigNodeList = deviceConfigNodeList;
	}
	
	/**
	 * The search checks each child's name and then recurses into that child before moving to the
	 * next sibling. It returns the first match or null, and never compares this node's own name.
	 * Every node it reaches needs a non-null child list and children with non-null names, or a
	 * NullPointerException is thrown.
	 */
	public DeviceConfigNode getDeviceConfigNode( String strNodeName )
	{
		DeviceConfigNode findDeviceConfigNode = null;
		for( int i=0; i< m_objDeviceConfigNodeList.size(); i++ )
		{
			DeviceConfigNode deviceConfigNode = m_objDeviceConfigNodeList.get(i);
			if( deviceConfigNode.getName().equals( strNodeName ) )
			{
				findDeviceConfigNode = deviceConfigNode;
				break;
			}
			
			// For children A (with child C) and B, searching for "C" finds C under A before B is
			// examined.
			findDeviceConfigNode = deviceConfigNode.getDeviceConfigNode(strNodeName);
			if( findDeviceConfigNode != null )
			{
				break;
			}
		}
		return findDeviceConfigNode;
	}
}
