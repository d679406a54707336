/*
 * Linear layout that wraps the inflated listviewcategorytitlelayout resource and exposes its title
 * TextView. The Context and Context-plus-title constructors inflate the view and cache the
 * TextView. The AttributeSet constructor inflates nothing, so setTitle and setSelected need one of
 * the other two constructors.
 */
package pribetra.nvms.baseuikit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import miravio.ipac.system.R;

public class ListViewCategoryTitleLayout extends LinearLayout
{
	public ListViewCategoryTitleLayout(Context context)
	{
		super(context);
		
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with a null parent means the resource's root layout parameters are not
		// applied; the view only gets parameters when addView attaches it below.
		View view = inflater.inflate(R.layout.listviewcategorytitlelayout, null);
		
		m_tvCategoryTitle = (TextView)view.findViewById(R.id.listviewcategorytitlelayout_Title);
		this.addView(view);
	}
	
	public ListViewCategoryTitleLayout(Context context, String strTitle)
	{
		super(context);
		
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.listviewcategorytitlelayout, null);
		
		m_tvCategoryTitle = (TextView)view.findViewById(R.id.listviewcategorytitlelayout_Title);
		
		this.addView(view);
		
		this.setTitle(strTitle);
	}
	
	public ListViewCategoryTitleLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
	}
	
	public void setSelected(boolean selected)
	{
		this.m_tvCategoryTitle.setSelected(false);
	}
	
	public void setTitle(String strTitle)
	{
		this.m_tvCategoryTitle.setText(strTitle);
	}
	
	// 分类标题
	private TextView m_tvCategoryTitle;
}
