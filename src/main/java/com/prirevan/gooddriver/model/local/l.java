package com.prirevan.gooddriver.model.local;

/**
 * The engine size range of a fuel ranking board.
 */
public class l extends PowerLevelRange {

    public l(float minPl, float maxPl) {
        super(minPl, maxPl);
    }

    /** The board's title. */
    public String a() {
        return getBoardTitle();
    }
}
