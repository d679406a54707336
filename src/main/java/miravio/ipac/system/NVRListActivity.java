/*
 * Shows a login form and a saved list of NVR devices in one screen, and flips between them with a
 * rotation animation. The login button, a tap on a list row, or the add dialog fills the shared
 * m_objUserLoginInfo and starts a background login thread. That thread reports its result code to
 * m_handlerLogin on the UI thread. On success the device is saved and NVRDeviceListActivity is
 * opened. Changing the language saves the form and scroll state to preferences, then restarts this
 * activity with extras so onCreate restores them under the new locale.
 */
package miravio.ipac.system;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

import pribetra.nvms.baseuikit.JNITransfer;
import pribetra.nvms.baseuikit.LoginEditText;
import pribetra.nvms.baseuikit.PribetraBaseButton;
import pribetra.nvms.baseuikit.PribetraBaseLinearLayout;
import pribetra.nvms.baseuikit.PribetraItemLine;
import pribetra.nvms.common.CommonFunctions;
import pribetra.nvms.common.CommonUIControl;
import pribetra.nvms.common.RotateAnimation;
import pribetra.nvms.deviceconfiguimanager.LanguageItem;
import pribetra.nvms.deviceconfiguimanager.ParseLanguageList;
import pribetra.nvms.viewkit.EmptyRow;
import pribetra.nvr.devicemanager.NVRDeviceListActivity;

/**
 * Screen state lives in m_nShowLayoutType, m_listNVRInfo and the shared m_objUserLoginInfo, which
 * every login, edit and save path reads.
 */
public class NVRListActivity extends Activity implements RotateAnimation.InterpolatedTimeListener
{	
	// 定义Handler，处理登录服务器相关消息
	private Handler m_handlerLogin;
	// 登录的线程
	private Thread m_threadLogin;	
	
	/**
	 * One shared record is used for every login and edit; callers overwrite all four fields before
	 * calling Login() or opening the edit dialog.
	 */
	private UserLoginInfo m_objUserLoginInfo = new UserLoginInfo();
	
	/**
	 * Kept so the add button can tell whether an add or edit dialog is already on screen.
	 */
	private AlertDialog m_dialogNVRInfoDetail;
	
	/**
	 * Values for the p_nType argument of showNVRInfoDetailDialog.
	 */
	public final int TYPE_OPERATION_ADD = 0;
	public final int TYPE_OPERATION_EDIT = 1;
	
	private LoginEditText m_edIPDomainName;
	private LoginEditText m_edPort;
	private LoginEditText m_edUserName;
	private LoginEditText m_edPassword;
	
	/**
	 * Stores and returns the saved devices; addDevice and editDevice return 0 on success, which is
	 * the only case that rebuilds the list.
	 */
	private NVRListManager m_objNVRListManager;
	
	/**
	 * Both layouts sit inside m_layoutContent; setLayoutVisibility shows the login form or the
	 * scroll list, never both.
	 */
	private PribetraBaseLinearLayout m_layoutLogin;
	private PribetraBaseLinearLayout m_layoutDeviceList;
	
	private PribetraBaseLinearLayout m_layoutContent;
	// NVR列表视图
	private ScrollView m_svlayoutNVRList;
	
	// 等待对话框
	private AlertDialog m_dialogWait;
	
	/**
	 * Replaced, not edited in place, each time initNVRListAndgenerateItems reads the manager.
	 */
	private ArrayList<UserLoginInfo> m_listNVRInfo = new ArrayList<UserLoginInfo>();
	
	// 显示的布局类型(1登录  2 NVR列表)
	private int m_nShowLayoutType = 1;
	/**
	 * Both the TYPE_LAYOUT intent extra and the rotation listener set m_nShowLayoutType to one of
	 * these two values.
	 */
	public final int TYPE_LAYOUT_LOGIN = 1;
	public final int TYPE_LAYOUT_NVRLIST = 2;
	
	// 当前系统语言
	private String m_strCurrentLanguage = "English";
	
	/**
	 * True when this instance was started by showLanguageDialog; it selects the
	 * "BeforeChangeLanguage" preference keys and skips measuring the row height.
	 */
	private boolean m_bManualChangeLanguageFlag;
	
	private Button m_btnSwitchLayout;
	private Button m_btnSwitchLanguage;
	// 添加设备(登录)按钮
	private PribetraBaseButton m_btnAddDevice;	
	// 无NVR提示
	private TextView m_tvNoNVRTip;
	
	/**
	 * Row height in pixels for each list item; the default is replaced by the measured IP field
	 * height or by the value carried across a language restart.
	 */
	private int m_nListItemHeight = 65;
	
	/**
	 * Capacity of m_languageNameArray; the raw language list must not hold more named entries than
	 * this.
	 */
	private static final int CONST_LANGUAGE_TYPE_COUNTS = 6;	
	/**
	 * Static, so the parsed list outlives a single activity instance.
	 */
	private static ArrayList<LanguageItem> m_languageList = new ArrayList<LanguageItem>();
	private String[]m_languageNameArray = new String[CONST_LANGUAGE_TYPE_COUNTS];
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Both extras are read first because the language setup below depends on the flag.
		m_bManualChangeLanguageFlag = getIntent().getBooleanExtra("ManualChangeLanguage", false);
		m_nShowLayoutType = getIntent().getIntExtra("TYPE_LAYOUT", TYPE_LAYOUT_LOGIN);		
		
		// 加载语言列表
		loadLanguageList();
		
		// Runs before super.onCreate and setContentView, so any locale change it makes is in place
		// before the layout's strings are inflated.
		initLanguageAgain();
		
		super.onCreate(savedInstanceState);
		
		// 按屏幕对角线尺寸(英寸)选择布局
		if(getScreenSize() < 6)
		{
			setContentView(R.layout.nvrdevicelist3);
		}
		else
		{
			setContentView(R.layout.nvrdevicelist4);
		}
		
		initNVRListManager();
		
		initHandler();
		
		findViewsByID();
		
		setViewsListener();
		
		setLayoutVisibility();		
		
		if(m_bManualChangeLanguageFlag)
		{
			// After a language restart the layout may not be measured yet, so the height saved by
			// the previous instance is reused.
			m_nListItemHeight = getIntent().getIntExtra("ListItemHeight", 65);
			
			initNVRListAndgenerateItems();		
		}
		else
		{
			// The IP field has no height until the first layout pass, so list building waits for
			// it.
			m_edIPDomainName.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() 
			{				
				@Override
				public void onGlobalLayout() 
				{
					// Removed first so the list is built only once, not on every later layout.
					m_edIPDomainName.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					
					// Rows are one pixel taller than the IP field; for example a 64 px field gives
					// 65 px rows.
					m_nListItemHeight = m_edIPDomainName.getHeight() + 1;
					
					initNVRListAndgenerateItems();
				}
			});
		}
	
		// Runs before the layout listener fires, so fields are filled even while the list is still
		// waiting for a measured row height.
		setViewsValue();		
	}
	
	/* get screen size. */
	private double getScreenSize()
	{	
		// Diagonal in pixels divided by 160 dp per inch times density gives inches. Example:
		// 1080x1920 at density 3.0 gives about 2202.9 px / 480 ≈ 4.59, so the smaller layout is
		// used.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		double c = Math.sqrt(Math.pow(screenWidth, 2)+Math.pow(screenHeight, 2));
		double d = c/(160*dm.density);

		return d;
	}
	
	private void initNVRListManager()
	{
		m_objNVRListManager = new NVRListManager(this);
	}
	
	private void findViewsByID()
	{
		// 切换按钮
		m_btnSwitchLayout = (Button) findViewById(R.id.nvrdevicelist_btn_SwitchLayout);
		
		// 切换语言按钮
		m_btnSwitchLanguage = (Button) findViewById(R.id.nvrdevicelist_btn_SwitchLanguage);
		
		// 登录布局
		m_layoutLogin = (PribetraBaseLinearLayout) findViewById(R.id.nvrdevicelist_layout_Login);
		
		m_edIPDomainName = (LoginEditText) findViewById(R.id.login_ed_IPDomainName);
		m_edPort = (LoginEditText) findViewById(R.id.login_ed_Port);
		m_edUserName = (LoginEditText) findViewById(R.id.login_ed_UserName);
		m_edPassword = (LoginEditText) findViewById(R.id.login_ed_Password);
		
		// NVR列表布局
		m_layoutDeviceList = (PribetraBaseLinearLayout) findViewById(R.id.nvrdevicelist_layout_List);
		
		// 背景布局
		m_layoutContent = (PribetraBaseLinearLayout) findViewById(R.id.nvrdevicelist_layout_Content);
		
		//登录or添加
		m_btnAddDevice = (PribetraBaseButton) findViewById(R.id.nvrdevicelist_btn_Add);
		
		m_svlayoutNVRList = (ScrollView) findViewById(R.id.nvrdevicelist_scrollview_List);
		
		m_tvNoNVRTip = (TextView) findViewById(R.id.nvrdevicelist_tv_NoNVRTip);
		
		// The button keeps its layout text when no language name was found.
		if(!m_strCurrentLanguage.equals(""))
		{
			m_btnSwitchLanguage.setText(m_strCurrentLanguage);
		}
	}
	
	private void initHandler()
	{
		// 初始化登录线程返回消息处理函数Handler
		m_handlerLogin = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				
				// Every result, success or failure, first closes the wait dialog opened by
				// Login().
				dismissWaitProgressDialog();
				
				switch(msg.what)
				{
					// Zero is success. In the login layout the device is added to the saved list
					// first; from the list layout it came from a row and is already saved.
					case 0:
					{
						if(m_nShowLayoutType != TYPE_LAYOUT_NVRLIST)
						{
							int nReturnCode = m_objNVRListManager.addDevice(m_objUserLoginInfo);
							
							if(nReturnCode == 0)
							{
								initNVRListAndgenerateItems();
							}
						}
						
						Intent intentJumpToNVRDeviceListActivity = new Intent(NVRListActivity.this, NVRDeviceListActivity.class);
						intentJumpToNVRDeviceListActivity.putExtra("PribetraDeviceInfo", m_objUserLoginInfo);
						intentJumpToNVRDeviceListActivity.putExtra("NVRListInfo", m_listNVRInfo);
						// Request code 98; onActivityResult reacts only to the result code, not to
						// this value.
						startActivityForResult(intentJumpToNVRDeviceListActivity, 98);
						
						// Only a successful login is written back as the default login form
						// contents.
						saveLoginInfo();
					}
					break;
					
					// 连接IP端口错误
					case -204 :
					{
						CommonUIControl.ShowInfoByToast(NVRListActivity.this, R.string.TK_ConnectIPPortFail, Toast.LENGTH_SHORT);
					}
					break;
					
					// Shows the same message as -508.
					case -507 :
					{
						CommonUIControl.ShowInfoByToast(NVRListActivity.this, R.string.TK_ErrorUserInfo, Toast.LENGTH_SHORT);
					}
					break;
					
					// 用户名密码错误
					case -508 :
					{
						CommonUIControl.ShowInfoByToast(NVRListActivity.this, R.string.TK_ErrorUserInfo, Toast.LENGTH_SHORT);
					}
					break;
					
					// 该地址不是NVR设备
					case -10001 :
					{
						CommonUIControl.ShowInfoByToast(NVRListActivity.this, R.string.TK_NoNVRDevice, Toast.LENGTH_SHORT);
					}
					break;
					
					// Any other non-zero code shows the generic login failure.
					default :
					{
						CommonUIControl.ShowInfoByToast(NVRListActivity.this, R.string.TK_LoginFail, Toast.LENGTH_SHORT);
					}
				}
			}
		};
	}
	
	private void setViewsListener()
	{
		m_btnSwitchLayout.setOnClickListener(new View.OnClickListener() 
		{			
			@Override
			public void onClick(View v) 
			{
				// The rotation pivots on the centre of the content layout.
				float width = m_layoutContent.getWidth() / 2.0f;
				float height = m_layoutContent.getHeight() / 2.0f;
				RotateAnimation rotateAnimation;
				
				if(m_nShowLayoutType == TYPE_LAYOUT_NVRLIST)
				{
					// The boolean picks the rotation direction; the mode is flipped now, while the
					// visible layout is swapped later by interpolatedTime at the halfway point.
					rotateAnimation = new RotateAnimation(width, height, true);
					m_nShowLayoutType = TYPE_LAYOUT_LOGIN;
				}
				else
				{
					// The soft keyboard is closed before moving to the list, where no login field
					// is shown.
					InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
					if (inputMethodManager.isActive()) 
					{ 
						View localView = getCurrentFocus();  
						if (localView != null) 
						{ 
							inputMethodManager.hideSoftInputFromWindow(localView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); 
						}     
					} 
					rotateAnimation = new RotateAnimation(width, height, false);
					
					m_nShowLayoutType = TYPE_LAYOUT_NVRLIST;
				}
				
				rotateAnimation.setInterpolatedTimeListener(NVRListActivity.this);
				// Keeps the end state of the animation so the content does not snap back.
				rotateAnimation.setFillAfter(true);
				
				m_layoutContent.startAnimation(rotateAnimation);
			}
		});
		
		m_btnSwitchLanguage.setOnClickListener(new View.OnClickListener() 
		{			
			@Override
			public void onClick(View v) 
			{
				showLanguageDialog();
			}
		});
		
		m_btnAddDevice.setOnClickListener(new View.OnClickListener() 
		{			
			@Override
			public void onClick(View v) 
			{				
				if(m_nShowLayoutType == TYPE_LAYOUT_NVRLIST)
				{
					// Avoids stacking a second add dialog while one is showing.
					if(m_dialogNVRInfoDetail == null || !m_dialogNVRInfoDetail.isShowing())
					{
						showNVRInfoDetailDialog(TYPE_OPERATION_ADD);
					}
				}
				else
				{
					// Checks run in the order IP, port, user name, password; only the first
					// failure is reported.
					String strIPDomainName = m_edIPDomainName.getText();
					
					if(strIPDomainName.isEmpty())
					{
						CommonUIControl.ShowInfoByToast(NVRListActivity.this, R.string.TK_NoteInputIP, Toast.LENGTH_SHORT);
					}				
					else
					{
						String strPort = m_edPort.getText();
						
						if(strPort.isEmpty())
						{						
							CommonUIControl.ShowInfoByToast(NVRListActivity.this, R.string.TK_NoteInputPort, Toast.LENGTH_SHORT);
						}
						else if(!CommonFunctions.isValidePort(strPort))
						{
							CommonUIControl.ShowInfoByToast(NVRListActivity.this, R.string.TK_PortInvalid, Toast.LENGTH_SHORT);
						}
						else
						{
							String strUserName = m_edUserName.getText();
							if(strUserName.isEmpty())
							{
								CommonUIControl.ShowInfoByToast(NVRListActivity.this, R.string.TK_NoteInputName, Toast.LENGTH_SHORT);
							}
							else if(!CommonFunctions.isValideNameOrPasswd(strUserName))
							{
								CommonUIControl.ShowInfoByToast(NVRListActivity.this, R.string.TK_UsernamePasswordError, Toast.LENGTH_SHORT);
							}
							else
							{
								String strPassword = m_edPassword.getText();
								if(strPassword.isEmpty())
								{
									CommonUIControl.ShowInfoByToast(NVRListActivity.this, R.string.TK_NoteInputPassword, Toast.LENGTH_SHORT);
								} 
								else if(!CommonFunctions.isValideNameOrPasswd(strPassword))
								{
									CommonUIControl.ShowInfoByToast(NVRListActivity.this, R.string.TK_UsernamePasswordError, Toast.LENGTH_SHORT);
								} 
								else
								{
									m_objUserLoginInfo.setIP(strIPDomainName);
									// parseInt runs only after isValidePort accepted the port
									// string.
									m_objUserLoginInfo.setPort(Integer.parseInt(strPort));
									m_objUserLoginInfo.setUserName(strUserName);
									m_objUserLoginInfo.setPassword(strPassword);
									
									// Login() reads m_objUserLoginInfo on another thread, so all
									// four fields are set before it starts.
									Login();
								}
							}
						}
					}
				}
			}
		});
	}
	
	/**
	 * Also sets the add button text, so it reads Add in list mode and Login in login mode.
	 */
	private void setLayoutVisibility()
	{
		if(m_nShowLayoutType == TYPE_LAYOUT_NVRLIST)
		{
			m_layoutLogin.setVisibility(View.GONE);
			m_svlayoutNVRList.setVisibility(View.VISIBLE);
			
			m_btnAddDevice.setText(R.string.TK_Add);
		}
		else
		{
			m_layoutLogin.setVisibility(View.VISIBLE);
			m_svlayoutNVRList.setVisibility(View.GONE);
			
			m_btnAddDevice.setText(R.string.TK_Login);
		}
	}
	
	private void setViewsValue()
	{
		final SharedPreferences sharedPrefmyPref = PreferenceManager.getDefaultSharedPreferences(this);
		
		// After a language restart the unsaved form contents are restored; otherwise the last
		// successful login from saveLoginInfo is shown.
		if(m_bManualChangeLanguageFlag)
		{
			m_edIPDomainName.setText(sharedPrefmyPref.getString("Login_strIPDomainNameBeforeChangeLanguage", ""));
			m_edPort.setText(sharedPrefmyPref.getString("Login_strPortBeforeChangeLanguage", ""));
			m_edUserName.setText(sharedPrefmyPref.getString("Login_strUserNameBeforeChangeLanguage", ""));
			m_edPassword.setText(sharedPrefmyPref.getString("Login_strPasswordBeforeChangeLanguage", ""));
			
			// Posted so the scroll happens after the list has been laid out; the new instance
			// starts at 0, so scrollBy brings it back to the saved offsets.
			m_svlayoutNVRList.post(new Runnable() 
			{				
				@Override
				public void run() 
				{
					m_svlayoutNVRList.scrollBy(sharedPrefmyPref.getInt("NVRListScrollXBeforeChangeLanguage", 0), sharedPrefmyPref.getInt("NVRListScrollYBeforeChangeLanguage", 0));
				}
			});			
		}
		else
		{
			m_edIPDomainName.setText(sharedPrefmyPref.getString("Login_strIPDomainName", ""));
			m_edPort.setText(sharedPrefmyPref.getString("Login_strPort", ""));
			m_edUserName.setText(sharedPrefmyPref.getString("Login_strUserName", ""));
			m_edPassword.setText(sharedPrefmyPref.getString("Login_strPassword", ""));
		}
	}
	
	//当p_nType的值为1 表示编辑  为0 表示添加
	private void showNVRInfoDetailDialog(final int p_nType)
	{
		LayoutInflater inflaterNVRInfoDetail = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View viewNVRDeviceInfo = inflaterNVRInfoDetail.inflate(R.layout.nvrinfodetail, null);
		
		final EditText edNVRIPDomainName = (EditText) viewNVRDeviceInfo.findViewById(R.id.nvrinfodetail_ed_NVRIPDomainName);
		final EditText edNVRPort = (EditText) viewNVRDeviceInfo.findViewById(R.id.nvrinfodetail_ed_NVRPort);
		final EditText edUserName = (EditText) viewNVRDeviceInfo.findViewById(R.id.nvrinfodetail_ed_UserName);
		final EditText edPassword = (EditText) viewNVRDeviceInfo.findViewById(R.id.nvrinfodetail_ed_Password);
		
		// In edit mode m_objUserLoginInfo already holds the long-pressed entry.
		if(p_nType == TYPE_OPERATION_EDIT)
		{
			edNVRIPDomainName.setText(m_objUserLoginInfo.getIP());
			edNVRPort.setText(String.valueOf(m_objUserLoginInfo.getPort()));
			edUserName.setText(m_objUserLoginInfo.getUserName());
			edPassword.setText(m_objUserLoginInfo.getPassword());
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		if(p_nType == TYPE_OPERATION_EDIT)
		{
			builder.setTitle(R.string.TK_Edit);
		}
		else
		{
			builder.setTitle(R.string.TK_Add);
		}
		builder.setIcon(null);
		builder.setCancelable(true);
		
		// Every failure branch below passes false to setDialogInterfaceCloseOrNot before its
		// toast; only a fully valid form passes true.
		builder.setPositiveButton(R.string.TK_Apply, new DialogInterface.OnClickListener() 
		{			
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				String strNVRIPDomainName = edNVRIPDomainName.getText().toString();
				
				if(strNVRIPDomainName.isEmpty())
				{
					CommonUIControl.setDialogInterfaceCloseOrNot(dialog, false);
					CommonUIControl.ShowInfoByToast(NVRListActivity.this, R.string.TK_NoteInputIP, Toast.LENGTH_SHORT);
				}				
				else
				{
					String strNVRPort = edNVRPort.getText().toString();
					
					if(strNVRPort.isEmpty())
					{		
						CommonUIControl.setDialogInterfaceCloseOrNot(dialog, false);
						CommonUIControl.ShowInfoByToast(NVRListActivity.this, R.string.TK_NoteInputPort, Toast.LENGTH_SHORT);
					}
					else if(!CommonFunctions.isValidePort(strNVRPort))
					{
						CommonUIControl.setDialogInterfaceCloseOrNot(dialog, false);
						CommonUIControl.ShowInfoByToast(NVRListActivity.this, R.string.TK_PortInvalid, Toast.LENGTH_SHORT);
					}
					else
					{
						String strNVRUserName = edUserName.getText().toString();
						if(strNVRUserName.isEmpty())
						{
							CommonUIControl.setDialogInterfaceCloseOrNot(dialog, false);
							CommonUIControl.ShowInfoByToast(NVRListActivity.this, R.string.TK_NoteInputName, Toast.LENGTH_SHORT);
						}
						else if(!CommonFunctions.isValideNameOrPasswd(strNVRUserName))
						{
							CommonUIControl.setDialogInterfaceCloseOrNot(dialog, false);
							CommonUIControl.ShowInfoByToast(NVRListActivity.this, R.string.TK_UsernamePasswordError, Toast.LENGTH_SHORT);
						}
						else
						{
							String strNVRPassword = edPassword.getText().toString();
							if(strNVRPassword.isEmpty())
							{
								CommonUIControl.setDialogInterfaceCloseOrNot(dialog, false);
								CommonUIControl.ShowInfoByToast(NVRListActivity.this, R.string.TK_NoteInputPassword, Toast.LENGTH_SHORT);
							} 
							else if(!CommonFunctions.isValideNameOrPasswd(strNVRPassword))
							{
								CommonUIControl.setDialogInterfaceCloseOrNot(dialog, false);
								CommonUIControl.ShowInfoByToast(NVRListActivity.this, R.string.TK_UsernamePasswordError, Toast.LENGTH_SHORT);
							}
							else
							{
								CommonUIControl.setDialogInterfaceCloseOrNot(dialog, true);
								
								// Stays -1 when an edit is skipped, so the list is not rebuilt.
								int nReturnCode = -1;
								
								UserLoginInfo objUserLoginInfoNew = new UserLoginInfo();
								objUserLoginInfoNew.setIP(strNVRIPDomainName);
								objUserLoginInfoNew.setPort(Integer.parseInt(strNVRPort));
								objUserLoginInfoNew.setUserName(strNVRUserName);
								objUserLoginInfoNew.setPassword(strNVRPassword);
								
								if(p_nType == TYPE_OPERATION_EDIT)
								{
									// 未修改或与已有设备重复时不编辑
									if(!m_objUserLoginInfo.equals(objUserLoginInfoNew) && !m_listNVRInfo.contains(objUserLoginInfoNew))
									{
										nReturnCode = m_objNVRListManager.editDevice(m_objUserLoginInfo, objUserLoginInfoNew);
									}
								}
								else
								{
									nReturnCode = m_objNVRListManager.addDevice(objUserLoginInfoNew);
								}
								
								if(nReturnCode == 0)
								{
									initNVRListAndgenerateItems();
								}
							}
						}
					}
				}
			}
		});
		
		builder.setNegativeButton(R.string.TK_Cancel, new DialogInterface.OnClickListener() 
		{			
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				// Passes true before dismissing, so Cancel closes the dialog.
				CommonUIControl.setDialogInterfaceCloseOrNot(dialog, true);
				dialog.dismiss();
			}
		});
		
		builder.setView(viewNVRDeviceInfo);
		m_dialogNVRInfoDetail = builder.create();
		m_dialogNVRInfoDetail.getWindow().setGravity(Gravity.CENTER);
		m_dialogNVRInfoDetail.show();
	}
	
	// 获取所有NVR设备，并添加到NVR列表
	private void initNVRListAndgenerateItems()
	{
		// The view list is rebuilt from scratch from the manager's current devices.
		m_listNVRInfo = m_objNVRListManager.getDevices();
		
		m_layoutDeviceList.removeAllViews();
		
		// The empty tip is chosen from the list size, which includes any null entries the loop
		// then skips.
		if(m_listNVRInfo.size() > 0)
		{
			m_svlayoutNVRList.setVisibility(View.VISIBLE);
			m_tvNoNVRTip.setVisibility(View.GONE);
		}
		else
		{
			m_svlayoutNVRList.setVisibility(View.GONE);			
			m_tvNoNVRTip.setVisibility(View.VISIBLE);
		}
		
		for(int i = 0; i < m_listNVRInfo.size(); i++)
		{
			final UserLoginInfo objUserLoginInfo = m_listNVRInfo.get(i);
			
			if(objUserLoginInfo == null)
			{
				continue;
			}
			
			// Each device takes three child views in order: the row showing its IP, then two
			// one-colour separator lines.
			EmptyRow item = new EmptyRow(NVRListActivity.this, "", objUserLoginInfo.getIP());		
			item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, m_nListItemHeight));	
			item.setBackgroundResource(R.drawable.nvrlistitembackground);
			item.setPadding(10, 0, 10, 0);
			
			m_layoutDeviceList.addView(item);
			
			final PribetraItemLine itemLine1 = new PribetraItemLine(this, R.color.ListLineColor);
			final PribetraItemLine itemLine2 = new PribetraItemLine(this, android.R.color.white);
			
			m_layoutDeviceList.addView(itemLine1);
			m_layoutDeviceList.addView(itemLine2);
			
			// The row, its two lines and its device are captured so a delete can remove just these
			// three views.
			final View view = item;
			
			item.setOnClickListener(new View.OnClickListener() 
			{				
				@Override
				public void onClick(View v) 
				{
					// A tap copies the entry into the shared record and logs in with it.
					m_objUserLoginInfo.setIP(objUserLoginInfo.getIP());
					m_objUserLoginInfo.setPort(objUserLoginInfo.getPort());
					m_objUserLoginInfo.setUserName(objUserLoginInfo.getUserName());
					m_objUserLoginInfo.setPassword(objUserLoginInfo.getPassword());
					
					Login();
				}
			});
						
			
			item.setOnLongClickListener(new View.OnLongClickListener() 
			{				
				@Override
				public boolean onLongClick(View v) 
				{
					final String[]items = {getString(R.string.TK_Edit), getString(R.string.TK_Delete)};
					
					// Option 0 edits and option 1 deletes, matching the order of items.
					new AlertDialog.Builder(NVRListActivity.this).setTitle(R.string.TK_PleaseChoose).setIcon(R.drawable.dialogicon_message)
						.setItems(items, new DialogInterface.OnClickListener()
					{			
						@Override
						public void onClick(DialogInterface dialog, int which) 
						{
							switch(which)
							{
								case 0 :
								{
									m_objUserLoginInfo.setIP(objUserLoginInfo.getIP());
									m_objUserLoginInfo.setPort(objUserLoginInfo.getPort());
									m_objUserLoginInfo.setUserName(objUserLoginInfo.getUserName());
									m_objUserLoginInfo.setPassword(objUserLoginInfo.getPassword());
									
									showNVRInfoDetailDialog(TYPE_OPERATION_EDIT);
									break;
								}
								
								case 1 :
								{	
									// The three views are removed directly instead of rebuilding
									// the whole list.
									m_objNVRListManager.deleteDevice(objUserLoginInfo);
									
									m_layoutDeviceList.removeView(itemLine2);
									m_layoutDeviceList.removeView(itemLine1);
									m_layoutDeviceList.removeView(view);
									
									// Reads the list held in m_listNVRInfo to decide whether to
									// show the empty tip.
									if(m_listNVRInfo.size() == 0)
									{
										m_svlayoutNVRList.setVisibility(View.GONE);
										m_tvNoNVRTip.setVisibility(View.VISIBLE);
									}
								}
							}
						}
					}).create().show();
					
					return true;
				}
			});
		}
	}
	
	// 开启线程登录
	private void Login()
	{	
		// The wait dialog stays up until m_handlerLogin handles the result.
		showWaitProgressDialog();
		
		m_threadLogin = new Thread()
		{
			public void run()
			{					
				// Blocks this worker thread until the native login returns its error code; 0 means
				// success.
				int nErrorCode = JNITransfer.UserLogin(m_objUserLoginInfo);
				
				// The code goes in msg.what so handleMessage can switch on it.
				m_handlerLogin.sendEmptyMessage(nErrorCode);
			}
		};
		
		m_threadLogin.start();
	}
	
	private void showWaitProgressDialog()
	{
		// Each call builds a new dialog and replaces the previous reference.
		createWaitProgressDialog();
	}
	
	private void dismissWaitProgressDialog()
	{
		// Skips the case where no dialog was created or it is already closed.
		if(m_dialogWait != null && m_dialogWait.isShowing())
		{
			m_dialogWait.dismiss();
		}
	}
	
	private void createWaitProgressDialog()
	{
		m_dialogWait = CommonUIControl.showProgressDialog(this, "", getString(R.string.TK_PleaseWait), true, true, null);
	}

	/**
	 * Called for each animation frame; past the halfway point the visible layout is swapped, and
	 * repeat calls set the same state again.
	 */
	@Override
	public void interpolatedTime(float interpolatedTime)
	{
		if(interpolatedTime > 0.5)
    	{
    		setLayoutVisibility();
    	}		
	}
	
	// 设置语言
	private void initLanguageAgain()
	{
		// Only a restart from showLanguageDialog changes the locale here; a normal start just
		// loads the saved button text.
		if(m_bManualChangeLanguageFlag)
		{
			final SharedPreferences sharedPrefmyPref = PreferenceManager.getDefaultSharedPreferences(this);
			String language = sharedPrefmyPref.getString("ClientSystemLanguageBeforeChangeLanguage", "");
			
			InViewApplication application=(InViewApplication)getApplicationContext();
			
			int nLanguageID = 0;
			// The saved language name is mapped back to its ID through the parsed list; an unknown
			// name gives ID 0, which matches no case, so no change is made and
			// m_strCurrentLanguage stays "English".
			String strLanguageID = findLanguageIdByName(language);
			
			if(strLanguageID != null)
			{
				nLanguageID = Integer.parseInt(strLanguageID);
			}
			
			// Each known ID sets a Locale and takes the button text from the same list.
			switch(nLanguageID)
			{
				case 2:
				{
					application.changeLanguage(Locale.CHINESE);
					
					m_strCurrentLanguage = findLanguageNameById(2);
				}
				break;
		
				case 1:
				{
					application.changeLanguage(Locale.ENGLISH);
		
					m_strCurrentLanguage = findLanguageNameById(1);
				}
				break;
		
				case 7:
				{
					application.changeLanguage(new Locale("es", "es_ES"));
					
					m_strCurrentLanguage = findLanguageNameById(7);
				}
				break;
				
				case 8:
				{
					application.changeLanguage(new Locale("pt", "pt_PT"));
		
					m_strCurrentLanguage = findLanguageNameById(8);
				}
				break;
		
				case 9:
				{
					application.changeLanguage(new Locale("pl", "pl_PL"));
		
					m_strCurrentLanguage = findLanguageNameById(9);
				}
				break;
				
				case 26:
				{
					application.changeLanguage(new Locale("it", "it_IT"));
		
					m_strCurrentLanguage = findLanguageNameById(26);
				}
				
				default:
				{					
				}
			}
		}
		else
		{
			// 语言按钮显示保存的语言
			m_strCurrentLanguage = PreferenceManager.getDefaultSharedPreferences(this).getString("ClientSystemLanguage", m_strCurrentLanguage);
		}
	}	
	
	/**
	 * The name array is filled from the parsed list, so the list must be read first.
	 */
	private void loadLanguageList()
	{
		initLanguageList();
		
		initLanguageNameArray();
	}	
	
	private void initLanguageList()
	{
		Resources res = getResources();
		// The raw XML resource is parsed into the static m_languageList.
		InputStream xmlStream = res.openRawResource(R.raw.languagelist);
		ParseLanguageList.read(xmlStream, m_languageList, true);	
	}
	
	private String findLanguageNameById(int nLanguageID)
	{
		for(LanguageItem language : m_languageList)
		{
			// Every entry's ID must parse as an integer; returns null when no ID matches.
			if(nLanguageID == Integer.parseInt(language.getLanguageId()))
			{
				return language.getLanguageName();
			}
		}
		
		return null;
	}
	
	private String findLanguageIdByName(String strLanguageName)
	{
		for(LanguageItem language : m_languageList)
		{
			String strNowLanguageName = language.getLanguageName();
			
			// Entries without a name are skipped; returns null when no name matches.
			if(strNowLanguageName != null && strNowLanguageName.equals(strLanguageName))
			{
				return language.getLanguageId();
			}
		}
		
		return null;
	}
	
	private void initLanguageNameArray()
	{
		// Named entries are packed from index 0 in list order; unused slots stay null.
		int nIndex = 0;
		
		for(LanguageItem language : m_languageList)
		{			
			String languageName = language.getLanguageName();
			
			if(languageName != null)
			{
				m_languageNameArray[nIndex] = languageName;
				nIndex++;
			}
		}
	}
	
	public void showLanguageDialog()
	{
		final String strText = m_btnSwitchLanguage.getText().toString();
		
		// -1 leaves no row checked; if several names match the button text, the last one wins.
		int nIndex = -1;
		
		if(m_languageNameArray.length > 0 && !strText.equals(""))
		{
			for(int i = 0; i < m_languageNameArray.length; i++)
			{
				if(strText.equals(m_languageNameArray[i]))
				{
					nIndex = i;
				}
			}
		}
		
		new AlertDialog.Builder(this).setTitle(R.string.TK_PleaseChoose).setIcon(R.drawable.dialogicon_message)
			.setSingleChoiceItems(m_languageNameArray, nIndex, new DialogInterface.OnClickListener() 
		{			
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				// Picking the current language just closes the dialog.
				if(strText.equals(m_languageNameArray[which]))
				{
					dialog.dismiss();
				}
				else
				{
					dialog.dismiss();
					m_btnSwitchLanguage.setText(m_languageNameArray[which]);
					
					SharedPreferences sharedPrefmyPref = PreferenceManager.getDefaultSharedPreferences(NVRListActivity.this);
					
					SharedPreferences.Editor editor = sharedPrefmyPref.edit();												
			    	
			    	// Form text, chosen language and scroll offsets go under
			    	// "BeforeChangeLanguage" keys, which the restarted instance reads in
			    	// initLanguageAgain and setViewsValue.
			    	editor.putString("Login_strIPDomainNameBeforeChangeLanguage", m_edIPDomainName.getText());
			    	editor.putString("Login_strPortBeforeChangeLanguage", m_edPort.getText());
			    	editor.putString("Login_strUserNameBeforeChangeLanguage", m_edUserName.getText());
			    	editor.putString("Login_strPasswordBeforeChangeLanguage", m_edPassword.getText());
			    	editor.putString("ClientSystemLanguageBeforeChangeLanguage", m_btnSwitchLanguage.getText().toString());
			    	editor.putInt("NVRListScrollXBeforeChangeLanguage", m_svlayoutNVRList.getScrollX());
			    	editor.putInt("NVRListScrollYBeforeChangeLanguage", m_svlayoutNVRList.getScrollY());
				    
			    	// commit writes synchronously, so the values are stored before the new
			    	// instance starts.
			    	editor.commit();
			    	
			    	// The activity restarts itself with the flag, layout mode and row height so it
			    	// comes back in the same state.
			    	Intent intentJumpToNVRListActivity = new Intent(NVRListActivity.this, NVRListActivity.class);
					intentJumpToNVRListActivity.putExtra("ManualChangeLanguage", true);
					intentJumpToNVRListActivity.putExtra("TYPE_LAYOUT", m_nShowLayoutType);
					intentJumpToNVRListActivity.putExtra("ListItemHeight", m_nListItemHeight);
					startActivity(intentJumpToNVRListActivity);
					
					finish();
					// Called after finish to turn off the transition, so the restart is not
					// animated.
					overridePendingTransition(0, 0);
				}
			}
		}).create().show();
	}
	
	@Override
	public void onBackPressed()
	{
		if(NVRListActivity.this != null && !NVRListActivity.this.isFinishing())
		{
			// Back only opens a confirmation; the activity closes only through Continue.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.TK_NoteSureExit);
			builder.setCancelable(false);
			builder.setIcon(R.drawable.dialogicon_warningmessage);
			builder.setPositiveButton(R.string.TK_Continue, new DialogInterface.OnClickListener() 
			{				
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					doExitWork();	
				}
			});
					
			builder.setNegativeButton(R.string.TK_Cancel, new DialogInterface.OnClickListener() 
			{			
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					dialog.dismiss();
				}
			});
					
			AlertDialog dialog = builder.create();
			dialog.getWindow().setGravity(Gravity.CENTER);
			dialog.show();
		}
	}
	
	private void doExitWork()
	{		
		SharedPreferences sharedPrefmyPref = PreferenceManager.getDefaultSharedPreferences(this);
		
		SharedPreferences.Editor editor = sharedPrefmyPref.edit();
		// Resets the stored alarm icon position to 20, 120 before the process ends.
		editor.putInt("AlarmIcon_LocationX", 20);
		editor.putInt("AlarmIcon_LocationY", 120);
		editor.commit();
		
		exit();
	}
	
	private void exit()
	{	
		// The activity closes first, then the package is restarted and the process terminated with
		// System.exit(0).
		super.onBackPressed();
	
	    ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
	    activityManager.restartPackage(getPackageName());
	    
	    System.exit(0);
	}
	
	// 保存登录信息 
	private void saveLoginInfo()
	{
		SharedPreferences sharedPrefmyPref = PreferenceManager.getDefaultSharedPreferences(this);
		
    	SharedPreferences.Editor editor = sharedPrefmyPref.edit();
    	    	
		// These keys are what setViewsValue reads on a normal start, and ClientSystemLanguage is
		// what initLanguageAgain reads.
		editor.putString("Login_strIPDomainName", m_objUserLoginInfo.getIP());
		editor.putString("Login_strPort", String.valueOf(m_objUserLoginInfo.getPort()));
		editor.putString("Login_strUserName", m_objUserLoginInfo.getUserName());
		editor.putString("Login_strPassword", m_objUserLoginInfo.getPassword());
		editor.putString("ClientSystemLanguage", m_btnSwitchLanguage.getText().toString());
	    
		editor.commit();
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    	super.onActivityResult(requestCode, resultCode, data);
    	
    	// Only result code 99 from a child activity is handled, whatever the request code; any
    	// other result is ignored.
    	switch(resultCode)
    	{
    		// 直接关闭APP
    		case 99 :
    		{    			
    			doExitWork();
    			
    			break;
    		}
    		
    		default:
    	}
    }
	
	
	/**
	 * Runs one ping with a 3-second deadline and returns true only on exit status 0. waitFor
	 * blocks the calling thread, so it should not run on the UI thread.
	 */
	public boolean pingHost(String ip)
	{
		Process process = null;
		int status = 1;

		try 
		{
			// 以参数数组执行，地址不会被拆分成额外的命令参数
			String[] cmd = {"ping", "-c", "1", "-w", "3", ip};
			
			process = Runtime.getRuntime().exec(cmd);
			status = process.waitFor();

			if (status == 0)
			{
				return true;
			} 
			else
			{
				return false;
			}
		} 
		catch (IOException e) 
		{
			// I/O and interrupt failures are printed and fall through to return false.
			e.printStackTrace();
		} 
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}

		return false;
	}
}
