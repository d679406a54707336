/*
 * Shows the installed app version and lets the user check for updates. onCreate loads the layout,
 * binds the version and update rows, fills them, then attaches the click handler. setViewsValue
 * must run before any click, because it creates the UpdateManager that the click handler uses.
 */
package pribetra.nvr.devicemanager;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import miravio.ipac.system.R;

import pribetra.nvms.baseuikit.PribetraBaseActivity;
import pribetra.nvms.update.UpdateManager;
import pribetra.nvms.viewkit.EmptyRowOther;

public class AboutInViewActivity extends PribetraBaseActivity
{
	
	private EmptyRowOther m_itemVersion;
	private EmptyRowOther m_itemUpdate;
	private UpdateManager m_objUpdateManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutinview);
		findViewsByID();
		setViewsValue();
		setViewsListener();
	}

	private void findViewsByID() {
		m_itemVersion = (EmptyRowOther)findViewById(R.id.aboutinview_item_Version);
		m_itemUpdate = (EmptyRowOther)findViewById(R.id.aboutinview_item_Update);
	}
	
	private void setViewsListener()
	{
		m_itemUpdate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap repeats the check with the dialog enabled, unlike the quiet check made
				// when the screen opens.
				m_objUpdateManager.setNeedShowWaitAndDownloadDialog(true);
				m_objUpdateManager.checkUpdate();
			}
		});
	}

	private void setViewsValue()
	{
		// Stays "1.0" only if the package lookup throws NameNotFoundException.
		String strVersionName = "1.0";
		try {  
			strVersionName = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;  
		} catch (PackageManager.NameNotFoundException e) {  
			e.printStackTrace();
		}  
		
		this.getResources().getConfiguration().locale.getLanguage();
		
		setTitle(this.getString(R.string.TK_About));
		m_itemVersion.setText(strVersionName);
		
		m_objUpdateManager = new UpdateManager(this, "", "/sdcard", true, m_itemUpdate);
		// The check made on opening runs with the wait and download dialog turned off.
		m_objUpdateManager.setNeedShowWaitAndDownloadDialog(false);
		m_objUpdateManager.checkUpdate();
	}
	
}
