/*
 * Number text view that, on each layout with changed bounds, sets its text size in pixels to the
 * smaller of its height and its width divided by maxLength. A maxLength of 0 or less leaves the
 * height alone as the size. Auto-resizing can be switched off with setAutoResize.
 */
package com.prirevan.gooddriver.driving.ui.custom.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.prirevan.gooddriver.driving.ui.R;

/**
 * 文字自适应控件
 * 宽依据 R.styleable.CustomResizeNumberTextView_max_length
 * 高依据 自身高度
 * 就是 修改字体大小
 */
public class CustomResizeNumberTextView extends CustomNumberTextView {
    // 最大长度
    private float maxLength = 1;
    // 上次字体大小
    private float lastTextSize = 0f;
    // 自动调整字体大小
    private boolean autoResize = true;

    public CustomResizeNumberTextView(Context context) {
        super(context);
    }

    public CustomResizeNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomResizeNumberTextView);
        // An unset max_length reads as 0 here, which turns off the width limit; the one-argument
        // constructor keeps the field's default of 1.
        maxLength = a.getFloat(R.styleable.CustomResizeNumberTextView_max_length, 0);
        a.recycle();
    }

    public CustomResizeNumberTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomResizeNumberTextView);
        maxLength = a.getFloat(R.styleable.CustomResizeNumberTextView_max_length, 0);
        a.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Resizing runs only when the bounds changed, so setTextLength and setAutoResize take
        // effect at the next change of size or position.
        if (!changed) {//没有变化则返回
            return;
        }
        if (!autoResize) {
            return;
        }

        //不是精确调节大小处理
        float textWidth = getWidth();//获得控件宽
        float textHeight = getHeight();//获得控件高
        // Example: width 300, height 80 and maxLength 5 give 60, which is not above 80, so the
        // size becomes 60 px. With maxLength 2 the result would be 150, so the height of 80 is
        // kept.
        if (maxLength > 0 && textWidth / maxLength <= textHeight) {
            textHeight = textWidth / maxLength;
        }
        // Skips setTextSize when the size is unchanged, since that call requests another layout.
        if (textHeight == lastTextSize) {
            return;
        }
        lastTextSize = textHeight;
        setTextSize(TypedValue.COMPLEX_UNIT_PX, lastTextSize);
    }

    public void setAutoResize(boolean autoResize) {
        this.autoResize = autoResize;
    }

    public void setTextLength(float maxLength) {
        this.maxLength = maxLength;
    }
}
