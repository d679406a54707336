/*
 * Parses device-configuration-style XML into a DeviceConfigStyle holding a tree of
 * DeviceConfigNode objects. convert builds a Tag tree from the text, then scans the root's
 * children for Configure elements. An element whose name attribute is "version" only has its
 * version logged. One named "DeviceConfigStyle" becomes the result, carrying its StyleName and
 * nodes read recursively by setDeviceConfigNodeList. The method returns null when no such
 * Configure element exists.
 */
package pribetra.nvms.mpldcp;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ParseDeviceConfigStyleXml {
	String TagName_Configure = "Configure";
	String PropertyName_ConfigName="name";
	String PropertyName_Version="version";
	String NodeName_DeviceConfigStyle="DeviceConfigStyle";
	String PropertyName_StyleName="StyleName";
	String NodeName_DeviceConfigNode = "DeviceConfigNode";
	String PropertyName_NodeType="Type";
	String PropertyName_NodeNameKey="Name";
	String PropertyName_NodeDeviceConfigId="DeviceConfigId";
	
	public DeviceConfigStyle convert(String xmlStr) {
		DOMForXml domforXml = new DOMForXml();
		Tag domTree = domforXml.createTagTree(domforXml.getRootNodeFromXmlDoc(domforXml.getStringStream(xmlStr)));
		DeviceConfigStyle deviceConfigStyle=setDeviceConfigStyleAttribute(domTree);
		return deviceConfigStyle;
	}

	private DeviceConfigStyle setDeviceConfigStyleAttribute(Tag deviceConfigDoc){
		DeviceConfigStyle deviceConfigStyle = null;
		List<Tag> deviceConfigDoc_List = deviceConfigDoc.getChildList();
		Tag child = null;
		
		for(int i=0;i<deviceConfigDoc_List.size(); i++){
			child = deviceConfigDoc_List.get(i);
			if(TagName_Configure.equals(child.getTagName())){
				if((child.getAttribute(PropertyName_ConfigName)).equals(PropertyName_Version)){
					Log.i("version: ", child.getAttribute(PropertyName_Version) );
				}
				// Each matching DeviceConfigStyle entry replaces the previous result, so with
				// duplicates the last one is returned.
				if((child.getAttribute(PropertyName_ConfigName)).equals(NodeName_DeviceConfigStyle)){					
					deviceConfigStyle = new DeviceConfigStyle();
					deviceConfigStyle.setStyleName(child.getAttribute(PropertyName_StyleName));//设置StyleName
					List<DeviceConfigNode> deviceConfigNodeList = setDeviceConfigNodeList(child);
					deviceConfigStyle.setDeviceConfigNodeList(deviceConfigNodeList);//设置DeviceConfigNodeList
				}
			}
		}
		return deviceConfigStyle;
	}
	
	/**
	 * Takes every child regardless of its tag name and recurses once per level, so the node tree
	 * mirrors the XML nesting depth. A node whose child list is empty gets an empty list back,
	 * which ends the recursion.
	 */
	List<DeviceConfigNode> setDeviceConfigNodeList(Tag configureNode){
		Tag child = null;
		List<Tag> deviceConfigNode_List = configureNode.getChildList();
		DeviceConfigNode deviceConfigNode = null;		
		List<DeviceConfigNode> deviceConfigNodeList = new ArrayList<DeviceConfigNode>();
		for(int k=0;k<deviceConfigNode_List.size();k++){
			child = deviceConfigNode_List.get(k);			
			deviceConfigNode = new DeviceConfigNode();
			deviceConfigNode.setType(child.getAttribute(PropertyName_NodeType));
			deviceConfigNode.setName(child.getAttribute(PropertyName_NodeNameKey));
			deviceConfigNode.setDeviceConfigId(child.getAttribute(PropertyName_NodeDeviceConfigId));
			deviceConfigNode.setDeviceConfigNodeList(setDeviceConfigNodeList(child));//递归，设置子节点
			
			deviceConfigNodeList.add(deviceConfigNode);
		}
		return deviceConfigNodeList;
	}
}
