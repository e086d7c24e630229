/*
 * Holds a touch listener that lets the user drag an ImageView's picture with one finger and scale
 * it with a two-finger pinch, by editing the view's image matrix. Each gesture takes a snapshot of
 * the matrix and an anchor at finger down. Each move rebuilds the matrix from that snapshot, so
 * offsets and scales do not pile up across events.
 */
package com.prirevan.gooddriver.ui.activity.common.fragment;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.prirevan.gooddriver.ui.fragment.UIFragment;

public abstract class BasePictureFragment extends UIFragment
{
    public static class ImageMulitPointTouchListener implements View.OnTouchListener
    {
        private static final int DRAG = 1;
        private static final int NONE = 0;
        private static final int ZOOM = 2;
        /**
         * NONE until a finger goes down, DRAG after the first finger, and ZOOM after a second
         * finger lands more than 10 px away. Any finger lifting returns it to NONE.
         */
        private int mode = NONE;
        /**
         * Matrix at the start of the current gesture; each move is applied to a fresh copy of it.
         */
        private Matrix mPreKeyDownMatrix = new Matrix();
        private Matrix mNewMatrix = new Matrix();
        private PointF mPreKeyDownPointF = new PointF();
        private PointF mid = new PointF();
        /**
         * Finger distance when ZOOM began. ZOOM is entered only when this exceeds 10, so the scale
         * division never uses a near-zero value.
         */
        private float oldDist = 1f;

        private ImageView mImageView = null;

        private Matrix mOrgMatrix = null;

        public ImageMulitPointTouchListener(ImageView imageView)
        {
            mImageView = imageView;

            mImageView.setScaleType(ImageView.ScaleType.CENTER);

            mOrgMatrix = new Matrix();

            mOrgMatrix.set(imageView.getImageMatrix());
        }

        private void setMidPoint(PointF point, MotionEvent event)
        {
            // Sums the first two pointers' coordinates, which are halved below. It needs at least
            // two pointers, and ZOOM mode ensures that.
            float x = event.getX(0) + event.getX(1);
            float y = event.getY(0) + event.getY(1);

            point.set(x / 2, y / 2);
        }

        /**
         * 计算两点两点间的距离
         */
        private float spacing(MotionEvent event)
        {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);

            return (float) Math.sqrt(x * x + y * y);
        }

        @Override
        public boolean onTouch(View view, MotionEvent event)
        {
            // Switched to MATRIX here so the constructor's CENTER placement shows first and the
            // matrix takes over from the first touch.
            mImageView.setScaleType(ImageView.ScaleType.MATRIX);
            switch (event.getAction() & MotionEvent.ACTION_MASK)
            {
                case MotionEvent.ACTION_DOWN:
                    mNewMatrix.set(mImageView.getImageMatrix());
                    // The snapshot and the down point anchor every later move until the next
                    // first-finger down.
                    mPreKeyDownMatrix.set(mNewMatrix);
                    mPreKeyDownPointF.set(event.getX(), event.getY());
                    mode = DRAG;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    oldDist = spacing(event);
                    if (oldDist > 10f)
                    {
                        // Snapshots the current matrix so the zoom builds on any drag made before
                        // the second finger landed.
                        mPreKeyDownMatrix.set(mNewMatrix);
                        setMidPoint(mid, event);
                        mode = ZOOM;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                    // Lifting any finger ends the gesture. Moves with the remaining finger are
                    // ignored until a new first-finger down.
                    mode = NONE;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mode == DRAG)
                    {
                        mNewMatrix.set(mPreKeyDownMatrix);
                        // The offset is measured from the down point. For example, down at
                        // (100,100) and now at (130,90) shifts the snapshot by (30,-10).
                        mNewMatrix.postTranslate(event.getX() - mPreKeyDownPointF.x, event.getY() - mPreKeyDownPointF.y);
                    } else if (mode == ZOOM)
                    {
                        float newDist = spacing(event);
                        if (newDist > 10f)
                        {
                            mNewMatrix.set(mPreKeyDownMatrix);
                            // The scale is the ratio to the starting distance, applied about the
                            // starting midpoint. For example, fingers 100 px apart that spread to
                            // 150 give 1.5.
                            float scale = (newDist / oldDist);
                            mNewMatrix.postScale(scale, scale, mid.x, mid.y);
                        }
                    }
                    break;
            }
            // Applied on every event, so the view always shows mNewMatrix. Returning true consumes
            // all touches.
            mImageView.setImageMatrix(mNewMatrix);
            return true;
        }
    }
}
