/*
 * Fetches the monthly fuel ranking with a GET to UserServices/GetMonthTopFuel and publishes the
 * USER_RANK_MONTH rows that JsonListParser returns.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.model.bean.USER_RANK_MONTH;
import com.prirevan.gooddriver.session.JsonListParser;

import java.util.List;

/**
 * 每月实时油耗排行获取
 * 
 */
public class MonthTopFuelTask extends ServiceTask {
	public MonthTopFuelTask() {
		super("UserServices/GetMonthTopFuel");
	}

	@Override
	protected TaskStatus doInBackgroundBusiness() throws Exception {
		String data = getData();
		List<USER_RANK_MONTH> userRankList = JsonListParser.parseList(data, USER_RANK_MONTH.class);
		// An empty list still counts as success; only a null result gives a null status.
		if (userRankList != null) {
			setParseResult(userRankList);
			return TaskStatus.SUCCEED;
		}
		return null;
	}

}
