package app.chat.task;

/**
 * Result of a chat request: onStart before it runs, then onSucceed or onError.
 */
public interface RequestCallback<T> {
    void onStart();

    void onSucceed(T result);

    void onError(int code, String info);
}
