/*
 * Shows the date of the installed vehicle dictionary and whether a newer one exists, and offers a
 * download button and a link to the feedback screen. onCreate first draws the UI from the stored
 * "new" version, then starts a background version check whose callback redraws it. A broadcast
 * receiver redraws it again after an update succeeds. Each path funnels into refreshVersion, which
 * compares the stored "now" version with a candidate. The receiver registered in onCreate must be
 * unregistered in onDestroy.
 */
package com.prirevan.gooddriver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.prirevan.gooddriver.main.service.DownloadService;
import com.prirevan.gooddriver.model.bean.DICT_VEHICLE_VERSION;
import com.prirevan.gooddriver.data.dict.DictVersionProvider;
import com.prirevan.gooddriver.prefs.VersionConfig;
import com.prirevan.gooddriver.task.VehicleDictVersionCheckTask;
import com.prirevan.gooddriver.util.AboutTextProvider;
import com.prirevan.gooddriver.util.ActivityLauncher;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.util.ToastUtils;

public class VehicleDictActivity extends BaseCommonTopActivity implements View.OnClickListener
{
	private Button submitBt = null;
	private TextView versionTimeTv = null;
	private TextView newVersionTv = null;
	private TextView versionMessageTv = null;
	private Button updateBt = null;
	
	private BroadcastReceiver updateReceiver = null;
	
	@Override
	public void onClick(View v)
	{
		// Buttons are matched by identity against the fields set in onCreate, so any other view
		// that routes clicks here is ignored.
		if (v == submitBt)
		{
			ActivityLauncher.startActivity((Context) this, VehicleDictFeedBackActivity.class);
		} else if (v == updateBt)
		{
			// The download is started only when the SD card check passes; otherwise a toast is
			// shown and nothing is queued.
			if (AboutTextProvider.isSdCardAvailable())
			{
				DownloadService.startDownloadService(this, 2, null);
			} else
			{
				ToastUtils.show("SD卡不可用");
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.vehicle_dict);
		initTopView("关于车型", null, true);
		
		submitBt = (Button) findViewById(R.id.vehicle_dict_submit_bt);
		submitBt.setOnClickListener(this);
		
		versionTimeTv = (TextView) findViewById(R.id.vehicle_dict_version_time_tv);
		newVersionTv = (TextView) findViewById(R.id.vehicle_dict_version_new_tv);
		versionMessageTv = (TextView) findViewById(R.id.vehicle_dict_version_message_tv);
		
		updateBt = (Button) findViewById(R.id.vehicle_dict_version_update_bt);
		updateBt.setOnClickListener(this);
		
		// The receiver is created with this activity as its context and kept in a field so that
		// onDestroy can unregister the same instance.
		updateReceiver = new DictUpdateReceiver(this);
		registerReceiver(updateReceiver, new IntentFilter("com.prirevan.gooddriver.ACTION_DICE_VEHICLE_UPDATE_SUCCEED"));
		
		// Draws the UI at once from the cached new-version record so the screen is filled before
		// the background check returns.
		refreshVersion(VersionConfig.getDictVehicleVersionNew(this));
		
		new VehicleDictVersionCheckTask(this, new DictVersionCallback(this)).start();
	}
	
	@Override
	protected void onDestroy()
	{
		unregisterReceiver(updateReceiver);
		
		super.onDestroy();
	}
	
	/**
	 * Falls back to the provider's default when no current version is stored. The update button is
	 * enabled only when the candidate's DB_Code is strictly greater. For example, now 3 and new 5
	 * shows the "new version" message; new 5 against now 5, or a null candidate, shows "already
	 * latest" and disables the button. Both branches show the date of the current version, not the
	 * candidate.
	 */
	private void refreshVersion(DICT_VEHICLE_VERSION newDictVersion)
	{
		DICT_VEHICLE_VERSION dvvNow = VersionConfig.getDictVehicleVersionNow(this);
		if (dvvNow == null)
			dvvNow = DictVersionProvider.getDefaultVersion();
		
		if (newDictVersion != null && newDictVersion.getDB_Code() > dvvNow.getDB_Code())
		{
			versionTimeTv.setText(DateUtils.formatDate(dvvNow.getDB_UpdTime(), "yyyy-MM-dd"));
			newVersionTv.setVisibility(View.VISIBLE);
			versionMessageTv.setText("检测到有新的车型库版本");
			updateBt.setEnabled(true);
			updateBt.setSelected(false);
		} else
		{
			versionTimeTv.setText(DateUtils.formatDate(dvvNow.getDB_UpdTime(), "yyyy-MM-dd"));
			newVersionTv.setVisibility(View.GONE);
			versionMessageTv.setText("当前车型库已是最新版本");
			updateBt.setEnabled(false);
			updateBt.setSelected(true);
		}
	}
	
	/**
	 * Hands the version returned by the check task straight to refreshVersion, so a null result
	 * leaves the screen in the "latest" state.
	 */
	private final class DictVersionCallback extends BaseCallable<DICT_VEHICLE_VERSION>
	{
		public DictVersionCallback(Context context)
		{
			super(context);
		}
		
		@Override
		public void onResult(DICT_VEHICLE_VERSION result)
		{
			refreshVersion(result);
		}
	}
	
	private final class DictUpdateReceiver extends BroadcastReceiver
	{
		private Context context = null;
		
		public DictUpdateReceiver(Context c)
		{
			this.context = c;
		}
		
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Ignores the intent's contents and rereads the new version from VersionConfig using
			// the context captured at construction.
			refreshVersion(VersionConfig.getDictVehicleVersionNew(this.context));
		}
	}
}
