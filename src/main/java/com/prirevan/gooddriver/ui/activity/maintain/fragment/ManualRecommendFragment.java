/*
 * Lists candidate maintenance manuals passed in the launching intent and opens the confirmation
 * screen for the one tapped. The constructor copies the intent's list into the list the adapter
 * reads. On a tap, a manual with no cycle list first has its cycles fetched according to its
 * source type and stored on it, and then ManualDetailFragment.start opens it with the current
 * vehicle id. Rows show the brand, vehicle and interval, plus a label that is visible only for
 * source type 2.
 */
package com.prirevan.gooddriver.ui.activity.maintain.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.session.ManualHelper;
import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.image.BitmapLoadTask;
import com.prirevan.gooddriver.image.UrlImageRequest;
import com.prirevan.gooddriver.net.task.HttpTask;
import com.prirevan.gooddriver.net.callback.DialogTaskListener;
import com.prirevan.gooddriver.net.task.ManualCyclesTask;
import com.prirevan.gooddriver.net.task.UserManualCyclesTask;
import com.prirevan.gooddriver.model.bean.DICT_MANUAL_CYCLE;
import com.prirevan.gooddriver.model.bean.USER_MANUAL;
import com.prirevan.gooddriver.model.bean.USER_MANUAL_CYCLE;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.common.CommonTopFragmentActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;

import java.util.ArrayList;
import java.util.List;

public class ManualRecommendFragment extends BaseManualFragment {

    /**
     * The list is stored under the USER_MANUAL class name, which is the key the FragmentView
     * constructor reads back.
     */
    public static void start(Context context, int uv_id, ArrayList<USER_MANUAL> ums) {
        Intent it = VehicleCommonActivity.getVehicleIntent(context, ManualRecommendFragment.class, uv_id);
        it.putExtra(USER_MANUAL.class.getName(), ums);

        CommonTopFragmentActivity.BaseCommonFragment.startFragment(context, CommonFragmentActivity.setNoScrollView(it));
    }

    @Override
    protected CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getHeadActivity().setTopView("相似方案");
        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends CommonFragmentView implements AdapterView.OnItemClickListener {
        private ListView mListView = null;
        private RecommendListAdapter mRecommendListAdapter = null;
        private List<USER_MANUAL> mManualList = null;

        private USER_VEHICLE mVehicle;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.maintain_manual_recommmend_layout);

            initView();

            mVehicle = ManualRecommendFragment.this.getVehicle();
            // Reads back the list that start stored under the same key.
            ArrayList<USER_MANUAL> us = (ArrayList) ManualRecommendFragment.this.getActivity().getIntent().getSerializableExtra(USER_MANUAL.class.getName());
            setData(us);
        }

        private void initView() {
            mListView = (ListView) findViewById(R.id.maintain_manual_recommend_listview);
            mListView.setOnItemClickListener(this);

            mManualList = new ArrayList<>();
            mRecommendListAdapter = new RecommendListAdapter(getContext(), mManualList);
            mListView.setAdapter(mRecommendListAdapter);
        }

        /**
         * The task is chosen by source type: ManualCyclesTask for 1 and UserManualCyclesTask for
         * 2. For any other type no task starts and the callback never runs, so tapping such a row
         * does nothing.
         */
        private void loadRecommendCycleData(final USER_MANUAL manual, final Callback<Void> callback) {
            DialogTaskListener l = new DialogTaskListener(getContext()) {
                @Override
                public void onSucceed(Object result) {
                    // The result is cast according to the task chosen below. Type 1 returns
                    // dictionary cycles, which are converted one by one into user cycles, while
                    // type 2's user cycles are stored directly.
                    switch (manual.getUM_SOURCE_TYPE()) {
                        case 1: {
                            ArrayList<DICT_MANUAL_CYCLE> dmcs = (ArrayList<DICT_MANUAL_CYCLE>) result;
                            ArrayList<USER_MANUAL_CYCLE> umcs = new ArrayList<>();
                            for (DICT_MANUAL_CYCLE dmc : dmcs) {
                                umcs.add(ManualHelper.toUserManualCycle(dmc));
                            }
                            manual.setUSER_MANUAL_CYCLEs(umcs);
                        }
                        break;
                        case 2: {
                            ArrayList<USER_MANUAL_CYCLE> umcs = (ArrayList<USER_MANUAL_CYCLE>) result;
                            manual.setUSER_MANUAL_CYCLEs(umcs);
                        }
                        break;
                    }

                    // Runs only after the cycles are set on the manual, so the detail screen
                    // receives a manual with its cycles filled in.
                    callback.callback(null);
                }
            };
            HttpTask<Void> task = null;
            switch (manual.getUM_SOURCE_TYPE()) {
                case 1:
                    task = new ManualCyclesTask(manual.getUM_ID());
                    break;
                case 2:
                    task = new UserManualCyclesTask(manual.getUM_ID());
                    break;
            }
            if (task == null) return;
            task.start(l);
        }

        /**
         * The list is copied into the one shared with the adapter instead of replacing it.
         */
        private void setData(List<USER_MANUAL> list) {
            mManualList.clear();
            mManualList.addAll(list);
            mRecommendListAdapter.notifyDataSetChanged();
        }

        private void toDetailActivity(final USER_MANUAL um) {
            // The detail screen replaces the manual's user, vehicle and DVN ids with those of this
            // vehicle.
            ManualDetailFragment.start(getContext(), mVehicle.getUV_ID(), um);
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            final USER_MANUAL um = mManualList.get(position);
            // Fetched cycles stay on the manual object inside mManualList, so a second tap on the
            // same row skips the fetch.
            if (um.getUSER_MANUAL_CYCLEs() == null) {
                loadRecommendCycleData(um, new Callback<Void>() {
                    @Override
                    public void callback(Void result) {
                        toDetailActivity(um);
                    }
                });
            } else {
                toDetailActivity(um);
            }
        }

        private class RecommendListAdapter extends BaseCommonAdapter<USER_MANUAL> {

            public RecommendListAdapter(Context context, List<USER_MANUAL> items) {
                super(context, items);
            }

            @Override
            public BaseCommonItemView findView() {
                return new ListItemView();
            }

            private class ListItemView extends BaseCommonItemView {
                private ImageView mBrandImageView = null;
                private TextView mBrandTextView = null;
                private TextView mVehicleTextView = null;
                private TextView mIntervalTextView = null;
                private TextView mUserTextView = null;

                ListItemView() {
                    super(R.layout.maintain_manual_recommend_item_layout);

                    initView();
                }

                private void initView() {
                    mBrandImageView = (ImageView) findViewById(R.id.maintain_manual_recommend_brand_imageview);
                    mBrandTextView = (TextView) findViewById(R.id.maintain_manual_recommend_brand_textview);
                    mVehicleTextView = (TextView) findViewById(R.id.maintain_manual_recommend_vehicle_textview);
                    mIntervalTextView = (TextView) findViewById(R.id.maintain_manual_recommend_interval_textview);
                    mUserTextView = (TextView) findViewById(R.id.maintain_manual_recommend_user_textview);
                }

                @Override
                public void setData(USER_MANUAL item, int position) {
                    // Whenever a brand logo finishes loading as a non-null bitmap, the whole
                    // adapter is notified so the rows are drawn again.
                    UrlImageRequest.showBrandImageWithCallback(item.getDVN_BRAND_LOGO(), new BitmapLoadTask.LoadCallback() {
                        @Override
                        public void onPreExecute() {

                        }

                        @Override
                        public void onResult(Bitmap result) {
                            if (result != null) {
                                RecommendListAdapter.this.notifyDataSetChanged();
                            }
                        }

                    }, mBrandImageView);
                    mBrandTextView.setText(item.getDVN_BRAND());
                    mVehicleTextView.setText(item.getDVN_SERIES() + " " + item.getDVN_TYPE());
                    // For example, an interval of 10000 km and 12 months shows as
                    // "间隔：10000公里或12个月".
                    mIntervalTextView.setText("间隔：" + item.getUM_MILEAGE_INTERVAL() + "公里或" + item.getUM_MONTH_INTERVAL() + "个月");

                    // The label is shown only for source type 2, the type whose cycles are fetched
                    // with UserManualCyclesTask.
                    mUserTextView.setVisibility(item.getUM_SOURCE_TYPE() == 2 ? View.VISIBLE : View.GONE);
                }
            }
        }
    }
}
