/*
 * Draws the rpm number centered in large type, with a title above and a unit below, all in the
 * highlight color. setRpmValue stores the value and redraws only when it changes.
 */
package com.prirevan.gooddriver.driving.ui.view.index.v1;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

public class _IndexRpmView extends AbsIndexValueTextViewV1 {
    private static final int labelColor = AbsIndexTextViewV1.highlightColor;
  private float rpm = 0;

  public _IndexRpmView(@NonNull Context context) {
    super(context);
    initPaints();
  }

  public _IndexRpmView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initPaints();
  }

  public _IndexRpmView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initPaints();
  }

  private void initPaints() {
    applyColors();
  }

  private void applyColors() {
    titlePaint4.setColor(labelColor);
    valuePaint2.setColor(labelColor);
  }

  /**
   * 标题（数值上方）+ 数值（居中）+ 单位（数值下方）
   */
  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    drawRpm(canvas);
  }

  private void drawRpm(Canvas canvas) {

    valuePaint2.setTextSize(baseTextScale(90));

    // 数值居中
    float x = getWidth() / 2f;
    float dy = scaleByValueHeight(90);
    // This uses the same layout as the speed in _IndexLeftView at sizes 90 and 36. The baseline is
    // (H + dy) / 2, the title sits 1.5 dy plus half its size above it, and the unit sits half dy
    // plus its size below.
    float y = (getHeight() + dy) / 2f;
    // The cast drops the fraction, so 1234.9 shows as "1234".
    String value = String.valueOf((int)rpm);
    canvas.drawText(value, x, y, valuePaint2);

    // 上标题“转速”和下方单位“r/min”
    titlePaint4.setTextAlign(Paint.Align.CENTER);
    titlePaint4.setTextSize(baseTextScale(36f));
    float titleTextBase = fontSizeScale(36f);
    float margin = .5f * dy;
    float topY = y - dy - margin - (titleTextBase / 2f);
    canvas.drawText("转速", x, topY, titlePaint4);
    float bottomY = y + margin + (titleTextBase);
    canvas.drawText("r/min", x, bottomY, titlePaint4);
  }

  public void setRpmValue(float rpm) {
    if (rpm != this.rpm) {
      this.rpm = rpm;
      invalidate();
    }
  }

}
