/*
 * Tests alarm reception and the settings screen reached from the device list's help button, with
 * its record mode, About and Instructions screens. On the tablet it also tests the live-video help
 * dialog and the system settings. Alarms are turned on through the OpenAlarmFlag preference or the
 * settings switch. The application's alarm list fills from other threads, so the tests poll it
 * with run and awaitAlarms, which keep the main looper going. Screens are opened as the app opens
 * them, through intents read from the shadow and started with Host.start. After every test,
 * tearDown stops the CMS alarm manager and sets the stop-capture flag.
 */
package pribetra.nvms.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import miravio.ipac.system.InViewApplication;
import miravio.ipac.system.R;
import miravio.ipac.system.UserLoginInfo;
import pribetra.nvms.baseuikit.ChannelsItem;
import pribetra.nvms.baseuikit.PribetraBaseGallery;
import pribetra.nvms.baseuikit.PribetraEditText;
import pribetra.nvms.baseuikit.PribetraSwitchButton;
import pribetra.nvms.livevideo.PadLiveVideoActivity;
import pribetra.nvms.viewkit.EmptyRowOther;
import pribetra.nvr.devicemanager.NVRDeviceListActivity;
import standin.Host;
import standin.StandInNvr;

/** Alarms on and off, settings (record mode, About, Instructions), the tablet's help and system settings. */
@RunWith(RobolectricTestRunner.class)
public class AlarmsSettingsHelpTest
{
	private InViewApplication m_app;
	private SharedPreferences m_prefs;

	@Before
	public void setUp()
	{
		StandInNvr.reset();
		m_app = (InViewApplication) RuntimeEnvironment.getApplication();
		// These are the same default preferences the app uses, so tests can preset OpenAlarmFlag
		// and read back RecordMode.
		m_prefs = PreferenceManager.getDefaultSharedPreferences(m_app);
	}

	@After
	public void tearDown()
	{
		m_app.getCMSAlarmManager().stop();
		m_app.setStopCaptureDeviceListFlag(true);
	}

	private static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper for that long, while other threads post to it. */
	private static void run(long millis) throws Exception
	{
		// Loops on wall-clock time, idling and sleeping 10 ms per pass, so background threads get
		// real time to post results that idle then runs.
		for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(10))
		{
			idle();
		}
	}

	private void awaitAlarms(int n) throws Exception
	{
		// Waits up to 300 rounds of run(10), three seconds or more, then asserts the exact count,
		// so receiving more than n alarms also fails.
		for (int i = 0; i < 300 && m_app.getAlarmInfoExList().size() < n; i++)
		{
			run(10);
		}
		assertEquals(n, m_app.getAlarmInfoExList().size());
	}

	/** The device list as NVRListActivity opens it once logged in to the stand-in NVR. */
	private Activity deviceList() throws Exception
	{
		UserLoginInfo login = new UserLoginInfo();
		login.setIP("127.0.0.1");
		login.setPort(30001);
		login.setUserName("admin");
		login.setPassword("admin");
		ArrayList<UserLoginInfo> nvrs = new ArrayList<UserLoginInfo>();
		nvrs.add(login);
		return Host.start(new Intent(m_app, NVRDeviceListActivity.class).putExtra("PribetraDeviceInfo", login)
				.putExtra("NVRListInfo", nvrs));
	}

	private static Activity clickAndFollow(Activity a, View v) throws Exception
	{
		v.performClick();
		idle();
		// getNextStartedActivity takes the intent the click started, which Host.start then brings
		// up.
		return Host.start(shadowOf(a).getNextStartedActivity());
	}

	/** The help button of the device list opens the settings. */
	private Activity settings() throws Exception
	{
		Activity list = deviceList();
		return clickAndFollow(list, list.findViewById(R.id.inview_imb_help));
	}

	private static void clickSwitch(Activity settings)
	{
		// The switch row keeps its clickable button under sunellswitchbutton_SwitchButton;
		// clicking it toggles OpenAlarmFlag.
		settings.findViewById(R.id.inviewsettinghelp_item_ShowAlarmIcon).findViewById(R.id.sunellswitchbutton_SwitchButton).performClick();
	}

	@Test
	public void alarmsOnArriveListedAndDetailed() throws Exception
	{
		Activity settings = settings();
		PribetraSwitchButton swb = (PribetraSwitchButton) settings.findViewById(R.id.inviewsettinghelp_item_ShowAlarmIcon);
		assertFalse(swb.isChecked());
		clickSwitch(settings);
		assertTrue(m_prefs.getBoolean("OpenAlarmFlag", false));
		// Once alarms are on, two arrive from the NVR and the popup alarm icon shows.
		awaitAlarms(2);
		assertTrue(m_app.getPopupWindowShowAlarm().isShowing());

		View icon = m_app.getAlarmIcon();
		// A down touch then an up touch on the icon count as a tap, which hides the popup and
		// starts the alarm list screen from settings.
		icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		idle();
		assertFalse(m_app.getPopupWindowShowAlarm().isShowing());
		Activity alarms = Host.start(shadowOf(settings).getNextStartedActivity());
		ViewGroup rows = (ViewGroup) alarms.findViewById(R.id.linearlayout_alarminfolist);
		// newest first; the NVR's own disk alarm has no device address
		assertEquals("Other (Disk alarm)", ((ChannelsItem) rows.getChildAt(0)).getTitle());
		// The motion alarm's row is the third child of the list layout.
		ChannelsItem motion = (ChannelsItem) rows.getChildAt(2);
		assertEquals("127.0.0.1 (Security alarm)", motion.getTitle());

		// Clicking the row opens its detail screen, whose fields split the alarm's timestamp into
		// date and time and show source IP, source name and type text.
		Activity detail = clickAndFollow(alarms, motion);
		assertEquals("2013-05-03", text(detail, R.id.alarminfodetail_ed_AlarmDate));
		assertEquals("10:00:00", text(detail, R.id.alarminfodetail_ed_AlarmTime));
		assertEquals("127.0.0.1", text(detail, R.id.alarminfodetail_ed_AlarmDeviceIP));
		assertEquals("Gate", text(detail, R.id.alarminfodetail_ed_AlarmSourceName));
		assertEquals("Motion detection alarm", text(detail, R.id.alarminfodetail_ed_AlarmType));
	}

	private static String text(Activity a, int id)
	{
		return ((PribetraEditText) a.findViewById(id)).getText();
	}

	@Test
	public void alarmsOffNoneArrive() throws Exception
	{
		// Alarms start already on, and the switch click below turns them off.
		m_prefs.edit().putBoolean("OpenAlarmFlag", true).commit();
		Activity settings = settings();
		awaitAlarms(2);
		clickSwitch(settings);
		assertFalse(m_prefs.getBoolean("OpenAlarmFlag", true));
		// With alarms off, an alarm raised on D002 must not be added, so the count stays at the
		// two received before.
		run(300);
		raise("D002", 4);
		run(500);
		assertEquals(2, m_app.getAlarmInfoExList().size());
	}

	/** The NVR raises an alarm of a device's first source. */
	private static void raise(String deviceId, int minor)
	{
		StandInNvr.Alarm alarm = new StandInNvr.Alarm();
		alarm.deviceId = deviceId;
		alarm.major = 1;
		alarm.minor = minor;
		alarm.sourceId = "1";
		alarm.sourceName = "Entrance";
		alarm.flag = 2;
		alarm.time = "2013-05-03 11:00:00";
		// Appends to the NVR's alarm list, which the app reads while alarms are on.
		StandInNvr.get().alarms.add(alarm);
	}

	@Test
	public void sameAlarmWithinTenSecondsListedOnce() throws Exception
	{
		m_prefs.edit().putBoolean("OpenAlarmFlag", true).commit();
		deviceList();
		awaitAlarms(2);
		// A second alarm from D001 soon after the first is not listed again, so the count stays 2;
		// the D002 alarm that follows is added as the third.
		raise("D001", 2);
		run(300);
		assertEquals(2, m_app.getAlarmInfoExList().size());
		raise("D002", 4);
		awaitAlarms(3);
	}

	@Test
	public void recordModeKeptForLiveVideo() throws Exception
	{
		Activity settings = settings();
		EmptyRowOther row = (EmptyRowOther) settings.findViewById(R.id.inviewsettinghelp_item_RecordMode);
		row.performClick();
		AlertDialog dlg = (AlertDialog) ShadowDialog.getLatestDialog();
		// Item 0 stores RecordMode 1 and labels the row with TK_ConvertingMP4; 2 is only the
		// default for the read.
		shadowOf(dlg).clickOnItem(0);
		idle();
		assertEquals(1, m_prefs.getInt("RecordMode", 2));
		assertEquals(settings.getString(R.string.TK_ConvertingMP4), ((TextView) row.findViewById(R.id.emptyrowother_tv_Text)).getText().toString());
		// The NVR server row shows the IP of the NVR logged in to.
		assertEquals("127.0.0.1", ((TextView) settings.findViewById(R.id.inviewsettinghelp_item_NVRServer).findViewById(R.id.emptyrowother_tv_Text)).getText().toString());
	}

	@Test
	public void aboutShowsVersionAndChecksUpdate() throws Exception
	{
		Activity settings = settings();
		Activity about = clickAndFollow(settings, settings.findViewById(R.id.inviewsettinghelp_item_AboutInView));
		assertEquals("1.0", ((TextView) about.findViewById(R.id.aboutinview_item_Version).findViewById(R.id.emptyrowother_tv_Text)).getText().toString());
		about.findViewById(R.id.aboutinview_item_Update).performClick();
		// The update check answers with a toast saying this is the latest version.
		assertEquals(about.getString(R.string.TK_NoteLatestVersion), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void instructionsShowPictures() throws Exception
	{
		Activity settings = settings();
		Activity help = clickAndFollow(settings, settings.findViewById(R.id.inviewsettinghelp_item_Instructions));
		Activity content = clickAndFollow(help, help.findViewById(R.id.inviewhelpinstructions_AddDevice));
		// The title joins TK_Instructions and TK_AddDevices with "_". The gallery and its page
		// indicator must both count four pictures.
		assertEquals(content.getString(R.string.TK_Instructions) + "_" + content.getString(R.string.TK_AddDevices), content.getTitle().toString());
		assertEquals(4, ((PribetraBaseGallery) content.findViewById(R.id.inviewhelpinstructionscontent_Gallery)).getAdapter().getCount());
		assertEquals(4, ((ViewGroup) content.findViewById(R.id.inviewhelpinstructionscontent_PageIndicatorLayout)).getChildCount());
	}

	private Activity padLiveVideo() throws Exception
	{
		UserLoginInfo login = new UserLoginInfo();
		login.setIP("127.0.0.1");
		login.setPort(30001);
		login.setUserName("admin");
		login.setPassword("admin");
		return Host.start(new Intent(m_app, PadLiveVideoActivity.class).putExtra("PribetraDeviceInfo", login));
	}

	@Test
	@Config(qualifiers = "sw600dp-land")
	public void padHelpDocument() throws Exception
	{
		Activity live = padLiveVideo();
		live.findViewById(R.id.Pad_HelpDocument).performClick();
		Dialog dlg = ShadowDialog.getLatestDialog();
		String text = ((TextView) dlg.findViewById(R.id.pad_helpdocument_context)).getText().toString();
		// The help text must begin with "InView help" and mention Play; the text itself is the
		// assertion message, so a failure shows what was there.
		assertTrue(text, text.startsWith("InView help") && text.contains("Play starts and stops"));
		dlg.findViewById(R.id.pad_helpdocument_btn_close).performClick();
		assertFalse(dlg.isShowing());
	}

	@Test
	@Config(qualifiers = "sw600dp-land")
	public void padSystemConfig() throws Exception
	{
		Activity live = padLiveVideo();
		Activity config = clickAndFollow(live, live.findViewById(R.id.Pad_SystemConfig));
		View track = config.findViewById(R.id.TrackInterval);
		((SeekBar) track.findViewById(R.id.sunellseekbar_SeekBar)).setProgress(30);
		// Setting the seek bar's progress to 30 updates the value EditText beside it; Home then
		// finishes the config screen.
		assertEquals("30", ((EditText) track.findViewById(R.id.sunellseekbar_ed_SeekBarValue)).getText().toString());
		config.findViewById(R.id.Home).performClick();
		assertTrue(config.isFinishing());
	}
}
