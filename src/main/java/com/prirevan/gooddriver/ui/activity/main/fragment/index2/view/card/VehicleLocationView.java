/*
 * Shows a parking card with how long the vehicle has been parked and how far away it is.
 * setDataView hands the card to setLocationData, which casts its payload to IndexCardParking and
 * fills two TextViews through the static builders getParkingTime and getDistance. Both builders
 * return SpannableStrings in which the number keeps the view's default style while the unit suffix
 * is shrunk to 12sp and tinted with the subtitle color. The navigation button only forwards the
 * current card to onCardItemClick.
 */
package com.prirevan.gooddriver.ui.activity.main.fragment.index2.view.card;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.session.DisplayFormatter;
import com.prirevan.gooddriver.ui.activity.main.fragment.index2.model.IndexCardParking;
import com.prirevan.gooddriver.ui.activity.main.fragment.index2.model.UserIndexCard;

/**
 * 找车卡片
 */
public class VehicleLocationView extends BaseCardView {
    /**
     * Shows the parking duration; its parent view is the row that setLocationData hides when no
     * duration is known.
     */
    private TextView mParkingTimeTextView = null;
    private TextView mParkingDistanceTextView = null;

    VehicleLocationView(Context context) {
        super(context, R.layout.index_card_lcoation);
        mParkingTimeTextView = (TextView) findViewById(R.id.index_card_location_time_tv);
        mParkingDistanceTextView = (TextView) findViewById(R.id.index_card_location_width_tv);

        // Kept as a local because it is only needed to attach the click listener.
        TextView gotoNaviTextView = (TextView) findViewById(R.id.index_card_location_navi_tv);
        gotoNaviTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads mUserIndexCard when the click happens, not when the listener is created.
                onCardItemClick(mUserIndexCard);
            }
        });
    }

    /**
     * 获取位置信息数据
     *
     * @param distance 米
     */
    private static CharSequence getDistance(Context context, float distance) {
        Spannable sp;
        // Distances of 1000 m or more switch to kilometres, so 2500 is passed to formatRounded as
        // 2.5 and suffixed with " 公里", while 999 stays in metres through formatPrecise.
        if (distance >= 1000) {
            sp = new SpannableString(DisplayFormatter.formatRounded(distance / 1000) + " 公里");
            // The " 公里" suffix, leading space included, is three chars long, so length - 3 styles
            // just the unit at 12sp and leaves the number untouched.
            sp.setSpan(new AbsoluteSizeSpan(12, true), sp.length() - 3, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.index_card_text_subtitle)), sp.length() - 3, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            sp = new SpannableString(DisplayFormatter.formatPrecise(distance) + " 米");
            // " 米" is a space plus one char, hence length - 2 here.
            sp.setSpan(new AbsoluteSizeSpan(12, true), sp.length() - 2, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.index_card_text_subtitle)), sp.length() - 2, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return sp;
    }

    /**
     * 获取 停车时间
     */
    private static CharSequence getParkingTime(Context context, long time) {
        Spannable sp;
        // A negative time means unknown and falls through to the "-- 分钟" placeholder.
        if (time >= 0) {
            // Time is in milliseconds and integer division floors each step, so 119,999 ms becomes
            // 119 s and then minute 1.
            int minute = (int) (time / 1000 / 60);

            int hour = minute / 60;
            int day = hour / 24;

            // The checks run from the longest span to the shortest so each duration gets only the
            // largest label: 10 days gives "超过一周" and 40 days gives "超过一个月". These fixed labels
            // are styled whole at 20sp with no colored unit.
            if (day >= 30) {
                sp = new SpannableString("超过一个月");
                sp.setSpan(new AbsoluteSizeSpan(20, true), 0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                return sp;
            }

            if (day >= 7) {
                sp = new SpannableString("超过一周");
                sp.setSpan(new AbsoluteSizeSpan(20, true), 0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                return sp;
            }

            if (day >= 1) {
                sp = new SpannableString("超过一天");
                sp.setSpan(new AbsoluteSizeSpan(20, true), 0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                return sp;
            }

            if (hour >= 1) {
                // Leftover minutes past the full hours; 5,400,000 ms is 90 minutes, giving hour 1
                // and d 30, so the text becomes "1 小时 30 分钟".
                int d = minute % 60;
                // An exact hour omits the minute part, so 120 minutes shows "2 小时".
                if (d == 0) {
                    sp = new SpannableString(hour + " 小时");
                    sp.setSpan(new AbsoluteSizeSpan(12, true), sp.length() - 3, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    sp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.index_card_text_subtitle)), sp.length() - 3, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    String s = hour + " 小时";
                    sp = new SpannableString(s + " " + d + " 分钟");
                    // s is a prefix of the final string, so offsets measured on s locate the " 小时"
                    // unit inside sp; the second pair of spans then styles the trailing " 分钟".
                    sp.setSpan(new AbsoluteSizeSpan(12, true), s.length() - 3, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    sp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.index_card_text_subtitle)), s.length() - 3, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    sp.setSpan(new AbsoluteSizeSpan(12, true), sp.length() - 3, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    sp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.index_card_text_subtitle)), sp.length() - 3, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else {
                // Anything under one minute is shown as 1 so the card never reads 0 分钟.
                sp = new SpannableString((minute == 0 ? 1 : minute) + " 分钟");
                sp.setSpan(new AbsoluteSizeSpan(12, true), sp.length() - 3, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                sp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.index_card_text_subtitle)), sp.length() - 3, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else {
            sp = new SpannableString("-- 分钟");
            sp.setSpan(new AbsoluteSizeSpan(12, true), sp.length() - 3, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.index_card_text_subtitle)), sp.length() - 3, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return sp;
    }

    private void setLocationData(UserIndexCard ud) {
        IndexCardParking indexCardLocation = (IndexCardParking) ud.getObject();

        long parkingT = indexCardLocation.getParkingTimeLength();
        // A negative duration hides the whole time row instead of showing the placeholder text.
        if (parkingT >= 0) {
            ((View) mParkingTimeTextView.getParent()).setVisibility(View.VISIBLE);

            mParkingTimeTextView.setText(getParkingTime(getContext(), parkingT));
        } else {
            ((View) mParkingTimeTextView.getParent()).setVisibility(View.GONE);
        }

        // The distance is set whether or not the time row is visible.
        mParkingDistanceTextView.setText(getDistance(getContext(), indexCardLocation.getDistance()));
    }

    @Override
    public void setDataView(UserIndexCard ud) {
        setLocationData(ud);
    }
}
