/*
 * Lets the user edit one maintenance stage of a USER_MANUAL passed in the launching intent: the
 * first stage when the intent's type is 1, and the second stage for any other type. The stage
 * covers a mileage, a month value and a set of selected maintenance items. The inner FragmentView
 * reads the type and manual, builds the views, and fills the text fields from the manual. It then
 * builds the item grid on a background ResultTask, merging dictionary categories with the manual's
 * cycles. Dialog results are written straight into the shared mManual, and grid taps toggle flags
 * on mMaintainItems. The save button checks both, rewrites the stage's fields on every cycle, and
 * hands the same manual object to setResult.
 */
package com.prirevan.gooddriver.ui.activity.maintain.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.database.dict.model.DictManualItem;
import com.prirevan.gooddriver.dict.database.DictManualItemOperation;
import com.prirevan.gooddriver.model.bean.USER_MANUAL;
import com.prirevan.gooddriver.model.bean.USER_MANUAL_CYCLE;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_MAINTAIN_ITEM;
import com.prirevan.gooddriver.session.ManualHelper;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.tool.DrawableUtil;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.dialog.BaseCommonInputDialog;
import com.prirevan.gooddriver.ui.dialog.CommonIntegerInputDialog;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;

import java.util.ArrayList;
import java.util.List;

public class ManualCustomFirstSecondFragment extends BaseManualCustomFragment {

    /**
     * Builds the launch intent through VehicleCommonActivity.getVehicleIntent for this fragment
     * class. It stores the manual under USER_MANUAL's class name and the type under "_type", the
     * two keys FragmentView's constructor reads back.
     */
    public static Intent getIntent(Context context, USER_MANUAL manual, int type) {
        Intent intent = VehicleCommonActivity.getVehicleIntent(context, ManualCustomFirstSecondFragment.class);
        intent.putExtra(USER_MANUAL.class.getName(), manual);
        intent.putExtra("_type", type);
        return intent;
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new FragmentView is made on each call, and all editing state lives in that instance
        // rather than in the fragment.
        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener {
        /**
         * These codes are passed to showDialog and come back as the type argument of onSureClick,
         * which is how one shared dialog knows whether mileage or time was edited.
         */
        private static final int REQUEST_CODE_MILEAGE = 1, REQUEST_CODE_TIME = 2;

        private CommonIntegerInputDialog mCommonIntegerInputDialog = null;
        private GridView mMaintainItemGridView = null;
        /**
         * The adapter is built over this exact list instance, so its contents are replaced in
         * place and the reference is never reassigned.
         */
        private List<USER_VEHICLE_MAINTAIN_ITEM> mMaintainItems = null;
        private MaintainItemGridAdapter mItemGridAdapter = null;
        private FrameLayout mMileageFrameLayout, mMonthFrameLayout;
        private TextView mMileageTextView, mMonthTextView;

        /**
         * Only the value 1 selects the first stage; 0, the default when "_type" is missing, and
         * every other value take the second-stage branches.
         */
        private int mType = 0;
        private USER_MANUAL mManual;

        public FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.fragment_custom_maintain_first_second);

            // initView must run before loadData, because it creates the text views, the list and
            // the adapter that loadData and the background task write into.
            initView();

            // Type and manual come from the hosting activity's intent, using the keys written by
            // getIntent.
            mType = ManualCustomFirstSecondFragment.this.getActivity().getIntent().getIntExtra("_type", 0);
            mManual = (USER_MANUAL) ManualCustomFirstSecondFragment.this.getActivity().getIntent().getSerializableExtra(USER_MANUAL.class.getName());

            // The title is picked from mType, and the right-hand save button is routed to
            // onRightClick.
            ManualCustomFirstSecondFragment.this.setTopView(mType == 1 ? "首保" : "二保", "保存", true);
            ManualCustomFirstSecondFragment.this.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRightClick();
                }
            });

            loadData();
        }

        private void initView() {
            mMileageFrameLayout = (FrameLayout) findViewById(R.id.maintain_custom_fs_mileage_flayout);
            mMileageTextView = (TextView) findViewById(R.id.maintain_custom_fs_mileage_textview);
            mMonthFrameLayout = (FrameLayout) findViewById(R.id.maintain_custom_fs_month_flayout);
            mMonthTextView = (TextView) findViewById(R.id.maintain_custom_fs_month_textview);
            mMaintainItemGridView = (GridView) findViewById(R.id.maintain_custom_fs_gridview);
            mMaintainItemGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position indexes mMaintainItems directly because the grid's adapter
                    // wraps that same list. The toggled flag is what onRightClick later reads to
                    // decide which cycles to write.
                    USER_VEHICLE_MAINTAIN_ITEM item = mMaintainItems.get(position);
                    item.setSelected(!item.isSelected());
                    mItemGridAdapter.notifyDataSetChanged();
                }
            });

            mMileageFrameLayout.setOnClickListener(this);
            mMonthFrameLayout.setOnClickListener(this);

            // One dialog instance serves both the mileage and the time fields; the request code
            // passed to showDialog tells them apart when the result returns.
            mCommonIntegerInputDialog = new CommonIntegerInputDialog(getContext());
            mCommonIntegerInputDialog.setDefaultValue(-1);
            mCommonIntegerInputDialog.setOnSureClickListener(new BaseCommonInputDialog.OnSureClickListener<Integer>() {
                @Override
                public void onSureClick(int type, Integer value) {
                    // The value is stored in mManual at once, before any save. For example, with
                    // mType 1 and a mileage result of 5000, UM_FIRST_MILEAGE becomes 5000 and the
                    // text shows "5000". A value failing isPositive is still stored, but the text
                    // is cleared.
                    switch (mType) {
                        case 1: {
                            switch (type) {
                                case REQUEST_CODE_MILEAGE: {
                                    mManual.setUM_FIRST_MILEAGE(value);
                                    if (!ManualHelper.isPositive(value)) {
                                        mMileageTextView.setText("");
                                    } else {
                                        mMileageTextView.setText(String.valueOf(value));
                                    }
                                    break;
                                }
                                // The time field is checked with ManualHelper.isValidPercent, the
                                // same check loadData, onClick and onRightClick apply to month
                                // values.
                                case REQUEST_CODE_TIME: {
                                    mManual.setUM_FIRST_MONTH(value);
                                    if (!ManualHelper.isValidPercent(value)) {
                                        mMonthTextView.setText("");
                                    } else {
                                        mMonthTextView.setText(String.valueOf(value));
                                    }
                                    break;
                                }
                            }
                            break;
                        }
                        // This branch writes the second-stage fields for every mType other than 1.
                        default: {
                            switch (type) {
                                case REQUEST_CODE_MILEAGE: {
                                    mManual.setUM_SECOND_MILEAGE(value);
                                    if (!ManualHelper.isPositive(value)) {
                                        mMileageTextView.setText("");
                                    } else {
                                        mMileageTextView.setText(String.valueOf(value));
                                    }
                                    break;
                                }
                                case REQUEST_CODE_TIME: {
                                    mManual.setUM_SECOND_MONTH(value);
                                    if (!ManualHelper.isValidPercent(value)) {
                                        mMonthTextView.setText("");
                                    } else {
                                        mMonthTextView.setText(String.valueOf(value));
                                    }
                                    break;
                                }
                            }
                            break;
                        }
                    }
                }
            });

            // The adapter starts over an empty list, and setItemData fills it once the background
            // task finishes.
            mMaintainItems = new ArrayList<>();
            mItemGridAdapter = new MaintainItemGridAdapter(getContext(), mMaintainItems);
            mMaintainItemGridView.setAdapter(mItemGridAdapter);
        }

        private void loadData() {
            // A text field is set only when its stored value passes its check; otherwise it keeps
            // whatever the layout provides.
            if (mType == 1) {
                if (ManualHelper.isPositive(mManual.getUM_FIRST_MILEAGE())) {
                    mMileageTextView.setText(String.valueOf(mManual.getUM_FIRST_MILEAGE()));
                }
                if (ManualHelper.isValidPercent(mManual.getUM_FIRST_MONTH())) {
                    mMonthTextView.setText(String.valueOf(mManual.getUM_FIRST_MONTH()));
                }
            } else {
                if (ManualHelper.isPositive(mManual.getUM_SECOND_MILEAGE())) {
                    mMileageTextView.setText(String.valueOf(mManual.getUM_SECOND_MILEAGE()));
                }
                if (ManualHelper.isValidPercent(mManual.getUM_SECOND_MONTH())) {
                    mMonthTextView.setText(String.valueOf(mManual.getUM_SECOND_MONTH()));
                }
            }

            // Text fields are set synchronously, while the item grid is filled later on the
            // background task.
            loadLocalItemData();
        }

        private void loadLocalItemData() {
            new ResultTask<List<USER_VEHICLE_MAINTAIN_ITEM>>() {

                @Override
                protected List<USER_VEHICLE_MAINTAIN_ITEM> doInBackground() {
                    List<USER_VEHICLE_MAINTAIN_ITEM> items = new ArrayList<>();
                    // The DictManualItem fields are reused here: host holds the item code, path the
                    // name and connectTimeout the sort value.
                    List<DictManualItem> categorys = DictManualItemOperation.getItemsCategory9();
                    List<USER_MANUAL_CYCLE> cycles = mManual.getUSER_MANUAL_CYCLEs();
                    for (DictManualItem category : categorys) {
                        USER_VEHICLE_MAINTAIN_ITEM item = new USER_VEHICLE_MAINTAIN_ITEM();
                        item.setDMI_CODE(category.getCode());
                        item.setDMI_NAME(category.getName());
                        item.setDMI_SORT(category.getSort());
                        item.setUVMI_STATE(1);

                        // The stage decides which cycle flag preselects an item: UMC_FIRST_TYPE
                        // for type 1, and UMC_SECOND_TYPE otherwise.
                        if (mType == 1) {
                            for (USER_MANUAL_CYCLE cycle : cycles) {
                                if (ManualHelper.isSameCode(cycle.getDMI_CODE(), category.getCode())) {
                                    item.setDMI_CODE(cycle.getDMI_CODE());
                                    item.setDMI_NAME(cycle.getDMI_NAME());
                                    if (cycle.getUMC_FIRST_TYPE() == 1) {
                                        item.setSelected(true);
                                    }
                                    break;
                                }
                            }
                        } else {
                            for (USER_MANUAL_CYCLE cycle : cycles) {
                                if (ManualHelper.isSameCode(cycle.getDMI_CODE(), category.getCode())) {
                                    item.setDMI_CODE(cycle.getDMI_CODE());
                                    item.setDMI_NAME(cycle.getDMI_NAME());
                                    if (cycle.getUMC_SECOND_TYPE() == 1) {
                                        item.setSelected(true);
                                    }
                                    break;
                                }
                            }
                        }

                        items.add(item);
                    }

                    return items;
                }

                @Override
                protected void onPostExecute(List<USER_VEHICLE_MAINTAIN_ITEM> result) {
                    // The result is applied on onPostExecute through setItemData, so
                    // mMaintainItems and the adapter are updated together.
                    setItemData(result);
                }
            }.execute();
        }

        /**
         * Validates the current stage and rewrites its fields on every cycle, calling setResult
         * only when no check returns early. Example for type 1 with item A selected, mileage 5000
         * and month 6: every cycle first gets -1/-1/0. A's cycle, found or newly added, then gets
         * type 1, mileage 5000 and month 6.
         */
        private void onRightClick() {
            boolean selected;
            if (mType == 1) {
                selected = false;
                for (USER_VEHICLE_MAINTAIN_ITEM maintainItem : mMaintainItems) {
                    if (maintainItem.isSelected()) {
                        selected = true;
                        break;
                    }
                }
                // When any item is selected, both mileage and month must pass their checks; the
                // mileage check runs first, so its toast wins when both fail.
                if (selected) {
                    if (!ManualHelper.isPositive(mManual.getUM_FIRST_MILEAGE())) {
                        MessageHelper.showToast("请输入里程");
                        return;
                    }
                    if (!ManualHelper.isValidPercent(mManual.getUM_FIRST_MONTH())) {
                        MessageHelper.showToast("请输入时间");
                        return;
                    }
                    // Resetting every cycle before reapplying clears the stage from cycles whose
                    // items were deselected. Such cycles stay in the list with type 0 and -1
                    // values instead of being removed.
                    for (USER_MANUAL_CYCLE cycle : mManual.getUSER_MANUAL_CYCLEs()) {
                        cycle.setUMC_FIRST_MILEAGE(-1);
                        cycle.setUMC_FIRST_MONTH(-1);
                        cycle.setUMC_FIRST_TYPE(0);
                    }
                    for (USER_VEHICLE_MAINTAIN_ITEM maintainItem : mMaintainItems) {
                        if (maintainItem.isSelected()) {
                            USER_MANUAL_CYCLE selectCycle = null;
                            for (USER_MANUAL_CYCLE cycle : mManual.getUSER_MANUAL_CYCLEs()) {
                                // Cycles are matched to items by isSameCode on DMI_CODE, and the
                                // first match is reused.
                                if (ManualHelper.isSameCode(cycle.getDMI_CODE(), maintainItem.getDMI_CODE())) {
                                    selectCycle = cycle;
                                    break;
                                }
                            }

                            // A selected item with no matching cycle gets a new cycle with its
                            // code, name and sort. The cycle is appended to the manual's own list,
                            // so setResult sees it.
                            if (selectCycle == null) {
                                selectCycle = new USER_MANUAL_CYCLE();
                                selectCycle.setDMI_CODE(maintainItem.getDMI_CODE());
                                selectCycle.setDMI_NAME(maintainItem.getDMI_NAME());
                                selectCycle.setDMI_SORT(maintainItem.getDMI_SORT());

                                mManual.getUSER_MANUAL_CYCLEs().add(selectCycle);
                            }

                            selectCycle.setUMC_FIRST_TYPE(1);
                            selectCycle.setUMC_FIRST_MILEAGE(mManual.getUM_FIRST_MILEAGE());
                            selectCycle.setUMC_FIRST_MONTH(mManual.getUM_FIRST_MONTH());
                        }
                    }
                } else {
                    // With nothing selected, there are four cases. If only month is valid, a
                    // mileage prompt is shown. If only mileage is valid, a time prompt is shown.
                    // If both are valid, the user is asked to pick items. Only when neither is
                    // valid does the code go on to clear the stage.
                    if (!ManualHelper.isPositive(mManual.getUM_FIRST_MILEAGE())
                            && ManualHelper.isValidPercent(mManual.getUM_FIRST_MONTH())) {
                        MessageHelper.showToast("请输入里程");
                        return;
                    }
                    if (ManualHelper.isPositive(mManual.getUM_FIRST_MILEAGE())
                            && !ManualHelper.isValidPercent(mManual.getUM_FIRST_MONTH())) {
                        MessageHelper.showToast("请输入时间");
                        return;
                    }
                    if (ManualHelper.isPositive(mManual.getUM_FIRST_MILEAGE())
                            && ManualHelper.isValidPercent(mManual.getUM_FIRST_MONTH())) {
                        MessageHelper.showToast("请选择保养项");
                        return;
                    }
                    // Reaching this loop means no item is selected and neither value is valid, so
                    // the stage is removed from every cycle.
                    for (USER_MANUAL_CYCLE cycle : mManual.getUSER_MANUAL_CYCLEs()) {
                        cycle.setUMC_FIRST_MILEAGE(-1);
                        cycle.setUMC_FIRST_MONTH(-1);
                        cycle.setUMC_FIRST_TYPE(0);
                    }
                }
            } else {
                // This branch follows the same rules as the first stage, but works on the
                // UM_SECOND_* and UMC_SECOND_* fields.
                selected = false;
                for (USER_VEHICLE_MAINTAIN_ITEM maintainItem : mMaintainItems) {
                    if (maintainItem.isSelected()) {
                        selected = true;
                        break;
                    }
                }
                if (selected) {
                    if (!ManualHelper.isPositive(mManual.getUM_SECOND_MILEAGE())) {
                        MessageHelper.showToast("请输入里程");
                        return;
                    }
                    if (!ManualHelper.isValidPercent(mManual.getUM_SECOND_MONTH())) {
                        MessageHelper.showToast("请输入时间");
                        return;
                    }
                    // Resets every cycle's second-stage values before reapplying, the same as the
                    // first-stage reset.
                    for (USER_MANUAL_CYCLE cycle : mManual.getUSER_MANUAL_CYCLEs()) {
                        cycle.setUMC_SECOND_MILEAGE(-1);
                        cycle.setUMC_SECOND_MONTH(-1);
                        cycle.setUMC_SECOND_TYPE(0);
                    }
                    for (USER_VEHICLE_MAINTAIN_ITEM maintainItem : mMaintainItems) {
                        if (maintainItem.isSelected()) {
                            USER_MANUAL_CYCLE selectCycle = null;
                            // Finds the cycle matching this item's code through isSameCode, the
                            // same find-or-create step as the first stage.
                            for (USER_MANUAL_CYCLE cycle : mManual.getUSER_MANUAL_CYCLEs()) {
                                if (ManualHelper.isSameCode(cycle.getDMI_CODE(), maintainItem.getDMI_CODE())) {
                                    selectCycle = cycle;
                                    break;
                                }
                            }

                            if (selectCycle == null) {
                                selectCycle = new USER_MANUAL_CYCLE();
                                selectCycle.setDMI_CODE(maintainItem.getDMI_CODE());
                                selectCycle.setDMI_NAME(maintainItem.getDMI_NAME());
                                selectCycle.setDMI_SORT(maintainItem.getDMI_SORT());

                                mManual.getUSER_MANUAL_CYCLEs().add(selectCycle);
                            }

                            selectCycle.setUMC_SECOND_TYPE(1);
                            selectCycle.setUMC_SECOND_MILEAGE(mManual.getUM_SECOND_MILEAGE());
                            selectCycle.setUMC_SECOND_MONTH(mManual.getUM_SECOND_MONTH());
                        }
                    }
                } else {
                    // With nothing selected, this runs the same four-case check as the first stage
                    // against the second-stage values.
                    if (!ManualHelper.isPositive(mManual.getUM_SECOND_MILEAGE())
                            && ManualHelper.isValidPercent(mManual.getUM_SECOND_MONTH())) {
                        MessageHelper.showToast("请输入里程");
                        return;
                    }
                    if (ManualHelper.isPositive(mManual.getUM_SECOND_MILEAGE())
                            && !ManualHelper.isValidPercent(mManual.getUM_SECOND_MONTH())) {
                        MessageHelper.showToast("请输入时间");
                        return;
                    }
                    if (ManualHelper.isPositive(mManual.getUM_SECOND_MILEAGE())
                            && ManualHelper.isValidPercent(mManual.getUM_SECOND_MONTH())) {
                        MessageHelper.showToast("请选择保养项");
                        return;
                    }
                    for (USER_MANUAL_CYCLE cycle : mManual.getUSER_MANUAL_CYCLEs()) {
                        cycle.setUMC_SECOND_MILEAGE(-1);
                        cycle.setUMC_SECOND_MONTH(-1);
                        cycle.setUMC_SECOND_TYPE(0);
                    }
                }
            }

            // The manual passed here is the same object edited in place by the dialog and by the
            // loops above.
            ManualCustomFirstSecondFragment.this.setResult(mManual);
        }

        /**
         * Uses clear and addAll instead of assigning the list, so the adapter and the grid click
         * listener keep pointing at the list that now holds the data.
         */
        private void setItemData(List<USER_VEHICLE_MAINTAIN_ITEM> result) {
            mMaintainItems.clear();
            mMaintainItems.addAll(result);
            mItemGridAdapter.notifyDataSetChanged();
        }

        @Override
        public void onClick(View v) {
            if (v == mMileageFrameLayout) {
                // Reads the stored mileage of the current stage to seed the dialog.
                int mileage = mType == 1 ? mManual.getUM_FIRST_MILEAGE() : mManual.getUM_SECOND_MILEAGE();
                if (!ManualHelper.isPositive(mileage)) {
                    // A stored value failing the check is swapped for Integer.MAX_VALUE before it
                    // reaches the dialog, so a stored -1 is never passed as the shown value.
                    mileage = Integer.MAX_VALUE;
                }
                // The chosen mileage comes back through onSureClick with REQUEST_CODE_MILEAGE.
                mCommonIntegerInputDialog.showDialog(REQUEST_CODE_MILEAGE, 6, "里程(公里)",
                        "里程(公里)", mileage);
            } else if (v == mMonthFrameLayout) {
                int month = mType == 1 ? mManual.getUM_FIRST_MONTH() : mManual.getUM_SECOND_MONTH();
                // Month values failing isValidPercent are swapped for Integer.MAX_VALUE, the same
                // as mileage.
                if (!ManualHelper.isValidPercent(month)) {
                    month = Integer.MAX_VALUE;
                }
                // The result returns through onSureClick with REQUEST_CODE_TIME and updates the
                // month field of the current stage.
                mCommonIntegerInputDialog.showDialog(REQUEST_CODE_TIME, 2, "时间(月份)",
                        "时间(月份)", month);
            }
        }

        // 保养项GRIDVIEW适配器
        private class MaintainItemGridAdapter extends BaseCommonAdapter<USER_VEHICLE_MAINTAIN_ITEM> {

            public MaintainItemGridAdapter(Context context, List<USER_VEHICLE_MAINTAIN_ITEM> list) {
                // The adapter receives the caller's list and is refreshed through
                // notifyDataSetChanged after that list changes.
                super(context, list);
            }

            @Override
            public BaseCommonAdapter<USER_VEHICLE_MAINTAIN_ITEM>.BaseCommonItemView findView() {
                // Each call returns a new ListItemView, which inflates item_maintain_item.
                return new ListItemView();
            }

            private class ListItemView extends BaseCommonAdapter<USER_VEHICLE_MAINTAIN_ITEM>.BaseCommonItemView {
                private View mItemLayout;
                private TextView mItemTextView;

                ListItemView() {
                    super(R.layout.item_maintain_item);

                    // Both views are looked up once in the constructor and reused on every setData
                    // call.
                    mItemLayout = findViewById(R.id.maintain_item_flayout);
                    mItemTextView = (TextView) findViewById(R.id.maintain_item_textview);
                }

                @Override
                public void setData(USER_VEHICLE_MAINTAIN_ITEM value, int position) {
                    // The layout's selected state follows the item's flag, so a toggle in the grid
                    // shows up after notifyDataSetChanged.
                    mItemLayout.setSelected(value.isSelected());
                    // Items whose code passes isBsxyCode show a fixed label instead of their
                    // DMI_NAME.
                    if (ManualHelper.isBsxyCode(value.getDMI_CODE())) {
                        mItemTextView.setText("变速箱油");
                    } else {
                        mItemTextView.setText(value.getDMI_NAME());
                    }

                    // 1: selected icon, 2: unselected icon
                    Drawable drawable;
                    if (value.isSelected()) {
                        drawable = DrawableUtil.getMaintainItemDrawable(MaintainItemGridAdapter.this.getContext(), value.getDMI_CODE(), 1);
                    } else {
                        drawable = DrawableUtil.getMaintainItemDrawable(MaintainItemGridAdapter.this.getContext(), value.getDMI_CODE(), 2);
                    }
                    // setCompoundDrawables draws a drawable with the bounds it already has, so the
                    // intrinsic size is set here first.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    mItemTextView.setCompoundDrawables(drawable, null, null, null);
                }
            }
        }
    }
}
