package com.sydedex.mapapi.route;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Internal;

/**
 * Outer holder for the BusLine message type and the static accessor table it uses for reflective
 * field access.
 */
public final class BusLineProtoBuf {
	static GeneratedMessage.FieldAccessorTable internal_static_BusLine_fieldAccessorTable;

	/**
	 * Bus line record with 49 optional fields. Each field has a presence bit, and the string
	 * fields shown here are stored as String or raw bytes. Serialization size depends only on
	 * which bits are set and on the stored values.
	 */
	public static final class BusLine extends GeneratedMessage implements
	BusLineOrBuilder {
		/**
		 * Presence bits for fields 1 to 32. Bit k (counting from 0) set means field k+1 was set;
		 * for example 0x10 is bit 4, which marks field 5 (lineId). A has-method and the matching
		 * size branch must test the same bit.
		 */
		private int bitField0_;
		/**
		 * Each string field holds either a String or a ByteString, and its getter casts to one or
		 * the other. Storing any other type makes the getter throw ClassCastException.
		 */
		private Object type_;
		private Object status_;
		private Object terminalName_;
		private Object startTime_;
		private Object totalPrice_;
		private Object speed_;
		private Object terminalSpell_;
		private Object servicePeriod_;
		private Object timeInterval1_;
		private Object timeInterval2_;
		private Object timeInterval3_;
		private Object timeInterval4_;
		private Object timeInterval5_;
		private Object timeInterval6_;
		private Object timeInterval7_;
		private Object timeInterval8_;
		private Object timeDesc_;
		private Object stationdes_;
		/**
		 * Presence bits for fields 33 to 49. Bit k marks field k+33, so 0x1 is field 33
		 * (interval4) and 0x10000 is field 49 (xys). Bits 17 to 31 are not tested here.
		 */
		private int bitField1_;
		private Object xys_;
		/**
		 * -1 means "not yet computed". A message with no fields set and no unknown fields has a
		 * real size of 0, so 0 cannot serve as the marker.
		 */
		private int memoizedSerializedSize = -1;

		@Override
		public final boolean hasLength() {
			return ((this.bitField0_ & 0x1) == 1);
		}

		@Override
		public final boolean hasName() {
			return ((this.bitField0_ & 0x2) == 2);
		}

		@Override
		public final boolean hasType() {
			return ((this.bitField0_ & 0x4) == 4);
		}

		@Override
		public final String getType() {
			// Decodes the stored bytes on first access. The decoded String replaces the bytes only
			// when they are valid UTF-8. Invalid bytes stay as a ByteString, so the original bytes
			// are kept for reserialization, and each call decodes them again with replacement
			// characters.
			Object ref = this.type_;
			if (ref instanceof String)
				return (String) ref;
			ByteString bs = (ByteString) ref;
			String s = bs.toStringUtf8();
			// Caching is skipped for invalid UTF-8, because the lossy String would not re-encode
			// to the same bytes.
			if (Internal.isValidUtf8(bs))
				this.type_ = s;
			return s;
		}

		@Override
		public final boolean hasStatus() {
			return ((this.bitField0_ & 0x8) == 8);
		}

		@Override
		public final String getStatus() {
			Object ref = this.status_;
			if (ref instanceof String)
				return (String) ref;
			ByteString bs = (ByteString) ref;
			String s = bs.toStringUtf8();
			if (Internal.isValidUtf8(bs))
				this.status_ = s;
			return s;
		}

		@Override
		public final boolean hasLineId() {
			return ((this.bitField0_ & 0x10) == 16);
		}

		@Override
		public final boolean hasKeyName() {
			return ((this.bitField0_ & 0x20) == 32);
		}

		@Override
		public final boolean hasFrontName() {
			return ((this.bitField0_ & 0x40) == 64);
		}

		@Override
		public final boolean hasTerminalName() {
			return ((this.bitField0_ & 0x80) == 128);
		}

		@Override
		public final String getTerminalName() {
			Object ref = this.terminalName_;
			if (ref instanceof String)
				return (String) ref;
			ByteString bs = (ByteString) ref;
			String s = bs.toStringUtf8();
			if (Internal.isValidUtf8(bs))
				this.terminalName_ = s;
			return s;
		}

		@Override
		public final boolean hasStartTime() {
			return ((this.bitField0_ & 0x100) == 256);
		}

		@Override
		public final String getStartTime() {
			Object ref = this.startTime_;
			if (ref instanceof String)
				return (String) ref;
			ByteString bs = (ByteString) ref;
			String s = bs.toStringUtf8();
			if (Internal.isValidUtf8(bs))
				this.startTime_ = s;
			return s;
		}

		@Override
		public final boolean hasEndTime() {
			return ((this.bitField0_ & 0x200) == 512);
		}

		@Override
		public final boolean hasCompany() {
			return ((this.bitField0_ & 0x400) == 1024);
		}

		@Override
		public final boolean hasBasicPrice() {
			return ((this.bitField0_ & 0x800) == 2048);
		}

		@Override
		public final boolean hasTotalPrice() {
			return ((this.bitField0_ & 0x1000) == 4096);
		}

		@Override
		public final String getTotalPrice() {
			Object ref = this.totalPrice_;
			if (ref instanceof String)
				return (String) ref;
			ByteString bs = (ByteString) ref;
			String s = bs.toStringUtf8();
			if (Internal.isValidUtf8(bs))
				this.totalPrice_ = s;
			return s;
		}

		@Override
		public final boolean hasCommutationTicket() {
			return ((this.bitField0_ & 0x2000) == 8192);
		}

		@Override
		public final boolean hasAutoTicket() {
			return ((this.bitField0_ & 0x4000) == 16384);
		}

		@Override
		public final boolean hasIcCard() {
			return ((this.bitField0_ & 0x8000) == 32768);
		}

		@Override
		public final boolean hasLoop() {
			return ((this.bitField0_ & 0x10000) == 65536);
		}

		@Override
		public final boolean hasDoubleDeck() {
			return ((this.bitField0_ & 0x20000) == 131072);
		}

		@Override
		public final boolean hasDataSource() {
			return ((this.bitField0_ & 0x40000) == 262144);
		}

		@Override
		public final boolean hasAir() {
			return ((this.bitField0_ & 0x80000) == 524288);
		}

		@Override
		public final boolean hasDescription() {
			return ((this.bitField0_ & 0x100000) == 1048576);
		}

		@Override
		public final boolean hasSpeed() {
			return ((this.bitField0_ & 0x200000) == 2097152);
		}

		@Override
		public final String getSpeed() {
			Object ref = this.speed_;
			if (ref instanceof String)
				return (String) ref;
			ByteString bs = (ByteString) ref;
			String s = bs.toStringUtf8();
			if (Internal.isValidUtf8(bs))
				this.speed_ = s;
			return s;
		}

		@Override
		public final boolean hasFrontSpell() {
			return ((this.bitField0_ & 0x400000) == 4194304);
		}

		@Override
		public final boolean hasTerminalSpell() {
			return ((this.bitField0_ & 0x800000) == 8388608);
		}

		@Override
		public final String getTerminalSpell() {
			Object ref = this.terminalSpell_;
			if (ref instanceof String)
				return (String) ref;
			ByteString bs = (ByteString) ref;
			String s = bs.toStringUtf8();
			if (Internal.isValidUtf8(bs))
				this.terminalSpell_ = s;
			return s;
		}

		@Override
		public final boolean hasServicePeriod() {
			return ((this.bitField0_ & 0x1000000) == 16777216);
		}

		@Override
		public final String getServicePeriod() {
			Object ref = this.servicePeriod_;
			if (ref instanceof String)
				return (String) ref;
			ByteString bs = (ByteString) ref;
			String s = bs.toStringUtf8();
			if (Internal.isValidUtf8(bs))
				this.servicePeriod_ = s;
			return s;
		}

		@Override
		public final boolean hasTimeInterval1() {
			return ((this.bitField0_ & 0x2000000) == 33554432);
		}

		@Override
		public final String getTimeInterval1() {
			Object ref = this.timeInterval1_;
			if (ref instanceof String)
				return (String) ref;
			ByteString bs = (ByteString) ref;
			String s = bs.toStringUtf8();
			if (Internal.isValidUtf8(bs))
				this.timeInterval1_ = s;
			return s;
		}

		@Override
		public final boolean hasInterval1() {
			return ((this.bitField0_ & 0x4000000) == 67108864);
		}

		@Override
		public final boolean hasTimeInterval2() {
			return ((this.bitField0_ & 0x8000000) == 134217728);
		}

		@Override
		public final String getTimeInterval2() {
			Object ref = this.timeInterval2_;
			if (ref instanceof String)
				return (String) ref;
			ByteString bs = (ByteString) ref;
			String s = bs.toStringUtf8();
			if (Internal.isValidUtf8(bs))
				this.timeInterval2_ = s;
			return s;
		}

		@Override
		public final boolean hasInterval2() {
			return ((this.bitField0_ & 0x10000000) == 268435456);
		}

		@Override
		public final boolean hasTimeInterval3() {
			return ((this.bitField0_ & 0x20000000) == 536870912);
		}

		@Override
		public final String getTimeInterval3() {
			Object ref = this.timeInterval3_;
			if (ref instanceof String)
				return (String) ref;
			ByteString bs = (ByteString) ref;
			String s = bs.toStringUtf8();
			if (Internal.isValidUtf8(bs))
				this.timeInterval3_ = s;
			return s;
		}

		@Override
		public final boolean hasInterval3() {
			return ((this.bitField0_ & 0x40000000) == 1073741824);
		}

		@Override
		public final boolean hasTimeInterval4() {
			// Bit 31 is the sign bit, so the masked value is negative and must be compared with
			// -2147483648, not with a positive constant. Changing the literal to 2147483648 or
			// 0x80000000L would change the type and break the comparison.
			return ((this.bitField0_ & 0x80000000) == -2147483648);
		}

		@Override
		public final String getTimeInterval4() {
			Object ref = this.timeInterval4_;
			if (ref instanceof String)
				return (String) ref;
			ByteString bs = (ByteString) ref;
			String s = bs.toStringUtf8();
			if (Internal.isValidUtf8(bs))
				this.timeInterval4_ = s;
			return s;
		}

		/**
		 * interval4 is field 33 and the first field past the 32 bits of bitField0_, so it is
		 * tested in bitField1_.
		 */
		@Override
		public final boolean hasInterval4() {
			return ((this.bitField1_ & 0x1) == 1);
		}

		@Override
		public final boolean hasTimeInterval5() {
			return ((this.bitField1_ & 0x2) == 2);
		}

		@Override
		public final String getTimeInterval5() {
			Object ref = this.timeInterval5_;
			if (ref instanceof String)
				return (String) ref;
			ByteString bs = (ByteString) ref;
			String s = bs.toStringUtf8();
			if (Internal.isValidUtf8(bs))
				this.timeInterval5_ = s;
			return s;
		}

		@Override
		public final boolean hasInterval5() {
			return ((this.bitField1_ & 0x4) == 4);
		}

		@Override
		public final boolean hasTimeInterval6() {
			return ((this.bitField1_ & 0x8) == 8);
		}

		@Override
		public final String getTimeInterval6() {
			Object ref = this.timeInterval6_;
			if (ref instanceof String)
				return (String) ref;
			ByteString bs = (ByteString) ref;
			String s = bs.toStringUtf8();
			if (Internal.isValidUtf8(bs))
				this.timeInterval6_ = s;
			return s;
		}

		@Override
		public final boolean hasInterval6() {
			return ((this.bitField1_ & 0x10) == 16);
		}

		@Override
		public final boolean hasTimeInterval7() {
			return ((this.bitField1_ & 0x20) == 32);
		}

		@Override
		public final String getTimeInterval7() {
			Object ref = this.timeInterval7_;
			if (ref instanceof String)
				return (String) ref;
			ByteString bs = (ByteString) ref;
			String s = bs.toStringUtf8();
			if (Internal.isValidUtf8(bs))
				this.timeInterval7_ = s;
			return s;
		}

		@Override
		public final boolean hasInterval7() {
			return ((this.bitField1_ & 0x40) == 64);
		}

		@Override
		public final boolean hasTimeInterval8() {
			return ((this.bitField1_ & 0x80) == 128);
		}

		@Override
		public final String getTimeInterval8() {
			Object ref = this.timeInterval8_;
			if (ref instanceof String)
				return (String) ref;
			ByteString bs = (ByteString) ref;
			String s = bs.toStringUtf8();
			if (Internal.isValidUtf8(bs))
				this.timeInterval8_ = s;
			return s;
		}

		@Override
		public final boolean hasInterval8() {
			return ((this.bitField1_ & 0x100) == 256);
		}

		@Override
		public final boolean hasTimeDesc() {
			return ((this.bitField1_ & 0x200) == 512);
		}

		@Override
		public final String getTimeDesc() {
			Object ref = this.timeDesc_;
			if (ref instanceof String)
				return (String) ref;
			ByteString bs = (ByteString) ref;
			String s = bs.toStringUtf8();
			if (Internal.isValidUtf8(bs))
				this.timeDesc_ = s;
			return s;
		}

		@Override
		public final boolean hasExpressWay() {
			return ((this.bitField1_ & 0x400) == 1024);
		}

		@Override
		public final boolean hasGpsfileId() {
			return ((this.bitField1_ & 0x800) == 2048);
		}

		@Override
		public final boolean hasPhotoId() {
			return ((this.bitField1_ & 0x1000) == 4096);
		}

		@Override
		public final boolean hasPhotoFolder() {
			return ((this.bitField1_ & 0x2000) == 8192);
		}

		@Override
		public final boolean hasPaperTableId() {
			return ((this.bitField1_ & 0x4000) == 16384);
		}

		/**
		 * stationdes is field 48, bit 15 of bitField1_.
		 */
		@Override
		public final boolean hasStationdes() {
			return ((this.bitField1_ & 0x8000) == 32768);
		}

		@Override
		public final String getStationdes() {
			Object ref = this.stationdes_;
			if (ref instanceof String)
				return (String) ref;
			ByteString bs = (ByteString) ref;
			String s = bs.toStringUtf8();
			if (Internal.isValidUtf8(bs))
				this.stationdes_ = s;
			return s;
		}

		/**
		 * xys is field 49, the highest field number and the highest bit (16) used in bitField1_.
		 */
		@Override
		public final boolean hasXys() {
			return ((this.bitField1_ & 0x10000) == 65536);
		}

		@Override
		public final String getXys() {
			Object ref = this.xys_;
			if (ref instanceof String)
				return (String) ref;
			ByteString bs = (ByteString) ref;
			String s = bs.toStringUtf8();
			if (Internal.isValidUtf8(bs))
				this.xys_ = s;
			return s;
		}

		@Override
		protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			// Reflection-based field access goes through this shared static table, so every
			// BusLine instance uses the same one.
			return BusLineProtoBuf.internal_static_BusLine_fieldAccessorTable;
		}

		@Override
		public final int getSerializedSize() {
			// Returns the cached size after the first call. Nothing in this class resets the
			// cache, so the fields must not change once the size has been read, or a stale length
			// is reported.
			int size = this.memoizedSerializedSize;
			if (size != -1)
				return size;

			// Each set field is encoded as length-delimited bytes: a tag, a length varint, then
			// the data. For example, field 3 holding 5 bytes costs 1 tag byte ((3<<3)|2 = 26) plus
			// 1 length byte plus 5 bytes, which is 7.
			size = 0;
			// Fields are summed in ascending field number. Each branch must test the same bit as
			// the matching has-method, or the size will not match what is written.
			if ((this.bitField0_ & 0x1) == 1) {
				size += CodedOutputStream
				.computeBytesSize(1, getLengthBytes());
			}
			if ((this.bitField0_ & 0x2) == 2) {
				size += CodedOutputStream
				.computeBytesSize(2, getNameBytes());
			}
			if ((this.bitField0_ & 0x4) == 4) {
				size += CodedOutputStream
				.computeBytesSize(3, getTypeBytes());
			}
			if ((this.bitField0_ & 0x8) == 8) {
				size += CodedOutputStream
				.computeBytesSize(4, getStatusBytes());
			}
			if ((this.bitField0_ & 0x10) == 16) {
				size += CodedOutputStream
				.computeBytesSize(5, getLineIdBytes());
			}
			if ((this.bitField0_ & 0x20) == 32) {
				size += CodedOutputStream
				.computeBytesSize(6, getKeyNameBytes());
			}
			if ((this.bitField0_ & 0x40) == 64) {
				size += CodedOutputStream
				.computeBytesSize(7, getFrontNameBytes());
			}
			if ((this.bitField0_ & 0x80) == 128) {
				size += CodedOutputStream
				.computeBytesSize(8,
						getTerminalNameBytes());
			}
			if ((this.bitField0_ & 0x100) == 256) {
				size += CodedOutputStream
				.computeBytesSize(9, getStartTimeBytes());
			}
			if ((this.bitField0_ & 0x200) == 512) {
				size += CodedOutputStream
				.computeBytesSize(10, getEndTimeBytes());
			}
			if ((this.bitField0_ & 0x400) == 1024) {
				size += CodedOutputStream
				.computeBytesSize(11, getCompanyBytes());
			}
			if ((this.bitField0_ & 0x800) == 2048) {
				size += CodedOutputStream
				.computeBytesSize(12, getBasicPriceBytes());
			}
			if ((this.bitField0_ & 0x1000) == 4096) {
				size += CodedOutputStream
				.computeBytesSize(13, getTotalPriceBytes());
			}
			if ((this.bitField0_ & 0x2000) == 8192) {
				size += CodedOutputStream
				.computeBytesSize(14,
						getCommutationTicketBytes());
			}
			if ((this.bitField0_ & 0x4000) == 16384) {
				size += CodedOutputStream
				.computeBytesSize(15, getAutoTicketBytes());
			}
			// From field 16 on, the tag needs two bytes: (16<<3)|2 = 130, which is more than the
			// 127 that fits in one varint byte. So 5 bytes in field 16 cost 8, not 7.
			if ((this.bitField0_ & 0x8000) == 32768) {
				size += CodedOutputStream
				.computeBytesSize(16, getIcCardBytes());
			}
			if ((this.bitField0_ & 0x10000) == 65536) {
				size += CodedOutputStream
				.computeBytesSize(17, getLoopBytes());
			}
			if ((this.bitField0_ & 0x20000) == 131072) {
				size += CodedOutputStream
				.computeBytesSize(18,
						getDoubleDeckBytes());
			}
			if ((this.bitField0_ & 0x40000) == 262144) {
				size += CodedOutputStream
				.computeBytesSize(19,
						getDataSourceBytes());
			}
			if ((this.bitField0_ & 0x80000) == 524288) {
				size += CodedOutputStream
				.computeBytesSize(20, getAirBytes());
			}
			if ((this.bitField0_ & 0x100000) == 1048576) {
				size += CodedOutputStream
				.computeBytesSize(21,
						getDescriptionBytes());
			}
			if ((this.bitField0_ & 0x200000) == 2097152) {
				size += CodedOutputStream
				.computeBytesSize(22, getSpeedBytes());
			}
			if ((this.bitField0_ & 0x400000) == 4194304) {
				size += CodedOutputStream
				.computeBytesSize(23,
						getFrontSpellBytes());
			}
			if ((this.bitField0_ & 0x800000) == 8388608) {
				size += CodedOutputStream
				.computeBytesSize(24,
						getTerminalSpellBytes());
			}
			if ((this.bitField0_ & 0x1000000) == 16777216) {
				size += CodedOutputStream
				.computeBytesSize(25,
						getServicePeriodBytes());
			}
			if ((this.bitField0_ & 0x2000000) == 33554432) {
				size += CodedOutputStream
				.computeBytesSize(26,
						getTimeInterval1Bytes());
			}
			if ((this.bitField0_ & 0x4000000) == 67108864) {
				size += CodedOutputStream
				.computeBytesSize(27, getInterval1Bytes());
			}
			if ((this.bitField0_ & 0x8000000) == 134217728) {
				size += CodedOutputStream
				.computeBytesSize(28,
						getTimeInterval2Bytes());
			}
			if ((this.bitField0_ & 0x10000000) == 268435456) {
				size += CodedOutputStream
				.computeBytesSize(29, getInterval2Bytes());
			}
			if ((this.bitField0_ & 0x20000000) == 536870912) {
				size += CodedOutputStream
				.computeBytesSize(30,
						getTimeInterval3Bytes());
			}
			if ((this.bitField0_ & 0x40000000) == 1073741824) {
				size += CodedOutputStream
				.computeBytesSize(31, getInterval3Bytes());
			}
			// Same sign-bit case as hasTimeInterval4: field 32 sits in bit 31 of bitField0_, and
			// the masked result is Integer.MIN_VALUE.
			if ((this.bitField0_ & 0x80000000) == -2147483648) {
				size += CodedOutputStream
				.computeBytesSize(32,
						getTimeInterval4Bytes());
			}
			// Field 33 is the first field tracked in bitField1_; the bit numbering restarts at 0x1
			// here.
			if ((this.bitField1_ & 0x1) == 1) {
				size += CodedOutputStream
				.computeBytesSize(33, getInterval4Bytes());
			}
			if ((this.bitField1_ & 0x2) == 2) {
				size += CodedOutputStream
				.computeBytesSize(34,
						getTimeInterval5Bytes());
			}
			if ((this.bitField1_ & 0x4) == 4) {
				size += CodedOutputStream
				.computeBytesSize(35, getInterval5Bytes());
			}
			if ((this.bitField1_ & 0x8) == 8) {
				size += CodedOutputStream
				.computeBytesSize(36,
						getTimeInterval6Bytes());
			}
			if ((this.bitField1_ & 0x10) == 16) {
				size += CodedOutputStream
				.computeBytesSize(37, getInterval6Bytes());
			}
			if ((this.bitField1_ & 0x20) == 32) {
				size += CodedOutputStream
				.computeBytesSize(38,
						getTimeInterval7Bytes());
			}
			if ((this.bitField1_ & 0x40) == 64) {
				size += CodedOutputStream
				.computeBytesSize(39, getInterval7Bytes());
			}
			if ((this.bitField1_ & 0x80) == 128) {
				size += CodedOutputStream
				.computeBytesSize(40,
						getTimeInterval8Bytes());
			}
			if ((this.bitField1_ & 0x100) == 256) {
				size += CodedOutputStream
				.computeBytesSize(41, getInterval8Bytes());
			}
			if ((this.bitField1_ & 0x200) == 512) {
				size += CodedOutputStream
				.computeBytesSize(42, getTimeDescBytes());
			}
			if ((this.bitField1_ & 0x400) == 1024) {
				size += CodedOutputStream
				.computeBytesSize(43,
						getExpressWayBytes());
			}
			if ((this.bitField1_ & 0x800) == 2048) {
				size += CodedOutputStream
				.computeBytesSize(44,
						getGpsfileIdBytes());
			}
			if ((this.bitField1_ & 0x1000) == 4096) {
				size += CodedOutputStream
				.computeBytesSize(45, getPhotoIdBytes());
			}
			if ((this.bitField1_ & 0x2000) == 8192) {
				size += CodedOutputStream
				.computeBytesSize(46,
						getPhotoFolderBytes());
			}
			if ((this.bitField1_ & 0x4000) == 16384) {
				size += CodedOutputStream
				.computeBytesSize(47,
						getPaperTableIdBytes());
			}
			if ((this.bitField1_ & 0x8000) == 32768) {
				size += CodedOutputStream
				.computeBytesSize(48,
						getStationdesBytes());
			}
			if ((this.bitField1_ & 0x10000) == 65536) {
				size += CodedOutputStream
				.computeBytesSize(49, getXysBytes());
			}
			// Unknown fields kept from parsing are counted too, so a message read and re-written
			// keeps its full length.
			size += getUnknownFields().getSerializedSize();
			// The value stored here is what every later call returns, with no recomputation.
			this.memoizedSerializedSize = size;
			return size;
		}
	}
}
