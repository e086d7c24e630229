/*
 * Shows a vehicle's status on the main screen for whichever vehicle was last passed to
 * updateVehicle: a check-report banner, a grid of monitoring tiles (battery, engine readings,
 * tire), current mileage, distance to next maintenance, and a grid of management tiles. Each
 * section first reads local data on a background task and draws it, then may start a network
 * request. On success that request either reloads the local data or draws the response directly.
 * The current vehicle is kept as the tag of mVehicleView, and every async callback compares
 * identity against it to drop results for a vehicle no longer shown. mCacheList holds per-vehicle
 * request keys so the same request is not sent twice at once, and after a success is not sent
 * again.
 */
package com.prirevan.gooddriver.ui.activity.main.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.b.NumberTextFormatter;
import com.prirevan.gooddriver.b.DeviceTypeUtils;
import com.prirevan.gooddriver.b.LoginUserUtils;
import com.prirevan.gooddriver.b.VehicleLookupUtils;
import com.prirevan.gooddriver.b.VehicleInfoUtils;
import com.prirevan.gooddriver.f.b.DetectingDao;
import com.prirevan.gooddriver.f.b.VehicleMaintainRecommendDao;
import com.prirevan.gooddriver.f.j.c.LastTroubleDao;
import com.prirevan.gooddriver.f.j.d.VoltageReadingDao;
import com.prirevan.gooddriver.g.a.IntResultTask;
import com.prirevan.gooddriver.g.d.a.RequestFailureType;
import com.prirevan.gooddriver.g.d.a.ServerError;
import com.prirevan.gooddriver.g.d.ManualRecommendsRequest;
import com.prirevan.gooddriver.g.d.VehicleManualRequest;
import com.prirevan.gooddriver.g.d.LastCheckReportsRequest;
import com.prirevan.gooddriver.g.d.VehicleConditionRequest;
import com.prirevan.gooddriver.g.d.SaveVehicleMileageRequest;
import com.prirevan.gooddriver.g.d.LastTroubleCodesRequest;
import com.prirevan.gooddriver.g.d.LastDayTireRequest;
import com.prirevan.gooddriver.g.d.VoltageHistoryRequest;
import com.prirevan.gooddriver.h.ScreenLauncher;
import com.prirevan.gooddriver.h.PromptUtils;
import com.prirevan.gooddriver.model.bean.SERVICE_MEMBER;
import com.prirevan.gooddriver.model.bean.SERVICE_PORT_SIMPLE;
import com.prirevan.gooddriver.model.bean.SERVICE_USER;
import com.prirevan.gooddriver.model.bean.USER_MAINTAIN_DATA;
import com.prirevan.gooddriver.model.bean.USER_MAINTAIN_RECOMMEND;
import com.prirevan.gooddriver.model.bean.USER_MANUAL;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.bean.VEHICLE_DETECT_RESULT;
import com.prirevan.gooddriver.model.bean.VEHICLE_ROUTE_TROUBLE;
import com.prirevan.gooddriver.model.bean.VEHICLE_SYSTEM_DETECT;
import com.prirevan.gooddriver.model.local.TileItem;
import com.prirevan.gooddriver.module.emchat.EmChatHelper;
import com.prirevan.gooddriver.ui.activity.maintain.MaintainRecommendActivity;
import com.prirevan.gooddriver.ui.activity.maintain.fragment.MaintainRecordMainFragment;
import com.prirevan.gooddriver.ui.activity.maintain.ManualMainActivity;
import com.prirevan.gooddriver.ui.activity.maintain.ManualShowActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.tire.fragment.VehicleTireMainFragment;
import com.prirevan.gooddriver.ui.activity.vehicle.check.VehicleCheckReportActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.check.VehicleSystemDetailFragmentActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.check.fragment.VehicleCheckGuideFragment;
import com.prirevan.gooddriver.ui.activity.vehicle.voltage.VehicleVoltageActivity;
import com.prirevan.gooddriver.ui.custom.CustomScrollView;
import com.prirevan.gooddriver.ui.custom.OnScrollChangedListener;
import com.prirevan.gooddriver.ui.dialog.BaseCommonInputDialog;
import com.prirevan.gooddriver.ui.dialog.CommonIntegerInputDialog;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.view.base.ViewUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Not a View itself: every widget is looked up through the wrapped fragment view. This object is
 * the click listener for the report text, tip, car image, mileage and maintenance views.
 */
public class VehicleFragmentDetailView implements View.OnClickListener
{
    /**
     * Request-key prefixes. Each is joined with the vehicle's UV_ID, so the same request type for
     * two different vehicles gets two distinct entries in mCacheList.
     */
    private static final String VEHICLE_CHECK_KEY = "VEHICLE_CHECK_KEY";
    private static final String MAINTAIN_MANUAL_KEY = "MAINTAIN_MANUAL_KEY";
    private static final String MAINTAIN_RECOMMAND_KEY = "MAINTAIN_RECOMMAND_KEY";
    private static final String VEHICLE_DETECT_KEY = "VEHICLE_DETECT_KEY";
    private static final String VEHICLE_TIRE_KEY = "VEHICLE_TIRE_KEY";
    private static final String VEHICLE_VOLTAGE_KEY = "VEHICLE_VOLTAGE_KEY";
    /**
     * Sizes are passed to AbsoluteSizeSpan with dip set to true, so every value here is in dp, not
     * pixels.
     */
    private static final int TEXT_SIZE_SMALL = 14;
    private static final int TEXT_SIZE_TITLE = 18;
    private static final int TEXT_SIZE_TITLE_SMALL = 18;
    private static final int TEXT_SIZE_TITLE_BIG = 28;
    private static final int TEXT_SIZE_DTC = 40;
    private static final int TEXT_SIZE_LINE = 40;
    /**
     * Source of every view lookup, of the Context, and of the finishing state that the request
     * callbacks use to cancel.
     */
    private CommonFragment.CommonFragmentView mFragmentView;
    private CustomScrollView mCustomScrollView;
    /**
     * Colored strip behind the tab bar; its alpha follows the scroll position so it fades in as
     * the content scrolls up.
     */
    private View mHeadColorView;
    /**
     * Keys of requests in flight or already succeeded. It is a List, not a Set, so a key can
     * appear more than once, and removeKey drops only one copy.
     */
    private List<String> mCacheList;

    public VehicleFragmentDetailView(CommonFragment.CommonFragmentView fragmentView)
    {
        this.mCacheList = new ArrayList<String>();

        this.mReportBgView = null;
        this.mVehicleView = null;
        this.mReportResultTextView = null;
        this.mReportTipTextView = null;
        this.mReportVehicleImageView = null;

        this.mDetectTextView = null;
        this.mDetectGridView = null;
        this.mDetectGriAdapter = null;
        this.mDetectList = null;

        this.mCurrentMileageView = null;
        this.mCurrentMileageTextView = null;

        this.mMaintainMileageView = null;
        this.mMaintainMileageTitleTextView = null;
        this.mMaintainMileageTextView = null;

        this.mGridView = null;
        this.mCommonLocalDatas = null;
        this.mGridAdapter = null;

        // Must be assigned before initView, because every findViewById and getContext call goes
        // through mFragmentView.
        this.mFragmentView = fragmentView;
        initView();
        // Draws the fast-check "not checked" placeholder before any vehicle is known. With
        // versionCan false the car animation is stopped and its image hidden.
        setCheck(false, null, null);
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

    /**
     * Used by every request callback's isCancel, so responses that arrive after the host is
     * finishing are dropped.
     */
    private boolean isFinishing()
    {
        return mFragmentView.isFinishing();
    }

    /**
     * 添加保存KEY防重复请求
     * 
     * @param addKey
     */
    private void addKey(String addKey)
    {
        // Duplicates are kept on purpose; the onSucceed callbacks add a second copy so the key
        // outlives the onPostExecute removal.
        mCacheList.add(addKey);
    }

    /**
     * 是否包含保存KEY
     * 
     * @param key
     * @return
     */
    private boolean containsKey(String key)
    {
        return mCacheList.contains(key);
    }

    /**
     * 删除保存KEY
     * 
     * @param key
     */
    private void removeKey(String key)
    {
        // List.remove(Object) deletes only the first matching entry, so one extra copy added on
        // success stays behind.
        mCacheList.remove(key);
    }

    /**
     * 设置头部背景透明度，范围0~1
     * 
     * @param alpha
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setHeadBackgroundAlpha(float alpha)
    {
        // Clamps into 0..1, e.g. 1.3 becomes 1.0 and -0.2 becomes 0.0, since scroll offsets can
        // exceed the header range.
        alpha = alpha < 0.0f ? 0.0f : (alpha > 1.0f ? 1.0f : alpha);
        com.prirevan.gooddriver.h.LogWriter.debug("setHeadBackgroundAlpha", "" + alpha);
        // View.setAlpha exists only from API 11. On older systems the header keeps whatever alpha
        // its layout gives it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {// 设置透明度
            mHeadColorView.setAlpha(alpha);
        }
    }

    /**
     * 生成带[公里]的SpannableString，[公里]会转成灰色
     * 
     * @return
     */
    private SpannableString getMileageUnitSpannableString()
    {
        // The leading space separates the number from the unit. The grey 12dp span covers the
        // space too, so the gap is sized like the unit.
        SpannableString mileageSpa = new SpannableString(" 公里");
        mileageSpa.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_custom_black8)), 0,
                mileageSpa.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 灰色
        mileageSpa.setSpan(new AbsoluteSizeSpan(12, true), 0, mileageSpa.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 小字体
        return mileageSpa;
    }

    private void initView()
    {
        // Measured by hand because the tab may not be laid out yet. Its height sizes the header
        // strip and the report's top padding.
        View tabLayout = findViewById(R.id.fragment_main_vehicle_tab1_fl);
        ViewUtil.measureView(tabLayout);
        final int tabHeight = tabLayout.getMeasuredHeight();
        this.mHeadColorView = findViewById(R.id.fragment_main_vehicle_detail_head_color_v);
        FrameLayout.LayoutParams headLayout = (FrameLayout.LayoutParams) mHeadColorView.getLayoutParams();
        headLayout.height = tabHeight;
        mHeadColorView.setLayoutParams(headLayout);
        this.mCustomScrollView = (CustomScrollView) findViewById(R.id.fragment_main_vehicle_sv);
        mCustomScrollView.setOnScrollChangedListener(new OnScrollChangedListener()
        {
            @Override
            public void onScrollChanged(View who, int l, int t, int oldl, int oldt)
            {
                // 按滚动距离调整头部透明度
                int targetHeight = mHeadColorView.getHeight();
                if (targetHeight > 0)
                {
                    // Alpha grows linearly with scroll offset t over 2.5 header heights: with a
                    // 100px header, t = 125 gives 0.5 and t ≥ 250 gives full opacity. The check
                    // skips calls while the header has no height yet, before layout.
                    setHeadBackgroundAlpha(((float) t) / (targetHeight * 2.5f));
                }
            }
        });
        // Starts fully transparent, because the content has not scrolled yet.
        setHeadBackgroundAlpha(0.0f);

        this.mReportBgView = findViewById(R.id.fragment_main_vehicle_detail_report_ll);
        // The tab bar overlays the top of the report area, so this top padding pushes the report
        // text below it.
        mReportBgView.setPadding(0, tabHeight, 0, 0);
        // Same view as mReportBgView. Its tag holds the current USER_VEHICLE, which click handlers
        // read and async callbacks compare against.
        this.mVehicleView = mReportBgView;
        this.mReportResultTextView = (TextView) findViewById(R.id.fragment_main_vehicle_detail_report_result_tv);
        mReportResultTextView.setText("\r\n--\r\n");
        this.mReportTipTextView = (TextView) findViewById(R.id.fragment_main_vehicle_detail_report_tip_tv);
        mReportTipTextView.setVisibility(View.GONE);
        this.mReportVehicleImageView = (ImageView) findViewById(R.id.fragment_main_vehicle_detail_vehicle_iv);
        mReportVehicleImageView.setVisibility(View.GONE);

        mReportResultTextView.setOnClickListener(this);
        mReportTipTextView.setOnClickListener(this);
        mReportVehicleImageView.setOnClickListener(this);
        this.mDetectTextView = (TextView) findViewById(R.id.fragment_main_vehicle_detail_detect_time_tv);
        mDetectTextView.setText("大数据监测");
        this.mDetectGridView = (GridView) findViewById(R.id.fragment_main_vehicle_detail_detect_gv);
        // Monitoring tiles start with types 1–6 and 8. Type 7 (tire) is added later by
        // onDetectDataChanged only when the device supports it, and tiles with no data can be
        // removed, so positions shift over time.
        this.mDetectList = new ArrayList<TileItem>();
        mDetectList.add(new TileItem(1));
        mDetectList.add(new TileItem(2));
        mDetectList.add(new TileItem(3));
        mDetectList.add(new TileItem(4));
        mDetectList.add(new TileItem(5));
        mDetectList.add(new TileItem(6));
        mDetectList.add(new TileItem(8));
        mDetectGriAdapter = new MainFragmentGridAdapter(getContext(), mDetectList, 5);
        mDetectGridView.setAdapter(mDetectGriAdapter);
        mDetectGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
            {
                // arg2 indexes the live mDetectList, which tiles enter and leave. So the action is
                // picked by the tile's type, not by its position.
                TileItem local = mDetectList.get(arg2);
                switch (local.getTileType())
                {
                case 1:// 车辆电池
                    // Reads the current vehicle from the tag set by updateVehicle.
                    VehicleLookupUtils.startVehicleActivity(getContext(), ((USER_VEHICLE) mVehicleView.getTag()).getUV_ID(),
                            VehicleVoltageActivity.class);
                    break;
                case 2:// 发动机转速
                case 3:// 发动机温度
                case 4:// 大气温度
                case 5:// 节气门开度
                case 6:// 油耗
                    // Data is null when setDetect reset the tiles because no detection record
                    // existed. The user then gets an explanation dialog instead of the detail
                    // screen.
                    VEHICLE_SYSTEM_DETECT detect = (VEHICLE_SYSTEM_DETECT) local.getData();
                    if (detect != null)
                    {
                        Intent intent = new Intent(getContext(), VehicleSystemDetailFragmentActivity.class);
                        intent.putExtra(VEHICLE_SYSTEM_DETECT.class.getName(), detect);
                        ScreenLauncher.start(getContext(), intent);
                    }
                    else
                    {
                        // Maps tile type back to the detection number that setDetect uses to fill
                        // that tile: tile 2 gets number 1, tile 3 gets 4, tile 4 gets 7, tile 5
                        // gets 3, tile 6 gets 6.
                        int num = 0;
                        switch (local.getTileType())
                        {
                        case 2:
                            num = 1;
                            break;
                        case 3:
                            num = 4;
                            break;
                        case 4:
                            num = 7;
                            break;
                        case 5:
                            num = 3;
                            break;
                        case 6:
                            num = 6;
                            break;
                        default:
                            // Unreachable as written, because the outer switch only sends types 2
                            // to 6 here.
                            throw new RuntimeException();
                        }
                        PromptUtils.showMessageDialog(getContext(), "未检测说明", VEHICLE_SYSTEM_DETECT.getUncheckMessage(num), "我知道了");
                    }
                    break;
                case 7:// 车辆胎压
                    // Tire tile, type 7; only present when loadTire found a supporting device.
                    VehicleTireMainFragment.start(getContext(), ((USER_VEHICLE) mVehicleView.getTag()).getUV_ID());
                    break;
                default:
                    break;
                }
            }
        });

        this.mCurrentMileageView = findViewById(R.id.fragment_main_vehicle_detail_current_mileage_ll);
        this.mCurrentMileageTextView = (TextView) findViewById(R.id.fragment_main_vehicle_detail_current_mileage_tv);
        this.mMaintainMileageView = findViewById(R.id.fragment_main_vehicle_detail_maintain_mileage_ll);
        this.mMaintainMileageTitleTextView = (TextView) findViewById(R.id.fragment_main_vehicle_detail_maintain_mileage_title_tv);
        this.mMaintainMileageTextView = (TextView) findViewById(R.id.fragment_main_vehicle_detail_maintain_mileage_tv);
        this.mGridView = (GridView) findViewById(R.id.fragment_main_vehicle_detail_gv);
        // Management tiles start as 1, 2 and 3. Type 4 is inserted or removed by updateVehicle
        // depending on whether the vehicle has a service card.
        this.mCommonLocalDatas = new ArrayList<TileItem>();
        mCommonLocalDatas.add(new TileItem(1));
        mCommonLocalDatas.add(new TileItem(2));
        mCommonLocalDatas.add(new TileItem(3));
        this.mGridAdapter = new MainFragmentGridAdapter(getContext(), mCommonLocalDatas, 4);
        mGridView.setAdapter(mGridAdapter);
        // Three columns match the three initial tiles; updateVehicle switches to 4 columns when it
        // inserts the fourth tile.
        mGridView.setNumColumns(3);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int postion, long l)
            {
                TileItem local = mCommonLocalDatas.get(postion);
                switch (local.getTileType())
                {
                case 1:// 保养手册
                    // Relies on the exact placeholder text that setRecommend writes when no manual
                    // exists. onClick tests the same string, so changing that text means changing
                    // all three places.
                    if (!mMaintainMileageTextView.getText().toString().equals("请设置保养手册"))
                    {
                        VehicleLookupUtils.startVehicleActivity(getContext(), ((USER_VEHICLE) mVehicleView.getTag()).getUV_ID(),
                                ManualShowActivity.class);
                    }
                    else
                    {
                        VehicleLookupUtils.startVehicleActivity(getContext(), ((USER_VEHICLE) mVehicleView.getTag()).getUV_ID(),
                                ManualMainActivity.class);
                    }
                    break;
                case 2:// 保养记录
                    MaintainRecordMainFragment.start(getContext(), ((USER_VEHICLE) mVehicleView.getTag()).getUV_ID());
                    break;
                case 3:// 车管员
                    // Opens chat with the user from SERVICE_USER.getExpert through checkHXLogin.
                    checkHXLogin(SERVICE_USER.getExpert());
                    break;
                case 4:// 养车会所联系
                    // loadCsp looks up the service card again and does nothing if it is gone.
                    loadCsp((USER_VEHICLE) mVehicleView.getTag());
                    break;
                default:
                    break;
                }
            }
        });

        mCurrentMileageView.setOnClickListener(this); // 里程
        mMaintainMileageView.setOnClickListener(this); // 保养
    }

    /**
     * 更新车辆
     * 
     * @param vehicle
     */
    public void updateVehicle(USER_VEHICLE vehicle)
    {
        // A null vehicle is ignored and the previously shown vehicle stays on screen.
        if (vehicle == null)
            return;

        // Must be set before the loads below, because their callbacks compare their vehicle
        // against this tag to discard stale results.
        mVehicleView.setTag(vehicle);

        // Check, tire, voltage, detection and maintenance loads run independently. Their results
        // can land in any order, and each redraws only its own section.
        loadCheck(vehicle);

        loadTire(vehicle);
        loadLocalVoltage(vehicle);
        loadLocalVehicleDetect(vehicle);
        // Mileage is read synchronously on this thread, unlike the other sections.
        loadMileage(vehicle);
        loadLocalRecommend(vehicle);

        // 判断养车会所权限
        SERVICE_PORT_SIMPLE sp = LoginUserUtils.getServiceCard(vehicle);
        // Without a service card, tile 4 is removed and the grid goes back to 3 columns. With one,
        // it is inserted at index 2, e.g. [1,2,3] becomes [1,2,4,3] in 4 columns. The searches
        // stop repeated updateVehicle calls from adding or removing it twice.
        if (sp == null)
        {
            TileItem local = null;
            for (TileItem item : mCommonLocalDatas)
            {
                if (item.getTileType() == 4)
                {
                    local = item;
                    break;
                }
            }
            if (local != null)
            {
                mCommonLocalDatas.remove(local);
                mGridView.setNumColumns(3);
                mGridAdapter.notifyDataSetChanged();
            }
        }
        else
        {
            boolean isFound = false;
            for (TileItem item : mCommonLocalDatas)
            {
                if (item.getTileType() == 4)
                {
                    isFound = true;
                    break;
                }
            }
            if (!isFound)
            {
                mCommonLocalDatas.add(2, new TileItem(4)); // 放到中间
                mGridView.setNumColumns(4);
                mGridAdapter.notifyDataSetChanged();
            }
        }
    }

    /* --------------------------------------------------------------------------------------------- */
    // 体检报告相关
    /* --------------------------------------------------------------------------------------------- */
    private View mReportBgView;
    private View mVehicleView;
    private TextView mReportResultTextView;
    private TextView mReportTipTextView;
    private ImageView mReportVehicleImageView;

    /**
     * Picks up to two local check reports in the background and shows them. Then loadWebCheck may
     * fetch newer reports, whose success calls this method again.
     */
    private void loadCheck(final USER_VEHICLE vehicle)
    {
        new com.prirevan.gooddriver.g.a.BaseAsyncTask<com.prirevan.gooddriver.obd.i.a.CheckReport[]>()
        {
            // Written in doInBackground and read in onPostExecute, so setCheck gets the same
            // answer the report selection used.
            private boolean isVersionCan = false;

            @Override
            protected com.prirevan.gooddriver.obd.i.a.CheckReport[] doInBackground()
            {
                isVersionCan = VehicleInfoUtils.isDeepCheckSupported(getContext(), vehicle);
                // The newest stored report of any type for this vehicle; the other type is fetched
                // separately below.
                com.prirevan.gooddriver.obd.i.a.CheckReport check = com.prirevan.gooddriver.f.j.a.LocalCheckReportDao.getLastReport(vehicle.getUV_ID());
                com.prirevan.gooddriver.obd.i.a.CheckReport deepCheck = null;
                com.prirevan.gooddriver.obd.i.a.CheckReport fastCheck = null;
                // When nothing is stored, createCheckReport builds a quick report from the last
                // route trouble. If that also yields null, the method returns null and the
                // placeholder is shown.
                if (check == null)
                {// 没有在本地找到记录，按行程故障生成
                    VEHICLE_ROUTE_TROUBLE routeTrouble = LastTroubleDao.getLastTrouble(vehicle.getUV_ID());
                    fastCheck = VehicleInfoUtils.createCheckReport(getContext(), vehicle, routeTrouble);
                }
                else
                {
                    // Type code 2 is handled as the deep report: the newest report becomes
                    // deepCheck and the latest quick report is looked up. Any other code is taken
                    // as the quick report and the latest deep one is looked up.
                    switch (check.getCheckTypeCode())
                    {
                    case 2:
                        fastCheck = com.prirevan.gooddriver.f.j.a.LocalCheckReportDao.getLastQuickReport(vehicle.getUV_ID());
                        // A deep report is kept only when the vehicle supports deep checks.
                        // Otherwise deepCheck stays null and only the quick report can be shown.
                        if (isVersionCan)
                            deepCheck = check;
                        break;

                    default:
                        fastCheck = check;
                        if (isVersionCan)
                            deepCheck = com.prirevan.gooddriver.f.j.a.LocalCheckReportDao.getLastDeepReport(vehicle.getUV_ID());
                        break;
                    }
                }
                if (deepCheck != null || fastCheck != null)
                {
                    if (fastCheck != null)
                    {
                        // Ages are refreshed before the isOutdated and isNotOlderThan tests below,
                        // which read them.
                        fastCheck.refreshAge();
                    }
                    if (deepCheck != null)
                    {
                        deepCheck.refreshAge();
                    }
                    // Slot 0 is the main report drawn in the banner; slot 1 is the other report
                    // offered in the tip line, or null.
                    com.prirevan.gooddriver.obd.i.a.CheckReport[] temp = new com.prirevan.gooddriver.obd.i.a.CheckReport[2];
                    if (isVersionCan)
                    {
                        if (deepCheck == null)
                        {// 只有1个
                            temp[0] = fastCheck;
                            temp[1] = null;
                        }
                        else if (deepCheck.isOutdated())
                        {// 深度超时，需要同时显示另一个
                            temp[0] = deepCheck;
                            temp[1] = fastCheck;
                        }
                        else if (fastCheck == null)
                        {// 只有1个
                            temp[0] = deepCheck;
                        }
                        else if (deepCheck.isNotOlderThan(fastCheck))
                        {
                            temp[0] = deepCheck;
                            temp[1] = fastCheck;
                        }
                        else
                        {
                            temp[0] = fastCheck;
                            temp[1] = deepCheck;
                        }
                    }
                    else
                    {
                        // Without deep support only the quick report is shown; slot 1 stays null,
                        // so no tip about another report appears.
                        temp[0] = fastCheck;
                    }
                    return temp;
                }
                // Null makes onPostExecute pass two nulls to setCheck, which draws the "not
                // checked" placeholder.
                return null;
            }

            @Override
            protected void onPostExecute(com.prirevan.gooddriver.obd.i.a.CheckReport[] result)
            {
                com.prirevan.gooddriver.obd.i.a.CheckReport check = null;
                com.prirevan.gooddriver.obd.i.a.CheckReport checkOther = null;
                if (result != null)
                {
                    check = result[0];
                    checkOther = result[1];
                }
                // Identity test: if the user switched vehicles while this task ran, the result is
                // dropped rather than drawn over the new vehicle.
                if (mVehicleView.getTag() == vehicle)
                {
                    setCheck(isVersionCan, check, checkOther);
                }
                // Runs even for a stale vehicle. mCacheList keeps the web request from repeating
                // after it has succeeded once.
                loadWebCheck(vehicle);
            }

        }.execute();
    }

    /**
     * With a null check it draws one of two placeholders, chosen by versionCan, and returns.
     * Otherwise it draws the tip line, then the banner text and background, then adjusts margins.
     * Background choice depends on the tip's visibility, so that order must stay.
     */
    private void setCheck(boolean versionCan, com.prirevan.gooddriver.obd.i.a.CheckReport check,
            com.prirevan.gooddriver.obd.i.a.CheckReport checkOther)
    {
        // The tags carry the reports to onClick. A null tag on the tip means "prompt for a deep
        // check" rather than "open another report".
        mReportResultTextView.setTag(check);
        mReportTipTextView.setTag(checkOther);
        LinearLayout.LayoutParams reportLP = (LinearLayout.LayoutParams) mReportResultTextView.getLayoutParams();
        if (check == null)
        {// 为NULL
            // Layout params are reassigned only when the margin really changes, so no layout pass
            // is requested for nothing.
            if (reportLP.topMargin != 0)
            {
                reportLP.topMargin = 0;
                mReportResultTextView.setLayoutParams(reportLP);
            }

            if (versionCan)
            {// 可深度检测
                mReportBgView.setBackgroundResource(R.drawable.vehicle_state_report_deep_bg_unknown);
                mReportTipTextView.setBackgroundColor(getResources().getColor(R.color.check_report_tip_bg_deep));
                mReportResultTextView.setGravity(Gravity.CENTER);
                mReportResultTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                String message = "汽车还没做过深度检测\n媲美4S店200元一次的检测项目";
                SpannableString ss = new SpannableString(message);
                // Span indices follow the message: characters 0–9 are the first line at 18dp,
                // index 10 is the line break at 56dp so it works as tall spacing, and the rest is
                // 13dp.
                ss.setSpan(new AbsoluteSizeSpan(18, true), 0, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new AbsoluteSizeSpan(56, true), 10, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new AbsoluteSizeSpan(13, true), 11, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mReportResultTextView.setText(ss);
                mReportVehicleImageView.setVisibility(View.VISIBLE);

                // The animated car is shown only in this deep-check placeholder; onShow restarts
                // it when the page becomes visible again.
                startAnimation(); // 需要自动开始
            }
            else
            {// 可快速检测
                mReportBgView.setBackgroundResource(R.drawable.vehicle_state_report_fast_bg);
                mReportTipTextView.setBackgroundColor(getResources().getColor(R.color.check_report_tip_bg_normal));
                mReportResultTextView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                mReportResultTextView.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.vehicle_state_uncheck_cartoon, 0, 0, 0);
                String str = "汽车未检测 \n使用优驾上传行程后\n即可得出检测结果\n";
                SpannableString ss = new SpannableString(str);
                // Indices 0–4 are the title at 28dp. Index 5 is the space before the break,
                // enlarged to 40dp to heighten the first line. The body runs from 6 to the end at
                // 14dp, and the final line break shrinks to 8dp so the trailing empty line stays
                // short.
                ss.setSpan(new AbsoluteSizeSpan(TEXT_SIZE_TITLE_BIG, true), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new AbsoluteSizeSpan(TEXT_SIZE_LINE, true), 5, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new AbsoluteSizeSpan(TEXT_SIZE_SMALL, true), 6, ss.length() - 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new AbsoluteSizeSpan(8, true), ss.length() - 1, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The dim color covers everything after the title, trailing break included.
                ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.check_report_text_dim2)), 6,
                        ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mReportResultTextView.setText(ss);
                mReportVehicleImageView.setVisibility(View.GONE);

                stopAnimation(); // 需要自动暂停
            }
            mReportTipTextView.setVisibility(View.GONE);
            return;
        }

        // A real report exists, so the cartoon and left alignment from the fast placeholder are
        // cleared.
        mReportResultTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        mReportResultTextView.setGravity(Gravity.CENTER);

        // 设置提示条
        if (checkOther != null)
        {// 有其他体检报告
            mReportTipTextView.setVisibility(View.VISIBLE);
            // The tip names the other report and its date; tapping it opens that report through
            // its tag.
            mReportTipTextView.setText("你在"
                    + com.prirevan.gooddriver.i.DateTimeUtils.format(checkOther.getReportTime(), "yyyy-MM-dd") + "做了" + checkOther.getCheckName());
            mReportTipTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.vehicle_state_report_tip_other, 0,
                    R.drawable.common_click_right_small_white, 0);
        }
        else if (!check.isDeep() && versionCan)
        {// 快速检测且可深度检测，提示深度检测
            mReportTipTextView.setVisibility(View.VISIBLE);
            mReportTipTextView.setText("汽车还没有做过深度检测");
            mReportTipTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.vehicle_state_report_tip_deep, 0,
                    R.drawable.common_click_right_small_white, 0);
        }
        else
        {
            mReportTipTextView.setVisibility(View.GONE);
        }

        // 设置体检条
        int faultCount = check.getTroubleCodeCount();
        SpannableString ss = null;
        int backgroundResid = 0;
        if (check.isDeep())
        {// 深度检测
            // The deep background has a variant with room for the tip, which is why tip visibility
            // has to be settled above first.
            backgroundResid = mReportTipTextView.getVisibility() == View.VISIBLE ? R.drawable.vehicle_state_report_deep_bg_tip
                    : R.drawable.vehicle_state_report_deep_bg;
            // A current deep report leaves ss null, so the title, fault count and date are drawn
            // below instead.
            if (check.isOutdated())
            {
                ss = new SpannableString("汽车已经" + check.getAgeInDays() + "天\n未进行深度检测");
            }
        }
        else
        {// 其他情况
            backgroundResid = R.drawable.vehicle_state_report_fast_bg;
            if (check.isOutdated())
            {// 不是深度检测，看另一条有没有过期
                // An outdated quick report normally shows its own age. Only when deep checks are
                // supported and the other report is also outdated does it show the other report's
                // age as the days without a deep check.
                if (!versionCan || checkOther == null || !checkOther.isOutdated())
                {// 另一条是空的，或者另一条没有过期
                    ss = new SpannableString("汽车已经" + check.getAgeInDays() + "天\n未进行快速检测");
                }
                else
                {// 另一条过期了
                    ss = new SpannableString("汽车已经" + checkOther.getAgeInDays() + "天\n未进行深度检测");
                }
            }
        }
        mReportBgView.setBackgroundResource(backgroundResid);
        if (ss != null)
        {// 有文字
            // Overdue messages are drawn entirely at the big title size and replace the normal
            // title/fault/date layout.
            ss.setSpan(new AbsoluteSizeSpan(TEXT_SIZE_TITLE_BIG, true), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mReportResultTextView.setText(ss);
        }
        else
        {
            // The title ends with a line break sized at 28dp, so the fault line appended next
            // starts on a new line with big spacing.
            ss = new SpannableString(check.getReportTitle() + "\n");
            ss.setSpan(new AbsoluteSizeSpan(TEXT_SIZE_SMALL, true), 0, ss.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 小文字
            ss.setSpan(new AbsoluteSizeSpan(TEXT_SIZE_TITLE_BIG, true), ss.length() - 1, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 大文字
            mReportResultTextView.setText(ss);
            // 故障码
            SpannableString faultSS;
            if (faultCount > 0)
            {// 有故障码
                faultSS = new SpannableString("发现 " + faultCount + " 个故障码");
                // The last 5 characters are the space and the fixed suffix, so indices 3 to
                // endIndex cover exactly the number. For 3 faults the text has 9 characters and
                // the red 40dp span covers index 3; for 12 faults, indices 3–4.
                int endIndex = faultSS.length() - 5;
                faultSS.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.vehicle_state_red)), 3,
                        endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                faultSS.setSpan(new AbsoluteSizeSpan(TEXT_SIZE_DTC, true), 3, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                faultSS.setSpan(new AbsoluteSizeSpan(TEXT_SIZE_TITLE_SMALL, true), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                faultSS.setSpan(new AbsoluteSizeSpan(TEXT_SIZE_TITLE_SMALL, true), endIndex, faultSS.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mReportResultTextView.append(faultSS);
            }
            else
            {// 车况良好
                faultSS = new SpannableString("车况良好");
                faultSS.setSpan(new AbsoluteSizeSpan(TEXT_SIZE_TITLE_BIG, true), 0, faultSS.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mReportResultTextView.append(faultSS);
            }
            // 添加日期
            SpannableString dateSS = new SpannableString("\n" + com.prirevan.gooddriver.i.DateTimeUtils.format(check.getReportTime(), "yyyy-MM-dd HH:mm"));
            dateSS.setSpan(new AbsoluteSizeSpan(TEXT_SIZE_LINE, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            dateSS.setSpan(new AbsoluteSizeSpan(TEXT_SIZE_SMALL, true), 1, dateSS.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            dateSS.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.check_report_text_dim)), 0,
                    dateSS.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mReportResultTextView.append(dateSS);
        }

        // 按背景调整边距
        if (backgroundResid == R.drawable.vehicle_state_report_deep_bg_tip)
        {
            int topMargin20 = com.prirevan.gooddriver.i.DensityUtils.dpToPx(getContext(), 20.0f);
            if (reportLP.topMargin != topMargin20)
            {
                reportLP.topMargin = topMargin20;
                mReportResultTextView.setLayoutParams(reportLP);
            }
        }
        else
        {
            if (reportLP.topMargin != 0)
            {
                reportLP.topMargin = 0;
                mReportResultTextView.setLayoutParams(reportLP);
            }
        }
        // The tip is pushed down to sit at the bottom of the background image. The views are
        // measured by hand because they may not be laid out yet, and the margin is first reset to
        // 0 so it does not feed into the result it is used to compute.
        if (mReportTipTextView.getVisibility() == View.VISIBLE)
        {// 显示TIP以后，按背景高度调整TIP的位置
            LinearLayout.LayoutParams tipLP = (LinearLayout.LayoutParams) mReportTipTextView.getLayoutParams();
            tipLP.topMargin = 0;
            mReportTipTextView.setLayoutParams(tipLP);
            ViewUtil.measureView(mReportResultTextView);
            ViewUtil.measureView(mReportTipTextView);
            ViewUtil.measureView(mReportBgView);
            Drawable drawable = getResources().getDrawable(backgroundResid);
            // The drawable's intrinsic height gives the background image's height. If it cannot be
            // loaded, the background view's measured height is used instead.
            int bgHeight = drawable != null ? drawable.getIntrinsicHeight() : mReportBgView.getMeasuredHeight();
            int tabHeight = findViewById(R.id.fragment_main_vehicle_tab1_fl).getMeasuredHeight();
            // Space already used by the result text, including its own margins, below the tab
            // padding.
            int resultBottom = reportLP.topMargin + mReportResultTextView.getMeasuredHeight() + reportLP.bottomMargin;
            int tipHeight = mReportTipTextView.getMeasuredHeight();
            if (check.isDeep())
            {// 深度
                mReportTipTextView.setBackgroundColor(getResources().getColor(R.color.check_report_tip_bg_deep));
                // Deep: the tip starts 2dp short of where the result area ends inside the
                // background. E.g. background 600px, tab 100, result 300 and 2dp = 6px give a
                // 194px top margin.
                tipLP.topMargin = bgHeight - tabHeight - resultBottom
                        - com.prirevan.gooddriver.i.DensityUtils.dpToPx(getContext(), 2.0f);
            }
            else
            {// 快速
                mReportTipTextView.setBackgroundColor(getResources().getColor(R.color.check_report_tip_bg_normal));
                // Fast: the tip's own height is subtracted so its bottom meets the image's bottom,
                // with a 10dp floor. E.g. 500 − 100 − 300 − 90 = 10px, raised to 30px when 10dp is
                // 30px.
                tipLP.topMargin = bgHeight - tabHeight - resultBottom - tipHeight;
                int minMargin = com.prirevan.gooddriver.i.DensityUtils.dpToPx(getContext(), 10.0f);
                if (tipLP.topMargin <= minMargin)
                    tipLP.topMargin = minMargin;
            }
            mReportTipTextView.setLayoutParams(tipLP);
        }
        // With a real report shown, the car image is hidden and its animation stopped.
        mReportVehicleImageView.setVisibility(View.GONE);
        stopAnimation();
    }

    /**
     * 执行小车动画
     */
    private void startAnimation()
    {
        // The selected flag records that the animation is running, so repeated calls neither
        // restart nor double-stop it. The image's drawable must be an AnimationDrawable, or the
        // cast throws.
        if (!mReportVehicleImageView.isSelected())
        {
            mReportVehicleImageView.setSelected(true);
            AnimationDrawable animationDrawable = (AnimationDrawable) mReportVehicleImageView.getDrawable();
            animationDrawable.start();
        }
    }

    /**
     * 停止小车动画
     */
    private void stopAnimation()
    {
        if (mReportVehicleImageView.isSelected())
        {
            mReportVehicleImageView.setSelected(false);
            AnimationDrawable animationDrawable = (AnimationDrawable) mReportVehicleImageView.getDrawable();
            animationDrawable.stop();
        }
    }

    /**
     * 显示时执行，恢复小车动画
     */
    protected void onShow()
    {
        // 需要开始动画
        if (mReportVehicleImageView.getVisibility() == View.VISIBLE)
        {
            startAnimation();
        }
    }

    /**
     * 隐藏时执行，停止小车动画
     */
    protected void onHide()
    {
        stopAnimation();
    }

    private void loadWebCheck(final USER_VEHICLE vehicle)
    {
        // One key per vehicle; while it is in mCacheList, including after a success, this request
        // is not started again.
        final String key = VEHICLE_CHECK_KEY + vehicle.getUV_ID();
        if (containsKey(key))
            return;

        new LastCheckReportsRequest(vehicle).start(new com.prirevan.gooddriver.g.d.a.BaseRequestCallback()
        {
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
            public boolean isCancel()
            {
                return isFinishing();
            }

            @Override
            public void onSucceed(Object r)
            {
                // The key list keeps duplicates, and remove drops only one copy. Pre-execute adds
                // one copy, this adds a second, and post-execute removes one, so after a success
                // at least one copy stays. The LastCheckReportsRequest is then never repeated for this vehicle
                // while this view lives. Without this add, the loadCheck below would come back
                // through loadWebCheck and request again in an endless loop. When onSucceed is not
                // reached, the pre/post pair cancels out and a later updateVehicle can retry.
                addKey(key);
                if (mVehicleView.getTag() == vehicle)
                {
                    loadCheck(vehicle);
                }
                // Started only after LastCheckReportsRequest succeeds. Its own success reloads the local report again
                // for the same vehicle.
                new LastTroubleCodesRequest(vehicle).start(new com.prirevan.gooddriver.g.d.a.BaseRequestCallback()
                {
                    @Override
                    public boolean isCancel()
                    {
                        return isFinishing();
                    }

                    @Override
                    public void onSucceed(Object r)
                    {
                        // Compared again because the vehicle may have changed while the trouble
                        // codes were loading.
                        if (mVehicleView.getTag() == vehicle)
                        {
                            loadCheck(vehicle);
                        }
                    }
                });
            }
        });
    }

    /* --------------------------------------------------------------------------------------------- */
    // 车辆电池
    /* --------------------------------------------------------------------------------------------- */
    private void setVehicleVoltage(com.prirevan.gooddriver.f.j.d.VoltageReading voltage)
    {
        // A TileItem is always passed, even for a null reading, so the battery tile is never
        // removed; a null reading only clears its data.
        onDetectDataChanged(1, new TileItem(1).setData(voltage));
    }

    private void loadLocalVoltage(final USER_VEHICLE vehicle)
    {
        new com.prirevan.gooddriver.g.a.BaseAsyncTask<com.prirevan.gooddriver.f.j.d.VoltageReading>()
        {
            @Override
            protected com.prirevan.gooddriver.f.j.d.VoltageReading doInBackground()
            {
                return VoltageReadingDao.getLastReading(vehicle.getUV_ID());
            }

            @Override
            protected void onPostExecute(com.prirevan.gooddriver.f.j.d.VoltageReading result)
            {
                setVehicleVoltage(result);
                // The web history is fetched only when no local reading exists. A stored reading
                // is shown without any network refresh.
                if (result == null)
                {
                    loadWebVoltage(vehicle);
                }
            }

        }.execute();
    }

    private void loadWebVoltage(final USER_VEHICLE vehicle)
    {
        final String key = VEHICLE_VOLTAGE_KEY + vehicle.getUV_ID();
        if (containsKey(key))
            return;

        // Page size 1 asks for just the newest reading; success then reloads it from local storage
        // through loadLocalVoltage.
        new VoltageHistoryRequest(new VoltageHistoryRequest.Builder().withUserId(vehicle.getU_ID())
                .withVehicleId(vehicle.getUV_ID()).withPageSize(1)).start(new com.prirevan.gooddriver.g.d.a.BaseRequestCallback()
                {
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
                    public boolean isCancel()
                    {
                        return isFinishing();
                    }

                    @Override
                    public void onSucceed(Object r)
                    {
                        // Same sticky key as in loadWebCheck, so a successful fetch is not
                        // repeated for this vehicle. The loadLocalVoltage below would call back
                        // here only if the local reading were still null.
                        addKey(key);
                        if (mVehicleView.getTag() == vehicle)
                        {
                            loadLocalVoltage(vehicle);
                        }
                    }
                });
    }

    /* --------------------------------------------------------------------------------------------- */
    // 大数据监测
    /* --------------------------------------------------------------------------------------------- */
    private TextView mDetectTextView;
    private GridView mDetectGridView;
    private MainFragmentGridAdapter mDetectGriAdapter;
    private List<TileItem> mDetectList;

    /**
     * 通用设置
     * 
     * @param detects
     * @param vehicle
     */
    private void setDetect(List<VEHICLE_SYSTEM_DETECT> detects, USER_VEHICLE vehicle)
    {
        VEHICLE_SYSTEM_DETECT fuelData = null;
        VEHICLE_SYSTEM_DETECT rpmData = null;
        VEHICLE_SYSTEM_DETECT ectData = null;
        VEHICLE_SYSTEM_DETECT outData = null;
        VEHICLE_SYSTEM_DETECT tpData = null;
        if (detects != null)
        {
            for (VEHICLE_SYSTEM_DETECT data : detects)
            {
                // Each record is stamped with this vehicle's UV_ID before it is stored in a tile.
                data.setUV_ID(vehicle.getUV_ID());
                switch (data.getNum())
                {
                case 1:
                case 2:
                    rpmData = data;
                    break;
                case 6:
                    fuelData = data;
                    break;
                case 4:
                    ectData = data;
                    break;
                case 3:
                    tpData = data;
                    break;
                case 7:
                    outData = data;
                    break;
                }
            }
        }
        // With no records at all, all five tiles are kept with null data, so tapping them shows
        // the "not detected" dialog. With some records, each missing reading's tile is removed:
        // e.g. only speed and fuel present leaves tiles 2 and 6 and drops 3, 4 and 5.
        if (fuelData == null && rpmData == null && ectData == null && outData == null && tpData == null)
        {// 都为空时，重置
            setRpm(null);
            setTp(null);
            setOut(null);
            setEct(null);
            setFuel(null);
        }
        else
        {// 不都为空
            if (rpmData != null)
            {
                setRpm(rpmData);
            }
            else
            {
                onDetectDataChanged(2, null);
            }
            if (tpData != null)
            {
                setTp(tpData);
            }
            else
            {
                onDetectDataChanged(5, null);
            }
            if (outData != null)
            {
                setOut(outData);
            }
            else
            {
                onDetectDataChanged(4, null);
            }
            if (ectData != null)
            {
                setEct(ectData);
            }
            else
            {
                onDetectDataChanged(3, null);
            }
            if (fuelData != null)
            {
                setFuel(fuelData);
            }
            else
            {
                onDetectDataChanged(6, null);
            }
        }
    }

    private void setRpm(VEHICLE_SYSTEM_DETECT detect)
    {
        onDetectDataChanged(2, new TileItem(2).setData(detect));
    }

    private void setOut(VEHICLE_SYSTEM_DETECT detect)
    {
        onDetectDataChanged(4, new TileItem(4).setData(detect));
    }

    private void setEct(VEHICLE_SYSTEM_DETECT detect)
    {
        onDetectDataChanged(3, new TileItem(3).setData(detect));
    }

    private void setTp(VEHICLE_SYSTEM_DETECT detect)
    {
        onDetectDataChanged(5, new TileItem(5).setData(detect));
    }

    private void setFuel(VEHICLE_SYSTEM_DETECT detect)
    {
        onDetectDataChanged(6, new TileItem(6).setData(detect));
    }

    private void setTire(com.prirevan.gooddriver.model.local.TireState tire)
    {
        onDetectDataChanged(7, new TileItem(7).setData(tire));
    }

    /**
     * 加载检测数据
     * 
     * @param vehicle
     */
    private void loadLocalVehicleDetect(final USER_VEHICLE vehicle)
    {
        new com.prirevan.gooddriver.g.a.BaseAsyncTask<List<VEHICLE_SYSTEM_DETECT>>()
        {
            @Override
            protected List<VEHICLE_SYSTEM_DETECT> doInBackground()
            {
                return DetectingDao.getSystemDetects(vehicle.getUV_ID());
            }

            @Override
            protected void onPostExecute(List<VEHICLE_SYSTEM_DETECT> result)
            {
                setDetect(result, vehicle);
                // Unlike voltage and tire, the web request runs after every local load, limited
                // only by the key list.
                loadWebDetect(vehicle);
            }

        }.execute();
    }

    private void loadWebDetect(final USER_VEHICLE vehicle)
    {
        final String key = VEHICLE_DETECT_KEY + vehicle.getUV_ID();
        if (containsKey(key))
            return;

        new VehicleConditionRequest(vehicle).start(new com.prirevan.gooddriver.g.d.a.BaseRequestCallback()
        {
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
            public boolean isCancel()
            {
                return isFinishing();
            }

            @Override
            public void onSucceed(Object r)
            {
                addKey(key);
                if (mVehicleView.getTag() == vehicle)
                {// 可能会有多个获取该参数的刷新导致不正确，这里需要做判断
                    // The response carries the detections as a JSON list, parsed here and drawn
                    // directly without a local reload.
                    ArrayList<VEHICLE_SYSTEM_DETECT> list = com.prirevan.gooddriver.b.JsonListUtils.parseList(
                            ((VEHICLE_DETECT_RESULT) r).getUV_DETECTION_RESULT(),
                            VEHICLE_SYSTEM_DETECT.class);
                    setDetect(list, vehicle);
                }
            }

        });
    }

    /**
     * 更新监测列表中对应类型的数据，为空时移除
     * 
     * @param num
     * @param local
     */
    private void onDetectDataChanged(int num, TileItem local)
    {
        // A null local removes the tile of that type, if present. A new type is inserted before
        // the first tile with a larger type, keeping the list sorted. An existing tile gets only
        // the new data, and the passed TileItem object is discarded.
        TileItem find = null;

        for (TileItem item : mDetectList)
        {
            if (item.getTileType() == num)
            {
                find = item;
                break;
            }
        }

        if (local == null)
        {// 空 清除
            if (find != null)
            {
                mDetectList.remove(find);
                onDetectDataChanged();
            }
            return;
        }

        if (find == null)
        {
            // E.g. inserting type 7 into [1,2,3,4,5,6,8] stops at type 8, index 6, giving
            // [1,2,3,4,5,6,7,8]. If no larger type exists, the tile is appended.
            int position = -1;
            for (int i = 0; i < mDetectList.size(); i++)
            {
                TileItem item = mDetectList.get(i);
                if (item.getTileType() > local.getTileType())
                {
                    position = i;
                    break;
                }
            }
            if (position == -1)
            {// 放到最后
                mDetectList.add(local);
            }
            else
            {// 放到中间
                mDetectList.add(position, local);
            }
        }
        else
        {
            find.setData(local.getData());
        }

        onDetectDataChanged();
    }

    /**
     * Refreshes the grid, then sets the section title to the newest date found across the battery,
     * detection and tire tiles.
     */
    private void onDetectDataChanged()
    {
        mDetectGriAdapter.notifyDataSetChanged();
        Date newDate = null;
        for (TileItem local : mDetectList)
        {
            switch (local.getTileType())
            {
            case 1:// 车辆电池
                com.prirevan.gooddriver.f.j.d.VoltageReading voltage = (com.prirevan.gooddriver.f.j.d.VoltageReading) local.getData();
                if (voltage != null && voltage.getReadingTime() != null)
                {
                    if (newDate == null)
                    {
                        newDate = voltage.getReadingTime();
                    }
                    else
                    {
                        if (voltage.getReadingTime().getTime() > newDate.getTime())
                        {
                            newDate = voltage.getReadingTime();
                        }
                    }
                }
                break;
            case 2:// 发动机转速
            case 3:// 发动机温度
            case 4:// 大气温度
            case 5:// 节气门开度
            case 6:// 油耗
                VEHICLE_SYSTEM_DETECT detect = (VEHICLE_SYSTEM_DETECT) local.getData();
                if (detect != null && detect.getTime() != null)
                {
                    if (newDate == null)
                    {
                        newDate = detect.getTime();
                    }
                    else
                    {
                        if (detect.getTime().getTime() > newDate.getTime())
                        {
                            newDate = detect.getTime();
                        }
                    }
                }
                break;
            case 7:// 车辆胎压
                com.prirevan.gooddriver.model.local.TireState tire = (com.prirevan.gooddriver.model.local.TireState) local.getData();
                if (tire != null && tire.getLatestCheckDate() != null)
                {
                    if (newDate == null)
                    {
                        newDate = tire.getLatestCheckDate();
                    }
                    else
                    {
                        if (tire.getLatestCheckDate().getTime() > newDate.getTime())
                        {
                            newDate = tire.getLatestCheckDate();
                        }
                    }
                }
                break;
            default:
                break;
            }
        }
        // The title is reset before appending, so repeated refreshes do not stack dates.
        mDetectTextView.setText("大数据监测");
        // With no dated data at all, only the plain title is shown.
        if (newDate != null)
        {
            // Two leading spaces separate the date from the title; the date is 14dp in grey.
            String dateStr = "  " + com.prirevan.gooddriver.i.DateTimeUtils.format(newDate, "yyyy-MM-dd");

            SpannableString date = new SpannableString(dateStr);
            date.setSpan(new AbsoluteSizeSpan(TEXT_SIZE_SMALL, true), 0, date.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            date.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_custom_black8)), 0,
                    date.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mDetectTextView.append(date);
        }

    }

    /* --------------------------------------------------------------------------------------------- */
    // 胎压监测
    /* --------------------------------------------------------------------------------------------- */
    private void loadTire(final USER_VEHICLE vehicle)
    {
        // Devices without tire-pressure support lose the tire tile entirely; no local or web
        // lookup is made.
        if (DeviceTypeUtils.isTirePressureSupported(DeviceTypeUtils.getDeviceType(vehicle.getDEVICE())))
        {
            loadLocalTire(vehicle);
        }
        else
        {
            onDetectDataChanged(7, null);
        }
    }

    private void loadLocalTire(final USER_VEHICLE vehicle)
    {
        new com.prirevan.gooddriver.g.a.BaseAsyncTask<com.prirevan.gooddriver.model.local.TireState>()
        {
            @Override
            protected com.prirevan.gooddriver.model.local.TireState doInBackground()
            {
                return VehicleInfoUtils.getTireSummary(getContext(), vehicle);
            }

            @Override
            protected void onPostExecute(com.prirevan.gooddriver.model.local.TireState result)
            {
                setTire(result);
                if (result != null)
                {// 如果没有就不更新了
                    loadWebTire(vehicle);
                }
            }

        }.execute();
    }

    private void loadWebTire(final USER_VEHICLE vehicle)
    {
        // Only reached when a local tire summary exists. Success re-reads the local summary rather
        // than drawing the response.
        final String key = VEHICLE_TIRE_KEY + vehicle.getUV_ID();
        if (containsKey(key))
            return;

        new LastDayTireRequest(vehicle).start(new com.prirevan.gooddriver.g.d.a.BaseRequestCallback()
        {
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
            public boolean isCancel()
            {
                return isFinishing();
            }

            @Override
            public void onSucceed(Object r)
            {
                addKey(key);
                if (mVehicleView.getTag() == vehicle)
                {
                    loadLocalTire(vehicle);
                }
            }
        });

    }

    /* --------------------------------------------------------------------------------------------- */
    // 车辆信息
    /* --------------------------------------------------------------------------------------------- */
    private View mCurrentMileageView;
    private TextView mCurrentMileageTextView;

    /**
     * 读取并显示当前里程
     */
    private void loadMileage(USER_VEHICLE vehicle)
    {
        // Read synchronously on the calling thread, unlike the other sections. loadWebRecommend
        // calls it again on success.
        float mileage = VehicleInfoUtils.getMileage(getContext(), vehicle);
        setCurrentMileage(mileage);
    }

    private void setCurrentMileage(float mileage)
    {
        // Whole-number mileage followed by the small grey unit.
        mCurrentMileageTextView.setText(NumberTextFormatter.formatWhole(mileage));
        mCurrentMileageTextView.append(getMileageUnitSpannableString());
    }

    /* --------------------------------------------------------------------------------------------- */
    // 保养信息
    /* --------------------------------------------------------------------------------------------- */
    private View mMaintainMileageView;
    private TextView mMaintainMileageTitleTextView;
    private TextView mMaintainMileageTextView;

    /**
     * 加载本地保养推荐和保养手册
     * 
     * @param vehicle
     */
    private void loadLocalRecommend(final USER_VEHICLE vehicle)
    {
        // The int result is only a completion signal; the manual and recommendation travel in the
        // task's own fields.
        new IntResultTask()
        {
            private USER_MAINTAIN_RECOMMEND mMaintainRecommend;

            private USER_MANUAL mUSER_MANUAL;

            @Override
            protected int doInBackground()
            {
                mMaintainRecommend = VehicleMaintainRecommendDao.getMaintainRecommend(vehicle.getUV_ID());
                mUSER_MANUAL = com.prirevan.gooddriver.f.b.VehicleManualDao.getUserManual(vehicle.getUV_ID());
                return 0;
            }

            @Override
            protected void onPostExecute(int result)
            {
                if (mUSER_MANUAL == null)
                {
                    // The manual is fetched from the web only when none is stored; its success
                    // handler redraws the maintenance section itself.
                    loadWebManual(vehicle);// 联动
                }
                // The recommendation request is started on every load, subject to its key.
                loadWebRecommend(vehicle);
                if (mVehicleView.getTag() == vehicle)
                {
                    setRecommend(vehicle, mUSER_MANUAL, mMaintainRecommend);
                }
            }

        }.execute();
    }

    private void loadWebManual(final USER_VEHICLE vehicle)
    {
        final String key = MAINTAIN_MANUAL_KEY + vehicle.getUV_ID();
        if (containsKey(key))
            return;

        new VehicleManualRequest(vehicle).start(new com.prirevan.gooddriver.g.d.a.BaseRequestCallback()
        {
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
            public boolean isCancel()
            {
                return isFinishing();
            }

            @Override
            public void onSucceed(Object r)
            {
                addKey(key);
                if (mVehicleView.getTag() == vehicle)
                {
                    // A null response means no manual, so the placeholder is drawn and later
                    // clicks lead to manual setup.
                    if (r == null)
                    {
                        setRecommend(vehicle, null, null);
                    }
                    else
                    {
                        final USER_MANUAL userManual = (USER_MANUAL) r;
                        // The response supplies the manual, but the recommendation still comes
                        // from local storage so both halves are shown together.
                        new com.prirevan.gooddriver.g.a.BaseAsyncTask<USER_MAINTAIN_RECOMMEND>()
                        {

                            @Override
                            protected USER_MAINTAIN_RECOMMEND doInBackground()
                            {
                                return VehicleMaintainRecommendDao.getMaintainRecommend(vehicle.getUV_ID());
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

    private void loadWebRecommend(final USER_VEHICLE vehicle)
    {
        final String key = MAINTAIN_RECOMMAND_KEY + vehicle.getUV_ID();
        if (containsKey(key))
            return;

        new ManualRecommendsRequest(vehicle).start(new com.prirevan.gooddriver.g.d.a.BaseRequestCallback()
        {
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
            public boolean isCancel()
            {
                return isFinishing();
            }

            @Override
            public void onSucceed(Object r)
            {
                addKey(key);
                if (mVehicleView.getTag() == vehicle)
                {
                    // The response is assumed non-null here; its recommendation is paired with the
                    // locally stored manual.
                    USER_MAINTAIN_DATA md = (USER_MAINTAIN_DATA) r;

                    // Mileage is redrawn from VehicleInfoUtils.getMileage as well, alongside the
                    // maintenance distance.
                    loadMileage(vehicle);
                    final USER_MAINTAIN_RECOMMEND maintainRecommend = md.getUSER_MAINTAIN_RECOMMEND();

                    new com.prirevan.gooddriver.g.a.BaseAsyncTask<USER_MANUAL>()
                    {
                        @Override
                        protected USER_MANUAL doInBackground()
                        {
                            return com.prirevan.gooddriver.f.b.VehicleManualDao.getUserManual(vehicle.getUV_ID());
                        }

                        @Override
                        protected void onPostExecute(USER_MANUAL result)
                        {
                            setRecommend(vehicle, result, maintainRecommend);
                        }

                    }.execute();
                }
            }
        });
    }

    /**
     * 显示下次保养信息
     * 
     * @param vehicle
     * @param manual
     * @param recommend
     */
    private void setRecommend(USER_VEHICLE vehicle, USER_MANUAL manual,
            USER_MAINTAIN_RECOMMEND recommend)
    {
        // Without a manual the exact placeholder text is written. The click handlers test for this
        // string to choose between manual setup and the maintenance screens.
        if (manual == null)
        {
            mMaintainMileageTitleTextView.setText("距离下次保养");
            mMaintainMileageTextView.setTextColor(getResources().getColor(R.color.common_custom_black));
            SpannableString ss = new SpannableString("请设置保养手册");
            ss.setSpan(new AbsoluteSizeSpan(TEXT_SIZE_SMALL, true), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mMaintainMileageTextView.setText(ss);
        }
        else
        {
            mMaintainMileageTextView.setVisibility(View.VISIBLE);
            if (recommend != null)
            {
                float currentMileage = VehicleInfoUtils.getMileage(getContext(), vehicle);
                // Distance = estimated mileage − current mileage. With an estimate of 15000: at
                // 14850 the result is 150, red (≤ 200); at 14000 it is 1000, blue; at 15300 it is
                // −300, shown as 300 past due in red.
                float mileage = recommend.getUMR_ESTIMATE_MILEAGE() - currentMileage;
                if (mileage >= 0)
                {
                    mMaintainMileageTitleTextView.setText("距离下次保养");
                    if (mileage <= 200)
                    {// 距离保养小于 200
                        mMaintainMileageTextView.setTextColor(getResources().getColor(R.color.common_custom_red));
                    }
                    else
                    {
                        mMaintainMileageTextView.setTextColor(getResources().getColor(R.color.common_custom_blue));
                    }
                    mMaintainMileageTextView.setText(NumberTextFormatter.formatWhole(mileage));
                }
                else
                {
                    mileage = Math.abs(mileage);
                    mMaintainMileageTitleTextView.setText("超过下次保养");
                    mMaintainMileageTextView.setTextColor(getResources().getColor(R.color.common_custom_red));
                    mMaintainMileageTextView.setText(NumberTextFormatter.formatWhole(mileage));
                }
                mMaintainMileageTextView.append(getMileageUnitSpannableString());

                // The parts-cost line is added only for a positive estimate; zero or less shows no
                // cost.
                if (recommend.getUMR_E_COST() > 0)
                {
                    String unit = getResources().getString(R.string.unit_rmb);
                    SpannableString moneySpa = new SpannableString("\n" + "预计配件费用" + " " + unit
                            + NumberTextFormatter.formatWhole(recommend.getUMR_E_COST()));
                    moneySpa.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_custom_black)), 0,
                            moneySpa.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 黑色
                    moneySpa.setSpan(new AbsoluteSizeSpan(TEXT_SIZE_SMALL, true), 0, moneySpa.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 小字体
                    mMaintainMileageTextView.append(moneySpa);
                }
            }
            else
            {
                // A manual with no recommendation shows "--" km in black.
                mMaintainMileageTitleTextView.setText("距离下次保养");
                mMaintainMileageTextView.setTextColor(getResources().getColor(R.color.common_custom_black));
                mMaintainMileageTextView.setText("--");
                mMaintainMileageTextView.append(getMileageUnitSpannableString());
            }
        }
    }

    /* --------------------------------------------------------------------------------------------- */
    // 公共管理相关
    /* --------------------------------------------------------------------------------------------- */
    private GridView mGridView;
    private List<TileItem> mCommonLocalDatas;
    private MainFragmentGridAdapter mGridAdapter;

    /* --------------------------------------------------------------------------------------------- */
    // 养车会所
    /* --------------------------------------------------------------------------------------------- */
    private void loadCsp(final USER_VEHICLE vehicle)
    {
        // No service card: tapping the tile does nothing.
        final SERVICE_PORT_SIMPLE servicePort = LoginUserUtils.getServiceCard(vehicle);
        if (servicePort == null)
            return;

        new com.prirevan.gooddriver.g.a.BaseAsyncTask<SERVICE_MEMBER>()
        {
            @Override
            protected SERVICE_MEMBER doInBackground()
            {
                return com.prirevan.gooddriver.f.c.b.ServiceMembershipDao.getServiceMember(servicePort.getMB_ID());
            }

            @Override
            protected void onPostExecute(SERVICE_MEMBER result)
            {
                // A stored member with a service user opens chat at once. Otherwise the service
                // port is fetched from the web with isUpdate false, so its callback opens chat.
                SERVICE_USER serviceUser = result == null ? null : result.getServiceUser();
                if (serviceUser != null)
                {
                    checkHXLogin(serviceUser);
                }
                else
                {
                    loadWebServicePort(vehicle, false);
                }
            }

        }.execute();
    }

    /* --------------------------------------------------------------------------------------------- */
    // 专家相关
    /* --------------------------------------------------------------------------------------------- */

    private void checkHXLogin(SERVICE_USER user)
    {
        EmChatHelper.checkHXLogin(getContext(), user);
    }

    private void loadWebServicePort(USER_VEHICLE vehicle, final boolean isUpdate)
    {
        SERVICE_USER.loadWebServicePort(getContext(), vehicle, isUpdate, new com.prirevan.gooddriver.components.a.ObjectCallback()
        {
            @Override
            public void onCallback(Object r)
            {
                SERVICE_USER su = (SERVICE_USER) r;
                // With isUpdate true the callback does nothing; the only call here passes false.
                if (!isUpdate)
                {
                    checkHXLogin(su);
                }
            }
        });
    }

    /* --------------------------------------------------------------------------------------------- */
    // 点击事件
    /* --------------------------------------------------------------------------------------------- */
    @Override
    public void onClick(View view)
    {
        if (view == mCurrentMileageView)
        {// 设置车辆里程
            // The dialog starts from the vehicle's stored mileage rounded to an int, which is also
            // the value restored on failure.
            final USER_VEHICLE vehicle = (USER_VEHICLE) mVehicleView.getTag();
            final int mileageValue = com.prirevan.gooddriver.i.RoundingUtils.roundToInt(vehicle.getUV_CURRENT_MILEAGE());
            CommonIntegerInputDialog numberEditDialog = new CommonIntegerInputDialog(getContext());
            numberEditDialog.setOnSureClickListener(new BaseCommonInputDialog.OnSureClickListener<Integer>()
            {
                @Override
                public void onSureClick(int requestCode, Integer value)
                {
                    // Unboxed comparison: an unchanged value sends nothing, and 0 is rejected with
                    // a toast.
                    if (mileageValue != value)
                    {
                        if (value == 0)
                        {
                            PromptUtils.showToast("请输入有效的里程");
                        }
                        else
                        {
                            // The new mileage is drawn before the save request. onFailed and
                            // onError put back the old value, but only if the same vehicle is
                            // still shown.
                            setCurrentMileage(value);
                            new SaveVehicleMileageRequest(new SaveVehicleMileageRequest.Builder().setUserId(vehicle.getU_ID())
                                    .setVehicleId(vehicle.getUV_ID()).setMileage(value)).start(new com.prirevan.gooddriver.g.d.a.BaseRequestCallback()
                                    {
                                        @Override
                                        public void onFailed(RequestFailureType failure)
                                        {
                                            PromptUtils.showToast(RequestFailureType.getMessageOf(failure));
                                            rollback();
                                        }

                                        @Override
                                        public void onError(ServerError error)
                                        {
                                            PromptUtils.showToast(ServerError.getDisplayText(error));
                                            rollback();
                                        }

                                        @Override
                                        public boolean isCancel()
                                        {
                                            return isFinishing();
                                        }
                                        
                                        private void rollback()
                                        {
                                            if (mVehicleView.getTag() == vehicle)
                                            {// 在界面显示的是当前车辆，需要将里程恢复
                                                setCurrentMileage(mileageValue);
                                            }
                                        }
                                    });
                        }
                    }
                }
            });
            // Pre-filled with the rounded current mileage.
            numberEditDialog.showDialog(0, 6, "车辆当前里程", "车辆当前里程", mileageValue);
        }
        else if (view == mMaintainMileageView)
        {
            // Same placeholder test as the tile click: without a manual, go to manual setup;
            // otherwise show the maintenance recommendation.
            if (mMaintainMileageTextView.getText().toString().equals("请设置保养手册"))
            {
                VehicleLookupUtils.startVehicleActivity(getContext(), ((USER_VEHICLE) mVehicleView.getTag()).getUV_ID(), ManualMainActivity.class);
            }
            else
            {
                VehicleLookupUtils.startVehicleActivity(getContext(), ((USER_VEHICLE) mVehicleView.getTag()).getUV_ID(),
                        MaintainRecommendActivity.class);
            }
        }
        else if (view == mReportResultTextView)
        {
            // In placeholder states the tag is null and the tap does nothing.
            com.prirevan.gooddriver.obd.i.a.CheckReport report = (com.prirevan.gooddriver.obd.i.a.CheckReport) mReportResultTextView.getTag();
            if (report != null)
                VehicleCheckReportActivity.toReport(getContext(), report);
        }
        else if (view == mReportTipTextView)
        {// 显示另一份体检报告
            // A null tag means the tip is the deep-check prompt, so the tap opens the check guide
            // instead of a report.
            com.prirevan.gooddriver.obd.i.a.CheckReport check = (com.prirevan.gooddriver.obd.i.a.CheckReport) view.getTag();
            if (check != null)
            {
                VehicleCheckReportActivity.toReport(getContext(), check);
            }
            else
            {
                USER_VEHICLE vehicle = (USER_VEHICLE) mVehicleView.getTag();
                VehicleCheckGuideFragment.jump(getContext(), vehicle.getUV_ID());
            }
        }
        else if (view == mReportVehicleImageView)
        {
            // The car image is visible only in the deep-check placeholder, so it always leads to
            // the check guide.
            USER_VEHICLE vehicle = (USER_VEHICLE) mVehicleView.getTag();
            VehicleCheckGuideFragment.jump(getContext(), vehicle.getUV_ID());
        }

    }

}
