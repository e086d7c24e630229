/*
 * Runs one Bluetooth discovery looking for a given bound device and reports the outcome to a
 * listener. startListener registers for found-device and discovery-finished broadcasts, then
 * starts discovery. Each found device goes to onUpdate; a device whose address matches the bound
 * one cancels discovery, and other devices named gooddriver are collected. When discovery
 * finishes, the listener gets onFoundDevice, or else onFoundGooddriver with the collected list, or
 * else onNoFound, and then onFinish.
 */
package com.prirevan.gooddriver.main.broadcast;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.prirevan.gooddriver.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class BluetoothDiscoverBroadcastReceiver extends BroadcastReceiver
{
    public static interface OnBluetoothDiscoverListener
    {
	public void onUpdate(BluetoothDevice device);

	public void onNoFound();

	public void onFoundGooddriver(List<BluetoothDevice> devices);

	public void onFoundDevice(BluetoothDevice device);

	public void onFinish();
    }

    private boolean isListening = false;
    /**
     * isFound and mGooddrivers are reset on each startListener and read only when discovery
     * finishes.
     */
    private boolean isDicovering = false, isFound = false;
    private Context mContext = null;
    private BluetoothAdapter mBluetoothAdapter = null;
    private BluetoothDevice mBluetoothDevice = null;
    private OnBluetoothDiscoverListener mOnBluetoothDiscoverListener = null;
    private ArrayList<BluetoothDevice> mGooddrivers = null;

    public BluetoothDiscoverBroadcastReceiver(Context context, BluetoothAdapter adapter, BluetoothDevice device, OnBluetoothDiscoverListener onBluetoothDiscoverListener)
    {
	this.mContext = context;
	this.mBluetoothAdapter = adapter;
	this.mBluetoothDevice = device;
	this.mOnBluetoothDiscoverListener = onBluetoothDiscoverListener;
	this.mGooddrivers = new ArrayList<BluetoothDevice>();
    }

    public boolean isDicovering()
    {
	return isDicovering;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
	if (intent.getAction().equals(BluetoothDevice.ACTION_FOUND))
	{
	    BluetoothDevice mDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
	    // onUpdate fires before the null check, so the listener can receive a null device.
	    mOnBluetoothDiscoverListener.onUpdate(mDevice);
	    if (mDevice != null)
	    {
		if (mDevice.getAddress().equals(mBluetoothDevice.getAddress()))
		{
		    LogUtil.log("搜索到的感知器MAC地址为:" + mDevice.getAddress());
		    isFound = true;
		    // Cancelling discovery makes the adapter send the discovery-finished broadcast, which
		    // then reports onFoundDevice.
		    mBluetoothAdapter.cancelDiscovery();
		} else
		{
		    String name = mDevice.getName();
		    if (name != null && name.equals("gooddriver"))
		    {
			mGooddrivers.add(mDevice);
			LogUtil.log("搜索到名称为gooddriver的感知器，但MAC地址与绑定的感知器不一样，该感知器的MAC地址为" + mDevice.getAddress());
		    }
		}
	    }
	} else if (intent.getAction().equals(BluetoothAdapter.ACTION_DISCOVERY_FINISHED))
	{
	    if (isFound)
		mOnBluetoothDiscoverListener.onFoundDevice(mBluetoothDevice);
	    else if (!mGooddrivers.isEmpty())
		mOnBluetoothDiscoverListener.onFoundGooddriver(mGooddrivers);
	    else
		mOnBluetoothDiscoverListener.onNoFound();
	    // Finishing leaves the receiver registered and isListening set, so startListener does
	    // nothing until stopListener has been called.
	    isDicovering = false;
	    mOnBluetoothDiscoverListener.onFinish();
	}
    }

    public void startListener()
    {
	if (!isListening)
	{
	    isListening = true;
	    isDicovering = true;
	    mGooddrivers.clear();
	    isFound = false;
	    IntentFilter discoveryFilter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
	    IntentFilter discoveryStartFilter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
	    // One receiver is registered with two filters; the single unregisterReceiver call in
	    // stopListener removes both.
	    mContext.registerReceiver(this, discoveryFilter);
	    mContext.registerReceiver(this, discoveryStartFilter);
	    mBluetoothAdapter.startDiscovery();
	}
    }

    public synchronized void stopListener()
    {
	if (isListening)
	{
	    isListening = false;
	    isDicovering = false;
	    mBluetoothAdapter.cancelDiscovery();
	    mContext.unregisterReceiver(this);
	}
    }
}
