/*
 * Measures the speed of a one-finger drag on the ImageView registered with the base class, which
 * routes each touch action to the hooks here. Finger down clears the single VelocityTracker and
 * seeds it with the first event. Each move adds the event and recomputes velocity in pixels per
 * second. Up or cancel posts the end message. START, WORKING and END messages go to the registered
 * Handler, so a listener can read getSpeedX and getSpeedY after each WORKING message.
 */
package pribetra.nvms.gesture;

import android.view.MotionEvent;
import android.view.VelocityTracker;

public class OneFingerMoveSpeedGesture extends UserGestureMaker {
    private VelocityTracker m_vTracker;
    /**
     * The 1000 ms unit makes computeCurrentVelocity report pixels per second.
     */
    private final int COMPUTE_VELOCITY_TIME = 1000;

    public OneFingerMoveSpeedGesture() {
        this.m_vTracker = VelocityTracker.obtain();
    }

    /**
     * Returns the value from the last computeCurrentVelocity call, so after the finger lifts it
     * keeps the speed of the final move.
     */
    public float getSpeedX() {
        return this.m_vTracker.getXVelocity();
    }

    public float getSpeedY() {
        return this.m_vTracker.getYVelocity();
    }

    protected void doActionDownWorks(MotionEvent event) {
        initVelocityTracker(event);
        sendHandlerMessage(MSG_GESTURE_ACTION_START);
        
        super.doActionDownWorks(event);
    }

    protected void doActionMoveWorks(MotionEvent event) {
        // Velocity is recomputed before WORKING is posted, so a speed read on that message
        // includes this move.
        trackMoveSpeed(event);
        sendHandlerMessage(MSG_GESTURE_ACTION_WORKING);
        
        super.doActionMoveWorks(event);
    }

    protected void doActionUpWorks(MotionEvent event) {
        stopTrackMove();
        sendHandlerMessage(MSG_GESTURE_ACTION_END);
        
        super.doActionUpWorks(event);
    }

    protected void doActionCancelWorks(MotionEvent event) {
        stopTrackMove();
        sendHandlerMessage(MSG_GESTURE_ACTION_END);
        
        super.doActionCancelWorks(event);
    }

    private void initVelocityTracker(MotionEvent event) {
        this.m_vTracker.clear();
        this.m_vTracker.addMovement(event);
    }

    private void stopTrackMove() {
    }

    private void trackMoveSpeed(MotionEvent event) {
        this.m_vTracker.addMovement(event);
        this.m_vTracker.computeCurrentVelocity(1000);
    }
}
