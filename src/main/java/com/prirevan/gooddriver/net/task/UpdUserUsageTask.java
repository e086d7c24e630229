/*
 * Uploads the phone usage record. When the server returns an updated usage, the task saves it
 * through UsageStore and hands it on as the parse result.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.cache.user.UsageStore;
import com.prirevan.gooddriver.capture.PhoneUsage;
import com.prirevan.gooddriver.net.callback.ApiResultException;

/**
 * 上传用户使用信息
 */
public class UpdUserUsageTask extends ServiceTask
{
    private PhoneUsage userUsage;

    public UpdUserUsageTask(PhoneUsage userUsage)
    {
        super("UserServices/UpdUserUsage");
        this.userUsage = userUsage;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception
    {
        try
        {
            String response = postData(userUsage.toJson());
            if (response != null)
            {
                PhoneUsage usage = (PhoneUsage) new PhoneUsage().parseJson(response);
                if (usage != null)
                {
                    UsageStore.saveUsageDetail(usage);
                    setParseResult(usage);
                    return TaskStatus.SUCCEED;
                }
            }
        } catch (ApiResultException e)
        {
            // Result code 10030 counts as success only when the uploaded record reports a missing
            // ICCID. Other API errors are not rethrown and end in the null return, as does a null
            // or unparsable reply.
            if (e.getResult().getCode() == 10030 && userUsage.isIccidMissing())
                return TaskStatus.SUCCEED;
        }

        return null;
    }
}
