/*
 * Holds process-wide state: at startup it applies a UI locale chosen from a stored preference and
 * prepares one reusable alarm popup with its icon. A background thread, built by
 * initCaptureDeviceListThread and launched by startCaptureDeviceListThread, fetches the device
 * list every five seconds, caches all and online devices, and posts message codes to Handlers
 * registered with addHandler. The caches and the handler list are shared between that thread and
 * callers of the getters. The stop flag ends the loop, and clearing the thread reference lets a
 * new thread be built.
 */
package miravio.ipac.system;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.Locale;

import pribetra.nvms.alarm.AlarmInfoEx;
import pribetra.nvms.alarm.CMSAlarmManager;
import pribetra.nvms.baseuikit.PribetraDeviceBaseInfo;
import pribetra.nvms.common.PribetraDeviceInfo;
import pribetra.nvms.mpldcp.MPLDCPNVRDeviceManager;
import pribetra.nvr.devicemanager.NVRDeviceManager;

public class InViewApplication extends Application{
	private CMSAlarmManager m_objCMSAlarmManager = null; 
	private ArrayList<AlarmInfoEx> m_listAlarmInfoEx = new ArrayList<AlarmInfoEx>();
	private PopupWindow m_PopupWindowShowAlarm =null;
	private ImageView m_imvAlarm = null;
	private boolean m_bShowingAlarmIcon = false;
	private ArrayList<String> m_listAlarmTypeID = new ArrayList<String>();
	/**
	 * Locale set by initLanguage or changeLanguage and reapplied on every configuration change.
	 */
	private Locale m_localeConfiguration = null;
	private boolean m_bStopCaptureDeviceListFlag = false;
	private Thread m_threadCaptureDeviceList = null;
	/**
	 * Never set by the polling code. When true, failed polls send nothing, and a successful poll
	 * first sends message 7 to the newest handler.
	 */
	private Boolean m_bSendedNVROFFLineMessage = false;
	private ArrayList<PribetraDeviceBaseInfo> m_listAllPribetraDeviceBaseInfo = new ArrayList<PribetraDeviceBaseInfo>();
	private ArrayList<PribetraDeviceBaseInfo> m_listOnLinePribetraDeviceBaseInfo = new ArrayList<PribetraDeviceBaseInfo>();
	private PribetraDeviceInfo m_objDeviceInfoEx = new PribetraDeviceInfo();
	/**
	 * Single messages go to the last handler added, while message 2 goes to every handler, newest
	 * first.
	 */
	private ArrayList<Handler> m_listHandler = new ArrayList<Handler>(); 
	
	
	/**
	 * 获取CMS的报警管理对象
	 * @return
	 */
	
	public CMSAlarmManager getCMSAlarmManager() {
		return m_objCMSAlarmManager;
	}


	public void setCMSAlarmManager(CMSAlarmManager m_objCMSAlarmManager) {
		this.m_objCMSAlarmManager = m_objCMSAlarmManager;
	}
	
	/**
	 * 获取报警信息扩展类列表
	 * @return
	 */

	public ArrayList<AlarmInfoEx> getAlarmInfoExList() {
		return m_listAlarmInfoEx;
	}


	public void setAlarmInfoExList(ArrayList<AlarmInfoEx> m_listAlarmInfoEx) {
		this.m_listAlarmInfoEx = m_listAlarmInfoEx;
	}
	
	/**
	 * 设置是否正在显示报警图标
	 * @param bool
	 */

	public void setShowingAlarmIcon(boolean bool){
		m_bShowingAlarmIcon =bool;
	}
	
	/**
	 * 返回是否正在显示报警图标
	 * @return
	 */
	public boolean isShowingAlarmIcon(){
		return m_bShowingAlarmIcon;
	}
	
	/**
	 * 获取报警ID列表
	 * @return
	 */
	public ArrayList<String> getAlarmTypeIDList() {
		return m_listAlarmTypeID;
	}


	public void setAlarmTypeIDList(ArrayList<String> m_listAlarmTypeID) {
		this.m_listAlarmTypeID = m_listAlarmTypeID;
	}


	@Override
	public void onCreate() {
		super.onCreate();
		//init multi language
		initLanguage();
		
		//init alarm 
		m_objCMSAlarmManager = new CMSAlarmManager();
		// Runs after the locale is applied, so the popup layout is inflated with the updated
		// resources.
		initAlarmIcon();
	}
	
	/***
	 * 获取报警弹出框对象
	 * @return
	 */
	public PopupWindow getPopupWindowShowAlarm(){
	     return m_PopupWindowShowAlarm ;
	}

	/**
	 * 设置报警弹出框
	 * @param obj
	 */
	public void setPopupWindowShowAlarm(PopupWindow obj){
	     this.m_PopupWindowShowAlarm = obj;
	}
	
	/**
	 * 获取报警图标
	 * @return
	 */
	public ImageView getAlarmIcon(){
		return m_imvAlarm ;
	}
	
	/**
	 * 设置报警图标
	 * @param obj
	 */
	public void setAlarmIcon(ImageView obj){
	     this.m_imvAlarm = obj;
	}
	/**
	 * 初始化报警图标
	 */
	 public void initAlarmIcon(){
		View  dd;
		
		LayoutInflater mLayoutInflater = (LayoutInflater) this.getBaseContext().getSystemService(
		Context.LAYOUT_INFLATER_SERVICE);;
		// No parent is given because the view becomes the PopupWindow's content.
		dd = mLayoutInflater.inflate(R.layout.alarmtip, null);
	    m_PopupWindowShowAlarm = new PopupWindow(dd, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    m_PopupWindowShowAlarm.setAnimationStyle(R.style.dialogEnterExitStyle);
	    m_imvAlarm = (ImageView)dd.findViewById(R.id.alarmtip_imv_ShowAlarm);
	 }
	 
	
	/**
	 * 初始化多语言
	 */
	private void initLanguage(){
		String strSystemLanguage = "";
		String strLanguageContry = "";
		
		// The device locale is kept whenever its language already matches the stored choice, so a
		// region such as zh_CN survives.
		m_localeConfiguration = this.getResources().getConfiguration().locale;
		strLanguageContry = m_localeConfiguration.getLanguage();
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		strSystemLanguage = sharedPreferences.getString("ClientSystemLanguage", "");
		// When the preference is empty, English is stored and forced. Example: a device set to
		// French saves "English" and gets Locale.ENGLISH.
		if(strSystemLanguage.equals("")){
			sharedPreferences.edit().putString("ClientSystemLanguage", "English").commit();
			if(!strLanguageContry.equals("en")){
				m_localeConfiguration = Locale.ENGLISH;
			}
		}else{
			if(strSystemLanguage.equals("中文")){
				if(!strLanguageContry.equals("zh")){
					m_localeConfiguration = Locale.CHINESE;
				}
			}else{//English
				if(!strLanguageContry.equals("en")){
					m_localeConfiguration = Locale.ENGLISH;
				}
			}
		}
		// Called on every path, so even an unchanged locale is written back.
		changeLanguage(m_localeConfiguration);
	}
	
	/**
	 * 修改客户端语言
	 * @param newLocale
	 */
	protected void changeLanguage(Locale newLocale) {
		Resources res = getResources();
		Configuration cfg = res.getConfiguration();
		DisplayMetrics dm = res.getDisplayMetrics();
		// orientation is the same object as cfg, not a copy, so setting its locale changes the
		// configuration read from res.
		Configuration orientation = cfg;
		orientation.locale = newLocale;
		Locale.setDefault(newLocale);
		m_localeConfiguration = newLocale;
		res.updateConfiguration(orientation, dm);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
    	// Puts the app's stored locale back over the one carried by the new configuration.
    	changeLanguage(m_localeConfiguration);
	}
	
	public void initCaptureDeviceListThread(){
		// Builds a thread only when none is held, and does not start it.
		if(m_threadCaptureDeviceList == null){
			m_threadCaptureDeviceList = new Thread(){
				public void run()
				{
					// The stop flag must be false before starting, otherwise the loop exits
					// without polling.
					while(!m_bStopCaptureDeviceListFlag){
						
						initDeviceList();
						
						try
						{
							// An interrupt here is only logged, so the stop flag is the way out of
							// the loop.
							sleep(5000);
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				}
			};
		}
	
	};
	
	public void startCaptureDeviceListThread(){
		// Does nothing if no thread has been built or if it is already running.
		if(m_threadCaptureDeviceList != null){
			if(!m_threadCaptureDeviceList.isAlive()){
				m_threadCaptureDeviceList.start();
			}
		}
	}
	
	
	private void initDeviceList(){
		// A fresh manager is created on every pass, and m_objDeviceInfoEx is passed to each
		// request.
		NVRDeviceManager cms = new NVRDeviceManager();
		MPLDCPNVRDeviceManager mplNvrManager;
		mplNvrManager =cms.getDevices(m_objDeviceInfoEx);
		if (mplNvrManager != null) {
			
			int n = mplNvrManager.getReturnValue();
			// Both codes take the same path. Unless a notice was already flagged, both caches are
			// emptied, message 6 goes to the newest handler, and message 2 then goes to all
			// handlers.
			if (n == -204 || n == -210) {
				// 网络异常
				if(m_bSendedNVROFFLineMessage){
					return;
				}
			
				m_listAllPribetraDeviceBaseInfo.clear();
				m_listOnLinePribetraDeviceBaseInfo.clear();
				try{
					// With no handlers registered, get(-1) throws and the catch only logs it.
					Handler mHandler = (Handler)m_listHandler.get(m_listHandler.size()-1);
					if(mHandler != null){
						mHandler.sendEmptyMessage(6);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				
				
			} else if (n == 0) {
				if(m_bSendedNVROFFLineMessage){
					try{
						Handler mHandler = (Handler)m_listHandler.get(m_listHandler.size()-1);
						if(mHandler != null){
							mHandler.sendEmptyMessage(7);
						}
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				ArrayList<PribetraDeviceBaseInfo> listDeviceBaseInfo = mplNvrManager.getDeviceStatusList();
				ArrayList<PribetraDeviceBaseInfo> list = listDeviceBaseInfo;
				int m = list.size();
				boolean isCompaired = true;
				// Compared by size and membership only. Example: cached [A, B] and new [B, A]
				// match, so the pass returns and sends nothing, while new [A, C] rebuilds the
				// caches and falls through to message 2.
				if(m == m_listAllPribetraDeviceBaseInfo.size()){
					for (int i = 0; i < m; i++) {
						PribetraDeviceBaseInfo deviceInfo = list.get(i);
						if(deviceInfo != null){
							if (!m_listAllPribetraDeviceBaseInfo.contains(deviceInfo))
							{
								isCompaired = false;
								break;
							}
						}
					}
					if(isCompaired){
						return;
					}
					copyPribetraDeviceBaseInfo(list);
				}else{
					copyPribetraDeviceBaseInfo(list);
				}
			}
			// Also reached for return codes other than 0, -204 and -210. An exception from one
			// handler does not stop the rest.
			for (int i = m_listHandler.size() - 1; i > -1; i--) {
				try{
					Handler mHandler = (Handler)m_listHandler.get(i);
					if(mHandler != null){
						mHandler.sendEmptyMessage(2);
					}
				}catch(Exception e){
					Log.e("InViewApplication_initDeviceList()...", "Exception .......");
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 用新的设备列表替换全部设备与在线设备列表
	 * @param listDeviceBaseInfo
	 */
	private void copyPribetraDeviceBaseInfo(ArrayList<PribetraDeviceBaseInfo> listDeviceBaseInfo){
		// Cleared in place, so lists already returned by the getters see the new contents.
		m_listAllPribetraDeviceBaseInfo.clear();
		m_listOnLinePribetraDeviceBaseInfo.clear();
		for(int i=0; i<listDeviceBaseInfo.size(); i++){
			PribetraDeviceBaseInfo device = listDeviceBaseInfo.get(i);
			// Null entries are skipped and land in neither list.
			if(device != null){
				Log.i("11111111111111", device.getDeviceIP()+"...."+"State"+device.getState());
				m_listAllPribetraDeviceBaseInfo.add(device);
				// Only the low 16 bits of the state are compared. Example: 0x00010004 masks to 4
				// and counts as online, while 0x00000005 does not.
				if((device.getState() & 0xFFFF) == 4){
					m_listOnLinePribetraDeviceBaseInfo.add(device);
				}
			}
		}
	}


	public PribetraDeviceInfo getDeviceInfoEx() {
		return m_objDeviceInfoEx;
	}


	public void setDeviceInfoEx(PribetraDeviceInfo deviceInfoEx) {
		this.m_objDeviceInfoEx = deviceInfoEx;
	}


	public ArrayList<PribetraDeviceBaseInfo> getAllPribetraDeviceBaseInfo() {
		return m_listAllPribetraDeviceBaseInfo;
	}


	public void setAllPribetraDeviceBaseInfo(
			ArrayList<PribetraDeviceBaseInfo> allPribetraDeviceBaseInfo) {
		this.m_listAllPribetraDeviceBaseInfo = allPribetraDeviceBaseInfo;
	}


	public ArrayList<PribetraDeviceBaseInfo> getOnLinePribetraDeviceBaseInfo() {
		return m_listOnLinePribetraDeviceBaseInfo;
	}


	public void setOnLinePribetraDeviceBaseInfo(
			ArrayList<PribetraDeviceBaseInfo> onLinePribetraDeviceBaseInfo) {
		this.m_listOnLinePribetraDeviceBaseInfo = onLinePribetraDeviceBaseInfo;
	}


	public Thread getCaptureDeviceListThread() {
		return m_threadCaptureDeviceList;
	}


	public void setCaptureDeviceListThread(Thread captureDeviceListThread) {
		this.m_threadCaptureDeviceList = captureDeviceListThread;
	}
	
	public boolean getStopCaptureDeviceListFlag(){
		return m_bStopCaptureDeviceListFlag;
	}
	
	public void setStopCaptureDeviceListFlag(boolean stopFlag){
		m_bStopCaptureDeviceListFlag = stopFlag;
	}
	
	public void setCaptureDeviceListThreadNull(){
		// Must be called before initCaptureDeviceListThread can build a fresh thread.
		m_threadCaptureDeviceList = null;
	}

	public boolean getSendedNVROFFLineMessageFlag() {
		return m_bSendedNVROFFLineMessage;
	}

	public void setSendedNVROFFLineMessageFlag(boolean SendedNVROFFLineMessage) {
		this.m_bSendedNVROFFLineMessage = SendedNVROFFLineMessage;
	}
	
	/**
	 * 增加接收推送设备硬件状态改变的当前的handler
	 * @param handler 当前的handler
	 */
	public void addHandler(Handler handler){
		// Duplicates are kept, so a handler added twice receives message 2 twice.
		m_listHandler.add(handler);
	}
	
	/**
	 * 删除接收推送设备硬件状态改变的当前的handler
	 * @param handler 当前的handler
	 */
	public void removeHandler(Handler handler){
		// Removes only the first matching entry.
		m_listHandler.remove(handler);
	}

	public ArrayList<Handler> getHandler() {
		return m_listHandler;
	}

	public void setHandler(ArrayList<Handler> handler) {
		this.m_listHandler = handler;
	}
	
	
}
