/*
 * Wraps a title and an edit field from one inflated layout in a LinearLayout, set up either from
 * XML attributes or from a title and an editable flag. The flag picks which of two EditText views
 * in the layout becomes m_edText and is made visible, and every later setter acts on that one. The
 * XML constructor also applies the input type, password mode, hint, text, cursor visibility and
 * maximum length. setText(MPLDCPDeviceConfig, String) takes both the value and the length limit
 * from one configuration key.
 */
package pribetra.nvms.baseuikit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import miravio.ipac.system.R;

import java.util.ArrayList;

import pribetra.nvms.mpldcp.MPLDCPDeviceConfig;

/**   
* @Description: 自定义EditText控件
*/
public class PribetraEditText extends LinearLayout{
	
	private TextView m_tvTitle;
	private EditText m_edText;
	
	public PribetraEditText(Context context) {
		super(context);
		if(isInEditMode())
			return;
	}
	
	public PribetraEditText(Context context, AttributeSet attrs) {
		
		super(context, attrs);
		if(isInEditMode())
			return;
		
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.PribetraDeclareStyleable);
		
		View view = null;
		LayoutInflater lf = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = lf.inflate(R.layout.sunelledittetxlayout, null);
		
		// Read before the lookups because it decides which EditText is used; defaults to editable.
		boolean isEditable = a.getBoolean(4, true);
		
		m_tvTitle = (TextView) view.findViewById(R.id.sunelledittext_Title);
		if(isEditable){
			m_edText = (EditText) view.findViewById(R.id.sunelledittext_Text);
		}else{
			m_edText = (EditText) view.findViewById(R.id.sunelledittext_NOEditableText);
		}
		
		m_edText.setVisibility(View.VISIBLE);
		
		// attribute indices within PribetraDeclareStyleable
		String strTitle = a.getString(5);
		String strText = a.getString(7);
		String strHint = a.getString(8);
		boolean mCursorVisible = a.getBoolean(10, true);
		boolean isPassword = a.getBoolean(17,false);
		// Only "number" and "numberDecimal" change the input type; any other value or a missing
		// attribute keeps the layout's type.
		String strInputType = a.getString(9);
		// -1 when the attribute is absent, which setLength treats as no limit.
		int nLength = a.getInt(11, -1);
		
		if(null != strInputType){
			if(strInputType.equals("number")){
				m_edText.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
			}else if(strInputType.equals("numberDecimal")){
				m_edText.setInputType(EditorInfo.TYPE_NUMBER_FLAG_DECIMAL|EditorInfo.TYPE_CLASS_NUMBER);
			}
		}
		
		setLength(nLength);
		
		// Runs after the input type step, so password mode replaces any number type set above.
		if (isPassword) {
			m_edText.setInputType(EditorInfo.TYPE_TEXT_VARIATION_PASSWORD
					| EditorInfo.TYPE_CLASS_TEXT);
		}
		
		m_tvTitle.setText(strTitle);
		m_edText.setHintTextColor(Color.argb(255, 187, 187, 187));
		m_edText.setHint(strHint);
		m_edText.setText(strText);
		m_edText.setCursorVisible(mCursorVisible);
		
		addView(view);
		// Recycled only after every attribute has been read.
		a.recycle();
		m_edText.clearFocus();
		
	}
	
	/**
	 * Does no edit-mode check and reads no attributes; it sets a 108-pixel minimum height and
	 * stacks its contents vertically, centred.
	 */
	public PribetraEditText(Context context,String strTitle,boolean isEditable) {
		super(context);
		
		setMinimumHeight(108);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		
		View view = null;
		LayoutInflater lf = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = lf.inflate(R.layout.sunelledittetxlayout, null);
		
		m_tvTitle = (TextView) view.findViewById(R.id.sunelledittext_Title);
		if(isEditable){
			m_edText = (EditText) view.findViewById(R.id.sunelledittext_Text);
		}else{
			m_edText = (EditText) view.findViewById(R.id.sunelledittext_NOEditableText);
		}
		m_edText.setVisibility(View.VISIBLE);
		m_tvTitle.setText(strTitle);
		m_edText.setText("Acme AcmeAcmeAcmeAcmeAcmeAcmeAcmeAcmeAcmeAcmeAcmeAcme");
		
		addView(view);
	}
	
	/**
	 * -1 leaves the current filters as they are; any other value replaces all filters with a
	 * single length filter, so 16 limits input to 16 characters.
	 */
	public void setLength(int nLength){
		if(nLength != -1){
			m_edText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(nLength)});
		}
	}
	
	/**
	 * The left, top and bottom compound drawables are set to null as well, because all four are
	 * set together.
	 */
	public void setDrawableRight(Drawable rightDrawable){
		m_edText.setCompoundDrawablesWithIntrinsicBounds(
				null, null, rightDrawable, null);
	}
	
	public void setTitle(String strTitle) {
		m_tvTitle.setText(strTitle);
	}
	
	public void setTitle(int nTitleID) {
		m_tvTitle.setText(getContext().getString(nTitleID));
	}
	
	public String getTitle(){
		return m_tvTitle.getText().toString();
	}
	
	public void setHint(String strHint) {
		m_edText.setHint(strHint);
	}
	
	public void setHint(int nHintID) {
		m_edText.setHint(getContext().getString(nHintID));
	}
	
	public void setText(String strText){
		m_edText.setText(strText);
	}
	
	public void setText(int nTextID){
		m_edText.setText(getContext().getString(nTextID));
	}
	
	public String getText(){
		return m_edText.getText().toString();
	}
	
	/**
	 * Sets the text first and the limit second; an empty value list gives -1, which keeps the
	 * earlier filters.
	 */
	public void setText(MPLDCPDeviceConfig deviceConfig,String strKey){
		setText(deviceConfig.getConfigItemValue(strKey));
		setLength(getTextLength(deviceConfig, strKey));
	}
	
	/**
	 * Takes the limit from the first entry of the key's value list: ["32"] gives 32, while an
	 * empty list, a null entry or an empty string gives -1. A non-numeric entry makes
	 * Integer.parseInt throw NumberFormatException.
	 */
	public int getTextLength(MPLDCPDeviceConfig deviceConfig,String strKey){
		ArrayList<String> valueList = deviceConfig.getValueList(strKey);
		int nTextLength = -1;
		if(valueList.size()>0){
			String strLength = valueList.get(0);
			if(strLength == null){
				nTextLength = -1;
			}else{
				if(strLength.equals("")){
					nTextLength = -1;
				}else{
					nTextLength = Integer.parseInt(strLength);
				}
			}
		}else{
			nTextLength = -1;
		}
		return nTextLength;
	}
	
}
