/*
 * Feeds a FullBlackLayout with live readings from a DrivingRecorder while driving. The base class
 * receives the layout as its main view. Each onDataChanged call then copies parameter values, trip
 * totals, heading text and the current time into it. When not driving, or with no recorder, the
 * layout keeps whatever it last showed.
 */
package com.prirevan.gooddriver.ui.view.hud;

import android.content.Context;

import com.prirevan.gooddriver.driving.ui.view.full.FullBlackLayout;
import com.prirevan.gooddriver.model.bean.US_HUD_ITEM;
import com.prirevan.gooddriver.model.local.StatusFlags;
import com.prirevan.gooddriver.module.driving.DrivingRecorder;
import com.prirevan.gooddriver.tool.TimeUtils;

import java.util.Date;

public class DrivingHudItemFullBlackView extends BaseDrivingHudItemView
{
    /**
     * Field initializers run after super(...) returns, so this cast reads the main view once base
     * construction is done; it expects the FullBlackLayout handed to super.
     */
    private FullBlackLayout mFullBlackLayout = (FullBlackLayout) getMainView();

    DrivingHudItemFullBlackView(Context context, US_HUD_ITEM mItemData, StatusFlags mStatusFlags)
    {
        super(new FullBlackLayout(context), mItemData, mStatusFlags);

        // The fli readout is hidden exactly when isDriving() is true at construction; no other
        // line here changes that.
        mFullBlackLayout.setFliHidden(isDriving());
    }

    @Override
    void onDataChanged(DrivingRecorder drivingRecorder)
    {
        if (!isDriving())
            return;

        if (drivingRecorder == null)
            return;

        mFullBlackLayout.setRpm((int) drivingRecorder.getParams().getValue(268));
        float ect = drivingRecorder.getParams().getValue(261);
        // The flag passed with ect is true when the thresholds report any non-zero level for that
        // value.
        mFullBlackLayout.setEct(ect, drivingRecorder.getThresholds().getLevel(ect) != 0);
        mFullBlackLayout.setVss((int) drivingRecorder.getParams().getValue(-269));
        mFullBlackLayout.setNowFuel(drivingRecorder.getTrip().getInstantFuel(), drivingRecorder.getTrip().getNowFuelMode() != 0);
        mFullBlackLayout.setCurrentTime(new Date());
        mFullBlackLayout.setMileage(drivingRecorder.getTrip().getTotalDistance());
        mFullBlackLayout.setAvgSpeed(drivingRecorder.getTrip().getAvgSpeed());
        mFullBlackLayout.setTimeLength(TimeUtils.formatMillisAsHhMmSs(drivingRecorder.getTrip().getDrivingTime()));
        // Updated only when flag 303 is present, so a missing value leaves the last fli shown in
        // place.
        if(drivingRecorder.getParams().hasFlag(303))
            mFullBlackLayout.setFli(drivingRecorder.getParams().getValue(303));
        mFullBlackLayout.setDirect(drivingRecorder.getHeading().getDirectionText());
        mFullBlackLayout.setFuel(drivingRecorder.getTrip().getTotalFuel());
        mFullBlackLayout.setAvgFuel(drivingRecorder.getTrip().getAverageFuel());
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
