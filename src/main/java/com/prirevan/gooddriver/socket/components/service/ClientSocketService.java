/*
 * Ties a ConnectionManager to the service's lifetime: it is created in onCreate and closed and
 * dropped in onDestroy. Each bind returns a new LocalBinder that holds the service only through a
 * weak reference.
 */
package com.prirevan.gooddriver.socket.components.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.prirevan.gooddriver.socket.connection.ConnectionManager;

import java.lang.ref.WeakReference;

public class ClientSocketService extends Service {
	public static class LocalBinder extends Binder {
		private WeakReference<ClientSocketService> service;

		private LocalBinder(ClientSocketService service) {
			this.service = new WeakReference<>(service);
		}
	}

	private ConnectionManager socketClient = null;

	@Override
	public IBinder onBind(Intent intent) {
		return new LocalBinder(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		socketClient = new ConnectionManager(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Non-null here because onCreate assigns it before any onDestroy.
		socketClient.close();
		socketClient = null;
	}
}
