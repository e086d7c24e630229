/*
 * Lets the user pick which locally stored trips to sync or delete, grouped by day. loadData takes
 * the LocalWifiIndex list from the hosting WifiUploadActivity, and setListData rebuilds
 * mDateTimeList from it as TripDay rows holding TripSegment grid cells. Selection is held twice:
 * TripSegment flags drive the grid and the time estimate, while LocalWifiIndex flags decide what
 * sync and delete act on. For that reason every selection change writes both, matched by index
 * date and time. Sync stores the selected indexes in the activity and switches screen, while
 * delete runs on a background IntTask and redraws the list from controller callbacks posted to the
 * UI thread.
 */
package com.prirevan.gooddriver.ui.activity.sync.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.localwifi.bean.LocalWifiIndex;
import com.prirevan.gooddriver.prefs.CommonConfigStore;
import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.setting.vehicle.SwitchSettings;
import com.prirevan.gooddriver.g.g.wifi.WifiTasks;
import com.prirevan.gooddriver.g.g.wifi.WifiUploadController;
import com.prirevan.gooddriver.feature.record.wifi.bean.TripDay;
import com.prirevan.gooddriver.feature.record.wifi.bean.TripSegment;
import com.prirevan.gooddriver.task.IntTask;
import com.prirevan.gooddriver.util.AngleUtils;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.tool.TimeUtils;
import com.prirevan.gooddriver.ui.activity.sync.WifiUploadActivity;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.custom.CustomGridView;
import com.prirevan.gooddriver.ui.dialog.LoadingDialog;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.fragment.StatFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/***
 * 选择行程界面
 *
 */
public class WifiUploadSelectFragment extends StatFragment
{
    /**
     * Creates the fragment with no arguments; the trip list comes from the host activity when the
     * view is built.
     */
    public static WifiUploadSelectFragment newInstance()
    {
        WifiUploadSelectFragment fragment = new WifiUploadSelectFragment();
        return fragment;
    }

    @Override
    public CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * A single onClick serves the select-all text and the start and delete buttons.
     */
    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener
    {
        private ImageView mShortAnimationImageView = null;
        private ImageView mMiddleAnimationImageView = null;
        private ImageView mLongAnimationImageView = null;
        private Animation mShortAnimation = null;
        private Animation mMiddleAnimation = null;
        private Animation mLongAnimation = null;
        private TextView mLastDayTextView = null;
        private TextView mSelectAllTextView = null;
        private TextView mSelectInfoTextView = null;
        private Button mStartButton = null;
        private Button mDeleteButton = null;

        private ListView mListView = null;
        private IndexListAdapter mListAdapter = null;
        /**
         * Holds one TripDay per distinct end-day key and is rebuilt by setListData. The list
         * adapter holds this same list object, so it is cleared and refilled rather than replaced.
         */
        private ArrayList<TripDay> mDateTimeList = null;

        /**
         * The host's index list; setListData removes entries flagged deleted from it, and sync and
         * delete read its selection flags.
         */
        private ArrayList<LocalWifiIndex> mLOCAL_WIFI_INDEXs = null;

        public FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            super(inflater, container, savedInstanceState, R.layout.v5_sync_index_select_fragment);

            initView();
            onAnimation(true);

            // loadData runs after initView because setListData needs the adapter and the text
            // views to exist already.
            loadData();
        }

        /**
         * Casts the host to WifiUploadActivity; every screen switch and the upload list go through
         * it.
         */
        private WifiUploadActivity getFragmentActivity()
        {
            return (WifiUploadActivity) WifiUploadSelectFragment.this.getActivity();
        }

        private void initView()
        {
            mShortAnimationImageView = (ImageView) findViewById(R.id.common_animation_short_imageview);
            mMiddleAnimationImageView = (ImageView) findViewById(R.id.common_animation_middle_imageview);
            mLongAnimationImageView = (ImageView) findViewById(R.id.common_animation_long_imageview);

            // Each circle gets its own Animation instance from the same resource, and the linear
            // interpolator set below replaces the resource's own.
            mShortAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.index_card_study_circle_expand);
            mMiddleAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.index_card_study_circle_expand);
            mLongAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.index_card_study_circle_expand);

            mShortAnimation.setInterpolator(new LinearInterpolator());
            mMiddleAnimation.setInterpolator(new LinearInterpolator());
            mLongAnimation.setInterpolator(new LinearInterpolator());

            mLastDayTextView = (TextView) findViewById(R.id.v5_sync_index_last_day_textview);

            mSelectInfoTextView = (TextView) findViewById(R.id.v5_sync_index_select_info_textview);
            mSelectInfoTextView.setText("选择要同步的行程");

            mSelectAllTextView = (TextView) findViewById(R.id.v5_sync_index_select_all_textview);
            mSelectAllTextView.setOnClickListener(this);

            mLOCAL_WIFI_INDEXs = new ArrayList<>();
            mDateTimeList = new ArrayList<>();
            mListView = (ListView) findViewById(R.id.v5_sync_index_select_lv_index);
            // The adapter is backed by mDateTimeList itself, so a notifyDataSetChanged after
            // refilling that list is enough to redraw the rows.
            mListAdapter = new IndexListAdapter(getContext(), mDateTimeList);
            mListView.setAdapter(mListAdapter);

            mStartButton = (Button) findViewById(R.id.v5_sync_index_select_start_button);
            mStartButton.setOnClickListener(this);

            mDeleteButton = (Button) findViewById(R.id.v5_sync_index_select_delete_button);
            mDeleteButton.setOnClickListener(this);
        }

        private void loadData()
        {
            // Replaces the empty list from initView with the activity's list; setListData then
            // removes deleted entries from that list directly.
            mLOCAL_WIFI_INDEXs = getFragmentActivity().getUploadList();

            setListData(mLOCAL_WIFI_INDEXs);

            setLastUploadDateData();
        }

        /**
         * Passing true starts the three circle animations and passing false clears them; onDestroy
         * passes false.
         */
        private void onAnimation(boolean start)
        {
            if (start)
            {
                mShortAnimationImageView.startAnimation(mShortAnimation);
                mMiddleAnimationImageView.startAnimation(mMiddleAnimation);
                mLongAnimationImageView.startAnimation(mLongAnimation);
            }
            else
            {
                mShortAnimationImageView.clearAnimation();
                mMiddleAnimationImageView.clearAnimation();
                mLongAnimationImageView.clearAnimation();
            }
        }

        // 删除的数量，一个一个删除
        private int mDeleteCount = 0;

        /**
         * Collects the indexes flagged selected, then registers a listener on the activity's
         * WifiUploadController before the background task calls deleteLocal. Only the local-delete
         * callbacks do anything; the upload callbacks are empty. mDeleteCount counts
         * onLocalDeleteResult calls, and the loading dialog closes once that count equals the
         * number of items requested.
         */
        private void onDeleteClick()
        {
            final ArrayList<LocalWifiIndex> deleteList = new ArrayList<>();
            for (LocalWifiIndex item : mLOCAL_WIFI_INDEXs)
            {
                if (item.isSelected())
                    deleteList.add(item);
            }
            if (deleteList.isEmpty())
            {
                MessageHelper.showToast("请选择要删除的行程");
                return;
            }
            // Created here but shown only when the controller reports onLocalDeleteStart.
            final LoadingDialog loadingDialog = new LoadingDialog(getContext());
            final WifiUploadController wifiController = getFragmentActivity().getWifiController();
            if (wifiController == null)
            {
                return;
            }
            wifiController.setListener(new WifiUploadController.UploadListener()
            {
                @Override
                public void onStartRun()
                {
                }

                @Override
                public void onUploadProgress(int value)
                {
                }

                @Override
                public void onUploadProgress(int total, int item)
                {
                }

                @Override
                public void onUploadSucceed(int pointCount)
                {
                }

                public void onUploadFailed()
                {
                }

                @Override
                public void onStopRun()
                {
                }

                @Override
                public void onUploadTotalTime(long totalTime)
                {
                }

                @Override
                public void onUploadEstimateTime(long estimateTime)
                {
                }

                @Override
                public void onUploadException(int e1, int action)
                {
                }

                @Override
                public void onLocalDeleteResult(LocalWifiIndex index)
                {
                    // Because deleteLocal is started from a background task, this may run off the
                    // UI thread, so the list changes are posted with runOnUiThread.
                    mDeleteCount++;
                    final LocalWifiIndex deletedIndex = index;

                    getFragmentActivity().runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if (deletedIndex != null)
                            {
                                // Finds the shown entry with the same index date and time as the
                                // reported one and marks it deleted; setListData below then drops
                                // it and regroups the days. A null index only advances the count.
                                for (LocalWifiIndex item : mLOCAL_WIFI_INDEXs)
                                {
                                    if (!deletedIndex.getIndexDate().equals(item.getIndexDate())
                                            || !deletedIndex.getIndexTime().equals(item.getIndexTime()))
                                        continue;
                                    item.setDeleted(true);
                                    break;
                                }
                            }
                            // With three items requested, the dialog stays up after the first two
                            // results and closes on the third. setListData runs after every
                            // result, so the list shrinks one item at a time.
                            if (mDeleteCount == deleteList.size() && loadingDialog.isShowing())
                                loadingDialog.dismiss();
                            setListData(mLOCAL_WIFI_INDEXs);
                        }
                    });
                }

                @Override
                public void onLocalDeleteStart()
                {
                    getFragmentActivity().runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            loadingDialog.show("正在删除行程");
                        }
                    });
                }

                @Override
                public void onLocalDeleteStop()
                {
                    getFragmentActivity().runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // Applies the same count check when the controller reports the end of
                            // deletion, then redraws the list from whatever has been marked
                            // deleted.
                            if (mDeleteCount == deleteList.size() && loadingDialog.isShowing())
                                loadingDialog.dismiss();
                            setListData(mLOCAL_WIFI_INDEXs);
                        }
                    });
                }
            });
            new IntTask()
            {
                @Override
                protected int doInBackground()
                {
                    // The counter is reset just before deleteLocal, so results from an earlier
                    // deletion do not count toward this one.
                    mDeleteCount = 0;
                    wifiController.deleteLocal(deleteList);
                    return 0;
                }
            }.execute();
        }

        /**
         * Recomputes the summary line from the TripSegment flags in mDateTimeList, not from the
         * LocalWifiIndex flags.
         */
        private void onRefreshInfo()
        {
            WifiUploadActivity activity = getFragmentActivity();
            if (activity == null)
                return;
            long time = 0;
            // 估算所选行程的同步耗时
            int passCount = 0;
            // Loads the switch settings for WifiTasks.currentVehicle(); its muted flag picks the
            // per-trip overhead and the scaling below.
            SwitchSettings settings = SwitchSettings.load(getContext(), WifiTasks.currentVehicle());
            for (TripDay item : mDateTimeList)
            {
                for (TripSegment segment : item.getTrips())
                {
                    if (!segment.isSelected())
                        continue;
                    // Each selected trip adds its duration plus 12000 when muted or 8000
                    // otherwise. For example, two unmuted trips with a duration of 60000 each sum
                    // to 136000, which the 0.54 factor turns into 73440; muted, the same trips
                    // stay at 144000.
                    if (settings.isMuted())
                        time += segment.getDuration() + 12 * 1000;
                    else
                        time += segment.getDuration() + 8 * 1000;
                    passCount++;
                }
            }
            if (passCount > 0)
            {
                if (!settings.isMuted())
                    time = (long) (time * 0.54);
                // The closing parenthesis here ends the one opened in the info text below.
                String text = getFragmentActivity().getEstimateTime(time) + "）";
                String info = "已选择" + passCount + "条行程（同步过程预计" + text;
                SpannableString ss = new SpannableString(info);
                ForegroundColorSpan span = new ForegroundColorSpan(WifiUploadSelectFragment.this.getResources()
                        .getColor(com.prirevan.gooddriver.ui.mirror.R.color.common_custom_blue));
                // The text before the count is three characters long, so the blue span starts at 3
                // and covers exactly the count's digits; 12 selected trips colour characters 3 and
                // 4.
                ss.setSpan(span, 3, 3 + String.valueOf(passCount).length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mSelectInfoTextView.setText(ss);
            }
            else
            {
                // With nothing selected, the text falls back to the same prompt initView sets.
                mSelectInfoTextView.setText("选择要同步的行程");
            }
        }

        /**
         * The argument is the select-all view's current state and is inverted, so each click
         * toggles between selecting everything and clearing everything.
         */
        private void onSelectClick(boolean isSelected)
        {
            isSelected = !isSelected;

            mSelectAllTextView.setSelected(isSelected);
            mSelectAllTextView.setText(isSelected ? "取消全选" : "全选");

            // Segment flags are set first so onRefreshInfo counts the new state; the
            // LocalWifiIndex flags, which onRefreshInfo does not read, follow afterwards.
            for (TripDay item : mDateTimeList)
            {
                for (TripSegment segment : item.getTrips())
                {
                    segment.setSelected(isSelected);
                }
            }
            mListAdapter.notifyDataSetChanged();

            onRefreshInfo();

            for (LocalWifiIndex index : mLOCAL_WIFI_INDEXs)
            {
                index.setSelected(isSelected);
            }
        }

        private void onSyncClick()
        {
            // Reads selection from the LocalWifiIndex list, which onItemClick and onSelectClick
            // keep in step with the grid cells.
            ArrayList<LocalWifiIndex> selectItem = new ArrayList<>();
            for (LocalWifiIndex item : mLOCAL_WIFI_INDEXs)
            {
                if (item.isSelected())
                    selectItem.add(item);
            }

            if (selectItem.isEmpty())
            {
                MessageHelper.showToast("请选择行程");
                return;
            }

            // 跳转上传
            getFragmentActivity().setUploadList(selectItem);
            // The selected subset is stored in the activity as its upload list before the screen
            // keyed INDEX_UPLOAD_START is shown.
            getFragmentActivity().showFragment("INDEX_UPLOAD_START");
        }

        /**
         * When no timestamp is stored, -1 hides the label; an upload earlier today gives 0 and
         * shows today. Otherwise day is the absolute dayNumber gap, so a gap of -2 shows two days
         * ago.
         */
        private void setLastUploadDateData()
        {
            long lastDayUpload = CommonConfigStore.getLastDayUpload(getContext(),
                    VehicleController.getShowVehicle().getUV_ID());
            int day = 0;
            if (lastDayUpload == 0)
                day = -1;
            else if (DateUtils.isSameDay(lastDayUpload, System.currentTimeMillis()))
                day = 0;
            else
                day = AngleUtils.absInt(
                        DateUtils.dayNumber(lastDayUpload) - DateUtils.dayNumber(new Date().getTime()));
            if (day > 0)
            {
                mLastDayTextView.setText("上次同步：" + day + "天前");
                mLastDayTextView.setVisibility(View.VISIBLE);
            }
            else if (day == 0)
            {
                mLastDayTextView.setText("上次同步：今天");
                mLastDayTextView.setVisibility(View.VISIBLE);
            }
            else
            {
                mLastDayTextView.setVisibility(View.GONE);
            }
        }

        /**
         * Rebuilds the day grouping from the given list and also edits that list. Entries flagged
         * deleted are removed by walking backwards, so removing index i never shifts an index
         * still to be visited.
         */
        private void setListData(ArrayList<LocalWifiIndex> wifiIndexs)
        {
            mDateTimeList.clear();
            for (int i = wifiIndexs.size() - 1; i >= 0; i--)
            {
                if (wifiIndexs.get(i).isDeleted())
                {
                    wifiIndexs.remove(i);
                }
            }

            // When nothing remains, the host switches to the screen keyed INDEX_SELECT_EMPTY and
            // the method returns before any grouping.
            if (wifiIndexs.isEmpty())
            {
                getFragmentActivity().showFragment("INDEX_SELECT_EMPTY");
                return;
            }

            for (LocalWifiIndex index : wifiIndexs)
            {
                TripDay dateTime = new TripDay();

                // The first eight characters of the shown end time form the day key, matching the
                // yyyyMMdd pattern ListItemView parses, so this string must be at least eight
                // characters long.
                String time = index.getShowEndTime();
                boolean isExist = false;
                int position = 0;
                dateTime.setDate(time.substring(0, 8));
                dateTime.setLabel(index.getIndexDate());

                // The segment keeps the index date and time as its start date and clock; that pair
                // is what finds the matching LocalWifiIndex on a click and after a deletion.
                TripSegment segment = new TripSegment();
                segment.setStartDate(index.getIndexDate());
                segment.setStartClock(index.getIndexTime());
                segment.setEndDate(index.getIndexEndDate());
                segment.setEndClock(index.getIndexEndTime());
                segment.setStartTime(index.getAdjustStartTime());
                segment.setEndTime(index.getAdjustEndTime());
                segment.setLocalEnd(index.getShowEndTime());
                segment.setLocalStart(index.getShowStartTime());

                segment.setDuration(index.getRouteTime());
                segment.setSelected(index.isSelected());
                // Searches linearly for a TripDay with the same key. Days keep the order in which
                // their first trip appears, and two indexes sharing a key become two cells of one
                // row.
                for (TripDay data : mDateTimeList)
                {
                    String dayKey = index.getShowEndTime().substring(0, 8);
                    if (dayKey.equals(data.getDate()))
                    {
                        isExist = true;
                        position = mDateTimeList.indexOf(data);
                        break;
                    }
                }
                if (!isExist)
                {
                    dateTime.setTrips(new ArrayList<TripSegment>());
                    dateTime.getTrips().add(segment);
                    mDateTimeList.add(dateTime);
                }
                else
                {
                    mDateTimeList.get(position).getTrips().add(segment);
                }
            }
            // The adapter is notified only after the whole grouping is rebuilt, then the summary
            // is recomputed from the new segment flags.
            mListAdapter.notifyDataSetChanged();

            onRefreshInfo();
        }

        @Override
        public void onClick(View v)
        {
            // Compares view identity, so only the three views registered in initView trigger an
            // action.
            if (v == mSelectAllTextView)
            {
                onSelectClick(mSelectAllTextView.isSelected());
            }
            else if (v == mStartButton)
            {
                onSyncClick();
            }
            else if (v == mDeleteButton)
            {
                onDeleteClick();
            }
        }

        @Override
        protected void onDestroy()
        {
            // Clears the circle animations before the base teardown runs.
            onAnimation(false);
            super.onDestroy();
        }

        @Override
        protected void onShow()
        {
            super.onShow();

            // Reloads only when the activity reports isAgain; otherwise the list built at
            // construction stays as it is.
            if (getFragmentActivity().isAgain())
            {
                loadData();
            }
        }

        /**
         * Shows one list row per TripDay, each with a grid of that day's trips.
         */
        private class IndexListAdapter extends BaseCommonAdapter<TripDay>
        {

            IndexListAdapter(Context context, List<TripDay> datas)
            {
                super(context, datas);
            }

            @Override
            public BaseCommonItemView findView()
            {
                return new ListItemView();
            }

            private class ListItemView extends BaseCommonItemView implements AdapterView.OnItemClickListener
            {
                private TextView mDateTextView;
                private CustomGridView mTimeGridView;
                /**
                 * Backing list of the row's grid adapter; setData clears and refills it each time,
                 * so a reused row shows only its current day.
                 */
                private List<TripSegment> mTimeList;
                private IndexTimeGridAdapter mIndexTimeGridAdapter;

                ListItemView()
                {
                    super(R.layout.v5_sync_index_select_lv_item);

                    initItemView();
                }

                private void initItemView()
                {
                    mDateTextView = (TextView) findViewById(R.id.v5_sync_index_select_lv_item_textview);

                    mTimeList = new ArrayList<>();
                    mTimeGridView = (CustomGridView) findViewById(R.id.v5_sync_index_select_lv_item_gv_info);
                    mTimeGridView.setOnItemClickListener(this);

                    mIndexTimeGridAdapter = new IndexTimeGridAdapter(IndexListAdapter.this.getContext(), mTimeList);
                    mTimeGridView.setAdapter(mIndexTimeGridAdapter);
                }

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    // Looks up the segment by grid position in getData().getTrips(), the same
                    // order setData copies into mTimeList. It flips the segment's flag and copies
                    // the flag onto the LocalWifiIndex with the same start date and clock.
                    TripSegment segment = getData().getTrips().get(position);
                    segment.setSelected(!segment.isSelected());
                    // 同步选中对应的本地行程
                    for (LocalWifiIndex index : mLOCAL_WIFI_INDEXs)
                    {
                        if (index.getIndexDate().equals(segment.getStartDate())
                                && index.getIndexTime().equals(segment.getStartClock()))
                        {
                            index.setSelected(segment.isSelected());
                            break;
                        }
                    }

                    // Only this row's grid is redrawn, since the TripDay rows themselves are
                    // unchanged.
                    mIndexTimeGridAdapter.notifyDataSetChanged();

                    onRefreshInfo();
                }

                @Override
                public void setData(TripDay time, int position)
                {
                    // time.getDate() is the eight-character day key; it is shown as month and day,
                    // with the weekday on a second line.
                    Date createDate = DateUtils.parseDateWithPattern(time.getDate(), "yyyyMMdd");
                    String date = DateUtils.formatDate(createDate, "MM月dd日");

                    String dateStr = TimeUtils.getChineseWeekday(createDate);
                    mDateTextView.setText(date + "\n" + dateStr);

                    mTimeList.clear();
                    mTimeList.addAll(time.getTrips());
                    mIndexTimeGridAdapter.notifyDataSetChanged();
                }

                private class IndexTimeGridAdapter extends BaseCommonAdapter<TripSegment>
                {

                    IndexTimeGridAdapter(Context context, List<TripSegment> datas)
                    {
                        super(context, datas);
                    }

                    @Override
                    public BaseCommonItemView findView()
                    {
                        return new GridItemView();
                    }

                    private class GridItemView extends BaseCommonItemView
                    {
                        private View mMainLayout;
                        private TextView mTimeTextView;

                        GridItemView()
                        {
                            super(R.layout.v5_sync_index_select_lv_item_gv_item);

                            mMainLayout = findViewById(R.id.v5_sync_index_select_lv_item_gv_item_layout);
                            mTimeTextView = (TextView) findViewById(R.id.v5_sync_index_select_lv_item_gv_item_time_textview);
                        }

                        @Override
                        public void setData(TripSegment time, int position)
                        {
                            // Both the layout and the text take the segment's selected state, so
                            // the cell's look follows the flag.
                            mMainLayout.setSelected(time.isSelected());
                            mTimeTextView.setSelected(time.isSelected());
                            // Local start and end are full yyyyMMddHHmmss strings; only their
                            // hours and minutes are shown, joined as a start-to-end range.
                            Date startDate = DateUtils.parseDateWithPattern(time.getLocalStart(),
                                    "yyyyMMddHHmmss");
                            String startTime = DateUtils.formatDate(startDate, "HH:mm");
                            Date endDate = DateUtils.parseDateWithPattern(time.getLocalEnd(), "yyyyMMddHHmmss");
                            String endTime = DateUtils.formatDate(endDate, "HH:mm");
                            mTimeTextView.setText(startTime + " 至 " + endTime);
                        }
                    }
                }
            }
        }
    }
}
