/*
 * Decodes a single frame of a camera stream into a Bitmap, shows it in an image view and saves it
 * as a JPEG thumbnail under the app's files directory. decodeVideoOneFrame opens the stream with
 * VideoOneFramePlayer, sizes the bitmap from the stream's frame size, hands the bitmap and this
 * manager to the player, decodes, closes the stream and saves. refreshImageView only posts
 * MSG_REFRESH, so the view is updated on the handler's thread.
 */
package pribetra.nvms.livevideo;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;

import pribetra.nvms.common.CommonFunctions;
import pribetra.nvms.common.PribetraDeviceInfo;

public class VideoOneFrameManager {

	private Context m_context;
	private VideoOneFramePlayer m_objVideoOneFramePlayer = new VideoOneFramePlayer();
	private Bitmap m_bitmapOneFrame;
	private LiveVideoImageView m_imvOneFrame;
	public final int MSG_REFRESH = 1;
	private Handler m_handlerRefresh;
	private String m_strParentPath = "";
	/**
	 * Frames wider than this return -100001 without allocating a bitmap.
	 */
	private final int MAX_VIDEO_WIDTH = 2048;

	public VideoOneFrameManager(Context context) {
		this.m_context = context;
		m_strParentPath = "/data/data/" + m_context.getPackageName()
				+ "/files/";
		initHandler();
	}

	private void initHandler() {
		m_handlerRefresh = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				switch (msg.what) {
				case MSG_REFRESH:
					if (m_bitmapOneFrame != null) {
						m_imvOneFrame.setImageBitmap(m_bitmapOneFrame);
					}
					break;

				default:
					break;
				}
			}
		};
	}

	public int decodeVideoOneFrame(PribetraDeviceInfo pribetraInfo,
			LiveVideoImageView imageView) {
		int nRet = m_objVideoOneFramePlayer.openCameraStream(pribetraInfo);
		Log.e("openCameraStream nRet", "" + nRet);
		if (nRet == 0) {
			int nWidth = m_objVideoOneFramePlayer.getFrameWidth();
			int nHeight = m_objVideoOneFramePlayer.getFrameHeight();
			if (nWidth > MAX_VIDEO_WIDTH) {
				// 图像宽度超出限制
				nRet = -100001;
			} else {
				Log.e("nWidth1111111111111", "" + nWidth);
				Log.e("nHeight3222222222222", "" + nHeight);
				m_bitmapOneFrame = Bitmap.createBitmap(nWidth, nHeight,
						Bitmap.Config.ARGB_8888);
				// The bitmap must be given to the player before decoding, since the decode call
				// takes no target of its own.
				m_objVideoOneFramePlayer.setParameter(m_bitmapOneFrame, this);
				m_imvOneFrame = imageView;
				nRet = m_objVideoOneFramePlayer.decodeVideoOneFrame();
				// The stream is closed and the thumbnail saved whatever the decode result was.
				m_objVideoOneFramePlayer.close();
				Log.e("decodeVideoOneFrame  nRet", "" + nRet);
				// Example: device "D1", camera 2, stream 0 gives "D1_2_0.jpg".
				String strThumbnailFileName = pribetraInfo.getDeviceID() + "_"
						+ pribetraInfo.getCameraID() + "_"
						+ pribetraInfo.getStreamID() + ".jpg";
				saveThumbnail(strThumbnailFileName);
			}
		}
		// Returns the open error, -100001 for an oversized frame, or the decode result.
		return nRet;
	}

	public void refreshImageView() {
		m_handlerRefresh.sendEmptyMessage(MSG_REFRESH);
	}

	private void saveThumbnail(String strFileName) {
		boolean bRet = false;
		if (m_bitmapOneFrame != null) {
			File file = new File(m_strParentPath);
			if (!file.exists()) {
				// mkdir creates only the last directory of the path.
				file.mkdir();
			}
			String strFileFullName = m_strParentPath + strFileName;
			bRet = CommonFunctions.saveCaptureImage(m_bitmapOneFrame,
					strFileFullName);
			if (bRet) {
				Log.e("saveThumbnail Success......",
						"saveThumbnail()..Success..99999999999999999999");
			}
		}
	}
}
