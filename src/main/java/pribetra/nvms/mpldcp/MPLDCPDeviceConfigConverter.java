/*
 * Converts device-configuration protocol messages between XML strings and MPLDCPDeviceConfig
 * objects. Parsing goes from string to stream to Tag tree: the root supplies ProtocolType, its
 * first child supplies the header attributes, and that child's ConfigItem children become
 * ConfigItem objects with their Item values. Writing builds a Tag tree of the same shape and
 * serialises it through Tag.getXmlBody. No fields change between calls.
 */
package pribetra.nvms.mpldcp;

import java.util.ArrayList;
import java.util.List;

import pribetra.nvms.common.PribetraDeviceInfo;

/**
 * 设备配置协议(ProtocolType 1):
 * <MPLDCProtocol ProtocolType><MPLDCPDeviceConfig OperateType ReturnValue DeviceConfigID ErrorDescription>
 * <DeviceInfoEx User Password IP Port DeviceID/><ConfigItem ID Value><Item Value/>*</ConfigItem>*
 * </MPLDCPDeviceConfig></MPLDCProtocol>
 */
public class MPLDCPDeviceConfigConverter implements IMPLDCPConverter
{
	final static String ATTRIBUTE_PROTOCELTYPE = "ProtocolType";

	final static String ATTRIBUTE_OPERATETYPE = "OperateType";
	final static String ATTRIBUTE_RESULT = "ReturnValue";
	final static String ATTRIBUTE_DEVICECONFIGID = "DeviceConfigID";
	final static String ATTRIBUTE_ERRORDESCRIPTION = "ErrorDescription";

	//DeviceInfoEx属性
	final static String ATTRIBUTE_DEVICEINFOEX_USER = "User";
	final static String ATTRIBUTE_DEVICEINFOEX_PASSWORD = "Password";
	final static String ATTRIBUTE_DEVICEINFOEX_IP = "IP";
	final static String ATTRIBUTE_DEVICEINFOEX_PORT = "Port";
	final static String ATTRIBUTE_DEVICEINFOEX_DEVICEID = "DeviceID";

	//ConfigItem属性
	final static String ATTRIBUTE_ID = "ID";
	final static String ATTRIBUTE_VALUE = "Value";
	//NODE
	final static String NODE_MPLDCPROTOCOL = "MPLDCProtocol";
	final static String NODE_MPLDCPDEVICECONFIG = "MPLDCPDeviceConfig";
	final static String NODE_DEVICEINFOEX = "DeviceInfoEx";
	final static String NODE_CONFIGITEM = "ConfigItem";
	final static String NODE_ITEM = "Item";

	/**
	 * The header comes from the first child of the root whatever its name. The DeviceInfoEx
	 * element is not read back into the object.
	 */
	public MPLDCProtocol convert(String str)
	{
		DOMForXml dom = new DOMForXml();

		// 建立tag树型结构
		Tag tagRoot = dom.createTagTree(dom.getRootNodeFromXmlDoc(dom.getStringStream(str)));

		Tag protocolTag = tagRoot.getFirstChild();

		MPLDCPDeviceConfig deviceConfig = new MPLDCPDeviceConfig();
		setMPLDCPDeviceConfigAttribute(deviceConfig, tagRoot, protocolTag);
		setChildAttribute(protocolTag.getChildList(), deviceConfig);

		return deviceConfig;
	}

	/**
	 * ProtocolType, OperateType and ReturnValue go through Integer.parseInt. A missing attribute,
	 * which getAttribute turns into an empty string, therefore raises NumberFormatException.
	 * DeviceConfigID and ErrorDescription are copied as strings and are empty when absent.
	 */
	private void setMPLDCPDeviceConfigAttribute(
		MPLDCPDeviceConfig deviceConfig, Tag tagRoot, Tag protocolTag)
	{
		deviceConfig.setProtocolType(Integer.parseInt(tagRoot.getAttribute(ATTRIBUTE_PROTOCELTYPE)));
		deviceConfig.setOperateType(Integer.parseInt(protocolTag.getAttribute(ATTRIBUTE_OPERATETYPE)));
		deviceConfig.setResult(Integer.parseInt(protocolTag.getAttribute(ATTRIBUTE_RESULT)));
		deviceConfig.setDevcieConfigID(protocolTag.getAttribute(ATTRIBUTE_DEVICECONFIGID));
		deviceConfig.setErrorDescription(protocolTag.getAttribute(ATTRIBUTE_ERRORDESCRIPTION));
	}

	/**
	 * Only ConfigItem children are kept, in document order, and within each only Item children add
	 * their Value. For example, <ConfigItem ID="A" Value="0"> with Item values 5 and 7 gives id A,
	 * value 0 and value list [5, 7].
	 */
	private void setChildAttribute(List<Tag> childList, MPLDCPDeviceConfig deviceConfig)
	{
		List<ConfigItem> configItemList = new ArrayList<ConfigItem>();
		Tag childTag = null;
		for (int i = 0; i < childList.size(); i++) {
			childTag = childList.get(i);
			if (NODE_CONFIGITEM.equals(childTag.getTagName())) {
				ConfigItem configItem = new ConfigItem();
				configItem.setId(childTag.getAttribute(ATTRIBUTE_ID));
				configItem.setValue(childTag.getAttribute(ATTRIBUTE_VALUE));

				// MPLDCPDeviceConfig.getValueList将它转为ArrayList
				List<Tag> itemList = childTag.getChildList();
				ArrayList<String> valueList = new ArrayList<String>();
				for (int j = 0; j < itemList.size(); j++) {
					if (NODE_ITEM.equals(itemList.get(j).getTagName())) {
						valueList.add(itemList.get(j).getAttribute(ATTRIBUTE_VALUE));
					}
				}
				configItem.setValueList(valueList);

				configItemList.add(configItem);
			}
		}
		deviceConfig.setConfigItemList(configItemList);
	}

	/**
	 * The argument is cast to MPLDCPDeviceConfig, so another MPLDCProtocol subclass fails with
	 * ClassCastException. The result is one XML body: an MPLDCProtocol root with a single
	 * MPLDCPDeviceConfig child.
	 */
	public String convert(MPLDCProtocol mplDCProtocol)
	{
		MPLDCPDeviceConfig deviceConfig = (MPLDCPDeviceConfig) mplDCProtocol;

		// 创建MPLDCProtocol节点的XML Body
		Tag protocolTag = new Tag(NODE_MPLDCPROTOCOL);

		// 填写HeadInfo
		protocolTag.setAttribute(ATTRIBUTE_PROTOCELTYPE,
				String.valueOf(deviceConfig.getProtocolType()));

		// 填写Cmd请求
		fillDeviceConfig(deviceConfig, protocolTag);

		return protocolTag.getXmlBody();
	}

	// 填写设备配置请求
	private void fillDeviceConfig(MPLDCPDeviceConfig deviceConfig, Tag protocolTag)
	{
		Tag configTag = new Tag(NODE_MPLDCPDEVICECONFIG);

		// 填写头信息
		configTag.setAttribute(ATTRIBUTE_OPERATETYPE, String.valueOf(deviceConfig.getOperateType()));
		configTag.setAttribute(ATTRIBUTE_RESULT, String.valueOf(deviceConfig.getResult()));
		configTag.setAttribute(ATTRIBUTE_DEVICECONFIGID, deviceConfig.getDevcieConfigID());
		configTag.setAttribute(ATTRIBUTE_ERRORDESCRIPTION, deviceConfig.getErrorDescription());

		// 填写子信息
		fillDeviceInfo(deviceConfig, configTag);
		fillConfigItemList(deviceConfig, configTag);

		protocolTag.addChildTag(configTag);
	}

	private void fillDeviceInfo(MPLDCPDeviceConfig deviceConfig, Tag configTag)
	{
		PribetraDeviceInfo pribetraDeviceInfo = deviceConfig.getDeviceinfo();
		// Without device info the DeviceInfoEx element is left out entirely rather than written
		// with empty attributes.
		if (pribetraDeviceInfo != null) {
			Tag deviceinfoTag = new Tag(NODE_DEVICEINFOEX);
			deviceinfoTag.setAttribute(ATTRIBUTE_DEVICEINFOEX_USER, pribetraDeviceInfo.getUserName());
			deviceinfoTag.setAttribute(ATTRIBUTE_DEVICEINFOEX_PASSWORD, pribetraDeviceInfo.getUserPassword());
			deviceinfoTag.setAttribute(ATTRIBUTE_DEVICEINFOEX_IP, pribetraDeviceInfo.getDeviceIp());
			deviceinfoTag.setAttribute(ATTRIBUTE_DEVICEINFOEX_PORT, String.valueOf(pribetraDeviceInfo.getDevicePort()));
			deviceinfoTag.setAttribute(ATTRIBUTE_DEVICEINFOEX_DEVICEID, pribetraDeviceInfo.getDeviceID());
			configTag.addChildTag(deviceinfoTag);
		}
	}

	private void fillConfigItemList(MPLDCPDeviceConfig deviceConfig, Tag configTag)
	{
		// Each ConfigItem becomes one element with ID and Value attributes and one Item child per
		// list entry, the shape setChildAttribute reads back. An empty value list gives a
		// ConfigItem with no children.
		for (ConfigItem configItem : deviceConfig.getConfigItemList()) {
			Tag configItemTag = new Tag(NODE_CONFIGITEM);
			configItemTag.setAttribute(ATTRIBUTE_ID, configItem.getId());
			configItemTag.setAttribute(ATTRIBUTE_VALUE, configItem.getValue());
			for (String value : configItem.getValueList()) {
				Tag itemTag = new Tag(NODE_ITEM);
				itemTag.setAttribute(ATTRIBUTE_VALUE, value);
				configItemTag.addChildTag(itemTag);
			}
			configTag.addChildTag(configItemTag);
		}
	}
}
