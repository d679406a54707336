/*
 * Hosts one page of a device configuration screen: a title bar with Back and Apply buttons above a
 * content area, inflated as scrollable or fixed depending on the view type. Each navigation
 * reparses two raw XML resources, the node tree and the per-id UI styles. It then finds the node
 * whose localized title equals the Back button's text and replaces everything after the first
 * child of the given main layout with a group view or an item view for that node.
 * deviceconfigapply does the same but also fills the item view from a supplied configuration.
 * Subclasses report results by posting the MSG_ codes through the handler, and two helpers escape
 * and unescape the five XML special characters.
 */
package pribetra.nvms.viewkit;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import miravio.ipac.system.R;

import java.io.IOException;
import java.io.InputStream;

import pribetra.nvms.common.PribetraDeviceInfo;
import pribetra.nvms.deviceconfiguimanager.MPLDCPDeviceConfigUI;
import pribetra.nvms.deviceconfiguimanager.MPLDCPDeviceConfigUIStyle;
import pribetra.nvms.deviceconfiguimanager.MPLDCPDeviceConfigUIStyleParser;
import pribetra.nvms.mpldcp.DeviceConfigNode;
import pribetra.nvms.mpldcp.DeviceConfigStyle;
import pribetra.nvms.mpldcp.MPLDCPDeviceConfig;
import pribetra.nvms.mpldcp.ParseDeviceConfigStyleXml;

public class PadPribetraView extends LinearLayout {

	/**
	 * Result codes carried in Message.what by sendHandlerMessage; the receiving handler decides
	 * what each one does.
	 */
	public static final int MSG_COMMIT_SUCCESS = 1;
	public static final int MSG_COMMIT_FAILED = 2;
	public static final int MSG_REFRESH_SUCCESS = 3;
	public static final int MSG_REFRESH_FAILED = 4;
	public static final int MSG_PARAMETER_NOT_CONFIGURED = 5;
	
	/**
	 * initLayout checks only for 2, so every other value, including unknown ones, inflates the
	 * scrollable layout.
	 */
	protected int m_nViewType = 1;	// 默认1类型，1：可滚动；2：不可滚动
	/**
	 * Target of the one-argument sendHandlerMessage; while it is null those messages are dropped.
	 */
	protected Handler m_handler;
	
	protected String m_strBackString;
	protected Button m_btnDeviceConfigBack;
	protected Button m_btnDeviceConfigApply;
	protected TextView m_tvDeviceConfigRightTitle;
	protected LinearLayout m_DeviceConfigMainLayout;
	protected LinearLayout m_layoutRightContentViewLayout;
	private String m_strName;
	protected Activity m_activityDeviceConfig;
	/**
	 * Synthetic root built by parseDeviceConfigStyle; it is rebuilt on every navigation and read
	 * only after that parse.
	 */
	private DeviceConfigNode m_nAllDeviceConfigNode;
	private MPLDCPDeviceConfigUIStyle m_objAllMPLDCPDeviceConfigUIStyle;	// 保存了各个ID的UI解析数据
	protected MPLDCPDeviceConfigUI m_objMPLDCPDeviceConfigUI;
	/**
	 * Passed as the device info when the Back button triggers showFatherView.
	 */
	protected PribetraDeviceInfo m_objPribetraDeviceInfo;

	/**
	 * Unlike the other constructors this one neither sets gravity and orientation nor calls
	 * initLayout, so the title bar and button fields stay null until initLayout is called.
	 */
	public PadPribetraView(Activity p_activityDeviceConfig, AttributeSet attrs) {
		super(p_activityDeviceConfig, attrs);
		this.m_activityDeviceConfig = p_activityDeviceConfig;
	}

	public PadPribetraView(Activity p_activityDeviceConfig) {
		super(p_activityDeviceConfig);
		this.m_activityDeviceConfig = p_activityDeviceConfig;
		
		this.setGravity(Gravity.CENTER);
		this.setOrientation(LinearLayout.VERTICAL);

		initLayout();
	}

	/**
	 * nViewType must be stored before initLayout runs, because initLayout picks the layout from
	 * it.
	 */
	public PadPribetraView(Activity p_activityDeviceConfig, int nViewType) {
		super(p_activityDeviceConfig);
		this.m_activityDeviceConfig = p_activityDeviceConfig;
		
		this.setGravity(Gravity.CENTER);
		this.setOrientation(LinearLayout.VERTICAL);
		this.m_nViewType = nViewType;

		initLayout();
	}

	public String getName(){
		return this.m_strName;
	}

	public void setName(String strName){
		this.m_strName = strName;
	}

	public int getType(){
		return this.m_nViewType;
	}

	protected void sendHandlerMessage(int nMsg) {
		sendHandlerMessage(m_handler, nMsg);
	}

	/**
	 * The message is created before the null check, so with a null handler it is simply discarded
	 * and no error is raised.
	 */
	protected void sendHandlerMessage(Handler handler, int nMsg) {
		Message msg = new Message();
		msg.what = nMsg;
		if (handler != null) {
			handler.sendMessage(msg);
		}
	}

	/**
	 * 初始化布局
	 */
	public void initLayout()
	{
		// Inflating with a null root ignores the layout's own root parameters, which is why
		// explicit fill-parent parameters are set afterwards.
		LayoutInflater linflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layoutView;
		
		if (this.m_nViewType == 2) {
			layoutView = linflater.inflate(R.layout.pad_tableviewtitle_noscroll, null);
		} else {
			layoutView = linflater.inflate(R.layout.pad_tableviewtitle, null);
		}
		layoutView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		m_layoutRightContentViewLayout = (LinearLayout) layoutView.findViewById(R.id.DeviceConfig_Right_TableView);
		m_tvDeviceConfigRightTitle = (TextView) layoutView.findViewById(R.id.DeviceConfig_Right_Title);
		m_btnDeviceConfigApply = (Button) layoutView.findViewById(R.id.DeviceConfig_Right_Apply);
		m_btnDeviceConfigBack = (Button) layoutView.findViewById(R.id.DeviceConfig_Right_Back);
		
		// Back navigates by the button's current text, so whoever shows this page must put the
		// title of the node to return to on the Back button.
		m_btnDeviceConfigBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				showFatherView(m_objPribetraDeviceInfo,m_DeviceConfigMainLayout);
			}
		});
		
		// Each call appends another title bar, so calling this public method again after a
		// constructor has run leaves two.
		this.addView(layoutView);
	}
	/**
	 * The main layout parameter hides the field of the same name; its first child is kept as
	 * permanent and every later child is treated as the current page.
	 */
	public void showFatherView(PribetraDeviceInfo p_DeviceInfoMessage,LinearLayout m_DeviceConfigMainLayout){
		//      更新配置项的相关信息
		parseDeviceConfigStyle();
		parseDeviceConfigUIStyle();
		String strDeviceConfigId = (String) m_btnDeviceConfigBack.getText();
		System.out.println(strDeviceConfigId);
		// Default when nothing matches; only a node with a non-null type leads to a page change
		// below.
		DeviceConfigNode p_nDeviceConfigNode = new DeviceConfigNode();
		for(DeviceConfigNode p_nDeviceConfigNodeNext :  this.m_nAllDeviceConfigNode.getDeviceConfigNodeList()){
			//    遍历获取parent的节点
			String p_strTitleId = null;
			try {
				// A node name is used as a string resource name; when no such resource exists
				// getIdentifier yields 0 and getString throws, so the raw name becomes the title.
				p_strTitleId = this.m_activityDeviceConfig.getString(this.m_activityDeviceConfig.getResources()
							.getIdentifier(p_nDeviceConfigNodeNext.getName(),
							"string", this.m_activityDeviceConfig.getPackageName()));
			} catch (Exception e) {
				p_strTitleId = p_nDeviceConfigNodeNext.getName();
			}
			// A match at the top level clears the title, since the page shown for a top-level node
			// has no parent title.
			if(TextUtils.equals(p_strTitleId, strDeviceConfigId)){
				p_nDeviceConfigNode = p_nDeviceConfigNodeNext;
				strDeviceConfigId = null;
				break;
			}
			// Searches the second level only, so deeper nodes are never matched; the break below
			// leaves just this loop, and the outer loop continues with later comparisons using the
			// parent's title.
			for(DeviceConfigNode p_nDeviceConfigNodeNextList :  p_nDeviceConfigNodeNext.getDeviceConfigNodeList() ){
				String p_strTitleIdList = null;
				try {
					 p_strTitleIdList = this.m_activityDeviceConfig.getString(this.m_activityDeviceConfig.getResources()
								.getIdentifier(p_nDeviceConfigNodeNextList.getName(),
								"string", this.m_activityDeviceConfig.getPackageName()));
				} catch (Exception e) {
					p_strTitleIdList = p_nDeviceConfigNodeNextList.getName();
				}
				if(TextUtils.equals(p_strTitleIdList, strDeviceConfigId)){
					p_nDeviceConfigNode = p_nDeviceConfigNodeNextList;
					// 子节点的标题为其父节点的名称
					strDeviceConfigId = p_strTitleId;
					break;
				}
			}
		}
		//         根据不同的type进入不同的configView
		String p_strType = p_nDeviceConfigNode.getType();
		if(p_strType != null)
		{
			// Keeps child 0 and removes the rest; e.g. with 3 children, removeViews(1, 2) removes
			// indices 1 and 2.
			if(m_DeviceConfigMainLayout.getChildCount()>1)
				m_DeviceConfigMainLayout.removeViews(1, m_DeviceConfigMainLayout.getChildCount()-1);
			
			// A type other than Group or Item still clears the old page but adds nothing.
			if(p_strType.equals("Group")) {
				PadDeviceConfigNodeView p_DeviceConfigNodeView = new PadDeviceConfigNodeView(
						this.m_activityDeviceConfig, p_nDeviceConfigNode, 
						this.m_objAllMPLDCPDeviceConfigUIStyle, strDeviceConfigId,
						p_DeviceInfoMessage, m_DeviceConfigMainLayout);
				p_DeviceConfigNodeView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
				m_DeviceConfigMainLayout.addView(p_DeviceConfigNodeView);
			}
			else if(p_strType.equals("Item")){
				String p_strDeviceConfigId = p_nDeviceConfigNode.getDeviceConfigId();
				// The item's UI description is looked up by its device config id and also stored
				// in the field for subclasses.
				this.m_objMPLDCPDeviceConfigUI = this.m_objAllMPLDCPDeviceConfigUIStyle.findMPLDCPDeviceConfigUI(p_strDeviceConfigId);
				PadDeviceConfigItemView p_DeviceConfigItemView = new PadDeviceConfigItemView(
						this.m_activityDeviceConfig, p_nDeviceConfigNode, 
						this.m_objMPLDCPDeviceConfigUI, strDeviceConfigId,
						p_DeviceInfoMessage, m_DeviceConfigMainLayout);
				p_DeviceConfigItemView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
				m_DeviceConfigMainLayout.addView(p_DeviceConfigItemView);
			}
		}
	}
	/**
	 * Same node lookup and page replacement as showFatherView; it differs only for Item nodes,
	 * where the item view is built with an extra true argument and then filled from
	 * p_MPLDCPDeviceConfig.
	 */
	public void deviceconfigapply(PribetraDeviceInfo p_DeviceInfoMessage,MPLDCPDeviceConfig p_MPLDCPDeviceConfig,LinearLayout m_DeviceConfigMainLayout){
//      更新配置项的相关信息
		parseDeviceConfigStyle();
		parseDeviceConfigUIStyle();
		//        查找对应的配置项并更新内容
		String strDeviceConfigId = (String) m_btnDeviceConfigBack.getText();
		System.out.println(strDeviceConfigId);
		DeviceConfigNode p_nDeviceConfigNode = new DeviceConfigNode();
		for(DeviceConfigNode p_nDeviceConfigNodeNext :  this.m_nAllDeviceConfigNode.getDeviceConfigNodeList()){
			//    遍历获取parent的节点
			String p_strTitleId = null;
			try {
				p_strTitleId = this.m_activityDeviceConfig.getString(this.m_activityDeviceConfig.getResources()
							.getIdentifier(p_nDeviceConfigNodeNext.getName(),
							"string", this.m_activityDeviceConfig.getPackageName()));
			} catch (Exception e) {
				p_strTitleId = p_nDeviceConfigNodeNext.getName();
			}
			if(TextUtils.equals(p_strTitleId, strDeviceConfigId)){
				p_nDeviceConfigNode = p_nDeviceConfigNodeNext;
				strDeviceConfigId = null;
				break;
			}
			for(DeviceConfigNode p_nDeviceConfigNodeNextList :  p_nDeviceConfigNodeNext.getDeviceConfigNodeList() ){
				String p_strTitleIdList = null;
				try {
					 p_strTitleIdList = this.m_activityDeviceConfig.getString(this.m_activityDeviceConfig.getResources()
								.getIdentifier(p_nDeviceConfigNodeNextList.getName(),
								"string", this.m_activityDeviceConfig.getPackageName()));
				} catch (Exception e) {
					p_strTitleIdList = p_nDeviceConfigNodeNextList.getName();
				}
				if(TextUtils.equals(p_strTitleIdList, strDeviceConfigId)){
					p_nDeviceConfigNode = p_nDeviceConfigNodeNextList;
					// 子节点的标题为其父节点的名称
					strDeviceConfigId = p_strTitleId;
					break;
				}
			}
		}
		//         根据不同的type进入不同的configView
		String p_strType = p_nDeviceConfigNode.getType();
		// Returning here leaves the current page untouched, as the null check does in
		// showFatherView.
		if(p_strType == null)
			return;
		if(m_DeviceConfigMainLayout.getChildCount()>1)
			m_DeviceConfigMainLayout.removeViews(1, m_DeviceConfigMainLayout.getChildCount()-1);
		if(p_strType.equals("Group")) {
			PadDeviceConfigNodeView p_DeviceConfigNodeView = new PadDeviceConfigNodeView(
					this.m_activityDeviceConfig, p_nDeviceConfigNode, 
					this.m_objAllMPLDCPDeviceConfigUIStyle, strDeviceConfigId,
					p_DeviceInfoMessage, m_DeviceConfigMainLayout);
			p_DeviceConfigNodeView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
			m_DeviceConfigMainLayout.addView(p_DeviceConfigNodeView);
		}
		else if(p_strType.equals("Item")){
			String p_strDeviceConfigId = p_nDeviceConfigNode.getDeviceConfigId();
			this.m_objMPLDCPDeviceConfigUI = this.m_objAllMPLDCPDeviceConfigUIStyle.findMPLDCPDeviceConfigUI(p_strDeviceConfigId);
			PadDeviceConfigItemView p_DeviceConfigItemView = new PadDeviceConfigItemView(
					this.m_activityDeviceConfig, p_nDeviceConfigNode, 
					this.m_objMPLDCPDeviceConfigUI, strDeviceConfigId,
					p_DeviceInfoMessage, true, m_DeviceConfigMainLayout);
			// Values are applied after construction and before the view is attached to the main
			// layout.
			p_DeviceConfigItemView.setUIValue(p_MPLDCPDeviceConfig);
			p_DeviceConfigItemView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
			m_DeviceConfigMainLayout.addView(p_DeviceConfigItemView);
		}
	}

	/**
	 * 解析deviceconfigstyle.xml文件
	 */
	public void parseDeviceConfigStyle(){
		try {
			// The whole raw resource is read into a buffer sized by available() and decoded with
			// the platform default charset before parsing.
			InputStream inputStreamDeviceConfigStyle = getResources().openRawResource(R.raw.deviceconfigstyle);

			ParseDeviceConfigStyleXml deviceConfigStyleXml = new ParseDeviceConfigStyleXml();
			int nLengthDeviceConfigStyleXml = inputStreamDeviceConfigStyle.available();
        	byte[] bufferDeviceConfigStyleXml = new byte[nLengthDeviceConfigStyleXml];
        	inputStreamDeviceConfigStyle.read(bufferDeviceConfigStyleXml);

        	DeviceConfigStyle objDeviceConfigStyle = new DeviceConfigStyle();
        	objDeviceConfigStyle = deviceConfigStyleXml.convert(new String(bufferDeviceConfigStyleXml));
        	// The parsed top-level nodes become children of a synthetic Group root named
        	// TK_Configuration, which the lookups walk one and two levels below.
        	m_nAllDeviceConfigNode = new DeviceConfigNode();
        	m_nAllDeviceConfigNode.setType("Group");
        	m_nAllDeviceConfigNode.setName("TK_Configuration");
        	m_nAllDeviceConfigNode.setDeviceConfigNodeList(objDeviceConfigStyle.getDeviceConfigNodeList());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 解析deviceconfigui.xml文件
	 */
	public void parseDeviceConfigUIStyle(){
		try {
			InputStream inputStreamDeviceConfigUI = getResources().openRawResource(R.raw.deviceconfigui);
			MPLDCPDeviceConfigUIStyleParser deviceConfigUIStyleParser = new MPLDCPDeviceConfigUIStyleParser();
			int nLengthDeviceConfigUI = inputStreamDeviceConfigUI.available();
			byte[] bufferDeviceConfigUI = new byte[nLengthDeviceConfigUI];
			inputStreamDeviceConfigUI.read(bufferDeviceConfigUI);
			// The parsed style replaces the field wholesale; on IOException the previous value is
			// kept.
			m_objAllMPLDCPDeviceConfigUIStyle = deviceConfigUIStyleParser.convert(new String(bufferDeviceConfigUI));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 转换&,<,>等符号为可识别的xml
	 */
	protected String converSpecialXMLToXML(String strSpecialXML) {
		String strXML = "";

		// &amp; is undone after the quote entities but before &gt; and &lt;, so a doubly escaped
		// "&amp;lt;" first becomes "&lt;" and then "<".
		strXML = strSpecialXML.replace("&quot;", "\"");
		strXML = strXML.replace("&apos;", "\'");
		strXML = strXML.replace("&amp;", "&");
		strXML = strXML.replace("&gt;", ">");
		strXML = strXML.replace("&lt;", "<");

		return strXML;
	}
	
	/**
	 * 将&,<,>等符号转换为xml特殊符号
	 * @param strUnSpecialXml 原始XML
	 * @return 转码之后的XML
	 */
	protected String converXMLToSpecialXML(String strUnSpecialXml) {
        // Each character is checked against the five XML specials and replaced by its entity, all
        // others copied, e.g. a<b&c becomes a&lt;b&amp;c; because & is encoded per character,
        // existing entities get escaped again.
        char oldXmlChar[] = strUnSpecialXml.toCharArray();
        String strSpecialXml = "";
        for(char ch : oldXmlChar) {
        	if(ch == '<'){
        		strSpecialXml += "&lt;";
        	}
        	else if(ch == '>'){
        		strSpecialXml += "&gt;";
        	}
        	else if(ch == '&'){
        		strSpecialXml += "&amp;";
        	}
        	else if(ch == '\''){
        		strSpecialXml += "&apos;";
        	}
        	else if(ch == '\"'){
        		strSpecialXml += "&quot;";
        	}
        	else {
        		strSpecialXml += ch;
        	}
        }
        return strSpecialXml;
	}
	
}
