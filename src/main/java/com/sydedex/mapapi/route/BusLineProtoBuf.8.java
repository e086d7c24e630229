package com.sydedex.mapapi.route;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.RepeatedFieldBuilder;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds the BusLineResponse message and its Builder. The wire format puts bus lines in field 1 and
 * count, searchtime, record, total and cache in fields 2 to 6.
 */
public final class BusLineProtoBuf {
	public static final class BusLineResponse extends GeneratedMessage implements BusLineResponseOrBuilder {
		private static final BusLineResponse defaultInstance = new BusLineResponse(true);
		/**
		 * Presence bits for the built message: 0x1 count, 0x2 searchtime, 0x4 record, 0x8 total,
		 * 0x10 cache. The Builder keeps the same fields one bit higher, because its bit 0x1 tracks
		 * list ownership.
		 */
		private int bitField0_;
		private List<BusLine> busLine_;
		private Object cache_;
		private int count_;
		private int record_;
		private Object searchtime_;
		private int total_;
		/**
		 * -1 means not yet computed, 0 means false and 1 means true. The message is immutable, so
		 * the first answer stays valid.
		 */
		private byte memoizedIsInitialized = -1;
		private int memoizedSerializedSize = -1;
		public static final class Builder extends GeneratedMessage.Builder<BusLineResponse.Builder>
				implements BusLineResponseOrBuilder {
			/**
			 * Bit 0x1 is set only while busLine_ is a private ArrayList that this builder may
			 * change. Bits 0x2 to 0x20 mark count, searchtime, record, total and cache as set.
			 */
			private int bitField0_;
			private List<BusLine> busLine_ = Collections.emptyList();
			/**
			 * Once created, this builder owns the list and busLine_ is null. Every list accessor
			 * must therefore check busLineBuilder_ first.
			 */
			private RepeatedFieldBuilder<BusLine, BusLine.Builder, BusLineOrBuilder> busLineBuilder_;
			private Object cache_ = "";
			private int count_;
			private int record_;
			private Object searchtime_ = "";
			private int total_;
			private Builder() { maybeForceBuilderInitialization(); }
			private Builder(GeneratedMessage.BuilderParent parent) { super(parent);
				maybeForceBuilderInitialization(); }
			/**
			 * Used on parse paths, so a missing required field surfaces as
			 * InvalidProtocolBufferException rather than an unchecked exception.
			 */
			private BusLineResponse buildParsed() throws InvalidProtocolBufferException {
				BusLineResponse result = buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
				}
				return result;
			}
			private static BusLineResponse.Builder create() { return new BusLineResponse.Builder(); }
			/**
			 * Copy-on-write: a list shared with a built message or another builder is copied
			 * before the first change.
			 */
			private void ensureBusLineIsMutable() { if ((bitField0_ & 0x00000001) != 0x00000001) {
			busLine_ = new ArrayList<BusLine>(busLine_); bitField0_ |= 0x00000001;
			} }
			/**
			 * Passes the list together with its ownership flag, so a shared list is still copied
			 * before it is changed. busLine_ is then nulled so only one of the two holds the data.
			 */
			private RepeatedFieldBuilder<BusLine, BusLine.Builder, BusLineOrBuilder> getBusLineFieldBuilder()
			{ if (busLineBuilder_ == null) { busLineBuilder_ = new RepeatedFieldBuilder<BusLine, BusLine.Builder,
			BusLineOrBuilder>(busLine_, ((bitField0_ & 0x00000001) == 0x00000001),
					getParentForChildren(), isClean()); busLine_ = null; } return busLineBuilder_; }
			public static final Descriptors.Descriptor getDescriptor()
			{return BusLineProtoBuf.internal_static_BusLineResponse_descriptor;}
			private void maybeForceBuilderInitialization() { if (BusLineResponse.alwaysUseFieldBuilders) {
			getBusLineFieldBuilder();
			} }
			/**
			 * GeneratedMessage.Builder.addAll is expected to reject null elements, as the
			 * single-element adders do.
			 */
			public final BusLineResponse.Builder addAllBusLine(Iterable<? extends BusLine> values)
			{ if (busLineBuilder_ == null) { ensureBusLineIsMutable(); GeneratedMessage.Builder.addAll(values,
					busLine_); onChanged(); } else { busLineBuilder_.addAllMessages(values); } return this; }
			public final BusLineResponse.Builder addBusLine(BusLine value)
			{ if (busLineBuilder_ == null) { if (value == null) { throw new NullPointerException(); } ensureBusLineIsMutable();
					busLine_.add(value); onChanged(); } else { busLineBuilder_.addMessage(value); } return this; }
			public final BusLine.Builder addBusLineBuilder() { return getBusLineFieldBuilder()
					.addBuilder(BusLine.getDefaultInstance()); }
			public final BusLineResponse.Builder addBusLine(BusLine.Builder builderForValue)
			{ if (busLineBuilder_ == null) { ensureBusLineIsMutable(); busLine_.add(builderForValue.build());
			onChanged(); } else { busLineBuilder_.addMessage(builderForValue.build()); }
			return this; }
			public final BusLine.Builder addBusLineBuilder(int index) { return getBusLineFieldBuilder().addBuilder(
							index, BusLine.getDefaultInstance()); }
			public final BusLineResponse.Builder addBusLine(int index, BusLine value)
			{ if (busLineBuilder_ == null) { if (value == null) { throw new NullPointerException(); }
			ensureBusLineIsMutable(); busLine_.add(index, value); onChanged(); } else {
			busLineBuilder_.addMessage(index, value); } return this; }
			public final BusLineResponse.Builder addBusLine(int index, BusLine.Builder builderForValue)
			{ if (busLineBuilder_ == null) { ensureBusLineIsMutable(); busLine_.add(index, builderForValue.build());
			onChanged(); }
			else { busLineBuilder_.addMessage(index, builderForValue.build()); } return this; }
			public final BusLineResponse build() { BusLineResponse result = buildPartial();
			if (!result.isInitialized()) { throw newUninitializedMessageException(result); } return result; }
			/**
			 * Translates presence bits one position down. For example, builder bit 0x4 for
			 * searchtime becomes message bit 0x2.
			 */
			public final BusLineResponse buildPartial() { BusLineResponse result =
			new BusLineResponse(this); int from_bitField0_ = bitField0_;
			// Freezing the list and dropping the ownership bit lets the message share it. A later
			// edit on this builder copies the list first, so the built message never changes.
			int to_bitField0_ = 0; if (busLineBuilder_ == null) { if ((bitField0_ & 0x00000001) == 0x00000001)
			{ busLine_ = Collections.unmodifiableList(busLine_); bitField0_ = (bitField0_&~0x00000001); }
			result.busLine_ = busLine_; } else { result.busLine_ = busLineBuilder_.build(); }
			if ((from_bitField0_&0x00000002) == 0x00000002) { to_bitField0_ |= 0x00000001; }
			result.count_= count_; if ((from_bitField0_&0x00000004) == 0x00000004)
			{ to_bitField0_ |= 0x00000002; } result.searchtime_ =
			searchtime_; if ((from_bitField0_&0x00000008) == 0x00000008)
			{ to_bitField0_ |= 0x00000004; } result.record_= record_;
			if ((from_bitField0_&0x00000010) == 0x00000010) { to_bitField0_ |= 0x00000008; } result.total_= total_;
			if ((from_bitField0_&0x00000020) == 0x00000020) { to_bitField0_ |= 0x00000010; } result.cache_ = cache_;
			// Only bits for fields that were actually set are copied, so hasX() on the message
			// matches the builder.
			result.bitField0_ = to_bitField0_; onBuilt(); return result; }
			/**
			 * Each field goes back to its default and loses its presence bit. A cleared field then
			 * counts as missing for isInitialized().
			 */
			public final BusLineResponse.Builder clear() { super.clear();
			if (busLineBuilder_ == null) { busLine_ = Collections.emptyList(); bitField0_ = (bitField0_& ~0x00000001); }
			else { busLineBuilder_.clear(); } count_ = 0; bitField0_ = (bitField0_&~0x00000002);
			searchtime_ = ""; bitField0_ = (bitField0_& ~0x00000004); record_ = 0;
			bitField0_ = (bitField0_&~0x00000008); total_ = 0; bitField0_ = (bitField0_& ~0x00000010);
			cache_ = ""; bitField0_ = (bitField0_& ~0x00000020); return this; }
			public final BusLineResponse.Builder clearBusLine() { if (busLineBuilder_ == null) {
			busLine_ = Collections.emptyList(); bitField0_ = (bitField0_& ~0x00000001); onChanged(); } else
			{ busLineBuilder_.clear(); } return this; }
			public final BusLineResponse.Builder clearCache()
			{ bitField0_ = (bitField0_& ~0x00000020); cache_ = getDefaultInstance().getCache(); onChanged();
			return this; }
			public final BusLineResponse.Builder clearCount()
			{ bitField0_ = (bitField0_&~0x00000002); count_ = 0; onChanged(); return this; }
			public final BusLineResponse.Builder clearRecord()
			{ bitField0_ = (bitField0_&~0x00000008); record_ = 0; onChanged(); return this; }
			public final BusLineResponse.Builder clearSearchtime()
			{ bitField0_ = (bitField0_& ~0x00000004); searchtime_ = getDefaultInstance().getSearchtime();
			onChanged(); return this; }
			public final BusLineResponse.Builder clearTotal()
			{ bitField0_ = (bitField0_& ~0x00000010); total_ = 0; onChanged(); return this; }
			/**
			 * buildPartial freezes the list without checking required fields, so the clone shares
			 * it until either side changes it.
			 */
			public final BusLineResponse.Builder clone() { return create().mergeFrom(buildPartial()); }
			public final BusLine getBusLine(int index) { if (busLineBuilder_ == null) {
			return busLine_.get(index); } else { return busLineBuilder_.getMessage(index); } }
			public final BusLine.Builder getBusLineBuilder(int index)
			{ return getBusLineFieldBuilder().getBuilder(index); }
			public final List<BusLine.Builder> getBusLineBuilderList()
			{ return getBusLineFieldBuilder().getBuilderList(); }
			public final int getBusLineCount() { if (busLineBuilder_ == null)
			{ return busLine_.size(); } else { return busLineBuilder_.getCount(); } }
			public final List<BusLine> getBusLineList() { if (busLineBuilder_ == null)
			{ return Collections.unmodifiableList(busLine_); } else { return busLineBuilder_.getMessageList(); } }
			public final BusLineOrBuilder getBusLineOrBuilder(int index) { if (busLineBuilder_ == null)
			{ return busLine_.get(index); } else { return busLineBuilder_.getMessageOrBuilder(index); } }
			public final List<? extends BusLineOrBuilder> getBusLineOrBuilderList()
			{ if (busLineBuilder_ != null) { return busLineBuilder_.getMessageOrBuilderList(); } else
			{ return Collections.unmodifiableList(busLine_); } }
			/**
			 * The Builder caches the decoded String even when the bytes are not valid UTF-8.
			 */
			public final String getCache() { Object ref = cache_;
			if (!(ref instanceof String)) { String s = ((ByteString) ref).toStringUtf8(); cache_ = s; return s; }
			else { return (String) ref; } }
			public final int getCount() { return count_; }
			public final BusLineResponse getDefaultInstanceForType()
			{ return BusLineResponse.getDefaultInstance(); }
			public final Descriptors.Descriptor getDescriptorForType()
			{ return BusLineResponse.getDescriptor(); }
			public final int getRecord() { return record_; }
			public final String getSearchtime() { Object ref = searchtime_;
			if (!(ref instanceof String)) { String s = ((ByteString) ref).toStringUtf8(); searchtime_ = s; return s; }
			else { return (String) ref; } }
			public final int getTotal() { return total_; }
			public final boolean hasCache()
			{ return ((bitField0_ & 0x00000020) == 0x00000020); }
			public final boolean hasCount()
			{ return ((bitField0_ & 0x00000002) == 0x00000002); }
			public final boolean hasRecord()
			{ return ((bitField0_ & 0x00000008) == 0x00000008); }
			public final boolean hasSearchtime()
			{ return ((bitField0_ & 0x00000004) == 0x00000004); }
			public final boolean hasTotal()
			{ return ((bitField0_ & 0x00000010) == 0x00000010); }
			protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return BusLineProtoBuf.internal_static_BusLineResponse_fieldAccessorTable; }
			/**
			 * All five scalar fields are required, and every nested BusLine must also be
			 * initialized. An empty bus line list is allowed.
			 */
			public final boolean isInitialized() {
			if (!hasCount()) { return false; } if (!hasSearchtime()) { return false; }
			if (!hasRecord()) { return false; } if (!hasTotal()) { return false; }
			if (!hasCache()) { return false; } for (int i = 0; i < getBusLineCount(); i++) { if (!getBusLine(i).isInitialized()) { return false; } }
			return true; }
			public final BusLineResponse.Builder mergeFrom(BusLineResponse other) {
			// Identity check only. An equal but different empty instance still goes through the
			// full merge.
			if (other == BusLineResponse.getDefaultInstance()) {
			return this; }
			// If this builder has no lines yet, it adopts the other message's unmodifiable list
			// without copying. The ownership bit is cleared so the next change copies it first.
			if (busLineBuilder_ == null) { if (!other.busLine_.isEmpty()) { if (busLine_.isEmpty()) { busLine_ = other.busLine_;
			bitField0_ = (bitField0_& ~0x00000001); } else { ensureBusLineIsMutable(); busLine_.addAll(other.busLine_); }
			onChanged(); } } else
			{ if (!other.busLine_.isEmpty()) { if (busLineBuilder_.isEmpty()) { busLineBuilder_.dispose();
			// Drops the empty field builder so the shared list can be adopted. The field builder
			// is recreated only when field builders are forced.
			busLineBuilder_ = null; busLine_ = other.busLine_; bitField0_ = (bitField0_& ~0x00000001);
			busLineBuilder_ = GeneratedMessage.alwaysUseFieldBuilders ?
			getBusLineFieldBuilder() : null; } else { busLineBuilder_.addAllMessages(other.busLine_); } } }
			// Set scalar fields in other overwrite this builder's values. Unset ones leave them
			// unchanged.
			if (other.hasCount()) { setCount(other.getCount()); } if (other.hasSearchtime())
			{ setSearchtime(other.getSearchtime()); } if (other.hasRecord())
			{ setRecord(other.getRecord()); } if (other.hasTotal()) { setTotal(other.getTotal()); }
			if (other.hasCache()) { setCache(other.getCache()); } this.mergeUnknownFields(other.getUnknownFields());
			return this; }
			/**
			 * Fields may arrive in any order and may repeat. A repeated scalar keeps the last
			 * value, and each repeated line is appended.
			 */
			public final BusLineResponse.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
					throws IOException {
				UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(this.getUnknownFields());
				while (true) { int tag = input.readTag(); switch (tag) { case 0: this.setUnknownFields(unknownFields.build());
				this.onChanged(); return this;
				default: { if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
				// A tag is (field << 3) | wire type. Field 1 with wire type 2 gives 10, field 2
				// with wire type 0 gives 16, and field 6 gives 50. Tag 0 means end of input.
				// parseUnknownField returns false on an end-group tag, which also ends this
				// message.
				this.setUnknownFields(unknownFields.build()); this.onChanged(); return this; } break; } case 10: { BusLine.Builder subBuilder = BusLine.newBuilder();
				// buildPartial lets a line with missing required fields through. The failure is
				// then reported once, by buildParsed on the outer message.
				input.readMessage(subBuilder, extensionRegistry); addBusLine(subBuilder.buildPartial()); break; }
				case 16: { bitField0_ |= 0x00000002; count_ = input.readInt32();
				break; } case 26: { bitField0_ |= 0x00000004; searchtime_ = input.readBytes(); break; } case 32:
				{ bitField0_ |= 0x00000008; record_ = input.readInt32(); break; } case 40:
				{ bitField0_ |= 0x00000010; total_ = input.readInt32(); break; } case 50:
				{ bitField0_ |= 0x00000020; cache_ = input.readBytes(); break; } } } }
			public final BusLineResponse.Builder mergeFrom(Message other)
			{ if (other instanceof BusLineResponse) { return mergeFrom((BusLineResponse) other); } else
			{ super.mergeFrom(other); return this; } }
			public final BusLineResponse.Builder removeBusLine(int index)
			{ if (busLineBuilder_ == null) { ensureBusLineIsMutable(); busLine_.remove(index); onChanged();
			} else { busLineBuilder_.remove(index); } return this; }
			public final BusLineResponse.Builder setBusLine(int index, BusLine value)
			{ if (busLineBuilder_ == null) { if (value == null) { throw new NullPointerException(); }
			ensureBusLineIsMutable(); busLine_.set(index, value); onChanged(); } else
			{ busLineBuilder_.setMessage(index, value); }
			return this; }
			public final BusLineResponse.Builder setBusLine(int index, BusLine.Builder builderForValue)
			{ if (busLineBuilder_ == null) { ensureBusLineIsMutable();
			busLine_.set(index, builderForValue.build()); onChanged();
			} else { busLineBuilder_.setMessage(index, builderForValue.build()); }
			return this; }
			public final BusLineResponse.Builder setCache(String value)
			{ if (value == null) { throw new NullPointerException(); } bitField0_ |= 0x00000020;
			cache_ = value; onChanged(); return this; }
			/**
			 * Stores raw bytes without a null check or UTF-8 validation. Decoding happens lazily
			 * in getCache().
			 */
			final void setCache(ByteString value)
			{ bitField0_ |= 0x00000020; cache_ = value; onChanged(); }
			public final BusLineResponse.Builder setCount(int value)
			{ bitField0_ |= 0x00000002; count_ = value; onChanged(); return this; }
			public final BusLineResponse.Builder setRecord(int value)
			{ bitField0_ |= 0x00000008; record_ = value; onChanged(); return this; }
			public final BusLineResponse.Builder setSearchtime(String value)
			{ if (value == null) { throw new NullPointerException(); } bitField0_ |= 0x00000004;
			searchtime_ = value; onChanged(); return this; }
			final void setSearchtime(ByteString value)
			{ bitField0_ |= 0x00000004; searchtime_ = value; onChanged(); }
			public final BusLineResponse.Builder setTotal(int value)
			{ bitField0_ |= 0x00000010; total_ = value; onChanged(); return this; } }
		/**
		 * Decoded bytes replace the field only when they are valid UTF-8. Otherwise the original
		 * bytes are kept, so re-serializing writes them back unchanged.
		 */
		public final String getCache() {
			Object ref = cache_;
			if (ref instanceof String) {
				return (String) ref;
			} else {
				ByteString bs = (ByteString) ref;
				String s = bs.toStringUtf8();
				if (Internal.isValidUtf8(bs)) { cache_ = s; }
				return s;
			}
		}
		public final int getCount() {return count_;}
		public final BusLineResponse getDefaultInstanceForType() {return defaultInstance;}
		public final int getRecord() {return record_;}
		public final String getSearchtime() {
			Object ref = searchtime_;
			if (ref instanceof String) {
				return (String) ref;
			} else {
				ByteString bs = (ByteString) ref;
				String s = bs.toStringUtf8();
				if (Internal.isValidUtf8(bs)) { searchtime_ = s; }
				return s;
			}
		}
		/**
		 * Memoized after the first call, which is possible because the message is immutable. The
		 * size counts unknown fields so that round-tripping preserves them.
		 */
		public final int getSerializedSize() {int size = memoizedSerializedSize;
			if (size != -1){return size;} size = 0;
			// Each line is written as a length-delimited field 1 and is counted even when the list
			// is empty of set fields.
			for (int i = 0; i < busLine_.size(); i++) {
				size += CodedOutputStream.computeMessageSize(1, busLine_.get(i)); }
			if (((bitField0_ & 0x00000001) == 0x00000001)) {
				size += CodedOutputStream.computeInt32Size(2, count_);
			}
			if (((bitField0_ & 0x00000002) == 0x00000002)){ size += CodedOutputStream.computeBytesSize(3, getSearchtimeBytes());
			}
			if (((bitField0_ & 0x00000004) == 0x00000004)) {
				size += CodedOutputStream.computeInt32Size(4, record_);
			}
			if (((bitField0_ & 0x00000008) == 0x00000008)){ size += CodedOutputStream.computeInt32Size(5, total_);
			} if (((bitField0_ & 0x00000010) == 0x00000010)) {
				size += CodedOutputStream.computeBytesSize(6, getCacheBytes());
			}
			size += getUnknownFields().getSerializedSize(); memoizedSerializedSize = size; return size; }
		public final int getTotal() {return total_;}
		public final boolean hasCache() {return ((bitField0_ & 0x00000010) == 0x00000010);}
		public final boolean hasCount() {return ((bitField0_ & 0x00000001) == 0x00000001);}
		public final boolean hasRecord(){return ((bitField0_ & 0x00000004) == 0x00000004);}
		public final boolean hasSearchtime() {return ((bitField0_ & 0x00000002) == 0x00000002);}
		public final boolean hasTotal() { return ((bitField0_ & 0x00000008) == 0x00000008); }
		protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable()
		{ return BusLineProtoBuf.internal_static_BusLineResponse_fieldAccessorTable; }
		/**
		 * The result is cached the same way as the serialized size.
		 */
		public final boolean isInitialized() { byte isInitialized = memoizedIsInitialized;
			if (isInitialized != -1) { return (isInitialized == 1); }
			if (!hasCount()) { memoizedIsInitialized = 0; return false; } if (!hasSearchtime())
			{ memoizedIsInitialized = 0; return false; }
			if (!hasRecord()) { memoizedIsInitialized = 0; return false; } if (!hasTotal())
			{ memoizedIsInitialized = 0; return false; }
			if (!hasCache()) { memoizedIsInitialized = 0; return false; }
			for (int i = 0; i < getBusLineCount(); i++)
			{ if (!getBusLine(i).isInitialized()) { memoizedIsInitialized = 0;
			return false; } } memoizedIsInitialized = 1; return true; }
		public final BusLineResponse.Builder newBuilderForType() { return newBuilder();
		}
		protected final BusLineResponse.Builder newBuilderForType(GeneratedMessage.BuilderParent parent)
		{ return new BusLineResponse.Builder(parent); }
		public final BusLineResponse.Builder toBuilder() { return newBuilder(this); }
		@Override protected final Object writeReplace() throws ObjectStreamException { return super.writeReplace(); }
		/**
		 * Computing sizes first fills the memoized sizes that the length prefixes of nested
		 * messages rely on. Fields are written in ascending field number, followed by unknown
		 * fields.
		 */
		public final void writeTo(CodedOutputStream output) throws IOException { getSerializedSize(); for (int i = 0;
		i < busLine_.size(); i++) { output.writeMessage(1, busLine_.get(i)); } if (((bitField0_ & 0x00000001) == 0x00000001)) { output.writeInt32(2, count_); }
			if (((bitField0_ & 0x00000002) == 0x00000002)) { output.writeBytes(3, getSearchtimeBytes()); }
			if (((bitField0_ & 0x00000004) == 0x00000004)) { output.writeInt32(4, record_); }
			if (((bitField0_ & 0x00000008) == 0x00000008)) { output.writeInt32(5, total_); }
			if (((bitField0_ & 0x00000010) == 0x00000010))
			{ output.writeBytes(6, getCacheBytes()); }
			getUnknownFields().writeTo(output); } }
	public interface BusLineResponseOrBuilder extends MessageOrBuilder {
		BusLine getBusLine(int index);

		int getBusLineCount();

		List<BusLine> getBusLineList();

		BusLineOrBuilder getBusLineOrBuilder(int index);

		List<? extends BusLineOrBuilder> getBusLineOrBuilderList();

		String getCache();

		int getCount();

		int getRecord();

		String getSearchtime();

		int getTotal();

		boolean hasCache();

		boolean hasCount();

		boolean hasRecord();

		boolean hasSearchtime();

		boolean hasTotal();
	}
	/**
	 * getDescriptor and internalGetFieldAccessorTable return these, so they must be assigned
	 * before any reflective access.
	 */
	static Descriptors.Descriptor internal_static_BusLineResponse_descriptor;
	static GeneratedMessage.FieldAccessorTable internal_static_BusLineResponse_fieldAccessorTable;
}
