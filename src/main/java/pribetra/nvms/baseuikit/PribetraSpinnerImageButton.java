/*
 * Builds a spinner- or button-like face on a RelativeLayout: a single-line black label on the left
 * and an icon pinned to the right edge. Each constructor creates both children, except when the
 * view is shown in a layout editor preview. After that, the public setters change the icon, show
 * or hide it, and read or write the label. The label is placed relative to the child whose id is
 * 2, so the icon must keep that id.
 */
package pribetra.nvms.baseuikit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import miravio.ipac.system.R;

public class PribetraSpinnerImageButton extends RelativeLayout 
{
	//图片控件
	private ImageView m_imvRight = null;
	//文字空间
	private TextView m_tvText = null;
	
	public PribetraSpinnerImageButton(Context context) 
	{
		super(context);
		
		// In a preview, this returns before any child exists, so both fields stay null and the
		// setters below cannot be used on that instance.
		if (isInEditMode())
		{
			return ;
		}
		
		setGravity(Gravity.CENTER_VERTICAL);
		// Only the code-only constructors force full width and wrapped height; the XML
		// constructors leave sizing to the layout attributes.
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		setLayoutParams(layoutParams);
		createChildViews(context);
	}
	
	public PribetraSpinnerImageButton(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		if (isInEditMode())
		{
			return ;
		}
		createChildViews(context);
	}
	
	public PribetraSpinnerImageButton(Context context, AttributeSet attrs,
			int defStyle) 
	{
		super(context, attrs, defStyle);
		if (isInEditMode())
		{
			return ;
		}
		createChildViews(context);
	}
	
	private void createChildViews(Context context)
	{
		m_imvRight = new ImageView(context);
		// Id 2 is the anchor named in the LEFT_OF rule on the label, so both values must change
		// together.
		m_imvRight.setId(2);
		LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rightParams.addRule(RelativeLayout.CENTER_VERTICAL);
		m_imvRight.setLayoutParams(rightParams);
		//Spinner右边图标
		m_imvRight.setImageResource(R.drawable.sunellspinnerrighticon);
		m_imvRight.setPadding(0, 0, 7, 0);
		m_imvRight.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		m_imvRight.setAdjustViewBounds(true);
		
		m_tvText = new TextView(context);
		LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		leftParams.addRule(RelativeLayout.CENTER_VERTICAL);
		// Anchoring the label between the parent's left edge and the icon's left edge keeps long
		// text from running under the icon; it is cut with an ellipsis instead.
		leftParams.addRule(RelativeLayout.LEFT_OF, 2);
		m_tvText.setLayoutParams(leftParams);
		m_tvText.setGravity(Gravity.CENTER_VERTICAL);
		m_tvText.setSingleLine(true);
		m_tvText.setPadding(7, 0, 0, 0);
		m_tvText.setEllipsize(TextUtils.TruncateAt.END);
		m_tvText.setTextAppearance(context, android.R.style.TextAppearance_Medium);
		// This is set after the text appearance so black overrides the appearance's own color.
		m_tvText.setTextColor(Color.BLACK);
		
		// The label is added before the icon, so the icon is drawn above it.
		addView(m_tvText);
		addView(m_imvRight);
	}
	
	/**
	 * Builds the same layout as createChildViews, but takes the icon from p_nRightResourceId and
	 * sets the initial label text.
	 */
	public PribetraSpinnerImageButton(Context context, String p_sText, int p_nRightResourceId)
	{
		super(context);
		
		if (isInEditMode())
		{
			return ;
		}
		
		setGravity(Gravity.CENTER_VERTICAL);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		setLayoutParams(layoutParams);
		
		m_imvRight = new ImageView(context);
		m_imvRight.setId(2);
		LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rightParams.addRule(RelativeLayout.CENTER_VERTICAL);
		m_imvRight.setLayoutParams(rightParams);
		//按钮右边图标
		m_imvRight.setImageResource(p_nRightResourceId);
		m_imvRight.setPadding(0, 0, 7, 0);
		m_imvRight.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		m_imvRight.setAdjustViewBounds(true);
        
		m_tvText = new TextView(context);
		LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		leftParams.addRule(RelativeLayout.CENTER_VERTICAL);
		leftParams.addRule(RelativeLayout.LEFT_OF, 2);
		m_tvText.setLayoutParams(leftParams);
		m_tvText.setGravity(Gravity.CENTER_VERTICAL);
		m_tvText.setSingleLine(true);
		m_tvText.setPadding(7, 0, 0, 0);
		m_tvText.setEllipsize(TextUtils.TruncateAt.END);
		m_tvText.setTextAppearance(context, android.R.style.TextAppearance_Medium);
		m_tvText.setTextColor(Color.BLACK);
		m_tvText.setText(p_sText);
		
		addView(m_tvText);
		addView(m_imvRight);
	}
	
	/*
	 * 右侧箭头
	 */
	public void setDrawableRight(Drawable drawable)
	{
		m_imvRight.setImageDrawable(drawable);
	}
	
	public void setDrawableRightVisibility(int visibility)
	{
		m_imvRight.setVisibility(visibility);
	}
	
	public void setDrawableRight(int resId)
	{
		m_imvRight.setImageResource(resId);
	}
	
	/*
	 * Text的接口
	 */
	public void setText(String p_sText)
	{
		m_tvText.setText(p_sText);
	}
        
	public void setText(int p_nText)
	{
		// p_nText is read as a string resource id, not as a number to show.
		m_tvText.setText(p_nText);
	}
	
	public String getText()
	{
		// The label's CharSequence is converted to a plain String, so any styling spans are
		// dropped.
		return m_tvText.getText().toString();
	}
}
