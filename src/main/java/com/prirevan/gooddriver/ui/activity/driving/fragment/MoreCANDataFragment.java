/*
 * Lists the numeric OBD readings of the current driving recorder, one row per reading with its
 * unit name and text value. The view rebuilds the list from the recorder's readings both when
 * shown and on each onRefreshView, and it drops any command that is not a NumericObdCommand. Rows
 * show the 不支持 label for readings the vehicle does not support.
 */
package com.prirevan.gooddriver.ui.activity.driving.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevan.gooddriver.app.R;
import com.prirevan.gooddriver.module.driving.DrivingRecorder;
import com.prirevan.gooddriver.obd.command.BaseObdCommand;
import com.prirevan.gooddriver.obd.command.EnumObdCommand;
import com.prirevan.gooddriver.obd.command.NumericObdCommand;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class MoreCANDataFragment extends BaseChildFragment {

    public static MoreCANDataFragment newInstance() {
        return new MoreCANDataFragment();
    }

    @Override
    protected DrivingChildFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FragmentView(inflater, container, savedInstanceState, R.layout.fragment_driving_more_can_data);
    }

    private class FragmentView extends DrivingChildFragmentView {
        private ListView mListView = null;
        /**
         * Backing list handed to the adapter in initView; it is never reassigned afterwards, only
         * cleared and refilled in place.
         */
        private List<NumericObdCommand> mList = null;
        private ListAdapter mListAdapter = null;

        public FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, int layoutResID) {
            super(inflater, container, savedInstanceState, layoutResID);

            initView();
        }

        private void initView() {
            mListView = (ListView) findViewById(R.id.fragment_driving_more_can_data_lv);

            mList = new ArrayList<NumericObdCommand>();
            mListAdapter = new ListAdapter(getContext(), mList);
            mListView.setAdapter(mListAdapter);
        }

        private void setData(DrivingRecorder drivingRecorder) {
            // A null recorder yields a null reading list, which ends as an empty display.
            List<BaseObdCommand> obdCommandList = drivingRecorder == null ? null : drivingRecorder.getItemList().getReadings();

            // Stays null when no reading is a NumericObdCommand, and setListData treats null like
            // an empty list. Example: readings [numeric A, DTC B, numeric C] give [A, C] in their
            // original order.
            List<NumericObdCommand> list = null;
            if (obdCommandList != null) {
                for (BaseObdCommand doc : obdCommandList) {
                    if (doc instanceof NumericObdCommand) {
                        if (list == null)
                            list = new ArrayList<NumericObdCommand>();
                        list.add((NumericObdCommand) doc);
                    }
                }
            }

            setListData(list);
        }

        private void setListData(List<NumericObdCommand> list) {
            // Clears first so stale rows vanish even when the new list is null.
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

            // Reads the recorder directly on show so the list is filled without waiting for
            // onRefreshView.
            setData(MoreCANDataFragment.this.getLocalRoute());
        }

        private class ListAdapter extends BaseCommonAdapter<NumericObdCommand> {

            ListAdapter(Context context, List<NumericObdCommand> list) {
                super(context, list);
            }

            @Override
            public BaseCommonItemView findView() {
                return new ListItemView();
            }

            private class ListItemView extends BaseCommonItemView {
                private TextView mTitleTextView = (TextView) findViewById(R.id.item_driving_more_title_tv);
                private TextView mValueTextView = (TextView) findViewById(R.id.item_driving_more_value_tv);

                ListItemView() {
                    super(R.layout.item_driving_more);
                }

                @Override
                public void setData(NumericObdCommand item, int position) {
                    mTitleTextView.setText(item.getUnitName());
                    String value = null;
                    boolean support = item.isSupport();
                    if (support) value = item.getTextValue();
                    // Because && binds tighter than ||, this reads as !support || (value == null
                    // && item is an EnumObdCommand). Unsupported readings always show 不支持, and so
                    // does a supported enum reading with no text. A supported non-enum reading
                    // with null text passes null to setText.
                    if (!support || value == null && item instanceof EnumObdCommand) value = "不支持";
                    mValueTextView.setText(value);
                }

            }
        }
    }
}
