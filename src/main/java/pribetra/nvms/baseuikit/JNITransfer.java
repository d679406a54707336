package pribetra.nvms.baseuikit;

import miravio.ipac.system.UserLoginInfo;

public class JNITransfer 
{
	static
	{
		System.loadLibrary("PribetraSDK");
	}
	
	/**
	 * 接收XML传来的数据
	 * @param strXmlSend
	 * @return strXmlReceive
	 */
	native public static String dataChange(String strXmlSend);
	
	/**
	 * 接收XML设备列表传来的数据
	 * @param strXmlDeviceSend
	 * @return strXmlDeviceReceive
	 */
	native public static String dataChangeDeviceList(String strXmlDeviceSend);
	
	/**
	 * 用户登录
	 * @param userLoginInfo userLoginInfo对像
	 */
    native public static int UserLogin(UserLoginInfo userLoginInfo);

    native public static boolean validate(PribetraDeviceBaseInfo pribetraDeviceBaseInfo);
    
    /**
	 * 登录
	 */
    native public static int login(PribetraDeviceBaseInfo deviceInfo);
    
    /**
	 * 手动搜索设备
	 * @return PribetraDeviceBaseInfo
	 */
    native public static PribetraDeviceBaseInfo manualSearch(PribetraDeviceBaseInfo deviceInfo);
}
