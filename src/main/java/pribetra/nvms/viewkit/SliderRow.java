/*
 * Maps a numeric configuration value onto a seek bar, which can only count up from zero. setRange
 * records the minimum and sets the bar's maximum to the span. setViewText turns the stored value
 * into a bar position, and getValue turns the bar position back into the value and writes it into
 * the row. The listener from initSeekBar keeps the value field equal to the minimum plus the
 * progress. setRange has to run before setViewText, because the offset defaults to 0.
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
 * Row of the configuration page whose value is a number in a range, set with a seek bar.
 */
public class SliderRow extends BaseRow
{
	protected SeekBar m_sbSeekBar;
	// the "(min-max)" text
	protected TextView m_tvSeekBarText;
	protected EditText m_edSeekBarValue;
	/**
	 * The offset between seek bar progress and the real value, set by setRange.
	 */
	private int m_nMinValue = 0;

	/**
	 * For subclasses that build their own layout. They must assign the three seek bar fields and
	 * then call initSeekBar.
	 */
	protected SliderRow(Context context)
	{
		super(context);
	}

	public SliderRow(Context context, String rowid, String rowname)
	{
		super(context);

		if (isInEditMode())
		{
			return;
		}

		setGravity(Gravity.CENTER_VERTICAL);
		setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

		m_tvTitle = new TextView(context);
		m_tvTitle.setId(3);
		RelativeLayout.LayoutParams tvParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		tvParams.setMargins(10, 10, 10, 0);
		tvParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		m_tvTitle.setLayoutParams(tvParams);
		m_tvTitle.setSingleLine(true);
		m_tvTitle.setTextSize(14.5f);
		m_tvTitle.setTextColor(Color.rgb(105, 105, 105));
		m_tvTitle.setEllipsize(TextUtils.TruncateAt.END);

		View layout = LayoutInflater.from(context).inflate(R.layout.seekbarlayout, null);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(10, 0, 10, 10);
		// Places the layout under the title, whose id 3 is set above.
		layoutParams.addRule(RelativeLayout.BELOW, 3);
		layout.setLayoutParams(layoutParams);
		m_sbSeekBar = (SeekBar) layout.findViewById(R.id.seekbarlayout_SeekBar);
		m_tvSeekBarText = (TextView) layout.findViewById(R.id.seekbarlayout_tv_SeekBarTitle);
		m_edSeekBarValue = (EditText) layout.findViewById(R.id.seekbarlayout_ed_SeekBarValue);
		initSeekBar();

		addView(m_tvTitle);
		addView(layout);

		setID(rowid);
		setName(rowname);
	}

	/**
	 * The value text follows the seek bar.
	 */
	protected void initSeekBar()
	{
		m_sbSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				// Runs for programmatic setProgress too, since fromUser is not checked, so
				// setViewText's setProgress also updates the text.
				m_edSeekBarValue.setText(String.valueOf(m_nMinValue + progress));
			}
		});
	}

	public void setRange(int nMinValue, int nMaxValue)
	{
		m_tvSeekBarText.setText("(" + String.valueOf(nMinValue) + "-" + String.valueOf(nMaxValue) + ")");
		m_nMinValue = nMinValue;
		// For example, range 10 to 100 gives a bar maximum of 90 and the text "(10-100)".
		m_sbSeekBar.setMax(nMaxValue - nMinValue);
	}

	@Override
	public void setViewText()
	{
		int nValue = Integer.parseInt(m_objRowValue.getValue());
		// For example, value "40" with minimum 10 sets progress 30. A value that is not a number
		// makes parseInt throw NumberFormatException.
		m_sbSeekBar.setProgress(nValue - m_nMinValue);
		m_edSeekBarValue.setText(String.valueOf(nValue));
	}

	@Override
	public String getValue()
	{
		// The value comes from the bar position alone: progress 30 with minimum 10 gives "40",
		// which also becomes the value name.
		String value = String.valueOf(m_nMinValue + m_sbSeekBar.getProgress());
		m_objRowValue.setValue(value);
		m_objRowValue.setValueName(value);
		return value;
	}
}
