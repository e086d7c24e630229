/*
 * Resamples per-PID readings onto a shared 500 ms grid for fuel analysis. accept filters each
 * response by the current FuelCalMode and passes the codes it keeps to addSample. addSample
 * linearly interpolates between the previous and the new reading at each grid point up to the new
 * reading's time. fillUntil then pads each started PID with its last value up to a given time.
 * Per-PID state lives in three arrays indexed like pids, and getSamples exposes the growing lists
 * keyed by PID code.
 */
package com.prirevan.gooddriver.fuel;

import com.prirevan.gooddriver.obd.command.FuelCalMode;
import com.prirevan.gooddriver.obd.command.PidCommand;
import com.prirevan.gooddriver.obd.command.PidItem;
import com.prirevan.gooddriver.obd.command.TimedValueCommand;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 油耗分析采样
 * 各PID按500ms间隔插值采样
 */
public class FuelSampler {
	
	/**
	 * Fixed PID codes. A code's position here is its index into nextTimestamps, lastTimestamps and
	 * lastValues, so those arrays must keep the same length and order.
	 */
	private final int[] pids;
	
	/**
	 * One list per PID code, created only when addSample first sees that code; PIDs never accepted
	 * have no entry, and fillUntil skips them.
	 */
	private final Map<Integer, List<PidItem>> samplesByPid;
	
	private FuelCalMode mode;
	/**
	 * Next grid time to emit for each PID, advanced by 500 after each emitted sample.
	 */
	private final int[] nextTimestamps;
	/**
	 * Time and value of the last reading per PID, which form the left end of the next
	 * interpolation.
	 */
	private final int[] lastTimestamps;
	private final float[] lastValues;

	public FuelSampler(VehicleFuelState vehicle, FuelCalMode mode) {
		this.mode = mode;
		this.samplesByPid = new HashMap<Integer, List<PidItem>>();
		this.pids = new int[] {
			260,
			267,
			268,
			269,
			271,
			272,
			273,
			308,
			323,
			329,
			360,
			367,
		};
		
		// Aligns the first grid point to the next 500 ms boundary after the vehicle's sample time,
		// e.g. 1234 % 500 = 234 gives 266; an exact multiple of 500 gives 500, not 0.
		int first = (int) (500 - (vehicle.getSampleTime() % 500));
		this.nextTimestamps = new int[this.pids.length];
		for (int i = 0; i < this.nextTimestamps.length; i++) {
			this.nextTimestamps[i] = first;
		}
		this.lastTimestamps = new int[this.pids.length];
		// Starting lastTimestamps at the first grid point, together with addSample seeding
		// lastValues from the first reading, makes the first reading interpolate flat from there.
		for (int i = 0; i < this.lastTimestamps.length; i++) {
			this.lastTimestamps[i] = first;
		}
		this.lastValues = new float[this.pids.length];
	}

	/**
	 * Returns the live map, so later accept and fillUntil calls keep appending to lists the caller
	 * already holds.
	 */
	public Map<Integer, List<PidItem>> getSamples() {
		return this.samplesByPid;
	}

	/**
	 * Pads every started PID with its last value at each grid time up to and including fdt, and
	 * returns true if at least one sample was added.
	 */
	public boolean fillUntil(long fdt) {
		boolean bOK = false;
		for (int pidIx = 0; pidIx < this.pids.length; pidIx++) {
			List<PidItem> pidItems = this.samplesByPid.get(this.pids[pidIx]);
			if (pidItems == null) continue;
			while (this.nextTimestamps[pidIx] <= fdt) {
				pidItems.add(new TimedValueCommand(this.pids[pidIx], this.nextTimestamps[pidIx], this.lastValues[pidIx]));
				this.nextTimestamps[pidIx] += 500;
				bOK = true;
			}
		}
		return bOK;
	}

	public boolean accept(PidItem response) {

		// Each mode keeps its own subset of PID codes. A code outside the subset, or an unlisted
		// mode, gives false without touching state. The cast needs a PidCommand, otherwise it
		// throws ClassCastException.
		switch (this.mode) {
			case FUEL_CAL_MODE1: {
				switch (response.getCode()) {
				case 260:
				case 308:
				case 329:
				case 268:
				case 269:
				case 272:
				case 273:
					return this.addSample((PidCommand) response);
				default:
					break;
				}
			}
			break;
			case FUEL_CAL_MODE2: {
				switch (response.getCode()) {
				case 260:
				case 273:
				case 308:
				case 323:
				case 329:
				case 268:
				case 269:
					return this.addSample((PidCommand) response);
				default:
					break;
				}
			}
			break;
			case FUEL_CAL_MODE3: {
				switch (response.getCode()) {
				case 260:
				case 271:
				case 273:
				case 308:
				case 329:
				case 267:
				case 268:
				case 269:
					return this.addSample((PidCommand) response);
				default:
					break;
				}
			}
			break;
			case FUEL_CAL_MODE4: {
				switch (response.getCode()) {
				case 260:
				case 308:
				case 329:
				case 360:
				case 367:
				case 268:
				case 269:
				case 272:
				case 273:
					return this.addSample((PidCommand) response);
				default:
					break;
				}
			}
			break;
			case FUEL_CAL_MODE5: {
				switch (response.getCode()) {
				case 260:
				case 273:
				case 308:
				case 329:
				case 360:
				case 267:
				case 268:
				case 269:
					return this.addSample((PidCommand) response);
				default:
					break;
				}
			}
			break;
			default:
				break;
		}
		return false;
	}

	/**
	 * Straight line through (tsA, valA) and (tsB, valB), evaluated at ts; equal times return valB
	 * rather than dividing by zero. E.g. (1000, 30) and (1500, 40) at 1266 give 30 + 0.02 * 266 =
	 * 35.32.
	 */
	private static float interpolate(int tsA, float valA, int tsB, float valB, int ts) {
		if (tsA == tsB) {
			return valB;
		}
		float a = (valB - valA) / (tsB - tsA);
		float b = valA;
		float result = a * (ts - tsA) + b;
		return result;
	}

	/**
	 * Finds the PID index by linear search and returns false for a code not in pids. On the first
	 * reading of a PID it creates the list and seeds lastValues, so grid points before that
	 * reading repeat its value. E.g. a first grid point of 266 and a reading of 30 at 1000 emit 30
	 * at 266 and at 766, leaving next at 1266.
	 */
	private boolean addSample(PidCommand response) {
		int pidIx;
		for (pidIx = 0; pidIx < this.pids.length; pidIx++) {
			if (this.pids[pidIx] == response.getCode()) break;
		}
		if (pidIx >= this.pids.length) {
			return false;
		}
		List<PidItem> pidItems = this.samplesByPid.get(this.pids[pidIx]);
		if (pidItems == null) {
			pidItems = new ArrayList<PidItem>();
			this.samplesByPid.put(this.pids[pidIx], pidItems);
			this.lastValues[pidIx] = response.getValue();
		}
		boolean bOK = false;
		// Emits every grid point not later than the reading's time; a reading earlier than the
		// next grid point only updates the last-reading state below.
		while (this.nextTimestamps[pidIx] <= response.getTime()) {
			float val = interpolate(
					this.lastTimestamps[pidIx],
					this.lastValues[pidIx], 
					response.getTime(),
					response.getValue(), 
					this.nextTimestamps[pidIx]
			);
			pidItems.add(new TimedValueCommand(this.pids[pidIx], this.nextTimestamps[pidIx], val));
			this.nextTimestamps[pidIx] += 500;
			bOK = true;
		}

		// Recorded after emitting, so the loop above interpolates from the previous reading and
		// not from this one.
		this.lastTimestamps[pidIx] = response.getTime();
		this.lastValues[pidIx] = response.getValue();
		return bOK;
	}
}
