package miravio.ipac.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import pribetra.nvms.livevideo.PadLiveVideoActivity;
import pribetra.nvms.viewkit.EmptyRow;
import pribetra.nvr.devicemanager.NVRDeviceListActivity;
import standin.Host;
import standin.StandInNvr;

/**
 * Logging in to the NVR on the phone (NVRListActivity) and the tablet (PadClientLoginActivity), the phone's saved
 * NVRs, the language button and leaving, answered by the stand-in NVR (stubs/nvr.xml: 127.0.0.1:30001, admin/admin).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest
{
	private static final String IP = "127.0.0.1";
	private static final String TABLET = "sw600dp-land";
	/**
	 * Captured when the test object is built, before any test body runs, so tearDown can put the
	 * default Locale back.
	 */
	private final Locale m_locale = Locale.getDefault();

	@Before
	public void setUp()
	{
		// Resets StandInNvr so state left by an earlier test does not carry into this one.
		StandInNvr.reset();
	}

	@After
	public void tearDown()
	{
		Locale.setDefault(m_locale);
	}

	@Test
	public void phoneTellsEachLoginFailureThenLogsInKeepsTheNvrAndOpensItsDevices() throws Exception
	{
		Activity a = start(NVRListActivity.class);
		// Each case holds IP, port, user, password and the string resource of the toast expected,
		// and all cases run in order on one screen. An empty IP is reported before the port, port
		// 70000 gives TK_PortInvalid, and "ad<min" and "ad'min" give the username/password error.
		// Port 30002 gives the connect failure, while root or password 1234 give TK_ErrorUserInfo.
		expectMessages(a, R.id.nvrdevicelist_btn_Add, new Object[][] {
				{ "", "", "", "", R.string.TK_NoteInputIP }, { IP, "", "", "", R.string.TK_NoteInputPort },
				{ IP, "70000", "", "", R.string.TK_PortInvalid }, { IP, "30001", "", "", R.string.TK_NoteInputName },
				{ IP, "30001", "ad<min", "", R.string.TK_UsernamePasswordError }, { IP, "30001", "admin", "", R.string.TK_NoteInputPassword },
				{ IP, "30001", "admin", "ad'min", R.string.TK_UsernamePasswordError }, { IP, "30002", "admin", "admin", R.string.TK_ConnectIPPortFail },
				{ IP, "30001", "root", "admin", R.string.TK_ErrorUserInfo }, { IP, "30001", "admin", "1234", R.string.TK_ErrorUserInfo } });
		// None of the failed attempts saves an NVR; only the successful login below adds one.
		assertEquals(0, new NVRListManager(a).getDevices().size());
		Intent next = logIn(a, R.id.nvrdevicelist_btn_Add);
		assertEquals(NVRDeviceListActivity.class.getName(), next.getComponent().getClassName());
		// The NVR logged in to reaches the next screen as a serializable UserLoginInfo extra under
		// "PribetraDeviceInfo".
		assertEquals(IP, ((UserLoginInfo) next.getSerializableExtra("PribetraDeviceInfo")).getIP());
		assertEquals(1, new NVRListManager(a).getDevices().size());
		Activity devices = Host.start(next);
		assertTrue(devices.findViewById(R.id.devicemanager_btn_AllDevices).isShown());
		// Leaves through the back dialog's neutral button, which is Logout.
		leaveDevices(devices, DialogInterface.BUTTON_NEUTRAL);
	}

	@Test
	@Config(qualifiers = TABLET)
	public void tabletTellsEachLoginFailureThenLogsInAndOpensLiveVideo() throws Exception
	{
		Activity a = start(PadClientLoginActivity.class);
		// The tablet's cases leave out the out-of-range port and the '<' and ''' checks that the
		// phone expects.
		expectMessages(a, R.id.login_btn_Login, new Object[][] {
				{ "", "", "", "", R.string.TK_NoteInputIP }, { IP, "", "", "", R.string.TK_NoteInputPort },
				{ IP, "30001", "", "", R.string.TK_NoteInputName }, { IP, "30001", "admin", "", R.string.TK_NoteInputPassword },
				{ IP, "30002", "admin", "admin", R.string.TK_ConnectIPPortFail }, { IP, "30001", "root", "admin", R.string.TK_ErrorUserInfo },
				{ IP, "30001", "admin", "1234", R.string.TK_ErrorUserInfo } });
		Intent next = logIn(a, R.id.login_btn_Login);
		assertEquals(PadLiveVideoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(IP, ((UserLoginInfo) next.getSerializableExtra("PribetraDeviceInfo")).getIP());
		// Pad_Play being shown confirms that the live-video layout came up.
		assertTrue(Host.start(next).findViewById(R.id.Pad_Play).isShown());
	}

	@Test
	public void savedNvrsAreAddedEditedDeletedAndPicked() throws Exception
	{
		Activity a = start(NVRListActivity.class);
		// The list sits on the card's other side, so flip turns it before the rows and the
		// empty-list tip are read.
		flip(a);
		View tip = a.findViewById(R.id.nvrdevicelist_tv_NoNVRTip);
		// A height above zero checks that the tip was laid out, not only marked visible.
		assertTrue(tip.isShown() && tip.getHeight() > 0);
		Button add = a.findViewById(R.id.nvrdevicelist_btn_Add);
		assertEquals(a.getString(R.string.TK_Add), add.getText());
		AlertDialog detail = detail(add, IP, "", "admin", "admin");
		// The missing port is reported by a toast and the dialog stays attached, so the next
		// detail call, given null, refills that same dialog.
		assertEquals(a.getString(R.string.TK_NoteInputPort), ShadowToast.getTextOfLatestToast());
		assertTrue(detail.getWindow().getDecorView().isAttachedToWindow());
		// Saving accepts port 30002 without checking it: a click on this row later shows the
		// connect failure.
		detail(null, IP, "30002", "admin", "admin");
		detail(add, "localhost", "30001", "admin", "admin");
		assertEquals(List.of(IP, "localhost"), rows(a));
		assertEquals(a.getString(R.string.TK_ConnectIPPortFail), click(a, row(a, 0)));
		// Edit on row 0 opens its dialog holding the saved port 30002; the detail call that
		// follows sets it to 30001.
		longPress(a, 0, 0);
		assertEquals("30002", ((EditText) getLatestAlertDialog().findViewById(R.id.nvrinfodetail_ed_NVRPort)).getText().toString());
		detail(null, IP, "30001", "admin", "admin");
		// Delete on the localhost row leaves only the IP row.
		longPress(a, 1, 1);
		assertEquals(List.of(IP), rows(a));
		// A second NVRListActivity reads the list afresh, showing the edits were stored and not
		// only drawn.
		Activity again = start(NVRListActivity.class);
		flip(again);
		assertEquals(List.of(IP), rows(again));
		// A null toast means the click started the next screen, so the edited port now logs in.
		// The count stays 1, so logging in from a saved row adds no duplicate.
		assertNull(click(again, row(again, 0)));
		Intent next = shadowOf(again).getNextStartedActivity();
		assertEquals(30001, ((UserLoginInfo) next.getSerializableExtra("PribetraDeviceInfo")).getPort());
		assertEquals(1, new NVRListManager(again).getDevices().size());
	}

	@Test
	public void phoneLanguageRedrawsTheScreenAndIsKeptForTheNextStart() throws Exception
	{
		Activity zh = chooseChinese(start(NVRListActivity.class), R.id.nvrdevicelist_btn_SwitchLanguage);
		assertEquals("登录", ((Button) zh.findViewById(R.id.nvrdevicelist_btn_Add)).getText().toString());
		logIn(zh, R.id.nvrdevicelist_btn_Add);
		InViewApplication app = (InViewApplication) RuntimeEnvironment.getApplication();
		// changeLanguage to English followed by onCreate acts like the application starting over.
		// The next NVRListActivity must still show Chinese, so the choice saved at login outlasts
		// both calls.
		app.changeLanguage(Locale.ENGLISH);
		app.onCreate();
		Activity next = start(NVRListActivity.class);
		assertEquals("登录", ((Button) next.findViewById(R.id.nvrdevicelist_btn_Add)).getText().toString());
		assertEquals("中文", ((Button) next.findViewById(R.id.nvrdevicelist_btn_SwitchLanguage)).getText().toString());
	}

	@Test
	@Config(qualifiers = TABLET)
	public void tabletLanguageRedrawsTheScreenAndIsKept() throws Exception
	{
		Activity zh = chooseChinese(start(PadClientLoginActivity.class), R.id.login_btn_SwitchLanguage);
		assertEquals("登录", ((Button) zh.findViewById(R.id.login_btn_Login)).getText().toString());
		logIn(zh, R.id.login_btn_Login);
		// The tablet keeps the choice in the default SharedPreferences under ClientSystemLanguage,
		// holding the label 中文.
		assertEquals("中文", PreferenceManager.getDefaultSharedPreferences(zh).getString("ClientSystemLanguage", ""));
	}

	@Test
	public void phoneLeavesByItsBackDialogs() throws Exception
	{
		Activity a = start(NVRListActivity.class);
		// Back first shows the TK_NoteSureExit dialog; its negative button cancels and leaves the
		// screen running.
		a.onBackPressed();
		assertEquals(a.getString(R.string.TK_NoteSureExit), shadowOf(getLatestAlertDialog()).getTitle().toString());
		press(getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertFalse(a.isFinishing());
		Intent devices = logIn(a, R.id.nvrdevicelist_btn_Add);
		Activity logout = leaveDevices(Host.start(devices), DialogInterface.BUTTON_NEUTRAL);
		// Logout finishes the device list with RESULT_CANCELED and Exit finishes it with 99.
		// Handing that 99 result back to the list screen ends the app with System.exit(0), which
		// exitStatus catches.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(logout).getResultCode());
		Activity exit = leaveDevices(Host.start(devices), DialogInterface.BUTTON_POSITIVE);
		assertEquals(99, shadowOf(exit).getResultCode());
		assertEquals(0, exitStatus(() -> shadowOf(a).receiveResult(devices, 99, shadowOf(exit).getResultIntent())));
		assertTrue(a.isFinishing());

		Activity b = start(NVRListActivity.class);
		b.onBackPressed();
		// With no device list open, the exit dialog's positive button ends the app directly with
		// status 0.
		assertEquals(0, exitStatus(() -> press(getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE)));
		assertTrue(b.isFinishing());
	}

	@Test
	@Config(qualifiers = TABLET)
	public void tabletLeavesLiveVideoByLogoutOrContinue() throws Exception
	{
		Activity a = start(PadClientLoginActivity.class);
		Intent live = logIn(a, R.id.login_btn_Login);
		Activity logout = Host.start(live);
		logout.onBackPressed();
		// Neutral logs out with RESULT_CANCELED. Positive on a second copy of the screen returns
		// 666, and passing that result to the login screen finishes it.
		press(getLatestAlertDialog(), DialogInterface.BUTTON_NEUTRAL);
		assertTrue(logout.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(logout).getResultCode());
		Activity cont = Host.start(live);
		cont.onBackPressed();
		press(getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(666, shadowOf(cont).getResultCode());
		shadowOf(a).receiveResult(live, 666, shadowOf(cont).getResultIntent());
		assertTrue(a.isFinishing());
	}

	/**
	 * Runs the tasks posted to the main looper; the helpers call it after each action so dialogs
	 * and started screens exist before they are read.
	 */
	private static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

	private static Activity start(Class<? extends Activity> cls) throws Exception
	{
		Activity a = Host.start(new Intent(RuntimeEnvironment.getApplication(), cls));
		idle();
		return a;
	}

	private static void press(AlertDialog dialog, int which)
	{
		dialog.getButton(which).performClick();
		idle();
	}

	/** Types the values into the EditTexts of those ids (a LoginEditText holds its EditText second). */
	private static void type(View root, int[] ids, String... values)
	{
		// values must have at least ids.length entries, or the loop throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < ids.length; i++)
		{
			View field = root.findViewById(ids[i]);
			((EditText) (field instanceof EditText ? field : ((ViewGroup) field).getChildAt(1))).setText(values[i]);
		}
	}

	private static void fill(Activity a, String... values)
	{
		// The ids are in the order IP, port, user, password, matching the first four entries of
		// each expectMessages case.
		type(a.getWindow().getDecorView(), new int[] { R.id.login_ed_IPDomainName, R.id.login_ed_Port, R.id.login_ed_UserName,
				R.id.login_ed_Password }, values);
	}

	/** Logs in as the stand-in NVR's admin and returns the screen started. */
	private static Intent logIn(Activity a, int login) throws Exception
	{
		fill(a, IP, "30001", "admin", "admin");
		// A null toast asserts that the login produced no message, so a started screen is
		// expected.
		assertNull(click(a, a.findViewById(login)));
		return shadowOf(a).getNextStartedActivity();
	}

	/** Clicks, waits for the toast or the started screen (the login runs on a thread), returns the toast. */
	private static String click(Activity a, View v) throws Exception
	{
		// Clears the earlier toast so the loop below waits only for this click's outcome.
		ShadowToast.reset();
		v.performClick();
		// Polls up to 300 times with 10 ms sleeps, about three seconds, and stops at the first
		// toast or started activity. peek leaves the intent for the caller to take, and the method
		// returns null if no toast appeared.
		for (int i = 0; i < 300 && ShadowToast.getLatestToast() == null && shadowOf(a).peekNextStartedActivity() == null; i++)
		{
			idle();
			Thread.sleep(10);
		}
		return ShadowToast.getTextOfLatestToast();
	}

	private static void expectMessages(Activity a, int login, Object[][] cases) throws Exception
	{
		for (Object[] c : cases)
		{
			fill(a, (String) c[0], (String) c[1], (String) c[2], (String) c[3]);
			assertEquals(a.getString((Integer) c[4]), click(a, a.findViewById(login)));
		}
		// After all the failures, no screen may have started.
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	/** The card flips to its other side. */
	private static void flip(Activity a)
	{
		a.findViewById(R.id.nvrdevicelist_btn_SwitchLayout).performClick();
		// idleFor advances the looper clock by one second, so delayed work posted by the flip up
		// to that far ahead also runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Opens the add dialog with that button (or takes the one open), fills it in and applies. */
	private static AlertDialog detail(View open, String... values)
	{
		if (open != null)
		{
			// Only when a button is given is a new dialog opened; otherwise the latest dialog,
			// still open after a refusal, is filled in again.
			open.performClick();
			idle();
		}
		AlertDialog d = getLatestAlertDialog();
		type(d.getWindow().getDecorView(), new int[] { R.id.nvrinfodetail_ed_NVRIPDomainName, R.id.nvrinfodetail_ed_NVRPort,
				R.id.nvrinfodetail_ed_UserName, R.id.nvrinfodetail_ed_Password }, values);
		press(d, DialogInterface.BUTTON_POSITIVE);
		return d;
	}

	/** Row i of the NVR list (each row is followed by two lines). */
	private static View row(Activity a, int i)
	{
		// The list's children go row, line, line, so row i sits at index 3*i. Past the last row
		// getChildAt returns null, which rows uses to stop.
		return ((ViewGroup) a.findViewById(R.id.nvrdevicelist_layout_List)).getChildAt(3 * i);
	}

	/** The addresses the NVR list shows. */
	private static List<String> rows(Activity a)
	{
		List<String> shown = new ArrayList<String>();
		for (int i = 0; row(a, i) != null; i++)
		{
			// The first child of each EmptyRow is the TextView with its address.
			shown.add(((TextView) ((EmptyRow) row(a, i)).getChildAt(0)).getText().toString());
		}
		return shown;
	}

	/** Long-presses row i and picks item (0 Edit, 1 Delete). */
	private static void longPress(Activity a, int i, int item)
	{
		Host.longPress(row(a, i));
		// The long-press menu is the latest AlertDialog; idling after the item click lets the
		// chosen action open its dialog or redraw the list.
		shadowOf(getLatestAlertDialog()).clickOnItem(item);
		idle();
	}

	/** Picks 中文 from the language button's list; returns the screen restarted in it. */
	private static Activity chooseChinese(Activity a, int button) throws Exception
	{
		// The button names the current language, so it must read English before the choice and 中文
		// after it.
		assertEquals("English", ((Button) a.findViewById(button)).getText().toString());
		a.findViewById(button).performClick();
		idle();
		AlertDialog choose = getLatestAlertDialog();
		assertEquals("English", choose.getListView().getAdapter().getItem(0));
		assertEquals("中文", choose.getListView().getAdapter().getItem(1));
		shadowOf(choose).clickOnItem(1);
		idle();
		// Choosing a language finishes this screen and starts it again; the restarted screen is
		// followed here.
		assertTrue(a.isFinishing());
		Activity zh = Host.start(shadowOf(a).getNextStartedActivity());
		idle();
		assertEquals("中文", ((Button) zh.findViewById(button)).getText().toString());
		return zh;
	}

	/** NVRDeviceListActivity's back dialog: Exit (positive) or Logout (neutral). */
	private static Activity leaveDevices(Activity devices, int which)
	{
		devices.onBackPressed();
		press(getLatestAlertDialog(), which);
		assertTrue(devices.isFinishing());
		return devices;
	}

	/** Runs what ends the app with System.exit (stopped here) and returns the status it asked for. */
	private static int exitStatus(ThrowingRunnable run)
	{
		NoExit noExit = new NoExit();
		// Installs NoExit so that System.exit throws instead of stopping the JVM. The finally
		// block removes it even when the assertion fails.
		System.setSecurityManager(noExit);
		try
		{
			assertThrows(SecurityException.class, run);
		}
		finally
		{
			System.setSecurityManager(null);
		}
		// checkExit records the requested status just before it throws.
		return noExit.m_nStatus;
	}

	private static class NoExit extends SecurityManager
	{
		int m_nStatus = -1;

		/**
		 * Allows every other permission check, so only exiting is blocked while the manager is
		 * installed.
		 */
		public void checkPermission(Permission p) {}

		public void checkExit(int status)
		{
			m_nStatus = status;
			throw new SecurityException("exit " + status);
		}
	}
}
