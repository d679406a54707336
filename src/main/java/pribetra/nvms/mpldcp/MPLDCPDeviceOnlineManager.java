/*
 * Message object for protocol type 3 carrying only an operation type and a return value. The
 * constructor sets the inherited protocolType, and both ints are 0 until set.
 */
package pribetra.nvms.mpldcp;

/**
 * 设备在线管理协议(ProtocolType 3). 树中只有公共头OperateType和ReturnValue.
 */
public class MPLDCPDeviceOnlineManager extends MPLDCProtocol {

	private int operateType;
	private int returnValue;

	public MPLDCPDeviceOnlineManager(){
		this.protocolType = 3;
	}

	public int getOperateType() {
		return operateType;
	}

	public void setOperateType(int operateType) {
		this.operateType = operateType;
	}

	public int getReturnValue() {
		return returnValue;
	}

	public void setReturnValue(int returnValue) {
		this.returnValue = returnValue;
	}
}
