/*
 * Converts between a tree of Tag objects, a W3C DOM document and XML text. In one direction,
 * createNodeTree builds elements into the shared docs field, and createStringFromXmlDoc then
 * serializes that document. In the other, getStringStream turns text into UTF-8 bytes,
 * getRootNodeFromXmlDoc parses them, and createTagTree rebuilds Tag objects from the root element.
 */
package pribetra.nvms.mpldcp;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DOMForXml {
	/**
	 * Stays null until the first createNodeTree call and is never reset, so every later tree is
	 * built inside that same document.
	 */
	Document docs = null;

	private DocumentBuilder getDocumentBuilder() {
		DocumentBuilder db = null;
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			try {
				// refuse DTDs so that external entities are never resolved
				dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (Exception e) {
			}
			db = dbf.newDocumentBuilder();
		} catch (Exception e) {

		}
		return db;
	}

	public Document getDocument() {
		return getDocumentBuilder().newDocument();
	}

	/**
	 * Only the call that finds docs empty attaches its element as the document root; every other
	 * call, each recursive one included, returns a detached element for its caller to append, so
	 * children are appended in getChildList order.
	 */
	public Element createNodeTree(Tag tag) {
		Element element;
		if (docs == null) {
			docs = getDocument();
			element = docs.createElement(tag.getTagName());
			docs.appendChild(element);
		} else {
			element = docs.createElement(tag.getTagName());
		}

		for (Map.Entry<String, String> entry : tag.getAttributes().entrySet()) {
			element.setAttribute(entry.getKey(), entry.getValue());
		}

		List<Tag> childTagList = tag.getChildList();
		if (childTagList.size() > 0) {
			for (int i = 0; i < childTagList.size(); i++) {
				Tag childTag = childTagList.get(i);
				element.appendChild(createNodeTree(childTag));
			}
		}
		return element;
	}

	/**
	 * Serializes the whole docs document with a default Transformer and rereads the UTF-8 bytes
	 * line by line; readLine drops line terminators, so lines are joined with no separator, and
	 * any exception yields null.
	 */
	public String createStringFromXmlDoc(Element nodeTree) {
		String xmlDoc = "";
		try{
			ByteArrayOutputStream out = getOutStream(docs);
			ByteArrayInputStream in = new ByteArrayInputStream(out.toByteArray());
			InputStreamReader isr = new InputStreamReader(in, "utf-8");
			BufferedReader br = new BufferedReader(isr);
			String line = "";
			while (br.ready()) {
				line = br.readLine();
				xmlDoc += line;
			}
		}catch(Exception ex){
			xmlDoc = null;
		}

		return xmlDoc;
	}

	private ByteArrayOutputStream getOutStream(Document docs) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			TransformerFactory tf = TransformerFactory.newInstance();
			Transformer t = tf.newTransformer();
			t.transform(new DOMSource(docs), new StreamResult(out));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return out;
	}

	public Document getDocument(InputStream in) {
		// This local shadows the field, so parsing never touches the document that createNodeTree
		// builds; a parse error prints its trace and leaves null.
		Document docs = null;
		try {
			docs = getDocumentBuilder().parse(in);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return docs;
	}

	public InputStream getStringStream(String sInputString) {
		// Null, empty or whitespace-only input gives null rather than an empty stream; the trim is
		// only for the test, and the encoded bytes keep the original spacing.
		if (sInputString == null || sInputString.trim().equals("")) {
			return null;
		}
		InputStream tInputStringStream = null;
		try {
			tInputStringStream = new ByteArrayInputStream(sInputString.getBytes("utf-8"));
		} catch (Exception ex) {
		}
		return tInputStringStream;
	}

	public Element getRootNodeFromXmlDoc(InputStream in) {
		return getDocument(in).getDocumentElement();
	}

	/**
	 * Copies every attribute name and value, then recurses only into element children, so text and
	 * comment nodes between elements are dropped.
	 */
	public Tag createTagTree(Node root) {
		String tagName = root.getNodeName();
		Tag tag = new Tag(tagName);
		NamedNodeMap outterNnm = root.getAttributes();
		for (int i = 0; i < outterNnm.getLength(); i++) {
			Node innerNode = outterNnm.item(i);
			String key = innerNode.getNodeName();
			String value = innerNode.getNodeValue();
			tag.setAttribute(key, value);
		}
		NodeList nodeTagList = root.getChildNodes();
		for (int j = 0; j < nodeTagList.getLength(); j++) {
			Node child = nodeTagList.item(j);
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				tag.addChildTag(createTagTree(child));
			}
		}
		return tag;
	}
}
