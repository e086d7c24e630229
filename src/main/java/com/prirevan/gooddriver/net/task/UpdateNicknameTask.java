/*
 * Sends a new nickname for a user. When the server answers with a true result, the same nickname
 * is written into the cached current user, which is then saved and synced. NicknameParams is built
 * with chained setters and serialized through the toJson hook. The cached user changes only after
 * the server confirms.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.capture.FlagEntity;
import com.prirevan.gooddriver.model.bean.USER;
import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.session.UserHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更新用户昵称
 */
public class UpdateNicknameTask extends ServiceTask
{

    public static class NicknameParams extends FlagEntity
    {

        private int userId;
        private String nickname;

        /**
         * Setters return this so the params can be built in one chain, as in new
         * NicknameParams().setUserId(5).setNickname("a").
         */
        public NicknameParams setUserId(int uId)
        {
            userId = uId;
            return this;
        }

        public NicknameParams setNickname(String nickname)
        {
            this.nickname = nickname;
            return this;
        }

        public String getNickname()
        {
            return nickname;
        }

        @Override
        protected void toJson(JSONObject jsonObject)
        {
            try
            {
                jsonObject.put("U_ID", userId);
                // A JSON failure is ignored, and the keys already put are kept.
                jsonObject.put("U_NICKNAME", nickname);
            } catch (JSONException ex)
            {
            }
        }

    }

    private NicknameParams body = null;

    public UpdateNicknameTask(NicknameParams body)
    {
        super("UserServices/UpdateUserNickname");
        this.body = body;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception
    {
        // 直接调用接口，返回"true"则上传成功，不需要进行数据解析
        String result = postData(body.toJson());
        if (ApiResult.isTrue(result))
        {
            USER user = UserHelper.getCurrentUser();
            // With no cached user, the server update still counts as success.
            if (user != null)
            {
                // The nickname comes from the params, because the reply is only checked for truth.
                user.setU_NICKNAME(body.getNickname());
                UserHelper.saveAndSyncUser(user);
            }
            return TaskStatus.SUCCEED;
        } else
            return null;

    }

}
