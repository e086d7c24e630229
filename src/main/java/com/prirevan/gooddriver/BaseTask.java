package com.prirevan.gooddriver;

/**
 * The request an {@link OnTaskResultListener} reports on. The old settings screens only pass it
 * through; the web requests of this version report without one (null).
 */
public abstract class BaseTask {
}
