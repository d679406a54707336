/*
 * Keeps a list of NVR login entries on screen and lets the user add, edit, delete or log in to
 * them. NVRListManager loads the saved entries at start-up, and the activity copies the non-null
 * ones into m_listNVRInfo, which feeds the adapter. Add, edit and delete go through a dialog or
 * menu, then through the manager, which rewrites its file, then through updateNVRListView. A tap
 * sets m_nClickIndex and runs a login on a worker thread. The result code comes back through
 * m_handlerLogin, which either opens NVRDeviceListActivity or shows an error toast.
 */
package miravio.ipac.system;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Toast;

import java.io.Serializable;
import java.util.ArrayList;

import pribetra.nvms.baseuikit.JNITransfer;
import pribetra.nvms.baseuikit.PribetraBaseButton;
import pribetra.nvms.baseuikit.PribetraBaseListView;
import pribetra.nvms.common.CommonUIControl;
import pribetra.nvr.devicemanager.NVRDeviceListActivity;

public class NVRListActivity1 extends Activity 
{
	//ListView,显示NVR的IP列表
	private PribetraBaseListView m_lvNVRList;
	//按钮控件,点击后添加一个NVR地址信息
	private PribetraBaseButton m_btnAddDevice;
	private NVRListAdapter m_adapterNVRList;
	/**
	 * Holds the same UserLoginInfo objects as the manager's list, because initNVRInfoList and the
	 * add path both insert the references the manager also keeps, so changing an entry's fields is
	 * seen by both.
	 */
	private ArrayList<UserLoginInfo> m_listNVRInfo=new ArrayList<UserLoginInfo>();
	private NVRListManager m_objNVRListManager;
	private AlertDialog m_dialogNVRInfoDetail,m_dialogWait;
	/**
	 * Created in onCreate on the UI thread, so handleMessage runs there even though the login
	 * thread sends the message.
	 */
	private Handler m_handlerLogin;
	private Thread m_threadLogin;
	public final int TYPE_ADD=0;
    public final int TYPE_EDIT=1;
    /**
     * Shared position of the last tapped or long-pressed row, read later by the edit dialog, the
     * delete action and the login thread, so it must still match a row in m_listNVRInfo when they
     * run.
     */
    private int m_nClickIndex=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nvrdevicelist2);
		
		// The manager must exist before setViewsValue loads the list, and the views must be found
		// before listeners are attached, so this order is required.
		initNVRListManager();
		findViewsByID();
		initHandler();
		setViewsListener();
		setViewsValue();
	}
	
	private void initNVRListManager()
	{
		m_objNVRListManager=new NVRListManager(this);
	}
	
	private void initHandler()
	{
		m_handlerLogin= new Handler()
		{
            public void handleMessage(Message msg) 
            {
                super.handleMessage(msg);
                // The wait dialog is closed first for every result, success or failure.
                dismissWaitProgressDialog();
                // msg.what carries the login result code
                switch(msg.what)
                {
                	// Result 0 opens the device list screen, passing the entry at m_nClickIndex as
                	// a Serializable extra under "PribetraDeviceInfo".
                	case 0:
                	{
                		Intent objIntent=new Intent(NVRListActivity1.this, NVRDeviceListActivity.class);
                		objIntent.putExtra("PribetraDeviceInfo", (Serializable)m_listNVRInfo.get(m_nClickIndex));
                		startActivity(objIntent);
                		break;
                	}
				case -204:
					CommonUIControl.ShowInfoByToast(NVRListActivity1.this, R.string.TK_ConnectIPPortFail, Toast.LENGTH_SHORT);
					break;
				// Codes -507 and -508 both show the same TK_ErrorUserInfo toast.
				case -507:
					CommonUIControl.ShowInfoByToast(NVRListActivity1.this, R.string.TK_ErrorUserInfo, Toast.LENGTH_SHORT);
					break;
				case -508:
					CommonUIControl.ShowInfoByToast(NVRListActivity1.this, R.string.TK_ErrorUserInfo, Toast.LENGTH_SHORT);
					break;
				case -10001:
					CommonUIControl.ShowInfoByToast(NVRListActivity1.this, R.string.TK_NoNVRDevice, Toast.LENGTH_SHORT);
					break;
				// Any code not listed above, including other negative values, shows the generic
				// TK_LoginFail toast.
				default:
					CommonUIControl.ShowInfoByToast(NVRListActivity1.this, R.string.TK_LoginFail, Toast.LENGTH_SHORT);
					break;
                }
            }
        };
	}
	private void findViewsByID()
	{
		m_lvNVRList=(PribetraBaseListView)findViewById(R.id.nvrdevicelist_lv_List);
		m_btnAddDevice=(PribetraBaseButton)findViewById(R.id.nvrdevicelist_btn_Add);
	}
	
	private void setViewsListener()
	{
		m_btnAddDevice.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{//点击添加按钮后，显示添加NVRIP信息的对话框
				// Stops a second add dialog from opening while one is still showing.
				if(m_dialogNVRInfoDetail==null || !m_dialogNVRInfoDetail.isShowing())
				{
					showNVRInfoDetailDialog(TYPE_ADD);
				}
			}
		});
		
		m_lvNVRList.setOnItemClickListener(new AdapterView.OnItemClickListener() 
    	{

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{//点击后，进行登录
				m_nClickIndex=position;
				Login();
			}
    	});
		
		m_lvNVRList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() 
    	{

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) 
			{//长按列表项，则进行删除和修改操作
				// Reads the entry through the adapter, and returns false on null so the long press
				// is not consumed.
				final UserLoginInfo	objUserLoginInfo=(UserLoginInfo)(m_adapterNVRList.getItem(position));
				if(objUserLoginInfo==null)
				{
					return false;
				}
				m_nClickIndex=position;
				String strsLongClickItem[] ={getString(R.string.TK_Edit),getString(R.string.TK_Delete)};
        		new AlertDialog.Builder(NVRListActivity1.this)
        	    .setTitle(R.string.TK_PleaseChoose)
        	    .setIcon(R.drawable.dialogicon_message)
        	    .setItems(strsLongClickItem, new DialogInterface.OnClickListener()
        	    {			
        	    	@Override
        	    	public void onClick(DialogInterface dialog, int which)
        	    	{
        	    		switch(which)
        	    		{
     	  					case 0:
     	  					{//编辑
     	  						showNVRInfoDetailDialog(TYPE_EDIT);
     	  						break;
     	  					}
     	  					case 1:
     	  					{//删除
     	  						// The manager removes the entry by equality and rewrites its file,
     	  						// while the local list drops it by position.
     	  						m_objNVRListManager.deleteDevice(objUserLoginInfo);
     	  						m_listNVRInfo.remove(m_nClickIndex);
     	  						updateNVRListView();
     	  						break;
     	  					}
        	    		}
        	    	}
        	    }).create().show();
				return true;
			}
    	});
	}
	
	private void setViewsValue()
	{
		initNVRInfoList();
		m_adapterNVRList=new NVRListAdapter(this);
		m_adapterNVRList.setNVRInfoList(m_listNVRInfo);
		m_lvNVRList.setAdapter(m_adapterNVRList);
		// Sets the list's height to fit every row, so it never scrolls on its own and grows or
		// shrinks as entries change.
		ViewGroup.LayoutParams layoutParams = m_lvNVRList.getLayoutParams();
		if(m_adapterNVRList.getCount()==0)
		{
			layoutParams.height=0;
			m_lvNVRList.setLayoutParams(layoutParams);
		}else
		{
			View temp = m_adapterNVRList.getView(0, null, m_lvNVRList);
			temp.measure(0, 0);
			// Height is the first row's measured height times the count plus
			// dividerHeight*count-1. For example, rows of 100, 3 items and a divider of 2 give 300
			// + (6 - 1) = 305.
			layoutParams.height=temp.getMeasuredHeight()*m_adapterNVRList.getCount();
			layoutParams.height+=(m_lvNVRList.getDividerHeight()*m_adapterNVRList.getCount()-1);
			m_lvNVRList.setLayoutParams(layoutParams);
		}
	}
	
	private void initNVRInfoList()
	{
		m_listNVRInfo.clear();
		// getDevices returns the manager's own list, and only its non-null entries are copied, by
		// reference.
		ArrayList<UserLoginInfo> m_listTempNVRInfo=m_objNVRListManager.getDevices();
		for(UserLoginInfo objUserLoginInfo:m_listTempNVRInfo)
		{
			if(objUserLoginInfo!=null)
			{
				m_listNVRInfo.add(objUserLoginInfo);
			}
		}
	}
	
	private void showNVRInfoDetailDialog(final int p_nType)
	{
		LayoutInflater objLayoutInflater= (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);  
		View view = objLayoutInflater.inflate(R.layout.nvrinfodetail, null); 
		final EditText edNVRIPDomainName=(EditText)view.findViewById(R.id.nvrinfodetail_ed_NVRIPDomainName);
		final EditText edNVRPort=(EditText)view.findViewById(R.id.nvrinfodetail_ed_NVRPort);
		final EditText edUserName=(EditText)view.findViewById(R.id.nvrinfodetail_ed_UserName);
		final EditText edPassword=(EditText)view.findViewById(R.id.nvrinfodetail_ed_Password);
		// In edit mode the fields are prefilled from the entry at m_nClickIndex, and no dialog
		// opens if that entry is null.
		if(p_nType==TYPE_EDIT)
		{
			UserLoginInfo objUserLoginInfo=m_listNVRInfo.get(m_nClickIndex);
			if(objUserLoginInfo==null)
			{
				return ;
			}
			edNVRIPDomainName.setText(objUserLoginInfo.getIP());;
			edNVRPort.setText(String.valueOf(objUserLoginInfo.getPort()));
			edUserName.setText(objUserLoginInfo.getUserName());
			edPassword.setText(objUserLoginInfo.getPassword());
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.TK_Alarm);
		builder.setIcon(null);
		builder.setCancelable(true);
		builder.setPositiveButton(R.string.TK_Apply, new DialogInterface.OnClickListener() 
    	{
			public void onClick(DialogInterface dialog, int which) 
			{ 
				// Each field is checked in order: IP, port, user, password. The first empty one
				// keeps the dialog open and shows its own prompt toast.
				if(edNVRIPDomainName.getText().toString().equals(""))
				{
					CommonUIControl.setDialogInterfaceCloseOrNot(dialog, false);
					CommonUIControl.ShowInfoByToast(NVRListActivity1.this, R.string.TK_NoteInputIP, Toast.LENGTH_SHORT);
				}else if(edNVRPort.getText().toString().equals(""))
				{
					CommonUIControl.setDialogInterfaceCloseOrNot(dialog, false);
					CommonUIControl.ShowInfoByToast(NVRListActivity1.this, R.string.TK_NoteInputPort, Toast.LENGTH_SHORT);
				}else if(edUserName.getText().toString().equals(""))
				{
					CommonUIControl.setDialogInterfaceCloseOrNot(dialog, false);
					CommonUIControl.ShowInfoByToast(NVRListActivity1.this, R.string.TK_NoteInputName, Toast.LENGTH_SHORT);
				}else if(edPassword.getText().toString().equals(""))
				{
					CommonUIControl.setDialogInterfaceCloseOrNot(dialog, false);
					CommonUIControl.ShowInfoByToast(NVRListActivity1.this, R.string.TK_NoteInputPassword, Toast.LENGTH_SHORT);
				}else
				{
					CommonUIControl.setDialogInterfaceCloseOrNot(dialog, true);
					int nResult=0;
					UserLoginInfo objUserLoginInfo=new UserLoginInfo();
					objUserLoginInfo.setIP(edNVRIPDomainName.getText().toString());
					// The port must be a decimal integer, since Integer.parseInt throws
					// NumberFormatException for any other text.
					objUserLoginInfo.setPort(Integer.parseInt(edNVRPort.getText().toString()));
					objUserLoginInfo.setUserName(edUserName.getText().toString());
					objUserLoginInfo.setPassword(edPassword.getText().toString());
					if(p_nType==TYPE_EDIT)
					{
						UserLoginInfo objUserLoginInfoTemp=m_listNVRInfo.get(m_nClickIndex);
						if(objUserLoginInfoTemp==null)
						{
							return ;
						}
						// The manager finds the entry by equality and updates it. The fields are
						// then also copied onto the local entry so the list shows the new values.
						nResult=m_objNVRListManager.editDevice(objUserLoginInfoTemp,objUserLoginInfo);
						objUserLoginInfoTemp.setIP(objUserLoginInfo.getIP());
						objUserLoginInfoTemp.setPort(objUserLoginInfo.getPort());
						objUserLoginInfoTemp.setUserName(objUserLoginInfo.getUserName());
						objUserLoginInfoTemp.setPassword(objUserLoginInfo.getPassword());
					}else
					{
						// A non-zero result means the manager already holds an equal entry, so
						// nothing is added to the local list. The dialog has already been marked
						// to close.
						nResult=m_objNVRListManager.addDevice(objUserLoginInfo);
						if(nResult!=0)
						{
							return ;
						}
						m_listNVRInfo.add(objUserLoginInfo);
					}
					updateNVRListView();
				}
			}
    	});
		
		builder.setNegativeButton(R.string.TK_Cancel, new DialogInterface.OnClickListener() 
    	{
			public void onClick(DialogInterface dialog, int which)
			{ 
				CommonUIControl.setDialogInterfaceCloseOrNot(dialog, true);
				dialog.dismiss();
			}
    	});
		
		builder.setView(view);
		m_dialogNVRInfoDetail=builder.create();
		Window window = m_dialogNVRInfoDetail.getWindow();
		window.setGravity(Gravity.CENTER);
		m_dialogNVRInfoDetail.show();
	}
	
	private void updateNVRListView()
	{
		// Hands the list to the adapter again and then resizes the ListView with the same
		// row-height formula as setViewsValue.
		m_adapterNVRList.setNVRInfoList(m_listNVRInfo);
		m_adapterNVRList.notifyDataSetChanged();
		ViewGroup.LayoutParams layoutParams = m_lvNVRList.getLayoutParams();
		if(m_adapterNVRList.getCount()==0)
		{
			layoutParams.height=0;
			m_lvNVRList.setLayoutParams(layoutParams);
		}else
		{
			View temp = m_adapterNVRList.getView(0, null, m_lvNVRList);
			temp.measure(0, 0);
			layoutParams.height=temp.getMeasuredHeight()*m_adapterNVRList.getCount();
			layoutParams.height+=(m_lvNVRList.getDividerHeight()*m_adapterNVRList.getCount()-1);
			m_lvNVRList.setLayoutParams(layoutParams);
		}
	}
	
	private void Login()
	{
		showWaitProgressDialog();
		// The login runs off the UI thread, and its integer result is sent as the message's what
		// code to m_handlerLogin.
		m_threadLogin=new Thread()
		{
			public void run()
			{
				UserLoginInfo objUserLoginInfo=m_listNVRInfo.get(m_nClickIndex);
				// A null entry sends no message, so the handler does not run for that tap.
				if(objUserLoginInfo!=null)
				{
					int nResult=JNITransfer.UserLogin(objUserLoginInfo);
					m_handlerLogin.sendEmptyMessage(nResult);
				}
			}
        };
        m_threadLogin.start();
	}
	/**
     * 弹出等待对话框
     */
    private void showWaitProgressDialog()
    {
    	createWaitProgressDialog();
    }
    
    /**
     * 隐藏等待对话框
     */
    private void dismissWaitProgressDialog()
    {
    	// Safe to call when no wait dialog was ever created or it is already closed.
    	if(m_dialogWait!=null)
    	{
    		if(m_dialogWait.isShowing())
    		{
				m_dialogWait.dismiss();
			}
    	}
    }
    
    /**
     * 创建等待对话框
     */
    private void createWaitProgressDialog()
    {
    	m_dialogWait=CommonUIControl.showProgressDialog(this, "", getString(R.string.TK_PleaseWait), true, true, null);
    }
}
