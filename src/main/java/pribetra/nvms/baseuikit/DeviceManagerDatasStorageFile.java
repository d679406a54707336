/*
 * Stores the device list and user parameters together in one private app file, DeviceManager.txt.
 * Each operation reads the whole file and parses it with MPLDCPConverter into an
 * MPLDCPDeviceSearch. It then changes that object, converts it back to a string and overwrites the
 * file, a full read-modify-write on every call. getInstance must be given a Context before any
 * read or write, because the file helpers use the static context it stores, and the last context
 * passed is the one used.
 */
package pribetra.nvms.baseuikit;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EncodingUtils;

import pribetra.nvms.mpldcp.MPLDCPConverter;
import pribetra.nvms.mpldcp.MPLDCPDeviceSearch;
import pribetra.nvms.mpldcp.UserParam;

public class DeviceManagerDatasStorageFile
{
	private String FILE_NAME = "DeviceManager.txt";
	private static DeviceManagerDatasStorageFile instance = new  DeviceManagerDatasStorageFile();

	private static Context mcontest = null;
	private DeviceManagerDatasStorageFile()
	{
		
	}
	
	public static DeviceManagerDatasStorageFile getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new DeviceManagerDatasStorageFile();
		}
		
		mcontest = context;
		return instance;
	}
	
	public List<PribetraDeviceBaseInfo> getDeviceList()
	{
		String strResult = readFileData(FILE_NAME);
		// A missing or unreadable file makes readFileData return "", so the first run gets an
		// empty list and no parsing happens.
		if (strResult.equals(""))
			return new ArrayList<PribetraDeviceBaseInfo>();
		return ((MPLDCPDeviceSearch) MPLDCPConverter.convert(strResult)).getDeviceBaseInfoList();
	}
	
	public List<UserParam> getUserParamList()
	{
		String strResult = readFileData(FILE_NAME);
		if (strResult.equals(""))
			return  new ArrayList<UserParam>();
		return ((MPLDCPDeviceSearch) MPLDCPConverter.convert(strResult)).getUserParamList();
	}
	
	public boolean addUserParam(UserParam userParam)
	{
		String strResult = readFileData(FILE_NAME);
		// Starts from an empty container when nothing is stored yet, so adding the first user
		// creates the file.
		MPLDCPDeviceSearch d = new MPLDCPDeviceSearch();
		if (!strResult.equals(""))
			d = ((MPLDCPDeviceSearch) MPLDCPConverter.convert(strResult));
		d.addUser(userParam);
		
		String strSave = MPLDCPConverter.convert(d);
		writeFileData(FILE_NAME, strSave);
		
		return true;
	}
	
	public boolean deleteAllUserParam()
	{
		String strResult = readFileData(FILE_NAME);
		// With nothing stored there is nothing to clear, and the file is left uncreated.
		if (!strResult.equals(""))
		{
			MPLDCPDeviceSearch d = ((MPLDCPDeviceSearch) MPLDCPConverter.convert(strResult));
			d.deleteAllUser();

			String strSave = MPLDCPConverter.convert(d);
			writeFileData(FILE_NAME, strSave);
		}
		
		return true;		
	}
	
	/**
	 * Parses once, adds every device, then writes once, so a whole batch costs a single file
	 * rewrite.
	 */
	public boolean addDevice(ArrayList<PribetraDeviceBaseInfo> listDevices)
	{
		String strResult = readFileData(FILE_NAME);
		MPLDCPDeviceSearch d = new MPLDCPDeviceSearch();
		if (!strResult.equals(""))
			d = ((MPLDCPDeviceSearch) MPLDCPConverter.convert(strResult));
		
		for (PribetraDeviceBaseInfo deviceBaseInfo : listDevices) {
			d.addDeviceBaseInfo(deviceBaseInfo);
		}
		
		String strSave = MPLDCPConverter.convert(d);
		writeFileData(FILE_NAME, strSave);
		
		return true;
	}
	
	public boolean addDevice(PribetraDeviceBaseInfo deviceBaseInfo)
	{
		ArrayList<PribetraDeviceBaseInfo> ll = new ArrayList<PribetraDeviceBaseInfo>();
		ll.add(deviceBaseInfo);
		return addDevice(ll);
	}
	public boolean deleteDevice(ArrayList<PribetraDeviceBaseInfo> listDeviceBaseInfo)
	{
		if (listDeviceBaseInfo.size() == 0)
			return true;
		String strResult = readFileData(FILE_NAME);
		MPLDCPDeviceSearch d = (MPLDCPDeviceSearch) MPLDCPConverter.convert(strResult);
		for (PribetraDeviceBaseInfo deviceBaseInfo : listDeviceBaseInfo) {
			d.deleteDeviceBaseInfo(deviceBaseInfo);			
		}
		String strSave = MPLDCPConverter.convert(d);
		writeFileData(FILE_NAME, strSave);
		
		return true;
	}
	
	public boolean deleteDevice(PribetraDeviceBaseInfo deviceBaseInfo)
	{
		ArrayList<PribetraDeviceBaseInfo> ll = new ArrayList<PribetraDeviceBaseInfo>();
		ll.add(deviceBaseInfo);
		return deleteDevice(ll);
	}

	/**
	 * Reads into a buffer sized by available() and decodes it as UTF-8. Any exception, such as a
	 * missing file, is printed and "" is returned.
	 */
	public  String readFileData(String fileName)
	{  
		String res="";  
		try
		{  
			FileInputStream fin = mcontest.openFileInput(fileName);
			int length = fin.available();
			byte [] buffer = new byte[length];
			fin.read(buffer);   
			res = EncodingUtils.getString(buffer, "UTF-8");   
			fin.close();   
		}   
		catch(Exception e)
		{   
			e.printStackTrace();   
		}  
		return res;   
	} 
	
	/**
	 * MODE_PRIVATE replaces the file content instead of appending, so message must hold the full
	 * serialized state; failures are only printed.
	 */
	public void writeFileData(String fileName,String message)
	{  
		try
		{   
			FileOutputStream fout = mcontest.openFileOutput(fileName, Context.MODE_PRIVATE);   
			byte [] bytes = message.getBytes();
			fout.write(bytes);   
			fout.close();   
		}
		
		catch(Exception e)
		{  
			e.printStackTrace();   
		}  
	} 
}
