/*
 * Opens a fixed product page in whichever supported shopping app is installed, taking the first
 * installed package from a fixed order and building that app's item URI with the matching
 * LinkBuilder subclass. Each public method checks installation by package name through AppUtils,
 * sets a hard-coded item id on the chosen builder, then hands the built URI to openUri, which
 * checks that some activity can handle it before starting a view intent. The methods differ in how
 * many packages they try and which ids they use, and they return false when no listed package is
 * installed or the intent is not started.
 */
package com.prirevan.gooddriver.promo.deeplink.launch;

import android.content.Context;

import com.prirevan.gooddriver.promo.deeplink.link.JdLinkBuilder;
import com.prirevan.gooddriver.promo.deeplink.link.LinkBuilder;
import com.prirevan.gooddriver.promo.deeplink.link.LinkResolver;
import com.prirevan.gooddriver.promo.deeplink.link.TaobaoLinkBuilder;
import com.prirevan.gooddriver.promo.deeplink.link.TmallLinkBuilder;
import com.prirevan.gooddriver.tool.IntentUtils;
import com.prirevan.gooddriver.util.AppUtils;

public class DeepLinkLauncher
{
    /**
     * Tries two packages only; because the id is positive, buildLink uses it directly and never
     * parses a URL, so the link passed to openUri is never null here.
     */
    public static boolean openTaobaoOrTmall(Context context)
    {
        LinkBuilder linkResolver = null;
        // Order matters: when both packages are installed, the first one's builder wins.
        if (isAppInstalled(context, "com.taobao.taobao")) {
            linkResolver = new TaobaoLinkBuilder();
        } else if (isAppInstalled(context, "com.tmall.wireless")) {
            linkResolver = new TmallLinkBuilder();
        } else {
            return false;
        }

        linkResolver.setItemId(569743806897L);

        return openUri(context, linkResolver.buildLink());
    }

    /**
     * Checks by package name, unlike LinkResolver.isAppInstalled, which asks whether any activity
     * can handle a given URI.
     */
    private static boolean isAppInstalled(Context context, String packageName)
    {
        return AppUtils.isInstalled(context, packageName);

    }

    public static boolean openItemAnyPlatform(Context context)
    {
        LinkBuilder linkResolver = null;
        // Stays 0 only on the return-false branch; every other branch sets a positive id before
        // setItemId.
        long itemId = 0;

        if (isAppInstalled(context, "com.taobao.taobao")) {
            linkResolver = new TaobaoLinkBuilder();
            itemId = 573604192964L;
        } else if (isAppInstalled(context, "com.tmall.wireless")) {
            linkResolver = new TmallLinkBuilder();
            itemId = 573604192964L;
        } else if (isAppInstalled(context, "com.jingdong.app.mall")) {
            linkResolver = new JdLinkBuilder();
            itemId = 13155951880L;
        } else {
            return false;
        }

        linkResolver.setItemId(itemId);
        return openUri(context, linkResolver.buildLink());
    }

    /**
     * Opens the built link when an installed app can handle it, as reported by
     * LinkResolver.isAppInstalled, and returns whether it was opened.
     */
    private static boolean openUri(Context context, String uri)
    {
        // The two checks short-circuit in order, so no intent is created or started when nothing
        // can handle the URI.
        return LinkResolver.isAppInstalled(context, uri)
                && IntentUtils.startIntent(context, IntentUtils.createViewIntent(uri));
    }

    /**
     * Mirrors openItemAnyPlatform, including the package order, and only the item ids differ.
     */
    public static boolean openItemFallback(Context context)
    {
        LinkBuilder linkResolver = null;
        long itemId = 0;

        if (isAppInstalled(context, "com.taobao.taobao")) {
            linkResolver = new TaobaoLinkBuilder();
            itemId = 569482750866L;
        } else if (isAppInstalled(context, "com.tmall.wireless")) {
            linkResolver = new TmallLinkBuilder();
            itemId = 569482750866L;
        } else if (isAppInstalled(context, "com.jingdong.app.mall")) {
            linkResolver = new JdLinkBuilder();
            itemId = 28145062358L;
        } else {
            return false;
        }

        linkResolver.setItemId(itemId);
        return openUri(context, linkResolver.buildLink());
    }
}
