/*
 * Runs recording queries against a device through a string exchange. Each method fills an
 * MPLDCPRecordQuery with device info and a condition, converts it to a string, sends it through
 * JNITransfer.dataChange, and converts a non-empty reply back to an MPLDCPRecordQuery. The two
 * methods differ only in the operate type they set and in their log text.
 */
package pribetra.nvr.playback;

import android.util.Log;

import pribetra.nvms.baseuikit.JNITransfer;
import pribetra.nvms.common.PribetraDeviceInfo;
import pribetra.nvms.mpldcp.MPLDCPConverter;
import pribetra.nvms.mpldcp.MPLDCPRecordQuery;

public class RecordQuery {



	/**
	 * Returns null when the reply is null or empty, or when an OutOfMemoryError occurs during the
	 * exchange or the parse. Other throwables, including a ClassCastException from the cast, reach
	 * the caller.
	 */
	public MPLDCPRecordQuery queryRecordDate(PribetraDeviceInfo pribetraDeviceInfo,
			RecordQueryCondition recordQueryCondition) {
		MPLDCPRecordQuery recordQueryRequest = new MPLDCPRecordQuery();
		recordQueryRequest.setProtocolType(6);
		recordQueryRequest.setReturnValue(0);
		recordQueryRequest.setOperateType(2);
		recordQueryRequest.setDeviceinfo(pribetraDeviceInfo);
		recordQueryRequest.setRecordQueryCondition(recordQueryCondition);

		MPLDCPRecordQuery recordQueryResult = null;

		String strRequest = MPLDCPConverter.convert(recordQueryRequest);
		String strResponse;
		try {
			strResponse = JNITransfer.dataChange(strRequest);
			if (strResponse != null) {

				if (!(strResponse.equals(""))) {
					try {  
						recordQueryResult = (MPLDCPRecordQuery) MPLDCPConverter
								.convert(strResponse);  
					} catch (OutOfMemoryError e) {
						Log.e("MPLDCPRecordQuery convert Exception", "convert.3321321321321...........");
						e.printStackTrace();
					} 

				}
			}
		} catch (OutOfMemoryError eo) {
			eo.printStackTrace();
			Log.e("OutOfMemoryError Exception", "queryRecordDate OutOfMemoryError............");
		}
		return recordQueryResult;
	}
	
	
	/**
	 * Same flow and null cases as queryRecordDate, with operate type 1 in place of 2.
	 */
	public MPLDCPRecordQuery queryRecord(PribetraDeviceInfo pribetraDeviceInfo,
			RecordQueryCondition recordQueryCondition) throws OutOfMemoryError {
		MPLDCPRecordQuery recordQueryRequest = new MPLDCPRecordQuery();
		recordQueryRequest.setProtocolType(6);
		recordQueryRequest.setReturnValue(0);
		recordQueryRequest.setOperateType(1);
		recordQueryRequest.setDeviceinfo(pribetraDeviceInfo);
		recordQueryRequest.setRecordQueryCondition(recordQueryCondition);

		MPLDCPRecordQuery recordQueryResult = null;

		String strRequest = MPLDCPConverter.convert(recordQueryRequest);
		String strResponse;
		try {
			strResponse = JNITransfer.dataChange(strRequest);
			if (strResponse != null) {

				if (!(strResponse.equals(""))) {
					try {  
						recordQueryResult = (MPLDCPRecordQuery) MPLDCPConverter
								.convert(strResponse);  
					} catch (OutOfMemoryError e) {
						Log.e("MPLDCPRecordQuery convert Exception", "convert.3321321321321...........");
						e.printStackTrace();
					} 

				}
			}
		} catch (OutOfMemoryError eo) {
			eo.printStackTrace();
			Log.e("OutOfMemoryError Exception", "queryRecord OutOfMemoryError............");
		}
		return recordQueryResult;
	}
	
}
