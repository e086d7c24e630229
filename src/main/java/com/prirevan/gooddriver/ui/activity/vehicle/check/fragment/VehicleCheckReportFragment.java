/*
 * Shows one saved vehicle diagnosis report: a headline with the trouble-code count and record
 * time, a list of every trouble code with its system, and a sectioned list of vehicle info,
 * scanned systems and display values. The fragment hands the report as JSON to its view, whose
 * constructor reads the report, sets up the header and views, then calls setData; updateReport
 * later repeats setData for a new report. setData fills the code list at once, and flags codes
 * that have articles once CheckArticleExistTask answers. It builds the sectioned list on a
 * background ResultTask. Both lists look up code explanations through DictionaryData, keyed by the
 * brand in mBrand, and refresh when a pending lookup reports back.
 */
package com.prirevan.gooddriver.ui.activity.vehicle.check.fragment;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevan.gooddriver.model.local.KeyValuePair;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;
import com.prirevan.gooddriver.net.task.BrandCommandLoadTask;
import com.prirevan.gooddriver.net.task.CheckArticleExistTask;
import com.prirevan.gooddriver.obd.command.VinCommand;
import com.prirevan.gooddriver.obd.report.DiagnosisRecord;
import com.prirevan.gooddriver.obd.report.DiagnosisRecord.ObdItem;
import com.prirevan.gooddriver.obd.report.DiagnosisRecord.ReportItem;
import com.prirevan.gooddriver.obd.report.DiagnosisRecord.TroubleCodeGroup;
import com.prirevan.gooddriver.obd.report.DiagnosisRecord.ValueItem;
import com.prirevan.gooddriver.prefs.DeviceConfigHelper;
import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.session.VehicleDataHelper;
import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.database.dict.model.DictionaryData;
import com.prirevan.gooddriver.tool.DisplayUtil;
import com.prirevan.gooddriver.ui.activity.vehicle.trouble.fragment.TroubleCodeSearchFragment;
import com.prirevan.gooddriver.ui.activity.vehicle.trouble.fragment.VehicleTroubleCodeIgnoreFragment;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.ui.statusBar.StatusBarHandler;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.model.bean.DICT_VEHICLE_NEW;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;

import java.util.ArrayList;
import java.util.List;

public class VehicleCheckReportFragment extends BaseVehicleCheckReportFragment {

    /**
     * Stores the report as JSON in the arguments, under DiagnosisRecord's class name as the key.
     * The report must not be null, since toJson is called on it.
     */
    public static Fragment newInstance(DiagnosisRecord report) {
        Fragment fragment = new VehicleCheckReportFragment();
        Bundle bundle = new Bundle();
        bundle.putString(DiagnosisRecord.class.getName(), report.toJson());
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return new FragmentView(inflater, parent, savedInstanceState);
    }

    /**
     * Holds the views, the two backing lists and the report now shown. mReport and mBrand are
     * replaced on each setData call, and click handlers and list rows read them at the moment they
     * run.
     */
    private class FragmentView extends CheckReportFragmentView implements View.OnClickListener {
        private TextView mResultTextView;
        private ImageView mCheckImageView;
        private ListView mTroubleCodeListView;
        private List<KeyValuePair<String, String>> mTroubleCodeList;
        private TroubleCodeListAdapter mTroubleCodeListAdapter;
        private View mIgnoreView, mSearchView;
        private View mClearView;
        private ListView mSystemListView;
        private List<ReportItem> mSystemList;
        private SystemListAdapter mSystemListAdapter;
        private DiagnosisRecord mReport;
        private String mBrand;

        /**
         * Order matters: initView must run before setData, because setData writes to the views and
         * to the adapters' lists that initView creates. The device-config flag is added for the
         * report's UV_ID before anything is shown.
         */
        FragmentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
            super(inflater, parent, savedInstanceState, R.layout.fragment_check_report);

            mResultTextView = null;
            mCheckImageView = null;
            mTroubleCodeListView = null;
            mTroubleCodeList = null;
            mIgnoreView = null;
            mSearchView = null;
            mClearView = null;
            mSystemListView = null;
            mSystemList = null;
            mBrand = null;

            final DiagnosisRecord report = getReport();
            final int userId = report.getUV_ID();
            DeviceConfigHelper.create(inflater.getContext()).addFlag(userId, 4);
            initHead(report);
            initView();
            setData(report);
        }

        private void initHead(DiagnosisRecord report) {
            //透明状态栏
            StatusBarHandler.getStatusBarHandler(getContext()).setStatusBar(findViewById(R.id.cr_status_bar));

            getHeadActivity().setTopView(report.getReportName(), "历史记录", true);
            // The right header text opens the report list. The listener reads mReport when
            // clicked, so after updateReport it uses the newer report's UV_ID and check type.
            getHeadActivity().getRightTextView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VehicleCheckReportListFragment.start(getContext(), mReport.getUV_ID(), mReport.getCheckType());
                }
            });
        }

        private void initView() {
            mResultTextView = (TextView) findViewById(R.id.cr_result);
            mCheckImageView = (ImageView) findViewById(R.id.cr_check);
            mCheckImageView.setOnClickListener(this);
            mIgnoreView = findViewById(R.id.cr_ignore);
            mIgnoreView.setOnClickListener(this);
            mSearchView = findViewById(R.id.cr_search);
            mSearchView.setOnClickListener(this);
            mClearView = findViewById(R.id.cr_clear);
            mClearView.setOnClickListener(this);
            // The clear entry starts hidden; setData shows it only when the vehicle passes both
            // the type-one and the type-three support checks.
            mClearView.setVisibility(View.GONE);

            mTroubleCodeListView = (ListView) findViewById(R.id.cr_trouble_code_list);
            mTroubleCodeList = new ArrayList<>();
            mTroubleCodeListAdapter = new TroubleCodeListAdapter(getContext(), mTroubleCodeList);
            mTroubleCodeListView.setAdapter(mTroubleCodeListAdapter);

            // The system list's container stays hidden until the background build in setData
            // returns a non-empty list.
            mSystemListView = (ListView) findViewById(R.id.cr_system_list);
            ((View) mSystemListView.getParent()).setVisibility(View.GONE);
            mSystemList = new ArrayList<>();
            mSystemListAdapter = new SystemListAdapter(getContext(), mSystemList);
            mSystemListView.setAdapter(mSystemListAdapter);
        }

        /**
         * Called only when the vehicle failed the type-one check. After the brand commands load,
         * the support check is repeated. The check icon is shown and animated only if the check
         * now passes and the vehicle still matches the shown report, since updateReport may have
         * switched reports meanwhile. A null vehicle does nothing, and isCancel reports to the
         * task when the fragment is finishing.
         */
        private void loadCommand(final USER_VEHICLE vehicle) {
            if (vehicle == null) {
                return;
            }

            new BrandCommandLoadTask(vehicle).start(new NoOpTaskListener() {
                @Override
                public boolean isCancel() {
                    return isFinishing();
                }

                @Override
                public void onSucceed(Object object) {
                    if (vehicle.getUV_ID() == mReport.getUV_ID() && VehicleDataHelper.isTypeOneSupported(vehicle)) {
                        mCheckImageView.setVisibility(View.VISIBLE);
                        startAnimation();
                    }
                }
            });
        }

        private void setBrand(String brand) {
            mBrand = brand;
        }

        private void setData(final DiagnosisRecord report) {
            mReport = report;

            // Groups are sorted in place before anything reads them, so the code list below
            // follows the sorted group order.
            TroubleCodeGroup.sortGroups(report.getDtcGroups());

            // The vehicle is null when no vehicle matches the report's UV_ID. The brand then
            // becomes null, and the null vehicle is still passed to the support checks and
            // loadCommand.
            final USER_VEHICLE vehicle = VehicleController.getVehicleById(report.getUV_ID());
            setBrand(vehicle == null ? null : vehicle.getDB_NAME());
            // With type-one support the check icon is shown and animated, and the clear entry
            // depends on type-three support. Otherwise both are hidden, the animation is stopped,
            // and loadCommand may show the icon once the brand commands load.
            if (VehicleDataHelper.isTypeOneSupported(vehicle)) {
                mCheckImageView.setVisibility(View.VISIBLE);
                startAnimation();

                if (VehicleDataHelper.isTypeThreeSupported(vehicle)) {
                    mClearView.setVisibility(View.VISIBLE);
                } else {
                    mClearView.setVisibility(View.GONE);
                }
            } else {
                mCheckImageView.setVisibility(View.GONE);
                mClearView.setVisibility(View.GONE);
                stopAnimation();
                loadCommand(vehicle);
            }

            int dtcsCount = report.countDtcs();
            Spannable spannable;
            if (dtcsCount > 0) {
                // With 12 codes the text is "发现 12 个故障码", length 10. Span 0–2 covers the two
                // leading characters, and length−4 to length (6–10) covers the four trailing ones.
                // 3 to length−5 (3–5) covers exactly the digits, which get red colour and 32dip.
                // The fixed three-character prefix and five-character suffix keep these offsets
                // right for any count.
                spannable = new SpannableString("发现 " + dtcsCount + " 个故障码");
                spannable.setSpan(new AbsoluteSizeSpan(18, true), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new AbsoluteSizeSpan(18, true), spannable.length() - 4, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.c_red)), 3, spannable.length() - 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new AbsoluteSizeSpan(32, true), 3, spannable.length() - 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                // With no codes, the whole line, including its two leading spaces, is set at
                // 18dip.
                spannable = new SpannableString("  没有发现故障码");
                spannable.setSpan(new AbsoluteSizeSpan(18, true), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            mResultTextView.setText(spannable);

            // Each appended line carries its own colour and size spans. The record time is
            // formatted as year-month-day hour:minute.
            spannable = new SpannableString("\n最近检测：" + DateUtils.formatDate(report.getRecordTime(), "yyyy-MM-dd HH:mm"));
            spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_custom_black)), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new AbsoluteSizeSpan(14, true), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mResultTextView.append(spannable);

            // The trailing newline is added only when codes were found.
            spannable = new SpannableString("\n小U的检测能力媲美原厂检测" + (dtcsCount > 0 ? "\n" : ""));
            spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.c_999999)), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new AbsoluteSizeSpan(13, true), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mResultTextView.append(spannable);

            // Cleared first, so a repeated setData replaces the rows rather than appending. Each
            // code of each group becomes one pair, with the code as key and the group's system
            // name as value, so a code listed under two groups appears twice. Groups with null
            // codes add nothing.
            mTroubleCodeList.clear();
            if (report.getDtcGroups() != null) {
                List<KeyValuePair<String, String>> dtcList = new ArrayList<>();
                for (TroubleCodeGroup group : report.getDtcGroups()) {
                    if (group.getCodes() != null) {
                        for (String code : group.getCodes()) {
                            KeyValuePair dtcData = new KeyValuePair<>();
                            dtcData.setKey(code);
                            dtcData.setValue(group.getSystemName());
                            dtcList.add(dtcData);
                        }
                    }
                }
                mTroubleCodeList.addAll(dtcList);
            }
            mTroubleCodeListAdapter.notifyDataSetChanged();

            // With no codes the list is hidden and no article check is sent.
            if (mTroubleCodeList.isEmpty()) {
                mTroubleCodeListView.setVisibility(View.GONE);
            } else {
                mTroubleCodeListView.setVisibility(View.VISIBLE);

                List<String> codes = new ArrayList<>();
                for (KeyValuePair<String, String> dtcData : mTroubleCodeList) {
                    codes.add(dtcData.getKey());
                }
                // The task answers with the codes that have articles. Every row whose code is in
                // that list, duplicates included, gets flag 1, which the row uses to show its
                // maintenance view. A null result leaves the rows as they are.
                new CheckArticleExistTask(report.getUserId(), report.getUV_ID(), codes).start(new NoOpTaskListener() {
                    @Override
                    public boolean isCancel() {
                        return isFinishing();
                    }

                    @SuppressWarnings("unchecked")
                    @Override
                    public void onSucceed(Object result) {
                        if (result != null) {
                            List<String> codeList = (List<String>) result;
                            for (KeyValuePair<String, String> data : mTroubleCodeList) {
                                if (codeList.contains(data.getKey())) {
                                    data.addFlags(1);
                                }
                            }
                            mTroubleCodeListAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }

            // Builds the sectioned list off the main thread. Each item's flags2 names its section:
            // 1 is vehicle info, 2 is groups by system, 3–7 are groups of types 1–5, and 8 is
            // display items. flags2 picks the header text and icon in the system row. Flag 2 marks
            // the first item of a section so only that item shows the header. Flag 1, set on every
            // item at the end, means collapsed. Example: groups from getDtcGroupsByType(3) get
            // flags2 5, so their header uses ic_check_report_car_record.
            new ResultTask<List<ReportItem>>() {
                @Override
                protected List<ReportItem> doInBackground() {
                    List<ReportItem> systemList = new ArrayList<>();
                    List<ReportItem> list = new ArrayList<>();

                    //VIN
                    ObdItem obdSupportedItem = report.findObdItem(0x902);
                    // When the report has no such item, a placeholder built from VinCommand's
                    // command and label is listed instead, so this first row is always present.
                    if (obdSupportedItem == null) {
                        obdSupportedItem = new ObdItem();
                        obdSupportedItem.setCommand(new VinCommand().getCommand());
                        obdSupportedItem.setName(VinCommand.getLabel());
                        obdSupportedItem.setUnit("");
                    }
                    list.add(obdSupportedItem);
                    //车型
                    DICT_VEHICLE_NEW dctVehicle = vehicle == null ? null : VehicleDataHelper.getDictVehicle(vehicle);
                    // The model and model-year rows appear only when a dictionary vehicle is found
                    // for a non-null vehicle. Their values read brand/series, and the notice date
                    // followed by the year character.
                    if (dctVehicle != null) {
                        ValueItem brandItem = new ValueItem();
                        brandItem.setCode(null);
                        brandItem.setValue(dctVehicle.getDVN_BRAND() + "/" + dctVehicle.getDVN_SERIES());
                        brandItem.setName("车型");
                        brandItem.setUnit("");
                        list.add(brandItem);

                        ValueItem yearsItem = new ValueItem();
                        yearsItem.setCode(null);
                        yearsItem.setValue(dctVehicle.getDVN_NOTIC_DATE() + "年");
                        yearsItem.setName("年款");
                        yearsItem.setUnit("");
                        list.add(yearsItem);
                    }
                    // Mileage is looked up under code "001". A missing item is replaced by an
                    // empty one with that code and name, and the unit is set to km on either item.
                    ValueItem canItem = report.findCanItem("001");
                    if (canItem == null) {
                        canItem = new ValueItem();
                        canItem.setCode("001");
                        canItem.setName("行驶里程");
                    }
                    canItem.setUnit("km");
                    list.add(canItem);

                    for (ReportItem item : list) {
                        item.setFlags2(1);
                    }
                    // list holds at least the first row here, so get(0) cannot fail.
                    list.get(0).addFlags(2);
                    systemList.addAll(list);

                    //系统
                    List<TroubleCodeGroup> groupList = report.groupDtcsBySystem();
                    // Each group section is added only when non-empty, so an absent section shows
                    // no header. The same pattern repeats for types 1–5, with flags2 set to the
                    // type plus two.
                    if (groupList != null && !groupList.isEmpty()) {
                        for (TroubleCodeGroup item : groupList) {
                            item.setFlags2(2);
                        }
                        groupList.get(0).addFlags(2);
                        systemList.addAll(groupList);
                    }

                    groupList = report.getDtcGroupsByType(1);
                    if (groupList != null && !groupList.isEmpty()) {
                        for (TroubleCodeGroup item : groupList) {
                            item.setFlags2(3);
                        }
                        groupList.get(0).addFlags(2);
                        systemList.addAll(groupList);
                    }

                    groupList = report.getDtcGroupsByType(2);
                    if (groupList != null && !groupList.isEmpty()) {
                        for (TroubleCodeGroup item : groupList) {
                            item.setFlags2(4);
                        }
                        groupList.get(0).addFlags(2);
                        systemList.addAll(groupList);
                    }

                    groupList = report.getDtcGroupsByType(3);
                    if (groupList != null && !groupList.isEmpty()) {
                        for (TroubleCodeGroup item : groupList) {
                            item.setFlags2(5);
                        }
                        groupList.get(0).addFlags(2);
                        systemList.addAll(groupList);
                    }

                    groupList = report.getDtcGroupsByType(4);
                    if (groupList != null && !groupList.isEmpty()) {
                        for (TroubleCodeGroup item : groupList) {
                            item.setFlags2(6);
                        }
                        groupList.get(0).addFlags(2);
                        systemList.addAll(groupList);
                    }

                    groupList = report.getDtcGroupsByType(5);
                    if (groupList != null && !groupList.isEmpty()) {
                        for (TroubleCodeGroup item : groupList) {
                            item.setFlags2(7);
                        }
                        groupList.get(0).addFlags(2);
                        systemList.addAll(groupList);
                    }

                    // Display items built for the vehicle form section 8, again added only when
                    // non-empty.
                    list = report.buildDisplayItems(vehicle);
                    if (list != null && !list.isEmpty()) {
                        for (ReportItem item : list) {
                            item.setFlags2(8);
                        }
                        list.get(0).addFlags(2);
                        systemList.addAll(list);
                    }

                    // Every row starts collapsed; the row's toggle later clears or sets flag 1 on
                    // the item itself.
                    for (ReportItem item : systemList) {
                        item.addFlags(1);
                    }

                    // With more than five codes, the result is held back 500 ms before returning.
                    // An interrupt only prints the stack trace, and the list is still returned.
                    if (mTroubleCodeList.size() > 5) {
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    return systemList;
                }

                @Override
                protected void onPostExecute(List<ReportItem> systemList) {
                    // Results that arrive after the fragment has started finishing are dropped.
                    // Otherwise the list is replaced, and its container is shown only when
                    // non-empty.
                    if (isFinishing()) {
                        return;
                    }

                    mSystemList.clear();
                    if (systemList != null) {
                        mSystemList.addAll(systemList);
                    }
                    mSystemListAdapter.notifyDataSetChanged();

                    ((View) mSystemListView.getParent()).setVisibility(mSystemList.isEmpty() ? View.GONE : View.VISIBLE);
                }
            }.execute();
        }

        /**
         * The selected state guards the drawable, so repeated calls start the animation only once.
         * The image's drawable has to be an AnimationDrawable, or the cast throws.
         */
        private void startAnimation() {
            if (!mCheckImageView.isSelected()) {
                mCheckImageView.setSelected(true);
                ((AnimationDrawable) (mCheckImageView.getDrawable())).start();
            }
        }

        /**
         * Stops only if started, and clears the selected guard so a later startAnimation runs
         * again.
         */
        private void stopAnimation() {
            if (mCheckImageView.isSelected()) {
                mCheckImageView.setSelected(false);
                ((AnimationDrawable) (mCheckImageView.getDrawable())).stop();
            }
        }

        /**
         * Each entry opens its screen with the current report's UV_ID, except search, which takes
         * none.
         */
        @Override
        public void onClick(View v) {
            if (v == mCheckImageView) {
                VehicleCheckGuideFragment.jump(getContext(), mReport.getUV_ID());
            } else if (v == mIgnoreView) {
                VehicleTroubleCodeIgnoreFragment.start(getContext(), mReport.getUV_ID());
            } else if (v == mSearchView) {
                TroubleCodeSearchFragment.start(getContext());
            } else if (v == mClearView) {
                DeepCheckClearFragment.jump(getContext(), mReport.getUV_ID());
            }
        }

        /**
         * The animation stops whenever the view is hidden. On show it restarts only if the check
         * icon is visible, which setData decides.
         */
        @Override
        protected void onHide() {
            super.onHide();
            stopAnimation();
        }

        @Override
        protected void onShow() {
            super.onShow();
            if (mCheckImageView.getVisibility() == View.VISIBLE) {
                startAnimation();
            }
        }

        /**
         * Reruns the whole setData: both lists are rebuilt, and the article check, brand command
         * load and background build all start again for the new report.
         */
        @Override
        protected void updateReport(DiagnosisRecord report) {
            setData(report);
        }

        /**
         * 故障码列表（第一栏）
         */

        private class TroubleCodeListAdapter extends BaseCommonAdapter<KeyValuePair<String, String>> {
            public TroubleCodeListAdapter(Context context, List<KeyValuePair<String, String>> list) {
                super(context, list);
            }

            @Override
            public BaseCommonItemView findView() {
                return new ListItemView();
            }

            /**
             * Clicking a row opens the code detail screen for the bound code and the current
             * report's UV_ID.
             */
            private class ListItemView extends BaseCommonItemView implements View.OnClickListener {
                private TextView mCodeTextView, mDetailTextView, mSystemTextView;
                private View mLineView;
                private View mMaintainView;
                private Callback<List<DictionaryData>> callback;

                ListItemView() {
                    super(R.layout.list_item_vehicle_check_report_trouble_code);
                    initView();
                }

                private void initView() {
                    mSystemTextView = (TextView) findViewById(R.id.licr_trouble_code__system);
                    mCodeTextView = (TextView) findViewById(R.id.licr_trouble_code_code);
                    mDetailTextView = (TextView) findViewById(R.id.licr_trouble_code_desription);
                    mMaintainView = findViewById(R.id.licr_trouble_code_maintain);
                    mMaintainView.setVisibility(View.GONE);
                    mLineView = findViewById(R.id.licr_trouble_code_line);
                    //点击事件
                    getView().setOnClickListener(this);
                    // One callback per row refreshes the whole adapter when a pending dictionary
                    // lookup finishes, so every visible row rebinds and picks up its explanation.
                    callback = new Callback<List<DictionaryData>>() {
                        @Override
                        public void callback(List<DictionaryData> result) {
                            notifyDataSetChanged();
                        }
                    };
                }

                @Override
                public void onClick(View v) {
                    VehicleCheckReportCodeFragment.start(TroubleCodeListAdapter.this.getContext(), mReport.getUV_ID(), getData().getKey());
                }

                /**
                 * 设置底部横线
                 */
                @Override
                public void setData(KeyValuePair<String, String> data, int position) {
                    // position equals getCount() − 1 only on the last row, e.g. position 4 of 5,
                    // which hides its line.
                    mLineView.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);
                    if (data.getValue() != null) {
                        mSystemTextView.setVisibility(View.VISIBLE);
                        mSystemTextView.setText(data.getValue());
                    } else {
                        mSystemTextView.setVisibility(View.GONE);
                    }
                    mCodeTextView.setText(data.getKey());
                    // A null from load means no result yet: the row registers its callback and
                    // hides the detail until the refresh. An empty list means there is no
                    // explanation, and the detail is hidden too. Otherwise the first entry's
                    // explanation is shown. Lookups use mBrand as set by the latest setData.
                    List<DictionaryData> dataList = DictionaryData.load(data.getKey(), mBrand);
                    if (dataList == null) {
                        DictionaryData.register(data.getKey(), mBrand, callback);
                        mDetailTextView.setVisibility(View.GONE);
                    } else if (!dataList.isEmpty()) {
                        mDetailTextView.setVisibility(View.VISIBLE);
                        mDetailTextView.setText(dataList.get(0).getExplain());
                    } else {
                        mDetailTextView.setVisibility(View.GONE);
                    }
                    // Flag 1 comes from the article check in setData, so rows show no maintenance
                    // view until that check answers.
                    mMaintainView.setVisibility(data.containFlags(1) ? View.VISIBLE : View.GONE);
                }
            }
        }

        /**
         * 扫描类型列表（第二栏）
         */

        private class SystemListAdapter extends BaseCommonAdapter<ReportItem> {
            public SystemListAdapter(Context context, List<ReportItem> list) {
                super(context, list);
            }

            @Override
            public BaseCommonItemView findView() {
                return new ListItemView();
            }

            /**
             * Each row is an optional section header plus either a single value (ObdItem or
             * ValueItem) or a collapsible group, whose codes sit in a nested ListView.
             */
            private class ListItemView extends BaseCommonItemView {
                private TextView mSystemTextView;
                private View mClickView;
                private TextView mModuleTextView;
                private TextView mModuleResultTextView;
                private View mDtcTitleView;
                private ListView mListView;
                private List<String> mList;
                private ListAdapter mListAdapter;

                ListItemView() {
                    super(R.layout.list_item_vehicle_check_report_system);
                    mDtcTitleView = null;
                    mListView = null;
                    mList = null;
                    mListAdapter = null;
                    initView();
                }

                /**
                 * Maps a section number from flags2 to its icon. Only 1 to 8 are accepted, and
                 * anything else throws IllegalArgumentException, so flags2 must be in that range
                 * on any item carrying flag 2.
                 */
                private int _getTypeRes(int type) {
                    switch (type) {
                        case 1:
                            return R.drawable.ic_check_report_car_type;
                        case 2:
                            return R.drawable.ic_check_report_car_series;
                        case 3:
                            return R.drawable.ic_check_report_car_speed;
                        case 4:
                            return R.drawable.ic_check_report_car_rev;
                        case 5:
                            return R.drawable.ic_check_report_car_record;
                        case 6:
                            return R.drawable.ic_check_report_car_oil;
                        case 7:
                            return R.drawable.ic_check_report_car_maintain;
                        case 8:
                            return R.drawable.ic_check_report_car_display;
                        default:
                            throw new IllegalArgumentException();
                    }
                }

                private void initView() {
                    //类型
                    mSystemTextView = (TextView) findViewById(R.id.lics_system);
                    //模块
                    mModuleTextView = (TextView) findViewById(R.id.lics_module);
                    //模块结果
                    mModuleResultTextView = (TextView) findViewById(R.id.lics_module_result);
                    mClickView = findViewById(R.id.lics_click);

                    mDtcTitleView = findViewById(R.id.lics_dtc_title);
                    mListView = (ListView) findViewById(R.id.lics_list);
                    mList = new ArrayList<>();
                    mListAdapter = new ListAdapter(SystemListAdapter.this.getContext(), mList);
                    mListView.setAdapter(mListAdapter);
                    // Tapping the module title or the toggle area flips flag 1 on the bound item
                    // and refreshes. Because the state lives in the item, it survives row
                    // recycling and rebinding.
                    final View.OnClickListener onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v == mModuleTextView || v == mClickView) {
                                ReportItem data = getData();
                                if (data.containFlags(1)) {
                                    data.clearFlags(1);
                                } else {
                                    data.addFlags(1);
                                }

                                notifyDataSetChanged();
                            }
                        }
                    };
                    mModuleTextView.setOnClickListener(onClickListener);
                    mClickView.setOnClickListener(onClickListener);
                }

                @Override
                public void setData(ReportItem data, int position) {
                    //类型
                    if (data.containFlags(2)) {
                        ((View) mSystemTextView.getParent()).setVisibility(View.VISIBLE);
                        // The header label comes from DiagnosisRecord.getItemName for the section
                        // number, and the icon from _getTypeRes. Both show only on a section's
                        // first item.
                        mSystemTextView.setText(DiagnosisRecord.getItemName(data.getFlags2()));
                        mSystemTextView.setCompoundDrawablesWithIntrinsicBounds(_getTypeRes(data.getFlags2()), 0, 0, 0);
                    } else {
                        ((View) mSystemTextView.getParent()).setVisibility(View.GONE);
                    }

                    mModuleTextView.setText(data.getTitle());

                    // Single-value rows drop the arrow and the toggle, hide the nested list, and
                    // show the subtitle, or "--" when the item is not supported.
                    if (data instanceof ObdItem || data instanceof ValueItem) {
                        mModuleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        mClickView.setVisibility(View.GONE);

                        mModuleResultTextView.setVisibility(View.VISIBLE);
                        ((View) mListView.getParent()).setVisibility(View.GONE);
                        if (data.isSupported()) {
                            mModuleResultTextView.setText(data.getSubtitle());
                        } else {
                            mModuleResultTextView.setText("--");
                        }
                    } else {
                        // Only the three item kinds built in setData are expected; any other kind
                        // throws.
                        if (!(data instanceof TroubleCodeGroup)) {
                            //萬萬沒想到
                            throw new RuntimeException();
                        }

                        TroubleCodeGroup group = (TroubleCodeGroup) data;

                        mModuleResultTextView.setVisibility(View.GONE);
                        mList.clear();
                        // The inner list is refilled from the group's codes. Groups from the
                        // by-system section (flags2 of 2, sign ignored) mark the adapter as
                        // OBD-sourced, which hides the DTC title and narrows the indent.
                        if (group.getCodes() != null) {
                            mList.addAll(group.getCodes());
                            //2是从OBD支持里来的
                            mListAdapter.setFromObd(Math.abs(data.getFlags2()) == 2);
                            mDtcTitleView.setVisibility(mListAdapter.isFromObd() ? View.GONE : View.VISIBLE);
                        }
                        mListAdapter.notifyDataSetChanged();

                        // Groups with codes get the more arrow, and a toggle that is selected
                        // while expanded. The nested list shows only when flag 1 is clear. Groups
                        // without codes get the other arrow and no toggle.
                        if (!mList.isEmpty()) {
                            mModuleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_more, 0);
                            mClickView.setVisibility(View.VISIBLE);
                            mClickView.setSelected(!data.containFlags(1));
                            if (!data.containFlags(1)) {
                                ((View) mListView.getParent()).setVisibility(View.VISIBLE);
                            } else {
                                ((View) mListView.getParent()).setVisibility(View.GONE);
                            }
                        } else {
                            mModuleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_more_g, 0);
                            mClickView.setVisibility(View.GONE);
                            ((View) mListView.getParent()).setVisibility(View.GONE);
                        }
                    }
                }

                private class ListAdapter extends BaseCommonAdapter<String> {
                    /**
                     * Shared by all rows of one inner list. The enclosing row sets it before
                     * notifyDataSetChanged, so every code row reads the same value.
                     */
                    private boolean isFromObd = false;

                    public ListAdapter(Context context, List<String> list) {
                        super(context, list);
                    }

                    @Override
                    public BaseCommonItemView findView() {
                        return new DtcListItemView();
                    }

                    public boolean isFromObd() {
                        return isFromObd;
                    }

                    public void setFromObd(boolean fromObd) {
                        isFromObd = fromObd;
                    }

                    private class DtcListItemView extends BaseCommonItemView {
                        /**
                         * Field initializers run after the superclass constructor, so the text
                         * view is looked up once BaseCommonItemView has been built with the dtc
                         * layout. leftMargin is 10dp converted to pixels.
                         */
                        private TextView mDtcTextView = (TextView) findViewById(R.id.licr_dtc);
                        private int leftMargin = DisplayUtil.dpToPx(ListAdapter.this.getContext(), 10.0F);
                        private Callback<List<DictionaryData>> callback = new Callback<List<DictionaryData>>() {
                            @Override
                            public void callback(List<DictionaryData> result) {
                                notifyDataSetChanged();
                            }
                        };

                        DtcListItemView() {
                            super(R.layout.list_item_vehicle_check_report_dtc);
                        }

                        @Override
                        public void setData(String data, int position) {
                            // The indent is five or six times 10dp: at density 2.0 that is 100 px
                            // for OBD-sourced groups and 120 px otherwise. Layout params are reset
                            // only when the margin differs, which avoids a layout request on every
                            // bind.
                            int finalMagrin = isFromObd() ? leftMargin * 5 : leftMargin * 6;

                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mDtcTextView.getLayoutParams();
                            if (layoutParams.leftMargin != finalMagrin) {
                                layoutParams.leftMargin = finalMagrin;
                                mDtcTextView.setLayoutParams(layoutParams);
                            }

                            mDtcTextView.setText(data);
                            // The code text is set first. If the first dictionary entry has an
                            // explanation, it is appended after a space. A null lookup registers
                            // the callback, which refreshes this inner adapter so the explanation
                            // appears on the next bind.
                            List<DictionaryData> dataList = DictionaryData.load(data, mBrand);
                            if (dataList == null) {
                                DictionaryData.register(data, mBrand, callback);
                            } else if (!dataList.isEmpty()) {
                                DictionaryData dictionary = dataList.get(0);
                                if (dictionary.getExplain() != null) {
                                    mDtcTextView.append(" " + dictionary.getExplain());
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
