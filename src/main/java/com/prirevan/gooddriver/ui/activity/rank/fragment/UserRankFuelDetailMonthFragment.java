/*
 * Shows the monthly fuel ranking list for a PowerLevelRange that carries day type 0, as the first
 * tab of UserRankFuelDetailMainFragment. FragmentView loads rows with RankMonthTask on creation,
 * on pull-to-refresh, and when the empty-record view is tapped, and each load goes through the
 * same listener. setData replaces the rows in place and searches them for the current user's
 * entry. If the entry is not found in a list of 50 or more rows, it tries a stored entry and
 * appends it. A badge shows the user's row number, or "50+" above 50, and tapping it scrolls the
 * list to that user's row.
 */
package com.prirevan.gooddriver.ui.activity.rank.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.net.callback.ToastTaskListener;
import com.prirevan.gooddriver.net.task.RankMonthTask;
import com.prirevan.gooddriver.model.bean.USER_RANK_MONTH;
import com.prirevan.gooddriver.model.local.PowerLevelRange;
import com.prirevan.gooddriver.session.RankHelper;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.ui.activity.rank.list.UserRankMonthListAdapter;
import com.prirevan.gooddriver.ui.activity.user.fragment.UserIndexMainFragment;
import com.prirevan.gooddriver.ui.custom.CustomSwipeRefreshLayout;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.fragment.StatFragment;
import com.prirevan.gooddriver.ui.view.BaseNoRecordView;

import java.util.ArrayList;
import java.util.List;

public class UserRankFuelDetailMonthFragment extends StatFragment {
    public static UserRankFuelDetailMonthFragment newInstance(PowerLevelRange userRankFuelParameter) {
        UserRankFuelDetailMonthFragment ufdmfFragment = new UserRankFuelDetailMonthFragment();

        Bundle b = new Bundle();
        // The bundle holds the range returned by PowerLevelRange.withDayType with day type 0.
        // UserRankFuelDetailAllFragment passes 1, and that value is all that separates the two
        // tabs.
        b.putSerializable(PowerLevelRange.class.getName(), PowerLevelRange.withDayType(userRankFuelParameter, 0));
        ufdmfFragment.setArguments(b);
        return ufdmfFragment;
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView {
        private View mRankView = null;
        private TextView mRankTextView = null;

        private CustomSwipeRefreshLayout mSwipeRefreshLayout;
        private BaseNoRecordView mBaseNoRecordView = null;
        private ListView mListView = null;
        private UserRankMonthListAdapter mListAdapter = null;
        private List<USER_RANK_MONTH> mMonthRankList = null;

        private PowerLevelRange mUserRankFuelParameter = null;

        private FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.fragment_user_rank_month);

            Bundle b = UserRankFuelDetailMonthFragment.this.getArguments();
            // This relies on the bundle written by newInstance. A fragment built another way has
            // null arguments, and this line throws.
            mUserRankFuelParameter = (PowerLevelRange) b.getSerializable(PowerLevelRange.class.getName());

            // initView has to come before the next statement, because it is where
            // mSwipeRefreshLayout gets assigned.
            initView();

            mSwipeRefreshLayout.refreshDelayed(new Runnable() {
                public void run() {
                    loadWebRank(mUserRankFuelParameter);
                }
            });
        }

        private void initView() {
            // The empty-record view remains hidden until refreshView sees an empty list. A tap on
            // it reloads the same range.
            mBaseNoRecordView = new BaseNoRecordView(getView());
            mBaseNoRecordView.hide();
            mBaseNoRecordView.setOnNoRecordClickListener(new BaseNoRecordView.OnNoRecordClickListener() {
                @Override
                public void onClick() {
                    loadWebRank(mUserRankFuelParameter);
                }
            });

            mRankView = findViewById(R.id.urmonth_rank_view);
            mRankView.setVisibility(View.GONE);
            mRankView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int uid = UserHelper.getUserId();
                    // This scrolls to the first row whose U_ID equals the signed-in user's id, and
                    // leaves the list where it is when nothing matches. An entry appended by
                    // setData from local data sits at the end, so the jump lands on the last row.
                    for (int i = 0; i < mMonthRankList.size(); i++) {
                        USER_RANK_MONTH urm = mMonthRankList.get(i);
                        if (urm.getU_ID() == uid) {
                            mListView.setSelection(i);
                            break;
                        }
                    }
                }
            });
            mRankTextView = (TextView) findViewById(R.id.urmonth_rank_textview);

            mSwipeRefreshLayout = (CustomSwipeRefreshLayout) findViewById(R.id.rank_srlayout);
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    loadWebRank(mUserRankFuelParameter);
                }
            });

            mListView = (ListView) findViewById(R.id.urmonth_rank_listview);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The clicked position indexes mMonthRankList directly, which is the list the
                    // adapter was created over.
                    USER_RANK_MONTH userInfo = mMonthRankList.get(position);
                    UserIndexMainFragment.start(getContext(), userInfo.getU_ID());
                }
            });
            // This instance is never reassigned, and setData only clears and refills it.
            mMonthRankList = new ArrayList<>();
            mListAdapter = new UserRankMonthListAdapter(getContext(), mMonthRankList);
            mListView.setAdapter(mListAdapter);
        }

        private void loadWebRank(PowerLevelRange userRankFuelParameter) {
            new RankMonthTask(userRankFuelParameter).start(new ToastTaskListener() {
                @Override
                public void onPreExecute() {
                    // The empty view is hidden as a load starts so it does not stay visible
                    // alongside the refresh spinner during a retry.
                    mBaseNoRecordView.hide();
                    mSwipeRefreshLayout.onRefreshStart();
                }

                @Override
                public void onSucceed(Object result) {
                    // The cast is unchecked, so the task must deliver a List of USER_RANK_MONTH.
                    setData((List<USER_RANK_MONTH>) result);
                }

                @Override
                public void onPostExecute() {
                    mSwipeRefreshLayout.onRefreshComplete();
                    // Calling refreshView here too means the empty view is updated even when
                    // onSucceed did not run, with the list still holding its previous rows.
                    refreshView();
                }

                @Override
                public boolean isCancel() {
                    return isFinishing();
                }
            });
        }

        private void refreshView() {
            if (mMonthRankList.isEmpty())
                mBaseNoRecordView.show();
            else
                mBaseNoRecordView.hide();
        }

        private void setData(List<USER_RANK_MONTH> data) {
            mMonthRankList.clear();
            mMonthRankList.addAll(data);
            mListAdapter.notifyDataSetChanged();

            refreshView();

            // The current user's entry is looked for in the downloaded rows first.
            USER_RANK_MONTH urm = RankHelper.findCurrentUserMonthRank(mMonthRankList);
            // The stored entry is tried only when the user is missing and there are at least 50
            // rows. For example, 20 rows with no match hide the badge, while 50 rows plus a stored
            // entry give 51 rows.
            if (urm == null && mMonthRankList.size() >= 50) {
                urm = RankHelper.findMonthRankFromLocal(mUserRankFuelParameter);
                if (urm != null) {
                    mMonthRankList.add(urm);
                    mListAdapter.notifyDataSetChanged();
                }
            }

            if (urm == null) {
                mRankView.setVisibility(View.GONE);
            } else {
                mRankView.setVisibility(View.VISIBLE);
                // The number comes from RM_ROWNUMBER, not the row's position. For example, 7 shows
                // "7", 50 shows "50", and 51 shows "50+".
                int index = urm.getRM_ROWNUMBER();
                if (index > 50)
                    mRankTextView.setText("50+");
                else
                    mRankTextView.setText(index + "");
            }
        }
    }
}
