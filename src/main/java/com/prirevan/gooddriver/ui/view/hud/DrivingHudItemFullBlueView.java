/*
 * Feeds a FullBlueLayout from a DrivingRecorder and picks between alternative readouts according
 * to which parameter flags are present. The placeholder is cleared when not driving and set when
 * driving without a recorder, so it appears only while data is expected but absent.
 */
package com.prirevan.gooddriver.ui.view.hud;

import android.content.Context;

import com.prirevan.gooddriver.driving.ui.view.full.FullBlueLayout;
import com.prirevan.gooddriver.model.bean.US_HUD_ITEM;
import com.prirevan.gooddriver.model.local.StatusFlags;
import com.prirevan.gooddriver.module.driving.DrivingRecorder;

public class DrivingHudItemFullBlueView extends BaseDrivingHudItemView
{
    private FullBlueLayout mFullBlueLayout = (FullBlueLayout) getMainView();

    DrivingHudItemFullBlueView(Context context, US_HUD_ITEM mItemData, StatusFlags mStatusFlags)
    {
        super(new FullBlueLayout(context), mItemData, mStatusFlags);
    }

    @Override
    void onDataChanged(DrivingRecorder drivingRecorder)
    {
        if (!isDriving())
        {
            mFullBlueLayout.setPlaceholder(false);
            return;
        }

        if (drivingRecorder == null)
        {
            mFullBlueLayout.setPlaceholder(true);
            return;
        }

        // A call that reaches this point never touches the placeholder, so it keeps the state set
        // by the last early return.
        mFullBlueLayout.setEct(drivingRecorder.getParams().getValue(261));
        mFullBlueLayout.setRpm(drivingRecorder.getParams().getValue(268));
        mFullBlueLayout.setNowFuel(drivingRecorder.getTrip().getInstantFuel());
        mFullBlueLayout.setVss((int) drivingRecorder.getParams().getValue(-269));
        mFullBlueLayout.setMileage(drivingRecorder.getTrip().getTotalDistance());

        // With flag 329 the appD value is shown; otherwise the heading bearing is shown instead,
        // and only one of the two setters runs per update.
        if (drivingRecorder.getParams().hasFlag(329))
        {
            float appdD = drivingRecorder.getParams().getValue(329);
            mFullBlueLayout.setAppD(appdD);
        }else{
            mFullBlueLayout.setDirect(drivingRecorder.getHeading().getBearing());
        }

        // Same choice for the second slot: tcip when flag 367 is present, else the trip's
        // getSumP() total.
        if (drivingRecorder.getParams().hasFlag(367))
        {
            int tcip = (int) drivingRecorder.getParams().getValue(367);
            mFullBlueLayout.setTcip(tcip);
        }else{
            mFullBlueLayout.setPower(drivingRecorder.getTrip().getSumP());
        }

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
