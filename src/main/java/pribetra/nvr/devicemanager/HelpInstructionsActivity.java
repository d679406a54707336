/*
 * Help menu listing four topics. Each tap opens HelpInstructionsContentActivity with an
 * "InstructionsType" extra from 1 to 4, and that screen uses it to choose its title and image
 * pages. findViewsByID must run before setViewsListener, because the listeners are attached to the
 * items it binds.
 */
package pribetra.nvr.devicemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import miravio.ipac.system.R;

import pribetra.nvms.baseuikit.PribetraBaseActivity;
import pribetra.nvms.baseuikit.PribetraHelpItem;

//使用说明：添加设备、删除设备、设备配置、实况视频
public class HelpInstructionsActivity extends PribetraBaseActivity {
	private PribetraHelpItem m_hiAddDevice;
	private PribetraHelpItem m_hiRemoveDevice;
	private PribetraHelpItem m_hiDeviceConfig;
	private PribetraHelpItem m_hiRealtimeVideo;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inviewhelpinstructions);
		
		findViewsByID();
		setViewsListener();
	}
	
	void findViewsByID() {
		m_hiAddDevice = (PribetraHelpItem) findViewById(R.id.inviewhelpinstructions_AddDevice);
		m_hiRemoveDevice = (PribetraHelpItem) findViewById(R.id.inviewhelpinstructions_RemoveDevice);
		m_hiDeviceConfig = (PribetraHelpItem) findViewById(R.id.inviewhelpinstructions_DeviceConfig);
		m_hiRealtimeVideo = (PribetraHelpItem) findViewById(R.id.inviewhelpinstructions_RealtimeVideo);
	}
	
	void setViewsListener() {
		m_hiAddDevice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//点击跳入帮助指南内容界面
				Intent tmpIntent = new Intent(HelpInstructionsActivity.this, HelpInstructionsContentActivity.class);
				// Type 1 selects the add-device pages, which the content screen also shows when
				// the extra is missing or outside 1 to 4.
				tmpIntent.putExtra("InstructionsType", 1);
				startActivity(tmpIntent);
			}
		});
		
		m_hiRemoveDevice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//点击跳入帮助指南内容界面
				Intent tmpIntent = new Intent(HelpInstructionsActivity.this, HelpInstructionsContentActivity.class);
				// Type 2 selects the remove-device pages, two images in each language.
				tmpIntent.putExtra("InstructionsType", 2);
				startActivity(tmpIntent);
			}
		});
		
		m_hiDeviceConfig.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//点击跳入帮助指南内容界面
				Intent tmpIntent = new Intent(HelpInstructionsActivity.this, HelpInstructionsContentActivity.class);
				// Type 3 selects the configuration pages, five images in each language.
				tmpIntent.putExtra("InstructionsType", 3);
				startActivity(tmpIntent);
			}
		});
		
		m_hiRealtimeVideo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//点击跳入帮助指南内容界面
				Intent tmpIntent = new Intent(HelpInstructionsActivity.this, HelpInstructionsContentActivity.class);
				// Type 4 selects the live-video pages, three images in each language.
				tmpIntent.putExtra("InstructionsType", 4);
				startActivity(tmpIntent);
			}
		});
	}
}
