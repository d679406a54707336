/*
 * Builds an XML string from a list of user-defined parameters by assembling a tree of Tag objects.
 * convert creates the root list tag and passes it to fillUserDefineParam, which adds one parameter
 * tag per entry with its type as an attribute. fillUserDefineParamItem then nests an item-list tag
 * holding one item tag per entry, each with type and value attributes. Only the finished root's
 * getXmlBody is returned.
 */
package pribetra.nvms.deviceconfiguimanager;

import java.util.ArrayList;

import pribetra.nvms.mpldcp.Tag;

public class ObjecttoString_listuserdefineparam  {

	// Serialize ArrayList<UserDefineParam> into xml message
	public String convert(ArrayList<UserDefineParam> m_objUserDefineParamList){
		String m_szXMLContent="";
		// The resulting nesting is UserDefineParamList > UserDefineParam > UserDefineParamItemList
		// > UserDefineParamItem, with attributes only on the two leaf-level kinds.
		Tag m_objTag_listuserdefineparam = new Tag(CONST_NODE_USERDEFINEPARAM_LIST);
		// A null or empty list adds no children, so the body then comes from the bare root tag
		// alone.
		fillUserDefineParam(m_objUserDefineParamList,m_objTag_listuserdefineparam);
		m_szXMLContent = m_objTag_listuserdefineparam.getXmlBody();
		return m_szXMLContent;
	}
	
	//遍历用户自定义参数列表，生成<UserDefineParam>节点，调用fillUserDefineParamItem
	private void fillUserDefineParam(ArrayList<UserDefineParam> m_objUserDefineParamList,Tag m_objTag) {
		// A null list is skipped quietly rather than raising an exception.
		if(m_objUserDefineParamList!=null)
		{
			for(int i=0;i<m_objUserDefineParamList.size();i++)
			{
				UserDefineParam m_objUserDefineParam = m_objUserDefineParamList.get(i);
				Tag m_objTag_UserDefineParamItem =new Tag(CONST_NODE_USERDEFINEPARAM);
				m_objTag_UserDefineParamItem.setAttribute(CONST_NODE_USERDEFINEPARAM_ATTR_PARAMTYPE, String.valueOf(m_objUserDefineParam.getParamType()));
				//调用<UserDefineParamItemList>列表填充方法，传入当前用户自定义参数对象，填充当前<UserDefineParam>节点
				fillUserDefineParamItem(m_objUserDefineParam,m_objTag_UserDefineParamItem);
				//当前用户自定义参数节点添加到<UserDefineParamList>节点下
				m_objTag.addChildTag(m_objTag_UserDefineParamItem);
			}
		}
	}
	//获取当前用户自定义参数项列表，填充<UserDefineParamItemList>节点
	private void fillUserDefineParamItem(UserDefineParam m_objUserDefineParam,Tag m_objTag) {
		ArrayList<Tag> m_objUserDefineParamItem_ListTag = new ArrayList<Tag>();
		ArrayList<UserDefineParamItem> m_objUserDefineParamItemList = m_objUserDefineParam.getUserDefineParamItemList();
		Tag m_objTag_UserDefineParamItemList = new Tag(CONST_NODE_USERDEFINEPARAMITEM_LIST);
		// A null item list still leads to the empty item-list tag being added, so each parameter
		// element gets exactly one item-list child.
		if(m_objUserDefineParamItemList!=null)
		{
			for(int i=0;i<m_objUserDefineParamItemList.size();i++)
			{
				Tag m_objTag_UserDefineParamItem =new Tag(CONST_NODE_USERDEFINEPARAMITEM);				
				UserDefineParamItem  m_objUserDefineParamItem= m_objUserDefineParamItemList.get(i);
				m_objTag_UserDefineParamItem.setAttribute(CONST_NODE_USERDEFINEPARAMITEM_ATTR_PARAMITEMTYPE,
						                                String.valueOf(m_objUserDefineParamItem.getParamItemType()));
				m_objTag_UserDefineParamItem.setAttribute(CONST_NODE_USERDEFINEPARAMITEM_ATTR_PARAMITEMVALUE,
                        String.valueOf(m_objUserDefineParamItem.getParamItemValue()));
				m_objTag_UserDefineParamItemList.addChildTag(m_objTag_UserDefineParamItem);
			}
		}
		m_objTag.addChildTag(m_objTag_UserDefineParamItemList);
	}

	/**
	 * These strings are the exact element and attribute names written into the XML, so renaming
	 * one changes the output format.
	 */
	public static final String CONST_NODE_USERDEFINEPARAMITEM_ATTR_PARAMITEMTYPE  ="UserDefineParamItemType";										
	public static final String CONST_NODE_USERDEFINEPARAMITEM_ATTR_PARAMITEMVALUE ="UserDefineParamItemValue";	
	public static final String CONST_NODE_USERDEFINEPARAMITEM_LIST                ="UserDefineParamItemList";
	
	public static final String CONST_NODE_USERDEFINEPARAM_ATTR_PARAMTYPE          ="UserDefineParamType";
	public static final String CONST_NODE_USERDEFINEPARAMITEM                     ="UserDefineParamItem";
	public static final String CONST_NODE_USERDEFINEPARAM                         ="UserDefineParam";
	public static final String CONST_NODE_USERDEFINEPARAM_LIST                    ="UserDefineParamList";
	
}
