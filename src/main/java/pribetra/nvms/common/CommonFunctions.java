/*
 * Static helpers for UI code: posting a bare message ID to a Handler, a timestamp string, saving a
 * bitmap as a JPEG file, comparing dates by day, and checking port, name and password input. The
 * only shared value is the compiled pattern used by the name check.
 */
package pribetra.nvms.common;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

import pribetra.nvr.playback.TimeStruct;

public class CommonFunctions
{
	// NVRListManager存名字和密码为XML属性, 这些字符读回时不能还原
	private static final Pattern m_patternXmlSpecial = Pattern.compile("[&<>\"']");

	public static void sendHandlerMessage(Handler hander, int nMsgID)
	{
		Message msg = new Message();
		msg.what = nMsgID;
		
		if(hander != null) 
		{
			hander.sendMessage(msg);
		}
	}
	
	/** 用于截图文件名 "IMG_"+时间+".jpg" */
	public static String getCurrentTimeString()
	{
		// A new formatter per call keeps callers on different threads from sharing one
		// SimpleDateFormat; Locale.US keeps the digits ASCII.
		return new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.US).format(new Date());
	}
	
	/** 把图片存为JPEG, 目录不存在时先建目录 */
	public static boolean saveCaptureImage(Bitmap bitmap, String strFileName)
	{
		File file = new File(strFileName);
		File dir = file.getParentFile();
		if (dir != null && !dir.exists())
		{
			// The result of mkdirs is not checked: if the directory still does not exist, opening
			// the stream throws and the method returns false.
			dir.mkdirs();
		}
		
		try (FileOutputStream out = new FileOutputStream(file))
		{
			return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return false;
		}
	}
	
	/** 只比较年月日 */
	public static boolean equalsDate(Date date1, Date date2)
	{
		return date1.getYear() == date2.getYear()
				&& date1.getMonth() == date2.getMonth()
				&& date1.getDate() == date2.getDate();
	}
	
	/** 只比较年月日(TimeStruct.equals) */
	public static boolean equalsDay(TimeStruct timeStruct1, TimeStruct timeStruct2)
	{
		return timeStruct1.equals(timeStruct2);
	}
	
	/** 端口为1-65535 */
	public static boolean isValidePort(String strPort)
	{
		try
		{
			int nPort = Integer.parseInt(strPort);
			// "0", "65536", " 80", null and digit strings too long for an int all end as false;
			// "+80" parses to 80 and passes.
			return nPort >= 1 && nPort <= 65535;
		}
		catch (NumberFormatException e)
		{
			return false;
		}
	}
	
	/** 名字和密码不能含 &amp; &lt; &gt; " ' */
	public static boolean isValideNameOrPasswd(String str)
	{
		// find matches any one listed character anywhere, so "a&b" fails while "ab" passes; a null
		// string throws.
		return !m_patternXmlSpecial.matcher(str).find();
	}
}
