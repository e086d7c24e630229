/*
 * Draws a round gauge: vehicle speed centered with a title above and a unit below, coolant
 * temperature at the upper right with a title and icon at the top of the circle, and fuel at the
 * lower right with a title and icon at the bottom. The setters store values and redraw only on
 * change. Sentinel values keep the temperature or fuel part hidden until real data arrives. Icons
 * are decoded lazily during drawing and recycled on detach.
 */
package com.prirevan.gooddriver.driving.ui.view.index.v1;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.prirevan.gooddriver.driving.ui.R;
import com.prirevan.gooddriver.driving.ui.util.ValueFormatter;
import com.prirevan.gooddriver.util.ImageUtils;

public class _IndexLeftView extends AbsIndexValueTextViewV1 {
  private static final int labelColor = AbsIndexTextViewV1.highlightColor;
  private Bitmap ectIcon;
  private Bitmap fuelIcon;
  private int vssValue = 0;
  /**
   * Integer.MAX_VALUE means no temperature has been set yet, and drawEct draws nothing until
   * setEctValue stores another value.
   */
  private int ectValue = Integer.MAX_VALUE;
  /**
   * -1 in the three fuel fields marks missing data; drawFuel only tests the sign.
   */
  private float fuelPercent = -1f;
  private float fuelLiters = -1f;
  private float rangeKm = -1f;
  /**
   * One rect serves both icons and is reset before each bitmap is drawn.
   */
  private RectF iconRect;

  public _IndexLeftView(@NonNull Context context) {
    super(context);
    initPaints();
  }

  public _IndexLeftView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initPaints();
  }

  public _IndexLeftView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initPaints();
  }

  private void initPaints() {
    applyColors();
    // vssValue already starts at 0, so this call changes nothing and requests no redraw.
    setVssValue(0);
  }

  private void applyColors() {
    titlePaint4.setColor(labelColor);
    valuePaint2.setColor(labelColor);
  }

  public void setFuelData(float fuelPercentValue, float fuelLitersValue, float rangeKmValue) {
    if (this.fuelPercent != fuelPercentValue || this.fuelLiters != fuelLitersValue || this.rangeKm != rangeKmValue) {
      this.fuelPercent = fuelPercentValue;
      this.fuelLiters = fuelLitersValue;
      this.rangeKm = rangeKmValue;
      invalidate();
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Both icons are decoded again on the next draw that needs them.
    if (ectIcon != null) { ectIcon.recycle(); ectIcon = null; }
    if (fuelIcon != null) { fuelIcon.recycle(); fuelIcon = null; }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    drawSpeed(canvas);
    drawEct(canvas);
    drawFuel(canvas);
  }

  private void drawSpeed(Canvas canvas) {

    valuePaint2.setTextSize(baseTextScale(50));

    // 车速数字（中心）
    float x = getWidth() / 2f;
    float dy = scaleByValueHeight(50);
    // A baseline at (H + dy) / 2 centers digits of height dy vertically. For example, H = 200 and
    // dy = 40 give y = 120 and margin 20. With a title size of 16, the title baseline is 120 − 40
    // − 20 − 8 = 52 and the unit baseline is 120 + 20 + 16 = 156.
    float y = (getHeight() + dy) / 2f;
    String vssText = String.valueOf(vssValue);
    canvas.drawText(vssText, x, y, valuePaint2);

    // 上标题“速度”和下方单位“km/h”
    titlePaint4.setTextAlign(Paint.Align.CENTER);
    titlePaint4.setTextSize(baseTextScale(16f));
    float titleTextBase = fontSizeScale(16f);
    float margin = .5f * dy;
    float topY = y - dy - margin - (titleTextBase / 2f);
    canvas.drawText("速度", x, topY, titlePaint4);
    float bottomY = y + margin + (titleTextBase);
    canvas.drawText("km/h", x, bottomY, titlePaint4);

  }

  // 水温：数值和“ ℃”画在 -45 度方向，标题“水温”和图标画在圆的顶部
  private void drawEct(Canvas canvas) {
    // Nothing at all is drawn, title and icon included, until a temperature is set.
    if (ectValue == Integer.MAX_VALUE) { return; }

    float radius = getRadius();
    float cx = getWidth() / 2f;
    float cy = getHeight() / 2f;

    // 圆的顶部
    float top = cy - radius;

    titlePaint4.setTextAlign(Paint.Align.LEFT);
    titlePaint4.setTextSize(baseTextScale(16f));
    String temperature = String.valueOf(ectValue);

    // -45度下的坐标
    double radians = Math.toRadians(-45);
    // Canvas y grows downward, so −45° gives cx + 0.707r and cy − 0.707r, the upper right of the
    // circle. The number starts there, left-aligned.
    float tempX = (float) (cx + radius * Math.cos(radians) + 0);
    float tempY = (float) (cy + radius * Math.sin(radians) + 0);
    canvas.drawText(temperature, tempX, tempY, titlePaint4);
    // 单位 10
    {
      // The digits are measured at size 16 so the smaller size-10 unit follows directly after
      // them.
      float w = titlePaint4.measureText(temperature);
      titlePaint4.setTextSize(baseTextScale(10f));
      canvas.drawText(" ℃", tempX + w, tempY, titlePaint4);
    }

      // 标题右端对齐圆心，图标在标题左侧
      float titleTextBase = fontSizeScale(10f);
    titlePaint4.setTextSize(baseTextScale(10f));
      float w  = titlePaint4.measureText("水温");
      // The title's right end lands on the center line, and its baseline sits one size-10 line
      // height below the circle top.
      float left = cx - w;
      canvas.drawText("水温", left, top + titleTextBase, titlePaint4);

    if (ectIcon == null) {
      ectIcon = ImageUtils.decodeResource(getResources(), R.drawable.driving_index_ect);
    }
    if (ectIcon != null) {
      if(iconRect == null){
        iconRect = new RectF();
      }
      // The icon is a square whose side is titleTextBase × 1.3 × width / height. Its right edge
      // meets the title's left edge and its top sits on the circle top. For example, a base of 10
      // and a 20×40 icon give a side of 6.5.
      float iconOffset = titleTextBase * 1.3f * ectIcon.getWidth() / ectIcon.getHeight();
      float centerX = left - iconOffset;
      iconRect.set(centerX, top, left, iconOffset + top);
      canvas.drawBitmap(ectIcon, null, iconRect, titlePaint4);
    }
  }

  // 油量：有升数和续航时显示二者，否则显示百分比；标题和图标画在圆的底部
  private void drawFuel(Canvas canvas) {
    // This part is skipped when there is no percentage and liters and range are not both present.
    // So the percentage branch below is reached only when the percentage is 0 or more.
    if (fuelPercent < 0 && (fuelLiters < 0 || rangeKm < 0)) { return; }

    float radius = getRadius();
    float cx = getWidth() / 2f;
    float cy = getHeight() / 2f;

    titlePaint4.setTextAlign(Paint.Align.LEFT);

    float baseYOffset = 0;
    // 45度下的坐标
    double radians = Math.toRadians(45);
    // +45° gives the lower right of the circle, and the first baseline is pushed down by 0.8 of
    // the size-16 height.
    float tempX = (float) (cx + radius * Math.cos(radians) + 0);
    float tempY = (float) (cy + radius * Math.sin(radians) + baseYOffset);
      tempY += fontSizeScale(16f) * .8f;

    float x,y;
    // 数值：余油
    if(fuelLiters >= 0 && rangeKm >= 0) {
      // 油量：余油
      titlePaint4.setTextSize(baseTextScale(16f));
      String value = ValueFormatter.formatShort(fuelLiters);
      float w = titlePaint4.measureText(value);
      x = tempX;
      y = tempY;
      canvas.drawText(value, x, y, titlePaint4);
      titlePaint4.setTextSize(baseTextScale(10f));
      canvas.drawText(" L", x + w, y, titlePaint4);

      // 續航：結構相同
      x = tempX;
      // The range title sits one size-10 line below the liters line, and its value sits a further
      // 0.8 of a size-16 line below that.
      y = tempY + fontSizeScale(10f);
      canvas.drawText("续航", x, y, titlePaint4);
      titlePaint4.setTextSize(baseTextScale(16f));
      value = ValueFormatter.formatDecimal(rangeKm);
      w = titlePaint4.measureText(value);
      x = tempX;
      y += fontSizeScale(16f) * .8f;
      canvas.drawText(value, x, y, titlePaint4);
      titlePaint4.setTextSize(baseTextScale(10f));
      canvas.drawText(" km", x + w, y, titlePaint4);
    } else {
      titlePaint4.setTextSize(baseTextScale(16f));
      String value = ValueFormatter.formatShort(fuelPercent);
      float w = titlePaint4.measureText(value);
      x = tempX;
      y = tempY;
      canvas.drawText(value, tempX, y, titlePaint4);
      titlePaint4.setTextSize(baseTextScale(10f));
      canvas.drawText(" %", x + w, y, titlePaint4);
    }

    // 圆的底部：标题右端对齐圆心，左侧图标底部与圆的底边齐平
    float bottom = cy + radius;
    float titleTextBase = fontSizeScale(10f);
    titlePaint4.setTextSize(baseTextScale(10f));
    float w  = titlePaint4.measureText("油量");
    x = cx - w;
    // The title's baseline sits 0.3 of a line above the circle bottom, and its right end is on the
    // center line. The icon below is aligned by its bottom to the circle bottom.
    y = bottom - 0.3f * titleTextBase;
    canvas.drawText("油量", x, y, titlePaint4);

    if (fuelIcon == null) {
      fuelIcon = ImageUtils.decodeResource(getResources(), R.drawable.driving_index_fli);
    }
    if (fuelIcon != null) {
      if(iconRect == null){
        iconRect = new RectF();
      }
      float iconOffset = titleTextBase * 1.3f * fuelIcon.getWidth() / fuelIcon.getHeight();
      float centerX = x - iconOffset;
      iconRect.set(centerX, bottom - iconOffset, x, bottom);
      canvas.drawBitmap(fuelIcon, null, iconRect, titlePaint4);
    }
  }

  public void setEctValue(int ectValue) {
    // Any value other than the stored one, including Integer.MAX_VALUE again, is stored and
    // redrawn.
    if (ectValue != this.ectValue) {
      this.ectValue = ectValue;
      invalidate();
    }
  }

  public void setVssValue(int vssValue) {
    if (vssValue != this.vssValue) {
      this.vssValue = vssValue;
      invalidate();
    }
  }

}
