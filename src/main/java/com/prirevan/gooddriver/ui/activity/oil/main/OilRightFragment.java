/*
 * Shows one vehicle's refuelling history one year at a time, as month entries that each hold a
 * nested list of single records. Years and entries are read from local storage. A server fetch
 * runs on first show, on pull-to-refresh and on a tap on the empty view; when it succeeds, reLoad
 * reads the local data again. The previous/next arrows and the year popup move mYearIndex within
 * mYearList, whose last entry the code treats as the latest year. Tapping a record opens an
 * edit/delete bar, and the adapter field mShowToolItem is shared by every nested row, so only one
 * bar is open at a time.
 */
package com.prirevan.gooddriver.ui.activity.oil.main;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevan.gooddriver.capture.OilCostRecord;
import com.prirevan.gooddriver.capture.TripSummary;
import com.prirevan.gooddriver.database2.OilCostHistoryDao;
import com.prirevan.gooddriver.database2.RouteGasStationAttacher;
import com.prirevan.gooddriver.net.callback.DialogTaskListener;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;
import com.prirevan.gooddriver.net.task.DeleteOilCostHistoryTask;
import com.prirevan.gooddriver.net.task.GetUserOilCostHistoryListTask;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.util.NumberFormatter;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.ui.activity.oil.fragment.UserOilCostHistoryDetailFragment;
import com.prirevan.gooddriver.ui.activity.oil.fragment.UserOilCostHistoryEditFragment;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.custom.CustomListView;
import com.prirevan.gooddriver.ui.custom.CustomSwipeRefreshLayout;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.ui.popup.BaseCommonSelectPopupWindow;
import com.prirevan.gooddriver.ui.popup.CommonSelectIntegerPopupWindow;
import com.prirevan.gooddriver.ui.view.BaseNoRecordView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Page of the oil-cost screen whose whole UI and state live in the inner FragmentView, which the
 * base class gets through onCreateFragmentView.
 */
public class OilRightFragment extends com.prirevan.gooddriver.ui.activity.oil.main.BaseUserOilCostFragment
{
    /**
     * The vehicle id is handed to bindVehicle, and the fragment that call returns is what callers
     * receive.
     */
    public static Fragment newInstance(int vehicle_id)
    {
        OilRightFragment fragment = new OilRightFragment();
        return fragment.bindVehicle(vehicle_id);
    }

    @Override
    protected com.prirevan.gooddriver.ui.activity.oil.main.BaseUserOilCostFragment.BaseOilCostFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * Holds the list, the empty-record view and the year selector placed in the host activity's
     * header, and loads data locally or from the server.
     */
    private class FragmentView extends BaseUserOilCostFragment.BaseOilCostFragmentView implements View.OnClickListener
    {
        private CustomSwipeRefreshLayout mSwipeRefreshLayout;
        private ListView mListView = null;
        private BaseNoRecordView mBaseNoRecordView;

        private View mYearView, mPreYearView, mNextYearView;
        private TextView mCurrentYearView;

        private USER_VEHICLE mVehicle;
        /**
         * The same list object is given to the adapter in initView, so it is only cleared and
         * refilled; assigning a new list would leave the adapter showing the old one.
         */
        private List<TripSummary> mHistoryList;
        private BaseAdapter mListAdapter;

        private CommonSelectIntegerPopupWindow mYearPopup;
        private List<Integer> mYearList = new ArrayList<>();
        /**
         * -1 means no year is selected because no local records exist; otherwise it is a valid
         * index into mYearList.
         */
        private int mYearIndex = -1;

        /**
         * initHead and initView must run first so the views exist. mVehicle must be set before the
         * delayed refresh, because loadWebData and reLoad both read it.
         */
        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            super(inflater, container, savedInstanceState, R.layout.layout_common_refresh_list);
            initHead();
            initView();

            mVehicle = getVehicle();

            // The first server fetch is deferred through refreshDelayed, so it starts after
            // construction and uses the same refresh indicator as a manual swipe.
            mSwipeRefreshLayout.refreshDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    loadWebData();
                }
            });
        }

        /**
         * The year selector sits in the activity header, which other pages share, so it is shown
         * only while this page (position 1) is selected.
         */
        @Override
        void onPageSelected(int position)
        {
            int visibility = (position == 1 ? View.VISIBLE : View.GONE);
            mYearView.setVisibility(visibility);
        }

        /**
         * Reading the local data again on every resume brings in changes made in the edit or
         * detail screens opened from this page. It also resets the selection to the last year.
         */
        @Override
        protected void onResume()
        {
            super.onResume();

            reLoad();
        }

        /**
         * View.inflate with the header as root attaches the layout to it and returns the root, so
         * the ids are looked up in the whole header. The selector starts hidden until
         * onPageSelected(1).
         */
        private void initHead()
        {
            View view = View.inflate(getContext(), R.layout.widget_activity_oil_cost_head_title, (ViewGroup) getHeadActivity().getHeadView());
            mYearView = view.findViewById(R.id.oil_cost_title_current_ly);
            mYearView.setVisibility(View.GONE);
            mCurrentYearView = (TextView) view.findViewById(R.id.oil_cost_title_current_year_tv);

            mPreYearView = view.findViewById(R.id.oil_cost_title_pre_year_iv);
            mNextYearView = view.findViewById(R.id.oil_cost_title_next_yar_iv);

            mCurrentYearView.setOnClickListener(this);
            mPreYearView.setOnClickListener(this);
            mNextYearView.setOnClickListener(this);
        }

        /**
         * The swipe, the tap on the empty view and the constructor's delayed run all lead to
         * loadWebData.
         */
        private void initView()
        {
            mSwipeRefreshLayout = (CustomSwipeRefreshLayout) findViewById(R.id.common_refresh_list_srl);
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
            {
                @Override
                public void onRefresh()
                {
                    loadWebData();
                }
            });

            mListView = (CustomListView) findViewById(R.id.common_refresh_list_lv);

            mHistoryList = new ArrayList<>();
            mListAdapter = new UserOilCostHistoryListAdapter(getContext(), mHistoryList);
            mListView.setAdapter(mListAdapter);

            // The empty view stays hidden until refreshView finds the history list empty.
            mBaseNoRecordView = new BaseNoRecordView(getView());
            mBaseNoRecordView.setOnNoRecordClickListener(new BaseNoRecordView.OnNoRecordClickListener()
            {
                @Override
                public void onClick()
                {
                    loadWebData();
                }
            });
            mBaseNoRecordView.hide();
        }


        /**
         * Refills the same mYearList instance with the years stored for the vehicle's user id and
         * vehicle id. A null result from the DAO leaves the list empty.
         */
        private void initYear()
        {
            mYearList.clear();

            int u_id = mVehicle.getU_ID();
            int uv_id = mVehicle.getUV_ID();
            List<Integer> yearList = OilCostHistoryDao.getYearList(u_id, uv_id);
            if (yearList != null) mYearList.addAll(yearList);
        }

        /**
         * Selects the last year in the list. With three years stored, mYearIndex becomes 2, and
         * that year is shown and loaded. With none, the index is -1 and -1 is passed on:
         * setYearView then shows the current calendar year, and loadLocalData clears the list so
         * the empty view appears.
         */
        private void reLoad()
        {
            initYear();

            mYearIndex = mYearList.isEmpty() ? -1 : mYearList.size() - 1;

            int i = -1;
            if (mYearIndex != -1)
            {
                i = mYearList.get(mYearIndex);
            }
            setYearView(i);
            loadLocalData(i);
        }

        @Override
        public void onClick(View v)
        {
            // The popup needs at least one year. After reLoad, a non-empty list always comes with
            // a valid mYearIndex, so the get below cannot go out of range.
            if (v == mCurrentYearView)
            {
                if (mYearList.isEmpty())
                {
                    MessageHelper.showToast("没有加油记录");
                    return;
                }

                // Built once on first use. The listener maps the chosen year back to its index
                // with indexOf and ignores a year that is unknown or already selected.
                if (mYearPopup == null)
                {
                    mYearPopup = new CommonSelectIntegerPopupWindow(getContext());
                    mYearPopup.setOnItemSelectListener(new BaseCommonSelectPopupWindow.OnItemSelectListener<Integer>()
                    {
                        @Override
                        public void onItemSelect(int position, int id, Integer item)
                        {
                            int selectIndex = mYearList.indexOf(item);
                            if (selectIndex < 0 || mYearIndex == selectIndex)
                            {
                                return;
                            }

                            mYearIndex = selectIndex;
                            setYearView(item);
                            loadLocalData(item);
                        }
                    });
                }

                // The popup gets a reversed copy, so the last (latest) year is listed first and
                // the current year is marked. mYearList keeps its order, so the indexes stay
                // valid.
                List<Integer> yearList = new ArrayList<>();
                for (int i = mYearList.size() - 1; i >= 0; i--)
                {
                    yearList.add(mYearList.get(i));
                }
                mYearPopup.request(0, yearList, mYearList.get(mYearIndex));
                mYearPopup.showAsDropDown(mYearView, 0, 8);
            } else if (v == mPreYearView)
            {
                // At index 0 the new index is -1, so a toast is shown and nothing changes. The
                // list scrolls to the top before the other year's entries replace the current
                // ones.
                int newYearIndex = mYearIndex - 1;
                if (newYearIndex < 0 || mYearList.isEmpty())
                {
                    MessageHelper.showToast("没有之前的加油记录");
                    return;
                }
                mListView.smoothScrollToPosition(0);

                mYearIndex = newYearIndex;
                int newYear = mYearList.get(newYearIndex);

                setYearView(newYear);
                loadLocalData(newYear);
            } else if (v == mNextYearView)
            {
                // At the last index the new index equals the size, so the step is refused with a
                // toast.
                int newYearIndex = mYearIndex + 1;
                if (newYearIndex >= mYearList.size())
                {
                    MessageHelper.showToast("没有之后的加油记录");
                    return;
                }
                mListView.smoothScrollToPosition(0);

                mYearIndex = newYearIndex;
                int newYear = mYearList.get(newYearIndex);

                setYearView(newYear);
                loadLocalData(newYear);
            }
        }

        /**
         * A year of 0 or less, the -1 used when no years exist, is shown as the current calendar
         * year. Only the label changes; no data is loaded for that year.
         */
        private void setYearView(int year)
        {
            if (year <= 0)
            {
                year = Calendar.getInstance().get(Calendar.YEAR);
            }

            mCurrentYearView.setText(String.valueOf(year));
        }

        /**
         * The list is always cleared, so a year of 0 or less yields an empty list and the empty
         * view. Otherwise the entries come from RouteGasStationAttacher for the user id, vehicle
         * id and year, and a null result counts as empty.
         */
        private void loadLocalData(int year)
        {
            mHistoryList.clear();
            if (year > 0)
            {
                List<TripSummary> localList = RouteGasStationAttacher.attachGasStations(mVehicle.getU_ID(), mVehicle.getUV_ID(), year);
                if (localList != null)
                {
                    mHistoryList.addAll(localList);
                }
            }
            mListAdapter.notifyDataSetChanged();
            refreshView();
        }

        /**
         * The listener reports cancellation once the view is finishing. onPreExecute starts the
         * indicator and hides the empty view. On success the result object is ignored and reLoad
         * reads years and entries locally again. onPostExecute stops the indicator and re-applies
         * the empty-view state.
         */
        private void loadWebData()
        {
            GetUserOilCostHistoryListTask task = new GetUserOilCostHistoryListTask(mVehicle);
            task.start(new NoOpTaskListener()
            {
                @Override
                public boolean isCancel()
                {
                    return FragmentView.this.isFinishing();
                }

                @Override
                public void onPostExecute()
                {
                    mSwipeRefreshLayout.onRefreshComplete();
                    refreshView();
                }

                @Override
                public void onPreExecute()
                {
                    mSwipeRefreshLayout.onRefreshStart();
                    mBaseNoRecordView.hide();
                }

                @Override
                public void onSucceed(Object object)
                {
                    reLoad();
                }
            });
        }

        /**
         * The empty view's visibility depends only on whether mHistoryList has any entries.
         */
        private void refreshView()
        {
            if (mHistoryList.size() == 0)
            {
                mBaseNoRecordView.show();
            } else
            {
                mBaseNoRecordView.hide();
            }
        }
    }

    /**
     * Outer adapter with one row per month entry. Its nested per-month adapters are inner classes,
     * so they all reach the same mShowToolItem and this adapter's data list.
     */
    private static class UserOilCostHistoryListAdapter extends BaseCommonAdapter<TripSummary>
    {
        /**
         * The record whose edit/delete bar is open, compared by identity, or null when no bar is
         * open.
         */
        private OilCostRecord mShowToolItem;

        UserOilCostHistoryListAdapter(Context context, List<TripSummary> dataList)
        {
            super(context, dataList);
        }

        @Override
        public BaseCommonItemView findView()
        {
            return new ListItemView();
        }

        /**
         * One month row. It owns its own nested ListView and adapter, backed by a list that is
         * refilled on each bind.
         */
        private class ListItemView extends BaseCommonItemView
        {
            private TextView mMonthTextView, mCountTextView, mVolumeTextView, mCostTextView;
            private ListView mItemListView;
            private List<OilCostRecord> mHistoryItemList;
            private BaseAdapter mItemAdapter;

            private ListItemView()
            {
                super(R.layout.activity_oil_cost_history_list_item);
                mMonthTextView = (TextView) findViewById(R.id.oil_cost_history_item_month_tv);
                mCountTextView = (TextView) findViewById(R.id.oil_cost_history_item_count_tv);
                mVolumeTextView = (TextView) findViewById(R.id.oil_cost_history_item_oil_tv);
                mCostTextView = (TextView) findViewById(R.id.oil_cost_history_item_money_tv);

                mItemListView = (ListView) findViewById(R.id.oil_cost_history_detail_list);
                mHistoryItemList = new ArrayList<>();
                mItemAdapter = new ListItemAdapter(UserOilCostHistoryListAdapter.this.getContext(), mHistoryItemList);
                mItemListView.setAdapter(mItemAdapter);
            }

            private AbsoluteSizeSpan getAbsoluteSizeSpan()
            {
                // The second argument makes 14 a size in dip, which gives the unit suffixes a
                // smaller text size.
                return new AbsoluteSizeSpan(14, true);
            }

            /**
             * Binding copies the entry's records into this row's own list and then redraws the
             * nested list.
             */
            @Override
            public void setData(TripSummary tripSummary, int position)
            {
                mHistoryItemList.clear();
                mHistoryItemList.addAll(tripSummary.getItems());
                mItemListView.setAdapter(mItemAdapter);
                mItemAdapter.notifyDataSetChanged();

                // The value of getScore() is used as the month number in the heading.
                mMonthTextView.setText(tripSummary.getScore() + "月加油记录");
                // setText must come before append: each bind starts from fresh text and then adds
                // a smaller unit. A count of 3, for example, reads "3 次" with the suffix at 14
                // dip.
                mCountTextView.setText(String.valueOf(tripSummary.getItemCount()));

                SpannableString foreSS = new SpannableString(" 次");
                foreSS.setSpan(getAbsoluteSizeSpan(), 0, foreSS.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                mCountTextView.append(foreSS);

                // getActiveSecondSum() is shown as the volume with an " L" suffix, and
                // getActiveFirstSum() below it as the cost.
                mVolumeTextView.setText(NumberFormatter.formatWhole(tripSummary.getActiveSecondSum()));

                SpannableString valueSS = new SpannableString(" L");
                valueSS.setSpan(getAbsoluteSizeSpan(), 0, valueSS.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                mVolumeTextView.append(valueSS);

                mCostTextView.setText(NumberFormatter.formatWhole(tripSummary.getActiveFirstSum()));

                SpannableString costSS = new SpannableString(" 元");
                costSS.setSpan(getAbsoluteSizeSpan(), 0, costSS.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                mCostTextView.append(costSS);
            }

            /**
             * Adapter over the single records of one month entry.
             */
            private class ListItemAdapter extends BaseCommonAdapter<OilCostRecord>
            {
                ListItemAdapter(Context context, List<OilCostRecord> dataList)
                {
                    super(context, dataList);
                }

                @Override
                public BaseCommonItemView findView()
                {
                    return new ListHistoryItemView();
                }

                /**
                 * Row for one record. A tap on the row toggles its edit/delete bar, and the two
                 * buttons inside the bar edit or delete the record.
                 */
                private class ListHistoryItemView extends BaseCommonItemView implements View.OnClickListener
                {
                    private TextView mCostSummaryTimeTv, mCostSummaryVolumeTv;
                    private ImageView mCostSummaryLocalShootRecordIv, mCostSummaryShootRecordIv;
                    private TextView mCostSummaryCostTv;

                    private View mCostSummaryModifyLl;
                    private View mCostSummaryModifyEdit, mCostSummaryModifyDelete;

                    ListHistoryItemView()
                    {
                        super(R.layout.activity_user_oil_cost_history_detail_item);
                        mCostSummaryTimeTv = (TextView) findViewById(R.id.oil_cost_summary_time_tv);
                        mCostSummaryVolumeTv = (TextView) findViewById(R.id.oil_cost_summary_oil_volume_tv);
                        mCostSummaryShootRecordIv = (ImageView) findViewById(R.id.oil_cost_summary_shoot_record_iv);
                        mCostSummaryCostTv = (TextView) findViewById(R.id.oil_cost_summary_cost_tv);
                        mCostSummaryLocalShootRecordIv = (ImageView) findViewById(R.id.oil_cost_summary_local_shoot_record_iv);

                        mCostSummaryModifyLl = findViewById(R.id.oil_cost_summary_modify_ll);

                        mCostSummaryModifyEdit = findViewById(R.id.oil_cost_summary_modify_edit);
                        mCostSummaryModifyDelete = findViewById(R.id.oil_cost_summary_modify_delete);

                        mCostSummaryModifyEdit.setOnClickListener(this);
                        mCostSummaryModifyDelete.setOnClickListener(this);

                        getView().setOnClickListener(this);
                    }

                    /**
                     * The bar is visible only on the row whose record is mShowToolItem, so the
                     * visibility is set again on every bind.
                     */
                    private void _setData(OilCostRecord oilCostRecord)
                    {
                        if (oilCostRecord == mShowToolItem)
                        {
                            mCostSummaryModifyLl.setVisibility(View.VISIBLE);
                        } else
                        {
                            mCostSummaryModifyLl.setVisibility(View.GONE);
                        }

                        mCostSummaryTimeTv.setText(DateUtils.formatDate(oilCostRecord.getTime(), "MM月dd日"));

                        // A record id of 0 marks a local photo-only entry: only the date and the
                        // local-photo icon show. Cost and volume are INVISIBLE rather than GONE,
                        // so the row keeps its layout.
                        if (oilCostRecord.getRecordId() == 0)
                        {
                            // 本地拍照记录
                            mCostSummaryLocalShootRecordIv.setVisibility(View.VISIBLE);
                            mCostSummaryCostTv.setVisibility(View.INVISIBLE);
                            mCostSummaryVolumeTv.setVisibility(View.INVISIBLE);
                            mCostSummaryShootRecordIv.setVisibility(View.INVISIBLE);
                        } else
                        {
                            // 加油记录详情
                            mCostSummaryCostTv.setVisibility(View.VISIBLE);
                            mCostSummaryVolumeTv.setVisibility(View.VISIBLE);
                            mCostSummaryLocalShootRecordIv.setVisibility(View.GONE);
                            // The upload-photo icon uses INVISIBLE, not GONE, when there is no
                            // photo, so the cost and volume stay in the same place.
                            if (oilCostRecord.hasShoot())
                            {
                                mCostSummaryShootRecordIv.setVisibility(View.VISIBLE);
                            } else
                            {
                                mCostSummaryShootRecordIv.setVisibility(View.INVISIBLE);
                            }

                            mCostSummaryVolumeTv.setText("加油量：" + NumberFormatter.formatWhole(oilCostRecord.getVolume()) + "升");
                            mCostSummaryCostTv.setText(NumberFormatter.formatWhole(oilCostRecord.getCost()));

                            SpannableString ss = new SpannableString("元");
                            ss.setSpan(new AbsoluteSizeSpan(14, true), 0, ss.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                            mCostSummaryCostTv.append(ss);
                        }
                    }

                    @Override
                    public void setData(OilCostRecord oilCostFilling, int position)
                    {
                        _setData(oilCostFilling);
                    }

                    /**
                     * Tapping the record that is already open clears mShowToolItem and rebinds
                     * only this row. Otherwise the code searches all month entries for the
                     * previously open record. If it is found, the whole outer adapter redraws so
                     * that bar closes in whichever month holds it. If no bar was open or the old
                     * record is gone, only this month's list redraws to show the new bar.
                     */
                    private void showTool(OilCostRecord oilCostRecord)
                    {
                        if (oilCostRecord == mShowToolItem)
                        {
                            mShowToolItem = null;
                            // 隐藏编辑
                            _setData(oilCostRecord);
                        } else
                        {
                            boolean showTool = false;
                            if (mShowToolItem != null)
                            {
                                for (TripSummary tripSummary : UserOilCostHistoryListAdapter.this.getDataList())
                                {
                                    if (tripSummary.getItems() != null)
                                    {
                                        for (OilCostRecord item : tripSummary.getItems())
                                        {
                                            if (item == mShowToolItem)
                                            {
                                                showTool = true;
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            mShowToolItem = oilCostRecord;

                            if (showTool)
                            {
                                // 上一个显示了编辑
                                UserOilCostHistoryListAdapter.this.notifyDataSetChanged();
                            } else
                            {
                                // 显示当前编辑
                                ListItemAdapter.this.notifyDataSetChanged();
                            }
                        }
                    }

                    /**
                     * Only a callback value of 1 leads to delete; any other value closes the
                     * dialog without action.
                     */
                    private void showDelete(final OilCostRecord item)
                    {
                        MessageHelper.showConfirmDialog(ListItemAdapter.this.getContext(), "提示", "确认删除此次加油记录吗？", new MessageHelper.ButtonCallback()
                        {
                            @Override
                            public void onCallback(int which)
                            {
                                if (which == 1)
                                {
                                    delete(item);
                                }
                            }
                        });
                    }

                    /**
                     * After the server reports success, the record is removed (by equals) from the
                     * first month entry that contains it. Entries with a null item list are
                     * skipped. Then both the outer list and this month's list are redrawn.
                     */
                    private void delete(final OilCostRecord item)
                    {
                        DeleteOilCostHistoryTask task = new DeleteOilCostHistoryTask(item);
                        task.start(new DialogTaskListener(ListItemAdapter.this.getContext(), R.string.loading_hint_delete)
                        {
                            @Override
                            public void onSucceed(Object object)
                            {
                                MessageHelper.showToast("已删除加油记录");

                                List<TripSummary> dataList = UserOilCostHistoryListAdapter.this.getDataList();
                                for (TripSummary tripSummary : dataList)
                                {
                                    if (tripSummary.getItems() == null)
                                    {
                                        continue;
                                    }

                                    if (tripSummary.getItems().remove(item))
                                    {
                                        break;
                                    }
                                }

                                UserOilCostHistoryListAdapter.this.notifyDataSetChanged();
                                ListItemAdapter.this.notifyDataSetChanged();
                            }
                        });
                    }

                    /**
                     * The bar is closed and this row rebound before leaving. A record with id 0
                     * opens the detail screen with the vehicle id and the photo; any other record
                     * opens the edit screen. On return, the fragment's onResume reloads the data.
                     */
                    private void edit(OilCostRecord oilCostFilling)
                    {
                        mShowToolItem = null;
                        _setData(oilCostFilling);

                        if (oilCostFilling.getRecordId() == 0)
                        {
                            // 本地拍照记录
                            UserOilCostHistoryDetailFragment.start(ListItemAdapter.this.getContext(), oilCostFilling.getUV_ID(), oilCostFilling.getShoot());
                        } else
                        {
                            UserOilCostHistoryEditFragment.start(ListItemAdapter.this.getContext(), oilCostFilling);
                        }
                    }

                    /**
                     * getData() is the record currently bound to this row, so recycled rows act on
                     * their current record.
                     */
                    @Override
                    public void onClick(View v)
                    {
                        if (v == mCostSummaryModifyEdit)
                        {
                            edit(getData());
                        } else if (v == mCostSummaryModifyDelete)
                        {
                            showDelete(getData());
                        } else if (v == getView())
                        {
                            showTool(getData());
                        }
                    }
                }
            }
        }
    }
}
