/*
 * Builds the tablet slider row in code: a row fixed at 50 pixels high, with the title on the left
 * and the seekbar_pad layout filling the rest to its right. It uses SliderRow's protected
 * constructor, so none of SliderRow's own layout is created. It then fills the inherited seek bar,
 * range text and value field from the inflated layout before wiring them through initSeekBar.
 */
package pribetra.nvms.viewkit;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import miravio.ipac.system.R;

/**
 * SliderRow of the tablet configuration pages: title on the left, the seekbar_pad layout on the right.
 */
public class PadSliderRow extends SliderRow
{
	public PadSliderRow(Context context, String sRowID, String sRowName)
	{
		super(context);
		// In the layout editor the row stays empty and none of the steps below run.
		if (isInEditMode())
		{
			return;
		}

		setGravity(Gravity.CENTER_VERTICAL);
		setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 50));

		m_tvTitle = new TextView(context);
		// The seek bar layout is placed RIGHT_OF this id, so the title needs the id before that
		// rule is built.
		m_tvTitle.setId(3);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		m_tvTitle.setLayoutParams(layoutParams);
		m_tvTitle.setPadding(25, 0, 0, 0);
		m_tvTitle.setSingleLine(true);
		m_tvTitle.setTextSize(20);
		m_tvTitle.setTextColor(Color.BLACK);
		m_tvTitle.setGravity(Gravity.CENTER_VERTICAL);
		m_tvTitle.setEllipsize(TextUtils.TruncateAt.END);

		View layout = LayoutInflater.from(context).inflate(R.layout.seekbar_pad, null);
		layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		// The RIGHT_OF and ALIGN_PARENT_RIGHT rules together stretch the layout over the space
		// between the title and the right edge.
		layoutParams.addRule(RelativeLayout.RIGHT_OF, m_tvTitle.getId());
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams.setMargins(20, 0, 20, 0);
		layout.setLayoutParams(layoutParams);
		m_sbSeekBar = (SeekBar) layout.findViewById(R.id.sunellseekbar_seekbar);
		m_tvSeekBarText = (TextView) layout.findViewById(R.id.sunellseekbar_tv_seekbartext);
		m_edSeekBarValue = (EditText) layout.findViewById(R.id.sunellseekbar_ed_seekbarvalue);
		// Must follow the three findViewById lookups, because initSeekBar's listener writes into
		// m_edSeekBarValue.
		initSeekBar();

		addView(m_tvTitle);
		addView(layout);

		setID(sRowID);
		setName(sRowName);
	}
}
