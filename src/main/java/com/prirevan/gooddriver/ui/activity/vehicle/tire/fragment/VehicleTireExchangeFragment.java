/*
 * Shows four sensor boxes in a two-by-two grid, and dragging one box onto another swaps their
 * places. The launch intent carries the current order as a comma-separated string and a type that
 * picks the icon set. Each box keeps its starting index as its tag, while mViews holds the boxes
 * in on-screen slot order. A swap exchanges both the layout params and the array entries. On back,
 * the tags are joined in slot order. A result is set only when that order differs from the one
 * passed in, and the identity order "0,1,2,3" is returned as null.
 */
package com.prirevan.gooddriver.ui.activity.vehicle.tire.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.setting.vehicle.PressureConfig;
import com.prirevan.gooddriver.tool.DisplayUtil;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.custom.CustomDragFrameLayout;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;

public class VehicleTireExchangeFragment extends VehicleCommonActivity.BaseVehicleFragment
{
    /**
     * "US_EXCHANGE" carries the current order string, which may be null, and "P_TYPE" carries the
     * type that getDataFromIntent reads back.
     */
    public static Intent getIntent(Context context, String exchange, int p_type)
    {
        Intent intent = VehicleCommonActivity.getVehicleIntent(context, VehicleTireExchangeFragment.class);
        intent.putExtra("US_EXCHANGE", exchange);
        intent.putExtra("P_TYPE", p_type);
        return CommonFragmentActivity.setNoScrollView(intent);
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        setTopView("传感器位置对换");
        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView
    {
        private CustomDragFrameLayout mCustomDragFrameLayout = null;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            super(inflater, container, savedInstanceState, R.layout.ac_vehicle_tire_exchange);
            initView();
            getDataFromIntent();
            // setType and setExchange both depend on mViews, which initView fills. Icons are set
            // before the stored order is replayed, so each icon stays with its box as the box
            // moves.
            setType(mType);
            setExchange(mExchange);
        }

        /**
         * Slot i holds the box shown there: 0 top-left, 1 top-right, 2 bottom-left, 3
         * bottom-right. Each box's tag is the slot it started in.
         */
        private View[] mViews = null;

        /**
         * Only type 6 selects the first icon set. This default of 4, like any other value, selects
         * the second set.
         */
        private int mType = 4;
        private String mExchange = null;

        private void getDataFromIntent()
        {
            Intent intent = VehicleTireExchangeFragment.this.getActivity().getIntent();
            mExchange = intent.getStringExtra("US_EXCHANGE");
            mType = intent.getIntExtra("P_TYPE", 4);
        }

        /**
         * Reads the tags in slot order, so swapping the two top boxes gives "1,0,2,3". sb stays
         * null only if mViews is empty.
         */
        private void back()
        {
            StringBuilder sb = null;
            for (View view : mViews)
            {
                int index = (Integer) view.getTag();
                if (sb == null)
                {
                    sb = new StringBuilder();
                }
                else
                {
                    sb.append(",");
                }
                sb.append(index);
            }

            if (sb != null)
            {
                String value = new String(sb);
                // No result is set when the order is unchanged, or when it is the identity order
                // and none was passed in. In either case the caller keeps its earlier value.
                if (!value.equals(mExchange) && !(value.equals("0,1,2,3") && mExchange == null))
                {
                    Intent intent = new Intent();
                    // The identity order is sent back as null, matching the null input that stands
                    // for no rearrangement.
                    intent.putExtra("US_EXCHANGE", (value.equals("0,1,2,3") ? null : value));
                    VehicleTireExchangeFragment.this.getActivity().setResult(Activity.RESULT_OK, intent);
                }
            }
        }

        private void initView()
        {
            mCustomDragFrameLayout = (CustomDragFrameLayout) findViewById(R.id.acvte_frame_layout);
            mCustomDragFrameLayout.setClickable(true);
            mCustomDragFrameLayout.setOnDragListener(new CustomDragFrameLayout.OnDragListener()
            {
                @Override
                public void onDrag(View view, int i, View v1, View v2)
                {
                    // Event 1 highlights only the box under the drag (v2) and resets the others.
                    // Event 2 swaps the dragged box v1 with v2 and then clears all highlights.
                    switch (i)
                    {
                        case 1:
                            for (View view2 : mViews)
                            {
                                if (view2 == v2)
                                {
                                    view2.setBackgroundResource(R.drawable.bg_tire_pressure_exchage_box3);
                                }
                                else
                                {
                                    view2.setBackgroundResource(R.drawable.bg_tire_pressure_exchage_box);
                                }
                            }
                            break;
                        case 2:
                            exchanged(v1, v2);
                            for (View view2 : mViews)
                            {
                                view2.setBackgroundResource(R.drawable.bg_tire_pressure_exchage_box);
                            }
                            break;
                    }
                }
            });

            // The order of these ids fixes the slot numbers and the starting tags.
            int[] ids = {R.id.acvte_is_left_top, R.id.acvte_is_right_top, R.id.acvte_is_left_bottom, R.id.acvte_is_right_bottom};
            mViews = new View[ids.length];
            for (int i = 0; i < mViews.length; i++)
            {
                mViews[i] = findViewById(ids[i]);
                // Boxes stay hidden until the posted runnable has sized them, so the unsized
                // layout never shows.
                mViews[i].setVisibility(View.INVISIBLE);
                mViews[i].setTag(i);
            }

            // Runs after layout, and the frame's size is needed to compute the box size.
            mCustomDragFrameLayout.post(new Runnable()
            {
                @Override
                public void run()
                {
                    // Stops the retry loop once the activity is finishing.
                    if (isFinishing()) return;
                    int width = mCustomDragFrameLayout.getWidth();
                    int height = mCustomDragFrameLayout.getHeight();
                    if (width == 0 || height == 0)
                    {
                        // not laid out yet, try again later
                        mCustomDragFrameLayout.postDelayed(this, 100);
                        return;
                    }

                    int margins = DisplayUtil.dpToPx(getContext(), 8);
                    int spacing = DisplayUtil.dpToPx(getContext(), 4);
                    // Splits the frame into two columns and two rows after margins and spacing.
                    // Example: width 1000 px at density 2 gives margins 16 and spacing 8, so each
                    // box is (1000 - 8 - 16) / 2 = 488 px wide.
                    int itemWidth = (width - spacing - margins) / 2;
                    int itemHeight = (height - spacing - margins) / 2;
                    for (View view : mViews)
                    {
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                        layoutParams.width = itemWidth;
                        layoutParams.height = itemHeight;
                        view.setLayoutParams(layoutParams);
                        view.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        private void setType(int type)
        {
            switch (type)
            {
                // Slot i gets icon i, based on the starting order, since setExchange has not run
                // yet.
                case 6:
                    int[] iconInIds = {R.drawable.setup_v2_icon1,R.drawable.setup_v2_icon2,R.drawable.setup_v2_icon3,R.drawable.setup_v2_icon4};
                    for (int i = 0; i < mViews.length; i++)
                    {
                        TextView valueTextView = (TextView) mViews[i].findViewById(R.id.acvti_value_tv);
                        valueTextView.setCompoundDrawablesWithIntrinsicBounds(0, iconInIds[i], 0, 0);
                    }
                    break;
                default:
                    int[] iconOutIds = {R.drawable.setup_v2_icon5,R.drawable.setup_v2_icon6,R.drawable.setup_v2_icon7,R.drawable.setup_v2_icon8};
                    for (int i = 0; i < mViews.length; i++)
                    {
                        TextView valueTextView = (TextView) mViews[i].findViewById(R.id.acvti_value_tv);
                        valueTextView.setCompoundDrawablesWithIntrinsicBounds(0, iconOutIds[i], 0, 0);
                    }
                    break;
            }
        }

        private void setExchange(String exchange)
        {
            // A null array leaves the starting order as it is.
            int[] exchanges = PressureConfig.parseIntArray(exchange);
            if (exchanges == null) return;
            // exchanges[i] is the starting index that should end up in slot i. Example: "1,0,2,3".
            // At i=0, the box tagged 1 is swapped into slot 0. At i=1, the box tagged 0 is already
            // in slot 1, so exchanged gets the same view twice and returns.
            for (int i = 0; i < exchanges.length; i++)
            {
                // When a slot's target is its own index, there is no search or swap.
                if (i == exchanges[i]) continue;

                View view2 = null;
                for (View view : mViews)
                {
                    int index = (Integer) view.getTag();
                    if (index == exchanges[i])
                    {
                        view2 = view;
                        break;
                    }
                }
                exchanged(mViews[i], view2);
            }
        }

        private void exchanged(View view1, View view2)
        {
            // Returns when the box is already in place (both views are the same) or when no tag
            // matched the target (view2 is null).
            if (view1 == null || view2 == null || view1 == view2) return;
            FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) view1.getLayoutParams();
            FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) view2.getLayoutParams();

            // Position on screen follows the layout params, so swapping them moves the boxes. The
            // array swap below keeps mViews in slot order to match.
            view1.setLayoutParams(layoutParams2);
            view2.setLayoutParams(layoutParams1);

            for (int i = 0; i < mViews.length; i++)
            {
                if (mViews[i] == view1)
                {
                    mViews[i] = view2;
                }
                else if (mViews[i] == view2)
                {
                    mViews[i] = view1;
                }
            }
        }

        /**
         * The result is set before the default back handling runs.
         */
        @Override
        public boolean onBackPressed()
        {
            back();
            return super.onBackPressed();
        }
    }
}
