/*
 * Lists nine H1 device parameters, whose types are in SHOW_LIST, as rows; each row is backed by a
 * ReadDataCommand that holds the latest value. Values come from the device setting object at
 * construction, from setting-change callbacks, from an edit dialog opened by tapping a row, and
 * from a restore-defaults confirmation hooked to the parent fragment's right click listener. Every
 * path goes through updateItem, which finds the row with the same type, stores the value, and
 * calls updateSetting when the integer value is valid. A mask and a disabled list block edits
 * unless the channel state is 2, and leaving that state closes an open dialog.
 */
package com.prirevan.gooddriver.ui.activity.vehicle.h1.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.setting.vehicle.ObdParamSetting;
import com.prirevan.gooddriver.obd.command.CheckItem;
import com.prirevan.gooddriver.obd.command.ReadDataCommand;
import com.prirevan.gooddriver.obd.command.ResponseCommand;
import com.prirevan.gooddriver.obd.command.WriteCommand;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.dialog.H1SettingDialog;

import java.util.ArrayList;
import java.util.List;

public class DeviceH1SettingValueFragment extends BaseH1SettingFragment {

    public static Fragment newInstance() {
        return new DeviceH1SettingValueFragment();
    }

    /**
     * The array order is the row order; a command whose type is not listed here matches no row in
     * updateItem.
     */
    private static final String[] SHOW_LIST = new String[]{
            "01", "02", "03", "04", "06", "08", "09", "10", "14"
    };

    private class FragmentView extends H1FragmentView {

        private ListView mListView;
        private BaseAdapter mListAdapter;
        private List<ReadDataCommand> mList;


        private View mMaskView;

        /**
         * initView builds mList before initData looks rows up in it.
         */
        FragmentView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.fragment_device_h1_setting_value);
            initView();
            initData(mUvsDevice);
        }

        private void initData(final ObdParamSetting uvsDevice) {
            // Without a device setting object, the rows keep null values and show empty value
            // text.
            if (uvsDevice == null) return;

            for (String type : SHOW_LIST) {
                ResponseCommand command = uvsDevice.toObdParam(type);
                updateItem(command);
            }

            // The list is refreshed once, after every row has been filled.
            mListAdapter.notifyDataSetChanged();
        }

        private void initView() {
            // mask
            mMaskView = findViewById(R.id.device_h1_setting_list_mask);
            mMaskView.setVisibility(View.VISIBLE);
            // The empty listener makes the mask clickable, so it takes taps while it is visible.
            mMaskView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            ((DeviceH1SettingMainFragment) getParentFragment()).setRightClickListener(new View.OnClickListener() {
                // Registered on the parent fragment; the cast throws ClassCastException if the
                // parent is of another type.
                @Override
                public void onClick(View v) {
                    MessageHelper.showConfirmDialog(getContext(), "恢复默认", "确定恢复默认？", new MessageHelper.ButtonCallback() {

                        @Override
                        public void onCallback(int which) {
                            // Only which == 1 restores the defaults; any other answer does
                            // nothing.
                            if (which == 1) {
                                boolean isHas = false;
                                // Each default is applied to a row only after it is enqueued. A
                                // default whose type has no row is still sent but changes no row.
                                List<WriteCommand> list = WriteCommand.createDefaultList();
                                for (WriteCommand command : list) {
                                    if (enqueueCommand(command)) {
                                        if (updateItem(command)) isHas = true;
                                    }
                                }

                                // Refreshes once, and only if at least one row changed.
                                if (isHas) {
                                    mListAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    });

                }
            });

            mListView = (ListView) findViewById(R.id.device_h1_setting_value_listView);

            mList = new ArrayList<>();
            mListAdapter = new ListAdapter(getContext(), mList);
            mListView.setAdapter(mListAdapter);

            // One placeholder row per type, with no result yet, so all nine titles appear before
            // any value arrives.
            for (String type : SHOW_LIST) {
                mList.add(new ReadDataCommand(type));
            }
            mListAdapter.notifyDataSetChanged();
        }

        /**
         * Linear search by type that uses the first match. The raw value is always stored on a
         * matching row, while updateSetting runs only for valid integer values. Returns whether a
         * row matched, so callers refresh only when something changed.
         */
        private boolean updateItem(final ResponseCommand p) {
            ReadDataCommand command = null;
            for (ReadDataCommand temp : mList) {
                if (temp.getType().equals(p.getType())) {
                    command = temp;
                    break;
                }
            }
            if (command != null) {
                command.setResult(p.getValue());

                final int value = p.getIntValue();
                if (CheckItem.isValidValue(value)) {
                    updateSetting(p, value);
                }

                return true;
            }

            return false;
        }

        private class ListAdapter extends BaseCommonAdapter<ReadDataCommand> {

            ListAdapter(final Context context, final List<ReadDataCommand> list) {
                super(context, list);
            }

            @Override
            public BaseCommonItemView findView() {
                return new ListItemView();
            }

            private class ListItemView extends BaseCommonItemView implements View.OnClickListener {
                private TextView mTitleTextView;
                private TextView mValueTextView;

                ListItemView() {
                    super(R.layout.item_device_h1_setting_value);

                    mTitleTextView = (TextView) findViewById(R.id.device_h1_setting_value_item_titleTextView);
                    mValueTextView = (TextView) findViewById(R.id.device_h1_setting_value_item_valueTextView);

                    getView().setOnClickListener(this);
                }

                @Override
                public void setData(final ReadDataCommand object, final int position) {
                    mTitleTextView.setText(object.getTypeName());

                    final String value = object.getValue();
                    if (value == null) {
                        mValueTextView.setText(null);
                    } else {
                        final String unit = object.getUnit();
                        if (TextUtils.isEmpty(unit)) {
                            mValueTextView.setText(value);
                        } else {
                            Spannable spannable = new SpannableString(value + " " + unit);
                            int index = value.length();
                            int len = spannable.length();
                            // 设置大小，true表示按sp设置
                            spannable.setSpan(new AbsoluteSizeSpan(14, true), index, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // 设置颜色
                            spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.grey_m)), index, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // 设置Span
                            mValueTextView.setText(spannable);
                        }
                    }
                }

                @Override
                public void onClick(View v) {
                    if (v == getView()) {
                        // The dialog is created the first time a row is tapped and then reused.
                        // Its listener writes the chosen value for the dialog's row type and
                        // updates that row only if the command was enqueued.
                        if (mH1SettingDialog == null) {
                            mH1SettingDialog = new H1SettingDialog(ListAdapter.this.getContext());
                            mH1SettingDialog.setOnSettingChangedListener(new H1SettingDialog.OnSettingChangedListener() {
                                @Override
                                public void onSettingChanged(ReadDataCommand p, int value) {
                                    WriteCommand command = new WriteCommand(p.getType(), value);
                                    if (enqueueCommand(command)) {
                                        if (updateItem(command)) mListAdapter.notifyDataSetChanged();
                                    }
                                }
                            });
                        }
                        mH1SettingDialog.show(getData());
                    }
                }
            }
        }

        /**
         * One dialog is shared by all rows of this list.
         */
        private H1SettingDialog mH1SettingDialog;

        private void updateView(final boolean value) {
            // mask
            mMaskView.setVisibility(value ? View.GONE : View.VISIBLE);
            // View
            mListView.setEnabled(value);

            // Losing state 2 closes any open dialog, so no edit can be sent while the list is
            // masked.
            if (!value && mH1SettingDialog != null) {
                if (mH1SettingDialog.isShowing() && mH1SettingDialog.isShowing()) {
                    mH1SettingDialog.dismiss();
                }
            }
        }

        @Override
        protected void onChannelStateChanged(int state) {
            updateView(state == 2);
        }

        @Override
        protected void onChildShow() {
            super.onChildShow();

            updateView(getChannelState() == 2);
        }

        @Override
        protected void onSettingChanged(final ResponseCommand p) {
            // Unsupported parameters are ignored. Supported ones always store their value on a
            // matching row, whether or not the value is valid.
            if (!p.isSupport()) return;
            if (updateItem(p)) mListAdapter.notifyDataSetChanged();
        }
    }


    @Override
    protected H1FragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return new FragmentView(inflater, container, savedInstanceState);
    }

}
