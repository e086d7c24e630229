package com.prirevan.gooddriver.chat.ui;

/**
 * Attribute resource ids. These are compile-time constants, so every caller keeps the number it
 * was built with. Changing a value here without rebuilding the callers leaves them pointing at a
 * different attribute.
 */
public final class R$attr {
    public static final int coordinatorLayoutStyle = 2130837604;
    /**
     * Values here skip numbers: font is 2130837629 and fontProviderAuthority is 2130837631. No
     * code may step from one id to the next.
     */
    public static final int font = 2130837629;
    public static final int fontProviderAuthority = 2130837631;
    public static final int fontProviderCerts = 2130837632;
    public static final int fontProviderFetchStrategy = 2130837633;
    public static final int fontProviderFetchTimeout = 2130837634;
    public static final int fontProviderPackage = 2130837635;
    public static final int fontProviderQuery = 2130837636;
    public static final int fontStyle = 2130837637;
    public static final int fontWeight = 2130837638;
    public static final int heightPercent = 2130837645;
    public static final int inScrollView = 2130837654;
    public static final int keylines = 2130837660;
    public static final int layout_anchor = 2130837666;
    public static final int layout_anchorGravity = 2130837667;
    public static final int layout_behavior = 2130837668;
    public static final int layout_dodgeInsetEdges = 2130837710;
    public static final int layout_insetEdge = 2130837719;
    public static final int layout_keyline = 2130837720;
    public static final int maxHeight = 2130837742;
    public static final int orientation = 2130837771;
    public static final int paintColor = 2130837777;
    public static final int paintText = 2130837778;
    public static final int paintTextSize = 2130837779;
    public static final int percent = 2130837783;
    public static final int radius = 2130837801;
    public static final int scrollable = 2130837813;
    public static final int statusBarBackground = 2130837833;
    public static final int strokeWidth = 2130837835;
    public static final int value = 2130837887;

    private R$attr() {}

}
