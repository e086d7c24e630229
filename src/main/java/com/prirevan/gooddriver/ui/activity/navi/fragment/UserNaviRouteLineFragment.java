/*
 * Shows the route plans of a USER_NAVI handed over in the launching Intent and lets the user pick
 * a plan, preview it by simulation or start navigation with it. The launch method packs the
 * navigation object and a plan position into the Intent, and the inner FragmentView reads them
 * back when it is built. It fills a route summary and up to three plan blocks, then lists the
 * turn-by-turn guides of the selected plan. Taps on the blocks change the selection, the simulate
 * button plans the route through a NaviQueue and opens the emulator screen, and the start button
 * stores the chosen strategy and opens the second emulator screen.
 */
package com.prirevan.gooddriver.ui.activity.navi.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.navi.route.NaviQueue;
import com.prirevan.gooddriver.setting.vehicle.ScheduleConfig;
import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.net.callback.DialogTaskListener;
import com.prirevan.gooddriver.net.task.AddOrUpdUserNaviTask;
import com.prirevan.gooddriver.model.bean.USER_NAVI;
import com.prirevan.gooddriver.model.bean.USER_NAVI_GUIDE;
import com.prirevan.gooddriver.model.bean.USER_NAVI_PLAN;
import com.prirevan.gooddriver.model.bean.USER_NAVI_POINT;
import com.prirevan.gooddriver.obd.manager.AutoConnectManager;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.tool.StringUtils;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.main.MainFragmentActivity;
import com.prirevan.gooddriver.ui.activity.navi.NaviCommonActivity;
import com.prirevan.gooddriver.ui.activity.navi.NaviVehicleControler;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen that hosts the route-line view inside the navigation activity; all state and behaviour
 * live in the inner FragmentView.
 */
public class UserNaviRouteLineFragment extends NaviCommonActivity.BaseNaviFragment {

    @Override
    protected CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * The index is a position in the plan list of user_navi, not a strategy number; FragmentView
     * later reads the plan at that position, so it must be below the plan count.
     */
    public static void start(Context context, USER_NAVI user_navi, int index) {
        Intent intent = NaviCommonActivity.getNaviIntent(context, UserNaviRouteLineFragment.class);
        // The "_index" key and the class-name key for the USER_NAVI extra must match the ones
        // getDataFromIntent reads back.
        intent.putExtra("_index", index);
        intent.putExtra(USER_NAVI.class.getName(), user_navi);
        ActivityUtil.startActivity(context, CommonFragmentActivity.setNoScrollView(intent));
    }

    /**
     * Adapter over USER_NAVI_GUIDE rows, each drawn with an icon, a road name and a distance.
     */
    private static class RouteListAdapter extends BaseCommonAdapter<USER_NAVI_GUIDE> {

        RouteListAdapter(Context context, List<USER_NAVI_GUIDE> objects) {
            super(context, objects);
        }

        @Override
        public BaseCommonItemView findView() {
            return new ListItemView();
        }

        /**
         * Row view that finds its three child views once, in the constructor, and refills them for
         * each guide in setData.
         */
        private class ListItemView extends BaseCommonItemView {
            private ImageView mNaviImageView = null;
            private TextView mLocationTextView = null;
            private TextView mMileageTextView = null;

            ListItemView() {
                super(R.layout.item_user_navi_route);
                initView();
            }

            private void initView() {
                mNaviImageView = (ImageView) findViewById(R.id.item_user_navi_route_icon_iv);
                mLocationTextView = (TextView) findViewById(R.id.item_user_navi_route_location_tv);
                mMileageTextView = (TextView) findViewById(R.id.item_user_navi_route_mileage_tv);
            }

            @Override
            public void setData(USER_NAVI_GUIDE bean, int position) {
                // Picks the manoeuvre icon by icon type: 2–8 and 11–16 use the drawable with the
                // same number, while 29–32 use drawables 17–20, so type 30 shows type18. Any other
                // value, such as 1, 9 or 10, falls to the default.
                switch (bean.getIconType()) {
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

                    case 29:
                        mNaviImageView.setImageResource(R.drawable.user_navi_type17);
                        break;
                    case 30:
                        mNaviImageView.setImageResource(R.drawable.user_navi_type18);
                        break;
                    case 31:
                        mNaviImageView.setImageResource(R.drawable.user_navi_type19);
                        break;
                    case 32:
                        mNaviImageView.setImageResource(R.drawable.user_navi_type20);
                        break;

                    // Shared fallback icon for every icon type that no case above names.
                    default:
                        mNaviImageView.setImageResource(R.drawable.user_navi_type09);
                        break;
                }
                // A guide with a null or empty name shows the placeholder "unknown road section"
                // instead of a blank row.
                mLocationTextView.setText(StringUtils.isNullOrEmpty(bean.getName()) ? "未知路段" : bean.getName());
                mMileageTextView.setText(USER_NAVI.formatDistance(bean.getLength()));
            }
        }
    }

    private class FragmentView extends CommonFragmentView implements View.OnClickListener {
        private Button mSimulateButton = null;
        private Button mSaveButton = null;
        private ListView mListView = null;
        private RouteListAdapter mRouteListAdapter = null;
        /**
         * Position of the selected plan in mUSER_NAVI's plan list; it starts from the Intent and
         * is changed only by switchTab.
         */
        private int mIndex = 0;

        /**
         * Navigation object taken from the Intent; its plans drive the blocks, the guide list and
         * the strategy that is saved or simulated.
         */
        private USER_NAVI mUSER_NAVI;
        /**
         * Backing list of the route adapter; switchTab refills this same list in place rather than
         * replacing it.
         */
        private List<USER_NAVI_GUIDE> mGuideList;
        private RelativeLayout mPlan1LinearLayout;
        private TextView mPlan1TimeTextView;
        private TextView mPlan1DistanceTextView;
        private TextView mPlan1TitleTextView;

        private RelativeLayout mPlan2LinearLayout;
        private TextView mPlan2TimeTextView;
        private TextView mPlan2DistanceTextView;
        private TextView mPlan2TitleTextView;

        private RelativeLayout mPlan3LinearLayout;
        private TextView mPlan3TimeTextView;
        private TextView mPlan3DistanceTextView;
        private TextView mPlan3TitleTextView;
        private TextView mRouteTextView;

        /**
         * The steps run in a fixed order: the Intent is read before mUSER_NAVI is used for the
         * title, views are found before setRouteData and switchTab write to them, and the blocks
         * are filled before one of them is selected.
         */
        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.fragment_user_navi_route_line);
            getDataFromIntent();
            // Type 5 gets the title "transit route" and every other type gets "navigation route";
            // the same type also hides the route frame below.
            getHeadActivity().setTopView(mUSER_NAVI.getUN_TYPE() == 5 ? "交通路线" : "导航路线");
            initView();
            AutoConnectManager autoConnectManager = AutoConnectManager.getInstance();
            autoConnectManager.isConnecting();
            // The button held in mSaveButton is labelled "start navigation", and its click opens
            // the second emulator screen rather than saving.
            mSaveButton.setText("开始导航");
            if (mUSER_NAVI.getUN_TYPE() == 5) {
                findViewById(R.id.fragment_user_navi_route_line_route_fl).setVisibility(View.GONE);
            }
            setRouteData(mUSER_NAVI);
            switchTab(mIndex);
        }

        /**
         * A missing "_index" extra defaults to the first plan.
         */
        private void getDataFromIntent() {
            Intent intent = getActivity().getIntent();
            mUSER_NAVI = (USER_NAVI) intent.getSerializableExtra(USER_NAVI.class.getName());
            mIndex = intent.getIntExtra("_index", 0);
        }

        /**
         * The header and footer are added before setAdapter because older Android ListView
         * versions reject addHeaderView once an adapter is set.
         */
        private void initView() {
            View headView = View.inflate(getContext(), R.layout.layout_user_navi_route_lv_head, null);
            View footView = View.inflate(getContext(), R.layout.layout_user_navi_route_lv_foot, null);
            mListView = (ListView) findViewById(R.id.fragment_user_navi_route_line_lv);
            mListView.addHeaderView(headView);
            mListView.addFooterView(footView);

            mSimulateButton = (Button) findViewById(R.id.fragment_user_navi_route_line_simulate_btn);
            mSaveButton = (Button) findViewById(R.id.fragment_user_navi_route_line_start_btn);
            mSimulateButton.setOnClickListener(this);
            mSaveButton.setOnClickListener(this);

            mPlan1LinearLayout = (RelativeLayout) findViewById(R.id.fragment_user_navi_route_line_plan1_ll);
            mPlan1TimeTextView = (TextView) findViewById(R.id.fragment_user_navi_route_line_plan1_time_tv);
            mPlan1DistanceTextView = (TextView) findViewById(R.id.fragment_user_navi_route_line_plan1_distance_tv);
            mPlan1TitleTextView = (TextView) findViewById(R.id.fragment_user_navi_route_line_plan1_title_tv);

            mPlan2LinearLayout = (RelativeLayout) findViewById(R.id.fragment_user_navi_route_line_plan2_ll);
            mPlan2TimeTextView = (TextView) findViewById(R.id.fragment_user_navi_route_line_plan2_time_tv);
            mPlan2DistanceTextView = (TextView) findViewById(R.id.fragment_user_navi_route_line_plan2_distance_tv);
            mPlan2TitleTextView = (TextView) findViewById(R.id.fragment_user_navi_route_line_plan2_title_tv);

            mPlan3LinearLayout = (RelativeLayout) findViewById(R.id.fragment_user_navi_route_line_plan3_ll);
            mPlan3TimeTextView = (TextView) findViewById(R.id.fragment_user_navi_route_line_plan3_time_tv);
            mPlan3DistanceTextView = (TextView) findViewById(R.id.fragment_user_navi_route_line_plan3_distance_tv);
            mPlan3TitleTextView = (TextView) findViewById(R.id.fragment_user_navi_route_line_plan3_title_tv);

            mPlan1LinearLayout.setOnClickListener(this);
            mPlan2LinearLayout.setOnClickListener(this);
            mPlan3LinearLayout.setOnClickListener(this);
            mRouteTextView = (TextView)findViewById(R.id.fragment_user_navi_route_line_route_tv);

            // The list starts empty; switchTab fills it once the plans are known.
            mGuideList = new ArrayList<>();
            mRouteListAdapter = new RouteListAdapter(getContext(), mGuideList);
            mListView.setAdapter(mRouteListAdapter);
        }

        /**
         * Builds the "start→waypoint→destination" text and fills one block per plan, matched by
         * strategy.
         */
        private void setRouteData(USER_NAVI user_navi) {
            USER_NAVI_POINT startPoint = null, wayPoint = null, destinationPoint = null;
            // point types: 1 = start, 2 = waypoint, 3 = destination
            for (USER_NAVI_POINT user_navi_point : user_navi.getUSER_NAVI_POINTs()) {
                // When several points share a type, each later one overwrites the earlier, so only
                // the last waypoint appears in the text.
                if (user_navi_point.getUNP_TYPE() == 1) startPoint = user_navi_point;
                else if (user_navi_point.getUNP_TYPE() == 2) wayPoint = user_navi_point;
                else if (user_navi_point.getUNP_TYPE() == 3) destinationPoint = user_navi_point;
            }
            StringBuilder stringBuilder = new StringBuilder();
            // With no start point the text begins with "my location".
            stringBuilder.append(startPoint != null ? startPoint.getUNP_NAME() : "我的位置");
            if(wayPoint != null){
                stringBuilder.append("→").append(wayPoint.getUNP_NAME());
            }
            // The destination is appended only when it exists and has a non-null name, so the text
            // can end at the start point or the waypoint.
            if(destinationPoint != null && destinationPoint.getUNP_NAME() != null){
                stringBuilder.append("→").append(destinationPoint.getUNP_NAME());
            }
            mRouteTextView.setText(stringBuilder);

            // All three blocks start hidden, so a block stays hidden unless some plan maps to it;
            // this is what keeps taps on empty blocks from reaching planPosition.
            mPlan1LinearLayout.setVisibility(View.GONE);
            mPlan2LinearLayout.setVisibility(View.GONE);
            mPlan3LinearLayout.setVisibility(View.GONE);

            // Plans with strategies [0, 5, 2] fill block 1 from position 0, block 3 from position
            // 1 and block 2 from position 2. When two plans map to the same block, the later one
            // overwrites the block's text.
            for (USER_NAVI_PLAN plan : user_navi.getUserNaviPlans()) {
                switch (plan.getStrategy()) {
                    case 0: {
                        mPlan1TimeTextView.setText(USER_NAVI.formatShowTime(plan.getTime()));
                        mPlan1DistanceTextView.setText(USER_NAVI.formatDistance(plan.getLength()));
                        mPlan1LinearLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                    case 2: {
                        mPlan2TimeTextView.setText(USER_NAVI.formatShowTime(plan.getTime()));
                        mPlan2DistanceTextView.setText(USER_NAVI.formatDistance(plan.getLength()));
                        mPlan2LinearLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                    // Only the third block gets its title from the strategy, because it can show
                    // any strategy other than 0 and 2; the first two keep their layout titles.
                    default: {
                        mPlan3TimeTextView.setText(USER_NAVI.formatShowTime(plan.getTime()));
                        mPlan3DistanceTextView.setText(USER_NAVI.formatDistance(plan.getLength()));
                        mPlan3LinearLayout.setVisibility(View.VISIBLE);
                        mPlan3TitleTextView.setText(USER_NAVI.getStrategyTitle(plan.getStrategy()));
                    }
                    break;
                }
            }
        }

        /**
         * Marks the block of the chosen plan as selected and reloads the guide list from that
         * plan. With plans of strategies [0, 5, 2] and index 2, the strategy is 2, blockOf returns
         * 1, and only the second block and its texts are selected.
         */
        private void switchTab(int index) {
            mIndex = index;
            // From here index names the plan block (0–2) that shows the plan at list position mIndex.
            index = blockOf(mUSER_NAVI.getUserNaviPlans().get(mIndex).getStrategy());
            // Each block's container and texts get the same selected flag so state-list
            // backgrounds and text colours change together.
            mPlan1LinearLayout.setSelected(index == 0);
            mPlan1TimeTextView.setSelected(index == 0);
            mPlan1DistanceTextView.setSelected(index == 0);
            mPlan1TitleTextView.setSelected(index == 0);

            mPlan2LinearLayout.setSelected(index == 1);
            mPlan2TitleTextView.setSelected(index == 1);
            mPlan2TimeTextView.setSelected(index == 1);
            mPlan2DistanceTextView.setSelected(index == 1);

            mPlan3LinearLayout.setSelected(index == 2);
            mPlan3TimeTextView.setSelected(index == 2);
            mPlan3DistanceTextView.setSelected(index == 2);
            mPlan3TitleTextView.setSelected(index == 2);

            mGuideList.clear();
            // mIndex is a position in getUserNaviPlans(); tapped blocks are mapped to a position by
            // planPosition. The position must be below the plan count, or get() throws.
            mGuideList.addAll(mUSER_NAVI.getUserNaviPlans().get(mIndex).getUserNaviGuides());
            // The adapter was built on mGuideList, so this refresh shows the new guides.
            mRouteListAdapter.notifyDataSetChanged();
        }

        // Block a plan is shown in, matching setRouteData: strategy 0 -> 0, strategy 2 -> 1, others -> 2.
        private int blockOf(int strategy) {
            return strategy == 0 ? 0 : strategy == 2 ? 1 : 2;
        }

        // List position of the plan shown in the block; the last matching plan wins, as in setRouteData.
        private int planPosition(int block) {
            List<USER_NAVI_PLAN> plans = mUSER_NAVI.getUserNaviPlans();
            // With strategies [0, 5, 7], block 2 gives position 2 and block 1 gives -1. A block is
            // shown only when setRouteData saw a plan for it, so taps reach this method only for
            // blocks that have a match.
            int position = -1;
            for (int i = 0; i < plans.size(); i++) {
                if (blockOf(plans.get(i).getStrategy()) == block) position = i;
            }
            return position;
        }

        /**
         * Sends user_navi through AddOrUpdUserNaviTask while a dialog with the save message is
         * shown. On success a confirm dialog says navigation will start on the next connection;
         * confirming it closes this screen and switches the main activity to tab 0.
         */
        private void uploadWebData(USER_NAVI user_navi) {
            AddOrUpdUserNaviTask addOrUpdUserNaviTask = new AddOrUpdUserNaviTask(user_navi);
            addOrUpdUserNaviTask.start(new DialogTaskListener(getContext(), R.string.dialog_message_save) {
                @Override
                public void onSucceed(Object taskResult) {
                    MessageHelper.showConfirmDialog(FragmentView.this.getContext(), "提示", "已设置导航。\n下一次连接优驾时，将自动导航", new Callback<Void>() {
                        @Override
                        public void callback(Void result) {
                            UserNaviRouteLineFragment.this.finish();
                            MainFragmentActivity.switchTab(FragmentView.this.getContext(), 0);
                        }
                    });
                }
            });
        }

        /**
         * Non-null while a route calculation started by the simulate button is in progress; it
         * blocks a second calculation and lets onDestroy stop listening.
         */
        private NaviQueue mUserNaviCalRoute = null;

        @Override
        public void onClick(View v) {
            if (v == mSimulateButton) {
                // Taps that arrive while a calculation is still running are ignored.
                if (mUserNaviCalRoute != null) return;
                // The selected strategy is set on a new USER_NAVI filled by setData, and that
                // object is queued, so the calculation strategy is not set on mUSER_NAVI itself.
                USER_NAVI user_navi = new USER_NAVI();
                user_navi.setData(mUSER_NAVI);
                final int calStrategy = mUSER_NAVI.getUserNaviPlans().get(mIndex).getStrategy();
                user_navi.setCalStragegy(calStrategy);
                mUserNaviCalRoute = new NaviQueue(getContext());
                final NaviQueue naviQueue = mUserNaviCalRoute;
                naviQueue.startListening();
                // The listener is set before enqueue so no callback of this request can be missed.
                naviQueue.setListener(new NaviQueue.EmptyNaviQueueListener() {
                    @Override
                    public void onCalStart(USER_NAVI user_navi) {
                        UserNaviRouteLineFragment.this.showLoading("路径规划中\n请稍候...");
                    }

                    @Override
                    public void onCalSucceed(USER_NAVI user_navi, int[] timeMileage) {
                        // Success and failure both clear the in-flight marker and stop listening,
                        // so the button works again and onDestroy has nothing left to stop.
                        mUserNaviCalRoute = null;
                        naviQueue.stopListening();
                        UserNaviRouteLineFragment.this.hideLoading();
                        UserNaviEmulatorFragment.start(FragmentView.this.getContext(), user_navi);
                    }

                    @Override
                    public void onCalFailed(USER_NAVI user_navi) {
                        mUserNaviCalRoute = null;
                        naviQueue.stopListening();
                        UserNaviRouteLineFragment.this.hideLoading();
                        MessageHelper.showFailureToast("路径规划失败");
                    }

                    // Location start and failure reuse the calculation handlers, so the same
                    // loading text and the same "route planning failed" toast cover locating and
                    // calculating.
                    @Override
                    public void onLocationStart(USER_NAVI user_navi) {
                        onCalStart(user_navi);
                    }

                    @Override
                    public void onLocationFailed(USER_NAVI user_navi) {
                        onCalFailed(user_navi);
                    }
                });
                naviQueue.enqueue(user_navi);
            } else if (v == mPlan1LinearLayout) {
                // Each block tap maps the block to its plan's list position before switchTab,
                // since list positions and block numbers can differ.
                switchTab(planPosition(0));
            } else if (v == mPlan2LinearLayout) {
                switchTab(planPosition(1));
            } else if (v == mPlan3LinearLayout) {
                switchTab(planPosition(2));
            } else if (v == mSaveButton) {
                // Before starting, the schedule settings of the shown vehicle and the strategy of
                // the selected plan are stored on mUSER_NAVI, which is then passed to the second
                // emulator screen.
                mUSER_NAVI.setSetting(ScheduleConfig.fromVehicle(getContext(), NaviVehicleControler.getShowVehicle()));
                mUSER_NAVI.setUN_STRATEGY(mUSER_NAVI.getUserNaviPlans().get(mIndex).getStrategy());
                UserNaviEmulatorFragment_02.start(getContext(), mUSER_NAVI);
            }
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
            // A calculation still running when the view is destroyed is stopped here, since its
            // callbacks would otherwise touch a screen that is gone.
            if (mUserNaviCalRoute != null) {
                mUserNaviCalRoute.stopListening();
            }
        }
    }
}
