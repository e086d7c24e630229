/*
 * Lets a view inside a FrameLayout be moved by long-press and drag, and can park it at the
 * parent's bottom-right corner. The owning view forwards each touch to handleEvent. ACTION_DOWN
 * schedules the delay runnable, and one second later it arms the drag and vibrates. The first move
 * after that records the anchor and reports onDragStart, later moves become clamped left and top
 * margins, and up or cancel reports onDragStop. Returns of false leave the touch to normal
 * handling, so short presses are unaffected.
 */
package com.prirevan.gooddriver.ui.custom.driving.gesture;

import android.content.Context;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;

public class DragHandler {
    private static final int STATUS_NONE = 0;           // 无
    private static final int STATUS_DRAG_START = 1;     // 移动即将开始
    private static final int STATUS_DRAGING = 2;        // 移动正在进行中

    private static final long DELAY_TIME = 1000L;

    /**
     * Goes NONE, then DRAG_START when the delay runnable fires, then DRAGING on the first move
     * after that; up does not reset it, only the next ACTION_DOWN does.
     */
    private int mState = STATUS_NONE;

    /**
     * Raw screen coordinates of the first dragging move, so the offset does not shift as the view
     * itself moves.
     */
    private float startX = 0;
    private float startY = 0;

    /**
     * Margins at drag start; each move adds the finger offset to these rather than to the current
     * margins.
     */
    private int startMarginLeft = 0;
    private int startMarginTop = 0;

    private View mView;

    public DragHandler(View view) {
        mView = view;
    }

    /**
     * Runs on the view's thread once the finger has been down for DELAY_TIME without an up or
     * cancel removing it.
     */
    private Runnable delay = new Runnable() {
        @Override
        public void run() {
            mState = STATUS_DRAG_START;
            Vibrator vibrator = (Vibrator) mView.getContext().getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(100);
        }
    };

    public boolean handleEvent(MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                mState = STATUS_NONE;
                mView.postDelayed(delay, DELAY_TIME);
                return false;
            }
            case MotionEvent.ACTION_MOVE: {
                if (mState == STATUS_NONE) {
                    // No long press yet: the move is not consumed and does not cancel the pending
                    // timer.
                    return false;
                }
                float x = motionEvent.getRawX();
                float y = motionEvent.getRawY();
                LayoutParams params = (LayoutParams) mView.getLayoutParams();
                // Margins are then measured from the parent's top-left corner; the parent must be
                // a FrameLayout, as both casts here assume.
                params.gravity = Gravity.TOP | Gravity.LEFT;
                switch (mState) {
                    case STATUS_DRAG_START: {
                        mState = STATUS_DRAGING;
                        startX = x;
                        startY = y;
                        startMarginLeft = params.leftMargin;
                        startMarginTop = params.topMargin;
                        if (mOnDragListener != null) {
                            mOnDragListener.onDragStart(mView);
                        }
                        break;
                    }
                    case STATUS_DRAGING: {
                        break;
                    }
                    default: {
                        mView.removeCallbacks(delay);
                        return false;
                    }
                }
                // Example: margin 100, anchor x 300, finger at 250 gives 50; the result is kept
                // between 0 and parent width minus view width.
                float newLeft = startMarginLeft + (x - startX);
                if (newLeft < 0) {
                    newLeft = 0;
                } else {
                    float maxLeft = ((FrameLayout) mView.getParent()).getWidth() - mView.getWidth();
                    if (newLeft > maxLeft) {
                        newLeft = maxLeft;
                    }
                }
                params.leftMargin = (int) newLeft;
                float newTop = startMarginTop + (y - startY);
                if (newTop < 0) {
                    newTop = 0;
                } else {
                    float maxTop = ((FrameLayout) mView.getParent()).getHeight() - mView.getHeight();
                    if (newTop > maxTop) {
                        newTop = maxTop;
                    }
                }
                params.topMargin = (int) newTop;
                // Zeroing the other margins keeps left and top as the only position.
                params.bottomMargin = 0;
                params.rightMargin = 0;
                mView.setLayoutParams(params);
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            default: {
                mView.removeCallbacks(delay);

                // onDragStop also fires when the press armed the drag but no move followed, so it
                // can come without onDragStart; true consumes the up.
                switch (mState) {
                    case STATUS_DRAG_START:
                    case STATUS_DRAGING: {
                        if (mOnDragListener != null) {
                            mOnDragListener.onDragStop(mView);
                        }
                        return true;
                    }
                    case STATUS_NONE:
                    default: {
                        return false;
                    }
                }
            }
        }
    }

    /**
     * Hides the view, then 1200 ms later shows it 10 px in from the parent's right and bottom
     * edges, using sizes read at that moment; e.g. parent 1080x1920 and view 200x200 give left
     * 870, top 1710.
     */
    public void postLayout() {
        mView.setVisibility(View.INVISIBLE);
        mView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mView.setVisibility(View.VISIBLE);
                final int defaultPadding = 10;
                View parentView = (View) mView.getParent();
                int newLeft = parentView.getWidth() - mView.getWidth() - defaultPadding;
                int newTop = parentView.getHeight() - mView.getHeight() - defaultPadding;
                LayoutParams params = (FrameLayout.LayoutParams) mView.getLayoutParams();
                params.gravity = Gravity.TOP | Gravity.LEFT;
                params.leftMargin = newLeft;
                params.topMargin = newTop;
                params.bottomMargin = 0;
                params.rightMargin = 0;
                mView.setLayoutParams(params);
            }
        }, 1200L);
    }

    public interface OnDragListener {
        void onDragStart(View view);

        void onDragStop(View view);
    }

    private DragHandler.OnDragListener mOnDragListener = null;

    public void setOnDragListener(DragHandler.OnDragListener onDragListener) {
        mOnDragListener = onDragListener;
    }
}
