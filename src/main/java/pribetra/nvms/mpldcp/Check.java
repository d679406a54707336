/*
 * Validates tag names: checkTagName accepts an empty or whole string made only of letters, digits,
 * underscores or '|'.
 */
package pribetra.nvms.mpldcp;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Check {
	private static Pattern p = Pattern.compile("^[\\d|\\w|_]*$");
	
	public static boolean checkTagName(String name)
    {
        boolean status = false;
        Matcher m = p.matcher(name);
        status = m.find();
        return status;
    }

}
