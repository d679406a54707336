/*
 * Turns a ScheduleTimeParam into XML text, using the same Tag layout as the schedule section of
 * the motion-event converter but with ScheduleTimeParam as the root instead of a child. convert
 * sets the root's attributes, adds ScheduleWeekList (each week nesting its ScheduleTimeList) and
 * then ScheduleTimeSegmentList, and returns getXmlBody of the root.
 */
package pribetra.nvms.deviceconfiguimanager;

import java.util.ArrayList;

import pribetra.nvms.mpldcp.Tag;

public class ObjecttoString_scheduletimeparam {

/**
 * These names match the schedule constants of the motion-event converter, so both converters write
 * the same element and attribute names for schedules.
 */
public static final String CONST_NODE_SCHEDULETIME = "ScheduleTime";
public static final String CONST_NODE_SCHEDULETIMEPARAM = "ScheduleTimeParam";
public static final String CONST_NODE_SCHEDULETIMEPARAM_ATTR_CAMERAID = "CameraId";
public static final String CONST_NODE_SCHEDULETIMEPARAM_ATTR_DEVICEID = "DeviceId";
public static final String CONST_NODE_SCHEDULETIMESEGMENT = "ScheduleTimeSegment";
public static final String CONST_NODE_SCHEDULETIMESEGMENT_ATTR_BEGINTIME = "BeginTime";
public static final String CONST_NODE_SCHEDULETIMESEGMENT_ATTR_ENDTIME = "EndTime";
public static final String CONST_NODE_SCHEDULETIMESEGMENT_LIST = "ScheduleTimeSegmentList";
public static final String CONST_NODE_SCHEDULETIME_ATTR_ENDTIME = "EndTime";
public static final String CONST_NODE_SCHEDULETIME_ATTR_STARTTIME = "StartTime";
public static final String CONST_NODE_SCHEDULETIME_LIST = "ScheduleTimeList";
public static final String CONST_NODE_SCHEDULEWEEK = "ScheduleWeek";
public static final String CONST_NODE_SCHEDULEWEEK_ATTR_WEEKDAY = "WeekDay";
public static final String CONST_NODE_SCHEDULEWEEK_LIST = "ScheduleWeekList";


	public ObjecttoString_scheduletimeparam() {

	}

	/**
	 * scp must not be null. There is no null guard here, so the root element is always produced.
	 * Attributes are set in the order DeviceId, then CameraId.
	 */
	public String convert(ScheduleTimeParam scp)
	{
		Tag tag = new Tag(CONST_NODE_SCHEDULETIMEPARAM);
		tag.setAttribute(CONST_NODE_SCHEDULETIMEPARAM_ATTR_DEVICEID, String
				.valueOf(scp.getDeviceId()));
		tag.setAttribute(CONST_NODE_SCHEDULETIMEPARAM_ATTR_CAMERAID, String
				.valueOf(scp.getCameraId()));
			
		
		fillScheduleWeek(scp,tag);
		fillScheduleTimeSegment(scp,tag);
		return tag.getXmlBody();

	}
	

	/**
	 * A null week list still adds an empty ScheduleWeekList. Each entry must be non-null, because
	 * its WeekDay is read directly.
	 */
	private void fillScheduleWeek(ScheduleTimeParam scp,Tag tag)
	{
		ArrayList<ScheduleWeek> scpList;
		scpList = scp.getScheduleWeekList();
		
		Tag scptag=new Tag(CONST_NODE_SCHEDULEWEEK_LIST);
		
		if (scpList != null){
	
			for(int i = 0;i<scpList.size();i++)
			{
				Tag scpdetail=new Tag(CONST_NODE_SCHEDULEWEEK);
				ScheduleWeek scpdetailtemp=scpList.get(i);
				scpdetail.setAttribute(CONST_NODE_SCHEDULEWEEK_ATTR_WEEKDAY, String
						.valueOf(scpdetailtemp.getWeekDay()));
				fillScheduleTime(scpdetailtemp,scpdetail);
				scptag.addChildTag(scpdetail);
			}	
		
		}
		tag.addChildTag(scptag);
	}
	
	/**
	 * Nested under each ScheduleWeek element, with one ScheduleTime per entry carrying StartTime
	 * and EndTime. For example, three entries yield three children, and no entries yield an empty
	 * wrapper.
	 */
	private void fillScheduleTime(ScheduleWeek sw,Tag tag)
	{
		ArrayList<ScheduleTime> stList;
		stList = sw.getScheduleTimeList();
		
		Tag stdtag=new Tag(CONST_NODE_SCHEDULETIME_LIST);
		
		if (stList != null){
	
			for(int i = 0;i<stList.size();i++)
			{
				Tag sttag=new Tag(CONST_NODE_SCHEDULETIME);
				ScheduleTime sttagdetailtemp=stList.get(i);
				sttag.setAttribute(CONST_NODE_SCHEDULETIME_ATTR_STARTTIME, String
						.valueOf(sttagdetailtemp.getStartTime()));
				sttag.setAttribute(CONST_NODE_SCHEDULETIME_ATTR_ENDTIME, String
						.valueOf(sttagdetailtemp.getEndTime()));
				stdtag.addChildTag(sttag);
			}
	
		}
		tag.addChildTag(stdtag);
	}

	/**
	 * Segments sit directly under the root beside the week list. A null list adds an empty
	 * ScheduleTimeSegmentList.
	 */
	private void fillScheduleTimeSegment(ScheduleTimeParam scp,Tag tag)
	{
		ArrayList<ScheduleTimeSegment> stsList;
		stsList = scp.getScheduleTimeSegmentList();
		
		Tag stsdtag=new Tag(CONST_NODE_SCHEDULETIMESEGMENT_LIST);
		
		if (stsList != null){
	
			for(int i = 0;i<stsList.size();i++)
			{
				Tag tstag=new Tag(CONST_NODE_SCHEDULETIMESEGMENT);
				ScheduleTimeSegment stsdetailtemp=stsList.get(i);
				tstag.setAttribute(CONST_NODE_SCHEDULETIMESEGMENT_ATTR_BEGINTIME, String
						.valueOf(stsdetailtemp.getBeginTime()));
				tstag.setAttribute(CONST_NODE_SCHEDULETIMESEGMENT_ATTR_ENDTIME, String
						.valueOf(stsdetailtemp.getEndTime()));
				
				stsdtag.addChildTag(tstag);
			}
	
		}
		tag.addChildTag(stsdtag);
	}
	
}
