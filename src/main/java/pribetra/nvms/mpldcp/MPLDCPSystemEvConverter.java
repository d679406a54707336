/*
 * Converts system-event messages between XML text and MPLDCPSystemEv objects. convert(String)
 * parses the text into a Tag tree, taking ProtocolType from the root and OperateType from the
 * root's first child. convert(MPLDCProtocol) writes a root MPLDCProtocol element with
 * ProtocolType, holding one MPLDCPSystemEv element with OperateType and ReturnValue.
 */
package pribetra.nvms.mpldcp;

public class MPLDCPSystemEvConverter implements IMPLDCPConverter {

	static final String NODE_MPLDCPSystemEv = "MPLDCPSystemEv";
	
	static final String NODE_MPLDCPROTOCOL = "MPLDCProtocol";
	
	static final String ATTRIBUTE_PROTOCELTYPE = "ProtocolType";
	
	static final String ATTRIBUTE_OPERATETYPE = "OperateType";
	
	static final String ATTRIBUTE_RESULT = "ReturnValue";
	
	@Override
	public MPLDCProtocol convert(String content) {
		DOMForXml domforXml = new DOMForXml();
		Tag domTree = domforXml.createTagTree(domforXml.getRootNodeFromXmlDoc(domforXml.getStringStream(content)));
		Tag firstTag = domTree.getFirstChild();
		MPLDCPSystemEv mpldcpSystemEv = new MPLDCPSystemEv();
		setMPLDCPSystemEvAttribute(mpldcpSystemEv,domTree,firstTag);
		return mpldcpSystemEv;
	}
	
	/**
	 * ReturnValue is not read here, so a parsed event keeps the int default 0 for it. Either
	 * parseInt throws NumberFormatException on a missing value.
	 */
	private void setMPLDCPSystemEvAttribute(MPLDCPSystemEv mpldcpSystemEv, Tag domTree, Tag firstTag){
		mpldcpSystemEv.setProtocolType(Integer.parseInt(domTree.getAttribute(ATTRIBUTE_PROTOCELTYPE)));
		mpldcpSystemEv.setOperateType(Integer.parseInt(firstTag.getAttribute(ATTRIBUTE_OPERATETYPE)));
	}
	
	@Override
	public String convert(MPLDCProtocol mpldcProtocol) {
		// Throws ClassCastException when given any other protocol subclass.
		MPLDCPSystemEv mpldcpSystemEv = (MPLDCPSystemEv) mpldcProtocol;
		Tag tag = new Tag(NODE_MPLDCPROTOCOL);
		fillProtocolHeadInfo(mpldcpSystemEv,tag);
		fillSystemEv(mpldcpSystemEv,tag);
		return tag.getXmlBody();
	}
	
	private void fillProtocolHeadInfo(MPLDCPSystemEv mpldcpSystemEv,Tag domTree){
		domTree.setAttribute(ATTRIBUTE_PROTOCELTYPE, String.valueOf(mpldcpSystemEv.getProtocolType()));
	}
	
	private void fillSystemEv(MPLDCPSystemEv mpldcpSystemEv,Tag domTree){
		Tag tag = new Tag(NODE_MPLDCPSystemEv);
		fillSystemEvHeadInfo(mpldcpSystemEv,tag);
		domTree.addChildTag(tag);
	}
	
	private void fillSystemEvHeadInfo(MPLDCPSystemEv mpldcpSystemEv,Tag tag){
		tag.setAttribute(ATTRIBUTE_OPERATETYPE, String.valueOf(mpldcpSystemEv.getOperateType()));
		tag.setAttribute(ATTRIBUTE_RESULT, String.valueOf(mpldcpSystemEv.getReturnValue()));
	}

}
