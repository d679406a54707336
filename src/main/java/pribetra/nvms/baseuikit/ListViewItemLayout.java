/*
 * List row that inflates devicesearchlistviewitemlayout into itself and caches its title and two
 * icon views. The full constructors set a minimum height, an optional string id, the title and
 * both icons. An icon id of -1 hides that icon, and an empty title hides the title. A checked
 * flag, flipped by switchCheckStatus, is kept only in this object and is never drawn. The
 * AttributeSet constructor inflates nothing, so the view setters need one of the other
 * constructors.
 */
package pribetra.nvms.baseuikit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import miravio.ipac.system.R;

public class ListViewItemLayout extends LinearLayout
{
	private boolean m_IsChecked = false;
	
	public ListViewItemLayout(Context context)
	{
		super(context);
		
		this.setGravity(Gravity.CENTER_VERTICAL);
		
		//Prepare Instance
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.devicesearchlistviewitemlayout, null);

		m_tvTitle = (TextView)view.findViewById(R.id.listviewitemlayout_Title);
		m_ImgLeftIcon = (ImageView)view.findViewById(R.id.listviewitemlayout_LeftIcon);
		m_ImgRightIcon = (ImageView)view.findViewById(R.id.listviewitemlayout_RightIcon);
		this.addView(view);
	}
	
	public ListViewItemLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
	}
	
	public ListViewItemLayout(Context context, int nItemHeight, String strTitle, String strSubTitle, int nLeftIcon, int nRightIcon){
		super(context);
		
		this.setGravity(Gravity.CENTER_VERTICAL);
		
		// setHeight only sets a minimum height, so taller content can still make the row grow.
		this.setHeight(nItemHeight);
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.devicesearchlistviewitemlayout, null);
		
		m_tvTitle = (TextView)view.findViewById(R.id.listviewitemlayout_Title);
		m_ImgLeftIcon = (ImageView)view.findViewById(R.id.listviewitemlayout_LeftIcon);
		m_ImgRightIcon = (ImageView)view.findViewById(R.id.listviewitemlayout_RightIcon);
		
		this.addView(view);
		
		this.setTitle(strTitle);
		this.setLeftIcon(nLeftIcon);
		this.setRightIcon(nRightIcon);
	}

	public ListViewItemLayout(Context context, String strID, int nItemHeight,
			String strTitle, String strSubTitle, int nLeftIcon, int nRightIcon){
		super(context);
		
		this.setGravity(Gravity.CENTER_VERTICAL);
		
		this.setHeight(nItemHeight);
		
		// The id is stored before inflation; only getItemID reads it, and it defaults to an empty
		// string.
		this.setItemID(strID);
		
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.devicesearchlistviewitemlayout, null);
		
		m_tvTitle = (TextView)view.findViewById(R.id.listviewitemlayout_Title);
		m_ImgLeftIcon = (ImageView)view.findViewById(R.id.listviewitemlayout_LeftIcon);
		m_ImgRightIcon = (ImageView)view.findViewById(R.id.listviewitemlayout_RightIcon);
		
		this.addView(view);
		
		this.setTitle(strTitle);
		this.setLeftIcon(nLeftIcon);
		this.setRightIcon(nRightIcon);
	}
	
	// (改变复选框状态)
	public void switchCheckStatus()
	{
		if(m_IsChecked)
		{
			m_IsChecked = false;
		}
		else
		{
			
			m_IsChecked = true;
		}
	}
	
	public boolean getCheckedStatus()
	{
		return m_IsChecked;
	}
	
	public void setItemID(String strID)
	{
		m_strItemID = strID;
	}
	
	public String getItemID()
	{
		return m_strItemID;
	}
	
	public void setHeight(int nHeight)
	{
		this.setMinimumHeight(nHeight);
	}
	
	/**
	 * -1 means no icon, and any exception thrown while setting the image also hides it. Hiding
	 * goes through setLeftIconVisibility, which gives the title a left padding of 20.
	 */
	public void setLeftIcon(int nResID){
		try
		{
			if(nResID == -1)
			{
				this.setLeftIconVisibility(View.GONE);
			}
			else
			{
				m_ImgLeftIcon.setImageResource(nResID);
			}
		}
		catch (Exception e)
		{
			this.setLeftIconVisibility(View.GONE);
		}
	}
	
	public void setTitle(String strTitle)
	{
		// An empty title hides the text view and clears it, and a non-empty one shows it again if
		// it was hidden, so a row can switch back and forth. strTitle must not be null.
		if(strTitle.equals(""))
		{
			if(m_tvTitle.getVisibility() == View.VISIBLE)
			{
				this.setTitleVisibility(View.GONE);
			}
			
			m_tvTitle.setText("");
		}
		else
		{
			if(m_tvTitle.getVisibility() == View.VISIBLE)
			{
				m_tvTitle.setText(strTitle);
			}
			else
			{
				this.setTitleVisibility(View.VISIBLE);
				m_tvTitle.setText(strTitle);
			}
		}
	}
	
	public String getTitle()
	{
		return m_tvTitle.getText().toString();
	}
	
	/**
	 * Works like setLeftIcon, but hiding here changes only the icon's visibility and leaves the
	 * title padding alone.
	 */
	public void setRightIcon(int nResID)
	{
		try
		{
			if(nResID == -1)
			{
				this.setRightIconVisibility(View.GONE);
			}
			else
			{
				m_ImgRightIcon.setImageResource(nResID);
			}
		}
		catch (Exception e)
		{
			m_ImgRightIcon.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Sets the title's left padding from the icon's current visibility and the new one. Going to
	 * GONE sets it to 20 so the text stays off the edge, and going from GONE to VISIBLE or
	 * INVISIBLE resets it to 0 before the icon takes up space again.
	 */
	public void setLeftIconVisibility(int nVisibility)
	{
		switch (m_ImgLeftIcon.getVisibility())
		{
		case View.VISIBLE:
		{
			if(nVisibility == View.GONE)
			{
				m_tvTitle.setPadding(20,m_tvTitle.getPaddingTop(),m_tvTitle.getPaddingRight(),m_tvTitle.getPaddingBottom());
			}
			break;
		}
		case View.INVISIBLE:
		{
			if(nVisibility == View.GONE)
			{
				m_tvTitle.setPadding(20,m_tvTitle.getPaddingTop(),m_tvTitle.getPaddingRight(),m_tvTitle.getPaddingBottom());
			}
		}
		case View.GONE:
		{
			if(nVisibility == View.VISIBLE || nVisibility == View.INVISIBLE)
			{
				m_tvTitle.setPadding(0,m_tvTitle.getPaddingTop(),m_tvTitle.getPaddingRight(),m_tvTitle.getPaddingBottom());
			}
			break;
		}

		}
		
		m_ImgLeftIcon.setVisibility(nVisibility);
	}
	
	public void setTitleVisibility(int nVisibility)
	{
		m_tvTitle.setVisibility(nVisibility);
	}
	
	
	public void setRightIconVisibility(int nVisibility)
	{
		m_ImgRightIcon.setVisibility(nVisibility);
	}
	// 选项标题
	private TextView m_tvTitle;
	
	private ImageView m_ImgLeftIcon;
	
	private ImageView m_ImgRightIcon;

	private String m_strItemID = "";
}
