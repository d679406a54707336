/*
 * Lets the user pick, for each camera numbered 1 to N, whether a motion-detection alarm triggers a
 * PTZ action, and which preset, track or scan it runs. onCreate reads the incoming actions and the
 * preset, track and scan parameter lists from the launching intent. It then builds one switch
 * section per camera and pre-fills the type and name spinners by parsing each existing action's
 * command string. Dialogs on the spinners rebuild the command in the same "(code,value)" form and
 * write it into a working list. The Continue button drops entries without a command and returns
 * that list through the launching intent with result code 14.
 */
package pribetra.nvms.deviceconfig;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import miravio.ipac.system.R;

import java.util.ArrayList;

import pribetra.nvms.baseuikit.PribetraBaseActivity;
import pribetra.nvms.baseuikit.PribetraBaseLinearLayout;
import pribetra.nvms.baseuikit.PribetraBaseScrollView;
import pribetra.nvms.baseuikit.PribetraBottomToolBarButton;
import pribetra.nvms.baseuikit.PribetraItemLine;
import pribetra.nvms.baseuikit.PribetraSpinner;
import pribetra.nvms.baseuikit.PribetraSwitchButton;
import pribetra.nvms.deviceconfiguimanager.AlarmPTZAction;
import pribetra.nvms.deviceconfiguimanager.UserDefineParam;
import pribetra.nvms.deviceconfiguimanager.UserDefineParamItem;

public class MotionDetectionAlarmPTZActivity extends PribetraBaseActivity
{
	private PribetraBaseLinearLayout m_layout;
	private PribetraBottomToolBarButton m_btnSave;
	private PribetraBaseLinearLayout m_layoutBottomToolBar;
	/**
	 * Number of camera sections to build; cameras are numbered from 1 up to this value.
	 */
	private int m_nListAlarmPTZDeviceSize;
	/**
	 * Actions received from the caller; on save it is replaced by the edited working list before
	 * being returned.
	 */
	private ArrayList<AlarmPTZAction> listAlarmPTZAction;
	/**
	 * Working set of actions whose camera switch is on; it holds the same objects as the incoming
	 * list where a camera already had an action, so edits change those objects in place.
	 */
	private ArrayList<AlarmPTZAction> listnewAlarmPTZAction = new ArrayList<AlarmPTZAction>();
	private ArrayList<UserDefineParam> listUserDefineParamPreset;
	private ArrayList<UserDefineParam> listUserDefineParamTrack;
	private ArrayList<UserDefineParam> listUserDefineParamScan;
	private ArrayList<String> m_listType = new ArrayList<String>();
	/**
	 * Per-iteration scratch values for the build loop; each camera's action is copied into a final
	 * local before the listeners capture it.
	 */
	private AlarmPTZAction m_objAlarmPTZAction,m_objnewAlarmPTZAction;
	private int m_nScreenHeight;
	/**
	 * Reset for every camera; set when some incoming action has that camera's id, and it decides
	 * the switch's initial state.
	 */
	private boolean onFlag;
	/**
	 * Shared by all camera sections; the name dialog rewrites it with the command built for the
	 * chosen entry.
	 */
	private String operationcmd;
	/**
	 * Shared by all sections, so the name click reloads it from its own type spinner before
	 * comparing it.
	 */
	private String m_typeText="";

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Order matters: the intent data and the m_layout lookup must be ready before the sections
		// are built, and setTypeItem must fill m_listType because each type spinner copies that
		// list when it is created.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.motiondetectionalarmptz2);
		
		// 换背景样式
		this.CustomSetBackground();
		
		// 获取传过来的参数
		this.initAlarmPTZ();

		// 通过id找到相应的对象
		findViewsByID();

		setTypeItem();
		
		// 获取已配置的报警联动PTZ到UI上
		getMotionDetectionAlarmPTZ();

	}

	/**
	 * <p>获取传过来的参数;
	 */
	private void initAlarmPTZ()
	{

		// Unchecked casts of serialized lists put into the intent by the caller.
		listAlarmPTZAction = (ArrayList<AlarmPTZAction>)getIntent().getSerializableExtra( "ListAlarmPTZAction" );
		listUserDefineParamPreset = (ArrayList<UserDefineParam>)getIntent().getSerializableExtra( "ListUserDefineParamPreset" );
		listUserDefineParamTrack = (ArrayList<UserDefineParam>)getIntent().getSerializableExtra( "ListUserDefineParamTrack" );
		listUserDefineParamScan = (ArrayList<UserDefineParam>)getIntent().getSerializableExtra( "ListUserDefineParamScan" );
		// The field is still 0 here, so a missing extra yields no camera sections, only the
		// toolbar.
		m_nListAlarmPTZDeviceSize = getIntent().getIntExtra( "ListAlarmPTZDeviceSize", m_nListAlarmPTZDeviceSize );

		// An empty list keeps the matching loop below running zero times instead of failing.
		if( listAlarmPTZAction == null )
		{
			listAlarmPTZAction = new ArrayList<AlarmPTZAction>();
		}

	}

	/**
	 * Builds a scroll view holding one section per camera, then the bottom toolbar, all inside
	 * m_layout.
	 */
	private void getMotionDetectionAlarmPTZ()
	{
		PribetraBaseScrollView m_scrollView = new PribetraBaseScrollView( this );
		LayoutParams m_scrollViewParam = new LayoutParams( LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1.0f );
		m_scrollView.setLayoutParams( m_scrollViewParam );
		m_layout.addView( m_scrollView );

		PribetraBaseLinearLayout m_layoutTotalSection = new PribetraBaseLinearLayout( this );
		LayoutParams m_layoutTotalSectionParam = new LayoutParams( LayoutParams.FILL_PARENT,
			LayoutParams.FILL_PARENT,
			1.0f );
		m_layoutTotalSection.setLayoutParams( m_layoutTotalSectionParam );
		m_layoutTotalSection.setOrientation( LinearLayout.VERTICAL );
		m_scrollView.addView( m_layoutTotalSection );

		for( int i = 0; i < m_nListAlarmPTZDeviceSize; i++ )
		{
		
		   onFlag = false;
		   operationcmd="";

		   // Captured by the listeners so each section knows its own camera id.
		   final int m_nCameraId = i+1;
		   // A fresh action is used when no incoming action matches this camera; it only reaches
		   // the working list once a name is chosen.
		   m_objnewAlarmPTZAction = new AlarmPTZAction();
		   
			final PribetraBaseLinearLayout m_layoutSection = new PribetraBaseLinearLayout( this );
			m_layoutSection.setGravity( Gravity.CENTER );
			m_layoutSection.setOrientation( LinearLayout.VERTICAL );
			m_layoutSection.setBackgroundResource( R.drawable.shape_background );
			LayoutParams m_layoutSectionParam = new LayoutParams( LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT );
			m_layoutSectionParam.setMargins( 24, 30, 24, 10 );
			m_layoutSection.setLayoutParams( m_layoutSectionParam );
			
			final PribetraItemLine m_itemLine1 = new PribetraItemLine( this );
			final PribetraSpinner m_typeSpinner = new PribetraSpinner( this, getString( R.string.TK_PTZOperationType ), "" );
			// The value list is a copy of m_listType, so setTypeItem must already have run.
			m_typeSpinner.setValueList( m_listType.toArray( new String[ 0 ] ) );
			
			final PribetraItemLine m_itemLine2 = new PribetraItemLine( this );
			
			final PribetraSpinner m_nameSpinner = new PribetraSpinner( this, getString( R.string.TK_Name ), "" );	
			// Every incoming action is checked; if several share this camera id, the last one
			// decides the spinner texts and the action object.
			for( int j = 0 ; j < listAlarmPTZAction.size(); j++ )
			{
				   m_objAlarmPTZAction = listAlarmPTZAction.get( j );
				   int cameraId =  m_objAlarmPTZAction.getCameraId();
				   String ptzOperationCmd = "";				   
				   if( cameraId == i+1)
				   {
					   onFlag = true;
					   // Keeps the incoming object itself, so later edits in the dialogs modify it
					   // directly.
					   m_objnewAlarmPTZAction = m_objAlarmPTZAction;
					   ptzOperationCmd = m_objAlarmPTZAction.getPtzOperationCmd();
					   // 防止循环时，数据错乱;
					   String cmdType = "";
					   String cmdValue = "";
					   // Commands look like "(16,3)": characters 1 to 2 give the type code "16"
					   // and the text between the comma and the final character gives the value
					   // "3". Shorter strings leave both empty, so no type branch matches and the
					   // spinners stay blank.
					   if(ptzOperationCmd.length() >= 6)
					   {
						   cmdType = ptzOperationCmd.substring(1,3).toString();
						   cmdValue = ptzOperationCmd.substring(4,ptzOperationCmd.length() - 1);
					   }
					   // Code 16 is shown as a preset, 28 as a track and 21 as a scan, matching
					   // the codes the name dialog writes.
					   if( cmdType.equals( String.valueOf( 16) ) )
					   {
						   
						   m_typeSpinner.setText( R.string.TK_Preset );
						   m_typeText =  m_typeSpinner.getText(); 
						   
						   for(int k = 0; k<listUserDefineParamPreset.size(); k++ )
						   {
							   String name = "";						
							   UserDefineParam userDefineParamPreset = listUserDefineParamPreset.get( k );		
							  
							   // Item 2 of a parameter holds its display name and item 1 the value
							   // stored after the comma in the command.
							   name = ((UserDefineParamItem) userDefineParamPreset.getUserDefineParamItemList().get( 2 )).getParamItemValue();
							   String typeValue = ((UserDefineParamItem) userDefineParamPreset.getUserDefineParamItemList().get( 1 )).getParamItemValue();
							   
							   if(typeValue.equals(cmdValue))
							   {
								   // A blank name is shown as the type word plus the 1-based
								   // position, e.g. the third unnamed preset becomes "Preset3";
								   // the name dialog uses the same rule so the texts compare
								   // equal.
								   m_nameSpinner.setText(name.equals("") ? "Preset"+String.valueOf(k+1) : name);
							   }
						   }
					   }
					   else if( cmdType.equals( String.valueOf( 28) ) )
					   {
						   m_typeSpinner.setText( R.string.TK_Track );
						   m_typeText =  m_typeSpinner.getText();
						   for(int k = 0; k<listUserDefineParamTrack.size(); k++ )
						   {
							   String name = "";
							   UserDefineParam userDefineParamTrack = listUserDefineParamTrack.get( k );
							   name = ((UserDefineParamItem) userDefineParamTrack.getUserDefineParamItemList().get( 2 )).getParamItemValue();
							   String typeValue = ((UserDefineParamItem) userDefineParamTrack.getUserDefineParamItemList().get( 1 )).getParamItemValue();
							   
							   if(typeValue.equals(cmdValue))
							   {
								   m_nameSpinner.setText(name.equals("") ? "Track"+String.valueOf(k+1) : name);
							   }
						   }
					   }
					   else if( cmdType.equals( String.valueOf( 21) ) )
					   {
						   m_typeSpinner.setText( R.string.TK_Scan );
						   m_typeText =  m_typeSpinner.getText();
						   for(int k = 0; k<listUserDefineParamScan.size(); k++ )
						   {
							   String name = "";
							   UserDefineParam userDefineParamScan = listUserDefineParamScan.get( k );
							   name = ((UserDefineParamItem) userDefineParamScan.getUserDefineParamItemList().get( 2 )).getParamItemValue();
							   String typeValue = ((UserDefineParamItem) userDefineParamScan.getUserDefineParamItemList().get( 1 )).getParamItemValue();
							   
							   if(typeValue.equals(cmdValue))
							   {
								   m_nameSpinner.setText(name.equals("") ? "Scan"+String.valueOf(k+1) : name);
							   }
						   }
					   }				   
					   
				   }
			   
		    }
			
			// Final copy so the anonymous listeners below all refer to this section's action.
			final AlarmPTZAction objNewAction = m_objnewAlarmPTZAction;
			PribetraSwitchButton m_ptzSection = new PribetraSwitchButton( this, getString( R.string.TK_CameraID ) + "_" + String.valueOf( i + 1 ), onFlag );
			m_layoutSection.addView( m_ptzSection );
			// A camera that already has an action starts switched on, with its action in the
			// working set and its spinners shown.
			if( onFlag )
			{
				listnewAlarmPTZAction.add( objNewAction );
				
				m_layoutSection.addView( m_itemLine1 );
				m_layoutSection.addView( m_typeSpinner );
				m_layoutSection.addView( m_itemLine2 );
				m_layoutSection.addView( m_nameSpinner );
			}
			m_ptzSection.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener()
			{
				@Override
				public void onCheckedChanged( CompoundButton buttonView, boolean isChecked )
				{
					if( isChecked )
					{
						// A fresh action is only added once the name dialog has set its camera id;
						// before that it stays out of the list, and contains() stops duplicates.
						if( objNewAction.getCameraId() == m_nCameraId && !listnewAlarmPTZAction.contains( objNewAction ) )
						{
							listnewAlarmPTZAction.add( objNewAction );
						}
						m_layoutSection.addView( m_itemLine1 );
						m_layoutSection.addView( m_typeSpinner );
						m_layoutSection.addView( m_itemLine2 );
						m_layoutSection.addView( m_nameSpinner );
					}
					else
					{
						// Switching off drops the action from the result and hides the spinners,
						// but keeps the spinner texts for when it is switched on again.
						listnewAlarmPTZAction.remove( objNewAction );
						m_layoutSection.removeView( m_itemLine1 );
						m_layoutSection.removeView( m_typeSpinner );
						m_layoutSection.removeView( m_itemLine2 );
						m_layoutSection.removeView( m_nameSpinner );
					}
				}
			} );
			
			m_typeSpinner.setOnClickListener( new View.OnClickListener()
			{
				public void onClick( View v )
				{
					String[] valueList = m_typeSpinner.getValueList();
					String strText = m_typeSpinner.getText();
					
					// Stays -1, so the dialog shows nothing pre-checked, when the spinner is empty
					// or its text is not in the list.
					int selectedIndex = -1;
					if( valueList.length > 0 && !strText.equals("") )
					{
						
						for( int i = 0; i < valueList.length; i++ )
						{
							if( strText.equals( valueList[ i ] ) )
							{
								selectedIndex = i;
							}
						}
					}

					AlertDialog.Builder builder = new AlertDialog.Builder( MotionDetectionAlarmPTZActivity.this );
					builder.setTitle( R.string.TK_PleaseChoose ).setIcon( R.drawable.dialogicon_message )
						.setSingleChoiceItems( valueList, selectedIndex, new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick( DialogInterface dialog, int which )
						{
							dialog.dismiss();
							
							// Choosing a different type clears the name, because a name only makes
							// sense within its own type.
							if(! strText.equals(valueList[ which ]))
							{
							m_typeSpinner.setText( valueList[ which ] );
							
							m_typeText =  m_typeSpinner.getText();
							
							m_nameSpinner.setText("");
							
							}
						}
					} );
					AlertDialog alert = builder.create();
					alert.getWindow().setGravity( Gravity.CENTER );
					alert.show();
				}
			} );
			m_nameSpinner.setOnClickListener( new View.OnClickListener()
			{
				public void onClick( View v )
				{
					ArrayList<String> nameList = new ArrayList<String>();
					// Re-read here because m_typeText may have been set by another camera's
					// section.
					m_typeText = m_typeSpinner.getText();
					
					// If the type text matches none of the three types, for example when it is
					// still empty, the name list stays empty and the dialog has no entries.
					if(m_typeText.equals( getString( R.string.TK_Preset ) ) )
					{
						for(int k = 0; k<listUserDefineParamPreset.size(); k++ )
						{
							String name = "";						
							UserDefineParam userDefineParamPreset = listUserDefineParamPreset.get( k );									
							name = ((UserDefineParamItem) userDefineParamPreset.getUserDefineParamItemList().get( 2 )).getParamItemValue();
							
							if(name.equals(""))
							{
								name = "Preset"+String.valueOf(k+1);
								nameList.add(name);
							}
							else
							{
								nameList.add(name);
							}

						}
					}
					else if(m_typeText.equals( getString( R.string.TK_Track ) ) )
					{
						for(int k = 0; k<listUserDefineParamTrack.size(); k++ )
						{
							String name = "";						
							UserDefineParam userDefineParamTrack = listUserDefineParamTrack.get( k );									
							name = ((UserDefineParamItem) userDefineParamTrack.getUserDefineParamItemList().get( 2 )).getParamItemValue();
							
							if(name.equals(""))
							{
								name = "Track"+String.valueOf(k+1);
								nameList.add(name);
							}
							else
							{
								nameList.add(name);
							}

						}
					}
					else if(m_typeText.equals( getString( R.string.TK_Scan ) ) )
					{
						for(int k = 0; k<listUserDefineParamScan.size(); k++ )
						{
							String name = "";						
							UserDefineParam userDefineParamScan = listUserDefineParamScan.get( k );									
							name = ((UserDefineParamItem) userDefineParamScan.getUserDefineParamItemList().get( 2 )).getParamItemValue();
							
							if(name.equals(""))
							{
								name = "Scan"+String.valueOf(k+1);
								nameList.add(name);
							}
							else
							{
								nameList.add(name);
							}
						}
					}
					// The name options are rebuilt on each click from the type currently shown.
					m_nameSpinner.setValueList( nameList.toArray( new String[ 0 ] ) );
					
					String[] valueList = m_nameSpinner.getValueList();
					String strText = m_nameSpinner.getText();
					
					int selectedIndex = -1;
					if( valueList.length > 0 && !strText.equals("") )
					{
						
						for( int i = 0; i < valueList.length; i++ )
						{
							if( strText.equals( valueList[ i ] ) )
							{
								selectedIndex = i;
							}
						}
					}

					AlertDialog.Builder builder = new AlertDialog.Builder( MotionDetectionAlarmPTZActivity.this );
					builder.setTitle( R.string.TK_PleaseChoose ).setIcon( R.drawable.dialogicon_message )
						.setSingleChoiceItems( valueList, selectedIndex, new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick( DialogInterface dialog, int which )
						{
							dialog.dismiss();
							
							if(! strText.equals(valueList[ which ]))
							{
							    m_nameSpinner.setText( valueList[ which ] );
							    if(m_typeText.equals( getString( R.string.TK_Preset ) ) )
								{
									for(int k = 0; k<listUserDefineParamPreset.size(); k++ )
									{
										String name = "";
										String typeValue = "";
										UserDefineParam userDefineParamPreset = listUserDefineParamPreset.get( k );									
										name = ((UserDefineParamItem) userDefineParamPreset.getUserDefineParamItemList().get( 2 )).getParamItemValue();
										typeValue = ((UserDefineParamItem) userDefineParamPreset.getUserDefineParamItemList().get( 1 )).getParamItemValue();
										
										if(name.equals(""))
										{
											name = "Preset"+String.valueOf(k+1);
										}
										
										// Display names are rebuilt with the same blank-name rule,
										// and the first entry whose name matches the chosen text
										// supplies the value.
										if( m_nameSpinner.getText().equals(name))
										{
											// Rebuilds the format parsed during setup, e.g. value
											// "3" gives "(16,3)", which reads back as type 16 and
											// value "3".
											operationcmd = "(16"+","+typeValue+")";	
											break;
										}
										
									}
								}
								else if(m_typeText.equals( getString( R.string.TK_Track ) ) )
								{
									for(int k = 0; k<listUserDefineParamTrack.size(); k++ )
									{
										String name = "";
										String typeValue = "";
										UserDefineParam userDefineParamTrack = listUserDefineParamTrack.get( k );									
										name = ((UserDefineParamItem) userDefineParamTrack.getUserDefineParamItemList().get( 2 )).getParamItemValue();
										typeValue = ((UserDefineParamItem) userDefineParamTrack.getUserDefineParamItemList().get( 1 )).getParamItemValue();
										
										if(name.equals(""))
										{
											name = "Track"+String.valueOf(k+1);
										}
										
										if( m_nameSpinner.getText().equals(name))
										{
											operationcmd = "(28"+","+typeValue+")";	
											break;
										}
									}
								}
								else if(m_typeText.equals( getString( R.string.TK_Scan ) ) )
								{	
									for(int k = 0; k<listUserDefineParamScan.size(); k++ )
									{
										String name = "";
										String typeValue = "";
										UserDefineParam userDefineParamScan = listUserDefineParamScan.get( k );									
										name = ((UserDefineParamItem) userDefineParamScan.getUserDefineParamItemList().get( 2 )).getParamItemValue();
										typeValue = ((UserDefineParamItem) userDefineParamScan.getUserDefineParamItemList().get( 1 )).getParamItemValue();
										
										if(name.equals(""))
										{
											name = "Scan"+String.valueOf(k+1);
										}
										
										if( m_nameSpinner.getText().equals(name))
										{
											operationcmd = "(21"+","+typeValue+")";	
											break;
										}
									}
								}
							 
							 // Writes the camera id, command and its length into the section's
							 // action, which also lets the switch listener re-add a fresh action
							 // later.
							 objNewAction.setCameraId(m_nCameraId);
							 objNewAction.setPtzOperationCmd(operationcmd);
							 objNewAction.setPtzOperationCmdLen(operationcmd.length());
							 // A fresh action joins the working set here, the first time a name is
							 // chosen.
							 if(!listnewAlarmPTZAction.contains(objNewAction))
							 {
								 listnewAlarmPTZAction.add(objNewAction);
							 }
							}
						}
					} );
					
					AlertDialog alert = builder.create();
					alert.getWindow().setGravity( Gravity.CENTER );
					alert.show();
					
				}
			} );
			
			m_layoutTotalSection.addView( m_layoutSection );
		}

		m_layoutBottomToolBar = new PribetraBaseLinearLayout( this );
		m_nScreenHeight = getScreenHeight();
		// The toolbar is one ninth of the longer screen side, e.g. 800 / 9 = 88 pixels on an
		// 800-pixel-high screen.
		LayoutParams m_layoutBottomToolBarParam = new LayoutParams( LayoutParams.FILL_PARENT, m_nScreenHeight / 9 );
		m_layoutBottomToolBar.setLayoutParams( m_layoutBottomToolBarParam );
		m_layoutBottomToolBar.setOrientation( LinearLayout.HORIZONTAL );
		m_layoutBottomToolBar.setGravity( Gravity.CENTER );
		m_layoutBottomToolBar.setBackgroundResource( R.drawable.bottom_toolbar );
		addBottomToolBarButton( m_layoutBottomToolBar );
		m_layout.addView( m_layoutBottomToolBar );
	}

	/**
	 * Returns the larger of width and height, so the value does not change with orientation.
	 */
	private int getScreenHeight()
	{
		int nScreenWidth = 0;
		int nScreenHeight = 0;
		int nScreenHW = 0;
		Display d = getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高

		nScreenWidth = d.getWidth(); // 屏幕宽（像素，如：480px）
		nScreenHeight = d.getHeight(); // 屏幕高（像素，如：800px）
		nScreenHW = ( nScreenWidth > nScreenHeight ) ? nScreenWidth : nScreenHeight;

		return nScreenHW;
	}

	public void addBottomToolBarButton( LinearLayout linearLayout )
	{
		addSaveButtonAndSetOnClickListener( linearLayout );

		// The button is 2 pixels shorter than the toolbar and sits below a 1-pixel top margin,
		// e.g. 86 pixels inside an 88-pixel bar.
		LayoutParams m_layoutParamsSave = new LayoutParams( LayoutParams.FILL_PARENT, m_nScreenHeight / 9 - 2, 1.0f );
		m_layoutParamsSave.setMargins( 0, 1, 0, 0 );
		m_btnSave.setLayoutParams( m_layoutParamsSave );
		linearLayout.addView( m_btnSave );
	}

	protected void addSaveButtonAndSetOnClickListener( LinearLayout linearLayout )
	{
		m_btnSave = new PribetraBottomToolBarButton( this, "1", R.string.TK_Continue, R.drawable.deviceconfig_ok );
		m_btnSave.setOnClickListener( new View.OnClickListener()
		{
			public void onClick( View view )
			{
				String ptzOperationCmd;
				// Walks backwards so that removing an entry does not shift the entries still to be
				// checked.
				for(int i = listnewAlarmPTZAction.size()-1; i>-1; i-- )
				{
					AlarmPTZAction alarmPtzActio = listnewAlarmPTZAction.get(i);
					// Actions switched on but never given a name have an empty command and are
					// left out of the result.
					if(alarmPtzActio.getPtzOperationCmd().equals(""))
					{
						listnewAlarmPTZAction.remove(i);
					}
					ptzOperationCmd = alarmPtzActio.getPtzOperationCmd();		
					
				}
				
				// The caller receives only switched-on actions with a command; actions switched
				// off were already removed by the switch listener.
				listAlarmPTZAction = listnewAlarmPTZAction;
			
				Intent intent = getIntent();
				intent.putExtra( "ListAlarmPTZAction", listAlarmPTZAction );
				// The launching intent is sent back, so its other extras return with the updated
				// action list under result code 14.
				MotionDetectionAlarmPTZActivity.this.setResult( 14, intent );
				MotionDetectionAlarmPTZActivity.this.finish();			
			}
		} );
	}

	public void CustomSetBackground()
	{
		// Only landscape and portrait get a background image; any other orientation value leaves
		// the window background unchanged.
		if( this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE )
		{
			this.getWindow().setBackgroundDrawableResource( R.drawable.configbackground_img_land );
		}
		else if( this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT )
		{
			this.getWindow().setBackgroundDrawableResource( R.drawable.configbackground_img_port );
		}
	}

	void findViewsByID()
	{
		// m_layout is the root that receives the scroll view and the toolbar, so this must run
		// before getMotionDetectionAlarmPTZ.
		m_layout = (PribetraBaseLinearLayout)findViewById( R.id.motiondetectionalarmptzlayout );
	}
	
	/**
	 * <p>设置type字段选项;
	 */
	void setTypeItem()
	{
		// These three strings are also what the name dialog compares the type text against, so any
		// change must match those checks.
		m_listType.add( getString( R.string.TK_Preset ) );
		m_listType.add( getString( R.string.TK_Track ) );
		m_listType.add( getString( R.string.TK_Scan ) );
	}
}
