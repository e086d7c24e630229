/*
 * Adds a two-step long-press reorder mode to a GridView, active only while setDraggable or
 * setOnExchangeListener has switched it on. dispatchTouchEvent records every touch position and
 * runs the timers. Holding a draggable item for 800 ms moves dragState from NONE to EDIT, vibrates
 * and calls onStart. A further 100 ms on that item starts DRAGING, where a translucent snapshot in
 * a WindowManager window stands in for the hidden item. onTouchEvent then moves the snapshot, asks
 * the listener to exchange items as the finger crosses positions, and scrolls near the top and
 * bottom edges.
 */
package com.prirevan.gooddriver.ui.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;

import com.prirevan.gooddriver.tool.LogHelper;

public class CustomDragGridView extends GridView {

    private static final int INVALID_POSITION = -1;

    /**
     * All callbacks use adapter positions. isDragable is asked whenever a position is checked;
     * onStart runs after the 800 ms hold; onCanceled runs when an edit-mode touch lands elsewhere;
     * onExchange runs when the dragged item passes over another draggable position.
     */
    public interface OnExchangeListener {
        void onStart(int position);

        boolean isDragable(int position);

        void onCanceled(int position);

        /**
         * @param fromPosition 原位置
         * @param toPosition 现在在此位置
         */
        void onExchange(int fromPosition, int toPosition);
    }

    /**
     * Gates all custom handling: in STATE_NONE both touch methods go straight to GridView.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_DRAG = 1;
    private int state = STATE_NONE;

    private static final int DRAG_STATE_NONE = 0x0;
    private static final int DRAG_STATE_EDIT = 0x1;
    private static final int DRAG_STATE_DRAGING = 0x2;
    /**
     * Advanced only by the two timers, and reset by touches in dispatchTouchEvent, by the end of a
     * drag in onTouchEvent, and by cancelEdit.
     */
    private int dragState = DRAG_STATE_NONE;

    /**
     * Pixels per auto-scroll step; each step runs over 10 ms.
     */
    private static final int scrollSpeed = 20;

    private View mDragView = null;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mWindowParams;//移动遮挡层视图参数
    private ImageView dragImageView;

    /**
     * Finger offset inside the dragged item when the drag started; it is subtracted from the raw
     * position so the snapshot keeps that offset under the finger.
     */
    private float childOffX = 0;
    private float childOffY = 0;

    private float lastX = 0;
    private float lastY = 0;
    /**
     * Latest positions seen by dispatchTouchEvent, read by mLongClickRunnable, which has no event
     * of its own.
     */
    private float lastRawX = 0;
    private float lastRawY = 0;
    /**
     * Set on the first down, then moved along by each exchange; INVALID_POSITION when no item is
     * being edited.
     */
    private int dragPosition = INVALID_POSITION;//正在拖动的选项

    // 初始化拖动属性
    private void initDrag()
    {
        mWindowManager = (WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE);

        mWindowParams = new WindowManager.LayoutParams();

        mWindowParams.gravity = Gravity.TOP | Gravity.LEFT;
        mWindowParams.alpha = 0.6f;

        mWindowParams.height = LayoutParams.WRAP_CONTENT;
        mWindowParams.width = LayoutParams.WRAP_CONTENT;

        mWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        mWindowParams.format = PixelFormat.TRANSPARENT;

        dragImageView = new ImageView(this.getContext());

        // Layout previews skip the vibrator service, so mVibrator stays null there.
        if (isInEditMode()) return;
        mVibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
    }

    public CustomDragGridView(Context context) {
        this(context, null);
    }

    public CustomDragGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomDragGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDrag();
    }

    private Vibrator mVibrator = null;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (state) {
            case STATE_NONE:
                return super.onTouchEvent(ev);
            case STATE_DRAG:
                break;
            default:
                throw new IllegalStateException("illegal state " + state);
        }
        switch (dragState) {
            case DRAG_STATE_NONE:
                return super.onTouchEvent(ev);
            // In edit mode without a drag every touch is consumed, so the grid neither scrolls nor
            // clicks items.
            case DRAG_STATE_EDIT:
                return true;
            case DRAG_STATE_DRAGING:
                final float x = ev.getX();
                final float y = ev.getY();
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_MOVE: {
                        int itempos = pointToPosition((int) x, (int) y);
                        // Empty space or a non-draggable item under the finger leaves the order
                        // unchanged.
                        if (isChildViewDraggable(itempos)) {
                            if (itempos != dragPosition && mOnExchangeListener != null) {
                                // Children cover only the visible rows, so position -
                                // getFirstVisiblePosition() is the child index. The hidden drag
                                // view is shown again before the exchange, even when auto-scroll
                                // has moved its position out of the visible rows. Whatever child
                                // shows toPosition after the exchange is hidden and tracked as the
                                // drag view.
                                int fromPosition = dragPosition;
                                int toPosition = itempos;
                                //回到原来位置
                                mDragView.setVisibility(View.VISIBLE);
                                //交换
                                mOnExchangeListener.onExchange(fromPosition, toPosition);
                                //移动到新位置
                                View tv = getChildAt(toPosition - getFirstVisiblePosition());
                                tv.setVisibility(View.INVISIBLE);
                                mDragView = tv;
                                //记次位置
                                dragPosition = toPosition;
                            }
                        }
                        // Scrolling happens only on move events, so a still finger stops it. With
                        // height 1000, y below 200 scrolls up by 20 and y above 800 scrolls down
                        // by 20.
                        if (x > 0 && x < getWidth()) {
                            if (y >= 0 && y < getHeight() / 5) {
                                smoothScrollBy(-scrollSpeed, 10);
                            } else if (y <= getHeight() && y > getHeight() * 4 / 5) {
                                smoothScrollBy(scrollSpeed, 10);
                            }
                        }

                        LogHelper.d("onTouchEvent", "x=" + x + ",y=" + y);

                        // Example: raw x 200 with childOffX 30 places the window at x 170.
                        int itemX = (int) (ev.getRawX() - childOffX);
                        int itemY = (int) (ev.getRawY() - childOffY);

                        mWindowParams.x = itemX;    //控件在手指触碰点上
                        mWindowParams.y = itemY;    //控件在手指触碰点上

                        // 更新定性的图片
                        mWindowManager.updateViewLayout(dragImageView, mWindowParams);
                    }
                    break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {
                        // The snapshot is removed and the item shown again, but the state stays
                        // EDIT. Another press on the same item can drag it again.
                        mWindowManager.removeView(dragImageView);

                        mDragView.setVisibility(View.VISIBLE);
                        mDragView = null;
                        dragState = DRAG_STATE_EDIT;
                    }
                    break;
                }
                return true;
            default:
                throw new IllegalStateException("illegal drag state " + dragState);
        }
    }

    /**
     * Leaves edit mode from any state without calling onCanceled. A running drag falls through
     * after removing its snapshot and showing the hidden item.
     */
    public void cancelEdit() {
        switch (dragState) {
            case DRAG_STATE_NONE:
                break;
            case DRAG_STATE_DRAGING: {
                mWindowManager.removeView(dragImageView);
                mDragView.setVisibility(View.VISIBLE);
                mDragView = null;
            }
            case DRAG_STATE_EDIT:
                dragPosition = INVALID_POSITION;
                dragState = DRAG_STATE_NONE;
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pending timers are removed first, so neither can change state or add the snapshot window
        // after detach.
        removeCallbacks(mStartRunnable);
        removeCallbacks(mLongClickRunnable);
        cancelEdit();
        super.onDetachedFromWindow();
    }

    /**
     * Delay between a press in edit mode and the start of the drag.
     */
    private static final long delayTime = 100;
    private Runnable mLongClickRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            final CustomDragGridView self = CustomDragGridView.this;

            //根据位置得到相应的View
            View view = self.getChildAt(self.dragPosition - self.getFirstVisiblePosition());
            // If the item has scrolled out of the visible rows, getChildAt gives null and the grid
            // stays in EDIT with no drag.
            if (view == null) return;
            view.destroyDrawingCache();
            view.setDrawingCacheEnabled(true);
            Bitmap sourceBitmap = view.getDrawingCache();
            if (sourceBitmap == null || sourceBitmap.isRecycled()) return;
            // lastX, lastY, getLeft and getTop are all grid-local, so this is the finger's offset
            // inside the item.
            self.childOffX = self.lastX - view.getLeft();
            self.childOffY = self.lastY - view.getTop();
            Bitmap bitmap = Bitmap.createBitmap(sourceBitmap);
            self.dragImageView.setImageBitmap(bitmap);
            self.mWindowParams.x = (int) (self.lastRawX - self.childOffX);
            self.mWindowParams.y = (int) (self.lastRawY - self.childOffY);
            self.mWindowManager.addView(self.dragImageView, self.mWindowParams);
            view.setVisibility(View.INVISIBLE);//隐藏该item
            self.mDragView = view;

            self.dragState = DRAG_STATE_DRAGING;
        }
    };


    /**
     * Hold time on a draggable item before edit mode starts.
     */
    private static final long startDelayTime = 800;
    private Runnable mStartRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            final CustomDragGridView self = CustomDragGridView.this;
            // Edit mode can begin while the finger is still down. The next move then sees isPost
            // false and posts the drag timer, so holding and then moving within the item starts
            // dragging 100 ms later.
            self.dragState = DRAG_STATE_EDIT;
            self.mVibrator.vibrate(50);//震动一下
            if (mOnExchangeListener != null) mOnExchangeListener.onStart(self.dragPosition);
        }
    };


    /**
     * pointToPosition gives -1 off every item. Otherwise the listener decides, and with no
     * listener nothing is draggable.
     */
    private boolean isChildViewDraggable(int pos) {
        if (pos == INVALID_POSITION) return false;
        return mOnExchangeListener != null && mOnExchangeListener.isDragable(pos);
    }

    /**
     * Whether mLongClickRunnable has been posted in this edit session; it is cleared on every
     * event while dragState is NONE.
     */
    private boolean isPost = true;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With dragging off, the last-position fields are not updated either.
        if (state == STATE_NONE) return super.dispatchTouchEvent(ev);
        lastX = ev.getX();
        lastY = ev.getY();
        lastRawX = ev.getRawX();
        lastRawY = ev.getRawY();
        switch (dragState) {
            case DRAG_STATE_NONE:
                isPost = false;
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        int itempos = pointToPosition((int) lastX, (int) lastY);
                        if (isChildViewDraggable(itempos)) {
                            dragPosition = itempos;
                            // The down still reaches GridView below, so normal pressing and
                            // clicking run alongside the timer.
                            postDelayed(mStartRunnable, startDelayTime);
                        }
                    }
                    break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {
                        removeCallbacks(mStartRunnable);
                    }
                    break;
                    case MotionEvent.ACTION_MOVE: {
                        if (isChildViewDraggable(dragPosition)) {
                            int itempos = pointToPosition((int) ev.getX(), (int) ev.getY());
                            // Sliding off the pressed item before 800 ms cancels edit mode;
                            // sliding within it does not.
                            if (itempos != dragPosition) {
                                removeCallbacks(mStartRunnable);
                            }
                        }
                    }
                    break;
                }
                break;
            case DRAG_STATE_EDIT:
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {
                        removeCallbacks(mLongClickRunnable);
                    }
                    break;
                    case MotionEvent.ACTION_DOWN: {
                        int itempos = pointToPosition((int) lastX, (int) lastY);
                        // A down on any other position, or off every item, ends edit mode and is
                        // not passed on to the grid.
                        if (itempos != dragPosition) {
                            if (mOnExchangeListener != null) mOnExchangeListener.onCanceled(dragPosition);
                            dragPosition = INVALID_POSITION;
                            dragState = DRAG_STATE_NONE;
                            return false;
                        }
                        isPost = true;
                        // A down on the edited item schedules the drag after 100 ms; an up or
                        // cancel before then removes it.
                        postDelayed(mLongClickRunnable, delayTime);
                    }
                    break;
                    case MotionEvent.ACTION_MOVE: {
                        int itempos = pointToPosition((int) lastX, (int) lastY);
                        // Moving off the edited item also ends edit mode and drops a pending drag
                        // start.
                        if (itempos != dragPosition) {
                            if (mOnExchangeListener != null) mOnExchangeListener.onCanceled(dragPosition);
                            removeCallbacks(mLongClickRunnable);
                            dragPosition = INVALID_POSITION;
                            dragState = DRAG_STATE_NONE;
                            return false;
                        }
                        if (!isPost) {
                            postDelayed(mLongClickRunnable, delayTime);
                            isPost = true;
                        }
                    }
                    break;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setDraggable(boolean state) {
        // Only the gate changes; dragState and dragPosition keep their values.
        this.state = state ? STATE_DRAG : STATE_NONE;
    }

    private OnExchangeListener mOnExchangeListener = null;

    public void setOnExchangeListener(OnExchangeListener mExchangeListener) {
        this.mOnExchangeListener = mExchangeListener;
        // A non-null listener turns dragging on and null turns it off, replacing any earlier
        // setDraggable call.
        boolean flag = (mExchangeListener != null);
        setDraggable(flag);
    }

}
