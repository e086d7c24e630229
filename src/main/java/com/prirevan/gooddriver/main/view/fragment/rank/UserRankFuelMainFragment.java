/*
 * Shows a fuel ranking screen with three tabs over a ViewPager. Each page is a list of rank
 * categories, and tapping a row opens UserRankFuelDetailMainFragmentActivity for that category.
 * FragmentView builds the tabs, the pager and three PagerViews once, then starts
 * UserRankMonthBestLoadTask. On success the same USER_RANK_MONTH list is handed to every page, and
 * each page picks the entries that fit its rows and stores their avatar as the row value. Each
 * PagerView keeps a UserRankFuelParameter list and a title/value list for the adapter in step, so
 * row n of both describes the same category.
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
import android.widget.ListView;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.UserRankFuelDetailMainFragmentActivity;
import com.prirevan.gooddriver.task.UserRankMonthBestLoadTask;
import com.prirevan.gooddriver.util.ActivityLauncher;
import com.prirevan.gooddriver.main.adapter.list.UserRankTitleListAdapter;
import com.prirevan.gooddriver.main.adapter.pager.CommonPagerAdapter;
import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.main.view.fragment.BaseFragment;
import com.prirevan.gooddriver.model.bean.USER_RANK_MONTH;
import com.prirevan.gooddriver.model.bean.WEB_RESPONSE_ERROR;
import com.prirevan.gooddriver.model.local.COMMON_KEY_VALUE;
import com.prirevan.gooddriver.model.record.UserRankFuelParameter;

import java.util.ArrayList;

public class UserRankFuelMainFragment extends BaseFragment {
    /**
     * Built on the first onCreateView and kept for the fragment's lifetime, so pages, lists and
     * loaded values survive when the view is requested again.
     */
    private FragmentView mFragmentView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached view may still be attached to an earlier container, and a view can have only
        // one parent, so it is detached first; adding it while still attached would throw.
        if (mFragmentView == null) {
            mFragmentView = new FragmentView(inflater);
        } else {
            ViewGroup vg = ((ViewGroup) mFragmentView.mView.getParent());
            if (vg != null) {
                vg.removeView(mFragmentView.mView);
            }
        }
        return mFragmentView.mView;
    }

    class FragmentView implements View.OnClickListener, ViewPager.OnPageChangeListener {
        View mView = null;
        private TextView mPLTextView = null;
        private TextView mPLQJTextView = null;
        private TextView mVehicleTextView = null;

        private ViewPager mViewPager = null;

        private CommonPagerAdapter mPagerAdapter = null;

        private ArrayList<View> mViews;
        PagerView mPagerView0 = null;
        PagerView mPagerView1 = null;
        PagerView mPagerView2 = null;

        /**
         * Order matters: initView creates mView and the ViewPager that initPager needs, and the
         * pages must exist before loadMonthBestRank can deliver results into them.
         */
        FragmentView(LayoutInflater inflater) {
            initView(inflater);
            initPager();
            loadMonthBestRank();
        }

        private void initPager() {
            mViews = new ArrayList<>();
            mPagerView0 = new PagerView(mView.getContext(), 0);
            mPagerView1 = new PagerView(mView.getContext(), 1);
            mPagerView2 = new PagerView(mView.getContext(), 2);
            mViews.add(mPagerView0.mView);
            mViews.add(mPagerView1.mView);
            mViews.add(mPagerView2.mView);
            // The order of mViews fixes the tab mapping: indexes 0, 1 and 2 are the pages that
            // onClick selects and that onPageSelected marks on the tabs.
            mPagerAdapter = new CommonPagerAdapter(mViews);
            mViewPager.setAdapter(mPagerAdapter);
        }

        private void initView(LayoutInflater inflater) {
            mView = inflater.inflate(R.layout.user_rank_fuel_main, null);
            mPLTextView = (TextView) mView.findViewById(R.id.user_rank_fuel_main_pl_tv);
            // The first tab starts selected to match the pager's initial page 0.
            mPLTextView.setSelected(true);
            mPLTextView.setOnClickListener(this);
            mPLQJTextView = (TextView) mView.findViewById(R.id.user_rank_fuel_main_plqj_tv);
            mPLQJTextView.setOnClickListener(this);
            mVehicleTextView = (TextView) mView.findViewById(R.id.user_rank_fuel_main_vehicle_tv);
            mVehicleTextView.setOnClickListener(this);
            mViewPager = (ViewPager) mView.findViewById(R.id.user_rank_fuel_main_vp);
            mViewPager.setOnPageChangeListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v == mPLTextView) {
                mViewPager.setCurrentItem(0);
            } else if (v == mPLQJTextView) {
                mViewPager.setCurrentItem(1);
            } else if (v == mVehicleTextView) {
                mViewPager.setCurrentItem(2);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Exactly one tab ends up selected, the one matching the shown page, whether the page
            // changed by swipe or by a tab click.
            mPLTextView.setSelected(position == 0);
            mPLQJTextView.setSelected(position == 1);
            mVehicleTextView.setSelected(position == 2);
        }

        private void loadMonthBestRank() {
            new UserRankMonthBestLoadTask(new WebRequestListener() {
                @Override
                public boolean isActivityFinish() {
                    // Reports true once the fragment has no activity or its activity is finishing.
                    Activity activity = getActivity();
                    return activity == null || activity.isFinishing();
                }

                // onError and onFailed do nothing, so after a failed load the rows keep only the
                // titles set by setData.
                @Override
                public void onError(WEB_RESPONSE_ERROR error) {
                }

                @Override
                public void onFailed(WebResponseMessage wrm) {
                }

                @Override
                public void onPostExecute() {
                }

                @Override
                public void onPreExecute() {
                }

                // The result is cast unchecked to a list of USER_RANK_MONTH, and the same list
                // goes to all three pages, each filtering it by its own rule.
                @Override
                @SuppressWarnings("unchecked")
                public void onSucceed(Object data) {
                    ArrayList<USER_RANK_MONTH> array = (ArrayList<USER_RANK_MONTH>) data;
                    mPagerView0.setBestData(array);
                    mPagerView1.setBestData(array);
                    mPagerView2.setBestData(array);
                }
            }).start();
        }

        class PagerView implements AdapterView.OnItemClickListener {
            /**
             * Fixed at 0, 1 or 2 by the constructor; it selects both the categories built in
             * initData and the matching rule in setBestData.
             */
            private final int PAGEINDEX;
            View mView = null;
            private ListView mListView = null;

            private ArrayList<UserRankFuelParameter> mUserRankFuelParameters = null;
            private ArrayList<COMMON_KEY_VALUE<String, String>> mDatas = null;

            private UserRankTitleListAdapter mListAdapter = null;

            /**
             * Any other index throws IllegalArgumentException. initView, initList and initData
             * must run in this order, because the adapter needs mView and mListView, and setData
             * needs the lists and the adapter from initList.
             */
            PagerView(Context context, int pageIndex) {
                switch (pageIndex) {
                    case 0:
                    case 1:
                    case 2:
                        PAGEINDEX = pageIndex;
                        break;
                    default:
                        throw new IllegalArgumentException("pageIndex " + pageIndex + " is Illegal");
                }
                initView(context);
                initList();
                initData();
            }

            /**
             * Page 0 gets twelve single-value parameters, page 1 four min/max ranges, and page 2
             * three parameters built from 0, 1 and 2. Page 1 must keep four rows to match the
             * fuelValue array in setBestData.
             */
            private void initData() {
                ArrayList<UserRankFuelParameter> array;
                switch (PAGEINDEX) {
                    case 0:
                        array = new ArrayList<>();
                        array.add(new UserRankFuelParameter(1.0f));
                        array.add(new UserRankFuelParameter(1.3f));
                        array.add(new UserRankFuelParameter(1.4f));
                        array.add(new UserRankFuelParameter(1.5f));
                        array.add(new UserRankFuelParameter(1.6f));
                        array.add(new UserRankFuelParameter(1.8f));
                        array.add(new UserRankFuelParameter(2.0f));
                        array.add(new UserRankFuelParameter(2.2f));
                        array.add(new UserRankFuelParameter(2.3f));
                        array.add(new UserRankFuelParameter(2.4f));
                        array.add(new UserRankFuelParameter(2.5f));
                        array.add(new UserRankFuelParameter(3.0f));
                        setData(array);
                        break;
                    case 1:
                        array = new ArrayList<>();
                        array.add(new UserRankFuelParameter(0.0f, 1.7f));
                        array.add(new UserRankFuelParameter(1.8f, 2.0f));
                        array.add(new UserRankFuelParameter(2.1f, 2.5f));
                        array.add(new UserRankFuelParameter(2.6f, 9.9f));
                        setData(array);
                        break;
                    case 2:
                        array = new ArrayList<>();
                        array.add(new UserRankFuelParameter(0));
                        array.add(new UserRankFuelParameter(1));
                        array.add(new UserRankFuelParameter(2));
                        setData(array);
                        break;
                }
            }

            private void initList() {
                mUserRankFuelParameters = new ArrayList<>();
                mDatas = new ArrayList<>();
                mListAdapter = new UserRankTitleListAdapter(mView.getContext(), mDatas);
                mListView.setAdapter(mListAdapter);
            }

            private void initView(Context context) {
                mView = LayoutInflater.from(context).inflate(R.layout.user_rank_list, null);
                mListView = (ListView) mView.findViewById(R.id.user_rank_list_lv);
                mListView.setOnItemClickListener(this);
            }

            /**
             * Fills row values with avatars from the monthly best list; rows that no entry matches
             * are left as they were, and the adapter is notified once at the end.
             */
            final void setBestData(ArrayList<USER_RANK_MONTH> array) {
                switch (PAGEINDEX) {
                    case 0:
                        for (USER_RANK_MONTH bean : array) {
                            // Page 0 uses only entries with RM_TYPE 1 and gives each to the first
                            // row whose getMonthSamePL() equals its DVN_PL. Entries matching no
                            // row are dropped, and when several match the same row the last one in
                            // the list wins.
                            if (bean.getRM_TYPE() != 1) continue;
                            int dvnPl = bean.getDVN_PL();
                            for (int index = 0; index < mUserRankFuelParameters.size(); index++) {
                                if (mUserRankFuelParameters.get(index).getMonthSamePL() != dvnPl) continue;
                                mDatas.get(index).setValue(bean.getU_USERAVATAR());
                                break;
                            }
                        }
                        break;
                    case 1:
                        // One running minimum per range, starting at Float.MAX_VALUE so the first
                        // entry that fits a range always sets it; its length of four must equal
                        // the number of page 1 ranges.
                        float[] fuelValue = {Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE};
                        for (USER_RANK_MONTH bean : array) {
                            if (bean.getRM_TYPE() != 1) continue;
                            int dvnPl = bean.getDVN_PL();

                            for (int index = 0; index < mUserRankFuelParameters.size(); index++) {
                                // Both bounds are inclusive, and an entry is counted only in the
                                // first range that contains its DVN_PL.
                                if (dvnPl < mUserRankFuelParameters.get(index).getMinPL() || dvnPl > mUserRankFuelParameters.get(index).getMaxPL())
                                    continue;
                                // Keeps the entry with the smallest RM_VAL per range: if entries
                                // with RM_VAL 8.2 and then 7.5 fall in one range, 8.2 sets the
                                // avatar first and 7.5 replaces it, while a later equal value
                                // leaves it unchanged.
                                if (bean.getRM_VAL() < fuelValue[index]) {
                                    fuelValue[index] = bean.getRM_VAL();
                                    mDatas.get(index).setValue(bean.getU_USERAVATAR());
                                }
                                break;
                            }
                        }
                        break;
                    case 2:
                        for (USER_RANK_MONTH bean : array) {
                            // Page 2 ignores DVN_PL and maps RM_TYPE 4, 5 and 6 to rows 0, 1 and
                            // 2; other types are skipped, and a later entry of the same type
                            // overwrites an earlier one.
                            switch (bean.getRM_TYPE()) {
                                case 4:
                                    mDatas.get(0).setValue(bean.getU_USERAVATAR());
                                    break;
                                case 5:
                                    mDatas.get(1).setValue(bean.getU_USERAVATAR());
                                    break;
                                case 6:
                                    mDatas.get(2).setValue(bean.getU_USERAVATAR());
                                    break;
                            }
                        }
                        break;
                }

                mListAdapter.notifyDataSetChanged();
            }

            /**
             * Replaces both lists together so their indexes stay aligned; each new pair takes its
             * key from getRankTitle() and gets no value until setBestData runs.
             */
            private void setData(ArrayList<UserRankFuelParameter> array) {
                mUserRankFuelParameters.clear();
                mUserRankFuelParameters.addAll(array);
                mDatas.clear();
                for (UserRankFuelParameter rankFuelParameter : array) {
                    COMMON_KEY_VALUE<String, String> data = new COMMON_KEY_VALUE<String, String>();
                    data.setKey(rankFuelParameter.getRankTitle());
                    mDatas.add(data);
                }
                mListAdapter.notifyDataSetChanged();
            }

            /**
             * Passes the chosen parameter as a Serializable extra keyed by the
             * UserRankFuelParameter class name and launches through ActivityLauncher with the
             * page's context.
             */
            private void startAcitivity(UserRankFuelParameter fuelParameter) {
                Intent intent = new Intent(mView.getContext(), UserRankFuelDetailMainFragmentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable(UserRankFuelParameter.class.getName(), fuelParameter);
                intent.putExtras(bundle);
                ActivityLauncher.startActivity(mView.getContext(), intent);
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mUserRankFuelParameters directly; this matches the adapter
                // rows because setData builds mDatas from the same parameters in the same order.
                startAcitivity(mUserRankFuelParameters.get(position));
            }
        }
    }
}
