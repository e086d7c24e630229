/*
 * Prefixes each task's endpoint path with the base server URL.
 */
package app.chat.task;

public abstract class ChatServiceTask extends ChatBaseTask {

    protected ChatServiceTask(String remake) {
        super(ChatServerUrls.baseUrl + remake);
    }
}
