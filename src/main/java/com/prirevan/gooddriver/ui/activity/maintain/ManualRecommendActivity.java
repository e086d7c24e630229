/*
 * Lists the manuals passed in the intent as similar plans. Tapping one opens ManualDetailActivity,
 * fetching the manual's cycles first if it has none yet. UM_SOURCE_TYPE chooses the request: 1
 * fetches dictionary cycles and converts them, and 2 fetches user cycles. The fetched cycles are
 * stored on the USER_MANUAL held in mUSER_MANUALs, so a later tap on the same item skips the
 * request. Each row shows the brand logo, brand, series and type, and the intervals. A user label
 * is shown only for source type 2.
 */
package com.prirevan.gooddriver.ui.activity.maintain;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.b.ManualUtils;
import com.prirevan.gooddriver.g.b.ImageLoadHelper;
import com.prirevan.gooddriver.image.UrlImageRequest;
import com.prirevan.gooddriver.g.d.a.LoadingRequestCallback;
import com.prirevan.gooddriver.g.d.ManualCyclesRequest;
import com.prirevan.gooddriver.g.d.UserManualCyclesRequest;
import com.prirevan.gooddriver.model.bean.DICT_MANUAL_CYCLE;
import com.prirevan.gooddriver.model.bean.USER_MANUAL;
import com.prirevan.gooddriver.model.bean.USER_MANUAL_CYCLE;
import com.prirevan.gooddriver.ui.activity.base.BaseCommonTopActivity;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 相似方案
 *
 */
public class ManualRecommendActivity extends BaseCommonTopActivity implements AdapterView.OnItemClickListener {
    private ListView mListView = null;
    private RecommendListAdapter mRecommendListAdapter = null;

    private void initView() {
        mListView = (ListView) findViewById(R.id.manual_recommend_lv);
        mListView.setOnItemClickListener(this);
        // The adapter's backing list, refilled in place by setData.
        mUSER_MANUALs = new ArrayList<USER_MANUAL>();
        mRecommendListAdapter = new RecommendListAdapter(this, mUSER_MANUALs);
        mListView.setAdapter(mRecommendListAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manual_recommend);
        setTopView("相似方案");
        initView();
        getDataFromIntent();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        USER_MANUAL item = mUSER_MANUALs.get(position);
        // A null cycle list marks a manual whose cycles have not been fetched. Once
        // loadRecommendCycleData sets the list, taps go straight to the detail screen.
        if (item.getUSER_MANUAL_CYCLEs() == null) loadRecommendCycleData(item);
        else toDetailActivity(item);
    }

    private void loadRecommendCycleData(final USER_MANUAL manual) {
        // One callback serves both requests. It stores the cycles on the manual and then opens the
        // detail screen.
        LoadingRequestCallback callback = new LoadingRequestCallback(getContext()) {
            @Override
            public void onSucceed(Object result) {
                // Source type 1 returns DICT_MANUAL_CYCLE entries, and each is converted with ManualUtils.toUserManualCycle.
                // Type 2 returns USER_MANUAL_CYCLE entries, which are used as they are.
                switch (manual.getUM_SOURCE_TYPE()) {
                    case 1:
                        ArrayList<DICT_MANUAL_CYCLE> dict_list = (ArrayList<DICT_MANUAL_CYCLE>) result;
                        ArrayList<USER_MANUAL_CYCLE> user_list = new ArrayList<USER_MANUAL_CYCLE>();
                        for (DICT_MANUAL_CYCLE dict_manual_cycle : dict_list) {
                            user_list.add(ManualUtils.toUserManualCycle(dict_manual_cycle));
                        }
                        manual.setUSER_MANUAL_CYCLEs(user_list);
                        break;
                    case 2:
                        ArrayList<USER_MANUAL_CYCLE> list = (ArrayList<USER_MANUAL_CYCLE>) result;
                        manual.setUSER_MANUAL_CYCLEs(list);
                        break;
                }

                toDetailActivity(manual);
            }
        };
        // Source types other than 1 or 2 start no request, so tapping such an item does nothing.
        switch (manual.getUM_SOURCE_TYPE()) {
            case 1:
                new ManualCyclesRequest(manual.getUM_ID()).start(callback);
                break;
            case 2:
                new UserManualCyclesRequest(manual.getUM_ID()).start(callback);
                break;
        }

    }

    private void toDetailActivity(USER_MANUAL manual) {
        Intent intent = new Intent(this, ManualDetailActivity.class);
        // ManualDetailActivity reads the manual under this same class-name key.
        intent.putExtra(USER_MANUAL.class.getName(), manual);
        com.prirevan.gooddriver.h.ScreenLauncher.start(this, intent);
    }

    private ArrayList<USER_MANUAL> mUSER_MANUALs = null;

    private void setData(ArrayList<USER_MANUAL> list) {
        // Refills in place, because the adapter holds this list instance.
        mUSER_MANUALs.clear();
        mUSER_MANUALs.addAll(list);
        mRecommendListAdapter.notifyDataSetChanged();
    }

    private void getDataFromIntent() {
        // Expects an ArrayList of manuals under the USER_MANUAL class-name key.
        ArrayList<USER_MANUAL> list = (ArrayList<USER_MANUAL>) getIntent().getSerializableExtra(USER_MANUAL.class.getName());
        setData(list);
    }

    private class RecommendListAdapter extends BaseCommonAdapter<USER_MANUAL> {

        public RecommendListAdapter(Context context, List<USER_MANUAL> list) {
            super(context, list);
        }

        @Override
        public ListItemView findView() {
            return new ListItemView();
        }

        private class ListItemView
                extends BaseCommonAdapter<USER_MANUAL>.BaseCommonItemView {
            private ImageView mBrandImageView = null;
            private TextView mBrandTextView = null;
            private TextView mVehicleTextView = null;
            private TextView mIntervalTextView = null;
            private TextView mUserTextView = null;

            ListItemView() {
                super(R.layout.item_manual_recommend);
                initView();
            }

            private void initView() {
                mBrandImageView = (ImageView) findViewById(R.id.item_manual_recommend_brand_iv);
                mBrandTextView = (TextView) findViewById(R.id.item_manual_recommend_brand_tv);
                mVehicleTextView = (TextView) findViewById(R.id.item_manual_recommend_vehicle_tv);
                mIntervalTextView = (TextView) findViewById(R.id.item_manual_recommend_interval_tv);
                mUserTextView = (TextView) findViewById(R.id.item_manual_recommend_user_tv);
            }

            @Override
            public void setData(final USER_MANUAL manual) {
                // When the logo loads and is non-null, the whole list is notified so that the
                // visible rows rebind.
                UrlImageRequest.showBrandImageWithCallback(manual.getDVN_BRAND_LOGO(), new ImageLoadHelper.ImageCallback() {
                    @Override
                    public void onPreExecute() {
                    }

                    @Override
                    public void onResult(Bitmap result) {
                        if (result != null) RecommendListAdapter.this.notifyDataSetChanged();
                    }
                }, mBrandImageView);
                mBrandTextView.setText(manual.getDVN_BRAND());
                mVehicleTextView.setText(manual.getDVN_SERIES() + " " + manual.getDVN_TYPE());
                mIntervalTextView.setText("间隔：" + manual.getUM_MILEAGE_INTERVAL() + "公里或" + manual.getUM_MONTH_INTERVAL() + "个月");
                // The user label is shown only for manuals of source type 2.
                mUserTextView.setVisibility(manual.getUM_SOURCE_TYPE() == 2 ? View.VISIBLE : View.GONE);
            }

        }
    }

}
