/*
 * Shows one vehicle's specifications and lets the user change its tire sizes, fuel grade, tank
 * volume, purchase month and oil price, or open screens for speed correction, power and gear
 * settings. The inner view takes the vehicle from the host fragment. Each time it is shown, it
 * reloads the vehicle by id and fills the labels from the vehicle dictionary entry when one
 * exists, or else from the vehicle's own fields, and then from the fields both cases share. Edits
 * arrive either through onActivityResult, with the picked value carried in the result Intent's
 * action string, or through lazily built dialogs. Tire, fuel grade, tank and purchase-month edits
 * are sent with UpdateUserVehicleTask2, and only on success are they written into the in-memory
 * vehicle and its label.
 */
package com.prirevan.gooddriver.ui.activity.vehicle.setting.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.cache.user.FirmwareStore;
import com.prirevan.gooddriver.model.local.FuelGrade;
import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.image.UrlImageRequest;
import com.prirevan.gooddriver.net.task.UpdateUserVehicleTask2;
import com.prirevan.gooddriver.net.callback.SilentToastTaskListener;
import com.prirevan.gooddriver.session.DeviceTypes;
import com.prirevan.gooddriver.session.DisplayFormatter;
import com.prirevan.gooddriver.session.JsonListParser;
import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.session.VehicleDataHelper;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.model.bean.DICT_VEHICLE_NEW;
import com.prirevan.gooddriver.model.bean.USER_OIL_PRICE_HISTORY;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.setting.VehicleBrandActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.setting.VehicleGearShowActivity;
import com.prirevan.gooddriver.ui.dialog.BaseCommonInputDialog;
import com.prirevan.gooddriver.ui.dialog.CommonIntegerInputDialog;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.ui.view.picker.YearMonthPickerDialogView;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.util.NumberFormatter;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class VehicleShowFragment extends VehicleCommonActivity.BaseVehicleFragment
{
	/**
	 * Maps a gearbox code to a display label by substring test, so order decides ties: "AMT" must
	 * be tested before "MT" or it would be labelled manual, and any code containing "AT" wins
	 * first, e.g. "6AT" gives 自动挡. A code matching none of the tests is returned unchanged.
	 */
	private static String getTransmissionType(String transmissionType)//变速箱类型
	{
		String DGT_GEARBOXES_VALUE = transmissionType;
		// A null code yields an empty label, so setText never receives null from here.
		if (transmissionType == null)
			DGT_GEARBOXES_VALUE = "";

		else if (transmissionType.trim().contains("AT"))
			DGT_GEARBOXES_VALUE = "自动挡";

		else if (transmissionType.trim().contains("AMT"))
			DGT_GEARBOXES_VALUE = "序列变速箱";

		else if (transmissionType.trim().contains("MT"))
			DGT_GEARBOXES_VALUE = "手动挡";

		else if (transmissionType.trim().contains("DCT"))
			DGT_GEARBOXES_VALUE = "双离合";

		else if (transmissionType.trim().contains("CVT"))
			DGT_GEARBOXES_VALUE = "无级变速";
		return DGT_GEARBOXES_VALUE;
	}

	@Override
	protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState)
	{
		// Each fragment instance builds its own view holder, which owns all the widgets and the
		// click handling below.
		return new FragmentView(inflater, parent, savedInstanceState);
	}

	/**
	 * Handles clicks for every editable row itself, telling them apart by identity in onClick, so
	 * each clickable row must be stored in its field before a click can arrive.
	 */
	private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener
	{
		/**
		 * Codes 1, 4, 5 and 6 tag activity results, while 2 and 7 tag the integer dialog and the
		 * month picker. Each receiver checks the code before acting, so the values must stay
		 * distinct.
		 */
		private static final int REQUEST_CODE_GAS = 1;
		private static final int REQUEST_CODE_OIL_VOLUME = 2;
		private static final int REQUEST_CODE_OIL_PRICE = 4;
		private static final int REQUEST_CODE_TIRE_FRONT = 5;
		private static final int REQUEST_CODE_TIRE_REAR = 6;
		private static final int REQUEST_CODE_BUY_TIME = 7;

		private ImageView mLogoImageView = null;

		private TextView mBrandTextView = null;
		private TextView mSeriesTextView = null;
		private TextView mModelTextView = null;

		private TextView mDisplacementTextView = null;

		private View mYearView = null;
		private TextView mYearTextView = null;

		private TextView mWeightTextView = null;

		private TextView mTransmissionTypeTextView = null;

		private View mGearView = null;
		private TextView mGearTextView = null;

		private View mTireFrontView = null;
		private TextView mTireFrontTextView = null;
		private View mTireRearView = null;
		private TextView mTireRearTextView = null;

		private View mGasView = null;
		private TextView mGasTextView = null;

		private View mOilVolumeView = null;
		private TextView mOilVolumeTextView = null;

		private View mBuyTimeView = null;
		private TextView mBuyTimeTextView = null;

		private View mSpeedAdjustView = null;
		private TextView mSpeedAdjustTextView = null;

		private View mOilPriceView = null;
		private TextView mOilPriceTextView = null;

		private View mPowerView = null;
		private View mGearSettingView = null;

		FragmentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState)
		{
			super(inflater, parent, savedInstanceState, R.layout.activity_vehicle_info_show);

			// The right-hand title button opens the modify flow; the click handler reads mVehicle
			// only when tapped, by which time the constructor has assigned it.
			VehicleShowFragment.this.setTopView(R.string.common_hint_deling, R.string.common_modify, true);
			VehicleShowFragment.this.setRightClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// When features were bought for this vehicle, the user must confirm first,
					// because changing the model loses them; otherwise the brand picker opens at
					// once.
					if (FirmwareStore.getPurchaseRecords(mVehicle.getUV_ID()) != null)
					{
						MessageHelper.showConfirmDialog(getContext(), "提示", "修改车辆信息，会失去该车辆下已购买的定制功能，是否继续修 改车辆信息？",
								new MessageHelper.ButtonCallback()
						{
							@Override
							public void onCallback(int which)
							{
								// Only button index 1 of the confirm dialog continues to the brand
								// picker; any other choice leaves the vehicle untouched.
								if (which == 1)
								{
									VehicleBrandActivity.start(FragmentView.this.getContext(), false, mVehicle.getUV_ID());
								}
							}
						});
					}
					else
					{
						VehicleBrandActivity.start(FragmentView.this.getContext(), false, mVehicle.getUV_ID());
					}
				}
			});

			// Widgets are looked up before mVehicle is set; nothing in initView reads the vehicle,
			// so this order holds.
			initView();
			mVehicle = VehicleShowFragment.this.getVehicle();
		}

		/**
		 * Vehicle being shown, taken from the host fragment. Upload callbacks write accepted edits
		 * into this same object so later comparisons, such as the tank-volume check, see the new
		 * value.
		 */
		private USER_VEHICLE mVehicle = null;

		/**
		 * Binds every widget and registers this view as the click listener on the editable rows.
		 */
		private void initView()
		{
			mLogoImageView = (ImageView) findViewById(R.id.v_vehicle_logo_iv);

			mBrandTextView = (TextView) findViewById(R.id.v_vehicle_info_brand_tv);
			mSeriesTextView = (TextView) findViewById(R.id.v_vehicle_info_series_tv);
			mModelTextView = (TextView) findViewById(R.id.v_vehicle_info_model_tv);
			mDisplacementTextView = (TextView) findViewById(R.id.v_vehicle_info_dis_tv);

			mYearView = findViewById(R.id.v_vehicle_info_year_ll);
			mYearTextView = (TextView) findViewById(R.id.v_vehicle_info_year_tv);

			mWeightTextView = (TextView) findViewById(R.id.v_vehicle_info_weight_tv);

			mTransmissionTypeTextView = (TextView) findViewById(R.id.v_vehicle_info_transmission_type_tv);

			mGearView = findViewById(R.id.v_vehicle_info_gear_ll);
			mGearTextView = (TextView) findViewById(R.id.v_vehicle_info_gear_tv);

			mTireFrontView = findViewById(R.id.v_vehicle_info_tire_front_ll);
			mTireFrontView.setOnClickListener(this);
			mTireFrontTextView = (TextView) findViewById(R.id.v_vehicle_info_tire_front_tv);

			mTireRearView = findViewById(R.id.v_vehicle_info_tire_rear_ll);
			mTireRearView.setOnClickListener(this);
			mTireRearTextView = (TextView) findViewById(R.id.v_vehicle_info_tire_rear_tv);

			mGasView = findViewById(R.id.v_vehicle_info_gas_ll);
			mGasView.setOnClickListener(this);
			mGasTextView = (TextView) findViewById(R.id.v_vehicle_info_gas_tv);

			mOilVolumeView = findViewById(R.id.v_vehicle_info_oil_volume_ll);
			mOilVolumeView.setOnClickListener(this);
			mOilVolumeTextView = (TextView) findViewById(R.id.v_vehicle_info_oil_volume_tv);

			mBuyTimeView = findViewById(R.id.v_vehicle_info_buy_time_ll);
			mBuyTimeView.setOnClickListener(this);
			mBuyTimeTextView = (TextView) findViewById(R.id.v_vehicle_info_buy_time_tv);

			mSpeedAdjustView = findViewById(R.id.v_speed_adjust_ll);
			mSpeedAdjustView.setOnClickListener(this);
			mSpeedAdjustTextView = (TextView) findViewById(R.id.v_speed_adjust_tv);

			mOilPriceView = findViewById(R.id.v_vehicle_info_oil_price_ll);
			mOilPriceView.setOnClickListener(this);
			mOilPriceTextView = (TextView) findViewById(R.id.v_vehicle_info_oil_price_tv);

			mPowerView = findViewById(R.id.v_power_ll);
			mPowerView.setOnClickListener(this);

			mGearSettingView = findViewById(R.id.v_gear_setting_ll);
			mGearSettingView.setOnClickListener(this);
			// Gear settings start hidden; loadCommonVehicle shows them only when the vehicle
			// reports a nonzero gear count.
			mGearSettingView.setVisibility(View.GONE);
		}

		@Override
		protected void onShow()
		{
			// Reloads by id on every show, so values changed on screens opened without a result,
			// such as speed correction, appear when this view is shown again.
			loadVehicle(mVehicle.getUV_ID());
			super.onShow();
		}

		/**
		 * Fills specification labels from the dictionary entry when one is found, else from the
		 * vehicle itself, then always fills the shared rows and the speed correction.
		 */
		private void loadVehicle(int UV_ID)
		{
			USER_VEHICLE vehicle = VehicleController.getVehicleById(UV_ID);
			DICT_VEHICLE_NEW newDictVehicle = VehicleDataHelper.getDictVehicle(vehicle);
			if (newDictVehicle != null)
			{
				loadNewVehicle(newDictVehicle);
			}
			else
			{
				loadOldVehicle(vehicle);
			}
			loadCommonVehicle(vehicle);
			loadInputData(vehicle);
		}

		/**
		 * Dictionary path: shows the year row and hides the gear-count row when the entry reports
		 * zero gears.
		 */
		private void loadNewVehicle(DICT_VEHICLE_NEW newDictVehicle)//新车
		{
			UrlImageRequest.showBrandImage(newDictVehicle.getDVN_BRAND_LOGO(), mLogoImageView);
			mBrandTextView.setText(newDictVehicle.getDVN_BRAND());//品牌
			mSeriesTextView.setText(newDictVehicle.getDVN_SERIES());//车系
			mModelTextView.setText(newDictVehicle.getDVN_TYPE());//车型

			// The stored displacement is divided by 1000 before formatting, so 1500 becomes 1.5
			// and is shown with an L suffix.
			mDisplacementTextView.setText(NumberFormatter.formatShortest1(
					newDictVehicle.getDVN_PL() / 1000.0F) + "L");

			mYearView.setVisibility(View.VISIBLE);
			mYearTextView.setText(newDictVehicle.getDVN_NOTIC_DATE() + "年 ");

			mWeightTextView.setText(newDictVehicle.getDVN_WEIGHT() + "KG");

			mTransmissionTypeTextView.setText(newDictVehicle.getDVN_GEARBOXES_TYPE());
			// Zero gears means no count to show, so the whole row is hidden rather than showing
			// "0挡".
			if (newDictVehicle.getDVN_GEARBOXES() == 0)
			{
				mGearView.setVisibility(View.GONE);
			}
			else
			{
				mGearView.setVisibility(View.VISIBLE);
				mGearTextView.setText(newDictVehicle.getDVN_GEARBOXES() + "挡");
			}
		}

		/**
		 * Fallback when no dictionary entry is found. The year row is hidden because no year field
		 * is read here, and the raw gearbox code fills the gear label while its mapped name fills
		 * the type label.
		 */
		private void loadOldVehicle(USER_VEHICLE vehicle)//老车
		{
			UrlImageRequest.showBrandImage(vehicle.getDB_LOGO_NEW(), mLogoImageView);
			mBrandTextView.setText(vehicle.getDB_NAME());//品牌
			mSeriesTextView.setText(vehicle.getDVS_NAME());//车系
			mModelTextView.setText(vehicle.getDV_MODEL());//车型

			mDisplacementTextView.setText(NumberFormatter.formatShortest1(
					vehicle.getDVN_PL() / 1000.0F) + "L");

			mYearView.setVisibility(View.GONE);

			mWeightTextView.setText(vehicle.getDV_WEIGHT() + "KG");

			mTransmissionTypeTextView.setText(getTransmissionType(vehicle.getDGT_GEARBOXES()));

			mGearTextView.setText(vehicle.getDGT_GEARBOXES());
		}

		/**
		 * Rows shown for every vehicle regardless of which specification source was used.
		 */
		private void loadCommonVehicle(USER_VEHICLE vehicle)//通用
		{
			// Device type 10 hides the speed-correction row; every other type shows it.
			if (DeviceTypes.getDeviceType(vehicle.getDEVICE()) == 10)
			{
				mSpeedAdjustView.setVisibility(View.GONE);
			}
			else
			{
				mSpeedAdjustView.setVisibility(View.VISIBLE);
			}
			if (VehicleDataHelper.getGearCount(vehicle) == 0)
			{
				mGearSettingView.setVisibility(View.GONE);
			}
			else
			{
				mGearSettingView.setVisibility(View.VISIBLE);
			}

			mTireFrontTextView.setText(vehicle.getDGT_FRONT_TIRES());
			mTireRearTextView.setText(vehicle.getDGT_REAR_TIRES());
			mGasTextView.setText(new FuelGrade(vehicle.getUV_GAS()).getDisplayName());//汽油标号
			mOilVolumeTextView.setText(vehicle.getUV_OIL_VOLUME() + "L");//油箱容量

			// Purchase time is stored as an int in yyyyMM form, e.g. 201803 is shown as 2018-03.
			// Zero means unset, and the label then keeps whatever text it already had.
			int date = vehicle.getUV_AGE();
			if (date != 0)
			{
				mBuyTimeTextView.setText(
						DateUtils.formatDate(DateUtils.parseDateWithPattern(date + "", "yyyyMM"), "yyyy-MM"));
			}
			mOilPriceTextView.setText(DisplayFormatter.formatSignificant(vehicle.getPrice()) + "元/升");
		}

		/**
		 * Speed correction comes from the vehicle's parsed common settings, not from a plain
		 * field.
		 */
		private void loadInputData(USER_VEHICLE vehicle)//录入数据
		{
			int SpeedAdjust = VehicleDataHelper.parseCommonInfo(vehicle).getSpeedAdjust();
			if (SpeedAdjust == 0)
			{
				mSpeedAdjustTextView.setText("0km/h");//默认值 速度校正
			}
			else
			{
				// Positive values get an explicit sign so the direction is clear: 5 shows
				// "+5km/h", while -3 shows "-3km/h" with its own minus.
				mSpeedAdjustTextView.setText(
						(SpeedAdjust > 0 ? "+" + SpeedAdjust : SpeedAdjust + "") + "km/h");
			}
		}

		/**
		 * Sends only the changed columns in the map along with the current vehicle. The caller's
		 * callback runs only on success, so local state and labels change only after the server
		 * accepted the edit.
		 */
		private void upload(Map<String, Object> map, final Callback<Object> callback)//上传修改车辆信息
		{
			new UpdateUserVehicleTask2(mVehicle, map).start(new SilentToastTaskListener()
			{
				@Override
				public boolean isCancel()
				{
					// Results are dropped once the host is finishing, so a late response does not
					// touch widgets of a closing screen.
					return FragmentView.this.isFinishing();
				}

				@Override
				public void onSucceed(Object result)
				{
					callback.callback(result);
				}
			});
		}

		/**
		 * One method serves both axles: isFront picks the column name here and which field and
		 * label the success callback updates.
		 */
		private void uploadVehicleTire(String Tire, final boolean isFront)//上传轮胎尺寸
		{
			Map<String, Object> map = new HashMap<>();
			map.put(isFront ? "DGT_FRONT_TIRES" : "DGT_REAR_TIRES", Tire);
			upload(map, new Callback<Object>()
			{
				@Override
				public void callback(Object data)
				{
					if (isFront)
					{
						mVehicle.setDGT_FRONT_TIRES(Tire);
						mTireFrontTextView.setText(Tire);
					}
					else
					{
						mVehicle.setDGT_REAR_TIRES(Tire);
						mTireRearTextView.setText(Tire);
					}
				}
			});
		}

		/**
		 * Fuel grade is stored as the picker's string value and shown through FuelGrade's display
		 * name, matching how loadCommonVehicle renders it.
		 */
		private void uploadVehicleGas(final String UV_GAS)//上传汽油标号
		{
			Map<String, Object> map = new HashMap<>();
			map.put("UV_GAS", UV_GAS);
			upload(map, new Callback<Object>()
			{
				@Override
				public void callback(Object data)
				{
					mVehicle.setUV_GAS(UV_GAS);
					mGasTextView.setText(new FuelGrade(UV_GAS).getDisplayName());//汽油标号
				}
			});
		}

		/**
		 * Tank volume in litres; the label is rebuilt from the vehicle after it is updated, so
		 * both always agree.
		 */
		private void uploadVehicleOilVolume(final int OIL_VOLUME)//上传箱容量
		{
			Map<String, Object> map = new HashMap<>();
			map.put("UV_OIL_VOLUME", OIL_VOLUME);
			upload(map, new Callback<Object>()
			{
				@Override
				public void callback(Object data)
				{
					mVehicle.setUV_OIL_VOLUME(OIL_VOLUME);
					mOilVolumeTextView.setText(mVehicle.getUV_OIL_VOLUME() + "L");
				}
			});
		}

		/**
		 * Time must already be in yyyyMM form as built in the month picker listener, since the
		 * label parses it with that pattern.
		 */
		private void uploadVehicleBuyTime(final int Time)//上传购买时间
		{
			Map<String, Object> map = new HashMap<>();
			map.put("UV_AGE", Time);
			upload(map, new Callback<Object>()
			{
				@Override
				public void callback(Object data)
				{
					mVehicle.setUV_AGE(Time);
					mBuyTimeTextView.setText(DateUtils.formatDate(
							DateUtils.parseDateWithPattern(mVehicle.getUV_AGE() + "", "yyyyMM"), "yyyy-MM"));
				}
			});
		}

		/**
		 * Every picker screen returns its value in the Intent's action string. A missing Intent, a
		 * null action or any result other than RESULT_OK is ignored.
		 */
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent result)
		{
			if (result == null || result.getAction() == null || resultCode != Activity.RESULT_OK)
				return;
			if (requestCode == REQUEST_CODE_GAS)
			{
				uploadVehicleGas(result.getAction());
			}
			else if (requestCode == REQUEST_CODE_OIL_PRICE)
			{
				// The oil price screen returns a JSON record, not a plain value. Only the local
				// copy and label are updated here, and no upload is started; an unparsable record
				// leaves both unchanged.
				USER_OIL_PRICE_HISTORY history = JsonListParser.parseObject(result.getAction(),
						USER_OIL_PRICE_HISTORY.class);
				if (history != null)
				{
					mVehicle.setUV_OIL_PRICE_LAST(history.getUOPH_GAS_PRICE());
					mOilPriceTextView.setText(history.getUOPH_GAS_PRICE() + "元/升");
				}
			}
			else if (requestCode == REQUEST_CODE_TIRE_FRONT || requestCode == REQUEST_CODE_TIRE_REAR)
			{
				uploadVehicleTire(result.getAction(), requestCode == REQUEST_CODE_TIRE_FRONT);
			}
		}

		/**
		 * Created on the first tank-volume click and reused afterwards, so its listener is
		 * registered once.
		 */
		private CommonIntegerInputDialog mCommonIntegerInputDialog = null;

		@Override
		public void onClick(View view)
		{
			// Rows fall into three groups: pickers started for a result, in-place dialogs, and
			// screens started without a result whose changes show up through onShow.
			if (view == mGasView)
			{
				VehicleShowFragment.this.startActivityForResult(VehicleGasFragment.getIntent(this.getContext()), REQUEST_CODE_GAS);
			}
			else if (view == mOilVolumeView)
			{
				if (mCommonIntegerInputDialog == null)
				{
					mCommonIntegerInputDialog = new CommonIntegerInputDialog(getContext());
					mCommonIntegerInputDialog
							.setOnSureClickListener(new BaseCommonInputDialog.OnSureClickListener<Integer>()
							{
								@Override
								public void onSureClick(int REQUEST_CODE, Integer OIL_VOLUME)
								{
									if (REQUEST_CODE == REQUEST_CODE_OIL_VOLUME)
									{
										// The Integer from the dialog is unboxed for this
										// comparison; an unchanged volume sends no request.
										if (OIL_VOLUME != mVehicle.getUV_OIL_VOLUME())
										{
											uploadVehicleOilVolume(OIL_VOLUME);
										}
									}
								}
							});
				}
				// The dialog opens with the current volume and is tagged with
				// REQUEST_CODE_OIL_VOLUME, which its listener checks before acting.
				mCommonIntegerInputDialog.showDialog(REQUEST_CODE_OIL_VOLUME, 3, "油箱容量", "油箱容量",
						mVehicle.getUV_OIL_VOLUME());
			}
			else if (view == mOilPriceView)
			{
				// Opens the oil price editor for this vehicle id; its answer comes back as JSON
				// under REQUEST_CODE_OIL_PRICE.
				VehicleShowFragment.this.startActivityForResult(VehicleCommonActivity.getVehicleIntent(this.getContext(),
						VehicleOilPriceModifyFragment.class, mVehicle.getUV_ID()), REQUEST_CODE_OIL_PRICE);
			}
			else if (view == mTireFrontView)
			{
				VehicleShowFragment.this.startActivityForResult(VehicleTireSelectFragment.getIntent(this.getContext(), true),
						REQUEST_CODE_TIRE_FRONT);
			}
			else if (view == mTireRearView)
			{
				VehicleShowFragment.this.startActivityForResult(VehicleTireSelectFragment.getIntent(this.getContext(), false),
						REQUEST_CODE_TIRE_REAR);
			}
			else if (view == mSpeedAdjustView)
			{
				// Started without a result; the new correction is shown once this view is shown
				// again and reloads.
				VehicleSpeedAdjustFragment.start(getContext(), mVehicle.getUV_ID());
			}
			else if (view == mBuyTimeView)
			{
				// The month picker is built once and reused like the volume dialog.
				if (mYearMonthPickerDialogView == null)
				{
					mYearMonthPickerDialogView = new YearMonthPickerDialogView(getContext());
					mYearMonthPickerDialogView
							.setOnYearMonthSetClickListener(new YearMonthPickerDialogView.OnYearMonthSetClickListener()
							{

								@Override
								public void onYearMonthSetClick(YearMonthPickerDialogView view, int REQUEST_CODE,
										Date date)
								{
									if (REQUEST_CODE == REQUEST_CODE_BUY_TIME)
									{
										Calendar calendar = Calendar.getInstance();
										calendar.setTime(date);
										int year = calendar.get(Calendar.YEAR);//年份
										// Calendar months start at 0, so 1 is added to get 1 to
										// 12.
										int month = calendar.get(Calendar.MONTH) + 1;//月份

										// Concatenates year and zero-padded month into yyyyMM,
										// e.g. 2018 and month 3 give "2018" + "03", which parses
										// to 201803.
										int time = Integer.parseInt(
												year + (month >= 10 ? month + "" : "0" + month));
										// Picking the month already stored sends no request.
										if (time != mVehicle.getUV_AGE())
										{
											uploadVehicleBuyTime(time);
										}
									}
								}
							});
				}
				mYearMonthPickerDialogView.showDialog(REQUEST_CODE_BUY_TIME);
			}
			else if (view == mPowerView)
			{
				VehiclePowerParameterFragment.start(getContext(), mVehicle.getUV_ID());
			}
			else if(view == mGearSettingView){
				VehicleController.startVehicleActivity(getContext(),mVehicle.getUV_ID(),VehicleGearShowActivity.class);
			}
		}

		/**
		 * Month picker for the purchase time, created lazily in onClick.
		 */
		private YearMonthPickerDialogView mYearMonthPickerDialogView = null;
	}
}
