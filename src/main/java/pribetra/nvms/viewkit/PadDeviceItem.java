/*
 * Shows one device-list row: it inflates a layout holding a device-type image and an IP text,
 * keeps both child views, and lets callers set the image resource, the IP text and a minimum
 * height. Each constructor inflates the children first, so the setters work right after
 * construction.
 */
package pribetra.nvms.viewkit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import miravio.ipac.system.R;

import pribetra.nvms.baseuikit.PribetraBaseImageView;
import pribetra.nvms.baseuikit.PribetraBaseTextView;

public class PadDeviceItem extends LinearLayout{
	
	private PribetraBaseImageView imgDeviceType;
	private PribetraBaseTextView txtIP;
	
	/**
	 * Unlike the code-built constructors, this one leaves gravity to the XML attributes.
	 */
	public PadDeviceItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		createChildViews();
	}
	
	public PadDeviceItem(Context context) {
		super(context);
		setGravity(Gravity.CENTER_VERTICAL);
		createChildViews();
	}

	public PadDeviceItem(Context context, int imgResId, String strIP, String strDeviceName) {
		super(context);
		setGravity(Gravity.CENTER_VERTICAL);
		createChildViews();
		
		imgDeviceType.setImageResource(imgResId);
		txtIP.setText(strIP);
	}

	private void createChildViews()
	{
		LayoutInflater mInflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a null parent, the root's XML layout params are ignored when it is added below.
		View v = mInflater.inflate(R.layout.pad_devicelistitem, null);
		imgDeviceType=(PribetraBaseImageView)v.findViewById(R.id.devicelistitem_pribetraBaseImageView_devicetype);
		txtIP=(PribetraBaseTextView)v.findViewById(R.id.devicelistitem_PribetraBaseTextView_ip);
		addView(v);
	}
	
	public void setDeivceTypeImg(int resId){
		imgDeviceType.setImageResource(resId);
	}
	
	public void setIP(String strIP){
		txtIP.setText(strIP);
	}
	
	/**
	 * Only a floor, so taller content still makes the row taller.
	 */
	public void setHeight(int height){
		setMinimumHeight(height);
	}
}
