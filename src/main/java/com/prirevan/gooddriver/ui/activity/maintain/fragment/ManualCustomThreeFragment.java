/*
 * Lets the user set a custom mileage and month interval for each maintenance item of a vehicle's
 * manual, then uploads that manual. start passes the manual through the intent, and the view reads
 * it back. The view builds one row per dictionary item on a background task, reusing the manual's
 * own cycle where codes match. Tapping a row cell opens one shared integer dialog whose request
 * code carries both the field and the row index. The complete button folds the edited rows back
 * into the manual, adding or removing cycles by whether they hold an interval, and then uploads
 * it.
 */
package com.prirevan.gooddriver.ui.activity.maintain.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.dict.database.DictManualItemOperation;
import com.prirevan.gooddriver.database.dict.model.DictManualItem;
import com.prirevan.gooddriver.model.bean.USER_MANUAL;
import com.prirevan.gooddriver.model.bean.USER_MANUAL_CYCLE;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.net.task.UpdateUserManualTask;
import com.prirevan.gooddriver.net.callback.DialogTaskListener;
import com.prirevan.gooddriver.session.ManualHelper;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.common.CommonTopFragmentActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.dialog.BaseCommonInputDialog;
import com.prirevan.gooddriver.ui.dialog.CommonIntegerInputDialog;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;

import java.util.ArrayList;
import java.util.List;

public class ManualCustomThreeFragment extends BaseManualCustomFragment {

    /**
     * Opens this fragment for the manual's vehicle, storing the manual under its class name as the
     * extra key; FragmentView reads it back from that same key.
     */
    public static void start(Context context, USER_MANUAL manual) {
        Intent intent = VehicleCommonActivity.getVehicleIntent(context, ManualCustomThreeFragment.class, manual.getUV_ID());
        intent.putExtra(USER_MANUAL.class.getName(), manual);
        CommonTopFragmentActivity.BaseCommonFragment.startFragment(context, CommonFragmentActivity.setNoScrollView(intent));
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Sets the top bar title before the view is built.
        getHeadActivity().setTopView("自定义保养周期");
        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener {

        /**
         * Request codes are built as this base times a field code plus the row index, so mileage
         * rows start at 400 and month rows at 200.
         */
        private final static int REQUEST_CODE_BASE100 = 100;

        private final static int REQUEST_CODE_MILEAGE = 4;// 里程

        private final static int REQUEST_CODE_MONTH = 2;// 时间

        private Button mCompleteButton = null;

        private ListView mListView = null;

        /**
         * Rows shown in the list; the adapter holds this same list, so setData refills it in place
         * rather than replacing it.
         */
        private ArrayList<USER_MANUAL_CYCLE> mManualCycles = null;
        private ItemListAdapter mListAdapter = null;
        /**
         * One dialog is shared by all rows; the request code passed to showDialog tells
         * onSureClick which row and field to update.
         */
        private CommonIntegerInputDialog mInputDialog = null;

        private USER_MANUAL mManual;
        private USER_VEHICLE mVehicle;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.fragment_manual_custom_three);
            // initView must run first, because the load's result goes through setData, which needs
            // the adapter; mManual must be set before the background task reads it.
            initView();
            mVehicle = ManualCustomThreeFragment.this.getVehicle();
            mManual = (USER_MANUAL) ManualCustomThreeFragment.this.getActivity().getIntent().getSerializableExtra(USER_MANUAL.class.getName());
            loadLocalData();
        }

        private void initView() {
            mCompleteButton = (Button) findViewById(R.id.manual_complete2_button);
            mCompleteButton.setOnClickListener(this);

            mListView = (ListView) findViewById(R.id.manual_list_view);

            mManualCycles = new ArrayList<>();

            mListAdapter = new ItemListAdapter(getContext(), mManualCycles);
            mListView.setAdapter(mListAdapter);

            mInputDialog = new CommonIntegerInputDialog(getContext());
            // A value of -1 is set as the dialog's default value.
            mInputDialog.setDefaultValue(-1);
            mInputDialog.setOnSureClickListener(new BaseCommonInputDialog.OnSureClickListener<Integer>() {

                @Override
                public void onSureClick(int requestCode, Integer value) {
                    // Decodes the request code: for mileage on row 3 the code is 403, 403 >= 400,
                    // and 403 % 400 gives 3; for month on row 3 the code is 203, which is below
                    // 400, and 203 % 200 gives 3.
                    if (requestCode >= REQUEST_CODE_BASE100 * REQUEST_CODE_MILEAGE) {
                        int index = requestCode % (REQUEST_CODE_BASE100 * REQUEST_CODE_MILEAGE);
                        // Zero or negative values are stored too; when ManualHelper.isPositive
                        // rejects them, the row shows an empty mileage cell and onClick later
                        // treats the row as having no mileage.
                        if (value <= 0 || (value % 500 == 0)) {

                            mManualCycles.get(index).setUMC_MILEAGE_INTERVAL(value);
                            mListAdapter.notifyDataSetChanged();
                        } else {
                            MessageHelper.showToast("里程必须为500的倍数");
                        }

                    } else {
                        int index = requestCode % (REQUEST_CODE_BASE100 * REQUEST_CODE_MONTH);
                        // Any integer passes this check, so every month value entered is stored.
                        if (value <= 0 || (value % 1 == 0)) {

                            mManualCycles.get(index).setUMC_MONTH_INTERVAL(value);
                            mListAdapter.notifyDataSetChanged();
                        } else {
                            MessageHelper.showToast("时间必须为1的倍数");
                        }

                    }

                }

            });

        }

        private void loadLocalData() {
            new ResultTask<List<USER_MANUAL_CYCLE>>() {

                @Override
                protected List<USER_MANUAL_CYCLE> doInBackground() {
                    // Each dictionary item returned here becomes exactly one row, in the order
                    // returned.
                    List<DictManualItem> configs = DictManualItemOperation.getItemsByAbc(2);
                    List<USER_MANUAL_CYCLE> userManualCycleList = new ArrayList<>();
                    for (DictManualItem config : configs) {
                        // 查找手册中已有的同编码周期
                        USER_MANUAL_CYCLE cycle = null;
                        // No break, so if several cycles match, the last match wins; the matched
                        // object itself is used, so dialog edits change the manual's cycle
                        // directly.
                        for (USER_MANUAL_CYCLE item : mManual.getUSER_MANUAL_CYCLEs()) {
                            if (ManualHelper.isSameCode(item.getDMI_CODE(), config.getCode())) {
                                cycle = item;
                            }
                        }

                        // Items the manual lacks get a fresh cycle carrying only the dictionary
                        // code, name and sort, with no intervals set.
                        if (cycle == null) {
                            cycle = new USER_MANUAL_CYCLE();
                            cycle.setDMI_CODE(config.getCode());
                            cycle.setDMI_NAME(config.getName());
                            cycle.setDMI_SORT(config.getSort());
                        }

                        userManualCycleList.add(cycle);
                    }

                    return userManualCycleList;
                }

                @Override
                protected void onPostExecute(List<USER_MANUAL_CYCLE> manualCycleList) {
                    // Runs with the built list once the background work finishes.
                    FragmentView.this.setData(manualCycleList);
                }

            }.execute();
        }

        private void setData(List<USER_MANUAL_CYCLE> manualCycleList) {
            mManualCycles.clear();
            mManualCycles.addAll(manualCycleList);
            mListAdapter.notifyDataSetChanged();
        }

        /**
         * On success the same manual object that was uploaded is handed to backToMainActivity; no
         * other outcome is handled here.
         */
        private void uploadManual(final USER_MANUAL manual) {
            UpdateUserManualTask task = new UpdateUserManualTask(mVehicle, manual);
            task.start(new DialogTaskListener(getContext(), R.string.dialog_message_submitting) {

                @Override
                public void onSucceed(Object result) {
                    ManualCustomThreeFragment.this.backToMainActivity(manual);
                }

            });
        }

        @Override
        public void onClick(View v) {
            // Syncs the rows into the manual before any upload: each row is matched to the first
            // manual cycle with the same code.
            for (USER_MANUAL_CYCLE manualCycle : mManualCycles) {
                USER_MANUAL_CYCLE userManualCycle = null;
                for (USER_MANUAL_CYCLE item : mManual.getUSER_MANUAL_CYCLEs()) {
                    if (ManualHelper.isSameCode(item.getDMI_CODE(), manualCycle.getDMI_CODE())) {
                        userManualCycle = item;
                        break;
                    }
                }

                // A new row joins the manual only if it has a valid month interval or a positive
                // mileage interval.
                if (userManualCycle == null) {
                    if (ManualHelper.isValidPercent(manualCycle.getUMC_MONTH_INTERVAL()) ||
                            ManualHelper.isPositive(manualCycle.getUMC_MILEAGE_INTERVAL())) {
                        mManual.getUSER_MANUAL_CYCLEs().add(manualCycle);
                    }
                } else {
                    // A row that already exists in the manual is dropped from it once both of its
                    // intervals are invalid, for example after being cleared to zero.
                    if (!ManualHelper.isValidPercent(manualCycle.getUMC_MONTH_INTERVAL()) &&
                            !ManualHelper.isPositive(manualCycle.getUMC_MILEAGE_INTERVAL())) {
                        mManual.getUSER_MANUAL_CYCLEs().remove(userManualCycle);
                    }
                }
            }

            if (v == mCompleteButton) {
                // When UserHelper.isTypeTwoUser() returns true, the trial-account message is shown
                // instead of uploading, though the manual has still been changed above.
                if (UserHelper.isTypeTwoUser()) {
                    MessageHelper.showTrialAccountMessage();

                } else {
                    uploadManual(mManual);
                }
            }

        }

        private class ItemListAdapter extends BaseCommonAdapter<USER_MANUAL_CYCLE> {

            public ItemListAdapter(Context context, List<USER_MANUAL_CYCLE> list) {
                super(context, list);
            }

            @Override
            public BaseCommonAdapter<USER_MANUAL_CYCLE>.BaseCommonItemView findView() {
                return new ListItemView();
            }

            private class ListItemView extends BaseCommonAdapter<USER_MANUAL_CYCLE>.BaseCommonItemView implements View.OnClickListener {

                private TextView mTitleTextView = null;

                private FrameLayout mMileageFrameLayout = null, mMonthFrameLayout = null;
                private TextView mMileageTextView = null, mMonthTextView = null;

                ListItemView() {
                    super(R.layout.item_list_maintain_custom_three);

                    initView();
                }

                private void initView() {
                    mTitleTextView = (TextView) findViewById(R.id.item_maintain_custom_three_title_textView);

                    mMileageFrameLayout = (FrameLayout) findViewById(R.id.item_maintain_custom_three_mileage_frameLayout);
                    mMileageTextView = (TextView) findViewById(R.id.item_maintain_custom_three_mileage_textView);
                    mMonthFrameLayout = (FrameLayout) findViewById(R.id.item_maintain_custom_three_month_frameLayout);
                    mMonthTextView = (TextView) findViewById(R.id.item_maintain_custom_three_month_textView);

                    mMileageFrameLayout.setOnClickListener(this);
                    mMonthFrameLayout.setOnClickListener(this);
                }

                @Override
                public void onClick(View v) {
                    // getData and getIndex give this row's cycle and its position, which becomes
                    // part of the dialog's request code.
                    final USER_MANUAL_CYCLE data = getData();
                    final int index = getIndex();

                    if (v == mMileageFrameLayout) {

                        // Integer.MAX_VALUE is passed as the current value when the row has no
                        // positive mileage.
                        int value = Integer.MAX_VALUE;

                        if (ManualHelper.isPositive(data.getUMC_MILEAGE_INTERVAL())) {
                            value = data.getUMC_MILEAGE_INTERVAL();
                        }

                        // The request code is 400 plus the row index, which onSureClick decodes
                        // back into the mileage field and the row.
                        mInputDialog.showDialog(REQUEST_CODE_BASE100 * REQUEST_CODE_MILEAGE + index, 6, "里程间隔（公里:500的倍数）", "里程间隔（公里:500）", value);
                    } else if (v == mMonthFrameLayout) {

                        int value = Integer.MAX_VALUE;

                        if (ManualHelper.isValidPercent(data.getUMC_MONTH_INTERVAL())) {
                            value = data.getUMC_MONTH_INTERVAL();
                        }

                        // The request code is 200 plus the row index, which onSureClick routes to
                        // the month field.
                        mInputDialog.showDialog(REQUEST_CODE_BASE100 * REQUEST_CODE_MONTH + index, 2, "时间间隔（月:1的倍数）", "时间间隔（月:1的倍数）", value);
                    }
                }

                @Override
                public void setData(USER_MANUAL_CYCLE data, int index) {
                    mTitleTextView.setText(data.getDMI_NAME());

                    // The same checks that onClick uses decide whether a cell shows its number or
                    // stays empty.
                    if (ManualHelper.isPositive(data.getUMC_MILEAGE_INTERVAL())) {
                        mMileageTextView.setText(String.valueOf(data.getUMC_MILEAGE_INTERVAL()));
                    } else {
                        mMileageTextView.setText("");
                    }

                    if (ManualHelper.isValidPercent(data.getUMC_MONTH_INTERVAL())) {
                        mMonthTextView.setText(String.valueOf(data.getUMC_MONTH_INTERVAL()));
                    } else {
                        mMonthTextView.setText("");
                    }

                }
            }

        }

    }

}
