/*
 * Runs the login screen: four text fields collect the host, port, user name and password, and a
 * login button checks them and starts a background login. The background thread passes the native
 * login's result code to a main-thread Handler. On code 0 it opens the device list and saves the
 * fields; any other code shows a toast. Switching language stores the current fields under
 * separate preference keys, then restarts this activity with an extra flag. The new instance reads
 * that flag to set the locale first and to refill the fields.
 */
package miravio.ipac.system;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import java.util.Locale;

import pribetra.nvms.baseuikit.JNITransfer;
import pribetra.nvms.baseuikit.LoginEditText;
import pribetra.nvms.baseuikit.PribetraBaseButton;
import pribetra.nvms.common.CommonUIControl;
import pribetra.nvms.update.UpdateManager;
import pribetra.nvr.devicemanager.NVRDeviceListActivity;

public class ClientLoginActivity extends Activity { 
    private LoginEditText m_edIPDomainName, m_edPort, m_edUserName, m_edPassword;
    private PribetraBaseButton m_btnLogin;
    private Button m_btnSwitchLanguage;
    private Thread m_threadLogin;
    /**
     * Built by Login() on the UI thread, read by the login thread and, on success, passed to the
     * device list screen.
     */
    private UserLoginInfo objUserLoginInfo;
    private Handler m_handlerLogin;
    private AlertDialog m_dialogWait;
    /**
     * True only when the activity was restarted by the language dialog; it picks which preference
     * keys set the locale and refill the fields.
     */
    private boolean m_bManualChangeLanguageFlag;
    /**
     * Order matters: the position of the button text here becomes the dialog's preselected item,
     * and initLanguageAgain compares against the second entry to choose Chinese.
     */
    private String[] languageItems = { "English", "中文"};

    /**
     * The flag is read and the locale changed before super.onCreate and setContentView, so the
     * inflated layout uses strings from the chosen language. The Handler must exist before any
     * login can start, since the login thread posts to it.
     */
    public void onCreate(Bundle savedInstanceState) {
        m_bManualChangeLanguageFlag = this.getIntent().getBooleanExtra("ManualChangeLanguage", false);
        initLanguageAgain();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        findViewsByID();
        initHandler();
        setViewsListener();
        setViewsValue();
        doCheckForUpdate();
    }

    /**
     * Created inside onCreate on the main thread, so handleMessage runs on the UI thread and may
     * touch views even though the login thread sends the message.
     */
    private void initHandler() {
        // connect NVR handler
        m_handlerLogin = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The wait dialog is closed first, whatever the result, so a failed login never
                // leaves the spinner up.
                dismissWaitProgressDialog();
                switch (msg.what) {
                    // The native result code arrives as msg.what; 0 is the only code that opens
                    // the device list.
                    case 0:
                        
                        Intent layoutActivity = new Intent(
                                ClientLoginActivity.this, NVRDeviceListActivity.class);
                        layoutActivity.putExtra("PribetraDeviceInfo", objUserLoginInfo);
                        startActivity(layoutActivity);
                        // Fields are saved only after a successful login, so failed attempts leave
                        // the last good values in preferences.
                        saveLoginInfo();
                        break;
                    case -204:
                        CommonUIControl.ShowInfoByToast(ClientLoginActivity.this,
                                R.string.TK_ConnectIPPortFail, 0);
                        break;
                    case -507:
                        CommonUIControl.ShowInfoByToast(ClientLoginActivity.this,
                                R.string.TK_ErrorUserInfo, 0);
                        break;
                    // Shows the same toast as -507.
                    case -508:
                        CommonUIControl.ShowInfoByToast(ClientLoginActivity.this,
                                R.string.TK_ErrorUserInfo, 0);
                        break;
                    case -10001:
                        CommonUIControl.ShowInfoByToast(ClientLoginActivity.this,
                                R.string.TK_NoNVRDevice, 0);
                        break;
                    default:
                        CommonUIControl.ShowInfoByToast(ClientLoginActivity.this,
                                R.string.TK_LoginFail, 0);
                        break;
                }
            }
        };
    }

    /**
     * Runs on every creation, including the restart after a language switch.
     */
    private void doCheckForUpdate() {
        UpdateManager manager = new UpdateManager(this, "", "/sdcard/Download/");
        manager.checkUpdate();
    }

    void findViewsByID() {
        m_edIPDomainName = (LoginEditText) findViewById(R.id.login_ed_IPDomainName);
        m_edPort = (LoginEditText) findViewById(R.id.login_ed_Port);
        m_edUserName = (LoginEditText) findViewById(R.id.login_ed_UserName);
        m_edPassword = (LoginEditText) findViewById(R.id.login_ed_Password);
        m_btnLogin = (PribetraBaseButton) findViewById(R.id.login_btn_Login);
        m_btnSwitchLanguage = (Button) findViewById(R.id.login_btn_SwitchLanguage);
    }

    void setViewsListener() {
        
        m_btnSwitchLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLanguageDialog();
            }
        });

        m_btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in field order and stop at the first empty one, so only one toast is
                // shown per click.
                if (m_edIPDomainName.getText().equals("")) {
                    CommonUIControl.ShowInfoByToast(ClientLoginActivity.this,
                            R.string.TK_NoteInputIP, 0);
                } else if (m_edPort.getText().equals("")) {
                    CommonUIControl.ShowInfoByToast(ClientLoginActivity.this,
                            R.string.TK_NoteInputPort, 0);
                } else if (m_edUserName.getText().equals("")) {
                    CommonUIControl.ShowInfoByToast(ClientLoginActivity.this,
                            R.string.TK_NoteInputName, 0);
                } else if (m_edPassword.getText().equals("")) {
                    CommonUIControl.ShowInfoByToast(ClientLoginActivity.this,
                            R.string.TK_NoteInputPassword, 0);
                } else {
                    Login();
                }
            }
        });
    }

    /**
     * After a language restart the fields come from the keys written just before the restart, so
     * typed but unsaved input survives; otherwise they come from the last successful login.
     */
    private void setViewsValue() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);

        if (m_bManualChangeLanguageFlag) {
            m_edIPDomainName.setText(pref.getString(
                    "Login_strIPDomainNameBeforeChangeLanguage", ""));
            m_edPort.setText(pref.getString(
                    "Login_strPortBeforeChangeLanguage", ""));
            m_edUserName.setText(pref.getString(
                    "Login_strUserNameBeforeChangeLanguage", ""));
            m_edPassword.setText(pref.getString(
                    "Login_strPasswordBeforeChangeLanguage", ""));
        } else {
            m_edIPDomainName.setText(pref.getString(
                    "Login_strIPDomainName", ""));
            m_edPort.setText(pref.getString("Login_strPort", ""));
            m_edUserName.setText(pref.getString("Login_strUserName",
                    ""));
            m_edPassword
                    .setText(pref.getString("Login_strPassword", ""));
        }

    }

    /**
     * Called only after all four fields are non-empty. A port such as "8000" parses, while "80a"
     * shows the port toast and returns before any dialog or thread starts. No range check is made
     * on the number.
     */
    private void Login() {
        int nPort;
        try {
            nPort = Integer.parseInt(m_edPort.getText());
        } catch (NumberFormatException e) {
            CommonUIControl.ShowInfoByToast(ClientLoginActivity.this,
                    R.string.TK_NoteInputPort, 0);
            return;
        }
        objUserLoginInfo = new UserLoginInfo();
        objUserLoginInfo.setIP(m_edIPDomainName.getText());
        objUserLoginInfo.setPort(nPort);
        objUserLoginInfo.setUserName(m_edUserName.getText());
        objUserLoginInfo.setPassword(m_edPassword.getText());
        // Shown before the thread starts so the spinner is up for the whole blocking call; the
        // Handler dismisses it.
        showWaitProgressDialog();
        m_threadLogin = new Thread() {
            @Override
            public void run() {
                int ret;
                // Blocking native call, kept off the UI thread; its return value goes to the
                // Handler unchanged, so every failure code reaches the switch.
                ret = JNITransfer.UserLogin(objUserLoginInfo);
                m_handlerLogin.sendEmptyMessage(ret);
            }
        };
        m_threadLogin.start();
    }

    /**
     * Stores the four fields and the language button's current text, and commits synchronously
     * before returning.
     */
    private void saveLoginInfo() {
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(ClientLoginActivity.this);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("Login_strIPDomainName",
                m_edIPDomainName.getText());
        editor.putString("Login_strPort", m_edPort.getText());
        editor.putString("Login_strUserName", m_edUserName.getText());
        editor.putString("Login_strPassword", m_edPassword.getText());
        editor.putString("ClientSystemLanguage",
                m_btnSwitchLanguage.getText().toString());
        editor.commit();
    }

    // 点击返回键时，调用此方法
    @Override
    public void onBackPressed() {
        // The confirmation is shown only while the activity is not finishing; a plain back press
        // never closes the screen directly.
        if (this != null && !this.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ClientLoginActivity.this);
            builder.setTitle(R.string.TK_NoteSureExit);
            // Not cancelable, so the user must pick one of the two buttons.
            builder.setCancelable(false);
            builder.setIcon(R.drawable.dialogicon_warningmessage);
            builder.setPositiveButton(R.string.TK_Continue,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            SharedPreferences preferences = PreferenceManager
                                    .getDefaultSharedPreferences(ClientLoginActivity.this);
                            SharedPreferences.Editor editor = preferences.edit();
                            // Before exiting, the alarm icon position preferences are set to x=20,
                            // y=120.
                            editor.putInt("AlarmIcon_LocationX", 20);
                            editor.putInt("AlarmIcon_LocationY", 120);
                            editor.commit();

                            exit();
                        }
                    });
            builder.setNegativeButton(R.string.TK_Cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog dialog = builder.create();
            Window window = dialog.getWindow();
            window.setGravity(Gravity.CENTER); // 此处可以设置dialog显示的位置
            dialog.show();
        }
    }

    /**
     * super.onBackPressed finishes the activity, restartPackage is asked to stop the app's
     * package, and System.exit(0) then ends the process.
     */
    public void exit() {
        super.onBackPressed();
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        activityManager.restartPackage(this.getPackageName());
        System.exit(0);
    }

    public void showLanguageDialog() {
        // Stays -1 when the button text matches no item, so the dialog opens with nothing
        // selected.
        int index = -1;
        final String strText = m_btnSwitchLanguage.getText().toString();
        if (languageItems.length > 0 && !strText.equals("")) {
            for (int i = 0; i < languageItems.length; i++) {
                if (strText.equals(languageItems[i])) {
                    index = i;
                }
            }
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.TK_PleaseChoose)
                .setIcon(R.drawable.dialogicon_message)
                .setSingleChoiceItems(languageItems, index,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Choosing the language already shown only closes the dialog, with
                                // no restart.
                                if (strText.equals(languageItems[which])) {
                                    dialog.dismiss();
                                } else {
                                    dialog.dismiss();
                                    // The button text is set before saving, so the saved language
                                    // value is the new choice, which initLanguageAgain reads after
                                    // the restart.
                                    m_btnSwitchLanguage.setText(languageItems[which]);
                                    SharedPreferences preferences = PreferenceManager
                                            .getDefaultSharedPreferences(ClientLoginActivity.this);
                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.putString(
                                            "Login_strIPDomainNameBeforeChangeLanguage",
                                            m_edIPDomainName.getText());
                                    editor.putString(
                                            "Login_strPortBeforeChangeLanguage",
                                            m_edPort.getText());
                                    editor.putString(
                                            "Login_strUserNameBeforeChangeLanguage",
                                            m_edUserName.getText());
                                    editor.putString(
                                            "Login_strPasswordBeforeChangeLanguage",
                                            m_edPassword.getText());
                                    editor.putString(
                                            "ClientSystemLanguageBeforeChangeLanguage",
                                            m_btnSwitchLanguage.getText().toString());
                                    editor.commit();

                                    // Starts a fresh copy with the flag set, then finishes this
                                    // one with no transition animation, so the restart looks like
                                    // an in-place language change.
                                    Intent intent = new Intent(ClientLoginActivity.this,
                                            ClientLoginActivity.class);
                                    intent.putExtra("ManualChangeLanguage", true);
                                    startActivity(intent);
                                    ClientLoginActivity.this.finish();
                                    ClientLoginActivity.this.overridePendingTransition(0, 0);
                                }
                            }
                        }).create().show();
    }

    /**
     * Only runs after a language restart. The value "中文" selects Chinese, and any other value,
     * including a missing key that yields "", selects English.
     */
    private void initLanguageAgain() {
        if (m_bManualChangeLanguageFlag) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
            String strLanguage = pref.getString(
                    "ClientSystemLanguageBeforeChangeLanguage",
                    "");
            InViewApplication application = (InViewApplication) getApplicationContext();
            if (strLanguage.equals("中文")) {
                application.changeLanguage(Locale.CHINESE);
            } else {
                application.changeLanguage(Locale.ENGLISH);
            }
        }
    }

    private void showWaitProgressDialog() {
        createWaitProgressDialog();
    }

    /**
     * Safe to call when no dialog was ever created, because the null and showing checks guard it.
     */
    private void dismissWaitProgressDialog() {
        if (m_dialogWait != null && m_dialogWait.isShowing()) {
            m_dialogWait.dismiss();
        }
    }

    private void createWaitProgressDialog() {       
        m_dialogWait = CommonUIControl.showProgressDialog(this, "", getString(R.string.TK_PleaseWait), true, true, null);
    }
}
