/*
 * Loads the user's analysis parameters, saves them in UserProfileStore and exposes them as the
 * parse result. A login-expired API error instead saves null to clear the stored values and still
 * reports success.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.area.schedule.PercentResult;
import com.prirevan.gooddriver.cache.user.UserProfileStore;
import com.prirevan.gooddriver.net.callback.ApiResultException;
import com.prirevan.gooddriver.tool.LogHelper;

/**
 * 获取用户分析参数
 * 
 */
public class UserAnalysisParamsTask extends ServiceTask {

	public UserAnalysisParamsTask(int userId) {
		super("AnalyzeServices/GetUserAnalysisParams/" + userId);
	}

	@Override
	protected TaskStatus doInBackgroundBusiness() throws Exception {
		try {
			final String data = getData();
			if (data != null) {
				PercentResult result = (PercentResult) new PercentResult().parseJson(data);
				if (result != null) {
					// Saved before the result is exposed, so readers of the store see the same
					// values the caller receives.
					UserProfileStore.saveAnalysisParams(result);
					setParseResult(result);
					LogHelper.d("UserAnalysisParamsLoadTask", "succeed " + result.toJson());
					return TaskStatus.SUCCEED;
				}
			}
			return null;
		} catch (ApiResultException e) {
			// Clearing with null and returning SUCCEED lets callers treat this case as "no data"
			// rather than as a failure; other API errors are rethrown.
			if (e.getResult().isLoginExpired()) {
				// 值不存在
				UserProfileStore.saveAnalysisParams((PercentResult) null);// 清空数据
				LogHelper.d("UserAnalysisParamsLoadTask", "succeed no data");
				return TaskStatus.SUCCEED;
			}

			throw e;
		}
	}
}
