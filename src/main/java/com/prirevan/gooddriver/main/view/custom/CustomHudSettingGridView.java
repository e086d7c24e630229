/*
 * Lets a user long-press a grid item and drag a floating, semi-transparent snapshot of it across
 * the screen, reporting start, stop and cancel to an OnDragListener with the item and raw screen
 * coordinates. onTouchEvent stores each touch position first, because the long-click listener
 * receives no coordinates and reads them from those fields. status moves to STATUS_DRAG_START on
 * long click and to STATUS_DRAGING once the snapshot window is added; ACTION_UP, ACTION_CANCEL or
 * detaching removes the window and returns it to STATUS_NONE.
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

import com.prirevan.gooddriver.model.bean.US_HUD_ITEM;

public class CustomHudSettingGridView extends GridView
{
    private final String TAG = "CustomHudSettingGridView";

    WindowManager mWindowManager;
    WindowManager.LayoutParams mWindowParams;
    int dragPosition;
    private final int STATUS_NONE = 0;
    private final int STATUS_DRAG_START = 1;
    private final int STATUS_DRAGING = 2;
    int status = STATUS_NONE;
    /** 到View的边距 **/
    float offX = 0, offY = 0;
    /** 到Item的点击位置 */
    float childOffX = 0, childOffY = 0;
    /** 镜像到窗体的VIEW **/
    ImageView dragImageView;
    /** 最后触摸的位置 **/
    float lastX = 0, lastY = 0;
    /** 窗口拖动中的位置 **/
    float lastRawX = 0, lastRawY = 0;
    /** 拖动的VIEW **/
    View mDragView = null;

    public CustomHudSettingGridView(Context context, AttributeSet attrs)
    {
	super(context, attrs);
	init();
    }

    public CustomHudSettingGridView(Context context, AttributeSet attrs, int defStyle)
    {
	super(context, attrs, defStyle);
	init();
    }

    private void init()
    {
	mWindowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
	mWindowParams = new WindowManager.LayoutParams();
	mWindowParams.gravity = Gravity.TOP | Gravity.LEFT; // 调整悬浮显示的VIEW在上方
	mWindowParams.alpha = 0.6f;
	mWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
	mWindowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
	// FLAG_NOT_TOUCHABLE lets touches pass through the floating snapshot, so move and up events
	// keep reaching this grid.
	mWindowParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE; // 不能聚焦
	mWindowParams.format = PixelFormat.TRANSPARENT; // 支持透明
	dragImageView = new ImageView(getContext());

	super.setOnItemLongClickListener(new OnItemLongClickListener()
	{

	    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
	    {
		// Set before capturing, so if the position or snapshot fails, the drag start is retried on
		// the next ACTION_MOVE.
		status = STATUS_DRAG_START;
		final float x = lastX;
		final float y = lastY;
		dragPosition = pointToPosition((int) x, (int) y);
		if (dragPosition != AdapterView.INVALID_POSITION)
		{
		    // Child indexes count from the first visible adapter position: position 7 with 4 first
		    // visible gives child 3.
		    mDragView = getChildAt(dragPosition - getFirstVisiblePosition());
		    // Dropping the old cache forces a fresh bitmap of the item as it looks now.
		    mDragView.destroyDrawingCache();
		    mDragView.setDrawingCacheEnabled(true);
		    final Bitmap mDragBitmap = mDragView.getDrawingCache(false);
		    if (mDragBitmap == null || mDragBitmap.isRecycled())
			return true;

		    dragImageView.setImageBitmap(mDragBitmap);

		    // 此处相当于点击位置到所在View的距离，即ImageView的左上角到点击位置的距离
		    childOffX = x - mDragView.getLeft();
		    childOffY = y - mDragView.getTop();

		    // 视图坐标到窗口坐标的偏移
		    offX = x - lastRawX + childOffX;
		    offY = y - lastRawY + childOffY;

		    // 初始化拖动位置
		    mWindowParams.x = (int) (x - offX);
		    // Together these put the window corner at rawX - childOffX, so the finger stays on the
		    // same spot of the snapshot as of the item. For example, x=100, rawX=300 and item left
		    // 80 give childOffX 20, offX -180 and window x 280.
		    mWindowParams.y = (int) (y - offY);
		    // This window stays attached until ACTION_UP, ACTION_CANCEL or a detach removes
		    // it. STATUS_DRAGING marks that it is attached.
		    mWindowManager.addView(dragImageView, mWindowParams);

		    status = STATUS_DRAGING;

		    // Reports the raw screen position of the touch, not the view-relative one.
		    onDragStart(mDragView, dragPosition, lastRawX, lastRawY);
		}
		return true;
	    }
	});
    }

    final void onDragStart(View v, int position, float x, float y)
    {
	if (mOnDragListener != null)
	{
	    // The adapter must return US_HUD_ITEM objects from getItem, or this cast throws
	    // ClassCastException.
	    mOnDragListener.onDragStart(this, v, (US_HUD_ITEM) getAdapter().getItem(position), x, y);
	}
    }

    private void onDragingCancel(View v, int position, float x, float y)
    {
	if (mOnDragListener != null)
	{
	    mOnDragListener.onDragingCancel(this, v, (US_HUD_ITEM) getAdapter().getItem(position), x, y);
	}
    }

    private void onDragingStop(View v, int position, float x, float y)
    {
	if (mOnDragListener != null)
	{
	    mOnDragListener.onDragingStop(this, v, (US_HUD_ITEM) getAdapter().getItem(position), x, y);
	}
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
	return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow()
    {
	if (status == STATUS_DRAGING)
	{
	    // Removes the floating snapshot so it does not stay on screen after the grid leaves its
	    // window; no stop or cancel callback is sent here.
	    mWindowManager.removeView(dragImageView);
	    mDragView = null;
	}
	status = STATUS_NONE;
	super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
	final float x = event.getX();
	final float y = event.getY();
	// Stored on every event, including those passed on to GridView, so the long-click listener can
	// read where the press happened.
	lastX = x;
	lastY = y;
	lastRawX = event.getRawX();
	lastRawY = event.getRawY();
	switch (event.getAction())
	{
	case MotionEvent.ACTION_DOWN:
	    // Each new gesture starts with no drag, which clears a DRAG_START left by a failed
	    // capture.
	    status = STATUS_NONE;
	    break;
	}
	// With no drag active, GridView handles the event normally, including detecting the long press
	// that starts a drag.
	if (status == STATUS_NONE)
	    return super.onTouchEvent(event);

	switch (event.getAction())
	{
	case MotionEvent.ACTION_MOVE:
	    if (status == STATUS_DRAG_START)
	    {
		// Reached when the long click could not capture a snapshot; capture is retried here at the
		// current point using the same steps.
		dragPosition = pointToPosition((int) x, (int) y);
		if (dragPosition == AdapterView.INVALID_POSITION)
		    return super.onTouchEvent(event);

		mDragView = getChildAt(dragPosition - getFirstVisiblePosition());
		mDragView.destroyDrawingCache();
		mDragView.setDrawingCacheEnabled(true);
		final Bitmap mDragBitmap = mDragView.getDrawingCache(false);
		if (mDragBitmap == null || mDragBitmap.isRecycled())
		    break;

		dragImageView.setImageBitmap(mDragBitmap);

		// 此处相当于点击位置到所在View的距离，即ImageView的左上角到点击位置的距离
		childOffX = x - mDragView.getLeft();
		childOffY = y - mDragView.getTop();

		// 视图坐标到窗口坐标的偏移
		offX = x - event.getRawX() + childOffX;
		offY = y - event.getRawY() + childOffY;

		// 初始化拖动位置
		mWindowParams.x = (int) (x - offX);
		mWindowParams.y = (int) (y - offY);
		mWindowManager.addView(dragImageView, mWindowParams);

		status = STATUS_DRAGING;

		onDragStart(mDragView, dragPosition, event.getRawX(), event.getRawY());
	    }
	    else
	    {
		// The offset fixed at drag start turns the current view coordinates into window
		// coordinates.
		mWindowParams.x = (int) (x - offX);
		mWindowParams.y = (int) (y - offY);
		mWindowManager.updateViewLayout(dragImageView, mWindowParams);
	    }
	    break;
	case MotionEvent.ACTION_CANCEL:
	    if (status == STATUS_DRAGING)
	    {
		// Cancel and stop differ only in which listener method is called.
		onDragingCancel(mDragView, dragPosition, event.getRawX(), event.getRawY());
		mWindowManager.removeView(dragImageView);
		mDragView = null;
	    }
	    status = STATUS_NONE;
	    break;
	case MotionEvent.ACTION_UP:
	    if (status == STATUS_DRAGING)
	    {
		onDragingStop(mDragView, dragPosition, event.getRawX(), event.getRawY());
		mWindowManager.removeView(dragImageView);
		mDragView = null;
	    }
	    status = STATUS_NONE;
	    break;
	}
	// Once a drag has begun, every event is consumed, so GridView neither scrolls nor clicks for
	// the rest of the gesture.
	return true;
    }

    private OnDragListener mOnDragListener = null;

    /**
     * Each call replaces the previous listener; pass null to stop receiving drag callbacks.
     */
    public void setOnDragListener(OnDragListener onDragListener)
    {
	this.mOnDragListener = onDragListener;
    }

    /**
     * 拖动事件
     */
    public static interface OnDragListener
    {
	/**
	 * 开始拖动
	 * 
	 * @param mDragObject
	 * @param rawX
	 * @param rawY
	 */
	void onDragStart(CustomHudSettingGridView parent, View child, US_HUD_ITEM mDragObject, float rawX, float rawY);

	/**
	 * 拖动停止
	 * 
	 * @param mDragObject
	 * @param rawX
	 * @param rawY
	 */
	void onDragingStop(CustomHudSettingGridView parent, View child, US_HUD_ITEM mDragObject, float rawX, float rawY);

	/**
	 * 取消拖动
	 * 
	 * @param mDragObject
	 * @param rawX
	 * @param rawY
	 */
	void onDragingCancel(CustomHudSettingGridView parent, View child, US_HUD_ITEM mDragObject, float rawX, float rawY);
    }
}
