package com.prirevan.gooddriver.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel of text entries. The entry in the middle is the selected one and is drawn larger,
 * followed by the unit text; dragging moves the wheel and releasing snaps to the nearest entry.
 */
public class PickerView extends View {

    public interface OnSelectListener {
        /**
         * The entry under the middle line changed while dragging.
         */
        default void onMove(PickerView view, int index) {
        }

        /**
         * The wheel came to rest on this entry after a drag.
         */
        void onSelect(PickerView view, int index);
    }

    private static final int VISIBLE_ITEMS = 5;

    private final List<String> mData = new ArrayList<>();

    private int mSelected = 0;

    private String mUnit = null;

    private OnSelectListener mListener = null;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final float mMaxTextSize;

    private final float mMinTextSize;

    /** Drag offset in pixels, positive when the content moved down. */
    private float mMoveOffset = 0;

    private float mLastDownY;

    private int mLastMoveIndex = -1;

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mMaxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics());
        mMinTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        mListener = listener;
    }

    public void setUnit(String unit) {
        mUnit = unit;
        invalidate();
    }

    /**
     * Replaces the entries; the selection moves to the first one.
     */
    public void setData(List<String> data) {
        mData.clear();
        if (data != null) mData.addAll(data);
        mSelected = 0;
        mMoveOffset = 0;
        invalidate();
    }

    /**
     * Moves to an entry without telling the listener. An index outside the data is ignored.
     */
    public void setSelected(int index) {
        if (index < 0 || index >= mData.size()) return;
        mSelected = index;
        mMoveOffset = 0;
        invalidate();
    }

    public int getSelected() {
        return mSelected;
    }

    private float getItemHeight() {
        int h = getHeight();
        return h > 0 ? h / (float) VISIBLE_ITEMS : mMaxTextSize * 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData.isEmpty()) return;
        float itemHeight = getItemHeight();
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = mSelected + i;
            if (index < 0 || index >= mData.size()) continue;
            float y = centerY + i * itemHeight + mMoveOffset;
            float distance = Math.min(1f, Math.abs(y - centerY) / (centerY > 0 ? centerY : 1f));
            float size = mMaxTextSize - (mMaxTextSize - mMinTextSize) * distance;
            mPaint.setTextSize(size);
            mPaint.setColor(Color.argb((int) (255 * (1f - 0.7f * distance)), 0x33, 0x33, 0x33));
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            float baseline = y - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(mData.get(index), centerX, baseline, mPaint);
            if (i == 0 && Math.abs(mMoveOffset) < itemHeight / 2 && mUnit != null) {
                float textWidth = mPaint.measureText(mData.get(index));
                mPaint.setTextSize(mMinTextSize);
                mPaint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(mUnit, centerX + textWidth / 2f + mMinTextSize / 3f, baseline, mPaint);
                mPaint.setTextAlign(Paint.Align.CENTER);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData.isEmpty()) return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastDownY = event.getY();
                mLastMoveIndex = mSelected;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE: {
                mMoveOffset += event.getY() - mLastDownY;
                mLastDownY = event.getY();
                float itemHeight = getItemHeight();
                // Whole items dragged past the middle line shift the selection.
                while (mMoveOffset > itemHeight / 2 && mSelected > 0) {
                    mSelected--;
                    mMoveOffset -= itemHeight;
                }
                while (mMoveOffset < -itemHeight / 2 && mSelected < mData.size() - 1) {
                    mSelected++;
                    mMoveOffset += itemHeight;
                }
                // At either end the wheel does not pull past half an item.
                if (mSelected == 0 && mMoveOffset > itemHeight / 2) mMoveOffset = itemHeight / 2;
                if (mSelected == mData.size() - 1 && mMoveOffset < -itemHeight / 2) mMoveOffset = -itemHeight / 2;
                if (mSelected != mLastMoveIndex) {
                    mLastMoveIndex = mSelected;
                    if (mListener != null) mListener.onMove(this, mSelected);
                }
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mMoveOffset = 0;
                invalidate();
                if (mListener != null) mListener.onSelect(this, mSelected);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
