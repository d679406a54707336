/*
 * A form row built in code: a fixed-width title TextView on the left and a borderless, single-line
 * EditText on the right. The XML constructor reads the title, text, hint, password flag, input
 * type and maximum length from custom attributes. The setters and getters then act on the two
 * child views.
 */
package pribetra.nvms.baseuikit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import miravio.ipac.system.R;

public class LoginEditText  extends LinearLayout{

	public LoginEditText(Context context) {
		this(context, null);
		
		if(this.isInEditMode())
		{
			return;
		}
		
	}

	public LoginEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// In the layout editor this returns before the children are created, so there both fields
		// stay null and the setters below cannot be used.
		if(this.isInEditMode())
		{
			return;
		}
		
		this.setGravity(Gravity.CENTER_VERTICAL);
		this.setOrientation(LinearLayout.HORIZONTAL);
		
		this.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
				,LinearLayout.LayoutParams.WRAP_CONTENT));
		m_edText = new EditText(context);
		
		m_edText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
				,LinearLayout.LayoutParams.WRAP_CONTENT));
		m_edText.setSingleLine(true);
		// The inner EditText is not saved or restored with the instance state, so its text comes
		// only from the attribute or from setText.
		m_edText.setSaveEnabled(false);
		
		m_edText.setBackgroundDrawable(null);
		m_edText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		m_edText.setEllipsize(TextUtils.TruncateAt.END);
		
		m_tvTitle = new TextView(context);
		
		// The title width is a fixed 115 pixels, so long titles end in an ellipsis.
		m_tvTitle.setLayoutParams(new LinearLayout.LayoutParams(
				(int)(115), LinearLayout.LayoutParams.WRAP_CONTENT));
		m_tvTitle.setSingleLine(true);
		m_tvTitle.setTextSize(14.5f);
		m_tvTitle.setTextColor(Color.BLACK);
		m_tvTitle.setGravity(Gravity.CENTER_VERTICAL);
		m_tvTitle.setGravity(Gravity.RIGHT);
		m_tvTitle.setEllipsize(TextUtils.TruncateAt.END);
		
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.PribetraDeclareStyleable);
		
		// These are positional indexes into the styleable array, so they shift if the order of
		// attributes in its declaration changes.
		String strTitle = a.getString(5);
		String strText = a.getString(7);
		String strHint = a.getString(8);
		
		boolean bIsPassword = a.getBoolean(17, false);
		if(bIsPassword)
		{
			m_edText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		
		// A matching inputType is applied after the password flag and replaces it. For example,
		// isPassword true with "number" gives a plain, visible number field. Any other string
		// keeps the current type.
		String strInputType = a.getString(9);
		
		int nEditSize = a.getInt(11,-1);
		if(strInputType != null){
			if(strInputType.equals("number")){
				m_edText.setInputType(InputType.TYPE_CLASS_NUMBER);
			}
			else if(strInputType.equals("numberDecimal")){
				m_edText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			}
		}
		
		setLength(nEditSize);
		
		m_tvTitle.setText(strTitle);
		
		m_edText.setHintTextColor(Color.argb(255, 187, 187, 187));
		m_edText.setHint(strHint);
		
		m_edText.setText(strText);
		
		this.addView(m_tvTitle);
		this.addView(m_edText);
		
		// The attributes are released only after every value has been read.
		a.recycle();
	}
	
	public void setTitle(String strTitle)
	{
		m_tvTitle.setText(strTitle);
	}
	
	public void setTitle(int nResID)
	{
		m_tvTitle.setText(this.getContext().getString(nResID));
	}
	
	public String getTitle()
	{
		return m_tvTitle.getText().toString();
	}
	
	public void setHint(String strHint)
	{
		m_edText.setHint(strHint);
	}
	
	public void setHint(int nResID)
	{
		m_edText.setHint(this.getContext().getString(nResID));
	}
	
	public void setText(String strText)
	{
		m_edText.setText(strText);
	}
	
	public void setText(int nResID)
	{
		m_edText.setText(this.getContext().getString(nResID));
	}
	
	public String getText()
	{
		return m_edText.getText().toString();
	}
	
	/**
	 * -1 means no limit. For example, 6 caps input at six characters. The new filter array
	 * replaces any filters already set.
	 */
	public void setLength(int nEditSize)
	{
		if(nEditSize != -1)
		{
			m_edText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(nEditSize)});
		}
	}
	
	private EditText m_edText;
	private TextView m_tvTitle ;
}
