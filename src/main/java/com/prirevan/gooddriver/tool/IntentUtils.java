package com.prirevan.gooddriver.tool;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.net.URISyntaxException;

/**
 * Builds, checks and starts intents.
 */
public class IntentUtils {

    /** Flags for an activity started from a service, a receiver or a widget. */
    public static Intent prepare(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    public static Intent createViewIntent(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url == null ? "" : url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Parses an intent URI ("intent:..." or any scheme); null when it cannot be parsed.
     */
    public static Intent parseIntent(String uri) {
        if (TextUtils.isEmpty(uri))
            return null;
        try {
            Intent intent = Intent.parseUri(uri, Intent.URI_INTENT_SCHEME);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return intent;
        } catch (URISyntaxException e) {
            return null;
        }
    }

    /** Whether an installed activity can handle the intent. */
    public static boolean canHandle(Context context, Intent intent) {
        return intent != null && intent.resolveActivity(context.getPackageManager()) != null;
    }

    /**
     * Starts the intent when an activity handles it; returns whether it was started.
     */
    public static boolean startIntent(Context context, Intent intent) {
        if (intent == null)
            return false;
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean startActivityIfResolvable(Context context, Intent intent) {
        return canHandle(context, intent) && startIntent(context, intent);
    }

    /** Opens the dialler with the number filled in. */
    public static boolean dial(Context context, String phone) {
        if (TextUtils.isEmpty(phone))
            return false;
        return startIntent(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim())));
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null)
            cm.setPrimaryClip(ClipData.newPlainText(null, text));
    }
}
