/*
 * Uploads avatar bytes for a user, then points the current user's avatar at the returned URL and
 * saves and syncs the user. It also caches the uploaded image locally.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.image.ImageCache;
import com.prirevan.gooddriver.image.UrlImageRequest;
import com.prirevan.gooddriver.model.bean.USER;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.tool.StringUtils;
import com.prirevan.gooddriver.util.ImageUtils;

import java.util.HashMap;

/**
 * 上传头像
 */
public class UploadAvatarTask extends FileRequest
{
    private byte[] avatarBytes = null;
    private int userId = 0;

    public UploadAvatarTask(int userId, byte[] bitmap)
    {
        super("UploadUserAvatar");
        this.avatarBytes = bitmap;
        this.userId = userId;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception
    {
        // 上传头像字节
        HashMap<String, String> params = new HashMap<>();
        params.put("U_ID", userId + "");
        String result = uploadBytes(avatarBytes, params);
        // A null or empty reply returns null before the user or the cache changes.
        if (StringUtils.isNullOrEmpty(result))
            return null;

        // The reply is a quoted string; stripping the quotes turns "\"avatar/1.jpg\"" into
        // avatar/1.jpg.
        String avatarUrl = result.replace("\"", "");

        // 更新头像
        USER user = UserHelper.getCurrentUser();
        // Without a current user the profile update is skipped, but the bytes are still cached
        // under the full image URL with request params, which is the same key an avatar load
        // through UrlImageRequest would build.
        if (user != null)
        {
            user.setU_USERAVATAR(avatarUrl);

            UserHelper.saveAndSyncUser(user);
        }

        // 同时保存下这个照片至APP
        ImageCache.saveBitmap(ImageUtils.decodeBytes(avatarBytes), UrlImageRequest.appendParams(ImageUrls.withImageHost(avatarUrl)));
        return TaskStatus.SUCCEED;
    }
}
