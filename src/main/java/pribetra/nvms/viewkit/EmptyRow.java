/*
 * Clickable settings row showing one line of text with an icon on the right. Only the (context,
 * rowid, rowname) constructor builds the text and icon views; the others create a bare row, so
 * setters that touch m_imvRight or m_tvText need that constructor. It stores id and name in the
 * BaseRow holders and shows no value, since setViewText does nothing.
 */
package pribetra.nvms.viewkit;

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

public class EmptyRow extends BaseRow
{
	private TextView m_tvText;
	private ImageView m_imvRight;

	public EmptyRow(Context context) {
		super(context);

		// Skips setup in the layout editor preview.
		if (isInEditMode()) return;

	}

	public EmptyRow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		if (isInEditMode()) return;
	}

	public EmptyRow(Context context, AttributeSet attrs) {
		super(context, attrs);

		if (isInEditMode()) return;
		
	}

	public EmptyRow(Context context, String rowid, String rowname) {
		super(context);
		
		if (isInEditMode()) return;
		
		setGravity(Gravity.CENTER_VERTICAL);
		
		// The row is 80 px high and as wide as its parent.
		RelativeLayout.LayoutParams rlParams_this = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 80);
		setLayoutParams(rlParams_this);
		setBackgroundResource(R.drawable.deviceconfigitembackground);
		setClickable(true);
		
		m_imvRight = new ImageView(context);
		RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		rlParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rlParams.addRule(RelativeLayout.CENTER_VERTICAL);
		// Id 2 must match the LEFT_OF rule on the text below.
		m_imvRight.setId(2);
		m_imvRight.setLayoutParams(rlParams);
		m_imvRight.setImageResource(R.drawable.listviewitemrighticon);
		m_imvRight.setPadding(0, 0, 7, 0);
		m_imvRight.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		m_imvRight.setAdjustViewBounds(true);
		
		m_tvText = new TextView(context);
		rlParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		rlParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		rlParams.addRule(RelativeLayout.CENTER_VERTICAL);
		// Stops the text at the icon's left edge, so long text is cut with an ellipsis at the end
		// instead of running under the icon.
		rlParams.addRule(RelativeLayout.LEFT_OF,2); 
		m_tvText.setLayoutParams(rlParams);
		m_tvText.setGravity(Gravity.CENTER_VERTICAL);
		m_tvText.setSingleLine(true);
		m_tvText.setPadding(20, 0, 0, 0);
		m_tvText.setEllipsize(TextUtils.TruncateAt.END);
		m_tvText.setTextAppearance(context, android.R.style.TextAppearance_Medium);
		m_tvText.setTextColor(Color.BLACK);
		
		addView(m_tvText);
		addView(m_imvRight);
		
		setID(rowid);
		// Resolves to this class's override, which writes to m_tvText; BaseRow's version would use
		// m_tvTitle, which this class never sets.
		setName(rowname);
	}
	
	public void setDrawableRight(Drawable d)
	{
		m_imvRight.setImageDrawable(d);
	}
	
	public void setDrawableRightVisibility(int v)
	{
		m_imvRight.setVisibility(v);
	}
	
	public void setDrawableRight(int resid)
	{
		m_imvRight.setImageResource(resid);
	}
	
	public void setName(String s)
	{
		m_objRowID.setRowName(s);
		m_tvText.setText(s);
	}

	@Override
	public void setViewText()
	{
		
	}
}
