/*
 * Holds the data of a record-query message: the operation and return codes, the target device, the
 * query condition, and the results. The results are kept as a list of query results, a single
 * playback record and a list of dates that have recordings.
 */
package pribetra.nvms.mpldcp;

import java.util.ArrayList;

import pribetra.nvms.common.PribetraDeviceInfo;
import pribetra.nvr.playback.RecordInfo;
import pribetra.nvr.playback.RecordQueryCondition;
import pribetra.nvr.playback.RecordQueryResult;

public class MPLDCPRecordQuery extends MPLDCProtocol
{

	private int operateType ;
	private int returnValue ;
	/**
	 * The device, query condition and record info start as null until set, while both lists start
	 * empty.
	 */
	private PribetraDeviceInfo deviceinfo;
	//录像查询条件类型
	private RecordQueryCondition m_objRecordQueryCondition;
	//录像查询结果列表
	private ArrayList<RecordQueryResult> m_RecordQueryResultList = new ArrayList<RecordQueryResult>();
	//回放录像查询结果
	private RecordInfo m_objRecordInfo;
	//有录像的日期信息
	private ArrayList<String> m_RecordDateList =  new ArrayList<String>();
	
	public int getOperateType()
	{
		return operateType;
	}

	public void setOperateType(int operateType)
	{
		this.operateType = operateType;
	}

	public int getReturnValue()
	{
		return returnValue;
	}

	public void setReturnValue(int returnValue)
	{
		this.returnValue = returnValue;
	}

	public PribetraDeviceInfo getDeviceinfo() {
		return deviceinfo;
	}

	public void setDeviceinfo(PribetraDeviceInfo deviceinfo) {
		this.deviceinfo = deviceinfo;
	}

	public RecordQueryCondition getRecordQueryCondition() {
		return m_objRecordQueryCondition;
	}

	public void setRecordQueryCondition(RecordQueryCondition objRecordQueryCondition) {
		this.m_objRecordQueryCondition = objRecordQueryCondition;
	}

	public ArrayList<RecordQueryResult> getRecordQueryResultList() {
		return m_RecordQueryResultList;
	}

	/**
	 * Stores the given list itself, so later changes the caller makes to that list show through
	 * this object.
	 */
	public void setRecordQueryResultList(ArrayList<RecordQueryResult> recordQueryResultList) {
		this.m_RecordQueryResultList = recordQueryResultList;
	}

	public RecordInfo getRecordInfo() {
		return m_objRecordInfo;
	}

	public void setRecordInfo(RecordInfo objRecordInfo) {
		this.m_objRecordInfo = objRecordInfo;
	}

	public ArrayList<String> getRecordDateList() {
		return m_RecordDateList;
	}

	/**
	 * Like the result-list setter, keeps the caller's list rather than a copy.
	 */
	public void setRecordDateList(ArrayList<String> recordDateList) {
		this.m_RecordDateList = recordDateList;
	}

}
