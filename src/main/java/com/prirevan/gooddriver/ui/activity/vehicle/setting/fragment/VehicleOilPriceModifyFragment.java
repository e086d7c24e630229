/*
 * Edits the vehicle's oil price record: price, gas type and date. The constructor sets the title
 * with a save action, builds the views, seeds mHistory from the vehicle and displays it.
 * UOPH_GAS_PRICE, UV_GAS and UOPH_TIME keep the starting values so save can tell whether anything
 * changed. Edits go into mHistory for price and gas type, but into the date text view for the
 * date. save uploads through UpdateOilPriceTask and, on success, returns the record as JSON in the
 * result intent's action.
 */
package com.prirevan.gooddriver.ui.activity.vehicle.setting.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirevan.gooddriver.common.AccountState;
import com.prirevan.gooddriver.web.task.handler.LoadingTaskHandler;
import com.prirevan.gooddriver.web.task.UpdateOilPriceTask;
import com.prirevan.gooddriver.util.NumberFormatter;
import com.prirevan.gooddriver.util.DateUtil;
import com.prirevan.gooddriver.model.bean.USER_OIL_PRICE_HISTORY;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.local.FuelGrade;
import com.prirevan.gooddriver.tool.JsonUtil;
import com.prirevan.gooddriver.tool.ToastUtil;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.dialog.BaseCommonInputDialog;
import com.prirevan.gooddriver.ui.dialog.CommonFloatInputDialog;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.ui.view.picker.DatePickerDialogView;

import java.util.Date;

public class VehicleOilPriceModifyFragment extends VehicleCommonActivity.BaseVehicleFragment
{
    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener
    {
        /**
         * Request code for the gas-type picker, matched in onActivityResult.
         */
        private static final int REQUEST_CODE_GAS_TYPE = 0x01;

        private TextView mPriceTextView = null;
        private View mPriceView = null;

        private TextView mGasTextView = null;
        private View mGasView = null;

        private TextView mTimeTextView = null;
        private View mTimeView = null;

        /**
         * The record being edited. Price and gas type changes are written here immediately, and
         * the date is only written in save.
         */
        private USER_OIL_PRICE_HISTORY mHistory = null;

        /**
         * Starting price, compared exactly against mHistory's price in save.
         */
        private float UOPH_GAS_PRICE = 0;
        private String UV_GAS = null;
        private String UOPH_TIME = null;

        private DatePickerDialogView mDatePickerView = null;
        private CommonFloatInputDialog mCommonFloatInputDialog = null;

        public FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            super(inflater, container, savedInstanceState, R.layout.fragment_vehicle_oil_price_modify);

            VehicleOilPriceModifyFragment.this.setTopView("修改油价", VehicleOilPriceModifyFragment.this.getResources().getString(R.string.common_save), true);
            VehicleOilPriceModifyFragment.this.setRightClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    save();
                }
            });

            initView();
            // Must run before loadData, which reads mHistory and UOPH_TIME. initView must come
            // first too, because loadData writes into its text views.
            getDataFromIntent();
            loadData();
        }

        private void getDataFromIntent()
        {
            USER_VEHICLE vehicle = VehicleOilPriceModifyFragment.this.getVehicle();

            mHistory = new USER_OIL_PRICE_HISTORY();
            // The new record is tied to the vehicle's user and vehicle IDs and starts with the
            // vehicle's gas type.
            mHistory.setU_ID(vehicle.getU_ID());
            mHistory.setUV_ID(vehicle.getUV_ID());

            UV_GAS = vehicle.getUV_GAS();
            mHistory.setUOPH_GAS_TYPE(UV_GAS);

            // fall back from the last price to the vehicle price, then to the gas type's default
            float UV_OIL_PRICE_LAST = vehicle.getUV_OIL_PRICE_LAST();
            String UV_OIL_PRICE_DATE_LAST = DateUtil.formatDate(vehicle.getUV_OIL_PRICE_DATE_LAST(), "yyyy-MM-dd");
            // For example, a last price of 0 with a vehicle price of 7.5 gives 7.5 and the
            // vehicle's price date. If both are 0, the gas type's coefficient is used and the date
            // text is empty.
            if (UV_OIL_PRICE_LAST == 0)
            {
                UV_OIL_PRICE_LAST = vehicle.getUV_OIL_PRICE();
                UV_OIL_PRICE_DATE_LAST = DateUtil.formatDate(vehicle.getUV_OIL_PRICE_DATE(), "yyyy-MM-dd");
                if (UV_OIL_PRICE_LAST == 0)
                {
                    UV_OIL_PRICE_LAST = new FuelGrade(UV_GAS).getCoefficient();
                    UV_OIL_PRICE_DATE_LAST = "";
                }
            }
            UOPH_GAS_PRICE = UV_OIL_PRICE_LAST;
            UOPH_TIME = UV_OIL_PRICE_DATE_LAST;
            mHistory.setUOPH_GAS_PRICE(UV_OIL_PRICE_LAST);
            // Set to now only as a placeholder. save overwrites it with the parsed date before
            // uploading.
            mHistory.setUOPH_TIME(new Date());
        }

        private void initView()
        {
            mPriceView = findViewById(R.id.fragment_vehicle_oil_price_modify_price_rl);
            mPriceView.setOnClickListener(this);
            mPriceTextView = (TextView) findViewById(R.id.fragment_vehicle_oil_price_modify_price_tv);

            mGasView = findViewById(R.id.fragment_vehicle_oil_price_modify_gas_type_rl);
            mGasView.setOnClickListener(this);
            mGasTextView = (TextView) findViewById(R.id.fragment_vehicle_oil_price_modify_gas_type_tv);

            mTimeView = findViewById(R.id.fragment_vehicle_oil_price_modify_time_rl);
            mTimeView.setOnClickListener(this);
            mTimeTextView = (TextView) findViewById(R.id.fragment_vehicle_oil_price_modify_time_tv);

            mDatePickerView = new DatePickerDialogView(getContext());
            mDatePickerView.setOnDateSetClickListener(new DatePickerDialogView.OnDateSetClickListener()
            {
                @Override
                public void onDateSetClick(DatePickerDialogView view, Date date)
                {
                    // Only the text view changes here. save parses this text back into a date, so
                    // the text is the date's only store.
                    mTimeTextView.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                }
            });
        }

        private void loadData()
        {
            // The price is shown with a yuan-per-liter unit. The dialog callback reuses the same
            // format.
            mPriceTextView.setText(NumberFormatter.formatShortest2(mHistory.getUOPH_GAS_PRICE()) + "元/升");
            mGasTextView.setText(new FuelGrade(mHistory.getUOPH_GAS_TYPE()).getDisplayName());
            mTimeTextView.setText(UOPH_TIME);
        }

        private void save()
        {
            String time = mTimeTextView.getText().toString();
            // Nothing has changed if the price, the gas type and the date text all equal their
            // starting values. For example, confirming the same price in the dialog still counts
            // as unchanged, and the screen just closes. This check comes before the trial-account
            // check, so trial users can leave an unchanged screen.
            if (UOPH_GAS_PRICE == mHistory.getUOPH_GAS_PRICE() && UV_GAS.equals(mHistory.getUOPH_GAS_TYPE()) && time.equals(UOPH_TIME))
            {
                VehicleOilPriceModifyFragment.this.getActivity().finish();
                return;
            }

            if (AccountState.isTrialAccount())
            {
                ToastUtil.showTrialAccountMessage();
                return;
            }

            // The date is parsed with the same pattern it was displayed in. If parsing returns
            // null, a toast asks the user to pick a fueling time and nothing is saved.
            Date date = DateUtil.parseDateWithPattern(time, "yyyy-MM-dd");
            if (date == null)
            {
                ToastUtil.showToast("请选择加油时间");
                return;
            }
            mHistory.setUOPH_TIME(date);
            updateOilPrice(mHistory);
        }

        private void updateOilPrice(final USER_OIL_PRICE_HISTORY history)
        {

            new UpdateOilPriceTask(history).start(new LoadingTaskHandler(getContext(), R.string.common_submiting)
            {
                @Override
                public void onSucceed(Object result)
                {
                    ToastUtil.showToast("修改油价成功!");

                    // The record's JSON is carried as the result intent's action string, not as an
                    // extra. onActivityResult here reads the picked gas type the same way.
                    Intent data = new Intent(JsonUtil.toJson(history));
                    VehicleOilPriceModifyFragment.this.getActivity().setResult(Activity.RESULT_OK, data);
                    VehicleOilPriceModifyFragment.this.getActivity().finish();
                }
            });
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data)
        {
            // Only results whose intent carries an action are used. For the gas request, that
            // action is the gas type code, and it goes straight into mHistory.
            if (data != null && data.getAction() != null)
                if (requestCode == REQUEST_CODE_GAS_TYPE)
                {
                    String gas = data.getAction();
                    mHistory.setUOPH_GAS_TYPE(gas);
                    mGasTextView.setText(new FuelGrade(gas).getDisplayName());
                }
        }

        @Override
        public void onClick(View v)
        {
            if (v == mPriceView)
            {
                // Created on first use and reused afterwards, so its listener is registered once.
                if (mCommonFloatInputDialog == null)
                {
                    mCommonFloatInputDialog = new CommonFloatInputDialog(getContext());
                    mCommonFloatInputDialog.setOnSureClickListener(new BaseCommonInputDialog.OnSureClickListener<Float>()
                    {
                        @Override
                        public void onSureClick(int tag, Float value)
                        {
                            mHistory.setUOPH_GAS_PRICE(value);
                            mPriceTextView.setText(NumberFormatter.formatShortest2(mHistory.getUOPH_GAS_PRICE()) + "元/升");
                        }
                    });
                }
                // The record's current price is passed as the dialog's starting value.
                mCommonFloatInputDialog.showDialog(0, 5, "油价", "油价(输入0使用默认油价)", mHistory.getUOPH_GAS_PRICE());
            } else if (v == mGasView)
            {
                // The result comes back to onActivityResult with REQUEST_CODE_GAS_TYPE.
                VehicleOilPriceModifyFragment.this.startActivityForResult(VehicleGasFragment.getIntent(getContext()), REQUEST_CODE_GAS_TYPE);
            } else if (v == mTimeView)
            {
                mDatePickerView.showDialog();
            }
        }
    }
}
