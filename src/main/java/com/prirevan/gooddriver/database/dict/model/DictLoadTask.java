/*
 * Background load of dictionary entries for one DictionaryData cache key. doInBackground fetches
 * the entries for a prefix and word. onPostExecute appends them to the list already placed in the
 * cache, then serves the callbacks registered for that key.
 */
package com.prirevan.gooddriver.database.dict.model;

import com.prirevan.gooddriver.dict.database.DictTroubleCodeOperation;
import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.task.ResultTask;

import java.util.List;

final class DictLoadTask extends ResultTask<List<DictionaryData>> {

    final String prefix;
    final String word;
    final List result;
    final String key;

    DictLoadTask(String prefix, String word, List result, String key) {
        this.prefix = prefix;
        this.word = word;
        this.result = result;
        this.key = key;
    }

    @Override
    protected List<DictionaryData> doInBackground() {
        return DictTroubleCodeOperation.getFaultsByPidWithVehicle(prefix, word);
    }

    /**
     * The loop runs backward so removing index i never shifts entries not yet visited. Callbacks
     * cleared by the garbage collector are removed, those for other keys stay queued, and matching
     * ones are called and then removed. Callbacks receive the freshly loaded list, which may be
     * null, not the cached list.
     */
    @Override
    protected void onPostExecute(List<DictionaryData> result) {
        if (result != null) {
            this.result.addAll(result);
        }

        // 回调
        for (int i = DictionaryData.pendingCallbacks.size() - 1; i >= 0; --i) {
            DictionaryData.PendingCallback callback = DictionaryData.pendingCallbacks.get(i);
            Callback<List<DictionaryData>> callbackInstance = callback.callback.get();
            if (callbackInstance != null) {
                // 其他关键字的回调保留在队列中
                if (!callback.key.equals(this.key)) {
                    continue;
                }
                callbackInstance.callback(result);
            }
            DictionaryData.pendingCallbacks.remove(i);
        }
    }
}
