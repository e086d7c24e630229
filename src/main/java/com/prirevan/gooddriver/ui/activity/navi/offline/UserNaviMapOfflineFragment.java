/*
 * Builds an offline-map screen from the AMap OfflineMapManager, with a download tab and a city tab
 * in a ViewPager. About a second after the view is built, a delayed task reads the downloaded,
 * downloading and province lists from the manager and fills three shared lists: downloaded
 * entries, hot cities and grouped cities. It then creates both child fragments. Entries that match
 * a downloaded name are replaced by the downloaded instance, so the lists share objects. Manager
 * callbacks and the public addCity, removeCity and clickCity methods send each change to both
 * child fragments in turn.
 */
package com.prirevan.gooddriver.ui.activity.navi.offline;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps.AMapException;
import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.maps.offlinemap.OfflineMapProvince;
import com.prirevan.gooddriver.module.phone.NetworkManager;
import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.setting.SettingCommonActivity;
import com.prirevan.gooddriver.ui.adapter.CommonFragmentPagerAdapter;
import com.prirevan.gooddriver.ui.dialog.LoadingDialog;
import com.prirevan.gooddriver.ui.dialog.TaskLoadingDialog;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;

import java.util.ArrayList;
import java.util.List;

public class UserNaviMapOfflineFragment extends SettingCommonActivity.BaseSettingFragment {

    /**
     * Created in initData and destroyed in the view's onDestroy, so it lives as long as the
     * fragment view.
     */
    private OfflineMapManager mOfflineMapManager;

    /**
     * Starts true and is cleared only when the user confirms the dialog in showRemind, so the
     * prompt appears at most once per fragment instance.
     */
    private boolean showRemind = true;

    /**
     * Null until the delayed load runs; after that it holds the entries that are downloading
     * first, then the ones already downloaded whose names were not yet listed.
     */
    private List<OfflineCity> mDownloadList = null;

    private List<OfflineCity> mHotList = null;

    private List<OfflineCity> mCityList = null;

    private DownloadFragment mDownloadFragment = null;
    private CityFragment mCityFragment = null;

    /**
     * Adds oCity to cList, or the entry in dList with the same name if one exists, so grouped and
     * hot lists reuse the downloaded objects. For example, if a Beijing entry is already in dList,
     * cList gets that entry rather than the new one. A null oCity is ignored, which lets absent
     * hot cities be skipped.
     */
    private static void _addCity(OfflineCity oCity, List<OfflineCity> dList, List<OfflineCity> cList) {
        if (oCity != null) {
            OfflineCity oCity2 = null;
            for (OfflineCity dCity : dList) {
                if (dCity.getName().equals(oCity.getName())) {
                    oCity2 = dCity;
                    break;
                }
            }
            cList.add(oCity2 != null ? oCity2 : oCity);
        }
    }

    private void setShowRemind(boolean showRemind) {
        this.showRemind = showRemind;
    }

    /**
     * Builds a settings intent that hosts this fragment, marks it as a no-scroll view and starts
     * the activity.
     */
    public static void start(Context context) {
        Intent intent = SettingCommonActivity.getSettingIntent(context, UserNaviMapOfflineFragment.class);
        ActivityUtil.startActivity(context, CommonFragmentActivity.setNoScrollView(intent));
    }

    /**
     * Calls back only when the dialog reports button id 1, and clears the flag first so
     * isShowRemind returns false afterwards; any other choice leaves the flag set and does not
     * call back.
     */
    public void showRemind(final Callback<Void> callback) {
        MessageHelper.showConfirmDialog(getActivity(), "网络连接提醒", "您使用的是运营商网络，继续下载可能会被运营商收取流量费用，是否继续下载？", new MessageHelper.ButtonCallback() {

            @Override
            public void onCallback(int oid) {
                if (oid == 1) {
                    setShowRemind(false);
                    callback.callback(null);
                }
            }

        });
    }

    /**
     * Needs the delayed load to have run, because the list and both fragments are null until then.
     * Only entries of type 2 are added to the download list, and a contains check prevents
     * duplicates. Both fragments are notified whatever the type.
     */
    public void addCity(OfflineCity city) {
        if (city.getType() == 2) {
            if (!mDownloadList.contains(city)) mDownloadList.add(city);
        }
        mDownloadFragment.onAddCity(city);
        mCityFragment.onAddCity(city);
    }

    /**
     * Removes the entry from the shared download list, then tells the download fragment and then
     * the city fragment.
     */
    public void removeCity(OfflineCity city) {
        mDownloadList.remove(city);
        mDownloadFragment.onRemoveCity(city);
        mCityFragment.onRemoveCity(city);
    }

    public void clickCity(OfflineCity city) {
        mDownloadFragment.onClickCity(city);
        mCityFragment.onClickCity(city);
    }

    /**
     * True only while the flag is still set and NetworkManager reports network type 2.
     */
    public boolean isShowRemind() {
        return showRemind && NetworkManager.getInstance().getNetworkType() == 2;
    }

    public OfflineMapManager getOfflineMapManager() {
        return mOfflineMapManager;
    }

    public List<OfflineCity> getHotList() {
        return mHotList;
    }

    public List<OfflineCity> getAllList() {
        return mCityList;
    }

    public List<OfflineCity> getDownloadList() {
        return mDownloadList;
    }

    /**
     * The top view is cleared here because FragmentView inflates its own tab header into the head
     * activity's head view.
     */
    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getHeadActivity().setTopView(null);
        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * Owns the header tabs and the pager; the tabs stay disabled until the delayed load has
     * attached the adapter.
     */
    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener {

        private TextView mDownloadTextView = null;
        private TextView mCityTextView = null;
        private ViewPager mViewPager = null;
        private List<Fragment> mFragments = null;
        private CommonFragmentPagerAdapter mCommonFragmentPagerAdapter = null;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.aui_navi_offline_main);
            initView();
        }

        /**
         * The city tab starts out selected to match the page chosen later with setCurrentItem(1,
         * false).
         */
        private void initHeadView() {
            View headView = View.inflate(getContext(), R.layout.aui_title_tv_vp, (ViewGroup) UserNaviMapOfflineFragment.this.getHeadActivity().getHeadView());
            mDownloadTextView = (TextView) headView.findViewById(R.id.utvm_download_tv);
            mDownloadTextView.setOnClickListener(this);
            mDownloadTextView.setEnabled(false);
            mCityTextView = (TextView) headView.findViewById(R.id.utvm_city_tv);
            mCityTextView.setOnClickListener(this);
            mCityTextView.setEnabled(false);
            mCityTextView.setSelected(true);
        }

        private void initView() {
            initHeadView();
            mViewPager = (ViewPager) findViewById(R.id.uom_vp);
            // Keeps the tab selection in step with the pager: page 0 selects the download tab and
            // page 1 selects the city tab.
            mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int arg0) {
                    mDownloadTextView.setSelected(arg0 == 0);
                    mCityTextView.setSelected(arg0 == 1);
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }

            });
            mFragments = new ArrayList<>();
            initData();
        }

        private void initData() {
            // Each callback passes its event to the UI thread and to both fragments. Events that
            // arrive before the delayed load has created the fragments are dropped by the null
            // check.
            mOfflineMapManager = new OfflineMapManager(getContext(), new OfflineMapManager.OfflineMapDownloadListener() {

                @Override
                public void onDownload(int status, int completeCode, String downName) {
                    UserNaviMapOfflineFragment.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mDownloadFragment == null || mCityFragment == null) return;
                            mDownloadFragment.onDownload(status, completeCode, downName);
                            mCityFragment.onDownload(status, completeCode, downName);
                        }
                    });
                    // This switch runs on the listener's calling thread, not inside the posted
                    // runnable. Statuses -1 through 5 need no action here, and only 101 pauses all
                    // downloads.
                    switch (status) {
                        case -1:
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                            break;
                        default:
                            switch (status) {
                                // network error while downloading
                                case 101:
                                    mOfflineMapManager.pause();
                                    break;
                                default:
                                    break;
                            }
                            break;
                    }
                }

                @Override
                public void onRemove(boolean result, String name, String describe) {
                    UserNaviMapOfflineFragment.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mDownloadFragment == null || mCityFragment == null) return;
                            mDownloadFragment.onRemove(result, name, describe);
                            mCityFragment.onRemove(result, name, describe);
                        }
                    });
                }

                @Override
                public void onCheckUpdate(boolean hasNew, String name) {
                    UserNaviMapOfflineFragment.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mDownloadFragment == null || mCityFragment == null) return;
                            mDownloadFragment.onCheckUpdate(hasNew, name);
                            mCityFragment.onCheckUpdate(hasNew, name);
                        }
                    });
                }

            });
            // Shown until the delayed task finishes building the lists, and dismissed only if it
            // is still showing.
            final LoadingDialog loadingDialog = new TaskLoadingDialog(getContext());
            loadingDialog.show(R.string.common_loading);
            mViewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The task runs 1000 ms later, so it stops here if the host is already
                    // finishing.
                    if (isFinishing()) return;
                    /****************************** 获取已下载城市列表 ******************************/
                    mDownloadList = new ArrayList<>();
                    List<OfflineMapCity> omcList = mOfflineMapManager.getDownloadOfflineMapCityList();
                    List<OfflineMapCity> dOmcList = mOfflineMapManager.getDownloadingCityList();
                    // Entries still downloading are added first, so a name that is both
                    // downloading and downloaded keeps its downloading entry.
                    for (OfflineMapCity oMc : dOmcList) {
                        mDownloadList.add(OfflineCity.getOfflineCity(oMc));
                    }
                    for (OfflineMapCity oMc : omcList) {
                        OfflineCity oldC = OfflineCity.getOfflineCity(oMc);
                        boolean isDownload = false;
                        for (OfflineCity dC : mDownloadList) {
                            if (dC.getName().equals(oldC.getName())) {
                                isDownload = true;
                                break;
                            }
                        }
                        // newC is the same object as oldC, so clearing its city list also changes
                        // oldC; downloaded entries are kept without children.
                        if (!isDownload) {
                            // 不带list
                            OfflineCity newC = oldC;
                            newC.setCityList(null);
                            mDownloadList.add(newC);
                        }
                    }
                    /****************************** 获取城市列表 ******************************/
                    List<OfflineMapProvince> opOmpList = getOfflineMapManager().getOfflineMapProvinceList();
                    // cabinetcy collects type-2 provinces that are not the country summary, Hong
                    // Kong or Macau. specialCity holds those two, and cityList holds one group per
                    // province of any other type.
                    List<OfflineCity> cabinetcy = new ArrayList<>();
                    List<OfflineCity> cityList = new ArrayList<>();
                    List<OfflineCity> specialCity = new ArrayList<>();
                    OfflineCity countryC = null;
                    OfflineCity beijingC = null;
                    OfflineCity shanghaiC = null;
                    OfflineCity guangzhouC = null;
                    OfflineCity shenzhenC = null;
                    OfflineCity hangzhouC = null;
                    OfflineCity chengduC = null;
                    for (OfflineMapProvince oMp : opOmpList) {
                        OfflineCity tempOC = OfflineCity.getOfflineProvince(oMp);
                        // A type-2 province entry is placed as a single item. Other types are
                        // wrapped in a type-0 group whose list begins with the province entry and
                        // is followed by its cities.
                        if (tempOC.getType() == 2) {
                            // The country summary goes only to the hot list and is not placed in
                            // any group of the city list.
                            if (tempOC.getName().contains("全国概要图")) {
                                countryC = tempOC;
                            } else if (tempOC.getName().contains("香港") || tempOC.getName().contains("澳门")) {
                                _addCity(tempOC, mDownloadList, specialCity);
                            } else {
                                if (tempOC.getName().contains("北京")) {
                                    _addCity(tempOC, mDownloadList, cabinetcy);
                                    beijingC = tempOC;
                                } else if (tempOC.getName().contains("上海")) {
                                    _addCity(tempOC, mDownloadList, cabinetcy);
                                    shanghaiC = tempOC;
                                } else {
                                    _addCity(tempOC, mDownloadList, cabinetcy);
                                }
                            }
                        } else {
                            OfflineCity provinceC = new OfflineCity();
                            provinceC.setType(0);
                            provinceC.setName(tempOC.getName());
                            provinceC.setCityList(new ArrayList<OfflineCity>());
                            // The province entry itself is the first member of its group, ahead of
                            // its cities.
                            provinceC.getCityList().add(tempOC);
                            List<OfflineCity> subOCyList = tempOC.getCityList();
                            for (OfflineCity subOCy : subOCyList) {
                                _addCity(subOCy, mDownloadList, provinceC.getCityList());
                                // Each hot-city variable keeps the last matching entry from this
                                // pass; _addCity later swaps in the downloaded instance if there
                                // is one.
                                if (subOCy.getName().contains("广州")) {
                                    guangzhouC = subOCy;
                                } else if (subOCy.getName().contains("深圳")) {
                                    shenzhenC = subOCy;
                                } else if (subOCy.getName().contains("杭州")) {
                                    hangzhouC = subOCy;
                                } else if (subOCy.getName().contains("成都")) {
                                    chengduC = subOCy;
                                }
                            }
                            // The province's own child list is cleared only after the loop has
                            // read it. The group in provinceC now holds the children, and the
                            // province entry inside that group has none.
                            tempOC.setCityList(null);
                            cityList.add(provinceC);
                        }
                    }
                    // 检查更新
                    for (OfflineCity dowC : mDownloadList) {
                        try {
                            mOfflineMapManager.updateOfflineCityByName(dowC.getName());
                        } catch (AMapException e) {
                            e.printStackTrace();
                        }
                    }

                    /****************************** 整理热门城市列表 ******************************/
                    mHotList = new ArrayList<>();
                    // Hot list order is fixed: country summary, Beijing, Shanghai, Guangzhou,
                    // Shenzhen, Hangzhou, Chengdu. Any of these not found stays null and is
                    // skipped.
                    _addCity(countryC, mDownloadList, mHotList);
                    _addCity(beijingC, mDownloadList, mHotList);
                    _addCity(shanghaiC, mDownloadList, mHotList);
                    _addCity(guangzhouC, mDownloadList, mHotList);
                    _addCity(shenzhenC, mDownloadList, mHotList);
                    _addCity(hangzhouC, mDownloadList, mHotList);
                    _addCity(chengduC, mDownloadList, mHotList);

                    /****************************** 添加省级分组 ******************************/
                    mCityList = new ArrayList<>();
                    // The first group is type 0 and holds the entries collected in cabinetcy.
                    // Province groups follow, then Hong Kong and Macau as flat entries.
                    OfflineCity oCity = new OfflineCity();
                    oCity.setType(0);
                    oCity.setName("直辖市");
                    oCity.setCityList(cabinetcy);
                    mCityList.add(oCity);
                    mCityList.addAll(cityList);
                    mCityList.addAll(specialCity);

                    /****************************** 设置Fragment ******************************/
                    mDownloadFragment = DownloadFragment.newInstance();
                    mCityFragment = CityFragment.newInstance();
                    // The order here fixes the pages: index 0 is downloads and index 1 is cities,
                    // which matches the tab handling in onPageSelected and onClick.
                    mFragments.add(mDownloadFragment);
                    mFragments.add(mCityFragment);
                    mCommonFragmentPagerAdapter = new CommonFragmentPagerAdapter(UserNaviMapOfflineFragment.this.getChildFragmentManager(), mFragments);
                    mViewPager.setAdapter(mCommonFragmentPagerAdapter);
                    // Opens the city page without a scroll animation.
                    mViewPager.setCurrentItem(1, false);
                    mDownloadTextView.setEnabled(true);
                    mCityTextView.setEnabled(true);
                    if (loadingDialog.isShowing()) loadingDialog.dismiss();
                }
            }, 1000);
        }

        @Override
        public void onClick(View v) {
            // Tabs can be clicked only after the load enables them; each tab moves the pager to
            // its page index.
            if (v == mDownloadTextView) {
                mViewPager.setCurrentItem(0);
            } else if (v == mCityTextView) {
                mViewPager.setCurrentItem(1);
            }
        }

        @Override
        protected void onDestroy() {
            // The manager is destroyed before the base teardown runs, which stops its callbacks
            // for a view that is going away.
            mOfflineMapManager.destroy();
            super.onDestroy();
        }

    }

}
