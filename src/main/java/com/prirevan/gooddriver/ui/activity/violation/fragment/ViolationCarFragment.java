/*
 * Builds the screen for adding or editing a vehicle used in traffic-violation lookups: plate type,
 * a one-character province prefix plus a six-character number, one or more query cities, engine
 * number and VIN. The constructor runs initView, getDataFromIntent and loadData in that order,
 * then fills in city details in the background. The record being edited and mDictCitys hold the
 * same city selection in two forms, and each change to the cities rewrites both and recomputes the
 * engine and VIN input hints. For a new record with no cities, a location fix started in onStart
 * can pick a first city automatically. Save validates the inputs and uploads the record, and
 * delete asks for confirmation first; each returns the record with RESULT_OK and closes the
 * screen.
 */
package com.prirevan.gooddriver.ui.activity.violation.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.database.dict.model.DictItem;
import com.prirevan.gooddriver.dict.database.DictCityDatabaseOperation;
import com.prirevan.gooddriver.input.uppercase.UpperCaseWatcher;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_VIOLATION;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_VIOLATION_CITY;
import com.prirevan.gooddriver.module.baidu.map.location.BaiduLocationNowHelper;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.task.IntTask;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.net.task.DeleteViolationTask;
import com.prirevan.gooddriver.net.task.TrafficViolationSaveTask;
import com.prirevan.gooddriver.net.callback.DialogTaskListener;
import com.prirevan.gooddriver.tool.KeyboardHelper;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.setting.SettingCommonActivity;
import com.prirevan.gooddriver.ui.dialog.BaseCommonSelectDialog;
import com.prirevan.gooddriver.ui.dialog.CommonSelectTextDialog;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.view.window.GuideVehicleWindowView;

import java.util.ArrayList;
import java.util.List;

public class ViolationCarFragment extends SettingCommonActivity.BaseSettingFragment
{
    /**
     * Wraps the settings host intent for this fragment; a null record adds no extra, which makes
     * getDataFromIntent create a new record (add mode).
     */
    public static Intent getIntent(Context context, USER_VEHICLE_VIOLATION u)
    {
        Intent intent = SettingCommonActivity.getSettingIntent(context, ViolationCarFragment.class);
        if (u != null) intent.putExtra(USER_VEHICLE_VIOLATION.class.getName(), u);
        return intent;
    }

    /**
     * Returns the largest getEngineNo among cities whose getEngine() is 1, or 0 for an empty list
     * or when no city has that flag; for example, cities (1, 6), (1, 4) and (0, 9) give 6. A
     * result of 0 turns off the engine length check on save.
     */
    private static int getEngineLength(List<DictItem> dictCityList)
    {
        int engineLength = 0;
        for (DictItem city : dictCityList)
        {
            if (city.getEngine() == 1 && engineLength < city.getEngineNo())
                engineLength = city.getEngineNo();

        }
        return engineLength;
    }

    /**
     * Same rule as getEngineLength, using getClassA()/getClassANo(). Items (1, 17) and (1, 6) give
     * 17, and an empty list gives 0, which turns off the VIN length check.
     */
    private static int getVinLength(List<DictItem> dictCityList)
    {
        int engineLength = 0;
        for (DictItem city : dictCityList)
        {
            if (city.getClassA() == 1 && engineLength < city.getClassANo())
                engineLength = city.getClassANo();

        }
        return engineLength;
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        setTopView("车辆信息");
        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * Hands the result intent to the host activity with RESULT_OK and then closes it; both the
     * save and delete success paths end here.
     */
    private void setResult(Intent data)
    {
        getActivity().setResult(Activity.RESULT_OK, data);
        finish();
    }

    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener
    {
        /**
         * Request codes that onActivityResult uses to tell the province picker's result from the
         * city picker's.
         */
        private static final int REQUEST_CODE_PROVINCE = 1;//选择省简称
        private static final int REQUEST_CODE_CITY = 2;//选择城市

        /**
         * The record being added or edited; its city list is kept in step with mDictCitys and is
         * never null once getDataFromIntent has run.
         */
        private USER_VEHICLE_VIOLATION mUSER_VEHICLE_VIOLATION;

        private View mTypeLayout;
        private TextView mTypeTextView;
        private TextView mProvinceTextView;//省简称
        private EditText mNumberEditText;//车牌号
        private FrameLayout mCityFrameLayout;
        private TextView mCityTextView;
        private EditText mEngineEditText;
        private ImageView mEngineImageView;
        private EditText mVinEditText;
        private ImageView mVinImageView;
        private Button mSaveButton;
        private Button mDeleteButton;

        private CommonSelectTextDialog mCommonDialog;

        private BaiduLocationNowHelper mBaiduLocationNowHelper = null;
        /**
         * The selected cities as DictItems. The length hints and save validation are computed from
         * this list, and it is passed to the city picker as the current selection.
         */
        private ArrayList<DictItem> mDictCitys = null;

        /**
         * Created on first tap of either guide icon and then reused for both the engine and the
         * VIN guides.
         */
        private GuideVehicleWindowView mGuideVehicleWindowView = null;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            super(inflater, container, savedInstanceState, R.layout.fragment_violation_car);

            // Order matters: initView creates mDictCitys, getDataFromIntent sets the record, and
            // loadData reads the record and fills mDictCitys.
            initView();
            getDataFromIntent();
            loadData();

            // The items loadData builds carry only code and description, so
            // DictCityDatabaseOperation.setCitiesDetail fills them in before the length hints are
            // computed. Save and the city picker stay disabled until then, so neither uses the
            // partly filled items.
            if (!mDictCitys.isEmpty())
            {
                mSaveButton.setEnabled(false);
                mCityFrameLayout.setEnabled(false);
                new IntTask()
                {
                    @Override
                    protected int doInBackground()
                    {
                        DictCityDatabaseOperation.setCitiesDetail(mDictCitys);
                        return 0;
                    }

                    @Override
                    protected void onPostExecute(int aBoolean)
                    {
                        mSaveButton.setEnabled(true);
                        mCityFrameLayout.setEnabled(true);
                        // A length of 0 means no selected city asks for part of the number, so the
                        // generic hint is shown; the same rule applies to the VIN just below.
                        int engineLength = getEngineLength(mDictCitys);
                        if (engineLength > 0)
                            mEngineEditText.setHint("请输入发动机号后" + engineLength + "位");
                        else
                            mEngineEditText.setHint("请输入发动机号");
                        int vinLength = getVinLength(mDictCitys);
                        if (vinLength > 0)
                            mVinEditText.setHint("请输入车架号后" + vinLength + "位");
                        else
                            mVinEditText.setHint("请输入车架号");
                    }
                }.execute();
            }
        }

        private void initView()
        {
            mTypeLayout = findViewById(R.id.common_fragment_violation_car_type_layout);
            mTypeLayout.setOnClickListener(this);
            mTypeTextView = (TextView) findViewById(R.id.common_fragment_violation_car_type_textView);
            mProvinceTextView = (TextView) findViewById(R.id.common_fragment_violation_car_province_textView);
            mProvinceTextView.setOnClickListener(this);
            mNumberEditText = (EditText) findViewById(R.id.common_fragment_violation_car_number_editText);
            // Plate characters are forced to upper case while typing.
            mNumberEditText.addTextChangedListener(new UpperCaseWatcher());
            mCityFrameLayout = (FrameLayout) findViewById(R.id.common_fragment_violation_car_city_frameLayout);
            mCityFrameLayout.setOnClickListener(this);
            mCityTextView = (TextView) findViewById(R.id.common_fragment_violation_car_city_textView);
            mEngineEditText = (EditText) findViewById(R.id.common_fragment_violation_car_engine_editText);
            mEngineImageView = (ImageView) findViewById(R.id.common_fragment_violation_car_engine_imageView);
            mEngineImageView.setOnClickListener(this);
            mVinEditText = (EditText) findViewById(R.id.common_fragment_violation_car_vin_editText);
            mVinImageView = (ImageView) findViewById(R.id.common_fragment_violation_car_vin_imageView);
            mVinImageView.setOnClickListener(this);
            mSaveButton = (Button) findViewById(R.id.common_fragment_violation_car_save_button);
            mSaveButton.setOnClickListener(this);
            mDeleteButton = (Button) findViewById(R.id.common_fragment_violation_car_delete_button);
            mDeleteButton.setOnClickListener(this);

            // The location helper only starts listening from onStart, so the listener below cannot
            // run before the record and the city list exist.
            mBaiduLocationNowHelper = new BaiduLocationNowHelper(getContext());
            mBaiduLocationNowHelper.setOnMyLocationKnowListener(new BaiduLocationNowHelper.OnMyLocationKnowListener()
            {
                @Override
                public void onMyLocationKnow(final BDLocation location)
                {
                    // Listening stops on the first callback, so at most one fix is handled per
                    // start.
                    mBaiduLocationNowHelper.stopListener();
                    if (BaiduLocationNowHelper.isLocation(location))
                    {
                        final String city = location.getCity();
                        if (BaiduLocationNowHelper.isCity(city))
                        {
                            new ResultTask<DictItem>()
                            {
                                @Override
                                protected DictItem doInBackground()
                                {
                                    // The trailing "市" character is removed before the name
                                    // lookup, so "北京市" is searched as "北京".
                                    return DictCityDatabaseOperation.getCityByName(city.replace("市", ""));
                                }

                                @Override
                                protected void onPostExecute(DictItem dictItem)
                                {
                                    // The city is applied only if no city has been chosen yet, so
                                    // a late fix never overrides a selection already loaded or
                                    // picked.
                                    if (dictItem != null && mUSER_VEHICLE_VIOLATION.getUSER_VEHICLE_VIOLATION_CITYs().size() == 0)
                                    {
                                        mDictCitys.add(dictItem);

                                        int engineLength = getEngineLength(mDictCitys);
                                        if (engineLength > 0)
                                            mEngineEditText.setHint("请输入发动机号后" + engineLength + "位");
                                        else
                                            mEngineEditText.setHint("请输入发动机号");
                                        int vinLength = getVinLength(mDictCitys);
                                        if (vinLength > 0)
                                            mVinEditText.setHint("请输入车架号后" + vinLength + "位");
                                        else
                                            mVinEditText.setHint("请输入车架号");

                                        // The new city is added to the record as well as to
                                        // mDictCitys, keeping the two lists in step.
                                        USER_VEHICLE_VIOLATION_CITY userVehicleViolationCity = new USER_VEHICLE_VIOLATION_CITY();
                                        userVehicleViolationCity.setU_ID(mUSER_VEHICLE_VIOLATION.getU_ID());
                                        userVehicleViolationCity.setUV_ID(mUSER_VEHICLE_VIOLATION.getUV_ID());
                                        userVehicleViolationCity.setDC_NAME(dictItem.getDesc());
                                        userVehicleViolationCity.setDC_CODE(dictItem.getCode());
                                        mUSER_VEHICLE_VIOLATION.getUSER_VEHICLE_VIOLATION_CITYs().add(userVehicleViolationCity);

                                        // The province label is set from the matched item's name
                                        // and the city label from its description.
                                        mProvinceTextView.setText(dictItem.getName());
                                        mCityTextView.setText(dictItem.getDesc());
                                    }
                                }
                            }.execute();
                        }
                    }
                }
            });
            // Created at the end of initView so loadData can append to it.
            mDictCitys = new ArrayList<>();
        }

        private void getDataFromIntent()
        {
            // Read under the same class-name key that getIntent uses.
            mUSER_VEHICLE_VIOLATION = (USER_VEHICLE_VIOLATION) ViolationCarFragment.this.getActivity().getIntent().getSerializableExtra(USER_VEHICLE_VIOLATION.class.getName());
            if (mUSER_VEHICLE_VIOLATION == null)
            {
                // Add mode: the new record takes its user and vehicle ids from
                // VehicleController.getShowVehicle(), and it gets an empty city list so later
                // size() and iteration calls are safe.
                mUSER_VEHICLE_VIOLATION = new USER_VEHICLE_VIOLATION();
                USER_VEHICLE uservehicle = VehicleController.getShowVehicle();
                mUSER_VEHICLE_VIOLATION.setU_ID(uservehicle.getU_ID());
                mUSER_VEHICLE_VIOLATION.setUV_ID(uservehicle.getUV_ID());
                mUSER_VEHICLE_VIOLATION.setUSER_VEHICLE_VIOLATION_CITYs(new ArrayList<USER_VEHICLE_VIOLATION_CITY>());
            }
        }

        private void loadData()
        {
            // A UVV_ID of 0 means the record has not been saved yet. Add mode hides delete and
            // shows the engine and VIN guide icons; edit mode does the opposite.
            if (mUSER_VEHICLE_VIOLATION.getUVV_ID() == 0)
            {
                ViolationCarFragment.this.getHeadActivity().getCenterTextView().setText("添加车辆");
                mDeleteButton.setVisibility(View.GONE);
                mEngineImageView.setVisibility(View.VISIBLE);
                mVinImageView.setVisibility(View.VISIBLE);
            } else
            {
                ViolationCarFragment.this.getHeadActivity().getCenterTextView().setText("修改车辆");
                mDeleteButton.setVisibility(View.VISIBLE);
                mEngineImageView.setVisibility(View.GONE);
                mVinImageView.setVisibility(View.GONE);
            }
            // getCarTypeName returns null for a missing or unknown type code, which falls back to
            // type "02" and writes that code back into the record.
            String carTypeName = USER_VEHICLE_VIOLATION.getCarTypeName(mUSER_VEHICLE_VIOLATION.getUVV_TYPE());
            if (carTypeName == null)
            {
                mUSER_VEHICLE_VIOLATION.setUVV_TYPE("02");
                carTypeName = USER_VEHICLE_VIOLATION.getCarTypeName(mUSER_VEHICLE_VIOLATION.getUVV_TYPE());
            }
            mTypeTextView.setText(carTypeName);
            String number = mUSER_VEHICLE_VIOLATION.getUVV_NUMBER();
            // A stored plate is split after its first character: "京A12345" shows "京" in the
            // province label and "A12345" in the input. A null or empty plate defaults to "京" with
            // an empty input.
            if (number != null && number.length() >= 1)
            {
                mProvinceTextView.setText(number.substring(0, 1));
                mNumberEditText.setText(number.substring(1));
            } else
            {
                mProvinceTextView.setText("京");
                mNumberEditText.setText("");
            }
            // City names are joined with commas; city stays null for an empty list, so
            // setText(null) leaves the label empty.
            StringBuilder city = null;
            for (USER_VEHICLE_VIOLATION_CITY userVehicleViolationCity : mUSER_VEHICLE_VIOLATION.getUSER_VEHICLE_VIOLATION_CITYs())
            {
                if (city == null) city = new StringBuilder();
                else city.append(",");
                city.append(userVehicleViolationCity.getDC_NAME());

                // Each stored city is mirrored into mDictCitys with only its code and description;
                // the constructor's background task fills in the rest.
                DictItem dictItem = new DictItem();
                dictItem.setCode(userVehicleViolationCity.getDC_CODE());
                dictItem.setDesc(userVehicleViolationCity.getDC_NAME());
                mDictCitys.add(dictItem);
            }
            mCityTextView.setText(city);

            mEngineEditText.setText(mUSER_VEHICLE_VIOLATION.getUVV_ENGINENO());
            mVinEditText.setText(mUSER_VEHICLE_VIOLATION.getUVV_CLASSNO());
        }

        @Override
        protected void onActivityResult(final int requestCode, int resultCode, Intent data)
        {
            super.onActivityResult(requestCode, resultCode, data);
            // Cancelled pickers leave the current values untouched.
            if (resultCode != Activity.RESULT_OK) return;
            if (requestCode == REQUEST_CODE_PROVINCE)
            {
                // The province picker returns the chosen prefix as the intent action.
                mProvinceTextView.setText(data.getAction());
            } else if (requestCode == REQUEST_CODE_CITY)
            {
                // The city picker returns the full new selection; a missing extra keeps the
                // current cities.
                ArrayList<DictItem> dictCitys = (ArrayList<DictItem>) data.getSerializableExtra(DictItem.class.getName());
                if (dictCitys != null)
                {
                    // The selection is replaced inside the existing list, so the city picker,
                    // which receives this same list, sees the new cities next time.
                    mDictCitys.clear();
                    mDictCitys.addAll(dictCitys);

                    int engineLength = getEngineLength(mDictCitys);
                    if (engineLength > 0)
                        mEngineEditText.setHint("请输入发动机号后" + engineLength + "位");
                    else
                        mEngineEditText.setHint("请输入发动机号");
                    int vinLength = getVinLength(mDictCitys);
                    if (vinLength > 0)
                        mVinEditText.setHint("请输入车架号后" + vinLength + "位");
                    else
                        mVinEditText.setHint("请输入车架号");

                    // The record's cities are rebuilt from the picked items so that they match
                    // mDictCitys exactly, in the same order.
                    mUSER_VEHICLE_VIOLATION.getUSER_VEHICLE_VIOLATION_CITYs().clear();
                    for (DictItem dictCity : dictCitys)
                    {
                        USER_VEHICLE_VIOLATION_CITY userVehicleViolationCity = new USER_VEHICLE_VIOLATION_CITY();
                        userVehicleViolationCity.setU_ID(mUSER_VEHICLE_VIOLATION.getU_ID());
                        userVehicleViolationCity.setUV_ID(mUSER_VEHICLE_VIOLATION.getUV_ID());
                        userVehicleViolationCity.setDC_NAME(dictCity.getDesc());
                        userVehicleViolationCity.setDC_CODE(dictCity.getCode());
                        mUSER_VEHICLE_VIOLATION.getUSER_VEHICLE_VIOLATION_CITYs().add(userVehicleViolationCity);
                    }
                    // Same comma-joined label as in loadData.
                    StringBuilder city = null;
                    for (USER_VEHICLE_VIOLATION_CITY userVehicleViolationCity : mUSER_VEHICLE_VIOLATION.getUSER_VEHICLE_VIOLATION_CITYs())
                    {
                        if (city == null) city = new StringBuilder();
                        else city.append(",");
                        city.append(userVehicleViolationCity.getDC_NAME());
                    }
                    mCityTextView.setText(city);
                }
            }
        }

        @Override
        public void onClick(View v)
        {
            Intent intent;
            // Each clickable view is matched by identity; save and the validation branches also
            // call this method directly to reopen the type dialog or the city picker.
            if (v == mTypeLayout)
            {
                // The dialog is built once. Its value order fixes the mapping in the listener: id
                // 0 stores "01" and id 1 stores "02".
                if (mCommonDialog == null)
                {
                    mCommonDialog = new CommonSelectTextDialog(getContext());
                    List<String> values = new ArrayList<>();
                    values.add(USER_VEHICLE_VIOLATION.getCarTypeName("01"));
                    values.add(USER_VEHICLE_VIOLATION.getCarTypeName("02"));
                    mCommonDialog.setValues(values);
                    mCommonDialog.setOnItemSelectListener(new BaseCommonSelectDialog.OnItemSelectListener<String>()
                    {
                        @Override
                        public void onItemSelect(int position, int id, String value)
                        {
                            mTypeTextView.setText(value);
                            switch (id)
                            {
                                case 0:
                                    mUSER_VEHICLE_VIOLATION.setUVV_TYPE("01");
                                    break;
                                case 1:
                                    mUSER_VEHICLE_VIOLATION.setUVV_TYPE("02");
                                    break;
                            }
                        }
                    });
                    // Preselects whatever type is currently shown.
                    mCommonDialog.setValue(mTypeTextView.getText().toString());
                }
                mCommonDialog.showDialog();
            } else if (v == mProvinceTextView)
            {
                intent = ViolationCarProvinceShortFragment.getIntent(getContext());
                ViolationCarFragment.this.startActivityForResult(intent, REQUEST_CODE_PROVINCE);
            } else if (v == mCityFrameLayout)
            {
                // Opens the picker with the current selection.
                intent = ViolationCityFragment.getIntent(getContext(), mDictCitys);
                ViolationCarFragment.this.startActivityForResult(intent, REQUEST_CODE_CITY);
            } else if (v == mEngineImageView)
            {
                if (mGuideVehicleWindowView == null)
                    mGuideVehicleWindowView = new GuideVehicleWindowView(getContext());
                mGuideVehicleWindowView.showEngineGuide();
            } else if (v == mVinImageView)
            {
                if (mGuideVehicleWindowView == null)
                    mGuideVehicleWindowView = new GuideVehicleWindowView(getContext());
                mGuideVehicleWindowView.showVinGuide();
            } else if (v == mSaveButton)
            {
                // Trial accounts get a message and cannot save; delete has the same check.
                if (UserHelper.isTypeTwoUser())
                {
                    MessageHelper.showTrialAccountMessage();
                    return;
                }

                String number = mNumberEditText.getText().toString();
                String engine = mEngineEditText.getText().toString();
                String vin = mVinEditText.getText().toString();

                int engineLength = getEngineLength(mDictCitys);
                int vinLength = getVinLength(mDictCitys);

                String message;
                // Checks run in order, and the first failure sets the toast shown at the end. A
                // missing city shows its own toast, opens the picker and returns early.
                if (mUSER_VEHICLE_VIOLATION.getUVV_TYPE() == null)
                {
                    onClick(mTypeLayout);
                    message = "请选择号牌类型";
                } else if (number.length() != 6)
                {
                    KeyboardHelper.showKeyboard(mNumberEditText);
                    message = "请输入6位车牌号码";
                } else if (mUSER_VEHICLE_VIOLATION.getUSER_VEHICLE_VIOLATION_CITYs().size() == 0)
                {
                    MessageHelper.showToast("请选择城市");
                    onClick(mCityFrameLayout);
                    return;
                } else if (engineLength != 0 && engine.length() < engineLength)
                {
                    KeyboardHelper.showKeyboard(mEngineEditText);
                    message = "请输入发动机号后" + engineLength + "位";
                } else if (vinLength != 0 && vin.length() < vinLength)
                {
                    KeyboardHelper.showKeyboard(mVinEditText);
                    message = "请输入车架号后" + vinLength + "位";
                } else
                {
                    // The record is changed only after every check passes: prefix plus body form
                    // the plate, then it is uploaded.
                    mUSER_VEHICLE_VIOLATION.setUVV_NUMBER(mProvinceTextView.getText().toString() + number);
                    mUSER_VEHICLE_VIOLATION.setUVV_ENGINENO(engine);
                    mUSER_VEHICLE_VIOLATION.setUVV_CLASSNO(vin);
                    uploadViolation(mUSER_VEHICLE_VIOLATION);
                    return;
                }
                MessageHelper.showToast(message);
            } else if (v == mDeleteButton)
            {
                if (UserHelper.isTypeTwoUser())
                {
                    MessageHelper.showTrialAccountMessage();
                    return;
                }

                // Button index 1 confirms the delete; any other index does nothing.
                MessageHelper.showConfirmDialog(getContext(), "删除", "确定删除车辆", new MessageHelper.ButtonCallback()
                {
                    @Override
                    public void onCallback(int which)
                    {
                        if (which == 1)
                            deleteViolation(mUSER_VEHICLE_VIOLATION);
                    }
                });
            }
        }

        /**
         * DialogTaskListener shows a progress dialog with the submitting text while the save
         * request runs. On success the saved record is returned under its class-name key and the
         * screen closes.
         */
        private void uploadViolation(final USER_VEHICLE_VIOLATION data)
        {
            final TrafficViolationSaveTask tvst = new TrafficViolationSaveTask(data);
            tvst.start(new DialogTaskListener(getContext(), R.string.common_submiting)
            {
                @Override
                public void onSucceed(Object o)
                {
                    MessageHelper.showToast("提交成功");
                    Intent intent = new Intent();
                    intent.putExtra(USER_VEHICLE_VIOLATION.class.getName(), data);
                    ViolationCarFragment.this.setResult(intent);
                }
            });
        }

        /**
         * Like uploadViolation, but the result also carries a "DELETE" flag set to true, so the
         * caller can tell a removal from a save.
         */
        private void deleteViolation(final USER_VEHICLE_VIOLATION data)
        {
            final DeleteViolationTask dvt = new DeleteViolationTask(data);
            dvt.start(new DialogTaskListener(getContext(), R.string.common_submiting)
            {
                @Override
                public void onSucceed(Object o)
                {
                    MessageHelper.showToast("提交成功");
                    Intent intent = new Intent();
                    intent.putExtra("DELETE", true);
                    intent.putExtra(USER_VEHICLE_VIOLATION.class.getName(), data);
                    ViolationCarFragment.this.setResult(intent);
                }
            });
        }

        @Override
        protected void onStart()
        {
            super.onStart();
            // Location is requested only for a new record that still has no cities.
            if (mUSER_VEHICLE_VIOLATION.getUVV_ID() == 0 && mUSER_VEHICLE_VIOLATION.getUSER_VEHICLE_VIOLATION_CITYs().size() == 0)
                mBaiduLocationNowHelper.startListener();
        }

        @Override
        protected void onStop()
        {
            super.onStop();
            // Listening always stops when the screen stops, even if no fix has arrived.
            mBaiduLocationNowHelper.stopListener();
        }
    }
}
