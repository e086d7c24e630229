/*
 * Shows and edits the user's voice-announcement settings. onCreate loads a US_COMMON_JSON from
 * UserSettings, copies its flags into checkboxes and the speed-limit SeekBar, and builds one row
 * per US_VOICE_CUSTOM entry through CustomVoiceAdapter. Toggles and SeekBar releases write
 * straight into the shared voiceConfig object and into the entries held in customList. The preview
 * texts play sample clip sequences through one VoiceAnnouncer. Nothing is persisted until the back
 * button or the system back key runs the save branch of onClick, and onDestroy then releases the
 * announcer.
 */
package com.prirevan.gooddriver;

import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import com.prirevan.gooddriver.common.DeviceUtils;
import com.prirevan.gooddriver.common.UserSettings;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.util.JsonUtil;
import com.prirevan.gooddriver.util.ToastUtils;
import com.prirevan.gooddriver.util.VoiceAnnouncer;
import com.prirevan.gooddriver.main.view.dialog.CommonIntegerInputDialog;
import com.prirevan.gooddriver.model.bean.US_COMMON_JSON;
import com.prirevan.gooddriver.model.bean.US_VOICE_CUSTOM;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The activity is its own click and SeekBar listener, so onClick and onStopTrackingTouch tell
 * sources apart by comparing the view reference against these fields.
 */
public class SettingVoicePlayActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener
{
	/**
	 * onBackPressed also passes this view to onClick, so both ways out share the save path.
	 */
	private ImageButton backButton = null;
	CheckBox dtcCheckBox = null;
	// 冷却水温
	CheckBox ectCheckBox = null;
	// 蓄电池电压
	CheckBox vpwrCheckBox = null;
	private CheckBox fliCheckBox = null;
	// 车辆状态监测
	private CheckBox drivingDetectCheckBox = null;
	private CheckBox drivingGpsCheckBox = null;
	private RelativeLayout vprsLayout = null;
	private CheckBox vprsCheckBox = null;
	// 等待
	private CheckBox waitCheckBox = null;
	// 超速警告
	private CheckBox vssCheckBox = null;
	private LinearLayout vssLayout = null;
	private SeekBar vssSeekBar = null;
	/**
	 * Holds the same US_VOICE_CUSTOM objects the row views edit; it is attached back to
	 * voiceConfig only when leaving through the back path.
	 */
	private ArrayList<US_VOICE_CUSTOM> customList = null;
	/**
	 * Loaded once in onCreate and changed in place by every toggle, then serialized to JSON on
	 * exit.
	 */
	US_COMMON_JSON voiceConfig = null;

	// 当前速度
	private LinearLayout speedLayout = null;
	// 当前时间、驾驶时长
	private LinearLayout timeLayout = null;
	// 油耗
	private LinearLayout fuelLayout = null;
	// 驾驶里程
	private LinearLayout mileageLayout = null;
	// 驾驶费用
	private LinearLayout costLayout = null;
	// 水温
	private LinearLayout ectLayout = null;

	private TextView dtcPlayText = null;
	private TextView drivingPlayText = null;
	private TextView speedPlayText = null;
	private TextView timePlayText = null;
	private TextView fuelPlayText = null;
	private TextView mileagePlayText = null;
	private TextView costPlayText = null;
	private TextView ectPlayText = null;

	/**
	 * Created in onCreate after the views are wired and released in onDestroy; every preview goes
	 * through it.
	 */
	private VoiceAnnouncer voicePlayer = null;

	/**
	 * Plays one clip by calling playImmediately on the shared announcer.
	 */
	private void playSingle(int resId)
	{
		voicePlayer.playImmediately(resId);
	}

	/**
	 * Passes a whole clip list, in spoken order, to replaceWithSounds on the shared announcer.
	 */
	private void playList(ArrayList<Integer> resIds)
	{
		voicePlayer.replaceWithSounds(resIds);
	}

	/**
	 * Routes to the back-button branch, so leaving with the system key also stores the settings
	 * before finishing.
	 */
	@Override
	public void onBackPressed()
	{
		onClick(backButton);
	}

	@Override
	public void onClick(View v)
	{
		if (v == backButton)
		{
			// The edited custom list is attached first so that the JSON written next includes the
			// changes made in the rows.
			voiceConfig.setUS_VOICE_CUSTOMs(customList);
			UserSettings.getOrCreateUserSetting().setUS_COMMON_JSON(JsonUtil.toJson(voiceConfig));
			// Persists the setting object that now holds the new JSON; finish runs only after this
			// save.
			UserSettings.saveSetting(this);
			finish();
		}
		else if (v == dtcCheckBox)
		{
			// By the time onClick runs the checkbox has already toggled, so unchecked here means
			// the user tried to switch it off. It is set back to checked and voiceConfig is not
			// changed on this path; the choice goes to the confirmation dialog's listener.
			// Switching the box on writes true directly.
			if (!dtcCheckBox.isChecked())
			{
				dtcCheckBox.setChecked(true);
				ToastUtils.showDialog(this, "提示", "关闭该选项后，在监测到异常时将不会通过语音进行提醒，在行驶过程中是不安全的，确认关闭吗？", new DtcOffConfirmListener(this));
			}
			else
				voiceConfig.setUS_VOICE_DTC(dtcCheckBox.isChecked());
		}
		else if (v == ectCheckBox)
		{
			// Same confirm-before-disable pattern as the DTC box, with its own listener.
			if (!ectCheckBox.isChecked())
			{
				ectCheckBox.setChecked(true);
				ToastUtils.showDialog(this, "提示", "关闭该选项后，在监测到异常时将不会通过语音进行提醒，在行驶过程中是不安全的，确认关闭吗？", new EctOffConfirmListener(this));
			}
			else
				voiceConfig.setUS_VOICE_ECT(ectCheckBox.isChecked());
		}
		else if (v == vpwrCheckBox)
		{
			// Same confirm-before-disable pattern, with its own listener.
			if (!vpwrCheckBox.isChecked())
			{
				vpwrCheckBox.setChecked(true);
				ToastUtils.showDialog(this, "提示", "关闭该选项后，在监测到异常时将不会通过语音进行提醒，在行驶过程中是不安全的，确认关闭吗？", new VpwrOffConfirmListener(this));
			}
			else
				voiceConfig.setUS_VOICE_VPWR(vpwrCheckBox.isChecked());
		}
		else if (v == drivingDetectCheckBox)
		{
			// This toggle and the ones below save the new state without any confirmation.
			voiceConfig.setUS_VOICE_DRIVING_DETECT(drivingDetectCheckBox.isChecked());
		}
		else if (v == drivingGpsCheckBox)
		{
			voiceConfig.setUS_VOICE_DRIVING_GPS(drivingGpsCheckBox.isChecked());
		}
		else if (v == vprsCheckBox)
		{
			voiceConfig.setUS_VOICE_VPRS(vprsCheckBox.isChecked());
		}
		else if (v == fliCheckBox)
		{
			voiceConfig.setUS_VOICE_FLI(fliCheckBox.isChecked());
		}
		else if (v == waitCheckBox)
		{
			voiceConfig.setUS_VOICE_WAIT(waitCheckBox.isChecked());
		}
		else if (v == vssCheckBox)
		{
			boolean isChecked = vssCheckBox.isChecked();
			// The speed SeekBar row is visible only while the warning is on, the same rule
			// onCreate applies at load.
			vssLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
			voiceConfig.setUS_VOICE_VSS(isChecked);
		}
		else if (v == dtcPlayText)
		{
			// (int)(Math.random() * 4) yields 0 to 3 with equal odds, so one of four samples
			// plays. The other preview switches use the same pattern with their own case count.
			switch ((int) (Math.random() * 4))
			{
			case 0:
				playSingle(R.raw.detect_has_dtc);
				break;
			case 1:
				// Composed sample: a prefix clip followed by number and unit clips, played as one
				// sequence.
				ArrayList<Integer> ids = new ArrayList<Integer>();
				ids.add(R.raw.detect_ect_gaoda);
				ids.add(R.raw.number_1);
				ids.add(R.raw.number_100);
				ids.add(R.raw.unit_ect);
				playList(ids);
				break;
			case 2:
				playSingle(R.raw.detect_ect_guogao);
				break;
			case 3:
				playSingle(R.raw.voltage_low);
				break;
			}
		}
		else if (v == drivingPlayText)
		{
			switch ((int) (Math.random() * 3))
			{
			case 0:
				ArrayList<Integer> detectIds = new ArrayList<Integer>();
				detectIds.add(R.raw.detect_start);
				detectIds.add(R.raw.detect_vehicle_good);
				playList(detectIds);
				break;
			case 1:
				ArrayList<Integer> ids = new ArrayList<Integer>();
				ids.add(R.raw.gps_unopen);
				ids.add(R.raw.gps_waiting);
				ids.add(R.raw.gps_open);
				playList(ids);
				break;
			case 2:
				ArrayList<Integer> vprsIds = new ArrayList<Integer>();
				vprsIds.add(R.raw.driving_vprs_adjust_none);
				vprsIds.add(R.raw.driving_vprs_adjust_normal);
				vprsIds.add(R.raw.driving_vprs_adjust_unnormal);
				playList(vprsIds);
				break;
			}
		}
		else if (v == speedPlayText)
		{
			switch ((int) (Math.random() * 2))
			{
			case 0:
				ArrayList<Integer> ids = new ArrayList<Integer>();
				ids.add(R.raw.driving_vss_chaosu);
				ids.add(R.raw.be_careful);
				playList(ids);
				break;
			case 1:
				ArrayList<Integer> vssIds = new ArrayList<Integer>();
				vssIds.add(R.raw.driving_vss);
				vssIds.add(R.raw.number_1);
				vssIds.add(R.raw.number_100);
				playList(vssIds);
				break;
			}
		}
		else if (v == timePlayText)
		{
			switch ((int) (Math.random() * 3))
			{
			case 0:
				// Unlike the fixed samples, this case speaks the real clock time.
				Calendar calendar = Calendar.getInstance();
				int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
				int minute = calendar.get(Calendar.MINUTE);
				ArrayList<Integer> ids = new ArrayList<Integer>();
				ids.add(R.raw.driving_time_now);
				ids.addAll(voicePlayer.numberToSounds(hourOfDay));
				ids.add(R.raw.number_point);
				// Single-digit minutes get a spoken zero first. At 8:05 the list is
				// driving_time_now, numberToSounds(8), number_point, number_0, numberToSounds(5),
				// fen.
				if (minute <= 9)
					ids.add(R.raw.number_0);
				ids.addAll(voicePlayer.numberToSounds(minute));
				ids.add(R.raw.fen);
				playList(ids);
				break;
			case 1:
				ArrayList<Integer> ids1 = new ArrayList<Integer>();
				ids1.add(R.raw.driving_timelength);
				ids1.add(R.raw.number_1);
				ids1.add(R.raw.hour);
				ids1.add(R.raw.number_3);
				ids1.add(R.raw.number_10);
				ids1.add(R.raw.minute);
				playList(ids1);
				break;
			case 2:
				ArrayList<Integer> ids2 = new ArrayList<Integer>();
				ids2.add(R.raw.driving_waiting);
				ids2.add(R.raw.number_2);
				ids2.add(R.raw.minute);
				playList(ids2);
				break;
			}
		}
		else if (v == fuelPlayText)
		{
			switch ((int) (Math.random() * 2))
			{
			case 0:
				ArrayList<Integer> ids = new ArrayList<Integer>();
				ids.add(R.raw.fuel_now);
				ids.add(R.raw.number_8);
				ids.add(R.raw.number_point);
				ids.add(R.raw.number_8);
				playList(ids);
				break;
			case 1:
				ArrayList<Integer> ids2 = new ArrayList<Integer>();
				ids2.add(R.raw.fuel_rest);
				ids2.add(R.raw.unit_percent);
				ids2.add(R.raw.number_2);
				ids2.add(R.raw.number_10);
				playList(ids2);
				break;
			}
		}
		else if (v == mileagePlayText)
		{
			// Fixed sample with no random choice; digit and magnitude clips are listed in spoken
			// order.
			ArrayList<Integer> ids = new ArrayList<Integer>();
			ids.add(R.raw.driving_mileage);
			ids.add(R.raw.number_1);
			ids.add(R.raw.number_100);
			ids.add(R.raw.number_2);
			ids.add(R.raw.number_10);
			ids.add(R.raw.number_3);
			ids.add(R.raw.number_point);
			ids.add(R.raw.number_4);
			ids.add(R.raw.unit_gongli);
			playList(ids);
		}
		else if (v == costPlayText)
		{
			ArrayList<Integer> ids = new ArrayList<Integer>();
			ids.add(R.raw.driving_cost);
			ids.add(R.raw.number_5);
			ids.add(R.raw.number_10);
			ids.add(R.raw.unit_yuan);
			playList(ids);
		}
		else if (v == ectPlayText)
		{
			ArrayList<Integer> ids = new ArrayList<Integer>();
			ids.add(R.raw.driving_ect);
			ids.add(R.raw.number_1);
			ids.add(R.raw.number_100);
			ids.add(R.raw.unit_ect);
			playList(ids);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.setting_voice_play);

		// Every control is found and registered before voiceConfig is read, so the state restore
		// below can use all of them.
		backButton = (ImageButton) findViewById(R.id.setting_voice_play_back_ib);
		backButton.setOnClickListener(this);
		dtcCheckBox = (CheckBox) findViewById(R.id.setting_voice_play_dtc_cb);
		dtcCheckBox.setOnClickListener(this);
		ectCheckBox = (CheckBox) findViewById(R.id.setting_voice_play_ect_cb);
		ectCheckBox.setOnClickListener(this);
		vpwrCheckBox = (CheckBox) findViewById(R.id.setting_voice_play_vpwr_cb);
		vpwrCheckBox.setOnClickListener(this);
		fliCheckBox = (CheckBox) findViewById(R.id.setting_voice_play_fli_cb);
		fliCheckBox.setOnClickListener(this);

		drivingDetectCheckBox = (CheckBox) findViewById(R.id.setting_voice_play_driving_detect_cb);
		drivingDetectCheckBox.setOnClickListener(this);

		drivingGpsCheckBox = (CheckBox) findViewById(R.id.setting_voice_play_driving_gps_cb);
		drivingGpsCheckBox.setOnClickListener(this);

		vprsLayout = (RelativeLayout) findViewById(R.id.setting_voice_play_driving_vprs_rl);
		vprsCheckBox = (CheckBox) findViewById(R.id.setting_voice_play_driving_vprs_cb);
		vprsCheckBox.setOnClickListener(this);

		waitCheckBox = (CheckBox) findViewById(R.id.setting_voice_play_wait_cb);
		waitCheckBox.setOnClickListener(this);

		vssCheckBox = (CheckBox) findViewById(R.id.setting_voice_play_vss_cb);
		vssCheckBox.setOnClickListener(this);
		vssLayout = (LinearLayout) findViewById(R.id.setting_voice_play_vss_ll);
		vssSeekBar = (SeekBar) findViewById(R.id.setting_voice_play_vss_sb);
		vssSeekBar.setOnSeekBarChangeListener(this);

		speedLayout = (LinearLayout) findViewById(R.id.setting_voice_play_speed_ll);
		timeLayout = (LinearLayout) findViewById(R.id.setting_voice_play_time_ll);
		fuelLayout = (LinearLayout) findViewById(R.id.setting_voice_play_fuel_ll);
		mileageLayout = (LinearLayout) findViewById(R.id.setting_voice_play_mileage_ll);
		costLayout = (LinearLayout) findViewById(R.id.setting_voice_play_cost_ll);
		ectLayout = (LinearLayout) findViewById(R.id.setting_voice_play_ect_ll);

		dtcPlayText = (TextView) findViewById(R.id.setting_voice_play_dtc_play_tv);
		drivingPlayText = (TextView) findViewById(R.id.setting_voice_play_driving_play_tv);
		speedPlayText = (TextView) findViewById(R.id.setting_voice_play_speed_play_tv);
		timePlayText = (TextView) findViewById(R.id.setting_voice_play_time_play_tv);
		fuelPlayText = (TextView) findViewById(R.id.setting_voice_play_fuel_play_tv);
		mileagePlayText = (TextView) findViewById(R.id.setting_voice_play_mileage_play_tv);
		costPlayText = (TextView) findViewById(R.id.setting_voice_play_cost_play_tv);
		ectPlayText = (TextView) findViewById(R.id.setting_voice_play_ect_play_tv);

		dtcPlayText.setOnClickListener(this);
		drivingPlayText.setOnClickListener(this);
		speedPlayText.setOnClickListener(this);
		timePlayText.setOnClickListener(this);
		fuelPlayText.setOnClickListener(this);
		mileagePlayText.setOnClickListener(this);
		costPlayText.setOnClickListener(this);
		ectPlayText.setOnClickListener(this);

		// The announcer must exist before any preview click can reach playSingle or playList.
		voicePlayer = new VoiceAnnouncer(this);

		// This object is the single instance that every later handler changes and the back path
		// saves.
		voiceConfig = UserSettings.loadCommonJson(UserSettings.getOrCreateUserSetting());

		// setChecked does not fire the OnClickListener, so restoring saved state does not re-enter
		// onClick or open the confirmation dialogs.
		dtcCheckBox.setChecked(voiceConfig.getUS_VOICE_DTC());
		ectCheckBox.setChecked(voiceConfig.getUS_VOICE_ECT());
		vpwrCheckBox.setChecked(voiceConfig.getUS_VOICE_VPWR());
		fliCheckBox.setChecked(voiceConfig.getUS_VOICE_FLI());

		waitCheckBox.setChecked(voiceConfig.getUS_VOICE_WAIT());

		drivingDetectCheckBox.setChecked(voiceConfig.getUS_VOICE_DRIVING_DETECT());
		drivingGpsCheckBox.setChecked(voiceConfig.getUS_VOICE_DRIVING_GPS());
		// The device type comes from the current vehicle's DEVICE value. It only decides whether
		// the VPRS row is visible; the VPRS checkbox is still restored from the config.
		int deviceType = DeviceUtils.getDeviceType(MainApp.getCurrentVehicle().getDEVICE());
		// 仅设备类型为3时显示
		if (deviceType == 3)
			vprsLayout.setVisibility(View.VISIBLE);
		else
			vprsLayout.setVisibility(View.GONE);
		vprsCheckBox.setChecked(voiceConfig.getUS_VOICE_VPRS());

		boolean isVssChecked = voiceConfig.getUS_VOICE_VSS();
		vssCheckBox.setChecked(isVssChecked);
		vssLayout.setVisibility(isVssChecked ? View.VISIBLE : View.GONE);

		// 进度 = 超速值 - 40，超出范围时取最大值
		vssSeekBar.setMax(80);
		// Integer division truncates toward zero to a step of 10. 85 gives 45/10*10 = 40; 130
		// gives 90, above the max of 80, so 80; 30 gives -10, clamped to 80; but 35 gives -5/10 =
		// 0 and stays 0.
		int progress = (voiceConfig.getUS_VOICE_VSS_VALUE() - 40) / 10 * 10;
		if (progress < 0 || progress > vssSeekBar.getMax())
			progress = vssSeekBar.getMax();
		vssSeekBar.setProgress(progress);

		// One adapter, and so one time dialog and one integer dialog, serves all custom rows.
		CustomVoiceAdapter voiceAdapter = new CustomVoiceAdapter(this);
		customList = UserSettings.getVoiceCustoms(voiceConfig);
		// Rows are placed by ID, and IDs 3 and 6 both go into timeLayout in list order. Other IDs
		// get no view but stay in customList and are still saved.
		for (US_VOICE_CUSTOM voiceCustom : customList)
		{
			switch (voiceCustom.getID())
			{
			case 1:
				fuelLayout.addView(voiceAdapter.createView(voiceCustom));
				break;
			case 2:
				ectLayout.addView(voiceAdapter.createView(voiceCustom));
				break;
			case 3:
				timeLayout.addView(voiceAdapter.createView(voiceCustom));
				break;
			case 4:
				mileageLayout.addView(voiceAdapter.createView(voiceCustom));
				break;
			case 5:
				speedLayout.addView(voiceAdapter.createView(voiceCustom));
				break;
			case 6:
				timeLayout.addView(voiceAdapter.createView(voiceCustom));
				break;
			case 7:
				costLayout.addView(voiceAdapter.createView(voiceCustom));
				break;
			}
		}
	}

	@Override
	protected void onDestroy()
	{
		// Pairs with the VoiceAnnouncer created in onCreate; it is released before the superclass
		// teardown.
		voicePlayer.release();
		super.onDestroy();
	}

	/**
	 * Positions during a drag are ignored; the value is applied only when the drag ends.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{
		if (seekBar == vssSeekBar)
		{
			int value;
			// Progress runs 0 to 80 and each threshold sits halfway between steps. For example, 47
			// gives 90, 72 gives 110, and anything from 75 up gives 120.
			int progress = seekBar.getProgress();

			// 按最近的10KM/H档位取值
			if (progress <= 5)
				value = 40;
			else if (progress <= 15)
				value = 50;
			else if (progress <= 25)
				value = 60;
			else if (progress <= 35)
				value = 70;
			else if (progress <= 45)
				value = 80;
			else if (progress <= 55)
				value = 90;
			else if (progress <= 65)
				value = 100;
			else if (progress < 75)
				value = 110;
			else
				value = 120;

			voiceConfig.setUS_VOICE_VSS_VALUE(value);
			// Snaps the thumb to the chosen step, so 110 becomes progress 70. The value lives only
			// in voiceConfig until the back path saves it.
			vssSeekBar.setProgress((value / 10 * 10) - 40);
			ToastUtils.show(value + "KM/H");
		}
	}

	/**
	 * Builds one editable row per US_VOICE_CUSTOM. The rows share the adapter's dialogs and write
	 * edits straight into the entry each was built for.
	 */
	final class CustomVoiceAdapter
	{
		TimePickerHelper timePicker = null;
		CommonIntegerInputDialog integerDialog = null;

		public CustomVoiceAdapter(Context context)
		{
			// Both dialogs are made once and reused by every row, so each use must set which row
			// and entry it targets.
			timePicker = new TimePickerHelper(context);
			integerDialog = new CommonIntegerInputDialog(context);
		}

		/**
		 * Maps IDs 1 to 7 to row titles and throws on any other ID. Because bindItem calls it
		 * first, an unknown ID fails there before bindItem reaches its own default branch.
		 */
		static String getTitle(int id)
		{
			switch (id)
			{
			case 1:
				return "平均油耗";
			case 2:
				return "水温";
			case 3:
				return "当前时间";
			case 4:
				return "驾驶里程";
			case 5:
				return "当前速度";
			case 6:
				return "驾驶时长";
			case 7:
				return "驾驶费用";
			default:
				throw new IllegalArgumentException("CustomVoiceListAdapter Illegal ID " + id);
			}
		}

		/**
		 * Holds the views of one inflated row. createView makes a new holder each time, so rows
		 * never share or recycle views.
		 */
		final class ItemHolder
		{
			// 主体
			private View itemView = null;
			private TextView titleText = null;
			CheckBox checkBox = null;
			// 内容
			private LinearLayout contentLayout = null;
			// 播报选择
			private TextView typeTimeText = null;
			private TextView typeValueText = null;
			// 播报描述
			private TextView contentText = null;
			// 时间播报
			private LinearLayout timeLayout = null;
			private TextView time1Text = null;
			private TextView time2Text = null;
			private TextView time3Text = null;
			private SeekBar timeSeekBar = null;
			// 数值播报
			private RelativeLayout valueLayout = null;
			private TextView valueTitleText = null;
			TextView valueText = null;

			ItemHolder()
			{
				itemView = getLayoutInflater().inflate(R.layout.setting_voice_custom_item, null);

				titleText = (TextView) itemView.findViewById(R.id.setting_voice_custom_item_title_tv);
				checkBox = (CheckBox) itemView.findViewById(R.id.setting_voice_custom_item_cb);

				contentLayout = (LinearLayout) itemView.findViewById(R.id.setting_voice_custom_item_ll);
				typeTimeText = (TextView) itemView.findViewById(R.id.setting_voice_custom_item_type_time_tv);
				typeValueText = (TextView) itemView.findViewById(R.id.setting_voice_custom_item_type_value_tv);
				contentText = (TextView) itemView.findViewById(R.id.setting_voice_custom_item_content_tv);

				timeLayout = (LinearLayout) itemView.findViewById(R.id.setting_voice_custom_item_time_ll);
				time1Text = (TextView) itemView.findViewById(R.id.setting_voice_custom_item_time1_tv);
				time2Text = (TextView) itemView.findViewById(R.id.setting_voice_custom_item_time2_tv);
				time3Text = (TextView) itemView.findViewById(R.id.setting_voice_custom_item_time3_tv);
				timeSeekBar = (SeekBar) itemView.findViewById(R.id.setting_voice_custom_item_time_sb);

				valueLayout = (RelativeLayout) itemView.findViewById(R.id.setting_voice_custom_item_value_rl);
				valueTitleText = (TextView) itemView.findViewById(R.id.setting_voice_custom_item_value_title_tv);
				valueText = (TextView) itemView.findViewById(R.id.setting_voice_custom_item_value_tv);
			}
		}

		/**
		 * Backed by one dialog shared by all rows. show records the target text and entry, and
		 * onTimeSet writes into whichever pair was recorded last.
		 */
		final class TimePickerHelper implements TimePickerDialog.OnTimeSetListener
		{
			private TextView targetText = null;
			private US_VOICE_CUSTOM customItem = null;
			private TimePickerDialog timeDialog = null;

			public TimePickerHelper(Context context)
			{
				// Built once as a 24-hour picker at 0:00; show sets the real start time before
				// each display.
				timeDialog = new TimePickerDialog(context, this, 0, 0, true);
			}

			public final void show(TextView target, final US_VOICE_CUSTOM customItem)
			{
				targetText = target;
				this.customItem = customItem;

				// VALUE holds minutes since midnight, so 90 opens the picker at 1:30.
				int minutes = (int) customItem.getVALUE();
				int hour = minutes / 60;
				int minute = minutes % 60;
				timeDialog.updateTime(hour, minute);
				timeDialog.show();
			}

			@Override
			public final void onTimeSet(TimePicker view, int hour, int minute)
			{
				// Inverse of show: 1:30 is stored as 90, and the row's text is reformatted from
				// that same number.
				int minutes = hour * 60 + minute;

				customItem.setVALUE(minutes);
				targetText.setText(DateUtils.formatMinutes(minutes));
			}
		}

		/**
		 * Bound to one entry at creation, so each row's time SeekBar updates only its own entry's
		 * TIME.
		 */
		private final class CustomSeekListener implements SeekBar.OnSeekBarChangeListener
		{
			private US_VOICE_CUSTOM customItem = null;

			public CustomSeekListener(US_VOICE_CUSTOM customItem)
			{
				this.customItem = customItem;
			}

			@Override
			public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
			}

			@Override
			public final void onStartTrackingTouch(SeekBar seekBar)
			{
			}

			@Override
			public final void onStopTrackingTouch(SeekBar seekBar)
			{
				// Example: a release at 30 snaps to 50 and sets TIME to 40 for ID 6, or 10 for
				// other IDs. A release at 80 snaps to 100 with 60 or 15.
				int progress = seekBar.getProgress();
				int time;

				// 进度吸附到 0/50/100 三档
				if (customItem.getID() == 6)
				{
					if (progress <= 25)
					{
						progress = 0;
						time = 20;
					}
					else if (progress < 75)
					{
						progress = 50;
						time = 40;
					}
					else if (progress >= 75)
					{
						progress = 100;
						time = 60;
					}
					else
						time = 20;

					seekBar.setProgress(progress);
					customItem.setTIME(time);
				}
				else
				{
					if (progress <= 25)
					{
						progress = 0;
						time = 5;
					}
					else if (progress < 75)
					{
						progress = 50;
						time = 10;
					}
					else if (progress >= 75)
					{
						progress = 100;
						time = 15;
					}
					else
						time = 5;

					seekBar.setProgress(progress);
					customItem.setTIME(time);
				}
			}

		}

		/**
		 * Binds the entry's current state first, then attaches listeners that keep both the entry
		 * and this holder, so later edits reach the same objects. The row's root view is returned
		 * for the caller to attach.
		 */
		public final View createView(US_VOICE_CUSTOM voiceCustom)
		{
			ItemHolder itemHolder = new ItemHolder();

			bindItem(itemHolder, voiceCustom);

			itemHolder.checkBox.setOnClickListener(new CustomSwitchListener(this, voiceCustom, itemHolder));
			itemHolder.typeTimeText.setOnClickListener(new CustomTimeTypeListener(this, voiceCustom, itemHolder));
			itemHolder.typeValueText.setOnClickListener(new CustomValueTypeListener(this, voiceCustom, itemHolder));
			itemHolder.timeSeekBar.setOnSeekBarChangeListener(new CustomSeekListener(voiceCustom));

			itemHolder.valueText.setOnClickListener(new CustomPlayListener(this, voiceCustom, itemHolder));

			return itemHolder.itemView;
		}

		/**
		 * Applies an entry to a row in passes: switch state and content visibility, time or value
		 * mode by TYPE, per-ID tab overrides, the time scale, and the value text.
		 */
		static void bindItem(ItemHolder itemHolder, US_VOICE_CUSTOM voiceCustom)
		{
			int id = voiceCustom.getID();

			String title = getTitle(id);

			itemHolder.titleText.setText(title + "播报");

			boolean isChecked = voiceCustom.getON();
			itemHolder.checkBox.setChecked(isChecked);
			if (isChecked)
				itemHolder.contentLayout.setVisibility(View.VISIBLE);
			else
				itemHolder.contentLayout.setVisibility(View.GONE);
			// TYPE 2 selects value mode. Any other TYPE, including an unknown one, falls back to
			// time mode.
			switch (voiceCustom.getTYPE())
			{
			case 2:
				itemHolder.typeTimeText.setSelected(false);
				itemHolder.typeValueText.setSelected(true);

				itemHolder.timeLayout.setVisibility(View.GONE);
				itemHolder.valueLayout.setVisibility(View.VISIBLE);
				break;
			default:
				itemHolder.typeTimeText.setSelected(true);
				itemHolder.typeValueText.setSelected(false);

				itemHolder.timeLayout.setVisibility(View.VISIBLE);
				itemHolder.valueLayout.setVisibility(View.GONE);
				break;
			}

			// The ID then limits the tabs: 1, 5 and 7 show only the time tab, 2 shows only the
			// value tab, and the rest show both.
			switch (id)
			{
			// 平均油耗
			// 当前速度
			// 驾驶费用
			case 1:
			case 5:
			case 7:
				itemHolder.typeTimeText.setVisibility(View.VISIBLE);
				itemHolder.typeTimeText.setSelected(true);
				itemHolder.typeValueText.setVisibility(View.GONE);
				break;
			// 水温
			case 2:
				itemHolder.typeTimeText.setVisibility(View.GONE);
				itemHolder.typeValueText.setVisibility(View.VISIBLE);

				itemHolder.typeValueText.setSelected(true);
				break;
			default:
				itemHolder.typeTimeText.setVisibility(View.VISIBLE);
				itemHolder.typeValueText.setVisibility(View.VISIBLE);
				break;
			}

			// " 每隔" is appended only for TYPE 1; every other type gets the bare title.
			itemHolder.contentText.setText("播报  " + title + (voiceCustom.getTYPE() == 1 ? " 每隔" : ""));

			if (id == 6)
			{
				itemHolder.time1Text.setText("20分钟");
				itemHolder.time2Text.setText("40分钟");
				itemHolder.time3Text.setText("60分钟");

				// Inverse of CustomSeekListener's snap: 40 maps to 50 and 60 to 100. 20 or any
				// unexpected TIME maps to 0.
				int time = voiceCustom.getTIME();
				int progress;
				if (time == 40)
					progress = 50;
				else if (time == 60)
					progress = 100;
				else
					progress = 0;
				itemHolder.timeSeekBar.setProgress(progress);
			}
			else
			{
				itemHolder.time1Text.setText("5分钟");
				itemHolder.time2Text.setText("10分钟");
				itemHolder.time3Text.setText("15分钟");

				// Same inverse for the other IDs: 10 maps to 50 and 15 to 100. Anything else,
				// including 5, maps to 0.
				int time = voiceCustom.getTIME();
				int progress;
				if (time == 10)
					progress = 50;
				else if (time == 15)
					progress = 100;
				else
					progress = 0;
				itemHolder.timeSeekBar.setProgress(progress);
			}

			itemHolder.valueTitleText.setText("当 " + title + " 到");

			String value;

			switch (id)
			{
			// IDs 1 and 7 have no value tab, so their value text stays empty.
			case 1:
				value = "";
				break;
			case 6:
				// 90 minutes shows as 1小时30分钟, and 120 as 2小时 with the zero minutes dropped.
				// Anything under 60, such as 45, shows as 45分钟.
				int minutes = (int) voiceCustom.getVALUE();
				if (minutes >= 60)
				{
					int hour = minutes / 60;
					int minute = minutes % 60;
					value = hour + "小时" + (minute == 0 ? "" : minute + "分钟");
				}
				else
					value = minutes + "分钟";
				break;
			case 3:
				// For ID 3, VALUE is a time of day in minutes and uses the same formatter as
				// TimePickerHelper.onTimeSet.
				value = DateUtils.formatMinutes((int) voiceCustom.getVALUE());
				break;
			case 2:
				// The int cast drops any fractional part of VALUE before formatting, so 90.7 shows
				// as 90℃.
				value = (int) voiceCustom.getVALUE() + "℃";
				break;
			case 4:
				value = (int) voiceCustom.getVALUE() + "KM";
				break;
			case 5:
				value = (int) voiceCustom.getVALUE() + "KM/H";
				break;
			case 7:
				value = "";
				break;
			default:
				throw new IllegalArgumentException("CustomVoiceListAdapter Illegal ID " + id);
			}

			itemHolder.valueText.setText(value);
		}
	}
}
