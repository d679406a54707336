/*
 * Shows one video channel as a tile with a thumbnail image, a channel title and a device state
 * text, all inflated from a layout into this LinearLayout. Besides the views, the tile holds plain
 * fields for the channel's device info, IP address and camera ID, which callers use to tell which
 * device and channel it stands for. In the layout editor, no child views are created.
 */
package pribetra.nvms.baseuikit;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import miravio.ipac.system.R;

import pribetra.nvms.common.PribetraDeviceInfo;
import pribetra.nvms.livevideo.LiveVideoImageView;

public class VideoThumbnailItem extends LinearLayout {

  private TextView m_tvTitle; //视频通道名称
  private LiveVideoImageView m_imvVideoThumbnail;
  private TextView m_tvDeviceState;
  /**
   * The last bitmap given to setThumbnail, kept so getThumbnail can return it without reading it
   * back from the image view.
   */
  private Bitmap m_bitmapVideoThumbnail; //视频通道的缩略图
  private PribetraDeviceInfo m_objPribetraDeviceInfo; //设备的信息
  /**
   * The IP address and camera ID are only stored here and never shown in the tile's views.
   */
  private String m_strDeviceIP;//对应的设备的IP地址
  private int m_nCameraID; //对应的通道ID号

  public String getDeviceIP() {
    return m_strDeviceIP;
  }


  public void setDeviceIP(String p_strDeviceIP) {
    this.m_strDeviceIP = p_strDeviceIP;
  }

  public int getCameraID() {
    return m_nCameraID;
  }


  public void setCameraID(int p_iCameraID) {
    this.m_nCameraID = p_iCameraID;
  }


  public VideoThumbnailItem(Context context) {
    super(context);
    if (isInEditMode())// 在图形界面编辑器中预览时使用。
    {

    } else {
      createChildViews();
    }
  }


  public VideoThumbnailItem(Context context, AttributeSet attrs) {
    super(context, attrs);
    if (!isInEditMode()) {
      createChildViews();
    }
  }

  /**
   * Inflates the tile layout without a parent, caches the three child views, and adds the layout
   * as this view's only child.
   */
  private void createChildViews() {
    //加载制定的布局
    LayoutInflater inflater = (LayoutInflater) getContext()
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View v = inflater.inflate(R.layout.videothumbnailitem, null);
    m_imvVideoThumbnail = (LiveVideoImageView) v
        .findViewById(R.id.videothumbnailitem_imv_Thumbnail);
    m_tvDeviceState = (TextView) v.findViewById(R.id.videothumbnailitem_tv_DeviceState);
    m_tvTitle = (TextView) v.findViewById(R.id.videothumbnailitem_tv_Title);
    addView(v);
  }


  public LiveVideoImageView getVideoThumbnailImageView() {
    return m_imvVideoThumbnail;
  }

  /**
   * Only replaces the cached reference and does not add the view to the layout. Later setThumbnail
   * calls draw into whichever view was set last.
   */
  public void setVideoThumbnailImageView(LiveVideoImageView p_imvVideoThumbnail) {
    m_imvVideoThumbnail = p_imvVideoThumbnail;
  }

  public void setTitle(String p_strTitle) {
    m_tvTitle.setText(p_strTitle);
  }

  public String getTitle() {
    return m_tvTitle.getText().toString();
  }

  public void setState(String p_strDeviceState) {
    m_tvDeviceState.setText(p_strDeviceState);
  }

  /**
   * TextView.setText(int) treats the number as a string resource ID, not as text to print.
   */
  public void setState(int p_iDeviceState) {
    m_tvDeviceState.setText(p_iDeviceState);
  }

  public PribetraDeviceInfo getPribetraDeviceInfo() {
    return m_objPribetraDeviceInfo;
  }


  public void setPribetraDeviceInfo(PribetraDeviceInfo p_objPribetraDeviceInfo) {
    this.m_objPribetraDeviceInfo = p_objPribetraDeviceInfo;
  }

  /**
   * Stores the bitmap and shows it in the current image view in one step.
   */
  public void setThumbnail(Bitmap p_bitmapVideoThumbnail) {
    m_bitmapVideoThumbnail = p_bitmapVideoThumbnail; //视频通道的缩略图
    m_imvVideoThumbnail.setImageBitmap(m_bitmapVideoThumbnail);
  }

  public Bitmap getThumbnail() {
    return m_bitmapVideoThumbnail;
  }


}
