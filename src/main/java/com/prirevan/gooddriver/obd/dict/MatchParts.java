/*
 * Splits a string around a matched range, given as an IntPair of start and end offsets.
 */
package com.prirevan.gooddriver.obd.dict;

public class MatchParts {

    public final String match, before, after;

    private MatchParts(String match, String before, String after) {
        this.match = match;
        this.before = before;
        this.after = after;
    }

    public static MatchParts split(String source, IntPair loc) {
        String match, before = null, after = null;
        // A null range makes the whole source the match. before and after stay null, not empty,
        // when the match touches the start or the end.
        if (loc == null) {
            match = source;
        } else {
            match = source.substring(loc.first, loc.second);
            if (loc.first != 0)
                before = source.substring(0, loc.first);
            if (loc.second != source.length())
                after = source.substring(loc.second);
        }
        return new MatchParts(match, before, after);
    }
}
