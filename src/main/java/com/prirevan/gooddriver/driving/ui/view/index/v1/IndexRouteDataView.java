/*
 * Shows trip distance, fuel used and cost as three rows over a drawable background. Each row is a
 * thin grid line with a title above it on the left and a value and unit right-aligned above it on
 * the right. setData stores the three numbers and redraws only when one of them changes. onDraw
 * formats each number and hands it to drawRow, which derives the row position from the view
 * height.
 */
package com.prirevan.gooddriver.driving.ui.view.index.v1;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.prirevan.gooddriver.driving.ui.R;
import com.prirevan.gooddriver.driving.ui.util.ValueFormatter;
import com.prirevan.gooddriver.tool.DisplayUtil;

public class IndexRouteDataView extends AbsIndexTextViewV1 {

    private static final int gridColor = Color.parseColor("#d5d5d6");

    private float distance;
    private float fuelUsage;
    private float cost;


  public IndexRouteDataView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initBackground();

    }

  public IndexRouteDataView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBackground();
    }

    private void initBackground() {
        setBackgroundResource(R.drawable.driving_index_data_bg);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 第一行：标题在横线上
        drawRow(canvas, 1, "驾驶", ValueFormatter.formatAdaptiveAlt(distance), "km");
        // 第二行：标题在横线上
        drawRow(canvas, 2, "油耗", ValueFormatter.formatAdaptive(fuelUsage), "L");
        // 第三行：标题在横线上
        drawRow(canvas, 3, "花费", ValueFormatter.formatFixed2(cost), "元");
    }

    // 在横线的上方绘制一行：标题居左，数据和单位居右
    private void drawRow(Canvas canvas, int rowIndex, String title, String value, String unit) {
        int width = getWidth();
        int height = getHeight();
        // 绘制横线
        float margin = DisplayUtil.dpToPx(getContext(), 16);
      // Each line sits 10dp above a third of the height. In a 300-pixel view, row 1 is at 100 px −
      // 10dp and row 3 at 300 px − 10dp.
      float lineY = (height / 3f) * rowIndex - DisplayUtil.dpToPx(getContext(), 10);
      // The shared paint gets the grid color and a thin stroke for the line. The stroke is then
      // set back to 0 and the color back to the highlight so the text is not drawn in grid color.
      titlePaint3.setColor(gridColor);
        titlePaint3.setStrokeWidth(DisplayUtil.dpToPx(getContext(), .5f));
        canvas.drawLine(margin, lineY, width - margin, lineY, titlePaint3);
        titlePaint3.setStrokeWidth(0);

      float spacing = DisplayUtil.dpToPx(getContext(), 10);
      // The text baseline sits 10dp above its line.
      float baseline = lineY - spacing;

        titlePaint3.setTextAlign(Paint.Align.LEFT);
        titlePaint3.setColor(highlightColor);
        titlePaint3.setTextSize(baseTextScale(24f));
        canvas.drawText(title, margin, baseline, titlePaint3);

        if (value != null && unit != null) {
            // 绘制“单位”
            titlePaint3.setTextAlign(Paint.Align.RIGHT);
            titlePaint3.setTextSize(baseTextScale(20f));
            String unitText = " " + unit;
            // 单位右对齐到右边距
          float unitRight = width - margin;
          // The unit ends 2dp inside the right margin. Both texts are right-aligned, so the value
          // ends where the unit begins, using the unit width measured at size 20 before the size
          // switches to 32.
          unitRight -= DisplayUtil.dpToPx(getContext(), 2);
            canvas.drawText(unitText, unitRight, baseline, titlePaint3);

            // 动态测量单位文本宽度（单行文本）
            float unitWidth = titlePaint3.measureText(unitText);

            // 绘制“数据”
            titlePaint3.setTextAlign(Paint.Align.RIGHT);
          titlePaint3.setColor(highlightColor);
            titlePaint3.setTextSize(baseTextScale(32f));
          float valueRight = unitRight - unitWidth;
            canvas.drawText(value, valueRight, baseline, titlePaint3);
        }
    }

  public void setData(float distance, float fuelUsage, float cost) {
    // Floats are compared exactly, and any change to any of the three values triggers one redraw.
    if (this.distance != distance
            || this.fuelUsage != fuelUsage
            || this.cost != cost
    ) {
      this.distance = distance;
      this.fuelUsage = fuelUsage;
      this.cost = cost;
      invalidate();
    }
  }
}
