/*
 * Shows the user's vehicles on one main-screen tab, one vehicle at a time. FragmentView fills up
 * to three tabs from VehicleController each time the tab is shown. It passes the chosen vehicle to
 * VehicleFragmentDetailView.updateVehicle, which tags the result view with that vehicle and starts
 * background reads for the check result, detection tiles, mileage, maintenance advice and tool
 * menu. Several of those reads lead on to server requests. Server callbacks redraw only while the
 * result view's tag is still the same vehicle object. A per-vehicle key list stops the same
 * request from being sent twice at once, and from being sent again after it has succeeded.
 */
package com.prirevan.gooddriver.ui.activity.main.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.prirevan.gooddriver.cache.main.CspMainDatabaseAgent;
import com.prirevan.gooddriver.cache.user.DetectingStore;
import com.prirevan.gooddriver.cache.user.MaintainRecommendStore;
import com.prirevan.gooddriver.cache.user.UserManualStore;
import com.prirevan.gooddriver.check.report.CheckReportAgent;
import com.prirevan.gooddriver.cache.trouble.RouteTroubleManager;
import com.prirevan.gooddriver.cache.voltage.VoltageDatabaseAgent;
import com.prirevan.gooddriver.cache.voltage.VoltageRecord;
import com.prirevan.gooddriver.chat.notify.ChatLauncher;
import com.prirevan.gooddriver.feature.vehicle.detect.VehicleCondition;
import com.prirevan.gooddriver.f.firmware.FirmwareFeature;
import com.prirevan.gooddriver.f.tire.pressure.TireGroup;
import com.prirevan.gooddriver.model.local.MenuItem;
import com.prirevan.gooddriver.obd.report.DiagnosisRecord;
import com.prirevan.gooddriver.session.DeviceTypes;
import com.prirevan.gooddriver.session.DisplayFormatter;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.session.VehicleDataHelper;
import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.task.IntTask;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.net.task.GetBatteryVoltageHistoryTask;
import com.prirevan.gooddriver.net.task.GetLastRouteTroubleTask;
import com.prirevan.gooddriver.net.task.GetMaintainWithCycleTask;
import com.prirevan.gooddriver.net.task.GetUserManualTask;
import com.prirevan.gooddriver.net.task.LastCheckReportListTask;
import com.prirevan.gooddriver.net.task.LastDayTireTask;
import com.prirevan.gooddriver.net.task.VehicleConditionTask;
import com.prirevan.gooddriver.net.task.VehicleCorrectionTask;
import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;
import com.prirevan.gooddriver.net.callback.RequestError;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.tool.ViewUtil;
import com.prirevan.gooddriver.ui.activity.main.fragment.view.MainFragmentGridAdapter;
import com.prirevan.gooddriver.ui.activity.maintain.ManualMainActivity;
import com.prirevan.gooddriver.ui.activity.maintain.fragment.MaintainRecommendFragment;
import com.prirevan.gooddriver.ui.activity.maintain.fragment.MaintainRecordMainFragment;
import com.prirevan.gooddriver.ui.activity.maintain.fragment.ManualShowFragment;
import com.prirevan.gooddriver.ui.activity.setting.fragment.HelpTypeFragment;
import com.prirevan.gooddriver.ui.activity.vehicle.check.VehicleCheckReportActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.check.fragment.VehicleCheckGuideFragment;
import com.prirevan.gooddriver.ui.activity.vehicle.check.fragment.VehicleSystemDetailMainFragment;
import com.prirevan.gooddriver.ui.activity.vehicle.firmware.FirmwareInfoFragment;
import com.prirevan.gooddriver.ui.activity.vehicle.tire.fragment.VehicleTireMainFragment;
import com.prirevan.gooddriver.ui.activity.vehicle.voltage.VehicleVoltageActivity;
import com.prirevan.gooddriver.ui.custom.CustomScrollView;
import com.prirevan.gooddriver.ui.custom.OnScrollChangedListener;
import com.prirevan.gooddriver.ui.dialog.BaseCommonInputDialog;
import com.prirevan.gooddriver.ui.dialog.CommonIntegerInputDialog;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.model.bean.SERVICE_MEMBER;
import com.prirevan.gooddriver.model.bean.SERVICE_PORT_SIMPLE;
import com.prirevan.gooddriver.model.bean.SERVICE_USER;
import com.prirevan.gooddriver.model.bean.USER_MAINTAIN_DATA;
import com.prirevan.gooddriver.model.bean.USER_MAINTAIN_RECOMMEND;
import com.prirevan.gooddriver.model.bean.USER_MANUAL;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.bean.VEHICLE_SYSTEM_DETECT;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.util.FloatFormatter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class VehicleFragment extends BaseMainFragment
{
    public static Fragment newInstance()
    {
        return new VehicleFragment();
    }

    /**
     * Called by the base fragment to build its view object. Building FragmentView inflates
     * fragment_main_3 and also builds the detail view that shares that layout.
     */
    @Override
    protected MainFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * Owns the vehicle tab row and the selected vehicle, and listens for clicks on every tab. The
     * detail content is handed to mVehicleFragmentDetailView, which finds its own views in the
     * same inflated layout.
     */
    private class FragmentView extends MainFragmentView implements View.OnClickListener
    {
        /**
         * Holds one wrapper per tab id listed in initView, three in all. It stays null until
         * initView runs, so setTab, loadVehicle and onClick must not run before the constructor
         * finishes.
         */
        private TabView[] mTabViews = null;
        /**
         * Matches tabs by UV_ID rather than by object, so a vehicle object re-fetched in a later
         * loadVehicle still highlights the right tab. Each tagged tab is also relabelled with its
         * DVS_NAME, and untagged tabs are skipped.
         */
        private void setTab(int uvId)
        {
            for (TabView tabView : mTabViews)
            {
                USER_VEHICLE item = tabView.getTag();
                if (item == null) continue;
                tabView.setHighlight(item.getUV_ID() == uvId);
                tabView.setText(item.getDVS_NAME());
            }
        }

        private VehicleFragmentDetailView mVehicleFragmentDetailView = null;
        /**
         * The vehicle now shown. It is kept across hide and show so that loadVehicle can select
         * the same vehicle again by id.
         */
        private USER_VEHICLE mVehicle = null;

        /**
         * The vehicle must not be null, since its id is read at once. Every call reaches
         * updateVehicle, which starts a full reload of the detail data.
         */
        private void showVehicle(USER_VEHICLE vehicle)
        {
            mVehicle = vehicle;
            setTab(mVehicle.getUV_ID());
            mVehicleFragmentDetailView.updateVehicle(mVehicle);
        }

        @Override
        protected int getPushMessagePosition()
        {
            return 3;
        }

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            // Inflates the tab's layout through the base class. Views can only be looked up after
            // this call.
            super(inflater, container, savedInstanceState, R.layout.fragment_main_3);

            // 调整状态栏
            BaseMainFragment.setStatusBarOfViewList(findViewById(R.id.fragment_main_3_head_vehicle), findViewById(R.id.fragment_main_3_vehicle_result));

            findViewById(R.id.fragment_main_3_help).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    HelpTypeFragment.start(getContext(), 11);
                }
            });

            // Runs after super() so that findViewById can reach the inflated tab views.
            initView();
        }

        /**
         * Tabs begin unhighlighted and without text. Their visibility and vehicle tags are left to
         * loadVehicle, which runs on each show.
         */
        private void initView()
        {
            int[] tabViewIds = new int[]{R.id.fragment_main_3_tab_1, R.id.fragment_main_3_tab_2, R.id.fragment_main_3_tab_3};
            mTabViews = new TabView[tabViewIds.length];
            for (int i = 0; i < mTabViews.length; i++)
            {
                mTabViews[i] = new TabView(findViewById(tabViewIds[i]));
                mTabViews[i].setHighlight(false);
                mTabViews[i].setOnClickListener(this);
                mTabViews[i].setText(null);
            }

            // Created last, after the tabs. Its constructor looks up and wires every detail view
            // in the same layout.
            mVehicleFragmentDetailView = new VehicleFragmentDetailView(this);
        }

        /**
         * All tabs are hidden first, then one tab is shown per vehicle in list order. For example,
         * with four vehicles only the first three get tabs. If the list is null, every tab stays
         * hidden and the detail view keeps whatever it showed last.
         */
        private void loadVehicle()
        {
            // 隐藏所有
            for (TabView tabView : mTabViews) tabView.setVisibility(View.GONE);
            List<USER_VEHICLE> vehicles = VehicleController.getUserVehicles();
            if (vehicles == null) return;
            USER_VEHICLE selectUserVehicle = null;
            // 显示可用
            for (int i = 0; i < vehicles.size(); i++)
            {
                // Vehicles beyond the tab count get no tab and cannot be selected here.
                if (i >= mTabViews.length) break;
                mTabViews[i].setVisibility(View.VISIBLE);
                USER_VEHICLE userVehicle = vehicles.get(i);
                mTabViews[i].setTag(userVehicle);
                // Swaps the previous selection for the fresh object with the same UV_ID. Later
                // server callbacks compare by object identity, so this is the object they will
                // match.
                if (mVehicle != null && userVehicle.getUV_ID() == mVehicle.getUV_ID()) selectUserVehicle = userVehicle;
            }
            // If the previous selection is gone or there was none, falls back to the fragment's
            // own vehicle. When that is also null, nothing is shown.
            if (selectUserVehicle == null) selectUserVehicle = VehicleFragment.this.getVehicle();
            if (selectUserVehicle != null) showVehicle(selectUserVehicle);
        }

        /**
         * Finds the tab whose root view was clicked. A click on the highlighted tab does nothing,
         * so the vehicle's data is not reloaded.
         */
        @Override
        public void onClick(View v)
        {
            for (TabView tabView : mTabViews)
                if (tabView.mView == v)
                {
                    if (!tabView.isHighlight()) showVehicle(tabView.getTag());
                    break;
                }
        }

        @Override
        protected void onHide()
        {
            super.onHide();

            mVehicleFragmentDetailView.onHide();
        }

        /**
         * Reloads the tab list on every show, so each visit to this tab re-runs updateVehicle and
         * its background reads for the selected vehicle.
         */
        @Override
        protected void onShow()
        {
            super.onShow();

            loadVehicle();

            mVehicleFragmentDetailView.onShow();
        }

        /**
         * Wraps one tab's root view. The tab's vehicle is stored as that view's tag, and its
         * highlight state is the name text's selected state.
         */
        private class TabView
        {
            /**
             * onClick compares clicked views against this root view by identity.
             */
            private View mView;

            private View mLineView;
            private TextView mNameTextView;

            private TabView(View view)
            {
                this.mView = view;
                mNameTextView = (TextView) view.findViewById(R.id.fragment_main_3_tab_name);
                mLineView = view.findViewById(R.id.fragment_main_3_tab_line);
            }

            private void setVisibility(int visibility)
            {
                mView.setVisibility(visibility);
            }

            public USER_VEHICLE getTag()
            {
                return (USER_VEHICLE) mView.getTag();
            }

            public boolean isHighlight()
            {
                return mNameTextView.isSelected();
            }

            /**
             * INVISIBLE rather than GONE keeps the underline's space, so tab heights do not change
             * when the highlight moves.
             */
            public void setHighlight(boolean highlight)
            {
                if (highlight)
                {
                    mNameTextView.setSelected(true);
                    mLineView.setVisibility(View.VISIBLE);
                } else
                {
                    mNameTextView.setSelected(false);
                    mLineView.setVisibility(View.INVISIBLE);
                }
            }

            public void setOnClickListener(View.OnClickListener listener)
            {
                mView.setOnClickListener(listener);
            }

            public void setTag(USER_VEHICLE maintainItem)
            {
                mView.setTag(maintainItem);
            }

            public void setText(CharSequence text)
            {
                mNameTextView.setText(text);
            }
        }
    }

    /**
     * Renders the details for one vehicle: check result, detection tile grid, current mileage,
     * maintenance advice and tool grid. Being static, it reaches the host only through
     * mFragmentView. The vehicle now displayed is whatever updateVehicle last put in
     * mVehicleResultView's tag. Every asynchronous path checks that tag before it draws.
     */
    private static class VehicleFragmentDetailView implements View.OnClickListener
    {
        private CommonFragment.CommonFragmentView mFragmentView;

        VehicleFragmentDetailView(CommonFragment.CommonFragmentView mFragmentView)
        {
            this.mFragmentView = mFragmentView;
            initView();
        }

        /**
         * Each key prefix below is joined with a vehicle's UV_ID to make one entry in mCacheList
         * per request kind and vehicle.
         */
        private static final String VEHICLE_CHECK_KEY = "VEHICLE_CHECK_KEY";
        private static final String VEHICLE_DETECT_KEY = "VEHICLE_DETECT_KEY";
        private static final String VEHICLE_TIRE_KEY = "VEHICLE_TIRE_KEY";
        private static final String VEHICLE_VOLTAGE_KEY = "VEHICLE_VOLTAGE_KEY";
        private static final String MAINTAIN_MANUAL_KEY = "MAINTAIN_MANUAL_KEY";
        private static final String MAINTAIN_RECOMMEND_KEY = "MAINTAIN_RECOMMEND_KEY";

        /**
         * Each web loader adds its key in onPreExecute and again in onSucceed, while onPostExecute
         * removes one copy. After a success, one copy is left whichever order the last two
         * callbacks come in, so that request is not repeated for that vehicle while this object
         * lives. After a failure no copy is left, so a later show can retry. The list allows
         * duplicates, and remove drops only the first match.
         */
        private List<String> mCacheList = new ArrayList<>();

        private void removeKey(String key)
        {
            mCacheList.remove(key);
        }

        private void addKey(String key)
        {
            mCacheList.add(key);
        }

        private boolean containsKey(String key)
        {
            return mCacheList.contains(key);
        }

        /**
         * Every web listener returns this from isCancel, tying request cancellation to the host
         * view's finishing state.
         */
        private boolean isFinishing()
        {
            return this.mFragmentView.isFinishing();
        }

        private View findViewById(int id)
        {
            return mFragmentView.findViewById(id);
        }

        private Context getContext()
        {
            return mFragmentView.getContext();
        }

        private Resources getResources()
        {
            return getContext().getResources();
        }

        private View mHeadVehicleView;
        private CustomScrollView mCustomScrollView;

        /**
         * Finds and wires every detail view once. Until updateVehicle runs, the views stay in
         * placeholder states and the result view has no vehicle tag.
         */
        private void initView()
        {
            mHeadVehicleView = findViewById(R.id.fragment_main_3_head_vehicle);
            ViewUtil.adjustForStatusBar(mHeadVehicleView);

            mCustomScrollView = (CustomScrollView) findViewById(R.id.fragment_main_3_scroll);
            mCustomScrollView.setOnScrollChangedListener(new OnScrollChangedListener()
            {
                @Override
                public void onScrollChanged(View view, int x, int y, int oldX, int oldY)
                {
                    int headH = mHeadVehicleView.getHeight();
                    // Fades the header in over a scroll of 2.5 header heights. With a 100 px
                    // header, y = 125 gives alpha 0.5, and y >= 250 is fully opaque. Before layout
                    // the header height is 0, and the step is skipped so it never divides by zero.
                    if (headH > 0) setHeadBackgroundAlpha(y / (headH * 2.5f));
                }

                @Override
                public void onOverScrolled(View view, int scrollX, int scrollY, boolean clampedX, boolean clampedY)
                {

                }
            });
            // The header starts fully transparent, to match a scroll position of 0.
            setHeadBackgroundAlpha(0);

            mVehicleResultView = findViewById(R.id.fragment_main_3_vehicle_result);
            // Pads the result content by the header's measured height so it begins below the
            // overlaid header.
            mVehicleResultView.setPadding(0, mHeadVehicleView.getMeasuredHeight(), 0, 0);

            mCheckResultTextView = (TextView) findViewById(R.id.fragment_main_3_check_result);
            mCheckTimeTextView = (TextView) findViewById(R.id.fragment_main_3_check_time);
            mCheckResultTextView.setOnClickListener(this);
            mDeepCheckView = findViewById(R.id.fragment_main_3_deep_check);
            mDeepCheckView.setOnClickListener(this);
            // Placeholder state until setCheck runs. The deep-check entry stays hidden because no
            // support state is known yet.
            mCheckResultTextView.setText(R.string.value_none);
            mCheckTimeTextView.setText("");
            mDeepCheckView.setVisibility(View.GONE);

            mDetectTextView = (TextView) findViewById(R.id.fragment_main_3_detect_name);
            mDetectTextView.setText("大数据监测");

            // The grid starts with tile types 1 to 6 and 8. Type 7, the tire tile, is not listed
            // here; onDetectDataChanged inserts it in type order when setTire runs. Type 8 has no
            // case in the click or date switches, so tapping it does nothing.
            mDetectGridView = (GridView) findViewById(R.id.fragment_main_3_detect_view);
            // 1 电压，2 转速，3 水温，4 OUT，5 TP，6 油耗
            mDetectList = new ArrayList<>();
            mDetectList.add(new MenuItem(1));
            mDetectList.add(new MenuItem(2));
            mDetectList.add(new MenuItem(3));
            mDetectList.add(new MenuItem(4));
            mDetectList.add(new MenuItem(5));
            mDetectList.add(new MenuItem(6));
            mDetectList.add(new MenuItem(8));

            // The adapter is given this same list object. Edits made in onDetectDataChanged reach
            // the grid through notifyDataSetChanged without building a new list.
            mDetectGriAdapter = new MainFragmentGridAdapter(getContext(), mDetectList, 5);
            mDetectGridView.setAdapter(mDetectGriAdapter);
            mDetectGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    // Positions match list indexes because the adapter shares mDetectList.
                    MenuItem item = mDetectList.get(position);
                    switch (item.getType())
                    {
                        case 1:
                            // The vehicle comes from the result view's tag, which updateVehicle
                            // sets; the tile is there before it, and opens nothing while no
                            // vehicle is shown.
                            if (mVehicleResultView.getTag() != null)
                                VehicleController.startVehicleActivity(getContext(), ((USER_VEHICLE) mVehicleResultView.getTag()).getUV_ID(), VehicleVoltageActivity.class);
                            break;
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                            VEHICLE_SYSTEM_DETECT vehicleDetect = (VEHICLE_SYSTEM_DETECT) item.getData();
                            // Tile data stays null when no detection record exists for that tile.
                            // In that case an explanation dialog opens instead of a detail screen.
                            if (vehicleDetect != null)
                                VehicleSystemDetailMainFragment.start(getContext(), vehicleDetect);
                            else
                            {
                                // 菜单类型对应的检测编号
                                int s = 0;
                                // Maps a tile type back to the detection number that setDetect
                                // read for it: 2→1, 3→4, 4→7, 5→3, 6→6. Detection number 2 also
                                // lands on tile 2 in setDetect, but this dialog always asks with
                                // 1. The default branch cannot be reached from the outer cases 2
                                // to 6.
                                switch (item.getType())
                                {
                                    case 2:
                                        s = 1;
                                        break;
                                    case 5:
                                        s = 3;
                                        break;
                                    case 4:
                                        s = 7;
                                        break;
                                    case 3:
                                        s = 4;
                                        break;
                                    case 6:
                                        s = 6;
                                        break;
                                    default:
                                        throw new RuntimeException();
                                }
                                MessageHelper.createDialog(getContext(), "未检测说明", VEHICLE_SYSTEM_DETECT.getUncheckMessage(s), "我知道了");
                            }
                            break;
                        case 7:
                            // The tire tile is inserted only after updateVehicle has tagged a
                            // vehicle, which is why the tag is read here without a null check.
                            VehicleTireMainFragment.start(getContext(), ((USER_VEHICLE) mVehicleResultView.getTag()).getUV_ID());
                            break;
                    }
                }
            });

            mCurrentMileageView = findViewById(R.id.fragment_main_3_c_mileage_view);
            mCurrentMileageTextView = (TextView) findViewById(R.id.fragment_main_3_c_mileage);
            mMaintainMileageView = findViewById(R.id.fragment_main_3_m_mileage_view);
            mMaintainMileageTitleTextView = (TextView) findViewById(R.id.fragment_main_3_m_mileage_title);
            mMaintainMileageTextView = (TextView) findViewById(R.id.fragment_main_3_m_mileage);

            // Tool types: 1 manual, 2 record, 3 expert. Type 4 is inserted at index 2 by
            // updateVehicle when the vehicle has a checked service card, and the grid then uses
            // four columns instead of three.
            mToolGridView = (GridView) findViewById(R.id.fragment_main_3_tool_view);
            // 1 保养手册，2 保养记录，3 专家咨询
            mToolList = new ArrayList<>();
            mToolList.add(new MenuItem(1));
            mToolList.add(new MenuItem(2));
            mToolList.add(new MenuItem(3));
            mToolGridAdapter = new MainFragmentGridAdapter(getContext(), mToolList, 4);
            mToolGridView.setAdapter(mToolGridAdapter);
            mToolGridView.setNumColumns(3);
            mToolGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    MenuItem item = mToolList.get(position);
                    // The manual and record tools need the vehicle updateVehicle tags; while no
                    // vehicle is shown they open nothing.
                    if (mVehicleResultView.getTag() == null && item.getType() != 3) return;
                    switch (item.getType())
                    {
                        case 1:
                            // Chooses the screen by the text setRecommend left in the maintenance
                            // view. 请设置保养手册 is written only when no manual exists, so this string
                            // must stay the same as the one in setRecommend and in onClick.
                            if (!mMaintainMileageTextView.getText().toString().equals("请设置保养手册")) {
                                ManualShowFragment.start(getContext(), ((USER_VEHICLE) mVehicleResultView.getTag()).getUV_ID());
                            }else{
                                ManualMainActivity.start(getContext(), ((USER_VEHICLE) mVehicleResultView.getTag()).getUV_ID());
                            }
                            break;
                        case 2:
                            MaintainRecordMainFragment.start(getContext(), ((USER_VEHICLE) mVehicleResultView.getTag()).getUV_ID());
                            break;
                        case 3:
                            // The expert chat needs no vehicle, which is why type 3 is the one
                            // tool allowed while the tag is null.
                            toChat(SERVICE_USER.getExpert());
                            break;
                        case 4:
                            // Opens the service chat for the card found for the tagged vehicle.
                            loadCsp((USER_VEHICLE) mVehicleResultView.getTag());
                            break;
                    }
                }
            });

            mCurrentMileageView.setOnClickListener(this);
            mMaintainMileageView.setOnClickListener(this);
        }

        // 车辆
        private View mVehicleResultView = null;
        // 车辆检测
        private TextView mCheckResultTextView = null;
        private TextView mCheckTimeTextView = null;
        private View mDeepCheckView;
        // 电器工况检测
        private TextView mDetectTextView = null;
        private GridView mDetectGridView = null;
        private MainFragmentGridAdapter mDetectGriAdapter = null;
        private List<MenuItem> mDetectList = null;
        // 当前里程
        private View mCurrentMileageView = null;
        private TextView mCurrentMileageTextView = null;
        // 保养建议
        private View mMaintainMileageView = null;
        private TextView mMaintainMileageTitleTextView = null;
        private TextView mMaintainMileageTextView = null;
        // 工具
        private GridView mToolGridView = null;
        private List<MenuItem> mToolList = null;
        private MainFragmentGridAdapter mToolGridAdapter = null;

        /**
         * Clamps alpha to 0..1 and scales it to 0..255 over a fixed header colour. For example,
         * 0.5 gives 127 after truncation, and -0.2 gives 0.
         */
        @TargetApi(11)
        private void setHeadBackgroundAlpha(float alpha)
        {
            if (alpha < 0) alpha = 0;
            else if (alpha > 1) alpha = 1;
            int colorAlpha = (int) (255 * alpha);
            mHeadVehicleView.setBackgroundColor(Color.argb(colorAlpha, 0x07, 0x9B, 0xFF));
        }

        /**
         * Text sizes in dp, because every AbsoluteSizeSpan below passes true for dip.
         */
        private static final int TEXT_SIZE_TITLE = 18;
        private static final int TEXT_SIZE_TITLE_LARGE = 24;
        private static final int TEXT_SIZE_DTC = 40;

        /**
         * deepVersion is 0, 1 or 2 as computed in loadCheck. Both records are stored as view tags
         * so onClick can open them. Either may be null.
         */
        private void setCheck(int deepVersion, DiagnosisRecord simpleCheckRecord, DiagnosisRecord deepCheckRecord)
        {
            mCheckResultTextView.setTag(simpleCheckRecord);
            mDeepCheckView.setTag(deepCheckRecord);

            if (simpleCheckRecord == null)
            {
                mCheckResultTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                SpannableString checkSpan = new SpannableString("汽车未检测");
                checkSpan.setSpan(new AbsoluteSizeSpan(TEXT_SIZE_TITLE_LARGE, true), 0, checkSpan.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                mCheckResultTextView.setText(checkSpan);
                mCheckTimeTextView.setText("行车中优驾自动进行快速检测");
            } else
            {
                // 检测错误码是否存在
                int dtcCount = simpleCheckRecord.countDtcs();
                if (dtcCount > 0)
                {
                    mCheckResultTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    SpannableString checkSpan = new SpannableString("发现 " + dtcCount + " 个故障码【箭头】");

                    // Span bounds come from the fixed text around the count. The prefix "发现 " has
                    // 3 chars, " 个故障码" has 5 and "【箭头】" has 4. With 12 faults the text has 14
                    // chars, so endIndex is 14 - 5 - 4 = 5 and [3,5) covers "12". This works for
                    // any number of digits.
                    final int startIndex = 3, endIndex = checkSpan.length() - 5 - 4;
                    checkSpan.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.common_custom_light_red)), startIndex, endIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    checkSpan.setSpan(new AbsoluteSizeSpan(TEXT_SIZE_DTC, true), startIndex, endIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    checkSpan.setSpan(new AbsoluteSizeSpan(TEXT_SIZE_TITLE, true), 0, startIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    checkSpan.setSpan(new AbsoluteSizeSpan(TEXT_SIZE_TITLE, true), endIndex, checkSpan.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    // Replaces the trailing four-char marker, from endIndex + 5 to the end, with
                    // the arrow drawable aligned to the text baseline.
                    checkSpan.setSpan(new ImageSpan(getContext(), R.drawable.common_click_right_small_white, DynamicDrawableSpan.ALIGN_BASELINE), endIndex + 5, checkSpan.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    mCheckResultTextView.setText(checkSpan);
                } else
                {
                    // With no fault codes, the arrow is drawn as a compound drawable. The fault
                    // case clears it because it draws the arrow inline instead.
                    mCheckResultTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_click_right_small_white, 0);
                    SpannableString checkSpan = new SpannableString("未发现故障码");
                    checkSpan.setSpan(new AbsoluteSizeSpan(TEXT_SIZE_TITLE_LARGE, true), 0, checkSpan.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    mCheckResultTextView.setText(checkSpan);
                }
                mCheckTimeTextView.setText(DateUtils.formatDate(simpleCheckRecord.getRecordTime(), "yyyy-MM-dd HH:mm"));
            }

            // 1 shows the entry unselected and 2 shows it selected; any other value hides it. The
            // selected state later steers onClick between the check guide (selected) and the
            // firmware info screen (unselected).
            switch (deepVersion)
            {
                case 1:
                    mDeepCheckView.setVisibility(View.VISIBLE);
                    mDeepCheckView.setSelected(false);
                    break;
                case 2:
                    mDeepCheckView.setVisibility(View.VISIBLE);
                    mDeepCheckView.setSelected(true);
                    break;
                case 0:
                default:
                    mDeepCheckView.setVisibility(View.GONE);
                    break;
            }
        }

        /**
         * Redraws the grid and rebuilds the section title with the newest date found in any tile's
         * data. The title is reset to its plain text first, so repeated calls never append two
         * dates. Tiles whose data is null add no date, and if none have dates the title shows no
         * date.
         */
        private void onDetectDataChanged()
        {
            mDetectGriAdapter.notifyDataSetChanged();
            Date lastCheckDate = null;
            for (MenuItem menuItem : mDetectList)
            {
                Date checkDate = null;
                switch (menuItem.getType())
                {
                    case 1:
                        VoltageRecord voltageRecord = (VoltageRecord) menuItem.getData();
                        if (voltageRecord != null) checkDate = voltageRecord.getVoltageTime();
                        break;
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        VEHICLE_SYSTEM_DETECT systemDetect = (VEHICLE_SYSTEM_DETECT) menuItem.getData();
                        if (systemDetect != null) checkDate = systemDetect.getTime();
                        break;
                    case 7:
                        TireGroup tireGroup = (TireGroup) menuItem.getData();
                        checkDate = tireGroup == null ? null : tireGroup.getLatestCheckDate();
                        break;
                }
                if (checkDate != null && (lastCheckDate == null || checkDate.getTime() > lastCheckDate.getTime()))
                    lastCheckDate = checkDate;
            }
            mDetectTextView.setText("大数据监测");
            if (lastCheckDate != null)
            {
                SpannableString lastCheckDateSpan = new SpannableString("  " + DateUtils.formatDate(lastCheckDate, "yyyy-MM-dd"));
                lastCheckDateSpan.setSpan(new AbsoluteSizeSpan(14, true), 0, lastCheckDateSpan.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                lastCheckDateSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_custom_gray)), 0, lastCheckDateSpan.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                mDetectTextView.append(lastCheckDateSpan);
            }
        }

        /**
         * Updates the tile of one type and keeps the list sorted by type. A null newItem removes
         * that tile. A new tile is inserted before the first larger type: with types
         * [1,2,3,4,5,6,8], inserting 7 finds 8 at index 6, which gives [...,6,7,8]. An existing
         * tile keeps its object and only its data is replaced.
         */
        private void onDetectDataChanged(int type, MenuItem newItem)
        {
            MenuItem oldItem = null;
            for (MenuItem item : mDetectList)
            {
                if (item.getType() == type)
                {
                    oldItem = item;
                    break;
                }
            }
            if (newItem == null)
            {
                if (oldItem == null) return;// 不存在
                mDetectList.remove(oldItem);
            } else
            {
                if (oldItem == null)
                {
                    int index = -1;
                    for (int i = 0; i < mDetectList.size(); i++)
                    {
                        if (mDetectList.get(i).getType() > newItem.getType())
                        {
                            index = i;
                            break;
                        }
                    }
                    if (index == -1) mDetectList.add(newItem);
                    else mDetectList.add(index, newItem);
                } else
                {
                    oldItem.setData(newItem.getData());
                }
            }
            onDetectDataChanged();
        }

        /**
         * The setters below always pass a non-null item, so setting null data keeps the tile and
         * shows it as undetected. Only onDetectDataChanged(type, null) removes a tile.
         */
        private void setVehicleVoltage(VoltageRecord vehicleVoltage)
        {
            MenuItem item = new MenuItem(1);
            item.setData(vehicleVoltage);
            onDetectDataChanged(1, item);
        }

        private void setRpm(VEHICLE_SYSTEM_DETECT vehicleDetect)
        {
            MenuItem item = new MenuItem(2);
            item.setData(vehicleDetect);
            onDetectDataChanged(2, item);
        }

        private void setEct(VEHICLE_SYSTEM_DETECT vehicleDetect)
        {
            MenuItem item = new MenuItem(3);
            item.setData(vehicleDetect);
            onDetectDataChanged(3, item);
        }

        private void setOut(VEHICLE_SYSTEM_DETECT vehicleDetect)
        {
            MenuItem item = new MenuItem(4);
            item.setData(vehicleDetect);
            onDetectDataChanged(4, item);
        }

        private void setTire(TireGroup tireGroup)
        {
            MenuItem item = new MenuItem(7);
            item.setData(tireGroup);
            onDetectDataChanged(7, item);
        }

        private void setTp(VEHICLE_SYSTEM_DETECT vehicleDetect)
        {
            MenuItem item = new MenuItem(5);
            item.setData(vehicleDetect);
            onDetectDataChanged(5, item);
        }

        private void setFuel(VEHICLE_SYSTEM_DETECT vehicleDetect)
        {
            MenuItem item = new MenuItem(6);
            item.setData(vehicleDetect);
            onDetectDataChanged(6, item);
        }

        /**
         * Writes the formatted value, then appends the grey 12 dp unit span, so the number keeps
         * the view's own style.
         */
        private void setCurrentMileage(float mileage)
        {
            mCurrentMileageTextView.setText(DisplayFormatter.formatPrecise(mileage));
            mCurrentMileageTextView.append(getMileageUnitSpannableString());
        }

        private SpannableString getMileageUnitSpannableString()
        {
            final SpannableString mileageUnitSpan = new SpannableString(" 公里");
            mileageUnitSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_custom_gray)), 0, mileageUnitSpan.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            mileageUnitSpan.setSpan(new AbsoluteSizeSpan(12, true), 0, mileageUnitSpan.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            return mileageUnitSpan;
        }

        /**
         * Has three display states. With no manual, a prompt is shown, and the click handlers
         * compare against its exact text. With a manual but no recommendation, "--" is shown. With
         * both, the distance to the estimated mileage is shown.
         */
        private void setRecommend(USER_VEHICLE vehicle, USER_MANUAL manual, USER_MAINTAIN_RECOMMEND recommend)
        {
            if (manual == null)
            {
                mMaintainMileageTitleTextView.setText("距离下次保养");
                mMaintainMileageTextView.setTextColor(getResources().getColor(R.color.common_custom_black));

                SpannableString mileageUnitSpan = new SpannableString("请设置保养手册");
                mileageUnitSpan.setSpan(new AbsoluteSizeSpan(14, true), 0, mileageUnitSpan.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                mMaintainMileageTextView.setText(mileageUnitSpan);
            } else
            {
                mMaintainMileageTextView.setVisibility(View.VISIBLE);

                if (recommend != null)
                {
                    final float currentMileage = VehicleDataHelper.getMileage(getContext(), vehicle);
                    // For example, an estimate of 10000 at 9850 km gives 150, which is at most
                    // 200, so it shows in red. At 9500 km it gives 500, shown in blue. At 10300 km
                    // it gives -300, which is shown as 300 under the overdue title in red.
                    float distance = recommend.getUMR_ESTIMATE_MILEAGE() - currentMileage;

                    if (distance >= 0)
                    {
                        mMaintainMileageTitleTextView.setText("距离下次保养");
                        if (distance <= 200)
                            mMaintainMileageTextView.setTextColor(getResources().getColor(R.color.common_custom_red));
                        else
                            mMaintainMileageTextView.setTextColor(getResources().getColor(R.color.common_custom_blue));
                    } else
                    {
                        distance = Math.abs(distance);
                        mMaintainMileageTitleTextView.setText("超过下次保养");
                        mMaintainMileageTextView.setTextColor(getResources().getColor(R.color.common_custom_red));
                    }

                    mMaintainMileageTextView.setText(DisplayFormatter.formatPrecise(distance));
                    mMaintainMileageTextView.append(getMileageUnitSpannableString());
                    // The estimated parts cost is appended on a new line only when it is positive.
                    if (recommend.getUMR_E_COST() > 0)
                    {
                        SpannableString costSpan = new SpannableString("\n预计配件费用 " + getResources().getString(R.string.unit_rmb) + DisplayFormatter.formatPrecise(recommend.getUMR_E_COST()));
                        costSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_custom_black)), 0, costSpan.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        costSpan.setSpan(new AbsoluteSizeSpan(14, true), 0, costSpan.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        mMaintainMileageTextView.append(costSpan);
                    }
                } else
                {
                    mMaintainMileageTitleTextView.setText("距离下次保养");
                    mMaintainMileageTextView.setTextColor(getResources().getColor(R.color.common_custom_black));

                    mMaintainMileageTextView.setText("--");
                    mMaintainMileageTextView.append(getMileageUnitSpannableString());
                }
            }
        }

        /**
         * In the background, works out deep-check support: 0 when records are off, 2 when type one
         * is supported, otherwise 1. It then loads the last simple report, or builds one from the
         * last route trouble. The last deep report is fetched only for state 2. After drawing, it
         * asks the server. Since loadWebCheck calls back into here on success, the key left in
         * mCacheList stops that cycle after one round.
         */
        private void loadCheck(USER_VEHICLE vehicle)
        {
            new ResultTask<DiagnosisRecord[]>()
            {
                // Written on the background thread and read in onPostExecute. Each call creates
                // its own task, so calls do not share it.
                private int deepCheckSupportState;

                @Override
                protected DiagnosisRecord[] doInBackground()
                {
                    if (VehicleDataHelper.isRecordEnabled(vehicle))
                    {
                        if (VehicleDataHelper.isTypeOneSupported(vehicle)) deepCheckSupportState = 2;
                        else
                            deepCheckSupportState = 1;
                    } else deepCheckSupportState = 0;
                    // 客户端检测报告
                    DiagnosisRecord simpleCheckRecord = CheckReportAgent.getLastSimpleReport(vehicle.getUV_ID());
                    if (simpleCheckRecord == null)
                        simpleCheckRecord = VehicleDataHelper.createObdRecord(getContext(), vehicle, RouteTroubleManager.getLastTrouble(vehicle.getUV_ID()));
                    return new DiagnosisRecord[]{simpleCheckRecord, deepCheckSupportState == 2 ? CheckReportAgent.getLastDeepReport(vehicle.getUV_ID()) : null};
                }

                @Override
                protected void onPostExecute(DiagnosisRecord[] result)
                {
                    setCheck(deepCheckSupportState, result[0], result[1]);
                    loadWebCheck(vehicle);
                }
            }.execute();
        }

        private void loadMileage(USER_VEHICLE vehicle)
        {
            setCurrentMileage(VehicleDataHelper.getMileage(getContext(), vehicle));
        }

        /**
         * Stamps the vehicle id on each record and sorts records by detection number into the five
         * tiles. A later record with the same number replaces an earlier one, and numbers 1 and 2
         * both go to the rpm tile. If nothing matched (null list, empty list or only other
         * numbers), all five tiles stay with null data. Otherwise tiles without a record are
         * removed. For example, a list holding only number 3 keeps the tp tile and removes the
         * other four.
         */
        private void setDetect(List<VEHICLE_SYSTEM_DETECT> vehicleDetectList, USER_VEHICLE vehicle)
        {
            VEHICLE_SYSTEM_DETECT rpmVd = null, tpVd = null, outVd = null, ectVd = null, fuelVd = null;

            if (vehicleDetectList != null)
            {
                for (VEHICLE_SYSTEM_DETECT vehicleDetect : vehicleDetectList)
                {
                    vehicleDetect.setUV_ID(vehicle.getUV_ID());
                    switch (vehicleDetect.getNum())
                    {
                        case 1:
                        case 2:
                            rpmVd = vehicleDetect;
                            break;
                        case 3:
                            tpVd = vehicleDetect;
                            break;
                        case 7:
                            outVd = vehicleDetect;
                            break;
                        case 4:
                            ectVd = vehicleDetect;
                            break;
                        case 6:
                            fuelVd = vehicleDetect;
                            break;
                    }
                }
            }

            if (rpmVd == null && tpVd == null && outVd == null && ectVd == null && fuelVd == null)
            {
                setRpm(null);
                setTp(null);
                setOut(null);
                setEct(null);
                setFuel(null);
            } else
            {
                if (rpmVd != null) setRpm(rpmVd);
                else onDetectDataChanged(2, null);
                if (tpVd != null) setTp(tpVd);
                else onDetectDataChanged(5, null);
                if (outVd != null) setOut(outVd);
                else onDetectDataChanged(4, null);
                if (ectVd != null) setEct(ectVd);
                else onDetectDataChanged(3, null);
                if (fuelVd != null) setFuel(fuelVd);
                else onDetectDataChanged(6, null);
            }
        }

        /**
         * On success, redraws the check from local data and then asks for the last route trouble.
         * That follow-up request has no key of its own, and it also redraws the check when it
         * succeeds.
         */
        private void loadWebCheck(final USER_VEHICLE vehicle)
        {
            final String key = VEHICLE_CHECK_KEY + vehicle.getUV_ID();
            if (containsKey(key)) return;
            new LastCheckReportListTask(vehicle).start(new NoOpTaskListener()
            {
                @Override
                public boolean isCancel()
                {
                    return isFinishing();
                }

                @Override
                public void onPreExecute()
                {
                    addKey(key);
                }

                @Override
                public void onPostExecute()
                {
                    removeKey(key);
                }

                @Override
                public void onSucceed(Object result)
                {
                    addKey(key);
                    // Compares by identity. If the user has switched vehicles, or loadVehicle has
                    // handed in a new object since, this result does not redraw the view.
                    if (mVehicleResultView.getTag() == vehicle)
                        loadCheck(vehicle);
                    new GetLastRouteTroubleTask(vehicle).start(new NoOpTaskListener()
                    {
                        @Override
                        public boolean isCancel()
                        {
                            return isFinishing();
                        }

                        @Override
                        public void onSucceed(Object result)
                        {
                            if (mVehicleResultView.getTag() == vehicle)
                                loadCheck(vehicle);
                        }
                    });
                }
            });
        }

        /**
         * Unlike the other loaders, this one draws straight from the server result and does not
         * re-read local storage.
         */
        private void loadWebDetect(final USER_VEHICLE vehicle)
        {
            final String key = VEHICLE_DETECT_KEY + vehicle.getUV_ID();
            if (containsKey(key)) return;
            new VehicleConditionTask(vehicle).start(new NoOpTaskListener()
            {
                @Override
                public boolean isCancel()
                {
                    return isFinishing();
                }

                @Override
                public void onPreExecute()
                {
                    addKey(key);
                }

                @Override
                public void onPostExecute()
                {
                    removeKey(key);
                }

                @Override
                public void onSucceed(Object result)
                {
                    addKey(key);
                    if (mVehicleResultView.getTag() == vehicle)
                        setDetect(((VehicleCondition) result).getSystemDetects(), vehicle);
                }
            });
        }

        /**
         * Requested only when no local manual exists. A null result shows the no-manual prompt.
         * Otherwise the stored recommendation is read in the background and drawn together with
         * the manual just received.
         */
        private void loadWebManual(final USER_VEHICLE vehicle)
        {
            final String key = MAINTAIN_MANUAL_KEY + vehicle.getUV_ID();
            if (containsKey(key)) return;
            new GetUserManualTask(vehicle).start(new NoOpTaskListener()
            {
                @Override
                public boolean isCancel()
                {
                    return isFinishing();
                }

                @Override
                public void onPreExecute()
                {
                    addKey(key);
                }

                @Override
                public void onPostExecute()
                {
                    removeKey(key);
                }

                @Override
                public void onSucceed(Object result)
                {
                    addKey(key);
                    if (mVehicleResultView.getTag() == vehicle)
                    {
                        final USER_MANUAL userManual = (USER_MANUAL) result;
                        if (result == null) setRecommend(vehicle, null, null);
                        else
                        {
                            new ResultTask<USER_MAINTAIN_RECOMMEND>()
                            {
                                @Override
                                protected USER_MAINTAIN_RECOMMEND doInBackground()
                                {
                                    return MaintainRecommendStore.getMaintainRecommend(vehicle.getUV_ID());
                                }

                                @Override
                                protected void onPostExecute(USER_MAINTAIN_RECOMMEND result)
                                {
                                    setRecommend(vehicle, userManual, result);
                                }
                            }.execute();
                        }
                    }
                }
            });
        }

        /**
         * On success, refreshes the mileage and draws the advice using the response's
         * recommendation plus the manual read from local storage. This overwrites what
         * loadLocalRecommend drew first.
         */
        private void loadWebRecommend(final USER_VEHICLE vehicle)
        {
            final String key = MAINTAIN_RECOMMEND_KEY + vehicle.getUV_ID();
            if (containsKey(key)) return;
            new GetMaintainWithCycleTask(vehicle).start(new NoOpTaskListener()
            {
                @Override
                public boolean isCancel()
                {
                    return isFinishing();
                }

                @Override
                public void onPreExecute()
                {
                    addKey(key);
                }

                @Override
                public void onPostExecute()
                {
                    removeKey(key);
                }

                @Override
                public void onSucceed(Object result)
                {
                    addKey(key);
                    if (mVehicleResultView.getTag() == vehicle)
                    {
                        USER_MAINTAIN_DATA userMaintainData = (USER_MAINTAIN_DATA) result;
                        loadMileage(vehicle);
                        final USER_MAINTAIN_RECOMMEND recommend = userMaintainData.getUSER_MAINTAIN_RECOMMEND();
                        new ResultTask<USER_MANUAL>()
                        {
                            @Override
                            protected USER_MANUAL doInBackground()
                            {
                                return UserManualStore.getUserManual(vehicle.getUV_ID());
                            }

                            @Override
                            protected void onPostExecute(USER_MANUAL result)
                            {
                                setRecommend(vehicle, result, recommend);
                            }
                        }.execute();
                    }
                }
            });
        }

        // 服务端
        private void loadWebTire(final USER_VEHICLE vehicle)
        {
            final String key = VEHICLE_TIRE_KEY + vehicle.getUV_ID();
            if (containsKey(key)) return;
            new LastDayTireTask(vehicle).start(new NoOpTaskListener()
            {
                @Override
                public boolean isCancel()
                {
                    return isFinishing();
                }

                @Override
                public void onPreExecute()
                {
                    addKey(key);
                }

                @Override
                public void onPostExecute()
                {
                    removeKey(key);
                }

                @Override
                public void onSucceed(Object result)
                {
                    addKey(key);
                    if (mVehicleResultView.getTag() == vehicle)
                        loadLocalTire(vehicle);
                }
            });
        }

        /**
         * Server data is requested only when a local tire state already exists. With none, the
         * tile is kept with null data and no request is made.
         */
        private void loadLocalTire(final USER_VEHICLE vehicle)
        {
            new ResultTask<TireGroup>()
            {

                @Override
                protected TireGroup doInBackground()
                {
                    return VehicleDataHelper.createTireStatus(getContext(), vehicle);
                }

                @Override
                protected void onPostExecute(TireGroup result)
                {
                    setTire(result);
                    // 获取最新数据
                    if (result != null) loadWebTire(vehicle);
                }
            }.execute();
        }

        private void loadWebVoltage(final USER_VEHICLE vehicle)
        {
            final String key = VEHICLE_VOLTAGE_KEY + vehicle.getUV_ID();
            if (containsKey(key)) return;
            GetBatteryVoltageHistoryTask.BatteryVoltageHistoryParams params = new GetBatteryVoltageHistoryTask.BatteryVoltageHistoryParams();
            params.setUserId(vehicle.getU_ID());
            params.setUvId(vehicle.getUV_ID());
            // Asks for one record only, because only the latest voltage is shown.
            params.setPageSize(1);
            new GetBatteryVoltageHistoryTask(params).start(new NoOpTaskListener()
            {
                @Override
                public boolean isCancel()
                {
                    return isFinishing();
                }

                @Override
                public void onPreExecute()
                {
                    addKey(key);
                }

                @Override
                public void onPostExecute()
                {
                    removeKey(key);
                }

                @Override
                public void onSucceed(Object result)
                {
                    addKey(key);
                    if (mVehicleResultView.getTag() == vehicle)
                        loadLocalVoltage(vehicle);
                }
            });
        }

        /**
         * Draws the stored detections first, then always asks the server, unless that request is
         * already running or has succeeded.
         */
        private void loadLocalVehicleDetect(final USER_VEHICLE vehicle)
        {
            new ResultTask<List<VEHICLE_SYSTEM_DETECT>>()
            {
                @Override
                protected List<VEHICLE_SYSTEM_DETECT> doInBackground()
                {
                    return DetectingStore.getVehicleDetect(vehicle.getUV_ID());
                }

                @Override
                protected void onPostExecute(List<VEHICLE_SYSTEM_DETECT> result)
                {
                    setDetect(result, vehicle);
                    loadWebDetect(vehicle);
                }
            }.execute();
        }

        /**
         * The reverse of the tire flow: the server is asked only when no local record exists. If
         * the server's record still leaves nothing locally, the next loadWebVoltage call is
         * stopped by its key.
         */
        private void loadLocalVoltage(final USER_VEHICLE vehicle)
        {
            new ResultTask<VoltageRecord>()
            {
                @Override
                protected VoltageRecord doInBackground()
                {
                    return VoltageDatabaseAgent.getLastVoltage(vehicle.getUV_ID());
                }

                @Override
                protected void onPostExecute(VoltageRecord result)
                {
                    setVehicleVoltage(result);
                    // 获取服务器数据
                    if (result == null) loadWebVoltage(vehicle);
                }
            }.execute();
        }

        /**
         * Reads the stored recommendation and manual together. The manual request is sent only
         * when no manual is stored, while the recommendation request always goes out. Local data
         * is drawn right away, and the server callbacks redraw later. The int result is unused;
         * the data travels in the two fields.
         */
        private void loadLocalRecommend(final USER_VEHICLE vehicle)
        {
            new IntTask()
            {
                private USER_MAINTAIN_RECOMMEND mMaintainRecommend = null;
                private USER_MANUAL mUSER_MANUAL = null;

                @Override
                protected int doInBackground()
                {
                    mMaintainRecommend = MaintainRecommendStore.getMaintainRecommend(vehicle.getUV_ID());
                    mUSER_MANUAL = UserManualStore.getUserManual(vehicle.getUV_ID());
                    return 0;
                }

                @Override
                protected void onPostExecute(int result)
                {
                    if (mUSER_MANUAL == null) loadWebManual(vehicle);
                    loadWebRecommend(vehicle);
                    setRecommend(vehicle, mUSER_MANUAL, mMaintainRecommend);
                }
            }.execute();
        }

        /**
         * Does nothing when the vehicle has no checked service card. If the card's member is
         * stored locally with a service user, the chat opens directly; otherwise the service port
         * is fetched from the server.
         */
        private void loadCsp(final USER_VEHICLE vehicle)
        {
            final SERVICE_PORT_SIMPLE servicePortSimple = UserHelper.findCheckedCardForVehicle(vehicle);
            if (servicePortSimple == null) return;
            new ResultTask<SERVICE_MEMBER>()
            {
                @Override
                protected SERVICE_MEMBER doInBackground()
                {
                    return CspMainDatabaseAgent.getServiceMember(servicePortSimple.getMB_ID());
                }

                @Override
                protected void onPostExecute(SERVICE_MEMBER result)
                {
                    SERVICE_USER su = result == null ? null : result.getServiceUser();
                    if (su != null) toChat(su);
                    else
                    {
                        loadWebServicePort(vehicle, false);
                    }
                }
            }.execute();
        }

        private void toChat(SERVICE_USER su)
        {
            ChatLauncher.startChat(getContext(), su);
        }

        /**
         * The callback opens a chat only when onlyOne is false. This class always passes false.
         */
        private void loadWebServicePort(USER_VEHICLE vehicle, final boolean onlyOne)
        {
            SERVICE_USER.loadWebServicePort(getContext(), vehicle, onlyOne, new Callback<SERVICE_USER>()
            {
                @Override
                public void callback(SERVICE_USER su)
                {
                    if (!onlyOne) toChat(su);
                }
            });
        }

        /**
         * Passed twice to the mileage dialog below.
         */
        private static final String ACTION_NAME_CURRENT = "车辆当前里程";

        @Override
        public void onClick(View v)
        {
            // Current mileage edit. The dialog starts from the stored mileage rounded to an int.
            // The mileage and maintenance rows do nothing while no vehicle is shown.
            if (v == mCurrentMileageView && mVehicleResultView.getTag() != null)
            {
                final USER_VEHICLE vehicle = (USER_VEHICLE) mVehicleResultView.getTag();
                int cm = FloatFormatter.roundToInt(vehicle.getUV_CURRENT_MILEAGE());
                final int mileage = cm;
                CommonIntegerInputDialog dialog = new CommonIntegerInputDialog(getContext());
                dialog.setOnSureClickListener(new BaseCommonInputDialog.OnSureClickListener<Integer>()
                {
                    @Override
                    public void onSureClick(int who, Integer value)
                    {
                        // An unchanged value sends nothing, and 0 is rejected with a toast.
                        if (mileage == value) return;
                        if (value == 0)
                        {
                            MessageHelper.showToast("请输入有效的里程");
                            return;
                        }
                        // Shows the new mileage before the request returns. rollback puts back the
                        // previous rounded value on an API error or a request failure, but only
                        // while the same vehicle object is still shown.
                        setCurrentMileage(value);
                        VehicleCorrectionTask.VehicleCorrectionParam param = new VehicleCorrectionTask.VehicleCorrectionParam();
                        param.setUserId(vehicle.getU_ID());
                        param.setVehicleId(vehicle.getUV_ID());
                        param.setMileage(value);
                        new VehicleCorrectionTask(param).start(new NoOpTaskListener()
                        {
                            private void rollback()
                            {
                                if (mVehicleResultView.getTag() == vehicle) setCurrentMileage(mileage);
                            }

                            @Override
                            public boolean isCancel()
                            {
                                return isFinishing();
                            }

                            @Override
                            public void onError(ApiResult result)
                            {
                                MessageHelper.showToast(ApiResult.formatError(result));
                                rollback();
                            }

                            @Override
                            public void onFailed(RequestError error)
                            {
                                MessageHelper.showToast(RequestError.messageOf(error));
                                rollback();
                            }
                        });
                    }
                });
                dialog.showDialog(0, 6, ACTION_NAME_CURRENT, ACTION_NAME_CURRENT, mileage);
            } else if (v == mMaintainMileageView && mVehicleResultView.getTag() != null)
            {
                // Relies on the same prompt text that the manual tool tile checks, so both entry
                // points stay in step with setRecommend.
                if (mMaintainMileageTextView.getText().toString().equals("请设置保养手册"))
                    ManualMainActivity.start(getContext(), ((USER_VEHICLE) mVehicleResultView.getTag()).getUV_ID());
                else
                    MaintainRecommendFragment.start(getContext(), ((USER_VEHICLE) mVehicleResultView.getTag()).getUV_ID());
            } else if (v == mCheckResultTextView)
            {
                // Null until setCheck has run for a vehicle, so clicks before that do nothing.
                Object simpleCheckRecord = mCheckResultTextView.getTag();
                if (simpleCheckRecord != null)
                    VehicleCheckReportActivity.toReport(getContext(), (DiagnosisRecord) simpleCheckRecord);
            } else if (v == mDeepCheckView)
            {
                // An existing deep report opens directly. Otherwise the selected state set by
                // setCheck decides the screen: state 2 opens the check guide, and state 1 looks up
                // a firmware feature for the vehicle and opens its info screen only if one is
                // found.
                Object deepCheckRecord = v.getTag();
                if (deepCheckRecord != null)
                    VehicleCheckReportActivity.toReport(getContext(), (DiagnosisRecord) deepCheckRecord);
                else
                {
                    final USER_VEHICLE vehicle = (USER_VEHICLE) mVehicleResultView.getTag();
                    if (v.isSelected())
                    {
                        VehicleCheckGuideFragment.jump(getContext(), vehicle.getUV_ID());
                    } else
                    {
                        FirmwareFeature feature = FirmwareFeature.findFeature(vehicle, 1);
                        if (feature != null)
                            FirmwareInfoFragment.start(getContext(), vehicle.getUV_ID(), feature, -1, "车况");
                    }
                }
            }
        }

        /**
         * Must tag the result view first, because every asynchronous path drawn below compares
         * against that tag. A null vehicle leaves the view unchanged. The tire and voltage tiles
         * are loaded only for device types that support them, and removed otherwise. The tool menu
         * gets type 4 when a checked card exists; the found checks keep repeated calls from adding
         * or removing it twice.
         */
        public void updateVehicle(USER_VEHICLE vehicle)
        {
            if (vehicle == null) return;
            // 车辆
            mVehicleResultView.setTag(vehicle);

            // 车辆检测
            loadCheck(vehicle);

            // 胎压诊断（含服务端数据）
            int deviceType = DeviceTypes.getDeviceType(vehicle.getDEVICE());
            if (DeviceTypes.isTypeWithFlagB(deviceType)) loadLocalTire(vehicle);
            else onDetectDataChanged(7, null);
            // 车辆电量（含服务端数据）
            if (deviceType != 10 && !DeviceTypes.isWebBound(vehicle.getDEVICE()))
                loadLocalVoltage(vehicle);
            else onDetectDataChanged(1, null);
            // 其他电器工况
            loadLocalVehicleDetect(vehicle);

            // 当前里程
            loadMileage(vehicle);

            // 保养建议（含服务端数据）
            loadLocalRecommend(vehicle);

            // 工具菜单
            SERVICE_PORT_SIMPLE servicePortSimple = UserHelper.findCheckedCardForVehicle(vehicle);
            if (servicePortSimple == null)
            {
                MenuItem oldItem = null;
                for (MenuItem item : mToolList)
                {
                    if (item.getType() == 4)
                    {
                        oldItem = item;
                        break;
                    }
                }

                if (oldItem != null)
                {
                    mToolList.remove(oldItem);
                    mToolGridView.setNumColumns(3);
                    mToolGridAdapter.notifyDataSetChanged();
                }
            } else
            {
                boolean found = false;
                for (MenuItem item : mToolList)
                    if (item.getType() == 4)
                    {
                        found = true;
                        break;
                    }
                if (!found)
                {
                    // Inserted at index 2, so it sits between the record tool and the expert tool,
                    // and the grid widens to four columns to fit it.
                    mToolList.add(2, new MenuItem(4));
                    mToolGridView.setNumColumns(4);
                    mToolGridAdapter.notifyDataSetChanged();
                }
            }
        }

        /**
         * Hook called by FragmentView.onShow after loadVehicle. Its body is empty, so all loading
         * happens through updateVehicle.
         */
        protected void onShow()
        {

        }

        /**
         * Hook called by FragmentView.onHide. Its body is empty, so tasks already started keep
         * running, and their isCancel checks decide when to stop.
         */
        protected void onHide()
        {

        }
    }
}
