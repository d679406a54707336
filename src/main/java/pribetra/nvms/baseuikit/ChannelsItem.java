/*
 * Constructors pass to PribetraDeviceConfigItem with the item type fixed at 70. The two-string
 * form supplies defaults for the arrow and line arguments, and the titleid form uses the parent
 * constructor that also takes that string.
 */
package pribetra.nvms.baseuikit;

import android.content.Context;

public class ChannelsItem extends PribetraDeviceConfigItem {

	// 70: channels item type, -1: no arrow / no line
	public ChannelsItem(Context context,String title,String content) {
		super(context,70,title,content,-1,-1);
	}
	public ChannelsItem(Context context,String title,String content,int arrowid,int LineVisibility) {
		super(context,70,title,content, arrowid, LineVisibility);
	}
	public ChannelsItem(Context context,String titleid,String title,String content,int arrowid,int LineVisibility) {
		super(context,titleid,70,title,content, arrowid, LineVisibility);
	}
}
