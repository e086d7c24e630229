/*
 * Shows a maintenance-plan recommendation screen for one vehicle and keeps it in step with cached
 * and server data. onCreate resolves the vehicle and calls loadLocalData, which reads a cached
 * recommendation off the UI thread, shows it, then calls loadWebData to fetch a fresh one from the
 * server. setData takes data from both sources: it splits the items into an expired group and a
 * pending group, marks the first item of each so the row adapter draws a section header, and
 * refreshes the summary block through setTitle. mMaintainRecommend keeps the last data shown; the
 * add-record screen receives it, and the cost page address is built from it. Coming back from a
 * saved record or from the cost page starts a silent server refresh.
 */
package com.prirevan.gooddriver.ui.activity.maintain;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.b.NumberTextFormatter;
import com.prirevan.gooddriver.b.LoginUserUtils;
import com.prirevan.gooddriver.b.VehicleLookupUtils;
import com.prirevan.gooddriver.f.b.VehicleMaintainRecommendDao;
import com.prirevan.gooddriver.g.d.a.EmptyRequestCallback;
import com.prirevan.gooddriver.g.d.a.RequestFailureType;
import com.prirevan.gooddriver.g.d.a.ServerError;
import com.prirevan.gooddriver.g.d.VehicleRecommendRequest;
import com.prirevan.gooddriver.h.ScreenLauncher;
import com.prirevan.gooddriver.h.PromptUtils;
import com.prirevan.gooddriver.model.bean.USER_MAINTAIN_RECOMMEND;
import com.prirevan.gooddriver.model.bean.USER_MAINTAIN_RECOMMEND_ITEM;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_MAINTAIN;
import com.prirevan.gooddriver.ui.activity.base.BaseCommonTopFragmentActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.check.fragment.VehicleChatLayoutFragment;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MaintainRecommendActivity extends BaseCommonTopFragmentActivity implements View.OnClickListener {

    /**
     * Request code that onActivityResult checks to tell when the add-record screen has returned.
     */
    private static final int REQUEST_CODE_ADDRECORD = 1;

    private Button mAddRecordButton = null;

    private TextView mNextMileageTextView;
    private TextView mNextCountTextView;
    private TextView mNextTimeTextView;
    private TextView mNextTypeTextView;
    private View mNextView = null;
    private TextView mCostTextView;
    private ListView mRecommendListView;

    /**
     * Must run before loadLocalData, because setData uses the list and adapter created here. The
     * adapter holds the same list instance as mRecommendItemList, so setData must change that list
     * in place and never replace it. The next-maintenance block and the cost text start hidden,
     * and only setTitle shows them, when it gets non-null data.
     */
    private void initView() {
        mAddRecordButton = (Button) findViewById(R.id.maintain_recommend_addrecord_bt);
        mAddRecordButton.setOnClickListener(this);

        mNextView = findViewById(R.id.maintain_recommend_next_ll);
        mNextView.setVisibility(View.GONE);
        mNextMileageTextView = (TextView) findViewById(R.id.maintain_recommend_next_mileage_tv);
        mNextTypeTextView = (TextView) findViewById(R.id.maintain_recommend_next_type_tv);
        mNextCountTextView = (TextView) findViewById(R.id.maintain_recommend_next_count_tv);
        mNextTimeTextView = (TextView) findViewById(R.id.maintain_recommend_next_time_tv);
        mCostTextView = (TextView) findViewById(R.id.maintain_recommend_cost_tv);
        mCostTextView.setVisibility(View.GONE);
        mCostTextView.setOnClickListener(this);

        mRecommendListView = (ListView) findViewById(R.id.maintain_recommend_lv);
        mRecommendItemList = new ArrayList<>();
        mMaintainRecommendAdapter = new MaintainRecommendAdapter(this, mRecommendItemList);
        mRecommendListView.setAdapter(mMaintainRecommendAdapter);
    }

    /**
     * Last recommendation passed to setData; stays null when there is no cache and the server has
     * not answered.
     */
    private USER_MAINTAIN_RECOMMEND mMaintainRecommend = null;
    private MaintainRecommendAdapter mMaintainRecommendAdapter;
    private List<USER_MAINTAIN_RECOMMEND_ITEM> mRecommendItemList;

    /**
     * Set in onCreate from the intent or from the currently shown vehicle, and read by the cache
     * lookup, the server request and the chat fragment.
     */
    private USER_VEHICLE mVehicle;

    /**
     * onPostExecute calls setData even with a null result, which clears the list and hides the
     * summary. It then passes whether the cache had data, so the loading dialog appears only when
     * nothing cached could be shown.
     */
    private void loadLocalData() {
        new com.prirevan.gooddriver.g.a.BaseAsyncTask<USER_MAINTAIN_RECOMMEND>() {

            @Override
            protected USER_MAINTAIN_RECOMMEND doInBackground() {
                return VehicleMaintainRecommendDao.getMaintainRecommend(mVehicle.getUV_ID());
            }

            @Override
            protected void onPostExecute(USER_MAINTAIN_RECOMMEND result) {
                setData(result);
                loadWebData(result != null);
            }
        }.execute();
    }

    /**
     * When isand is false, a LoadingDialog is shown for the request, and failures and server
     * errors are shown as toasts. When it is true, the request runs without any UI and failures
     * are ignored. On success the server result replaces whatever is displayed.
     */
    private void loadWebData(boolean isand) {
        final LoadingDialog ld = isand ? null : new LoadingDialog(this);
        VehicleRecommendRequest task = new VehicleRecommendRequest(mVehicle);
        task.start(new EmptyRequestCallback() {

            @Override
            public void onSucceed(Object result) {
                // The cast assumes VehicleRecommendRequest delivers a USER_MAINTAIN_RECOMMEND on
                // success.
                setData((USER_MAINTAIN_RECOMMEND) result);
            }

            @Override
            public void onPreExecute() {
                if (ld != null) ld.show(R.string.common_loading);
            }

            @Override
            public void onPostExecute() {
                if (ld != null) ld.dismiss();
            }

            @Override
            public void onFailed(RequestFailureType task) {
                if (ld != null) PromptUtils.showToast(RequestFailureType.getMessageOf(task));
            }

            @Override
            public void onError(ServerError task) {
                if (ld != null) PromptUtils.showToast(ServerError.getDisplayText(task));
            }

            @Override
            public boolean isCancel() {
                // In silent mode the request is cancelled once the activity is finishing. With a
                // dialog, it is cancelled as soon as the dialog is no longer showing.
                return ld == null ? isFinishing() : !ld.isShowing();
            }
        });
    }

    /**
     * If data or its item list is null, the list stays empty and setTitle hides the summary views.
     */
    private void setData(USER_MAINTAIN_RECOMMEND data) {
        mMaintainRecommend = data;
        mRecommendItemList.clear();
        if (data != null && data.getUSER_VEHICLE_RECOMMEND_ITEMs() != null) {
            List<USER_MAINTAIN_RECOMMEND_ITEM> dataList = new ArrayList<>();
            List<USER_MAINTAIN_RECOMMEND_ITEM> dislList = new ArrayList<>();
            for (USER_MAINTAIN_RECOMMEND_ITEM item : data.getUSER_VEHICLE_RECOMMEND_ITEMs()) {
                // LUVM_STATE is used here as a header marker: 1 marks the first pending item, -1
                // the first expired item, and 0 means no header. Resetting it first means only the
                // first item of each group keeps a marker.
                item.setLUVM_STATE(0);// 重置状态
                if (item.getUMRI_ISEXPIRED())
                    dislList.add(item);
                else
                    dataList.add(item);
            }

            if (!dataList.isEmpty()) dataList.get(0).setLUVM_STATE(1);
            if (!dislList.isEmpty()) dislList.get(0).setLUVM_STATE(-1);

            // 过期未保养在上边
            mRecommendItemList.addAll(dislList);
            mRecommendItemList.addAll(dataList);
        }
        // The list was changed in place, so the adapter must be told before the ListView will
        // redraw.
        mMaintainRecommendAdapter.notifyDataSetChanged();
        setTitle(data);
    }

    /**
     * Builds one row per item of the shared mRecommendItemList, with findView supplying a fresh
     * ListItemView.
     */
    private class MaintainRecommendAdapter extends BaseCommonAdapter<USER_MAINTAIN_RECOMMEND_ITEM> {

        public MaintainRecommendAdapter(Context context, List<USER_MAINTAIN_RECOMMEND_ITEM> itemList) {
            super(context, itemList);
        }

        @Override
        public BaseCommonItemView findView() {
            return new ListItemView();
        }

        private class ListItemView extends BaseCommonItemView {

            public ListItemView() {
                super(R.layout.item_maintain_recommend);
                initView();
            }

            private TextView mHeadTextView;

            private ImageView mImageView;
            private TextView mTitleTextView;
            private TextView mContentTextView;

            private void initView() {
                mHeadTextView = (TextView) findViewById(R.id.item_maintain_recommend_head_tv);

                mImageView = (ImageView) findViewById(R.id.item_maintain_recommend_iv);
                mTitleTextView = (TextView) findViewById(R.id.item_maintain_recommend_title_tv);
                mContentTextView = (TextView) findViewById(R.id.item_maintain_recommend_content_tv);
            }

            @Override
            public void setData(USER_MAINTAIN_RECOMMEND_ITEM data) {

                // Reads the marker that the activity's setData assigns. The header's selected
                // state is true only for the expired header, which lets that header use different
                // styling.
                switch (data.getLUVM_STATE()) {
                    case -1:// 过期
                        mHeadTextView.setVisibility(View.VISIBLE);
                        mHeadTextView.setSelected(true);
                        mHeadTextView.setText("以下为过期未保养项");
                        break;
                    case 0:
                        mHeadTextView.setVisibility(View.GONE);
                        break;
                    case 1:// 推荐
                        mHeadTextView.setVisibility(View.VISIBLE);
                        mHeadTextView.setSelected(false);
                        mHeadTextView.setText("以下为推荐保养项");
                        break;
                }

                mImageView.setImageDrawable(com.prirevan.gooddriver.g.b.DrawableHelper.getMaintainItemIcon(getContext(), data.getDMI_CODE(), 1));
                // Expired items get the selected state of the icon.
                mImageView.setSelected(data.getUMRI_ISEXPIRED());

                mTitleTextView.setText(data.getDMI_NAME());

                // builder stays null when no part applies, and the content text is then set to
                // null, which shows as empty text. Example: a mileage interval of 5000 and a month
                // interval of 6 give "每5000公里或者每6个月更换一次".
                StringBuilder builder = null;
                if (com.prirevan.gooddriver.b.ManualUtils.isValidMileageInterval(data.getUMC_MILEAGE_INTERVAL())) {
                    if (builder == null) builder = new StringBuilder();
                    builder.append("每");
                    builder.append(data.getUMC_MILEAGE_INTERVAL());
                    builder.append("公里");
                }
                if (com.prirevan.gooddriver.b.ManualUtils.isValidMonthInterval(data.getUMC_MONTH_INTERVAL())) {
                    if (builder == null)
                        builder = new StringBuilder();
                    else
                        builder.append("或者");
                    builder.append("每");
                    builder.append(data.getUMC_MONTH_INTERVAL());
                    builder.append("个月");
                }
                if (builder != null) builder.append("更换一次");

                // The expired line goes on a new line after the interval text. Overdue mileage is
                // rounded and both amounts are shown without sign, so an overdue mileage of
                // -1234.6 prints as 1235.
                if (data.getUMRI_ISEXPIRED()) {
                    if (builder == null)
                        builder = new StringBuilder();
                    else
                        builder.append("\n");
                    builder.append("超出保养里程 ");
                    builder.append(Math.abs(Math.round(data.getUVM_OVER_MILEAGE())));
                    builder.append(" 公里，");
                    builder.append(Math.abs(data.getUVM_OVER_TIME()));
                    builder.append(" 天");
                } else if (data.getUVM_LAST_TIME() != null) {
                    if (builder == null)
                        builder = new StringBuilder();
                    else
                        builder.append("\n");
                    builder.append("上次保养：");
                    builder.append(com.prirevan.gooddriver.i.DateTimeUtils.format(data.getUVM_LAST_TIME(), "yyyy-MM-dd"));
                    builder.append("（");
                    builder.append(data.getUVM_LAST_MILEAGE());
                    builder.append("公里");
                    builder.append("）");
                }

                mContentTextView.setText(builder);

            }

        }

    }

    /**
     * The count shown includes every item, both expired and pending.
     */
    private void setTitle(USER_MAINTAIN_RECOMMEND data) {
        if (data != null) {
            int count = 0;
            if (data.getUSER_VEHICLE_RECOMMEND_ITEMs() != null) count = data.getUSER_VEHICLE_RECOMMEND_ITEMs().size();
            mNextView.setVisibility(View.VISIBLE);
            mNextMileageTextView.setText(data.getUMR_ESTIMATE_MILEAGE() + "");
            mNextTypeTextView.setText(USER_VEHICLE_MAINTAIN.getMaintainType(data.getUMR_TYPE()));
            mNextCountTextView.setText(count + "");
            if (data.getUMR_ESTIMATE_TIME() == null)
                mNextTimeTextView.setText("--");
            else {
                // The current year is read before setTime replaces the calendar's date. The
                // estimated date then drops the year when it falls in the same year as today.
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                calendar.setTime(data.getUMR_ESTIMATE_TIME());
                if (calendar.get(Calendar.YEAR) == year)
                    mNextTimeTextView.setText(com.prirevan.gooddriver.i.DateTimeUtils.format(data.getUMR_ESTIMATE_TIME(), "MM月dd日"));
                else
                    mNextTimeTextView.setText(com.prirevan.gooddriver.i.DateTimeUtils.format(data.getUMR_ESTIMATE_TIME(), "yyyy年MM月dd日"));
            }

            // The cost text is shown only when the estimated cost is positive. Calling setText
            // before the appends resets the text, so repeated calls do not pile up spans.
            if (data.getUMR_E_COST() > 0) {
                mCostTextView.setVisibility(View.VISIBLE);
                mCostTextView.setText("预计配件费用 ");
                SpannableString ss = new SpannableString(getResources().getString(R.string.unit_rmb) + NumberTextFormatter.formatWhole(data.getUMR_E_COST()));
                // The estimated cost, with its currency unit, is drawn in red.
                ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_custom_red)), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mCostTextView.append(ss);

                if (data.getUMR_S_COST() > 0) {
                    // The savings part is appended in grey at 14dp, since the second
                    // AbsoluteSizeSpan argument marks the size as dip.
                    ss = new SpannableString(" 比4S店省" + getResources().getString(R.string.unit_rmb) + NumberTextFormatter.formatWhole(data.getUMR_S_COST()));
                    ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_custom_grey)), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss.setSpan(new AbsoluteSizeSpan(14, true), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mCostTextView.append(ss);
                }
            } else
                mCostTextView.setVisibility(View.GONE);
        } else {
            // With no data, both the summary block and the cost text are hidden.
            mNextView.setVisibility(View.GONE);
            mCostTextView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes silently only when the add-record screen returns RESULT_OK together with a
        // non-null intent.
        if (requestCode == REQUEST_CODE_ADDRECORD && resultCode == Activity.RESULT_OK && data != null) {
            loadWebData(true);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mAddRecordButton) {
            Intent intent = new Intent(this, MaintainRecordAddActivity.class);
            // The current recommendation goes along as an extra keyed by its class name, and it
            // may be null.
            intent.putExtra(USER_MAINTAIN_RECOMMEND.class.getName(), mMaintainRecommend);
            ScreenLauncher.startForResult(this, intent, REQUEST_CODE_ADDRECORD);
        } else if (v == mCostTextView) {
            // The cost text is visible only after setData has stored non-null data, so
            // mMaintainRecommend is set here. The flag makes onResume refresh once after the web
            // page closes.
            toWebService = true;
            MaintainRecommendWebViewActivity.start(this, mMaintainRecommend.getMaintainCostWebUrl(LoginUserUtils
                    .getAccessToken()));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintain_recommend);

        setTopView("保养计划推荐");

        initView();

        // A vehicle passed in the intent becomes the shown vehicle; otherwise the shown vehicle is
        // used. mVehicle must end up non-null, because getUV_ID is called on it below.
        mVehicle = VehicleLookupUtils.getVehicleFromIntent(this);
        if (mVehicle == null)
            mVehicle = VehicleLookupUtils.getShownVehicle((Context) this);
        else
            VehicleLookupUtils.setShownVehicle(this, mVehicle);

        loadLocalData();

        // Adds the vehicle chat fragment for this vehicle's id into the chat container.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.maintain_recommend_chat_fl, VehicleChatLayoutFragment.newInstance(mVehicle.getUV_ID()))
                .commit();

    }

    /**
     * Set when the cost web page is opened, and cleared by onResume.
     */
    private boolean toWebService = false;

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before loading, so a return from the cost page causes only one
        // silent refresh.
        if (toWebService) {
            toWebService = false;
            loadWebData(true);
        }
    }

}
