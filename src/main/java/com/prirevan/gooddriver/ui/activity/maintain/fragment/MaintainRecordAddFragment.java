/*
 * Builds the screen for entering one vehicle maintenance record and saving it through
 * MaintainSaveTask. The outer fragment only packs the vehicle id and an optional recommendation
 * into the launch Intent. The inner FragmentView reads them back, prefills mileage and preselects
 * the dictionary items that match the recommendation, or falls back to the recommendation cached
 * for the vehicle. Form state lives in the labels, in six category item lists, and in an upload
 * list whose last entry is a null add-button placeholder. Saving validates the fields, gathers the
 * selected items and real photos into a USER_VEHICLE_MAINTAIN, uploads it and returns it as the
 * activity result.
 */
package com.prirevan.gooddriver.ui.activity.maintain.fragment;

import android.Manifest;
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

import com.prirevan.gooddriver.dict.database.DictManualItemOperation;
import com.prirevan.gooddriver.database.dict.model.DictManualItem;
import com.prirevan.gooddriver.cache.user.MaintainRecommendStore;
import com.prirevan.gooddriver.model.bean.USER_MAINTAIN_RECOMMEND;
import com.prirevan.gooddriver.model.bean.USER_MAINTAIN_RECOMMEND_ITEM;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_MAINTAIN;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_MAINTAIN_ITEM;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_MAINTAIN_UPLOAD;
import com.prirevan.gooddriver.model.local.ValueHolder;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.net.task.MaintainSaveTask;
import com.prirevan.gooddriver.net.callback.DialogTaskListener;
import com.prirevan.gooddriver.session.DisplayFormatter;
import com.prirevan.gooddriver.session.ManualHelper;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.tool.ImageIntentUtil;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.tool.PermissionRequester;
import com.prirevan.gooddriver.ui.activity.common.CommonTopFragmentActivity;
import com.prirevan.gooddriver.ui.activity.common.fragment.PictureShowMainFragment;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.dialog.BaseCommonInputDialog;
import com.prirevan.gooddriver.ui.dialog.CommonFloatInputDialog;
import com.prirevan.gooddriver.ui.dialog.CommonIntegerInputDialog;
import com.prirevan.gooddriver.ui.dialog.PictureDialog;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.ui.permission.PermissionHandler;
import com.prirevan.gooddriver.ui.view.picker.DatePickerDialogView;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.util.ImageUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 添加保养记录
 */
public class MaintainRecordAddFragment extends BaseMaintainRecordFragment {

    /**
     * Builds the launch Intent from the vehicle Intent. The recommendation, when given, is stored
     * under its class name, which is the same key loadData reads back, so both sides must keep
     * that key in step. A null recommendation leaves the extra absent, and the screen then uses
     * the recommendation cached for the vehicle.
     */
    public static Intent getIntent(Context context, int VEHICLE_ID, USER_MAINTAIN_RECOMMEND maintainRecommend) {
        Intent intent = VehicleCommonActivity.getVehicleIntent(context, MaintainRecordAddFragment.class, VEHICLE_ID);
        if (maintainRecommend != null)
            intent.putExtra(USER_MAINTAIN_RECOMMEND.class.getName(), maintainRecommend);
        return intent;
    }

    /**
     * Opens the screen with no recommendation, which makes loadData fall back to the cached
     * recommendation for the vehicle.
     */
    public static void start(Context context, int VEHICLE_ID) {
        start(context, VEHICLE_ID, null);
    }

    /**
     * Starts the hosting activity with the Intent built by getIntent, so the vehicle id and
     * recommendation extras travel with it.
     */
    public static void start(Context context, int VEHICLE_ID, USER_MAINTAIN_RECOMMEND maintainRecommend) {
        CommonTopFragmentActivity.BaseCommonFragment.startFragment(context, getIntent(context, VEHICLE_ID, maintainRecommend));
    }

    /**
     * Hands all view setup and behaviour to FragmentView.
     */
    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * Holds all UI state for the form. It handles clicks on the date, mileage and cost rows, taps
     * on the photo and item grids, and long presses on photos. It also receives results from the
     * camera, gallery, photo viewer and permission requests.
     */
    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener, AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener {
        /**
         * These request codes are shared by the input dialogs, startActivityForResult and the
         * permission check. They must stay distinct so that onActivityResult and the cost dialog
         * listener can tell the sources apart.
         */
        private static final int REQUEST_CODE_MILEAGE = 0x01;
        private static final int REQUEST_CODE_COST = 0x02;
        private static final int REQUEST_CODE_CAPTURE = 0x0a;
        private static final int REQUEST_CODE_PICTURE = 0x0b;
        private static final int REQUEST_CODE_SHOW_PICTURE = 0x15;

        /**
         * The vehicle being recorded. It is set in the constructor before loadData, because the
         * cached-recommendation path reads its UV_ID. It later supplies U_ID and UV_ID to the
         * saved record.
         */
        private USER_VEHICLE mVehicle;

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
         * Photos chosen for upload. Once loadData has run, the list ends with a null entry that
         * the grid shows as the add button. Real photos are inserted before that entry, and
         * long-press deletion refuses it, so it stays last.
         */
        private List<USER_VEHICLE_MAINTAIN_UPLOAD> mMaintainUploadList = null;
        private BaseAdapter mUploadGridAdapter = null;
        private PictureDialog mPictureDialog = null;

        private GridView mMaintainItemBasicGridView = null;
        /**
         * The six item lists are filled by setItemData from one dictionary list, split by category
         * id, and each list backs its own grid adapter. A grid shows list changes only after
         * notifyDataSetChanged.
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
         * Order matters here. initView creates every view, list and adapter that loadData and the
         * async item loading write to. mVehicle must be set before loadData, because the
         * cached-recommendation path reads its UV_ID.
         */
        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.layout_maintain_record_add);
            MaintainRecordAddFragment.this.setTopView("填写保养记录", MaintainRecordAddFragment.this.getString(R.string.common_save), true);
            // The top-bar save action applies the same trial-account check as the bottom save
            // button before it calls onSaveClick.
            MaintainRecordAddFragment.this.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UserHelper.isTypeTwoUser()) {
                        MessageHelper.showTrialAccountMessage();
                        return;
                    }
                    onSaveClick();
                }
            });

            initView();
            mVehicle = MaintainRecordAddFragment.this.getVehicle();
            loadData();
        }

        //初始化UI
        private void initView() {
            // 时间
            mTimeView = findViewById(R.id.layout_maintain_record_add_time);
            mTimeView.setOnClickListener(this);
            mTimeTextView = (TextView) findViewById(R.id.tv_maintain_record_add_time_content);
            mDatePickerDialogView = new DatePickerDialogView(getContext());
            // The picked date is written back as yyyy-MM-dd text. onSaveClick parses that text
            // with the same pattern, so the two patterns must match.
            mDatePickerDialogView.setOnDateSetClickListener(new DatePickerDialogView.OnDateSetClickListener() {
                @Override
                public void onDateSetClick(DatePickerDialogView view, Date date) {
                    mTimeTextView.setText(DateUtils.formatDate(date, "yyyy-MM-dd"));
                }
            });
            // Both the picker and the label start at today. A new record therefore defaults to
            // today's date and passes the time check in onSaveClick without any user input.
            mDatePickerDialogView.setDate(new Date());
            mTimeTextView.setText(DateUtils.formatDate(new Date(), "yyyy-MM-dd"));

            // 里程
            mMileageView = findViewById(R.id.layout_maintain_record_add_mileage);
            mMileageView.setOnClickListener(this);
            mMileageTextView = (TextView) findViewById(R.id.tv_maintain_record_add_mileage_content);
            mCommonIntegerInputDialog = new CommonIntegerInputDialog(getContext());
            // The confirmed mileage is kept only as label text, which onSaveClick later parses
            // with Integer.parseInt. The request code is ignored in this listener.
            mCommonIntegerInputDialog.setOnSureClickListener(new BaseCommonInputDialog.OnSureClickListener<Integer>() {
                @Override
                public void onSureClick(int requestCode, Integer inputValue) {
                    mMileageTextView.setText(String.valueOf(inputValue));
                }
            });

            // 总费用(元)
            mCostView = findViewById(R.id.layout_maintain_record_add_cost);
            mCostView.setOnClickListener(this);
            mCostTextView = (TextView) findViewById(R.id.tv_maintain_record_add_cost_content);
            mCommonFloatInputDialog = new CommonFloatInputDialog(getContext());
            // Only REQUEST_CODE_COST updates the cost label, and any other request code is
            // ignored. The formatted text is read back with Float.parseFloat in onSaveClick.
            mCommonFloatInputDialog.setOnSureClickListener(new BaseCommonInputDialog.OnSureClickListener<Float>() {
                @Override
                public void onSureClick(int requestCode, Float inputValue) {
                    switch (requestCode) {
                        case REQUEST_CODE_COST:
                            mCostTextView.setText(DisplayFormatter.formatSecondary(inputValue));
                            break;
                    }
                }
            });

            // 保养图片
            mUploadGridView = (GridView) findViewById(R.id.gv_maintain_record_add_upload);
            // A tap on a photo cell opens either the add dialog or the photo viewer, and a long
            // press offers deletion. Both are handled by this FragmentView.
            mUploadGridView.setOnItemClickListener(this);
            mUploadGridView.setOnItemLongClickListener(this);
            mMaintainUploadList = new ArrayList<>();
            mUploadGridAdapter = new MaintainUploadGridAdapter(getContext(), mMaintainUploadList);
            mUploadGridView.setAdapter(mUploadGridAdapter);
            mPictureDialog = new PictureDialog(getContext());
            mPictureDialog.setTitle("添加保养图片");
            // switchValue 1 takes a photo once the camera permission is granted. switchValue 2
            // opens the gallery with no permission check. Other values do nothing.
            mPictureDialog.setOnPictureItemClickListener(new PictureDialog.OnPictureItemClickListener() {
                @Override
                public void onItemClick(int which, int switchValue) {
                    switch (switchValue) {
                        case 1:
                            { // 拍照
                                // The permission handler is created lazily on the first camera
                                // choice and reused afterwards. onRequestPermissionsResult
                                // forwards to it only when it exists.
                                if (mPermissionHandler == null) {
                                    mPermissionHandler = new PermissionHandler();
                                    mPermissionHandler.setOnPermissionCallback(new PermissionHandler.OnPermissionCallback() {
                                        @Override
                                        public void onPermissionsGranted(String[] permissions, int requestCode) {
                                            // The capture file comes from the same PictureDialog
                                            // whose handleCaptureResult is read in
                                            // onActivityResult. requestCode is the
                                            // REQUEST_CODE_CAPTURE passed to checkPermission, so
                                            // the result lands in the capture branch.
                                            Intent intent = ImageIntentUtil.getCaptureIntent(mPictureDialog.getCaptureFile());
                                            MaintainRecordAddFragment.this.startActivityForResult(intent, requestCode);
                                        }

                                        @Override
                                        public void onRequestPermission(String[] permissions, int requestCode) {
                                            // Permissions are requested through the common
                                            // fragment. Its answer comes back through
                                            // onRequestPermissionsResult below.
                                            PermissionRequester.requestPermissions(MaintainRecordAddFragment.this.getCommonFragment(), permissions, requestCode);
                                        }
                                    });
                                }
                                mPermissionHandler.checkPermission(getContext(), Manifest.permission.CAMERA, "摄像头", REQUEST_CODE_CAPTURE);
                            }
                            break;
                        case 2:
                            { // 图库
                                Intent intent = ImageIntentUtil.getPictureIntent();
                                MaintainRecordAddFragment.this.startActivityForResult(intent, REQUEST_CODE_PICTURE);
                            }
                            break;
                    }
                }
            });

            // 基础保养
            mMaintainItemBasicGridView = (GridView) findViewById(R.id.gv_maintain_record_add_basic);
            // Every item grid shares onItemClick, which identifies the grid by reference to toggle
            // the tapped item.
            mMaintainItemBasicGridView.setOnItemClickListener(this);
            mMaintainItemBasicList = new ArrayList<>();
            mMaintainItemBasicGridAdapter = new MaintainRecordEditItemGridAdapter(getContext(), mMaintainItemBasicList);
            mMaintainItemBasicGridView.setAdapter(mMaintainItemBasicGridAdapter);

            // 轮胎常规检查
            mMaintainItemTireGridView = (GridView) findViewById(R.id.gv_maintain_record_add_tire);
            mMaintainItemTireGridView.setOnItemClickListener(this);
            mMaintainItemTireList = new ArrayList<>();
            mMaintainItemTireGridAdapter = new MaintainRecordEditItemGridAdapter(getContext(), mMaintainItemTireList);
            mMaintainItemTireGridView.setAdapter(mMaintainItemTireGridAdapter);

            // 刹车系统检查
            mMaintainItemBrakeGridView = (GridView) findViewById(R.id.gv_maintain_record_add_brake);
            mMaintainItemBrakeGridView.setOnItemClickListener(this);
            mMaintainItemBrakeList = new ArrayList<>();
            mMaintainItemBrakeGridAdapter = new MaintainRecordEditItemGridAdapter(getContext(), mMaintainItemBrakeList);
            mMaintainItemBrakeGridView.setAdapter(mMaintainItemBrakeGridAdapter);

            // 故障诊断
            mMaintainItemBrokenGridView = (GridView) findViewById(R.id.gv_maintain_record_add_broken);
            mMaintainItemBrokenGridView.setOnItemClickListener(this);
            mMaintainItemBrokenList = new ArrayList<>();
            mMaintainItemBrokenGridAdapter = new MaintainRecordEditItemGridAdapter(getContext(), mMaintainItemBrokenList);
            mMaintainItemBrokenGridView.setAdapter(mMaintainItemBrokenGridAdapter);

            // 积碳处理
            mMaintainItemCarbonGridView = (GridView) findViewById(R.id.gv_maintain_record_add_carbon);
            mMaintainItemCarbonGridView.setOnItemClickListener(this);
            mMaintainItemCarbonList = new ArrayList<>();
            mMaintainItemCarbonGridAdapter = new MaintainRecordEditItemGridAdapter(getContext(), mMaintainItemCarbonList);
            mMaintainItemCarbonGridView.setAdapter(mMaintainItemCarbonGridAdapter);

            // 重要零件更换
            mMaintainItemKeyGridView = (GridView) findViewById(R.id.gv_maintain_record_add_key);
            mMaintainItemKeyGridView.setOnItemClickListener(this);
            mMaintainItemKeyList = new ArrayList<>();
            mMaintainItemKeyGridAdapter = new MaintainRecordEditItemGridAdapter(getContext(), mMaintainItemKeyList);
            mMaintainItemKeyGridView.setAdapter(mMaintainItemKeyGridAdapter);

            mNoteEditText = (EditText) findViewById(R.id.et_maintain_record_add_note);
            mSaveButton = (Button) findViewById(R.id.bt_maintain_record_add_save);
            mSaveButton.setOnClickListener(this);
        }

        // 加载数据
        private void loadData() {
            // The recommendation comes from the hosting activity's Intent, under the key written
            // by getIntent.
            USER_MAINTAIN_RECOMMEND maintainRecommend = (USER_MAINTAIN_RECOMMEND) MaintainRecordAddFragment.this.getActivity().getIntent().getSerializableExtra(USER_MAINTAIN_RECOMMEND.class
                    .getName());
            if (maintainRecommend != null) {
                // An estimated mileage of 0 is shown as an empty field, so onSaveClick will demand
                // a mileage before saving.
                mMileageTextView.setText(maintainRecommend.getUMR_ESTIMATE_MILEAGE() == 0 ? "" : String.valueOf(maintainRecommend.getUMR_ESTIMATE_MILEAGE()));
                // An explicit recommendation skips the cache entirely. Otherwise the cached
                // recommendation is loaded first and item loading follows it, so exactly one path
                // fills the grids.
                loadLocalItemData(maintainRecommend);
            } else
                loadLocalRecommendMaintain();

            // Appends the add-button placeholder. It must stay last because onAddPictureResult
            // inserts at size - 1 and onSaveClick skips null entries.
            mMaintainUploadList.add(null);
            mUploadGridAdapter.notifyDataSetChanged();
        }

        // 本地获取保养项
        private void loadLocalItemData(final USER_MAINTAIN_RECOMMEND maintainRecommend) {
            new ResultTask<List<USER_VEHICLE_MAINTAIN_ITEM>>() {
                @Override
                protected List<USER_VEHICLE_MAINTAIN_ITEM> doInBackground() {
                    List<USER_VEHICLE_MAINTAIN_ITEM> itemList = new ArrayList<>();
                    List<DictManualItem> manualList = DictManualItemOperation.getAllItems();

                    for (DictManualItem manual : manualList) {
                        USER_VEHICLE_MAINTAIN_ITEM item = new USER_VEHICLE_MAINTAIN_ITEM();
                        item.setDMIC_ID(manual.getCategoryId());
                        item.setDMI_CODE(manual.getCode());
                        item.setDMI_NAME(manual.getName());
                        item.setDMI_SORT(manual.getSort());
                        item.setUVMI_STATE(1);

                        itemList.add(item);

                        // The inner scan stops at the first matching code, so any further matches
                        // for the same dictionary item change nothing.
                        if (maintainRecommend != null && maintainRecommend.getUSER_VEHICLE_RECOMMEND_ITEMs() != null) {
                            for (USER_MAINTAIN_RECOMMEND_ITEM maintainRecommendItem : maintainRecommend.getUSER_VEHICLE_RECOMMEND_ITEMs())
                                if (ManualHelper.isSameCode(maintainRecommendItem.getDMI_CODE(), manual.getCode())) {
                                    item.setSelected(true);
                                    break;
                                }
                        }
                    }
                    return itemList;
                }

                @Override
                protected void onPostExecute(List<USER_VEHICLE_MAINTAIN_ITEM> result) {
                    // The full list replaces whatever the six category lists held before.
                    setItemData(result);
                }
            }.execute();
        }

        // 本地获取推荐保养
        private void loadLocalRecommendMaintain() {
            new ResultTask<USER_MAINTAIN_RECOMMEND>() {
                @Override
                protected USER_MAINTAIN_RECOMMEND doInBackground() {
                    // Reads the recommendation cached for this vehicle's UV_ID. The null check in
                    // onPostExecute covers the case where nothing is stored.
                    return MaintainRecommendStore.getMaintainRecommend(mVehicle.getUV_ID());
                }

                @Override
                protected void onPostExecute(USER_MAINTAIN_RECOMMEND result) {
                    if (result != null)
                        setRecommendMaintainData(result);

                    // Items are loaded even when result is null, so the grids are still filled,
                    // just with nothing preselected.
                    loadLocalItemData(result);
                }
            }.execute();
        }

        // 设置保养项
        private void setItemData(List<USER_VEHICLE_MAINTAIN_ITEM> itemList) {
            // Clearing first makes a repeated call replace the lists rather than append to them.
            mMaintainItemBasicList.clear();
            mMaintainItemTireList.clear();
            mMaintainItemBrakeList.clear();
            mMaintainItemBrokenList.clear();
            mMaintainItemCarbonList.clear();
            mMaintainItemKeyList.clear();
            for (USER_VEHICLE_MAINTAIN_ITEM item : itemList) {
                // Category ids 9 to 14 map to the basic, tire, brake, diagnosis, carbon and
                // key-part grids. Items with any other id are never shown, so they can never be
                // selected or saved.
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

        // 设置保养推荐数据
        private void setRecommendMaintainData(USER_MAINTAIN_RECOMMEND maintainRecommend) {
            // Only the mileage is taken from the cached recommendation. A value of 0 is shown as
            // empty, as in loadData.
            mMileageTextView.setText(maintainRecommend.getUMR_ESTIMATE_MILEAGE() == 0 ? "" : String.valueOf(maintainRecommend.getUMR_ESTIMATE_MILEAGE()));
        }

        // 保存
        private void onSaveClick() {
            // All three values are read from label text, so the labels are where the form keeps
            // its date, mileage and cost.
            String time = mTimeTextView.getText().toString();
            String mileage = mMileageTextView.getText().toString();
            String cost = mCostTextView.getText().toString();

            // The date is checked before the mileage. The first missing field gets a toast, and
            // its row is clicked programmatically, which opens the matching picker or input
            // dialog. Cost is optional.
            View focusView = null;
            if (time.length() == 0) {
                MessageHelper.showToast("请输入时间");
                focusView = mTimeView;
            } else if (mileage.length() == 0) {
                MessageHelper.showToast("请输入里程");
                focusView = mMileageView;
            }
            if (focusView != null) {
                onClick(focusView);
                return;
            }

            // Gathers the selected items in grid order: basic, tire, brake, diagnosis, carbon,
            // key. For example, selecting one tire item and one key item yields a two-item list
            // with the tire item first. Each chosen item is given UVMI_STATE 1.
            ArrayList<USER_VEHICLE_MAINTAIN_ITEM> maintainItemList = new ArrayList<>();
            for (USER_VEHICLE_MAINTAIN_ITEM item : mMaintainItemBasicList) {
                if (item.isSelected()) {
                    item.setUVMI_STATE(1);
                    maintainItemList.add(item);
                }
            }
            for (USER_VEHICLE_MAINTAIN_ITEM item : mMaintainItemTireList) {
                if (item.isSelected()) {
                    item.setUVMI_STATE(1);
                    maintainItemList.add(item);
                }
            }
            for (USER_VEHICLE_MAINTAIN_ITEM item : mMaintainItemBrakeList) {
                if (item.isSelected()) {
                    item.setUVMI_STATE(1);
                    maintainItemList.add(item);
                }
            }
            for (USER_VEHICLE_MAINTAIN_ITEM item : mMaintainItemBrokenList) {
                if (item.isSelected()) {
                    item.setUVMI_STATE(1);
                    maintainItemList.add(item);
                }
            }
            for (USER_VEHICLE_MAINTAIN_ITEM item : mMaintainItemCarbonList) {
                if (item.isSelected()) {
                    item.setUVMI_STATE(1);
                    maintainItemList.add(item);
                }
            }
            for (USER_VEHICLE_MAINTAIN_ITEM item : mMaintainItemKeyList) {
                if (item.isSelected()) {
                    item.setUVMI_STATE(1);
                    maintainItemList.add(item);
                }
            }

            String note = mNoteEditText.getText().toString();

            // A record must carry at least one selected item or a non-empty note; date and mileage
            // alone are not enough.
            if (maintainItemList.isEmpty() && note.length() == 0) {
                MessageHelper.showToast("请选择保养项或填写备注");
                return;
            }

            ArrayList<USER_VEHICLE_MAINTAIN_UPLOAD> uploadList = new ArrayList<>();
            // Skips the null placeholder. Each real photo is marked LUVMU_STATE 0 and UVMU_STATE 1
            // before it is attached.
            for (USER_VEHICLE_MAINTAIN_UPLOAD upload : mMaintainUploadList)
                if (upload != null) {
                    upload.setLUVMU_STATE(0);
                    upload.setUVMU_STATE(1);
                    uploadList.add(upload);
                }

            final USER_VEHICLE_MAINTAIN maintain = new USER_VEHICLE_MAINTAIN();
            maintain.setU_ID(mVehicle.getU_ID());
            maintain.setUV_ID(mVehicle.getUV_ID());
            // An empty cost leaves UVM_COST unset rather than parsing an empty string.
            if (cost.length() != 0)
                maintain.setUVM_COST(Float.parseFloat(cost));
            // The mileage text is non-empty here because of the earlier check. It comes from the
            // integer dialog or from a recommendation.
            maintain.setUVM_MILEAGE(Integer.parseInt(mileage));
            maintain.setUVM_NOTE(note);
            maintain.setUVM_STATE(1);
            // The date is parsed back with the same yyyy-MM-dd pattern that was used to display
            // it.
            maintain.setUVM_TIME(DateUtils.parseDateWithPattern(time, "yyyy-MM-dd"));

            maintain.setUSER_VEHICLE_MAINTAIN_ITEMs(maintainItemList);
            maintain.setUSER_VEHICLE_MAINTAIN_UPLOADs(uploadList);

            uploadMaintain(maintain);
        }

        // 上传保养
        private void uploadMaintain(final USER_VEHICLE_MAINTAIN maintain) {
            // The listener is given the uploading string for its dialog. Only success is handled
            // in this override.
            new MaintainSaveTask(maintain).start(new DialogTaskListener(getContext(), R.string.uploading) {
                @Override
                public void onSucceed(Object result) {
                    MessageHelper.showToast("上传成功");
                    Intent intent = new Intent();
                    intent.putExtra(USER_VEHICLE_MAINTAIN.class.getName(), maintain);
                    MaintainRecordAddFragment.this.getActivity().setResult(Activity.RESULT_OK, intent);
                    MaintainRecordAddFragment.this.finish();
                }
            });
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Results other than RESULT_OK are ignored for every request code.
            if (resultCode == Activity.RESULT_OK)
                switch (requestCode) {
                    // A capture result is read from the PictureDialog's capture file, and a
                    // gallery result from data. Both go through onAddPictureResult, which ignores
                    // a null path.
                    case REQUEST_CODE_CAPTURE:
                        if (mPictureDialog == null)
                            return;
                        onAddPictureResult(mPictureDialog.handleCaptureResult());
                        break;
                    case REQUEST_CODE_PICTURE:
                        if (mPictureDialog == null)
                            return;
                        onAddPictureResult(mPictureDialog.handlePictureResult(data));
                        break;
                    // The photo viewer returns the remaining photos as ValueHolders. A null data
                    // Intent leaves the list unchanged.
                    case REQUEST_CODE_SHOW_PICTURE:
                        if (data != null)
                            onPictureShowResult((ArrayList<ValueHolder>) data.getSerializableExtra(ValueHolder.class.getName()));
                }
        }

        /**
         * Fixes the image orientation at its path, then inserts the photo just before the trailing
         * placeholder. For example, a list of [A, null] becomes [A, B, null] when photo B is
         * added.
         */
        private void onAddPictureResult(String path) {
            if (path == null)
                return;

            ImageUtils.fixOrientation(path);

            USER_VEHICLE_MAINTAIN_UPLOAD upload = new USER_VEHICLE_MAINTAIN_UPLOAD();
            upload.setLUVMU_PATH(path);
            upload.setLUVMU_STATE(0);
            upload.setUVMU_STATE(1);
            mMaintainUploadList.add(mMaintainUploadList.size() - 1, upload);
            mUploadGridAdapter.notifyDataSetChanged();
        }

        /**
         * Rebuilds the list from the viewer's result, using only each holder's name as the local
         * path. It then re-appends the placeholder so the add button stays last.
         */
        private void onPictureShowResult(ArrayList<ValueHolder> result) {
            mMaintainUploadList.clear();
            for (ValueHolder vh : result) {
                USER_VEHICLE_MAINTAIN_UPLOAD upload = new USER_VEHICLE_MAINTAIN_UPLOAD();
                upload.setLUVMU_PATH(vh.getName());
                upload.setLUVMU_STATE(0);
                upload.setUVMU_STATE(1);
                mMaintainUploadList.add(upload);
            }
            mMaintainUploadList.add(null);
            mUploadGridAdapter.notifyDataSetChanged();
        }

        @Override
        public void onClick(View v) {
            if (v == mTimeView) {
                mDatePickerDialogView.showDialog();
            } else if (v == mMileageView) {
                // The value starts at Integer.MAX_VALUE when the label is empty or not a number.
                // The current value is passed to the dialog along with request code 1, which the
                // mileage listener ignores.
                int mileage = Integer.MAX_VALUE;
                try {
                    mileage = Integer.parseInt(mMileageTextView.getText().toString());
                } catch (Exception e) {
                    // 空不用处理
                }
                mCommonIntegerInputDialog.showDialog(1, 8, "里程(公里)", "里程(公里)", mileage);
            } else if (v == mCostView) {
                // The value starts at Float.MAX_VALUE when the label is empty or not a number. The
                // dialog gets REQUEST_CODE_COST, which the cost listener needs before it will
                // update the label.
                float mileage = Float.MAX_VALUE;
                try {
                    mileage = Float.parseFloat(mCostTextView.getText().toString());
                } catch (Exception e) {
                    // 空不用处理
                }
                mCommonFloatInputDialog.showDialog(REQUEST_CODE_COST, 8, "总费用(元)", "总费用(元)", mileage);
            } else if (v == mSaveButton) {
                // Same trial-account check as the top-bar save action.
                if (UserHelper.isTypeTwoUser()) {
                    MessageHelper.showTrialAccountMessage();
                    return;
                }
                onSaveClick();
            }
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (parent == mUploadGridView) {
                USER_VEHICLE_MAINTAIN_UPLOAD mu = mMaintainUploadList.get(position);
                // The null entry is the add button, and the list size counts it. With 5 photos the
                // list holds 6 entries and the limit toast appears, while 4 photos (size 5) still
                // open the dialog. At most 5 photos can therefore be added.
                if (mu == null) {
                    if (mMaintainUploadList.size() > 5)
                        MessageHelper.showToast("最多添加5张图片");
                    else
                        mPictureDialog.show();
                } else {
                    // Builds holders from the real photos only. Since photos precede the
                    // placeholder, the tapped position is also that photo's index in result, and
                    // both are passed to the viewer. Each holder carries UVMU_PATH as its unit and
                    // the local path as its name.
                    ArrayList<ValueHolder> result = new ArrayList<>();
                    for (USER_VEHICLE_MAINTAIN_UPLOAD mUpload : mMaintainUploadList)
                        if (mUpload != null) {
                            ValueHolder vh = new ValueHolder();
                            vh.setUnit(mUpload.getUVMU_PATH());
                            vh.setName(mUpload.getLUVMU_PATH());
                            result.add(vh);
                        }

                    MaintainRecordAddFragment.this.startActivityForResult(PictureShowMainFragment.getShowDeleteIntent(getContext(), result, position), REQUEST_CODE_SHOW_PICTURE);
                }
            } else if (parent == mMaintainItemBasicGridView) {
                USER_VEHICLE_MAINTAIN_ITEM item = mMaintainItemBasicList.get(position);
                // A tap toggles the item's selection. onSaveClick later keeps only the selected
                // items.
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

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            if (parent == mUploadGridView) {
                // A long press on the add placeholder returns false and offers no deletion.
                final USER_VEHICLE_MAINTAIN_UPLOAD mu = mMaintainUploadList.get(position);
                if (mu == null)
                    return false;
                MessageHelper.showConfirmDialog(getContext(), "删除图片", "确定删除图片", new MessageHelper.ButtonCallback() {
                    @Override
                    public void onCallback(int button) {
                        // Only button 1 removes the photo. Removal is by object rather than by
                        // position, so it targets the pressed photo even if the list shifted while
                        // the dialog was open.
                        switch (button) {
                            case 1:
                                mMaintainUploadList.remove(mu);
                                mUploadGridAdapter.notifyDataSetChanged();
                                break;
                        }
                    }
                });
                // Returning true consumes the long press, so AdapterView does not also deliver it
                // as a tap to onItemClick.
                return true;
            }
            return false;
        }

        /**
         * Created on the first camera choice in the PictureDialog listener; null until then.
         */
        private PermissionHandler mPermissionHandler;

        @Override
        protected void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // Calls super first, then forwards the answer, so the handler can act on the user's
            // response to the camera request it started.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (mPermissionHandler != null)
                mPermissionHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
