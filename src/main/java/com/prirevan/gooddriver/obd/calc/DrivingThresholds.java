/*
 * Holds fixed driving thresholds set in the constructor, plus seven scaled copies. scaleThresholds
 * derives these copies by multiplying the base values by one ratio. The constructor ends with
 * scaleThresholds(1), so every scaled field starts equal to its base. weight and height are stored
 * as given.
 */
package com.prirevan.gooddriver.obd.calc;

public class DrivingThresholds
{
	public double scaledGain; // baseGain 按比例缩放后的值

	public double scaledRate; // baseRate 按比例缩放后的值

	public double scaledLimit; // baseLimit 按比例缩放后的值

	public double baseGain;

	public double scaledLowRpm; // baseLowRpm 按比例缩放后的值

	public double scaledHighRpm; // baseHighRpm 按比例缩放后的值

	// 基线值 (不随 scaleThresholds 变化):
	public double baseRate;

	public double baseLimit;

	public double baseLowRpm;

	public double baseHighRpm;

	public double baseMidRpm;

	public double baseMaxRpm;

	public double rpmCeiling;

	public double rpmFloor;

	public double speedLimit;

	public int sampleWindow;

	public double minSpeed;

	public double maxRpm;

	public double redlineRpm;

	public int shiftCount;

	public double tolerance;

	public double weight;

	public double height;

	public double[] speedBreaks = new double[3];

	public double[] gearRatios = new double[3];

	public double maxTorque;

	public double shiftRpm;

	public DrivingThresholds(double weight, double height)
	{
		// Filled index by index, speed descending: 80 with 4.0, 60 with 5, 40 with 6.
		this.speedBreaks[0] = 80;
		this.gearRatios[0] = 4.0;
		this.speedBreaks[1] = 60;
		this.gearRatios[1] = 5;
		this.speedBreaks[2] = 40;
		this.gearRatios[2] = 6;

		this.baseGain = 2.0;
		this.baseRate = 1.0;
		this.baseLimit = 200;

		this.baseLowRpm = 2000;
		this.baseMaxRpm = 12000;
		this.baseHighRpm = 4000;

		this.baseMidRpm = 3000;

		// 缩放值初始等于基线
		this.scaledGain = this.baseGain;
		this.scaledRate = this.baseRate;
		this.scaledLimit = this.baseLimit;

		this.scaledLowRpm = this.baseLowRpm;
		this.scaledHighRpm = this.baseHighRpm;
		this.scaledMidRpm = this.baseMidRpm;
		this.scaledMaxRpm = this.baseMaxRpm;

		this.rpmFloor = 5000;
		this.rpmCeiling = 5000;

		this.speedLimit = 40;
		this.sampleWindow = 13;

		this.minSpeed = 15;
		// maxRpm copies baseMaxRpm once here, and scaleThresholds never touches it, unlike
		// scaledMaxRpm.
		this.maxRpm = this.baseMaxRpm;
		this.redlineRpm = 20000;
		this.shiftCount = 5;
		this.tolerance = 5;

		this.brakeLimit = 5;
		this.coastGain = 2;
		this.cruiseSpeed = 50;
		this.highRpm = 6000;
		this.stopSpeed = 15;
		this.slowSpeed = 5;
		this.fastSpeed = 25;
		this.accelLimit = 20;
		this.maxRpmLimit = 20000;
		this.torqueLimit = 28;
		this.idleRpm = 1500;
		this.maxTorque = 28;
		this.shiftRpm = 4000;

		this.weight = weight;
		this.height = height;

		scaleThresholds(1);
	}

	/**
	 * Always multiplies the unchanged base values, so calls do not compound. scaleThresholds(0.5)
	 * twice leaves scaledLowRpm at 1000, not 500, and a ratio of 1.2 gives 2400. Only the seven
	 * scaled fields change. A ratio of 0 zeroes them and a negative ratio flips their sign.
	 */
	public void scaleThresholds(double ageRatio)
	{
		// 缩放值 = 基线值 × 比例
		this.scaledGain = this.baseGain * ageRatio;
		this.scaledRate = this.baseRate * ageRatio;
		this.scaledLimit = this.baseLimit * ageRatio;

		this.scaledLowRpm = this.baseLowRpm * ageRatio;
		this.scaledHighRpm = this.baseHighRpm * ageRatio;
		this.scaledMidRpm = this.baseMidRpm * ageRatio;
		this.scaledMaxRpm = this.baseMaxRpm * ageRatio;
	}

	public double scaledMidRpm;

	public double scaledMaxRpm;

	public double brakeLimit;

	public double coastGain;

	public double cruiseSpeed;

	public double highRpm;

	public double stopSpeed;

	public double slowSpeed;

	public double fastSpeed;

	public double accelLimit;

	public double maxRpmLimit;

	public double torqueLimit;

	public double idleRpm;
}
