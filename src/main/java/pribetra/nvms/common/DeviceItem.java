/*
 * A list row showing a device-type icon and an IP address text, inflated from a layout into this
 * LinearLayout. Each constructor calls createChildViews first, and the setters only update the two
 * cached child views.
 */
package pribetra.nvms.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import miravio.ipac.system.R;

import pribetra.nvms.baseuikit.PribetraBaseImageView;
import pribetra.nvms.baseuikit.PribetraBaseTextView;

public class DeviceItem extends LinearLayout {
  private PribetraBaseImageView imgDeviceType;
  private PribetraBaseTextView txtIP;

  public DeviceItem(Context context) {
    super(context);
    setGravity(Gravity.CENTER_VERTICAL);
    createChildViews();
  }

  /**
   * Unlike the other two constructors, this one does not set vertical centring, so the gravity
   * comes from XML or from the default.
   */
  public DeviceItem(Context context, AttributeSet attrs) {
    super(context, attrs);
    createChildViews();
  }

  public DeviceItem(Context context, int p_iDeivceTypeImg, String p_strIP, String p_strDeviceName) {
    super(context);
    setGravity(Gravity.CENTER_VERTICAL);
    createChildViews();
    // The icon and IP can only be set once createChildViews has assigned the fields.
    imgDeviceType.setImageResource(p_iDeivceTypeImg);
    txtIP.setText(p_strIP);
  }

  private void createChildViews() {
    //加载制定的布局
    LayoutInflater inflater = (LayoutInflater) getContext()
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View v = inflater.inflate(R.layout.devicelistitem, null);
    imgDeviceType = (PribetraBaseImageView) v
        .findViewById(R.id.devicelistitem_pribetraBaseImageView_devicetype);
    txtIP = (PribetraBaseTextView) v.findViewById(R.id.devicelistitem_PribetraBaseTextView_ip);
    addView(v);
  }

  public void setDeivceTypeImg(int p_iDeivceTypeImg) {
    imgDeviceType.setImageResource(p_iDeivceTypeImg);
  }

  public void setIP(String p_strIP) {
    txtIP.setText(p_strIP);
  }

  /**
   * Sets only the minimum height, so the row can still grow taller than this if its content needs
   * more space.
   */
  public void setHeight(int p_iHeight) {
    setMinimumHeight(p_iHeight);
  }
}
