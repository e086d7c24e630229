package com.prirevan.gooddriver.ui.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.prirevan.gooddriver.ui.view.photo.PhotoView;

/**
 * Picture cropper: a zoomable picture under a square frame centred in the layout. clip() returns
 * what the frame shows. While disabled the picture cannot be moved.
 */
public class ClipImageLayout extends FrameLayout {

    private final PhotoView mImageView;

    private final FrameView mFrameView;

    /** Gap between the square and the left and right edges, in pixels. */
    private final int mHorizontalPadding;

    public ClipImageLayout(Context context) {
        this(context, null);
    }

    public ClipImageLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipImageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mHorizontalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        mImageView = new PhotoView(context);
        mFrameView = new FrameView(context);
        addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mFrameView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mImageView.enable();
    }

    public void setImageBitmap(Bitmap bitmap) {
        mImageView.setImageBitmap(bitmap);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Disabled: the touch stops here and the picture stays where it is.
        return !isEnabled() || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return !isEnabled() || super.onTouchEvent(event);
    }

    private int getFrameSize() {
        return Math.max(1, Math.min(getWidth() - 2 * mHorizontalPadding, getHeight()));
    }

    /**
     * The part of the picture inside the square, at the view's pixel size.
     */
    public Bitmap clip() {
        int width = Math.max(1, getWidth());
        int height = Math.max(1, getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        mImageView.draw(canvas);
        int size = Math.min(getFrameSize(), Math.min(width, height));
        int left = (width - size) / 2;
        int top = (height - size) / 2;
        Bitmap clipped = Bitmap.createBitmap(bitmap, left, top, size, size);
        if (clipped != bitmap) bitmap.recycle();
        return clipped;
    }

    /**
     * Shades everything outside the square and outlines the square.
     */
    private class FrameView extends View {
        private final Paint mShadePaint = new Paint();
        private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        FrameView(Context context) {
            super(context);
            mShadePaint.setColor(Color.parseColor("#AA000000"));
            mBorderPaint.setColor(Color.WHITE);
            mBorderPaint.setStyle(Paint.Style.STROKE);
            mBorderPaint.setStrokeWidth(2f);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            int w = getWidth();
            int h = getHeight();
            int size = getFrameSize();
            int left = (w - size) / 2;
            int top = (h - size) / 2;
            canvas.drawRect(0, 0, w, top, mShadePaint);
            canvas.drawRect(0, top + size, w, h, mShadePaint);
            canvas.drawRect(0, top, left, top + size, mShadePaint);
            canvas.drawRect(left + size, top, w, top + size, mShadePaint);
            canvas.drawRect(left, top, left + size, top + size, mBorderPaint);
        }
    }
}
