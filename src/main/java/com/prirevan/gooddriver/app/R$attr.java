package com.prirevan.gooddriver.app;

/**
 * Each constant must equal the id that the compiled resource table gives this attribute. A value
 * that disagrees resolves to some other resource, or to none at all.
 */
public final class R$attr {
    /**
     * 2130837591 is 0x7F020057: type 0x02 for every attr here, entry 0x57 (87). The entry numbers
     * skip values, so never compute one id by adding an offset to another.
     */
    public static final int column = 2130837591;
    public static final int coordinatorLayoutStyle = 2130837604;
    /**
     * This id is separate from R$color.corner_color. Attribute and color share the name but live
     * in different types, so the two values never collide.
     */
    public static final int corner_color = 2130837605;
    public static final int current_value = 2130837606;
    public static final int current_value_x = 2130837607;
    public static final int current_value_y = 2130837608;
    public static final int degree = 2130837611;
    public static final int font = 2130837629;
    public static final int fontProviderAuthority = 2130837631;
    public static final int fontProviderCerts = 2130837632;
    public static final int fontProviderFetchStrategy = 2130837633;
    public static final int fontProviderFetchTimeout = 2130837634;
    public static final int fontProviderPackage = 2130837635;
    public static final int fontProviderQuery = 2130837636;
    public static final int fontStyle = 2130837637;
    public static final int fontWeight = 2130837638;
    public static final int frame_color = 2130837639;
    public static final int from_degrees = 2130837640;
    public static final int gridcolor = 2130837643;
    public static final int heightPercent = 2130837645;
    public static final int inScrollView = 2130837654;
    public static final int isMirror = 2130837658;
    public static final int keylines = 2130837660;
    public static final int label_text = 2130837661;
    public static final int label_text_color = 2130837662;
    public static final int label_text_size = 2130837663;
    /**
     * This attr and R$color.laser_color share a name, and result_point_color repeats the pattern.
     * Pass the id from the class that matches the lookup.
     */
    public static final int laser_color = 2130837664;
    public static final int layout_anchor = 2130837666;
    public static final int layout_anchorGravity = 2130837667;
    public static final int layout_behavior = 2130837668;
    public static final int layout_dodgeInsetEdges = 2130837710;
    public static final int layout_insetEdge = 2130837719;
    public static final int layout_keyline = 2130837720;
    public static final int linewidth = 2130837723;
    public static final int mask_color = 2130837737;
    public static final int mask_mode = 2130837738;
    public static final int max = 2130837739;
    public static final int maxHeight = 2130837742;
    public static final int max_column = 2130837748;
    public static final int max_degrees = 2130837749;
    public static final int max_length = 2130837750;
    public static final int max_row = 2130837751;
    public static final int max_value = 2130837752;
    public static final int max_value_x = 2130837753;
    public static final int max_value_y = 2130837754;
    public static final int min_degrees = 2130837762;
    public static final int min_value = 2130837763;
    public static final int min_value_x = 2130837764;
    public static final int min_value_y = 2130837765;
    public static final int orientation = 2130837771;
    public static final int paintColor = 2130837777;
    public static final int paintText = 2130837778;
    public static final int paintTextSize = 2130837779;
    public static final int percent = 2130837783;
    public static final int progress = 2130837794;
    public static final int progressDrawable = 2130837797;
    public static final int radius = 2130837801;
    public static final int result_color = 2130837805;
    public static final int result_point_color = 2130837806;
    public static final int rotate_point_type = 2130837808;
    public static final int rotate_point_x = 2130837809;
    public static final int rotate_point_y = 2130837810;
    public static final int row = 2130837811;
    public static final int scale = 2130837812;
    public static final int scrollable = 2130837813;
    public static final int show_grid = 2130837824;
    public static final int src = 2130837830;
    public static final int statusBarBackground = 2130837833;
    public static final int strokeWidth = 2130837835;
    public static final int to_degrees = 2130837878;
    public static final int value = 2130837887;

    /**
     * Only the static ids are meant for use, so the private constructor keeps the class from being
     * instantiated.
     */
    private R$attr() {
    }
}
