package com.prirevan.gooddriver.task.vehicle.callback;

import com.prirevan.gooddriver.net.callback.NoOpTaskListener;

/**
 * A task listener that ignores every outcome the caller does not override (usually onSucceed and
 * isCancel).
 */
public class SimpleTaskCallback extends NoOpTaskListener {
}
