/*
 * Places HUD item views on a column/row grid described by a US_HUD_PAGE and lets the user
 * rearrange them by dragging. Child view i and the page's item i are kept index-aligned.
 * addItemView, removeItemView, drag2Empty and exchange edit the item data first and then call
 * updateView, which rebuilds every child's layout params for the current orientation. In drag
 * mode, onTouchEvent records each touch position and a long click snapshots the touched child into
 * a translucent window overlay that follows the finger. On release the child is moved to an empty
 * cell, swapped with another item, or removed when it is dropped over the delete view, and an
 * OnDragListener is told about clicks, long clicks and drag stops. A separately inflated thumbnail
 * layout holds a scaled snapshot and a title, and dashed grid lines can be drawn behind the items.
 */
package com.prirevan.gooddriver.ui.custom;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.app.R;
import com.prirevan.gooddriver.session.HudPageFactory;
import com.prirevan.gooddriver.model.bean.US_HUD_ITEM;
import com.prirevan.gooddriver.model.bean.US_HUD_PAGE;
import com.prirevan.gooddriver.tool.DisplayUtil;
import com.prirevan.gooddriver.tool.LogHelper;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.view.hud.BaseDrivingHudItemNaviView;
import com.prirevan.gooddriver.ui.view.hud.BaseDrivingHudItemView;

import java.util.ArrayList;
import java.util.List;

public class CustomHudGridFrameLayout extends FrameLayout
{
    private static final String TAG = "CustomHudGridFrameLayout";

    /**
     * Caps the number of portrait rows. It bounds PORTRAIT_MAX_ROW and is also the row index
     * updateView clamps to when stacking items in portrait.
     */
    private static final int PORTRAIT_MAX_ROW_LIMIT = 6; // 竖屏最大行限制

    /**
     * Column and row counts come from the page data in the main constructor and are zero in the
     * add-page placeholder.
     */
    private final int MAX_COLUMN; // 最大列
    private final int MAX_ROW; // 最大行
    private final int PORTRAIT_MAX_ROW; // 竖屏最大行

    /**
     * Return codes of addItemView: error for invalid spans, failed for an occupied position,
     * succeed once the view and item are added.
     */
    public static final int ADD_VIEW_RESULT_ERROR = -1; // 添加错误
    public static final int ADD_VIEW_RESULT_FAILED = 0; // 添加失败
    public static final int ADD_VIEW_RESULT_SUCCEED = 1; // 添加成功

    /**
     * Null only in the add-page placeholder, so every method that reads items assumes the main
     * constructor was used.
     */
    private final US_HUD_PAGE mPageData;
    /**
     * Set to 4 only when the page holds exactly one item whose TYPE is 4. isFullPage reads it, and
     * itemId then picks the blue (0), black (2) or red (3) full-page variant.
     */
    private final int pageType;
    private final int itemId;

    /**
     * Builds the add-page placeholder: no page data, a zero-sized grid, invisible, with a centred
     * add icon as its only child and a fixed thumbnail label.
     */
    private CustomHudGridFrameLayout(Context context)
    {
        super(context);

        MAX_COLUMN = 0;
        MAX_ROW = 0;
        PORTRAIT_MAX_ROW = 0;
        mPageData = null;
        pageType = 0;
        itemId = 0;

        initDrag();
        // initView must run before the thumbnail text is set below, because it creates
        // mThumbnailTextView.
        initView();

        setVisibility(View.INVISIBLE);
        mThumbnailTextView.setText("添加一屏");
        ImageView mPageImageView = new ImageView(context);
        FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        mLayoutParams.gravity = Gravity.CENTER;
        mPageImageView.setLayoutParams(mLayoutParams);
        mPageImageView.setImageResource(R.drawable.setting_driving_hud_add);

        final List<View> mViewList = new ArrayList<>();
        mViewList.add(mPageImageView);

        // Adding waits for a posted run because postAddAllView refuses until the view is measured
        // in the expected orientation. While it returns false, the same Runnable reposts itself
        // every 100 ms.
        post(new Runnable()
        {
            @Override
            public void run()
            {
                if (!postAddAllView(mViewList)) // 添加失败
                    postDelayed(this, 100); // 延迟执行
            }
        });
    }

    /**
     * 获取增加页面的展示用
     *
     * @param context 上下文
     * @return 这个空对象一般用于增加页面的展示
     */
    public static CustomHudGridFrameLayout getAddPageFrameLayout(Context context)
    {
        return new CustomHudGridFrameLayout(context);
    }

    // =============================================================================
    // 拖拽实现

    // 当前手指的状态
    private int status = 0; // 默认无状态
    private static final int STATUS_NONE = 0; // 无
    private static final int STATUS_DRAG = 1; // 拖拽中

    // 开始拖拽状态
    private int dragStatus = 0; // 默认无状态
    private static final int DRAG_STATUS_NONE = 0; // 无
    private static final int DRAG_STATUS_START = 1; // 开始拖拽
    private static final int DRAG_STATUS_DRAGING = 2; // 拖拽中

    /**
     * The child being dragged. It stays invisible while the overlay stands in for it and is made
     * visible again on up or cancel.
     */
    private View mDragView = null; // 当前拖拽视图

    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mWindowParams;

    /**
     * offX/offY turn local touch coordinates into the overlay's screen position. Example: child
     * left 100, touch at local x 130 and raw x 330. Then childOffX = 30, offX = 130 - 330 + 30 =
     * -170, and the window x = 130 + 170 = 300, which is the raw x minus the grab offset.
     */
    private float offX = 0f;
    private float offY = 0f;
    /**
     * Where inside the dragged child the finger grabbed it: touch position minus the child's
     * left/top.
     */
    private float childOffX = 0f;
    private float childOffY = 0f;

    /**
     * Touch position at ACTION_DOWN. The click and long-click listeners compare it with the latest
     * position to make sure the same child is under both.
     */
    private float downX = 0f;
    private float downY = 0f;

    // 记录最后的XY坐标
    private float lastX = 0f;
    private float lastY = 0f;

    /**
     * Raw screen coordinates of the latest event, kept because the long-click listener receives no
     * MotionEvent but needs them to compute the overlay offsets.
     */
    private float lastRawX = 0f;
    private float lastRawY = 0f;

    /**
     * Overlay shown in its own window during a drag, holding a bitmap of the dragged child.
     */
    private ImageView dragImageView;

    /**
     * Prepares the overlay window. TOP|LEFT gravity makes x/y plain screen offsets, alpha 0.6
     * makes it translucent, and NOT_TOUCHABLE/NOT_FOCUSABLE keep the finger's events flowing to
     * this layout instead of the overlay. It must run before any drag starts.
     */
    private void initDrag()
    {
        mWindowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        mWindowParams = new WindowManager.LayoutParams();
        mWindowParams.gravity = Gravity.TOP | Gravity.LEFT;
        mWindowParams.alpha = 0.6f;
        mWindowParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
        mWindowParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        mWindowParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mWindowParams.format = PixelFormat.TRANSPARENT;

        dragImageView = new ImageView(getContext());
        dragImageView.setBackgroundResource(R.drawable.setting_driving_hud_item_box_bg);
        dragImageView.setSelected(true);
    }

    // =============================================================================
    // 创建GridFrameLayout
    public CustomHudGridFrameLayout(Context context, US_HUD_PAGE mPageData)
    {
        super(context);
        this.mPageData = mPageData;

        // 初始化最大行/列
        MAX_COLUMN = this.mPageData.getC_W();
        MAX_ROW = this.mPageData.getR_H();
        // Portrait rows are columns × rows, capped at six. Example: a 2×2 grid gives 4 portrait
        // rows, and a 3×3 grid gives 9, capped to 6.
        PORTRAIT_MAX_ROW = (MAX_COLUMN * MAX_ROW) > PORTRAIT_MAX_ROW_LIMIT ? PORTRAIT_MAX_ROW_LIMIT : (MAX_COLUMN * MAX_ROW);

        // Throws IllegalArgumentException for a grid HudPageFactory rejects, so a bad page fails
        // here rather than in later layout arithmetic.
        checkParameter();

        // 初始化页面类型
        List<US_HUD_ITEM> mItemDataList = this.mPageData.getUS_HUD_ITEMs();
        int _pageType = 0;
        int _itemId = 0;
        if (mItemDataList != null && mItemDataList.size() == 1 && mItemDataList.get(0).getTYPE() == 4)
        {
            _pageType = 4;
            _itemId = mItemDataList.get(0).getID();
        }
        pageType = _pageType;
        itemId = _itemId;

        initDrag();
        initView();

        setThumbnailTitle(this.mPageData.getTITLE());
    }

    /**
     * Long-click handler used only in drag mode. It ignores full pages and
     * setItemLongClickable(false). A navigation child only produces a toast and consumes the
     * event. For any other child it starts the drag, and it returns whether an OnDragListener is
     * set.
     */
    private final View.OnLongClickListener mDefaultOnLongClickListener = new View.OnLongClickListener()
    {
        @Override
        public boolean onLongClick(View v)
        {
            if (status == STATUS_NONE) // 非拖拽模式
                return false;

            if (isFullPage()) // 整屏页面
                return false;

            if (!longClickable) // 不能触发长按
                return false;

            // 是否不相等
            // 比如可能点下去是一个View,移动一下,却成了另一个View
            View mDownTargetView = pointToView((int) downX, (int) downY);
            if (mDownTargetView != null)
            {
                if (mDownTargetView.getTag() instanceof BaseDrivingHudItemNaviView) // 导航不能拖动
                {
                    MessageHelper.showToast("导航部件不可移动");
                    return true;
                }

                View mLongClickTargetView = pointToView((int) lastX, (int) lastY);
                if (mDownTargetView == mLongClickTargetView)
                {
                    // START is set before the snapshot, so if the drawing cache yields no bitmap,
                    // the next ACTION_MOVE in onTouchEvent retries the snapshot.
                    dragStatus = DRAG_STATUS_START; // 开始拖拽

                    final float nowX = lastX;
                    final float nowY = lastY;

                    mDragView = mDownTargetView;

                    // Destroying the cache before enabling it forces a fresh snapshot of the
                    // child's current contents instead of a stale one.
                    mDragView.destroyDrawingCache();
                    mDragView.setDrawingCacheEnabled(true);
                    final Bitmap mBitmap = mDragView.getDrawingCache(false);
                    if (mBitmap != null && !mBitmap.isRecycled())
                    {
                        Bitmap tmp = Bitmap.createBitmap(mBitmap);
                        dragImageView.setImageBitmap(tmp);

                        childOffX = nowX - mDragView.getLeft();
                        childOffY = nowY - mDragView.getTop();
                        offX = nowX - lastRawX + childOffX;
                        offY = nowY - lastRawY + childOffY;

                        // Places the overlay exactly over the child's on-screen position before
                        // the child is hidden, so the swap is not visible.
                        mWindowParams.x = (int) (nowX - offX);
                        mWindowParams.y = (int) (nowY - offY);
                        mWindowManager.addView(dragImageView, mWindowParams);
                        mDragView.setVisibility(View.INVISIBLE);
                        dragStatus = DRAG_STATUS_DRAGING;
                    }

                    return onChildLongClick(mDragView);
                }
            }
            return false;
        }
    };

    /**
     * Click handler used only in drag mode and never on full pages. It reports the child when down
     * and up land on the same child, and null when both land on empty space. A gesture that starts
     * and ends on different targets is ignored.
     */
    private final View.OnClickListener mDefaultOnClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if (status == STATUS_NONE) // 非拖拽模式
                return;

            if (isFullPage()) // 整屏页面
                return;

            View mDownTargetView = pointToView((int) downX, (int) downY);
            View mClickTargetView = pointToView((int) lastX, (int) lastY);

            if (mDownTargetView != null && mDownTargetView == mClickTargetView)
                onChildClick(mDownTargetView);
            else if (mDownTargetView == null && mClickTargetView == null) // 容器点击
                onChildClick(null);
        }
    };

    /**
     * While the default listeners are installed this flag is true, so the overridden setters do
     * not overwrite the saved external listeners. setDraggable(false) can then restore them.
     */
    private boolean isUseDefalutClickListener = false;
    private View.OnClickListener mOnClickListener = null;
    private View.OnLongClickListener mOnLongClickListener = null;

    /**
     * 默认不使用自带点击事件
     *
     * @param isUse 是否使用
     */
    private void setUseDefaultClickListener(boolean isUse)
    {
        isUseDefalutClickListener = isUse;
        if (isUse)
        {
            setOnLongClickListener(mDefaultOnLongClickListener);
            setOnClickListener(mDefaultOnClickListener);
        } else
        {
            setOnLongClickListener(mOnLongClickListener);
            setOnClickListener(mOnClickListener);
        }
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener l)
    {
        if (!isUseDefalutClickListener)
            mOnLongClickListener = l;
        super.setOnLongClickListener(l);
    }

    @Override
    public void setOnClickListener(OnClickListener l)
    {
        if (!isUseDefalutClickListener)
            mOnClickListener = l;
        super.setOnClickListener(l);
    }

    /**
     * Checked by the default long-click handler; false blocks starting a drag while clicks still
     * work.
     */
    private boolean longClickable = true;

    public void setItemLongClickable(boolean longClickable)
    {
        this.longClickable = longClickable;
    }

    /**
     * 设置能否拖动view 且触发onclick事件
     *
     * @param isDrag 是否拖动view
     */
    public void setDraggable(boolean isDrag)
    {
        status = isDrag ? STATUS_DRAG : STATUS_NONE;
        setUseDefaultClickListener(isDrag); // 设置是否使用默认Onclick事件
    }

    // =============================================================================
    // 底层操作

    private boolean isAutoUpdate = false; // 是否自动更新VIEW/坐标

    public void setAutoUpdate(boolean isAutoUpdate)
    {
        this.isAutoUpdate = isAutoUpdate;
    }

    /**
     * Starts as landscape and only changes through setOrientation with auto update on. Layout,
     * grid drawing and postAddAllView all branch on it.
     */
    private int mOrientation = Configuration.ORIENTATION_LANDSCAPE; // 屏幕的方向

    /**
     * 是否自动响应方向改变
     *
     * @param orientation 方向
     */
    public void setOrientation(int orientation)
    {
        // Ignored unless auto update is on. Portrait and landscape are stored and relayout runs
        // 100 ms later; any other value is only logged.
        if (!isAutoUpdate)
            return;

        switch (orientation)
        {
            case Configuration.ORIENTATION_PORTRAIT:
            case Configuration.ORIENTATION_LANDSCAPE:
                mOrientation = orientation;
                postUpdateView(); // 更新VIEW显示
                break;
            default:
                logIllegalOrientation(orientation);
                break;
        }
    }

    /**
     * 检查子view的列宽和行高是否在最大列/最大行范围内
     *
     * @param columnWidth view的列宽
     * @param rowHeight   view的行高
     */
    private void checkChildParameter(int columnWidth, int rowHeight)
    {
        // A span must cover at least one cell and at most the whole grid. Example: on a 3×2 grid a
        // 3×2 span passes, while 4×1 or 0×1 throws.
        if (columnWidth <= 0 || columnWidth > MAX_COLUMN || rowHeight <= 0 || rowHeight > MAX_ROW)
            throw new IllegalArgumentException("can not create a child view with columnWidth=" + columnWidth + ",and rowHeight=" + rowHeight);
    }

    private void checkParameter()
    {
        if (isInEditMode())
            return;

        try
        {
            // Rethrown with the grid size in the message so the failure names the offending
            // dimensions.
            HudPageFactory.checkGridSize(MAX_COLUMN, MAX_ROW);
        } catch (IllegalArgumentException e)
        {
            throw new IllegalArgumentException("can not create CustomGridFrameLayout with max_column=" + MAX_COLUMN + ",and max_row=" + MAX_ROW);
        }
    }

    /**
     * Landscape cell params: size is span × container size / grid count in integer math, and the
     * margin is the cell index × cell size rounded. The item is pushed back left or up when it
     * would cross the right or bottom edge. Example: width 900, 3 columns, c = 2 and span 2 give
     * width 600 and left 600, clamped to 300.
     */
    private FrameLayout.LayoutParams getLayoutParams(int c, int r, int columnWidth, int rowHeight)
    {
        int mW = getWidth();
        int mH = getHeight();
        FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(columnWidth * mW / MAX_COLUMN, rowHeight * mH / MAX_ROW);

        int left = (int) (1f * mW / MAX_COLUMN * c + 0.5f);
        int top = (int) (1f * mH / MAX_ROW * r + 0.5f);

        // 往左靠,净空左,右侧
        if (left > mW - mLayoutParams.width)
            left = mW - mLayoutParams.width;

        // 往上靠,净空上,下侧
        if (top > mH - mLayoutParams.height)
            top = mH - mLayoutParams.height;

        mLayoutParams.leftMargin = left;
        mLayoutParams.topMargin = top;
        mLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;

        return mLayoutParams;
    }

    /**
     * Same computation with an explicit grid size. updateView uses it for the portrait navigation
     * layout, which has 2 columns and MAX_ROW + 1 rows.
     */
    private FrameLayout.LayoutParams getLayoutParams(int c, int r, int columnWidth, int rowHeight, int maxColumn, int maxRow)
    {
        int mW = getWidth();
        int mH = getHeight();
        FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(columnWidth * mW / maxColumn, rowHeight * mH / maxRow);

        int left = (int) (1f * mW / maxColumn * c + 0.5f);
        int top = (int) (1f * mH / maxRow * r + 0.5f);

        // 往左靠,净空左,右侧
        if (left > mW - mLayoutParams.width)
            left = mW - mLayoutParams.width;

        // 往上靠,净空上,下侧
        if (top > mH - mLayoutParams.height)
            top = mH - mLayoutParams.height;

        mLayoutParams.leftMargin = left;
        mLayoutParams.topMargin = top;
        mLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;

        return mLayoutParams;
    }

    /**
     * Portrait params: full width, with height and top taken from a PORTRAIT_MAX_ROW-row split of
     * the height. Unlike the landscape version there is no edge clamp. Example: height 1200, 4
     * rows, r = 1 and span 2 give top 300 and height 600.
     */
    private FrameLayout.LayoutParams getPortraitLayoutParams(int r, int rowSpan)
    {
        int mW = getWidth();
        int mH = getHeight();
        FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(mW, mH * rowSpan / PORTRAIT_MAX_ROW);

        int top = (int) (1f * mH / PORTRAIT_MAX_ROW * r + 0.5f);

        mLayoutParams.leftMargin = 0;
        mLayoutParams.topMargin = top;
        mLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;

        return mLayoutParams;
    }

    /**
     * Full-page params always use the longer side as width, so the child keeps a landscape shape.
     * In portrait, updateView then rotates it to fit.
     */
    private FrameLayout.LayoutParams getFullLayoutParams()
    {
        int mW = getWidth();
        int mH = getHeight();
        if (mW < mH) // 竖屏状态下,此处是反的
        {
            int tmpW = mW;
            mW = mH;
            mH = tmpW;
        }

        FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(mW, mH);
        mLayoutParams.leftMargin = 0;
        mLayoutParams.topMargin = 0;
        mLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;

        return mLayoutParams;
    }

    /**
     * 判断是否可以将View绘制指定位置
     *
     * @param mMoveView 要移动的View
     * @param c         列序号
     * @param r         行序号
     * @param w         列宽
     * @param h         行高
     * @return 新的位置,与其他可见view重叠时为null
     */
    private FrameLayout.LayoutParams getLayoutParams(View mMoveView, int c, int r, int w, int h)
    {
        FrameLayout.LayoutParams mLayoutParams = getLayoutParams(c, r, w, h);
        Rect mMoveViewRect = new Rect(mLayoutParams.leftMargin, mLayoutParams.topMargin, mLayoutParams.leftMargin + mLayoutParams.width, mLayoutParams.topMargin
                + mLayoutParams.height);
        Rect tmp = new Rect();
        for (int i = getChildCount() - 1; i >= 0; i--)
        {
            View mTempView = getChildAt(i);
            if (mTempView == mMoveView || mTempView.getVisibility() != View.VISIBLE) // 不判断自己
                continue;

            FrameLayout.LayoutParams mTempLayoutParams = (FrameLayout.LayoutParams) mTempView.getLayoutParams();
            tmp.set(mTempLayoutParams.leftMargin, mTempLayoutParams.topMargin, mTempLayoutParams.leftMargin + mTempLayoutParams.width, mTempLayoutParams.topMargin
                    + mTempLayoutParams.height);

            if (Rect.intersects(mMoveViewRect, tmp))
                return null;
        }

        return mLayoutParams;
    }

    /**
     * Builds a span-sized rect centred on a screen point, in this view's local coordinates, or
     * returns null when the point is outside the on-screen area. Example: cells 300×200, span 1×1,
     * point (500, 400), view origin (100, 100) give left 250 and top 200.
     */
    private Rect toInnerRect(int columnWidth, int rowHeight, float x, float y)
    {
        // Throws before any geometry is computed if the spans do not fit the grid.
        checkChildParameter(columnWidth, rowHeight);

        Rect mRect = new Rect();
        if (getGlobalVisibleRect(mRect) && mRect.contains((int) x, (int) y))
        {
            float w = getCellWidth() * columnWidth;
            float h = getCellHeight() * rowHeight;

            float left = x - w / 2 - mRect.left;
            float top = y - h / 2 - mRect.top;

            return new Rect((int) left, (int) top, (int) (left + w), (int) (top + h));
        }
        return null;
    }

    /**
     * Rounds to the nearest column boundary: x / cell width + 0.5, truncated. Example: cell width
     * 300 and x = 160 give 1.03, so column 1; x = 140 gives 0.97, so column 0.
     */
    private int toColumnIndex(float x)
    {
        return (int) ((x / getCellWidth()) + 0.5f);
    }

    private int toRowIndex(float y)
    {
        return (int) ((y / getCellHeight()) + 0.5f);
    }

    /**
     * 拖拽到空白处
     *
     * @param mDragView 拖拽的view
     * @param c         列序号
     * @param r         行序号
     * @return true/false是否移动成功
     */
    private boolean drag2Empty(View mDragView, int c, int r)
    {
        int index = indexOfChild(mDragView);
        // The item is found by the child's index, which relies on children and items being
        // index-aligned.
        US_HUD_ITEM mDragItemData = mPageData.getUS_HUD_ITEMs().get(index);
        FrameLayout.LayoutParams mLayoutParams = getLayoutParams(mDragView, c, r, mDragItemData.getC_W() <= 0 ? getColumnWidth() : mDragItemData.getC_W(), mDragItemData.getR_H() <= 0 ? getRowHeight()
                : mDragItemData.getR_H());
        if (mLayoutParams != null)
        {
            mDragItemData.setC_P(c);
            mDragItemData.setR_P(r);
            updateView();
            return true;
        }
        return false;
    }

    /**
     * Swaps the positions of two items. The dragged item goes to the cell rounded from its dropped
     * top-left, and the target goes to the dragged item's old cell, keeping its own spans. The
     * swap is accepted only if each fits against the other visible children and the two new rects
     * do not overlap each other.
     */
    private boolean exchange(View mDragView, View mTargetView, int tmpX, int tmpY)
    {
        int dragIndex = indexOfChild(mDragView);
        int targetIndex = indexOfChild(mTargetView);
        US_HUD_ITEM mDragItemData = mPageData.getUS_HUD_ITEMs().get(dragIndex);
        US_HUD_ITEM mTargetItemData = mPageData.getUS_HUD_ITEMs().get(targetIndex);
        // 原坐标
        int old_c = mDragItemData.getC_P();
        int old_r = mDragItemData.getR_P();
        // 新坐标
        int new_c = toColumnIndex(tmpX);
        int new_r = toRowIndex(tmpY);
        // 本来宽高
        int old_w = mDragItemData.getC_W() <= 0 ? getColumnWidth() : mDragItemData.getC_W();
        int old_h = mDragItemData.getR_H() <= 0 ? getRowHeight() : mDragItemData.getR_H();
        // 目标宽高
        int new_w = mTargetItemData.getC_W() <= 0 ? getColumnWidth() : mTargetItemData.getC_W();
        int new_h = mTargetItemData.getR_H() <= 0 ? getRowHeight() : mTargetItemData.getR_H();
        boolean isFlag = false;
        // 临时隐藏自身
        mDragView.setVisibility(View.INVISIBLE);
        mTargetView.setVisibility(View.INVISIBLE);
        FrameLayout.LayoutParams mLayoutTargetParams = getLayoutParams(mDragView, new_c, new_r, old_w, old_h);
        if (mLayoutTargetParams != null)
        {
            FrameLayout.LayoutParams mLayoutOldParams = getLayoutParams(mTargetView, old_c, old_r, new_w, new_h);
            if (mLayoutOldParams != null)
            {
                Rect mOldViewRect = new Rect(mLayoutTargetParams.leftMargin, mLayoutTargetParams.topMargin, mLayoutTargetParams.leftMargin + mLayoutTargetParams.width,
                        mLayoutTargetParams.topMargin + mLayoutTargetParams.height);
                Rect mTempViewRect = new Rect(mLayoutOldParams.leftMargin, mLayoutOldParams.topMargin, mLayoutOldParams.leftMargin + mLayoutOldParams.width,
                        mLayoutOldParams.topMargin + mLayoutOldParams.height);
                isFlag = !Rect.intersects(mOldViewRect, mTempViewRect);
            }
        }
        // 取消隐藏
        mDragView.setVisibility(View.VISIBLE);
        mTargetView.setVisibility(View.VISIBLE);
        // 修改实体数据
        if (isFlag)
        {
            mDragItemData.setC_P(new_c);
            mDragItemData.setR_P(new_r);
            mTargetItemData.setC_P(old_c);
            mTargetItemData.setR_P(old_r);
            updateView();
        }
        return isFlag;
    }

    /**
     * 根据x/y点,获取目标view
     *
     * @param x X
     * @param y Y
     * @return targetView
     */
    public View pointToView(int x, int y)
    {
        Rect mTempRect = new Rect();
        for (int i = getChildCount() - 1; i >= 0; i--)
        {
            View mTempView = getChildAt(i);
            if (mTempView.getVisibility() != View.VISIBLE) // 不显示,不判断
                continue;

            mTempView.getHitRect(mTempRect);
            if (mTempRect.contains(x, y))
                return mTempView;
        }
        return null;
    }

    /**
     * 当前方向的宽高已就绪时,替换全部子view
     */
    public boolean postAddAllView(final List<View> mViews)
    {
        int w = getWidth();
        int h = getHeight();
        boolean fls = false;
        switch (mOrientation)
        {
            case Configuration.ORIENTATION_PORTRAIT:
                fls = h > 0 && h >= w;
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                fls = w > 0 && w >= h;
                break;
        }
        if (!fls)
            return false;

        removeAllViews();

        for (View mView : mViews)
        {
            addView(mView);

            // Item views keep their controller in the tag, which is told the orientation before
            // the first layout.
            Object tag = mView.getTag();
            if (tag instanceof BaseDrivingHudItemView)
                ((BaseDrivingHudItemView) tag).onOrientationChanged(mOrientation);
        }

        // 重绘VIEW
        updateView();

        return true;
    }

    /**
     * 全屏背景颜色
     */

    private boolean isFullRedPage()
    {
        return isFullPage() && itemId == 3;
    }

    /**
     * Width the portrait rotation was last started for. A new rotation starts only when the child
     * has none or the width has changed.
     */
    private int lastAnimationWidth = 0;

    /**
     * 重新布局
     */
    public void updateView()
    {
        if (mPageData != null)
        {
            switch (mOrientation)
            {
                case Configuration.ORIENTATION_PORTRAIT:
                    if (getWidth() < getHeight()) // 判定是横竖屏
                    {
                        // Navigation page in portrait: a 2-column, MAX_ROW + 1 row grid where the
                        // navigation child spans the top row and the others fill two per row.
                        // Trace: c starts at -1, so the first item goes to (0,1), the second to
                        // (1,1) and resets c, and the third goes to (0,2).
                        if (isNaviPage())
                        {
                            int c = -1, r = 0;
                            for (int i = 0; i < getChildCount(); i++)
                            {
                                View mView = getChildAt(i);
                                FrameLayout.LayoutParams mLayoutParams = null;
                                if (mView.getTag() instanceof BaseDrivingHudItemNaviView)
                                    mLayoutParams = getLayoutParams(0, 0, 2, 1, 2, MAX_ROW + 1);
                                else
                                {
                                    c++;
                                    if (c == 0)
                                        r++;
                                    mLayoutParams = getLayoutParams(c, r, 1, 1, 2, MAX_ROW + 1);
                                    if (c == 1)
                                        c = -1;
                                }
                                mView.setLayoutParams(mLayoutParams);
                            }
                        } else
                        {
                            List<US_HUD_ITEM> mItemDataList = mPageData.getUS_HUD_ITEMs();
                            int index = 0;
                            for (int i = 0; i < getChildCount(); i++)
                            {
                                View view = getChildAt(i);
                                // Stacks items top to bottom using their row spans. An item that
                                // would pass row 6 is moved to row index 6, which lies at or past
                                // the bottom edge because PORTRAIT_MAX_ROW is at most six.
                                // Example: spans 1, 2 and 1 start at rows 0, 1 and 3.
                                if (!isFullBluePage() && !isFullBlackPage() && !isFullRedPage())
                                {
                                    US_HUD_ITEM mItemData = mItemDataList.get(i);
                                    int rowSpan = mItemData.getR_H() <= 0 ? getRowHeight() : mItemData.getR_H();
                                    if (index + rowSpan > PORTRAIT_MAX_ROW_LIMIT)
                                        index = PORTRAIT_MAX_ROW_LIMIT;

                                    view.setLayoutParams(getPortraitLayoutParams(index, rowSpan));
                                    index += rowSpan;
                                } else
                                {
                                    // A full page is given landscape-shaped params and rotated 90°
                                    // clockwise around (w/2, w/2). That pivot maps the long,
                                    // short-high view onto the portrait area from x 0 to w and y 0
                                    // to its length. fillAfter keeps it rotated.
                                    view.setLayoutParams(getFullLayoutParams());
                                    int width = getWidth();
                                    if (width > 0 && (view.getAnimation() == null || lastAnimationWidth != width))
                                    {
                                        lastAnimationWidth = width;
                                        RotateAnimation mRotateAnimation = new RotateAnimation(0, 90, width / 2f, width / 2f);
                                        mRotateAnimation.setFillAfter(true);
                                        view.startAnimation(mRotateAnimation);
                                    }
                                }
                            }
                        }
                    }
                    break;
                // Landscape places each child at its item's column and row with its spans, where a
                // non-positive span means the whole grid. It also clears any leftover portrait
                // rotation on full pages.
                case Configuration.ORIENTATION_LANDSCAPE:
                    if (getWidth() > getHeight())
                    {
                        List<US_HUD_ITEM> mItemDataList = mPageData.getUS_HUD_ITEMs();
                        for (int i = 0; i < getChildCount(); i++)
                        {
                            View mView = getChildAt(i);
                            US_HUD_ITEM mItemData = mItemDataList.get(i);
                            FrameLayout.LayoutParams mLayoutParams = getLayoutParams(mItemData.getC_P(), mItemData.getR_P(), mItemData.getC_W() <= 0 ? getColumnWidth() : mItemData.getC_W(),
                                    mItemData.getR_H() <= 0 ? getRowHeight() : mItemData.getR_H());
                            mView.setLayoutParams(mLayoutParams);

                            if (mView.getAnimation() != null && (isFullBluePage() || isFullBlackPage() || isFullRedPage()))
                                mView.clearAnimation();
                        }
                    }
                    break;
                default:
                    logIllegalOrientation(mOrientation);
                    break;
            }

            invalidate();
        }

        updateThumbnailImageView();
    }

    /**
     * Forwards a click to the drag listener and reports whether one was set.
     */
    private boolean onChildClick(View childView)
    {
        if (mOnDragListener != null)
        {
            mOnDragListener.onChildClick(this, childView);
            return true;
        }
        return false;
    }

    private boolean onChildLongClick(View childView)
    {
        if (mOnDragListener != null)
        {
            mOnDragListener.onChildLongClick(this, childView);
            return true;
        }
        return false;
    }

    /**
     * 拖拽停止
     *
     * @param mMoveView    移动view/子快
     * @param mRect        拖拽view的区域
     * @param isOutBounder 是否超过容器边界
     */
    private boolean onDragStop(View mMoveView, Rect mRect, boolean isOutBounder)
    {
        if (mOnDragListener != null)
        {
            if (mDeleteView != null)
            {
                if (isOutBounder)
                {
                    Rect deleteRect = new Rect();
                    mDeleteView.getGlobalVisibleRect(deleteRect);
                    if (Rect.intersects(deleteRect, mRect))
                        removeItemView(mMoveView);
                }
                mDeleteView.setSelected(false);
            }
            mOnDragListener.onDragStop(this, mMoveView, mRect, isOutBounder);
            return true;
        }
        return false;
    }

    /**
     * 拖拽开始
     *
     * @param mMoveView 移动view/子快
     * @return 是否响应此事件
     */
    private boolean onDragStart(View mMoveView)
    {
        return mOnDragListener != null;
    }

    /**
     * 拖拽中
     *
     * @param mMoveView    移动view/子快
     * @param mRect        拖拽view的区域
     * @param isOutBounder 是否超过容器边界
     */
    private boolean onDraging(View mMoveView, Rect mRect, boolean isOutBounder)
    {
        if (mOnDragListener != null)
        {
            if (mDeleteView != null)
            {
                if (isOutBounder)
                {
                    Rect deleteRect = new Rect();
                    mDeleteView.getGlobalVisibleRect(deleteRect);
                    if (Rect.intersects(deleteRect, mRect))
                    {
                        mDeleteView.setSelected(true);
                        return true;
                    }
                }
                mDeleteView.setSelected(false);
            }
            return true;
        }
        return false;
    }

    /**
     * 延迟更新
     */
    private void postUpdateView()
    {
        postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                updateView();
            }
        }, 100);
    }

    // =============================================================================
    // 重写方法
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * With auto update on, every layout pass recomputes the child positions from the page data.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);

        if (isAutoUpdate)
            updateView(); // 重新绘制
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Picks up the current configuration orientation on attach, but only when auto update is on.
     */
    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        if (isAutoUpdate)
            setOrientation(getResources().getConfiguration().orientation);
    }

    /**
     * Drag state machine. Every event records local and raw positions for the listeners.
     * ACTION_DOWN resets the drag and passes to super so click and long-click detection run. Until
     * a long click sets START, events go to super; after that this method consumes them.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (status == STATUS_NONE)
            return super.onTouchEvent(event);

        float tmpX = event.getX();
        float tmpY = event.getY();

        // 记录坐标给长押完成拖拽准备 lastX lastY
        lastX = tmpX;
        lastY = tmpY;

        lastRawX = event.getRawX();
        lastRawY = event.getRawY();

        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                downX = tmpX;
                downY = tmpY;

                dragStatus = DRAG_STATUS_NONE;
                return super.onTouchEvent(event);
            default:
                break;
        }

        if (dragStatus == DRAG_STATUS_NONE)
            return super.onTouchEvent(event);

        switch (event.getAction())
        {
            case MotionEvent.ACTION_MOVE:
                // The long click did not manage a snapshot. It is retried here on the child now
                // under the finger, and the event is consumed even if the snapshot fails again.
                if (dragStatus == DRAG_STATUS_START)
                {
                    mDragView = pointToView((int) tmpX, (int) tmpY);
                    if (mDragView != null)
                    {
                        mDragView.destroyDrawingCache();
                        mDragView.setDrawingCacheEnabled(true);
                        Bitmap mBitmap = mDragView.getDrawingCache();
                        if (mBitmap != null && !mBitmap.isRecycled())
                        {
                            Bitmap tmp = Bitmap.createBitmap(mBitmap);
                            dragImageView.setImageBitmap(tmp);

                            childOffX = tmpX - mDragView.getLeft();
                            childOffY = tmpY - mDragView.getTop();
                            offX = tmpX - event.getRawX() + childOffX;
                            offY = tmpY - event.getRawY() + childOffY;
                            mWindowParams.x = (int) (tmpX - offX);
                            mWindowParams.y = (int) (tmpY - offY);
                            mWindowManager.addView(dragImageView, mWindowParams);
                            mDragView.setVisibility(View.INVISIBLE);
                            dragStatus = DRAG_STATUS_DRAGING;
                        }
                        return true;
                    } else
                        return super.onTouchEvent(event);
                } else if (dragStatus == DRAG_STATUS_DRAGING && mDragView != null)
                {
                    onDragStart(mDragView);
                    int mX = (int) (tmpX - offX);
                    int mY = (int) (tmpY - offY);
                    mWindowParams.x = mX;
                    mWindowParams.y = mY;
                    mWindowManager.updateViewLayout(dragImageView, mWindowParams);
                    Rect mDragViewRect = new Rect(mX, mY, mX + mDragView.getWidth(), mY + mDragView.getHeight());
                    Rect mMoveBounderRect = new Rect(0, 0, getWidth(), getHeight());

                    int fixX = (int) (tmpX - childOffX + mDragView.getWidth() / 2f);
                    int fixY = (int) (tmpY - childOffY + mDragView.getHeight() / 2f);
                    onDraging(mDragView, mDragViewRect, !mMoveBounderRect.contains(fixX, fixY));
                }
                // 拖拽仍在进行,保持拖拽状态
                return true;
            case MotionEvent.ACTION_UP:
                if (dragStatus == DRAG_STATUS_DRAGING && mDragView != null)
                {
                    // Whatever the outcome, the overlay is removed and the original child shown
                    // again before the drop is resolved.
                    mWindowManager.removeView(dragImageView);
                    mDragView.setVisibility(View.VISIBLE);
                    Rect mMoveBounderRect = new Rect(0, 0, getWidth(), getHeight());
                    int mX = (int) (tmpX - offX);
                    int mY = (int) (tmpY - offY);
                    Rect mDragViewRect = new Rect(mX, mY, mX + mDragView.getWidth(), mY + mDragView.getHeight());
                    int fixX = (int) (tmpX - childOffX + mDragView.getWidth() / 2f);
                    int fixY = (int) (tmpY - childOffY + mDragView.getHeight() / 2f);
                    // Centre still inside: empty space triggers a move to the cell rounded from
                    // the dropped top-left, and another non-navigation child triggers a swap.
                    // Dropping onto itself or a navigation child changes nothing. Example: cells
                    // 300×200 with the top-left at (620, 190) give column 2, row 1.
                    if (mMoveBounderRect.contains(fixX, fixY))
                    {
                        View mTempView = pointToView(fixX, fixY);
                        if (mTempView == null) // 交换到空位置
                        {
                            int c = toColumnIndex(tmpX - childOffX);
                            int r = toRowIndex(tmpY - childOffY);
                            drag2Empty(mDragView, c, r);
                        } else
                        {
                            if (mTempView != mDragView && !(mTempView.getTag() instanceof BaseDrivingHudItemNaviView)) // 导航控件不可移动
                                exchange(mDragView, mTempView, (int) (tmpX - childOffX), (int) (tmpY - childOffY));
                        }
                        onDragStop(mDragView, mDragViewRect, false);
                    } else
                        onDragStop(mDragView, mDragViewRect, true);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (dragStatus == DRAG_STATUS_DRAGING && mDragView != null)
                {
                    mWindowManager.removeView(dragImageView);
                    mDragView.setVisibility(View.VISIBLE);
                }
                break;
            // Other actions, such as extra pointers, are consumed without ending the drag.
            default:
                return true;
        }
        // Only UP and CANCEL reach this point, which ends the drag. Those events are never passed
        // to super, so no click fires for a dragged gesture.
        dragStatus = DRAG_STATUS_NONE;
        return true;
    }
    // =============================================================================
    // 绘制背景

    private Paint mGridLinePaint = null;

    /**
     * Lazily built grey dashed stroke: 1 dp wide, 10 dp dashes and 5 dp gaps.
     */
    private Paint getGridLinePaint()
    {
        if (mGridLinePaint == null)
        {
            mGridLinePaint = new Paint();
            mGridLinePaint.setColor(Color.parseColor("#606060"));
            mGridLinePaint.setStrokeWidth(DisplayUtil.dpToPx(getContext(), 1));
            PathEffect effects = new DashPathEffect(new float[]{DisplayUtil.dpToPx(getContext(), 10), DisplayUtil.dpToPx(getContext(), 5)}, 0);
            mGridLinePaint.setPathEffect(effects);
        }
        return mGridLinePaint;
    }

    private boolean isShowGrid = false;

    /**
     * A ViewGroup skips onDraw when will-not-draw is set, so that flag is toggled together with
     * isShowGrid.
     */
    public void setShowGrid(boolean isShowGrid)
    {
        if (this.isShowGrid == isShowGrid)
            return;

        this.isShowGrid = isShowGrid;
        setWillNotDraw(!isShowGrid);
        invalidate();
    }

    private void logIllegalOrientation(int orientation)
    {
        LogHelper.w(TAG, "Illegal orientation " + orientation);
    }

    /**
     * With auto update on, adopts the new orientation and also tells every item view's tag
     * controller about it.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        if (isAutoUpdate) // 自动更新时
        {
            setOrientation(newConfig.orientation);

            for (int i = 0, s = getChildCount(); i < s; i++)
            {
                Object tag = getChildAt(i).getTag();
                if (tag instanceof BaseDrivingHudItemView)
                    ((BaseDrivingHudItemView) tag).onOrientationChanged(newConfig.orientation);
            }
        }
    }

    /**
     * Draws only interior lines. Portrait gets horizontal lines between PORTRAIT_MAX_ROW rows.
     * Landscape gets both sets, for example x = w/3, 2w/3 and y = h/2 on a 3×2 grid.
     */
    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        if (!isShowGrid)
            return;

        int h = getHeight();
        int w = getWidth();
        switch (mOrientation)
        {
            case Configuration.ORIENTATION_PORTRAIT:
                float hCellHeight = h * 1f / PORTRAIT_MAX_ROW;
                for (int i = 1; i <= PORTRAIT_MAX_ROW - 1; i++)
                {
                    float y = i * hCellHeight;
                    canvas.drawLine(0, y, w, y, getGridLinePaint());
                }
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                float vCellWidth = w * 1f / MAX_COLUMN;
                float vCellHeight = h * 1f / MAX_ROW;
                for (int i = 1; i <= MAX_COLUMN - 1; i++)
                {
                    float x = i * vCellWidth;
                    canvas.drawLine(x, 0, x, h, getGridLinePaint());
                }

                for (int i = 1; i <= MAX_ROW - 1; i++)
                {
                    float y = i * vCellHeight;
                    canvas.drawLine(0, y, w, y, getGridLinePaint());
                }
                break;
            default:
                logIllegalOrientation(mOrientation);
                break;
        }
    }

    // =============================================================================
    // 对外暴露参数

    /**
     * 是否导航页面
     *
     * @return true导航页面 false其他
     */
    public boolean isNaviPage()
    {
        return mPageData != null && mPageData.isNaviPage();
    }

    /**
     * 是否全屏页面
     *
     * @return true全屏页面 false其他
     */
    public boolean isFullPage()
    {
        return pageType == 4;
    }

    /**
     * 是否是全屏蓝色页面
     *
     * @return true全屏页面 false其他
     */
    private boolean isFullBluePage()
    {
        return isFullPage() && itemId == 0;
    }

    /**
     * 是否是全屏黑色页面
     *
     * @return true全屏页面 false其他
     */
    private boolean isFullBlackPage()
    {
        return isFullPage() && itemId == 2;
    }

    /**
     * 获取单元格宽度
     *
     * @return 单元格宽度
     */
    public final float getCellWidth()
    {
        return getWidth() * 1f / MAX_COLUMN;
    }

    /**
     * 获取单元格高度
     *
     * @return 单元格高度
     */
    public final float getCellHeight()
    {
        return getHeight() * 1f / MAX_ROW;
    }

    /**
     * 获取最大列
     *
     * @return 最大列
     */
    public final int getColumnWidth()
    {
        return MAX_COLUMN;
    }

    /**
     * 获取最大行
     *
     * @return 最大行
     */
    public final int getRowHeight()
    {
        return MAX_ROW;
    }

    /**
     * 通过屏幕坐标获取默认坐标系(缩略图)
     *
     * @param columnWidth 宽度
     * @param rowHeight   行高
     * @param x           屏幕坐标
     * @param y           屏幕坐标
     * @return 转化默认坐标系(缩略图)
     */
    public int[] toIndex(int columnWidth, int rowHeight, float x, float y)
    {
        Rect view = toInnerRect(columnWidth, rowHeight, x, y);
        if (view == null)
            return null;

        return new int[]{
                toColumnIndex(view.left),
                toRowIndex(view.top)
        };
    }

    /**
     * 获取页面数据
     *
     * @return 页面数据
     */
    public US_HUD_PAGE getPageData()
    {
        return mPageData;
    }

    // ==========================================================================
    // drag item
    /**
     * 添加view并更新布局
     *
     * @param mView     子view
     * @param mItemData 子view实体数据
     * @return ADD_VIEW_RESULT_SUCCEED添加成功,ADD_VIEW_RESULT_FAILED位置被占用,ADD_VIEW_RESULT_ERROR参数错误
     */
    public int addItemView(View mView, US_HUD_ITEM mItemData)
    {
        int w = mItemData.getC_W() <= 0 ? getColumnWidth() : mItemData.getC_W();
        int h = mItemData.getR_H() <= 0 ? getRowHeight() : mItemData.getR_H();

        try
        {
            checkChildParameter(w, h);

            FrameLayout.LayoutParams mLayoutParams = getLayoutParams(mView, mItemData.getC_P(), mItemData.getR_P(), w, h);
            if (mLayoutParams != null)
            {
                mPageData.getUS_HUD_ITEMs().add(mItemData);
                addView(mView, mLayoutParams);
                updateView();
                return ADD_VIEW_RESULT_SUCCEED;
            } else
                return ADD_VIEW_RESULT_FAILED;
        } catch (IllegalArgumentException e)
        {
            return ADD_VIEW_RESULT_ERROR;
        }
    }

    /**
     * 移除view
     *
     * @param mView 要移除的view
     */
    public void removeItemView(View mView)
    {
        int index = indexOfChild(mView);
        mPageData.getUS_HUD_ITEMs().remove(index);
        removeView(mView); // 移除VIEW, 部件级
        updateView(); // 重绘VIEW, 页面级别
    }

    private ImageView mThumbnailImageView = null;
    private TextView mThumbnailTextView = null;
    private LinearLayout mThumbnailLinearLayout = null;

    private boolean isShowThumbnail = false;

    public void setShowThumbnail(boolean isShowThumbnail)
    {
        this.isShowThumbnail = isShowThumbnail;
    }

    /**
     * Only in landscape with thumbnails enabled. After the current frame it shows the thumbnail
     * layout and snapshots this view. It then stores a 30% scaled copy (900×400 becomes 270×120)
     * and recycles the cache bitmap.
     */
    private void updateThumbnailImageView()
    {
        if (isShowThumbnail && getWidth() > getHeight()) // 只能横屏的时候作用
            post(new Runnable()
            {
                @Override
                public void run()
                {
                    mThumbnailLinearLayout.setVisibility(View.VISIBLE);

                    destroyDrawingCache();
                    setDrawingCacheEnabled(true);
                    Bitmap mBitmap = getDrawingCache(false);
                    if (mBitmap != null && !mBitmap.isRecycled()) // 绘制成功,且不为空,且是否释放
                    {
                        Matrix matrix = new Matrix();
                        matrix.postScale(0.3f, 0.3f);

                        Bitmap tmp = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, true);
                        mThumbnailImageView.setImageBitmap(tmp);

                        mBitmap.recycle();
                    }
                }
            });
    }

    /**
     * Value 1 shows this layout and marks the thumbnail parts selected. Any other value hides only
     * this layout and deselects the thumbnail, which stays visible because it is not a child here.
     */
    public void setVISIBILITY(int v)
    {
        if (v == 1)
        {
            setVisibility(View.VISIBLE);

            mThumbnailLinearLayout.setSelected(true);
            mThumbnailImageView.setSelected(true);
            mThumbnailTextView.setSelected(true);
        } else
        {
            setVisibility(View.INVISIBLE); // 隐藏本布局不隐藏缩略图
            mThumbnailLinearLayout.setSelected(false);
            mThumbnailImageView.setSelected(false);
            mThumbnailTextView.setSelected(false);
        }
    }

    /**
     * Null becomes empty. Page TYPE 1 to 4 appends a mode suffix, TYPE 5 replaces the whole title,
     * and other types leave it as given.
     */
    public void setThumbnailTitle(String title)
    {
        if (title == null)
            title = "";

        if (mPageData != null)
        {
            switch (mPageData.getTYPE())
            {
                case 1:
                    title += "(热车)";
                    break;
                case 2:
                    title += "(行驶)";
                    break;
                case 3:
                    title += "(怠速)";
                    break;
                case 4:
                    title += "(高速)";
                    break;
                case 5:
                    title = "智能导航";
                    break;
            }
        }

        mThumbnailTextView.setText(title);
    }

    /**
     * The thumbnail is inflated without a parent, so the caller has to place it in its own
     * hierarchy.
     */
    public View getThumbnailLinearLayout()
    {
        return mThumbnailLinearLayout;
    }

    /**
     * Fills the parent and inflates the thumbnail detached and GONE. It stays hidden until
     * updateThumbnailImageView first draws a snapshot.
     */
    private void initView()
    {
        setLayoutParams(new ViewGroup.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        mThumbnailLinearLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.setting_driving_hud_index_page_thumbnail, null);

        mThumbnailLinearLayout.setVisibility(View.GONE); // 初始设置为真实的屏幕样式,不显示缩略图
        mThumbnailImageView = (ImageView) mThumbnailLinearLayout.findViewById(R.id.setting_driving_hud_index_page_thumbnail_iv);
        mThumbnailTextView = (TextView) mThumbnailLinearLayout.findViewById(R.id.setting_driving_hud_index_page_thumbnail_tv);
    }

    /**
     * Callbacks for clicks, long clicks and drag stops while drag mode is on.
     */
    public interface OnDragListener
    {
        /**
         * 拖拽停止
         *
         * @param mContainer   容器
         * @param mMoveView    移动view/子快
         * @param mRect        拖拽view的区域
         * @param isOutBounder 是否超过容器边界
         */
        public void onDragStop(CustomHudGridFrameLayout mContainer, View mMoveView, Rect mRect, boolean isOutBounder);

        /**
         * 容器点击回调
         *
         * @param mContainer 容器
         * @param childView  点击子view,如果是null,表示点击容器
         */
        public void onChildClick(CustomHudGridFrameLayout mContainer, View childView);

        /**
         * 容器长按回调
         *
         * @param mContainer 容器
         * @param childView  长按的子view
         */
        public void onChildLongClick(CustomHudGridFrameLayout mContainer, View childView);
    }

    /**
     * Besides receiving callbacks, its presence gates delete-view highlighting and drop-to-delete.
     */
    private OnDragListener mOnDragListener = null;

    public void setOnDragListener(OnDragListener mOnDragListener)
    {
        this.mOnDragListener = mOnDragListener;
    }

    /**
     * View whose on-screen rect acts as the drop-to-delete target; its selected state shows when
     * the dragged item is over it.
     */
    private View mDeleteView = null;

    public void setDeleteView(View mDeleteView)
    {
        this.mDeleteView = mDeleteView;
    }
}
