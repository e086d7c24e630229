/*
 * Uploads user settings in one of two modes chosen at construction. Full update posts the whole
 * setting and, on a true reply, clears its change flag and saves the current user. Key update
 * posts to a different endpoint and replaces the current user's setting with the one parsed from
 * the reply. The public constructor always selects full update.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.session.JsonListParser;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.model.bean.USER;
import com.prirevan.gooddriver.model.bean.USER_SETTING;
import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.tool.JsonHelper;

/**
 * 修改用户设置
 * 
 */
public class UpdateUserSettingTask extends ServiceTask
{
	private USER_SETTING setting = null;
	private boolean fullUpdate;

	public UpdateUserSettingTask(USER_SETTING setting)
	{
		this(true, setting);
	}

	/**
	 * The same flag picks both the endpoint and the upload method, so the two always match.
	 */
	private UpdateUserSettingTask(boolean fullUpdate, USER_SETTING setting)
	{
		super(getUrl2(fullUpdate));
		this.setting = setting;
		setFullUpdate(fullUpdate);
	}

	private TaskStatus uploadSetting(USER_SETTING setting) throws Exception
	{
		String data = postData(JsonHelper.toJson(setting));
		if (ApiResult.isTrue(data))
		{
			setting.setIS_CHANGE(false);
			UserHelper.saveAndSyncUser(UserHelper.getCurrentUser());
			return TaskStatus.SUCCEED;
		}
		return null;
	}

	private static String getUrl2(boolean fullUpdate)
	{
		return fullUpdate ? "UserServices/UpdUserSetting" : "UserServices/UpdUserSettingByKey";
	}

	private TaskStatus uploadKeySetting(USER_SETTING setting) throws Exception
	{
		String data = postData(JsonHelper.toJson(setting));
		USER_SETTING userSetting = JsonListParser.parseObject(data, USER_SETTING.class);
		if (userSetting != null)
		{
			userSetting.setIS_CHANGE(false);
			USER user = UserHelper.getCurrentUser();
			// Without a current user the parsed setting is not stored, yet the task still
			// succeeds.
			if (user != null)
			{
				user.setUSER_SETTING(userSetting);
				UserHelper.saveAndSyncUser(user);
			}
			return TaskStatus.SUCCEED;
		}
		return null;
	}

	private void setFullUpdate(boolean fullUpdate)
	{
		this.fullUpdate = fullUpdate;
	}

	@Override
	protected TaskStatus doInBackgroundBusiness() throws Exception
	{
		return fullUpdate ? uploadSetting(setting) : uploadKeySetting(setting);
	}
}
