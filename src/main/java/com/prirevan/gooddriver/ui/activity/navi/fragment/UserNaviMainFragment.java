/*
 * Builds the navigation home screen: a grid of preset home and company routes, a two-page pager of
 * often-used destinations and gas stations, and a route-calculation queue that fills in travel
 * times. The outer fragment styles the shared top bar and passes addCal and onRefresh to an inner
 * view class, which owns all screen state. Presets load first, then stored home and company
 * entries are merged in, and a web fetch triggers that merge again. Entries with an end point are
 * enqueued in a NaviQueue, whose success callback fills routes and refreshes the grid or the often
 * page. Destinations picked in search screens return through onActivityResult, keyed by four
 * request codes; the queue listens from creation and each onStart, and is cleared and stopped on
 * onStop.
 */
package com.prirevan.gooddriver.ui.activity.navi.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.calendar2.TrafficSegment;
import com.prirevan.gooddriver.database2.UserNaviOperation;
import com.prirevan.gooddriver.navi.route.NaviQueue;
import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;
import com.prirevan.gooddriver.net.callback.RequestError;
import com.prirevan.gooddriver.net.callback.SilentToastTaskListener;
import com.prirevan.gooddriver.net.task.AddOrUpdUserNaviTask;
import com.prirevan.gooddriver.net.task.DeleteUserNaviTask;
import com.prirevan.gooddriver.net.task.UserNaviTask;
import com.prirevan.gooddriver.session.NaviPresets;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.setting.vehicle.ScheduleConfig;
import com.prirevan.gooddriver.model.bean.USER_NAVI;
import com.prirevan.gooddriver.model.bean.USER_NAVI_GAS_STATION;
import com.prirevan.gooddriver.model.bean.USER_NAVI_POINT;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.obd.manager.AutoConnectManager;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.common.CommonTopFragmentActivity;
import com.prirevan.gooddriver.ui.activity.navi.NaviCommonActivity;
import com.prirevan.gooddriver.ui.activity.navi.NaviVehicleControler;
import com.prirevan.gooddriver.ui.activity.navi.fragment.vehicle.NaviSettingFragment;
import com.prirevan.gooddriver.ui.activity.setting.fragment.HelpTypeFragment;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.adapter.CommonFragmentPagerAdapter;
import com.prirevan.gooddriver.ui.custom.CustomNaviRouteStateView;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;

import java.util.ArrayList;
import java.util.List;

public class UserNaviMainFragment extends NaviCommonActivity.BaseNaviFragment
{
    /**
     * Wraps the navi intent for this fragment with setNoScrollView before starting it, so the
     * screen opens in the no-scroll container mode.
     */
    public static void start(Context context)
    {
        Intent intent = CommonFragmentActivity.setNoScrollView(NaviCommonActivity.getNaviIntent(context, UserNaviMainFragment.class));
        ActivityUtil.startActivity(context, intent);
    }

    /**
     * Search screens are started through getOuterFragment, so their results arrive here; the call
     * also forwards them to child fragments, which lets the often and gas pages see results meant
     * for them.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        dispatchOnActivityResultToChildFragment(requestCode, resultCode, data);
    }

    /**
     * Sets the title and the right-hand setting text, adds a help icon to the header, and
     * recolours the header before building the inner view that holds the screen state.
     */
    @Override
    protected CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        CommonTopFragmentActivity topActivity = getHeadActivity();
        topActivity.setTopView("导航", getString(R.string.common_setting), true);

        // The help icon is created in code and added straight into the header view group instead
        // of coming from the layout.
        ImageView helpImageView = new ImageView(topActivity);
        int imageView_padding = getResources().getDimensionPixelSize(R.dimen.common_padding);
        helpImageView.setPadding(imageView_padding, imageView_padding, imageView_padding, imageView_padding);
        helpImageView.setImageResource(R.drawable.common_about_white);
        ViewGroup headView = (ViewGroup) topActivity.getHeadView();
        FrameLayout.LayoutParams helpImageView_layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        helpImageView_layoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        // Padding is the common padding dimension, and the end margin is four times that value, so
        // with 8 px padding the icon sits 32 px in from the end.
        helpImageView_layoutParams.rightMargin = imageView_padding * 4;
        headView.addView(helpImageView, helpImageView_layoutParams);
        helpImageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                HelpTypeFragment.start(v.getContext(), 9);
            }
        });

        topActivity.getLeftImageButton().setImageResource(R.drawable.common_click_left_white);
        topActivity.getCenterTextView().setTextColor(0xFFFFFFFF);
        topActivity.getRightTextView().setTextColor(0xFFFFFFFF);
        headView.setBackgroundColor(Color.TRANSPARENT);
        headView.setBackgroundColor(topActivity.getResources().getColor(R.color.common_text_color2));

        // The inner view's constructor does all loading, so by the time this returns the presets
        // are shown and the local and web loads have started.
        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * Passes the entry to the inner view's queue logic; does nothing if the view has not been
     * created yet or has been released.
     */
    public void addCal(USER_NAVI userNavi)
    {
        FragmentView fragmentView = (FragmentView) getCommonFragmentView();
        if (fragmentView != null)
            fragmentView.addCal(userNavi);
    }

    /**
     * Same null guard as addCal; when a view exists, every preset route is recalculated.
     */
    public void onRefresh()
    {
        FragmentView fragmentView = (FragmentView) getCommonFragmentView();
        if (fragmentView != null)
            fragmentView.onRefresh();
    }

    /**
     * Owns every widget, list and queue for the screen and handles clicks, results and lifecycle
     * for them, so all state lives inside one object per created view.
     */
    private class FragmentView extends CommonFragmentView implements View.OnClickListener
    {
        /**
         * Request codes are sequential: home is 1, company 2, often 3 and gas station 4.
         * onActivityResult tells the four search flows apart only by these values.
         */
        private static final int REQUEST_CODE_NAVI_SEARCH_HOME = 1;
        private static final int REQUEST_CODE_NAVI_SEARCH_COMPANY = REQUEST_CODE_NAVI_SEARCH_HOME + 1;
        private static final int REQUEST_CODE_NAVI_SEARCH_OFTEN = REQUEST_CODE_NAVI_SEARCH_COMPANY + 1;
        private static final int REQUEST_CODE_NAVI_SEARCH_GAS_STATION = REQUEST_CODE_NAVI_SEARCH_OFTEN + 1;

        private TextView mSearchTextView;

        private GridView mDefaultGridView;
        private List<USER_NAVI> mDefaultList;
        private UserNaviAdapter mUserNaviAdapter;

        private TextView mTabOftenTextView = null;
        private TextView mTabGasTextView = null;
        private ViewPager mViewPager = null;
        private CommonFragmentPagerAdapter mPagerAdapter = null;
        private List<Fragment> mFragments = null;
        private NaviOftenFragment mOftenFragment = null;
        private NaviOilAloneFragment mGasFragment = null;

        private ImageView mAddCloseImageView = null;
        private View mAddOftenView = null;
        private View mAddGasView = null;

        /**
         * Calculation queue shared by the preset grid and the often page; its listener decides
         * which view to refresh by the entry's type.
         */
        private NaviQueue mUserNaviCalRoute = null;

        private USER_VEHICLE mVehicle;
        /**
         * Last location reported by the queue; grid items compare each end point against it to
         * show the nearby label. It stays null until the first update arrives.
         */
        private USER_NAVI_POINT mLocation;

        /**
         * The order matters: initView creates mDefaultList and the queue, which
         * loadLocalHomeCompany and addCal both use, so it must run before any loading.
         */
        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            super(inflater, container, savedInstanceState, R.layout.activity_user_navi_main);

            // The vehicle id is read when the button is clicked, not here, so it sees the value
            // assigned a few lines below.
            UserNaviMainFragment.this.setRightClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    NaviCommonActivity.toNaviActivity(getContext(), NaviSettingFragment.class, mVehicle.getUV_ID());
                }
            });

            initView();

            // mVehicle is also used later to build the schedule config for new or edited
            // destinations in onActivityResult.
            mVehicle = NaviVehicleControler.getShowVehicle();

            // Local data shows first; loadWebData later calls the same merge again once the server
            // request succeeds.
            loadLocalHomeCompany();

            loadWebData();
        }

        /**
         * Binds every widget, fills the grid with presets, sets up the two-page pager and creates
         * the calculation queue, then starts it listening.
         */
        private void initView()
        {
            mSearchTextView = (TextView) findViewById(R.id.user_navi_main_search_tv);
            mSearchTextView.setOnClickListener(this);

            mDefaultGridView = (GridView) findViewById(R.id.user_navi_main_default_route_gv);
            mDefaultList = new ArrayList<>();
            // The grid starts with the preset entries, and their types are what
            // loadLocalHomeCompany matches stored data against.
            mDefaultList.addAll(NaviPresets.getDefaultNaviRoutes());
            mUserNaviAdapter = new UserNaviAdapter(getContext(), mDefaultList);
            mDefaultGridView.setAdapter(mUserNaviAdapter);
            mDefaultGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    // A preset with a destination opens its route map. One without opens point
                    // search, and its type picks the request code: type 1 gives code 1 for home,
                    // and any other type gives code 2 for company.
                    if (parent == mDefaultGridView)
                    {
                        USER_NAVI userNavi = mDefaultList.get(position);
                        if (userNavi.hasEndPoint())
                            UserNaviMapLineFragment.start(getContext(), userNavi);
                        else
                            getOuterFragment().startActivityForResult(UserNaviSearchPointFragment.getIntent(getContext()), userNavi.getUN_TYPE() != 1 ? REQUEST_CODE_NAVI_SEARCH_COMPANY : REQUEST_CODE_NAVI_SEARCH_HOME);
                    }
                }
            });

            mTabOftenTextView = (TextView) findViewById(R.id.user_navi_main_tab_often_tv);
            mTabOftenTextView.setOnClickListener(this);
            mTabGasTextView = (TextView) findViewById(R.id.user_navi_main_tab_gas_tv);
            mTabGasTextView.setOnClickListener(this);

            mAddCloseImageView = (ImageView) findViewById(R.id.user_navi_main_tab_add_iv);
            mAddCloseImageView.setOnClickListener(this);
            mAddOftenView = findViewById(R.id.user_navi_main_add_often_iv);
            mAddOftenView.setOnClickListener(this);
            mAddOftenView.setVisibility(View.GONE);
            mAddGasView = findViewById(R.id.user_navi_main_add_gas_iv);
            mAddGasView.setOnClickListener(this);
            mAddGasView.setVisibility(View.GONE);

            mViewPager = (ViewPager) findViewById(R.id.activity_user_navi_main_vp);

            // Keeps the tab labels in step with swipes: page 0 marks the often tab selected and
            // page 1 the gas tab.
            mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
            {
                @Override
                public void onPageScrollStateChanged(int arg0)
                {
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2)
                {
                }

                @Override
                public void onPageSelected(int position)
                {
                    mTabOftenTextView.setSelected(position == 0);
                    mTabGasTextView.setSelected(position == 1);
                }
            });

            // The list order fixes the pager positions: index 0 is the often page and index 1 the
            // gas page, matching the tab clicks and the setCurrentItem calls in onActivityResult.
            mFragments = new ArrayList<>();
            mOftenFragment = NaviOftenFragment.newInstance();
            mGasFragment = NaviOilAloneFragment.newInstance();
            mFragments.add(mOftenFragment);
            mFragments.add(mGasFragment);

            mPagerAdapter = new CommonFragmentPagerAdapter(getChildFragmentManager(), mFragments);
            mViewPager.setAdapter(mPagerAdapter);

            mUserNaviCalRoute = new NaviQueue(getContext());
            mUserNaviCalRoute.setListener(new NaviQueue.EmptyNaviQueueListener()
            {
                @Override
                public void onCalFailed(USER_NAVI userNavi)
                {
                }

                @Override
                public void onCalStart(USER_NAVI userNavi)
                {
                }

                @Override
                public void onLocationUpdate(USER_NAVI userNavi, USER_NAVI_POINT location)
                {
                    // Only stores the location; the grid picks it up the next time its items are
                    // rebound.
                    mLocation = location;
                }

                @Override
                public void onCalSucceed(USER_NAVI userNavi, int[] groupId)
                {
                    // Types 1 and 2 are the home and company presets, so a filled route only needs
                    // the grid refreshed. Any other type goes to the often page through
                    // onPreDataChanged. Either way, nothing is refreshed when fillNaviRoute
                    // returns false.
                    switch (userNavi.getUN_TYPE())
                    {
                        case 1:
                        case 2:
                            if (TrafficSegment.fillNaviRoute(getContext(), userNavi))
                                mUserNaviAdapter.notifyDataSetChanged();
                            break;
                        default:
                            if (TrafficSegment.fillNaviRoute(getContext(), userNavi))
                                mOftenFragment.onPreDataChanged(userNavi);
                            break;
                    }
                }

                @Override
                public void onLocationFailed(USER_NAVI userNavi)
                {
                    // A location failure is handled the same way as a calculation failure.
                    onCalFailed(userNavi);
                }
            });
            // Listening starts here for the first display; onStart calls startListening again
            // after each stop.
            mUserNaviCalRoute.startListening();

            // Sets the initial tab state directly, because the page-change listener only runs on
            // later page changes.
            mTabOftenTextView.setSelected(true);
            mTabGasTextView.setSelected(false);
        }

        /**
         * Reads the stored home and company entries in doInBackground and merges them into the
         * presets in onPostExecute, matching each stored entry to a preset by UN_TYPE.
         */
        private void loadLocalHomeCompany()
        {
            new ResultTask<List<USER_NAVI>>()
            {
                @Override
                protected List<USER_NAVI> doInBackground()
                {
                    return UserNaviOperation.getNaviHomeCompany();
                }

                @Override
                protected void onPostExecute(List<USER_NAVI> result)
                {
                    // A null or empty result leaves the presets untouched, so the grid keeps
                    // whatever it already shows.
                    if (result == null || result.isEmpty())
                        return;

                    for (int i = 0; i < mDefaultList.size(); i++)
                    {
                        USER_NAVI user_navi = mDefaultList.get(i);
                        for (USER_NAVI navi : result)
                        {
                            if (navi.getUN_TYPE() == user_navi.getUN_TYPE())
                            {
                                // The preset's computed route states and plan time are copied onto
                                // the stored entry before setData, so a reload keeps the results
                                // already calculated. Only the first stored entry with a matching
                                // type is used.
                                navi.setNaviRouteStates(user_navi.getNaviRouteStates());
                                navi.setPlanTime(user_navi.getPlanTime());
                                user_navi.setData(navi);
                                break;
                            }
                        }
                    }
                    mUserNaviAdapter.notifyDataSetChanged();

                    // Only entries with a destination and no route states yet are enqueued, so
                    // entries whose route survived the merge are not calculated again.
                    for (USER_NAVI userNavi : mDefaultList)
                        if (userNavi.hasEndPoint() && userNavi.getNaviRouteStates() == null)
                            addCal(userNavi);
                }
            }.execute();
        }

        /**
         * Fetches the user's navigation data for the current user id. On success it reruns the
         * local merge and tells the often page that its local data changed.
         */
        private void loadWebData()
        {
            new UserNaviTask(UserHelper.getUserId()).start(new NoOpTaskListener()
            {
                @Override
                public boolean isCancel()
                {
                    // Ties the request's cancel state to the host finishing.
                    return isFinishing();
                }

                @Override
                public void onSucceed(Object result)
                {
                    loadLocalHomeCompany();
                    mOftenFragment.onLocalDataChanged();
                }
            });
        }

        /**
         * Sends an added or changed entry to the server with a silent-toast listener; the
         * in-memory entry has already been updated before this is called.
         */
        private void updateWebData(final USER_NAVI userNavi)
        {
            new AddOrUpdUserNaviTask(userNavi).start(new SilentToastTaskListener()
            {
                @Override
                public boolean isCancel()
                {
                    return isFinishing();
                }
            });
        }

        /**
         * Entry point for every calculation request on this screen, from the outer fragment, the
         * local merge and onRefresh. Entries of any type other than 4 are enqueued without
         * checking what is already queued.
         */
        void addCal(USER_NAVI userNavi)
        {
            // For type 4 the pending queue is checked first. If it already holds a type
            // 4 entry, the new one is not enqueued, so at most one type 4 calculation is queued.
            if (userNavi.getUN_TYPE() == 4)
            {
                for (USER_NAVI _usernavi : mUserNaviCalRoute.getQueue())
                    if (_usernavi.getUN_TYPE() == userNavi.getUN_TYPE())
                        return;
            }
            mUserNaviCalRoute.enqueue(userNavi);
        }

        /**
         * Handles the four search results. Home and company edit a preset in place, the often
         * result builds a new entry, and the gas result builds a station record.
         */
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data)
        {
            super.onActivityResult(requestCode, resultCode, data);

            // Data is checked before the result code, so a cancelled search that returns no intent
            // exits here.
            if (data == null)
                return;

            if (resultCode == Activity.RESULT_OK)
            {
                // 更新回家或去公司
                if (requestCode == REQUEST_CODE_NAVI_SEARCH_HOME || requestCode == REQUEST_CODE_NAVI_SEARCH_COMPANY)
                {
                    // Maps the request code back to the preset type, the reverse of the grid
                    // click: code 1 gives type 1 and code 2 gives type 2.
                    int type = requestCode == REQUEST_CODE_NAVI_SEARCH_HOME ? 1 : 2;
                    USER_NAVI_POINT userNaviPoint = (USER_NAVI_POINT) data.getSerializableExtra(USER_NAVI_POINT.class.getName());
                    // Chosen points are stored with UNP_TYPE 3 in both the home/company and the
                    // often branch.
                    userNaviPoint.setUNP_TYPE(3);

                    USER_NAVI userNavi = null;

                    ScheduleConfig scheduleConfig = ScheduleConfig.fromVehicle(getContext(), mVehicle);

                    // Only the first preset of the matching type is edited. Its point list is
                    // replaced with a single-element list holding the chosen point, its status is
                    // set to 1, and it gets the vehicle's schedule config.
                    for (USER_NAVI _userNavi : mDefaultList)
                    {
                        if (_userNavi.getUN_TYPE() != type)
                            continue;

                        _userNavi.setUN_STATUS(1);

                        _userNavi.setUSER_NAVI_POINTs(new ArrayList<USER_NAVI_POINT>());
                        _userNavi.getUSER_NAVI_POINTs().add(userNaviPoint);

                        _userNavi.setSetting(scheduleConfig);

                        userNavi = _userNavi;
                        break;
                    }

                    // If no preset has the type, nothing is refreshed, queued or uploaded.
                    if (userNavi != null)
                    {
                        mUserNaviAdapter.notifyDataSetChanged();
                        mUserNaviCalRoute.enqueue(userNavi);

                        // The upload runs after the local update and enqueue, so the grid and the
                        // calculation do not wait on the network.
                        updateWebData(userNavi);
                    }
                }
                else if (requestCode == REQUEST_CODE_NAVI_SEARCH_OFTEN)
                {
                    // Switches to the often page without animation before handing the new entry to
                    // it.
                    mViewPager.setCurrentItem(0, false);

                    USER_NAVI_POINT userNaviPoint = (USER_NAVI_POINT) data.getSerializableExtra(USER_NAVI_POINT.class.getName());
                    userNaviPoint.setUNP_TYPE(3);

                    // A new often entry has type 3, takes its name from the chosen point, has auto
                    // set to true and holds that point as its only point.
                    USER_NAVI userNavi = new USER_NAVI();
                    userNavi.setUSER_NAVI_POINTs(new ArrayList<USER_NAVI_POINT>());
                    userNavi.getUSER_NAVI_POINTs().add(userNaviPoint);
                    userNavi.setUN_TYPE(3);
                    userNavi.setUN_NAME(userNaviPoint.getUNP_NAME());
                    userNavi.setUN_AUTO(true);
                    userNavi.setSetting(ScheduleConfig.fromVehicle(getContext(), mVehicle));

                    mOftenFragment.addUserNavi(userNavi);
                }
                else if (requestCode == REQUEST_CODE_NAVI_SEARCH_GAS_STATION)
                {
                    // Switches to the gas page, then marks the station with type 1 and the current
                    // user id before passing it on.
                    mViewPager.setCurrentItem(1, false);

                    USER_NAVI_GAS_STATION userNaviGasStation = (USER_NAVI_GAS_STATION) data.getSerializableExtra(USER_NAVI_GAS_STATION.class.getName());
                    userNaviGasStation.setUNGS_TYPE(1);
                    userNaviGasStation.setU_ID(UserHelper.getUserId());

                    mGasFragment.addStation(userNaviGasStation);
                }
            }
        }

        @Override
        public void onClick(View view)
        {
            // One listener serves the search box, both tabs, the add toggle and both add buttons;
            // they are told apart by view identity.
            if (view == mSearchTextView)
                UserNaviSearchLineFragment.start(getContext());
            else if (view == mTabOftenTextView)
                mViewPager.setCurrentItem(0);
            else if (view == mTabGasTextView)
                mViewPager.setCurrentItem(1);
            else if (view == mAddCloseImageView)
            {
                // The toggle's selected state controls the add menu: both add buttons are visible
                // only while it is selected.
                mAddCloseImageView.setSelected(!mAddCloseImageView.isSelected());
                mAddOftenView.setVisibility(mAddCloseImageView.isSelected() ? View.VISIBLE : View.GONE);
                mAddGasView.setVisibility(mAddCloseImageView.isSelected() ? View.VISIBLE : View.GONE);
            }
            else if (view == mAddOftenView)
            {
                // The add buttons are only visible while the toggle is selected, so this call
                // deselects it and hides the menu before the search screen opens.
                onClick(mAddCloseImageView);
                getOuterFragment().startActivityForResult(UserNaviSearchPointFragment.getIntent(getContext()), REQUEST_CODE_NAVI_SEARCH_OFTEN);
            }
            else if (view == mAddGasView)
            {
                onClick(mAddCloseImageView);
                getOuterFragment().startActivityForResult(UserNaviSearchGasStationFragment.getIntent(getContext()), REQUEST_CODE_NAVI_SEARCH_GAS_STATION);
            }
        }

        /**
         * The queue is destroyed only while AutoConnectManager is not connecting; otherwise it is
         * left as is.
         */
        @Override
        protected void onDestroy()
        {
            if (!AutoConnectManager.getInstance().isConnecting())
                mUserNaviCalRoute.destroy();
            super.onDestroy();
        }

        @Override
        protected void onStart()
        {
            super.onStart();

            // Restarts listening after onStop has stopped it.
            mUserNaviCalRoute.startListening();
        }

        @Override
        protected void onStop()
        {
            super.onStop();

            // Stopping drops every pending calculation. Entries queued before a stop are
            // calculated again only when something enqueues them later, such as onRefresh or a
            // local merge.
            mUserNaviCalRoute.clearQueue();
            mUserNaviCalRoute.stopListening();
        }

        /**
         * Clears route states, plan time and plan distance on every preset, then re-enqueues the
         * ones that have a destination.
         */
        void onRefresh()
        {
            for (USER_NAVI userNavi : mDefaultList)
            {
                userNavi.setNaviRouteStates(null);
                userNavi.setPlanTime(0);
                userNavi.setPlanDistance(0);

                if (userNavi.hasEndPoint())
                    addCal(userNavi);
            }
            // The refresh runs after clearing, so items show an empty time and state until each
            // calculation succeeds and refreshes the grid again.
            mUserNaviAdapter.notifyDataSetChanged();
        }

        /**
         * Gives the inner classes the outer fragment, whose startActivityForResult makes results
         * come back through the outer onActivityResult.
         */
        final UserNaviMainFragment getOuterFragment()
        {
            return UserNaviMainFragment.this;
        }

        private class UserNaviAdapter extends BaseCommonAdapter<USER_NAVI>
        {
            UserNaviAdapter(Context context, List<USER_NAVI> list)
            {
                super(context, list);
            }

            @Override
            public BaseCommonAdapter<USER_NAVI>.BaseCommonItemView findView()
            {
                return new ListItemView();
            }

            /**
             * One grid cell. It shows the title and icon by type, then either the travel time and
             * route state or empty values, and offers delete for entries that have a destination.
             */
            private class ListItemView extends BaseCommonAdapter<USER_NAVI>.BaseCommonItemView implements View.OnClickListener
            {
                private TextView mTitleTextView = null;
                private TextView mTimeTextView = null;
                private ImageView mDeleteImageView = null;
                private TextView mSettingTextView = null;
                private CustomNaviRouteStateView mCustomNaviRouteStateView;

                ListItemView()
                {
                    super(R.layout.fragment_user_navi_main_gridview_item);

                    initView();
                }

                private void initView()
                {
                    mTitleTextView = (TextView) findViewById(R.id.fragment_user_navi_main_gridview_title_tv);
                    mTimeTextView = (TextView) findViewById(R.id.fragment_user_navi_main_gridview_time_tv);
                    mDeleteImageView = (ImageView) findViewById(R.id.fragment_user_navi_main_gridview_delete_iv);
                    mSettingTextView = (TextView) findViewById(R.id.fragment_user_navi_main_gridview_setting_tv);
                    mCustomNaviRouteStateView = (CustomNaviRouteStateView) findViewById(R.id.item_user_navi_route_state_view);

                    mDeleteImageView.setOnClickListener(this);
                }

                @Override
                public void onClick(View view)
                {
                    if (view == mDeleteImageView)
                    {
                        // The points are saved before they are cleared, so a failed delete can
                        // restore them.
                        USER_NAVI userNavi = getData();
                        final ArrayList<USER_NAVI_POINT> userNaviPoints = userNavi.getUSER_NAVI_POINTs();
                        final USER_NAVI userNavi2 = userNavi;
                        // The removal is shown at once by setting status 0 and clearing the
                        // points, before the server answers.
                        userNavi.setUN_STATUS(0);
                        userNavi.setUSER_NAVI_POINTs(null);
                        notifyDataSetChanged();
                        // Both failure paths restore status 1 and the saved points, refresh the
                        // grid and show a toast made from the error text; success changes nothing
                        // further.
                        new DeleteUserNaviTask(userNavi).start(new NoOpTaskListener()
                        {
                            @Override
                            public boolean isCancel()
                            {
                                return isFinishing();
                            }

                            private void onDeleteFailed()
                            {
                                userNavi2.setUN_STATUS(1);
                                userNavi2.setUSER_NAVI_POINTs(userNaviPoints);
                                notifyDataSetChanged();
                            }

                            @Override
                            public void onFailed(RequestError error)
                            {
                                onDeleteFailed();
                                MessageHelper.showToast(RequestError.messageOf(error) + "，删除失败");
                            }

                            @Override
                            public void onError(ApiResult error)
                            {
                                onDeleteFailed();
                                MessageHelper.showToast(ApiResult.formatError(error) + "，删除失败");
                            }
                        });
                    }
                }

                /**
                 * Any type other than 1 gets the company title and icon, so the grid is assumed to
                 * hold only the two presets.
                 */
                @Override
                public void setData(USER_NAVI data, int position)
                {
                    if (data.getUN_TYPE() == 1)
                    {
                        mTitleTextView.setText("回家");
                        mTitleTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_icon_navi_home, 0, 0);
                    }
                    else
                    {
                        mTitleTextView.setText("去公司");
                        mTitleTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_icon_navi_company, 0, 0);
                    }

                    USER_NAVI_POINT endPoint = data.getEndPoint();
                    // With a destination, delete is shown instead of the setting text. Without
                    // one, the cell shows the setting prompt and falls through to the clearing at
                    // the end.
                    if (endPoint != null)
                    {
                        mDeleteImageView.setVisibility(View.VISIBLE);
                        mSettingTextView.setVisibility(View.GONE);

                        // Being near the destination wins over route data: the cell shows the
                        // nearby label and returns without touching the route-state view.
                        if (endPoint.isNearPoint(mLocation))
                        {
                            mTimeTextView.setText("在附近");
                            return;
                        }

                        // Route states are non-null only after a successful calculation, or after
                        // they were carried over in the local merge.
                        if (data.getNaviRouteStates() != null)
                        {
                            mTimeTextView.setText(USER_NAVI.formatShowTime(data.getPlanTime()));
                            mCustomNaviRouteStateView.setUserNaviRouteStates(data.getNaviRouteStates());
                            return;
                        }
                    }
                    else
                    {
                        mDeleteImageView.setVisibility(View.GONE);
                        mSettingTextView.setVisibility(View.VISIBLE);
                    }
                    // Reached when there is no destination or no route states yet, so the cell
                    // shows no time and no route state.
                    mTimeTextView.setText(null);
                    mCustomNaviRouteStateView.setUserNaviRouteStates(null);
                }
            }

        }

    }
}
