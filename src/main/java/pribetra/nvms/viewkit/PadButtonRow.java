/*
 * Builds a fixed-height clickable row whose single line of centered black text shows the row name,
 * cut with an ellipsis when too long.
 */
package pribetra.nvms.viewkit;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import miravio.ipac.system.R;

public class PadButtonRow extends BaseRow {

	private TextView m_tvText;
	
	public PadButtonRow(Context context, String strID, String strText) {
		super(context);
		
		// Skips building children in the layout editor, so m_tvText stays null there.
		if (!isInEditMode()) {
			setGravity(Gravity.CENTER_VERTICAL);
			setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,50));
			setBackgroundResource(R.drawable.deviceconfigitembackground);
			setClickable(true);
			
			m_tvText = new TextView(context);		
			RelativeLayout.LayoutParams Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT);
			Params.addRule(RelativeLayout.CENTER_IN_PARENT);
			m_tvText.setLayoutParams(Params);
			m_tvText.setGravity(Gravity.CENTER);
			m_tvText.setSingleLine(true);
			m_tvText.setEllipsize(TextUtils.TruncateAt.END);
			m_tvText.setTextSize(20.0f);
			m_tvText.setTextColor(Color.BLACK);
			addView(m_tvText);
			
			setID(strID);
			setName(strText);
		}
	}

	/**
	 * Keeps the row identity's name and the visible text in step; it needs the TextView built by
	 * the constructor.
	 */
	public void setName(String strName) {
		m_objRowID.setRowName(strName);
		m_tvText.setText(strName);
	}
	
	public void setViewText() {
	}
}
