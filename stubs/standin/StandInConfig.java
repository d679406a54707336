package standin;

import org.w3c.dom.Element;

/** Stand-in NVR, protocol type 1 (device configuration): not answered yet. */
class StandInConfig
{
	static String reply(StandInNvr nvr, Element body)
	{
		return StandInNvr.reply(1, body, -1, "");
	}
}
