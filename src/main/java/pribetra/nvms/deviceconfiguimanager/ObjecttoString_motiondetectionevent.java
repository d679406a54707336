/*
 * Turns a MotionDetectionEvent into XML text by building a tree of Tag nodes and returning
 * getXmlBody of the root. convert sets the event's own attributes on a MotionDetectionEvent root,
 * then passes that root to six private fill methods in a fixed sequence. Each fill method reads
 * one part of the event and adds a child Tag to the root. Some go one level deeper: detection
 * areas under the parameter block, daily times under each week, and OSD info under each overlay
 * action. No instance state is kept, so one converter can be reused for any number of events.
 */
package pribetra.nvms.deviceconfiguimanager;

import java.util.ArrayList;

import pribetra.nvms.mpldcp.Tag;

public class ObjecttoString_motiondetectionevent {
/**
 * XML element and attribute names used by the converter. Each name ending in List is a wrapper
 * element whose children use the matching singular name; for example, AlarmOutActionList holds
 * AlarmOutAction elements and ScheduleWeekList holds ScheduleWeek elements.
 */
public static final String CONST_NODE_ALARMOUTACTION = "AlarmOutAction";
public static final String CONST_NODE_ALARMOUTACTION_ATTR_ALARMOUTFLAG = "AlarmOutFlag";
public static final String CONST_NODE_ALARMOUTACTION_ATTR_ALARMOUTID = "AlarmOutId";
public static final String CONST_NODE_ALARMOUTACTION_ATTR_DEVICEID = "DeviceId";
public static final String CONST_NODE_ALARMOUTACTION_ATTR_EVENTTYPEID = "EventTypeId";
public static final String CONST_NODE_ALARMOUTACTION_LIST = "AlarmOutActionList";
public static final String CONST_NODE_ALARMOVERLAYACTION = "AlarmOverlayAction";
public static final String CONST_NODE_ALARMOVERLAYACTION_ATTR_CAMERAID = "CameraId";
public static final String CONST_NODE_ALARMOVERLAYACTION_ATTR_DEVICEID = "DeviceId";
public static final String CONST_NODE_ALARMOVERLAYACTION_ATTR_EVENTTYPEID = "EventTypeId";
public static final String CONST_NODE_ALARMOVERLAYACTION_LIST = "AlarmOverlayActionList";
public static final String CONST_NODE_ALARMPTZACTION = "AlarmPTZAction";
public static final String CONST_NODE_ALARMPTZACTION_ATTR_CAMERAID = "CameraId";
public static final String CONST_NODE_ALARMPTZACTION_ATTR_COMID = "ComId";
public static final String CONST_NODE_ALARMPTZACTION_ATTR_DEVICEID = "DeviceId";
public static final String CONST_NODE_ALARMPTZACTION_ATTR_EVENTTYPEID = "EventTypeId";
public static final String CONST_NODE_ALARMPTZACTION_ATTR_PTZID = "PtzId";
public static final String CONST_NODE_ALARMPTZACTION_ATTR_PTZOPERATIONCMD = "PtzOperationCmd";
public static final String CONST_NODE_ALARMPTZACTION_ATTR_PTZOPERATIONCMDLEN = "PtzOperationCmdLen";
public static final String CONST_NODE_ALARMPTZACTION_ATTR_RESERVE = "Reserve";
public static final String CONST_NODE_ALARMPTZACTION_LIST = "AlarmPTZActionList";
public static final String CONST_NODE_ALARMRECORDACTION = "AlarmRecordAction";
public static final String CONST_NODE_ALARMRECORDACTION_ATTR_CAMERAID = "CameraId";
public static final String CONST_NODE_ALARMRECORDACTION_ATTR_DEVICEID = "DeviceId";
public static final String CONST_NODE_ALARMRECORDACTION_ATTR_EVENTTYPEID = "EventTypeId";
public static final String CONST_NODE_ALARMRECORDACTION_ATTR_ISENABLERECORDAUDIO = "IsEnableRecordAudio";
public static final String CONST_NODE_ALARMRECORDACTION_ATTR_PRERECORDTIME = "PreRecordTime";
public static final String CONST_NODE_ALARMRECORDACTION_LIST = "AlarmRecordActionList";
public static final String CONST_NODE_DETECTIONAREA = "DetectionArea";
public static final String CONST_NODE_DETECTIONAREA_ATTR_HIGH = "High";
public static final String CONST_NODE_DETECTIONAREA_ATTR_TOPX = "TopX";
public static final String CONST_NODE_DETECTIONAREA_ATTR_TOPY = "TopY";
public static final String CONST_NODE_DETECTIONAREA_ATTR_WIDTH = "Width";
public static final String CONST_NODE_DETECTIONAREA_LIST = "DetectionAreaList";
public static final String CONST_NODE_MOTIONDETECTIONEVENT = "MotionDetectionEvent";
public static final String CONST_NODE_MOTIONDETECTIONEVENT_ATTR_CAMERAID = "CameraId";
public static final String CONST_NODE_MOTIONDETECTIONEVENT_ATTR_DEVICEID = "DeviceId";
public static final String CONST_NODE_MOTIONDETECTIONEVENT_ATTR_EVENTID = "EventId";
public static final String CONST_NODE_MOTIONDETECTIONEVENT_ATTR_MOTIONDETECTIONENABLEFLAG = "MotionDetectionEnableFlag";
public static final String CONST_NODE_MOTIONDETECTIONEVENT_ATTR_POLICYID = "PolicyId";
public static final String CONST_NODE_MOTIONDETECTIONPARAM = "MotionDetectionParam";
public static final String CONST_NODE_MOTIONDETECTIONPARAM_ATTR_AREAMASKFLAG = "AreaMaskFlag";
public static final String CONST_NODE_MOTIONDETECTIONPARAM_ATTR_CHECKBLOCKNUM = "CheckBlockNum";
public static final String CONST_NODE_MOTIONDETECTIONPARAM_ATTR_FRAMEINTERVAL = "FrameInterval";
public static final String CONST_NODE_MOTIONDETECTIONPARAM_ATTR_IMAGEFORMATID = "ImageFormatId";
public static final String CONST_NODE_MOTIONDETECTIONPARAM_ATTR_SENSITIVITY = "Sensitivity";
public static final String CONST_NODE_MOTIONDETECTIONPARAM_ATTR_TODOWNCHECKFLAG = "ToDownCheckFlag";
public static final String CONST_NODE_MOTIONDETECTIONPARAM_ATTR_TOLEFTCHECKFLAG = "ToLeftCheckFlag";
public static final String CONST_NODE_MOTIONDETECTIONPARAM_ATTR_TORIGHTCHECKFLAG = "ToRightCheckFlag";
public static final String CONST_NODE_MOTIONDETECTIONPARAM_ATTR_TOUPCHECKFLAG = "ToUpCheckFlag";
public static final String CONST_NODE_OSDINFO = "OSDInfo";
public static final String CONST_NODE_OSDINFO_ATTR_INFO = "Info";
public static final String CONST_NODE_OSDINFO_ATTR_OSDENABLEFLAG = "OSDEnableFlag";
public static final String CONST_NODE_OSDINFO_ATTR_OSDTYPE = "OSDInfo";
public static final String CONST_NODE_OSDINFO_ATTR_TOPX = "TopX";
public static final String CONST_NODE_OSDINFO_ATTR_TOPY = "TopY";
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

	/**
	 * The class has only static constants, so a new instance needs no setup.
	 */
	public ObjecttoString_motiondetectionevent() {

	}

	/**
	 * Builds the full XML for one event. mde must not be null, because its getters are called at
	 * once. The root gets CameraId, DeviceId, EventId, PolicyId and MotionDetectionEnableFlag, and
	 * then each fill call below adds its section to this same root.
	 */
	public String convert(MotionDetectionEvent mde)
	{
		Tag tag = new Tag(CONST_NODE_MOTIONDETECTIONEVENT);
		tag.setAttribute(CONST_NODE_MOTIONDETECTIONEVENT_ATTR_CAMERAID, String
				.valueOf(mde.getCameraId()));
		// DeviceId is handed to setAttribute exactly as the getter returns it, with no
		// String.valueOf around it, unlike the neighbouring attributes.
		tag
				.setAttribute(CONST_NODE_MOTIONDETECTIONEVENT_ATTR_DEVICEID, mde
						.getDeviceId());
		tag.setAttribute(CONST_NODE_MOTIONDETECTIONEVENT_ATTR_EVENTID, String
				.valueOf(mde.getEventId()));
		tag.setAttribute(CONST_NODE_MOTIONDETECTIONEVENT_ATTR_POLICYID, String
				.valueOf(mde.getPolicyId()));
		tag
				.setAttribute(CONST_NODE_MOTIONDETECTIONEVENT_ATTR_MOTIONDETECTIONENABLEFLAG, String
						.valueOf(mde.getMotionDetectionEnableFlag()));

		// 移动检测参数
		fillMotionDetectionParam(mde, tag);
		// 报警时刻表
		fillScheduleTimeParam(mde, tag);
		// 报警输出
		fillAlarmOutAction(mde, tag);
		// 使得录像
		fillAlarmRecordAction(mde, tag);
		// 触及预置点
		fillAlarmPTZAction(mde, tag);
		// 在视频上显示OSD叠加信息
		fillAlarmOverlayAction(mde, tag);

		// Serialization happens only after every fill method has run, so the text includes all
		// sections attached above.
		return tag.getXmlBody();
	}

	/**
	 * 移动检测参数
	 * @param mde
	 * @param tag
	 */
	private void fillMotionDetectionParam(MotionDetectionEvent mde,Tag tag)
	{
		MotionDetectionParam mdp;
		// A null here is allowed and is handled by the check below.
		mdp = mde.getMotionDetectionParam();

		// The tag is created before the null check but attached to the root only inside it.
		Tag mdptag=new Tag(CONST_NODE_MOTIONDETECTIONPARAM);

		// When the event has no parameter block, the whole MotionDetectionParam element is left
		// out. This differs from the list sections, which always emit at least an empty wrapper
		// element.
		if (mdp != null){
			// Writes block count, image format, frame interval, sensitivity, area mask flag and
			// the four direction check flags as attributes. Each value is converted with
			// String.valueOf.
			mdptag.setAttribute(CONST_NODE_MOTIONDETECTIONPARAM_ATTR_CHECKBLOCKNUM, String
					.valueOf(mdp.getCheckBlockNum()));
			mdptag.setAttribute(CONST_NODE_MOTIONDETECTIONPARAM_ATTR_IMAGEFORMATID, String
					.valueOf(mdp.getImageFormatId()));
			mdptag.setAttribute(CONST_NODE_MOTIONDETECTIONPARAM_ATTR_FRAMEINTERVAL, String
					.valueOf(mdp.getFrameInterval()));
			mdptag.setAttribute(CONST_NODE_MOTIONDETECTIONPARAM_ATTR_SENSITIVITY, String
					.valueOf(mdp.getSensitivity()));
			mdptag.setAttribute(CONST_NODE_MOTIONDETECTIONPARAM_ATTR_AREAMASKFLAG, String
					.valueOf(mdp.getAreaMaskFlag()));
			mdptag.setAttribute(CONST_NODE_MOTIONDETECTIONPARAM_ATTR_TOUPCHECKFLAG, String
					.valueOf(mdp.getToUpCheckFlag()));
			mdptag.setAttribute(CONST_NODE_MOTIONDETECTIONPARAM_ATTR_TODOWNCHECKFLAG, String
					.valueOf(mdp.getToDownCheckFlag()));
			mdptag.setAttribute(CONST_NODE_MOTIONDETECTIONPARAM_ATTR_TOLEFTCHECKFLAG, String
					.valueOf(mdp.getToLeftCheckFlag()));
			mdptag.setAttribute(CONST_NODE_MOTIONDETECTIONPARAM_ATTR_TORIGHTCHECKFLAG, String
					.valueOf(mdp.getToRightCheckFlag()));
			//检测区域
			fillDetectionArea(mdp,mdptag);
			// The child is attached only when mdp is non-null, after its DetectionAreaList has
			// been added inside it.
			tag.addChildTag(mdptag);
		}
	}

	/**
	 * Adds a DetectionAreaList under the parameter tag, with one DetectionArea per list entry
	 * carrying TopX, TopY, Width and High. For example, a list of two areas gives one wrapper
	 * holding two DetectionArea children, and an empty list gives the wrapper alone.
	 */
	private void fillDetectionArea(MotionDetectionParam mdp,Tag tag)
	{
		ArrayList<DetectionArea> daList;
		daList = mdp.getDetectionAreaList();

		Tag datag=new Tag(CONST_NODE_DETECTIONAREA_LIST);
		// A null list skips the loop but still reaches the addChildTag below, so the output shows
		// an empty DetectionAreaList.
		if (daList != null){
			for(int i = 0;i<daList.size();i++)
			{
				Tag da=new Tag(CONST_NODE_DETECTIONAREA);
				// Each list entry must be non-null, because its getters are called without a
				// check.
				DetectionArea detectionarea=daList.get(i);
				da.setAttribute(CONST_NODE_DETECTIONAREA_ATTR_TOPX, String
						.valueOf(detectionarea.getTopX()));
				da.setAttribute(CONST_NODE_DETECTIONAREA_ATTR_TOPY, String
						.valueOf(detectionarea.getTopY()));
				da.setAttribute(CONST_NODE_DETECTIONAREA_ATTR_WIDTH, String
						.valueOf(detectionarea.getWidth()));
				da.setAttribute(CONST_NODE_DETECTIONAREA_ATTR_HIGH, String
					.valueOf(detectionarea.getHigh()));
				datag.addChildTag(da);
			}
		}
		// This call sits outside the null check, so the wrapper is attached whether or not the
		// list exists.
		tag.addChildTag(datag);
	}

	/**
	 * 报警时刻表
	 * @param mde
	 * @param tag
	 */
	private void fillScheduleTimeParam(MotionDetectionEvent mde,Tag tag)
	{
		ScheduleTimeParam scdp;
		// This follows the same rule as the motion parameter block: a null ScheduleTimeParam
		// leaves out the whole section.
		scdp = mde.getScheduleTimeParam();

		Tag scdptag=new Tag(CONST_NODE_SCHEDULETIMEPARAM);

		if (scdp != null){
			// Writes CameraId and then DeviceId. After that, the week list and then the segment
			// list are nested inside this element, in that order.
			scdptag.setAttribute(CONST_NODE_SCHEDULETIMEPARAM_ATTR_CAMERAID, String
					.valueOf(scdp.getCameraId()));
			scdptag.setAttribute(CONST_NODE_SCHEDULETIMEPARAM_ATTR_DEVICEID, String
					.valueOf(scdp.getDeviceId()));

			//周时间表列表
			fillScheduleWeek(scdp,scdptag);
			//时间分段列表
			fillScheduleTimeSegment(scdp,scdptag);
			tag.addChildTag(scdptag);
		}
	}

	/**
	 * Builds ScheduleWeekList with one ScheduleWeek per entry, each tagged with its WeekDay. Each
	 * week's own ScheduleTimeList is nested inside that week by fillScheduleTime before the week
	 * is added to the wrapper.
	 */
	private void fillScheduleWeek(ScheduleTimeParam s_p,Tag tag)
	{
		ArrayList<ScheduleWeek> swList;
		swList = s_p.getScheduleWeekList();

		Tag swtag=new Tag(CONST_NODE_SCHEDULEWEEK_LIST);

		// A null week list still leads to an empty ScheduleWeekList being added below.
		if (swList != null){

			for(int i = 0;i<swList.size();i++)
			{
				Tag swdetail=new Tag(CONST_NODE_SCHEDULEWEEK);
				// Entries must be non-null, because getWeekDay and getScheduleTimeList are called
				// on each one.
				ScheduleWeek swdetailtemp=swList.get(i);
				swdetail.setAttribute(CONST_NODE_SCHEDULEWEEK_ATTR_WEEKDAY, String
						.valueOf(swdetailtemp.getWeekDay()));
				//每天的时间列表

				fillScheduleTime(swdetailtemp,swdetail);

				swtag.addChildTag(swdetail);
			}
		}
		tag.addChildTag(swtag);
	}

	/**
	 * Adds a ScheduleTimeList under one ScheduleWeek element, with a StartTime and EndTime pair
	 * per entry. For example, a week holding two time entries yields one ScheduleTimeList with two
	 * ScheduleTime children.
	 */
	private void fillScheduleTime(ScheduleWeek s_w,Tag tag)
	{
		ArrayList<ScheduleTime> stList;
		stList = s_w.getScheduleTimeList();

		Tag stdtag=new Tag(CONST_NODE_SCHEDULETIME_LIST);

		// A null time list for a week still produces an empty ScheduleTimeList inside that week.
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
	 * Segments hang directly under ScheduleTimeParam, beside the week list rather than inside any
	 * week. Each segment is written with BeginTime and EndTime.
	 */
	private void fillScheduleTimeSegment(ScheduleTimeParam s_p,Tag tag)
	{
		ArrayList<ScheduleTimeSegment> stsList;
		stsList = s_p.getScheduleTimeSegmentList();

		Tag stsdtag=new Tag(CONST_NODE_SCHEDULETIMESEGMENT_LIST);

		// A null segment list adds an empty ScheduleTimeSegmentList.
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

	/**
	 * 报警输出
	 * @param mde
	 * @param tag
	 */
	private void fillAlarmOutAction(MotionDetectionEvent mde,Tag tag)
	{
		// Emits AlarmOutActionList with one AlarmOutAction per entry, carrying AlarmOutId,
		// DeviceId, EventTypeId and AlarmOutFlag. The wrapper is attached to the root even when
		// the event has no list.
		ArrayList<AlarmOutAction> aoaList;
		aoaList = mde.getAlarmOutActionList();

		Tag aoatag=new Tag(CONST_NODE_ALARMOUTACTION_LIST);

		// A null list skips the loop, but the empty wrapper is still added after it.
		if (aoaList != null){

			for(int i = 0;i<aoaList.size();i++)
			{
				Tag aoadetail=new Tag(CONST_NODE_ALARMOUTACTION);
				AlarmOutAction aaoadetailtemp=aoaList.get(i);
				aoadetail.setAttribute(CONST_NODE_ALARMOUTACTION_ATTR_ALARMOUTID, String
						.valueOf(aaoadetailtemp.getAlarmOutId()));
				aoadetail.setAttribute(CONST_NODE_ALARMOUTACTION_ATTR_DEVICEID, String
						.valueOf(aaoadetailtemp.getDeviceId()));
				aoadetail.setAttribute(CONST_NODE_ALARMOUTACTION_ATTR_EVENTTYPEID, String
						.valueOf(aaoadetailtemp.getEventTypeId()));
				aoadetail.setAttribute(CONST_NODE_ALARMOUTACTION_ATTR_EVENTTYPEID, String
						.valueOf(aaoadetailtemp.getEventTypeId()));
				aoadetail.setAttribute(CONST_NODE_ALARMOUTACTION_ATTR_ALARMOUTFLAG, String
						.valueOf(aaoadetailtemp.getAlarmOutFlag()));
				aoatag.addChildTag(aoadetail);

			}
		}
		tag.addChildTag(aoatag);
	}

	/**
	 * 使得录像
	 * @param mde
	 * @param tag
	 */
	private void fillAlarmRecordAction(MotionDetectionEvent mde,Tag tag)
	{
		// Recording actions follow the same list pattern. Each AlarmRecordAction carries CameraId,
		// DeviceId, EventTypeId, PreRecordTime and IsEnableRecordAudio.
		ArrayList<AlarmRecordAction> araList;
		araList = mde.getAlarmRecordActionList();

		Tag aratag=new Tag(CONST_NODE_ALARMRECORDACTION_LIST);

		// A null list skips the loop, but an empty AlarmRecordActionList is still added.
		if (araList != null){

			for(int i = 0;i<araList.size();i++)
			{
				Tag aradetail=new Tag(CONST_NODE_ALARMRECORDACTION);
				AlarmRecordAction araldetailtemp=araList.get(i);
				aradetail.setAttribute(CONST_NODE_ALARMRECORDACTION_ATTR_CAMERAID, String
						.valueOf(araldetailtemp.getCameraId()));
				aradetail.setAttribute(CONST_NODE_ALARMRECORDACTION_ATTR_DEVICEID, String
						.valueOf(araldetailtemp.getDeviceId()));
				aradetail.setAttribute(CONST_NODE_ALARMRECORDACTION_ATTR_EVENTTYPEID, String
						.valueOf(araldetailtemp.getEventTypeId()));
				aradetail.setAttribute(CONST_NODE_ALARMRECORDACTION_ATTR_PRERECORDTIME, String
					.valueOf(araldetailtemp.getPreRecordTime()));
				aradetail.setAttribute(CONST_NODE_ALARMRECORDACTION_ATTR_ISENABLERECORDAUDIO, String
					.valueOf(araldetailtemp.getIsEnableRecordAudio()));
				aratag.addChildTag(aradetail);
			}
		}
		tag.addChildTag(aratag);
	}

	/**
	 * 触及预置点
	 * @param mde
	 * @param tag
	 */
	private void fillAlarmPTZAction(MotionDetectionEvent mde,Tag tag)
	{
		// PTZ actions follow the same list pattern. Each AlarmPTZAction carries CameraId, ComId,
		// DeviceId, EventTypeId, PtzId, PtzOperationCmd and PtzOperationCmdLen.
		ArrayList<AlarmPTZAction> apzaList;
		apzaList = mde.getAlarmPTZActionList();

		Tag apzatag=new Tag(CONST_NODE_ALARMPTZACTION_LIST);

		// A null list still yields an empty AlarmPTZActionList on the root.
		if (apzaList != null){

			for(int i = 0;i<apzaList.size();i++)
			{
				Tag apzadetail=new Tag(CONST_NODE_ALARMPTZACTION);
				AlarmPTZAction apzadetailtemp=apzaList.get(i);
				apzadetail.setAttribute(CONST_NODE_ALARMPTZACTION_ATTR_CAMERAID, String
						.valueOf(apzadetailtemp.getCameraId()));
				apzadetail.setAttribute(CONST_NODE_ALARMPTZACTION_ATTR_COMID, String
						.valueOf(apzadetailtemp.getComId()));
				apzadetail.setAttribute(CONST_NODE_ALARMPTZACTION_ATTR_DEVICEID, String
						.valueOf(apzadetailtemp.getDeviceId()));
				apzadetail.setAttribute(CONST_NODE_ALARMPTZACTION_ATTR_EVENTTYPEID, String
						.valueOf(apzadetailtemp.getEventTypeId()));
				apzadetail.setAttribute(CONST_NODE_ALARMPTZACTION_ATTR_PTZID, String
						.valueOf(apzadetailtemp.getPtzId()));
				// The command is written through String.valueOf, and its length goes into a
				// separate attribute. The length is not computed from the command here.
				apzadetail.setAttribute(CONST_NODE_ALARMPTZACTION_ATTR_PTZOPERATIONCMD, String
						.valueOf(apzadetailtemp.getPtzOperationCmd()));
				apzadetail.setAttribute(CONST_NODE_ALARMPTZACTION_ATTR_PTZOPERATIONCMDLEN, String
						.valueOf(apzadetailtemp.getPtzOperationCmdLen()));

				apzatag.addChildTag(apzadetail);
			}
		}
		tag.addChildTag(apzatag);
	}

	/**
	 * 在视频上显示OSD叠加信息
	 * @param mde
	 * @param tag
	 */
	private void fillAlarmOverlayAction(MotionDetectionEvent mde,Tag tag)
	{
		// Overlay actions use the list pattern with one extra level. Each AlarmOverlayAction gets
		// CameraId, DeviceId and EventTypeId, and then an OSDInfo child from fillOSDInfo, before
		// it is added to the wrapper.
		ArrayList<AlarmOverlayAction> aolList;
		aolList = mde.getAlarmOverlayActionList();

		Tag aolatag=new Tag(CONST_NODE_ALARMOVERLAYACTION_LIST);

		// A null list still adds an empty AlarmOverlayActionList.
		if (aolList != null){
			for(int i = 0;i<aolList.size();i++)
			{
				Tag aolalatag=new Tag(CONST_NODE_ALARMOVERLAYACTION);
				AlarmOverlayAction aolalatagdetailtemp=aolList.get(i);
				aolalatag.setAttribute(CONST_NODE_ALARMOVERLAYACTION_ATTR_CAMERAID, String
						.valueOf(aolalatagdetailtemp.getCameraId()));
				aolalatag.setAttribute(CONST_NODE_ALARMOVERLAYACTION_ATTR_DEVICEID, String
						.valueOf(aolalatagdetailtemp.getDeviceId()));
				aolalatag.setAttribute(CONST_NODE_ALARMOVERLAYACTION_ATTR_EVENTTYPEID, String
						.valueOf(aolalatagdetailtemp.getEventTypeId()));
				//OSD信息
				fillOSDInfo(aolalatagdetailtemp,aolalatag);
				aolatag.addChildTag(aolalatag);
			}
		}
		tag.addChildTag(aolatag);
	}

	/**
	 * OSD信息
	 * @param aol
	 * @param tag
	 */
	private void fillOSDInfo(AlarmOverlayAction aol,Tag tag)
	{
		// getOSDInfo is read without a null check, so every overlay action that reaches this
		// method must carry an OSDInfo; otherwise the next line throws a NullPointerException.
		OSDInfo osdinfo=aol.getOSDInfo();
		// Exactly one OSDInfo element is added per overlay action. It carries the position (TopX,
		// TopY), the OSD type value, the enable flag and the Info text.
		Tag osdtag=new Tag(CONST_NODE_OSDINFO);
		osdtag.setAttribute(CONST_NODE_OSDINFO_ATTR_TOPX, String
				.valueOf(osdinfo.getTopX()));
		osdtag.setAttribute(CONST_NODE_OSDINFO_ATTR_TOPY, String
				.valueOf(osdinfo.getTopY()));
		osdtag.setAttribute(CONST_NODE_OSDINFO_ATTR_OSDTYPE, String
				.valueOf(osdinfo.getOSDType()));
		osdtag.setAttribute(CONST_NODE_OSDINFO_ATTR_OSDENABLEFLAG, String
				.valueOf(osdinfo.getOSDEnableFlag()));
		osdtag.setAttribute(CONST_NODE_OSDINFO_ATTR_INFO, String
			.valueOf(osdinfo.getInfo()));

		// The element is attached to the overlay action's tag, not to the root.
		tag.addChildTag(osdtag);
	}

}
