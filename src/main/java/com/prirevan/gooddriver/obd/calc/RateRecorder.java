/*
 * Sampler subclass that turns successive (time, value) pairs into a difference rate scaled by
 * 1000. It stores independent copies of VehicleState snapshots.
 */
package com.prirevan.gooddriver.obd.calc;

import java.util.Vector;

public class RateRecorder extends Sampler
{
	public Vector<VehicleState> snapshots; // 已保存的车辆状态快照列表

	private int lastTime; // 上一次记录的时间戳，用于计算经过的时间间隔

	private double lastValue; // 上一次记录的值

	@Override
	protected double computeRate(int currentTime, double currentValue)
	{
		// 计算当前值与上一次记录值的差值
		double delta = currentValue - lastValue;
		int elapsed = currentTime - lastTime;
		// For example, 10 → 25 over 500 time units gives 30. The first call measures from time 0
		// and value 0, and equal timestamps give an infinite or NaN rate.
		double rate = delta / elapsed * 1000.0;

		// 更新时间戳和记录值，准备下一次计算
		lastTime = currentTime;
		lastValue = currentValue;

		return rate;
	}

	public RateRecorder()
	{
		snapshots = new Vector<VehicleState>();
	}

	@Override
	protected void addSnapshot(VehicleState value)
	{
		// 复制车辆状态，隔离原始数据
		VehicleState snapshot = new VehicleState();
		snapshot.copyFrom(value);
		snapshots.add(snapshot);
	}

	@Override
	protected void reset()
	{

	}
}
