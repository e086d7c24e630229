package com.prirevan.gooddriver.model.local;

/**
 * The engine size range of a fuel ranking board.
 */
public class FuelRankRange extends PowerLevelRange {

    public FuelRankRange(float minPl, float maxPl) {
        super(minPl, maxPl);
    }

    /** The board's title. */
    public String getTitle() {
        return getBoardTitle();
    }
}
