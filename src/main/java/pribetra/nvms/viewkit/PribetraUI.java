/*
 * Builds a scrolling device-configuration form from a raw XML style resource, with a fixed bottom
 * toolbar beneath it. onCreate first runs parseAndinit, which parses the resource and hands the
 * result to initViews; initViews turns each section's row descriptions into row views and collects
 * the sections in m_listSection. initUI then reads that list to lay the sections out, so the parse
 * step must come first or the page stays empty. setValue and getRowValue then locate rows by ID
 * through findRow, which searches the same list.
 */
package pribetra.nvms.viewkit;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import miravio.ipac.system.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import pribetra.nvms.baseuikit.PribetraBaseLinearLayout;
import pribetra.nvms.baseuikit.PribetraBaseScrollView;
import pribetra.nvms.baseuikit.PribetraBottomToolBarButton;
import pribetra.nvms.baseuikit.PribetraButtonSeparatorLine;
import pribetra.nvms.deviceconfiguimanager.MPLDCPDeviceConfigUI;
import pribetra.nvms.deviceconfiguimanager.MPLDCPDeviceConfigUIRow;
import pribetra.nvms.deviceconfiguimanager.MPLDCPDeviceConfigUISection;
import pribetra.nvms.deviceconfiguimanager.MPLDCPDeviceConfigUIStyle;
import pribetra.nvms.deviceconfiguimanager.MPLDCPDeviceConfigUIStyleParser;

/**
 * 远程配置界面类
 * 
 */
public class PribetraUI extends Activity {

	// 页面
	PribetraBaseLinearLayout m_layoutPage = null;
	/**
	 * Vertical container inside the scroll view; addSections appends every section to it.
	 */
	private PribetraBaseLinearLayout m_layoutAllSections = null;
	/**
	 * Filled only by initViews and read by addSections and findRow, so its order is both the
	 * on-screen order and the search order.
	 */
	private ArrayList<Section> m_listSection = new ArrayList<Section>();

	MPLDCPDeviceConfigUIStyle m_objMPLDCPDeviceConfigUIStyle = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the soft keyboard closed when the page opens, even though some text rows accept
		// input.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Must run before initUI, because addSections lays out only the sections that this call
		// has already added to m_listSection.
		parseAndinit();

		initUI();
		setValue();
		// Shows a Toast with the hardware-version row's value, or only logs if no row matches that
		// ID.
		getRowValue("ID_HardwareVersion");
	}

	public void initUI() {
		m_layoutPage = new PribetraBaseLinearLayout(this);
		m_layoutPage.setGravity(Gravity.CENTER);
		m_layoutPage.setOrientation(LinearLayout.VERTICAL);
		// The page is vertical: the scroll view fills the space the toolbar leaves, and the
		// toolbar is appended below it afterwards.
		m_layoutPage.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		PribetraBaseScrollView layourtScrollView = new PribetraBaseScrollView(this);
		// Weight 1 lets the scroll view take all height left over after the fixed-height toolbar
		// is measured.
		layourtScrollView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		m_layoutPage.addView(layourtScrollView);

		m_layoutAllSections = new PribetraBaseLinearLayout(this);
		m_layoutAllSections.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		m_layoutAllSections.setOrientation(LinearLayout.VERTICAL);
		layourtScrollView.addView(m_layoutAllSections);

		addSections();

		CustomSetBackground();
		addBottomToolBar();

		// The page is set as the content view only after the sections and toolbar are attached.
		setContentView(m_layoutPage);
	}

	// 底部工具条
	public void addBottomToolBar() {
		PribetraBaseLinearLayout layoutBottomToolBar = new PribetraBaseLinearLayout(this);
		// Fixed height of 98 raw pixels, since LayoutParams sizes are not scaled here.
		layoutBottomToolBar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 98));
		layoutBottomToolBar.setOrientation(LinearLayout.HORIZONTAL);
		layoutBottomToolBar.setGravity(Gravity.CENTER);
		layoutBottomToolBar.setBackgroundResource(R.drawable.bottom_toolbar);
		addBottomToolBarButton(layoutBottomToolBar);
		m_layoutPage.addView(layoutBottomToolBar);
	}

	// 添加底部工具条按钮
	public void addBottomToolBarButton(LinearLayout layoutBottomToolBar) {
		// The buttons are given "1" and "2" together with their label and icon resources.
		PribetraBottomToolBarButton applyButton = new PribetraBottomToolBarButton(this, "1", R.string.TK_Apply, R.drawable.deviceconfig_apply);
		PribetraBottomToolBarButton refreshButton = new PribetraBottomToolBarButton(this, "2", R.string.TK_Refresh, R.drawable.deviceconfig_refresh);
		PribetraButtonSeparatorLine buttonSeparatorLine = new PribetraButtonSeparatorLine(this);

		// One params object is shared by both buttons; weight 1 on each splits the width equally
		// on either side of the separator. The 95 px height plus the 1 px top margin fits inside
		// the 98 px bar.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 95, 1);
		params.setMargins(0, 1, 0, 0);
		applyButton.setLayoutParams(params);
		refreshButton.setLayoutParams(params);

		layoutBottomToolBar.addView(applyButton);
		layoutBottomToolBar.addView(buttonSeparatorLine);
		layoutBottomToolBar.addView(refreshButton);
	}

	// 添加所有Section
	public void addSections() {
		// Every section gets a 30 px top margin; only the last gets a 30 px bottom margin, the
		// rest 10. For three sections, the first two use (30, 10) and the third uses (30, 30).
		for (int i = 0; i < m_listSection.size(); i++) {
			Section section = m_listSection.get(i);
			LinearLayout.LayoutParams sectionLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

			if (i < m_listSection.size() - 1) {
				sectionLayoutParam.setMargins(0, 30, 0, 10);
			}
			else {
				sectionLayoutParam.setMargins(0, 30, 0, 30);
			}

			section.setLayoutParams(sectionLayoutParam);
			m_layoutAllSections.addView(section);
		}
	}

	/**
	 * 获取row的值
	 * 
	 * @param rowID
	 */
	public void getRowValue(String rowID) {
		BaseRow row = findRow(rowID);
		if (row == null) {
			Log.i("MPLDCPDeviceConfigUIRow", "Row not found!");
			return;
		}

		// The value and the value name are joined with no separator between them.
		Toast.makeText(this, "Value:" + row.getValue() + "ValueName:" + row.getValueName(), Toast.LENGTH_SHORT).show();
	}

	/**
	 * 设置row的值
	 * 
	 * @param rowID
	 * @param value
	 * @param valueList
	 * @param type
	 * @param spacingTime
	 */
	public void SetRowValue(String rowID, RowValue value, ArrayList<RowValue> valueList, int type, int spacingTime) {
		BaseRow row = findRow(rowID);
		if (row == null) {
			// 未找到 row，请检查rowID
			return;
		}
	}

	/**
	 * 通过ID寻找row
	 * 
	 * @param rowID
	 * @return
	 */
	public BaseRow findRow(String rowID) {
		// Scans sections in list order and rows in each section's order, returning the first row
		// whose ID is a suffix of rowID. For example, "ID_DeviceName" matches a row with ID
		// "DeviceName" as well as one with the full ID. Returns null when nothing matches, and a
		// null rowID throws a NullPointerException.
		BaseRow base = null;

		for (Section section : m_listSection) {
			for (BaseRow row : section.getRowList()) {
				if (rowID.endsWith(row.getID())) {
					base = row;
					return base;
				}
			}
		}
		return base;
	}

	// 根据横屏竖屏改变背景
	public void CustomSetBackground() {
		// Any orientation other than landscape or portrait leaves the window background unchanged.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			getWindow().setBackgroundDrawableResource(R.drawable.configbackground_img_land);
		}
		else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			getWindow().setBackgroundDrawableResource(R.drawable.configbackground_img_port);
		}
	}

	/**
	 * 载入style，初始化。
	 */
	public void parseAndinit() {
		// Reads the whole raw resource into one buffer and decodes it with the platform default
		// charset. On IOException the trace is only printed, so no sections are built and the page
		// shows just the toolbar.
		try {
			InputStream inputStream = getResources().openRawResource(R.raw.deviceconfigui);
			MPLDCPDeviceConfigUIStyleParser parser = new MPLDCPDeviceConfigUIStyleParser();
			byte[] buffer = new byte[inputStream.available()];
			inputStream.read(buffer);
			String result = new String(buffer);
			m_objMPLDCPDeviceConfigUIStyle = parser.convert(result);
			initViews(m_objMPLDCPDeviceConfigUIStyle);
		}
		catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据xml层次结构生成UI界面。
	 * 
	 * @param style
	 */
	public void initViews(MPLDCPDeviceConfigUIStyle style) {
		if (style != null) {
			// Only the UI named "DeviceConfig_DeviceInfo" is turned into views; if the style lacks
			// it, m_listSection stays empty.
			MPLDCPDeviceConfigUI deviceConfigUI = style.findMPLDCPDeviceConfigUI("DeviceConfig_DeviceInfo"); // 从xml中获取操作对象
			if (deviceConfigUI == null) {
				Log.i("MPLDCPDeviceConfigUI", "UI not found!");
				return;
			}

			// 从xml中获取section列表
			ArrayList<MPLDCPDeviceConfigUISection> uiSectionList = deviceConfigUI.getMPLDCPDeviceConfigUISectionList();

			// 遍历section列表
			for (int i = 0; i < uiSectionList.size(); i++) {
				MPLDCPDeviceConfigUISection uiSection = uiSectionList.get(i);
				// Null section or row entries are skipped rather than stopping the build.
				if (uiSection == null) {
					continue;
				}

				Section section = new Section(this);
				// 遍历row列表
				ArrayList<MPLDCPDeviceConfigUIRow> uiRowList = uiSection.getMPLDCPDeviceConfigUIRowList();
				for (int j = 0; j < uiRowList.size(); j++) {
					MPLDCPDeviceConfigUIRow uiRow = uiRowList.get(j);
					if (uiRow == null) {
						continue;
					}

					BaseRow row = null;
					// Any type not listed leaves row null, and that entry is dropped by the null
					// check after the switch.
					switch (uiRow.getType()) {

					// 只读文本
					case 1:
						row = new TextRow(this, uiRow.getID(), uiRow.getKey());
						((TextRow) row).setEditable(false);
						break;

					// 文本输入
					case 2:
						row = new TextRow(this, uiRow.getID(), uiRow.getKey());
						break;

					// 密码输入
					case 11:
						// PribetraUI.this is the same activity instance that the other cases pass
						// as this.
						row = new TextRow(PribetraUI.this, uiRow.getID(), uiRow.getKey());
						((TextRow) row).setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
						break;

					// 数字输入，最长5位
					case 12:
						row = new TextRow(this, uiRow.getID(), uiRow.getKey());
						((TextRow) row).setInputType(InputType.TYPE_CLASS_NUMBER);
						((TextRow) row).setLength(5);
						break;

					case 4:
						row = new SliderRow(this, uiRow.getID(), uiRow.getKey());
						break;

					case 3:
						row = new SelectRow(this, uiRow.getID(), uiRow.getKey());
						((SelectRow) row).setSelectRowClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
							}
						});
						break;

					case 6:
						row = new SwitchRow(this, uiRow.getID(), uiRow.getKey());
						break;
					case 10:
						row = new EmptyRow(this, uiRow.getID(), uiRow.getKey());
						break;
					default:
						break;
					}

					if (row != null) {
						section.getRowList().add(row);
					}
				}

				// Called only after every row of this section has been added to its row list.
				section.initUI();

				m_listSection.add(section);
			}
		}
	}

	/**
	 * Builds four select options with values "0" to "3" and names "小样0" to "小样3", plus three
	 * sample values. It then passes one sample value, the option list, type 5 and spacing 6000 to
	 * SetRowValue for each of eleven row IDs.
	 */
	public void setValue() {
		// 下拉单选用的选项列表
		ArrayList<RowValue> selectRowValueList = new ArrayList<RowValue>();
		for (int i = 0; i < 4; i++) {
			RowValue v = new RowValue();
			v.setValue("" + i);
			v.setValueName("小样" + i);
			selectRowValueList.add(v);
		}

		// 作为参数使用的值1
		RowValue v = new RowValue();
		v.setValue("Test2");
		v.setValueName("Test1");

		// 作为参数使用的值2
		RowValue vv = new RowValue();
		vv.setValue("true");
		vv.setValueName("true");

		// 作为参数使用的值3
		RowValue vvv = new RowValue();
		vvv.setValue("1000");
		vvv.setValueName("1000");

		SetRowValue("ID_DeviceType", v, selectRowValueList, 5, 6000);
		SetRowValue("ID_DeviceName", v, selectRowValueList, 5, 6000);
		SetRowValue("ID_DeviceID", v, selectRowValueList, 5, 6000);
		SetRowValue("ID_HardwareVersion", vv, selectRowValueList, 5, 6000);
		SetRowValue("ID_DDNSFlag", v, selectRowValueList, 5, 6000);
		SetRowValue("ID_SoftwareVersion", vvv, selectRowValueList, 5, 6000);
		SetRowValue("ID_StreamName", vv, selectRowValueList, 5, 6000);
		SetRowValue("ID_VideoEncode", vvv, selectRowValueList, 5, 6000);
		SetRowValue("ID_AudioEncode", vvv, selectRowValueList, 5, 6000);
		SetRowValue("ID_Resolution", vv, selectRowValueList, 5, 6000);
		SetRowValue("ID_BiteType", v, selectRowValueList, 5, 6000);
	}

}
