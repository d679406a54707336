/*
 * Lets the user choose which alarm output channels are switched on, reading the currently selected
 * channels and the channel count from the launching Intent. onCreate must run initAlarmOut before
 * getMotionDetectionAlarmOut, because the screen-building loop reads the list and count that
 * initAlarmOut sets. Each channel gets a switch and one entry in a working list holding a 0/1
 * flag; toggling a switch rewrites that flag. The save button drops the unchecked entries and
 * returns the remaining list with result code 13.
 */
package pribetra.nvms.deviceconfig;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import miravio.ipac.system.R;

import java.util.ArrayList;

import pribetra.nvms.baseuikit.PribetraBaseActivity;
import pribetra.nvms.baseuikit.PribetraBaseLinearLayout;
import pribetra.nvms.baseuikit.PribetraBaseScrollView;
import pribetra.nvms.baseuikit.PribetraBottomToolBarButton;
import pribetra.nvms.baseuikit.PribetraSwitchButton;
import pribetra.nvms.deviceconfiguimanager.AlarmOutAction;

public class MotionDetectionAlarmOutActivity extends PribetraBaseActivity {
	/**
	 * Stays 0 when the Intent lacks the extra, because the current field value is passed as the
	 * default, so no switches are built.
	 */
	private int m_nListAlarmOutDeviceSize;                     	   //设备所有报警输出通道数
	private AlarmOutAction m_objAlarmOutAction,m_objNewAlarmOutAction;   //报警输出对象
	/**
	 * The first list holds the selected channels passed in (ids start at 1); the second holds one
	 * entry per channel, each carrying a 0/1 flag.
	 */
	private ArrayList<AlarmOutAction> listAlarmOutAction,listNewAlarmOutAction;  //报警输出通道数组
	private PribetraBaseLinearLayout m_layoutBottomToolBar;
	private PribetraBottomToolBarButton m_btnSave;
	/**
	 * The longer screen side, so the toolbar height does not depend on orientation.
	 */
	private int m_nScreenHeight;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CustomSetBackground();
		initAlarmOut();
		getMotionDetectionAlarmOut();
	}
	
	/**
	 * 设置背景
	 */
	public void CustomSetBackground(){
		// Any orientation other than landscape or portrait leaves the window background unchanged.
		if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			getWindow().setBackgroundDrawableResource(R.drawable.configbackground_img_land);
		}else if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			getWindow().setBackgroundDrawableResource(R.drawable.configbackground_img_port);
		}
	}
	
    /**
     * 初始化报警输出通道数组
     */ 
	private void initAlarmOut()
	{
		Intent mIntent = getIntent();                                     //获取Intent的值
		listAlarmOutAction = (ArrayList<AlarmOutAction>)mIntent.getSerializableExtra("ListAlarmOutAction");
		m_nListAlarmOutDeviceSize = mIntent.getIntExtra("ListAlarmOutDeviceSize", m_nListAlarmOutDeviceSize);
		// A missing list means no channel is preselected, and replacing it avoids a null list in
		// the matching loop.
		if(null == listAlarmOutAction)                     
			listAlarmOutAction = new ArrayList<AlarmOutAction>(); 
		
	}
	
	private void getMotionDetectionAlarmOut()
	{
		listNewAlarmOutAction = new ArrayList<AlarmOutAction>();          //初始化新的报警输出数组 
		PribetraBaseLinearLayout mainLayout = new PribetraBaseLinearLayout(this);
		mainLayout.setGravity(Gravity.CENTER);	
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		
		PribetraBaseScrollView scrollView = new PribetraBaseScrollView(this);
		scrollView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT , LayoutParams.FILL_PARENT, 1));
		mainLayout.addView(scrollView);
		
		PribetraBaseLinearLayout layout_scroll = new PribetraBaseLinearLayout(this);
		layout_scroll.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1));
		layout_scroll.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(layout_scroll);	
		
		// Channels are numbered from 1. For example, a count of 4 with incoming ids {2,4} gives
		// flags 0,1,0,1 with switches 2 and 4 on.
		for(int i=0; i<m_nListAlarmOutDeviceSize; i++) 
		{
			// A final copy is needed so the anonymous listener below can capture the channel id.
			final int outId = i+1;
			boolean boolAlarmOutFlag = false;
			m_objNewAlarmOutAction = new AlarmOutAction();
			// Only the id is matched; no other data from the incoming entry is carried into the
			// new one.
			for(int j=0; j<listAlarmOutAction.size(); j++)
			{
				m_objAlarmOutAction = listAlarmOutAction.get(j);
				if(m_objAlarmOutAction.getAlarmOutId() == (i+1))
				{	
					boolAlarmOutFlag = true;
					break;
				}
			}
		
			m_objNewAlarmOutAction.setAlarmOutId(i+1);           //设置新的报警输出通道ID
			if(boolAlarmOutFlag)
				m_objNewAlarmOutAction.setAlarmOutFlag(1);    //如果原来已勾选成功，将该通道标志位设为1
		    else
				m_objNewAlarmOutAction.setAlarmOutFlag(0);    //如果原来没勾选，将该通道标志位设为0
			listNewAlarmOutAction.add(m_objNewAlarmOutAction);
			
			PribetraBaseLinearLayout itemLayout = new PribetraBaseLinearLayout(this);
			itemLayout.setGravity(Gravity.CENTER);
			itemLayout.setOrientation(LinearLayout.VERTICAL);
			itemLayout.setBackgroundResource(R.drawable.shape_background);
			
			LayoutParams layoutParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT); 
			layoutParam.setMargins(24, 30, 24, 10);
			itemLayout.setLayoutParams(layoutParam);
			
			PribetraSwitchButton deviceChannelSwithcButton = 
					new PribetraSwitchButton(this, getString(R.string.TK_Channel)+"_"+String.valueOf(i+1), boolAlarmOutFlag); 
			deviceChannelSwithcButton.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			
			// Finds the entry by channel id rather than by position, so the listener does not
			// depend on list order.
			for(int i=0; i< listNewAlarmOutAction.size(); i++){
				AlarmOutAction objAlarmOutAction = listNewAlarmOutAction.get(i);
				if ((objAlarmOutAction != null) && (objAlarmOutAction.getAlarmOutId() == outId)){
					if (isChecked){
						objAlarmOutAction.setAlarmOutFlag(1);
					}else{
						objAlarmOutAction.setAlarmOutFlag(0);
					}
					break;
				}
			}
			}});
			itemLayout.addView(deviceChannelSwithcButton);
			layout_scroll.addView(itemLayout);
		}
		

		m_layoutBottomToolBar = new PribetraBaseLinearLayout(this);
		// Used for both the toolbar and the button height. For example, a longer side of 1280
		// gives a toolbar of 142 and a button of 140.
		m_nScreenHeight = getScreenHeight();
		LayoutParams layoutParameter = new LayoutParams(LayoutParams.FILL_PARENT,
				m_nScreenHeight/9);
		m_layoutBottomToolBar.setLayoutParams(layoutParameter);
		m_layoutBottomToolBar.setOrientation(LinearLayout.HORIZONTAL);
		m_layoutBottomToolBar.setGravity(Gravity.CENTER);
		m_layoutBottomToolBar.setBackgroundResource(R.drawable.bottom_toolbar);
		addBottomToolBarButton(m_layoutBottomToolBar);	
		mainLayout.addView(m_layoutBottomToolBar);
		setContentView(mainLayout);
	}

	private int getScreenHeight() {
		int screenWidth, screenHeight;
		Display display = getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		// Compares width and height and returns whichever is larger.
		if (screenWidth <= screenHeight) {
			return screenHeight;
		} else {
			return screenWidth;
		}
	}
	
	public void addBottomToolBarButton(LinearLayout layout){
		addSaveButtonAndSetOnClickListener(layout);
		
		// Two pixels less than the toolbar leaves room for the 1-pixel top margin; a weight of 1
		// lets the button take the full width.
		LayoutParams layoutParam = new LayoutParams(LayoutParams.FILL_PARENT, m_nScreenHeight/9-2, 1);
		layoutParam.setMargins(0, 1, 0, 0);
		m_btnSave.setLayoutParams(layoutParam);
		layout.addView(m_btnSave);
	}
	
	protected void addSaveButtonAndSetOnClickListener(LinearLayout layout){
		// Must run before m_btnSave is sized and added in addBottomToolBarButton.
		m_btnSave = new PribetraBottomToolBarButton(this, "1", R.string.TK_Continue, R.drawable.deviceconfig_ok);
		m_btnSave.setOnClickListener(new OnClickListener() {
			public void onClick(View v)
			{
				// Walking backwards keeps the indices that are still to be visited valid after a
				// removal. For example, flags 0,1,0 remove index 2, then index 0, leaving channel
				// 2.
				for(int i = listNewAlarmOutAction.size()-1; i > -1; i--) {
					m_objAlarmOutAction = listNewAlarmOutAction.get(i);
					if(m_objAlarmOutAction.getAlarmOutFlag() == 0)              //如果有标志位为0 ，去掉该通道
						listNewAlarmOutAction.remove(i);
				}
				// After the loop, the list holds only checked channels, each carrying just an id
				// and a flag of 1.
				listAlarmOutAction = listNewAlarmOutAction;                       //设置新的报警输出通道数组
				Intent intent = getIntent();
				// Overwrites the original extra on the same Intent the activity was started with,
				// which is then passed back as the result.
				intent.putExtra("ListAlarmOutAction", listAlarmOutAction);
				setResult(13, intent); 
				MotionDetectionAlarmOutActivity.this.finish();
			}
		});
	}
}
