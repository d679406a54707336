/*
 * Missing attributes read as empty strings and null values are stored as empty strings, so
 * getAttribute never returns null. getAttributes and getChildList hand out the live collections,
 * so changes through them alter the tag.
 */
package pribetra.nvms.mpldcp;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 一个XML元素: 名字、按插入顺序保存的属性和按文档顺序保存的子元素.
 * DOMForXml.createTagTree 从文档建立它, getXmlBody 经 DOMForXml 写回一行XML(不带XML声明).
 */
public class Tag
{
	private String m_strTagName;
	private Map<String, String> m_mapAttributes = new LinkedHashMap<String, String>();
	private List<Tag> m_listChild = new ArrayList<Tag>();

	public Tag(String tagName)
	{
		m_strTagName = tagName;
	}

	public String getTagName()
	{
		return m_strTagName;
	}

	/** 没有的属性返回"" */
	public String getAttribute(String key)
	{
		String value = m_mapAttributes.get(key);
		return value == null ? "" : value;
	}

	public void setAttribute(String key, String value)
	{
		m_mapAttributes.put(key, value == null ? "" : value);
	}

	public Map<String, String> getAttributes()
	{
		return m_mapAttributes;
	}

	public List<Tag> getChildList()
	{
		return m_listChild;
	}

	public Tag getFirstChild()
	{
		// Returns null rather than throwing when the tag has no children.
		return m_listChild.isEmpty() ? null : m_listChild.get(0);
	}

	public void addChildTag(Tag child)
	{
		m_listChild.add(child);
	}

	public String getXmlBody()
	{
		DOMForXml dom = new DOMForXml();
		String xml = dom.createStringFromXmlDoc(dom.createNodeTree(this));
		// Cuts everything up to and including the first "?>", so "<?xml version="1.0"?><A/>"
		// becomes "<A/>". A null result passes through unchanged.
		if (xml != null && xml.startsWith("<?xml"))
		{
			xml = xml.substring(xml.indexOf("?>") + 2);
		}
		return xml;
	}
}
