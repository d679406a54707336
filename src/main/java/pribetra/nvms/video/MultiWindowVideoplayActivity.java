/*
 * A screen with four video panes, fed by a list of the application's online devices; tapping a
 * list entry starts that device in the first stopped pane. onCreate builds the panes and list,
 * wires listeners and m_Handler, then registers the handler with the application. After 500 ms a
 * background thread posts message 1, which fills the list on the UI thread. Tapping a pane selects
 * it and deselects the others, or deselects it if it was already selected. onDestroy stops any
 * playing panes off the UI thread and unregisters the handler.
 */
package pribetra.nvms.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import miravio.ipac.system.InViewApplication;
import miravio.ipac.system.R;

import java.util.ArrayList;

import pribetra.nvms.baseuikit.PribetraDeviceBaseInfo;
import pribetra.nvms.common.PribetraDeviceInfo;
import pribetra.nvms.livevideo.LiveVideoActivity;

public class MultiWindowVideoplayActivity extends Activity
{
	/**
	 * The four pane and layout pairs are handled one by one in initUI, the click listeners,
	 * isPlayInOtherScreen, isAlreadyPlay and onDestroy, so a change to the pane count must touch
	 * each of them.
	 */
	VideoPlayWindowByMultiScreen m_VideoPlayWindow01;
	LinearLayout m_LinearLayoutPlayer01;
	
	VideoPlayWindowByMultiScreen m_VideoPlayWindow02;
	LinearLayout m_LinearLayoutPlayer02;
	
	VideoPlayWindowByMultiScreen m_VideoPlayWindow03;
	LinearLayout m_LinearLayoutPlayer03;
	
	VideoPlayWindowByMultiScreen m_VideoPlayWindow04;
	LinearLayout m_LinearLayoutPlayer04;
	
	ImageButton m_backButton;
	
	ListView m_ListView;
	
	/**
	 * Read from the intent extra "PribetraDeviceInfo". The list click handler reads it with no
	 * null check, so the starting intent must carry that extra.
	 */
	PribetraDeviceInfo m_objNVRDeviceInfo;

	InViewApplication m_objInViewApplication;
	
	MultiVideoPlayerDeviceListAdapter m_MultiVideoPlayerDeviceListAdapter;
	
	/**
	 * Created in initHandler on the UI thread, so handleMessage runs there even for messages sent
	 * from other threads. It is handed to the application through addHandler and taken back in
	 * onDestroy.
	 */
	Handler m_Handler;
	
	LinearLayout m_leftcolumn;
	
	ImageButton m_hideButton;
	
	TextView m_devicelist;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.multivideoplayer);
		
		//屏幕设置为常亮
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	
		// initUI must run before initlisten because the listeners are set on the views it creates.
		// initHandler must run before addHandler and the delayed thread, which both use m_Handler.
		initDeviceInfo();	
		initUI();
		initlisten();
		initHandler();
		
		m_objInViewApplication = (InViewApplication)this.getApplicationContext();
		m_objInViewApplication.addHandler(m_Handler);
		
		// An interrupted sleep is swallowed, and message 1 is still sent.
		new Thread()
		{
			public void run() {

				try {
					sleep(500);
				} catch (Exception e) {
				}
				
				Message msg = new Message();
				msg.what=1;
				m_Handler.sendMessage(msg);	
			}
		}.start();
	}

	private void initDeviceInfo() {
		m_objNVRDeviceInfo = (PribetraDeviceInfo)this.getIntent().getSerializableExtra("PribetraDeviceInfo");
	}
	
	private void initHandler() 
	{
		m_Handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				// Case 1 falls through into case 2, so message 1 fills the list twice and message
				// 2 fills it once. Any other what value is ignored.
				switch (msg.what)
				{
				case  1:
					
					fillDeviceList();
					// falls through
				case  2:
					fillDeviceList();
					break;
				}
			}
		};
		
	}
	
	/**
	 * Each pane is built with this activity and added as the only child this code puts in its
	 * layout slot. The adapter stays empty of online devices until fillDeviceList runs.
	 */
	public void initUI()
	{
		m_LinearLayoutPlayer01 = (LinearLayout) findViewById(R.id.multivideoplayer_LinearLayout_player01);
		m_LinearLayoutPlayer02 = (LinearLayout) findViewById(R.id.multivideoplayer_LinearLayout_player02);
		m_LinearLayoutPlayer03 = (LinearLayout) findViewById(R.id.multivideoplayer_LinearLayout_player03);
		m_LinearLayoutPlayer04 = (LinearLayout) findViewById(R.id.multivideoplayer_LinearLayout_player04);
		
		m_VideoPlayWindow01 = new VideoPlayWindowByMultiScreen(this);
		m_VideoPlayWindow02 = new VideoPlayWindowByMultiScreen(this);
		m_VideoPlayWindow03 = new VideoPlayWindowByMultiScreen(this);
		m_VideoPlayWindow04 = new VideoPlayWindowByMultiScreen(this);
		
		m_LinearLayoutPlayer01.addView(m_VideoPlayWindow01);
		m_LinearLayoutPlayer02.addView(m_VideoPlayWindow02);
		m_LinearLayoutPlayer03.addView(m_VideoPlayWindow03);
		m_LinearLayoutPlayer04.addView(m_VideoPlayWindow04);
		
		m_backButton = (ImageButton)findViewById(R.id.multivideoplayer_Button_back);
		
		m_leftcolumn = (LinearLayout) findViewById(R.id.multivideoplayer_LinearLayout_leftcolumn);
		
		m_hideButton = (ImageButton) findViewById(R.id.multivideoplayer_imb_hideleftcolumn);
		
		m_devicelist = (TextView) findViewById(R.id.multivideoplayer_textview_devicelist);
		
		m_ListView = (ListView) findViewById(R.id.multivideoplayer_ListView_DeviceList);
		m_MultiVideoPlayerDeviceListAdapter = new MultiVideoPlayerDeviceListAdapter(this);
		m_ListView.setAdapter(m_MultiVideoPlayerDeviceListAdapter);		
	}
	
	
	/**
	 * Builds a fresh list on each call and replaces the adapter's list, so earlier edits made by
	 * item clicks are dropped. It calls notifyDataSetChanged, so it must run on the UI thread,
	 * which is where m_Handler delivers.
	 */
	public void fillDeviceList()
	{
		ArrayList<PribetraDeviceBaseInfo> list = m_objInViewApplication.getOnLinePribetraDeviceBaseInfo();
		ArrayList<PribetraDeviceInfo> listTemp = new ArrayList<PribetraDeviceInfo>();
		this.changeTypeToDeviceInfo(list,listTemp);
		m_MultiVideoPlayerDeviceListAdapter.setCloudCameraDeviceInfoList(listTemp);
		m_MultiVideoPlayerDeviceListAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Appends to listTemp and does not clear it. For example, three online devices yield three new
	 * entries in the same order. Only IP, user ID (stored as user name), password, ID, name and
	 * type are copied; port, camera and stream are filled in on tap. It returns false only for an
	 * empty input, and fillDeviceList ignores the result.
	 */
	private boolean changeTypeToDeviceInfo(ArrayList<PribetraDeviceBaseInfo> list,ArrayList<PribetraDeviceInfo> listTemp)
	{
		boolean boolRet = false;
		if (list.size() == 0)
		{
			boolRet = false;
		}
		else
		{
			boolRet = true;
			for (PribetraDeviceBaseInfo objPribetraDeviceBaseInfo:list)
			{
				PribetraDeviceInfo objNVRDeviceInfo =  new PribetraDeviceInfo();
				objNVRDeviceInfo.setDeviceIp(objPribetraDeviceBaseInfo.getDeviceIP());
				objNVRDeviceInfo.setUserName(objPribetraDeviceBaseInfo.getUserID());
				objNVRDeviceInfo.setUserPassword(objPribetraDeviceBaseInfo.getPassword());
				objNVRDeviceInfo.setDeviceID(objPribetraDeviceBaseInfo.getDeviceId());
				objNVRDeviceInfo.setDeviceName(objPribetraDeviceBaseInfo.getDeviceName());
				objNVRDeviceInfo.setDeviceType(objPribetraDeviceBaseInfo.getDeviceType());
				listTemp.add(objNVRDeviceInfo);
			}
		}
		return boolRet;
	}
	public void initlisten()
	{
		m_VideoPlayWindow01.setOnClickListener( new View.OnClickListener()
		{
			public void onClick(View v) {

				
				// Tapping the selected pane clears its border and control bar. Tapping any other
				// pane selects it and clears the rest. For example, with pane 2 selected, tapping
				// pane 1 moves the border to pane 1, and tapping pane 1 again leaves no pane
				// selected.
				if(m_VideoPlayWindow01.isBorder()==true)
				{
					
					m_VideoPlayWindow01.hideBoder();
					m_VideoPlayWindow01.hideContrlBar();
				}
				else
				{
					m_VideoPlayWindow01.showContrlBar();
					
					m_VideoPlayWindow02.hideContrlBar();
					m_VideoPlayWindow03.hideContrlBar();
					m_VideoPlayWindow04.hideContrlBar();
					
					
					m_VideoPlayWindow01.showBoder();
					m_VideoPlayWindow02.hideBoder();
					m_VideoPlayWindow03.hideBoder();
					m_VideoPlayWindow04.hideBoder();
					
				}
				
				
				
			}
        });	
		
		// Same toggle as pane 1, with pane 2 as the one selected.
		m_VideoPlayWindow02.setOnClickListener( new View.OnClickListener()
		{
			public void onClick(View v) {

				
				if(m_VideoPlayWindow02.isBorder()==true)
				{
					m_VideoPlayWindow02.hideBoder();
					
					m_VideoPlayWindow02.hideContrlBar();
					
				}
				else
				{
					m_VideoPlayWindow02.showContrlBar();
					
					m_VideoPlayWindow01.hideContrlBar();
					m_VideoPlayWindow03.hideContrlBar();
					m_VideoPlayWindow04.hideContrlBar();
					
					m_VideoPlayWindow01.hideBoder();
					m_VideoPlayWindow02.showBoder();
					m_VideoPlayWindow03.hideBoder();
					m_VideoPlayWindow04.hideBoder();
					
				}
				
				
				
			}
        });
		// Same toggle, with pane 3 as the one selected.
		m_VideoPlayWindow03.setOnClickListener( new View.OnClickListener()
		{
			public void onClick(View v) {

				
				if(m_VideoPlayWindow03.isBorder()==true)
				{
					m_VideoPlayWindow03.hideBoder();
					
					m_VideoPlayWindow03.hideContrlBar();
				}
				else
				{
					
					m_VideoPlayWindow03.showContrlBar();
					m_VideoPlayWindow02.hideContrlBar();
					m_VideoPlayWindow01.hideContrlBar();
					m_VideoPlayWindow04.hideContrlBar();
					
					m_VideoPlayWindow01.hideBoder();
					m_VideoPlayWindow02.hideBoder();
					m_VideoPlayWindow03.showBoder();
					m_VideoPlayWindow04.hideBoder();
				}
				
				
				
			}
        });
		// Same toggle, with pane 4 as the one selected.
		m_VideoPlayWindow04.setOnClickListener( new View.OnClickListener()
		{
			public void onClick(View v) {

				if(m_VideoPlayWindow04.isBorder()==true)
				{
					
					m_VideoPlayWindow04.hideBoder();
					m_VideoPlayWindow04.hideContrlBar();
				}
				else
				{
					
					m_VideoPlayWindow04.showContrlBar();
					m_VideoPlayWindow02.hideContrlBar();
					m_VideoPlayWindow01.hideContrlBar();
					m_VideoPlayWindow03.hideContrlBar();
					
					m_VideoPlayWindow01.hideBoder();
					m_VideoPlayWindow02.hideBoder();
					m_VideoPlayWindow03.hideBoder();
					m_VideoPlayWindow04.showBoder();
					
				}
				
				
				
			}
        });	
		
		m_backButton.setOnClickListener( new View.OnClickListener() {
			
			public void onClick(View v) {
				back();
			}
        });	
		
		m_hideButton.setOnClickListener( new View.OnClickListener() {
			
			public void onClick(View v) {
				
				// Switches the device column between VISIBLE and GONE and swaps the icon to match.
				// If the column is INVISIBLE, neither branch runs.
				if (m_leftcolumn.getVisibility()==View.VISIBLE)
				{
					
					m_leftcolumn.setVisibility(View.GONE);	
		       	   
					m_hideButton.setImageResource(R.drawable.show_device_list);
					
				}
				else if(m_leftcolumn.getVisibility()==View.GONE)
				{
	
					m_leftcolumn.setVisibility(View.VISIBLE);	
		
					m_hideButton.setImageResource(R.drawable.hide_device_list);
				}
			}
        });
		
		m_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view,	int position, long id) 
			{
				ArrayList<PribetraDeviceInfo> listCloudCameraDeviceInfo = m_MultiVideoPlayerDeviceListAdapter.getCloudCameraDeviceInfoList();
				// With an empty list there is nothing to play, so the click is ignored.
				if (listCloudCameraDeviceInfo.size() == 0)
				{
					return;
				}
				else
				{
    				// Edits the adapter's entry in place. IP, port, camera and stream are taken
    				// from the intent's device, so every entry plays through that address. The
    				// edit lasts until the next fillDeviceList.
    				PribetraDeviceInfo objPribetraDeviceInfo = listCloudCameraDeviceInfo.get(position);
    				objPribetraDeviceInfo.setDeviceIp(m_objNVRDeviceInfo.getDeviceIp());
    				objPribetraDeviceInfo.setDevicePort(m_objNVRDeviceInfo.getDevicePort());
    				objPribetraDeviceInfo.setCameraID(m_objNVRDeviceInfo.getCameraID());
    				objPribetraDeviceInfo.setStreamID(m_objNVRDeviceInfo.getStreamID());
    	
    				// play in the first stopped window
    				if (isPlayInOtherScreen(objPribetraDeviceInfo))
    				{
    					 // Shown when isPlayInOtherScreen finds this device ID registered in any
    					 // pane, whatever that pane's play status is.
    					 Toast.makeText(MultiWindowVideoplayActivity.this, getBaseContext().getString(R.string.TK_NoteDevicePlaying), Toast.LENGTH_SHORT).show();
    				}
    				else if (m_VideoPlayWindow01.getPlayStatus() == m_VideoPlayWindow01.STATUS_STOP)
    				{
    					// Panes are tried from 1 to 4. For example, if panes 1 and 2 are playing
    					// and pane 3 is in STATUS_STOP, the device is registered and played in
    					// pane 3.
    					m_VideoPlayWindow01.registerDevice(objPribetraDeviceInfo);
    					m_VideoPlayWindow01.play();
    				}
    				else if (m_VideoPlayWindow02.getPlayStatus() == m_VideoPlayWindow02.STATUS_STOP)
    				{
    					m_VideoPlayWindow02.registerDevice(objPribetraDeviceInfo);
						m_VideoPlayWindow02.play();
    				}
    				else if (m_VideoPlayWindow03.getPlayStatus() == m_VideoPlayWindow03.STATUS_STOP)
    				{
		 				m_VideoPlayWindow03.registerDevice(objPribetraDeviceInfo);
		 				m_VideoPlayWindow03.play();
    				}
    				else if (m_VideoPlayWindow04.getPlayStatus() == m_VideoPlayWindow04.STATUS_STOP)
    				{
						m_VideoPlayWindow04.registerDevice(objPribetraDeviceInfo);
						m_VideoPlayWindow04.play();
    				}
    				else
    				{
    					 // Reached only when no pane reports STATUS_STOP.
    					 Toast.makeText(MultiWindowVideoplayActivity.this, getBaseContext().getString(R.string.TK_DeviceAbilityNotEnough), Toast.LENGTH_SHORT).show();
    				}
				}
				
			}			
			
		});
		
	}
	
	/**
	 * Matches by device ID against each pane's registered device and skips panes with none
	 * registered. It looks at registration, not play status. It calls equals on the tapped
	 * device's ID, so that ID must be non-null.
	 */
	public boolean isPlayInOtherScreen(PribetraDeviceInfo objPribetraDeviceInfo)
	{
		String strDeviceID = objPribetraDeviceInfo.getDeviceID();
		
		PribetraDeviceInfo objPribetraDeviceInfo01 = m_VideoPlayWindow01.getRegisterDevice();
		PribetraDeviceInfo objPribetraDeviceInfo02 = m_VideoPlayWindow02.getRegisterDevice();
		PribetraDeviceInfo objPribetraDeviceInfo03 = m_VideoPlayWindow03.getRegisterDevice();
		PribetraDeviceInfo objPribetraDeviceInfo04 = m_VideoPlayWindow04.getRegisterDevice();
		
		if ((objPribetraDeviceInfo01 != null) && (strDeviceID.equals(objPribetraDeviceInfo01.getDeviceID())))
		{
			return true;
		}
		else if ((objPribetraDeviceInfo02 != null) && (strDeviceID.equals(objPribetraDeviceInfo02.getDeviceID())))
		{
			return true;
		}
		else if ((objPribetraDeviceInfo03 != null) && (strDeviceID.equals(objPribetraDeviceInfo03.getDeviceID())))
		{
			return true;
		}
		else if ((objPribetraDeviceInfo04 != null) && (strDeviceID.equals(objPribetraDeviceInfo04.getDeviceID())))
		{
			return true;
		}
		
		return false;
	}
	
	/**
	 * Counts a pane only while it reports STATUS_PLAYING. TextUtils.equals treats two null IDs as
	 * equal. A playing pane's registered device is dereferenced, so it must be non-null.
	 */
	public boolean isAlreadyPlay(String strDeviceID)
	{
		if((m_VideoPlayWindow01.getPlayStatus() == m_VideoPlayWindow01.STATUS_PLAYING)&&(TextUtils.equals(strDeviceID, m_VideoPlayWindow01.getRegisterDevice().getDeviceID())))
		{
			return true;
		}
		else if((m_VideoPlayWindow02.getPlayStatus() == m_VideoPlayWindow02.STATUS_PLAYING)&&(TextUtils.equals(strDeviceID, m_VideoPlayWindow02.getRegisterDevice().getDeviceID())))
		{
			return true;
		}
		else if((m_VideoPlayWindow03.getPlayStatus() == m_VideoPlayWindow03.STATUS_PLAYING)&&(TextUtils.equals(strDeviceID, m_VideoPlayWindow03.getRegisterDevice().getDeviceID())))
		{
			return true;
		}
		else if((m_VideoPlayWindow04.getPlayStatus() == m_VideoPlayWindow04.STATUS_PLAYING)&&(TextUtils.equals(strDeviceID, m_VideoPlayWindow04.getRegisterDevice().getDeviceID())))
		{
			return true;
		}
		else
		{
			return false;
		}
		
	}
	
	/**
	 * The device is passed under the same extra key that initDeviceInfo reads. startActivity still
	 * works after finish, because finish only marks this activity to close. Its later onDestroy
	 * then stops the playing panes.
	 */
	public void fullscreen(PribetraDeviceInfo objPribetraDeviceInfo)
	{
		 Intent videoplayerIntent = new Intent(MultiWindowVideoplayActivity.this,LiveVideoActivity.class);	
		 videoplayerIntent.putExtra("PribetraDeviceInfo", objPribetraDeviceInfo);
		 finish();
		 startActivity(videoplayerIntent);
	}
	
	public void back()
	{
		MultiWindowVideoplayActivity.this.finish();
	}
	
	
	@Override
	protected void onDestroy()
	{
		// Stopping runs on a new thread so onDestroy does not wait for it, and only panes in
		// STATUS_PLAYING are stopped. The thread may still run after the activity is destroyed.
		new Thread()
		{
			public void run() 
			{
				if (m_VideoPlayWindow01.getPlayStatus() == m_VideoPlayWindow01.STATUS_PLAYING)
				{
					m_VideoPlayWindow01.stop();
				}
				if (m_VideoPlayWindow02.getPlayStatus() == m_VideoPlayWindow02.STATUS_PLAYING)
				{
					m_VideoPlayWindow02.stop();
				}
				if (m_VideoPlayWindow03.getPlayStatus() == m_VideoPlayWindow03.STATUS_PLAYING)
				{
					m_VideoPlayWindow03.stop();
				}
				if (m_VideoPlayWindow04.getPlayStatus() == m_VideoPlayWindow04.STATUS_PLAYING)
				{
					m_VideoPlayWindow04.stop();
				}

			}
		}.start();
		
		Log.i("111111111", "onDestroy");
		// Pairs with addHandler in onCreate, so the application stops holding this activity's
		// handler.
		m_objInViewApplication.removeHandler(m_Handler);
		super.onDestroy();
	}
	
	
}
