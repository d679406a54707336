/*
 * Shows the pending alarms held by the application object as a hand-built vertical list, with one
 * ChannelsItem row per alarm and a thin divider between rows. onCreate binds the layout, copies
 * the application's alarm list into a local list, installs a handler and draws the rows. The same
 * copy-then-redraw pair runs again when the handler receives message 3900 or when the detail
 * screen returns result 27. Tapping a row opens AlarmInfoDetailActivity with that alarm as a
 * serializable extra, and Back empties the shared application list and turns off the alarm icon
 * flag.
 */
package pribetra.nvms.alarm;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import miravio.ipac.system.InViewApplication;
import miravio.ipac.system.R;

import java.util.ArrayList;

import pribetra.nvms.baseuikit.ChannelsItem;
import pribetra.nvms.baseuikit.PribetraBaseActivity;
import pribetra.nvms.baseuikit.PribetraBaseLinearLayout;
import pribetra.nvms.baseuikit.PribetraBaseView;

public class AlarmInfoActivity extends PribetraBaseActivity {

	private PribetraBaseLinearLayout m_LayoutAlarmInfo;
	private InViewApplication m_objInViewApplication;
	private ArrayList<AlarmInfoEx> m_listAlarmInfoEx = new ArrayList<AlarmInfoEx>();
	private int m_nRequestCode = 0x001A;//26
	/**
	 * Result code that AlarmInfoDetailActivity sets when its Back is pressed; receiving it in
	 * onActivityResult reloads the list.
	 */
	private int m_nIntentResult = 0x001B;//27
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.alarminfolist);
		super.onCreate(savedInstanceState);
		m_activityID = "AlarmInfoActivity";
		findViewsByID();
		m_objInViewApplication = (InViewApplication)getApplicationContext();
		initAlarmInfoExList();
		initHandler();
		setViewsValue();
	}
	

	private void findViewsByID(){
		m_LayoutAlarmInfo = (PribetraBaseLinearLayout)findViewById(R.id.linearlayout_alarminfolist);
	}

	/**
	 * Rebuilds the local list as a copy of the application's list with null entries dropped,
	 * keeping the same AlarmInfoEx objects. If the application returns null, the local list is
	 * left as it was. setViewsValue reads only the local list, so it has to run after this method.
	 */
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
		// m_handler is inherited from the base activity; a Handler built without a looper binds to
		// the current thread, here the UI thread in onCreate, so message 3900 can rebuild views
		// directly.
		m_handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				switch(msg.what){

				case 3900:
					initAlarmInfoExList();
					setViewsValue();
					break;
				default:
					break;
				}	
			}
		};
	}
	private void setViewsValue() {

		// Old rows are removed first, so a refresh redraws the list instead of appending
		// duplicates.
		m_LayoutAlarmInfo.removeAllViews();

		int nSize = m_listAlarmInfoEx.size();

		for(int i=0;i<m_listAlarmInfoEx.size();i++) {
			ChannelsItem objAlarmInfoListItem = new ChannelsItem(this, "", "","", -1, R.drawable.listviewitemrighticon);

			final AlarmInfoEx objAlarmInfoEx = (AlarmInfoEx)m_listAlarmInfoEx.get(i);
			if(objAlarmInfoEx != null){
				
				AlarmTypeChanslate objAlarmTypeChanslate = new AlarmTypeChanslate(this);
				// A null or empty device IP shows the TK_Other string instead, still followed by
				// the major alarm type in parentheses.
				if(objAlarmInfoEx.getDeviceIp()==null)
					objAlarmInfoListItem.setTitle(this.getString(R.string.TK_Other)+" (" +objAlarmTypeChanslate.getMajorAlarmTypeName(objAlarmInfoEx.getMajorType())+")");
				else if(objAlarmInfoEx.getDeviceIp().equals(""))
					objAlarmInfoListItem.setTitle(this.getString(R.string.TK_Other)+" (" +objAlarmTypeChanslate.getMajorAlarmTypeName(objAlarmInfoEx.getMajorType())+")");
				else
					objAlarmInfoListItem.setTitle(objAlarmInfoEx.getDeviceIp()+" (" +objAlarmTypeChanslate.getMajorAlarmTypeName(objAlarmInfoEx.getMajorType())+")");


				objAlarmInfoListItem.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {

						Intent intent  = new Intent(AlarmInfoActivity.this,AlarmInfoDetailActivity.class);
						intent.putExtra(AlarmInfoEx.INTENT_KEY_ALARMINFOEX, objAlarmInfoEx);
						startActivityForResult(intent,m_nRequestCode);
					}
				});

				m_LayoutAlarmInfo.addView(objAlarmInfoListItem);

				// A 2-pixel divider goes only between rows: with 3 alarms, dividers follow rows 0
				// and 1 but not row 2. nSize equals the row count because initAlarmInfoExList
				// keeps no null entries.
				if(i < nSize-1) {
					PribetraBaseView objLineView = new PribetraBaseView(this);
					objLineView.setLayoutParams( new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));
					objLineView.setBackgroundColor(this.getResources().getColor(R.color.LineColor));
					m_LayoutAlarmInfo.addView(objLineView);
				}
			}
		}


	}

	@Override
	public void onBackPressed() {
		// Clears the application's shared list, not just the local copy, so these alarms are gone
		// the next time either list screen opens.
		m_objInViewApplication.getAlarmInfoExList().clear();
		m_objInViewApplication.setShowingAlarmIcon(false);
		super.onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is compared, so any child returning 27 triggers a reload from the
		// application list.
		if(resultCode == m_nIntentResult){
			initAlarmInfoExList();
			setViewsValue();
		}
	}
}
