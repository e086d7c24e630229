/*
 * Serializable holder of fifteen floats: six plain measures, eight Avg-prefixed counterparts, and
 * ImproveCount. Each plain value X pairs with AvgX, and AvgSpeed pairs with AvgAvgSpeed. No method
 * compares the pairs or derives ImproveCount from them, so every value is exactly what was last
 * set.
 */
package com.prirevan.gooddriver.model.bean;

import java.io.Serializable;

public class ImproveReport extends Bean implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * These floats have no initializers, so each starts at 0.0f, the same value ImproveCount sets
	 * explicitly.
	 */
	private float AvgAvgSpeed;
	private float AvgBrakeNum;
	private float AvgEconomicScore;
	private float AvgGreenScore;
	private float AvgSafeScore;
	private float AvgSlideRatio;
	private float AvgSmoothScore;
	/**
	 * AvgSpeed sits with the averages but has its own counterpart, AvgAvgSpeed, in the way
	 * BrakeNum pairs with AvgBrakeNum.
	 */
	private float AvgSpeed;

	private float BrakeNum;
	private float EconomicScore;
	private float GreenScore;
	private float SafeScore;
	private float SlideRatio;
	private float SmoothScore;

	/**
	 * ImproveCount is a float, so a fractional value such as setImproveCount(2.5f) is kept as is.
	 */
	private float ImproveCount = 0;

	public float getAvgAvgSpeed()
	{
		return AvgAvgSpeed;
	}

	public float getAvgBrakeNum()
	{
		return AvgBrakeNum;
	}

	public float getAvgEconomicScore()
	{
		return AvgEconomicScore;
	}

	public float getAvgGreenScore()
	{
		return AvgGreenScore;
	}

	public float getAvgSafeScore()
	{
		return AvgSafeScore;
	}

	public float getAvgSlideRatio()
	{
		return AvgSlideRatio;
	}

	public float getAvgSmoothScore()
	{
		return AvgSmoothScore;
	}

	public float getAvgSpeed()
	{
		return AvgSpeed;
	}

	public float getBrakeNum()
	{
		return BrakeNum;
	}

	public float getEconomicScore()
	{
		return EconomicScore;
	}

	public float getGreenScore()
	{
		return GreenScore;
	}

	public float getImproveCount()
	{
		return ImproveCount;
	}

	public float getSafeScore()
	{
		return SafeScore;
	}

	public float getSlideRatio()
	{
		return SlideRatio;
	}

	public float getSmoothScore()
	{
		return SmoothScore;
	}

	public void setAvgAvgSpeed(float avgAvgSpeed)
	{
		AvgAvgSpeed = avgAvgSpeed;
	}

	public void setAvgBrakeNum(float avgBrakeNum)
	{
		AvgBrakeNum = avgBrakeNum;
	}

	public void setAvgEconomicScore(float avgEconomicScore)
	{
		AvgEconomicScore = avgEconomicScore;
	}

	public void setAvgGreenScore(float avgGreenScore)
	{
		AvgGreenScore = avgGreenScore;
	}

	public void setAvgSafeScore(float avgSafeScore)
	{
		AvgSafeScore = avgSafeScore;
	}

	public void setAvgSlideRatio(float avgSlideRatio)
	{
		AvgSlideRatio = avgSlideRatio;
	}

	public void setAvgSmoothScore(float avgSmoothScore)
	{
		AvgSmoothScore = avgSmoothScore;
	}

	public void setAvgSpeed(float avgSpeed)
	{
		AvgSpeed = avgSpeed;
	}

	public void setBrakeNum(float brakeNum)
	{
		BrakeNum = brakeNum;
	}

	public void setEconomicScore(float economicScore)
	{
		EconomicScore = economicScore;
	}

	public void setGreenScore(float greenScore)
	{
		GreenScore = greenScore;
	}

	public void setImproveCount(float improveCount)
	{
		ImproveCount = improveCount;
	}

	public void setSafeScore(float safeScore)
	{
		SafeScore = safeScore;
	}

	public void setSlideRatio(float slideRatio)
	{
		SlideRatio = slideRatio;
	}

	public void setSmoothScore(float smoothScore)
	{
		SmoothScore = smoothScore;
	}
}
