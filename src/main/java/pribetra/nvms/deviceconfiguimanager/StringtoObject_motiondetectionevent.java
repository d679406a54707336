/*
 * Turns an XML string describing a motion-detection event into a populated MotionDetectionEvent
 * object graph. convert builds a Tag tree with DOMForXml and hands its root to
 * parserMotionDetectionEvent. That method reads the root's attributes and then sends each child
 * element, by tag name, to a private parser for parameters, schedules or one of four alarm-action
 * lists. Each parser builds a fresh object or ArrayList from attributes looked up through the name
 * constants below and returns it to its caller, so the object tree mirrors the XML nesting. The
 * class keeps no mutable state between calls.
 */
package pribetra.nvms.deviceconfiguimanager;

import java.util.ArrayList;
import java.util.List;

import pribetra.nvms.mpldcp.DOMForXml;
import pribetra.nvms.mpldcp.Tag;

/**
 * Holds only static final tag and attribute names, and every parse uses local variables, so one
 * instance can serve repeated convert calls.
 */
public class StringtoObject_motiondetectionevent {
	/**
	 * Names for the root element and its own attributes, read in parserMotionDetectionEvent. Each
	 * element group below keeps its own constant even when the string repeats (DeviceId, CameraId,
	 * EventTypeId), so renaming one element's attribute leaves the others untouched.
	 */
	public final static String CONST_NODE_MOTIONDETECTIONEVENT                    = "MotionDetectionEvent";
	public final static String CONST_NODE_MOTIONDETECTIONEVENT_ATTR_EVENTID       = "EventId";
	public final static String CONST_NODE_MOTIONDETECTIONEVENT_ATTR_POLICYID      = "PolicyId";
	public final static String CONST_NODE_MOTIONDETECTIONEVENT_ATTR_DEVICEID      = "DeviceId";
	public final static String CONST_NODE_MOTIONDETECTIONEVENT_ATTR_CAMERAID      = "CameraId";
	public final static String CONST_NODE_MOTIONDETECTIONEVENT_ATTR_MOTIONDETECTIONENABLEFLAG = "MotionDetectionEnableFlag";
	
	/**
	 * Attribute names for the MotionDetectionParam child, all read in parserMotionDetectionParam:
	 * five boolean flags followed by four integers.
	 */
	public final static String CONST_NODE_MOTIONDETECTIONPARAM                    = "MotionDetectionParam";
	public final static String CONST_NODE_MOTIONDETECTIONPARAM_ATTR_TOUPCHECKFLAG    = "ToUpCheckFlag";
	public final static String CONST_NODE_MOTIONDETECTIONPARAM_ATTR_TODOWNCHECKFLAG  = "ToDownCheckFlag";
	public final static String CONST_NODE_MOTIONDETECTIONPARAM_ATTR_TOLEFTCHECKFLAG  = "ToLeftCheckFlag";
	public final static String CONST_NODE_MOTIONDETECTIONPARAM_ATTR_TORIGHTCHECKFLAG = "ToRightCheckFlag";
	public final static String CONST_NODE_MOTIONDETECTIONPARAM_ATTR_AREAMASKFLAG     = "AreaMaskFlag";
	public final static String CONST_NODE_MOTIONDETECTIONPARAM_ATTR_CHECKBLOCKNUM    = "CheckBlockNum";
	public final static String CONST_NODE_MOTIONDETECTIONPARAM_ATTR_SENSITIVITY      = "Sensitivity";
	public final static String CONST_NODE_MOTIONDETECTIONPARAM_ATTR_IMAGEFORMATID    = "ImageFormatId";
	public final static String CONST_NODE_MOTIONDETECTIONPARAM_ATTR_FRAMEINTERVAL    = "FrameInterval";
	
	/**
	 * DetectionArea names: the list wrapper must be the first child of MotionDetectionParam, and
	 * only children carrying the item name inside it are read.
	 */
	public final static String CONST_NODE_DETECTIONAREA                              = "DetectionArea";
	public final static String CONST_NODE_DETECTIONAREA_ATTR_TOPX                    = "TopX";
	public final static String CONST_NODE_DETECTIONAREA_ATTR_TOPY                    = "TopY";
	public final static String CONST_NODE_DETECTIONAREA_ATTR_WIDTH                   = "Width";
	public final static String CONST_NODE_DETECTIONAREA_ATTR_HIGH                    = "High";
	public final static String CONST_NODE_DETECTIONAREA_LIST                         = "DetectionAreaList";
	
	/**
	 * Attributes of the ScheduleTimeParam child, read in parserScheduleTimeParam.
	 */
	public final static String CONST_NODE_SCHEDULETIMEPARAM                              = "ScheduleTimeParam";
	public final static String CONST_NODE_SCHEDULETIMEPARAM_ATTR_DEVICEID                = "DeviceId";
	public final static String CONST_NODE_SCHEDULETIMEPARAM_ATTR_CAMERAID                = "CameraId";

	/**
	 * ScheduleWeek names: parserScheduleWeek matches only the list name and reads WeekDay from
	 * every child of that list, whatever the child's name.
	 */
	public final static String CONST_NODE_SCHEDULEWEEK                                   = "ScheduleWeek";
	public final static String CONST_NODE_SCHEDULEWEEK_ATTR_WEEKDAY                      = "WeekDay";
	public final static String CONST_NODE_SCHEDULEWEEK_LIST                              = "ScheduleWeekList";

	/**
	 * ScheduleTime names: only the list name and the two time attributes are compared; each child
	 * of a ScheduleTimeList is read as one ScheduleTime.
	 */
	public final static String CONST_NODE_SCHEDULETIME                                   = "ScheduleTime";
	public final static String CONST_NODE_SCHEDULETIME_ATTR_STARTTIME                    = "StartTime";
	public final static String CONST_NODE_SCHEDULETIME_ATTR_ENDTIME                      = "EndTime";
	public final static String CONST_NODE_SCHEDULETIME_LIST                              = "ScheduleTimeList";

	/**
	 * ScheduleTimeSegment names: parserScheduleTimeSegment reads BeginTime and EndTime from every
	 * child of the list found by its list name.
	 */
	public final static String CONST_NODE_SCHEDULETIMESEGMENT                            = "ScheduleTimeSegment";
	public final static String CONST_NODE_SCHEDULETIMESEGMENT_ATTR_BEGINTIME             = "BeginTime";
	public final static String CONST_NODE_SCHEDULETIMESEGMENT_ATTR_ENDTIME               = "EndTime";
	public final static String CONST_NODE_SCHEDULETIMESEGMENT_LIST                       = "ScheduleTimeSegmentList";
	
	/**
	 * AlarmOutAction names: the list name is matched in parserMotionDetectionEvent, and
	 * parserAlarmOutAction reads the four attributes from each child of that list.
	 */
	public final static String CONST_NODE_ALARMOUTACTION                                 = "AlarmOutAction";
	public final static String CONST_NODE_ALARMOUTACTION_ATTR_DEVICEID                   = "DeviceId";
	public final static String CONST_NODE_ALARMOUTACTION_ATTR_ALARMOUTID                 = "AlarmOutId";
	public final static String CONST_NODE_ALARMOUTACTION_ATTR_ALARMOUTFLAG               = "AlarmOutFlag";
	public final static String CONST_NODE_ALARMOUTACTION_ATTR_EVENTTYPEID                = "EventTypeId";
	public final static String CONST_NODE_ALARMOUTACTION_LIST                            = "AlarmOutActionList";
	
	/**
	 * AlarmRecordAction names: the list name is matched at the root level, and
	 * parserAlarmRedcordAction reads the item attributes.
	 */
	public final static String CONST_NODE_ALARMRECORDACTION                              = "AlarmRecordAction";
	public final static String CONST_NODE_ALARMRECORDACTION_ATTR_DEVICEID                = "DeviceId";
	public final static String CONST_NODE_ALARMRECORDACTION_ATTR_CAMERAID                = "CameraId";
	public final static String CONST_NODE_ALARMRECORDACTION_ATTR_PRERECORDTIME           = "PreRecordTime";
	public final static String CONST_NODE_ALARMRECORDACTION_ATTR_EVENTTYPEID             = "EventTypeId";
	public final static String CONST_NODE_ALARMRECORDACTION_ATTR_ISENABLERECORDAUDIO     = "IsEnableRecordAudio";
	public final static String CONST_NODE_ALARMRECORDACTION_LIST                         = "AlarmRecordActionList";
	
	/**
	 * AlarmPTZAction names: the list name is matched at the root level; each child of the list is
	 * read by parserAlarmPTZAction.
	 */
	public final static String CONST_NODE_ALARMPTZACTION                                 = "AlarmPTZction";
	public final static String CONST_NODE_ALARMPTZACTION_ATTR_DEVICEID                   = "DeviceId";
	public final static String CONST_NODE_ALARMPTZACTION_ATTR_CAMERAID                   = "CameraId";
	public final static String CONST_NODE_ALARMPTZACTION_ATTR_COMID                      = "ComId";
	public final static String CONST_NODE_ALARMPTZACTION_ATTR_EVENTTYPEID                = "EventTypeId";
	public final static String CONST_NODE_ALARMPTZACTION_ATTR_PTZID                      = "PtzId";
	public final static String CONST_NODE_ALARMPTZACTION_ATTR_PTZOPERATIONCMD            = "PtzOperationCmd"; 
	public final static String CONST_NODE_ALARMPTZACTION_ATTR_PTZOPERATIONCMDLEN         = "PtzOperationCmdLen";
	public final static String CONST_NODE_ALARMPTZACTION_ATTR_RESERVE                    = "Reserve";
	public final static String CONST_NODE_ALARMPTZACTION_LIST                            = "AlarmPTZActionList";
	
	/**
	 * AlarmOverlayAction names: besides these attributes, each item's first child element supplies
	 * its OSDInfo.
	 */
	public final static String CONST_NODE_ALARMOVERLAYACTION                             = "AlarmOverlayAction";
	public final static String CONST_NODE_ALARMOVERLAYACTION_ATTR_DEVICEID               = "DeviceId";
	public final static String CONST_NODE_ALARMOVERLAYACTION_ATTR_CAMERAID               = "CameraId";
	public final static String CONST_NODE_ALARMOVERLAYACTION_ATTR_EVENTTYPEID            = "EventTypeId";
	public final static String CONST_NODE_ALARMOVERLAYACTION_LIST                        = "AlarmOverlayActionList";
	
	/**
	 * Names read by parserOSDInfo from the first child of an AlarmOverlayAction element.
	 */
	public final static String CONST_NODE_OSDINFO                                        = "OSDInfo";
	public final static String CONST_NODE_OSDINFO_ATTR_OSDTYPE                           = "OSDInfo";	// the OSD type travels in the attribute OSDInfo, as ObjecttoString_motiondetectionevent writes it
	public final static String CONST_NODE_OSDINFO_ATTR_TOPX                              = "TopX";
	public final static String CONST_NODE_OSDINFO_ATTR_TOPY                              = "TopY";
	public final static String CONST_NODE_OSDINFO_ATTR_OSDENABLEFLAG                     = "OSDEnableFlag";
	public final static String CONST_NODE_OSDINFO_ATTR_INFO                              = "Info";
	
	/**
	 * Entry point: the string goes through getStringStream, getRootNodeFromXmlDoc and
	 * createTagTree in that order, and the resulting root Tag drives the whole parse. Any
	 * NumberFormatException or IndexOutOfBoundsException thrown by the parsers propagates from
	 * here, so a caller gets either a full object graph or an exception.
	 */
	public MotionDetectionEvent convert(String strDCP)
	{
		DOMForXml domForXml = new DOMForXml();
		Tag rootTag = domForXml.createTagTree(domForXml.getRootNodeFromXmlDoc(domForXml.getStringStream(strDCP)));
		
		return parserMotionDetectionEvent(rootTag);
	}

	/**
	 * Builds the top-level object from the root Tag and fills its sub-objects by dispatching on
	 * child tag names.
	 */
	private MotionDetectionEvent parserMotionDetectionEvent(Tag tagMotionDetectionEvent){
		
		MotionDetectionEvent motionDetectionEvent = new MotionDetectionEvent();
		
		// A root with any other name is not an error: the method returns a freshly constructed
		// MotionDetectionEvent on which no setter has been called.
		if( tagMotionDetectionEvent.getTagName().equals(CONST_NODE_MOTIONDETECTIONEVENT) )
		{
			// MotionDetectionEvent参数
			motionDetectionEvent.setEventId(Integer.parseInt( tagMotionDetectionEvent.getAttribute(CONST_NODE_MOTIONDETECTIONEVENT_ATTR_EVENTID) ));
			
			motionDetectionEvent.setPolicyId(Integer.parseInt( tagMotionDetectionEvent.getAttribute(CONST_NODE_MOTIONDETECTIONEVENT_ATTR_POLICYID) ));
			
			// DeviceId is stored as the raw attribute string, with no parsing, unlike the numeric
			// ids around it.
			motionDetectionEvent.setDeviceId( tagMotionDetectionEvent.getAttribute(CONST_NODE_MOTIONDETECTIONEVENT_ATTR_DEVICEID) );
			
			motionDetectionEvent.setCameraId(Integer.parseInt( tagMotionDetectionEvent.getAttribute(CONST_NODE_MOTIONDETECTIONEVENT_ATTR_CAMERAID) ));
			
			// Boolean.parseBoolean yields true only for "true" in any letter case; "1", "yes" or a
			// null value all give false, and it never throws.
			motionDetectionEvent.setMotionDetectionEnableFlag(Boolean.parseBoolean( tagMotionDetectionEvent.getAttribute(CONST_NODE_MOTIONDETECTIONEVENT_ATTR_MOTIONDETECTIONENABLEFLAG) ));
			
			// MotionDetectionEvent子参数
			
			List<Tag> tagList = tagMotionDetectionEvent.getChildList();
			
			// Children are visited in document order, and a name that matches none of the branches
			// is skipped. If a matching child appears twice, its setter runs twice with the later
			// element's result last. If a child is absent, its setter is never called.
			for(int nIndex = 0; nIndex < tagList.size();nIndex++)
			{
				Tag tagAttribute = tagList.get(nIndex);
				
				// MotionDetectionParam and ScheduleTimeParam are matched by their single element
				// names, while the four action branches below match the *List wrapper and let
				// their parsers walk the wrapper's children.
				if( tagAttribute.getTagName().equals(CONST_NODE_MOTIONDETECTIONPARAM) )
				{
                    motionDetectionEvent.setMotionDetectionParam( parserMotionDetectionParam( tagAttribute) );
				}
				else if( tagAttribute.getTagName().equals(CONST_NODE_SCHEDULETIMEPARAM) )
	            {
					motionDetectionEvent.setScheduleTimeParam( parserScheduleTimeParam(tagAttribute ));	  
	            }	
				else if( tagAttribute.getTagName().equals(CONST_NODE_ALARMOUTACTION_LIST) )
				{
					motionDetectionEvent.setAlarmOutActionList( parserAlarmOutAction(tagAttribute) );
				}	
				else if( tagAttribute.getTagName().equals(CONST_NODE_ALARMRECORDACTION_LIST) )
				{
					motionDetectionEvent.setAlarmRecordActionList(parserAlarmRedcordAction(tagAttribute));
				}
				else if( tagAttribute.getTagName().equals(CONST_NODE_ALARMPTZACTION_LIST) )
				{
					motionDetectionEvent.setAlarmPTZActionList(parserAlarmPTZAction(tagAttribute));
				}	
				else if( tagAttribute.getTagName().equals(CONST_NODE_ALARMOVERLAYACTION_LIST) )
				{
					motionDetectionEvent.setAlarmOverlayActionList(parserAlarmOverlayAction(tagAttribute));
				}
			}
		}
		
		return motionDetectionEvent;
	}
	
	/**
	 * Reads the scalar motion settings from the element's attributes, then the detection areas
	 * from its first child.
	 */
	private MotionDetectionParam parserMotionDetectionParam(Tag tagMotionDetectionParam)
	{
		MotionDetectionParam motionDetectionParam = new MotionDetectionParam();
		
		// Five direction and mask flags, each false unless the attribute reads "true" ignoring
		// case.
		motionDetectionParam.setToUpCheckFlag( Boolean.parseBoolean( tagMotionDetectionParam.getAttribute(CONST_NODE_MOTIONDETECTIONPARAM_ATTR_TOUPCHECKFLAG) ));
		motionDetectionParam.setToDownCheckFlag( Boolean.parseBoolean( tagMotionDetectionParam.getAttribute(CONST_NODE_MOTIONDETECTIONPARAM_ATTR_TODOWNCHECKFLAG) ));
		motionDetectionParam.setToLeftCheckFlag( Boolean.parseBoolean( tagMotionDetectionParam.getAttribute(CONST_NODE_MOTIONDETECTIONPARAM_ATTR_TOLEFTCHECKFLAG) ));
		motionDetectionParam.setToRightCheckFlag( Boolean.parseBoolean( tagMotionDetectionParam.getAttribute(CONST_NODE_MOTIONDETECTIONPARAM_ATTR_TORIGHTCHECKFLAG) ));
		motionDetectionParam.setAreaMaskFlag( Boolean.parseBoolean( tagMotionDetectionParam.getAttribute(CONST_NODE_MOTIONDETECTIONPARAM_ATTR_AREAMASKFLAG) ));
		
		// Four integer settings; any value that is not numeric throws NumberFormatException here
		// before the areas are read.
		motionDetectionParam.setCheckBlockNum( Integer.parseInt( tagMotionDetectionParam.getAttribute(CONST_NODE_MOTIONDETECTIONPARAM_ATTR_CHECKBLOCKNUM) ));
		motionDetectionParam.setSensitivity( Integer.parseInt( tagMotionDetectionParam.getAttribute(CONST_NODE_MOTIONDETECTIONPARAM_ATTR_SENSITIVITY) ));
		motionDetectionParam.setImageFormatId( Integer.parseInt( tagMotionDetectionParam.getAttribute(CONST_NODE_MOTIONDETECTIONPARAM_ATTR_IMAGEFORMATID) ));
		motionDetectionParam.setFrameInterval( Integer.parseInt( tagMotionDetectionParam.getAttribute(CONST_NODE_MOTIONDETECTIONPARAM_ATTR_FRAMEINTERVAL) ));
		
		// DetectionArea
		Tag tagList = (Tag) tagMotionDetectionParam.getChildList().get( 0 );
		// Only the first child is inspected. When that child has another name,
		// setDetectionAreaList is never called. An element with no children at all makes get(0)
		// throw IndexOutOfBoundsException, so at least one child is required.
		if( tagList.getTagName().equals(CONST_NODE_DETECTIONAREA_LIST) )
		{
			List<Tag> tagLists = tagList.getChildList();
			
			ArrayList<DetectionArea> detectionAreaList = new ArrayList<DetectionArea>();
			// Builds the list in document order: a wrapper with two DetectionArea children yields
			// a two-entry list, item 0 from the first.
			for(int nIndex = 0; nIndex < tagLists.size();nIndex++)
			{
				Tag tagAttribute = tagLists.get(nIndex);
				
		        // Other child names inside the wrapper are skipped rather than rejected.
		        if( tagAttribute.getTagName().equals(CONST_NODE_DETECTIONAREA) )
		        {
		        	DetectionArea detectionArea = new DetectionArea();
		        	detectionArea.setTopX( Integer.parseInt( tagAttribute.getAttribute(CONST_NODE_DETECTIONAREA_ATTR_TOPX) ));
		        	detectionArea.setTopY( Integer.parseInt( tagAttribute.getAttribute(CONST_NODE_DETECTIONAREA_ATTR_TOPY) ));
		        	detectionArea.setWidth( Integer.parseInt( tagAttribute.getAttribute(CONST_NODE_DETECTIONAREA_ATTR_WIDTH) ));
		        	detectionArea.setHigh( Integer.parseInt( tagAttribute.getAttribute(CONST_NODE_DETECTIONAREA_ATTR_HIGH) ));
		        	
		        	detectionAreaList.add(detectionArea);
				}
				
			}
			
			// The list is set whenever the wrapper was found, so a wrapper without any
			// DetectionArea items gives an empty list rather than no call.
			motionDetectionParam.setDetectionAreaList(detectionAreaList);
		}
		
		return motionDetectionParam;
	}	
    
	/**
	 * Reads the schedule's camera and device, then fills the week and segment lists from child
	 * wrappers matched by name.
	 */
	private ScheduleTimeParam parserScheduleTimeParam(Tag tagScheduleTimeParam)
	{
		ScheduleTimeParam scheduleTimeParam = new ScheduleTimeParam();
		
		scheduleTimeParam.setCameraId( Integer.parseInt( tagScheduleTimeParam.getAttribute(CONST_NODE_SCHEDULETIMEPARAM_ATTR_CAMERAID) ));
		scheduleTimeParam.setDeviceId( tagScheduleTimeParam.getAttribute(CONST_NODE_SCHEDULETIMEPARAM_ATTR_DEVICEID) );
		
		List<Tag> tagList = tagScheduleTimeParam.getChildList();
		
		// Other child names are ignored, and a repeated wrapper replaces the list set by an
		// earlier one through a second setter call.
		for(int nIndex = 0; nIndex < tagList.size();nIndex++)
		{
			Tag tagAttribute = tagList.get(nIndex);
			
			if( tagAttribute.getTagName().equals(CONST_NODE_SCHEDULEWEEK_LIST) )
			{
				scheduleTimeParam.setScheduleWeekList( parserScheduleWeek(tagAttribute) );	
			}
			else if( tagAttribute.getTagName().equals(CONST_NODE_SCHEDULETIMESEGMENT_LIST) )
            {
				scheduleTimeParam.setScheduleTimeSegmentList( parserScheduleTimeSegment(tagAttribute) );	
            }
		}
		
		return scheduleTimeParam;
	}

	/**
	 * Walks three levels: each child of ScheduleWeekList becomes one ScheduleWeek, and each
	 * ScheduleTimeList under it contributes ScheduleTime entries.
	 */
	private ArrayList<ScheduleWeek> parserScheduleWeek(Tag tagScheduleWeek){
		
		ArrayList<ScheduleWeek> scheduleWeekList = new ArrayList<ScheduleWeek>();
		
		List<Tag> tagList = tagScheduleWeek.getChildList();
		
		for(int nIndex = 0; nIndex < tagList.size();nIndex++)
		{
			Tag tagAttribute = tagList.get(nIndex);
			
			// Every child becomes a ScheduleWeek and must carry a numeric WeekDay, because no
			// tag-name check precedes the parse.
			ScheduleWeek scheduleWeek = new ScheduleWeek();
			
			scheduleWeek.setWeekDay( Integer.parseInt( tagAttribute.getAttribute(CONST_NODE_SCHEDULEWEEK_ATTR_WEEKDAY) ));
			
			List<Tag> tagLists = tagAttribute.getChildList();
			
			// One list per week gathers the times from all of that week's ScheduleTimeList
			// children. A week holding two wrappers with two entries each ends up with four
			// entries, in document order.
			ArrayList<ScheduleTime> scheduleTimeList = new ArrayList<ScheduleTime>();
			
			for(int nIndexs = 0; nIndexs < tagLists.size();nIndexs++)
			{
				Tag tagAttributes = tagLists.get(nIndexs);
			
				 if( tagAttributes.getTagName().equals(CONST_NODE_SCHEDULETIME_LIST) )
	             {
					 List<Tag> tagListss = tagAttributes.getChildList();
					 
					 for(int j = 0; j < tagListss.size();j++)
					 {
						 Tag tagAttributess = tagListss.get(j);
			        
					     ScheduleTime scheduleTime = new ScheduleTime();
			        	 
					     // Times are parsed with Long.parseLong, so values beyond int range are
					     // accepted, but non-numeric text throws NumberFormatException.
					     scheduleTime.setStartTime( Long.parseLong( tagAttributess.getAttribute(CONST_NODE_SCHEDULETIME_ATTR_STARTTIME) ));
					     scheduleTime.setEndTime( Long.parseLong( tagAttributess.getAttribute(CONST_NODE_SCHEDULETIME_ATTR_ENDTIME) ));
					     
					     scheduleTimeList.add(scheduleTime);
					 }
	             }			
			}
			// Set even when the week had no ScheduleTimeList, which leaves an empty list on that
			// week.
			scheduleWeek.setScheduleTimeList(scheduleTimeList);
			
			scheduleWeekList.add( scheduleWeek );

		}
		
		return scheduleWeekList;
	}
	
	/**
	 * Turns each child of the segment list into a ScheduleTimeSegment holding two long times,
	 * keeping document order.
	 */
	private ArrayList<ScheduleTimeSegment> parserScheduleTimeSegment(Tag tagScheduleTimeSegment){
		
		ArrayList<ScheduleTimeSegment> scheduleTimeSegmentList = new ArrayList<ScheduleTimeSegment>();
		
		List<Tag> tagList = tagScheduleTimeSegment.getChildList();
		
		for(int nIndex = 0; nIndex < tagList.size();nIndex++)
		{
			Tag tagAttribute = tagList.get(nIndex);
			
			ScheduleTimeSegment scheduleTimeSegment = new ScheduleTimeSegment();
			
			scheduleTimeSegment.setBeginTime( Long.parseLong( tagAttribute.getAttribute(CONST_NODE_SCHEDULETIMESEGMENT_ATTR_BEGINTIME) ));
			scheduleTimeSegment.setEndTime( Long.parseLong( tagAttribute.getAttribute(CONST_NODE_SCHEDULETIMESEGMENT_ATTR_ENDTIME) ));
			
			scheduleTimeSegmentList.add(scheduleTimeSegment );
		}
		
		return scheduleTimeSegmentList;
	}
    
    /**
     * Each child of the AlarmOutActionList wrapper becomes one AlarmOutAction, kept in document
     * order.
     */
    private ArrayList<AlarmOutAction> parserAlarmOutAction(Tag tagAlarmOutAction){
    	
		ArrayList<AlarmOutAction> alarmOutActionList = new ArrayList<AlarmOutAction>();
		
		List<Tag> tagList = tagAlarmOutAction.getChildList();
		
		for(int nIndex = 0; nIndex < tagList.size();nIndex++)
		{
			Tag tagAttribute = tagList.get(nIndex);
			
			AlarmOutAction alarmOutAction = new AlarmOutAction();
			
			alarmOutAction.setDeviceId( tagAttribute.getAttribute(CONST_NODE_ALARMOUTACTION_ATTR_DEVICEID) );
			
			alarmOutAction.setAlarmOutId( Integer.parseInt( tagAttribute.getAttribute(CONST_NODE_ALARMOUTACTION_ATTR_ALARMOUTID) ));
			
			// AlarmOutFlag is parsed as an integer, not with parseBoolean, so "true" here throws
			// NumberFormatException.
			alarmOutAction.setAlarmOutFlag( Integer.parseInt( tagAttribute.getAttribute(CONST_NODE_ALARMOUTACTION_ATTR_ALARMOUTFLAG) ));
			
			alarmOutAction.setEventTypeId( Integer.parseInt( tagAttribute.getAttribute(CONST_NODE_ALARMOUTACTION_ATTR_EVENTTYPEID) ));
			
			alarmOutActionList.add(alarmOutAction );
		}
		
		return alarmOutActionList;
    }
    
    /**
     * Each child of the AlarmRecordActionList wrapper becomes one AlarmRecordAction, kept in
     * document order.
     */
    private ArrayList<AlarmRecordAction> parserAlarmRedcordAction(Tag tagAlarmRecordAction){
		
		ArrayList<AlarmRecordAction> alarmRecordActionList = new ArrayList<AlarmRecordAction>();
		
		List<Tag> tagList = tagAlarmRecordAction.getChildList();
		
		for(int nIndex = 0; nIndex < tagList.size();nIndex++)
		{
			Tag tagAttribute = tagList.get(nIndex);
			
			AlarmRecordAction alarmRecordAction = new AlarmRecordAction();
			
			alarmRecordAction.setDeviceId( tagAttribute.getAttribute(CONST_NODE_ALARMRECORDACTION_ATTR_DEVICEID) );
			
			alarmRecordAction.setCameraId( Integer.parseInt( tagAttribute.getAttribute(CONST_NODE_ALARMRECORDACTION_ATTR_CAMERAID) ));
			
			alarmRecordAction.setPreRecordTime( Integer.parseInt( tagAttribute.getAttribute(CONST_NODE_ALARMRECORDACTION_ATTR_PRERECORDTIME) ));
			
			alarmRecordAction.setEventTypeId( Integer.parseInt( tagAttribute.getAttribute(CONST_NODE_ALARMRECORDACTION_ATTR_EVENTTYPEID) ));
			
			// The audio flag is the only boolean in a record action; the rest are integers and the
			// DeviceId string.
			alarmRecordAction.setIsEnableRecordAudio( Boolean.parseBoolean( tagAttribute.getAttribute(CONST_NODE_ALARMRECORDACTION_ATTR_ISENABLERECORDAUDIO) ));
			
			alarmRecordActionList.add(alarmRecordAction );
		}
		
		return alarmRecordActionList;
	}
    
    /**
     * Each child of the AlarmPTZActionList wrapper becomes one AlarmPTZAction, kept in document
     * order.
     */
    private ArrayList<AlarmPTZAction> parserAlarmPTZAction(Tag tagAlarmPTZAction){
		
		ArrayList<AlarmPTZAction> alarmPTZActionList = new ArrayList<AlarmPTZAction>();
		
		List<Tag> tagList = tagAlarmPTZAction.getChildList();
		
		for(int nIndex = 0; nIndex < tagList.size();nIndex++)
		{
			Tag tagAttribute = tagList.get(nIndex);
			
			AlarmPTZAction alarmPTZAction = new AlarmPTZAction();
			
			alarmPTZAction.setDeviceId( tagAttribute.getAttribute(CONST_NODE_ALARMPTZACTION_ATTR_DEVICEID) );
			
			alarmPTZAction.setCameraId( Integer.parseInt( tagAttribute.getAttribute(CONST_NODE_ALARMPTZACTION_ATTR_CAMERAID) ));
			
			alarmPTZAction.setComId( Integer.parseInt( tagAttribute.getAttribute(CONST_NODE_ALARMPTZACTION_ATTR_COMID) ));
			
			alarmPTZAction.setEventTypeId( Integer.parseInt( tagAttribute.getAttribute(CONST_NODE_ALARMPTZACTION_ATTR_EVENTTYPEID) ));
			
			alarmPTZAction.setPtzId( Integer.parseInt( tagAttribute.getAttribute(CONST_NODE_ALARMPTZACTION_ATTR_PTZID) ));
			
			// The command is kept as the attribute's text with no decoding.
			alarmPTZAction.setPtzOperationCmd( tagAttribute.getAttribute(CONST_NODE_ALARMPTZACTION_ATTR_PTZOPERATIONCMD) );
			
			// The length comes from its own attribute rather than from the command string, so the
			// two values are taken as given and never compared.
			alarmPTZAction.setPtzOperationCmdLen( Integer.parseInt( tagAttribute.getAttribute(CONST_NODE_ALARMPTZACTION_ATTR_PTZOPERATIONCMDLEN) ));
			
			alarmPTZActionList.add(alarmPTZAction );
		}
		
		return alarmPTZActionList;
	}
    
    /**
     * Each child of the AlarmOverlayActionList wrapper becomes one AlarmOverlayAction, whose OSD
     * details are parsed from that child's own first child.
     */
    private ArrayList<AlarmOverlayAction> parserAlarmOverlayAction(Tag tagAlarmOverlayAction){
		
		ArrayList<AlarmOverlayAction> alarmOverlayActionList = new ArrayList<AlarmOverlayAction>();
		
		List<Tag> tagList = tagAlarmOverlayAction.getChildList();
		
		for(int nIndex = 0; nIndex < tagList.size();nIndex++)
		{
			Tag tagAttribute = tagList.get(nIndex);
			
			AlarmOverlayAction alarmOverlayAction = new AlarmOverlayAction();
			
			alarmOverlayAction.setDeviceId( tagAttribute.getAttribute(CONST_NODE_ALARMOVERLAYACTION_ATTR_DEVICEID) );
			
			alarmOverlayAction.setCameraId( Integer.parseInt( tagAttribute.getAttribute(CONST_NODE_ALARMOVERLAYACTION_ATTR_CAMERAID) ));
			
			alarmOverlayAction.setEventTypeId( Integer.parseInt( tagAttribute.getAttribute(CONST_NODE_ALARMOVERLAYACTION_ATTR_EVENTTYPEID) ));
			
			alarmOverlayAction.setOSDInfo( parserOSDInfo(tagAttribute));
			
			alarmOverlayActionList.add(alarmOverlayAction );
		}
		
		return alarmOverlayActionList;
	}
    
    /**
     * Fills an OSDInfo from the first child of an overlay action element.
     */
    private OSDInfo parserOSDInfo(Tag tagOSDInfo){
		
    	OSDInfo osdInfo = new OSDInfo();
		
		Tag tagAttribute = tagOSDInfo.getFirstChild();
			
	    // If that first child has another name, the returned OSDInfo is freshly constructed with
	    // no setter called, and no error is raised.
	    if( tagAttribute.getTagName().equals(CONST_NODE_OSDINFO) )
		{
	    	// The integer OSD type is parsed before the flag and position; a non-numeric value
	    	// throws NumberFormatException and stops the whole conversion.
	    	osdInfo.setOSDType( Integer.parseInt( tagAttribute.getAttribute(CONST_NODE_OSDINFO_ATTR_OSDTYPE) ));
			
	    	osdInfo.setOSDEnableFlag( Boolean.parseBoolean( tagAttribute.getAttribute(CONST_NODE_OSDINFO_ATTR_OSDENABLEFLAG) ));
			
	    	osdInfo.setTopX( Integer.parseInt( tagAttribute.getAttribute(CONST_NODE_OSDINFO_ATTR_TOPX) ));
			
	    	osdInfo.setTopY( Integer.parseInt( tagAttribute.getAttribute(CONST_NODE_OSDINFO_ATTR_TOPY) ));
			
	    	// Info is the only OSD attribute kept as plain text.
	    	osdInfo.setInfo( tagAttribute.getAttribute(CONST_NODE_OSDINFO_ATTR_INFO) );
		}
		
		return osdInfo;
	}
}
