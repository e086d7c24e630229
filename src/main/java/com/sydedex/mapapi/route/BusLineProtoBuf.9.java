package com.sydedex.mapapi.route;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageOrBuilder;
import com.sydedex.mapapi.core.CommonProtoBuf;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;

public final class BusLineProtoBuf {
	/**
	 * Shared by all instances. getDescriptor and internalGetFieldAccessorTable return these, so
	 * they must hold values before descriptor or reflective access is used.
	 */
	static Descriptors.Descriptor internal_static_BusLineRequest_descriptor;
	static GeneratedMessage.FieldAccessorTable internal_static_BusLineRequest_fieldAccessorTable;

	/**
	 * Read-only view shared by the message and its builder. has* reports whether the field was
	 * set, and get* returns the value or its default.
	 */
	public interface BusLineRequestOrBuilder
			extends
				MessageOrBuilder {

		// optional string batch = 7;
		boolean hasBatch();

		// optional string batch = 7;
		String getBatch();

		// optional string busName = 4;
		boolean hasBusName();


		// optional string busName = 4;
		String getBusName();

		// required string cityCode = 2;
		boolean hasCityCode();


		// required string cityCode = 2;
		String getCityCode();

		// required .Common common = 1;
		boolean hasCommon();

		// required .Common common = 1;
		CommonProtoBuf.Common getCommon();


		// required .Common common = 1;
		CommonProtoBuf.CommonOrBuilder getCommonOrBuilder();
		// optional string ids = 3;
		boolean hasIds();
		// optional string ids = 3;
		String getIds();
		// optional string number = 6;
		boolean hasNumber();
		// optional string number = 6;
		String getNumber();

		// optional string resData = 8;
		boolean hasResData();
		// optional string resData = 8;
		String getResData();
		// optional string stationName = 5;
		boolean hasStationName();

		// optional string stationName = 5;
		String getStationName();
	}

	/**
	 * Immutable request message. common and cityCode are required. The six string fields are
	 * optional and held as String or ByteString, whichever form was last needed.
	 */
	public static final class BusLineRequest extends GeneratedMessage
			implements
				BusLineRequestOrBuilder {

		private BusLineRequest(BusLineRequest.Builder builder) {
			super(builder);

		}

		private BusLineRequest(boolean noInit) {
		}

		private static final BusLineRequest defaultInstance;

		public static BusLineRequest getDefaultInstance() {
			return defaultInstance;
		}

		@Override
		public final BusLineRequest getDefaultInstanceForType() {
			return defaultInstance;
		}

		public static final Descriptors.Descriptor getDescriptor() {
			return internal_static_BusLineRequest_descriptor;
		}

		@Override
		protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return internal_static_BusLineRequest_fieldAccessorTable;
		}

		/**
		 * One presence bit per field, in field-number order: 0x01 common, 0x02 cityCode, 0x04 ids,
		 * up to 0x80 resData. A request with only common and cityCode set has the value 0x03.
		 */
		private int bitField0_;
		// required .Common common = 1;
		public static final int COMMON_FIELD_NUMBER = 1;
		private CommonProtoBuf.Common common_;

		@Override
		public final boolean hasCommon() {
			return ((bitField0_ & 0x00000001) == 0x00000001);
		}

		/**
		 * Returns the default Common instance, not null, when common was never set.
		 */
		@Override
		public final CommonProtoBuf.Common getCommon() {
			return common_;
		}

		@Override
		public final CommonProtoBuf.CommonOrBuilder getCommonOrBuilder() {
			// The same object as getCommon, because a built message's nested value is not changed
			// afterward.
			return common_;
		}

		// required string cityCode = 2;
		public static final int CITYCODE_FIELD_NUMBER = 2;
		private Object cityCode_;

		@Override
		public final boolean hasCityCode() {
			// Presence comes from the bit, not the value. An unset cityCode reads as "" and
			// reports false, while an explicitly set "" reports true.
			return ((bitField0_ & 0x00000002) == 0x00000002);
		}

		@Override
		public final String getCityCode() {
			// Parsed values arrive as a ByteString and are decoded on first read. The String is
			// cached only when the bytes are valid UTF-8; otherwise each call decodes again and
			// the field keeps the original bytes, so re-serializing writes them back unchanged.
			Object ref = cityCode_;
			if (ref instanceof String) {
				return (String) ref;
			} else {
				ByteString bs = (ByteString) ref;
				String s = bs.toStringUtf8();
				if (Internal.isValidUtf8(bs)) {
					cityCode_ = s;
				}
				return s;
			}
		}

		/**
		 * The reverse of the getter: a String is encoded once and the ByteString replaces it in
		 * the field. getSerializedSize and writeTo then share one encoding instead of encoding
		 * twice.
		 */
		private ByteString getCityCodeBytes() {
			Object ref = cityCode_;
			if (ref instanceof String) {
				ByteString b = ByteString.copyFromUtf8((String) ref);
				cityCode_ = b;
				return b;
			} else {
				return (ByteString) ref;
			}
		}

		// optional string ids = 3;
		public static final int IDS_FIELD_NUMBER = 3;
		private Object ids_;

		@Override
		public final boolean hasIds() {
			return ((bitField0_ & 0x00000004) == 0x00000004);
		}

		@Override
		public final String getIds() {
			Object ref = ids_;
			if (ref instanceof String) {
				return (String) ref;
			} else {
				ByteString bs = (ByteString) ref;
				String s = bs.toStringUtf8();
				if (Internal.isValidUtf8(bs)) {
					ids_ = s;
				}
				return s;
			}
		}

		private ByteString getIdsBytes() {
			Object ref = ids_;
			if (ref instanceof String) {
				ByteString b = ByteString.copyFromUtf8((String) ref);
				ids_ = b;
				return b;
			} else {
				return (ByteString) ref;
			}
		}

		// optional string busName = 4;
		public static final int BUSNAME_FIELD_NUMBER = 4;
		private Object busName_;

		@Override
		public final boolean hasBusName() {
			return ((bitField0_ & 0x00000008) == 0x00000008);
		}

		@Override
		public final String getBusName() {
			Object ref = busName_;
			if (ref instanceof String) {
				return (String) ref;
			} else {
				ByteString bs = (ByteString) ref;
				String s = bs.toStringUtf8();
				if (Internal.isValidUtf8(bs)) {
					busName_ = s;
				}
				return s;
			}
		}

		private ByteString getBusNameBytes() {
			Object ref = busName_;
			if (ref instanceof String) {
				ByteString b = ByteString.copyFromUtf8((String) ref);
				busName_ = b;
				return b;
			} else {
				return (ByteString) ref;
			}
		}

		// optional string stationName = 5;
		public static final int STATIONNAME_FIELD_NUMBER = 5;
		private Object stationName_;

		@Override
		public final boolean hasStationName() {
			return ((bitField0_ & 0x00000010) == 0x00000010);
		}

		@Override
		public final String getStationName() {
			Object ref = stationName_;
			if (ref instanceof String) {
				return (String) ref;
			} else {
				ByteString bs = (ByteString) ref;
				String s = bs.toStringUtf8();
				if (Internal.isValidUtf8(bs)) {
					stationName_ = s;
				}
				return s;
			}
		}

		private ByteString getStationNameBytes() {
			Object ref = stationName_;
			if (ref instanceof String) {
				ByteString b = ByteString.copyFromUtf8((String) ref);
				stationName_ = b;
				return b;
			} else {
				return (ByteString) ref;
			}
		}

		// optional string number = 6;
		public static final int NUMBER_FIELD_NUMBER = 6;
		private Object number_;

		@Override
		public final boolean hasNumber() {
			return ((bitField0_ & 0x00000020) == 0x00000020);
		}

		@Override
		public final String getNumber() {
			Object ref = number_;
			if (ref instanceof String) {
				return (String) ref;
			} else {
				ByteString bs = (ByteString) ref;
				String s = bs.toStringUtf8();
				if (Internal.isValidUtf8(bs)) {
					number_ = s;
				}
				return s;
			}
		}

		private ByteString getNumberBytes() {
			Object ref = number_;
			if (ref instanceof String) {
				ByteString b = ByteString.copyFromUtf8((String) ref);
				number_ = b;
				return b;
			} else {
				return (ByteString) ref;
			}
		}
		// optional string batch = 7;
		public static final int BATCH_FIELD_NUMBER = 7;
		private Object batch_;

		@Override
		public final boolean hasBatch() {
			return ((bitField0_ & 0x00000040) == 0x00000040);
		}

		@Override
		public final String getBatch() {
			Object ref = batch_;
			if (ref instanceof String) {
				return (String) ref;
			} else {
				ByteString bs = (ByteString) ref;
				String s = bs.toStringUtf8();
				if (Internal.isValidUtf8(bs)) {
					batch_ = s;
				}
				return s;
			}
		}

		private ByteString getBatchBytes() {
			Object ref = batch_;
			if (ref instanceof String) {
				ByteString b = ByteString.copyFromUtf8((String) ref);
				batch_ = b;
				return b;
			} else {
				return (ByteString) ref;
			}
		}

		// optional string resData = 8;
		public static final int RESDATA_FIELD_NUMBER = 8;
		private Object resData_;

		@Override
		public final boolean hasResData() {
			return ((bitField0_ & 0x00000080) == 0x00000080);
		}

		@Override
		public final String getResData() {
			Object ref = resData_;
			if (ref instanceof String) {
				return (String) ref;
			} else {
				ByteString bs = (ByteString) ref;
				String s = bs.toStringUtf8();
				if (Internal.isValidUtf8(bs)) {
					resData_ = s;
				}
				return s;
			}
		}

		private ByteString getResDataBytes() {
			Object ref = resData_;
			if (ref instanceof String) {
				ByteString b = ByteString.copyFromUtf8((String) ref);
				resData_ = b;
				return b;
			} else {
				return (ByteString) ref;
			}
		}

		/**
		 * Defaults for an unset field: getters return "" or the default Common instance, never
		 * null.
		 */
		private void initFields() {
			common_ = CommonProtoBuf.Common.getDefaultInstance();
			cityCode_ = "";
			ids_ = "";
			busName_ = "";
			stationName_ = "";
			number_ = "";
			batch_ = "";
			resData_ = "";
		}

		/**
		 * Cache for isInitialized: -1 not yet checked, 0 missing a required field, 1 complete.
		 * Computing it once is only valid because a built message is never changed.
		 */
		private byte memoizedIsInitialized = -1;

		@Override
		public final boolean isInitialized() {
			byte isInitialized = memoizedIsInitialized;
			if (isInitialized != -1)
				return isInitialized == 1;
			// Only the two required fields and the nested message are checked. An unset optional
			// field never makes the message incomplete.
			if (!hasCommon()) {
				memoizedIsInitialized = 0;
				return false;
			}
			if (!hasCityCode()) {
				memoizedIsInitialized = 0;
				return false;
			}
			if (!getCommon().isInitialized()) {
				memoizedIsInitialized = 0;
				return false;
			}
			memoizedIsInitialized = 1;
			return true;
		}

		@Override
		public final void writeTo(CodedOutputStream output) throws IOException {
			// Called first so the sizes of this message and of common_ are computed and cached
			// before anything is written. The nested message's length prefix then comes from the
			// cached value.
			getSerializedSize();
			// Fields are written in ascending field number, then unknown fields. Each bit test
			// must match the one in getSerializedSize, or the computed size will not equal the
			// bytes written.
			if (((bitField0_ & 0x00000001) == 0x00000001)) {
				output.writeMessage(1, common_);
			}
			if (((bitField0_ & 0x00000002) == 0x00000002)) {
				output.writeBytes(2, getCityCodeBytes());
			}
			if (((bitField0_ & 0x00000004) == 0x00000004)) {
				output.writeBytes(3, getIdsBytes());
			}
			if (((bitField0_ & 0x00000008) == 0x00000008)) {
				output.writeBytes(4, getBusNameBytes());
			}
			if (((bitField0_ & 0x00000010) == 0x00000010)) {
				output.writeBytes(5, getStationNameBytes());
			}
			if (((bitField0_ & 0x00000020) == 0x00000020)) {
				output.writeBytes(6, getNumberBytes());
			}
			if (((bitField0_ & 0x00000040) == 0x00000040)) {
				output.writeBytes(7, getBatchBytes());
			}
			if (((bitField0_ & 0x00000080) == 0x00000080)) {
				output.writeBytes(8, getResDataBytes());
			}
			getUnknownFields().writeTo(output);
		}

		/**
		 * -1 means not computed yet. Any real size is zero or more, so -1 cannot collide with a
		 * cached value.
		 */
		private int memoizedSerializedSize = -1;

		@Override
		public final int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1)
				return size;

			size = 0;
			if (((bitField0_ & 0x00000001) == 0x00000001)) {
				size += CodedOutputStream.computeMessageSize(1, common_);
			}
			if (((bitField0_ & 0x00000002) == 0x00000002)) {
				size += CodedOutputStream
						.computeBytesSize(2, getCityCodeBytes());
			}
			if (((bitField0_ & 0x00000004) == 0x00000004)) {
				size += CodedOutputStream.computeBytesSize(3, getIdsBytes());
			}
			if (((bitField0_ & 0x00000008) == 0x00000008)) {
				size += CodedOutputStream.computeBytesSize(4, getBusNameBytes());
			}
			if (((bitField0_ & 0x00000010) == 0x00000010)) {
				size += CodedOutputStream.computeBytesSize(5,getStationNameBytes());
			}
			if (((bitField0_ & 0x00000020) == 0x00000020)) {
				size += CodedOutputStream.computeBytesSize(6, getNumberBytes());
			}
			if (((bitField0_ & 0x00000040) == 0x00000040)) {
				size += CodedOutputStream.computeBytesSize(7, getBatchBytes());
			}
			if (((bitField0_ & 0x00000080) == 0x00000080)) {
				size += CodedOutputStream
						.computeBytesSize(8, getResDataBytes());
			}
			// Unknown fields kept from parsing count toward the size, matching what writeTo emits
			// after the known fields.
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		/**
		 * The value is fixed at 0. Java serialization goes through writeReplace rather than these
		 * fields.
		 */
		private static final long serialVersionUID = 0L;

		@Override
		protected final Object writeReplace() throws ObjectStreamException {
			return super.writeReplace();
		}

		public static BusLineRequest parseFrom(ByteString data)
				throws InvalidProtocolBufferException {
			// Every parseFrom overload starts from a fresh builder, so no state carries over
			// between calls.
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static BusLineRequest parseFrom(ByteString data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static BusLineRequest parseFrom(byte[] data)
				throws InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static BusLineRequest parseFrom(byte[] data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static BusLineRequest parseFrom(InputStream input)
				throws IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static BusLineRequest parseFrom(InputStream input,
				ExtensionRegistryLite extensionRegistry) throws IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		/**
		 * Returns null when the stream is already at its end before a length prefix. A truncated
		 * message still throws.
		 */
		public static BusLineRequest parseDelimitedFrom(InputStream input)
				throws IOException {
			BusLineRequest.Builder builder = newBuilder();
			if (builder.mergeDelimitedFrom(input)) {
				return builder.buildParsed();
			} else {
				return null;
			}
		}

		public static BusLineRequest parseDelimitedFrom(InputStream input,
				ExtensionRegistryLite extensionRegistry) throws IOException {
			BusLineRequest.Builder builder = newBuilder();
			if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
				return builder.buildParsed();
			} else {
				return null;
			}
		}

		public static BusLineRequest parseFrom(CodedInputStream input)
				throws IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static BusLineRequest parseFrom(CodedInputStream input,
				ExtensionRegistryLite extensionRegistry) throws IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static BusLineRequest.Builder newBuilder() {
			return BusLineRequest.Builder.create();
		}

		@Override
		public final BusLineRequest.Builder newBuilderForType() {
			return newBuilder();
		}

		public static BusLineRequest.Builder newBuilder(BusLineRequest prototype) {
			return newBuilder().mergeFrom(prototype);
		}

		@Override
		public final BusLineRequest.Builder toBuilder() {
			return newBuilder(this);
		}

		@Override
		protected final BusLineRequest.Builder newBuilderForType(
				GeneratedMessage.BuilderParent parent) {
			return new BusLineRequest.Builder(parent);
		}

		static {
			defaultInstance = new BusLineRequest(true);
			defaultInstance.initFields();
		}

	}

}
