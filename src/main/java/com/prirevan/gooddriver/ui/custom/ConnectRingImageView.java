/*
 * Turns its drawable and draws an arc around it while a timed run is active. setAutoConnect starts
 * a run at percent 0 or 100, and rotate posts ticks every CELL_TIME ms that move percent by
 * CELL_PERCENT toward 100 or 0, each passing on the remaining time. When that time is used up,
 * state goes back to none, percent to 0 and the listener gets onRotateStop.
 * cancelSettingAutoConnect ends a run early with onRotateCancel unless isFirst is set.
 */
package com.prirevan.gooddriver.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.prirevan.gooddriver.app.R;
import com.prirevan.gooddriver.tool.DisplayUtil;

public class ConnectRingImageView extends ImageView {
    private final static int STATE_NONE = 0;
    private final static int STATE_LOADING = 1;
    /**
     * Run length in ms: rotate posts a tick for remaining times 800, 750, … 0, which is 17 ticks,
     * and the call with -50 ends the run.
     */
    private final static long TIME_LENGTH = 800;

    private final static int CELL_TIME = 50;
    /**
     * Sixteen ticks of 6.25 reach 100 exactly; the 17th tick is held at the limit by the clamp.
     */
    private final static float CELL_PERCENT = 6.25f;
    private Paint mPaint = new Paint();
    private float percent = 0.0f;
    private int state;
    /**
     * While true, cancelSettingAutoConnect does nothing.
     */
    private boolean isFirst = false;
    /**
     * The tick last posted; a new run drops it so that only one chain of ticks turns the ring.
     */
    private Runnable mTick;

    private OnRotateListener mListener;

    public interface OnRotateListener {
        void onRotateStop(boolean toConnect);

        void onRotateCancel();
    }

    public ConnectRingImageView(Context context) {
        super(context);
        init(0, 0.0f, 0);
    }

    public ConnectRingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.gooddriver);
        init(typedArray.getColor(R.styleable.gooddriver_paintColor, 0),
                typedArray.getDimension(R.styleable.gooddriver_strokeWidth, 0),
                typedArray.getFloat(R.styleable.gooddriver_percent, 0));
        typedArray.recycle();
    }

    public ConnectRingImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.gooddriver);
        init(typedArray.getColor(R.styleable.gooddriver_paintColor, 0),
                typedArray.getDimension(R.styleable.gooddriver_strokeWidth, 0),
                typedArray.getFloat(R.styleable.gooddriver_percent, 0));
        typedArray.recycle();
    }

    private void init(int paintColor, float strokeWidth, float percent) {
        mPaint.setAntiAlias(true);
        mPaint.setColor(paintColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(strokeWidth);
        this.percent = percent;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // Only the image turns, by 3.6° per percent around the view centre (percent 50 gives
        // 180°); restoring before the arc keeps the arc unrotated.
        canvas.rotate(3.6f * percent, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        canvas.restore();

        // The arc sits 12 dp inside the padding on every side.
        final int OFFSET = DisplayUtil.dpToPx(getContext(), 12f);
        RectF oval = new RectF();
        oval.left = getPaddingLeft() + OFFSET;
        oval.top = getPaddingTop() + OFFSET;
        oval.right = getWidth() - getPaddingRight() - OFFSET;
        oval.bottom = getHeight() - getPaddingBottom() - OFFSET;
        // Starts at the top (-90°) and sweeps clockwise; percent 25 gives a 90° sweep from top to
        // right.
        canvas.drawArc(oval, -90.0f, 3.6f * percent, false, mPaint);
    }

    public void setFirst(boolean isFirst) {
        this.isFirst = isFirst;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public void setAutoConnect(final boolean autoConnect) {
        // The state must be loading before rotate, or rotate stops at once. A tick still pending
        // from an earlier or cancelled run is dropped, or it would go on beside the new run.
        removeCallbacks(mTick);
        state = STATE_LOADING;
        percent = 0;
        // Auto-connect grows the arc from 0; otherwise it shrinks from 100.
        setPercent(autoConnect ? 0 : 100);
        rotate(TIME_LENGTH, autoConnect);
    }

    /**
     * @param timeLength 时间长度
     * @param autoConnect 是否回连接
     */
    private void rotate(final long timeLength, final boolean autoConnect) {
        // After a cancel the state is none, so the next pending tick lands here, resets percent to
        // 0 and ends the chain without calling the listener.
        if (STATE_LOADING != state) {
            setPercent(0);
            return;
        } else if (timeLength < 0) {
            state = STATE_NONE;
            setPercent(0);
            if (mListener != null) {
                mListener.onRotateStop(autoConnect);
            }
            return;
        }

        // The tick is kept in mTick so the next setAutoConnect can remove it before starting over.
        postDelayed(mTick = new Runnable() {
            @Override
            public void run() {
                float percent;
                if (autoConnect) {
                    percent = ConnectRingImageView.this.percent + CELL_PERCENT;
                    // Growing stops at 100.
                    if (percent > 100) percent = 100;
                } else {
                    percent = ConnectRingImageView.this.percent - CELL_PERCENT;
                    // Shrinking stops at 0.
                    if (percent < 0) percent = 0;
                }
                setPercent(percent);
                // Each tick lowers the remaining time by CELL_TIME, so the chain reaches the stop
                // branch.
                rotate(timeLength - CELL_TIME, autoConnect);
            }
        }, CELL_TIME);
    }

    public void cancelSettingAutoConnect() {
        // While isFirst is set, a run cannot be cancelled.
        if (isFirst) return;
        // Only an active run is cancelled and reported; the pending tick is left to find state
        // none and stop.
        if (STATE_LOADING == state) {
            state = STATE_NONE;
            setPercent(0);
            if (mListener != null) {
                mListener.onRotateCancel();
            }
        }
    }

    public void setPercent(float percent) {
        this.percent = percent;
        // Percent is taken as given and a redraw is requested.
        invalidate();
    }

    public void setOnRotateListener(OnRotateListener listener) {
        mListener = listener;
    }
}
