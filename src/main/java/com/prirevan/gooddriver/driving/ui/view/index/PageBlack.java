/*
 * Black-themed dashboard page: it inflates a landscape layout when orientation is 1 and a portrait
 * one otherwise, keeps the child views it finds by id, and forwards each setter to the matching
 * child. The tire panel and the route-data panel share one slot; route data shows at first, and
 * setShowTireLayout swaps the two. Other code can reach some children directly through the getters
 * to configure them.
 */
package com.prirevan.gooddriver.driving.ui.view.index;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.prirevan.gooddriver.driving.ui.R;
import com.prirevan.gooddriver.driving.ui.util.ValueFormatter;
import com.prirevan.gooddriver.driving.ui.view.index.v1.IndexLeftLayout;
import com.prirevan.gooddriver.driving.ui.view.index.v1.IndexMileageOrientView;
import com.prirevan.gooddriver.driving.ui.view.index.v1.IndexNowFuelView;
import com.prirevan.gooddriver.driving.ui.view.index.v1.IndexRouteDataView;
import com.prirevan.gooddriver.driving.ui.view.index.v1.IndexRpmLayout;
import com.prirevan.gooddriver.driving.ui.view.index.v1.IndexTireLayout;
import com.prirevan.gooddriver.driving.ui.view.index.v2.MatchHeightTextView;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.ui.custom.AttrsConfig;

import java.util.Date;

/**
 * 黑色页面显示效果
 */
public class PageBlack extends FrameLayout
{
    private MatchHeightTextView timeView;
    private ImageView dtcView;
    private ImageView breakView;
    private MatchHeightTextView timeLengthView;

    private IndexLeftLayout leftLayout;
    private IndexNowFuelView nowFuelView;
    private IndexRpmLayout rpmLayout;
    private IndexMileageOrientView mileageView;
    private IndexTireLayout tireLayout;
    private IndexRouteDataView routeDataView;

    /**
     * Final and set before initView in every constructor, because it chooses which layout to
     * inflate.
     */
    private final int orientation;

    /**
     * Starts at -1 rather than 0, so the setDtcCount(0) call in initView is not skipped by the
     * equality check and the icon is actually shown.
     */
    private int dtcCount = -1;

    public PageBlack(@NonNull Context context, int orientation)
    {
        super(context);
        this.orientation = orientation;
        initView();
    }

    public PageBlack(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        this.orientation = AttrsConfig.getOrientation(context, attrs);
        initView();
    }

    public PageBlack(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        this.orientation = AttrsConfig.getOrientation(context, attrs);
        initView();
    }

    private void initView()
    {
        // Both layouts must contain every id used below, since the found views are used without
        // null checks.
        inflate(getContext(), orientation == 1 ? R.layout.page_driving_index_v1_black_landscape : R.layout.page_driving_index_v1_black_portrait, this);

        timeView = (MatchHeightTextView) findViewById(R.id.driving_index_black_time_tv);
        dtcView = (ImageView) findViewById(R.id.driving_index_black_dtc_iv);

        breakView = (ImageView) findViewById(R.id.driving_index_black_break_iv);
        // Hidden here and not touched again in this class.
        breakView.setVisibility(View.GONE);

        timeLengthView = (MatchHeightTextView) findViewById(R.id.driving_index_black_time_length_tv);

        leftLayout = (IndexLeftLayout) findViewById(R.id.driving_index_black_left_layout);
        nowFuelView = (IndexNowFuelView) findViewById(R.id.driving_index_black_now_fuel_layout);
        rpmLayout = (IndexRpmLayout) findViewById(R.id.driving_index_black_rpm_layout);
        mileageView = (IndexMileageOrientView) findViewById(R.id.driving_index_black_mileage_view);

        tireLayout = (IndexTireLayout) findViewById(R.id.driving_index_black_tire_layout);
        tireLayout.setVisibility(View.GONE);

        routeDataView = (IndexRouteDataView) findViewById(R.id.driving_index_black_route_layout);
        routeDataView.setVisibility(View.VISIBLE);

        setDtcCount(0);

        tireLayout.setVisibility(View.GONE);
        routeDataView.setVisibility(View.VISIBLE);
    }

    public View getDtcView()
    {
        return dtcView;
    }

    public IndexLeftLayout getLeftLayout()
    {
        return leftLayout;
    }

    public IndexMileageOrientView getMileageView()
    {
        return mileageView;
    }

    public IndexTireLayout getTireLayout()
    {
        return tireLayout;
    }

    /**
     * A repeated count returns early. A negative count hides the icon, zero shows the normal
     * image, and any positive count, for example 3, shows the other image.
     */
    public void setDtcCount(int dtcCount)
    {
        if (this.dtcCount == dtcCount)
            return;
        this.dtcCount = dtcCount;

        if (dtcCount < 0)
            dtcView.setVisibility(View.GONE);
        else
        {
            dtcView.setVisibility(View.VISIBLE);
            dtcView.setImageResource(dtcCount == 0 ? R.drawable.driving_index_troublecode_nor : R.drawable.driving_index_troublecode_sel);
        }
    }

    public void setNowFuel(float nowFuelValue, float averageFuelValue, String hoursFuelValue)
    {
        // hoursFuelValue arrives already formatted as text and is passed through along with the
        // two numbers.
        nowFuelView.setFuelState(nowFuelValue, averageFuelValue, hoursFuelValue);
    }

    public void setNowTime(Date date)
    {
        // Formats the time as 24-hour hours and minutes, for example 14:05.
        timeView.setText(DateUtils.formatDate(date, "HH:mm"));
    }

    public final void setRouteData(float oilWearValue, float odoValue, float costValue)
    {
        // Brings the route panel back if setShowTireLayout(true) had hidden it; the tire panel's
        // visibility is left as it is.
        if (routeDataView.getVisibility() == View.GONE)
            routeDataView.setVisibility(View.VISIBLE);
        routeDataView.setData(oilWearValue, odoValue, costValue);
    }

    public void setRpmValue(float rpmValue)
    {
        // Forwarded unchanged, so any range handling is left to the rpm layout.
        rpmLayout.setRpmValue(rpmValue);
    }

    public void setShowTireLayout(boolean isShow)
    {
        // Exactly one of the two panels is visible after this call.
        tireLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        routeDataView.setVisibility(isShow ? View.GONE : View.VISIBLE);
    }

    public void setTimeLength(long value)
    {
        timeLengthView.setText(ValueFormatter.formatHms(value));
    }
}
