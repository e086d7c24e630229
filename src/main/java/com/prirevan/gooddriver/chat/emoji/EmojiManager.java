/*
 * Converts emoji text codes such as "[:D]" into inline images. A static block fills two tables
 * once: quoted patterns mapped to drawable ids, and picker keys "ee_N" mapped to the same codes.
 * Key ee_N leads to the code whose pattern maps to drawable ee_N, so the two tables must be edited
 * together. keyToSpannable starts from a picker key and textToSpannable from any text, and both
 * hand the result to replaceWithImageSpans. containsEmoji tests text against the same patterns.
 */
package com.prirevan.gooddriver.chat.emoji;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ImageSpan;

import com.prirevan.gooddriver.chat.ui.R;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiManager {

    /**
     * Shared factory used by both conversion methods to build Spannable text.
     */
    private static final Spannable.Factory spannableFactory = Spannable.Factory.getInstance();

    /**
     * Pattern uses identity equality, so adding the same code twice creates a second entry instead
     * of replacing the first. HashMap iteration order over the codes is unspecified.
     */
    private static final Map<Pattern, Integer> emojiPatterns = new HashMap<>();
    private static final Map<String, String> emojiCodes = new HashMap<>();

    private static void addEmojiPattern(Map<Pattern, Integer> patterns, String text, int resource) {
        // Pattern.quote makes brackets, parentheses, "$", "|" and "*" literal. As a result "[:$]"
        // matches only that exact text instead of acting as a character class.
        patterns.put(Pattern.compile(Pattern.quote(text)), resource);
    }

    // 添加表情标志
    static {
        addEmojiPattern(emojiPatterns, "[):]", R.drawable.ee_1);
        addEmojiPattern(emojiPatterns, "[:D]", R.drawable.ee_2);
        addEmojiPattern(emojiPatterns, "[;)]", R.drawable.ee_3);
        addEmojiPattern(emojiPatterns, "[:-o]", R.drawable.ee_4);
        addEmojiPattern(emojiPatterns, "[:p]", R.drawable.ee_5);
        addEmojiPattern(emojiPatterns, "[(H)]", R.drawable.ee_6);
        addEmojiPattern(emojiPatterns, "[:@]", R.drawable.ee_7);
        addEmojiPattern(emojiPatterns, "[:s]", R.drawable.ee_8);
        addEmojiPattern(emojiPatterns, "[:$]", R.drawable.ee_9);
        addEmojiPattern(emojiPatterns, "[:(]", R.drawable.ee_10);
        addEmojiPattern(emojiPatterns, "[:'(]", R.drawable.ee_11);
        addEmojiPattern(emojiPatterns, "[:|]", R.drawable.ee_12);
        addEmojiPattern(emojiPatterns, "[(a)]", R.drawable.ee_13);
        addEmojiPattern(emojiPatterns, "[8o|]", R.drawable.ee_14);
        addEmojiPattern(emojiPatterns, "[8-|]", R.drawable.ee_15);
        addEmojiPattern(emojiPatterns, "[+o(]", R.drawable.ee_16);
        addEmojiPattern(emojiPatterns, "[<o)]", R.drawable.ee_17);
        addEmojiPattern(emojiPatterns, "[|-)]", R.drawable.ee_18);
        addEmojiPattern(emojiPatterns, "[*-)]", R.drawable.ee_19);
        addEmojiPattern(emojiPatterns, "[:-#]", R.drawable.ee_20);
        addEmojiPattern(emojiPatterns, "[:-*]", R.drawable.ee_21);
        addEmojiPattern(emojiPatterns, "[^o)]", R.drawable.ee_22);
        addEmojiPattern(emojiPatterns, "[8-)]", R.drawable.ee_23);
        addEmojiPattern(emojiPatterns, "[(|)]", R.drawable.ee_24);
        addEmojiPattern(emojiPatterns, "[(u)]", R.drawable.ee_25);
        addEmojiPattern(emojiPatterns, "[(S)]", R.drawable.ee_26);
        addEmojiPattern(emojiPatterns, "[(*)]", R.drawable.ee_27);
        addEmojiPattern(emojiPatterns, "[(#)]", R.drawable.ee_28);
        addEmojiPattern(emojiPatterns, "[(R)]", R.drawable.ee_29);
        addEmojiPattern(emojiPatterns, "[({)]", R.drawable.ee_30);
        addEmojiPattern(emojiPatterns, "[(})]", R.drawable.ee_31);
        addEmojiPattern(emojiPatterns, "[(k)]", R.drawable.ee_32);
        addEmojiPattern(emojiPatterns, "[(F)]", R.drawable.ee_33);
        addEmojiPattern(emojiPatterns, "[(W)]", R.drawable.ee_34);
        addEmojiPattern(emojiPatterns, "[(D)]", R.drawable.ee_35);

        emojiCodes.put("ee_1", "[):]");
        emojiCodes.put("ee_2", "[:D]");
        emojiCodes.put("ee_3", "[;)]");
        emojiCodes.put("ee_4", "[:-o]");
        emojiCodes.put("ee_5", "[:p]");
        emojiCodes.put("ee_6", "[(H)]");
        emojiCodes.put("ee_7", "[:@]");
        emojiCodes.put("ee_8", "[:s]");
        emojiCodes.put("ee_9", "[:$]");
        emojiCodes.put("ee_10", "[:(]");
        emojiCodes.put("ee_11", "[:'(]");
        emojiCodes.put("ee_12", "[:|]");
        emojiCodes.put("ee_13", "[(a)]");
        emojiCodes.put("ee_14", "[8o|]");
        emojiCodes.put("ee_15", "[8-|]");
        emojiCodes.put("ee_16", "[+o(]");
        emojiCodes.put("ee_17", "[<o)]");
        emojiCodes.put("ee_18", "[|-)]");
        emojiCodes.put("ee_19", "[*-)]");
        emojiCodes.put("ee_20", "[:-#]");
        emojiCodes.put("ee_21", "[:-*]");
        emojiCodes.put("ee_22", "[^o)]");
        emojiCodes.put("ee_23", "[8-)]");
        emojiCodes.put("ee_24", "[(|)]");
        emojiCodes.put("ee_25", "[(u)]");
        emojiCodes.put("ee_26", "[(S)]");
        emojiCodes.put("ee_27", "[(*)]");
        emojiCodes.put("ee_28", "[(#)]");
        emojiCodes.put("ee_29", "[(R)]");
        emojiCodes.put("ee_30", "[({)]");
        emojiCodes.put("ee_31", "[(})]");
        emojiCodes.put("ee_32", "[(k)]");
        emojiCodes.put("ee_33", "[(F)]");
        emojiCodes.put("ee_34", "[(W)]");
        emojiCodes.put("ee_35", "[(D)]");
    }

    /**
     * Only keys ee_1 to ee_35 have codes here. ee_0, the delete cell's icon, has none.
     */
    public static Spannable keyToSpannable(Context context, CharSequence key) {
        String emojiText = emojiCodes.get(key.toString());

        // The result holds just the code, e.g. "[:D]" for "ee_2", covered by its image span.
        Spannable spannable = spannableFactory.newSpannable(emojiText);
        replaceWithImageSpans(context, spannable);
        return spannable;
    }

    /**
     * Used for whole message text, which may hold any number of codes mixed with plain text.
     */
    public static Spannable textToSpannable(Context context, CharSequence text) {
        Spannable spannable = spannableFactory.newSpannable(text);
        replaceWithImageSpans(context, spannable);
        return spannable;
    }

    /**
     * Replace certain values in the given String with smiley emoticons
     *
     * @param context   The context used to resolve the images from the
     *                  emoticon resources id
     * @param spannable The text whose emoticon codes get image spans
     * @return whether at least one image span was set
     */
    private static boolean replaceWithImageSpans(final Context context, final Spannable spannable) {
        boolean addedSpan = false;

        // Each code is searched over the whole text separately, one pattern after another.
        for (Map.Entry<Pattern, Integer> entry : emojiPatterns.entrySet()) {
            Matcher matcher = entry.getKey().matcher(spannable);

            while (matcher.find()) {
                boolean set = true;

                // Image spans lying fully inside this match are removed and replaced by the new
                // one, so running twice over the same text does not stack spans. A span that
                // reaches outside the match leaves that match as plain text.
                for (ImageSpan span : spannable.getSpans(matcher.start(), matcher.end(), ImageSpan.class)) {
                    if (spannable.getSpanStart(span) >= matcher.start()
                            && spannable.getSpanEnd(span) <= matcher.end()) {
                        spannable.removeSpan(span);
                    } else {
                        set = false;
                        break;
                    }
                }

                if (set) {
                    addedSpan = true;

                    // EXCLUSIVE_EXCLUSIVE keeps text inserted right at either edge out of the
                    // image span.
                    spannable.setSpan(new ImageSpan(context, entry.getValue()),
                            matcher.start(), matcher.end(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

        return addedSpan;
    }

    /**
     * Returns true when any code occurs anywhere in the string, not only when the whole string is
     * a code. For example, "x[:D]y" gives true and "[:X]" gives false. ExpressionAdapter calls it
     * on the text from the last "[" up to the cursor.
     */
    public static boolean containsEmoji(String key) {
        for (Map.Entry<Pattern, Integer> entry : emojiPatterns.entrySet()) {
            if (entry.getKey().matcher(key).find()) return true;
        }
        return false;
    }
}
