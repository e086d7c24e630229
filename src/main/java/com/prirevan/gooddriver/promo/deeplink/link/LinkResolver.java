/*
 * Decides whether a shop web link can be opened in an installed app and opens it, falling back to
 * an in-app web page. checkOpenable matches the link against domain substrings in a fixed order,
 * converts it to an app URI with the matching LinkBuilder subclass where one exists, and asks the
 * intent layer whether anything can handle the result. Each resolve helper creates a builder,
 * stores the link in the shared url field through setUrl, and returns buildLink's result, which is
 * null when no id is found.
 */
package com.prirevan.gooddriver.promo.deeplink.link;

import android.content.Context;

import com.prirevan.gooddriver.tool.IntentUtils;

public abstract class LinkResolver {
    /**
     * Package-private so the builders can read the link set by setUrl; it stays null when only
     * setItemId is used.
     */
    String url;

    /**
     * Despite the name, this checks whether an intent parsed from the link has a handler, not
     * whether a particular package is installed.
     */
    public static boolean isAppInstalled(Context context, String deepLink) {
        return IntentUtils.canHandle(context, IntentUtils.parseIntent(deepLink));
    }

    public static final int CHECK_TYPE_FAIL = 0;
    public static final int CHECK_TYPE_APP = 1;
    /**
     * Results are 0 when nothing can handle the link and 1 when something can; 2 comes only from
     * the scheme-link branch below.
     */
    public static final int CHECK_TYPE_BROWSER = CHECK_TYPE_APP + 1;

    public static int checkOpenable(Context context, String link)
    {
        if (link == null) return CHECK_TYPE_FAIL;
        boolean hasInstalled = false;
        if (link.contains("jd.com")) {    // 京东
            String resolvedLink = resolveJdLink(link);
            hasInstalled = resolvedLink != null && isAppInstalled(context, resolvedLink);

        } else if (link.contains("suning://m.suning.com/")) {  // 苏宁易购
            // This scheme check must stay before the plain domain check that follows, because
            // every such link also contains that domain string; a handled link returns
            // CHECK_TYPE_BROWSER at once instead of CHECK_TYPE_APP.
            hasInstalled = isAppInstalled(context, link);
            if (hasInstalled) {
                return CHECK_TYPE_BROWSER;
            }

        } else if (link.contains("suning.com")) {
            String resolvedLink = resolveSuningLink(link);
            hasInstalled = resolvedLink != null && isAppInstalled(context, resolvedLink);

        } else if (link.contains("tmall.com")) {  // 天猫
            String resolvedLink = resolveTmallLink(link);
            hasInstalled = resolvedLink != null && isAppInstalled(context, resolvedLink);
            // When TmallLinkBuilder cannot produce a handled app URI, the link is retried with
            // TaobaoLinkBuilder, which only passes it through if it contains that builder's domain
            // string.
            if (!hasInstalled) {
                resolvedLink = resolveTaobaoLink(link);
                hasInstalled = resolvedLink != null && isAppInstalled(context, resolvedLink);
            }
        } else if (link.contains("gome.com")) {   // 国美
            // No builder is used here: the fixed scheme is prefixed to the whole link, so the full
            // web URL follows the scheme unchanged.
            hasInstalled = isAppInstalled(context, "gome://" + link);

        } else if (link.contains("yhd.com")) {  // 一号店
            hasInstalled = isAppInstalled(context, "wccbyihaodian://" + link);

        } else if (link.contains("amazon.cn")) {
            // Counted as not installed, though the final check below still tests the raw link.
            hasInstalled = false;
        } else if (link.contains("tuhu.cn")) {
            hasInstalled = isAppInstalled(context, "tuhu://" + link);

        } else if (link.contains("taobao.com")) {   // 淘宝
            String resolvedLink = resolveTaobaoLink(link);
            hasInstalled = resolvedLink != null && isAppInstalled(context, resolvedLink);
        } else {
            // Unrecognised domains fail without any handler lookup.
            return CHECK_TYPE_FAIL;
        }

        // Every matched branch that has not already returned falls back to testing the original
        // link, so a handler for the web URL alone also yields CHECK_TYPE_APP.
        return hasInstalled || isAppInstalled(context, link) ? CHECK_TYPE_APP : CHECK_TYPE_FAIL;
    }

    /**
     * With no item id set and parseItemId returning 0, this returns the input unchanged when it
     * contains the builder's domain string, otherwise null.
     */
    public static String resolveTaobaoLink(String uri) {
        LinkResolver taobaoLinkResolver = new TaobaoLinkBuilder();
        taobaoLinkResolver.setUrl(uri);
        return taobaoLinkResolver.buildLink();
    }

    public static String resolveTmallLink(String uri) {
        LinkResolver tmallLinkResolver = new TmallLinkBuilder();
        tmallLinkResolver.setUrl(uri);
        return tmallLinkResolver.buildLink();
    }

    public static String resolveJdLink(String uri) {
        LinkResolver resolver = new JdLinkBuilder();
        resolver.setUrl(uri);
        return resolver.buildLink();
    }

    public static String resolveSuningLink(String uri) {
        LinkResolver resolver = new SuningLinkBuilder();
        resolver.setUrl(uri);
        return resolver.buildLink();
    }

    public abstract String buildLink();

    final LinkResolver setUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * Opens a shop link in the shop's app when one can handle it, else in the app's web page
     * screen. A null link opens nothing.
     */
    public static void open(Context context, String link)
    {
        if (link == null) return;
        // Any non-fail result, CHECK_TYPE_BROWSER included, starts a view intent for the original
        // link rather than a resolved app URI; the web page screen is used when the check fails or
        // the intent does not start.
        if (checkOpenable(context, link) != CHECK_TYPE_FAIL
                && IntentUtils.startIntent(context, IntentUtils.createViewIntent(link))) return;
        com.prirevan.gooddriver.ui.activity.common.CommonTitleWebViewActivity.start(context, link);
    }
}
