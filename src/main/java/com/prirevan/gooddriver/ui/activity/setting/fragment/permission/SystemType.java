/*
 * Detects the device brand once and sorts it into a small set of integer type codes that
 * PermissionSetting uses to pick its helper. The constants count up from 0 to 11 in declaration
 * order. systemType is built from Build.BRAND when the class is initialized and is shared for the
 * rest of the process.
 */
package com.prirevan.gooddriver.ui.activity.setting.fragment.permission;

import android.os.Build;

public final class SystemType {
	public static final int TYPE_UNKNOWN = 0;
	public static final int TYPE_EMUI = TYPE_UNKNOWN + 1;
	public static final int TYPE_VIVO = TYPE_EMUI + 1;
	public static final int TYPE_OPPO = TYPE_VIVO + 1;
	public static final int TYPE_MIUI = TYPE_OPPO + 1;
	public static final int TYPE_FLYME = TYPE_MIUI + 1;
	public static final int TYPE_SAMSUNG = TYPE_FLYME + 1;
	public static final int TYPE_LEECO = TYPE_SAMSUNG + 1;
	public static final int TYPE_SMARTISAN = TYPE_LEECO + 1;
	public static final int TYPE_LENOVO = TYPE_SMARTISAN + 1;
	public static final int TYPE_COOLPAD = TYPE_LENOVO + 1;
	public static final int TYPE_ZTE = TYPE_COOLPAD + 1;

	/**
	 * Initialized once, on first use of the class; every caller sees this same instance.
	 */
	public static final SystemType systemType = getSystemType();

	private static SystemType getSystemType() {
		String brand = Build.BRAND;
		// Comparisons ignore case and run top to bottom, returning at the first match; two brand
		// strings map to TYPE_EMUI and two to TYPE_MIUI. The brand is stored as reported, so
		// getBrand keeps the device's own casing. A null BRAND matches nothing and ends as
		// TYPE_UNKNOWN.
		if ("Huawei".equalsIgnoreCase(brand) || "HONOR".equalsIgnoreCase(brand))
			return new SystemType(TYPE_EMUI, brand);
		if ("vivo".equalsIgnoreCase(brand))
			return new SystemType(TYPE_VIVO, brand);
		if ("OPPO".equalsIgnoreCase(brand))
			return new SystemType(TYPE_OPPO, brand);
		if ("Xiaomi".equalsIgnoreCase(brand) || "redmi".equalsIgnoreCase(brand))
			return new SystemType(TYPE_MIUI, brand);
		if ("Meizu".equalsIgnoreCase(brand))
			return new SystemType(TYPE_FLYME, brand);
		if ("samsung".equalsIgnoreCase(brand))
			return new SystemType(TYPE_SAMSUNG, brand);
		if ("smartisan".equalsIgnoreCase(brand))
			return new SystemType(TYPE_SMARTISAN, brand);
		if ("LeEco".equalsIgnoreCase(brand))
			return new SystemType(TYPE_LEECO, brand);
		if ("Lenovo".equalsIgnoreCase(brand))
			return new SystemType(TYPE_LENOVO, brand);
		if ("Coolpad".equalsIgnoreCase(brand))
			return new SystemType(TYPE_COOLPAD, brand);
		if ("ZTE".equalsIgnoreCase(brand))
			return new SystemType(TYPE_ZTE, brand);
		return new SystemType(TYPE_UNKNOWN, brand);
	}

	private final int type;
	private final String brand;

	private SystemType(int type, String brand) {
		this.type = type;
		this.brand = brand;
	}

	public String getBrand() {
		return brand;
	}

	public int getType() {
		return type;
	}
}
