/*
 * Shows a vehicle's trouble-code clear history as a list with pull-to-refresh and scroll-to-load
 * paging. When the view is built, it reads locally stored records in the background, queues an
 * upload task for each record not yet checked, and shows them. It then schedules a top refresh
 * from the network through refreshDelayed. Each server page is merged with the local records: a
 * local record whose last check id matches a server record is dropped from both the local and the
 * display lists, and the display list is passed through CheckRecord.sortByDate after every merge.
 * One query object is shared by all loads; its check id is 0 for the top page, or the smallest
 * positive check id on screen for the next page.
 */
package com.prirevan.gooddriver.ui.activity.vehicle.check.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.prirevan.gooddriver.check.clear.ClearHistoryAgent;
import com.prirevan.gooddriver.cache.trouble.code.TroubleCodeItem;
import com.prirevan.gooddriver.cache.trouble.code.TroubleCodeLoader;
import com.prirevan.gooddriver.f.drivesetting.CheckRecord;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.net.task.AddDeepCheckClearHistoryTask;
import com.prirevan.gooddriver.net.task.DeepCheckClearHistoryListTask;
import com.prirevan.gooddriver.net.task.TaskScheduler;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.custom.CustomListView;
import com.prirevan.gooddriver.ui.custom.CustomSwipeRefreshLayout;
import com.prirevan.gooddriver.ui.custom.OnRefreshListener;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.ui.view.BaseNoRecordView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeepCheckClearListFragment extends VehicleCommonActivity.BaseVehicleFragment {
    /**
     * Builds the vehicle intent for vId, applies the no-scroll-view setting to it, and opens it in
     * a CommonFragmentActivity.
     */
    public static void start(Context context, int vId) {
        ActivityUtil.startActivity(context, CommonFragmentActivity.setNoScrollView(VehicleCommonActivity.getVehicleIntent(context, DeepCheckClearListFragment.class, vId)));
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTopView("故障码清除记录");
        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView {
        private CustomSwipeRefreshLayout mSwipeRefreshLayout;
        private CustomListView mListView = null;
        private ClearListAdapter mListAdapter = null;
        /**
         * This is the same list instance that is handed to the adapter, so it is only changed in
         * place, and the adapter is notified after every change.
         */
        private List<CheckRecord> mList = null;
        /**
         * Holds the local records that are not yet checked. A top refresh rebuilds mList starting
         * from these, so they stay visible until a server record with the same last check id
         * removes them.
         */
        private List<CheckRecord> mLocalList = null;
        private BaseNoRecordView mBaseNoRecordView;

        /**
         * Shared by every load. loadList writes the requested check id into it, and scrollLoadMore
         * compares against that value so it does not request the same page twice.
         */
        private final DeepCheckClearHistoryListTask.ClearHistoryQuery mLoadParams;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.layout_common_refresh_list);

            DeepCheckClearHistoryListTask.ClearHistoryQuery params = new DeepCheckClearHistoryListTask.ClearHistoryQuery();
            // A check id of 0 asks for the top page, and a page holds 10 records.
            params.setCheckId(0);
            params.setSize(10);
            params.setVehicle(getVehicle());
            mLoadParams = params;

            // initView must run first, because both the local load and refreshDelayed use the
            // lists and views it creates.
            initView();

            loadLocalList(mLoadParams);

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
            mListAdapter = new ClearListAdapter(getContext(), mList);
            mListView.setAdapter(mListAdapter);
            mListView.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(AbsListView view) {
                    scrollLoadMore();
                }
            });

            mBaseNoRecordView = new BaseNoRecordView(getView());
            mBaseNoRecordView.setOnNoRecordClickListener(new BaseNoRecordView.OnNoRecordClickListener() {
                @Override
                public void onClick() {
                    loadTop();
                }
            });
            // Stays hidden until a load finishes and refreshView decides whether the list is
            // empty.
            mBaseNoRecordView.hide();
        }

        /**
         * A cId of 0 fetches the top page and rebuilds the display list; any other cId fetches the
         * page keyed by that id and appends it. The check id is written into params before the
         * task starts, so the request carries it.
         */
        private void loadList(final DeepCheckClearHistoryListTask.ClearHistoryQuery params, final int cId) {
            final int oldCheckId = params.getCheckId();
            params.setCheckId(cId);

            new DeepCheckClearHistoryListTask(params).start(new NoOpTaskListener() {
                @Override
                public boolean isCancel() {
                    // Reports cancellation once the host is finishing, so the listener stops
                    // acting on the task.
                    return isFinishing();
                }

                @Override
                public void onPreExecute() {
                    super.onPreExecute();
                    mListView.onRefreshStart();

                    // Only a top load drives the swipe spinner; a load-more uses just the list
                    // view's own refresh state.
                    if (cId == 0) {
                        mSwipeRefreshLayout.onRefreshStart();
                    }
                    mBaseNoRecordView.hide();
                }

                @Override
                public void onPostExecute() {
                    super.onPostExecute();

                    params.setCheckId(oldCheckId);
                    mListView.onRefreshComplete();
                    if (cId == 0) {
                        mSwipeRefreshLayout.onRefreshComplete();
                    }
                    // Runs after the task's post-execute step, so the empty view tracks whatever
                    // mList holds at that point.
                    refreshView();
                }

                @Override
                public void onSucceed(Object result) {
                    params.setCheckId(cId);
                    List<CheckRecord> checkRecordList = (List<CheckRecord>) result;
                    // For each server record, the first local record with the same last check id
                    // is removed by instance from mLocalList and mList. For example, if the local
                    // list holds a record with last check id 7 and the server returns one with 7,
                    // only the server copy remains.
                    if (!mLocalList.isEmpty()) {
                        for (CheckRecord rCheckRecord : checkRecordList) {
                            CheckRecord lCheckRecord = null;
                            for (CheckRecord checkRecord : mLocalList) {
                                if (checkRecord.getLastCheckId() == rCheckRecord.getLastCheckId()) {
                                    lCheckRecord = checkRecord;
                                    break;
                                }
                            }

                            if (lCheckRecord != null) {
                                mLocalList.remove(lCheckRecord);
                                mList.remove(lCheckRecord);
                            }
                        }
                    }
                    // The top page (cId 0) clears mList and reseeds it from mLocalList before
                    // adding the server records; later pages are appended.
                    setDataList(checkRecordList, cId == 0);

                    // Only a non-empty page calls invokeDelayScrollRefresh; an empty page leaves
                    // the list without that call.
                    if (!checkRecordList.isEmpty()) {
                        mListView.invokeDelayScrollRefresh();
                    }
                }
            });
        }

        /**
         * Reads the history for the query's vehicle id off the main thread. A null or empty result
         * returns early and leaves both lists unchanged. Otherwise mLocalList is refilled with the
         * unchecked records, each one is queued for upload, and all records are appended for
         * display.
         */
        private void loadLocalList(final DeepCheckClearHistoryListTask.ClearHistoryQuery params) {
            new ResultTask<List<CheckRecord>>() {
                @Override
                protected List<CheckRecord> doInBackground() {
                    return ClearHistoryAgent.getHistoryList(params.getUV_ID());
                }

                @Override
                protected void onPostExecute(List<CheckRecord> result) {
                    if (result == null || result.isEmpty()) {
                        return;
                    }

                    mLocalList.clear();
                    for (CheckRecord checkRecord : result) {
                        if (!checkRecord.isChecked()) {
                            mLocalList.add(checkRecord);
                            // The scheduler key is the record's last check id as a string.
                            TaskScheduler.getInstance().addTask(new AddDeepCheckClearHistoryTask(checkRecord), checkRecord.getLastCheckId() + "");
                        }
                    }
                    // Passing false appends the records without clearing mList, so both checked
                    // and unchecked records are shown.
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
         * The next-page cursor is the smallest positive check id in mList, and non-positive ids
         * are skipped. For example, ids 0, 15, 12 and 20 give 12. If that equals the query's
         * current check id, nothing is loaded.
         */
        private void scrollLoadMore() {
            // With nothing shown there is no cursor, so only a top load can start filling the
            // list.
            if (mList.size() == 0) return;

            int minCheckId = 0;
            for (CheckRecord cHistory : mList) {
                int cId = cHistory.getCheckId();
                if (cId <= 0) continue;

                if (minCheckId <= 0 || minCheckId > cId) {
                    minCheckId = cId;
                }
            }
            if (minCheckId == mLoadParams.getCheckId()) return;
            loadList(mLoadParams, minCheckId);
        }

        /**
         * When isAdd is true, mList is cleared and reseeded with mLocalList before checkRecordList
         * is appended; when it is false, the records are only appended. A null list adds nothing,
         * but sorting, the adapter notification and the empty-view update still run.
         */
        private void setDataList(List<CheckRecord> checkRecordList, boolean isAdd) {
            if (isAdd) {
                mList.clear();
                mList.addAll(mLocalList);
            }
            if (checkRecordList != null) {
                mList.addAll(checkRecordList);
            }
            CheckRecord.sortByDate(mList);
            mListAdapter.notifyDataSetChanged();
            refreshView();
        }

        private class ClearListAdapter extends BaseCommonAdapter<CheckRecord> {
            ClearListAdapter(Context context, List<CheckRecord> list) {
                super(context, list);
            }

            @Override
            public BaseCommonItemView findView() {
                return new ListItemView();
            }

            private class ListItemView extends BaseCommonItemView {
                private TextView mTimeTextView = null;
                private TextView mTitleTextView = null;

                private ListItemView() {
                    super(R.layout.item_vehicle_trouble_code_clear_record);
                    initView();
                }

                private void initView() {
                    mTimeTextView = (TextView) findViewById(R.id.item_trouble_code_clear_record_time_tv);
                    mTitleTextView = (TextView) findViewById(R.id.item_trouble_code_clear_record_title_tv);
                }

                /**
                 * The title text lists each item's code followed by its descriptions, one per
                 * line, with a blank line between items. For example, code A with descriptions d1
                 * and d2, then code B with none, gives "A\nd1\nd2\n\nB". If there are no items,
                 * the string stays null and the title is cleared.
                 */
                @Override
                public void setData(CheckRecord obj, int position) {
                    TroubleCodeLoader mTroubleCodeLoader = obj.getSummary();
                    mTimeTextView.setText(DateUtils.formatDate(mTroubleCodeLoader.getUpdateTime(), "yyyy-MM-dd HH:mm"));

                    List<TroubleCodeItem> mTroubleCodeItemList = mTroubleCodeLoader.getItems();
                    String troubleCodeString = null;
                    for (TroubleCodeItem troubleCodeItem : mTroubleCodeItemList) {
                        // On the first item this turns null into an empty string; on later items
                        // it appends the blank-line separator.
                        troubleCodeString = troubleCodeString == null ? "" : troubleCodeString + "\n\n";
                        troubleCodeString += troubleCodeItem.getCode();

                        for (String description : troubleCodeItem.getDescriptions()) {
                            troubleCodeString += "\n" + description;
                        }
                    }

                    if (troubleCodeString != null) {
                        SpannableString spannableString = new SpannableString(troubleCodeString);

                        // Each code is compiled as a regular expression and searched over the
                        // whole text, and only its first match is colored red.
                        for (TroubleCodeItem troubleCodeItem : mTroubleCodeItemList) {
                            String troubleCode = troubleCodeItem.getCode();
                            Pattern highlight = Pattern.compile(troubleCode);
                            Matcher matcher = highlight.matcher(spannableString);
                            boolean findFlag = matcher.find();
                            if (findFlag) {
                                int start = matcher.start();
                                int end = matcher.end();
                                spannableString.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                        mTitleTextView.setText(spannableString);
                    } else {
                        mTitleTextView.setText(null);
                    }

                }
            }
        }
    }
}
