/*
 * Turns an XML string holding a list of parameter elements into a list of UserDefineParam objects,
 * keeping document order. convert wraps the string in a stream, builds a Tag tree with DOMForXml
 * and hands each child of the root to parserUserDefineParam. parserUserDefineParam reads the
 * parameter's type attribute and collects every item found under child elements named
 * UserDefineParamItemList. No state is kept between calls, so one instance can be reused.
 */
package pribetra.nvms.deviceconfiguimanager;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import pribetra.nvms.mpldcp.DOMForXml;
import pribetra.nvms.mpldcp.Tag;

public class StringtoObject_listuserdefineparam {

	public final static String CONST_NODE_USERDEFINEPARAM_LIST                    = "UserDefineParamList";
	public final static String CONST_NODE_USERDEFINEPARAM                         = "UserDefineParam";
	public final static String CONST_NODE_USERDEFINEPARAM_ATTR_PARAMTYPE          = "UserDefineParamType";
	public final static String CONST_NODE_USERDEFINEPARAMITEM_LIST                = "UserDefineParamItemList";
	public final static String CONST_NODE_USERDEFINEPARAMITEM_ATTR_PARAMITEMTYPE  = "UserDefineParamItemType";
	public final static String CONST_NODE_USERDEFINEPARAMITEM_ATTR_PARAMITEMVALUE = "UserDefineParamItemValue";

	// Parse the xml message of ObjecttoString_listuserdefineparam into ArrayList<UserDefineParam>; blank input gives an empty list
	public ArrayList<UserDefineParam> convert(String strDCP)
	{
		ArrayList<UserDefineParam> userDefineParamList = new ArrayList<UserDefineParam>();
		
		DOMForXml domForXml = new DOMForXml();
		InputStream in = domForXml.getStringStream(strDCP);
		// A null stream ends parsing before any tree is built, so the caller gets the empty list
		// created above.
		if( in == null )
		{
			return userDefineParamList;
		}
		Tag rootTag = domForXml.createTagTree(domForXml.getRootNodeFromXmlDoc(in));
		
		List<Tag> tagList = rootTag.getChildList();
		
		// Every child of the root is parsed as a parameter, whatever its tag name, and results are
		// added in the same order as the elements.
		for(int nIndex = 0; nIndex < tagList.size();nIndex++)
		{
			userDefineParamList.add( parserUserDefineParam(tagList.get(nIndex)) );
		}
		
		return userDefineParamList;
	}

	private UserDefineParam parserUserDefineParam(Tag tagUserDefineParam)
	{
		UserDefineParam userDefineParam = new UserDefineParam();
		
		// The type comes only from the element's attribute; child elements of other names are not
		// consulted for it.
		userDefineParam.setParamType( tagUserDefineParam.getAttribute(CONST_NODE_USERDEFINEPARAM_ATTR_PARAMTYPE) );
		
		ArrayList<UserDefineParamItem> userDefineParamItemList = new ArrayList<UserDefineParamItem>();
		
		List<Tag> tagList = tagUserDefineParam.getChildList();
		
		for(int nIndex = 0; nIndex < tagList.size();nIndex++)
		{
			Tag tagAttribute = tagList.get(nIndex);
			
			// Children with any other tag name are skipped; if several item-list children appear,
			// their items are appended to one list in document order.
			if( tagAttribute.getTagName().equals(CONST_NODE_USERDEFINEPARAMITEM_LIST) )
			{
				// every child of the item list is an item
				List<Tag> tagLists = tagAttribute.getChildList();
				
				for(int j = 0; j < tagLists.size();j++)
				{
					Tag tagItem = tagLists.get(j);
					
					UserDefineParamItem userDefineParamItem = new UserDefineParamItem();
					
					userDefineParamItem.setParamItemType( tagItem.getAttribute(CONST_NODE_USERDEFINEPARAMITEM_ATTR_PARAMITEMTYPE) );
					userDefineParamItem.setParamItemValue( tagItem.getAttribute(CONST_NODE_USERDEFINEPARAMITEM_ATTR_PARAMITEMVALUE) );
					
					userDefineParamItemList.add( userDefineParamItem );
				}
			}
		}
		// The item list is set even when no item-list child was found, so such a parameter carries
		// an empty list.
		userDefineParam.setUserDefineParamItemList( userDefineParamItemList );
		
		return userDefineParam;
	}
}
