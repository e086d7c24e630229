/*
 * Shows a coupon share dialog and turns the chosen channel into a WeChat message. Channel 1 sends
 * a mini program card with the coupon's small image. Channel 2 sends a poster made by drawing a
 * fetched QR code onto the coupon's poster image. Channel 0 goes to an overridable hook. Images
 * missing from ImageCache are loaded in the background while a loading dialog shows, and that
 * dialog also acts as the flag that the pending share is still wanted; destroy releases the
 * sender, both dialogs and the context.
 */
package com.prirevan.gooddriver.ui.activity.membership.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.prirevan.gooddriver.net.task.HttpTask;
import com.prirevan.gooddriver.api.membership.GetCouponWXCodeTask;
import com.prirevan.gooddriver.image.BitmapLoadTask;
import com.prirevan.gooddriver.image.ImageCache;
import com.prirevan.gooddriver.image.UrlImageRequest;
import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.f.membership.MembershipRedeemCode;
import com.prirevan.gooddriver.f.membership.MembershipSyncHelper;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.share.weixin.WeixinMessageSender;
import com.prirevan.gooddriver.share.weixin.WeixinMessages;
import com.prirevan.gooddriver.share.weixin.WeixinOpen;
import com.prirevan.gooddriver.stat.text.PointsEvent;
import com.prirevan.gooddriver.ui.dialog.LoadingDialog;
import com.prirevan.gooddriver.ui.dialog.MembershipShareDialog;
import com.prirevan.gooddriver.util.NumberFormatter;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.io.File;

public class CouponShareHandler {
    private Context mContext = null;

    /**
     * Created lazily on the first share with a non-zero channel and reused until destroy.
     */
    private WeixinMessageSender mWeixinShare = null;

    private MembershipShareDialog mShareDialog = null;

    private LoadingDialog mLoadingDialog = null;

    public CouponShareHandler(Context context) {
        this.mContext = context;
    }

    /**
     * Dialogs are dismissed before being nulled so none stays on screen; with mLoadingDialog null,
     * any image callback that arrives later skips sharing.
     */
    public void destroy() {
        if (mWeixinShare != null) {
            mWeixinShare.destroy();
            mWeixinShare = null;
        }

        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        mLoadingDialog = null;

        if (mShareDialog != null && mShareDialog.isShowing()) {
            mShareDialog.dismiss();
        }
        mShareDialog = null;

        mContext = null;
    }

    public void show(MembershipRedeemCode coupon) {
        showShare(coupon);
    }

    private Context getContext() {
        return mContext;
    }

    /**
     * Channel 0 ends here and does nothing in this class; subclasses supply the action.
     */
    protected void onOpenMiniProgram(MembershipRedeemCode coupon) {
    }

    private void showShare(MembershipRedeemCode coupon) {
        // The dialog and its listener are built once and reused for each later show call.
        if (mShareDialog == null) {
            mShareDialog = new MembershipShareDialog(getContext());
            mShareDialog.setOnMembershipCouponShareListener(new MembershipShareDialog.OnMembershipCouponShareListener() {

                @Override
                public void onShareCoupon(int channel, MembershipRedeemCode coupon) {
                    shareCoupon(channel, coupon);
                }
            });
        }
        mShareDialog.show(coupon);

    }

    /**
     * The stat label depends only on whether the coupon's definition id is 1.
     */
    public static void openMiniProgram(Context context, MembershipRedeemCode coupon) {
        WeixinOpen.openMiniProgram(context, ShareConfig.SHARE_MINI_PRO_ID, ShareConfig.getShareCouponPathByCode(coupon.getCode()));

        stat(coupon.getDefinitionId() == 1 ? "点击新人券" : "自己使用", coupon);
    }

    private LoadingDialog getLoadingDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(getContext());
        }
        return mLoadingDialog;
    }

    private void shareCoupon(int channel, MembershipRedeemCode coupon) {
        // Stats are recorded only for channels 1 and 2; any other non-zero channel still creates
        // the sender and formats the title, but sends nothing.
        if (channel == 0) {
            onOpenMiniProgram(coupon);
            return;
        }

        if (channel == 1) {
            stat("分享好友", coupon);
        } else if (channel == 2) {
            stat("发朋友圈", coupon);
        }

        if (mWeixinShare == null) {
            mWeixinShare = new WeixinMessageSender(getContext());
        }

        final String title = formatShareTitle(coupon.getDiscount());

        if (channel == 1) {
            UrlImageRequest imageRequest = new UrlImageRequest(coupon.getMiniImage());
            // A cached icon is shared at once; otherwise it is loaded asynchronously, and the
            // loading dialog shows in onPreExecute.
            Bitmap iconBitmap = ImageCache.loadBitmap(imageRequest);
            if (iconBitmap == null) {
                BitmapLoadTask.loadWithCallback(imageRequest, new BitmapLoadTask.LoadCallback() {
                    @Override
                    public void onPreExecute() {
                        getLoadingDialog().show("");
                    }

                    @Override
                    public void onResult(Bitmap bitmap) {
                        // Shares only while the dialog is still up, so dismissing it or calling
                        // destroy cancels the share; a null bitmap falls back to the default icon
                        // in shareMiniProgram.
                        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                            shareMiniProgram(coupon, title, bitmap);
                        }
                        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                            mLoadingDialog.dismiss();
                        }
                    }
                });
                return;
            }
            shareMiniProgram(coupon, title, iconBitmap);
        } else if (channel == 2) {
            loadCouponImage(title, coupon.getPosterImage(), coupon.getCode());
        }
    }

    private void loadCouponImage(final String title, String imageUrl, final String code) {
        // loadImage returns the request right away when the composed poster is cached; otherwise
        // it starts a background build and returns null.
        UrlImageRequest imageRequest = loadImage(imageUrl, code, new Callback<UrlImageRequest>() {
            @Override
            public void callback(UrlImageRequest obj) {
                // A null result means the background or the QR code could not be fetched, so the
                // dialog is dismissed without sharing.
                if (obj != null && mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    shareImage(title, obj);
                }
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
            }
        });
        // The dialog is shown only on the async path, where the callback later checks whether it
        // is still up.
        if (imageRequest != null) {
            shareImage(title, imageRequest);
        } else
            getLoadingDialog().show("");
    }

    private void shareImage(String title, UrlImageRequest imageRequest) {
        Bitmap imageBitmap = ImageCache.loadBitmap(imageRequest);
        if (imageBitmap != null) {
            File imageFile = imageRequest.getFile();
            SendMessageToWX.Req req;
            // Sends the cached file by path when it exists on disk, and otherwise sends the
            // in-memory bitmap.
            if (imageFile == null || !imageFile.exists())
                req = WeixinMessages.createImageRequest(imageBitmap, title, title);
            else
                req = WeixinMessages.createImageFileRequest(imageFile.getAbsolutePath(), title, title, imageBitmap);

            WeixinMessageSender.setScene(req, 2);
            mWeixinShare.send(req);
            imageBitmap.recycle();
        }
    }

    private void shareMiniProgram(MembershipRedeemCode coupon, String title, Bitmap bitmap) {
        // The page path comes from the coupon code; code A1 gives pages/shop/detail/index?code=A1.
        String password = ShareConfig.getShareCouponPathByCode(coupon.getCode());

        SendMessageToWX.Req req = WeixinMessages.createMiniProgramRequest(ShareConfig.SHARE_MINI_PRO_ID,
                title,
                title,
                password,
                bitmap == null ? WeixinMessages.getDefaultIcon(getContext()) : bitmap);
        WeixinMessageSender.setScene(req, 1);
        mWeixinShare.send(req);
    }

    private static UrlImageRequest loadImage(String imageUrl, final String code, final Callback<UrlImageRequest> callback) {
        // The composed poster is cached under the URL plus code, so the same background shared for
        // two codes gives two entries; a.png with code X1 gives the key a.png:X1.
        final UrlImageRequest cacheRequest = new UrlImageRequest(imageUrl + ":" + code);
        if (ImageCache.loadBitmap(cacheRequest) != null) {
            return cacheRequest;
        }

        new ResultTask<UrlImageRequest>() {
            @Override
            protected UrlImageRequest doInBackground() {
                UrlImageRequest request = new UrlImageRequest(imageUrl);
                // Uses the cached background if present, otherwise downloads it; if the download
                // fails, it returns null before the QR code is requested.
                Bitmap bg = ImageCache.loadBitmap(request);
                if (bg == null) {
                    bg = BitmapLoadTask.loadBitmap(request);
                    if (bg == null) {
                        return null;
                    }
                }

                // Runs synchronously on the background thread, and the parsed result is cast to
                // Bitmap only when the task reports SUCCEED.
                HttpTask codeTask = new GetCouponWXCodeTask(UserHelper.getUserId(), code);
                Bitmap qrcode = null;
                if (codeTask.doTaskSync() == HttpTask.TaskStatus.SUCCEED) {
                    qrcode = (Bitmap) codeTask.getParseResult();
                }

                if (qrcode == null) {
                    return null;
                }

                // Saving under the composite key lets the next share of this coupon skip both
                // downloads.
                ImageCache.saveBitmap(createBitmap(bg, qrcode), cacheRequest);
                return cacheRequest;
            }

            @Override
            protected void onPostExecute(UrlImageRequest result) {
                callback.callback(result);
            }
        }.execute();

        // Null tells the caller that the result will arrive later through the callback.
        return null;
    }

    private static Bitmap createBitmap(Bitmap background, Bitmap qrcode) {
        int x = background.getWidth();
        int y = background.getHeight();
        // The QR code is not scaled; it sits 30 px from the left and bottom edges. For a 750x1334
        // background and a 200 px tall code, it is drawn at (30, 1104).
        int border = 30;

        // 获取空白的投影图像
        Bitmap bmp = Bitmap.createBitmap(x, y, Bitmap.Config.ARGB_8888);

        // 程序中可以用到此工具绘图
        Paint pt = new Paint();
        pt.setAntiAlias(true);
        pt.setColor(Color.WHITE);

        Canvas canvas = new Canvas(bmp);

        // 去除
        canvas.drawARGB(0, 0, 0, 0);

        // 画上背景
        canvas.drawBitmap(background, 0, 0, pt);

        //画上二维码
        canvas.drawBitmap(qrcode, border, (y - qrcode.getHeight() - border), pt);

        return bmp;
    }

    private static String formatShareTitle(float discount) {
        return "共享给你一张#" + NumberFormatter.formatShortest2(discount) + "元#优驾0门槛立减券，手慢无！";
    }

    private static void stat(String action, MembershipRedeemCode coupon) {
        MembershipSyncHelper.startSync(PointsEvent.privilegeCoupon(action, coupon.getName()));
    }
}
