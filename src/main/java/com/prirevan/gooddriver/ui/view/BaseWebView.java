/*
 * Drives a WebView and its progress bar found in a given layout. It enables JavaScript and
 * wide-viewport layout, shows JavaScript alerts in the app's own dialog, tracks load progress,
 * swaps in a tap-to-reload error view when a load fails, and zooms on two-finger pinches. Page
 * events are forwarded to protected hooks that do nothing here, so subclasses react to load state,
 * titles, progress and URL overrides by overriding them. WebParams carries a page's settings (URL,
 * headers, JavaScript flag, URL lists, bridge classes) to and from JSON, and JSInterface builds a
 * bridge object from a class name stored there.
 */
package com.prirevan.gooddriver.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.json.Pair;
import com.prirevan.gooddriver.tool.IntentUtils;
import com.prirevan.gooddriver.ui.dialog.CommonMessageDialog;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseWebView {

    /**
     * Load states passed to onLoadPage: started, finished, or error with the failing URL.
     */
    public static final int PAGE_LOAD_STATE_FINISHED = 1;

    public static final int PAGE_LOAD_STATE_STARTED = 0;

    public static final int PAGE_LOAD_STATE_ERROR = -1;

    private static final String TAG = "BaseWebView";

    private static final String SCHEME_WEIXIN_HEAD = "weixin://";

    private static final String SCHEME_TEL_HEAD = "tel:";

    private ProgressBar mProgressBar;

    private WebView mWebView = null;

    /**
     * Public scheme prefixes; overrideSchemeUrl itself tests only the WeChat, Taobao and tel
     * prefixes.
     */
    public static final String SCHEME_JD_HEAD = "openapp.jdmoble://";
    public static final String SCHEME_TAOBAO_HEAD = "taobao://";
    public static final String SCHEME_TMALL_HEAD = "tmall://";
    public static final String SCHEME_AMAZON_HEAD = "amazon://";
    public static final String SCHEME_YHD_HEAD = "wccbyihaodian://";
    public static final String SCHEME_SUNING_HEAD = "suning://";
    public static final String SCHEME_GOME_HEAD = "gome://";
    public static final String SCHEME_TUHU_HEAD = "tuhu://";

    /**
     * Created on the first failed load and reused after that; null until then.
     */
    private BaseNoRecordView mBaseNoRecordView; //错误view

    /**
     * The layout must contain layout_common_web_wv and layout_common_web_pb, since initWebView
     * uses both right away.
     */
    public BaseWebView(View baseView) {
        mWebView = (WebView) baseView.findViewById(R.id.layout_common_web_wv);
        mProgressBar = (ProgressBar) baseView.findViewById(R.id.layout_common_web_pb);

        initWebView();
    }

    private void initWebView() {
        mProgressBar.setProgress(0);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Cancelling first lets the page's alert call return at once instead of waiting
                // for the dialog. Returning true keeps the WebView from showing its own alert, so
                // the app dialog is the only one.
                result.cancel();
                CommonMessageDialog.create(view.getContext(), true, "提示", message, "确定", null, null).show();
                return true;
            }

            @Override
            public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
                return super.onJsBeforeUnload(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                mProgressBar.setProgress(newProgress);
                // The bar is hidden only at exactly 100 and shows again as soon as a new load
                // reports less.
                mProgressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
                BaseWebView.this.onProgressChanged(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                BaseWebView.this.onReceivedTitle(title);
            }
        });
        mWebView.getSettings().setJavaScriptEnabled(true);//支持js
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//单列布局
        mWebView.getSettings().setUseWideViewPort(true);//调整到适合webview大小
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.setWebViewClient(new WebViewClient() {
            // Set by onReceivedError and cleared by onPageStarted; onPageFinished reads it to
            // decide whether to bring the page back.
            private boolean isLastReceivedError = false;

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                onLoadPage(PAGE_LOAD_STATE_FINISHED, url);
                // A failed load still reports a finish. In that case the flag keeps the error view
                // showing and the page hidden, so only a load without an error hides the error
                // view and makes the WebView visible again.
                if (!isLastReceivedError && mBaseNoRecordView != null) {
                    mBaseNoRecordView.hide();
                    if (mWebView.getVisibility() == View.GONE) mWebView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                onLoadPage(PAGE_LOAD_STATE_STARTED, url);
                // A new load after a failure, such as the one a tap on the error view starts,
                // hides the error view right away.
                if (isLastReceivedError && mBaseNoRecordView != null) mBaseNoRecordView.hide();
                isLastReceivedError = false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                onLoadPage(PAGE_LOAD_STATE_ERROR, failingUrl);
                isLastReceivedError = true;

                // The ViewStub is looked up in the WebView's parent and can be inflated only once,
                // so the result is kept in mBaseNoRecordView and later errors just show it again.
                if (mBaseNoRecordView == null) {
                    ViewStub viewStub = (ViewStub) ((View) mWebView.getParent()).findViewById(R.id.layout_common_web_error_vs);
                    View view1 = viewStub.inflate();
                    mBaseNoRecordView = new BaseNoRecordView(view1);
                    mBaseNoRecordView.setMessage("加载失败\n点击刷新");
                    mBaseNoRecordView.setOnNoRecordClickListener(new BaseNoRecordView.OnNoRecordClickListener() {
                        @Override
                        public void onClick() {
                            // Reloading starts a new load, which clears the error flag in
                            // onPageStarted.
                            mWebView.reload();
                        }
                    });
                }

                mBaseNoRecordView.show();
                // The page is hidden with GONE so the error view can take its place.
                mWebView.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d(TAG, "shouldOverrideUrlLoading url:" + url);

                // Returning false, as the default hook does, lets the WebView load the URL itself;
                // true means the hook handled it.
                return onOverrideUrlLoading(url);
            }
        });
        // Pinch gestures are turned into the WebView's stepwise zoomIn and zoomOut calls.
        mWebView.setOnTouchListener(new WebMultiPointTouchListener(new WebMultiPointTouchListener.OnZoomListener() {
            @Override
            public void onZoomIn() {
                mWebView.zoomIn();
            }

            @Override
            public void onZoomOut() {
                mWebView.zoomOut();
            }
        }));
    }

    /**
     * Returns the result of starting the parsed intent for WeChat and Taobao URLs, true for tel:
     * URLs without starting anything, and false for all others, so a caller can use the value as
     * its override result. url must not be null.
     */
    public static boolean overrideSchemeUrl(Context context, String url) {
        if (url.startsWith(SCHEME_WEIXIN_HEAD)) {//打开微信
            return IntentUtils.startIntent(context, IntentUtils.parseIntent(url));
        } else if (url.startsWith(SCHEME_TAOBAO_HEAD)) {
            return IntentUtils.startIntent(context, IntentUtils.parseIntent(url));
        } else if (url.startsWith(SCHEME_TEL_HEAD)) {
            return true;
        }

        return false;
    }

    public void destroy() {
        mWebView.destroy();
    }

    public WebView getWebView() {
        return mWebView;
    }

    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    /**
     * A null header map falls back to the plain load.
     */
    public void loadUrl(String url, Map<String, String> head) {
        if (head != null) {
            mWebView.loadUrl(url, head);
        } else {
            mWebView.loadUrl(url);
        }
    }

    /**
     * True when the WebView stepped back in its own history, so the caller should not close the
     * screen; false when there is no earlier page.
     */
    public boolean onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        } else {
            return false;
        }
    }

    /**
     * The four empty hooks are called from the clients set up in initWebView; a subclass overrides
     * the ones it needs.
     */
    protected void onLoadPage(int state, String url) {
    }

    protected boolean onOverrideUrlLoading(String url) {
        return false;
    }

    protected void onProgressChanged(int newProgress) {
    }

    protected void onReceivedTitle(String title) {
    }

    public void reload() {
        mWebView.reload();
    }


    public static class WebMultiPointTouchListener implements View.OnTouchListener {

        private OnZoomListener mOnZoomListener = null;

        public WebMultiPointTouchListener(OnZoomListener onZoomListener) {
            mOnZoomListener = onZoomListener;
        }

        /**
         * Finger positions from the previous event; -1 in both X values marks that no pair is
         * being tracked.
         */
        private float OldX1, OldY1, OldX2, OldY2;
        private float NewX1, NewY1, NewX2, NewY2;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_POINTER_2_DOWN:

                    // The baseline is taken when the second finger lands.
                    if (event.getPointerCount() == 2) {
                        OldX1 = event.getX(0);
                        OldY1 = event.getY(0);
                        OldX2 = event.getX(1);
                        OldY2 = event.getY(1);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (event.getPointerCount() == 2) {
                        if ((OldX1 == -1 && OldX2 == -1)) {
                            break;
                        }

                        NewX1 = event.getX(0);
                        NewY1 = event.getY(0);
                        NewX2 = event.getX(1);
                        NewY2 = event.getY(1);

                        // Compares the finger distance at the previous event with the distance
                        // now. With a baseline of 100 and a current distance of 130 the gap is 30,
                        // which is at least 25, so one zoomIn step fires; a current distance of 70
                        // would fire zoomOut instead.
                        float fMoveDistance = (float) Math.sqrt(Math.pow(OldX2 - OldX1, 2) + Math.pow(OldY2 - OldY1, 2));
                        float fNowDistance = (float) Math.sqrt(Math.pow(NewX2 - NewX1, 2) + Math.pow(NewY2 - NewY1, 2));
                        if ((fMoveDistance - fNowDistance) >= 25) {
                            mOnZoomListener.onZoomOut();
                        } else if ((fNowDistance - fMoveDistance) >= 25) {
                            mOnZoomListener.onZoomIn();
                        }

                        // The baseline moves on every two-finger move, zoom or not, so the
                        // threshold of 25 applies between consecutive events: a pinch that changes
                        // by 10 per event never zooms.
                        OldX1 = NewX1;//记录旧的数值
                        OldX2 = NewX2;
                        OldY1 = NewY1;
                        OldY2 = NewY2;

                    }
                    break;

                // Marks the baseline as cleared, so moves are skipped until a new second finger
                // sets it again.
                case MotionEvent.ACTION_UP:
                    if (event.getPointerCount() < 2) {
                        OldX1 = -1;
                        OldX2 = -1;
                        OldY1 = -1;
                        OldY2 = -1;
                    }
                    break;

            }

            // Returning false leaves the event to the WebView, so its scrolling and own touch
            // handling still run.
            return false;
        }

        public interface OnZoomListener {
            void onZoomIn();

            void onZoomOut();
        }
    }

    /**
     * Base for objects exposed to page JavaScript; a subclass needs a (Context, WebParams)
     * constructor for newInstance to build it.
     */
    public static abstract class JSInterface {

        private Context mContext;
        private WebParams mWebParams;

        public JSInterface(Context context, WebParams webParams) {
            mContext = context;
            mWebParams = webParams;
        }

        public final Context getContext() {
            return mContext;
        }

        public final WebParams getWebParams() {
            return mWebParams;
        }

        /**
         * Resolves className with Class.forName and calls its (Context, WebParams) constructor. An
         * unknown class throws IllegalArgumentException; a missing constructor, a constructor that
         * throws, or an abstract or inaccessible class gives null, so callers must check the
         * result.
         */
        public static JSInterface newInstance(String className, Context context, WebParams webParams) {
            try {
                Class clazz = Class.forName(className);
                Constructor constructor = clazz.getDeclaredConstructor(Context.class, WebParams.class);
                return (JSInterface) constructor.newInstance(context, webParams);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                throw new IllegalArgumentException("illegal tag:" + className);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

            return null;
        }
    }

    /**
     * Page settings that round-trip through JSON with toJson and fromJson.
     */
    public static class WebParams extends JsonModel {
        private String url;

        private boolean enableJs = true;

        private Map<String, String> head;

        private List<Pair<String, String>> overrideUrlList = null;

        /**
         * Each pair holds a class name, as given by Class.getName, and the name the object is
         * mapped under in the page.
         */
        private List<Pair<String/*class name*/, String/*map name*/>> jsInterfaceList = null;

        private List<String> disableUrlList;//禁止访问的url

        public WebParams addDisableUrl(String disableUrl) {
            if (disableUrl == null) return this;

            if (disableUrlList == null) disableUrlList = new ArrayList<>();

            disableUrlList.add(disableUrl);
            return this;
        }

        /**
         * Storing c.getName() keeps the entry resolvable later by JSInterface.newInstance. Null
         * arguments are ignored.
         */
        public WebParams addJavascriptInterface(Class<? extends JSInterface> c, String mapName) {
            if (c == null || mapName == null) return this;

            if (jsInterfaceList == null) jsInterfaceList = new ArrayList<>();

            jsInterfaceList.add(new Pair<>(c.getName(), mapName));
            return this;
        }

        /**
         * No null check here; the pair is stored as given.
         */
        public WebParams addRedirectUrl(String redirectUrl, String packageName) {
            if (overrideUrlList == null) overrideUrlList = new ArrayList<>();

            overrideUrlList.add(new Pair<>(redirectUrl, packageName));
            return this;
        }

        /**
         * Each section is read on its own: a missing or malformed key raises JSONException, which
         * is caught, and that field keeps its earlier value instead of being cleared.
         */
        @Override
        protected void fromJson(JSONObject jsonObject) {
            url = getString(jsonObject, "url");
            enableJs = getBoolean(jsonObject, "js_enable", enableJs);

            try {
                // Headers are two parallel arrays matched by position; head_key ["a","b"] with
                // head_value ["1","2"] gives {a=1, b=2}. A value array shorter than the key array
                // makes getString throw, and no headers are kept.
                JSONArray keyList = jsonObject.getJSONArray("head_key");
                JSONArray valueList = jsonObject.getJSONArray("head_value");

                Map<String, String> head = new HashMap<>();
                for (int i = 0; i < keyList.length(); i++) {
                    String key = keyList.getString(i);
                    String value = valueList.getString(i);
                    head.put(key, value);
                }

                // Assigned only after every pair was read, so a partial read never replaces head;
                // the lists below follow the same rule.
                this.head = head;
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                JSONArray urls = jsonObject.getJSONArray("overrideUrlList");
                if (urls != null) {
                    List<Pair<String, String>> overrideUrlList = new ArrayList<>();
                    for (int i = 0; i < urls.length(); i++) {
                        JSONObject json = urls.getJSONObject(i);
                        String url = json.getString("url");
                        String packageName = json.getString("package_name");

                        overrideUrlList.add(new Pair<>(url, packageName));
                    }
                    this.overrideUrlList = overrideUrlList;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                JSONArray classNames = jsonObject.getJSONArray("jsInterfaceList");
                if (classNames != null) {
                    List<Pair<String, String>> jsInterfaceList = new ArrayList<>();
                    for (int i = 0; i < classNames.length(); i++) {
                        JSONObject json = classNames.getJSONObject(i);
                        String className = json.getString("class_name");
                        String mapName = json.getString("map_name");

                        jsInterfaceList.add(new Pair<>(className, mapName));
                    }
                    this.jsInterfaceList = jsInterfaceList;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                JSONArray urls = jsonObject.getJSONArray("disableUrlList");
                if (urls != null) {
                    List<String> disableUrlList = new ArrayList<>();
                    for (int i = 0; i < urls.length(); i++) {
                        String url = urls.getString(i);
                        disableUrlList.add(url);
                    }
                    this.disableUrlList = disableUrlList;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public List<String> getDisableUrlList() {
            return disableUrlList;
        }

        public Map<String, String> getHead() {
            return head;
        }

        public List<Pair<String, String>> getJsInterfaceList() {
            return jsInterfaceList;
        }

        public List<Pair<String, String>> getRedirectUrl() {
            return overrideUrlList;
        }

        public String getUrl() {
            return url;
        }

        public boolean isEnableJs() {
            return enableJs;
        }

        public void setEnableJs(boolean enableJs) {
            this.enableJs = enableJs;
        }

        public void setHead(Map<String, String> head) {
            this.head = head;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * Null or empty collections are left out rather than written as empty arrays, so a later
         * fromJson leaves those fields at their current values.
         */
        @Override
        protected void toJson(JSONObject jsonObject) {
            try {
                jsonObject.put("url", url);
                jsonObject.put("js_enable", enableJs);

                if (head != null && !head.isEmpty()) {
                    JSONArray keyList = new JSONArray();
                    JSONArray valueList = new JSONArray();

                    // Keys and values are appended in the same keySet order, keeping the two
                    // arrays aligned for fromJson.
                    for (String key : head.keySet()) {
                        keyList.put(key);
                        valueList.put(head.get(key));
                    }

                    jsonObject.put("head_key", keyList);
                    jsonObject.put("head_value", valueList);
                }

                if (overrideUrlList != null && !overrideUrlList.isEmpty()) {
                    JSONArray urls = new JSONArray();
                    for (Pair<String, String> overrideUrl : overrideUrlList) {
                        JSONObject json = new JSONObject();
                        json.put("url", overrideUrl.getFirst());
                        json.put("package_name", overrideUrl.getSecond());
                        urls.put(json);
                    }
                    jsonObject.put("overrideUrlList", urls);
                }

                if (jsInterfaceList != null && !jsInterfaceList.isEmpty()) {
                    JSONArray urls = new JSONArray();
                    for (Pair<String, String> jsInterface : jsInterfaceList) {
                        JSONObject json = new JSONObject();
                        json.put("class_name", jsInterface.getFirst());
                        json.put("map_name", jsInterface.getSecond());
                        urls.put(json);
                    }
                    jsonObject.put("jsInterfaceList", urls);
                }

                if (disableUrlList != null && !disableUrlList.isEmpty()) {
                    JSONArray urls = new JSONArray();
                    for (String disableUrl : disableUrlList) {
                        urls.put(disableUrl);
                    }
                    jsonObject.put("disableUrlList", urls);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The same four callbacks as the protected hooks, with the load state as the first argument of
     * onLoadPage.
     */
    public interface OnWebViewListener {

        void onLoadPage(int page, String url);

        boolean onOverrideUrlLoading(String url);

        void onProgressChanged(int newProgress);

        void onReceivedTitle(String title);
    }
}
