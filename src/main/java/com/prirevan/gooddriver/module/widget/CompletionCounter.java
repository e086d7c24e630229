package com.prirevan.gooddriver.module.widget;

class CompletionCounter {

    private int count = 0;

    private final int size;

    CompletionCounter(int size) {
        // Must be positive, because the first countOne makes count 1 and size 0 could never be
        // reached.
        if (size <= 0) {
            throw new IllegalArgumentException("size=" + size);
        }
        this.size = size;
        this.count = 0;
    }

    void countOne() {
        // Fires onComplete exactly once, on the call that reaches size. Later calls pass size and
        // do not fire again.
        if (++count == size) {
            onComplete();
        }
    }

    // Subclasses override this; the base version is not meant to run.
    protected void onComplete() {
        throw null;
    }

}
