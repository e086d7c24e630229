/*
 * Holds one OBD device's type, flag, serial, name, address and count as a mutable bean. Its
 * identity rests on the address alone, so equals and hashCode ignore every other field.
 */
package com.prirevan.gooddriver.obd.device;

public final class DeviceInfo {
	/**
	 * The type starts at 2 until setType changes it.
	 */
	private int type = 2;// 设备类型
	private int flag;
	
	/**
	 * 设备序列号
	 */
	private String serial;

	/**
	 * 设备名
	 */
	private String name = null;
	
	/**
	 * 设备地址
	 */
	private String address;
	
	private int count = 0;

	public String getAddress() {
		return address;
	}
	
	public int getFlag() {
		return flag;
	}
	
	public String getName() {
		return name;
	}

	public String getSerial() {
		return serial;
	}
	
	public int getType() {
		return type;
	}
	
	public int getCount() {
		return count;
	}
	
	public void setAddress(String address) {
		this.address = address;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public void setType(int type) {
		this.type = type;
	}
	
	public void setFlag(int flag) {
		this.flag = flag;
	}
	
	public void setCount(int count) {
		this.count = count;
	}
	
	public void setSerial(String serial) {
		this.serial = serial;
	}

	public String toString() {
		// Leaves out serial, flag and count.
		return "address=" + address + ",name=" + name + ",type=" + type;
	}

	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o instanceof DeviceInfo) {
			DeviceInfo deviceInfo = (DeviceInfo) o;
			// Equal only when this address is non-null and matches the other's, so two distinct
			// devices that both have a null address are unequal.
			if (address != null && address.equals(deviceInfo.getAddress())) {
				return true;
			}
		}
		return false;
	}

	public int hashCode() {
		// Hashes the address alone to match equals; a null address hashes to 0.
		return address != null ? address.hashCode() : 0;
	}

}
