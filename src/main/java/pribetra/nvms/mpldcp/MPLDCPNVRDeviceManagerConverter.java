/*
 * Converts an NVR device-management message to XML text and back. Decoding reads ProtocolType from
 * the root tag and the operation and return codes from its first child. It then turns each
 * DeviceBaseInfo child into a device entry, including its camera count and the names of its Camera
 * children. Encoding writes an MPLDCProtocol tag around one MPLDCPNVRDeviceManager tag, which
 * holds a DeviceInfoEx tag for the target device followed by one DeviceBaseInfo tag per status
 * entry. DeviceInfoEx is produced only when encoding, while CameraNum and the Camera children are
 * read only when decoding.
 */
package pribetra.nvms.mpldcp;

import java.util.ArrayList;
import java.util.List;

import pribetra.nvms.baseuikit.PribetraDeviceBaseInfo;
import pribetra.nvms.common.PribetraDeviceInfo;

public class MPLDCPNVRDeviceManagerConverter implements IMPLDCPConverter{
	final static String ATTRIBUTE_PROTOCELTYPE = "ProtocolType";
	
	final static String ATTRIBUTE_OPERATETYPE = "OperateType";
	final static String ATTRIBUTE_RESULT = "ReturnValue";
	
	//DeviceInfoEx属性
	final static String ATTRIBUTE_DEVICEINFOEX_USER = "User";
	/**
	 * Attributes of the DeviceInfoEx tag; they differ from the DeviceBaseInfo names below, for
	 * example User against UserName and Port against DevicePort.
	 */
	final static String ATTRIBUTE_DEVICEINFOEX_PASSWORD = "Password";
	final static String ATTRIBUTE_DEVICEINFOEX_IP = "IP";
	final static String ATTRIBUTE_DEVICEINFOEX_PORT = "Port";
	final static String ATTRIBUTE_DEVICEINFOEX_DEVICEID = "DeviceID";
	
	//DeviceBaseInfo属性
	final static String ATTRIBUTE_CAMERANUM = "CameraNum";
	/**
	 * Camera names are read from the Name attribute of each Camera child.
	 */
	final static String ATTRIBUTE_CAMERANAME = "Name";
	
	final static String ATTRIBUTE_STATUS = "Status";
	final static String ATTRIBUTE_DEVICENAME = "DeviceName";
	final static String ATTRIBUTE_DEVICEID = "DeviceId";
	final static String ATTRIBUTE_DEVICETYPE = "DeviceType";
	final static String ATTRIBUTE_IP = "IP";
	final static String ATTRIBUTE_PORT = "DevicePort";
	final static String ATTRIBUTE_USERNAME = "UserName";
	final static String ATTRIBUTE_PASSWORD = "Password";
	//NODE
	final static String NODE_MPLDCPROTOCOL = "MPLDCProtocol";
	final static String NODE_MPLDCPNVRDeviceManager = "MPLDCPNVRDeviceManager";
	final static String NODE_DEVICEINFOEX = "DeviceInfoEx";
	final static String NODE_DEVICEBASEINFO = "DeviceBaseInfo";
	final static String NODE_CAMERA = "Camera"; 
	
	
	/**
	 * Parses XML into an MPLDCPNVRDeviceManager; a numeric attribute that is not a decimal integer
	 * makes parseInt throw NumberFormatException. The root's first child is taken as the operation
	 * tag without checking its name.
	 */
	public MPLDCProtocol convert(String str)
	{
		DOMForXml dom = new DOMForXml();
		
		// 建立tag树型结构
		Tag tagRoot = dom.createTagTree(dom.getRootNodeFromXmlDoc(dom.getStringStream(str)));
				
		Tag protocolTag = tagRoot.getFirstChild();
		
		MPLDCPNVRDeviceManager mplDCPNVRDeviceManager = new MPLDCPNVRDeviceManager();
		setMPLDCPNVRDeviceManagerAttribute(mplDCPNVRDeviceManager, tagRoot, protocolTag);
		setChildAttribute(protocolTag.getChildList(),mplDCPNVRDeviceManager);
		
		return mplDCPNVRDeviceManager;
	}
	
	/**
	 * Only ProtocolType comes from the root; OperateType and ReturnValue come from the operation
	 * tag.
	 */
	private void setMPLDCPNVRDeviceManagerAttribute(
		MPLDCPNVRDeviceManager mplDCPNVRDeviceManager,Tag tagRoot,Tag protocolTag)
	{
		mplDCPNVRDeviceManager.setProtocolType(Integer.parseInt(tagRoot.getAttribute(ATTRIBUTE_PROTOCELTYPE)));
		mplDCPNVRDeviceManager.setOperateType(Integer.parseInt(protocolTag.getAttribute(ATTRIBUTE_OPERATETYPE)));
		mplDCPNVRDeviceManager.setReturnValue(Integer.parseInt(protocolTag.getAttribute(ATTRIBUTE_RESULT)));
	}
	
	/**
	 * Children other than DeviceBaseInfo, including any DeviceInfoEx, are skipped, so the
	 * deviceinfo field is never set while decoding. The status list is replaced even when no entry
	 * matched.
	 */
	private void setChildAttribute(List<Tag> childList,MPLDCPNVRDeviceManager mplDCPNVRDeviceManager)
	{
		ArrayList<PribetraDeviceBaseInfo> m_DeviceBaseInfoList = new ArrayList<PribetraDeviceBaseInfo>();
		Tag childTag = null;
		for(int i = 0;i<childList.size();i++){
			childTag = childList.get(i);
			
			if(NODE_DEVICEBASEINFO.equals(childTag.getTagName())){
					PribetraDeviceBaseInfo pPribetraDeviceBaseInfo= new PribetraDeviceBaseInfo();
					pPribetraDeviceBaseInfo.setDeviceIP(childTag.getAttribute(ATTRIBUTE_IP));
					pPribetraDeviceBaseInfo.setDeviceName(childTag.getAttribute(ATTRIBUTE_DEVICENAME));
					pPribetraDeviceBaseInfo.setPassword(childTag.getAttribute(ATTRIBUTE_PASSWORD));
					pPribetraDeviceBaseInfo.setUserID(childTag.getAttribute(ATTRIBUTE_USERNAME));
					pPribetraDeviceBaseInfo.setState(Long.parseLong(childTag.getAttribute(ATTRIBUTE_STATUS)));
					pPribetraDeviceBaseInfo.setDeviceId(childTag.getAttribute(ATTRIBUTE_DEVICEID));
					pPribetraDeviceBaseInfo.setDevicePort(Integer.parseInt(childTag.getAttribute(ATTRIBUTE_PORT)));
					pPribetraDeviceBaseInfo.setDeviceType(Integer.parseInt(childTag.getAttribute(ATTRIBUTE_DEVICETYPE)));
					// CameraNum is stored exactly as parsed and is not compared with the number of
					// Camera children collected below.
					pPribetraDeviceBaseInfo.setCameraNum(Integer.parseInt(childTag.getAttribute(ATTRIBUTE_CAMERANUM)));
					
					List<Tag> cameraList = childTag.getChildList();
					Tag camera = null;
					ArrayList<String> cameraNameList=new ArrayList<String>();
					for(int j = 0;j<cameraList.size();j++){
						camera = cameraList.get(j);
						// Null entries and non-Camera tags are skipped; for a device with Camera
						// children named A and B plus one other tag, the name list is [A, B].
						if(camera != null && NODE_CAMERA.equals(camera.getTagName())){
							cameraNameList.add(camera.getAttribute(ATTRIBUTE_CAMERANAME));
						}
					}
					pPribetraDeviceBaseInfo.setCameraNameList(cameraNameList);
					
					m_DeviceBaseInfoList.add(pPribetraDeviceBaseInfo);
			}
		}
		mplDCPNVRDeviceManager.setDeviceStatusList(m_DeviceBaseInfoList);
	}
	
	/**
	 * Serialises the message to XML; the argument must be an MPLDCPNVRDeviceManager, or the cast
	 * throws ClassCastException.
	 */
	public String convert(MPLDCProtocol mplDCProtocol)
	{
		MPLDCPNVRDeviceManager mplDCPNVRDeviceManager = (MPLDCPNVRDeviceManager) mplDCProtocol;
		
		// 创建MPLDCProtocol节点的XML Body
		Tag protocolTag = new Tag(NODE_MPLDCPROTOCOL);
		
		// 填写HeadInfo
		fillProtocolHeadInfo(mplDCPNVRDeviceManager, protocolTag);
		
		// 填写Cmd请求
		fillMPLDCPNVRDeviceManager(mplDCPNVRDeviceManager, protocolTag);
		
		return protocolTag.getXmlBody();
	}

	private void fillProtocolHeadInfo(MPLDCPNVRDeviceManager mplDCPNVRDeviceManager,
			Tag protocolTag)
	{
		// 填写Head部信息
		protocolTag.setAttribute(ATTRIBUTE_PROTOCELTYPE,
				String.valueOf(mplDCPNVRDeviceManager.getProtocolType()));
	}

	// 填写NVR设备管理请求
	private void fillMPLDCPNVRDeviceManager(MPLDCPNVRDeviceManager mplDCPNVRDeviceManager,
			Tag protocolTag)
	{
		Tag nvrDevicegTag = new Tag(NODE_MPLDCPNVRDeviceManager);
		
		// 填写头信息
		fillMPLDCPNVRDeviceManagerHeadInfo(mplDCPNVRDeviceManager, nvrDevicegTag);
		
		// 填写子信息
		fillDeviceInfo(mplDCPNVRDeviceManager, nvrDevicegTag);
		// The DeviceInfoEx child is added before the DeviceBaseInfo children.
		fillDeviceBaseInfoList(mplDCPNVRDeviceManager, nvrDevicegTag);
		
		protocolTag.addChildTag(nvrDevicegTag);
	}
	
	private void fillMPLDCPNVRDeviceManagerHeadInfo(MPLDCPNVRDeviceManager mplDCPNVRDeviceManager,
			Tag nvrDevicegTag)
	{
		nvrDevicegTag.setAttribute(ATTRIBUTE_OPERATETYPE,
				String.valueOf(mplDCPNVRDeviceManager.getOperateType()));
		
		nvrDevicegTag.setAttribute(ATTRIBUTE_RESULT,
				String.valueOf(mplDCPNVRDeviceManager.getReturnValue()));
	}
	
	private void fillDeviceInfo(MPLDCPNVRDeviceManager mplDCPNVRDeviceManager,
			Tag nvrDevicegTag)
	{
		// deviceinfo must be set before encoding, because its getters are called without a null
		// check.
		PribetraDeviceInfo pribetraDeviceInfo = mplDCPNVRDeviceManager.getDeviceinfo();
		
		Tag deviceinfoTag = new Tag(NODE_DEVICEINFOEX);
		deviceinfoTag.setAttribute(ATTRIBUTE_DEVICEINFOEX_USER,
				pribetraDeviceInfo.getUserName());
		deviceinfoTag.setAttribute(ATTRIBUTE_DEVICEINFOEX_PASSWORD,
				pribetraDeviceInfo.getUserPassword());
		deviceinfoTag.setAttribute(ATTRIBUTE_DEVICEINFOEX_IP,
				pribetraDeviceInfo.getDeviceIp());
		deviceinfoTag.setAttribute(ATTRIBUTE_DEVICEINFOEX_PORT,
				String.valueOf(pribetraDeviceInfo.getDevicePort()));
		String strDeviceId = "";
		deviceinfoTag.setAttribute(ATTRIBUTE_DEVICEINFOEX_DEVICEID,
				strDeviceId);
		
		nvrDevicegTag.addChildTag(deviceinfoTag);
	}
	
	private void fillDeviceBaseInfoList(MPLDCPNVRDeviceManager mplDCPNVRDeviceManager,
			Tag nvrDevicegTag)
	{
		// Writes one DeviceBaseInfo tag per status entry, in list order, with the eight attributes
		// the decoder reads; CameraNum and camera names are not written.
		for (PribetraDeviceBaseInfo deviceBaseInfo : mplDCPNVRDeviceManager.getDeviceStatusList()){
			
			Tag DeviceBaseInfoTag = new Tag(NODE_DEVICEBASEINFO);
			DeviceBaseInfoTag.setAttribute(ATTRIBUTE_IP,
					deviceBaseInfo.getDeviceIP());
			
			DeviceBaseInfoTag.setAttribute(ATTRIBUTE_DEVICENAME,
					deviceBaseInfo.getDeviceName());
			
			DeviceBaseInfoTag.setAttribute(ATTRIBUTE_STATUS,
					String.valueOf(deviceBaseInfo.getState()));
			
			DeviceBaseInfoTag.setAttribute(ATTRIBUTE_USERNAME,
					deviceBaseInfo.getUserID());
			
			DeviceBaseInfoTag.setAttribute(ATTRIBUTE_PASSWORD,
					deviceBaseInfo.getPassword());
			
			DeviceBaseInfoTag.setAttribute(ATTRIBUTE_DEVICEID,
					deviceBaseInfo.getDeviceId());
			
			DeviceBaseInfoTag.setAttribute(ATTRIBUTE_DEVICETYPE,
					String.valueOf(deviceBaseInfo.getDeviceType()));
			
			DeviceBaseInfoTag.setAttribute(ATTRIBUTE_PORT,
					String.valueOf(deviceBaseInfo.getDevicePort()));
			
			nvrDevicegTag.addChildTag(DeviceBaseInfoTag);
		}
	}
}
