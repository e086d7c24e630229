/*
 * Shows a maintenance manual passed in the intent, stamps it with the ids of the vehicle from
 * VehicleLookupUtils.getShownVehicle, and uploads it when the confirm button is tapped. onCreate
 * must run initView before getDataFromIntent and setData, because setData writes into those views
 * and adds children to the two title layouts. setData builds a grid with fixed headers: item names
 * run down mItemTitleLinearLayout, cycle headings run across mCycleTitleLinearLayout, and the
 * cells sit in a ListView inside a horizontal scroll view. Two scroll listeners keep both header
 * strips aligned with the cells. The cell codes are computed on a background task in loadCycle and
 * copied into mTypes, the list the adapter was built on.
 */
package com.prirevan.gooddriver.ui.activity.maintain;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.b.ManualUtils;
import com.prirevan.gooddriver.b.LoginUserUtils;
import com.prirevan.gooddriver.b.VehicleLookupUtils;
import com.prirevan.gooddriver.g.a.IntResultTask;
import com.prirevan.gooddriver.g.d.UploadUserManualRequest;
import com.prirevan.gooddriver.h.ScreenLauncher;
import com.prirevan.gooddriver.h.PromptUtils;
import com.prirevan.gooddriver.model.bean.USER_MANUAL;
import com.prirevan.gooddriver.model.bean.USER_MANUAL_CYCLE;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.ui.activity.base.BaseCommonTopActivity;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.custom.CustomHorizontalScrollView;
import com.prirevan.gooddriver.ui.custom.OnScrollChangedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 保养手册确认
 *
 */
public class ManualDetailActivity extends BaseCommonTopActivity implements View.OnClickListener {
    /**
     * Holds the manual summary views; initView hides it and setData shows it again once the texts
     * are filled.
     */
    private LinearLayout mMainLinearLayout = null;
    private ImageView mBrandImageView = null;
    private TextView mBrandTextView = null;
    private TextView mVehicleTextView = null;
    private TextView mQualityTextView = null;
    private TextView mFirstTextView = null;
    private TextView mSecondTextView = null;
    private TextView mIntervalTextView = null;

    private Button mSureButton = null;

    private void initView() {
        mMainLinearLayout = (LinearLayout) findViewById(R.id.manual_detail_dict_ll);
        mMainLinearLayout.setVisibility(View.GONE);

        mBrandImageView = (ImageView) findViewById(R.id.manual_detail_dict_brand_iv);
        mBrandTextView = (TextView) findViewById(R.id.manual_detail_dict_brand_tv);
        mVehicleTextView = (TextView) findViewById(R.id.manual_detail_dict_vehicle_tv);
        mQualityTextView = (TextView) findViewById(R.id.manual_detail_dict_quality_tv);
        mFirstTextView = (TextView) findViewById(R.id.manual_detail_dict_first_tv);
        mSecondTextView = (TextView) findViewById(R.id.manual_detail_dict_second_tv);
        mIntervalTextView = (TextView) findViewById(R.id.manual_detail_dict_interval_tv);

        mItemTitleLinearLayout = (LinearLayout) findViewById(R.id.manual_detail_dict_item_title_ll);
        mItemTitleLinearLayout.setHorizontalFadingEdgeEnabled(false);

        mCycleTitleLinearLayout = (LinearLayout) findViewById(R.id.manual_detail_dict_cycle_title_ll);
        mCycleTitleLinearLayout.setHorizontalFadingEdgeEnabled(false);

        mItemCycleHorizontalScrollView = (CustomHorizontalScrollView) findViewById(R.id.manual_detail_dict_item_cycle_hsv);
        // Copies only the horizontal offset of the cell grid onto the cycle heading row, so each
        // heading stays above its column of cells.
        mItemCycleHorizontalScrollView.setOnScrollChangedListener(new OnScrollChangedListener() {
            @Override
            public void onScrollChanged(View observable, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (observable == mItemCycleHorizontalScrollView) mCycleTitleLinearLayout.scrollTo(scrollX, 0);
            }
        });
        mItemCycleListView = (ListView) findViewById(R.id.manual_detail_dict_item_cycle_lv);
        mItemCycleListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView arg0, int arg1) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Moves the item name column with the list using an estimated offset: the rows
                // above times the row height, plus the part of the first visible row that is
                // scrolled off. For example, firstVisibleItem 3, height 60 and top -20 give 20 +
                // 180 = 200 pixels. The estimate assumes every row has the same height.
                View firstView = mItemCycleListView.getChildAt(0);
                if (firstView != null) {
                    // getTop is zero or negative when the first visible child is partly scrolled
                    // off, so negating it gives the hidden pixels.
                    int firstItemTop = -firstView.getTop();
                    int itemHeight = firstView.getHeight();
                    int scrollY = (firstItemTop + firstVisibleItem * itemHeight);
                    mItemTitleLinearLayout.scrollTo(0, scrollY);
                }
            }
        });
        mSureButton = (Button) findViewById(R.id.manual_detail_dict_sure_bt);
        mSureButton.setVisibility(View.VISIBLE);
        mSureButton.setOnClickListener(this);

        // mTypes is the adapter's backing list, so setCycleData refills this same instance instead
        // of replacing it.
        mTypes = new ArrayList<List<Integer>>();
        mItemCycleListAdapter = new ItemCycleListAdapter(this, mTypes);
        mItemCycleListView.setAdapter(mItemCycleListAdapter);
    }

    @Override
    public void onClick(View view) {
        if (view == mSureButton) {
            // The manual is uploaded only when LoginUserUtils.g() returns false.
            if (LoginUserUtils.g()) PromptUtils.a();
            else uploadUserManual(mManual);
        }
    }

    /**
     * The manual from the intent. getDataFromIntent overwrites its vehicle ids, and it is both
     * uploaded and handed on to ManualMainActivity.
     */
    private USER_MANUAL mManual = null;
    private USER_VEHICLE mVehicle = null;
    /**
     * Column of item names, one child per cycle, scrolled vertically to follow the list.
     */
    private LinearLayout mItemTitleLinearLayout = null;
    /**
     * Row of cycle headings, scrolled horizontally to follow the cell grid.
     */
    private LinearLayout mCycleTitleLinearLayout = null;
    private CustomHorizontalScrollView mItemCycleHorizontalScrollView = null;
    private ListView mItemCycleListView = null;
    private ItemCycleListAdapter mItemCycleListAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manual_detail);
        setTopView("保养手册确认");
        initView();
        // Must run after initView, and setData needs mManual to be filled first.
        getDataFromIntent();
        setData(mManual);
    }

    private void getDataFromIntent() {
        // Read under the class-name key that ManualRecommendActivity writes. Both the extra and a
        // shown vehicle must exist, because each is dereferenced without a check.
        mManual = (USER_MANUAL) getIntent().getSerializableExtra(USER_MANUAL.class.getName());
        mVehicle = VehicleLookupUtils.getShownVehicle((Context) this);
        // Replaces the manual's U_ID, UV_ID and DVN_ID with those of the shown vehicle before it
        // is displayed or uploaded.
        mManual.setU_ID(mVehicle.getU_ID());
        mManual.setUV_ID(mVehicle.getUV_ID());
        mManual.setDVN_ID(mVehicle.getDVN_ID());
    }

    private void setData(USER_MANUAL manual) {
        mMainLinearLayout.setVisibility(View.VISIBLE);
        com.prirevan.gooddriver.g.b.ImageLoadHelper.display(manual.getDVN_BRAND_LOGO(), mBrandImageView);
        mBrandTextView.setText(manual.getDVN_BRAND());
        mVehicleTextView.setText(manual.getDVN_SERIES() + " " + manual.getDVN_TYPE());
        int qualityM = manual.getUM_QUALITY_MONTH();
        // A warranty of 0 months is shown as 36, so it reads as 3 years. Integer division drops
        // part years: 30 months shows 2年. A warranty mileage of 0 is shown as no mileage limit.
        if (qualityM == 0) qualityM = 36;
        int qualityMile = manual.getUM_QUALITY_MILEAGE();
        if (qualityMile == 0) {
            mQualityTextView.setText((qualityM / 12) + "年 不限里程");
        } else {
            mQualityTextView.setText((qualityM / 12) + "年 或 " + qualityMile + "公里");
        }
        mFirstTextView.setText(manual.getUM_FIRST_MILEAGE() + "公里/" + manual.getUM_FIRST_MONTH() + "个月");
        mSecondTextView.setText(manual.getUM_SECOND_MILEAGE() + "公里/" + manual.getUM_SECOND_MONTH() + "个月");
        mIntervalTextView.setText(manual.getUM_MILEAGE_INTERVAL() + "公里/" + manual.getUM_MONTH_INTERVAL() + "个月");

        // Sorting first gives the name column here and the rows built in loadCycle the same order,
        // so row i of the grid matches name i.
        ManualUtils.sortCyclesByItemOrder(manual.getUSER_MANUAL_CYCLEs());

        ArrayList<String> names = new ArrayList<String>();
        for (USER_MANUAL_CYCLE cycle : manual.getUSER_MANUAL_CYCLEs()) {
            // Cycles whose DMI_CODE passes ManualUtils.isGearboxOilCode get the fixed label "变速箱油" instead of their
            // DMI_NAME.
            if (ManualUtils.isGearboxOilCode(cycle.getDMI_CODE())) names.add("变速箱油");
            else names.add(cycle.getDMI_NAME());
        }
        for (String name : names) {
            View view = getLayoutInflater().inflate(R.layout.item_manual_detail_item_title, null);
            ((TextView) view.findViewById(R.id.item_manual_detail_item_title_tv)).setText(name);
            mItemTitleLinearLayout.addView(view);
        }
        // The column headings are the first service, the second service, and then one per interval
        // after the second, up to 200000 km. For example, a second service at 10000 km/12 months
        // with a 5000 km/6 month interval adds i = 1 to 38 (15000/18 up to 200000/240), which
        // gives 40 columns.
        ArrayList<String> titles = new ArrayList<String>();
        titles.add(getCycleTitle(manual.getUM_FIRST_MONTH(), manual.getUM_FIRST_MILEAGE()));
        titles.add(getCycleTitle(manual.getUM_SECOND_MONTH(), manual.getUM_SECOND_MILEAGE()));
        for (int i = 1; true; i++) {
            int months = manual.getUM_SECOND_MONTH() + i * manual.getUM_MONTH_INTERVAL();
            int mileage = manual.getUM_SECOND_MILEAGE() + i * manual.getUM_MILEAGE_INTERVAL();
            // A zero or negative mileage interval would never pass 200000, so that check ends the
            // loop, and only the two fixed columns remain.
            if (mileage > 200000 || manual.getUM_MILEAGE_INTERVAL() <= 0) break;
            titles.add(getCycleTitle(months, mileage));
        }
        for (String name : titles) {
            View view = getLayoutInflater().inflate(R.layout.item_manual_detail_cycle_title, null);
            ((TextView) view.findViewById(R.id.item_manual_detail_cycle_title_tv)).setText(name);
            mCycleTitleLinearLayout.addView(view);
        }

        loadCycle(manual);
    }

    /**
     * Two-line heading, mileage over months.
     */
    private static String getCycleTitle(int months, int mileage) {
        return mileage + "公里\n"
                + "或" + months + "个月";
    }

    /**
     * Builds one row of cell codes per cycle, with one code for each heading column: 0 for blank,
     * 1 for 换 and 2 for 检. The adapter shows any other value as blank.
     */
    private void loadCycle(final USER_MANUAL manual) {
        new IntResultTask() {
            // The task's own list shadows the activity field and is handed to setCycleData only in
            // onPostExecute.
            private List<List<Integer>> mTypes = new ArrayList<List<Integer>>();

            @Override
            protected int doInBackground() {
                try {
                    // Waits 400 ms before computing. An interruption is only logged, and the
                    // computation still runs.
                    Thread.sleep(400);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                for (USER_MANUAL_CYCLE cycle : manual.getUSER_MANUAL_CYCLEs()) {
                    List<Integer> cycleArray = new ArrayList<Integer>();
                    // An explicit nonzero UMC_FIRST_TYPE is used as it stands. Otherwise the cell
                    // is 1 only when the cycle's own month and mileage intervals both equal the
                    // manual's first service.
                    if (cycle.getUMC_FIRST_TYPE() == 0) {
                        if (cycle.getUMC_MONTH_INTERVAL() == manual.getUM_FIRST_MONTH() && cycle.getUMC_MILEAGE_INTERVAL() == manual.getUM_FIRST_MILEAGE()) cycleArray.add(1);
                        else cycleArray.add(0);
                    } else cycleArray.add(cycle.getUMC_FIRST_TYPE());
                    if (cycle.getUMC_SECOND_TYPE() == 0) {
                        if (cycle.getUMC_MONTH_INTERVAL() == manual.getUM_SECOND_MONTH() && cycle.getUMC_MILEAGE_INTERVAL() == manual.getUM_SECOND_MILEAGE()) cycleArray.add(1);
                        else cycleArray.add(0);
                    } else cycleArray.add(cycle.getUMC_SECOND_TYPE());
                    // Uses the same bounds as the heading loop in setData, so each row has exactly
                    // one entry per heading column.
                    for (int i = 1; true; i++) {
                        int months = manual.getUM_SECOND_MONTH() + i * manual.getUM_MONTH_INTERVAL();
                        int mileage = manual.getUM_SECOND_MILEAGE() + i * manual.getUM_MILEAGE_INTERVAL();
                        if (mileage > 200000 || manual.getUM_MILEAGE_INTERVAL() <= 0) break;
                        // A month-based cycle is marked where months minus UMC_NORMAL_MONTH is a
                        // multiple of the interval. For example, with normal 12 and interval 12,
                        // month 18 leaves 6 and stays blank, and month 24 leaves 0 and gets
                        // UMC_NORMAL_TYPE.
                        if (ManualUtils.isValidMonthInterval(cycle.getUMC_MONTH_INTERVAL())) {// cycle by month
                            if (((months - cycle.getUMC_NORMAL_MONTH()) % cycle.getUMC_MONTH_INTERVAL()) == 0) cycleArray.add(cycle.getUMC_NORMAL_TYPE());
                            else cycleArray.add(0);
                        } else {// cycle by mileage
                            // ManualUtils.isValidMileageInterval is tested first, so the modulo runs only when it passes.
                            // Otherwise the mileage test mirrors the month one.
                            if (ManualUtils.isValidMileageInterval(cycle.getUMC_MILEAGE_INTERVAL()) && ((mileage - cycle.getUMC_NORMAL_MILEAGE()) % cycle.getUMC_MILEAGE_INTERVAL()) == 0) cycleArray.add(cycle.getUMC_NORMAL_TYPE());
                            else cycleArray.add(0);
                        }
                    }
                    mTypes.add(cycleArray);
                }
                return 0;
            }

            @Override
            protected void onPostExecute(int result) {
                // Skips the update if the activity is already closing when the task ends.
                if (ManualDetailActivity.this.isFinishing()) return;

                setCycleData(mTypes);
            }
        }.execute();
    }

    private void setCycleData(List<List<Integer>> types) {
        // Refills the adapter's own list in place and notifies it, so the rows appear.
        mTypes.clear();
        mTypes.addAll(types);
        mItemCycleListAdapter.notifyDataSetChanged();
    }

    private void uploadUserManual(final USER_MANUAL manual) {
        // The callback shows the common_submiting text while the request runs. Only success is
        // handled here: it opens ManualMainActivity with the manual and then finishes this screen.
        new UploadUserManualRequest(mVehicle, manual).start(new com.prirevan.gooddriver.g.d.a.LoadingRequestCallback(getContext(), R.string.common_submiting) {
            @Override
            public void onSucceed(Object result) {
                backToMainActivity(manual);
                ManualDetailActivity.this.finish();
            }
        });
    }

    private void backToMainActivity(USER_MANUAL manual) {
        Intent intent = new Intent(this, ManualMainActivity.class);
        // Passes the uploaded manual, vehicle ids included, under its class-name key.
        intent.putExtra(USER_MANUAL.class.getName(), manual);
        ScreenLauncher.start(this, intent);
    }

    /**
     * Cell codes, one list per cycle row, shared with the adapter.
     */
    private List<List<Integer>> mTypes = null;

    /**
     * Each list item is one cycle row, shown as a horizontal LinearLayout of cells.
     */
    private class ItemCycleListAdapter extends BaseCommonAdapter<List<Integer>> {
        public ItemCycleListAdapter(Context context, List<List<Integer>> list) {
            super(context, list);
        }

        @Override
        public ListItemView findView() {
            return new ListItemView();
        }

        private class ListItemView extends BaseCommonAdapter<List<Integer>>.BaseCommonItemView {
            private LinearLayout mView = null;

            ListItemView() {
                super(R.layout.item_manual_detail_cycle_item);
                initView();
            }

            private void initView() {
                mView = (LinearLayout) getView();
            }

            @Override
            public void setData(List<Integer> list) {
                // Existing child cells are reused, and new ones are inflated only when the row has
                // fewer. Every row from loadCycle has the same length, so a recycled row already
                // has the right count.
                for (int i = 0; i < list.size(); i++) {
                    View view = mView.getChildAt(i);
                    if (view == null) {
                        view = ItemCycleListAdapter.this.getLayoutInflater().inflate(R.layout.item_manual_detail_cycle_cell, null);
                        mView.addView(view);
                    }

                    TextView textView = (TextView) view.findViewById(R.id.item_manual_detail_cycle_cell_tv);
                    // Code 1 shows 换 on red and code 2 shows 检 on yellow. Any other code clears
                    // the text and the background, so a reused cell keeps nothing from before.
                    switch (list.get(i)) {
                        case 1:
                            textView.setText("换");
                            textView.setBackgroundResource(R.drawable.manual_roundpoint_red);
                            break;
                        case 2:
                            textView.setText("检");
                            textView.setBackgroundResource(R.drawable.manual_roundpoint_yellow);
                            break;
                        default:
                            textView.setText("");
                            textView.setBackgroundResource(0);
                            break;
                    }
                }
            }

        }
    }

}
