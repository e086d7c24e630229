/*
 * Grid that lets the user reorder items by press-and-drag, reporting each swap to an
 * OnExchangeListener that must reorder the data. Dragging is on only while a listener is set.
 * dispatchTouchEvent records the latest coordinates and runs the hold timers: holding a draggable
 * item for startDelayTime enters edit mode, and then holding that same item for delayTime lifts a
 * snapshot of it into a translucent WindowManager overlay and hides the original. onTouchEvent
 * then moves the overlay, swaps items and auto-scrolls until the finger lifts, which returns to
 * edit mode; cancelEdit or detaching leaves drag handling entirely.
 */
package com.prirevan.gooddriver.main.view.custom;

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

import com.prirevan.gooddriver.model.bean.US_DESKTOP_ITEM;
import com.prirevan.gooddriver.util.LogUtil;

/**
 * 自定义拖拽GridView
 */
public class CustomDragGridView extends GridView {

    /**
     * Pixels per auto-scroll step while the finger is in the top or bottom fifth of the grid.
     */
    private final static int scrollSpeed = 20;
    /**
     * Hold times in milliseconds: startDelayTime before edit mode begins, and delayTime before a
     * press in edit mode lifts the item.
     */
    private static final long delayTime = 100;
    private static final long startDelayTime = 800;
    private static final int INVALID_POSITION = -1;
    private static final int DRAG_STATE_NONE = 0;
    private static final int DRAG_STATE_EDIT = 1;
    private static final int DRAG_STATE_DRAGING = 2;
    private static final int STATE_NONE = 0;
    private static final int STATE_DRAG = 1;
    /**
     * state is the on/off switch set by setDraggable; dragState is the stage of the gesture and
     * moves from NONE to EDIT to DRAGING, with DRAGING falling back to EDIT on release.
     */
    private int state = STATE_NONE;
    int dragState = DRAG_STATE_NONE;
    /**
     * The grid child hidden under the overlay; it is set only while dragState is
     * DRAG_STATE_DRAGING.
     */
    View mDragView = null;
    float childOffX = 0;// 点击位置相对于子view的 偏移量
    float childOffY = 0;
    float lastX = 0;// 点击位置
    float lastY = 0;
    float lastRawX = 0;// 点击位置相对于屏幕的 坐标
    float lastRawY = 0;
    int dragPosition = INVALID_POSITION;// 长按的是第几个项
    Vibrator mVibrator = null;
    WindowManager mWindowManager;
    WindowManager.LayoutParams mWindowParams;
    ImageView dragImageView;
    /**
     * Runs delayTime after a press in edit mode and reads dragPosition and the last coordinates
     * saved by dispatchTouchEvent; if the child is off screen or has no drawing cache, it returns
     * and the grid stays in edit mode.
     */
    private Runnable mLongClickRunnable = new Runnable() {
        @Override
        public void run() {
            // 根据点击的位置获取子view
            View childView = getChildAt(dragPosition - getFirstVisiblePosition());
            if (childView == null) {
                return;
            }
            childView.destroyDrawingCache();// 在执行buildDrawingCache()之前必须先调用该方法，否则不刷新视图图形缓存
            childView.setDrawingCacheEnabled(true);// 开启图形缓存
            Bitmap bitmap = childView.getDrawingCache();// 获取子view的图形缓存
            if (bitmap == null || bitmap.isRecycled()) {
                return;
            }
            // 计算 点击位置与子view的偏移量
            childOffX = lastX - childView.getLeft();
            childOffY = lastY - childView.getTop();
            // 创建新的Bitmap
            Bitmap dragBitmap = Bitmap.createBitmap(bitmap);
            dragImageView.setImageBitmap(dragBitmap);// 设置拖拽视图的图形
            // 设置拖拽视图的坐标 位于最上层的坐标
            mWindowParams.x = (int) (lastRawX - childOffX);
            mWindowParams.y = (int) (lastRawY - childOffY);
            // 添加视图到最上层 位于最上层的视图
            mWindowManager.addView(dragImageView, mWindowParams);
            childView.setVisibility(View.INVISIBLE);// 隐藏选中的子view
            mDragView = childView;// 记录隐藏的子view
            dragState = DRAG_STATE_DRAGING;
        }
    };
    /**
     * Runs startDelayTime after a press on a draggable item in the normal stage: it enters edit
     * mode, vibrates for 50 ms and calls onStart.
     */
    private Runnable mStartRunnable = new Runnable() {
        @Override
        public void run() {
            dragState = DRAG_STATE_EDIT;
            // 发生震动
            mVibrator.vibrate(50);
            if (mOnExchangeListener != null) {
                mOnExchangeListener.onStart(dragPosition);
            }
        }
    };
    /**
     * Whether mLongClickRunnable has been posted for the current press; it is cleared in the
     * normal stage so that the first move after edit mode begins mid-gesture posts the timer.
     */
    private boolean isPost = true;
    OnExchangeListener mOnExchangeListener = null;
    public CustomDragGridView(Context context) {
        this(context, null);
    }

    public CustomDragGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomDragGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initDrag();
    }

    private void initDrag() {
        mWindowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        mWindowParams = new WindowManager.LayoutParams();
        //********************注意：必须要是左上才行**********************
        mWindowParams.gravity = Gravity.LEFT | Gravity.TOP;// 调整悬浮显示的view为左上角，与鼠标坐标为左上角基准一致
        mWindowParams.alpha = 0.6f;// 透明度
        mWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;// 悬浮视图高度
        mWindowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;// 悬浮视图宽度
        // The overlay neither takes focus nor receives touches, so the rest of the gesture keeps
        // arriving at this grid; with in-screen layout its x and y match getRawX and getRawY.
        mWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        mWindowParams.format = PixelFormat.TRANSPARENT;
        //**************************注意：是透明的**************************
        dragImageView = new ImageView(getContext());

        // In the layout preview the vibrator stays null; only mStartRunnable uses it.
        if (isInEditMode()) {
            return;
        }
        mVibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * 判断子项是否可拖动
     */
    private boolean isChildViewDraggable(int position) {
        if (position == INVALID_POSITION) {
            return false;
        }
        // Assumes every adapter item is a US_DESKTOP_ITEM; an item whose getID() is 0 can be
        // neither picked up nor swapped into.
        US_DESKTOP_ITEM item = (US_DESKTOP_ITEM) getAdapter().getItem(position);
        switch (item.getID()) {
            case 0:
                return false;
        }
        return true;
    }

    /**
     * 取消拖动编辑状态
     */
    public void cancelEdit() {
        // The dragging case falls through into the edit case, so it first removes the overlay and
        // shows the hidden child, and then both reset to the normal stage; in the normal stage
        // nothing happens.
        switch (dragState) {
            case DRAG_STATE_DRAGING:
                mWindowManager.removeView(dragImageView);
                mDragView.setVisibility(View.VISIBLE);
                mDragView = null;
            case DRAG_STATE_EDIT:
                dragPosition = INVALID_POSITION;
                dragState = DRAG_STATE_NONE;
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With dragging off, the grid acts as a plain GridView.
        if (state == STATE_NONE) {
            // 未处于可拖动的状态，直接 返回
            return super.dispatchTouchEvent(ev);
        }
        // 保存最后的 坐标
        lastX = ev.getX();
        lastY = ev.getY();
        lastRawX = ev.getRawX();
        lastRawY = ev.getRawY();
        // 判断当前视图的拖动状态，以下代码只会处理onDown onMove onUp三个比较特殊的事件
        switch (dragState) {
            // 正常
            case DRAG_STATE_NONE:
                isPost = false;
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN: {// 按下
                        int position = pointToPosition((int) lastX, (int) lastY);
                        if (isChildViewDraggable(position)) {
                            dragPosition = position;
                            // If the finger stays on the item for startDelayTime, mStartRunnable
                            // switches to edit mode.
                            postDelayed(mStartRunnable, startDelayTime);// 延时发送启动编辑的时间
                        }
                    }
                    break;
                    case MotionEvent.ACTION_MOVE:// 移动
                        // Leaving the pressed item before the timer fires cancels the switch to
                        // edit mode, and releasing does the same below, so a short tap stays a
                        // normal click.
                        if (dragState == DRAG_STATE_NONE && isChildViewDraggable(dragPosition) && pointToPosition((int) ev.getX(), (int) ev.getY()) != dragPosition) {
                            removeCallbacks(mStartRunnable);// 再次判断如果移动超出了当前子View的区域就停止 进入编辑状态的启动发送
                        }
                        break;
                    case MotionEvent.ACTION_UP:// 抬起
                    case MotionEvent.ACTION_CANCEL:
                        removeCallbacks(mStartRunnable);// 如果当前子View没有超出移动范围，说明仅仅想点击，而去掉编辑状态的启动发送
                        break;
                    default:
                        break;
                }
                break;
            // 可移动
            case DRAG_STATE_EDIT:
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:// 按下
                        int position = pointToPosition((int) lastX, (int) lastY);
                        // A press anywhere but the chosen item leaves edit mode; returning false
                        // for the down means the grid gets no further events from this gesture.
                        if (position != dragPosition) {// 点击空白区域时
                            if (mOnExchangeListener != null) {
                                mOnExchangeListener.onCanceled(dragPosition);
                            }
                            dragPosition = INVALID_POSITION;
                            dragState = DRAG_STATE_NONE;
                            return false;
                        }
                        //**********注意：每次按下时都要检查一次是否以绘制啊**************
                        isPost = true;
                        //********************************
                        postDelayed(mLongClickRunnable, delayTime);
                        break;
                    case MotionEvent.ACTION_MOVE:// 移动
                        position = pointToPosition((int) lastX, (int) lastY);
                        // In edit mode the finger must stay on the chosen item; moving onto
                        // another item drops back to the normal stage, just as a down elsewhere
                        // does.
                        if (position != dragPosition) {// 如果当前子view不是长按的子view（移到了其他项）就停止编辑，取消交换状态
                            removeCallbacks(mLongClickRunnable);
                            if (mOnExchangeListener != null) {
                                mOnExchangeListener.onCanceled(dragPosition);
                            }
                            //*******************记得重置**********************
                            dragPosition = INVALID_POSITION;
                            dragState = DRAG_STATE_NONE;
                            //********************************
                            return false;
                        } else {
                            // ********注意：每次移动有效范围内时都要检查一次是否以绘制*******
                            if (!isPost) {
                                postDelayed(mLongClickRunnable, delayTime);
                                isPost = true;
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:// 抬起
                    case MotionEvent.ACTION_CANCEL:
                        removeCallbacks(mLongClickRunnable);
                        break;

                    default:
                        break;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    // 重写onTouch(拖动)
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (state == STATE_NONE) {
            // 非拖动状态，系统自动处理
            return super.onTouchEvent(ev);
        }
        if (state != STATE_DRAG) {
            throw new IllegalStateException("illegal state " + state);
        }
        switch (dragState) {
            case DRAG_STATE_NONE:// 正常状态，非编辑状态
                return super.onTouchEvent(ev);
            // Edit mode consumes the events so the list neither scrolls nor clicks while an item
            // is chosen.
            case DRAG_STATE_EDIT:// 编辑状态，准备拖动，此时还未处于拖动状态
                // 编辑状态下 事件已在dispatchTouchEvent里处理过，此处直接消费
                return true;
            case DRAG_STATE_DRAGING:// 拖动编辑状态
                // 已经处于拖动状态，则自行处理，这里只处理ACTION_DOWN ACTION_MOVE ACTION_UP
                float x = ev.getX();
                float y = ev.getY();
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:// 按下

                        break;
                    case MotionEvent.ACTION_MOVE:// 移动
                        // The listener must reorder the adapter data. The hidden view is shown
                        // again (its position may have scrolled out of the visible rows), and the
                        // child now at newPosition becomes the hidden placeholder under the
                        // floating image.
                        int newPosition = pointToPosition((int) x, (int) y);
                        // 判断是不是自己
                        if (isChildViewDraggable(newPosition) && newPosition != dragPosition && mOnExchangeListener != null) {
                            mDragView.setVisibility(View.VISIBLE);
                            mOnExchangeListener.onExchange(dragPosition, newPosition);
                            View v = getChildAt(newPosition - getFirstVisiblePosition());
                            v.setVisibility(View.INVISIBLE);
                            mDragView = v;// 记录选中的View

                            dragPosition = newPosition;
                        }
                        // Example: with a grid height of 1000, y below 200 scrolls up by 20 pixels
                        // and y above 800 scrolls down by 20, once per move event.
                        if (x > 0 && x < getWidth()) {// 在范围内移动
                            if (y >= 0 && y < getHeight() / 5) {// 向上滚动
                                smoothScrollBy(-scrollSpeed, 10);
                            } else if (y <= getHeight() && y > getHeight() * 4 / 5) {// 向下滚动
                                smoothScrollBy(scrollSpeed, 10);
                            }
                        }
                        LogUtil.log("onTouchEvent", "x=" + x + ",y=" + y);
                        //重绘位置
                        mWindowParams.x = (int) (ev.getRawX() - childOffX);
                        mWindowParams.y = (int) (ev.getRawY() - childOffY);
                        mWindowManager.updateViewLayout(dragImageView, mWindowParams);// 更新窗口位置
                        break;
                    case MotionEvent.ACTION_UP:// 抬起
                    case MotionEvent.ACTION_CANCEL:
                        // 移除拖动的view，恢复View状态
                        mWindowManager.removeView(dragImageView);
                        mDragView.setVisibility(View.VISIBLE);
                        mDragView = null;
                        dragState = DRAG_STATE_EDIT;
                        break;
                }
                break;
            default:
                throw new IllegalStateException("illegal drag state " + dragState);
        }
        return true;// 拖动状态，自行处理
    }

    @Override
    protected void onDetachedFromWindow() {
        // The pending timers are dropped so that neither fires after detach, and cancelEdit
        // removes any overlay still attached to the window.
        removeCallbacks(mStartRunnable);
        removeCallbacks(mLongClickRunnable);
        cancelEdit();
        super.onDetachedFromWindow();
    }

    /**
     * 设置是否可拖动
     *
     * @param draggable true 拖动 false {@code onTouchEvent}/{@code dispatchTouchEvent}所有事件交给系统处理
     */
    public void setDraggable(boolean draggable) {
        this.state = draggable ? STATE_DRAG : STATE_NONE;
    }

    public interface OnExchangeListener {
        void onStart(int position);

        void onExchange(int from, int to);

        void onCanceled(int position);
    }

    /**
     * Setting a listener turns dragging on and setting null turns it off, so no separate
     * setDraggable call is needed.
     */
    public void setOnExchangeListener(OnExchangeListener l) {
        mOnExchangeListener = l;
        setDraggable(mOnExchangeListener != null);
    }

}
