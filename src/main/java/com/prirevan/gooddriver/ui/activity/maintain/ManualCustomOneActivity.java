/*
 * Lets the user set a custom maintenance schedule for the vehicle on screen: a first service, a
 * second service, and a repeating mileage and month interval. The shared state is one USER_MANUAL
 * held in mManual. It comes from the launching intent or is built empty, the first/second editors
 * send back replacements through onActivityResult, and the integer dialog writes intervals
 * straight into it. Source types 0 and 5 validate, upload, then open ManualMainActivity. Any other
 * type is rewritten to 4 and, after the same validation, is passed on to ManualCustomTwoActivity.
 * setData writes to views, so it must run after initView has looked them up.
 */
package com.prirevan.gooddriver.ui.activity.maintain;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.b.ManualUtils;
import com.prirevan.gooddriver.b.LoginUserUtils;
import com.prirevan.gooddriver.b.VehicleLookupUtils;
import com.prirevan.gooddriver.g.d.UploadUserManualRequest;
import com.prirevan.gooddriver.h.ScreenLauncher;
import com.prirevan.gooddriver.h.PromptUtils;
import com.prirevan.gooddriver.model.bean.USER_MANUAL;
import com.prirevan.gooddriver.model.bean.USER_MANUAL_CYCLE;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.ui.activity.base.BaseCommonTopActivity;
import com.prirevan.gooddriver.ui.dialog.BaseCommonSelectDialog;
import com.prirevan.gooddriver.ui.dialog.CommonSelectIntegerDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户自定义保养周期
 *
 */
public class ManualCustomOneActivity extends BaseCommonTopActivity implements View.OnClickListener {
    /**
     * Vehicle whose IDs are stamped on the manual in onCreate and which is sent along with the
     * manual on upload.
     */
    private USER_VEHICLE mVehicle;
    /**
     * Manual being edited. setData replaces it wholesale, so the dialog listener and click
     * handlers read it through this field rather than holding a copy.
     */
    private USER_MANUAL mManual;

    private Button mNextButton;

    private TextView mFirstTextView;
    private FrameLayout mFirstFrameLayout;
    /**
     * Activity request codes for the first- and second-service editors; onActivityResult acts only
     * on these two.
     */
    public static final int REQUEST_CODE_FIRST = 1;

    private TextView mSecondTextView;
    private FrameLayout mSecondFrameLayout;
    public static final int REQUEST_CODE_SECOND = 2;

    private TextView mMileageTextView;
    private FrameLayout mMileageFrameLayout;
    /**
     * Used as dialog ids for mSelectDialog, not as activity request codes; onItemSelect switches
     * on them to tell which interval was picked.
     */
    private static final int REQUEST_CODE_MILEAGE = 3;

    private TextView mMonthTextView;
    private FrameLayout mMonthFrameLayout;
    private static final int REQUEST_CODE_MONTH = 4;

    /**
     * One dialog serves both interval pickers; the id passed to showDialog decides which field its
     * selection updates.
     */
    private CommonSelectIntegerDialog mSelectDialog = null;
    private List<Integer> mMileageValues = null;
    private List<Integer> mMonthValues = null;

    private void initView() {
        mFirstFrameLayout = (FrameLayout) findViewById(R.id.manual_custom_one_first_fl);
        mFirstFrameLayout.setOnClickListener(this);
        mFirstTextView = (TextView) findViewById(R.id.manual_custom_one_first_tv);
        mSecondFrameLayout = (FrameLayout) findViewById(R.id.manual_custom_one_second_fl);
        mSecondFrameLayout.setOnClickListener(this);
        mSecondTextView = (TextView) findViewById(R.id.manual_custom_one_second_tv);
        mMileageFrameLayout = (FrameLayout) findViewById(R.id.manual_custom_one_mileage_interval_fl);
        mMileageFrameLayout.setOnClickListener(this);
        mMileageTextView = (TextView) findViewById(R.id.manual_custom_one_mileage_interval_tv);
        mMonthFrameLayout = (FrameLayout) findViewById(R.id.manual_custom_one_month_interval_fl);
        mMonthFrameLayout.setOnClickListener(this);
        mMonthTextView = (TextView) findViewById(R.id.manual_custom_one_month_interval_tv);
        mNextButton = (Button) findViewById(R.id.manual_custom_one_next_bt);
        mNextButton.setOnClickListener(this);

        mSelectDialog = new CommonSelectIntegerDialog(this);
        mSelectDialog.setOnItemSelectListener(new BaseCommonSelectDialog.OnItemSelectListener<Integer>() {

            @Override
            public void onItemSelect(int dialogId, int which, Integer value) {
                // A selection updates both the label and the manual, so checkManual sees the new
                // value without a setData call. Ids other than the two interval codes are ignored.
                switch (dialogId) {
                    case REQUEST_CODE_MILEAGE:
                        mMileageTextView.setText(String.valueOf(value));
                        mManual.setUM_MILEAGE_INTERVAL(value);
                        break;
                    case REQUEST_CODE_MONTH:
                        mMonthTextView.setText(String.valueOf(value));
                        mManual.setUM_MONTH_INTERVAL(value);
                        break;
                }
            }
        });

        // Option lists are fetched once here and reused each time a picker opens.
        mMileageValues = ManualUtils.getMileageIntervalOptions();
        mMonthValues = ManualUtils.getMonthIntervalOptions();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manual_custom_one);

        setTopView("自定义保养周期");
        initView();

        mVehicle = VehicleLookupUtils.getShownVehicle((Context) this);

        // Every intent in this flow carries the manual under its class name as key. With no extra,
        // an empty manual with an empty cycle list is built so setData's loop has something to
        // iterate, and source type -1 sends it to the default branch below.
        mManual = (USER_MANUAL) getIntent().getSerializableExtra(USER_MANUAL.class.getName());
        if (mManual == null) {
            mManual = new USER_MANUAL();
            mManual.setUSER_MANUAL_CYCLEs(new ArrayList<USER_MANUAL_CYCLE>());
            mManual.setUM_SOURCE_TYPE(-1);
        }
        // These user, vehicle and DVN IDs from the displayed vehicle overwrite whatever the passed
        // manual held.
        mManual.setU_ID(mVehicle.getU_ID());
        mManual.setUV_ID(mVehicle.getUV_ID());
        mManual.setDVN_ID(mVehicle.getDVN_ID());

        // Example: a manual arriving with source type 0 or 5 shows 完成 and hides the step bar; a
        // new manual (-1) or any other type becomes 4 and shows 下一步 with the step bar. onClick
        // re-reads this field, so the rewrite also decides which button action runs.
        switch (mManual.getUM_SOURCE_TYPE()) {
            case 0:
            case 5:
                mNextButton.setText("完成");
                findViewById(R.id.manual_custom_one_step_ll).setVisibility(View.GONE);
                break;
            default:
                mManual.setUM_SOURCE_TYPE(4);
                mNextButton.setText("下一步");
                findViewById(R.id.manual_custom_one_step_ll).setVisibility(View.VISIBLE);
                break;
        }

        setData(mManual);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked: any returned intent holding a manual replaces the current
        // one, whatever result the editor set. Without that extra, the current manual and views
        // stay as they are.
        if (requestCode == REQUEST_CODE_FIRST || requestCode == REQUEST_CODE_SECOND) {
            if (data != null) {
                USER_MANUAL manual = (USER_MANUAL) data.getSerializableExtra(USER_MANUAL.class.getName());
                if (manual != null) {
                    setData(manual);
                }
            }
        }
    }

    private void setData(USER_MANUAL manual) {
        // Adopting the argument as mManual makes a manual returned by an editor the one that is
        // later edited, validated and sent.
        this.mManual = manual;
        // 首保数据
        StringBuilder firstSb = null;
        // The header needs both values above zero; e.g. mileage 5000 and month 6 give 5000公里或6个月,
        // while mileage 5000 with month 0 gives no header at all.
        if (manual.getUM_FIRST_MILEAGE() > 0 && manual.getUM_FIRST_MONTH() > 0) {
            firstSb = new StringBuilder();
            firstSb.append(manual.getUM_FIRST_MILEAGE());
            firstSb.append("公里或");
            firstSb.append(manual.getUM_FIRST_MONTH());
            firstSb.append("个月");
        }
        // 二保数据
        StringBuilder secondSb = null;
        if (manual.getUM_SECOND_MILEAGE() > 0 && manual.getUM_SECOND_MONTH() > 0) {
            secondSb = new StringBuilder();
            secondSb.append(manual.getUM_SECOND_MILEAGE());
            secondSb.append("公里或");
            secondSb.append(manual.getUM_SECOND_MONTH());
            secondSb.append("个月");
        }
        // 首保和二保项目
        StringBuilder firstTypeSb = null;
        StringBuilder secondTypeSb = null;
        // The cycle list is iterated without a null check, so callers must pass a manual whose
        // list is set. One cycle can appear in both the first and second item lists.
        for (USER_MANUAL_CYCLE cycle : manual.getUSER_MANUAL_CYCLEs()) {
            if (cycle.getUMC_FIRST_TYPE() == 1) {
                if (firstTypeSb == null) {
                    firstTypeSb = new StringBuilder();
                } else {
                    firstTypeSb.append("，");
                }
                // Items whose DMI_CODE satisfies ManualUtils.isGearboxOilCode show the fixed label "变速箱油" instead of
                // DMI_NAME. Items are joined with "，".
                if (ManualUtils.isGearboxOilCode(cycle.getDMI_CODE())) {
                    firstTypeSb.append("变速箱油");
                } else {
                    firstTypeSb.append(cycle.getDMI_NAME());
                }
            }

            if (cycle.getUMC_SECOND_TYPE() == 1) {
                if (secondTypeSb == null) {
                    secondTypeSb = new StringBuilder();
                } else {
                    secondTypeSb.append("，");
                }
                if (ManualUtils.isGearboxOilCode(cycle.getDMI_CODE())) {
                    secondTypeSb.append("变速箱油");
                } else {
                    secondTypeSb.append(cycle.getDMI_NAME());
                }
            }
        }
        // 二次拼接
        // 首保
        StringBuilder firstSb2 = null;
        // Header and items are joined by a newline only when both exist; e.g. header 5000公里或6个月
        // with an item named A and a gearbox-oil item yields 5000公里或6个月, then A，变速箱油 on the next
        // line. With neither, the label is hidden below.
        if (firstSb != null) {
            firstSb2 = new StringBuilder();
            firstSb2.append(firstSb);
        }
        if (firstTypeSb != null) {
            if (firstSb2 == null) {
                firstSb2 = new StringBuilder();
            } else {
                firstSb2.append("\n");
            }
            firstSb2.append(firstTypeSb);
        }
        // 二保
        StringBuilder secondSb2 = null;
        if (secondSb != null) {
            secondSb2 = new StringBuilder();
            secondSb2.append(secondSb);
        }
        if (secondTypeSb != null) {
            if (secondSb2 == null) {
                secondSb2 = new StringBuilder();
            } else {
                secondSb2.append("\n");
            }
            secondSb2.append(secondTypeSb);
        }
        // Hidden rather than emptied, so an unset block takes no space.
        if (firstSb2 == null) {
            mFirstTextView.setVisibility(View.GONE);
        } else {
            mFirstTextView.setVisibility(View.VISIBLE);
            mFirstTextView.setText(firstSb2);
        }
        if (secondSb2 == null) {
            mSecondTextView.setVisibility(View.GONE);
        } else {
            mSecondTextView.setVisibility(View.VISIBLE);
            mSecondTextView.setText(secondSb2);
        }

        // The mileage interval is shown only when ManualUtils.isValidMileageInterval accepts it, and the month interval only when
        // ManualUtils.isValidMonthInterval does. Otherwise the field is blanked, not left with stale text.
        if (ManualUtils.isValidMileageInterval(mManual.getUM_MILEAGE_INTERVAL())) {
            mMileageTextView.setText(String.valueOf(mManual.getUM_MILEAGE_INTERVAL()));
        } else {
            mMileageTextView.setText("");
        }
        if (ManualUtils.isValidMonthInterval(mManual.getUM_MONTH_INTERVAL())) {
            mMonthTextView.setText(String.valueOf(mManual.getUM_MONTH_INTERVAL()));
        } else {
            mMonthTextView.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mFirstFrameLayout) {
            Intent intent = new Intent(this, ManualCustomFirstSecondActivity.class);
            intent.putExtra(USER_MANUAL.class.getName(), mManual);
            intent.putExtra("INDEX", 1);
            startActivityForResult(intent, REQUEST_CODE_FIRST);
        } else if (v == mSecondFrameLayout) {
            Intent intent = new Intent(this, ManualCustomFirstSecondActivity.class);
            intent.putExtra(USER_MANUAL.class.getName(), mManual);
            intent.putExtra("INDEX", 2);
            startActivityForResult(intent, REQUEST_CODE_SECOND);
        } else if (v == mMileageFrameLayout) {
            // The current interval is preselected only when it passes validation; otherwise null
            // is passed and the dialog opens with nothing selected.
            Integer value = null;
            if (ManualUtils.isValidMileageInterval(mManual.getUM_MILEAGE_INTERVAL())) {
                value = Integer.valueOf(mManual.getUM_MILEAGE_INTERVAL());
            }
            mSelectDialog.showDialog(REQUEST_CODE_MILEAGE, "里程（公里）", mMileageValues, value);
        } else if (v == mMonthFrameLayout) {
            Integer value = null;
            if (ManualUtils.isValidMonthInterval(mManual.getUM_MONTH_INTERVAL())) {
                value = Integer.valueOf(mManual.getUM_MONTH_INTERVAL());
            }
            mSelectDialog.showDialog(REQUEST_CODE_MONTH, "时间（月份）", mMonthValues, value);
        } else if (v == mNextButton) {
            // Branches on the source type fixed in onCreate, matching the button text set there.
            switch (mManual.getUM_SOURCE_TYPE()) {
                case 0:
                case 5:
                    onSaveClick();
                    break;
                default:
                    onNextClick();
                    break;
            }
        }
    }

    private void onSaveClick() {
        // On failure, checkManual has already shown a toast and opened the offending editor or
        // picker, so nothing is copied or uploaded.
        if (checkManual(mManual)) {
            // 设置里程周期和月周期
            for (USER_MANUAL_CYCLE cycle : mManual.getUSER_MANUAL_CYCLEs()) {
                // Only cycles whose DMI_CODE meets ManualUtils.isEngineOilCode or ManualUtils.isOilFilterCode take the manual-wide intervals; the
                // rest keep their own. This copy happens only on the save path, not before moving
                // to ManualCustomTwoActivity.
                if (ManualUtils.isEngineOilCode(cycle.getDMI_CODE()) || ManualUtils.isOilFilterCode(cycle.getDMI_CODE())) {
                    cycle.setUMC_MILEAGE_INTERVAL(mManual.getUM_MILEAGE_INTERVAL());
                    cycle.setUMC_MONTH_INTERVAL(mManual.getUM_MONTH_INTERVAL());
                }
            }
            uploadManual(mManual);
        }
    }

    private void onNextClick() {
        if (checkManual(mManual)) {
            // Hands on the manual without copying the manual-wide intervals into its cycles; this
            // screen is not finished, so it stays beneath the next one.
            Intent intent = new Intent(this, ManualCustomTwoActivity.class);
            intent.putExtra(USER_MANUAL.class.getName(), mManual);
            ScreenLauncher.start(this, intent);
        }
    }

    /**
     * Checks run in the order first service, second service, mileage interval, month interval, and
     * stop at the first failure. That failure shows a toast and reopens the matching editor or
     * picker through onClick; the result is true only when all four pass.
     */
    private boolean checkManual(USER_MANUAL manual) {
        boolean isHaveFirst = false;
        boolean isHaveSecond = false;
        // One cycle flagged for first service is enough, so the loop breaks at the first hit.
        for (USER_MANUAL_CYCLE cycle : manual.getUSER_MANUAL_CYCLEs()) {
            if (cycle.getUMC_FIRST_TYPE() == 1) {
                isHaveFirst = true;
                break;
            }
        }
        // The first-service block must be all or nothing: with no item flagged UMC_FIRST_TYPE ==
        // 1, neither the first month (ManualUtils.isValidMonthInterval) nor the first mileage (ManualUtils.isValidMileageInterval) may pass its check; with at
        // least one flagged item, both must pass. Any other mix fails and reopens the
        // first-service editor.
        if ((!isHaveFirst && (ManualUtils.isValidMonthInterval(manual.getUM_FIRST_MONTH()) || ManualUtils.isValidMileageInterval(manual.getUM_FIRST_MILEAGE())))
                || (isHaveFirst && (!ManualUtils.isValidMonthInterval(manual.getUM_FIRST_MONTH()) || !ManualUtils.isValidMileageInterval(manual.getUM_FIRST_MILEAGE())))) {
            PromptUtils.showToast("请填写首保信息");
            onClick(mFirstFrameLayout);
            return false;
        }

        for (USER_MANUAL_CYCLE cycle : manual.getUSER_MANUAL_CYCLEs()) {
            if (cycle.getUMC_SECOND_TYPE() == 1) {
                isHaveSecond = true;
                break;
            }
        }
        // Same all-or-nothing rule as the first-service check, applied to the second-service
        // fields and UMC_SECOND_TYPE flags; a failure reopens the second-service editor.
        if ((!isHaveSecond && (ManualUtils.isValidMonthInterval(manual.getUM_SECOND_MONTH()) || ManualUtils.isValidMileageInterval(manual.getUM_SECOND_MILEAGE())))
                || (isHaveSecond && (!ManualUtils.isValidMonthInterval(manual.getUM_SECOND_MONTH()) || !ManualUtils.isValidMileageInterval(manual.getUM_SECOND_MILEAGE())))) {
            PromptUtils.showToast("请填写二保信息");
            onClick(mSecondFrameLayout);
            return false;
        }

        // The repeating intervals are required in every case, whatever the first and second blocks
        // hold.
        if (!ManualUtils.isValidMileageInterval(manual.getUM_MILEAGE_INTERVAL())) {
            PromptUtils.showToast("请填写里程周期");
            onClick(mMileageFrameLayout);
            return false;
        }
        if (!ManualUtils.isValidMonthInterval(manual.getUM_MONTH_INTERVAL())) {
            PromptUtils.showToast("请填写时间周期");
            onClick(mMonthFrameLayout);
            return false;
        }

        return true;
    }

    /**
     * Opens ManualMainActivity with the saved manual under the shared key; the caller finishes
     * this screen afterwards.
     */
    private void backToMainActivity(USER_MANUAL manual) {
        Intent intent = new Intent(this, ManualMainActivity.class);
        intent.putExtra(USER_MANUAL.class.getName(), manual);
        ScreenLauncher.start(this, intent);
    }

    private void uploadManual(final USER_MANUAL manual) {
        // When LoginUserUtils.g() holds, PromptUtils.a() is called and nothing is uploaded, so the user stays on this
        // screen.
        if (LoginUserUtils.g()) {
            PromptUtils.a();
            return;
        }

        // The request is built from the vehicle and the manual, including any cycle intervals just
        // copied in onSaveClick.
        UploadUserManualRequest uploadManualMaintainRunnable = new UploadUserManualRequest(mVehicle, manual);
        // The callback is constructed with the submitting string resource, and only onSucceed is
        // overridden here.
        uploadManualMaintainRunnable.start(new com.prirevan.gooddriver.g.d.a.LoadingRequestCallback(getContext(), R.string.common_submiting) {
            @Override
            public void onSucceed(Object data) {
                // Navigates before finishing, so ManualMainActivity receives the saved manual and
                // this screen then closes.
                backToMainActivity(manual);
                finish();
            }
        });
    }
}
