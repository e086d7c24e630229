/*
 * Turns speeds, durations and plain numbers into display strings. Decimal formatting is delegated
 * to NumberFormatter, while the time arithmetic for durations is done here.
 */
package com.prirevan.gooddriver.driving.ui.util;

import com.prirevan.gooddriver.util.NumberFormatter;

public class ValueFormatter
{
	public static String formatSpeed(float speed)
	{
		// 99.9 and above show "--"; above 9.9 one decimal is used, otherwise two, e.g. 12.34 takes
		// the one-decimal form.
		if (speed >= 99.9f) return "--";
		if (speed > 9.9f) return NumberFormatter.format1Decimal(speed);
		return NumberFormatter.format2Decimals(speed);
	}

	public static String formatDuration(long ms)
	{
		// One hour (3600000 ms) and above includes the hours field.
		if (ms >= 3600000) return formatHms(ms);
		return formatMinSec(ms);
	}

	public static String formatDecimal(float value)
	{
		return NumberFormatter.formatRounded(value);
	}

	public static String formatHms(long ms)
	{
		// For example, 3725000 ms gives 1 h, 2 min and 5 s, so the result is "01:02:05".
		int _h = (int) (ms / 3600000);
		int _m = (int) ((ms % 3600000) / 60000);
		int _s = (int) (((ms % 3600000) % 60000) / 1000);

		return String.format("%02d:%02d:%02d", _h, _m, _s);
	}

	public static String formatShort(float value)
	{
		return NumberFormatter.formatShortest1(value);
	}

	public static String formatMinSec(long ms)
	{
		// Whole hours are dropped by the modulo, e.g. 3725000 ms gives "02:05".
		int _m = (int) ((ms % 3600000) / 60000);
		int _s = (int) (((ms % 3600000) % 60000) / 1000);

		return String.format("%02d:%02d", _m, _s);
	}

	public static String formatFixed1(float value)
	{
		return NumberFormatter.format1Decimal(value);
	}

	public static String formatFixed2(float value)
	{
		return NumberFormatter.format2Decimals(value);
	}

	public static String formatAdaptive(float value)
	{
		// The threshold is an inclusive 10, unlike formatSpeed's 9.9 bound, so 9.95 still gets two
		// decimals here.
		if (value >= 10f) return NumberFormatter.format1Decimal(value);
		return NumberFormatter.format2Decimals(value);
	}

	public static String formatAdaptiveAlt(float value)
	{
		if (value >= 10f) return NumberFormatter.format1Decimal(value);
		return NumberFormatter.format2Decimals(value);
	}

	public static String formatFixed3(float value)
	{
		return NumberFormatter.format1Decimal(value);
	}
}
