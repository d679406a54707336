/*
 * Maps the online-manager message between its XML text and an MPLDCPDeviceOnlineManager object, in
 * both directions. Parsing reads ProtocolType from the root tag, and OperateType and ReturnValue
 * from the root's first child. Writing builds the same two-level shape: an MPLDCProtocol root
 * holding one MPLDCPDeviceOnlineManager child.
 */
package pribetra.nvms.mpldcp;

public class MPLDCPDeviceOnlineManagerConverter implements IMPLDCPConverter {

	static final String NODE_MPLDCPDeviceOnlineManager = "MPLDCPDeviceOnlineManager";

	static final String NODE_MPLDCPROTOCOL = "MPLDCProtocol";

	static final String ATTRIBUTE_PROTOCELTYPE = "ProtocolType";

	static final String ATTRIBUTE_OPERATETYPE = "OperateType";

	static final String ATTRIBUTE_RESULT = "ReturnValue";

	@Override
	public MPLDCProtocol convert(String content) {
		DOMForXml domforXml = new DOMForXml();
		Tag domTree = domforXml.createTagTree(domforXml.getRootNodeFromXmlDoc(domforXml.getStringStream(content)));
		// Only the first child is read, so any further children of the root are ignored.
		Tag firstTag = domTree.getFirstChild();
		MPLDCPDeviceOnlineManager onlineManager = new MPLDCPDeviceOnlineManager();
		// Integer.parseInt throws NumberFormatException when an attribute's text is not a decimal
		// integer, so a malformed message ends the conversion with an exception and no object.
		onlineManager.setProtocolType(Integer.parseInt(domTree.getAttribute(ATTRIBUTE_PROTOCELTYPE)));
		onlineManager.setOperateType(Integer.parseInt(firstTag.getAttribute(ATTRIBUTE_OPERATETYPE)));
		onlineManager.setReturnValue(Integer.parseInt(firstTag.getAttribute(ATTRIBUTE_RESULT)));
		return onlineManager;
	}

	@Override
	public String convert(MPLDCProtocol mpldcProtocol) {
		// The cast throws ClassCastException for any other MPLDCProtocol subtype, so callers must
		// pass an online-manager message.
		MPLDCPDeviceOnlineManager onlineManager = (MPLDCPDeviceOnlineManager) mpldcProtocol;
		Tag tag = new Tag(NODE_MPLDCPROTOCOL);
		tag.setAttribute(ATTRIBUTE_PROTOCELTYPE, String.valueOf(onlineManager.getProtocolType()));
		Tag onlineManagerTag = new Tag(NODE_MPLDCPDeviceOnlineManager);
		onlineManagerTag.setAttribute(ATTRIBUTE_OPERATETYPE, String.valueOf(onlineManager.getOperateType()));
		onlineManagerTag.setAttribute(ATTRIBUTE_RESULT, String.valueOf(onlineManager.getReturnValue()));
		tag.addChildTag(onlineManagerTag);
		return tag.getXmlBody();
	}
}
