package com.prirevan.gooddriver.g.c;

import com.prirevan.gooddriver.capture.UserDevice;

/**
 * The mirror's last report of the vehicle, as the offline screen reads it.
 */
public class UserIOTData extends UserDevice {
}
