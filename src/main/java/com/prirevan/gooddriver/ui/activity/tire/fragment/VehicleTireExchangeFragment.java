/*
 * Lets the user reassign the four tire sensor positions by dragging cells on a two-by-two grid.
 * getIntent packs the current order string and a tire type. The inner view then runs a fixed
 * order: find the views, read the intent, pick the drawings, and apply the saved order, because
 * the last two steps need the text views and mViews. Each drop swaps two cells on screen and in
 * mViews. On back, the cells' tags are joined in slot order and returned as the activity result
 * when the order changed.
 */
package com.prirevan.gooddriver.ui.activity.tire.fragment;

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
import com.prirevan.gooddriver.i.DensityUtils;
import com.prirevan.gooddriver.model.a.a.c.TirePressureSetting;
import com.prirevan.gooddriver.ui.activity.vehicle.common.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.custom.CustomDragFrameLayout;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;

public class VehicleTireExchangeFragment extends VehicleCommonActivity.BaseVehicleFragment {
    /**
     * exchange becomes mExchange and is parsed by setExchange; type selects the drawings, where 6
     * gives the inside set and any other value gives the outside set.
     */
    public static Intent getIntent(Context context, String exchange, int type) {
        Intent intent = VehicleCommonActivity.getVehicleIntent(context, VehicleTireExchangeFragment.class);
        VehicleCommonActivity.setNoScrollView(intent);
        intent.putExtra("US_EXCHANGE", exchange);
        intent.putExtra("P_TYPE", type);
        return intent;
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView {
        private CustomDragFrameLayout mCustomDragFrameLayout = null;
        private View mLeftTopView = null;
        private View mRightTopView = null;
        private View mLeftBottomView = null;
        private View mRightBottomView = null;

        private TextView mLeftTopTextView = null;
        private TextView mRightTopTextView = null;
        private TextView mLeftBottomTextView = null;
        private TextView mRightBottomTextView = null;

        /**
         * Default 4 matches the getIntExtra fallback, so a missing P_TYPE shows the outside
         * drawings.
         */
        private int mType = 4;
        private String mExchange = null;
        /**
         * Cells in slot order: index 0 left-top, 1 right-top, 2 left-bottom, 3 right-bottom. Each
         * swap permutes the array so that an index always names the slot on screen, while a cell's
         * tag keeps its starting position.
         */
        private View[] mViews = null;

        public FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.fragment_vehicle_tire_exchange);
            getVehicleActivity().setTopView("传感器位置对换");
            initView();
            getDataFromIntent();

            setType(mType);
            setExchange(mExchange);
        }

        private void setType(int type) {
            // Only 6 picks the inside drawings; 4 and every other value take the default branch.
            switch (type) {
                case 6:
                    mLeftTopTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.vehicle_tire_in_lefttop, 0, 0);
                    mLeftBottomTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.vehicle_tire_in_leftbottom, 0, 0);
                    mRightTopTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.vehicle_tire_in_righttop, 0, 0);
                    mRightBottomTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.vehicle_tire_in_rightbottom, 0, 0);
                    break;
                default:
                    mLeftTopTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.vehicle_tire_out_lefttop, 0, 0);
                    mLeftBottomTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.vehicle_tire_out_leftbottom, 0, 0);
                    mRightTopTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.vehicle_tire_out_righttop, 0, 0);
                    mRightBottomTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.vehicle_tire_out_rightbottom, 0, 0);
                    break;
            }
        }

        private void initView() {
            mCustomDragFrameLayout = (CustomDragFrameLayout) findViewById(R.id.vehicle_tire_exchange_fl);
            mCustomDragFrameLayout.setClickable(true);
            mCustomDragFrameLayout.setOnDragListener(new CustomDragFrameLayout.OnDragListener() {
                @Override
                public void onDrag(View argView, int state, View srcView, View inView) {
                    // States other than 1 and 2 are ignored, so highlights stay as they were.
                    switch (state) {
                        case 1:
                            // dragging: highlight the view under the drag
                            for (View view : mViews) {
                                if (view == inView) {
                                    view.setBackgroundResource(R.drawable.vehicle_tire_state_unnormal_bg);
                                } else {
                                    view.setBackgroundResource(R.drawable.vehicle_tire_state_normal_bg);
                                }
                            }
                            break;
                        case 2:
                            // dropped: swap source and target
                            exchanged(srcView, inView);
                            // Clears every highlight, including the one left by state 1, once the
                            // swap is done.
                            for (View view : mViews)
                                view.setBackgroundResource(R.drawable.vehicle_tire_state_normal_bg);
                            break;
                    }
                }
            });

            mLeftTopView = findViewById(R.id.vehicle_tire_exchange_lefttop_fl);
            mRightTopView = findViewById(R.id.vehicle_tire_exchange_righttop_fl);
            mLeftBottomView = findViewById(R.id.vehicle_tire_exchange_leftbottom_fl);
            mRightBottomView = findViewById(R.id.vehicle_tire_exchange_rightbottom_fl);

            // Hidden until the delayed sizing below has set their width and height, so they never
            // appear at their layout-file size.
            mLeftTopView.setVisibility(View.INVISIBLE);
            mRightTopView.setVisibility(View.INVISIBLE);
            mLeftBottomView.setVisibility(View.INVISIBLE);
            mRightBottomView.setVisibility(View.INVISIBLE);

            // Tags hold each cell's starting position 0 to 3 and move with the view through swaps;
            // setExchange matches against them and back() writes them out.
            mLeftTopView.setTag(0);
            mRightTopView.setTag(1);
            mLeftBottomView.setTag(2);
            mRightBottomView.setTag(3);

            mViews = new View[]{mLeftTopView, mRightTopView, mLeftBottomView, mRightBottomView};

            mLeftTopTextView = (TextView) findViewById(R.id.vehicle_tire_exchange_lefttop_tv);
            mRightTopTextView = (TextView) findViewById(R.id.vehicle_tire_exchange_righttop_tv);
            mLeftBottomTextView = (TextView) findViewById(R.id.vehicle_tire_exchange_leftbottom_tv);
            mRightBottomTextView = (TextView) findViewById(R.id.vehicle_tire_exchange_rightbottom_tv);

            // Retries every 100 ms until the layout has a non-zero width and height, then sizes
            // the four cells equally; the retry stops once the activity is finishing.
            mCustomDragFrameLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) return;
                    int cx = mCustomDragFrameLayout.getWidth();
                    int cy = mCustomDragFrameLayout.getHeight();
                    if ((cx == 0) || (cy == 0)) {
                        mCustomDragFrameLayout.postDelayed(this, 100);
                        return;
                    }

                    int margen = DensityUtils.dpToPx(mCustomDragFrameLayout.getContext(), 8.0F);
                    int halfMargen = DensityUtils.dpToPx(mCustomDragFrameLayout.getContext(), 4.0F);
                    // Two cells plus the two DensityUtils.dpToPx values share each dimension. For example, width
                    // 1000 with values 24 and 12 gives (1000 - 12 - 24) / 2 = 482 per cell.
                    cx = (cx - halfMargen - margen) / 2;
                    cy = (cy - halfMargen - margen) / 2;

                    FrameLayout.LayoutParams params;
                    params = (FrameLayout.LayoutParams) mLeftTopView.getLayoutParams();
                    params.width = cx;
                    params.height = cy;
                    mLeftTopView.setLayoutParams(params);

                    params = (FrameLayout.LayoutParams) mRightTopView.getLayoutParams();
                    params.width = cx;
                    params.height = cy;
                    mRightTopView.setLayoutParams(params);

                    params = (FrameLayout.LayoutParams) mLeftBottomView.getLayoutParams();
                    params.width = cx;
                    params.height = cy;
                    mLeftBottomView.setLayoutParams(params);

                    params = (FrameLayout.LayoutParams) mRightBottomView.getLayoutParams();
                    params.width = cx;
                    params.height = cy;
                    mRightBottomView.setLayoutParams(params);

                    // Shown only now that their sizes are set.
                    mLeftTopView.setVisibility(View.VISIBLE);
                    mRightTopView.setVisibility(View.VISIBLE);
                    mLeftBottomView.setVisibility(View.VISIBLE);
                    mRightBottomView.setVisibility(View.VISIBLE);
                }
            }, 100);
        }

        private void getDataFromIntent() {
            Intent intent = VehicleTireExchangeFragment.this.getActivity().getIntent();
            mExchange = intent.getStringExtra("US_EXCHANGE");
            mType = intent.getIntExtra("P_TYPE", 4);
        }

        private void exchanged(View src, View in) {
            // A null view or a drop onto the same cell changes nothing.
            if (src == null || in == null || src == in) return;
            // Swapping the LayoutParams objects moves each cell into the other's placement within
            // the frame.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) src.getLayoutParams();
            src.setLayoutParams((FrameLayout.LayoutParams) in.getLayoutParams());
            in.setLayoutParams(params);

            // The array entries are swapped as well, so that mViews index still matches the
            // on-screen slot after the move.
            for (int i = 0; i < mViews.length; i++) {
                if (mViews[i] == src) {
                    mViews[i] = in;
                } else if (mViews[i] == in) {
                    mViews[i] = src;
                }
            }
        }

        private void setExchange(String exchange) {
            // A null parse leaves the grid in its starting order.
            int[] exchanges = TirePressureSetting.parseTireOrder(exchange);
            if (exchanges == null) return;

            // For each slot, the cell whose tag equals exchanges[index] is moved into it. With
            // {1,0,2,3}, index 0 swaps tag 0 and tag 1, giving slots [1,0,2,3]. At index 1, slot 1
            // already holds tag 0, so the swap is with itself and does nothing. Slots 2 and 3 are
            // skipped by the continue.
            for (int index = 0; index < exchanges.length; index++) {
                if (index == exchanges[index]) continue;
                View srcView = mViews[index];
                View inView = null;
                for (View view : mViews) {
                    // The lookup goes by tag, not by slot, because earlier iterations may already
                    // have moved that cell. If no tag matches, inView stays null and exchanged
                    // does nothing.
                    if (((Integer) view.getTag()) == exchanges[index]) {
                        inView = view;
                        break;
                    }
                }
                exchanged(srcView, inView);
            }
        }

        /**
         * Joins the tags in slot order; with the top two cells swapped this gives "1,0,2,3". A
         * result is set only if that string differs from the incoming order, and the identity
         * order "0,1,2,3" is returned as a null extra.
         */
        private void back() {
            StringBuilder builder = null;
            for (View view : mViews) {
                int value = (Integer) view.getTag();
                if (builder == null) {
                    builder = new StringBuilder();
                } else {
                    builder.append(",");
                }
                builder.append(value);
            }

            if (builder == null) {
                return;
            }

            String exchange = new String(builder);
            if (exchange.equals(mExchange)) {
                return;
            }

            // The identity order with no incoming order means nothing changed, so no result is
            // set.
            if (exchange.equals("0,1,2,3") && mExchange == null) {
                return;
            }

            Intent intent = new Intent();
            intent.putExtra("US_EXCHANGE", exchange.equals("0,1,2,3") ? null : exchange);
            VehicleTireExchangeFragment.this.getActivity().setResult(Activity.RESULT_OK, intent);
        }

        @Override
        public boolean onBackPressed() {
            // The result is set before the inherited back handling runs.
            back();
            return super.onBackPressed();
        }
    }
}
