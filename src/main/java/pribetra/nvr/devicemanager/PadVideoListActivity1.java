/*
 * Shows the devices of one NVR in two switchable grids, online devices only and all devices, and
 * returns the tapped camera to the calling activity. onCreate reads the login data from the
 * intent, wires the views, builds a background thread and a UI-thread Handler, then starts the
 * thread. Every 5 seconds the thread fetches the device list, rebuilds the two shared lists when
 * the set changed, and posts messages that the Handler turns into adapter refreshes or
 * connection-loss dialogs. The Handler must exist before the thread starts, because the thread
 * posts to it from its first pass.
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
import pribetra.nvms.baseuikit.VideoThumbnailItem;
import pribetra.nvms.common.CommonUIControl;
import pribetra.nvms.common.PribetraDeviceInfo;
import pribetra.nvms.mpldcp.MPLDCPNVRDeviceManager;

public class PadVideoListActivity1 extends PadPribetraBaseActivity{
	private Thread deviceListCaptureThread;//用于捕获设备列表的线程
	private PribetraBaseImageButton m_HomeButton; //退出
	/**显示在线设备*/
	private PribetraBaseButton m_OnLineDeviceButton;
	/**显示所有设备*/
	private PribetraBaseButton m_AllDeviceButton;
	/**显示在线设备的GridView*/
	private GridView m_OnLineVideoListView;
	/**用于转换在线设备的Adapter*/
	private VideoThumbnailAdapter1 m_adapterOnLineDeviceList;
	/**显示所有设备的GridView*/
	private GridView m_AllVideoListView;
	/**用于转换所有设备的Adapter*/
	private VideoThumbnailAdapter1 m_adapterAllDeviceList;

	/**进度框*/
	private AlertDialog m_WaitDialog;
	/** 
	* 对话框的Builder 
	* 各种事件提示都由该变量弹出 
	*/ 
	private AlertDialog.Builder errorBuilder; 
	/**存储所有的设备列表*/
	private ArrayList<PribetraDeviceBaseInfo> m_listAllPribetraDeviceBaseInfo=new ArrayList<PribetraDeviceBaseInfo>();
	/**存储在线设备列表*/
	private ArrayList<PribetraDeviceBaseInfo> m_listOnLinePribetraDeviceBaseInfo=new ArrayList<PribetraDeviceBaseInfo>();;
	private int m_nShowStatus=1;//当前显示的状态，1：在线设备列表，2：所有设备列表
	private UserLoginInfo m_objUserLoginInfo = new UserLoginInfo();
	/**停止捕获的标志*/
	private boolean m_bStopCaptureDeviceListFlag=false;

	private final int MSG_REFRESH_GETLIST=2;//更新设备列表
	private final int MSG_DEVICEONLINE=3;//设备在线
	private final int MSG_DEVICEUNUSE=4;//设备不可用
	private final int MSG_DEVICEOFFLINE=5;//设备不在线

	private final int MSG_NVROFFLINE=6;//NVR连接失败
	private final int MSG_NVRONLINEAGAIN=7;//NVR连接恢复
	private Handler handler; 
	private Thread connectedThread;
	private PribetraDeviceInfo m_objDeviceInfoEx;
	/**
	 * Login target for the connect threads; it is only ever this default-constructed object, and
	 * nothing in this class fills it.
	 */
	private PribetraDeviceBaseInfo m_objPribetraDeviceBaseInfo=new PribetraDeviceBaseInfo();

	/**已经发送NVR连接失败的消息标志*/
	private Boolean m_bSendedNVROFFLineMessage=false;
	/**
	 * Kept so a later reconnect message can dismiss the dialog that a lost connection opened.
	 */
	private AlertDialog m_dialogNVROFFLine;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pad_videolist);
		
		// Sensor landscape exists only from API 9; older devices get the fixed landscape value 0.
		if (Build.VERSION.SDK_INT < 9)
		{
			this.setRequestedOrientation(0);
		}
		else
		{
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
		// Order matters: views must exist before listeners are set, and the handler must exist
		// before startOnlineManager runs the thread that posts to it.
		initNVRDeviceInfo();
		findViewsByID();
		initThread();
		initHandler();
		setViewsListener();
		startOnlineManager();
	}
	
	private void initNVRDeviceInfo()
	{
		Intent intent=getIntent();
		// The login data comes from the starting intent under this key; if it is missing, the
		// getters below throw.
		m_objUserLoginInfo=(UserLoginInfo)intent.getSerializableExtra("PribetraDeviceInfo");
		
		m_objDeviceInfoEx=new PribetraDeviceInfo();
		m_objDeviceInfoEx.setDeviceIp(m_objUserLoginInfo.getIP());
		m_objDeviceInfoEx.setDevicePort(m_objUserLoginInfo.getPort());
		m_objDeviceInfoEx.setUserName(m_objUserLoginInfo.getUserName());
		m_objDeviceInfoEx.setUserPassword(m_objUserLoginInfo.getPassword());
	}
	
	private void initDeviceList()
	{
		// Runs on the polling thread, so the two lists are written here and read by the UI thread
		// in updateDeviceList.
		NVRDeviceManager nvrDeviceManager=new NVRDeviceManager();
		MPLDCPNVRDeviceManager mplDeviceManager=nvrDeviceManager.getDevices(m_objDeviceInfoEx);
		if (mplDeviceManager!=null)
		{
			// A null manager sends nothing at all, so the grids keep their last contents.
			int nRet=mplDeviceManager.getReturnValue();
			//-204、-210：NVR连接失败
			if (nRet==-204 
					|| nRet==-210)
			{
				// Clears the lists and posts the offline message only once per outage; later
				// failing polls skip this but still reach the refresh at the end, which then shows
				// the emptied lists.
				if (m_bSendedNVROFFLineMessage==false)
				{
					m_listAllPribetraDeviceBaseInfo.clear();
					m_listOnLinePribetraDeviceBaseInfo.clear();
					handler.sendEmptyMessage(MSG_NVROFFLINE);
				}
			}
			else if (nRet==0) 
			{
				// First successful poll after an outage closes the offline dialog before the list
				// is compared.
				if (m_bSendedNVROFFLineMessage==true)
				{
					handler.sendEmptyMessage(MSG_NVRONLINEAGAIN);
				}
				
				ArrayList<PribetraDeviceBaseInfo> nettmpList=mplDeviceManager.getDeviceStatusList();
				int nettmpSize=nettmpList.size();
				// With equal sizes, the list is rebuilt only if some fetched entry is missing from
				// the stored one, found with ArrayList.contains and so with the entries' equals.
				// For example, 3 stored and 3 fetched entries that all match return early with no
				// refresh.
				if (nettmpSize==m_listAllPribetraDeviceBaseInfo.size())
				{//数量相同，则判断是否有在全部列表中没有的设备
					boolean bUpdata=false;
					for (int i=0;i<nettmpSize;i++)
					{
						PribetraDeviceBaseInfo nettmpItem=nettmpList.get(i);
						if (nettmpItem!=null && m_listAllPribetraDeviceBaseInfo.contains(nettmpItem)==false)
						{
							bUpdata=true;
							break;
						}
					}
					if (bUpdata==false)
					{
						// Skips the refresh message too, so unchanged polls leave the adapters
						// untouched.
						return ;
					}
					else
					{
						copyPribetraDeviceBaseInfo(nettmpList);
					}
				}
				else
				{
					copyPribetraDeviceBaseInfo(nettmpList);
				}
			}
			// Also reached for return codes other than 0, -204 and -210, which refresh the grids
			// with the lists unchanged.
			handler.sendEmptyMessage(MSG_REFRESH_GETLIST);
		}
	}
	
	/**更新设备列表*/
	private void copyPribetraDeviceBaseInfo(ArrayList<PribetraDeviceBaseInfo> mplDevicesList)
	{
		// Both lists are rebuilt from scratch, so the online list is always a subset of the all
		// list; null entries are dropped from both.
		m_listAllPribetraDeviceBaseInfo.clear();
		m_listOnLinePribetraDeviceBaseInfo.clear();
		for (int i=0;i<mplDevicesList.size();i++)
		{
			PribetraDeviceBaseInfo eachMplDeviceInfo=mplDevicesList.get(i);
			if (eachMplDeviceInfo!=null)
			{
				m_listAllPribetraDeviceBaseInfo.add(eachMplDeviceInfo);
				// Only the low 16 bits of the state are compared. For example, a state of
				// 0x00010004 masks to 4 and lands in the online list, while 0x00000005 does not.
				if ((eachMplDeviceInfo.getState() & 0xFFFF)==4)
				{
					m_listOnLinePribetraDeviceBaseInfo.add(eachMplDeviceInfo);
				}
			}
		}
	}
	
	private void findViewsByID()
	{
		m_HomeButton=(PribetraBaseImageButton)this.findViewById(R.id.Home);
		m_OnLineDeviceButton=(PribetraBaseButton)this.findViewById(R.id.VideoList_OnlineDevices);
		m_AllDeviceButton=(PribetraBaseButton)this.findViewById(R.id.VideoList_AllDevices);
		errorBuilder = new AlertDialog.Builder(this);
		m_OnLineVideoListView=(GridView)findViewById(R.id.VideoList_OnLineGridView);
		m_adapterOnLineDeviceList=new VideoThumbnailAdapter1(this);
		m_OnLineVideoListView.setAdapter(m_adapterOnLineDeviceList);
		m_AllVideoListView=(GridView)findViewById(R.id.VideoList_AllGridView);
		m_adapterAllDeviceList=new VideoThumbnailAdapter1(this);
		m_AllVideoListView.setAdapter(m_adapterAllDeviceList);
	}

	private void setViewsListener()
	{
		m_OnLineVideoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) 
			{
				// Closes any wait dialog before the activity finishes.
				showWaitProgressDialog(false);
				//获取点击项的SunellDeviceInfo
				VideoThumbnailItem thumbnailItem=(VideoThumbnailItem)m_adapterOnLineDeviceList.getItem(position);
				
				if (thumbnailItem!=null)
				{
					PribetraDeviceInfo deviceInfo=thumbnailItem.getPribetraDeviceInfo();
					if (deviceInfo!=null)
					{
						// The camera id comes from the thumbnail and the stream is fixed at 1
						// before the device is handed back.
						deviceInfo.setCameraID(thumbnailItem.getCameraID());
						deviceInfo.setStreamID(1);
						Intent intent=new Intent();
						intent.putExtra("DeviceInfo", deviceInfo);
						// The caller receives result code 333 with the chosen device under
						// "DeviceInfo".
						setResult(333,intent);//返回结果
						PadVideoListActivity1.this.finish();
					}
				}
			}
		
		});
		
		m_AllVideoListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) 
			{
				showWaitProgressDialog(false);
				//获取点击项的SunellDeviceInfo
				VideoThumbnailItem thumbnailItem=(VideoThumbnailItem)m_adapterAllDeviceList.getItem(position);
				if (thumbnailItem!=null)
				{
					PribetraDeviceInfo deviceInfo=thumbnailItem.getPribetraDeviceInfo();
					if (deviceInfo!=null)
					{
						deviceInfo.setCameraID(thumbnailItem.getCameraID());
						deviceInfo.setStreamID(1);
						Intent intent=new Intent();
						intent.putExtra("DeviceInfo", deviceInfo);
						setResult(333,intent);//返回结果
						PadVideoListActivity1.this.finish();
					}
				}
			
			}
		});
		
		m_HomeButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				finish();
			}
		});

		m_OnLineDeviceButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// The guard makes a repeat tap on the tab already shown do nothing; the pressed
				// and normal backgrounds show which grid is visible.
				if (m_nShowStatus!=1) 
				{
					m_nShowStatus=1;
					m_OnLineDeviceButton.setBackgroundResource(R.drawable.pad_leftbutton_pressed);
					m_AllDeviceButton.setBackgroundResource(R.drawable.pad_rightbutton_normal);
					m_OnLineVideoListView.setVisibility(View.VISIBLE);
					m_AllVideoListView.setVisibility(View.GONE);
				}
			}
		});

		m_AllDeviceButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				if (m_nShowStatus!=2)
				{
					m_nShowStatus=2;
					m_OnLineDeviceButton.setBackgroundResource(R.drawable.pad_leftbutton_normal);
					m_AllDeviceButton.setBackgroundResource(R.drawable.pad_rightbutton_pressed);
					m_OnLineVideoListView.setVisibility(View.GONE);
					m_AllVideoListView.setVisibility(View.VISIBLE);
				}
			}

		});
	}
	
	/**
	 * 启动设备列表捕获线程
	 */
	void startOnlineManager()
	{
		// Must follow initThread, which creates the thread object started here.
		deviceListCaptureThread.start();
	}

	/**
	 * 初始化线程
	 */
	void initThread()
	{
		//捕获设备列表线程
		deviceListCaptureThread=new Thread()
		{
			public void run()
			{
				// The flag is set in onDestroy; the loop sees it only after its current fetch and
				// sleep end, so up to one more poll can run after destruction.
				while (m_bStopCaptureDeviceListFlag==false)
				{
					initDeviceList();
					try 
					{
						// Polling interval of 5000 ms; an interrupt is printed and the loop goes
						// on.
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


	/**
	 * 初始化消息池 
	 */
	void initHandler()
	{
		// Created on the UI thread in onCreate, so handleMessage runs there and may touch views
		// and dialogs.
		handler = new Handler()
		{ 
			public void handleMessage(Message msg)
			{ 
				super.handleMessage(msg); 
				switch (msg.what)
				{
				case MSG_REFRESH_GETLIST:
					updateDeviceList();
					break;
				case MSG_DEVICEONLINE://设备在线
					break;
				case MSG_DEVICEUNUSE://设备不可用
					break;
				case MSG_DEVICEOFFLINE://设备不在线
					// Sent by the connect threads when login returns a code not handled otherwise;
					// the dialog is skipped while the activity is finishing.
					showWaitProgressDialog(false);
					if (!isFinishing())
					{
						errorBuilder.setTitle(R.string.TK_Error);
						errorBuilder.setMessage(R.string.TK_ConnectDeviceFail);
						errorBuilder.setIcon(R.drawable.dialogicon_warningmessage);
						errorBuilder.setPositiveButton(R.string.TK_Continue,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
						errorBuilder.create().show();
					}
					break;
				case MSG_NVROFFLINE:
					// Set here, on the UI thread, and read by the polling thread to avoid posting
					// the offline message again.
					m_bSendedNVROFFLineMessage=true;
					showNVROFFLineMessageDialog(PadVideoListActivity1.this,R.string.TK_Tip,true,R.string.TK_ConnectIPPortFail,R.string.TK_Continue);
					break;
				case MSG_NVRONLINEAGAIN:
					// Clearing the flag lets the next outage open a new dialog.
					m_bSendedNVROFFLineMessage=false;
					if (m_dialogNVROFFLine!=null && m_dialogNVROFFLine.isShowing())
					{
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
	 * 更新设备列表
	 */
	private void updateDeviceList()
	{
		// The adapters get the same list objects the polling thread rebuilds, followed by
		// notifyDataSetChanged.
		m_adapterOnLineDeviceList.setPribetraDeviceBaseInfoList(m_listOnLinePribetraDeviceBaseInfo,m_objUserLoginInfo);
		m_adapterOnLineDeviceList.notifyDataSetChanged();
		m_adapterAllDeviceList.setPribetraDeviceBaseInfoList(m_listAllPribetraDeviceBaseInfo,m_objUserLoginInfo);
		m_adapterAllDeviceList.notifyDataSetChanged();
	}

	
	//显示进度对话框
	protected void showWaitProgressDialog(boolean isShow)
	{
		// true creates and shows a new wait dialog; false dismisses the current one if any.
		if (isShow)
		{
			createWaitProgressDialog();
			return;
		}
		if (m_WaitDialog != null)
		{
			m_WaitDialog.dismiss();
		}
	}
	
	private void createWaitProgressDialog()
	{
		m_WaitDialog = CommonUIControl.showProgressDialog(this, "", getString(R.string.TK_PleaseWait), true,true, null);
		// Touches outside the dialog do not close it.
		m_WaitDialog.setCanceledOnTouchOutside(false);
	}


	/**
	 * 执行连接线程
	 *@param
	 * p_nTag：随消息通过arg1传回
	 * 			
	 */
	void runConnectedThread(int p_nTag)
	{
		// Starts a new login thread only when none exists or the last one has ended; p_nTag
		// travels back in arg1.
		if (connectedThread == null || connectedThread.isAlive() == false)
		{
			connectedThread = new Thread()
			{
				public void run()
				{
					// Login runs off the UI thread, and its result reaches the Handler as a
					// message.
					int ret = JNITransfer.login(m_objPribetraDeviceBaseInfo); // 接口登录
	
					Message msg= new Message();
					// Codes -507 and -508 leave what at its default 0, which matches no case in
					// the Handler.
					msg.arg1 = p_nTag;
					switch (ret)
					{
					case 0://登录成功
						msg.what = MSG_DEVICEONLINE;
						break;
					case -508:
					case -507:
						break;
					default:
						msg.what = MSG_DEVICEOFFLINE;
						break;
					}
					handler.sendMessage(msg);
				}
			};
			connectedThread.start();
		}
	}

	@Override
	protected void onDestroy()
	{
		// Stops the polling loop after its current pass, then frees the adapters' bitmaps; only
		// the all-devices adapter has its thumbnails deleted.
		m_bStopCaptureDeviceListFlag=true;
		m_adapterOnLineDeviceList.recycleBitmap();
		m_adapterAllDeviceList.recycleBitmap();
		m_adapterAllDeviceList.deleteThumbnail();
		super.onDestroy();
	}
	
	/**
	 * Logs in with m_objPribetraDeviceBaseInfo off the UI thread; success posts a list refresh,
	 * and any other code posts the device-offline message.
	 */
	class ConnectedThread extends Thread 
	{
		@Override
		public void run() 
		{
			int ret = JNITransfer.login(m_objPribetraDeviceBaseInfo); // 接口登录
			Message msg= new Message();
			switch (ret)
			{
			case 0://连接成功
				msg.what = MSG_REFRESH_GETLIST;
				break;
			default:
				msg.what = MSG_DEVICEOFFLINE;
				break;
			}
			handler.sendMessage(msg);
		}
	}
	
	private void showNVROFFLineMessageDialog(Activity p_objactivity,int p_nTitleID,boolean p_bIsCanceable,int p_nMessageID,int p_nPositiveBtnTextID)
	{
		// Returns without a dialog when the activity is null or finishing, so m_dialogNVROFFLine
		// keeps its previous value.
		if (p_objactivity==null || p_objactivity.isFinishing())
			return;
		AlertDialog.Builder builder = new AlertDialog.Builder(p_objactivity);
		builder.setTitle(p_nTitleID);
		builder.setCancelable(p_bIsCanceable);
		builder.setMessage(p_nMessageID);
		builder.setIcon(R.drawable.dialogicon_warningmessage);
		builder.setPositiveButton(p_nPositiveBtnTextID,
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		// Stored before it is shown so the reconnect message can dismiss this instance.
		m_dialogNVROFFLine = builder.create();
		m_dialogNVROFFLine.getWindow().setGravity(Gravity.CENTER);
		m_dialogNVROFFLine.show();
	}

}
