/*
 * Sends one stat event in two ways. It starts an AddMembershipStatTask with the current user id,
 * then posts the same event to UsageReporter.
 */
package com.prirevan.gooddriver.f.membership;

import com.prirevan.gooddriver.session.UsageReporter;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.stat.StatEvent;
import com.prirevan.gooddriver.api.membership.AddMembershipStatTask;

public class MembershipSyncHelper {

	public static void startSync(StatEvent event) {
		new AddMembershipStatTask(event, UserHelper.getUserId()).start();
		UsageReporter.postEvent(event);
	}
}
