/*
 * Builds the driving dashboard child fragment and connects its page views to the current driving
 * recorder. The factory methods store an orientation in the arguments, and onCreateFragmentView
 * passes it to a PageBlue page wrapped in the inner FragmentView. FragmentView keeps a theme
 * number set by whichever constructor matches the page type, and every switch uses that number to
 * pick its page field. Each show calls initView(DrivingRecorder) to set tire display and guide
 * state, while each refresh only calls setData. Click listeners send the user to the error, tire
 * or tool views of the driving activity.
 */
package com.prirevan.gooddriver.ui.activity.driving.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirevan.gooddriver.driving.ui.view.index.AbsIndexLayout;
import com.prirevan.gooddriver.driving.ui.view.index.PageBlue;
import com.prirevan.gooddriver.driving.ui.view.index.PageCoolBlack;
import com.prirevan.gooddriver.driving.ui.view.index.PagePurple;
import com.prirevan.gooddriver.driving.ui.view.index.PageRed;
import com.prirevan.gooddriver.f.tire.pressure.TirePressure;
import com.prirevan.gooddriver.f.tire.pressure.TireGroup;
import com.prirevan.gooddriver.model.bean.VEHICLE_ROUTE_TROUBLE;
import com.prirevan.gooddriver.module.driving.DrivingRecorder;
import com.prirevan.gooddriver.tool.TimeUtils;
import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.ui.activity.driving.DrivingMainFragmentActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.tire.fragment.VehicleTireDetailFragment_;

import java.util.Date;

public class IndexOrientationFragmentV2 extends BaseChildFragment
{
    public static Fragment landscape()
    {
        // Orientation 1 is stored here and 0 in portrait(); onCreateFragmentView hands the stored
        // number to the PageBlue constructor unchanged.
        return newInstance(1);
    }

    private static Fragment newInstance(int orientation)
    {
        Fragment fragment = new IndexOrientationFragmentV2();
        Bundle bundle = new Bundle();
        // The key must match the one read in onCreateFragmentView; with a different key, getInt
        // would return its default of 0.
        bundle.putInt("orientation", orientation);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static Fragment portrait()
    {
        return newInstance(0);
    }

    @Override
    protected DrivingChildFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Needs the arguments set by landscape() or portrait(). Only a PageBlue page is built
        // here, so the view starts with theme 0.
        return new FragmentView(new PageBlue(inflater.getContext(), getArguments().getInt("orientation")));
    }

    private class FragmentView extends DrivingChildFragmentView
    {
        /**
         * Theme number 0 to 3, fixed by the constructor. It decides which of the four page fields
         * is non-null, and every switch below reads only that field.
         */
        private int curTheme = 0;
        private PageBlue mIndexPage;
        private PageCoolBlack mPageBlack;
        private PageRed mPageRed;
        private PagePurple mPagePurple;

        public FragmentView(PageBlue layout)
        {
            super(layout);
            curTheme = 0;
            mIndexPage = layout;
            // initView runs after the page field is assigned because its switch dereferences that
            // field.
            initView();
        }

        public FragmentView(PageCoolBlack layout)
        {
            super(layout);
            curTheme = 1;
            mPageBlack = layout;
            initView();
        }

        public FragmentView(PageRed layout)
        {
            super(layout);
            curTheme = 2;
            mPageRed = layout;
            initView();
        }

        public FragmentView(PagePurple layout)
        {
            super(layout);
            curTheme = 3;
            mPagePurple = layout;
            initView();
        }

        /**
         * Attaches click handlers to the page for curTheme. Only theme 0 has handlers for separate
         * areas; on the other themes, any click on the page opens the tool view.
         */
        private void initView()
        {
            switch (curTheme)
            {
                case 0:
                    mIndexPage.getEctView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The route is fetched at click time, not at setup, so the handler
                            // sees whichever recorder is current then.
                            DrivingRecorder drivingRecorder = getLocalRoute();
                            // The error view opens only when the recorder reports value 261 and
                            // that value is above the threshold. It uses type 1, the same number
                            // as MainErrorFragment.TYPE_ECT. In every other case, including when
                            // no activity is attached, the click falls through to the tool view.
                            if(drivingRecorder != null && (drivingRecorder.getParams().hasFlag(261) && drivingRecorder.getThresholds().isAboveThreshold(drivingRecorder.getParams().getValue(261)))) {
                                DrivingMainFragmentActivity drivingActivity = getDrivingActivity();
                                if (drivingActivity != null) {
                                    drivingActivity.toError(1);
                                    return;
                                }
                            }

                            showTool();
                        }
                    });
                    mIndexPage.getTireLayout().setOnRectClickListener(new AbsIndexLayout.OnRectClickListener()
                    {
                        /**
                         * Maps a clicked rect to a tire index, -1 if it is out of range.
                         */
                        private int toIndex(int type)
                        {
                            // Values 0 to 3 map to themselves; anything else, for example 4, gives
                            // -1 so the tire lookup below is skipped.
                            switch (type)
                            {
                                case 0:
                                    return 0;
                                case 1:
                                    return 1;
                                case 2:
                                    return 2;
                                case 3:
                                    return 3;
                            }
                            return -1;
                        }

                        @Override
                        public boolean onRectClick(int index)
                        {
                            // Tire clicks are handled only while tires are displayed, which
                            // initView(DrivingRecorder) turns on when the device check passes.
                            // Otherwise the click opens the tool view and returns that result.
                            if (mIndexPage.getTireLayout().isTireShown())
                            {
                                DrivingRecorder drivingRecorder = getLocalRoute();
                                if (drivingRecorder != null)
                                {
                                    int toIndex = toIndex(index);
                                    if (toIndex >= 0)
                                    {
                                        TireGroup tireGroup = drivingRecorder.getSensors().getResult();
                                        // A tire with an error opens its detail screen directly,
                                        // after being tagged with the vehicle's UV_ID. A tire
                                        // without an error, or an index outside 0 to 3, goes to
                                        // the activity's tire view instead.
                                        if (tireGroup != null && tireGroup.hasError(toIndex))
                                        {
                                            TirePressure tire = tireGroup.getTire(toIndex);
                                            tire.setUvId(drivingRecorder.getVehicle().getUV_ID());
                                            VehicleTireDetailFragment_.startVehicleTireDetailFragment(getContext(), tire);
                                            return true;
                                        }
                                    }

                                    DrivingMainFragmentActivity drivingActivity = getDrivingActivity();
                                    if (drivingActivity != null)
                                        drivingActivity.toTire();

                                    // Returns true even when no activity is attached, so the click
                                    // counts as handled whenever tires are shown and a recorder
                                    // exists.
                                    return true;
                                }
                            }

                            return showTool();
                        }
                    });

                    mIndexPage.getDtcLayout().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DrivingRecorder drivingRecorder = getLocalRoute();
                            // Opens the error view with type 2, the MainErrorFragment.TYPE_DTC
                            // number, only when the recorder has a trouble record whose code count
                            // is above zero. Otherwise it opens the tool view.
                            if(drivingRecorder != null) {
                                VEHICLE_ROUTE_TROUBLE dtc = drivingRecorder.getTroubles().getTrouble();
                                if(dtc != null && dtc.getVRT_CODE_COUNT() > 0) {
                                    DrivingMainFragmentActivity drivingActivity = getDrivingActivity();
                                    if (drivingActivity != null) {
                                        drivingActivity.toError(2);
                                        return;
                                    }
                                }
                            }

                            showTool();
                        }
                    });
                    break;
                case 1:
                    mPageBlack.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showTool();
                        }
                    });
                    break;
                case 2:
                    mPageRed.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showTool();
                        }
                    });
                    break;
                case 3:
                    mPagePurple.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showTool();
                        }
                    });
                    break;
            }
        }

        /**
         * Runs on each show with the current recorder, which may be null. It sets display state
         * that setData alone does not touch, then fills in the values.
         */
        private void initView(DrivingRecorder drivingRecorder)
        {
            switch (curTheme)
            {
                case 0:
                    // isDeviceOk receives the recorder even when it is null, so the inner null
                    // check guards only the unit lookup. This method switches tire display on but
                    // never off.
                    if (DrivingRecorder.DeviceFlags.isDeviceOk(drivingRecorder))
                    {
                        mIndexPage.getTireLayout().setShowTire(true);
                        if (drivingRecorder != null)
                            mIndexPage.getTireLayout().setUnit(drivingRecorder.getObdData().getTireSetting().getUnitSuffix());
                    }

                    // setData runs after setShowTire, so the tire loop in setData already sees
                    // tires as shown on the first fill.
                    setData(drivingRecorder);

                    // The guide is shown when there is no recorder or its guide flag is still
                    // false, so it can appear again on each show until a recorder records it.
                    if (drivingRecorder == null || !drivingRecorder.getFlags().isGuideShown())
                        mIndexPage.showWithCallback(new Callback<Boolean>()
                        {
                            @Override
                            public void callback(Boolean t)
                            {
                                // Only a true result marks the guide as shown, and it marks the
                                // recorder that is current at callback time. If no recorder exists
                                // then, the flag stays unset and the guide shows again next time.
                                if (t)
                                {
                                    DrivingRecorder drivingRecorder = getLocalRoute();
                                    if (drivingRecorder != null)
                                        drivingRecorder.getFlags().setGuideShown(true);
                                }
                            }
                        });
                    break;
                case 1:
                    setData(drivingRecorder);
                    break;
                case 2:
                    setData(drivingRecorder);
                    if (drivingRecorder != null)
                        drivingRecorder.getFlags().isGuideShown();
                    break;
                case 3:
                    setData(drivingRecorder);
                    if (drivingRecorder != null)
                        drivingRecorder.getFlags().isGuideShown();
                    break;
            }
        }

        /**
         * Pushes recorder values into the page for curTheme. The time is always set, but every
         * other value is set only when the recorder is non-null; a null recorder leaves those
         * values untouched by this call.
         */
        private void setData(DrivingRecorder drivingRecorder)
        {
            switch (curTheme)
            {
                case 0:
                    mIndexPage.setTime(new Date());

                    if (drivingRecorder != null)
                    {
                        // Value -269 is kept in vss because its zero test below decides between
                        // idle and instant fuel.
                        float vss = drivingRecorder.getParams().getValue(-269);
                        mIndexPage.getCenterLayout().setVssValue(vss);
                        mIndexPage.getCenterLayout().setRpmValue(drivingRecorder.getParams().getValue(268));
                        // This is an exact float comparison: 0.0 shows idle fuel, while 0.1 shows
                        // instant fuel.
                        if (vss == 0)
                        {
                            mIndexPage.getCenterLayout().setFuelValueWhileIdle(drivingRecorder.getTrip().getIdleFuel());
                        } else
                        {
                            mIndexPage.getCenterLayout().setFuelValue(drivingRecorder.getTrip().getInstantFuel());
                        }
                        mIndexPage.getCenterLayout().setAvgFuel(drivingRecorder.getTrip().getAverageFuel());

                        if (drivingRecorder.getParams().hasFlag(303))
                        {
                            float totalFuel = drivingRecorder.getVehicle().getUV_OIL_VOLUME();
                            // Scales the vehicle's UV_OIL_VOLUME by value 303 as a percent; for
                            // example, 50 and 40 give 50 * 40 / 100 = 20. A volume of 0 or less
                            // skips the call.
                            if (totalFuel > 0)
                                mIndexPage.setFliValue(totalFuel * drivingRecorder.getParams().getValue(303) / 100f, drivingRecorder.getTrip().getFuelAverage());
                        }

                        if (drivingRecorder.getParams().hasFlag(261))
                            mIndexPage.setEctValue(drivingRecorder.getParams().getValue(261));

                        // Tire values are written only after initView has turned tire display on.
                        if (mIndexPage.getTireLayout().isTireShown()) {
                            TireGroup tireGroup = drivingRecorder.getSensors().getResult();
                            if (tireGroup != null) {
                                // Checks indices 0 to 3 and skips null tires and tires marked as
                                // error data. Each remaining wheel is placed by the tire's own
                                // index, with a non-zero state code passed as the flag.
                                for (int i = 0; i < 4; i++) {
                                    TirePressure tire = tireGroup.getTire(i);
                                    if (tire != null && !tire.isErrorData())
                                        mIndexPage.getTireLayout().setWheel(tire.getIndex(), tire.getPressureText(), tire.getStateCode() != 0);
                                }
                            }
                        }
                        mIndexPage.setDtcCount(drivingRecorder.getTroubles().getCodeCount());

                        mIndexPage.setRouteData(drivingRecorder.getTrip().getDrivingTime(), drivingRecorder.getTrip().getTotalDistance(), drivingRecorder.getTrip().getTotalFuel(), drivingRecorder.getTrip().getMaxSpeed());
                    }
                    break;
                case 1:
                    mPageBlack.setCurrentTime(new Date());

                    if (drivingRecorder != null)
                    {
                        float vss = drivingRecorder.getParams().getValue(-269);
                        // The black page takes integers, so the casts drop the fraction; for
                        // example, 59.8 becomes 59.
                        mPageBlack.setVss((int) vss);
                        mPageBlack.setRpm((int) drivingRecorder.getParams().getValue(268));

                        if (drivingRecorder.getParams().hasFlag(261))
                        {
                            float ect = drivingRecorder.getParams().getValue(261);
                            // The threshold result is passed along with the value and is computed
                            // only when value 261 is reported.
                            mPageBlack.setEctValue(ect, drivingRecorder.getThresholds().isAboveThreshold(ect));
                        }

                        // The same zero test on vss as in theme 0 picks idle or instant fuel, and
                        // a non-zero fuel state is passed as the flag.
                        mPageBlack.setFuelValue(vss == 0 ? drivingRecorder.getTrip().getIdleFuel() : drivingRecorder.getTrip().getInstantFuel(), drivingRecorder.getTrip().getFuelState() != 0);

                        mPageBlack.setMileage(drivingRecorder.getTrip().getTotalDistance());
                        mPageBlack.setAvgSpeed(drivingRecorder.getTrip().getAvgSpeed());
                        mPageBlack.setTimeLength(TimeUtils.formatMillisAsHhMmSs(drivingRecorder.getTrip().getDrivingTime()));

                        if (drivingRecorder.getParams().hasFlag(303))
                            mPageBlack.setFli(drivingRecorder.getParams().getValue(303));
                        mPageBlack.setDirect(drivingRecorder.getHeading().getDirectionText());

                        mPageBlack.setFuel(drivingRecorder.getTrip().getTotalFuel());
                        mPageBlack.setAvgFuel(drivingRecorder.getTrip().getAverageFuel());
                    }
                    break;
                case 2:
                    mPageRed.setCurrentTime(new Date());
                    if (drivingRecorder != null)
                    {
                        float vss = drivingRecorder.getParams().getValue(-269);
                        mPageRed.setVssValue(vss);
                        mPageRed.setRpmValue(drivingRecorder.getParams().getValue(268));

                        // When value 261 is reported, the red text view is told it is supported
                        // and the value is passed on. Otherwise the view is told it is unsupported
                        // and -1 is passed in its place.
                        if (drivingRecorder.getParams().hasFlag(261))
                        {
                            mPageRed.getRedTextView().setIsSupportEct(true);
                            mPageRed.setRoute(drivingRecorder.getParams().getValue(261), drivingRecorder.getTrip().getAverageFuel(), drivingRecorder.getTrip().getInstantFuel(), (int) drivingRecorder.getTrip().getDrivingTime());
                        } else
                        {
                            mPageRed.getRedTextView().setIsSupportEct(false);
                            mPageRed.setRoute(-1, drivingRecorder.getTrip().getAverageFuel(), drivingRecorder.getTrip().getInstantFuel(), (int) drivingRecorder.getTrip().getDrivingTime());
                        }
                    }
                    break;
                case 3:
                    mPagePurple.setCurrentTime(new Date());
                    if (drivingRecorder != null)
                    {
                        float vss = drivingRecorder.getParams().getValue(-269);
                        mPagePurple.setVssValue(vss);
                        mPagePurple.setRpmValue(drivingRecorder.getParams().getValue(268));

                        mPagePurple.setMileage(drivingRecorder.getTrip().getTotalDistance());
                        // The same zero test on vss as in the other themes picks idle or instant
                        // fuel.
                        mPagePurple.setNowFuel(vss == 0 ? drivingRecorder.getTrip().getIdleFuel() : drivingRecorder.getTrip().getInstantFuel());
                    }
                    break;
            }
        }

        /**
         * 切换样式
         */
        private boolean showThemeChangeView()
        {
            DrivingMainFragmentActivity drivingMainFragmentActivity = getDrivingActivity();
            if (drivingMainFragmentActivity != null)
            {
                drivingMainFragmentActivity.showThemeChangeView();
                return true;
            }

            return false;
        }

        /**
         * Asks the driving activity to show its tool view, passing the parent fragment cast to
         * MainIndexFragment. This fragment must sit inside a MainIndexFragment or the cast fails.
         * Returns false only when no activity is attached.
         */
        private boolean showTool()
        {
            DrivingMainFragmentActivity drivingActivity = getDrivingActivity();
            if (drivingActivity != null)
            {
                drivingActivity.showToolView((MainIndexFragment) getParentFragment(), null);
                return true;
            }

            return false;
        }

        @Override
        protected void onRefreshView(DrivingRecorder drivingRecorder)
        {
            // A refresh only sets values; tire display and the guide are handled when the view is
            // shown.
            setData(drivingRecorder);
        }

        @Override
        protected void onShow()
        {
            super.onShow();
            // The super call runs first, then the current recorder, which may be null, goes to
            // initView.
            initView(getLocalRoute());
        }
    }
}
