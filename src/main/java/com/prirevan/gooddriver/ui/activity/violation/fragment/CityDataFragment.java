/*
 * Shows the traffic-violation records of one city, passed in as a serialized argument. The view
 * first shows any records already held by that city object, then fetches fresh ones with
 * SearchViolationTask. Pull-to-refresh and tapping the empty view fetch again. Each row has a link
 * that requests a route line for that record and, when one is found, opens ViolationMapFragment
 * with it. mRecords is the one list the adapter reads, so every update goes through setData, which
 * refills it in place and notifies the adapter.
 */
package com.prirevan.gooddriver.ui.activity.violation.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.net.callback.ToastTaskListener;
import com.prirevan.gooddriver.net.task.SearchViolationTask;
import com.prirevan.gooddriver.net.task.ViolationLineRequest;
import com.prirevan.gooddriver.model.bean.TRAFFIC_VIOLATION_RECORD;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_VIOLATION_CITY;
import com.prirevan.gooddriver.model.local.ViolationTrack;
import com.prirevan.gooddriver.prefs.ViolationNotifier;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.violation.ViolationMapFragment;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.custom.PullToRefreshListView;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.fragment.UIFragment;
import com.prirevan.gooddriver.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds its content through onCreateFragmentView, so all state lives in the inner FragmentView
 * rather than in the fragment itself.
 */
public class CityDataFragment extends UIFragment
{
    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener
    {
        private TrafficAdapter mListAdapter;
        /**
         * Updated on every successful search, so it always holds the latest records as well as
         * being the query sent to SearchViolationTask.
         */
        private final USER_VEHICLE_VIOLATION_CITY mCity;
        private View mNoRecordView;
        private PullToRefreshListView mListView;
        /**
         * The same instance is handed to the adapter in initView, so it is cleared and refilled
         * but never replaced.
         */
        private ArrayList<TRAFFIC_VIOLATION_RECORD> mRecords;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            super(inflater, container, savedInstanceState, R.layout.ui_fragment_city_data);
            // Relies on newInstance having stored the city under this key; without those arguments
            // getArguments returns null and this line throws.
            mCity = (USER_VEHICLE_VIOLATION_CITY) CityDataFragment.this.getArguments().getSerializable(USER_VEHICLE_VIOLATION_CITY.class.getName());
            // The current user id is set before any search, because SearchViolationTask is given
            // this same object.
            mCity.setU_ID(UserHelper.getUserId());
            // Must run before setData, which uses mRecords and mListAdapter, both created in
            // initView.
            initView();
            ArrayList<TRAFFIC_VIOLATION_RECORD> records = mCity.getTRAFFIC_VIOLATION_RECORDs();
            setData(records);
            // With cached records, for example three of them, isBackground is true: the list stays
            // visible and no refresh indicator is shown. With a null or empty list, the load runs
            // in the foreground with the indicator.
            loadTrafficRecordWebData(records != null && !records.isEmpty());
        }

        private void initView()
        {
            mNoRecordView = findViewById(R.id.no_data_layout);
            mNoRecordView.setOnClickListener(this);
            mListView = (PullToRefreshListView) findViewById(R.id.data_lv);
            mListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener()
            {
                @Override
                public void onRefresh(ListView listView)
                {
                    // A manual pull always loads in the foreground, so the indicator is shown.
                    loadTrafficRecordWebData(false);
                }
            });
            mRecords = new ArrayList<>();
            mListAdapter = new TrafficAdapter(getContext(), mRecords);
            mListView.setAdapter(mListAdapter);
        }

        // 加载违章数据
        private void loadTrafficRecordWebData(final boolean isBackground)
        {
            // isBackground only controls the indicator and the empty view; onSucceed applies the
            // result in both modes.
            new SearchViolationTask(mCity).start(new ToastTaskListener()
            {
                @Override
                public void onPreExecute()
                {
                    if (!isBackground)
                    {
                        // The empty view is hidden while loading so it does not cover the refresh
                        // indicator.
                        mNoRecordView.setVisibility(View.GONE);
                        mListView.onRefreshStart();
                    }
                }

                @Override
                public void onSucceed(Object result)
                {
                    ViolationNotifier.onViolationLoaded(FragmentView.this.getContext(), UserHelper.getUserId());
                    USER_VEHICLE_VIOLATION_CITY city = (USER_VEHICLE_VIOLATION_CITY) result;
                    // mCity is kept in step with what is displayed, so later searches start from
                    // the same city object with the new records.
                    mCity.setTRAFFIC_VIOLATION_RECORDs(city.getTRAFFIC_VIOLATION_RECORDs());
                    setData(city.getTRAFFIC_VIOLATION_RECORDs());
                }

                @Override
                public void onPostExecute()
                {
                    if (!isBackground)
                    {
                        mListView.onRefreshComplete();
                        // Runs after failures too, so an empty view hidden in onPreExecute
                        // reappears if there are still no records.
                        refresh();
                    }
                }

                @Override
                public boolean isCancel()
                {
                    // Tied to the host's finishing state, so callbacks can be skipped once the
                    // screen is closing.
                    return isFinishing();
                }
            });
        }

        private void refresh()
        {
            // The empty view is visible exactly when there are no records.
            mNoRecordView.setVisibility(mRecords.isEmpty() ? View.VISIBLE : View.GONE);
        }

        /**
         * A null list is treated as empty: the rows are cleared and the empty view is shown.
         */
        private void setData(List<TRAFFIC_VIOLATION_RECORD> data)
        {
            mRecords.clear();
            if (data != null)
            {
                mRecords.addAll(data);
            }
            mListAdapter.notifyDataSetChanged();
            refresh();
        }

        @Override
        public void onClick(View v)
        {
            // The empty view is the only view registered with this listener, so tapping it acts as
            // a retry.
            if (v == mNoRecordView)
            {
                loadTrafficRecordWebData(false);
            }
        }

        /**
         * Rows are built from ListItemView, which binds each record and handles its route-line
         * link.
         */
        private class TrafficAdapter extends BaseCommonAdapter<TRAFFIC_VIOLATION_RECORD>
        {
            public TrafficAdapter(Context context, List<TRAFFIC_VIOLATION_RECORD> data)
            {
                super(context, data);
            }

            @Override
            public BaseCommonAdapter<TRAFFIC_VIOLATION_RECORD>.BaseCommonItemView findView()
            {
                return new ListItemView();
            }

            private class ListItemView extends BaseCommonItemView implements View.OnClickListener
            {
                private TextView mTimeTextView;
                private TextView mHandleTextView;
                private TextView mTitleTextView;
                private TextView mContentTextView;
                private TextView mMoneyTextView;
                private TextView mFenTextView;
                private TextView mLinkTextView;

                private ListItemView()
                {
                    super(R.layout.ui_listview_item_violation);

                    mTimeTextView = (TextView) findViewById(R.id.data_time_tv);
                    mHandleTextView = (TextView) findViewById(R.id.handle_tv);
                    mTitleTextView = (TextView) findViewById(R.id.title_tv);
                    mContentTextView = (TextView) findViewById(R.id.content_tv);
                    mMoneyTextView = (TextView) findViewById(R.id.data_money_tv);
                    mFenTextView = (TextView) findViewById(R.id.data_fen_tv);
                    mLinkTextView = (TextView) findViewById(R.id.data_link_tv);
                    mLinkTextView.setOnClickListener(this);
                }

                /**
                 * Belongs to one row view and blocks a second request from that view while one is
                 * running. Flag 1 on the record separately blocks repeat requests for the record
                 * itself.
                 */
                private boolean isLoading = false;

                private void loadViolationRouteLine(final TRAFFIC_VIOLATION_RECORD record)
                {
                    if (isLoading) return;
                    // flag 1 marks a route line that is loading
                    if (record.containFlags(1)) return;
                    // The route line is looked up by the current user id plus the record's type
                    // and date.
                    ViolationLineRequest.ViolationLineQuery violationLineQuery = new ViolationLineRequest.ViolationLineQuery();
                    violationLineQuery.setUserId(UserHelper.getUserId());
                    violationLineQuery.setType(record.getTVR_TYPE());
                    violationLineQuery.setDate(record.getTVR_DATE());
                    new ViolationLineRequest(violationLineQuery).start(new ToastTaskListener()
                    {
                        @Override
                        public void onPreExecute()
                        {
                            // Setting the flag and notifying re-binds the rows, so the link text
                            // changes to the loading text before the request finishes.
                            record.addFlags(1);
                            notifyDataSetChanged();
                            isLoading = true;
                        }

                        @Override
                        public void onSucceed(Object result)
                        {
                            // A null result means no matching trip was found, so an informational
                            // dialog is shown instead of the map.
                            if (result == null)
                            {
                                showMessage();
                            } else
                            {
                                ViolationMapFragment.start(TrafficAdapter.this.getContext(), record, (ViolationTrack) result);
                            }
                        }

                        @Override
                        public void onPostExecute()
                        {
                            // Cleared in onPostExecute so the loading state ends on failure as
                            // well as success and the link can be tapped again.
                            record.clearFlags(1);
                            notifyDataSetChanged();
                            isLoading = false;
                        }

                        @Override
                        public boolean isCancel()
                        {
                            return isFinishing();
                        }
                    });
                }

                private void showMessage()
                {
                    MessageHelper.showDialog(TrafficAdapter.this.getContext(), "提示",
                            "数据来源于优驾行程，未找到包含该违章记录的行程。\n建议：持续使用优驾采集行程。");
                }

                @Override
                public void onClick(View v)
                {
                    // getData can return null when the row has not been bound, in which case no
                    // request is made.
                    TRAFFIC_VIOLATION_RECORD data = getData();
                    if (data == null) return;
                    loadViolationRouteLine(data);
                }

                @Override
                public void setData(TRAFFIC_VIOLATION_RECORD data, int position)
                {
                    mTitleTextView.setText(data.getTVR_DATE_AREA());

                    mContentTextView.setText(data.getTVR_ACT());
                    // The violation code is added on a new line only when it is non-empty.
                    if (!TextUtils.isEmpty(data.getTVR_CODE()))
                    {
                        mContentTextView.append("\n");
                        mContentTextView.append("违章编号（" + data.getTVR_CODE() + "）");
                    }

                    // A positive value is shown with a minus sign, so 3 points becomes "-3". Zero
                    // or any negative value shows "0". Money follows the same rule.
                    mFenTextView.setText(data.getTVR_FEN() > 0 ? "-" + data.getTVR_FEN() : "0");
                    mMoneyTextView.setText(data.getTVR_MONEY() > 0 ? "-" + data.getTVR_MONEY() : "0");

                    mTimeTextView.setText(DateUtils.formatDate(data.getTVR_DATE(), "yyyy-MM-dd HH:mm:ss"));
                    // Shows the loading text while flag 1 is set on the record, otherwise the link
                    // text.
                    mLinkTextView.setText(data.containFlags(1) ? "加载中..." : "关联优驾行程");

                    // Only status 1 counts as handled. Any other value shows the unhandled text
                    // and sets the view's selected state to true.
                    if (data.getTVR_HANDLED_STATUS() != 1)
                    {
                        mHandleTextView.setText("未处理");
                        mHandleTextView.setSelected(true);
                    } else
                    {
                        mHandleTextView.setText("已处理");
                        mHandleTextView.setSelected(false);
                    }
                }
            }

        }
    }

    /**
     * Stores the city under its class name, the same key that FragmentView reads back.
     */
    public static Fragment newInstance(USER_VEHICLE_VIOLATION_CITY city)
    {
        Fragment fragment = new CityDataFragment();
        Bundle args = new Bundle();
        args.putSerializable(USER_VEHICLE_VIOLATION_CITY.class.getName(), city);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // A new FragmentView is created on each call, so it reloads from the arguments and starts
        // a new search every time.
        return new FragmentView(inflater, container, savedInstanceState);
    }

}
