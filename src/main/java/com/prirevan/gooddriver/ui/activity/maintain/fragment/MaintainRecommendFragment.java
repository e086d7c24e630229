/*
 * Shows a vehicle's recommended maintenance plan: a header with the next maintenance mileage,
 * type, item count, date and estimated parts cost, and a list of items with the expired ones
 * first. The stored recommendation is read in a background task and shown, and then a network
 * request fetches a fresh one. That request runs silently, with no dialog and no toasts, when
 * stored data existed. Both sources go through setData, which refills the shared item list, tags
 * each item with a section state for the adapter and then updates the header through setTitle. The
 * network load runs again after the add-record screen returns RESULT_OK with data, and on the
 * first resume after the cost web page is opened.
 */
package com.prirevan.gooddriver.ui.activity.maintain.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevan.gooddriver.cache.user.MaintainRecommendStore;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.net.task.GetVehicleRecommendTask;
import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.net.callback.RequestError;
import com.prirevan.gooddriver.net.callback.TaskResultDispatcher;
import com.prirevan.gooddriver.session.DisplayFormatter;
import com.prirevan.gooddriver.session.ManualHelper;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.model.bean.USER_MAINTAIN_RECOMMEND;
import com.prirevan.gooddriver.model.bean.USER_MAINTAIN_RECOMMEND_ITEM;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_MAINTAIN;
import com.prirevan.gooddriver.tool.DrawableUtil;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.common.CommonTopFragmentActivity;
import com.prirevan.gooddriver.ui.activity.maintain.MaintainRecommendWebViewActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.check.fragment.VehicleChatLayoutFragment;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.dialog.LoadingDialog;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.util.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MaintainRecommendFragment extends VehicleCommonActivity.BaseVehicleFragment
{
    /**
     * Builds the vehicle intent for this fragment class and the given vehicle id, marks it as
     * having no scroll view, and launches it.
     */
    public static void start(Context context, int uvId)
    {
        Intent vehicleIntent = VehicleCommonActivity.getVehicleIntent(context, MaintainRecommendFragment.class, uvId);
        CommonFragmentActivity.setNoScrollView(vehicleIntent);
        CommonTopFragmentActivity.BaseCommonFragment.startFragment(context, vehicleIntent);
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        getHeadActivity().setTopView("保养计划推荐");
        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener
    {
        /**
         * Request code for the add-record screen; onActivityResult reloads only for this code.
         */
        private static final int REQUEST_CODE_ADD_RECORD = 1;

        private Button mAddRecordButton = null;

        private View mNextView = null;
        private TextView mNextMileageTextView;
        private TextView mNextTypeTextView;
        private TextView mNextCountTextView;
        private TextView mNextTimeTextView;

        private TextView mCostTextView;

        private ListView mRecommendListView;
        private MaintainRecommendAdapter mMaintainRecommendAdapter;

        private USER_VEHICLE mVehicle;

        /**
         * Last recommendation passed to setData, possibly null; the add-record and cost click
         * handlers read it.
         */
        private USER_MAINTAIN_RECOMMEND mMaintainRecommend = null;

        /**
         * The same list instance the adapter holds: setData clears and refills it in place and
         * then calls notifyDataSetChanged, so it must never be replaced with a new list.
         */
        private List<USER_MAINTAIN_RECOMMEND_ITEM> mRecommendItemList;

        /**
         * Set when the cost web page is opened, and consumed by onResume to trigger one silent
         * reload.
         */
        private boolean toWebService = false;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            super(inflater, container, savedInstanceState, R.layout.activity_maintain_recommend);
            // initView must run before loadLocalData, because setData writes to the adapter and
            // text views that it creates.
            initView();

            mVehicle = MaintainRecommendFragment.this.getVehicle();

            loadLocalData();

            // Embeds the chat fragment for this vehicle's id in its container inside the layout.
            MaintainRecommendFragment.this.getChildFragmentManager().beginTransaction().add(R.id.maintain_recommend_fl_chat, VehicleChatLayoutFragment.newInstance(mVehicle.getUV_ID())).commit();
        }

        private void initView()
        {
            mAddRecordButton = (Button) findViewById(R.id.maintain_recommend_btn_add_record);
            mAddRecordButton.setOnClickListener(this);

            mNextView = findViewById(R.id.maintain_recommend_ll_next);
            // The header and the cost line stay hidden until setTitle receives a non-null
            // recommendation.
            mNextView.setVisibility(View.GONE);
            mNextMileageTextView = (TextView) findViewById(R.id.maintain_recommend_tv_next_mileage);
            mNextTypeTextView = (TextView) findViewById(R.id.maintain_recommend_tv_next_type);
            mNextCountTextView = (TextView) findViewById(R.id.maintain_recommend_tv_next_count);
            mNextTimeTextView = (TextView) findViewById(R.id.maintain_recommend_tv_next_time);

            mCostTextView = (TextView) findViewById(R.id.maintain_recommend_tv_cost);
            mCostTextView.setVisibility(View.GONE);
            mCostTextView.setOnClickListener(this);

            mRecommendListView = (ListView) findViewById(R.id.maintain_recommend_lv_recommend);
            mRecommendItemList = new ArrayList<>();
            mMaintainRecommendAdapter = new MaintainRecommendAdapter(getContext(), mRecommendItemList);
            mRecommendListView.setAdapter(mMaintainRecommendAdapter);
        }

        private void loadLocalData()
        {
            // Reads the stored recommendation in doInBackground and hands it to onPostExecute,
            // which displays it before the network request starts.
            new ResultTask<USER_MAINTAIN_RECOMMEND>()
            {
                @Override
                protected USER_MAINTAIN_RECOMMEND doInBackground()
                {
                    return MaintainRecommendStore.getMaintainRecommend(mVehicle.getUV_ID());
                }

                @Override
                protected void onPostExecute(USER_MAINTAIN_RECOMMEND maintainRecommend)
                {
                    setData(maintainRecommend);

                    // Stored data present means the refresh is silent; with nothing stored, a
                    // loading dialog is shown and errors are toasted.
                    loadWebData(maintainRecommend != null);
                }
            }.execute();
        }

        private void loadWebData(boolean silent)
        {
            // Only non-silent mode creates a dialog, and each callback below uses its presence to
            // tell the two modes apart.
            final LoadingDialog loadingDialog = silent ? null : new LoadingDialog(getContext());

            GetVehicleRecommendTask getVehicleRecommendTask = new GetVehicleRecommendTask(mVehicle);
            getVehicleRecommendTask.start(new TaskResultDispatcher()
            {
                @Override
                public void onPreExecute()
                {
                    if (null != loadingDialog) loadingDialog.show(R.string.common_loading);
                }

                @Override
                public void onSucceed(Object resultObj)
                {
                    // The network result replaces whatever stored data is on screen; the cast
                    // assumes this task delivers a USER_MAINTAIN_RECOMMEND.
                    setData((USER_MAINTAIN_RECOMMEND) resultObj);
                }

                @Override
                public void onPostExecute()
                {
                    if (null != loadingDialog && loadingDialog.isShowing()) loadingDialog.dismiss();
                }

                @Override
                public void onError(ApiResult apiResult)
                {
                    // Errors reach the user only in non-silent mode; silent failures keep the
                    // stored data on screen.
                    if (null != loadingDialog) MessageHelper.showToast(ApiResult.formatError(apiResult));
                }

                @Override
                public void onFailed(RequestError requestError)
                {
                    if (null != loadingDialog) MessageHelper.showToast(RequestError.messageOf(requestError));
                }

                @Override
                public boolean isCancel()
                {
                    // With a dialog, the request counts as cancelled once the dialog is no longer
                    // showing; in silent mode, once this view is finishing.
                    return null != loadingDialog ? !loadingDialog.isShowing() : FragmentView.this.isFinishing();
                }
            });
        }

        private void setData(USER_MAINTAIN_RECOMMEND maintainRecommend)
        {
            // A null recommendation empties the list and hides the header and the cost line.
            mMaintainRecommend = maintainRecommend;
            mRecommendItemList.clear();
            if (null != maintainRecommend && null != maintainRecommend.getUSER_VEHICLE_RECOMMEND_ITEMs())
            {
                List<USER_MAINTAIN_RECOMMEND_ITEM> maintainRecommendItemList = new ArrayList<>();
                List<USER_MAINTAIN_RECOMMEND_ITEM> maintainRecommendItemExpiredList = new ArrayList<>();
                for (USER_MAINTAIN_RECOMMEND_ITEM maintainRecommendItem : maintainRecommend.getUSER_VEHICLE_RECOMMEND_ITEMs())
                {
                    // Every item is reset to 0 so that only the first item of each group gets a
                    // header state. Example: A expired, B, C expired, D gives the expired group A,
                    // C and the normal group B, D; A becomes -1 and B becomes 1, and the list
                    // shows A, C, B, D with headers above A and B.
                    maintainRecommendItem.setLUVM_STATE(0);
                    if (maintainRecommendItem.getUMRI_ISEXPIRED()) maintainRecommendItemExpiredList.add(maintainRecommendItem);
                    else maintainRecommendItemList.add(maintainRecommendItem);
                }
                if (!maintainRecommendItemList.isEmpty()) maintainRecommendItemList.get(0).setLUVM_STATE(1);
                if (!maintainRecommendItemExpiredList.isEmpty()) maintainRecommendItemExpiredList.get(0).setLUVM_STATE(-1);

                mRecommendItemList.addAll(maintainRecommendItemExpiredList);
                mRecommendItemList.addAll(maintainRecommendItemList);
            }
            mMaintainRecommendAdapter.notifyDataSetChanged();

            setTitle(maintainRecommend);
        }

        private void setTitle(USER_MAINTAIN_RECOMMEND maintainRecommend)
        {
            if (null != maintainRecommend)
            {
                // The count includes the expired items, so it matches the full list, not only the
                // recommended part.
                int count = null != maintainRecommend.getUSER_VEHICLE_RECOMMEND_ITEMs() ? maintainRecommend.getUSER_VEHICLE_RECOMMEND_ITEMs().size() : 0;

                mNextView.setVisibility(View.VISIBLE);

                mNextMileageTextView.setText("" + maintainRecommend.getUMR_ESTIMATE_MILEAGE());
                mNextTypeTextView.setText(USER_VEHICLE_MAINTAIN.getMaintainType(maintainRecommend.getUMR_TYPE()));
                mNextCountTextView.setText("" + count);

                if (null == maintainRecommend.getUMR_ESTIMATE_TIME()) mNextTimeTextView.setText("--");
                else
                {
                    // The current year is read before setTime overwrites the calendar. A date in
                    // the current year shows as month and day only; any other year adds the year.
                    Calendar calendar = Calendar.getInstance();
                    int year = calendar.get(Calendar.YEAR);
                    calendar.setTime(maintainRecommend.getUMR_ESTIMATE_TIME());
                    mNextTimeTextView.setText(DateUtils.formatDate(maintainRecommend.getUMR_ESTIMATE_TIME(), calendar.get(Calendar.YEAR) == year ? "MM月dd日" : "yyyy年MM月dd日"));
                }

                // The cost line appears only for a positive estimated cost. The saving compared
                // with a 4S shop is appended in grey at 14 dp only when it is also positive.
                if (maintainRecommend.getUMR_E_COST() > 0)
                {
                    mCostTextView.setVisibility(View.VISIBLE);
                    mCostTextView.setText("预计配件费用 ");
                    SpannableString ss = new SpannableString(MaintainRecommendFragment.this.getResources().getString(R.string.unit_rmb) + DisplayFormatter.formatPrecise(maintainRecommend.getUMR_E_COST()));
                    ss.setSpan(new ForegroundColorSpan(MaintainRecommendFragment.this.getResources().getColor(R.color.common_custom_red)), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mCostTextView.append(ss);

                    if (maintainRecommend.getUMR_S_COST() > 0)
                    {
                        ss = new SpannableString(" 比4S店省" + MaintainRecommendFragment.this.getResources().getString(R.string.unit_rmb) + DisplayFormatter.formatPrecise(maintainRecommend.getUMR_S_COST()));
                        ss.setSpan(new ForegroundColorSpan(MaintainRecommendFragment.this.getResources().getColor(R.color.common_custom_grey)), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ss.setSpan(new AbsoluteSizeSpan(14, true), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mCostTextView.append(ss);
                    }
                    // Returning here keeps the cost line visible. Reaching the hide below means
                    // either a null recommendation or a cost of zero or less.
                    return;
                }
            }
            else mNextView.setVisibility(View.GONE);
            mCostTextView.setVisibility(View.GONE);
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data)
        {
            super.onActivityResult(requestCode, resultCode, data);
            // Only a RESULT_OK result with non-null data from the add-record screen causes a
            // reload. It is silent because data is already on screen.
            if (requestCode == REQUEST_CODE_ADD_RECORD && resultCode == Activity.RESULT_OK && null != data) loadWebData(true);
        }

        @Override
        public void onClick(View v)
        {
            if (v == mAddRecordButton)
            {
                // Passes the current recommendation, which may be null if neither load has
                // produced one.
                Intent intent = MaintainRecordAddFragment.getIntent(getContext(), mVehicle.getUV_ID(), mMaintainRecommend);
                MaintainRecommendFragment.this.startActivityForResult(intent, REQUEST_CODE_ADD_RECORD);
            }
            else if (v == mCostTextView)
            {
                toWebService = true;
                // The cost view is made visible only by setTitle with a non-null recommendation,
                // so mMaintainRecommend is set whenever this click can happen. The flag makes the
                // next onResume refresh the plan.
                MaintainRecommendWebViewActivity.start(getContext(), mMaintainRecommend.getMaintainCostWebUrl(UserHelper.getAccessToken()));
            }
        }

        @Override
        protected void onResume()
        {
            super.onResume();

            if (toWebService)
            {
                // The flag is cleared first so that only the first resume after opening the page
                // reloads.
                toWebService = false;
                loadWebData(true);
            }
        }

        private class MaintainRecommendAdapter extends BaseCommonAdapter<USER_MAINTAIN_RECOMMEND_ITEM>
        {
            public MaintainRecommendAdapter(Context context, List<USER_MAINTAIN_RECOMMEND_ITEM> itemList)
            {
                super(context, itemList);
            }

            @Override
            public BaseCommonAdapter<USER_MAINTAIN_RECOMMEND_ITEM>.BaseCommonItemView findView()
            {
                return new ListItemView();
            }

            private class ListItemView extends BaseCommonAdapter<USER_MAINTAIN_RECOMMEND_ITEM>.BaseCommonItemView
            {
                private TextView mHeadTextView;

                private ImageView mImageView;
                private TextView mTitleTextView;
                private TextView mContentTextView;

                ListItemView()
                {
                    super(R.layout.item_maintain_recommend);
                    initView();
                }

                private void initView()
                {
                    mHeadTextView = (TextView) findViewById(R.id.item_maintain_recommend_tv_head);

                    mImageView = (ImageView) findViewById(R.id.maintain_plan_item_iv_icon);
                    mTitleTextView = (TextView) findViewById(R.id.maintain_plan_item_tv_title);
                    mContentTextView = (TextView) findViewById(R.id.maintain_plan_item_tv_content);
                }

                @Override
                public void setData(USER_MAINTAIN_RECOMMEND_ITEM item, int position)
                {
                    // The state comes from setData: -1 puts the overdue heading above the first
                    // expired item, 1 puts the recommended heading above the first normal item,
                    // and 0 hides the heading. The selected flag lets the layout style the two
                    // headings differently.
                    switch (item.getLUVM_STATE())
                    {
                        case -1: // 过期标题
                            mHeadTextView.setVisibility(View.VISIBLE);
                            mHeadTextView.setSelected(true);
                            mHeadTextView.setText("以下为过期未保养项");
                            break;
                        case 0: // 正常的
                            mHeadTextView.setVisibility(View.GONE);
                            break;
                        case 1: // 推荐的
                            mHeadTextView.setVisibility(View.VISIBLE);
                            mHeadTextView.setSelected(false);
                            mHeadTextView.setText("以下为推荐保养项");
                            break;
                    }

                    // The icon is looked up by the item's code; its selected state marks an
                    // expired item.
                    mImageView.setImageDrawable(DrawableUtil.getMaintainItemDrawable(MaintainRecommendAdapter.this.getContext(), item.getDMI_CODE(), 1));
                    mImageView.setSelected(item.getUMRI_ISEXPIRED());
                    mTitleTextView.setText(item.getDMI_NAME());
                    StringBuilder stringBuilder = null;
                    // Builds the interval text. Example: mileage interval 5000 and month interval
                    // 6, when both checks accept them, give "每5000公里或者每6个月更换一次". If only one
                    // passes, that one appears alone; if neither passes, no interval text is
                    // added.
                    if (ManualHelper.isPositive(item.getUMC_MILEAGE_INTERVAL()))
                    {
                        stringBuilder = new StringBuilder();
                        stringBuilder.append("每").append(item.getUMC_MILEAGE_INTERVAL()).append("公里");
                    }

                    if (ManualHelper.isValidPercent(item.getUMC_MONTH_INTERVAL()))
                    {
                        if (null == stringBuilder) stringBuilder = new StringBuilder();
                        else stringBuilder.append("或者");
                        stringBuilder.append("每").append(item.getUMC_MONTH_INTERVAL()).append("个月");
                    }
                    if (null != stringBuilder) stringBuilder.append("更换一次");

                    // An expired item gets an overdue line instead of the last-maintenance line,
                    // never both. The absolute values are used, with the mileage rounded first, so
                    // an overrun of -120.4 km and -15 days reads as 120 km and 15 days.
                    if (item.getUMRI_ISEXPIRED())
                    {
                        if (null == stringBuilder) stringBuilder = new StringBuilder();
                        else stringBuilder.append("\n");
                        stringBuilder.append("超出保养里程 ").append(Math.abs(Math.round(item.getUVM_OVER_MILEAGE()))).append(" 公里，").append(Math.abs(item.getUVM_OVER_TIME())).append(" 天");
                    }
                    else if (null != item.getUVM_LAST_TIME())
                    {
                        if (null == stringBuilder) stringBuilder = new StringBuilder();
                        else stringBuilder.append("\n");
                        stringBuilder.append("上次保养：").append(DateUtils.formatDate(item.getUVM_LAST_TIME(), "yyyy-MM-dd")).append("（").append(item.getUVM_LAST_MILEAGE()).append("公里）");
                    }

                    // If no part applied, the builder is still null and the content view shows
                    // empty text.
                    mContentTextView.setText(stringBuilder);
                }
            }
        }
    }
}
