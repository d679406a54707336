/*
 * Builds a bottom-toolbar button: a LinearLayout with an icon above a label and the toolbar button
 * background. From XML, it inflates a prebuilt layout and fills the text and top drawable from
 * styled attributes. From code, it creates and styles the icon and label views itself, and can
 * fill them from resource ids. It also stores the given tag on the button. After construction, the
 * setters change the label and icon in place through the two child-view fields.
 */
package pribetra.nvms.baseuikit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import miravio.ipac.system.R;


public class PribetraBottomToolBarButton extends LinearLayout {

	/**
	 * The icon and label children. Every constructor except the context-only one sets them, but
	 * none does so when running in the layout editor.
	 */
	private ImageView m_imvIcon;
	private TextView m_tvText;

	public PribetraBottomToolBarButton(Context context) {
		super(context);

		if (this.isInEditMode())
			return;
	}

	public PribetraBottomToolBarButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		// In the layout editor the constructor stops here, so no layout is inflated and no styled
		// attributes are read for the preview.
		if (this.isInEditMode())
			return;

		this.setGravity(Gravity.CENTER_VERTICAL);
		this.setBackgroundResource(R.drawable.bottom_toolbar_btn_bg);

		LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent. The resulting view is attached by addView only after its text
		// and icon are set.
		View v = mInflater.inflate(R.layout.bottomtoolbarbuttonlayout, null);

		m_tvText = (TextView) v.findViewById(R.id.bottomtoolbar_tv_Text);
		m_imvIcon = (ImageView) v.findViewById(R.id.bottomtoolbar_imv_Icon);

		// The styled array must be recycled once it has been read, which happens as the last step
		// of this constructor.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PribetraDeclareStyleable);

		// Attribute indices within PribetraDeclareStyleable: 7 is the text, 18 the top drawable
		String text = a.getString(7);
		Drawable drawableTop = a.getDrawable(18);

		m_tvText.setText(text);
		// Without a top drawable, the inflated layout keeps whatever icon it already defines.
		if (drawableTop != null) {
			setDrawableTop(drawableTop);
		}

		this.addView(v);

		a.recycle();
	}

	public PribetraBottomToolBarButton(Context context, String tag) {
		super(context);

		if (this.isInEditMode())
			return;

		this.setClickable(true);
		this.setOrientation(LinearLayout.VERTICAL);
		this.setGravity(Gravity.CENTER);
		this.setBackgroundResource(R.drawable.bottom_toolbar_btn_bg);
		// The width fills the parent and the height wraps the icon plus the label.
		this.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		this.setTag(tag);

		m_imvIcon = new ImageView(context);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

		// Margins are in pixels: 5 above the icon and 2 between the icon and the label.
		params.setMargins(0, 5, 0, 2);

		m_imvIcon.setLayoutParams(params);

		m_imvIcon.setAdjustViewBounds(true);

		// Together with adjustViewBounds, CENTER_INSIDE shrinks a large icon to fit but never
		// enlarges a small one.
		m_imvIcon.setScaleType(ScaleType.CENTER_INSIDE);

		m_tvText = new TextView(context);

		m_tvText.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		m_tvText.setSingleLine(true);

		m_tvText.setGravity(Gravity.CENTER_HORIZONTAL);

		// An overlong single-line label scrolls as a marquee only while the view is selected.
		m_tvText.setEllipsize(TruncateAt.MARQUEE);

		// The value 11.5 is read in scaled pixels, the default unit of TextView.
		m_tvText.setTextSize(11.5f);

		m_tvText.setTextColor(Color.WHITE);

		this.addView(m_imvIcon);
		this.addView(m_tvText);
	}

	/**
	 * Builds the button the same way as the tag constructor, then fills the icon and the label
	 * from the given resource ids.
	 */
	public PribetraBottomToolBarButton(Context context, String sTag, int nTextResid, int nIconResid) {
		super(context);

		if (this.isInEditMode())
			return;

		this.setClickable(true);
		this.setOrientation(LinearLayout.VERTICAL);
		this.setGravity(Gravity.CENTER);
		this.setBackgroundResource(R.drawable.bottom_toolbar_btn_bg);
		this.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		this.setTag(sTag);

		m_imvIcon = new ImageView(context);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

		params.setMargins(0, 5, 0, 2);

		m_imvIcon.setLayoutParams(params);

		m_imvIcon.setAdjustViewBounds(true);

		m_imvIcon.setScaleType(ScaleType.CENTER_INSIDE);

		m_imvIcon.setImageResource(nIconResid);

		m_tvText = new TextView(context);

		m_tvText.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		m_tvText.setSingleLine(true);

		m_tvText.setGravity(Gravity.CENTER_HORIZONTAL);

		m_tvText.setEllipsize(TruncateAt.MARQUEE);

		m_tvText.setTextSize(11.5f);

		m_tvText.setTextColor(Color.WHITE);

		// The int is treated as a string resource id, so an id that names no string resource
		// throws at runtime.
		m_tvText.setText(nTextResid);

		this.addView(m_imvIcon);
		this.addView(m_tvText);
	}

	public void setText(String sNewText) {
		m_tvText.setText(sNewText);
	}

	public void setText(int nNewResid) {
		m_tvText.setText(nNewResid);
	}

	/**
	 * Converts the label's CharSequence, styled or not, into a plain String.
	 */
	public String getText() {
		return (String) m_tvText.getText().toString();
	}

	/**
	 * Replaces the icon. The XML constructor calls this for its top-drawable attribute.
	 */
	public void setDrawableTop(Drawable d) {
		m_imvIcon.setImageDrawable(d);
	}

	public void setDrawableTop(int ResId) {
		m_imvIcon.setImageResource(ResId);
	}
}
