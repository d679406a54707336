/*
 * Shows a splash screen picked by device type, adds a home-screen launcher shortcut on first run,
 * then after one second opens the next screen and closes itself. onCreate stores the tablet flag,
 * which enterLoginPage later reads when the delayed handler message arrives. initHandler must run
 * before the message is posted, because the handler field stays null until then.
 */
package miravio.ipac.system;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;

public class ClientWelcomeActivity extends Activity {
    /**
     * Read from the isTablet boolean resource; it picks both the layout and the activity opened
     * next.
     */
    private boolean m_bIsTablet;
    private Handler m_handlerLogin;
    private final int MSG_ENTER_LOGINPAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        m_bIsTablet = this.getResources().getBoolean(R.bool.isTablet);
        if (m_bIsTablet) {
            setContentView(R.layout.padwelcome);
            // API levels below 9 get fixed landscape; level 9 and above let the sensor choose
            // either landscape direction.
            if (Build.VERSION.SDK_INT < 9) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        } else {
            setContentView(R.layout.welcome1);
        }

        boolean bIsExistShort = false;
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        // Defaults to false, so a fresh preference store triggers the shortcut broadcast; storing
        // true afterwards makes later launches skip it.
        bIsExistShort = pref.getBoolean(
                        "InViewClientShortCut",
                        false);
        if(!bIsExistShort){
            addShortCut();
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean("InViewClientShortCut", true);
            editor.commit();
        }

        initHandler();
        m_handlerLogin.sendEmptyMessageDelayed(MSG_ENTER_LOGINPAGE, 1000);
    }

    private void addShortCut() {
        Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getResources().getString(
                R.string.TK_NVRInView));
        intent.putExtra(Intent.EXTRA_SHORTCUT_ICON,
                ((BitmapDrawable) getResources().getDrawable(R.drawable.inview_desk_icon))
                        .getBitmap());
        // False asks the launcher not to add a second copy of the same shortcut.
        intent.putExtra("duplicate", false);
        Intent it = new Intent(Intent.ACTION_MAIN);
        it.setFlags(0x200000);
        it.addFlags(0x100000);
        it.addCategory(Intent.CATEGORY_LAUNCHER);
        // The shortcut relaunches this splash screen rather than the login screen.
        it.setClass(this, ClientWelcomeActivity.class);
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, it);
        sendBroadcast(intent);
    }

    private void initHandler() {
        m_handlerLogin = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_ENTER_LOGINPAGE:
                        enterLoginPage();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    private void enterLoginPage() {
        Intent intent;
        if (m_bIsTablet) {
            intent = new Intent(ClientWelcomeActivity.this, PadClientLoginActivity.class);
        } else {
            intent = new Intent(ClientWelcomeActivity.this, NVRListActivity.class);
        }

        startActivity(intent);
        // Finishing removes the splash from the back stack, so Back from the next screen does not
        // return here.
        finish();
    }
}
