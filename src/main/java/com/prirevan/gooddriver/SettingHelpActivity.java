/*
 * Shows the customer-help screen: a header with the account, app version and the bound box's
 * number and firmware version, above a grid of action tiles. onCreate wires the views and gives
 * the adapter the same list object the activity fills. onResume refreshes the header and rebuilds
 * that list through loadItems, which then notifies the adapter. onItemClick dispatches on each
 * tile's type code 1–7: codes 1 and 2 run background tasks that lock and unlock the grid through
 * setItemsEnabled, and the rest open other screens. getView maps the same codes to a label and
 * icon, so a new code needs a case in loadItems, onItemClick and getView.
 */
package com.prirevan.gooddriver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.common.AppInfo;
import com.prirevan.gooddriver.common.DeviceUtils;
import com.prirevan.gooddriver.main.adapter.grid.BaseGridAdapter;
import com.prirevan.gooddriver.main.view.custom.CustomGridView;
import com.prirevan.gooddriver.model.bean.DEVICE;
import com.prirevan.gooddriver.model.bean.USER;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.local.CommonLocalData;
import com.prirevan.gooddriver.prefs.VersionConfig;
import com.prirevan.gooddriver.task.SettingLogUploadTask;
import com.prirevan.gooddriver.task.UserLoginTask;
import com.prirevan.gooddriver.util.ActivityLauncher;
import com.prirevan.gooddriver.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SettingHelpActivity extends BaseCommonTopActivity implements OnItemClickListener {

	// 账号
	private TextView accountView = null;
	// APP版本
	private TextView appVersionView = null;
	// 点阵盒编号
	private TextView deviceNumberView = null;
	// 点阵盒版本布局
	private LinearLayout deviceVersionLayout = null;
	// 点阵盒版本
	private TextView deviceVersionView = null;

	// 列表
	private GridView gridView = null;
	/**
	 * Shared by reference with the adapter, so loadItems can change it in place and the grid sees
	 * the change after notifyDataSetChanged without setting a new adapter.
	 */
	private List<CommonLocalData> items = null;
	private SettingHelpAdapter adapter = null;

	// 当前可点击
	boolean itemsEnabled = true;

	/**
	 * Becomes true after the first successful log upload and is passed to each later
	 * SettingLogUploadTask started from this activity instance; nothing here sets it back to
	 * false.
	 */
	boolean syncFlag = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.setting_help);

		initTopView("客服帮助", null, true);

		accountView = (TextView) findViewById(R.id.setting_help_account_tv);
		appVersionView = (TextView) findViewById(R.id.setting_help_app_version_tv);
		deviceNumberView = (TextView) findViewById(R.id.setting_help_device_number_tv);
		deviceVersionLayout = (LinearLayout) findViewById(R.id.setting_help_device_version_ll);
		deviceVersionView = (TextView) findViewById(R.id.setting_help_device_version_tv);

		// The layout must hold a CustomGridView at this id, or the cast throws ClassCastException.
		gridView = (CustomGridView) findViewById(R.id.setting_help_gv);
		gridView.setOnItemClickListener(this);

		// The list starts empty; onResume, which runs after onCreate, fills it through loadItems.
		items = new ArrayList<CommonLocalData>();
		adapter = new SettingHelpAdapter(this, items);
		gridView.setAdapter(adapter);
	}

	// 任务进行中禁止点击并显示进度，结束后恢复并提示
	private void setItemsEnabled(boolean enabled, String message) {
		itemsEnabled = enabled;
		if (enabled) {
			hideLoading();
			if (message != null) {
				ToastUtil.show(this, message);
			}
		} else {
			showLoading(message);
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (!itemsEnabled) {
			return;
		}
		// position indexes the same list the adapter draws from, so the tapped tile and the type
		// read here always match.
		switch (items.get(position).getType()) {
		case 1: // 上传日志
			// Both callbacks cast result to String; a success sets syncFlag before the grid is
			// unlocked.
			new SettingLogUploadTask(syncFlag, new OnTaskResultListener() {
				public void onUpdate(int updateType, BaseTask task, Object result) {
					setItemsEnabled(false, (String) result);
				}

				public void onTaskResult(boolean isSuccess, BaseTask task, Object result) {
					if (isSuccess) {
						syncFlag = true;
					}
					setItemsEnabled(true, (String) result);
				}
			}).start();

			break;
		case 2: // 同步设置
			// A fresh USER carrying only the current user's account and password is passed to the
			// login task, which runs it as a settings sync with the same lock and unlock as the
			// log upload.
			USER account = new USER();
			account.setU_ACCOUNT(MainApp.getCurrentUser().getU_ACCOUNT());
			account.setU_PASSWORD(MainApp.getCurrentUser().getU_PASSWORD());
			new UserLoginTask(account, new OnTaskResultListener() {
				public void onUpdate(int updateType, BaseTask task, Object result) {
					setItemsEnabled(false, (String) result);
				}

				public void onTaskResult(boolean isSuccess, BaseTask task, Object result) {
					setItemsEnabled(true, (String) result);
				}
			}).start();

			break;
		case 3: // 车型支持检测
			ActivityLauncher.startActivity(this, VehicleScanActivity.class);
			break;
		case 4: // 盒子绑定
			USER_VEHICLE vehicleDevice = MainApp.getCurrentVehicle();
			Intent intent = null;
			// A vehicle with no DEVICE opens the bind screen, otherwise the device screen; both
			// receive the current vehicle as the serializable "USER_VEHICLE" extra.
			if (vehicleDevice.getDEVICE() == null) {
				intent = new Intent(this, VehicleDeviceBindActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("USER_VEHICLE", vehicleDevice);
				intent.putExtras(bundle);
				ActivityLauncher.startActivity(this, intent);

			} else {
				intent = new Intent(this, VehicleDeviceActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("USER_VEHICLE", vehicleDevice);
				intent.putExtras(bundle);
				ActivityLauncher.startActivity(this, intent);
			}
			break;
		case 5: // 固件升级
			// This tile is only in the grid when loadItems added it, so it is reached only under
			// that rule.
			Intent intent2 = new Intent(this, VehicleDeviceUpdateActivity.class);
			Bundle bundle2 = new Bundle();
			bundle2.putSerializable("USER_VEHICLE", MainApp.getCurrentVehicle());
			intent2.putExtras(bundle2);
			ActivityLauncher.startActivity(this, intent2);
			break;
		case 6: // 意见反馈
			ActivityLauncher.startActivity(this, SettingFeedbackActivity.class);
			break;
		case 7: // 帮助文档
			ActivityLauncher.startActivity(this, SettingHelpTabActivity.class);
			break;

		default:
			break;
		}
	}

	/**
	 * Runs on each return to this screen, so a bind or firmware change made in a screen opened
	 * from here shows up at once.
	 */
	protected void onResume() {
		accountView.setText(MainApp.getCurrentUser().getU_ACCOUNT());// 账号
		appVersionView.setText("V" + AppInfo.getVersionName(this)); // APP 版本

		DEVICE device = MainApp.getCurrentVehicle().getDEVICE(); // 盒子
		String version;
		// Type 0 shows the unbound text and hides the version row; any other type shows the box
		// number, and the version row stays visible only when VersionConfig has a stored version
		// for the box's mark code.
		switch (DeviceUtils.getDeviceType(device)) {
		case 0: // 未绑定
			deviceNumberView.setText("未绑定");
			deviceVersionLayout.setVisibility(View.GONE);
			break;

		default:
			deviceNumberView.setText(device.getD_NUMBER());
			deviceVersionLayout.setVisibility(View.VISIBLE);
			version = VersionConfig.getDeviceVersionNow(this, device.getD_MARK_CODE());
			if (version != null) {
				deviceVersionLayout.setVisibility(View.VISIBLE);
				deviceVersionView.setText("V" + version);
			} else {
				deviceVersionLayout.setVisibility(View.GONE);
			}
			break;
		}

		// The grid is rebuilt on each resume because whether tile 5 appears depends on the current
		// box and its stored version.
		loadItems();

		super.onResume();
	}

	/**
	 * Tiles are added in fixed order 1, 2, 3, 4, optional 5, 6, 7; clearing first keeps repeated
	 * resumes from adding duplicates.
	 */
	final void loadItems() {
		items.clear();
		items.add(new CommonLocalData(1)); // 上传日志
		items.add(new CommonLocalData(2)); // 同步设置
		items.add(new CommonLocalData(3)); // 车型支持检测
		items.add(new CommonLocalData(4)); // 盒子绑定

		// Tile 5 is added only for a device of type 3, and only when DeviceUtils.compareVersion,
		// given "2.0.4" first and the stored version second, returns zero or more.
		DEVICE device = MainApp.getCurrentVehicle().getDEVICE();
		// 是3代点阵盒
		if (DeviceUtils.getDeviceType(device) == 3) {
			// 与固件版本2.0.4比较
			if (DeviceUtils.compareVersion("2.0.4",
					VersionConfig.getDeviceVersionNow(this, device.getD_MARK_CODE())) >= 0) {
				items.add(new CommonLocalData(5)); // 固件升级
			}
		}
		items.add(new CommonLocalData(6)); // 意见反馈
		items.add(new CommonLocalData(7)); // 帮助文档

		// Without this call the grid would keep drawing the old count and rows after the list
		// changed.
		adapter.notifyDataSetChanged();
	}

	private final class SettingHelpAdapter extends BaseGridAdapter {

		/**
		 * The same list object the activity fills, not a copy.
		 */
		private List<CommonLocalData> items = null;

		public SettingHelpAdapter(Context context, List<CommonLocalData> items) {
			super(context);

			this.items = items;
		}

		public final int getCount() {
			return items.size();
		}

		public final Object getItem(int position) {
			return items.get(position);
		}

		/**
		 * A null convertView gets a new holder that is tagged on its own root view, and a recycled
		 * view gets its holder back from the tag; a type with no case keeps whatever label and
		 * icon the recycled view last had.
		 */
		public final View getView(int position, View convertView, ViewGroup parent) {
			ItemHolder holder;
			if (convertView == null) {
				holder = new ItemHolder();
				holder.rootView.setTag(holder);
			} else {
				holder = (ItemHolder) convertView.getTag();
			}

			switch (items.get(position).getType()) {
			case 1:
				holder.textView.setText("上传日志");
				holder.textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.setting_help_log_upload, 0, 0);
				break;
			case 2:
				holder.textView.setText("同步设置");
				holder.textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.setting_help_setting_load, 0, 0);
				break;
			case 3:
				holder.textView.setText("车型支持检测");
				holder.textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.setting_help_vehicle_scan, 0, 0);
				break;
			case 4:
				holder.textView.setText("盒子绑定");
				holder.textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.setting_help_device_bind, 0, 0);
				break;
			case 5:
				holder.textView.setText("固件升级");
				holder.textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.setting_help_device_update, 0, 0);
				break;
			case 6:
				holder.textView.setText("意见反馈");
				holder.textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.setting_help_feedback, 0, 0);
				break;
			case 7:
				holder.textView.setText("帮助文档");
				holder.textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.setting_help_doc, 0, 0);
				break;
			default:
				break;
			}

			return holder.rootView;
		}

		private final class ItemHolder {
			View rootView = null;
			TextView textView = null;

			ItemHolder() {
				// The row is inflated with no parent, so its root layout parameters come from the
				// grid when the row is added.
				rootView = SettingHelpAdapter.this.getLayoutInflater().inflate(R.layout.setting_help_item, null);
				textView = (TextView) rootView.findViewById(R.id.setting_help_item_tv);
			}
		}
	}

}
