/*
 * Adds a share action to the titled web page. Callers put the page's url, title, text and icon url
 * into the launch Intent with bindShareData, and onCreate reads them back into mShareData before
 * setting the top bar. Tapping the right title item opens a ShareDialog, and its items 1 and 2
 * call shareUrl. shareUrl checks the WeChat sender, takes the icon bitmap from ImageCache or loads
 * it behind a loading dialog, and then builds and sends a webpage request. The sender is made on
 * the first share and released in onDestroy, and a load that finishes after that does not send.
 */
package com.prirevan.gooddriver.ui.activity.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.prirevan.gooddriver.image.BitmapLoadTask;
import com.prirevan.gooddriver.image.ImageCache;
import com.prirevan.gooddriver.image.ImageParams;
import com.prirevan.gooddriver.image.UrlImageRequest;
import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.share.weixin.WeixinMessageSender;
import com.prirevan.gooddriver.share.weixin.WeixinShareHelper;
import com.prirevan.gooddriver.ui.dialog.LoadingDialog;
import com.prirevan.gooddriver.ui.dialog.ShareDialog;
import com.prirevan.gooddriver.ui.dialog.TaskLoadingDialog;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CommonShareWebViewActivity extends CommonTitleWebViewActivity
{
    /**
     * Parsed from the launch Intent in onCreate and stays null when parsing yields null. share()
     * reads it without a check, so sharing relies on it being set.
     */
    private ShareData mShareData;

    /**
     * JSON form of the share payload. fromJson and toJson use the same four keys, so a value
     * written by bindShareData is read back field for field.
     */
    private static class ShareData extends JsonModel
    {
        private String content;

        private String iconUrl;

        private String title;

        private String url;

        public String getContent()
        {
            return content;
        }

        public String getIconUrl()
        {
            return iconUrl;
        }

        public String getTitle()
        {
            return title;
        }

        public String getUrl()
        {
            return url;
        }

        @Override
        protected void fromJson(JSONObject jsonObject)
        {
            url = getString(jsonObject, "url");
            title = getString(jsonObject, "title");
            content = getString(jsonObject, "content");
            iconUrl = getString(jsonObject, "iconUrl");
        }

        public void setContent(String content)
        {
            this.content = content;
        }

        public void setIconUrl(String iconUrl)
        {
            this.iconUrl = iconUrl;
        }

        public void setTitle(String title)
        {
            this.title = title;
        }

        public void setUrl(String url)
        {
            this.url = url;
        }

        @Override
        protected void toJson(JSONObject jsonObject)
        {
            try
            {
                jsonObject.put("url", url);
                jsonObject.put("title", title);
                jsonObject.put("content", content);
                jsonObject.put("iconUrl", iconUrl);
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    }


    /**
     * Stores the payload as a JSON string under ShareData's class name. getDataFromIntent reads
     * the same key, so a launching Intent needs this call for the share item to appear.
     */
    public static void bindShareData(Intent intent, String url, String title, String content, String iconUrl)
    {
        ShareData shareData = new ShareData();

        shareData.setUrl(url);
        shareData.setTitle(title);
        shareData.setContent(content);
        shareData.setIconUrl(iconUrl);

        intent.putExtra(ShareData.class.getName(), shareData.toJson());
    }

    private void getDataFromIntent()
    {
        Intent intent = getIntent();

        String json = intent.getStringExtra(ShareData.class.getName());

        // The parsed model is cast back to ShareData. A null result leaves mShareData null, which
        // onCreate checks.
        mShareData = (ShareData) new ShareData().parseJson(json);
    }

    private void share(int scene, Bitmap bitmap)
    {
        // Title, text and url all come from mShareData, and the bitmap becomes the page thumbnail.
        SendMessageToWX.Req request = WeixinShareHelper.createWebpageRequest(getContext(), mShareData.getTitle(), mShareData.getContent(), mShareData.getUrl(), bitmap);

        WeixinMessageSender.setScene(request, scene);

        mWeixinShare.send(request);
    }

    /**
     * Hook for subclasses to change how the share icon is requested. By default the icon url is
     * fetched as given.
     */
    protected ImageParams getShareImageParams(String imageUrl)
    {
        return new UrlImageRequest(imageUrl);
    }

    /**
     * Created lazily by shareUrl and set back to null in onDestroy. The async load callback checks
     * it to tell whether the activity is still alive.
     */
    private WeixinMessageSender mWeixinShare = null;

    private void shareUrl(final int scene)
    {
        if (mWeixinShare == null)
        {
            mWeixinShare = new WeixinMessageSender(this.getContext());
        }

        if (!mWeixinShare.checkVersion())
        {
            // Nothing is shared when checkVersion fails.
            return;
        }

        ImageParams imageParams = getShareImageParams(mShareData.getIconUrl());

        Bitmap bitmap = ImageCache.loadBitmap(imageParams);

        // On a cache miss the icon loads in the background, with a loading dialog shown from
        // onPreExecute. The request is sent only once the bitmap arrives.
        if (bitmap == null)
        {
            final LoadingDialog loadingDialog = new TaskLoadingDialog(getContext());

            BitmapLoadTask.loadWithCallback(imageParams, new BitmapLoadTask.LoadCallback()
            {
                @Override
                public void onPreExecute()
                {
                    loadingDialog.show("");
                }

                @Override
                public void onResult(Bitmap result)
                {
                    if (loadingDialog.isShowing())
                    {
                        loadingDialog.dismiss();
                    }

                    // onDestroy nulls the sender, so a load that ends after the activity is gone
                    // sends nothing.
                    if (mWeixinShare != null)
                    {
                        share(scene, result);
                    }
                }
            });
        } else
        {
            share(scene, bitmap);
        }
    }

    private ShareDialog mShareDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        getDataFromIntent();

        // With share data, the bar shows its title and a right-hand "分享" item that onRightClick
        // handles. Without it, the title is empty and no right text is set. The page's own title
        // can later replace the centre text through onReceivedTitle.
        setTopView(mShareData == null ? "" : mShareData.getTitle(), mShareData == null ? null : "分享", true);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        if (mWeixinShare != null)
        {
            mWeixinShare.destroy();
            mWeixinShare = null;
        }
    }

    @Override
    protected final void onRightClick()
    {
        // The dialog and its listener are built on the first tap and reused afterwards.
        if (mShareDialog == null)
        {
            mShareDialog = new ShareDialog(this.getContext());

            mShareDialog.setOnShareItemClickListener(new ShareDialog.OnShareItemClickListener()
            {
                @Override
                public void onShareItemClick(int position)
                {
                    int scene;

                    // only items 1 and 2 share; the item number is passed on as the scene
                    switch (position)
                    {
                        case 1:
                            scene = 1;
                            break;
                        case 2:
                            scene = 2;
                            break;
                        default:
                            return;
                    }

                    shareUrl(scene);
                }
            });
        }

        mShareDialog.show();
    }
}
