/*
 * Shows a ranked list of users fetched by GetUserTopListTask for the vehicle returned by
 * VehicleController.getShowVehicle. The screen has pull to refresh, an empty-state view and a
 * badge showing the current user's position. The first load starts through the refresh layout's
 * refreshDelayed, and both the refresh gesture and a tap on the empty state repeat the same
 * request. A successful result replaces the list, updates the empty state and sets the badge.
 * Tapping a row opens that user's page, and tapping the badge scrolls to the current user's row.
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
import com.prirevan.gooddriver.model.bean.USER_RANK;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.task.GetUserTopListTask;
import com.prirevan.gooddriver.net.callback.ToastTaskListener;
import com.prirevan.gooddriver.session.RankHelper;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.ui.activity.rank.list.UserRankListAdapter;
import com.prirevan.gooddriver.ui.activity.user.fragment.UserIndexMainFragment;
import com.prirevan.gooddriver.ui.custom.CustomSwipeRefreshLayout;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.fragment.UIFragment;
import com.prirevan.gooddriver.ui.view.BaseNoRecordView;

import java.util.ArrayList;
import java.util.List;

public class UserRankLevelFragment extends UIFragment {
    public static UserRankLevelFragment newInstance() {
        return new UserRankLevelFragment();
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends CommonFragmentView {
        private View mRankView = null;
        private TextView mRankTextView = null;
        private BaseNoRecordView mBaseNoRecordView = null;
        private CustomSwipeRefreshLayout mSwipeRefreshLayout;
        private ListView mListView = null;

        private UserRankListAdapter mListAdapter = null;
        private List<USER_RANK> mUSER_RANKs = null;

        /**
         * Read once when the view is built; every reload uses this same vehicle's U_ID and UV_ID.
         */
        private USER_VEHICLE mVehicle = VehicleController.getShowVehicle();

        private FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.view_user_rank);
            initView();
            // The first load goes through refreshDelayed rather than a direct call, and only after
            // initView has created every view the callbacks touch.
            mSwipeRefreshLayout.refreshDelayed(new Runnable() {
                @Override
                public void run() {
                    loadWebRank(mVehicle);
                }
            });
        }

        private void initView() {
            mBaseNoRecordView = new BaseNoRecordView(getView());
            // Hidden at start so the empty state does not show before the first response.
            mBaseNoRecordView.hide();
            mBaseNoRecordView.setOnNoRecordClickListener(new BaseNoRecordView.OnNoRecordClickListener() {
                @Override
                public void onClick() {
                    loadWebRank(mVehicle);
                }
            });
            mRankView = findViewById(R.id.view_user_rank_rl);
            // The badge stays hidden until setData finds the current user in the results.
            mRankView.setVisibility(View.GONE);
            mRankView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int userId = UserHelper.getUserId();
                    // Scrolls to the first row whose U_ID equals the signed-in user's id. If no
                    // row matches, the list does not move.
                    for (int i = 0; i < mUSER_RANKs.size(); i++) {
                        if (mUSER_RANKs.get(i).getU_ID() == userId) {
                            mListView.setSelection(i);
                            break;
                        }
                    }
                }
            });
            mRankTextView = (TextView) findViewById(R.id.view_user_rank_tv);

            mSwipeRefreshLayout = (CustomSwipeRefreshLayout) findViewById(R.id.view_user_rank_rfl);
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    loadWebRank(mVehicle);
                }
            });
            mListView = (ListView) findViewById(R.id.view_user_rank_lv);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Rows follow mUSER_RANKs in order, so the clicked position indexes it
                    // directly.
                    UserIndexMainFragment.start(getContext(), mUSER_RANKs.get(position).getU_ID());
                }
            });

            mUSER_RANKs = new ArrayList<>();
            mListAdapter = new UserRankListAdapter(getContext(), mUSER_RANKs, 3);
            mListView.setAdapter(mListAdapter);
        }

        private void loadWebRank(USER_VEHICLE vehicle) {
            new GetUserTopListTask(vehicle.getU_ID(), vehicle.getUV_ID(), 3).start(new ToastTaskListener() {
                @Override
                public boolean isCancel() {
                    return isFinishing();
                }

                @Override
                public void onPostExecute() {
                    // The empty state is re-evaluated after every request. If onSucceed never
                    // runs, an empty list still shows the no-record view and an earlier list stays
                    // as it was.
                    mSwipeRefreshLayout.onRefreshComplete();
                    refreshView();
                }

                @Override
                public void onPreExecute() {
                    // The no-record view is hidden before each request so it does not linger under
                    // the refresh indicator.
                    mBaseNoRecordView.hide();
                    mSwipeRefreshLayout.onRefreshStart();
                }

                @SuppressWarnings("unchecked")
                @Override
                public void onSucceed(Object result) {
                    setData((List<USER_RANK>) result);
                }
            });
        }

        private void refreshView() {
            if (mUSER_RANKs.isEmpty()) {
                mBaseNoRecordView.show();
            } else {
                mBaseNoRecordView.hide();
            }
        }

        private void setData(List<USER_RANK> datas) {
            // The list is refilled in place rather than replaced, because the adapter was
            // constructed with this same object.
            mUSER_RANKs.clear();
            mUSER_RANKs.addAll(datas);
            mListAdapter.notifyDataSetChanged();
            refreshView();

            // When the current user is not among the results, the badge is hidden. Otherwise it
            // shows their row number: 12 shows as 12, while any value above 50, such as 51, shows
            // as 50+.
            USER_RANK rank = RankHelper.findCurrentUserRank(mUSER_RANKs);
            if (rank == null)
                mRankView.setVisibility(View.GONE);
            else {
                mRankView.setVisibility(View.VISIBLE);
                if (rank.getU_ROWNUMBER() > 50)
                    mRankTextView.setText("50+");
                else
                    mRankTextView.setText(rank.getU_ROWNUMBER() + "");
            }
        }
    }
}
