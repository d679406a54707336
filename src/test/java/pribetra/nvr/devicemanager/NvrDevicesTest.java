/*
 * Robolectric tests that run the NVR's phone device list and four tablet screens against
 * StandInNvr and check what each shows and what it opens. Each test starts one screen through
 * startPhone or startTablet, which set m_controller. Each test then edits StandInNvr's devices or
 * its answering flag and waits through waitFor until the UI catches up. nextPoll interrupts the
 * screen's polling thread so the next poll runs without waiting. setUp resets StandInNvr before
 * each test and stopPolling stops the screen and its thread after it.
 */
package pribetra.nvr.devicemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import miravio.ipac.system.InViewApplication;
import miravio.ipac.system.R;
import miravio.ipac.system.UserLoginInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pribetra.nvms.baseuikit.VideoThumbnailItem;
import pribetra.nvms.common.PribetraDeviceInfo;
import pribetra.nvms.deviceconfig.PadDeviceConfigActivity;
import pribetra.nvms.deviceconfig.StreamInfoActivity;
import pribetra.nvr.playback.PadPlayBackActivity;
import pribetra.nvr.playback.PadPlayBackListActivity;
import standin.Host;
import standin.StandInNvr;

/** The NVR's devices (protocol 5, polled) on phone and tablet, and opening one (JNITransfer.login). */
@RunWith(RobolectricTestRunner.class)
public class NvrDevicesTest
{
	/**
	 * Set by startPhone or startTablet. stopPolling dereferences it after every test, so each test
	 * has to start a screen.
	 */
	private ActivityController<? extends Activity> m_controller;

	@Before
	public void setUp()
	{
		// Tests change devices through StandInNvr.get(), so each test starts again from the
		// initial devices.
		StandInNvr.reset();
	}

	/**
	 * The thread is looked up before the screen is destroyed. The stop flag is then set and the
	 * interrupt wakes the thread from its sleep so it can see the flag. The join lets it end, for
	 * up to 2 s, before the next test starts.
	 */
	@After
	public void stopPolling() throws Exception
	{
		Thread poll = poll();
		app().setStopCaptureDeviceListFlag(true);
		// The destroy is skipped when the test has already destroyed the screen itself, as
		// firstTabletVideoListStartsAndShowsTheOnlineCameras does.
		if (!m_controller.get().isDestroyed()) m_controller.pause().stop().destroy();
		poll.interrupt();
		poll.join(2000);
	}

	/**
	 * Two of the three devices are online, and each has its own type icon. The all list is filled
	 * even while it is hidden.
	 */
	@Test
	public void phoneListsShowTheDevicesAndFollowEachPoll() throws Exception
	{
		Activity a = startPhone(nvr("127.0.0.1", 30001));
		ListView online = a.findViewById(R.id.devicemanager_ListView_OnLineDeviceList);
		ListView all = a.findViewById(R.id.devicemanager_ListView_AllDeviceList);
		waitFor(() -> online.getCount() == 2);
		assertEquals("Gate", label(online, 0));
		assertEquals(R.drawable.ipcamera, icon(online, 0));
		assertEquals("Lobby", label(online, 1));
		assertEquals(R.drawable.dvs, icon(online, 1));
		a.findViewById(R.id.devicemanager_btn_AllDevices).performClick();
		assertTrue(all.isShown());
		assertEquals(3, all.getCount());
		assertEquals("127.0.0.1", label(all, 2)); // no name: the address
		assertEquals(R.drawable.ip_doem2, icon(all, 2)); // dome, offline

		StandInNvr.get().device("D001").online = false;
		nextPoll();
		waitFor(() -> online.getCount() == 1);
		// D001 stays at index 0 of the all list and switches to its offline icon.
		assertEquals(R.drawable.ipcamera2, icon(all, 0));

		StandInNvr.get().answering = false;
		nextPoll();
		// When the NVR stops answering, the poll shows an alert and empties the all list.
		waitFor(() -> a.getString(R.string.TK_ConnectIPPortFail).equals(shownMessage()));
		assertEquals(0, all.getCount());
		StandInNvr.get().answering = true;
		nextPoll();
		waitFor(() -> shownMessage() == null && all.getCount() == 3);
		StandInNvr.get().answering = false;
		nextPoll();
		// The same failure after a recovery shows the alert again, so the message is not shown
		// only once.
		waitFor(() -> a.getString(R.string.TK_ConnectIPPortFail).equals(shownMessage()));
	}

	/**
	 * The wait dialog is captured right after the tap, before the login finishes and dismisses it.
	 */
	@Test
	public void phoneTapOpensTheDevicesStreams() throws Exception
	{
		Activity a = startPhone(nvr("127.0.0.1", 30001));
		ListView online = a.findViewById(R.id.devicemanager_ListView_OnLineDeviceList);
		waitFor(() -> online.getCount() == 2);
		tap(online, 0);
		Dialog wait = ShadowDialog.getLatestDialog();
		PribetraDeviceInfo info = opened(a, StreamInfoActivity.class);
		assertEquals("D001", info.getDeviceID());
		assertEquals("127.0.0.1", info.getDeviceIp());
		// This is the device's own port, not the NVR's 30001 that the screen was started with.
		assertEquals(36000, info.getDevicePort());
		assertEquals("admin", info.getUserPassword());
		assertFalse(wait.isShowing());
	}

	/**
	 * The refusal brings up a user/password dialog, and the answered password is carried on to
	 * StreamInfoActivity.
	 */
	@Test
	public void phoneAsksForUserAndPasswordWhenTheDeviceRefusesThem() throws Exception
	{
		StandInNvr.get().device("D002").password = "5678"; // changed on the device, not on the NVR
		Activity a = startPhone(nvr("127.0.0.1", 30001));
		ListView online = a.findViewById(R.id.devicemanager_ListView_OnLineDeviceList);
		waitFor(() -> online.getCount() == 2);
		tap(online, 1);
		Dialog wait = ShadowDialog.getLatestDialog();
		logIn("admin", "5678");
		assertFalse(wait.isShowing());
		PribetraDeviceInfo info = opened(a, StreamInfoActivity.class);
		assertEquals("D002", info.getDeviceID());
		assertEquals("5678", info.getUserPassword());
	}

	/**
	 * With D002's user set to "operator", the answer admin/1234 is refused. The screen reports
	 * this instead of opening StreamInfoActivity.
	 */
	@Test
	public void phoneShowsWhyADeviceDoesNotOpen() throws Exception
	{
		StandInNvr.get().device("D002").user = "operator";
		Activity a = startPhone(nvr("127.0.0.1", 30001));
		ListView all = a.findViewById(R.id.devicemanager_ListView_AllDeviceList);
		// The all list is counted before its button is pressed, because its adapter fills while it
		// is hidden.
		waitFor(() -> all.getCount() == 3);
		a.findViewById(R.id.devicemanager_btn_AllDevices).performClick();
		tap(all, 2); // offline
		waitFor(() -> a.getString(R.string.TK_ConnectDeviceFail).equals(shownMessage()));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		tap(all, 1); // refuses the user, also when answered again
		logIn("admin", "1234");
		assertEquals(a.getString(R.string.TK_ErrorUserInfo), shownMessage());
		assertTrue(shadowOf(a).peekNextStartedActivity() == null);
	}

	/**
	 * Both saved entries use port 30001 on the loopback address, so the second login reaches the
	 * same StandInNvr.
	 */
	@Test
	public void phoneSwitchesToAnotherSavedNvrAndTheListsFollowIt() throws Exception
	{
		Activity a = startPhone(nvr("127.0.0.1", 30001), nvr("localhost", 30001));
		ListView online = a.findViewById(R.id.devicemanager_ListView_OnLineDeviceList);
		waitFor(() -> online.getCount() == 2);
		Thread before = poll();
		a.findViewById(R.id.devicemanager_imb_Choose).performClick();
		AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("localhost", choose.getListView().getAdapter().getItem(1));
		choose.getListView().performItemClick(null, 1, 1);
		waitFor(() -> app().getStopCaptureDeviceListFlag()); // logged in: the old poll is told to stop
		// The old thread is woken so it sees the stop flag instead of sleeping out its 5 s.
		before.interrupt();
		waitFor(() -> "localhost".equals(app().getDeviceInfoEx().getDeviceIp()) && online.getCount() == 2);
		// A new polling thread has replaced the old one in the application.
		assertTrue(poll() != before);
	}

	/**
	 * Nothing answers on 30002, so the login fails with a toast. The device info and the lists are
	 * left on the first NVR.
	 */
	@Test
	public void phoneStaysOnTheNvrWhenTheChosenOneDoesNotAnswer() throws Exception
	{
		Activity a = startPhone(nvr("127.0.0.1", 30001), nvr("localhost", 30002));
		ListView online = a.findViewById(R.id.devicemanager_ListView_OnLineDeviceList);
		waitFor(() -> online.getCount() == 2);
		a.findViewById(R.id.devicemanager_imb_Choose).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
		waitFor(() -> a.getString(R.string.TK_ConnectIPPortFail).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("127.0.0.1", app().getDeviceInfoEx().getDeviceIp());
		assertEquals(2, online.getCount());
	}

	/**
	 * The sw600dp-land qualifier selects the tablet layouts.
	 */
	@Test
	@Config(qualifiers = "sw600dp-land")
	public void tabletDeviceListOpensTheTappedDevicesConfiguration() throws Exception
	{
		Activity a = startTablet(PadDeviceListActivity.class);
		ListView online = a.findViewById(R.id.devicelist_OnLineListView);
		waitFor(() -> online.getCount() == 2);
		assertEquals("Gate", label(online, 0));
		assertEquals(R.drawable.ipcamera, icon(online, 0));
		tap(online, 0);
		PribetraDeviceInfo info = opened(a, PadDeviceConfigActivity.class);
		assertEquals("D001", info.getDeviceID());
		assertEquals("admin", info.getUserName());
	}

	/**
	 * Unlike the phone, the tablet shows no login dialog on a refused password. It shows the
	 * failure alert and dismisses the wait dialog.
	 */
	@Test
	@Config(qualifiers = "sw600dp-land")
	public void tabletDeviceListShowsTheFailureWhenTheDeviceRefusesThePassword() throws Exception
	{
		StandInNvr.get().device("D002").password = "5678";
		Activity a = startTablet(PadDeviceListActivity.class);
		ListView online = a.findViewById(R.id.devicelist_OnLineListView);
		waitFor(() -> online.getCount() == 2);
		tap(online, 1);
		Dialog wait = ShadowDialog.getLatestDialog();
		waitFor(() -> a.getString(R.string.TK_ConnectDeviceFail).equals(shownMessage()));
		assertFalse(wait.isShowing());
	}

	@Test
	@Config(qualifiers = "sw600dp-land")
	public void tabletPlayBackListFollowsThePollsAndOpensPlayback() throws Exception
	{
		Activity a = startTablet(PadPlayBackListActivity.class);
		ListView online = a.findViewById(R.id.PlayBack_OnLineListView);
		ListView all = a.findViewById(R.id.PlayBack_AllListView);
		waitFor(() -> online.getCount() == 2);
		assertEquals("Lobby", label(online, 1));
		assertEquals(R.drawable.ip_doem2, icon(all, 2));
		StandInNvr.get().device("D001").online = false;
		nextPoll();
		waitFor(() -> online.getCount() == 1);

		StandInNvr.get().answering = false;
		nextPoll();
		waitFor(() -> a.getString(R.string.TK_ConnectIPPortFail).equals(shownMessage()) && all.getCount() == 0);
		StandInNvr.get().answering = true;
		nextPoll();
		waitFor(() -> shownMessage() == null && all.getCount() == 3);

		// D001 is still offline, so index 0 of the online list is D002 ("Lobby"), which opens on
		// camera 1.
		tap(online, 0);
		PribetraDeviceInfo info = opened(a, PadPlayBackActivity.class);
		assertEquals("D002", info.getDeviceID());
		assertEquals(1, info.getCameraID());
	}

	@Test
	@Config(qualifiers = "sw600dp-land")
	public void tabletVideoListOffersEachCameraAndReturnsTheTappedOne() throws Exception
	{
		Activity a = startTablet(PadVideoListActivity1.class);
		GridView online = a.findViewById(R.id.VideoList_OnLineGridView);
		GridView all = a.findViewById(R.id.VideoList_AllGridView);
		// There is one thumbnail per camera: 3 online and 4 in all. Each title is the device label
		// followed by the camera name, for example "Lobby Hall" for D002's second camera.
		waitFor(() -> online.getCount() == 3 && all.getCount() == 4); // a thumbnail per camera
		VideoThumbnailItem hall = (VideoThumbnailItem) online.getAdapter().getItem(2);
		assertEquals("Lobby Hall", hall.getTitle());
		assertEquals("127.0.0.1 Dome", ((VideoThumbnailItem) all.getAdapter().getItem(3)).getTitle());
		waitFor(() -> hall.getVideoThumbnailImageView().getDrawable() != null); // its thumbnail
		// Choosing the thumbnail ends the screen with result 333. The result carries the device,
		// camera 2 and stream 1.
		online.performItemClick(hall, 2, 2);
		assertTrue(a.isFinishing());
		assertEquals(333, shadowOf(a).getResultCode());
		PribetraDeviceInfo info = (PribetraDeviceInfo) shadowOf(a).getResultIntent().getSerializableExtra("DeviceInfo");
		assertEquals("D002", info.getDeviceID());
		assertEquals(2, info.getCameraID());
		assertEquals(1, info.getStreamID());
	}

	@Test
	@Config(qualifiers = "sw600dp-land")
	public void firstTabletVideoListStartsAndShowsTheOnlineCameras() throws Exception
	{
		Activity a = startTablet(PadVideoListActivity.class);
		GridView online = a.findViewById(R.id.VideoList_OnLineGridView);
		waitFor(() -> online.getCount() == 3);
		Thread poll = poll();
		// After this destroy, stopPolling skips its own destroy because isDestroyed() is true.
		m_controller.pause().stop().destroy();
		poll.join(2000);
		assertFalse(poll.isAlive()); // the screen's poll ends with it
	}

	private Activity startPhone(UserLoginInfo... saved) throws Exception
	{
		// The first saved NVR is the one logged into. The whole list is passed as a
		// java.util.ArrayList for the choose dialog. At least one entry is needed, or saved[0]
		// throws.
		ArrayList<UserLoginInfo> list = new ArrayList<UserLoginInfo>(java.util.Arrays.asList(saved));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NVRDeviceListActivity.class)
				.putExtra("PribetraDeviceInfo", saved[0]).putExtra("NVRListInfo", list);
		m_controller = Host.controller(intent);
		return m_controller.get();
	}

	private Activity startTablet(Class<? extends Activity> cls) throws Exception
	{
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls)
				.putExtra("PribetraDeviceInfo", nvr("127.0.0.1", 30001));
		m_controller = Host.controller(intent);
		return m_controller.get();
	}

	private static UserLoginInfo nvr(String ip, int port)
	{
		UserLoginInfo info = new UserLoginInfo();
		info.setIP(ip);
		info.setPort(port);
		info.setUserName("admin");
		info.setPassword("admin");
		return info;
	}

	private static InViewApplication app()
	{
		// A ClassCastException is thrown if the test application is not an InViewApplication.
		return (InViewApplication) RuntimeEnvironment.getApplication();
	}

	/** The screen's polling thread: the application's on the phone, the activity's own on the tablet. */
	private Thread poll() throws Exception
	{
		Activity a = m_controller.get();
		if (a instanceof NVRDeviceListActivity)
		{
			return app().getCaptureDeviceListThread();
		}
		// getDeclaredField searches only the activity's own class, so each tablet screen must
		// declare this field itself.
		Field f = a.getClass().getDeclaredField("deviceListCaptureThread");
		f.setAccessible(true);
		return (Thread) f.get(a);
	}

	/** Cuts the poll's 5 s sleep short. */
	private void nextPoll() throws Exception
	{
		poll().interrupt();
	}

	private static void waitFor(Callable<Boolean> check) throws Exception
	{
		// Each round runs the main looper's pending tasks before checking, so UI updates posted by
		// the polling thread are applied. 500 rounds of 10 ms gives about 5 s.
		for (int i = 0; i < 500; i++)
		{
			shadowOf(Looper.getMainLooper()).idle();
			if (check.call()) return;
			Thread.sleep(10);
		}
		fail("not reached in 5 s");
	}

	/** The message of the alert dialog last shown, while it shows. */
	private static String shownMessage()
	{
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// This returns null when there is no alert or it has been dismissed. A null message
		// becomes the string "null".
		return dialog != null && dialog.isShowing() ? String.valueOf(shadowOf(dialog).getMessage()) : null;
	}

	private static void tap(ListView list, int position)
	{
		// A fresh row view is built, with no view to recycle, and the position is also passed as
		// the row id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	private static String label(ListView list, int position)
	{
		// The text shows the device's name, or its address when it has none.
		return ((TextView) list.getAdapter().getView(position, null, list)
				.findViewById(R.id.devicelistitem_PribetraBaseTextView_ip)).getText().toString();
	}

	private static int icon(ListView list, int position)
	{
		ImageView image = list.getAdapter().getView(position, null, list)
				.findViewById(R.id.devicelistitem_pribetraBaseImageView_devicetype);
		// This gives the resource id the drawable was created from, so it can be compared with
		// R.drawable values.
		return shadowOf(image.getDrawable()).getCreatedFromResId();
	}

	/** Answers the user/password dialog that the device's refusal brings up. */
	private static void logIn(String user, String password) throws Exception
	{
		// The wait dialog may still be the latest alert, so this waits until the latest one holds
		// the user field.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.devicelogin_EditText_user) != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.devicelogin_EditText_user)).setText(user);
		((EditText) dialog.findViewById(R.id.devicelogin_EditText_pssword)).setText(password);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The looper is run so the click's handlers run before the caller checks the result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the screen started next; it must be of that class; returns its "PribetraDeviceInfo" or "DeviceInfo". */
	private static PribetraDeviceInfo opened(Activity from, Class<?> next) throws Exception
	{
		// The start follows a login on another thread, so this waits for it. peek leaves the
		// intent queued and getNextStartedActivity then takes it.
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(next.getName(), intent.getComponent().getClassName());
		Object info = intent.getSerializableExtra("DeviceInfo");
		// "DeviceInfo" is tried first, then "PribetraDeviceInfo", because different screens put
		// the device under different keys.
		return (PribetraDeviceInfo) (info != null ? info : intent.getSerializableExtra("PribetraDeviceInfo"));
	}
}
