/*
 * Top-level container of the UI entries parsed from the XML. findMPLDCPDeviceConfigUI returns the
 * first entry whose ID equals the one asked for.
 */
package pribetra.nvms.deviceconfiguimanager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class MPLDCPDeviceConfigUIStyle implements Serializable {
    public static final String INTENT_KEY_DEVICECONFIGUISTYLE = "DeviceConfigUIStyle";
    
    public ArrayList<MPLDCPDeviceConfigUI> getMPLDCPDeviceConfigUIList() {
        return m_objMPLDCPDeviceConfigUIList;
    }

    public void setMPLDCPDeviceConfigUIList(ArrayList<MPLDCPDeviceConfigUI> celistobjMPLDCPDeviceConfigUIList) {
        this.m_objMPLDCPDeviceConfigUIList = celistobjMPLDCPDeviceConfigUIList;
    }
    
    public MPLDCPDeviceConfigUI findMPLDCPDeviceConfigUI(String strID) {
        MPLDCPDeviceConfigUI objUI = null;
        // Throws NullPointerException if the list was never set; the parser always sets it.
        Iterator<MPLDCPDeviceConfigUI> iterator = m_objMPLDCPDeviceConfigUIList.iterator();
        
        while (iterator.hasNext()) {
            objUI = iterator.next();
            if ((null != objUI) && (objUI.getID().equals(strID))) {
                // Returns on the first match, unlike the row lookup in MPLDCPDeviceConfigUI, which
                // keeps the last match.
                return objUI;
            }
        }
        
        // Reached when the list is empty or when no ID matches.
        return null;
    }
    
    private static final long serialVersionUID = -4140382389017473097L;
    private ArrayList<MPLDCPDeviceConfigUI> m_objMPLDCPDeviceConfigUIList;
}
