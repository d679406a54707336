package standin;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: starts the app as its host does, once as a phone and once as a
 * tablet, prints each activity reached and saves a screenshot of the screen reached (target/screens).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp
{
	@Test
	public void phone() throws Exception
	{
		Activity reached = Host.launch(1500);
		Host.screenshot(reached, "phone");
	}

	@Test
	@Config(qualifiers = "sw600dp-land")
	public void tablet() throws Exception
	{
		Activity reached = Host.launch(1500);
		Host.screenshot(reached, "tablet");
	}
}
