/*
 * Runs a ServerManager on port 5168 as a foreground service. start passes the auto-open flag in
 * the intent. The first onStartCommand that finds no server creates one, using that flag as the
 * idle auto-close setting and, only when the flag is set, adding a listener that stops the service
 * once listening ends. onDestroy clears that listener, stops the server and, for an auto-closing
 * server, broadcasts a request to close the hotspot.
 */
package com.prirevan.gooddriver.socket.components.service;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.prirevan.gooddriver.socket.components.broadcast.WiFiAPStateBroadcastReceiver;
import com.prirevan.gooddriver.socket.server.ServerManager;
import com.prirevan.gooddriver.socket.log.SocketLogger;

public class ServerSocketService extends Service {

	public static void start(Context context, boolean isAutoOpenWiFiAp) {
		Intent intent = new Intent(context, ServerSocketService.class);
		intent.putExtra("_isAutoOpenWiFiAp", isAutoOpenWiFiAp);
		context.startService(intent);
	}

	private static void log(String log) {
		SocketLogger.log("ServerSocketService " + log);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		startForeground(2, new Notification());
		log("启动socket服务");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		stopForeground(true);//停止前台运行
		if (server != null) {
			// Cleared before stop so the server thread, on leaving listen, finds no listener and
			// does not call stopSelf on a service already being destroyed.
			server.setListener(null);
			server.stop();
			if (server.isAutoCloseWhenIdle()) {//只有在自动开启热点的情况下才需要进行关闭
				log("本次热点开启由推送开启，退出时需关闭热点");
				WiFiAPStateBroadcastReceiver.sendStateChange(this, false);
			}
			server = null;
		}
		log("停止socket服务");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			// Repeated start calls reuse the running server and keep its first flag.
			if (server == null) {
				startServer(intent.getBooleanExtra("_isAutoOpenWiFiAp", false));
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	private ServerManager server;

	private void startServer(boolean isAutoOpenWiFiAp) {
		server = new ServerManager(this, 5168);
		server.setAutoCloseWhenIdle(isAutoOpenWiFiAp);
		if (isAutoOpenWiFiAp) {
			log("本次热点开启由推送开启");
			server.setListener(new ServiceServerListener(this));
		}
		server.start6();
	}
}
