/*
 * Converts rectangles between view coordinates and integer percentages of a reference rectangle,
 * in both directions, through AreaParam.
 */
package pribetra.nvms.livevideo;

import android.graphics.RectF;
import android.util.Log;

public class AreaPosRateCounter {

    /**
     * 计算当前区域在视图坐标系内的百分比
     * 
     * @param rect
     *            所需计算的区域
     * @param refRect
     *            作为参照的视图坐标系
     * @return 百分比所代表的 AreaParam
     */
    public static AreaParam getRectAreaPosRate(RectF rect, RectF refRect) {
        AreaParam areaParam = new AreaParam();

        // The casts truncate toward zero. For example, left 50.9 in a 200-wide reference starting
        // at 0 gives 100*50.9/200 = 25.45, stored as 25. A zero-width or zero-height reference
        // makes the float division infinite or NaN, which the int cast turns into
        // Integer.MAX_VALUE or 0.
        int nTopX = (int) (100 * (rect.left - refRect.left) / refRect.width());// 计算左边X坐标
        int nTopY = (int) (100 * (rect.top - refRect.top) / refRect.height());// 计算顶部Y坐标
        int nWidth = (int) (100 * rect.width() / refRect.width());// 计算宽度
        int nHeight = (int) (100 * rect.height() / refRect.height());// 计算高度

        Log.i("getRectAreaPosRate 1", "nTopX=" + nTopX + " nTopY=" + nTopY + " nWidth="
                + nWidth + " nHeight" + nHeight);

        // abs drops the sign, so a rect starting 10% to the left of the reference is stored as 10,
        // the same as one starting 10% to the right.
        areaParam.setTopX(Math.abs(nTopX));
        areaParam.setTopY(Math.abs(nTopY));
        areaParam.setWidth(Math.abs(nWidth));
        areaParam.setHeight(Math.abs(nHeight));

        return areaParam;
    }

    /**
     * 根据坐标区间百分比得到在视图坐标系中的对应区域
     * 
     * @param rect
     *            视图坐标系
     * @param areaParam
     *            所需计算的百分比
     * @return 得到的对应区域
     */
    public static RectF getRectByAreaParam(RectF rect, AreaParam areaParam) {
        RectF tmpRectF = new RectF();

        // The result is measured from 0,0, not offset by rect.left or rect.top. For example, width
        // 400 with topX 25 and width 50 gives left 100 and right 300. It reverses
        // getRectAreaPosRate only when the reference starts at the origin.
        tmpRectF.left = rect.width() * areaParam.getTopX() / 100f; // 计算左边X坐标
        tmpRectF.top = rect.height() * areaParam.getTopY() / 100f;// 计算顶部Y坐标

        tmpRectF.right = tmpRectF.left + rect.width() * areaParam.getWidth()
                / 100f;// 计算右边X坐标
        tmpRectF.bottom = tmpRectF.top + rect.height() * areaParam.getHeight()
                / 100f;// 计算底部Y坐标

        return tmpRectF;
    }

}
