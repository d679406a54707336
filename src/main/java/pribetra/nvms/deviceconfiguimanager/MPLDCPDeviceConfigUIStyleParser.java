/*
 * Turns a config XML string into an MPLDCPDeviceConfigUIStyle tree. convert builds a Tag tree with
 * DOMForXml, checks the root name, then hands each level to one private method: UI entries, then
 * sections, then rows, and under each row its Value and Logic children, with Show and Hide IDs
 * under each Logic. Each method scans only the direct children of the tag it is given, keeps those
 * whose name matches, reads their attributes and recurses, so document order is kept and elements
 * with other names are skipped. The parser has no fields, so one instance can be reused.
 */
package pribetra.nvms.deviceconfiguimanager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import pribetra.nvms.mpldcp.DOMForXml;
import pribetra.nvms.mpldcp.Tag;

public class MPLDCPDeviceConfigUIStyleParser {
    /**
     * Names are compared with String.equals, so matching is case-sensitive: a row element spelled
     * "row" is skipped along with everything under it.
     */
    public static final String CONST_NODE_DEVICECONFIGUISTYLE = "DeviceConfigUIStyle";
    public static final String CONST_NODE_UI = "UI";
    public static final String CONST_NODE_UI_ATTR_ID = "id";
    public static final String CONST_NODE_SECTION = "Section";
    public static final String CONST_NODE_SECTION_ATTR_Key = "key";
    public static final String CONST_NODE_ROW = "Row";
    public static final String CONST_NODE_ROW_ATTR_TYPE = "type";
    public static final String CONST_NODE_ROW_ATTR_ID = "id";
    public static final String CONST_NODE_ROW_ATTR_Key = "key";
    public static final String CONST_NODE_VALUE = "Value";
    public static final String CONST_NODE_VALUE_ATTR_Value = "value";
    public static final String CONST_NODE_VALUE_ATTR_KEY = "key";
    public static final String CONST_NODE_LOGIC = "Logic";
    public static final String CONST_NODE_LOGIC_ATTR_Value = "value";
    public static final String CONST_NODE_SHOW = "Show";
    public static final String CONST_NODE_SHOW_ATTR_ID = "id";
    public static final String CONST_NODE_HIDE = "Hide";
    public static final String CONST_NODE_HIDE_ATTR_ID = "id";
    
    public MPLDCPDeviceConfigUIStyleParser() {
    }
    
    /**
     * Returns null, not an empty style, when the root element is not DeviceConfigUIStyle, so
     * callers must check the result.
     */
    public MPLDCPDeviceConfigUIStyle convert(String strDeviceConfigUIStyleXML){
        // A new DOMForXml is made on each call, so no parsing state is shared between calls.
        DOMForXml domForXml = new DOMForXml();
        Tag rootTag = domForXml.createTagTree(domForXml.getRootNodeFromXmlDoc(domForXml.getStringStream(strDeviceConfigUIStyleXML)));
        MPLDCPDeviceConfigUIStyle objMPLDCPDeviceConfigUIStyle = parserMPLDCPDeviceConfigUIStyle(rootTag);
        return objMPLDCPDeviceConfigUIStyle;
    }
    
    private MPLDCPDeviceConfigUIStyle parserMPLDCPDeviceConfigUIStyle(Tag objTag) {
        MPLDCPDeviceConfigUIStyle objMPLDCPDeviceConfigUIStyle = null;
        
        if (objTag.getTagName().equals(CONST_NODE_DEVICECONFIGUISTYLE)) {
            objMPLDCPDeviceConfigUIStyle = new MPLDCPDeviceConfigUIStyle();
            // Only the root's direct UI children are read; any other children of the root are
            // ignored.
            ArrayList<MPLDCPDeviceConfigUI> celistobjMPLDCPDeviceConfigUIList = parserMPLDCPDeviceConfigUI(objTag);
            objMPLDCPDeviceConfigUIStyle.setMPLDCPDeviceConfigUIList(celistobjMPLDCPDeviceConfigUIList);
        }
        
        return objMPLDCPDeviceConfigUIStyle;
    }
    
    /**
     * Scans only the direct children of the root tag, so a UI element nested inside another
     * element is never found.
     */
    private ArrayList<MPLDCPDeviceConfigUI> parserMPLDCPDeviceConfigUI(Tag objTag) {
        List<Tag> celistChilds = objTag.getChildList();
        Iterator<Tag> iterator = celistChilds.iterator();
        Tag objUITag = null;
        MPLDCPDeviceConfigUI objMPLDCPDeviceConfigUI = null;
        ArrayList<MPLDCPDeviceConfigUI> celistobjMPLDCPDeviceConfigUI = new ArrayList<MPLDCPDeviceConfigUI>();
        
        while (iterator.hasNext()) {
            objUITag = iterator.next();
            // For root children UI, Note, UI, the result has two entries, in that order.
            if (objUITag.getTagName().equals(CONST_NODE_UI)) {
                objMPLDCPDeviceConfigUI = new MPLDCPDeviceConfigUI();
                // The attribute text is stored as Tag.getAttribute returns it; this code adds no
                // trimming or check.
                objMPLDCPDeviceConfigUI.setID(objUITag.getAttribute(CONST_NODE_UI_ATTR_ID));
                ArrayList<MPLDCPDeviceConfigUISection> celistobjMPLDCPDeviceConfigUISection = parserMPLDCPDeviceConfigUISection(objUITag);
                objMPLDCPDeviceConfigUI.setMPLDCPDeviceConfigUISectionList(celistobjMPLDCPDeviceConfigUISection);
                celistobjMPLDCPDeviceConfigUI.add(objMPLDCPDeviceConfigUI);
            }
        }
        
        return celistobjMPLDCPDeviceConfigUI;
    }

    /**
     * Works like the UI scan, one level down: each Section child becomes a section that holds the
     * rows found under it.
     */
    private ArrayList<MPLDCPDeviceConfigUISection> parserMPLDCPDeviceConfigUISection(Tag objTag) {
        List<Tag> celistChilds = objTag.getChildList();
        Iterator<Tag> iterator = celistChilds.iterator();
        Tag objSectionTag = null;
        MPLDCPDeviceConfigUISection objMPLDCPDeviceConfigUISection = null;
        ArrayList<MPLDCPDeviceConfigUISection> celistobjMPLDCPDeviceConfigUISection = new ArrayList<MPLDCPDeviceConfigUISection>();
        
        while (iterator.hasNext()) {
            objSectionTag = iterator.next();
            // Rows placed directly under a UI, outside any Section, are skipped, because only
            // Section children are read here.
            if (objSectionTag.getTagName().equals(CONST_NODE_SECTION)) {
                objMPLDCPDeviceConfigUISection = new MPLDCPDeviceConfigUISection();
                objMPLDCPDeviceConfigUISection.setKey(objSectionTag.getAttribute(CONST_NODE_SECTION_ATTR_Key));
                ArrayList<MPLDCPDeviceConfigUIRow> celistobjMPLDCPDeviceConfigUIRow = parserMPLDCPDeviceConfigUIRow(objSectionTag);
                objMPLDCPDeviceConfigUISection.setMPLDCPDeviceConfigUIRowList(celistobjMPLDCPDeviceConfigUIRow);
                celistobjMPLDCPDeviceConfigUISection.add(objMPLDCPDeviceConfigUISection);
            }
        }
        
        return celistobjMPLDCPDeviceConfigUISection;
    }

    /**
     * Each Row child yields one MPLDCPDeviceConfigUIRow. Its ID, key and type come from
     * attributes, and its value and logic lists come from its own children.
     */
    private ArrayList<MPLDCPDeviceConfigUIRow> parserMPLDCPDeviceConfigUIRow(Tag objTag) {
        List<Tag> celistChilds = objTag.getChildList();
        Iterator<Tag> iterator = celistChilds.iterator();
        Tag objRowTag = null;
        MPLDCPDeviceConfigUIRow objMPLDCPDeviceConfigUIRow = null;
        ArrayList<MPLDCPDeviceConfigUIRow> celistobjMPLDCPDeviceConfigUIRow = new ArrayList<MPLDCPDeviceConfigUIRow>();
        
        while (iterator.hasNext()) {
            objRowTag = iterator.next();
            if (objRowTag.getTagName().equals(CONST_NODE_ROW)) {
                objMPLDCPDeviceConfigUIRow = new MPLDCPDeviceConfigUIRow();
                // Integer.parseInt turns type="3" into 3. Text that is not a decimal int, such as
                // "abc" or "", throws NumberFormatException, which nothing here catches, so the
                // whole convert call fails.
                objMPLDCPDeviceConfigUIRow.setType(Integer.parseInt(objRowTag.getAttribute(CONST_NODE_ROW_ATTR_TYPE)));
                objMPLDCPDeviceConfigUIRow.setID(objRowTag.getAttribute(CONST_NODE_ROW_ATTR_ID));
                objMPLDCPDeviceConfigUIRow.setKey(objRowTag.getAttribute(CONST_NODE_ROW_ATTR_Key));
                // Values and Logic rules are read in two separate passes over the same children,
                // so they may be interleaved in the XML; each list keeps the order of its own
                // kind.
                ArrayList<MPLDCPDeviceConfigRowValue> celistdestMPLDCPDeviceConfigRowValue = parserMPLDCPDeviceConfigRowValue(objRowTag);
                objMPLDCPDeviceConfigUIRow.setMPLDCPDeviceConfigRowValueList(celistdestMPLDCPDeviceConfigRowValue);
                ArrayList<MPLDCPDeviceConfigRowLogic> celistdestMPLDCPDeviceConfigRowLogic = parserMPLDCPDeviceConfigRowLogic(objRowTag);
                objMPLDCPDeviceConfigUIRow.setMPLDCPDeviceConfigRowLogicList(celistdestMPLDCPDeviceConfigRowLogic);
                celistobjMPLDCPDeviceConfigUIRow.add(objMPLDCPDeviceConfigUIRow);
            }
        }
        
        return celistobjMPLDCPDeviceConfigUIRow;
    }
    
    /**
     * Builds one MPLDCPDeviceConfigRowValue per Value child, taking its value and key attributes,
     * and returns an empty list when there are none.
     */
    private ArrayList<MPLDCPDeviceConfigRowValue> parserMPLDCPDeviceConfigRowValue(Tag objTag) {
        List<Tag> celistChilds = objTag.getChildList();
        Iterator<Tag> iterator = celistChilds.iterator();
        Tag objRowValueTag = null;
        MPLDCPDeviceConfigRowValue objMPLDCPDeviceConfigRowValue= null;
        ArrayList<MPLDCPDeviceConfigRowValue> celistobjMPLDCPDeviceConfigRowValue = new ArrayList<MPLDCPDeviceConfigRowValue>();
        
        while (iterator.hasNext()) {
            objRowValueTag = iterator.next();
            if (objRowValueTag.getTagName().equals(CONST_NODE_VALUE)) {
                objMPLDCPDeviceConfigRowValue = new MPLDCPDeviceConfigRowValue();
                objMPLDCPDeviceConfigRowValue.setValue(objRowValueTag.getAttribute(CONST_NODE_VALUE_ATTR_Value));
                objMPLDCPDeviceConfigRowValue.setKey(objRowValueTag.getAttribute(CONST_NODE_VALUE_ATTR_KEY));
                celistobjMPLDCPDeviceConfigRowValue.add(objMPLDCPDeviceConfigRowValue);
            }
        }
        
        return celistobjMPLDCPDeviceConfigRowValue;
    }
    
    /**
     * Builds one MPLDCPDeviceConfigRowLogic per Logic child, with its value attribute and the IDs
     * of its Show and Hide children.
     */
    private ArrayList<MPLDCPDeviceConfigRowLogic> parserMPLDCPDeviceConfigRowLogic(Tag objTag) {
        List<Tag> celistChilds = objTag.getChildList();
        Iterator<Tag> iterator = celistChilds.iterator();
        Tag objLogicTag = null;
        MPLDCPDeviceConfigRowLogic objMPLDCPDeviceConfigRowLogic = null;
        ArrayList<MPLDCPDeviceConfigRowLogic> celistobjMPLDCPDeviceConfigRowLogic = new ArrayList<MPLDCPDeviceConfigRowLogic>();
        
        while (iterator.hasNext()) {
            objLogicTag = iterator.next();
            if (objLogicTag.getTagName().equals(CONST_NODE_LOGIC)) {
                // A new object is made for each Logic child, so rules from different Logic
                // elements never share lists.
                objMPLDCPDeviceConfigRowLogic = new MPLDCPDeviceConfigRowLogic();
                objMPLDCPDeviceConfigRowLogic.setValue(objLogicTag.getAttribute(CONST_NODE_LOGIC_ATTR_Value));
                // Show and Hide are collected in separate scans: children Show a, Hide b, Show c
                // give show [a, c] and hide [b].
                ArrayList<String> celistShowRowIDList = parserMPLDCPDeviceConfigRowLogicShowRows(objLogicTag);
                objMPLDCPDeviceConfigRowLogic.setShowRowIDList(celistShowRowIDList);
                ArrayList<String> celistHideRowIDList = parserMPLDCPDeviceConfigRowLogicHideRows(objLogicTag);
                objMPLDCPDeviceConfigRowLogic.setHideRowIDList(celistHideRowIDList);                
                celistobjMPLDCPDeviceConfigRowLogic.add(objMPLDCPDeviceConfigRowLogic);
            }
        }
        
        return celistobjMPLDCPDeviceConfigRowLogic;
    }
    
    /**
     * Collects the id attribute of each direct Show child, and returns a new list that is empty,
     * never null, when there are none.
     */
    private ArrayList<String> parserMPLDCPDeviceConfigRowLogicShowRows(Tag objTag) {
        List<Tag> celistChilds = objTag.getChildList();
        Iterator<Tag> iterator = celistChilds.iterator();
        Tag objShowTag = null;
        ArrayList<String> celistShowRowIDList = new ArrayList<String>();
        
        while (iterator.hasNext()) {
            objShowTag = iterator.next();
            if (objShowTag.getTagName().equals(CONST_NODE_SHOW)) {
                celistShowRowIDList.add(objShowTag.getAttribute(CONST_NODE_SHOW_ATTR_ID));
            }
        }

        return celistShowRowIDList;
    }
    
    /**
     * Same scan as the Show case, but for Hide children; Hide elements nested further down are not
     * reached.
     */
    private ArrayList<String> parserMPLDCPDeviceConfigRowLogicHideRows(Tag objTag) {
        List<Tag> celistChilds = objTag.getChildList();
        Iterator<Tag> iterator = celistChilds.iterator();
        Tag objHideTag = null;
        ArrayList<String> celistHideRowIDList = new ArrayList<String>();
        
        while (iterator.hasNext()) {
            objHideTag = iterator.next();
            if (objHideTag.getTagName().equals(CONST_NODE_HIDE)) {
                celistHideRowIDList.add(objHideTag.getAttribute(CONST_NODE_HIDE_ATTR_ID));
            }
        }

        return celistHideRowIDList;
    }
}
