/*
 * Records reported protocols and answers feature queries. Ids 1, 2, 5 and 7 add up as bits, while
 * 3, 4 and 6 share one slot where the last call wins.
 */
package com.prirevan.gooddriver.obd.telemetry;

public class ProtocolFeatures {
	private int flags = 0;
	private int protocol = 0;
	
	public boolean isSupported(int featureId) {
		switch (featureId) {
			case 1:
				return hasFlag(1);
			case 2:
				return hasFlag(2);
			case 3:
				return protocol == 3;
			case 4:
				return protocol == 4;
			case 5:
				return hasFlag(4);
			case 6:
				return protocol == 6;
			case 7:
				return hasFlag(8);
			default:
				return false;
		}
	}
	
	public void setProtocol(int protocol) {
		switch (protocol) {
			case 1:
				addFlag(1);
				break;
			case 2:
				addFlag(2);
				break;
			case 5:
				addFlag(4);
				break;
			case 7:
				// Sets both the slot to 6 and bit 8, so after setProtocol(7) both isSupported(6)
				// and isSupported(7) are true.
				this.protocol = 6;
				addFlag(8);
				break;
			case 3:
			case 4:
			case 6:
				this.protocol = protocol;
				break;
			default:
				break;
		}
	}
	
	/** 添加 */
	private void addFlag(int flag) {
		flags |= flag;
	}
	
	/** 是否包含 */
	private boolean hasFlag(int flag) {
		// Every bit of the mask must be set.
		return ((this.flags & flag) == flag);
	}
	
}
