package com.prirevan.gooddriver.task.base;

import com.prirevan.gooddriver.task.IntTask;

/**
 * The int-result background task under the name the older screens and loaders use: subclasses
 * give doInBackground and receive its value in onPostExecute(int) on the main thread.
 */
public abstract class BackgroundTask extends IntTask {
}
