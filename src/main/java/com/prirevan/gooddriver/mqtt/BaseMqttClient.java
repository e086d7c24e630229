/*
 * Wraps a Paho MqttClient for one device, signing its login with HMAC-SHA1 over the client id,
 * device name and product key. connect creates the client once and reuses it, reporting through
 * the ConnectionListener. subscribe remembers the single topic that unsubscribe later drops. close
 * tears down the client and listener, so the next connect starts fresh.
 */
package com.prirevan.gooddriver.mqtt;

import com.prirevan.gooddriver.util.SignatureHash;
import com.prirevan.gooddriver.tool.LogHelper;

import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

// MQTT客户端封装类
public abstract class BaseMqttClient {
    /**
     * 监听
     */
    public interface ConnectionListener extends MqttCallback {
        void onPostSubscribe(String topic, boolean isSuc);

        /**
         * 连接失败
         */
        void connectFailed();

        /**
         * 连接成功
         */
        void connectSuccess();
    }

    private static String logTag = "BaseMqttClient";
    private static void writeLog(String msg) {
        LogHelper.write( logTag + msg );
    }

    private String productKey;
    private String deviceName;
    private String deviceSecret;

    /**
     * Shared with subclasses, which test it for null and for connection before acting.
     */
    MqttClient client;

    /**
     * The listener is passed to the client as its callback only when the client is created, so a
     * later setListener does not change that callback.
     */
    ConnectionListener listener;

    public void setListener(ConnectionListener listener) {
        this.listener = listener;
    }

    BaseMqttClient(String deviceName, String productKey, String deviceSecret) {
        this.deviceName = deviceName;
        this.productKey = productKey;
        this.deviceSecret = deviceSecret;
    }

    void connect() {
        String iotId = "Android_" + deviceName;
        String broker = "ssl://" + productKey + ".iot-as-mqtt.cn-shanghai.aliyuncs.com:1883";
        // The id sent to the broker appends sign-mode parameters to the id that the signature
        // covers.
        String clientId = iotId + "|securemode=3,signmethod=hmacsha1|";
        String userName = deviceName + "&" + productKey;
        String signData = "clientId" + iotId + "deviceName" + deviceName + "productKey" + productKey;
        // A null signature reports failure and skips the connection attempt entirely.
        String signPass = SignatureHash.hmacSha1Hex(deviceSecret, signData);
        if (signPass == null) {
            if (listener != null) listener.connectFailed();
            return;
        }
        MqttConnectOptions connOpts = new MqttConnectOptions();
        connOpts.setMqttVersion(MqttConnectOptions.MQTT_VERSION_3_1_1);
        connOpts.setAutomaticReconnect(true);
        connOpts.setCleanSession(true);
        connOpts.setUserName(userName);
        // The hex signature is upper-cased before use as the password.
        connOpts.setPassword(signPass.toUpperCase().toCharArray());
        // Paho takes both values in seconds: a 10 s connect timeout and a 120 s keep-alive.
        connOpts.setConnectionTimeout(10);
        connOpts.setKeepAliveInterval(120);
        MemoryPersistence persistence = new MemoryPersistence();
        try {
            // An existing client is reused across calls, keeping its original broker, id and
            // callback.
            if (client == null) {
                client = new MqttClient(broker, clientId, persistence); //客户端连接
                client.setCallback(listener);
            }
            client.connect(connOpts);
            if (listener != null) listener.connectSuccess();
        } catch (MqttException e) {
            writeLog("连接Mqtt服务器发生异常 : " + e.toString());
        } finally {
            // Reports failure whenever the client is not connected afterwards, including after a
            // caught exception; a successful connect does not reach it.
            if (client == null || !client.isConnected()) {
                if (listener != null) listener.connectFailed();
            }
        }
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getProductKey() {
        return productKey;
    }

    /**
     * Only one topic is remembered; a second subscribe overwrites it.
     */
    private String subscribedTopic;

    public void subscribe(String topic) {
        try {
            // Requires connect to have created the client first. On failure the error is only
            // logged and the listener is not told.
            client.subscribe(topic);
            if (listener != null) listener.onPostSubscribe(topic, true);
            subscribedTopic = topic;
        } catch (MqttException e) {
            writeLog("订阅主题" + topic + "发生异常 : " + e.toString());
        }
    }

    public void unsubscribe() {
        try {
            client.unsubscribe(subscribedTopic);
            writeLog("取消订阅主题" + subscribedTopic);
            subscribedTopic = null;
        } catch (MqttException e) {
            writeLog("取消订阅主题" + subscribedTopic + "发生异常 : " + e.toString());
        }
    }

    public void close() {
        try {
            if (client != null) {
                try {
                    // A failed disconnect is logged but close is still attempted.
                    client.disconnect();
                } catch (MqttException e) {
                    writeLog("mqttClient.disconnect() MqttException: " + e.toString());
                }
                client.close();
            }
            writeLog("已关闭mqtt");
        } catch (MqttException e) {
            writeLog("mqttClient.close() MqttException: " + e.toString());
        } finally {
            // Nulling the client in every case makes the next connect build a new one.
            client = null;
        }
        listener = null;
    }
}
