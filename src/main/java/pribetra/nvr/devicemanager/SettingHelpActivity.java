/*
 * Builds the settings and help page from the inviewsettinghelp layout and keeps two values in the
 * default shared preferences. onCreate runs in a fixed order: find the views, fill them, then
 * attach listeners, so the setChecked call while filling does not fire the alarm listener. The
 * alarm switch stores its flag and starts or stops the alarm manager, and the record mode row
 * opens a single-choice dialog that stores the choice as 1 or 2. The NVR row shows the IP of the
 * login passed in the intent, and About and Instructions open their own pages.
 */
package pribetra.nvr.devicemanager;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;

import miravio.ipac.system.R;
import miravio.ipac.system.UserLoginInfo;

import pribetra.nvms.baseuikit.PribetraBaseActivity;
import pribetra.nvms.baseuikit.PribetraSwitchButton;
import pribetra.nvms.viewkit.EmptyRowOther;

/*
 * Settings and help: the alarm switch ("OpenAlarmFlag", read by NVRDeviceListActivity),
 * the record mode ("RecordMode", read by LiveVideoActivity: 1 stop and convert, 2 plain stop),
 * the NVR in use, About and Instructions.
 */
public class SettingHelpActivity extends PribetraBaseActivity
{
	private PribetraSwitchButton m_swbShowAlarmIcon;
	private EmptyRowOther m_itemRecordMode;
	private EmptyRowOther m_itemNVRServer;
	private EmptyRowOther m_itemAboutInView;
	private EmptyRowOther m_itemInstructions;

	private SharedPreferences m_preferences;
	private UserLoginInfo m_objUserLoginInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inviewsettinghelp);
		m_preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// The extra must hold a UserLoginInfo, because setViewsValue calls getIP on it.
		m_objUserLoginInfo = (UserLoginInfo)getIntent().getSerializableExtra("PribetraDeviceInfo");
		findViewsByID();
		setViewsValue();
		setViewsListener();
	}

	private void findViewsByID()
	{
		m_swbShowAlarmIcon = (PribetraSwitchButton)findViewById(R.id.inviewsettinghelp_item_ShowAlarmIcon);
		m_itemRecordMode = (EmptyRowOther)findViewById(R.id.inviewsettinghelp_item_RecordMode);
		m_itemNVRServer = (EmptyRowOther)findViewById(R.id.inviewsettinghelp_item_NVRServer);
		m_itemAboutInView = (EmptyRowOther)findViewById(R.id.inviewsettinghelp_item_AboutInView);
		m_itemInstructions = (EmptyRowOther)findViewById(R.id.inviewsettinghelp_item_Instructions);
	}

	private void setViewsValue()
	{
		setTitle(R.string.TK_SettingAndHelp);
		m_swbShowAlarmIcon.setChecked(m_preferences.getBoolean("OpenAlarmFlag", false));
		// The stored mode is 1-based and the names array 0-based, so the default 2 selects index
		// 1, TK_StopRecord.
		m_itemRecordMode.setText(getRecordModeNames()[getRecordMode() - 1]);
		m_itemNVRServer.setText(m_objUserLoginInfo.getIP());
	}

	private void setViewsListener()
	{
		m_swbShowAlarmIcon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked)
			{
				// commit writes synchronously, so the flag is stored before the thread below
				// starts.
				m_preferences.edit().putBoolean("OpenAlarmFlag", isChecked).commit();

				// NVRDeviceListActivity opens and closes the alarm only while the flag is set
				new Thread()
				{
					public void run()
					{
						// Start and stop run off the UI thread. Because isChecked is final, the
						// thread acts on the value of this particular change.
						if (isChecked)
						{
							m_objCMSAlarmManager.start();
						}
						else
						{
							m_objCMSAlarmManager.stop();
						}
					}
				}.start();
			}
		});

		m_itemRecordMode.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showRecordModeDialog();
			}
		});

		m_itemAboutInView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				startActivity(new Intent(SettingHelpActivity.this, AboutInViewActivity.class));
			}
		});

		m_itemInstructions.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				startActivity(new Intent(SettingHelpActivity.this, HelpInstructionsActivity.class));
			}
		});
	}

	private int getRecordMode()
	{
		// When nothing is stored yet, 2 is returned, matching the second dialog entry.
		return m_preferences.getInt("RecordMode", 2);
	}

	private String[] getRecordModeNames()
	{
		// Index i in this array stands for stored mode i + 1.
		return new String[] { getString(R.string.TK_ConvertingMP4), getString(R.string.TK_StopRecord) };
	}

	private void showRecordModeDialog()
	{
		final String[] valueList = getRecordModeNames();

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.TK_RecordMode)
			.setIcon(R.drawable.dialogicon_message)
			.setSingleChoiceItems(valueList, getRecordMode() - 1, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					// For example, tapping the first entry (which 0) stores 1 and shows the
					// TK_ConvertingMP4 text on the row.
					m_preferences.edit().putInt("RecordMode", which + 1).commit();
					m_itemRecordMode.setText(valueList[which]);
					dialog.dismiss();
				}
			});

		AlertDialog dialog = builder.create();
		// Centres the dialog window on the screen.
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.show();
	}
}
