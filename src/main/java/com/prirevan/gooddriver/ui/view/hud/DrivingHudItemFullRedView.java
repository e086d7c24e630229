/*
 * Feeds a FullRedLayout with speed, ect, rpm, the current time and trip figures from a
 * DrivingRecorder on each data change. Updates happen only while driving and with a recorder;
 * otherwise the layout keeps its last values.
 */
package com.prirevan.gooddriver.ui.view.hud;

import android.content.Context;

import com.prirevan.gooddriver.driving.ui.view.full.FullRedLayout;
import com.prirevan.gooddriver.model.bean.US_HUD_ITEM;
import com.prirevan.gooddriver.model.local.StatusFlags;
import com.prirevan.gooddriver.module.driving.DrivingRecorder;
import com.prirevan.gooddriver.tool.TimeUtils;

import java.util.Date;

public class DrivingHudItemFullRedView extends BaseDrivingHudItemView
{
    private FullRedLayout mFullRedLayout = (FullRedLayout) getMainView();

    DrivingHudItemFullRedView(Context context, US_HUD_ITEM mItemData, StatusFlags mStatusFlags)
    {
        super(new FullRedLayout(context), mItemData, mStatusFlags);
    }

    @Override
    void onDataChanged(DrivingRecorder drivingRecorder)
    {
        if (!isDriving())
            return;

        if (drivingRecorder == null)
            return;

        mFullRedLayout.setVss((int) drivingRecorder.getParams().getValue(-269));
        // The (int) casts truncate toward zero, so an ect of 89.7 shows as 89 and -0.5 as 0.
        mFullRedLayout.setEct((int) drivingRecorder.getParams().getValue(261));
        mFullRedLayout.setRpm((int) drivingRecorder.getParams().getValue(268));

        mFullRedLayout.setCurrentTime(new Date());
        // Driving time is formatted by TimeUtils.formatShortDuration rather than the hh:mm:ss
        // helper that the black layout uses.
        mFullRedLayout.setTimeLength(TimeUtils.formatShortDuration(drivingRecorder.getTrip().getDrivingTime()));
        mFullRedLayout.setMileage(drivingRecorder.getTrip().getTotalDistance());
        mFullRedLayout.setNowFuel(drivingRecorder.getTrip().getInstantFuel());
        mFullRedLayout.setAvgFuel(drivingRecorder.getTrip().getAverageFuel());
    }

    @Override
    void onColorChanged(int color)
    {
    }

    @Override
    void onViewChanged()
    {
    }

    @Override
    void onViewZoom(float zoom)
    {
    }
}
