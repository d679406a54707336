/*
 * Builds a settings page that maps alarm events to PTZ actions (preset, track or scan), one
 * switchable section per camera, and writes the result back to the "ID_AlarmPTZAction" config
 * item. The constructor first parses the item's value and value list into the current action list
 * and three name tables, then builds the sections from them. User edits only touch the working
 * list listNewAlarmPTZAction. The Continue button filters that list, serializes it and hands it to
 * deviceconfigapply. The type spinner, name spinner and switch of each section share that list and
 * the operationcmd field.
 */
package pribetra.nvms.viewkit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import miravio.ipac.system.R;

import java.util.ArrayList;
import java.util.List;

import pribetra.nvms.baseuikit.PadItemLine;
import pribetra.nvms.baseuikit.PribetraBaseLinearLayout;
import pribetra.nvms.common.PribetraDeviceInfo;
import pribetra.nvms.deviceconfiguimanager.AlarmPTZAction;
import pribetra.nvms.deviceconfiguimanager.MotionDetectionEvent;
import pribetra.nvms.deviceconfiguimanager.ObjecttoString_motiondetectionevent;
import pribetra.nvms.deviceconfiguimanager.StringtoObject_listuserdefineparam;
import pribetra.nvms.deviceconfiguimanager.StringtoObject_motiondetectionevent;
import pribetra.nvms.deviceconfiguimanager.UserDefineParam;
import pribetra.nvms.deviceconfiguimanager.UserDefineParamItem;
import pribetra.nvms.mpldcp.ConfigItem;
import pribetra.nvms.mpldcp.MPLDCPDeviceConfig;

public class PadAlarmOutPTZView extends PadPribetraView{
	/**
	 * Fresh container used only for serializing on apply; the event parsed during initialisation
	 * is not kept, only its action list.
	 */
	private MotionDetectionEvent m_objAlarmOutPTZ = new MotionDetectionEvent();
	/**
	 * Preset, track and scan tables parsed from value-list entries 1, 2 and 3. In each entry, item
	 * 1 is the value placed in the command and item 2 is the display name.
	 */
	ArrayList<UserDefineParam> listUserDefineParamPreset = new ArrayList<UserDefineParam>() ;
	ArrayList<UserDefineParam> listUserDefineParamTrack = new ArrayList<UserDefineParam>() ;
	ArrayList<UserDefineParam> listUserDefineParamScan = new ArrayList<UserDefineParam>() ;
	/**
	 * Number of camera sections to build, read from value-list entry 0; it stays 0 when there is
	 * no device config, so no sections are shown.
	 */
	private int m_nAlarmOutPTZSize;
	/**
	 * Actions as loaded from the device; after apply it refers to the same list object as
	 * listNewAlarmPTZAction.
	 */
	private ArrayList<AlarmPTZAction> listAlarmPTZAction;
	/**
	 * Working copy edited by the switches and name dialogs; it holds the same action objects as
	 * the loaded list at start.
	 */
	private ArrayList<AlarmPTZAction> listNewAlarmPTZAction = new ArrayList<AlarmPTZAction>();
	private AlarmPTZAction m_objAlarmPTZAction;
	/**
	 * Reset for each camera in the layout loop and set when a loaded action matches that camera;
	 * it decides the switch's initial state and whether the spinners start visible.
	 */
	private boolean onFlag;
	private ArrayList<String> m_listType = new ArrayList<String>();
	/**
	 * Single field shared by every section; each name choice overwrites it with "(type,value)"
	 * before it is stored in a new action.
	 */
	private String operationcmd;
	/**
	 * Selects which parent page title the back button shows.
	 */
	private String m_strFlag;
	protected MPLDCPDeviceConfig m_objMPLDCPDeviceConfig;
	
    public PadAlarmOutPTZView(Activity ac, final MPLDCPDeviceConfig m_mpldcpDeviceConfig, final PribetraDeviceInfo deviceInfo, LinearLayout deviceconfigmain,String strFlag) 
    {
        super(ac);
        m_objMPLDCPDeviceConfig = m_mpldcpDeviceConfig;
        m_objPribetraDeviceInfo = deviceInfo;
        m_DeviceConfigMainLayout = deviceconfigmain;
        m_strFlag = strFlag;
        // Order matters: the data must be parsed and the type names filled in before the layout
        // reads m_nAlarmOutPTZSize, the lists and m_listType.
        initAlarmOutPTZ();
        setTypeItem();
        initAlarmOutPTZLayout();
        setViewsListener();
        
    }
    
    private void setViewsListener(){
    	
    	// Any other flag leaves the back button text unchanged.
    	if(m_strFlag.equals("DeviceConfig_MotionDetectionAlarm")){
    		m_btnDeviceConfigBack.setText(R.string.TK_MotionDetectionAlarm);
    	}else if(m_strFlag.equals("DeviceConfig_IOAlarmLinkage")){
    		m_btnDeviceConfigBack.setText(R.string.TK_IOAlarmLinkage);
    	}
			
    	m_tvDeviceConfigRightTitle.setText( R.string.TK_PTZ);
    	m_btnDeviceConfigApply.setText( R.string.TK_Continue);
    	
    	m_btnDeviceConfigBack.setOnClickListener(new Button.OnClickListener() {				
			@Override
			public void onClick(View arg0) {
				showFatherView(m_objPribetraDeviceInfo,m_DeviceConfigMainLayout);
			}
		});
    	// Continue commits the working list: empty commands are dropped, the list is serialized,
    	// written into the config item and applied.
    	m_btnDeviceConfigApply.setOnClickListener(new Button.OnClickListener() {				
			@Override
			public void onClick(View arg0) {
				saveAlarmOutPTZ();
				// listAlarmPTZAction now refers to the filtered working list, so the serialized
				// event reflects the user's edits.
				m_objAlarmOutPTZ.setAlarmPTZActionList(listAlarmPTZAction);
				ObjecttoString_motiondetectionevent objecttoString_motiondetectionevent = new ObjecttoString_motiondetectionevent();
				String writeSetString = objecttoString_motiondetectionevent.convert(m_objAlarmOutPTZ);

				// Converts the XML back to the device's special form, the reverse of
				// converSpecialXMLToXML used when loading.
				writeSetString = converXMLToSpecialXML(writeSetString);
		    	// Without a device config nothing is written or applied; the dialog just stays.
		    	if(null != m_objMPLDCPDeviceConfig){
		    		m_objMPLDCPDeviceConfig.findConfigItem("ID_AlarmPTZAction").setValue(writeSetString);
		    		deviceconfigapply(m_objPribetraDeviceInfo, m_objMPLDCPDeviceConfig, m_DeviceConfigMainLayout);
				}

    		}
	    });
    }

    
    /**
     * Reads the config item's value, the event XML with the current PTZ actions, and its value
     * list: the section count plus the three name tables. All four strings go through
     * converSpecialXMLToXML before parsing.
     */
    private void initAlarmOutPTZ(){
    	if(null != m_objMPLDCPDeviceConfig){
    		ConfigItem configItem = m_objMPLDCPDeviceConfig.findConfigItem("ID_AlarmPTZAction");
    		String strParsedString = configItem.getValue();  
        	// Value-list layout: 0 = section count as a decimal string, 1 = preset table, 2 =
        	// track table, 3 = scan table.
        	m_nAlarmOutPTZSize = Integer.parseInt(configItem.getValueList().get(0));
        	String strXMLUserParamPreset= configItem.getValueList().get(1);  
        	String strXMLUserParamTrack= configItem.getValueList().get(2);  
        	String strXMLUserParamScan= configItem.getValueList().get(3);  
        	strXMLUserParamPreset = converSpecialXMLToXML(strXMLUserParamPreset);
        	StringtoObject_listuserdefineparam userParamPreset = new StringtoObject_listuserdefineparam();
        	listUserDefineParamPreset = userParamPreset.convert(strXMLUserParamPreset);
        	strXMLUserParamTrack = converSpecialXMLToXML(strXMLUserParamTrack);
        	StringtoObject_listuserdefineparam userParamTrack = new StringtoObject_listuserdefineparam();
        	listUserDefineParamTrack = userParamTrack.convert(strXMLUserParamTrack);
        	strXMLUserParamScan = converSpecialXMLToXML(strXMLUserParamScan);
        	StringtoObject_listuserdefineparam userParamScan = new StringtoObject_listuserdefineparam();
        	listUserDefineParamScan = userParamScan.convert(strXMLUserParamScan);
        	//AlarmOutPTZ
        	strParsedString = converSpecialXMLToXML(strParsedString);
    		StringtoObject_motiondetectionevent string_motiondetectionevent = new StringtoObject_motiondetectionevent();
    		// Only the action list is taken from the parsed event.
    		listAlarmPTZAction=string_motiondetectionevent.convert(strParsedString).getAlarmPTZActionList();  

    	}
    	    	
    	// Covers both a missing device config and an event without actions, so later loops always
    	// see a list.
    	if(listAlarmPTZAction==null){
    		listAlarmPTZAction = new ArrayList<AlarmPTZAction>();
    	}
    	// Copies the references into the working list, so edits to the working list do not change
    	// the loaded list until apply.
    	listNewAlarmPTZAction.addAll(listAlarmPTZAction);
    }
    
    /**
     * Adds a vertical container to the right-hand content area, then one bordered section per
     * camera. Each section has a switch, and while the switch is on it also shows a type spinner
     * and a name spinner.
     */
    private void initAlarmOutPTZLayout(){
    	PribetraBaseLinearLayout m_layoutAlarmOutPTZParam = new PribetraBaseLinearLayout(getContext());
    	LinearLayout.LayoutParams layoutParamNVRAlarmOutPTZParam = new LinearLayout.LayoutParams(-1, -1,1);
    	m_layoutAlarmOutPTZParam.setLayoutParams(layoutParamNVRAlarmOutPTZParam);
    	m_layoutAlarmOutPTZParam.setOrientation(LinearLayout.VERTICAL);
        m_layoutRightContentViewLayout.addView(m_layoutAlarmOutPTZParam);
        
        
    	for(int i=0 ;i<m_nAlarmOutPTZSize;i++){
    		// Per-camera defaults; onFlag becomes true only if a loaded action targets this
    		// camera.
    		onFlag = false;
    		operationcmd="";
    		// Camera ids are 1-based; captured by the listeners below so each section edits only
    		// its own camera's action.
    		int m_nCameraId = i+1;
    		
    		final PribetraBaseLinearLayout m_layoutSection = new PribetraBaseLinearLayout(getContext());
    		m_layoutSection.setGravity(Gravity.CENTER);
    		m_layoutSection.setOrientation(LinearLayout.VERTICAL);
    		m_layoutSection.setBackgroundResource(R.drawable.pad_shape_background);
    		LinearLayout.LayoutParams layoutParamSection = new LinearLayout.LayoutParams(-1, -2);
    		layoutParamSection.setMargins(0, 0, 0, 20);
    		m_layoutSection.setLayoutParams(layoutParamSection);
    		            
            final PadItemLine itemLine1 = new PadItemLine(getContext());
    	   	final PadSpinner m_typeSpinner = new PadSpinner(getContext(), getContext().getString(R.string.TK_PTZOperationType),"");
    	   	m_typeSpinner.setLayoutParams(new LinearLayout.LayoutParams(-1, 50));             
	        m_typeSpinner.setValueList(m_listType.toArray(new String[0]));
            
            final PadItemLine itemLine2 = new PadItemLine(getContext());
    	   	final PadSpinner m_nameSpinner = new PadSpinner(getContext(), getContext().getString(R.string.TK_Name),"");
    	   	m_nameSpinner.setLayoutParams(new LinearLayout.LayoutParams(-1, 50));  
    	   	
            // Prefills the spinners from loaded actions for this camera; if several match, the
            // last one's texts remain.
            for(int j =0;j<listAlarmPTZAction.size();j++){
            	m_objAlarmPTZAction = listAlarmPTZAction.get(j);
            	if (m_objAlarmPTZAction.getCameraId() == (i+1)){
            		onFlag = true;
            		// command has the form "(type,value)"
            		String pm_strPTZOperationCmd = m_objAlarmPTZAction.getPtzOperationCmd();        				 
            		String userValue="";
            		String typeID = "";
            		// Command parsing assumes a two-digit type: for "(16,5)", substring(1,3) gives
            		// "16" and substring(4,5) gives "5". Shorter strings leave both empty, so no
            		// type matches.
            		if (pm_strPTZOperationCmd.length() >= 6) {
            		typeID = pm_strPTZOperationCmd.substring(1, 3).toString();
            		userValue = pm_strPTZOperationCmd.substring(4, pm_strPTZOperationCmd.length()-1);
            		}
            		// Type codes: 16 = preset, 28 = track, 21 = scan; the same codes are written
            		// back when a name is chosen.
            		if(typeID.equals(String.valueOf(16))){
            			m_typeSpinner.setText(R.string.TK_Preset);
            			for(int k =0;k<listUserDefineParamPreset.size();k++){
                			UserDefineParam object_UserDefineParam = listUserDefineParamPreset.get(k);
                			// The display name is item 2 of the entry, and the value compared to
                			// the command is item 1.
                			String userName = ((UserDefineParamItem)object_UserDefineParam.getUserDefineParamItemList().get(2)).getParamItemValue();
                			String hdVlaue = ((UserDefineParamItem)object_UserDefineParam.getUserDefineParamItemList().get(1)).getParamItemValue();
                			if(hdVlaue.equals(userValue)){     
                				// An unnamed entry gets a 1-based default name, for example the
                				// third preset with an empty name shows "Preset3"; the name dialog
                				// builds the same default names.
                				userName = userName.equals("")?"Preset"+String.valueOf(k+1):userName;
                				m_nameSpinner.setText(userName);
                			}
                		}
            		}else if(typeID.equals(String.valueOf(28))){
            			m_typeSpinner.setText(R.string.TK_Track);
            			for(int k =0;k<listUserDefineParamTrack.size();k++){
                			UserDefineParam object_UserDefineParam = listUserDefineParamTrack.get(k);
                			String userName = ((UserDefineParamItem)object_UserDefineParam.getUserDefineParamItemList().get(2)).getParamItemValue();
                			String hdVlaue = ((UserDefineParamItem)object_UserDefineParam.getUserDefineParamItemList().get(1)).getParamItemValue();
                			if(hdVlaue.equals(userValue)){
                				userName = userName.equals("")?"Track"+String.valueOf(k+1):userName;
                				m_nameSpinner.setText(userName);
                			}
                		}
            		}else if(typeID.equals(String.valueOf(21))){
            			m_typeSpinner.setText(R.string.TK_Scan);
            			for(int k =0;k<listUserDefineParamScan.size();k++){
                			UserDefineParam object_UserDefineParam = listUserDefineParamScan.get(k);
                			String userName = ((UserDefineParamItem)object_UserDefineParam.getUserDefineParamItemList().get(2)).getParamItemValue();
                			String hdVlaue = ((UserDefineParamItem)object_UserDefineParam.getUserDefineParamItemList().get(1)).getParamItemValue();
                			if(hdVlaue.equals(userValue)){
                				userName = userName.equals("")?"Scan"+String.valueOf(k+1):userName;
                				m_nameSpinner.setText(userName);
                			}
                		}
            		}
            	}
            }            	
            
            // The switch label is the camera-id text plus "_" and the 1-based index, and it starts
            // on if a loaded action was found.
            final PadSwitchButton CameraId = new  PadSwitchButton(getContext(),getContext().getString(R.string.TK_CameraID)+"_"+String.valueOf(i+1) ,onFlag);
        	LinearLayout.LayoutParams layoutParamView = new LinearLayout.LayoutParams(-1, 50);
        	CameraId.setLayoutParams(layoutParamView);
        	m_layoutSection.addView(CameraId);
        	
        	// True only when onFlag is true, so the spinners start visible only for cameras that
        	// already have an action.
        	if (!onFlag==false){
        		m_layoutSection.addView(itemLine1);
                m_layoutSection.addView(m_typeSpinner);
                m_layoutSection.addView(itemLine2);
                m_layoutSection.addView(m_nameSpinner);
            }
            
        	// Turning the switch on only shows the rows again; no action is restored until a name
        	// is chosen. Turning it off removes this camera's action from the working list at
        	// once.
        	CameraId.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

    			@Override
    			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
    				if(arg1){
    					
    					m_layoutSection.addView(itemLine1);
        		        m_layoutSection.addView(m_typeSpinner);
        		        m_layoutSection.addView(itemLine2);
        		        m_layoutSection.addView(m_nameSpinner);
        		        
    				}else{
    					
    					removeCameraAction(m_nCameraId);
    					m_layoutSection.removeView(itemLine1);
    					m_layoutSection.removeView(m_typeSpinner);
    					m_layoutSection.removeView(itemLine2);
    					m_layoutSection.removeView(m_nameSpinner);
    				}	
    			}}
    		);
        	
            // Offers Preset, Track and Scan. Picking a different type clears the name, but the
            // working list keeps the old action until a new name is chosen.
            m_typeSpinner.setPribetraSpinnerTextClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					
					final String[] valueList = m_typeSpinner.getValueList();
					final String strText = m_typeSpinner.getText();
					
					// -1 tells the single-choice dialog to preselect nothing, used when the text
					// is empty or not in the list.
					int nSelectedIndex = -1;
					if(valueList.length > 0){
						if(!strText.equals("")){
							for(int i=0; i< valueList.length; i++){
								if(strText.equals(valueList[i]))
									nSelectedIndex = i;
							}
						}				
					}
					final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
					builder.setTitle(R.string.TK_PleaseChoose)
				        .setIcon(R.drawable.dialogicon_message)
				            .setSingleChoiceItems(valueList, nSelectedIndex, new DialogInterface.OnClickListener() {
				                public void onClick(DialogInterface dialog, int item) {
				                    dialog.dismiss();
				        			// Choosing the current type again changes nothing, so the
				        			// chosen name is kept.
				        			if(!strText.equals(valueList[item])){
				        				m_typeSpinner.setText(valueList[item]);
				        				m_nameSpinner.setText("");
				        			}
				                }
				    });
				    AlertDialog alert = builder.create();
					alert.getWindow().setGravity(Gravity.CENTER);
		    		alert.show();
				}
			});
                        
            // Lists the names of the table that matches the type text. If no type is set, the list
            // is empty, and choosing a name rebuilds this camera's action.
            m_nameSpinner.setPribetraSpinnerTextClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					List<String> strList = new ArrayList<String>();
					if(m_typeSpinner.getText().equals(getContext().getString(R.string.TK_Preset))){
						for(int k =0;k<listUserDefineParamPreset.size();k++){
		        			UserDefineParam object_UserDefineParam = listUserDefineParamPreset.get(k);
		        			String userName = ((UserDefineParamItem)object_UserDefineParam.getUserDefineParamItemList().get(2)).getParamItemValue();
		        			if(userName.equals("")){
		        				userName = "Preset"+String.valueOf(k+1);
		        			}
		        			strList.add(userName);
						}
					}else if(m_typeSpinner.getText().equals(getContext().getString(R.string.TK_Track))){
						for(int k =0;k<listUserDefineParamTrack.size();k++){
		        			UserDefineParam object_UserDefineParam = listUserDefineParamTrack.get(k);
		        			String userName = ((UserDefineParamItem)object_UserDefineParam.getUserDefineParamItemList().get(2)).getParamItemValue();
		        			if(userName.equals("")){
		        				userName = "Track"+String.valueOf(k+1);
		        			}
		        			strList.add(userName);
						}						
					}else if(m_typeSpinner.getText().equals(getContext().getString(R.string.TK_Scan))){
						for(int k =0;k<listUserDefineParamScan.size();k++){
		        			UserDefineParam object_UserDefineParam = listUserDefineParamScan.get(k);
		        			String userName = ((UserDefineParamItem)object_UserDefineParam.getUserDefineParamItemList().get(2)).getParamItemValue();
		        			if(userName.equals("")){
		        				userName = "Scan"+String.valueOf(k+1);
		        			}
		        			strList.add(userName);
						}
					}
					// The value list is rebuilt on every click, so it follows the current type.
					m_nameSpinner.setValueList(strList.toArray(new String[0]));
					final String[] valueList = m_nameSpinner.getValueList();
					final String strText = m_nameSpinner.getText();
					int nSelectedIndex = -1;
					if(valueList.length > 0){
						if(!strText.equals("")){
							for(int i=0; i< valueList.length; i++){
								if(strText.equals(valueList[i]))
									nSelectedIndex = i;
							}
						}				
					}
					final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
					builder.setTitle(R.string.TK_PleaseChoose)
				        .setIcon(R.drawable.dialogicon_message)
				            .setSingleChoiceItems(valueList, nSelectedIndex, new DialogInterface.OnClickListener() {
				                public void onClick(DialogInterface dialog, int item) {
				                    dialog.dismiss();
				                    // Selecting the name already shown does nothing, so the action
				                    // is not rebuilt.
				                    if(!strText.equals(valueList[item])){
					        			m_nameSpinner.setText(valueList[item]);
					        			if(m_typeSpinner.getText().equals(getContext().getString(R.string.TK_Preset))){
					        				for(int k =0;k<listUserDefineParamPreset.size();k++){
							        			UserDefineParam object_UserDefineParam = listUserDefineParamPreset.get(k);
							        			String userName = ((UserDefineParamItem)object_UserDefineParam.getUserDefineParamItemList().get(2)).getParamItemValue();
							        			String hdVlaue = ((UserDefineParamItem)object_UserDefineParam.getUserDefineParamItemList().get(1)).getParamItemValue();
							        			if(userName.equals("")){
							        				userName = "Preset"+String.valueOf(k+1);
							        			}
							        			// Matches by display name and stops at the first
							        			// hit, so if two entries share a name, the earlier
							        			// entry's value is used.
							        			if(m_nameSpinner.getText().equals(userName)){
							        				operationcmd = "(16,"+hdVlaue+")";
							        				break;
							        			}
							        		}
					        			}else if(m_typeSpinner.getText().equals(getContext().getString(R.string.TK_Track))){
					        				for(int k =0;k<listUserDefineParamTrack.size();k++){
							        			UserDefineParam object_UserDefineParam = listUserDefineParamTrack.get(k);
							        			String userName = ((UserDefineParamItem)object_UserDefineParam.getUserDefineParamItemList().get(2)).getParamItemValue();
							        			String hdVlaue = ((UserDefineParamItem)object_UserDefineParam.getUserDefineParamItemList().get(1)).getParamItemValue();
							        			if(userName.equals("")){
							        				userName = "Track"+String.valueOf(k+1);
							        			}
							        			if(m_nameSpinner.getText().equals(userName)){
							        				operationcmd = "(28,"+hdVlaue+")";
							        				break;
							        			}
							        		}
					        			}else if(m_typeSpinner.getText().equals(getContext().getString(R.string.TK_Scan))){
					        				for(int k =0;k<listUserDefineParamScan.size();k++){
							        			UserDefineParam object_UserDefineParam = listUserDefineParamScan.get(k);
							        			String userName = ((UserDefineParamItem)object_UserDefineParam.getUserDefineParamItemList().get(2)).getParamItemValue();
							        			String hdVlaue = ((UserDefineParamItem)object_UserDefineParam.getUserDefineParamItemList().get(1)).getParamItemValue();
							        			if(userName.equals("")){
							        				userName = "Scan"+String.valueOf(k+1);
							        			}
							        			if(m_nameSpinner.getText().equals(userName)){
							        				operationcmd = "(21,"+hdVlaue+")";
							        				break;
							        			}
							        		}
					        			}
					        			
					        			// The stored length is the command's character count; for
					        			// "(16,5)" it is 6.
					        			AlarmPTZAction objnewAlarmPTZAction = new AlarmPTZAction();
					        			objnewAlarmPTZAction.setCameraId(m_nCameraId);
                        				objnewAlarmPTZAction.setPtzOperationCmd(operationcmd);
                        				objnewAlarmPTZAction.setPtzOperationCmdLen(operationcmd.length());
                        				// Clearing this camera's old entry first keeps at most one
                        				// action per camera in the working list.
                        				removeCameraAction(m_nCameraId);
                        				listNewAlarmPTZAction.add(objnewAlarmPTZAction);
                        			}
    	                    }
					    });
					    AlertDialog alert = builder.create();
				        alert.getWindow().setGravity(Gravity.CENTER);
				        alert.show();
				}
			});
            
            m_layoutAlarmOutPTZParam.addView(m_layoutSection);
        }
    }
    
   /**
    * Order gives the type dialog's item indices: 0 Preset, 1 Track, 2 Scan.
    */
   void setTypeItem(){
	  m_listType.add(getContext().getString(R.string.TK_Preset));
	  m_listType.add(getContext().getString(R.string.TK_Track));
	  m_listType.add(getContext().getString(R.string.TK_Scan));
   }

   /**
    * Walks backwards so removing an element does not shift indices still to be visited; every
    * action for the camera is removed.
    */
   private void removeCameraAction(int nCameraId){
	   for(int j = listNewAlarmPTZAction.size()-1; j>-1; j--){
		   if(listNewAlarmPTZAction.get(j).getCameraId() == nCameraId){
			   listNewAlarmPTZAction.remove(j);
		   }
	   }
   }

   /**
    * Drops actions whose command is empty, then makes the working list the loaded list that gets
    * serialized.
    */
   private void saveAlarmOutPTZ()
   {
	   		for(int j =listNewAlarmPTZAction.size()-1;j>-1;j--){  
        	AlarmPTZAction alarmPTZAction = listNewAlarmPTZAction.get(j);
        	// Iterates from the end for the same reason as removeCameraAction, so removals do not
        	// skip elements.
        	if(alarmPTZAction.getPtzOperationCmd().equals("")){
        		listNewAlarmPTZAction.remove(j);
        	}else{
        	alarmPTZAction.getPtzOperationCmd();
        	}
            }
	    // Assigns the reference, not a copy, so both fields share one list afterwards.
	    listAlarmPTZAction = listNewAlarmPTZAction;
   }
}
