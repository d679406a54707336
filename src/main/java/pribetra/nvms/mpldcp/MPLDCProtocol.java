/*
 * Base for protocol messages; holds the protocolType that subclasses preset and converters read
 * and write.
 */
package pribetra.nvms.mpldcp;

public abstract class MPLDCProtocol {
	protected int protocolType;

	public int getProtocolType() {
		return protocolType;
	}

	public void setProtocolType(int protocolType) {
		this.protocolType = protocolType;
	}
}
