/*
 * Fetches a coupon code image for a user and code, trying the local image cache first. doLocalTask
 * returns a cached bitmap when one is stored for the request URL; otherwise the background step
 * downloads it, shrinks it to 200 by 200, saves it to the cache and returns it.
 */
package com.prirevan.gooddriver.api.membership;

import android.graphics.Bitmap;

import com.prirevan.gooddriver.image.ImageCache;
import com.prirevan.gooddriver.image.ImageParams;
import com.prirevan.gooddriver.image.UrlImageRequest;
import com.prirevan.gooddriver.net.task.HttpTask;
import com.prirevan.gooddriver.util.ImageUtils;

public class GetCouponWXCodeTask extends MembershipTask {

    public GetCouponWXCodeTask(int userId, String code) {
        // The trailing 200 is the same value that is used below as the thumbnail width and height.
        super("MembershipServices/GetCouponWXCode/" + userId + "/" + code + "/" + 200);
    }

    @Override
    protected HttpTask.TaskStatus doInBackgroundBusiness() throws Exception {
        Bitmap bitmap = getBitmap();
        if (bitmap != null) {
            //保存图片到缓存
            ImageParams imageParams = new UrlImageRequest(getUrl(), 200, 200);
            // The thumbnail, not the downloaded bitmap, is what gets cached and returned.
            bitmap = ImageUtils.extractThumbnail(bitmap, imageParams.getWidth(), imageParams.getHeight());
            ImageCache.saveBitmap(bitmap, imageParams);
            //返回图片
            setParseResult(bitmap);
            return HttpTask.TaskStatus.SUCCEED;
        }
        return null;
    }

    @Override
    protected HttpTask.TaskStatus doLocalTask() {
        Bitmap bitmap = ImageCache.loadBitmap(new UrlImageRequest(getUrl()));
        if (bitmap != null) {
            setParseResult(bitmap);
            return HttpTask.TaskStatus.SUCCEED;
        }
        // A cache miss falls through to the base class behaviour.
        return super.doLocalTask();
    }
}
