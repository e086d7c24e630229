/*
 * Shows a shop tab on the discover page: banner headlines, recommended firmware tied to the user's
 * vehicles, goods, and a paged grid of car peripheral products. A refresh runs one background
 * banner request built from the current user's push tags, and when it ends the first page of car
 * peripherals is requested and the refresh callback gets the outcome. Further peripheral pages are
 * requested when the page scrolls to the bottom. The inner FragmentView owns all views, lists and
 * adapters. Its constructor runs initView, which must finish before any load because the loads use
 * the retry counter and the grid that initView creates.
 */
package com.prirevan.gooddriver.ui.activity.main.fragment.discover;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.f.recommend.DiscoverProduct;
import com.prirevan.gooddriver.f.recommend.DiscoverGoods;
import com.prirevan.gooddriver.f.recommend.DiscoverHeadline;
import com.prirevan.gooddriver.f.recommend.DiscoverCache;
import com.prirevan.gooddriver.f.recommend.RetryCounter;
import com.prirevan.gooddriver.f.recommend.DriveRecord;
import com.prirevan.gooddriver.f.recommend.StatLauncher;
import com.prirevan.gooddriver.f.drivesetting.AppLinkHelper;
import com.prirevan.gooddriver.f.firmware.FirmwareFeature;
import com.prirevan.gooddriver.json.Pair;
import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.image.BitmapLoadTask;
import com.prirevan.gooddriver.image.ImageParams;
import com.prirevan.gooddriver.net.task.HttpTask;
import com.prirevan.gooddriver.net.request.discover.BannerListRequest;
import com.prirevan.gooddriver.net.request.discover.CarPeripheralListRequest;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;
import com.prirevan.gooddriver.net.callback.RefreshCounter;
import com.prirevan.gooddriver.module.push.tag.PushTags;
import com.prirevan.gooddriver.stat.text.ShopEvent;
import com.prirevan.gooddriver.util.NumberFormatter;
import com.prirevan.gooddriver.model.bean.USER;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.tool.DisplayUtil;
import com.prirevan.gooddriver.ui.activity.vehicle.firmware.FirmwareInfoFragment;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.custom.CustomGridView;
import com.prirevan.gooddriver.ui.mirror.R;

import java.util.ArrayList;
import java.util.List;

public class DiscoverShangchengFragment extends BaseDiscoverFragment
{
    /**
     * Takes no arguments; all state is built later when the base class asks onCreateFragmentView
     * for the view holder.
     */
    public static Fragment newInstance()
    {
        return new DiscoverShangchengFragment();
    }

    /**
     * Holds the page's views and data, and handles clicks for the whole page. Each section keeps
     * its own list, which its adapter reads directly, so the lists are changed in place and never
     * replaced.
     */
    private class FragmentView extends DiscoverFragmentView implements View.OnClickListener
    {
        private GridView mGoodsGridView = null;
        private BaseAdapter mGoodsListAdapter = null;
        private List<DiscoverGoods> mGoodsList = null;

        private CustomGridView mCarPeripheralGridView = null;
        private BaseAdapter mCarPeripheralListAdapter = null;
        private List<DiscoverProduct> mCarPeripheralList = null;
        /**
         * Paging state for the car peripheral grid, shared by the refresh load (page 0) and the
         * scroll loads (the next page). Its count is the page index that CarPeripheralListRequest
         * reads.
         */
        private RetryCounter mCarPeripheralLoadParams;

        private View mGoodsView;
        private View mGoodsMoreView;

        /**
         * Parent container of the car peripheral grid; it stays hidden until the list has items.
         */
        private View mCarPeripheralView;

        private View mRecommendView;
        private GridView mRecommendGridView;
        private BaseAdapter mRecommendListAdapter;
        private List<DriveRecord> mRecommendList;
        private List<DriveRecord> mWebRecommendList;
        public FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            super(inflater, container, savedInstanceState, R.layout.fragment_discover_shangcheng);

            initView();
        }

        @Override
        protected void onStart()
        {
            super.onStart();
        }

        /**
         * Turns recommendation records into one entry per matching vehicle. A null or empty input
         * goes straight back to the callback, with no background task. Otherwise the list is
         * copied first, so the background loop iterates a snapshot while the caller's list may
         * still change. The result reaches the callback from onPostExecute.
         */
        private void bindLocalRecommend(List<DriveRecord> discoverRecommendList, final Callback<List<DriveRecord>> callback)
        {
            if (discoverRecommendList == null || discoverRecommendList.isEmpty())
            {
                callback.callback(discoverRecommendList);
                return;
            }

            final List<DriveRecord> discoverRecommendCopyList = new ArrayList<>();
            discoverRecommendCopyList.addAll(discoverRecommendList);
            new ResultTask<List<DriveRecord>>()
            {
                @Override
                protected List<DriveRecord> doInBackground()
                {
                    // With no vehicle list the task yields null instead of an empty list, so the
                    // callback must accept null.
                    List<USER_VEHICLE> userVehicles = VehicleController.getUserVehicles();
                    if (userVehicles == null)
                        return null;

                    List<Pair<USER_VEHICLE, FirmwareFeature>> pairList = FirmwareFeature.pairWithVehicles(userVehicles);
                    List<DriveRecord> resultList = new ArrayList<>();

                    for (DriveRecord discoverRecommend : discoverRecommendCopyList)
                    {
                        // Only type 1 records are kept; records of any other type are left out of
                        // the result.
                        if (discoverRecommend.getType() == 1)
                        {
                            for (Pair<USER_VEHICLE, FirmwareFeature> pair : pairList)
                            {
                                // Every pair whose firmware id equals the record's link id adds
                                // its own copy. Example: one type 1 record with link id 7 and two
                                // vehicles whose paired firmware both have id 7 produce two
                                // entries, each bound to a different vehicle. A record with no
                                // match produces none.
                                if (pair.getSecond().getId() == discoverRecommend.getLinkId())
                                {
                                    // A copy is bound instead of the original, so one record can
                                    // carry a different vehicle and firmware in each entry without
                                    // the entries overwriting each other.
                                    DriveRecord copyRecommend = DriveRecord.copyOf(discoverRecommend);
                                    copyRecommend.bindVehicle(pair.getFirst());
                                    copyRecommend.setFirmware(pair.getSecond());
                                    resultList.add(copyRecommend);
                                }
                            }
                        }
                    }
                    return resultList;
                }

                @Override
                protected void onPostExecute(List<DriveRecord> discoverRecommendList)
                {
                    callback.callback(discoverRecommendList);
                }
            }.execute();
        }

        private void initView()
        {
            // A limit of 4 is set on the paging counter here, before any request reads it.
            mCarPeripheralLoadParams = new RetryCounter();
            mCarPeripheralLoadParams.setLimit(4);

            // CarPeripheralGridView初始化

            mCarPeripheralGridView = (CustomGridView) findViewById(R.id.fragment_discover_shangcheng_car_peripheral_grid_view);

            mCarPeripheralList = new ArrayList<>();
            mCarPeripheralListAdapter = new CarPeripheralListAdapter(getContext(), mCarPeripheralList);
            mCarPeripheralGridView.setAdapter(mCarPeripheralListAdapter);

            // The grid's parent is the whole section; it starts hidden so an empty section takes
            // no space until setCarPeripheralDataList shows it.
            mCarPeripheralView = (View) mCarPeripheralGridView.getParent();
            mCarPeripheralView.setVisibility(View.GONE);
        }

        @Override
        protected void onRefresh(final Callback<Boolean> callback)
        {
            // 刷新时
            loadData(callback);
        }

        /**
         * With no current user the method returns at once, and in that case the refresh callback
         * is not called.
         */
        private void loadData(final Callback<Boolean> callback)
        {
            final USER user = UserHelper.getCurrentUser();
            if (user == null)
                return;

            // The counter is built with 1, matching the single banner task below. When that task
            // calls onStop, onRefreshStop starts page 0 of the car peripherals. It then reports
            // true only if the banner request succeeded, so the peripheral result never affects
            // the refresh outcome.
            final RefreshCounter refreshCount = new RefreshCounter(1)
            {
                @Override
                protected void onRefreshStop()
                {
                    loadCarPeripheralList(mCarPeripheralLoadParams, 0);
                    callback.callback(getSucceedCount() > 0);
                }
            };

            new ResultTask<List<DiscoverHeadline>>()
            {
                @Override
                protected List<DiscoverHeadline> doInBackground()
                {
                    // The tags come from the stored push tags for this user id; when none are
                    // stored, they are rebuilt from the user object.
                    List<String> tagList = PushTags.getTagList(getContext(), user.getU_ID());
                    if (tagList == null || tagList.isEmpty())
                        tagList = PushTags.buildTags(user);

                    BannerListRequest.BannerListParams params = new BannerListRequest.BannerListParams(2);
                    params.setUserId(user.getU_ID());
                    params.setTagList(tagList);

                    HttpTask bannerListRequest = new BannerListRequest(params);
                    // The request runs synchronously because this code already runs in the task's
                    // background step. A status other than SUCCEED yields null, which
                    // onPostExecute treats as a failure.
                    if (bannerListRequest.doTaskSync() == HttpTask.TaskStatus.SUCCEED)
                        return (List<DiscoverHeadline>) bannerListRequest.getParseResult();

                    return null;
                }

                @Override
                protected void onPostExecute(List<DiscoverHeadline> result)
                {
                    // Returning here skips onStop as well. Once the screen is finishing, neither
                    // the peripheral load nor the refresh callback runs.
                    if (isFinishing())
                        return;
                    if (result != null)
                    {
                        // onSucceed is called before onStop so that getSucceedCount already counts
                        // this result when onRefreshStop reads it.
                        refreshCount.onSucceed();
                        setBannerView(result);
                    }
                    refreshCount.onStop();
                }
            }.execute();
        }

        /**
         * Replaces the goods list content in place, treating null as empty, and hides the whole
         * goods section when nothing is left.
         */
        private void setGoodsView(List<DiscoverGoods> discoverGoodsList)
        {
            mGoodsList.clear();
            if (discoverGoodsList != null)
            {
                mGoodsList.addAll(discoverGoodsList);
            }
            // refresh list
            mGoodsListAdapter.notifyDataSetChanged();
            mGoodsView.setVisibility(mGoodsList.isEmpty() ? View.GONE : View.VISIBLE);
        }

        /**
         * Same replace-in-place rule as setGoodsView, for the recommendation list and its section.
         */
        private void setRecommendView(List<DriveRecord> discoverRecommendList)
        {
            mRecommendList.clear();
            if (discoverRecommendList != null)
            {
                mRecommendList.addAll(discoverRecommendList);
            }
            // refresh list
            mRecommendListAdapter.notifyDataSetChanged();
            mRecommendView.setVisibility(mRecommendList.isEmpty() ? View.GONE : View.VISIBLE);
        }

        private class GoodsListAdapter extends BaseCommonAdapter<DiscoverGoods>
        {
            /**
             * Width of one of three columns: the screen width less 36dp of total margin, divided
             * by 3. Example: a 1080px screen at density 3 loses 108px, leaving 972 / 3 = 324px.
             */
            private final int COLUMN_WIDTH;
            private final float radius;

            GoodsListAdapter(Context context, List<DiscoverGoods> list)
            {
                super(context, list);

                final int dpMargin = 18 * 2;
                COLUMN_WIDTH = (DisplayUtil.getScreenWidth(context) - DisplayUtil.dpToPx(context, dpMargin)) / 3;

                radius = context.getResources().getDimension(R.dimen.common_radius_small);
            }

            /**
             * Gives each goods image a fixed 228:319 portrait box from the column width. Example:
             * 324 * 319 / 228 = 453 after integer division. Multiplying before dividing keeps the
             * integer rounding to one step.
             */
            private void setImageViewSize(ImageView imageView)
            {
                // The MATCH_PARENT and WRAP_CONTENT values are only placeholders; both dimensions
                // are overwritten right after.
                ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.width = COLUMN_WIDTH;
                layoutParams.height = layoutParams.width * 319 / 228;
                imageView.setLayoutParams(layoutParams);
            }

            @Override
            public BaseCommonItemView findView()
            {
                ImageView imageView = new ImageView(getContext());
                // FIT_XY stretches the bitmap to the fixed box, so images of any aspect fill the
                // cell without gaps.
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                return new ListItemViewImageView(imageView);
            }

            private class ListItemViewImageView extends BaseCommonItemView implements View.OnClickListener
            {
                private ImageView mImageView;

                ListItemViewImageView(ImageView imageView)
                {
                    super(imageView);

                    mImageView = imageView;

                    setImageViewSize(mImageView);

                    getView().setOnClickListener(this);
                }

                @Override
                public void onClick(View v)
                {
                    // Opens the detail page for the goods item currently bound to this cell.
                    if (v == getView())
                        DiscoverGoodsDetailFragment.fromGoods(getContext(), getData());
                }

                @Override
                public void setData(DiscoverGoods discoverGoods, int position)
                {
                    // 设置数据
                    ImageParams discoverCache = new DiscoverCache(discoverGoods.getRectangleImage(),2);
                    // The corner radius is read once in the adapter constructor from a resource
                    // dimension and applied to every loaded image.
                    discoverCache.setRadius(radius);
                    discoverCache.setSampleSize(R.drawable.common_empty);
                    BitmapLoadTask.display(discoverCache, new BitmapLoadTask.LoadCallback()
                    {
                        @Override
                        public void onPreExecute()
                        {
                        }

                        @Override
                        public void onResult(Bitmap result)
                        {
                            // Any loaded bitmap refreshes the whole adapter, not just this cell; a
                            // null result leaves the grid as it is.
                            if (result != null)
                                notifyDataSetChanged();
                        }
                    }, mImageView);
                }
            }
        }

        private class RecommendListAdapter extends BaseCommonAdapter<DriveRecord>
        {
            /**
             * Same three-column width as the goods grid: screen width less 36dp, divided by 3.
             */
            private final int COLUMN_WIDTH;

            RecommendListAdapter(Context context, List<DriveRecord> list)
            {
                super(context, list);

                final int dpMargin = 18 * 2;
                COLUMN_WIDTH = (DisplayUtil.getScreenWidth(context) - DisplayUtil.dpToPx(context, dpMargin)) / 3;
            }

            @Override
            public BaseCommonItemView findView()
            {
                return new ListItemView();
            }

            private class ListItemView extends BaseCommonItemView implements View.OnClickListener
            {
                private ImageView mIconImageView;
                private TextView mTitleTextView;
                private TextView mContentTextView;
                private TextView mPriceTextView;
                private ImageView mPriceOffImageView;

                ListItemView()
                {
                    super(R.layout.fragment_discover_shangcheng_recommend_list_item);

                    mIconImageView = (ImageView) findViewById(R.id.fragment_discover_shangcheng_recommend_list_item_icon);
                    {
                        // The cast requires the icon's parent in the item layout to be a
                        // LinearLayout; with another parent it throws ClassCastException. The
                        // height follows a 230:175 ratio. Example: 324 * 175 / 230 = 246 after
                        // integer division.
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mIconImageView.getLayoutParams();
                        layoutParams.width = COLUMN_WIDTH;
                        layoutParams.height = layoutParams.width * 175 / 230;
                        mIconImageView.setLayoutParams(layoutParams);
                    }
                    mTitleTextView = (TextView) findViewById(R.id.fragment_discover_shangcheng_recommend_list_item_title);
                    mContentTextView = (TextView) findViewById(R.id.fragment_discover_shangcheng_recommend_list_item_content);
                    mPriceTextView = (TextView) findViewById(R.id.fragment_discover_shangcheng_recommend_list_item_price);
                    mPriceOffImageView = (ImageView) findViewById(R.id.fragment_discover_shangcheng_recommend_list_item_price_off);

                    getView().setOnClickListener(this);
                }

                @Override
                public void setData(DriveRecord discoverGoods, int position)
                {
                    BitmapLoadTask.display(new DiscoverCache(discoverGoods.getImage()), new BitmapLoadTask.LoadCallback()
                    {
                        @Override
                        public void onPreExecute()
                        {
                        }

                        @Override
                        public void onResult(Bitmap result)
                        {
                            if (result != null)
                                notifyDataSetChanged();
                        }
                    }, mIconImageView);
                    mTitleTextView.setText(discoverGoods.getTitle());

                    // Falls back to a generic car-model word when the record has no vehicle name.
                    // Otherwise a space is put before the name.
                    mContentTextView.setText("完美匹配您的" + (discoverGoods.getVehicleName() == null ? "车型" : " " + discoverGoods.getVehicleName()));
                    {

                        FirmwareFeature firmwareFeature = discoverGoods.getFirmware();
                        // A record without firmware cannot be shown and throws. Records produced
                        // by bindLocalRecommend always have firmware set, so lists should come
                        // from there.
                        if (firmwareFeature == null)
                            throw new RuntimeException();

                        {
                            mPriceTextView.setVisibility(View.VISIBLE);
                            // setText replaces any span appended when this recycled cell last
                            // showed another record, so the old struck price never stays behind.
                            mPriceTextView.setText("¥" + NumberFormatter.formatShortest2(firmwareFeature.getPrice()));
                            // When the shown price differs from the actual price, the shown price
                            // is appended struck through, in grey, at 11dp, and the discount badge
                            // appears. Both branches set the badge's visibility because cells are
                            // reused.
                            if (firmwareFeature.getPrice() != firmwareFeature.getPriceShow())
                            {
                                Spannable spannablePriceShow = new SpannableString(" ¥" + NumberFormatter.formatShortest2(firmwareFeature.getPriceShow()));
                                {
                                    spannablePriceShow.setSpan(new StrikethroughSpan(), 0, spannablePriceShow.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    spannablePriceShow.setSpan(new ForegroundColorSpan(DiscoverShangchengFragment.this.getResources().getColor(R.color.common_custom_grey)), 0, spannablePriceShow.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    // The true flag makes 11 a dip size, so the struck price
                                    // scales with screen density.
                                    spannablePriceShow.setSpan(new AbsoluteSizeSpan(11, true), 0, spannablePriceShow.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                }
                                mPriceTextView.append(spannablePriceShow);
                                mPriceOffImageView.setVisibility(View.VISIBLE);
                            } else
                            {
                                mPriceOffImageView.setVisibility(View.GONE);
                            }
                        }
                    }
                }

                @Override
                public void onClick(View v)
                {
                    if (v == getView())
                    {
                        DriveRecord data = getData();
                        // The bound data can be null, so the click does nothing then.
                        if (data == null)
                            return;
                        // Only type 1 records open the firmware page; clicks on other types do
                        // nothing.
                        if (data.getType() == 1)
                            FirmwareInfoFragment.start(getContext(), data.getUvId(), data.getFirmware(), -1, "发现页");
                    }
                }
            }
        }

        private class CarPeripheralListAdapter extends BaseCommonAdapter<DiscoverProduct>
        {
            /**
             * Two-column width: the screen width less 30dp of total margin, divided by 2. Example:
             * 1080px at density 3 gives (1080 - 90) / 2 = 495px.
             */
            private final int COLUMN_WIDTH;

            CarPeripheralListAdapter(Context context, List<DiscoverProduct> list)
            {
                super(context, list);

                final int dpMargin = 15 * 2;
                COLUMN_WIDTH = (DisplayUtil.getScreenWidth(context) - DisplayUtil.dpToPx(context, dpMargin)) / 2;
            }

            @Override
            public BaseCommonItemView findView()
            {
                return new ListItemView();
            }

            private class ListItemView extends BaseCommonItemView implements View.OnClickListener
            {
                private ImageView mIconImageView;
                private TextView mTitleTextView;
                private TextView mContentTextView;

                private TextView mFlagView;
                private TextView mOriginTextView;

                ListItemView()
                {
                    super(R.layout.fragment_discover_shangcheng_car_peripheral_list_item);

                    mIconImageView = (ImageView) findViewById(R.id.fragment_discover_shangcheng_car_peripheral_list_item_icon);
                    {
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mIconImageView.getLayoutParams();
                        layoutParams.width = COLUMN_WIDTH;
                        // The icon is square: its height equals the column width.
                        layoutParams.height = COLUMN_WIDTH;
                        mIconImageView.setLayoutParams(layoutParams);
                    }
                    mTitleTextView = (TextView) findViewById(R.id.fragment_discover_shangcheng_car_peripheral_list_item_title);
                    mContentTextView = (TextView) findViewById(R.id.fragment_discover_shangcheng_car_peripheral_list_item_content);

                    mFlagView = (TextView) findViewById(R.id.fragment_discover_shangcheng_car_peripheral_list_item_flag);
                    mOriginTextView = (TextView) findViewById(R.id.fragment_discover_shangcheng_car_peripheral_list_item_origin);

                    getView().setOnClickListener(this);
                }

                @Override
                public void setData(DiscoverProduct discoverProduct, int position)
                {
                    BitmapLoadTask.display(new DiscoverCache(discoverProduct.getImage()), new BitmapLoadTask.LoadCallback()
                    {
                        @Override
                        public void onPreExecute()
                        {
                        }

                        @Override
                        public void onResult(Bitmap result)
                        {
                            if (result != null)
                                notifyDataSetChanged();
                        }
                    }, mIconImageView);

                    mTitleTextView.setText(discoverProduct.getTitle());

                    mContentTextView.setText("¥" + NumberFormatter.formatShortest2(discoverProduct.getPrice()));
                    // The flag and the mall price appear only for a positive origin price; zero or
                    // a negative value hides both. Visibility is set in both branches because
                    // cells are reused.
                    if (discoverProduct.getOriginPrice() > 0)
                    {
                        mFlagView.setVisibility(View.VISIBLE);
                        mOriginTextView.setVisibility(View.VISIBLE);
                        mOriginTextView.setText("商城价 ¥" + NumberFormatter.formatShortest2(discoverProduct.getOriginPrice()));
                    } else
                    {
                        mFlagView.setVisibility(View.GONE);
                        mOriginTextView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onClick(View v)
                {
                    if (v == getView())
                    {
                        DiscoverProduct data = getData();
                        // Records a click statistic with a fixed label and the product title, then
                        // passes both the app URL and the web URL to AppLinkHelper. There is no
                        // null check on the data here, unlike the recommendation click.
                        StatLauncher.launch(ShopEvent.create("点击车载周边好货", data.getTitle()));

                        AppLinkHelper.openAppOrPage(getContext(), data.getAppUrl(), data.getUrl());
                    }
                }
            }
        }

        @Override
        protected void onScrollToBottom()
        {
            // After the base class handles reaching the bottom, the next peripheral page is
            // requested.
            super.onScrollToBottom();
            scrollLoadMoreCarPeripheral();
        }

        private void scrollLoadMoreCarPeripheral()
        {
            // No next page is requested while the counter reports idle or before any item is
            // listed. Page 0 comes only from a refresh.
            if (mCarPeripheralLoadParams.isIdle() || mCarPeripheralList.isEmpty())
                return;

            // While a request is running the grid is in its refreshing state, set in onPreExecute
            // and cleared in onPostExecute, so a second scroll does not start a duplicate request.
            if (mCarPeripheralGridView.isRefreshing())
                return;

            // The next page index is the current count plus one. Example: with the count at 0
            // after the first page, this requests page 1.
            loadCarPeripheralList(mCarPeripheralLoadParams, mCarPeripheralLoadParams.getCount() + 1);
        }

        private void loadCarPeripheralList(final RetryCounter retryCounter, final int index)
        {
            // The count is set to the wanted page before the request is built, because
            // CarPeripheralListRequest takes the counter as its parameters. The previous value is
            // saved for onPostExecute.
            final int lastIndex = retryCounter.getCount();
            retryCounter.setCount(index);

            new CarPeripheralListRequest(retryCounter).start(new NoOpTaskListener()
            {
                @Override
                public boolean isCancel()
                {
                    // When the screen is finishing the listener reports itself cancelled.
                    return isFinishing();
                }

                @Override
                public void onPreExecute()
                {
                    super.onPreExecute();
                    mCarPeripheralGridView.onRefreshStart();
                }

                @Override
                public void onSucceed(Object result)
                {
                    // The count is set to the requested page again before checkCount receives the
                    // number of items returned on this page.
                    retryCounter.setCount(index);

                    List<DiscoverProduct> discoverProductList = (List<DiscoverProduct>) result;
                    retryCounter.checkCount(discoverProductList.size());
                    // Page 0 replaces the list; any later page is appended to it.
                    setCarPeripheralDataList(discoverProductList, (index == 0));
                }

                @Override
                public void onPostExecute()
                {
                    super.onPostExecute();
                    // The count is set back to the value saved before this call, and the grid
                    // leaves its refreshing state, so scroll loads can start again.
                    retryCounter.setCount(lastIndex);
                    mCarPeripheralGridView.onRefreshComplete();
                }
            });
        }

        /**
         * With isClear the list is emptied first; a null input adds nothing. The section is hidden
         * when the list ends up empty.
         */
        private void setCarPeripheralDataList(List<DiscoverProduct> discoverProductList, boolean isClear)
        {
            if (isClear)
                mCarPeripheralList.clear();
            if (discoverProductList != null)
                mCarPeripheralList.addAll(discoverProductList);
            // refresh list
            mCarPeripheralListAdapter.notifyDataSetChanged();
            mCarPeripheralView.setVisibility(mCarPeripheralList.isEmpty() ? View.GONE : View.VISIBLE);
        }

        @Override
        public void onClick(View v)
        {
            // A click on the more-goods view opens the full goods list; no other view is handled
            // here.
            if (v == mGoodsMoreView)
                DiscoverGoodsListFragment.start(getContext());

        }
    }

    @Override
    protected DiscoverFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Building FragmentView inflates the shop layout and runs initView, so the grid and paging
        // counter exist before any refresh.
        return new FragmentView(inflater, container, savedInstanceState);
    }
}
