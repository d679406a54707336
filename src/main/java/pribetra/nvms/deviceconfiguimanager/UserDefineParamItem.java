/*
 * Serializable pair of a parameter item type and its value, both kept as plain strings with no
 * parsing; UserDefineParam holds a list of these.
 */
package pribetra.nvms.deviceconfiguimanager;

import java.io.Serializable;

public class UserDefineParamItem implements Serializable {
    private static final long serialVersionUID = 1L;
    private String m_strParamItemType;
    /**
     * Null until set; the setters accept null or empty strings without checks.
     */
    private String m_strParamItemValue;
    
    public String getParamItemType() {
        return m_strParamItemType;
    }
    public void setParamItemType(String strParamItemType) {
        this.m_strParamItemType = strParamItemType;
    }
    
    public String getParamItemValue() {
        return m_strParamItemValue;
    }
    public void setParamItemValue(String strParamItemValue) {
        this.m_strParamItemValue = strParamItemValue;
    }
    
    
}
