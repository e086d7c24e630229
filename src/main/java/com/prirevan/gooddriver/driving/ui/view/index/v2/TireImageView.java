/*
 * Draws a vehicle image with four wheel quadrants, each taken from a normal or an error bitmap,
 * and optionally an animated cursor over the vehicle. wheelMask holds one bit per wheel position
 * (0 top-left = 1, 1 top-right = 2, 2 bottom-left = 4, 3 bottom-right = 8), and both setters
 * invalidate only when the mask changes. Bitmaps are decoded lazily while drawing and recycled on
 * detach, so a view that is drawn again decodes them again. setShowCursor builds a TireTranslator
 * for this view with a range of -0.85 to 0.85 and a 5 s interval, and setTranslate is what moves
 * the cursor. Visibility changes pause or restart that animator, and detaching stops and drops it.
 */
package com.prirevan.gooddriver.driving.ui.view.index.v2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;

import com.prirevan.gooddriver.driving.ui.R;
import com.prirevan.gooddriver.driving.ui.util.LayerUtils;
import com.prirevan.gooddriver.driving.ui.util.RectFUtils;
import com.prirevan.gooddriver.driving.ui.custom.base.BaseXfermodeImageView;
import com.prirevan.gooddriver.driving.ui.custom.base.LoopAnimator;
import com.prirevan.gooddriver.driving.ui.view.index.AbsIndexImageView;
import com.prirevan.gooddriver.util.ImageUtils;

public class TireImageView extends AbsIndexImageView {
    /**
     * 整个光标动画的时长
     */
    private static final long DURATION = 5000;

    private Paint paint;
    private PorterDuffXfermode xfermode;
    /**
     * These scratch rects are reused on every draw instead of being allocated in onDraw.
     */
    private final Rect srcRect = new Rect(), tireRect = new Rect();
    private final RectF dstRect = new RectF(), tireDstRect = new RectF();
    private boolean showCursor = false;
    private LoopAnimator cursorAnimator;
    /**
     * This is the cursor's vertical shift as a fraction of half the drawn vehicle height; the
     * animator range is ±0.85.
     */
    private float translate = 0.0f;
    /**
     * 轮胎是否异常标记
     */
    private int wheelMask = 0;
    private Bitmap cursorBitmap, vehicleBitmap, errorBitmap, normalBitmap;

    public TireImageView(Context context) {
        super(context);
        initPaint();
    }

    public TireImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public TireImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    /**
     * Positions 0 to 3 map to single bits. Any other position gives 0, which makes setWheelState a
     * no-op.
     */
    private static int positionToBit(int position) {
        switch (position) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 4;
            case 3:
                return 8;
        }
        return 0;
    }

    /**
     * Sets the bit when value is true and clears it otherwise; other bits are untouched.
     */
    private static int setBit(int mask, int bit, boolean value) {
        return value ? mask | bit : mask & ~bit;
    }

    private void drawTire(Canvas canvas) {
        // 图片引用判断
        if (vehicleBitmap == null)
            vehicleBitmap = ImageUtils.decodeResource(getResources(), R.drawable.index_v2_tire_vehicle);
        // If decoding fails, nothing is drawn, and because the field stays null the next frame
        // tries again.
        if (vehicleBitmap == null) {
            return;
        }
        // 尺寸定义
        final int w = vehicleBitmap.getWidth();
        final int h = vehicleBitmap.getHeight();
        srcRect.set(0, 0, w, h);
        // The wheels and the vehicle both use this one dstRect, which is derived from the view
        // size, the bitmap size and a 0.9 factor, so they line up.
        RectFUtils.fitRectScaled(dstRect, getWidth(), getHeight(), w, h, 0.9f);
        // 圆圈
        drawWheels(canvas, srcRect, dstRect);
        // 光标
        drawCursor(canvas, dstRect);
    }

    /**
     * 画四个轮胎
     *
     * @param canvas 画布
     */
    private void drawWheels(Canvas canvas, Rect srcRect, RectF dstRect) {
        // 正常
        paint.setXfermode(null);
        // 圆圈
        for (int i = 0; i < 4; i++) {
            switch (i) {
                case 0: {// 左上
                    // The quadrant bounds come from the vehicle bitmap's size but serve as the
                    // source rect on the wheel bitmaps, so the wheel images must share the
                    // vehicle's dimensions. Example: for a 200x100 vehicle, the top-right quadrant
                    // is (100,0,200,50).
                    tireRect.set(0, 0, srcRect.centerX(), srcRect.centerY());
                    tireDstRect.set(dstRect.left, dstRect.top, dstRect.centerX(), dstRect.centerY());
                }
                break;
                case 1: {// 右上
                    tireRect.set(srcRect.centerX(), 0, srcRect.width(), srcRect.centerY());
                    tireDstRect.set(dstRect.centerX(), dstRect.top, dstRect.right, dstRect.centerY());
                }
                break;
                case 2: { // 左下
                    tireRect.set(0, srcRect.centerY(), srcRect.centerX(), srcRect.height());
                    tireDstRect.set(dstRect.left, dstRect.centerY(), dstRect.centerX(), dstRect.bottom);
                }
                break;
                case 3: { // 右下
                    tireRect.set(srcRect.centerX(), srcRect.centerY(), srcRect.width(), srcRect.height());
                    tireDstRect.set(dstRect.centerX(), dstRect.centerY(), dstRect.right, dstRect.bottom);
                }
                break;
            }
            Bitmap wheel;
            // Each quadrant picks the error or normal bitmap from its own bit in wheelMask.
            if (isWheelError(i)) {
                if (errorBitmap == null)
                    errorBitmap = ImageUtils.decodeResource(getResources(), R.drawable.index_v2_tire_error);
                wheel = errorBitmap;
            } else {
                if (normalBitmap == null)
                    normalBitmap = ImageUtils.decodeResource(getResources(), R.drawable.index_v2_tire_normal);
                wheel = normalBitmap;
            }
            if (wheel != null) {
                canvas.drawBitmap(wheel, tireRect, tireDstRect, paint);
            }
        }
    }

    /**
     * 画光标
     *
     * @param canvas 画布
     */
    private void drawCursor(Canvas canvas, RectF dstRect) {
        // Saving here keeps the cursor's translate and scale from leaking into later drawing.
        int layerId = canvas.save();
        // 正常
        paint.setXfermode(null);
        // The vehicle is drawn untransformed over the wheel quadrants that drawWheels has already
        // painted.
        canvas.drawBitmap(vehicleBitmap, null, dstRect, paint);
        if (showCursor) {
            // Example: a dst height of 400 and translate 0.85 move the cursor 170 px down; it is
            // then shrunk to 80% about the rect's centre.
            canvas.translate(0, dstRect.height() / 2.0f * translate);
            canvas.scale(0.8f, 0.8f, dstRect.centerX(), dstRect.centerY());
            // 光标
            paint.setXfermode(xfermode);
            if (cursorBitmap == null)
                cursorBitmap = ImageUtils.decodeResource(getResources(), R.drawable.index_v2_tire_cursor);
            if (cursorBitmap != null) {
                canvas.drawBitmap(cursorBitmap, null, dstRect, paint);
            }
        }
        // The xfermode stays set on the paint after this, but drawWheels clears it at the start of
        // the next frame.
        canvas.restoreToCount(layerId);
    }

    private void initPaint() {
        LayerUtils.useSoftwareLayer(this);
        // 图片画笔
        paint = BaseXfermodeImageView.applyDefaultStyle();
        // 相交
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);
        // 默认四个轮胎都是正常
        setWheelStates(false, false, false, false);
    }

    /**
     * 获取某个轮胎状态是否异常
     */
    private boolean isWheelError(int position) {
        int bit = positionToBit(position);
        // A set bit means the wheel is abnormal.
        return (wheelMask & bit) == bit;
    }

    /**
     * 回收所有图片并置空
     */
    private void releaseBitmaps() {
        // Each bitmap is recycled and then set to null, so the lazy loaders decode a fresh copy
        // instead of touching a recycled one.
        if (cursorBitmap != null) {
            cursorBitmap.recycle();
            cursorBitmap = null;
        }
        if (vehicleBitmap != null) {
            vehicleBitmap.recycle();
            vehicleBitmap = null;
        }
        if (errorBitmap != null) {
            errorBitmap.recycle();
            errorBitmap = null;
        }
        if (normalBitmap != null) {
            normalBitmap.recycle();
            normalBitmap = null;
        }
    }

    final void setTranslate(float scale) {
        translate = scale;
        // postInvalidate lets this be called from threads other than the UI thread.
        postInvalidate();
    }

    public void setWheelState(int position, boolean isError) {
        int newWheel = setBit(wheelMask, positionToBit(position), isError);
        if (newWheel == wheelMask) return;
        wheelMask = newWheel;
        invalidate();
    }

    public void setWheelStates(boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        int newWheel = 0;
        // The bit values match positionToBit for positions 0 to 3.
        newWheel = setBit(newWheel, 1, leftTop);
        newWheel = setBit(newWheel, 2, rightTop);
        newWheel = setBit(newWheel, 4, leftBottom);
        newWheel = setBit(newWheel, 8, rightBottom);
        if (wheelMask == newWheel) return;
        wheelMask = newWheel;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // After detaching, showCursor can stay true while the animator is null;
        // onVisibilityChanged then does nothing, and setShowCursor(true) rebuilds the animator.
        releaseBitmaps();
        if (cursorAnimator != null) {
            cursorAnimator.stop();
            cursorAnimator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 胎压
        drawTire(canvas);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (showCursor) {
            // The cursor runs only when both the changed view and this view are VISIBLE; any other
            // case pauses it.
            if (visibility == VISIBLE && getVisibility() == VISIBLE) {
                if (cursorAnimator != null) {
                    cursorAnimator.start();
                    cursorAnimator.resume();
                }
            } else {
                if (cursorAnimator != null) cursorAnimator.pause();
            }
        }
    }

    public void setShowCursor(boolean show) {
        // This returns early only when the state is unchanged and, if the cursor is shown, an
        // animator already exists. Any other call discards the old animator before building a new
        // one.
        if (showCursor == show && (!show || cursorAnimator != null)) return;
        if (cursorAnimator != null) {
            cursorAnimator.stop();
            cursorAnimator = null;
        }
        showCursor = show;
        if (showCursor) {
            cursorAnimator = new TireTranslator(this);
            cursorAnimator.setRange(-0.85f, 0.85f);
            cursorAnimator.setInterval(DURATION);
            // If the view is not visible now, the animator is not started here;
            // onVisibilityChanged can start it later.
            if (getVisibility() == VISIBLE)
                cursorAnimator.start();
        }
    }
}
