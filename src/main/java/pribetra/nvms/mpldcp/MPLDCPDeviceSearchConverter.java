/*
 * Converts a device-search message to XML text and back. Decoding turns the string into a Tag tree
 * through DOMForXml. It reads ProtocolType from the root tag, and the operation code, return
 * value, search type and search percent from the root's first child. It then sorts that child's
 * children by tag name into three lists. Encoding builds the same shape: an MPLDCProtocol tag
 * carrying ProtocolType around one MPLDCPDeviceSearch tag, whose attributes and child tags come
 * from the message object. The name constants serve both directions, so renaming one changes what
 * is read and what is written alike.
 */
package pribetra.nvms.mpldcp;

import java.util.ArrayList;
import java.util.List;

import pribetra.nvms.baseuikit.PribetraDeviceBaseInfo;

public class MPLDCPDeviceSearchConverter implements IMPLDCPConverter 
{
	/**
	 * Attribute names for the root and operation tags; the same string, such as Password, is
	 * reused on more than one kind of tag.
	 */
	final static String ATTRIBUTE_PROTOCELTYPE = "ProtocolType";
	final static String ATTRIBUTE_OPERATETYPE = "OperateType";
	final static String ATTRIBUTE_RESULT = "ReturnValue";
	final static String ATTRIBUTE_SEARCHTYPE = "SearchType";
	final static String ATTRIBUTE_SEARCHPERCENT = "SearchPercent";
	final static String ATTRIBUTE_DEVICEIPBEGIN = "DeviceIPBegin";
	final static String ATTRIBUTE_DEVICEIPEND = "DeviceIPEnd";
	final static String ATTRIBUTE_SEARCHDEVICEPORT = "SearchDevicePort";
	final static String ATTRIBUTE_USERNAME = "UserName";
	final static String ATTRIBUTE_PASSWORD = "Password";
	
	/**
	 * Attributes of each DeviceBaseInfo child; UserName and Password from the group above are
	 * reused on that tag as well.
	 */
	final static String ATTRIBUTE_IP = "IP";
	final static String ATTRIBUTE_DEVICENAME = "DeviceName";
	final static String ATTRIBUTE_DEVICEID = "DeviceId";
	final static String ATTRIBUTE_DEVICETYPE = "DeviceType";
	final static String ATTRIBUTE_STATUS = "Status";
	final static String ATTRIBUTE_PORT = "DevicePort";
	
	/**
	 * Tag names; the first two are only written here, since decoding takes whatever root and first
	 * child it finds and matches only the three child names by name.
	 */
	final static String NODE_MPLDCPROTOCOL = "MPLDCProtocol";
	final static String NODE_MPLDCPDEVICESEARCH = "MPLDCPDeviceSearch";
	final static String NODE_USERPARAM = "UserParam";
	final static String NODE_DEVICESEARCHPARAM = "DeviceSearchParam";
	final static String NODE_DEVICEBASEINFO = "DeviceBaseInfo";
	
	
	/**
	 * Parses an XML string into an MPLDCPDeviceSearch, setting the header integers first and then
	 * the child lists. Any numeric attribute that is not a decimal integer makes parseInt throw
	 * NumberFormatException, and no partial result is returned.
	 */
	public MPLDCProtocol convert(String str)
	{
		DOMForXml dom = new DOMForXml();
		
		// 建立tag树型结构
		Tag tagRoot = dom.createTagTree(dom.getRootNodeFromXmlDoc(dom.getStringStream(str)));
				
		// The operation tag is picked by position, not by name, so the device-search element must
		// be the root's first child.
		Tag protocolTag = tagRoot.getFirstChild();
		
		MPLDCPDeviceSearch deviceSearch = new MPLDCPDeviceSearch();
		setMPLDCPDeviceSearchAttribute(deviceSearch, tagRoot, protocolTag);
		setChildAttribute(protocolTag.getChildList(),deviceSearch);
		
		return deviceSearch;
	}
	/**
	 * The root carries only ProtocolType; the other four integers come from the operation tag. For
	 * example, ProtocolType="1" on the root and SearchPercent="50" on the child give protocolType
	 * 1 and searchPercent 50.
	 */
	private void setMPLDCPDeviceSearchAttribute(
		MPLDCPDeviceSearch deviceSearch,Tag tagRoot,Tag protocolTag)
	{
		deviceSearch.setProtocolType(Integer.parseInt(tagRoot.getAttribute(ATTRIBUTE_PROTOCELTYPE)));
		deviceSearch.setOperateType(Integer.parseInt(protocolTag.getAttribute(ATTRIBUTE_OPERATETYPE)));
		deviceSearch.setReturnValue(Integer.parseInt(protocolTag.getAttribute(ATTRIBUTE_RESULT)));
		deviceSearch.setSearchType(Integer.parseInt(protocolTag.getAttribute(ATTRIBUTE_SEARCHTYPE)));
		deviceSearch.setSearchPercent(Integer.parseInt(protocolTag.getAttribute(ATTRIBUTE_SEARCHPERCENT)));
	}
	/**
	 * Walks the operation tag's children once and builds one object per recognised tag, keeping
	 * document order within each list; tags with any other name are skipped. All three lists are
	 * assigned even when nothing matched, so a message with no children yields empty lists, not
	 * nulls.
	 */
	private void setChildAttribute(List<Tag> childList,MPLDCPDeviceSearch deviceSearch)
	{
		List<DeviceSearchParam> m_DeviceSearchParamList = new ArrayList<DeviceSearchParam>();
		List<UserParam> m_UserParamList = new ArrayList<UserParam>();
		List<PribetraDeviceBaseInfo> m_DeviceBaseInfoList = new ArrayList<PribetraDeviceBaseInfo>();
		Tag childTag = null;
		for(int i = 0;i<childList.size();i++){
			childTag = childList.get(i);
			if(NODE_DEVICESEARCHPARAM.equals(childTag.getTagName())){
				DeviceSearchParam pDeviceSearchParam = new DeviceSearchParam();
				pDeviceSearchParam.setDeviceIPBegin(childTag.getAttribute(ATTRIBUTE_DEVICEIPBEGIN));
				pDeviceSearchParam.setDeviceIPEnd(childTag.getAttribute(ATTRIBUTE_DEVICEIPEND));
				// Only the port is parsed; the begin and end addresses of the range are kept as
				// the raw attribute strings.
				pDeviceSearchParam.setSearchDevicePort(Integer.parseInt(childTag.getAttribute(ATTRIBUTE_SEARCHDEVICEPORT)));
				m_DeviceSearchParamList.add(pDeviceSearchParam);
			}else if(NODE_USERPARAM.equals(childTag.getTagName())){
				 UserParam pUserParam = new  UserParam();
				 pUserParam.setUserName(childTag.getAttribute(ATTRIBUTE_USERNAME));
				 pUserParam.setPassword(childTag.getAttribute(ATTRIBUTE_PASSWORD));
				 m_UserParamList.add(pUserParam);
			}else if(NODE_DEVICEBASEINFO.equals(childTag.getTagName())){
				PribetraDeviceBaseInfo pPribetraDeviceBaseInfo= new PribetraDeviceBaseInfo();
				pPribetraDeviceBaseInfo.setDeviceIP(childTag.getAttribute(ATTRIBUTE_IP));
				pPribetraDeviceBaseInfo.setDeviceName(childTag.getAttribute(ATTRIBUTE_DEVICENAME));
				// The device's login name is read from the UserName attribute, the same attribute
				// name used by UserParam tags.
				pPribetraDeviceBaseInfo.setUserID(childTag.getAttribute(ATTRIBUTE_USERNAME));
				pPribetraDeviceBaseInfo.setPassword(childTag.getAttribute(ATTRIBUTE_PASSWORD));
				// Status is parsed as a long, while port and type are ints.
				pPribetraDeviceBaseInfo.setState(Long.parseLong(childTag.getAttribute(ATTRIBUTE_STATUS)));
				pPribetraDeviceBaseInfo.setDeviceId(childTag.getAttribute(ATTRIBUTE_DEVICEID));
				pPribetraDeviceBaseInfo.setDevicePort(Integer.parseInt(childTag.getAttribute(ATTRIBUTE_PORT)));
				pPribetraDeviceBaseInfo.setDeviceType(Integer.parseInt(childTag.getAttribute(ATTRIBUTE_DEVICETYPE)));
				m_DeviceBaseInfoList.add(pPribetraDeviceBaseInfo);
			}
		}
		deviceSearch.setUserParamList(m_UserParamList);
		deviceSearch.setDeviceBaseInfoList(m_DeviceBaseInfoList);
		deviceSearch.setDeviceSearchParamList(m_DeviceSearchParamList);
	}
	/**
	 * Serialises a device-search message to XML; the argument must be an MPLDCPDeviceSearch, or
	 * the cast throws ClassCastException. With one search range, one user and no devices, the
	 * output is an MPLDCProtocol tag holding one MPLDCPDeviceSearch tag with one DeviceSearchParam
	 * child and one UserParam child.
	 */
	public String convert(MPLDCProtocol MPLDCProtocol)
	{
		MPLDCPDeviceSearch deviceSearch = (MPLDCPDeviceSearch) MPLDCProtocol;
		
		// 创建MPLDCProtocol节点的XML Body
		Tag protocolTag = new Tag(NODE_MPLDCPROTOCOL);
		
		// 填写HeadInfo
		fillProtocolHeadInfo(deviceSearch, protocolTag);
		
		// 填写Cmd请求
		fillDeviceSearch(deviceSearch, protocolTag);
		
		return protocolTag.getXmlBody();
	}

	private void fillProtocolHeadInfo(MPLDCPDeviceSearch deviceSearch,
			Tag protocolTag)
	{
		// 填写Head部信息
		protocolTag.setAttribute(ATTRIBUTE_PROTOCELTYPE,
				String.valueOf(deviceSearch.getProtocolType()));
	}

	// 填写设备搜索请求
	private void fillDeviceSearch(MPLDCPDeviceSearch deviceSearch,
			Tag protocolTag)
	{
		// Every header attribute and child is attached to searchTag before searchTag itself is
		// added under protocolTag.
		Tag searchTag = new Tag(NODE_MPLDCPDEVICESEARCH);
		
		// 填写头信息
		fillDeviceSearchHeadInfo(deviceSearch, searchTag);
		
		// 填写子信息
		fillDeviceSearchParamList(deviceSearch, searchTag);
		// Children are written grouped by kind: search ranges, then users, then devices. The
		// decoder above matches by tag name, so it does not rely on this order.
		fillUserParamList(deviceSearch, searchTag);
		fillDeviceBaseInfoList(deviceSearch, searchTag);
		
		protocolTag.addChildTag(searchTag);
	}
	private void fillDeviceSearchHeadInfo(MPLDCPDeviceSearch deviceSearch,
			Tag searchTag)
	{
		// Writes, as decimal strings, the same four integers the decoder reads from the operation
		// tag.
		searchTag.setAttribute(ATTRIBUTE_OPERATETYPE,
				String.valueOf(deviceSearch.getOperateType()));
		
		searchTag.setAttribute(ATTRIBUTE_RESULT,
				String.valueOf(deviceSearch.getReturnValue()));
		
		searchTag.setAttribute(ATTRIBUTE_SEARCHTYPE,
				String.valueOf(deviceSearch.getSearchType()));
		
		searchTag.setAttribute(ATTRIBUTE_SEARCHPERCENT,
				String.valueOf(deviceSearch.getSearchPercent()));
	}
	private void fillDeviceSearchParamList(MPLDCPDeviceSearch deviceSearch,
			Tag searchTag)
	{
		// Writes one DeviceSearchParam tag per list entry, in list order, and none for an empty
		// list; the list is iterated directly, so it must not be null.
		for (DeviceSearchParam deviceSearchParam : deviceSearch
				.getDeviceSearchParamList())
		{
			Tag deviceSearchParamTag = new Tag(NODE_DEVICESEARCHPARAM);
			deviceSearchParamTag.setAttribute(ATTRIBUTE_DEVICEIPBEGIN,
					deviceSearchParam.getDeviceIPBegin());
			deviceSearchParamTag.setAttribute(ATTRIBUTE_DEVICEIPEND,
					deviceSearchParam.getDeviceIPEnd());
			deviceSearchParamTag.setAttribute(ATTRIBUTE_SEARCHDEVICEPORT,
					String.valueOf(deviceSearchParam.getSearchDevicePort()));
			searchTag.addChildTag(deviceSearchParamTag);
		}
	}
	
	private void fillUserParamList(MPLDCPDeviceSearch deviceSearch,
			Tag searchTag)
	{
		// Name and password strings go straight into attributes, with no conversion.
		for (UserParam userParam : deviceSearch
				.getUserParamList())
		{
			Tag userParamTag = new Tag(NODE_USERPARAM);
			userParamTag.setAttribute(ATTRIBUTE_USERNAME,
					userParam.getUserName());
			userParamTag.setAttribute(ATTRIBUTE_PASSWORD,
					userParam.getPassword());
			searchTag.addChildTag(userParamTag);
		}
	}
	
	private void fillDeviceBaseInfoList(MPLDCPDeviceSearch deviceSearch,
			Tag searchTag)
	{
		// Writes the same eight attributes that the decoder reads for each DeviceBaseInfo tag, one
		// tag per entry in list order.
		for (PribetraDeviceBaseInfo deviceBaseInfo: deviceSearch
				.getDeviceBaseInfoList())
		{
			Tag deviceBaseTag = new Tag(NODE_DEVICEBASEINFO);
			deviceBaseTag.setAttribute(ATTRIBUTE_IP, deviceBaseInfo.getDeviceIP());
			deviceBaseTag.setAttribute(ATTRIBUTE_DEVICENAME,deviceBaseInfo.getDeviceName());
			deviceBaseTag.setAttribute(ATTRIBUTE_STATUS,String.valueOf(deviceBaseInfo.getState()));
			deviceBaseTag.setAttribute(ATTRIBUTE_USERNAME,deviceBaseInfo.getUserID());
			deviceBaseTag.setAttribute(ATTRIBUTE_PASSWORD,deviceBaseInfo.getPassword());
			deviceBaseTag.setAttribute(ATTRIBUTE_DEVICEID,deviceBaseInfo.getDeviceId());
			deviceBaseTag.setAttribute(ATTRIBUTE_DEVICETYPE,String.valueOf(deviceBaseInfo.getDeviceType()));
			deviceBaseTag.setAttribute(ATTRIBUTE_PORT,String.valueOf(deviceBaseInfo.getDevicePort()));
			searchTag.addChildTag(deviceBaseTag);
		}
	}
}
