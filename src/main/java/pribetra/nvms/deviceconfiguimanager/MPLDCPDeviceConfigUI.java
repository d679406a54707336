/*
 * Represents one UI entry: an ID plus ordered sections, each of which holds rows.
 * findMPLDCPDeviceConfigUIRow scans the rows of every section by ID, so a caller can find a row
 * without knowing its section.
 */
package pribetra.nvms.deviceconfiguimanager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class MPLDCPDeviceConfigUI implements Serializable {
    public static final String INTENT_KEY_DEVICECONFIGUI = "DeviceConfigUI";
    
    public String getID() {
        return m_strID;
    }

    public void setID(String strID) {
        this.m_strID = strID;
    }

    public ArrayList<MPLDCPDeviceConfigUISection> getMPLDCPDeviceConfigUISectionList() {
        return m_objMPLDCPDeviceConfigUISectionList;
    }

    public void setMPLDCPDeviceConfigUISectionList(ArrayList<MPLDCPDeviceConfigUISection> celistobjMPLDCPDeviceConfigUISectionList) {
        this.m_objMPLDCPDeviceConfigUISectionList = celistobjMPLDCPDeviceConfigUISectionList;
    }
    
    // Searches every section; a match in a later section replaces an earlier one
    public MPLDCPDeviceConfigUIRow findMPLDCPDeviceConfigUIRow(String strID) {
        MPLDCPDeviceConfigUIRow objRow = null;
        
        // The section list and each section's row list must be non-null. The parser always sets
        // them, possibly empty, but an object built by hand without the setters throws
        // NullPointerException here.
        for (MPLDCPDeviceConfigUISection objSection : m_objMPLDCPDeviceConfigUISectionList) {
            if (null != objSection) {
                Iterator<MPLDCPDeviceConfigUIRow> iterator = objSection.getMPLDCPDeviceConfigUIRowList().iterator();
                while (iterator.hasNext()) {
                    MPLDCPDeviceConfigUIRow objCurRow = iterator.next();
                    // A null strID matches nothing, because equals(null) is false for a non-null
                    // row ID.
                    if ((null != objCurRow) && (objCurRow.getID().equals(strID))) {
                        objRow = objCurRow;
                        // This leaves only the inner loop. If ID "x" is in sections 1 and 3, the
                        // outer loop keeps going and the row from section 3 is returned.
                        break;
                    }
                }
            }
        }
        
        return objRow;
    }

    private static final long serialVersionUID = 4068921114411051473L;
    private String m_strID;
    /**
     * Package-private, unlike the other fields, so classes in this package can reach the list
     * directly.
     */
    ArrayList<MPLDCPDeviceConfigUISection> m_objMPLDCPDeviceConfigUISectionList;
}
