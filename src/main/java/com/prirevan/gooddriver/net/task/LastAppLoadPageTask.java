/*
 * Fetches the latest launch page without a token and saves it as the stored launch ad. When the ad
 * yields a message, a load of its background bitmap is started first. A login-expired error saves
 * null and counts as success.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.MainApp;
import com.prirevan.gooddriver.capture.LaunchAd;
import com.prirevan.gooddriver.image.BitmapLoadTask;
import com.prirevan.gooddriver.image.UrlImageRequest;
import com.prirevan.gooddriver.message.PushMessage;
import com.prirevan.gooddriver.net.callback.ApiResultException;

/**
 * 获取APP启动页
 */
public class LastAppLoadPageTask extends ServiceTask
{
    public LastAppLoadPageTask()
    {
        super("AppServices/GetLastAppLoadPage/1");
    }

    /**
     * Returning false makes the request go out without asking for a token.
     */
    @Override
    protected boolean requestToken()
    {
        return false;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception
    {
        TaskStatus result = null;

        try
        {
            String resultJson = getData();

            // A null parse skips both the bitmap load and the save, and the task returns null.
            LaunchAd data = (LaunchAd) new LaunchAd().parseJson(resultJson);

            if (data != null)
            {
                PushMessage message = data.createMessage();
                if (message != null)
                    BitmapLoadTask.loadBitmap(new UrlImageRequest(message.getBgUrl()));

                LaunchAd.save(MainApp.mainApp, data);

                result = TaskStatus.SUCCEED;
            }

            return result;
        } catch (ApiResultException e)
        {
            if (e.getResult().isLoginExpired())
            {
                // Null is saved in place of an ad before success is reported.
                LaunchAd.save(MainApp.mainApp, null);
                return TaskStatus.SUCCEED;
            } else
                throw e;
        }
    }
}
