/*
 * Builds a clickable help row from an inflated layout that has a title line and an image below it,
 * filled from XML attributes or later through the setters.
 */
package pribetra.nvms.baseuikit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import miravio.ipac.system.R;

public class PribetraHelpItem extends LinearLayout {

	private TextView	m_tvTitle;
	private ImageView	m_imvBottom;

	/**
	 * Inflates nothing, so the fields stay null and the setters and getText must not be used on
	 * such an instance.
	 */
	public PribetraHelpItem(Context context) {
		super(context);
		if( isInEditMode( ) )
			return;
	}

	public PribetraHelpItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		if( isInEditMode( ) )
			return;

		setBackgroundResource(R.drawable.inviewhelpitembutton_bg);
		// Lets the row itself take presses, so the whole item acts as one button.
		setClickable(true);

		View view = null;
		LayoutInflater lf = (LayoutInflater) getContext( ).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = lf.inflate(R.layout.inviewhelpinstructionsitemlayout, null);

		m_tvTitle = (TextView) view.findViewById(R.id.inviewhelpinstructionsitem_ItemTitle);
		m_imvBottom = (ImageView) view.findViewById(R.id.inviewhelpinstructionsitem_ItemIcon);

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.PribetraDeclareStyleable);

		// attribute indices within PribetraDeclareStyleable: text and bottom drawable
		String strTitle = a.getString(7);
		Drawable drawableBottom = a.getDrawable(19);

		m_tvTitle.setText(strTitle);
		// Without a bottom drawable attribute the image keeps whatever the inflated layout gives
		// it.
		if ( null != drawableBottom ) {
			setDrawableBottom(drawableBottom);
		}

		addView(view);
		a.recycle();
	}
	
	public void setText(String strText){
		m_tvTitle.setText(strText);
	}
	
	/**
	 * TextView resolves the int as a string resource ID.
	 */
	public void setText(int nTextID){
		m_tvTitle.setText(nTextID);
	}
	
	public String getText(){
		return m_tvTitle.getText().toString();
	}
	
	public void setDrawableBottom(Drawable drawable){
		m_imvBottom.setImageDrawable(drawable);
	}

	public void setDrawableBottom(int nResID) {
		m_imvBottom.setImageResource(nResID);
	}

}
