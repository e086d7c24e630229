/*
 * Shows a three-row list of weekly best titles for one vehicle and fills each row's image from a
 * weekly top request. The fragment stores the vehicle id in its arguments, and the inner
 * FragmentView builds the list, resolves the vehicle from that id, then loads. A load first looks
 * up a dictionary entry for the vehicle, and that entry's DVN_PL value drives a WeekTopTask whose
 * rows are matched by RW_TYPE to the list rows. A swipe refresh reruns the same load, and tapping
 * a row opens the detail screen for the rank type tied to that row.
 */
package com.prirevan.gooddriver.ui.activity.rank.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.prirevan.gooddriver.model.bean.DICT_VEHICLE_NEW;
import com.prirevan.gooddriver.model.bean.USER_RANK_WEEK;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.local.KeyValuePair;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.net.task.WeekTopTask;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;
import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.session.VehicleDataHelper;
import com.prirevan.gooddriver.ui.activity.rank.list.UserRankTitleListAdapter;
import com.prirevan.gooddriver.ui.custom.CustomSwipeRefreshLayout;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.fragment.StatFragment;
import com.prirevan.gooddriver.ui.mirror.R;

import java.util.ArrayList;
import java.util.List;

public class UserRankWeekBestFragment extends StatFragment
{
    /**
     * Builds the fragment with the vehicle id under the "UV_ID" argument key, which FragmentView
     * reads back with a default of 0 when it is absent.
     */
    public static UserRankWeekBestFragment newInstance(int uvId)
    {
        UserRankWeekBestFragment userRankWeekBestFragment = new UserRankWeekBestFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("UV_ID", uvId);
        userRankWeekBestFragment.setArguments(bundle);

        return userRankWeekBestFragment;
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * Holds the view state. mList is both the adapter's data and the target of refreshData, so its
     * three entries must keep their order: rows 0, 1 and 2 pair with rank types 2, 4 and 5 in both
     * toRank and refreshData.
     */
    private class FragmentView extends CommonFragment.CommonFragmentView
    {
        private CustomSwipeRefreshLayout mSwipeRefreshLayout;
        private ListView mListView = null;
        private List<KeyValuePair<String, String>> mList = null;
        private UserRankTitleListAdapter mListAdapter = null;

        private USER_VEHICLE mVehicle;

        private FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            super(inflater, container, savedInstanceState, R.layout.fragment_user_rank_week_best);

            // initView must run before loadWeekBestRank, because the load callbacks use
            // mSwipeRefreshLayout and refreshData uses mList and mListAdapter. mVehicle is set
            // before the load because doInBackground reads it.
            initView();

            mVehicle = VehicleController.getVehicleById(UserRankWeekBestFragment.this.getArguments().getInt("UV_ID", 0));

            loadWeekBestRank();
        }

        private void initView()
        {
            // The root of the inflated layout is the CustomSwipeRefreshLayout itself, so it is
            // cast from getView rather than looked up by id.
            mSwipeRefreshLayout = (CustomSwipeRefreshLayout) getView();
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
            {
                @Override
                public void onRefresh()
                {
                    loadWeekBestRank();
                }
            });

            mListView = (ListView) findViewById(R.id.fragment_user_rank_week_best_list_lv);

            String[] titles = {"最低平均油耗", "最长行程里程", "最高经济速度利用"};

            // Each pair starts with only a key. The null value makes the title adapter hide that
            // row's image until refreshData fills it.
            mList = new ArrayList<>();
            for (String title : titles)
            {
                KeyValuePair<String, String> keyValue = new KeyValuePair<>();
                keyValue.setKey(title);
                mList.add(keyValue);
            }

            mListAdapter = new UserRankTitleListAdapter(getContext(), mList);

            mListView.setAdapter(mListAdapter);

            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    // Maps the row position to a rank type. The list has three rows, so any other
                    // position throws UnsupportedOperationException.
                    switch (position)
                    {
                        case 0:
                            toRank(2);
                            break;
                        case 1:
                            toRank(4);
                            break;
                        case 2:
                            toRank(5);
                            break;
                        default:
                            throw new UnsupportedOperationException();
                    }
                }
            });
        }

        /**
         * Runs in two stages: the dictionary lookup in doInBackground, then, if it yields a
         * positive DVN_PL, a WeekTopTask started from onPostExecute. The refresh indicator is
         * stopped either on the early return or in the task's own onPostExecute.
         */
        private void loadWeekBestRank()
        {
            new ResultTask<DICT_VEHICLE_NEW>()
            {
                @Override
                protected DICT_VEHICLE_NEW doInBackground()
                {
                    return VehicleDataHelper.getDictVehicle(mVehicle);
                }

                @Override
                protected void onPostExecute(DICT_VEHICLE_NEW dictVehicle)
                {
                    // With no dictionary entry or a non-positive DVN_PL, no request is made, and
                    // the refresh indicator is stopped for this load.
                    if (dictVehicle == null || dictVehicle.getDVN_PL() <= 0)
                    {
                        mSwipeRefreshLayout.onRefreshComplete();
                        return;
                    }

                    WeekTopTask weekTopTask = new WeekTopTask(dictVehicle.getDVN_PL());
                    weekTopTask.start(new NoOpTaskListener()
                    {
                        @Override
                        public boolean isCancel()
                        {
                            // Reports cancellation whenever this view is finishing.
                            return FragmentView.this.isFinishing();
                        }

                        @Override
                        public void onPreExecute()
                        {
                            mSwipeRefreshLayout.onRefreshStart();
                        }

                        @Override
                        public void onSucceed(Object result)
                        {
                            // The result arrives as Object and is cast to a list of weekly rank
                            // rows.
                            refreshData((List<USER_RANK_WEEK>) result);
                        }

                        @Override
                        public void onPostExecute()
                        {
                            mSwipeRefreshLayout.onRefreshComplete();
                        }
                    });
                }
            }.execute();
        }

        /**
         * Writes each entry's avatar path into the row whose rank type matches: RW_TYPE 2 goes to
         * row 0, 4 to row 1 and 5 to row 2. Other types are ignored, a later entry of the same
         * type overwrites an earlier one, and rows with no match keep their previous value. The
         * adapter is then notified so rows holding a value show their image.
         */
        private void refreshData(List<USER_RANK_WEEK> list)
        {
            for (USER_RANK_WEEK userRankWeek : list)
            {
                switch (userRankWeek.getRW_TYPE())
                {
                    case 2:
                        mList.get(0).setValue(userRankWeek.getU_USERAVATAR());
                        break;
                    case 4:
                        mList.get(1).setValue(userRankWeek.getU_USERAVATAR());
                        break;
                    case 5:
                        mList.get(2).setValue(userRankWeek.getU_USERAVATAR());
                        break;
                }
            }

            mListAdapter.notifyDataSetChanged();
        }

        private void toRank(int rankType)
        {
            Context context = getContext();
            // A null vehicle sends id 0 to the detail screen.
            int uvId = mVehicle == null ? 0 : mVehicle.getUV_ID();
            UserRankWeekBestDetailFragment.start(context, rankType, uvId);
        }
    }
}
