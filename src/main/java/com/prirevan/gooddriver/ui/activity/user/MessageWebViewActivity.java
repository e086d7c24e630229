/*
 * Shows a message's web page and can share it to WeChat. start puts the URL and web params into
 * the intent, plus the message's type and JSON when a message is given. onCreate rebuilds the
 * Message2 from those extras and shows the title-bar share button only when one exists. Tapping
 * that button opens a ShareDialog whose items 1 and 2 call shareUrl with the item index as the
 * scene type. shareUrl takes the message icon from the cache, or loads it behind a loading dialog,
 * then builds and sends a webpage request. The sender is created on first use and released in
 * onDestroy.
 */
package com.prirevan.gooddriver.ui.activity.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.prirevan.gooddriver.message.Message2;
import com.prirevan.gooddriver.image.ImageCache;
import com.prirevan.gooddriver.image.BitmapLoadTask;
import com.prirevan.gooddriver.image.UrlImageRequest;
import com.prirevan.gooddriver.share.weixin.WeixinShareHelper;
import com.prirevan.gooddriver.share.weixin.WeixinMessageSender;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.ui.activity.common.CommonTitleWebViewActivity;
import com.prirevan.gooddriver.ui.dialog.LoadingDialog;
import com.prirevan.gooddriver.ui.dialog.ShareDialog;
import com.prirevan.gooddriver.ui.dialog.TaskLoadingDialog;
import com.prirevan.gooddriver.ui.view.BaseWebView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

public class MessageWebViewActivity extends CommonTitleWebViewActivity {
    private ShareDialog mShareDialog = null;
    private WeixinMessageSender mWeixinShare = null;
    private String mUrl;
    private Message2 mMessage;

    /**
     * "from" defaults to 0 when absent, and the JSON extra is null when start got no message.
     * Whatever Message2.parseByType returns for those inputs decides whether sharing is offered.
     */
    private void getDataFromIntent() {
        Intent intent = getIntent();

        mUrl = intent.getStringExtra("url");

        mMessage = Message2.parseByType(intent.getIntExtra("from", 0), intent.getStringExtra(Message2.class.getName()));
    }

    /**
     * Needs mMessage and mWeixinShare to be set. The title, content and icon bitmap come from the
     * message, and type is passed to setScene to pick the target scene.
     */
    private void share(int type, Bitmap bitmap) {
        SendMessageToWX.Req req = WeixinShareHelper.createWebpageRequest(getContext(), mMessage.getTitle(), mMessage.getContent(), mUrl, bitmap);
        WeixinMessageSender.setScene(req, type);
        mWeixinShare.send(req);
    }

    private void shareUrl(final int type) {
        // The sender is created on the first share and reused for later ones.
        if (mWeixinShare == null) mWeixinShare = new WeixinMessageSender(getContext());
        // If checkVersion fails, nothing is loaded or sent.
        if (!mWeixinShare.checkVersion()) return;

        final UrlImageRequest request = new UrlImageRequest(mMessage.getIconUrl());
        Bitmap bitmap = ImageCache.loadBitmap(request);

        // A cache hit shares at once; a miss loads the icon asynchronously and shares from the
        // callback.
        if (bitmap == null) { // 重新加载
            final LoadingDialog loadingDialog = new TaskLoadingDialog(getContext());
            // 无缓存再去loading
            BitmapLoadTask.loadWithCallback(request, new BitmapLoadTask.LoadCallback() {
                @Override
                public void onPreExecute() {
                    loadingDialog.show("");
                }

                @Override
                public void onResult(Bitmap bitmap) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    // onDestroy nulls the sender, so a load that finishes after the screen is
                    // destroyed sends nothing.
                    if (mWeixinShare != null) {
                        share(type, bitmap);
                    }
                }
            });
        } else {
            share(type, bitmap);
        }
    }

    public static void start(Context context, String url, Message2 message) {
        BaseWebView.WebParams webParams = new BaseWebView.WebParams();
        webParams.setUrl(url);

        Intent intent = new Intent(context, MessageWebViewActivity.class);
        CommonTitleWebViewActivity.bindWebParams(intent, webParams);
        intent.putExtra("url", url);
        // The type and JSON extras are written only when a message is given; otherwise
        // getDataFromIntent reads the default type 0 and a null string.
        if (message != null) {
            intent.putExtra("from", message.getType());
            intent.putExtra(Message2.class.getName(), message.toJson());
        }

        ActivityUtil.startActivity(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getDataFromIntent();
        // Passes null as the right-button label when there is no message to share.
        setTopView("", mMessage == null ? null : "分享", true);
    }

    @Override
    protected void onRightClick() {
        // The dialog and its listener are built once and reused on later taps.
        if (mShareDialog == null) {
            mShareDialog = new ShareDialog(getContext());
            mShareDialog.setOnShareItemClickListener(new ShareDialog.OnShareItemClickListener() {
                @Override
                public void onShareItemClick(int index) {
                    // Only indexes 1 and 2 share, each passing its index as the scene type; any
                    // other index does nothing.
                    switch (index) {
                        case 1:
                            shareUrl(1);
                            break;
                        case 2:
                            shareUrl(2);
                            break;
                    }
                }
            });
        }

        mShareDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the sender and nulls it so any pending icon callback skips sharing.
        if (mWeixinShare != null) {
            mWeixinShare.destroy();
            mWeixinShare = null;
        }
    }
}
