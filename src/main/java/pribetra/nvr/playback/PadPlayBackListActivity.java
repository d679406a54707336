/*
 * Lists the cameras attached to one NVR for playback, split into an online list and a full list,
 * and opens PadPlayBackActivity for the device the user taps. onCreate reads the NVR login from
 * the launching intent. A background thread then polls the NVR every 5 seconds through
 * NVRDeviceManager.getDevices and rebuilds the two shared device lists when they change. The
 * poller never touches views; it posts message codes to a main-thread Handler, which refreshes the
 * adapters, shows or dismisses the NVR-unreachable dialog, and launches playback. Two buttons
 * toggle which list is visible, tracked by m_nShowStatus.
 */
package pribetra.nvr.playback;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import miravio.ipac.system.R;
import miravio.ipac.system.UserLoginInfo;

import java.util.ArrayList;

import pribetra.nvms.baseuikit.JNITransfer;
import pribetra.nvms.baseuikit.PadPribetraBaseActivity;
import pribetra.nvms.baseuikit.PribetraBaseButton;
import pribetra.nvms.baseuikit.PribetraBaseImageButton;
import pribetra.nvms.baseuikit.PribetraBaseListView;
import pribetra.nvms.baseuikit.PribetraDeviceBaseInfo;
import pribetra.nvms.common.CommonUIControl;
import pribetra.nvms.common.PribetraDeviceInfo;
import pribetra.nvms.mpldcp.MPLDCPNVRDeviceManager;
import pribetra.nvr.devicemanager.NVRDeviceManager;
import pribetra.nvr.devicemanager.PadPlayBackManageAdapter1;

public class PadPlayBackListActivity extends PadPribetraBaseActivity {
	
	private PribetraBaseImageButton	m_HomeButton;
	
	

	private PribetraBaseListView 		m_lvOnLineDeviceList;
	
	private PribetraBaseListView 		m_lvAllDeviceList;
	
	private PadPlayBackManageAdapter1 m_adapterOnLineDeviceList;
	
	private PadPlayBackManageAdapter1 m_adapterAllDeviceList;
	
	/**
	 * Written by the polling thread in copyPribetraDeviceBaseInfo and handed to
	 * m_adapterAllDeviceList in updateDeviceList; it is also the baseline the next poll compares
	 * against.
	 */
	private ArrayList<PribetraDeviceBaseInfo> m_listAllPribetraDeviceBaseInfo = new ArrayList<PribetraDeviceBaseInfo>();

	/**
	 * Subset of the full list whose state's low 16 bits equal 4; it is always rebuilt together
	 * with the full list.
	 */
	private ArrayList<PribetraDeviceBaseInfo> m_listOnLinePribetraDeviceBaseInfo = new ArrayList<PribetraDeviceBaseInfo>();
	
	/**
	 * Created in initThread but started only in startOnlineManager, after the handler exists.
	 */
	private Thread deviceListCaptureThread;
	
	private PribetraBaseButton m_btnOnlineDevices;

	private PribetraBaseButton m_btnAllDevices;
	
	/**
	 * Login data for the NVR itself, filled once in initNVRDeviceInfo and passed to every poll.
	 */
	private PribetraDeviceInfo m_PribetraDeviceInfo = new PribetraDeviceInfo();
	
	/**
	 * Device the user last tapped; set by the list click handlers and read when MSG_DEVICEONLINE
	 * is handled.
	 */
	private PribetraDeviceBaseInfo m_objPribetraDeviceBaseInfo;
	
	UserLoginInfo m_objUserLoginInfo=new UserLoginInfo();
	
	private AlertDialog m_WaitDialog;
	
	/**
	 * Checked once per loop pass by the polling thread; set in onDestroy.
	 */
	private boolean threadStopFlag = false;
	
	private Thread connectedThread;
	
	/**
	 * 1 while the online list is visible, 2 while the full list is; it starts at 1, so a first
	 * click on the online button does nothing.
	 */
	private int m_nShowStatus = 1;
	
	/* set once the NVR is found unreachable and the main UI has been told */
	
	private Boolean m_bSendedNVROFFLineMessage = false;
	
	
	/**
	 * Kept so that MSG_NVRONLINEAGAIN can dismiss the offline dialog it shows.
	 */
	private AlertDialog m_dialogNVROFFLine;
	

	
	/**
	 * Created in onCreate on the main thread, so messages posted by the worker threads are handled
	 * there.
	 */
	private Handler handler;

	/**@brief message codes shared by the worker threads and the handler*/ 
	private final int MSG_REFRESH_GETLIST = 2;

	/**
	 * Posted straight from the list click handlers, and by the login threads when login returns 0;
	 * handling it opens playback.
	 */
	private final int MSG_DEVICEONLINE = 3;

	private final int MSG_DEVICEUNUSE = 4;

	private final int MSG_DEVICEOFFLINE = 5;
	
	/**
	 * Sent by the poller when getDevices reports -204 or -210 and no offline notice has been
	 * handled yet.
	 */
	private final int MSG_NVROFFLINE = 6;

	/**@brief NVR reachable again*/
	private final int MSG_NVRONLINEAGAIN = 7;
	

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pad_playbackrecordlist);
		
		//sensor-based landscape is only available from SDK 9
		if(Build.VERSION.SDK_INT < 9)
		{
		    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		else
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
		

		// The order matters: the NVR login must be read before the poller uses it, views must
		// exist before listeners attach, and the handler must exist before startOnlineManager lets
		// the thread post to it.
		initNVRDeviceInfo();
		findViewsByID();
		initThread();
		initHandler();
		setListener();
		startOnlineManager();
	}
	
	@Override
	protected void onDestroy() {
		// The thread sees the flag only after its current poll and 5-second sleep, so one more
		// poll may run after destruction.
		threadStopFlag = true; // stop the polling thread
		super.onDestroy();
	}
	
	/**@brief initialize NVR device information*/
	private void initNVRDeviceInfo() {
		Intent i=this.getIntent();
		// The launching intent must carry a UserLoginInfo under this key; getSerializableExtra
		// returns null when it is absent, and the getIP call below would then throw.
		m_objUserLoginInfo=(UserLoginInfo)i.getSerializableExtra("PribetraDeviceInfo");

		m_PribetraDeviceInfo.setDeviceIp(m_objUserLoginInfo.getIP());
		m_PribetraDeviceInfo.setDevicePort(m_objUserLoginInfo.getPort());
		m_PribetraDeviceInfo.setUserName(m_objUserLoginInfo.getUserName());
		m_PribetraDeviceInfo.setUserPassword(m_objUserLoginInfo.getPassword());
	}
	
	/**@brief find view*/

	void findViewsByID() {
		// Each list gets its own adapter instance; both stay empty until the first
		// MSG_REFRESH_GETLIST is handled.
		m_lvOnLineDeviceList = (PribetraBaseListView)findViewById(R.id.PlayBack_OnLineListView);
		m_adapterOnLineDeviceList = new PadPlayBackManageAdapter1(this);
		m_lvOnLineDeviceList.setAdapter(m_adapterOnLineDeviceList);
		
		m_lvAllDeviceList = (PribetraBaseListView)findViewById(R.id.PlayBack_AllListView);
		m_adapterAllDeviceList = new PadPlayBackManageAdapter1(this);
		m_lvAllDeviceList.setAdapter(m_adapterAllDeviceList);
		
		m_btnOnlineDevices = (PribetraBaseButton) findViewById(R.id.PlayBack_OnlineDevices);
		m_btnAllDevices = (PribetraBaseButton) findViewById(R.id.PlayBack_AllDevices);
		m_HomeButton = (PribetraBaseImageButton) findViewById(R.id.Home);
	}
	

	/**
	 * Runs on the polling thread and fetches the NVR's device list once. A null result posts
	 * nothing. -204 or -210 clears both lists and posts MSG_NVROFFLINE unless one was already
	 * handled, then still refreshes. 0 compares the lists and copies them. Any other code
	 * refreshes with the old lists.
	 */
	private void initDeviceList() {
		NVRDeviceManager nvrDeviceManager = new NVRDeviceManager();
		MPLDCPNVRDeviceManager nvrInfo = nvrDeviceManager.getDevices(m_PribetraDeviceInfo);
		if(nvrInfo != null)
		{
			int returnValue =  nvrInfo.getReturnValue();
			// -204 / -210: the NVR could not be reached
			if (returnValue == -204 || returnValue == -210) {

				// The flag is set only on the main thread when MSG_NVROFFLINE is handled, so
				// failed polls after that do not reopen the dialog.
				if(m_bSendedNVROFFLineMessage == false){
					m_listAllPribetraDeviceBaseInfo.clear();
					m_listOnLinePribetraDeviceBaseInfo.clear();
					handler.sendEmptyMessage(MSG_NVROFFLINE);
					
				}				
			}else if (returnValue == 0) {
				/* the NVR is reachable again, so dismiss the offline dialog */
				
				if(m_bSendedNVROFFLineMessage == true){
					// Sent only when an offline notice was shown, so its dialog is dismissed once
					// the NVR answers again.
					handler.sendEmptyMessage(MSG_NVRONLINEAGAIN);
				}
				
				ArrayList<PribetraDeviceBaseInfo> deviceStatusList = nvrInfo
						.getDeviceStatusList();

				int deviceCount = deviceStatusList.size();
				boolean listChanged = false;
				// The lists count as unchanged when the counts match and every non-null new entry
				// is found by contains (equals) in the current list. For example, 3 devices before
				// and 3 after with one replaced triggers a copy, while a different count copies at
				// once.
				if (deviceCount == m_listAllPribetraDeviceBaseInfo.size()) {
					for (int i = 0; i < deviceCount; i++) {
						PribetraDeviceBaseInfo t_objPribetraDeviceBaseInfo = deviceStatusList
								.get(i);
						if(t_objPribetraDeviceBaseInfo != null)
						{
							if (!m_listAllPribetraDeviceBaseInfo
									.contains(t_objPribetraDeviceBaseInfo)) {
								listChanged = true;
								break;
							}							
						}
		
					}
	
					if (listChanged == true) {
						copyPribetraDeviceBaseInfo(deviceStatusList);
					} else {
						// Nothing changed, so no refresh message is posted this round.
						return;
					}
				} else {
					copyPribetraDeviceBaseInfo(deviceStatusList);
				}
			}
			// Reached for every non-null result except the unchanged case above.
			handler.sendEmptyMessage(MSG_REFRESH_GETLIST);
		}
	}

	/**
	 * Rebuilds both lists in place from the fetched list, skipping null entries; the two list
	 * objects keep their identity across polls.
	 */
	private void copyPribetraDeviceBaseInfo(
			ArrayList<PribetraDeviceBaseInfo> deviceStatusList) {
		m_listAllPribetraDeviceBaseInfo.clear();
		m_listOnLinePribetraDeviceBaseInfo.clear();
		for (int i = 0; i < deviceStatusList.size(); i++) {
			PribetraDeviceBaseInfo t_objPribetraDeviceBaseInfo = deviceStatusList
					.get(i);
			if(t_objPribetraDeviceBaseInfo != null)
			{
				m_listAllPribetraDeviceBaseInfo.add(t_objPribetraDeviceBaseInfo);
				// state 4: device online
				if ((t_objPribetraDeviceBaseInfo.getState() & 0xFFFF) == 4L) {
					m_listOnLinePribetraDeviceBaseInfo.add(t_objPribetraDeviceBaseInfo);
				}				
			}

		}

	}	
	
    void initThread()
    {
		// Each pass does one poll and then a 5-second sleep; an interruption is only printed and
		// the loop goes on.
		deviceListCaptureThread = new Thread() {
			@Override
			public void run() {
				while (threadStopFlag == false) {
					initDeviceList();
					try {
						sleep(5000);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
		};
	}
	

	public void setListener()
	{
		m_lvOnLineDeviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ArrayList<PribetraDeviceBaseInfo> m_listPribetraDeviceBaseInfo = m_adapterOnLineDeviceList
						.getPribetraDeviceBaseInfoList();
				// Position indexes the adapter's current list; taps on an empty list are ignored.
				if (m_listPribetraDeviceBaseInfo.size() == 0)
					return;
				// The tapped device is stored for the handler and MSG_DEVICEONLINE is posted
				// directly, so the wait dialog closes as soon as the handler runs and playback
				// opens.
				m_objPribetraDeviceBaseInfo = m_listPribetraDeviceBaseInfo
						.get(position);
				
				showWaitProgressDialog(true);
				handler.sendEmptyMessage(MSG_DEVICEONLINE);
				
				
			}

		});
		
		m_lvAllDeviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ArrayList<PribetraDeviceBaseInfo> m_listPribetraDeviceBaseInfo = m_adapterAllDeviceList
						.getPribetraDeviceBaseInfoList();
				if (m_listPribetraDeviceBaseInfo.size() == 0)
					return;
				
				// Same flow as the online list, but indexed into the full list's adapter.
				m_objPribetraDeviceBaseInfo = m_listPribetraDeviceBaseInfo
						.get(position);
				
				
				showWaitProgressDialog(true);
				handler.sendEmptyMessage(MSG_DEVICEONLINE);
				

			}



		});
		
		m_HomeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		m_btnOnlineDevices.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Ignored when the online list is already shown; otherwise swaps the button
				// backgrounds, makes the online list VISIBLE (0) and makes the full list GONE (8).
				if(m_nShowStatus != 1){
					m_nShowStatus = 1;
					m_btnOnlineDevices.setBackgroundResource(R.drawable.pad_leftbutton_pressed);
					m_btnAllDevices.setBackgroundResource(R.drawable.pad_rightbutton_normal);
					m_lvOnLineDeviceList.setVisibility(0);
					m_lvAllDeviceList.setVisibility(8);
				}
				
			}
		});
		
		m_btnAllDevices.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Mirror of the online button: shows the full list and hides the online one.
				if(m_nShowStatus != 2){
					m_nShowStatus = 2;
					m_btnOnlineDevices.setBackgroundResource(R.drawable.pad_leftbutton_normal);
					m_btnAllDevices.setBackgroundResource(R.drawable.pad_rightbutton_pressed);
					m_lvOnLineDeviceList.setVisibility(8);
					m_lvAllDeviceList.setVisibility(0);
				}
				
			}
		});
		
	}
	
	
	void initHandler() {
		// Every message is handled here on the main thread, where view and dialog changes must
		// happen.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) 
			{
				super.handleMessage(msg);
				switch (msg.what) {
				

				case MSG_REFRESH_GETLIST: {
					updateDeviceList();
					break;
				}
				

				case MSG_DEVICEONLINE: {
					showWaitProgressDialog(false);
					
					// Combines the NVR's IP from the login info with the tapped device's own user,
					// password, port, type and ID; playback starts on camera 1.
					PribetraDeviceInfo m_objPribetraDeviceInfo = new PribetraDeviceInfo();
					
					m_objPribetraDeviceInfo.setDeviceIp(m_objUserLoginInfo.getIP());
					m_objPribetraDeviceInfo.setUserName(m_objPribetraDeviceBaseInfo.getUserID());
					m_objPribetraDeviceInfo.setUserPassword(m_objPribetraDeviceBaseInfo.getPassword());
					m_objPribetraDeviceInfo.setDevicePort(m_objPribetraDeviceBaseInfo.getDevicePort());
					m_objPribetraDeviceInfo.setDeviceType(m_objPribetraDeviceBaseInfo.getDeviceType());
					m_objPribetraDeviceInfo.setDeviceID(m_objPribetraDeviceBaseInfo.getDeviceId());
					m_objPribetraDeviceInfo.setCameraID(1);
		
					String szLbl = m_objPribetraDeviceBaseInfo.getDeviceName();
					// The label falls back to the device IP when the name is empty; it is only
					// printed.
					if (szLbl.equals(""))
					{
						szLbl = m_objPribetraDeviceBaseInfo.getDeviceIP();
					}
					
					System.out.println(szLbl);
					
					// The device record and the NVR login are both passed, so the playback screen
					// receives each of them.
					Intent intent = new Intent(PadPlayBackListActivity.this,PadPlayBackActivity.class);
					Bundle bunlde = new Bundle();
					//put device info
					bunlde.putSerializable("DeviceInfo", m_objPribetraDeviceInfo);
					//put nvr info
					bunlde.putSerializable("PribetraDeviceInfo", m_objUserLoginInfo);
					intent.putExtras(bunlde);
					startActivity(intent);
					break;

				}

				case MSG_DEVICEUNUSE: {
					break;

				}
				case MSG_DEVICEOFFLINE: {
					break;

				}
				
				case MSG_NVROFFLINE: {
					// Setting the flag here stops the poller from posting further offline messages
					// until the NVR answers.
					m_bSendedNVROFFLineMessage = true;
					
					//just means the connection failed,so showing the connection failed message
					showNVROFFLineMessageDialog(PadPlayBackListActivity.this,R.string.TK_Tip,true,R.string.TK_ConnectIPPortFail,R.string.TK_Continue);
					break;

				}
				case MSG_NVRONLINEAGAIN:{
					// Clearing the flag lets a later failure show the dialog again.
					m_bSendedNVROFFLineMessage = false;
					
					if (m_dialogNVROFFLine != null && m_dialogNVROFFLine.isShowing()) 
						m_dialogNVROFFLine.dismiss();
					
					break;
				}
					

				default:
					break;
				}
				
			}
		};
	}

	/**
	 * Points each adapter at its list, then sizes each ListView to fit all of its rows. The first
	 * row's measured height is used for every row.
	 */
	private void updateDeviceList() {

		this.m_adapterOnLineDeviceList
				.setPribetraDeviceBaseInfoList(this.m_listOnLinePribetraDeviceBaseInfo);

		m_adapterOnLineDeviceList.notifyDataSetChanged();
		this.m_adapterAllDeviceList
		.setPribetraDeviceBaseInfoList(this.m_listAllPribetraDeviceBaseInfo);

		m_adapterAllDeviceList.notifyDataSetChanged();
		
		ViewGroup.LayoutParams params = m_lvOnLineDeviceList
				.getLayoutParams();
		if (m_adapterOnLineDeviceList.getCount() == 0) {
			// An empty list collapses to zero height.
			params.height = 0;
			m_lvOnLineDeviceList.setLayoutParams(params);
		} 
		else {
			View listItem = m_adapterOnLineDeviceList.getView(0, null,
					m_lvOnLineDeviceList);
			listItem.measure(0, 0);
			// For example, rows 60 px high, a 2 px divider and 3 rows give 60*3 + (2*3 - 1) = 185.
			params.height = listItem.getMeasuredHeight()
					* m_adapterOnLineDeviceList.getCount()
					+ (m_lvOnLineDeviceList.getDividerHeight()
							* m_adapterOnLineDeviceList.getCount() - 1);
			m_lvOnLineDeviceList.setLayoutParams(params);
		}
		
		ViewGroup.LayoutParams params1 = m_lvAllDeviceList.getLayoutParams();
		if (m_adapterAllDeviceList.getCount() == 0) {
			params1.height = 0;
			m_lvAllDeviceList.setLayoutParams(params1);
		} 
		else {
			View listItem = m_adapterAllDeviceList.getView(0, null,
					m_lvAllDeviceList);
			listItem.measure(0, 0);
			// Same computation as for the online list, applied to the full list.
			params1.height = listItem.getMeasuredHeight()
					* m_adapterAllDeviceList.getCount()
					+ (m_lvAllDeviceList.getDividerHeight()
							* m_adapterAllDeviceList.getCount() - 1);
			m_lvAllDeviceList.setLayoutParams(params1);
		}
	}

	/** 
	 * @brief add connect thread	 
	 * @param p_nTag
	 * */
	void runConnectedThread(final int p_nTag) 
	{
		// A new login thread starts only when none exists or the previous one has finished; a call
		// while one is still running does nothing.
		if(connectedThread == null || connectedThread.isAlive() == false)
		{
			connectedThread = new Thread() {

				@Override
				public void run()
				{
					int nLoginHandle = JNITransfer.login(m_objPribetraDeviceBaseInfo); 
					Message msg = new Message();
					msg.arg1 = p_nTag;
					// Return 0 maps to MSG_DEVICEONLINE, -507 or -508 to MSG_DEVICEUNUSE, and
					// anything else to MSG_DEVICEOFFLINE; p_nTag travels back in arg1.
					if(nLoginHandle  == 0)
					{
						msg.what = MSG_DEVICEONLINE;
					}
					else if(nLoginHandle == -508 || nLoginHandle == -507)
					{
						msg.what = MSG_DEVICEUNUSE;
					}
					
					else
					{
						msg.what = MSG_DEVICEOFFLINE;
					}
					
					handler.sendMessage(msg);
				}
				
			};
			
			connectedThread.start(); 
		}				
	}

	/**
	 * @brief Connecting dialog
	 * */
	protected void showWaitProgressDialog(boolean showFlag) 
	{
		// true creates a new dialog on each call and replaces the stored reference; false
		// dismisses the last one created, if any.
		if(showFlag)
		{
			createWaitProgressDialog();
		}
		else
		{
			if(m_WaitDialog != null)
				m_WaitDialog.dismiss();
		}
	}
	
	/**
	 * @brief wait dialog
	 * */
  private void createWaitProgressDialog() 
  {
		m_WaitDialog = CommonUIControl.showProgressDialog(this, "", this.getString(R.string.TK_PleaseWait),
				true, true, null);
		
		m_WaitDialog.setCanceledOnTouchOutside(false); //for wait dialog
	}
	
  void startOnlineManager() {
		// Called last in onCreate; starting the same Thread twice would throw
		// IllegalThreadStateException.
		deviceListCaptureThread.start();
	}
  
  /**
   * Performs the same login as runConnectedThread with only two outcomes: 0 posts MSG_DEVICEONLINE
   * and anything else posts MSG_DEVICEOFFLINE, with no tag.
   */
  class ConnectedThread extends Thread 
  {
	@Override
	public void run() 
    {
		int nLoginHandle = JNITransfer.login(m_objPribetraDeviceBaseInfo); 
		Message msg = new Message();
		if(nLoginHandle  == 0)
		{
			msg.what = MSG_DEVICEONLINE;
		}
		
		else
		{
			msg.what = MSG_DEVICEOFFLINE;
		}
		
		handler.sendMessage(msg);
	}
  }
  
  private void showNVROFFLineMessageDialog(
			Activity parientActivity,
			int nTitle,
			boolean bIsCancelable,
			int nMessage, 	
			int nPosBtn){
		// Returns before building anything when the activity is null or finishing, leaving
		// m_dialogNVROFFLine as it was.
		if (parientActivity == null || parientActivity.isFinishing()) return;
		
		AlertDialog.Builder builder = new AlertDialog.Builder(parientActivity);
		builder.setTitle(nTitle);
		builder.setCancelable(bIsCancelable);
		builder.setMessage(nMessage);
		builder.setIcon(R.drawable.dialogicon_warningmessage);
		builder.setPositiveButton(nPosBtn, new DialogInterface.OnClickListener() {
			@Override public void onClick(DialogInterface dialogInterface, int buttonId) 
			{
				dialogInterface.dismiss();
			}
		});
		
		// Stored so MSG_NVRONLINEAGAIN can dismiss it; the positive button only closes the dialog
		// and leaves the offline flag set.
		m_dialogNVROFFLine = builder.create();
		m_dialogNVROFFLine.getWindow().setGravity(Gravity.CENTER);
		m_dialogNVROFFLine.show();
	}

}
