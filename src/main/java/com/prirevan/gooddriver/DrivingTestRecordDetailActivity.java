/*
 * Shows one stored performance-test record passed in the launching intent: its acceleration
 * results in a one- or two-page grid pager, a chart built from three comma-separated series, and a
 * set of editable test conditions. onCreate wires the views and builds the pages, then either
 * calls showPerform straight away or, for an uploaded record whose time series is empty, first
 * starts a VehiclePerformLoadTask. showPerform fills the condition rows from the record's surround
 * JSON, falling back to a setting built from a vehicle. Edits arrive through dialogs or child
 * activities and are written into the shared setting; saveSettings serialises it back into perform
 * and marks settingChanged, so the back handler returns the updated record as RESULT_OK. Records
 * whose upload flag is 1 are read-only.
 */
package com.prirevan.gooddriver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.prirevan.gooddriver.common.JsonParser;
import com.prirevan.gooddriver.common.PerformUpdater;
import com.prirevan.gooddriver.common.VehicleUtils;
import com.prirevan.gooddriver.main.adapter.grid.BaseGridAdapter;
import com.prirevan.gooddriver.main.adapter.pager.CommonPagerAdapter;
import com.prirevan.gooddriver.main.view.chart.LineChartDoubleHelper;
import com.prirevan.gooddriver.main.view.dialog.CommonTextInputDialog;
import com.prirevan.gooddriver.main.view.dialog.PopDataDialog;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_PERFORM;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_PERFORM_SETTING;
import com.prirevan.gooddriver.model.local.DrivingVehicleData;
import com.prirevan.gooddriver.model.local.PopData;
import com.prirevan.gooddriver.model.record.VehicleGas;
import com.prirevan.gooddriver.prefs.TempConfig;
import com.prirevan.gooddriver.task.VehiclePerformLoadTask;
import com.prirevan.gooddriver.util.JsonUtil;
import com.prirevan.gooddriver.util.StringUtils;

import java.util.ArrayList;

public class DrivingTestRecordDetailActivity extends BaseActivity implements View.OnClickListener, PopDataDialog.OnDataItemClickListener, CommonTextInputDialog.OnSureClickListener, ViewPager.OnPageChangeListener
{
	private ImageButton backButton = null;
	private TextView shareButton = null;

	private LinearLayout noRecordLayout = null;
	private ScrollView mainScrollView = null;

	private LinearLayout locationLayout = null;
	private TextView addressText = null;

	private TextView maxVssText = null;

	private ViewPager viewPager = null;
	/**
	 * One label per pager page; onPageSelected keeps the selected one in step with the current
	 * page, and both are hidden when everything fits on one page.
	 */
	private TextView[] indicators = null;

	private LinearLayout chartLayout = null;
	private LineChartDoubleHelper lineChart = null;

	private LinearLayout tireBrandLayout = null;
	private TextView tireBrandText = null;

	private LinearLayout tireTypeLayout = null;
	private TextView tireTypeText = null;

	private LinearLayout frontTireLayout = null;
	private TextView frontTireText = null;

	private LinearLayout rearTireLayout = null;
	private TextView rearTireText = null;

	private LinearLayout gasLayout = null;
	private TextView gasText = null;

	private LinearLayout oilAddLayout = null;
	private TextView oilAddText = null;

	private LinearLayout roadLayout = null;
	private TextView roadText = null;

	EditText remarkEdit = null;
	TextView remarkSaveText = null;

	/**
	 * Record taken from the intent in onCreate; later code dereferences it without a null check,
	 * and it is the object sent back in the result when settings were saved.
	 */
	USER_VEHICLE_PERFORM perform = null;
	/**
	 * Null until showPerform parses or builds it; saveSettings does nothing while it is null, and
	 * the edit handlers write into it directly.
	 */
	private USER_VEHICLE_PERFORM_SETTING setting = null;
	/**
	 * Set on each save attempt and never cleared; it decides whether leaving through the back path
	 * returns the record with RESULT_OK.
	 */
	boolean settingChanged = false;
	String remark = null;

	private CommonTextInputDialog textInputDialog = null;
	private PopDataDialog oilAddDialog = null;
	private PopDataDialog roadDialog = null;

	/**
	 * Type ids handed to textInputDialog.showDialog and passed back in onSureClick to tell which
	 * field was edited.
	 */
	private final int DIALOG_TIRE_BRAND = 1;
	private final int DIALOG_TIRE_TYPE = 2;

	/**
	 * Request codes for startActivityForResult, matched in onActivityResult to choose which
	 * setting field receives the returned value.
	 */
	private final int REQUEST_FRONT_TIRE = 3;
	private final int REQUEST_REAR_TIRE = 4;
	private final int REQUEST_GAS = 5;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driving_test_record_detail);

		// The caller must put the record under the class-name key; the code below calls methods on
		// it without checking.
		perform = (USER_VEHICLE_PERFORM) getIntent().getSerializableExtra(USER_VEHICLE_PERFORM.class.getName());

		backButton = (ImageButton) findViewById(R.id.driving_test_record_detail_back_ib);
		backButton.setOnClickListener(this);

		shareButton = (TextView) findViewById(R.id.driving_test_record_detail_share_tv);
		shareButton.setOnClickListener(this);
		shareButton.setVisibility(View.GONE);

		noRecordLayout = (LinearLayout) findViewById(R.id.common_no_record_ll);
		// Both content areas start hidden; only showPerform makes the main scroll view visible, so
		// nothing shows while a load task is running.
		noRecordLayout.setVisibility(View.GONE);

		mainScrollView = (ScrollView) findViewById(R.id.driving_test_record_detail_main_sv);
		mainScrollView.setVisibility(View.GONE);

		locationLayout = (LinearLayout) findViewById(R.id.driving_test_record_detail_location_ll);

		addressText = (TextView) findViewById(R.id.driving_test_record_detail_address_tv);

		maxVssText = (TextView) findViewById(R.id.driving_test_record_detail_max_vss_tv);

		viewPager = (ViewPager) findViewById(R.id.driving_test_record_detail_vp);

		int[] id = new int[]
		{ R.id.driving_test_record_detail_indicator1_tv, R.id.driving_test_record_detail_indicator2_tv };
		indicators = new TextView[id.length];
		for (int i = 0; i < id.length; i++)
		{
			indicators[i] = (TextView) findViewById(id[i]);
			// Page 0 is shown first, so only the first indicator starts selected.
			indicators[i].setSelected(i == 0);
		}

		chartLayout = (LinearLayout) findViewById(R.id.driving_test_record_detail_chart_ll);
		lineChart = new LineChartDoubleHelper(this, "时间", "", "");
		chartLayout.addView(lineChart.getView());

		tireBrandLayout = (LinearLayout) findViewById(R.id.driving_test_record_detail_setting_tire_brand_ll);
		tireBrandLayout.setOnClickListener(this);
		tireBrandText = (TextView) findViewById(R.id.driving_test_record_detail_setting_tire_brand_tv);

		tireTypeLayout = (LinearLayout) findViewById(R.id.driving_test_record_detail_setting_tire_type_ll);
		tireTypeLayout.setOnClickListener(this);
		tireTypeText = (TextView) findViewById(R.id.driving_test_record_detail_setting_tire_type_tv);

		frontTireLayout = (LinearLayout) findViewById(R.id.driving_test_record_detail_setting_tire_front_ll);
		frontTireLayout.setOnClickListener(this);
		frontTireText = (TextView) findViewById(R.id.driving_test_record_detail_setting_tire_front_tv);

		rearTireLayout = (LinearLayout) findViewById(R.id.driving_test_record_detail_setting_tire_rear_ll);
		rearTireLayout.setOnClickListener(this);
		rearTireText = (TextView) findViewById(R.id.driving_test_record_detail_setting_tire_rear_tv);

		gasLayout = (LinearLayout) findViewById(R.id.driving_test_record_detail_setting_gas_ll);
		gasLayout.setOnClickListener(this);
		gasText = (TextView) findViewById(R.id.driving_test_record_detail_setting_gas_tv);

		oilAddLayout = (LinearLayout) findViewById(R.id.driving_test_record_detail_setting_oill_add_ll);
		oilAddLayout.setOnClickListener(this);
		oilAddText = (TextView) findViewById(R.id.driving_test_record_detail_setting_oill_add_tv);

		roadLayout = (LinearLayout) findViewById(R.id.driving_test_record_detail_setting_road_ll);
		roadLayout.setOnClickListener(this);
		roadText = (TextView) findViewById(R.id.driving_test_record_detail_setting_road_tv);

		remarkEdit = (EditText) findViewById(R.id.driving_test_record_detail_setting_remark_et);
		remarkSaveText = (TextView) findViewById(R.id.driving_test_record_detail_setting_remark_save_tv);
		// The save action starts disabled and is disabled again after every remark save in
		// onClick.
		remarkSaveText.setEnabled(false);
		remarkSaveText.setSelected(true);
		remarkSaveText.setOnClickListener(this);

		remarkEdit.addTextChangedListener(new NoteTextWatcher(this));

		textInputDialog = new CommonTextInputDialog(this);
		textInputDialog.setOnSureClickListener(this);
		oilAddDialog = new PopDataDialog(this, true, this);
		roadDialog = new PopDataDialog(this, true, this);

		ArrayList<View> viewList = new ArrayList<View>();
		// The local copy shadows the field for the page-building code below.
		USER_VEHICLE_PERFORM perform = this.perform;

		ArrayList<DrivingVehicleData> accelItems = new ArrayList<DrivingVehicleData>();
		// addAccelItem skips values that are zero or less, so the list ends up with anywhere from
		// 0 to 11 entries, in the order of these calls.
		addAccelItem("0-40km/h", perform.getUVP_ACL_FORTY(), accelItems);
		addAccelItem("0-60km/h", perform.getUVP_ACL_SIXTY(), accelItems);
		addAccelItem("0-80km/h", perform.getUVP_ACL_EIGHTY(), accelItems);
		addAccelItem("0-100km/h", perform.getUVP_ACL_HUNDRED(), accelItems);
		addAccelItem("0-120km/h", perform.getUVP_ACL_HUND_TWENTY(), accelItems);

		addAccelItem("40-80km/h", perform.getUVP_ACL_FORTY_TO_EIGHTY(), accelItems);
		addAccelItem("80-120km/h", perform.getUVP_ACL_EIGHTY_TO_HUND_TWENTY(), accelItems);

		addAccelItem("0-100m", perform.getUVP_ACL_MILEAGE_HUNDRED(), accelItems);
		addAccelItem("0-200m", perform.getUVP_ACL_MILEAGE_TWO_HUNDRED(), accelItems);
		addAccelItem("0-300m", perform.getUVP_ACL_MILEAGE_THREE_HUNDRED(), accelItems);
		addAccelItem("0-400m", perform.getUVP_ACL_MILEAGE_FOUR_HUNDRED(), accelItems);

		// Six or fewer results fit on a single page, so no indicators are needed; with zero
		// results there is still one empty page.
		if (accelItems.size() <= 6)
		{
			for (TextView indicator : indicators)
				indicator.setVisibility(View.GONE);

			PageView pageView = new PageView(this);
			pageView.setItems(accelItems);
			viewList.add(pageView.view);
		}
		else
		{
			for (TextView indicator : indicators)
				indicator.setVisibility(View.VISIBLE);

			// first page holds six items, the second page the rest
			PageView pageView = new PageView(this);
			ArrayList<DrivingVehicleData> newAccelItems = new ArrayList<DrivingVehicleData>();
			for (int i = 0; i < 6; i++)
			{
				// Removing index 0 six times moves the first six items across in their original
				// order and leaves the rest, between 1 and 5 items, in accelItems.
				newAccelItems.add(accelItems.remove(0));
			}
			pageView.setItems(newAccelItems);
			viewList.add(pageView.view);

			pageView = new PageView(this);
			pageView.setItems(accelItems);
			viewList.add(pageView.view);
		}

		CommonPagerAdapter mHomepagerAdapter = new CommonPagerAdapter(viewList);
		viewPager.setAdapter(mHomepagerAdapter);
		viewPager.setOnPageChangeListener(this);

		// showPerform splits the time list, so an uploaded record with an empty list is first
		// passed to the load task along with a listener bound to this activity; a record that is
		// not uploaded, or one that already has the list, is shown at once.
		if (perform.getLUVP_UPLOAD() == 1)
		{
			if (StringUtils.isEmpty(perform.getUVP_ARLINE_TIME_LIST()))
				new VehiclePerformLoadTask(this.perform, new RecordDetailRequestListener(this)).start();
			else
				showPerform(perform);
		}
		else
			showPerform(perform);
	}

	final void showPerform(final USER_VEHICLE_PERFORM perform)
	{
		mainScrollView.setVisibility(View.VISIBLE);
		noRecordLayout.setVisibility(View.GONE);

		if (StringUtils.isEmpty(perform.getUVP_START_ADDRESS()))
			locationLayout.setVisibility(View.GONE);
		else
		{
			locationLayout.setVisibility(View.VISIBLE);
			addressText.setText(perform.getUVP_START_ADDRESS());
		}

		maxVssText.setText(StringUtils.formatNumber(perform.getUVP_MAX_VSS()));

		// Each time entry must be an integer, or parseInt throws; it is divided by 1000, so
		// "1500,3000" becomes 1.5 and 3.0.
		String[] primitiveArr = perform.getUVP_ARLINE_TIME_LIST().split(",");
		ArrayList<Float> arrayList = new ArrayList<Float>();
		for (String s : primitiveArr)
		{
			arrayList.add(Integer.parseInt(s) / 1000.0F);
		}

		// The G and speed series are parsed as floats; setData takes the three lists by position,
		// so the order time, G, speed matters.
		primitiveArr = perform.getUVP_ARLINE_G_LIST().split(",");
		ArrayList<Float> arrayList2 = new ArrayList<Float>();
		for (String s : primitiveArr)
		{
			arrayList2.add(Float.parseFloat(s));
		}

		primitiveArr = perform.getUVP_ARLINE_SPEED_LIST().split(",");
		ArrayList<Float> arrayList3 = new ArrayList<Float>();
		for (String s : primitiveArr)
		{
			arrayList3.add(Float.parseFloat(s));
		}

		lineChart.setData(arrayList, arrayList2, arrayList3);

		// When the surround JSON yields no setting, one is built from the vehicle stored under the
		// id in TempConfig, or from the current vehicle if no vehicle has that id.
		setting = JsonParser.fromJson(perform.getUVP_SURROUND(), USER_VEHICLE_PERFORM_SETTING.class);
		if (setting == null)
		{
			USER_VEHICLE vehicle = VehicleUtils.findVehicleById(TempConfig.getUvId(this));
			if (vehicle == null)
				vehicle = MainApp.getCurrentVehicle();
			setting = PerformUpdater.createSetting(vehicle);
		}

		// Each condition row uses the same precedence: the DVN_, UV_ or UVPS_ field first, then
		// the shorter-named field, then a default, which is either empty text or a value from the
		// vehicle.
		if (!StringUtils.isEmpty(setting.getDVN_TIRES_NAME()))
			tireBrandText.setText(setting.getDVN_TIRES_NAME());
		else
		{
			if (StringUtils.isEmpty(setting.getTireBand()))
				tireBrandText.setText("");
			else
				tireBrandText.setText(setting.getTireBand());
		}

		if (!StringUtils.isEmpty(setting.getDVN_TIRES_SERIES()))
			tireTypeText.setText(setting.getDVN_TIRES_SERIES());
		else
		{
			if (StringUtils.isEmpty(setting.getTireType()))
				tireTypeText.setText("");
			else
				tireTypeText.setText(setting.getTireType());
		}

		// This vehicle, looked up by the record's own UV_ID, supplies the tire-size and gas
		// defaults below.
		USER_VEHICLE vehicle = VehicleUtils.findVehicleById(perform.getUV_ID());
		if (!StringUtils.isEmpty(setting.getDVN_TIRES_FRONT()))
			frontTireText.setText(setting.getDVN_TIRES_FRONT());
		else
		{
			if (StringUtils.isEmpty(setting.getTireFront()))
				frontTireText.setText(vehicle.getDGT_FRONT_TIRES() + "");
			else
				frontTireText.setText(setting.getTireFront());
		}

		if (!StringUtils.isEmpty(setting.getDVN_TIRES_REAR()))
			rearTireText.setText(setting.getDVN_TIRES_REAR());
		else
		{
			if (StringUtils.isEmpty(setting.getTireRear()))
				rearTireText.setText(vehicle.getDGT_REAR_TIRES() + "");
			else
				rearTireText.setText(setting.getTireRear());
		}

		if (!StringUtils.isEmpty(setting.getUV_GAS()))
			gasText.setText(new VehicleGas(setting.getUV_GAS()).getShowGas());
		else
		{
			// The gas string is always shown through VehicleGas.getShowGas, whichever of the three
			// sources it came from.
			if (StringUtils.isEmpty(setting.getGas()))
				gasText.setText(new VehicleGas(vehicle.getUV_GAS()).getShowGas());
			else
				gasText.setText(new VehicleGas(setting.getGas()).getShowGas());
		}

		String oilStr = setting.getUVPS_FUEL_ADDITIVES();
		if (!StringUtils.isEmpty(oilStr))
			oilAddText.setText(oilStr);
		else
		{
			oilStr = setting.getOilAdd();
			if (StringUtils.isEmpty(oilStr))
				oilAddText.setText("");
			else
				oilAddText.setText(oilStr);
		}
		// Whichever branch ran, the label ends up showing oilStr, the string that is also matched
		// against the dialog items below.
		oilAddText.setText(oilStr);

		// A fresh item list is built on each call; the first item whose title equals oilStr is
		// preselected, and a null oilStr matches none of them.
		ArrayList<PopData> oilAddItems = createOilAddItems();
		for (PopData item : oilAddItems)
		{
			if (item.getTitle().equals(oilStr))
			{
				item.setSelected(true);
				break;
			}
		}
		oilAddDialog.setData(oilAddItems);

		String roadStr = setting.getUVPS_ROAD_TYPE();
		if (!StringUtils.isEmpty(roadStr))
			roadText.setText(roadStr);
		else
		{
			roadStr = setting.getRoad();
			if (StringUtils.isEmpty(roadStr))
				roadText.setText("");
			else
				roadText.setText(roadStr);
		}
		roadText.setText(roadStr);

		// Same preselection as for the additive list: the first exact title match is marked and
		// the rest stay unselected.
		ArrayList<PopData> roadItems = createRoadItems();
		for (PopData item : roadItems)
		{
			if (item.getTitle().equals(roadStr))
			{
				item.setSelected(true);
				break;
			}
		}
		roadDialog.setData(roadItems);

		remark = setting.getRemark();
		// An empty remark shows placeholder text on uploaded records and blank text on records
		// that are not uploaded, so the user can start typing.
		if (StringUtils.isEmpty(remark))
			if (perform.getLUVP_UPLOAD() == 1)
				remarkEdit.setText("无备注");
			else
				remarkEdit.setText("");
		else
			remarkEdit.setText(remark);

		// Remark editing and its save action are only available while the upload flag is 0.
		remarkEdit.setEnabled(perform.getLUVP_UPLOAD() == 0);
		remarkSaveText.setVisibility(perform.getLUVP_UPLOAD() == 0 ? View.VISIBLE : View.GONE);
	}

	/**
	 * A value of zero or less means the test produced no result for that range, so no grid cell is
	 * made for it.
	 */
	private static void addAccelItem(String title, float value, ArrayList<DrivingVehicleData> items)
	{
		if (value > 0)
		{
			DrivingVehicleData item = new DrivingVehicleData();
			item.setTitle(title);
			item.setValue(value);
			items.add(item);
		}
	}

	/**
	 * The chosen title itself is what gets stored in the setting, so showPerform preselects an
	 * item only when the stored text equals one of these titles exactly.
	 */
	private static ArrayList<PopData> createOilAddItems()
	{
		ArrayList<PopData> items = new ArrayList<PopData>();
		for (String title : new String[]
		{ "无添加剂", "燃油清洁剂", "燃油抗爆剂", "动力燃油催化剂", "柴油抗冻剂", "其他" })
		{
			PopData item = new PopData();
			item.setTitle(title);
			items.add(item);
		}
		return items;
	}

	/**
	 * Road choices follow the same rule: the stored value is the title text, matched exactly when
	 * the dialog is rebuilt.
	 */
	private static ArrayList<PopData> createRoadItems()
	{
		ArrayList<PopData> items = new ArrayList<PopData>();
		for (String title : new String[]
		{ "柏油路面", "沙石路面", "水泥路面", "其他" })
		{
			PopData item = new PopData();
			item.setTitle(title);
			items.add(item);
		}
		return items;
	}

	/**
	 * The setting is serialised into perform before PerformRecordTask starts, so the task and the
	 * back result both see the latest setting.
	 */
	private void saveSettings()
	{
		if (setting != null)
		{
			settingChanged = true;
			perform.setUVP_SURROUND(JsonUtil.toJson(setting));
			new PerformRecordTask(this).execute();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Child screens return their value as the intent action; a null intent or a null action
		// leaves the settings unchanged.
		if (data != null && data.getAction() != null)
		{
			if (requestCode == REQUEST_FRONT_TIRE)
			{
				final String tireValue = data.getAction();
				setting.setDVN_TIRES_FRONT(tireValue);
				frontTireText.setText(tireValue);
				saveSettings();
			}
			else if (requestCode == REQUEST_REAR_TIRE)
			{
				final String tireValue = data.getAction();
				setting.setDVN_TIRES_REAR(tireValue);
				rearTireText.setText(tireValue);
				saveSettings();
			}
			else if (requestCode == REQUEST_GAS)
			{
				// The raw gas string is stored in the setting, while the label shows its
				// VehicleGas display form.
				final String gasStr = data.getAction();
				setting.setUV_GAS(gasStr);
				gasText.setText(new VehicleGas(gasStr).getShowGas());
				saveSettings();
			}
		}
	}

	@Override
	public void onBackPressed()
	{
		// The back key goes through the same path as the back button, so saved changes are
		// returned either way.
		onClick(backButton);
	}

	@Override
	public void onClick(View v)
	{
		if (v == backButton)
		{
			// 返回
			if (settingChanged)
			{
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable(USER_VEHICLE_PERFORM.class.getName(), perform);
				intent.putExtras(bundle);
				setResult(Activity.RESULT_OK, intent);
			}
			finish();
		}
		else if (v == shareButton)
		{
			// 分享

		}
		else if (perform.getLUVP_UPLOAD() == 1)
		{
			// uploaded records can no longer be edited
		}
		else if (v == tireBrandLayout)
			textInputDialog.showDialog(DIALOG_TIRE_BRAND, 20, "轮胎品牌", "轮胎品牌", setting.getDVN_TIRES_NAME());
		else if (v == tireTypeLayout)
			textInputDialog.showDialog(DIALOG_TIRE_TYPE, 20, "轮胎型号", "轮胎型号", setting.getDVN_TIRES_SERIES());
		else if (v == frontTireLayout)
		{
			Intent intent = new Intent(this, VehicleTireActivity.class);
			// The boolean extra tells the tire screen which axle is being set; the request code
			// decides whether the front or rear setter receives the result.
			intent.putExtra("FRONT_TIRE", true);
			startActivityForResult(intent, REQUEST_FRONT_TIRE);
		}
		else if (v == rearTireLayout)
		{
			Intent intent = new Intent(this, VehicleTireActivity.class);
			intent.putExtra("FRONT_TIRE", false);
			startActivityForResult(intent, REQUEST_REAR_TIRE);
		}
		else if (v == gasLayout)
		{
			Intent intent = new Intent(this, VehicleGasActivity.class);
			startActivityForResult(intent, REQUEST_GAS);
		}
		else if (v == oilAddLayout)
			oilAddDialog.showDialog();
		else if (v == roadLayout)
			roadDialog.showDialog();
		else if (v == remarkSaveText)
		{
			// The remark is saved as typed, with no trimming; the save action is then disabled and
			// selected, matching its starting state.
			remark = remarkEdit.getText().toString();
			setting.setRemark(remark);
			saveSettings();
			remarkSaveText.setEnabled(false);
			remarkSaveText.setSelected(true);
		}
	}

	@Override
	public void onSureClick(int type, String text)
	{
		// The label is updated straight away, before saveSettings writes the setting into perform.
		if (type == DIALOG_TIRE_BRAND)
		{
			setting.setDVN_TIRES_NAME(text);
			tireBrandText.setText(text);
			saveSettings();
		}
		else if (type == DIALOG_TIRE_TYPE)
		{
			setting.setDVN_TIRES_SERIES(text);
			tireTypeText.setText(text);
			saveSettings();
		}
	}

	@Override
	public void onDataItemClick(PopDataDialog popDialog, int position, PopData data)
	{
		// A choice here updates setting and the label, then is saved into perform's surround JSON
		// through saveSettings.
		if (popDialog == oilAddDialog)
		{
			setting.setUVPS_FUEL_ADDITIVES(data.getTitle());
			oilAddText.setText(data.getTitle());
			saveSettings();
		}
		else if (popDialog == roadDialog)
		{
			setting.setUVPS_ROAD_TYPE(data.getTitle());
			roadText.setText(data.getTitle());
			saveSettings();
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0)
	{
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2)
	{
	}

	@Override
	public void onPageSelected(int position)
	{
		// Page positions 0 and 1 map directly to the two indicator labels.
		for (int i = 0; i < indicators.length; i++)
			indicators[i].setSelected(i == position);
	}

	/**
	 * Wraps one inflated pager page whose grid lists acceleration results; onCreate creates one or
	 * two of them.
	 */
	private final class PageView
	{
		private View view = null;
		private GridView grid = null;

		private ArrayList<DrivingVehicleData> items = null;
		private DataGridAdapter adapter = null;

		PageView(Context context)
		{
			view = LayoutInflater.from(context).inflate(R.layout.driving_test_record_detail_page, null);

			grid = (GridView) view.findViewById(R.id.driving_test_record_detail_page_gv);
			// The grid is disabled and set not to take focus or clicks, so it only displays
			// values.
			grid.setFocusable(false);
			grid.setClickable(false);
			grid.setEnabled(false);

			items = new ArrayList<DrivingVehicleData>();

			adapter = new DataGridAdapter(context, items);
			grid.setAdapter(adapter);
		}

		/**
		 * The contents are copied into the list the adapter already holds, so clearing, refilling
		 * and notifying is enough to redraw the grid.
		 */
		final void setItems(ArrayList<DrivingVehicleData> newItems)
		{
			items.clear();
			items.addAll(newItems);
			adapter.notifyDataSetChanged();
		}

		private final class DataGridAdapter extends BaseGridAdapter
		{
			private ArrayList<DrivingVehicleData> items = null;

			/**
			 * The adapter keeps the same list instance as PageView.items, not a copy, which is
			 * what lets setItems work.
			 */
			DataGridAdapter(Context context, ArrayList<DrivingVehicleData> items)
			{
				super(context);
				this.items = items;
			}

			@Override
			public final int getCount()
			{
				return items.size();
			}

			@Override
			public final Object getItem(int position)
			{
				return items.get(position);
			}

			@Override
			public final View getView(int position, View convertView, ViewGroup parent)
			{
				// View-holder pattern: a new holder inflates its own row view when nothing is
				// recycled, and the holder is then found again through the view's tag.
				GridItemHolder holder = null;
				if (convertView == null)
				{
					holder = new GridItemHolder();
					convertView = holder.view;
					convertView.setTag(holder);
				}
				else
					holder = (GridItemHolder) convertView.getTag();

				DrivingVehicleData item = items.get(position);
				holder.titleText.setText(item.getTitle());

				float value = item.getValue();
				// Zero or negative values show placeholder text; positive ones go through
				// StringUtils.formatValue.
				if (value <= 0)
					holder.valueText.setText("无记录");
				else
					holder.valueText.setText(StringUtils.formatValue(item.getValue()));

				return convertView;
			}

			private final class GridItemHolder
			{
				private View view = null;

				private TextView titleText = null;
				private TextView valueText = null;

				GridItemHolder()
				{
					// This uses the enclosing activity's inflater, which is reachable because
					// every class here is an inner class of the activity.
					view = getLayoutInflater().inflate(R.layout.driving_test_record_list_item_item, null);

					titleText = (TextView) view.findViewById(R.id.driving_test_record_list_item_item_title_tv);
					valueText = (TextView) view.findViewById(R.id.driving_test_record_list_item_item_value_tv);
				}
			}
		}
	}
}
