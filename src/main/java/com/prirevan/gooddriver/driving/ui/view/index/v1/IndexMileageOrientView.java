/*
 * Draws a vehicle mileage and a maintenance mileage, each as an icon, a number and a "km" unit,
 * either stacked or side by side. onDraw picks a drawer the first time it runs, based on the
 * orientation, and drops it when the orientation changes; both drawers read the outer view's
 * mileages and share its lazily decoded icons and the inherited titlePaint3. A mileage is drawn
 * only when it is 0 or more, so the starting -1 and -2 show nothing, and when both are present
 * each gets 60% of the view with a 20% overlap. Only the maintenance value can be flagged over
 * limit, which turns its icon and text red and adds a prefix.
 */
package com.prirevan.gooddriver.driving.ui.view.index.v1;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.prirevan.gooddriver.driving.ui.R;
import com.prirevan.gooddriver.driving.ui.util.LayerUtils;
import com.prirevan.gooddriver.driving.ui.util.ValueFormatter;
import com.prirevan.gooddriver.tool.DisplayUtil;
import com.prirevan.gooddriver.ui.custom.AttrsConfig;

public class IndexMileageOrientView extends AbsIndexTextViewV1 {

    private static final int highlightColor2 = Color.parseColor("#AFF2FF");
    /**
     * -1 is a starting sentinel, so the first setOrientation with any other value replaces it; -1
     * itself, like every non-zero value, selects the horizontal drawer.
     */
    private int orientation = -1;
    private Bitmap vehicleBitmap;
    private float vehicleMileage = -1;
    private Bitmap maintainBitmap;
    /**
     * -2 is the unset marker that hasMaintainMileage checks; the drawers skip any negative value.
     */
    private float maintainMileage = -2;
    private boolean overLimit = false;
    private BaseDrawer drawer;

    private void initView() {
        LayerUtils.useSoftwareLayer(this);
    }

    public IndexMileageOrientView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexMileageOrientView(Context context, int orientation) {
        super(context);
        initView();
        setOrientation(orientation);
    }

    public IndexMileageOrientView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        setOrientation(AttrsConfig.getOrientation(context, attrs));
    }

    private void ensureDrawer() {
        if (drawer != null) {
            return;
        }

        // orientation 0 stacks the two values on top of each other
        drawer = (this.orientation == 0) ? new VerticalDrawer() : new HorizontalDrawer();
    }

    private void setOrientation(int orientation) {
        // Dropping the drawer makes ensureDrawer build the matching one on the next onDraw.
        if (this.orientation != orientation) {
            if (drawer != null) {
                drawer = null;
            }
            this.orientation = orientation;
            invalidate();
        }
    }

    public void setMaintainMileage(float maintainMileage, boolean overLimit) {
        // Redraws when either the mileage or the over-limit flag changes; the flag affects only
        // the maintenance value.
        if ((this.maintainMileage != maintainMileage) || (this.overLimit != overLimit)) {
            this.maintainMileage = maintainMileage;
            this.overLimit = overLimit;
            invalidate();
        }
    }

    public boolean hasMaintainMileage() {
        // True for every value except -2, including other negatives that the drawers do not draw.
        return this.maintainMileage != -2;
    }

    public boolean hasVehicleMileage() {
        return this.vehicleMileage >= 0;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The fields are nulled, so the drawers decode both icons again on the first draw after
        // reattach.
        if (vehicleBitmap != null) {
            vehicleBitmap.recycle();
            vehicleBitmap = null;
        }
        if (maintainBitmap != null) {
            maintainBitmap.recycle();
            maintainBitmap = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        ensureDrawer();

        drawer.draw(canvas);
    }

    private abstract class BaseDrawer {
        private RectF bounds;//默认
        /**
         * Created on this drawer's first over-limit draw and reused after that.
         */
        PorterDuffXfermode xfermode;

        public final void draw(Canvas canvas) {
            // bounds is reused across frames and starts as the whole view; drawContent overwrites
            // it for each slot.
            if (bounds == null) {
                bounds = new RectF();
            }

            int w = getWidth();
            int h = getHeight();

            float l = 0;
            float t = 0;
            float r = 1;
            float b = 1;
            // The 0..1 factors select the full width and height, e.g. 0,0 to 300,120 for a 300 by
            // 120 view.
            bounds.set(l * w, t * h, r * w, b * h);
            drawContent(canvas, bounds);
        }

        protected abstract void drawContent(Canvas canvas, RectF rectF);
    }

    private class VerticalDrawer extends BaseDrawer {

        private void drawVehicle(Canvas canvas, RectF service, float value) {
            if (vehicleBitmap == null) {
                vehicleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.driving_index_vehicle_mileage);
            }

            // The vehicle value is never flagged; only drawMaintain passes the outer overLimit.
            boolean overLimit = false;

            drawValue(canvas, service, vehicleBitmap, value, overLimit);
        }

        private void drawMaintain(Canvas canvas, RectF service, float value) {
            if (maintainBitmap == null) {
                maintainBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.driving_index_maintain_mileage);
            }

            drawValue(canvas, service, maintainBitmap, value, overLimit);
        }

        private RectF iconRect = null;

        /**
         * Resets size, alignment and color on titlePaint3 for each part because the same paint
         * serves both values, both drawers and the icon draws.
         */
        private void drawValue(Canvas canvas, RectF service, Bitmap icon, float value, boolean overLimit) {
            final float l = service.left;
            final float w = service.width();//宽度

            String text = ValueFormatter.formatDecimal(value);
            if (overLimit) {
                text = "超过 " + text;
            }

            // The icon takes 2/11 of the slot width and keeps the bitmap's aspect ratio: a 220 px
            // slot gives a 40 px icon, and an 80 by 60 bitmap becomes 40 by 30.
            final float iconW = 2f * w / 11f;
            if (icon != null) {
                int width = icon.getWidth();
                int height = icon.getHeight();
                float left = 0f;
                float top = 0f;
                float right = left + iconW;
                float bottom = height * iconW / width;

                if (iconRect == null) {
                    iconRect = new RectF();
                }

                iconRect.set(left, top, right, bottom);
            }

            titlePaint3.setTextSize(baseTextScale(30));
            float km_w = titlePaint3.measureText("km");//"公里"的宽度
            // Centers the icon and the "km" label together in the slot; the number is centered on
            // its own below.
            float next_x = (w - iconW - km_w) / 2 + l;
            if (icon != null) {
                float x = next_x + iconRect.left;
                // The icon's bottom sits a quarter of its height below the slot's vertical center:
                // with centerY 100 and a 30 px tall icon it spans 77.5 to 107.5.
                float y = service.centerY() + iconRect.height() / 4;
                iconRect.set(x, y - iconRect.height(), x + iconRect.width(), y);
                canvas.drawBitmap(icon, null, iconRect, titlePaint3);
                next_x += iconW;

                if (overLimit) {
                    if (xfermode == null) {
                        // With SRC_IN the red lands only where pixels already exist under
                        // iconRect, such as the icon just drawn, which tints it red; the xfermode
                        // is cleared right after so the text draws normally.
                        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
                    }
                    titlePaint3.setXfermode(xfermode);
                    titlePaint3.setColor(Color.rgb(255, 0, 0));
                    canvas.drawRect(iconRect, titlePaint3);
                    titlePaint3.setXfermode(null);
                }
            }

            float value_y = service.centerY();

            titlePaint3.setColor(overLimit ? Color.RED : highlightColor2);
            titlePaint3.setTextAlign(Paint.Align.LEFT);
            titlePaint3.setTextSize(baseTextScale(30));
            canvas.drawText("km", next_x, value_y, titlePaint3);

            titlePaint3.setTextAlign(Paint.Align.CENTER);
            titlePaint3.setTextSize(baseTextScale(60));
            // Center-aligned at size 60, with the baseline offset by the difference between the
            // base class's font size and font height at that size.
            canvas.drawText(text, l + service.centerX(), value_y + (fontSizeScale(60) - fontHeightScale(60)), titlePaint3);
        }

        @Override
        protected void drawContent(Canvas canvas, RectF bounds) {
            float vehicle = vehicleMileage;
            float maintain = maintainMileage;

            // A negative value means absent; if both are absent nothing is drawn.
            if ((vehicle >= 0) || (maintain >= 0)) {
                int w = getWidth();
                int h = getHeight();

                if ((vehicle >= 0) && (maintain >= 0)) {
                    float sigma = 0.6f;

                    // Vehicle takes the top 60% and maintenance the bottom 60%, so they overlap in
                    // the middle 20%: in a view 100 px tall the rows center at 30 and 70.
                    bounds.set(0, 0, w, h * sigma);
                    drawVehicle(canvas, bounds, vehicle);

                    bounds.set(0, h * 0.4f, w, h);
                    drawMaintain(canvas, bounds, maintain);
                } else {
                    // A single value gets the whole view; only one of the two checks below can
                    // pass here.
                    bounds.set(0, 0, w, h);
                    if (vehicle >= 0) {
                        drawVehicle(canvas, bounds, vehicle);
                    }
                    if (maintain >= 0) {
                        drawMaintain(canvas, bounds, maintain);
                    }
                }
            }
        }
    }

    private class HorizontalDrawer extends BaseDrawer {

        private void drawVehicle(Canvas canvas, RectF service, float value) {
            if (vehicleBitmap == null) {
                vehicleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.driving_index_vehicle_mileage);
            }

            boolean overLimit = false;

            drawValue(canvas, service, vehicleBitmap, value, overLimit);
        }

        private void drawMaintain(Canvas canvas, RectF service, float value) {
            if (maintainBitmap == null) {
                maintainBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.driving_index_maintain_mileage);
            }

            drawValue(canvas, service, maintainBitmap, value, overLimit);
        }

        private RectF iconRect = null;

        private void drawValue(Canvas canvas, RectF service, Bitmap icon, float value, boolean overLimit) {
            final float l = service.left;
            final float t = service.top;
            final float w = service.width();//宽度
            final float h = service.height();//高度

            String text = ValueFormatter.formatDecimal(value);

            if (overLimit) {
                text = "超过 " + text;
            }

            float iconW = 0f;
            if (icon != null) {
                int width = icon.getWidth();
                int height = icon.getHeight();
                // The icon fills the slot height and keeps its aspect ratio: a slot 50 px tall and
                // an 80 by 40 bitmap give an icon 100 px wide.
                iconW = h * width / height;

                if (iconRect == null) {
                    iconRect = new RectF();
                }

                iconRect.set(0, 0, iconW, h);
            }

            titlePaint3.setTextSize(baseTextScale(260));
            float textWidth = titlePaint3.measureText(text);//数字宽度
            float middleMargin = DisplayUtil.dpToPx(getContext(), 4);//间隙
            titlePaint3.setTextSize(baseTextScale(130));
            // Centers the group of icon, number, 4 dp gap and "km" in the slot, measuring the
            // number at size 260 and "km" at 130: with w 600, icon 100, number 250, gap 8 and "km"
            // 60, sigma is 91. If the group is wider than the slot, sigma is negative and the
            // group starts left of the slot.
            float sigma = (w - iconW - textWidth - middleMargin - titlePaint3.measureText("km")) / 2;
            float next_x = l + sigma;

            if (icon != null) {
                float x = next_x + iconRect.left;
                // The icon spans the slot's full height from its top edge.
                float y = t + iconRect.top;
                iconRect.set(x, y, x + iconRect.width(), y + iconRect.height());
                canvas.drawBitmap(icon, null, iconRect, titlePaint3);
                next_x += iconW;

                if (overLimit) {
                    if (xfermode == null) {
                        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
                    }
                    titlePaint3.setXfermode(xfermode);
                    titlePaint3.setColor(Color.rgb(255, 0, 0));
                    canvas.drawRect(iconRect, titlePaint3);
                    titlePaint3.setXfermode(null);
                }
            }

            titlePaint3.setTextAlign(Paint.Align.LEFT);

            titlePaint3.setColor(overLimit ? Color.RED : highlightColor2);
            titlePaint3.setTextSize(baseTextScale(260));
            float text_height = fontSizeScale(260);
            float text_x = next_x;
            // The number and "km" share this baseline, which is derived from the slot's vertical
            // center and the base class's font metrics at size 260.
            float text_y = service.centerY() + text_height / 2 - fontHeightScale(260);
            canvas.drawText(text, text_x, text_y, titlePaint3);

            titlePaint3.setTextSize(baseTextScale(130));
            // Moves past the number width measured at size 260 and the gap, so "km" follows the
            // number.
            next_x += (textWidth + middleMargin);
            canvas.drawText("km", next_x, text_y, titlePaint3);
        }

        @Override
        protected void drawContent(Canvas canvas, RectF bounds) {
            float vehicle = vehicleMileage;
            float maintain = maintainMileage;

            // Entry needs a value of at least 0, as in the vertical drawer. A 0 is drawn like any
            // other value.
            if ((vehicle >= 0) || (maintain >= 0)) {
                int w = getWidth();
                int h = getHeight();

                if ((vehicle >= 0) && (maintain >= 0)) {
                    float sigma = 0.6f;

                    // Vehicle takes the left 60% and maintenance the right 60%, overlapping in the
                    // middle 20% of the width.
                    bounds.set(0, 0, w * sigma, h);
                    drawVehicle(canvas, bounds, vehicle);

                    bounds.set(w * 0.4f, 0, w, h);
                    drawMaintain(canvas, bounds, maintain);
                } else {
                    bounds.set(0, 0, w, h);
                    if (vehicle >= 0) {
                        drawVehicle(canvas, bounds, vehicle);
                    }
                    if (maintain >= 0) {
                        drawMaintain(canvas, bounds, maintain);
                    }
                }
            }
        }
    }

    public void setVehicleMileage(float vehicle) {
        // Exact change check; a negative mileage hides the vehicle value on the next draw.
        if (vehicle != vehicleMileage) {
            vehicleMileage = vehicle;
            invalidate();
        }
    }
}
