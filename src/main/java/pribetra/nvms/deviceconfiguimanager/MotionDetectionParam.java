/*
 * Carries the motion detection settings for one camera: four direction flags, an area mask flag,
 * numeric threshold and timing values, and a list of detection areas. Each value has a plain
 * accessor pair with no range checks, so the caller is responsible for sensible values. The class
 * is serializable, so a whole instance can be handled as one value, and a fixed string constant is
 * exposed alongside it.
 */
package pribetra.nvms.deviceconfiguimanager;

import java.io.Serializable;
import java.util.ArrayList;

public class MotionDetectionParam implements Serializable {
	/**
	 * Fixed at 1, so serialized data stays readable only while the field set stays compatible;
	 * changing the fields without changing this value can make older serialized data fail or read
	 * wrongly.
	 */
	private static final long serialVersionUID = 1L;
	private boolean 				m_bToUpCheckFlag;
	private boolean 				m_bToDownCheckFlag;
	private boolean 				m_bToLeftCheckFlag;
	private boolean 				m_bToRightCheckFlag;
	private boolean 				m_bAreaMaskFlag;
	/**
	 * The numeric settings default to 0 and are stored exactly as given, so any range, such as for
	 * sensitivity, has to be enforced by the caller.
	 */
	private int 					m_nCheckBlockNum;
	private int 					m_nSensitivity;
	private int 					m_nImageFormatId;
	private int 					m_nFrameInterval;
	/**
	 * Package-level list of areas. It is null until set and is serialized together with the other
	 * fields.
	 */
	ArrayList<DetectionArea>		m_objDetectionAreaList;

	//获取活动检测配置：是否开启上挪活动检测
	public boolean getToUpCheckFlag() {
		return m_bToUpCheckFlag;
	}
	//设置活动检测配置：是否开启上挪活动检测
	public void setToUpCheckFlag(boolean m_bToUpCheckFlag) {
		this.m_bToUpCheckFlag = m_bToUpCheckFlag;
	}
	//获取活动检测配置：是否开启下挪活动检测
	public boolean getToDownCheckFlag() {
		return m_bToDownCheckFlag;
	}
	//设置活动检测配置：是否开启下挪活动检测
	public void setToDownCheckFlag(boolean m_bToDownCheckFlag) {
		this.m_bToDownCheckFlag = m_bToDownCheckFlag;
	}
	//获取活动检测配置：是否开启左挪活动检测
	public boolean getToLeftCheckFlag() {
		return m_bToLeftCheckFlag;
	}
	//设置活动检测配置：是否开启左挪活动检测
	public void setToLeftCheckFlag(boolean m_bToLeftCheckFlag) {
		this.m_bToLeftCheckFlag = m_bToLeftCheckFlag;
	}
	//获取活动检测配置：是否开启右挪活动检测
	public boolean getToRightCheckFlag() {
		return m_bToRightCheckFlag;
	}
	//设置活动检测配置：是否开启右挪活动检测
	public void setToRightCheckFlag(boolean m_bToRightCheckFlag) {
		this.m_bToRightCheckFlag = m_bToRightCheckFlag;
	}
	//获取活动检测配置：是否开启区域检测
	public boolean getAreaMaskFlag() {
		return m_bAreaMaskFlag;
	}
	//设置活动检测配置：是否开启区域检测
	public void setAreaMaskFlag(boolean m_bAreaMaskFlag) {
		this.m_bAreaMaskFlag = m_bAreaMaskFlag;
	}
	//获取活动检测配置：判断告警宏块数
	public int getCheckBlockNum() {
		return m_nCheckBlockNum;
	}
	//设置活动检测配置：判断告警宏块数
	public void setCheckBlockNum(int m_nCheckBlockNum) {
		this.m_nCheckBlockNum = m_nCheckBlockNum;
	}
	//获取活动检测配置：触发运动灵敏度
	public int getSensitivity() {
		return m_nSensitivity;
	}
	//设置活动检测配置：触发运动灵敏度
	public void setSensitivity(int m_nSensitivity) {
		this.m_nSensitivity = m_nSensitivity;
	}
	//获取活动检测配置：输出图像分辨率
	public int getImageFormatId() {
		return m_nImageFormatId;
	}
	//设置活动检测配置：输出图像分辨率
	public void setImageFormatId(int m_nImageFormatId) {
		this.m_nImageFormatId = m_nImageFormatId;
	}
	//获取活动检测配置：输入图像时间间隔
	public int getFrameInterval() {
		return m_nFrameInterval;
	}
	//设置活动检测配置：输入图像时间间隔
	public void setFrameInterval(int m_nFrameInterval) {
		this.m_nFrameInterval = m_nFrameInterval;
	}
	//获取活动检测区域列表
	public ArrayList<DetectionArea> getDetectionAreaList() {
		return m_objDetectionAreaList;
	}
	//设置活动检测区域列表
	public void setDetectionAreaList(
			ArrayList<DetectionArea> m_objDetectionAreaList) {
		// Stores the reference without a copy, so the caller and this object share one list.
		this.m_objDetectionAreaList = m_objDetectionAreaList;
	}
	
	/**
	 * Public constant string, usable as a key when storing or looking up an instance of this
	 * class.
	 */
	public static final String INTENT_KEY_MOTIONDETECTIONPARAM =  "MotionDetectionParam" ;
	
}
