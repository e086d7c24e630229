/*
 * Draws a dashboard view showing speed as large text with a tick row and a progress bar, trip
 * mileage and fuel rows, an rpm gauge and the current time, in one of two layouts picked by the
 * orientation attribute. The view holds one layer object, created lazily by ensureLayer:
 * orientation 0 gets PortraitLayer and any other value gets LandscapeLayer. A theme resource
 * reaches the layer through setThemeResource, which loads its bitmaps. The view keeps that
 * resource so onAttachedToWindow can rebuild and re-theme a layer that onDetachedFromWindow
 * released. Each layer lays out its pieces as fractions of the view size, passing one mutable
 * RectF from step to step.
 */
package com.prirevan.gooddriver.driving.ui.view.index.v3.purple;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.prirevan.gooddriver.driving.ui.util.LayerUtils;
import com.prirevan.gooddriver.driving.ui.util.TypefaceLoader;
import com.prirevan.gooddriver.driving.ui.util.ValueFormatter;
import com.prirevan.gooddriver.driving.ui.view.index.v3.BitmapHolder;
import com.prirevan.gooddriver.driving.ui.view.index.v3.theme.ThemeResource;
import com.prirevan.gooddriver.tool.DisplayUtil;
import com.prirevan.gooddriver.ui.custom.AttrsConfig;

import java.io.File;

/**
 * Purple dashboard view with a portrait and a landscape layout.
 */
public class PurpleOrientView extends AbsPurpleView {
    /**
     * -1 means no orientation has been applied yet, so the constructor's first setOrientation call
     * always counts as a change unless the attribute itself is -1.
     */
    private int orientation = -1;
    /**
     * Current layout layer; null until ensureLayer runs, and again after release on detach or on
     * an orientation change.
     */
    private BaseLayer layer;
    /**
     * Source rectangle reused by both layers' rpm progress drawing so that no Rect is allocated
     * per frame.
     */
    private Rect clipRect;
    /**
     * Last theme given to setThemeResource; kept so a layer recreated after detach can be themed
     * again.
     */
    private ThemeResource themeResource;

    public PurpleOrientView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PurpleOrientView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs before setOrientation so the software layer and paint colour are set up before the
        // first layer exists.
        initView();
        setOrientation(AttrsConfig.getOrientation(context, attrs));
    }

    private void initView() {
        // A software layer is likely needed because BaseLayer.clipBitmap composites with a
        // PorterDuff mode, but that is not shown here, so leave the reason open.
        LayerUtils.useSoftwareLayer(this);
        // Black gives clipBitmap an opaque mask colour; with SRC_IN only the mask's coverage
        // matters, so the bitmap drawn over it keeps its own colours.
        paint.setColor(Color.BLACK);
    }

    /**
     * Lazily creates the layer for the current orientation. Only 0 maps to portrait; -1, 1 or any
     * other value falls through to landscape.
     */
    private void ensureLayer() {
        if (layer != null) {
            return;
        }
        // 0 selects the portrait layout
        if (orientation == 0) {
            layer = new PortraitLayer();
        } else {
            layer = new LandscapeLayer();
        }
    }

    /**
     * Changing orientation drops the old layer and its bitmaps; the next draw builds a fresh,
     * unthemed layer through ensureLayer. It is only called from the constructor, so layer is
     * still null at that point.
     */
    private void setOrientation(int orientation) {
        if (this.orientation != orientation) {
            if (layer != null) {
                layer.release();
                layer = null;
            }
            this.orientation = orientation;
            invalidate();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only rebuilds when a theme is known; without one the layer is left to ensureLayer in
        // onDraw. The new layer starts with no bitmaps, hence applyTheme straight after creation.
        if (layer == null && themeResource != null) {
            ensureLayer();
            layer.applyTheme(themeResource);
            invalidate();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Frees every bitmap the layer holds while the view is off screen; themeResource is kept
        // so reattaching can reload them.
        if (layer != null) {
            layer.release();
            layer = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Guarantees a layer exists even if no theme was ever set; its bitmap holders are then
        // null and each draw step checks the resulting bitmap for null before drawing.
        ensureLayer();
        layer.draw(canvas);
    }

    @Override
    public void setRpmValue(float rpmValue) {
        super.setRpmValue(rpmValue);
    }

    @Override
    public void setThemeResource(ThemeResource resource) {
        // Stored before touching the layer so a later detach and reattach can restore the same
        // theme.
        themeResource = resource;
        // Creates the layer if needed, so a theme set before the first draw is loaded straight
        // away.
        ensureLayer();
        layer.applyTheme(resource);
        invalidate();
    }

    @Override
    public void setVssValue(float vssValue) {
        super.setVssValue(vssValue);
    }

    /**
     * Static wrapper over BitmapHolder.bitmapOf; the draw code null-checks every bitmap it gets
     * from here.
     */
    private static Bitmap getBitmap(BitmapHolder bitmapHolder) {
        return BitmapHolder.bitmapOf(bitmapHolder);
    }

    /**
     * Passes the existing holder with the new file and stores whatever BitmapHolder.holderWithFile
     * returns in place of the old field value.
     */
    private static BitmapHolder loadImage(BitmapHolder bitmapHolder, File file) {
        return BitmapHolder.holderWithFile(bitmapHolder, file);
    }

    /**
     * Shared base for both layouts. It owns the bitmap holders that both layouts use, a cached
     * clipped copy of the progress-light bitmap, and the draw and theme entry points. Subclasses
     * add their own holders and must extend release for them.
     */
    private abstract class BaseLayer {
        BitmapHolder vssBg;
        BitmapHolder procBg;
        BitmapHolder procLight;
        BitmapHolder rpmBg;
        BitmapHolder rpmProc;
        private RectF bounds;

        private PorterDuffXfermode xfermode;
        private Path clipPath;

        /**
         * Builds a new bitmap the size of the source holding only a slanted-edge band of it, from
         * x=0 up to width*scale. The mask is a parallelogram whose sides lean by 15 degrees.
         * skewWidth is the horizontal lean over the full height: for height 20, skewWidth =
         * 20*tan(15°) ≈ 5.36, so the top edge runs from 5.36 to width*scale and the bottom edge
         * from 0 to width*scale-5.36.
         */
        private Bitmap clipBitmap(Bitmap bitmap, float scale) {
            Bitmap result;
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            float skewWidth = (float) (height * Math.tan(Math.toRadians(15)));
            // The Path is reused across calls; reset clears the previous mask shape.
            if (clipPath == null) {
                clipPath = new Path();
            } else {
                clipPath.reset();
            }

            clipPath.moveTo(0 + skewWidth, 0);
            clipPath.lineTo(0 + width * scale, 0);
            clipPath.lineTo(0 + width * scale - skewWidth, 0 + height);
            clipPath.lineTo(0, 0 + height);
            clipPath.close();
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            canvas.drawARGB(0x00, 0x00, 0x00, 0x00);
            canvas.drawPath(clipPath, paint);//遮罩
            // SRC_IN keeps the source bitmap only where the mask path was painted, so the bitmap
            // takes the parallelogram's outline.
            if (xfermode == null) {
                xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
            }
            paint.setXfermode(xfermode);
            canvas.drawBitmap(bitmap, 0, 0, paint);
            // The paint is shared with all other drawing in the view, so the transfer mode must be
            // cleared or every later bitmap would also be composited with SRC_IN.
            paint.setXfermode(null);
            return result;
        }

        /**
         * Last clipped bitmap, and the percentage it was built for.
         */
        private Bitmap cachedBitmap;
        private int cachedAlpha;

        /**
         * Returns a cached clipped bitmap keyed only by the whole percentage of scale. For
         * example, 0.456 and 0.459 both give 45 and share one bitmap, while 0.46 gives 46 and
         * rebuilds it. The old cache is recycled before rebuilding. applyTheme and release also
         * drop the cache.
         */
        final Bitmap getClipped(Bitmap bitmap, float scale) {
            int alpha = (int) (scale * 100);
            if (cachedBitmap != null) {
                if (alpha == cachedAlpha) {
                    return cachedBitmap;
                }
                cachedBitmap.recycle();
                cachedBitmap = null;
            }
            cachedBitmap = clipBitmap(bitmap, scale);
            cachedAlpha = alpha;
            return cachedBitmap;
        }

        /**
         * Recycles and nulls every shared holder plus the clipped cache; safe to call repeatedly
         * because each field is null-checked first. After this the layer is discarded by the view.
         */
        public void release() {
            if (vssBg != null) {
                vssBg.recycle();
                vssBg = null;
            }
            if (procBg != null) {
                procBg.recycle();
                procBg = null;
            }
            if (procLight != null) {
                procLight.recycle();
                procLight = null;
            }
            if (rpmBg != null) {
                rpmBg.recycle();
                rpmBg = null;
            }
            if (rpmProc != null) {
                rpmProc.recycle();
                rpmProc = null;
            }
            if (cachedBitmap != null) {
                cachedBitmap.recycle();
                cachedBitmap = null;
            }
        }

        /**
         * The bounds RectF is allocated once and reset to the full view size on every draw,
         * because drawContent and its helpers overwrite it while laying out sub-areas.
         */
        public final void draw(Canvas canvas) {
            if (bounds == null) {
                bounds = new RectF();
            }

            int width = getWidth();
            int height = getHeight();
            bounds.set(width * 0.0f, height * 0.0f, width * 1.0f, height * 1.0f);
            drawContent(canvas, bounds);
        }

        protected abstract void drawContent(Canvas canvas, RectF rect);

        protected abstract void loadResources(ThemeResource themeResource);

        /**
         * Loads the theme's typeface only when its file exists. Otherwise the current typeface is
         * kept.
         */
        final void applyTheme(ThemeResource themeResource) {
            File typeFace = themeResource.getFile();
            if (typeFace != null && typeFace.exists()) {
                setTypeface(TypefaceLoader.loadFile(typeFace));
            }
            // The cached clipped bitmap was cut from the previous theme's progress-light image, so
            // it is dropped before new images are loaded.
            if (cachedBitmap != null) {
                cachedBitmap.recycle();
                cachedBitmap = null;
            }
            loadResources(themeResource);
        }
    }

    /**
     * 竖屏
     */
    private class PortraitLayer extends BaseLayer {
        /**
         * Background shared by the mileage row and the fuel row in this layout.
         */
        BitmapHolder mileAndFuelBg;

        @Override
        public void release() {
            super.release();
            if (mileAndFuelBg != null) {
                mileAndFuelBg.recycle();
                mileAndFuelBg = null;
            }
        }

        /**
         * Positions come from a 358 × 317 design grid scaled to the view. For example, in a 716 ×
         * 634 view startX is 19/358*716 = 38, so content spans x 38 to 678. The speed block takes
         * y 0 to 258, mileage 282 to 396, fuel 421 to 536 and the rpm gauge 562 to 634. Because
         * each helper mutates rect, every section sets it again before drawing.
         */
        @Override
        protected void drawContent(Canvas canvas, RectF rect) {
            float left = rect.left;
            float top = rect.top;
            float width = rect.width();
            float height = rect.height();
            float startX = 19f / 358 * width;
            float right = left + width;
            float contentLeft = left + startX;
            float contentRight = right - startX;
            rect.set(contentLeft, top, contentRight, 129f / 317 * height + top);
            drawVss(canvas, rect, getVss());
            String nowTime = getNowTime();
            if (nowTime != null) {
                // The time text is right-aligned at 320/358 of the width, and its baseline sits at
                // 12.5/317 of the height from the top.
                drawRightText(canvas, width * (320f / 358) + left, 12.5f / 317 * height + top, nowTime);
            }
            rect.set(contentLeft, 141f / 317 * height + top, contentRight, 198f / 317 * height + top);
            drawMileage(canvas, rect, getMileage());
            rect.set(contentLeft, 210.5f / 317 * height + top, contentRight, 268f / 317 * height + top);
            drawFuel(canvas, rect, getNowFuel());
            rect.set(left, 281f / 317 * height + top, right, top + height);
            drawGauge(canvas, rect, getRpm());
        }

        private void drawRightText(Canvas canvas, float x, float y, String text) {
            titlePaint2.setTextSize(baseTextScale(24.0f));
            titlePaint2.setTextAlign(Paint.Align.RIGHT);
            titlePaint2.setColor(Color.WHITE);
            titlePaint2.setTextSkewX(-0.3f);
            titlePaint2.setTextScaleX(0.75f);
            canvas.drawText(text, x, y, titlePaint2);
        }

        private void drawMileage(Canvas canvas, RectF rect, float value) {
            drawInfoRow(canvas, rect, "本次里程", ValueFormatter.formatAdaptiveAlt(value), "km", PurpleOrientView.getBitmap(mileAndFuelBg));
        }

        /**
         * Splits the row into a title band of 42/114 of its height and a value band below it. The
         * title starts at 18/320 of the width. The value is centred horizontally. The unit starts
         * half the value's measured width past the centre plus 10dp, so it follows the value at
         * any length. The background is drawn first, when present, so the text sits on top.
         */
        private void drawInfoRow(Canvas canvas, RectF rect, String title, String value, String unit, Bitmap background) {
            if (background != null) canvas.drawBitmap(background, null, rect, paint);

            float left = rect.left;
            float top = rect.top;
            float width = rect.width();
            float height = rect.height();
            float titleH = height * 42 / 114;
            float msgH = height - titleH;
            titlePaint2.setTextSkewX(-0.3f);
            titlePaint2.setTextScaleX(0.75f);
            titlePaint2.setTextSize(baseTextScale(24.0f));
            titlePaint2.setTextAlign(Paint.Align.LEFT);
            titlePaint2.setColor(Color.WHITE);
            // The baseline is placed near the middle of the title band, adjusted by the
            // superclass's fontSizeScale and fontHeightScale helpers for the same text size.
            canvas.drawText(title, left + 18 * width / 320, top + titleH / 2 + fontSizeScale(24.0f) / 2 - fontHeightScale(24.0f), titlePaint2);
            left = rect.centerX();
            titlePaint2.setTextSize(baseTextScale(60.000004f));
            titlePaint2.setTextAlign(Paint.Align.CENTER);
            titlePaint2.setColor(Color.WHITE);
            float y = top + titleH + (msgH / 2 + fontSizeScale(60.000004f) / 2 - fontHeightScale(60.000004f));
            canvas.drawText(value, left, y, titlePaint2);
            // Moves from the value's centre to its right edge, then adds a 10dp gap before the
            // unit.
            left += titlePaint2.measureText(value) / 2 + DisplayUtil.dpToPx(getContext(), 10);
            titlePaint2.setTextSize(baseTextScale(19.2f));
            titlePaint2.setTextAlign(Paint.Align.LEFT);
            titlePaint2.setColor(GRAY_COLOR);
            canvas.drawText(unit, left, y, titlePaint2);
        }

        private void drawRpmBg(Canvas canvas, RectF rect) {
            Bitmap bitmap = getBitmap(rpmBg);
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, null, rect, paint);
            }
        }

        private void drawFuel(Canvas canvas, RectF rect, float value) {
            drawInfoRow(canvas, rect, "瞬时油耗", ValueFormatter.formatSpeed(value), "L/100km", PurpleOrientView.getBitmap(mileAndFuelBg));
        }

        /**
         * Draws digits 0 to 8, each centred in one of nine equal slots. For a width of 900, the
         * slot is 100, so 0 sits at x=50 and 8 at x=850. The colour switches to RED_COLOR at 7 and
         * is not reset inside the loop, so 8 is red too.
         */
        private void drawScale(Canvas canvas, RectF rect) {
            titlePaint2.setTextSize(baseTextScale(31.2f));
            titlePaint2.setTextAlign(Paint.Align.CENTER);
            titlePaint2.setColor(Color.WHITE);
            titlePaint2.setTextSkewX(-0.3f);
            titlePaint2.setTextScaleX(0.75f);
            float textHeight = fontSizeScale(31.2f);
            float top = rect.centerY() + textHeight / 2 - fontHeightScale(31.2f);
            float width = rect.width();
            for (int i = 0; i <= 8; i++) {
                float left = rect.left + width / 9 * (i + 0.5f);
                if (i == 7) titlePaint2.setColor(RED_COLOR);
                canvas.drawText(String.valueOf(i), left, top, titlePaint2);
            }
        }

        /**
         * The rpm value is divided by 8500, so 8500 rpm fills the progress. The scale digits fill
         * the bottom 56/72 of the gauge. The unit label sits in a box from 249/358 to 343/358 of
         * the width, starting 5/72 down with a height of 13/72. rect is reassigned after each step
         * because drawRpmProgress changes it.
         */
        private void drawGauge(Canvas canvas, RectF rect, float value) {
            float left0 = rect.left;
            float top0 = rect.top;
            float w0 = rect.width();
            float h0 = rect.height();
            drawRpmBg(canvas, rect);
            drawRpmProgress(canvas, rect, value / 8500);
            float bottom = top0 + h0;
            rect.set(left0, bottom - 56 * h0 / 72, left0 + w0, bottom);
            drawScale(canvas, rect);
            float top = top0 + 5 * h0 / 72;
            rect.set(249 * w0 / 358 + left0, top, left0 + w0 * 343 / 358, h0 * 13 / 72 + top);
            drawRpmLabel(canvas, rect);
        }

        private void drawRpmLabel(Canvas canvas, RectF rect) {
            titlePaint2.setTextSkewX(-0.3f);
            titlePaint2.setTextScaleX(0.75f);

            titlePaint2.setTextSize(baseTextScale(19.2f));
            titlePaint2.setTextAlign(Paint.Align.CENTER);
            titlePaint2.setColor(GRAY_COLOR);
            // The label's baseline is the box's bottom edge, and it is centred horizontally.
            canvas.drawText("X1000 r/min", rect.centerX(), rect.bottom, titlePaint2);
        }

        /**
         * Shows the right-hand part of the progress bitmap, growing as scale rises. With scale 0.5
         * and a 400 px bitmap, the source is x 200 to 400. The destination width is s30 + (w0 -
         * s30)*scale, where s30 is a tenth of the width. For w0 = 358 that gives 35.8 + 322.2*0.5
         * = 196.9, so even a tiny value shows a tenth-wide stub. Zero or negative scale draws
         * nothing, and values above 1 are capped.
         */
        private void drawRpmProgress(Canvas canvas, RectF rect, float scale) {
            if (scale <= 0) {
                return;
            }
            if (scale > 1) scale = 1;
            Bitmap bitmap = PurpleOrientView.getBitmap(rpmProc);
            if (bitmap != null) {
                float top0 = rect.top;
                float left0 = rect.left;
                float w0 = rect.width();
                float h0 = rect.height();
                if (clipRect == null) {
                    clipRect = new Rect();
                }
                clipRect.set((int) (bitmap.getWidth() * (1 - scale)), 0, bitmap.getWidth(), bitmap.getHeight());
                // The progress image is inset from the top by 8/294 of the gauge height.
                float paddingTop = rect.height() * 8 / 294;
                float s30 = w0 * 0.9f / 9;
                rect.set(left0, top0 + paddingTop, left0 + s30 + (w0 - s30) * scale, top0 + h0);
                canvas.drawBitmap(bitmap, clipRect, rect, paint);
            }
        }

        private void drawVssBg(Canvas canvas, RectF rect) {
            Bitmap bitmap = getBitmap(vssBg);
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, null, rect, paint);
            }
        }

        /**
         * Inside the speed block, which is scaled from a 320 × 258 grid, the speed text fills the
         * top-left 280 × 140. Tick labels sit in a 15-tall strip at 195, and the bar in a 15-tall
         * strip at 215. Both strips are centred horizontally by (w0 - w)/2. The bar scale is
         * value/150, so 150 fills it, which matches the last tick label.
         */
        private void drawVss(Canvas canvas, RectF rect, float value) {
            float left0 = rect.left;
            float top0 = rect.top;
            float h0 = rect.height();
            float w0 = rect.width();
            drawVssBg(canvas, rect);
            float paddingTop;
            float w, h;
            float left, top;
            paddingTop = h0 * 0;
            w = w0 * 280 / 320;
            h = h0 * 140 / 258;
            left = left0;
            top = top0 + paddingTop;
            rect.set(left, top, left + w, top + h);
            drawSpeed(canvas, rect, value);
            paddingTop = h0 * 195 / 258;
            w = w0 * 275 / 320;
            h = h0 * 15 / 258;
            left = left0 + (w0 - w) / 2;
            top = top0 + paddingTop;
            rect.set(left, top, left + w, top + h);
            drawRpmScale(canvas, rect);
            paddingTop = h0 * 215 / 258;
            w = w0 * 300 / 320;
            h = h0 * 15 / 258;
            left = left0 + (w0 - w) / 2;
            top = top0 + paddingTop;
            rect.set(left, top, left + w, top + h);
            float scale = value / 150;
            drawRpmBar(canvas, rect, scale);
        }

        /**
         * Draws labels 30 to 150 at each fifth of the strip, with the baseline on its bottom edge.
         * Every label except the last is shifted 10 px left. For a width of 300 the x positions
         * are 50, 110, 170, 230 and 300.
         */
        private void drawRpmScale(Canvas canvas, RectF rect) {
            titlePaint2.setTextSize(baseTextScale(21.6f));
            titlePaint2.setTextAlign(Paint.Align.CENTER);
            titlePaint2.setColor(Color.WHITE);
            titlePaint2.setTextSkewX(-0.3f);
            titlePaint2.setTextScaleX(0.75f);
            float y = rect.bottom;
            float width = rect.width();
            for (int i = 1; i <= 5; i++) {
                float x = rect.left + width / 5 * i - (i == 5 ? 0 : 10);
                canvas.drawText(String.valueOf(i * 30), x, y, titlePaint2);
            }
        }

        /**
         * The track background is always drawn when present. The lit bitmap is clipped to the
         * parallelogram for the scale and then stretched over the same rect, so only its left
         * portion shows. Zero or negative scale leaves only the track.
         */
        private void drawRpmBar(Canvas canvas, RectF rect, float scale) {
            Bitmap bitmap = getBitmap(procBg);
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, null, rect, paint);
            }
            if (scale > 0) {
                if (scale > 1) scale = 1;
                bitmap = getBitmap(procLight);
                if (bitmap != null) {
                    canvas.drawBitmap(getClipped(bitmap, scale), null, rect, paint);
                }
            }
        }

        /**
         * The speed is drawn centred with its baseline on the box bottom, and the km/h unit
         * follows its right edge after a 10dp gap.
         */
        private void drawSpeed(Canvas canvas, RectF rect, float value) {
            float x = rect.centerX();
            float y = rect.bottom;
            titlePaint2.setTextSkewX(-0.3f);
            titlePaint2.setTextScaleX(0.75f);
            titlePaint2.setTextSize(baseTextScale(144.0f));
            titlePaint2.setTextAlign(Paint.Align.CENTER);
            titlePaint2.setColor(Color.WHITE);
            String text = ValueFormatter.formatDecimal(value);
            canvas.drawText(text, x, y, titlePaint2);
            x += titlePaint2.measureText(text) / 2 + DisplayUtil.dpToPx(getContext(), 10);
            titlePaint2.setTextSize(baseTextScale(19.2f));
            titlePaint2.setTextAlign(Paint.Align.LEFT);
            titlePaint2.setColor(GRAY_COLOR);
            canvas.drawText("km/h", x, y, titlePaint2);
        }

        /**
         * Each image name is looked up in the theme and passed with the existing holder to
         * loadImage. The returned holder replaces the field, and the orientation-specific names
         * keep the two layers' images apart.
         */
        @Override
        protected void loadResources(ThemeResource themeResource) {
            File file = themeResource.getFileByName("pur_ins_vss_bg_protrait.png");
            vssBg = loadImage(vssBg, file);
            file = themeResource.getFileByName("pur_ins_proc_bg_protrait.png");
            procBg = loadImage(procBg, file);
            file = themeResource.getFileByName("pur_ins_proc_light_protrait.png");
            procLight = loadImage(procLight, file);
            file = themeResource.getFileByName("pur_ins_mileAndFuel_bg_protrait.png");
            mileAndFuelBg = loadImage(mileAndFuelBg, file);
            file = themeResource.getFileByName("pur_ins_rpm_bg_protrait.png");
            rpmBg = loadImage(rpmBg, file);
            file = themeResource.getFileByName("pur_ins_rpm_proc_protrait.png");
            rpmProc = loadImage(rpmProc, file);
        }
    }

    /**
     * 横屏
     */
    private class LandscapeLayer extends BaseLayer {
        /**
         * Separate backgrounds for the mileage and fuel panels in this layout.
         */
        BitmapHolder mileageBg;
        BitmapHolder fuelBg;

        @Override
        public void release() {
            super.release();
            if (mileageBg != null) {
                mileageBg.recycle();
                mileageBg = null;
            }
            if (fuelBg != null) {
                fuelBg.recycle();
                fuelBg = null;
            }
        }

        /**
         * Positions come from a 1038 × 585 design grid. The speed block takes the left 635/1038
         * between y 79 and 424. The rpm gauge spans the full width from y 470 to the bottom.
         * Mileage and fuel share the right column starting at x 648, from y 79 to 226 and from y
         * 280 to 424, so their outer edges line up with the speed block.
         */
        @Override
        protected void drawContent(Canvas canvas, RectF rect) {
            float left0 = rect.left;
            float top0 = rect.top;
            float w0 = rect.width();
            float h0 = rect.height();
            float vssTop = 79f / 585 * h0 + top0;
            float vssBottom = 424f / 585 * h0 + top0;
            rect.set(left0, vssTop, 635f / 1038 * w0 + left0, vssBottom);
            drawVss(canvas, rect, getVss());

            float right = left0 + w0;
            rect.set(left0, 470f / 585 * h0 + top0, right, top0 + h0);
            drawGauge(canvas, rect, getRpm());
            String nowTime = getNowTime();
            if (nowTime != null) {
                drawRightText(canvas, 989f / 1038 * w0 + left0, 55f / 585 * h0 + top0, nowTime);
            }
            float left = left0 + w0 * (648f / 1038);
            rect.set(left, vssTop, right, 226f / 585 * h0 + top0);
            drawMileage(canvas, rect, getMileage());
            rect.set(left, top0 + h0 * (280f / 585), right, vssBottom);
            drawFuel(canvas, rect, getNowFuel());
        }

        private void drawRightText(Canvas canvas, float x, float y, String text) {
            titlePaint2.setTextSize(baseTextScale(27.2f));
            titlePaint2.setTextAlign(Paint.Align.RIGHT);
            titlePaint2.setColor(Color.WHITE);
            titlePaint2.setTextSkewX(-0.3f);
            titlePaint2.setTextScaleX(0.75f);
            canvas.drawText(text, x, y, titlePaint2);
        }

        private void drawMileage(Canvas canvas, RectF rect, float value) {
            Bitmap bitmap = getBitmap(mileageBg);
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, null, rect, paint);
            }
            // Narrows the rect after the background is drawn, so the text offsets passed next are
            // fractions of this narrower width. The arguments are evaluated after set runs.
            rect.set(rect.left + rect.width() * 37 / 353, rect.top, rect.right, rect.bottom);
            drawInfoRow(canvas, rect, rect.width() * 93 / 353, rect.width() * 75 / 353, "本次里程", ValueFormatter.formatAdaptiveAlt(value), "km");
        }

        /**
         * The title and value bands split the height 52/147 to 95/147. Both texts are left-aligned
         * at the given offsets from the rect's left. The unit follows the value's measured width
         * plus 10dp, on the same baseline.
         */
        private void drawInfoRow(Canvas canvas, RectF rect, float offsetTitle, float offsetMsg, String title, String value, String unit) {
            float titleH = rect.height() * 52 / 147;
            float msgH = rect.height() * 95 / 147;
            float top = rect.top;
            titlePaint2.setTextSkewX(-0.3f);
            titlePaint2.setTextScaleX(0.75f);
            titlePaint2.setTextSize(baseTextScale(25.6f));
            titlePaint2.setTextAlign(Paint.Align.LEFT);
            titlePaint2.setColor(GRAY_COLOR);
            canvas.drawText(title, rect.left + offsetTitle, titleH / 2 + top + fontSizeScale(25.6f) / 2 - fontHeightScale(25.6f), titlePaint2);
            titlePaint2.setTextSize(baseTextScale(52.0f));
            titlePaint2.setTextAlign(Paint.Align.LEFT);
            titlePaint2.setColor(Color.WHITE);
            float y = top + titleH + msgH / 2 + fontSizeScale(52.0f) / 2 - fontHeightScale(52.0f);
            float x = rect.left + offsetMsg;
            canvas.drawText(value, x, y, titlePaint2);
            float offset = titlePaint2.measureText(value);
            titlePaint2.setTextSize(baseTextScale(19.2f));
            titlePaint2.setTextAlign(Paint.Align.LEFT);
            titlePaint2.setColor(GRAY_COLOR);
            canvas.drawText(unit, x + (offset + DisplayUtil.dpToPx(getContext(), 10)), y, titlePaint2);
        }

        private void drawRpmBg(Canvas canvas, RectF rect) {
            Bitmap bitmap = getBitmap(rpmBg);
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, null, rect, paint);
            }
        }

        private void drawFuel(Canvas canvas, RectF rect, float value) {
            Bitmap bitmap = getBitmap(fuelBg);
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, null, rect, paint);
            }
            // Unlike mileage, the fuel rect is not narrowed, and its offsets use a 390
            // denominator, so they resolve to positions close to those in the mileage panel.
            drawInfoRow(canvas, rect, rect.width() * 93 / 390, rect.width() * 75 / 390, "瞬时油耗", ValueFormatter.formatSpeed(value), "L/100km");
        }

        /**
         * Nine equal slots hold digits 0 to 8, as in portrait but larger. The red colour set at 7
         * carries over to 8.
         */
        private void drawScale(Canvas canvas, RectF rect) {
            titlePaint2.setTextSize(baseTextScale(48.0f));
            titlePaint2.setTextAlign(Paint.Align.CENTER);
            titlePaint2.setColor(Color.WHITE);
            titlePaint2.setTextSkewX(-0.3f);
            titlePaint2.setTextScaleX(0.75f);
            float textHeight = fontSizeScale(48.0f);
            float top = rect.centerY() + textHeight / 2 - fontHeightScale(48.0f);
            float width = rect.width();
            for (int i = 0; i <= 8; i++) {
                float left = rect.left + width / 9 * (i + 0.5f);
                if (i == 7) titlePaint2.setColor(RED_COLOR);
                canvas.drawText(String.valueOf(i), left, top, titlePaint2);
            }
        }

        /**
         * The progress and scale digits share the left 909/1038 of the gauge, and the unit label
         * takes the strip to its right. rect is reset after drawRpmProgress because that call
         * shrinks it to the progress width.
         */
        private void drawGauge(Canvas canvas, RectF rect, float value) {
            float left0 = rect.left;
            float top0 = rect.top;
            float h0 = rect.height();
            float w0 = rect.width();
            drawRpmBg(canvas, rect);
            float right = 909 * w0 / 1038 + left0;
            float bottom = h0 + top0;
            rect.set(left0, top0, right, bottom);
            drawRpmProgress(canvas, rect, value / 8500);
            rect.set(left0, top0, right, bottom);
            drawScale(canvas, rect);
            rect.set(right, top0, left0 + w0, bottom);
            drawRpmLabel(canvas, rect);
        }

        private void drawRpmLabel(Canvas canvas, RectF rect) {
            float x = rect.centerX();
            float y = rect.centerY();

            titlePaint2.setTextSize(baseTextScale(19.2f));
            titlePaint2.setTextAlign(Paint.Align.CENTER);
            titlePaint2.setColor(GRAY_COLOR);
            titlePaint2.setTextSkewX(-0.3f);
            titlePaint2.setTextScaleX(0.75f);

            // Two centred lines. The second baseline sits one fontSizeScale step below the centre
            // line.
            canvas.drawText("X1000", x, y, titlePaint2);
            canvas.drawText("r/min", x, y + fontSizeScale(19.2f), titlePaint2);
        }

        /**
         * Same rule as the portrait version: the right-hand (scale) portion of the source image is
         * stretched into a width of a tenth of the rect plus the rest times scale. The image is
         * inset 8/294 of the height from the top, and it is skipped for zero or negative values.
         */
        private void drawRpmProgress(Canvas canvas, RectF rect, float scale) {
            if (scale <= 0) {
                return;
            }
            if (scale > 1) scale = 1;
            Bitmap bitmap = PurpleOrientView.getBitmap(rpmProc);
            if (bitmap != null) {
                if (clipRect == null) {
                    clipRect = new Rect();
                }
                clipRect.set((int) (bitmap.getWidth() * (1 - scale)), 0, bitmap.getWidth(), bitmap.getHeight());
                float w = rect.width();
                float top = rect.top + rect.height() * 8 / 294;
                float s30 = w * 0.9f / 9;
                float left = rect.left;
                rect.set(left, top, left + s30 + (w - s30) * scale, rect.bottom);
                canvas.drawBitmap(bitmap, clipRect, rect, paint);
            }
        }

        private void drawVssBg(Canvas canvas, RectF rect) {
            Bitmap bitmap = getBitmap(vssBg);
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, null, rect, paint);
            }
        }

        /**
         * Inside the speed block, scaled from a 635 × 345 grid, the speed text takes the top-left
         * 520 × 200. Tick labels take a 540-wide strip at 262, and the bar takes a 560-wide strip
         * at 295. All three are left-aligned with the block, and a bar scale of value/150 fills at
         * 150.
         */
        private void drawVss(Canvas canvas, RectF rect, float value) {
            float left0 = rect.left;
            float top0 = rect.top;
            float h0 = rect.height();
            float w0 = rect.width();
            drawVssBg(canvas, rect);
            float paddingTop;
            float w, h;
            float left, top;

            paddingTop = h0 * 0;
            w = w0 * 520 / 635;
            h = h0 * 200 / 345;
            left = left0;
            top = top0 + paddingTop;
            rect.set(left, top, left + w, top + h);
            drawSpeed(canvas, rect, value);

            paddingTop = h0 * 262 / 345;
            w = w0 * 540 / 635;
            h = h0 * 23 / 345;

            left = left0;
            top = top0 + paddingTop;
            rect.set(left, top, left + w, top + h);
            drawFuelScale(canvas, rect);

            paddingTop = h0 * 295 / 345;
            w = w0 * 560 / 635;
            h = h0 * 28 / 345;
            left = left0;
            top = top0 + paddingTop;
            rect.set(left, top, left + w, top + h);
            float scale = value / 150;
            drawFuelBar(canvas, rect, scale);
        }

        /**
         * Labels 30 to 150 sit exactly at each fifth of the strip, with no shift, so 150 is
         * centred on the right edge.
         */
        private void drawFuelScale(Canvas canvas, RectF rect) {
            titlePaint2.setTextSize(baseTextScale(24.0f));
            titlePaint2.setTextAlign(Paint.Align.CENTER);
            titlePaint2.setColor(Color.WHITE);
            titlePaint2.setTextSkewX(-0.3f);
            titlePaint2.setTextScaleX(0.75f);
            float y = rect.bottom;
            float width = rect.width();
            for (int i = 1; i <= 5; i++) {
                float x = rect.left + width / 5 * i;
                canvas.drawText(String.valueOf(i * 30), x, y, titlePaint2);
            }
        }

        /**
         * Same as the portrait bar: a background track, then a lit bitmap clipped to a slanted
         * band through getClipped. It is capped at a scale of 1, and nothing is lit for values at
         * or below 0.
         */
        private void drawFuelBar(Canvas canvas, RectF rect, float scale) {
            Bitmap bitmap = getBitmap(procBg);
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, null, rect, paint);
            }
            if (scale > 0) {
                if (scale > 1) scale = 1;
                bitmap = getBitmap(procLight);
                if (bitmap != null) {
                    canvas.drawBitmap(getClipped(bitmap, scale), null, rect, paint);
                }
            }
        }

        private void drawSpeed(Canvas canvas, RectF rect, float value) {
            float x = rect.centerX();
            float y = rect.bottom;
            titlePaint2.setTextSize(baseTextScale(144.0f));
            titlePaint2.setTextAlign(Paint.Align.CENTER);
            titlePaint2.setColor(Color.WHITE);
            titlePaint2.setTextSkewX(-0.3f);
            titlePaint2.setTextScaleX(0.75f);
            String text = ValueFormatter.formatDecimal(value);
            canvas.drawText(text, x, y, titlePaint2);
            x += titlePaint2.measureText(text) / 2 + DisplayUtil.dpToPx(getContext(), 10);
            // The unit text here is 24 against 19.2 in portrait.
            titlePaint2.setTextSize(baseTextScale(24.0f));
            titlePaint2.setTextAlign(Paint.Align.LEFT);
            titlePaint2.setColor(GRAY_COLOR);
            canvas.drawText("km/h", x, y, titlePaint2);
        }

        /**
         * Loads this layout's own image set, including separate mileage and fuel panels, in place
         * of portrait's shared row background.
         */
        @Override
        protected void loadResources(ThemeResource themeResource) {
            File file = themeResource.getFileByName("pur_ins_vss_bg_landscape.png");
            vssBg = loadImage(vssBg, file);
            file = themeResource.getFileByName("pur_ins_proc_bg_landscape.png");
            procBg = loadImage(procBg, file);
            file = themeResource.getFileByName("pur_ins_proc_light_landscape.png");
            procLight = loadImage(procLight, file);
            file = themeResource.getFileByName("pur_ins_mile_bg_landscape.png");
            mileageBg = loadImage(mileageBg, file);
            file = themeResource.getFileByName("pur_ins_fuel_bg_landscape.png");
            fuelBg = loadImage(fuelBg, file);
            file = themeResource.getFileByName("pur_ins_rpm_bg_landscape.png");
            rpmBg = loadImage(rpmBg, file);
            file = themeResource.getFileByName("pur_ins_rpm_proc_landscape.png");
            rpmProc = loadImage(rpmProc, file);
        }
    }
}
