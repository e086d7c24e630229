/*
 * Shows one mileage leaderboard, either this month's or all-time, chosen by an int that
 * newInstance stores in the fragment arguments. The inner FragmentView reads that type once,
 * builds the list and its adapter over a list it owns, and starts a delayed swipe refresh that
 * calls loadWebRank. The network task's listener drives the refresh spinner and hands the result
 * to setRankMonthData or setRankAllData, after which refreshView shows or hides the empty-state
 * view. Only the list matching the type is ever created, so every access to the two lists is
 * guarded by the type check.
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

import com.prirevan.gooddriver.net.callback.ToastTaskListener;
import com.prirevan.gooddriver.net.task.GetUserTopListTask;
import com.prirevan.gooddriver.net.task.HttpTask;
import com.prirevan.gooddriver.net.task.RankMonthTask;
import com.prirevan.gooddriver.model.bean.USER_RANK;
import com.prirevan.gooddriver.model.bean.USER_RANK_MONTH;
import com.prirevan.gooddriver.model.local.PowerLevelRange;
import com.prirevan.gooddriver.session.RankHelper;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.ui.activity.rank.list.UserRankListAdapter;
import com.prirevan.gooddriver.ui.activity.rank.list.UserRankMonthListAdapter;
import com.prirevan.gooddriver.ui.activity.user.fragment.UserIndexMainFragment;
import com.prirevan.gooddriver.ui.adapter.AbsAdapter;
import com.prirevan.gooddriver.ui.custom.CustomSwipeRefreshLayout;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.fragment.StatFragment;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.ui.view.BaseNoRecordView;

import java.util.ArrayList;
import java.util.List;

public class UserRankMileageDetailFragment extends StatFragment {

    /**
     * Type values read back from the "DAY_TYPE" argument; UserRankMileageMainFragment puts the
     * monthly list at pager index 0 and the all-time list at index 1, matching these values.
     */
    public static final int DAY_TYPE_MONTH = 0;
    public static final int DAY_TYPE_ALL = 1;

    /**
     * The type travels in the arguments bundle so it is kept when the fragment is re-created; an
     * unknown value is not rejected here but makes FragmentView's constructor throw
     * IllegalArgumentException.
     */
    public static UserRankMileageDetailFragment newInstance(int DAY_TYPE) {
        UserRankMileageDetailFragment fragment = new UserRankMileageDetailFragment();

        Bundle args = new Bundle();
        args.putInt("DAY_TYPE", DAY_TYPE);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected String getPageName() {
        // Appends the type so the two tabs report separate page names, e.g. the base name followed
        // by ":1" for the all-time list.
        return super.getPageName() + ":" + getArguments().getInt("DAY_TYPE");
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView {

        /**
         * Fixed at construction from the arguments; UV_ID stays 0 for the monthly list, which
         * sends no vehicle id, and holds the shown vehicle's id for the all-time list.
         */
        private final int DAY_TYPE;
        private final int UV_ID;

        private View mRankView = null;
        private TextView mRankTextView = null;

        private CustomSwipeRefreshLayout mSwipeRefreshLayout;
        private BaseNoRecordView mBaseNoRecordView = null;
        private ListView mListView = null;
        private AbsAdapter mListAdapter = null;
        /**
         * Exactly one of these two lists is non-null, the one matching DAY_TYPE; it is the same
         * instance the adapter displays, so it is changed in place and never replaced.
         */
        private List<USER_RANK_MONTH> mMonthRankList = null;
        private List<USER_RANK> mAllRankList = null;

        private FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.fragment_user_rank_mileage_detail);
            final int DAY_TYPE = UserRankMileageDetailFragment.this.getArguments().getInt("DAY_TYPE");
            switch (DAY_TYPE) {
                case DAY_TYPE_MONTH:
                    this.DAY_TYPE = DAY_TYPE;
                    this.UV_ID = 0;
                    break;
                case DAY_TYPE_ALL:
                    this.DAY_TYPE = DAY_TYPE;
                    // The vehicle id is read only here, so later refreshes keep querying the
                    // vehicle that was shown when this view was built.
                    this.UV_ID = VehicleController.getShowVehicle().getUV_ID();
                    break;
                default:
                    // Any type other than 0 or 1 fails before any view is set up.
                    throw new IllegalArgumentException("DAY_TYPE " + DAY_TYPE + " is Illegal");
            }
            // initView must run first: it assigns mSwipeRefreshLayout and the lists, which the
            // delayed refresh and the load callbacks use.
            initView();
            mSwipeRefreshLayout.refreshDelayed(new Runnable() {
                @Override
                public void run() {
                    loadWebRank();
                }
            });
        }

        private void initView() {
            // Tapping the empty-state view retries the same load as a swipe refresh.
            mBaseNoRecordView = new BaseNoRecordView(getView());
            mBaseNoRecordView.hide();
            mBaseNoRecordView.setOnNoRecordClickListener(new BaseNoRecordView.OnNoRecordClickListener() {
                @Override
                public void onClick() {
                    loadWebRank();
                }
            });

            // The rank badge stays hidden until a load finds the current user's entry; tapping it
            // scrolls the list to that user's row.
            mRankView = findViewById(R.id.fragment_user_rank_mileage_rank_layout);
            mRankView.setVisibility(View.GONE);
            mRankView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int U_ID = UserHelper.getUserId();
                    // Linear search by user id in the list for this type; -1 means the user is not
                    // in the list, and the tap does nothing.
                    int position = -1;
                    if (DAY_TYPE == DAY_TYPE_MONTH) {
                        for (int i = 0; i < mMonthRankList.size(); i++) {
                            if (mMonthRankList.get(i).getU_ID() == U_ID) {
                                position = i;
                                break;
                            }
                        }
                    } else {
                        for (int i = 0; i < mAllRankList.size(); i++) {
                            if (mAllRankList.get(i).getU_ID() == U_ID) {
                                position = i;
                                break;
                            }
                        }
                    }
                    if (position == -1) return;

                    mListView.setSelection(position);
                }
            });
            mRankTextView = (TextView) findViewById(R.id.fragment_user_rank_mileage_rank_text_view);

            mSwipeRefreshLayout = (CustomSwipeRefreshLayout) findViewById(R.id.fragment_user_rank_mileage_swipe_refresh_layout);
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    loadWebRank();
                }
            });
            mListView = (ListView) findViewById(R.id.fragment_user_rank_mileage_list_view);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    int U_ID;
                    // The row position indexes the backing list directly, so row 3 opens the
                    // profile of the fourth entry.
                    if (DAY_TYPE == DAY_TYPE_MONTH) {
                        U_ID = mMonthRankList.get(position).getU_ID();
                    } else {
                        U_ID = mAllRankList.get(position).getU_ID();
                    }
                    UserIndexMainFragment.start(getContext(), U_ID);
                }
            });
            // Both types share the layout and listeners; only the list type and adapter differ,
            // and the all-time adapter receives the same 4 that loadWebRank passes to
            // GetUserTopListTask.
            if (DAY_TYPE == DAY_TYPE_MONTH) {
                mMonthRankList = new ArrayList<>();
                mListAdapter = new UserRankMonthListAdapter(getContext(), mMonthRankList);
            } else {
                mAllRankList = new ArrayList<>();
                mListAdapter = new UserRankListAdapter(getContext(), mAllRankList, 4);
            }
            mListView.setAdapter(mListAdapter);
        }

        private void loadWebRank() {
            // Both branches build a fresh task and listener per call with the same sequence: hide
            // the empty-state view and show the spinner before the request, store the result in
            // onSucceed, then stop the spinner and recompute the empty state in onPostExecute.
            HttpTask<Void> task;
            ToastTaskListener callback;
            if (DAY_TYPE == DAY_TYPE_MONTH) {
                task = new RankMonthTask();
                callback = new ToastTaskListener() {
                    @Override
                    public boolean isCancel() {
                        return FragmentView.this.isFinishing();
                    }

                    @Override
                    public void onPreExecute() {
                        mBaseNoRecordView.hide();
                        mSwipeRefreshLayout.onRefreshStart();
                    }

                    @Override
                    public void onPostExecute() {
                        mSwipeRefreshLayout.onRefreshComplete();
                        refreshView();
                    }

                    @Override
                    public void onSucceed(Object result) {
                        setRankMonthData((List) result);
                    }
                };
            } else {
                // Sends the signed-in user's id and the vehicle id captured at construction.
                task = new GetUserTopListTask(UserHelper.getUserId(), UV_ID, 4);
                callback = new ToastTaskListener() {
                    @Override
                    public boolean isCancel() {
                        return FragmentView.this.isFinishing();
                    }

                    @Override
                    public void onPreExecute() {
                        mBaseNoRecordView.hide();
                        mSwipeRefreshLayout.onRefreshStart();
                    }

                    @Override
                    public void onPostExecute() {
                        mSwipeRefreshLayout.onRefreshComplete();
                        refreshView();
                    }

                    @Override
                    public void onSucceed(Object result) {
                        setRankAllData((List) result);
                    }
                };
            }
            task.start(callback);
        }

        private void refreshView() {
            // Empty means the list for this type holds no rows; then the no-record view is shown,
            // which also offers a retry by tap.
            boolean isEmpty = (DAY_TYPE == DAY_TYPE_MONTH ? mMonthRankList.isEmpty() : mAllRankList.isEmpty());
            if (isEmpty) {
                mBaseNoRecordView.show();
            } else {
                mBaseNoRecordView.hide();
            }
        }

        /**
         * Replaces the contents in place so the adapter, which holds the same list, sees the new
         * rows after notifyDataSetChanged.
         */
        private void setRankAllData(List<USER_RANK> list) {
            mAllRankList.clear();
            mAllRankList.addAll(list);
            mListAdapter.notifyDataSetChanged();
            refreshView();

            // The badge follows the current user's entry found by RankHelper: hidden when absent,
            // otherwise the row number, capped for display so 73 shows "50+" and 12 shows "12".
            USER_RANK userRank = RankHelper.findCurrentUserRank(mAllRankList);
            if (userRank == null) {
                mRankView.setVisibility(View.GONE);
            } else {
                mRankView.setVisibility(View.VISIBLE);
                if (userRank.getU_ROWNUMBER() > 50) {
                    mRankTextView.setText("50+");
                } else {
                    // The empty-string concatenation makes a String; passing the bare int would
                    // pick setText(int), which takes a string resource id.
                    mRankTextView.setText(userRank.getU_ROWNUMBER() + "");
                }
            }
        }

        /**
         * Works like setRankAllData, except that a missing user may be filled in from local data
         * before the badge is set.
         */
        private void setRankMonthData(List<USER_RANK_MONTH> list) {
            mMonthRankList.clear();
            mMonthRankList.addAll(list);
            mListAdapter.notifyDataSetChanged();
            refreshView();

            USER_RANK_MONTH monthRank = RankHelper.findCurrentUserMonthRank(mMonthRankList);
            if (monthRank == null) {
                // the current user is not in a full list, append the user's own entry
                if (mMonthRankList.size() >= 50) {
                    // The lookup gets a null PowerLevelRange; a found entry is added at the end of
                    // the list, so the badge tap scrolls to the last row, and the adapter is
                    // notified again because the list grew after the first notify.
                    monthRank = RankHelper.findMonthRankFromLocal((PowerLevelRange) null);
                    if (monthRank != null) {
                        mMonthRankList.add(monthRank);
                        mListAdapter.notifyDataSetChanged();
                    }
                }
            }

            // monthRank is either the entry found in the fetched list or the appended local one; a
            // local entry with row number 120 shows "50+".
            if (monthRank == null) {
                mRankView.setVisibility(View.GONE);
            } else {
                mRankView.setVisibility(View.VISIBLE);
                if (monthRank.getRM_ROWNUMBER() > 50) {
                    mRankTextView.setText("50+");
                } else {
                    mRankTextView.setText(monthRank.getRM_ROWNUMBER() + "");
                }
            }
        }

    }
}
