/*
 * Runs the phone's live video screens under Robolectric with native graphics, against the
 * StandInNvr and the cameras of StandInLive. startPlaying starts an activity and waits until its
 * video ImageView shows a frame wider than one pixel; liveIntent builds the same device info the
 * app's own screens pass on. waitFor here advances the main looper's clock by 10 ms per round, so
 * delayed messages such as the FPS title and the PTZ calls get to run. resetNvr runs before and
 * after every test so no stream, PTZ or talk stays open between tests.
 */
package pribetra.nvms.livevideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.SoundPool;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import pribetra.nvms.common.PribetraDeviceInfo;
import pribetra.nvms.deviceconfig.StreamInfoActivity;
import pribetra.nvms.video.VideoPlayWindowByMultiScreen;
import pribetra.nvr.devicemanager.NVRDeviceListActivity;
import standin.Host;
import standin.StandInLive;
import standin.StandInNvr;

/** Live video on the phone: StreamInfoActivity, LiveVideoActivity (watch, listen, snapshot, PTZ) and the four windows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveVideoPhoneTest
{
	/** A new stand-in NVR; it ends the streams, PTZ and talk opened before. */
	@Before
	@After
	public void resetNvr()
	{
		app().setStopCaptureDeviceListFlag(true);
		StandInNvr.reset();
	}

	@Test
	public void watchTheStreamPickedInStreamInfoShowsItsPictureAndTitle() throws Exception
	{
		// Camera 0 leaves camera and stream unset; the class is switched to StreamInfoActivity,
		// which lets the user choose the stream.
		Activity info = Host.start(liveIntent("D001", 0, 0).setClass(app(), StreamInfoActivity.class));
		ViewGroup main = info.findViewById(R.id.streaminfo_Layout_Main);
		waitFor(() -> main.getChildCount() == 1);
		((ViewGroup) main.getChildAt(0)).getChildAt(4).performClick(); // title, line, main stream, line, sub stream
		// Started from the application, not from info, so it is taken from the application's
		// queue.
		Activity a = startPlaying(shadowOf(app()).getNextStartedActivity());
		Bitmap frame = picture((ImageView) a.findViewById(R.id.livevideo_ImageView_VideoArea));
		assertEquals(704, frame.getWidth()); // the sub stream's 704x576
		assertEquals(576, frame.getHeight());
		// The points sit a quarter and three quarters across the 704x576 frame: (176, 200) and
		// (528, 432).
		assertEquals(Color.RED, frame.getPixel(176, 200)); // the stand-in's test card
		assertEquals(Color.YELLOW, frame.getPixel(528, 432));
		TextView title = a.findViewById(R.id.livevideo_TextView_CameraTitle);
		String shown = "D001 " + a.getString(R.string.TK_CameraID) + ":1 " + a.getString(R.string.TK_StreamID) + ":2 FPS:";
		// The FPS must be a positive number without a leading zero, so a title still reading 0
		// keeps the wait going.
		waitFor(() -> title.getText().toString().matches(shown + "[1-9][0-9]*"));
	}

	@Test
	public void listenTurnsTheSoundOnAndOff() throws Exception
	{
		AtomicInteger heard = new AtomicInteger();
		// Counts every byte written to any audio track from here on.
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> heard.addAndGet(data.length));
		Activity a = startPlaying(liveIntent("D001", 1, 1));
		View audio = a.findViewById(R.id.livevideo_imageButton_audio);
		audio.performClick();
		assertEquals(a.getString(R.string.TK_AudioOn), ShadowToast.getTextOfLatestToast());
		// 8000 samples of 2 bytes each make 16000 bytes.
		waitFor(() -> heard.get() >= 16000); // a second of 8 kHz PCM16
		audio.performClick();
		assertEquals(a.getString(R.string.TK_AudioOff), ShadowToast.getTextOfLatestToast());
		// The first 100 ms lets writes already under way finish; after that no byte may arrive for
		// 200 ms.
		Thread.sleep(100);
		int n = heard.get();
		Thread.sleep(200);
		assertEquals(n, heard.get());
	}

	@Test
	public void snapshotSavesTheJpegAndPlaysTheShutter() throws Exception
	{
		// Mounted external storage, without which the snapshot would not be written to this
		// folder.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity a = startPlaying(liveIntent("D001", 1, 2));
		File dir = new File("/sdcard/DCIM/100MEDIA/");
		// Names already present are remembered so exactly one new file must appear.
		List<String> before = dir.exists() ? Arrays.asList(dir.list()) : new ArrayList<String>();
		a.findViewById(R.id.livevideo_imageButton_screencapture).performClick();
		File[] saved = dir.listFiles((d, n) -> n.matches("IMG_.*\\.jpg") && !before.contains(n));
		assertEquals(1, saved.length);
		byte[] jpeg = Files.readAllBytes(saved[0].toPath());
		saved[0].delete();
		assertEquals(704, BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getWidth());
		// Private fields read by reflection: the activity's sound player, then its SoundPool.
		SoundPool sounds = ReflectionHelpers.getField(ReflectionHelpers.getField(a, "m_playSoundPool"), "m_soundPool");
		assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.paizhao));
	}

	@Test
	public void dragMovesThePtzAndTheZoomButtonsZoom() throws Exception
	{
		Activity a = startPlaying(liveIntent("D001", 1, 1));
		StandInLive.Camera camera = StandInLive.camera("D001", 1);
		waitFor(() -> camera.ptzOpen);
		// From (100,100) to (300,150), 200 px right and 50 down, which is why pan must exceed
		// tilt.
		drag(a.findViewById(R.id.livevideo_Imageview_DrawRect_Area), 100, 100, 300, 150);
		assertTrue(camera.pan > camera.tilt && camera.tilt > 0); // right faster than down
		assertFalse(camera.moving);
		// Start and end are the same point, so this is only a press and a release of the button.
		drag(a.findViewById(R.id.livevideo_imageButton_zoomin), 1, 1, 1, 1); // pressed and released
		assertEquals(2, camera.zoom);
		drag(a.findViewById(R.id.livevideo_imageButton_zoomout), 1, 1, 1, 1);
		assertEquals(1, camera.zoom);
		assertFalse(camera.moving);
	}

	@Test
	public void fourWindowsPlayTheDevicesPickedAndFullScreenGoesBack() throws Exception
	{
		Host.start(new Intent(app(), NVRDeviceListActivity.class).putExtra("PribetraDeviceInfo", nvrLogin())
				.putExtra("NVRListInfo", new ArrayList<UserLoginInfo>(Arrays.asList(nvrLogin()))));
		// Handlers registered with the application before the live screens open; the count must
		// match again at the end.
		int handlers = app().getHandler().size();
		Activity live = startPlaying(liveIntent("D001", 1, 1));
		StandInLive.Camera camera = StandInLive.camera("D001", 1);
		waitFor(() -> camera.ptzOpen);
		live.findViewById(R.id.livevideo_imageButton_four_screen).performClick();
		assertTrue(live.isFinishing());
		// Leaving for four windows must close the PTZ session at once, while the activity is still
		// finishing.
		assertFalse(camera.ptzOpen); // the video and its PTZ stop as the screen goes
		ActivityController<? extends Activity> multiController = Host.controller(shadowOf(app()).getNextStartedActivity());
		Activity multi = multiController.get();
		ListView devices = multi.findViewById(R.id.multivideoplayer_ListView_DeviceList);
		waitFor(() -> devices.getCount() == 2); // the online ones
		// Item 1 is clicked first and fills window 1, then item 0 fills window 2, hence D002 then
		// D001 below.
		devices.performItemClick(devices.getAdapter().getView(1, null, devices), 1, 1);
		devices.performItemClick(devices.getAdapter().getView(0, null, devices), 0, 0);
		VideoPlayWindowByMultiScreen w1 = window(multi, R.id.multivideoplayer_LinearLayout_player01);
		VideoPlayWindowByMultiScreen w2 = window(multi, R.id.multivideoplayer_LinearLayout_player02);
		waitFor(() -> playing(w1.getImageView()) && playing(w2.getImageView()));
		assertEquals("D002", w1.getRegisterDevice().getDeviceID());
		assertEquals("D001", w2.getRegisterDevice().getDeviceID());
		assertFalse(window(multi, R.id.multivideoplayer_LinearLayout_player03).isRegistered());
		// Window 2 is selected before its full screen button is pressed, so the full screen shows
		// its device.
		w2.performClick();
		w2.findViewById(R.id.videoplaywindow_imb_exitFullScreen).performClick();
		Activity full = startPlaying(shadowOf(app()).getNextStartedActivity());
		assertTrue(((TextView) full.findViewById(R.id.livevideo_TextView_CameraTitle)).getText().toString().startsWith("D001 "));
		// Destroying the four-window screen must remove the handler it registered.
		multiController.pause().stop().destroy();
		assertEquals(handlers, app().getHandler().size()); // the closed screen's handler is gone
	}

	@Test
	public void anOfflineStreamOrACameraWithoutPtzSaysSo() throws Exception
	{
		// D003 is offline, so only the open-failure dialog is waited for, not a picture.
		Activity a = Host.start(liveIntent("D003", 1, 1)); // offline
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals(a.getString(R.string.TK_NoteOpenVideoFail),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(playing((ImageView) a.findViewById(R.id.livevideo_ImageView_VideoArea)));
		Activity b = startPlaying(liveIntent("D002", 2, 1)); // a DVS: no PTZ
		waitFor(() -> b.getString(R.string.TK_NoteOpenPTZFail).equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * The Intent StreamInfoActivity starts for stream j of camera i, its device info as NVRDeviceListActivity
	 * fills it (camera 0: the Intent of StreamInfoActivity itself).
	 */
	static Intent liveIntent(String deviceId, int camera, int stream)
	{
		// Fills the device info from what the StandInNvr holds for the device, the way the device
		// list would.
		StandInNvr.Device d = StandInNvr.get().device(deviceId);
		PribetraDeviceInfo info = new PribetraDeviceInfo();
		info.setDeviceIp("127.0.0.1");
		info.setUserName(d.user);
		info.setUserPassword(d.password);
		info.setDeviceID(d.id);
		info.setDevicePort(d.port);
		info.setDeviceType(d.type);
		info.setCameraNum(d.cameras.size());
		info.setCameraNameList(new ArrayList<String>(d.cameras));
		if (camera > 0)
		{
			info.setCameraID(camera);
			// Cameras are numbered from 1, so camera 1 takes the name at list index 0.
			info.setChannelName(d.cameras.get(camera - 1));
			info.setStreamID(stream);
		}
		return new Intent(app(), LiveVideoActivity.class).putExtra("PribetraDeviceInfo", info).putExtra("DeviceIP", d.ip);
	}

	static UserLoginInfo nvrLogin()
	{
		UserLoginInfo nvr = new UserLoginInfo();
		nvr.setIP("127.0.0.1");
		nvr.setPort(30001);
		nvr.setUserName("admin");
		nvr.setPassword("admin");
		return nvr;
	}

	static VideoPlayWindowByMultiScreen window(Activity multi, int id)
	{
		// The video window is the first child of the layout with the given id.
		return (VideoPlayWindowByMultiScreen) ((ViewGroup) multi.findViewById(id)).getChildAt(0);
	}

	static Activity startPlaying(Intent intent) throws Exception
	{
		Activity a = Host.start(intent);
		waitFor(() -> playing((ImageView) a.findViewById(R.id.livevideo_ImageView_VideoArea)));
		return a;
	}

	static Bitmap picture(ImageView view)
	{
		// null when the view shows no bitmap, which playing treats as not playing.
		return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
	}

	/** A frame of the stand-in camera shows (not the 1x1 "no video" sign). */
	static boolean playing(ImageView view)
	{
		Bitmap b = picture(view);
		// A recycled bitmap or the 1-pixel placeholder counts as not playing.
		return b != null && !b.isRecycled() && b.getWidth() > 1;
	}

	static void drag(View view, float x0, float y0, float x1, float y1)
	{
		// Every event shares one down time; the moves come at +50 and +100 ms so the view sees a
		// movement over time, and the up lands at the end point.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x1, y1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x1, y1, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper (and its clock) until done, for at most 5 s. */
	static void waitFor(BooleanSupplier done) throws InterruptedException
	{
		// Each round moves the looper clock 10 ms and sleeps 10 ms of real time so the stream
		// threads can deliver frames.
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++)
		{
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(10);
		}
		// Unlike the configuration tests there is no last idle; the condition must already hold
		// after the final round.
		assertTrue(done.getAsBoolean());
	}

	static InViewApplication app()
	{
		return (InViewApplication) RuntimeEnvironment.getApplication();
	}
}
