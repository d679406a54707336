/*
 * Builds one row for the multi-window player's device list: a vertically centred LinearLayout that
 * inflates the multivideoplayerdevicelistitem layout as its only child and keeps references to the
 * IP text, name text and play-button image inside it. Callers create the row, then push values in
 * through the setters, which write straight into those views. The adapter in this package builds
 * every row with the Context-only constructor and fills it this way.
 */
package pribetra.nvms.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import miravio.ipac.system.R;

public class MultiVideoPlayerDeviceItem extends LinearLayout
{
	private TextView txtDeviceIP;
	private TextView txtDeviceName;
	private ImageView imgPlayBtn;
	
	public MultiVideoPlayerDeviceItem(Context context)
	{
		super(context);
		this.setGravity(Gravity.CENTER_VERTICAL);
		LayoutInflater inflater = (LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so the layout root's own layout_ attributes are not applied;
		// addView below gives it default LinearLayout parameters instead.
		View layout = inflater.inflate(R.layout.multivideoplayerdevicelistitem, null);	
		txtDeviceIP = (TextView)layout.findViewById(R.id.multivideoplayerdevicelistitem_TextView_DeviceIP);
		txtDeviceName = (TextView) layout .findViewById(R.id.multivideoplayerdevicelistitem_TextView_DeviceName);
		imgPlayBtn = (ImageView) layout .findViewById(R.id.multivideoplayerdevicelistitem_ImageView_playbtn);
		this.addView(layout);
	}

	public MultiVideoPlayerDeviceItem(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public MultiVideoPlayerDeviceItem(Context context, int number, String deviceName, String deviceIP)
	{
		super(context);
		this.setGravity(Gravity.CENTER_VERTICAL);
		LayoutInflater inflater = (LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.multivideoplayerdevicelistitem, null);		
		txtDeviceIP = (TextView)layout.findViewById(R.id.multivideoplayerdevicelistitem_TextView_DeviceIP);
		txtDeviceName = (TextView) layout .findViewById(R.id.multivideoplayerdevicelistitem_TextView_DeviceName);
		
		txtDeviceIP.setText(deviceIP);
		txtDeviceName.setText(deviceName);
		this.addView(layout);
	}
	public void setPlayBtnImage(int resID)
	{
		imgPlayBtn.setImageResource(resID);
	}
	
	public void setDevcieIP(String strDeviceIP)
	{
		txtDeviceIP.setText(strDeviceIP);
	}
	
	public void setDevcieName(String strDeviceName)
	{
		txtDeviceName.setText(strDeviceName);
	}

	/**
	 * Only a minimum in raw pixels, not dp: the row can still grow if its content is taller.
	 */
	public void setHeight(int pixels)
	{
		this.setMinimumHeight(pixels);
	}
}
