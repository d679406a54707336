/*
 * Shows the same pending alarms as a ListView backed by AlarmInfoListAdapter instead of hand-built
 * rows. onCreate copies the application's alarm list into m_listAlarmInfoEx, hands that same list
 * object to a new adapter, and then attaches the item-click listener. Message 3900 and detail
 * result 27 both refill the list and make the adapter redraw. Clicking an item opens
 * AlarmInfoDetailActivity with the alarm as an extra, and Back clears the shared application list
 * and turns off the alarm icon flag.
 */
package pribetra.nvms.alarm;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import miravio.ipac.system.InViewApplication;
import miravio.ipac.system.R;

import java.util.ArrayList;

import pribetra.nvms.baseuikit.PribetraBaseActivity;

public class AlarmInfoActivity2 extends PribetraBaseActivity {

	private ListView m_lvAlarmInfo;
	private AlarmInfoListAdapter m_objAlarmInfoListAdapter;
	private InViewApplication m_objInViewApplication;

	private ArrayList<AlarmInfoEx> m_listAlarmInfoEx = new ArrayList<AlarmInfoEx>();
	
	private int m_nRequestCode = 0x001A;//26
	private int m_nIntentResult = 0x001B;//27
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.alarminfolistview);
		super.onCreate(savedInstanceState);
		m_activityID = "AlarmInfoActivity";
		findViewsByID();
		m_objInViewApplication = (InViewApplication)getApplicationContext();
		initAlarmInfoExList();
		// The handler is created before the adapter exists, but it runs on the UI thread's looper,
		// so no message reaches it until onCreate has returned and m_objAlarmInfoListAdapter is
		// set.
		initHandler();
		setViewsValue();
		setViewsListener();
	}

	private void findViewsByID(){
		m_lvAlarmInfo = (ListView)findViewById(R.id.alarminfo_ListView_AlarmInfoList);
	}

	private void initAlarmInfoExList(){
		ArrayList<AlarmInfoEx> listAlarmInfoEx = m_objInViewApplication.getAlarmInfoExList();
		AlarmInfoEx objAlarmInfoEx = null;
		if(listAlarmInfoEx == null)
			return;

		m_listAlarmInfoEx.clear();
		int nListSize =listAlarmInfoEx.size();
		for(int i = 0; i< nListSize; i++){
			objAlarmInfoEx = (AlarmInfoEx)listAlarmInfoEx.get(i);
			if(objAlarmInfoEx != null){
				m_listAlarmInfoEx.add(objAlarmInfoEx);
			}
		}

	}

	private void initHandler() {
		m_handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				switch(msg.what){

				case 3900:
					initAlarmInfoExList();
					// The adapter already holds this same list object, which initAlarmInfoExList
					// refilled in place; notifyDataSetChanged makes the ListView query the new
					// rows.
					m_objAlarmInfoListAdapter.setAlarmInfoExList(m_listAlarmInfoEx);
					m_objAlarmInfoListAdapter.notifyDataSetChanged();
					break;
				default:
					break;
				}	
			}
		};
	}
	private void setViewsValue() {
		m_objAlarmInfoListAdapter = new AlarmInfoListAdapter(this, m_listAlarmInfoEx);
		m_lvAlarmInfo.setAdapter(m_objAlarmInfoListAdapter);
	}
	
	
	private void setViewsListener(){
		m_lvAlarmInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes the adapter's list, which is m_listAlarmInfoEx itself, so it
				// matches the tapped row.
				AlarmInfoEx objAlarmInfoEx = (AlarmInfoEx)m_objAlarmInfoListAdapter.getAlarmInfoExList().get(position);
				
				if(objAlarmInfoEx != null){
					Intent intent  = new Intent(AlarmInfoActivity2.this,AlarmInfoDetailActivity.class);
					intent.putExtra(AlarmInfoEx.INTENT_KEY_ALARMINFOEX, objAlarmInfoEx);
					startActivityForResult(intent,m_nRequestCode);
				}
				
			}
		});
	}

	@Override
	public void onBackPressed() {
		m_objInViewApplication.getAlarmInfoExList().clear();
		m_objInViewApplication.setShowingAlarmIcon(false);
		super.onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == m_nIntentResult){
			initAlarmInfoExList();
			m_objAlarmInfoListAdapter.setAlarmInfoExList(m_listAlarmInfoEx);
			m_objAlarmInfoListAdapter.notifyDataSetChanged();
		}
	}
}
