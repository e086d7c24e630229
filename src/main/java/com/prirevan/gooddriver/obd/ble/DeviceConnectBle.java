/*
 * Connects to a Bluetooth Low Energy device over GATT and exposes it to the base connection class
 * as a byte stream. detectError and reconnects go through connectWithMode, which may scan first;
 * connectOnce then builds a fresh GattClient and blocks in connect2 until GattCallback reports
 * success or failure. After that, reads and writes go through the stored GattClient. An int state
 * guarded by stateLock (0 closed, 1 connecting, 2 connected, 3 canceled) is shared by connecting,
 * doClose and the cancel checks. Incoming bytes are queued in GattClient.readBuffer by the
 * callback, and outgoing data is split into 20-byte characteristic writes.
 */
package com.prirevan.gooddriver.obd.ble;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.BroadcastReceiver;
import android.content.Context;

import com.prirevan.gooddriver.obd.exception.ObdFormatException;
import com.prirevan.gooddriver.obd.log.ObdLogger;
import com.prirevan.gooddriver.util.CrashHandler;

import java.io.IOException;
import java.util.UUID;

@SuppressLint("NewApi")
public class DeviceConnectBle extends BluetoothConnect {
	/**
	 * Static, so it is shared by every instance; each mode-0 connect advances it to pick the next
	 * of three scan behaviours.
	 */
	private static int modeIndex = 0;

	private GattClient gattClient;

	// 0: closed, 1: connecting, 2: connected, 3: canceled
	private int state = 0;
	/**
	 * Guards transitions of state and the handoff of gattClient between connecting and closing
	 * threads.
	 */
	private final Object stateLock = new Object();

	/**
	 * When false, scanForDevice returns at once, so every mode connects without scanning.
	 */
	private boolean scanEnabled = true;

	/**
	 * Copied into each new GattClient before connecting; it changes how the read characteristic is
	 * picked and whether the notification descriptor is written.
	 */
	private boolean notifyMode = false;

	public DeviceConnectBle(Context ctx, BluetoothAdapter adapter, BluetoothDevice device, String prefix) {
		super(ctx, adapter, device, prefix);
		setScanEnabled(true);
	}

	private void connectOnce() throws ObdFormatException, IOException {

		// A base-class cancel becomes state 3 only while still connecting, so a state already
		// changed by doClose is not overwritten.
		if (isCancelled()) {
			synchronized (stateLock) {
				if (state == 1)
					state = 3;
			}
		}
		if (state == 3)
			throw new ObdFormatException("connect canceled");

		// A new client is needed for each attempt because connect2 rejects a client that is not
		// idle.
		final GattClient connection = new BluetoothConnectTask(this, context, device);
		connection.setNotifyMode(notifyMode);
		try {
			connection.connect2();

			if (isCancelled()) {
				synchronized (stateLock) {
					if (state == 1)
						state = 3;
				}
			}

			// The cancel check and publishing the client share one lock, so doClose either sees
			// state 1 and cancels, or sees state 2 with gattClient already set.
			synchronized (stateLock) {
				if (state == 3)
					throw new ObdFormatException("connect canceled");

				state = 2;
				gattClient = connection;
			}

			log("connect " + device.getAddress() + " succeed");
		} finally {
			// Any exit that did not reach state 2, whether connect2 threw or a cancel arrived,
			// closes the unused client.
			if (state != 2) {
				connection.close();
			}
		}
	}

	/**
	 * @param mode 采用的模式
	 * @return 错误码
	 */
	private synchronized ObdError connectWithMode(int mode) {
		// Returns null on success or an ObdError otherwise; only one attempt may run, so a call
		// during state 1 throws, and an already connected instance returns null without
		// reconnecting.
		synchronized (stateLock) {
			if (state == 1) {//已有连接进行中
				throw new IllegalStateException("cannot call connect() while connecting");
			} else if (state == 2) {
				// Ignore if already connected.
				return null;
			}
			state = 1;
		}

		// If switchAdapter returns false, the scan and connect are skipped and the failure mapping
		// after this block runs.
		if (switchAdapter()) {
			try {

				// Mode -1 connects directly and is used by the reconnect in readBytes, 1 scans
				// without requiring an active scan, and 0 rotates behaviours through modeIndex.
				switch (mode) {
					case -1:
						break;
					case 1:
						scanForDevice(false);
						break;
					case 0:
						// From 0, successive mode-0 calls give 1, 2, 0, 1, so the first attempt
						// scans loosely, the second requires a running scan, and the third skips
						// scanning.
						modeIndex = (modeIndex + 1) % 3;
						switch (modeIndex) {
							case 0:
								break;
							case 1:
								scanForDevice(false);
								break;
							case 2:
								scanForDevice(true);
								break;
						}
						break;
					default:
						throw new UnsupportedOperationException("mode " + mode + " no support");
				}

				reportStarted();

				final BroadcastReceiver receiver = createPairingReceiver();

				// The pairing receiver is unregistered and onReady is called whether connectOnce
				// succeeds or throws.
				try {
					connectOnce();// core connection attempt
				} finally {
					unregisterReceiver(receiver);
					onReady();
				}
				return null;
			} catch (Exception e) {
				e.printStackTrace();

				// Only a still-connecting state is reset to 0; a state 3 set by doClose is left
				// alone.
				synchronized (stateLock) {
					if (state == 1) {
						state = 0;
					}
				}

				ObdError connectResult;
				// connectOnce throws ObdFormatException only for cancellation, so it maps to
				// CanceledException; other failures are mapped by message text.
				if (e instanceof ObdFormatException) {
					connectResult = ObdError.CanceledException;
				} else {
					String errorMsg = e.getMessage();
					connectResult = resultFromMessage(errorMsg);
					//配对情况下不记录错误信息
					if(!isBonded()) {
						log("connect " + device.getAddress() + " failed\r\n" + CrashHandler.getStackTrace(e));
					}
				}
				log("connect failed " + connectResult.getCode());
				return connectResult;
			}
		}

		ObdError connectResult;
		// Reached only when switchAdapter failed; state 3 means doClose canceled meanwhile, and
		// state 1 is reset so a later attempt can start.
		synchronized (stateLock) {
			if (state == 1) {
				connectResult = ObdError.ConnectCannotOpenBluetooth;
				state = 0;
			} else if (state == 3) {
				connectResult = ObdError.CanceledException;
			} else {
				connectResult = ObdError.ConnectCannotOpenBluetooth;
			}
		}
		log("connect failed " + connectResult.getCode());
		return connectResult;
	}

	static void log(String msg) {
    	logMessage(msg);
	}

	static void logWithTag(String msg) {
		logTagged(msg);
	}

	static private void logTagged(String log) {
		ObdLogger.d("DeviceConnectBLE", log);
	}

	static boolean containsNonZero(byte[] b) {
        return hasNonZero(b);
	}

	static private void logMessage(String msg) {
        ObdLogger.log(msg);
	}

	/**
	 * Null or empty arrays count as all zeros; for {0, 0, 5} the loop returns true at the third
	 * byte.
	 */
	private static boolean hasNonZero(byte[] b) {
		if (b == null || b.length == 0)
			return false;

		for (byte aB : b) {
			if (aB != 0)
				return true;
		}
		return false;
	}

	/**
	 * Matches the exact messages thrown by connect2 and scanForDevice, so changing those texts
	 * changes the reported code; a null message gives ConnectFailed and an unknown one
	 * ConnectFailedNormal.
	 */
	private static ObdError resultFromMessage(String errorMsg) {
		if (errorMsg == null) {
			return ObdError.ConnectFailed;
		} else if (errorMsg.equals("connect Gatt return null")) {
			return ObdError.ConnectBluetoothError;
		} else if (errorMsg.equals("discover service failed")) {
			return ObdError.ConnectServiceFailed;
		} else if (errorMsg.equals("scan failed")) {
			return ObdError.ConnectScanFailed;
		} else {
			return ObdError.ConnectFailedNormal;
		}
	}

	/**
	 * Scans for up to 5000 ms for this device's address, cancellable through the base class; with
	 * startScan true, a scanner that reports not scanning after doScan becomes the "scan failed"
	 * error.
	 */
	private void scanForDevice(boolean startScan) throws IOException {
		if (!scanEnabled)
			return;

		BleScanner scanner = new BleScanner(context, adapter, device.getAddress(), null);//扫描器，不按名称过滤蓝牙设备
		scanner.setTimeout(5000);
		scanner.setCancelSignal(new CancelCheckAdapter(this));

		scanner.doScan();

        if(startScan && !scanner.isScanning())
            throw new IOException("scan failed");

		try {
			Thread.sleep(200);// short pause after scanning
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	protected void setTimeout(long timeout) {
	}

	@Override
	public BluetoothAdapter getAdapter() {
		return super.getAdapter();
	}

	public void setNotifyMode(boolean notifyMode) {
		this.notifyMode = notifyMode;
	}

	public void setScanEnabled(boolean scanEnabled) {
		this.scanEnabled = scanEnabled;
	}

    @Override
    protected boolean isCancelled() {
        // A state 3 set by doClose counts as cancelled alongside the base-class flag, which stops
        // the scan and connectOnce.
        return super.isCancelled() || state == 3;
    }

    @Override
	public int getStatus() {
		return state;
	}

	@Override
	public boolean isCompatible() {
		synchronized (stateLock) {
			// True only in state 2, once connectOnce has published gattClient.
			return (state == 2);
		}
	}

	@Override
	public int getStatusCode() {
		return 2;
	}

	@Override
	ObdError detectError() {
		// Bonded devices use the rotating mode 0; unbonded ones always scan first with mode 1.
		return connectWithMode(isBonded() ? 0 : 1);
	}

	@Override
	void doClose() {
		// While connecting, this only marks state 3, and connectOnce discards its client after
		// connect2 returns; when connected it closes the client and returns to 0; states 0 and 3
		// are left unchanged.
		synchronized (stateLock) {
			switch (state) {
				case 1:
					cancelActiveToggle();
					state = 3;
					break;
				case 2:
					log("DeviceConnectBLE socket close by thread " + Thread.currentThread());
					if (gattClient != null) {
						gattClient.close();
						gattClient = null;
					}
					state = 0;
					break;
			}
		}
	}

	@Override
	int readByte() throws IOException {
		// The field is read once, so a close on another thread that nulls it cannot change the
		// client mid-call.
		final GattClient client = gattClient;
		if (client == null)
			throw new IOException("socket no exist");

		// Any read failure closes the whole connection before rethrowing.
		try {
			return client.readByte();
		} catch (IOException e) {
			close();
			throw e;
		}
	}

	@Override
	int readBytes(byte[] buffer, int offset, int length) throws IOException {
		final GattClient client = gattClient;
		if (client == null)
			throw new IOException("socket no exist");

		// With keep-alive and a live client, a failed read forces a close and a direct mode -1
		// reconnect; success returns -1 instead of data so the caller reads again, otherwise the
		// connection is closed and the error rethrown.
		try {
			return client.readInto(buffer, offset, length);
		} catch (IOException e) {
			log("DeviceConnectBLE read " + e);
			if (isKeepAlive()) {
				boolean reconnect;
				synchronized (stateLock) {//是否有需要重连的资源
                    reconnect = (gattClient != null);
				}

				if (reconnect) {
					doClose();//强制关闭
					if (connectWithMode(-1) == null) {//尝试重连，失败则抛出异常
						log("DeviceConnectBLE reconnect succeed");
						return -1;
					}
				}
			}

			close();
			throw e;
		}
	}

	@Override
	void writeBytes(byte[] b) throws IOException {
		final GattClient client = gattClient;
		if (client == null)
			throw new IOException("socket no exist");

		// Any write failure closes the whole connection before rethrowing.
		try {
			client.write(b);
		} catch (IOException e) {
			close();
			throw e;
		}
	}

	/**
	 * Holds one GATT connection attempt; GattCallback sets state, gatt, writeCharacteristic and
	 * readBuffer from the Bluetooth callback thread while callers poll them. State goes IDLE to
	 * CONNECTING to DISCOVERING to SUCCEED or a FAILED state, and close moves non-idle states to
	 * CLOSED, so a client serves a single connect2.
	 */
	static class GattClient {
		enum ConnectState {
			STATE_IDLE,
			STATE_CONNECTING, STATE_CONNECTING_FAILED,
			STATE_DISCOVERING, STATE_DISCOVERING_FAILED,
			STATE_SUCCEED, STATE_CLOSED
		}

		private final Context context;
		private final BluetoothDevice device;
		/**
		 * Service searched for in onServicesDiscovered.
		 */
		final static UUID SERVICE_UUID    = UUID.fromString("0000FFE0-0000-1000-8000-00805F9B34FB");
		/**
		 * Client characteristic configuration descriptor, written in notify mode to enable
		 * notifications.
		 */
		final static UUID DESCRIPTOR_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

		BluetoothGatt gatt;
		BluetoothGattCharacteristic writeCharacteristic = null;

		ConnectState state = ConnectState.STATE_IDLE;
		final Object stateLock = new Object();

		/**
		 * Bytes received but not yet read, appended at the end by onCharacteristicChanged and
		 * consumed from the front; null means empty, and notify on bufferLock wakes waiting
		 * readers.
		 */
		byte[] readBuffer = null;
		final Object bufferLock = new Object();

		final Object writeLock = new Object();
		/**
		 * True while writeChunked waits between chunks, so onCharacteristicWrite can wake it
		 * early.
		 */
		boolean writing = false;

		private final BluetoothGattCallback gattCallback;

		boolean notifyMode = false;

		GattClient(Context context, BluetoothDevice device) {
			this.context = context;
			this.device = device;
			this.gattCallback = new GattCallback(this);
		}

		/**
		 * Sends the first 20 bytes, waits up to 10 ms or until the write callback, then recurses
		 * on the rest, so 45 bytes go out as 20, 20 and 5; a write call that returns false is
		 * retried once after 100 ms.
		 */
		private void writeChunked(byte[] b, BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) throws IOException {
			if (b.length <= 20) {
				characteristic.setValue(b);
				if (!gatt.writeCharacteristic(characteristic)) {
					log("DeviceConnectBLE write return false, try again");
					try {
						Thread.sleep(100);
					} catch (InterruptedException ignored) {
					}
					if (!gatt.writeCharacteristic(characteristic)) {
						throw new IOException("write return false");
					}
				}
			} else {
				byte[] buff = new byte[20];
				System.arraycopy(b, 0, buff, 0, 20);
				writeChunked(buff, gatt, characteristic);
				buff = new byte[b.length - 20];
				System.arraycopy(b, 20, buff, 0, buff.length);

				synchronized (writeLock) {
					writing = true;
					try {
						writeLock.wait(10);
					} catch (InterruptedException ignored) {
					}

					writing = false;
				}

				writeChunked(buff, gatt, characteristic);
			}
		}

		/**
		 * Takes the whole buffer at once; if it fits it is copied and its size returned, otherwise
		 * length bytes are returned and the rest is restored, so 30 buffered bytes with length 16
		 * return 16 and keep 14. It polls every 10 ms while empty and throws once gatt is null.
		 */
		public int readInto(byte[] b, int offset, int length) throws IOException {
			while (gatt != null) {
				byte[] write;
				synchronized (bufferLock) {
					write = readBuffer;
					readBuffer = null;
				}

				if (write != null && write.length > 0) {
					if (write.length <= length) {
						System.arraycopy(write, 0, b, offset, write.length);
						return write.length;
					} else {
						System.arraycopy(write, 0, b, offset, length);
						byte[] buff = new byte[write.length - length];
						System.arraycopy(write, length, buff, 0, buff.length);

						// The leftover goes in front of anything that arrived meanwhile, keeping
						// byte order.
						synchronized (bufferLock) {
							if (readBuffer == null)
								readBuffer = buff;
							else {
								byte[] buff2 = new byte[buff.length + readBuffer.length];
								System.arraycopy(buff, 0, buff2, 0, buff.length);
								System.arraycopy(readBuffer, 0, buff2, buff.length, readBuffer.length);
								readBuffer = buff2;
							}
						}

						return length;
					}
				}

				synchronized (bufferLock) {
					try {
						bufferLock.wait(10);
					} catch (InterruptedException ignored) {
					}
				}
			}
			throw new IOException("socket closed");
		}

        // overridden by subclasses
        protected void setTimeout(long timeout) {
            throw null;
        }

		public void setNotifyMode(boolean notifyMode) {
			this.notifyMode = notifyMode;
		}

		public void write(byte[] b) throws IOException {
			// gatt and the characteristic are read once into locals so a concurrent close that
			// nulls them cannot affect this write.
			final BluetoothGatt gatt = this.gatt;
			if (gatt == null)
				throw new IOException("connect no exist");

			final BluetoothGattCharacteristic characteristic = this.writeCharacteristic;
			if (characteristic == null)
				throw new IOException("characteristic write no found");

			writeChunked(b, gatt, characteristic);
		}

		public void close() {
			synchronized (stateLock) {
				// A connecting or discovering client is marked closed and the waiting connect2 is
				// woken to release its own gatt; only a succeeded client owns gatt and tears it
				// down here, also waking blocked readers so they see gatt null and throw.
				switch (state) {
					case STATE_IDLE:
						break;
					case STATE_CONNECTING:
					case STATE_DISCOVERING:
						state = ConnectState.STATE_CLOSED;
						stateLock.notify();
						break;
					case STATE_CONNECTING_FAILED:
					case STATE_DISCOVERING_FAILED:
						state = ConnectState.STATE_CLOSED;
						break;
					case STATE_SUCCEED:
						state = ConnectState.STATE_CLOSED;

						log("DeviceConnectBLE close");
						if (gatt != null) {
							gatt.disconnect();
							gatt.close();
							gatt = null;
						}
						writeCharacteristic = null;

						synchronized (bufferLock) {
							readBuffer = null;
							bufferLock.notify();
						}

						break;
					case STATE_CLOSED:
					default:
						break;
				}

			}
		}

		/**
		 * Waits at most 1000 rounds of 10 ms, less when notified, until the callback leaves
		 * CONNECTING and DISCOVERING or isReady returns true. It returns normally only in
		 * STATE_SUCCEED; every other end state disconnects and closes the local gatt and throws a
		 * message that resultFromMessage maps to a code.
		 */
		public void connect2() throws IOException {
			synchronized (stateLock) {
				if (state != ConnectState.STATE_IDLE) {
					throw new IllegalStateException("Not idle");
				}
				state = ConnectState.STATE_CONNECTING;//连接状态
			}

			BluetoothGatt gatt = device.connectGatt(context, false, gattCallback);
			if (gatt == null) {
				// State stays CONNECTING here; the message maps to ConnectBluetoothError.
				throw new IOException("connect Gatt return null");
			}

			for (int i = 0; i < 1000; i++) {//通过轮询等待连接结果
				final ConnectState current = state;
				if (current != ConnectState.STATE_CONNECTING && current != ConnectState.STATE_DISCOVERING)
					break;

				if (isReady())
					break;

				synchronized (stateLock) {
					try {
						stateLock.wait(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}

			//未成功时释放连接并抛出异常
			synchronized (stateLock) {
				switch (state) {
					case STATE_CONNECTING:
					case STATE_CONNECTING_FAILED:
						gatt.disconnect();
						gatt.close();
						throw new IOException("connect failed");
					case STATE_DISCOVERING:
					case STATE_DISCOVERING_FAILED:
						gatt.disconnect();
						gatt.close();
						throw new IOException("discover service failed");
					case STATE_CLOSED:
						gatt.disconnect();
						gatt.close();
						throw new IOException("connect closed");
				}
			}
		}

		/**
		 * Returns false here, so the wait in connect2 ends only on a state change or after its
		 * rounds run out.
		 */
		protected boolean isReady() {
			return false;
		}

		/**
		 * Removes one byte from the front by copying the remainder, so 5 buffered bytes leave 4;
		 * it waits 10 ms at a time while empty and throws once gatt is null.
		 */
		public int readByte() throws IOException {
			while (gatt != null) {
				synchronized (bufferLock) {
					if (readBuffer != null && readBuffer.length > 0) {
						final byte b = readBuffer[0];
						if (readBuffer.length == 1)
							readBuffer = null;
						else {
							final byte[] buff = new byte[readBuffer.length - 1];
							System.arraycopy(readBuffer, 1, buff, 0, buff.length);
							readBuffer = buff;
						}
						return b;
					}

					try {
						bufferLock.wait(10);
					} catch (InterruptedException ignored) {
					}
				}
			}
			throw new IOException("socket closed");
		}

		@Override
		protected void finalize() throws Throwable {
			super.finalize();
			// Closes the client if it is collected without having been closed.
			close();
		}
	}
}
