package com.prirevan.gooddriver.g.a;

/**
 * Background upload work with a whole-number result (see {@link IntResultTask}).
 */
public abstract class UploadTask extends IntResultTask {
}
