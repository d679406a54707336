/*
 * Shows an IP-address entry by inflating a layout and keeping four edit fields found by id in it.
 * Both constructors run the same inflation, so the fields are set as soon as the view exists.
 */
package pribetra.nvms.baseuikit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import miravio.ipac.system.R;

/**
 * 基类: 免开发ip地址控件
 *
 */
public class PribetraBaseIpAddress extends PribetraBaseLinearLayout {
	
	private PribetraBaseEditText edtIPA;
	private PribetraBaseEditText edtIPB;
	private PribetraBaseEditText edtIPC;
	private PribetraBaseEditText edtIPD;
	final int point = R.drawable.chose_on;
	
	public PribetraBaseIpAddress(Context context) {
		super(context);
		createChildViews();
		
		
		
	}
	
	public PribetraBaseIpAddress(Context context, AttributeSet attrs) {
		super(context, attrs);
		createChildViews();
	}

	/**
	 * Inflates without a parent, so the root gets no layout params from this view, then adds it as
	 * the only child. A missing id leaves its field null.
	 */
	private void createChildViews()
	{
		View ipView = ((LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.listviewitemlayout, null);
		edtIPA =(PribetraBaseEditText)ipView.findViewById(R.id.ipedtext_editText_IPA);
		edtIPB =(PribetraBaseEditText)ipView.findViewById(R.id.ipedtext_editText_IPB);
		edtIPC =(PribetraBaseEditText)ipView.findViewById(R.id.ipedtext_editText_IPC);
		edtIPD =(PribetraBaseEditText)ipView.findViewById(R.id.ipedtext_editText_IPD);
		addView(ipView);
	}
}
