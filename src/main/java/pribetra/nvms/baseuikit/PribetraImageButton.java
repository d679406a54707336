/*
 * Combines a text label and a right-hand image from one inflated layout in a LinearLayout. It
 * reads no XML attributes, so content comes only from the setters called after construction.
 */
package pribetra.nvms.baseuikit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import miravio.ipac.system.R;

public class PribetraImageButton extends LinearLayout {

	private TextView  m_tvText;
	private ImageView m_imvRight;

	public PribetraImageButton( Context context ) {
		super(context);
		if( isInEditMode( ) )
			return;
	}

	/**
	 * In the layout editor nothing is inflated and both fields stay null.
	 */
	public PribetraImageButton( Context _Context, AttributeSet _AttributeSet ) {
		super(_Context, _AttributeSet);
		if( isInEditMode( ) )
			return;

		View view = null;
		LayoutInflater lf = (LayoutInflater) getContext( )
				.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		view = lf.inflate(R.layout.imagebuttonlayout, null);

		m_tvText = (TextView) view.findViewById(R.id.sunellimagebutton_tv_Text);
		m_imvRight = (ImageView) view.findViewById(R.id.sunellimagebutton_imv_Pic);

		addView(view);
	}

	public void setDrawableRight(Drawable drawable){
		m_imvRight.setImageDrawable(drawable);
	}

	public void setDrawableRightVisibility(int nVisibility){
		m_imvRight.setVisibility(nVisibility);
	}

	public void setDrawableRight(int nResID){
		m_imvRight.setImageResource(nResID);
	}

	public void setText(String _Text){
		m_tvText.setText(_Text);
	}

	/**
	 * The int is a string resource ID, not a number to display.
	 */
	public void setText(int _Text){
		m_tvText.setText(_Text);
	}

	public String getText(){
		return m_tvText.getText().toString();
	}
}
