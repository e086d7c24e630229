package com.prirevan.gooddriver;

import com.baidu.mapapi.SDKInitializer;
import com.prirevan.gooddriver.chat.notify.ChatNotifyManager;
import com.prirevan.gooddriver.session.UsageReporter;

public class MainApplication extends MainApp {
    @Override
    protected void initModules() {
        super.initModules();
        SDKInitializer.initialize(this);
        UsageReporter.initStatistics(this);
        ChatNotifyManager chatManager = ChatNotifyManager.getInstance();
        chatManager.start(this);
    }
}
