package com.prirevan.gooddriver.obd.device;

import com.prirevan.gooddriver.obd.telemetry.Measurement;
import com.prirevan.gooddriver.obd.telemetry.Reading;
import com.prirevan.gooddriver.obd.telemetry.Reserved;
import com.prirevan.gooddriver.obd.telemetry.ScanOptions;
import com.prirevan.gooddriver.obd.telemetry.SensorConfig;
import com.prirevan.gooddriver.obd.telemetry.TelemetryFrame;
import com.prirevan.gooddriver.obd.telemetry.ThresholdTables;

/**
 * Plain mutable settings holder. Setters store values as given with no range checks, and
 * sub-config objects stay null until set.
 */
public class VehicleConfig {
	private ScanOptions adapter;
	private TelemetryFrame engine;
	private ThresholdTables bus;
	private Reserved channel;
	private Reading sensorInfo;
	private Measurement diagnostics;
	private SensorConfig vehicleInfo;
	
	/**
	 * Readiness and connection are stored as ints. isReady and isConnected treat only 1 as true,
	 * so 2 or -1 read as false.
	 */
	private int ready = 0;
	
	private int baudRate = 0;
	private int connected = 0;
	private int retryCount = 0;
	private int mode = 0;
	private int maxTemp = 93;
	private int timeoutMs = 2000;
	
	private float voltage = 0;
	
	/**
	 * Name strings start null, not empty, until their setters run.
	 */
	private String protocolName = null;
	private String adapterName = null;
	private String firmware = null;

	public int getBaudRate() {
		return baudRate;
	}
	
	public void setMode(int mode) {
		this.mode = mode;
	}
	
	public void setVehicleInfo(SensorConfig vehicleInfo) {
		this.vehicleInfo = vehicleInfo;
	}
	
	public void setEngine(TelemetryFrame engine) {
		this.engine = engine;
	}
	
	public void setAdapter(ScanOptions adapter) {
		this.adapter = adapter;
	}
	
	public void setProtocolName(String protocolName) {
		this.protocolName = protocolName;
	}
	
	public int getRetryCount() {
		return retryCount;
	}
	
	public void setReady(int ready) {
		this.ready = ready;
	}
	
	public void setAdapterName(String adapterName) {
		this.adapterName = adapterName;
	}

	public SensorConfig getVehicleInfo() {
		return vehicleInfo;
	}
	
	public void setBaudRate(int baudRate) {
		this.baudRate = baudRate;
	}
	
	public void setFirmware(String firmware) {
		this.firmware = firmware;
	}
	
	public TelemetryFrame getEngine() {
		return engine;
	}
	
	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}
	
	public ScanOptions getAdapter() {
		return adapter;
	}
	
	/** true：连接上 */
	public boolean isConnected() {
		return connected == 1;
	}
	
	public boolean isReady() {
		return ready == 1;
	}

	/** Vehicle default for keeping the connection with a long timeout: off. */
	public boolean isKeepConnect() {
		return false;
	}

	/** Vehicle default for treating a running ECU with zero rpm as connected: off. */
	public boolean isAlwaysConnect() {
		return false;
	}

	/**
	 * @return the adapter firmware text, or null when unknown
	 */
	public String getFirmware() {
		return firmware;
	}
	/**
	 * 启停判断: 1 the engine stops at lights (start-stop), -1 not, 0 unknown. Held in the scan
	 * options' retries, which ObdFactory fills from the user's switch or the vehicle model.
	 */
	public int getStartStop() {
		return adapter == null ? 0 : adapter.getRetries();
	}

	public void setStartStop(boolean startStop) {
		if (adapter == null)
			adapter = new ScanOptions();
		adapter.setRetries(startStop ? 1 : -1);
	}

	/** 是否混动: the user's hybrid switch (scan options' direction). */
	public boolean isBlend() {
		return adapter != null && adapter.getDirection() == 1;
	}

	/** Whether engine-off is judged by the out-of-car check (scan options' polarity). */
	public boolean isJudgeFireOff() {
		return adapter != null && adapter.isPolarityPositive();
	}
}
