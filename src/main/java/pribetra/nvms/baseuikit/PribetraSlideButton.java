/*
 * Wraps a title TextView and a PribetraBaseSlideButton from one inflated layout into a labelled
 * on/off switch. Tag, on/off labels and checked state are forwarded to the inner button, which
 * holds that state. The switch can be built from XML attributes or from constructor arguments. The
 * single-context constructor inflates nothing, so its fields stay null.
 */
package pribetra.nvms.baseuikit;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import miravio.ipac.system.R;

public class PribetraSlideButton extends LinearLayout
{
	//标题文字
	private TextView m_tvTitle = null;
	//滑动控件
	private PribetraBaseSlideButton m_slibSlideButton = null;
	
	public PribetraSlideButton(Context context)
	{
		super(context);
		if (isInEditMode())
		{
			return ;
		}
	}
	
	public PribetraSlideButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// The layout editor preview stops here without inflating.
		if (isInEditMode())
		{
			return ;
		}
		
		LayoutInflater li = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View llContainer = li.inflate(R.layout.sunellslidebuttonlayout, null);
		
		m_tvTitle = (TextView)llContainer.findViewById(R.id.sunellslidebutton_tv_Title);
		m_slibSlideButton = (PribetraBaseSlideButton)llContainer.findViewById(R.id.sunellslidebutton_SlideButton);
		
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PribetraDeclareStyleable);
		
		String sTag = typedArray.getString(R.styleable.PribetraDeclareStyleable_tag);
		String sTitle = typedArray.getString(R.styleable.PribetraDeclareStyleable_title);
		String sTextOn = typedArray.getString(R.styleable.PribetraDeclareStyleable_textOn);
		String sTextOff = typedArray.getString(R.styleable.PribetraDeclareStyleable_textOff);
		// checked defaults to false when the attribute is missing.
		Boolean bChecked = typedArray.getBoolean(R.styleable.PribetraDeclareStyleable_checked,false);
		
		setSlideButtonTag(sTag);
		m_tvTitle.setText(sTitle);
		setTextOff(sTextOff);
		setTextOn(sTextOn);
		setChecked(bChecked);
		
		// The container is added only after its children have been configured.
		addView(llContainer);
		
		typedArray.recycle();
	}
	
	public PribetraSlideButton(Context context, String p_sTag, String p_sTitle, String p_sTextOn, String p_sTextOff, boolean p_bChecked)
	{
		super(context);
		if (isInEditMode())
		{
			return ;
		}
		
		// Instances built in code get a fixed minimum height of 70 pixels and vertically centred
		// content; the XML constructor leaves both to the layout.
		setMinimumHeight(70);	
		setGravity(Gravity.CENTER_VERTICAL);
		
		LayoutInflater li = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View llContainer = li.inflate(R.layout.sunellslidebuttonlayout, null);
		
		m_tvTitle = (TextView)llContainer.findViewById(R.id.sunellslidebutton_tv_Title);
		m_slibSlideButton = (PribetraBaseSlideButton)llContainer.findViewById(R.id.sunellslidebutton_SlideButton);
		
		setSlideButtonTag(p_sTag);
		m_tvTitle.setText(p_sTitle);	
		// Empty on/off labels are skipped, so the inner button keeps its own labels. Both strings
		// must be non-null, since equals is called on them.
		if (!p_sTextOn.equals(""))
		{
			setTextOn(p_sTextOn);
		}
		if (!p_sTextOff.equals(""))
		{
			setTextOff(p_sTextOff);
		}	
		setChecked(p_bChecked);
		
		addView(llContainer);
	}		
	/*
	 * PribetraSlideButton的Tag接口
	 */
	public void setSlideButtonTag(String p_sTag)
	{
		// Stored with View.setTag on the inner button; reading goes through that button's own
		// getSlideButtonTag.
		m_slibSlideButton.setTag(p_sTag);
	}
	
	public String getSlideButtonTag()
	{
		return m_slibSlideButton.getSlideButtonTag();
	}
	
	/*
	 * Title的接口
	 */
	public void setTitle(String p_sTitle)
	{
		m_tvTitle.setText(p_sTitle);
	}
	
	public void setTitle(int p_nTitle)		
	{
		// Resolves the string resource id through the context before setting the title.
		m_tvTitle.setText(getContext().getString(p_nTitle));
	}
	
	public String getTitle()
	{
		return m_tvTitle.getText().toString();
	}
	
	/*
	 * TextOff接口
	 */
	public void setTextOff(int p_nText)
	{
		// Passes the resource id through unchanged; the inner button resolves it.
		m_slibSlideButton.setTextOff(p_nText);
	}

    public void setTextOff(String p_sText)
    {
		m_slibSlideButton.setTextOff(p_sText);
	}
    
    public String getTextOff()
    {
   	 	return m_slibSlideButton.getTextOff();
    }
   
   /*
    * TextOn接口
    */
   public void setTextOn(int p_nText)
   {
	   m_slibSlideButton.setTextOn(p_nText);
   }
	
   public void setTextOn(String p_sText)
   {
	   m_slibSlideButton.setTextOn(p_sText);
   }
	
   public String getTextOn()
   {
   	 	return m_slibSlideButton.getTextOn();
   }

   /*
    * Checked接口
    */
   public void setChecked(boolean p_bChecked)
   {
	   // Checked state lives only in the inner button; this class keeps no copy.
	   m_slibSlideButton.setChecked(p_bChecked);
   }
   
   public boolean isChecked()
   {
	   return m_slibSlideButton.isChecked();
   }
}
