/*
 * Shows one weekly ranking, opened as its own activity through start, which puts the ranking type
 * and, for type 2 only, a vehicle id into the intent. The inner FragmentView reads both extras,
 * sets the top bar title from the type, builds the list, and starts a delayed refresh that runs
 * RankWeekTask. The task listener drives the spinner and passes results to setData, which refills
 * the shared list and updates the rank badge; refreshView then shows or hides the empty-state
 * view. Swipe refresh and tapping the empty-state view repeat the same load with the stored type.
 */
package com.prirevan.gooddriver.ui.activity.rank.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevan.gooddriver.net.callback.ToastTaskListener;
import com.prirevan.gooddriver.net.task.RankWeekTask;
import com.prirevan.gooddriver.model.bean.USER_RANK_WEEK;
import com.prirevan.gooddriver.session.RankHelper;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.common.fragment.CommonAboutFragment;
import com.prirevan.gooddriver.ui.activity.rank.list.UserRankWeekListAdapter;
import com.prirevan.gooddriver.ui.activity.user.UserCommonActivity;
import com.prirevan.gooddriver.ui.activity.user.fragment.UserIndexMainFragment;
import com.prirevan.gooddriver.ui.custom.CustomSwipeRefreshLayout;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.ui.view.BaseNoRecordView;

import java.util.ArrayList;
import java.util.List;

public class UserRankWeekBestDetailFragment extends UserCommonActivity.BaseUserFragment {

    /**
     * ucId is stored under the "UV_ID" key only when rwType is 2; for every other type the view
     * later reads the default 0.
     */
    public static void start(Context context, int rwType, int ucId) {
        Intent intent = UserCommonActivity.getUserIntent(context, UserRankWeekBestDetailFragment.class);
        intent.putExtra("RW_TYPE", rwType);
        if (rwType == 2)
            intent.putExtra("UV_ID", ucId);
        intent = CommonFragmentActivity.setNoScrollView(intent);
        ActivityUtil.startActivity(context, intent);
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView {

        /**
         * Both come from the launching intent and default to 0 when an extra is absent.
         */
        private int RW_TYPE;
        private int UV_ID;

        private View mRankView = null;
        private TextView mRankTextView = null;

        private CustomSwipeRefreshLayout mSwipeRefreshLayout;
        private BaseNoRecordView mBaseNoRecordView = null;
        private ListView mListView = null;
        private UserRankWeekListAdapter mListAdapter = null;
        private List<USER_RANK_WEEK> mRankWeekList = null;

        private FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Reuses the mileage detail layout, so the view ids match
            // UserRankMileageDetailFragment's.
            super(inflater, container, savedInstanceState, R.layout.fragment_user_rank_mileage_detail);
            // The intent must be read first: initView builds the title from RW_TYPE, and the
            // delayed load sends both RW_TYPE and UV_ID.
            getDataFromIntent();
            initView();
            mSwipeRefreshLayout.refreshDelayed(new Runnable() {
                @Override
                public void run() {
                    loadWebData(RW_TYPE);
                }
            });
        }

        private void getDataFromIntent() {
            Intent intent = UserRankWeekBestDetailFragment.this.getActivity().getIntent();
            RW_TYPE = intent.getIntExtra("RW_TYPE", 0);
            UV_ID = intent.getIntExtra("UV_ID", 0);
        }

        private void initView() {
            String rightText = null;
            // Only type 4 gets a right-hand button; with a null text no right click listener is
            // set.
            if (RW_TYPE == 4)
                rightText = UserRankWeekBestDetailFragment.this.getString(R.string.common_about);
            UserRankWeekBestDetailFragment.this.setTopView(USER_RANK_WEEK.getUserRankWeekTitle(RW_TYPE), rightText, true);
            if (rightText != null) {
                UserRankWeekBestDetailFragment.this.setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens an about page whose title is the ranking title after a fixed
                        // prefix, with a fixed body text.
                        CommonAboutFragment.start(getContext(),
                                "关于" + USER_RANK_WEEK.getUserRankWeekTitle(RW_TYPE),
                                "      优驾非常重视驾驶安全，在长途行驶过程中，您需要注意如下内容：\n" +
                                        "      1.出发前养足精神\n" +
                                        "      2.驾驶时长达四个小时，应休息片刻后再继续驾驶\n" +
                                        "（在“设置->行程设置”中可打开行程合并开关，合并的行程也同样会记为单次行程）");
                    }
                });
            }

            // Tapping the empty-state view retries the load for the stored type.
            mBaseNoRecordView = new BaseNoRecordView(getView());
            mBaseNoRecordView.hide();
            mBaseNoRecordView.setOnNoRecordClickListener(new BaseNoRecordView.OnNoRecordClickListener() {
                @Override
                public void onClick() {
                    loadWebData(RW_TYPE);
                }
            });

            // Hidden until setData finds the current user; a tap scrolls the list to the first row
            // with the user's id, or does nothing if there is none.
            mRankView = findViewById(R.id.fragment_user_rank_mileage_rank_layout);
            mRankView.setVisibility(View.GONE);
            mRankView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int U_ID = UserHelper.getUserId();
                    int position = -1;
                    for (int i = 0; i < mRankWeekList.size(); i++) {
                        if (mRankWeekList.get(i).getU_ID() == U_ID) {
                            position = i;
                            break;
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
                    loadWebData(RW_TYPE);
                }
            });
            mListView = (ListView) findViewById(R.id.fragment_user_rank_mileage_list_view);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The row position indexes mRankWeekList directly to pick the profile to open.
                    int U_ID = mRankWeekList.get(position).getU_ID();
                    UserIndexMainFragment.start(getContext(), U_ID);
                }
            });
            // The adapter keeps this list instance, so later loads refill it in place rather than
            // replacing it.
            mRankWeekList = new ArrayList<>();
            mListAdapter = new UserRankWeekListAdapter(getContext(), mRankWeekList);
            mListView.setAdapter(mListAdapter);
        }

        private void loadWebData(int type) {
            // A new task per load; the vehicle id is sent on every call and is 0 unless the screen
            // was started with type 2.
            RankWeekTask task = new RankWeekTask(type);
            task.setVehicleId(UV_ID);
            task.start(new ToastTaskListener() {

                @Override
                public boolean isCancel() {
                    // Ties the listener to this view's lifetime through isFinishing.
                    return FragmentView.this.isFinishing();
                }

                @Override
                public void onPreExecute() {
                    // Hides the empty-state view and starts the spinner before the request;
                    // onPostExecute stops it and recomputes the empty state afterwards.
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
                    setData((List) result);
                }

            });
        }

        private void refreshView() {
            // An empty list, as after a load that returned no rows, shows the no-record view with
            // its retry; otherwise that view is hidden.
            boolean isEmpty = mRankWeekList.isEmpty();
            if (isEmpty) {
                mBaseNoRecordView.show();
            } else {
                mBaseNoRecordView.hide();
            }
        }

        /**
         * Unlike the monthly mileage list, no local entry is added when the current user is
         * missing; the badge is simply hidden.
         */
        private void setData(List<USER_RANK_WEEK> list) {
            mRankWeekList.clear();
            mRankWeekList.addAll(list);
            mListAdapter.notifyDataSetChanged();
            refreshView();

            USER_RANK_WEEK rankWeek = RankHelper.findCurrentUserWeekRank(mRankWeekList);
            if (rankWeek == null) {
                mRankView.setVisibility(View.GONE);
            } else {
                mRankView.setVisibility(View.VISIBLE);
                // Row numbers above 50 are capped for display, so 51 shows "50+" and 50 shows
                // "50"; the empty-string concatenation avoids setText(int), which expects a
                // resource id.
                if (rankWeek.getRW_ROWNUMBER() > 50) {
                    mRankTextView.setText("50+");
                } else {
                    mRankTextView.setText(rankWeek.getRW_ROWNUMBER() + "");
                }
            }
        }

    }

}
