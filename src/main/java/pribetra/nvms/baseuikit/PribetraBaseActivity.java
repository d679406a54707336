/*
 * Base activity that routes alarm notifications to whichever screen is in the foreground and shows
 * them as a floating, animated, draggable alarm icon. On each resume it registers a fresh handler
 * with the alarm manager. Message 3888 delivers an alarm, which is dropped if the same
 * device/type/source key arrived within ten seconds, otherwise prepended to the application's
 * alarm list. The popup and icon view belong to the application, so one icon follows the user
 * across activities. Its bottom-right offset is saved to default shared preferences when it is
 * dismissed and reloaded when it is shown. Subclasses set m_activityID to opt out: the welcome
 * screen gets no alarm handler, and the two alarm screens never show or dismiss the icon.
 */
package pribetra.nvms.baseuikit;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import miravio.ipac.system.InViewApplication;

import java.util.ArrayList;

import pribetra.nvms.alarm.AlarmInfoActivity;
import pribetra.nvms.alarm.AlarmInfoEx;
import pribetra.nvms.alarm.CMSAlarmManager;
import pribetra.nvms.common.PribetraDeviceInfo;

public class PribetraBaseActivity extends Activity
{
	protected InViewApplication m_objInViewApplication;
	protected CMSAlarmManager m_objCMSAlarmManager;
	protected PribetraDeviceInfo m_objPribetraDeviceInfo;
	/**
	 * Subclass handler; target of sendHandlerMessage(int) and of the 3900 refresh sent to the
	 * alarm list screen.
	 */
	protected Handler m_handler;
	protected Handler m_handlerAlarm;
	/**
	 * Subclasses assign their screen name here; the default empty value matches none of the
	 * compared names, so every alarm feature stays on.
	 */
	protected String m_activityID = "";
	private PopupWindow m_PopupWindowShowAlarm;
	private ImageView m_imvAlarm;
	private AnimationDrawable m_frameAnimationAlarm;
	/**
	 * True while a finger is on the icon; the counting thread started by keyUpDownListener loops
	 * only while this holds.
	 */
	private boolean m_bAlarmIconkeyUpDown = false;
	/**
	 * Counts 200 ms ticks during a press; a release at 0 or 1 ticks is treated as a tap.
	 */
	private int m_nAlarmIconClickTouchTimer = 0;
	/**
	 * Offsets in pixels from the bottom-right corner; 20 and 120 are also the preference defaults
	 * when nothing is saved.
	 */
	private int m_nAlarmIconLocationX = 20;
	private int m_nAlarmIconLocationY = 120;
	private DisplayMetrics m_DisplayMetrics;
	
	/**
	 * Message 0 is finger down and starts tick counting; message 1 is finger up and decides
	 * between tap and hold/drag.
	 */
	private Handler clickHandler = new Handler()
	{
		public void handleMessage(Message msg) 
		{
			if(msg.what == 0)
			{
				m_bAlarmIconkeyUpDown = true;
				keyUpDownListener();
			}
			else if(msg.what == 1)
			{
				m_bAlarmIconkeyUpDown = false;
				// Released before a second tick, roughly under 400 ms, counts as a tap: the icon
				// is dismissed (saving its position) before AlarmInfoActivity opens.
				if(m_nAlarmIconClickTouchTimer <= 1)
				{		
					dismissAlarmPopupWindow();
					Intent intent = new Intent(getBaseContext(), AlarmInfoActivity.class);
					startActivity(intent);
				}
				else
				{
					// A hold of about 500 ms reaches 2 ticks, so no navigation happens; the
					// counter is reset for the next press.
					m_nAlarmIconClickTouchTimer = 0;
				}
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// The cast requires the application class to be InViewApplication, which owns the alarm
		// manager, popup, icon and lists.
		m_objInViewApplication = (InViewApplication) getApplicationContext();
		m_objCMSAlarmManager = m_objInViewApplication.getCMSAlarmManager();
		m_PopupWindowShowAlarm = m_objInViewApplication.getPopupWindowShowAlarm();
		// Screen size in pixels, used to convert raw touch coordinates into bottom-right offsets
		// while dragging.
		m_DisplayMetrics = getResources().getDisplayMetrics();
	}
	
	public String getActivityID()
	{
		return m_activityID;
	}
	
	protected void sendHandlerMessage(int nMsgID)
	{
		sendHandlerMessage(m_handler, nMsgID);
	}
	
	/**
	 * Sends a message carrying only what; it is silently dropped when the handler is null, e.g.
	 * when a subclass never set m_handler.
	 */
	protected void sendHandlerMessage(Handler hander, int nMsgID)
	{
		Message msg = new Message();
		msg.what = nMsgID;
		
		if(hander != null) 
		{
			hander.sendMessage(msg);
		}
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		// A new handler is registered on every resume so the manager delivers alarms to the
		// activity now in front; the welcome screen gets none.
		if(!m_activityID.equals("ClientWelcomeActivity"))
		{
			m_handlerAlarm = new Handler()
			{
				@Override
				public void handleMessage(Message msg)
				{	
					super.handleMessage(msg);
					switch (msg.what) 
					{
						case 3888:
						{
							// The alarm arrives serialized in the message bundle under
							// "AlarmInfoEx"; a null value or a repeat within ten seconds is
							// ignored.
							AlarmInfoEx objAlarmInfoEx = (AlarmInfoEx)msg.getData().getSerializable("AlarmInfoEx");
							
							if(objAlarmInfoEx != null && isNeedAddAlarmInfo(objAlarmInfoEx))
							{
								// Index 0 keeps the newest alarm first in the shared list.
								m_objInViewApplication.getAlarmInfoExList().add(0, objAlarmInfoEx);
								
								if(!m_objInViewApplication.isShowingAlarmIcon())
								{
									m_objInViewApplication.setShowingAlarmIcon(true);
								}
								
								// The alarm list screen is refreshed through its own handler with
								// 3900 instead of showing the icon; the detail screen does
								// neither.
								if(m_activityID.equals("AlarmInfoActivity"))
								{
									if(m_handler != null)
									{
										m_handler.sendEmptyMessage(3900);
									}
								}
								else if(!m_activityID.equals("AlarmInfoDetailActivity"))
								{
									if(m_PopupWindowShowAlarm != null && !m_PopupWindowShowAlarm.isShowing())
									{
										showAlarmIcon();
									}
								}
							}
							
							break;
						}
						
						// Sent only by the delayed restore below to re-show the icon after
						// returning to this screen.
						case 3889:
						{
							showAlarmIcon();
							break;
						}
					}
				}
			};

			m_objCMSAlarmManager.setAlarmHanlder(m_handlerAlarm);
			
			if(!m_activityID.equals("AlarmInfoActivity") && !m_activityID.equals("AlarmInfoDetailActivity"))
			{
				// The restore goes through the handler with a 200 ms delay instead of calling
				// showAlarmIcon directly, so it runs after onResume has returned.
				if(m_objInViewApplication.isShowingAlarmIcon() && m_PopupWindowShowAlarm != null && !m_PopupWindowShowAlarm.isShowing())
				{
					//Restore the alarm icon if it should be showing
					m_handlerAlarm.sendEmptyMessageDelayed(3889, 200);
				}
			}
		}
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		
		// Dismissing saves the icon position first; the two alarm screens leave the popup as it
		// is.
		if(!m_activityID.equals("AlarmInfoActivity") && !m_activityID.equals("AlarmInfoDetailActivity"))
		{
			dismissAlarmPopupWindow();
		}
	}
	
	private void showAlarmIcon()
	{
		if (this != null)
		{
			// A finishing activity only logs and the icon is not shown.
			if(isFinishing())
			{
				Log.e("showAlarmIcon", "showAlarmIcon. Activity isFinishing.....");
			}
			else
			{
				//Load saved alarm icon location
				SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
				m_nAlarmIconLocationX = preferences.getInt("AlarmIcon_LocationX", 20);
				m_nAlarmIconLocationY = preferences.getInt("AlarmIcon_LocationY", 120);
				
				// BOTTOM|RIGHT gravity makes x and y offsets from the bottom-right edge, matching
				// how drag positions are computed and saved.
				m_PopupWindowShowAlarm.showAtLocation(this.findViewById(android.R.id.content).getRootView(), Gravity.BOTTOM|Gravity.RIGHT, m_nAlarmIconLocationX, m_nAlarmIconLocationY);
				m_PopupWindowShowAlarm.update();
				
				// Animation and touch listener are attached again on every show, to the icon view
				// the application provides.
				m_imvAlarm = m_objInViewApplication.getAlarmIcon();
				
				setAlarmIconAnimation();
				setAlarmIconListener();
			}
		}
	}
	
	private void setAlarmIconAnimation()
	{
		m_frameAnimationAlarm = (AnimationDrawable)m_imvAlarm.getBackground();
		// The icon background must be an AnimationDrawable; start is posted to the view's queue
		// rather than called directly, so it runs after the just-shown popup has been processed.
		m_imvAlarm.post(new Runnable(){
			
			@Override
			public void run() 
			{
				m_frameAnimationAlarm.start();
			}
		});
	}
	
	private void setAlarmIconListener()
	{
		m_imvAlarm.setOnTouchListener(new View.OnTouchListener(){
			
		public boolean onTouch(View view, MotionEvent event) 
		{
			switch (event.getAction()) 
			{
			    case MotionEvent.ACTION_DOWN:
			    {
			    	clickHandler.sendEmptyMessage(0);
			        break;
			    }
			    
			    case MotionEvent.ACTION_UP:
			    {
			        clickHandler.sendEmptyMessage(1);
			        break;
			    }
			    
			    case MotionEvent.ACTION_MOVE:
			    {
			    	// Centres the icon under the finger as a bottom-right offset: width 1080, raw
			    	// x 900, icon width 100 gives 1080 - 900 - 50 = 130.
			    	m_nAlarmIconLocationX = m_DisplayMetrics.widthPixels - (int)event.getRawX() - view.getWidth() / 2;
			    	m_nAlarmIconLocationY = m_DisplayMetrics.heightPixels - (int)event.getRawY() - view.getHeight() / 2;
			    	
			    	// Both orientation branches clamp the same way: x to 0..width - icon width, y
			    	// to 0..height - visible frame top - icon height; any other orientation value
			    	// skips clamping.
			    	if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			    	{
			    		if(m_nAlarmIconLocationX < 0)
			    		{
			    			m_nAlarmIconLocationX = 0;
			    		}
			    		else
			    		{
			    			int nMaxXPosition = m_DisplayMetrics.widthPixels - view.getWidth();
			    			if(m_nAlarmIconLocationX > nMaxXPosition)
			    			{
			    				m_nAlarmIconLocationX = nMaxXPosition;
			    			}
			    		}
			    		
			    		if(m_nAlarmIconLocationY < 0)
			    		{
			    			m_nAlarmIconLocationY = 0;
			    		}
			    		else
			    		{
			    			Rect rect = new Rect();
			    			getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
			    			// Example: height 1920, frame top 60, icon height 100 gives a maximum
			    			// y offset of 1760.
			    			int nMaxYPosition = m_DisplayMetrics.heightPixels - rect.top - view.getHeight();
			    			if(m_nAlarmIconLocationY > nMaxYPosition)
			    			{
			    				m_nAlarmIconLocationY = nMaxYPosition;
			    			}
			    		}
			    	}
			    	else if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
			    	{
			    		if(m_nAlarmIconLocationX < 0)
			    		{
			    			m_nAlarmIconLocationX = 0;
			    		}
			    		else
			    		{
			    			int nMaxXPosition = m_DisplayMetrics.widthPixels - view.getWidth();
			    			if(m_nAlarmIconLocationX > nMaxXPosition)
			    			{
			    				m_nAlarmIconLocationX = nMaxXPosition;
			    			}
			    		}
			    		
			    		if(m_nAlarmIconLocationY < 0)
			    		{
			    			m_nAlarmIconLocationY = 0;
			    		}
			    		else
			    		{
			    			Rect rect = new Rect();
			    			getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
			    			int nMaxYPosition = m_DisplayMetrics.heightPixels - rect.top - view.getHeight();
			    			if(m_nAlarmIconLocationY > nMaxYPosition)
			    			{
			    				m_nAlarmIconLocationY = nMaxYPosition;
			    			}
			    		}
			    	}
			    	
			    	// Width and height of -1 keep the popup's current size while moving it.
			    	m_PopupWindowShowAlarm.update(m_nAlarmIconLocationX, m_nAlarmIconLocationY, -1, -1);

			        break;
			    }
			    
			    default:
			    {
			        break;
			    }
			}
			
			// Returning false leaves the event unconsumed by this listener.
			return false;
		}});
	}
	
	private void dismissAlarmPopupWindow()
	{
		// The animation is stopped before dismissing so it does not keep running on the hidden
		// icon.
		if(m_frameAnimationAlarm != null && m_frameAnimationAlarm.isRunning())
		{
			 m_frameAnimationAlarm.stop();
		}
		
		// The position is saved only when the popup is actually showing.
		if(m_PopupWindowShowAlarm != null && m_PopupWindowShowAlarm.isShowing())
		{
			//Save alarm icon location
			saveAlarmIconLocation();
			
			m_PopupWindowShowAlarm.dismiss();
		}
	}
	
	/**
	 * Starts a background thread that adds one tick every 200 ms until the press flag clears; the
	 * returned value is the count at start, and the caller in this class ignores it.
	 */
	private int keyUpDownListener()
	{
		new Thread()
		{
			public void run() 
			{
				while (m_bAlarmIconkeyUpDown) 
				{
					try 
					{
						sleep(200);
						m_nAlarmIconClickTouchTimer++;
					}
					catch (InterruptedException e) 
					{
						e.printStackTrace();
					}
				}
			};

		}.start();
		
		return m_nAlarmIconClickTouchTimer;
	}
	
	private void saveAlarmIconLocation()
	{
		//Save alarm icon location
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(PribetraBaseActivity.this);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("AlarmIcon_LocationX", m_nAlarmIconLocationX);
		editor.putInt("AlarmIcon_LocationY", m_nAlarmIconLocationY);
		// commit writes synchronously to the same keys showAlarmIcon reads.
		editor.commit();
	}
	
	private boolean isNeedAddAlarmInfo(AlarmInfoEx objAlarmInfoEx)
	{
		boolean bRlt = false;
		
		ArrayList<String> listAlarmTypeID = m_objInViewApplication.getAlarmTypeIDList();
		// Key joins device, major type, minor type and source with dashes, e.g. device 5, types 1
		// and 2, source 3 give "5-1-2-3".
		final String strAlarmTypeID = objAlarmInfoEx.getDeviceId() + "-" + objAlarmInfoEx.getMajorType() + "-" + objAlarmInfoEx.getMinorType() + "-" + objAlarmInfoEx.getSourceId();
		bRlt = true;
		
		for(int nIndex = 0;nIndex < listAlarmTypeID.size();nIndex++)
		{
			try
			{
				String strAlarmTypeOld = listAlarmTypeID.get(nIndex);
				
				if(strAlarmTypeOld != null && strAlarmTypeOld.equals(strAlarmTypeID))
				{
					return false;
				}
			}
			catch (Exception objE)
			{
				break;
			}
		}
			
		//Suppress duplicates of this alarm for the next 10 seconds
		listAlarmTypeID.add(strAlarmTypeID);
		// The key list belongs to the application, so the suppression window holds across
		// activities; after 10 s the thread removes the key and the same alarm is accepted again.
		new Thread()
		{
			public void run() 
			{
				super.run();
				
				try 
				{
					sleep(10000);
					
					listAlarmTypeID.remove(strAlarmTypeID);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
		}.start();
		
		// Always true at this point; duplicates return false inside the loop.
		return bRlt;
	}
}
