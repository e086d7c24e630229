/*
 * Shows one vehicle-system check record, read from the fragment arguments, as a headline value, a
 * level-coloured result label, a ruler with up to four tick values and three band titles, and a
 * cursor marking the current value on that ruler. The inner FragmentView binds its views in
 * initView and then calls setData, which picks one loader by getNum(). Each loader sets the ruler
 * drawable, ticks and colours, and turns the current value into a fraction of the ruler width for
 * setCursor, which moves the cursor once layout has given the ruler a width. Subclasses supply an
 * optional chart fragment, which is used only for the engine-speed records.
 */
package com.prirevan.gooddriver.ui.activity.vehicle.check.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.app.R;
import com.prirevan.gooddriver.session.DisplayFormatter;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.model.bean.VEHICLE_SYSTEM_DETECT;
import com.prirevan.gooddriver.tool.DisplayUtil;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.fragment.StatFragment;

/**
 * Concrete subclasses only have to implement getRpmChartFragment; all the layout binding and data
 * display lives in the private FragmentView.
 */
public abstract class VehicleSystemDetectFragment_ extends StatFragment
{
    @Override
    protected String getPageName()
    {
        return "VehicleSystemDetectFragment";
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // A new FragmentView is built for each view creation, and its constructor both binds the
        // views and fills them, so the fragment shows its data as soon as the view exists.
        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView
    {
        /**
         * These fields are bound once in initView and then written by whichever loader setData
         * picks, so each loader must set the visibility and text of every tick view it relies on.
         */
        private TextView mTimeTextView;
        private TextView mValueTextView;
        private TextView mResultTextView;
        private TextView mCursorValue1TextView;
        private TextView mCursorValue2TextView;
        private View mSpaceView = null;
        private TextView mCursorValue3TextView;
        private TextView mCursorValue4TextView;
        private TextView mCursorTitle1TextView;
        private TextView mCursorTitle2TextView;
        private TextView mCursorTitle3TextView;
        private TextView mTitleTextView;
        private ImageView mRulerImageView = null;
        private TextView mCursorTextView;
        private TextView mBackgroundTextView;
        private View mAvgFuelView;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            super(inflater, container, savedInstanceState, R.layout.fragment_vehicle_system_detail);
            // initView must run before setData, because every loader writes through the fields
            // that initView assigns.
            initView();
            // The arguments must carry a serialized VEHICLE_SYSTEM_DETECT under the class's full
            // name as key; if that entry is absent, vsd is null and the first getter call in
            // setData throws.
            setData((VEHICLE_SYSTEM_DETECT) getArguments().getSerializable(VEHICLE_SYSTEM_DETECT.class.getName()));
        }

        private void initView()
        {
            mTimeTextView = (TextView) findViewById(R.id.fragment_vehicle_system_detail_check_time_tv);
            mValueTextView = (TextView) findViewById(R.id.fragment_vehicle_system_detail_value_tv);
            mResultTextView = (TextView) findViewById(R.id.fragment_vehicle_system_detail_result_tv);
            mCursorValue1TextView = (TextView) findViewById(R.id.fragment_vehicle_system_detail_cursor_value1_tv);
            mCursorValue2TextView = (TextView) findViewById(R.id.fragment_vehicle_system_detail_cursor_value2_tv);
            mSpaceView = findViewById(R.id.fragment_vehicle_system_detail_cursor_space_v);
            mCursorValue3TextView = (TextView) findViewById(R.id.fragment_vehicle_system_detail_cursor_value3_tv);
            mCursorValue4TextView = (TextView) findViewById(R.id.fragment_vehicle_system_detail_cursor_value4_tv);
            mCursorTitle1TextView = (TextView) findViewById(R.id.fragment_vehicle_system_detail_cursor_title1_tv);
            mCursorTitle2TextView = (TextView) findViewById(R.id.fragment_vehicle_system_detail_cursor_title2_tv);
            mCursorTitle3TextView = (TextView) findViewById(R.id.fragment_vehicle_system_detail_cursor_title3_tv);
            mTitleTextView = (TextView) findViewById(R.id.fragment_vehicle_system_detail_title_tv); //标题
            mRulerImageView = (ImageView) findViewById(R.id.fragment_vehicle_system_detail_ruler_iv); //刻度尺
            mCursorTextView = (TextView) findViewById(R.id.fragment_vehicle_system_detail_cursor_tv); //游标
            mBackgroundTextView = (TextView) findViewById(R.id.fragment_vehicle_system_detail_background_tv);
            mAvgFuelView = findViewById(R.id.fragment_vehicle_system_detail_avgfuel_fl);
            // The average-fuel block starts hidden, and only loadFuelData makes it visible again.
            mAvgFuelView.setVisibility(View.GONE);
        }

        private void setData(VEHICLE_SYSTEM_DETECT vsd)
        {
            mTimeTextView.setText("最近检测 " + DateUtils.formatDate(vsd.getTime(), "yyyy-MM-dd HH:mm"));
            // Records 1 and 2 share the engine-speed loader, and 5 or any other value matches no
            // case, so only the time and background text are filled and the ruler, ticks and
            // cursor keep their layout defaults.
            switch (vsd.getNum())
            {
                case 1:
                case 2:
                    loadRpmData(vsd);
                    break;
                case 3:
                    loadTpData(vsd);
                    break;
                case 4:
                    loadEctData(vsd);
                    break;
                case 6:
                    loadFuelData(vsd);
                    break;
                case 7:
                    loadOutData(vsd);
                    break;
            }
            // This runs after whichever loader was chosen, so the background text is set for every
            // record, including ones with no matching case.
            mBackgroundTextView.setText(vsd.getContentById());
        }

        private void loadRpmData(VEHICLE_SYSTEM_DETECT vsd)
        {
            // Engine speed uses a two-band ruler, so the middle tick, its title and the spacer are
            // hidden and only ticks 1, 3 and 4 show.
            mSpaceView.setVisibility(View.GONE);
            mCursorTitle2TextView.setVisibility(View.GONE);
            mCursorValue2TextView.setVisibility(View.GONE);

            mRulerImageView.setBackgroundResource(R.drawable.vehicle_system_detail_ruler_blue_orange);

            mValueTextView.setText(DisplayFormatter.formatPrecise(vsd.getCurrent()) + getString(R.string.unit_rpmin));
            // The ticks sit at max−thr1, max and max+thr2; for example, max 3000, thr1 500 and
            // thr2 1000 give ticks 2500, 3000 and 4000.
            mCursorValue1TextView.setText(DisplayFormatter.formatPrecise(vsd.getMax() - vsd.getLocalThr1()));
            mCursorValue3TextView.setText(DisplayFormatter.formatPrecise(vsd.getMax()));
            mCursorValue4TextView.setText(DisplayFormatter.formatPrecise(vsd.getMax() + vsd.getLocalThr2()));
            // Any nonzero level counts as high and uses orange; only level 0 gets the blue normal
            // styling.
            if (vsd.getLocalLevel() != 0)
            {
                mResultTextView.setText("偏高");
                mValueTextView.setTextColor(getResources().getColor(R.color.voltage_orange));
                mResultTextView.setTextColor(getResources().getColor(R.color.voltage_orange));
                mCursorTextView.setBackgroundColor(getResources().getColor(R.color.voltage_orange));
            } else
            {
                mResultTextView.setText("正常");
                mValueTextView.setTextColor(getResources().getColor(R.color.voltage_blue));
                mResultTextView.setTextColor(getResources().getColor(R.color.voltage_blue));
                mCursorTextView.setBackgroundColor(getResources().getColor(R.color.voltage_blue));
            }
            mCursorTitle1TextView.setText("正常");
            mCursorTitle3TextView.setText("偏高");
            mTitleTextView.setText("发动机转速");

            float position;
            // The cursor maps linearly from the lowest to the highest tick; with the ticks
            // 2500..4000 above, current 3000 gives (3000−2500)/1500 ≈ 0.33, while values outside
            // that range are clamped to 0 or 1.
            if (vsd.getCurrent() <= vsd.getMax() - vsd.getLocalThr1()) position = 0;
            else if (vsd.getCurrent() <= vsd.getMax() + vsd.getLocalThr2())
                position = (vsd.getCurrent() - (vsd.getMax() - vsd.getLocalThr1())) / (vsd.getLocalThr1() + vsd.getLocalThr2());
            else position = 1f;
            setCursor(position);

            // Subclasses may return null to show no chart; a returned fragment is added as a child
            // fragment unless the container already holds one.
            if (getChildFragmentManager().findFragmentById(R.id.fragment_vehicle_system_detail_chart_fl) == null)
            {
                Fragment fragment = getRpmChartFragment(vsd);
                if (fragment != null) getChildFragmentManager().beginTransaction().add(R.id.fragment_vehicle_system_detail_chart_fl, fragment).commit();
            }
        }

        private void loadTpData(VEHICLE_SYSTEM_DETECT vsd)
        {
            // Throttle opening has three bands, so the middle tick, its title and the spacer are
            // shown again.
            mSpaceView.setVisibility(View.VISIBLE);
            mCursorTitle2TextView.setVisibility(View.VISIBLE);
            mCursorValue2TextView.setVisibility(View.VISIBLE);

            mRulerImageView.setBackgroundResource(R.drawable.vehicle_system_detail_ruler_blue_orange_red);

            mValueTextView.setText(DisplayFormatter.formatRounded(vsd.getCurrent()) + getString(R.string.unit_percent));
            mCursorValue1TextView.setText(DisplayFormatter.formatRounded(vsd.getMin()));
            mCursorValue2TextView.setText(DisplayFormatter.formatRounded(vsd.getMin() + vsd.getLocalThr1()));
            mCursorValue3TextView.setText(DisplayFormatter.formatRounded(vsd.getMin() + vsd.getLocalThr2()));
            // The top tick is a fixed 5 above min+thr2, the same width that the last cursor band
            // below uses.
            mCursorValue4TextView.setText(DisplayFormatter.formatRounded(vsd.getMin() + vsd.getLocalThr2() + 5));
            // Level 0 is blue and level 1 is orange; every other level, negative ones included,
            // falls into the red default.
            switch (vsd.getLocalLevel())
            {
                case 0:
                    mResultTextView.setText("正常");
                    mValueTextView.setTextColor(getResources().getColor(R.color.voltage_blue));
                    mResultTextView.setTextColor(getResources().getColor(R.color.voltage_blue));
                    mCursorTextView.setBackgroundColor(getResources().getColor(R.color.voltage_blue));
                    break;
                case 1:
                    mResultTextView.setText("轻微积碳");
                    mValueTextView.setTextColor(getResources().getColor(R.color.voltage_orange));
                    mResultTextView.setTextColor(getResources().getColor(R.color.voltage_orange));
                    mCursorTextView.setBackgroundColor(getResources().getColor(R.color.voltage_orange));
                    break;
                default:
                    mResultTextView.setText("积碳");
                    mValueTextView.setTextColor(getResources().getColor(R.color.voltage_red));
                    mResultTextView.setTextColor(getResources().getColor(R.color.voltage_red));
                    mCursorTextView.setBackgroundColor(getResources().getColor(R.color.voltage_red));
                    break;
            }
            mCursorTitle1TextView.setText("正常");
            mCursorTitle2TextView.setText("轻微积碳");
            mCursorTitle3TextView.setText("积碳");
            mTitleTextView.setText("节气门开度");

            float position;
            // Each band fills one third of the ruler: [min, min+thr1], [min+thr1, min+thr2] and
            // [min+thr2, min+thr2+5]. With min 10, thr1 5 and thr2 15, current 20 lies in the
            // middle band: ((20−10−5)/(15−5)+1)/3 = 0.5.
            if (vsd.getCurrent() <= vsd.getMin()) position = 0;
            else if (vsd.getCurrent() <= vsd.getMin() + vsd.getLocalThr1())
                position = (vsd.getCurrent() - vsd.getMin()) / vsd.getLocalThr1() * (1f / 3);
            else if (vsd.getCurrent() <= vsd.getMin() + vsd.getLocalThr2())
                position = ((vsd.getCurrent() - vsd.getMin() - vsd.getLocalThr1()) / (vsd.getLocalThr2() - vsd.getLocalThr1()) + 1) * (1f / 3);
            else if (vsd.getCurrent() <= vsd.getMin() + vsd.getLocalThr2() + 5)
                position = ((vsd.getCurrent() - vsd.getMin() - vsd.getLocalThr2()) / 5 + 2) * (1f / 3);
            else position = 1f;
            setCursor(position);
        }

        private void loadEctData(VEHICLE_SYSTEM_DETECT vsd)
        {
            // Coolant temperature uses the same two-band layout as engine speed, but its ticks are
            // built around min, and a high level is shown in red rather than orange.
            mSpaceView.setVisibility(View.GONE);
            mCursorValue2TextView.setVisibility(View.GONE);
            mCursorTitle2TextView.setVisibility(View.GONE);

            mRulerImageView.setBackgroundResource(R.drawable.vehicle_system_detail_ruler_blue_orange);

            mValueTextView.setText(DisplayFormatter.formatPrecise(vsd.getCurrent()) + getString(R.string.unit_c));
            // The ticks are min−thr1, min and min+thr2; for example, min 90, thr1 10 and thr2 15
            // give 80, 90 and 105.
            mCursorValue1TextView.setText(DisplayFormatter.formatPrecise(vsd.getMin() - vsd.getLocalThr1()));
            mCursorValue3TextView.setText(DisplayFormatter.formatPrecise(vsd.getMin()));
            mCursorValue4TextView.setText(DisplayFormatter.formatPrecise(vsd.getMin() + vsd.getLocalThr2()));
            if (vsd.getLocalLevel() != 0)
            {
                mResultTextView.setText("偏高");
                mValueTextView.setTextColor(getResources().getColor(R.color.voltage_red));
                mResultTextView.setTextColor(getResources().getColor(R.color.voltage_red));
                mCursorTextView.setBackgroundColor(getResources().getColor(R.color.voltage_red));
            } else
            {
                mResultTextView.setText("正常");
                mValueTextView.setTextColor(getResources().getColor(R.color.voltage_blue));
                mResultTextView.setTextColor(getResources().getColor(R.color.voltage_blue));
                mCursorTextView.setBackgroundColor(getResources().getColor(R.color.voltage_blue));
            }
            mCursorTitle1TextView.setText("正常");
            mCursorTitle3TextView.setText("偏高");
            mTitleTextView.setText("水温");

            float position;
            // The mapping is linear from the lowest to the highest tick; with the ticks above,
            // current 95 gives (95−80)/25 = 0.6, and values outside the range are clamped.
            if (vsd.getCurrent() <= vsd.getMin() - vsd.getLocalThr1()) position = 0;
            else if (vsd.getCurrent() <= vsd.getMin() + vsd.getLocalThr2())
                position = (vsd.getCurrent() - (vsd.getMin() - vsd.getLocalThr1())) / (vsd.getLocalThr2() + vsd.getLocalThr1());
            else position = 1f;
            setCursor(position);
        }

        private void loadFuelData(VEHICLE_SYSTEM_DETECT vsd)
        {
            // This is the only loader that reveals the average-fuel block hidden in initView.
            mAvgFuelView.setVisibility(View.VISIBLE);

            mSpaceView.setVisibility(View.VISIBLE);
            mCursorValue2TextView.setVisibility(View.VISIBLE);
            mCursorTitle2TextView.setVisibility(View.VISIBLE);

            // The fuel ruler shows only the end ticks, so the middle ticks and all three titles
            // are cleared to empty.
            mCursorValue2TextView.setText(null);
            mCursorValue3TextView.setText(null);
            mCursorTitle1TextView.setText(null);
            mCursorTitle2TextView.setText(null);
            mCursorTitle3TextView.setText(null);

            mRulerImageView.setBackgroundResource(R.drawable.vehicle_system_detail_ruler_avgfuel);

            mValueTextView.setText(DisplayFormatter.formatFloatCapped(vsd.getCurrent()) + getString(R.string.unit_lp100km));

            // A 40 dp inset is converted to pixels for the current screen density and then applied
            // as the outer margin of both end ticks.
            int dp40 = DisplayUtil.dpToPx(getContext(), 40f);

            mCursorValue1TextView.setText(DisplayFormatter.formatFloatCapped(vsd.getMin()));
            // The casts assume the tick views sit in a LinearLayout; a different parent type would
            // make them throw ClassCastException.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mCursorValue1TextView.getLayoutParams();
            params.leftMargin = dp40;
            mCursorValue1TextView.setLayoutParams(params);

            mCursorValue4TextView.setText(DisplayFormatter.formatFloatCapped(vsd.getMax()));
            params = (LinearLayout.LayoutParams) mCursorValue4TextView.getLayoutParams();
            params.rightMargin = dp40;
            mCursorValue4TextView.setLayoutParams(params);
            // The colour is picked once and then applied to the value and the result text: level 0
            // is blue, level 1 orange and any other level red.
            int color = 0;
            switch (vsd.getLocalLevel())
            {
                case 0:
                    mResultTextView.setText("正常");
                    color = getResources().getColor(R.color.voltage_blue);
                    break;
                case 1:
                    mResultTextView.setText("偏高");
                    color = getResources().getColor(R.color.voltage_orange);
                    break;
                default:
                    mResultTextView.setText("过高");
                    color = getResources().getColor(R.color.voltage_red);
                    break;
            }
            mValueTextView.setTextColor(color);
            mResultTextView.setTextColor(color);
            mCursorTextView.setBackgroundColor(color);

            mTitleTextView.setText("");

            float position;
            // Unlike the other loaders, fuel does not clamp. An empty range (max ≤ min) or a
            // current value outside [min, max] gives −1, which makes setCursor hide the cursor.
            if (vsd.getMax() <= vsd.getMin()) position = -1f;
            else if (vsd.getCurrent() < vsd.getMin()) position = -1f;
            else if (vsd.getCurrent() <= vsd.getMax())
            {
                // The current value is mapped into the fraction range from about 0.132 to 0.868 of
                // the ruler width; for example, min 5, max 10 and current 7.5 give 0.1324 +
                // 0.5×500/680 = 0.5.
                position = 0.13235294117647059f + (vsd.getCurrent() - vsd.getMin()) / (vsd.getMax() - vsd.getMin()) * 500f / 680f; //0-680 500
            } else position = -1f;
            // This replaces the level colour set on the cursor just above, so on the fuel ruler
            // the cursor always has this fixed blue and the level colour stays on the two texts.
            mCursorTextView.setBackgroundColor(Color.parseColor("#1894FF"));
            setCursor(position);
        }

        private void loadOutData(VEHICLE_SYSTEM_DETECT vsd)
        {
            mSpaceView.setVisibility(View.GONE);
            mCursorValue2TextView.setVisibility(View.GONE);
            mCursorTitle2TextView.setVisibility(View.GONE);

            mRulerImageView.setBackgroundResource(R.drawable.vehicle_system_detail_ruler_blue_orange);

            mValueTextView.setText(DisplayFormatter.formatPrecise(vsd.getCurrent()) + getString(R.string.unit_c));
            // The lowest tick is the literal 0, matching the cursor logic below, which pins any
            // current value ≤ 0 to the left end.
            mCursorValue1TextView.setText("0");
            mCursorValue3TextView.setText(DisplayFormatter.formatPrecise(vsd.getMin()));
            mCursorValue4TextView.setText(DisplayFormatter.formatPrecise(vsd.getMin() + vsd.getLocalThr1()));
            if (vsd.getLocalLevel() != 0)
            {
                mResultTextView.setText("偏高");
                mValueTextView.setTextColor(getResources().getColor(R.color.voltage_red));
                mResultTextView.setTextColor(getResources().getColor(R.color.voltage_red));
                mCursorTextView.setBackgroundColor(getResources().getColor(R.color.voltage_red));
            } else
            {
                mResultTextView.setText("正常");
                mValueTextView.setTextColor(getResources().getColor(R.color.voltage_blue));
                mResultTextView.setTextColor(getResources().getColor(R.color.voltage_blue));
                mCursorTextView.setBackgroundColor(getResources().getColor(R.color.voltage_blue));
            }
            mCursorTitle1TextView.setText("正常");
            mCursorTitle3TextView.setText("偏高");
            mTitleTextView.setText("三元催化器问题");

            float position;
            // The range 0..min fills the left half and min..min+thr1 the right half; with min 400
            // and thr1 200, current 200 gives 0.25, 500 gives 0.75, and anything above 600 is
            // clamped to 1.
            if (vsd.getCurrent() <= 0) position = 0;
            else
            {
                if (vsd.getCurrent() <= vsd.getMin()) position = vsd.getCurrent() / vsd.getMin() * 0.5f;
                else if (vsd.getCurrent() <= vsd.getMin() + vsd.getLocalThr1())
                    position = (1 + (vsd.getCurrent() - vsd.getMin()) / vsd.getLocalThr1()) * 0.5f;
                else position = 1f;
            }
            setCursor(position);
        }

        private void setCursor(final float position)
        {
            // A fraction outside [0, 1], such as the fuel loader's −1, hides the cursor; the
            // cursor is never made visible again here.
            if (position > 1 || position < 0) mCursorTextView.setVisibility(View.GONE);
            else
            {
                // The cursor's parent must be a FrameLayout, both for this cast and for the
                // FrameLayout.LayoutParams cast below.
                final FrameLayout parent = (FrameLayout) mCursorTextView.getParent();
                // Positioning is posted to the parent's message queue, because the parent's width
                // is unknown until layout has run.
                parent.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // The posted work stops when isFinishing() reports true, so a view that is
                        // going away is not changed.
                        if (isFinishing()) return;
                        int parentWidth = parent.getWidth();
                        // The width is 0 until the parent has been laid out, so the runnable posts
                        // itself again and keeps retrying until a positive width appears.
                        if (parentWidth > 0)
                        {
                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mCursorTextView.getLayoutParams();
                            // The cursor's left edge is placed at that fraction of the parent
                            // width; for example, width 600 px and position 0.5 give a left margin
                            // of 300 px.
                            params.leftMargin = (int) (parentWidth * position);
                            mCursorTextView.setLayoutParams(params);
                        } else
                            parent.post(this);
                    }
                });
            }
        }
    }

    /**
     * Called only by loadRpmData (records 1 and 2) and only when the chart container is empty;
     * returning null leaves the chart area with no fragment.
     */
    protected abstract Fragment getRpmChartFragment(VEHICLE_SYSTEM_DETECT vsd);
}
