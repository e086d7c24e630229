/*
 * Hosts a web page whose settings travel as JSON in the fragment arguments. Every newInstance
 * overload ends in the WebParams one, which stores the JSON under "WebParams". The inner view
 * parses that JSON back, sets JavaScript on or off, registers any script interfaces, and then
 * loads the URL with optional headers. Its BaseWebView subclass passes load, progress and title
 * events to the host activity when the activity implements OnWebViewListener. It also filters
 * navigation in a fixed order: activity veto, disabled URLs, redirect rules tied to installed
 * packages, and finally scheme handling. Back presses, reload and destroy are all handed to the
 * BaseWebView.
 */
package com.prirevan.gooddriver.ui.activity.common.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.prirevan.gooddriver.json.Pair;
import com.prirevan.gooddriver.promo.deeplink.link.LinkResolver;
import com.prirevan.gooddriver.util.AppUtils;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.fragment.UIFragment;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.ui.view.BaseWebView;

import java.util.List;
import java.util.Map;

public class CommonWebViewFragment extends UIFragment
{
    /**
     * The params are stored as a JSON string, so FragmentView must parse them back with the same
     * WebParams type.
     */
    public static CommonWebViewFragment newInstance(BaseWebView.WebParams web_params)
    {
        CommonWebViewFragment fragment = new CommonWebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("WebParams", web_params.toJson());
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * URL-only variant with no extra headers. The next overload adds request headers.
     */
    public static CommonWebViewFragment newInstance(String url)
    {
        BaseWebView.WebParams webParams = new BaseWebView.WebParams();
        webParams.setUrl(url);
        return newInstance(webParams);
    }

    public static CommonWebViewFragment newInstance(String url, Map<String, String> head)
    {
        BaseWebView.WebParams webParams = new BaseWebView.WebParams();
        webParams.setUrl(url);
        webParams.setHead(head);
        return newInstance(webParams);
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView
    {
        private BaseWebView mBaseWebView = null;

        private BaseWebView.WebParams mWebParams;

        @SuppressLint("JavascriptInterface")
        public FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            super(inflater, container, savedInstanceState, R.layout.layout_common_web);
            // initView has to come first, because the JavaScript setting and interface
            // registration below both go through mBaseWebView.
            initView();

            String json = CommonWebViewFragment.this.getArguments().getString("WebParams");
            mWebParams = (BaseWebView.WebParams) new BaseWebView.WebParams().parseJson(json);

            // The JavaScript flag comes from the params. For each interface pair, first is passed
            // to JSInterface.newInstance and second is the name under which page scripts see the
            // object. A null or empty list registers nothing.
            mBaseWebView.getWebView().getSettings().setJavaScriptEnabled(mWebParams.isEnableJs());
            if (mWebParams.getJsInterfaceList() != null && !mWebParams.getJsInterfaceList().isEmpty())
                for (Pair<String, String> jsInterfacePair : mWebParams.getJsInterfaceList())
                    mBaseWebView.getWebView().addJavascriptInterface(BaseWebView.JSInterface.newInstance(jsInterfacePair.getFirst(), getContext(), mWebParams), jsInterfacePair.getSecond());

            // Loading comes last, after mWebParams is set, because the navigation callback reads
            // mWebParams.
            String url = mWebParams.getUrl();
            loadUrl(url, mWebParams.getHead());
        }

        private void initView()
        {
            mBaseWebView = new BaseWebView(getView())
            {
                @Override
                protected void onLoadPage(int webViewStatus, String url)
                {
                    // Each forwarding callback runs the base behaviour first and then notifies the
                    // activity only if it implements OnWebViewListener. Other hosts get no events.
                    super.onLoadPage(webViewStatus, url);
                    FragmentActivity activity = CommonWebViewFragment.this.getActivity();
                    if (activity instanceof OnWebViewListener)
                        ((OnWebViewListener) activity).onLoadPage(webViewStatus, url);
                }

                @Override
                protected boolean onOverrideUrlLoading(String url)
                {
                    // The base result is ignored. A true result from this method reports the URL
                    // as handled here. The checks run in order: activity veto, null URL (false),
                    // exact match in the disabled list (true), redirect rules, and then scheme
                    // handling.
                    super.onOverrideUrlLoading(url);

                    FragmentActivity activity = CommonWebViewFragment.this.getActivity();
                    if (activity instanceof OnWebViewListener)
                        if (((OnWebViewListener) activity).onOverrideUrlLoading(url))
                            return true;

                    if (url == null)
                        return false;

                    if (FragmentView.this.mWebParams.getDisableUrlList() != null && FragmentView.this.mWebParams.getDisableUrlList().contains(url))
                        return true;

                    List<Pair<String, String>> redirectUrlList = FragmentView.this.mWebParams.getRedirectUrl();
                    if (redirectUrlList != null)
                    {
                        for (Pair<String, String> redirectUrlPair : redirectUrlList)
                        {
                            String _url = redirectUrlPair.getFirst();
                            // Redirect rules match by substring, so a rule whose first value is
                            // "/pay" catches any URL containing "/pay". The URL is taken only if
                            // the package named in second is installed and
                            // LinkResolver.checkOpenable returns 1 or 2. Any other result moves on
                            // to the next rule and finally to overrideSchemeUrl.
                            if (_url != null && url.contains(_url))
                            {
                                String packageName = redirectUrlPair.getSecond();
                                if (AppUtils.isInstalled(FragmentView.this.getContext(), packageName))
                                {
                                    int linkOpenable = LinkResolver.checkOpenable(FragmentView.this.getContext(), url);
                                    if (linkOpenable == 1 || linkOpenable == 2)
                                        return true;
                                }
                            }
                        }
                    }

                    return overrideSchemeUrl(FragmentView.this.getContext(), url);
                }

                @Override
                protected void onProgressChanged(int newProgress)
                {
                    super.onProgressChanged(newProgress);
                    FragmentActivity activity = CommonWebViewFragment.this.getActivity();
                    if (activity instanceof OnWebViewListener)
                        ((OnWebViewListener) activity).onProgressChanged(newProgress);
                }

                @Override
                protected void onReceivedTitle(String title)
                {
                    super.onReceivedTitle(title);
                    FragmentActivity activity = CommonWebViewFragment.this.getActivity();
                    if (activity instanceof OnWebViewListener)
                        ((OnWebViewListener) activity).onReceivedTitle(title);
                }
            };
        }

        public void loadUrl(String url)
        {
            // Loads with no extra headers.
            loadUrl(url, null);
        }

        public void loadUrl(String url, Map<String, String> head)
        {
            mBaseWebView.loadUrl(url, head);
        }

        @Override
        protected boolean onBackPressed()
        {
            // The result tells the fragment whether the web view used up the back press.
            return mBaseWebView.onBackPressed();
        }

        @Override
        protected void onDestroy()
        {
            // The web view is destroyed before the base class tears down.
            mBaseWebView.destroy();
            super.onDestroy();
        }

        public void reload()
        {
            mBaseWebView.reload();
        }
    }

    public void reload()
    {
        // Does nothing while the fragment's view has not been created, because
        // getCommonFragmentView then returns null.
        FragmentView fragmentView = (FragmentView) getCommonFragmentView();
        if (fragmentView != null)
        {
            fragmentView.reload();
        }
    }
}
