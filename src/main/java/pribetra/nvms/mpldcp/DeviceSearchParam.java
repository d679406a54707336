/*
 * Plain holder for a device search request: the begin and end IP strings and a port, read and
 * written through accessors with no validation.
 */
package pribetra.nvms.mpldcp;

public class DeviceSearchParam {
	private String deviceIPBegin;
	private String deviceIPEnd;
	/**
	 * Stays 0 until it is set.
	 */
	private int searchDevicePort;

	public String getDeviceIPEnd() {
		return deviceIPEnd;
	}

	public void setDeviceIPEnd(String deviceIPEnd) {
		this.deviceIPEnd = deviceIPEnd;
	}

	public int getSearchDevicePort() {
		return searchDevicePort;
	}

	public void setSearchDevicePort(int searchDevicePort) {
		this.searchDevicePort = searchDevicePort;
	}

	public String getDeviceIPBegin() {
		return deviceIPBegin;
	}

	public void setDeviceIPBegin(String deviceIPBegin) {
		this.deviceIPBegin = deviceIPBegin;
	}

}
