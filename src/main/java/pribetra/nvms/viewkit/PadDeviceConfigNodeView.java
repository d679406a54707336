/*
 * Renders one level of the device config tree as a table of tappable rows, one row per child node.
 * Titles and row labels use the string resource named after each node and fall back to the raw
 * name when none exists. Tapping a row clears every view after the first in the main config layout
 * and adds a new page: another instance of this class for a "Group" node, or a
 * PadDeviceConfigItemView for an "Item" node. The rows are gathered into one PadSection, which is
 * added to m_listSections before super.initUI is called.
 */
package pribetra.nvms.viewkit;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

import pribetra.nvms.common.PribetraDeviceInfo;
import pribetra.nvms.deviceconfiguimanager.MPLDCPDeviceConfigUIStyle;
import pribetra.nvms.mpldcp.DeviceConfigNode;

public class PadDeviceConfigNodeView extends PadTableView {
	
	private String m_strBackString;
	private String m_strRightTitleString;

	/**
	 * Sets no node, so initUI is not run through this path.
	 */
	public PadDeviceConfigNodeView(Activity activity,AttributeSet attrs) {
		super(activity, attrs);
	}
	
	public PadDeviceConfigNodeView(Activity activity,DeviceConfigNode objDeviceConfigNode,MPLDCPDeviceConfigUIStyle objMPLDCPDeviceConfigUIStyle,String strBackString,PribetraDeviceInfo objPribetraDeviceInfo,LinearLayout DeviceConfigMainLayout) {
		super(activity);
		
		m_objDeviceConfigNode = objDeviceConfigNode;
		m_objMPLDCPDeviceConfigUIStyle = objMPLDCPDeviceConfigUIStyle;
		m_objPribetraDeviceInfo = objPribetraDeviceInfo;
		m_DeviceConfigMainLayout = DeviceConfigMainLayout;
		m_activityDeviceConfig = activity;
		
		try {
			// getIdentifier returns 0 when no resource matches, and getString then throws, so the
			// catch shows the raw node name.
			m_strRightTitleString = m_activityDeviceConfig.getString(m_activityDeviceConfig.getResources(). getIdentifier(objDeviceConfigNode.getName(),"string",m_activityDeviceConfig.getPackageName()));
		} catch (Exception e) {
			m_strRightTitleString = objDeviceConfigNode.getName();
		}
		m_tvDeviceConfigRightTitle.setText(m_strRightTitleString);//菜单标题（名称）
		m_btnDeviceConfigApply.setVisibility(View.INVISIBLE);//隐藏当前布局下方的一个按钮
		m_btnDeviceConfigBack.setText(strBackString);
		// A null back string hides the back button.
		if (strBackString == null)
			m_btnDeviceConfigBack.setVisibility(View.INVISIBLE);
	
		//布局
		initUI();
	}
	
	/**
	 * 布局
	 */
	public void initUI() {
		//mappell容器存储数据，每个数据有ID和name表示标识和数据
		List<DeviceConfigNode> listDeviceConfigNode = m_objDeviceConfigNode.getDeviceConfigNodeList();

		try {
			// This node's localized name is handed to child pages as their back button text.
			m_strBackString = m_activityDeviceConfig.getString(m_activityDeviceConfig.getResources(). getIdentifier(m_objDeviceConfigNode.getName(),"string",m_activityDeviceConfig.getPackageName()));
		} catch (Exception e) {
			m_strBackString = m_objDeviceConfigNode.getName();
		}
		
		PadSection sectionGeneral = new PadSection(m_activityDeviceConfig);
		String strName;//可以为null
		// Device type 4 drops the "DeviceConfig_PTZ" child, and every other type drops
		// "DeviceConfig_DomePTZ", so each device shows only one of the two PTZ pages.
		for (final DeviceConfigNode deviceConfigNode : listDeviceConfigNode) {
			// 球机将半球移除
			if (m_objPribetraDeviceInfo.getDeviceType() == 4) {
				if (deviceConfigNode.getDeviceConfigId().equals("DeviceConfig_PTZ")) {
					continue;
				}
			} else {
				if (deviceConfigNode.getDeviceConfigId().equals("DeviceConfig_DomePTZ")) {
					continue;
				}
			}
			
			try {
				strName = m_activityDeviceConfig.getString(m_activityDeviceConfig.getResources(). getIdentifier(deviceConfigNode.getName(),"string",m_activityDeviceConfig.getPackageName()));
			} catch (Exception e) {
				strName = deviceConfigNode.getName();
			}
	
			//显示的是一个按钮，切换布局
			PadEmptyRow emptyRow = new PadEmptyRow(m_activityDeviceConfig,deviceConfigNode.getDeviceConfigId(),strName);
			emptyRow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					m_btnDeviceConfigBack.setVisibility(View.VISIBLE);
					// Keeps child 0 of the main layout and removes everything after it, so the new
					// page replaces the current one instead of stacking.
					if(m_DeviceConfigMainLayout.getChildCount() > 1)
						m_DeviceConfigMainLayout.removeViews(1, m_DeviceConfigMainLayout.getChildCount() - 1);
					String strType = deviceConfigNode.getType();
					// Types other than "Group" and "Item" only clear the old page and add nothing.
					if (strType.equals("Group")) {
						PadDeviceConfigNodeView objDeviceConfigNodeView = new PadDeviceConfigNodeView (m_activityDeviceConfig, deviceConfigNode, m_objMPLDCPDeviceConfigUIStyle, m_strBackString,m_objPribetraDeviceInfo,m_DeviceConfigMainLayout);
						objDeviceConfigNodeView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT));
						m_DeviceConfigMainLayout.addView(objDeviceConfigNodeView);
					} else if (strType.equals("Item")) {
						String strDeviceConfigId = deviceConfigNode.getDeviceConfigId();
						m_objMPLDCPDeviceConfigUI = m_objMPLDCPDeviceConfigUIStyle.findMPLDCPDeviceConfigUI(strDeviceConfigId);
						PadDeviceConfigItemView objDeviceConfigNodeView = new PadDeviceConfigItemView(m_activityDeviceConfig, deviceConfigNode, m_objMPLDCPDeviceConfigUI, m_strBackString,m_objPribetraDeviceInfo,m_DeviceConfigMainLayout);
						objDeviceConfigNodeView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT));
						m_DeviceConfigMainLayout.addView(objDeviceConfigNodeView);
					}
				}
			});
			sectionGeneral.addRow(emptyRow);
		}
		//加入到列表中
		m_listSections.add(sectionGeneral);
		// Runs after the section is added, because the base initUI builds the table from
		// m_listSections.
		super.initUI();
	}
}
