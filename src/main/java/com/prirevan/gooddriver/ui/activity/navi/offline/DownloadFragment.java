/*
 * Shows the offline map packages that are queued, downloading or downloaded, and lets the user
 * start, pause, update or delete each one. The outer fragment receives events from the parent
 * offline screen and forwards each one to its inner FragmentView. FragmentView keeps its own list
 * of OfflineCity rows, finds rows by name, rewrites their state and percent fields, and refreshes
 * the adapter. Row clicks and long presses call the parent's offline map manager directly, change
 * the row's state, and then report the change back through the parent. An empty list switches on a
 * no-record view instead of rows.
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
import com.prirevan.gooddriver.ui.view.BaseNoRecordView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DownloadFragment extends OfflineFragment
{
    public static DownloadFragment newInstance()
    {
        return new DownloadFragment();
    }

    @Override
    public void onAddCity(OfflineCity city)
    {
        // When no view is returned the event is simply dropped; a view created later starts from
        // the parent's getDownloadList instead.
        FragmentView newFragmentView = (FragmentView) getCommonFragmentView();
        if (newFragmentView != null)
            newFragmentView.addCity(city);
    }

    @Override
    public void onCheckUpdate(boolean isUpdate, String cityName)
    {
        FragmentView newFragmentView = (FragmentView) getCommonFragmentView();
        if (newFragmentView != null)
        {
            // Only rows whose name equals cityName are affected, and only when isUpdate is true.
            newFragmentView.onCheckUpdate(isUpdate, cityName);
        }
    }

    @Override
    public void onClickCity(OfflineCity city)
    {
        FragmentView newFragmentView = (FragmentView) getCommonFragmentView();
        if (newFragmentView != null)
        {
            // The city object has already been changed by the caller, so the view only needs to
            // redraw it.
            newFragmentView.clickCity(city);
        }
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        FragmentView fragmentView = new FragmentView(inflater, container, savedInstanceState);
        // setData appends the parent's entries to the view's own new ArrayList, so both lists
        // share the OfflineCity objects but adding or removing rows here leaves the parent's list
        // itself unchanged.
        fragmentView.setData(getParent().getDownloadList());
        return fragmentView;
    }

    @Override
    public void onDownload(int status, int completeCode, String downloadName)
    {
        FragmentView newFragmentView = (FragmentView) getCommonFragmentView();
        // Progress is matched by name inside the view; nothing is stored at fragment level, so
        // progress that arrives while there is no view never reaches any row here.
        if (newFragmentView != null)
            newFragmentView.onDownload(status, completeCode, downloadName);
    }

    @Override
    public void onRemove(boolean success, String name, String describe)
    {
        FragmentView newFragmentView = (FragmentView) getCommonFragmentView();
        // Removal results are applied by name; a failed removal leaves the list untouched.
        if (newFragmentView != null)
            newFragmentView.onRemove(success, name, describe);
    }

    @Override
    public void onRemoveCity(OfflineCity city)
    {
        FragmentView newFragmentView = (FragmentView) getCommonFragmentView();
        if (newFragmentView != null)
            newFragmentView.removeCity(city);
    }

    /**
     * Owns the rows behind the adapter. Every change edits mList or a row object and then
     * refreshes. Changes that can add or remove rows go through notifyDataSetChanged below so that
     * the empty view stays in step.
     */
    private class FragmentView extends CommonFragment.CommonFragmentView
    {
        private ListView mListView = null;
        /**
         * Handed to the adapter by reference in initView, so adding to or removing from this list
         * changes the rows shown once the adapter is notified.
         */
        private List<OfflineCity> mList = null;
        private CityListAdapter mAdapter = null;
        private BaseNoRecordView mBaseNoRecordView = null;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            // The layout must contain base_listview, which initView looks up.
            super(inflater, container, savedInstanceState, R.layout.layout_base_code);
            initView();
        }

        private void initView()
        {
            // The empty-state view starts hidden; notifyDataSetChanged decides when it shows.
            mBaseNoRecordView = new BaseNoRecordView(getView());
            mBaseNoRecordView.setMessage("没有数据");
            mBaseNoRecordView.hide();

            mListView = (ListView) findViewById(R.id.base_listview);
            mList = new ArrayList<>();
            mAdapter = new CityListAdapter(getContext(), mList);
            mListView.setAdapter(mAdapter);

            // Stored on the adapter for placing the percent label. setWidth also refreshes the
            // adapter, which costs nothing here while the list is still empty.
            int width = DisplayUtil.getScreenWidth(getContext());
            mAdapter.setWidth(width);
        }

        /**
         * Redraws the rows, then shows the no-record view only when mList holds no rows.
         */
        private void notifyDataSetChanged()
        {
            mAdapter.notifyDataSetChanged();

            if (mList.isEmpty())
                mBaseNoRecordView.show();
            else
                mBaseNoRecordView.hide();
        }

        /**
         * Appends without clearing, so calling it twice would duplicate rows; it is called once,
         * on a freshly built view.
         */
        private void setData(List<OfflineCity> list)
        {
            mList.addAll(list);
            notifyDataSetChanged();
        }

        public void addCity(OfflineCity city)
        {
            // A title row is never stored itself. Each child of type TYPE_CITY is handed to the
            // parent's addCity one by one, and children of other types are skipped.
            if (city.getType() == OfflineCity.TYPE_TITLE)
            {
                for (OfflineCity cityChild : city.getCityList())
                    if (cityChild.getType() == OfflineCity.TYPE_CITY)
                        getParent().addCity(cityChild);
            } else
            {
                // OfflineCity declares no equals, so contains compares references. Re-adding the
                // same object is ignored, but a different object with the same name is added as a
                // second row.
                if (mList.contains(city))
                    return;
                // New rows start in state 2, which setData labels "等待中" and which onClick ignores.
                city.setState(2);
                mList.add(city);
                notifyDataSetChanged();
            }
        }

        public void clickCity(OfflineCity city)
        {
            // List membership does not change, so the empty view is left alone and a plain redraw
            // is enough.
            mAdapter.notifyDataSetChanged();
        }

        public void onCheckUpdate(boolean isUpdate, String cityName)
        {
            if (isUpdate)
            {
                // Every row with that name gets state 7; setData labels it "可更新", and onClick then
                // routes a tap to updateCity.
                for (OfflineCity city : mList)
                    if (city.getName().equals(cityName))
                        city.setState(7);
                mAdapter.notifyDataSetChanged();
            }
        }

        public void onDownload(int status, int completeCode, String downloadName)
        {
            // Status and completeCode are copied as given into every row with that name. The
            // adapter is refreshed even when no row matches.
            for (OfflineCity city : mList)
            {
                if (city.getName().equals(downloadName))
                {
                    city.setState(status);
                    city.setCompleteCode(completeCode);
                }
            }
            mAdapter.notifyDataSetChanged();
        }

        public void onRemove(boolean success, String name, String describe)
        {
            if (success)
            {
                // Matches are gathered first because removing from mList inside the for-each would
                // throw ConcurrentModificationException.
                List<OfflineCity> cityLists = new ArrayList<>();
                for (OfflineCity city : mList)
                {
                    if (city.getName().equals(name))
                    {
                        cityLists.add(city);
                    }
                }

                // The refresh only happens when at least one row matched, so an unknown name
                // changes nothing.
                if (!cityLists.isEmpty())
                {
                    mList.removeAll(cityLists);
                    notifyDataSetChanged();
                }
            }
        }

        public void removeCity(OfflineCity city)
        {
            // Removes the first entry that is the same object. The refresh and the empty-view
            // check run even if the city was not in the list.
            mList.remove(city);
            notifyDataSetChanged();
        }

        private class CityListAdapter extends BaseCommonAdapter<OfflineCity>
        {
            CityListAdapter(Context context, List<OfflineCity> list)
            {
                super(context, list);
            }

            @Override
            public BaseCommonItemView findView()
            {
                // Each call builds a new row holder with its own views and click listeners.
                return new ListItemView();
            }

            private class ListItemView extends BaseCommonItemView implements View.OnClickListener, View.OnLongClickListener
            {
                private TextView mTitleTextView = null;
                private TextView mContentTextView = null;
                private ImageView mClickImageView = null;
                private TextView mRightTextView = null;
                private TextView mPercentTextView = null;
                private ProgressBar mPercentProgressBar = null;

                ListItemView()
                {
                    super(R.layout.item_common_offline_city_v10_up);
                    initView();
                }

                /**
                 * Type 1 equals OfflineCity.TYPE_PROVINCE, so a province row downloads the whole
                 * province package by name and any other row downloads by city name. The state
                 * becomes 2 only if the manager call returns without an AMapException. On an
                 * exception the error message is toasted and the row keeps its old state.
                 */
                private void downloadCity(OfflineCity city)
                {
                    try
                    {
                        if (city.getType() == 1)
                        {
                            getOfflineMapManager().downloadByProvinceName(city.getName());
                        } else
                        {
                            getOfflineMapManager().downloadByCityName(city.getName());
                        }
                        city.setState(2);
                        getParent().clickCity(city);
                    } catch (AMapException e)
                    {
                        e.printStackTrace();

                        MessageHelper.showToast(e.getErrorMessage());
                    }
                }

                /**
                 * Converts bytes to a one-decimal KB or MB string. For example, 5242880 bytes
                 * gives 5120.0 KB, which reaches 1024 and becomes "5.0MB"; 512000 bytes stays
                 * "500.0KB"; and 0 gives "0.0KB".
                 */
                private String getPackageSize(long Size)
                {
                    DecimalFormat df = new DecimalFormat("#0.0");
                    String unit = "KB";
                    // Floating-point division keeps the fraction that the "#0.0" pattern then
                    // rounds to one decimal place.
                    float fileSize = Size / 1024.0F;

                    if (fileSize >= 1024)
                    {
                        unit = "MB";
                        fileSize = fileSize / 1024;
                    }
                    return df.format(fileSize) + unit;
                }

                private void initView()
                {
                    mTitleTextView = (TextView) findViewById(R.id.item_common_offline_city_title_textview);
                    mContentTextView = (TextView) findViewById(R.id.item_common_offline_city_content_textview);
                    mClickImageView = (ImageView) findViewById(R.id.item_common_offline_city_status_imageview);
                    mRightTextView = (TextView) findViewById(R.id.item_common_offline_city_right_textview);
                    mPercentTextView = (TextView) findViewById(R.id.item_common_offline_city_percent_textview);
                    mPercentProgressBar = (ProgressBar) findViewById(R.id.item_common_offline_city_percent_progressbar);

                    // These visibilities are fixed once per row holder; setData only changes the
                    // text and icons.
                    mContentTextView.setVisibility(View.VISIBLE);
                    mRightTextView.setVisibility(View.VISIBLE);
                    mClickImageView.setVisibility(View.GONE);

                    // The listeners sit on the row's root view, which is why onClick and
                    // onLongClick compare v with getView().
                    getView().setOnClickListener(this);
                    getView().setOnLongClickListener(this);
                }

                /**
                 * Makes the same manager call as downloadCity. It is used for rows in state 7, and
                 * on success it also puts the row into state 2 and tells the parent.
                 */
                private void updateCity(OfflineCity city)
                {
                    try
                    {
                        if (city.getType() == 1)
                        {
                            getOfflineMapManager().downloadByProvinceName(city.getName());
                        } else
                        {
                            getOfflineMapManager().downloadByCityName(city.getName());
                        }
                        city.setState(2);
                        getParent().clickCity(city);
                    } catch (AMapException e)
                    {
                        e.printStackTrace();

                        MessageHelper.showToast(e.getErrorMessage());
                    }
                }

                @Override
                public void onClick(View v)
                {
                    // The tap acts on the row's current state: states 2, 1 and 4 are ignored,
                    // state 0 pauses, state 7 updates, and every other state downloads.
                    final OfflineCity city = getData();
                    if (v == getView())
                    {
                        switch (city.getType())
                        {
                            case OfflineCity.TYPE_PROVINCE:
                            case OfflineCity.TYPE_CITY:

                                int status = city.getState();
                                switch (status)
                                {
                                    case 2:
                                    case 1:
                                    case 4:
                                        break;
                                    // pause() is called on the whole manager with no city
                                    // argument. The row moves to state 3, which setData labels
                                    // "继续", so a second tap lands in the default branch and
                                    // downloads again.
                                    case 0:
                                        getOfflineMapManager().pause();
                                        city.setState(3);
                                        getParent().clickCity(city);
                                        break;
                                    // Although default is written before case 7, Java still sends
                                    // state 7 to its own case, so only states with no case of
                                    // their own, such as 3 or 6, start a download here.
                                    default:
                                        // When the parent asks for a reminder, the download runs
                                        // only inside the callback passed to showRemind; otherwise
                                        // it starts at once.
                                        if (getParent().isShowRemind())
                                        {
                                            getParent().showRemind(new Callback<Void>()
                                            {
                                                @Override
                                                public void callback(Void obj)
                                                {
                                                    downloadCity(city);
                                                }
                                            });
                                        } else
                                        {
                                            downloadCity(city);
                                        }
                                        break;
                                    case 7:
                                        // Same reminder gate as the default branch, but it leads
                                        // to updateCity.
                                        if (getParent().isShowRemind())
                                        {
                                            getParent().showRemind(new Callback<Void>()
                                            {
                                                @Override
                                                public void callback(Void obj)
                                                {
                                                    updateCity(city);
                                                }
                                            });
                                        } else
                                        {
                                            updateCity(city);
                                        }
                                        break;
                                }
                                break;
                            // Title rows ignore taps.
                            case OfflineCity.TYPE_TITLE:
                                break;
                        }
                    }
                }

                @Override
                public boolean onLongClick(View v)
                {
                    final OfflineCity city = getData();
                    if (v == getView())
                    {
                        // Deletion only happens after confirmation, inside the dialog callback,
                        // and only for the row that was pressed when the dialog opened.
                        MessageHelper.showConfirmDialog(CityListAdapter.this.getContext(), "删除", "确定删除离线地图", new MessageHelper.ButtonCallback()
                        {
                            @Override
                            public void onCallback(int button)
                            {
                                // Button 1 is the one treated as confirming; any other button
                                // leaves the map and the row untouched.
                                if (button == 1)
                                {
                                    getOfflineMapManager().remove(city.getName());
                                    // The state and percent are reset before the row is dropped,
                                    // so the object no longer shows progress if it is displayed
                                    // elsewhere. removeCity then takes it out of the list through
                                    // the parent.
                                    city.setState(6);
                                    city.setCompleteCode(0);
                                    getParent().removeCity(city);
                                }
                            }
                        });
                        // Returning true consumes the long press so the row's click handler does
                        // not also fire for it.
                        return true;
                    }
                    return false;
                }

                @Override
                public void setData(OfflineCity city, int position)
                {
                    // The plain name is set first and then replaced by the type-specific title; a
                    // type outside the three constants keeps the plain name.
                    mTitleTextView.setText(city.getName());

                    switch (city.getType())
                    {
                        case OfflineCity.TYPE_TITLE:
                            mTitleTextView.setText(city.getName());
                            break;
                        case OfflineCity.TYPE_PROVINCE:
                            mTitleTextView.setText(city.getName() + "(全省)");
                            break;
                        case OfflineCity.TYPE_CITY:
                            mTitleTextView.setText(city.getName());
                            break;
                    }

                    switch (city.getType())
                    {
                        case OfflineCity.TYPE_PROVINCE:
                        case OfflineCity.TYPE_CITY:
                            // Only package rows show size, status label and progress; title rows
                            // skip this whole block.
                            mContentTextView.setText("地图 " + getPackageSize(city.getSize()));

                            int status = city.getState();
                            // The status label and icon come from the state code. States with no
                            // case of their own fall into default and show "下载" with the download
                            // icon.
                            switch (status)
                            {
                                case 2:
                                    mRightTextView.setText("等待中");

                                    mRightTextView.setSelected(true);
                                    mRightTextView.setBackgroundResource(R.drawable.item_common_offline_city_right_textview_bg_selector);
                                    mContentTextView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.item_common_offline_city_content_status_downloading_icon, 0, 0, 0);
                                    break;
                                case 3:
                                    mRightTextView.setText("继续");

                                    mRightTextView.setSelected(true);
                                    mRightTextView.setBackgroundResource(R.drawable.item_common_offline_city_right_textview_bg_selector);
                                    mContentTextView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.item_common_offline_city_content_status_downloading_icon, 0, 0, 0);
                                    break;
                                case 4:
                                    mRightTextView.setText("已下载");

                                    mRightTextView.setSelected(false);
                                    mRightTextView.setBackgroundResource(0);
                                    mContentTextView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.item_common_offline_city_content_status_downloaded_icon, 0, 0, 0);
                                    break;
                                default:
                                    mRightTextView.setText("下载");

                                    mRightTextView.setSelected(true);
                                    mRightTextView.setBackgroundResource(R.drawable.item_common_offline_city_right_textview_bg_selector);
                                    mContentTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.offline_city_download_icon, 0, 0, 0);
                                    break;
                                case 1:
                                    mRightTextView.setText("解压中");

                                    mRightTextView.setSelected(true);
                                    mRightTextView.setBackgroundResource(R.drawable.item_common_offline_city_right_textview_bg_selector);
                                    mContentTextView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.item_common_offline_city_content_status_downloading_icon, 0, 0, 0);
                                    break;
                                case 0:
                                    mRightTextView.setText("暂停");

                                    mRightTextView.setSelected(true);
                                    mRightTextView.setBackgroundResource(R.drawable.item_common_offline_city_right_textview_bg_selector);
                                    mContentTextView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.item_common_offline_city_content_status_downloading_icon, 0, 0, 0);
                                    break;
                                case 7:
                                    mRightTextView.setText("可更新");

                                    mRightTextView.setSelected(true);
                                    mRightTextView.setBackgroundResource(R.drawable.item_common_offline_city_right_textview_bg_selector);
                                    mContentTextView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.item_common_offline_city_content_status_downloading_icon, 0, 0, 0);
                                    break;
                            }

                            // At 0 or 100 percent, both the percent label and the bar are hidden.
                            if (city.getCompleteCode() == 0 || city.getCompleteCode() == 100)
                            {
                                mPercentTextView.setVisibility(View.GONE);
                                mPercentProgressBar.setVisibility(View.GONE);
                            } else
                            {
                                // The percent label can only be placed when the adapter has been
                                // given a positive width.
                                if (width > 0)
                                {
                                    mPercentTextView.setVisibility(View.VISIBLE);
                                    mPercentProgressBar.setVisibility(View.VISIBLE);

                                    mPercentTextView.setText(city.getCompleteCode() + "%");

                                    // 百分比文字随进度位置左移对齐
                                    int pl = width * city.getCompleteCode() / 100 - (mPercentTextView.getWidth() > 0 ? (mPercentTextView.getWidth() - mPercentTextView.getPaddingLeft()) : 40);

                                    // The label's left padding moves its text along with the
                                    // progress. For example, with width 1080 at 50 percent the
                                    // target is 540. Before layout the label width is 0, so 40 is
                                    // subtracted and the padding becomes 500. If the label is
                                    // later measured 560 wide with 500 padding, 60 is subtracted
                                    // and the padding becomes 480. Results at or below zero, such
                                    // as 1080 at 2 percent giving 21 − 40 = −19, are clamped to 0.
                                    mPercentTextView.setPadding(pl <= 0 ? 0 : pl, 0, 0, 0);
                                } else
                                {
                                    // Without a width only the bar is shown, because the label
                                    // cannot be positioned.
                                    mPercentTextView.setVisibility(View.GONE);
                                    mPercentProgressBar.setVisibility(View.VISIBLE);
                                }
                                // The bar takes the raw completeCode, so its maximum in the item
                                // layout is what maps this percent to a full bar.
                                mPercentProgressBar.setProgress(city.getCompleteCode());
                            }
                            break;
                        case OfflineCity.TYPE_TITLE:
                            break;
                    }
                }
            }

            /**
             * Width passed in from FragmentView.initView; it stays 0 until setWidth runs, and 0
             * keeps the percent label hidden.
             */
            private int width = 0;

            public void setWidth(int width)
            {
                this.width = width;
                // Refreshes so that rows already bound pick up the new width.
                notifyDataSetChanged();
            }
        }
    }
}
