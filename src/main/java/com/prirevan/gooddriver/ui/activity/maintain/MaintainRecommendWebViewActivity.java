/*
 * Hosts a web page whose address comes from the "URL" extra, and on first use shows a guide image
 * in its place until the user taps it. initView builds a CommonFragmentManager whose getFragment
 * returns the guide or the web fragment by tag, and a stored flag decides which one shows first.
 * The web view reports back through the OnWebViewListener callbacks. onLoadPage keeps the last
 * started URL in lasUrl and toggles the header, onReceivedTitle labels the header from that URL,
 * and onOverrideUrlLoading passes links to LinkResolver.
 */
package com.prirevan.gooddriver.ui.activity.maintain;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.promo.deeplink.link.LinkResolver;
import com.prirevan.gooddriver.model.bean.USER_MAINTAIN_RECOMMEND;
import com.prirevan.gooddriver.prefs.GuideFlagStore;
import com.prirevan.gooddriver.tool.ActivityHelper;
import com.prirevan.gooddriver.ui.activity.base.BaseCommonTopFragmentActivity;
import com.prirevan.gooddriver.ui.activity.common.fragment.CommonWebViewFragment;
import com.prirevan.gooddriver.ui.activity.common.fragment.GuideFragment;
import com.prirevan.gooddriver.ui.fragment.CommonFragmentManager;
import com.prirevan.gooddriver.ui.view.BaseWebView;

public class MaintainRecommendWebViewActivity extends BaseCommonTopFragmentActivity implements BaseWebView.OnWebViewListener {

    private CommonFragmentManager mCommonFragmentManager = null;
    private View mTopView = null;
    /**
     * Last URL reported with load state 0, and null until the first such report; onLoadPage state
     * 1 compares against it and onReceivedTitle picks a label from it.
     */
    private String lasUrl = null;

    /**
     * The current web fragment gets the first chance to consume back, where true means it handled
     * it; otherwise, or for any other fragment, the activity finishes.
     */
    private void back() {
        Fragment mFragment = mCommonFragmentManager.getCurrentFragment();
        if (mFragment instanceof CommonWebViewFragment)
            if (((CommonWebViewFragment) mFragment).onBackPressed())
                return;
        finish();
    }

    private void initView() {
        mTopView = getHeadView();
        // Header starts hidden; onLoadPage shows it for error pages and for pages outside the
        // recommend site.
        mTopView.setVisibility(View.GONE);

        mCommonFragmentManager = new CommonFragmentManager(getSupportFragmentManager(), R.dimen.route_12dp) {

            @Override
            protected Fragment getFragment(String tag) {
                if ("GUIDE".equals(tag))
                    return GuideFragment.newInstance(R.drawable.maintain_recommend_guide_image);
                // Any tag other than "GUIDE", including "MAINTAIN_WEB_VIEW", yields a web fragment
                // for the URL the activity was started with.
                return CommonWebViewFragment.newInstance(getIntent().getStringExtra("URL"));
            }
        };

        // flag 32768: the guide page of this screen has already been shown
        if (GuideFlagStore.create(this).hasFlag(32768))
            mCommonFragmentManager.showFragment("MAINTAIN_WEB_VIEW");
        else {
            findViewById(R.dimen.route_12dp).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The flag is saved before the switch, so later visits go straight to the web
                    // page, and the listener is removed so further taps do not call showFragment
                    // again.
                    GuideFlagStore.create(getContext()).addFlag(32768);
                    findViewById(R.dimen.route_12dp).setOnClickListener(null);
                    mCommonFragmentManager.showFragment("MAINTAIN_WEB_VIEW");
                }
            });
            mCommonFragmentManager.showFragment("GUIDE");
        }
    }

    /**
     * Skips the call when the header already has the requested visibility, since this runs on
     * every load event.
     */
    private void setTopVisibility(int visibility) {
        if (mTopView.getVisibility() != visibility)
            mTopView.setVisibility(visibility);
    }

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, MaintainRecommendWebViewActivity.class);
        intent.putExtra("URL", url);
        ActivityHelper.startActivity(context, intent);
    }

    @Override
    protected void onBackClick() {
        back();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.prirevan.gooddriver.ui.mirror.R.layout.activity_common_fragment_nosv);
        setTopView("");
        initView();
    }

    @Override
    public void onProgressChanged(int newProgress) {
    }

    @Override
    public void onLoadPage(int state, String url) {
        // Events without a URL are ignored, so lasUrl is never reset to null here.
        if (url == null)
            return;

        switch (state) {
            case -1:
                setTopVisibility(View.VISIBLE);
                break;
            case 0:
                lasUrl = url;
                break;
            case 1:
                // On state 1, recommend-site pages hide the header and others show it; if removing
                // lasUrl from a site URL leaves exactly "#back_app", e.g. lasUrl ".../a" and url
                // ".../a#back_app", the activity closes.
                boolean bln = USER_MAINTAIN_RECOMMEND.isWebSite(url);
                if (bln)
                    setTopVisibility(View.GONE);
                else
                    setTopVisibility(View.VISIBLE);
                if (bln && lasUrl != null)
                    if (url.replace(lasUrl, "").equals("#back_app"))
                        finish();
                break;
        }
    }

    @Override
    public void onReceivedTitle(String title) {
        // lasUrl is matched against a fixed list of shop domains in order and the first match sets
        // the label; with no match, or before any URL is recorded, the page title is used.
        if (lasUrl != null) {
            if (lasUrl.contains("jd.com"))
                getCenterTextView().setText("京东");
            else if (lasUrl.contains("gome.com"))
                getCenterTextView().setText("国美在线");
            else if (lasUrl.contains("suning.com"))
                getCenterTextView().setText("苏宁易购");
            else if (lasUrl.contains("tmall.com"))
                getCenterTextView().setText("天猫");
            else if (lasUrl.contains("yhd.com"))
                getCenterTextView().setText("一号店");
            else if (lasUrl.contains("amazon.cn"))
                getCenterTextView().setText("亚马逊");
            else if (lasUrl.contains("tuhu.cn"))
                getCenterTextView().setText("途虎养车");
            else
                getCenterTextView().setText(title);
        } else
            getCenterTextView().setText(title);
    }

    @Override
    public boolean onOverrideUrlLoading(String url) {
        // Results 1 and 2 return true so the web view does not load the link itself, and 2 also
        // runs back() first; any other result returns false and the page loads normally.
        switch (LinkResolver.checkOpenable(this, url)) {
            case 2:
                back();
                // handled as well, falls through
            case 1:
                return true;
            default:
                return false;
        }
    }
}
