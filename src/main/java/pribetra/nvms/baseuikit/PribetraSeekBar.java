/*
 * Builds a labelled numeric slider from XML attributes: a title, a range caption, a SeekBar and an
 * EditText that show one integer value between a minimum and a maximum. The SeekBar's scale is set
 * to max minus min, so each value is held as an offset from m_nMinValue and shifted back when
 * read. Dragging rewrites the EditText through onProgressChanged. Typed text is clamped and pushed
 * into the SeekBar when the field loses focus or when getProgress is called. setSeekBarMinValue
 * must run before setSeekBarMaxValue, because the SeekBar maximum is computed from the current
 * minimum.
 */
package pribetra.nvms.baseuikit;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import miravio.ipac.system.R;

import pribetra.nvms.mpldcp.ConfigItem;
import pribetra.nvms.mpldcp.MPLDCPDeviceConfig;

public class PribetraSeekBar extends PribetraBaseLinearLayout
{	
	//标题文字
	private TextView m_tvItemTitle = null;
	//设置SeekBar
	private SeekBar m_sbSeekBar = null;
	//设置SeekBar范围文字
	private TextView m_tvSeekBarText = null;
	//设置SeekBar的当前值
	private EditText m_edSeekBarValue = null;
	//设置SeekBar的最大值
	private int m_nMaxValue;
	//设置SeekBar的最小值
	private int m_nMinValue = 0;
	
	/**
	 * Created on the thread that builds the view. getProgress posts a clamped bound as the message
	 * code, so the field is rewritten after that call has returned.
	 */
	private Handler hangdler;
	
	/**
	 * Builds nothing: the child views and hangdler stay null, so only instances made through the
	 * two-argument constructor have working accessors.
	 */
	public PribetraSeekBar(Context context)
	{
		super(context);
		if (isInEditMode())
		{
			return ;
		}
	}
	
	public PribetraSeekBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// In the layout editor preview the view stops here, before inflating children or reading
		// attributes.
		if (isInEditMode())
		{
			return ;
		}
		
		setGravity(Gravity.CENTER_VERTICAL);
		
		LayoutInflater li = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View llContainer = li.inflate(R.layout.sunellseekbarlayout, null);
		
		m_tvItemTitle = (TextView)llContainer.findViewById(R.id.sunellseekbar_tv_Title);
		m_sbSeekBar = (SeekBar)llContainer.findViewById(R.id.sunellseekbar_SeekBar);
		m_tvSeekBarText = (TextView)llContainer.findViewById(R.id.sunellseekbar_tv_SeekBarTitle);
		m_edSeekBarValue = (EditText)llContainer.findViewById(R.id.sunellseekbar_ed_SeekBarValue);
		
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PribetraDeclareStyleable);
		
		String sItemTitle = typedArray.getString(R.styleable.PribetraDeclareStyleable_title);
		String sSeekBarTitle = typedArray.getString(R.styleable.PribetraDeclareStyleable_text);
		Boolean bEnabled = typedArray.getBoolean(R.styleable.PribetraDeclareStyleable_enabled, true);
		// When the attributes are absent the range is 0 to 100.
		m_nMaxValue = typedArray.getInteger(R.styleable.PribetraDeclareStyleable_maxValue, 100);
		m_nMinValue = typedArray.getInteger(R.styleable.PribetraDeclareStyleable_minValue, 0);
		
		m_tvItemTitle.setText(sItemTitle);
		m_tvSeekBarText.setText(sSeekBarTitle);
		m_edSeekBarValue.setText(String.valueOf(m_nMinValue));
		m_sbSeekBar.setEnabled(bEnabled);
		// Example: minValue 10 and maxValue 60 give a SeekBar max of 50, and a shown value of 35
		// maps to progress 25.
		m_sbSeekBar.setMax(m_nMaxValue - m_nMinValue);
		// Limits typing to as many characters as the maximum has digits, e.g. 3 for a maximum of
		// 100. Larger numbers with that many digits can still be typed and are clamped later.
		m_edSeekBarValue.setFilters(new InputFilter[] {new InputFilter.LengthFilter(String.valueOf(m_nMaxValue).length())});
		m_edSeekBarValue.setOnFocusChangeListener(new OnFocusChangeListener() 
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if(hasFocus)
                {
                	// Puts the cursor after the existing digits when the field gains focus.
                	m_edSeekBarValue.setSelection(m_edSeekBarValue.length()); 
                }
                else
                {
                	// When focus is lost, an empty field is treated as the minimum.
                	if (m_edSeekBarValue.getText().toString().equals(""))
					{
                		// setProgress with an unchanged value does not call onProgressChanged, so
                		// when progress is already 0 the text is reset directly. Otherwise setting
                		// progress to 0 rewrites the text through the listener.
                		if (m_sbSeekBar.getProgress() == 0)
                		{
                			//seekbar没变化的话，edittext也不变化
                			m_edSeekBarValue.setText(String.valueOf(m_nMinValue));
                		}
                		else
                		{
                			//seekbar有变化的话，edittext的值跟着jump to m_nMinValue
                			m_sbSeekBar.setProgress(0);
                		}
					}
                	else if (Long.parseLong(m_edSeekBarValue.getText().toString()) <= m_nMinValue)
					{
                		// Reached when the typed number is at or below the minimum, e.g. 5 with
                		// min 10. Both views snap to 10 by the same rule as the empty case.
                		if (m_sbSeekBar.getProgress() == 0)
                		{
                			//seekbar没变化的话，edittext也不变化
                			m_edSeekBarValue.setText(String.valueOf(m_nMinValue));
                		}
                		else
                		{
                			//seekbar有变化的话，edittext的值跟着jump to m_nMinValue
                			m_sbSeekBar.setProgress(0);
                		}
					}
                	else if (Long.parseLong(m_edSeekBarValue.getText().toString()) > m_nMaxValue)
					{
                		// Numbers above the maximum snap to max, whose progress is max minus min.
                		// The same unchanged-progress rule decides whether the text is set
                		// directly.
                		if (m_sbSeekBar.getProgress() == (m_nMaxValue - m_nMinValue))
                		{
                			//若seekbar没变化，text也不变化
                			m_edSeekBarValue.setText(String.valueOf(m_nMaxValue));
                		}
                		else
						{
                			//seekbar有变化的话，edittext的值跟着jump to m_nMaxValue
                			m_sbSeekBar.setProgress(m_nMaxValue - m_nMinValue);
						}
					}
                	else 
                	{
                		// In-range text becomes its number minus min, e.g. 35 with min 10 gives
                		// progress 25; onProgressChanged then writes 35 back into the field.
                		m_sbSeekBar.setProgress(Integer.parseInt(m_edSeekBarValue.getText().toString()) - m_nMinValue);
                	}
                }
            }
        });
		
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
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser)
			{
				// Every progress change, from the user or from code, rewrites the field as min
				// plus progress. The clamping branches rely on this to update the text.
				m_edSeekBarValue.setText(String.valueOf(m_nMinValue + progress));
			}
		});
		
		addView(llContainer);
		
		// The attributes have already been copied into fields and views, so the TypedArray can be
		// returned.
		typedArray.recycle();
		
		//Handler设置seekBarValue
		
		hangdler= new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				// msg.what carries the number to show.
				m_edSeekBarValue.setText(msg.what+"");
			}
		};
	}
	
	//Title的接口
	public void setTitle(String p_sTitle)
	{
		m_tvItemTitle.setText(p_sTitle);
	}
	
	public void setTitle(int p_nTitle)
	{
		m_tvItemTitle.setText(getContext().getString(p_nTitle));
	}
	
	public String getTitle()
	{
		return m_tvItemTitle.getText().toString();
	}
	
	//获取SeekBar的当前值
	public int getProgress()
	{
		// The result starts as the SeekBar value shifted by the minimum. The EditText wins only
		// when it holds a non-empty number that differs from it.
		int i = m_sbSeekBar.getProgress();
		int nSeekBarValue = i + m_nMinValue;
		if (!m_edSeekBarValue.getText().toString().equals("")
				&& !m_edSeekBarValue.getText().toString().equals(String.valueOf(nSeekBarValue)))
		{
			Long nEditValue = Long.parseLong(m_edSeekBarValue.getText().toString());
			
			// Out-of-range text is clamped to the nearest bound, and that bound is also posted to
			// hangdler so the field gets rewritten. Example: min 0, max 100 and text 150 return
			// 100.
			if (nEditValue < m_nMinValue)
			{
				nSeekBarValue = m_nMinValue;
				hangdler.sendEmptyMessage(m_nMinValue);
			}
			else if (nEditValue > m_nMaxValue)
			{
				nSeekBarValue = m_nMaxValue;
				hangdler.sendEmptyMessage(m_nMaxValue);
			}
			else
			{
				// Within range the typed number is used as is; the range check keeps it inside
				// int.
				nSeekBarValue = Integer.parseInt(nEditValue.toString());
			}
			// Moves the SeekBar to match, which also rewrites the field through onProgressChanged.
			m_sbSeekBar.setProgress(nSeekBarValue - m_nMinValue);
		}
		
		return nSeekBarValue;
	}
	
	//设置SeekBar的当前值
	public void setProgress(int value)
	{
		// Converts the value to an offset from the minimum. The explicit setText covers the case
		// where progress is unchanged and the listener stays silent.
		m_sbSeekBar.setProgress(value - m_nMinValue);
		m_edSeekBarValue.setText(String.valueOf(value));
	}
	
	//设置SeekBar范围文字
	public void setSeekBarText(String p_sTitle)
	{
		m_tvSeekBarText.setText(p_sTitle);
	}
	
	//取得SeekBar范围文字
	public String getSeekBarText() 
	{
		return m_tvSeekBarText.getText().toString();
	}
	
	//设置SeekBar使能
	public void setSeekBarEnabled(Boolean p_bEnabled)
	{
		m_sbSeekBar.setEnabled(p_bEnabled);
	}
	
	//设置SeekBar的最小值
	public void setSeekBarMinValue(int p_nMinValue) 
	{
		// Only stores the minimum. The SeekBar scale and the current progress are not recomputed
		// until setSeekBarMaxValue or setProgress runs.
		m_nMinValue = p_nMinValue;
	}
	
	//设置SeekBar的最大值
	public void setSeekBarMaxValue(int p_nMaxValue) 
	{
		m_nMaxValue = p_nMaxValue;
		// The scale uses whatever minimum is current, so the minimum has to be set first.
		m_sbSeekBar.setMax(p_nMaxValue - m_nMinValue);
		m_edSeekBarValue.setFilters(new InputFilter[] {new InputFilter.LengthFilter(String.valueOf(m_nMaxValue).length())});
	}
	
	/*
	 * 设置MaxValue、MinValue、Progress公用方法
	 */
	public void setPribetraSeekBarValue(MPLDCPDeviceConfig p_mpldcpConfig, String p_sID, String p_sUnit) 
	{
		ConfigItem configItem = p_mpldcpConfig.findConfigItem(p_sID);
		
		// The config item's value list holds the minimum at index 0 and the maximum at index 1.
		int nMinValue = Integer.parseInt(configItem.getValueList().get(0));
		int nMaxValue = Integer.parseInt(configItem.getValueList().get(1));
		
		// Example: min 0, max 100 and unit % give the caption (0-100%).
		setSeekBarText("(" + String.valueOf(nMinValue) + "-" + String.valueOf(nMaxValue) + p_sUnit + ")");
		setSeekBarMinValue(nMinValue);
		setSeekBarMaxValue(nMaxValue);
		// The current config value is applied after the range, so its offset is computed against
		// the new minimum.
		setProgress(Integer.parseInt(p_mpldcpConfig.getConfigItemValue(p_sID)));
	}
}
