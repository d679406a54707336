/*
 * Reads a language list XML stream into LanguageItem objects appended to a list the caller owns.
 * Only direct children of the root named Language are taken, and each gives its LanguageId and
 * LanguageName attributes exactly as read.
 */
package pribetra.nvms.deviceconfiguimanager;

import java.io.InputStream;
import java.util.ArrayList;

import pribetra.nvms.mpldcp.DOMForXml;
import pribetra.nvms.mpldcp.Tag;

/**
 * 读取语言列表(raw/languagelist):
 * &lt;LanguageList&gt;&lt;Language LanguageId="1" LanguageName="English"/&gt;...&lt;/LanguageList&gt;
 */
public class ParseLanguageList {
    public static final String CONST_NODE_LANGUAGE = "Language";
    public static final String CONST_NODE_LANGUAGE_ATTR_ID = "LanguageId";
    public static final String CONST_NODE_LANGUAGE_ATTR_NAME = "LanguageName";

    /**
     * With bClearFirst false the new items go after what the list already holds, so two calls on
     * the same list keep both sets, duplicates included.
     */
    public static void read(InputStream xmlStream, ArrayList<LanguageItem> listLanguage, boolean bClearFirst) {
        if (bClearFirst) {
            listLanguage.clear();
        }
        DOMForXml domForXml = new DOMForXml();
        Tag rootTag = domForXml.createTagTree(domForXml.getRootNodeFromXmlDoc(xmlStream));
        for (Tag objTag : rootTag.getChildList()) {
            if (objTag.getTagName().equals(CONST_NODE_LANGUAGE)) {
                LanguageItem objLanguageItem = new LanguageItem();
                objLanguageItem.setLanguageId(objTag.getAttribute(CONST_NODE_LANGUAGE_ATTR_ID));
                objLanguageItem.setLanguageName(objTag.getAttribute(CONST_NODE_LANGUAGE_ATTR_NAME));
                listLanguage.add(objLanguageItem);
            }
        }
    }
}
