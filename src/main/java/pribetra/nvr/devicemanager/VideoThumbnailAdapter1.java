/*
 * Adds to VideoThumbnailAdapter a setter that drops the "rebuilt" result, plus two clean-up steps
 * over the current items: recycling their bitmaps and deleting their saved thumbnail files.
 */
package pribetra.nvr.devicemanager;

import android.content.Context;
import android.graphics.Bitmap;

import miravio.ipac.system.UserLoginInfo;

import java.io.File;
import java.util.ArrayList;

import pribetra.nvms.baseuikit.PribetraDeviceBaseInfo;
import pribetra.nvms.baseuikit.VideoThumbnailItem;

/**
 * PadVideoListActivity1的在线/全部设备GridView适配器, 每路摄像机一项(见VideoThumbnailAdapter).
 * getItem返回VideoThumbnailItem, 其PribetraDeviceInfo用于打开实时视频.
 */
public class VideoThumbnailAdapter1 extends VideoThumbnailAdapter {

	public VideoThumbnailAdapter1(Context context) {
		super(context);
	}

	/**
	 * 复制给定的设备列表, 有变化时重建各项
	 */
	public void setPribetraDeviceBaseInfoList(ArrayList<PribetraDeviceBaseInfo> listPribetraDeviceBaseInfo,
			UserLoginInfo objUserLoginInfo) {
		needRefreshVideoThumbnailItem(listPribetraDeviceBaseInfo, objUserLoginInfo);
	}

	/**
	 * 释放各项的缩略图
	 */
	public void recycleBitmap() {
		for (VideoThumbnailItem item : m_listVideoThumbnailItem) {
			Bitmap bitmap = item.getThumbnail();
			if (bitmap != null) {
				// Items without a thumbnail are skipped.
				bitmap.recycle();
			}
		}
	}

	/**
	 * 删除各项保存的缩略图文件
	 */
	public void deleteThumbnail() {
		for (VideoThumbnailItem item : m_listVideoThumbnailItem) {
			// The file name is rebuilt from the item's device info in the same way it was saved.
			// The result of delete is ignored, so a file that does not exist is simply passed
			// over.
			new File(getThumbnailFileName(item.getPribetraDeviceInfo())).delete();
		}
	}
}
