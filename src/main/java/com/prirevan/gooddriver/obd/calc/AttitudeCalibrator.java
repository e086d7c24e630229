/*
 * Estimates attitude from six-value samples (two triples) using shared static state. parseSample
 * turns a CSV line into such an array. alignToGravity derives a four-value transform [sin, cos,
 * s2, c2] from a reference sample. rotateSample applies that transform in place to later samples,
 * after which tiltAngle measures their angle to (0, 0, -1). addSample keeps the last three samples
 * in window and reports when they look steady. reset() must run before addSample: window is null
 * until then, and nothing else in this class clears sampleCount.
 */
package com.prirevan.gooddriver.obd.calc;

public class AttitudeCalibrator
{
	public static double[][] window; // 滑动窗口缓冲区，保存最近 3 个采样点，每个采样 6 个分量

	public static int sampleCount; // 累计添加的采样总数

	public static double tiltAngle(double[] imuData, double[] gravityVec)
	{
		// 用 imuData 中的旋转参数变换 gravityVec
		rotateSample(imuData, gravityVec);

		// 变换后 gravityVec[0..2] 与 (0, 0, -1) 方向的夹角（角度）
		double normGravity = Math.sqrt(gravityVec[0] * gravityVec[0] + gravityVec[1] * gravityVec[1] + gravityVec[2] * gravityVec[2]);
		// acos(-z/|v|) in degrees: 0 when the rotated vector points along (0, 0, -1), 90 when it
		// is horizontal. A zero vector gives 0/0 and so NaN, and gravityVec itself is left
		// rotated.
		double cosAngle = -gravityVec[2] / normGravity;
		return Math.acos(cosAngle) / Math.PI * 180.0;
	}

	/**
	 * Allocates a zeroed 3x6 window and clears the count. addSample dereferences window, so
	 * calling it before reset throws NullPointerException.
	 */
	public static void reset()
	{
		window = new double[3][6];
		sampleCount = 0;
	}

	public static double[] parseSample(String csvLine)
	{
		// 采样值解析：
		// 第一个字段为 9 位十六进制数，每 3 位一个分量，减去中点 2000 后除以 1000
		// 其后三个字段为十进制整数，最后一个取反
		double[] result = new double[6];
		String[] fields = csvLine.split(",");

		// Each 3-hex-digit group maps through (raw - 2000) / 1000, e.g. "BB8" = 3000 gives 1.0. A
		// first field shorter than nine characters, or fewer than four fields, throws.
		int rawX = Integer.valueOf(fields[0].substring(0, 3), 16);
		double ax = (rawX - 2000) / 1000.0;

		int rawY = Integer.valueOf(fields[0].substring(3, 6), 16);
		double ay = (rawY - 2000) / 1000.0;

		int rawZ = Integer.valueOf(fields[0].substring(6, 9), 16);
		double az = (rawZ - 2000) / 1000.0;

		result[0] = ax;
		result[1] = ay;
		result[2] = az;
		result[3] = Integer.parseInt(fields[1]);
		result[4] = Integer.parseInt(fields[2]);
		result[5] = -Integer.parseInt(fields[3]);
		return result;
	}

	public static double[] alignToGravity(double[] data)
	{
		double[] transform = new double[4];

		// 计算 data[0,1] 的方向角，求出绕 Z 轴的旋转角
		double angle = -(quadrantAngle(data) - Math.PI);
		double sinA = Math.sin(angle);
		double cosA = Math.cos(angle);

		double xyLen = Math.sqrt(data[0] * data[0] + data[1] * data[1]);
		if (xyLen > 0)
		{
			double newY = data[1] * cosA + data[0] * sinA;
			data[0] = data[0] * cosA - data[1] * sinA;
			data[1] = newY;
		}

		// 记录旋转参数 [sin, cos, y, -z]
		transform[0] = sinA;
		transform[1] = cosA;
		// s2 and c2 are the rotated y and the negated z, not normalised, so the Y-Z step yields
		// (0, 0, -(x²+y²+z²)). For (0, 0.6, 0.8) the transform is about [0, -1, -0.6, -0.8] and
		// data ends as (0, 0, -1); only unit-length input gives a pure rotation.
		transform[2] = data[1];
		transform[3] = -data[2];

		// 在 Y-Z 平面内旋转 data[1], data[2]
		double rotY = data[1] * transform[3] + data[2] * transform[2];
		double rotZ = data[2] * transform[3] - data[1] * transform[2];
		data[1] = rotY;
		data[2] = rotZ;
		return transform;
	}

	/**
	 * Applies an existing transform to out in place. It then returns [sin, cos] of the further Z
	 * rotation that would move out's x/y part onto negative Y, without applying it.
	 */
	public static double[] computeAlignment(double[] imuData, double[] out, int len)
	{
		double[] alignment = new double[2];
		rotateSample(imuData, out);
		double angle = -(quadrantAngle(out) - Math.PI);
		alignment[0] = Math.sin(angle);
		alignment[1] = Math.cos(angle);
		return alignment;
	}

	public static double quadrantAngle(double[] vec)
	{
		// With ref = (0, r), cross = -x/r and dot = y/r, so the result is the angle of (y, -x)
		// folded into [0, 2π). When x = y = 0 both divisions are 0/0 and the method returns NaN.
		double[] refVec = { 0, Math.sqrt(vec[0] * vec[0] + vec[1] * vec[1]) };
		double cross = (vec[1] * refVec[0] - vec[0] * refVec[1]) / (refVec[0] * refVec[0] + refVec[1] * refVec[1]);
		double dot = (vec[0] * refVec[0] + vec[1] * refVec[1]) / (refVec[0] * refVec[0] + refVec[1] * refVec[1]);

		// 反正切角度的完整计算，按象限调整
		if (dot == 0)
		{
			if (cross > 0)
			{
				return Math.PI / 2;
			}
			else
			{
				return 3 * Math.PI / 2;
			}
		}
		else
		{
			double atanVal = Math.atan(cross / dot);
			if (atanVal >= 0)
			{
				if (cross >= 0)
				{
					return atanVal;
				}
				else
				{
					return atanVal + Math.PI;
				}
			}
			else
			{
				if (dot >= 0)
				{
					return atanVal + 2 * Math.PI;
				}
				else
				{
					return atanVal + Math.PI;
				}
			}
		}
	}

	public static double[] rotateSample(double[] imuData, double[] out)
	{
		// 用 imuData 中的旋转参数 [sin, cos, s2, c2] 变换采样 out：
		// 先绕 Z 轴旋转，再在 Y-Z 平面内旋转，前三个分量与后三个分量分别处理
		double tmpY = out[1] * imuData[1] + out[0] * imuData[0];
		out[0] = out[0] * imuData[1] - out[1] * imuData[0];
		out[1] = tmpY;

		double tmpYGyro = out[1] * imuData[3] + out[2] * imuData[2];
		out[2] = out[2] * imuData[3] - out[1] * imuData[2];
		out[1] = tmpYGyro;

		double tmpGyroY = out[4] * imuData[1] + out[3] * imuData[0];
		out[3] = out[3] * imuData[1] - out[4] * imuData[0];
		out[4] = tmpGyroY;

		double tmpGyro = out[4] * imuData[3] + out[5] * imuData[2];
		out[5] = out[5] * imuData[3] - out[4] * imuData[2];
		out[4] = tmpGyro;

		return out;
	}

	public static boolean addSample(double[] imuData)
	{
		sampleCount++;
		boolean ready = false;

		// 窗口内各行前移一位，丢弃最旧的采样
		for (int i = 1; i < window.length; i++)
		{
			for (int j = 0; j < window[i].length; j++)
			{
				window[i - 1][j] = window[i][j];
			}
		}

		// 将最新采样放入窗口末尾
		for (int i = 0; i < imuData.length; i++)
		{
			window[window.length - 1][i] = imuData[i];
		}

		// 当采样累计超过窗口大小后开始检测
		if (sampleCount > window.length)
		{
			ready = true;

			for (int i = 0; i < window.length; i++)
			{
				// 检查前三个分量的平方和是否接近 1（容差 1.05）
				double imuNorm = window[i][0] * window[i][0] + window[i][1] * window[i][1] + window[i][2] * window[i][2];
				double deviation = Math.abs(imuNorm - 1);
				if (deviation > 1.05)
				{
					ready = false;
					break;
				}

				// 检查后三个分量绝对值之和是否超过门限（剧烈运动检测）
				if (Math.abs(window[i][3]) + Math.abs(window[i][4]) + Math.abs(window[i][5]) > 30)
				{
					ready = false;
					break;
				}
			}
		}

		return ready;
	}
}
