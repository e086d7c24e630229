/*
 * Grid view that, when scrolling is switched off, lets the user drag a cell: touch-down snapshots
 * the cell into an ImageView placed in a floating window, moves follow the finger, and up or
 * cancel removes it. The drag state lives in dragPosition, dropPosition and their previous values,
 * which each move compares to decide when the finger has entered a new cell. Each such entry is
 * reported through OnDragListener as a swap, after which the two positions are exchanged. While
 * scrolling is on, every touch goes straight to the normal GridView handling.
 */
package com.prirevan.gooddriver.main.view.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.prirevan.gooddriver.util.LogUtil;

public abstract class CopyOfCustomDragGridView extends GridView {
    private static final String TAG = "CustomDragGridView";

    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mWindowParams;

    private ImageView dragImageView;
    private int offX = 0;
    private int offY = 0;

    private int dragPosition; // 正在拖拽元素的位置
    private int preDragPosition;//之前的拖拽位置
    private int preDropPosition;//之前的停滞位置
    private int dropPosition; // 新位置

    /**
     * The constructor sets this to true, so dragging only starts after setScrollable(false).
     */
    private boolean isScrollable = false;

    public CopyOfCustomDragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        isScrollable = true;
        init();
    }

    private void init() {
        // 获取窗口管理的引用
        mWindowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

        // 初始化窗口布局参数
        mWindowParams = new WindowManager.LayoutParams();

        mWindowParams.gravity = Gravity.TOP | Gravity.LEFT;//窗口位置
        mWindowParams.alpha = 0.8f;//透明度

        mWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mWindowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        // 设置Window flag
        mWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE// 不能获得按键焦点
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE// 不能获得触摸焦点
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;// 布局在整个屏幕内
        mWindowParams.format = PixelFormat.TRANSPARENT;// 支持透明
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        LogUtil.debug(TAG, "onInterceptTouchEvent " + ev.getAction());

        return super.onInterceptTouchEvent(ev);
    }

    private OnDragListener mOnDragListener = null;

    /**
     * Call order per gesture: onDragStart on down, onDraging once per cell swap, onDragStop on up
     * or cancel, then onDragFinish only if the finger ends over a different cell.
     */
    public interface OnDragListener {
        void onDragStart(int dragPosition);

        void onDraging(int dragPosition, int dropPosition);

        void onDragFinish(int dragPosition, int dropPosition);

        void onDragStop();
    }

    public void setOnDragListener(OnDragListener listener) {
        this.mOnDragListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        LogUtil.debug(TAG, "onTouchEvent " + ev.getAction());

        // In scroll mode the drag logic below is skipped entirely and no window is added.
        if (isScrollable)
            return super.onTouchEvent(ev);

        int x = (int) ev.getX();
        int y = (int) ev.getY();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // pointToPosition gives an adapter position, or INVALID_POSITION when no cell is
                // under the finger; the move and up cases then do nothing.
                this.dragPosition = this.pointToPosition(x, y);
                if (this.dragPosition != AdapterView.INVALID_POSITION) {
                    this.preDropPosition = this.dropPosition = this.dragPosition;
                    this.preDragPosition = this.dragPosition;

                    // Children are indexed from the first visible cell, so adapter position 12
                    // with first visible 8 is child 4.
                    View dragChildView = getChildAt(this.dragPosition - getFirstVisiblePosition());
                    // Clearing the old cache before re-enabling it makes getDrawingCache return a
                    // fresh snapshot of the cell's current look.
                    dragChildView.destroyDrawingCache();
                    dragChildView.setDrawingCacheEnabled(true);
                    Bitmap dragBitmap = dragChildView.getDrawingCache();

                    // 初始化显示容器
                    this.dragImageView = new ImageView(getContext());
                    this.dragImageView.setImageBitmap(dragBitmap);
                    // The window x works out to rawX - x + left, the cell's left edge on screen;
                    // for example x 50, left 20, rawX 150 gives offX -70 and window x 120, so the
                    // image starts over the cell and then follows the finger.
                    this.offX = x * 2 - dragChildView.getLeft() - (int) ev.getRawX();
                    this.offY = y * 2 - dragChildView.getTop() - (int) ev.getRawY();
                    this.mWindowParams.x = x - this.offX;
                    this.mWindowParams.y = y - this.offY;

                    // 显示容器到窗口
                    mWindowManager.addView(this.dragImageView, mWindowParams);

                    if (this.mOnDragListener != null)
                        this.mOnDragListener.onDragStart(this.dragPosition);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (this.dragPosition != AdapterView.INVALID_POSITION) {
                    this.mWindowParams.x = x - this.offX;
                    this.mWindowParams.y = y - this.offY;

                    // 更新容器
                    mWindowManager.updateViewLayout(this.dragImageView, this.mWindowParams);

                    // Over a gap between cells the last valid dropPosition is kept.
                    int tmpPosition = this.pointToPosition(x, y);
                    if (tmpPosition != INVALID_POSITION) this.dropPosition = tmpPosition;

                    // A swap fires only when the finger is over another cell and that pair differs
                    // from the last swap, so hovering on one cell reports it once.
                    if (this.dropPosition != this.dragPosition && (this.preDragPosition != this.dragPosition || this.preDropPosition != this.dropPosition)) {

                        if (this.mOnDragListener != null)
                            this.mOnDragListener.onDraging(this.dragPosition, this.dropPosition);

                        // 交换拖拽位置与停滞位置
                        int oldDragPosition = this.dragPosition;
                        this.dragPosition = this.dropPosition;
                        this.dropPosition = oldDragPosition;
                        this.preDragPosition = this.dragPosition;
                        this.preDropPosition = this.dropPosition;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                if (this.dragPosition != AdapterView.INVALID_POSITION) {
                    // 删除容器
                    mWindowManager.removeView(this.dragImageView);
                    dragImageView = null;

                    if (this.mOnDragListener != null)
                        this.mOnDragListener.onDragStop();

                    // Releasing outside any cell falls back to dragPosition, so onDragFinish is
                    // not called.
                    int tmpPosition = this.pointToPosition(x, y);
                    if (tmpPosition != INVALID_POSITION) {
                        this.dropPosition = tmpPosition;
                    } else {
                        this.dropPosition = this.dragPosition;
                    }
                    if (this.dropPosition != this.dragPosition && this.mOnDragListener != null)
                        this.mOnDragListener.onDragFinish(this.dragPosition, this.dropPosition);
                }

                break;
            }
        }
        // Returning true consumes every event in drag mode, so the grid's own scrolling never
        // runs.
        return true;
    }

    /**
     * 设置控件是否可以滑动
     */
    public void setScrollable(boolean scrollable) {
        this.isScrollable = scrollable;
    }
}
