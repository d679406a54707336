/*
 * Describes one on-screen text overlay: its type, whether it is shown, its top-left position and
 * its custom text. Each value is held in a plain accessor pair with no validation.
 */
package pribetra.nvms.deviceconfiguimanager;

public class OSDInfo {
	private int 	m_nOSDType;
	private boolean m_bOSDEnableFlag;
	/**
	 * Both coordinates default to 0 and are not bounded here, so their unit and range depend on
	 * whoever sets them.
	 */
	private int 	m_nTopX;
	private int 	m_nTopY;
	private String 	m_szInfo;
	//获取OSDInfo：OSD类型
	public int getOSDType() {
		return m_nOSDType;
	}
	//设置OSDInfo：OSD类型
	public void setOSDType(int m_nOSDType) {
		this.m_nOSDType = m_nOSDType;
	}
	//获取OSDInfo：OSD是否叠加标识：true:叠加 false:不叠加
	public boolean getOSDEnableFlag() {
		return m_bOSDEnableFlag;
	}
	//设置OSDInfo：OSD是否叠加标识
	public void setOSDEnableFlag(boolean m_bOSDEnableFlag) {
		this.m_bOSDEnableFlag = m_bOSDEnableFlag;
	}
	//获取OSDInfo：左上角X坐标
	public int getTopX() {
		return m_nTopX;
	}
	//设置OSDInfo：左上角X坐标
	public void setTopX(int m_nTopX) {
		this.m_nTopX = m_nTopX;
	}
	//获取OSDInfo：左上角Y坐标
	public int getTopY() {
		return m_nTopY;
	}
	//设置OSDInfo：左上角Y坐标
	public void setTopY(int m_nTopY) {
		this.m_nTopY = m_nTopY;
	}
	//获取OSDInfo：自定义对应的文字内容
	public String getInfo() {
		return m_szInfo;
	}
	//设置OSDInfo：自定义对应的文字内容
	public void setInfo(String m_szInfo) {
		this.m_szInfo = m_szInfo;
	}
		
}
