/*
 * Backs a fuel ranking page: a pull-to-refresh list of monthly rank entries, a "no record" panel,
 * and a panel showing the current user's rank. The constructor inflates the views, binds an
 * adapter to mUSER_RANK_MONTHs and starts the first load. Pull-to-refresh and taps on the empty
 * panel reload with the same parameter. A successful load replaces the list contents in setData,
 * and onPostExecute stops the refresh indicator and re-checks the empty panel. The list has a
 * header at position 0, so list positions are one ahead of data indexes in both onClick and
 * onItemClick.
 */
package com.prirevan.gooddriver.main.view.fragment.rank.fuel;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.UserIndexMainFragmentActivity;
import com.prirevan.gooddriver.common.RankUtils;
import com.prirevan.gooddriver.common.UserUtils;
import com.prirevan.gooddriver.main.adapter.list.BaseListAdapter;
import com.prirevan.gooddriver.main.adapter.list.rank.UserRankMonthListAdapter;
import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.model.bean.USER_RANK_MONTH;
import com.prirevan.gooddriver.model.bean.WEB_RESPONSE_ERROR;
import com.prirevan.gooddriver.model.record.UserRankFuelParameter;
import com.prirevan.gooddriver.task.UserRankMonthLoadTask;
import com.prirevan.gooddriver.ui.view.PullToRefreshListView;
import com.prirevan.gooddriver.util.ActivityLauncher;
import com.prirevan.gooddriver.util.ToastUtils;

import java.util.ArrayList;

class FragmentView implements View.OnClickListener, AdapterView.OnItemClickListener
{
    /**
     * Host activity; it supplies the layout inflater, and its finishing state tells the load task
     * whether the UI is gone.
     */
    final Activity mAcitity;

    View mView = null;

    private RelativeLayout mRankRelativeLayout = null;
    private TextView mRankTextView = null;
    LinearLayout mNoRecordLinearLayout = null;
    PullToRefreshListView mListView = null;
    private BaseListAdapter mListAdapter = null;

    /**
     * The adapter holds this same list, which is why setData clears and refills it in place
     * instead of assigning a new one.
     */
    private ArrayList<USER_RANK_MONTH> mUSER_RANK_MONTHs = null;

    /**
     * Every reload, whether the first load, a pull-to-refresh or an empty-panel tap, uses this
     * parameter unchanged.
     */
    UserRankFuelParameter mUserRankFuelParameter = null;

    FragmentView(Activity acitity, UserRankFuelParameter urfp)
    {
        mAcitity = acitity;
        mUserRankFuelParameter = urfp;

        initView();
        initList();

        loadWebRank(mUserRankFuelParameter);
    }

    private void initList()
    {
        mUSER_RANK_MONTHs = new ArrayList<USER_RANK_MONTH>();
        mListAdapter = new UserRankMonthListAdapter(mView.getContext(), mUSER_RANK_MONTHs);
        mListView.setAdapter(mListAdapter);
    }

    private void initView()
    {
        mView = mAcitity.getLayoutInflater().inflate(R.layout.user_rank_common, null);

        mRankRelativeLayout = (RelativeLayout) mView.findViewById(R.id.user_rank_common_rank_rl);
        // The rank panel stays hidden until setData finds the current user's entry.
        mRankRelativeLayout.setVisibility(View.GONE);
        mRankRelativeLayout.setOnClickListener(this);
        mRankTextView = (TextView) mView.findViewById(R.id.user_rank_common_rank_tv);

        mListView = (PullToRefreshListView) mView.findViewById(R.id.user_rank_common_lv);
        mListView.setOnItemClickListener(this);
        mListView
                .setOnRefreshListener(new PullToRefreshListView.OnRefreshListener()
                {
                    @Override
                    public void onRefresh(ListView listView)
                    {
                        loadWebRank(mUserRankFuelParameter);
                    }
                });

        mNoRecordLinearLayout = (LinearLayout) mView
                .findViewById(R.id.common_no_record_ll);
        // The empty panel stays hidden until a finished load leaves the list empty.
        mNoRecordLinearLayout.setVisibility(View.GONE);
        mNoRecordLinearLayout.setOnClickListener(this);
    }

    final void loadWebRank(UserRankFuelParameter urfp)
    {
        UserRankMonthLoadTask task = new UserRankMonthLoadTask(urfp,
                new WebRequestListener()
                {
                    @Override
                    public void onPreExecute()
                    {
                        // While loading, the empty panel is hidden and the refresh indicator is
                        // shown; onPostExecute stops the indicator and decides the panel again.
                        mNoRecordLinearLayout.setVisibility(View.GONE);
                        mListView.onRefreshStart();
                    }

                    @Override
                    public boolean isActivityFinish()
                    {
                        return mAcitity.isFinishing();
                    }

                    @Override
                    public void onSucceed(Object object)
                    {
                        @SuppressWarnings("unchecked")
                        ArrayList<USER_RANK_MONTH> m = (ArrayList<USER_RANK_MONTH>) object;
                        setData(m);
                    }

                    @Override
                    public void onFailed(WebResponseMessage wrm)
                    {
                        // On failure or error the list keeps its previous contents, and only a
                        // message is shown.
                        ToastUtils.show(WebResponseMessage.getMessage(wrm));
                    }

                    @Override
                    public void onError(WEB_RESPONSE_ERROR error)
                    {
                        ToastUtils.show(WEB_RESPONSE_ERROR.getMessage(error));
                    }

                    @Override
                    public void onPostExecute()
                    {
                        mListView.onRefreshComplete();
                        // Re-checks the empty panel once the load has ended; setData does the same
                        // after a successful load.
                        refreshView();
                    }
                });
        task.start();
    }

    final void refreshView()
    {
        if (mUSER_RANK_MONTHs.isEmpty())
            mNoRecordLinearLayout.setVisibility(View.VISIBLE);
        else
            mNoRecordLinearLayout.setVisibility(View.GONE);
    }

    final void setData(ArrayList<USER_RANK_MONTH> m)
    {
        // Refills the adapter's own list. If m is null, addAll throws after the old contents have
        // already been cleared.
        mUSER_RANK_MONTHs.clear();
        mUSER_RANK_MONTHs.addAll(m);
        mListAdapter.notifyDataSetChanged();
        refreshView();

        // A null result, meaning the current user is not in the loaded list, hides the rank panel.
        USER_RANK_MONTH userRankMonth = RankUtils.findUserMonthRank(mUSER_RANK_MONTHs);
        if (userRankMonth == null && mUSER_RANK_MONTHs.size() >= 50)
        {
            userRankMonth = null;
        }

        if (userRankMonth == null)
            mRankRelativeLayout.setVisibility(View.GONE);

        else
        {
            mRankRelativeLayout.setVisibility(View.VISIBLE);
            int rank = userRankMonth.getRM_ROWNUMBER();
            // Ranks above 50 are shown as "50+": for example, 51 shows "50+" and 50 shows "50".
            if (rank > 50)
                mRankTextView.setText("50+");
            else
                mRankTextView.setText(rank + "");
        }
    }

    @Override
    public void onClick(View v)
    {
        if (v == mNoRecordLinearLayout)
            loadWebRank(mUserRankFuelParameter);

        else if (v == mRankRelativeLayout)
        {
            // Linear scan for the current user's id. The +1 skips the header row, so an entry at
            // index 3 selects list row 4. If the id is not found, nothing happens.
            int userId = UserUtils.getUserId();
            for (int i = 0; i < mUSER_RANK_MONTHs.size(); i++)
            {
                if (mUSER_RANK_MONTHs.get(i).getU_ID() == userId)
                {
                    mListView.setSelection(i + 1);
                    break;
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // position 0 is the list header
        if (position != 0)
        {
            Intent intent = new Intent(mView.getContext(),
                    UserIndexMainFragmentActivity.class);
            intent.putExtra("U_ID", mUSER_RANK_MONTHs.get(position - 1).getU_ID());
            ActivityLauncher.startActivity(mView.getContext(), intent);
        }
    }

}
