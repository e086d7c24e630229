package com.prirevan.gooddriver.obd.calc;

/**
 * Counters are never cleared, so use one instance per sample stream.
 */
class DrivingStateDetector
{
	public int[] bucketCounts = new int[4]; // 按与上次采样的 len 间隔 (差值 / 200 % 4) 分桶计数

	public double[] lastSample = new double[6]; // 最近一次接收到的采样数据，用于判断数据是否重复

	public int sampleCount = 0; // 累计接收的采样总数，达到阈值时触发各项检测

	public int changeCount = 0; // 采样与上一次不同的累计次数

	public int lastIndex = 0; // 上一次采样的 len 值，用于计算间隔

	public boolean wasSame = false; // 上一次采样是否与其前一次完全相同

	public int sideTiltCount = 0; // |a5| > 60 的次数

	public int invalidCount = 0; // 前三个分量平方和偏离 1 过大的次数

	public int misalignCount = 0; // |a2| 偏离 1 超过 0.08 的次数

	public DrivingStateDetector()
	{
	}

	public int detect(double a0, double a1, double a2, double a3, double a4, double a5, int len)
	{
		sampleCount++;

		// The first sample has no predecessor, so the duplicate check and the interval check start
		// from the second sample.
		if (sampleCount > 1)
		{
			// 检查当前采样数据是否与上次完全相同
			boolean isSame = lastSample[0] == a0 && lastSample[1] == a1 && lastSample[2] == a2 && lastSample[3] == a3 && lastSample[4] == a4 && lastSample[5] == a5;
			if (isSame)
			{
				// A run of n identical samples leaves repeatCount at n - 2. Example: three equal
				// samples give 1.
				if (wasSame)
				{
					repeatCount++;
				}
				wasSame = true;
			}
			else
			{
				wasSame = false;
				repeatCount = 0;
				changeCount++;
			}

			// 按与上次采样的间隔分桶计数
			int sampleTime = (len - lastIndex) / 200 % bucketCounts.length;
			// Example: a len gap of 650 goes to bucket 3, and a gap of 850 wraps to bucket 0. A
			// gap of -200 or less gives a negative index and throws.
			bucketCounts[sampleTime]++;
		}

		// 前三个分量的平方和偏离 1
		double gravMag = Math.abs(a0 * a0 + a1 * a1 + a2 * a2 - 1);
		if (gravMag > 1.05)
		{
			invalidCount++;
		}

		// |a5| 过大，且 |a3| + |a4| 也过大时另行计数
		if (Math.abs(a5) > 60)
		{
			sideTiltCount++;
			if (Math.abs(a3) + Math.abs(a4) > 100)
			{
				aggressiveCount++;
			}
		}

		// 更新历史记录
		lastSample[0] = a0;
		lastSample[1] = a1;
		lastSample[2] = a2;
		lastSample[3] = a3;
		lastSample[4] = a4;
		lastSample[5] = a5;

		lastIndex = len;

		// 每 300 条采样检测一次
		if (sampleCount > 300 && sampleCount % 300 == 0)
		{
			// 落在第 4 个间隔桶内的采样超过 10%
			double bucketRatio = bucketCounts[3];
			// Checks run at samples 600, 900 and so on, never at 300. Ratios use the total count
			// since the first sample. The first rule that matches decides the code.
			bucketRatio /= sampleCount;
			if (bucketRatio > 0.1)
			{
				return 1;
			}

			// 连续重复样本数 > 20
			if (repeatCount > 20)
			{
				return 1;
			}

			// 两项同时超限的比例 > 50%
			if (sideTiltCount > 20 && (double) aggressiveCount / sideTiltCount > 0.5)
			{
				return 2;
			}

			// 平方和异常次数 > 10
			if (invalidCount > 10)
			{
				return 3;
			}
		}

		// |a2| 偏离 1 超过 0.08 时计数
		if (Math.abs(Math.abs(a2) - 1.0) > 0.08)
		{
			misalignCount++;
			int misalignTotal = misalignCount;
		}

		return 0; // 正常
	}

	public int aggressiveCount; // |a5| > 60 且 |a3| + |a4| > 100 的次数

	public int repeatCount; // 连续重复采样的次数
}
