package com.prirevan.gooddriver.obd.ble;

import com.prirevan.gooddriver.obd.command.ObdCommand;
import com.prirevan.gooddriver.obd.exception.IoFailureException;
import com.prirevan.gooddriver.obd.exception.ObdErrorException;

/**
 * 设备连接
 *
 */
public abstract class DeviceChannel {
    /**
     * 设备连接
     */
    final ObdChannel connection;
    /**
     * 超时
     */
    private long timeoutMillis = 8000L;
    /**
     * 是否开启重试
     */
    private boolean retryEnabled = false;
    /**
     * 是否保存链接
     */
    private boolean keepAlive = true;

    /**
     * 设备连接配置
     *
     * @param connection 连接
     */
    DeviceChannel(ObdChannel connection) {
        if (connection == null) {
            throw new NullPointerException("deviceConnect is null");
        }
        this.connection = connection;
    }

    /**
     * 获取超时
     *
     * @return 超时
     */
    final long getTimeoutMillis() {
        return timeoutMillis;
    }

    /**
     * 设置超时
     *
     * @param timeoutMillis 超时
     */
    public final void setTimeoutMillis(long timeoutMillis) {
        // Zero and negative values are ignored, keeping the previous timeout (8000 ms by default).
        if (timeoutMillis > 0) {
            this.timeoutMillis = timeoutMillis;
        }
    }

    /**
     * 设置是否开启重试
     *
     * @param retryEnabled 是否开启重试
     */
    public final void setRetryEnabled(boolean retryEnabled) {
        this.retryEnabled = retryEnabled;
    }

    /**
     * 发送OBD命令
     *
     * @param obdCommand obd命令
     * @throws IoFailureException IO异常
     * @throws ObdErrorException  未收到应答
     */
    public abstract void send(ObdCommand obdCommand) throws IoFailureException, ObdErrorException;

    /**
     * 查询OBD命令
     *
     * @param obdCommand obd命令
     * @return 应答
     * @throws IoFailureException IO异常
     */
    public abstract String query(ObdCommand obdCommand) throws IoFailureException;

    /**
     * 设置是否保存链接
     *
     * @param keepAlive 是否保存链接
     */
    public final void setKeepAlive(boolean keepAlive) {
        this.keepAlive = keepAlive;
    }

    /**
     * 是否开启重试
     *
     * @return 是否开启重试
     */
    final boolean isRetryEnabled() {
        return this.retryEnabled;
    }

    /**
     * 是否保存连接
     *
     * @return 是否保存连接
     */
    final boolean isKeepAlive() {
        return this.keepAlive;
    }

    /**
     * 关闭
     */
    public abstract void close();

    /**
     * While the device checks the update key, a missing reply must not make the channel reconnect.
     */
    public final void setVerifying(boolean verifying) {
        setKeepAlive(!verifying);
    }

    public final void finishVerify() {
        setKeepAlive(true);
    }

    @Override
    public boolean equals(Object o) {
        // Channels are equal when their connections are equal. For BluetoothConnect that means the
        // same device address.
        return o instanceof DeviceChannel && ((DeviceChannel) o).connection.equals(connection);
    }

    @Override
    public int hashCode() {
        return connection.hashCode();
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();

        // close may run here after an explicit close, so it must be repeatable.
        // CommandChannel.close is, because it nulls its channel.
        close();
    }
}
