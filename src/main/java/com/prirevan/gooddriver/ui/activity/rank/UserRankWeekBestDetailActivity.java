/*
 * Shows one weekly ranking list, selected by RW_TYPE and vehicle UV_ID from the Intent and fetched
 * with WeekRankRequest. onCreate reads the extras, sets the title (with an about button only when
 * RW_TYPE is 4), builds the views, then posts the first load 100 ms later. Each load hides the
 * empty view and starts the refresh indicator. On success the list is refilled in place and the
 * current user's rank badge is updated, and afterwards the indicator stops and the empty view is
 * re-evaluated. Pull-to-refresh and tapping the empty view repeat the load, the badge scrolls to
 * the user's row, and tapping a row opens that user's index screen.
 */
package com.prirevan.gooddriver.ui.activity.rank;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.b.LoginUserUtils;
import com.prirevan.gooddriver.b.RankWeekUtils;
import com.prirevan.gooddriver.g.d.a.ErrorToastCallback;
import com.prirevan.gooddriver.g.d.WeekRankRequest;
import com.prirevan.gooddriver.h.ScreenLauncher;
import com.prirevan.gooddriver.model.bean.USER_RANK_WEEK;
import com.prirevan.gooddriver.ui.activity.base.BaseCommonTopActivity;
import com.prirevan.gooddriver.ui.activity.common.fragment.CommonAboutFragment;
import com.prirevan.gooddriver.ui.activity.rank.list.UserRankWeekListAdapter;
import com.prirevan.gooddriver.ui.activity.user.UserIndexMainFragmentActivity;
import com.prirevan.gooddriver.ui.custom.CustomSwipeRefreshLayout;
import com.prirevan.gooddriver.ui.view.BaseNoRecordView;

import java.util.ArrayList;
import java.util.List;

/**
 * 单周排行榜
 */
public class UserRankWeekBestDetailActivity extends BaseCommonTopActivity
{
    private CustomSwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * The rank badge stays hidden until setData finds the current user's entry in the list.
     */
    private View mRankView = null;
    private TextView mRankTextView = null;

    private BaseNoRecordView mBaseNoRecordView = null;
    private ListView mListView = null;
    private UserRankWeekListAdapter mListAdapter = null;

    /**
     * This one list instance is shared by the adapter, the badge click handler and the row click
     * handler. setData clears and refills it instead of reassigning it, so all three see the new
     * rows.
     */
    private List<USER_RANK_WEEK> mRankWeekList = null;

    /**
     * Selects which weekly ranking is requested and titled. A value of 4 also adds the about
     * button.
     */
    private int RW_TYPE = 0;
    private int UV_ID = 0;

    /**
     * 从Intent中获取数据
     */
    private void getDataFromIntent()
    {
        // A missing extra leaves both values at 0.
        RW_TYPE = getIntent().getIntExtra("RW_TYPE", 0);
        UV_ID = getIntent().getIntExtra("UV_ID", 0);
    }

    /**
     * 初始化控件
     */
    private void initView()
    {
        // The empty-state view is built in code and starts hidden. Tapping it reloads the same
        // ranking type.
        mBaseNoRecordView = new BaseNoRecordView(this);
        mBaseNoRecordView.hide();
        mBaseNoRecordView
                .setOnNoRecordClickListener(new BaseNoRecordView.OnNoRecordClickListener()
                {
                    @Override
                    public void onClick()
                    {
                        loadWebData(RW_TYPE);
                    }
                });

        mRankView = findViewById(R.id.user_rank_common_rank_fl);
        mRankView.setVisibility(View.GONE);
        mRankView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Scrolls to the first row whose U_ID equals LoginUserUtils.getUserId(). If no row matches, the list
                // does not move.
                int u_id = LoginUserUtils.getUserId();
                for (int i = 0; i < mRankWeekList.size(); i++)
                {
                    if (mRankWeekList.get(i).getU_ID() == u_id)
                    {
                        mListView.setSelection(i);
                        break;
                    }
                }
            }
        });
        mRankTextView = (TextView) findViewById(R.id.user_rank_common_rank_tv);
        mSwipeRefreshLayout = (CustomSwipeRefreshLayout) findViewById(R.id.user_rank_common_srl);
        mSwipeRefreshLayout
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
                {
                    public void onRefresh()
                    {
                        // Pull-to-refresh reloads the same ranking type.
                        loadWebData(RW_TYPE);
                    }
                });

        mListView = (ListView) findViewById(R.id.user_rank_common_lv);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long l)
            {
                Intent index = new Intent(getContext(),
                        UserIndexMainFragmentActivity.class);
                // Sends the tapped row's U_ID under the key "U_ID" to
                // UserIndexMainFragmentActivity.
                index.putExtra("U_ID", mRankWeekList.get(position).getU_ID());
                ScreenLauncher.start(getContext(), index);
            }
        });
        mRankWeekList = new ArrayList<USER_RANK_WEEK>();
        mListAdapter = new UserRankWeekListAdapter(this, mRankWeekList);
        mListView.setAdapter(mListAdapter);
    }

    /**
     * 载入网络数据
     */
    private void loadWebData(int rw_type)
    {
        // The ranking type goes to the constructor, and the vehicle id is attached with
        // setVehicleId before start.
        final WeekRankRequest gg = new WeekRankRequest(rw_type);
        gg.setVehicleId(UV_ID).start(
                new ErrorToastCallback()
                {
                    @Override
                    public boolean isCancel()
                    {
                        // Reports the callback as cancelled once the activity is finishing.
                        return isFinishing();
                    }

                    @Override
                    public void onPostExecute()
                    {
                        // Stops the refresh indicator and re-checks the empty state against the
                        // current list contents.
                        mSwipeRefreshLayout.onRefreshComplete();
                        refreshView();
                    }

                    @Override
                    public void onPreExecute()
                    {
                        // Hides the empty view while the request is running.
                        mBaseNoRecordView.hide();
                        mSwipeRefreshLayout.onRefreshStart();
                    }

                    @SuppressWarnings("unchecked")
                    @Override
                    public void onSucceed(Object result)
                    {
                        // The result is cast to List<USER_RANK_WEEK> without a type check.
                        setData((List<USER_RANK_WEEK>) result);
                    }
                });
    }

    private void refreshView()
    {
        // The empty view is shown exactly when the list has no rows.
        if (mRankWeekList.isEmpty())
            mBaseNoRecordView.show();
        else
            mBaseNoRecordView.hide();
    }

    /**
     * 设置数据
     */
    private void setData(List<USER_RANK_WEEK> rankWeekList)
    {
        // Replaces the contents while keeping the same list instance that the adapter and the
        // click handlers read.
        mRankWeekList.clear();
        mRankWeekList.addAll(rankWeekList);
        mListAdapter.notifyDataSetChanged();
        refreshView();

        // A null result means the current user is not in this list, so the badge is hidden.
        USER_RANK_WEEK userRankWeekEntity = RankWeekUtils
                .findCurrentUserEntry(mRankWeekList);
        if (userRankWeekEntity == null)
            mRankView.setVisibility(View.GONE);
        else
        {
            mRankView.setVisibility(View.VISIBLE);
            // Rows above 50 show as "50+". For example, 73 shows "50+", while 50 shows "50" and 12
            // shows "12".
            if (userRankWeekEntity.getRW_ROWNUMBER() > 50)
                mRankTextView.setText("50+");
            else
                mRankTextView.setText(userRankWeekEntity.getRW_ROWNUMBER()
                        + "");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_rank_week_best_detail);

        getDataFromIntent();
        // The right-button label is the about string only when RW_TYPE is 4, and null for every
        // other type.
        setTopView(USER_RANK_WEEK.getUserRankWeekTitle(RW_TYPE),
                RW_TYPE == 4 ? getString(R.string.common_about) : null, true);
        initView();

        // The first load is deferred by 100 ms through mRankView's message queue, after initView
        // has created the list, adapter and listeners that the load uses.
        mRankView.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                loadWebData(RW_TYPE);
            }
        }, 100);
    }

    @Override
    protected void onRightClick()
    {
        // Opens the about screen titled "关于" plus the ranking title, with fixed safety text. The
        // about label is only set when RW_TYPE is 4.
        CommonAboutFragment.start(this, "关于" + USER_RANK_WEEK.getUserRankWeekTitle(RW_TYPE), "      优驾非常重视驾驶安全，在长途行驶过程中，您需要注意如下内容：\n"
                + "      1.出发前养足精神\n"
                + "      2.驾驶时长达四个小时，应休息片刻后再继续驾驶\n"
                + "（在“设置->行程设置”中可打开行程合并开关，合并的行程也同样会记为单次行程）");
    }
}
