/*
 * Lets the user long-press a visible child of this frame layout and drag a translucent snapshot of
 * it around the screen. A touch down on a child schedules a one-second timer. If the finger is
 * still over that child when the timer fires, the child's drawing cache is shown in an ImageView
 * added to the WindowManager, the child is hidden, and the listener gets a start event. Each later
 * move repositions the floating image and reports the child under the finger. A release removes
 * the image, shows the child again and reports a stop event.
 */
package com.prirevan.gooddriver.ui.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class CustomDragFrameLayout extends FrameLayout
{
    private static final String TAG = "CustomDragFrameLayout";
    private static final int DRAG_STATUS_NONE = 0;        //未拖动
    private static final int DRAG_STATUS_START = 1;        //等待拖动
    private static final int DRAG_STATUS_DRAGING = 2;    //拖动中
    /**
     * Moves from NONE to START to DRAGING in the timer or on a move, and back to NONE on release
     * or cancel. START only persists when no snapshot could be taken.
     */
    private int dragStatus = 0;
    private View mDragView = null;
    /**
     * Distance from the local touch point to the floating window's top-left, so that window x =
     * local x - offX.
     */
    private float offX = 0;
    private float offY = 0;
    private float childOffX = 0;
    private float childOffY = 0;
    private float downX = 0;
    private float downY = 0;
    private float lastX = 0;
    private float lastY = 0;
    /**
     * Screen coordinates of the latest event, kept for the timer, which has no event of its own.
     */
    private float lastRawX = 0;
    private float lastRawY = 0;
    private ImageView mShowImageView;
    private WindowManager.LayoutParams mWindowParams;    //得到WindowManager的布局参数
    private WindowManager mWindowManager;
    private Runnable longClickRunnalbe = new Runnable()
    {
        @Override
        public void run()
        {
            final CustomDragFrameLayout self = CustomDragFrameLayout.this;

            // The timer reuses the coordinates saved by onTouchEvent. It starts a drag only if the
            // child under the first touch is still the child under the latest one. A finger that
            // slid onto another child, or off every child, gets no drag.
            View downView = pointToView((int) downX, (int) downY);

            if (downView == null) return;

            View lastView = pointToView((int) lastX, (int) lastY);

            if (lastView != downView) return;
            dragStatus = DRAG_STATUS_START;
            float ax = lastX;
            float ay = lastY;
            mDragView = downView;
            // The cache is discarded and rebuilt so the snapshot shows the child's current
            // contents.
            mDragView.destroyDrawingCache();
            mDragView.setDrawingCacheEnabled(true);
            Bitmap sourceBitmap = mDragView.getDrawingCache(false);
            // Without a snapshot the status stays START, and the next move retries the capture in
            // onTouchEvent.
            if (sourceBitmap == null || sourceBitmap.isRecycled()) return;
            Bitmap bitmap = Bitmap.createBitmap(sourceBitmap);
            mShowImageView.setImageBitmap(bitmap);
            childOffX = ax - mDragView.getLeft();
            childOffY = ay - mDragView.getTop();
            // Example: a child left of 100 and a touch at local x 130, screen x 150, give
            // childOffX 30 and offX 10. The window x is then 130 - 10 = 120 = 150 - 30, so the
            // finger keeps its spot inside the snapshot.
            offX = (ax - lastRawX) + self.childOffX;
            offY = (ay - lastRawY) + self.childOffY;
            mWindowParams.x = (int) (ax - self.offX);    //控件在手指触碰点上
            mWindowParams.y = (int) (ay - self.offY);    //控件在手指触碰点上
            Log.d(TAG, "Runnable mWindowManager.addView");
            mWindowManager.addView(mShowImageView, self.mWindowParams);
            // While the dragged child is hidden, pointToView skips it, so drag events report some
            // other child under the finger.
            mDragView.setVisibility(View.INVISIBLE);
            dragStatus = DRAG_STATUS_DRAGING;
            if (mOnDragListener != null) mOnDragListener.onDrag(self, OnDragListener.EVENT_START, mDragView, null);
        }
    };

    public CustomDragFrameLayout(Context context)
    {
        super(context);
        initDrag();
    }

    public CustomDragFrameLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initDrag();
    }

    public CustomDragFrameLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initDrag();
    }

    // 初始化拖动属性
    private void initDrag()
    {
        mWindowManager = (WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE);

        mWindowParams = new WindowManager.LayoutParams();

        mWindowParams.gravity = Gravity.TOP | Gravity.LEFT;
        // Translucent, so whatever lies under the dragged copy stays visible.
        mWindowParams.alpha = 0.6f;

        mWindowParams.height = LayoutParams.WRAP_CONTENT;
        mWindowParams.width = LayoutParams.WRAP_CONTENT;

        // The floating window takes no focus or touches, so the gesture keeps arriving at this
        // layout. It is laid out against the whole screen, matching the raw coordinates used for
        // its x and y.
        mWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        mWindowParams.format = PixelFormat.TRANSPARENT;

        mShowImageView = new ImageView(this.getContext());
    }

    /**
     * Returns the topmost visible child whose hit rectangle, in this layout's coordinates,
     * contains the point, scanning from the last child to the first; returns null when none does.
     */
    private View pointToView(int x, int y)
    {
        View view;

        Rect frame = new Rect();
        for (int i = (getChildCount() - 1); i >= 0; i--)
        {
            view = getChildAt(i);

            if (view.getVisibility() != View.VISIBLE) continue;

            view.getHitRect(frame);

            if (frame.contains(x, y)) return view;
        }

        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        Log.d(TAG, "onTouchEvent Action=" + ev.getAction());

        // Every event records the latest local and screen positions before the switch, so the
        // timer sees where the finger is now.
        float x = ev.getX();
        float y = ev.getY();

        lastX = x;
        lastY = y;

        lastRawX = ev.getRawX();
        lastRawY = ev.getRawY();

        switch (ev.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                // A new gesture drops any drag state left over from the previous one.
                mDragView = null;
                dragStatus = DRAG_STATUS_NONE;
                // The long press is only scheduled when the down landed on a visible child, and
                // such a down is always consumed.
                boolean flag = super.onTouchEvent(ev) || pointToView((int) x, (int) y) != null;

                if (flag)
                {
                    View downView = pointToView((int) x, (int) y);
                    if (downView != null)
                    {
                        Log.d(TAG, "postDelayed");
                        // Moving does not cancel this one-second timer; only the check inside the
                        // timer, or a release or cancel, stops the drag.
                        postDelayed(longClickRunnalbe, 1000);
                    }
                }

                return flag;
            case MotionEvent.ACTION_MOVE:
                switch (dragStatus)
                {
                    case DRAG_STATUS_NONE:
                        // Until the long press completes, moves go to the normal FrameLayout
                        // handling.
                        return super.onTouchEvent(ev);
                    case DRAG_STATUS_START:
                        // Reached only when the timer set START but got no snapshot. The capture
                        // is retried with this move's coordinates, using the same offset maths as
                        // the timer.
                        if (mDragView != null)
                        {
                            mDragView.destroyDrawingCache();
                            mDragView.setDrawingCacheEnabled(true);
                            Bitmap sourceBitmap = mDragView.getDrawingCache();
                            if (sourceBitmap == null || sourceBitmap.isRecycled()) return true;
                            Bitmap bitmap = Bitmap.createBitmap(sourceBitmap);
                            mShowImageView.setImageBitmap(bitmap);

                            childOffX = x - mDragView.getLeft();
                            childOffY = y - mDragView.getTop();
                            offX = (x - ev.getRawX()) + childOffX;
                            offY = (y - ev.getRawY()) + childOffY;
                            mWindowParams.x = (int) (x - offX);    //控件在手指触碰点上
                            mWindowParams.y = (int) (y - offY);    //控件在手指触碰点上
                            Log.d(TAG, "onTouchEvent mWindowManager.addView");
                            mWindowManager.addView(mShowImageView, this.mWindowParams);
                            mDragView.setVisibility(View.INVISIBLE);
                            dragStatus = DRAG_STATUS_DRAGING;

                            if (mOnDragListener != null)
                                mOnDragListener.onDrag(this, OnDragListener.EVENT_START, mDragView, null);
                        }
                        break;
                    case DRAG_STATUS_DRAGING:
                        if (mDragView != null)
                        {
                            // offX stays fixed for the whole drag, so the window follows the
                            // finger's local movement. This matches the finger's screen position
                            // only while the layout itself stays put on screen.
                            int itemX = (int) (x - offX);
                            int itemY = (int) (y - offY);

                            mWindowParams.x = itemX;    //控件在手指触碰点上
                            mWindowParams.y = itemY;    //控件在手指触碰点上

                            //更新定性的图片
                            mWindowManager.updateViewLayout(mShowImageView, mWindowParams);
                            // Reports the visible child now under the finger, or null.
                            View downView = pointToView((int) x, (int) y);
                            if (mOnDragListener != null)
                                mOnDragListener.onDrag(this, OnDragListener.EVENT_DRAG, mDragView, downView);
                        }
                        return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancel removes the image and restores the child without sending a stop event.
                // Clearing mDragView keeps the release branch below from running.
                if (dragStatus == DRAG_STATUS_DRAGING && mDragView != null)
                {
                    mWindowManager.removeView(mShowImageView);
                    mDragView.setVisibility(View.VISIBLE);
                    mDragView = null;
                }
                // falls through to reset the drag state
            case MotionEvent.ACTION_UP:
                if (dragStatus == DRAG_STATUS_DRAGING && mDragView != null)
                {
                    mDragView.setVisibility(View.VISIBLE);
                    mWindowManager.removeView(mShowImageView);
                    // The dragged child is made visible first, so a release over its own slot
                    // reports it as the target.
                    View downView = pointToView((int) x, (int) y);
                    if (mOnDragListener != null)
                        mOnDragListener.onDrag(this, OnDragListener.EVENT_STOP, mDragView, downView);
                    mDragView = null;
                }
                // Drops a pending long press, so a touch shorter than a second never starts a
                // drag.
                removeCallbacks(longClickRunnalbe);
                dragStatus = DRAG_STATUS_NONE;
                break;
        }

        // Moves in START state and every unlisted action are reported as consumed.
        return true;
    }

    private OnDragListener mOnDragListener = null;

    /**
     * Overloads View.setOnDragListener with this class's own listener type; passing null turns
     * reporting off.
     */
    public void setOnDragListener(OnDragListener mOnDragListener)
    {
        this.mOnDragListener = mOnDragListener;
    }

    /**
     * parent is this layout and dragView is the dragged child. view is null for EVENT_START; for
     * EVENT_DRAG and EVENT_STOP it is the child under the finger, or null.
     */
    public interface OnDragListener
    {
        int EVENT_START = 0;
        int EVENT_DRAG = 1;
        int EVENT_STOP = 2;

        void onDrag(View parent, int event, View dragView, View view);
    }

}
