package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Stand-in for the Android host under Robolectric: starts the launcher entries that the manifest
 * names, follows each activity the app starts (declared ones only), taps and long-presses what is on the screen, and
 * takes screenshots.
 */
public final class Host
{
	private Host()
	{
	}

	/** The manifest's MAIN/LAUNCHER entries, as the launcher lists them. */
	public static List<Intent> launchers()
	{
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<Intent> entries = new ArrayList<Intent>();
		for (ResolveInfo found : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0))
		{
			entries.add(new Intent(main).setClassName(found.activityInfo.packageName, found.activityInfo.name));
		}
		return entries;
	}

	/** Starts that launcher entry and follows the app for that long. */
	public static Activity launch(Intent entry, long millis) throws Exception
	{
		return follow(start(entry), millis);
	}

	/** Starts the activity as a device does: an activity the app starts must be declared in the manifest. */
	public static Activity start(Intent intent) throws Exception
	{
		return controller(intent).get();
	}

	/** As start, for a test that pauses, stops and destroys the activity itself. */
	public static ActivityController<? extends Activity> controller(Intent intent) throws Exception
	{
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
		System.out.println("activity reached: " + cls.getName());
		return controller;
	}

	/** A finger's tap: scrolls the view into sight as a user would, then touches the middle of what shows of it. */
	public static void tap(View view)
	{
		press(view, 0);
	}

	/** The same, with the finger held down past the long-press timeout before it lifts. */
	public static void longPress(View view)
	{
		press(view, 2 * ViewConfiguration.getLongPressTimeout());
	}

	private static void press(View view, long hold)
	{
		view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
		shadowOf(Looper.getMainLooper()).idle();
		Rect seen = new Rect();
		if (!view.getGlobalVisibleRect(seen) || seen.isEmpty())
		{
			throw new AssertionError(view + " is not on the screen");
		}
		long down = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP })
		{
			if (action == MotionEvent.ACTION_UP && hold > 0)
			{
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(hold));
			}
			view.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, seen.exactCenterX(), seen.exactCenterY(), 0));
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper for that long; if the app started another activity, goes on there. */
	public static Activity follow(Activity from, long millis) throws Exception
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return next == null ? from : follow(start(next), 0);
	}

	/** Saves what the activity shows as a PNG. */
	public static File screenshot(Activity activity, String name) throws Exception
	{
		View root = activity.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new android.graphics.Canvas(bitmap));
		File file = new File("target/screens/" + name + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file))
		{
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + file);
		return file;
	}
}
