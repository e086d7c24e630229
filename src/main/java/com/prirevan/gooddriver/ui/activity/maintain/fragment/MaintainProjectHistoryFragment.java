/*
 * Shows the maintenance history of one maintenance project for one vehicle. start() packs a
 * vehicle id and the serialized project into an intent, and FragmentView reads them back to fill a
 * header with the project name, icon, count and overdue tag. On every resume, a background task
 * loads all of the vehicle's local records with their details. It keeps only records that contain
 * an item whose code matches the project's code, then fills the list and overwrites the header
 * count with the number of kept records. Each row shows a record's figures, a grid of item icons
 * and an optional picture entry that opens the picture viewer.
 */
package com.prirevan.gooddriver.ui.activity.maintain.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevan.gooddriver.database2.UserMaintainDatabaseOperation;
import com.prirevan.gooddriver.session.DisplayFormatter;
import com.prirevan.gooddriver.session.ManualHelper;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.model.bean.USER_MAINTAIN_PROJECT;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_MAINTAIN;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_MAINTAIN_ITEM;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_MAINTAIN_UPLOAD;
import com.prirevan.gooddriver.model.local.ValueHolder;
import com.prirevan.gooddriver.tool.DrawableUtil;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.common.CommonTopFragmentActivity;
import com.prirevan.gooddriver.ui.activity.common.fragment.PictureShowMainFragment;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.ui.view.BaseNoRecordView;

import java.util.ArrayList;
import java.util.List;

/**
 * 单项保养历史
 */
public class MaintainProjectHistoryFragment extends VehicleCommonActivity.BaseVehicleFragment {
    /**
     * Stores the project under its class name as the extra key, the same key FragmentView reads
     * back. The vehicle id travels through VehicleCommonActivity's intent so that getVehicle() can
     * resolve it later.
     */
    public static void start(Context context, int vehicleId, USER_MAINTAIN_PROJECT project) {
        Intent intent = VehicleCommonActivity.getVehicleIntent(context, MaintainProjectHistoryFragment.class, vehicleId);
        intent.putExtra(USER_MAINTAIN_PROJECT.class.getName(), project);
        CommonTopFragmentActivity.BaseCommonFragment.startFragment(context, CommonFragmentActivity.setNoScrollView(intent));
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup savedInstanceState, Bundle savedInstanceState1) {
        // The three arguments are passed in order, so the ViewGroup parameter ends up as
        // FragmentView's container.
        return new FragmentView(inflater, savedInstanceState, savedInstanceState1);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView {
        /**
         * Read from the launching intent in the constructor and used afterwards as the filter key
         * for which records belong to this history.
         */
        private USER_MAINTAIN_PROJECT mProject = null;
        private USER_VEHICLE mVehicle;

        private ImageView mItemImageView;
        private TextView mItemTextView, mOverTextView, mItemTimesTextView;
        private ListView mListView;

        /**
         * This one list instance is handed to the adapter in initView. setRecord clears and
         * refills it in place instead of replacing it.
         */
        private List<USER_VEHICLE_MAINTAIN> mMaintainList;
        private MaintainRecordListAdapter mListAdapter;

        private BaseNoRecordView mBaseNoRecordView = null;

        public FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.maintain_project_history_fragment);

            // The right-hand "add" button and the empty-state view both route to toAdd, so there
            // are two ways to add a record.
            setTopView("保养项历史", getString(R.string.common_add), true);
            setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toAdd();
                }
            });

            // Must run before setData, because setData writes into the views that initView looks
            // up. mVehicle must also be set here before onResume triggers loadLocalRecord, which
            // dereferences it.
            initView();

            mProject = (USER_MAINTAIN_PROJECT) getActivity().getIntent().getSerializableExtra(USER_MAINTAIN_PROJECT.class.getName());
            mVehicle = getVehicle();
            // The header count starts at the project's DMI_TIMES. Once the local load finishes,
            // setRecord replaces it with the number of matching records.
            setData(mProject);
        }

        private void initView() {
            mItemImageView = (ImageView) findViewById(R.id.maintain_project_history_item_iv);
            mItemTextView = (TextView) findViewById(R.id.maintain_project_history_item_tv);
            mOverTextView = (TextView) findViewById(R.id.maintain_project_history_over_tv);
            mItemTimesTextView = (TextView) findViewById(R.id.maintain_project_history_item_times);

            // Kept hidden at first so the empty message does not flash before the first load
            // finishes. refreshView decides its visibility after each load.
            mBaseNoRecordView = new BaseNoRecordView(getView());
            mBaseNoRecordView.hide();
            mBaseNoRecordView.setMessage("该保养项未保养");
            mBaseNoRecordView.setOnNoRecordClickListener(new BaseNoRecordView.OnNoRecordClickListener() {
                @Override
                public void onClick() {
                    toAdd();
                }
            });

            mListView = (ListView) findViewById(R.id.maintain_project_history_lv);
            {
                mMaintainList = new ArrayList<>();
                mListAdapter = new MaintainRecordListAdapter(getContext(), mMaintainList);
                mListView.setAdapter(mListAdapter);
            }
        }

        private void refreshView() {
            if (mMaintainList.isEmpty()) {
                mBaseNoRecordView.show();
            } else {
                mBaseNoRecordView.hide();
            }
        }

        /**
         * Only the last two characters, the space and "次", are styled. For count 3 the text "3 次"
         * has length 3, so the spans cover index 1 to 3 and the digit keeps the view's own colour
         * and size.
         */
        private void setCount(int count) {
            Spannable sp = new SpannableString(count + " 次");
            { //后灰色
                ForegroundColorSpan fgs = new ForegroundColorSpan(getResources().getColor(R.color.common_custom_grey));
                sp.setSpan(fgs, sp.length() - 2, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            { //后小
                // The second argument true makes 14 a dip value rather than raw pixels.
                AbsoluteSizeSpan ass = new AbsoluteSizeSpan(14, true);
                sp.setSpan(ass, sp.length() - 2, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            mItemTimesTextView.setText(sp);
        }

        @Override
        protected void onResume() {
            super.onResume();

            // Reloading on every resume means a record added through toAdd appears when the user
            // returns here, with no explicit result callback.
            loadLocalRecord();
        }

        private void setData(USER_MAINTAIN_PROJECT project) {
            mItemTextView.setText(project.getDMI_NAME());
            mItemImageView.setImageDrawable(DrawableUtil.getMaintainItemDrawable(getContext(), project.getDMI_CODE(), 1));

            setCount(project.getDMI_TIMES());

            // The overdue label takes no space at all (GONE) unless the project reports isTimeOut.
            mOverTextView.setVisibility(project.isTimeOut() ? View.VISIBLE : View.GONE);
        }

        /**
         * A null result is treated like an empty one: the list is cleared, the count becomes 0 and
         * the no-record view is shown.
         */
        private void setRecord(List<USER_VEHICLE_MAINTAIN> records) {
            mMaintainList.clear();
            if (records != null) {
                mMaintainList.addAll(records);
            }
            mListAdapter.notifyDataSetChanged();

            setCount(mMaintainList.size());
            refreshView();
        }

        /**
         * Reads every record of the vehicle, with details, on the background side of ResultTask.
         * Records are then dropped unless at least one of their items matches mProject's code
         * according to ManualHelper.isSameCode.
         */
        private void loadLocalRecord() {
            new ResultTask<List<USER_VEHICLE_MAINTAIN>>() {
                @Override
                protected List<USER_VEHICLE_MAINTAIN> doInBackground() {
                    List<USER_VEHICLE_MAINTAIN> dbRecords = UserMaintainDatabaseOperation.getRecordsWithDetail(mVehicle.getUV_ID());
                    {
                        if (dbRecords != null) {
                            // Walks backwards so that remove(i) only shifts entries that have
                            // already been checked. Example: with [A(items X,Y), B(item Z)] and
                            // project code X, index 1 (B) is removed first and A at index 0 is
                            // untouched.
                            for (int i = dbRecords.size() - 1; i >= 0; i--) {
                                USER_VEHICLE_MAINTAIN item = dbRecords.get(i);
                                boolean hasItem = false;
                                if (item.getUSER_VEHICLE_MAINTAIN_ITEMs() != null) {
                                    for (USER_VEHICLE_MAINTAIN_ITEM subitem : item.getUSER_VEHICLE_MAINTAIN_ITEMs()) {
                                        if (ManualHelper.isSameCode(mProject.getDMI_CODE(), subitem.getDMI_CODE())) {
                                            hasItem = true;
                                            break;
                                        }
                                    }
                                }
                                // A record whose item list is null has hasItem still false, so it
                                // is removed as well.
                                if (!hasItem) dbRecords.remove(i);
                            }
                        }
                    }
                    return dbRecords;
                }

                @Override
                protected void onPostExecute(List<USER_VEHICLE_MAINTAIN> result) {
                    // The filtered list, possibly null when the database returned null, goes to
                    // setRecord, which updates the list, count and empty view together.
                    setRecord(result);
                }
            }.execute();
        }

        private void toAdd() {
            // Opens the add screen for the same vehicle id. The new record shows up through
            // onResume.
            MaintainRecordAddFragment.start(getContext(), mVehicle.getUV_ID());
        }

        private class MaintainRecordListAdapter extends BaseCommonAdapter<USER_VEHICLE_MAINTAIN> {
            MaintainRecordListAdapter(Context context, List<USER_VEHICLE_MAINTAIN> userArrayList) {
                super(context, userArrayList);
            }

            @Override
            public BaseCommonItemView findView() {
                return new ListItemView();
            }

            /**
             * Each row owns its own item list and grid adapter, so the icons of one record never
             * mix with those of another.
             */
            private class ListItemView extends BaseCommonItemView implements View.OnClickListener {
                // 详细容器 图片 里程 时间 保养类型 保养花费 保养项容器 保养项标题 保养项
                private TextView mMileageTextView, mTypeTextView, mTimeTextView, mCostTextView, mItemCountTextView;
                private View mDataView, mPictureView;
                private GridView mItemGridView;

                private List<USER_VEHICLE_MAINTAIN_ITEM> mMaintainItems;
                private MaintainRecordItemGridAdapter mItemGridAdapter;

                ListItemView() {
                    super(R.layout.maintain_fragment_record_item);

                    initView();
                }

                private void initView() {
                    mMileageTextView = (TextView) findViewById(R.id.maintain_fragment_record_item_mileage);
                    mTypeTextView = (TextView) findViewById(R.id.maintain_fragment_record_item_type);
                    mTimeTextView = (TextView) findViewById(R.id.maintain_fragment_record_item_time);
                    mCostTextView = (TextView) findViewById(R.id.maintain_fragment_record_item_cost);
                    mItemCountTextView = (TextView) findViewById(R.id.maintain_fragment_record_item_count);

                    mDataView = findViewById(R.id.maintain_fragment_record_item_data);
                    mDataView.setOnClickListener(this);

                    mItemGridView = (GridView) findViewById(R.id.maintain_fragment_record_item_gv);

                    mPictureView = findViewById(R.id.maintain_fragment_record_item_picture);
                    mPictureView.setOnClickListener(this);

                    mMaintainItems = new ArrayList<>();
                    mItemGridAdapter = new MaintainRecordItemGridAdapter(getContext(), mMaintainItems);
                    mItemGridView.setAdapter(mItemGridAdapter);
                }

                @Override
                public void onClick(View view) {
                    // Both click targets act on the record currently bound to this row, taken from
                    // getData().
                    USER_VEHICLE_MAINTAIN data = getData();

                    if (view == mDataView) {
                        MaintainRecordDetailFragment.start(getContext(), data);

                    } else if (view == mPictureView) {
                        // Each upload becomes a ValueHolder with UVMU_PATH as unit and LUVMU_PATH
                        // as name. The picture viewer receives them in upload order.
                        ArrayList<ValueHolder> list = new ArrayList<>();
                        // Reached only through mPictureView, which setData makes visible only when
                        // the upload list is non-null and non-empty.
                        for (USER_VEHICLE_MAINTAIN_UPLOAD upload : data.getUSER_VEHICLE_MAINTAIN_UPLOADs()) {
                            ValueHolder item = new ValueHolder();
                            item.setUnit(upload.getUVMU_PATH());
                            item.setName(upload.getLUVMU_PATH());
                            list.add(item);
                        }

                        PictureShowMainFragment.start(getContext(), list);
                    }
                }

                @Override
                public void setData(USER_VEHICLE_MAINTAIN item, int position) {
                    // 设置保养历程详细
                    mMileageTextView.setText(String.valueOf(item.getUVM_MILEAGE()));
                    // The cost is formatted by DisplayFormatter.formatSecondary and wrapped in
                    // "费用：" and "元".
                    mCostTextView.setText("费用：" + DisplayFormatter.formatSecondary(item.getUVM_COST()) + "元");
                    mTimeTextView.setText(DateUtils.formatDate(item.getUVM_TIME(), "yyyy-MM-dd"));
                    mTypeTextView.setText(USER_VEHICLE_MAINTAIN.getMaintainType(item.getUVM_TYPE()));

                    // 处理保养项
                    {
                        mMaintainItems.clear();
                        // A null or empty item list hides the grid and shows a count of 0.
                        // Otherwise the grid shows one icon per item and the label gives the list
                        // size.
                        if (item.getUSER_VEHICLE_MAINTAIN_ITEMs() == null || item.getUSER_VEHICLE_MAINTAIN_ITEMs().isEmpty()) {
                            mItemGridView.setVisibility(View.GONE);
                            mItemCountTextView.setText("保养项 0 项");
                        } else {
                            mMaintainItems.addAll(item.getUSER_VEHICLE_MAINTAIN_ITEMs());
                            mItemGridView.setVisibility(View.VISIBLE);
                            mItemCountTextView.setText("保养项 " + item.getUSER_VEHICLE_MAINTAIN_ITEMs().size() + " 项");
                        }
                        // Runs in both branches, so a row that switches to a record without items
                        // drops the icons it showed before.
                        mItemGridAdapter.notifyDataSetChanged();
                    }

                    if (item.getUSER_VEHICLE_MAINTAIN_UPLOADs() == null || item.getUSER_VEHICLE_MAINTAIN_UPLOADs().size() == 0) {
                        mPictureView.setVisibility(View.GONE);
                    } else {
                        mPictureView.setVisibility(View.VISIBLE);
                    }
                }
            }

            /**
             * Backs the icon grid of one record row, showing one drawable per maintenance item.
             */
            private class MaintainRecordItemGridAdapter extends BaseCommonAdapter<USER_VEHICLE_MAINTAIN_ITEM> {
                MaintainRecordItemGridAdapter(Context context, List<USER_VEHICLE_MAINTAIN_ITEM> userArrayList) {
                    super(context, userArrayList);
                }

                @Override
                public BaseCommonItemView findView() {
                    return new ListItemView();
                }

                /**
                 * A separate class from the record row's ListItemView. The inner name shadows the
                 * outer one inside this adapter.
                 */
                private class ListItemView extends BaseCommonItemView {
                    private ImageView mImageView;

                    ListItemView() {
                        super(R.layout.maintain_fragment_record_item_item_grid_item);
                        mImageView = (ImageView) findViewById(R.id.maintain_fragment_record_item_icon_iv);
                    }

                    @Override
                    public void setData(USER_VEHICLE_MAINTAIN_ITEM item, int position) {
                        // Uses variant 3 of the item drawable, while the page header uses variant
                        // 1 for the same kind of code.
                        Drawable drawable = DrawableUtil.getMaintainItemDrawable(getContext(), item.getDMI_CODE(), 3);

                        mImageView.setImageDrawable(drawable);
                    }
                }
            }
        }
    }
}
