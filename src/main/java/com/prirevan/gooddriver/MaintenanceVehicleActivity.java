/*
 * Shows the current vehicle's maintenance state: a six-digit odometer, the latest maintenance
 * record with its item grid, a text forecast of the next service, and a service-provider panel
 * with chat and coupon links. onCreate binds the views, starts the maintenance and O2O load tasks
 * and registers a broadcast receiver, and the load callbacks call back through the static call*
 * methods. onResume redraws mileage, last record and forecast only when the app's current vehicle
 * object differs from the one last drawn. It also restores the scroll offset saved in onPause.
 * Mileage correction, cycle settings and adding a record show a toast instead of their screen for
 * pro users.
 */
package com.prirevan.gooddriver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.prirevan.gooddriver.common.MaintainConstants;
import com.prirevan.gooddriver.common.TalkUserConverter;
import com.prirevan.gooddriver.common.UserUtils;
import com.prirevan.gooddriver.main.adapter.grid.MaintenanceItemGridAdapter;
import com.prirevan.gooddriver.model.bean.M_MESSAGE_O2O;
import com.prirevan.gooddriver.model.bean.M_TALK_USER;
import com.prirevan.gooddriver.model.bean.USER_MAINTAIN;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.prefs.CommonConfig;
import com.prirevan.gooddriver.task.MaintenancesLoadTask;
import com.prirevan.gooddriver.task.O2OLoadTask;
import com.prirevan.gooddriver.task.image.ImageLoader;
import com.prirevan.gooddriver.util.ActivityLauncher;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.util.StringUtils;
import com.prirevan.gooddriver.util.ToastUtils;

import java.util.ArrayList;
import java.util.Date;

public class MaintenanceVehicleActivity extends Activity implements View.OnClickListener
{
	/**
	 * Request code for the mileage editor; onActivityResult only acts on results that carry this
	 * code.
	 */
	private final int mileageRequestCode = 1;

	private ScrollView scrollView = null;
	/**
	 * Scroll offset saved in onPause and restored in onResume, so returning from a child screen
	 * keeps the reader's place.
	 */
	private int scrollY = 0;
	private TextView messageText = null;
	/**
	 * One view per odometer digit, most significant first; showMileage fills them from the right.
	 */
	private TextView[] mileageTexts = null;
	private Button mileageCorrectButton = null;// 里程校准按钮

	private TextView noRecordText = null;// 未进行保养
	// 上次保养
	private LinearLayout lastRecordLayout = null;// 上次保养
	private TextView lastRecordTimeText = null;// 上次保养时间
	private TextView lastRecordMileageText = null;// 上次保养里程
	private TextView lastRecordCostText = null;// 上次保养费用

	private GridView lastRecordGrid = null;// 上次保养项目
	private MaintenanceItemGridAdapter itemAdapter = null;
	/**
	 * Backing list shared with itemAdapter; showLastRecord refills it in place and notifies the
	 * adapter, so the list object itself must not be replaced.
	 */
	private ArrayList<String> items = null;
	/**
	 * Set from MaintainConstants in onResume or by a load callback through callShowLastRecord; a
	 * click on the last-record panel opens its detail only when this is non-null.
	 */
	private USER_MAINTAIN latestMaintain = null;// 最新一次保养记录

	private ImageView addImage = null;// 增加按钮
	private Button recordButton = null;// 保养记录

	private LinearLayout mileageCycleLayout = null;
	private LinearLayout itemRecordLayout = null;

	/**
	 * Vehicle last drawn; onResume compares it by reference with the app's current vehicle to
	 * decide whether to redraw. It starts null, so the first resume draws whenever a current
	 * vehicle exists.
	 */
	private USER_VEHICLE shownVehicle = null;

	private RelativeLayout o2oLayout;// O2O信息（直营店连接）
	private ImageView o2oIcon;
	private TextView o2oTitleText;
	private TextView o2oContentText;

	private TextView talkNumText;
	private TextView ticketNumText;

	private ImageView talkImage;// 微聊按钮
	private ImageView ticketImage;// 卡券按钮

	/**
	 * Chat partner built from the latest O2O message and handed to the O2O, chat and coupon
	 * screens.
	 */
	private M_TALK_USER talkUser = null;
	private BroadcastReceiver o2oReceiver = null;

	/**
	 * Sets each field to the value Java already gives it; no views exist yet at this point, so
	 * nothing here may touch the UI.
	 */
	public MaintenanceVehicleActivity()
	{
		scrollView = null;
		scrollY = 0;
		messageText = null;
		mileageTexts = null;
		mileageCorrectButton = null;// 里程校准按钮

		noRecordText = null;// 未进行保养
		// 上次保养
		lastRecordLayout = null;// 上次保养
		lastRecordTimeText = null;// 上次保养时间
		lastRecordMileageText = null;// 上次保养里程
		lastRecordCostText = null;// 上次保养费用

		lastRecordGrid = null;// 上次保养项目
		itemAdapter = null;
		items = null;
		latestMaintain = null;// 最新一次保养记录

		addImage = null;// 增加按钮
		recordButton = null;// 保养记录

		mileageCycleLayout = null;
		itemRecordLayout = null;

		shownVehicle = null;

		talkUser = null;
		o2oReceiver = null;
	}

	/**
	 * Shows the cached O2O message at once so the panel is filled before the network answer, then
	 * starts a load whose callback can replace it.
	 */
	final void loadData()
	{
		showO2o(CommonConfig.getLastO2oMessage(this));

		O2OLoadTask task = new O2OLoadTask(new MileageLoadCallback(this));
		task.start();
	}

	private void showMileage(float mileage)
	{
		// Rounds to whole kilometres and writes one decimal digit per view from the rightmost:
		// 12345.6 rounds to 12346 and shows 0 1 2 3 4 6. Short values are padded with leading
		// zeros and digits above the sixth are dropped.
		int value = Math.round(mileage);
		for (int i = mileageTexts.length - 1; i >= 0; i--)
		{
			mileageTexts[i].setText(value % 10 + "");// （数字）
			value /= 10;
		}
	}

	// 供回调类调用
	static void callShowO2o(MaintenanceVehicleActivity activity, M_MESSAGE_O2O message)
	{
		activity.showO2o(message);
	}

	// 供回调类调用
	static void callShowLastRecord(MaintenanceVehicleActivity activity, USER_MAINTAIN lastRecord)
	{
		// The record is stored before drawing so a later click on the last-record panel opens this
		// same record.
		activity.latestMaintain = lastRecord;
		activity.showLastRecord(lastRecord);
	}

	private void showO2o(M_MESSAGE_O2O message)
	{
		// 聊天用户
		talkUser = TalkUserConverter.toTalkUser(message);
		// Without a convertible chat partner there is nothing to link to, so the whole panel is
		// hidden and the icon and title keep their old contents.
		if (talkUser == null)
		{
			o2oLayout.setVisibility(View.GONE);
			return;
		} else
			o2oLayout.setVisibility(View.VISIBLE);

		new ImageLoader().displayIcon(o2oIcon, message.getS_ICON());
		o2oTitleText.setText(message.getS_SIMPLE());
	}

	private void showLastRecord(USER_MAINTAIN lastRecord)
	{
		if (lastRecord != null)
		{
			lastRecordLayout.setVisibility(View.VISIBLE);
			noRecordText.setVisibility(View.GONE);

			// Mileage and cost are widened to double for StringUtils.formatNumber before the unit
			// and currency text is added.
			lastRecordTimeText.setText(DateUtils.formatDate(lastRecord.getUM_MAINTAIN_TIME(), "yyyy-MM-dd"));
			lastRecordMileageText.setText(StringUtils.formatNumber((double) lastRecord.getUM_MILE()) + "公里保养");
			lastRecordCostText.setText("￥" + StringUtils.formatNumber((double) lastRecord.getUM_COST()));

			ArrayList<String> itemList = StringUtils.toList(lastRecord.getUM_ITMES());
			// An empty or unparsable item string hides the grid but leaves the previous items and
			// adapter contents as they were.
			if (itemList == null || itemList.isEmpty())
				lastRecordGrid.setVisibility(View.GONE);
			else
			{
				lastRecordGrid.setVisibility(View.VISIBLE);
				items.clear();
				items.addAll(itemList);
				itemAdapter.notifyDataSetChanged();
			}
		} else
		{
			lastRecordLayout.setVisibility(View.GONE);
			noRecordText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Picks one message for messageText by checking, in order: zero mileage correction, zero
	 * cycle, no maintenance record, a record above current mileage, already past the next service
	 * mileage, and finally the earlier of two predicted dates. Each check ends the chain when it
	 * matches, so a vehicle whose correction is 0 never gets a date.
	 */
	final void showForecast(USER_VEHICLE vehicle, USER_MAINTAIN lastMaintain)
	{
		// Current mileage is trip mileage plus the user's correction, truncated to int; the same
		// sum feeds showMileage and the mileage editor.
		int nowMileage = (int) (vehicle.getUV_T_MILEAGE() + vehicle.getUV_CORRECTION_KILO());
		if (vehicle.getUV_CORRECTION_KILO() == 0)// 矫正0
		{
			messageText.setText("请校准您的车辆里程！\n定期校准里程可以更准确地预计下次保养时间");
		} else if (vehicle.getUV_MAINTAIN_CYCLE() == 0)// 保养周期0
		{
			messageText.setText("请填写保养周期！\n优驾将根据您填写的保养周期，预计下次保养时间");
		} else
		{
			// 没有保养记录
			if (lastMaintain == null)
			{
				// Without a record the first service is due at the cycle mileage itself; with a
				// 5000 km cycle and 3200 km now, the date of reaching 5000 is predicted.
				if (nowMileage < vehicle.getUV_MAINTAIN_CYCLE())// 公里数 <
																// 保养周期
				{
					long date = MaintainConstants.predictByMileage(vehicle, nowMileage, vehicle.getUV_MAINTAIN_CYCLE());
					// predictByMileage returns 0 when it has no prediction; this message reads
					// that as no uploaded trips.
					if (date == 0)// 没行程
					{
						messageText.setText("当前车辆还没有上传行程！上传行程后，优驾会根据您的驾驶数据，预计下次保养时间");
					} else
					// 有行程
					{
						messageText.setText("预计 " + DateUtils.formatDate(new Date(date), "yyyy-MM-dd") + " 进行 "
								+ StringUtils.formatNumber((double) vehicle.getUV_MAINTAIN_CYCLE()) + " 公里保养");
					}
				} else// 公里数 > 保养周期
				{
					messageText.setText("当前里程已经大于保养周期，您的爱车需要进行保养！如果已经保养，请录入保养记录");
				}
				return;
			}

			// A record above the current mileage means the odometer reads low, so the user is
			// asked to calibrate instead of getting a forecast.
			if (lastMaintain.getUM_MILE() > nowMileage)
				messageText.setText("当前里程小于最近一次保养的里程" + StringUtils.formatNumber((double) lastMaintain.getUM_MILE()) + "公里，请校准您的车辆里程！");
			else
			{
				int maintainMileage = lastMaintain.getUM_MILE();
				// A last service at 10000 km with a 5000 km cycle gives 15000; at 15000 km or more
				// the vehicle is reported overdue.
				int nextMaintainMileage = maintainMileage + vehicle.getUV_MAINTAIN_CYCLE();
				if (nextMaintainMileage <= nowMileage)// 超出保养周期
				{
					messageText.setText("您的车辆已超过保养周期" + vehicle.getUV_MAINTAIN_CYCLE() + "公里未进行保养，需要进行保养！如果已经保养，请录入保养记录");
				} else
				{
					// 保养周期预计日期
					long dateM = MaintainConstants.predictByCycle(vehicle);
					// 行驶里程预计日期
					long dateC = MaintainConstants.predictByMileage(vehicle, nowMileage, nextMaintainMileage);

					// Both predictors return 0 for no result. The cycle date dateM is used when it
					// is non-zero and either earlier than dateC or dateC is 0; otherwise dateC is
					// used, ties included. With dateM 0 and dateC non-zero, the mileage branch
					// runs.
					if (dateM == 0 && dateC == 0)// 两种都没有
					{
						messageText.setText("无法预计保养时间");
					} else if (dateM != 0 && (dateM < dateC || dateC == 0))// 按照保养周期
					{
						// A predicted date that has already passed means the service is due now,
						// so the message leaves out the date.
						if (dateM < DateUtils.currentTime())
						{
							messageText.setText("根据您的车辆的保养记录，您的车辆需要进行 " + StringUtils.formatNumber((double) nextMaintainMileage) + " 公里保养！");
						} else
						{
							messageText.setText("预计 " + DateUtils.formatDate(new Date(dateM), "yyyy-MM-dd") + " 进行 "
									+ StringUtils.formatNumber((double) nextMaintainMileage) + " 公里保养");
						}
					} else// 按照行驶里程
					{
						if (dateC < DateUtils.currentTime())
						{
							messageText.setText("根据您使用优驾的行驶里程，您的车辆需要进行 " + StringUtils.formatNumber((double) nextMaintainMileage)
									+ " 公里保养！");
						} else
						{
							messageText.setText("预计 " + DateUtils.formatDate(new Date(dateC), "yyyy-MM-dd") + " 进行 "
									+ StringUtils.formatNumber((double) nextMaintainMileage) + " 公里保养");
						}
					}
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		// The editor returns the new mileage as the intent's action string, which must parse as a
		// decimal integer; the result code is not checked.
		if (intent == null)
			return;
		String action = intent.getAction();
		if (action == null)
			return;

		if (requestCode == mileageRequestCode)
			showMileage(Integer.parseInt(action));
	}

	@Override
	public void onBackPressed()
	{
		// Exit confirmation is handed the parent activity that hosts this one.
		ActivityLauncher.confirmExit(getParent());
	}

	@Override
	public void onClick(View view)
	{
		if (view == mileageCorrectButton)
		{
			if (UserUtils.isProUser())
				ToastUtils.show();
			else
			{
				Intent intent = new Intent(this, VehicleMileageUpdateActivity.class);
				// Passes the displayed mileage (trip plus correction) as the starting value;
				// shownVehicle is set in onResume, which runs before any click can arrive.
				intent.putExtra("VALUE", shownVehicle.getUV_T_MILEAGE() + shownVehicle.getUV_CORRECTION_KILO());
				ActivityLauncher.startActivityForResult(this, intent, mileageRequestCode);
			}
		} else if (view == mileageCycleLayout)
		{
			if (UserUtils.isProUser())
				ToastUtils.show();
			else
			{
				ActivityLauncher.startActivity((Context) this, MaintenanceItemCycleActivity.class);
			}
		} else if (view == addImage)
		{
			if (UserUtils.isProUser())
				ToastUtils.show();
			else
			{
				ActivityLauncher.startActivity((Context) this, MaintenanceAddActivity.class);
			}
		} else if (view == recordButton)
		{
			ActivityLauncher.startActivity((Context) this, MaintenanceHistoryActivity.class);
		} else if (view == itemRecordLayout)
		{
			ActivityLauncher.startActivity((Context) this, MaintenanceItemHistoryActivity.class);
		} else if (view == lastRecordLayout)
		{
			// With no record loaded there is no detail to show, so the click does nothing.
			if (latestMaintain != null)
			{
				Intent intent = new Intent(this, MaintenanceDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable(USER_MAINTAIN.class.getName(), latestMaintain);
				intent.putExtras(bundle);
				ActivityLauncher.startActivity(this, intent);
			}
		} else if (view == o2oLayout)// O2O信息（直营店连接）
		{
			Intent intent = new Intent(this, O2OMainActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("TALK_USER", talkUser);
			intent.putExtras(bundle);
			ActivityLauncher.startActivity(this, intent);
		} else if (view == talkImage)// 微聊图标
		{
			Intent intent = new Intent(this, UserCharActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("TALK_USER", talkUser);
			intent.putExtras(bundle);
			ActivityLauncher.startActivity(this, intent);
			// Hides the unread-count badge once the chat screen is opened.
			talkNumText.setVisibility(View.GONE);
		} else if (view == ticketImage)// 优惠券图标
		{
			Intent intent = new Intent(this, CouponFragmentActivity.class);
			// The coupon screen gets the chat partner's id and name from talkUser, set by the last
			// showO2o call.
			intent.putExtra("SID", talkUser.getTalkUserId());
			intent.putExtra("SERVICER", talkUser.getTalkName());
			ActivityLauncher.startActivity(this, intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maintenance_vehicle);

		scrollView = (ScrollView) findViewById(R.id.maintenance_vehicle_sv);
		messageText = (TextView) findViewById(R.id.maintenance_vehicle_message_tv);
		// 车辆行驶里程
		int[] res = { R.id.maintenance_vehicle_mileage1_tv, R.id.maintenance_vehicle_mileage2_tv,
				R.id.maintenance_vehicle_mileage3_tv, R.id.maintenance_vehicle_mileage4_tv,
				R.id.maintenance_vehicle_mileage5_tv, R.id.maintenance_vehicle_mileage6_tv };
		mileageTexts = new TextView[res.length];
		for (int i = 0; i < res.length; i++)
			mileageTexts[i] = (TextView) findViewById(res[i]);
		mileageCorrectButton = (Button) findViewById(R.id.maintenance_vehicle_mileage_correct_bt);
		mileageCorrectButton.setOnClickListener(this);
		// 上次保养
		noRecordText = (TextView) findViewById(R.id.maintenance_vehicle_not_record_tv);// 未进行保养

		lastRecordLayout = (LinearLayout) findViewById(R.id.maintenance_vehicle_last_record_ll);
		lastRecordLayout.setOnClickListener(this);
		lastRecordTimeText = (TextView) findViewById(R.id.maintenance_vehicle_last_record_time_tv);
		lastRecordMileageText = (TextView) findViewById(R.id.maintenance_vehicle_last_record_mileage_tv);
		lastRecordCostText = (TextView) findViewById(R.id.maintenance_vehicle_last_record_cost_tv);
		lastRecordGrid = (GridView) findViewById(R.id.maintenance_vehicle_last_record_gv);

		addImage = (ImageView) findViewById(R.id.maintenance_vehicle_add_iv);
		addImage.setOnClickListener(this);
		recordButton = (Button) findViewById(R.id.maintenance_vehicle_record_bt);
		recordButton.setOnClickListener(this);

		mileageCycleLayout = (LinearLayout) findViewById(R.id.maintenance_vehicle_mileage_cycle_ll);
		mileageCycleLayout.setOnClickListener(this);
		itemRecordLayout = (LinearLayout) findViewById(R.id.maintenance_vehicle_item_record_ll);
		itemRecordLayout.setOnClickListener(this);

		// O2O信息
		o2oLayout = (RelativeLayout) findViewById(R.id.maintance_vehicle_o2o_rl);
		// The panel starts hidden; showO2o reveals it only once a chat partner is built from a
		// message.
		o2oLayout.setVisibility(View.GONE);
		o2oLayout.setOnClickListener(this);
		o2oIcon = (ImageView) findViewById(R.id.maintance_vehicle_o2o_iv);
		o2oTitleText = (TextView) findViewById(R.id.maintance_vehicle_o2o_title_tv);
		o2oContentText = (TextView) findViewById(R.id.maintance_vehicle_o2o_content_tv);
		o2oContentText.setVisibility(View.GONE);
		talkImage = (ImageView) findViewById(R.id.maintance_vehicle_o2o_talk_iv);
		talkImage.setOnClickListener(this);
		talkNumText = (TextView) findViewById(R.id.maintance_vehicle_o2o_talk_num_tv);
		talkNumText.setVisibility(View.GONE);
		ticketImage = (ImageView) findViewById(R.id.maintance_vehicle_o2o_ticket_iv);
		ticketImage.setOnClickListener(this);
		ticketNumText = (TextView) findViewById(R.id.maintance_vehicle_o2o_ticket_num_tv);
		ticketNumText.setVisibility(View.GONE);

		// GridView
		items = new ArrayList<String>();
		// The adapter holds the same items list that showLastRecord later refills.
		itemAdapter = new MaintenanceItemGridAdapter(this, items);
		lastRecordGrid.setAdapter(itemAdapter);

		// The load task gets the vehicle current at creation; onResume may later draw a different
		// vehicle.
		USER_VEHICLE vehicle = MainApp.getCurrentVehicle();
		// 数据
		new MaintenancesLoadTask(new VehicleLoadCallback(this, vehicle)).start();
		// O2O
		loadData();

		// 接收消息
		o2oReceiver = new O2OMessageReceiver(this);
		// One receiver is registered for two actions; the single unregisterReceiver in onDestroy
		// removes both registrations.
		registerReceiver(o2oReceiver, new IntentFilter("com.prirevan.gooddriver.ACTION_RECEIVE_O2O_MESSAGE"));
		registerReceiver(o2oReceiver, new IntentFilter("com.prirevan.gooddriver.ACTION_RECEIVE_O2O_INFOMESSAGE"));
	}

	@Override
	protected void onDestroy()
	{
		unregisterReceiver(o2oReceiver);
		super.onDestroy();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		scrollY = scrollView.getScrollY();
	}

	@Override
	protected void onResume()
	{
		USER_VEHICLE currentVehicle = MainApp.getCurrentVehicle();
		// Reference comparison: a change inside the same vehicle object does not trigger a redraw
		// here.
		if (shownVehicle != currentVehicle)
		{
			shownVehicle = currentVehicle;// 更新当前车辆信息
			// 最近一次保养
			latestMaintain = MaintainConstants.getLatestMaintain(shownVehicle.getUV_ID());
			showMileage(shownVehicle.getUV_T_MILEAGE() + shownVehicle.getUV_CORRECTION_KILO());
			showLastRecord(latestMaintain);
			showForecast(shownVehicle, latestMaintain);
		}
		// Restores the offset saved in onPause.
		scrollView.smoothScrollTo(0, scrollY);
		super.onResume();
	}
}
