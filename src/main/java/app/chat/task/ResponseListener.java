package app.chat.task;

import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;
import com.prirevan.gooddriver.net.callback.RequestError;

/**
 * Adapts a task's outcome to a {@link RequestCallback}. A failure without an API result reports code -1.
 */
public class ResponseListener extends NoOpTaskListener {
    private final RequestCallback callback;

    public ResponseListener(RequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onPreExecute() {
        if (callback != null) {
            callback.onStart();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSucceed(Object parseResult) {
        if (callback != null) {
            callback.onSucceed(parseResult);
        }
    }

    @Override
    public void onError(ApiResult apiResult) {
        if (callback != null) {
            callback.onError(apiResult == null ? -1 : apiResult.getCode(),
                    apiResult == null ? null : apiResult.getMessage());
        }
    }

    @Override
    public void onFailed(RequestError error) {
        if (callback != null) {
            callback.onError(-1, error == null ? null : error.getMessage());
        }
    }
}
