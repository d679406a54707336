/*
 * Drives the device configuration screens end to end under Robolectric against the StandInNvr,
 * each job run twice: plain for the phone and with the sw600dp-land qualifier for the tablet. open
 * walks from the device list into the configuration and down a path of rows; applyClick, apply,
 * enter and done hide how phone and tablet differ; held reads back what device D001 stored after
 * Apply. m_bPad is read in setUp, while open and enter overwrite m_page and m_sub, so each helper
 * acts on the screen opened last. Every test starts from a reset StandInNvr and an empty toast
 * record.
 */
package pribetra.nvms.deviceconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import miravio.ipac.system.R;
import miravio.ipac.system.UserLoginInfo;
import pribetra.nvms.baseuikit.PribetraBottomToolBarButton;
import pribetra.nvms.baseuikit.PribetraSpinner;
import pribetra.nvms.viewkit.BaseRow;
import pribetra.nvms.viewkit.PadSpinner;
import pribetra.nvr.devicemanager.NVRDeviceListActivity;
import pribetra.nvr.devicemanager.PadDeviceListActivity;
import standin.Host;
import standin.StandInConfig;
import standin.StandInNvr;

/**
 * Device configuration, each job on the phone (the device list's long-press menu, DeviceConfigNodeActivity and the
 * page activities) and on the tablet (Pad_DeviceConfig's device list, PadDeviceConfigActivity and its views).
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceConfigTest
{
	private static final String TABLET = "sw600dp-land";
	/**
	 * Set once per test in setUp and used by every helper to pick the phone or tablet path and
	 * view ids.
	 */
	private boolean m_bPad;
	private Activity m_page;	// phone: the page's activity; tablet: PadDeviceConfigActivity
	private Activity m_sub;		// phone: the sub-screen's activity

	@Before
	public void setUp()
	{
		// Reset before each test so values applied by an earlier test are not seen by the next
		// one.
		StandInNvr.reset();
		ShadowToast.reset();
		m_bPad = RuntimeEnvironment.getApplication().getResources().getBoolean(R.bool.isTablet);
	}

	// ---- the way there and back

	/** The device list, the configuration of that online device, then a click on each row of the path. */
	private void open(int device, String... path) throws Exception
	{
		// The one NVR the list logs in to, on the local port 30001; the same object is also passed
		// as the whole NVR list below.
		UserLoginInfo nvr = new UserLoginInfo();
		nvr.setIP("127.0.0.1");
		nvr.setPort(30001);
		nvr.setUserName("admin");
		nvr.setPassword("admin");
		ArrayList<UserLoginInfo> nvrs = new ArrayList<UserLoginInfo>(java.util.Arrays.asList(nvr));
		Activity list = Host.start(new Intent(RuntimeEnvironment.getApplication(),
				m_bPad ? PadDeviceListActivity.class : NVRDeviceListActivity.class).putExtra("PribetraDeviceInfo", nvr).putExtra("NVRListInfo", nvrs));
		ListView devices = list.findViewById(m_bPad ? R.id.devicelist_OnLineListView : R.id.devicemanager_ListView_OnLineDeviceList);
		// Waits until the list has more than `device` entries so the index exists; open(1) needs
		// at least two online devices.
		waitFor(() -> devices.getAdapter().getCount() > device);
		if (m_bPad)
		{
			// The tablet opens the configuration with a single click, while the phone goes through
			// the long-press menu below.
			devices.getOnItemClickListener().onItemClick(devices, null, device, 0);
		}
		else
		{
			devices.getOnItemLongClickListener().onItemLongClick(devices, null, device, 0);
			AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
			// Item 2 must be the Configuration entry, so a changed menu order fails here instead
			// of opening another screen.
			assertEquals(list.getString(R.string.TK_Configuration), menu.getListView().getAdapter().getItem(2));
			shadowOf(menu).clickOnItem(2);
		}
		// The configuration screen is started after looper work, so its start request is polled
		// for before it is taken.
		waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
		m_page = Host.start(shadowOf(list).getNextStartedActivity());
		for (String id : path)
		{
			Host.tap(row(id));
			// On the phone each row tap starts a new activity that becomes m_page; on the tablet
			// the row only swaps the right view of the same activity, so m_page stays.
			m_page = m_bPad ? m_page : Host.start(shadowOf(m_page).getNextStartedActivity());
		}
	}

	/** Apply (phone: the bottom tool bar's; tablet: the right view's). */
	private void applyClick()
	{
		if (m_bPad) m_page.findViewById(R.id.DeviceConfig_Right_Apply).performClick();
		else bottom(m_page);
	}

	private void apply() throws Exception
	{
		// Cleared first so a success toast from an earlier Apply cannot satisfy the wait below.
		ShadowToast.reset();
		applyClick();
		// Apply counts as done only once the TK_SetSucess toast is the latest one.
		waitFor(() -> m_page.getString(R.string.TK_SetSucess).equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The sub-screen (phone) or special view (tablet) a row opens. */
	private void enter(String rowId) throws Exception
	{
		Host.tap(row(rowId));
		// The phone's request is only peeked, not taken, so done() can still pop the same request
		// Intent to route the result back to the page.
		m_sub = m_bPad ? m_page : Host.start(shadowOf(m_page).peekNextStartedActivityForResult().intent);
	}

	/** Its Continue: the phone's result goes back to the page; the tablet's view hands its value to the page. */
	private void done()
	{
		if (m_bPad)
		{
			// The tablet's Continue is the right view's Apply button; idling runs what the click
			// posted before the test reads the page again.
			m_page.findViewById(R.id.DeviceConfig_Right_Apply).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			return;
		}
		bottom(m_sub);
		// The phone's sub-screen must finish on Continue, otherwise no result would be handed
		// back.
		assertTrue(m_sub.isFinishing());
		// The result is delivered by hand: the request Intent that enter left queued, with the
		// sub-screen's result code and Intent.
		shadowOf(m_page).receiveResult(shadowOf(m_page).getNextStartedActivityForResult().intent, shadowOf(m_sub).getResultCode(),
				shadowOf(m_sub).getResultIntent());
	}

	private static void bottom(Activity a)
	{
		// The tool bar button tagged "1" is the one clicked; get() throws if the screen has no
		// such button.
		Host.tap(all(a.getWindow().getDecorView(), PribetraBottomToolBarButton.class).stream().filter(b -> "1".equals(b.getTag())).findFirst().get());
	}

	/** Where the sub-screen's views are: the phone's screen, the tablet's view shown on the right. */
	private View screen()
	{
		ViewGroup main = m_page.findViewById(R.id.DeviceConfigMainLayout);
		// On the tablet the newest child of the main layout is the view shown on the right; on the
		// phone the whole sub-screen is searched.
		return m_bPad ? main.getChildAt(main.getChildCount() - 1) : m_sub.getWindow().getDecorView();
	}

	private View view(int phoneId, int padId)
	{
		// Tablet ids are looked up in the single page activity, phone ids in the sub-screen
		// activity.
		return (m_bPad ? m_page : m_sub).findViewById(m_bPad ? padId : phoneId);
	}

	/** The text a spinner shows, or null while it isn't there. */
	private String spinner(int phoneId, int padId)
	{
		View v = view(phoneId, padId);
		// The cast depends on the platform: PadSpinner on the tablet, PribetraSpinner on the
		// phone.
		return v == null ? null : m_bPad ? ((PadSpinner) v).getText() : ((PribetraSpinner) v).getText();
	}

	// ---- views

	static void waitFor(BooleanSupplier done) throws Exception
	{
		// Polls up to 500 rounds, each running the main looper and then sleeping 10 ms so
		// background threads can answer, about 5 s of waiting in all.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++)
		{
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// A last idle and check, so a condition met only by the final round's work still passes,
		// and a timeout fails the test.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(done.getAsBoolean());
	}

	@SuppressWarnings("unchecked")
	static <T extends View> List<T> all(View root, Class<T> cls)
	{
		List<T> found = new ArrayList<T>();
		// Depth-first and root first, children in layout order, so get(0) in the helpers below is
		// the first match on screen.
		if (cls.isInstance(root)) found.add((T) root);
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++)
		{
			found.addAll(all(((ViewGroup) root).getChildAt(i), cls));
		}
		return found;
	}

	private BaseRow row(String id)
	{
		// The first row whose ID matches, or null while the page has not built it yet.
		return all(m_page.getWindow().getDecorView(), BaseRow.class).stream().filter(r -> id.equals(r.getID())).findFirst().orElse(null);
	}

	private void waitValue(String id, String value) throws Exception
	{
		// row(id) is looked up again on each poll because the row may appear or be replaced only
		// after the page loads.
		waitFor(() -> row(id) != null && value.equals(row(id).getValueName()));
	}

	static String text(View v)
	{
		// Text of the first TextView at or under v, for a row its title; throws if there is none.
		return all(v, TextView.class).get(0).getText().toString();
	}

	static void type(View row, String text)
	{
		all(row, EditText.class).get(0).setText(text);
	}

	static void check(View parent)
	{
		all(parent, CompoundButton.class).get(0).performClick();
	}

	/** Picks an item of the choice dialog a row or spinner opens (a tap on a spinner lands on its text when that listens). */
	static void choose(View v, int item)
	{
		// A spinner's inner text view is clicked when it has its own listener, else the spinner
		// itself; item -1 only opens the dialog, which time() relies on.
		View text = v instanceof PadSpinner ? ((PadSpinner) v).m_imbText : v instanceof PribetraSpinner ? ((PribetraSpinner) v).m_imbText : v;
		(text.hasOnClickListeners() ? text : v).performClick();
		if (item >= 0) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	static void time(View spinner, int hour, int minute)
	{
		choose(spinner, -1);
		// The latest dialog must be the time picker the spinner opened, otherwise the cast fails.
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(hour, minute);
		picker.getButton(Dialog.BUTTON_POSITIVE).performClick();
	}

	/** Draws a rectangle from 10% to 30% of the view. */
	static void draw(View v)
	{
		// DOWN at 10% of width and height, then MOVE and UP at 30%; for a 200x100 view that is
		// (20,10) then (60,30) twice.
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < 3; i++)
		{
			float f = i == 0 ? 0.1f : 0.3f;
			v.dispatchTouchEvent(MotionEvent.obtain(0, 0, actions[i], f * v.getWidth(), f * v.getHeight(), 0));
			// The looper runs after each event so the view handles them one at a time, as on a
			// device.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static String dialogMessage()
	{
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// A dialog without a message gives the string "null", not null; only a missing dialog
		// returns null.
		return d == null ? null : String.valueOf(shadowOf(d).getMessage());
	}

	/** What the stand-in device D001 holds: the value (an XML value unescaped as the app does), then the list. */
	static List<String> held(String page, String id)
	{
		List<String> held = StandInConfig.held("D001", page, id);
		// Only element 0, the value, is unescaped; the elements after it, the list, are returned
		// as held.
		held.set(0, held.get(0).replace("&quot;", "\"").replace("&amp;", "&").replace("&gt;", ">").replace("&lt;", "<"));
		return held;
	}

	// ---- the jobs

	@Test public void treePhone() throws Exception { tree(); }
	@Test @Config(qualifiers = TABLET) public void treeTablet() throws Exception { tree(); }

	private void tree() throws Exception
	{
		// No path: the page itself, the phone's node screen or the tablet's configuration
		// activity.
		open(0);
		assertEquals(m_bPad ? PadDeviceConfigActivity.class : DeviceConfigNodeActivity.class, m_page.getClass());
		assertEquals(m_page.getString(R.string.TK_DeviceInformation), text(row("DeviceConfig_DeviceInfo")));
		if (m_bPad) waitValue("ID_DeviceName", "Gate");
		// The serial port row leads to its own row list, in which the PTZ row is present and the
		// dome PTZ row is absent for this device.
		Host.tap(row("DeviceConfig_SerialPort"));
		m_page = m_bPad ? m_page : Host.start(shadowOf(m_page).getNextStartedActivity());
		assertEquals(null, row("DeviceConfig_DomePTZ"));
		assertEquals(m_page.getString(R.string.TK_PTZ), text(row("DeviceConfig_PTZ")));
		// A fresh open, so the stream info page starts from the device list again.
		open(0, "DeviceConfig_StreamInfo");
		waitValue("ID_Channel_Name_1", "Gate");
	}

	@Test public void rowsPhone() throws Exception { rows(); }
	@Test @Config(qualifiers = TABLET) public void rowsTablet() throws Exception { rows(); }

	/** Text, select, number, slider and switch rows; on the phone the 32-byte name check and Refresh. */
	private void rows() throws Exception
	{
		open(0, "DeviceConfig_DeviceInfo");
		waitValue("ID_DeviceName", "Gate");
		assertEquals("IPC", row("ID_DeviceType").getValueName());
		if (!m_bPad)
		{
			// 34 characters, two over the 32-byte limit, so Apply must stop at the too-long dialog
			// without sending.
			type(row("ID_DeviceName"), "0123456789012345678901234567890123");
			applyClick();
			assertEquals(m_page.getString(R.string.TK_NoteStringTooLong), dialogMessage());
		}
		type(row("ID_DeviceName"), "Front gate");
		apply();
		assertEquals("Front gate", held("DeviceConfig_DeviceInfo", "ID_DeviceName").get(0));
		if (!m_bPad)
		{
			type(row("ID_DeviceName"), "typed");
			// The second tool bar button is used as Refresh: the typed text must give way to the
			// value the device now holds.
			all(m_page.getWindow().getDecorView(), PribetraBottomToolBarButton.class).get(1).performClick();
			waitFor(() -> "Front gate".equals(row("ID_DeviceName").getValue()));
		}
		open(0, "DeviceConfig_SerialPort", "DeviceConfig_PTZ");
		waitValue("ID_PTZProtocol", "PELCO-D");
		// Item 1 of the protocol choice; the held list below starts with the chosen value PELCO-P,
		// followed by the choices PELCO-D and PELCO-P.
		choose(row("ID_PTZProtocol"), 1);
		type(row("ID_PTZAddress"), "3");
		apply();
		assertEquals("[PELCO-P, PELCO-D, PELCO-P]", held("DeviceConfig_PTZ", "ID_PTZProtocol").toString());
		assertEquals("3", held("DeviceConfig_PTZ", "ID_PTZAddress").get(0));
		open(0, "DeviceConfig_RecordPolicy");
		waitValue("ID_PostRecord", "30");
		// The slider moves from the loaded 30 to 120, which must reach the device as the text
		// "120".
		all(row("ID_PostRecord"), SeekBar.class).get(0).setProgress(120);
		apply();
		assertEquals("120", held("DeviceConfig_RecordPolicy", "ID_PostRecord").get(0));
		open(0, "DeviceConfig_Alarm", "DeviceConfig_MotionDetectionAlarm");
		waitValue("ID_EnableFlag", "true");
		// One click on the switch turns the loaded true into false.
		check(row("ID_EnableFlag"));
		apply();
		assertEquals("false", held("DeviceConfig_MotionDetectionAlarm", "ID_EnableFlag").get(0));
	}

	@Test public void switchPhone() throws Exception { switchCamera(); }
	@Test @Config(qualifiers = TABLET) public void switchTablet() throws Exception { switchCamera(); }

	/** A camera chosen on a select-and-switch row: the page answered for that camera, and applied to it. */
	private void switchCamera() throws Exception
	{
		// Device index 1, whose select-and-switch row begins on camera 1, named Entrance.
		open(1, "DeviceConfig_ChannelName");
		waitValue("ID_ChannelName", "Entrance");
		choose(row("ID_CameraId"), 1);
		waitValue("ID_ChannelName", "Hall");
		type(row("ID_ChannelName"), "Back hall");
		apply();
		// Switching away and back must reload the name from the device, so "Back hall" proves the
		// Apply went to camera 2 and camera 1 was left as it was.
		choose(row("ID_CameraId"), 0);
		waitValue("ID_ChannelName", "Entrance");
		choose(row("ID_CameraId"), 1);
		waitValue("ID_ChannelName", "Back hall");
	}

	@Test public void motionDetectionPhone() throws Exception { motionDetection(); }
	@Test @Config(qualifiers = TABLET) public void motionDetectionTablet() throws Exception { motionDetection(); }

	/** Schedule, area, alarm out and PTZ link, each changed on its screen, then applied together. */
	private void motionDetection() throws Exception
	{
		open(0, "DeviceConfig_Alarm", "DeviceConfig_MotionDetectionAlarm");
		waitValue("ID_CameraId", "1");
		enter("ID_Schedule_Time");
		// Week item 2 appears in the held XML as WeekDay="2".
		choose(view(R.id.scheduletime_spin_Week, R.id.scheduletime_spin_Week), 2);
		// 9:00 and 10:30 are held as seconds of the day: 9 x 3600 = 32400 and 10 x 3600 + 30 x 60
		// = 37800.
		time(view(R.id.scheduletime_spin_StartTime, R.id.scheduletime_spin_StartTime), 9, 0);
		time(view(R.id.scheduletime_spin_EndTime, R.id.scheduletime_spin_EndTime), 10, 30);
		view(R.id.scheduletime_btn_Add, R.id.scheduletime_btn_Add).performClick();
		done();
		enter("ID_Motion_Detection_Area");
		// The Low sensitivity button, which the held area value shows as Sensitivity="15".
		view(R.id.motionarea_rb_Low, R.id.padmotionarea_button_Low).performClick();
		done();
		enter("ID_AlarmOutAction");
		// The second check box is alarm out 2, as AlarmOutId="2" below confirms.
		all(screen(), CompoundButton.class).get(1).performClick();
		done();
		enter("ID_AlarmPTZAction");
		List<? extends View> spinners = m_bPad ? all(screen(), PadSpinner.class) : all(screen(), PribetraSpinner.class);
		// First spinner item 1, second spinner item 0; together they give the held command
		// "(28,1)".
		choose(spinners.get(0), 1);
		choose(spinners.get(1), 0);
		done();
		apply();
		String page = "DeviceConfig_MotionDetectionAlarm";
		// Each of these rows holds the whole MotionDetectionEvent XML of camera 1, so all four
		// checks read the same Apply.
		assertTrue(held(page, "ID_Schedule_Time").get(0).startsWith("<MotionDetectionEvent CameraId=\"1\" DeviceId=\"D001\""));
		assertTrue(held(page, "ID_Schedule_Time").get(0).contains(
				"<ScheduleWeek WeekDay=\"2\"><ScheduleTimeList><ScheduleTime EndTime=\"37800\" StartTime=\"32400\"/>"));
		assertTrue(held(page, "ID_Motion_Detection_Area").get(0).contains("Sensitivity=\"15\""));
		assertTrue(held(page, "ID_AlarmOutAction").get(0).contains("AlarmOutId=\"2\""));
		assertTrue(held(page, "ID_AlarmPTZAction").get(0).contains("PtzOperationCmd=\"(28,1)\""));
	}

	@Test public void alarmPtzKeptPhone() throws Exception { alarmPtzKept(); }
	@Test @Config(qualifiers = TABLET) public void alarmPtzKeptTablet() throws Exception { alarmPtzKept(); }

	/** The PTZ link the device holds stays when its screen is left unchanged with Continue, and goes when its camera is switched off. */
	private void alarmPtzKept() throws Exception
	{
		open(0, "DeviceConfig_Alarm", "DeviceConfig_MotionDetectionAlarm");
		waitValue("ID_CameraId", "1");
		enter("ID_AlarmPTZAction");
		// Continue with no change, so the command the device already held must be sent back as it
		// was.
		done();
		apply();
		assertTrue(held("DeviceConfig_MotionDetectionAlarm", "ID_AlarmPTZAction").get(0).contains("PtzOperationCmd=\"(16,1)\""));
		enter("ID_AlarmPTZAction");
		all(screen(), CompoundButton.class).get(0).performClick();
		done();
		apply();
		assertFalse(held("DeviceConfig_MotionDetectionAlarm", "ID_AlarmPTZAction").get(0).contains("PtzOperationCmd"));
	}

	@Test public void recordPolicyPhone() throws Exception { recordPolicy(); }
	@Test @Config(qualifiers = TABLET) public void recordPolicyTablet() throws Exception { recordPolicy(); }

	private void recordPolicy() throws Exception
	{
		open(0, "DeviceConfig_RecordPolicy");
		waitValue("ID_PostRecord", "30");
		enter("ID_Schedule_Record_Policy_Time_Param");
		// Choosing the scheduled record button makes the held record type "2".
		view(R.id.schedulerecord_rdbtn_ScheduleRecord, R.id.schedulerecord_rdbtn_ScheduleRecord).performClick();
		choose(view(R.id.schedulerecord_spin_Week, R.id.schedulerecord_spin_Week), 3);
		// 8:00 and 12:00 in seconds of the day: 8 x 3600 = 28800 and 12 x 3600 = 43200.
		time(view(R.id.schedulerecord_spin_StartTime, R.id.schedulerecord_spin_StartTime), 8, 0);
		time(view(R.id.schedulerecord_spin_EndTime, R.id.schedulerecord_spin_EndTime), 12, 0);
		view(R.id.schedulerecord_btn_Add, R.id.schedulerecord_btn_Add).performClick();
		done();
		apply();
		assertEquals("2", held("DeviceConfig_RecordPolicy", "ID_ScheduleRecordType").get(0));
		assertTrue(held("DeviceConfig_RecordPolicy", "ID_Schedule_Record_Policy_Time_Param").get(0).contains("<ScheduleWeekList>"
				+ "<ScheduleWeek WeekDay=\"3\"><ScheduleTimeList><ScheduleTime EndTime=\"43200\" StartTime=\"28800\"/></ScheduleTimeList></ScheduleWeek></ScheduleWeekList>"));
	}

	@Test public void dateTimePhone() throws Exception { dateTime(); }
	@Test @Config(qualifiers = TABLET) public void dateTimeTablet() throws Exception { dateTime(); }

	/** The device's time shown, then synchronised from this machine's clock. */
	private void dateTime() throws Exception
	{
		open(0, "DeviceConfig_DeviceTime");
		// The time page shows its views itself, and view() reads m_sub on the phone, so both
		// fields point at the page.
		m_sub = m_page;
		waitFor(() -> "2013-05-03".equals(spinner(R.id.datetime_spin_Date, R.id.paddatetime_spin_Date)));
		assertEquals("12:30", spinner(R.id.datetime_spin_Time, R.id.paddatetime_spin_Time));
		check(view(R.id.datetime_swb_SynchronizeTime, R.id.paddatetime_swb_SystemTime));
		apply();
		// Element 0 is the value; elements 1 to 6 are year, month, day, hour, minute and second,
		// with the month 1-based, hence the -1 for GregorianCalendar.
		List<String> t = held("DeviceConfig_DeviceTime", "ID_DeviceTime");
		int[] v = new int[6];
		for (int i = 0; i < 6; i++) v[i] = Integer.parseInt(t.get(i + 1));
		long device = new GregorianCalendar(v[0], v[1] - 1, v[2], v[3], v[4], v[5]).getTimeInMillis();
		// Within a minute of this machine's clock, so the sync switch took effect and the device's
		// 2013 time was replaced.
		assertTrue(Math.abs(device - System.currentTimeMillis()) < 60000);
	}

	/**
	 * Native graphics only for the phone, whose check below reads real pixels of the drawn mask.
	 */
	@Test @GraphicsMode(GraphicsMode.Mode.NATIVE) public void privacyPhone() throws Exception { privacy(); }
	@Test @Config(qualifiers = TABLET) public void privacyTablet() throws Exception { privacy(); }

	private void privacy() throws Exception
	{
		open(0, "DeviceConfig_PrivacyMasking");
		m_sub = m_page;
		// The camera spinner may not exist yet, so it is checked for null before its text is read.
		waitFor(() -> view(R.id.blindcover_spin_CameraID, R.id.padprivacymasking_spin_CameraID) != null
				&& "1".equals(text(view(R.id.blindcover_spin_CameraID, R.id.padprivacymasking_spin_CameraID))));
		check(view(R.id.blindcover_button_enable, R.id.padprivacymasking_button_enable));
		draw(view(R.id.blindcover_imageview_drawRect_area, R.id.padprivacymasking_imageview_drawRect_area));
		apply();
		assertEquals("true", held("DeviceConfig_PrivacyMasking", "ID_EnableFlag").get(0));
		// The first element, the value, is empty; the four numbers after it are what the drawn
		// rectangle was stored as.
		assertEquals("[, 10, 10, 20, 20]", held("DeviceConfig_PrivacyMasking", "ID_BlindArea_1").toString());
		if (!m_bPad)
		{
			open(0, "DeviceConfig_PrivacyMasking");	// the mask the device now holds is drawn again
			ImageView drawn = m_page.findViewById(R.id.blindcover_imageview_drawRect_area);
			// Polls until the image holds a bitmap with at least one non-transparent pixel.
			waitFor(() -> drawn.getDrawable() instanceof BitmapDrawable && drawnOn(((BitmapDrawable) drawn.getDrawable()).getBitmap()));
		}
	}

	private static boolean drawnOn(Bitmap bitmap)
	{
		// Returns at the first non-transparent pixel; an all-transparent or empty bitmap gives
		// false.
		for (int x = 0; x < bitmap.getWidth(); x++)
		{
			for (int y = 0; y < bitmap.getHeight(); y++)
			{
				if (bitmap.getPixel(x, y) != Color.TRANSPARENT) return true;
			}
		}
		return false;
	}

	@Test public void systemAndFailurePhone() throws Exception { systemAndFailure(); }
	@Test @Config(qualifiers = TABLET) public void systemAndFailureTablet() throws Exception { systemAndFailure(); }

	/** Restart and reset, each confirmed; then an Apply to a device gone offline shows the failure dialog. */
	private void systemAndFailure() throws Exception
	{
		open(0, "DeviceConfig_SystemConfig");
		String[] ids = { "ID_Restart", "ID_Reset" };
		// Parallel arrays: index 0 is the restart row, its confirmation and toast, index 1 the
		// reset row.
		int[] notes = { R.string.TK_NoteSureRestart, R.string.TK_NoteSureRestore };
		int[] toasts = { R.string.TK_RestartOK, R.string.TK_RestoreOK };
		for (int i = 0; i < 2; i++)
		{
			Host.tap(row(ids[i]));
			assertEquals(m_page.getString(notes[i]), dialogMessage());
			ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
			// Copied into a local so the lambda captures a fixed value.
			int toast = toasts[i];
			waitFor(() -> m_page.getString(toast).equals(ShadowToast.getTextOfLatestToast()));
		}
		open(0, "DeviceConfig_DeviceTime");
		// Kept so the phone can later press Apply on this already open time screen once the device
		// is offline.
		Activity time = m_page;
		open(0, "DeviceConfig_SerialPort", "DeviceConfig_PTZ");
		waitValue("ID_PTZProtocol", "PELCO-D");
		// Taken offline after the page has loaded its values, so only the Apply itself meets the
		// dead device.
		StandInNvr.get().device("D001").online = false;
		applyClick();
		waitFor(() -> m_page.getString(R.string.TK_ConnectDeviceFail).equals(dialogMessage()));
		assertEquals(m_page.getString(R.string.TK_Failed), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		if (!m_bPad)
		{
			// On the phone an Apply from the other, older screen fails as well, with the
			// TK_ApplyFail dialog.
			bottom(time);
			waitFor(() -> m_page.getString(R.string.TK_ApplyFail).equals(dialogMessage()));
		}
	}
}
