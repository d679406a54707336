/*
 * Holds one user name and password for device search. Both start empty, and the setters store any
 * value, null included.
 */
package pribetra.nvms.mpldcp;

/**
 * 设备搜索协议中的一组用户名和密码(UserParam节点)
 */
public class UserParam
{
	private String userName = "";
	private String password = "";

	public String getUserName()
	{
		return userName;
	}

	public void setUserName(String userName)
	{
		this.userName = userName;
	}

	public String getPassword()
	{
		return password;
	}

	public void setPassword(String password)
	{
		this.password = password;
	}
}
