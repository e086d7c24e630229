/*
 * Shows the maintenance plan choices for one vehicle: a recommended plan and a custom plan, with a
 * check mark on whichever one the stored manual uses. onCreate reads the vehicle from the intent
 * and calls loadRecommendData, which fetches recommendations and passes them, with the cached
 * manual, to setData to fill the rows and keep both values. A tap on the recommend row opens a
 * detail or list screen. A tap on the custom row opens custom setup, first loading cycles for the
 * first recommendation when it has none. A manual delivered through onNewIntent becomes this
 * activity's OK result.
 */
package com.prirevan.gooddriver.ui.activity.maintain;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prirevan.gooddriver.cache.user.UserManualStore;
import com.prirevan.gooddriver.model.bean.DICT_MANUAL_CYCLE;
import com.prirevan.gooddriver.model.bean.USER_MANUAL;
import com.prirevan.gooddriver.model.bean.USER_MANUAL_CYCLE;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.task.GetUserManualRecommendsTask;
import com.prirevan.gooddriver.net.task.HttpTask;
import com.prirevan.gooddriver.net.task.ManualCyclesTask;
import com.prirevan.gooddriver.net.task.UserManualCyclesTask;
import com.prirevan.gooddriver.net.callback.DialogTaskListener;
import com.prirevan.gooddriver.session.ManualHelper;
import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.ui.activity.base.BaseCommonTopActivity;
import com.prirevan.gooddriver.ui.activity.maintain.fragment.ManualCustomOneFragment;
import com.prirevan.gooddriver.ui.activity.maintain.fragment.ManualDetailFragment;
import com.prirevan.gooddriver.ui.activity.maintain.fragment.ManualRecommendFragment;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.ui.view.BaseNoRecordView;

import java.util.ArrayList;

/**
 * 保养推荐
 */
public class ManualMainActivity extends BaseCommonTopActivity implements View.OnClickListener {
    /**
     * Hidden until a load succeeds.
     */
    private View mMainView = null;
    /**
     * Retry view; its click reruns loadRecommendData.
     */
    private BaseNoRecordView mBaseNoRecordView = null;

    private TextView mTitleTextView = null;
    private View mRecommendView = null;
    private TextView mRecommendTitleTextView = null;
    private TextView mRecommendContentTextView = null;
    private View mCustomView = null;
    private TextView mCustomTitleTextView = null;

    /**
     * Read from the intent in onCreate; its UV_ID keys the cached manual and is passed to every
     * child screen.
     */
    private USER_VEHICLE mVehicle = null;

    /**
     * Manual stored for the vehicle, or null; mUSER_MANUALs holds the server's recommendations,
     * which may be null or empty. setData is the only method that sets both fields.
     */
    private USER_MANUAL mUSER_MANUAL = null;
    private ArrayList<USER_MANUAL> mUSER_MANUALs = null;

    private void initView() {
        mMainView = findViewById(R.id.activity_manual_main_ll_main);
        mMainView.setVisibility(View.GONE);

        mTitleTextView = (TextView) findViewById(R.id.activity_manual_main_tv_title);
        mRecommendView = findViewById(R.id.activity_manual_main_ll_recommend);
        mRecommendView.setOnClickListener(this);
        mRecommendTitleTextView = (TextView) findViewById(R.id.activity_manual_main_tv_recommend_title);
        mRecommendContentTextView = (TextView) findViewById(R.id.activity_manual_main_tv_recommend_content);
        mCustomView = findViewById(R.id.activity_manual_main_ll_custom);
        mCustomView.setOnClickListener(this);
        mCustomTitleTextView = (TextView) findViewById(R.id.activity_manual_main_tv_custom_title);

        mBaseNoRecordView = new BaseNoRecordView(this);
        mBaseNoRecordView.hide();
        mBaseNoRecordView.setOnNoRecordClickListener(new BaseNoRecordView.OnNoRecordClickListener() {

            @Override
            public void onClick() {
                loadRecommendData();
            }
        });
    }

    /**
     * Fetches a recommended manual's cycles before custom setup: source type 2 uses the user-cycle
     * task and type 1 the dictionary-cycle task. Any other type starts no task, so in that case
     * toCustomSetting is not reached through this method.
     */
    private void loadRecommendCycleData(final USER_MANUAL manual) {
        DialogTaskListener mTaskListener = new DialogTaskListener(getContext()) {

            @SuppressWarnings("unchecked")
            @Override
            public void onSucceed(Object result) {
                // Each cast matches the task picked below for the same source type, so the
                // result's element type follows UM_SOURCE_TYPE.
                switch (manual.getUM_SOURCE_TYPE()) {
                    case 2:
                        ArrayList<USER_MANUAL_CYCLE> USER_MANUAL_CYCLEs = (ArrayList<USER_MANUAL_CYCLE>) result;
                        manual.setUSER_MANUAL_CYCLEs(USER_MANUAL_CYCLEs);
                        break;
                    case 1:
                        // dictionary cycles are converted to user cycles
                        ArrayList<DICT_MANUAL_CYCLE> DICT_MANUAL_CYCLEs = (ArrayList<DICT_MANUAL_CYCLE>) result;
                        ArrayList<USER_MANUAL_CYCLE> cacheDataList = new ArrayList<>();
                        for (DICT_MANUAL_CYCLE DICT_MANUAL_CYCLE : DICT_MANUAL_CYCLEs)
                            cacheDataList.add(ManualHelper.toUserManualCycle(DICT_MANUAL_CYCLE));
                        manual.setUSER_MANUAL_CYCLEs(cacheDataList);
                        break;
                }

                // Runs only after the cycle list is attached, so the custom screen receives the
                // manual with its cycles.
                toCustomSetting(manual);
            }
        };

        HttpTask<Void> mHttpTask = null;
        switch (manual.getUM_SOURCE_TYPE()) {
            case 2:
                mHttpTask = new UserManualCyclesTask(manual.getUM_ID());
                mHttpTask.start(mTaskListener);
                break;
            case 1:
                mHttpTask = new ManualCyclesTask(manual.getUM_ID());
                mHttpTask.start(mTaskListener);
                break;
        }
    }

    private void loadRecommendData() {
        // Loads recommendations for mVehicle behind a loading dialog; the retry view is hidden
        // when the request starts so a reload does not leave it on screen.
        new GetUserManualRecommendsTask(mVehicle).start(new DialogTaskListener(getContext(), R.string.common_loading) {

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                mBaseNoRecordView.hide();
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSucceed(Object result) {
                mBaseNoRecordView.hide();
                mMainView.setVisibility(View.VISIBLE);

                // The stored manual comes from the local UserManualStore and not from the
                // response, which holds only the recommendations.
                USER_MANUAL mUSER_MANUAL = UserManualStore.getUserManual(mVehicle.getUV_ID());
                // A null result stays null, and setData treats it the same as an empty list.
                ArrayList<USER_MANUAL> mUSER_MANUALs = result == null ? null : (ArrayList<USER_MANUAL>) result;
                setData(mUSER_MANUAL, mUSER_MANUALs);
            }

            @Override
            public void onPostExecute() {
                super.onPostExecute();
                mBaseNoRecordView.show();
            }
        });
    }

    /**
     * With no recommendations, the title and recommend row are hidden, leaving only the custom
     * row, which is checked when the stored manual has source type 4. Otherwise the first
     * recommendation's source type picks the wording: 0 or 5 gives the 4S-dealer plan texts, and
     * any other value gives the similar-model texts.
     */
    private void setData(USER_MANUAL mManual, ArrayList<USER_MANUAL> mManuals) {
        this.mUSER_MANUAL = mManual;
        this.mUSER_MANUALs = mManuals;

        if (mManuals == null || mManuals.isEmpty()) {
            mTitleTextView.setVisibility(View.GONE);
            mRecommendView.setVisibility(View.GONE);
            if (mManual != null && mManual.getUM_SOURCE_TYPE() == 4)
                mCustomTitleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.custom_checkbox_round_sel, 0);
            else
                mCustomTitleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            // Without a stored manual neither row is checked, so both drawables are cleared.
            if (mManual == null) {
                switch (mManuals.get(0).getUM_SOURCE_TYPE()) {
                    case 0:
                    case 5:
                        mTitleTextView.setVisibility(View.VISIBLE);
                        mTitleTextView.setText("选择保养方案");
                        mRecommendView.setVisibility(View.VISIBLE);
                        mRecommendTitleTextView.setText("4S店推荐保养手册");
                        mRecommendTitleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        mRecommendContentTextView.setText("基于4S店保养计划，适用于一般车主");
                        break;
                    default:
                        mTitleTextView.setVisibility(View.VISIBLE);
                        mTitleTextView.setText("没有找到您的车型保养手册，您可以选择使用相似车型保养手册或自定义保养方案");
                        mRecommendView.setVisibility(View.VISIBLE);
                        mRecommendTitleTextView.setText("相似车型保养手册");
                        mRecommendTitleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        mRecommendContentTextView.setText("与您车型相似的、跟您同车型车友的方案");
                        break;
                }
                mCustomTitleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else {
                // mark the currently chosen plan: custom (4) or recommended
                if (mManual.getUM_SOURCE_TYPE() == 4) {
                    mRecommendTitleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    mCustomTitleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.custom_checkbox_round_sel, 0);
                } else {
                    mRecommendTitleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.custom_checkbox_round_sel, 0);
                    mCustomTitleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
                // The wording is chosen as in the branch above, but the check-mark drawables just
                // set are left untouched.
                switch (mManuals.get(0).getUM_SOURCE_TYPE()) {
                    case 0:
                    case 5:
                        mTitleTextView.setVisibility(View.VISIBLE);
                        mTitleTextView.setText("选择保养方案");
                        mRecommendView.setVisibility(View.VISIBLE);
                        mRecommendTitleTextView.setText("4S店推荐保养手册");
                        mRecommendContentTextView.setText("基于4S店保养计划，适用于一般车主");
                        break;
                    default:
                        mTitleTextView.setVisibility(View.VISIBLE);
                        mTitleTextView.setText("没有找到您的车型保养手册，您可以选择使用相似车型保养手册或自定义保养方案");
                        mRecommendView.setVisibility(View.VISIBLE);
                        mRecommendTitleTextView.setText("相似车型保养手册");
                        mRecommendContentTextView.setText("与您车型相似的、跟您同车型车友的方案");
                        break;
                }
            }
        }
    }

    /**
     * Delegates to VehicleController so the vehicle id is put into the intent in the form that
     * getVehicleFromIntent reads back in onCreate.
     */
    public static void start(Context context, int vId) {
        VehicleController.startVehicleActivity(context, vId, ManualMainActivity.class);
    }

    private void toCustomSetting(USER_MANUAL manual) {
        // manual can be null when there is neither a stored manual nor any recommendation.
        ManualCustomOneFragment.start(getContext(), mVehicle.getUV_ID(), manual);
    }

    @Override
    public void onClick(View v) {
        if (v == mRecommendView) {
            // Source type 0 on the first recommendation opens that manual's detail directly; any
            // other type opens the list of all recommendations.
            if (mUSER_MANUALs.get(0).getUM_SOURCE_TYPE() == 0)
                ManualDetailFragment.start(getContext(), mVehicle.getUV_ID(), mUSER_MANUALs.get(0));
            else
                ManualRecommendFragment.start(getContext(), mVehicle.getUV_ID(), mUSER_MANUALs);
        } else if (v == mCustomView) {
            // Uses the stored manual when there is one, otherwise the first recommendation. When
            // that recommendation has no cycles, they are loaded first and toCustomSetting runs
            // from loadRecommendCycleData's success callback.
            USER_MANUAL manual = mUSER_MANUAL;
            if (manual == null && mUSER_MANUALs != null && !mUSER_MANUALs.isEmpty()) {
                manual = mUSER_MANUALs.get(0);
                if (manual.getUSER_MANUAL_CYCLEs() == null) {
                    loadRecommendCycleData(manual);
                    return;
                }
            }
            toCustomSetting(manual);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131296297);
        setTopView("保养方案");

        // Must run before loadRecommendData, whose callbacks touch mBaseNoRecordView, mMainView
        // and the row views.
        initView();

        this.mVehicle = VehicleController.getVehicleFromIntent(this);

        loadRecommendData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A manual sent under USER_MANUAL's class name is returned as RESULT_OK under the same key
        // and the screen closes; an intent without one leaves the screen open.
        USER_MANUAL manual = (USER_MANUAL) intent.getSerializableExtra(USER_MANUAL.class.getName());
        if (manual != null) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra(USER_MANUAL.class.getName(), manual);
            setResult(Activity.RESULT_OK, returnIntent);
            finish();
        }
    }
}
