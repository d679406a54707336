/*
 * Holds one Logic rule of a config row: its value attribute and the IDs listed by its Show and
 * Hide children, as filled in by MPLDCPDeviceConfigUIStyleParser.
 */
package pribetra.nvms.deviceconfiguimanager;

import java.io.Serializable;
import java.util.ArrayList;

public class MPLDCPDeviceConfigRowLogic implements Serializable {

    public String getValue() {
        return m_strValue;
    }

    public void setValue(String strValue) {
        this.m_strValue = strValue;
    }

    public ArrayList<String> getShowRowIDList() {
        return m_strShowRowIDList;
    }

    public void setShowRowIDList(ArrayList<String> strShowRowIDList) {
        this.m_strShowRowIDList = strShowRowIDList;
    }

    public ArrayList<String> getHideRowIDList() {
        return m_strHideRowIDList;
    }

    public void setHideRowIDList(ArrayList<String> strHideRowIDList) {
        this.m_strHideRowIDList = strHideRowIDList;
    }

    private static final long serialVersionUID = 2908733832034620812L;
    private String m_strValue;
    /**
     * The parser always sets both lists, possibly empty, keeping the order in which the IDs appear
     * in the XML.
     */
    private ArrayList<String> m_strShowRowIDList;
    private ArrayList<String> m_strHideRowIDList;
}
