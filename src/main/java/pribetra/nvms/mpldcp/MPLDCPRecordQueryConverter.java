/*
 * Converts record-query messages between XML text and MPLDCPRecordQuery objects, in both
 * directions, using one shared set of element and attribute names. convert(String) parses the text
 * with DOMForXml into a Tag tree. It reads ProtocolType from the root and OperateType and
 * ReturnValue from the root's first child, then walks that child's children. Operate type 2 yields
 * a list of record dates; any other type yields query results with nested time segments.
 * convert(MPLDCProtocol) builds the reverse tree: a root MPLDCProtocol element, one
 * MPLDCPRecordQuery child, and optional DeviceInfoEx and RecordQueryCondition elements, serialized
 * by getXmlBody.
 */
package pribetra.nvms.mpldcp;

import java.util.ArrayList;
import java.util.List;

import pribetra.nvms.common.PribetraDeviceInfo;
import pribetra.nvr.playback.RecordQueryCondition;
import pribetra.nvr.playback.RecordQueryResult;
import pribetra.nvr.playback.RecordTimeSegment;
import pribetra.nvr.playback.TimeStruct;

public class MPLDCPRecordQueryConverter implements IMPLDCPConverter {

	/**
	 * Written as the query element under the root on output; on input the query element is taken
	 * as the root's first child by position, so this name is never matched.
	 */
	static final String NODE_MPLDCPRecordQuery = "MPLDCPRecordQuery";
	
	static final String NODE_MPLDCPROTOCOL = "MPLDCProtocol";
	
	static final String NODE_DEVICEINFOEX = "DeviceInfoEx";
	
	/**
	 * Only written on output; parsing never looks for a condition element.
	 */
	static final String NODE_RECORD_CONTION = "RecordQueryCondition";
	
	/**
	 * The request condition uses StructRecordBeginTime/StructRecordEndTime, while parsed time
	 * segments use BeginTimeStruct/EndTimeStruct; the two pairs are separate names and must not be
	 * swapped.
	 */
	static final String NODE_RECORD_BEGIN_TIME_STRUCT = "StructRecordBeginTime";
	
	static final String NODE_RECORD_END_TIME_STRUCT = "StructRecordEndTime";

	/**
	 * RecordDateList and its RecordDate children are only looked for when OperateType is 2.
	 */
	static final String NODE_RECORDDATE_LIST = "RecordDateList";
	
	static final String NODE_RECORDDATE = "RecordDate";
	
	static final String NODE_QUERY_RESULT_LIST = "RecordQueryResultList";
	
	static final String NODE_QUERY_RESULT = "RecordQueryResult";
	
	static final String NODE_TIME_SEGMENT_LIST = "RecordTimeSegmentList";
	
	static final String NODE_TIME_SEGMENT = "RecordTimeSegment";
	
	static final String NODE_TIME_SEGMENT_BEGIN_TIME_STRUCT = "BeginTimeStruct";
	
	static final String NODE_TIME_SEGMENT_END_TIME_STRUCT = "EndTimeStruct";
	
	/**
	 * ProtocolType sits on the root element, while OperateType and ReturnValue sit on the query
	 * element below it.
	 */
	static final String ATTRIBUTE_PROTOCELTYPE = "ProtocolType";
	
	static final String ATTRIBUTE_OPERATETYPE = "OperateType";
	
	static final String ATTRIBUTE_RESULT = "ReturnValue";
	
	static final String ATTRIBUTE_DEVICEINFOEX_USER = "User";
	
	static final String ATTRIBUTE_DEVICEINFOEX_PASSWORD = "Password";
	
	static final String ATTRIBUTE_DEVICEINFOEX_DEVICEID = "DeviceID";
	
	static final String ATTRIBUTE_DEVICEINFOEX_IP = "IP";
	
	static final String ATTRIBUTE_DEVICEINFOEX_PORT = "Port";
	
	static final String ATTRIBUTE_RECORDDATE_DATE = "Date";
	
	/**
	 * Parsed results read DeviceID/CameraID/DeviceIP, while the outgoing condition writes
	 * DeviceId/DeviceIp/CameraId through separate constants, so read and write spellings are kept
	 * apart.
	 */
	static final String ATTRIBUTE_QUERY_RESULT_DEVICEID = "DeviceID";
	
	static final String ATTRIBUTE_QUERY_RESULT_CAMERAID = "CameraID";
	
	static final String ATTRIBUTE_QUERY_RESULT_DEVICEIP = "DeviceIP";
	
	static final String ATTRIBUTE_TIME_SEGMENT_BEGINTIME = "RecordBeginTime";
	
	static final String ATTRIBUTE_TIME_SEGMENT_ENDTIME = "RecordEndTime";
	
	/**
	 * Parsed with Boolean.parseBoolean, so only "true" (any case) gives true; a missing or other
	 * value gives false rather than an error.
	 */
	static final String ATTRIBUTE_TIME_SEGMENT_LOCKFLAG = "RecordLock";
	
	static final String ATTRIBUTE_TIME_SEGMENT_ALARM_FLAG = "RecordAlarm";
	
	static final String ATTRIBUTE_TIME_SEGMENT_DATA_LEN = "RecordDataLen";
	
	static final String ATTRIBUTE_RECORD_CONTION_DEVICEID = "DeviceId";
	
	static final String ATTRIBUTE_RECORD_CONTION_DEVICEIP = "DeviceIp";
	
	static final String ATTRIBUTE_RECORD_CONTION_CAMERAID = "CameraId";
	
	static final String ATTRIBUTE_RECORD_CONTION_BEGIN_TIME = "BeginTime";
	
	static final String ATTRIBUTE_RECORD_CONTION_END_TIME = "EndTime";
	
	static final String ATTRIBUTE_RECORD_CONTION_LOCK_FILE = "LockFile";
	
	static final String ATTRIBUTE_RECORD_CONTION_ALARM_FLAG = "AlarmFlag";
	
	static final String ATTRIBUTE_RECORD_CONTION_SEGMENT_INTERVAL = "SegmentInterval";
	
	static final String ATTRIBUTE_RECORD_CONTION_TIME_PRECISION = "TimePrecision";
	
	/**
	 * These ten attribute names are shared by the outgoing condition time structs and the parsed
	 * segment time structs.
	 */
	static final String ATTRIBUTE_TIME_ZONE = "TimeZone";
	
	static final String ATTRIBUTE_DAYLIGHT_SAVING_TIME = "DaylightSavingTime";
	
	static final String ATTRIBUTE_YEAR = "Year";
	
	static final String ATTRIBUTE_MONTH = "Month";
	
	static final String ATTRIBUTE_DAY = "Day";
	
	static final String ATTRIBUTE_DAY_OF_WEEK = "DayOfWeek";
	
	static final String ATTRIBUTE_HOUR = "Hour";
	
	static final String ATTRIBUTE_MINUTE = "Minute";
	
	static final String ATTRIBUTE_SECOND = "Second";
	
	static final String ATTRIBUTE_MILLISECONDS = "Milliseconds";
	
	@Override
	public MPLDCProtocol convert(String content) {
		DOMForXml domforXml = new DOMForXml();
		// The whole text is parsed into a Tag tree before any field is read.
		Tag domTree = domforXml.createTagTree(domforXml.getRootNodeFromXmlDoc(domforXml.getStringStream(content)));
		Tag firstTag = domTree.getFirstChild();
		MPLDCPRecordQuery mpldcpRecordQuery = new MPLDCPRecordQuery();
		// Must run before setChildAttribute, because the child walk branches on getOperateType,
		// which is only set here.
		setMPLDCPRecordQueryAttribute(mpldcpRecordQuery,domTree,firstTag);
		List<Tag> tagList = firstTag.getChildList();
		setChildAttribute(tagList,mpldcpRecordQuery);
		return mpldcpRecordQuery;
	}
	
	private void setMPLDCPRecordQueryAttribute(MPLDCPRecordQuery mpldcpRecordQuery, Tag domTree, Tag firstTag){
		// Integer.parseInt throws NumberFormatException on a missing or non-decimal value, which
		// aborts the whole conversion.
		mpldcpRecordQuery.setProtocolType(Integer.parseInt(domTree.getAttribute(ATTRIBUTE_PROTOCELTYPE)));
		mpldcpRecordQuery.setOperateType(Integer.parseInt(firstTag.getAttribute(ATTRIBUTE_OPERATETYPE)));
		mpldcpRecordQuery.setReturnValue(Integer.parseInt(firstTag.getAttribute(ATTRIBUTE_RESULT)));
	}
	
	/**
	 * Walks RecordQueryResultList > RecordQueryResult > RecordTimeSegmentList > RecordTimeSegment
	 * > BeginTimeStruct/EndTimeStruct. The scratch variables declared here are reused on every
	 * pass, but each level builds fresh result objects.
	 */
	private void setChildAttribute(List<Tag> tagList,MPLDCPRecordQuery mpldcpRecordQuery){
		Tag childTag = null;
		Tag childTag1 = null;
		Tag childTag2 = null;
		Tag childTag3 = null;
		Tag childTag4 = null;
		List<Tag> dateTagList = null;
		List<Tag> resultTagList = null;
		List<Tag> segmentList = null;
		List<Tag> segmentInfoTagList = null;
		ArrayList<RecordQueryResult> recordQueryResultList = null;
		RecordQueryResult recordQueryResult = null;
		RecordTimeSegment recordTimeSegment = null;
		String tempStr = null;
		for(int i=0;i<tagList.size();i++){
			childTag = tagList.get(i);
			if(childTag != null){
				// operate type 2 answers with the list of dates that have recordings
				if(mpldcpRecordQuery.getOperateType()==2){
					// Each RecordDateList found replaces any list set before, so with duplicates
					// only the last survives. With none, setRecordDateList is never called.
					if(NODE_RECORDDATE_LIST.equals(childTag.getTagName())){
						ArrayList<String> recordDateList = new ArrayList<String>();
						dateTagList = childTag.getChildList();
						for(int j=0;j<dateTagList.size();j++){
							childTag1 = dateTagList.get(j);
							// Children with other names are skipped; the Date value is stored as
							// text without parsing or validation.
							if((childTag1 != null) && NODE_RECORDDATE.equals(childTag1.getTagName())){
								tempStr = childTag1.getAttribute(ATTRIBUTE_RECORDDATE_DATE);
								recordDateList.add(tempStr);
							}
						}
						mpldcpRecordQuery.setRecordDateList(recordDateList);
					}
				}else{
					// Any other operate type is read as a result list; as with dates, a later
					// RecordQueryResultList replaces an earlier one.
					if(NODE_QUERY_RESULT_LIST.equals(childTag.getTagName())){
						recordQueryResultList = new ArrayList<RecordQueryResult>();
						resultTagList = childTag.getChildList();
						for(int j=0;j<resultTagList.size();j++){
							childTag1 = resultTagList.get(j);
							if((childTag1 != null) && NODE_QUERY_RESULT.equals(childTag1.getTagName())){
								recordQueryResult = new RecordQueryResult();
								recordQueryResult.setDeviceID(childTag1.getAttribute(ATTRIBUTE_QUERY_RESULT_DEVICEID));
								recordQueryResult.setDeviceIP(childTag1.getAttribute(ATTRIBUTE_QUERY_RESULT_DEVICEIP));
								// CameraID must be a decimal int. For example "3" gives 3, but an
								// empty or missing value throws and drops the whole message.
								recordQueryResult.setCameraID(Integer.parseInt(childTag1.getAttribute(ATTRIBUTE_QUERY_RESULT_CAMERAID)));
								List<Tag> segmentListTag = childTag1.getChildList();
								for(int k=0;k<segmentListTag.size();k++){
									childTag2 = segmentListTag.get(k);
									// A result with several segment lists keeps only the last.
									// With none, setTimeSegmentList is not called, yet the result
									// is still added.
									if((childTag2 != null) && NODE_TIME_SEGMENT_LIST.equals(childTag2.getTagName())){
										ArrayList<RecordTimeSegment> recordTimeSegmentList = new ArrayList<RecordTimeSegment>();
										segmentList = childTag2.getChildList();
										for(int l=0;l<segmentList.size();l++){
											childTag3 = segmentList.get(l);
											if((childTag3 != null) && NODE_TIME_SEGMENT.equals(childTag3.getTagName())){
												recordTimeSegment = new RecordTimeSegment();
												// Begin time, end time and data length are parsed as
												// long values, so "1500" becomes 1500L; each must be
												// present or Long.parseLong throws.
												recordTimeSegment.setBeginTime(Long.parseLong(childTag3.getAttribute(ATTRIBUTE_TIME_SEGMENT_BEGINTIME)));
												recordTimeSegment.setEndTime(Long.parseLong(childTag3.getAttribute(ATTRIBUTE_TIME_SEGMENT_ENDTIME)));
												recordTimeSegment.setLock(Boolean.parseBoolean(childTag3.getAttribute(ATTRIBUTE_TIME_SEGMENT_LOCKFLAG)));
												recordTimeSegment.setAlarmRecordFlag(Boolean.parseBoolean(childTag3.getAttribute(ATTRIBUTE_TIME_SEGMENT_ALARM_FLAG)));
												recordTimeSegment.setRecordDataLength(Long.parseLong(childTag3.getAttribute(ATTRIBUTE_TIME_SEGMENT_DATA_LEN)));
												// Begin and end time structs are optional. A segment
												// without one leaves that field unset, and a
												// repeated struct overwrites the earlier one.
												segmentInfoTagList = childTag3.getChildList();
												for(int n=0;n<segmentInfoTagList.size();n++){
													childTag4 = segmentInfoTagList.get(n);
													if(childTag4 != null){
														String nodeName = childTag4.getTagName();
														if(NODE_TIME_SEGMENT_BEGIN_TIME_STRUCT.equals(nodeName)){
															// Each of the ten attributes is required; a single
															// missing one throws NumberFormatException.
															TimeStruct timeStruct = new TimeStruct();
															timeStruct.setTimeZone(Integer.parseInt(childTag4.getAttribute(ATTRIBUTE_TIME_ZONE)));
															timeStruct.setDaylightSavingTime(Integer.parseInt(childTag4.getAttribute(ATTRIBUTE_DAYLIGHT_SAVING_TIME)));
															timeStruct.setYear(Integer.parseInt(childTag4.getAttribute(ATTRIBUTE_YEAR)));
															timeStruct.setMonth(Integer.parseInt(childTag4.getAttribute(ATTRIBUTE_MONTH)));
															timeStruct.setDay(Integer.parseInt(childTag4.getAttribute(ATTRIBUTE_DAY)));
															timeStruct.setDayOfWeek(Integer.parseInt(childTag4.getAttribute(ATTRIBUTE_DAY_OF_WEEK)));
															timeStruct.setHour(Integer.parseInt(childTag4.getAttribute(ATTRIBUTE_HOUR)));
															timeStruct.setMinute(Integer.parseInt(childTag4.getAttribute(ATTRIBUTE_MINUTE)));
															timeStruct.setSecond(Integer.parseInt(childTag4.getAttribute(ATTRIBUTE_SECOND)));
															timeStruct.setMilliseconds(Integer.parseInt(childTag4.getAttribute(ATTRIBUTE_MILLISECONDS)));
															recordTimeSegment.setRecordBeginTime(timeStruct);
														}else if(NODE_TIME_SEGMENT_END_TIME_STRUCT.equals(nodeName)){
															TimeStruct timeStruct = new TimeStruct();
															timeStruct.setTimeZone(Integer.parseInt(childTag4.getAttribute(ATTRIBUTE_TIME_ZONE)));
															timeStruct.setDaylightSavingTime(Integer.parseInt(childTag4.getAttribute(ATTRIBUTE_DAYLIGHT_SAVING_TIME)));
															timeStruct.setYear(Integer.parseInt(childTag4.getAttribute(ATTRIBUTE_YEAR)));
															timeStruct.setMonth(Integer.parseInt(childTag4.getAttribute(ATTRIBUTE_MONTH)));
															timeStruct.setDay(Integer.parseInt(childTag4.getAttribute(ATTRIBUTE_DAY)));
															timeStruct.setDayOfWeek(Integer.parseInt(childTag4.getAttribute(ATTRIBUTE_DAY_OF_WEEK)));
															timeStruct.setHour(Integer.parseInt(childTag4.getAttribute(ATTRIBUTE_HOUR)));
															timeStruct.setMinute(Integer.parseInt(childTag4.getAttribute(ATTRIBUTE_MINUTE)));
															timeStruct.setSecond(Integer.parseInt(childTag4.getAttribute(ATTRIBUTE_SECOND)));
															timeStruct.setMilliseconds(Integer.parseInt(childTag4.getAttribute(ATTRIBUTE_MILLISECONDS)));
															recordTimeSegment.setRecordEndTime(timeStruct);
														}
													}
												}
												// The segment is added only after its time structs
												// are read, so it is complete when it enters the
												// list.
												recordTimeSegmentList.add(recordTimeSegment);
											}
										}
										recordQueryResult.setTimeSegmentList(recordTimeSegmentList);
									}
								}
								recordQueryResultList.add(recordQueryResult);
							}
						}
						mpldcpRecordQuery.setRecordQueryResultList(recordQueryResultList);
					}
				}
			}
		}
	}
	
	@Override
	public String convert(MPLDCProtocol mpldcProtocol) {
		// Throws ClassCastException if given any protocol object other than an MPLDCPRecordQuery.
		MPLDCPRecordQuery mpldcpRecordQuery = (MPLDCPRecordQuery) mpldcProtocol;
		Tag tag = new Tag(NODE_MPLDCPROTOCOL);
		// Resulting shape: an MPLDCProtocol root with ProtocolType, holding an MPLDCPRecordQuery
		// element with OperateType and ReturnValue, then its optional children.
		fillProtocolHeadInfo(mpldcpRecordQuery,tag);
		fillMPLDCPRecordQuery(mpldcpRecordQuery,tag);
		return tag.getXmlBody();
	}

	private void fillProtocolHeadInfo(MPLDCPRecordQuery mpldcpRecordQuery,Tag domTree){
		domTree.setAttribute(ATTRIBUTE_PROTOCELTYPE, String.valueOf(mpldcpRecordQuery.getProtocolType()));
	}
	
	private void fillMPLDCPRecordQuery(MPLDCPRecordQuery mpldcpRecordQuery,Tag domTree){
		Tag tag = new Tag(NODE_MPLDCPRecordQuery);
		fillMPLDCPRecordQueryHeadInfo(mpldcpRecordQuery,tag);
		// DeviceInfoEx is added before RecordQueryCondition, so this call order sets the child
		// order in the output.
		fillDeviceInfo(mpldcpRecordQuery,tag);
		fillRecordQueryCondition(mpldcpRecordQuery,tag);
		domTree.addChildTag(tag);
	}
	
	private void fillMPLDCPRecordQueryHeadInfo(MPLDCPRecordQuery mpldcpRecordQuery,Tag tag){
		tag.setAttribute(ATTRIBUTE_OPERATETYPE, String.valueOf(mpldcpRecordQuery.getOperateType()));
		tag.setAttribute(ATTRIBUTE_RESULT, String.valueOf(mpldcpRecordQuery.getReturnValue()));
	}
	
	private void fillDeviceInfo(MPLDCPRecordQuery mpldcpRecordQuery,Tag tag){
		PribetraDeviceInfo pribetraDeviceInfo = mpldcpRecordQuery.getDeviceinfo();
		// When no device info is set, the DeviceInfoEx element is left out entirely.
		if(pribetraDeviceInfo != null){
			Tag deviceInfoTag = new Tag(NODE_DEVICEINFOEX);
			deviceInfoTag.setAttribute(ATTRIBUTE_DEVICEINFOEX_USER, pribetraDeviceInfo.getUserName());
			deviceInfoTag.setAttribute(ATTRIBUTE_DEVICEINFOEX_PASSWORD, pribetraDeviceInfo.getUserPassword());
			deviceInfoTag.setAttribute(ATTRIBUTE_DEVICEINFOEX_IP, pribetraDeviceInfo.getDeviceIp());
			deviceInfoTag.setAttribute(ATTRIBUTE_DEVICEINFOEX_PORT, String.valueOf(pribetraDeviceInfo.getDevicePort()));
			// DeviceID is written as a fixed value, not taken from pribetraDeviceInfo.
			deviceInfoTag.setAttribute(ATTRIBUTE_DEVICEINFOEX_DEVICEID, "");
			tag.addChildTag(deviceInfoTag);
		}
	}
	
	private void fillRecordQueryCondition(MPLDCPRecordQuery mpldcpRecordQuery,Tag tag){
		RecordQueryCondition recordQueryCondition = mpldcpRecordQuery.getRecordQueryCondition();
		// A null condition leaves out the RecordQueryCondition element and its time structs.
		if(recordQueryCondition != null){
			Tag relationTag = new Tag(NODE_RECORD_CONTION);
			relationTag.setAttribute(ATTRIBUTE_RECORD_CONTION_DEVICEID, recordQueryCondition.getDeviceId());
			relationTag.setAttribute(ATTRIBUTE_RECORD_CONTION_DEVICEIP, recordQueryCondition.getDeviceIp());
			// String.valueOf turns the numbers into decimal text and the booleans into
			// "true"/"false", the form the parser's parseInt/parseBoolean accepts.
			relationTag.setAttribute(ATTRIBUTE_RECORD_CONTION_CAMERAID, String.valueOf(recordQueryCondition.getCameraId()));
			// The condition carries both these scalar begin/end times and, optionally, the
			// detailed TimeStruct children added below.
			relationTag.setAttribute(ATTRIBUTE_RECORD_CONTION_BEGIN_TIME, String.valueOf(recordQueryCondition.getRecordBeginTime()));
			relationTag.setAttribute(ATTRIBUTE_RECORD_CONTION_END_TIME, String.valueOf(recordQueryCondition.getRecordEndTime()));
			relationTag.setAttribute(ATTRIBUTE_RECORD_CONTION_LOCK_FILE, String.valueOf(recordQueryCondition.isLockFile()));
			relationTag.setAttribute(ATTRIBUTE_RECORD_CONTION_ALARM_FLAG, String.valueOf(recordQueryCondition.isAlarm()));
			relationTag.setAttribute(ATTRIBUTE_RECORD_CONTION_SEGMENT_INTERVAL, String.valueOf(recordQueryCondition.getQuerySegmentInterval()));
			relationTag.setAttribute(ATTRIBUTE_RECORD_CONTION_TIME_PRECISION, String.valueOf(recordQueryCondition.getQueryTimePrecision()));
			
			// Each time struct is optional; one that is null produces no child element.
			TimeStruct beginTimeStruct = recordQueryCondition.getObjRecordBeginTime();
			if(beginTimeStruct != null){
				Tag beginTimeStructTag = new Tag(NODE_RECORD_BEGIN_TIME_STRUCT);
				beginTimeStructTag.setAttribute(ATTRIBUTE_TIME_ZONE, String.valueOf(beginTimeStruct.getTimeZone()));
				beginTimeStructTag.setAttribute(ATTRIBUTE_DAYLIGHT_SAVING_TIME, String.valueOf(beginTimeStruct.getDaylightSavingTime()));
				beginTimeStructTag.setAttribute(ATTRIBUTE_YEAR, String.valueOf(beginTimeStruct.getYear()));
				beginTimeStructTag.setAttribute(ATTRIBUTE_MONTH, String.valueOf(beginTimeStruct.getMonth()));
				beginTimeStructTag.setAttribute(ATTRIBUTE_DAY, String.valueOf(beginTimeStruct.getDay()));
				beginTimeStructTag.setAttribute(ATTRIBUTE_DAY_OF_WEEK, String.valueOf(beginTimeStruct.getDayOfWeek()));
				beginTimeStructTag.setAttribute(ATTRIBUTE_HOUR, String.valueOf(beginTimeStruct.getHour()));
				beginTimeStructTag.setAttribute(ATTRIBUTE_MINUTE, String.valueOf(beginTimeStruct.getMinute()));
				beginTimeStructTag.setAttribute(ATTRIBUTE_SECOND, String.valueOf(beginTimeStruct.getSecond()));
				beginTimeStructTag.setAttribute(ATTRIBUTE_MILLISECONDS, String.valueOf(beginTimeStruct.getMilliseconds()));
				relationTag.addChildTag(beginTimeStructTag);
			}
			
			TimeStruct endTimeStruct = recordQueryCondition.getObjRecordEndTime();
			if(endTimeStruct != null){
				Tag endTimeStructTag = new Tag(NODE_RECORD_END_TIME_STRUCT);
				endTimeStructTag.setAttribute(ATTRIBUTE_TIME_ZONE, String.valueOf(endTimeStruct.getTimeZone()));
				endTimeStructTag.setAttribute(ATTRIBUTE_DAYLIGHT_SAVING_TIME, String.valueOf(endTimeStruct.getDaylightSavingTime()));
				endTimeStructTag.setAttribute(ATTRIBUTE_YEAR, String.valueOf(endTimeStruct.getYear()));
				endTimeStructTag.setAttribute(ATTRIBUTE_MONTH, String.valueOf(endTimeStruct.getMonth()));
				endTimeStructTag.setAttribute(ATTRIBUTE_DAY, String.valueOf(endTimeStruct.getDay()));
				endTimeStructTag.setAttribute(ATTRIBUTE_DAY_OF_WEEK, String.valueOf(endTimeStruct.getDayOfWeek()));
				endTimeStructTag.setAttribute(ATTRIBUTE_HOUR, String.valueOf(endTimeStruct.getHour()));
				endTimeStructTag.setAttribute(ATTRIBUTE_MINUTE, String.valueOf(endTimeStruct.getMinute()));
				endTimeStructTag.setAttribute(ATTRIBUTE_SECOND, String.valueOf(endTimeStruct.getSecond()));
				endTimeStructTag.setAttribute(ATTRIBUTE_MILLISECONDS, String.valueOf(endTimeStruct.getMilliseconds()));
				relationTag.addChildTag(endTimeStructTag);
			}
			// The condition tag is attached only after its time-struct children are added, so it
			// goes out complete.
			tag.addChildTag(relationTag);
		}
	}
}
