/*
 * Draws one bitmap, decoded on demand from either a resource id or a file Uri, fitted to the
 * view's size and then scaled by a factor. The two setters keep the sources exclusive: setting one
 * clears the other, recycles the decoded bitmap and invalidates, so the next onDraw decodes the
 * new source. onDraw is final, so subclasses change how the bitmap is painted only through the
 * drawBitmap hook, which gets the rectangle after it has been fitted and scaled.
 */
package com.prirevan.gooddriver.driving.ui.view.index.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.prirevan.gooddriver.driving.ui.R;
import com.prirevan.gooddriver.driving.ui.util.PaintUtils;
import com.prirevan.gooddriver.driving.ui.util.RectFUtils;
import com.prirevan.gooddriver.driving.ui.view.index.AbsIndexImageView;

public class IndexImageView extends AbsIndexImageView {
    /**
     * Reused by every onDraw so no RectF is allocated per frame; it is created on the first draw
     * that has a bitmap.
     */
    private RectF destRect;

    private void initScale() {
        setScale(1f);
    }

    public IndexImageView(Context context) {
        super(context);
        initScale();
    }

    private Bitmap bitmap;
    private Uri uri;
    private float scale = 1f;

    /**
     * Hook that onDraw calls with the final destination rectangle; the null source rect stretches
     * the whole bitmap into rectF.
     */
    protected void drawBitmap(Canvas canvas, Bitmap bitmap, RectF rectF, Paint paint) {
        canvas.drawBitmap(bitmap, null, rectF, paint);
    }

    public final float getScale() {
        return scale;
    }

    private int resourceId = 0;
    private Paint paint;

    public IndexImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.IndexImageView);
        int resourceId = ta.getResourceId(R.styleable.IndexImageView_src, 0);
        ta.recycle();
        // A missing src attribute yields 0, which on a fresh view changes nothing because
        // resourceId is already 0 and uri is null.
        setImageResource(resourceId);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (bitmap != null) {
            bitmap.recycle();
            // Nulled so that after reattach onDraw decodes the source again instead of drawing a
            // recycled bitmap.
            bitmap = null;
        }
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (this.bitmap == null) {
            // An id counts only when positive; the setters never leave a non-zero id and a Uri set
            // together.
            if (this.resourceId > 0) {
                bitmap = BitmapFactory.decodeResource(getResources(), resourceId);
            } else if (uri != null) {
                bitmap = BitmapFactory.decodeFile(uri.getPath());
            }
        }

        if (bitmap != null) {
            if (destRect == null) {
                destRect = new RectF();
            }

            RectFUtils.fitRect(destRect, getWidth(), getHeight(), bitmap.getWidth(), bitmap.getHeight());

            RectFUtils.scaleRect(destRect, scale);

            if (this.paint == null) {
                paint = PaintUtils.createPaint();
            }

            drawBitmap(canvas, bitmap, destRect, paint);
        }
    }

    public final void setImageResource(int resourceId) {
        // Acts when a Uri is current or the id differs; passing 0 leaves nothing to draw.
        if ((this.uri != null) || (this.resourceId != resourceId)) {
            if (bitmap != null) {
                bitmap.recycle();
                bitmap = null;
            }
            this.resourceId = resourceId;
            this.uri = null;
            invalidate();
        }
    }

    public final void setImageURI(Uri uri) {
        // Acts when a resource is current or the Uri differs both by reference and by equals;
        // setting an equal Uri again, or null while already null, does nothing.
        if ((resourceId != 0) || ((this.uri != uri && (uri == null || !uri.equals(this.uri))))) {
            if (bitmap != null) {
                bitmap.recycle();
                bitmap = null;
            }
            this.resourceId = 0;
            this.uri = uri;
            invalidate();
        }
    }

    /**
     * Does not invalidate; RectFUtils.scaleRect applies the new factor on the next onDraw.
     */
    public final void setScale(float scale) {
        this.scale = scale;
    }

}
