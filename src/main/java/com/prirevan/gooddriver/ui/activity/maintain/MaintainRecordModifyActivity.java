/*
 * Lets the user edit an existing vehicle maintenance record passed in through the launching
 * Intent, then submit the changes. onCreate wires the views, reads the record, looks up the shown
 * vehicle and fills the form. The item grids are filled in the background from the full manual
 * item list, with items already in the record preselected. Date, mileage and cost are edited
 * through dialogs whose callbacks write straight into TextViews, and on save those TextViews are
 * read back as the field values. Saving checks the form, builds a new record from the text fields,
 * the selected items and the pictures, and on a successful update returns it to the caller with
 * RESULT_OK.
 */
package com.prirevan.gooddriver.ui.activity.maintain;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.b.NumberTextFormatter;
import com.prirevan.gooddriver.b.ManualUtils;
import com.prirevan.gooddriver.b.LoginUserUtils;
import com.prirevan.gooddriver.b.VehicleLookupUtils;
import com.prirevan.gooddriver.f.d.b.ManualItemLoader;
import com.prirevan.gooddriver.g.d.a.LoadingRequestCallback;
import com.prirevan.gooddriver.g.d.UpdateMaintainRequest;
import com.prirevan.gooddriver.i.DateTimeUtils;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_MAINTAIN;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_MAINTAIN_ITEM;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_MAINTAIN_UPLOAD;
import com.prirevan.gooddriver.ui.activity.common.PictureShowFragmentActivity;
import com.prirevan.gooddriver.ui.dialog.BaseCommonInputDialog;
import com.prirevan.gooddriver.ui.dialog.CommonFloatInputDialog;
import com.prirevan.gooddriver.ui.dialog.CommonIntegerInputDialog;
import com.prirevan.gooddriver.ui.dialog.PictureDialog;
import com.prirevan.gooddriver.ui.view.picker.DatePickerDialogView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One instance serves three roles, each handler telling its sources apart by reference: click
 * listener for the date, mileage and cost rows and the save button, item-click listener for the
 * upload grid and the six item grids, and long-click listener for the upload grid only.
 */
public class MaintainRecordModifyActivity extends MaintainRecordActivity_ implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    /**
     * The time row opens the date picker; the yyyy-MM-dd text in its TextView is what onSaveClick
     * parses back into the record's time.
     */
    private View mTimeView = null;
    private TextView mTimeTextView = null;
    private DatePickerDialogView mDatePickerDialogView = null;

    /**
     * The mileage TextView holds plain integer text that onSaveClick passes to Integer.parseInt,
     * so it is only ever set from an int.
     */
    private View mMileageView = null;
    private TextView mMileageTextView = null;
    private CommonIntegerInputDialog mCommonIntegerInputDialog = null;

    /**
     * The cost text may be empty; onSaveClick then leaves the cost of the new record unset.
     */
    private View mCostView = null;
    private TextView mCostTextView = null;
    private CommonFloatInputDialog mCommonFloatInputDialog = null;

    private GridView mUploadGridView = null;
    /**
     * Picture list shared by the upload adapter and the handlers; after loadData its last element
     * is a null placeholder, and new pictures are inserted before it rather than appended.
     */
    private List<USER_VEHICLE_MAINTAIN_UPLOAD> mMaintainUploads = null;
    private MaintainUploadGridAdapter mUploadGridAdapter = null;

    /**
     * Request codes for startActivityForResult, matched in onActivityResult; they travel apart
     * from the dialog request codes further down.
     */
    private final static int REQUEST_CODE_CAPTURE = 10;
    private final static int REQUEST_CODE_PICTURE = 11;

    private PictureDialog mPictureDialog = null;

    /**
     * Six item grids, each with its own list and adapter; setItemData fills them by category id,
     * and onItemClick toggles selection in the list that belongs to the clicked grid.
     */
    private GridView mMaintainItemBasicGridView = null;
    private ArrayList<USER_VEHICLE_MAINTAIN_ITEM> mMaintainItemBasicList = null;
    private MaintainRecordEditItemGridAdapter mMaintainItemBasicGridAdapter = null;

    private GridView mMaintainItemTireGridView = null;
    private ArrayList<USER_VEHICLE_MAINTAIN_ITEM> mMaintainItemTireList = null;
    private MaintainRecordEditItemGridAdapter mMaintainItemTireGridAdapter = null;

    private GridView mMaintainItemBrakeGridView = null;
    private ArrayList<USER_VEHICLE_MAINTAIN_ITEM> mMaintainItemBrakeList = null;
    private MaintainRecordEditItemGridAdapter mMaintainItemBrakeGridAdapter = null;

    private GridView mMaintainItemBrokenGridView = null;
    private ArrayList<USER_VEHICLE_MAINTAIN_ITEM> mMaintainItemBrokenList = null;
    private MaintainRecordEditItemGridAdapter mMaintainItemBrokenGridAdapter = null;

    private GridView mMaintainItemCarbonGridView = null;
    private ArrayList<USER_VEHICLE_MAINTAIN_ITEM> mMaintainItemCarbonList = null;
    private MaintainRecordEditItemGridAdapter mMaintainItemCarbonGridAdapter = null;

    private GridView mMaintainItemKeyGridView = null;
    private ArrayList<USER_VEHICLE_MAINTAIN_ITEM> mMaintainItemKeyList = null;
    private MaintainRecordEditItemGridAdapter mMaintainItemKeyGridAdapter = null;

    private EditText mNoteEditText = null;

    private Button mSaveButton = null;

    /**
     * Passed to the input dialogs and handed back in their sure callbacks, so one listener can
     * tell which field a value is for.
     */
    private final static int REQUEST_CODE_MILEAGE = 1;
    private final static int REQUEST_CODE_COST = 2;
    private final static int REQUEST_CODE_PRICE = 3;

    /**
     * Must run before loadData, which writes into every view and list created here. Each adapter
     * is given the same list object that later code changes, so edits show only after
     * notifyDataSetChanged.
     */
    private void initView() {
        mTimeView = findViewById(R.id.maintain_record_edit_time_fl);
        mTimeView.setOnClickListener(this);
        mTimeTextView = (TextView) findViewById(R.id.maintain_record_edit_time_tv);
        mDatePickerDialogView = new DatePickerDialogView(this);
        mDatePickerDialogView.setOnDateSetClickListener(new DatePickerDialogView.OnDateSetClickListener() {
            @Override
            public void onDateSetClick(DatePickerDialogView view, Date date) {
                // The chosen date is only displayed here; it reaches the record when onSaveClick
                // parses this text.
                mTimeTextView.setText(DateTimeUtils.format(date, "yyyy-MM-dd"));
            }
        });

        mMileageView = findViewById(R.id.maintain_record_edit_mileage_fl);
        mMileageView.setOnClickListener(this);
        mMileageTextView = (TextView) findViewById(R.id.maintain_record_edit_mileage_tv);
        mCommonIntegerInputDialog = new CommonIntegerInputDialog(this);
        // This listener ignores requestCode and always writes the mileage text, which holds while
        // mileage is the only field that uses the integer dialog.
        mCommonIntegerInputDialog.setOnSureClickListener(new BaseCommonInputDialog.OnSureClickListener<Integer>() {
            @Override
            public void onSureClick(int requestCode, Integer value) {
                mMileageTextView.setText(String.valueOf(value));
            }
        });

        mCostView = findViewById(R.id.maintain_record_edit_cost_fl);
        mCostView.setOnClickListener(this);
        mCostTextView = (TextView) findViewById(R.id.maintain_record_edit_cost_tv);
        mCommonFloatInputDialog = new CommonFloatInputDialog(this);
        mCommonFloatInputDialog.setOnSureClickListener(new BaseCommonInputDialog.OnSureClickListener<Float>() {
            @Override
            public void onSureClick(int requestCode, Float value) {
                // Only REQUEST_CODE_COST is handled; a value arriving with any other request code
                // is dropped.
                switch (requestCode) {
                    case REQUEST_CODE_COST:
                        mCostTextView.setText(NumberTextFormatter.formatUpTo2Decimals(value.floatValue()));
                        break;
                }
            }
        });

        mUploadGridView = (GridView) findViewById(R.id.maintain_record_edit_upload_gv);
        mUploadGridView.setOnItemClickListener(this);
        mUploadGridView.setOnItemLongClickListener(this);
        mMaintainUploads = new ArrayList<>();
        mUploadGridAdapter = new MaintainUploadGridAdapter(this, mMaintainUploads);
        mUploadGridView.setAdapter(mUploadGridAdapter);
        mPictureDialog = new PictureDialog(this);
        mPictureDialog.setTitle("添加保养图片");
        mPictureDialog.setOnPictureItemClickListener(new PictureDialog.OnPictureItemClickListener() {
            @Override
            public void onItemClick(int position, int resourceId) {
                // resourceId 1 starts the camera with the file from
                // mPictureDialog.getCaptureFile(), 2 starts the picture chooser, and any other
                // value does nothing.
                switch (resourceId) {
                    case 1:
                        startActivityForResult(PictureDialog.getCaptureIntent(mPictureDialog.getCaptureFile()), REQUEST_CODE_CAPTURE);
                        break;
                    case 2:
                        startActivityForResult(PictureDialog.getPictureIntent(), REQUEST_CODE_PICTURE);
                        break;
                }
            }
        });

        mMaintainItemBasicGridView = (GridView) findViewById(R.id.maintain_record_edit_item_9_gv);
        mMaintainItemBasicGridView.setOnItemClickListener(this);
        mMaintainItemBasicList = new ArrayList<>();
        mMaintainItemBasicGridAdapter = new MaintainRecordEditItemGridAdapter(this, mMaintainItemBasicList);
        mMaintainItemBasicGridView.setAdapter(mMaintainItemBasicGridAdapter);

        mMaintainItemTireGridView = (GridView) findViewById(R.id.maintain_record_edit_item_10_gv);
        mMaintainItemTireGridView.setOnItemClickListener(this);
        mMaintainItemTireList = new ArrayList<>();
        mMaintainItemTireGridAdapter = new MaintainRecordEditItemGridAdapter(this, mMaintainItemTireList);
        mMaintainItemTireGridView.setAdapter(mMaintainItemTireGridAdapter);

        mMaintainItemBrakeGridView = (GridView) findViewById(R.id.maintain_record_edit_item_11_gv);
        mMaintainItemBrakeGridView.setOnItemClickListener(this);
        mMaintainItemBrakeList = new ArrayList<>();
        mMaintainItemBrakeGridAdapter = new MaintainRecordEditItemGridAdapter(this, mMaintainItemBrakeList);
        mMaintainItemBrakeGridView.setAdapter(mMaintainItemBrakeGridAdapter);

        mMaintainItemBrokenGridView = (GridView) findViewById(R.id.maintain_record_edit_item_12_gv);
        mMaintainItemBrokenGridView.setOnItemClickListener(this);
        mMaintainItemBrokenList = new ArrayList<>();
        mMaintainItemBrokenGridAdapter = new MaintainRecordEditItemGridAdapter(this, mMaintainItemBrokenList);
        mMaintainItemBrokenGridView.setAdapter(mMaintainItemBrokenGridAdapter);

        mMaintainItemCarbonGridView = (GridView) findViewById(R.id.maintain_record_edit_item_13_gv);
        mMaintainItemCarbonGridView.setOnItemClickListener(this);
        mMaintainItemCarbonList = new ArrayList<>();
        mMaintainItemCarbonGridAdapter = new MaintainRecordEditItemGridAdapter(this, mMaintainItemCarbonList);
        mMaintainItemCarbonGridView.setAdapter(mMaintainItemCarbonGridAdapter);

        mMaintainItemKeyGridView = (GridView) findViewById(R.id.maintain_record_edit_item_14_gv);
        mMaintainItemKeyGridView.setOnItemClickListener(this);
        mMaintainItemKeyList = new ArrayList<>();
        mMaintainItemKeyGridAdapter = new MaintainRecordEditItemGridAdapter(this, mMaintainItemKeyList);
        mMaintainItemKeyGridView.setAdapter(mMaintainItemKeyGridAdapter);

        mNoteEditText = (EditText) findViewById(R.id.maintain_record_edit_note_et);

        mSaveButton = (Button) findViewById(R.id.maintain_record_edit_save_bt);
        mSaveButton.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Cancelled results are ignored. handleCaptureResult takes no Intent, so the capture path
        // depends on state held by mPictureDialog, while the chooser path hands over the returned
        // Intent; either way onAddPictureResult drops a null path.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CAPTURE:
                    if (mPictureDialog != null) onAddPictureResult(mPictureDialog.handleCaptureResult());
                    break;
                case REQUEST_CODE_PICTURE:
                    if (mPictureDialog != null) onAddPictureResult(mPictureDialog.handlePictureResult(data));
                    break;
            }
        }
    }

    /**
     * Vehicle whose user and vehicle ids go into the saved record; it is looked up at create time,
     * not taken from mMaintain.
     */
    private USER_VEHICLE mVehicle = null;

    /**
     * Record being edited. It is only read: saving builds a new object and copies the ids it needs
     * from here.
     */
    private USER_VEHICLE_MAINTAIN mMaintain = null;

    /**
     * The order matters: initView creates the views loadData fills, and mMaintain and mVehicle are
     * set before loadData and the background item task read them.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_maintain_record_edit);
        setTopView("修改保养记录", null, true);

        initView();

        // Callers must supply this extra under the class-name key; loadData and the item task read
        // mMaintain without a null check.
        mMaintain = (USER_VEHICLE_MAINTAIN) getIntent().getSerializableExtra(USER_VEHICLE_MAINTAIN.class.getName());

        mVehicle = VehicleLookupUtils.getShownVehicle((Context) this);

        loadData();
    }

    /**
     * Starts the item loading first, then fills the other fields at once from mMaintain, so the
     * item grids may stay empty until the background result is posted. The picker gets the stored
     * time so it opens on the record's date.
     */
    private void loadData() {
        loadLocalItemData();

        mDatePickerDialogView.setDate(mMaintain.getUVM_TIME());
        mTimeTextView.setText(DateTimeUtils.format(mMaintain.getUVM_TIME(), "yyyy-MM-dd"));

        mMileageTextView.setText(String.valueOf(mMaintain.getUVM_MILEAGE()));

        mCostTextView.setText(NumberTextFormatter.formatUpTo2Decimals(mMaintain.getUVM_COST()));

        // The list is not cleared first, so this relies on loadData running once on the empty list
        // made in initView.
        mMaintainUploads.addAll(mMaintain.getUSER_VEHICLE_MAINTAIN_UPLOADs());
        // trailing null is the "add picture" cell
        mMaintainUploads.add(null);
        mUploadGridAdapter.notifyDataSetChanged();

        mNoteEditText.setText(mMaintain.getUVM_NOTE());
    }

    /**
     * Builds one edit item per manual item, not per stored item, so the grids show every possible
     * item with the stored ones preselected. A match is found by code through
     * ManualUtils.isSameItemCode, and the inner loop stops at the first hit. Stored items whose
     * code matches no manual item appear in no grid and are not sent when saving.
     */
    private void loadLocalItemData() {
        new com.prirevan.gooddriver.g.a.BaseAsyncTask<List<USER_VEHICLE_MAINTAIN_ITEM>>() {
            @Override
            protected List<USER_VEHICLE_MAINTAIN_ITEM> doInBackground() {
                List<USER_VEHICLE_MAINTAIN_ITEM> list = new ArrayList<USER_VEHICLE_MAINTAIN_ITEM>();

                for (com.prirevan.gooddriver.f.d.c.ManualItem maintainItem : ManualItemLoader.getAllItems()) {
                    USER_VEHICLE_MAINTAIN_ITEM item = new USER_VEHICLE_MAINTAIN_ITEM();
                    item.setDMIC_ID(maintainItem.getItemCategoryId());
                    item.setDMI_CODE(maintainItem.getItemCode());
                    item.setDMI_NAME(maintainItem.getItemName());
                    item.setDMI_SORT(maintainItem.getSortOrder());
                    // Every built item starts with state 1; onSaveClick sets 1 again on the
                    // selected ones.
                    item.setUVMI_STATE(1);
                    for (USER_VEHICLE_MAINTAIN_ITEM old : mMaintain.getUSER_VEHICLE_MAINTAIN_ITEMs()) {
                        if (ManualUtils.isSameItemCode(old.getDMI_CODE(), maintainItem.getItemCode())) {
                            item.setSelected(true);
                            break;
                        }
                    }
                    list.add(item);
                }
                return list;
            }

            @Override
            protected void onPostExecute(List<USER_VEHICLE_MAINTAIN_ITEM> result) {
                // The result is applied through setItemData, which replaces the grid contents, so
                // running the task again would not duplicate items.
                setItemData(result);
            }
        }.execute();
    }

    /**
     * Clears all six lists before grouping, so repeated calls replace rather than add. Items whose
     * category id lies outside 9 to 14 go to no grid and so can never be selected or saved. Within
     * each list, items keep the order of the input list. The adapters are notified after the loop,
     * so each redraws once.
     */
    private void setItemData(List<USER_VEHICLE_MAINTAIN_ITEM> list) {
        mMaintainItemBasicList.clear();
        mMaintainItemTireList.clear();
        mMaintainItemBrakeList.clear();
        mMaintainItemBrokenList.clear();
        mMaintainItemCarbonList.clear();
        mMaintainItemKeyList.clear();
        // group items by their category id
        for (USER_VEHICLE_MAINTAIN_ITEM item : list) {
            switch (item.getDMIC_ID()) {
                case 9:
                    mMaintainItemBasicList.add(item);
                    break;
                case 10:
                    mMaintainItemTireList.add(item);
                    break;
                case 11:
                    mMaintainItemBrakeList.add(item);
                    break;
                case 12:
                    mMaintainItemBrokenList.add(item);
                    break;
                case 13:
                    mMaintainItemCarbonList.add(item);
                    break;
                case 14:
                    mMaintainItemKeyList.add(item);
                    break;
                default:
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
     * A null path adds nothing. Inserting at size - 1 keeps the placeholder last: [a, b, null]
     * gets the new upload at index 2, giving [a, b, c, null]. This needs the placeholder to be
     * present, which loadData ensures; on an empty list index -1 would throw
     * IndexOutOfBoundsException. New uploads carry only the local path, with LUVMU_STATE 0 and
     * UVMU_STATE 1.
     */
    private void onAddPictureResult(String path) {
        if (path == null) return;

        USER_VEHICLE_MAINTAIN_UPLOAD maintainUpload = new USER_VEHICLE_MAINTAIN_UPLOAD();
        maintainUpload.setLUVMU_PATH(path);
        maintainUpload.setLUVMU_STATE(0);
        maintainUpload.setUVMU_STATE(1);
        mMaintainUploads.add(mMaintainUploads.size() - 1, maintainUpload);
        mUploadGridAdapter.notifyDataSetChanged();
    }

    /**
     * The mileage and cost dialogs are opened with their own request codes so the sure callbacks
     * can route the value back to the right field.
     */
    @Override
    public void onClick(final View v) {
        if (v == mTimeView) {
            mDatePickerDialogView.showDialog();
        } else if (v == mMileageView) {
            mCommonIntegerInputDialog.showDialog(REQUEST_CODE_MILEAGE, 8, "里程(公里)", "里程(公里)", Integer.valueOf(Integer.MAX_VALUE));
        } else if (v == mCostView) {
            mCommonFloatInputDialog.showDialog(REQUEST_CODE_COST, 8, "总费用(元)", "总费用(元)", Float.valueOf(Float.MAX_VALUE));
        } else if (v == mSaveButton) {
            // When LoginUserUtils.g() returns true, saving is skipped and only com.prirevan.gooddriver.h.PromptUtils.a() is
            // called.
            if (LoginUserUtils.g()) {
                com.prirevan.gooddriver.h.PromptUtils.a();
            } else {
                onSaveClick();
            }
        }
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        if (parent == mUploadGridView) {
            final USER_VEHICLE_MAINTAIN_UPLOAD maintainUpload = mMaintainUploads.get(position);
            if (maintainUpload == null) {
                // The size counts the placeholder: with 5 pictures the size is 6 and adding is
                // refused, while 4 pictures give size 5 and a fifth may be added.
                if (mMaintainUploads.size() > 5) {
                    com.prirevan.gooddriver.h.PromptUtils.showToast("最多添加5张图片");
                } else {
                    mPictureDialog.show();
                }
            } else {
                // Builds the viewer list from every real picture and skips the placeholder. Since
                // the placeholder is last, the clicked position equals that picture's index in
                // this list, so INDEX opens on the clicked picture. Each entry takes both the
                // UVMU_PATH and LUVMU_PATH values; pictures added in this screen have only the
                // local one set.
                ArrayList<com.prirevan.gooddriver.model.local.PictureSource> miShows = new ArrayList<>();
                com.prirevan.gooddriver.model.local.PictureSource miShow;
                for (USER_VEHICLE_MAINTAIN_UPLOAD upload : mMaintainUploads) {
                    if (upload == null) continue;
                    miShow = new com.prirevan.gooddriver.model.local.PictureSource();
                    miShow.setUrl(upload.getUVMU_PATH());
                    miShow.setLocalPath(upload.getLUVMU_PATH());
                    miShows.add(miShow);
                }
                Intent intent = new Intent(this, PictureShowFragmentActivity.class);
                intent.putExtra(com.prirevan.gooddriver.model.local.PictureSource.class.getName(), miShows);
                intent.putExtra("INDEX", position);
                // Started through ScreenLauncher.start, not startActivityForResult, so nothing
                // done in the viewer comes back to this list.
                com.prirevan.gooddriver.h.ScreenLauncher.start(this, intent);
            }
        } else if (parent == mMaintainItemBasicGridView) {
            // Flips selection on the shared item object; the adapter reads the same object, so
            // notifyDataSetChanged shows the new state. Selection lives only in these objects
            // until onSaveClick gathers it.
            USER_VEHICLE_MAINTAIN_ITEM item = mMaintainItemBasicList.get(position);
            item.setSelected(!item.isSelected());
            mMaintainItemBasicGridAdapter.notifyDataSetChanged();
        } else if (parent == mMaintainItemTireGridView) {
            USER_VEHICLE_MAINTAIN_ITEM item = mMaintainItemTireList.get(position);
            item.setSelected(!item.isSelected());
            mMaintainItemTireGridAdapter.notifyDataSetChanged();
        } else if (parent == mMaintainItemBrakeGridView) {
            USER_VEHICLE_MAINTAIN_ITEM item = mMaintainItemBrakeList.get(position);
            item.setSelected(!item.isSelected());
            mMaintainItemBrakeGridAdapter.notifyDataSetChanged();
        } else if (parent == mMaintainItemBrokenGridView) {
            USER_VEHICLE_MAINTAIN_ITEM item = mMaintainItemBrokenList.get(position);
            item.setSelected(!item.isSelected());
            mMaintainItemBrokenGridAdapter.notifyDataSetChanged();
        } else if (parent == mMaintainItemCarbonGridView) {
            USER_VEHICLE_MAINTAIN_ITEM item = mMaintainItemCarbonList.get(position);
            item.setSelected(!item.isSelected());
            mMaintainItemCarbonGridAdapter.notifyDataSetChanged();
        } else if (parent == mMaintainItemKeyGridView) {
            USER_VEHICLE_MAINTAIN_ITEM item = mMaintainItemKeyList.get(position);
            item.setSelected(!item.isSelected());
            mMaintainItemKeyGridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Checks time, then mileage, then items-or-note; a missing time or mileage shows a toast and
     * reopens the matching dialog through onClick, while cost is optional. Values are read from
     * the TextViews, so the loaded values are saved unless a dialog has replaced them.
     */
    private void onSaveClick() {
        String timeText = mTimeTextView.getText().toString();
        String mileageText = mMileageTextView.getText().toString();
        String costText = mCostTextView.getText().toString();

        if (timeText.length() == 0) {
            com.prirevan.gooddriver.h.PromptUtils.showToast("请输入时间");
            onClick(mTimeView);
            return;
        }

        if (mileageText.length() == 0) {
            com.prirevan.gooddriver.h.PromptUtils.showToast("请输入里程");
            onClick(mMileageView);
            return;
        }

        // Gathers selected items from the six lists in a fixed order, marking each with state 1;
        // unselected items are left out rather than sent with another state.
        ArrayList<USER_VEHICLE_MAINTAIN_ITEM> maintainItems = new ArrayList<>();
        for (USER_VEHICLE_MAINTAIN_ITEM item : mMaintainItemBasicList) {
            if (item.isSelected()) {
                item.setUVMI_STATE(1);
                maintainItems.add(item);
            }
        }
        for (USER_VEHICLE_MAINTAIN_ITEM item : mMaintainItemTireList) {
            if (item.isSelected()) {
                item.setUVMI_STATE(1);
                maintainItems.add(item);
            }
        }
        for (USER_VEHICLE_MAINTAIN_ITEM item : mMaintainItemBrakeList) {
            if (item.isSelected()) {
                item.setUVMI_STATE(1);
                maintainItems.add(item);
            }
        }
        for (USER_VEHICLE_MAINTAIN_ITEM item : mMaintainItemBrokenList) {
            if (item.isSelected()) {
                item.setUVMI_STATE(1);
                maintainItems.add(item);
            }
        }
        for (USER_VEHICLE_MAINTAIN_ITEM item : mMaintainItemCarbonList) {
            if (item.isSelected()) {
                item.setUVMI_STATE(1);
                maintainItems.add(item);
            }
        }
        for (USER_VEHICLE_MAINTAIN_ITEM item : mMaintainItemKeyList) {
            if (item.isSelected()) {
                item.setUVMI_STATE(1);
                maintainItems.add(item);
            }
        }

        String note = mNoteEditText.getText().toString();

        // A record needs at least one selected item or a non-empty note; time and mileage alone
        // are refused.
        if (maintainItems.isEmpty() && note.length() == 0) {
            com.prirevan.gooddriver.h.PromptUtils.showToast("请选择保养项或填写备注");
            return;
        }

        // The placeholder is skipped. Every kept upload, old or new, gets LUVMU_STATE 0 and
        // UVMU_STATE 1; these are the same objects held in mMaintainUploads, so the grid's entries
        // change too.
        ArrayList<USER_VEHICLE_MAINTAIN_UPLOAD> maintainUploads = new ArrayList<>();
        for (USER_VEHICLE_MAINTAIN_UPLOAD upload : mMaintainUploads) {
            if (upload == null) continue;
            upload.setLUVMU_STATE(0);
            upload.setUVMU_STATE(1);
            maintainUploads.add(upload);
        }

        // A new record is sent instead of mMaintain: S_ID, S_NAME, UVM_ID, UMC_MILEAGE, UMC_MONTH
        // and UVM_MONTH are copied unchanged, U_ID and UV_ID come from mVehicle, and time,
        // mileage, cost, note, items and uploads come from the form. UVM_STATE is fixed at 1.
        USER_VEHICLE_MAINTAIN maintain = new USER_VEHICLE_MAINTAIN();
        maintain.setS_ID(mMaintain.getS_ID());
        maintain.setS_NAME(mMaintain.getS_NAME());
        maintain.setU_ID(mVehicle.getU_ID());
        maintain.setUMC_MILEAGE(mMaintain.getUMC_MILEAGE());
        maintain.setUMC_MONTH(mMaintain.getUMC_MONTH());
        maintain.setUV_ID(mVehicle.getUV_ID());
        if (costText.length() != 0) maintain.setUVM_COST(Float.parseFloat(costText));
        maintain.setUVM_ID(mMaintain.getUVM_ID());
        maintain.setUVM_MILEAGE(Integer.parseInt(mileageText));
        maintain.setUVM_MONTH(mMaintain.getUVM_MONTH());
        maintain.setUVM_NOTE(note);
        maintain.setUVM_STATE(1);
        maintain.setUVM_TIME(DateTimeUtils.parse(timeText, "yyyy-MM-dd"));
        maintain.setUSER_VEHICLE_MAINTAIN_ITEMs(maintainItems);
        maintain.setUSER_VEHICLE_MAINTAIN_UPLOADs(maintainUploads);

        updateMaintain(maintain);
    }

    /**
     * Only onSucceed is overridden here. On success the object that was sent, not a server reply,
     * goes back under the class-name key with RESULT_OK so the caller can refresh its copy, and
     * the activity then finishes.
     */
    private void updateMaintain(final USER_VEHICLE_MAINTAIN maintain) {
        new UpdateMaintainRequest(maintain).start(new LoadingRequestCallback(getContext(), R.string.common_submiting) {
            @Override
            public void onSucceed(Object result) {
                com.prirevan.gooddriver.h.PromptUtils.showToast("提交成功");

                Intent intent = new Intent();
                intent.putExtra(USER_VEHICLE_MAINTAIN.class.getName(), maintain);
                MaintainRecordModifyActivity.this.setResult(Activity.RESULT_OK, intent);
                MaintainRecordModifyActivity.this.finish();
            }
        });
    }

    /**
     * Only real pictures in the upload grid can be deleted. Returning false for the placeholder or
     * for any other grid leaves the event unconsumed, while true marks the long click as handled.
     */
    @Override
    public boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        if (parent == mUploadGridView) {
            final USER_VEHICLE_MAINTAIN_UPLOAD upload = mMaintainUploads.get(position);
            if (upload == null) return false;

            // The list changes only when the callback reports which == 1. Removal is by object,
            // not by the captured position, so it still removes the right picture if the list has
            // shifted since the long click.
            com.prirevan.gooddriver.h.PromptUtils.showOkCancelDialog(getContext(), "删除图片", "确定删除图片", new com.prirevan.gooddriver.h.PromptUtils.TwoButtonCallback() {
                @Override
                public void onCallback(int which) {
                    switch (which) {
                        case 1:
                            mMaintainUploads.remove(upload);
                            mUploadGridAdapter.notifyDataSetChanged();
                            break;
                    }
                }
            });
            return true;
        }
        return false;
    }

}
