package com.prirevan.gooddriver.g.a;

/**
 * Background upload work with a whole-number result (see {@link d}).
 */
public abstract class UploadTask extends IntResultTask {
}
