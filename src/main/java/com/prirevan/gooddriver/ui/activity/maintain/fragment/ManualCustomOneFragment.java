/*
 * A fragment screen where the user edits a USER_MANUAL for one vehicle: a first and second entry,
 * each a mileage/month pair plus a set of flagged cycles, and a shared mileage and month interval.
 * The static start call passes the vehicle id and an optional manual in the intent. The inner view
 * reads them back, binds the manual to the vehicle and renders it through setData. The first and
 * second entries are edited in ManualCustomFirstSecondFragment, whose returned manual replaces the
 * current one. The intervals come from an integer picker dialog. The button then either hands the
 * manual to ManualCustomTwoFragment or uploads it.
 */
package com.prirevan.gooddriver.ui.activity.maintain.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.model.bean.USER_MANUAL;
import com.prirevan.gooddriver.model.bean.USER_MANUAL_CYCLE;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.callback.DialogTaskListener;
import com.prirevan.gooddriver.net.task.UpdateUserManualTask;
import com.prirevan.gooddriver.session.ManualHelper;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.common.CommonTopFragmentActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.dialog.BaseCommonSelectDialog;
import com.prirevan.gooddriver.ui.dialog.CommonSelectIntegerDialog;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;

import java.util.ArrayList;
import java.util.List;

public class ManualCustomOneFragment extends BaseManualCustomFragment {

    /**
     * The manual travels as a serializable extra keyed by the USER_MANUAL class name, the same key
     * initData reads back. With a null manual no extra is added, so the screen builds a fresh
     * manual.
     */
    public static void start(Context context, int uvId, USER_MANUAL manual) {
        Intent intent = VehicleCommonActivity.getVehicleIntent(context, ManualCustomOneFragment.class, uvId);
        if (manual != null) intent.putExtra(USER_MANUAL.class.getName(), manual);
        CommonTopFragmentActivity.BaseCommonFragment.startFragment(context, intent);
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getHeadActivity().setTopView("自定义保养周期");
        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * mManual is the single editable state: the dialog listener, onActivityResult and setData
     * replace or mutate it, and checkManual, onNextClick and onSaveClick read it.
     */
    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener {
        /**
         * Codes 1 and 2 tag startActivityForResult calls and come back through onActivityResult.
         * Codes 3 and 4 tag picker dialog requests, so the shared dialog's listener knows which
         * interval to set.
         */
        private static final int REQUEST_CODE_FIRST = 1;
        private static final int REQUEST_CODE_SECOND = 2;
        private static final int REQUEST_CODE_MILEAGE = 3;
        private static final int REQUEST_CODE_MONTH = 4;

        private USER_VEHICLE mVehicle;
        private USER_MANUAL mManual;

        private View mStepOneShowView;
        private View mFirstFrameLayout;
        private TextView mFirstTextView;
        private View mSecondFrameLayout;
        private TextView mSecondTextView;
        private View mMileageFrameLayout;
        private TextView mMileageTextView;
        private View mMonthFrameLayout;
        private TextView mMonthTextView;

        private Button mNextButton;

        /**
         * One dialog instance serves both interval pickers, told apart only by the request code
         * passed to showDialog.
         */
        private CommonSelectIntegerDialog mSelectDialog = null;
        private List<Integer> mMileageValues = null;
        private List<Integer> mMonthValues = null;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.view_maintain_manual_custom_one_fragment);

            // initView must run first, because initData and setData write to the button, the step
            // view and the text views it looks up.
            initView();
            initData();
        }

        private void initData() {
            mVehicle = getVehicle();

            // A manual with no extra starts with an empty, non-null cycle list, so the loops in
            // setData and checkManual can iterate without a null check.
            mManual = (USER_MANUAL) getActivity().getIntent().getSerializableExtra(USER_MANUAL.class.getName());
            if (mManual == null) {
                mManual = new USER_MANUAL();
                mManual.setUSER_MANUAL_CYCLEs(new ArrayList<USER_MANUAL_CYCLE>());
                mManual.setUM_SOURCE_TYPE(4);
            }
            // Whatever manual arrived, it is re-bound to the current vehicle's user, vehicle and
            // DVN ids before anything else reads it.
            mManual.setU_ID(mVehicle.getU_ID());
            mManual.setUV_ID(mVehicle.getUV_ID());
            mManual.setDVN_ID(mVehicle.getDVN_ID());

            int sourceType = mManual.getUM_SOURCE_TYPE();
            // Both branches store source type 4. The incoming value only picks the mode: 0 or 5
            // hides the first/second block and makes the button save directly (label "完成"). Any
            // other value shows the block, and the button goes to the next step (label "下一步").
            if (sourceType != 0 && sourceType != 5) {
                mManual.setUM_SOURCE_TYPE(4);
                mNextButton.setText("下一步");
                mStepOneShowView.setVisibility(View.VISIBLE);
            } else {
                mManual.setUM_SOURCE_TYPE(4);
                mNextButton.setText("完成");
                mStepOneShowView.setVisibility(View.GONE);
            }

            setData(mManual);
        }

        private void initView() {
            mFirstFrameLayout = findViewById(R.id.amcof_first_fl);
            mFirstFrameLayout.setOnClickListener(this);
            mFirstTextView = (TextView) findViewById(R.id.amcof_first_tv);
            mSecondFrameLayout = findViewById(R.id.amcof_second_fl);
            mSecondFrameLayout.setOnClickListener(this);
            mSecondTextView = (TextView) findViewById(R.id.amcof_second_tv);
            mMileageFrameLayout = findViewById(R.id.amcof_mileage_fl);
            mMileageFrameLayout.setOnClickListener(this);
            mMileageTextView = (TextView) findViewById(R.id.amcof_mileage_tv);
            mMonthFrameLayout = findViewById(R.id.amcof_month_fl);
            mMonthFrameLayout.setOnClickListener(this);
            mMonthTextView = (TextView) findViewById(R.id.amcof_month_tv);
            mNextButton = (Button) findViewById(R.id.amcof_next_bt);
            mNextButton.setOnClickListener(this);

            mStepOneShowView = findViewById(R.id.amcof_first_ll);

            mSelectDialog = new CommonSelectIntegerDialog(getContext());
            // arg1 is ignored. The chosen integer is shown and written straight into the manual,
            // so a later checkManual sees it without any further step.
            mSelectDialog.setOnItemSelectListener(new BaseCommonSelectDialog.OnItemSelectListener<Integer>() {
                @Override
                public void onItemSelect(int requestCode, int arg1, Integer item) {
                    switch (requestCode) {
                        case REQUEST_CODE_MILEAGE:
                            mMileageTextView.setText(String.valueOf(item));
                            mManual.setUM_MILEAGE_INTERVAL(item);
                            break;
                        case REQUEST_CODE_MONTH:
                            mMonthTextView.setText(String.valueOf(item));
                            mManual.setUM_MONTH_INTERVAL(item);
                            break;
                    }
                }
            });
            mMileageValues = ManualHelper.getMileageOptions();
            mMonthValues = ManualHelper.getMonthOptions();
        }

        /**
         * Each summary is built from two optional parts joined by a newline. The first part is
         * "mileage公里或month个月", produced only when both values are above zero. The second part is
         * the comma-joined names of the cycles flagged 1 for that entry. Example: first mileage
         * 5000, month 6, flagged items A and B gives "5000公里或6个月\nA，B". If both parts are absent
         * the text view is hidden.
         */
        private void setData(USER_MANUAL manual) {
            mManual = manual;

            StringBuilder firstSbExp = null;
            if (mManual.getUM_FIRST_MILEAGE() > 0 && mManual.getUM_FIRST_MONTH() > 0) {
                firstSbExp = new StringBuilder();
                firstSbExp.append(mManual.getUM_FIRST_MILEAGE()).append("公里或").append(mManual.getUM_FIRST_MONTH()).append("个月");
            }
            StringBuilder secondSbExp = null;
            if (mManual.getUM_SECOND_MILEAGE() > 0 && mManual.getUM_SECOND_MONTH() > 0) {
                secondSbExp = new StringBuilder();
                secondSbExp.append(mManual.getUM_SECOND_MILEAGE()).append("公里或").append(mManual.getUM_SECOND_MONTH()).append("个月");
            }
            StringBuilder firstSb = null;
            StringBuilder secondSb = null;
            for (USER_MANUAL_CYCLE cycle : mManual.getUSER_MANUAL_CYCLEs()) {
                if (cycle.getUMC_FIRST_TYPE() == 1) {
                    if (firstSb == null) {
                        firstSb = new StringBuilder();
                    } else {
                        firstSb.append("，");
                    }
                    // Items whose code ManualHelper.isBsxyCode accepts always show the fixed label
                    // "变速箱油" instead of their DMI_NAME.
                    if (ManualHelper.isBsxyCode(cycle.getDMI_CODE())) {
                        firstSb.append("变速箱油");
                    } else {
                        firstSb.append(cycle.getDMI_NAME());
                    }
                }
                if (cycle.getUMC_SECOND_TYPE() == 1) {
                    if (secondSb == null) {
                        secondSb = new StringBuilder();
                    } else {
                        secondSb.append("，");
                    }
                    if (ManualHelper.isBsxyCode(cycle.getDMI_CODE())) {
                        secondSb.append("变速箱油");
                    } else {
                        secondSb.append(cycle.getDMI_NAME());
                    }
                }
            }

            {
                StringBuilder sb = null;
                if (firstSbExp != null) {
                    sb = new StringBuilder();
                    sb.append(firstSbExp);
                }
                if (firstSb != null) {
                    if (sb == null) {
                        sb = new StringBuilder();
                    } else {
                        sb.append("\n");
                    }
                    sb.append(firstSb);
                }
                if (sb == null) {
                    mFirstTextView.setVisibility(View.GONE);
                } else {
                    mFirstTextView.setVisibility(View.VISIBLE);
                    mFirstTextView.setText(sb);
                }
            }
            {
                StringBuilder sb = null;
                if (secondSbExp != null) {
                    sb = new StringBuilder();
                    sb.append(secondSbExp);
                }
                if (secondSb != null) {
                    if (sb == null) {
                        sb = new StringBuilder();
                    } else {
                        sb.append("\n");
                    }
                    sb.append(secondSb);
                }
                if (sb == null) {
                    mSecondTextView.setVisibility(View.GONE);
                } else {
                    mSecondTextView.setVisibility(View.VISIBLE);
                    mSecondTextView.setText(sb);
                }
            }
            // An interval that fails the ManualHelper check shows as blank text, not as its stored
            // number.
            if (ManualHelper.isPositive(mManual.getUM_MILEAGE_INTERVAL())) {
                mMileageTextView.setText(String.valueOf(mManual.getUM_MILEAGE_INTERVAL()));
            } else {
                mMileageTextView.setText("");
            }
            if (ManualHelper.isValidPercent(mManual.getUM_MONTH_INTERVAL())) {
                mMonthTextView.setText(String.valueOf(mManual.getUM_MONTH_INTERVAL()));
            } else {
                mMonthTextView.setText("");
            }
        }

        @Override
        public void onClick(View v) {
            if (v == mFirstFrameLayout) {
                ManualCustomOneFragment.this.startActivityForResult(ManualCustomFirstSecondFragment.getIntent(getContext(), mManual, REQUEST_CODE_FIRST), REQUEST_CODE_FIRST);
            } else if (v == mSecondFrameLayout) {
                ManualCustomOneFragment.this.startActivityForResult(ManualCustomFirstSecondFragment.getIntent(getContext(), mManual, REQUEST_CODE_SECOND), REQUEST_CODE_SECOND);
            } else if (v == mMileageFrameLayout) {
                // The picker preselects the current interval only when it passes the same check
                // setData uses for display; otherwise it passes null.
                mSelectDialog.showDialog(REQUEST_CODE_MILEAGE, "里程（公里）", mMileageValues, ManualHelper.isPositive(mManual.getUM_MILEAGE_INTERVAL()) ? mManual.getUM_MILEAGE_INTERVAL() : null);
            } else if (v == mMonthFrameLayout) {
                mSelectDialog.showDialog(REQUEST_CODE_MONTH, "时间（月份）", mMonthValues, ManualHelper.isValidPercent(mManual.getUM_MONTH_INTERVAL()) ? mManual.getUM_MONTH_INTERVAL() : null);
            } else if (v == mNextButton) {
                // The mode chosen in initData is read back from the step view's visibility, not
                // from a separate flag.
                if (mStepOneShowView.getVisibility() == View.VISIBLE) {
                    onNextClick();
                } else {
                    onSaveClick();
                }
            }
        }

        /**
         * Only validation happens here. Nothing is uploaded, and the whole manual is handed on to
         * the second screen.
         */
        private void onNextClick() {
            if (!checkManual(mManual)) {
                return;
            }

            ManualCustomTwoFragment.start(getContext(), mManual);
        }

        private void onSaveClick() {
            if (!checkManual(mManual)) {
                return;
            }

            // copy the manual's intervals into the matching cycles
            for (USER_MANUAL_CYCLE cycle : mManual.getUSER_MANUAL_CYCLEs()) {
                // Only cycles whose DMI code ManualHelper identifies as engine oil or oil filter
                // receive the intervals. Every other cycle keeps its own values.
                if (ManualHelper.isEngineOilCode(cycle.getDMI_CODE()) || ManualHelper.isOilFilterCode(cycle.getDMI_CODE())) {
                    cycle.setUMC_MILEAGE_INTERVAL(mManual.getUM_MILEAGE_INTERVAL());
                    cycle.setUMC_MONTH_INTERVAL(mManual.getUM_MONTH_INTERVAL());
                }
            }

            uploadManual(mManual);
        }

        /**
         * Each check stops at the first failure: it shows a toast and calls onClick on the
         * matching row, which reopens that editor or picker, then returns false. For the first and
         * second entries the rule is all-or-nothing. The entry passes if no cycle is flagged and
         * neither month nor mileage passes its check, or if a cycle is flagged and both pass.
         * Example: one cycle flagged for the first entry but a first mileage of 0 fails, and so
         * does no flagged cycle with a mileage set.
         */
        private boolean checkManual(USER_MANUAL manual) {
            boolean bool = false;

            for (USER_MANUAL_CYCLE cycle : manual.getUSER_MANUAL_CYCLEs()) {
                if (cycle.getUMC_FIRST_TYPE() == 1) {
                    bool = true;
                    break;
                }
            }
            // Java binds && tighter than ||, so this reads as (none flagged and neither value set)
            // or (some flagged and both values set).
            if (!bool && !ManualHelper.isValidPercent(manual.getUM_FIRST_MONTH()) && !ManualHelper.isPositive(manual.getUM_FIRST_MILEAGE())
                    || bool && ManualHelper.isValidPercent(manual.getUM_FIRST_MONTH()) && ManualHelper.isPositive(manual.getUM_FIRST_MILEAGE())) {
                // ok
            } else {
                MessageHelper.showToast("请填写首保信息");
                onClick(mFirstFrameLayout);
                return false;
            }
            bool = false;
            for (USER_MANUAL_CYCLE cycle : manual.getUSER_MANUAL_CYCLEs()) {
                if (cycle.getUMC_SECOND_TYPE() == 1) {
                    bool = true;
                    break;
                }
            }
            if (!bool && !ManualHelper.isValidPercent(manual.getUM_SECOND_MONTH()) && !ManualHelper.isPositive(manual.getUM_SECOND_MILEAGE())
                    || bool && ManualHelper.isValidPercent(manual.getUM_SECOND_MONTH()) && ManualHelper.isPositive(manual.getUM_SECOND_MILEAGE())) {
                // ok
            } else {
                MessageHelper.showToast("请填写二保信息");
                onClick(mSecondFrameLayout);
                return false;
            }
            // The intervals have no optional case: both must pass their ManualHelper checks.
            if (!ManualHelper.isPositive(manual.getUM_MILEAGE_INTERVAL())) {
                MessageHelper.showToast("请填写里程周期");
                onClick(mMileageFrameLayout);
                return false;
            }
            if (!ManualHelper.isValidPercent(manual.getUM_MONTH_INTERVAL())) {
                MessageHelper.showToast("请填写时间周期");
                onClick(mMonthFrameLayout);
                return false;
            }

            return true;
        }

        private void uploadManual(final USER_MANUAL manual) {
            // When UserHelper.isTypeTwoUser is true, only showTrialAccountMessage runs and no task
            // is started.
            if (UserHelper.isTypeTwoUser()) {
                MessageHelper.showTrialAccountMessage();
                return;
            }

            // DialogTaskListener takes the upload string resource. Only success is overridden, and
            // it passes the same manual object on to backToMainActivity.
            new UpdateUserManualTask(mVehicle, manual).start(new DialogTaskListener(getContext(), R.string.upload) {
                @Override
                public void onSucceed(Object object) {
                    backToMainActivity(manual);
                }
            });
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            // resultCode is not checked. Any returned intent carrying a manual under the
            // class-name key replaces the current manual wholesale through setData, for both the
            // first and second requests. A missing intent or extra leaves the state unchanged.
            switch (requestCode) {
                case REQUEST_CODE_FIRST:
                case REQUEST_CODE_SECOND:
                    if (data != null) {
                        USER_MANUAL manual = (USER_MANUAL) data.getSerializableExtra(USER_MANUAL.class.getName());
                        if (manual != null) {
                            setData(manual);
                        }
                    }
                    break;
            }
        }
    }

}
