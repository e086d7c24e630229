/*
 * Draws an instantaneous fuel bar: a background strip scaled to the view width and pinned to the
 * bottom, a fuel image laid over it and cut to a slanted fill whose length follows ratio, and a
 * caption, value and unit above the strip. setFuelState clamps and stores the data and triggers a
 * redraw. draw then runs drawLiquid, which sets barRect, before drawLabels, which reads barRect to
 * place the text. The cut fuel image is cached per ratio, and all three bitmaps are recycled on
 * detach and decoded again on reattach or on the next draw.
 */
package com.prirevan.gooddriver.driving.ui.view.index.v1;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.prirevan.gooddriver.driving.ui.R;
import com.prirevan.gooddriver.driving.ui.util.ValueFormatter;
import com.prirevan.gooddriver.driving.ui.view.index.AbsIndexTextView;
import com.prirevan.gooddriver.tool.DisplayUtil;
import com.prirevan.gooddriver.util.ImageUtils;

public class IndexNowFuelView extends AbsIndexTextViewV1 {
    private float ratio;
    private Bitmap backgroundBitmap, fuelBitmap;
    private RectF barRect;
    private Bitmap maskedBitmap = null;
    private Paint maskPaint;
    /**
     * -1 lies outside the clamped range [0,1], so it can never match a real ratio, and the first
     * partial bar always builds a mask.
     */
    private float cachedRatio = -1f;
    private float costValue;
    private String unit;
    private PorterDuffXfermode xfermode;
    private Path maskPath;

  public IndexNowFuelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initResources();
    }

  public IndexNowFuelView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initResources();
    }

    private void initResources() {
        titlePaint3.setColor(highlightColor);
        backgroundBitmap = ImageUtils.decodeResource(getResources(), R.drawable.driving_index_now_fuel_bg);
        fuelBitmap = ImageUtils.decodeResource(getResources(), R.drawable.driving_index_now_fuel);
        barRect = new RectF();
        // The ratio field starts at 0, so passing 1 always counts as a change. This starts the
        // view as a full bar with no unit, which hides the value text.
        setFuelState(1.0f, 0, null);
    }


    /**
     * Returns a new ARGB bitmap the size of source that keeps only the part of source inside a
     * shape running from the left edge to a slanted right end, whose horizontal run equals the
     * bitmap height. The caller must pass an empty path, because the shape is appended to it.
     */
    private static Bitmap applyMask(Bitmap source, Paint mMaskPaint, PorterDuffXfermode mXfermode, Path path,
                                    float ratio) {
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas maskCanvas = new Canvas(result);
        maskCanvas.drawARGB(0, 0, 0, 0); // 清空
        float slantWidth = height; // 倾斜宽度
        // 绘制梯形剪切路径
        path.moveTo(0, 0);
        // The slant is one height wide and one height is reserved at each end. For example, width
        // 300, height 20 and ratio 0.5 give a top-right x of 20 + 260 × 0.5 = 150 and a
        // bottom-right x of 170. Ratio 0 still leaves a stub from 20 to 40, and ratio 1 gives 280
        // to 300, which touches the right edge.
        float topRight = slantWidth + (width - 2 * slantWidth) * ratio;
        path.lineTo(topRight, 0);
        path.lineTo(topRight + slantWidth, height); // 右下角
        path.lineTo(0, height); // 左下角
        path.close();
        // 先画掩模（梯形），全不透明区域
        mMaskPaint.setXfermode(null);
        maskCanvas.drawPath(path, mMaskPaint);
        // 再用 SRC_IN 绘制底图，只保留与掩模重叠部分
        mMaskPaint.setXfermode(mXfermode);
        maskCanvas.drawBitmap(source, 0, 0, mMaskPaint);
        return result;
    }

    // 每次重绘重新计算缩放（视图可能尺寸变化）
    private void drawLiquid(Canvas canvas) {
        if (backgroundBitmap == null) return;

        int viewWidth = getWidth();
        int viewHeight = getHeight();

        // 基底
        int swBackground = backgroundBitmap.getWidth();
        int shBackground = backgroundBitmap.getHeight();
        // The strip keeps the bitmap's aspect ratio at full view width. The height uses integer
        // division before it becomes a float: a 600×40 bitmap in a 300-pixel-wide view gives 40 ×
        // 300 / 600 = 20.
        float swBackground2 = viewWidth;
        float shBackground2 = shBackground * viewWidth / swBackground;

        // 缩放矩形
        barRect.set(0, viewHeight - shBackground2, swBackground2, viewHeight);
        // barRect is bottom-aligned and is the only place the strip size is stored. The fuel layer
        // below and drawLabels both rely on it being set here in the same pass.
        canvas.drawBitmap(backgroundBitmap, null, barRect, titlePaint3);

        // 使用缓存遮罩
        Bitmap drawToUse = getLiquidBitmap(ratio);
        if (drawToUse != null) {
            canvas.drawBitmap(drawToUse, null, barRect, titlePaint3);
        }
    }

    private void drawLabels(Canvas canvas) {
        float width = getWidth();
        // Labels use the height left above the strip. If no background has been drawn yet, barRect
        // is still empty and the full height is used.
        float height = getHeight() - barRect.height();
        float baseline = height * .82f;

        float padding = DisplayUtil.dpToPx(getContext(), 5);
        titlePaint3.setTextAlign(Paint.Align.LEFT);
        titlePaint3.setTextSize(baseTextScale(18f));
        canvas.drawText("瞬时油耗", padding, baseline, titlePaint3);

        // The value is drawn only together with a unit, so a null unit leaves just the caption.
        if (null != unit) {
          titlePaint3.setTextAlign(Paint.Align.RIGHT);
          titlePaint3.setTextSize(baseTextScale(18f));

          String textToDraw = " " + unit;
          float offectWidth = titlePaint3.measureText(textToDraw);
          // The unit's right edge is inset from the view edge by the strip height. The value is
          // right-aligned to end where the unit text starts, using the unit width measured at size
          // 18 before the size switches to 24.
          float w = width -  barRect.height();
          canvas.drawText(textToDraw, w, baseline, titlePaint3);

          titlePaint3.setTextSize(baseTextScale(24f));
          canvas.drawText(ValueFormatter.formatSpeed(costValue), w - offectWidth, baseline, titlePaint3);
        }
    }

  /**
   * 获取缓存后的liquid
   */
  private Bitmap getLiquidBitmap(float ratio) {
    // The fuel bitmap is nulled on detach, so it is decoded again here before any mask is built.
    if (fuelBitmap == null){
      fuelBitmap = ImageUtils.decodeResource(getResources(), R.drawable.driving_index_now_fuel);
    }

    // A full bar skips masking and uses the source image directly. A partial bar rebuilds the mask
    // only when there is none or the ratio differs from the cached one. Otherwise, and when
    // decoding failed, the existing maskedBitmap (possibly null) is returned.
    if (ratio >= 1f) {
      return fuelBitmap;
    } else if (fuelBitmap != null) {
      if (maskedBitmap == null || cachedRatio != ratio) {
        if (maskPaint == null){
          maskPaint = AbsIndexTextView.createTitlePaint();
        }
        if (xfermode == null) {
          xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        }
        if (null == maskPath) {
          maskPath = new Path();
        } else {
          // applyMask appends to the path, so the previous shape must be cleared first.
          maskPath.reset();
        }
        maskedBitmap = applyMask(fuelBitmap, maskPaint, xfermode, maskPath, ratio);
        cachedRatio = ratio;
      }
    }
    return maskedBitmap;
  }

  /**
     * @param ratio    填充比例 [0,1]
     * @param costValue 瞬时油耗（数据）
     * @param unit     单位字符串
     */
    public void setFuelState(float ratio, float costValue, String unit) {
        // Out-of-range input is clamped, for example 1.3 to 1 and -0.2 to 0. A redraw is requested
        // only when something changed; TextUtils.equals counts two nulls as equal.
        if (ratio < 0f) ratio = 0f;
        else if (ratio > 1f) ratio = 1f;
        if (this.ratio != ratio || this.costValue != costValue || !TextUtils.equals(this.unit, unit)) {
          this.ratio = ratio;
          this.costValue = costValue;
          this.unit = unit;
          invalidate();
        }
    }

    @Override
    public void draw(Canvas canvas) {
      // The base content is drawn first, then the fuel layers, then the labels on top. drawLiquid
      // must run before drawLabels because it sets barRect.
      super.draw(canvas);
      drawLiquid(canvas);
      drawLabels(canvas);
    }

    @Override
    public float getRadius() {
        return getWidth() / 2f;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The background may have been recycled on detach. Layout is requested as well as a redraw
        // because onMeasure derives the height from this bitmap.
        if (backgroundBitmap == null) {
            backgroundBitmap = ImageUtils.decodeResource(getResources(), R.drawable.driving_index_now_fuel_bg);
            requestLayout();
            invalidate();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // backgroundBitmap is decoded again on reattach; fuelBitmap is decoded again on demand.
        if (backgroundBitmap != null) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
        if (fuelBitmap != null) {
            fuelBitmap.recycle();
            fuelBitmap = null;
        }
        if (maskedBitmap != null) {
            maskedBitmap.recycle();
            maskedBitmap = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      // The height is 1.8 times the strip height at the offered width, which leaves room above the
      // strip for the labels; the width is the spec size whatever its mode. For example, a 600×40
      // bitmap at width 300 gives 40 × 300 / 600 = 20, then 20 × 1.8 = 36. Without a bitmap, the
      // base class measures.
      if (null != backgroundBitmap) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int swBackground = backgroundBitmap.getWidth();
        int shBackground = backgroundBitmap.getHeight();
        w = (int)(shBackground * w / swBackground * 1.8f);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), w);
      }else{
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      }
    }

}
