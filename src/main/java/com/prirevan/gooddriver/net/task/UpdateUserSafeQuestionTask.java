/*
 * Posts updated account safety question data and reports SUCCEED only for a true API reply,
 * returning null otherwise. No local state is changed.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.capture.AccountInfo;
import com.prirevan.gooddriver.net.callback.ApiResult;

public class UpdateUserSafeQuestionTask extends ServiceTask
{
	private AccountInfo safe = null;

	public UpdateUserSafeQuestionTask(AccountInfo safe)
	{
		super("UserServices/UpdateUserSafeQuestion");
		this.safe = safe;
	}

	@Override
	protected TaskStatus doInBackgroundBusiness() throws Exception
	{
		String data = postData(safe.toJson());

		if (ApiResult.isTrue(data))
			return TaskStatus.SUCCEED;
		return null;
	}
}
