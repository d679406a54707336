/*
 * Holds an ordered list of sections and, in initUI, stacks them into the content layout inherited
 * from its parent view. The device configuration node, configuration UI and device info passed to
 * the full constructor are only stored here. Tables can be linked to a parent and a child table
 * through plain references, forming a chain that this class never walks itself.
 */
package pribetra.nvms.viewkit;

import android.app.Activity;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;

import pribetra.nvms.baseuikit.PribetraBaseLinearLayout;
import pribetra.nvms.common.PribetraDeviceInfo;
import pribetra.nvms.deviceconfiguimanager.MPLDCPDeviceConfigUI;
import pribetra.nvms.deviceconfiguimanager.MPLDCPDeviceConfigUIStyle;
import pribetra.nvms.mpldcp.DeviceConfigNode;

public class PadTableView extends PadPribetraView
{

	/**
	 * Callers fill this list before initUI; sections added afterward are not shown by it.
	 */
	public ArrayList<PadSection> m_listSections = new ArrayList<PadSection>();
	protected DeviceConfigNode m_objDeviceConfigNode;
	protected MPLDCPDeviceConfigUI m_objMPLDCPDeviceConfigUI;
	protected MPLDCPDeviceConfigUIStyle m_objMPLDCPDeviceConfigUIStyle;
	private PadTableView m_TableViewSon;
	private PadTableView m_TableViewFather;
	
	public PadTableView(Activity context)
	{
		super(context);
	}

	public PadTableView(Activity context, AttributeSet attrs)
	{
		super(context, attrs);	
	}
	
	public PadTableView(Activity context,DeviceConfigNode objDeviceConfigNode,
			MPLDCPDeviceConfigUI objMPLDCPDeviceConfigUI,PribetraDeviceInfo objPribetraDeviceInfo)
	{
		super(context);
		m_objDeviceConfigNode = objDeviceConfigNode;
		m_objMPLDCPDeviceConfigUI = objMPLDCPDeviceConfigUI;
		m_objPribetraDeviceInfo = objPribetraDeviceInfo;
	}
	
	/**
	 * Should run only once: each section gets added to the content layout, and adding a view that
	 * already has a parent throws IllegalStateException.
	 */
	public void initUI()
	{
		int iAllCount = m_listSections.size();
		for (int i = 0;i<iAllCount;i++)
		{
			PadSection objSection = m_listSections.get(i);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Each section spans the full width and gets a 20-pixel gap below it.
			layoutParams.setMargins(0, 0, 0, 20);
			objSection.setLayoutParams(layoutParams);
			if(i ==0)
			{
				// zero-size focusable view that takes the initial focus
				PribetraBaseLinearLayout objBaseLinearLayout = new PribetraBaseLinearLayout(m_activityDeviceConfig);
				objBaseLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(0,0));
				objBaseLinearLayout.setFocusable(true);
				objBaseLinearLayout.setFocusableInTouchMode(true);
				// Inserted at index 0 so it comes before every other child of the first section.
				objSection.addView(objBaseLinearLayout,0);
			}
			m_layoutRightContentViewLayout.addView(objSection);
		}
	}
	
	public PadTableView getTableViewSon()
	{
		return m_TableViewSon;
	}

	/**
	 * The links are not kept mutual: setting a son does not set that table's father.
	 */
	public void setTableViewSon(PadTableView m_TableViewSon)
	{
		this.m_TableViewSon = m_TableViewSon;
	}

	public PadTableView getTableViewFather()
	{
		return m_TableViewFather;
	}

	public void setTableViewFather(PadTableView m_TableViewFather)
	{
		this.m_TableViewFather = m_TableViewFather;
	}
}
