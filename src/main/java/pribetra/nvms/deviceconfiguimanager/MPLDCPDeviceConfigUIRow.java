/*
 * Holds one config row: an int type, an ID, a key, the value pairs it offers and the Logic rules
 * attached to it. The parser fills them from a Row element in the order it reads them.
 */
package pribetra.nvms.deviceconfiguimanager;

import java.io.Serializable;
import java.util.ArrayList;

public class MPLDCPDeviceConfigUIRow implements Serializable {
    public int getType() {
        return m_nType;
    }

    public void setType(int nType) {
        this.m_nType = nType;
    }

    public String getID() {
        return m_strID;
    }

    public void setID(String strID) {
        this.m_strID = strID;
    }

    public String getKey() {
        return m_strKey;
    }

    public void setKey(String strKey) {
        this.m_strKey = strKey;
    }

    public ArrayList<MPLDCPDeviceConfigRowValue> getMPLDCPDeviceConfigRowValueList() {
        return m_objMPLDCPDeviceConfigRowValueList;
    }

    public void setMPLDCPDeviceConfigRowValueList(ArrayList<MPLDCPDeviceConfigRowValue> celistobjMPLDCPDeviceConfigRowValueList) {
        this.m_objMPLDCPDeviceConfigRowValueList = celistobjMPLDCPDeviceConfigRowValueList;
    }

    public ArrayList<MPLDCPDeviceConfigRowLogic> getMPLDCPDeviceConfigRowLogicList() {
        return m_objMPLDCPDeviceConfigRowLogicList;
    }

    public void setMPLDCPDeviceConfigRowLogicList(ArrayList<MPLDCPDeviceConfigRowLogic> celistobjMPLDCPDeviceConfigRowLogicList) {
        this.m_objMPLDCPDeviceConfigRowLogicList = celistobjMPLDCPDeviceConfigRowLogicList;
    }

    private static final long serialVersionUID = -8840202606181960417L;
    /**
     * The parser fills this with Integer.parseInt from the type attribute, so a row built by the
     * parser always holds a valid int.
     */
    private int m_nType;
    /**
     * findMPLDCPDeviceConfigUIRow matches on this ID with equals, so it must be non-null for any
     * row in a section that gets searched.
     */
    private String m_strID;
    private String m_strKey;
    /**
     * The parser always sets this list and the logic list below, empty when the Row has no
     * matching children.
     */
    private ArrayList<MPLDCPDeviceConfigRowValue> m_objMPLDCPDeviceConfigRowValueList;
    private ArrayList<MPLDCPDeviceConfigRowLogic> m_objMPLDCPDeviceConfigRowLogicList;
}
