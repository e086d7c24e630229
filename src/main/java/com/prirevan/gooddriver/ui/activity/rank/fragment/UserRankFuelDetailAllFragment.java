/*
 * Shows the all-time fuel ranking list for a PowerLevelRange that carries day type 1, as the
 * second tab of UserRankFuelDetailMainFragment. FragmentView loads rows with RankMonthTask on
 * creation, on pull-to-refresh, and when the empty-record view is tapped, and every load goes
 * through the same listener. setData replaces the rows in place and looks for the current user's
 * entry. If that entry is missing from a list of 50 or more rows, it looks up a stored entry and
 * appends it. A badge shows the user's row number, or "50+" above 50, and tapping the badge
 * scrolls the list to that user's row.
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

public class UserRankFuelDetailAllFragment extends StatFragment {
    public static UserRankFuelDetailAllFragment newInstance(PowerLevelRange userRankFuelParameter) {
        UserRankFuelDetailAllFragment ufdmfFragment = new UserRankFuelDetailAllFragment();

        Bundle b = new Bundle();
        // The bundle holds the range returned by PowerLevelRange.withDayType with day type 1.
        // UserRankFuelDetailMonthFragment passes 0, and that value is the only difference between
        // the two tabs.
        b.putSerializable(PowerLevelRange.class.getName(), PowerLevelRange.withDayType(userRankFuelParameter, 1));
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

            Bundle b = UserRankFuelDetailAllFragment.this.getArguments();
            // This depends on the bundle that newInstance sets. If the fragment is created any
            // other way, getArguments returns null and this line throws.
            mUserRankFuelParameter = (PowerLevelRange) b.getSerializable(PowerLevelRange.class.getName());

            // initView must run first, because it assigns mSwipeRefreshLayout, which the next
            // statement uses.
            initView();

            mSwipeRefreshLayout.refreshDelayed(new Runnable() {
                public void run() {
                    loadWebRank(mUserRankFuelParameter);
                }
            });
        }

        private void initView() {
            // The empty-record view stays hidden until refreshView finds an empty list. Tapping it
            // retries the load with the same range.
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
                    // This finds the first row whose U_ID matches the signed-in user and scrolls
                    // to it. If no row matches, the list does not move. An entry that setData
                    // appended from local data is the last row, so tapping jumps there.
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
                    // The clicked position is used directly as an index into mMonthRankList, the
                    // list the adapter was built over.
                    USER_RANK_MONTH userInfo = mMonthRankList.get(position);
                    UserIndexMainFragment.start(getContext(), userInfo.getU_ID());
                }
            });
            // setData only clears and refills this list instance and never assigns a new list to
            // the field.
            mMonthRankList = new ArrayList<>();
            mListAdapter = new UserRankMonthListAdapter(getContext(), mMonthRankList);
            mListView.setAdapter(mListAdapter);
        }

        private void loadWebRank(PowerLevelRange userRankFuelParameter) {
            new RankMonthTask(userRankFuelParameter).start(new ToastTaskListener() {
                @Override
                public void onPreExecute() {
                    // Hiding the empty view at the start of a load keeps it from showing over the
                    // refresh spinner while a retry is running.
                    mBaseNoRecordView.hide();
                    mSwipeRefreshLayout.onRefreshStart();
                }

                @Override
                public void onSucceed(Object result) {
                    // This is an unchecked cast, so the task's result must be a List of
                    // USER_RANK_MONTH.
                    setData((List<USER_RANK_MONTH>) result);
                }

                @Override
                public void onPostExecute() {
                    mSwipeRefreshLayout.onRefreshComplete();
                    // refreshView runs again here so the empty view is also updated after a load
                    // in which onSucceed was not called. In that case the list keeps its earlier
                    // contents.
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

            // The downloaded rows are searched for the current user first.
            USER_RANK_MONTH urm = RankHelper.findCurrentUserMonthRank(mMonthRankList);
            // The local lookup runs only when the user is absent from a list of at least 50 rows.
            // For example, with 30 rows and no match the badge is hidden. With 50 rows, a stored
            // entry becomes row 51.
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
                // The badge shows the entry's RM_ROWNUMBER, not its position in the list. For
                // example, 12 shows "12", 50 shows "50", and 73 shows "50+".
                int index = urm.getRM_ROWNUMBER();
                if (index > 50)
                    mRankTextView.setText("50+");
                else
                    mRankTextView.setText(index + "");
            }
        }
    }
}
