/*
 * Runs PushTags.buildTags in ResultTask's doInBackground, so its blocking network calls stay off
 * the caller. onPostExecute then logs the list and passes it, possibly null, to the callback.
 */
package com.prirevan.gooddriver.module.push.tag;

import com.prirevan.gooddriver.model.bean.USER;
import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.task.ResultTask;

import java.util.List;

final class TagLoadTask extends ResultTask<List<String>> {
    final Callback callback;
    final USER user;

    TagLoadTask(Callback callback, USER user) {
        this.callback = callback;
        this.user = user;
    }

    @Override
    protected List<String> doInBackground() {
        return PushTags.buildTags(user);
    }

    @Override
    protected void onPostExecute(List<String> tags) {
        PushTags.logTags("loadBindTag=", tags);
        callback.callback(tags);
    }
}
