/*
 * Stores NVR login entries as XML in an app-private file and keeps them in memory as
 * m_listNVRInfo. getDevices reads and parses the file into that list. addDevice, editDevice and
 * deleteDevice change the list and then rewrite the whole file from it. Because each write
 * serialises only the in-memory list, getDevices must be called before any change, or the saved
 * entries are overwritten.
 */
package miravio.ipac.system;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EncodingUtils;

import pribetra.nvms.mpldcp.DOMForXml;
import pribetra.nvms.mpldcp.Tag;

public class NVRListManager 
{
	/**
	 * Holds XML even though the name ends in .txt. The file sits in the app's files directory
	 * through getFileStreamPath, openFileInput and openFileOutput.
	 */
	private String FILE_NAME="NVRListManager.txt";
	static final String NODE_NVRLIST="NVRList";
	static final String NODE_DEVICEINFOEX="DeviceInfoEx";
	static final String ATTRIBUTE_DEVICEINFOEX_IP="IP";
	static final String ATTRIBUTE_DEVICEINFOEX_PORT="Port";
	static final String ATTRIBUTE_DEVICEINFOEX_USER="User";
	static final String ATTRIBUTE_DEVICEINFOEX_PASSWORD="Password";
	/**
	 * Returned directly by getDevices, so callers receive this same list object rather than a
	 * copy.
	 */
	private ArrayList<UserLoginInfo> m_listNVRInfo=new ArrayList<UserLoginInfo>();
	
	private Context m_context;
	
	public NVRListManager(Context p_context)
	{
		this.m_context=p_context;
	}
	
	public ArrayList<UserLoginInfo> getDevices()
	{
		// readFileData returns its empty default when the file is missing or reading fails.
		// Parsing only happens when there is content, and otherwise the list keeps its current
		// contents.
		String m_strFileData=readFileData(FILE_NAME);
        if(m_strFileData!="")
        {
        	convert(m_strFileData);
        }
        return m_listNVRInfo;
	}
	
	private String readFileData(String p_strFileName)
    {
        String strFileData = "";
        File file = m_context.getFileStreamPath(p_strFileName);
        if (file.exists())
        {
            try
            {
                FileInputStream fin = m_context.openFileInput(p_strFileName);
                //获取输入流中文件的尺寸  
                int length = fin.available();
                //定义一个缓冲区数组  
                byte[] buffer = new byte[length];  
                fin.read(buffer);
                //确定字符集
                strFileData = EncodingUtils.getString(buffer, "UTF-8");
                //关闭输入流
                fin.close();
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return strFileData;
    }
	
	private void convert(String p_strSourceXml)
    {
		DOMForXml objDOMForXml=new DOMForXml();
		Tag clsTagRoot = objDOMForXml.createTagTree(
				objDOMForXml.getRootNodeFromXmlDoc(
						objDOMForXml.getStringStream(p_strSourceXml)));
		// Only a root tag named NVRList refills the list. Any other root leaves the list as it
		// was.
		if(clsTagRoot.getTagName().equals(NODE_NVRLIST))
		{
			initNVRList(clsTagRoot);
		}
    }
	
	private void initNVRList(Tag p_clsTagNVRList)
    {
        List<Tag> listChildren=p_clsTagNVRList.getChildList();
        //清空设备列表
		m_listNVRInfo.clear();
        int nChildNum=listChildren.size();
        for(int i=0;i<nChildNum;i++)
        {
            Tag m_clsChildTag=listChildren.get(i);
            if(m_clsChildTag!=null)
            {
            	UserLoginInfo objUserLoginInfo=new UserLoginInfo();
            	// A non-null child with another tag name still adds a UserLoginInfo with its
            	// default fields. A missing or non-numeric Port attribute makes Integer.parseInt
            	// throw.
            	if(m_clsChildTag.getTagName().equals(NODE_DEVICEINFOEX))
                {//设备信息
            		objUserLoginInfo.setIP(converSpecialXMLToXML(m_clsChildTag.getAttribute(ATTRIBUTE_DEVICEINFOEX_IP)));
            		objUserLoginInfo.setPort(Integer.parseInt(m_clsChildTag.getAttribute(ATTRIBUTE_DEVICEINFOEX_PORT)));
            		objUserLoginInfo.setUserName(converSpecialXMLToXML(m_clsChildTag.getAttribute(ATTRIBUTE_DEVICEINFOEX_USER)));
            		objUserLoginInfo.setPassword(converSpecialXMLToXML(m_clsChildTag.getAttribute(ATTRIBUTE_DEVICEINFOEX_PASSWORD)));
                }
            	m_listNVRInfo.add(objUserLoginInfo);
            }
        }
    }
	
	public int addDevice(UserLoginInfo p_objUserLoginInfo)
	{
		// Duplicates are found with contains, which relies on UserLoginInfo.equals. It returns -1
		// and writes nothing, or 0 after adding the entry and saving.
		if(m_listNVRInfo.contains(p_objUserLoginInfo))
		{
			return -1;//设备已经存在
		}else
		{
			m_listNVRInfo.add(p_objUserLoginInfo);
		}
		convertAndWriteFileData();
		return 0;
	}
	
	private void convertAndWriteFileData()
	{
		// Rebuilds the whole document from the list on every change, one DeviceInfoEx child per
		// non-null entry.
		Tag clsNVRList=new Tag(NODE_NVRLIST);
		fillNVRInfoDetailList(clsNVRList);
		String m_strXmlBody = clsNVRList.getXmlBody();
	    writeFileData(FILE_NAME,m_strXmlBody);
	}
	
	private void fillNVRInfoDetailList(Tag p_clsNVRList)
	{
        int nNum=m_listNVRInfo.size();
        for(int i=0;i<nNum;i++)
        {
        	UserLoginInfo objUserLoginInfo=m_listNVRInfo.get(i);
            if(objUserLoginInfo!=null)
            {
            	Tag clsDeviceInfoEx=new Tag(NODE_DEVICEINFOEX);
            	// IP, user and password are entity-escaped before being set as attributes, while
            	// the port is written as its decimal string.
            	clsDeviceInfoEx.setAttribute(ATTRIBUTE_DEVICEINFOEX_IP, converXMLToSpecialXML(objUserLoginInfo.getIP()));
            	clsDeviceInfoEx.setAttribute(ATTRIBUTE_DEVICEINFOEX_PORT,String.valueOf(objUserLoginInfo.getPort()));
            	clsDeviceInfoEx.setAttribute(ATTRIBUTE_DEVICEINFOEX_USER, converXMLToSpecialXML(objUserLoginInfo.getUserName()));
            	clsDeviceInfoEx.setAttribute(ATTRIBUTE_DEVICEINFOEX_PASSWORD,converXMLToSpecialXML(objUserLoginInfo.getPassword()));
            	p_clsNVRList.addChildTag(clsDeviceInfoEx);
            }
        }
	}
	
	private String converXMLToSpecialXML(String p_strSrc)
	{
		p_strSrc=p_strSrc.replace("\"", "&quot;");
		p_strSrc=p_strSrc.replace("'", "&apos;");
		p_strSrc=p_strSrc.replace("&", "&amp;");
		p_strSrc=p_strSrc.replace(">", "&gt;");
		p_strSrc=p_strSrc.replace("<", "&lt;");
		return p_strSrc;
	}
	
    private String converSpecialXMLToXML(String p_strSrc)
	{
		// Turns only &quot; and &apos; back into quote characters.
		p_strSrc=p_strSrc.replace("&quot;", "\"");
		p_strSrc=p_strSrc.replace("&apos;", "'");
	
		return p_strSrc;
	}
	
	private void writeFileData(String p_strFileName, String p_strData) 
    {
        File file = m_context.getFileStreamPath(p_strFileName);
        if (!file.exists())
        {// 不存在
            file.getParentFile().mkdirs();
        }
        try
        {
            // MODE_PRIVATE replaces any earlier file contents, so each write holds the full
            // current list.
            FileOutputStream outStream = m_context.openFileOutput(p_strFileName,Context.MODE_PRIVATE);
            outStream.write(p_strData.getBytes());
            outStream.close();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
	
	public void deleteDevice(UserLoginInfo p_objUserLoginInfo)
	{
		// Does nothing if no equal entry exists. Otherwise it removes the first equal entry and
		// saves.
		if(m_listNVRInfo.contains(p_objUserLoginInfo))
		{
			m_listNVRInfo.remove(p_objUserLoginInfo);
			convertAndWriteFileData();
		}
	}
	
	public int editDevice(UserLoginInfo p_objOldUserLoginInfo,UserLoginInfo p_objNewUserLoginInfo)
	{
		// Finds the stored entry by equality and updates it in place, returning -1 when none
		// matches.
		int nIndex=m_listNVRInfo.indexOf(p_objOldUserLoginInfo);
		UserLoginInfo objUserLoginInfo=nIndex<0?null:m_listNVRInfo.get(nIndex);
		if(objUserLoginInfo==null)
		{
			return -1;
		}
		// The old IP is read before the update, because the caller may pass the same object that
		// is stored, and its IP would change once setIP runs.
		String strOldIP=p_objOldUserLoginInfo.getIP();
		objUserLoginInfo.setIP(p_objNewUserLoginInfo.getIP());
		objUserLoginInfo.setPort(p_objNewUserLoginInfo.getPort());
		objUserLoginInfo.setUserName(p_objNewUserLoginInfo.getUserName());
		objUserLoginInfo.setPassword(p_objNewUserLoginInfo.getPassword());
		convertAndWriteFileData();
		// The file is saved either way. The method returns 1 if the IP is unchanged and 0 if it
		// changed.
		if(strOldIP.equals(p_objNewUserLoginInfo.getIP()))
		{
			return 1;//IP未修改
		}
		
		return 0;//IP被修改
	}
}
