/*
 * Holds a rectangle as a start point plus a width and height, with plain getters and setters.
 */
package pribetra.nvms.deviceconfiguimanager;

import java.io.Serializable;

/**
 * 网络通讯协议查询检测区域设备信息
 *
 */


public class DetectionArea implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Values are stored as given; nothing here checks that width and height are positive or that
     * the area fits the picture, so callers must do so.
     */
    public int getTopX() {
        return m_nTopX;
    }

    public void setTopX(int nTopX) {
        this.m_nTopX = nTopX;
    }

    public int getTopY() {
        return m_nTopY;
    }

    public void setTopY(int nTopY) {
        this.m_nTopY = nTopY;
    }

    public int getWidth() {
        return m_nWidth;
    }

    public void setWidth(int nWidth) {
        this.m_nWidth = nWidth;
    }

    public int getHigh() {
        return m_nHigh;
    }

    public void setHigh(int nHigh) {
        this.m_nHigh = nHigh;
    }

    private int m_nTopX;        // 起点X
    private int m_nTopY;        // 起点Y
    private int m_nWidth;       // 总体画面的宽
    private int m_nHigh;        // 总体画面的高
}
