/*
 * Shows a landscape device configuration screen. A left sidebar lists the top-level nodes of a
 * configuration tree read from a raw XML resource, and the main layout shows one page for the
 * selected node. onCreate binds the views, reads the device info and title from the launching
 * intent, parses the tree and the UI style resource, then builds the sidebar. Clicking a sidebar
 * row replaces the current page with a node view for Group nodes or an item view for Item nodes,
 * and both kinds of page use the fields filled in during onCreate.
 */
package pribetra.nvms.deviceconfig;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import miravio.ipac.system.R;
import miravio.ipac.system.UserLoginInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import pribetra.nvms.baseuikit.PadPribetraBaseActivity;
import pribetra.nvms.common.PribetraDeviceInfo;
import pribetra.nvms.deviceconfiguimanager.MPLDCPDeviceConfigUI;
import pribetra.nvms.deviceconfiguimanager.MPLDCPDeviceConfigUIStyle;
import pribetra.nvms.deviceconfiguimanager.MPLDCPDeviceConfigUIStyleParser;
import pribetra.nvms.mpldcp.DeviceConfigNode;
import pribetra.nvms.mpldcp.DeviceConfigStyle;
import pribetra.nvms.mpldcp.ParseDeviceConfigStyleXml;
import pribetra.nvms.viewkit.PadDeviceConfigItemView;
import pribetra.nvms.viewkit.PadDeviceConfigNodeView;
import pribetra.nvms.viewkit.PadEmptyRow;
import pribetra.nvms.viewkit.PadSection;
import pribetra.nvms.viewkit.PadPribetraView;

public class PadDeviceConfigActivity extends PadPribetraBaseActivity{
	/**
	 * The page currently shown in the main layout; each sidebar click replaces it.
	 */
	private PadPribetraView m_TableView;
	private LinearLayout m_DeviceConfigMainLayout;
	private LinearLayout m_DeviceConfigRootView;
	private PribetraDeviceInfo m_objPribetraDeviceInfo;//当前配置进来的设备信息。
	private TextView m_tvDeviceConfigLeftTitle;
	private Button m_btnDeviceConfigHome;
	private Button m_btnDeviceConfigList;
	
	/**
	 * 每次初始化一个新的节点信息，都去初始化一个新的界面显示的UI属性。
	 * 这个属性只是针对当前的根节点的子节点来创建。
	 */
	private MPLDCPDeviceConfigUI m_objMPLDCPDeviceConfigUI;
	/**
	 * Parsed from the UI style resource; initUI and the row clicks look up per-node UI entries in
	 * it by config id.
	 */
	private MPLDCPDeviceConfigUIStyle m_objMPLDCPDeviceConfigUIStyle;
	/**
	 * Configuration结构的节点起始节点，用于承载Configuration结构的整个数据。
	 */
	private DeviceConfigNode m_DeviceConfigNode;
	
	/**
	 * Replaced in initObjPribetraDeviceInfo by the intent extra, which is null when the extra is
	 * absent.
	 */
	UserLoginInfo m_objUserLoginInfo=new UserLoginInfo();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pad_deviceconfig);
		/** 设置横屏*/  
		if (Build.VERSION.SDK_INT < 9) {  
		      // SCREEN_ORIENTATION_SENSOR_LANDSCAPE only exists from API 9, so older versions fall
		      // back to fixed landscape.
		      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);  
		}else{  
		      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);  
		}  
		
		// The order matters: views must be bound before their listeners and the title are set, and
		// both resources must be parsed before initUI, which reads the tree root and the UI style.
		findViewsById();
		setOnClickListener();
		initObjPribetraDeviceInfo();
		parseDeviceConfigStyle();
		parseDeviceConfigUIStyle();
		initUI();
	}

	public void findViewsById(){
		m_DeviceConfigMainLayout=(LinearLayout)findViewById(R.id.DeviceConfigMainLayout);
		m_DeviceConfigRootView=(LinearLayout)findViewById(R.id.DeviceConfig_Left_RootView);
		m_btnDeviceConfigHome=(Button)findViewById(R.id.DeviceConfig_Left_Home);
		m_btnDeviceConfigList=(Button)findViewById(R.id.DeviceConfig_Left_Back);
		m_tvDeviceConfigLeftTitle=(TextView)findViewById(R.id.DeviceConfig_Left_Title);
	}
	
	public void setOnClickListener(){
		m_btnDeviceConfigHome.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Home hands result code 314 and the launching intent back to the caller, while
				// the back button below finishes without setting a result.
				setResult(314, getIntent());
				finish();
			}
		});
		
		m_btnDeviceConfigList.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	
	public void parseDeviceConfigStyle(){
		try {
			InputStream is = this.getResources().openRawResource(R.raw.deviceconfigstyle);
			
			ParseDeviceConfigStyleXml objParseDeviceConfigStyleXml=new ParseDeviceConfigStyleXml();
			byte[] buffer = new byte[is.available()]; 
			is.read(buffer); 
			
			DeviceConfigStyle objDeviceConfigStyle=new DeviceConfigStyle();
			objDeviceConfigStyle=objParseDeviceConfigStyleXml.convert(new String(buffer));
			// The parsed node list is placed under a made-up Group root named TK_Configuration,
			// and the children of that root become the sidebar rows.
			m_DeviceConfigNode=new DeviceConfigNode();
			m_DeviceConfigNode.setType("Group");
			m_DeviceConfigNode.setName("TK_Configuration");
			m_DeviceConfigNode.setDeviceConfigNodeList(objDeviceConfigStyle.getDeviceConfigNodeList());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void parseDeviceConfigUIStyle(){
		try {
			InputStream is = this.getResources().openRawResource(R.raw.deviceconfigui);
			MPLDCPDeviceConfigUIStyleParser objParser=new MPLDCPDeviceConfigUIStyleParser();
			byte[] buffer = new byte[is.available()]; 
			is.read(buffer); 
			m_objMPLDCPDeviceConfigUIStyle=objParser.convert(new String(buffer));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	void initObjPribetraDeviceInfo(){
		// The extras come from the launching intent, and DeviceName is only used as the sidebar
		// title.
		m_objUserLoginInfo = (UserLoginInfo) getIntent().getSerializableExtra("PribetraDeviceInfo");
		m_objPribetraDeviceInfo = (PribetraDeviceInfo) getIntent().getSerializableExtra("DeviceInfo");
		String strDeviceName=(String) getIntent().getSerializableExtra("DeviceName");
		m_tvDeviceConfigLeftTitle.setText(strDeviceName);
	}
	
	public void initUI(){
		PadSection sectionTop = new PadSection(this);
		//将root节点的子节点添加到左侧边栏显示。
		List<DeviceConfigNode> deviceConfigNodeList = m_DeviceConfigNode.getDeviceConfigNodeList();
        for(final DeviceConfigNode node : deviceConfigNodeList){
        	//默认第一次启动的时候打开设备信息这个节点的数据。
        	if(node.getName().equals("TK_DeviceInformation")){
        		// The TK_DeviceInformation child is opened straight away, so its item page is
        		// visible before any row is clicked; it still gets a sidebar row below like every
        		// other child.
        		String strDeviceConfigId=node.getDeviceConfigId();
        		m_objMPLDCPDeviceConfigUI=m_objMPLDCPDeviceConfigUIStyle.findMPLDCPDeviceConfigUI(strDeviceConfigId);
        		m_TableView = new PadDeviceConfigItemView(this, node, m_objMPLDCPDeviceConfigUI, null, m_objPribetraDeviceInfo, m_DeviceConfigMainLayout);
        	    
        		m_TableView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));
    			m_DeviceConfigMainLayout.addView(m_TableView);	
        	}
        	int iStringID;
        	String strNodeTitle="";
        	try{
        		// getIdentifier returns 0 when no string resource matches the node name, and
        		// getString(0) then throws, so the catch falls back to the raw name; a node with
        		// no matching string shows its name unchanged.
        		iStringID = this.getResources().getIdentifier(node.getName(), "string", this.getPackageName());  
        		strNodeTitle = this.getString(iStringID);  
        	}catch(Exception e){
        		strNodeTitle=node.getName();
        	}

        	
        	final PadEmptyRow emrow = new PadEmptyRow(PadDeviceConfigActivity.this,node.getDeviceConfigId(),strNodeTitle);
        	emrow.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Child 0 of the main layout is kept and everything after it belongs to the
					// previous page; with three children, the ones at indexes 1 and 2 are removed.
					if (m_DeviceConfigMainLayout.getChildCount()>1){
						/**
						 * 删除之前创建的节点页面布局，每次只显示一个界面
						 */
						m_DeviceConfigMainLayout.removeViews(1, m_DeviceConfigMainLayout.getChildCount()-1);
					}
					String strType=node.getType();
					// Group nodes get the whole UI style so the node view can resolve its own
					// children, while Item nodes get just the entry for their config id; any other
					// type leaves the page area empty after the removal above.
					if(strType.equals("Group")){
						m_TableView = new PadDeviceConfigNodeView(PadDeviceConfigActivity.this, node, m_objMPLDCPDeviceConfigUIStyle, null, m_objPribetraDeviceInfo, m_DeviceConfigMainLayout);
						m_TableView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));
						m_DeviceConfigMainLayout.addView(m_TableView);
					}else if(strType.equals("Item")){
						String strDeviceConfigId=node.getDeviceConfigId();
		        		m_objMPLDCPDeviceConfigUI=m_objMPLDCPDeviceConfigUIStyle.findMPLDCPDeviceConfigUI(strDeviceConfigId);
		        		m_TableView = new PadDeviceConfigItemView(PadDeviceConfigActivity.this, node, m_objMPLDCPDeviceConfigUI, null, m_objPribetraDeviceInfo, m_DeviceConfigMainLayout);
		        		m_TableView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));
		        		m_DeviceConfigMainLayout.addView(m_TableView);
					}
				}
			});

        	sectionTop.addRow(emrow);
        }
        // The section is attached to the sidebar only after every row has been added.
        m_DeviceConfigRootView.addView(sectionTop);
	}
}
