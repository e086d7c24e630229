/*
 * Shows four tire readouts inside one of two containers from the tire layout, picked by screen
 * orientation. setOrientation hides the unused container, and setView rebuilds the TireView array
 * over the visible one, so updates reach the views on screen. While driving, onDataChanged fetches
 * the sensors' TireGroup once and passes it, along with the recorder, to each TireView.
 */
package com.prirevan.gooddriver.ui.view.hud;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

import com.prirevan.gooddriver.app.R;
import com.prirevan.gooddriver.f.tire.pressure.TireGroup;
import com.prirevan.gooddriver.model.bean.US_HUD_ITEM;
import com.prirevan.gooddriver.model.local.StatusFlags;
import com.prirevan.gooddriver.module.driving.DrivingRecorder;
import com.prirevan.gooddriver.ui.activity.driving.fragment.TireOrientationFragment;

public class DrivingHudItemFullTireViewNew extends BaseDrivingHudItemView
{
    private View mLandscapeView = null;
    private View mPortraitView = null;

    private TireOrientationFragment.TireView[] mTireView = null;

    DrivingHudItemFullTireViewNew(Context context, US_HUD_ITEM mItemData, StatusFlags mStatusFlags)
    {
        super(context, R.layout.layout_driving_hud_item_tire_full_new, mItemData, mStatusFlags);

        mLandscapeView = findViewById(R.id.fragment_driving_tire_landscape_fl);
        mPortraitView = findViewById(R.id.fragment_driving_tire_portrait_fl);

        // Must run after both containers are looked up, since setOrientation dereferences them.
        setOrientation(context.getResources().getConfiguration().orientation);
    }

    private void setOrientation(int orientation)
    {
        View view;
        // Any value other than ORIENTATION_PORTRAIT, including undefined, selects the landscape
        // container.
        if (orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            mLandscapeView.setVisibility(View.GONE);
            view = mPortraitView;
        } else
        {
            mPortraitView.setVisibility(View.GONE);
            view = mLandscapeView;
        }
        setView(view);
    }

    private void setView(View view)
    {
        view.setVisibility(View.VISIBLE);

        // The array order fixes each TireView's index: 0 left top, 1 right top, 2 left bottom, 3
        // right bottom.
        int[] mResId = {R.id.driving_tire_lefttop_fl,R.id.driving_tire_righttop_fl,R.id.driving_tire_leftbottom_fl,R.id.driving_tire_rightbottom_fl};

        // Replaced on every orientation change, so the wrappers over the now hidden container are
        // dropped.
        mTireView = new TireOrientationFragment.TireView[mResId.length];
        for (int i = 0; i < mTireView.length; i++)
        {
            mTireView[i] = new TireOrientationFragment.TireView(i, view.findViewById(mResId[i]));
        }
    }

    @Override
    void onDataChanged(DrivingRecorder drivingRecorder)
    {
        if (!isDriving())
            return;

        setData(drivingRecorder);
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

    @Override
    public void onOrientationChanged(int orientation)
    {
        setOrientation(orientation);
    }

    private void setData(DrivingRecorder drivingRecorder)
    {
        if (drivingRecorder == null)
            return;

        // Fetched once per update and shared by all four TireView calls.
        TireGroup mTireGroup = drivingRecorder.getSensors().getResult();

        for (TireOrientationFragment.TireView tireView : mTireView)
        {
            tireView.setData(drivingRecorder, mTireGroup);
        }
    }
}
