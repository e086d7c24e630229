/*
 * Screen for entering one maintenance record for the vehicle returned by
 * VehicleLookupUtils.getShownVehicle. The record holds a date, a mileage, an optional cost,
 * pictures, a note, and maintenance items spread over six grids by category id. onCreate builds
 * the views, then fills the item grids from a USER_MAINTAIN_RECOMMEND passed in the starting
 * intent, or, if none was passed, from one loaded through VehicleMaintainRecommendDao; recommended
 * item codes come up preselected. Entered values live as text in their views until onSaveClick
 * validates them, packs selected items and pictures into a USER_VEHICLE_MAINTAIN and sends it with
 * AddMaintainRequest. On success the record goes back to the caller with RESULT_OK and the screen
 * closes.
 */
package com.prirevan.gooddriver.ui.activity.maintain;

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
import com.prirevan.gooddriver.f.b.VehicleMaintainRecommendDao;
import com.prirevan.gooddriver.f.d.b.ManualItemLoader;
import com.prirevan.gooddriver.g.d.a.LoadingRequestCallback;
import com.prirevan.gooddriver.g.d.AddMaintainRequest;
import com.prirevan.gooddriver.i.DateTimeUtils;
import com.prirevan.gooddriver.model.bean.USER_MAINTAIN_RECOMMEND;
import com.prirevan.gooddriver.model.bean.USER_MAINTAIN_RECOMMEND_ITEM;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_MAINTAIN;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_MAINTAIN_ITEM;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_MAINTAIN_UPLOAD;
import com.prirevan.gooddriver.ui.activity.common.PictureShowDeleteFragmentActivity;
import com.prirevan.gooddriver.ui.dialog.BaseCommonInputDialog;
import com.prirevan.gooddriver.ui.dialog.CommonFloatInputDialog;
import com.prirevan.gooddriver.ui.dialog.CommonIntegerInputDialog;
import com.prirevan.gooddriver.ui.dialog.PictureDialog;
import com.prirevan.gooddriver.ui.view.picker.DatePickerDialogView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 保养记录添加
 */
public class MaintainRecordAddActivity extends MaintainRecordActivity_ implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    /**
     * Request codes 1 and 2 are passed to the input dialogs and come back in their onSureClick
     * callbacks; only the cost callback checks its code.
     */
    private static final int REQUEST_CODE_MILEAGE = 1;
    private static final int REQUEST_CODE_COST = 2;
    /**
     * Activity request codes for camera capture and gallery pick, both launched from the picture
     * dialog and matched in onActivityResult.
     */
    private static final int REQUEST_CODE_CAPTURE = 10;
    private static final int REQUEST_CODE_PICTURE = 11;
    /**
     * Request code for the picture viewer opened from a picture cell; its result replaces the
     * whole upload list.
     */
    private static final int REQUEST_CODE_SHOW_PICTURE = 21;


    /**
     * The date text holds the chosen day as yyyy-MM-dd; onSaveClick parses it back with the same
     * pattern, so both places must use matching formats.
     */
    private View mTimeView = null;
    private TextView mTimeTextView = null;
    private DatePickerDialogView mDatePickerDialogView = null;
    /**
     * Mileage is kept only as text in mMileageTextView; it is parsed as an int at save and is left
     * blank when a recommendation estimates 0.
     */
    private View mMileageView = null;
    private TextView mMileageTextView = null;
    private CommonIntegerInputDialog mCommonIntegerInputDialog = null;
    /**
     * Cost is optional: blank text leaves UVM_COST unset at save.
     */
    private View mCostView = null;
    private TextView mCostTextView = null;
    private CommonFloatInputDialog mCommonFloatInputDialog = null;
    private GridView mUploadGridView = null;

    // the last entry is null and stands for the "add picture" cell
    private ArrayList<USER_VEHICLE_MAINTAIN_UPLOAD> mMaintainUploads = null;

    /**
     * Built over mMaintainUploads in initView; each change to that list in this class is followed
     * by notifyDataSetChanged on this adapter.
     */
    private MaintainUploadGridAdapter mUploadGridAdapter = null;
    private PictureDialog mPictureDialog = null;

    /**
     * Six parallel groups of grid, list and adapter; setItemData routes items into these lists by
     * category id 9 through 14 in the order declared here, and onItemClick toggles selection per
     * grid.
     */
    private GridView mMaintainItemBasicGridView = null;                                   //基本保养
    private ArrayList<USER_VEHICLE_MAINTAIN_ITEM> mMaintainItemBasicList = null;
    private MaintainRecordEditItemGridAdapter mMaintainItemBasicGridAdapter = null;
    private GridView mMaintainItemTireGridView = null;                                    //轮胎
    private ArrayList<USER_VEHICLE_MAINTAIN_ITEM> mMaintainItemTireList = null;
    private MaintainRecordEditItemGridAdapter mMaintainItemTireGridAdapter = null;
    private GridView mMaintainItemBrakeGridView = null;                                   //制动
    private ArrayList<USER_VEHICLE_MAINTAIN_ITEM> mMaintainItemBrakeList = null;
    private MaintainRecordEditItemGridAdapter mMaintainItemBrakeGridAdapter = null;
    private GridView mMaintainItemBrokenGridView = null;                                  //易损耗部件
    private ArrayList<USER_VEHICLE_MAINTAIN_ITEM> mMaintainItemBrokenList = null;
    private MaintainRecordEditItemGridAdapter mMaintainItemBrokenGridAdapter = null;
    private GridView mMaintainItemCarbonGridView = null;
    private ArrayList<USER_VEHICLE_MAINTAIN_ITEM> mMaintainItemCarbonList = null;
    private MaintainRecordEditItemGridAdapter mMaintainItemCarbonGridAdapter = null;
    private GridView mMaintainItemKeyGridView = null;                                     //重点保养
    private ArrayList<USER_VEHICLE_MAINTAIN_ITEM> mMaintainItemKeyList = null;
    private MaintainRecordEditItemGridAdapter mMaintainItemKeyGridAdapter = null;

    private EditText mNoteEditText = null;
    private Button mSaveButton = null;

    /**
     * Looked up once in onCreate; supplies UV_ID for the recommendation query and U_ID and UV_ID
     * for the saved record.
     */
    private USER_VEHICLE mVehicle = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintain_record_edit);
        setTopView("填写保养记录", "保存", true);

        // initView must run before loadData, which writes into the views and lists created there.
        initView();

        // mVehicle must be set before loadData, because the background recommendation query reads
        // mVehicle.getUV_ID().
        mVehicle = VehicleLookupUtils.getShownVehicle((Context) this);
        loadData();
    }

    @Override
    protected void onRightClick() {
        // Same guard as the save button branch in onClick: when LoginUserUtils.g() returns true,
        // PromptUtils.a() is called and nothing is saved.
        if (LoginUserUtils.g()) {
            com.prirevan.gooddriver.h.PromptUtils.a();
            return;
        }
        onSaveClick();
    }

    /**
     * Finds each view, registers this activity as click and item-click listener, and creates the
     * dialogs and the empty lists with their adapters; no data is loaded here.
     */
    private void initView() {
        mTimeView = findViewById(R.id.maintain_record_edit_time_fl);
        mTimeView.setOnClickListener(this);
        mTimeTextView = (TextView) findViewById(R.id.maintain_record_edit_time_tv);
        mDatePickerDialogView = new DatePickerDialogView(this);
        mDatePickerDialogView.setOnDateSetClickListener(new DatePickerDialogView.OnDateSetClickListener() {
            @Override
            public void onDateSetClick(DatePickerDialogView datePicker, Date date) {
                // The picker callback only rewrites the text; the picker itself is seeded with the
                // current date just below.
                mTimeTextView.setText(DateTimeUtils.format(date, "yyyy-MM-dd"));
            }
        });
        // Picker and text both start at the current date, so a record can be saved without
        // touching the date field.
        mDatePickerDialogView.setDate(new Date());
        mTimeTextView.setText(DateTimeUtils.format(new Date(), "yyyy-MM-dd"));

        mMileageView = findViewById(R.id.maintain_record_edit_mileage_fl);
        mMileageView.setOnClickListener(this);
        mMileageTextView = (TextView) findViewById(R.id.maintain_record_edit_mileage_tv);
        mCommonIntegerInputDialog = new CommonIntegerInputDialog(this);
        mCommonIntegerInputDialog.setOnSureClickListener(new BaseCommonInputDialog.OnSureClickListener<Integer>() {
            @Override
            public void onSureClick(int request_code, Integer result) {
                // Any confirmed integer replaces the mileage text; request_code is not checked
                // here.
                mMileageTextView.setText(String.valueOf(result));
            }
        });

        mCostView = findViewById(R.id.maintain_record_edit_cost_fl);
        mCostView.setOnClickListener(this);
        mCostTextView = (TextView) findViewById(R.id.maintain_record_edit_cost_tv);
        mCommonFloatInputDialog = new CommonFloatInputDialog(this);
        mCommonFloatInputDialog.setOnSureClickListener(new BaseCommonInputDialog.OnSureClickListener<Float>() {
            @Override
            public void onSureClick(int request_code, Float result) {
                // Only a result tagged REQUEST_CODE_COST is shown, formatted with
                // NumberTextFormatter.formatUpTo2Decimals.
                if (request_code == REQUEST_CODE_COST)
                    mCostTextView.setText(NumberTextFormatter.formatUpTo2Decimals(result));
            }
        });

        // The upload grid handles taps (add or view) and long presses (delete); the list starts
        // empty and gets its trailing null cell in loadData.
        mUploadGridView = (GridView) findViewById(R.id.maintain_record_edit_upload_gv);
        mUploadGridView.setOnItemClickListener(this);
        mUploadGridView.setOnItemLongClickListener(this);
        mMaintainUploads = new ArrayList<USER_VEHICLE_MAINTAIN_UPLOAD>();
        mUploadGridAdapter = new MaintainUploadGridAdapter(this, mMaintainUploads);
        mUploadGridView.setAdapter(mUploadGridAdapter);

        mPictureDialog = new PictureDialog(this);
        mPictureDialog.setTitle("添加保养图片");
        mPictureDialog.setOnPictureItemClickListener(new PictureDialog.OnPictureItemClickListener() {
            @Override
            public void onItemClick(int group, int which) {
                // Option 1 launches the camera with an intent built from
                // mPictureDialog.getCaptureFile(), option 2 opens the picture picker; any other
                // value does nothing.
                switch (which) {
                    case 1:
                        startActivityForResult(PictureDialog.getCaptureIntent(mPictureDialog.getCaptureFile
                                ()), REQUEST_CODE_CAPTURE);
                        break;
                    case 2:
                        startActivityForResult(PictureDialog.getPictureIntent(), REQUEST_CODE_PICTURE);
                        break;
                }
            }
        });

        // Each item grid id ends in the same category number that setItemData uses to fill its
        // list.
        mMaintainItemBasicGridView = (GridView) findViewById(R.id.maintain_record_edit_item_9_gv);
        mMaintainItemBasicGridView.setOnItemClickListener(this);
        mMaintainItemBasicList = new ArrayList<USER_VEHICLE_MAINTAIN_ITEM>();
        mMaintainItemBasicGridAdapter = new MaintainRecordEditItemGridAdapter(this, mMaintainItemBasicList);
        mMaintainItemBasicGridView.setAdapter(mMaintainItemBasicGridAdapter);

        mMaintainItemTireGridView = (GridView) findViewById(R.id.maintain_record_edit_item_10_gv);
        mMaintainItemTireGridView.setOnItemClickListener(this);
        mMaintainItemTireList = new ArrayList<USER_VEHICLE_MAINTAIN_ITEM>();
        mMaintainItemTireGridAdapter = new MaintainRecordEditItemGridAdapter(this, mMaintainItemTireList);
        mMaintainItemTireGridView.setAdapter(mMaintainItemTireGridAdapter);

        mMaintainItemBrakeGridView = (GridView) findViewById(R.id.maintain_record_edit_item_11_gv);
        mMaintainItemBrakeGridView.setOnItemClickListener(this);
        mMaintainItemBrakeList = new ArrayList<USER_VEHICLE_MAINTAIN_ITEM>();
        mMaintainItemBrakeGridAdapter = new MaintainRecordEditItemGridAdapter(this, mMaintainItemBrakeList);
        mMaintainItemBrakeGridView.setAdapter(mMaintainItemBrakeGridAdapter);

        mMaintainItemBrokenGridView = (GridView) findViewById(R.id.maintain_record_edit_item_12_gv);
        mMaintainItemBrokenGridView.setOnItemClickListener(this);
        mMaintainItemBrokenList = new ArrayList<USER_VEHICLE_MAINTAIN_ITEM>();
        mMaintainItemBrokenGridAdapter = new MaintainRecordEditItemGridAdapter(this, mMaintainItemBrokenList);
        mMaintainItemBrokenGridView.setAdapter(mMaintainItemBrokenGridAdapter);

        mMaintainItemCarbonGridView = (GridView) findViewById(R.id.maintain_record_edit_item_13_gv);
        mMaintainItemCarbonGridView.setOnItemClickListener(this);
        mMaintainItemCarbonList = new ArrayList<USER_VEHICLE_MAINTAIN_ITEM>();
        mMaintainItemCarbonGridAdapter = new MaintainRecordEditItemGridAdapter(this, mMaintainItemCarbonList);
        mMaintainItemCarbonGridView.setAdapter(mMaintainItemCarbonGridAdapter);

        mMaintainItemKeyGridView = (GridView) findViewById(R.id.maintain_record_edit_item_14_gv);
        mMaintainItemKeyGridView.setOnItemClickListener(this);
        mMaintainItemKeyList = new ArrayList<USER_VEHICLE_MAINTAIN_ITEM>();
        mMaintainItemKeyGridAdapter = new MaintainRecordEditItemGridAdapter(this, mMaintainItemKeyList);
        mMaintainItemKeyGridView.setAdapter(mMaintainItemKeyGridAdapter);

        mNoteEditText = (EditText) findViewById(R.id.maintain_record_edit_note_et);
        // The save button and onRightClick both reach onSaveClick through the same guard.
        mSaveButton = (Button) findViewById(R.id.maintain_record_edit_save_bt);
        mSaveButton.setOnClickListener(this);
    }

    /**
     * Chooses the item source: a recommendation passed as a Serializable extra keyed by the
     * USER_MAINTAIN_RECOMMEND class name, or, when that extra is absent, one read in the
     * background for the current vehicle.
     */
    private void loadData() {
        USER_MAINTAIN_RECOMMEND mp_Intent = (USER_MAINTAIN_RECOMMEND) getIntent().getSerializableExtra
                (USER_MAINTAIN_RECOMMEND.class.getName());
        if (mp_Intent != null) {
            // An estimate of 0 leaves the mileage blank, so onSaveClick will ask for it; an
            // estimate of 15000 is shown as "15000".
            if (mp_Intent.getUMR_ESTIMATE_MILEAGE() == 0)
                mMileageTextView.setText("");
            else
                mMileageTextView.setText(String.valueOf(mp_Intent.getUMR_ESTIMATE_MILEAGE()));

            loadLocalItemData(mp_Intent);
        } else
            loadLocalRecommendMaintain();
        // The trailing null is the add-picture cell; it is appended here right away, independent
        // of the item tasks, and the picture handlers rely on it staying last.
        mMaintainUploads.add(null);
        mUploadGridAdapter.notifyDataSetChanged();
    }

    /**
     * Reads the stored recommendation for mVehicle in the background, then shows its mileage and
     * loads the item grids.
     */
    private void loadLocalRecommendMaintain() {
        new com.prirevan.gooddriver.g.a.BaseAsyncTask<USER_MAINTAIN_RECOMMEND>() {
            @Override
            protected USER_MAINTAIN_RECOMMEND doInBackground() {
                return VehicleMaintainRecommendDao.getMaintainRecommend(mVehicle.getUV_ID());
            }

            @Override
            protected void onPostExecute(USER_MAINTAIN_RECOMMEND result) {
                // A null result skips the mileage but still loads items, which then all come up
                // unselected.
                if (result != null)
                    setRecommendMaintainData(result);
                loadLocalItemData(result);
            }
        }.execute();
    }

    private void setRecommendMaintainData(USER_MAINTAIN_RECOMMEND intentData) {
        if (intentData.getUMR_ESTIMATE_MILEAGE() == 0)
            mMileageTextView.setText("");
        else
            mMileageTextView.setText(String.valueOf(intentData.getUMR_ESTIMATE_MILEAGE()));
    }

    /**
     * Builds one USER_VEHICLE_MAINTAIN_ITEM per entry of ManualItemLoader.getAllItems(), copying
     * category id, code, name and sort order, and marks it selected when any recommended item's
     * code matches according to ManualUtils.isSameItemCode.
     */
    private void loadLocalItemData(final USER_MAINTAIN_RECOMMEND intentData) {
        new com.prirevan.gooddriver.g.a.BaseAsyncTask<List<USER_VEHICLE_MAINTAIN_ITEM>>() {

            @Override
            protected List<USER_VEHICLE_MAINTAIN_ITEM> doInBackground() {
                List<USER_VEHICLE_MAINTAIN_ITEM> mp_Item = new ArrayList<USER_VEHICLE_MAINTAIN_ITEM>();
                for (com.prirevan.gooddriver.f.d.c.ManualItem mp_CodeItem : ManualItemLoader.getAllItems()) {
                    USER_VEHICLE_MAINTAIN_ITEM bean = new USER_VEHICLE_MAINTAIN_ITEM();
                    bean.setDMIC_ID(mp_CodeItem.getItemCategoryId());
                    bean.setDMI_CODE(mp_CodeItem.getItemCode());
                    bean.setDMI_NAME(mp_CodeItem.getItemName());
                    bean.setDMI_SORT(mp_CodeItem.getSortOrder());
                    // Every bean starts with state 1; onSaveClick sets it to 1 again for the
                    // selected items it collects.
                    bean.setUVMI_STATE(1);
                    mp_Item.add(bean);
                    // With no recommendation or no recommended item list, nothing is preselected;
                    // the inner loop stops at the first match, so duplicate recommended codes
                    // select an item only once.
                    if (intentData != null && intentData.getUSER_VEHICLE_RECOMMEND_ITEMs() != null)
                        for (USER_MAINTAIN_RECOMMEND_ITEM item : intentData.getUSER_VEHICLE_RECOMMEND_ITEMs()) {
                            if (ManualUtils.isSameItemCode(item.getDMI_CODE(), mp_CodeItem.getItemCode())) {
                                bean.setSelected(true);
                                break;
                            }
                        }
                }
                return mp_Item;
            }

            @Override
            protected void onPostExecute(List<USER_VEHICLE_MAINTAIN_ITEM> result) {
                // The finished list replaces whatever the item grids showed before.
                setItemData(result);
            }
        }.execute();
    }

    /**
     * The lists are cleared and refilled in place, keeping the same objects handed to the adapters
     * in initView, and then every adapter is notified.
     */
    private void setItemData(List<USER_VEHICLE_MAINTAIN_ITEM> datas) {
        mMaintainItemBasicList.clear();
        mMaintainItemTireList.clear();
        mMaintainItemBrakeList.clear();
        mMaintainItemBrokenList.clear();
        mMaintainItemCarbonList.clear();
        mMaintainItemKeyList.clear();

        for (USER_VEHICLE_MAINTAIN_ITEM item : datas) {
            // Items whose category id is not 9 to 14 match no case, so they are neither shown nor
            // saved.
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
            }
        }
        mMaintainItemBasicGridAdapter.notifyDataSetChanged();
        mMaintainItemTireGridAdapter.notifyDataSetChanged();
        mMaintainItemBrakeGridAdapter.notifyDataSetChanged();
        mMaintainItemBrokenGridAdapter.notifyDataSetChanged();
        mMaintainItemCarbonGridAdapter.notifyDataSetChanged();
        mMaintainItemKeyGridAdapter.notifyDataSetChanged();

    }

    @Override
    public void onClick(View v) {
        // Each clickable view opens its own editor; the save button branch uses the same guard as
        // onRightClick.
        if (v == mTimeView) {
            mDatePickerDialogView.showDialog();
        } else if (v == mMileageView) {
            // If the mileage text is blank or not a number, Integer.MAX_VALUE is passed to the
            // dialog as the old value; "" gives MAX_VALUE, "12000" gives 12000.
            int oldValue = Integer.MAX_VALUE;
            try {
                oldValue = Integer.parseInt(mMileageTextView.getText().toString());
            } catch (Exception e) {
            }
            mCommonIntegerInputDialog.showDialog(REQUEST_CODE_MILEAGE, 8, "里程(公里)", "里程(公里)", oldValue);
        } else if (v == mCostView) {
            // Same fallback for cost, with Float.MAX_VALUE passed when the text can't be parsed.
            float cost = Float.MAX_VALUE;
            try {
                cost = Float.parseFloat(mCostTextView.getText().toString());
            } catch (Exception e) {
            }
            mCommonFloatInputDialog.showDialog(REQUEST_CODE_COST, 8, "总费用(元)", "总费用(元)", cost);
        } else if (v == mSaveButton) {
            if (LoginUserUtils.g()) {
                com.prirevan.gooddriver.h.PromptUtils.a();
                return;
            }
            onSaveClick();
        }
    }

    /**
     * Validates in a fixed order and stops at the first problem: blank time reopens the date
     * picker, blank mileage reopens the mileage dialog, and no selected item together with no note
     * shows a toast.
     */
    private void onSaveClick() {
        final String user_vehicle_maintain_time = mTimeTextView.getText().toString();
        final String user_vehicle_maintain_mileage = mMileageTextView.getText().toString();
        final String user_vehicle_maintain_cost = mCostTextView.getText().toString();
        if (user_vehicle_maintain_time.length() == 0) {
            com.prirevan.gooddriver.h.PromptUtils.showToast("请输入时间");
            // Calling onClick with the view reuses that view's branch to open the matching editor.
            onClick(mTimeView);
            return;
        }
        if (user_vehicle_maintain_mileage.length() == 0) {
            com.prirevan.gooddriver.h.PromptUtils.showToast("请输入里程");
            onClick(mMileageView);
            return;
        }
        // Collects selected items from the six lists in grid order, setting state 1 on the list's
        // own bean objects.
        final ArrayList<USER_VEHICLE_MAINTAIN_ITEM> user_vehicle_maintain_items = new ArrayList<USER_VEHICLE_MAINTAIN_ITEM>();
        for (USER_VEHICLE_MAINTAIN_ITEM mp_VehicleMaintainItem : mMaintainItemBasicList)
            if (mp_VehicleMaintainItem.isSelected()) {
                mp_VehicleMaintainItem.setUVMI_STATE(1);
                user_vehicle_maintain_items.add(mp_VehicleMaintainItem);
            }
        for (USER_VEHICLE_MAINTAIN_ITEM mp_VehicleMaintainItem : mMaintainItemTireList)
            if (mp_VehicleMaintainItem.isSelected()) {
                mp_VehicleMaintainItem.setUVMI_STATE(1);
                user_vehicle_maintain_items.add(mp_VehicleMaintainItem);
            }
        for (USER_VEHICLE_MAINTAIN_ITEM mp_VehicleMaintainItem : mMaintainItemBrakeList)
            if (mp_VehicleMaintainItem.isSelected()) {
                mp_VehicleMaintainItem.setUVMI_STATE(1);
                user_vehicle_maintain_items.add(mp_VehicleMaintainItem);
            }
        for (USER_VEHICLE_MAINTAIN_ITEM mp_VehicleMaintainItem : mMaintainItemBrokenList)
            if (mp_VehicleMaintainItem.isSelected()) {
                mp_VehicleMaintainItem.setUVMI_STATE(1);
                user_vehicle_maintain_items.add(mp_VehicleMaintainItem);
            }
        for (USER_VEHICLE_MAINTAIN_ITEM mp_VehicleMaintainItem : mMaintainItemCarbonList)
            if (mp_VehicleMaintainItem.isSelected()) {
                mp_VehicleMaintainItem.setUVMI_STATE(1);
                user_vehicle_maintain_items.add(mp_VehicleMaintainItem);
            }
        for (USER_VEHICLE_MAINTAIN_ITEM mp_VehicleMaintainItem : mMaintainItemKeyList)
            if (mp_VehicleMaintainItem.isSelected()) {
                mp_VehicleMaintainItem.setUVMI_STATE(1);
                user_vehicle_maintain_items.add(mp_VehicleMaintainItem);
            }

        final String user_vehicle_maintain_note = mNoteEditText.getText().toString();

        // One selected item or a non-empty note is enough; a note with no items is accepted, as
        // are items with no note.
        if (user_vehicle_maintain_items.isEmpty() && user_vehicle_maintain_note.length() == 0) {
            com.prirevan.gooddriver.h.PromptUtils.showToast("请选择保养项或填写备注");
            return;
        }

        // Skips the null add cell; each real upload gets LUVMU_STATE 0 and UVMU_STATE 1 before it
        // is added.
        final ArrayList<USER_VEHICLE_MAINTAIN_UPLOAD> maintain_uploads = new ArrayList<USER_VEHICLE_MAINTAIN_UPLOAD>();
        for (USER_VEHICLE_MAINTAIN_UPLOAD upload : mMaintainUploads) {
            if (upload == null)
                continue;
            upload.setLUVMU_STATE(0);
            upload.setUVMU_STATE(1);
            maintain_uploads.add(upload);
        }

        final USER_VEHICLE_MAINTAIN maintain = new USER_VEHICLE_MAINTAIN();
        maintain.setU_ID(mVehicle.getU_ID());
        maintain.setUV_ID(mVehicle.getUV_ID());
        // Blank cost is allowed and leaves UVM_COST unset; non-blank text is parsed as a float.
        if (user_vehicle_maintain_cost.length() != 0)
            maintain.setUVM_COST(Float.parseFloat(user_vehicle_maintain_cost));
        // Mileage was checked for blankness above; its text comes from the integer dialog or the
        // recommendation estimate.
        maintain.setUVM_MILEAGE(Integer.parseInt(user_vehicle_maintain_mileage));
        maintain.setUVM_NOTE(user_vehicle_maintain_note);
        maintain.setUVM_STATE(1);
        // Parses with the same yyyy-MM-dd pattern that initView and the picker callback use to
        // write the text.
        maintain.setUVM_TIME(DateTimeUtils.parse(user_vehicle_maintain_time, "yyyy-MM-dd"));
        maintain.setUSER_VEHICLE_MAINTAIN_ITEMs(user_vehicle_maintain_items);
        maintain.setUSER_VEHICLE_MAINTAIN_UPLOADs(maintain_uploads);

        uploadMaintain(maintain);
    }

    /**
     * Sends the record through AddMaintainRequest with a loading callback; only success is
     * overridden here: it shows a toast, returns the same maintain object as an extra keyed by its
     * class name with RESULT_OK, and finishes.
     */
    private void uploadMaintain(final USER_VEHICLE_MAINTAIN maintain) {
        AddMaintainRequest mp = new AddMaintainRequest(maintain);
        mp.start(new LoadingRequestCallback(getContext(), R.string.common_submiting) {
            @Override
            public void onSucceed(Object result) {
                com.prirevan.gooddriver.h.PromptUtils.showToast("上传成功");
                Intent intent = new Intent();
                intent.putExtra(USER_VEHICLE_MAINTAIN.class.getName(), maintain);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled; cancelled camera, picker or viewer results leave the
        // upload list unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_CAPTURE) {
                // The capture result is read from the dialog, which made the capture file; the
                // picker result needs the returned intent.
                if (mPictureDialog != null)
                    onAddPictureResult(mPictureDialog.handleCaptureResult());
            } else if (requestCode == REQUEST_CODE_PICTURE) {
                if (mPictureDialog != null)
                    onAddPictureResult(mPictureDialog.handlePictureResult(data));
            } else if (requestCode == REQUEST_CODE_SHOW_PICTURE) {
                if (data != null)
                    onPictureShowResult((ArrayList<com.prirevan.gooddriver.model.local.PictureSource>) data.getSerializableExtra(
                            com.prirevan.gooddriver.model.local.PictureSource.class.getName()));
            }
        }
    }

    /**
     * A null path is ignored; otherwise the new upload is inserted just before the trailing null,
     * so [A, null] becomes [A, B, null].
     */
    private void onAddPictureResult(String path) {
        if (path != null) {
            USER_VEHICLE_MAINTAIN_UPLOAD upload = new USER_VEHICLE_MAINTAIN_UPLOAD();
            upload.setLUVMU_PATH(path);
            upload.setLUVMU_STATE(0);
            upload.setUVMU_STATE(1);
            mMaintainUploads.add(mMaintainUploads.size() - 1, upload);
            mUploadGridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds the list from the pictures returned by the viewer, copying each local path into
     * LUVMU_PATH with states 0 and 1, then re-appends the null add cell.
     */
    private void onPictureShowResult(ArrayList<com.prirevan.gooddriver.model.local.PictureSource> pictures) {
        mMaintainUploads.clear();
        for (com.prirevan.gooddriver.model.local.PictureSource bean : pictures) {
            USER_VEHICLE_MAINTAIN_UPLOAD upload = new USER_VEHICLE_MAINTAIN_UPLOAD();
            upload.setLUVMU_PATH(bean.getLocalPath());
            upload.setLUVMU_STATE(0);
            upload.setUVMU_STATE(1);
            mMaintainUploads.add(upload);
        }
        mMaintainUploads.add(null);
        mUploadGridAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes mMaintainUploads directly; because the null add cell is last, a real
        // picture's position equals its index in the pictures list sent to the viewer as INDEX.
        if (parent == mUploadGridView) {
            USER_VEHICLE_MAINTAIN_UPLOAD bean = mMaintainUploads.get(position);
            if (bean == null) {
                // The size counts the null cell, so more than five entries means five pictures are
                // present: 5 pictures plus null is 6 and is refused, 4 plus null is 5 and opens
                // the dialog.
                if (mMaintainUploads.size() > 5)
                    com.prirevan.gooddriver.h.PromptUtils.showToast("最多添加5张图片");
                else
                    mPictureDialog.show();
            } else {
                ArrayList<com.prirevan.gooddriver.model.local.PictureSource> pictures = new ArrayList<com.prirevan.gooddriver.model.local.PictureSource>();

                for (USER_VEHICLE_MAINTAIN_UPLOAD upload : mMaintainUploads) {
                    if (upload == null)
                        continue;
                    // Each entry carries UVMU_PATH as its url and LUVMU_PATH as its local path.
                    pictures.add(new com.prirevan.gooddriver.model.local.PictureSource().setUrl(upload.getUVMU_PATH())
                            .setLocalPath(upload.getLUVMU_PATH()));
                }
                Intent intent = new Intent(this, PictureShowDeleteFragmentActivity.class);
                intent.putExtra(com.prirevan.gooddriver.model.local.PictureSource.class.getName(), pictures);
                intent.putExtra("INDEX", position);
                com.prirevan.gooddriver.h.ScreenLauncher.startForResult(this, intent, REQUEST_CODE_SHOW_PICTURE);
            }
        } else if (parent == mMaintainItemBasicGridView) {
            // An item tap flips the selected flag on the bean in that grid's list and refreshes
            // only that grid; onSaveClick later reads these flags.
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
     * A long press on a picture asks for confirmation before deleting; a long press on the add
     * cell or on any other grid returns false, so the event is not consumed.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == mUploadGridView) {
            final USER_VEHICLE_MAINTAIN_UPLOAD upload = mMaintainUploads.get(position);
            if (upload == null) return false;
            com.prirevan.gooddriver.h.PromptUtils.showOkCancelDialog(getContext(), "删除图片", "确定删除图片", new com.prirevan.gooddriver.h.PromptUtils.TwoButtonCallback() {
                @Override
                public void onCallback(int which) {
                    switch (which) {
                        case 1: {
                            // Only choice 1 of the dialog deletes; the captured upload object is
                            // removed from the list and the trailing null stays in place.
                            mMaintainUploads.remove(upload);
                            mUploadGridAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            });
            return true;
        }
        return false;
    }

}
