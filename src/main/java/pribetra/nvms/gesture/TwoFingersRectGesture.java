/*
 * Builds a rectangle whose opposite corners are the first two pointers on screen, and posts the
 * working message on each move while two or more fingers are down. Lifting either of the first two
 * pointers posts message 3. Up or cancel posts the end message. Each handler then calls the
 * base-class version.
 */
package pribetra.nvms.gesture;

import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;

public class TwoFingersRectGesture extends UserGestureMaker {
    private RectF m_curRectF = new RectF();

    public RectF getCurRect() {
        return this.m_curRectF;
    }

    protected void doActionMoveWorks(MotionEvent event) {
        // With fewer than two pointers, no rectangle is built, so getCurRect keeps the last
        // two-finger rectangle.
        if (event.getPointerCount() >= 2) {
            m_curRectF = getCurDrawingRect(event);
            m_curRectF.sort();
            sendHandlerMessage(MSG_GESTURE_ACTION_WORKING);
        }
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

    protected void doActionPoint1UpWorks(MotionEvent event) {
        sendHandlerMessage(3);
        super.doActionPoint1UpWorks(event);
    }

    protected void doActionPoint2UpWorks(MotionEvent event) {
        sendHandlerMessage(3);
        super.doActionPoint2UpWorks(event);
    }

    private RectF getCurDrawingRect(MotionEvent event) {
        // Pointer 0 and pointer 1 give opposite corners in any order. For example, (200,50) and
        // (40,300) make an inverted rectangle that sort() in doActionMoveWorks turns into
        // (40,50,200,300).
        float x_0 = event.getX(0);
        float y_0 = event.getY(0);
        float x_1 = event.getX(1);
        float y_1 = event.getY(1);
        Log.i("getCurDrawingRect", "x_0=" + x_0 + " y_0=" + y_0 + " x_1=" + x_1 + " y_1=" + y_1);
        return new RectF(x_0, y_0, x_1, y_1);
    }
}
