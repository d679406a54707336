/*
 * Holds one key/value pair read from the key and value attributes of a Value element under a Row.
 */
package pribetra.nvms.deviceconfiguimanager;

import java.io.Serializable;

public class MPLDCPDeviceConfigRowValue implements Serializable {

    public String getValue() {
        return m_strValue;
    }

    public void setValue(String strValue) {
        this.m_strValue = strValue;
    }

    public String getKey() {
        return m_strKey;
    }

    public void setKey(String strKey) {
        this.m_strKey = strKey;
    }

    /**
     * An explicit serial version keeps serialized objects readable as long as this set of fields
     * stays unchanged.
     */
    private static final long serialVersionUID = 2853008860425465313L;
    private String m_strValue;
    private String m_strKey;
}
