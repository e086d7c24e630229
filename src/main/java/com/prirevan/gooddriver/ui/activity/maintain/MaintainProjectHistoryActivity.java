/*
 * Lists the shown vehicle's maintenance records that include the one maintenance project passed in
 * the launching Intent. onCreate binds the header views, reads the project and the vehicle, and
 * fills the header. Each onResume reloads records on a background task, keeps only those with an
 * item matching the project's code, and hands the result to setRecord. setRecord refills the list
 * the adapter was built over, updates the count and toggles the empty-state view. Each row shows a
 * grid of item icons and opens a detail screen or a picture viewer when tapped.
 */
package com.prirevan.gooddriver.ui.activity.maintain;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.b.VehicleLookupUtils;
import com.prirevan.gooddriver.f.e.MaintainRecordDao;
import com.prirevan.gooddriver.g.b.DrawableHelper;
import com.prirevan.gooddriver.h.ScreenLauncher;
import com.prirevan.gooddriver.i.DateTimeUtils;
import com.prirevan.gooddriver.model.bean.USER_MAINTAIN_PROJECT;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_MAINTAIN;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_MAINTAIN_ITEM;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_MAINTAIN_UPLOAD;
import com.prirevan.gooddriver.ui.activity.base.BaseCommonTopActivity;
import com.prirevan.gooddriver.ui.activity.common.PictureShowFragmentActivity;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.view.BaseNoRecordView;

import java.util.ArrayList;
import java.util.List;

public class MaintainProjectHistoryActivity extends BaseCommonTopActivity {
    /**
     * Set in onCreate from the Intent extra keyed by this class's name. It is read by the header
     * and by the background record filter.
     */
    private USER_MAINTAIN_PROJECT mProject = null;

    private USER_VEHICLE mVehicle;
    private ImageView mItemImageView;
    private TextView mItemTextView;
    private TextView mOverTextView;
    private TextView mItemTimesTextView;

    private BaseNoRecordView mBaseNoRecordView = null;

    private ListView mListView;
    /**
     * Created in initView and never reassigned. setRecord clears and refills this same instance
     * before notifying the adapter.
     */
    private List<USER_VEHICLE_MAINTAIN> mMaintains;
    private MaintainRecordListAdapter mListAdapter;


    private void initView() {
        // 保养项信息
        mItemImageView = (ImageView) findViewById(R.id.maintain_project_record_type_iv);
        mItemTextView = (TextView) findViewById(R.id.maintain_project_record_title_tv);
        mOverTextView = (TextView) findViewById(R.id.maintain_project_record_timeout_tv);
        mItemTimesTextView = (TextView) findViewById(R.id.maintain_project_record_count_tv);
        // Created hidden. refreshView shows it only when no record matches, and tapping it opens
        // the add screen, the same as the top-bar button.
        mBaseNoRecordView = new BaseNoRecordView(this);
        mBaseNoRecordView.hide();
        mBaseNoRecordView.setMessage("该保养项未保养");
        mBaseNoRecordView.setOnNoRecordClickListener(new BaseNoRecordView.OnNoRecordClickListener() {
            @Override
            public void onClick() {
                toAdd();
            }
        });

        // 获取相关的保养记录
        mListView = (ListView) findViewById(R.id.maintain_project_record_lv);
        mMaintains = new ArrayList<>();
        mListAdapter = new MaintainRecordListAdapter(this, mMaintains);
        mListView.setAdapter(mListAdapter);
    }

    private void loadLocalRecord() {
        new com.prirevan.gooddriver.g.a.BaseAsyncTask<List<USER_VEHICLE_MAINTAIN>>() {
            @Override
            protected List<USER_VEHICLE_MAINTAIN> doInBackground() {
                // Runs off the main thread. If MaintainRecordDao.getRecordsWithDetail returns null, null is passed on and setRecord
                // shows the empty state.
                List<USER_VEHICLE_MAINTAIN> maintains = MaintainRecordDao.getRecordsWithDetail(mVehicle.getUV_ID());
                if (maintains != null) {
                    // Iterates from the end so that remove(i) only shifts elements already
                    // checked. With [A, B, C], removing index 2 and then index 1 leaves [A]. A
                    // forward loop would skip the element that moves into a removed slot.
                    for (int i = maintains.size() - 1; i >= 0; i--) {
                        USER_VEHICLE_MAINTAIN maintain = maintains.get(i);
                        boolean isHave = false;
                        // A record with a null item list keeps isHave false and is therefore
                        // dropped.
                        if (maintain.getUSER_VEHICLE_MAINTAIN_ITEMs() != null) {
                            for (USER_VEHICLE_MAINTAIN_ITEM item : maintain.getUSER_VEHICLE_MAINTAIN_ITEMs()) {
                                // Matching uses ManualUtils.isSameItemCode rather than equals. A
                                // single matching item keeps the record, so the loop stops at the
                                // first match.
                                if (com.prirevan.gooddriver.b.ManualUtils.isSameItemCode(mProject.getDMI_CODE(), item.getDMI_CODE())) {
                                    isHave = true;
                                    break;
                                }
                            }
                        }
                        if (!isHave)
                            maintains.remove(i);
                    }
                }
                return maintains;
            }

            @Override
            protected void onPostExecute(List<USER_VEHICLE_MAINTAIN> result) {
                setRecord(result);
            }
        }.execute();
    }

    private void refreshView() {
        if (mMaintains.isEmpty()) {
            mBaseNoRecordView.show();
        } else {
            mBaseNoRecordView.hide();
        }
    }

    private void setData(USER_MAINTAIN_PROJECT project) {
        mItemTextView.setText(project.getDMI_NAME());
        mItemImageView.setImageDrawable(DrawableHelper.getMaintainItemIcon(this, project.getDMI_CODE(), 1));
        // This shows the project's own count until loading finishes. setRecord then overwrites it
        // with the number of filtered records, so a project reporting 5 with only 3 matching
        // records ends up showing 3.
        mItemTimesTextView.setText(String.valueOf(project.getDMI_TIMES()));
        if (project.isTimeOut()) {
            mOverTextView.setVisibility(View.VISIBLE);
        } else {
            mOverTextView.setVisibility(View.GONE);
        }
    }

    /**
     * A null result is treated like an empty list: the list is cleared, the count becomes 0 and
     * the empty-state view is shown.
     */
    private void setRecord(List<USER_VEHICLE_MAINTAIN> maintains) {
        mMaintains.clear();
        if (maintains != null)
            mMaintains.addAll(maintains);
        mListAdapter.notifyDataSetChanged();
        mItemTimesTextView.setText(String.valueOf(mMaintains.size()));
        refreshView();
    }

    private void toAdd() {
        ScreenLauncher.start(MaintainProjectHistoryActivity.this, MaintainRecordAddActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_maintain_project_history);
        setTopView("保养项历史", getString(com.prirevan.gooddriver.R.string.common_add), true);

        // Must run before setData, which writes to the header views looked up here.
        initView();

        mProject = (USER_MAINTAIN_PROJECT) getIntent().getSerializableExtra(USER_MAINTAIN_PROJECT.class.getName());

        // Read later by the background task started in onResume. onResume runs after onCreate, so
        // the vehicle is already set by then.
        mVehicle = VehicleLookupUtils.getShownVehicle((Context) this);

        setData(mProject);
    }

    @Override
    protected void onRightClick() {
        toAdd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The records are reloaded on every resume, so records added on MaintainRecordAddActivity
        // appear after returning here.
        loadLocalRecord();
    }

    private class MaintainRecordListAdapter extends BaseCommonAdapter<USER_VEHICLE_MAINTAIN> {
        public MaintainRecordListAdapter(Context context, List<USER_VEHICLE_MAINTAIN> objects) {
            super(context, objects);
        }

        @Override
        public ListItemView findView() {
            return new ListItemView();
        }

        /**
         * One row of the record list. The item field holds the record last bound in setData and is
         * what onClick passes on.
         */
        private class ListItemView extends BaseCommonAdapter<USER_VEHICLE_MAINTAIN>.BaseCommonItemView
                implements View.OnClickListener {
            private USER_VEHICLE_MAINTAIN item = null;

            private TextView mMileageTextView;
            private TextView mTypeTextView;
            private TextView mTimeTextView;
            private TextView mCostTextView;
            private TextView mItemCountTextView;
            private FrameLayout mDataFrameLayout;
            private GridView mItemGridView;
            private LinearLayout mPictureLinearLayout;


            private List<USER_VEHICLE_MAINTAIN_ITEM> mMaintainItems;
            private MaintainRecordItemGridAdapter mItemGridAdapter;

            ListItemView() {
                super(R.layout.item_maintain_record);

                initView();
            }

            private void initView() {
                mMileageTextView = (TextView) findViewById(R.id.item_maintain_record_mileage_tv);
                mTypeTextView = (TextView) findViewById(R.id.item_maintain_record_type_tv);
                mTimeTextView = (TextView) findViewById(R.id.item_maintain_record_time_tv);
                mCostTextView = (TextView) findViewById(R.id.item_maintain_record_cost_tv);
                mItemCountTextView = (TextView) findViewById(R.id.item_maintain_record_itemcount_tv);

                mDataFrameLayout = (FrameLayout) findViewById(R.id.item_maintain_record_data_fl);
                // Both tappable areas share this object as their listener, and onClick tells them
                // apart by identity.
                mDataFrameLayout.setOnClickListener(this);
                mItemGridView = (GridView) findViewById(R.id.item_maintain_record_item_gv);

                mPictureLinearLayout = (LinearLayout) findViewById(R.id.item_maintain_record_picture_ll);
                mPictureLinearLayout.setOnClickListener(this);

                // Each row owns its own item list and grid adapter, which setData refills for
                // whichever record the row currently shows.
                mMaintainItems = new ArrayList<>();
                mItemGridAdapter = new MaintainRecordItemGridAdapter(MaintainRecordListAdapter.this.getContext(),
                        mMaintainItems);
                mItemGridView.setAdapter(mItemGridAdapter);
            }

            @Override
            public void onClick(View v) {
                if (v == mDataFrameLayout) {
                    Intent intent = new Intent(MaintainRecordListAdapter.this.getContext(),
                            MaintainRecordDetailActivity.class);
                    // The record goes in under its class name, the same key pattern onCreate uses
                    // to read the project.
                    intent.putExtra(USER_VEHICLE_MAINTAIN.class.getName(), item);
                    ScreenLauncher.start(MaintainRecordListAdapter.this.getContext(), intent);
                } else if (v == mPictureLinearLayout) {
                    // Each upload becomes a PictureSource that carries both its remote path and
                    // its local path. This branch is reachable only when the picture area is
                    // visible, and setData makes it visible only for a non-empty upload list.
                    ArrayList<com.prirevan.gooddriver.model.local.PictureSource> pictures = new ArrayList<>();
                    for (USER_VEHICLE_MAINTAIN_UPLOAD maintainUpload : item.getUSER_VEHICLE_MAINTAIN_UPLOADs())
                        pictures.add(new com.prirevan.gooddriver.model.local.PictureSource().setUrl(maintainUpload.getUVMU_PATH())
                                .setLocalPath(maintainUpload.getLUVMU_PATH()));
                    Intent intent = new Intent(MaintainRecordListAdapter.this.getContext(),
                            PictureShowFragmentActivity.class);
                    intent.putExtra(com.prirevan.gooddriver.model.local.PictureSource.class.getName(), pictures);
                    ScreenLauncher.start(MaintainRecordListAdapter.this.getContext(), intent);
                }
            }

            @Override
            public void setData(USER_VEHICLE_MAINTAIN item) {
                this.item = item;

                mMileageTextView.setText(String.valueOf(item.getUVM_MILEAGE()));
                // The cost is formatted with NumberTextFormatter and wrapped in a fixed label and
                // currency suffix.
                mCostTextView.setText("费用：" + com.prirevan.gooddriver.b.NumberTextFormatter.formatUpTo2Decimals(item.getUVM_COST()) + "元");
                mTimeTextView.setText(DateTimeUtils.format(item.getUVM_TIME(), "yyyy-MM-dd"));

                mTypeTextView.setText(USER_VEHICLE_MAINTAIN.getMaintainType(item.getUVM_TYPE()));

                // Rows are reused for different records, so the previous record's items are
                // cleared before refilling. Otherwise they would stay in the grid.
                mMaintainItems.clear();
                if (item.getUSER_VEHICLE_MAINTAIN_ITEMs() != null && !item.getUSER_VEHICLE_MAINTAIN_ITEMs().isEmpty()) {
                    mMaintainItems.addAll(item.getUSER_VEHICLE_MAINTAIN_ITEMs());
                    mItemGridView.setVisibility(View.VISIBLE);
                    mItemCountTextView.setText("保养项 " + item.getUSER_VEHICLE_MAINTAIN_ITEMs().size() + " 项");
                } else {
                    mItemGridView.setVisibility(View.GONE);
                    mItemCountTextView.setText("保养项 0 项");
                }
                mItemGridAdapter.notifyDataSetChanged();

                // A null or empty upload list hides the picture entry, which also keeps its click
                // handler from being reached.
                if (item.getUSER_VEHICLE_MAINTAIN_UPLOADs() == null || item.getUSER_VEHICLE_MAINTAIN_UPLOADs().size() == 0) {
                    mPictureLinearLayout.setVisibility(View.GONE);
                } else {
                    mPictureLinearLayout.setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * Grid adapter for one record's items. It shows one icon per item, chosen by the item's
         * code.
         */
        private class MaintainRecordItemGridAdapter extends BaseCommonAdapter<USER_VEHICLE_MAINTAIN_ITEM> {
            public MaintainRecordItemGridAdapter(Context context, List<USER_VEHICLE_MAINTAIN_ITEM> objects) {
                super(context, objects);
            }

            @Override
            public ListItemView findView() {
                return new ListItemView();
            }

            private class ListItemView extends BaseCommonAdapter<USER_VEHICLE_MAINTAIN_ITEM>.BaseCommonItemView {
                private ImageView mImageView;

                ListItemView() {
                    super(R.layout.item_maintain_record_item);

                    initView();
                }

                private void initView() {
                    mImageView = (ImageView) findViewById(R.id.item_maintain_record_item_iv);
                }

                @Override
                public void setData(USER_VEHICLE_MAINTAIN_ITEM item) {
                    Drawable drawable = DrawableHelper.getMaintainItemIcon(MaintainRecordItemGridAdapter.this.getContext(), item.getDMI_CODE(), 3);
                    mImageView.setImageDrawable(drawable);
                }
            }

        }
    }
}
