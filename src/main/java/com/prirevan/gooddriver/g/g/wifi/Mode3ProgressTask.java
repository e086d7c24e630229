/*
 * OBD data file read that, while running, turns each progress value into a WifiDataReader progress
 * callback scaled by the reader's scale factor.
 */
package com.prirevan.gooddriver.g.g.wifi;

import com.prirevan.gooddriver.obd.command.ObdDataFile;
import com.prirevan.gooddriver.util.FloatFormatter;

class Mode3ProgressTask extends ObdDataFile {
	
	final WifiDataReader reader;

	Mode3ProgressTask(WifiDataReader reader, String date, String time) {
		super(date, time);
		this.reader = reader;
	}

	@Override
	protected void onProgress(int max) {
		if (this.isRunning()) {
			if (this.reader.progressListener != null) {
				// Divides by the reader's scale and rounds, e.g. 100 with a scale of 0.25 reports
				// 400; scale is set through setScaleFactor.
				this.reader.progressListener.onProgress(FloatFormatter.roundToInt(max / this.reader.scale));
			}
		}
	}
}
