/*
 * Shows the result of a vehicle check as a list of items and runs new checks over Bluetooth. On
 * create the list starts empty, and loadDetectingData(null) hands loading to
 * DetectingDataLoadTask. A non-null DETECTING_DATA is instead saved by DetectingDataSaveTask and
 * shown at once through showDetectingData, which refills the shared items list that the inner
 * adapter reads. connectDevice finds the vehicle's bound device, switches to the progress view and
 * starts DeviceConnectThread, while startDetecting runs VehicleDetector with a DetectingListener.
 * The state field records which of the two views is showing and decides whether Back closes the
 * screen.
 */
package com.prirevan.gooddriver;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.prirevan.gooddriver.common.DeviceUtils;
import com.prirevan.gooddriver.exception.BluetoothException;
import com.prirevan.gooddriver.driving.DetectingSettingThread;
import com.prirevan.gooddriver.driving.DeviceConnectThread;
import com.prirevan.gooddriver.driving.VehicleDetector;
import com.prirevan.gooddriver.util.ActivityLauncher;
import com.prirevan.gooddriver.util.BluetoothUtils;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.util.ToastUtils;
import com.prirevan.gooddriver.main.adapter.list.BaseListAdapter;
import com.prirevan.gooddriver.model.bean.DEVICE;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.localbean.DETECTING_DATA;
import com.prirevan.gooddriver.model.localbean.DETECTING_ITEM;

import java.util.ArrayList;
import java.util.Date;

public class VehicleDetectingActivity extends BaseDrivingLockActivity implements View.OnClickListener, AdapterView.OnItemClickListener
{
	/**
	 * The two values state can take: stateDone while the result list shows, stateDetecting while
	 * the spinning ring shows; only setDetectingState changes state.
	 */
	private final int stateDone = 0;
	private final int stateDetecting = 1;
	private int state = stateDone;

	private LinearLayout mainLayout = null;
	ScrollView scrollView = null;
	/**
	 * Vertical scroll offset of scrollView, saved in onPause and restored in onResume.
	 */
	private int scrollPosition = 0;
	CheckBox hideUnsupportCheckBox = null;
	private TextView timeTextView = null;
	private ListView listView = null;
	private DetectingItemAdapter adapter = null;

	/**
	 * Last data passed to showDetectingData; onClick and onItemClick dereference it, so it must be
	 * set before either can run.
	 */
	private DETECTING_DATA detectingData = null;
	/**
	 * The same list object is handed to the adapter, so showDetectingData clears and refills it in
	 * place and then notifies the adapter, rather than replacing it.
	 */
	private ArrayList<DETECTING_ITEM> items = null;

	private LinearLayout detectingLayout = null;
	private ImageView ringImageView = null;
	TextView progressTextView = null;

	private BluetoothAdapter bluetoothAdapter = null;

	USER_VEHICLE userVehicle = null;

	/**
	 * Lists the activity's items, each row showing its one-based position, its name and a text
	 * chosen from its status.
	 */
	private final class DetectingItemAdapter extends BaseListAdapter
	{
		private ArrayList<DETECTING_ITEM> items = null;

		public DetectingItemAdapter(Context context, ArrayList<DETECTING_ITEM> items)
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
			// Rows are recycled: a new holder inflates and tags its own root view, and a recycled
			// convertView gives its holder back through the tag.
			ViewHolder holder = null;
			if (convertView == null)
			{
				holder = new ViewHolder();
				holder.rootView.setTag(holder);
			} else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			DETECTING_ITEM item = items.get(position);
			holder.indexTextView.setText((position + 1) + "");
			holder.titleTextView.setText(item.getDETECTING_ITEM_NAME());
			// Only rows that isEnabled accepts get the right-hand arrow; the others have their
			// compound drawables cleared, because a recycled view may still carry the arrow.
			if (isEnabled(position))
			{
				holder.resultTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_click_right_small, 0);
			} else
			{
				holder.resultTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}
			// Status -1 shows the unsupported text, 0 the not-yet-checked text and 1 the stored
			// result; any other status leaves a recycled view's old text in place.
			switch (item.getDETECTING_ITEM_STATUS())
			{
			case -1:
				holder.resultTextView.setText("不支持");
				break;
			case 0:
				holder.resultTextView.setText("未检测");
				break;
			case 1:
				String value = item.getDETECTING_ITEM_RESULT();
				holder.resultTextView.setText(value);
				break;
			}
			return holder.rootView;
		}

		@Override
		public final boolean isEnabled(int position)
		{
			// Only the first row can be clickable, and only when its status is 1 and its result,
			// with 个 removed, parses above zero: "3个" gives 3 and true, "0个" gives false, and
			// unparsable text is logged and gives false.
			if (position == 0)
			{
				DETECTING_ITEM item = items.get(position);
				if (item.getDETECTING_ITEM_STATUS() == 1)
				{
					try
					{
						return Integer.parseInt(item.getDETECTING_ITEM_RESULT().replace("个", "")) > 0;
					} catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
			return false;
		}

		private final class ViewHolder
		{
			View rootView = null;

			private TextView indexTextView = null;
			private TextView titleTextView = null;
			private TextView resultTextView = null;

			ViewHolder()
			{
				rootView = getLayoutInflater().inflate(R.layout.detecting_vehicle_item, null);
				indexTextView = (TextView) rootView.findViewById(R.id.detecting_vehicle_item_index_tv);
				titleTextView = (TextView) rootView.findViewById(R.id.detecting_vehicle_item_title_tv);
				resultTextView = (TextView) rootView.findViewById(R.id.detecting_vehicle_item_result_tv);
			}
		}
	}

	void showDetectingData(DETECTING_DATA detectingData)
	{
		this.detectingData = detectingData;
		Date date = detectingData.getDETECTING_DATE();
		// A null date means no check has run yet and shows the not-checked text; otherwise the
		// date is shown to the second.
		timeTextView.setText(date == null ? "未检测" : DateUtils.formatDate(date, "yyyy-MM-dd HH:mm:ss"));
		hideUnsupportCheckBox.setChecked(detectingData.getHIDE_UNSUPPORT_ITEM());

		items.clear();
		// With hiding on, items of status -1 are left out; otherwise every item is listed in its
		// stored order.
		if (detectingData.getHIDE_UNSUPPORT_ITEM())
		{
			for (DETECTING_ITEM item : detectingData.getDETECTING_ITEMs())
			{
				if (item.getDETECTING_ITEM_STATUS() != -1)
				{
					items.add(item);
				}
			}
		} else
		{
			items.addAll(detectingData.getDETECTING_ITEMs());
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detecting_vehicle);
		initTopView("快速检测", "开始检测", true);

		mainLayout = (LinearLayout) findViewById(R.id.detecting_vehicle_main_ll);
		mainLayout.setVisibility(View.VISIBLE);

		scrollView = (ScrollView) findViewById(R.id.detecting_vehicle_sv);
		scrollView.setVisibility(View.GONE);

		hideUnsupportCheckBox = (CheckBox) findViewById(R.id.detecting_vehicle_hide_cb);
		hideUnsupportCheckBox.setOnClickListener(this);
		hideUnsupportCheckBox.setEnabled(false);

		timeTextView = (TextView) findViewById(R.id.detecting_vehicle_time_tv);

		listView = (ListView) findViewById(R.id.detecting_vehicle_lv);
		listView.setOnItemClickListener(this);

		detectingLayout = (LinearLayout) findViewById(R.id.detecting_vehicle_detecting_ll);
		detectingLayout.setVisibility(View.GONE);
		ringImageView = (ImageView) findViewById(R.id.detecting_vehicle_ring_iv);
		progressTextView = (TextView) findViewById(R.id.detecting_vehicle_progress_tv);

		items = new ArrayList<DETECTING_ITEM>();
		adapter = new DetectingItemAdapter(this, items);
		listView.setAdapter(adapter);

		// getDefaultAdapter returns null on a phone without Bluetooth, which connectDevice checks
		// before using it.
		userVehicle = MainApp.getCurrentVehicle();
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		// Null asks for stored data to be loaded rather than saved.
		loadDetectingData(null);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// 保存一下滚动位置
		scrollPosition = scrollView.getScrollY();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// 返回到保存的滚动位置
		scrollView.smoothScrollTo(0, scrollPosition);
	}

	@Override
	public void onBackPressed()
	{
		// Back closes the screen only when no check is running; during a check it is ignored.
		switch (state)
		{
		case stateDone:
			finish();
			break;
		case stateDetecting:

			break;
		}
	}

	@Override
	public void onClick(View v)
	{
		if (v == hideUnsupportCheckBox)
		{
			// Stores the new checkbox value in the current data and passes that data back through
			// loadDetectingData, which saves it and redraws the list with or without unsupported
			// rows.
			detectingData.setHIDE_UNSUPPORT_ITEM(hideUnsupportCheckBox.isChecked());
			loadDetectingData(detectingData);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// ListView reports clicks only for rows the adapter enables, so this runs only for the
		// first row; nothing opens when the data holds no codes.
		ArrayList<String> iDtcs = detectingData.getDETECTING_DTCS();
		if (iDtcs == null || iDtcs.isEmpty())
		{
			return;
		}
		Intent intent = new Intent(this, DetectTroubleCodesActivity.class);
		intent.putStringArrayListExtra("COMMON_LIST", iDtcs);
		ActivityLauncher.startActivity(this, intent);
	}

	/**
	 * done=true ends a run: it stops the ring, toasts text if it is not null and shows the list
	 * again; done=false starts one: it spins the ring, shows text under it and hides the list.
	 */
	final void setDetectingState(boolean done, String text)
	{
		if (done)
		{
			state = stateDone;
			ringImageView.clearAnimation();
			if (text != null)
			{
				ToastUtils.show(this, text);
			}
			mainLayout.setVisibility(View.VISIBLE);
			detectingLayout.setVisibility(View.GONE);
		} else
		{
			state = stateDetecting;
			ringImageView.setVisibility(View.VISIBLE);
			int height = ringImageView.getDrawable().getIntrinsicHeight();
			int width = ringImageView.getDrawable().getIntrinsicWidth();
			// 30 full turns in 30000 ms is 360° per second, pivoting at half the drawable's
			// intrinsic width and height, and it repeats until clearAnimation.
			RotateAnimation anim = new RotateAnimation(0, 30 * 360, width / 2f, height / 2f);
			anim.setRepeatCount(Animation.INFINITE);
			anim.setDuration(30000);
			ringImageView.startAnimation(anim);
			progressTextView.setText(text);
			mainLayout.setVisibility(View.GONE);
			detectingLayout.setVisibility(View.VISIBLE);
		}
	}

	void setDetectProgress(int progress)
	{
		// Takes a percentage: 42 shows 42%.
		progressTextView.setText(progress + "%");
	}

	void loadDetectingData(DETECTING_DATA detectingData)
	{
		// Null loads stored data in the background; non-null data is saved and shown at once,
		// without waiting for the save to finish.
		if (detectingData == null)
		{
			new DetectingDataLoadTask(this).execute();
		} else
		{
			new DetectingDataSaveTask(this, detectingData).execute();
			showDetectingData(detectingData);
		}
	}

	void startDetecting()
	{
		try
		{
			// Progress and results come back through DetectingListener; a BluetoothException is
			// only logged, and state is left unchanged.
			VehicleDetector.detect(false, false, new DetectingListener(this));
		} catch (BluetoothException e)
		{
			e.printStackTrace();
		}
	}

	void saveHideSetting()
	{
		// Runs on a new thread with the vehicle id and the current checkbox value, and reports the
		// outcome to DetectingSettingListener.
		new DetectingSettingThread(userVehicle.getUV_ID(), hideUnsupportCheckBox.isChecked(), new DetectingSettingListener(this)).start();
	}

	@Override
	protected final void connectDevice()
	{
		// With no Bluetooth the toast is the only effect; no connection is tried.
		if (bluetoothAdapter == null)
		{
			ToastUtils.show("您的手机不支持蓝牙，无法使用优驾");
			return;
		}
		DEVICE device = userVehicle.getDEVICE();
		// The bound device is looked up by its Bluetooth address; if it is not found, a dialog
		// handled by DeviceNotFoundListener is shown instead of connecting.
		BluetoothDevice bluetoothDevice= BluetoothUtils.findDevice(bluetoothAdapter, DeviceUtils.getBluetoothAddress(device));
		if (bluetoothDevice == null)
		{
			ToastUtils.showDeviceNotFoundDialog(this, new DeviceNotFoundListener(this));
		} else
		{
			int deviceKind = DeviceUtils.getDeviceType(device);
			String passwrod =DeviceUtils.getPassword(device);

			// Switches to the progress view before connecting; if connect throws, the view goes
			// back to the list without a toast.
			setDetectingState(false, "连接中");
			try
			{
				DeviceConnectThread.connect(this, bluetoothAdapter, bluetoothDevice, deviceKind, passwrod, false, new DetectingConnectListener(this));
			} catch (BluetoothException e)
			{
				e.printStackTrace();
				setDetectingState(true, null);
			}
		}
	}
}
