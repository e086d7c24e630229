/*
 * Shows a vehicle's maintenance manual as a grid. The header shows brand, series, warranty and
 * service intervals. A vertical column holds the item titles, a horizontal row holds the
 * service-point titles, and a ListView holds one row of marker cells per item. setDictManual fills
 * the headers and titles on the UI thread. It then starts loadDictCycles, which computes each
 * item's marker codes on a background ResultTask and hands them through setDictCycles to the
 * adapter via the shared mTypes list. Cells and titles line up only because both use the same
 * columns: first service, second service, then recurring services up to 200000. Scroll listeners
 * move the title strips with the grid.
 */
package com.prirevan.gooddriver.ui.activity.maintain.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.session.ManualHelper;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.image.UrlImageRequest;
import com.prirevan.gooddriver.model.bean.USER_MANUAL;
import com.prirevan.gooddriver.model.bean.USER_MANUAL_CYCLE;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.custom.CustomHorizontalScrollView;
import com.prirevan.gooddriver.ui.custom.OnScrollChangedListener;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;

import java.util.ArrayList;
import java.util.List;

public class ManualShowDictFragment extends BaseManualShowFragment {

    /**
     * Builds a two-line column header with mileage on the first line and months on the second,
     * e.g. (6, 5000) gives "5000公里" over "或6个月".
     */
    private static String getCycleTitle(int month, int mileage) {
        return mileage + "公里\n或" + month + "个月";
    }

    /**
     * Passes the manual in the arguments bundle, keyed by the USER_MANUAL class name. The
     * FragmentView constructor reads it back with the same key, so the bean has to stay
     * Serializable.
     */
    public static Fragment newInstance(USER_MANUAL manual) {
        Fragment fragment = new ManualShowDictFragment();
        Bundle args = new Bundle();
        args.putSerializable(USER_MANUAL.class.getName(), manual);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container,
                                                      Bundle savedInstanceState) {
        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * Refreshes an already built view with a newly chosen manual. When getCommonFragmentView
     * returns null, nothing is updated here.
     */
    @Override
    public void onNewManual(USER_MANUAL manual) {
        FragmentView fragmentView = (FragmentView) getCommonFragmentView();
        if (fragmentView != null)
            fragmentView.setDictManual(manual);
    }

    /**
     * Owns every view of the grid and the marker-code list. The constructor binds the views in
     * initView before calling setDictManual, because setDictManual writes into those fields.
     */
    private class FragmentView extends CommonFragment.CommonFragmentView {
        private ImageView mGridBrandImageView = null;
        private TextView mGridBrandTextView = null;
        private TextView mGridVehicleTextView = null;

        private TextView mGridQualityTextView = null;
        private TextView mFirstTextView = null;
        private TextView mSecondTextView = null;
        private TextView mIntervalTextView = null;

        private LinearLayout mItemTitleLinearLayout = null;
        private LinearLayout mCycleTitleLinearLayout = null;

        private CustomHorizontalScrollView mItemCycleHorizontalScrollView = null;
        private ListView mItemCycleListView = null;
        private ItemCycleListAdapter mItemCycleListAdapter = null;
        /**
         * One inner list per maintenance item, in the order of the manual's cycle list. Each inner
         * list has one code per column: 0 is empty, and 1 and 2 are the two marker styles in
         * setData. The adapter was constructed with this same list, so it is changed in place
         * rather than replaced.
         */
        private List<List<Integer>> mTypes = null;

        public FragmentView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.fragment_manual_show_dict);
            initView();

            setDictManual((USER_MANUAL) getArguments().getSerializable(
                    USER_MANUAL.class.getName()));
        }

        private void initView() {
            mGridBrandImageView = (ImageView) findViewById(R.id.fragment_manual_show_dict_grid_brand_imageview);
            mGridBrandTextView = (TextView) findViewById(R.id.fragment_manual_show_dict_grid_brand_textview);

            mGridVehicleTextView = (TextView) findViewById(R.id.fragment_manual_show_dict_grid_vehicle_textview);

            mGridQualityTextView = (TextView) findViewById(R.id.fragment_manual_show_dict_grid_quality_textview);

            mFirstTextView = (TextView) findViewById(R.id.fragment_manual_show_dict_first_textview);
            mSecondTextView = (TextView) findViewById(R.id.fragment_manual_show_dict_second_textview);
            mIntervalTextView = (TextView) findViewById(R.id.fragment_manual_show_dict_interval_textview);

            mItemTitleLinearLayout = (LinearLayout) findViewById(R.id.fragment_manual_show_dict_item_title_linearlayout);
            mItemTitleLinearLayout.setHorizontalFadingEdgeEnabled(false);
            mCycleTitleLinearLayout = (LinearLayout) findViewById(R.id.fragment_manual_show_dict_cycle_title_linearlayout);
            mCycleTitleLinearLayout.setHorizontalFadingEdgeEnabled(false);

            mItemCycleHorizontalScrollView = (CustomHorizontalScrollView) findViewById(R.id.fragment_manual_show_dict_item_cycle_horizontalscrollview);
            // Keeps the column headers over their cells: each horizontal scroll of the grid copies
            // its x offset to the cycle title strip, and that strip's y offset stays 0.
            mItemCycleHorizontalScrollView
                    .setOnScrollChangedListener(new OnScrollChangedListener() {

                        @Override
                        public void onOverScrolled(View view, int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
                        }

                        @Override
                        public void onScrollChanged(View view, int l, int t, int oldl,
                                                    int oldt) {
                            // Reacts only to events from the grid's own scroll view.
                            if (view == mItemCycleHorizontalScrollView) {
                                mCycleTitleLinearLayout.scrollTo(l, 0);
                            }
                        }
                    });

            mItemCycleListView = (ListView) findViewById(R.id.fragment_manual_show_dict_item_cycle_listview);
            // Keeps the item titles beside their rows by scrolling the title column to the list's
            // vertical offset.
            mItemCycleListView.setOnScrollListener(new AbsListView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem,
                                     int visibleItemCount, int totalItemCount) {
                    // The offset is estimated from the first visible child, assuming every row is
                    // as tall as that child. With rows 60 px high, first visible item 3 and that
                    // child's top at -20, y = 20 + 3 * 60 = 200. Nothing moves while the list has
                    // no children.
                    View itemView = mItemCycleListView.getChildAt(0);
                    if (itemView == null)
                        return;
                    int y = -itemView.getTop() + firstVisibleItem
                            * itemView.getHeight();
                    mItemTitleLinearLayout.scrollTo(0, y);
                }
            });

            // Starts empty; rows appear once loadDictCycles delivers its result.
            mTypes = new ArrayList<>();
            mItemCycleListAdapter = new ItemCycleListAdapter(getContext(), mTypes);
            mItemCycleListView.setAdapter(mItemCycleListAdapter);

            ((View) findViewById(R.id.fragment_manual_show_dict_correct_linearlayout)
                    .getParent()).setVisibility(View.GONE);
        }

        /**
         * Turns each maintenance item of the manual into a row of codes, one per column, off the
         * UI thread. The column order must match the cycle titles built in setDictManual: first
         * service, second service, then the recurring columns.
         */
        private void loadDictCycles(final USER_MANUAL manual) {

            new ResultTask<List<List<Integer>>>() {
                @Override
                protected List<List<Integer>> doInBackground() {

                    try {
                        // Waits 400 ms before computing. An interrupt only prints the stack trace,
                        // and the computation carries on.
                        Thread.sleep(400);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    List<List<Integer>> types = new ArrayList<>();

                    for (USER_MANUAL_CYCLE cycle : manual.getUSER_MANUAL_CYCLEs()) {
                        List<Integer> cycleTypes = new ArrayList<>();
                        // 固定周期
                        {
                            // A stored code of 0 is turned into 1 when the item's own month and
                            // mileage intervals both equal the first service's month and mileage.
                            // For example, an item every 6 months/5000 with a first service at 6
                            // months/5000 gets 1 in column 0.
                            int first_type = cycle.getUMC_FIRST_TYPE();
                            int second_type = cycle.getUMC_SECOND_TYPE();

                            // 第一次
                            {
                                if (first_type == 0) {
                                    if (cycle.getUMC_MONTH_INTERVAL() == manual.getUM_FIRST_MONTH()
                                            && cycle.getUMC_MILEAGE_INTERVAL() == manual.getUM_FIRST_MILEAGE())
                                        first_type = 1;
                                }
                                cycleTypes.add(first_type);
                            }

                            // 第二次
                            {
                                // The same rule is applied against the second service, and the
                                // result fills column 1.
                                if (second_type == 0) {
                                    if (cycle.getUMC_MONTH_INTERVAL() == manual.getUM_SECOND_MONTH()
                                            && cycle.getUMC_MILEAGE_INTERVAL() == manual.getUM_SECOND_MILEAGE())
                                        second_type = 1;
                                }
                                cycleTypes.add(second_type);
                            }
                        }
                        // 循环周期
                        {
                            // Must use the same formula and the same 200000 limit as the header
                            // loop in setDictManual, or the cells and column titles fall out of
                            // line. The loop ends once the mileage passes 200000, or at once
                            // when the mileage interval is not positive. For
                            // example, second service 10000 with an interval of 10000 gives
                            // columns i = 1..19, the last one at 200000.
                            for (int i = 1; ; i++) {
                                int month = manual.getUM_SECOND_MONTH()
                                        + manual.getUM_MONTH_INTERVAL() * i;
                                int mileage = manual.getUM_SECOND_MILEAGE()
                                        + manual.getUM_MILEAGE_INTERVAL() * i;
                                if (mileage > 200000 || manual.getUM_MILEAGE_INTERVAL() <= 0)
                                    break;

                                // A recurring column gets the item's normal code when it lies a
                                // whole number of item intervals from the item's normal starting
                                // point; otherwise it stays 0.
                                int cycle_type = 0;
                                // When isValidPercent accepts the item's month interval, only
                                // months are tested. Otherwise mileage is tested, and only if
                                // isPositive accepts the mileage interval. Example: column mileage
                                // 30000, normal mileage 10000 and interval 20000 give (30000 -
                                // 10000) % 20000 = 0, so the cell gets the normal code.
                                if (ManualHelper.isValidPercent(cycle.getUMC_MONTH_INTERVAL())) {
                                    if ((month - cycle.getUMC_NORMAL_MONTH())
                                            % cycle.getUMC_MONTH_INTERVAL() == 0)
                                        cycle_type = cycle.getUMC_NORMAL_TYPE();
                                } else {
                                    if (ManualHelper.isPositive(cycle.getUMC_MILEAGE_INTERVAL()) && (mileage - cycle.getUMC_NORMAL_MILEAGE())
                                            % cycle.getUMC_MILEAGE_INTERVAL() == 0)
                                        cycle_type = cycle.getUMC_NORMAL_TYPE();
                                }
                                cycleTypes.add(cycle_type);
                            }
                        }

                        // Each row's length is 2 plus the number of recurring columns, the same
                        // count as the cycle title strip.
                        types.add(cycleTypes);
                    }

                    return types;
                }

                @Override
                protected void onPostExecute(List<List<Integer>> types) {
                    // Drops the result when isFinishing() reports true, so the list is not
                    // refreshed for a screen that is closing.
                    if (isFinishing())
                        return;
                    setDictCycles(types);
                }
            }.execute();
        }

        /**
         * Refills mTypes in place, since it is the list the adapter was built with, and then
         * notifies the adapter so the rows rebind.
         */
        private void setDictCycles(List<List<Integer>> types) {
            mTypes.clear();
            mTypes.addAll(types);
            mItemCycleListAdapter.notifyDataSetChanged();
        }

        /**
         * Fills every header and rebuilds both title strips, then starts the background build of
         * the marker rows.
         */
        private void setDictManual(USER_MANUAL manual) {
            // 设置车系/车型
            {
                UrlImageRequest.showBrandImage(manual.getDVN_BRAND_LOGO(), mGridBrandImageView);
                mGridBrandTextView.setText(manual.getDVN_BRAND());
                mGridVehicleTextView.setText(manual.getDVN_SERIES() + " " + manual.getDVN_TYPE());
            }
            // 设置质保
            {
                // A warranty month count of 0 falls back to 36. The text shows whole years by
                // integer division, so 36 gives 3. A warranty mileage of 0 is shown as "不限里程"
                // instead of a distance.
                int month = manual.getUM_QUALITY_MONTH();
                if (month == 0)
                    month = 36;
                int mileage = manual.getUM_QUALITY_MILEAGE();
                if (mileage == 0)
                    mGridQualityTextView.setText((month / 12) + "年 不限里程");
                else
                    mGridQualityTextView.setText((month / 12) + "年 或 " + mileage
                            + "公里");
            }
            // 首保二保延保
            {
                mFirstTextView.setText(manual.getUM_FIRST_MILEAGE() + "公里/"
                        + manual.getUM_FIRST_MONTH() + "个月");
                mSecondTextView.setText(manual.getUM_SECOND_MILEAGE() + "公里/"
                        + manual.getUM_SECOND_MONTH() + "个月");
                mIntervalTextView.setText(manual.getUM_MILEAGE_INTERVAL()
                        + "公里/" + manual.getUM_MONTH_INTERVAL() + "个月");
            }
            // 显示保养项目和周期
            {
                // 处理项目
                ManualHelper.clearCycles(manual.getUSER_MANUAL_CYCLEs());
                // 处理项目标题
                List<String> titles = new ArrayList<>();
                {
                    // Runs after clearCycles, and loadDictCycles later reads the same list, so
                    // item titles and rows come from the list in the same state.
                    for (USER_MANUAL_CYCLE cycle : manual.getUSER_MANUAL_CYCLEs()) {
                        String code_name;
                        // Items whose code isBsxyCode accepts all get the fixed title 变速箱油 instead
                        // of their own name.
                        if (ManualHelper.isBsxyCode(cycle.getDMI_CODE()))
                            code_name = "变速箱油";
                        else
                            code_name = cycle.getDMI_NAME();
                        titles.add(code_name);
                    }
                    // Child views are reused. Children beyond the needed count are removed,
                    // existing ones are relabelled, and missing ones are inflated and appended,
                    // since getChildAt returns null past the last child. The cycle titles and the
                    // row cells in setData follow the same pattern.
                    if (titles.size() < mItemTitleLinearLayout.getChildCount())
                        mItemTitleLinearLayout.removeViews(titles.size(),
                                mItemTitleLinearLayout.getChildCount()
                                        - titles.size());
                    for (int i = 0; i < titles.size(); i++) {
                        String title = titles.get(i);
                        View item = mItemTitleLinearLayout.getChildAt(i);
                        if (item == null) {
                            item = View
                                    .inflate(getContext(), R.layout.item_manual_dict_item_title, null);
                            mItemTitleLinearLayout.addView(item);
                        }
                        TextView titleTextView = ((TextView) item.findViewById(R.id.item_manual_dict_item_title_textview));
                        titleTextView.setText(title);
                    }
                }
                // 处理周期标题
                List<String> cycleTitles = new ArrayList<>();
                {
                    // 固定的周期
                    cycleTitles.add(getCycleTitle(manual.getUM_FIRST_MONTH(), manual.getUM_FIRST_MILEAGE()));
                    // The two fixed columns come first, matching indices 0 and 1 of every code
                    // row.
                    cycleTitles.add(getCycleTitle(manual.getUM_SECOND_MONTH(), manual.getUM_SECOND_MILEAGE()));
                    // 循环的周期
                    for (int i = 1; ; i++) {
                        // Mirrors the recurring-column loop in loadDictCycles term for term, so
                        // each header sits over its cells.
                        int month = manual.getUM_SECOND_MONTH()
                                + manual.getUM_MONTH_INTERVAL() * i;
                        int mileage = manual.getUM_SECOND_MILEAGE()
                                + manual.getUM_MILEAGE_INTERVAL() * i;
                        if (mileage > 200000 || manual.getUM_MILEAGE_INTERVAL() <= 0)
                            break;
                        cycleTitles.add(getCycleTitle(month, mileage));
                    }
                    if (cycleTitles.size() < mCycleTitleLinearLayout
                            .getChildCount())
                        mCycleTitleLinearLayout.removeViews(
                                cycleTitles.size(),
                                mCycleTitleLinearLayout.getChildCount()
                                        - cycleTitles.size());
                    for (int i = 0; i < cycleTitles.size(); i++) {
                        String title = cycleTitles.get(i);
                        View item = mCycleTitleLinearLayout.getChildAt(i);
                        if (item == null) {
                            item = View
                                    .inflate(getContext(),
                                            R.layout.item_manual_dict_cycle_title, null);
                            mCycleTitleLinearLayout.addView(item);
                        }
                        TextView titleTextView = ((TextView) item.findViewById(R.id.item_manual_dict_cycle_title_textview));
                        titleTextView.setText(title);
                    }
                }
                // Started only after both title strips are in place, so the rows it delivers line
                // up with them.
                loadDictCycles(manual);
            }
        }

        /**
         * Binds one ListView row per maintenance item; each row is a LinearLayout with one cell
         * per code.
         */
        private class ItemCycleListAdapter extends
                BaseCommonAdapter<List<Integer>> {
            public ItemCycleListAdapter(Context context,
                                        List<List<Integer>> listItems) {
                super(context, listItems);
            }

            @Override
            public BaseCommonItemView findView() {
                return new ListItemView();
            }

            private class ListItemView extends BaseCommonItemView {
                private LinearLayout mView = null;

                private ListItemView() {
                    super(R.layout.item_manual_dict_item_cycle);
                    initView();
                }

                private void initView() {
                    // The row layout's root is cast to LinearLayout, so
                    // item_manual_dict_item_cycle needs one as its root.
                    mView = (LinearLayout) getView();
                }

                @Override
                public void setData(List<Integer> cycleTypes, int pos) {
                    // A recycled row may still hold cells from a longer row, so the surplus cells
                    // are removed first.
                    if (cycleTypes.size() < mView.getChildCount())
                        mView.removeViews(cycleTypes.size(),
                                mView.getChildCount() - cycleTypes.size());
                    for (int i = 0; i < cycleTypes.size(); i++) {
                        int cycleType = cycleTypes.get(i);
                        View item = mView.getChildAt(i);
                        if (item == null) {
                            item = View
                                    .inflate(getContext(),
                                            R.layout.item_manual_dict_cycle_type, null);
                            mView.addView(item);
                        }
                        TextView cycleTypeTextView = (TextView) item.findViewById(R.id.item_manual_dict_cycle_type_textview);
                        // Code 1 shows 换 with the change drawable and 2 shows 检 with the check
                        // drawable. Any other code clears both text and background, which also
                        // resets a recycled cell.
                        switch (cycleType) {
                            case 1:
                                cycleTypeTextView.setText("换");
                                cycleTypeTextView
                                        .setBackgroundResource(R.drawable.shape_manual_dict_change_cycle_done);
                                break;
                            case 2:
                                cycleTypeTextView.setText("检");
                                cycleTypeTextView
                                        .setBackgroundResource(R.drawable.shape_manual_dict_check_cycle_done);
                                break;
                            default:
                                cycleTypeTextView.setText("");
                                cycleTypeTextView.setBackgroundResource(0);
                                break;
                        }
                    }
                }
            }
        }
    }
}
