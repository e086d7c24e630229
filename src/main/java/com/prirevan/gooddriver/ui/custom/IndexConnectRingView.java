/*
 * A view that draws a ring split into a blue part for the current percent and a grey part for the
 * rest. setAutoConnect starts a timed run that changes percent by 5 every 50 ms, either up from 0
 * or down from 100. The run goes through rotate, which posts one Runnable per tick until the 1000
 * ms budget goes negative, then resets to 0 and calls onRotateStop. cancelSettingAutoConnect ends
 * a run early and reports onRotateCancel. The state field is how pending ticks learn that the run
 * has stopped.
 */
package com.prirevan.gooddriver.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.prirevan.gooddriver.app.R;
import com.prirevan.gooddriver.tool.DisplayUtil;

public class IndexConnectRingView extends View
{
	/**
	 * onRotateStop is called when a run uses up its time, with that run's direction;
	 * onRotateCancel is called when cancelSettingAutoConnect ends a run.
	 */
	public interface OnRotateListener
	{
		public abstract void onRotateStop(boolean autoConnect);

		public abstract void onRotateCancel();
	}

	/**
	 * The budget drops 50 ms per tick, so a run makes 21 ticks (at 1000, 950, down to 0). Stepping
	 * 5 per tick takes percent from 0 to 100 by the 20th tick, and the 21st is clamped. The stop
	 * then comes from inside that tick, about 1050 ms after the start.
	 */
	private static final int CELL_TIME = 50;
	private static final long TIME_LENGTH = 1000;
	/**
	 * Only STATE_LOADING lets ticks keep going; every other path sets STATE_NONE.
	 */
	private static final int STATE_NONE = 0; // 默认状态
	private static final int STATE_LOADING = 1; // 加载状态
	private static final float CELL_PERCENT = 5;
	private Paint mPaint = new Paint();
	private int state;
	private float percent = 0;
	private OnRotateListener mListener = null;
	/**
	 * When true, cancelSettingAutoConnect does nothing; it has no effect on a running tick chain.
	 */
	private boolean isFirst = false;
	/** The tick last posted; a new run drops it so that only one chain of ticks turns the ring. */
	private Runnable mTick;

	public IndexConnectRingView(Context context)
	{
		super(context);
		init(0, 0, 0);
	}

	public IndexConnectRingView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.gooddriver);
		int paintColor = array.getColor(R.styleable.gooddriver_paintColor, 0);
		float strokeWidth = array.getDimension(R.styleable.gooddriver_strokeWidth, 0);
		float percent = array.getFloat(R.styleable.gooddriver_percent, 0);
		init(paintColor, strokeWidth, percent);
		array.recycle();
	}

	public IndexConnectRingView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.gooddriver);
		int paintColor = array.getColor(R.styleable.gooddriver_paintColor, 0);
		float strokeWidth = array.getDimension(R.styleable.gooddriver_strokeWidth, 0);
		float percent = array.getFloat(R.styleable.gooddriver_percent, 0);
		init(paintColor, strokeWidth, percent);
		array.recycle();
	}

	private void init(int paintColor, float strokeWidth, float percent)
	{
		mPaint.setAntiAlias(true);
		mPaint.setColor(paintColor);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(strokeWidth);

		this.percent = percent;
	}

	private void rotate(final long time, final boolean autoConnect)
	{
		// If the run was cancelled, or none was started, percent is zeroed and the chain ends
		// without calling the listener.
		if (state != STATE_LOADING)
		{
			setPercent(0);
			return;
		}
		// Reached from the tick after the one posted with time 0, so the last post still gets its
		// full step before the reset.
		if (time < 0)
		{
			state = STATE_NONE;
			setPercent(0);
			if (mListener != null)
			{
				mListener.onRotateStop(autoConnect);
			}
		}
		else
		{
			// The Runnable is kept in mTick so that setAutoConnect can remove it if a new run
			// starts first.
			postDelayed(mTick = new Runnable()
			{
				@Override
				public void run()
				{
					float p;
					if (autoConnect)
					{
						// Percent is read when the tick runs, and the result is clamped to 0..100
						// in either direction.
						p = percent + CELL_PERCENT;
						if (p > 100)
						{
							p = 100;
						}
					}
					else
					{
						p = percent - CELL_PERCENT;
						if (p < 0)
						{
							p = 0;
						}
					}
					setPercent(p);
					// Each tick posts the next one through rotate with 50 ms less budget, so the
					// chain grows through the message queue rather than the call stack.
					rotate(time - CELL_TIME, autoConnect);
				}
			}, CELL_TIME);
		}
	}

	private void setPercent(float percent)
	{
		this.percent = percent;
		invalidate();
	}

	/**
	 * 取消设置自动连接
	 */
	public void cancelSettingAutoConnect()
	{
		// Returns when the first flag is set or no run is active, so a run reports onRotateCancel
		// at most once. The pending tick is not removed; when it runs, rotate sees the state
		// change and zeroes percent without a listener call.
		if (isFirst || state != STATE_LOADING)
		{
			return;
		}
		state = STATE_NONE;
		setPercent(0);
		if (mListener != null)
		{
			mListener.onRotateCancel();
		}
	}

	/**
	 * 是否是第一次
	 */
	public boolean isFirst()
	{
		return isFirst;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		canvas.save();
		// The rotation about the center applies only to super.onDraw; restore undoes it before the
		// ring is drawn.
		canvas.rotate((percent) * 3.6F, getWidth() / 2f, getHeight() / 2f);
		super.onDraw(canvas);
		canvas.restore();

		// The ring sits 12 dp inside the padded box on every side.
		int sub = DisplayUtil.dpToPx(getContext(), 12);

		RectF oval = new RectF(getPaddingLeft() + sub, getPaddingTop() + sub, getWidth() - getPaddingRight() - sub, getHeight() - getPaddingBottom() - sub);

		// The paint color is set on every draw, replacing whatever color init applied.
		int color_blue = getResources().getColor(R.color.index_card_connect_ring_blue);
		mPaint.setColor(color_blue);
		// Both arcs start at 12 o'clock (-90 degrees). Blue sweeps clockwise by percent times 3.6,
		// and grey sweeps the negative remainder counterclockwise. At percent 25, blue covers 90
		// degrees and grey -270 degrees, and together they close the ring.
		canvas.drawArc(oval, -90, percent * 3.6F, false, mPaint);

		int color_grey = getResources().getColor(R.color.index_card_connect_ring_grey);
		mPaint.setColor(color_grey);
		canvas.drawArc(oval, -90, percent * 3.6F - 360, false, mPaint);
	}

	/**
	 * 设置自动连接，autoConnect为true时进度由0增至100，为false时由100减至0
	 */
	public void setAutoConnect(boolean autoConnect)
	{
		// A tick still pending from an earlier or cancelled run is dropped, or it would go on
		// beside the new run.
		removeCallbacks(mTick);
		// State must be set to loading before rotate, or rotate would zero percent and end at
		// once.
		state = STATE_LOADING;
		setPercent(autoConnect ? 0 : 100);
		rotate(TIME_LENGTH, autoConnect);
	}

	/**
	 * 设置是否是第一次
	 */
	public void setFirst(boolean isFirst)
	{
		this.isFirst = isFirst;
	}

	/**
	 * 设置旋转监听
	 */
	public void setOnRotateListener(OnRotateListener listener)
	{
		this.mListener = listener;
	}
}
