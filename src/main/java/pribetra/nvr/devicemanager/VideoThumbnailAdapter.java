/*
 * Keeps a copy of the device list and, built from it, the item views the grid shows, one per
 * camera. needRefreshVideoThumbnailItem rebuilds the items only when the list's contents have
 * changed. Each item gets a device info that reaches the camera through the NVR's IP, a title, an
 * online mark and any thumbnail saved earlier. Items of online devices then go to
 * decodeThumbnails, which fetches fresh frames on one background thread. getView returns the item
 * views directly, so the grid shows those same objects.
 */
package pribetra.nvr.devicemanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import miravio.ipac.system.R;
import miravio.ipac.system.UserLoginInfo;

import java.util.ArrayList;

import pribetra.nvms.baseuikit.PribetraDeviceBaseInfo;
import pribetra.nvms.baseuikit.VideoThumbnailItem;
import pribetra.nvms.common.PribetraDeviceInfo;
import pribetra.nvms.livevideo.VideoOneFrameManager;

/**
 * pad视频列表的GridView适配器: NVR下每个设备的每一路摄像机一项, 带缩略图.
 * 缩略图由VideoOneFrameManager在后台线程解一帧得到, 并存为
 * &lt;DeviceId&gt;_&lt;CameraId&gt;_&lt;StreamId&gt;.jpg; 列表重建时先显示已存的图.
 */
public class VideoThumbnailAdapter extends BaseAdapter {

	/**
	 * Every item's device info uses this stream id, and it also appears in the thumbnail file
	 * name.
	 */
	private static final int STREAM_ID = 1;

	protected Context m_context;
	protected String m_strThumbnailPath;
	private ArrayList<PribetraDeviceBaseInfo> m_listPribetraDeviceBaseInfo = new ArrayList<PribetraDeviceBaseInfo>();
	protected ArrayList<VideoThumbnailItem> m_listVideoThumbnailItem = new ArrayList<VideoThumbnailItem>();

	public VideoThumbnailAdapter(Context context) {
		m_context = context;
		// 与VideoOneFrameManager保存缩略图的目录相同
		m_strThumbnailPath = "/data/data/" + context.getPackageName() + "/files/";
	}

	public ArrayList<PribetraDeviceBaseInfo> getPribetraDeviceBaseInfoList() {
		return m_listPribetraDeviceBaseInfo;
	}

	/**
	 * 设备列表有变化时复制列表并重建各项
	 * @return 是否重建了列表
	 */
	public boolean needRefreshVideoThumbnailItem(ArrayList<PribetraDeviceBaseInfo> listPribetraDeviceBaseInfo,
			UserLoginInfo objUserLoginInfo) {
		// List.equals compares the size and then each element in order using its equals. A
		// reordered list therefore counts as a change and rebuilds everything.
		if (m_listPribetraDeviceBaseInfo.equals(listPribetraDeviceBaseInfo)) {
			return false;
		}

		// Copied so that later additions or removals in the caller's list still compare as
		// different next time.
		m_listPribetraDeviceBaseInfo = new ArrayList<PribetraDeviceBaseInfo>(listPribetraDeviceBaseInfo);
		ArrayList<VideoThumbnailItem> listItem = new ArrayList<VideoThumbnailItem>();
		ArrayList<VideoThumbnailItem> listOnlineItem = new ArrayList<VideoThumbnailItem>();
		for (PribetraDeviceBaseInfo deviceBaseInfo : m_listPribetraDeviceBaseInfo) {
			// Null entries are skipped and add no items.
			if (deviceBaseInfo == null) {
				continue;
			}
			// Camera ids are 1-based and inclusive of getCameraNum. A device whose count is 0 adds
			// no item.
			for (int nCameraID = 1; nCameraID <= deviceBaseInfo.getCameraNum(); nCameraID++) {
				VideoThumbnailItem item = createVideoThumbnailItem(deviceBaseInfo, nCameraID, objUserLoginInfo);
				listItem.add(item);
				if (isOnline(deviceBaseInfo)) {
					listOnlineItem.add(item);
				}
			}
		}
		// The new items replace the old list only after it is complete.
		m_listVideoThumbnailItem = listItem;
		decodeThumbnails(listOnlineItem);
		return true;
	}

	private VideoThumbnailItem createVideoThumbnailItem(PribetraDeviceBaseInfo deviceBaseInfo, int nCameraID,
			UserLoginInfo objUserLoginInfo) {
		// 经NVR访问设备: IP为NVR的地址, 其余取自设备
		PribetraDeviceInfo deviceInfo = new PribetraDeviceInfo();
		deviceInfo.setDeviceIp(objUserLoginInfo.getIP());
		deviceInfo.setUserName(deviceBaseInfo.getUserID());
		deviceInfo.setUserPassword(deviceBaseInfo.getPassword());
		deviceInfo.setDevicePort(deviceBaseInfo.getDevicePort());
		deviceInfo.setDeviceType(deviceBaseInfo.getDeviceType());
		deviceInfo.setDeviceID(deviceBaseInfo.getDeviceId());
		deviceInfo.setCameraID(nCameraID);
		deviceInfo.setStreamID(STREAM_ID);

		VideoThumbnailItem item = new VideoThumbnailItem(m_context);
		item.setPribetraDeviceInfo(deviceInfo);
		item.setDeviceIP(deviceBaseInfo.getDeviceIP());
		item.setCameraID(nCameraID);

		String strDeviceName = deviceBaseInfo.getDeviceName();
		// An empty device name falls back to the device IP.
		if (strDeviceName.equals("")) {
			strDeviceName = deviceBaseInfo.getDeviceIP();
		}
		String strCameraName = "";
		// The name list may be shorter than the camera count. For example, with 2 names, camera 3
		// gets the channel label followed by 3.
		if (nCameraID <= deviceBaseInfo.getCameraNameList().size()) {
			strCameraName = deviceBaseInfo.getCameraNameList().get(nCameraID - 1);
		}
		if (strCameraName == null || strCameraName.equals("")) {
			strCameraName = m_context.getString(R.string.TK_Channel) + nCameraID;
		}
		item.setTitle(strDeviceName + " " + strCameraName);

		if (isOnline(deviceBaseInfo)) {
			item.setState(R.string.TK_OnLine);
		}

		// decodeFile returns null when no saved file exists yet, and the item then has no
		// thumbnail until a frame is decoded.
		Bitmap bitmapSaved = BitmapFactory.decodeFile(getThumbnailFileName(deviceInfo));
		if (bitmapSaved != null) {
			item.setThumbnail(bitmapSaved);
		}
		return item;
	}

	private static boolean isOnline(PribetraDeviceBaseInfo deviceBaseInfo) {
		// Only the low 16 bits are compared. For example, state 0x00010004 counts as online.
		return (deviceBaseInfo.getState() & 0xffff) == 4;
	}

	protected String getThumbnailFileName(PribetraDeviceInfo deviceInfo) {
		// For example, device id 7 and camera 2 give the files directory path followed by
		// "7_2_1.jpg".
		return m_strThumbnailPath + deviceInfo.getDeviceID() + "_" + deviceInfo.getCameraID() + "_"
				+ deviceInfo.getStreamID() + ".jpg";
	}

	/**
	 * 在后台线程依次为各项解一帧(只对在线设备).
	 * 每项一个VideoOneFrameManager, 在UI线程创建, 其Handler把解出的图像显示到该项上.
	 */
	private void decodeThumbnails(final ArrayList<VideoThumbnailItem> listOnlineItem) {
		// No thread is started when no device is online.
		if (listOnlineItem.size() == 0) {
			return;
		}
		final ArrayList<VideoOneFrameManager> listManager = new ArrayList<VideoOneFrameManager>();
		// One manager per item, created here on the caller's thread and paired by index with
		// listOnlineItem.
		for (int i = 0; i < listOnlineItem.size(); i++) {
			listManager.add(new VideoOneFrameManager(m_context));
		}

		new Thread() {
			@Override
			public void run() {
				// Frames are decoded one after another in list order, not in parallel.
				for (int i = 0; i < listOnlineItem.size(); i++) {
					VideoThumbnailItem item = listOnlineItem.get(i);
					listManager.get(i).decodeVideoOneFrame(item.getPribetraDeviceInfo(),
							item.getVideoThumbnailImageView());
				}
			}
		}.start();
	}

	public int getItemChannel(int position) {
		// Positions index the full item list, which includes cameras of offline devices.
		return m_listVideoThumbnailItem.get(position).getCameraID();
	}

	public String getItemIP(int position) {
		return m_listVideoThumbnailItem.get(position).getDeviceIP();
	}

	@Override
	public int getCount() {
		return m_listVideoThumbnailItem.size();
	}

	@Override
	public Object getItem(int position) {
		return m_listVideoThumbnailItem.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored: each position returns its own prebuilt item view.
		return m_listVideoThumbnailItem.get(position);
	}
}
