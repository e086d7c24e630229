/*
 * Posts a password change request and reports SUCCEED only when the API reply counts as true. Any
 * other reply returns null, and nothing is stored locally.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.capture.PasswordChangeRequest;
import com.prirevan.gooddriver.net.callback.ApiResult;

public class UpdateUserPasswordTask extends ServiceTask
{
	private PasswordChangeRequest password = null;

	public UpdateUserPasswordTask(PasswordChangeRequest password)
	{
		super("UserServices/UpdateUserPassword");
		this.password = password;
	}

	@Override
	protected TaskStatus doInBackgroundBusiness() throws Exception
	{
		String data = postData(password.toJson());

		if (ApiResult.isTrue(data))
			return TaskStatus.SUCCEED;
		return null;
	}
}
