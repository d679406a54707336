/*
 * Base class for touch gestures on an ImageView. registerImageView installs a touch listener that
 * switches on the action code and calls one of seven overridable hooks, all empty here. Subclasses
 * report progress through sendHandlerMessage to the Handler set by registerHandler. The listener
 * returns true for every event, so the view consumes each touch and keeps receiving the rest of
 * the gesture.
 */
package pribetra.nvms.gesture;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import pribetra.nvms.common.CommonFunctions;

public class UserGestureMaker {
    /**
     * Message IDs sent to the registered Handler; OneFingerMoveSpeedGesture sends START on down,
     * WORKING on each move, and END on up or cancel.
     */
    public final static int MSG_GESTURE_ACTION_START    = 1;

    public final static int MSG_GESTURE_ACTION_WORKING  = 2;

    public final static int MSG_GESTURE_ACTION_END      = 3;
    
    private ImageView m_imageView;

    private Handler m_handler;

    protected void doActionDownWorks(MotionEvent event) {
        // 首点按下
    }

    protected void doActionMoveWorks(MotionEvent event) {
    }

    protected void doActionUpWorks(MotionEvent event) {
    }

    protected void doActionCancelWorks(MotionEvent event) {

    }

    protected void doActionPoint1UpWorks(MotionEvent event) {
        // 多点触控时，第一根手指放开,第二根还没有放开
    }

    protected void doActionPoint2downWorks(MotionEvent event) {
        // 多点触控时，第二根手指按下去
    }

    protected void doActionPoint2UpWorks(MotionEvent event) {
        // 多点触控时，第二根手指放开,第一根还没有放开
    }

    /**
     * Uses whichever handler is registered when the call happens, so registerHandler should be
     * called before touches arrive.
     */
    protected void sendHandlerMessage(int msgID) {
        CommonFunctions.sendHandlerMessage(this.m_handler, msgID);
    }

    private void initImageViewOnTouch() {
        if (m_imageView != null) {
            m_imageView.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    // getAction() is not masked with ACTION_MASK, so the pointer cases match only
                    // the combined codes for the second finger going down and the first or second
                    // finger going up. Any other multi-touch action falls to default.
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            doActionDownWorks(event);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            doActionMoveWorks(event);
                            break;
                        case MotionEvent.ACTION_UP:
                            doActionUpWorks(event);
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            doActionCancelWorks(event);
                            break;
                        case MotionEvent.ACTION_POINTER_2_DOWN:

                            doActionPoint2downWorks(event);
                            break;
                        case MotionEvent.ACTION_POINTER_1_UP:

                            doActionPoint1UpWorks(event);
                            break;
                        case MotionEvent.ACTION_POINTER_2_UP:
                            doActionPoint2UpWorks(event);
                            break;
                        default:
                            break;
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Registering a second ImageView adds the listener to it but leaves the listener on the
     * earlier view, and both feed the same hooks.
     */
    public void registerImageView(ImageView imageView) {
        this.m_imageView = imageView;
        initImageViewOnTouch();
    }

    public void registerHandler(Handler handler) {
        m_handler = handler;
    }
}
