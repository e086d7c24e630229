package com.prirevan.gooddriver.model.local;

/**
 * One row of a route's operation list: the kind of operation (its sign tells a bonus from a
 * deduction where the list mixes them), how often it happened and the score it gave.
 */
public class OperationItem {

    private final int type;
    private final int count;
    private final float score;

    public OperationItem(int type, int count, float score) {
        this.type = type;
        this.count = count;
        this.score = score;
    }

    public int getType() {
        return type;
    }

    public int getCount() {
        return count;
    }

    public float getScore() {
        return score;
    }
}
