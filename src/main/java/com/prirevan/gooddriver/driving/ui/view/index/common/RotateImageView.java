/*
 * Extends IndexImageView to draw its bitmap rotated about the center of the fitted rectangle, by
 * an angle that ValueToDegrees derives from a value. RotationHelper owns the params and the
 * current angle; setValue updates both and redraws only when the angle moves, and drawBitmap
 * applies the rotation inside a saved canvas state.
 */
package com.prirevan.gooddriver.driving.ui.view.index.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.prirevan.gooddriver.driving.ui.custom.base.ValueToDegrees;

public class RotateImageView extends IndexImageView {
    private static class RotationHelper {
        private final ValueToDegrees params;

        public RotationHelper(ValueToDegrees params) {
            this.params = params;
            // Validation runs before the first mapping, and the starting value goes through
            // clampValue before it sets the initial angle.
            this.params.validate();
            float normalized = params.clampValue(params.getCurrentValue());
            applyValue(normalized);
        }

        private float angle = 0f;

        private void setAngle(float angle) {
            this.angle = angle;
        }

        public float getAngle() {
            return angle;
        }

        public void applyValue(float value) {
            // Stores the value as given but derives the angle from its clamped form, so values
            // that clamp alike give the same angle.
            params.setCurrentValue(value);
            setAngle(params.valueToAngle(params.clampValue(value)));
        }

        public final void rotateCanvas(Canvas canvas, float centerX, float centerY) {
            float fromDegrees = params.getFromDegrees();
            float angle = getAngle();
            // Rotation is relative to fromDegrees: an angle of -51 with fromDegrees -12 rotates
            // the canvas by -39 degrees, and an angle equal to fromDegrees draws the bitmap
            // unrotated.
            float alpha = angle - fromDegrees;
            canvas.rotate(alpha, centerX, centerY);
        }


        public ValueToDegrees getParams() {
            return params;
        }
    }

    private RotationHelper rotation;

    public RotateImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RotateImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.rotation = new RotationHelper(ValueToDegrees.fromAttributes(context, attrs));
        initRotation();
    }

    public RotateImageView(Context context, ValueToDegrees params) {
        super(context);
        this.rotation = new RotationHelper(params);
        initRotation();
    }

    private void initRotation() {

    }

    @Override
    protected void drawBitmap(Canvas canvas, Bitmap bitmap, RectF rectF, Paint paint) {
        // Saving and restoring keeps the rotation from affecting anything drawn later on this
        // canvas.
        int saveCount = canvas.save();
        this.rotation.rotateCanvas(canvas, rectF.centerX(), rectF.centerY());
        super.drawBitmap(canvas, bitmap, rectF, paint);
        canvas.restoreToCount(saveCount);
    }

    public ValueToDegrees getViewParams() {
        return rotation.getParams();
    }

    public void setValue(float value) {
        float oldAngle = rotation.getAngle();

        rotation.applyValue(value);

        // Exact float comparison; a new value that maps to the same angle skips the redraw.
        if (oldAngle != rotation.getAngle()) {
            invalidate();
        }
    }

}
