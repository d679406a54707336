/*
 * Builds a titled settings-style group: a vertical LinearLayout whose title TextView sits above a
 * container that holds BaseRow views. Rows are kept in a list, and each addRow or setRowList call
 * rebuilds the whole container from that list, putting a PribetraItemLine divider between rows. In
 * the layout editor each constructor returns early and leaves every field null, so the other
 * methods must not be called there.
 */
package pribetra.nvms.viewkit;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import miravio.ipac.system.R;

import java.util.ArrayList;

import pribetra.nvms.baseuikit.PribetraBaseLinearLayout;
import pribetra.nvms.baseuikit.PribetraItemLine;

public class Section extends LinearLayout 
{
	protected TextView m_tvTitle;
	/**
	 * Source of truth for the container's children; initUI rebuilds them from this list in order.
	 */
	private ArrayList<BaseRow> m_listBaseRow;
	/**
	 * Holds the rows and dividers; initUI clears it completely each time it runs.
	 */
	private PribetraBaseLinearLayout m_layoutSection;
	public Section(Context context)
	{
		super(context);
		
		// Editor previews stop here, so the title, list and container stay null.
		if(isInEditMode())
		{
			return;
		}
		m_listBaseRow = new ArrayList<BaseRow>();
		setGravity(Gravity.CENTER);
		setOrientation(LinearLayout.VERTICAL);
		setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT)); 
		PribetraBaseLinearLayout layout = new PribetraBaseLinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT)); 		
		layout.setGravity(Gravity.CENTER_VERTICAL);	
		// The title is styled here but not given text; callers set it later with setTitle.
		m_tvTitle = new TextView(context);
		LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT); 
		m_tvTitle.setPadding(24, 0, 0, 0);
		m_tvTitle.setLayoutParams(layoutParams);
		m_tvTitle.setBackgroundResource(R.drawable.sectiontitle_bg);
		m_tvTitle.setSingleLine(true);
		m_tvTitle.setGravity(Gravity.CENTER_VERTICAL);	
		m_tvTitle.setTextSize(14.5f);
		m_tvTitle.setTextColor(Color.WHITE);
		m_tvTitle.setEllipsize(TextUtils.TruncateAt.END);	
		m_layoutSection = new PribetraBaseLinearLayout(context);
		m_layoutSection.setGravity(Gravity.CENTER);
		m_layoutSection.setOrientation(LinearLayout.VERTICAL);
		m_layoutSection.setBackgroundResource(R.drawable.shape_background);
		layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT); 
		// Margins are raw pixels, not density-scaled, so the inset differs across screen
		// densities.
		layoutParams.setMargins(24, 0, 24, 0);
		m_layoutSection.setLayoutParams(layoutParams);
		addView(m_layoutSection);
	}
	
	/**
	 * XML inflation path: the title and container get default styling only, with the title stacked
	 * above the rows.
	 */
	public Section(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		if(isInEditMode())
		{
			return;
		}	
		m_listBaseRow = new ArrayList<BaseRow>();
		setOrientation(LinearLayout.VERTICAL);
		m_tvTitle = new TextView(context);
		m_layoutSection = new PribetraBaseLinearLayout(context);
		m_layoutSection.setOrientation(LinearLayout.VERTICAL);
		addView(m_tvTitle);
		addView(m_layoutSection);
	}
	
	public Section(Context context, String sTitle)
	{
		super(context);
		
		if(isInEditMode())
		{
			return;
		}
		m_listBaseRow = new ArrayList<BaseRow>();
		setGravity(Gravity.CENTER);
		setOrientation(LinearLayout.VERTICAL);
		setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT)); 
		PribetraBaseLinearLayout layout = new PribetraBaseLinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT)); 		
		layout.setGravity(Gravity.CENTER_VERTICAL);	
		m_tvTitle = new TextView(context);
		LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT); 
		// The 5-pixel bottom margin separates the title from the row container below it.
		layoutParams.setMargins(0, 0, 0, 5);
		m_tvTitle.setPadding(24, 0, 0, 0);
		m_tvTitle.setLayoutParams(layoutParams);
		m_tvTitle.setBackgroundResource(R.drawable.sectiontitle_bg);
		m_tvTitle.setSingleLine(true);
		m_tvTitle.setGravity(Gravity.CENTER_VERTICAL);	
		m_tvTitle.setTextSize(14.5f);
		m_tvTitle.setTextColor(Color.WHITE);
		m_tvTitle.setEllipsize(TextUtils.TruncateAt.END);	
		m_tvTitle.setText(sTitle);
		layout.addView(m_tvTitle);
		m_layoutSection = new PribetraBaseLinearLayout(context);
		m_layoutSection.setGravity(Gravity.CENTER);
		m_layoutSection.setOrientation(LinearLayout.VERTICAL);
		m_layoutSection.setBackgroundResource(R.drawable.shape_background);
		layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT); 
		layoutParams.setMargins(24, 0, 24, 0);
		m_layoutSection.setLayoutParams(layoutParams);
		addView(layout);
		addView(m_layoutSection);
	}
	
	public void setTitle(String sTitle)
	{
		m_tvTitle.setText(sTitle);
	}
	
	/**
	 * Takes a string resource id, not a number to display.
	 */
	public void setTitle(int iTitle)
	{
		
		m_tvTitle.setText(iTitle);
	}
	
	/**
	 * Expects a View visibility constant such as VISIBLE or GONE.
	 */
	public void setTitleVisibility(int iVisibility)
	{
		m_tvTitle.setVisibility(iVisibility);
	}
	
	/**
	 * Returns the live list; editing it changes nothing on screen until initUI runs.
	 */
	public ArrayList<BaseRow> getRowList() {
		return m_listBaseRow;
	}
	
	/**
	 * The list must not be null, since initUI calls size on it straight away.
	 */
	public void setRowList(ArrayList<BaseRow> listRow) {
		this.m_listBaseRow = listRow;
		initUI();
	}
	
	/**
	 * A null row is accepted, and initUI skips it when drawing.
	 */
	public void addRow(BaseRow row) {
		m_listBaseRow.add(row);
		initUI();
	}
	
	public void initUI()
	{
		m_layoutSection.removeAllViews();
		int iAllCount = m_listBaseRow.size();
		// Three rows give row, line, row, line, row, which is five children. The divider test uses
		// the list index, so with [A, B, null] a divider still follows B.
		for(int i=0;i<iAllCount;i++)
		{
			BaseRow row = m_listBaseRow.get(i);
			if (row != null)
			{
				m_layoutSection.addView(row);
				if(i<iAllCount-1)
				{
					PribetraItemLine viewLine = new PribetraItemLine(getContext());
					m_layoutSection.addView(viewLine);
				}
			}
		}
	}
	
	/**
	 * Views added directly to this container are removed the next time initUI runs.
	 */
	public PribetraBaseLinearLayout getSectionLayout() {

		return m_layoutSection; 
	}
}
