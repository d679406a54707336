/*
 * Serializable holder that pairs a parameter type string with a list of UserDefineParamItem
 * type/value entries. The setter stores the caller's list itself, so later changes to that list
 * show through the getter.
 */
package pribetra.nvms.deviceconfiguimanager;

import java.io.Serializable;
import java.util.ArrayList;

public class UserDefineParam implements Serializable {
    private static final long serialVersionUID = 1L;
    
    private String m_strParamType;
    
    public String getParamType() {
        return m_strParamType;
    }
    public void setParamType(String strParamType) {
        this.m_strParamType = strParamType;
    }
    
    public ArrayList<UserDefineParamItem> getUserDefineParamItemList() {
        return m_objUserDefineParamItemList;
    }
    public void setUserDefineParamItemList(
            ArrayList<UserDefineParamItem> objUserDefineParamItemList) {
        this.m_objUserDefineParamItemList = objUserDefineParamItemList;
    }
    /**
     * Package-private and declared after the accessors; it is null until
     * setUserDefineParamItemList is called.
     */
    ArrayList<UserDefineParamItem> m_objUserDefineParamItemList;


}
