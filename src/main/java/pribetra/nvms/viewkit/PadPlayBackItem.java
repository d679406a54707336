/*
 * A list row that shows a device-type image next to an IP text, vertically centred. The
 * one-argument constructor inflates pad_playbacklistitem. The four-argument constructor inflates
 * pad_devicelistitem and fills both children. The AttributeSet constructor inflates nothing and
 * leaves both child fields unset. The setters write straight into the inflated children.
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

public class PadPlayBackItem extends LinearLayout {
	private PribetraBaseImageView imgDeviceType;
	private PribetraBaseTextView txtIP;

	public PadPlayBackItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public PadPlayBackItem(Context context) {
		super(context);
		setGravity(Gravity.CENTER_VERTICAL);
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		View view = inflater.inflate(R.layout.pad_playbacklistitem,null);	
		imgDeviceType = (PribetraBaseImageView) view.findViewById(R.id.devicelistitem_pribetraBaseImageView_devicetype);
		txtIP = (PribetraBaseTextView) view.findViewById(R.id.devicelistitem_PribetraBaseTextView_ip);
		addView(view);
	}
	/**
	 * The kbps argument is accepted, but nothing in this constructor reads it.
	 */
	public PadPlayBackItem(Context context, int chTypeResourceId, String ip,
			String kbps) {
		super(context);
		setGravity(Gravity.CENTER_VERTICAL);
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.pad_devicelistitem, null);
		imgDeviceType = (PribetraBaseImageView) view.findViewById(R.id.devicelistitem_pribetraBaseImageView_devicetype);
		txtIP = (PribetraBaseTextView) view.findViewById(R.id.devicelistitem_PribetraBaseTextView_ip);

		addView(view);

		imgDeviceType.setImageResource(chTypeResourceId);
		txtIP.setText(ip);
	}


	public void setDeivceTypeImg(int chTypeResourceId) {
		imgDeviceType.setImageResource(chTypeResourceId);
	}

	public void setIP(String ip) {
		txtIP.setText(ip);
	}

	/**
	 * Sets only a minimum height, so taller content can still make the row grow.
	 */
	public void setHeight(int value) {
		setMinimumHeight(value);
	}
}
