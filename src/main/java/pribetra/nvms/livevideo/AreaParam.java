/*
 * Adds Height accessors that forward to DetectionArea's getHigh and setHigh, so both names share
 * one stored value.
 */
package pribetra.nvms.livevideo;

import pribetra.nvms.deviceconfiguimanager.DetectionArea;

/**
 * 区域在参照视图中的百分比(0-100); 与 DetectionArea 相同, 其高度字段在那里叫 High.
 */
public class AreaParam extends DetectionArea {
    private static final long serialVersionUID = 1L;

    public int getHeight() {
        return getHigh();
    }

    public void setHeight(int nHeight) {
        setHigh(nHeight);
    }
}
