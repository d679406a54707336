/*
 * Turns an XML schedule document held in a string into a ScheduleTimeParam object tree. convert
 * has DOMForXml build a Tag tree, then parserScheduleTimeParam reads the root's id attributes and
 * passes each recognised child list to parserScheduleWeek or parserScheduleTimeSegment, which
 * build the nested lists. The class keeps no state between calls. Any numeric attribute that does
 * not parse makes the whole conversion throw NumberFormatException, with no partial result.
 */
package pribetra.nvms.deviceconfiguimanager;

import java.util.ArrayList;
import java.util.List;

import pribetra.nvms.mpldcp.DOMForXml;
import pribetra.nvms.mpldcp.Tag;

public class StringtoObject_scheduletimeparam {
	
	/**
	 * XML element and attribute names the parser matches; EndTime is the same attribute name on
	 * both ScheduleTime and ScheduleTimeSegment elements.
	 */
	public final static String CONST_NODE_SCHEDULETIMEPARAM                              = "ScheduleTimeParam";
	public final static String CONST_NODE_SCHEDULETIMEPARAM_ATTR_DEVICEID                = "DeviceId";
	public final static String CONST_NODE_SCHEDULETIMEPARAM_ATTR_CAMERAID                = "CameraId";

	public final static String CONST_NODE_SCHEDULEWEEK                                   = "ScheduleWeek";
	public final static String CONST_NODE_SCHEDULEWEEK_ATTR_WEEKDAY                      = "WeekDay";
	public final static String CONST_NODE_SCHEDULEWEEK_LIST                              = "ScheduleWeekList";

	public final static String CONST_NODE_SCHEDULETIME                                   = "ScheduleTime";
	public final static String CONST_NODE_SCHEDULETIME_ATTR_STARTTIME                    = "StartTime";
	public final static String CONST_NODE_SCHEDULETIME_ATTR_ENDTIME                      = "EndTime";
	public final static String CONST_NODE_SCHEDULETIME_LIST                              = "ScheduleTimeList";

	public final static String CONST_NODE_SCHEDULETIMESEGMENT                            = "ScheduleTimeSegment";
	public final static String CONST_NODE_SCHEDULETIMESEGMENT_ATTR_BEGINTIME             = "BeginTime";
	public final static String CONST_NODE_SCHEDULETIMESEGMENT_ATTR_ENDTIME               = "EndTime";
	public final static String CONST_NODE_SCHEDULETIMESEGMENT_LIST                       = "ScheduleTimeSegmentList";
	
	/**
	 * Expects strDCP to hold one document whose root element carries the ScheduleTimeParam
	 * attributes; the root's own tag name is not checked.
	 */
	public ScheduleTimeParam convert(String strDCP)
	{
		DOMForXml domForXml = new DOMForXml();
		Tag rootTag = domForXml.createTagTree(domForXml.getRootNodeFromXmlDoc(domForXml.getStringStream(strDCP)));
		
		return parserScheduleTimeParam(rootTag);
	}

	private ScheduleTimeParam parserScheduleTimeParam(Tag tagScheduleTimeParam)
	{
		ScheduleTimeParam scheduleTimeParam = new ScheduleTimeParam();
		
		// CameraId is parsed as an int, so a value such as "3000000000" overflows and throws,
		// while DeviceId is kept as the raw string.
		scheduleTimeParam.setCameraId( Integer.parseInt( tagScheduleTimeParam.getAttribute(CONST_NODE_SCHEDULETIMEPARAM_ATTR_CAMERAID) ));
		scheduleTimeParam.setDeviceId( tagScheduleTimeParam.getAttribute(CONST_NODE_SCHEDULETIMEPARAM_ATTR_DEVICEID) );
		
		List<Tag> tagList = tagScheduleTimeParam.getChildList();
		
		// Only the two list element names are acted on and other children are skipped; if a list
		// appears twice, the later one replaces the earlier because the setter is called again.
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
	 * Each child of the week list becomes a ScheduleWeek whatever its tag name, so every child
	 * must carry a numeric WeekDay.
	 */
	private ArrayList<ScheduleWeek> parserScheduleWeek(Tag tagScheduleWeek){
		
		ArrayList<ScheduleWeek> scheduleWeekList = new ArrayList<ScheduleWeek>();
		
		List<Tag> tagList = tagScheduleWeek.getChildList();
		
		for(int nIndex = 0; nIndex < tagList.size();nIndex++)
		{
			Tag tagAttribute = tagList.get(nIndex);
			
			ScheduleWeek scheduleWeek = new ScheduleWeek();
			
			scheduleWeek.setWeekDay( Integer.parseInt( tagAttribute.getAttribute(CONST_NODE_SCHEDULEWEEK_ATTR_WEEKDAY) ));
			
			List<Tag> tagLists = tagAttribute.getChildList();
			
			ArrayList<ScheduleTime> scheduleTimeList = new ArrayList<ScheduleTime>();
			
			for(int nIndexs = 0; nIndexs < tagLists.size();nIndexs++)
			{
				Tag tagAttributes = tagLists.get(nIndexs);
			
				 // Time entries from every ScheduleTimeList under one week are appended to a
				 // single list. For example, a ScheduleWeek with WeekDay="1" holding ScheduleTime
				 // StartTime="0" EndTime="3600" yields week day 1 with one time of 0 to 3600.
				 if( tagAttributes.getTagName().equals(CONST_NODE_SCHEDULETIME_LIST) )
	             {
					 List<Tag> tagListss = tagAttributes.getChildList();
					 
					 for(int j = 0; j < tagListss.size();j++)
					 {
						 Tag tagAttributess = tagListss.get(j);
			        
						 ScheduleTime scheduleTime = new ScheduleTime();
			        	 
						 // Start and end are parsed as longs and stored without checking that
						 // start is not after end.
						 scheduleTime.setStartTime( Long.parseLong( tagAttributess.getAttribute(CONST_NODE_SCHEDULETIME_ATTR_STARTTIME) ));
						 scheduleTime.setEndTime( Long.parseLong( tagAttributess.getAttribute(CONST_NODE_SCHEDULETIME_ATTR_ENDTIME) ));
					     
						 scheduleTimeList.add(scheduleTime);
					 }
	             }			
			}
			scheduleWeek.setScheduleTimeList(scheduleTimeList);
			
			scheduleWeekList.add( scheduleWeek );

		}
		
		return scheduleWeekList;
	}
	
	/**
	 * Mirrors the week parser one level flatter: each child, whatever its name, becomes a segment
	 * read from its BeginTime and EndTime attributes.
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
    
}
