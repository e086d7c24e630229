/*
 * Draws four title, value and unit groups for duration, distance, fuel and cost, as a 2x2 grid in
 * portrait or a single row of four cells in landscape. The constructors read orientation once and
 * onConfigurationChanged updates it. That value drives both getCellWidth and the layout branch in
 * drawContent. textOffset is per-frame shared state: drawContent clears it, the first drawColumn
 * call measures its own group to compute a left inset, and later columns in the same frame reuse
 * that inset. getCellWidth is also what getBaseTextLinkSize hands to the base class.
 */
package com.prirevan.gooddriver.driving.ui.view.index.v2;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.prirevan.gooddriver.driving.ui.util.ValueFormatter;
import com.prirevan.gooddriver.tool.DisplayUtil;

/**
 * 路线
 */
public class RouteTextView extends AbsIndexTextViewV2 {
    private static final int valueColor = accentColor;

    private int orientation = Configuration.ORIENTATION_UNDEFINED;
    private float textOffset = 0;

    private long duration = 0;
    private float distance = 0;
    private float fuel = 0;
    private float cost = 0;

    public RouteTextView(Context context) {
        super(context);

        initView();
    }

    public RouteTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    public RouteTextView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView();
    }

    private void drawContent(Canvas canvas) {
        // Without this reset, an inset computed in an earlier frame would be reused after the
        // values or the view size have changed.
        textOffset = 0;
        float cellWidth = getCellWidth();
        // The baseline is lifted by 14% of the scaled size-18 font.
        float verticalOffset = fontSizeScale(18) * 0.14f;
        float y;
        // Any orientation other than portrait or landscape draws nothing, matching getCellWidth
        // returning 0.
        switch (orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                // Two rows share three equal gaps. Example: height 120 and a scaled font of 30
                // give gap (120-60)/3 = 20, baseline 50 and y = 50-4.2 = 45.8.
                float gap = (getHeight() - fontSizeScale(18) * 2) / (2.0f + 1.0f);
                float baseline = gap + fontSizeScale(18);
                y = baseline - verticalOffset;
                drawColumn(canvas, 0.0f, y, "驾驶时长", ValueFormatter.formatDuration(duration), null);
                drawColumn(canvas, cellWidth, y, "本次里程", ValueFormatter.formatAdaptiveAlt(distance), "km");
                // The second row sits one baseline lower; in the example y becomes 50+45.8 = 95.8,
                // and the lift applied to the first row carries over.
                y = baseline + y;
                drawColumn(canvas, 0.0f, y, "本次油耗", ValueFormatter.formatAdaptive(fuel), "L");
                drawColumn(canvas, cellWidth, y, "本次费用", ValueFormatter.formatFixed2(cost), "元");
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                // Landscape uses one row, vertically centred and lifted by the same offset.
                y = getHeight() / 2.0f + fontSizeScale(18) / 2.0f - verticalOffset;
                drawColumn(canvas, 0.0f, y, "驾驶时长", ValueFormatter.formatDuration(duration), null);
                drawColumn(canvas, cellWidth, y, "本次里程", ValueFormatter.formatAdaptiveAlt(distance), "km");
                drawColumn(canvas, cellWidth * 2, y, "本次油耗", ValueFormatter.formatAdaptive(fuel), "L");
                drawColumn(canvas, cellWidth * 3, y, "本次费用", ValueFormatter.formatFixed2(cost), "元");
                break;
        }
    }

    private void drawColumn(Canvas canvas, float left, float bottom, String title, String value, String unit) {
        int linePadding = DisplayUtil.dpToPx(getContext(), 4);
        // Only the first column of a frame measures itself: title at size 18, value at 20,
        // optional unit at 16, plus the paddings. The inset is half the cell width minus half that
        // total; for example, cell 200 and group 120 give an inset of 40. Later columns reuse the
        // inset, so they share its start position instead of each being centred. If a group is
        // wider than its cell the inset is zero or less, and each column recomputes it from its
        // own text.
        if (textOffset <= 0) {
            titlePaint5.setTextSize(baseTextScale(18));
            float tw = titlePaint5.measureText(title);
            titlePaint5.setTextSize(baseTextScale(20));
            float vw = titlePaint5.measureText(value);
            float sw = tw + linePadding + vw;
            if (unit != null) {
                titlePaint5.setTextSize(baseTextScale(16));
                float uw = titlePaint5.measureText(unit);
                sw = sw + linePadding + uw;
            }
            textOffset = getCellWidth() / 2.0f - sw / 2.0f;
        }
        float x = left + textOffset;
        // One paint serves the title, value and unit, so size and colour are set again before each
        // part; the unit keeps the value colour.
        titlePaint5.setTextSize(baseTextScale(18));
        titlePaint5.setColor(Color.WHITE);
        canvas.drawText(title, x, bottom, titlePaint5);
        // The title is measured at its own size before the paint switches to the value size.
        x += titlePaint5.measureText(title) + linePadding;
        titlePaint5.setTextSize(baseTextScale(20));
        titlePaint5.setColor(valueColor);
        canvas.drawText(value, x, bottom, titlePaint5);
        if (unit != null) {
            x += titlePaint5.measureText(value) + linePadding;
            titlePaint5.setTextSize(baseTextScale(16));
            canvas.drawText(unit, x, bottom, titlePaint5);
        }
    }

    private void initView() {
        titlePaint5.setTextAlign(Paint.Align.LEFT);
        // This is read only once here; later changes arrive through onConfigurationChanged.
        orientation = getResources().getConfiguration().orientation;
        // The fields already hold zero, so this call returns early without invalidating.
        setData(0, 0, 0, 0);
    }

    private float getCellWidth() {
        switch (orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                return getWidth() / 2.0f;
            case Configuration.ORIENTATION_LANDSCAPE:
                return getWidth() / 4.0f;
        }
        return 0.0f;
    }

    public void setData(long duration, float distance, float fuel, float cost) {
        if (this.duration == duration && this.distance == distance &&
                this.fuel == fuel && this.cost == cost) return;
        this.duration = duration;
        this.distance = distance;
        this.fuel = fuel;
        this.cost = cost;
        invalidate();
    }

    @Override
    protected float getBaseTextLinkSize() {
        // The base class gets the cell width as this size, so it changes with orientation and view
        // width.
        return getCellWidth();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // invalidate runs only when the orientation actually changes.
        if (orientation == newConfig.orientation) return;
        orientation = newConfig.orientation;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawContent(canvas);
    }
}
