/*
 * Shows the tablet system settings screen, held in landscape, where the home button closes the
 * screen. onCreate sets the layout first, then looks up the views, then attaches listeners,
 * because the listener step uses the button found in the lookup.
 */
package pribetra.nvr.devicemanager;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import miravio.ipac.system.R;

import pribetra.nvms.baseuikit.PadPribetraBaseActivity;
import pribetra.nvms.baseuikit.PribetraBaseImageButton;
import pribetra.nvms.viewkit.PadSeekBar;

/*
 * 平板系统配置界面
 */
public class PadSystemConfigActivity extends PadPribetraBaseActivity
{
	private PribetraBaseImageButton m_HomeButton;//首页
	/**
	 * Looked up in findViewsByID but given no listener here.
	 */
	private PadSeekBar m_SeekBar_pad;//自定义seekbar

	@Override
	public void onCreate(Bundle savedInstanceState)
	{	
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.pad_systemconfig);
		
		// Sensor landscape exists only from API 9, so older devices get fixed landscape.
		if (Build.VERSION.SDK_INT < 9)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		else
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		
		findViewsByID();//view初始化
		setViewsListener();//view监听

	}
	/*
	 * view初始化
	 */
	private void findViewsByID()
	{
		//首页
		m_HomeButton = (PribetraBaseImageButton) findViewById(R.id.Home);
		//seekbar自定义
		m_SeekBar_pad = (PadSeekBar) findViewById(R.id.TrackInterval);
	}
	/*
	 * 所有view添加监听
	 */
	private void setViewsListener()
	{
		//点击home按键关闭当前界面
		m_HomeButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

	}


}
