/*
 * Shows offline map packages in two lists, a hot list and a full list, where the user can expand
 * header rows and start, pause or update downloads. onCreateFragmentView fills a FragmentView from
 * the parent fragment's hot and all lists. The on* overrides at the end pass download, removal and
 * update events into FragmentView, which edits state and complete code on the OfflineCity objects
 * and redraws both adapters. Each row's click handler picks an action from the row's type and
 * state, calls getOfflineMapManager(), and reports the change back through getParent(). Rows are
 * drawn from the same state codes the click handler switches on.
 */
package com.prirevan.gooddriver.ui.activity.navi.offline;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amap.api.maps.AMapException;
import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.tool.DisplayUtil;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs as a child of UserNaviMapOfflineFragment: getParent() supplies the city lists, shows the
 * reminder and receives the click, add and remove reports made by the rows.
 */
public class CityFragment extends OfflineFragment {

    public static CityFragment newInstance() {
        return new CityFragment();
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The lists are read from the parent only here, when the view is built; later events
        // change the OfflineCity objects in place rather than reloading the lists.
        FragmentView fragmentView = new FragmentView(inflater, container, savedInstanceState);
        UserNaviMapOfflineFragment fragment = getParent();
        fragmentView.setData(fragment.getHotList(), fragment.getAllList());

        return fragmentView;
    }

    /**
     * Owns the two ListViews and their adapters, and turns forwarded events into row state changes
     * followed by a redraw of both lists.
     */
    private class FragmentView extends CommonFragment.CommonFragmentView {
        private ListView mHotListView = null;
        /**
         * Separate ArrayList per adapter, so events must walk both lists and notify both adapters.
         */
        private List<OfflineCity> mHotList = null;
        private CityListAdapter mHotAdapter = null;

        private ListView mAllListView = null;
        private List<OfflineCity> mAllList = null;
        private CityListAdapter mAllAdapter = null;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.fragment_navi_offlinemap_city);

            initView();
        }

        private void initView() {
            mHotListView = findViewById(R.id.fragment_navi_offlinemap_city_list_hot);
            mHotList = new ArrayList<>();
            mHotAdapter = new CityListAdapter(getContext(), mHotList);
            mHotListView.setAdapter(mHotAdapter);

            // Both adapters get the screen width; it decides where each row's percent label is
            // placed over its progress bar.
            int screenWidth = DisplayUtil.getScreenWidth(getContext());

            mHotAdapter.setWidth(screenWidth);

            mAllListView = findViewById(R.id.fragment_navi_offlinemap_city_list_all);
            mAllList = new ArrayList<>();
            mAllAdapter = new CityListAdapter(getContext(), mAllList);
            mAllListView.setAdapter(mAllAdapter);
            mAllAdapter.setWidth(screenWidth);
        }

        /**
         * 设置列表数据
         */
        private void setData(List<OfflineCity> hotList, List<OfflineCity> allList) {
            // addAll copies references, so the rows hold the same OfflineCity objects as the
            // parent's lists and a state set on one is seen through the other.
            mHotList.addAll(hotList);
            mHotAdapter.notifyDataSetChanged();

            mAllList.addAll(allList);
            mAllAdapter.notifyDataSetChanged();
        }

        public void addCity(OfflineCity city) {
            // The row state has already been set on the shared OfflineCity before this runs, as
            // downloadCity does, so redrawing both lists is all that is needed.
            mHotAdapter.notifyDataSetChanged();
            mAllAdapter.notifyDataSetChanged();
        }

        public void clickCity(OfflineCity city) {
            mHotAdapter.notifyDataSetChanged();
            mAllAdapter.notifyDataSetChanged();
        }

        public void onCheckUpdate(boolean hasNew, String name) {
            // Only redraws; when hasNew is false nothing is refreshed, and name is not used to
            // find a row.
            if (hasNew) {
                mHotAdapter.notifyDataSetChanged();
                mAllAdapter.notifyDataSetChanged();
            }
        }

        /**
         * 设置下载状态
         */
        public void onDownload(int status, int completeCode, String name) {
            // Header rows (type 0) are searched through their own child list, so a city is found
            // and updated even when its header is collapsed.
            for (OfflineCity point : mHotList) {
                if (point.getType() == 0) {
                    for (OfflineCity city : point.getCityList()) {
                        if (!city.getName().equals(name)) {
                            continue;
                        }

                        city.setState(status);
                        city.setCompleteCode(completeCode);

                        // Stops at the first child with a matching name, leaving the rest of that
                        // header's children unchanged.
                        break;
                    }
                } else {
                    // Any other row compares its own name, and the loop keeps going, so every
                    // top-level row with that name is updated.
                    if (!point.getName().equals(name)) {
                        continue;
                    }

                    point.setState(status);
                    point.setCompleteCode(completeCode);
                }
            }

            mHotAdapter.notifyDataSetChanged();

            // Same matching rules applied to the full list, since the hot list pass does not reach
            // these rows.
            for (OfflineCity point : mAllList) {

                if (point.getType() == 0) {

                    for (OfflineCity city : point.getCityList()) {
                        if (!city.getName().equals(name)) {
                            continue;
                        }

                        city.setState(status);
                        city.setCompleteCode(completeCode);

                        break;
                    }
                } else {
                    if (!point.getName().equals(name)) {
                        continue;
                    }

                    point.setState(status);
                    point.setCompleteCode(completeCode);
                }
            }

            mAllAdapter.notifyDataSetChanged();
        }

        /**
         * 删除之后的UI
         */
        public void onRemove(boolean success, String name, String parentName) {
            // A failed removal leaves every row as it was; on success every matching child and row
            // is reset, not only the first match as in onDownload.
            if (success) {
                for (OfflineCity city : mHotList) {
                    if (city.getType() == 0) {
                        for (OfflineCity child : city.getCityList()) {
                            if (child.getName().equals(name)) {
                                child.setState(6);
                                child.setCompleteCode(0);
                            }
                        }
                    }
                    if (city.getName().equals(name)) {
                        // State 6 is not one of the labelled cases in setData, so the row shows
                        // the default "下载" button again. Children of province headers are
                        // checked as well.
                        city.setState(6);
                        city.setCompleteCode(0);
                    }
                }

                mHotAdapter.notifyDataSetChanged();

                for (OfflineCity city : mAllList) {
                    if (city.getType() == 0) {
                        for (OfflineCity child : city.getCityList()) {
                            if (child.getName().equals(name)) {
                                child.setState(6);
                                child.setCompleteCode(0);
                            }
                        }
                    }
                    if (city.getName().equals(name)) {
                        city.setState(6);
                        city.setCompleteCode(0);
                    }
                }

                mAllAdapter.notifyDataSetChanged();
            }
        }

        public void removeCity(OfflineCity city) {
            // As in addCity, only redraws; the city's state is not touched here.
            mHotAdapter.notifyDataSetChanged();
            mAllAdapter.notifyDataSetChanged();
        }

        private class CityListAdapter extends BaseCommonAdapter<OfflineCity> {
            /**
             * Stays 0 until setWidth is called; while it is 0, rows with progress show the bar but
             * hide the percent label.
             */
            private int width = 0;

            private CityListAdapter(Context context, List<OfflineCity> dataList) {
                super(context, dataList);
            }

            @Override
            public BaseCommonItemView findView() {
                return new ListItemView();
            }

            public void setWidth(int width) {
                this.width = width;
                // Redraws so rows already shown pick up the new width for label placement.
                notifyDataSetChanged();
            }

            private class ListItemView extends BaseCommonItemView implements View.OnClickListener {

                private TextView mTitleTextView = null;
                private TextView mContentTextView = null;
                private ImageView mClickImageView = null;
                private TextView mRightTextView = null;
                private TextView mPercentTextView = null;
                private ProgressBar mPercentProgressBar = null;

                private ListItemView() {
                    super(R.layout.navimap_item_download);

                    initView();
                }

                private void initView() {
                    mTitleTextView = findViewById(R.id.navimap_item_download_title);
                    mContentTextView = findViewById(R.id.navimap_item_download_content);
                    mClickImageView = findViewById(R.id.navimap_item_download_content_icon);
                    mRightTextView = findViewById(R.id.navimap_item_download_tv_right);
                    mPercentTextView = findViewById(R.id.navimap_item_download_tv);
                    mPercentProgressBar = findViewById(R.id.navimap_item_download_pb);

                    // The whole row is the click target; there is no separate listener on the
                    // right-hand button.
                    getView().setOnClickListener(this);
                }

                @Override
                public void onClick(View v) {
                    final OfflineCity city = getData();

                    if (v != getView()) {
                        return;
                    }

                    // Type 0 rows expand or collapse; types 1 and 2 act on download state; any
                    // other type ignores the click.
                    switch (city.getType()) {
                        case 0:
                            // Flips the flag first so the branch below reads the new state;
                            // setData uses the same flag to select the expand icon.
                            city.setShowCity(!city.isShowCity());

                            if (city.isShowCity()) {
                                // Children go right after the header, so they appear below it in
                                // order; nothing here notifies the adapter, so the change shows
                                // once the lists are redrawn, as onClickCity does.
                                getDataList().addAll(getIndex() + 1, city.getCityList());
                            } else {
                                getDataList().removeAll(city.getCityList());
                            }

                            break;
                        case 1: {
                            switch (city.getState()) {
                                case 0:
                                    // State 0 is drawn as "暂停", so a click while downloading
                                    // pauses and marks the row 3, drawn as "继续"; a later click on
                                    // state 3 falls to default and downloads again.
                                    getOfflineMapManager().pause();
                                    city.setState(3);
                                    break;
                                case 1://不做操作，也不做改变
                                case 2:
                                case 4:
                                    return;
                                case 7:
                                    // When the parent wants a reminder, the update waits in the
                                    // callback and runs only if the reminder calls back.
                                    if (getParent().isShowRemind()) {
                                        getParent().showRemind(new Callback<Void>() {
                                            @Override
                                            public void callback(Void result) {
                                                updateCity(city);
                                            }
                                        });
                                    } else {
                                        updateCity(city);
                                    }

                                    // Returns instead of breaking, so clickCity below is skipped;
                                    // updateCity reports to the parent itself.
                                    return;
                                default:
                                    if (getParent().isShowRemind()) {
                                        getParent().showRemind(new Callback<Void>() {
                                            @Override
                                            public void callback(Void result) {
                                                downloadCity(city);
                                            }
                                        });
                                    } else {
                                        downloadCity(city);
                                    }

                                    return;
                            }

                            break;
                        }
                        // Same state handling as type 1; the two types differ only inside
                        // updateCity and downloadCity.
                        case 2: {
                            switch (city.getState()) {
                                case 0:
                                    getOfflineMapManager().pause();
                                    city.setState(3);
                                    break;
                                case 1://不做操作，也不做改变
                                case 2:
                                case 4:
                                    return;
                                case 7:
                                    if (getParent().isShowRemind()) {
                                        getParent().showRemind(new Callback<Void>() {
                                            @Override
                                            public void callback(Void result) {
                                                updateCity(city);
                                            }
                                        });
                                    } else {
                                        updateCity(city);
                                    }

                                    return;
                                default:
                                    if (getParent().isShowRemind()) {
                                        getParent().showRemind(new Callback<Void>() {
                                            @Override
                                            public void callback(Void result) {
                                                downloadCity(city);
                                            }
                                        });
                                    } else {
                                        downloadCity(city);
                                    }

                                    return;
                            }

                            break;
                        }
                        default:
                            return;
                    }

                    // Reached only after expanding, collapsing or pausing; the parent hears about
                    // the changed row.
                    getParent().clickCity(city);
                }

                private void updateCity(OfflineCity city) {
                    try {
                        if (city.getType() == 1) {
                            // Relies on the row just above a type 1 row being its header, as when
                            // a header's children are inserted directly after it; the header's
                            // name is what gets downloaded.
                            OfflineCity province = getItem(getIndex() - 1);
                            getOfflineMapManager().downloadByProvinceName(province.getName());
                            // The type 1 row becomes 0, drawn as "暂停", and the header rather than
                            // the clicked row is reported to the parent.
                            city.setState(0);
                            city = province;
                            getParent().clickCity(city);
                        } else {
                            getOfflineMapManager().downloadByCityName(city.getName());
                            // A single city becomes 2, drawn as "等待中", until onDownload reports a
                            // real status.
                            city.setState(2);
                            getParent().clickCity(city);
                        }
                    } catch (AMapException e) {
                        e.printStackTrace();
                        MessageHelper.showToast(e.getErrorMessage());
                    }
                }

                /**
                 * Makes the same download calls as updateCity, but reports through addCity instead
                 * of clickCity.
                 */
                private void downloadCity(OfflineCity city) {
                    try {
                        if (city.getType() == 1) {
                            // The row state is set only after the download call succeeds, as it
                            // is for a single city.
                            OfflineCity province = getItem(getIndex() - 1);
                            getOfflineMapManager().downloadByProvinceName(province.getName());
                            city.setState(0);
                            city = province;
                            getParent().addCity(city);
                        } else {
                            getOfflineMapManager().downloadByCityName(city.getName());
                            city.setState(2);
                            getParent().addCity(city);
                        }
                    } catch (AMapException e) {
                        e.printStackTrace();
                        MessageHelper.showToast(e.getErrorMessage());
                    }
                }

                private String getPackageSize(long fileSize) {
                    DecimalFormat df = new DecimalFormat("#0.0");//保留1位小数点
                    // For example 512000 bytes gives 500.0KB, while 5242880 bytes gives 5120 KB,
                    // which is at least 1024, so it is shown as 5.0MB.
                    float size = fileSize / 1024.0f;
                    if (size < 1024) {
                        return df.format(size) + "KB";
                    } else {
                        size = size / 1024.0f;
                        return df.format(size) + "MB";
                    }
                }

                @Override
                public void setData(OfflineCity city, int index) {
                    // Type 1 rows get a "(全省)" suffix; any other type keeps the title last set on
                    // this view.
                    switch (city.getType()) {
                        case 0:
                            mTitleTextView.setText(city.getName());
                            break;
                        case 1:
                            mTitleTextView.setText(city.getName() + "(全省)");
                            break;
                        case 2:
                            mTitleTextView.setText(city.getName());
                            break;
                    }

                    // Headers show only the expand icon; package rows show size, state button and
                    // possibly progress.
                    switch (city.getType()) {
                        case 0:
                            mContentTextView.setVisibility(View.GONE);
                            mRightTextView.setVisibility(View.GONE);
                            mClickImageView.setVisibility(View.VISIBLE);
                            mClickImageView.setSelected(city.isShowCity());
                            break;
                        case 1:
                        case 2:
                            mContentTextView.setVisibility(View.VISIBLE);
                            mContentTextView.setText("地图 " + getPackageSize(city.getSize()));
                            mRightTextView.setVisibility(View.VISIBLE);
                            mClickImageView.setVisibility(View.GONE);

                            // State codes match the click handler: 4 done, 0 downloading, 1
                            // unpacking, 2 waiting, 3 paused, 7 update available, anything else,
                            // such as 6 after removal, downloadable.
                            switch (city.getState()) {
                                case 4:
                                    mRightTextView.setText("已下载");
                                    mRightTextView.setSelected(false);
                                    mRightTextView.setBackgroundResource(0);
                                    mContentTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_map_downloaded, 0, 0, 0);
                                    break;
                                case 0:
                                    mRightTextView.setText("暂停");
                                    mRightTextView.setSelected(true);
                                    mRightTextView.setBackgroundResource(R.drawable.shape_config_btn_selector);
                                    mContentTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_map_downloading, 0, 0, 0);
                                    break;
                                case 1:
                                    mRightTextView.setText("解压中");
                                    mRightTextView.setSelected(true);
                                    mRightTextView.setBackgroundResource(R.drawable.shape_config_btn_selector);
                                    mContentTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_map_downloading, 0, 0, 0);
                                    break;
                                case 2:
                                    mRightTextView.setText("等待中");
                                    mRightTextView.setSelected(true);
                                    mRightTextView.setBackgroundResource(R.drawable.shape_config_btn_selector);
                                    mContentTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_map_downloading, 0, 0, 0);
                                    break;
                                case 3:
                                    mRightTextView.setText("继续");
                                    mRightTextView.setSelected(true);
                                    mRightTextView.setBackgroundResource(R.drawable.shape_config_btn_selector);
                                    mContentTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_map_downloading, 0, 0, 0);
                                    break;
                                case 7:
                                    mRightTextView.setText("可更新");
                                    mRightTextView.setSelected(true);
                                    mRightTextView.setBackgroundResource(R.drawable.shape_config_btn_selector);
                                    mContentTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_map_downloading, 0, 0, 0);
                                    break;
                                default:
                                    mRightTextView.setText("下载");
                                    mRightTextView.setSelected(true);
                                    mRightTextView.setBackgroundResource(R.drawable.shape_config_btn_selector);
                                    mContentTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_map_download, 0, 0, 0);
                                    break;
                            }

                            // At 0 or 100 percent the break leads to the end of setData, which
                            // hides the label and bar.
                            if (city.getCompleteCode() == 0 || city.getCompleteCode() == 100) {
                                break;
                            }

                            if (width > 0) {
                                mPercentTextView.setVisibility(View.VISIBLE);
                                mPercentProgressBar.setVisibility(View.VISIBLE);
                                mPercentTextView.setText(city.getCompleteCode() + "%");

                                // Shifts the label so it ends near the bar's filled edge; with
                                // width 1080 at 50 percent and a label not yet measured, 540 minus
                                // the default 40 gives a left padding of 500.
                                int lenth = width * city.getCompleteCode() / 100 - (mPercentTextView.getWidth() > 0 ? mPercentTextView.getWidth() - mPercentTextView.getPaddingLeft() : 40);

                                // Near the start the offset turns negative, for example 1080 * 2 /
                                // 100 = 21, minus 40 is -19, so it is held at 0.
                                if (lenth <= 0) {
                                    lenth = 0;
                                }

                                mPercentTextView.setPadding(lenth, 0, 0, 0);
                            } else {
                                // Without a width only the bar is shown, since the label could not
                                // be placed.
                                mPercentTextView.setVisibility(View.GONE);
                                mPercentProgressBar.setVisibility(View.VISIBLE);
                            }

                            mPercentProgressBar.setProgress(city.getCompleteCode());

                            return;
                        default:
                            return;
                    }
                    // Reached by header rows and by package rows at 0 or 100 percent, so these
                    // rows show no bar or label.
                    mPercentTextView.setVisibility(View.GONE);
                    mPercentProgressBar.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onClickCity(OfflineCity city) {
        // Each override does nothing while the fragment has no view, and otherwise hands the event
        // to FragmentView.
        FragmentView view = (FragmentView) getCommonFragmentView();
        if (view != null) {
            view.clickCity(city);
        }
    }

    @Override
    public void onDownload(int status, int completeCode, String name) {
        FragmentView view = (FragmentView) getCommonFragmentView();
        if (view != null) {
            view.onDownload(status, completeCode, name);
        }
    }

    @Override
    public void onRemove(boolean success, String name, String parent) {
        FragmentView view = (FragmentView) getCommonFragmentView();
        if (view != null) {
            view.onRemove(success, name, parent);
        }
    }

    @Override
    public void onAddCity(OfflineCity city) {
        FragmentView view = (FragmentView) getCommonFragmentView();
        if (view != null) {
            view.addCity(city);
        }
    }

    @Override
    public void onRemoveCity(OfflineCity city) {
        FragmentView view = (FragmentView) getCommonFragmentView();
        if (view != null) {
            view.removeCity(city);
        }
    }

    @Override
    public void onCheckUpdate(boolean hasNew, String name) {
        FragmentView view = (FragmentView) getCommonFragmentView();
        if (view != null) {
            view.onCheckUpdate(hasNew, name);
        }
    }
}
