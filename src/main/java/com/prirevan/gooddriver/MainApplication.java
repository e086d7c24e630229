/*
 * Concrete application that extends MainApp's start-up with Baidu map SDK set-up, usage statistics
 * and starting the chat manager. All three run through the initModules hook, after the base has
 * registered its receivers and before the vehicle is applied.
 */
package com.prirevan.gooddriver;

import com.baidu.mapapi.SDKInitializer;
import com.prirevan.gooddriver.chat.notify.ChatManager;
import com.prirevan.gooddriver.session.UsageReporter;

public class MainApplication extends MainApp {
    @Override
    protected void initModules() {
        super.initModules();
        SDKInitializer.initialize(this);
        UsageReporter.initStatistics(this);
        ChatManager chatManager = ChatManager.getInstance();
        chatManager.start(this);
    }
}
