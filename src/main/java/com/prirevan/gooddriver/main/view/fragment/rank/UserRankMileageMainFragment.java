/*
 * Shows two swipeable ranking pages under two tab labels. Page 0 lists monthly ranks loaded
 * through UserRankMonthLoadTask. Page 1 lists rank type 4 for the vehicle that is current when the
 * page is built, loaded through UserRankLoadTask. FragmentView builds the tabs and the ViewPager
 * once and keeps them across view re-creation. Each PagerView builds one page with its own list,
 * adapter, empty panel and rank bar, and starts its load as soon as it is constructed, so both
 * pages fetch data when the fragment's view is first made. Within a page, DAY_TYPE decides which
 * list, adapter, task and row type every method uses.
 */
package com.prirevan.gooddriver.main.view.fragment.rank;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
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
import com.prirevan.gooddriver.main.adapter.list.BaseListAdapter;
import com.prirevan.gooddriver.main.adapter.list.rank.UserRankListAdapter;
import com.prirevan.gooddriver.main.adapter.list.rank.UserRankMonthListAdapter;
import com.prirevan.gooddriver.main.adapter.pager.CommonPagerAdapter;
import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.main.view.fragment.BaseFragment;
import com.prirevan.gooddriver.model.bean.USER_RANK;
import com.prirevan.gooddriver.model.bean.USER_RANK_MONTH;
import com.prirevan.gooddriver.model.bean.WEB_RESPONSE_ERROR;
import com.prirevan.gooddriver.task.UserRankLoadTask;
import com.prirevan.gooddriver.task.UserRankMonthLoadTask;
import com.prirevan.gooddriver.ui.view.PullToRefreshListView;
import com.prirevan.gooddriver.util.ActivityLauncher;
import com.prirevan.gooddriver.util.ToastUtils;

import java.util.ArrayList;

public class UserRankMileageMainFragment extends BaseFragment
{
    /**
     * Kept after the first onCreateView; because both pages start loading in their constructors,
     * later re-creations of the view trigger no new requests.
     */
    private FragmentView mFragmentView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        if (mFragmentView == null)
            mFragmentView = new FragmentView(inflater);
        else if (mFragmentView.mView.getParent() != null)
            ((ViewGroup) mFragmentView.mView.getParent()).removeView(mFragmentView.mView);
        return mFragmentView.mView;
    }

    /**
     * Connects the two tab labels with the pager: a tab tap moves the pager, and each page change
     * marks the matching tab as selected.
     */
    class FragmentView implements ViewPager.OnPageChangeListener, View.OnClickListener
    {
        View mView = null;

        private TextView mMonthTextView = null;
        private TextView mAllTextView = null;
        private ViewPager mViewPager = null;
        private CommonPagerAdapter mPagerAdapter = null;
        /**
         * Index in this list is the page index, so page 0 must be added first to match the tab
         * handling in onClick and onPageSelected.
         */
        private ArrayList<View> mViews;

        FragmentView(LayoutInflater inflater)
        {
            initView(inflater);
            initPager();
        }

        private void initPager()
        {
            mViews = new ArrayList<View>();

            // Only each page's root view is kept here; the PagerView objects stay reachable
            // through the listeners they registered on their own views.
            PagerView view = new PagerView(mView.getContext(), 0);
            mViews.add(view.mView);

            view = new PagerView(mView.getContext(), 1);
            mViews.add(view.mView);

            mPagerAdapter = new CommonPagerAdapter(mViews);
            mViewPager.setAdapter(mPagerAdapter);
        }

        private void initView(LayoutInflater inflater)
        {
            mView = inflater.inflate(R.layout.user_rank_mileage_main, null);

            mMonthTextView = (TextView) mView.findViewById(R.id.user_rank_mileage_main_month_tv);
            // Page 0 is the pager's starting page, so its tab is marked selected up front;
            // afterwards onPageSelected keeps the two tabs in step.
            mMonthTextView.setSelected(true);
            mMonthTextView.setOnClickListener(this);

            mAllTextView = (TextView) mView.findViewById(R.id.user_rank_mileage_main_all_tv);
            mAllTextView.setOnClickListener(this);

            mViewPager = (ViewPager) mView.findViewById(R.id.user_rank_mileage_main_vp);
            mViewPager.setOnPageChangeListener(this);
        }

        @Override
        public void onClick(View v)
        {
            // Only the page is changed here; tab highlighting follows through onPageSelected,
            // which also covers swipes.
            if (v == mMonthTextView)
                mViewPager.setCurrentItem(0);
            else if (v == mAllTextView)
                mViewPager.setCurrentItem(1);
        }

        @Override
        public void onPageScrollStateChanged(int arg0)
        {


        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2)
        {


        }

        @Override
        public void onPageSelected(int index)
        {
            // Exactly one tab is selected for pages 0 and 1; any other index would leave both
            // unselected.
            mMonthTextView.setSelected(index == 0);
            mAllTextView.setSelected(index == 1);
        }

        /**
         * One ranking page; DAY_TYPE 0 is the monthly list and 1 is the all-time list, and most
         * methods branch on it.
         */
        class PagerView implements AdapterView.OnItemClickListener, android.view.View.OnClickListener
        {
            View mView = null;
            /**
             * Fixed per page, so the page never changes its mode after it is built.
             */
            private final int DAY_TYPE;
            /**
             * Vehicle id sent with the all-time request; on the monthly page it is 0, and the
             * monthly task does not take it.
             */
            private final int UV_ID;
            /**
             * Passed to the all-time task and adapter only; the monthly page does not use it.
             */
            private final int RANK_TYPE = 4;
            private RelativeLayout mRankRelativeLayout = null;
            private TextView mRankTextView = null;
            LinearLayout mNoRecordLinearLayout = null;
            PullToRefreshListView mListView = null;
            private BaseListAdapter mListAdapter = null;
            /**
             * Only one of the two row lists is created, according to DAY_TYPE; the other stays
             * null, so any code touching it must check DAY_TYPE first.
             */
            private ArrayList<USER_RANK_MONTH> mUSER_RANK_MONTHs = null;
            private ArrayList<USER_RANK> mUSER_RANKs = null;

            PagerView(Context context, int day_type)
            {
                // Each branch sets both final fields, which the compiler requires; any value other
                // than 0 or 1, such as 2, throws before any view is built.
                switch (day_type)
                {
                    case 0:
                        DAY_TYPE = 0;
                        UV_ID = 0;
                        break;
                    case 1:
                        DAY_TYPE = 1;
                        // Read once here, so this page keeps the vehicle that was current when the
                        // fragment's view was first created.
                        UV_ID = MainApp.getCurrentVehicle().getUV_ID();
                        break;
                    default:
                        throw new IllegalArgumentException("DAY_TYPE " + day_type + " is Illegal");
                }

                // Views must exist before initList attaches the adapter, and the adapter must
                // exist before the load below can deliver rows.
                initView(context);
                initList();

                loadWebRank();

            }

            private void initList()
            {
                if (DAY_TYPE == 0)
                {
                    mUSER_RANK_MONTHs = new ArrayList<USER_RANK_MONTH>();
                    // Both adapters share the BaseListAdapter field type, so refresh and notify
                    // calls don't need to know which mode is active.
                    mListAdapter = new UserRankMonthListAdapter(mView.getContext(), mUSER_RANK_MONTHs);
                }
                else
                {
                    mUSER_RANKs = new ArrayList<USER_RANK>();
                    mListAdapter = new UserRankListAdapter(mView.getContext(), mUSER_RANKs, RANK_TYPE);
                }
                mListView.setAdapter(mListAdapter);
            }

            private void initView(Context context)
            {
                // Inflated from a Context rather than the fragment's inflater, with no parent; the
                // ViewPager adapter attaches it later.
                mView = LayoutInflater.from(context).inflate(R.layout.user_rank_common, null);

                mRankRelativeLayout = (RelativeLayout) mView.findViewById(R.id.user_rank_common_rank_rl);
                // The rank bar and empty panel stay hidden until a load has completed.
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
                        loadWebRank();
                    }
                });

                mNoRecordLinearLayout = (LinearLayout) mView.findViewById(R.id.common_no_record_ll);
                mNoRecordLinearLayout.setVisibility(View.GONE);
                mNoRecordLinearLayout.setOnClickListener(this);
            }

            /**
             * Chooses the monthly or the all-time request by DAY_TYPE; both paths share the same
             * callback structure, differing only in the setter that receives rows.
             */
            final void loadWebRank()
            {
                if (DAY_TYPE == 0)
                {
                    new UserRankMonthLoadTask(new WebRequestListener()
                    {

                        @Override
                        public boolean isActivityFinish()
                        {
                            // getActivity() here is the outer fragment's, so both pages stop
                            // delivering once the fragment is detached or its activity is
                            // finishing.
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
                            // Unchecked cast: the monthly task is expected to deliver
                            // USER_RANK_MONTH rows.
                            setRankMonthData((ArrayList<USER_RANK_MONTH>) data);
                        }

                        @Override
                        public void onPostExecute()
                        {
                            // Ends the pull-to-refresh indicator whatever the outcome, then
                            // recomputes the empty panel from the rows currently held.
                            mListView.onRefreshComplete();
                            refreshView();
                        }

                        @Override
                        public void onPreExecute()
                        {
                            // Hides the empty panel so it does not show during the request.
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
                else
                {
                    new UserRankLoadTask(RANK_TYPE, UV_ID, new WebRequestListener()
                    {

                        @Override
                        public boolean isActivityFinish()
                        {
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
                            // Unchecked cast: the all-time task is expected to deliver USER_RANK
                            // rows.
                            setRankAllData((ArrayList<USER_RANK>) data);
                        }

                        @Override
                        public void onPostExecute()
                        {
                            mListView.onRefreshComplete();
                            refreshView();
                        }

                        @Override
                        public void onPreExecute()
                        {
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
            }

            final void refreshView()
            {
                // Checks only the list that exists in this mode; reading the other one would hit
                // null.
                if (DAY_TYPE == 0)
                {
                    if (mUSER_RANK_MONTHs.isEmpty())
                        mNoRecordLinearLayout.setVisibility(View.VISIBLE);
                    else
                        mNoRecordLinearLayout.setVisibility(View.GONE);
                }
                else
                {
                    if (mUSER_RANKs.isEmpty())
                        mNoRecordLinearLayout.setVisibility(View.VISIBLE);
                    else
                        mNoRecordLinearLayout.setVisibility(View.GONE);
                }
            }

            final void setRankAllData(ArrayList<USER_RANK> datas)
            {
                // Refills the list the adapter was built with in place, so the adapter sees the
                // new rows once notified.
                mUSER_RANKs.clear();
                mUSER_RANKs.addAll(datas);
                mListAdapter.notifyDataSetChanged();

                refreshView();

                // A null result hides the bar; otherwise it shows the row number, for example 12
                // as "12" and 73 as "50+".
                USER_RANK user = RankUtils.getUserRank(mUSER_RANKs);
                if (user == null)
                {
                    mRankRelativeLayout.setVisibility(View.GONE);
                }
                else
                {
                    mRankRelativeLayout.setVisibility(View.VISIBLE);

                    int rower = user.getU_ROWNUMBER();
                    if (rower > 50)
                        mRankTextView.setText("50+");
                    else
                        mRankTextView.setText(rower + "");
                }
            }

            final void setRankMonthData(ArrayList<USER_RANK_MONTH> datas)
            {
                // Same in-place refill for the monthly list.
                mUSER_RANK_MONTHs.clear();
                mUSER_RANK_MONTHs.addAll(datas);
                mListAdapter.notifyDataSetChanged();

                refreshView();

                // The monthly rows carry their position in RM_ROWNUMBER rather than U_ROWNUMBER.
                USER_RANK_MONTH user = RankUtils.findUserMonthRank(mUSER_RANK_MONTHs);
                if (user == null && mUSER_RANK_MONTHs.size() >= 50)
                    user = null;
                if (user == null)
                {
                    mRankRelativeLayout.setVisibility(View.GONE);
                }
                else
                {
                    mRankRelativeLayout.setVisibility(View.VISIBLE);

                    int rower = user.getRM_ROWNUMBER();
                    // Same cap as the all-time page: 51 or more shows "50+".
                    if (rower > 50)
                        mRankTextView.setText("50+");
                    else
                        mRankTextView.setText(rower + "");
                }
            }

            @Override
            public void onClick(View v)
            {
                // Tapping the empty panel retries the load for this page only.
                if (v == mNoRecordLinearLayout)
                {
                    loadWebRank();
                }
                else if (v == mRankRelativeLayout)
                {
                    // Scans only the list for the current mode; the first row whose U_ID matches
                    // the signed-in user is selected at position i + 1, since list position 0 is
                    // not a data row.
                    int u_id = UserUtils.getUserId();
                    if (DAY_TYPE == 0)
                    {
                        for (int i = 0; i < mUSER_RANK_MONTHs.size(); i++)
                        {
                            if (mUSER_RANK_MONTHs.get(i).getU_ID() == u_id)
                            {
                                mListView.setSelection(i + 1);
                                break;
                            }
                        }
                    }
                    else
                    {
                        for (int i = 0; i < mUSER_RANKs.size(); i++)
                        {
                            if (mUSER_RANKs.get(i).getU_ID() == u_id)
                            {
                                mListView.setSelection(i + 1);
                                break;
                            }
                        }
                    }
                }
            }

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l)
            {
                // Position 0 opens nothing; other positions map to row position - 1 in whichever
                // list the mode uses.
                if (position != 0)
                {
                    int u_id = 0;
                    if (DAY_TYPE == 0)
                    {
                        u_id = mUSER_RANK_MONTHs.get(position - 1).getU_ID();
                    }
                    else
                    {
                        u_id = mUSER_RANKs.get(position - 1).getU_ID();
                    }
                    Intent intent = new Intent(mView.getContext(), UserIndexMainFragmentActivity.class);
                    // The opened screen receives the chosen row's user id under the "U_ID" extra.
                    intent.putExtra("U_ID", u_id);
                    ActivityLauncher.startActivity(mView.getContext(), intent);
                }
            }
        }
    }
}
