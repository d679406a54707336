/*
 * Shows the devices behind one NVR in two lists, online and all, and sends a chosen device to live
 * video, playback, channel or configuration screens. onCreate reads the NVR login from the intent
 * into m_objDeviceInfoEx, registers handler with the application object and starts its device-list
 * capture thread; list updates and NVR offline/online notices then arrive as handler messages. A
 * tap copies the chosen device into m_objPribetraDeviceBaseInfo, and runConnectedThread logs in
 * off the UI thread and posts the outcome back to handler, which opens the next activity or asks
 * for credentials. Choosing another NVR logs in on m_threadLogin, after which handler restarts
 * capture and alarms against the new address.
 */
package pribetra.nvr.devicemanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.Toast;

import miravio.ipac.system.R;
import miravio.ipac.system.UserLoginInfo;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;

import pribetra.nvms.baseuikit.JNITransfer;
import pribetra.nvms.baseuikit.PribetraBaseActivity;
import pribetra.nvms.baseuikit.PribetraBaseButton;
import pribetra.nvms.baseuikit.PribetraBaseImageButton;
import pribetra.nvms.baseuikit.PribetraBaseListView;
import pribetra.nvms.baseuikit.PribetraDeviceBaseInfo;
import pribetra.nvms.common.CommonUIControl;
import pribetra.nvms.common.DeviceManageAdapter1;
import pribetra.nvms.common.PribetraDeviceInfo;
import pribetra.nvms.deviceconfig.ChannelsActivity;
import pribetra.nvms.deviceconfig.DeviceConfigNodeActivity;
import pribetra.nvms.deviceconfig.StreamInfoActivity;
import pribetra.nvms.deviceconfiguimanager.MPLDCPDeviceConfigUIStyle;
import pribetra.nvms.deviceconfiguimanager.MPLDCPDeviceConfigUIStyleParser;
import pribetra.nvms.mpldcp.DeviceConfigNode;
import pribetra.nvms.mpldcp.DeviceConfigStyle;
import pribetra.nvms.mpldcp.ParseDeviceConfigStyleXml;
import pribetra.nvr.playback.BaseCalendarActivity;

public class NVRDeviceListActivity extends PribetraBaseActivity  {

	/**
	 * Builders are kept for the activity's lifetime and reused; each use sets its title, icon and
	 * buttons again before create(), so the values from the previous dialog are replaced.
	 */
	private AlertDialog.Builder loginBuilder,errorBuilder,exitBuilder;	
	
	private PribetraBaseListView m_lvOnLineDeviceList,m_lvAllDeviceList;
	
	private PribetraBaseButton m_btnOnlineDevices,m_btnAllDevices;

	/**
	 * Local mirrors of the application's device lists; updateDeviceList replaces both references
	 * on every refresh, and the login-result case clears them before switching NVR.
	 */
	private ArrayList<PribetraDeviceBaseInfo> m_listAllPribetraDeviceBaseInfo = new ArrayList<PribetraDeviceBaseInfo>();
	
	private ArrayList<PribetraDeviceBaseInfo> m_listOnLinePribetraDeviceBaseInfo = new ArrayList<PribetraDeviceBaseInfo>();
	
	private DeviceManageAdapter1 m_adapterOnLineDeviceList,m_adapterAllDeviceList;
	
	private Handler handler;
	
	/**
	 * Message codes handled by handler; 2, 6 and 7 are matched as literals instead.
	 * MSG_DEVICEONLINE also serves as the arg1 value sent for the playback choice.
	 */
	private final int  MSG_DEVICEONLINE = 3,MSG_DEVICEUNUSE  = 4,MSG_DEVICEOFFLINE = 5;
	
	/**
	 * what code for the outcome of switching NVR, posted by doChoosedNVRWork with the login result
	 * in arg1.
	 */
	private final int MSG_NVRLOGINRESULT = 10;
	
	/**
	 * Connection details of the NVR in use. The same object is handed to the application in
	 * onCreate and is later modified in place when another NVR is chosen.
	 */
	private PribetraDeviceInfo m_objDeviceInfoEx;

	/**
	 * Scratch copy of the last tapped device. The list listeners fill it, runConnectedThread
	 * passes it to JNITransfer.login, and handler builds the next screen's PribetraDeviceInfo from
	 * it. Its IP is set to the NVR's address, not the device's own.
	 */
	private PribetraDeviceBaseInfo m_objPribetraDeviceBaseInfo = new PribetraDeviceBaseInfo();

	/**
	 * 1 means the online list is visible, 2 the all-devices list; the two buttons switch it.
	 */
	private int m_nShowStatus = 1;

	/**
	 * Device login thread; runConnectedThread starts a new one only when none is alive.
	 */
	private Thread connectedThread;

	/**
	 * The tapped device's own IP, passed to StreamInfoActivity as DeviceIP.
	 */
	private String  m_strDeviceIP="";

	/**
	 * Parsed from raw resources in onCreate and passed to DeviceConfigNodeActivity for the
	 * configuration choice; it stays null if reading fails.
	 */
	private DeviceConfigNode m_objDeviceConfigNode;

	private MPLDCPDeviceConfigUIStyle m_objMPLDCPDeviceConfigUIStyle;

	private PribetraBaseImageButton m_imbHelpDocument,m_imbChooseNVR;

	/**
	 * NVRs offered by the chooser dialog; replaced in onCreate by the intent extra NVRListInfo.
	 */
	private ArrayList<UserLoginInfo> m_listNVRInfo = new ArrayList<UserLoginInfo>();
	
	/**
	 * Login of the NVR in use. Its IP marks the checked entry of the chooser and is compared with
	 * the entry the user picks.
	 */
	private UserLoginInfo m_objUserLoginInfo;
	
	/**
	 * Set while the chooser dialog is open, so a second tap on the choose button shows no second
	 * dialog; the dialog's dismiss listener clears it.
	 */
	private boolean m_bNVRInfoDialogIsOpen = false;
	
	private Thread m_threadLogin;
	
	/**
	 * Kept so that message 7 can dismiss the offline notice shown for message 6.
	 */
	private AlertDialog m_dialogNVROFFLine;
	
	private AlertDialog m_dialogWait;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(  savedInstanceState);
		setContentView(R.layout.devicemanager);		
		CustomSetBackground();		
		findViewsByID();
		
		// Order matters: the intent extras must be read into m_objDeviceInfoEx and handler must
		// exist before both are given to the application and the capture thread starts.
		// setViewsValue needs the adapters created in findViewsByID.
		initNVRListInfo();
		initDeviceInfoEx();
		initHandler();
		m_objInViewApplication.setDeviceInfoEx(m_objDeviceInfoEx);
		m_objInViewApplication.addHandler(handler);
		m_objInViewApplication.setStopCaptureDeviceListFlag(false);
		m_objInViewApplication.initCaptureDeviceListThread();
		m_objInViewApplication.startCaptureDeviceListThread();

		setViewsValue();
		setViewsListener();
		
		// Alarms are pointed at the NVR address and started only if the OpenAlarmFlag preference
		// is set; see openAlarm.
		setAlarmNVRServerIP(m_objDeviceInfoEx.getDeviceIp());
		openAlarm();
		
		// Both configuration files are parsed once here, so the configuration choice can pass the
		// results on without reading the files again.
		parseDeviceConfigStyle();
		parseDeviceConfigUIStyle();
	}
	
	//根据横竖屏切换背景图片
	public void CustomSetBackground() {
		// Orientations other than landscape and portrait leave the current window background
		// unchanged. onConfigurationChanged calls this again after a rotation.
		Configuration  configuration = getResources().getConfiguration();
	      
	    if(configuration.orientation ==Configuration.ORIENTATION_LANDSCAPE){  //当現在为水平显示状态时(按钮手机键盘拉出,設置)
	        getWindow().setBackgroundDrawableResource(R.drawable.devicelistbackground_land);
	 
	    }else if(configuration.orientation ==Configuration.ORIENTATION_PORTRAIT){  //當現在為竖向显示状态时
	        getWindow().setBackgroundDrawableResource(R.drawable.devicelistbackground_port);
	        
	    }  
	}
	
	//根据ViewID实例化View
	void findViewsByID() {

		m_lvOnLineDeviceList = ( PribetraBaseListView )  this.findViewById(R.id.devicemanager_ListView_OnLineDeviceList);
		// Each list gets its own adapter, and the item listeners read the tapped entry back from
		// that adapter, so every list must stay paired with its own adapter.
		m_adapterOnLineDeviceList = new  DeviceManageAdapter1( this);
		m_lvOnLineDeviceList.setAdapter(m_adapterOnLineDeviceList);
		
		m_lvAllDeviceList = ( PribetraBaseListView )  this.findViewById(R.id.devicemanager_ListView_AllDeviceList);
		m_adapterAllDeviceList = new  DeviceManageAdapter1(this);
		m_lvAllDeviceList.setAdapter(m_adapterAllDeviceList);
		
		loginBuilder = new AlertDialog.Builder(this);
		errorBuilder = new AlertDialog.Builder(this);	
		exitBuilder = new AlertDialog.Builder(this);
	
		m_btnOnlineDevices = (PribetraBaseButton)findViewById(R.id.devicemanager_btn_OnlineDevices);	
		m_btnAllDevices = (PribetraBaseButton)findViewById(R.id.devicemanager_btn_AllDevices);
		
		m_imbHelpDocument = (PribetraBaseImageButton)findViewById(R.id.inview_imb_help);	
		m_imbChooseNVR = (PribetraBaseImageButton)findViewById(R.id.devicemanager_imb_Choose);
	}
	
	private void initDeviceInfoEx()
	{	
		// The PribetraDeviceInfo extra holds a UserLoginInfo and must be present, because its
		// fields are read straight away.
		m_objUserLoginInfo = (UserLoginInfo)getIntent().getSerializableExtra("PribetraDeviceInfo");
		// Only IP, port, user name and password are copied; this NVR address is later reused for
		// every device login.
		m_objDeviceInfoEx = new PribetraDeviceInfo();
		m_objDeviceInfoEx.setDeviceIp(m_objUserLoginInfo.getIP());
		m_objDeviceInfoEx.setDevicePort(m_objUserLoginInfo.getPort());
		m_objDeviceInfoEx.setUserName(m_objUserLoginInfo.getUserName());
		m_objDeviceInfoEx.setUserPassword(m_objUserLoginInfo.getPassword());
	}
	
	private void initNVRListInfo()
	{
		// The extra must hold an ArrayList of UserLoginInfo; showNVRListInfoDialog iterates it to
		// build the chooser.
		m_listNVRInfo = (ArrayList<UserLoginInfo>)getIntent().getSerializableExtra("NVRListInfo");
	}
	
	private void initHandler() {

		// Created on the UI thread in onCreate, so every case below runs on the UI thread, even
		// when the message is posted from runConnectedThread or doChoosedNVRWork. This is the
		// handler registered with the application object.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				switch (msg.what) {
				case 2: // device list updated
					Log.e("NVRDeviceListActivity initDeviceList111111", "NVRDeviceListActivity handleMessage ....begin");
					updateDeviceList();
					Log.e("NVRDeviceListActivity initDeviceList111111", "NVRDeviceListActivity handleMessage ....end");
					break;
				// Device login succeeded. arg1 chooses the screen: 1 opens the live stream, 2 the
				// configuration, anything else playback. The long-press playback choice sends arg1
				// 3 without logging in, so it falls through to the else branch.
				case MSG_DEVICEONLINE:
		
					showWaitProgressDialog(false);

					// The IP is the NVR's address and the credentials are those stored for the
					// device; the device's own IP goes only to StreamInfoActivity.
					PribetraDeviceInfo deviceInfo = new PribetraDeviceInfo();
					deviceInfo.setDeviceIp(m_objDeviceInfoEx.getDeviceIp());
					deviceInfo.setUserName(m_objPribetraDeviceBaseInfo.getUserID());
					deviceInfo.setUserPassword(m_objPribetraDeviceBaseInfo.getPassword());
					deviceInfo.setDeviceID(m_objPribetraDeviceBaseInfo.getDeviceId());
					deviceInfo.setDevicePort(m_objPribetraDeviceBaseInfo.getDevicePort());
					deviceInfo.setDeviceType(m_objPribetraDeviceBaseInfo.getDeviceType());
					deviceInfo.setCameraNum(m_objPribetraDeviceBaseInfo.getCameraNum());
					deviceInfo.setCameraNameList(m_objPribetraDeviceBaseInfo.getCameraNameList());

					Intent intent;
					Bundle bundle = new Bundle();

					if ( msg.arg1 == 1 )
					{
						intent = new Intent(NVRDeviceListActivity.this, StreamInfoActivity.class);
						bundle.putString("DeviceIP", m_strDeviceIP);
					}
					else if ( msg.arg1 == 2 )
					{
						intent = new Intent(NVRDeviceListActivity.this, DeviceConfigNodeActivity.class);
						bundle.putSerializable("DeviceConfigNode", m_objDeviceConfigNode);
						bundle.putSerializable("DeviceConfigUIStyle", m_objMPLDCPDeviceConfigUIStyle);
					}
					else
					{
						// Type 3 opens ChannelsActivity. Any other type opens BaseCalendarActivity
						// on camera 1, with the NVR's port in place of the device port. Both
						// branches also receive the NVR connection as DeviceInfoEx.
						if (deviceInfo.getDeviceType() == 3) {
							intent = new Intent(NVRDeviceListActivity.this, ChannelsActivity.class);
						} else {
							deviceInfo.setCameraID(1);
							deviceInfo.setDevicePort(m_objDeviceInfoEx.getDevicePort());
							intent = new Intent(NVRDeviceListActivity.this, BaseCalendarActivity.class);
						}
						bundle.putSerializable("DeviceInfoEx", m_objDeviceInfoEx);
					}
					
					
					bundle.putSerializable("PribetraDeviceInfo", deviceInfo);

					intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
					intent.putExtras(bundle);
					startActivity(intent);

					break;
				// Login failed with a code other than 0, -507 or -508.
				case MSG_DEVICEOFFLINE:

					// No dialog is shown over a finishing activity.
					if ( NVRDeviceListActivity.this == null || NVRDeviceListActivity.this.isFinishing() )
					{
						return;
					}
					
					showWaitProgressDialog(false);

					errorBuilder.setTitle(R.string.TK_Error);
					errorBuilder.setMessage(R.string.TK_ConnectDeviceFail);
					errorBuilder.setIcon(R.drawable.dialogicon_warningmessage);
					errorBuilder.setPositiveButton(R.string.TK_Continue,
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
														int which) {
											dialog.dismiss();
										}
									});
					errorBuilder.create().show();
					
					break;
				// Login was refused with -507 or -508, so a login form is shown. arg1 is kept in a
				// final local so the form's button can route to the same screen as the original
				// tap.
				case MSG_DEVICEUNUSE:

					if ( NVRDeviceListActivity.this == null || NVRDeviceListActivity.this.isFinishing() )
					{
						return;
					}
					
					showWaitProgressDialog(false);

					final int nVideoOrConfig = msg.arg1;
					TableLayout loginForm = (TableLayout) getLayoutInflater().inflate(R.layout.devicelogin,null);

					loginBuilder.setView(loginForm);
					loginBuilder.setTitle(R.string.TK_Login);
					loginBuilder.setIcon(R.drawable.dialogloginicon);

					final EditText edtUser = (EditText) loginForm.findViewById(R.id.devicelogin_EditText_user);
					final EditText edtPassword = (EditText) loginForm.findViewById(R.id.devicelogin_EditText_pssword);
					
					loginBuilder.setPositiveButton(R.string.TK_Login,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) 
								{
									m_objPribetraDeviceBaseInfo.setUserID(edtUser.getText().toString());
									m_objPribetraDeviceBaseInfo.setPassword(edtPassword.getText().toString());

									// This second login runs on the UI thread with the typed user
									// and password. On 0 it routes exactly like MSG_DEVICEONLINE
									// but puts the typed credentials in deviceInfo. On any other
									// code it shows TK_ErrorUserInfo instead of asking again.
									int nResult = JNITransfer.login(m_objPribetraDeviceBaseInfo);
									if (nResult == 0) 
									{
										m_objPribetraDeviceBaseInfo.setUserID(edtUser.getText().toString());
										m_objPribetraDeviceBaseInfo.setPassword(edtPassword.getText().toString());
										
										PribetraDeviceInfo deviceInfo = new PribetraDeviceInfo();
										deviceInfo.setDeviceIp(m_objDeviceInfoEx.getDeviceIp());
										deviceInfo.setDeviceID(m_objPribetraDeviceBaseInfo.getDeviceId());
										deviceInfo.setDevicePort(m_objPribetraDeviceBaseInfo.getDevicePort());
										deviceInfo.setUserName(edtUser.getText().toString());
										deviceInfo.setUserPassword(edtPassword.getText().toString());
										deviceInfo.setDeviceType(m_objPribetraDeviceBaseInfo.getDeviceType());
										deviceInfo.setCameraNum(m_objPribetraDeviceBaseInfo.getCameraNum());
										deviceInfo.setCameraNameList(m_objPribetraDeviceBaseInfo.getCameraNameList());
										
										Intent intent;
										Bundle bundle = new Bundle();
										
										if ( nVideoOrConfig == 1 )
										{
											intent = new Intent(NVRDeviceListActivity.this, StreamInfoActivity.class);
											bundle.putString("DeviceIP", m_strDeviceIP);
										}
										else if ( nVideoOrConfig == 2 )
										{
											intent = new Intent(NVRDeviceListActivity.this, DeviceConfigNodeActivity.class);
											bundle.putSerializable("DeviceConfigNode", m_objDeviceConfigNode);
											bundle.putSerializable("DeviceConfigUIStyle", m_objMPLDCPDeviceConfigUIStyle);
										}
										else
										{
											if (deviceInfo.getDeviceType() == 3)
											{
												intent = new Intent(NVRDeviceListActivity.this,ChannelsActivity.class);
											} 
											else 
											{
												deviceInfo.setCameraID(1);
												deviceInfo.setDevicePort(m_objDeviceInfoEx.getDevicePort());
												intent = new Intent(NVRDeviceListActivity.this,BaseCalendarActivity.class);
											}
											bundle.putSerializable("DeviceInfoEx", m_objDeviceInfoEx);
										}
						
										bundle.putSerializable("PribetraDeviceInfo", deviceInfo);
										intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
										intent.putExtras(bundle);
										startActivity(intent);
									}
									else
									{
										if ( NVRDeviceListActivity.this == null || NVRDeviceListActivity.this.isFinishing() )
										{
											return;
										}
										
										errorBuilder.setTitle(R.string.TK_Error);
										errorBuilder.setMessage(R.string.TK_ErrorUserInfo);
										errorBuilder.setIcon(android.R.drawable.ic_dialog_alert);
										errorBuilder.setPositiveButton(R.string.TK_Continue,
														new DialogInterface.OnClickListener() {
															public void onClick(DialogInterface dialog,
																			int which) {
																dialog.dismiss();
															}
														});
										errorBuilder.create().show();
									}									
								}
							});
					// Cancel closes the form without another login attempt.
					loginBuilder.setNegativeButton(R.string.TK_Cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) 
								{

								}
							});
					
					loginBuilder.create().show();
					
					break;
					
				case 6: // NVR offline
					// The flag set here is cleared again by message 7.
					m_objInViewApplication.setSendedNVROFFLineMessageFlag(true);
					showNVROFFLineMessageDialog(NVRDeviceListActivity.this, R.string.TK_Tip, true, R.string.TK_ConnectIPPortFail, R.string.TK_Continue);

					break;
				case 7: // NVR back online
					m_objInViewApplication.setSendedNVROFFLineMessageFlag(false);
					// Only a notice that is still showing is dismissed; a 7 with no earlier 6 just
					// clears the flag.
					if ( m_dialogNVROFFLine != null && m_dialogNVROFFLine.isShowing() )
					{
						m_dialogNVROFFLine.dismiss();
					}
					break;
					
				// Result posted by doChoosedNVRWork. 0 means the new NVR accepted the login and
				// the old capture thread has already been stopped. Other codes keep the current
				// NVR in use and only show a toast.
				case MSG_NVRLOGINRESULT:
					int nResult = msg.arg1;
					if ( nResult == 0 )
					{
						Bundle data = msg.getData();
						UserLoginInfo objUserLoginInfo = (UserLoginInfo)data.getSerializable("ChoosedNVRInfo");
						if ( objUserLoginInfo != null )
						{
							// Pending list updates from the old NVR are dropped, and the lists are
							// emptied and redrawn before the switch, so the old devices do not
							// appear under the new address.
							handler.removeMessages(2);
							
							m_objInViewApplication.getOnLinePribetraDeviceBaseInfo().clear();
							m_objInViewApplication.getAllPribetraDeviceBaseInfo().clear();
							m_listOnLinePribetraDeviceBaseInfo.clear();
							m_listAllPribetraDeviceBaseInfo.clear();
							updateDeviceList();
							
							// m_objDeviceInfoEx is changed in place and handed over again. handler
							// is registered again because doChoosedNVRWork cleared the
							// application's handler list; capture and alarms then restart on the
							// new IP.
							m_objUserLoginInfo = objUserLoginInfo;
							m_objDeviceInfoEx.setDeviceIp(m_objUserLoginInfo.getIP());
							m_objDeviceInfoEx.setDevicePort(m_objUserLoginInfo.getPort());
							m_objDeviceInfoEx.setUserName(m_objUserLoginInfo.getUserName());
							m_objDeviceInfoEx.setUserPassword(m_objUserLoginInfo.getPassword());
							m_objInViewApplication.setDeviceInfoEx(m_objDeviceInfoEx);
							m_objInViewApplication.setStopCaptureDeviceListFlag(false);
							m_objInViewApplication.addHandler(handler);
							m_objInViewApplication.initCaptureDeviceListThread();
							m_objInViewApplication.startCaptureDeviceListThread();
							setAlarmNVRServerIP(m_objDeviceInfoEx.getDeviceIp());
							openAlarm();
							
							showWaitProgressDialog(false);
						}
					}
					else if ( nResult == -204 )
					{
						showWaitProgressDialog(false);
						CommonUIControl.ShowInfoByToast(NVRDeviceListActivity.this, R.string.TK_ConnectIPPortFail, Toast.LENGTH_SHORT);
					}
					else if ( nResult == -507 )
					{
						showWaitProgressDialog(false);
						CommonUIControl.ShowInfoByToast(NVRDeviceListActivity.this, R.string.TK_ErrorUserInfo, Toast.LENGTH_SHORT);
					}
					else if ( nResult == -508 )
					{
						showWaitProgressDialog(false);
						CommonUIControl.ShowInfoByToast(NVRDeviceListActivity.this, R.string.TK_ErrorUserInfo, Toast.LENGTH_SHORT);
					}					
					else if ( nResult == -10001 )
					{
						showWaitProgressDialog(false);
						CommonUIControl.ShowInfoByToast(NVRDeviceListActivity.this, R.string.TK_NoNVRDevice, Toast.LENGTH_SHORT);
					}					
					else
					{
						showWaitProgressDialog(false);
						CommonUIControl.ShowInfoByToast(NVRDeviceListActivity.this, R.string.TK_LoginFail, Toast.LENGTH_SHORT);	
					}
					
					break;
				default:
					break;
				}
			}
		};
	}
	/**
	 * Fills both lists once at startup from whatever the application already holds.
	 */
	private void setViewsValue()
	{ 
		updateDeviceList();
	}
	
	public void parseDeviceConfigStyle(  ){		

		InputStream assert_inputstream = this.getResources().openRawResource(R.raw.deviceconfigstyle);
		
		ParseDeviceConfigStyleXml parsexml = new ParseDeviceConfigStyleXml();
		
		try {
			// The whole raw resource is read into one buffer sized by available() and decoded with
			// the platform default charset.
			byte[] by = new byte[assert_inputstream.available()];		
			assert_inputstream.read(by);		
			
			DeviceConfigStyle deviceConfigStyle = new DeviceConfigStyle();
			deviceConfigStyle = parsexml.convert( new String(by) );
			
			// A root Group node named TK_Configuration wraps the parsed node list; the
			// configuration choice passes this root on.
			m_objDeviceConfigNode = new DeviceConfigNode();
			m_objDeviceConfigNode.setType("Group");
			m_objDeviceConfigNode.setName("TK_Configuration");
			m_objDeviceConfigNode.setDeviceConfigNodeList(deviceConfigStyle.getDeviceConfigNodeList());
			
		} catch (IOException e) {
			e.printStackTrace();
		}		
		
	}
	
	public void parseDeviceConfigUIStyle(  ){		

		InputStream assert_inputstream = this.getResources().openRawResource(R.raw.deviceconfigui);
		
		MPLDCPDeviceConfigUIStyleParser parsexml = new MPLDCPDeviceConfigUIStyleParser();
		
		try {
			byte[] by = new byte[assert_inputstream.available()];		
			assert_inputstream.read(by);		
			
			// Same read as parseDeviceConfigStyle, but the parser's result is stored directly.
			m_objMPLDCPDeviceConfigUIStyle = parsexml.convert( new String(by) );
			
		} catch (IOException e) {
			e.printStackTrace();
		}		
		
	}	
	
	private void showNVROFFLineMessageDialog(Activity pActivity,int nTitle,boolean bCancelOutside,int nMessage,int nOk)
	{
		// Each call creates a new dialog and replaces the field; show() is skipped if the result
		// is null or already showing.
		m_dialogNVROFFLine = CommonUIControl.getMessageDialog(pActivity,nTitle, bCancelOutside, nMessage, nOk);
		if ( m_dialogNVROFFLine != null && !m_dialogNVROFFLine.isShowing() )
		{
			m_dialogNVROFFLine.show();
		}
	}	
	
	public void setViewsListener() {

		m_imbChooseNVR.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) {
				showNVRListInfoDialog();
			}
		});
		
		m_imbHelpDocument.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) {
				
				// The help screen receives the original NVR list extra and the current NVR login.
				Intent intent = new Intent(NVRDeviceListActivity.this, SettingHelpActivity.class);
				intent.putExtra("NVRListInfo", getIntent().getSerializableExtra("NVRListInfo"));
				intent.putExtra("PribetraDeviceInfo", m_objUserLoginInfo);
				startActivity(intent);

			}
		});
		
		m_lvOnLineDeviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) 
			{				
				// Entries are read from the adapter, not from the local list fields, so position
				// matches what is drawn. A tap on an empty list is ignored.
				ArrayList<PribetraDeviceBaseInfo> objDeviceBaseInfoList = m_adapterOnLineDeviceList.getPribetraDeviceBaseInfoList();
				
				if ( objDeviceBaseInfoList.size() == 0 ){
					return;				  
				}
				
				PribetraDeviceBaseInfo deviceBaseInfo = objDeviceBaseInfoList.get(position);
				m_strDeviceIP = deviceBaseInfo.getDeviceIP();
				
				// Every field of the tapped entry is copied into the shared scratch object except
				// the IP, which is replaced by the NVR address used to log in. The same copy
				// appears in all four list listeners.
				m_objPribetraDeviceBaseInfo.setDeviceId(deviceBaseInfo.getDeviceId());
				m_objPribetraDeviceBaseInfo.setDeviceIP(m_objDeviceInfoEx.getDeviceIp());
				m_objPribetraDeviceBaseInfo.setDevicePort(deviceBaseInfo.getDevicePort());
				m_objPribetraDeviceBaseInfo.setDeviceName(deviceBaseInfo.getDeviceName());
				m_objPribetraDeviceBaseInfo.setDeviceType(deviceBaseInfo.getDeviceType());
				m_objPribetraDeviceBaseInfo.setUserID(deviceBaseInfo.getUserID());
				m_objPribetraDeviceBaseInfo.setPassword(deviceBaseInfo.getPassword());
				m_objPribetraDeviceBaseInfo.setState(deviceBaseInfo.getState());
				m_objPribetraDeviceBaseInfo.setCameraNum(deviceBaseInfo.getCameraNum());
				m_objPribetraDeviceBaseInfo.setCameraNameList(deviceBaseInfo.getCameraNameList());

				// A plain tap always means live video: tag 1 routes to StreamInfoActivity once
				// login succeeds.
				showWaitProgressDialog(true);

				runConnectedThread(1);
			}
		});
		
		m_lvOnLineDeviceList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				ArrayList<PribetraDeviceBaseInfo> objDeviceBaseInfoList = m_adapterOnLineDeviceList.getPribetraDeviceBaseInfoList();
				
				if ( objDeviceBaseInfoList.size() == 0 ){
					return true;				  
				}
				
				PribetraDeviceBaseInfo deviceBaseInfo = objDeviceBaseInfoList.get(position);
				m_strDeviceIP = deviceBaseInfo.getDeviceIP();
				
				m_objPribetraDeviceBaseInfo.setDeviceId(deviceBaseInfo.getDeviceId());
				m_objPribetraDeviceBaseInfo.setDeviceIP(m_objDeviceInfoEx.getDeviceIp());
				m_objPribetraDeviceBaseInfo.setDevicePort(deviceBaseInfo.getDevicePort());
				m_objPribetraDeviceBaseInfo.setDeviceName(deviceBaseInfo.getDeviceName());
				m_objPribetraDeviceBaseInfo.setDeviceType(deviceBaseInfo.getDeviceType());
				m_objPribetraDeviceBaseInfo.setUserID(deviceBaseInfo.getUserID());
				m_objPribetraDeviceBaseInfo.setPassword(deviceBaseInfo.getPassword());
				m_objPribetraDeviceBaseInfo.setState(deviceBaseInfo.getState());
				m_objPribetraDeviceBaseInfo.setCameraNum(deviceBaseInfo.getCameraNum());
				m_objPribetraDeviceBaseInfo.setCameraNameList(deviceBaseInfo.getCameraNameList());

				// The items map by index: 0 live video, 1 playback, 2 configuration.
				String[] items = new String[] { getString(R.string.TK_RealtimeVideo), getString(R.string.TK_RemotePlayback), getString(R.string.TK_Configuration) };

				new AlertDialog.Builder(NVRDeviceListActivity.this).setTitle(R.string.TK_PleaseChoose).setIcon(R.drawable.dialogicon_message)
						.setItems(items,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int which) {
										
										switch ( which ){
										case 0:
											showWaitProgressDialog(true);
											runConnectedThread(1);
											break;
										case 1:
											showWaitProgressDialog(true);

											// Playback skips the login thread and posts
											// MSG_DEVICEONLINE directly with arg1 3, which the
											// handler routes to ChannelsActivity or
											// BaseCalendarActivity. The wait dialog is closed in
											// that handler case.
											Message msg = new Message();
											msg.what = MSG_DEVICEONLINE;
											msg.arg1 = MSG_DEVICEONLINE;
											handler.sendMessage(msg);
											
											break;
										case 2:
											showWaitProgressDialog(true);
											runConnectedThread(2);
											break;
										default:
											break;
										}
									}
								}).create().show();

				// Returning true consumes the long press, so no item click follows it.
				return true;

			}
		});
		
		m_lvAllDeviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) 
			{				
				// Same as the online list's tap, but entries come from the all-devices adapter.
				ArrayList<PribetraDeviceBaseInfo> objDeviceBaseInfoList = m_adapterAllDeviceList.getPribetraDeviceBaseInfoList();
				
				if ( objDeviceBaseInfoList.size() == 0 ){
					return;				  
				}
				
				PribetraDeviceBaseInfo deviceBaseInfo = objDeviceBaseInfoList.get(position);
				
				m_strDeviceIP = deviceBaseInfo.getDeviceIP();
				
				m_objPribetraDeviceBaseInfo.setDeviceId(deviceBaseInfo.getDeviceId());
				m_objPribetraDeviceBaseInfo.setDeviceIP(m_objDeviceInfoEx.getDeviceIp());
				m_objPribetraDeviceBaseInfo.setDevicePort(deviceBaseInfo.getDevicePort());
				m_objPribetraDeviceBaseInfo.setDeviceName(deviceBaseInfo.getDeviceName());
				m_objPribetraDeviceBaseInfo.setDeviceType(deviceBaseInfo.getDeviceType());
				m_objPribetraDeviceBaseInfo.setUserID(deviceBaseInfo.getUserID());
				m_objPribetraDeviceBaseInfo.setPassword(deviceBaseInfo.getPassword());
				m_objPribetraDeviceBaseInfo.setState(deviceBaseInfo.getState());
				m_objPribetraDeviceBaseInfo.setCameraNum(deviceBaseInfo.getCameraNum());
				m_objPribetraDeviceBaseInfo.setCameraNameList(deviceBaseInfo.getCameraNameList());

				showWaitProgressDialog(true);

				runConnectedThread(1);
			}
		});
		
		m_lvAllDeviceList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				ArrayList<PribetraDeviceBaseInfo> objDeviceBaseInfoList = m_adapterAllDeviceList.getPribetraDeviceBaseInfoList();
				
				// Unlike the online list, an empty list returns false here, so the long press is
				// not consumed.
				if ( objDeviceBaseInfoList.size() == 0 ){
					return false;				  
				}
				
				PribetraDeviceBaseInfo deviceBaseInfo = objDeviceBaseInfoList.get(position);
				m_strDeviceIP = deviceBaseInfo.getDeviceIP();

				m_objPribetraDeviceBaseInfo.setDeviceId(deviceBaseInfo.getDeviceId());
				m_objPribetraDeviceBaseInfo.setDeviceIP(m_objDeviceInfoEx.getDeviceIp());
				m_objPribetraDeviceBaseInfo.setDevicePort(deviceBaseInfo.getDevicePort());
				m_objPribetraDeviceBaseInfo.setDeviceName(deviceBaseInfo.getDeviceName());
				m_objPribetraDeviceBaseInfo.setDeviceType(deviceBaseInfo.getDeviceType());
				m_objPribetraDeviceBaseInfo.setUserID(deviceBaseInfo.getUserID());
				m_objPribetraDeviceBaseInfo.setPassword(deviceBaseInfo.getPassword());
				m_objPribetraDeviceBaseInfo.setState(deviceBaseInfo.getState());
				m_objPribetraDeviceBaseInfo.setCameraNum(deviceBaseInfo.getCameraNum());
				m_objPribetraDeviceBaseInfo.setCameraNameList(deviceBaseInfo.getCameraNameList());

				String[] items = new String[] { getString(R.string.TK_RealtimeVideo), getString(R.string.TK_RemotePlayback), getString(R.string.TK_Configuration) };

				// Same three-way menu and index mapping as the online list.
				new AlertDialog.Builder(NVRDeviceListActivity.this).setTitle(R.string.TK_PleaseChoose).setIcon(R.drawable.dialogicon_message)
						.setItems(items,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int which) {
										
										switch ( which ){
										case 0:
											showWaitProgressDialog(true);
											runConnectedThread(1);
											break;
										case 1:
											showWaitProgressDialog(true);

											Message msg = new Message();
											msg.what = MSG_DEVICEONLINE;
											msg.arg1 = MSG_DEVICEONLINE;
											handler.sendMessage(msg);
											
											break;
										case 2:
											showWaitProgressDialog(true);
											runConnectedThread(2);
											break;
										default:
											break;
										}
									}
								}).create().show();
				
				return true;

			}
		});		

		m_btnOnlineDevices.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Only a change of state restyles the buttons and swaps which list is visible. The
				// hidden list keeps its adapter and is still refreshed by updateDeviceList.
				if ( m_nShowStatus != 1 )
				{
					m_nShowStatus = 1;
					m_btnOnlineDevices.setBackgroundResource(R.drawable.onlineall_button_sel_bg);
					m_btnAllDevices.setBackgroundResource(R.drawable.onlineall_button_bg);
					m_btnOnlineDevices.setTextColor(Color.BLACK);
					m_btnAllDevices.setTextColor(Color.BLACK);	
					
					m_lvOnLineDeviceList.setVisibility(View.VISIBLE);
					m_lvAllDeviceList.setVisibility(View.GONE);
				}				
			}
		});
		
		m_btnAllDevices.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Mirror of the online button, for state 2.
				if ( m_nShowStatus != 2 )
				{
					m_nShowStatus = 2;	
					m_btnOnlineDevices.setBackgroundResource(R.drawable.onlineall_button_bg);
					m_btnAllDevices.setBackgroundResource(R.drawable.onlineall_button_sel_bg);
					m_btnOnlineDevices.setTextColor(Color.BLACK);
					m_btnAllDevices.setTextColor(Color.BLACK);
					
					m_lvOnLineDeviceList.setVisibility(View.GONE);
					m_lvAllDeviceList.setVisibility(View.VISIBLE);	
				}				
			}
		});		
	}
	
	private void updateDeviceList() 
	{
		// Both adapters get the application's current lists and are told to redraw. Called on
		// message 2, at startup, and when switching NVR.
		m_listOnLinePribetraDeviceBaseInfo = m_objInViewApplication.getOnLinePribetraDeviceBaseInfo();
		
		m_adapterOnLineDeviceList.setPribetraDeviceBaseInfoList(m_listOnLinePribetraDeviceBaseInfo);
		m_adapterOnLineDeviceList.notifyDataSetChanged();

		m_listAllPribetraDeviceBaseInfo = m_objInViewApplication.getAllPribetraDeviceBaseInfo();
		
		m_adapterAllDeviceList.setPribetraDeviceBaseInfoList(m_listAllPribetraDeviceBaseInfo);	
		m_adapterAllDeviceList.notifyDataSetChanged();
	}
	
	public void onBackPressed() 
	{
		// Offers Exit, Logout or Cancel; setCancelable(false) stops back or an outside touch from
		// closing the dialog.
		exitBuilder.setTitle(R.string.TK_PleaseChoose);
		exitBuilder.setIcon(R.drawable.dialogicon_warningmessage);
		exitBuilder.setCancelable(false);
		exitBuilder.setPositiveButton(R.string.TK_Exit,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int which)
							{
								dialog.dismiss();
								// Exit stops device-list capture, empties the shared lists, the
								// handler registrations and the alarm list, stops alarms if
								// enabled, and then finishes with result 99.
								m_objInViewApplication.setStopCaptureDeviceListFlag(true);
								m_objInViewApplication.setCaptureDeviceListThreadNull();
								m_objInViewApplication.getOnLinePribetraDeviceBaseInfo().clear();
								m_objInViewApplication.getAllPribetraDeviceBaseInfo().clear();
								m_objInViewApplication.getHandler().clear();
								m_objInViewApplication.setShowingAlarmIcon(false);
								m_objInViewApplication.getAlarmInfoExList().clear();
								
								closeAlarm();
								exit();
							}
						});
		exitBuilder.setNeutralButton(R.string.TK_Logout,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) 
					{
						dialog.dismiss(); 
						// Logout does the same cleanup with the alarm steps first, then leaves
						// through the default back behaviour, which finishes without setting
						// result 99.
						m_objInViewApplication.setShowingAlarmIcon(false);
						m_objInViewApplication.getAlarmInfoExList().clear();
						
						closeAlarm();		
						m_objInViewApplication.setStopCaptureDeviceListFlag(true);
						m_objInViewApplication.setCaptureDeviceListThreadNull();
						m_objInViewApplication.getOnLinePribetraDeviceBaseInfo().clear();
						m_objInViewApplication.getAllPribetraDeviceBaseInfo().clear();
						m_objInViewApplication.getHandler().clear();
						logout();
					}
				});		
		exitBuilder.setNegativeButton(R.string.TK_Cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which)
					{
						dialog.dismiss();
					}
				});			
		exitBuilder.create().show();			
	}

	public void exit() {
		Intent intent=getIntent();
		this.setResult(99,intent);//结果码为99
		this.finish();		
	}
	
	private void logout()
	{
		super.onBackPressed();
	}
	
	public void onConfigurationChanged(Configuration newConfig) 
	{
		// On rotation only the background is swapped here.
		super.onConfigurationChanged(newConfig);
		CustomSetBackground();			
	}
	
	void runConnectedThread(final int p_nTag) {
		// A request made while a login thread is alive starts nothing.
		if (null == connectedThread || !connectedThread.isAlive()) {
			connectedThread = new Thread() {
				@Override
				public void run() {
					// Reads the shared scratch object on this thread, so it must be filled before
					// the call. 0 posts MSG_DEVICEONLINE, -507 or -508 post MSG_DEVICEUNUSE,
					// anything else posts MSG_DEVICEOFFLINE, always with p_nTag in arg1.
					int nResult = JNITransfer.login(m_objPribetraDeviceBaseInfo);
					Message msg = new Message();
					msg.arg1 = p_nTag;
					if (nResult == 0) {
						msg.what = MSG_DEVICEONLINE;
					} else if ( nResult == -508 || 
							nResult == -507 ){
						// wrong user info: ask for credentials
						msg.what = MSG_DEVICEUNUSE;
					} else {
						msg.what = MSG_DEVICEOFFLINE;
					}
					handler.sendMessage(msg);
				}
			};
			connectedThread.start();
		}
	}
	
	protected void showWaitProgressDialog( boolean bIsCreate )
	{
		// true creates and shows a new wait dialog. false dismisses it only if one exists and is
		// showing, so repeated false calls do nothing.
		if  ( bIsCreate )
		{
			createWaitProgressDialog();	
		}
		else
		{
			if ( m_dialogWait != null )
			{
				if ( m_dialogWait.isShowing() )
				{
					m_dialogWait.dismiss();
				}
			}
		}
	}
	
	private void createWaitProgressDialog()
	{
		// Each call replaces m_dialogWait, so only the newest wait dialog can be closed by
		// showWaitProgressDialog(false).
		m_dialogWait = CommonUIControl.showProgressDialog(this, "", getString(R.string.TK_PleaseWait),true,true,null);
	}	
	
	
	
	private void setAlarmNVRServerIP(String p_strNVRServerIP)
	{
		m_objCMSAlarmManager.setNvrServerIP(p_strNVRServerIP);
	}
	
	private void openAlarm()
	{	
		// start runs on a short-lived thread so the caller returns at once; nothing happens when
		// the preference is off.
		if ( getOpenAlarmFlag() )
		{
			Thread pOpenAlarmThread = new Thread(){
				public void run(){

					m_objCMSAlarmManager.start();
				}
			};		
			pOpenAlarmThread.start();
		}
	}
	
	private void closeAlarm()
	{
		// Mirrors openAlarm: stop runs on its own thread, and only when the preference is on.
		if ( getOpenAlarmFlag() )
		{
			Thread pOpenAlarmThread = new Thread(){
				public void run(){

					m_objCMSAlarmManager.stop();
				}
			};		
			pOpenAlarmThread.start();
		}
	}
	
	private boolean getOpenAlarmFlag()
	{
		// OpenAlarmFlag reads as false if it was never stored.
		return PreferenceManager.getDefaultSharedPreferences( this ).getBoolean("OpenAlarmFlag", false);
	}
	
	private void showNVRListInfoDialog()
	{
		if ( !m_bNVRInfoDialogIsOpen )
		{
			m_bNVRInfoDialogIsOpen = true;
			int nShowChoosedPosition = 0;
			// indexOf relies on UserLoginInfo equality. If the current login is not found it
			// returns -1, and no item is checked.
			nShowChoosedPosition = m_listNVRInfo.indexOf(m_objUserLoginInfo);
			int nSize = m_listNVRInfo.size();
			UserLoginInfo pObj;
			final String[] valueList = new String[nSize];
			for ( int i = 0; i < nSize; i++ )
			{
				pObj = m_listNVRInfo.get(i);
				// Null entries and null IPs show as empty labels, so indexes still match
				// m_listNVRInfo.
				if ( pObj == null )
				{
					valueList[i] = "";	
				}
				else
				{
					String strIP = pObj.getIP();
					if ( strIP == null )
					{
						valueList[i] = "";
					}
					else
					{
						valueList[i] = strIP;
					}
				}
			}	
			
			if ( NVRDeviceListActivity.this == null )
			{
				m_bNVRInfoDialogIsOpen = false;
			}
			else if ( NVRDeviceListActivity.this.isFinishing() )
			{
				m_bNVRInfoDialogIsOpen = false;
			}
			else
			{
				AlertDialog.Builder builder = new AlertDialog.Builder( NVRDeviceListActivity.this);
		
				builder.setTitle(R.string.TK_PleaseChoose)
			       .setIcon(R.drawable.dialogicon_message)
			       .setSingleChoiceItems(valueList, nShowChoosedPosition, 
			       new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) 
					{
						// Picking the NVR already in use only closes the dialog, while another IP
						// starts the switch. The comparison is on IP text, so an entry with the
						// same IP counts as the current NVR.
						if ( m_objUserLoginInfo.getIP().equals(valueList[which]) )
						{
							dialog.dismiss();
						}
						else
						{
							UserLoginInfo p_USerLoginInfo = m_listNVRInfo.get(which);
							doChoosedNVRWork(p_USerLoginInfo);
							dialog.dismiss();
						}
					}
				});
		     
				AlertDialog dialog = builder.create();
				dialog.getWindow().setGravity(Gravity.CENTER);//设置居中
				// Clearing the flag on any dismiss lets the choose button open the chooser again.
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						m_bNVRInfoDialogIsOpen = false;
					}
				});
				dialog.show();
			}		
		}
		
	}
	
	private void doChoosedNVRWork(final UserLoginInfo p_objUserLoginInfo)
	{
		if ( p_objUserLoginInfo != null )
		{
			// The wait dialog is closed by the MSG_NVRLOGINRESULT case for every result code.
			showWaitProgressDialog(true);
			m_threadLogin = new Thread(){
				public void run(){
					int pnResult  = -204;// 网络连接失败
					try {
						// Host lookup and a 2000 ms reachability check run first. If either
						// throws, or the host does not answer, -204 is reported and UserLogin is
						// not tried.
						final InetAddress inet =  InetAddress.getByName(p_objUserLoginInfo.getIP()); 
						boolean status = inet.isReachable(2000) ;
						if ( status )
						{
							pnResult = JNITransfer.UserLogin(p_objUserLoginInfo );
							if ( pnResult == 0 )
							{
								// After a successful login the old capture thread is told to stop
								// and is waited for before its reference, handler list and alarm
								// manager are reset, so the handler can restart capture for the
								// new NVR.
								m_objInViewApplication.setStopCaptureDeviceListFlag(true);
								while ( m_objInViewApplication.getCaptureDeviceListThread().isAlive() )
								{
									
								}
								m_objInViewApplication.setCaptureDeviceListThreadNull();
								m_objInViewApplication.getHandler().clear();
								// Unlike closeAlarm, this stop does not check OpenAlarmFlag.
								m_objCMSAlarmManager.stop();
							}
						}
						else
						{
							pnResult = -204;// 网络连接失败
						}
					} catch (UnknownHostException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					
					// The chosen login travels in the bundle, so the handler adopts it only when
					// the result is 0.
					Message msg = new Message();
					msg.what = MSG_NVRLOGINRESULT;
					msg.arg1 = pnResult;
					Bundle bundle = new Bundle();
					bundle.putSerializable("ChoosedNVRInfo", p_objUserLoginInfo);
					msg.setData(bundle);
					handler.sendMessage(msg);				
				}
			};
			m_threadLogin.start();
		}
	}

}
