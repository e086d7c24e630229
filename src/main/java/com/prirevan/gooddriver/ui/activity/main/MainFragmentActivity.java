/*
 * The main screen hosts six tab fragments in one container and keeps a row of tab indicator views
 * with small badges. Tab changes flow through switchTab or the shared click listener into a
 * CommonFragmentManager, which builds fragments by tag and maps each tag to its indicator view.
 * onCreate checks login, builds the helper handlers, the views and the receivers, and then applies
 * the launch intent. onStart takes the shown vehicle and refreshes the route, CSP, user and
 * discover badges, each worked out off the UI thread by an IntTask and applied in onPostExecute.
 * Broadcasts from driving, upload, membership and chat code trigger the same badge refreshes.
 */
package com.prirevan.gooddriver.ui.activity.main;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import app.chat.ChatActions;
import app.chat.convert.ChatMessage;

import com.prirevan.gooddriver.MainApp;
import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.broadcast.BroadcastSender;
import com.prirevan.gooddriver.cache.main.CspMainDatabaseAgent;
import com.prirevan.gooddriver.api.membership.GetCurTermTimeTask;
import com.prirevan.gooddriver.chat.notify.ChatManager;
import com.prirevan.gooddriver.database.route.VehicleRouteDatabaseOperation;
import com.prirevan.gooddriver.database.wifi.WifiIndexTableOperation;
import com.prirevan.gooddriver.f.membership.MembershipSyncHelper;
import com.prirevan.gooddriver.localwifi.bean.LocalWifiIndex;
import com.prirevan.gooddriver.model.bean.DEVICE;
import com.prirevan.gooddriver.model.bean.SERVICE_MEMBER;
import com.prirevan.gooddriver.model.bean.SERVICE_PORT_SIMPLE;
import com.prirevan.gooddriver.model.bean.SERVICE_USER;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.module.push.PushTagManager;
import com.prirevan.gooddriver.net.callback.DialogTaskListener;
import com.prirevan.gooddriver.obd.manager.AutoConnectManager;
import com.prirevan.gooddriver.prefs.CommonConfigStore;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.stat.text.PointsEvent;
import com.prirevan.gooddriver.task.IntTask;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.tool.LogHelper;
import com.prirevan.gooddriver.tool.PermissionRequester;
import com.prirevan.gooddriver.ui.ClassConfig;
import com.prirevan.gooddriver.ui.activity.base.BaseFragmentActivity;
import com.prirevan.gooddriver.ui.activity.main.fragment.BaseMainFragment;
import com.prirevan.gooddriver.ui.activity.main.fragment.CspFragment;
import com.prirevan.gooddriver.ui.activity.main.fragment.DiscoverFragment;
import com.prirevan.gooddriver.ui.activity.main.fragment.IndexMainFragment;
import com.prirevan.gooddriver.ui.activity.main.fragment.RouteFragment;
import com.prirevan.gooddriver.ui.activity.main.fragment.UserFragment;
import com.prirevan.gooddriver.ui.activity.main.fragment.VehicleFragment;
import com.prirevan.gooddriver.ui.activity.main.fragment.user.GuideView;
import com.prirevan.gooddriver.ui.activity.main.handler.ActionHandler;
import com.prirevan.gooddriver.ui.activity.main.handler.CacheHandler;
import com.prirevan.gooddriver.ui.fragment.CommonFragmentManager;
import com.prirevan.gooddriver.ui.permission.PermissionHandler;
import com.prirevan.gooddriver.util.DateUtils;

import java.util.Date;
import java.util.List;

public class MainFragmentActivity extends BaseFragmentActivity {
    /**
     * Intent extra under which the static switchTab stores the requested tab index. The intent
     * then reaches ActionHandler through onCreate or onNewIntent.
     */
    public static final String INDEX_KEY = "_main_index";
    /**
     * Tab indexes run 0 to 5 in tab order, each one more than the previous. switchTab maps each of
     * them to a fragment tag.
     */
    public static final int INDEX_INDEX = 0;
    public static final int INDEX_ROUTE = INDEX_INDEX + 1;
    public static final int INDEX_VEHICLE = INDEX_ROUTE + 1;
    public static final int INDEX_CSP = INDEX_VEHICLE + 1;
    public static final int INDEX_USER = INDEX_CSP + 1;
    public static final int INDEX_DISCOVER = INDEX_USER + 1;
    /**
     * A pseudo index that switchTab handles by hiding the CSP tab and showing the index tab.
     */
    public static final int INDEX_CSP_CLOSE = -3;
    /**
     * switchTab has no case for this value, so it hits the default branch and returns false.
     */
    public static final int INDEX_NONE = -1;

    /**
     * Fragment tags. getFragment, getIndicatorView, the click listener and switchTab must all use
     * the same set, or an unknown tag throws IllegalArgumentException.
     */
    private static final String TAB_INDEX = "MAIN_TAB_INDEX";
    private static final String TAB_ROUTE = "MAIN_TAB_ROUTE";
    private static final String TAB_VEHICLE = "MAIN_TAB_VEHICLE";
    private static final String TAB_CSP = "MAIN_TAB_CSA";
    private static final String TAB_USER = "MAIN_TAB_USER";
    private static final String TAB_DISCOVER = "MAIN_TAB_DISCOVER";
    /**
     * Request code passed with the call log permission check and handed back through
     * onRequestPermissionsResult.
     */
    public final int REQUEST_CODE_CALL_LOG = 2;
    /**
     * Tab indicator views, each paired with an optional badge view, all looked up in initView.
     */
    private View mIndexView = null;
    private View mRouteView = null;
    private TextView mRouteCountTextView = null;
    private View mVehicleView = null;
    private View mVehicleStateView = null;
    private View mCspView = null;
    private View mCspNewView = null;
    private View mUserView = null;
    private View mUserNewView = null;
    private View mDiscoverView;
    private View mDiscoverNewView;

    /**
     * Assigned in initView. switchTab, setShowCspView and setShowDiscoverView dereference it, so
     * they work only after initView has run.
     */
    private CommonFragmentManager mCommonFragmentManager = null;

    /**
     * The first receiver is registered in initView and removed in onDestroy. The chat receiver is
     * created in initView but registered in onStart and removed in onStop, so it listens only
     * while the activity is started.
     */
    private BroadcastReceiver mBroadcastReceiver = null;
    private BroadcastReceiver mHXBroadcastReceiver = null;

    /**
     * Starts this activity with the index in INDEX_KEY rather than switching directly, so it can
     * be called from any Context. The instance version below does the actual switch.
     */
    public static void switchTab(Context context, int index) {
        Intent intent = new Intent(context, MainFragmentActivity.class);
        intent.putExtra(INDEX_KEY, index);
        ActivityUtil.startActivity(context, intent);
    }

    /**
     * Created in onCreate only after the login check passes, so they stay null when it fails.
     * onDestroy and loadUserData check for null.
     */
    private CacheHandler mCacheHandler;
    private ActionHandler mActionHandler;

    /**
     * Request code used by both checkPermissions calls in getPermission.
     */
    private static final int REQUEST_CODE_STORAGE = 1;
    private PermissionHandler mPermissionHandler;
    /**
     * The vehicle shown on screen, set in onStart from VehicleController. It is null before the
     * first onStart and is read by both receivers and by the CSP case of switchTab.
     */
    private USER_VEHICLE mVehicle;

    public MainFragmentActivity() {

    }

    /**
     * The stored membership view time has the form "time_flag", with the time in yyyy-MM-dd
     * HH:mm:ss and a flag where 0 means unread. The discover badge shows only when the flag is 0
     * and the stored time lies within the last three days. For example, a time two days ago with
     * flag 0 shows it, while four days ago, flag 1, or a future time (negative diff) hides it. If
     * nothing is stored or the value does not split into two parts, the badge is left as it was.
     */
    private void checkIsShowDiscoverNew() {
        Date now = new Date(System.currentTimeMillis());
        String membershipViewTime = CommonConfigStore.getMembershipViewTime(getContext(), UserHelper.getUserId());
        if (membershipViewTime != null) {
            String[] membershipViewTimes = membershipViewTime.split("_");
            if (membershipViewTimes.length == 2) {
                Date date = DateUtils.parseDateWithPattern(membershipViewTimes[0], "yyyy-MM-dd HH:mm:ss");
                int isRead = Integer.parseInt(membershipViewTimes[1]);
                long diff = now.getTime() - date.getTime();
                // 3 * 24 * 60 * 60 * 1000 = 259,200,000 ms, which still fits in an int before it
                // is widened for the long comparison.
                if (diff >= 0 && diff < 3 * 24 * 60 * 60 * 1000 && isRead == 0) {
                    mDiscoverNewView.setVisibility(View.VISIBLE);
                } else {
                    mDiscoverNewView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Delegates to the static login check in ActionHandler. onCreate and onNewIntent both stop
     * early when it returns false.
     */
    private boolean checkLogin() {
        return ActionHandler.checkLogin(this);
    }

    /**
     * mActionHandler is null when onCreate returned at the login check, so the guard keeps a stray
     * intent from failing.
     */
    private void handleIntent(Intent intent) {
        if (mActionHandler != null) {
            mActionHandler.handleIntent(intent);
        }
    }

    /**
     * Every badge starts hidden, and the CSP and discover tabs start hidden too. One click
     * listener serves all six tabs. The method ends by showing the index tab, which onCreate
     * depends on before it applies the launch intent.
     */
    private void initView() {
        mIndexView = findViewById(R.id.index_main_tab_index);
        mRouteView = findViewById(R.id.index_main_tab_route);
        mRouteCountTextView = mRouteView.findViewById(R.id.index_main_tab_route_count);
        mRouteCountTextView.setVisibility(View.GONE);
        mVehicleView = findViewById(R.id.index_main_tab_vehicle);
        mVehicleStateView = mVehicleView.findViewById(R.id.index_main_tab_vehicle_state);
        mVehicleStateView.setVisibility(View.GONE);
        mCspView = findViewById(R.id.index_main_tab_csa);
        mCspNewView = findViewById(R.id.index_main_tab_csa_new);
        mCspNewView.setVisibility(View.GONE);
        mCspView.setVisibility(View.GONE);
        mUserView = findViewById(R.id.index_main_tab_user);
        mUserNewView = mUserView.findViewById(R.id.index_main_tab_user_new);
        mUserNewView.setVisibility(View.GONE);
        mDiscoverView = findViewById(R.id.index_main_tab_discover);
        mDiscoverView.setVisibility(View.GONE);
        mDiscoverNewView = findViewById(R.id.index_main_tab_discover_new);
        mDiscoverNewView.setVisibility(View.GONE);

        View.OnClickListener onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tab view that is already selected is ignored, so tapping it again does not
                // call showFragment.
                if (v.isSelected()) return;
                if (v == mIndexView) {
                    mCommonFragmentManager.showFragment(TAB_INDEX);
                } else if (v == mRouteView) {
                    mCommonFragmentManager.showFragment(TAB_ROUTE);
                } else if (v == mVehicleView) {
                    mCommonFragmentManager.showFragment(TAB_VEHICLE);
                } else if (v == mCspView) {
                    mCommonFragmentManager.showFragment(TAB_CSP);
                } else if (v == mUserView) {
                    // Opening the user tab also starts a membership sync carrying a page-view
                    // points event, and this happens before the fragment is shown.
                    MembershipSyncHelper.startSync(PointsEvent.pageView("我的"));
                    mCommonFragmentManager.showFragment(TAB_USER);
                } else if (v == mDiscoverView) {
                    mCommonFragmentManager.showFragment(TAB_DISCOVER);
                }
            }
        };

        mIndexView.setOnClickListener(onClickListener);
        mRouteView.setOnClickListener(onClickListener);
        mVehicleView.setOnClickListener(onClickListener);
        mCspView.setOnClickListener(onClickListener);
        mUserView.setOnClickListener(onClickListener);
        mDiscoverView.setOnClickListener(onClickListener);

        // Fragments are placed in R.id.index_content. getFragment creates a new instance for each
        // tag it is asked for and throws on any tag outside the six.
        mCommonFragmentManager = new CommonFragmentManager(getSupportFragmentManager(), R.id.index_content) {

            @Override
            protected Fragment getFragment(String tag) {
                if (TAB_INDEX.equals(tag)) {
                    return IndexMainFragment.newInstance();
                } else if (TAB_ROUTE.equals(tag)) {
                    return RouteFragment.newInstance();
                } else if (TAB_VEHICLE.equals(tag)) {
                    return VehicleFragment.newInstance();
                } else if (TAB_CSP.equals(tag)) {
                    return CspFragment.newInstance();
                } else if (TAB_USER.equals(tag)) {
                    return UserFragment.newInstance();
                } else if (TAB_DISCOVER.equals(tag)) {
                    return DiscoverFragment.newInstance();
                }

                throw new IllegalArgumentException("illegal tag=" + tag);
            }

            // Pairs each tag with its indicator view so the manager can mark the tab for the
            // fragment shown.
            @Override
            protected View getIndicatorView(Fragment fragment, String tag) {
                if (TAB_INDEX.equals(tag)) {
                    return mIndexView;
                } else if (TAB_ROUTE.equals(tag)) {
                    return mRouteView;
                } else if (TAB_VEHICLE.equals(tag)) {
                    return mVehicleView;
                } else if (TAB_CSP.equals(tag)) {
                    return mCspView;
                } else if (TAB_USER.equals(tag)) {
                    return mUserView;
                } else if (TAB_DISCOVER.equals(tag)) {
                    return mDiscoverView;
                }

                throw new IllegalArgumentException("tag " + tag + " no support");
            }

            // The base class work runs first. Then only fragments extending BaseMainFragment get
            // the onFragmentShow callback.
            @Override
            protected void onAfterFragmentChanged(Fragment oldFragment, Fragment currentFragment, String tag) {
                super.onAfterFragmentChanged(oldFragment, currentFragment, tag);
                if (currentFragment instanceof BaseMainFragment) {
                    ((BaseMainFragment) currentFragment).onFragmentShow();
                }
            }
        };

        // 自动连接、行车数据及发现相关广播
        mBroadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Each branch compares against the same action helpers used to build the filter
                // below, so adding an action needs a change in both places.
                if (action.equals(AutoConnectManager.getAutoConnectSucceedAction(context))) {
                    // 自动连接成功，进入驾驶页面
                    ActivityUtil.startActivity(getContext(), ClassConfig.getDrivingActivity());
                } else if (action.equals(BroadcastSender.getRouteDataChangedAction(context))) {
                    // 行车数据改变
                    updateRouteTab(mVehicle);
                } else if (action.equals(BroadcastSender.getRouteUploadAction(context))) {
                    // 行车数据上传
                    if (!"com.prirevan.gooddriver.ROUTE_UPLOAD_SUCCEED".equals(intent.getStringExtra("com.prirevan.gooddriver.ROUTE_EVENT_EXTRA"))) return;

                    updateRouteTab(mVehicle);
                } else if (action.equals(BroadcastSender.getSelectDiscoverTabAction(context))) {
                    // Goes through switchTab, which falls back to the index tab when the discover
                    // tab is hidden.
                    switchTab(INDEX_DISCOVER);
                } else if (action.equals(BroadcastSender.getMembershipGoodsNewAction(context))) {
                    // Only rereads the stored view time. It does not contact the server the way
                    // updateDiscoverTab does.
                    checkIsShowDiscoverNew();
                }
            }
        };

        // Registered once here and left in place until onDestroy, so these broadcasts are handled
        // even while the activity is stopped.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastSender.getRouteDataChangedAction(this));
        intentFilter.addAction(BroadcastSender.getRouteUploadAction(this));
        intentFilter.addAction(AutoConnectManager.getAutoConnectSucceedAction(this));
        intentFilter.addAction(BroadcastSender.getSelectDiscoverTabAction(this));
        intentFilter.addAction(BroadcastSender.getMembershipGoodsNewAction(this));
        registerReceiver(mBroadcastReceiver, intentFilter);

        // 聊天消息监听
        mHXBroadcastReceiver = new BroadcastReceiver() {

            // Refreshes the CSP badge for every action except a new chat message from a sender
            // that SERVICE_USER.isExpert accepts. A new chat message that cannot be read (null)
            // still refreshes, and a new service message always refreshes.
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action == null) return;
                boolean needUpdate = true;
                if (action.equals(ChatActions.buildReceiveNewChatMessageAction(context))) {
                    ChatMessage chatMessage = ChatManager.getInstance().getMessage(intent);
                    needUpdate = chatMessage == null || !SERVICE_USER.isExpert(chatMessage.getSenderId());
                }

                if (needUpdate) updateCspTab(mVehicle);
            }
        };

        // Selects the index tab as the default view.
        switchTab(INDEX_INDEX);
    }

    /**
     * Showing is unconditional. Hiding acts only when the tab is currently visible, and if the CSP
     * fragment is on screen it moves to the index tab so a hidden tab is never the current one.
     */
    public void setShowCspView(boolean isShow) {
        if (isShow) {
            mCspView.setVisibility(View.VISIBLE);
        } else {
            if (mCspView.getVisibility() == View.VISIBLE) {
                mCspView.setVisibility(View.GONE);
                if (mCommonFragmentManager.getCurrentFragment() instanceof CspFragment) {
                    switchTab(INDEX_INDEX);
                }
            }
        }
    }

    /**
     * Follows the same rule as setShowCspView, for the discover tab and DiscoverFragment.
     */
    public void setShowDiscoverView(boolean isShow) {
        if (isShow) {
            mDiscoverView.setVisibility(View.VISIBLE);
        } else {
            if (mDiscoverView.getVisibility() == View.VISIBLE) {
                mDiscoverView.setVisibility(View.GONE);
                if (mCommonFragmentManager.getCurrentFragment() instanceof DiscoverFragment) {
                    switchTab(INDEX_INDEX);
                }
            }
        }
    }

    /**
     * Returns 1 when the vehicle has a web-bound device that is active for its UV_ID, 0 when the
     * device is bound but not active, and -1 when there is no device or it is not web-bound.
     * onStart only checks for -1.
     */
    private int isActiveDevice(USER_VEHICLE mVehicle) {
        DEVICE mDevice = mVehicle.getDEVICE();
        if (mDevice != null && mDevice.isbindWebDevice()) {
            if (mDevice.isActivedDevice(mVehicle.getUV_ID())) {
                return 1;
            } else {
                return 0;
            }
        } else {
            return -1;
        }
    }

    /**
     * Returns true for every handled index, even when the CSP or discover case falls back to the
     * index tab. It returns false for anything else, including INDEX_NONE. The fallbacks recurse
     * with INDEX_INDEX, which never recurses again.
     */
    public boolean switchTab(int index) {
        switch (index) {
            case INDEX_INDEX:
                mCommonFragmentManager.showFragment(TAB_INDEX);
                break;
            case INDEX_ROUTE:
                mCommonFragmentManager.showFragment(TAB_ROUTE);
                break;
            case INDEX_VEHICLE:
                mCommonFragmentManager.showFragment(TAB_VEHICLE);
                break;
            case INDEX_CSP:
                // The CSP tab opens only for a vehicle UserHelper.isVehicleEnabled accepts.
                // Otherwise the tab is hidden and the index tab is shown.
                if (UserHelper.isVehicleEnabled(mVehicle)) {
                    setShowCspView(true);
                    mCommonFragmentManager.showFragment(TAB_CSP);
                } else {
                    setShowCspView(false);
                    switchTab(INDEX_INDEX);
                }
                break;
            case INDEX_CSP_CLOSE:
                setShowCspView(false);
                mCommonFragmentManager.showFragment(TAB_INDEX);
                break;
            case INDEX_USER:
                mCommonFragmentManager.showFragment(TAB_USER);
                break;
            case INDEX_DISCOVER:
                // Discover can be selected only while its tab is visible.
                // setShowDiscoverView(true) in onCreate makes it visible.
                if (mDiscoverView.getVisibility() == View.VISIBLE) {
                    mCommonFragmentManager.showFragment(TAB_DISCOVER);
                } else {
                    switchTab(INDEX_INDEX);
                }
                break;
            default:
                return false;
        }

        return true;
    }

    /**
     * Creates the shared PermissionHandler lazily. getCall_Log_Permission creates one with the
     * same callback, so whichever runs first sets it up. The granted callback does nothing, and
     * requests are forwarded to PermissionRequester. Each label array lines up index by index with
     * its permission array.
     */
    void getPermission() {
        if (mPermissionHandler == null) {
            mPermissionHandler = new PermissionHandler();
            mPermissionHandler.setOnPermissionCallback(new PermissionHandler.OnPermissionCallback() {
                @Override
                public void onPermissionsGranted(String[] permissions, int requestCode) {
                }

                @Override
                public void onRequestPermission(String[] permissionId, int requestCode) {
                    PermissionRequester.requestPermissions(getActivity(), permissionId, requestCode);
                }
            });
        }
        // Storage and location are checked one after the other on the same handler.
        mPermissionHandler.checkPermissions(getContext(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new String[]{"存储", "存储"},
                REQUEST_CODE_STORAGE);
        mPermissionHandler.checkPermissions(getContext(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, new String[]{"定位", "定位"},
                REQUEST_CODE_STORAGE);

    }

    /**
     * Called from onStart when the shown vehicle has a web-bound device and a HUD.
     */
    public void getCall_Log_Permission() {
        if (mPermissionHandler == null) {
            mPermissionHandler = new PermissionHandler();
            mPermissionHandler.setOnPermissionCallback(new PermissionHandler.OnPermissionCallback() {
                @Override
                public void onPermissionsGranted(String[] permissions, int requestCode) {
                }

                @Override
                public void onRequestPermission(String[] permissionId, int requestCode) {
                    PermissionRequester.requestPermissions(getActivity(), permissionId, requestCode);
                }
            });
        }
        mPermissionHandler.checkPermissions(getContext(), new String[]{Manifest.permission.READ_CALL_LOG}, new String[]{"通话记录"}, REQUEST_CODE_CALL_LOG);
    }

    /**
     * The route badge counts local routes plus WiFi index entries for this vehicle that have no
     * route yet. For example, 3 local routes and 2 such entries show "5", and a total of 0 hides
     * the badge. A null vehicle returns at once and leaves the badge unchanged.
     */
    private void updateRouteTab(final USER_VEHICLE mUserVehicle) {
        if (mUserVehicle == null) {
            return;
        }

        new IntTask() {

            @Override
            protected int doInBackground() {
                List<LocalWifiIndex> wifiIndexList = WifiIndexTableOperation.getNoneRouteList(mUserVehicle.getUV_ID());
                int localRouteCount = VehicleRouteDatabaseOperation.getLocalRouteCount(false);
                // The WiFi list may be null or empty. In either case it adds nothing.
                if (wifiIndexList != null && !wifiIndexList.isEmpty()) {
                    localRouteCount += wifiIndexList.size();
                }
                return localRouteCount;
            }

            @Override
            protected void onPostExecute(int result) {
                if (result > 0) {
                    mRouteCountTextView.setVisibility(View.VISIBLE);
                    mRouteCountTextView.setText(String.valueOf(result));
                } else {
                    mRouteCountTextView.setVisibility(View.GONE);
                }
            }

        }.execute();
    }

    /**
     * Without a checked service card for the vehicle the badge is hidden at once. Otherwise the
     * count is worked out in the background.
     */
    private void updateCspTab(USER_VEHICLE mUserVehicle) {
        final SERVICE_PORT_SIMPLE userServicePort = UserHelper.findCheckedCardForVehicle(mUserVehicle);
        if (userServicePort == null) {
            mCspNewView.setVisibility(View.GONE);
        } else {
            new IntTask() {

                @Override
                protected int doInBackground() {
                    SERVICE_MEMBER service_member = CspMainDatabaseAgent.getServiceMember(userServicePort.getMB_ID());
                    // -1 when the service member is not cached. onPostExecute treats any result of
                    // 0 or less as "hide".
                    if (service_member == null) return -1;

                    // The notice count is clamped to 0 only when a service user exists, and then
                    // the chat unread count for its HX id is added. For example, a notice count of
                    // -1 and 2 unread chats gives 2. With no service user the raw notice count is
                    // returned as it is.
                    int count = CspMainDatabaseAgent.getUnReadNoticeCount(userServicePort.getMB_ID(), userServicePort.getSP_ID());
                    SERVICE_USER service_user = service_member.getServiceUser();
                    if (null != service_user)
                        count = (count < 0 ? 0 : count) + ChatManager.getInstance().getUnreadCount(service_user.getHX());
                    return count;
                }

                @Override
                protected void onPostExecute(int result) {
                    if (result > 0) {
                        mCspNewView.setVisibility(View.VISIBLE);
                    } else {
                        mCspNewView.setVisibility(View.GONE);
                    }
                }

            }.execute();
        }
    }

    /**
     * The boolean from GuideView.isSettingNew is passed as 1 or 0 because IntTask carries an int
     * result.
     */
    public void updateUserNew(final USER_VEHICLE vehicle) {
        new IntTask() {

            @Override
            protected int doInBackground() {
                boolean isNew = GuideView.isSettingNew(MainFragmentActivity.this.getContext(), vehicle);
                return isNew ? 1 : 0;
            }

            @Override
            protected void onPostExecute(int result) {
                mUserNewView.setVisibility(result > 0 ? View.VISIBLE : View.GONE);
            }

        }.execute();
    }

    /**
     * Leaves the app through ActivityUtil's double-back handling instead of the default back
     * action.
     */
    @Override
    public void onBackPressed() {
        ActivityUtil.exitOnDoubleBack(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the user is not logged in, this returns before the handlers, content view, views
        // and receivers exist.
        if (!checkLogin()) return;

        mCacheHandler = new CacheHandler();
        mCacheHandler.onCreate(this);

        mActionHandler = new ActionHandler();
        mActionHandler.onCreate(this);

        LogHelper.write("main fragment activity onCreate");

        // The shown vehicle is applied to the app before the layout is inflated. onStart applies
        // it again after refreshing it.
        MainApp.instance.applyVehicle(VehicleController.getShowVehicle());
        setContentView(R.layout.index_main_fragment);

        initView();

        // 设置发现显示状态
        setShowDiscoverView(true);

        // 设置标签
        PushTagManager.getInstance().switchActiveTag(UserHelper.getUserId());
        // The push tag is switched to the current user id first, then the user's tags are bound
        // through ActionHandler.
        mActionHandler.bindUserTag(UserHelper.getCurrentUser());

        // This comes after initView has shown the index tab, so a tab requested by the intent
        // replaces that default. The index tab is added first, so that the requested tab hides it.
        getSupportFragmentManager().executePendingTransactions();
        handleIntent(getIntent());

        // Runs after the intent is handled, and is followed by the storage and location permission
        // checks.
        CacheHandler.initUserData();

        // 请求权限
        getPermission();
    }

    /**
     * Only the long-lived receiver and the two handlers are released here. The chat receiver is
     * removed in onStop.
     */
    @Override
    public void onDestroy() {
        LogHelper.write("main fragment activity onDestroy");

        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }

        if (mCacheHandler != null) {
            mCacheHandler.onDestroy();
            mCacheHandler = null;
        }

        if (mActionHandler != null) {
            mActionHandler.onDestroy();
            mActionHandler = null;
        }

        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent is handled only after the login check passes again.
        if (checkLogin()) handleIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Results reach the PermissionHandler only if one of the permission methods has already
     * created it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mPermissionHandler != null) {
            mPermissionHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Registers the chat receiver with priority 10, which affects the order in which ordered
     * broadcasts reach receivers. The receiver is null when onCreate stopped at the login check.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (mHXBroadcastReceiver != null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.setPriority(10);

            intentFilter.addAction(ChatActions.buildReceiveNewChatMessageAction(this));
            intentFilter.addAction(BroadcastSender.getNewServiceMessageAction(this));

            registerReceiver(mHXBroadcastReceiver, intentFilter);
        }

        // With a shown vehicle, the method stores it, sets the CSP tab visibility from it, and
        // refreshes the CSP badge only when that tab ends up visible.
        final USER_VEHICLE vehicle = VehicleController.getShowVehicle();
        if (null != vehicle) {
            mVehicle = vehicle;

            VehicleController.setShowVehicle(this, vehicle);

            setShowCspView(UserHelper.isVehicleEnabled(vehicle));
            if (mCspView.getVisibility() == View.VISIBLE) updateCspTab(vehicle);
            updateUserNew(vehicle);

            MainApp.instance.applyVehicle(vehicle);
        }

        // If an OBD auto connection is in progress, the driving screen opens on top of this one.
        if (AutoConnectManager.getInstance().isConnecting()) {
            // 正在连接
            ActivityUtil.startActivity(getContext(), ClassConfig.getDrivingActivity());
        }

        // User data is reloaded on every start. The route and discover badges are refreshed only
        // when there is a shown vehicle.
        loadUserData();
        if (null != vehicle) {
            updateRouteTab(vehicle);
            updateDiscoverTab();
        }
        // The call log permission is requested only when the device is web-bound (isActiveDevice
        // is not -1) and the vehicle has a HUD.
        if (vehicle != null) {
            if (isActiveDevice(vehicle) != -1 && vehicle.getHUD() != null) {
                getCall_Log_Permission();
            }
        }
    }

    /**
     * Gets the current term time from the server in yyyy/MM/dd HH:mm:ss form. The stored view time
     * uses yyyy-MM-dd HH:mm:ss. When nothing is stored, or the server time is later than the
     * stored time, the server time is saved with flag 0, so the badge comes back for a new term.
     * checkIsShowDiscoverNew runs after every success, even a null result.
     */
    private void updateDiscoverTab() {
        new GetCurTermTimeTask(UserHelper.getUserId()).start(new DialogTaskListener(getContext()) {
            @Override
            public void onSucceed(Object result) {
                if (null != result) {
                    Date date = DateUtils.parseDateWithPattern(result.toString(), "yyyy/MM/dd HH:mm:ss");
                    if (date != null) {
                        String membershipViewTime = CommonConfigStore.getMembershipViewTime(MainFragmentActivity.this.getContext(), UserHelper.getUserId());
                        if (membershipViewTime != null) {
                            String[] membershipViewTimes = membershipViewTime.split("_");
                            if (membershipViewTimes.length == 2) {
                                Date dd = DateUtils.parseDateWithPattern(membershipViewTimes[0], "yyyy-MM-dd HH:mm:ss");
                                if (date.getTime() > dd.getTime()) {
                                    CommonConfigStore.setMembershipViewTime(MainFragmentActivity.this.getContext(), UserHelper.getUserId(), date, 0);
                                }
                            }
                        } else {
                            CommonConfigStore.setMembershipViewTime(MainFragmentActivity.this.getContext(), UserHelper.getUserId(), date, 0);
                        }
                    }
                }
                checkIsShowDiscoverNew();
            }
        });
    }

    /**
     * Does nothing when mCacheHandler was never created because the login check failed.
     */
    private void loadUserData() {
        if (mCacheHandler != null) mCacheHandler.loadUserData();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Matches the registration in onStart, so the chat receiver is live only between onStart
        // and onStop.
        if (mHXBroadcastReceiver != null) {
            unregisterReceiver(mHXBroadcastReceiver);
        }
    }

}
