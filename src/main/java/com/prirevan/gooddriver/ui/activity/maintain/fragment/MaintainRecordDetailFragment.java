/*
 * Shows one vehicle maintenance record read-only, with buttons to modify or delete it. The record
 * arrives as a serializable intent extra and is drawn at once, then redrawn through the same
 * setData path when a network task returns a fresh copy or the modify screen hands back an edited
 * one. setData is the only writer of mMaintain and of the two lists that the item list adapter and
 * the picture grid adapter hold by reference. For that reason those lists are cleared and refilled
 * in place, followed by notifyDataSetChanged. Deleting asks for confirmation, shows a message
 * instead for users matched by UserHelper.isTypeTwoUser, and runs a delete task behind a progress
 * dialog. On success it returns the deleted record with RESULT_OK and finishes.
 */
package com.prirevan.gooddriver.ui.activity.maintain.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.net.callback.DialogTaskListener;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;
import com.prirevan.gooddriver.net.task.DeleteMaintainTask;
import com.prirevan.gooddriver.net.task.MaintainRecordTask;
import com.prirevan.gooddriver.session.DisplayFormatter;
import com.prirevan.gooddriver.session.ManualHelper;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_MAINTAIN;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_MAINTAIN_ITEM;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_MAINTAIN_UPLOAD;
import com.prirevan.gooddriver.model.local.ValueHolder;
import com.prirevan.gooddriver.tool.DrawableUtil;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.common.CommonTopFragmentActivity;
import com.prirevan.gooddriver.ui.activity.common.fragment.PictureShowMainFragment;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;

import java.util.ArrayList;
import java.util.List;

public class MaintainRecordDetailFragment extends BaseMaintainRecordFragment
{
    /**
     * The extra key is the record class's name, and the FragmentView constructor reads it back
     * with the same key, so both sides must keep using it.
     */
    public static void start(Context context, USER_VEHICLE_MAINTAIN _UserVehicleMaintain)
    {
        Intent intent = VehicleCommonActivity.getVehicleIntent(context, MaintainRecordDetailFragment.class);
        intent.putExtra(USER_VEHICLE_MAINTAIN.class.getName(), _UserVehicleMaintain);
        CommonTopFragmentActivity.BaseCommonFragment.startFragment(context, intent);
    }

    /**
     * The background and title are set on the hosting activity before the content view is built.
     */
    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        getHeadActivity().getRootLayout().setBackgroundColor(Color.WHITE);
        getHeadActivity().setTopView("保养记录详情");
        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener
    {
        /**
         * Passed to startActivityForResult when opening the modify screen; onActivityResult only
         * acts on results that carry this code.
         */
        private static final int REQUEST_CODE_MODIFY = 1;

        private TextView mTimeTextView = null;//保养时间
        private TextView mMileageTextView = null;//保养里程
        private TextView mCostTextView = null;//保养花费

        private TextView mPriceTextView = null;//工时费

        private View mRemarkView = null;
        private TextView mRemarkTextView = null;

        private View mMaintainItemView = null;
        /**
         * This same instance is handed to the item adapter in initView, so it must be changed in
         * place and never reassigned, or the adapter keeps showing the old list.
         */
        private List<USER_VEHICLE_MAINTAIN_ITEM> mMaintainItemList = null;
        private BaseAdapter mItemListAdapter = null;

        private List<USER_VEHICLE_MAINTAIN_UPLOAD> mMaintainUploadList = null;
        private BaseAdapter mUploadGridAdapter = null;

        private Button mModifyButton = null;
        private Button mDeleteButton = null;

        /**
         * Replaced on every setData call; the modify launch, the delete task and the delete result
         * all use whichever record was drawn last.
         */
        private USER_VEHICLE_MAINTAIN mMaintain = null;

        /**
         * The order matters: initView must run first because setData writes into the views and
         * lists it creates, and setData runs before loadWebData so the passed-in copy shows while
         * the fetch is in flight.
         */
        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            super(inflater, container, savedInstanceState, R.layout.fragment_maintain_record_detail);

            initView();

            mMaintain = (USER_VEHICLE_MAINTAIN) MaintainRecordDetailFragment.this.getActivity().getIntent().getSerializableExtra(USER_VEHICLE_MAINTAIN.class.getName());
            setData(mMaintain);

            loadWebData();
        }

        private void initView()
        {
            // The root stays hidden until the first setData makes it visible, so an unfilled
            // layout is never shown.
            getView().setVisibility(View.GONE);

            mTimeTextView = (TextView) findViewById(R.id.maintain_record_detail_time_textview);
            mMileageTextView = (TextView) findViewById(R.id.maintain_record_detail_mileage_textview);
            mCostTextView = (TextView) findViewById(R.id.maintain_record_detail_cost_textview);

            mPriceTextView = (TextView) findViewById(R.id.maintain_record_detail_price_textview);

            mRemarkView = findViewById(R.id.maintain_record_detail_remark_linearlayout);
            mRemarkTextView = (TextView) findViewById(R.id.maintain_record_detail_remark_textview);

            mMaintainItemView = findViewById(R.id.maintain_record_detail_item_layout);

            ListView listView = (ListView) findViewById(R.id.maintain_record_detail_itemlist_listview);
            mMaintainItemList = new ArrayList<USER_VEHICLE_MAINTAIN_ITEM>();
            mItemListAdapter = new MaintainItemListAdapter(getContext(), mMaintainItemList);
            listView.setAdapter(mItemListAdapter);

            GridView gridView = (GridView) findViewById(R.id.maintain_record_detail_picture_gridview);
            mMaintainUploadList = new ArrayList<USER_VEHICLE_MAINTAIN_UPLOAD>();
            mUploadGridAdapter = new MaintainUploadGridAdapter(getContext(), mMaintainUploadList);
            gridView.setAdapter(mUploadGridAdapter);
            // A tap builds holders for every upload in the current list, not just the tapped one,
            // and passes the tapped position, so the viewer can open at that picture with the rest
            // available. UVMU_PATH goes into the unit and LUVMU_PATH into the name.
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    ArrayList<ValueHolder> valueHolders = new ArrayList<>();
                    for (USER_VEHICLE_MAINTAIN_UPLOAD _UserVehicleMaintainUpload : mMaintainUploadList)
                    {
                        ValueHolder valueHolder = new ValueHolder();
                        valueHolder.setUnit(_UserVehicleMaintainUpload.getUVMU_PATH());
                        valueHolder.setName(_UserVehicleMaintainUpload.getLUVMU_PATH());
                        valueHolders.add(valueHolder);
                    }
                    PictureShowMainFragment.start(FragmentView.this.getContext(), valueHolders, position);
                }
            });

            mModifyButton = (Button) findViewById(R.id.maintain_record_detail_modify_button);
            mModifyButton.setOnClickListener(this);

            mDeleteButton = (Button) findViewById(R.id.maintain_record_detail_delete_button);
            mDeleteButton.setOnClickListener(this);
        }

        /**
         * Refreshes the record using the current mMaintain. isCancel reports true once the view is
         * finishing, which lets the task skip a result for a closed screen; only success is
         * overridden here, and it redraws through setData.
         */
        private void loadWebData()
        {
            new MaintainRecordTask(mMaintain)
                    .start(new NoOpTaskListener()
                    {
                        @Override
                        public boolean isCancel()
                        {
                            return FragmentView.this.isFinishing();
                        }

                        @Override
                        public void onSucceed(Object result)
                        {
                            USER_VEHICLE_MAINTAIN _UserVehicleMaintain = (USER_VEHICLE_MAINTAIN) result;
                            FragmentView.this.setData(_UserVehicleMaintain);
                        }
                    });
        }

        private void setData(USER_VEHICLE_MAINTAIN _UserVehicleMaintain)
        {
            mMaintain = _UserVehicleMaintain;

            getView().setVisibility(View.VISIBLE);

            mTimeTextView.setText(DateUtils.formatDate(_UserVehicleMaintain.getUVM_TIME(), "yyyy-MM-dd"));
            mMileageTextView.setText("车辆里程：" + _UserVehicleMaintain.getUVM_MILEAGE() + "公里");
            mCostTextView.setText("保养花费：" + DisplayFormatter.formatSecondary(_UserVehicleMaintain.getUVM_COST()) + "元");

            // A zero labour price hides its line and clears the text left by an earlier record;
            // any other value, e.g. 120, shows the label with the formatted amount and "元".
            if (_UserVehicleMaintain.getUVM_PRICE() == 0)
            {
                mPriceTextView.setVisibility(View.GONE);
                mPriceTextView.setText("");
            } else
            {
                mPriceTextView.setVisibility(View.VISIBLE);
                mPriceTextView.setText("工时费：" + DisplayFormatter.formatSecondary(_UserVehicleMaintain.getUVM_PRICE()) + "元");
            }

            // TextUtils.isEmpty treats both null and "" as no note, so either hides the whole
            // remark block.
            if (TextUtils.isEmpty(_UserVehicleMaintain.getUVM_NOTE()))
            {
                mRemarkView.setVisibility(View.GONE);
            } else
            {
                mRemarkView.setVisibility(View.VISIBLE);
                mRemarkTextView.setText(_UserVehicleMaintain.getUVM_NOTE());
            }

            // Clearing first keeps a second setData call (network refresh or modify result) from
            // appending duplicate rows to the ones already shown.
            mMaintainItemList.clear();
            // With a null or empty item list the whole item section is hidden and the backing list
            // stays empty.
            if ((_UserVehicleMaintain.getUSER_VEHICLE_MAINTAIN_ITEMs() == null) || _UserVehicleMaintain.getUSER_VEHICLE_MAINTAIN_ITEMs().isEmpty())
                mMaintainItemView.setVisibility(View.GONE);
            else
            {
                mMaintainItemView.setVisibility(View.VISIBLE);
                mMaintainItemList.addAll(_UserVehicleMaintain.getUSER_VEHICLE_MAINTAIN_ITEMs());
                // 保养项目排序
                ManualHelper.sortMaintainItems(mMaintainItemList);
            }
            // The adapter is notified on both branches, so rows from an earlier record vanish even
            // when the new one has no items.
            mItemListAdapter.notifyDataSetChanged();

            mMaintainUploadList.clear();
            // Unlike the item section, the picture grid is never hidden; with no uploads it is
            // just emptied.
            if ((_UserVehicleMaintain.getUSER_VEHICLE_MAINTAIN_UPLOADs() != null) && !_UserVehicleMaintain.getUSER_VEHICLE_MAINTAIN_UPLOADs().isEmpty())
                mMaintainUploadList.addAll(_UserVehicleMaintain.getUSER_VEHICLE_MAINTAIN_UPLOADs());
            mUploadGridAdapter.notifyDataSetChanged();
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data)
        {
            super.onActivityResult(requestCode, resultCode, data);
            // A modify screen that returns no data leaves the screen as it is; resultCode is not
            // checked, only the request code, the intent and the record inside it.
            if ((requestCode == REQUEST_CODE_MODIFY) && (data != null))
            {
                USER_VEHICLE_MAINTAIN _UserVehicleMaintain = (USER_VEHICLE_MAINTAIN) data.getSerializableExtra(USER_VEHICLE_MAINTAIN.class.getName());
                if (_UserVehicleMaintain != null)
                    setData(_UserVehicleMaintain);
            }
        }

        @Override
        public void onClick(View v)
        {
            // The modify screen is launched from the outer fragment with the current record, so
            // its result comes back through onActivityResult above.
            if (v == mModifyButton)
                MaintainRecordDetailFragment.this.startActivityForResult(MaintainRecordModifyFragment.getIntent(getContext(), mMaintain), REQUEST_CODE_MODIFY);
            else if (v == mDeleteButton)
            {
                MessageHelper.showConfirmDialog(getContext(), "删除保养记录", "确定删除保养记录?", new MessageHelper.ButtonCallback()
                {
                    @Override
                    public void onCallback(int button)
                    {
                        // Only button value 1 goes on to delete; any other value closes the dialog
                        // with no effect.
                        if (button == 1)
                        {
                            // This check runs after the user confirms, so a matching user sees the
                            // message and the task never starts.
                            if (UserHelper.isTypeTwoUser())
                            {
                                MessageHelper.showTrialAccountMessage();
                                return;
                            }
                            FragmentView.this.deleteMaintain();
                        }
                    }
                });
            }
        }

        /**
         * DialogTaskListener is given the progress text shown while the delete task runs; only
         * success is handled here.
         */
        private void deleteMaintain()
        {
            (new DeleteMaintainTask(mMaintain))
                    .start(new DialogTaskListener(getContext(), "正在删除保养记录\n请稍候...")
                    {
                        @Override
                        public void onSucceed(Object result)
                        {
                            MessageHelper.showToast("删除保养记录成功");
                            Intent intent = new Intent();
                            // The deleted record is returned so the caller can tell which entry
                            // went away; finish runs right after, closing this screen.
                            intent.putExtra(USER_VEHICLE_MAINTAIN.class.getName(), FragmentView.this.mMaintain);
                            MaintainRecordDetailFragment.this.getActivity().setResult(Activity.RESULT_OK, intent);
                            MaintainRecordDetailFragment.this.finish();
                        }
                    });
        }

        /**
         * Each row shows one maintenance item's label, its cost when present, and an icon to the
         * left.
         */
        private class MaintainItemListAdapter extends BaseCommonAdapter<USER_VEHICLE_MAINTAIN_ITEM>
        {
            MaintainItemListAdapter(Context context, List<USER_VEHICLE_MAINTAIN_ITEM> nodes)
            {
                super(context, nodes);
            }

            @Override
            public BaseCommonItemView findView()
            {
                return new ListItemView();
            }

            private class ListItemView extends BaseCommonItemView
            {
                /**
                 * Field initializers run after the superclass constructor returns, so this lookup
                 * happens after super(R.layout...) in the constructor below has run.
                 */
                private TextView mItemTextView = (TextView) findViewById(R.id.maintain_record_detail_item_textview);

                ListItemView()
                {
                    super(R.layout.listitem_maintain_record_detail_item);
                }

                @Override
                public void setData(USER_VEHICLE_MAINTAIN_ITEM _UserVehicleMaintainItem, int position)
                {
                    // Items whose code isBsxyCode accepts get a fixed label instead of their
                    // DMI_NAME.
                    if (ManualHelper.isBsxyCode(_UserVehicleMaintainItem.getDMI_CODE()))
                        mItemTextView.setText("变速箱油");
                    else
                        mItemTextView.setText(_UserVehicleMaintainItem.getDMI_NAME());
                    // The cost is appended only when it differs from the UVMI_COST_NONE sentinel;
                    // the int cast drops any fraction, so 99.5 would show as "（99元）".
                    if (_UserVehicleMaintainItem.getUVMI_COST() != USER_VEHICLE_MAINTAIN_ITEM.UVMI_COST_NONE)
                        mItemTextView.append("（" + ((int) _UserVehicleMaintainItem.getUVMI_COST()) + "元）");

                    Drawable drawable = DrawableUtil.getMaintainItemDrawable(MaintainItemListAdapter.this.getContext(), _UserVehicleMaintainItem.getDMI_CODE(), 3);
                    // setCompoundDrawables uses the drawable's bounds as they stand, so without
                    // setting them to the intrinsic size here the icon would be drawn with zero
                    // size.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

                    mItemTextView.setCompoundDrawables(drawable, null, null, null);
                }
            }
        }
    }
}
