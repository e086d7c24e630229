/*
 * A GridView that lets the user long-press an item and drag a translucent bitmap copy of it across
 * the screen, reporting start, stop and cancel to an OnDragListener along with the adapter item
 * being dragged. onTouchEvent records the latest local and raw touch points on each event it
 * receives. The long-press listener reads those points to find the item, snapshots its drawing
 * cache into an ImageView and adds that to the WindowManager. Later MOVE events reposition the
 * copy, and UP, CANCEL or a detach remove it. Adapter items must be US_HUD_ITEM, because each
 * callback casts getItem to that type.
 */
package com.prirevan.gooddriver.ui.custom;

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

public class CustomHudSettingGridView extends GridView {

    private final String TAG = CustomHudSettingGridView.class.getSimpleName();

    private final int STATUS_NONE = 0;
    private final int STATUS_DRAG_START = 1;
    private final int STATUS_DRAGING = 2;

    /**
     * Moves NONE -> DRAG_START on long press, then -> DRAGING once the floating copy is added to
     * the window. ACTION_DOWN, UP, CANCEL and a detach return it to NONE.
     */
    private int status = STATUS_NONE;
    /**
     * Adapter position of the dragged item, used to fetch the item for the callbacks; it is not
     * cleared when a drag ends.
     */
    private int dragPosition;
    /**
     * Offsets subtracted from the local touch point to get the floating window's position; they
     * are fixed when the drag starts.
     */
    private float offX = 0.0f;
    private float offY = 0.0f;
    /**
     * Where the finger sits inside the dragged child, so the copy stays under the finger at the
     * same grab point.
     */
    private float childOffX = 0.0f;
    private float childOffY = 0.0f;
    /**
     * The long-click callback receives no coordinates, so these copies of the latest touch, in
     * view and in screen terms, supply them.
     */
    private float lastX = 0.0f;
    private float lastY = 0.0f;
    private float lastRawX = 0.0f;
    private float lastRawY = 0.0f;
    private View mDragView = null;
    /**
     * The window manager, layout params and ImageView are created once in init and reused for
     * every drag.
     */
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mWindowParams;
    private ImageView dragImageView;
    private OnDragListener mOnDragListener = null;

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
        mWindowParams.gravity = Gravity.TOP | Gravity.LEFT;

        // Makes the copy 60% opaque.
        mWindowParams.alpha = 0.6f;
        mWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mWindowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        // Because the window is not touchable, touches pass to the grid beneath it, which keeps
        // receiving the MOVE events that drive the drag.
        mWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        mWindowParams.format = PixelFormat.TRANSPARENT;
        dragImageView = new ImageView(getContext());

        // This is the standard AdapterView long-click slot, so a caller that sets its own
        // long-click listener replaces the drag start.
        super.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Set before the checks below, so if the lookup or snapshot fails the status stays
                // DRAG_START, and the next MOVE in onTouchEvent retries at the new finger point.
                status = STATUS_DRAG_START;

                float x = lastX;
                float y = lastY;

                // Uses the last recorded touch point rather than the position argument; getChildAt
                // is indexed relative to the first visible row.
                dragPosition = pointToPosition((int) x, (int) y);
                if (dragPosition == AdapterView.INVALID_POSITION) return true;
                mDragView = getChildAt(dragPosition - getFirstVisiblePosition());
                // Dropping the old cache first makes getDrawingCache build a fresh bitmap of the
                // child as it looks now.
                mDragView.destroyDrawingCache();
                mDragView.setDrawingCacheEnabled(true);
                Bitmap bitmap = mDragView.getDrawingCache(false);
                // Returning true still consumes the long press even though no copy is shown.
                if(bitmap==null || bitmap.isRecycled()){
                    return true;
                }
                dragImageView.setImageBitmap(bitmap);

                // Example: touch at local x 120, child left 100, raw x 300 gives childOffX 20 and
                // offX 120-300+20 = -160. The window x is then 120-(-160) = 280, which equals raw
                // 300 minus 20.
                childOffX = x - mDragView.getLeft();
                childOffY = y - mDragView.getTop();
                offX = x - lastRawX + childOffX;
                offY = y - lastRawY + childOffY;

                mWindowParams.x = (int) (x - offX);
                mWindowParams.y = (int) (y - offY);

                // The window manager owns the copy from here until removeView on up, cancel or detach.
                mWindowManager.addView(dragImageView, mWindowParams);
                status = STATUS_DRAGING;

                // Start is reported with the screen coordinates of the touch that led to the long
                // press.
                onDragStart(mDragView, dragPosition, lastRawX, lastRawY);

                return true;
            }
        });
    }

    private void onDragCancel(View view, int index, float x, float y)
    {
        // The item is looked up from the adapter by position at the time of the call.
        if (mOnDragListener != null) mOnDragListener.onDragCancel(this, view, (US_HUD_ITEM) getAdapter().getItem(index), x, y);
    }

    private void onDragStart(View view, int index, float x, float y)
    {
        if (mOnDragListener != null) mOnDragListener.onDragStart(this, view, (US_HUD_ITEM) getAdapter().getItem(index), x, y);
    }

    private void onDragStop(View view, int index, float x, float y)
    {
        if (mOnDragListener != null) mOnDragListener.onDragStop(this, view, (US_HUD_ITEM) getAdapter().getItem(index), x, y);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow()
    {
        // Only DRAGING has a window to remove; detaching mid-drag ends it without any listener
        // callback.
        if (status == STATUS_DRAGING)
        {
            mWindowManager.removeView(dragImageView);
            mDragView = null;
        }
        status = STATUS_NONE;
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event){

        float x = event.getX();
        float y = event.getY();

        lastX = x;
        lastY = y;
        lastRawX = event.getRawX();
        lastRawY = event.getRawY();
        // Each new gesture starts with no drag, which clears any leftover DRAG_START from an
        // earlier gesture.
        if (event.getAction() == MotionEvent.ACTION_DOWN) status = STATUS_NONE;

        // With no drag, the GridView handles scrolling, clicks and long-press detection; after
        // that the rest of the gesture is consumed here and never reaches super.
        if (status == STATUS_NONE) return super.onTouchEvent(event);

        switch (event.getAction())
        {
            case MotionEvent.ACTION_UP:
                if (status == STATUS_DRAGING)
                {
                    // Stop is reported with screen coordinates before the copy is removed.
                    onDragStop(mDragView, dragPosition, event.getRawX(), event.getRawY());

                    mWindowManager.removeView(dragImageView);
                    mDragView = null;
                }
                status = STATUS_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (status == STATUS_DRAG_START)
                {
                    // Repeats the long-press setup for a drag whose snapshot failed there, using
                    // this MOVE's point and raw coordinates.
                    dragPosition = pointToPosition((int) x, (int) y);
                    // The finger is over no item, so the event goes to the GridView and the status
                    // stays DRAG_START for a later MOVE.
                    if (dragPosition == AdapterView.INVALID_POSITION) return super.onTouchEvent(event);
                    mDragView = getChildAt(dragPosition - getFirstVisiblePosition());
                    mDragView.destroyDrawingCache();
                    mDragView.setDrawingCacheEnabled(true);
                    Bitmap bitmap = mDragView.getDrawingCache(false);
                    if(bitmap==null || bitmap.isRecycled()){
                        return true;
                    }
                    dragImageView.setImageBitmap(bitmap);

                    childOffX = x - mDragView.getLeft();
                    childOffY = y - mDragView.getTop();
                    offX = x - event.getRawX() + childOffX;
                    offY = y - event.getRawY() + childOffY;

                    mWindowParams.x = (int) (x - offX);
                    mWindowParams.y = (int) (y - offY);

                    mWindowManager.addView(dragImageView, mWindowParams);
                    status = STATUS_DRAGING;

                    onDragStart(mDragView, dragPosition, event.getRawX(), event.getRawY());
                }
                else if (status == STATUS_DRAGING)
                {
                    // View and screen coordinates differ by a constant, so x minus offX equals the
                    // raw x minus childOffX, and the copy follows the finger.
                    mWindowParams.x = (int) (x - offX);
                    mWindowParams.y = (int) (y - offY);
                    mWindowManager.updateViewLayout(dragImageView, mWindowParams);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (status == STATUS_DRAGING)
                {
                    onDragCancel(mDragView, dragPosition, event.getRawX(), event.getRawY());

                    mWindowManager.removeView(dragImageView);
                    mDragView = null;
                }
                status = STATUS_NONE;
                break;
        }
        return true;
    }

    public void setOnDragListener(OnDragListener listener)
    {
        mOnDragListener = listener;
    }

    public static interface OnDragListener
    {
        /**
         * x and y are raw screen coordinates. For start they come from the touch recorded before
         * the drag began; for stop and cancel they come from the final event.
         */
        public void onDragStart(CustomHudSettingGridView parent, View view, US_HUD_ITEM info, float x, float y);

        public void onDragStop(CustomHudSettingGridView parent, View view, US_HUD_ITEM info, float x, float y);

        public void onDragCancel(CustomHudSettingGridView parent, View view, US_HUD_ITEM info, float x, float y);
    }

}
