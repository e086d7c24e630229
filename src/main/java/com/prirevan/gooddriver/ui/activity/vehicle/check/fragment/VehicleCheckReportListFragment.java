/*
 * Shows the check reports of one type for a vehicle, combining records still held on the device
 * with pages fetched from the server. The view builds one shared request (cursor 0, page size 10,
 * the vehicle, and the type from the "_type" extra). It then reads local records in the background
 * and queues any that lack a record id for upload. After that, a delayed swipe refresh loads the
 * first page. Pull-to-refresh and the no-record view reload from cursor 0, while scrolling to the
 * end pages on with the smallest positive record id shown. Every result goes through setDataList,
 * which re-sorts by time and toggles the empty view.
 */
package com.prirevan.gooddriver.ui.activity.vehicle.check.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.prirevan.gooddriver.check.report.CheckReportAgent;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;
import com.prirevan.gooddriver.net.task.AddCheckReportTask;
import com.prirevan.gooddriver.net.task.TaskScheduler;
import com.prirevan.gooddriver.net.task.VehicleReportListTask;
import com.prirevan.gooddriver.net.task.VehicleReportListTask.ReportListRequest;
import com.prirevan.gooddriver.obd.report.DiagnosisRecord;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.check.VehicleCheckReportActivity;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.custom.CustomListView;
import com.prirevan.gooddriver.ui.custom.CustomSwipeRefreshLayout;
import com.prirevan.gooddriver.ui.custom.OnRefreshListener;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.ui.view.BaseNoRecordView;

import java.util.ArrayList;
import java.util.List;

public class VehicleCheckReportListFragment extends VehicleCommonActivity.BaseVehicleFragment {

    /**
     * Carries the report type as an extra beside the vehicle id; CLEAR_TOP closes activities above
     * an existing instance in the task instead of stacking another.
     */
    public static void start(Context context, int vid, int type) {
        Intent intent = VehicleCommonActivity.getVehicleIntent(context, VehicleCheckReportListFragment.class, vid);
        intent.putExtra("_type", type);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ActivityUtil.startActivity(context, CommonFragmentActivity.setNoScrollView(intent));
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        return new FragmentView(inflater, viewGroup, savedInstanceState);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView {

        /**
         * List
         */
        private CustomListView mListView = null;
        /**
         * The adapter is given this same mList instance, so edits to mList followed by
         * notifyDataSetChanged are what redraw the rows.
         */
        private ReportListAdapter mListAdapter = null;
        private List<DiagnosisRecord> mList = null;
        /**
         * Holds local records with no record id yet; each top reload puts them back ahead of the
         * fetched page until a server record with the same local id replaces them.
         */
        private List<DiagnosisRecord> mLocalList = null;
        /**
         * Shared by every load; loadList overwrites its report id per call and puts the previous
         * value back in onPostExecute.
         */
        private final ReportListRequest mLoadParams;
        /**
         * SwipeRefresh
         */
        private CustomSwipeRefreshLayout mSwipeRefreshLayout;

        private BaseNoRecordView mBaseNoRecordView;

        FragmentView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
            super(inflater, viewGroup, savedInstanceState, R.layout.layout_common_refresh_list);

            ReportListRequest loadParams = new ReportListRequest();
            loadParams.setReportId(0);
            loadParams.setSize(10);
            loadParams.setVehicle(VehicleCheckReportListFragment.this.getVehicle());
            // Falls back to type 2 when the launching intent has no "_type" extra.
            loadParams.setType(VehicleCheckReportListFragment.this.getActivity().getIntent().getIntExtra("_type", 2));
            mLoadParams = loadParams;

            VehicleCheckReportListFragment.this.setTopView(DiagnosisRecord.getCheckTypeName(mLoadParams.getType()) + "记录");

            // Must run before loading, because both load callbacks write into the lists and
            // adapter created here.
            initView();
            loadLocalList(mLoadParams);

            // The local read is asynchronous, so its records and the first server page may arrive
            // in either order; both merge through setDataList.
            mSwipeRefreshLayout.refreshDelayed(new Runnable() {
                @Override
                public void run() {
                    loadTop();
                }
            });
        }

        private void initView() {
            mSwipeRefreshLayout = (CustomSwipeRefreshLayout) findViewById(R.id.common_refresh_list_srl);
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    loadTop();
                }
            });
            mListView = (CustomListView) findViewById(R.id.common_refresh_list_lv);
            mList = new ArrayList<>();
            mLocalList = new ArrayList<>();
            mListAdapter = new ReportListAdapter(getContext(), mList);
            mListView.setAdapter(mListAdapter);
            mListView.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(AbsListView view) {
                    scrollLoadMore();
                }
            });
            //无记录
            mBaseNoRecordView = new BaseNoRecordView(getView());
            mBaseNoRecordView.setOnNoRecordClickListener(new BaseNoRecordView.OnNoRecordClickListener() {
                @Override
                public void onClick() {
                    loadTop();
                }
            });
            mBaseNoRecordView.hide();
        }

        /**
         * A reportId of 0 asks for the newest page and replaces the list; any other value is the
         * paging cursor and appends.
         */
        private void loadList(final ReportListRequest params, final int reportId) {
            final int rid = params.getReportId();
            params.setReportId(reportId);
            new VehicleReportListTask(params).start(new NoOpTaskListener() {
                @Override
                public boolean isCancel() {
                    return FragmentView.this.isFinishing();
                }

                @Override
                public void onSucceed(Object result) {
                    params.setReportId(reportId);

                    List<DiagnosisRecord> list = (List<DiagnosisRecord>) result;

                    // A fetched record whose local id matches a pending local record is its
                    // uploaded copy. The local one is dropped from both lists so the record is not
                    // shown twice. Each fetched record scans the whole local list.
                    if (!mLocalList.isEmpty()) {
                        for (DiagnosisRecord record : list) {
                            DiagnosisRecord localRecord = null;
                            for (DiagnosisRecord localRecordTmp : mLocalList) {
                                if (localRecordTmp.getLocalId() == record.getLocalId()) {
                                    localRecord = localRecordTmp;
                                    break;
                                }
                            }
                            if (localRecord != null) {
                                mLocalList.remove(localRecord);
                                mList.remove(localRecord);
                            }
                        }
                    }

                    // For example, a top load with local [L1] and page [S1, S2] leaves mList as
                    // L1, S1, S2 before sorting; a later page only appends.
                    setDataList(list, reportId == 0);

                    // The list's delayed scroll refresh is triggered only when the page returned
                    // records.
                    if (!list.isEmpty()) {
                        mListView.invokeDelayScrollRefresh();
                    }
                }

                @Override
                public void onPostExecute() {
                    super.onPostExecute();
                    params.setReportId(rid);
                    mListView.onRefreshComplete();
                    // The swipe indicator is started and stopped only for top loads; paging uses
                    // the list's own refresh state.
                    if (reportId == 0)
                        mSwipeRefreshLayout.onRefreshComplete();

                    refreshView();
                }

                @Override
                public void onPreExecute() {
                    super.onPreExecute();
                    mListView.onRefreshStart();
                    if (reportId == 0)
                        mSwipeRefreshLayout.onRefreshStart();

                    // The empty view stays hidden while loading; refreshView in onPostExecute
                    // shows it again if nothing arrived.
                    mBaseNoRecordView.hide();
                }
            });
        }

        private void loadLocalList(final ReportListRequest params) {
            new ResultTask<List<DiagnosisRecord>>() {

                @Override
                protected List<DiagnosisRecord> doInBackground() {
                    // Filtering runs in the background and walks backwards so removals do not
                    // shift unvisited indices. For example, with [A type 2, B type 1] and type 2,
                    // i=1 removes B and i=0 keeps A.
                    List<DiagnosisRecord> list = CheckReportAgent.getReportList(params.getUV_ID());
                    if (list != null) {
                        for (int i = list.size() - 1; i >= 0; i--) {
                            if (list.get(i).getCheckType() != params.getType()) {
                                list.remove(i);
                            }
                        }
                    }
                    return list;
                }

                @Override
                protected void onPostExecute(List<DiagnosisRecord> result) {
                    // A null or empty result leaves mLocalList and the display untouched.
                    if (result == null || result.isEmpty()) {
                        return;
                    }
                    mLocalList.clear();
                    for (DiagnosisRecord record : result) {
                        // Records that already have a record id are shown, but they are neither
                        // kept as local nor queued.
                        if (record.hasRecordId()) {
                            continue;
                        }
                        // Records not yet uploaded are queued for upload
                        mLocalList.add(record);
                        // The upload task is registered under the record's local id as a string.
                        TaskScheduler.getInstance().addTask(new AddCheckReportTask(record), record.getLocalId() + "");
                    }
                    // All filtered records, uploaded or not, are appended without clearing, since
                    // no top load has rebuilt the list yet.
                    setDataList(result, false);
                }
            }.execute();
        }

        private void loadTop() {
            loadList(mLoadParams, 0);
        }

        private void refreshView() {
            if (mList.isEmpty()) {
                mBaseNoRecordView.show();
            } else {
                mBaseNoRecordView.hide();
            }
        }

        /**
         * For example, record ids [0, 57, 42, 63] give a cursor of 42: 0 is skipped, 57 is taken,
         * 42 is smaller, and 63 is not. If no record has a positive id, the cursor stays 0.
         */
        private void scrollLoadMore() {
            if (mList.size() == 0) {
                return;
            }
            // Smallest positive record id is the paging cursor
            int reportId = 0;
            int tempId;
            for (DiagnosisRecord record : mList) {
                tempId = record.getRecordId();
                if (tempId <= 0) {
                    continue;
                }
                if (reportId <= 0 || reportId > tempId) {
                    reportId = tempId;
                }
            }

            // No request is sent when the cursor equals the one stored in the request. This covers
            // a list of only local records, where both are 0.
            if (reportId == mLoadParams.getReportId()) {
                return;
            }

            loadList(mLoadParams, reportId);
        }

        /**
         * With removeAll, pending local records are put back first and the new list follows;
         * sortByTime then sets the final order either way.
         */
        private void setDataList(List<DiagnosisRecord> list, boolean removeAll) {
            if (removeAll) {
                mList.clear();
                mList.addAll(mLocalList);
            }
            if (list != null) {
                mList.addAll(list);
            }
            // Sorting the shared list in place is what the adapter shows after the notify call.
            DiagnosisRecord.sortByTime(mList);
            mListAdapter.notifyDataSetChanged();

            refreshView();
        }

        private class ReportListAdapter extends BaseCommonAdapter<DiagnosisRecord> {

            ReportListAdapter(Context context, List<DiagnosisRecord> list) {
                super(context, list);
            }

            @Override
            public BaseCommonItemView findView() {
                return new ListItemView();
            }

            private class ListItemView extends BaseCommonItemView implements View.OnClickListener {

                private TextView mResultTextView; //结论
                private TextView mTimeTextView; // 时间

                ListItemView() {
                    super(R.layout.layout_vehicle_ic_report_item);
                    mResultTextView = (TextView) findViewById(R.id.vehicleIcReport_result_tv);
                    mTimeTextView = (TextView) findViewById(R.id.vehicleIcReport_time_tv);

                    getView().setOnClickListener(this);
                }

                @Override
                public void onClick(View v) {
                    // Only a click on the row's root view opens the report screen, passing the
                    // record bound to this row.
                    if (v == getView()) {
                        VehicleCheckReportActivity.newReport(ReportListAdapter.this.getContext(), getData());
                    }
                }

                /**
                 * The conclusion shows the DTC count when it is above zero, otherwise the "good
                 * condition" text. The time is formatted to minutes.
                 */
                @Override
                public void setData(DiagnosisRecord data, int position) {
                    // 问题个数
                    int vc = data.countDtcs();
                    if (vc > 0) {
                        mResultTextView.setText(vc + " 个故障码");
                    } else {
                        mResultTextView.setText("车况良好");
                    }
                    mTimeTextView.setText(DateUtils.formatDate(data.getRecordTime(), "yyyy-MM-dd HH:mm"));
                }

            }

        }
    }
}
