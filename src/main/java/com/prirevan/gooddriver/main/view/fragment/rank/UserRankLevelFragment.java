/*
 * Shows one ranking list (type 3) for the vehicle that is current when the view is first built.
 * The list supports pull-to-refresh and comes with an empty-state panel and a bar showing the
 * signed-in user's place. FragmentView owns the whole view tree and all list state: its
 * constructor inflates the layout, attaches an adapter to a list it keeps, and starts the first
 * load. Each load runs through UserRankLoadTask, whose callbacks refill that list, update the rank
 * bar and toggle the empty panel. Pulling the list or tapping the empty panel reloads; tapping the
 * rank bar scrolls to the user's row, and tapping a row opens that user's page.
 */
package com.prirevan.gooddriver.main.view.fragment.rank;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.MainApp;
import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.UserIndexMainFragmentActivity;
import com.prirevan.gooddriver.common.RankUtils;
import com.prirevan.gooddriver.common.UserUtils;
import com.prirevan.gooddriver.main.adapter.list.rank.UserRankListAdapter;
import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.main.view.fragment.BaseFragment;
import com.prirevan.gooddriver.model.bean.USER_RANK;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.bean.WEB_RESPONSE_ERROR;
import com.prirevan.gooddriver.task.UserRankLoadTask;
import com.prirevan.gooddriver.ui.view.PullToRefreshListView;
import com.prirevan.gooddriver.util.ActivityLauncher;
import com.prirevan.gooddriver.util.ToastUtils;

import java.util.ArrayList;

public class UserRankLevelFragment extends BaseFragment
{
    /**
     * Created on the first onCreateView and then reused, so data is fetched once per fragment
     * instance and again only on user-triggered reloads, not on every view re-creation.
     */
    private FragmentView mFragmentView = null;
    /**
     * Passed to both the load task and the adapter, so the request and the row rendering use the
     * same type.
     */
    private final int RANK_TYPE = 3;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The view tree is built once and kept when the view is re-created, so the loaded rows
        // survive. A View can have only one parent, so on reuse it is removed from its old
        // container, if it still has one, before being returned.
        if (mFragmentView == null)
            mFragmentView = new FragmentView(inflater, MainApp.getCurrentVehicle());
        else if (mFragmentView.mView.getParent() != null)
            ((ViewGroup) mFragmentView.mView.getParent()).removeView(mFragmentView.mView);
        return mFragmentView.mView;
    }

    /**
     * Holds views, rows and adapter together, and acts as the click and row-click listener for its
     * own views, telling click sources apart by reference.
     */
    class FragmentView implements android.view.View.OnClickListener, AdapterView.OnItemClickListener
    {
        View mView = null;

        /**
         * Fixed at construction; every later reload uses this vehicle's UV_ID even if the app's
         * current vehicle changes afterwards.
         */
        USER_VEHICLE mVehicle;
        private RelativeLayout mRankRelativeLayout = null;
        private TextView mRankTextView = null;
        LinearLayout mNoRecordLinearLayout = null;
        PullToRefreshListView mListView = null;
        private UserRankListAdapter mListAdapter = null;
        /**
         * One list instance for the view's life: made in initList, then only cleared and refilled,
         * never reassigned.
         */
        private ArrayList<USER_RANK> mUSER_RANKs = null;

        FragmentView(LayoutInflater inflater, USER_VEHICLE vehicle)
        {
            // Must be non-null, since the first load below dereferences it right away.
            mVehicle = vehicle;

            // Order matters: initList needs mView and mListView from initView, and the load needs
            // the adapter to exist before results arrive.
            initView(inflater);
            initList();

            loadWebRank(RANK_TYPE, mVehicle.getUV_ID());
        }

        private void initList()
        {
            mUSER_RANKs = new ArrayList<USER_RANK>();
            // The adapter is built over mUSER_RANKs, which is why setData edits that list in place
            // instead of replacing it.
            mListAdapter = new UserRankListAdapter(mView.getContext(), mUSER_RANKs, RANK_TYPE);
            mListView.setAdapter(mListAdapter);
        }

        private void initView(LayoutInflater inflater)
        {
            // Inflated with no parent, so the root's own layout parameters are not applied until
            // it is added to a container.
            mView = inflater.inflate(R.layout.user_rank_common, null);

            mRankRelativeLayout = (RelativeLayout) mView.findViewById(R.id.user_rank_common_rank_rl);
            // The rank bar and empty panel start hidden and are shown only once a load has
            // finished.
            mRankRelativeLayout.setVisibility(View.GONE);
            mRankRelativeLayout.setOnClickListener(this);
            mRankTextView = (TextView) mView.findViewById(R.id.user_rank_common_rank_tv);

            mListView = (PullToRefreshListView) mView.findViewById(R.id.user_rank_common_lv);
            mListView.setOnItemClickListener(this);
            mListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener()
            {

                @Override
                public void onRefresh(ListView listView)
                {
                    loadWebRank(RANK_TYPE, mVehicle.getUV_ID());
                }
            });

            mNoRecordLinearLayout = (LinearLayout) mView.findViewById(R.id.common_no_record_ll);
            mNoRecordLinearLayout.setVisibility(View.GONE);
            mNoRecordLinearLayout.setOnClickListener(this);
        }

        final void loadWebRank(int type, int uvId)
        {
            // Starts one asynchronous request; each call creates a new task, so a refresh started
            // while another is running issues a second request.
            new UserRankLoadTask(type, uvId, new WebRequestListener()
            {

                @Override
                public boolean isActivityFinish()
                {
                    // getActivity() returns null once the fragment is detached, so a detached
                    // fragment counts as finished just like a finishing activity.
                    Activity activity = getActivity();
                    return activity == null || activity.isFinishing();
                }

                @Override
                public void onError(WEB_RESPONSE_ERROR error)
                {
                    ToastUtils.show(WEB_RESPONSE_ERROR.getMessage(error));
                }

                @Override
                public void onSucceed(Object data)
                {
                    // Unchecked cast: the task is expected to deliver an ArrayList of USER_RANK,
                    // and any other element type would fail later when rows are read.
                    setData((ArrayList<USER_RANK>) data);
                }

                @Override
                public void onPostExecute()
                {
                    // Runs whichever way the request ended; the empty panel is then recomputed
                    // from the list as it stands, so after a failed load the old rows decide it.
                    mListView.onRefreshComplete();
                    refreshView();
                }

                @Override
                public void onPreExecute()
                {
                    // Hides the empty panel while loading so it doesn't sit on top of the refresh
                    // indicator.
                    mNoRecordLinearLayout.setVisibility(View.GONE);
                    mListView.onRefreshStart();
                }

                @Override
                public void onFailed(WebResponseMessage msg)
                {
                    ToastUtils.show(WebResponseMessage.getMessage(msg));
                }
            }).start();
        }

        final void refreshView()
        {
            // The empty panel shows exactly when there are no rows; it also doubles as a
            // tap-to-retry target.
            if (mUSER_RANKs.isEmpty())
                mNoRecordLinearLayout.setVisibility(View.VISIBLE);
            else
                mNoRecordLinearLayout.setVisibility(View.GONE);
        }

        final void setData(ArrayList<USER_RANK> datas)
        {
            // Replaces all rows; an empty result clears the list, which makes refreshView show the
            // empty panel.
            mUSER_RANKs.clear();
            mUSER_RANKs.addAll(datas);
            mListAdapter.notifyDataSetChanged();

            refreshView();

            // A null result hides the bar; otherwise the bar shows the returned entry's row
            // number.
            USER_RANK user = RankUtils.getUserRank(mUSER_RANKs);
            if (user == null)
            {
                mRankRelativeLayout.setVisibility(View.GONE);
            }
            else
            {
                mRankRelativeLayout.setVisibility(View.VISIBLE);

                int rower = user.getU_ROWNUMBER();
                // Positions above 50 are capped in the text: a row number of 51 shows "50+", while
                // 7 shows "7".
                if (rower > 50)
                    mRankTextView.setText("50+");
                else
                    mRankTextView.setText(rower + "");
            }
        }

        @Override
        public void onClick(View v)
        {
            if (v == mNoRecordLinearLayout)
            {
                loadWebRank(RANK_TYPE, mVehicle.getUV_ID());
            }
            else if (v == mRankRelativeLayout)
            {
                int u_id = UserUtils.getUserId();
                // Looks for the first row whose U_ID matches the signed-in user; with no match, or
                // with no rows, nothing scrolls.
                for (int i = 0; i < mUSER_RANKs.size(); i++)
                {
                    if (mUSER_RANKs.get(i).getU_ID() == u_id)
                    {
                        // List positions sit one ahead of row indexes because position 0 is not a
                        // data row, so row i is selected at position i + 1.
                        mListView.setSelection(i + 1);
                        break;
                    }
                }
            }
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l)
        {
            // Position 0 is ignored and other positions are shifted back by one, matching the i +
            // 1 offset used when scrolling.
            if (position != 0)
            {
                Intent intent = new Intent(mView.getContext(), UserIndexMainFragmentActivity.class);
                intent.putExtra("U_ID", mUSER_RANKs.get(position - 1).getU_ID());
                ActivityLauncher.startActivity(mView.getContext(), intent);
            }
        }
    }
}
