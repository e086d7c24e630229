/*
 * Lets the user drag an image with one finger and pinch-zoom it with two by editing a Matrix that
 * is applied to the ImageView. When a gesture starts, the current matrix is saved. Each move
 * rebuilds the new matrix from that saved copy plus the total offset or scale since the start, so
 * changes do not pile up from one event to the next. mode records whether moves currently mean
 * drag, zoom or nothing.
 */
package com.prirevan.gooddriver.main.listener;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

public class ImageMulitPointTouchListener implements OnTouchListener
{

	// NONE：图片初始状态；DRAG：拖拽；ZOOM：缩放；
	private final int NONE = 0;

	private final int DRAG = 1;

	private final int ZOOM = 2;

	// 当前控图片的模式，初始为初始状态
	private int mode = NONE;

	// 按下之前的矩阵
	private Matrix mPreKeyDownMatrix = new Matrix();

	// 新的矩阵，用以控制图片的变化
	private Matrix mNewMatrix = new Matrix();

	// 按下的点
	private PointF mPreKeyDownPointF = new PointF();

	// 两指的中间点
	private PointF mid = new PointF();

	// 副点按下时的两指距离
	private float oldDist = 1f;

	private ImageView mImageView = null;

	private Matrix mOrgMatrix = null;

	public ImageMulitPointTouchListener(ImageView imageView)
	{
		mImageView = imageView;
		// 设置图片的初始显示方式为居中
		mImageView.setScaleType(ScaleType.CENTER);
		// 图片的初始矩阵
		mOrgMatrix = new Matrix();
		mOrgMatrix.set(imageView.getImageMatrix());
	}

	/**
	 * Midpoint of the first two pointers, for example (100,200) and (300,400) give (200,300); the
	 * event must carry at least two pointers.
	 */
	private void setMidPoint(PointF point, MotionEvent event)
	{
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	// 两点的距离
	private float spacing(MotionEvent event)
	{
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent event)
	{
		// 每次触摸都将图片的显示方式设为矩阵模式
		mImageView.setScaleType(ScaleType.MATRIX);

		// Masking removes the pointer index bits, so down and up events for a second finger match
		// the POINTER cases.
		switch (event.getAction() & MotionEvent.ACTION_MASK)
		{
		// 主点按下
		case MotionEvent.ACTION_DOWN:
		{
			// 在没有移动之前的位置
			mNewMatrix.set(mImageView.getImageMatrix());
			mPreKeyDownMatrix.set(mNewMatrix);
			mPreKeyDownPointF.set(event.getX(), event.getY());
			mode = DRAG;
		}
			break;
		// 副点按下
		case MotionEvent.ACTION_POINTER_DOWN:
		{
			// If the fingers start 10 px apart or closer, mode stays DRAG; this also keeps oldDist
			// well above zero before it is used as a divisor.
			oldDist = spacing(event);
			// 如果连续两点的距离大于10，则判定为多点模式
			if (oldDist > 10f)
			{
				// 在没有移动之前的位置
				mPreKeyDownMatrix.set(mNewMatrix);
				setMidPoint(mid, event);
				mode = ZOOM;
			}

		}
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:

			// Lifting any finger ends both drag and zoom; movement does nothing until a new down
			// event.
			mode = NONE;
			break;
		case MotionEvent.ACTION_MOVE:
		{
			if (mode == DRAG)
			{
				// Translates the saved matrix by the total offset since the finger went down: down
				// at (50,50) and now at (80,60) shifts the image by (30,10).
				mNewMatrix.set(mPreKeyDownMatrix);
				mNewMatrix.postTranslate(event.getX() - mPreKeyDownPointF.x, event.getY() - mPreKeyDownPointF.y);
			} else if (mode == ZOOM)
			{
				float newDist = spacing(event);
				// 两指距离大于10时才缩放
				if (newDist > 10f)
				{
					mNewMatrix.set(mPreKeyDownMatrix);
					// The scale is relative to the spacing when the second finger went down: 100
					// px apart then and 150 px now gives 1.5, applied around the saved midpoint.
					float tScale = newDist / oldDist;
					mNewMatrix.postScale(tScale, tScale, mid.x, mid.y);
				}
			}
		}
			break;

		}
		// 设置图片的变化矩阵
		mImageView.setImageMatrix(mNewMatrix);

		return true;
	}

}
