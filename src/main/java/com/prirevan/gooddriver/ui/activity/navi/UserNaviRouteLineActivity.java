/*
 * Shows the route plans of one navigation request passed in through the Intent: a route title
 * built from its start, end and via points, up to three plan panels keyed by each plan's strategy,
 * and a turn-by-turn guide list for the selected plan. mIndex is the shared selection: switchTab
 * sets it, and the simulate and save clicks read the chosen plan's strategy from it. Simulate
 * copies the request into a NaviQueue and opens the emulator screen once the route is calculated.
 * Save either starts driving at once while AutoConnectManager reports connecting, or uploads a
 * copy marked for automatic navigation. onCreate reads the Intent first, because the title,
 * setRouteData and switchTab all dereference mUSER_NAVI.
 */
package com.prirevan.gooddriver.ui.activity.navi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.g.d.a.LoadingRequestCallback;
import com.prirevan.gooddriver.g.d.SaveUserNaviRequest;
import com.prirevan.gooddriver.h.PromptUtils;
import com.prirevan.gooddriver.h.TextCheckUtils;
import com.prirevan.gooddriver.model.a.a.c.NaviSetting;
import com.prirevan.gooddriver.model.bean.USER_NAVI;
import com.prirevan.gooddriver.model.bean.USER_NAVI_GUIDE;
import com.prirevan.gooddriver.model.bean.USER_NAVI_PLAN;
import com.prirevan.gooddriver.model.bean.USER_NAVI_POINT;
import com.prirevan.gooddriver.navi.route.NaviQueue;
import com.prirevan.gooddriver.obd.manager.AutoConnectManager;
import com.prirevan.gooddriver.ui.activity.base.BaseCommonTopActivity;
import com.prirevan.gooddriver.ui.activity.main.MainFragmentActivity;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 路线方案一览
 */
public class UserNaviRouteLineActivity extends BaseCommonTopActivity implements View.OnClickListener {
    /**
     * The request read from the Intent; it supplies the points and plans, and the save path
     * changes it in place when connecting.
     */
    private USER_NAVI mUSER_NAVI;
    private Button mSimulateButton = null;
    private Button mSaveButton = null;

    private ListView mListView = null;
    private RouteListAdapter mRouteListAdapter = null;

    private LinearLayout mPlan1LinearLayout;
    private TextView mPlan1TextView;
    private TextView mPlan1TitleTextView;
    private LinearLayout mPlan2LinearLayout;
    private TextView mPlan2TextView;
    private TextView mPlan2TitleTextView;
    private LinearLayout mPlan3LinearLayout;
    private TextView mPlan3TextView;
    private TextView mPlan3TitleTextView;
    private TextView mRouteTextView;

    /**
     * The list the adapter displays; switchTab clears and refills this same instance rather than
     * replacing it, so the adapter keeps seeing it.
     */
    private List<USER_NAVI_GUIDE> mGuideList;
    /**
     * Position in getUserNaviPlans() of the selected plan, not a panel number; it starts from the
     * "INDEX" extra, defaulting to 0.
     */
    private int mIndex = 0;

    /**
     * Non-null only while a simulation route calculation is running; it blocks a second simulation
     * and lets onDestroy stop listening.
     */
    private NaviQueue mUserNaviCalRoute = null;

    /**
     * Both values are keyed as written here; onCreate dereferences mUSER_NAVI immediately, so the
     * serializable extra is required.
     */
    private void getDataFromIntent() {
        mUSER_NAVI = (USER_NAVI) getIntent().getSerializableExtra(USER_NAVI.class.getName());
        mIndex = getIntent().getIntExtra("INDEX", 0);
    }

    private void initView() {
        View headerView = getLayoutInflater().inflate(R.layout.layout_user_navi_route_lv_head, null);
        View footerView = getLayoutInflater().inflate(R.layout.layout_user_navi_route_lv_foot, null);
        mListView = (ListView) findViewById(R.id.user_navi_route_detail_lv);
        // Header and footer are added before setAdapter below, an order older ListView versions
        // require.
        mListView.addHeaderView(headerView);
        mListView.addFooterView(footerView);

        mSimulateButton = (Button) findViewById(R.id.user_navi_route_detail_simulation_bt);
        mSaveButton = (Button) findViewById(R.id.user_navi_route_detail_save_bt);
        mSimulateButton.setOnClickListener(this);
        mSaveButton.setOnClickListener(this);

        mPlan1LinearLayout = (LinearLayout) findViewById(R.id.user_navi_route_detail_plan1_ll);
        mPlan1TextView = (TextView) findViewById(R.id.user_navi_route_detail_plan1_content_tv);
        mPlan1TitleTextView = (TextView) findViewById(R.id.user_navi_route_detail_plan1_title_tv);

        mPlan2LinearLayout = (LinearLayout) findViewById(R.id.user_navi_route_detail_plan2_ll);
        mPlan2TextView = (TextView) findViewById(R.id.user_navi_route_detail_plan2_content_tv);
        mPlan2TitleTextView = (TextView) findViewById(R.id.user_navi_route_detail_plan2_title_tv);

        mPlan3LinearLayout = (LinearLayout) findViewById(R.id.user_navi_route_detail_plan3_ll);
        mPlan3TextView = (TextView) findViewById(R.id.user_navi_route_detail_plan3_content_tv);
        mPlan3TitleTextView = (TextView) findViewById(R.id.user_navi_route_detail_plan3_title_tv);

        mPlan1LinearLayout.setOnClickListener(this);
        mPlan2LinearLayout.setOnClickListener(this);
        mPlan3LinearLayout.setOnClickListener(this);

        mRouteTextView = (TextView) findViewById(R.id.user_navi_route_detail_name_tv);

        mGuideList = new ArrayList<>();
        // The adapter is bound to the empty list here; rows appear only after switchTab fills it.
        mRouteListAdapter = new RouteListAdapter(this, mGuideList);
        mListView.setAdapter(mRouteListAdapter);
    }

    /**
     * Builds the title from points by UNP_TYPE: 1 is start, 2 is end, 3 is via, and if several
     * share a type the last one wins.
     */
    private void setRouteData(USER_NAVI mUSER_NAVI) {
        {
            USER_NAVI_POINT sUSER_NAVI_POINT = null;
            USER_NAVI_POINT eUSER_NAVI_POINT = null;
            USER_NAVI_POINT vUSER_NAVI_POINT = null;
            for (USER_NAVI_POINT mUSER_NAVI_POINT : mUSER_NAVI.getUSER_NAVI_POINTs()) {
                if (mUSER_NAVI_POINT.getUNP_TYPE() == 1) {
                    sUSER_NAVI_POINT = mUSER_NAVI_POINT;
                } else if (mUSER_NAVI_POINT.getUNP_TYPE() == 2) {
                    eUSER_NAVI_POINT = mUSER_NAVI_POINT;
                } else if (mUSER_NAVI_POINT.getUNP_TYPE() == 3) {
                    vUSER_NAVI_POINT = mUSER_NAVI_POINT;
                }
            }

            // Example: no start, end named A, via named B gives "我的位置→A→B"; the via point follows
            // the end, and needs a non-null name to appear.
            StringBuilder sb = new StringBuilder();
            if (sUSER_NAVI_POINT != null)
                sb.append(sUSER_NAVI_POINT.getUNP_NAME());
            else
                sb.append("我的位置");
            if (eUSER_NAVI_POINT != null) {
                sb.append("→");
                sb.append(eUSER_NAVI_POINT.getUNP_NAME());
            }
            if (vUSER_NAVI_POINT != null && vUSER_NAVI_POINT.getUNP_NAME() != null) {
                sb.append("→");
                sb.append(vUSER_NAVI_POINT.getUNP_NAME());
            }

            mRouteTextView.setText(sb);
        }
        // All panels are hidden first so only strategies that have a plan show up; a GONE panel
        // also takes no clicks, so planPosition is never asked for an empty panel from here.
        mPlan1LinearLayout.setVisibility(View.GONE);
        mPlan2LinearLayout.setVisibility(View.GONE);
        mPlan3LinearLayout.setVisibility(View.GONE);
        // Strategy 0 fills panel 1, 2 fills panel 2, and any other value fills panel 3, whose
        // title comes from getStrategyTitle; if two plans land on panel 3, the later one's text
        // wins.
        for (USER_NAVI_PLAN userNaviPlan : mUSER_NAVI.getUserNaviPlans()) {
            switch (userNaviPlan.getStrategy()) {
                case 0:
                    // Panel text is the formatted time and distance on two lines.
                    mPlan1TextView.setText(USER_NAVI.formatShowTime(userNaviPlan.getTime()) + "\n" + USER_NAVI.formatDistance(userNaviPlan.getLength()));
                    mPlan1LinearLayout.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    mPlan2TextView.setText(USER_NAVI.formatShowTime(userNaviPlan.getTime()) + "\n" + USER_NAVI.formatDistance(userNaviPlan.getLength()));
                    mPlan2LinearLayout.setVisibility(View.VISIBLE);
                    break;
                default:
                    mPlan3TextView.setText(USER_NAVI.formatShowTime(userNaviPlan.getTime()) + "\n" + USER_NAVI.formatDistance(userNaviPlan.getLength()));
                    mPlan3LinearLayout.setVisibility(View.VISIBLE);
                    mPlan3TitleTextView.setText(USER_NAVI.getStrategyTitle(userNaviPlan.getStrategy()));
                    break;
            }
        }
    }

    /**
     * The index is the position in getUserNaviPlans() that supplies the guide list. The panel
     * marked selected is the one that plan's strategy maps to, as in setRouteData. get(index)
     * throws if the plan list has no entry at that position, including at 0 when the list is empty.
     */
    private void switchTab(int index) {
        mIndex = index;
        // After mIndex is stored, index is reused to hold the panel number 0 to 2 that the plan's
        // strategy maps to.
        index = panelOf(mUSER_NAVI.getUserNaviPlans().get(mIndex).getStrategy());
        mPlan1LinearLayout.setSelected(index == 0);
        mPlan1TextView.setSelected(index == 0);
        mPlan1TitleTextView.setSelected(index == 0);
        mPlan2LinearLayout.setSelected(index == 1);
        mPlan2TitleTextView.setSelected(index == 1);
        mPlan2TextView.setSelected(index == 1);
        mPlan3LinearLayout.setSelected(index == 2);
        mPlan3TextView.setSelected(index == 2);
        mPlan3TitleTextView.setSelected(index == 2);
        // Clearing and refilling the adapter's own list, then notifying, redraws the guide rows
        // for the newly selected plan.
        mGuideList.clear();
        mGuideList.addAll(mUSER_NAVI.getUserNaviPlans().get(mIndex).getUserNaviGuides());
        mRouteListAdapter.notifyDataSetChanged();
    }

    /**
     * Same mapping as the switch in setRouteData: strategy 0 gives panel 0, 2 gives panel 1,
     * anything else gives panel 2; strategy 5 gives 2.
     */
    private int panelOf(int strategy) {
        return strategy == 0 ? 0 : (strategy == 2 ? 1 : 2);
    }

    /**
     * Returns the last plan position whose strategy maps to the panel, or -1 if none does.
     * Example: strategies [0, 2, 5, 7] and panel 2 match at 2 and 3, so 3 is returned, the same
     * plan whose text setRouteData left on panel 3.
     */
    private int planPosition(int panel) {
        int position = -1;
        List<USER_NAVI_PLAN> plans = mUSER_NAVI.getUserNaviPlans();
        for (int i = 0; i < plans.size(); i++) {
            if (panelOf(plans.get(i).getStrategy()) == panel) {
                position = i;
            }
        }
        return position;
    }

    private void uploadWebData(USER_NAVI userNavi) {
        // The loading callback shows the submitting text while the request runs; only onSucceed is
        // overridden here.
        new SaveUserNaviRequest(userNavi).start(new LoadingRequestCallback(getContext(), R.string.common_submiting) {

            @Override
            public void onSucceed(Object data) {
                // Dismissing the confirm dialog finishes this screen and then moves the main
                // screen to tab 0.
                PromptUtils.showConfirmDialog(UserNaviRouteLineActivity.this.getContext(), "提示", "已设置导航。\n下一次连接优驾时，将自动导航", new PromptUtils.SingleButtonCallback() {
                    @Override
                    public void onCallBack() {
                        UserNaviRouteLineActivity.this.finish();
                        MainFragmentActivity.switchTab(UserNaviRouteLineActivity.this.getContext(), 0);
                    }
                });
            }

        });
    }

    @Override
    public void onClick(View v) {
        if (v == mSimulateButton) {
            // A calculation already running makes this tap do nothing; the field is cleared again
            // only by the success or failure callback.
            if (mUserNaviCalRoute == null) {
                // The strategy is set on a fresh object filled by setData, not on mUSER_NAVI
                // itself.
                USER_NAVI mUserNavi = new USER_NAVI();
                mUserNavi.setData(mUSER_NAVI);
                mUserNavi.setCalStragegy(mUSER_NAVI.getUserNaviPlans().get(mIndex).getStrategy());
                final NaviQueue userNaviCalRoute = new NaviQueue(this);
                mUserNaviCalRoute = userNaviCalRoute;
                // Listening is started and the listener attached before enqueue, so the callbacks
                // the queued request triggers have somewhere to go.
                userNaviCalRoute.startListening();
                userNaviCalRoute.setListener(new NaviQueue.EmptyNaviQueueListener() {
                    @Override
                    public void onLocationStart(USER_NAVI mUserNavi) {
                        onCalStart(mUserNavi);
                    }

                    @Override
                    public void onLocationFailed(USER_NAVI mUserNavi) {
                        onCalFailed(mUserNavi);
                    }

                    @Override
                    public void onCalStart(USER_NAVI mUserNavi) {
                        showLoading("路径规划中\n请稍候...");
                    }

                    @Override
                    public void onCalSucceed(USER_NAVI mUserNavi, int[] strategys) {
                        // Both final callbacks clear the field and stop listening, so a new
                        // simulation can start and onDestroy finds nothing left to stop.
                        mUserNaviCalRoute = null;
                        userNaviCalRoute.stopListening();
                        hideLoading();
                        Intent intent = new Intent(getContext(), UserNaviEmulatorActivity.class);
                        // The request handed back by the callback, not the local copy, is what the
                        // emulator screen receives.
                        intent.putExtra(USER_NAVI.class.getName(), mUserNavi);
                        com.prirevan.gooddriver.h.ScreenLauncher.start(getContext(), intent);
                    }

                    @Override
                    public void onCalFailed(USER_NAVI mUserNavi) {
                        mUserNaviCalRoute = null;
                        userNaviCalRoute.stopListening();
                        hideLoading();
                        PromptUtils.showToast("路径规划失败");
                    }

                });
                userNaviCalRoute.enqueue(mUserNavi);
            }
        } else if (v == mPlan1LinearLayout) {
            // Each panel click turns the panel number into a plan position before switching, since
            // mIndex indexes plans.
            switchTab(planPosition(0));
        } else if (v == mPlan2LinearLayout) {
            switchTab(planPosition(1));
        } else if (v == mPlan3LinearLayout) {
            switchTab(planPosition(2));
        } else if (v == mSaveButton) {
            // When connecting, navigation starts now: mUSER_NAVI itself gets the vehicle's setting
            // and the chosen strategy and goes to the driving screen.
            if (AutoConnectManager.getInstance().isConnecting()) {
                mUSER_NAVI.setSetting(NaviSetting.forVehicle(getContext(), UserNaviMainActivity.getShowVehicle()));
                mUSER_NAVI.setUN_STRATEGY(mUSER_NAVI.getUserNaviPlans().get(mIndex).getStrategy());
                Intent intent = new Intent(getContext(), com.prirevan.gooddriver.h.ScreenLauncher.getDrivingActivityClass());
                intent.putExtra(USER_NAVI.class.getName(), mUSER_NAVI);
                com.prirevan.gooddriver.h.ScreenLauncher.start(getContext(), intent);
            } else {
                // Otherwise a copy is uploaded with type 4 and the auto flag set; the success
                // dialog tells the user it will run on the next connection.
                USER_NAVI mUserNavi = new USER_NAVI();
                mUserNavi.setData(mUSER_NAVI);
                mUserNavi.setUN_STRATEGY(mUSER_NAVI.getUserNaviPlans().get(mIndex).getStrategy());
                mUserNavi.setUN_TYPE(4);
                mUserNavi.setUN_AUTO(true);
                uploadWebData(mUserNavi);
            }
        }
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activity_user_navi_route_detail);
        getDataFromIntent();
        // Type 5 gets the transit title here and below loses the bottom bar that holds the
        // simulate and save buttons.
        setTopView(mUSER_NAVI.getUN_TYPE() == 5 ? "交通路线" : "导航路线");
        initView();
        // The label follows the same connection check onClick makes; the click checks again, so
        // the label can lag but the action cannot.
        if (AutoConnectManager.getInstance().isConnecting()) {
            mSaveButton.setText("开始导航");
        } else {
            mSaveButton.setText("打火后开始导航");
        }
        if (mUSER_NAVI.getUN_TYPE() == 5) {
            findViewById(R.id.user_navi_route_detail_bottom_ll).setVisibility(View.GONE);
        }

        // Panels are filled before switchTab marks one selected and loads its guides; switchTab
        // throws if the "INDEX" extra is past the end of the plans.
        setRouteData(mUSER_NAVI);
        switchTab(mIndex);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A calculation still running when the screen closes has its listening stopped here.
        if (mUserNaviCalRoute != null) {
            mUserNaviCalRoute.stopListening();
        }
    }

    //路线列表适配器
    private class RouteListAdapter extends BaseCommonAdapter<USER_NAVI_GUIDE> {

        @Override
        public BaseCommonItemView findView() {
            // Each row gets a new ListItemView, which binds its views once in its constructor.
            return new ListItemView();
        }

        public RouteListAdapter(Context mContext, List<USER_NAVI_GUIDE> mList) {
            super(mContext, mList);
        }

        private class ListItemView extends BaseCommonItemView {
            private ImageView mNaviImageView = null;//方向图标
            private TextView mLocationTextView = null;//地址
            private TextView mMileageTextView = null;//里程

            public ListItemView() {
                // The super call supplies the row layout, which must exist before initView looks
                // up its children.
                super(R.layout.item_user_navi_route);
                initView();
            }

            private void initView() {
                mNaviImageView = (ImageView) findViewById(R.id.item_user_navi_route_icon_iv);
                mLocationTextView = (TextView) findViewById(R.id.item_user_navi_route_location_tv);
                mMileageTextView = (TextView) findViewById(R.id.item_user_navi_route_mileage_tv);
            }

            @Override
            public void setData(USER_NAVI_GUIDE mUSER_NAVI_GUIDE) {
                // Icon types 2 to 8 and 11 to 20 each have their own drawable; every other value,
                // including 1, 9 and 10, falls back to the type09 drawable.
                switch (mUSER_NAVI_GUIDE.getIconType()) {
                    case 2:
                        mNaviImageView.setImageResource(R.drawable.user_navi_type02);
                        break;
                    case 3:
                        mNaviImageView.setImageResource(R.drawable.user_navi_type03);
                        break;
                    case 4:
                        mNaviImageView.setImageResource(R.drawable.user_navi_type04);
                        break;
                    case 5:
                        mNaviImageView.setImageResource(R.drawable.user_navi_type05);
                        break;
                    case 6:
                        mNaviImageView.setImageResource(R.drawable.user_navi_type06);
                        break;
                    case 7:
                        mNaviImageView.setImageResource(R.drawable.user_navi_type07);
                        break;
                    case 8:
                        mNaviImageView.setImageResource(R.drawable.user_navi_type08);
                        break;
                    case 11:
                        mNaviImageView.setImageResource(R.drawable.user_navi_type11);
                        break;
                    case 12:
                        mNaviImageView.setImageResource(R.drawable.user_navi_type12);
                        break;
                    case 13:
                        mNaviImageView.setImageResource(R.drawable.user_navi_type13);
                        break;
                    case 14:
                        mNaviImageView.setImageResource(R.drawable.user_navi_type14);
                        break;
                    case 15:
                        mNaviImageView.setImageResource(R.drawable.user_navi_type15);
                        break;
                    case 16:
                        mNaviImageView.setImageResource(R.drawable.user_navi_type16);
                        break;
                    case 17:
                        mNaviImageView.setImageResource(R.drawable.user_navi_type17);
                        break;
                    case 18:
                        mNaviImageView.setImageResource(R.drawable.user_navi_type18);
                        break;
                    case 19:
                        mNaviImageView.setImageResource(R.drawable.user_navi_type19);
                        break;
                    case 20:
                        mNaviImageView.setImageResource(R.drawable.user_navi_type20);
                        break;
                    default:
                        mNaviImageView.setImageResource(R.drawable.user_navi_type09);
                        break;
                }
                // A null or empty guide name shows "未知路段" instead.
                if (TextCheckUtils.isNullOrEmpty(mUSER_NAVI_GUIDE.getName()))
                    mLocationTextView.setText("未知路段");
                else
                    mLocationTextView.setText(mUSER_NAVI_GUIDE.getName());
                // Row distance uses the same formatter as the plan panels, so both read in the
                // same units.
                mMileageTextView.setText(USER_NAVI.formatDistance(mUSER_NAVI_GUIDE.getLength()));
            }

        }
    }
}
