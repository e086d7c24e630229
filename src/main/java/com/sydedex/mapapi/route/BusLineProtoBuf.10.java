package com.sydedex.mapapi.route;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.SingleFieldBuilder;
import com.google.protobuf.UnknownFieldSet;
import com.sydedex.mapapi.core.CommonProtoBuf;

import java.io.IOException;

/**
 * Holder for the descriptor and the accessor table that the message and its builder return
 * directly. Both must be assigned before any reflective access, or those getters return null.
 */
public final class BusLineProtoBuf {
    static Descriptors.Descriptor internal_static_BusLineRequest_descriptor;
    static GeneratedMessage.FieldAccessorTable internal_static_BusLineRequest_fieldAccessorTable;

    public static final class BusLineRequest extends
            GeneratedMessage implements BusLineRequestOrBuilder {
        /**
         * Presence bits for the eight fields, using the same layout as the builder's bitField0_.
         * Bit n marks field n+1.
         */
        private int bitField0_;
        // required .Common common = 1;
        private CommonProtoBuf.Common common_;
        // required string cityCode = 2;
        private Object cityCode_;
        // optional string ids = 3;
        private Object ids_;
        // optional string busName = 4;
        private Object busName_;
        // optional string stationName = 5;
        private Object stationName_;
        // optional string number = 6;
        private Object number_;
        // optional string batch = 7;
        private Object batch_;
        // optional string resData = 8;
        private Object resData_;
        
        public static final class Builder extends
                GeneratedMessage.Builder<Builder>
                implements BusLineProtoBuf.BusLineRequestOrBuilder {
            public static final Descriptors.Descriptor getDescriptor() {
                return BusLineProtoBuf.internal_static_BusLineRequest_descriptor;
            }
            
            protected final GeneratedMessage.FieldAccessorTable
                    internalGetFieldAccessorTable() {
                return BusLineProtoBuf.internal_static_BusLineRequest_fieldAccessorTable;
            }
            
            // Construct using com.sydedex.mapapi.route.BusLineProtoBuf.BusLineRequest.newBuilder()
            private Builder() {
                // When the library flag alwaysUseFieldBuilders is on, the nested Common builder is
                // created up front instead of on first use.
                maybeForceBuilderInitialization();
            }
            
            /**
             * This builder is nested inside a parent builder. Changes reported through onChanged()
             * propagate to that parent.
             */
            private Builder(GeneratedMessage.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }
            private void maybeForceBuilderInitialization() {
                if (GeneratedMessage.alwaysUseFieldBuilders) {
                    getCommonFieldBuilder();
                }
            }
            private static Builder create() {
                return new Builder();
            }
            
            /**
             * Resets every field to its default and clears its presence bit, so hasXxx() is false
             * for all fields afterwards. If a nested builder exists, it is cleared in place rather
             * than discarded.
             */
            public final Builder clear() {
                super.clear();
                if (commonBuilder_ == null) {
                    common_ = CommonProtoBuf.Common.getDefaultInstance();
                } else {
                    commonBuilder_.clear();
                }
                bitField0_ = (bitField0_ & ~0x00000001);
                cityCode_ = "";
                bitField0_ = (bitField0_ & ~0x00000002);
                ids_ = "";
                bitField0_ = (bitField0_ & ~0x00000004);
                busName_ = "";
                bitField0_ = (bitField0_ & ~0x00000008);
                stationName_ = "";
                bitField0_ = (bitField0_ & ~0x00000010);
                number_ = "";
                bitField0_ = (bitField0_ & ~0x00000020);
                batch_ = "";
                bitField0_ = (bitField0_ & ~0x00000040);
                resData_ = "";
                bitField0_ = (bitField0_ & ~0x00000080);
                return this;
            }
            
            /**
             * Goes through buildPartial so that cloning a builder that still lacks required fields
             * does not throw.
             */
            public final Builder clone() {
                return create().mergeFrom(buildPartial());
            }
            
            public final Descriptors.Descriptor getDescriptorForType() {
                return BusLineProtoBuf.BusLineRequest.getDescriptor();
            }
            
            public final BusLineProtoBuf.BusLineRequest getDefaultInstanceForType() {
                return BusLineProtoBuf.BusLineRequest.getDefaultInstance();
            }
            
            /**
             * Throws if a required field is missing. Use buildPartial to get an incomplete message
             * without the check.
             */
            public final BusLineProtoBuf.BusLineRequest build() {
                BusLineProtoBuf.BusLineRequest result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }
            
            /**
             * Used on the parsing path. A missing required field is reported as
             * InvalidProtocolBufferException, so parse callers handle a single exception type.
             */
            private BusLineProtoBuf.BusLineRequest buildParsed()
                    throws InvalidProtocolBufferException {
                BusLineProtoBuf.BusLineRequest result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(
                            result).asInvalidProtocolBufferException();
                }
                return result;
            }
            
            /**
             * Presence bits are copied bit for bit, while values are copied whether or not their
             * bit is set. Unset string fields therefore carry "" and an unset common carries the
             * default instance. No required-field check is done here.
             */
            public final BusLineProtoBuf.BusLineRequest buildPartial() {
                BusLineProtoBuf.BusLineRequest result = new BusLineProtoBuf.BusLineRequest(this);
                // Bit layout: bit n (mask 1 << n) marks field n+1. Common is 0x01, cityCode 0x02,
                // and resData is 0x80.
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                if (commonBuilder_ == null) {
                    result.common_ = common_;
                } else {
                    result.common_ = commonBuilder_.build();
                }
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.cityCode_ = cityCode_;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.ids_ = ids_;
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    to_bitField0_ |= 0x00000008;
                }
                result.busName_ = busName_;
                if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
                    to_bitField0_ |= 0x00000010;
                }
                result.stationName_ = stationName_;
                if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
                    to_bitField0_ |= 0x00000020;
                }
                result.number_ = number_;
                if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
                    to_bitField0_ |= 0x00000040;
                }
                result.batch_ = batch_;
                if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
                    to_bitField0_ |= 0x00000080;
                }
                result.resData_ = resData_;
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }
            
            /**
             * Messages of this same type take the typed field-by-field merge. Any other Message is
             * merged reflectively by the superclass.
             */
            public final Builder mergeFrom(Message other) {
                if (other instanceof BusLineProtoBuf.BusLineRequest) {
                    return mergeFrom((BusLineProtoBuf.BusLineRequest)other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }
            
            public final Builder mergeFrom(BusLineProtoBuf.BusLineRequest other) {
                // Merging the shared default instance changes nothing, so it returns at once.
                if (other == BusLineProtoBuf.BusLineRequest.getDefaultInstance()) return this;
                if (other.hasCommon()) {
                    mergeCommon(other.getCommon());
                }
                if (other.hasCityCode()) {
                    setCityCode(other.getCityCode());
                }
                if (other.hasIds()) {
                    setIds(other.getIds());
                }
                if (other.hasBusName()) {
                    setBusName(other.getBusName());
                }
                if (other.hasStationName()) {
                    setStationName(other.getStationName());
                }
                if (other.hasNumber()) {
                    setNumber(other.getNumber());
                }
                if (other.hasBatch()) {
                    setBatch(other.getBatch());
                }
                if (other.hasResData()) {
                    setResData(other.getResData());
                }
                this.mergeUnknownFields(other.getUnknownFields());
                return this;
            }
            
            /**
             * A message is complete only when common and cityCode are both set and common is
             * itself complete. The optional fields 3 to 8 are not checked.
             */
            public final boolean isInitialized() {
                if (!hasCommon()) {
                    return false;
                }
                if (!hasCityCode()) {
                    return false;
                }
                if (!getCommon().isInitialized()) {
                    return false;
                }
                return true;
            }
            
            public final Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                // This starts from the builder's current unknown fields, so repeated merges
                // accumulate unknown data instead of overwriting it.
                UnknownFieldSet.Builder unknownFields =
                        UnknownFieldSet.newBuilder(
                                this.getUnknownFields());
                // Each tag is (field number << 3) | wire type, and every field here is
                // length-delimited (wire type 2). Field 1 is 1<<3|2 = 10, field 2 is 18, and so on
                // up to field 8 = 8<<3|2 = 66. A tag of 0 means the input is exhausted, which ends
                // the loop.
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            this.setUnknownFields(unknownFields.build());
                            onChanged();
                            return this;
                        default: {
                            // Tags not listed below are kept in unknownFields rather than dropped,
                            // so re-serializing does not lose them. A false result means an
                            // end-group tag was read, so parsing of this message stops there.
                            if (!parseUnknownField(input, unknownFields,
                                    extensionRegistry, tag)) {
                                this.setUnknownFields(unknownFields.build());
                                onChanged();
                                return this;
                            }
                            break;
                        }
                        case 10: {
                            // A second occurrence of field 1 merges into the value already held
                            // instead of replacing it. The existing Common is copied into the
                            // sub-builder before the new bytes are read.
                            CommonProtoBuf.Common.Builder subBuilder = CommonProtoBuf.Common.newBuilder();
                            if (hasCommon()) {
                                subBuilder.mergeFrom(getCommon());
                            }
                            input.readMessage(subBuilder, extensionRegistry);
                            setCommon(subBuilder.buildPartial());
                            break;
                        }
                        case 18: {
                            bitField0_ |= 0x00000002;
                            // The raw bytes are stored undecoded, and the getter converts them to
                            // UTF-8 on first access. The presence bit is set even when the string
                            // is empty.
                            cityCode_ = input.readBytes();
                            break;
                        }
                        case 26: {
                            bitField0_ |= 0x00000004;
                            ids_ = input.readBytes();
                            break;
                        }
                        case 34: {
                            bitField0_ |= 0x00000008;
                            busName_ = input.readBytes();
                            break;
                        }
                        case 42: {
                            bitField0_ |= 0x00000010;
                            stationName_ = input.readBytes();
                            break;
                        }
                        case 50: {
                            bitField0_ |= 0x00000020;
                            number_ = input.readBytes();
                            break;
                        }
                        case 58: {
                            bitField0_ |= 0x00000040;
                            batch_ = input.readBytes();
                            break;
                        }
                        case 66: {
                            bitField0_ |= 0x00000080;
                            resData_ = input.readBytes();
                            break;
                        }
                    }
                }
            }
            
            private int bitField0_;
            
            // required .Common common = 1;
            private CommonProtoBuf.Common common_ = CommonProtoBuf.Common.getDefaultInstance();
            private SingleFieldBuilder<
                    CommonProtoBuf.Common, CommonProtoBuf.Common.Builder, CommonProtoBuf.CommonOrBuilder> commonBuilder_;
            public final boolean hasCommon() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }
            /**
             * When a nested builder exists, the current message is produced from it rather than
             * read from common_.
             */
            public final CommonProtoBuf.Common getCommon() {
                if (commonBuilder_ == null) {
                    return common_;
                } else {
                    return commonBuilder_.getMessage();
                }
            }
            /**
             * Sets the presence bit in both branches, so hasCommon() is true afterwards.
             */
            public final Builder setCommon(CommonProtoBuf.Common value) {
                if (commonBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    common_ = value;
                    onChanged();
                } else {
                    commonBuilder_.setMessage(value);
                }
                bitField0_ |= 0x00000001;
                return this;
            }
            public final Builder setCommon(
                    CommonProtoBuf.Common.Builder builderForValue) {
                // The given builder is built right away. Later changes to builderForValue do not
                // reach this message, and build() throws there if that builder is incomplete.
                if (commonBuilder_ == null) {
                    common_ = builderForValue.build();
                    onChanged();
                } else {
                    commonBuilder_.setMessage(builderForValue.build());
                }
                bitField0_ |= 0x00000001;
                return this;
            }
            /**
             * When common is already set to something other than the default instance, the new
             * value is merged field by field. Otherwise it simply replaces the old one, which
             * avoids copying the empty default.
             */
            public final Builder mergeCommon(CommonProtoBuf.Common value) {
                if (commonBuilder_ == null) {
                    if (((bitField0_ & 0x00000001) == 0x00000001) &&
                            common_ != CommonProtoBuf.Common.getDefaultInstance()) {
                        common_ =
                                CommonProtoBuf.Common.newBuilder(common_).mergeFrom(value).buildPartial();
                    } else {
                        common_ = value;
                    }
                    onChanged();
                } else {
                    commonBuilder_.mergeFrom(value);
                }
                bitField0_ |= 0x00000001;
                return this;
            }
            /**
             * Presence is cleared together with the value. The required check then fails until
             * common is set again.
             */
            public final Builder clearCommon() {
                if (commonBuilder_ == null) {
                    common_ = CommonProtoBuf.Common.getDefaultInstance();
                    onChanged();
                } else {
                    commonBuilder_.clear();
                }
                bitField0_ = (bitField0_ & ~0x00000001);
                return this;
            }
            /**
             * Asking for the nested builder marks common as present even if the caller never
             * changes it. After this call, hasCommon() is true and the required check on common
             * passes.
             */
            public final CommonProtoBuf.Common.Builder getCommonBuilder() {
                bitField0_ |= 0x00000001;
                onChanged();
                return getCommonFieldBuilder().getBuilder();
            }
            /**
             * Gives a read-only view without forcing a build. When a nested builder exists, this
             * is its live view and reflects later edits.
             */
            public final CommonProtoBuf.CommonOrBuilder getCommonOrBuilder() {
                if (commonBuilder_ != null) {
                    return commonBuilder_.getMessageOrBuilder();
                } else {
                    return common_;
                }
            }
            /**
             * This creates the nested builder lazily and hands it the current value. From then on
             * common_ is null and commonBuilder_ owns the value. Every accessor checks
             * commonBuilder_ first, so reading common_ directly after this point would see null.
             */
            private SingleFieldBuilder<
                    CommonProtoBuf.Common, CommonProtoBuf.Common.Builder, CommonProtoBuf.CommonOrBuilder>
                    getCommonFieldBuilder() {
                if (commonBuilder_ == null) {
                    commonBuilder_ = new SingleFieldBuilder<
                            CommonProtoBuf.Common, CommonProtoBuf.Common.Builder, CommonProtoBuf.CommonOrBuilder>(
                            common_,
                            getParentForChildren(),
                            isClean());
                    common_ = null;
                }
                return commonBuilder_;
            }
            
            // required string cityCode = 2;
            private Object cityCode_ = "";
            public final boolean hasCityCode() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }
            public final String getCityCode() {
                Object ref = cityCode_;
                // This field holds either a String or a ByteString from parsing. The first read
                // decodes the bytes as UTF-8 and caches the String, so later reads skip the
                // conversion.
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    cityCode_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }
            /**
             * Null is rejected, but an empty string is accepted and counts as set. So
             * setCityCode("") satisfies the required-field check.
             */
            public final Builder setCityCode(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                cityCode_ = value;
                onChanged();
                return this;
            }
            /**
             * Clears presence and restores the default instance's value, which is "" here, so
             * getCityCode() never returns null.
             */
            public final Builder clearCityCode() {
                bitField0_ = (bitField0_ & ~0x00000002);
                cityCode_ = BusLineRequest.getDefaultInstance().getCityCode();
                onChanged();
                return this;
            }
            /**
             * Package-private. It stores bytes without decoding them, and they are decoded to
             * UTF-8 on the next getCityCode().
             */
            final void setCityCode(ByteString value) {
                bitField0_ |= 0x00000002;
                cityCode_ = value;
                onChanged();
            }
            
            // optional string ids = 3;
            private Object ids_ = "";
            public final boolean hasIds() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }
            public final String getIds() {
                Object ref = ids_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    ids_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }
            public final Builder setIds(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000004;
                ids_ = value;
                onChanged();
                return this;
            }
            public final Builder clearIds() {
                bitField0_ = (bitField0_ & ~0x00000004);
                ids_ = BusLineRequest.getDefaultInstance().getIds();
                onChanged();
                return this;
            }
            final void setIds(ByteString value) {
                bitField0_ |= 0x00000004;
                ids_ = value;
                onChanged();
            }
            
            // optional string busName = 4;
            private Object busName_ = "";
            public final boolean hasBusName() {
                return ((bitField0_ & 0x00000008) == 0x00000008);
            }
            public final String getBusName() {
                Object ref = busName_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    busName_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }
            public final Builder setBusName(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000008;
                busName_ = value;
                onChanged();
                return this;
            }
            public final Builder clearBusName() {
                bitField0_ = (bitField0_ & ~0x00000008);
                busName_ = BusLineRequest.getDefaultInstance().getBusName();
                onChanged();
                return this;
            }
            final void setBusName(ByteString value) {
                bitField0_ |= 0x00000008;
                busName_ = value;
                onChanged();
            }
            
            // optional string stationName = 5;
            private Object stationName_ = "";
            public final boolean hasStationName() {
                return ((bitField0_ & 0x00000010) == 0x00000010);
            }
            public final String getStationName() {
                Object ref = stationName_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    stationName_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }
            public final Builder setStationName(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000010;
                stationName_ = value;
                onChanged();
                return this;
            }
            public final Builder clearStationName() {
                bitField0_ = (bitField0_ & ~0x00000010);
                stationName_ = BusLineRequest.getDefaultInstance().getStationName();
                onChanged();
                return this;
            }
            final void setStationName(ByteString value) {
                bitField0_ |= 0x00000010;
                stationName_ = value;
                onChanged();
            }
            
            // optional string number = 6;
            private Object number_ = "";
            public final boolean hasNumber() {
                return ((bitField0_ & 0x00000020) == 0x00000020);
            }
            public final String getNumber() {
                Object ref = number_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    number_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }
            public final Builder setNumber(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000020;
                number_ = value;
                onChanged();
                return this;
            }
            public final Builder clearNumber() {
                bitField0_ = (bitField0_ & ~0x00000020);
                number_ = BusLineRequest.getDefaultInstance().getNumber();
                onChanged();
                return this;
            }
            final void setNumber(ByteString value) {
                bitField0_ |= 0x00000020;
                number_ = value;
                onChanged();
            }
            
            // optional string batch = 7;
            private Object batch_ = "";
            public final boolean hasBatch() {
                return ((bitField0_ & 0x00000040) == 0x00000040);
            }
            public final String getBatch() {
                Object ref = batch_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    batch_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }
            public final Builder setBatch(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000040;
                batch_ = value;
                onChanged();
                return this;
            }
            public final Builder clearBatch() {
                bitField0_ = (bitField0_ & ~0x00000040);
                batch_ = BusLineRequest.getDefaultInstance().getBatch();
                onChanged();
                return this;
            }
            final void setBatch(ByteString value) {
                bitField0_ |= 0x00000040;
                batch_ = value;
                onChanged();
            }
            
            // optional string resData = 8;
            private Object resData_ = "";
            public final boolean hasResData() {
                return ((bitField0_ & 0x00000080) == 0x00000080);
            }
            public final String getResData() {
                Object ref = resData_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    resData_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }
            public final Builder setResData(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000080;
                resData_ = value;
                onChanged();
                return this;
            }
            public final Builder clearResData() {
                bitField0_ = (bitField0_ & ~0x00000080);
                resData_ = BusLineRequest.getDefaultInstance().getResData();
                onChanged();
                return this;
            }
            final void setResData(ByteString value) {
                bitField0_ |= 0x00000080;
                resData_ = value;
                onChanged();
            }
            
            // @@protoc_insertion_point(builder_scope:BusLineRequest)
        }
        
        // @@protoc_insertion_point(class_scope:BusLineRequest)
    }
    
    /**
     * Read accessors shared by the message and its builder, so code can read either one without
     * building.
     */
    public interface BusLineRequestOrBuilder extends MessageOrBuilder {
        
        // required .Common common = 1;
        boolean hasCommon();
        /**
         * Returns the default instance rather than null when common is unset. Use hasCommon() to
         * tell whether it was set.
         */
        CommonProtoBuf.Common getCommon();
        CommonProtoBuf.CommonOrBuilder getCommonOrBuilder();
        
        // required string cityCode = 2;
        boolean hasCityCode();
        /**
         * Returns "" when unset, so hasCityCode() is the only way to tell an unset value from an
         * empty one. The same holds for every string getter below.
         */
        String getCityCode();
        
        // optional string ids = 3;
        boolean hasIds();
        String getIds();
        
        // optional string busName = 4;
        boolean hasBusName();
        String getBusName();
        
        // optional string stationName = 5;
        boolean hasStationName();
        String getStationName();
        
        // optional string number = 6;
        boolean hasNumber();
        String getNumber();
        
        // optional string batch = 7;
        boolean hasBatch();
        String getBatch();
        
        // optional string resData = 8;
        boolean hasResData();
        String getResData();
    }
}
