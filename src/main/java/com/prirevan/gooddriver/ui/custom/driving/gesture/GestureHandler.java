/*
 * Classifies a single-finger touch as a left, right, up or down swipe, or hands it to a generic
 * callback. handleEvent copies the ACTION_DOWN event and a recent ACTION_MOVE event as anchors. On
 * any ending action it compares the move anchor with the final event, and only if a move was seen
 * does it ask the listener. A fast, long enough motion on the dominant axis calls the matching
 * directional method; otherwise the listener's handleEvent gets the down and up events. The copies
 * are recycled at the end of every gesture.
 */
package com.prirevan.gooddriver.ui.custom.driving.gesture;

import android.view.MotionEvent;

import com.prirevan.gooddriver.tool.LogHelper;

public class GestureHandler {
    /**
     * Speeds are in pixels per second and distances in pixels, as computed below.
     */
    private static final int ABS_SPEED = 500;
    private static final int ABS_DISTANCE = 50;

    private static final int STATE_NONE = 0;
    private static final int STATE_MOVE = 1;

    private int mState = STATE_NONE;

    /**
     * Returns x and y speeds in pixels per second; for example 120 px in 150 ms gives 800. Both
     * stay 0 when no time has passed between the events.
     */
    private float[] getSpeeds(MotionEvent startEvent, MotionEvent endEvent) {
        float[] result = new float[2];
        long lTime = startEvent.getEventTime();
        long rTime = endEvent.getEventTime();
        long timePassed = rTime - lTime;
        if (timePassed > 0) {
            result[0] = ((endEvent.getX() - startEvent.getX()) / timePassed) * 1000.0f;
            result[1] = ((endEvent.getY() - startEvent.getY()) / timePassed) * 1000.0f;
        }
        return result;
    }

    private boolean handleEvent(MotionEvent startEvent, MotionEvent endEvent) {
        float distanceX = Math.abs(endEvent.getX() - startEvent.getX());
        float distanceY = Math.abs(endEvent.getY() - startEvent.getY());
        LogHelper.d("GestureHandler", "distanceX=" + distanceX + ",distanceY=" + distanceY);
        float[] speeds = getSpeeds(startEvent, endEvent);
        // Ties go to the horizontal axis. Both the displacement and the speed must pass their
        // limits in the same direction, so a 120 px swipe taking 300 ms (400 px/s) fails the speed
        // test.
        if (distanceX >= distanceY) { // 左右
            if (endEvent.getX() - startEvent.getX() < -ABS_DISTANCE && speeds[0] < -ABS_SPEED) {
                return mOnGestureListener != null && mOnGestureListener.fromRightToLeft(startEvent, endEvent);
            } else if (endEvent.getX() - startEvent.getX() > ABS_DISTANCE && speeds[0] > ABS_SPEED) {
                return mOnGestureListener != null && mOnGestureListener.fromLeftToRight(startEvent, endEvent);
            }
        } else { // 上下
            if (endEvent.getY() - startEvent.getY() < -ABS_DISTANCE && speeds[1] < -ABS_SPEED) {
                return mOnGestureListener != null && mOnGestureListener.fromDownToUp(startEvent, endEvent);
            } else if (endEvent.getY() - startEvent.getY() > ABS_DISTANCE && speeds[1] > ABS_SPEED) {
                return mOnGestureListener != null && mOnGestureListener.fromUpToDown(startEvent, endEvent);
            }
        }
        // Reached when neither limit pair is met on the chosen axis.
        return false;
    }

    /**
     * True when the press lasted 1000 ms or more or drifted over 50 px on either axis.
     */
    public static boolean isInvalidClick(MotionEvent startEvent, MotionEvent endEvent) {
        long timePassed = endEvent.getEventTime() - startEvent.getEventTime();
        return timePassed >= 1000 || Math.abs(endEvent.getX() - startEvent.getX()) > ABS_DISTANCE || Math.abs(endEvent.getY() - startEvent.getY()) > ABS_DISTANCE;
    }

    /**
     * Copies from MotionEvent.obtain, because the events passed in may be reused after this call
     * returns; each copy is recycled when the gesture ends.
     */
    private MotionEvent mDownMotionEvent = null;
    private MotionEvent mStartMotionEvent = null;

    public boolean handleEvent(MotionEvent motionEvent) {
        boolean result = false;
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                mDownMotionEvent = MotionEvent.obtain(motionEvent);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (mState == STATE_NONE) {
                    mState = STATE_MOVE;
                    mStartMotionEvent = MotionEvent.obtain(motionEvent);
                } else if (mStartMotionEvent != null) {
                    // The anchor is replaced once a move comes more than 500 ms after it, so speed
                    // and distance reflect recent motion rather than a slow start.
                    if (motionEvent.getEventTime() - mStartMotionEvent.getEventTime() > 500) {
                        mStartMotionEvent.recycle();
                        mStartMotionEvent = MotionEvent.obtain(motionEvent);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            default: {
                // A touch with no move never reaches the listener and returns false.
                int state = mState;
                mState = STATE_NONE;
                switch (state) {
                    case STATE_MOVE: {
                        if (mStartMotionEvent != null) {
                            // The down-to-up callback only runs when no directional swipe was
                            // accepted.
                            result = handleEvent(mStartMotionEvent, motionEvent) || (mDownMotionEvent != null && mOnGestureListener != null && mOnGestureListener.handleEvent(mDownMotionEvent, motionEvent));
                        }
                        break;
                    }
                }

                // 回收
                if (mDownMotionEvent != null) {
                    mDownMotionEvent.recycle();
                    mDownMotionEvent = null;
                }
                // 回收
                if (mStartMotionEvent != null) {
                    mStartMotionEvent.recycle();
                    mStartMotionEvent = null;
                }
                break;
            }
        }
        return result;
    }

    public interface OnGestureListener {
        boolean handleEvent(MotionEvent downMotionEvent, MotionEvent upMotionEvent);

        boolean fromLeftToRight(MotionEvent startEvent, MotionEvent endEvent);

        boolean fromRightToLeft(MotionEvent startEvent, MotionEvent endEvent);

        boolean fromDownToUp(MotionEvent startEvent, MotionEvent endEvent);

        boolean fromUpToDown(MotionEvent startEvent, MotionEvent endEvent);
    }

    /**
     * Answers false for everything, so a subclass overrides only the gestures it wants.
     */
    public static class OnGestureListenerAdapter implements OnGestureListener {
        @Override
        public boolean handleEvent(MotionEvent downMotionEvent, MotionEvent upMotionEvent) {
            return false;
        }

        @Override
        public boolean fromLeftToRight(MotionEvent startEvent, MotionEvent endEvent) {
            return false;
        }

        @Override
        public boolean fromRightToLeft(MotionEvent startEvent, MotionEvent endEvent) {
            return false;
        }

        @Override
        public boolean fromDownToUp(MotionEvent startEvent, MotionEvent endEvent) {
            return false;
        }

        @Override
        public boolean fromUpToDown(MotionEvent startEvent, MotionEvent endEvent) {
            return false;
        }
    }

    private OnGestureListener mOnGestureListener = null;

    public void setOnGestureListener(OnGestureListener onGestureListener) {
        mOnGestureListener = onGestureListener;
    }
}
