package standin;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import miravio.ipac.system.UserLoginInfo;
import pribetra.nvms.baseuikit.JNITransfer;
import pribetra.nvms.baseuikit.PribetraDeviceBaseInfo;

/** Stand-in for the natives of JNITransfer (libPribetraSDK): answers from the stand-in NVR. */
@Implements(JNITransfer.class)
public class ShadowJNITransfer
{
	/**
	 * Empty, so the class's static initializer never runs.
	 */
	@Implementation
	protected static void __staticInitializer__()
	{
	}

	@Implementation
	public static String dataChange(String xml)
	{
		return StandInNvr.get().dataChange(xml);
	}

	@Implementation
	public static int UserLogin(UserLoginInfo info)
	{
		return StandInNvr.get().userLogin(info.getIP(), info.getPort(), info.getUserName(), info.getPassword());
	}

	@Implementation
	public static int login(PribetraDeviceBaseInfo info)
	{
		return StandInNvr.get().deviceLogin(info);
	}
}
