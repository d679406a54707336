/*
 * Groups an ordered list of rows under a key. The parser fills the key from a Section element's
 * key attribute and the rows from its Row children.
 */
package pribetra.nvms.deviceconfiguimanager;

import java.io.Serializable;
import java.util.ArrayList;

public class MPLDCPDeviceConfigUISection implements Serializable {
    public String getKey() {
        return m_strKey;
    }

    public void setKey(String strKey) {
        this.m_strKey = strKey;
    }

    public ArrayList<MPLDCPDeviceConfigUIRow> getMPLDCPDeviceConfigUIRowList() {
        return m_objMPLDCPDeviceConfigUIRowList;
    }

    public void setMPLDCPDeviceConfigUIRowList(ArrayList<MPLDCPDeviceConfigUIRow> celistobjMPLDCPDeviceConfigUIRowList) {
        this.m_objMPLDCPDeviceConfigUIRowList = celistobjMPLDCPDeviceConfigUIRowList;
    }

    private static final long serialVersionUID = -9052019311316152661L;

    private String m_strKey;
    /**
     * findMPLDCPDeviceConfigUIRow iterates this without a null check; the parser always sets it,
     * empty when there are no rows.
     */
    private ArrayList<MPLDCPDeviceConfigUIRow> m_objMPLDCPDeviceConfigUIRowList;
}
