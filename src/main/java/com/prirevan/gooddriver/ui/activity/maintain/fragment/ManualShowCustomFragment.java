/*
 * Shows a vehicle's maintenance manual as a scrollable schedule: a header line with brand logo,
 * brand, series and type, a warranty summary as the list header, and one list row per service
 * point with a grid of the items due there. The manual arrives as a serializable fragment argument
 * or through onNewManual. Each arrival fills the header views and starts loadCustomCycles. That
 * method builds the schedule on a ResultTask: it splits the manual's cycles into
 * dictionary-matched and unmatched items, generates first, second and regular service points up to
 * 200000 km, and, while the checkbox is unchecked, inserts the unmatched items at their own
 * intervals. The result replaces the contents of the list behind the row adapter, and each row
 * fills its own grid adapter from its entry's items.
 */
package com.prirevan.gooddriver.ui.activity.maintain.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.database.dict.model.DictManualItem;
import com.prirevan.gooddriver.dict.database.DictManualItemOperation;
import com.prirevan.gooddriver.model.bean.USER_MANUAL;
import com.prirevan.gooddriver.model.bean.USER_MANUAL_CYCLE;
import com.prirevan.gooddriver.session.ManualHelper;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.image.UrlImageRequest;
import com.prirevan.gooddriver.tool.DrawableUtil;
import com.prirevan.gooddriver.tool.StringUtils;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;

import java.util.ArrayList;
import java.util.List;

public class ManualShowCustomFragment extends BaseManualShowFragment
{
    /**
     * Packs the manual into the argument bundle under the USER_MANUAL class name. FragmentView's
     * constructor reads it back with that same key, so both sides must change together.
     */
    public static Fragment newInstance(USER_MANUAL mUserManual)
    {
        Fragment fragment = new ManualShowCustomFragment();

        Bundle args = new Bundle();
        args.putSerializable(USER_MANUAL.class.getName(), mUserManual);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Android recreates fragments through the no-argument constructor and restores their arguments
     * bundle, which is why the manual travels in the arguments and not as a constructor parameter.
     */
    public ManualShowCustomFragment()
    {
        super();
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * Refreshes the shown manual only when the view exists. If getCommonFragmentView returns null,
     * the new manual is dropped, and a view built later reads the manual from the arguments
     * instead.
     */
    @Override
    public void onNewManual(USER_MANUAL newUserManual)
    {
        FragmentView fragmentView = (FragmentView) getCommonFragmentView();
        if (fragmentView != null) fragmentView.setCustomManual(newUserManual);
    }

    /**
     * Holds the screen's views and the current manual. mManual is replaced by setCustomManual and
     * read by the checkbox listener, so a click reloads the manual currently shown.
     */
    private class FragmentView extends CommonFragment.CommonFragmentView
    {
        private USER_MANUAL mManual;

        private ImageView mLineBrandImageView;
        private TextView mLineBrandTextView;
        private TextView mLineVehicleTextView;
        private CheckBox mLineCheckBox;

        private TextView mHeadTextView;

        private ListView mCustomListView;
        /**
         * Backing list for mCustomListAdapter. setCustomCycleList changes its contents in place
         * and does not replace the reference, because this instance is the one passed to the
         * adapter's constructor.
         */
        private List<USER_MANUAL_CYCLE> mManualCycleList;
        private BaseAdapter mCustomListAdapter;

        public FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            super(inflater, container, savedInstanceState, R.layout.view_maintain_manual_show_custom);

            mLineBrandImageView = null;
            mLineBrandTextView = null;
            mLineVehicleTextView = null;
            mLineCheckBox = null;

            mHeadTextView = null;

            // initView must run before the manual is applied, since setCustomManual writes into
            // the views it looks up and reads the checkbox state.
            initView();

            mManual = (USER_MANUAL) ManualShowCustomFragment.this.getArguments().getSerializable(USER_MANUAL.class.getName());

            // Applying the manual here fills the header and starts the first schedule load with
            // the checkbox still in its initial unchecked state.
            setCustomManual(mManual);
        }

        private void initView()
        {
            mLineBrandImageView = (ImageView) findViewById(R.id.vmmsc_line_brand_iv);
            mLineBrandTextView = (TextView) findViewById(R.id.vmmsc_line_brand_textv);
            mLineVehicleTextView = (TextView) findViewById(R.id.vmmsc_line_vehicle_textv);
            mLineCheckBox = (CheckBox) findViewById(R.id.vmmsc_line_checkb);
            // Checking the box recomputes the schedule without the unmatched custom items, and
            // unchecking it brings them back.
            mLineCheckBox.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (v == mLineCheckBox)
                    {
                        loadCustomCycles(mManual, mLineCheckBox.isChecked());
                    }
                }
            });
            mLineCheckBox.setChecked(false);

            // The warranty text lives in a separate header layout, inflated with no parent and
            // placed above the rows.
            View headView = View.inflate(getContext(), R.layout.view_maintain_manual_show_custom_head, null);
            mHeadTextView = (TextView) headView.findViewById(R.id.vmmsch_textv);

            mCustomListView = (ListView) findViewById(R.id.vmmsc_lv);
            // The header is added before setAdapter is called, an order that older ListView
            // versions require.
            mCustomListView.addHeaderView(headView);

            mManualCycleList = new ArrayList<>();
            mCustomListAdapter = new ManualCustomListAdapter(getContext(), mManualCycleList);
            mCustomListView.setAdapter(mCustomListAdapter);
        }

        /**
         * Computes the schedule in a ResultTask and hands it to the list. mUserManual supplies the
         * intervals and cycles; when isNiceMaintainer is true, the unmatched custom items are left
         * out. Generated entries carry type 1 for first service, 2 for second service or 5 for
         * regular service, and custom occurrences get no setType call; the row view maps these
         * types to its label.
         */
        private void loadCustomCycles(final USER_MANUAL mUserManual, final boolean isNiceMaintainer)
        {
            new ResultTask<List<USER_MANUAL_CYCLE>>()
            {
                @Override
                protected List<USER_MANUAL_CYCLE> doInBackground()
                {
                    List<USER_MANUAL_CYCLE> mUserManualCycles = new ArrayList<>();

                    // Dictionary items fetched with argument 1 decide which of the manual's cycles
                    // count as system items.
                    List<DictManualItem> mItems = DictManualItemOperation.getItemsByAbc(1);


                    List<USER_MANUAL_CYCLE> mSystemUserManualCycles = new ArrayList<>();
                    // 不在系统项目字典中的自定义项目
                    List<USER_MANUAL_CYCLE> sUserManualCycleList = new ArrayList<>();
                    // Copies the manual's cycles into a fresh list, so the removeAll below does
                    // not change the list the manual returned.
                    sUserManualCycleList.addAll(mUserManual.getUSER_MANUAL_CYCLEs());


                    // Each manual cycle whose code matches any dictionary item goes into
                    // mSystemUserManualCycles once, thanks to the break. The others stay in
                    // sUserManualCycleList after the removeAll below.
                    for (USER_MANUAL_CYCLE mUserManualCycle : sUserManualCycleList)
                    {
                        for (DictManualItem userItem : mItems)
                        {
                            if (ManualHelper.isSameCode(userItem.getCode(), mUserManualCycle.getDMI_CODE()))
                            {
                                mSystemUserManualCycles.add(mUserManualCycle);
                                break;
                            }
                        }
                    }

                    sUserManualCycleList.removeAll(mSystemUserManualCycles);


                    // The first-service entry takes the manual's first mileage and month and
                    // collects the system items whose UMC_FIRST_TYPE is 1. The second-service
                    // entry below does the same with the second values and UMC_SECOND_TYPE.
                    USER_MANUAL_CYCLE mFirstCycle = new USER_MANUAL_CYCLE();//首保包含的项目；
                    mFirstCycle.setType(1);
                    mFirstCycle.setUMC_MILEAGE_INTERVAL(mUserManual.getUM_FIRST_MILEAGE());//首保里程
                    mFirstCycle.setUMC_MONTH_INTERVAL(mUserManual.getUM_FIRST_MONTH());//首保月份


                    mFirstCycle.setItems(new ArrayList<USER_MANUAL_CYCLE>());
                    for (USER_MANUAL_CYCLE fCycle : mSystemUserManualCycles)
                    {
                        if (fCycle.getUMC_FIRST_TYPE() == 1)
                        {
                            mFirstCycle.getItems().add(fCycle);
                        }
                    }


                    USER_MANUAL_CYCLE mSecondCycle = new USER_MANUAL_CYCLE();//二保包含的项目
                    mSecondCycle.setType(2);
                    mSecondCycle.setUMC_MILEAGE_INTERVAL(mUserManual.getUM_SECOND_MILEAGE());
                    mSecondCycle.setUMC_MONTH_INTERVAL(mUserManual.getUM_SECOND_MONTH());
                    mSecondCycle.setItems(new ArrayList<USER_MANUAL_CYCLE>());
                    for (USER_MANUAL_CYCLE sCycle : mSystemUserManualCycles)
                    {
                        if (sCycle.getUMC_SECOND_TYPE() == 1)
                        {
                            mSecondCycle.getItems().add(sCycle);
                        }
                    }

                    //增加二十万公里以内的常规保养
                    int mLongMonth = (200000 / mUserManual.getUM_MILEAGE_INTERVAL()) * mUserManual.getUM_MONTH_INTERVAL();
                    // Walks multiples of the manual's regular interval. Step i lies at i times the
                    // month and mileage intervals, the walk stops past 200000 km, and only steps
                    // beyond the second-service mileage become type 5 entries. Example: with 5000
                    // km/6 months and second service at 10000 km, the steps at 5000 and 10000 are
                    // skipped and the first entry is 15000 km/18 months. The mileage interval must
                    // be positive for the loop to end; it is also the divisor of mLongMonth above.
                    for (int i = 1; true; i++)
                    {
                        int mMonth = mUserManual.getUM_MONTH_INTERVAL() * i;
                        int mMileage = mUserManual.getUM_MILEAGE_INTERVAL() * i;
                        if (mMileage > 200000) break;
                        if (mMileage > mUserManual.getUM_SECOND_MILEAGE())
                        {
                            USER_MANUAL_CYCLE mManualCycle = new USER_MANUAL_CYCLE();
                            mManualCycle.setUMC_MONTH_INTERVAL(mMonth);
                            mManualCycle.setUMC_MILEAGE_INTERVAL(mMileage);
                            mManualCycle.setItems(new ArrayList<USER_MANUAL_CYCLE>());
                            mManualCycle.setType(5);
                            for (USER_MANUAL_CYCLE sCycle : mSystemUserManualCycles)
                            {
                                // System items whose month interval fails isValidPercent match on
                                // mileage alone, when their mileage interval is positive and
                                // divides the step's mileage. The others match when their month
                                // interval divides the step's month, or when their positive
                                // mileage interval divides the step's mileage. Example: on a 5000
                                // km schedule, a 10000 km item joins the 20000 km and 30000 km
                                // steps.
                                if (!ManualHelper.isValidPercent(sCycle.getUMC_MONTH_INTERVAL()))
                                {
                                    if (ManualHelper.isPositive(sCycle.getUMC_MILEAGE_INTERVAL()) && mMileage % sCycle.getUMC_MILEAGE_INTERVAL() == 0)
                                    {
                                        mManualCycle.getItems().add(sCycle);
                                    }
                                } else
                                {
                                    if (mMonth % sCycle.getUMC_MONTH_INTERVAL() == 0
                                            || (ManualHelper.isPositive(sCycle.getUMC_MILEAGE_INTERVAL()) && mMileage % sCycle.getUMC_MILEAGE_INTERVAL() == 0))
                                    {
                                        mManualCycle.getItems().add(sCycle);
                                    }
                                }
                            }
                            // Steps with no due item are dropped, so the generated entries stay
                            // ascending by mileage but need not be evenly spaced.
                            if (!mManualCycle.getItems().isEmpty()) mUserManualCycles.add(mManualCycle);
                        }
                    }

                    // 未勾选时，将自定义项目按各自的里程/月份周期插入列表
                    if (!isNiceMaintainer)
                    {

                        // Each unmatched item takes one of three shapes: mileage only (its month
                        // fails isValidPercent), month only (its mileage is not positive) or both.
                        // Every occurrence gets its own entry or joins a type 0 entry at the same
                        // point. Items with neither a valid month nor a positive mileage are
                        // skipped.
                        for (USER_MANUAL_CYCLE mManualCycle : sUserManualCycleList)
                        {
                            if (!ManualHelper.isValidPercent(mManualCycle.getUMC_MONTH_INTERVAL()))
                            {
                                if (!ManualHelper.isPositive(mManualCycle.getUMC_MILEAGE_INTERVAL()))
                                {
                                    continue;
                                }
                                // Example: a 30000 km item produces occurrences from 30000 to
                                // 180000 km, six in all, since 210000 exceeds the limit. Each new
                                // entry's month is -1, so the row title shows only the mileage.
                                for (int i = 1; true; i++)
                                {
                                    int mMileage = mManualCycle.getUMC_MILEAGE_INTERVAL() * i;
                                    if (mMileage > 200000) break;

                                    USER_MANUAL_CYCLE mManualCycle1 = new USER_MANUAL_CYCLE();
                                    mManualCycle1.setUMC_MONTH_INTERVAL(-1);
                                    mManualCycle1.setUMC_MILEAGE_INTERVAL(mMileage);
                                    mManualCycle1.setItems(new ArrayList<USER_MANUAL_CYCLE>());
                                    mManualCycle1.getItems().add(mManualCycle);

                                    // Each occurrence is placed before the first entry with a
                                    // larger mileage, or at the end when there is none, which
                                    // keeps the list ascending by mileage.
                                    // It is merged into an existing entry only when that entry's
                                    // type is 0, so the generated regular entries (type 5) never
                                    // take custom items.
                                    int j = 0;
                                    for (; j < mUserManualCycles.size(); j++)
                                    {
                                        if (mUserManualCycles.get(j).getUMC_MILEAGE_INTERVAL() == mMileage && mUserManualCycles.get(j).getType() == 0)
                                        {
                                            mUserManualCycles.get(j).getItems().add(mManualCycle);
                                            break;
                                        } else if (mUserManualCycles.get(j).getUMC_MILEAGE_INTERVAL() > mMileage)
                                        {
                                            mUserManualCycles.add(j, mManualCycle1);
                                            break;
                                        }
                                    }
                                    if (j == mUserManualCycles.size()) mUserManualCycles.add(mManualCycle1);
                                }
                                continue;
                            }

                            if (!ManualHelper.isPositive(mManualCycle.getUMC_MILEAGE_INTERVAL()))
                            {
                                // Month-only items repeat up to mLongMonth, the month the regular
                                // schedule reaches at 200000 km. With 5000 km/6 months that is 40
                                // × 6 = 240, so a 12-month item yields 20 occurrences from 12 to
                                // 240 months. Their mileage is -1, and the row title shows only
                                // months.
                                for (int i = 1; true; i++)
                                {
                                    int mMonth = mManualCycle.getUMC_MONTH_INTERVAL() * i;
                                    if (mMonth > mLongMonth) break;
                                    USER_MANUAL_CYCLE mManualCycle1 = new USER_MANUAL_CYCLE();
                                    mManualCycle1.setUMC_MONTH_INTERVAL(mMonth);
                                    mManualCycle1.setUMC_MILEAGE_INTERVAL(-1);
                                    mManualCycle1.setItems(new ArrayList<USER_MANUAL_CYCLE>());
                                    mManualCycle1.getItems().add(mManualCycle);
                                    int j = 0;
                                    // Placement compares months only, the same way the
                                    // mileage-only case compares mileages. Entries with month -1
                                    // never count as later, so a month-only occurrence moves past
                                    // mileage-only entries.
                                    for (; j < mUserManualCycles.size(); j++)
                                    {
                                        if (mUserManualCycles.get(j).getUMC_MONTH_INTERVAL() == mMonth && mUserManualCycles.get(j).getType() == 0)
                                        {
                                            mUserManualCycles.get(j).getItems().add(mManualCycle);
                                            break;
                                        } else if (mUserManualCycles.get(j).getUMC_MONTH_INTERVAL() > mMonth)
                                        {
                                            mUserManualCycles.add(j, mManualCycle1);
                                            break;
                                        }
                                    }
                                    if (j == mUserManualCycles.size()) mUserManualCycles.add(mManualCycle1);
                                }
                                continue;
                            }


                            // Items with both intervals step both values together until the
                            // mileage passes 200000 km; for example, 10000 km/12 months gives
                            // 10000/12, then 20000/24, and so on.
                            for (int i = 1; true; i++)
                            {
                                int mMonth = mManualCycle.getUMC_MONTH_INTERVAL() * i;
                                int mMileage = mManualCycle.getUMC_MILEAGE_INTERVAL() * i;
                                if (mMileage > 200000) break;
                                USER_MANUAL_CYCLE mManualCycle1 = new USER_MANUAL_CYCLE();
                                mManualCycle1.setUMC_MONTH_INTERVAL(mMonth);
                                mManualCycle1.setUMC_MILEAGE_INTERVAL(mMileage);
                                mManualCycle1.setItems(new ArrayList<USER_MANUAL_CYCLE>());
                                mManualCycle1.getItems().add(mManualCycle);

                                int j = 0;
                                // At each existing entry the mileage tests run before the month
                                // tests. An entry is joined or preceded on month only when its
                                // mileage is not larger and it was not already joined on mileage.
                                for (; j < mUserManualCycles.size(); j++)
                                {
                                    if (mUserManualCycles.get(j).getUMC_MILEAGE_INTERVAL() == mMileage && mUserManualCycles.get(j).getType() == 0)
                                    {
                                        mUserManualCycles.get(j).getItems().add(mManualCycle);
                                        break;
                                    } else if (mUserManualCycles.get(j).getUMC_MILEAGE_INTERVAL() > mMileage)
                                    {
                                        mUserManualCycles.add(j, mManualCycle1);
                                        break;
                                    } else if (mUserManualCycles.get(j).getUMC_MONTH_INTERVAL() == mMonth && mUserManualCycles.get(j).getType() == 0)
                                    {
                                        mUserManualCycles.get(j).getItems().add(mManualCycle);
                                        break;
                                    } else if (mUserManualCycles.get(j).getUMC_MONTH_INTERVAL() > mMonth)
                                    {
                                        mUserManualCycles.add(j, mManualCycle1);
                                        break;
                                    }
                                }
                                if (j == mUserManualCycles.size()) mUserManualCycles.add(mManualCycle1);
                            }
                        }
                    }

                    //是否加上二保
                    if (!mSecondCycle.getItems().isEmpty())
                    {
                        // Second service is prepended first and first service after it. When both
                        // exist, first service ends up at index 0 and second service at index 1,
                        // ahead of every generated and custom entry whatever their mileage.
                        mUserManualCycles.add(0, mSecondCycle);
                    }

                    //是否加上首保
                    if (!mFirstCycle.getItems().isEmpty())
                    {
                        mUserManualCycles.add(0, mFirstCycle);
                    }
                    return mUserManualCycles;
                }

                @Override
                protected void onPreExecute()
                {
                    // Disabling the checkbox while the task runs stops clicks from starting
                    // overlapping loads; onPostExecute enables it again after the list is
                    // replaced.
                    mLineCheckBox.setEnabled(false);
                }

                @Override
                protected void onPostExecute(List<USER_MANUAL_CYCLE> mUserManualCycles)
                {
                    setCustomCycleList(mUserManualCycles);
                    mLineCheckBox.setEnabled(true);
                }
            }.execute();
        }

        /**
         * Replaces the list contents in place and notifies the adapter, whose override also raises
         * resetAdapter.
         */
        private void setCustomCycleList(List<USER_MANUAL_CYCLE> mUserManualCycleList)
        {
            mManualCycleList.clear();
            mManualCycleList.addAll(mUserManualCycleList);
            mCustomListAdapter.notifyDataSetChanged();
        }

        /**
         * Stores the manual for later checkbox reloads, fills the brand logo, brand, series and
         * type, writes the warranty header, and then reloads the schedule with the current
         * checkbox state.
         */
        private void setCustomManual(USER_MANUAL mManual)
        {
            this.mManual = mManual;
            // logo
            UrlImageRequest.showBrandImage(mManual.getDVN_BRAND_LOGO(), mLineBrandImageView);
            // 品牌
            mLineBrandTextView.setText(mManual.getDVN_BRAND());
            // 车系 车型
            mLineVehicleTextView.setText(mManual.getDVN_SERIES() + " " + mManual.getDVN_TYPE());

            String mMonth;
            int mQualityMonth = mManual.getUM_QUALITY_MONTH();
            // A stored warranty of 0 months is shown as 36 months. Years come from integer
            // division, so 36 months reads as 3 years and 30 months would read as 2.
            if (mQualityMonth == 0)
            {
                mQualityMonth = 36;
            }
            int mQualityKm = mManual.getUM_QUALITY_MILEAGE();

            // A warranty mileage of 0 means no mileage limit. Otherwise the text gives years or
            // kilometres, whichever is reached first, e.g. 3 years or 100000 km.
            if (mQualityKm == 0)
            {
                mMonth = "<font color=\"#ff6600\">" + (mQualityMonth / 12) + "年 不限里程</font>";
            } else
            {
                mMonth = "<font color=\"#ff6600\"> " + (mQualityMonth / 12) + "年 或 " + mQualityKm + "公里</font>（以先到者为准）";
            }
            // The colored value is wrapped in font markup, and the whole string is passed to
            // StringUtils.fromHtml before display.
            mHeadTextView.setText(StringUtils.fromHtml("整车保修期为  " + mMonth));

            loadCustomCycles(mManual, mLineCheckBox.isChecked());
        }

        /**
         * Row adapter over the schedule entries. Its notifyDataSetChanged override sets
         * resetAdapter, and the first row bound afterwards clears it after re-attaching its grid
         * adapter.
         */
        private class ManualCustomListAdapter extends BaseCommonAdapter<USER_MANUAL_CYCLE>
        {
            private boolean resetAdapter;

            ManualCustomListAdapter(Context context, List<USER_MANUAL_CYCLE> objects)
            {
                super(context, objects);

                resetAdapter = false;
            }

            @Override
            public BaseCommonItemView findView()
            {
                return new ListItemView();
            }

            @Override
            public void notifyDataSetChanged()
            {
                // The flag is shared by every row of this adapter, so only one row per data change
                // re-attaches its grid.
                resetAdapter = true;
                super.notifyDataSetChanged();
            }

            /**
             * Row view with a title built from the entry's intervals, a type label, and a grid of
             * the entry's items. Its mManualCycleList holds this row's grid data and is separate
             * from the outer field of the same name.
             */
            private class ListItemView extends BaseCommonItemView
            {
                private TextView mManualTitleTextView;
                private TextView mManualTypeTextView;
                private GridView mGridView;
                private List<USER_MANUAL_CYCLE> mManualCycleList;
                private BaseAdapter mGridAdapter;

                ListItemView()
                {
                    super(R.layout.item_maintain_manual_show);

                    mManualTitleTextView = null;
                    mManualTypeTextView = null;
                    mGridView = null;
                    mManualCycleList = null;
                    mGridAdapter = null;
                    initView();
                }

                private void initView()
                {
                    mManualTitleTextView = (TextView) findViewById(R.id.imsh_title_tv);
                    mManualTypeTextView = (TextView) findViewById(R.id.imsh_type_tv);

                    mGridView = (GridView) findViewById(R.id.imsh_grid);

                    mManualCycleList = new ArrayList<>();
                    mGridAdapter = new ManualCustomItemGridAdapter(ManualCustomListAdapter.this.getContext(), mManualCycleList);
                    mGridView.setAdapter(mGridAdapter);
                }

                @Override
                public void setData(USER_MANUAL_CYCLE data, int position)
                {
                    StringBuilder titleSb = null;

                    // Non-positive values are left out of the title, so the -1 placeholders of
                    // custom entries hide that half. For example, 20000 and 24 give
                    // "20000公里/24个月", and month-only 12 gives "12个月". When both are left out,
                    // titleSb stays null and the title shows empty.
                    if (data.getUMC_MILEAGE_INTERVAL() > 0)
                    {
                        titleSb = new StringBuilder();
                        titleSb.append(data.getUMC_MILEAGE_INTERVAL());
                        titleSb.append("公里");
                    }

                    if (data.getUMC_MONTH_INTERVAL() > 0)
                    {
                        if (titleSb == null) titleSb = new StringBuilder();
                        else titleSb.append("/");
                        titleSb.append(data.getUMC_MONTH_INTERVAL());
                        titleSb.append("个月");
                    }


                    mManualTitleTextView.setText(titleSb);


                    // Types 1, 2 and 5 show a colored label for first, second or regular service.
                    // Any other type hides the label with GONE, so it takes no space in the row.
                    switch (data.getType()) {
                        case 1:
                            mManualTypeTextView.setText("首保");
                            mManualTypeTextView.setVisibility(View.VISIBLE);
                            mManualTypeTextView.setBackgroundResource(R.color.color_maintanin_firstlevel_bg);
                            break;
                        case 2:
                            mManualTypeTextView.setText("二保");
                            mManualTypeTextView.setVisibility(View.VISIBLE);
                            mManualTypeTextView.setBackgroundResource(R.color.color_maintanin_secondlevel_bg);
                            break;
                        case 5:
                            mManualTypeTextView.setText("常规保养");
                            mManualTypeTextView.setVisibility(View.VISIBLE);
                            mManualTypeTextView.setBackgroundResource(R.color.color_maintain_regular_bg);
                            break;
                        default:
                            mManualTypeTextView.setVisibility(View.GONE);
                            break;
                    }

                    // The grid list is refilled in place from the entry's items; a null item list
                    // leaves the grid empty.
                    mManualCycleList.clear();
                    if (data.getItems() != null)
                    {
                        mManualCycleList.addAll(data.getItems());
                    }

                    // Only the first row bound after a list change sets its grid adapter again;
                    // every row then notifies its grid of the new items.
                    if (resetAdapter)
                    {
                        resetAdapter = false;
                        mGridView.setAdapter(mGridAdapter);
                    }
                    mGridAdapter.notifyDataSetChanged();
                }

                /**
                 * Grid adapter over one entry's items, each shown as a title with the item's icon
                 * on its left.
                 */
                private class ManualCustomItemGridAdapter extends BaseCommonAdapter<USER_MANUAL_CYCLE>
                {
                    ManualCustomItemGridAdapter(Context context, List<USER_MANUAL_CYCLE> objects)
                    {
                        super(context, objects);
                    }

                    @Override
                    public GridItemView findView()
                    {
                        return new GridItemView();
                    }

                    private class GridItemView extends BaseCommonItemView
                    {
                        private TextView mManualItemTitleTextView;

                        GridItemView()
                        {
                            super(R.layout.item_maintain_manual_show_item);

                            mManualItemTitleTextView = (TextView) findViewById(R.id.imsi_title_tv);
                        }

                        @Override
                        public void setData(USER_MANUAL_CYCLE data, int position)
                        {
                            if (ManualHelper.isBsxyCode(data.getDMI_CODE()))
                            {
                                // 变速箱油代码在界面上统一显示为“变速箱油”
                                mManualItemTitleTextView.setText("变速箱油");
                            } else
                            {
                                mManualItemTitleTextView.setText(data.getDMI_NAME());
                            }
                            // The icon is looked up from the item code with argument 3. Setting
                            // bounds to the intrinsic size is needed because setCompoundDrawables
                            // draws each drawable with the bounds it already has.
                            Drawable mItemDrawable = DrawableUtil.getMaintainItemDrawable(ManualCustomItemGridAdapter.this.getContext(), data.getDMI_CODE(), 3);
                            mItemDrawable.setBounds(0, 0, mItemDrawable.getIntrinsicWidth(), mItemDrawable.getIntrinsicHeight());
                            mManualItemTitleTextView.setCompoundDrawables(mItemDrawable, null, null, null);
                        }
                    }
                }
            }
        }
    }
}
