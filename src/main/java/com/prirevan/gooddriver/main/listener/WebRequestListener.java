/*
 * Callback contract for a web request, plus the enum of local failure kinds it reports. The method
 * comments place onPreExecute before the request and onPostExecute after it. onSucceed, onFailed
 * and onError carry a result object, a local failure or an error returned by the server.
 * isActivityFinish lets the request ask whether the owning screen is finishing.
 */
package com.prirevan.gooddriver.main.listener;

import com.prirevan.gooddriver.model.bean.WEB_RESPONSE_ERROR;

public interface WebRequestListener
{
	/**
	 * 请求开始前
	 */
	public void onPreExecute();

	/**
	 * Each constant carries a code, a level and a user-facing message. All four share code 1000
	 * and are told apart by levels 0 to 3.
	 */
	public static enum WebResponseMessage
	{
		/** 失败 */
		FAILEDEXCEPTION(1000, 0, "请求失败"),
		/** 网络错误 */
		NETWORKEXCEPTION(1000, 1, "网络没打开"),
		/** 输入输出流错误IOException */
		IOEXCEPTION(1000, 2, "网络不给力"),
		/** 文件错误FileException */
		FILEEXCEPTION(1000, 3, "无法生成文件");

		private int errorCode = 0;// 错误代码
		private int errorLevel = 0;// 错误级别
		private String errorMessage = null;// 错误消息

		WebResponseMessage(int errorCode, int errorLevel, String errorMessage)
		{
			this.errorCode = errorCode;
			this.errorLevel = errorLevel;
			this.errorMessage = errorMessage;
		}

		/**
		 * 获取ErrorCode
		 * 
		 * @return ErrorCode
		 */
		private int getErrorCode()
		{
			return errorCode;
		}

		/**
		 * 设置ErrorCode
		 * 
		 * @param errorCode
		 *            ErrorCode
		 */
		public final void setErrorCode(int errorCode)
		{
			// Enum constants are single shared instances, so a setter changes the value for every
			// holder of that constant in the process.
			this.errorCode = errorCode;
		}

		/**
		 * 获取ErrorLevel
		 * 
		 * @return ErrorLevel
		 */
		private int getErrorLevel()
		{
			return errorLevel;
		}

		/**
		 * 设置ErrorLevel
		 * 
		 * @param errorLevel
		 *            ErrorLevel
		 */
		public final void setErrorLevel(int errorLevel)
		{
			this.errorLevel = errorLevel;
		}

		/**
		 * 获取ErrorMessage
		 * 
		 * @return ErrorMessage
		 */
		private String getErrorMessage()
		{
			return errorMessage;
		}

		/**
		 * 设置ErrorMessage
		 * 
		 * @param errorMessage
		 *            ErrorMessage
		 */
		public final void setErrorMessage(String errorMessage)
		{
			this.errorMessage = errorMessage;
		}

		/**
		 * 获取WebResponseMessage显示消息
		 * 
		 * @return 显示消息
		 */
		public static String getMessage(WebResponseMessage wrm)
		{
			// Static entry point to the private getter; a null argument throws
			// NullPointerException when its method is called.
			return wrm.getErrorMessage();
		}
	}

	/**
	 * 请求失败
	 */
	public void onFailed(WebResponseMessage message);

	/**
	 * 请求完成后
	 */
	public void onPostExecute();

	/**
	 * 请求成功
	 */
	public void onSucceed(Object object);

	/**
	 * 服务器返回错误
	 */
	public void onError(WEB_RESPONSE_ERROR webResponseError);

	/**
	 * 获取所属Activity是否finish掉
	 */
	public boolean isActivityFinish();
}
