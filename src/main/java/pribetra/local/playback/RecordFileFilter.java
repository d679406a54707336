/*
 * Accepts only names ending in ".pribetra", case-sensitively, whatever the directory.
 */
package pribetra.local.playback;

import java.io.File;
import java.io.FilenameFilter;

public class RecordFileFilter implements FilenameFilter
{
	public boolean accept(File dir, String filename) 
	{
    	return (filename.endsWith(".pribetra"));
    }
}
