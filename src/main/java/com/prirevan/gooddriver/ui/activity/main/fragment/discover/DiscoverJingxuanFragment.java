/*
 * Builds the featured tab of the discover page, with a banner, a headline article list, a grid of
 * recommendations matched to the user's vehicles, and a maintenance block showing estimated
 * mileage, parts cost and products. A refresh starts four separate loads that share one
 * RefreshCounter, and the refresh callback gets true when at least one of them succeeded. Server
 * recommendations are kept in mWebRecommendList and bound again to the local vehicles on each
 * start, so the grid follows vehicle changes without a new request. Each section stays hidden
 * until it has data to show.
 */
package com.prirevan.gooddriver.ui.activity.main.fragment.discover;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevan.gooddriver.image.BitmapLoadTask;
import com.prirevan.gooddriver.image.ImageParams;
import com.prirevan.gooddriver.net.task.GetVehicleRecommendTask;
import com.prirevan.gooddriver.net.task.HttpTask;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;
import com.prirevan.gooddriver.net.callback.RefreshCounter;
import com.prirevan.gooddriver.net.request.discover.BannerListRequest;
import com.prirevan.gooddriver.net.request.discover.HeadlineListRequest;
import com.prirevan.gooddriver.net.request.discover.MaintainGoodsRequest;
import com.prirevan.gooddriver.net.request.discover.RecommendListRequest;
import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.task.IntTask;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.json.Pair;
import com.prirevan.gooddriver.f.recommend.DiscoverArticle;
import com.prirevan.gooddriver.f.recommend.DiscoverCache;
import com.prirevan.gooddriver.f.recommend.DiscoverHeadline;
import com.prirevan.gooddriver.f.recommend.DriveRecord;
import com.prirevan.gooddriver.f.recommend.ProductItem;
import com.prirevan.gooddriver.f.recommend.RetryCounter;
import com.prirevan.gooddriver.f.recommend.StatLauncher;
import com.prirevan.gooddriver.f.firmware.FirmwareFeature;
import com.prirevan.gooddriver.promo.deeplink.link.LinkResolver;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.stat.text.ShopEvent;
import com.prirevan.gooddriver.tool.DisplayUtils;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.util.NumberFormatter;
import com.prirevan.gooddriver.model.bean.USER;
import com.prirevan.gooddriver.model.bean.USER_MAINTAIN_RECOMMEND;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.module.push.tag.PushTags;
import com.prirevan.gooddriver.ui.activity.maintain.MaintainRecommendWebViewActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.firmware.FirmwareInfoFragment;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.mirror.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现页：精选
 */
public class DiscoverJingxuanFragment extends BaseDiscoverFragment {

    public static Fragment newInstance() {
        return new DiscoverJingxuanFragment();
    }

    @Override
    protected DiscoverFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each call builds a new FragmentView, which inflates the featured layout and wires up all
        // three list sections.
        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * Each adapter is built over one list instance held here, so the set methods clear and refill
     * that same list and then notify, rather than replacing it.
     */
    private class FragmentView extends DiscoverFragmentView implements View.OnClickListener {
        private ListView mHeadlineListView;
        private List<DiscoverArticle> mHeadlineList;
        private BaseAdapter mHeadlineListAdapter;
        private View mHeadlineMoreView;
        private View mHeadlineView;

        private GridView mRecommendGridView;
        private List<DriveRecord> mRecommendList;
        private BaseAdapter mRecommendListAdapter;
        /**
         * Holds the last raw recommendation list from the server. It is null until the first
         * successful load, and onStart binds it again against the current vehicles.
         */
        private List<DriveRecord> mWebRecommendList;
        private View mRecommendView;

        private List<ProductItem> mMaintainList;
        private GridView mMaintainGridView;
        private BaseAdapter mMaintainListAdapter;
        private TextView mMaintainMileageTextView;
        private TextView mMaintainCostTextView;
        private TextView mMaintainMoreTextView;
        private View mMaintainView;

        public FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.fragment_discover_jingxuan);
            // Runs after super because it looks up views in the layout passed to super.
            initView();
        }

        /**
         * 绑定本地所有车型并删除本地车型的推荐内容
         */
        private void bindLocalRecommend(final List<DriveRecord> list, final Callback<List<DriveRecord>> callback) {
            // For a null or empty list the callback runs at once with that same value, and no
            // background task is started.
            if (list == null || list.isEmpty()) {
                callback.callback(list);
                return;
            }
            // Turns each server record into one bound copy per matching local vehicle. For
            // example, a type 2 record with link id 5, with two vehicles whose paired type is 5,
            // gives two results, one bound to each vehicle. A record that matches no vehicle, or
            // whose type is neither 1 nor 2, is left out.
            new ResultTask<List<DriveRecord>>() {
                @Override
                protected List<DriveRecord> doInBackground() {
                    List<USER_VEHICLE> uvList = VehicleController.getUserVehicles();
                    // With no vehicle list the result is null rather than empty, and onPostExecute
                    // passes it to the callback unchanged.
                    if (uvList == null) return null;
                    //绑定最新信息
                    for (USER_VEHICLE uv : uvList) {
                        // Every vehicle goes through onDataSetChanged before the firmware and type
                        // pairs below are built from the list.
                        USER_VEHICLE.onDataSetChanged(FragmentView.this.getContext(), uv);
                    }
                    List<Pair<USER_VEHICLE, FirmwareFeature>> uvFeatureList = FirmwareFeature.pairWithVehicles(uvList);
                    // Both pairings are built once, outside the record loop, so each record is
                    // matched against the same pairs.
                    List<Pair<USER_VEHICLE, Integer>> uvPairList = DriveRecord.pairVehicleTypes(uvList);
                    List<DriveRecord> result = new ArrayList<>();
                    for (DriveRecord record : list) {
                        // Type 1 records match on the firmware feature id, and each match also
                        // carries that firmware.
                        if (record.getType() == 1) {
                            for (Pair<USER_VEHICLE, FirmwareFeature> uvFeaturePair : uvFeatureList) {
                                if (uvFeaturePair.getSecond().getId() == record.getLinkId()) {
                                    // Each match adds its own record from copyOf, so one server
                                    // record can produce several results.
                                    DriveRecord newRecord = DriveRecord.copyOf(record);
                                    newRecord.bindVehicle(uvFeaturePair.getFirst());//绑定车
                                    newRecord.setFirmware(uvFeaturePair.getSecond());
                                    result.add(newRecord);
                                }
                            }
                        } else if (record.getType() == 2) {
                            for (Pair<USER_VEHICLE, Integer> uvPair : uvPairList) {
                                // Type 2 records match on the vehicle type from pairVehicleTypes.
                                // intValue makes this a numeric comparison.
                                if (uvPair.getSecond().intValue() != record.getLinkId()) continue;
                                DriveRecord newRecord = DriveRecord.copyOf(record);
                                newRecord.bindVehicle(uvPair.getFirst());//绑定车
                                result.add(newRecord);
                            }
                        }
                    }
                    return result;
                }

                @Override
                protected void onPostExecute(List<DriveRecord> result) {
                    // Hands over the filtered list, or null when there were no vehicles.
                    callback.callback(result);
                }
            }.execute();
        }

        /**
         * Each section's container is taken as the parent of a known child view and starts hidden.
         * The set methods show it only once it has items.
         */
        private void initView() {
            mHeadlineListView = (ListView) findViewById(R.id.discover_jingxuan_headline_list_view);
            mHeadlineList = new ArrayList<>();
            mHeadlineListAdapter = new HeadlineListAdapter(getContext(), mHeadlineList);
            mHeadlineListView.setAdapter(mHeadlineListAdapter);

            mHeadlineMoreView = findViewById(R.id.discover_jingxuan_headline_more_view);
            mHeadlineMoreView.setOnClickListener(this);
            // Hiding this parent hides the headline list together with its More link.
            mHeadlineView = (View) mHeadlineMoreView.getParent();
            mHeadlineView.setVisibility(View.GONE);

            mRecommendGridView = (GridView) findViewById(R.id.discover_jingxuan_recommend_grid_view);
            mRecommendList = new ArrayList<>();
            mRecommendListAdapter = new RecommendListAdapter(getContext(), mRecommendList);
            mRecommendGridView.setAdapter(mRecommendListAdapter);
            mRecommendView = (View) mRecommendGridView.getParent();
            mRecommendView.setVisibility(View.GONE);

            mMaintainMileageTextView = (TextView) findViewById(R.id.discover_jingxuan_maintain_mileage);
            mMaintainCostTextView = (TextView) findViewById(R.id.discover_jingxuan_maintain_cost);

            mMaintainGridView = (GridView) findViewById(R.id.discover_jingxuan_maintain_grid_view);
            mMaintainList = new ArrayList<>();
            mMaintainListAdapter = new MaintainListAdapter(getContext(), mMaintainList);
            mMaintainGridView.setAdapter(mMaintainListAdapter);

            mMaintainMoreTextView = (TextView) findViewById(R.id.discover_jingxuan_maintain_more);
            mMaintainMoreTextView.setOnClickListener(this);
            mMaintainView = (View) mMaintainMoreTextView.getParent();
            mMaintainView.setVisibility(View.GONE);
        }

        /**
         * Requests banner, headlines, recommendations and maintenance data together for the
         * current user.
         */
        private void loadData(final Callback<Boolean> callback) {
            final USER user = UserHelper.getCurrentUser();
            // With no current user nothing is requested and the refresh callback gets false.
            if (user == null) {
                callback.callback(false);
                return;
            }

            // Sized for the four loads below. Each one calls onSucceed when it succeeds and onStop
            // when it is done. The callback gets true when at least one succeeded; for example,
            // banner and headlines succeeding while the other two fail gives a count of 2, so
            // true.
            final RefreshCounter refreshCount = new RefreshCounter(4) {
                @Override
                protected void onRefreshStop() {
                    callback.callback(getSucceedCount() > 0);
                }
            };

            //轮播图（没有缓存）
            new ResultTask<List<DiscoverHeadline>>() {
                @SuppressWarnings("unchecked")
                @Override
                protected List<DiscoverHeadline> doInBackground() {
                    // Uses the push tags stored for this user, and falls back to tags built from
                    // the user when none are stored.
                    List<String> tags = PushTags.getTagList(FragmentView.this.getContext(), user.getU_ID());
                    if (tags == null || tags.isEmpty()) tags = PushTags.buildTags(user);
                    BannerListRequest.BannerListParams params = new BannerListRequest.BannerListParams(1);
                    params.setUserId(user.getU_ID());
                    params.setTagList(tags);
                    HttpTask request = new BannerListRequest(params);
                    // The request runs synchronously inside doInBackground. Any status other than
                    // SUCCEED yields null, so the banner is left as it was and the load counts
                    // only as a stop.
                    return request.doTaskSync() == HttpTask.TaskStatus.SUCCEED ? (List<DiscoverHeadline>) request.getParseResult() : null;
                }

                @Override
                protected void onPostExecute(List<DiscoverHeadline> result) {
                    // Once the view is finishing, the result is dropped and no views are touched.
                    if (FragmentView.this.isFinishing()) return;
                    if (result != null) {
                        refreshCount.onSucceed();
                        setBannerView(result);
                    }
                    refreshCount.onStop();
                }
            }.execute();

            //顶级优享
            RetryCounter requestRetryCounter = new RetryCounter();
            // A new counter is made on every refresh, so a retry count from an earlier refresh
            // does not carry over.
            requestRetryCounter.setCount(0);
            requestRetryCounter.setLimit(2);
            // onSucceed records success only when the request succeeds, while onPostExecute calls
            // onStop. A failed headline request still counts toward completion. isCancel ties the
            // request to the view's lifetime.
            new HeadlineListRequest(requestRetryCounter).start(new NoOpTaskListener() {
                @Override
                public boolean isCancel() {
                    return FragmentView.this.isFinishing();
                }

                @Override
                public void onPostExecute() {
                    super.onPostExecute();
                    refreshCount.onStop();
                }

                @SuppressWarnings("unchecked")
                @Override
                public void onSucceed(Object result) {
                    refreshCount.onSucceed();
                    // Unchecked cast, since the request's parse result comes back as a plain
                    // Object.
                    setHeadlineView((List<DiscoverArticle>) result);
                }
            });

            //推荐
            int userId = UserHelper.getUserId();
            new RecommendListRequest(userId).start(new NoOpTaskListener() {
                @Override
                public boolean isCancel() {
                    return FragmentView.this.isFinishing();
                }

                @Override
                public void onPostExecute() {
                    super.onPostExecute();
                    refreshCount.onStop();
                }

                @SuppressWarnings("unchecked")
                @Override
                public void onSucceed(Object result) {
                    refreshCount.onSucceed();
                    List<DriveRecord> list = (List<DriveRecord>) result;
                    // Stores the unbound list so that onStart can match it to vehicles again later
                    // without a new request.
                    mWebRecommendList = list;
                    bindLocalRecommend(list, new Callback<List<DriveRecord>>() {
                        @Override
                        public void callback(List<DriveRecord> records) {
                            // Passes null as the first argument, whereas onStart passes the list
                            // that is currently shown.
                            setRecommendView(DriveRecord.selectRecommended(null, records));
                        }
                    });
                }
            });

            // The vehicle is read here, before the task starts, and the background work uses this
            // captured reference.
            final USER_VEHICLE vehicle = VehicleController.getShowVehicle();
            // Returns 1 when both the goods and the recommendation requests succeed, 0 when goods
            // succeed but the recommendation fails, and -1 when there is no vehicle or the goods
            // request fails. The two fields are set only on 1, so on any other result they stay
            // null.
            new IntTask() {//维修保养
                private List<ProductItem> mMaintainRecommendList;
                private USER_MAINTAIN_RECOMMEND mMaintainRecommend;

                @SuppressWarnings("unchecked")
                @Override
                protected int doInBackground() {
                    if (vehicle == null) return -1;
                    HttpTask request = new MaintainGoodsRequest(vehicle);
                    if (request.doTaskSync() == HttpTask.TaskStatus.SUCCEED) {
                        List<ProductItem> result = (List<ProductItem>) request.getParseResult();
                        HttpTask request2 = new GetVehicleRecommendTask(vehicle);
                        if (request2.doTaskSync() == HttpTask.TaskStatus.SUCCEED) {
                            mMaintainRecommendList = result;
                            mMaintainRecommend = (USER_MAINTAIN_RECOMMEND) request2.getParseResult();
                            return 1;
                        }
                        return 0;
                    }
                    return -1;
                }

                @Override
                protected void onPostExecute(int result) {
                    if (FragmentView.this.isFinishing()) return;
                    // Only a full success counts. Results 0 and -1 just stop.
                    if (result == 1) refreshCount.onSucceed();
                    refreshCount.onStop();
                    // Runs for every result. On 0 or -1 both arguments are null, so the
                    // maintenance grid is cleared and its section hidden.
                    setMaintainRecommend(mMaintainRecommend, mMaintainRecommendList);
                }
            }.execute();
        }

        /**
         * A null list is treated as empty, and the section is visible only when it has at least
         * one article.
         */
        private void setHeadlineView(List<DiscoverArticle> list) {
            mHeadlineList.clear();
            if (list != null) mHeadlineList.addAll(list);
            mHeadlineListAdapter.notifyDataSetChanged();
            mHeadlineView.setVisibility(mHeadlineList.isEmpty() ? View.GONE : View.VISIBLE);
        }

        /**
         * The tag keeps the recommendation for the More click. The mileage and cost texts change
         * only when it is non-null, so on null they keep their earlier content, but the section is
         * hidden.
         */
        private void setMaintainRecommend(USER_MAINTAIN_RECOMMEND recommend, List<ProductItem> list) {
            mMaintainMoreTextView.setTag(recommend);
            if (recommend != null) {
                //预计到期里程 12671 公里
                String mileageString = "预计到期里程 " + recommend.getUMR_ESTIMATE_MILEAGE() + " 公里";
                SpannableString mileageSS = new SpannableString(mileageString);
                mileageSS.setSpan(new ForegroundColorSpan(DiscoverJingxuanFragment.this.getResources().getColor(R.color.common_custom_black)),
                        7, mileageSS.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The second argument true makes 16 a dip size, so the number scales with screen
                // density.
                mileageSS.setSpan(new AbsoluteSizeSpan(16, true), 7, mileageSS.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mMaintainMileageTextView.setText(mileageSS);
                mMaintainCostTextView.setText("预计配件费用：¥" + NumberFormatter.formatShortest2(recommend.getUMR_E_COST()));
                // The savings part is appended only when it is positive, in a smaller 13 dip size
                // across the whole appended text, including its leading spaces.
                if (recommend.getUMR_S_COST() > 0) {
                    SpannableString sCostSS = new SpannableString("   省：¥" + NumberFormatter.formatShortest2(recommend.getUMR_S_COST()));
                    sCostSS.setSpan(new AbsoluteSizeSpan(13, true), 0, sCostSS.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mMaintainCostTextView.append(sCostSS);
                }
            }
            mMaintainList.clear();
            if (list != null) mMaintainList.addAll(list);
            mMaintainListAdapter.notifyDataSetChanged();
            // Shown only when a recommendation exists and there is at least one product. Either
            // one missing hides the whole block.
            mMaintainView.setVisibility(recommend == null || mMaintainList.isEmpty() ? View.GONE : View.VISIBLE);
        }

        /**
         * A null list is treated as empty. The grid section shows only when there are bound
         * recommendations.
         */
        private void setRecommendView(List<DriveRecord> list) {
            mRecommendList.clear();
            if (list != null) mRecommendList.addAll(list);
            mRecommendListAdapter.notifyDataSetChanged();
            mRecommendView.setVisibility(mRecommendList.isEmpty() ? View.GONE : View.VISIBLE);
        }

        @Override
        public void onClick(View v) {
            // Tells the two registered views apart by identity.
            if (v == mHeadlineMoreView) {//全部顶级优享
                DiscoverHeadlineListFragment.start(getContext());
            } else if (v == mMaintainMoreTextView) {
                // The tag is the recommendation stored by setMaintainRecommend. The section
                // holding this view is visible only when that value is non-null.
                USER_MAINTAIN_RECOMMEND recommend = (USER_MAINTAIN_RECOMMEND) mMaintainMoreTextView.getTag();
                StatLauncher.launch(ShopEvent.accessoryList());
                // The web page address is built from the recommendation together with the current
                // access token.
                MaintainRecommendWebViewActivity.start(getContext(), recommend.getMaintainCostWebUrl(UserHelper.getAccessToken()));
            }
        }

        @Override
        protected void onRefresh(Callback<Boolean> callback) {
            // Every refresh reloads all four sections from the network.
            loadData(callback);
        }

        @Override
        protected void onStart() {
            super.onStart();
            // Binds the stored server list again against the current vehicles. Before the first
            // successful recommendation load the list is null, so the callback fires at once with
            // null.
            bindLocalRecommend(mWebRecommendList, new Callback<List<DriveRecord>>() {
                @Override
                public void callback(List<DriveRecord> result) {
                    // Passes the currently shown list as the first argument, unlike the initial
                    // load, which passes null.
                    setRecommendView(DriveRecord.selectRecommended(mRecommendList, result));
                }
            });//绑定本地所有车型
        }

        /**
         * 顶级优享列表适配器
         */
        private class HeadlineListAdapter extends BaseCommonAdapter<DiscoverArticle> {

            /**
             * Shares the headline list owned by FragmentView, which setHeadlineView refills in
             * place.
             */
            HeadlineListAdapter(Context context, List<DiscoverArticle> list) {
                super(context, list);
            }

            @Override
            public BaseCommonItemView findView() {
                // Returns a new item view holder each time it is called.
                return new ListItemView();
            }

            /**
             * Holds the icon, title and source/date views of one headline row. The whole row is
             * clickable.
             */
            private class ListItemView extends BaseCommonItemView implements View.OnClickListener {
                private ImageView mIconImageView;
                private TextView mTitleTextView;
                private TextView mContentTextView;

                ListItemView() {
                    super(R.layout.discover_jingxuan_headline_list_item);
                    mIconImageView = (ImageView) findViewById(R.id.discover_jingxuan_headline_icon);
                    mTitleTextView = (TextView) findViewById(R.id.discover_jingxuan_headline_title);
                    mContentTextView = (TextView) findViewById(R.id.discover_jingxuan_headline_content);
                    getView().setOnClickListener(this);
                }

                @Override
                public void onClick(View v) {
                    if (v == getView()) {
                        DiscoverArticle article = getData();
                        // Logs a statistics event with the article title before the article page
                        // opens.
                        StatLauncher.launch(ShopEvent.createCustom("点击置顶优驾头条", article.getTitle()));
                        DiscoverHeadlineWebViewActivity.start(HeadlineListAdapter.this.getContext(), article);
                    }
                }

                @Override
                public void setData(DiscoverArticle data, int position) {
                    // Loads the article image through DiscoverCache into the icon view, with a
                    // drawable resource set on the params via setSampleSize. When a bitmap
                    // arrives, the list is notified so it redraws.
                    ImageParams params = new DiscoverCache(data.getImage());
                    params.setSampleSize(R.drawable.common_empty);
                    BitmapLoadTask.display(params, new BitmapLoadTask.LoadCallback() {
                        @Override
                        public void onPreExecute() {

                        }

                        @Override
                        public void onResult(Bitmap result) {
                            if (result != null) HeadlineListAdapter.this.notifyDataSetChanged();
                        }
                    }, mIconImageView);
                    mTitleTextView.setText(data.getTitle());
                    // The source and a space are added only when a source exists. For example, a
                    // null source gives just the formatted date, in the pattern year年month月day日.
                    mContentTextView.setText((data.getSource() != null ? data.getSource() + " " : "") +
                            DateUtils.formatDate(data.getPublishTime(), "yyyy年MM月dd日"));
                }
            }
        }

        /**
         * 推荐列表适配器
         */
        private class RecommendListAdapter extends BaseCommonAdapter<DriveRecord> {
            /**
             * Width of one grid column in pixels, fixed for the adapter's lifetime.
             */
            private final int COLUMN_WIDTH;

            RecommendListAdapter(Context context, List<DriveRecord> list) {
                super(context, list);
                // Screen width less 36 dp, split into three. On a 1080 px screen where 36 dp
                // converts to 108 px, this gives (1080 - 108) / 3 = 324 px.
                COLUMN_WIDTH = (DisplayUtils.getScreenWidth(context) - DisplayUtils.dipToPx(context, 36.F)) / 3;
            }

            @Override
            public BaseCommonItemView findView() {
                return new ListItemView();
            }

            private class ListItemView extends BaseCommonItemView implements View.OnClickListener {
                private ImageView mIconImageView;
                private TextView mTitleTextView;
                private TextView mContentTextView;

                ListItemView() {
                    super(R.layout.discover_jingxuan_recommend_grid_item);
                    mIconImageView = (ImageView) findViewById(R.id.discover_jingxuan_recommend_icon);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mIconImageView.getLayoutParams();
                    params.width = COLUMN_WIDTH;
                    // Keeps a 230 by 175 aspect ratio, multiplying before the integer division. A
                    // 324 px width gives 324 * 175 / 230 = 246 px.
                    params.height = COLUMN_WIDTH * 175 / 230;
                    mIconImageView.setLayoutParams(params);

                    mTitleTextView = (TextView) findViewById(R.id.discover_jingxuan_recommend_title);
                    mContentTextView = (TextView) findViewById(R.id.discover_jingxuan_recommend_content);

                    // This grid has no downloads, so the progress and download views in the shared
                    // item layout are hidden.
                    findViewById(R.id.discover_jingxuan_recommend_progress).setVisibility(View.GONE);
                    findViewById(R.id.discover_jingxuan_recommend_download_icon).setVisibility(View.GONE);

                    getView().setOnClickListener(this);
                }

                @Override
                public void onClick(View v) {
                    if (v == getView()) {
                        DriveRecord recommend = getData();
                        StatLauncher.launch(ShopEvent.guessLikeClicked(recommend.getTitle()));
                        // Type 1 opens firmware info for the bound vehicle and its firmware, and
                        // type 2 opens goods detail by link id. Any other type only logs the
                        // click.
                        switch (recommend.getType()) {
                            case 1:
                                FirmwareInfoFragment.start(RecommendListAdapter.this.getContext(), recommend.getUvId(), recommend.getFirmware(), -1, "发现页");
                                break;
                            case 2:
                                DiscoverGoodsDetailFragment.fromRecommend(RecommendListAdapter.this.getContext(), recommend.getLinkId());
                                break;
                        }
                    }
                }

                @Override
                public void setData(DriveRecord data, int position) {
                    // Loads the recommendation image into the sized icon. A loaded bitmap triggers
                    // a redraw of the grid.
                    BitmapLoadTask.display(new DiscoverCache(data.getImage()), new BitmapLoadTask.LoadCallback() {
                        @Override
                        public void onPreExecute() {

                        }

                        @Override
                        public void onResult(Bitmap result) {
                            if (result != null) RecommendListAdapter.this.notifyDataSetChanged();
                        }
                    }, mIconImageView);
                    mTitleTextView.setText(data.getTitle());
                    // Uses the bound vehicle's name, and falls back to a generic vehicle word when
                    // no name was bound.
                    mContentTextView.setText("完美匹配您的" + (data.getVehicleName() != null ? data.getVehicleName() : "车型"));
                }
            }
        }

        /**
         * 维修保养列表适配器
         */
        private class MaintainListAdapter extends BaseCommonAdapter<ProductItem> {
            private final int COLUMN_WIDTH;

            MaintainListAdapter(Context context, List<ProductItem> list) {
                super(context, list);
                // Same three-column width as the recommendation grid, worked out the same way from
                // the screen width.
                COLUMN_WIDTH = (DisplayUtils.getScreenWidth(context) - DisplayUtils.dipToPx(context, 36.F)) / 3;
            }

            @Override
            public BaseCommonItemView findView() {
                return new ListItemView();
            }

            private class ListItemView extends BaseCommonItemView implements View.OnClickListener {
                private ImageView mIconImageView;
                private TextView mTitleTextView;
                private TextView mPriceTextView;
                private ImageView mLogoImageView;


                ListItemView() {
                    super(R.layout.discover_jingxuan_maintain_grid_item);
                    mIconImageView = (ImageView) findViewById(R.id.discover_jingxuan_maintain_icon);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mIconImageView.getLayoutParams();
                    params.width = COLUMN_WIDTH;
                    // Product images are square, with height equal to the column width.
                    params.height = COLUMN_WIDTH;
                    mIconImageView.setLayoutParams(params);

                    mTitleTextView = (TextView) findViewById(R.id.discover_jingxuan_maintain_title);
                    mPriceTextView = (TextView) findViewById(R.id.discover_jingxuan_maintain_price);
                    mLogoImageView = (ImageView) findViewById(R.id.discover_jingxuan_maintain_logo);

                    getView().setOnClickListener(this);
                }

                @Override
                public void onClick(View v) {
                    if (v == getView()) {
                        ProductItem recommend = getData();
                        StatLauncher.launch(ShopEvent.accessoryListTagged(recommend.getTITLE()));
                        // Opens the product's link through LinkResolver after logging a tagged
                        // statistics event.
                        LinkResolver.open(MaintainListAdapter.this.getContext(), recommend.getUrl());
                    }
                }

                @Override
                public void setData(ProductItem data, int position) {
                    // Each product loads two images, the product picture and a logo. Either one
                    // finishing with a bitmap redraws the grid.
                    BitmapLoadTask.display(new DiscoverCache(data.getImageUrl()), new BitmapLoadTask.LoadCallback() {
                        @Override
                        public void onPreExecute() {

                        }

                        @Override
                        public void onResult(Bitmap result) {
                            if (result != null) MaintainListAdapter.this.notifyDataSetChanged();
                        }
                    }, mIconImageView);
                    mTitleTextView.setText(data.getTITLE());
                    // The current price is shown after a yuan sign, using the same shortest
                    // formatting as the maintenance costs.
                    mPriceTextView.setText("¥" + NumberFormatter.formatShortest2(data.getCurrentPrice()));
                    // The logo request has a drawable resource set via setSampleSize, as the
                    // headline icon does.
                    ImageParams params = new DiscoverCache(data.getDmLogo());
                    params.setSampleSize(R.drawable.common_empty);
                    BitmapLoadTask.display(params, new BitmapLoadTask.LoadCallback() {
                        @Override
                        public void onPreExecute() {
                        }

                        @Override
                        public void onResult(Bitmap result) {
                            if (result != null) MaintainListAdapter.this.notifyDataSetChanged();
                        }
                    }, mLogoImageView);

                }
            }
        }


    }
}
