/*
 * Reads data from the device over a Connection. readFile fetches one file for a date and time in
 * mode 3 (ObdDataFile), 4 (GpsDataFile) or 5 (MpuDataFile) into the app's data directory.
 * readRouteList turns the device trip index into TripDay objects. The send methods issue delete
 * commands. The Mode task subclasses report progress through progressListener, scaled by scale.
 */
package com.prirevan.gooddriver.g.g.wifi;

import com.prirevan.gooddriver.obd.command.DeleteDateCommand;
import com.prirevan.gooddriver.obd.command.DeleteTimeCommand;
import com.prirevan.gooddriver.obd.command.DeviceDataFile;
import com.prirevan.gooddriver.obd.command.RidxTimeCommand;
import com.prirevan.gooddriver.device.box.wifi.connect.ChannelException;
import com.prirevan.gooddriver.device.box.wifi.connect.ConnectAgent;
import com.prirevan.gooddriver.device.box.wifi.connect.Connection;
import com.prirevan.gooddriver.feature.record.wifi.bean.TripDay;
import com.prirevan.gooddriver.feature.record.wifi.bean.TripDayDetail;
import com.prirevan.gooddriver.feature.record.wifi.bean.TripSegment;
import com.prirevan.gooddriver.tool.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 数据请求
 */
public class WifiDataReader {

	/**
	 * Stays 0 until setScaleFactor picks one of two fixed constants; the Mode tasks divide
	 * progress by it.
	 */
	float scale = 0;
	
	public interface ProgressListener {
		void onProgress(long recvlen);
    }
	
	public void setScaleFactor(boolean is7230) {
		if (is7230) {
			this.scale = 0.20817433f;
		} else {
			this.scale = 0.11044517f;
		}
	}

	ProgressListener progressListener = null;
	
	private final Connection connection;

	public WifiDataReader(Connection connection) {
		super();
		this.connection = connection;
	}

	/**
	 * An unknown dataMode throws RuntimeException before any I/O. Returns the file only when the
	 * handle reports support. On error, modes 3 and 4 send a DeleteTimeCommand for the same date
	 * and time, and mode 5 does not. Every other outcome, including an IOException from the read,
	 * returns null.
	 */
	public File readFile(String date, String time, int dataMode) throws ChannelException {
		DeviceDataFile handle;
		switch (dataMode) {
     		case 3 : handle = new Mode3ProgressTask(this, date, time); break;
     		case 4 : handle = new Mode4ProgressTask(this, date, time); break;
     		case 5 : handle = new Mode5ProgressTask(this, date, time); break;
			default: throw new RuntimeException();
		}
		handle.setDirectory(new File(FileUtil.getDatDir(connection.getContext())));
		try {
			this.connection.dataHandler().read(handle);
			if (handle.isSupport()) {
				return handle.getFile();
			} else if (handle.isError()) {
				switch (dataMode) {
					case 3:
					case 4:
						this.sendRequestPair(date, time);
						break;
					case 5: break;
					default: break;
				}
			}
		} catch (IOException e) {
		}
		return null;
	}

	/**
	 * Returns null when the device gives no trip list. Days whose isEmpty is true are dropped, and
	 * the date serves as both date and label. Each time entry becomes a TripSegment of start,
	 * value and end.
	 */
	public List<TripDay> readRouteList() throws ChannelException {
		List<TripDayDetail> tripList = new ConnectAgent(this.connection).refreshTrips();
		if (tripList != null) {
			List<TripDay> tripDays = new ArrayList<TripDay>();
			for (TripDayDetail tdd : tripList) {
				if (tdd.isEmpty()) continue;
				TripDay tripDay = new TripDay();
				tripDay.setDate(tdd.getDate());
				tripDay.setLabel(tdd.getDate());
				ArrayList<TripSegment> trips = new ArrayList<TripSegment>();
				for (RidxTimeCommand.TimeEntry timeEntry : tdd.getItems()) {
					trips.add(new TripSegment(timeEntry.getStart(), timeEntry.getValue(), timeEntry.getEnd()));
				}
				tripDay.setTrips(trips);
				tripDays.add(tripDay);
			}
			return tripDays;
		}
		
		return null;
	}
	
	public void setProgressListener(ProgressListener progressListener) {
		this.progressListener = progressListener;
	}

	/**
	 * Sends a DeleteDateCommand for the given date.
	 */
	public void sendRequest(String date) throws ChannelException {
		this.connection.commandHandler().send(new DeleteDateCommand(date));
	}

	/**
	 * Sends a DeleteTimeCommand for one date and time; readFile also calls it after a failed mode
	 * 3 or 4 read.
	 */
	public void sendRequestPair(String date, String time) throws ChannelException {
		this.connection.commandHandler().send(new DeleteTimeCommand(date, time));
	}
}
