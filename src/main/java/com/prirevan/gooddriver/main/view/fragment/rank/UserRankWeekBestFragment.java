/*
 * Shows a fixed three-row list of weekly-best categories, fills each row's value with an avatar
 * from a background load, and opens a detail screen for the tapped category. The fragment keeps
 * one inner view holder. Its constructor inflates the layout, builds the rows and starts the load.
 * The load's success callback matches each result's type code to a row and refreshes the adapter.
 * Rows and type codes are paired the same way in refreshData and onItemClick (row 0 with 2, row 1
 * with 4, row 2 with 5), so changing one pairing means changing the other.
 */
package com.prirevan.gooddriver.main.view.fragment.rank;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.UserRankWeekBestDetailActivity;
import com.prirevan.gooddriver.main.adapter.list.UserRankTitleListAdapter;
import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.main.view.fragment.BaseFragment;
import com.prirevan.gooddriver.model.bean.USER_RANK_WEEK;
import com.prirevan.gooddriver.model.bean.WEB_RESPONSE_ERROR;
import com.prirevan.gooddriver.model.local.COMMON_KEY_VALUE;
import com.prirevan.gooddriver.task.UserRankWeekBestLoadTask;
import com.prirevan.gooddriver.util.ActivityLauncher;

import java.util.ArrayList;

public class UserRankWeekBestFragment extends BaseFragment
{
    /**
     * Created on the first onCreateView and kept for the fragment's lifetime, so the rows and any
     * loaded avatars survive re-creation of the fragment's view.
     */
    private FragmentView mFragmentView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The view is built and loaded only once per fragment instance. On later calls it is still
        // attached to the previous container, and a view can have only one parent, so it is
        // detached before being returned if it still has one.
        if (mFragmentView == null)
            mFragmentView = new FragmentView(inflater);
        else if (mFragmentView.mView.getParent() != null)
            ((ViewGroup) mFragmentView.mView.getParent()).removeView(mFragmentView.mView);

        return mFragmentView.mView;
    }

    class FragmentView implements AdapterView.OnItemClickListener
    {

        View mView = null;

        private ListView mListView = null;

        private ArrayList<COMMON_KEY_VALUE<String, String>> mDatas = null;
        private UserRankTitleListAdapter mListAdapter = null;

        /**
         * initView must run first because initList reads mView and mListView. The load starts last
         * so the adapter already exists when refreshData runs.
         */
        FragmentView(LayoutInflater inflater)
        {
            initView(inflater);
            initList();
            loadWeekBestRank();
        }

        private void initList()
        {
            mDatas = new ArrayList<COMMON_KEY_VALUE<String, String>>();
            // The order of these titles fixes row positions 0, 1 and 2. Each row's value stays
            // unset until the load supplies an avatar.
            for (String title : new String[] { "最低平均油耗", "最长行程里程", "最高经济速度利用" })
            {
                COMMON_KEY_VALUE<String, String> kv = new COMMON_KEY_VALUE<String, String>();
                kv.setKey(title);
                mDatas.add(kv);
            }
            mListAdapter = new UserRankTitleListAdapter(mView.getContext(), mDatas);
            mListView.setAdapter(mListAdapter);
        }

        private void initView(LayoutInflater inflater)
        {
            // Inflated with no parent; the fragment's container attaches it once onCreateView
            // returns it.
            mView = inflater.inflate(R.layout.user_rank_week, null);
            mListView = (ListView) mView.findViewById(R.id.user_rank_week_lv);
            mListView.setOnItemClickListener(this);
        }

        private void loadWeekBestRank()
        {
            new UserRankWeekBestLoadTask(new WebRequestListener()
            {

                @Override
                public void onPreExecute()
                {
                }

                @Override
                public boolean isActivityFinish()
                {
                    // getActivity returns null once the fragment is detached, so a missing
                    // activity is reported the same way as a finishing one.
                    Activity activity = getActivity();
                    return activity == null || activity.isFinishing();
                }

                @Override
                public void onSucceed(Object returnObject)
                {
                    // Unchecked cast that relies on the task delivering an ArrayList of
                    // USER_RANK_WEEK; anything else fails with ClassCastException here or in the
                    // loop.
                    @SuppressWarnings("unchecked")
                    ArrayList<USER_RANK_WEEK> datas = (ArrayList<USER_RANK_WEEK>) returnObject;
                    refreshData(datas);
                }

                @Override
                public void onFailed(WebResponseMessage wrm)
                {
                }

                @Override
                public void onError(WEB_RESPONSE_ERROR error)
                {
                }

                @Override
                public void onPostExecute()
                {
                }
            }).start();
        }

        final void refreshData(ArrayList<USER_RANK_WEEK> datas)
        {
            // Entries with any type other than 2, 4 or 5 are ignored. If two entries share a type,
            // the later one wins: for example, type 4 with avatar A followed by type 4 with avatar
            // B leaves row 1 holding B.
            for (USER_RANK_WEEK data : datas)
            {
                switch (data.getRW_TYPE())
                {
                case 2:
                    mDatas.get(0).setValue(data.getU_USERAVATAR());
                    break;
                case 4:
                    mDatas.get(1).setValue(data.getU_USERAVATAR());
                    break;
                case 5:
                    mDatas.get(2).setValue(data.getU_USERAVATAR());
                    break;
                }
            }
            // The adapter was built over this same mDatas list, so a notify is enough to redraw
            // the new values.
            mListAdapter.notifyDataSetChanged();
        }

        private void toRank(int type)
        {
            Intent intent = new Intent(mView.getContext(),
                    UserRankWeekBestDetailActivity.class);
            // The detail screen gets the same type code that refreshData used for this row.
            intent.putExtra("RW_TYPE", type);
            ActivityLauncher.startActivity(mView.getContext(), intent);
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // The list always has exactly three rows, so any other position throws.
            if (position == 0)
                toRank(2);

            else if (position == 1)
                toRank(4);

            else if (position == 2)
                toRank(5);

            else
                throw new UnsupportedOperationException();

        }

    }

}
