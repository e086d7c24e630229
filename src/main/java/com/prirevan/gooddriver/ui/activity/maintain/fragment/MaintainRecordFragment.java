/*
 * Shows one vehicle's maintenance records as a pull-to-refresh list, with an optional
 * recommendation card for the next service as the list header. The fragment view first fills the
 * list and the card from local stores on a background task, then asks the network for fresh
 * records and a fresh recommendation. Every answer goes through setListData or setRecommend, which
 * keep the shared mMaintainList, the adapter, the empty-state view and the header in step. On
 * resume the local read runs again without network calls. Tapping a row opens its detail or its
 * pictures, and tapping the card opens the recommendation or a new-record form.
 */
package com.prirevan.gooddriver.ui.activity.maintain.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevan.gooddriver.cache.user.MaintainRecommendStore;
import com.prirevan.gooddriver.database2.UserMaintainDatabaseOperation;
import com.prirevan.gooddriver.model.bean.USER_MAINTAIN_RECOMMEND;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_MAINTAIN;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_MAINTAIN_ITEM;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_MAINTAIN_UPLOAD;
import com.prirevan.gooddriver.model.local.ValueHolder;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;
import com.prirevan.gooddriver.net.callback.TaskResultDispatcher;
import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.net.callback.RequestError;
import com.prirevan.gooddriver.net.task.GetVehicleRecommendTask;
import com.prirevan.gooddriver.net.task.MaintainRecordsRequest;
import com.prirevan.gooddriver.session.DisplayFormatter;
import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.session.VehicleDataHelper;
import com.prirevan.gooddriver.task.IntTask;
import com.prirevan.gooddriver.tool.DrawableUtil;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.common.fragment.PictureShowMainFragment;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.custom.CustomListView;
import com.prirevan.gooddriver.ui.custom.CustomSwipeRefreshLayout;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.fragment.StatFragment;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.ui.view.BaseNoRecordView;
import com.prirevan.gooddriver.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 维护记录列表界面
 */
public class MaintainRecordFragment extends StatFragment
{
    /**
     * The vehicle id is stored under "UV_ID" in the arguments bundle, where getVehicle reads it
     * back; arguments are kept by the platform when the fragment is recreated.
     */
    public static Fragment newInstance(int UV_ID)
    {
        Fragment fragment = new MaintainRecordFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("UV_ID", UV_ID);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * Owns the list state for one vehicle: mMaintainList is the single list the adapter reads, and
     * mRecommendView is added to or removed from the list header as data arrives.
     */
    private class FragmentView extends CommonFragment.CommonFragmentView
    {
        private USER_VEHICLE mVehicle;
        private CustomSwipeRefreshLayout mSwipeRefreshLayout;
        private ListView mListView = null;
        private List<USER_VEHICLE_MAINTAIN> mMaintainList = null;
        private MaintainRecordListAdapter mListAdapter = null;

        private BaseNoRecordView mBaseNoRecordView;

        private RecommendView mRecommendView = null;

        public FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            super(inflater, container, savedInstanceState, R.layout.fragment_common_refresh_list);

            // Order matters: initView creates mRecommendView, which loadData writes into. mVehicle
            // must also be set before loadLocalData, because its background task reads the vehicle
            // id.
            initView();

            mVehicle = getVehicle();

            loadData();

            // Passing true chains the two network loads after the local read finishes.
            loadLocalData(true);
        }

        // ********************************** 业务方法区 **********************************

        private USER_VEHICLE getVehicle()
        {
            // Reads the id written by newInstance; a missing key yields 0, which is passed on
            // unchanged.
            return VehicleController.getVehicleById(getArguments().getInt("UV_ID", 0));
        }

        // ********************************** 界面区 **********************************

        @SuppressWarnings("ConstantConditions")
        private void initView()
        {
            mSwipeRefreshLayout = (CustomSwipeRefreshLayout) findViewById(R.id.common_refresh_list_srl);
            // A manual pull passes false to loadWebRecord, so errors appear as toasts and the
            // spinner is stopped when the request ends.
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
            {
                @Override
                public void onRefresh()
                {
                    loadWebRecord(false);
                    loadWebRecommend();
                }
            });
            mListView = (CustomListView) findViewById(R.id.common_refresh_list_lv);
            mListView.setDivider(null);
            mMaintainList = new ArrayList<>();
            // The adapter keeps a reference to mMaintainList. setListData changes this list in
            // place rather than replacing it, so the adapter sees new rows after a notify.
            mListAdapter = new MaintainRecordListAdapter(getContext(), mMaintainList);
            mListView.setAdapter(mListAdapter);

            mBaseNoRecordView = new BaseNoRecordView(getView());
            // Tapping the empty-state view retries in the same way as a pull refresh.
            mBaseNoRecordView.setOnNoRecordClickListener(new BaseNoRecordView.OnNoRecordClickListener()
            {
                @Override
                public void onClick()
                {
                    loadWebRecord(false);
                    loadWebRecommend();
                }
            });
            // Starts hidden; refreshView shows it only once a loaded list turns out empty.
            mBaseNoRecordView.hide();

            // The card is created here but not attached; setRecommend adds it as a header only
            // when it has data to show.
            mRecommendView = new RecommendView(getContext());
        }

        private void loadData()
        {
            float mMileage = VehicleDataHelper.getMileage(getContext(), mVehicle);

            // Mileage is rounded to the nearest whole number, e.g. 12345.6 is shown as "当前车辆里程
            // 12346 公里".
            mRecommendView.mVehicleMileageTextView.setText("当前车辆里程 " + (Math.round(mMileage)) + " 公里");
        }

        /**
         * loadWeb chooses whether the network loads follow the local read. The constructor passes
         * true; onResume passes false, which only rereads local data.
         */
        private void loadLocalData(final boolean loadWeb)
        {
            new IntTask()
            {
                private USER_MAINTAIN_RECOMMEND recommend;
                private List<USER_VEHICLE_MAINTAIN> maintainList;

                @Override
                protected int doInBackground()
                {
                    // Both reads run in doInBackground. Their results are held in fields of the
                    // task and are applied to the views only in onPostExecute.
                    recommend = MaintainRecommendStore.getMaintainRecommend(mVehicle.getUV_ID());
                    maintainList = UserMaintainDatabaseOperation.getRecordsWithDetail(mVehicle.getUV_ID());
                    return 0;
                }

                @Override
                protected void onPostExecute(int result)
                {
                    setRecommend(recommend);
                    setListData(maintainList);

                    if (loadWeb)
                    {
                        // If local records already exist, the web request runs as an automatic
                        // one: no spinner, no toasts, and the rows are replaced only on success.
                        // With no local records it behaves like a manual refresh, showing the
                        // spinner, errors and the empty view.
                        loadWebRecord(maintainList != null && !maintainList.isEmpty());
                        loadWebRecommend();
                    }
                }
            }.execute();
        }

        private void loadWebRecommend()
        {
            // Only success is overridden, so a failed request leaves the current card as it is.
            new GetVehicleRecommendTask(mVehicle).start(new NoOpTaskListener()
            {

                @Override
                public boolean isCancel()
                {
                    return isFinishing();
                }

                @Override
                public void onSucceed(Object result)
                {
                    setRecommend((USER_MAINTAIN_RECOMMEND) result);
                }

            });
        }

        /**
         * mAutoRequest true makes the request quiet: the empty view, spinner and error toasts are
         * left alone, and only a successful result reaches the list.
         */
        private void loadWebRecord(final boolean mAutoRequest)
        {
            new MaintainRecordsRequest(mVehicle).start(new TaskResultDispatcher()
            {
                @Override
                public boolean isCancel()
                {
                    return isFinishing();
                }

                @Override
                public void onError(ApiResult result)
                {
                    if (!mAutoRequest) MessageHelper.showToast(ApiResult.formatError(result));
                }

                @Override
                public void onFailed(RequestError error)
                {
                    if (!mAutoRequest) MessageHelper.showToast(RequestError.messageOf(error));
                }

                @Override
                public void onPostExecute()
                {
                    // For quiet requests refreshView is not called here. The empty-state view then
                    // changes only through setListData on success.
                    if (!mAutoRequest)
                    {
                        mSwipeRefreshLayout.onRefreshComplete();
                        refreshView();
                    }
                }

                @Override
                public void onPreExecute()
                {
                    if (!mAutoRequest)
                    {
                        // The empty-state view is hidden while the spinner runs, so the two are
                        // not shown together.
                        mBaseNoRecordView.hide();
                        mSwipeRefreshLayout.onRefreshStart();
                    }
                }

                @SuppressWarnings("unchecked")
                @Override
                public void onSucceed(Object attach)
                {
                    // The whole list is replaced; a null result clears it, because setListData
                    // treats null as empty.
                    setListData((List<USER_VEHICLE_MAINTAIN>) attach);
                }

            });
        }

        private void refreshView()
        {
            // The empty-state view is visible exactly when the shared list has no rows.
            if (mMaintainList.isEmpty()) mBaseNoRecordView.show();
            else mBaseNoRecordView.hide();
        }

        private void setListData(List<USER_VEHICLE_MAINTAIN> list)
        {
            // Clear-then-add keeps the same list instance that the adapter holds. Assigning a new
            // list here would leave the adapter showing stale rows.
            mMaintainList.clear();
            if (list != null) mMaintainList.addAll(list);
            mListAdapter.notifyDataSetChanged();

            refreshView();
        }

        private void setRecommend(USER_MAINTAIN_RECOMMEND recommend)
        {
            mRecommendView.setData(recommend);
            View recommendView = mRecommendView.mView;
            // setRecommend is called several times: after the local read, after the web answer and
            // on each resume. Removing the header first keeps it from being added twice.
            mListView.removeHeaderView(recommendView);
            // RecommendView.setData sets the view to GONE for a null recommendation, so a null
            // answer removes the card from the list.
            if (recommendView.getVisibility() == View.VISIBLE) mListView.addHeaderView(recommendView);
        }

        @Override
        protected void onResume()
        {
            super.onResume();
            loadLocalData(false);
        }

        /**
         * Binds each maintenance record to a row view; row views are reused, so each setData call
         * must overwrite every field it shows.
         */
        private class MaintainRecordListAdapter extends BaseCommonAdapter<USER_VEHICLE_MAINTAIN>
        {

            public MaintainRecordListAdapter(Context context, List<USER_VEHICLE_MAINTAIN> list)
            {
                super(context, list);
            }

            @Override
            public BaseCommonItemView findView()
            {
                return new ListItemView();
            }

            private class ListItemView extends BaseCommonItemView implements View.OnClickListener
            {
                private FrameLayout mDataFrameLayout;//点击跳转到车辆保养详情界面
                private TextView mMileageTextView;// 总里程
                private TextView mTypeTextView;// 保养类型
                private TextView mTimeTextView;// 时间
                private TextView mCostTextView;// 费用
                private TextView mItemCountTextView;// 保养项数量
                private GridView mItemGridView;// 保养项目

                /**
                 * Each row has its own grid adapter backed by mMaintainItems. setData refills this
                 * list in place for every record bound to the row.
                 */
                private MaintainRecordItemGridAdapter mItemGridAdapter;
                private List<USER_VEHICLE_MAINTAIN_ITEM> mMaintainItems;
                private View mPictureLayout;


                private ListItemView()
                {
                    super(R.layout.list_item_maintain_record);

                    initView();
                }

                private void initView()
                {
                    mMileageTextView = (TextView) findViewById(R.id.list_item_maintain_record_mileage_tv);
                    mTypeTextView = (TextView) findViewById(R.id.list_item_maintain_record_type_tv);
                    mTimeTextView = (TextView) findViewById(R.id.list_item_maintain_record_time_tv);
                    mCostTextView = (TextView) findViewById(R.id.list_item_maintain_record_cost_tv);
                    mItemCountTextView = (TextView) findViewById(R.id.list_item_maintain_record_item_count_tv);

                    mDataFrameLayout = (FrameLayout) findViewById(R.id.list_item_maintain_record_data_fl);
                    // The data area and the picture area both use this row's onClick, which tells
                    // them apart by view identity.
                    mDataFrameLayout.setOnClickListener(this);

                    mItemGridView = (GridView) findViewById(R.id.list_item_maintain_record_item_gv);

                    mPictureLayout = findViewById(R.id.list_item_maintain_record_img_ll);
                    mPictureLayout.setOnClickListener(this);

                    mMaintainItems = new ArrayList<>();
                    mItemGridAdapter = new MaintainRecordItemGridAdapter(MaintainRecordListAdapter.this.getContext(), mMaintainItems);
                    mItemGridView.setAdapter(mItemGridAdapter);
                }

                @Override
                public void onClick(View v)
                {
                    // The record currently bound to this row is read at click time, so a reused
                    // row acts on its latest record.
                    USER_VEHICLE_MAINTAIN maintain = getData();
                    if (v == mDataFrameLayout)
                    {
                        MaintainRecordDetailFragment.start(MaintainRecordListAdapter.this.getContext(), maintain);
                    }
                    else if (v == mPictureLayout)
                    {
                        ArrayList<ValueHolder> imgList = new ArrayList<>();
                        // Each upload becomes a ValueHolder with UVMU_PATH as unit and LUVMU_PATH
                        // as name. The picture area is visible only when setData found a non-empty
                        // upload list, so this loop runs only for records that have pictures.
                        for (USER_VEHICLE_MAINTAIN_UPLOAD img : maintain.getUSER_VEHICLE_MAINTAIN_UPLOADs())
                        {
                            ValueHolder holder = new ValueHolder();
                            holder.setUnit(img.getUVMU_PATH());
                            holder.setName(img.getLUVMU_PATH());
                            imgList.add(holder);
                        }
                        PictureShowMainFragment.start(MaintainRecordListAdapter.this.getContext(), imgList);
                    }
                }

                @Override
                public void setData(USER_VEHICLE_MAINTAIN data, int position)
                {
                    mMileageTextView.setText(String.valueOf(data.getUVM_MILEAGE()));
                    // Cost is formatted by DisplayFormatter.formatSecondary and wrapped as
                    // "费用：…元".
                    mCostTextView.setText("费用：" + DisplayFormatter.formatSecondary(data.getUVM_COST()) + "元");
                    mTimeTextView.setText(DateUtils.formatDate(data.getUVM_TIME(), "yyyy-MM-dd"));
                    mTypeTextView.setText(USER_VEHICLE_MAINTAIN.getMaintainType(data.getUVM_TYPE()));

                    // The item list must be cleared first, because a reused row would otherwise
                    // keep the previous record's items.
                    mMaintainItems.clear();
                    // A null list and an empty list are handled the same way: the grid is hidden
                    // and the count reads "保养项 0 项". Three items give "保养项 3 项" and a visible
                    // grid.
                    if (data.getUSER_VEHICLE_MAINTAIN_ITEMs() == null || data.getUSER_VEHICLE_MAINTAIN_ITEMs().isEmpty())
                    {
                        mItemGridView.setVisibility(View.GONE);
                        mItemCountTextView.setText("保养项 0 项");
                    }
                    else
                    {
                        mMaintainItems.addAll(data.getUSER_VEHICLE_MAINTAIN_ITEMs());
                        mItemGridView.setVisibility(View.VISIBLE);
                        mItemCountTextView.setText("保养项 " + data.getUSER_VEHICLE_MAINTAIN_ITEMs().size() + " 项");
                    }
                    mItemGridAdapter.notifyDataSetChanged();

                    if (data.getUSER_VEHICLE_MAINTAIN_UPLOADs() == null || data.getUSER_VEHICLE_MAINTAIN_UPLOADs().size() == 0)
                    {
                        mPictureLayout.setVisibility(View.GONE);
                    }
                    else
                    {
                        mPictureLayout.setVisibility(View.VISIBLE);
                    }
                }

            }

            /**
             * Shows each maintenance item of a record as a single icon in the row's grid.
             */
            private class MaintainRecordItemGridAdapter extends BaseCommonAdapter<USER_VEHICLE_MAINTAIN_ITEM>
            {

                MaintainRecordItemGridAdapter(Context context, List<USER_VEHICLE_MAINTAIN_ITEM> list)
                {
                    super(context, list);
                }

                @Override
                public BaseCommonItemView findView()
                {
                    return new ListItemView();
                }

                private class ListItemView extends BaseCommonItemView
                {
                    private ImageView mImageView;

                    ListItemView()
                    {
                        super(R.layout.gridview_item_maintain_type);

                        mImageView = (ImageView) findViewById(R.id.gridview_item_maintain_record_type_iv);
                    }

                    @SuppressWarnings("deprecation")
                    @Override
                    public void setData(USER_VEHICLE_MAINTAIN_ITEM data, int position)
                    {
                        // The icon is looked up from the item's DMI_CODE through DrawableUtil,
                        // with a fixed third argument of 3.
                        Drawable drawable = DrawableUtil.getMaintainItemDrawable(MaintainRecordItemGridAdapter.this.getContext(), data.getDMI_CODE(), 3);
                        mImageView.setImageDrawable(drawable);
                    }

                }

            }

        }

        /**
         * The header card is inflated without a parent so that it can be added to and removed from
         * the list header freely. It keeps the last recommendation so that the add button can pass
         * it on.
         */
        private class RecommendView implements View.OnClickListener
        {

            private View mView = null;
            private TextView mRecommendMileageTextView = null;
            private TextView mRecommendTypeTextView = null;
            private TextView mRecommendTimeTextView = null;
            private FrameLayout mRecommendDataFrameLayout = null;
            private TextView mRecommendDataMileageTextView = null;
            private TextView mRecommendDataItemCountTextView = null;
            private TextView mRecommendAddRecordTextView = null;
            private TextView mVehicleMileageTextView = null;

            private USER_MAINTAIN_RECOMMEND mMaintainRecommend = null;

            RecommendView(Context context)
            {
                mView = View.inflate(context, R.layout.view_maintain_recommend, null);

                initView();

                // Starts with no data, so the view is GONE until a recommendation arrives.
                setData(null);
            }

            /**
             * Lookups are scoped to the card's own view, not the fragment's layout.
             */
            private View findViewById(int id)
            {
                return mView.findViewById(id);
            }

            private Context getContext()
            {
                return mView.getContext();
            }

            private void initView()
            {
                mRecommendMileageTextView = (TextView) findViewById(R.id.view_maintain_recommend_mileage_tv);
                mRecommendTypeTextView = (TextView) findViewById(R.id.view_maintain_recommend_type_tv);
                mRecommendTimeTextView = (TextView) findViewById(R.id.view_maintain_recommend_time_tv);
                mRecommendDataFrameLayout = (FrameLayout) findViewById(R.id.view_maintain_recommend_info_fl);
                mRecommendDataFrameLayout.setOnClickListener(this);
                mRecommendDataMileageTextView = (TextView) findViewById(R.id.view_maintain_recommend_estimate_mileage_tv);
                mRecommendDataItemCountTextView = (TextView) findViewById(R.id.view_maintain_recommend_item_count_tv);
                mRecommendAddRecordTextView = (TextView) findViewById(R.id.view_maintain_recommend_add_record_tv);
                mRecommendAddRecordTextView.setOnClickListener(this);
                mVehicleMileageTextView = (TextView) findViewById(R.id.view_maintain_recommend_vehicle_mileage_tv);
            }

            // ********************************** 事件区 **********************************

            @Override
            public void onClick(View v)
            {
                if (v == mRecommendDataFrameLayout)
                {// 跳转到车辆最近一次维护建议界面
                    // Uses mVehicle from the enclosing FragmentView, so the card always refers to
                    // the vehicle of this list.
                    MaintainRecommendFragment.start(getContext(), mVehicle.getUV_ID());
                }
                else if (v == mRecommendAddRecordTextView)
                {// 跳转到新增车辆维护记录界面
                    // Passes the recommendation last given to setData, which may have come from
                    // the local store or from the network.
                    MaintainRecordAddFragment.start(getContext(), mVehicle.getUV_ID(), mMaintainRecommend);
                }
            }

            // ********************************** 方法区 **********************************

            void setData(USER_MAINTAIN_RECOMMEND data)
            {
                mMaintainRecommend = data;

                if (mMaintainRecommend == null) mView.setVisibility(View.GONE);
                else
                {
                    mView.setVisibility(View.VISIBLE);

                    // The same estimate mileage appears twice: here as a bare number, and below
                    // with the "预计里程：" label and "公里".
                    mRecommendMileageTextView.setText(String.valueOf(mMaintainRecommend.getUMR_ESTIMATE_MILEAGE()));
                    mRecommendTypeTextView.setText(USER_VEHICLE_MAINTAIN.getMaintainType(data.getUMR_TYPE()));
                    mRecommendTimeTextView.setText("预计于" + DateUtils.formatDate(mMaintainRecommend.getUMR_ESTIMATE_TIME(), "yyyy-MM-dd"));
                    mRecommendDataMileageTextView.setText("预计里程：" + String.valueOf(mMaintainRecommend.getUMR_ESTIMATE_MILEAGE()) + "公里");

                    // A null item list counts as 0. Four items give "预计保养项：4项".
                    int itemCount = 0;
                    if (data.getUSER_VEHICLE_RECOMMEND_ITEMs() != null) itemCount = data.getUSER_VEHICLE_RECOMMEND_ITEMs().size();
                    mRecommendDataItemCountTextView.setText("预计保养项：" + itemCount + "项");
                }
            }
        }

    }

}
