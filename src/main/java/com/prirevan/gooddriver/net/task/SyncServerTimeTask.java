/*
 * Reads the server's current time from the Date header of a connection to the task url. It stores
 * that time as the signed-in user's current time, passes it to UpdatePackage.recordCheckMonth and
 * returns it as a Date. The task requires a signed-in user and yields a null status when the
 * header is missing.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.MainApp;
import com.prirevan.gooddriver.f.drivesetting.UpdatePackage;
import com.prirevan.gooddriver.model.bean.USER;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.tool.LogHelper;
import com.prirevan.gooddriver.util.DateUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;

/**
 * 同步服务器时间
 */
public class SyncServerTimeTask extends ImageUrls {
	public SyncServerTimeTask() {
		super("");
	}

	@Override
	protected TaskStatus doInBackgroundBusiness() throws Exception {

		if (UserHelper.getCurrentUser() == null) {
			return null;
		}

		URL url = new URL(getUrl());
		URLConnection uc = url.openConnection();

		long dateMillions;
		try {
			uc.connect();
			// getDate returns 0 when the Date header is absent, which the check below treats as
			// failure; the finally block disconnects whether or not the read succeeds.
			dateMillions = uc.getDate();
		} finally {
			if (uc instanceof HttpURLConnection) {
				((HttpURLConnection) uc).disconnect();
			}
		}

		if (dateMillions == 0) {
			return null;
		}

		Date date = new Date(dateMillions);

		long currentTimeMillis = System.currentTimeMillis();

		// Logs both times when the server is more than 30 days ahead of the phone:
		// 30*24*60*60*1000 = 2,592,000,000 ms, which exceeds the int range, hence the long
		// multiplier.
		if (dateMillions - currentTimeMillis > 30 * 24 * 60 * 60 * 1000L) {
			// 手机时间与服务器时间相差30以上
			LogHelper.write("手机的时间为" + DateUtils.formatDate(new Date(currentTimeMillis), "yyyy-MM-dd HH:mm:ss.SSS") + "，服务器的时间为" + DateUtils.formatDate(date, "yyyy-MM-dd HH:mm:ss.SSS"));
		}

		USER user = UserHelper.getCurrentUser();
		if (user != null) {
			user.setU_CURRENT_TIME(date);
			UserHelper.saveAndSyncUser(user);
		}

		UpdatePackage.recordCheckMonth(MainApp.instance, dateMillions);

		setParseResult(date);

		return TaskStatus.SUCCEED;
	}

}
