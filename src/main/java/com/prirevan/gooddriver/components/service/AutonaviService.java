/*
 * Runs a RearviewController for as long as the service lives. onCreate builds the controller from
 * the application context and then creates and starts it, and onDestroy stops and releases it
 * before the base teardown. Binding returns a binder that holds only a weak reference to the
 * service.
 */
package com.prirevan.gooddriver.components.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.prirevan.gooddriver.module.rearview.RearviewController;
import com.prirevan.gooddriver.tool.LogHelper;

import java.lang.ref.WeakReference;

public class AutonaviService extends Service
{
	private RearviewController rearview;

	@Override
	public IBinder onBind(Intent intent)
	{
		return new ServiceBinder(this);
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		LogHelper.write("AutonaviService onCreate");
		startRearview();
	}

	@Override
	public void onDestroy()
	{
		LogHelper.write("AutonaviService onDestroy");
		stopRearview();
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		LogHelper.write("AutonaviService onStartCommand");
		return super.onStartCommand(intent, flags, startId);
	}

	public class ServiceBinder extends Binder
	{
		/**
		 * Weak so that a binder kept by a client does not keep the service object alive.
		 */
		private WeakReference<AutonaviService> serviceRef;

		public ServiceBinder(AutonaviService service)
		{
			serviceRef = new WeakReference<>(service);
		}
	}

	private void startRearview()
	{
		rearview = new RearviewController(getApplicationContext());
		rearview.create();
		rearview.start();
	}

	private void stopRearview()
	{
		// Guards against onDestroy running when no controller has been assigned.
		if (rearview != null)
		{
			rearview.stop();
			rearview.release();
		}
	}

}
