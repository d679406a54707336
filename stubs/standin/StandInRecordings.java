package standin;

import org.w3c.dom.Element;

/** Stand-in NVR, protocol type 6 (recordings): not answered yet. */
class StandInRecordings
{
	static String reply(StandInNvr nvr, Element body)
	{
		return StandInNvr.reply(6, body, -1, "");
	}
}
