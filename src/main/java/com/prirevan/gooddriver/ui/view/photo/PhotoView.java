package com.prirevan.gooddriver.ui.view.photo;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that, once enable() has run, lets the user zoom with two fingers or a double tap and
 * move a zoomed picture around. A single tap still reaches the click listener. The picture is
 * first fitted into the view and centred.
 */
public class PhotoView extends ImageView
{
	private static final float MAX_SCALE = 4f;

	private static final float DOUBLE_TAP_SCALE = 2f;

	private final Matrix mBaseMatrix = new Matrix();

	private final Matrix mSuppMatrix = new Matrix();

	private final Matrix mDrawMatrix = new Matrix();

	private final float[] mValues = new float[9];

	private boolean mEnabled = false;

	private ScaleGestureDetector mScaleDetector;

	private GestureDetector mGestureDetector;

	public PhotoView(Context context)
	{
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public PhotoView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener()
		{
			@Override
			public boolean onScale(ScaleGestureDetector detector)
			{
				float factor = detector.getScaleFactor();
				float scale = getScale();
				// The zoom stays between the fitted size and MAX_SCALE times it.
				if (scale * factor > MAX_SCALE) factor = MAX_SCALE / scale;
				if (scale * factor < 1f) factor = 1f / scale;
				mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				applyMatrix();
				return true;
			}
		});
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener()
		{
			@Override
			public boolean onDown(MotionEvent e)
			{
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
			{
				if (getScale() > 1f)
				{
					mSuppMatrix.postTranslate(-distanceX, -distanceY);
					applyMatrix();
				}
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e)
			{
				return performClick();
			}

			@Override
			public boolean onDoubleTap(MotionEvent e)
			{
				// A zoomed picture returns to its fitted size; a fitted one zooms in on the tap.
				if (getScale() > 1f)
				{
					mSuppMatrix.reset();
				} else
				{
					mSuppMatrix.setScale(DOUBLE_TAP_SCALE, DOUBLE_TAP_SCALE, e.getX(), e.getY());
				}
				applyMatrix();
				return true;
			}
		});
	}

	/**
	 * Turns the gestures on and switches the view to matrix scaling.
	 */
	public void enable()
	{
		mEnabled = true;
		setScaleType(ScaleType.MATRIX);
		updateBaseMatrix();
	}

	public void disable()
	{
		mEnabled = false;
		mSuppMatrix.reset();
		setScaleType(ScaleType.FIT_CENTER);
	}

	/**
	 * Zoom relative to the fitted size; 1 when not zoomed.
	 */
	public float getScale()
	{
		mSuppMatrix.getValues(mValues);
		return mValues[Matrix.MSCALE_X];
	}

	@Override
	public void setImageDrawable(Drawable drawable)
	{
		super.setImageDrawable(drawable);
		if (mEnabled)
		{
			mSuppMatrix.reset();
			updateBaseMatrix();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		if (mEnabled) updateBaseMatrix();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (!mEnabled || getDrawable() == null) return super.onTouchEvent(event);
		mScaleDetector.onTouchEvent(event);
		if (!mScaleDetector.isInProgress()) mGestureDetector.onTouchEvent(event);
		if (getScale() > 1f && getParent() != null)
		{
			// A zoomed picture keeps the drag, so a pager around it does not turn the page.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return true;
	}

	private void updateBaseMatrix()
	{
		Drawable d = getDrawable();
		mBaseMatrix.reset();
		int viewW = getWidth() - getPaddingLeft() - getPaddingRight();
		int viewH = getHeight() - getPaddingTop() - getPaddingBottom();
		if (d != null && viewW > 0 && viewH > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0)
		{
			RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			RectF dst = new RectF(0, 0, viewW, viewH);
			mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
		}
		applyMatrix();
	}

	/**
	 * Keeps a zoomed picture covering the view where it can, centres it where it is smaller, and
	 * draws with the combined matrix.
	 */
	private void applyMatrix()
	{
		Drawable d = getDrawable();
		if (d != null)
		{
			mDrawMatrix.set(mBaseMatrix);
			mDrawMatrix.postConcat(mSuppMatrix);
			RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			mDrawMatrix.mapRect(rect);
			float viewW = getWidth() - getPaddingLeft() - getPaddingRight();
			float viewH = getHeight() - getPaddingTop() - getPaddingBottom();
			float dx = 0, dy = 0;
			if (rect.width() <= viewW) dx = (viewW - rect.width()) / 2 - rect.left;
			else if (rect.left > 0) dx = -rect.left;
			else if (rect.right < viewW) dx = viewW - rect.right;
			if (rect.height() <= viewH) dy = (viewH - rect.height()) / 2 - rect.top;
			else if (rect.top > 0) dy = -rect.top;
			else if (rect.bottom < viewH) dy = viewH - rect.bottom;
			mSuppMatrix.postTranslate(dx, dy);
			mDrawMatrix.set(mBaseMatrix);
			mDrawMatrix.postConcat(mSuppMatrix);
		} else
		{
			mDrawMatrix.set(mBaseMatrix);
		}
		setImageMatrix(mDrawMatrix);
	}
}
