/*
 * Implements every callback as a no-op, so a subclass overrides only the ones it needs.
 * isActivityFinish reports false by default.
 */
package com.prirevan.gooddriver.main.listener;

import com.prirevan.gooddriver.model.bean.WEB_RESPONSE_ERROR;

public class WebRequestListenerAdapter implements WebRequestListener
{

	@Override
	public void onPreExecute()
	{

	}

	@Override
	public void onFailed(WebResponseMessage message)
	{

	}

	@Override
	public void onPostExecute()
	{

	}

	@Override
	public void onSucceed(Object object)
	{

	}

	@Override
	public void onError(WEB_RESPONSE_ERROR webResponseError)
	{

	}

	@Override
	public boolean isActivityFinish()
	{
		return false;
	}

}
