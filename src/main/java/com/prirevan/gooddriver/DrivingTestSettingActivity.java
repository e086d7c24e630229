/*
 * Edits the driving-test settings for a vehicle: tire brand and model, front and rear tire size,
 * fuel, fuel additive, road surface and speed correction. onCreate hides the save button and
 * scroll view, wires each row, creates the input and pick dialogs and starts LoadSettingTask.
 * showSetting copies a setting into the texts and preselects the matching entries in the two pick
 * dialogs. Every edit path, whether a text or integer dialog, a pick dialog or a sub-activity
 * result, writes into the shared setting field and mirrors the value to its TextView. Save
 * disables the button and runs SaveSettingTask.
 */
package com.prirevan.gooddriver;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.prirevan.gooddriver.main.view.dialog.CommonIntegerInputDialog;
import com.prirevan.gooddriver.main.view.dialog.CommonTextInputDialog;
import com.prirevan.gooddriver.main.view.dialog.PopDataDialog;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_PERFORM_SETTING;
import com.prirevan.gooddriver.model.local.PopData;
import com.prirevan.gooddriver.model.record.VehicleGas;
import com.prirevan.gooddriver.util.StringUtils;

import java.util.ArrayList;

/**
 * 驾考设置
 * 
 */
public class DrivingTestSettingActivity extends BaseActivity implements View.OnClickListener, CommonIntegerInputDialog.OnSureClickListener,
		CommonTextInputDialog.OnSureClickListener, PopDataDialog.OnDataItemClickListener
{
	/**
	 * These codes serve as dialog input types and as startActivityForResult request codes; the
	 * handlers pick the field to update by matching them, so each must stay distinct within its
	 * channel.
	 */
	private final int tireBrandCode = 1;
	private final int tireModelCode = 2;
	private final int frontTireCode = 3;
	private final int rearTireCode = 4;
	private final int gasCode = 5;
	private final int speedAdjustCode = 8;

	private ImageButton backButton = null;// 返回按钮按钮
	TextView saveText = null;// 保存按钮
	ScrollView scrollView = null;

	private RelativeLayout tireBrandLayout = null;
	TextView tireBrandText = null;

	private RelativeLayout tireModelLayout = null;
	TextView tireModelText = null;

	private RelativeLayout frontTireLayout = null;
	TextView frontTireText = null;

	private RelativeLayout rearTireLayout = null;
	TextView rearTireText = null;

	private RelativeLayout gasLayout = null;
	TextView gasText = null;

	private RelativeLayout oilAddLayout = null;
	TextView oilAddText = null;

	private RelativeLayout roadStatusLayout = null;
	TextView roadStatusText = null;

	private RelativeLayout speedAdjustLayout = null;
	TextView speedAdjustText = null;

	private CommonTextInputDialog textInputDialog = null;
	private CommonIntegerInputDialog integerInputDialog = null;

	PopDataDialog oilAddDialog = null;
	PopDataDialog roadStatusDialog = null;

	// 用户车辆表现信息设置
	USER_VEHICLE_PERFORM_SETTING setting = null;

	/**
	 * Builds a fresh list on each call, so selection flags set on one list never leak into
	 * another.
	 */
	static ArrayList<PopData> createRoadTypeList()
	{
		ArrayList<PopData> list = new ArrayList<PopData>();

		String[] tires = { "柏油路面", "沙石路面", "水泥路面", "其他" };
		for (String name : tires)
		{
			PopData data = new PopData();
			data.setTitle(name);
			list.add(data);
		}

		return list;
	}

	// 显示设置信息
	static void showSetting(DrivingTestSettingActivity activity, USER_VEHICLE_PERFORM_SETTING setting)
	{
		// Empty names are shown as empty text rather than the raw value.
		if (StringUtils.isEmpty(setting.getDVN_TIRES_NAME()))
			activity.tireBrandText.setText("");
		else
			activity.tireBrandText.setText(setting.getDVN_TIRES_NAME());

		if (StringUtils.isEmpty(setting.getDVN_TIRES_SERIES()))
			activity.tireModelText.setText("");
		else
			activity.tireModelText.setText(setting.getDVN_TIRES_SERIES());

		activity.frontTireText.setText(setting.getDVN_TIRES_FRONT());
		activity.rearTireText.setText(setting.getDVN_TIRES_REAR());
		activity.gasText.setText(new VehicleGas(setting.getUV_GAS()).getShowGas());

		String fuelAdditives = setting.getUVPS_FUEL_ADDITIVES();
		activity.oilAddText.setText(fuelAdditives);
		// Rebuilt on every call; the stored additive is marked selected only on an exact title
		// match, so a stored value that is not in the list leaves nothing selected.
		ArrayList<PopData> additiveList = new ArrayList<PopData>();
		String[] additives = { "无添加剂", "燃油清洁剂", "燃油抗爆剂", "动力燃油催化剂", "柴油抗冻剂", "其他" };
		for (String name : additives)
		{
			PopData data = new PopData();
			data.setTitle(name);
			additiveList.add(data);
		}
		// The break stops at the first match, so at most one entry is selected.
		for (PopData data : additiveList)
		{
			if (data.getTitle().equals(fuelAdditives))
			{
				data.setSelected(true);
				break;
			}
		}
		activity.oilAddDialog.setData(additiveList);

		String roadType = setting.getUVPS_ROAD_TYPE();
		activity.roadStatusText.setText(roadType);
		ArrayList<PopData> roadTypeList = createRoadTypeList();
		for (PopData data : roadTypeList)
		{
			if (data.getTitle().equals(roadType))
			{
				data.setSelected(true);
				break;
			}
		}
		activity.roadStatusDialog.setData(roadTypeList);

		// Non-zero corrections get a "+" prefix: 3 shows "+3km/h", while 0 shows "0km/h".
		activity.speedAdjustText.setText((setting.getUV_SPEED_ADJUST() == 0 ? "" : "+") + setting.getUV_SPEED_ADJUST() + "km/h");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// The chosen value comes back in the intent's action string; a missing intent or action is
		// ignored, and resultCode is not checked.
		if (data != null && data.getAction() != null)
		{
			if (requestCode == frontTireCode)
			{
				String action = data.getAction();
				setting.setDVN_TIRES_FRONT(action);
				frontTireText.setText(action);
			} else if (requestCode == rearTireCode)
			{
				String action = data.getAction();
				setting.setDVN_TIRES_REAR(action);
				rearTireText.setText(action);
			} else if (requestCode == gasCode)
			{
				String action = data.getAction();
				setting.setUV_GAS(action);
				VehicleGas gas = new VehicleGas(action);
				gasText.setText(gas.getShowGas());
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		if (v == backButton)
			finish();
		else if (v == saveText)
		{
			// Disabled before the task starts so a second tap cannot start another save while one
			// runs.
			saveText.setEnabled(false);
			new SaveSettingTask(this).execute();
		} else if (v == tireBrandLayout)
			textInputDialog.showDialog(tireBrandCode, 20, "轮胎品牌", "轮胎品牌", setting.getDVN_TIRES_NAME());
		else if (v == tireModelLayout)
			textInputDialog.showDialog(tireModelCode, 20, "轮胎型号", "轮胎型号", setting.getDVN_TIRES_SERIES());
		else if (v == frontTireLayout)
		{
			Intent intent = new Intent(this, VehicleTireActivity.class);
			// The boolean extra tells the tire screen which tire it is for; the result is routed
			// back by frontTireCode or rearTireCode.
			intent.putExtra("FRONT_TIRE", true);
			startActivityForResult(intent, frontTireCode);
		} else if (v == rearTireLayout)
		{
			Intent intent = new Intent(this, VehicleTireActivity.class);
			intent.putExtra("FRONT_TIRE", false);
			startActivityForResult(intent, rearTireCode);
		} else if (v == speedAdjustLayout)
			integerInputDialog.showDialog(speedAdjustCode, 1, "校正车速", "校正车速", setting.getUV_SPEED_ADJUST());
		else if (v == oilAddLayout)
			oilAddDialog.showDialog();
		else if (v == roadStatusLayout)
			roadStatusDialog.showDialog();
		else if (v == gasLayout)
		{
			Intent intent = new Intent(this, VehicleGasActivity.class);
			startActivityForResult(intent, gasCode);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driving_test_setting);

		backButton = (ImageButton) findViewById(R.id.driving_test_setting_back_ib);
		backButton.setOnClickListener(this);

		saveText = (TextView) findViewById(R.id.driving_test_setting_save_tv);
		saveText.setOnClickListener(this);
		saveText.setVisibility(View.GONE);

		scrollView = (ScrollView) findViewById(R.id.driving_test_setting_sv);
		scrollView.setVisibility(View.GONE);

		tireBrandLayout = (RelativeLayout) findViewById(R.id.driving_test_setting_tire_brand_rl);
		tireBrandLayout.setOnClickListener(this);
		tireBrandText = (TextView) findViewById(R.id.driving_test_setting_tire_brand_tv);

		tireModelLayout = (RelativeLayout) findViewById(R.id.driving_test_setting_tire_model_rl);
		tireModelLayout.setOnClickListener(this);
		tireModelText = (TextView) findViewById(R.id.driving_test_setting_tire_model_tv);

		frontTireLayout = (RelativeLayout) findViewById(R.id.driving_test_setting_front_tire_size_rl);
		frontTireLayout.setOnClickListener(this);
		frontTireText = (TextView) findViewById(R.id.driving_test_setting_front_tire_size_tv);

		rearTireLayout = (RelativeLayout) findViewById(R.id.driving_test_setting_rear_tire_size_rl);
		rearTireLayout.setOnClickListener(this);
		rearTireText = (TextView) findViewById(R.id.driving_test_setting_rear_tire_size_tv);

		gasLayout = (RelativeLayout) findViewById(R.id.driving_test_setting_gas_rl);
		gasLayout.setOnClickListener(this);
		gasText = (TextView) findViewById(R.id.driving_test_setting_gas_tv);

		oilAddLayout = (RelativeLayout) findViewById(R.id.driving_test_setting_oil_add_rl);
		oilAddLayout.setOnClickListener(this);
		oilAddText = (TextView) findViewById(R.id.driving_test_setting_oil_add_tv);

		roadStatusLayout = (RelativeLayout) findViewById(R.id.driving_test_setting_road_status_rl);
		roadStatusLayout.setOnClickListener(this);
		roadStatusText = (TextView) findViewById(R.id.driving_test_setting_road_status_tv);

		speedAdjustLayout = (RelativeLayout) findViewById(R.id.driving_test_setting_speed_adjust_rl);
		speedAdjustLayout.setOnClickListener(this);
		speedAdjustText = (TextView) findViewById(R.id.driving_test_setting_speed_adjust_tv);

		integerInputDialog = new CommonIntegerInputDialog(this);
		integerInputDialog.setOnSureClickListener(this);

		textInputDialog = new CommonTextInputDialog(this);
		textInputDialog.setOnSureClickListener(this);

		// Both pick dialogs report to onDataItemClick, which tells them apart by identity.
		oilAddDialog = new PopDataDialog(this, true, this);
		roadStatusDialog = new PopDataDialog(this, true, this);

		saveText.setVisibility(View.GONE);
		scrollView.setVisibility(View.GONE);

		new LoadSettingTask(this).execute();
	}

	@Override
	public void onDataItemClick(PopDataDialog dialog, int index, PopData data)
	{
		// The chosen title is written to the setting and shown, so a later save sends the
		// displayed value.
		if (dialog == oilAddDialog)
		{
			setting.setUVPS_FUEL_ADDITIVES(data.getTitle());
			oilAddText.setText(data.getTitle());
		} else if (dialog == roadStatusDialog)
		{
			setting.setUVPS_ROAD_TYPE(data.getTitle());
			roadStatusText.setText(data.getTitle());
		}
	}

	@Override
	public void onSureClick(int inputType, int value)
	{
		// Only speedAdjustCode is handled; other integer input types are ignored.
		if (inputType == speedAdjustCode)
		{
			setting.setUV_SPEED_ADJUST(value);
			speedAdjustText.setText((setting.getUV_SPEED_ADJUST() == 0 ? "" : "+") + setting.getUV_SPEED_ADJUST() + "km/h");
		}
	}

	@Override
	public void onSureClick(int inputType, String text)
	{
		// The tire brand and model codes route the text to their own fields; any other type is
		// ignored.
		if (inputType == tireBrandCode)
		{
			setting.setDVN_TIRES_NAME(text);
			tireBrandText.setText(text);
		} else if (inputType == tireModelCode)
		{
			setting.setDVN_TIRES_SERIES(text);
			tireModelText.setText(text);
		}
	}
}
