/*
 * Posts account safety info and turns the reply into a Boolean parse result: true for a true reply
 * and false for a false reply. Any other reply returns null without setting a result.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.capture.AccountInfo;
import com.prirevan.gooddriver.net.callback.ApiResult;

public class CheckUserSafeTask extends ServiceTask
{
	private AccountInfo safe = null;

	public CheckUserSafeTask(AccountInfo safe)
	{
		super("UserServices/CheckUserSafe");
		this.safe = safe;
	}

	@Override
	protected TaskStatus doInBackgroundBusiness() throws Exception
	{
		String data = postData(safe.toJson());

		boolean isTrue = false;
		if (ApiResult.isTrue(data))
			isTrue = true;
		else if (ApiResult.isFalse(data))
			isTrue = false;
		else
			return null;
		setParseResult(isTrue);
		return TaskStatus.SUCCEED;
	}
}
