package com.prirevan.gooddriver.task.async;

/**
 * The int-result background task under the name the older driving service uses: subclasses give
 * doInBackground and receive its value in onPostExecute(int) on the main thread.
 */
public abstract class BackgroundTask extends com.prirevan.gooddriver.task.base.BackgroundTask {
}
