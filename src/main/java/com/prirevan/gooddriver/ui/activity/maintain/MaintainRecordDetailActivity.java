/*
 * Shows one maintenance record and lets the user edit or delete it. onCreate builds the views and
 * shows the record from the intent. It then requests a fresh copy, and that result goes through
 * the same setData. Modify opens MaintainRecordModifyActivity for a result, and an edited record
 * that comes back is passed to setData too. Delete asks for confirmation, sends
 * DeleteMaintainRequest, and on success returns the record and finishes. mMaintain holds the
 * record currently shown, and both buttons act on it. The item list and the upload grid each use a
 * list that setData refills in place.
 */
package com.prirevan.gooddriver.ui.activity.maintain;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.b.NumberTextFormatter;
import com.prirevan.gooddriver.b.LoginUserUtils;
import com.prirevan.gooddriver.b.VehicleLookupUtils;
import com.prirevan.gooddriver.g.d.a.LoadingRequestCallback;
import com.prirevan.gooddriver.g.d.a.BaseRequestCallback;
import com.prirevan.gooddriver.g.d.DeleteMaintainRequest;
import com.prirevan.gooddriver.g.d.LoadMaintainRecordRequest;
import com.prirevan.gooddriver.h.PromptUtils;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_MAINTAIN;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_MAINTAIN_ITEM;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_MAINTAIN_UPLOAD;
import com.prirevan.gooddriver.model.local.PictureSource;
import com.prirevan.gooddriver.ui.activity.common.PictureShowFragmentActivity;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one maintenance record. The copy passed in the intent is shown at once, then replaced by
 * the LoadMaintainRecordRequest result. After a delete, the record goes back to the caller with RESULT_OK.
 */
public class MaintainRecordDetailActivity extends MaintainRecordActivity_ implements View.OnClickListener {
    /**
     * Request code for the modify screen; onActivityResult reacts only to this code.
     */
    private static final int REQUEST_CODE_MODIFY = 1;

    /**
     * Root of the detail content; initView hides it and setData shows it, so nothing shows before
     * a record is bound.
     */
    private View mMainView = null;
    private TextView mTimeTextView = null;
    private TextView mMileageTextView = null;
    private TextView mCostTextView = null;
    private TextView mPriceTextView = null;
    private LinearLayout mNoteLinearLayout = null;
    private TextView mNoteTextView = null;
    private View mMaintainItemView = null;
    /**
     * Given to the item adapter once in initView; setData clears and refills this same list, then
     * notifies the adapter.
     */
    private List<USER_VEHICLE_MAINTAIN_ITEM> mMaintainItems = null;
    private MaintainItemListAdaper mItemListAdaper = null;
    /**
     * Same pattern as mMaintainItems: the grid adapter and the picture viewer both read from this
     * list.
     */
    private List<USER_VEHICLE_MAINTAIN_UPLOAD> mMaintainUploads = null;
    private MaintainUploadGridAdapter mUploadGridAdapter = null;
    private Button mModifyButton = null;
    private Button mDeleteButton = null;

    /**
     * Vehicle found by VehicleLookupUtils in onCreate; it is used only for the reload request.
     */
    private USER_VEHICLE mVehicle = null;
    private USER_VEHICLE_MAINTAIN mMaintain = null;

    /**
     * Reached only from the delete confirmation, when LoginUserUtils.g() is false. The loading
     * callback shows a wait message during the request, and no failure case is overridden here.
     */
    private void deleteMaintain() {
        new DeleteMaintainRequest(mMaintain).start(new LoadingRequestCallback(getContext(), "正在删除保养记录\n请稍候...") {
            @Override
            public void onSucceed(Object result) {
                PromptUtils.showToast("删除保养记录成功");

                Intent intent = new Intent();
                // The result carries the current mMaintain under the class-name key, which is the
                // same key used for the intent input and for the modify result.
                intent.putExtra(USER_VEHICLE_MAINTAIN.class.getName(), mMaintain);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Binds views and wires the adapters and listeners; it must run before any setData call,
     * because setData writes to these fields.
     */
    private void initView() {
        mMainView = findViewById(R.id.maintain_record_detail_main_sv);
        mMainView.setVisibility(View.GONE);

        mTimeTextView = (TextView) findViewById(R.id.maintain_record_detail_time_tv);
        mMileageTextView = (TextView) findViewById(R.id.maintain_record_detail_mileage_tv);

        mCostTextView = (TextView) findViewById(R.id.maintain_record_detail_cost_tv);
        mPriceTextView = (TextView) findViewById(R.id.maintain_record_detail_price_tv);

        mNoteLinearLayout = (LinearLayout) findViewById(R.id.maintain_record_detail_note_ll);
        mNoteTextView = (TextView) findViewById(R.id.maintain_record_detail_note_tv);

        mMaintainItemView = findViewById(R.id.maintain_record_detail_item_ll);
        ListView itemListView = (ListView) findViewById(R.id.maintain_record_detail_item_lv);
        mMaintainItems = new ArrayList<>();
        mItemListAdaper = new MaintainItemListAdaper(this, mMaintainItems);
        itemListView.setAdapter(mItemListAdaper);

        GridView uploadGridView = (GridView) findViewById(R.id.maintain_record_detail_upload_gv);
        mMaintainUploads = new ArrayList<>();
        mUploadGridAdapter = new MaintainUploadGridAdapter(this, mMaintainUploads);
        uploadGridView.setAdapter(mUploadGridAdapter);
        // A tap passes every upload in list order plus the tapped position. With three uploads,
        // tapping the second sends a list of three and INDEX 1, so the viewer can page through all
        // of them.
        uploadGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArrayList<PictureSource> pictureInfos = new ArrayList<>();
                for (USER_VEHICLE_MAINTAIN_UPLOAD maintainUpload : mMaintainUploads) {
                    // Each picture carries both the remote URL and the local path from the same
                    // upload.
                    pictureInfos.add(new PictureSource().setUrl(maintainUpload.getUVMU_PATH())
                            .setLocalPath(maintainUpload.getLUVMU_PATH()));
                }

                Intent intent = new Intent(getContext(), PictureShowFragmentActivity.class);
                intent.putExtra(PictureSource.class.getName(), pictureInfos);
                intent.putExtra("INDEX", position);
                com.prirevan.gooddriver.h.ScreenLauncher.start(getContext(), intent);
            }
        });

        mModifyButton = (Button) findViewById(R.id.maintain_record_detail_modify_bt);
        mModifyButton.setOnClickListener(this);
        mDeleteButton = (Button) findViewById(R.id.maintain_record_detail_delete_bt);
        mDeleteButton.setOnClickListener(this);
    }

    /**
     * Reloads by mMaintain's UVM_ID, so mMaintain must already hold the intent's record.
     */
    private void loadWebData() {
        new LoadMaintainRecordRequest(mVehicle, mMaintain.getUVM_ID()).start(new BaseRequestCallback() {
            @Override
            public boolean isCancel() {
                // Returns true once the activity is finishing, so the request can drop its result
                // for a closing screen.
                return isFinishing();
            }

            @Override
            public void onSucceed(Object result) {
                // The result is cast to USER_VEHICLE_MAINTAIN and replaces the whole displayed
                // record.
                setData((USER_VEHICLE_MAINTAIN) result);
            }
        });
    }

    /**
     * Runs from onCreate, the LoadMaintainRecordRequest result and the modify result, so every field is reset each time.
     * mMaintain is replaced so later modify and delete calls use the newest copy. Needs initView
     * first. A null record throws here.
     */
    private void setData(USER_VEHICLE_MAINTAIN maintain) {
        mMaintain = maintain;

        mMainView.setVisibility(View.VISIBLE);
        // Shows only the date part of the maintenance time.
        mTimeTextView.setText(com.prirevan.gooddriver.i.DateTimeUtils.format(maintain.getUVM_TIME(), "yyyy-MM-dd"));
        mMileageTextView.setText("车辆里程：" + maintain.getUVM_MILEAGE() + "公里");
        mCostTextView.setText("保养花费：" + NumberTextFormatter.formatUpTo2Decimals(maintain.getUVM_COST()) + "元");
        // A labour fee of 0 hides its line and clears the text. Any other value shows the fee
        // formatted to at most two decimals.
        if (maintain.getUVM_PRICE() == 0) {
            mPriceTextView.setVisibility(View.GONE);
            mPriceTextView.setText("");
        } else {
            mPriceTextView.setVisibility(View.VISIBLE);
            mPriceTextView.setText("工时费：" + NumberTextFormatter.formatUpTo2Decimals(maintain.getUVM_PRICE()) + "元");
        }
        // A null or empty note hides the whole note block; the old note text stays but is not
        // visible.
        if (TextUtils.isEmpty(maintain.getUVM_NOTE())) {
            mNoteLinearLayout.setVisibility(View.GONE);
        } else {
            mNoteLinearLayout.setVisibility(View.VISIBLE);
            mNoteTextView.setText(maintain.getUVM_NOTE());
        }
        // Clearing first stops items from piling up when setData runs again. A null or empty item
        // list hides the section, and a non-empty one is copied and then sorted by ManualHelper.
        mMaintainItems.clear();
        if (maintain.getUSER_VEHICLE_MAINTAIN_ITEMs() == null || maintain.getUSER_VEHICLE_MAINTAIN_ITEMs().isEmpty()) {
            mMaintainItemView.setVisibility(View.GONE);
        } else {
            mMaintainItemView.setVisibility(View.VISIBLE);
            mMaintainItems.addAll(maintain.getUSER_VEHICLE_MAINTAIN_ITEMs());
            com.prirevan.gooddriver.session.ManualHelper.sortMaintainItems(mMaintainItems);
        }
        // Runs in both branches, so an emptied list also refreshes the rows.
        mItemListAdaper.notifyDataSetChanged();
        // The upload grid is never hidden; with no uploads it just shows no cells.
        mMaintainUploads.clear();
        if (maintain.getUSER_VEHICLE_MAINTAIN_UPLOADs() != null && !maintain.getUSER_VEHICLE_MAINTAIN_UPLOADs().isEmpty()) {
            mMaintainUploads.addAll(maintain.getUSER_VEHICLE_MAINTAIN_UPLOADs());
        }
        mUploadGridAdapter.notifyDataSetChanged();
    }

    /**
     * resultCode is not checked. Any returned intent holding a record under the class-name key is
     * shown.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CODE_MODIFY: {
                if (data != null) {
                    USER_VEHICLE_MAINTAIN serializableExtra = (USER_VEHICLE_MAINTAIN) data.getSerializableExtra(USER_VEHICLE_MAINTAIN.class.getName());
                    if (serializableExtra != null) {
                        setData(serializableExtra);
                    }
                }
            }
            break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mModifyButton) {
            // The modify screen gets the current mMaintain, which may be the reloaded or an
            // earlier edited copy.
            Intent intent = new Intent(this, MaintainRecordModifyActivity.class);
            intent.putExtra(USER_VEHICLE_MAINTAIN.class.getName(), mMaintain);
            com.prirevan.gooddriver.h.ScreenLauncher.startForResult(this, intent, REQUEST_CODE_MODIFY);
        } else if (v == mDeleteButton) {
            // The dialog only confirms; the delete itself runs inside the callback.
            PromptUtils.showOkCancelDialog(getContext(), "删除保养记录", "确定删除保养记录?", new PromptUtils.TwoButtonCallback() {
                @Override
                public void onCallback(int clickState) {
                    switch (clickState) {
                        // Only clickState 1 acts; other states close with no effect. When LoginUserUtils.g() is
                        // true, PromptUtils.a() runs in place of the delete.
                        case 1:
                            if (LoginUserUtils.g()) {
                                PromptUtils.a();
                            } else {
                                deleteMaintain();
                            }
                            break;
                    }
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters: the layout comes first, then initView, then the intent record. setData
        // needs the views, and loadWebData needs mMaintain.
        setContentView(R.layout.activity_maintain_record_detail);
        setTopView("保养记录详情");

        initView();

        mMaintain = (USER_VEHICLE_MAINTAIN) getIntent().getSerializableExtra(USER_VEHICLE_MAINTAIN.class.getName());
        // Read after the record and before loadWebData, which uses it.
        mVehicle = VehicleLookupUtils.getShownVehicle((Context) this);

        // Fills the screen at once from the intent copy. A missing extra leaves mMaintain null and
        // setData throws.
        setData(mMaintain);

        loadWebData();
    }

    /**
     * One row per maintenance item, and the rows come from mMaintainItems.
     */
    private class MaintainItemListAdaper extends BaseCommonAdapter<USER_VEHICLE_MAINTAIN_ITEM> {
        public MaintainItemListAdaper(Context context, List<USER_VEHICLE_MAINTAIN_ITEM> list) {
            super(context, list);
        }

        @Override
        public ListItemView findView() {
            return new ListItemView();
        }

        private class ListItemView extends BaseCommonItemView {
            private TextView mItemTextView = null;

            ListItemView() {
                super(R.layout.item_maintain_record_detail_item);

                initView();
            }

            private void initView() {
                mItemTextView = (TextView) findViewById(R.id.item_maintain_record_detail_item_title_tv);
            }

            @Override
            public void setData(USER_VEHICLE_MAINTAIN_ITEM item) {
                // For codes accepted by ManualUtils.isGearboxOilCode, the fixed label replaces DMI_NAME.
                if (com.prirevan.gooddriver.b.ManualUtils.isGearboxOilCode(item.getDMI_CODE())) {
                    mItemTextView.setText("变速箱油");
                } else {
                    mItemTextView.setText(item.getDMI_NAME());
                }

                // The cost is added only when it differs from UVMI_COST_NONE, and the int cast
                // drops the fraction: a cost of 120.9 shows as "（120元）".
                if (item.getUVMI_COST() != USER_VEHICLE_MAINTAIN_ITEM.UVMI_COST_NONE) {
                    mItemTextView.append("（" + (int) item.getUVMI_COST() + "元）");
                }

                // The icon is chosen by item code with argument 3. Bounds are set to its intrinsic
                // size because setCompoundDrawables draws only with the bounds a drawable already
                // has.
                Drawable drawable = com.prirevan.gooddriver.g.b.DrawableHelper.getMaintainItemIcon(MaintainItemListAdaper.this.getContext(), item.getDMI_CODE(), 3);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                mItemTextView.setCompoundDrawables(drawable, null, null, null);
            }
        }
    }

}
