/*
 * Shows the current road on a HUD item: a road or destination name, a distance with its title and
 * a time with its title. Like the navi item, it inflates portrait and landscape copies. setView
 * carries the current text, spans included, from the old copy into the newly visible one before
 * rebinding the fields. setData reads the recorder's OBD state. When a NaviRoad is present, it
 * shows that road's length and pass time colored by the road's traffic state, and falls back to
 * the state's remaining distance and time when those are not set. With no NaviRoad, it shows the
 * remaining values and a 前往 line built from the state's tag. The item color, zoom and title
 * setting are ignored.
 */
package com.prirevan.gooddriver.ui.view.hud;

import android.content.Context;
import android.content.res.Configuration;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.prirevan.gooddriver.app.R;
import com.prirevan.gooddriver.calendar2.NaviRoad;
import com.prirevan.gooddriver.calendar2.TrafficSegment;
import com.prirevan.gooddriver.session.DisplayFormatter;
import com.prirevan.gooddriver.model.bean.USER_NAVI;
import com.prirevan.gooddriver.model.bean.US_HUD_ITEM;
import com.prirevan.gooddriver.model.local.StatusFlags;
import com.prirevan.gooddriver.module.driving.DrivingRecorder;
import com.prirevan.gooddriver.tool.DisplayUtil;

/**
 * 驾驶模块HUD项的道路项
 */

public class DrivingHudItemRoadView extends BaseDrivingHudItemNaviView {

    private View mLandscapeView = null;         // 横屏布局
    private View mPortraitView = null;          // 竖屏布局

    private TextView mAddressTextView;          // 路名显示
    private TextView mDistanceTitleTextView;    // 长度
    private TextView mDistanceTextView;
    private TextView mTimeTitleTextView;        // 时间
    private TextView mTimeTextView;

    DrivingHudItemRoadView(Context context, US_HUD_ITEM itemData, StatusFlags statusFlags) {
        super(context, R.layout.driving_hud_item_road, itemData, statusFlags);

        mLandscapeView = findViewById(R.id.driving_hud_item_road_landscape_ll);
        mPortraitView = findViewById(R.id.driving_hud_item_road_portrait_ll);

        setOrientation(context.getResources().getConfiguration().orientation);

        onViewChanged();
        onColorChanged(getItemData().getCOLOR());
        onDataChanged(null);
    }

    /**
     * A null recorder changes nothing, which is why onDataChanged(null) in the constructor leaves
     * the defaults set by setView.
     */
    private void setData(DrivingRecorder drivingRecorder) {
        if (drivingRecorder != null) {
            NaviRoad naviRoad = drivingRecorder.getObdState().getConnection();
            if (naviRoad != null) {
                mAddressTextView.setText(naviRoad.getName2());

                // A length of zero or less falls back to the remaining distance. The title's last
                // two characters, 公里, get the dark color and a 12 dp size. The count is treated as
                // meters, e.g. 12345 becomes 12.345f passed to formatRounded; only -1 shows the
                // none placeholder.
                if (naviRoad.getLength2() <= 0) {
                    SpannableString title = new SpannableString("剩余里程 公里");
                    title.setSpan(new ForegroundColorSpan(getMainView().getContext().getResources().getColor(R.color.common_custom_dark)), title.length() - 2, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    title.setSpan(new AbsoluteSizeSpan(DisplayUtil.dpToPx(getMainView().getContext(), 12)), title.length() - 2, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mDistanceTitleTextView.setText(title);
                    int remainLength = drivingRecorder.getObdState().getCount();
                    if (remainLength == -1) {
                        mDistanceTextView.setText(R.string.value_none);
                    } else {
                        mDistanceTextView.setText(DisplayFormatter.formatRounded(remainLength / 1000f));
                    }
                } else {
                    SpannableString title = new SpannableString("长度");
                    title.setSpan(new ForegroundColorSpan(getMainView().getContext().getResources().getColor(R.color.common_custom_dark)), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mDistanceTitleTextView.setText(title);

                    // The whole value takes the traffic state's color. The unit suffix is shrunk
                    // to 16 dp: it is the last two characters when the text contains 公里 and the
                    // last character otherwise.
                    String km = USER_NAVI.formatDistance(naviRoad.getLength2());
                    SpannableString span = new SpannableString(km);
                    span.setSpan(new ForegroundColorSpan(TrafficSegment.colorForState(naviRoad.getState())), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    span.setSpan(new AbsoluteSizeSpan(DisplayUtil.dpToPx(getMainView().getContext(), 16)), km.contains("公里") ? span.length() - 2 : span.length() - 1, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mDistanceTextView.setText(span);
                }

                // A non-zero road time shows under 预计通过时间 in the traffic state's color. Zero falls
                // back to the remaining time from getState, where only -1 shows the none
                // placeholder.
                if (naviRoad.getTime() != 0) {
                    SpannableString title = new SpannableString("预计通过时间");
                    title.setSpan(new ForegroundColorSpan(getMainView().getContext().getResources().getColor(R.color.common_custom_dark)), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mTimeTitleTextView.setText(title);

                    SpannableString time = new SpannableString(USER_NAVI.formatShowTime(naviRoad.getTime()));
                    time.setSpan(new ForegroundColorSpan(TrafficSegment.colorForState(naviRoad.getState())), 0, time.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mTimeTextView.setText(time);
                } else {
                    // This is a plain string, so any dark-color span left from the previous title
                    // is dropped.
                    mTimeTitleTextView.setText("剩余时间");
                    int timeRemaining = drivingRecorder.getObdState().getState();
                    if (timeRemaining == -1) {
                        mTimeTextView.setText(R.string.value_none);
                    } else {
                        mTimeTextView.setText(USER_NAVI.formatShowTime(timeRemaining));
                    }
                }
            } else {
                // When there is no road object, the address line is 前往 plus the state's tag, or 前往
                // -- when the tag is null. Distance and time then always come from the remaining
                // values.
                String road = drivingRecorder.getObdState().getTag();
                if (road == null) {
                    mAddressTextView.setText("前往 --");
                } else {
                    mAddressTextView.setText("前往 " + road);
                }

                SpannableString title = new SpannableString("剩余里程 公里");
                title.setSpan(new ForegroundColorSpan(getMainView().getContext().getResources().getColor(R.color.common_custom_dark)), title.length() - 2, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                title.setSpan(new AbsoluteSizeSpan(DisplayUtil.dpToPx(getMainView().getContext(), 12)), title.length() - 2, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mDistanceTitleTextView.setText(title);
                int remainLength = drivingRecorder.getObdState().getCount();
                if (remainLength == -1) {
                    mDistanceTextView.setText(R.string.value_none);
                } else {
                    mDistanceTextView.setText(DisplayFormatter.formatRounded(remainLength / 1000f));
                }

                mTimeTitleTextView.setText("剩余时间");
                int timeRemaining = drivingRecorder.getObdState().getState();
                if (timeRemaining == -1) {
                    mTimeTextView.setText(R.string.value_none);
                } else {
                    mTimeTextView.setText(USER_NAVI.formatShowTime(timeRemaining));
                }
            }
        }
    }

    /**
     * Any orientation other than portrait selects the landscape copy.
     */
    private void setOrientation(int orientation) {
        View v;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            mLandscapeView.setVisibility(View.GONE);
            v = mPortraitView;
        } else {
            mPortraitView.setVisibility(View.GONE);
            v = mLandscapeView;
        }

        setView(v);
    }

    /**
     * The new copy's views are looked up into locals first, so the old fields can still be read
     * for copying; the fields are reassigned only at the end.
     */
    private void setView(View view) {
        view.setVisibility(View.VISIBLE);

        TextView addressTextView = (TextView) view.findViewById(R.id.driving_hud_item_road_address_tv);
        TextView distanceTitleTextView = (TextView) view.findViewById(R.id.driving_hud_item_road_distance_title_tv);
        TextView distanceTextView = (TextView) view.findViewById(R.id.driving_hud_item_road_distance_tv);
        TextView timeTitleTextView = (TextView) view.findViewById(R.id.driving_hud_item_road_time_title_tv);
        TextView timeTextView = (TextView) view.findViewById(R.id.driving_hud_item_road_time_tv);
        // All five fields are assigned together, so a non-null address view means a previous copy
        // exists. On the first call nothing is copied, and only the distance title gets its
        // default text.
        if (mAddressTextView != null) {
            addressTextView.setText(mAddressTextView.getText());
            distanceTitleTextView.setText(mDistanceTitleTextView.getText());
            distanceTextView.setText(mDistanceTextView.getText());
            timeTitleTextView.setText(mTimeTitleTextView.getText());
            timeTextView.setText(mTimeTextView.getText());
        } else {
            SpannableString title = new SpannableString("剩余里程 公里");
            title.setSpan(new ForegroundColorSpan(getMainView().getContext().getResources().getColor(R.color.common_custom_dark)), title.length() - 2, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            title.setSpan(new AbsoluteSizeSpan(DisplayUtil.dpToPx(getMainView().getContext(), 12)), title.length() - 2, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            distanceTitleTextView.setText(title);
        }

        mAddressTextView = addressTextView;
        mDistanceTitleTextView = distanceTitleTextView;
        mDistanceTextView = distanceTextView;
        mTimeTitleTextView = timeTitleTextView;
        mTimeTextView = timeTextView;
    }

    /**
     * This is empty: colors here come from resources and the traffic state, not from the item
     * color.
     */
    @Override
    void onColorChanged(int itemColor) {
    }

    @Override
    void onDataChanged(DrivingRecorder drivingRecorder) {
        // While not driving, the views keep whatever they last showed.
        if (isDriving()) {
            setData(drivingRecorder);
        }
    }

    @Override
    void onViewChanged() {
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // Color, zoom and data are not reapplied here; the copied text keeps the display unchanged
        // until the next update.
        setOrientation(orientation);
    }

    @Override
    void onViewZoom(float zoom) {

    }
}
