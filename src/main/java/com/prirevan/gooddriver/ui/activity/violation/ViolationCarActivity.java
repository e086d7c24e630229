/*
 * Edits or creates the vehicle record used for violation queries: plate type, province prefix plus
 * six-character plate, query cities, engine number and frame (VIN) number. onCreate builds the
 * views, takes the record from the intent or makes a new one, and fills the fields; when the
 * record already has cities, their details load in the background so the engine and frame hints
 * can show how many digits are required. The record's city list and mDictCitys describe the same
 * cities, and each path that changes cities (chooser result, location lookup) updates both and
 * then recomputes the hints. For a new record with no cities, a location lookup started in onStart
 * can pick the current city. Save and delete send a request and, on success, return the record to
 * the caller with RESULT_OK, delete also setting a "DELETE" extra.
 */
package com.prirevan.gooddriver.ui.activity.violation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.b.LoginUserUtils;
import com.prirevan.gooddriver.b.VehicleLookupUtils;
import com.prirevan.gooddriver.components.a.PlateNumberWatcher;
import com.prirevan.gooddriver.f.d.c.DictCity;
import com.prirevan.gooddriver.g.d.SaveViolationQueryRequest;
import com.prirevan.gooddriver.g.d.DeleteViolationQueryRequest;
import com.prirevan.gooddriver.h.PromptUtils;
import com.prirevan.gooddriver.h.KeyboardUtils;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_VIOLATION;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_VIOLATION_CITY;
import com.prirevan.gooddriver.module.baidu.map.location.BaiduLocationNowHelper;
import com.prirevan.gooddriver.ui.activity.base.BaseCommonTopActivity;
import com.prirevan.gooddriver.ui.dialog.BaseCommonSelectDialog;
import com.prirevan.gooddriver.ui.dialog.CommonSelectTextDialog;
import com.prirevan.gooddriver.ui.view.window.GuideVehicleWindowView;

import java.util.ArrayList;

public class ViolationCarActivity extends BaseCommonTopActivity implements View.OnClickListener
{
	/**
	 * Request codes that let onActivityResult tell the province chooser's result from the city
	 * chooser's.
	 */
	private static final int REQUEST_CODE_PROVINCE = 1;
	private static final int REQUEST_CODE_CITY = 2;

	private EditText mNumberEditText, mEngineEditText, mVinEditText;
	private TextView mTypeTextView, mProvinceTextView, mCityTextView;
	private FrameLayout mTypeFrameLayout, mCityFrameLayout;
	private ImageView mEngineImageView, mVinImageView;
	private Button mSaveButton, mDeleteButton;

	private GuideVehicleWindowView mGuideVehicleWindowView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_violation_car);

		// initView must run first: it creates mDictCitys and the views that getDataFromIntent and
		// loadData write to.
		initView();

		setTopView("车辆信息");

		// getDataFromIntent must come before loadData, which reads mUSER_VEHICLE_VIOLATION.
		getDataFromIntent();
		loadData();

		// mDictCitys is only non-empty here when the record came with cities, and loadData gives
		// those entries just a code and a name. fillCitiesDetail completes them off the main
		// thread; until it finishes, save and the city chooser stay disabled, so the length checks
		// never run on entries without digit rules.
		if (!mDictCitys.isEmpty())
		{
			mSaveButton.setEnabled(false);
			mCityFrameLayout.setEnabled(false);
			new com.prirevan.gooddriver.g.a.IntResultTask()
			{
				@Override
				protected int doInBackground()
				{
					com.prirevan.gooddriver.f.d.b.ViolationCityLoader.fillCitiesDetail(mDictCitys);
					return 0;
				}

				@Override
				protected void onPostExecute(int all)
				{
					mSaveButton.setEnabled(true);
					mCityFrameLayout.setEnabled(true);
					// Example: if the largest required engine digit count is 6, the hint asks for
					// the last 6 digits; 0 means no city requires it, so a plain hint is shown.
					int length = getEngineLength(mDictCitys);
					if (length > 0)
						mEngineEditText.setHint("请输入发动机号后" + length + "位");
					else
						mEngineEditText.setHint("请输入发动机号");

					length = getVinLength(mDictCitys);
					if (length > 0)
						mVinEditText.setHint("请输入车架号后" + length + "位");
					else
						mVinEditText.setHint("请输入车架号");
				}
			}.execute();
		}
	}

	@Override
	public void onClick(View v)
	{
		// The city, province and type buttons all open a chooser. Save and delete return early
		// while LoginUserUtils.g() is true.
		if (v == mTypeFrameLayout)
			mCommonDialog.showDialog();
		else if (v == mProvinceTextView)
			com.prirevan.gooddriver.h.ScreenLauncher.startForResult(this, ViolationCarProvinceShortActivity.class, REQUEST_CODE_PROVINCE);
		else if (v == mCityFrameLayout)
		{
			Intent intent = new Intent(this, ViolationCityActivity.class);
			intent.putExtra(DictCity.class.getName(), mDictCitys);
			com.prirevan.gooddriver.h.ScreenLauncher.startForResult(this, intent, REQUEST_CODE_CITY);
		} else if (v == mEngineImageView)
		{
			mGuideVehicleWindowView.showEngineGuide();
		} else if (v == mVinImageView)
		{
			mGuideVehicleWindowView.showVinGuide();
		} else if (v == mSaveButton)
		{
			if (LoginUserUtils.g())
			{
				PromptUtils.a();
				return;
			}

			String number = mNumberEditText.getText().toString();
			String engine = mEngineEditText.getText().toString();
			String vin = mVinEditText.getText().toString();

			int engineLength = getEngineLength(mDictCitys);
			int vinLength = getVinLength(mDictCitys);

			// Checks run in this order and stop at the first failure: type, six-character plate,
			// at least one city, engine length, frame length. Only a minimum length is enforced:
			// with engineLength 6, "1234" fails and "12345678" passes.
			if (mUSER_VEHICLE_VIOLATION.getUVV_TYPE() == null)
			{
				onClick(mTypeFrameLayout);
				PromptUtils.showToast("请选择号牌类型");
			} else if (number.length() != 6)
			{
				KeyboardUtils.showKeyboard(mNumberEditText);
				PromptUtils.showToast("请输入6位车牌号码");
			} else if (mUSER_VEHICLE_VIOLATION.getUSER_VEHICLE_VIOLATION_CITYs().size() == 0)
			{
				PromptUtils.showToast("请选择城市");
				onClick(mCityFrameLayout);
			} else if (engineLength != 0 && engine.length() < engineLength)
			{
				KeyboardUtils.showKeyboard(mEngineEditText);
				PromptUtils.showToast("请输入发动机号后" + engineLength + "位");
			} else if (vinLength != 0 && vin.length() < vinLength)
			{
				KeyboardUtils.showKeyboard(mVinEditText);
				PromptUtils.showToast("请输入车架号后" + vinLength + "位");
			} else
			{
				// Stored number is prefix plus plate, e.g. "京" and "A12345" give "京A12345";
				// loadData splits it back with substring(0, 1) and substring(1).
				mUSER_VEHICLE_VIOLATION.setUVV_NUMBER(mProvinceTextView.getText().toString() + number);
				mUSER_VEHICLE_VIOLATION.setUVV_ENGINENO(engine);
				mUSER_VEHICLE_VIOLATION.setUVV_CLASSNO(vin);
				uploadViolation(mUSER_VEHICLE_VIOLATION);
			}
		} else if (v == mDeleteButton)
		{
			if (LoginUserUtils.g())
			{
				PromptUtils.a();
				return;
			}
			PromptUtils.showOkCancelDialog(getContext(), "删除", "确定删除车辆", new PromptUtils.TwoButtonCallback()
			{
				@Override
				public void onCallback(int which)
				{
					// Only answer 1 starts the deletion; any other value closes the dialog with no
					// action.
					switch (which)
					{
					case 1:
						deleteViolation(mUSER_VEHICLE_VIOLATION);
						break;
					}
				}
			});
		}
	}

	private CommonSelectTextDialog mCommonDialog;
	/**
	 * The record being edited; its city list and mDictCitys are kept describing the same cities.
	 */
	private USER_VEHICLE_VIOLATION mUSER_VEHICLE_VIOLATION;
	/**
	 * Stays null until initView creates it, so nothing may touch it before initView runs.
	 */
	private ArrayList<DictCity> mDictCitys = null;

	private void initView()
	{
		mTypeFrameLayout = (FrameLayout) findViewById(R.id.violation_car_type_fl);
		mTypeFrameLayout.setOnClickListener(this);
		mTypeTextView = (TextView) findViewById(R.id.violation_car_type_tv);

		mProvinceTextView = (TextView) findViewById(R.id.violation_car_province_tv);
		mProvinceTextView.setOnClickListener(this);
		mNumberEditText = (EditText) findViewById(R.id.violation_car_number_et);
		mNumberEditText.addTextChangedListener(new PlateNumberWatcher());

		mCityFrameLayout = (FrameLayout) findViewById(R.id.violation_car_city_fl);
		mCityFrameLayout.setOnClickListener(this);
		mCityTextView = (TextView) findViewById(R.id.violation_car_city_tv);

		mEngineEditText = (EditText) findViewById(R.id.violation_car_engine_et);
		mEngineImageView = (ImageView) findViewById(R.id.violation_car_engine_about_iv);
		mEngineImageView.setOnClickListener(this);

		mVinEditText = (EditText) findViewById(R.id.violation_car_vin_et);
		mVinImageView = (ImageView) findViewById(R.id.violation_car_vin_about_iv);
		mVinImageView.setOnClickListener(this);

		// Position 0 maps to type "01" and position 1 to "02"; loadData maps these codes back to
		// the same labels.
		mCommonDialog = new CommonSelectTextDialog(this);
		ArrayList<String> values = new ArrayList<String>();
		values.add("大型汽车（黄底黑字牌）");
		values.add("小型汽车（蓝底白字牌）");
		mCommonDialog.setValues(values);
		mCommonDialog.setOnItemSelectListener(new BaseCommonSelectDialog.OnItemSelectListener<String>()
		{
			@Override
			public void onItemSelect(int id, int position, String value)
			{
				mTypeTextView.setText(value);
				switch (position)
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
		
		mGuideVehicleWindowView = new GuideVehicleWindowView(this);
		
		mSaveButton = (Button) findViewById(R.id.violation_car_save_bt);
		mSaveButton.setOnClickListener(this);

		mDeleteButton = (Button) findViewById(R.id.violation_car_delete_bt);
		mDeleteButton.setOnClickListener(this);
		
		mBaiduLocationNowHelper = new BaiduLocationNowHelper(this);
		// Handles a single location fix. It resolves the city name in the background and applies
		// it only if the record still has no cities when the lookup returns, because a city chosen
		// in the meantime must not be overwritten.
		mBaiduLocationNowHelper.setOnMyLocationKnowListener(new BaiduLocationNowHelper.OnMyLocationKnowListener()
		{
			@Override
			public void onMyLocationKnow(BDLocation location)
			{
				// Stopping first means later fixes from the same session are ignored.
				mBaiduLocationNowHelper.stopListener();
				
				if (BaiduLocationNowHelper.isLocation(location))
				{
					final String city = location.getCity();
					if (BaiduLocationNowHelper.isCity(city))
					{
						new com.prirevan.gooddriver.g.a.BaseAsyncTask<DictCity>()
						{
							@Override
							protected DictCity doInBackground()
							{
								// Every "市" character is removed from the reported city name
								// before the lookup.
								return com.prirevan.gooddriver.f.d.b.ViolationCityLoader.getCityByName(city.replace("市", ""));
							}
							
							@Override
							protected void onPostExecute(DictCity dictCity)
							{
								// Checked again here because the city chooser may have filled the
								// list while the lookup ran.
								if (dictCity != null && mUSER_VEHICLE_VIOLATION.getUSER_VEHICLE_VIOLATION_CITYs().size() == 0)
								{
									mDictCitys.add(dictCity);
									
									int length = getEngineLength(mDictCitys);
									if (length > 0)
										mEngineEditText.setHint("请输入发动机号后" + length + "位");
									else
										mEngineEditText.setHint("请输入发动机号");
									
									length = getVinLength(mDictCitys);
									if (length > 0)
										mVinEditText.setHint("请输入车架号后" + length + "位");
									else
										mVinEditText.setHint("请输入车架号");
									
									// Each city entry copies the user and vehicle ids from the
									// record so it matches the parent record.
									USER_VEHICLE_VIOLATION_CITY USER_VEHICLE_VIOLATION_CITY = new USER_VEHICLE_VIOLATION_CITY();
									USER_VEHICLE_VIOLATION_CITY.setU_ID(mUSER_VEHICLE_VIOLATION.getU_ID());
									USER_VEHICLE_VIOLATION_CITY.setUV_ID(mUSER_VEHICLE_VIOLATION.getUV_ID());
									USER_VEHICLE_VIOLATION_CITY.setDC_NAME(dictCity.getCityName());
									USER_VEHICLE_VIOLATION_CITY.setDC_CODE(dictCity.getCityCode());
									mUSER_VEHICLE_VIOLATION.getUSER_VEHICLE_VIOLATION_CITYs().add(USER_VEHICLE_VIOLATION_CITY);
									
									mProvinceTextView.setText(dictCity.getProvinceName());
									mCityTextView.setText(dictCity.getCityName());
								}
							}
						}.execute();
					}
				}
			}
		});
		// Created last, but the location callback only reads it later, once a fix arrives.
		mDictCitys = new ArrayList<DictCity>();
	}
	
	private BaiduLocationNowHelper mBaiduLocationNowHelper = null;
	
	@Override
	protected void onStart()
	{
		super.onStart();
		
		// Only unsaved records (UVV_ID 0) with no cities start the lookup. onStop stops it, so
		// coming back to the screen restarts it while the list is still empty.
		if (mUSER_VEHICLE_VIOLATION.getUVV_ID() == 0 && mUSER_VEHICLE_VIOLATION.getUSER_VEHICLE_VIOLATION_CITYs().size() == 0)
			mBaiduLocationNowHelper.startListener();
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
		
		mBaiduLocationNowHelper.stopListener();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result code is ignored, so backing out of a chooser leaves the fields
		// unchanged.
		if (resultCode == RESULT_OK)
			if (requestCode == REQUEST_CODE_PROVINCE)
			{
				// The province chooser returns the chosen short name as the result intent's
				// action.
				mProvinceTextView.setText(data.getAction());
			} else if (requestCode == REQUEST_CODE_CITY)
			{
				ArrayList<DictCity> dictCities = (ArrayList<DictCity>) data.getSerializableExtra(DictCity.class.getName());
				if (dictCities == null)
					return;
				// The chooser returns the whole selection, so both lists are replaced rather than
				// merged.
				mDictCitys.clear();
				mDictCitys.addAll(dictCities);

				int length = getEngineLength(mDictCitys);
				if (length > 0)
					mEngineEditText.setHint("请输入发动机号后" + length + "位");
				else
					mEngineEditText.setHint("请输入发动机号");
				length = getVinLength(mDictCitys);
				if (length > 0)
					mVinEditText.setHint("请输入车架号后" + length + "位");
				else
					mVinEditText.setHint("请输入车架号");

				// The record's city list is rebuilt from the same selection so it stays in step
				// with mDictCitys.
				mUSER_VEHICLE_VIOLATION.getUSER_VEHICLE_VIOLATION_CITYs().clear();
				for (DictCity dictCity : dictCities)
				{
					USER_VEHICLE_VIOLATION_CITY USER_VEHICLE_VIOLATION_CITY = new USER_VEHICLE_VIOLATION_CITY();
					USER_VEHICLE_VIOLATION_CITY.setU_ID(mUSER_VEHICLE_VIOLATION.getU_ID());
					USER_VEHICLE_VIOLATION_CITY.setUV_ID(mUSER_VEHICLE_VIOLATION.getUV_ID());
					USER_VEHICLE_VIOLATION_CITY.setDC_NAME(dictCity.getCityName());
					USER_VEHICLE_VIOLATION_CITY.setDC_CODE(dictCity.getCityCode());
					mUSER_VEHICLE_VIOLATION.getUSER_VEHICLE_VIOLATION_CITYs().add(USER_VEHICLE_VIOLATION_CITY);
				}

				// Names are joined with commas, e.g. two cities A and B give "A,B"; with no cities
				// the builder stays null.
				StringBuilder stringBuilder = null;
				for (USER_VEHICLE_VIOLATION_CITY USER_VEHICLE_VIOLATION_CITY : mUSER_VEHICLE_VIOLATION.getUSER_VEHICLE_VIOLATION_CITYs())
				{
					if (stringBuilder == null)
					{
						stringBuilder = new StringBuilder();
						stringBuilder.append(USER_VEHICLE_VIOLATION_CITY.getDC_NAME());
					} else
					{
						stringBuilder.append(",");
						stringBuilder.append(USER_VEHICLE_VIOLATION_CITY.getDC_NAME());
					}
				}
				mCityTextView.setText(stringBuilder);
			}
	}

	private void getDataFromIntent()
	{
		// No record in the intent means add mode. The new record takes its user and vehicle ids
		// from VehicleLookupUtils.getShownVehicle() and starts with an empty, non-null city list.
		mUSER_VEHICLE_VIOLATION = (USER_VEHICLE_VIOLATION) getIntent().getSerializableExtra(USER_VEHICLE_VIOLATION.class.getName());
		if (mUSER_VEHICLE_VIOLATION == null)
		{
			mUSER_VEHICLE_VIOLATION = new USER_VEHICLE_VIOLATION();

			USER_VEHICLE VEHICLE_BIND = VehicleLookupUtils.getShownVehicle();
			mUSER_VEHICLE_VIOLATION.setU_ID(VEHICLE_BIND.getU_ID());
			mUSER_VEHICLE_VIOLATION.setUV_ID(VEHICLE_BIND.getUV_ID());
			mUSER_VEHICLE_VIOLATION.setUSER_VEHICLE_VIOLATION_CITYs(new ArrayList<USER_VEHICLE_VIOLATION_CITY>());
		}
	}

	private void loadData()
	{
		// UVV_ID 0 marks a record not yet saved: it gets the add title, no delete button and the
		// guide icons. A saved record gets the edit title and the delete button.
		if (mUSER_VEHICLE_VIOLATION.getUVV_ID() == 0)
		{
			getCenterTextView().setText("添加车辆");
			mDeleteButton.setVisibility(View.GONE);

			mEngineImageView.setVisibility(View.VISIBLE);
			mVinImageView.setVisibility(View.VISIBLE);
		} else
		{
			getCenterTextView().setText("修改车辆");
			mDeleteButton.setVisibility(View.VISIBLE);

			mEngineImageView.setVisibility(View.GONE);
			mVinImageView.setVisibility(View.GONE);
		}

		// A missing or unknown type falls back to "02" and is written into the record.
		if ("01".equals(mUSER_VEHICLE_VIOLATION.getUVV_TYPE()))
		{
			mCommonDialog.setValue("大型汽车（黄底黑字牌）");
			mTypeTextView.setText(mCommonDialog.getValue());
		} else if ("02".equals(mUSER_VEHICLE_VIOLATION.getUVV_TYPE()))
		{
			mCommonDialog.setValue("小型汽车（蓝底白字牌）");
			mTypeTextView.setText(mCommonDialog.getValue());
		} else
		{
			// 默认选择小车
			mCommonDialog.setValue("小型汽车（蓝底白字牌）");
			mTypeTextView.setText(mCommonDialog.getValue());
			mUSER_VEHICLE_VIOLATION.setUVV_TYPE("02");
		}

		// With no stored number, the prefix defaults to "京" and the plate field is empty.
		if (mUSER_VEHICLE_VIOLATION.getUVV_NUMBER() == null || mUSER_VEHICLE_VIOLATION.getUVV_NUMBER().length() < 1)
		{
			mProvinceTextView.setText("京");
			mNumberEditText.setText("");
		} else
		{
			mProvinceTextView.setText(mUSER_VEHICLE_VIOLATION.getUVV_NUMBER().substring(0, 1));
			mNumberEditText.setText(mUSER_VEHICLE_VIOLATION.getUVV_NUMBER().substring(1, mUSER_VEHICLE_VIOLATION.getUVV_NUMBER().length()));
		}

		StringBuilder stringBuilder = null;
		for (USER_VEHICLE_VIOLATION_CITY USER_VEHICLE_VIOLATION_CITY : mUSER_VEHICLE_VIOLATION.getUSER_VEHICLE_VIOLATION_CITYs())
		{
			if (stringBuilder == null)
			{
				stringBuilder = new StringBuilder();
				stringBuilder.append(USER_VEHICLE_VIOLATION_CITY.getDC_NAME());
			} else
			{
				stringBuilder.append(",");
				stringBuilder.append(USER_VEHICLE_VIOLATION_CITY.getDC_NAME());
			}

			// These entries carry only code and name; onCreate's background task fills in the
			// digit rules.
			DictCity dictCity = new DictCity();
			dictCity.withCityCode(USER_VEHICLE_VIOLATION_CITY.getDC_CODE());
			dictCity.withCityName(USER_VEHICLE_VIOLATION_CITY.getDC_NAME());
			mDictCitys.add(dictCity);
		}
		mCityTextView.setText(stringBuilder);

		mEngineEditText.setText(mUSER_VEHICLE_VIOLATION.getUVV_ENGINENO());
		mVinEditText.setText(mUSER_VEHICLE_VIOLATION.getUVV_CLASSNO());
	}

	/**
	 * Returns the largest engine digit count among cities that require an engine number, or 0 for
	 * an empty list or when none require it. Example: required counts 6 and 4 give 6; a city that
	 * does not require it, even with 8, is ignored.
	 */
	private int getEngineLength(ArrayList<DictCity> dictCities)
	{
		int length = 0;
		for (DictCity dictCity : dictCities)
			if (dictCity.getEngineRequired() == 1)
				if (length < dictCity.getEngineDigits())
					length = dictCity.getEngineDigits();
		return length;
	}

	/**
	 * Same rule for the frame number: the largest frame digit count among cities that require one,
	 * else 0.
	 */
	private int getVinLength(ArrayList<DictCity> dictCities)
	{
		int length = 0;
		for (DictCity dictCity : dictCities)
			if (dictCity.getFrameRequired() == 1)
				if (length < dictCity.getFrameDigits())
					length = dictCity.getFrameDigits();
		return length;
	}

	private void uploadViolation(final USER_VEHICLE_VIOLATION USER_VEHICLE_VIOLATION)
	{
		// On success the saved record goes back under its class-name key and the screen closes;
		// only onSucceed is overridden here.
		new SaveViolationQueryRequest(USER_VEHICLE_VIOLATION).start(new com.prirevan.gooddriver.g.d.a.LoadingRequestCallback(getContext(), R.string.common_submiting)
		{
			@Override
			public void onSucceed(Object object)
			{
				PromptUtils.showToast("提交成功");
				Intent intent = new Intent();
				intent.putExtra(USER_VEHICLE_VIOLATION.class.getName(), USER_VEHICLE_VIOLATION);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	private void deleteViolation(final USER_VEHICLE_VIOLATION USER_VEHICLE_VIOLATION)
	{
		new DeleteViolationQueryRequest(USER_VEHICLE_VIOLATION).start(new com.prirevan.gooddriver.g.d.a.LoadingRequestCallback(getContext(), R.string.common_submiting)
		{
			@Override
			public void onSucceed(Object object)
			{
				PromptUtils.showToast("提交成功");
				Intent intent = new Intent();
				// Save and delete both return RESULT_OK with the record, so this flag is what lets
				// the caller tell a deletion apart.
				intent.putExtra("DELETE", true);
				intent.putExtra(USER_VEHICLE_VIOLATION.class.getName(), USER_VEHICLE_VIOLATION);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}
}
