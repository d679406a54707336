/*
 * Holds one system-event message: a protocol type preset to 4 by the constructor, plus an operate
 * type and return value.
 */
package pribetra.nvms.mpldcp;

public class MPLDCPSystemEv extends MPLDCProtocol {

	private int operateType;
	private int returnValue;
	
	public MPLDCPSystemEv(){
		this.protocolType = 4;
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
