/*
 * Turns a single-finger drag into a rectangle. A down event records the start point and posts the
 * start message. Each move builds a rectangle from that point to the finger's current position,
 * normalizes it and posts the working message. Up or cancel posts the end message. Every handler
 * finishes by calling the base-class version, and the rectangle and the upward-drag flag stay
 * readable through the getters until the next move replaces them.
 */
package pribetra.nvms.gesture;

import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;

public class OneFingerRectGesture extends UserGestureMaker {
    private PointF m_firstPoint = new PointF();
    private RectF m_curRectF = new RectF();
    /**
     * True when the latest point lies above the start point on screen (smaller y). It is set
     * before sort() reorders the edges, so it still records the drag direction after
     * normalization.
     */
    private boolean m_recessiveFlag = false;
    private float pointer1X;// 第一根手指滑动的x坐标
    private float pointer1Y;// 第一根手指滑动的y坐标

    public RectF getCurRect() {
        return this.m_curRectF;
    }

    public boolean isRecessive() {
        return m_recessiveFlag;
    }

    protected void doActionDownWorks(MotionEvent event) {
        // This point anchors every rectangle built by later moves, until the next down event
        // replaces it.
        m_firstPoint = getCurPoint(event);

        sendHandlerMessage(MSG_GESTURE_ACTION_START);

        super.doActionDownWorks(event);
    }

    protected void doActionMoveWorks(MotionEvent event) {
        // The raw rectangle can be inverted. A start at (10,50) and a finger at (30,20) give left
        // 10, top 50, right 30, bottom 20. sort() turns that into (10,20,30,50), so callers always
        // get top <= bottom and left <= right.
        m_curRectF = getCurDrawingRect(event);
        m_curRectF.sort();

        sendHandlerMessage(MSG_GESTURE_ACTION_WORKING);

        super.doActionMoveWorks(event);
    }

    protected void doActionUpWorks(MotionEvent event) {
        sendHandlerMessage(MSG_GESTURE_ACTION_END);

        super.doActionUpWorks(event);
    }

    protected void doActionCancelWorks(MotionEvent event) {
        sendHandlerMessage(MSG_GESTURE_ACTION_END);

        super.doActionCancelWorks(event);
    }

    /**
     * 获得图像上的当前触摸点坐标
     */
    private PointF getCurPoint(MotionEvent event) {
        // If the pointer index is rejected, the fields keep their values from the previous call.
        // The returned point then repeats the last good position, or (0,0) if no call has
        // succeeded yet.
        try {
            // event.getPointerId(0)获取第一根手指的id，event.getPointerCount()获取有多少根手指
            pointer1X = event.getX(0);
            pointer1Y = event.getY(0);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        Log.e("OneFingerRectGesture333333", "pointer1X=" + pointer1X + " pointer1Y=" + pointer1Y);
        return new PointF(pointer1X, pointer1Y);
    }

    /**
     * 获得当前画框坐标
     */
    private RectF getCurDrawingRect(MotionEvent event) {
        float left = m_firstPoint.x;
        float top = m_firstPoint.y;
        PointF currentPoint = getCurPoint(event);
        float right = currentPoint.x;
        float bottom = currentPoint.y;
        m_recessiveFlag = (bottom < top ? true : false);

        return new RectF(left, top, right, bottom);
    }
}
