/*
 * Reads the maintenance records stored by UserConfig and starts a MaintenanceImageAddTask for each
 * upload entry not yet marked uploaded. Then the service stops itself at once. An exception during
 * the scan is logged, and the service stops in that case too.
 */
package com.prirevan.gooddriver.main.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.prirevan.gooddriver.exception.ExceptionFormatter;
import com.prirevan.gooddriver.model.bean.USER_MAINTAIN;
import com.prirevan.gooddriver.model.bean.USER_MAINTAIN_UPLOAD;
import com.prirevan.gooddriver.prefs.UserConfig;
import com.prirevan.gooddriver.task.MaintenanceImageAddTask;
import com.prirevan.gooddriver.util.LogUtil;

import java.util.ArrayList;

public class UploadMaintenanceService extends Service
{
	@Override
	public IBinder onBind(Intent arg0)
	{
		return null;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		try
		{
			ArrayList<USER_MAINTAIN> mUploadMaintains = UserConfig.getUserMaintains();

			if (mUploadMaintains != null)
			{
				for (USER_MAINTAIN mUploadMaintain : mUploadMaintains)
				{
					// Records with no upload entries are skipped, and entries already marked
					// uploaded start no task.
					if (mUploadMaintain.getUSER_MAINTAIN_UPLOADs().size() > 0)
					{
						for (USER_MAINTAIN_UPLOAD mMaintainUpload : mUploadMaintain.getUSER_MAINTAIN_UPLOADs())
						{
							if (!mMaintainUpload.getUMU_IS_UPLOAD())
							{
								new MaintenanceImageAddTask(mMaintainUpload).start();
							}
						}
					}
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			LogUtil.log("UploadMaintenanceServcie" + ExceptionFormatter.format(e));
		}
		stopSelf();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
}
