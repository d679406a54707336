/*
 * Drives the login screen. It restores the saved host, port, user name and password into the form,
 * validates them on Login, and runs the native login on a background thread. The integer result
 * comes back through a main-thread Handler, which either opens the live video screen or shows an
 * error toast. Switching language restarts this same activity with an Intent flag and passes the
 * form contents and the chosen language through SharedPreferences keys ending in
 * BeforeChangeLanguage. A successful login saves the form and language under separate keys that a
 * normal start reads. Back asks for confirmation and then ends the whole process.
 */
package miravio.ipac.system;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import java.util.Locale;

import pribetra.nvms.baseuikit.JNITransfer;
import pribetra.nvms.baseuikit.LoginEditText;
import pribetra.nvms.baseuikit.PribetraBaseButton;
import pribetra.nvms.common.CommonUIControl;
import pribetra.nvms.livevideo.PadLiveVideoActivity;
import pribetra.nvms.update.UpdateManager;

public class PadClientLoginActivity extends Activity {
	/**
	 * Intent extra set only by showLanguageDialog when it restarts this activity; read once at the
	 * top of onCreate.
	 */
	private final static String INTENT_EXTRA_NAME_MANUALCHANGELANGUAGE = "ManualChangeLanguage";
	
	private LoginEditText m_edIPDomainName = null, m_edPort = null, m_edUserName = null, m_edPassword = null;
	private PribetraBaseButton m_btnLogin = null;
	private PribetraBaseButton m_btnReset = null;
	private Button m_btnSwitchLanguage = null;
	private Handler m_handlerLogin = null;

	private AlertDialog m_dialogWait = null;
	
	private Thread m_threadLogin = null;
	
	/**
	 * Labels shown in the language dialog. The preselected row is found by matching the button
	 * text against this order, and initLanguageAgain compares saved text against the same strings,
	 * so a new language needs an entry in both places.
	 */
	private String[] languageItems = {"English", "\u4e2d\u6587", "Espa\u00f1ol", "Portugu\u00eas", "Polski", "Italiano"};
	/**
	 * Text put on the language button in findViewsByID; an empty value leaves the layout's own
	 * text.
	 */
	private String m_strCurrentLanguage = "";
	private boolean m_bManualChangeLanguageFlag = false;//表示是否是手动切换语言
	/**
	 * Built fresh by each Login call, read by the login thread and, on success, by the Handler
	 * that passes it to the live video screen.
	 */
	private UserLoginInfo objUserLoginInfo;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The flag must be read before initLanguageAgain, which uses it to decide whether to apply
		// a saved language.
		Intent intentFromMainActivity = getIntent();
		m_bManualChangeLanguageFlag = intentFromMainActivity.getBooleanExtra(INTENT_EXTRA_NAME_MANUALCHANGELANGUAGE, false);
		
		// Runs before setContentView so that the layout is inflated after the application language
		// has been changed.
		initLanguageAgain();
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pad_login);
		
		// SCREEN_ORIENTATION_SENSOR_LANDSCAPE exists from API level 9, hence the check for SDK_INT
		// above 8.
		if (Build.VERSION.SDK_INT > 8)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		
		findViewsByID();
		initHandler();
		setViewsListener();
		setViewsValue();
		
		doCheckForUpdate();
	}
	
	private void initHandler() {
		// Created on the main thread, so messages sent from the login thread are handled on the UI
		// thread; msg.what carries the return value of JNITransfer.UserLogin.
		m_handlerLogin = new Handler() {
			
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				
				// Dismissed first for every result, so the wait dialog does not outlive the
				// attempt whatever the code.
				dismissWaitProgressDialog();
				
				switch (msg.what) {
				// Zero means success: the live video screen receives the login info, and
				// onActivityResult later reacts to its result code.
				case 0:
					Intent iIntent = new Intent(PadClientLoginActivity.this, PadLiveVideoActivity.class);
					iIntent.putExtra(UserLoginInfo.INTENT_KEY_USERLOGININFO, objUserLoginInfo);
					startActivityForResult(iIntent, 418);
					
					// Form values are saved only after a successful login, so a failed attempt
					// does not overwrite the last working entry.
					saveLoginInfo();
					break;
				case -204:
					//连接失败
					CommonUIControl.ShowInfoByToast(PadClientLoginActivity.this, R.string.TK_ConnectIPPortFail, Toast.LENGTH_SHORT);
					break;
				case -507:
				case -508:
					//用户信息错误
					CommonUIControl.ShowInfoByToast(PadClientLoginActivity.this, R.string.TK_ErrorUserInfo, Toast.LENGTH_SHORT);
					break;
				case -10001:
					//没有NVR设备
					CommonUIControl.ShowInfoByToast(PadClientLoginActivity.this, R.string.TK_NoNVRDevice, Toast.LENGTH_SHORT);
					break;
				// Any code not listed above, for example -1, falls to the generic login failure
				// toast.
				default:
					CommonUIControl.ShowInfoByToast(PadClientLoginActivity.this, R.string.TK_LoginFail, Toast.LENGTH_SHORT);
					break;
				}
			}			
		};
	}
	
	private void doCheckForUpdate()	{
		// Runs on every creation of this activity, including the restart after a language switch.
		UpdateManager m_objUpdateManager = new UpdateManager(this, "", "/sdcard");
    	m_objUpdateManager.checkUpdate();
	}
	
	void findViewsByID()
	{
		m_edIPDomainName = (LoginEditText)findViewById(R.id.login_ed_IPDomainName);
		m_edPort = (LoginEditText)findViewById(R.id.login_ed_Port);
		m_edUserName = (LoginEditText)findViewById(R.id.login_ed_UserName);
		m_edPassword = (LoginEditText)findViewById(R.id.login_ed_Password);
		
		m_btnLogin = (PribetraBaseButton)findViewById(R.id.login_btn_Login);
		m_btnSwitchLanguage = (Button)findViewById(R.id.login_btn_SwitchLanguage);
		m_btnReset = (PribetraBaseButton)findViewById(R.id.login_btn_Reset);
		
		// Covers a normal start with no language saved yet, where the button keeps its layout
		// text.
		if (!m_strCurrentLanguage.equals("")) {
			m_btnSwitchLanguage.setText(m_strCurrentLanguage);	
		}
	}
	
	void setViewsListener()
	{
		m_btnSwitchLanguage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showLanguageDialog();//弹出选择语言框
			}
		});
		
		m_btnLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Fields are checked in the order IP, port, user name, password. Only the first
				// empty one is reported, and Login runs only when all four are filled.
				if (m_edIPDomainName.getText().equals("")) {
					//请输入IP
					CommonUIControl.ShowInfoByToast(PadClientLoginActivity.this, R.string.TK_NoteInputIP, Toast.LENGTH_SHORT);

				} else if (m_edPort.getText().equals("")) {
					//请输入端口号
					CommonUIControl.ShowInfoByToast(PadClientLoginActivity.this, R.string.TK_NoteInputPort, Toast.LENGTH_SHORT);	
				} else if (m_edUserName.getText().equals("")) {
					//请输入用户名
					CommonUIControl.ShowInfoByToast(PadClientLoginActivity.this, R.string.TK_NoteInputName, Toast.LENGTH_SHORT);
				} else if (m_edPassword.getText().equals("")) {
					//请输入密码
					CommonUIControl.ShowInfoByToast(PadClientLoginActivity.this, R.string.TK_NoteInputPassword, Toast.LENGTH_SHORT);
				} else {
					Login();
				}					
			}
		});
		
		m_btnReset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the on-screen fields are cleared; values already in SharedPreferences stay
				// until the next successful login or language switch.
				m_edIPDomainName.setText("");
				m_edPort.setText("");
				m_edUserName.setText("");
				m_edPassword.setText("");
			}
		});
	}
	
	private void setViewsValue()
	{
		SharedPreferences iSharedPreferences = PreferenceManager.getDefaultSharedPreferences(PadClientLoginActivity.this);
        
		// After a language restart the form shows what was typed just before the switch, not the
		// last successful login.
		if(m_bManualChangeLanguageFlag)
		{
			m_edIPDomainName.setText(iSharedPreferences.getString("Login_strIPDomainNameBeforeChangeLanguage", ""));
			m_edPort.setText(iSharedPreferences.getString("Login_strPortBeforeChangeLanguage", ""));
			m_edUserName.setText(iSharedPreferences.getString("Login_strUserNameBeforeChangeLanguage", ""));
			m_edPassword.setText(iSharedPreferences.getString("Login_strPasswordBeforeChangeLanguage", ""));
		}
		else
		{
			m_edIPDomainName.setText(iSharedPreferences.getString("Login_strIPDomainName", ""));
			m_edPort.setText(iSharedPreferences.getString("Login_strPort", ""));
			m_edUserName.setText(iSharedPreferences.getString("Login_strUserName", ""));
			m_edPassword.setText(iSharedPreferences.getString("Login_strPassword", ""));
		}
	}
	
	private void Login()
	{		
		int nPort;
		try {
			// Non-numeric text such as "80a" gets the same toast as an empty port and stops before
			// any dialog or thread is created.
			nPort = Integer.parseInt(m_edPort.getText());
		} catch (NumberFormatException e) {
			//请输入端口号
			CommonUIControl.ShowInfoByToast(PadClientLoginActivity.this, R.string.TK_NoteInputPort, Toast.LENGTH_SHORT);
			return;
		}
		objUserLoginInfo =new UserLoginInfo();
		objUserLoginInfo.setIP(m_edIPDomainName.getText());
		objUserLoginInfo.setPort(nPort);
		objUserLoginInfo.setUserName(m_edUserName.getText());
		objUserLoginInfo.setPassword(m_edPassword.getText());
		
		// Shown before the thread starts; the Handler dismisses it when the result arrives.
		showWaitProgressDialog();
		
		m_threadLogin = new Thread(){
			@Override
			public void run() {				
				// The blocking native call stays off the UI thread; its int result reaches the
				// Handler as msg.what.
				int tLoginResult = JNITransfer.UserLogin(objUserLoginInfo);
				m_handlerLogin.sendEmptyMessage(tLoginResult);
			}
		};
		m_threadLogin.start();
	}
	
	private void saveLoginInfo()
	{
		SharedPreferences iSharedPreferences = PreferenceManager.getDefaultSharedPreferences(PadClientLoginActivity.this);
		SharedPreferences.Editor iEditor = iSharedPreferences.edit();
	    iEditor.putString("Login_strIPDomainName", m_edIPDomainName.getText());
		iEditor.putString("Login_strPort", m_edPort.getText());
	    iEditor.putString("Login_strUserName", m_edUserName.getText());
	    iEditor.putString("Login_strPassword", m_edPassword.getText());
	    //保存语言
	    iEditor.putString("ClientSystemLanguage", m_btnSwitchLanguage.getText().toString());
	    // commit writes synchronously, so the values are stored before the next screen runs.
	    iEditor.commit();			  
	}
	
	@Override
	public void onBackPressed() {
		if (PadClientLoginActivity.this == null || this.isFinishing()) {
			return;
		}
		AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
		mBuilder.setTitle(R.string.TK_NoteSureExit);
		// Not cancelable, so the user must pick Continue or Cancel.
		mBuilder.setCancelable(false);
		mBuilder.setIcon(R.drawable.dialogicon_warningmessage);
		//"继续"
		mBuilder.setPositiveButton(R.string.TK_Continue,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						//恢复safeicon初始化位置
						SharedPreferences iSharedPreferences = PreferenceManager.getDefaultSharedPreferences(PadClientLoginActivity.this);
						SharedPreferences.Editor iEditor = iSharedPreferences.edit();
					    // Resets the alarm icon position to x 20, y 120 before the process ends.
					    iEditor.putInt("AlarmIcon_LocationX", 20);
					    iEditor.putInt("AlarmIcon_LocationY", 120);			    	
					    iEditor.commit();
					    exit();
					}
				});
		//"取消"
		mBuilder.setNegativeButton(R.string.TK_Cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		AlertDialog mDialog = mBuilder.create();
		mDialog.getWindow().setGravity(android.view.Gravity.CENTER);

		mDialog.show();
	}
	
    public void exit() {
    	// Finishes this activity through the default back handling, then asks the ActivityManager
    	// to restart the package. System.exit(0) then ends the VM, so nothing after it runs.
    	super.onBackPressed();
    	ActivityManager manager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);   
    	manager.restartPackage(this.getPackageName());   
        System.exit(0);
    }
	
	public void showLanguageDialog() {
		// Stays -1, so no row is preselected, when the button text matches none of languageItems.
		int checkedItem = -1;
		final String strText = m_btnSwitchLanguage.getText().toString();
		
		if ((languageItems.length > 0) && !strText.equals("")) {
			// Example: button text "Polski" matches index 4, so that row appears checked.
			for(int i=0; i<languageItems.length; i++) {
				if (strText.equals(languageItems[i])) {
					checkedItem = i;
				}
			}
		}
		
		new AlertDialog.Builder(PadClientLoginActivity.this)
		.setTitle(R.string.TK_PleaseChoose)
		.setIcon(R.drawable.dialogicon_message)
		.setSingleChoiceItems(languageItems, checkedItem, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The comparison uses the text captured when the dialog opened, not the button's
				// current text.
				if (strText.equals(languageItems[which])) {
					//点击的是当前语言，则不需要进行再次语言切换的动作	
					dialog.dismiss();
				} else {
					dialog.dismiss();
					
					// The new label is set before it is copied to SharedPreferences below, so the
					// restarted activity reads the chosen language and not the old one.
					m_btnSwitchLanguage.setText(languageItems[which]);//更换语框会显示在重启后
					
					//标记为手动切换语言，重启本activity后据此恢复输入内容和语言
					Intent intent = new Intent(PadClientLoginActivity.this, PadClientLoginActivity.class);
					intent.putExtra(INTENT_EXTRA_NAME_MANUALCHANGELANGUAGE, true);
					
					SharedPreferences iSharedPreferences = PreferenceManager.getDefaultSharedPreferences(PadClientLoginActivity.this);
					SharedPreferences.Editor iEditor = iSharedPreferences.edit();
				    iEditor.putString("Login_strIPDomainNameBeforeChangeLanguage", m_edIPDomainName.getText());
					iEditor.putString("Login_strPortBeforeChangeLanguage", m_edPort.getText());
				    iEditor.putString("Login_strUserNameBeforeChangeLanguage", m_edUserName.getText());
					iEditor.putString("Login_strPasswordBeforeChangeLanguage", m_edPassword.getText());
					
				    iEditor.putString("ClientSystemLanguageBeforeChangeLanguage", m_btnSwitchLanguage.getText().toString());
				    iEditor.commit();
				    
				    // The new instance is started before this one finishes; its Intent flag makes
				    // it restore the BeforeChangeLanguage keys.
				    startActivity(intent);
					finish();

					overridePendingTransition(0, 0);//无动画
				}
			 }
		})
		.create()
		.show();
	}
	
	private void addLanguageToLocale() {
		// Assigns a Spanish Locale to the Configuration object held by the current Resources.
		Configuration config = getResources().getConfiguration();
		config.locale = new Locale("es", "es_ES");
	}
	
	private void initLanguageAgain() {
		//设置自定义Locale
		addLanguageToLocale();
		
		if (m_bManualChangeLanguageFlag) {
			SharedPreferences iSharedPreferences = PreferenceManager.getDefaultSharedPreferences(PadClientLoginActivity.this);
			final String strText = iSharedPreferences.getString("ClientSystemLanguageBeforeChangeLanguage", "");
			InViewApplication objInViewApplication = (InViewApplication)getApplicationContext();
			
			// Maps the saved label to a Locale; any other text, including an empty string, falls
			// through to Italian.
			if (strText.equals("\u4e2d\u6587")) {
				objInViewApplication.changeLanguage(Locale.CHINESE);
				m_strCurrentLanguage = "\u4e2d\u6587";
			} else if (strText.equals("English")) {
				objInViewApplication.changeLanguage(Locale.ENGLISH);
				m_strCurrentLanguage = "English";
			} else if (strText.equals("Espa\u00f1ol")) {
				objInViewApplication.changeLanguage(new Locale("es", "es_ES"));
				m_strCurrentLanguage = "Espa\u00f1ol";
			} else if (strText.equals("Portugu\u00eas")) {
				objInViewApplication.changeLanguage(new Locale("pt", "pt_PT"));
				m_strCurrentLanguage = "Portugu\u00eas";
			} else if (strText.equals("Polski")) {
				objInViewApplication.changeLanguage(new Locale("pl", "pl_PL"));
				m_strCurrentLanguage = "Polski";
			} else {
				objInViewApplication.changeLanguage(new Locale("it", "it_IT"));
				m_strCurrentLanguage = "Italiano";
			}
		} else {
			//语言按钮显示保存的语言
			m_strCurrentLanguage = PreferenceManager.getDefaultSharedPreferences(PadClientLoginActivity.this).getString("ClientSystemLanguage", "");
		}
	}

	private void showWaitProgressDialog() {
		createWaitProgressDialog();
	}

	private void dismissWaitProgressDialog() {
		// Guards against no dialog having been created yet, or the dialog having already been
		// dismissed.
		if (m_dialogWait != null && m_dialogWait.isShowing()) {
			m_dialogWait.dismiss();
		}
	}

	private void createWaitProgressDialog() {
		// Keeps the returned dialog so that dismissWaitProgressDialog can close it later.
		m_dialogWait = CommonUIControl.showProgressDialog(this, "",
				getString(
						R.string.TK_PleaseWait), true, true, null);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//用户注销，相当于finish该activity
		if(resultCode == 666)
		{
			finish();
		}
	}
}
