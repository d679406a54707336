/*
 * Builds a settings row: a vertically centred LinearLayout with a fixed background that holds one
 * inflated child layout with a title, a summary and optional left and right icons. Each full
 * constructor inflates the child, looks up the four views and adds the child. Only after that does
 * it pass its inputs through the public setters, so those setters see non-null views. A null or
 * empty text hides its line, and a missing left icon moves both text lines by changing their left
 * padding. The single-Context constructor inflates nothing, so the setters and getters that touch
 * views throw NullPointerException on such an instance.
 */
package pribetra.nvms.baseuikit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import miravio.ipac.system.R;

public class PribetraDeviceConfigItem extends LinearLayout {
	
	private TextView m_tvTitle;
	private TextView m_tvSummary;
	private ImageView m_ImgDrawableLeft;
	private ImageView m_ImgDrawableRight;
	/**
	 * Defaults to the empty string; only the constructor that takes strItemID assigns it,
	 * otherwise callers must use setItemID.
	 */
	private String m_strItemID = "";
	
	/**
	 * Creates an empty row with no child layout; the view fields stay null, so the text and icon
	 * setters must not be called on it.
	 */
	public PribetraDeviceConfigItem(Context context) {
		super(context);
		if(isInEditMode())
			return;
	}
	
	public PribetraDeviceConfigItem(Context context, String strItemID,
			int nHeight, String strTitle, String strSummary,
			int nDrawableIDLeft, int nDrawableIDRight) {
		super(context);
		// In the layout editor nothing is inflated, which leaves every view field null.
		if(isInEditMode())
			return;
		
		setBackgroundResource(R.drawable.deviceconfigitembackground);
		setGravity(Gravity.CENTER_VERTICAL);
		
		setHeight(nHeight);
		setItemID(strItemID);
		
		View view = null;
		LayoutInflater lf = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null parent, so layout parameters declared on the child's root are not
		// applied; addView gives it default LinearLayout parameters instead.
		view = lf.inflate(R.layout.sunelldeviceconfigitemlayout, null);
		
		m_tvTitle = (TextView) view.findViewById(R.id.listviewitemlayout_Title);
		m_tvSummary = (TextView) view.findViewById(R.id.listviewitemlayout_Summary);
		m_ImgDrawableLeft = (ImageView) view.findViewById(R.id.listviewitemlayout_LeftIcon);
		m_ImgDrawableRight = (ImageView) view.findViewById(R.id.listviewitemlayout_RightIcon);
		
		addView(view);
		
		// The setters run only after the views are found, because they dereference the fields; -1
		// for either drawable ID hides that icon.
		setTitle(strTitle);
		setSummary(strSummary);
		setDrawableLeft(nDrawableIDLeft);
		setDrawableRight(nDrawableIDRight);
		
	}
	
	/**
	 * Same steps as the constructor above, but the item ID keeps its empty default.
	 */
	public PribetraDeviceConfigItem(Context context, int nHeight, String strTitle, String strSummary,
			int nDrawableLeftID, int nDrawableRightID) {
		super(context);
		if(isInEditMode())
			return;
		
		setBackgroundResource(R.drawable.deviceconfigitembackground);
		setGravity(Gravity.CENTER_VERTICAL);
		
		setHeight(nHeight);
		
		View view = null;
		LayoutInflater lf = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = lf.inflate(R.layout.sunelldeviceconfigitemlayout, null);
		
		m_tvTitle = (TextView) view.findViewById(R.id.listviewitemlayout_Title);
		m_tvSummary = (TextView) view.findViewById(R.id.listviewitemlayout_Summary);
		m_ImgDrawableLeft = (ImageView) view.findViewById(R.id.listviewitemlayout_LeftIcon);
		m_ImgDrawableRight = (ImageView) view.findViewById(R.id.listviewitemlayout_RightIcon);
		
		addView(view);
		
		setTitle(strTitle);
		setSummary(strSummary);
		setDrawableLeft(nDrawableLeftID);
		setDrawableRight(nDrawableRightID);
	}
	
	public PribetraDeviceConfigItem(
			Context context, AttributeSet attrs) {
		
		super(context, attrs);
		if(isInEditMode())
			return;
		
		setBackgroundResource(R.drawable.deviceconfigitembackground);
		setGravity(Gravity.CENTER_VERTICAL);
		
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.PribetraDeclareStyleable);
		
		// attribute indices within PribetraDeclareStyleable: title, summary, left and right drawables
		CharSequence strTitle = a.getString(5);
		CharSequence strSummary = a.getString(6);
		Drawable drawableLeft = a.getDrawable(12);
		Drawable drawableRight = a.getDrawable(13);
		
		View view = null;
		LayoutInflater lf = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = lf.inflate(R.layout.sunelldeviceconfigitemlayout, null);
		
		m_tvTitle = (TextView) view.findViewById(R.id.listviewitemlayout_Title);
		m_tvSummary = (TextView) view.findViewById(R.id.listviewitemlayout_Summary);
		m_ImgDrawableLeft = (ImageView) view.findViewById(R.id.listviewitemlayout_LeftIcon);
		m_ImgDrawableRight = (ImageView) view.findViewById(R.id.listviewitemlayout_RightIcon);
		
		addView(view);
		
		// A missing attribute comes back null, which setTitle, setSummary and the drawable setters
		// treat as hide.
		setTitle((String)strTitle);
		setSummary((String)strSummary);
		setDrawableLeft(drawableLeft);
		setDrawableRight(drawableRight);
	}
	
	public void setItemID(String strItemID) {
		m_strItemID = strItemID;
	}
	
	public String getItemID() {
		return m_strItemID;
	}
	
	/**
	 * Sets only a minimum, so the row can still grow taller when its content needs more room.
	 */
	public void setHeight(int nHeight) {
		this.setMinimumHeight(nHeight);
	}
	
	/**
	 * -1 marks no icon and hides it through setDrawableLeftVisibility, so the text padding changes
	 * too. Any other value only replaces the image and does not show an icon hidden by an earlier
	 * call. An exception while setting the image also hides the icon.
	 */
	public void setDrawableLeft(int nIconID) {
		try {
			if (-1 == nIconID) {
				setDrawableLeftVisibility(View.GONE);
			} else {
				m_ImgDrawableLeft.setImageResource(nIconID);
			}
		} catch (Exception e) {
			setDrawableLeftVisibility(View.GONE);
		}
	}
	
	/**
	 * Null hides the icon the same way -1 does in the resource-ID overload.
	 */
	public void setDrawableLeft(Drawable drawableLeft) {
		try {
			if (null == drawableLeft) {
				setDrawableLeftVisibility(View.GONE);
			} else {
				m_ImgDrawableLeft.setImageDrawable(drawableLeft);
			}
		} catch (Exception e) {
			setDrawableLeftVisibility(View.GONE);
		}
	}
	
	/**
	 * Unlike the left icon, hiding this one changes no padding; -1 or an exception sets it GONE
	 * directly.
	 */
	public void setDrawableRight(int nIconID) {
		try {
			if (-1 == nIconID) {
				m_ImgDrawableRight.setVisibility(View.GONE);
			} else {
				m_ImgDrawableRight.setImageResource(nIconID);
			}
		} catch (Exception e) {
			m_ImgDrawableRight.setVisibility(View.GONE);
		}
	}
	
	public void setDrawableRight(Drawable drawableRight) {
		try {
			if (null == drawableRight) {
				m_ImgDrawableRight.setVisibility(View.GONE);
			} else {
				m_ImgDrawableRight.setImageDrawable(drawableRight);
			}
		} catch (Exception e) {
			m_ImgDrawableRight.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * Null and empty text are treated alike: the title is set GONE and cleared, so getTitle then
	 * returns an empty string. Non-empty text makes the title visible if needed and shows it. For
	 * example, setTitle("") followed by setTitle("Name") ends with the title visible again.
	 */
	public void setTitle(String strTitle) {
		if (null == strTitle) {
			if (View.VISIBLE == m_tvTitle.getVisibility()) {
				setTitleVisibility(View.GONE);
			}
			m_tvTitle.setText("");
		} else {
			if (strTitle.equals("")) {
				if (View.VISIBLE == m_tvTitle.getVisibility()) {
					setTitleVisibility(View.GONE);
				}
				m_tvTitle.setText("");
			} else {
				if (View.VISIBLE == m_tvTitle.getVisibility()) {
					m_tvTitle.setText(strTitle);
				} else {
					setTitleVisibility(View.VISIBLE);
					m_tvTitle.setText(strTitle);
				}
			}
		}
	}
	
	/**
	 * Same rules as setTitle, applied to the summary line.
	 */
	public void setSummary(String strSummary) {
		if (null == strSummary) {
			if (View.VISIBLE == m_tvSummary.getVisibility()) {
				setSummaryVisibility(View.GONE);
			}
			m_tvSummary.setText("");
		} else {
			if (strSummary.equals("")) {
				if (View.VISIBLE == m_tvSummary.getVisibility()) {
					setSummaryVisibility(View.GONE);
				}
				m_tvSummary.setText("");
			} else {
				if (View.VISIBLE == m_tvSummary.getVisibility()) {
					m_tvSummary.setText(strSummary);
				} else {
					setSummaryVisibility(View.VISIBLE);
					m_tvSummary.setText(strSummary);
				}
				
			}
		}
	}
	
	/**
	 * Returns the text on screen, which is empty after a null or empty setTitle.
	 */
	public String getTitle() {
		return m_tvTitle.getText().toString();
    }
	
	public String getSummary() {
		return m_tvSummary.getText().toString();
    }
	
	/**
	 * Adjusts the text padding from the icon's current visibility before applying the new one.
	 * Going from VISIBLE or INVISIBLE to GONE gives the title and summary 20 pixels of left
	 * padding. Going from GONE to VISIBLE or INVISIBLE sets that padding to 0. Top, right and
	 * bottom padding are kept.
	 */
	public void setDrawableLeftVisibility(int nVisibility) {
		switch (m_ImgDrawableLeft.getVisibility()) {
		case View.VISIBLE:
			if (View.GONE == nVisibility) {
				m_tvTitle.setPadding(20, m_tvTitle.getPaddingTop(), m_tvTitle.getPaddingRight(), m_tvTitle.getPaddingBottom());
				m_tvSummary.setPadding(20, m_tvSummary.getPaddingTop(), m_tvSummary.getPaddingRight(), m_tvSummary.getPaddingBottom());
			}
			break;
		case View.INVISIBLE:
			if (View.GONE == nVisibility) {
				m_tvTitle.setPadding(20, m_tvTitle.getPaddingTop(), m_tvTitle.getPaddingRight(), m_tvTitle.getPaddingBottom());
				m_tvSummary.setPadding(20, m_tvSummary.getPaddingTop(), m_tvSummary.getPaddingRight(), m_tvSummary.getPaddingBottom());
			}
		// INVISIBLE has no break and runs on into this case: INVISIBLE to VISIBLE ends with
		// padding 0, while INVISIBLE to GONE keeps the 20 set above because this test fails.
		case View.GONE:
			if (View.VISIBLE == nVisibility || View.INVISIBLE == nVisibility) {
				m_tvTitle.setPadding(0, m_tvTitle.getPaddingTop(), m_tvTitle.getPaddingRight(), m_tvTitle.getPaddingBottom());
				m_tvSummary.setPadding(0, m_tvSummary.getPaddingTop(),
						m_tvSummary.getPaddingRight(), m_tvSummary.getPaddingBottom());
			}
			break;
		default:
			break;
		}
		// Applied only after the switch, which must read the old visibility.
		m_ImgDrawableLeft.setVisibility(nVisibility);
	}
	
	public void setTitleVisibility(int nVisibility) {
		m_tvTitle.setVisibility(nVisibility);
	}
	
	public void setSummaryVisibility(int nVisibility) {
		m_tvSummary.setVisibility(nVisibility);
	}
	
	/**
	 * Changes no text padding, unlike setDrawableLeftVisibility.
	 */
	public void setDrawableRightVisibility(int nVisibility) {
		m_ImgDrawableRight.setVisibility(nVisibility);
	}
}
