/*
 * Shows a vehicle's maintenance manual in one of two layouts, a grid of items by service and a
 * list of service sections. onCreate resolves the vehicle, then loadLocalData reads a saved manual
 * off the UI thread and falls back to loadWebData when none is stored. Each path, including
 * manuals returned from the settings screen or sent by a new intent, ends in setManualData, which
 * records mManual and picks a layout by UM_SOURCE_TYPE. The grid layout builds its header rows on
 * the UI thread and computes cell rows in the background. The list layout groups cycles into
 * sections in the background. Both hand results to adapters whose backing lists, mTypes and
 * mManualCycles, are cleared and refilled in place.
 */
package com.prirevan.gooddriver.ui.activity.maintain;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.b.ManualUtils;
import com.prirevan.gooddriver.b.VehicleLookupUtils;
import com.prirevan.gooddriver.f.b.VehicleManualDao;
import com.prirevan.gooddriver.f.d.b.ManualItemLoader;
import com.prirevan.gooddriver.g.b.ImageLoadHelper;
import com.prirevan.gooddriver.g.b.DrawableHelper;
import com.prirevan.gooddriver.g.d.a.LoadingRequestCallback;
import com.prirevan.gooddriver.g.d.VehicleManualRequest;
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

public class ManualShowActivity extends BaseCommonTopActivity implements View.OnClickListener {
    /**
     * Request code for the settings screen opened by onRightClick; onActivityResult reads a manual
     * back only when the code matches this one.
     */
    private static final int REQUEST_CODE_SETTING = 1;

    /**
     * Builds a two-line cycle header with mileage first and month second, although the parameters
     * come month first; getCycleTitle(6, 5000) gives "5000公里\n或6个月".
     */
    private static String getCycleTitle(int month, int mileage) {
        return mileage + "公里\n或" + month + "个月";
    }

    /**
     * Vehicle whose manual is shown. onCreate sets it before loadLocalData, and its UV_ID keys
     * both the local lookup and the settings intent.
     */
    private USER_VEHICLE mVehicle = null;

    /**
     * Root of the grid layout. setDictManual shows it and setCustomManual hides it, so only one
     * layout is visible at a time.
     */
    private LinearLayout mGridMainLinearLayout = null;

    private ImageView mGridBrandImageView = null;

    private TextView mGridBrandTextView = null;

    private TextView mGridVehicleTextView = null;

    private TextView mGridQualityTextView = null;

    private TextView mFirstTextView = null;

    private TextView mSecondTextView = null;

    private TextView mIntervalTextView = null;

    /**
     * Column of item names at the left of the grid. The list view's scroll listener scrolls it
     * vertically to follow the cell rows.
     */
    private LinearLayout mItemTitleLinearLayout = null;

    /**
     * Row of cycle headers above the grid. The horizontal scroll view's listener scrolls it
     * sideways to follow the cells.
     */
    private LinearLayout mCycleTitleLinearLayout = null;

    private CustomHorizontalScrollView mItemCycleHorizontalScrollView = null;

    private ListView mItemCycleListView = null;

    private ItemCycleListAdapter mItemCycleListAdapter = null;

    /**
     * Holds one inner list per manual cycle, with cell types for the first service, the second
     * service, then each regular service. It backs mItemCycleListAdapter and only setDictCycles
     * changes it.
     */
    private List<List<Integer>> mTypes = null;

    /**
     * Root of the list layout, the counterpart of mGridMainLinearLayout.
     */
    private LinearLayout mLineLinearLayout = null;

    private ImageView mLineBrandImageView = null;

    private TextView mLineBrandTextView = null;

    private TextView mLineVehicleTextView = null;

    /**
     * When checked, setCustomCycles leaves spread (non-common) items out of the sections. Each
     * click regroups mManual from scratch.
     */
    private CheckBox mLineCheckBox = null;

    private TextView mHeadTextView = null;

    private ListView mCustomListView = null;

    private ManualCustomListAdapter mCustomListAdapter = null;

    /**
     * Sections for the list layout, backing mCustomListAdapter. Each entry is a USER_MANUAL_CYCLE
     * used as a container: its intervals give the title, its type gives the badge and getItems
     * holds the cycles it lists.
     */
    private List<USER_MANUAL_CYCLE> mManualCycles = null;

    private Button mUploadButton = null;

    /**
     * Last manual passed to setManualData; onClick regroups it when the check box changes.
     */
    private USER_MANUAL mManual = null;

    /**
     * Binds the views and wires the scroll syncing. It must run before any setManualData call,
     * because every setter writes through these fields. Both layout roots and the upload button
     * start hidden, so nothing shows until a manual arrives.
     */
    private void initView() {
        mGridMainLinearLayout = (LinearLayout) findViewById(R.id.manual_detail_dict_ll);
        mGridMainLinearLayout.setVisibility(View.GONE);
        mGridBrandImageView = (ImageView) findViewById(R.id.manual_detail_dict_brand_iv);
        mGridBrandTextView = (TextView) findViewById(R.id.manual_detail_dict_brand_tv);
        mGridVehicleTextView = (TextView) findViewById(R.id.manual_detail_dict_vehicle_tv);
        mGridQualityTextView = (TextView) findViewById(R.id.manual_detail_dict_quality_tv);
        mFirstTextView = (TextView) findViewById(R.id.manual_detail_dict_first_tv);
        mSecondTextView = (TextView) findViewById(R.id.manual_detail_dict_second_tv);
        mIntervalTextView = (TextView) findViewById(R.id.manual_detail_dict_interval_tv);
        mItemTitleLinearLayout = (LinearLayout) findViewById(R.id.manual_detail_dict_item_title_ll);
        mItemTitleLinearLayout.setHorizontalFadingEdgeEnabled(false);
        mCycleTitleLinearLayout = (LinearLayout) findViewById(R.id.manual_detail_dict_cycle_title_ll);
        mCycleTitleLinearLayout.setHorizontalFadingEdgeEnabled(false);
        mItemCycleHorizontalScrollView = (CustomHorizontalScrollView) findViewById(R.id.manual_detail_dict_item_cycle_hsv);
        // Keeps the header row in line with the scrolling grid by copying the horizontal offset l
        // to the cycle title row; vertical movement is ignored.
        mItemCycleHorizontalScrollView.setOnScrollChangedListener(new OnScrollChangedListener() {
            @Override
            public void onScrollChanged(View view, int l, int t, int oldl, int oldt) {
                if (view == mItemCycleHorizontalScrollView) {
                    mCycleTitleLinearLayout.scrollTo(l, 0);
                }
            }
        });

        mItemCycleListView = (ListView) findViewById(R.id.manual_detail_dict_item_cycle_lv);
        mItemCycleListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Estimates the vertical offset from the first visible child and assumes every row
                // has its height. With firstVisibleItem 3, row height 40 and top -10, y = 3 * 40 +
                // 10 = 130, and the item title column scrolls to 130.
                View childView = mItemCycleListView.getChildAt(0);
                if (childView != null) {
                    int base = -childView.getTop();
                    int y = firstVisibleItem * childView.getHeight() + base;
                    mItemTitleLinearLayout.scrollTo(0, y);
                }
            }
        });
        // The adapters keep references to these lists, so later updates must change their
        // contents; assigning new lists would leave the adapters showing the old ones.
        mTypes = new ArrayList<>();
        mItemCycleListAdapter = new ItemCycleListAdapter(this, mTypes);
        mItemCycleListView.setAdapter(mItemCycleListAdapter);

        mLineLinearLayout = (LinearLayout) findViewById(R.id.manual_detail_custom_ll);
        mLineLinearLayout.setVisibility(View.GONE);
        mLineBrandImageView = (ImageView) findViewById(R.id.manual_detail_custom_brand_iv);
        mLineBrandTextView = (TextView) findViewById(R.id.manual_detail_custom_brand_tv);
        mLineVehicleTextView = (TextView) findViewById(R.id.manual_detail_custom_vehicle_tv);
        mLineCheckBox = (CheckBox) findViewById(R.id.manual_detail_custom_cb);
        mLineCheckBox.setOnClickListener(this);
        mLineCheckBox.setChecked(false);

        // The header is inflated with no parent and added before setAdapter, the order that
        // ListView on older platform versions requires for header views.
        View headLayout = getLayoutInflater().inflate(R.layout.layout_manual_detail_custom_head, null);
        mHeadTextView = (TextView) headLayout.findViewById(R.id.manual_detail_custom_head_tv);

        mCustomListView = (ListView) findViewById(R.id.manual_detail_custom_lv);
        mCustomListView.addHeaderView(headLayout);
        mManualCycles = new ArrayList<>();
        mCustomListAdapter = new ManualCustomListAdapter(this, mManualCycles);
        mCustomListView.setAdapter(mCustomListAdapter);

        mUploadButton = (Button) findViewById(R.id.manual_detail_dict_sure_bt);
        mUploadButton.setVisibility(View.GONE);
    }

    /**
     * Computes grid cells in the background. It makes one list per cycle, in the order of
     * manual.getUSER_MANUAL_CYCLEs(), the same list setDictManual read for the item titles. Each
     * list has one cell per cycle header: first, second, then each regular step up to 200000 km.
     * Results reach the grid through setDictCycles unless the activity is finishing.
     */
    private void loadDictCycles(final USER_MANUAL manual) {
        new com.prirevan.gooddriver.g.a.BaseAsyncTask<List<List<Integer>>>() {
            @Override
            protected List<List<Integer>> doInBackground() {
                try {
                    // A fixed 400 ms pause comes before the work. An interrupt is only logged and
                    // the computation goes on.
                    Thread.sleep(400L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                List<List<Integer>> types = new ArrayList<>();
                for (USER_MANUAL_CYCLE cycle : manual.getUSER_MANUAL_CYCLEs()) {
                    List<Integer> cycleTypes = new ArrayList<>();
                    // Column 0 uses a nonzero UMC_FIRST_TYPE as it is. Otherwise the cell is 1
                    // only when the cycle's own month and mileage intervals both equal the
                    // manual's first service, and 0 (blank) if not.
                    if (cycle.getUMC_FIRST_TYPE() != 0) {
                        cycleTypes.add(cycle.getUMC_FIRST_TYPE());
                    } else {
                        if (cycle.getUMC_MONTH_INTERVAL() == manual.getUM_FIRST_MONTH()
                                && cycle.getUMC_MILEAGE_INTERVAL() == manual.getUM_FIRST_MILEAGE()) {
                            cycleTypes.add(1);
                        } else {
                            cycleTypes.add(0);
                        }
                    }

                    // Column 1 follows the same rule against the manual's second service values.
                    if (cycle.getUMC_SECOND_TYPE() != 0) {
                        cycleTypes.add(cycle.getUMC_SECOND_TYPE());
                    } else {
                        if (cycle.getUMC_MONTH_INTERVAL() == manual.getUM_SECOND_MONTH()
                                && cycle.getUMC_MILEAGE_INTERVAL() == manual.getUM_SECOND_MILEAGE()) {
                            cycleTypes.add(1);
                        } else {
                            cycleTypes.add(0);
                        }
                    }

                    // Regular columns start one interval after the second service, matching the
                    // title loop in setDictManual. A second service at 10000 km with an interval
                    // of 10000 gives 20000, 30000 and so on up to 200000, so 19 columns.
                    int index = 1;
                    while (true) {
                        int cycleMonth = manual.getUM_SECOND_MONTH() + manual.getUM_MONTH_INTERVAL() * index;
                        int cycleMileage = manual.getUM_SECOND_MILEAGE() + manual.getUM_MILEAGE_INTERVAL() * index;
                        if (cycleMileage > 200000) {
                            break;
                        }

                        int type;
                        // Later cells are tested against the cycle's normal offset. Mileage 30000
                        // with normal mileage 10000 and interval 20000 gives (30000 - 10000) %
                        // 20000 = 0, so the cell takes UMC_NORMAL_TYPE. Which branch runs depends
                        // on ManualUtils.isValidMonthInterval for the month interval.
                        if (!ManualUtils.isValidMonthInterval(cycle.getUMC_MONTH_INTERVAL())) {
                            type = ManualUtils.isValidMileageInterval(cycle.getUMC_MILEAGE_INTERVAL()) && (cycleMileage - cycle.getUMC_NORMAL_MILEAGE()) % cycle.getUMC_MILEAGE_INTERVAL() == 0
                                    ? cycle.getUMC_NORMAL_TYPE() : 0;
                        } else {
                            type = (cycleMonth - cycle.getUMC_NORMAL_MONTH()) % cycle.getUMC_MONTH_INTERVAL() == 0 ? cycle.getUMC_NORMAL_TYPE() : 0;
                        }

                        cycleTypes.add(type);
                        index++;
                    }
                    types.add(cycleTypes);
                }
                return types;
            }

            @Override
            protected void onPostExecute(List<List<Integer>> result) {
                // Drops the result if the activity is closing, so no views are updated after
                // finish.
                if (isFinishing()) {
                    return;
                }

                setDictCycles(result);
            }
        }.execute();
    }

    /**
     * Reads the stored manual for mVehicle off the UI thread. A null result means none is saved
     * locally and falls through to the network request.
     */
    private void loadLocalData() {
        new com.prirevan.gooddriver.g.a.BaseAsyncTask<USER_MANUAL>() {
            @Override
            protected USER_MANUAL doInBackground() {
                return VehicleManualDao.getUserManual(mVehicle.getUV_ID());
            }

            @Override
            protected void onPostExecute(USER_MANUAL result) {
                if (result == null) {
                    loadWebData();
                } else {
                    setManualData(result);
                }
            }
        }.execute();
    }

    /**
     * Requests the manual from the server with a loading callback. A null result shows a toast,
     * opens the settings screen through onRightClick and finishes this activity. Otherwise the
     * manual goes through setManualData like a local one.
     */
    private void loadWebData() {
        VehicleManualRequest web = new VehicleManualRequest(mVehicle);
        web.start(new LoadingRequestCallback(getContext(), R.string.common_loading) {
            @Override
            public void onSucceed(Object result) {
                if (result == null) {
                    PromptUtils.showToast("请选择保养手册");
                    onRightClick();
                    finish();
                } else {
                    setManualData((USER_MANUAL) result);
                }
            }
        });
    }

    /**
     * Builds list-layout sections in the background. Cycles whose item code matches a common item
     * from ManualItemLoader.getItemsByAbc(1) count as common; the rest are spread items. Common
     * items fill the first, second and regular sections. Spread items are merged into the sorted
     * list by their own intervals only when isCheck is false. Last, the first and second sections
     * are put at the front. The check box is disabled while this runs.
     */
    private void setCustomCycles(final USER_MANUAL manual, final boolean isCheck) {
        new com.prirevan.gooddriver.g.a.BaseAsyncTask<List<USER_MANUAL_CYCLE>>() {
            @Override
            protected List<USER_MANUAL_CYCLE> doInBackground() {
                List<USER_MANUAL_CYCLE> result = new ArrayList<>();

                // 获取通用配件
                List<com.prirevan.gooddriver.f.d.c.ManualItem> typeCommons = ManualItemLoader.getItemsByAbc(1);

                // 周期通用配件
                ArrayList<USER_MANUAL_CYCLE> cycleCommons = new ArrayList<>();
                // 周期扩展配件
                ArrayList<USER_MANUAL_CYCLE> cycleSpreads = new ArrayList<>();
                // Every cycle starts as a spread item. The loop copies matches into cycleCommons
                // and removeAll then takes them out, so matched cycles are grouped only as common.
                cycleSpreads.addAll(manual.getUSER_MANUAL_CYCLEs());
                for (USER_MANUAL_CYCLE cycle : cycleSpreads) {
                    for (com.prirevan.gooddriver.f.d.c.ManualItem type : typeCommons) {
                        if (ManualUtils.isSameItemCode(type.getItemCode(), cycle.getDMI_CODE())) {
                            cycleCommons.add(cycle);
                            break;
                        }
                    }
                }
                // 通用配件从扩展配件里移除
                cycleSpreads.removeAll(cycleCommons);

                // Type 1 marks the first section. Its title uses the manual's first mileage and
                // month, and it lists common cycles whose UMC_FIRST_TYPE is 1.
                USER_MANUAL_CYCLE firstSection = new USER_MANUAL_CYCLE();
                firstSection.setType(1);
                firstSection.setUMC_MILEAGE_INTERVAL(manual.getUM_FIRST_MILEAGE());
                firstSection.setUMC_MONTH_INTERVAL(manual.getUM_FIRST_MONTH());
                firstSection.setItems(new ArrayList<USER_MANUAL_CYCLE>());
                for (USER_MANUAL_CYCLE cycle : cycleCommons) {
                    if (cycle.getUMC_FIRST_TYPE() == 1) {
                        firstSection.getItems().add(cycle);
                    }
                }

                // Type 2 marks the second section, with the same rule applied to UMC_SECOND_TYPE.
                USER_MANUAL_CYCLE secondSection = new USER_MANUAL_CYCLE();
                secondSection.setType(2);
                secondSection.setUMC_MILEAGE_INTERVAL(manual.getUM_SECOND_MILEAGE());
                secondSection.setUMC_MONTH_INTERVAL(manual.getUM_SECOND_MONTH());
                secondSection.setItems(new ArrayList<USER_MANUAL_CYCLE>());
                for (USER_MANUAL_CYCLE cycle : cycleCommons) {
                    if (cycle.getUMC_SECOND_TYPE() == 1) {
                        secondSection.getItems().add(cycle);
                    }
                }

                // 常规保养最大月
                int maxMonth = 200000 / manual.getUM_MILEAGE_INTERVAL() * manual.getUM_MONTH_INTERVAL();

                // maxMonth above divides before it multiplies. An interval of 15000 km and 12
                // months gives 200000 / 15000 = 13, times 12 = 156 months. It bounds the
                // month-only spread items further down.
                int index = 1;
                while (true) {
                    int cycleMonth = manual.getUM_MONTH_INTERVAL() * index;
                    int cycleMileage = manual.getUM_MILEAGE_INTERVAL() * index;
                    if (cycleMileage > 200000) {
                        break;
                    }

                    // Regular steps count from zero, not from the second service, and steps at or
                    // below the second service mileage are skipped. An interval of 5000 with the
                    // second service at 10000 yields sections at 15000, 20000 and so on up to
                    // 200000.
                    if (cycleMileage <= manual.getUM_SECOND_MILEAGE()) {
                        index++;
                        continue;
                    }

                    USER_MANUAL_CYCLE section = new USER_MANUAL_CYCLE();
                    section.setUMC_MONTH_INTERVAL(cycleMonth);
                    section.setUMC_MILEAGE_INTERVAL(cycleMileage);
                    section.setItems(new ArrayList<USER_MANUAL_CYCLE>());
                    // Type 5 marks a regular section. The month and mileage set just above are the
                    // step's totals, which ListItemView shows as the title.
                    section.setType(5);

                    // When ManualUtils.isValidMonthInterval holds for a common item's month interval, the item matches if the
                    // section month divides by it, or else by mileage when ManualUtils.isValidMileageInterval holds. Otherwise
                    // only mileage is tested. A 12 month item lands in the 24 month section.
                    for (USER_MANUAL_CYCLE cycle : cycleCommons) {
                        if (ManualUtils.isValidMonthInterval(cycle.getUMC_MONTH_INTERVAL())) {
                            if (cycleMonth % cycle.getUMC_MONTH_INTERVAL() == 0) {
                                section.getItems().add(cycle);
                            } else if (ManualUtils.isValidMileageInterval(cycle.getUMC_MILEAGE_INTERVAL()) && cycleMileage % cycle.getUMC_MILEAGE_INTERVAL() == 0) {
                                section.getItems().add(cycle);
                            }
                        } else {
                            if (ManualUtils.isValidMileageInterval(cycle.getUMC_MILEAGE_INTERVAL()) && cycleMileage % cycle.getUMC_MILEAGE_INTERVAL() == 0) {
                                section.getItems().add(cycle);
                            }
                        }
                    }

                    // Steps that match no common item are dropped, so result stays in ascending
                    // mileage order but may have gaps between steps.
                    if (!section.getItems().isEmpty()) {
                        result.add(section);
                    }
                    index++;
                }

                // A spread cycle is added to an existing section only when that section's
                // getType() is 0. Regular sections carry 5 and the first and second are not in
                // result yet, so spread items join only sections made by earlier spread items.
                // Sections made here set no type.
                if (!isCheck) {
                    // 扩展配件按各自周期插入到已排序的列表中
                    for (USER_MANUAL_CYCLE cycle : cycleSpreads) {
                        // There are three cases, chosen by which intervals ManualUtils accepts:
                        // mileage only, month only, or both. A cycle with neither is skipped.
                        if (!ManualUtils.isValidMonthInterval(cycle.getUMC_MONTH_INTERVAL())) {
                            if (!ManualUtils.isValidMileageInterval(cycle.getUMC_MILEAGE_INTERVAL())) {
                                continue;
                            }

                            // Mileage only: one section per multiple up to 200000, with month -1,
                            // which the title's greater-than-zero test leaves out. The scan joins
                            // the first section with equal mileage and type 0, or inserts before
                            // the first section with greater mileage. With existing mileages 10000
                            // and 20000, a 15000 step goes in at index 1.
                            for (int i = 1;; i++) {
                                int cycleMileage = i * cycle.getUMC_MILEAGE_INTERVAL();
                                if (cycleMileage > 200000) {
                                    break;
                                }

                                USER_MANUAL_CYCLE section = new USER_MANUAL_CYCLE();
                                section.setUMC_MONTH_INTERVAL(-1);
                                section.setUMC_MILEAGE_INTERVAL(cycleMileage);
                                section.setItems(new ArrayList<USER_MANUAL_CYCLE>());
                                section.getItems().add(cycle);

                                int j = 0;
                                for (; j < result.size(); j++) {
                                    if (result.get(j).getUMC_MILEAGE_INTERVAL() == cycleMileage && result.get(j).getType() == 0) {
                                        result.get(j).getItems().add(cycle);
                                        break;
                                    } else if (result.get(j).getUMC_MILEAGE_INTERVAL() > cycleMileage) {
                                        result.add(j, section);
                                        break;
                                    }
                                }
                                // j equals the size only when the scan ran out without breaking.
                                // An insert grows the list before the break, so j stays below the
                                // size in that case.
                                if (j == result.size()) {
                                    result.add(section);
                                }
                            }
                        } else {
                            if (!ManualUtils.isValidMileageInterval(cycle.getUMC_MILEAGE_INTERVAL())) {
                                // Month only: multiples up to maxMonth, with mileage -1, placed by
                                // month the same way the mileage case places by mileage.
                                // Mileage-only sections carry month -1, so the greater-month test
                                // passes over them when cycleMonth is positive.
                                for (int i = 1;; i++) {
                                    int cycleMonth = i * cycle.getUMC_MONTH_INTERVAL();
                                    if (cycleMonth > maxMonth) {
                                        break;
                                    }

                                    USER_MANUAL_CYCLE section = new USER_MANUAL_CYCLE();
                                    section.setUMC_MONTH_INTERVAL(cycleMonth);
                                    section.setUMC_MILEAGE_INTERVAL(-1);
                                    section.setItems(new ArrayList<USER_MANUAL_CYCLE>());
                                    section.getItems().add(cycle);

                                    int j = 0;
                                    for (; j < result.size(); j++) {
                                        if (result.get(j).getUMC_MONTH_INTERVAL() == cycleMonth && result.get(j).getType() == 0) {
                                            result.get(j).getItems().add(cycle);
                                            break;
                                        } else if (result.get(j).getUMC_MONTH_INTERVAL() > cycleMonth) {
                                            result.add(j, section);
                                            break;
                                        }
                                    }
                                    if (j == result.size()) {
                                        result.add(section);
                                    }
                                }
                                // Moves to the next cycle so that the both-interval loop below
                                // does not also run for this one.
                                continue;
                            }

                            // Both intervals: steps up to 200000 km. For each existing section the
                            // scan joins on equal mileage, inserts on greater mileage, then joins
                            // on equal month, then inserts on greater month. For an item of 10000
                            // km and 6 months at step 2 (20000, 12), a type 0 section at 15000 and
                            // 12 months is joined through the month test.
                            for (int i = 1;; i++) {
                                int cycleMonth = i * cycle.getUMC_MONTH_INTERVAL();
                                int cycleMileage = i * cycle.getUMC_MILEAGE_INTERVAL();
                                if (cycleMileage > 200000) {
                                    break;
                                }

                                USER_MANUAL_CYCLE section = new USER_MANUAL_CYCLE();
                                section.setUMC_MONTH_INTERVAL(cycleMonth);
                                section.setUMC_MILEAGE_INTERVAL(cycleMileage);
                                section.setItems(new ArrayList<USER_MANUAL_CYCLE>());
                                section.getItems().add(cycle);

                                int j = 0;
                                for (; j < result.size(); j++) {
                                    if (result.get(j).getUMC_MILEAGE_INTERVAL() == cycleMileage && result.get(j).getType() == 0) {
                                        result.get(j).getItems().add(cycle);
                                        break;
                                    } else if (result.get(j).getUMC_MILEAGE_INTERVAL() > cycleMileage) {
                                        result.add(j, section);
                                        break;
                                    } else if (result.get(j).getUMC_MONTH_INTERVAL() == cycleMonth && result.get(j).getType() == 0) {
                                        result.get(j).getItems().add(cycle);
                                        break;
                                    } else if (result.get(j).getUMC_MONTH_INTERVAL() > cycleMonth) {
                                        result.add(j, section);
                                        break;
                                    }
                                }
                                if (j == result.size()) {
                                    result.add(section);
                                }
                            }
                        }
                    }
                }

                // Each is inserted at index 0, so second goes in before first and the list begins
                // first, second. Empty ones are left out.
                if (!secondSection.getItems().isEmpty()) {
                    result.add(0, secondSection);
                }
                if (!firstSection.getItems().isEmpty()) {
                    result.add(0, firstSection);
                }

                return result;
            }

            @Override
            protected void onPostExecute(List<USER_MANUAL_CYCLE> result) {
                // Runs on the UI thread; it publishes the sections and re-enables the check box
                // that onPreExecute disabled.
                setCustomCycles(result);
                mLineCheckBox.setEnabled(true);
            }

            @Override
            protected void onPreExecute() {
                mLineCheckBox.setEnabled(false);
            }
        }.execute();
    }

    /**
     * Replaces the contents in place because mCustomListAdapter holds this same list.
     */
    private void setCustomCycles(List<USER_MANUAL_CYCLE> result) {
        mManualCycles.clear();
        mManualCycles.addAll(result);
        mCustomListAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the list layout. The vehicle logo and names come from mVehicle, not from the manual,
     * while the warranty header uses the manual. The sections are then regrouped with the current
     * check box state.
     */
    private void setCustomManual(USER_MANUAL manual) {
        mGridMainLinearLayout.setVisibility(View.GONE);
        mLineLinearLayout.setVisibility(View.VISIBLE);

        ImageLoadHelper.display(mVehicle.getDB_LOGO_NEW(), mLineBrandImageView);
        mLineBrandTextView.setText(mVehicle.getDB_NAME());
        mLineVehicleTextView.setText(mVehicle.getDVS_NAME() + " " + mVehicle.getDV_MODEL());// 车型
        // A zero warranty month falls back to 36. Years are shown with integer division, so 30
        // months shows as 2 years.
        int quality_month = manual.getUM_QUALITY_MONTH();
        if (quality_month == 0) {
            quality_month = 3 * 12;
        }
        int quality_mileage = manual.getUM_QUALITY_MILEAGE();

        String qualityTitle;
        // A zero warranty mileage uses the unlimited-mileage wording; otherwise years and mileage
        // are both shown.
        if (quality_mileage == 0) {
            qualityTitle = "整车保修期为  <font color=\"#ff6600\">" + quality_month / 12 + "年 不限里程</font>";
        } else {
            qualityTitle = "整车保修期为  <font color=\"#ff6600\"> " + quality_month / 12 + "年 或 " + quality_mileage + "公里</font>（以先到者为准）";
        }
        // The title has a font color tag, so Html.fromHtml renders that span in the given color.
        mHeadTextView.setText(Html.fromHtml(qualityTitle));

        setCustomCycles(manual, mLineCheckBox.isChecked());
    }

    /**
     * Refills mTypes in place for the adapter that holds it.
     */
    private void setDictCycles(List<List<Integer>> types) {
        mTypes.clear();
        mTypes.addAll(types);
        mItemCycleListAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the grid layout. Brand, series and type come from the manual itself. The item and
     * cycle titles are laid out here on the UI thread, and the cell rows follow later from
     * loadDictCycles.
     */
    private void setDictManual(USER_MANUAL manual) {
        mGridMainLinearLayout.setVisibility(View.VISIBLE);
        mLineLinearLayout.setVisibility(View.GONE);

        ImageLoadHelper.display(manual.getDVN_BRAND_LOGO(), mGridBrandImageView);
        mGridBrandTextView.setText(manual.getDVN_BRAND());
        mGridVehicleTextView.setText(manual.getDVN_SERIES() + " " + manual.getDVN_TYPE());

        int quality_month = manual.getUM_QUALITY_MONTH();
        if (quality_month == 0) {
            quality_month = 3 * 12;
        }
        int quality_mileage = manual.getUM_QUALITY_MILEAGE();
        if (quality_mileage == 0) {
            mGridQualityTextView.setText(quality_month / 12 + "年 不限里程");
        } else {
            mGridQualityTextView.setText(quality_month / 12 + "年 或 " + quality_mileage + "公里");
        }

        mFirstTextView.setText(manual.getUM_FIRST_MILEAGE() + "公里/" + manual.getUM_FIRST_MONTH() + "个月");
        mSecondTextView.setText(manual.getUM_SECOND_MILEAGE() + "公里/" + manual.getUM_SECOND_MONTH() + "个月");
        mIntervalTextView.setText(manual.getUM_MILEAGE_INTERVAL() + "公里/" + manual.getUM_MONTH_INTERVAL() + "个月");

        // Sorting happens before both the item-name loop and loadDictCycles, which read this same
        // list, so each title row lines up with its cell row.
        ManualUtils.sortCyclesByItemOrder(manual.getUSER_MANUAL_CYCLEs());

        List<String> itemNames = new ArrayList<>();
        for (USER_MANUAL_CYCLE cycle : manual.getUSER_MANUAL_CYCLEs()) {
            // Codes that ManualUtils.isGearboxOilCode accepts get one fixed label instead of
            // DMI_NAME. GridItemView in the list layout applies the same rule.
            if (ManualUtils.isGearboxOilCode(cycle.getDMI_CODE())) {
                itemNames.add("变速箱油");
            } else {
                itemNames.add(cycle.getDMI_NAME());
            }
        }

        // Existing title views are reused: views beyond the new count are removed and missing ones
        // are inflated, so repeated calls keep one view per item.
        if (itemNames.size() < mItemTitleLinearLayout.getChildCount()) {
            mItemTitleLinearLayout.removeViews(itemNames.size(), mItemTitleLinearLayout.getChildCount() - itemNames.size());
        }
        for (int i = 0; i < itemNames.size(); i++) {
            String name = itemNames.get(i);
            View itemView = mItemTitleLinearLayout.getChildAt(i);
            if (itemView == null) {
                itemView = getLayoutInflater().inflate(R.layout.item_manual_detail_item_title, null);
                mItemTitleLinearLayout.addView(itemView);
            }

            TextView itemItemNameTextView = (TextView) itemView.findViewById(R.id.item_manual_detail_item_title_tv);
            itemItemNameTextView.setText(name);
        }

        List<String> cycleTitles = new ArrayList<>();
        cycleTitles.add(getCycleTitle(manual.getUM_FIRST_MONTH(), manual.getUM_FIRST_MILEAGE()));
        cycleTitles.add(getCycleTitle(manual.getUM_SECOND_MONTH(), manual.getUM_SECOND_MILEAGE()));

        // Covers the same range as the regular columns in loadDictCycles, so the header count
        // equals the row length: two plus the regular steps.
        for (int i = 1;; i++) {
            int month = manual.getUM_SECOND_MONTH() + manual.getUM_MONTH_INTERVAL() * i;
            int mileage = manual.getUM_SECOND_MILEAGE() + manual.getUM_MILEAGE_INTERVAL() * i;
            if (mileage > 200000) {
                break;
            }

            cycleTitles.add(getCycleTitle(month, mileage));
        }

        if (cycleTitles.size() < mCycleTitleLinearLayout.getChildCount()) {
            mCycleTitleLinearLayout.removeViews(cycleTitles.size(), mCycleTitleLinearLayout.getChildCount() - cycleTitles.size());
        }
        for (int i = 0; i < cycleTitles.size(); i++) {
            String cycleTitle = cycleTitles.get(i);
            View cycleView = mCycleTitleLinearLayout.getChildAt(i);
            if (cycleView == null) {
                cycleView = getLayoutInflater().inflate(R.layout.item_manual_detail_cycle_title, null);
                mCycleTitleLinearLayout.addView(cycleView);
            }

            TextView itemCycleTitleTextView = (TextView) cycleView.findViewById(R.id.item_manual_detail_cycle_title_tv);
            itemCycleTitleTextView.setText(cycleTitle);
        }

        // Called last because the cell computation is asynchronous; the titles are already on
        // screen when the rows arrive.
        loadDictCycles(manual);
    }

    /**
     * Source types 0, 1, 3 and 5 use the grid layout, and any other value uses the list layout.
     * mManual is set first so that later check box clicks regroup this manual.
     */
    private void setManualData(USER_MANUAL manual) {
        mManual = manual;
        switch (manual.getUM_SOURCE_TYPE()) {
            case 0:
            case 1:
            case 3:
            case 5:
                setDictManual(manual);
                break;
            default:
                setCustomManual(manual);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The settings screen returns the chosen manual serialized under the USER_MANUAL class
        // name. The result code is not checked; only whether the data carries a manual matters.
        if (requestCode == REQUEST_CODE_SETTING && data != null) {
            USER_MANUAL manual = (USER_MANUAL) data.getSerializableExtra(USER_MANUAL.class.getName());
            if (manual != null) {
                setManualData(manual);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The check box is the only view that registers this activity as its click listener.
        if (view == mLineCheckBox) {
            setCustomCycles(mManual, mLineCheckBox.isChecked());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manual_show);
        setTopView("保养手册", "设置", true);

        initView();

        // A vehicle passed in the intent becomes the stored shown vehicle; without one, the stored
        // one is used. mVehicle must be set before loadLocalData, whose background work reads its
        // UV_ID.
        mVehicle = VehicleLookupUtils.getVehicleFromIntent(this);
        if (mVehicle == null) {
            mVehicle = VehicleLookupUtils.getShownVehicle((Context) this);
        } else {
            VehicleLookupUtils.setShownVehicle(this, mVehicle);
        }

        loadLocalData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A manual sent through a new intent replaces the shown one directly, without reading
        // local or server data.
        USER_MANUAL manual = (USER_MANUAL) intent.getSerializableExtra(USER_MANUAL.class.getName());
        if (manual != null) {
            setManualData(manual);
        }
    }

    @Override
    protected void onRightClick() {
        // Opens ManualMainActivity for this vehicle, and its reply arrives in onActivityResult
        // under REQUEST_CODE_SETTING. loadWebData also calls it when the server returns no manual.
        com.prirevan.gooddriver.h.ScreenLauncher.startForResult(this, VehicleLookupUtils.createVehicleIntent(this, mVehicle.getUV_ID(), ManualMainActivity.class), REQUEST_CODE_SETTING);
    }

    /**
     * Adapter for grid rows. Each entry is one cycle's list of cell types, laid out across a
     * horizontal row.
     */
    private class ItemCycleListAdapter extends BaseCommonAdapter<List<Integer>> {

        public ItemCycleListAdapter(Context mContext, List<List<Integer>> mDataList) {
            super(mContext, mDataList);
        }

        @Override
        public ListItemView findView() {
            return new ListItemView();
        }

        private class ListItemView extends BaseCommonAdapter<List<Integer>>.BaseCommonItemView {

            private LinearLayout mView = null;

            private ListItemView() {
                super(R.layout.item_manual_detail_cycle_item);

                initView();
            }

            private void initView() {
                mView = (LinearLayout) getView();
            }

            /**
             * Reuses cell views by trimming extras and inflating missing ones, so a recycled row
             * matches the new row length. Type 1 gets a red marker, type 2 a yellow one, and any
             * other value, including 0, a blank cell with no background.
             */
            @Override
            public void setData(List<Integer> cellTypes) {
                if (cellTypes.size() < mView.getChildCount()) {
                    mView.removeViews(cellTypes.size(), mView.getChildCount() - cellTypes.size());
                }
                for (int i = 0; i < cellTypes.size(); i++) {
                    View cellView = mView.getChildAt(i);
                    if (cellView == null) {
                        cellView = getLayoutInflater().inflate(R.layout.item_manual_detail_cycle_cell, null);
                        mView.addView(cellView);
                    }

                    int type = cellTypes.get(i);

                    TextView cellTextView = (TextView) cellView.findViewById(R.id.item_manual_detail_cycle_cell_tv);
                    switch (type) {
                        case 1:
                            cellTextView.setText("换");
                            cellTextView.setBackgroundResource(R.drawable.manual_roundpoint_red);
                            break;
                        case 2:
                            cellTextView.setText("检");
                            cellTextView.setBackgroundResource(R.drawable.manual_roundpoint_yellow);
                            break;
                        default:
                            cellTextView.setText("");
                            cellTextView.setBackgroundResource(0);
                            break;
                    }
                }
            }
        }
    }

    /**
     * Adapter for list-layout sections. Each row shows a title, a type badge and a grid of the
     * section's items.
     */
    private class ManualCustomListAdapter extends BaseCommonAdapter<USER_MANUAL_CYCLE> {

        public ManualCustomListAdapter(Context mContext, List<USER_MANUAL_CYCLE> mDataList) {
            super(mContext, mDataList);
        }

        @Override
        public ListItemView findView() {
            return new ListItemView();
        }

        private class ListItemView extends BaseCommonAdapter<USER_MANUAL_CYCLE>.BaseCommonItemView {

            private TextView mManualTitleTextView = null;

            private TextView mManualTypeTextView = null;

            private GridView mGridView = null;

            private ManualCustomItemGridAdapter mGridAdapter = null;

            /**
             * Item list for one row, backing the inner grid adapter. setData refills it each time
             * the row is bound.
             */
            private ArrayList<USER_MANUAL_CYCLE> mManualCycles = null;

            ListItemView() {
                super(R.layout.item_manual_detail_custom);
                initView();
            }

            private void initView() {
                mManualTitleTextView = (TextView) findViewById(R.id.item_manual_detail_custom_title_tv);
                mManualTypeTextView = (TextView) findViewById(R.id.item_manual_detail_custom_type_tv);

                mGridView = (GridView) findViewById(R.id.item_manual_detail_custom_gv);
                mManualCycles = new ArrayList<>();
                mGridAdapter = new ManualCustomItemGridAdapter(ManualCustomListAdapter.this.getContext(), mManualCycles);
                mGridView.setAdapter(mGridAdapter);
            }

            /**
             * The title joins a positive mileage and a positive month with a slash. The -1 values
             * in spread sections are left out, so 20000 km with month -1 shows only "20000公里". If
             * neither value is positive, title stays null and the TextView shows empty text.
             */
            @Override
            public void setData(USER_MANUAL_CYCLE data) {
                StringBuilder title = null;
                if (data.getUMC_MILEAGE_INTERVAL() > 0) {
                    title = new StringBuilder();
                    title.append(data.getUMC_MILEAGE_INTERVAL()).append("公里");
                }
                if (data.getUMC_MONTH_INTERVAL() > 0) {
                    if (title == null) {
                        title = new StringBuilder();
                    } else {
                        title.append("/");
                    }
                    title.append(data.getUMC_MONTH_INTERVAL()).append("个月");
                }
                mManualTitleTextView.setText(title);

                // Types 1, 2 and 5 get badges. Any other type, such as sections made for spread
                // items, hides the badge.
                switch (data.getType()) {
                    case 1:
                        mManualTypeTextView.setText("首保");
                        mManualTypeTextView.setVisibility(View.VISIBLE);
                        mManualTypeTextView.setBackgroundResource(R.drawable.manual_type_first_green);
                        break;
                    case 2:
                        mManualTypeTextView.setText("二保");
                        mManualTypeTextView.setVisibility(View.VISIBLE);
                        mManualTypeTextView.setBackgroundResource(R.drawable.manual_type_second_cyan);
                        break;
                    case 5:
                        mManualTypeTextView.setText("常规保养");
                        mManualTypeTextView.setVisibility(View.VISIBLE);
                        mManualTypeTextView.setBackgroundResource(R.drawable.manual_type_normal_blue);
                        break;
                    default:
                        mManualTypeTextView.setVisibility(View.GONE);
                        break;
                }

                // A null item list leaves the row's grid empty rather than keeping the last row's
                // items.
                mManualCycles.clear();
                if (data.getItems() != null) {
                    mManualCycles.addAll(data.getItems());
                }
                mGridAdapter.notifyDataSetChanged();
            }

            private class ManualCustomItemGridAdapter extends BaseCommonAdapter<USER_MANUAL_CYCLE> {

                public ManualCustomItemGridAdapter(Context mContext, ArrayList<USER_MANUAL_CYCLE> mDataList) {
                    super(mContext, mDataList);
                }

                @Override
                public GridItemView findView() {
                    return new GridItemView();
                }

                private class GridItemView extends BaseCommonAdapter<USER_MANUAL_CYCLE>.BaseCommonItemView {

                    private TextView mManualItemTitleTextView = null;

                    GridItemView() {
                        super(R.layout.item_manual_detail_custom_item);
                        mManualItemTitleTextView = (TextView) findViewById(R.id.item_manual_detail_custom_item_tv);
                    }

                    @Override
                    public void setData(USER_MANUAL_CYCLE data) {
                        if (ManualUtils.isGearboxOilCode(data.getDMI_CODE())) {
                            mManualItemTitleTextView.setText("变速箱油");
                        } else {
                            mManualItemTitleTextView.setText(data.getDMI_NAME());
                        }
                        // Gets the icon for the item code from DrawableHelper.
                        // setCompoundDrawables draws only drawables whose bounds are already set,
                        // so the bounds are set to the intrinsic size first.
                        Drawable drawable = DrawableHelper.getMaintainItemIcon(ManualCustomItemGridAdapter.this.getContext(), data.getDMI_CODE(), 3);
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        mManualItemTitleTextView.setCompoundDrawables(drawable, null, null, null);
                    }
                }
            }
        }
    }
}
