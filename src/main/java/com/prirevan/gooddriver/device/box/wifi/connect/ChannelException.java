/*
 * Checked exception that wraps an IOException raised while talking over a connection.
 */
package com.prirevan.gooddriver.device.box.wifi.connect;

import java.io.IOException;

public class ChannelException
        extends Exception {

    ChannelException(IOException e) {
        super(e);
    }

}
