/*
 * Draws a single-line value text with an icon pinned to the right edge, the text placed left of
 * the icon and cut off with an ellipsis when too long. The context and XML constructors share
 * initView, which uses the default spinner icon, black 20sp text and a right padding of 10. The
 * text-and-resource constructor builds the same pair inline with the given icon and initial text,
 * but sets no text size or text padding. The setters only change the text or the icon afterwards.
 */
package pribetra.nvms.viewkit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import miravio.ipac.system.R;

public class PadSpinnerImageButton extends RelativeLayout {

	private TextView m_tvText;
	private ImageView m_imvRight;

	/**
	 * 构造方法
	 * @param context 
	 */
	public PadSpinnerImageButton(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		// In the layout editor nothing is built, so both child fields stay null and the setters
		// would fail.
		if (isInEditMode())
		{
			return;
		}
		
		this.setGravity(android.view.Gravity.CENTER_VERTICAL);
		// These params are only a default; a parent that adds this view with its own params
		// replaces them.
		this.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		
		// 实例化ImageView
		m_imvRight = new ImageView(context);
		// Id 2 is what the text's LEFT_OF rule points to, so both values must change together.
		m_imvRight.setId(2);	// id
		
		// 设置LayoutParams属性
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);	// 放于右侧
		lp.addRule(RelativeLayout.CENTER_VERTICAL);		// 居中显示
		m_imvRight.setLayoutParams(lp);
		
		// 设置图片显示属性
		m_imvRight.setImageResource(R.drawable.pad_sunellspinnerrighticon);
		m_imvRight.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		m_imvRight.setAdjustViewBounds(true);
		
		// 实例化TextView
		m_tvText = new TextView(context);
		
		// 设置LayoutParams属性
		LayoutParams lpImbText = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
		lpImbText.addRule(RelativeLayout.CENTER_VERTICAL);	// 居中显示
		lpImbText.addRule(RelativeLayout.LEFT_OF, 2);		// 放于ImageView左侧
		// The right padding of 10 keeps the text from touching the icon.
		m_tvText.setPadding(0, 0, 10, 0);
		m_tvText.setTextSize(20);
		m_tvText.setLayoutParams(lpImbText);
		m_tvText.setGravity(android.view.Gravity.CENTER_VERTICAL);
		m_tvText.setSingleLine(true);
		m_tvText.setEllipsize(TextUtils.TruncateAt.END);
		m_tvText.setTextColor(Color.BLACK);
		
		// add View进去
		this.addView(m_tvText);
		this.addView(m_imvRight);
	}

	public PadSpinnerImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public PadSpinnerImageButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	/**
	 * 构造方法自己赋值，初始化方法
	 * @param mContext
	 */
	public PadSpinnerImageButton(Context mContext, String strText, int nResId) {
		super(mContext);
		// Same layout-editor guard as initView, leaving both fields null.
		if (isInEditMode())
		{
			return;
		}
		
		this.setGravity(android.view.Gravity.CENTER_VERTICAL);
		this.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		
		// 实例化ImageView
		m_imvRight = new ImageView(mContext);
		m_imvRight.setId(2);	// id
		
		// 设置LayoutParams属性
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);	// 放于右侧
		lp.addRule(RelativeLayout.CENTER_VERTICAL);		// 居中显示
		m_imvRight.setLayoutParams(lp);
		
		// 设置图片显示属性
		m_imvRight.setImageResource(nResId);
		// Only the icon's padding is cleared here; the text keeps the TextView defaults for size
		// and padding.
		m_imvRight.setPadding(0, 0, 0, 0);
		m_imvRight.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		m_imvRight.setAdjustViewBounds(true);
		
		// 实例化TextView
		m_tvText = new TextView(mContext);
		m_tvText.setText(strText);
		
		// 设置LayoutParams属性
		LayoutParams lpImbText = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
		lpImbText.addRule(RelativeLayout.CENTER_VERTICAL);	// 居中显示
		lpImbText.addRule(RelativeLayout.LEFT_OF, 2);		// 放于ImageView左侧
		m_tvText.setLayoutParams(lpImbText);
		m_tvText.setGravity(android.view.Gravity.CENTER_VERTICAL);
		m_tvText.setSingleLine(true);
		m_tvText.setEllipsize(TextUtils.TruncateAt.END);
		m_tvText.setTextColor(Color.BLACK);
		
		// add View进去
		this.addView(m_tvText);
		this.addView(m_imvRight);
	}
	
	/**
	 * 设置右侧Drawable图片
	 * @param iDrawable 图片
	 */
	public void setDrawableRight(Drawable iDrawable){
		this.m_imvRight.setImageDrawable(iDrawable);
	}
	
	/**
	 * 设置是否显示右侧Drawable图片
	 * @param nVisibility
	 */
	public void setDrawableRightVisibility(int nVisibility){
		this.m_imvRight.setVisibility(nVisibility);
	}
	
	/**
	 * 设置右侧Drawable图片
	 * @param id 资源Id
	 */
	public void setDrawableRight(int id){
		this.m_imvRight.setImageResource(id);
	}
	
	/**
	 * 设置Text
	 * @param strText 字符串
	 */
	public void setText(String strText){
		m_tvText.setText(strText);
	}
	
	/**
	 * 设置Text
	 * @param id 资源Id
	 */
	public void setText(int id){
		// Takes a string resource id; an int that is not a string resource makes the lookup throw.
		m_tvText.setText(id);
	}
	
	/**
	 * 获取Text
	 * @return String
	 */
	public String getText(){
		return m_tvText.getText().toString();
	}
}
