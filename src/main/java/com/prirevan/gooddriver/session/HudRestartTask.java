/*
 * Background task run after a HUD restart: it blocks its own thread for five seconds, clears the
 * controller's restarting flag, and then asks the HUD for its version.
 */
package com.prirevan.gooddriver.session;

import com.prirevan.gooddriver.hud.ble.HudNaviController;
import com.prirevan.gooddriver.tool.LogHelper;

class HudRestartTask implements Runnable {

        final HudUpgradeListener listener;
        HudRestartTask(HudUpgradeListener listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            try {
                LogHelper.write("开始休眠5秒");
                // The sleep blocks the calling thread, so the task is started on a new Thread. If
                // interrupted, it only prints the stack trace, and the restarting flag stays set
                // with no version request.
                Thread.sleep(5000);
                HudNaviController.getInstance().setRestarting(false);
                // 休眠完毕后请求新的版本
                HudNaviController.getInstance().requestVersion();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
