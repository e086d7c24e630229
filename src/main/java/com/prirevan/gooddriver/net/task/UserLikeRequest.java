/*
 * Posts a like from one user to another and reads the plain-text reply as the new like count.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.net.task.HttpTask.TaskStatus;

import org.json.JSONObject;

public class UserLikeRequest extends ServiceTask {

    private int likedUserId = 0;
    private int userId = 0;

    public UserLikeRequest(int userId, int likedUserId) {
        super("UserServices/UserLike");

        this.userId = userId;
        this.likedUserId = likedUserId;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("U_ID", userId);
        jsonObject.put("UL_LIKE_UID", likedUserId);

        String result = postData(jsonObject.toString());

        int like_num = 0;
        // A reply that does not parse as an integer, including null, leaves like_num at 0, so "12"
        // succeeds with 12 while "0", "-1" or "ok" return null.
        try {
            like_num = Integer.parseInt(result);
        } catch (Exception e) {
        }

        if (like_num > 0) {
            setParseResult(like_num);
            return TaskStatus.SUCCEED;
        }

        return null;
    }

}
