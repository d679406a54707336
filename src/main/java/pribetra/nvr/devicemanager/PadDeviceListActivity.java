/*
 * Shows the devices known to an NVR in two lists, one of online devices and one of all devices,
 * and opens the configuration screen for a device the user taps. A background thread polls the NVR
 * every five seconds through NVRDeviceManager, rebuilds the shared lists when the answer differs
 * and posts messages to a main-thread Handler, which refreshes the adapters or shows and dismisses
 * the NVR-unreachable dialog. Tapping a row stores the chosen device, shows a wait dialog and logs
 * in on a second thread. That thread's result message either starts PadDeviceConfigActivity or
 * shows a connection error.
 */
package pribetra.nvr.devicemanager;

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
import pribetra.nvms.deviceconfig.PadDeviceConfigActivity;
import pribetra.nvms.deviceconfiguimanager.MPLDCPDeviceConfigUIStyle;
import pribetra.nvms.mpldcp.DeviceConfigNode;
import pribetra.nvms.mpldcp.MPLDCPNVRDeviceManager;

public class PadDeviceListActivity extends PadPribetraBaseActivity {

	/**
	 * Device picked by the last row tap; the login thread and the MSG_DEVICEONLINE branch both
	 * read it after the tap has set it.
	 */
	private PribetraDeviceBaseInfo m_objPribetraDeviceBaseInfo = null;
	private Thread connectedThread;
	/**
	 * Written by the poll thread and handed to the adapters on the main thread; every non-null
	 * device from the last accepted poll.
	 */
	private ArrayList<PribetraDeviceBaseInfo> m_listAllPribetraDeviceBaseInfo = new ArrayList<PribetraDeviceBaseInfo>();
	/**
	 * Subset of the full list holding only devices whose state marks them online, rebuilt together
	 * with it in copyPribetraDeviceBaseInfo.
	 */
	private ArrayList<PribetraDeviceBaseInfo> m_listOnLinePribetraDeviceBaseInfo = new ArrayList<PribetraDeviceBaseInfo>();

	/**
	 * Message codes sent by the worker threads and dispatched in initHandler.
	 */
	private final int MSG_REFRESH_GETLIST = 2;
	private final int MSG_DEVICEONLINE = 3;
	private final int MSG_DEVICEUNUSE = 4;
	private final int MSG_DEVICEOFFLINE = 5;
	private final int MSG_NVROFFLINE = 6;
	private final int MSG_NVRONLINEAGAIN = 7; // NVR is reachable again

	private Thread deviceListCaptureThread;

	// A flag of thread that is running or stop
	private boolean threadStopFlag = false;

	private AlertDialog.Builder errorBuilder;

	private PribetraBaseListView m_lvOnLineDeviceList;
	private PribetraBaseListView m_lvAllDeviceList;
	private PadDeviceManageAdapter1 m_adapterOnLineDeviceList;
	private PadDeviceManageAdapter1 m_adapterAllDeviceList;

	private Handler handler;

	private PribetraBaseImageButton m_HomeButton;

	private DeviceConfigNode m_DeviceConfigNode;
	private MPLDCPDeviceConfigUIStyle m_objMPLDCPDeviceConfigUIStyle;

	// NVR Device info
	private PribetraDeviceInfo m_PribetraDeviceInfo = new PribetraDeviceInfo();
	UserLoginInfo m_objUserLoginInfo = new UserLoginInfo();

	private PribetraBaseButton m_btnOnlineDevices;
	private PribetraBaseButton m_btnAllDevices;

	/**
	 * 1 while the online list is shown and 2 while the full list is shown; the layout starts on
	 * the online list.
	 */
	private int m_nShowStatus = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pad_devicelist);
		//Rotate Screen
		if (Build.VERSION.SDK_INT < 9) {
			// Below API 9 the sensor variant is unavailable, so the plain landscape constant (0)
			// is requested instead.
			setRequestedOrientation(0);
		}else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}  
		
		// Order matters: the device info and the handler must exist before startOnlineManager runs
		// the poll thread, and views must be found before setListener attaches to them.
		initNVRDeviceInfo();
		findViewsByID();
		initThread();
		initHandler();
		setListener();

		// Start polling the device list
		startOnlineManager();
	}

	@Override
	protected void onDestroy() {
		threadStopFlag = true;
		super.onDestroy();
	}

	/**
	 * Initialize NVR info.
	 */
	private void initNVRDeviceInfo() {
		// Expects a UserLoginInfo under this key; if the extra is absent the cast gives null and
		// the getters below throw.
		m_objUserLoginInfo = (UserLoginInfo) this.getIntent()
				.getSerializableExtra("PribetraDeviceInfo");
		m_PribetraDeviceInfo.setDeviceIp(m_objUserLoginInfo.getIP());
		m_PribetraDeviceInfo.setDevicePort(m_objUserLoginInfo.getPort());
		m_PribetraDeviceInfo.setUserName(m_objUserLoginInfo.getUserName());
		m_PribetraDeviceInfo.setUserPassword(m_objUserLoginInfo.getPassword());
	}

	/**
	 * Runs on the poll thread. A null answer does nothing. A return value of 0 rebuilds the lists
	 * only when they changed, and -204 or -210 clears them once and reports the NVR offline. Any
	 * other value, like these two, ends with a refresh message.
	 */
	private void initDeviceList() {
		NVRDeviceManager objNVRDeviceManager = new NVRDeviceManager();
		MPLDCPNVRDeviceManager objDeviceStatusList = objNVRDeviceManager
				.getDevices(m_PribetraDeviceInfo);
		if (objDeviceStatusList != null) {
			final int value = objDeviceStatusList.getReturnValue();
			if (value == 0) {
				// The flag is set only after an offline message was handled, so a good answer
				// after an outage dismisses that dialog.
				if (m_bSendedNVROFFLineMessage) {
					handler.sendEmptyMessage(MSG_NVRONLINEAGAIN);
				}
				ArrayList<PribetraDeviceBaseInfo> objOriginal = objDeviceStatusList
						.getDeviceStatusList();
				int nOriginalSize = objOriginal.size();
				boolean bRefresh = false;
				// Same size and every new entry already contained in the old list means nothing
				// changed. For example, 3 old and 3 new devices that all match return early, so no
				// refresh message is sent.
				if (nOriginalSize == m_listAllPribetraDeviceBaseInfo.size()) {
					for (int i = 0; i < nOriginalSize; i++) {
						PribetraDeviceBaseInfo objPribetraDeviceBaseInfo = objOriginal
								.get(i);
						if (objPribetraDeviceBaseInfo == null) {
							continue;
						}
						if (!this.m_listAllPribetraDeviceBaseInfo
								.contains(objPribetraDeviceBaseInfo)) {
							bRefresh = true;
							break;
						}
					}
					// Nothing changed, so there is nothing to refresh
					if (!bRefresh) {
						return;
					}
					copyPribetraDeviceBaseInfo(objOriginal);
				} else {
					// A size change always rebuilds, with no need to compare entries.
					copyPribetraDeviceBaseInfo(objOriginal);
				}
			} else if ((value == -204) || (value == -210)) {
				// Sends the offline message only once per outage; later failing polls skip this
				// until MSG_NVRONLINEAGAIN clears the flag.
				if (!m_bSendedNVROFFLineMessage) {
					m_listAllPribetraDeviceBaseInfo.clear();
					m_listOnLinePribetraDeviceBaseInfo.clear();
					handler.sendEmptyMessage(MSG_NVROFFLINE);
				}
			}
			handler.sendEmptyMessage(MSG_REFRESH_GETLIST);
		}
	}

	/**
	 * Clears both lists and refills them from the poll result, skipping null entries.
	 */
	private void copyPribetraDeviceBaseInfo(
			ArrayList<PribetraDeviceBaseInfo> objOriginal) {
		this.m_listAllPribetraDeviceBaseInfo.clear();
		this.m_listOnLinePribetraDeviceBaseInfo.clear();
		for (int i = 0; i < objOriginal.size(); i++) {
			PribetraDeviceBaseInfo objPribetraDeviceBaseInfo = objOriginal.get(i);
			if (objPribetraDeviceBaseInfo != null) {
				m_listAllPribetraDeviceBaseInfo.add(objPribetraDeviceBaseInfo);
				// Only the low 16 bits of the state are compared. A state of 0x00010004 masks to 4
				// and counts as online, while 0x0003 does not.
				if ((objPribetraDeviceBaseInfo.getState() & 0xFFFF) == 4) {
					m_listOnLinePribetraDeviceBaseInfo
							.add(objPribetraDeviceBaseInfo);
				}
			}
		}
	}

	/**
	 * Initialize all components.
	 */
	void findViewsByID() {
		m_lvOnLineDeviceList = (PribetraBaseListView) this
				.findViewById(R.id.devicelist_OnLineListView);
		// Both lists use their own adapter instance; updateDeviceList later gives each one its
		// matching shared list.
		m_adapterOnLineDeviceList = new PadDeviceManageAdapter1(this);
		m_lvOnLineDeviceList.setAdapter(m_adapterOnLineDeviceList);
		m_lvAllDeviceList = (PribetraBaseListView) this
				.findViewById(R.id.devicelist_AllListView);
		m_adapterAllDeviceList = new PadDeviceManageAdapter1(this);
		m_lvAllDeviceList.setAdapter(m_adapterAllDeviceList);
		errorBuilder = new AlertDialog.Builder(this);

		m_btnOnlineDevices = (PribetraBaseButton) this
				.findViewById(R.id.devicelist_OnlineDevices);
		m_btnAllDevices = (PribetraBaseButton) this
				.findViewById(R.id.devicelist_AllDevices);

		m_HomeButton = (PribetraBaseImageButton) findViewById(R.id.Home);
	}

	/**
	 * Creates the thread that polls the device list.
	 */
	void initThread() {
		// Creates the thread without starting it; startOnlineManager starts it once at the end of
		// onCreate.
		deviceListCaptureThread = new Thread() {
			public void run() {
				while (!threadStopFlag) {
					initDeviceList();
					try {
						// The poll interval is five seconds; an interrupted sleep is logged and
						// the loop goes on.
						sleep(5000);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		};
	}

	/**
	 * Set listeners to components
	 */
	public void setListener() {
		m_lvOnLineDeviceList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Reads the adapter's list rather than the activity's, so the position
						// matches the rows currently shown.
						ArrayList<PribetraDeviceBaseInfo> m_listPribetraDeviceBaseInfo = m_adapterOnLineDeviceList
								.getPribetraDeviceBaseInfoList();
						if (m_listPribetraDeviceBaseInfo.size() == 0) {
							return;
						}
						m_objPribetraDeviceBaseInfo = m_listPribetraDeviceBaseInfo
								.get(position);
						showWaitProgressDialog(true);
						// Does nothing if an earlier login thread is still running, so that
						// attempt's result is the one handled.
						runConnectedThread(2);
					}
				});
		m_lvAllDeviceList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						ArrayList<PribetraDeviceBaseInfo> m_listPribetraDeviceBaseInfo = m_adapterAllDeviceList
								.getPribetraDeviceBaseInfoList();
						if (m_listPribetraDeviceBaseInfo.size() == 0) {
							return;
						}
						m_objPribetraDeviceBaseInfo = m_listPribetraDeviceBaseInfo
								.get(position);// position
						showWaitProgressDialog(true);
						runConnectedThread(2);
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
				// Clicking the button of the list already shown changes nothing.
				if (m_nShowStatus != 1) {
					m_nShowStatus = 1;
					m_btnOnlineDevices.setBackgroundResource(R.drawable.pad_leftbutton_pressed);
					m_btnAllDevices.setBackgroundResource(R.drawable.pad_rightbutton_normal);
					m_lvOnLineDeviceList.setVisibility(View.VISIBLE);
					m_lvAllDeviceList.setVisibility(View.GONE);
				}
			}
		});
		m_btnAllDevices.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (m_nShowStatus != 2) {
					m_nShowStatus = 2;
					m_btnOnlineDevices.setBackgroundResource(R.drawable.pad_leftbutton_normal);
					m_btnAllDevices.setBackgroundResource(R.drawable.pad_rightbutton_pressed);
					m_lvOnLineDeviceList.setVisibility(View.GONE);
					m_lvAllDeviceList.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * Initialize message handler
	 */
	void initHandler() {
		// Created on the main thread during onCreate, so messages from both worker threads are
		// handled on it and may touch views.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case MSG_REFRESH_GETLIST:
					updateDeviceList();
					break;
				case MSG_DEVICEONLINE: {
					showWaitProgressDialog(false);
					PribetraDeviceInfo objPribetraDeviceInfo = new PribetraDeviceInfo();
					objPribetraDeviceInfo.setDeviceIp(m_objUserLoginInfo.getIP());
					objPribetraDeviceInfo
							.setUserName(m_objPribetraDeviceBaseInfo.getUserID());
					objPribetraDeviceInfo
							.setUserPassword(m_objPribetraDeviceBaseInfo
									.getPassword());
					// The NVR address is reused, with a fixed port of 36000 and the selected
					// device's own credentials, type and ID.
					objPribetraDeviceInfo.setDevicePort(36000);
					objPribetraDeviceInfo.setDeviceType(m_objPribetraDeviceBaseInfo
							.getDeviceType());
					objPribetraDeviceInfo.setDeviceID(m_objPribetraDeviceBaseInfo
							.getDeviceId());
					String strDeviceName = m_objPribetraDeviceBaseInfo
							.getDeviceName();
					// Devices with an empty name are titled by their IP address on the next
					// screen.
					if (strDeviceName.equals("")) {
						strDeviceName = m_objPribetraDeviceBaseInfo
								.getDeviceIP();
					}
					Intent intent = new Intent(PadDeviceListActivity.this,
							PadDeviceConfigActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("DeviceInfo",
							objPribetraDeviceInfo);
					bundle.putSerializable("DeviceConfigNode",
							m_DeviceConfigNode);
					bundle.putSerializable("DeviceConfigUIStyle",
							m_objMPLDCPDeviceConfigUIStyle);
					bundle.putSerializable("DeviceName",
							strDeviceName);
					bundle.putSerializable("PribetraDeviceInfo",
							m_objUserLoginInfo);
					intent.putExtras(bundle);
					// onActivityResult finishes this screen when the configuration screen returns
					// result code 314.
					startActivityForResult(intent, 411);
					break;
				}
				case MSG_DEVICEUNUSE: // -507/-508: no credentials dialog here, show the failure
				case MSG_DEVICEOFFLINE:
					showWaitProgressDialog(false);
					// Skips the dialog while the activity is closing, so no dialog is shown for a
					// window that is going away.
					if (!isFinishing()) {
						errorBuilder.setTitle(R.string.TK_Error);
						errorBuilder.setMessage(R.string.TK_ConnectDeviceFail);
						errorBuilder
								.setIcon(R.drawable.dialogicon_warningmessage);
						errorBuilder.setPositiveButton(R.string.TK_Continue,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
						AlertDialog dialog = errorBuilder.create();
						dialog.show();
					}
					break;
				case MSG_NVROFFLINE:
					// Set here on the main thread; the poll thread reads it to avoid posting the
					// offline message again.
					m_bSendedNVROFFLineMessage = true;
					showNVROFFLineMessageDialog(PadDeviceListActivity.this,
							R.string.TK_Tip, true,
							R.string.TK_ConnectIPPortFail, R.string.TK_Continue);
					break;
				case MSG_NVRONLINEAGAIN:
					m_bSendedNVROFFLineMessage = false;
					// The offline dialog may already have been dismissed by its button, so it is
					// checked before dismissing.
					if ((m_dialogNVROFFLine != null)
							&& m_dialogNVROFFLine.isShowing()) {
						m_dialogNVROFFLine.dismiss();
					}
					break;
				default:
					break;
				}
			}
		};
	}

	/**
	 * Gives both adapters the current shared lists, then sizes each list view to hold every row.
	 * An empty adapter gets a height of zero.
	 */
	private void updateDeviceList() {
		m_adapterOnLineDeviceList
				.setPribetraDeviceBaseInfoList(m_listOnLinePribetraDeviceBaseInfo);
		m_adapterOnLineDeviceList.notifyDataSetChanged();

		m_adapterAllDeviceList
				.setPribetraDeviceBaseInfoList(m_listAllPribetraDeviceBaseInfo);
		m_adapterAllDeviceList.notifyDataSetChanged();
		
		ViewGroup.LayoutParams params1 = m_lvOnLineDeviceList.getLayoutParams();
		if (m_adapterOnLineDeviceList.getCount() == 0) {
			params1.height = 0;
			m_lvOnLineDeviceList.setLayoutParams(params1);
		} else {		
			View item1 = m_adapterOnLineDeviceList.getView(0, null,
					m_lvOnLineDeviceList);
			// Measures the first row unconstrained and uses its height for every row.
			item1.measure(0, 0);
			// For example, 3 rows of 60 px with a 2 px divider give 60*3 + (2*3 - 1) = 185 px.
			params1.height = item1.getMeasuredHeight()
					* m_adapterOnLineDeviceList.getCount()
					+ (m_lvOnLineDeviceList.getDividerHeight()
							* m_adapterOnLineDeviceList.getCount() - 1);
			m_lvOnLineDeviceList.setLayoutParams(params1);
		}
		ViewGroup.LayoutParams params2 = m_lvAllDeviceList.getLayoutParams();
		if (m_adapterAllDeviceList.getCount() == 0) {
			params2.height = 0;
			m_lvAllDeviceList.setLayoutParams(params2);
		} else {
			View item2 = m_adapterAllDeviceList.getView(0, null,
					m_lvAllDeviceList);
			item2.measure(0, 0);
			params2.height = item2.getMeasuredHeight()
					* m_adapterAllDeviceList.getCount()
					+ (m_lvAllDeviceList.getDividerHeight()
							* m_adapterAllDeviceList.getCount() - 1);
			m_lvAllDeviceList.setLayoutParams(params2);
		}
	}

	class ConnectedThread extends Thread {
		@Override
		public void run() {
			int nValue = JNITransfer.login(m_objPribetraDeviceBaseInfo);
			Message msg = new Message();
			if (nValue == 0) {
				msg.what = MSG_DEVICEONLINE;
			} else {
				msg.what = MSG_DEVICEOFFLINE;
			}
			handler.sendMessage(msg);
		}
	}

	/**
	 * Necessary device connection thread
	 * 
	 * @param p_nTag
	 *            Tag passed on in the result message
	 */
	void runConnectedThread(int p_nTag) {
		// A new login thread is created only when none exists or the last one has finished.
		if (connectedThread == null || !connectedThread.isAlive()) {
			connectedThread = new Thread() {
				public void run() {
					// Login result 0 opens the device; -507 or -508 goes to MSG_DEVICEUNUSE, and
					// anything else to MSG_DEVICEOFFLINE. The handler shows the same error for
					// both failure messages.
					int nValue = JNITransfer
							.login(m_objPribetraDeviceBaseInfo);
					Message msg = new Message();
					msg.arg1 = p_nTag;
					if (nValue == 0) {
						msg.what = MSG_DEVICEONLINE;
					}else if ((nValue == -508) || (nValue == -507)) {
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

	private AlertDialog m_WaitDialog;

	/**
	 * Show waiting for the progress bar
	 * 
	 * @param p_bChoice
	 *            Whether to show
	 */
	protected void showWaitProgressDialog(boolean p_bChoice) {
		// Passing false only dismisses the most recently created wait dialog, if any.
		if (p_bChoice) {
			createWaitProgressDialog();
		} else {
			if (m_WaitDialog != null) {
				m_WaitDialog.dismiss();
			}
		}
	}

	/**
	 * Show Wait Progress.
	 */
	private void createWaitProgressDialog() {
		// Each call replaces the stored reference, so showWaitProgressDialog(false) dismisses only
		// the latest dialog.
		m_WaitDialog = CommonUIControl.showProgressDialog(this, "",
				this.getString(R.string.TK_PleaseWait), true, true, null);
		m_WaitDialog.setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 314) {
			finish();
		}
	}

	/**
	 * Start thread.
	 */
	void startOnlineManager() {
		deviceListCaptureThread.start();
	}

	/**
	 * Kept so the MSG_NVRONLINEAGAIN branch can dismiss this dialog when the NVR answers again.
	 */
	private AlertDialog m_dialogNVROFFLine;
	/**
	 * True from the handling of MSG_NVROFFLINE until MSG_NVRONLINEAGAIN, and read by the poll
	 * thread in initDeviceList.
	 */
	private Boolean m_bSendedNVROFFLineMessage = false;

	/**
	 * Shows the dialog telling that the NVR cannot be reached
	 * 
	 * @param context
	 * @param title
	 * @param cancelable
	 * @param message
	 * @param button
	 */
	private void showNVROFFLineMessageDialog(Activity context, int title,
			boolean cancelable, int message, int button) {
		// A finishing activity cannot show a new dialog, so the call returns without touching
		// m_dialogNVROFFLine.
		if (context == null || context.isFinishing()) {
			return;
		}
		AlertDialog.Builder objBuilder = new AlertDialog.Builder(context);
		objBuilder.setTitle(title);
		objBuilder.setCancelable(cancelable);
		objBuilder.setMessage(message);
		objBuilder.setIcon(R.drawable.dialogicon_warningmessage);
		objBuilder.setPositiveButton(button, new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		m_dialogNVROFFLine = objBuilder.create();
		m_dialogNVROFFLine.getWindow().setGravity(Gravity.CENTER);
		m_dialogNVROFFLine.show();
	}
}
