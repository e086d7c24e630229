/*
 * Runs the offline map screen: a two-page pager (downloads, cities) backed by one
 * OfflineMapManager. On creation the tab labels are disabled and a loading dialog is shown. One
 * second later, the manager's downloading, downloaded and province lists are merged into three
 * lists: downloads, hot cities and grouped cities. Only then are the two fragments created and
 * attached and the tabs enabled, so the fragment fields stay null until that point. Manager
 * callbacks are forwarded to both fragments on the UI thread, and addCity/removeCity keep the
 * download list and both fragments in step.
 */
package com.prirevan.gooddriver.ui.activity.navi;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMapException;
import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.maps.offlinemap.OfflineMapProvince;
import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.h.PromptUtils;
import com.prirevan.gooddriver.module.phone.NetworkManager;
import com.prirevan.gooddriver.ui.activity.base.BaseCommonTopFragmentActivity;
import com.prirevan.gooddriver.ui.activity.navi.offline.CityFragment;
import com.prirevan.gooddriver.ui.activity.navi.offline.DownloadFragment;
import com.prirevan.gooddriver.ui.activity.navi.offline.OfflineCity;
import com.prirevan.gooddriver.ui.adapter.CommonFragmentPagerAdapter;
import com.prirevan.gooddriver.ui.dialog.LoadingDialog;
import com.prirevan.gooddriver.ui.dialog.TaskLoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 高德离线地图
 */
public class UserNaviMapOfflineFragmentActivity extends BaseCommonTopFragmentActivity
        implements View.OnClickListener {
    // 下载提醒状态
    private boolean showRemind = true;
    // 离线地图管理工具
    private OfflineMapManager mOfflineMapManager;
    // 标题内容
    private TextView mDownloadTextView = null;
    /**
     * Tab labels; their selected state mirrors the current pager page, 0 for downloads and 1 for
     * cities.
     */
    private TextView mCityTextView = null;
    // 内容
    private DownloadFragment mDownloadFragment = null;
    private CityFragment mCityFragment = null;
    // 翻页
    private ViewPager mViewPager = null;
    /**
     * Order matters: index 0 must be the download fragment and index 1 the city fragment, matching
     * onClick and onPageSelected.
     */
    private List<Fragment> mFragments = null;
    private CommonFragmentPagerAdapter mCommonFragmentPagerAdapter = null;
    /**
     * Downloading entries first, then downloaded entries whose names are not already present; null
     * until the delayed load runs.
     */
    private List<OfflineCity> mDownloadList = null;
    /**
     * Fixed-order hot cities, built from the same objects as the other lists where names match the
     * download list.
     */
    private List<OfflineCity> mHotList = null;
    /**
     * Grouped city tree shown on the city page.
     */
    private List<OfflineCity> mCityList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_navi_map_offline);
        setTopView(null);
        initView();

    }

    private void initView() {
        mDownloadTextView = (TextView) findViewById(R.id.user_navi_map_offline_down_tv);
        mDownloadTextView.setOnClickListener(this);
        // Both tabs stay disabled until the delayed load has set the adapter and re-enables them.
        mDownloadTextView.setEnabled(false);
        mCityTextView = (TextView) findViewById(R.id.user_navi_map_offline_city_tv);
        mCityTextView.setOnClickListener(this);
        mCityTextView.setEnabled(false);
        // Starts selected because the delayed load opens the pager on page 1.
        mCityTextView.setSelected(true);
        mViewPager = (ViewPager) findViewById(R.id.user_navi_map_offline_vp);
        mViewPager.setOnPageChangeListener(mOnPageChangeListener);

        // Created before initData because the delayed task appends both fragments to it.
        mFragments = new ArrayList<>();
        initData();
    }

    /**
     * Keeps exactly one tab label selected for whichever page is shown.
     */
    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            mDownloadTextView.setSelected(position == 0);
            mCityTextView.setSelected(position == 1);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    public void onClick(View v) {
        if (v == mDownloadTextView) {
            mViewPager.setCurrentItem(0);
        } else if (v == mCityTextView) {
            mViewPager.setCurrentItem(1);
        }
    }

    private void initData() {

        // Each manager callback hops to the UI thread with runOnUiThread before touching the
        // fragments.
        mOfflineMapManager = new OfflineMapManager(this,
                new OfflineMapManager.OfflineMapDownloadListener() {

                    @Override
                    public void onRemove(final boolean success, final String state, final String describe) {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                // Events that arrive before the delayed load has created the
                                // fragments are dropped, not queued.
                                if (mDownloadFragment == null || mCityFragment == null) {
                                    return;
                                }
                                mDownloadFragment.onRemove(success, state, describe);
                                mCityFragment.onRemove(success, state, describe);
                            }
                        });
                    }

                    @Override
                    public void onDownload(final int status, final int completeCode, final String downName) {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                if (mDownloadFragment == null || mCityFragment == null) {
                                    return;
                                }
                                mDownloadFragment.onDownload(status, completeCode, downName);
                                mCityFragment.onDownload(status, completeCode, downName);
                            }
                        });

                        // Unlike the forwarding above, this switch runs at once on the callback's
                        // own thread; status 101 calls pause() on the manager, other statuses do
                        // nothing here.
                        switch (status) {
                        case 101:
                            mOfflineMapManager.pause();
                            break;
                        default:
                            break;
                        }

                    }

                    @Override
                    public void onCheckUpdate(final boolean hasNew, final String name) {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                if (mDownloadFragment == null || mCityFragment == null) {
                                    return;
                                }
                                mDownloadFragment.onCheckUpdate(hasNew, name);
                                mCityFragment.onCheckUpdate(hasNew, name);
                            }
                        });
                    }

                });

        // Dismissed only at the end of the delayed load below.
        final LoadingDialog loadingDialog = new TaskLoadingDialog(this);
        loadingDialog.show(R.string.common_loading);
        // Posting on the pager runs the load on the UI thread after 1000 ms, so the dialog can
        // appear first.
        mViewPager.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Skips all list building if the activity is already finishing.
                if (isFinishing()) {
                    return;
                }
                mDownloadList = new ArrayList<>();
                List<OfflineMapCity> downList = mOfflineMapManager.getDownloadOfflineMapCityList();
                for (OfflineMapCity item : mOfflineMapManager.getDownloadingCityList()) {
                    mDownloadList.add(OfflineCity.getOfflineCity(item));
                }
                // Deduplicates by name: if a city is both downloading and downloaded, only its
                // downloading entry is kept.
                for (OfflineMapCity item : downList) {
                    OfflineCity offlineCity = OfflineCity.getOfflineCity(item);
                    boolean isContain = false;
                    for (OfflineCity city : mDownloadList) {
                        if (city.getName().equals(offlineCity.getName())) {
                            isContain = true;
                            break;
                        }
                    }
                    if (!isContain) {
                        // Downloaded entries added here lose their child list, so they appear flat
                        // on the download page.
                        offlineCity.setCityList(null);
                        mDownloadList.add(offlineCity);
                    }
                }

                List<OfflineMapProvince> provinceList = getOfflineMapManager().getOfflineMapProvinceList();
                OfflineCity quguoCity = null;

                OfflineCity beijingCty = null;
                OfflineCity shanghaiCty = null;

                OfflineCity guangzhouCity = null;
                OfflineCity shenzhenCity = null;

                OfflineCity hangzhouCity = null;

                OfflineCity chengduCity = null;

                List<OfflineCity> zxsCityList = new ArrayList<>();

                List<OfflineCity> provinceCityList = new ArrayList<>();

                List<OfflineCity> tsCityList = new ArrayList<>();

                // Type-2 entries stay single cities: the overview-map entry is only held for the
                // hot list, Hong Kong and Macau go to the loose list, and all others, including
                // Beijing and Shanghai, go to the municipality list. Any other type is wrapped as
                // a group.
                for (OfflineMapProvince province : provinceList) {
                    OfflineCity city = OfflineCity.getOfflineProvince(province);
                    if (city.getType() == 2) {
                        // 按照一定规则归纳城市的
                        if (city.getName().contains("全国概要图")) {
                            quguoCity = city;
                        } else if (city.getName().contains("香港") || city.getName().contains("澳门")) {
                            addCity(city, mDownloadList, tsCityList);
                        } else if (city.getName().contains("北京")) {
                            addCity(city, mDownloadList, zxsCityList);
                            beijingCty = city;
                        } else if (city.getName().contains("上海")) {
                            addCity(city, mDownloadList, zxsCityList);
                            shanghaiCty = city;
                        } else {
                            addCity(city, mDownloadList, zxsCityList);
                        }
                    } else {
                        // 归类为省份的
                        OfflineCity offlineCity = new OfflineCity();
                        offlineCity.setType(0);
                        offlineCity.setName(city.getName());
                        offlineCity.setCityList(new ArrayList<OfflineCity>());
                        offlineCity.getCityList().add(city);
                        // 汇总
                        for (OfflineCity sub : city.getCityList()) {
                            // Each sub-city goes in as the download-list object with the same name
                            // if one exists, and the four hot sub-cities are remembered by name.
                            addCity(sub, mDownloadList, offlineCity.getCityList());
                            if (sub.getName().contains("广州")) {
                                guangzhouCity = sub;
                            } else if (sub.getName().contains("深圳")) {
                                shenzhenCity = sub;
                            } else if (sub.getName().contains("杭州")) {
                                hangzhouCity = sub;
                            } else if (sub.getName().contains("成都")) {
                                chengduCity = sub;
                            }
                        }
                        // Cleared after the loop so the province entry inside its own group
                        // carries no children.
                        city.setCityList(null);
                        provinceCityList.add(offlineCity);
                    }
                }
                // 更新状态
                for (OfflineCity offlineCity : mDownloadList) {
                    try {
                        getOfflineMapManager().updateOfflineCityByName(offlineCity.getName());
                    } catch (AMapException e) {
                        e.printStackTrace();
                    }
                }
                // 计算热门城市
                mHotList = new ArrayList<>();
                addCity(quguoCity, mDownloadList, mHotList);
                addCity(beijingCty, mDownloadList, mHotList);
                addCity(shanghaiCty, mDownloadList, mHotList);
                addCity(guangzhouCity, mDownloadList, mHotList);
                addCity(shenzhenCity, mDownloadList, mHotList);
                addCity(hangzhouCity, mDownloadList, mHotList);
                addCity(chengduCity, mDownloadList, mHotList);

                // Final order: one type-0 municipality group, then the province groups in manager
                // order, then the Hong Kong/Macau entries appended ungrouped.
                mCityList = new ArrayList<>();
                OfflineCity offlineCity = new OfflineCity();
                offlineCity.setType(0);
                offlineCity.setName("直辖市");
                offlineCity.setCityList(zxsCityList);
                mCityList.add(offlineCity);
                mCityList.addAll(provinceCityList);
                mCityList.addAll(tsCityList);

                // The fragments are created only after all three lists are filled, and from here
                // on the manager callbacks reach them.
                mDownloadFragment = DownloadFragment.newInstance();
                mCityFragment = CityFragment.newInstance();
                mFragments.add(mDownloadFragment);
                mFragments.add(mCityFragment);
                mCommonFragmentPagerAdapter = new CommonFragmentPagerAdapter(getSupportFragmentManager(), mFragments);
                mViewPager.setAdapter(mCommonFragmentPagerAdapter);
                // Opens on the city page without a scroll animation, matching the city tab
                // selected in initView.
                mViewPager.setCurrentItem(1, false);
                mDownloadTextView.setEnabled(true);
                mCityTextView.setEnabled(true);
                loadingDialog.dismiss();
            }
        }, 1000);
    }

    // 优先使用下载列表中同名的城市
    private static void addCity(OfflineCity city, List<OfflineCity> downloadList, List<OfflineCity> allList) {
        if (city == null) {
            return;
        }
        for (OfflineCity downloadCity : downloadList) {
            if (downloadCity.getName().equals(city.getName())) {
                city = downloadCity;
                break;
            }
        }
        allList.add(city);
    }

    /**
     * Only type-2 entries go into the download list, and only if contains() does not already find
     * them there; both fragments are told in every case.
     */
    public void addCity(OfflineCity city) {
        if (city.getType() == 2) {
            if (!mDownloadList.contains(city)) {
                mDownloadList.add(city);
            }
        }
        mDownloadFragment.onAddCity(city);
        mCityFragment.onAddCity(city);
    }

    /**
     * Removes the entry from the download list, then tells both fragments.
     */
    public void removeCity(OfflineCity city) {
        mDownloadList.remove(city);
        mDownloadFragment.onRemoveCity(city);
        mCityFragment.onRemoveCity(city);
    }

    public OfflineMapManager getOfflineMapManager() {
        return mOfflineMapManager;
    }

    public List<OfflineCity> getDownloadList() {
        return mDownloadList;
    }

    public List<OfflineCity> getHotList() {
        return mHotList;
    }

    public List<OfflineCity> getAllList() {
        return mCityList;
    }

    public boolean isShowRemind() {
        // The reminder applies only while the user has not dismissed it and the network is a
        // mobile one (type 2). The flag lives in this activity only, so a new instance starts
        // with reminders on.
        return showRemind && NetworkManager.getInstance().getNetworkType() == 2;
    }

    private void setShowRemind(boolean showRemind) {
        this.showRemind = showRemind;
    }

    /**
     * Asks before downloading; only flag 1 turns the reminder off for this activity and runs the
     * callback, and any other flag leaves the callback unrun.
     */
    public void showRemind(final PromptUtils.SingleButtonCallback callBack) {
        PromptUtils.showOkCancelDialog(getContext(), "网络连接提醒", "您使用的是运营商网络，继续下载可能会被运营商收取流量费用，是否继续下载？",
                new PromptUtils.TwoButtonCallback() {

                    @Override
                    public void onCallback(int flag) {
                        switch (flag) {
                        case 1:
                            setShowRemind(false);
                            callBack.onCallBack();
                            break;
                        default:
                            break;
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Releases the manager before the base activity tears down.
        mOfflineMapManager.destroy();
        super.onDestroy();
    }

}
