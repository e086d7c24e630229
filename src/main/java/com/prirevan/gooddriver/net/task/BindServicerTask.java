/*
 * Sends the chosen service filter to the bind endpoint, then copies the returned binding into the
 * cached current user. The first card with the same vehicle id is removed, the new card is
 * appended, and the user is saved and synced. When the reply does not parse, the task returns null
 * and the cached user is not touched.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.capture.ServiceFilter;
import com.prirevan.gooddriver.model.bean.SERVICE_PORT_SIMPLE;
import com.prirevan.gooddriver.model.bean.USER;
import com.prirevan.gooddriver.session.JsonListParser;
import com.prirevan.gooddriver.session.UserHelper;

import java.util.ArrayList;

/**
 * 绑定服务站 任务
 */
public class BindServicerTask extends ApiBaseTask
{
    private ServiceFilter servicer = null;

    public BindServicerTask(ServiceFilter servicer)
    {
        super("GooddriverServices/BindServicer");
        this.servicer = servicer;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception
    {
        String result = postData(servicer.toJson());
        SERVICE_PORT_SIMPLE data = JsonListParser
                .parseObject(result, SERVICE_PORT_SIMPLE.class);
        if (data != null)
        {
            // The cached user is edited only after the server has returned a parsable binding.
            USER user = UserHelper.getCurrentUser();
            ArrayList<SERVICE_PORT_SIMPLE> userCards = user.getUSER_CARDs();
            // 删除该车辆的绑定关系
            if (userCards != null)
            {
                for (int i = 0; i < userCards.size(); i++)
                {
                    // Only the first card with a matching vehicle id is removed, and the break
                    // stops the index loop before the shifted positions matter.
                    if (userCards.get(i).getUV_ID() == servicer.getUV_ID())
                    {
                        userCards.remove(i);
                        break;
                    }
                }

            } else
            {
                // A user with no card list gets a new empty list attached, so the add below always
                // has a list to work on.
                userCards = new ArrayList<SERVICE_PORT_SIMPLE>();
                user.setUSER_CARDs(userCards);
            }
            // 添加新的绑定
            userCards.add(data);
            UserHelper.saveAndSyncUser(user);
            return TaskStatus.SUCCEED;
        }
        return null;
    }

}
