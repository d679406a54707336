/*
 * Robolectric tests of PadLiveVideoActivity on a landscape tablet configuration, with native
 * graphics so that bitmaps and drawn pixels are real. Each test starts the activity through Host
 * with padIntent(). A camera is chosen either through PadVideoListActivity1 or by handing the
 * activity that list's result directly (playOnPad). The test then waits with waitFor until video
 * plays and checks window layout, zoom, PTZ and intercom against StandInLive.Camera fields. Most
 * helpers come from LiveVideoPhoneTest. StandInNvr is reset around every test, together with any
 * list activity a test left running.
 */
package pribetra.nvms.livevideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pribetra.nvms.livevideo.LiveVideoPhoneTest.app;
import static pribetra.nvms.livevideo.LiveVideoPhoneTest.drag;
import static pribetra.nvms.livevideo.LiveVideoPhoneTest.liveIntent;
import static pribetra.nvms.livevideo.LiveVideoPhoneTest.nvrLogin;
import static pribetra.nvms.livevideo.LiveVideoPhoneTest.picture;
import static pribetra.nvms.livevideo.LiveVideoPhoneTest.playing;
import static pribetra.nvms.livevideo.LiveVideoPhoneTest.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import miravio.ipac.system.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import pribetra.nvms.baseuikit.VideoThumbnailItem;
import pribetra.nvr.devicemanager.PadVideoListActivity1;
import standin.Host;
import standin.StandInLive;
import standin.StandInNvr;

/** Live video on the tablet: PadLiveVideoActivity, its windows, and the thumbnails of PadVideoListActivity1. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "sw600dp-land")
public class LiveVideoPadTest
{
	/**
	 * Holds the PadVideoListActivity1 controller the first test starts by hand, so resetNvr can
	 * tear it down even when an assertion fails midway.
	 */
	private ActivityController<? extends Activity> m_list;

	/**
	 * Runs both before and after each test. The controller is stepped through pause, stop and
	 * destroy in lifecycle order before the NVR state is reset.
	 */
	@Before
	@After
	public void resetNvr()
	{
		if (m_list != null) m_list.pause().stop().destroy();
		StandInNvr.reset();
	}

	@Test
	public void plusListsTheCamerasWithThumbnailsAndPlaysThePickedOne() throws Exception
	{
		Activity a = Host.start(padIntent());
		cell(a, 0, 0).getChildAt(1).performClick(); // its "+"
		// Robolectric records the activity started for result instead of launching it, so the
		// recorded Intent is started through Host.controller.
		ShadowActivity.IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
		m_list = Host.controller(next.intent);
		GridView online = m_list.get().findViewById(R.id.VideoList_OnLineGridView);
		// All three cameras must be listed and each must show a mutable bitmap, that is, a frame
		// caught live (see thumbnail).
		waitFor(() -> online.getCount() == 3 && thumbnail(online, 0) && thumbnail(online, 1) && thumbnail(online, 2));
		VideoThumbnailItem item = (VideoThumbnailItem) online.getAdapter().getItem(1);
		assertEquals("Lobby Entrance", item.getTitle());
		Bitmap thumb = picture(item.getVideoThumbnailImageView());
		assertEquals(1920, thumb.getWidth()); // the camera's main stream
		assertEquals(1080, thumb.getHeight());
		// Clicking position 1 picks the second camera and makes the list set result code 333. Its
		// result Intent is then handed back to the live activity with receiveResult.
		online.performItemClick(item, 1, 1);
		assertEquals(333, shadowOf(m_list.get()).getResultCode());
		shadowOf(a).receiveResult(next.intent, 333, shadowOf(m_list.get()).getResultIntent());
		waitFor(() -> playing((ImageView) a.findViewById(R.id.Pad_Livevideo_Imageview_Area)));
	}

	@Test
	public void oneFourAndNineWindowButtonsSplitTheView() throws Exception
	{
		Activity a = Host.start(padIntent());
		// Each pair is a button and the grid side it must produce: four windows give 2 rows of 2,
		// nine give 3×3, one gives 1×1. The voice button is visible only in the one-window case.
		int[][] buttons = { { R.id.Pad_FourVideo, 2 }, { R.id.Pad_NineVideo, 3 }, { R.id.Pad_OneVideo, 1 } };
		for (int[] b : buttons)
		{
			a.findViewById(b[0]).performClick();
			ViewGroup area = a.findViewById(R.id.Pad_CameraViewArea);
			assertEquals(b[1], area.getChildCount());
			for (int i = 0; i < b[1]; i++)
			{
				assertEquals(b[1], ((ViewGroup) area.getChildAt(i)).getChildCount());
			}
			assertEquals(b[1] == 1 ? View.VISIBLE : View.INVISIBLE, a.findViewById(R.id.Pad_Voice).getVisibility());
		}
	}

	@Test
	public void threeDPositioningCentresAndZoomsOnTheRectangleDrawn() throws Exception
	{
		// The drag is made only after the camera reports ptzOpen.
		Activity a = playOnPad("D001", 1);
		StandInLive.Camera camera = StandInLive.camera("D001", 1);
		waitFor(() -> camera.ptzOpen);
		a.findViewById(R.id.Pad_ThreeDimention).performClick();
		View draw = a.findViewById(R.id.Pad_livevideo_Imageview_DrawRect_Area);
		int w = draw.getWidth(), h = draw.getHeight();
		// For example, with w = 800 the rectangle spans 400–600, centred at 500, five eighths
		// across. Pan, tilt and zoom are only checked against lower bounds.
		drag(draw, w / 2f, h / 2f, w * 3 / 4f, h * 3 / 4f); // right of and below the centre, a quarter as wide
		assertTrue(camera.pan > 20 && camera.tilt > 20 && camera.zoom > 10);
	}

	@Test
	public void electricZoomShowsThePartDrawn() throws Exception
	{
		Activity a = playOnPad("D001", 1);
		LiveVideoImageView video = a.findViewById(R.id.Pad_Livevideo_Imageview_Area);
		// The rectangle is in view coordinates, so x and y point at three quarters of the way
		// across and down the picture itself, not the whole view.
		RectF shown = video.getCurShowingBitmapRect();
		float x = shown.left + shown.width() * 3 / 4, y = shown.top + shown.height() * 3 / 4;
		assertEquals(Color.YELLOW, pixel(video, x, y)); // the test card's bottom-right quarter
		a.findViewById(R.id.Pad_ElectricZoom).performClick();
		// After zooming, the same view point maps to 3/4 × 1/2 = 3/8 of the original picture,
		// which lies in its top-left quarter.
		drag(a.findViewById(R.id.Pad_livevideo_Imageview_DrawRect_Area), 0, 0, shown.width() / 2, shown.height() / 2);
		assertEquals(Color.RED, pixel(video, x, y)); // its top-left quarter now fills the picture
	}

	@Test
	public void intercomSendsTheMicrophoneUntilTurnedOff() throws Exception
	{
		Activity a = playOnPad("D001", 1);
		StandInLive.Camera camera = StandInLive.camera("D001", 1);
		View talk = a.findViewById(R.id.Pad_Interphone);
		talk.performClick();
		assertEquals(a.getString(R.string.TK_StartMicrophone), ShadowToast.getTextOfLatestToast());
		// The intercom is turned off only after at least 8192 bytes of microphone audio have
		// reached the camera. talking is then checked at once, without waitFor.
		waitFor(() -> camera.talkBytes >= 8192);
		talk.performClick();
		assertEquals(a.getString(R.string.TK_StopMicrophone), ShadowToast.getTextOfLatestToast());
		assertFalse(camera.talking);
	}

	@Test
	public void withoutPtzOrIntercomTheTabletSaysSo() throws Exception
	{
		Activity a = playOnPad("D002", 2);
		// Here the failure toast appears without any button being pressed, so the test waits for
		// it. The intercom click then fails with its own toast straight away.
		waitFor(() -> a.getString(R.string.TK_NoteOpenPTZFail).equals(ShadowToast.getTextOfLatestToast()));
		a.findViewById(R.id.Pad_Interphone).performClick();
		assertEquals(a.getString(R.string.TK_MicrophoneOpenFail), ShadowToast.getTextOfLatestToast());
	}

	/** PadClientLoginActivity's Intent once logged in to the stand-in NVR. */
	private static Intent padIntent()
	{
		return new Intent(app(), PadLiveVideoActivity.class).putExtra("PribetraDeviceInfo", nvrLogin());
	}

	/** "+" then a camera picked: the result of PadVideoListActivity1 (the device info of its thumbnail, stream 1). */
	private static Activity playOnPad(String deviceId, int cameraId) throws Exception
	{
		Activity a = Host.start(padIntent());
		cell(a, 0, 0).getChildAt(1).performClick();
		Intent list = shadowOf(a).getNextStartedActivityForResult().intent;
		// Builds the Intent the list returns: the device info for stream 1 under "DeviceInfo",
		// sent with the same 333 result code the first test sees the list set.
		Intent picked = new Intent().putExtra("DeviceInfo", liveIntent(deviceId, cameraId, 1).getSerializableExtra("PribetraDeviceInfo"));
		shadowOf(a).receiveResult(list, 333, picked);
		waitFor(() -> playing((ImageView) a.findViewById(R.id.Pad_Livevideo_Imageview_Area)));
		return a;
	}

	private static ViewGroup cell(Activity a, int row, int column)
	{
		// The camera area's children are rows, and each row's children are the cells, so (row,
		// column) indexes them in that order.
		return (ViewGroup) ((ViewGroup) ((ViewGroup) a.findViewById(R.id.Pad_CameraViewArea)).getChildAt(row)).getChildAt(column);
	}

	/** The item shows a frame caught from its camera (not one saved earlier: BitmapFactory decodes that immutable). */
	private static boolean thumbnail(GridView grid, int i)
	{
		Bitmap b = picture(((VideoThumbnailItem) grid.getAdapter().getItem(i)).getVideoThumbnailImageView());
		return b != null && b.isMutable();
	}

	/** The colour the view shows at (x, y). */
	private static int pixel(View view, float x, float y)
	{
		// The whole view is drawn into a fresh ARGB_8888 bitmap so that any zoom applied at draw
		// time is included. x and y are truncated to whole pixels.
		Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(shot));
		return shot.getPixel((int) x, (int) y);
	}
}
