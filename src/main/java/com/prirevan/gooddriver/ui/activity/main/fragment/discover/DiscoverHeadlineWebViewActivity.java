/*
 * Shows a headline article in the shared-content web view, with an extra goods button when the
 * article belongs to a goods group. start packs the URL, share fields and the whole article as
 * JSON into the intent. onCreate parses the article back and, if its group id is positive,
 * requests that group. On success it overlays a button that opens the goods in a dialog.
 */
package com.prirevan.gooddriver.ui.activity.main.fragment.discover;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.f.recommend.DiscoverArticle;
import com.prirevan.gooddriver.f.recommend.DiscoverCache;
import com.prirevan.gooddriver.f.recommend.DiscoverHeadlineGroup;
import com.prirevan.gooddriver.f.recommend.StatLauncher;
import com.prirevan.gooddriver.image.ImageParams;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;
import com.prirevan.gooddriver.net.request.discover.HeadlineGoodsRequest;
import com.prirevan.gooddriver.stat.text.ShopEvent;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.tool.DisplayUtil;
import com.prirevan.gooddriver.ui.activity.common.CommonShareWebViewActivity;
import com.prirevan.gooddriver.ui.activity.common.CommonTitleWebViewActivity;
import com.prirevan.gooddriver.ui.dialog.DiscoverGoodsDialog;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.ui.view.BaseWebView;

public class DiscoverHeadlineWebViewActivity extends CommonShareWebViewActivity {

    /**
     * Puts three things into the intent: web params holding the URL, share data, and the article
     * JSON under its class name, which getDataFromIntent reads back with the same key.
     */
    public static void start(Context context, DiscoverArticle discoverArticle) {
        Intent intent = new Intent(context, DiscoverHeadlineWebViewActivity.class);

        BaseWebView.WebParams wP = new BaseWebView.WebParams();
        wP.setUrl(discoverArticle.getUrl());
        CommonTitleWebViewActivity.bindWebParams(intent, wP);

        CommonShareWebViewActivity.bindShareData(intent, discoverArticle.getUrl(), discoverArticle.getTitle(), discoverArticle.getSubTitle(), discoverArticle.getImage());

        intent.putExtra(DiscoverArticle.class.getName(), discoverArticle.toJson());

        ActivityUtil.startActivity(context, intent);
    }

    @Override
    protected ImageParams getShareImageParams(String image) {
        // Share images are loaded through DiscoverCache, the same image source the headline list
        // uses.
        return new DiscoverCache(image);
    }

    private DiscoverArticle mHeadline;

    @Override
    protected void onCreate(Bundle intent) {
        super.onCreate(intent);

        // Must run before loadDetail, which reads mHeadline set here.
        getDataFromIntent();

        loadDetail(mHeadline.getGroupId());
    }

    private void getDataFromIntent() {
        Intent intent = getIntent();

        // The extra key must stay identical to the one written in start.
        mHeadline = JsonModel.parseObject(intent.getStringExtra(DiscoverArticle.class.getName()), DiscoverArticle.class);
    }

    private void loadDetail(int groupId) {
        // Ids of zero or below skip the request, so no goods button is added.
        if (groupId <= 0) return;
        new HeadlineGoodsRequest(groupId).start(new NoOpTaskListener() {

            @Override
            public boolean isCancel() {
                return isFinishing();
            }

            @Override
            public void onSucceed(Object result) {
                setGoods((DiscoverHeadlineGroup) result);
            }
        });
    }

    private void setGoods(final DiscoverHeadlineGroup goods) {
        // A null group adds nothing.
        if (goods == null) return;
        TextView tv = new TextView(getContext());
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        tv.setText("文中商品");
        tv.setBackgroundResource(R.drawable.main_bg);
        tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Logs the tap with the group title, then shows the group's goods in a dialog.
                StatLauncher.launch(ShopEvent.createCustom("文中商品", goods.getTitle()));

                new DiscoverGoodsDialog(getContext()).show(goods);
            }
        });
        // The button floats at the bottom-right with 20dp margins on every side. addContentView
        // layers it over the existing web content instead of replacing that content.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        int margin = DisplayUtil.dpToPx(getContext(), 20.0F);
        layoutParams.setMargins(margin, margin, margin, margin);
        addContentView(tv, layoutParams);
    }
}
