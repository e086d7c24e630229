package com.prirevan.gooddriver.g.g.wifi;

final class WifiConnectRunnable implements Runnable {
	
	final WifiIndexList connector;
	final WifiDataReader wifiConnect;
	
	WifiConnectRunnable(WifiIndexList connector, WifiDataReader wifiConnect) {
		super();
		this.connector = connector;
		this.wifiConnect = wifiConnect;
	}

	/**
	 * Loads the index off the caller's thread; results go to the listener set on the connector.
	 */
	@Override
	public void run() {
		this.connector.load(this.wifiConnect);
	}
}
