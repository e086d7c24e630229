/*
 * Tracks a fixed number of refresh jobs and calls onRefreshStop once the last of them stops. Each
 * job calls onSucceed when it succeeds and onStop when it ends either way. The counts can only be
 * read once all size stops have arrived.
 */
package com.prirevan.gooddriver.net.callback;

public abstract class RefreshCounter {

    private final int size;

    private int count = 0;
    private int succeedCount = 0;

    protected RefreshCounter(int size) {
        if (size <= 0) throw new IllegalArgumentException("size=" + size);
        this.size = size;
        count = 0;
    }

    public final void onSucceed() {
        ++succeedCount;
    }

    public final void onStop() {
        ++count;
        // The test is equality rather than greater-or-equal, so onStop calls beyond size never
        // fire the hook again.
        if (count == size) {
            onRefreshStop();
        }
    }

    public final int getFailedCount() {
        if (count != size)
            throw new IllegalStateException("call this method after onRefreshStop()");
        // For example, size 3 with 2 succeeded jobs gives 1 failed.
        return size - succeedCount;
    }

    public final int getSucceedCount() {
        if (count != size)
            throw new IllegalStateException("call this method after onRefreshStop()");
        return succeedCount;
    }

    protected abstract void onRefreshStop();
}
