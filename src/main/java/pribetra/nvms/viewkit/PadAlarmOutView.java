/*
 * Shows one switch per alarm output so the user can pick which outputs fire, then writes the picks
 * back into the device config. initAlarmOut parses the saved actions out of the
 * "ID_AlarmOutAction" config item, and initAlarmOutLayout builds a working list with one entry per
 * output id, flagged 1 where a saved action exists. The switch listeners flip flags in that
 * working list. On Continue, saveAlarmOut keeps only flagged entries, and the result is serialized
 * back into the same config item before deviceconfigapply runs. The constructor's call order
 * matters because the layout reads the list and count that initAlarmOut fills.
 */
package pribetra.nvms.viewkit;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import miravio.ipac.system.R;

import java.util.ArrayList;

import pribetra.nvms.baseuikit.PribetraBaseLinearLayout;
import pribetra.nvms.baseuikit.PribetraBaseScrollView;
import pribetra.nvms.common.PribetraDeviceInfo;
import pribetra.nvms.deviceconfiguimanager.AlarmOutAction;
import pribetra.nvms.deviceconfiguimanager.MotionDetectionEvent;
import pribetra.nvms.deviceconfiguimanager.ObjecttoString_motiondetectionevent;
import pribetra.nvms.deviceconfiguimanager.StringtoObject_motiondetectionevent;
import pribetra.nvms.mpldcp.ConfigItem;
import pribetra.nvms.mpldcp.MPLDCPDeviceConfig;

public class PadAlarmOutView extends PadPribetraView{
	
	/**
	 * Scratch references reused by the search and save loops; they hold no lasting state between
	 * calls.
	 */
	private AlarmOutAction m_objAlarmOutAction;
	private AlarmOutAction m_objNewAlarmOutAction;
	private MotionDetectionEvent m_objAlarmOut = new MotionDetectionEvent();
	/**
	 * 报警输出列表
	 */
	ArrayList<AlarmOutAction> listAlarmOutAction;
	/**
	 * Working list rebuilt by initAlarmOutLayout with one entry per output, ids
	 * 1..m_nListAlarmOutDeviceSize in order; switch listeners edit it in place.
	 */
	ArrayList<AlarmOutAction> listNewAlarmOutAction;
	protected MPLDCPDeviceConfig m_objMPLDCPDeviceConfig;
	/**
	 * Number of outputs, taken from the size of the config item's value list; it sets how many
	 * switches are drawn, and with no config it stays 0 and none are drawn.
	 */
	private int m_nListAlarmOutDeviceSize;
	/**
	 * Chooses the back button text; it must be non-null because setViewsListener calls equals on
	 * it.
	 */
	private String m_strFlag;
	/***
	 *构造方法
	 */
	public PadAlarmOutView(Activity activity,MPLDCPDeviceConfig objMPLDCPDeviceConfig,PribetraDeviceInfo objPribetraDeviceInfo,LinearLayout DeviceConfigMainLayout,String strFalg) {
		super(activity);
		m_objMPLDCPDeviceConfig = objMPLDCPDeviceConfig;
		m_objPribetraDeviceInfo = objPribetraDeviceInfo;
		m_DeviceConfigMainLayout = DeviceConfigMainLayout;
		m_strFlag = strFalg;
		initAlarmOut();
		initAlarmOutLayout();
		setViewsListener();
	}
	/**
	 * 设置按钮监听
	 */
	private void setViewsListener() {
		// Any flag other than these two leaves the back button text as the base class set it.
		if(m_strFlag.equals("DeviceConfig_MotionDetectionAlarm")){
			m_btnDeviceConfigBack.setText(R.string.TK_MotionDetectionAlarm);//运动检测按钮文本
		}else if(m_strFlag.equals("DeviceConfig_IOAlarmLinkage")){
			m_btnDeviceConfigBack.setText(R.string.TK_IOAlarmLinkage);//IO 报警联动按钮文
		}
		m_tvDeviceConfigRightTitle.setText(R.string.TK_AlarmOut);//报警输出标题
		m_btnDeviceConfigApply.setText(R.string.TK_Continue);//继续按钮
		m_btnDeviceConfigBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//折叠当前页面返回到上一个页面
				showFatherView(m_objPribetraDeviceInfo, m_DeviceConfigMainLayout);
			}
		});
		m_btnDeviceConfigApply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//保存报警输出界面内容
				saveAlarmOut();
				//去配保存
				m_objAlarmOut.setAlarmOutActionList(listAlarmOutAction);
				ObjecttoString_motiondetectionevent objSetData = new ObjecttoString_motiondetectionevent();
				// Serialization reverses initAlarmOut: the object becomes XML and is then passed
				// through converXMLToSpecialXML before it is stored.
				String strXML = converXMLToSpecialXML(objSetData.convert(m_objAlarmOut));
				// With no device config, Continue still prunes the working list but nothing is
				// stored or applied.
				if (m_objMPLDCPDeviceConfig != null) {
					ConfigItem configItem = m_objMPLDCPDeviceConfig.findConfigItem("ID_AlarmOutAction");
					configItem.setValue(strXML);
					// 去配
					deviceconfigapply(m_objPribetraDeviceInfo, m_objMPLDCPDeviceConfig, m_DeviceConfigMainLayout);
				}
			}
		});
	}
	/**
	 * 初始化报警输出数据
	 */
	private void initAlarmOut(){
		//map容器获取数据单元
		if(m_objMPLDCPDeviceConfig!=null){
			ConfigItem configItem = m_objMPLDCPDeviceConfig.findConfigItem("ID_AlarmOutAction");
			String strXML = configItem.getValue();
			// The count comes from the item's value list, not from the parsed actions, so outputs
			// with no saved action still get a switch.
			m_nListAlarmOutDeviceSize= configItem.getValueList().size();
			StringtoObject_motiondetectionevent objGetData = new StringtoObject_motiondetectionevent();
			listAlarmOutAction = objGetData.convert(converSpecialXMLToXML(strXML)).getAlarmOutActionList();
		}
		// Falls back to an empty list when there is no config or the parsed event has no list, so
		// the layout loop sees every output as off.
		if(listAlarmOutAction==null){
			listAlarmOutAction = new ArrayList<AlarmOutAction>();
		}
	}

	/**
	 * 显示报警输出界面
	 */
	private void initAlarmOutLayout() {
		listNewAlarmOutAction = new ArrayList<AlarmOutAction>();
		PribetraBaseLinearLayout objAlarmOutViewLayout = new PribetraBaseLinearLayout(
				getContext());
		objAlarmOutViewLayout.setGravity(Gravity.CENTER);
		objAlarmOutViewLayout.setOrientation(PribetraBaseLinearLayout.VERTICAL);
		objAlarmOutViewLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		// 滚动布局
		PribetraBaseScrollView objPribetraBaseScrollView = new PribetraBaseScrollView(
				getContext());
		objPribetraBaseScrollView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 1));
		objAlarmOutViewLayout.addView(objPribetraBaseScrollView);
		PribetraBaseLinearLayout objLinearLayout = new PribetraBaseLinearLayout(
				getContext());
		objLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 1));
		objLinearLayout.setOrientation(PribetraBaseLinearLayout.VERTICAL);
		objPribetraBaseScrollView.addView(objLinearLayout);

		boolean bFlag = false;
		// Example: 3 outputs with one saved action for id 2 give the working list [1:0, 2:1, 3:0]
		// and switches labelled Channel_1..Channel_3 with only the second on.
		for (int i = 0; i < m_nListAlarmOutDeviceSize; i++) {
			bFlag = false;
			// Copied into a final local so each switch's listener matches its own id; the loop
			// counter cannot be captured.
			final int nID = i+1;
			m_objNewAlarmOutAction = new AlarmOutAction();
			for (int j = 0; j < listAlarmOutAction.size(); j++) {
				m_objAlarmOutAction = listAlarmOutAction.get(j);
				if (m_objAlarmOutAction.getAlarmOutId() == i+1) {
					bFlag = true;
					break;
				}
			}
			m_objNewAlarmOutAction.setAlarmOutId(nID);
			if(bFlag){
				m_objNewAlarmOutAction.setAlarmOutFlag(1);
			}else{
				m_objNewAlarmOutAction.setAlarmOutFlag(0);
			}
			listNewAlarmOutAction.add(m_objNewAlarmOutAction);
			PribetraBaseLinearLayout objSubLinearLayout = new PribetraBaseLinearLayout(getContext());
			objSubLinearLayout.setGravity(Gravity.CENTER);
			objSubLinearLayout.setOrientation(PribetraBaseLinearLayout.VERTICAL);
			objSubLinearLayout.setBackgroundResource(R.drawable.pad_shape_background);
			LinearLayout.LayoutParams objAlarmOutLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			objAlarmOutLayoutParams.setMargins(0, 0, 0, 20);
			objSubLinearLayout.setLayoutParams(objAlarmOutLayoutParams);
			PadSwitchButton builDetectionSwitchButton=new PadSwitchButton(getContext(),
					getContext().getString(R.string.TK_Channel)+"_"+String.valueOf(i+1),bFlag);
			builDetectionSwitchButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 50));
			builDetectionSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
					// Finds the entry by id rather than by position, because saveAlarmOut removes
					// entries and shifts positions.
					for(int j=0;j<listNewAlarmOutAction.size();j++){
						AlarmOutAction item = listNewAlarmOutAction.get(j);
						if (item != null) {
							if(item.getAlarmOutId() == nID){
								if(isChecked){
									item.setAlarmOutFlag(1);
								}else{
									item.setAlarmOutFlag(0);
								}
								break;
							}
						}
					}
				}
			});
			objSubLinearLayout.addView(builDetectionSwitchButton);
			objLinearLayout.addView(objSubLinearLayout);
		}
		m_layoutRightContentViewLayout.addView(objAlarmOutViewLayout);
	}

	/**
	 * 保存报警输出界面内容
	 */
	private void saveAlarmOut() {
		// Walks backwards so removing index i never shifts the entries still to be checked; with
		// [1:0, 2:1, 3:1] it removes id 1 and leaves ids 2 and 3.
		for (int i = listNewAlarmOutAction.size()-1; i > -1; i--) {
			m_objAlarmOutAction = listNewAlarmOutAction.get(i);
			if(m_objAlarmOutAction.getAlarmOutFlag() == 0){
				listNewAlarmOutAction.remove(i);
			}
		}		
		// The stored list becomes the same object as the pruned working list.
		listAlarmOutAction = listNewAlarmOutAction;
	}
}
