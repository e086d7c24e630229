/*
 * Edits an existing vehicle maintenance record and submits a changed copy of it. getIntent packs
 * the record into the launching intent, and FragmentView reads it back. initView binds the views,
 * then loadData fills the time, mileage, cost, note and picture grid and builds the item grids
 * from the local dictionary, marking entries whose code already appears on the record. Taps toggle
 * items, open input dialogs, or add and view pictures, and camera and gallery results come back
 * through onActivityResult. On save, onSaveClick checks the inputs and gathers the selected items
 * and pictures into a new record, which updateMaintain sends and returns to the caller as the
 * activity result.
 */
package com.prirevan.gooddriver.ui.activity.maintain.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.dict.database.DictManualItemOperation;
import com.prirevan.gooddriver.database.dict.model.DictManualItem;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_MAINTAIN;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_MAINTAIN_ITEM;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_MAINTAIN_UPLOAD;
import com.prirevan.gooddriver.model.local.ValueHolder;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.net.task.MaintainUpdateRequest;
import com.prirevan.gooddriver.net.callback.DialogTaskListener;
import com.prirevan.gooddriver.session.DisplayFormatter;
import com.prirevan.gooddriver.session.ManualHelper;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.tool.ImageIntentUtil;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.tool.PermissionRequester;
import com.prirevan.gooddriver.ui.activity.common.fragment.PictureShowMainFragment;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.dialog.BaseCommonInputDialog;
import com.prirevan.gooddriver.ui.dialog.CommonFloatInputDialog;
import com.prirevan.gooddriver.ui.dialog.CommonIntegerInputDialog;
import com.prirevan.gooddriver.ui.dialog.PictureDialog;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.permission.PermissionHandler;
import com.prirevan.gooddriver.ui.view.picker.DatePickerDialogView;
import com.prirevan.gooddriver.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MaintainRecordModifyFragment extends BaseMaintainRecordFragment {

    /**
     * Builds a VehicleCommonActivity intent that hosts this fragment and attaches the record under
     * its class name. FragmentView reads the record back with that same key, and it is the record
     * this screen edits.
     */
    @NonNull
    public static Intent getIntent(@NonNull Context context, @NonNull USER_VEHICLE_MAINTAIN uvm) {
        return VehicleCommonActivity.getVehicleIntent(context, MaintainRecordModifyFragment.class).putExtra(USER_VEHICLE_MAINTAIN.class.getName(), uvm);
    }

    /**
     * Sets the top bar title, then hands all view building and state to a new FragmentView.
     */
    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getHeadActivity().setTopView("修改保养记录");
        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * Holds the whole screen's state. One listener instance serves clicks on the time, mileage,
     * cost and save views, item clicks on all seven grids, and long clicks on the picture grid. It
     * tells callers apart by comparing the view or parent reference.
     */
    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener, AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener {
        /**
         * Request codes handed to the input dialogs and echoed back to their OnSureClickListener;
         * only the cost listener checks its code.
         */
        private final static int REQUEST_CODE_MILEAGE = 1;
        private final static int REQUEST_CODE_COST = 2;
        private final static int REQUEST_CODE_PRICE = 3;

        /**
         * Request codes for the camera and gallery activities, which onActivityResult switches on.
         * The camera code is also given to PermissionHandler, and the grant callback passes its
         * requestCode straight to startActivityForResult.
         */
        private final static int REQUEST_CODE_CAPTURE = 10;
        private final static int REQUEST_CODE_PICTURE = 11;

        private View mTimeView = null;
        private TextView mTimeTextView = null;
        private DatePickerDialogView mDatePickerDialogView = null;

        private View mMileageView = null;
        private TextView mMileageTextView = null;
        private CommonIntegerInputDialog mCommonIntegerInputDialog = null;

        private View mCostView = null;
        private TextView mCostTextView = null;
        private CommonFloatInputDialog mCommonFloatInputDialog = null;

        private GridView mUploadGridView = null;
        /**
         * Pictures shown in the upload grid. After loadData the list ends with a single null
         * entry, so new pictures are inserted before it, and the loops that read the list skip
         * nulls.
         */
        private List<USER_VEHICLE_MAINTAIN_UPLOAD> mMaintainUploadList = null;
        private BaseAdapter mUploadGridAdapter = null;
        private PictureDialog mPictureDialog = null;

        private GridView mMaintainItemBasicGridView = null;
        /**
         * Each of the six item lists holds every dictionary item of one category together with its
         * selected flag. setItemData fills them, and the matching grid adapter reads the same list
         * object, so changes show after notifyDataSetChanged.
         */
        private List<USER_VEHICLE_MAINTAIN_ITEM> mMaintainItemBasicList = null;
        private BaseAdapter mMaintainItemBasicGridAdapter = null;

        private GridView mMaintainItemTireGridView = null;
        private List<USER_VEHICLE_MAINTAIN_ITEM> mMaintainItemTireList = null;
        private BaseAdapter mMaintainItemTireGridAdapter = null;

        private GridView mMaintainItemBrakeGridView = null;
        private List<USER_VEHICLE_MAINTAIN_ITEM> mMaintainItemBrakeList = null;
        private BaseAdapter mMaintainItemBrakeGridAdapter = null;

        private GridView mMaintainItemBrokenGridView = null;
        private List<USER_VEHICLE_MAINTAIN_ITEM> mMaintainItemBrokenList = null;
        private BaseAdapter mMaintainItemBrokenGridAdapter = null;

        private GridView mMaintainItemCarbonGridView = null;
        private List<USER_VEHICLE_MAINTAIN_ITEM> mMaintainItemCarbonList = null;
        private BaseAdapter mMaintainItemCarbonGridAdapter = null;

        private GridView mMaintainItemKeyGridView = null;
        private List<USER_VEHICLE_MAINTAIN_ITEM> mMaintainItemKeyList = null;
        private BaseAdapter mMaintainItemKeyGridAdapter = null;

        private EditText mNoteEditText = null;

        private Button mSaveButton = null;

        /**
         * Record being edited, taken from the intent extra. onSaveClick copies its remaining
         * fields into a fresh record rather than editing this one in place.
         */
        private USER_VEHICLE_MAINTAIN mMaintain;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.fragment_maintain_record_edit);

            // initView runs first because loadData writes into the views it binds.
            initView();

            // Read with the same key getIntent used. loadData and loadLocalItemData dereference
            // this, so the screen must be launched with a record attached.
            mMaintain = (USER_VEHICLE_MAINTAIN) MaintainRecordModifyFragment.this.getActivity().getIntent().getSerializableExtra(USER_VEHICLE_MAINTAIN.class.getName());

            loadData();
        }

        /**
         * Binds every view, creates the dialogs and gives each grid an empty list and an adapter.
         * loadData and setItemData fill these same list objects later.
         */
        private void initView() {
            mTimeView = findViewById(R.id.maintain_record_edit_time_fl);
            mTimeView.setOnClickListener(this);
            mTimeTextView = (TextView) findViewById(R.id.maintain_record_edit_time_tv);

            mDatePickerDialogView = new DatePickerDialogView(getContext());
            // The picked date is shown as yyyy-MM-dd text, and onSaveClick parses that text back
            // with the same pattern, so only the day survives, not the time of day.
            mDatePickerDialogView.setOnDateSetClickListener(new DatePickerDialogView.OnDateSetClickListener() {
                @Override
                public void onDateSetClick(DatePickerDialogView datePickerDialogView, Date date) {
                    mTimeTextView.setText(DateUtils.formatDate(date, "yyyy-MM-dd"));
                }
            });

            mMileageView = findViewById(R.id.maintain_record_edit_mileage_fl);
            mMileageView.setOnClickListener(this);
            mMileageTextView = (TextView) findViewById(R.id.maintain_record_edit_mileage_tv);

            mCommonIntegerInputDialog = new CommonIntegerInputDialog(getContext());
            // Any confirmed integer becomes the mileage text; the request code is not checked,
            // because only the mileage field opens this dialog.
            mCommonIntegerInputDialog.setOnSureClickListener(new BaseCommonInputDialog.OnSureClickListener<Integer>() {
                @Override
                public void onSureClick(int requestCode, Integer value) {
                    mMileageTextView.setText(String.valueOf(value));
                }
            });

            mCostView = findViewById(R.id.maintain_record_edit_cost_fl);
            mCostView.setOnClickListener(this);
            mCostTextView = (TextView) findViewById(R.id.maintain_record_edit_cost_tv);

            mCommonFloatInputDialog = new CommonFloatInputDialog(getContext());
            // Only answers for REQUEST_CODE_COST reach the cost text, formatted by
            // DisplayFormatter.formatSecondary just as loadData does. onSaveClick later reads this
            // text back with Float.parseFloat.
            mCommonFloatInputDialog.setOnSureClickListener(new BaseCommonInputDialog.OnSureClickListener<Float>() {
                @Override
                public void onSureClick(int requestCode, Float value) {
                    if (requestCode == REQUEST_CODE_COST) {
                        mCostTextView.setText(DisplayFormatter.formatSecondary(value));
                    }
                }
            });

            mUploadGridView = (GridView) findViewById(R.id.maintain_record_edit_upload_gv);
            mUploadGridView.setOnItemClickListener(this);
            mUploadGridView.setOnItemLongClickListener(this);
            mMaintainUploadList = new ArrayList<>();
            mUploadGridAdapter = new MaintainUploadGridAdapter(getContext(), mMaintainUploadList);
            mUploadGridView.setAdapter(mUploadGridAdapter);

            mPictureDialog = new PictureDialog(getContext());
            mPictureDialog.setTitle("添加保养图片");
            // Item 1 starts the camera path behind a camera permission check, and item 2 opens the
            // gallery picker; any other item id does nothing.
            mPictureDialog.setOnPictureItemClickListener(new PictureDialog.OnPictureItemClickListener() {
                @Override
                public void onItemClick(int groupId, int itemId) {
                    switch (itemId) {
                        case 1:
                            // The handler is created once, on the first camera choice, and kept in
                            // mPermissionHandler so that onRequestPermissionsResult can forward
                            // the system's answer to it.
                            if (mPermissionHandler == null) {
                                mPermissionHandler = new PermissionHandler();
                                mPermissionHandler.setOnPermissionCallback(new PermissionHandler.OnPermissionCallback() {
                                    @Override
                                    public void onPermissionsGranted(String[] permissions, int requestCode) {
                                        // The capture writes to the dialog's capture file, and
                                        // handleCaptureResult reads it later in onActivityResult,
                                        // so both calls must go through the same mPictureDialog.
                                        MaintainRecordModifyFragment.this.startActivityForResult(ImageIntentUtil.getCaptureIntent(mPictureDialog
                                                .getCaptureFile()), requestCode);
                                    }

                                    @Override
                                    public void onRequestPermission(String[] permissions, int requestCode) {
                                        // Asks the system through the common fragment; the answer
                                        // returns via onRequestPermissionsResult at the end of
                                        // this class.
                                        PermissionRequester.requestPermissions(MaintainRecordModifyFragment.this.getCommonFragment(), permissions, requestCode);
                                    }
                                });
                            }
                            // onActivityResult only recognises a capture under
                            // REQUEST_CODE_CAPTURE, and that is the code the grant callback uses
                            // to start the camera.
                            mPermissionHandler.checkPermission(getContext(), "android.permission.CAMERA",
                                    "摄像头", REQUEST_CODE_CAPTURE);
                            break;
                        case 2:
                            // Gallery picks skip the permission check and report back under
                            // REQUEST_CODE_PICTURE.
                            MaintainRecordModifyFragment.this.startActivityForResult(ImageIntentUtil.getPictureIntent(), REQUEST_CODE_PICTURE);
                            break;
                    }
                }
            });

            // Each item grid's layout id suffix matches the case in setItemData that fills its
            // list, for example item_9 with case 9.
            mMaintainItemBasicGridView = (GridView) findViewById(R.id.maintain_record_edit_item_9_gv);
            mMaintainItemBasicGridView.setOnItemClickListener(this);
            mMaintainItemBasicList = new ArrayList<>();
            mMaintainItemBasicGridAdapter = new MaintainRecordEditItemGridAdapter(getContext(), mMaintainItemBasicList);
            mMaintainItemBasicGridView.setAdapter(mMaintainItemBasicGridAdapter);

            mMaintainItemTireGridView = (GridView) findViewById(R.id.maintain_record_edit_item_10_gv);
            mMaintainItemTireGridView.setOnItemClickListener(this);
            mMaintainItemTireList = new ArrayList<>();
            mMaintainItemTireGridAdapter = new MaintainRecordEditItemGridAdapter(getContext(), mMaintainItemTireList);
            mMaintainItemTireGridView.setAdapter(mMaintainItemTireGridAdapter);

            mMaintainItemBrakeGridView = (GridView) findViewById(R.id.maintain_record_edit_item_11_gv);
            mMaintainItemBrakeGridView.setOnItemClickListener(this);
            mMaintainItemBrakeList = new ArrayList<>();
            mMaintainItemBrakeGridAdapter = new MaintainRecordEditItemGridAdapter(getContext(), mMaintainItemBrakeList);
            mMaintainItemBrakeGridView.setAdapter(mMaintainItemBrakeGridAdapter);

            mMaintainItemBrokenGridView = (GridView) findViewById(R.id.maintain_record_edit_item_12_gv);
            mMaintainItemBrokenGridView.setOnItemClickListener(this);
            mMaintainItemBrokenList = new ArrayList<>();
            mMaintainItemBrokenGridAdapter = new MaintainRecordEditItemGridAdapter(getContext(), mMaintainItemBrokenList);
            mMaintainItemBrokenGridView.setAdapter(mMaintainItemBrokenGridAdapter);

            mMaintainItemCarbonGridView = (GridView) findViewById(R.id.maintain_record_edit_item_13_gv);
            mMaintainItemCarbonGridView.setOnItemClickListener(this);
            mMaintainItemCarbonList = new ArrayList<>();
            mMaintainItemCarbonGridAdapter = new MaintainRecordEditItemGridAdapter(getContext(), mMaintainItemCarbonList);
            mMaintainItemCarbonGridView.setAdapter(mMaintainItemCarbonGridAdapter);

            mMaintainItemKeyGridView = (GridView) findViewById(R.id.maintain_record_edit_item_14_gv);
            mMaintainItemKeyGridView.setOnItemClickListener(this);
            mMaintainItemKeyList = new ArrayList<>();
            mMaintainItemKeyGridAdapter = new MaintainRecordEditItemGridAdapter(getContext(), mMaintainItemKeyList);
            mMaintainItemKeyGridView.setAdapter(mMaintainItemKeyGridAdapter);

            mNoteEditText = (EditText) findViewById(R.id.maintain_record_edit_note_et);

            mSaveButton = (Button) findViewById(R.id.maintain_record_edit_save_bt);
            mSaveButton.setOnClickListener(this);
        }

        /**
         * Starts the item task first, then fills the other fields directly. The item grids stay
         * empty until the task's result reaches setItemData.
         */
        private void loadData() {
            loadLocalItemData();

            // The picker starts at the stored time, so reopening it shows the record's date, while
            // the text holds only the day.
            mDatePickerDialogView.setDate(mMaintain.getUVM_TIME());
            mTimeTextView.setText(DateUtils.formatDate(mMaintain.getUVM_TIME(), "yyyy-MM-dd"));
            mMileageTextView.setText(String.valueOf(mMaintain.getUVM_MILEAGE()));
            mCostTextView.setText(DisplayFormatter.formatSecondary(mMaintain.getUVM_COST()));

            // Example: a record with two pictures gives [p1, p2, null], size 3.
            mMaintainUploadList.addAll(mMaintain.getUSER_VEHICLE_MAINTAIN_UPLOADs());
            // trailing null entry is the "add picture" cell
            mMaintainUploadList.add(null);
            mUploadGridAdapter.notifyDataSetChanged();

            mNoteEditText.setText(mMaintain.getUVM_NOTE());
        }

        /**
         * Builds one USER_VEHICLE_MAINTAIN_ITEM for every dictionary item, copying its category,
         * code, name and sort, with state 1. An item is marked selected when some item on
         * mMaintain has the same code by ManualHelper.isSameCode. Record items with no dictionary
         * match are not kept, and onSaveClick collects only from these lists, so such items are
         * not sent on save.
         */
        private void loadLocalItemData() {
            new ResultTask<List<USER_VEHICLE_MAINTAIN_ITEM>>() {
                @Override
                protected List<USER_VEHICLE_MAINTAIN_ITEM> doInBackground() {
                    List<USER_VEHICLE_MAINTAIN_ITEM> dataList = new ArrayList<>();

                    List<DictManualItem> localList = DictManualItemOperation.getAllItems();
                    for (DictManualItem dmi : localList) {
                        USER_VEHICLE_MAINTAIN_ITEM uvmi = new USER_VEHICLE_MAINTAIN_ITEM();
                        uvmi.setDMIC_ID(dmi.getCategoryId());
                        uvmi.setDMI_CODE(dmi.getCode());
                        uvmi.setDMI_NAME(dmi.getName());
                        uvmi.setDMI_SORT(dmi.getSort());
                        uvmi.setUVMI_STATE(1);

                        // Linear scan that stops at the first match. With D dictionary items and R
                        // record items this makes up to D×R comparisons.
                        for (USER_VEHICLE_MAINTAIN_ITEM info : mMaintain.getUSER_VEHICLE_MAINTAIN_ITEMs()) {
                            if (ManualHelper.isSameCode(info.getDMI_CODE(), dmi.getCode())) {
                                uvmi.setSelected(true);
                                break;
                            }
                        }
                        dataList.add(uvmi);
                    }

                    return dataList;
                }

                @Override
                protected void onPostExecute(List<USER_VEHICLE_MAINTAIN_ITEM> result) {
                    // Hands the built list to setItemData, which splits it by category.
                    setItemData(result);
                }
            }.execute();
        }

        /**
         * A null path means the capture or pick gave nothing, so nothing is added. Otherwise the
         * new picture carries only a local path, with LUVMU_STATE 0 and UVMU_STATE 1.
         */
        private void onAddPictureResult(String picture) {
            if (picture == null) return;

            USER_VEHICLE_MAINTAIN_UPLOAD uvmu = new USER_VEHICLE_MAINTAIN_UPLOAD();
            uvmu.setLUVMU_PATH(picture);
            uvmu.setLUVMU_STATE(0);
            uvmu.setUVMU_STATE(1);
            // Inserts just before the trailing null. Example: [p1, null] has size 2, so the
            // picture goes to index 1, giving [p1, new, null].
            mMaintainUploadList.add(mMaintainUploadList.size() - 1, uvmu);
            mUploadGridAdapter.notifyDataSetChanged();
        }

        /**
         * Validates in order: time, then mileage, then items or note, stopping at the first gap.
         * An empty time or mileage shows a toast and reopens that input through onClick; the cost
         * may be left empty.
         */
        private void onSaveClick() {
            String timeText = mTimeTextView.getText().toString();
            String mileageText = mMileageTextView.getText().toString();
            String moneyText = mCostTextView.getText().toString();

            if (timeText.length() == 0) {
                MessageHelper.showToast("请输入时间");
                onClick(mTimeView);
                return;
            }

            if (mileageText.length() == 0) {
                MessageHelper.showToast("请输入里程");
                onClick(mMileageView);
                return;
            }

            // Only selected items from the six lists are sent, each with UVMI_STATE set to 1.
            // These are the same objects the grids show.
            ArrayList<USER_VEHICLE_MAINTAIN_ITEM> items = new ArrayList<>();
            for (USER_VEHICLE_MAINTAIN_ITEM info : mMaintainItemBasicList) {
                if (!info.isSelected()) continue;
                info.setUVMI_STATE(1);
                items.add(info);
            }
            for (USER_VEHICLE_MAINTAIN_ITEM info : mMaintainItemTireList) {
                if (!info.isSelected()) continue;
                info.setUVMI_STATE(1);
                items.add(info);
            }
            for (USER_VEHICLE_MAINTAIN_ITEM info : mMaintainItemBrakeList) {
                if (!info.isSelected()) continue;
                info.setUVMI_STATE(1);
                items.add(info);
            }
            for (USER_VEHICLE_MAINTAIN_ITEM info : mMaintainItemBrokenList) {
                if (!info.isSelected()) continue;
                info.setUVMI_STATE(1);
                items.add(info);
            }
            for (USER_VEHICLE_MAINTAIN_ITEM info : mMaintainItemCarbonList) {
                if (!info.isSelected()) continue;
                info.setUVMI_STATE(1);
                items.add(info);
            }
            for (USER_VEHICLE_MAINTAIN_ITEM info : mMaintainItemKeyList) {
                if (!info.isSelected()) continue;
                info.setUVMI_STATE(1);
                items.add(info);
            }

            String note = mNoteEditText.getText().toString();
            // A record needs at least one selected item or a non-empty note. A record with neither
            // is rejected before the pictures are gathered or the request is built.
            if (items.isEmpty() && note.length() == 0) {
                MessageHelper.showToast("请选择保养项或填写备注");
                return;
            }

            // The null add cell is skipped. Every kept picture, old or new, gets LUVMU_STATE 0 and
            // UVMU_STATE 1 on the shared object before it is sent.
            ArrayList<USER_VEHICLE_MAINTAIN_UPLOAD> uploads = new ArrayList<>();
            for (USER_VEHICLE_MAINTAIN_UPLOAD info : mMaintainUploadList) {
                if (info == null) continue;
                info.setLUVMU_STATE(0);
                info.setUVMU_STATE(1);
                uploads.add(info);
            }

            // The fresh record copies its ids and the remaining stored fields from mMaintain. It
            // takes time, mileage, cost, note, items and pictures from the screen, with UVM_STATE
            // set to 1.
            USER_VEHICLE_MAINTAIN uvm = new USER_VEHICLE_MAINTAIN();
            uvm.setS_ID(mMaintain.getS_ID());
            uvm.setS_NAME(mMaintain.getS_NAME());
            uvm.setU_ID(mMaintain.getU_ID());
            uvm.setUMC_MILEAGE(mMaintain.getUMC_MILEAGE());
            uvm.setUMC_MONTH(mMaintain.getUMC_MONTH());
            uvm.setUV_ID(mMaintain.getUV_ID());
            // Cost is set only when its text is non-empty; otherwise it keeps whatever the new
            // bean holds by default.
            if (moneyText.length() > 0) uvm.setUVM_COST(Float.parseFloat(moneyText));
            uvm.setUVM_ID(mMaintain.getUVM_ID());
            uvm.setUVM_MILEAGE(Integer.parseInt(mileageText));
            uvm.setUVM_MONTH(mMaintain.getUVM_MONTH());
            uvm.setUVM_NOTE(note);
            uvm.setUVM_STATE(1);
            uvm.setUVM_TIME(DateUtils.parseDateWithPattern(timeText, "yyyy-MM-dd"));

            uvm.setUSER_VEHICLE_MAINTAIN_ITEMs(items);
            uvm.setUSER_VEHICLE_MAINTAIN_UPLOADs(uploads);

            updateMaintain(uvm);
        }

        /**
         * Clears all six lists and refills them by DMIC_ID, so a repeat call replaces the contents
         * rather than appending. Ids outside 9 to 14 match no case and are dropped, and each
         * adapter is notified afterwards.
         */
        private void setItemData(List<USER_VEHICLE_MAINTAIN_ITEM> dataList) {
            mMaintainItemBasicList.clear();
            mMaintainItemTireList.clear();
            mMaintainItemBrakeList.clear();
            mMaintainItemBrokenList.clear();
            mMaintainItemCarbonList.clear();
            mMaintainItemKeyList.clear();
            for (USER_VEHICLE_MAINTAIN_ITEM uvmi : dataList) {
                switch (uvmi.getDMIC_ID()) {
                    case 9:
                        mMaintainItemBasicList.add(uvmi);
                        break;
                    case 10:
                        mMaintainItemTireList.add(uvmi);
                        break;
                    case 11:
                        mMaintainItemBrakeList.add(uvmi);
                        break;
                    case 12:
                        mMaintainItemBrokenList.add(uvmi);
                        break;
                    case 13:
                        mMaintainItemCarbonList.add(uvmi);
                        break;
                    case 14:
                        mMaintainItemKeyList.add(uvmi);
                        break;
                }
            }
            mMaintainItemBasicGridAdapter.notifyDataSetChanged();
            mMaintainItemTireGridAdapter.notifyDataSetChanged();
            mMaintainItemBrakeGridAdapter.notifyDataSetChanged();
            mMaintainItemBrokenGridAdapter.notifyDataSetChanged();
            mMaintainItemCarbonGridAdapter.notifyDataSetChanged();
            mMaintainItemKeyGridAdapter.notifyDataSetChanged();
        }

        /**
         * Sends the built record with a DialogTaskListener that shows the submit progress text. On
         * success it shows a toast, returns the sent record as RESULT_OK under the key getIntent
         * uses, and finishes.
         */
        private void updateMaintain(final USER_VEHICLE_MAINTAIN maintain) {
            new MaintainUpdateRequest(maintain).start(new DialogTaskListener(getContext(), R.string.progress_submit) {
                @Override
                public void onSucceed(Object result) {
                    MessageHelper.showToast("提交成功");
                    Intent intent = new Intent();
                    intent.putExtra(USER_VEHICLE_MAINTAIN.class.getName(), maintain);
                    MaintainRecordModifyFragment.this.getActivity().setResult(Activity.RESULT_OK, intent);
                    MaintainRecordModifyFragment.this.finish();
                }
            });
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Cancelled results are ignored. An unrecognised request code leaves picture null,
            // which onAddPictureResult ignores.
            if (resultCode != Activity.RESULT_OK) return;
            String picture = null;
            switch (requestCode) {
                case REQUEST_CODE_CAPTURE:
                    // The dialog owns the capture file and the gallery result parsing, so without
                    // it there is nothing to read.
                    if (mPictureDialog == null) return;
                    picture = mPictureDialog.handleCaptureResult();
                    break;
                case REQUEST_CODE_PICTURE:
                    if (mPictureDialog == null) return;
                    picture = mPictureDialog.handlePictureResult(data);
                    break;
            }
            onAddPictureResult(picture);
        }

        /**
         * The time, mileage and cost views open their dialogs with the matching request code. The
         * save button shows the trial account message instead of saving when
         * UserHelper.isTypeTwoUser() is true, before any validation runs.
         */
        @Override
        public void onClick(View v) {
            if (v == mTimeView) {
                mDatePickerDialogView.showDialog();
            } else if (v == mMileageView) {
                mCommonIntegerInputDialog.showDialog(REQUEST_CODE_MILEAGE, 8, "里程(公里)", "里程(公里)",
                        Integer.MAX_VALUE);
            } else if (v == mCostView) {
                mCommonFloatInputDialog.showDialog(REQUEST_CODE_COST, 8, "总费用(元)", "总费用(元)",
                        Float.MAX_VALUE);
            } else if (v == mSaveButton) {
                if (UserHelper.isTypeTwoUser()) {
                    MessageHelper.showTrialAccountMessage();
                    return;
                }
                onSaveClick();
            }
        }

        /**
         * On the picture grid, a null cell means "add" and any other cell opens the viewer. On an
         * item grid, a tap flips the tapped item's selected flag and refreshes that grid.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (parent == mUploadGridView) {
                USER_VEHICLE_MAINTAIN_UPLOAD info = mMaintainUploadList.get(position);
                if (info == null) {
                    // The size counts the null cell, so adding stops at five pictures. Four
                    // pictures give size 5 and open the dialog; five give size 6 and show the
                    // limit toast.
                    if (mMaintainUploadList.size() > 5) {
                        MessageHelper.showToast("最多添加5张图片");
                    } else {
                        mPictureDialog.show();
                    }
                } else {
                    // The viewer gets every non-null picture in order, with unit holding UVMU_PATH
                    // and name holding LUVMU_PATH. Because the null cell is last, the tapped
                    // position is also the picture's index in vhList.
                    ArrayList<ValueHolder> vhList = new ArrayList<>();
                    for (USER_VEHICLE_MAINTAIN_UPLOAD uvmu : mMaintainUploadList) {
                        if (uvmu == null) continue;
                        ValueHolder vh = new ValueHolder();
                        vh.setUnit(uvmu.getUVMU_PATH());
                        vh.setName(uvmu.getLUVMU_PATH());
                        vhList.add(vh);
                    }
                    PictureShowMainFragment.start(getContext(), vhList, position);
                }
            } else if (parent == mMaintainItemBasicGridView) {
                USER_VEHICLE_MAINTAIN_ITEM info = mMaintainItemBasicList.get(position);
                info.setSelected(!info.isSelected());
                mMaintainItemBasicGridAdapter.notifyDataSetChanged();
            } else if (parent == mMaintainItemTireGridView) {
                USER_VEHICLE_MAINTAIN_ITEM info = mMaintainItemTireList.get(position);
                info.setSelected(!info.isSelected());
                mMaintainItemTireGridAdapter.notifyDataSetChanged();
            } else if (parent == mMaintainItemBrakeGridView) {
                USER_VEHICLE_MAINTAIN_ITEM info = mMaintainItemBrakeList.get(position);
                info.setSelected(!info.isSelected());
                mMaintainItemBrakeGridAdapter.notifyDataSetChanged();
            } else if (parent == mMaintainItemBrokenGridView) {
                USER_VEHICLE_MAINTAIN_ITEM info = mMaintainItemBrokenList.get(position);
                info.setSelected(!info.isSelected());
                mMaintainItemBrokenGridAdapter.notifyDataSetChanged();
            } else if (parent == mMaintainItemCarbonGridView) {
                USER_VEHICLE_MAINTAIN_ITEM info = mMaintainItemCarbonList.get(position);
                info.setSelected(!info.isSelected());
                mMaintainItemCarbonGridAdapter.notifyDataSetChanged();
            } else if (parent == mMaintainItemKeyGridView) {
                USER_VEHICLE_MAINTAIN_ITEM info = mMaintainItemKeyList.get(position);
                info.setSelected(!info.isSelected());
                mMaintainItemKeyGridAdapter.notifyDataSetChanged();
            }
        }

        /**
         * Only real pictures can be deleted. The null cell and all other grids return false, so
         * those long clicks are not consumed, and deletion waits for the confirm dialog.
         */
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            if (parent == mUploadGridView) {
                final USER_VEHICLE_MAINTAIN_UPLOAD info = mMaintainUploadList.get(position);
                if (info == null) return false;
                MessageHelper.showConfirmDialog(getContext(), "删除图片", "确定删除图片",
                        new MessageHelper.ButtonCallback() {
                            @Override
                            public void onCallback(int id) {
                                // Only callback id 1 removes the picture; any other id leaves the
                                // list unchanged.
                                if (id == 1) {
                                    mMaintainUploadList.remove(info);
                                    mUploadGridAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                return true;
            }
            return false;
        }

        /**
         * Created lazily by the camera choice in initView and null until then, so permission
         * results that arrive earlier are not forwarded.
         */
        private PermissionHandler mPermissionHandler;

        /**
         * Forwards permission results to the handler after the superclass sees them, so the
         * handler can act on a camera grant.
         */
        @Override
        protected void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (mPermissionHandler != null) {
                mPermissionHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }

    }
}
