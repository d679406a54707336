/*
 * Provides a test screen that drives one RecordPlayBackManager from buttons: onCreate inflates the
 * layout, finds the video view and eight buttons, and hands the view to the manager before any
 * listener is attached. Each button forwards to a single manager call. The open button builds
 * device and record descriptors from constant values and passes them to the manager; the other
 * buttons act on the same manager instance, so all handlers share its state.
 */
package pribetra.nvr.playback;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import miravio.ipac.system.R;

import pribetra.nvms.baseuikit.PribetraBaseActivity;
import pribetra.nvms.baseuikit.PribetraEditText;
import pribetra.nvms.common.PribetraDeviceInfo;
import pribetra.nvms.livevideo.LiveVideoImageView;

public class RecordTest extends PribetraBaseActivity
{
	LiveVideoImageView m_View;
	/**
	 * Created once in onCreate and reached by every click listener below.
	 */
	RecordPlayBackManager m_TestRecordPlayBack;
	private Button m_paly;
	private Button m_paus;
	private Button m_fastplay;
	private Button m_fastBack;
	private Button m_locate;
	private Button m_open;
	private Button m_close;
	private Button m_stop;
	PribetraEditText m_EditUser;
	PribetraEditText m_EditPassword;

	final int MENUID_ADDDUSER = 273;
	final int MENUID_BACK = 546;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recordtest);

		m_View = (LiveVideoImageView) findViewById(R.id.recordtest_item_FTP);
		m_paly = (Button) findViewById(R.id.recorodtest_pay);
		m_paus = (Button) findViewById(R.id.recorodtest_paus);
		m_fastplay = (Button) findViewById(R.id.recorodtest_fastpay);
		m_fastBack = (Button) findViewById(R.id.recorodtest_fastback);
		m_locate = (Button) findViewById(R.id.recorodtest_locate);
		m_open = (Button) findViewById(R.id.recorodtest_open);
		m_close = (Button) findViewById(R.id.recorodtest_close);
		m_stop = (Button) findViewById(R.id.recorodtest_stop);
		// The view is given to the manager here, before any listener is registered, so no button
		// can reach the manager without a view set.
		m_TestRecordPlayBack = new RecordPlayBackManager();
		m_TestRecordPlayBack.setImageView(m_View);

		m_open.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The descriptors are rebuilt from constant values on each click, so every open
				// targets the same device, camera and time range.
				PribetraDeviceInfo deviceinfo = new PribetraDeviceInfo();
				deviceinfo.setDeviceIp("192.168.250.169");
				deviceinfo.setDevicePort(30001);
				deviceinfo.setDeviceID("333232");
				deviceinfo.setUserName("admin");
				deviceinfo.setUserPassword("admin");
				RecordInfo recordinfo = new RecordInfo();
				recordinfo.setCameraId(1);
				// This device id is the same value given to the device info above.
				recordinfo.setDeviceId("333232");
				recordinfo.setBeginTime(0, 0, 0, 0, 0, 0);
				recordinfo.setEndTime(30000, 0, 0, 0, 0, 0);
				m_TestRecordPlayBack.open(deviceinfo, recordinfo);
			}
		});
		m_close.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				m_TestRecordPlayBack.close();
			}
		});
		m_stop.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				m_TestRecordPlayBack.stop();
			}
		});
		m_paly.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				m_TestRecordPlayBack.play();

			}
		});
		m_paus.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				m_TestRecordPlayBack.pause();
			}
		});

		m_fastplay.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				m_TestRecordPlayBack.fastPlay();
			}
		});

		m_fastBack.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				m_TestRecordPlayBack.fastBack();
			}
		});
		m_locate.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				 // Builds a fixed seek target field by field and passes it to locate, then calls
				 // getTime on the manager.
				 TimeStruct Timestruct=new TimeStruct();
				   Timestruct.setYear(2012);
				   Timestruct.setMonth(9);
				   Timestruct.setDay(16);
				   Timestruct.setHour(9);
				   Timestruct.setMinute(1);
				   Timestruct.setSecond(6);
				   m_TestRecordPlayBack.locate(Timestruct); 
				   m_TestRecordPlayBack.getTime();
				
			}
		});
		
	}
}
