/*
 * Shows a maintenance manual passed in the launching intent for confirmation, attaches it to the
 * current vehicle, and uploads it when the confirm button is pressed. The constructor reads the
 * manual, overwrites its user, vehicle and DVN ids from getVehicle(), then setData fills the
 * header, builds one row title per cycle item and one column title per service point, and starts
 * loadCycle. loadCycle works out a list of type codes per item in the background and passes it to
 * setCycleData, which refills the list the grid adapter reads. Two scroll listeners keep the row
 * and column titles aligned with the grid.
 */
package com.prirevan.gooddriver.ui.activity.maintain.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.session.ManualHelper;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.task.IntTask;
import com.prirevan.gooddriver.image.UrlImageRequest;
import com.prirevan.gooddriver.net.callback.DialogTaskListener;
import com.prirevan.gooddriver.net.task.UpdateUserManualTask;
import com.prirevan.gooddriver.model.bean.USER_MANUAL;
import com.prirevan.gooddriver.model.bean.USER_MANUAL_CYCLE;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.common.CommonTopFragmentActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.custom.CustomHorizontalScrollView;
import com.prirevan.gooddriver.ui.custom.OnScrollChangedListener;

import java.util.ArrayList;
import java.util.List;

public class ManualDetailFragment extends BaseManualFragment {
    /**
     * Builds the two-line column heading with mileage first and months second; for example, month
     * 6 and mileage 5000 give "5000公里\n或6个月".
     */
    private static String getCycleTitle(int month, int mileage) {
        return mileage + "公里\n或" + month + "个月";
    }

    /**
     * The manual is stored under the USER_MANUAL class name, which is the same key the
     * FragmentView constructor reads back, so the two must match.
     */
    public static void start(Context context, int uv_id, USER_MANUAL um) {
        Intent it = VehicleCommonActivity.getVehicleIntent(context, ManualDetailFragment.class, uv_id);
        it.putExtra(USER_MANUAL.class.getName(), um);

        CommonTopFragmentActivity.BaseCommonFragment.startFragment(context, CommonFragmentActivity.setNoScrollView(it));
    }

    @Override
    protected CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getHeadActivity().setTopView("保养手册确认");
        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends CommonFragmentView implements View.OnClickListener {
        private ImageView mBrandImageView = null;
        private TextView mBrandTextView = null;
        private TextView mVehicleTextView = null;
        private TextView mQualityTextView = null;
        private TextView mFirstTextView = null;
        private TextView mSecondTextView = null;
        private TextView mIntervalTextView = null;

        private Button mSureButton = null;

        private USER_MANUAL mManual = null;
        private USER_VEHICLE mVehicle = null;

        private LinearLayout mItemTitleLinearLayout = null;
        private LinearLayout mCycleTitleLinearLayout = null;
        private CustomHorizontalScrollView mItemCycleHorizontalScrollView = null;
        private ListView mItemCycleListView = null;

        private ItemCycleListAdapter mItemCycleListAdapter = null;

        /**
         * One inner list per cycle item, in the same order as the row titles, with one type code
         * per column. The adapter holds this same list object, so it is only ever changed in
         * place.
         */
        private List<List<Integer>> mTypes = null;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.maintain_manual_detail_layout);

            // initView must run first because setData writes into the views it looks up.
            initView();

            mManual = (USER_MANUAL) ManualDetailFragment.this.getActivity().getIntent().getSerializableExtra(USER_MANUAL.class.getName());
            mVehicle = ManualDetailFragment.this.getVehicle();
            // The user, vehicle and DVN ids are taken from the current vehicle, so the manual that
            // is uploaded is saved under this vehicle whatever ids it arrived with.
            mManual.setU_ID(mVehicle.getU_ID());
            mManual.setUV_ID(mVehicle.getUV_ID());
            mManual.setDVN_ID(mVehicle.getDVN_ID());

            setData(mManual);
        }

        private void initView() {
            // The whole view stays hidden until setData makes it visible.
            getView().setVisibility(View.GONE);

            mBrandImageView = (ImageView) findViewById(R.id.maintain_manual_detail_brand_imageview);
            mBrandTextView = (TextView) findViewById(R.id.maintain_manual_detail_brand_textview);
            mVehicleTextView = (TextView) findViewById(R.id.maintain_manual_detail_vehicle_textview);

            mQualityTextView = (TextView) findViewById(R.id.maintain_manual_detail_quality_textview);
            mFirstTextView = (TextView) findViewById(R.id.maintain_manual_detail_first_textview);
            mSecondTextView = (TextView) findViewById(R.id.maintain_manual_detail_second_textview);
            mIntervalTextView = (TextView) findViewById(R.id.maintain_manual_detail_interval_textview);

            mItemTitleLinearLayout = (LinearLayout) findViewById(R.id.maintain_manual_detail_item_title_linearlayout);
            mItemTitleLinearLayout.setHorizontalFadingEdgeEnabled(false);

            mCycleTitleLinearLayout = (LinearLayout) findViewById(R.id.maintain_manual_detail_cycle_title_linearlayout);
            mCycleTitleLinearLayout.setHorizontalFadingEdgeEnabled(false);

            mItemCycleHorizontalScrollView = (CustomHorizontalScrollView) findViewById(R.id.maintain_manual_detail_scrollview);
            mItemCycleHorizontalScrollView.setOnScrollChangedListener(new OnScrollChangedListener() {
                @Override
                public void onScrollChanged(View scrollView, int l, int t, int oldl, int oldt) {
                    // keep the cycle titles aligned with the horizontal scroll
                    if (scrollView == mItemCycleHorizontalScrollView) {
                        // Only the horizontal offset is copied, so the column titles move sideways
                        // in step with the grid and never vertically.
                        mCycleTitleLinearLayout.scrollTo(l, 0);
                    }
                }

                @Override
                public void onOverScrolled(View scrollView, int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
                }
            });

            mItemCycleListView = (ListView) findViewById(R.id.maintain_manual_detail_item_cycle_listview);
            mItemCycleListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // keep the item titles aligned with the vertical list scroll
                    View c = mItemCycleListView.getChildAt(0);
                    if (c == null) {
                        return;
                    }
                    // Estimates the list's pixel offset by assuming every row has the height of
                    // the first visible child. For example, with first visible item 3, row height
                    // 60 and a child top of -20, the offset is 20 + 180 = 200.
                    int scrollY = -c.getTop() + firstVisibleItem * c.getHeight();
                    mItemTitleLinearLayout.scrollTo(0, scrollY);
                }
            });

            mSureButton = (Button) findViewById(R.id.maintain_manual_detail_sure_button);
            mSureButton.setVisibility(View.VISIBLE);
            mSureButton.setOnClickListener(this);

            // Starts empty and is shared with the adapter. Later contents arrive through
            // setCycleData.
            mTypes = new ArrayList<>();
            mItemCycleListAdapter = new ItemCycleListAdapter(getContext(), mTypes);

            mItemCycleListView.setAdapter(mItemCycleListAdapter);
        }

        /**
         * The task's own mTypes shadows the outer field. The background work therefore fills a
         * separate list, and only onPostExecute copies it into the adapter's list.
         */
        private void loadCycle(final USER_MANUAL manual) {
            new IntTask() {
                private List<List<Integer>> mTypes = new ArrayList<>();

                @Override
                protected int doInBackground() {
                    try {
                        // The computation waits 400 ms first. An interruption is only printed, and
                        // the work still goes on.
                        Thread.sleep(400);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    for (USER_MANUAL_CYCLE umc : manual.getUSER_MANUAL_CYCLEs()) {
                        List<Integer> types = new ArrayList<>();

                        // First-service column: a non-zero UMC_FIRST_TYPE is used as is. Otherwise
                        // the code is 1 when the item's month and mileage intervals both equal the
                        // manual's first service values, and 0 if not.
                        types.add(umc.getUMC_FIRST_TYPE() == 0 ? (umc.getUMC_MONTH_INTERVAL() == manual.getUM_FIRST_MONTH() && umc.getUMC_MILEAGE_INTERVAL() == manual.getUM_FIRST_MILEAGE() ? 1 : 0) : umc.getUMC_FIRST_TYPE());

                        // Second-service column, with the same rule applied to the manual's second
                        // service values.
                        types.add(umc.getUMC_SECOND_TYPE() == 0 ? (umc.getUMC_MONTH_INTERVAL() == manual.getUM_SECOND_MONTH() && umc.getUMC_MILEAGE_INTERVAL() == manual.getUM_SECOND_MILEAGE() ? 1 : 0) : umc.getUMC_SECOND_TYPE());

                        // following maintenance intervals, up to 200000 km
                        for (int i = 1; ; i++) {
                            // Column i lies i intervals after the second service. Because the
                            // break uses > 200000, a second service at 10000 with an interval of
                            // 10000 adds columns 20000 to 200000 (19 columns). This loop must
                            // match the title loop in setData, or the codes and headings will
                            // drift out of line.
                            int month = manual.getUM_SECOND_MONTH() + manual.getUM_MONTH_INTERVAL() * i;
                            int mileage = manual.getUM_SECOND_MILEAGE() + manual.getUM_MILEAGE_INTERVAL() * i;
                            if (mileage > 200000 || manual.getUM_MILEAGE_INTERVAL() <= 0) {
                                break;
                            }

                            // If ManualHelper.isValidPercent accepts the item's month interval,
                            // the column matches when month minus UMC_NORMAL_MONTH is a multiple
                            // of that interval. For example, normal month 12, interval 12 and
                            // column month 36 give (36-12)%12 == 0. Otherwise the mileage test is
                            // used, and it needs a positive mileage interval.
                            boolean isNormal = ManualHelper.isValidPercent(umc.getUMC_MONTH_INTERVAL()) ? ((month - umc.getUMC_NORMAL_MONTH()) % umc.getUMC_MONTH_INTERVAL() == 0) : (ManualHelper.isPositive(umc.getUMC_MILEAGE_INTERVAL()) && (mileage - umc.getUMC_NORMAL_MILEAGE()) % umc.getUMC_MILEAGE_INTERVAL() == 0);
                            // Columns that don't match get 0, which the adapter draws as a blank
                            // cell.
                            types.add(isNormal ? umc.getUMC_NORMAL_TYPE() : 0);
                        }

                        mTypes.add(types);
                    }

                    return 0;
                }

                @Override
                protected void onPostExecute(int result) {
                    // If the view is finishing, the result is dropped so that no views are touched
                    // after teardown.
                    if (FragmentView.this.isFinishing()) {
                        return;
                    }
                    setCycleData(mTypes);
                }
            }.execute();
        }

        /**
         * The list is copied into the shared list instead of replacing the field, so the adapter
         * keeps reading the same object.
         */
        private void setCycleData(List<List<Integer>> list) {
            mTypes.clear();
            mTypes.addAll(list);
            mItemCycleListAdapter.notifyDataSetChanged();
        }

        /**
         * Called once from the constructor. Title views are added without clearing first, so a
         * second call would append duplicate rows and columns.
         */
        private void setData(USER_MANUAL manual) {
            getView().setVisibility(View.VISIBLE);

            UrlImageRequest.showBrandImage(manual.getDVN_BRAND_LOGO(), mBrandImageView);
            mBrandTextView.setText(manual.getDVN_BRAND());
            mVehicleTextView.setText(manual.getDVN_SERIES() + " " + manual.getDVN_TYPE());

            int quality_month = manual.getUM_QUALITY_MONTH();
            // A warranty period of 0 months defaults to 36. It is shown in whole years using
            // integer division, so 30 months would show as 2年.
            if (quality_month == 0) quality_month = 3 * 12;
            int quality_mileage = manual.getUM_QUALITY_MILEAGE();
            // A warranty mileage of 0 is shown as unlimited mileage.
            if (quality_mileage == 0) {
                mQualityTextView.setText((quality_month / 12) + "年 不限里程");
            } else {
                mQualityTextView.setText((quality_month / 12) + "年 或 " + quality_mileage + "公里");
            }

            mFirstTextView.setText(manual.getUM_FIRST_MILEAGE() + "公里/" + manual.getUM_FIRST_MONTH() + "个月");
            mSecondTextView.setText(manual.getUM_SECOND_MILEAGE() + "公里/" + manual.getUM_SECOND_MONTH() + "个月");
            mIntervalTextView.setText(manual.getUM_MILEAGE_INTERVAL() + "公里/" + manual.getUM_MONTH_INTERVAL() + "个月");

            // This runs before both the title loop and loadCycle go through the cycle list, so
            // both see the same list in the same order.
            ManualHelper.clearCycles(manual.getUSER_MANUAL_CYCLEs());

            List<String> item_names = new ArrayList<>();
            for (USER_MANUAL_CYCLE umc : manual.getUSER_MANUAL_CYCLEs()) {
                // Items whose code passes isBsxyCode get the fixed label "变速箱油" instead of their
                // DMI_NAME.
                item_names.add(ManualHelper.isBsxyCode(umc.getDMI_CODE()) ? "变速箱油" : umc.getDMI_NAME());
            }

            for (String name : item_names) {
                View v = View.inflate(getContext(), R.layout.maintain_manual_detail_item_title_layout, null);
                TextView tv = (TextView) v.findViewById(R.id.maintain_manual_detail_item_title_textview);
                tv.setText(name);
                mItemTitleLinearLayout.addView(v);
            }

            // Column headings are the first service, then the second, then the same interval loop
            // that loadCycle uses, so each heading lines up with one code per row.
            List<String> cycle_names = new ArrayList<>();
            cycle_names.add(getCycleTitle(manual.getUM_FIRST_MONTH(), manual.getUM_FIRST_MILEAGE()));
            cycle_names.add(getCycleTitle(manual.getUM_SECOND_MONTH(), manual.getUM_SECOND_MILEAGE()));

            for (int i = 1; ; i++) {
                int month = manual.getUM_SECOND_MONTH() + manual.getUM_MONTH_INTERVAL() * i;
                int mileage = manual.getUM_SECOND_MILEAGE() + manual.getUM_MILEAGE_INTERVAL() * i;
                if (mileage > 200000 || manual.getUM_MILEAGE_INTERVAL() <= 0) {
                    break;
                }

                cycle_names.add(getCycleTitle(month, mileage));
            }

            for (String name : cycle_names) {
                View v = View.inflate(getContext(), R.layout.maintain_manual_detail_cycle_title_layout, null);
                TextView tv = (TextView) v.findViewById(R.id.maintain_manual_detail_cycle_title_textview);
                tv.setText(name);
                mCycleTitleLinearLayout.addView(v);
            }

            // The grid codes are worked out only after all the titles are in place.
            loadCycle(manual);
        }

        private void uploadUserManual(final USER_MANUAL manual) {
            // Only success is handled here. When it succeeds, the fragment returns to the main
            // activity with the manual.
            new UpdateUserManualTask(mVehicle,
                    manual).start(new DialogTaskListener(getContext(), R.string.tip_upload) {
                @Override
                public void onSucceed(Object result) {
                    ManualDetailFragment.this.backToMainActivity(manual);
                }
            });
        }

        @Override
        public void onClick(View v) {
            if (v == mSureButton) {//更新保养手册
                // Users of type two see the trial-account message, and nothing is uploaded.
                if (UserHelper.isTypeTwoUser()) {
                    MessageHelper.showTrialAccountMessage();
                    return;
                }
                uploadUserManual(mManual);
            }
        }

        /**
         * Each list row shows one cycle item's codes as a horizontal strip of cells.
         */
        private class ItemCycleListAdapter extends BaseCommonAdapter<List<Integer>> {

            public ItemCycleListAdapter(Context context, List<List<Integer>> items) {
                super(context, items);
            }

            @Override
            public BaseCommonItemView findView() {
                return new ListItemView();
            }

            private class ListItemView extends BaseCommonItemView {
                private LinearLayout mLayout = null;

                ListItemView() {
                    super(R.layout.maintain_manual_detail_item_cycle_item_layout);

                    mLayout = (LinearLayout) getView();
                }

                @Override
                public void setData(List<Integer> item, int position) {
                    // Child cells from an earlier binding are reused, and new ones are inflated
                    // only when missing. Every row has the same number of codes (two plus the
                    // loop's columns), so after the first binding the cells are only rebound.
                    for (int i = 0; i < item.size(); i++) {
                        View c = mLayout.getChildAt(i);
                        if (c == null) {
                            c = View.inflate(ItemCycleListAdapter.this.getContext(), R.layout.maintain_manual_detail_item_cycle_layout, null);
                            mLayout.addView(c);
                        }

                        TextView tv = (TextView) c.findViewById(R.id.maintain_manual_detail_item_cycle_textview);

                        // Code 1 shows a red "换", code 2 shows an orange "检", and any other code
                        // clears both the text and the background.
                        switch (item.get(i)) {
                            case 1:
                                tv.setText("换");
                                tv.setBackgroundResource(R.color.FULLRED);
                                break;
                            case 2:
                                tv.setText("检");
                                tv.setBackgroundResource(R.color.BACKORANGE);
                                break;
                            default:
                                tv.setText("");
                                tv.setBackgroundResource(0);
                                break;
                        }
                    }
                }
            }
        }
    }
}
