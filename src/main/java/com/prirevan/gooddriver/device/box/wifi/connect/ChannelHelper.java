/*
 * Empty package-private class with no members and no behavior.
 */
package com.prirevan.gooddriver.device.box.wifi.connect;

class ChannelHelper {
}
