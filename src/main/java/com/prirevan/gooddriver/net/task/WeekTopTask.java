/*
 * Sends a GET to UserServices/GetWeekTop with the given type appended, parses the reply into
 * USER_RANK_WEEK rows and publishes them.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.model.bean.USER_RANK_WEEK;
import com.prirevan.gooddriver.session.JsonListParser;

import java.util.List;

/**
 * 每周排行获取
 * 
 */
public class WeekTopTask extends ServiceTask {
	public WeekTopTask(int type) {
		super("UserServices/GetWeekTop/" + type);
	}

	@Override
	protected TaskStatus doInBackgroundBusiness() throws Exception {
		String data = getData();
		List<USER_RANK_WEEK> userRankList = JsonListParser.parseList(data, USER_RANK_WEEK.class);
		// An empty list counts as success; only a null result returns null.
		if (userRankList != null) {
			setParseResult(userRankList);
			return TaskStatus.SUCCEED;
		}
		return null;
	}
}
