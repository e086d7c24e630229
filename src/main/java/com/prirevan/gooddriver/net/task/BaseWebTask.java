package com.prirevan.gooddriver.net.task;

/**
 * Base of the app backend tasks (ServiceTask): a token-carrying network task whose result is
 * unwrapped from the server's JSON envelope by BaseNetworkTask.
 */
abstract class BaseWebTask extends BaseNetworkTask {

    BaseWebTask(String url) {
        super(url);
    }
}
