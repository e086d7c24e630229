/*
 * Drives a main tab that shows the service shop tied to the current vehicle: a header with the
 * shop banner, the advisor's avatar, name and unread chat badge, a grid of four feature entries,
 * and a paged list of shop activities that can be filtered by type. Each time the tab is shown,
 * onShow registers a chat receiver and calls loadLocalServicePort. That method picks the vehicle's
 * checked card and resets paging and request keys when the shop changes or 30 minutes pass. It
 * then starts database reads whose onPostExecute callbacks each launch a matching network request.
 * The network loaders share mCacheList, a list of string keys built from a prefix plus member id,
 * to skip repeat requests. Loaded items go through setListData into mSaveActivities, and
 * showListData copies the ones passing the type filter into mShowActivities, which the list
 * adapter displays.
 */
package com.prirevan.gooddriver.ui.activity.main.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import app.chat.ChatActions;
import app.chat.convert.ChatMessage;

import com.prirevan.gooddriver.cache.activity.CacheDatabaseAgent;
import com.prirevan.gooddriver.cache.main.CspMainDatabaseAgent;
import com.prirevan.gooddriver.broadcast.BroadcastSender;
import com.prirevan.gooddriver.chat.notify.ChatLauncher;
import com.prirevan.gooddriver.chat.notify.ChatManager;
import com.prirevan.gooddriver.json.Pair;
import com.prirevan.gooddriver.model.bean.ACTIVITY_BASEINFO;
import com.prirevan.gooddriver.model.bean.SERVICE_MEMBER;
import com.prirevan.gooddriver.model.bean.SERVICE_NOTICE;
import com.prirevan.gooddriver.model.bean.SERVICE_PORT_SIMPLE;
import com.prirevan.gooddriver.model.bean.SERVICE_USER;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.local.MenuItem;
import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.task.IntTask;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.image.BitmapLoadTask;
import com.prirevan.gooddriver.image.UrlImageRequest;
import com.prirevan.gooddriver.capture.PagedQuery;
import com.prirevan.gooddriver.capture.ServiceStatusFilter;
import com.prirevan.gooddriver.net.task.ApiBaseTask;
import com.prirevan.gooddriver.net.task.GetMessagesTask;
import com.prirevan.gooddriver.net.task.GetSpAndMbTask;
import com.prirevan.gooddriver.net.task.NewsPageListTask;
import com.prirevan.gooddriver.net.task.TicketTask;
import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;
import com.prirevan.gooddriver.net.callback.RequestError;
import com.prirevan.gooddriver.net.callback.TaskResultDispatcher;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.tool.DisplayUtil;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.tool.TimeUtils;
import com.prirevan.gooddriver.ui.activity.csp.fragment.ServiceActivityDetailFragment;
import com.prirevan.gooddriver.ui.activity.csp.fragment.ServiceCouponMainFragment;
import com.prirevan.gooddriver.ui.activity.csp.fragment.ServiceMaintainFragment;
import com.prirevan.gooddriver.ui.activity.csp.fragment.ServiceMemberCardFragment;
import com.prirevan.gooddriver.ui.activity.csp.fragment.ServiceNoticeFragment;
import com.prirevan.gooddriver.ui.activity.csp.fragment.ServicePortFragment;
import com.prirevan.gooddriver.ui.activity.csp.fragment.ServiceRoadAssFragment;
import com.prirevan.gooddriver.ui.activity.main.MainFragmentActivity;
import com.prirevan.gooddriver.ui.activity.main.fragment.view.MainFragmentGridAdapter;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.custom.CustomListView;
import com.prirevan.gooddriver.ui.custom.CustomSwipeRefreshLayout;
import com.prirevan.gooddriver.ui.custom.OnRefreshListener;
import com.prirevan.gooddriver.ui.dialog.ServiceActivityDialog;
import com.prirevan.gooddriver.ui.dialog.ServicePhoneDialog;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.ui.popup.ServiceActivityPop;
import com.prirevan.gooddriver.ui.view.span.VerticalImageSpan;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps no state of its own; every view, list and request lives in the FragmentView built by
 * onCreateFragmentView.
 */
public class CspFragment extends BaseMainFragment {
    /**
     * Takes no arguments; the vehicle to show is read through getVehicle() each time the tab is
     * shown.
     */
    public static Fragment newInstance() {
        return new CspFragment();
    }

    /**
     * Inner, non-static view holder that owns all screen state and acts as the click listener for
     * the phone, shop, advisor and filter views.
     */
    private class FragmentView extends MainTopFragmentView implements View.OnClickListener {
        /**
         * Passed to startActivityForResult only by toFavourableDetail, so only type-3 rows can
         * report a claimed coupon back through onActivityResult.
         */
        private final static int REQUEST_CODE_FAVOURABLE_DETAIL = 1;

        // 列表加载方式：底部加载更多、清空重载、顶部刷新
        private final static int OP_BOTTOM = -1, OP_CLEAR = 0, OP_TOP = 1;

        // 更新最新通知
        private View mNoticeNewView = null;
        // 刷新
        private CustomSwipeRefreshLayout mSwipeRefreshLayout = null;
        // 顶部
        private View mTopView = null;
        // 门头
        private ImageView mServicePortImageView = null;
        // 顾问
        private ImageView mSaImageView = null;
        /**
         * Unread chat badge for the advisor; it is visible only while the count is above zero and
         * is set by both setServiceMember and the broadcast receiver.
         */
        private TextView mSaNumTextView = null;
        private TextView mSaTextView = null;
        // 拨号
        private View mServicePhoneView = null;
        // 门店
        private View mServicePortView = null;
        // 功能
        private GridView mGridView = null;
        /**
         * Four entries of types 1 to 4; the type-2 entry's subType carries the coupon count
         * written by loadServiceCoupon and loadWebServiceCoupon.
         */
        private List<MenuItem> mList = null;
        /**
         * Must be notified after any subType change, because the items are changed in place.
         */
        private MainFragmentGridAdapter mGridAdapter = null;
        // 信息
        private CustomListView mListView = null;
        /**
         * Bound to mShowActivities, not mSaveActivities, so only items passing the current type
         * filter appear.
         */
        private ActivityListAdapter mListAdapter = null;
        /**
         * mSaveActivities holds every loaded item; its first element anchors top refreshes and its
         * last anchors bottom loads. mShowActivities is the filtered copy that showListData
         * rebuilds.
         */
        private List<ACTIVITY_BASEINFO> mSaveActivities = null, mShowActivities = null;
        // 信息选择
        private View mSelectView = null;
        /**
         * Created on the first tap of mSelectView and reused afterwards, so its listener is
         * attached once.
         */
        private ServiceActivityPop mServiceActivityPop = null;
        /**
         * Bit flags combined in mActivityType; ALL is zero, so clearing every flag shows
         * everything again. For example, NEWS|MEMBER = 0x05 shows type-2 items and items of types
         * other than 2 and 3, and hides type 3.
         */
        private final static int ACTIVITY_TYPE_ALL = 0, ACTIVITY_TYPE_NEWS = 0X01, ACTIVITY_TYPE_FAVORABLE = 0X02, ACTIVITY_TYPE_MEMBER = 0X04;
        private int mActivityType = ACTIVITY_TYPE_ALL;

        /**
         * Prefixes that addKey joins with a member id, so member 42 yields the key "NOTICE_KEY42".
         */
        private final static String NOTICE_KEY = "NOTICE_KEY", COUPON_KEY = "COUPON_KEY", MEMBER_KEY = "MEMBER_KEY";
        /**
         * A List, not a Set, so duplicates are kept. If a task calls onPreExecute, onSucceed and
         * onPostExecute once each, a success adds two copies and removes one, which leaves the key
         * in place and blocks later requests until loadLocalServicePort clears the list. A failure
         * adds one copy and removes it, which allows a retry.
         */
        private List<String> mCacheList = null;
        /**
         * SystemClock.elapsedRealtime() value at the last reset; loadLocalServicePort compares it
         * with a 30 * 60000 = 1,800,000 ms window.
         */
        private long preCacheTime = 0;

        /**
         * One request object reused by every news load. loadLocalServicePort sets the user, member
         * and shop, and loadWebActivityBaseInfo sets the publish date and sort order before each
         * call. Its member and shop ids also tell loadLocalServicePort whether the shop changed.
         */
        private NewsPageListTask.NewsPageListRequest mServiceNewsParam;
        /**
         * Created in initView, registered in onShow and unregistered in onHide, so the two calls
         * must stay paired.
         */
        private BroadcastReceiver mBroadcastReceiver = null;
        /**
         * Null until the database or network returns a member; most click handlers and grid
         * entries do nothing while it is null.
         */
        private SERVICE_MEMBER mServiceMember = null;
        /**
         * Last checked card chosen in loadLocalServicePort; swipe refresh and onFavourableSucceed
         * reuse it.
         */
        private SERVICE_PORT_SIMPLE mUserServicePort = null;

        /**
         * Inflates main_tab_csp, sets the title and the right-hand text of the top bar, and builds
         * all views. It then starts a chat login if none is connected; the null callback means the
         * result is not handled here.
         */
        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.main_tab_csp);

            setTopView(getString(R.string.main_tab_csp), "消息");

            initView();

            if (!ChatManager.getInstance().isConnected()) {
                ChatManager.getInstance().login((Callback) null);
            }
        }

        /**
         * Appends without checking, so calling it twice for the same key leaves two copies.
         */
        private void addKey(String key, long id) {
            mCacheList.add(key + id);
        }

        /**
         * Matches on the joined string, so the same prefix with a different member id counts as a
         * different key.
         */
        private boolean containsKey(String key, long id) {
            return mCacheList.contains(key + id);
        }

        /**
         * Adds the new-notice flag into the top bar, which is cast to ViewGroup. The flag starts
         * hidden and loadServiceNoticeCount toggles it.
         */
        private void initHead() {
            View topBarView = getHeadView();

            View.inflate(getContext(), R.layout.common_top_right_new_flag_view, (ViewGroup) topBarView);
            mNoticeNewView = topBarView.findViewById(R.id.common_top_right_new_flag_iv);
            mNoticeNewView.setVisibility(View.GONE);
        }

        private void initView() {
            initHead();

            // Must exist before any loader runs, because addKey and containsKey use it without
            // null checks.
            mCacheList = new ArrayList<>();

            mServiceNewsParam = new NewsPageListTask.NewsPageListRequest();

            // Service Csp
            mSwipeRefreshLayout = (CustomSwipeRefreshLayout) findViewById(R.id.csp_swipe_layout);
            // Pull-down refetches the member with hasMember false, which bypasses the MEMBER_KEY
            // guard. It also fetches items newer than the first saved item.
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    loadWebServicePort(false, mUserServicePort);
                    loadWebActivityBaseInfo(OP_TOP, false);
                }
            });
            // Service Csp List
            mListView = (CustomListView) findViewById(R.id.csp_list_view);
            // Reaching the list bottom fetches the page that follows the last saved item.
            mListView.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(AbsListView view) {
                    loadWebActivityBaseInfo(OP_BOTTOM, false);
                }
            });

            // 门店
            mTopView = findViewById(R.id.csp_top_layout);
            // Hidden until setServiceMember finds a member that has an advisor.
            mTopView.setVisibility(View.GONE);
            mServicePortImageView = (ImageView) findViewById(R.id.csp_port_iv);


            // Stretches the banner to the full screen width with a 640:220 shape; on a 1080 px
            // wide screen the height is 1080 * 220 / 640 = 371 after integer division.
            FrameLayout.LayoutParams layoutParams=(FrameLayout.LayoutParams) mServicePortImageView.getLayoutParams();
            layoutParams.width=DisplayUtil.getScreenWidth(getContext());
            layoutParams.height=layoutParams.width * 220 / 640 ;
            mServicePortImageView.setLayoutParams(layoutParams);



            mSaImageView = (ImageView) findViewById(R.id.csp_sa_iv);
            mSaNumTextView = (TextView) findViewById(R.id.csp_sa_num_tv);
            mSaTextView = (TextView) findViewById(R.id.csp_sa_tv);
            mServicePhoneView = findViewById(R.id.csp_port_phone_iv);
            mServicePortView = findViewById(R.id.csp_port_more_iv);

            // All three views route to onClick, which tells them apart by identity.
            mSaImageView.setOnClickListener(this);
            mServicePhoneView.setOnClickListener(this);
            mServicePortView.setOnClickListener(this);
            // 功能
            mGridView = (GridView) findViewById(R.id.csp_grid_view);
            // Types 1 to 4 are the values that the item-click switch below dispatches on.
            mList = new ArrayList<>();
            mList.add(new MenuItem(1));// 会员卡
            mList.add(new MenuItem(2));// 优惠券
            mList.add(new MenuItem(3));// 保养计划
            mList.add(new MenuItem(4));// 道路救援
            mGridAdapter = new MainFragmentGridAdapter(getContext(), mList, 3);
            mGridView.setAdapter(mGridAdapter);
            // Ignores taps until mServiceMember is loaded; each type opens its screen with that
            // member.
            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (mServiceMember == null)
                        return;
                    switch (mList.get(position).getType()) {
                        case 1:// 会员卡
                            ServiceMemberCardFragment.start(getContext(), mServiceMember,null);
                            break;
                        case 2:// 优惠券
                            ServiceCouponMainFragment.start(getContext(), mServiceMember);
                            break;
                        case 3:// 保养计划
                            ServiceMaintainFragment.start(getContext(), mServiceMember);
                            break;
                        case 4:// 道路救援
                            ServiceRoadAssFragment.start(getContext(), mServiceMember);
                            break;
                    }
                }
            });
            // 全部信息
            mSelectView = findViewById(R.id.csp_menu_select_rl);
            mSelectView.setOnClickListener(this);
            mSaveActivities = new ArrayList<>();
            mShowActivities = new ArrayList<>();
            // The adapter shares the mShowActivities instance, so showListData changes it in place
            // and then notifies.
            mListAdapter = new ActivityListAdapter(getContext(), mShowActivities);
            mListView.setAdapter(mListAdapter);

            // Handles new chat messages only while a member is loaded and the message parses
            // through ChatManager.
            mBroadcastReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    // Reads the field once, so the null check and the later use refer to the same
                    // member.
                    SERVICE_MEMBER checkedCard = mServiceMember;
                    if (checkedCard == null)
                        return;
                    ChatMessage chatMessage = ChatManager.getInstance().getMessage(intent);
                    if (chatMessage == null)
                        return;
                    SERVICE_USER serviceUser = checkedCard.getServiceUser();
                    // Only messages whose sender id equals the advisor's HX id, ignoring case, are
                    // handled here. For an ordered broadcast, abortBroadcast keeps them from
                    // reaching receivers registered below priority 5.
                    if (serviceUser != null && serviceUser.getHX().equalsIgnoreCase(chatMessage.getSenderId())) {
                        abortBroadcast();// 停止广播
                        // Re-reads the total from ChatManager instead of incrementing, so the
                        // badge matches the chat store.
                        int unreadCount = ChatManager.getInstance().getUnreadCount(serviceUser.getHX());
                        if (unreadCount > 0) {
                            mSaNumTextView.setVisibility(View.VISIBLE);
                            mSaNumTextView.setText(unreadCount + "");
                        } else
                            mSaNumTextView.setVisibility(View.GONE);
                    }
                }
            };
        }

        // 异步获取本地门店最新活动数据
        private void loadLocalActivityBaseInfo(final SERVICE_PORT_SIMPLE userServicePort) {
            // Reads cached items for the card's member and shop off the main thread and shows them
            // with OP_CLEAR, replacing the list. It then asks the network for the first page.
            new ResultTask<List<ACTIVITY_BASEINFO>>() {

                @Override
                protected List<ACTIVITY_BASEINFO> doInBackground() {
                    return CacheDatabaseAgent.getNews(userServicePort.getMB_ID(), userServicePort.getSP_ID());
                }

                @Override
                protected void onPostExecute(List<ACTIVITY_BASEINFO> result) {
                    setListData(result, OP_CLEAR);// 加载本地数据

                    // Runs quietly when the cache held items: five cached items give background
                    // true, so no spinner or failure toast appears. An empty or null cache gives
                    // false, and the user sees the refresh spinner and any error.
                    loadWebActivityBaseInfo(OP_CLEAR, result != null && !result.isEmpty());
                }

            }.execute();
        }

        // 异步获取本地门店数据
        private void loadLocalServicePort(USER_VEHICLE vehicle) {
            // Entry point for each showing of the tab. With no checked card for the vehicle it
            // switches the main activity to tab -3 and stops; otherwise it records the card and
            // starts every loader.
            final SERVICE_PORT_SIMPLE checkedCard = UserHelper.findCheckedCardForVehicle(vehicle);
            if (checkedCard == null) {
                MainFragmentActivity.switchTab(getContext(), -3);
                return;
            } else
                mUserServicePort = checkedCard;

            // elapsedRealtime keeps counting during sleep and ignores wall-clock changes, so the
            // 30-minute window is measured steadily.
            long currentTime = SystemClock.elapsedRealtime();
            // Resets when the member id or shop id differs from the last request, or when
            // 1,800,000 ms have passed. For example, a reset at 1,000,000 ms followed by a check
            // at 2,900,000 ms gives a 1,900,000 ms gap and resets again.
            if (checkedCard.getMB_ID() != mServiceNewsParam.getMemberId() || checkedCard.getSP_ID() != mServiceNewsParam.getShopId() || currentTime - preCacheTime >= (30 * 60000)) {
                // Clearing the keys lets the notice, coupon and member requests run again for the
                // new shop or period.
                preCacheTime = currentTime;
                // Clear Cache Key
                mCacheList.clear();
                mServiceNewsParam.setUserId(checkedCard.getU_ID());
                mServiceNewsParam.setMemberId(checkedCard.getMB_ID());
                mServiceNewsParam.setShopId(checkedCard.getSP_ID());
                // A null publish date means the next request starts with no paging anchor.
                mServiceNewsParam.setPublishDate(null);
                // Clear List
                mShowActivities.clear();
                mSaveActivities.clear();
                // Notifies at once so the adapter stops showing the previous shop's items while
                // the loads run.
                mListAdapter.notifyDataSetChanged();
            }

            // Within the same shop and window the kept list is reused, so showing the tab again
            // makes no list request.
            if(mSaveActivities.isEmpty()) loadLocalActivityBaseInfo(checkedCard);

            // Both count loaders read the database first and then start their own network request.
            loadServiceNoticeCount(checkedCard);
            loadServiceCoupon(checkedCard);

            // Loads the stored member, applies it even when null (which hides the header), then
            // asks the network. Passing true lets loadWebServicePort skip the call when MEMBER_KEY
            // is already held.
            new ResultTask<SERVICE_MEMBER>() {

                @Override
                protected SERVICE_MEMBER doInBackground() {
                    return CspMainDatabaseAgent.getServiceMember(checkedCard.getMB_ID());
                }

                @Override
                protected void onPostExecute(SERVICE_MEMBER result) {
                    setServiceMember(result);
                    loadWebServicePort(result != null, checkedCard);
                }

            }.execute();
        }

        /**
         * Shows the stored coupon count on the type-2 grid entry, then refreshes it from the
         * network.
         */
        private void loadServiceCoupon(final SERVICE_PORT_SIMPLE userServicePort) {
            new IntTask() {

                @Override
                protected int doInBackground() {
                    return CspMainDatabaseAgent.getTicketCount(userServicePort.getMB_ID(), 0);
                }

                @Override
                protected void onPostExecute(int result) {
                    // Stops at the first type-2 entry; there is one in mList.
                    for (MenuItem menuItem : mList) {
                        if (menuItem.getType() == 2) {
                            menuItem.setSubType(result);
                            break;
                        }
                    }
                    mGridAdapter.notifyDataSetChanged();

                    loadWebServiceCoupon(userServicePort);
                }

            }.execute();
        }

        /**
         * Shows the new-notice flag when the stored unread count is above zero, then refetches
         * notices. After a successful fetch, loadWebNotice calls back here, and the key left by
         * that success makes the next loadWebNotice return early, which ends the chain.
         */
        private void loadServiceNoticeCount(final SERVICE_PORT_SIMPLE userServicePort) {
            new IntTask() {

                @Override
                protected int doInBackground() {
                    return CspMainDatabaseAgent.getUnReadNoticeCount(userServicePort.getMB_ID(), userServicePort.getSP_ID());
                }

                @Override
                protected void onPostExecute(int result) {
                    mNoticeNewView.setVisibility(result > 0 ? View.VISIBLE : View.GONE);
                    loadWebNotice(userServicePort);
                }

            }.execute();
        }

        /**
         * Sets the paging anchor by action. OP_TOP uses the first item's publish date with sort
         * order 1, OP_CLEAR uses no date with order 1, and OP_BOTTOM uses the last item's date
         * with order 2, falling back to the OP_CLEAR settings when nothing is saved.
         */
        private void loadWebActivityBaseInfo(final int action, final boolean background) {
            switch (action) {
                case OP_TOP:
                    mServiceNewsParam.setPublishDate(mSaveActivities.isEmpty() ? null : mSaveActivities.get(0).getAB_PUBLISH_DATE());
                    mServiceNewsParam.setSortOrder(1);
                    break;
                case OP_CLEAR:
                    mServiceNewsParam.setPublishDate(null);
                    mServiceNewsParam.setSortOrder(1);
                    break;
                case OP_BOTTOM:
                    if (mSaveActivities.isEmpty()) {
                        mServiceNewsParam.setPublishDate(null);
                        mServiceNewsParam.setSortOrder(1);
                    } else {
                        mServiceNewsParam.setPublishDate(mSaveActivities.get(mSaveActivities.size() - 1).getAB_PUBLISH_DATE());
                        mServiceNewsParam.setSortOrder(2);
                    }
                    break;
            }

            // Every callback is skipped once isCancel reports the host finishing.
            new NewsPageListTask(mServiceNewsParam).start(new TaskResultDispatcher() {
                @Override
                public boolean isCancel() {
                    return isFinishing();
                }

                @Override
                public void onPreExecute() {
                    // The loading flag is set even for background loads; only the visible spinners
                    // depend on background.
                    mListView.setLoading(true);
                    if (!background) {
                        switch (action) {
                            case OP_BOTTOM:
                                mListView.onRefreshStart();
                                break;
                            case OP_CLEAR:
                            case OP_TOP:
                                mSwipeRefreshLayout.onRefreshStart();
                                break;
                        }
                    }
                }

                @Override
                public void onError(ApiResult result) {
                    // Any action shows a toast on error, but only when the load is not in the
                    // background.
                    if (!background) {
                        switch (action) {
                            case OP_BOTTOM:
                            case OP_CLEAR:
                            case OP_TOP:
                                MessageHelper.showFailureToast(ApiResult.formatError(result));
                                break;
                        }
                    }
                }

                @Override
                public void onFailed(RequestError error) {
                    if (!background) {
                        switch (action) {
                            case OP_BOTTOM:
                            case OP_CLEAR:
                            case OP_TOP:
                                MessageHelper.showFailureToast(RequestError.messageOf(error));
                                break;
                        }
                    }
                }

                @Override
                public void onPostExecute() {
                    // Clears the loading flag in every case, matching onPreExecute.
                    mListView.setLoading(false);
                    if (!background) {
                        switch (action) {
                            case OP_BOTTOM:
                                mListView.onRefreshComplete();
                                break;
                            case OP_CLEAR:
                            case OP_TOP:
                                mSwipeRefreshLayout.onRefreshComplete();
                                break;
                        }
                    }
                }

                @SuppressWarnings("unchecked")
                @Override
                public void onSucceed(Object result) {
                    // The result is cast unchecked to a list of activities; a null result would
                    // fail at size() below.
                    List<ACTIVITY_BASEINFO> nearStations = (List<ACTIVITY_BASEINFO>) result;

                    switch (action) {
                        case OP_TOP:
                            // A top refresh leaves bottom loading enabled and prepends the new
                            // items.
                            mListView.setRefreshEnable(true);
                            setListData(nearStations, OP_TOP);
                            break;
                        case OP_CLEAR:
                            // Bottom loading stays enabled only when a full page came back. With a
                            // page length of 10, a reply of 7 items disables it.
                            mListView.setRefreshEnable(nearStations.size() == mServiceNewsParam.getPageLength());
                            setListData(nearStations, OP_CLEAR);
                            break;
                        case OP_BOTTOM:
                            mListView.setRefreshEnable(nearStations.size() == mServiceNewsParam.getPageLength());
                            setListData(nearStations, OP_BOTTOM);
                            break;
                    }
                }

            });
        }

        /**
         * Fetches messages for the card's user, vehicle, member and shop unless NOTICE_KEY for
         * this member is held.
         */
        private void loadWebNotice(final SERVICE_PORT_SIMPLE userServicePort) {

            if (containsKey(NOTICE_KEY, userServicePort.getMB_ID()))
                return;

            PagedQuery pagedQuery = new PagedQuery();
            pagedQuery.setUserId(userServicePort.getU_ID());
            pagedQuery.setUserVehicleId(userServicePort.getUV_ID());
            pagedQuery.setMbId(userServicePort.getMB_ID());
            pagedQuery.setSpId(userServicePort.getSP_ID());

            new GetMessagesTask(pagedQuery).start(new NoOpTaskListener() {

                @Override
                public boolean isCancel() {
                    return isFinishing();
                }

                @Override
                public void onPreExecute() {
                    addKey(NOTICE_KEY, userServicePort.getMB_ID());
                }

                @Override
                public void onPostExecute() {
                    removeKey(NOTICE_KEY, userServicePort.getMB_ID());
                }

                @Override
                public void onSucceed(Object result) {
                    addKey(NOTICE_KEY, userServicePort.getMB_ID());

                    // Announces with a null notice, then re-reads the unread count from the
                    // database.
                    BroadcastSender.create(getContext()).sendServiceNotice((SERVICE_NOTICE) null);
                    loadServiceNoticeCount(userServicePort);
                }

            });
        }

        /**
         * Fetches state-0 coupons for the member unless COUPON_KEY is held, and writes the
         * returned list's size to the type-2 grid entry.
         */
        private void loadWebServiceCoupon(final SERVICE_PORT_SIMPLE userServicePort) {

            if (containsKey(COUPON_KEY, userServicePort.getMB_ID()))
                return;

            TicketTask.TicketRequest couponRequest = new TicketTask.TicketRequest();
            couponRequest.setUserId(userServicePort.getU_ID());
            couponRequest.setMobileId(userServicePort.getMB_ID());
            couponRequest.setState(0);

            new TicketTask(couponRequest).start(new NoOpTaskListener() {

                @Override
                public boolean isCancel() {
                    return isFinishing();
                }

                @Override
                public void onPreExecute() {
                    addKey(COUPON_KEY, userServicePort.getMB_ID());
                }

                @Override
                public void onPostExecute() {
                    removeKey(COUPON_KEY, userServicePort.getMB_ID());
                }

                @Override
                public void onSucceed(Object result) {
                    addKey(COUPON_KEY, userServicePort.getMB_ID());

                    // The badge becomes the list size; three coupons returned set subType to 3.
                    List<?> list = (List<?>) result;
                    for (MenuItem menuItem : mList) {
                        if (menuItem.getType() == 2) {
                            menuItem.setSubType(list.size());
                            break;
                        }
                    }
                    mGridAdapter.notifyDataSetChanged();
                }

            });
        }

        /**
         * The MEMBER_KEY guard applies only when hasMember is true, so swipe refresh, which passes
         * false, always refetches.
         */
        private void loadWebServicePort(boolean hasMember, final SERVICE_PORT_SIMPLE userServicePort) {
            if (hasMember && containsKey(MEMBER_KEY, userServicePort.getMB_ID()))
                return;

            ServiceStatusFilter ssf = new ServiceStatusFilter();
            ssf.setUserId(userServicePort.getU_ID());
            ssf.setMbId(userServicePort.getMB_ID());
            ssf.setSpId(userServicePort.getSP_ID());
            ssf.setUserVehicleId(userServicePort.getUV_ID());
            ssf.setSsId(userServicePort.getSS_ID());

            new GetSpAndMbTask(ssf).start(new NoOpTaskListener() {

                @Override
                public boolean isCancel() {
                    return isFinishing();
                }

                @Override
                public void onPreExecute() {
                    addKey(MEMBER_KEY, userServicePort.getMB_ID());
                }

                @Override
                public void onPostExecute() {
                    removeKey(MEMBER_KEY, userServicePort.getMB_ID());
                }

                @Override
                public void onSucceed(Object result) {
                    addKey(MEMBER_KEY, userServicePort.getMB_ID());

                    // setServiceMember accepts null, which hides the header and resets the title.
                    SERVICE_MEMBER checkedCard = (SERVICE_MEMBER) result;
                    setServiceMember(checkedCard);
                }

            });
        }

        /**
         * Replaces the first item with the same AB_ID in both lists so the row shows the claimed
         * state. It then opens a dialog whose confirm button goes to the coupon screen, and asks
         * for a coupon refresh.
         */
        private void onFavourableSucceed(ACTIVITY_BASEINFO newActivity) {
            for (int index = 0; index < mSaveActivities.size(); index++) {
                if (mSaveActivities.get(index).getAB_ID() == newActivity.getAB_ID()) {
                    mSaveActivities.set(index, newActivity);
                    break;
                }
            }
            for (int index = 0; index < mShowActivities.size(); index++) {
                if (mShowActivities.get(index).getAB_ID() == newActivity.getAB_ID()) {
                    mShowActivities.set(index, newActivity);
                    break;
                }
            }
            mListAdapter.notifyDataSetChanged();

            ServiceActivityDialog activityDialog = new ServiceActivityDialog(getContext(), 2, "恭喜你，领取成功", null);
            activityDialog.setOnSureClickListener(new ServiceActivityDialog.OnSureClickListener() {
                @Override
                public void onSureClick(ServiceActivityDialog dialog) {
                    if (mServiceMember != null)
                        ServiceCouponMainFragment.start(getContext(), mServiceMember);
                }
            });
            activityDialog.show();

            // Like every caller, this does nothing while COUPON_KEY for the member is held.
            if (mUserServicePort != null)
                loadWebServiceCoupon(mUserServicePort);
        }

        /**
         * List.remove(Object) drops only the first equal string, so one of two duplicate copies
         * survives.
         */
        private void removeKey(String key, long id) {
            mCacheList.remove(key + id);
        }

        /**
         * Merges a batch into mSaveActivities and reapplies the current filter. A null list adds
         * nothing, but OP_CLEAR still empties the saved items first.
         */
        private void setListData(List<ACTIVITY_BASEINFO> list, int action) {
            switch (action) {
                case OP_BOTTOM:
                    if (list != null)
                        mSaveActivities.addAll(list);
                    break;
                case OP_CLEAR:
                    mSaveActivities.clear();
                    if (list != null)
                        mSaveActivities.addAll(list);
                    break;
                case OP_TOP:
                    if (list != null)
                        mSaveActivities.addAll(0, list);
                    break;
            }
            showListData(mActivityType);
        }

        /**
         * Stores the member and redraws the header. A null member restores the plain title and
         * hides the top area; otherwise the title gains "-" plus the shop name, and the top area
         * shows only if an advisor exists.
         */
        private void setServiceMember(SERVICE_MEMBER serviceMember) {
            mServiceMember = serviceMember;

            if (serviceMember == null) {
                getCenterTextView().setText(R.string.main_tab_csp);
                mTopView.setVisibility(View.GONE);
            } else {
                getCenterTextView().setText(getString(R.string.main_tab_csp) + "-" + serviceMember.getSERVICE_PORT().getSP_NAME());
                SERVICE_USER serviceUser = serviceMember.getServiceUser();
                if (serviceUser != null) {
                    mTopView.setVisibility(View.VISIBLE);
                    UrlImageRequest params = new UrlImageRequest(ApiBaseTask.resolveUrl(serviceUser.getFD_AVATAR()));
                    params.setSampleSize(R.drawable.common_default_avatar);
                    BitmapLoadTask.load(params, mSaImageView);


                    // Sets the badge's starting value; the receiver keeps it current while the tab
                    // is shown.
                    int unreadCount = ChatManager.getInstance().getUnreadCount(serviceUser.getHX());
                    if (unreadCount > 0) {
                        mSaNumTextView.setVisibility(View.VISIBLE);
                        mSaNumTextView.setText(unreadCount + "");
                    } else
                        mSaNumTextView.setVisibility(View.GONE);

                    mSaTextView.setText(serviceUser.getFD_NAME());
                } else
                    mTopView.setVisibility(View.GONE);
            }
        }

        /**
         * Rebuilds mShowActivities from mSaveActivities. Type 2 maps to the member flag, type 3 to
         * the favourable flag, and every other type to the news flag. For example, 0x03 shows news
         * and favourable items and hides type 2.
         */
        private void showListData(int type) {
            mShowActivities.clear();
            if (type == ACTIVITY_TYPE_ALL) {
                mShowActivities.addAll(mSaveActivities);
            } else {
                boolean showNews = false, showFavourable = false, showMember = false;

                showNews = (type & ACTIVITY_TYPE_NEWS) != 0;
                showFavourable = (type & ACTIVITY_TYPE_FAVORABLE) != 0;
                showMember = (type & ACTIVITY_TYPE_MEMBER) != 0;

                for (ACTIVITY_BASEINFO activity : mSaveActivities) {
                    switch (activity.getAB_TYPE()) {
                        case 2:
                            if (showMember)
                                mShowActivities.add(activity);
                            break;
                        case 3:
                            if (showFavourable)
                                mShowActivities.add(activity);
                            break;
                        default:
                            if (showNews)
                                mShowActivities.add(activity);
                            break;
                    }
                }
            }
            mListAdapter.notifyDataSetChanged();
        }

        /**
         * Acts only on RESULT_OK for the favourable-detail request, reading the activity stored
         * under its class name, and applies it only when isOpSucceed is true.
         */
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (resultCode == Activity.RESULT_OK)
                switch (requestCode) {
                    case REQUEST_CODE_FAVOURABLE_DETAIL:
                        ACTIVITY_BASEINFO actBase = (ACTIVITY_BASEINFO) data.getSerializableExtra(ACTIVITY_BASEINFO.class.getName());
                        if (actBase != null && actBase.isOpSucceed())
                            onFavourableSucceed(actBase);
                        break;
                }
        }

        @Override
        public void onClick(View view) {
            if (view == mServicePhoneView) {
                SERVICE_MEMBER serviceMember = mServiceMember;
                if (serviceMember != null) {
                    // Each entry pairs an int code with a number. The advisor's mobile comes
                    // first, then the three shop numbers; numbers for which getPhoneData returns
                    // null are skipped, and the dialog opens only if at least one remains.
                    List<Pair<Integer, String>> datas = new ArrayList<>();

                    SERVICE_USER serviceUser = serviceMember.getServiceUser();
                    if (serviceUser != null) {
                        String temp = SERVICE_USER.getPhoneData(serviceUser.getMOBILEPHONE());
                        if (temp != null)
                            datas.add(new Pair<>(5, temp));
                    }

                    String temp = SERVICE_USER.getPhoneData(serviceMember.getSERVICE_PORT().getSP_JY_TEL());
                    if (temp != null)
                        datas.add(new Pair<>(4, temp));
                    temp = SERVICE_USER.getPhoneData(serviceMember.getSERVICE_PORT().getSP_SH_TEL());
                    if (temp != null)
                        datas.add(new Pair<>(2, temp));
                    temp = SERVICE_USER.getPhoneData(serviceMember.getSERVICE_PORT().getSP_KF_TEL());
                    if (temp != null)
                        datas.add(new Pair<>(3, temp));

                    if (!datas.isEmpty()) {
                        ServicePhoneDialog phoneDialog = new ServicePhoneDialog(getContext());
                        phoneDialog.setData(datas);
                        phoneDialog.show();
                    }
                }
            } else if (view == mServicePortView) {
                if (mServiceMember != null)
                    ServicePortFragment.start(getContext(), mServiceMember);
            } else if (view == mSaImageView) {
                if (mServiceMember != null) {
                    SERVICE_USER serviceUser = mServiceMember.getServiceUser();
                    if (serviceUser != null)
                        ChatLauncher.startChat(getContext(), serviceUser);
                }
            } else if (view == mSelectView) {
                if (mServiceActivityPop == null) {
                    mServiceActivityPop = new ServiceActivityPop(getContext());
                    mServiceActivityPop.setOnActivityTypeSelectListener(new ServiceActivityPop.OnActivityTypeSelectListener() {
                        @Override
                        public void onTypeSelect(int type, boolean flag) {
                            switch (type) {
                                case 2:
                                    mActivityType = flag ? mActivityType | ACTIVITY_TYPE_MEMBER : mActivityType & (~ACTIVITY_TYPE_MEMBER);
                                    break;
                                case 3:
                                    mActivityType = flag ? mActivityType | ACTIVITY_TYPE_FAVORABLE : mActivityType & (~ACTIVITY_TYPE_FAVORABLE);
                                    break;
                                default:
                                    mActivityType = flag ? mActivityType | ACTIVITY_TYPE_NEWS : mActivityType & (~ACTIVITY_TYPE_NEWS);
                                    break;
                            }
                            showListData(mActivityType);
                        }
                    });
                }
                mServiceActivityPop.showAsDropDown(mSelectView);
            }
        }

        @Override
        protected void onHide() {
            super.onHide();

            getContext().unregisterReceiver(mBroadcastReceiver);
        }

        @Override
        protected void onRightClick() {
            if (mServiceMember != null)
                ServiceNoticeFragment.start(getContext(), mServiceMember);
        }

        @Override
        protected void onShow() {
            super.onShow();

            IntentFilter intentFilter = new IntentFilter(ChatActions.buildReceiveNewChatMessageAction(getContext()));
            intentFilter.setPriority(5);
            getContext().registerReceiver(mBroadcastReceiver, intentFilter);

            loadLocalServicePort(getVehicle());
        }

        /**
         * Row adapter that opens a detail screen by activity type and draws each row's cover, time
         * and title.
         */
        private class ActivityListAdapter extends BaseCommonAdapter<ACTIVITY_BASEINFO> {

            public ActivityListAdapter(Context context, List<ACTIVITY_BASEINFO> list) {
                super(context, list);
            }

            /**
             * Opened for a result so that a claimed coupon can update the row through
             * onActivityResult.
             */
            private void toFavourableDetail(ACTIVITY_BASEINFO baseinfo) {
                if (mServiceMember != null)
                    startActivityForResult(ServiceActivityDetailFragment.getIntent(getContext(), mServiceMember, baseinfo), REQUEST_CODE_FAVOURABLE_DETAIL);
            }

            /**
             * Opens the same detail screen without expecting a result.
             */
            private void toMemberDetail(ACTIVITY_BASEINFO baseinfo) {
                if (mServiceMember != null)
                    ServiceActivityDetailFragment.start(getContext(), mServiceMember, baseinfo);
            }

            private void toNewsDetail(ACTIVITY_BASEINFO baseinfo) {
                if (mServiceMember != null)
                    ServiceActivityDetailFragment.start(getContext(), mServiceMember, baseinfo);
            }

            @Override
            public BaseCommonAdapter<ACTIVITY_BASEINFO>.BaseCommonItemView findView() {
                return new ListItemView();
            }

            /**
             * Holds one row's views; the whole row is its click target.
             */
            private class ListItemView extends BaseCommonItemView implements View.OnClickListener {
                private ImageView mImageView = null;
                private TextView mTitleTextView = null, mTimeTextView = null;

                ListItemView() {
                    super(R.layout.csp_activity_list_item_view);

                    initView();
                }

                private void initView() {
                    mImageView = (ImageView) findViewById(R.id.csp_activity_iv);
                    mTitleTextView = (TextView) findViewById(R.id.csp_activity_title_tv);
                    mTimeTextView = (TextView) findViewById(R.id.csp_activity_time_tv);

                    getView().setOnClickListener(this);
                }

                @Override
                public void onClick(View view) {
                    // Uses the same type mapping as showListData: 2 for member, 3 for favourable,
                    // anything else for news.
                    ACTIVITY_BASEINFO baseinfo = getData();

                    if (view == getView()) {
                        switch (baseinfo.getAB_TYPE()) {
                            case 2:
                                toMemberDetail(baseinfo);
                                break;
                            case 3:
                                toFavourableDetail(baseinfo);
                                break;
                            default:
                                toNewsDetail(baseinfo);
                                break;
                        }
                    }
                }

                @Override
                public void setData(ACTIVITY_BASEINFO data, int position) {
                    UrlImageRequest request = new UrlImageRequest(ApiBaseTask.resolveUrl(data.getAB_COVER_IMG()));
                    request.setSampleSize(R.drawable.common_empty);

                    BitmapLoadTask.display(request, new BitmapLoadTask.LoadCallback() {

                        @Override
                        public void onResult(Bitmap result) {
                            if (result != null)// 加载成功后刷新数据
                                notifyDataSetChanged();
                        }

                        @Override
                        public void onPreExecute() {
                        }

                    }, mImageView);
                    mTimeTextView.setText(TimeUtils.formatRelativeDateTime(data.getAB_PUBLISH_DATE()));

                    int couponCount = 0;
                    // The favourable details are read only for type 3; other types keep a count of
                    // 0.
                    if (data.getAB_TYPE() == 3)
                        couponCount = data.getACTIVITY_FAVOURABLE().getCouponCount();
                    if (couponCount > 0) {
                        SpannableString ss = new SpannableString("【券】");
                        VerticalImageSpan imageSpan = new VerticalImageSpan(getContext(), R.drawable.chat_ic_coupon);
                        // The span covers all three characters of the marker string, so the coupon
                        // icon replaces them when drawn.
                        ss.setSpan(imageSpan, 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mTitleTextView.setText(ss);
                        mTitleTextView.append(" ");
                        mTitleTextView.append(data.getAB_TITLE());
                    } else
                        mTitleTextView.setText(data.getAB_TITLE());
                }

            }

        }

    }

    @Override
    protected MainFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FragmentView(inflater, container, savedInstanceState);
    }

}
