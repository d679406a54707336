/*
 * Shows one level of a device configuration tree as rows. Group nodes reopen this activity for
 * their children. Item nodes open DateTimeActivity, BlindCoverActivity, or the generic
 * DeviceConfigItemActivity with a UI description taken from the style. The device info, node and
 * UI style arrive as intent extras and are passed on to the next screen. A node name is tried
 * first as a string resource name and used as-is if no such resource exists. The window background
 * follows the screen orientation.
 */
package pribetra.nvms.deviceconfig;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import miravio.ipac.system.R;

import java.util.List;

import pribetra.nvms.baseuikit.PribetraBaseActivity;
import pribetra.nvms.baseuikit.PribetraBaseLinearLayout;
import pribetra.nvms.baseuikit.PribetraBaseView;
import pribetra.nvms.common.PribetraDeviceInfo;
import pribetra.nvms.deviceconfiguimanager.MPLDCPDeviceConfigUI;
import pribetra.nvms.deviceconfiguimanager.MPLDCPDeviceConfigUIStyle;
import pribetra.nvms.mpldcp.DeviceConfigNode;
import pribetra.nvms.viewkit.EmptyRow;

public class DeviceConfigNodeActivity extends PribetraBaseActivity {
	private PribetraDeviceInfo m_objPribetraDeviceInfo;
	private DeviceConfigNode m_objDeviceConfigNode;
	private MPLDCPDeviceConfigUIStyle m_objMPLDCPDeviceConfigUIStyle;
	// 与Views关联的对象
	private PribetraBaseLinearLayout m_linearlayoutDeviceConfigNode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Unlike the config activities, super.onCreate runs before setContentView here.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.deviceconfignodelayout);
		findViewsByID();
		CustomSetBackground();
		initObjPribetraDeviceInfo();
		// All three extras are read before initUI, which uses the node, the device type and, on
		// clicks, the style.
		initObjDeviceConfigNode();
		initObjMPLDCPDeviceConfigUIStyle();
		String strDeviceConfigNodeTitle = m_objDeviceConfigNode.getName();
        // 名称若为字符串资源名则取其文本，否则直接使用
        try {
        	// getIdentifier returns 0 for an unknown name, and getString(0) then throws; the empty
        	// catch leaves the raw node name as the title.
        	strDeviceConfigNodeTitle=getString(getResources().getIdentifier(strDeviceConfigNodeTitle,"string",getPackageName()));
		} catch (Exception e) {
		}
		setTitle(strDeviceConfigNodeTitle);
		initUI();
	}

	// 按屏幕方向选择配置背景图片
    public void CustomSetBackground() {
        // Only landscape and portrait choose an image; any other orientation value keeps the
        // current background.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
        	this.getWindow().setBackgroundDrawableResource(R.drawable.configbackground_img_land);
        	} 
        else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
        	this.getWindow().setBackgroundDrawableResource(R.drawable.configbackground_img_port);
                }
    	}

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
            super.onConfigurationChanged(newConfig);
            CustomSetBackground();
    	}
    /**
     * 初始化SunellDeviceInfo
     */
    void initObjPribetraDeviceInfo() {
        Intent intent = getIntent();
        m_objPribetraDeviceInfo = (PribetraDeviceInfo)intent.getSerializableExtra("PribetraDeviceInfo");
    }
    /**
     * 初始化设备配置节点DeviceConfigNode
     */
    public void initObjDeviceConfigNode()
    {
        Intent intent = getIntent();
        // The node extra is required: onCreate calls getName on it without a null check.
        m_objDeviceConfigNode = (DeviceConfigNode)intent.getSerializableExtra("DeviceConfigNode");
    }
    /**
     * 初始化MPLDCPDeviceConfigUIStyle
     */
    public void initObjMPLDCPDeviceConfigUIStyle()
    {
        Intent intent = getIntent();
        m_objMPLDCPDeviceConfigUIStyle = (MPLDCPDeviceConfigUIStyle)intent.getSerializableExtra("DeviceConfigUIStyle");
    }
    /**
     * 关联View
     */
    void findViewsByID() {
        m_linearlayoutDeviceConfigNode = (PribetraBaseLinearLayout) findViewById(R.id.deviceconfignodelayout_linearlayout_DeviceConfiNode);
    }
    /**
     * 根据节点显示内容
     */
    public void initUI(){
    	List<DeviceConfigNode> listobjectDeviceConfig = m_objDeviceConfigNode.getDeviceConfigNodeList();
    	// i is the 1-based position in the full child list and also advances for skipped nodes, so
    	// the separator check compares against the unfiltered size.
    	int i = 1;
    	for (final DeviceConfigNode objectDeviceConfig : listobjectDeviceConfig)
        {
    		
    		// 球机不显示PTZ项，非球机不显示DomePTZ项
    		if (m_objPribetraDeviceInfo.getDeviceType() == 4 ) { // DOME
    			if(objectDeviceConfig.getDeviceConfigId().equals("DeviceConfig_PTZ")) {
    				i++;
    				continue;
        		}
    		} else {                                      // !DOME
    			if(objectDeviceConfig.getDeviceConfigId().equals("DeviceConfig_DomePTZ")) {
    				i++;
    				continue;
    			}
    		}
    		String name;
    		try {
    			// Uses the same resource-name lookup as the title, falling back to the raw name
    			// when getString throws.
    			name=getString(getResources().getIdentifier(objectDeviceConfig.getName(),"string",getPackageName()));
			} catch (Exception e) {
				name=objectDeviceConfig.getName();
			}
        	EmptyRow emptyrow = new EmptyRow(this,objectDeviceConfig.getDeviceConfigId(),name);
        	m_linearlayoutDeviceConfigNode.addView(emptyrow);
        	// 分隔线
        	if (i < listobjectDeviceConfig.size()) {
        		PribetraBaseView viewDoipLine = new PribetraBaseView(this);
				viewDoipLine.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 2));
				viewDoipLine.setBackgroundColor(getResources().getColor(R.color.LineColor));
				m_linearlayoutDeviceConfigNode.addView(viewDoipLine);
        	}
        	String strNodeType = objectDeviceConfig.getType();
        	// Only "Group" and "Item" types get a click listener; rows of any other type stay
        	// inert.
        	if (strNodeType.equals("Group")) {
        		// 组按钮跳转
	 			emptyrow.setOnClickListener(new View.OnClickListener() {
	 				@Override
	 				public void onClick(View arg0) {
	 					// Each group level starts a new instance of this activity with the child
	 					// node, so Back walks up the tree one level at a time.
	 					Intent intent = new Intent(DeviceConfigNodeActivity.this,DeviceConfigNodeActivity.class);
	 					intent.putExtra("PribetraDeviceInfo",m_objPribetraDeviceInfo);
	 					intent.putExtra("DeviceConfigUIStyle",m_objMPLDCPDeviceConfigUIStyle);
	 					intent.putExtra("DeviceConfigNode",objectDeviceConfig);
	 					startActivity(intent);
	 				}
	 			});
        	} else if (strNodeType.equals("Item")) {
        		// 按钮跳转
        		emptyrow.setOnClickListener(new View.OnClickListener() {
	 				@Override
	 				public void onClick(View arg0) {
	 					startDeviceConfigUI(objectDeviceConfig.getDeviceConfigId(),objectDeviceConfig);
	 				}
	 			});
        	}
        	i++;
    	}
    }
    
    /**
     * 按配置内容明细跳转界面
     * @param strDeviceConfigID 配置ID
     * @param objDeviceConfigNode 配置节点
     */
    public void startDeviceConfigUI(String strDeviceConfigID,DeviceConfigNode objDeviceConfigNode){
    	// 用单独定义的界面替换公共界面
    	if(strDeviceConfigID.equals("DeviceConfig_DeviceTime")){
    		Intent intent = new Intent(DeviceConfigNodeActivity.this,DateTimeActivity.class);
        	intent.putExtra("DeviceConfigNode",objDeviceConfigNode);
        	intent.putExtra("PribetraDeviceInfo",m_objPribetraDeviceInfo);
        	startActivity(intent);
    	}
    	// 用单独定义的界面替换公共界面
    	else if(strDeviceConfigID.equals("DeviceConfig_PrivacyMasking")){
    		Intent intent = new Intent(DeviceConfigNodeActivity.this,BlindCoverActivity.class);
        	intent.putExtra("DeviceConfigNode",objDeviceConfigNode);
        	intent.putExtra("PribetraDeviceInfo",m_objPribetraDeviceInfo);
        	startActivity(intent);
    	}
    	else
    	{
    		// Any other ID is looked up in the UI style; when no UI matches, the click does
    		// nothing.
    		MPLDCPDeviceConfigUI objectUI = m_objMPLDCPDeviceConfigUIStyle.findMPLDCPDeviceConfigUI(strDeviceConfigID);
        	if (objectUI != null)
            {
            	Intent intent = new Intent(DeviceConfigNodeActivity.this, DeviceConfigItemActivity.class);
            	// The title is the raw node name; it is not resolved through string resources
            	// here.
            	intent.putExtra("DeviceConfigUITitle",objDeviceConfigNode.getName());
            	intent.putExtra("PribetraDeviceInfo",m_objPribetraDeviceInfo);
            	intent.putExtra("DeviceConfigUI",objectUI);
            	startActivity(intent);
            }
    	}
    }
}
