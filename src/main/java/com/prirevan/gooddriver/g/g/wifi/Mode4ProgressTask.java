/*
 * GPS data file read that, while running, turns each progress value into a WifiDataReader progress
 * callback scaled by the reader's scale factor.
 */
package com.prirevan.gooddriver.g.g.wifi;

import com.prirevan.gooddriver.obd.command.GpsDataFile;
import com.prirevan.gooddriver.util.FloatFormatter;

class Mode4ProgressTask extends GpsDataFile {
	
	final WifiDataReader reader;

	Mode4ProgressTask(WifiDataReader reader, String date, String time) {
		super(date, time);
		this.reader = reader;
	}

	@Override
	protected void onProgress(int max) {
		if (this.isRunning()) {
			if (this.reader.progressListener != null) {
				// Same scaling as the other mode tasks: the value is divided by reader.scale and
				// rounded before it reaches the shared listener.
				this.reader.progressListener.onProgress(FloatFormatter.roundToInt(max / this.reader.scale));
			}
		}
	}
}
