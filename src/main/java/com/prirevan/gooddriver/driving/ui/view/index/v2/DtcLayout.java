/*
 * Shows the fault-code status row: an icon followed by a text line, both built in init and centred
 * in a horizontal row. setDtcCount drives everything. A negative count hides the row. Zero shows
 * 车况正常 (vehicle condition normal) with a transparent icon colour. A positive count sets the icon
 * colour to red and shows the sentence with the count enlarged and red.
 */
package com.prirevan.gooddriver.driving.ui.view.index.v2;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.driving.ui.R;
import com.prirevan.gooddriver.driving.ui.custom.base.CustomSrcInImageView;
import com.prirevan.gooddriver.tool.DisplayUtil;

public class DtcLayout extends LinearLayout
{
    private CustomSrcInImageView icon;

    private TextView text;

    /**
     * Last count applied. It starts at 0, so a first setDtcCount(0) returns at once, while any
     * other value is applied.
     */
    private int dtcCount = 0;

    public DtcLayout(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public DtcLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init()
    {
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);

        {
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // 8dp gap between the icon and the text.
            params.rightMargin = DisplayUtil.dpToPx(getContext(), 8);
            params.gravity = Gravity.CENTER;
            icon = new CustomSrcInImageView(getContext());
            icon.setImageResource(R.drawable.index_v2_dtc);
            addView(icon, params);
        }

        {
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            text = new TextView(getContext());
            text.setTextColor(Color.WHITE);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            text.setGravity(Gravity.CENTER);
            addView(text, params);
        }

        // Outside the layout editor the row starts hidden (-1) until a real count arrives.
        if (!isInEditMode())
            setDtcCount(-1);
        else
            setDtcCount(0);
    }

    public void setDtcCount(int dtcCount)
    {
        // Repeating the current count does no view work.
        if (this.dtcCount == dtcCount)
            return;
        this.dtcCount = dtcCount;

        // A negative count means no data: the whole row is collapsed and the text keeps whatever
        // it showed before.
        if (dtcCount < 0)
        {
            if (getVisibility() != View.GONE)
                setVisibility(View.GONE);
            return;
        }

        if (getVisibility() != View.VISIBLE)
            setVisibility(View.VISIBLE);

        final CharSequence charSequence;
        if (dtcCount > 0)
        {
            icon.setColor(Color.RED);
            String string = "发现 " + dtcCount + " 个故障码";
            SpannableString ss = new SpannableString(string);
            // The span 3..length-5 covers exactly the digits, because the prefix 发现 plus its space
            // is 3 chars and the suffix space plus 个故障码 is 5. For 12 the string has 10 chars and
            // the span is 3..5, i.e. "12", drawn at 23dp and red.
            ss.setSpan(new AbsoluteSizeSpan(23, true), 3, ss.length() - 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(Color.RED), 3, ss.length() - 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            charSequence = ss;
        } else
        {
            // Transparent replaces the red colour set for positive counts.
            icon.setColor(Color.TRANSPARENT);
            charSequence = "车况正常";
        }

        text.setText(charSequence);
    }
}
