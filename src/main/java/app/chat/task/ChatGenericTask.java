/*
 * Package-private generic layer that passes the remake string straight to HttpTask.
 */
package app.chat.task;

import com.prirevan.gooddriver.net.task.HttpTask;

abstract class ChatGenericTask<T> extends HttpTask<T> {
    ChatGenericTask(String remake) {
        super(remake);
    }
}
