package com.sydedex.mapapi.route;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.io.ObjectStreamException;

public final class BusLineProtoBuf {
	/**
	 * The descriptor shared by every BusLine instance and builder. getDescriptor returns it as
	 * stored.
	 */
	static Descriptors.Descriptor internal_static_BusLine_descriptor;

	/**
	 * An immutable BusLine message whose fields all hold text values. Each field has a presence
	 * bit, and only fields whose bit is set are written.
	 */
	public static final class BusLine extends GeneratedMessage implements
			BusLineOrBuilder {
		/**
		 * Each value is typed Object and is written through its get…Bytes() accessor, never read
		 * directly here.
		 */
		private Object air_;
		private Object autoTicket_;
		private Object basicPrice_;
		/**
		 * Presence bits for field numbers 1 to 32: bit i marks field i+1 as set. For example,
		 * 0x00000400 is bit 10, which is field 11, company.
		 */
		private int bitField0_;
		/**
		 * Presence bits for field numbers 33 to 49: bit i marks field 33+i. For example,
		 * 0x00010000 is bit 16, which is field 49, xys.
		 */
		private int bitField1_;
		private Object commutationTicket_;
		private Object company_;
		private Object dataSource_;
		private Object description_;
		private Object doubleDeck_;
		private Object endTime_;
		private Object expressWay_;
		private Object frontName_;
		private Object frontSpell_;
		private Object gpsfileId_;
		private Object icCard_;
		private Object interval1_;
		private Object interval2_;
		private Object interval3_;
		private Object interval4_;
		private Object interval5_;
		private Object interval6_;
		private Object interval7_;
		private Object interval8_;
		private Object keyName_;
		private Object length_;
		private Object lineId_;
		private Object loop_;
		private Object name_;
		private Object paperTableId_;
		private Object photoFolder_;
		private Object photoId_;
		private Object servicePeriod_;
		private Object speed_;
		private Object startTime_;
		private Object stationdes_;
		private Object status_;
		private Object terminalName_;
		private Object terminalSpell_;
		private Object timeDesc_;
		private Object timeInterval1_;
		private Object timeInterval2_;
		private Object timeInterval3_;
		private Object timeInterval4_;
		private Object timeInterval5_;
		private Object timeInterval6_;
		private Object timeInterval7_;
		private Object timeInterval8_;
		private Object totalPrice_;
		private Object type_;
		private Object xys_;
		/**
		 * Caches the isInitialized result: -1 means not yet checked, 0 means a required field is
		 * missing, 1 means all required fields are present.
		 */
		private byte memoizedIsInitialized = -1;

		/**
		 * A message counts as initialized only when all twenty required fields, numbers 1 to 20
		 * (length through air), have their presence bit set. Fields 21 to 49 are optional and are
		 * not checked. The result can be cached because the builder hands over a finished message
		 * whose bits are not changed here afterwards.
		 */
		public final boolean isInitialized() {
			byte isInitialized = memoizedIsInitialized;
			if (isInitialized != -1)
				return isInitialized == 1;

			// The checks stop at the first missing field. The cached 0 records only that some
			// field is missing, not which one.
			if (!hasLength()) {
				memoizedIsInitialized = 0;
				return false;
			}
			if (!hasName()) {
				memoizedIsInitialized = 0;
				return false;
			}
			if (!hasType()) {
				memoizedIsInitialized = 0;
				return false;
			}
			if (!hasStatus()) {
				memoizedIsInitialized = 0;
				return false;
			}
			if (!hasLineId()) {
				memoizedIsInitialized = 0;
				return false;
			}
			if (!hasKeyName()) {
				memoizedIsInitialized = 0;
				return false;
			}
			if (!hasFrontName()) {
				memoizedIsInitialized = 0;
				return false;
			}
			if (!hasTerminalName()) {
				memoizedIsInitialized = 0;
				return false;
			}
			if (!hasStartTime()) {
				memoizedIsInitialized = 0;
				return false;
			}
			if (!hasEndTime()) {
				memoizedIsInitialized = 0;
				return false;
			}
			if (!hasCompany()) {
				memoizedIsInitialized = 0;
				return false;
			}
			if (!hasBasicPrice()) {
				memoizedIsInitialized = 0;
				return false;
			}
			if (!hasTotalPrice()) {
				memoizedIsInitialized = 0;
				return false;
			}
			if (!hasCommutationTicket()) {
				memoizedIsInitialized = 0;
				return false;
			}
			if (!hasAutoTicket()) {
				memoizedIsInitialized = 0;
				return false;
			}
			if (!hasIcCard()) {
				memoizedIsInitialized = 0;
				return false;
			}
			if (!hasLoop()) {
				memoizedIsInitialized = 0;
				return false;
			}
			if (!hasDoubleDeck()) {
				memoizedIsInitialized = 0;
				return false;
			}
			if (!hasDataSource()) {
				memoizedIsInitialized = 0;
				return false;
			}
			if (!hasAir()) {
				memoizedIsInitialized = 0;
				return false;
			}
			// Reached only when fields 1 to 20 are all present.
			memoizedIsInitialized = 1;
			return true;
		}

		public final BusLine.Builder newBuilderForType() {
			return newBuilder();
		}

		/**
		 * The new builder is attached to the given parent, so edits to it can be reported to that
		 * parent.
		 */
		protected final BusLine.Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
			return new BusLine.Builder(parent);
		}

		/**
		 * Returns a builder prefilled from this message. Changing that builder does not alter this
		 * message.
		 */
		public final BusLine.Builder toBuilder() {
			return newBuilder(this);
		}

		/**
		 * Java serialization goes through the protobuf superclass rather than writing these fields
		 * one by one.
		 */
		protected final Object writeReplace() throws ObjectStreamException {
			return super.writeReplace();
		}

		/**
		 * Writes only the fields whose presence bit is set, in ascending field-number order. An
		 * unset field is omitted even if it holds a value.
		 */
		public final void writeTo(CodedOutputStream output) throws IOException {
			// Computes the serialized size first and discards the result, so the size is already
			// cached when the writer needs it.
			getSerializedSize();
			if (((bitField0_ & 0x00000001) == 0x00000001)) {
				output.writeBytes(1, getLengthBytes());
			}
			if (((bitField0_ & 0x00000002) == 0x00000002)) {
				output.writeBytes(2, getNameBytes());
			}
			if (((bitField0_ & 0x00000004) == 0x00000004)) {
				output.writeBytes(3, getTypeBytes());
			}
			if (((bitField0_ & 0x00000008) == 0x00000008)) {
				output.writeBytes(4, getStatusBytes());
			}
			if (((bitField0_ & 0x00000010) == 0x00000010)) {
				output.writeBytes(5, getLineIdBytes());
			}
			if (((bitField0_ & 0x00000020) == 0x00000020)) {
				output.writeBytes(6, getKeyNameBytes());
			}
			if (((bitField0_ & 0x00000040) == 0x00000040)) {
				output.writeBytes(7, getFrontNameBytes());
			}
			if (((bitField0_ & 0x00000080) == 0x00000080)) {
				output.writeBytes(8, getTerminalNameBytes());
			}
			if (((bitField0_ & 0x00000100) == 0x00000100)) {
				output.writeBytes(9, getStartTimeBytes());
			}
			if (((bitField0_ & 0x00000200) == 0x00000200)) {
				output.writeBytes(10, getEndTimeBytes());
			}
			if (((bitField0_ & 0x00000400) == 0x00000400)) {
				output.writeBytes(11, getCompanyBytes());
			}
			if (((bitField0_ & 0x00000800) == 0x00000800)) {
				output.writeBytes(12, getBasicPriceBytes());
			}
			if (((bitField0_ & 0x00001000) == 0x00001000)) {
				output.writeBytes(13, getTotalPriceBytes());
			}
			if (((bitField0_ & 0x00002000) == 0x00002000)) {
				output.writeBytes(14, getCommutationTicketBytes());
			}
			if (((bitField0_ & 0x00004000) == 0x00004000)) {
				output.writeBytes(15, getAutoTicketBytes());
			}
			if (((bitField0_ & 0x00008000) == 0x00008000)) {
				output.writeBytes(16, getIcCardBytes());
			}
			if (((bitField0_ & 0x00010000) == 0x00010000)) {
				output.writeBytes(17, getLoopBytes());
			}
			if (((bitField0_ & 0x00020000) == 0x00020000)) {
				output.writeBytes(18, getDoubleDeckBytes());
			}
			if (((bitField0_ & 0x00040000) == 0x00040000)) {
				output.writeBytes(19, getDataSourceBytes());
			}
			if (((bitField0_ & 0x00080000) == 0x00080000)) {
				output.writeBytes(20, getAirBytes());
			}
			if (((bitField0_ & 0x00100000) == 0x00100000)) {
				output.writeBytes(21, getDescriptionBytes());
			}
			if (((bitField0_ & 0x00200000) == 0x00200000)) {
				output.writeBytes(22, getSpeedBytes());
			}
			if (((bitField0_ & 0x00400000) == 0x00400000)) {
				output.writeBytes(23, getFrontSpellBytes());
			}
			if (((bitField0_ & 0x00800000) == 0x00800000)) {
				output.writeBytes(24, getTerminalSpellBytes());
			}
			if (((bitField0_ & 0x01000000) == 0x01000000)) {
				output.writeBytes(25, getServicePeriodBytes());
			}
			if (((bitField0_ & 0x02000000) == 0x02000000)) {
				output.writeBytes(26, getTimeInterval1Bytes());
			}
			if (((bitField0_ & 0x04000000) == 0x04000000)) {
				output.writeBytes(27, getInterval1Bytes());
			}
			if (((bitField0_ & 0x08000000) == 0x08000000)) {
				output.writeBytes(28, getTimeInterval2Bytes());
			}
			if (((bitField0_ & 0x10000000) == 0x10000000)) {
				output.writeBytes(29, getInterval2Bytes());
			}
			if (((bitField0_ & 0x20000000) == 0x20000000)) {
				output.writeBytes(30, getTimeInterval3Bytes());
			}
			if (((bitField0_ & 0x40000000) == 0x40000000)) {
				output.writeBytes(31, getInterval3Bytes());
			}
			// Field 32 uses the sign bit. The equality test still works because the masked result
			// is the same negative int on both sides.
			if (((bitField0_ & 0x80000000) == 0x80000000)) {
				output.writeBytes(32, getTimeInterval4Bytes());
			}
			// From field 33 on, presence is read from the second bit word.
			if (((bitField1_ & 0x00000001) == 0x00000001)) {
				output.writeBytes(33, getInterval4Bytes());
			}
			if (((bitField1_ & 0x00000002) == 0x00000002)) {
				output.writeBytes(34, getTimeInterval5Bytes());
			}
			if (((bitField1_ & 0x00000004) == 0x00000004)) {
				output.writeBytes(35, getInterval5Bytes());
			}
			if (((bitField1_ & 0x00000008) == 0x00000008)) {
				output.writeBytes(36, getTimeInterval6Bytes());
			}
			if (((bitField1_ & 0x00000010) == 0x00000010)) {
				output.writeBytes(37, getInterval6Bytes());
			}
			if (((bitField1_ & 0x00000020) == 0x00000020)) {
				output.writeBytes(38, getTimeInterval7Bytes());
			}
			if (((bitField1_ & 0x00000040) == 0x00000040)) {
				output.writeBytes(39, getInterval7Bytes());
			}
			if (((bitField1_ & 0x00000080) == 0x00000080)) {
				output.writeBytes(40, getTimeInterval8Bytes());
			}
			if (((bitField1_ & 0x00000100) == 0x00000100)) {
				output.writeBytes(41, getInterval8Bytes());
			}
			if (((bitField1_ & 0x00000200) == 0x00000200)) {
				output.writeBytes(42, getTimeDescBytes());
			}
			if (((bitField1_ & 0x00000400) == 0x00000400)) {
				output.writeBytes(43, getExpressWayBytes());
			}
			if (((bitField1_ & 0x00000800) == 0x00000800)) {
				output.writeBytes(44, getGpsfileIdBytes());
			}
			if (((bitField1_ & 0x00001000) == 0x00001000)) {
				output.writeBytes(45, getPhotoIdBytes());
			}
			if (((bitField1_ & 0x00002000) == 0x00002000)) {
				output.writeBytes(46, getPhotoFolderBytes());
			}
			if (((bitField1_ & 0x00004000) == 0x00004000)) {
				output.writeBytes(47, getPaperTableIdBytes());
			}
			if (((bitField1_ & 0x00008000) == 0x00008000)) {
				output.writeBytes(48, getStationdesBytes());
			}
			if (((bitField1_ & 0x00010000) == 0x00010000)) {
				output.writeBytes(49, getXysBytes());
			}
			// Unknown fields read during parsing are appended after the known ones, so they
			// survive a parse-and-write round trip.
			getUnknownFields().writeTo(output);
		}

		/**
		 * A mutable builder for BusLine. It keeps its own presence bits, and every value starts as
		 * "" until it is set.
		 */
		public static final class Builder extends
				GeneratedMessage.Builder<BusLine.Builder> implements
				BusLineOrBuilder {
			private Builder() {
				maybeForceBuilderInitialization();
			}

			private Builder(GeneratedMessage.BuilderParent parent) {
				super(parent);
				maybeForceBuilderInitialization();
			}

			private static BusLine.Builder create() {
				return new BusLine.Builder();
			}

			/**
			 * Returns the shared descriptor field as it stands, with no copy and no lazy setup.
			 */
			public static final Descriptors.Descriptor getDescriptor() {
				return BusLineProtoBuf.internal_static_BusLine_descriptor;
			}

			/**
			 * BusLine has no message-typed fields, so there are no nested field builders to create
			 * and the branch does nothing.
			 */
			private void maybeForceBuilderInitialization() {
				if (BusLine.alwaysUseFieldBuilders) {
				}
			}

			/**
			 * Throws if any of the required fields 1 to 20 is unset. Use buildPartial to get a
			 * message without this check.
			 */
			public final BusLine build() {
				BusLine result = buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result);
				}
				return result;
			}

			/**
			 * Used on the parsing path. It reports missing required fields as an
			 * InvalidProtocolBufferException, the type parsers are expected to throw.
			 */
			private BusLine buildParsed() throws InvalidProtocolBufferException {
				BusLine result = buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
				}
				return result;
			}

			/**
			 * Builds a message without checking required fields. Its isInitialized may return
			 * false.
			 */
			public final BusLine buildPartial() {
				BusLine result = new BusLine(this);
				// The builder's bits are read into locals, and the result's bits are assembled
				// separately and stored once at the end.
				int from_bitField0_ = bitField0_;
				int from_bitField1_ = bitField1_;
				int to_bitField0_ = 0;
				int to_bitField1_ = 0;
				// Every value is copied whether or not it is set. Only the copied bit decides
				// whether the field is present and gets written, so an unset field carries the
				// builder's "" but is treated as absent.
				if ((from_bitField0_ & 0x00000001) == 0x00000001)
					to_bitField0_ |= 0x00000001;
				result.length_ = length_;
				if ((from_bitField0_ & 0x00000002) == 0x00000002)
					to_bitField0_ |= 0x00000002;
				result.name_ = name_;
				if ((from_bitField0_ & 0x00000004) == 0x00000004)
					to_bitField0_ |= 0x00000004;
				result.type_ = type_;
				if ((from_bitField0_ & 0x00000008) == 0x00000008)
					to_bitField0_ |= 0x00000008;
				result.status_ = status_;
				if ((from_bitField0_ & 0x00000010) == 0x00000010)
					to_bitField0_ |= 0x00000010;
				result.lineId_ = lineId_;
				if ((from_bitField0_ & 0x00000020) == 0x00000020)
					to_bitField0_ |= 0x00000020;
				result.keyName_ = keyName_;
				if ((from_bitField0_ & 0x00000040) == 0x00000040)
					to_bitField0_ |= 0x00000040;
				result.frontName_ = frontName_;
				if ((from_bitField0_ & 0x00000080) == 0x00000080)
					to_bitField0_ |= 0x00000080;
				result.terminalName_ = terminalName_;
				if ((from_bitField0_ & 0x00000100) == 0x00000100)
					to_bitField0_ |= 0x00000100;
				result.startTime_ = startTime_;
				if ((from_bitField0_ & 0x00000200) == 0x00000200)
					to_bitField0_ |= 0x00000200;
				result.endTime_ = endTime_;
				if ((from_bitField0_ & 0x00000400) == 0x00000400)
					to_bitField0_ |= 0x00000400;
				result.company_ = company_;
				if ((from_bitField0_ & 0x00000800) == 0x00000800)
					to_bitField0_ |= 0x00000800;
				result.basicPrice_ = basicPrice_;
				if ((from_bitField0_ & 0x00001000) == 0x00001000)
					to_bitField0_ |= 0x00001000;
				result.totalPrice_ = totalPrice_;
				if ((from_bitField0_ & 0x00002000) == 0x00002000)
					to_bitField0_ |= 0x00002000;
				result.commutationTicket_ = commutationTicket_;
				if ((from_bitField0_ & 0x00004000) == 0x00004000)
					to_bitField0_ |= 0x00004000;
				result.autoTicket_ = autoTicket_;
				if ((from_bitField0_ & 0x00008000) == 0x00008000)
					to_bitField0_ |= 0x00008000;
				result.icCard_ = icCard_;
				if ((from_bitField0_ & 0x00010000) == 0x00010000)
					to_bitField0_ |= 0x00010000;
				result.loop_ = loop_;
				if ((from_bitField0_ & 0x00020000) == 0x00020000)
					to_bitField0_ |= 0x00020000;
				result.doubleDeck_ = doubleDeck_;
				if ((from_bitField0_ & 0x00040000) == 0x00040000)
					to_bitField0_ |= 0x00040000;
				result.dataSource_ = dataSource_;
				if ((from_bitField0_ & 0x00080000) == 0x00080000)
					to_bitField0_ |= 0x00080000;
				result.air_ = air_;
				if ((from_bitField0_ & 0x00100000) == 0x00100000)
					to_bitField0_ |= 0x00100000;
				result.description_ = description_;
				if ((from_bitField0_ & 0x00200000) == 0x00200000)
					to_bitField0_ |= 0x00200000;
				result.speed_ = speed_;
				if ((from_bitField0_ & 0x00400000) == 0x00400000)
					to_bitField0_ |= 0x00400000;
				result.frontSpell_ = frontSpell_;
				if ((from_bitField0_ & 0x00800000) == 0x00800000)
					to_bitField0_ |= 0x00800000;
				result.terminalSpell_ = terminalSpell_;
				if ((from_bitField0_ & 0x01000000) == 0x01000000)
					to_bitField0_ |= 0x01000000;
				result.servicePeriod_ = servicePeriod_;
				if ((from_bitField0_ & 0x02000000) == 0x02000000)
					to_bitField0_ |= 0x02000000;
				result.timeInterval1_ = timeInterval1_;
				if ((from_bitField0_ & 0x04000000) == 0x04000000)
					to_bitField0_ |= 0x04000000;
				result.interval1_ = interval1_;
				if ((from_bitField0_ & 0x08000000) == 0x08000000)
					to_bitField0_ |= 0x08000000;
				result.timeInterval2_ = timeInterval2_;
				if ((from_bitField0_ & 0x10000000) == 0x10000000)
					to_bitField0_ |= 0x10000000;
				result.interval2_ = interval2_;
				if ((from_bitField0_ & 0x20000000) == 0x20000000)
					to_bitField0_ |= 0x20000000;
				result.timeInterval3_ = timeInterval3_;
				if ((from_bitField0_ & 0x40000000) == 0x40000000)
					to_bitField0_ |= 0x40000000;
				result.interval3_ = interval3_;
				// Field 32 is the last bit of the first word. Fields from 33 on move to the second
				// word at bit 0.
				if ((from_bitField0_ & 0x80000000) == 0x80000000)
					to_bitField0_ |= 0x80000000;
				result.timeInterval4_ = timeInterval4_;
				if ((from_bitField1_ & 0x00000001) == 0x00000001)
					to_bitField1_ |= 0x00000001;
				result.interval4_ = interval4_;
				if ((from_bitField1_ & 0x00000002) == 0x00000002)
					to_bitField1_ |= 0x00000002;
				result.timeInterval5_ = timeInterval5_;
				if ((from_bitField1_ & 0x00000004) == 0x00000004)
					to_bitField1_ |= 0x00000004;
				result.interval5_ = interval5_;
				if ((from_bitField1_ & 0x00000008) == 0x00000008)
					to_bitField1_ |= 0x00000008;
				result.timeInterval6_ = timeInterval6_;
				if ((from_bitField1_ & 0x00000010) == 0x00000010)
					to_bitField1_ |= 0x00000010;
				result.interval6_ = interval6_;
				if ((from_bitField1_ & 0x00000020) == 0x00000020)
					to_bitField1_ |= 0x00000020;
				result.timeInterval7_ = timeInterval7_;
				if ((from_bitField1_ & 0x00000040) == 0x00000040)
					to_bitField1_ |= 0x00000040;
				result.interval7_ = interval7_;
				if ((from_bitField1_ & 0x00000080) == 0x00000080)
					to_bitField1_ |= 0x00000080;
				result.timeInterval8_ = timeInterval8_;
				if ((from_bitField1_ & 0x00000100) == 0x00000100)
					to_bitField1_ |= 0x00000100;
				result.interval8_ = interval8_;
				if ((from_bitField1_ & 0x00000200) == 0x00000200)
					to_bitField1_ |= 0x00000200;
				result.timeDesc_ = timeDesc_;
				if ((from_bitField1_ & 0x00000400) == 0x00000400)
					to_bitField1_ |= 0x00000400;
				result.expressWay_ = expressWay_;
				if ((from_bitField1_ & 0x00000800) == 0x00000800)
					to_bitField1_ |= 0x00000800;
				result.gpsfileId_ = gpsfileId_;
				if ((from_bitField1_ & 0x00001000) == 0x00001000)
					to_bitField1_ |= 0x00001000;
				result.photoId_ = photoId_;
				if ((from_bitField1_ & 0x00002000) == 0x00002000)
					to_bitField1_ |= 0x00002000;
				result.photoFolder_ = photoFolder_;
				if ((from_bitField1_ & 0x00004000) == 0x00004000)
					to_bitField1_ |= 0x00004000;
				result.paperTableId_ = paperTableId_;
				if ((from_bitField1_ & 0x00008000) == 0x00008000)
					to_bitField1_ |= 0x00008000;
				result.stationdes_ = stationdes_;
				if ((from_bitField1_ & 0x00010000) == 0x00010000)
					to_bitField1_ |= 0x00010000;
				result.xys_ = xys_;
				// The result's bits are assigned only after all values are copied. Before that
				// point the result reports no field as present.
				result.bitField0_ = to_bitField0_;
				result.bitField1_ = to_bitField1_;
				// Notifies the superclass that a message has been built from this builder.
				onBuilt();
				return result;
			}

			/**
			 * These bits use the same layout as the message's bits: bit i of the first word is
			 * field i+1, and bit i of the second word is field 33+i.
			 */
			private int bitField0_;
			private int bitField1_;

			/**
			 * Every value defaults to "" rather than null, so reading an unset field yields an
			 * empty string. That empty string does not count as set, because the presence bit
			 * stays clear.
			 */
			private Object length_ = "";

			private Object name_ = "";

			private Object type_ = "";

			private Object status_ = "";

			private Object lineId_ = "";

			private Object keyName_ = "";

			private Object frontName_ = "";

			private Object terminalName_ = "";

			private Object startTime_ = "";

			private Object endTime_ = "";

			private Object company_ = "";

			private Object basicPrice_ = "";

			private Object totalPrice_ = "";

			private Object commutationTicket_ = "";

			private Object autoTicket_ = "";

			private Object icCard_ = "";

			private Object loop_ = "";

			private Object doubleDeck_ = "";

			private Object dataSource_ = "";

			private Object air_ = "";

			private Object description_ = "";

			private Object speed_ = "";

			private Object frontSpell_ = "";

			private Object terminalSpell_ = "";

			private Object servicePeriod_ = "";

			private Object timeInterval1_ = "";

			private Object interval1_ = "";

			private Object timeInterval2_ = "";

			private Object interval2_ = "";

			private Object timeInterval3_ = "";

			private Object interval3_ = "";

			private Object timeInterval4_ = "";

			private Object interval4_ = "";

			private Object timeInterval5_ = "";

			private Object interval5_ = "";

			private Object timeInterval6_ = "";

			private Object interval6_ = "";

			private Object timeInterval7_ = "";

			private Object interval7_ = "";

			private Object timeInterval8_ = "";

			private Object interval8_ = "";

			private Object timeDesc_ = "";

			private Object expressWay_ = "";

			private Object gpsfileId_ = "";

			private Object photoId_ = "";

			private Object photoFolder_ = "";

			private Object paperTableId_ = "";

			private Object stationdes_ = "";

			private Object xys_ = "";

		}

	}
}
