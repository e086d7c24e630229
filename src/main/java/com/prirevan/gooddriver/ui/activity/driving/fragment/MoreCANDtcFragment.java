/*
 * Lists the diagnostic-trouble-code readings of the current driving recorder as expandable rows.
 * Each row shows the command's unit name, marked as history for multi-frame commands, and the
 * number of codes. Tapping the row header toggles a nested list of the individual codes, and the
 * adapter keeps the expanded state per command. Each code row looks up a severity label from the
 * trouble-code dictionary, which is loaded in the background per code for the vehicle's brand and
 * cached. Tapping a code opens its detail screen with the vehicle id, and the whole list is
 * rebuilt from the recorder on show and on every onRefreshView.
 */
package com.prirevan.gooddriver.ui.activity.driving.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevan.gooddriver.app.R;
import com.prirevan.gooddriver.database.dict.model.DictionaryData;
import com.prirevan.gooddriver.dict.database.DictTroubleCodeOperation;
import com.prirevan.gooddriver.module.driving.DrivingRecorder;
import com.prirevan.gooddriver.obd.command.AbstractDtcCommand;
import com.prirevan.gooddriver.obd.command.BaseObdCommand;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.ui.activity.vehicle.trouble.fragment.TroubleCodeDetailFragment;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public class MoreCANDtcFragment extends BaseChildFragment {

    public static MoreCANDtcFragment newInstance() {
        return new MoreCANDtcFragment();
    }

    @Override
    protected DrivingChildFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FragmentView(inflater, container, savedInstanceState, R.layout.fragment_driving_more_can_dtc);
    }

    private class FragmentView extends DrivingChildFragmentView {
        private ListView mListView = null;
        /**
         * Never reassigned after initView; it is cleared and refilled in place.
         */
        private List<AbstractDtcCommand> mList = null;
        private ListAdapter mListAdapter = null;

        public FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, int layoutResID) {
            super(inflater, container, savedInstanceState, layoutResID);

            initView();
        }

        private void initView() {
            mListView = (ListView) findViewById(R.id.fragment_driving_more_can_dtc_lv);

            mList = new ArrayList<AbstractDtcCommand>();
            mListAdapter = new ListAdapter(getContext(), mList);
            mListView.setAdapter(mListAdapter);
        }

        private void setData(DrivingRecorder drivingRecorder) {
            // Keeps only AbstractDtcCommand readings, in their original order; a null recorder or
            // no DTC readings give an empty list.
            List<BaseObdCommand> obdCommandList = drivingRecorder == null ? null : drivingRecorder.getItemList().getReadings();

            List<AbstractDtcCommand> list = null;
            if (obdCommandList != null) {
                for (BaseObdCommand doc : obdCommandList) {
                    if (doc instanceof AbstractDtcCommand) {
                        if (list == null)
                            list = new ArrayList<AbstractDtcCommand>();
                        list.add((AbstractDtcCommand) doc);
                    }
                }
            }

            setListData(list);
        }

        private void setListData(List<AbstractDtcCommand> list) {
            mList.clear();
            if (list != null) mList.addAll(list);
            mListAdapter.notifyDataSetChanged();
        }

        @Override
        protected void onRefreshView(DrivingRecorder drivingRecorder) {
            setData(drivingRecorder);
        }

        @Override
        protected void onShow() {
            super.onShow();

            DrivingRecorder drivingRecorder = MoreCANDtcFragment.this.getLocalRoute();
            // The brand is set before setData so code rows bound by this refresh look up the
            // dictionary for this vehicle's brand; with no recorder the previous brand, or null,
            // stays.
            if (drivingRecorder != null) mListAdapter.setBrand(drivingRecorder.getDictVehicle().getDVN_BRAND());
            setData(drivingRecorder);
        }

        private class ListAdapter extends BaseCommonAdapter<AbstractDtcCommand> {

            ListAdapter(Context context, List<AbstractDtcCommand> list) {
                super(context, list);
                // Both maps live as long as the adapter, so fetched dictionary entries and
                // expanded states survive every rebuild of the list.
                mCodeMap = new HashMap<String, DictionaryData>();
                mShowMap = new HashMap<String, Boolean>();
            }

            @Override
            public BaseCommonItemView findView() {
                return new ListItemView();
            }

            /**
             * Cache of dictionary entries keyed by code string only; the brand is not part of the
             * key, so an entry fetched under one brand stays after setBrand changes it.
             */
            private Map<String, DictionaryData> mCodeMap = null;

            /**
             * Returns at once, either a cached entry or, on first use, a blank DictionaryData
             * placeholder. The placeholder is stored before the fetch starts, so binding the same
             * code again while it loads starts no further task.
             */
            private DictionaryData getDict(final String code) {
                DictionaryData value = mCodeMap.get(code);
                if (value == null) {
                    value = new DictionaryData();
                    mCodeMap.put(code, value);
                    // load asynchronously and keep the entry with the smallest valid priority
                    new ResultTask<List<DictionaryData>>() {

                        @Override
                        protected List<DictionaryData> doInBackground() {
                            // Reads the brand field when the background work runs, not when
                            // getDict was called.
                            return DictTroubleCodeOperation.getFaultsByPidWithVehicle(ListAdapter.this.brand, code);
                        }

                        @Override
                        protected void onPostExecute(List<DictionaryData> result) {
                            // On a null or empty result the placeholder stays in the map, and
                            // because it is non-null no later call retries the lookup.
                            if (result == null || result.isEmpty())
                                return;
                            // Priority -1 marks an entry without a usable priority. The first
                            // entry is taken, then replaced by any entry whose priority is not -1
                            // and either the current pick is -1 or the new priority is smaller.
                            // Example: priorities -1, 30, 20 pick -1, then 30, then 20.
                            DictionaryData min = null;
                            for (DictionaryData value : result) {
                                if (min == null
                                        || (value.getPriority() != -1 && (min.getPriority() == -1 || value.getPriority() < min.getPriority())))
                                    min = value;
                            }
                            // Replaces the placeholder in the map only; rows already bound keep
                            // the placeholder's level until they are bound again and call getDict.
                            mCodeMap.put(code, min);
                        }
                    }.execute();
                }
                return value;
            }

            private Map<String, Boolean> mShowMap = null;

            /**
             * Name and command are concatenated, so two commands whose concatenations match share
             * one expanded state.
             */
            private String getKey(AbstractDtcCommand item) {
                return item.getName() + item.getCommand();
            }

            private boolean isShow(AbstractDtcCommand item) {
                Boolean isShow = mShowMap.get(getKey(item));
                // Commands never toggled count as collapsed.
                return isShow != null && isShow;
            }

            private void setShow(AbstractDtcCommand item, boolean isShow) {
                mShowMap.put(getKey(item), isShow);
            }

            private String brand;

            public void setBrand(String brand) {
                this.brand = brand;
            }

            private class ListItemView extends BaseCommonItemView implements View.OnClickListener {
                private TextView mNameTextView = (TextView) findViewById(R.id.item_driving_more_can_dtc_name_tv);
                private TextView mCountTextView = (TextView) findViewById(R.id.item_driving_more_can_dtc_count_tv);

                /**
                 * The header is the name view's parent, and clicks on it toggle expansion. Field
                 * initializers like this run after the superclass constructor returns and before
                 * the rest of the constructor body.
                 */
                private View mTopView = (View) mNameTextView.getParent();
                private View mLineView = null;
                private ListView mListView = null;
                private List<String> mList = null;
                private ListAdapterOfItem mItemListAdapter = null;

                ListItemView() {
                    super(R.layout.item_driving_more_can_dtc);

                    mTopView.setOnClickListener(this);
                    mLineView = findViewById(R.id.item_driving_more_can_dtc_line_tv);

                    mListView = (ListView) findViewById(R.id.item_driving_more_can_dtc_code_lv);

                    mList = new ArrayList<String>();
                    mItemListAdapter = new ListAdapterOfItem(ListAdapter.this.getContext(), mList);
                    mListView.setAdapter(mItemListAdapter);
                }

                @Override
                public void setData(AbstractDtcCommand item, int position) {
                    _setData(item);
                }

                private void _setData(AbstractDtcCommand item) {
                    mNameTextView.setText(item.getUnitName());
                    if (item.isMultiFrame()) mNameTextView.append("(历史)");
                    List<String> values = item.getValues();
                    boolean isShow = false;
                    boolean support = item.isSupport();
                    // Expansion and the arrow apply only when the command is supported and has at
                    // least one code; otherwise isShow stays false, so the nested list is hidden
                    // and a null values list is never copied. Example: three supported codes show
                    // 3个 with the down arrow while collapsed.
                    if (support && (values != null && !values.isEmpty())) {
                        isShow = isShow(item);
                        mCountTextView.setText(values.size() + "个");
                        mCountTextView.setSelected(true);
                        mCountTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, isShow ? R.drawable.common_click_up_small_black : R.drawable.common_click_down_small_black, 0);
                    } else {
                        // Supported with no codes shows 0个, and unsupported shows 不支持; either way
                        // the count view is deselected and its arrow removed.
                        mCountTextView.setText(support ? "0个" : "不支持");
                        mCountTextView.setSelected(false);
                        mCountTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }

                    if (isShow) {
                        mLineView.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.VISIBLE);
                        // Copies the codes into the nested list only when expanded; a collapsed
                        // row leaves the old codes in mList and just hides the list.
                        mList.clear();
                        mList.addAll(values);
                        mItemListAdapter.notifyDataSetChanged();
                    } else {
                        mLineView.setVisibility(View.GONE);
                        mListView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onClick(View v) {
                    if (v == mTopView) {
                        // Flips the stored state for this row's current item and redraws only this
                        // row, without notifying the outer adapter.
                        AbstractDtcCommand item = getData();
                        setShow(item, !isShow(item));
                        _setData(item);
                    }
                }

                private class ListAdapterOfItem extends BaseCommonAdapter<String> {

                    ListAdapterOfItem(Context context, List<String> list) {
                        super(context, list);
                    }

                    @Override
                    public BaseCommonItemView findView() {
                        return new ItemView();
                    }

                    private class ItemView extends BaseCommonItemView implements View.OnClickListener {
                        /**
                         * Code string last bound to this row, read when the row is tapped.
                         */
                        private String item;

                        private TextView mTitleTextView = (TextView) findViewById(R.id.item_driving_more_can_dtc_code_tv);
                        private TextView mLevelTextView = (TextView) findViewById(R.id.item_driving_more_can_dtc_code_level_tv);

                        ItemView() {
                            super(R.layout.item_driving_more_can_dtc_code);
                            getView().setOnClickListener(this);
                        }

                        @Override
                        public void onClick(View v) {
                            if (v == getView()) {
                                DrivingRecorder localRoute = MoreCANDtcFragment.this.getLocalRoute();
                                // With no recorder the detail screen is opened with vehicle id 0.
                                TroubleCodeDetailFragment.start(ListAdapterOfItem.this.getContext(), item, localRoute == null ? 0 : localRoute.getVehicle().getUV_ID());
                            }
                        }

                        @Override
                        public void setData(String item, int position) {
                            this.item = item;

                            mTitleTextView.setText(item);
                            // May be the blank placeholder while the background lookup runs or
                            // after it found nothing; the level then follows whatever priority the
                            // placeholder holds.
                            DictionaryData dtc = getDict(item);

                            // Priorities 0 and 10 map to the 危险 label, 20 and 25 to 严重, and 30 to
                            // 警告; any other value, including -1, hides the label. Example: a
                            // priority of 25 shows 严重 with the middle background.
                            switch (dtc.getPriority()) {
                                case 0:
                                case 10:
                                    mLevelTextView.setVisibility(View.VISIBLE);
                                    mLevelTextView.setText("危险");
                                    mLevelTextView.setBackgroundResource(R.drawable.trouble_code_level_high_bg);
                                    break;
                                case 20:
                                case 25:
                                    mLevelTextView.setVisibility(View.VISIBLE);
                                    mLevelTextView.setText("严重");
                                    mLevelTextView.setBackgroundResource(R.drawable.trouble_code_level_middle_bg);
                                    break;
                                case 30:
                                    mLevelTextView.setVisibility(View.VISIBLE);
                                    mLevelTextView.setText("警告");
                                    mLevelTextView.setBackgroundResource(R.drawable.trouble_code_level_low_bg);
                                    break;
                                default:
                                    mLevelTextView.setVisibility(View.GONE);
                                    break;
                            }
                        }
                    }
                }
            }
        }
    }
}
