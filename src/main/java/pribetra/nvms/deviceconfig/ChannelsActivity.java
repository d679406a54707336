/*
 * Lists a device's camera channels and opens the playback calendar for the channel picked. It
 * reads two device objects from the launching intent and builds one clickable row per camera name,
 * with channel IDs numbered from 1. A click writes the channel ID, and the port taken from the
 * second object, into the first object. It then starts BaseCalendarActivity with both objects. A
 * device with exactly one channel skips the list and goes straight to the calendar.
 */
package pribetra.nvms.deviceconfig;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import miravio.ipac.system.R;

import java.util.ArrayList;

import pribetra.nvms.baseuikit.ChannelsItem;
import pribetra.nvms.baseuikit.PribetraBaseActivity;
import pribetra.nvms.baseuikit.PribetraBaseView;
import pribetra.nvms.common.PribetraDeviceInfo;
import pribetra.nvr.playback.BaseCalendarActivity;

public class ChannelsActivity extends PribetraBaseActivity {

	private PribetraDeviceInfo m_objDeviceInfoEx;
	private LinearLayout     m_linearlayoutChannels;
	
	protected static final String INTENT_KEY_CAMERAID         = "CameraID"; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.channels);
		super.onCreate(savedInstanceState);
		
		this.setTitle(R.string.TK_Channel); 
		
		CustomSetBackground();
		
		initObjPribetraDeviceInfo();
		initDeviceInfoEx();
		findViewsByID();
		initUI();
	}
	
	void initObjPribetraDeviceInfo() {
	    // The caller must supply this extra, since initUI calls into the object without a null
	    // check.
	    m_objPribetraDeviceInfo = (PribetraDeviceInfo)getIntent().getSerializableExtra("PribetraDeviceInfo");    
	}
	
	void initDeviceInfoEx() {
		// A missing extra is replaced by a fresh object, so the port copied from it later is that
		// object's default.
		m_objDeviceInfoEx = (PribetraDeviceInfo)getIntent().getSerializableExtra("DeviceInfoEx");
		if (m_objDeviceInfoEx == null) {
			m_objDeviceInfoEx = new PribetraDeviceInfo(); 
		}
	}
	
	void findViewsByID() {
	    m_linearlayoutChannels     = (LinearLayout)findViewById(R.id.linearlayout_channels);
	}
	
	protected void initUI() {
		// A null name list counts as empty: zero channels, so the container is cleared and no rows
		// are added.
		ArrayList<String> cameraNameList = m_objPribetraDeviceInfo.getCameraNameList();
		if (cameraNameList == null) {
			cameraNameList = new ArrayList<String>();
		}
		
		int channels = cameraNameList.size();
		// a single channel skips the list and opens the calendar directly
		if (channels == 1) {
			// Camera IDs are 1-based. finish() closes this screen, so going back from the calendar
			// skips the list.
			m_objPribetraDeviceInfo.setCameraID(1);
			m_objPribetraDeviceInfo.setDevicePort(m_objDeviceInfoEx.getDevicePort());
			
			Intent intent = new Intent(this, BaseCalendarActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("PribetraDeviceInfo", m_objPribetraDeviceInfo);
			bundle.putSerializable("DeviceInfoEx", m_objDeviceInfoEx);
			intent.putExtras(bundle);
			
			startActivity(intent);
			finish();
			return;
		}

		findViewsByID();
		
		// Clearing first means a repeated call rebuilds the rows instead of adding them after the
		// old ones.
		m_linearlayoutChannels.removeAllViews();
		
		String cameraName;
		for (int i=0; i<channels; ++i) {
			cameraName = cameraNameList.get(i);
			if (cameraName == null) {
				cameraName = "";
			}
			
			// An empty or null name is labelled with the channel text plus its number, so index 2
			// shows that text followed by "3". A named channel shows the channel text followed by
			// its name.
			if (cameraName.equals("")) {			

				ChannelsItem channelsItem = new ChannelsItem(this, String.valueOf(i+1), getString(R.string.TK_Channel)+String.valueOf(i+1), "",  -1, R.drawable.listviewitemrighticon);		
				m_linearlayoutChannels.addView(channelsItem);
				
				// Copied into a final local so each listener keeps its own ID; row index 2 opens
				// camera 3.
				final int nCamerId = i+1;
			    channelsItem.setOnClickListener(new View.OnClickListener()
			    {
			         @Override
			         public void onClick(View v)
			         {
				        // The shared device object is changed in place before it is sent, so it
				        // keeps the last clicked channel.
				        m_objPribetraDeviceInfo.setCameraID(nCamerId);
						m_objPribetraDeviceInfo.setDevicePort(m_objDeviceInfoEx.getDevicePort());
			        	
						Intent intent = new Intent(ChannelsActivity.this, BaseCalendarActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("PribetraDeviceInfo", m_objPribetraDeviceInfo);
						bundle.putSerializable("DeviceInfoEx", m_objDeviceInfoEx);
						intent.putExtras(bundle);
						
						// Unlike the single-channel path, this screen stays open so the user can
						// return and pick another channel.
						startActivity(intent);	
			         }
			    });
				
				// A 2-pixel divider goes only between rows, never after the last one.
				if (i<channels-1) {
					PribetraBaseView lineView = new PribetraBaseView(this);
					lineView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 2));
					lineView.setBackgroundColor(getResources().getColor(R.color.LineColor));				
					m_linearlayoutChannels.addView(lineView);	
				}
			}
			else {
				ChannelsItem channelsItem = new ChannelsItem(this, String.valueOf(i+1), getString(R.string.TK_Channel) + cameraName, "",  -1, R.drawable.listviewitemrighticon);		
				m_linearlayoutChannels.addView(channelsItem);
				
				final int nCamerId = i+1;				
			    channelsItem.setOnClickListener(new View.OnClickListener()
			    {
			         @Override
			         public void onClick(View v)
			         {
				        m_objPribetraDeviceInfo.setCameraID(nCamerId);
						m_objPribetraDeviceInfo.setDevicePort(m_objDeviceInfoEx.getDevicePort());
			        	
						Intent intent = new Intent(ChannelsActivity.this, BaseCalendarActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("PribetraDeviceInfo", m_objPribetraDeviceInfo);
						bundle.putSerializable("DeviceInfoEx", m_objDeviceInfoEx);
						intent.putExtras(bundle);
						
						startActivity(intent);	
			         }
			    });
				
				if (i<channels-1) {
				PribetraBaseView lineView = new PribetraBaseView(this);
				lineView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 2));
				lineView.setBackgroundColor(getResources().getColor(R.color.LineColor));				
				m_linearlayoutChannels.addView(lineView);	
			    }		
			} 
		}		
	}
	
	/**
	 * Chooses the window background by the current orientation. Any other orientation value leaves
	 * the background unchanged.
	 */
	public void CustomSetBackground(){
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){		
			 getWindow().setBackgroundDrawableResource(R.drawable.configbackground_img_land);							
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			 getWindow().setBackgroundDrawableResource(R.drawable.configbackground_img_port);							
		}		
	}
	
}
