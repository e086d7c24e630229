/*
 * Finishes a collision wake once its geocode task has run. onSucceed does nothing; onPostExecute
 * stores the action for its vehicle and broadcasts it. When isAlertRequired holds, it also posts a
 * notification that opens the main activity.
 */
package com.prirevan.gooddriver.module.push.action;

import android.content.Context;
import android.content.Intent;

import com.prirevan.gooddriver.module.push.PushBroadcaster;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;
import com.prirevan.gooddriver.tool.NotificationHelper;
import com.prirevan.gooddriver.ui.ClassConfig;

class CollisionWakeCallback extends NoOpTaskListener {
    final CollisionWakeAction collisionWake;
    final Context context;

    CollisionWakeCallback(CollisionWakeAction collisionWake, Context context) {
        this.collisionWake = collisionWake;
        this.context = context;
    }

    @Override
    public void onSucceed(Object result) {
    }

    @Override
    public void onPostExecute() {
        PushDataStore.saveCollisionWake(context, collisionWake);
        PushBroadcaster.getInstance(context).sendCollisionWake(collisionWake);
        if (collisionWake.isAlertRequired(context)) {
            Intent intent = new Intent(context, ClassConfig.getMainActivity());
            // The action's JSON rides in the intent under the action class name as key, so the
            // opened activity can rebuild the event from it.
            intent.putExtra(CollisionWakeAction.class.getName(), collisionWake.toJson());
            NotificationHelper.showNotification(context, intent, "车辆异常震动", "已为您抓拍一张异常震动图片，点击查看", 50001);
        }
    }
}
