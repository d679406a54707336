/*
 * Static entry points that get a converter from the factory by protocol type and hand the work to
 * it in either direction.
 */
package pribetra.nvms.mpldcp;

public class MPLDCPConverter
{
	/**
	 * A null argument throws IllegalArgumentException, and an unknown protocol type makes the
	 * factory throw.
	 */
	public static String convert(MPLDCProtocol arg){
		String result = "";
		if( null != arg ){
			IMPLDCPConverter converter = MPLDCPConverterFactory.create(arg.getProtocolType());
			result = converter.convert(arg);
		}else{
			throw new IllegalArgumentException("传入的mPLDCProtocol为空");
		}
		return result;
	}
	
	public static MPLDCProtocol convert(String arg){
		// The XML declaration is prefixed so the text parses as a document, and the converter then
		// receives this prefixed string.
		arg = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>" + arg;
		DOMForXml anXML = new DOMForXml();
		Tag root = anXML.createTagTree(
				anXML.getRootNodeFromXmlDoc( 
						anXML.getStringStream(arg) ) );
		// The root's ProtocolType attribute is parsed as an int, and a non-numeric value makes
		// Integer.parseInt throw NumberFormatException.
		IMPLDCPConverter converter = MPLDCPConverterFactory.create(Integer.parseInt(root.getAttribute("ProtocolType")));
		
		return converter.convert(arg);
	}	
}
