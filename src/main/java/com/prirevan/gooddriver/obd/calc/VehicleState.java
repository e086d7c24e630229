/*
 * Mutable record of motion, sensor and control-state values. All its fields are primitive, so
 * copyFrom yields a fully independent copy, which RateRecorder stores as a snapshot.
 */
package com.prirevan.gooddriver.obd.calc;

class VehicleState
{
	public double posX;

	public double posY;

	public double speed;

	public double accel;

	public double roll;

	public double pitch;

	public double yaw;

	public double ax;

	public double ay;

	public double az;

	public double gx;

	public double gy;

	public double gz;

	public VehicleState()
	{
		// 初始化默认状态
		this.fuelState = 0;
		this.brakeState = 0;
		this.gearState = 0;
		this.clutchState = 0;

		this.speed = 0;
		this.accel = 0;
		this.roll = 0;
		this.pitch = 0;
		this.yaw = 0;

		this.ax = 0;
		this.ay = 0;
		this.az = 0;
		this.gx = 0;

		this.posX = 0;
		this.posY = 0;
		this.gy = 0;
		this.gz = 0;
		this.wx = 0;
		this.wy = 0;

		this.fuelState = 0;
		this.brakeState = 0;
		this.gearState = 0;
		this.clutchState = 0;
		this.throttleState = 0;
		this.steerState = 0;
		this.gearCount = 0;
		this.dirState = 0;
	}

	public void copyFrom(VehicleState value)
	{
		this.fuelState = value.fuelState;
		this.brakeState = value.brakeState;
		this.gearState = value.gearState;
		this.clutchState = value.clutchState;

		this.speed = value.speed;
		this.accel = value.accel;
		this.roll = value.roll;
		this.pitch = value.pitch;
		this.yaw = value.yaw;

		this.ax = value.ax;
		this.ay = value.ay;
		this.az = value.az;
		this.gx = value.gx;

		this.posX = value.posX;
		this.posY = value.posY;
		this.gy = value.gy;
		this.gz = value.gz;
		this.wx = value.wx;
		this.wy = value.wy;

		this.fuelState = value.fuelState;
		this.brakeState = value.brakeState;
		this.gearState = value.gearState;
		this.clutchState = value.clutchState;
		this.throttleState = value.throttleState;
		this.steerState = value.steerState;
		this.gearCount = value.gearCount;
		this.dirState = value.dirState;
	}

	public double wx;

	public double wy;

	public int sampleIndex; // 不由 copyFrom 复制

	public int fuelState;

	public int brakeState;

	public int gearState;

	public int clutchState;

	public int throttleState;

	public int steerState;

	public int gearCount;

	public int dirState;
}
