/*
 * Settings row built from XML attributes, showing a title, optional text, an optional symbol and a
 * right-hand icon. Unlike EmptyRow it does not extend BaseRow and holds no id or value; callers
 * set its texts directly. Only the AttributeSet constructor inflates the layout and finds the
 * child views, so every setter here needs a row created that way.
 */
package pribetra.nvms.viewkit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import miravio.ipac.system.R;

public class EmptyRowOther extends RelativeLayout
{
	private TextView m_tvTitle;
	private TextView m_tvText;
	private TextView m_tvSymbol;
	private ImageView m_imvRight;

	public EmptyRowOther(Context context)
	{
		super(context);
		if (isInEditMode())
			return;
	}

	public EmptyRowOther(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		if (isInEditMode())
			return;

		// Sets a minimum of 70 px, so taller content can still grow the row.
		setHeight(70);
		setBackgroundResource(R.drawable.deviceconfigitembackground);
		setGravity(Gravity.CENTER_VERTICAL);

		/* 获得自定义的style的属性 */
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.PribetraDeclareStyleable);
		String title = a
				.getString(5);
		String text = a
				.getString(7);
		String symbol = a
				.getString(20);
		Drawable d = a.getDrawable(13);

		/* 加载xml布局文件 */
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent and then added, so the inflated root becomes this row's child.
		View view = inflater.inflate(R.layout.emptyrowother, null);

		m_tvTitle = (TextView) view.findViewById(R.id.emptyrowother_tv_Title);
		m_tvText = (TextView) view.findViewById(R.id.emptyrowother_tv_Text);
		m_tvSymbol = (TextView) view
				.findViewById(R.id.emptyrowother_tv_Symbol);
		m_imvRight = (ImageView) view
				.findViewById(R.id.emptyrowother_imv_RightIcon);
		addView(view);

		// The text is drawn in mid grey.
		m_tvText.setTextColor(Color.rgb(0x69, 0x69, 0x69));

		setTitle(title);
		// Symbol and text are shown only when given; otherwise their visibility stays as the
		// layout file sets it.
		if (symbol != null)
		{
			setSymbolText(symbol);
			setSymbolVisibility(View.VISIBLE);
		}
		// Called even when no drawable was given; a null drawable leaves the icon empty.
		setDrawableRight(d);
		if (text != null)
		{
			setText(text);
			setTextVisibility(View.VISIBLE);
		}
		// Returns the TypedArray after all reads; it must not be read afterwards.
		a.recycle();
	}

	public EmptyRowOther(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		if (isInEditMode())
			return;

	}

	public void setHeight(int height)
	{
		// Sets only a lower bound, so the row can grow past it.
		setMinimumHeight(height);
	}

	public void setTitle(String title)
	{
		m_tvTitle.setText(title);
	}

	public void setTitle(int titleid)
	{
		m_tvTitle.setText(titleid);
	}

	public String getTitle()
	{
		// Returns the text as shown, so a title set by resource id comes back as its resolved
		// string.
		return m_tvTitle.getText().toString();
	}

	public void setTitleVisibility(int v)
	{
		m_tvTitle.setVisibility(v);
	}

	public void setSymbolText(String s)
	{
		m_tvSymbol.setText(s);
	}

	public void setSymbolText(int id)
	{
		m_tvSymbol.setText(id);
	}

	public String getSymbolText()
	{
		return m_tvSymbol.getText().toString();
	}

	public void setSymbolVisibility(int v)
	{
		m_tvSymbol.setVisibility(v);
	}

	public void setText(String s)
	{
		m_tvText.setText(s);
	}

	public void setText(int textid)
	{
		m_tvText.setText(textid);
	}

	public String getText()
	{
		return m_tvText.getText().toString();
	}

	public void setTextVisibility(int v)
	{
		m_tvText.setVisibility(v);
	}

	public void setDrawableRight(Drawable d)
	{
		m_imvRight.setImageDrawable(d);
	}

	public void setDrawableRight(int resid)
	{
		m_imvRight.setImageResource(resid);
	}

	public void setDrawableRightVisibility(int v)
	{
		m_imvRight.setVisibility(v);
	}
}
