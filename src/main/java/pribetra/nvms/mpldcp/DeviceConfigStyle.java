/*
 * Serializable named style that holds the top-level DeviceConfigNode trees and searches them by
 * name with the same depth-first walk the nodes use.
 */
package pribetra.nvms.mpldcp;

import java.io.Serializable;
import java.util.List;

public class DeviceConfigStyle implements Serializable{
	/** The intent key device config stytle. */
	public static final String	INTENT_KEY_DEVICECONFIGSTYLE	= "DeviceConfigStyle";
	
	private static final long serialVersionUID = 1L;
	private String m_strStyleName;
	private List<DeviceConfigNode> m_objDeviceConfigNodeList;
	
	public String getStyleName()
	{
		return m_strStyleName;
	}
	public void setStyleName( String strStyleName  )
	{
		m_strStyleName = strStyleName;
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
	 * The top-level list must be non-null. Each top-level node's name is tested before its subtree
	 * is searched, and the first match wins over any later sibling with the same name.
	 */
	public DeviceConfigNode getDeviceConfigNode( String strNodeName )
	{
		DeviceConfigNode findDeviceConfigNode = null;
		for( int i=0; i< m_objDeviceConfigNodeList.size(); i++ )
		{
			DeviceConfigNode deviceConfigNode = m_objDeviceConfigNodeList.get(i);
			if( deviceConfigNode.getName().equals( strNodeName ) )
			{
				// This is the same element already held in deviceConfigNode.
				findDeviceConfigNode = m_objDeviceConfigNodeList.get(i);
				break;
			}
			
			findDeviceConfigNode = deviceConfigNode.getDeviceConfigNode(strNodeName);
			if( findDeviceConfigNode != null )
			{
				break;
			}
		}
		
		return findDeviceConfigNode;
	}
	
}
