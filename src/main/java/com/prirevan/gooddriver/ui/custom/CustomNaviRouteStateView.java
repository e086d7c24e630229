/*
 * Draws a traffic bar: a strip split into colored pieces, each sized by its segment's share of the
 * sum of positive lengths. setUserNaviRouteStates stores the list and its total, and setLength
 * turns on a progress mode. onSizeChanged sizes the inner bar and loads the cursor bitmap, which
 * onDraw places at the progress boundary. Without progress the pieces fill the whole view. With
 * progress the bar is shrunk and centered, the first share is painted in
 * TrafficSegment.defaultColor() and only the rest keep their colors. Orientation 1 stacks pieces
 * from the bottom up; any other value lays them out left to right.
 */
package com.prirevan.gooddriver.ui.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.prirevan.gooddriver.app.R;
import com.prirevan.gooddriver.calendar2.TrafficSegment;
import com.prirevan.gooddriver.util.ImageUtils;

import java.util.List;

public class CustomNaviRouteStateView extends View {
    
    private Paint mPaint;
    /**
     * Reused for every rectangle drawn, so onDraw creates it once rather than once per piece.
     */
    private RectF mTrafficStateRectF;
    
    private List<TrafficSegment> mUserNaviRouteStates = null;
    /**
     * Sum of the positive segment lengths only; zero makes onDraw draw nothing.
     */
    private int mSumLength = 0;
    /**
     * Progress value from setLength; any negative value, including the initial -1, means no
     * progress mode, so the pieces fill the view and no cursor is drawn.
     */
    private int mLength = -1;
    
    // 1: vertical, anything else: horizontal
    private int mOrientation;
    
    public CustomNaviRouteStateView(Context context) {
        super(context);
        // A view built in code has no attributes, so this constructor gives the horizontal layout.
        mOrientation = 0;
        init();
    }
    
    public CustomNaviRouteStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mOrientation = AttrsConfig.getOrientation(context, attrs);
        init();
    }
    
    public CustomNaviRouteStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mOrientation = AttrsConfig.getOrientation(context, attrs);
        init();
    }
    
    private void init() {
        mPaint = new Paint();
        mPaint.setColor(Color.BLUE);
        debug_2();
    }
    
    private void debug_2() {
    }
    
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        
        // Reload the cursor that was released on detach when the size has not changed.
        if (mCursorBitmap == null && getWidth() > 0 && getHeight() > 0) {
            onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        }
    }
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        
        // Once the bitmap is recycled and cleared, onDraw skips the cursor until
        // onAttachedToWindow or a size change decodes it again.
        if (mCursorBitmap != null) {
            mCursorBitmap.recycle();
            mCursorBitmap = null;
        }
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        if (mUserNaviRouteStates == null || mUserNaviRouteStates.size() <= 0 || mSumLength <= 0) return;
        if (mTrafficStateRectF == null) mTrafficStateRectF = new RectF();
        
        float progressBarW;
        float progressBarH;
        float progressBarX = 0.0f;
        float progressBarY = 0.0f;
        
        int length;
        if (mLength >= 0) {
            // The default-colored share is the sum minus the progress, clamped at zero when
            // progress exceeds the sum; e.g. sum 100 and progress 30 give 70.
            length = mSumLength >= mLength ? mSumLength - mLength : 0;
            // The inner bar size comes from onSizeChanged and is centered, leaving room at both
            // ends for the cursor.
            progressBarW = mProgressBarW;
            progressBarH = mProgressBarH;
            progressBarX = (getWidth() - mProgressBarW) / 2.0f;
            progressBarY = (getHeight() - mProgressBarH) / 2.0f;
        } else {
            // Without progress the pieces span the full view from its top-left corner, and both
            // orientation branches return before the cursor code.
            length = -1;
            progressBarW = getWidth();
            progressBarH = getHeight();
        }
        
        if (mOrientation != 1) {
            float rateX = progressBarX;
            
            if (length < 0) {
                for (TrafficSegment userNaviRouteState : mUserNaviRouteStates) {
                    // Each width is the segment's share of the sum; non-positive lengths give
                    // widths of zero or less and are skipped so they don't move rateX backward.
                    float valueW = 1.0f * userNaviRouteState.getLength() / mSumLength * progressBarW;
                    if (valueW <= 0) continue;
                    
                    mPaint.setColor(userNaviRouteState.getColor());
                    mTrafficStateRectF.set(rateX, progressBarY, rateX + valueW, progressBarY + progressBarH);
                    canvas.drawRect(mTrafficStateRectF, mPaint);
                    
                    rateX += valueW;
                }
                return;
            }
            
            mPaint.setColor(TrafficSegment.defaultColor());
            // E.g. a 200 px bar with sum 100 and progress 30 gives length 70 and valueW 140, so
            // the first 140 px take the default color.
            float valueW = 1.0f * length / mSumLength * progressBarW;
            mTrafficStateRectF.set(rateX, progressBarY, progressBarX + valueW, progressBarY + progressBarH);
            canvas.drawRect(mTrafficStateRectF, mPaint);
            
            // Running end offset of the pieces so far, measured from the bar's left edge.
            float rateX2 = 0;
            for (TrafficSegment userNaviRouteState : mUserNaviRouteStates) {
                float valueW2 = 1.0f * userNaviRouteState.getLength() / mSumLength * progressBarW;
                if (valueW2 <= 0) continue;
                
                // A piece starting past the boundary is drawn whole; one ending past it is clipped
                // to start at valueW; pieces ending at or before it stay hidden. With two
                // 50-length pieces (100 px each) and valueW 140, only the second shows, from 140
                // to 200.
                if (rateX2 > valueW) {
                    mPaint.setColor(userNaviRouteState.getColor());
                    mTrafficStateRectF.set(rateX + rateX2, progressBarY, rateX + rateX2 + valueW2,
                            progressBarY + progressBarH);
                    canvas.drawRect(mTrafficStateRectF, mPaint);
                    
                    rateX2 += valueW2;
                } else {
                    rateX2 += valueW2;
                    if (rateX2 > valueW) {
                        mPaint.setColor(userNaviRouteState.getColor());
                        mTrafficStateRectF.set(rateX + valueW, progressBarY, rateX + rateX2, progressBarY + progressBarH);
                        canvas.drawRect(mTrafficStateRectF, mPaint);
                    }
                }
            }
            
            if (mCursorBitmap == null) return;
            
            // halfW holds the full cursor width set in onSizeChanged; subtracting half of it
            // centers the cursor on the boundary, so at valueW 0 the cursor starts at the view's
            // left edge.
            float halfW = mBitmapDstRectF.width();
            float valueX = rateX + valueW - halfW / 2;
            mBitmapDstRectF.set(valueX, mBitmapDstRectF.top, valueX + halfW, mBitmapDstRectF.bottom);
        } else {
            float rateY = progressBarY;
            
            if (length < 0) {
                for (TrafficSegment userNaviRouteState : mUserNaviRouteStates) {
                    // Pieces stack upward: each starts at the current bottom, and rateY then moves
                    // up by its height.
                    float valueH = 1.0f * userNaviRouteState.getLength() / mSumLength * progressBarH;
                    if (valueH <= 0) continue;
                    
                    mPaint.setColor(userNaviRouteState.getColor());
                    mTrafficStateRectF.set(progressBarX, rateY + progressBarH - valueH, progressBarX + progressBarW,
                            rateY + progressBarH);
                    canvas.drawRect(mTrafficStateRectF, mPaint);
                    
                    rateY -= valueH;
                }
                return;
            }
            
            mPaint.setColor(TrafficSegment.defaultColor());
            // The default color fills valueH from the bottom of the bar upward.
            float valueH = 1.0f * length / mSumLength * progressBarH;
            mTrafficStateRectF.set(progressBarX, progressBarY + progressBarH - valueH, progressBarX + progressBarW,
                    progressBarY + progressBarH);
            canvas.drawRect(mTrafficStateRectF, mPaint);
            
            float rateY2 = 0;
            for (TrafficSegment userNaviRouteState : mUserNaviRouteStates) {
                float valueH2 = 1.0f * userNaviRouteState.getLength() / mSumLength * progressBarH;
                if (valueH2 <= 0) continue;
                
                // Same clipping as the horizontal case, measured upward from the bar's bottom:
                // rateY2 is the top of the pieces so far, and a straddling piece is drawn from the
                // boundary up to its own top.
                if (rateY2 > valueH) {
                    mPaint.setColor(userNaviRouteState.getColor());
                    mTrafficStateRectF.set(progressBarX, progressBarY + progressBarH - rateY2 - valueH2,
                            progressBarX + progressBarW, progressBarY + progressBarH - rateY2);
                    canvas.drawRect(mTrafficStateRectF, mPaint);
                    
                    rateY2 += valueH2;
                } else {
                    rateY2 += valueH2;
                    if (rateY2 > valueH) {
                        mPaint.setColor(userNaviRouteState.getColor());
                        mTrafficStateRectF.set(progressBarX, rateY + progressBarH - rateY2, progressBarX + progressBarW,
                                rateY + progressBarH - valueH);
                        canvas.drawRect(mTrafficStateRectF, mPaint);
                    }
                }
            }
            
            if (mCursorBitmap == null) return;
            
            float halfH = mBitmapDstRectF.height();
            // Centers the cursor vertically on the boundary, which sits valueH above the bar's
            // bottom.
            float valueY = progressBarY + progressBarH - valueH - halfH / 2;
            mBitmapDstRectF.set(mBitmapDstRectF.left, valueY, mBitmapDstRectF.right, valueY + halfH);
        }
        
        // Reached only in progress mode with a cursor, because every other path returns earlier.
        canvas.drawBitmap(mCursorBitmap, mBitmapSrcRect, mBitmapDstRectF, mPaint);
    }
    
    private float mProgressBarW;
    private float mProgressBarH;
    
    private Bitmap mCursorBitmap = null; // 游标图标
    private Rect mBitmapSrcRect; // 图标区域
    private RectF mBitmapDstRectF; // 图标所在位置
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        
        if (mOrientation != 1) {
            // Horizontal: the bar is narrower than the view by its height and half as tall, so
            // when centered an h-by-h cursor fits at either end; e.g. a 300 by 40 view gives a 260
            // by 20 bar at offset (20, 10).
            mProgressBarW = w - h;
            mProgressBarH = h / 2.0f;
        } else {
            mProgressBarW = w / 2.0f;
            // Vertical mirrors this: half the width, and shorter than the view by its width.
            mProgressBarH = h - w;
        }
        
        // 初始化指针图片
        if (mCursorBitmap == null) {
            // Decoded only when no cursor is held, so later size changes reuse it.
            mCursorBitmap = ImageUtils.decodeResource(getResources(), R.drawable.amap_navi_traffic_bar_thumb);
            if (mOrientation != 1 && mCursorBitmap != null) {
                // The horizontal cursor is the drawable turned 90 degrees; the decoded bitmap is
                // recycled once the rotated one exists.
                Bitmap bitmap = ImageUtils.rotateBitmap(mCursorBitmap, 90);
                if (mCursorBitmap != null) mCursorBitmap.recycle();
                mCursorBitmap = bitmap;
            }
        }
        
        if (mCursorBitmap != null) {
            // The source rectangle takes the first bitmap's size and is kept afterwards.
            if (mBitmapSrcRect == null) mBitmapSrcRect = new Rect(0, 0, mCursorBitmap.getWidth(), mCursorBitmap
                    .getHeight());
            if (mBitmapDstRectF == null) mBitmapDstRectF = new RectF();
            
            // The destination is reset to a square sized by the view's cross dimension (h
            // horizontally, w vertically); onDraw only moves it along the bar.
            if (mOrientation != 1) mBitmapDstRectF.set(0, 0, h, h);
            else mBitmapDstRectF.set(0, 0, w, w);
        }
        
    }
    
    /** 设置行程进度 */
    public void setLength(int length) {
        // Progress 0 paints the whole bar in the default color with the cursor at the far end. A
        // value at or above the sum shows every piece in color with the cursor at the start.
        // invalidate must be called on the UI thread.
        mLength = length;
        invalidate();
    }
    
    /** 设置路况 */
    public void setUserNaviRouteStates(List<TrafficSegment> userNaviRouteStates) {
        // The list is kept by reference, so later edits show on the next draw, but mSumLength is
        // recomputed only here.
        this.mUserNaviRouteStates = userNaviRouteStates;
        mSumLength = 0;
        if (mUserNaviRouteStates != null) {
            for (TrafficSegment userNaviRouteState : mUserNaviRouteStates) {
                if (userNaviRouteState.getLength() <= 0) continue;
                mSumLength += userNaviRouteState.getLength();
            }
        }
        // postInvalidate, unlike invalidate in setLength, may be called from a thread other than
        // the UI thread.
        postInvalidate();
    }
}
