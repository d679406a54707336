/*
 * Holds the host, port, user name and password of one login attempt. Being Serializable lets the
 * login screen put it into an Intent extra for the live video screen, and the same object is
 * passed to the native login call.
 */
package miravio.ipac.system;

import java.io.Serializable;

/*
 * 用户登录信息
*/

public class UserLoginInfo implements Serializable {
	private static final long serialVersionUID = 5975872702493830967L;

	/**
	 * Intent extra key under which the login screen passes this object.
	 */
	public final static String INTENT_KEY_USERLOGININFO = "PribetraDeviceInfo";
	
	private String m_strIP;
	private int m_nPort;
	private String m_strUserName;
	private String m_strPassword;
	
	public String getIP() {
		return m_strIP;
	}
	public void setIP(String m_strIP) {
		this.m_strIP = m_strIP;
	}
	public int getPort() {
		return m_nPort;
	}
	public void setPort(int m_nPort) {
		this.m_nPort = m_nPort;
	}
	public String getUserName() {
		return m_strUserName;
	}
	public void setUserName(String m_strUserName) {
		this.m_strUserName = m_strUserName;
	}
	public String getPassword() {
		return m_strPassword;
	}
	public void setPassword(String m_strPassword) {
		this.m_strPassword = m_strPassword;
	}
	
	public boolean equals(Object obj)
	{
		if(!(obj instanceof UserLoginInfo))
		{
			return false;
		}
		UserLoginInfo newobj = (UserLoginInfo)obj;
		
		// Fields are compared by calling equals on this instance, so its IP, user name and
		// password must be non-null; the other object's may be null.
		if(this.m_strIP.equals(newobj.getIP()) &&
				this.m_nPort == newobj.getPort() &&
				this.m_strUserName.equals(newobj.getUserName()) &&
				this.m_strPassword.equals(newobj.getPassword()))
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	public int hashCode()
	{
		// Combines the four fields with multiplier 31 and treats null strings as 0, so objects
		// that are equal under equals get the same hash.
		int result = (m_strIP == null) ? 0 : m_strIP.hashCode();
		result = 31 * result + m_nPort;
		result = 31 * result + ((m_strUserName == null) ? 0 : m_strUserName.hashCode());
		result = 31 * result + ((m_strPassword == null) ? 0 : m_strPassword.hashCode());
		return result;
	}
}
