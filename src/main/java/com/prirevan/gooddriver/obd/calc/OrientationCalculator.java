/*
 * Instance form of the alignment maths. setOrientation derives a [sin, cos, s2, c2] transform from
 * a reference sample and stores it. computeTilt applies that transform in place to later samples
 * and measures their angle to (0, 0, -1) in degrees. projectedValue uses only the sample it is
 * given, not the stored transform. Until setOrientation runs, rotation is all zero, which zeroes
 * every sample and makes computeTilt return NaN.
 */
package com.prirevan.gooddriver.obd.calc;

public class OrientationCalculator
{
	private double[] rotation = new double[4]; // 旋转参数 [sinα, cosα, y, -z]

	private double[] applyRotation(double[] data, double[] rot)
	{
		// 绕 Z 轴旋转 data[0], data[1]
		double newY = data[1] * rot[1] + data[0] * rot[0];
		data[0] = data[0] * rot[1] - data[1] * rot[0];
		data[1] = newY;

		// 在 Y-Z 平面内旋转 data[1], data[2]
		double newZ = data[1] * rot[3] + data[2] * rot[2];
		data[2] = data[2] * rot[3] - data[1] * rot[2];
		data[1] = newZ;

		// 同样绕 Z 轴旋转 data[3], data[4]
		double newGyroY = data[4] * rot[1] + data[3] * rot[0];
		data[3] = data[3] * rot[1] - data[4] * rot[0];
		data[4] = newGyroY;

		// 在 Y-Z 平面内旋转 data[4], data[5]
		double newGyro = data[4] * rot[3] + data[5] * rot[2];
		data[5] = data[5] * rot[3] - data[4] * rot[2];
		data[4] = newGyro;

		return data;
	}

	private double[] computeRotation(double[] data)
	{
		double[] rot = new double[4];

		// 求出将 data[0,1] 对齐到 +Y 方向所需的旋转角
		double angle = -(quadrantAngle(data) - Math.PI);
		double sinA = Math.sin(angle);
		double cosA = Math.cos(angle);

		double xyLen = Math.sqrt(data[0] * data[0] + data[1] * data[1]);
		if (xyLen > 0)
		{
			// 按绕Z轴旋转公式，将 data[0,1] 旋转到 data[1] 方向
			double newY = data[1] * cosA + data[0] * sinA;
			data[0] = data[0] * cosA - data[1] * sinA;
			data[1] = newY;
		}

		// 记录旋转参数 [sin, cos, y, -z]
		rot[0] = sinA;
		rot[1] = cosA;
		rot[2] = data[1];
		// s2 and c2 are unnormalised, so the Y-Z step yields (0, 0, -(x²+y²+z²)). Components 3-5
		// of data are left untouched.
		rot[3] = -data[2];

		// 在 Y-Z 平面内旋转 data[1], data[2]
		double rotY = data[1] * rot[3] + data[2] * rot[2];
		double rotZ = data[2] * rot[3] - data[1] * rot[2];
		data[1] = rotY;
		data[2] = rotZ;

		return rot;
	}

	private double quadrantAngle(double[] vec)
	{
		// 基于点积法计算向量与 (0, 1) 方向的夹角，考虑象限信息（0~2π）
		double[] refVec = { 0, Math.sqrt(vec[0] * vec[0] + vec[1] * vec[1]) };
		double cross = (vec[1] * refVec[0] - vec[0] * refVec[1]) / (refVec[0] * refVec[0] + refVec[1] * refVec[1]);
		double dot = (vec[0] * refVec[0] + vec[1] * refVec[1]) / (refVec[0] * refVec[0] + refVec[1] * refVec[1]);

		if (dot == 0)
		{
			return cross > 0 ? Math.PI / 2 : 3 * Math.PI / 2;
		}

		// 反正切角度，按象限调整
		double atanVal = Math.atan(cross / dot);
		if (atanVal >= 0)
		{
			return cross >= 0 ? atanVal : atanVal + Math.PI;
		}
		else
		{
			return dot >= 0 ? atanVal + 2 * Math.PI : atanVal + Math.PI;
		}
	}

	public double computeTilt(double[] data)
	{
		// 对采样数据应用旋转参数
		applyRotation(data, rotation);
		// 计算前三个分量的模长，再计算它与 Z 轴负方向的夹角（角度）
		double mag = Math.sqrt(data[0] * data[0] + data[1] * data[1] + data[2] * data[2]);
		// A zero vector, including every sample before setOrientation, gives 0/0 here and so NaN.
		double cosAngle = -data[2] / mag;
		return Math.acos(cosAngle) / Math.PI * 180.0;
	}

	public void setOrientation(double[] data)
	{
		// Replaces the stored transform. As a side effect, the argument array is rotated in place.
		rotation = computeRotation(data);
	}

	public double projectedValue(double[] data)
	{
		double x = data[0];
		double y = data[1];
		double z = data[2];
		double gyroX = data[3];
		double gyroY = data[4];
		double gyroZ = data[5];
		// Works on local copies, so data is not modified. The result equals the sixth component
		// applyRotation would produce with this sample's own transform. For (0, 0.6, 0.8, gx, gy,
		// gz) it is about -0.8·gz - 0.6·gy.
		double angle = -(quadrantAngle(new double[] { x, y }) - Math.PI);
		double sinA = Math.sin(angle);
		double cosA = Math.cos(angle);
		if (Math.sqrt(x * x + y * y) > 0)
		{
			// 只需旋转后的 Y 分量
			y = y * cosA + x * sinA;
			gyroY = gyroY * cosA + gyroX * sinA;
		}
		return gyroZ * -z - gyroY * y;
	}
}
