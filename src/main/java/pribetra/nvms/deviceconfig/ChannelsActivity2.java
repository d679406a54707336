/*
 * Lists a device's channels as tappable rows and opens BaseCalendarActivity for the chosen
 * channel. onCreate reads the "PribetraDeviceInfo" and "DeviceInfoEx" intent extras and then calls
 * manualRefresh. getUIValue describes the request, with config ID "DeviceConfig_ChannelConfig" and
 * the device. setUIValue takes the returned "ID_Channel" item. With one channel it opens the
 * calendar at once and closes itself; otherwise it builds one row per channel.
 * m_objPribetraDeviceInfo is one shared object: its camera ID and port are overwritten before each
 * launch.
 */
package pribetra.nvms.deviceconfig;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import miravio.ipac.system.R;

import pribetra.nvms.baseuikit.ChannelsItem;
import pribetra.nvms.baseuikit.PribetraBaseView;
import pribetra.nvms.common.PribetraDeviceInfo;
import pribetra.nvms.mpldcp.ConfigItem;
import pribetra.nvms.mpldcp.MPLDCPDeviceConfig;
import pribetra.nvr.playback.BaseCalendarActivity;

public class ChannelsActivity2 extends PribetraDeviceConfigActivity {
	private LinearLayout m_linearlayoutChannels;
	private PribetraDeviceInfo m_objDeviceInfoEx; // 非设备配置数据类
	
	protected static final String INTENT_KEY_CAMERAID = "CameraID";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so the base class's onCreate already runs with
		// the channels layout in place.
		setContentView(R.layout.channels);
		super.onCreate(savedInstanceState);
		setBottomToolBarVisibility(View.GONE);
		
		// Both extras are read before manualRefresh, because getUIValue and setUIValue use these
		// fields.
		initObjPribetraDeviceInfo();
		initDeviceInfoEx();
		manualRefresh();
	}
	
	/***
	 * 初始化SunellDeviceInfo
	 */
	void initObjPribetraDeviceInfo() {
		Intent intent = getIntent();
		// getSerializableExtra returns null when the extra is absent, and unlike DeviceInfoEx
		// there is no fallback here.
		m_objPribetraDeviceInfo = (PribetraDeviceInfo)intent.getSerializableExtra("PribetraDeviceInfo");
	}

	/***
	 * 初始化DeviceInfoEx
	 */
	void initDeviceInfoEx() {
		Intent intent = getIntent();
		m_objDeviceInfoEx = (PribetraDeviceInfo)intent.getSerializableExtra("DeviceInfoEx");
		// 未传入时使用空对象
		if (null == m_objDeviceInfoEx) {
			// The empty fallback keeps getDevicePort calls in setUIValue from hitting null when
			// the caller passed no DeviceInfoEx.
			m_objDeviceInfoEx = new PribetraDeviceInfo();
		}
	}
	
	/**
	 * 查找/关联Views
	 */
	void findViewsByID() {
		m_linearlayoutChannels = (LinearLayout) findViewById(R.id.linearlayout_channels);
	}

	@Override
	protected MPLDCPDeviceConfig getUIValue() {
		MPLDCPDeviceConfig objMPLDCPDeviceConfig = new MPLDCPDeviceConfig();
		objMPLDCPDeviceConfig.setDevcieConfigID("DeviceConfig_ChannelConfig");
		objMPLDCPDeviceConfig.setDeviceinfo(m_objPribetraDeviceInfo);
		return objMPLDCPDeviceConfig;
	}

	@Override
	protected void setUIValue(MPLDCPDeviceConfig objPMLDCPDeviceConfig) {
		// The reply is expected to hold an ID_Channel item, and the size of its value list is
		// taken as the channel count.
		ConfigItem objCI = objPMLDCPDeviceConfig.findConfigItem("ID_Channel");
		int nCount = objCI.getValueList().size();
		// With exactly one channel, camera 1 and the DeviceInfoEx port go straight to the
		// calendar, and finish() drops this screen from the back stack.
		if (1 == nCount) {   // 只有一个通道时直接跳转
			m_objPribetraDeviceInfo.setCameraID(1);
			//
			// 添加端口参数。
			//
			m_objPribetraDeviceInfo.setDevicePort(m_objDeviceInfoEx.getDevicePort());
			Intent intent = new Intent(ChannelsActivity2.this, BaseCalendarActivity.class);
			// 使用mBundle传递数据以支持intent.putSerializable()
			Bundle mBundle = new Bundle();
			// 传递m_PribetraDeviceInfo到“录像搜索”
			mBundle.putSerializable("PribetraDeviceInfo", m_objPribetraDeviceInfo);
			mBundle.putSerializable("DeviceInfoEx", m_objDeviceInfoEx);
			intent.putExtras(mBundle);
			startActivity(intent);
			finish();
		} else
		{
			findViewsByID();
			// The container is cleared first, so a repeated refresh rebuilds the rows instead of
			// appending duplicates.
			m_linearlayoutChannels.removeAllViews();
			for (int i = 0; i < nCount; i++) {
				String strValue = (String) objCI.getValueList().get(i);
				ChannelsItem objChannelsItem;
				// An empty value falls back to the 1-based index, so i=0 with value "" is labelled
				// TK_Channel followed by "1"; a non-empty value is appended instead of the number.
				if (strValue.equals("")) {
					objChannelsItem = new ChannelsItem(ChannelsActivity2.this,
							String.valueOf(i + 1), getString(R.string.TK_Channel)
									+ String.valueOf(i + 1), "", -1,
							R.drawable.listviewitemrighticon);
				} else {
					objChannelsItem = new ChannelsItem(ChannelsActivity2.this,
							String.valueOf(i + 1), getString(R.string.TK_Channel)
								+ strValue, "", -1,
							R.drawable.listviewitemrighticon);
				}
				m_linearlayoutChannels.addView(objChannelsItem);
				// The camera ID is 1-based and copied to a final local so the click listener
				// captures this row's number, not the loop variable.
				final int nCamerId = i + 1;
				objChannelsItem.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						m_objPribetraDeviceInfo.setCameraID(nCamerId);
						//
						// 添加端口参数。
						//
						m_objPribetraDeviceInfo.setDevicePort(m_objDeviceInfoEx.getDevicePort());
						Intent intent = new Intent(ChannelsActivity2.this, BaseCalendarActivity.class);
						// 使用mBundle传递数据以支持intent.putSerializable()
						Bundle mBundle = new Bundle();
						// 传递m_PribetraDeviceInfo到“录像搜索”
						mBundle.putSerializable("PribetraDeviceInfo", m_objPribetraDeviceInfo);
						mBundle.putSerializable("DeviceInfoEx", m_objDeviceInfoEx);
						intent.putExtras(mBundle);
						// Unlike the single-channel path, this activity is not finished, so Back
						// returns to the channel list.
						startActivity(intent);
						
					}
				});
				//
				// 如果不是最后一个界面通道号，添加分隔线
				//
				if (i < nCount - 1) {
					PribetraBaseView viewDoipLine = new PribetraBaseView(this);
					viewDoipLine.setLayoutParams(new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.FILL_PARENT, 2));
					viewDoipLine.setBackgroundColor(getResources().getColor(
							R.color.LineColor));
					m_linearlayoutChannels.addView(viewDoipLine);
				}
			}
		}
	}
}
