/*
 * Pairs a language ID with its display name as a serializable bean.
 */
package pribetra.nvms.deviceconfiguimanager;

import java.io.Serializable;

/**
 *
 * 设备多语言表Item
 */


public class LanguageItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public String getLanguageId() {
        return m_nLanguageId;
    }

    public void setLanguageId(String nLanguageId) {
        this.m_nLanguageId = nLanguageId;
    }

    public String getLanguageName() {
        return m_strLanguageName;
    }

    public void setLanguageName(String strLanguageName) {
        this.m_strLanguageName = strLanguageName;
    }

    /**
     * Despite the n prefix, the ID is a String, so the getter and setter carry it as text, not as
     * a number.
     */
    private String m_nLanguageId;   // 语言ID
    private String m_strLanguageName;  // 当前语言名称
}
