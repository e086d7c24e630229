/*
 * Hosts one web view fragment under a title bar. The WebParams passed in the Intent as JSON are
 * parsed when the fragment manager asks for its fragment, and the page title reported through
 * onReceivedTitle becomes the bar's centre text. start builds the Intent from a url or from full
 * WebParams, and bindWebParams writes the same extra for callers that build their own Intent.
 */
package com.prirevan.gooddriver.ui.activity.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.ui.activity.base.BaseCommonTopFragmentActivity;
import com.prirevan.gooddriver.ui.activity.common.fragment.CommonWebViewFragment;
import com.prirevan.gooddriver.ui.fragment.CommonFragmentManager;
import com.prirevan.gooddriver.ui.view.BaseWebView;

public class CommonTitleWebViewActivity extends BaseCommonTopFragmentActivity implements
        BaseWebView.OnWebViewListener
{
    private CommonFragmentManager mCommonFragmentManager = null;

    private void initView()
    {
        mCommonFragmentManager = new CommonFragmentManager(getSupportFragmentManager(), R.dimen.route_12dp)
        {
            @Override
            protected Fragment getFragment(String position)
            {
                // The position key is ignored. Each call builds a new fragment from the WebParams
                // extra that bindWebParams stored under WebParams' class name.
                return CommonWebViewFragment.newInstance((BaseWebView.WebParams) new BaseWebView.WebParams().parseJson(getIntent().getStringExtra(BaseWebView.WebParams.class.getName())));
            }
        };

        mCommonFragmentManager.showFragment("COMMON_WEB_VIEW");
    }

    public static void start(Context context, String url)
    {
        BaseWebView.WebParams webParams = new BaseWebView.WebParams();

        webParams.setUrl(url);

        start(context, webParams);
    }

    /**
     * Returns the same Intent so calls can be chained.
     */
    public static Intent bindWebParams(Intent intent, BaseWebView.WebParams webParams)
    {
        return intent.putExtra(BaseWebView.WebParams.class.getName(), webParams.toJson());
    }

    public static void start(Context context, BaseWebView.WebParams webParams)
    {
        Intent intent = new Intent(context, CommonTitleWebViewActivity.class);

        bindWebParams(intent, webParams);

        ActivityUtil.startActivity(context, intent);
    }

    @Override
    protected void onBackClick()
    {
        finish();
    }

    @Override
    public void onBackPressed()
    {
        // The cast relies on the manager showing only the web view fragment, which initView sets
        // up.
        CommonWebViewFragment webViewFragment = (CommonWebViewFragment)mCommonFragmentManager.getCurrentFragment();

        // The fragment gets the back key first. The activity closes only when the fragment returns
        // false or no fragment is shown.
        if (webViewFragment != null && webViewFragment.onBackPressed())
        {
            return;
        }

        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(com.prirevan.gooddriver.ui.mirror.R.layout.activity_common_fragment_nosv);

        // The title stays empty until the page reports its own. Subclasses may set their own top
        // view after this super call.
        setTopView("");

        initView();
    }

    @Override
    public void onLoadPage(int count, String url)
    {

    }

    @Override
    public boolean onOverrideUrlLoading(String url)
    {
        return false;
    }

    @Override
    public void onProgressChanged(int newProgress)
    {

    }

    @Override
    public void onReceivedTitle(String title)
    {
        getCenterTextView().setText(title);
    }
}
