/*
 * Landscape tablet screen that lists the channels of one NVR, whose login details arrive in the
 * launching intent, and returns the channel the user picks. A background thread polls the device
 * manager about once a second and posts a refresh message to the handler. The handler filters the
 * shared device list to online entries when that mode is selected and passes the list to the
 * thumbnail adapter. Tapping a thumbnail looks up the matching device by IP, shows a wait dialog
 * and logs in on a second thread. Success returns the device info with result code 333 and
 * finishes; failure shows an error dialog.
 */
package pribetra.nvr.devicemanager;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import miravio.ipac.system.R;
import miravio.ipac.system.UserLoginInfo;

import java.util.ArrayList;

import pribetra.nvms.baseuikit.JNITransfer;
import pribetra.nvms.baseuikit.PadPribetraBaseActivity;
import pribetra.nvms.baseuikit.PribetraBaseButton;
import pribetra.nvms.baseuikit.PribetraBaseImageButton;
import pribetra.nvms.baseuikit.PribetraDeviceBaseInfo;
import pribetra.nvms.common.CommonUIControl;
import pribetra.nvms.common.PribetraDeviceInfo;
import pribetra.nvms.mpldcp.MPLDCPNVRDeviceManager;

//PAD通道界面
public class PadVideoListActivity extends PadPribetraBaseActivity {
	private PribetraBaseButton m_OnLineDeviceButton;// 在线设备按钮
	private PribetraBaseButton m_AllDeviceButton;// 全部设备按钮
	private VideoThumbnailAdapter m_adapterVideoThumbnail;// 视频列表适配器
	private UserLoginInfo m_objUserLoginInfo = new UserLoginInfo();// NVR设备信息
	private ArrayList<PribetraDeviceBaseInfo> deviceBaseInfoList = new ArrayList<PribetraDeviceBaseInfo>();// 设备列表
	private PribetraDeviceInfo m_objDeviceInfoEx;// NVR设备Ex
	private PribetraBaseImageButton m_HomeButton;// 主界面按钮
	private GridView m_VideoListView;// 视频列表
	private int m_nShowStatus = 1;// 2为全部设备 1为在线设备
	private Thread deviceListCaptureThread, connectedThread;
	/**
	 * True keeps the polling loop running and onDestroy sets it false; it is volatile because it
	 * is written on the UI thread and read on the polling thread.
	 */
	private volatile boolean threadStopFlag = true;// 线程停止标志
	private Handler handler;
	private final int MSG_REFRESH_GETLIST = 2;
	private final int MSG_DEVICEONLINE = 5;
	private final int MSG_DEVICEOFFLINE = 6;
	/**
	 * Device chosen by the last click; both the login thread and the success branch read it.
	 */
	private PribetraDeviceBaseInfo m_objPribetraDeviceBaseInfo = new PribetraDeviceBaseInfo();// 设备信息
	/**
	 * Channel of the tapped thumbnail, saved on click and used as the camera ID when the login
	 * succeeds.
	 */
	private int m_nItemChannel;
	private AlertDialog m_WaitDialog;
	private AlertDialog.Builder errorBuilder;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pad_videolist);
		// Value 0 requests plain landscape below API level 9, where the sensor-landscape constant
		// does not exist.
		if (Build.VERSION.SDK_INT < 9)
			setRequestedOrientation(0);
		else
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		initNVRDeviceInfo();
		findViewsByID();
		initThread();
		initHandler();
		setViewsListener();
		// Views and handler are set up before the polling thread starts, because the thread posts
		// to the handler on its first pass.
		startOnlineManager();
	}

	private void initNVRDeviceInfo() {
		Intent intent = getIntent();
		// The address and credentials in this login info become the target of every poll.
		m_objUserLoginInfo = (UserLoginInfo) intent.getSerializableExtra("PribetraDeviceInfo");
		m_objDeviceInfoEx = new PribetraDeviceInfo();
		m_objDeviceInfoEx.setDeviceIp(m_objUserLoginInfo.getIP());
		m_objDeviceInfoEx.setDevicePort(m_objUserLoginInfo.getPort());
		m_objDeviceInfoEx.setUserName(m_objUserLoginInfo.getUserName());
		m_objDeviceInfoEx.setUserPassword(m_objUserLoginInfo.getPassword());
	}

	// 初始化设备列表
	private void initDeviceList() {
		NVRDeviceManager nvrDeviceManager = new NVRDeviceManager();
		MPLDCPNVRDeviceManager nvrDevices = nvrDeviceManager.getDevices(m_objDeviceInfoEx);
		if (nvrDevices != null) {
			// Any response clears the list, so -204, -210 and other nonzero codes leave it empty
			// for the next refresh; a null response keeps the previous list.
			deviceBaseInfoList.clear();
			int nvrDevicesReturnValue = nvrDevices.getReturnValue();
			if (nvrDevicesReturnValue == -204) {
			} else if (nvrDevicesReturnValue == -210) {
			} else if (nvrDevicesReturnValue == 0) {// 成功
				// On success the list object is replaced by the manager's list, which the handler
				// later filters in place.
				deviceBaseInfoList = nvrDevices.getDeviceStatusList();
			}
		}
	}

	// 初始化视图ID
	private void findViewsByID() {
		m_HomeButton = (PribetraBaseImageButton) findViewById(R.id.Home);
		m_OnLineDeviceButton = (PribetraBaseButton) findViewById(R.id.VideoList_OnlineDevices);
		m_AllDeviceButton = (PribetraBaseButton) findViewById(R.id.VideoList_AllDevices);
		m_VideoListView = (GridView) findViewById(R.id.VideoList_OnLineGridView);
		errorBuilder = new AlertDialog.Builder(this);
		m_adapterVideoThumbnail = new VideoThumbnailAdapter(PadVideoListActivity.this);
	}

	// 添加或更新设备列表
	private void initVideoList() {
		// The adapter compares the new list and login info with what it shows; only when it
		// reports a change is the grid notified and the adapter reattached.
		if (m_adapterVideoThumbnail.needRefreshVideoThumbnailItem(deviceBaseInfoList, m_objUserLoginInfo)) {
			m_adapterVideoThumbnail.notifyDataSetChanged();
			m_VideoListView.setAdapter(m_adapterVideoThumbnail);
		}
	}

	private void setViewsListener() {
		m_VideoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 得到该通道的设备信息
				ArrayList<PribetraDeviceBaseInfo> pribetraDeviceBaseInfoList = m_adapterVideoThumbnail
						.getPribetraDeviceBaseInfoList();
				m_nItemChannel = m_adapterVideoThumbnail.getItemChannel(position);
				String itemIP = m_adapterVideoThumbnail.getItemIP(position);
				PribetraDeviceBaseInfo objPribetraDeviceBaseInfo = new PribetraDeviceBaseInfo();
				// Linear search for the first entry with the tapped item's IP; if none matches,
				// the device from an earlier click stays selected.
				for (int i = 0; i < pribetraDeviceBaseInfoList.size(); i++) {
					objPribetraDeviceBaseInfo = pribetraDeviceBaseInfoList.get(i);
					if (objPribetraDeviceBaseInfo.getDeviceIP().equals(itemIP)) {
						m_objPribetraDeviceBaseInfo = objPribetraDeviceBaseInfo;
						break;
					}
				}

				showWaitProgressDialog(true);
				// The tag is only copied into the message's arg1, which the handler does not read.
				runConnectedThread(MSG_REFRESH_GETLIST);
			}
		});

		m_HomeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		// 切换到在线设备列表
		m_OnLineDeviceButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the mode flag and button backgrounds change here; the grid follows after
				// the next poll.
				m_nShowStatus = 1;
				m_OnLineDeviceButton.setBackgroundResource(R.drawable.pad_leftbutton_pressed);
				m_AllDeviceButton.setBackgroundResource(R.drawable.pad_rightbutton_normal);
			}
		});

		// 切换到全部设备列表
		m_AllDeviceButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				m_nShowStatus = 2;
				m_OnLineDeviceButton.setBackgroundResource(R.drawable.pad_leftbutton_normal);
				m_AllDeviceButton.setBackgroundResource(R.drawable.pad_rightbutton_pressed);
			}
		});
	}

	// 启动设备列表在线管理线程
	void startOnlineManager() {
		deviceListCaptureThread.start();
	}

	@Override
	protected void onDestroy() {
		// Clearing the flag ends the loop, and the interrupt wakes the thread from its sleep so it
		// rechecks the flag without waiting out the second.
		threadStopFlag = false;
		if (deviceListCaptureThread != null) {
			deviceListCaptureThread.interrupt();
		}
		super.onDestroy();
	}

	void initThread() {
		// 设备列表获取线程
		deviceListCaptureThread = new Thread() {
			@Override
			public void run() {
				Message msg = null;
				while (threadStopFlag) {
					initDeviceList();
					msg = new Message();
					msg.what = MSG_REFRESH_GETLIST;
					handler.sendMessage(msg);
					try {
						// Exceptions, including the interrupt from onDestroy, are ignored, leaving
						// the loop condition to decide whether to continue.
						sleep(1000);
					} catch (Exception e) {
					}
				}
			}
		};
	}

	void initHandler() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case MSG_REFRESH_GETLIST:
					/**
					 * 在线/全部设备切换
					 * 1为在线设备，过滤一下设备状态
					 * */
					if (m_nShowStatus == 1) {
						// Iterating from the end keeps unvisited indices stable while removing;
						// for states [4,2,4] index 2 is kept, 1 removed and 0 kept, leaving two
						// entries. In mode 2 no entry is removed.
						for (int i = deviceBaseInfoList.size() - 1; i >= 0; i--) {
							if (deviceBaseInfoList.get(i).getState() != 4) {
								deviceBaseInfoList.remove(i);
							}
						}
					}
					initVideoList();
					break;
				case MSG_DEVICEONLINE:
					showWaitProgressDialog(false);
					PribetraDeviceInfo deviceInfo = new PribetraDeviceInfo();
					deviceInfo.setDeviceIp(m_objUserLoginInfo.getIP());
					deviceInfo.setUserName(m_objPribetraDeviceBaseInfo.getUserID());
					deviceInfo.setUserPassword(m_objPribetraDeviceBaseInfo.getPassword());
					// The address comes from the NVR login, while credentials, type and ID come
					// from the selected device; port and stream ID are fixed and the camera is the
					// tapped channel.
					deviceInfo.setDevicePort(36000);
					deviceInfo.setDeviceType(m_objPribetraDeviceBaseInfo.getDeviceType());
					deviceInfo.setDeviceID(m_objPribetraDeviceBaseInfo.getDeviceId());
					deviceInfo.setStreamID(1);
					deviceInfo.setCameraID(m_nItemChannel);
					Intent intent = new Intent();
					intent.putExtra("DeviceInfo", deviceInfo);
					// The caller receives result code 333 with the DeviceInfo extra for a selected
					// channel.
					setResult(333, intent);
					finish();
					break;
				case MSG_DEVICEOFFLINE:
					showWaitProgressDialog(false);
					// No dialog is shown once the activity is finishing; the builder is reused, so
					// each failure sets all of its fields again.
					if (!isFinishing()) {
						errorBuilder.setTitle(R.string.TK_Error);
						errorBuilder.setMessage(R.string.TK_ConnectDeviceFail);
						errorBuilder.setIcon(R.drawable.dialogicon_warningmessage);
						errorBuilder.setPositiveButton(R.string.TK_Continue, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						errorBuilder.create().show();
					}
					break;
				default:
					break;
				}
			}
		};
	}

	protected void showWaitProgressDialog(boolean isShow) {

		if (isShow) {
			// Each call creates a new dialog and overwrites the stored reference, so only the
			// latest one can be dismissed later.
			createWaitProgressDialog();
		} else {
			if (m_WaitDialog != null) {
				m_WaitDialog.dismiss();
			}
		}
	}

	private void createWaitProgressDialog() {

		m_WaitDialog = CommonUIControl.showProgressDialog(PadVideoListActivity.this, "", getString(R.string.TK_PleaseWait), true,
				true, null);
	}

	void runConnectedThread(final int p_nTag) {
		// A new login thread starts only if none is alive, so taps during a pending login start no
		// second login.
		if (connectedThread == null || !connectedThread.isAlive()) {
			connectedThread = new Thread() {
				@Override
				public void run() {
					int nRet = JNITransfer.login(m_objPribetraDeviceBaseInfo);
					Message message = new Message();
					message.arg1 = p_nTag;
					if (nRet== 0) {
						message.what = MSG_DEVICEONLINE;
					} else if (nRet == -508 || nRet == -507) {
					}else {
						message.what = MSG_DEVICEOFFLINE;
					}
					handler.sendMessage(message);
				}
			};
			connectedThread.start();
		}
	}

	/**
	 * Login thread that posts a list refresh on success instead of returning the device, and an
	 * offline message otherwise.
	 */
	class ConnectedThread extends Thread {
		@Override
		public void run() {
			int nRet = JNITransfer.login(m_objPribetraDeviceBaseInfo);
			Message message = new Message();
			if (nRet== 0) {
				message.what = MSG_REFRESH_GETLIST;
			} else {
				message.what = MSG_DEVICEOFFLINE;
			}
			handler.sendMessage(message);
		}
	}
}
