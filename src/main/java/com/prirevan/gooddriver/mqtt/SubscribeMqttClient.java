/*
 * Adds connect-on-demand to BaseMqttClient and subscribes to or unsubscribes from a topic built by
 * HudUrls from the product key and device name, logging instead when no connection can be made.
 */
package com.prirevan.gooddriver.mqtt;

import com.prirevan.gooddriver.session.HudUrls;
import com.prirevan.gooddriver.tool.LogHelper;

import org.eclipse.paho.client.mqttv3.MqttClient;

// MQTT客户端封装类
public class SubscribeMqttClient extends BaseMqttClient {
    private static String logTag2 = "SubscribeMqttClient";

    private static void logMessage(String msg) {
        LogHelper.write( logTag2 + msg);
    }

    public SubscribeMqttClient(String deviceName, String productKey, String deviceSecret) {
        super(deviceName, productKey, deviceSecret);
    }

    /**
     * Connects only when there is no client or it is disconnected, then reports whether a
     * connection now exists.
     */
    public boolean ensureConnected() {
        if (client == null || !client.isConnected()) {
            connect();
        }

        return (client != null && client.isConnected());
    }

    public void subscribeTopic() {
        if (ensureConnected()) {
            if (client != null && client.isConnected()) {
                subscribe(HudUrls.buildHudUrl(getProductKey(), getDeviceName()));
            }
        } else {
            logMessage( "mqtt没有连接" );
        }
    }

    public void unsubscribeTopic() {
        // Unsubscribing may itself open a connection first, and it drops whatever topic subscribe
        // last recorded.
        if (ensureConnected()) {
            if (client != null && client.isConnected()) {
                unsubscribe();
            }
        } else {
            logMessage( "mqtt没有连接" );
        }
    }
}
