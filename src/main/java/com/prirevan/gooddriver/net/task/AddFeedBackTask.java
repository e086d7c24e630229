/*
 * Posts a user's feedback to the support service and reports SUCCEED only when the API reply
 * counts as true; any other reply returns null. FeedBackData collects the fields and writes them
 * into a JSON object under upper-case keys.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.capture.FlagEntity;
import com.prirevan.gooddriver.net.callback.ApiResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加反馈
 * 
 */
public class AddFeedBackTask extends ServiceTask
{
	/**
	 * feedBackType has no setter, so toJson always writes its initial value of 0.
	 */
	public static class FeedBackData extends FlagEntity
	{
		private String content = null;// 反馈内容
		private String contactWay = null;// 联系方式
		private int userId = 0;// 用户编号
		private int feedBackType = 0;// 反馈类型

		/**
		 * Puts the four fields in order. A JSONException is caught and printed, so any puts after
		 * a failing one are skipped.
		 */
		@Override
		protected void toJson(JSONObject json)
		{
			try
			{
				json.put("FB_CONTENT", content);
				json.put("FB_CONTACT_WAY", contactWay);
				json.put("U_ID", userId);
				json.put("FB_TYPE", feedBackType);
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
		}

		public void setUserId(int userId)
		{
			this.userId = userId;
		}

		public void setContactWay(String contactWay)
		{
			this.contactWay = contactWay;
		}

		public void setContent(String content)
		{
			this.content = content;
		}
	}

	private FeedBackData feedBackData = null;

	public AddFeedBackTask(FeedBackData feedBackData)
	{
		super("SupportServices/AddFeedBack");
		this.feedBackData = feedBackData;
	}

	@Override
	protected TaskStatus doInBackgroundBusiness() throws Exception
	{
		String data = postData(feedBackData.toJson());
		if (ApiResult.isTrue(data))
		{
			return TaskStatus.SUCCEED;
		}
		return null;
	}
}
