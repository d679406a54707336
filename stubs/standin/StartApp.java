package standin;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: starts each launcher entry of the app as its host does, once as a phone
 * and once as a tablet, prints each activity reached and saves a screenshot of the screen reached
 * (target/screens).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp
{
	@Test
	public void phone() throws Exception
	{
		launchEach("phone");
	}

	@Test
	@Config(qualifiers = "sw600dp-land")
	public void tablet() throws Exception
	{
		launchEach("tablet");
	}

	private static void launchEach(String screen) throws Exception
	{
		for (Intent entry : Host.launchers())
		{
			Activity reached = Host.launch(entry, 1500);
			Host.screenshot(reached, screen + "-" + entry.getComponent().getClassName().replaceAll(".*\\.", ""));
		}
	}
}
