package com.sydedex.mapapi.poisearch;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.RepeatedFieldBuilder;
import com.google.protobuf.SingleFieldBuilder;
import com.google.protobuf.UnknownFieldSet;
import com.sydedex.mapapi.core.CommonProtoBuf;
import com.sydedex.mapapi.core.CommonProtoBuf.Common;
import com.sydedex.mapapi.core.CommonProtoBuf.CommonOrBuilder;
import com.sydedex.mapapi.core.CommonProtoBuf.POI;
import com.sydedex.mapapi.core.CommonProtoBuf.POIOrBuilder;
import com.sydedex.mapapi.core.CommonProtoBuf.Spellcorrect;
import com.sydedex.mapapi.core.CommonProtoBuf.SpellcorrectOrBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LocationSearchProtoBuf {
    static GeneratedMessage.FieldAccessorTable internal_static_LocationSearchRequest_fieldAccessorTable;
    static Descriptors.Descriptor internal_static_LocationSearchRequest_descriptor;
    static GeneratedMessage.FieldAccessorTable internal_static_LocationSearchResponse_fieldAccessorTable;
    static GeneratedMessage.FieldAccessorTable internal_static_SearchResult_fieldAccessorTable;
    static Descriptors.Descriptor internal_static_SearchResult_descriptor;
    static Descriptors.Descriptor internal_static_LocationSearchResponse_descriptor;
    static Descriptors.FileDescriptor descriptor;

    static {
        String[] descriptorData = {"\n\u0014locationsearch.proto\u001a\fcommon.proto\"\u00f4\u0001\n\u0015LocationSearchRequest\u0012\u0017\n\u0006common\u0018\u0001 \u0002(\u000b2\u0007.Common\u0012\u0012\n\nsearchName\u0018\u0002 \u0002(\t\u0012\u000f\n\u0007srcType\u0018\u0003 \u0001(\t\u0012\u0010\n\bcityCode\u0018\u0004 \u0001(\t\u0012\u0012\n\nsearchType\u0018\u0005 \u0001(\t\u0012\u000f\n\u0007cenName\u0018\u0006 \u0001(\t\u0012\f\n\u0004cenX\u0018\u0007 \u0001(\t\u0012\f\n\u0004cenY\u0018\b \u0001(\t\u0012\r\n\u0005range\u0018\t \u0001(\t\u0012\u0010\n\bnaviflag\u0018\n \u0001(\t\u0012\n\n\u0002sr\u0018\u000b \u0001(\t\u0012\u000e\n\u0006number\u0018\f \u0001(\t\u0012\r\n\u0005batch\u0018\r \u0001(\t\"\u00d9\u0001\n\u0016LocationSearchResponse\u0012\u0012\n\nsearchtime\u0018\u0001 \u0002(\t\u0012\r\n\u0005cache\u0018\u0002 \u0002(\t\u0012\r\n\u0005count\u0018\u0003 \u0001(\u0005\u0012\u000e\n\u0006record\u0018\u0004 \u0001(\u0005\u0012\u000e\n\u0006bounds\u0018\u0005 \u0001(\t\u0012\r\n\u0005tota",
                "l\u0018\u0006 \u0001(\u0005\u0012\u0014\n\u0006cenpoi\u0018\u0007 \u0001(\u000b2\u0004.POI\u0012#\n\fsearchResult\u0018\b \u0001(\u000b2\r.SearchResult\u0012#\n\fspellcorrect\u0018\t \u0001(\u000b2\r.Spellcorrect\"!\n\fSearchResult\u0012\u0011\n\u0003poi\u0018\u0001 \u0003(\u000b2\u0004.POIB5\n\u001bcom.mapabc.mapapi.poisearchB\u0016LocationSearchProtoBuf"};
        DescriptorAssigner assigner = new DescriptorAssigner();
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[]{CommonProtoBuf.getDescriptor()}, assigner);
    }

    private LocationSearchProtoBuf() {
    }

    public static void registerAllExtensions(ExtensionRegistry registry) {
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    public interface SearchResultOrBuilder extends MessageOrBuilder {
        POI getPoi(int index);

        int getPoiCount();

        List<POI> getPoiList();

        POIOrBuilder getPoiOrBuilder(int index);

        List<? extends POIOrBuilder> getPoiOrBuilderList();
    }

    public interface LocationSearchRequestOrBuilder extends MessageOrBuilder {
        Common getCommon();

        CommonOrBuilder getCommonOrBuilder();

        String getSearchName();

        String getSrcType();

        String getCityCode();

        String getSearchType();

        String getCenName();

        String getCenX();

        String getCenY();

        String getRange();

        String getNaviflag();

        String getSr();

        String getNumber();

        String getBatch();

        boolean hasCommon();

        boolean hasSearchName();

        boolean hasSrcType();

        boolean hasCityCode();

        boolean hasSearchType();

        boolean hasCenName();

        boolean hasCenX();

        boolean hasCenY();

        boolean hasRange();

        boolean hasNaviflag();

        boolean hasSr();

        boolean hasNumber();

        boolean hasBatch();
    }

    public interface LocationSearchResponseOrBuilder extends MessageOrBuilder {
        String getSearchtime();

        String getCache();

        int getCount();

        int getRecord();

        String getBounds();

        int getTotal();

        POI getCenpoi();

        POIOrBuilder getCenpoiOrBuilder();

        SearchResult getSearchResult();

        SearchResultOrBuilder getSearchResultOrBuilder();

        Spellcorrect getSpellcorrect();

        SpellcorrectOrBuilder getSpellcorrectOrBuilder();

        boolean hasSearchtime();

        boolean hasCache();

        boolean hasCount();

        boolean hasRecord();

        boolean hasBounds();

        boolean hasTotal();

        boolean hasCenpoi();

        boolean hasSearchResult();

        boolean hasSpellcorrect();
    }

    public static final class SearchResult extends
            GeneratedMessage implements
            SearchResultOrBuilder {
        private static final SearchResult defaultInstance;
        public static final int POI_FIELD_NUMBER = 1;
        private static final long serialVersionUID = 0L;

        static {
            defaultInstance = new SearchResult(true);
            defaultInstance.initFields();
        }


        private List<POI> poi_;
        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;

        private SearchResult(boolean noInit) {
        }


        private SearchResult(com.sydedex.mapapi.poisearch.LocationSearchProtoBuf.SearchResult.Builder builder) {
            super(builder);
        }

        public static SearchResult getDefaultInstance() {
            return defaultInstance;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return LocationSearchProtoBuf.internal_static_SearchResult_descriptor;
        }

        public static com.sydedex.mapapi.poisearch.LocationSearchProtoBuf.SearchResult.Builder newBuilder() {
            return com.sydedex.mapapi.poisearch.LocationSearchProtoBuf.SearchResult.Builder.create();
        }

        public static com.sydedex.mapapi.poisearch.LocationSearchProtoBuf.SearchResult.Builder newBuilder(
                SearchResult searchResult) {
            return newBuilder().mergeFrom(searchResult);
        }


        public static SearchResult parseDelimitedFrom(
                InputStream input) throws IOException {
            com.sydedex.mapapi.poisearch.LocationSearchProtoBuf.SearchResult.Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input)) {
                return builder.buildParsed();
            } else {
                return null;
            }
        }

        public static SearchResult parseDelimitedFrom(
                InputStream input, ExtensionRegistryLite searchResult
        ) throws IOException {
            com.sydedex.mapapi.poisearch.LocationSearchProtoBuf.SearchResult.Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input, searchResult)) {
                return builder.buildParsed();
            } else {
                return null;
            }
        }

        public static SearchResult parseFrom(
                CodedInputStream input) throws IOException {
            return newBuilder().mergeFrom(input).buildParsed();
        }

        public static SearchResult parseFrom(
                CodedInputStream input, ExtensionRegistryLite searchResult) throws IOException {
            return newBuilder().mergeFrom(input, searchResult).buildParsed();
        }

        public static SearchResult parseFrom(
                InputStream input) throws IOException {
            return newBuilder().mergeFrom(input).buildParsed();
        }

        public static SearchResult parseFrom(
                InputStream input, ExtensionRegistryLite searchResult) throws IOException {
            return newBuilder().mergeFrom(input, searchResult).buildParsed();
        }

        public static SearchResult parseFrom(
                ByteString b) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(b).buildParsed();
        }

        public static SearchResult parseFrom(
                ByteString b, ExtensionRegistryLite searchResult)
                throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(b, searchResult).buildParsed();
        }

        public static SearchResult parseFrom(
                byte[] b) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(b).buildParsed();
        }

        public static SearchResult parseFrom(
                byte[] b, ExtensionRegistryLite searchResult)
                throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(b, searchResult).buildParsed();
        }

        private void initFields() {
            poi_ = Collections.emptyList();
        }

        public final SearchResult getDefaultInstanceForType() {
            return defaultInstance;
        }

        public final POI getPoi(int index) {
            return poi_.get(index);
        }

        public final int getPoiCount() {
            return poi_.size();
        }

        public final List<POI> getPoiList() {
            return poi_;
        }

        public final POIOrBuilder getPoiOrBuilder(int index) {
            return poi_.get(index);
        }

        public final List<? extends POIOrBuilder> getPoiOrBuilderList() {
            return poi_;
        }

        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            for (int i = 0; i < poi_.size(); i++) {
                size += CodedOutputStream
                        .computeMessageSize(1, poi_.get(i));
            }
            size += getUnknownFields().getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        protected final GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
            return LocationSearchProtoBuf.internal_static_SearchResult_fieldAccessorTable;
        }

        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            }

            for (int i = 0; i < getPoiCount(); i++) {
                if (!getPoi(i).isInitialized()) {
                    memoizedIsInitialized = 0;
                    return false;
                }
            }
            memoizedIsInitialized = 1;
            return true;
        }

        public final com.sydedex.mapapi.poisearch.LocationSearchProtoBuf.SearchResult.Builder newBuilderForType() {
            return newBuilder();
        }

        protected final com.sydedex.mapapi.poisearch.LocationSearchProtoBuf.SearchResult.Builder newBuilderForType(
                GeneratedMessage.BuilderParent parent) {
            return new com.sydedex.mapapi.poisearch.LocationSearchProtoBuf.SearchResult.Builder(parent);
        }

        public final com.sydedex.mapapi.poisearch.LocationSearchProtoBuf.SearchResult.Builder toBuilder() {
            return newBuilder(this);
        }

        protected final Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        public final void writeTo(
                CodedOutputStream output) throws IOException {
            getSerializedSize();
            for (int i = 0; i < poi_.size(); i++) {
                output.writeMessage(1, poi_.get(i));
            }
            getUnknownFields().writeTo(output);
        }

        public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<com.sydedex.mapapi.poisearch.LocationSearchProtoBuf.SearchResult.Builder>
                implements SearchResultOrBuilder {


            private int bitField0_;

            private List<POI> poi_ = Collections.emptyList();
            private RepeatedFieldBuilder<POI, POI.Builder, POIOrBuilder> poiBuilder_;

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessage.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private com.sydedex.mapapi.poisearch.LocationSearchProtoBuf.SearchResult buildParsed() throws InvalidProtocolBufferException {
                com.sydedex.mapapi.poisearch.LocationSearchProtoBuf.SearchResult result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
                } else {
                    return result;
                }
            }

            private static com.sydedex.mapapi.poisearch.LocationSearchProtoBuf.SearchResult.Builder create() {
                return new com.sydedex.mapapi.poisearch.LocationSearchProtoBuf.SearchResult.Builder();
            }

            private void ensurePoiIsMutable() {
                if ((bitField0_ & 0x00000001) != 1) {
                    poi_ = new ArrayList<POI>(poi_);
                    bitField0_ |= 0x00000001;
                }
            }

            public static Descriptors.Descriptor getDescriptor() {
                return LocationSearchProtoBuf.internal_static_SearchResult_descriptor;
            }

            private RepeatedFieldBuilder<POI, POI.Builder, POIOrBuilder> getPoiFieldBuilder() {
                if (poiBuilder_ == null) {
                    poiBuilder_ = new RepeatedFieldBuilder<POI, POI.Builder, POIOrBuilder>(
                            poi_, (bitField0_ & 0x00000001) == 1, getParentForChildren(), isClean());
                    poi_ = null;
                }
                return poiBuilder_;
            }

            private void maybeForceBuilderInitialization() {
                if (com.sydedex.mapapi.poisearch.LocationSearchProtoBuf.SearchResult.alwaysUseFieldBuilders) {
                    getPoiFieldBuilder();
                }
            }

            public final com.sydedex.mapapi.poisearch.LocationSearchProtoBuf.SearchResult.Builder addAllPoi(
                    Iterable<? extends POI> values) {
                if (poiBuilder_ == null) {
                    ensurePoiIsMutable();
                    GeneratedMessage.Builder.addAll(values, poi_);
                    onChanged();
                } else {
                    poiBuilder_.addAllMessages(values);
                }
                return this;
            }

            public final com.sydedex.mapapi.poisearch.LocationSearchProtoBuf.SearchResult.Builder addPoi(
                    int index, POI.Builder builderForValue) {
                if (poiBuilder_ == null) {
                    ensurePoiIsMutable();
                    poi_.add(index, builderForValue.build());
                    onChanged();
                } else {
                    poiBuilder_.addMessage(index, builderForValue.build());
                }
                return this;
            }

            public final com.sydedex.mapapi.poisearch.LocationSearchProtoBuf.SearchResult.Builder addPoi(
                    int index, POI value) {
                if (poiBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensurePoiIsMutable();
                    poi_.add(index, value);
                    onChanged();
                } else {
                    poiBuilder_.addMessage(index, value);
                }
                return this;
            }

            public final com.sydedex.mapapi.poisearch.LocationSearchProtoBuf.SearchResult.Builder addPoi(
                    POI.Builder builderForValue) {
                if (poiBuilder_ == null) {
                    ensurePoiIsMutable();
                    poi_.add(builderForValue.build());
                    onChanged();
                } else {
                    poiBuilder_.addMessage(builderForValue.build());
                }
                return this;
            }

            public final com.sydedex.mapapi.poisearch.LocationSearchProtoBuf.SearchResult.Builder addPoi(
                    POI value) {
                if (poiBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensurePoiIsMutable();
                    poi_.add(value);
                    onChanged();
                } else {
                    poiBuilder_.addMessage(value);
                }
                return this;
            }

            public final POI.Builder addPoiBuilder() {
                return getPoiFieldBuilder().addBuilder(POI.getDefaultInstance());
            }

            public final POI.Builder addPoiBuilder(int index) {
                return getPoiFieldBuilder().addBuilder(index, POI.getDefaultInstance());
            }

            public final com.sydedex.mapapi.poisearch.LocationSearchProtoBuf.SearchResult build() {
                com.sydedex.mapapi.poisearch.LocationSearchProtoBuf.SearchResult result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            public final com.sydedex.mapapi.poisearch.LocationSearchProtoBuf.SearchResult buildPartial() {
                com.sydedex.mapapi.poisearch.LocationSearchProtoBuf.SearchResult result = new com.sydedex.mapapi.poisearch.LocationSearchProtoBuf.SearchResult(this);
                int bitField0_ = this.bitField0_;
                if (poiBuilder_ == null) {
                    if ((bitField0_ & 0x00000001) == 1) {
                        poi_ = Collections.unmodifiableList(poi_);
                        this.bitField0_ = (this.bitField0_ & ~0x00000001);
                    }
                    result.poi_ = poi_;
                } else {
                    result.poi_ = poiBuilder_.build();
                }
                onBuilt();
                return result;
            }

            public final com.sydedex.mapapi.poisearch.LocationSearchProtoBuf.SearchResult.Builder clear() {
                super.clear();
                if (poiBuilder_ == null) {
                    poi_ = Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000001);
                } else {
                    poiBuilder_.clear();
                }
                return this;
            }

            public final com.sydedex.mapapi.poisearch.LocationSearchProtoBuf.SearchResult.Builder clearPoi() {
                if (poiBuilder_ == null) {
                    poi_ = Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000001);
                    onChanged();
                } else {
                    poiBuilder_.clear();
                }
                return this;
            }

            public final com.sydedex.mapapi.poisearch.LocationSearchProtoBuf.SearchResult.Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public final com.sydedex.mapapi.poisearch.LocationSearchProtoBuf.SearchResult getDefaultInstanceForType() {
                return com.sydedex.mapapi.poisearch.LocationSearchProtoBuf.SearchResult.getDefaultInstance();
            }

            public final Descriptors.Descriptor getDescriptorForType() {
                return com.sydedex.mapapi.poisearch.LocationSearchProtoBuf.SearchResult.getDescriptor();
            }

            public final POI getPoi(int index) {
                return poiBuilder_ == null ? poi_.get(index) : poiBuilder_.getMessage(index);
            }

            public final POI.Builder getPoiBuilder(int index) {
                return getPoiFieldBuilder().getBuilder(index);
            }

            public final List<POI.Builder> getPoiBuilderList() {
                return getPoiFieldBuilder().getBuilderList();
            }

            public final int getPoiCount() {
                return poiBuilder_ == null ? poi_.size() : poiBuilder_.getCount();
            }

            public final List<POI> getPoiList() {
                return poiBuilder_ == null ? Collections.unmodifiableList(poi_) : poiBuilder_.getMessageList();
            }

            public final POIOrBuilder getPoiOrBuilder(int index) {
                return poiBuilder_ == null ? poi_.get(index) : poiBuilder_.getMessageOrBuilder(index);
            }

            public final List<? extends POIOrBuilder> getPoiOrBuilderList() {
                return poiBuilder_ != null ? poiBuilder_.getMessageOrBuilderList() : Collections.unmodifiableList(poi_);
            }

            protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return LocationSearchProtoBuf.internal_static_SearchResult_fieldAccessorTable;
            }

            public final boolean isInitialized() {
                for (int i = 0; i < getPoiCount(); i++) {
                    if (!getPoi(i).isInitialized()) {
                        return false;
                    }
                }
                return true;
            }

            public final com.sydedex.mapapi.poisearch.LocationSearchProtoBuf.SearchResult.Builder mergeFrom(
                    CodedInputStream input, ExtensionRegistryLite extensionregistrylite) throws IOException {
                UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(getUnknownFields());
                do {
                    int tag = input.readTag();

                    switch (tag) {
                        case 0:
                            setUnknownFields(unknownFields.build());
                            onChanged();
                            return this;
                        case 10:
                            POI.Builder subBuilder = POI.newBuilder();
                            input.readMessage(subBuilder, extensionregistrylite);
                            addPoi(subBuilder.buildPartial());
                            break;
                        default:
                            if (!parseUnknownField(input, unknownFields, extensionregistrylite, tag)) {
                                setUnknownFields(unknownFields.build());
                                onChanged();
                                return this;
                            }
                            break;
                    }
                } while (true);
            }

            public final com.sydedex.mapapi.poisearch.LocationSearchProtoBuf.SearchResult.Builder mergeFrom(
                    Message message) {
                if (message instanceof com.sydedex.mapapi.poisearch.LocationSearchProtoBuf.SearchResult) {
                    return mergeFrom((com.sydedex.mapapi.poisearch.LocationSearchProtoBuf.SearchResult) message);
                } else {
                    super.mergeFrom(message);
                    return this;
                }
            }

            public final com.sydedex.mapapi.poisearch.LocationSearchProtoBuf.SearchResult.Builder mergeFrom(
                    com.sydedex.mapapi.poisearch.LocationSearchProtoBuf.SearchResult searchResult) {
                if (searchResult == com.sydedex.mapapi.poisearch.LocationSearchProtoBuf.SearchResult.getDefaultInstance()) {
                    return this;
                }
                if (poiBuilder_ == null) {
                    if (!searchResult.poi_.isEmpty()) {
                        if (poi_.isEmpty()) {
                            poi_ = searchResult.poi_;
                            bitField0_ = (bitField0_ & ~0x00000001);
                        } else {
                            ensurePoiIsMutable();
                            poi_.addAll(searchResult.poi_);
                        }
                        onChanged();
                    }
                } else if (!searchResult.poi_.isEmpty()) {
                    if (poiBuilder_.isEmpty()) {
                        poiBuilder_.dispose();
                        poiBuilder_ = null;
                        poi_ = searchResult.poi_;
                        bitField0_ = (bitField0_ & ~0x00000001);
                        poiBuilder_ =
                                com.sydedex.mapapi.poisearch.LocationSearchProtoBuf.SearchResult.alwaysUseFieldBuilders ? getPoiFieldBuilder() : null;
                    } else {
                        poiBuilder_.addAllMessages(searchResult.poi_);
                    }
                }
                mergeUnknownFields(searchResult.getUnknownFields());
                return this;
            }

            public final com.sydedex.mapapi.poisearch.LocationSearchProtoBuf.SearchResult.Builder removePoi(
                    int index) {
                if (poiBuilder_ == null) {
                    ensurePoiIsMutable();
                    poi_.remove(index);
                    onChanged();
                } else {
                    poiBuilder_.remove(index);
                }
                return this;
            }

            public final com.sydedex.mapapi.poisearch.LocationSearchProtoBuf.SearchResult.Builder setPoi(
                    int index, POI.Builder builderForValue) {
                if (poiBuilder_ == null) {
                    ensurePoiIsMutable();
                    poi_.set(index, builderForValue.build());
                    onChanged();
                } else {
                    poiBuilder_.setMessage(index, builderForValue.build());
                }
                return this;
            }

            public final com.sydedex.mapapi.poisearch.LocationSearchProtoBuf.SearchResult.Builder setPoi(int index, POI value) {
                if (poiBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensurePoiIsMutable();
                    poi_.set(index, value);
                    onChanged();
                } else {
                    poiBuilder_.setMessage(index, value);
                }
                return this;
            }
        }

    }

    public static final class LocationSearchRequest extends
            GeneratedMessage implements
            LocationSearchRequestOrBuilder {
        public static final int COMMON_FIELD_NUMBER = 1;
        public static final int SEARCHNAME_FIELD_NUMBER = 2;
        public static final int SRCTYPE_FIELD_NUMBER = 3;
        public static final int CITYCODE_FIELD_NUMBER = 4;
        public static final int SEARCHTYPE_FIELD_NUMBER = 5;
        public static final int CENNAME_FIELD_NUMBER = 6;
        public static final int CENX_FIELD_NUMBER = 7;
        public static final int CENY_FIELD_NUMBER = 8;
        public static final int RANGE_FIELD_NUMBER = 9;
        public static final int NAVIFLAG_FIELD_NUMBER = 10;
        public static final int SR_FIELD_NUMBER = 11;
        public static final int NUMBER_FIELD_NUMBER = 12;
        public static final int BATCH_FIELD_NUMBER = 13;

        private static final LocationSearchRequest defaultInstance;
        private static final long serialVersionUID = 0L;

        static {
            defaultInstance = new LocationSearchRequest(true);
            defaultInstance.initFields();
        }


        private int bitField0_;
        private Common common_;
        private Object searchName_;
        private Object srcType_;
        private Object cityCode_;
        private Object searchType_;
        private Object cenName_;
        private Object cenX_;
        private Object cenY_;
        private Object range_;
        private Object naviflag_;
        private Object sr_;
        private Object number_;
        private Object batch_;
        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;

        private LocationSearchRequest(boolean noInit) {
        }


        private LocationSearchRequest(Builder builder) {
            super(builder);
        }

        public static LocationSearchRequest getDefaultInstance() {
            return defaultInstance;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return LocationSearchProtoBuf.internal_static_LocationSearchRequest_descriptor;
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public static Builder newBuilder(
                LocationSearchRequest locationSearchRequest) {
            return newBuilder().mergeFrom(locationSearchRequest);
        }


        public static LocationSearchRequest parseDelimitedFrom(
                InputStream input) throws IOException {
            Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input)) {
                return builder.buildParsed();
            } else {
                return null;
            }
        }

        public static LocationSearchRequest parseDelimitedFrom(
                InputStream input, ExtensionRegistryLite locationSearchRequest
        ) throws IOException {
            Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input, locationSearchRequest)) {
                return builder.buildParsed();
            } else {
                return null;
            }
        }

        public static LocationSearchRequest parseFrom(
                CodedInputStream input) throws IOException {
            return newBuilder().mergeFrom(input).buildParsed();
        }

        public static LocationSearchRequest parseFrom(
                CodedInputStream input, ExtensionRegistryLite locationSearchRequest) throws IOException {
            return newBuilder().mergeFrom(input, locationSearchRequest).buildParsed();
        }

        public static LocationSearchRequest parseFrom(
                InputStream input) throws IOException {
            return newBuilder().mergeFrom(input).buildParsed();
        }

        public static LocationSearchRequest parseFrom(
                InputStream input, ExtensionRegistryLite locationSearchRequest) throws IOException {
            return newBuilder().mergeFrom(input, locationSearchRequest).buildParsed();
        }

        public static LocationSearchRequest parseFrom(
                ByteString b) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(b).buildParsed();
        }

        public static LocationSearchRequest parseFrom(
                ByteString b, ExtensionRegistryLite locationSearchRequest)
                throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(b, locationSearchRequest).buildParsed();
        }

        public static LocationSearchRequest parseFrom(
                byte[] b) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(b).buildParsed();
        }

        public static LocationSearchRequest parseFrom(
                byte[] b, ExtensionRegistryLite locationSearchRequest)
                throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(b, locationSearchRequest).buildParsed();
        }

        private void initFields() {
            common_ = Common.getDefaultInstance();
            searchName_ = "";
            srcType_ = "";
            cityCode_ = "";
            searchType_ = "";
            cenName_ = "";
            cenX_ = "";
            cenY_ = "";
            range_ = "";
            naviflag_ = "";
            sr_ = "";
            number_ = "";
            batch_ = "";
        }

        public final LocationSearchRequest getDefaultInstanceForType() {
            return defaultInstance;
        }

        public final Common getCommon() {
            return common_;
        }

        public final CommonOrBuilder getCommonOrBuilder() {
            return common_;
        }

        public final String getSearchName() {
            Object ref = searchName_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    searchName_ = s;
                }
                return s;
            }
        }

        public final String getSrcType() {
            Object ref = srcType_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    srcType_ = s;
                }
                return s;
            }
        }

        public final String getCityCode() {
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

        public final String getSearchType() {
            Object ref = searchType_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    searchType_ = s;
                }
                return s;
            }
        }

        public final String getCenName() {
            Object ref = cenName_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    cenName_ = s;
                }
                return s;
            }
        }

        public final String getCenX() {
            Object ref = cenX_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    cenX_ = s;
                }
                return s;
            }
        }

        public final String getCenY() {
            Object ref = cenY_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    cenY_ = s;
                }
                return s;
            }
        }

        public final String getRange() {
            Object ref = range_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    range_ = s;
                }
                return s;
            }
        }

        public final String getNaviflag() {
            Object ref = naviflag_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    naviflag_ = s;
                }
                return s;
            }
        }

        public final String getSr() {
            Object ref = sr_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    sr_ = s;
                }
                return s;
            }
        }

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

        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if ((bitField0_ & 0x00000001) == 1) {
                size += CodedOutputStream
                        .computeMessageSize(1, common_);
            }
            if ((bitField0_ & 0x00000002) == 2) {
                size += CodedOutputStream
                        .computeBytesSize(2, getSearchNameBytes());
            }
            if ((bitField0_ & 0x00000004) == 4) {
                size += CodedOutputStream
                        .computeBytesSize(3, getSrcTypeBytes());
            }
            if ((bitField0_ & 0x00000008) == 8) {
                size += CodedOutputStream
                        .computeBytesSize(4, getCityCodeBytes());
            }
            if ((bitField0_ & 0x00000010) == 16) {
                size += CodedOutputStream
                        .computeBytesSize(5, getSearchTypeBytes());
            }
            if ((bitField0_ & 0x00000020) == 32) {
                size += CodedOutputStream
                        .computeBytesSize(6, getCenNameBytes());
            }
            if ((bitField0_ & 0x00000040) == 64) {
                size += CodedOutputStream
                        .computeBytesSize(7, getCenXBytes());
            }
            if ((bitField0_ & 0x00000080) == 128) {
                size += CodedOutputStream
                        .computeBytesSize(8, getCenYBytes());
            }
            if ((bitField0_ & 0x00000100) == 256) {
                size += CodedOutputStream
                        .computeBytesSize(9, getRangeBytes());
            }
            if ((bitField0_ & 0x00000200) == 512) {
                size += CodedOutputStream
                        .computeBytesSize(10, getNaviflagBytes());
            }
            if ((bitField0_ & 0x00000400) == 1024) {
                size += CodedOutputStream
                        .computeBytesSize(11, getSrBytes());
            }
            if ((bitField0_ & 0x00000800) == 2048) {
                size += CodedOutputStream
                        .computeBytesSize(12, getNumberBytes());
            }
            if ((bitField0_ & 0x00001000) == 4096) {
                size += CodedOutputStream
                        .computeBytesSize(13, getBatchBytes());
            }
            size += getUnknownFields().getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        protected final GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
            return LocationSearchProtoBuf.internal_static_LocationSearchRequest_fieldAccessorTable;
        }

        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            }

            if (!hasCommon()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasSearchName()) {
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

        public final boolean hasCommon() {
            return (bitField0_ & 0x00000001) == 1;
        }

        public final boolean hasSearchName() {
            return (bitField0_ & 0x00000002) == 2;
        }

        public final boolean hasSrcType() {
            return (bitField0_ & 0x00000004) == 4;
        }

        public final boolean hasCityCode() {
            return (bitField0_ & 0x00000008) == 8;
        }

        public final boolean hasSearchType() {
            return (bitField0_ & 0x00000010) == 16;
        }

        public final boolean hasCenName() {
            return (bitField0_ & 0x00000020) == 32;
        }

        public final boolean hasCenX() {
            return (bitField0_ & 0x00000040) == 64;
        }

        public final boolean hasCenY() {
            return (bitField0_ & 0x00000080) == 128;
        }

        public final boolean hasRange() {
            return (bitField0_ & 0x00000100) == 256;
        }

        public final boolean hasNaviflag() {
            return (bitField0_ & 0x00000200) == 512;
        }

        public final boolean hasSr() {
            return (bitField0_ & 0x00000400) == 1024;
        }

        public final boolean hasNumber() {
            return (bitField0_ & 0x00000800) == 2048;
        }

        public final boolean hasBatch() {
            return (bitField0_ & 0x00001000) == 4096;
        }

        public final Builder newBuilderForType() {
            return newBuilder();
        }

        protected final Builder newBuilderForType(
                BuilderParent parent) {
            return new Builder(parent);
        }

        public final Builder toBuilder() {
            return newBuilder(this);
        }

        protected final Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        public final void writeTo(
                CodedOutputStream output) throws IOException {
            getSerializedSize();
            if ((bitField0_ & 0x00000001) == 1) {
                output.writeMessage(1, common_);
            }
            if ((bitField0_ & 0x00000002) == 2) {
                output.writeBytes(2, getSearchNameBytes());
            }
            if ((bitField0_ & 0x00000004) == 4) {
                output.writeBytes(3, getSrcTypeBytes());
            }
            if ((bitField0_ & 0x00000008) == 8) {
                output.writeBytes(4, getCityCodeBytes());
            }
            if ((bitField0_ & 0x00000010) == 16) {
                output.writeBytes(5, getSearchTypeBytes());
            }
            if ((bitField0_ & 0x00000020) == 32) {
                output.writeBytes(6, getCenNameBytes());
            }
            if ((bitField0_ & 0x00000040) == 64) {
                output.writeBytes(7, getCenXBytes());
            }
            if ((bitField0_ & 0x00000080) == 128) {
                output.writeBytes(8, getCenYBytes());
            }
            if ((bitField0_ & 0x00000100) == 256) {
                output.writeBytes(9, getRangeBytes());
            }
            if ((bitField0_ & 0x00000200) == 512) {
                output.writeBytes(10, getNaviflagBytes());
            }
            if ((bitField0_ & 0x00000400) == 1024) {
                output.writeBytes(11, getSrBytes());
            }
            if ((bitField0_ & 0x00000800) == 2048) {
                output.writeBytes(12, getNumberBytes());
            }
            if ((bitField0_ & 0x00001000) == 4096) {
                output.writeBytes(13, getBatchBytes());
            }
            getUnknownFields().writeTo(output);
        }

        private ByteString getSearchNameBytes() {
            Object ref = searchName_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                searchName_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        private ByteString getSrcTypeBytes() {
            Object ref = srcType_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                srcType_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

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

        private ByteString getSearchTypeBytes() {
            Object ref = searchType_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                searchType_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        private ByteString getCenNameBytes() {
            Object ref = cenName_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                cenName_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        private ByteString getCenXBytes() {
            Object ref = cenX_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                cenX_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        private ByteString getCenYBytes() {
            Object ref = cenY_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                cenY_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        private ByteString getRangeBytes() {
            Object ref = range_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                range_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        private ByteString getNaviflagBytes() {
            Object ref = naviflag_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                naviflag_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        private ByteString getSrBytes() {
            Object ref = sr_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                sr_ = b;
                return b;
            } else {
                return (ByteString) ref;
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

        public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder>
                implements LocationSearchRequestOrBuilder {
            private int bitField0_;

            private Common common_ = Common.getDefaultInstance();
            private com.google.protobuf.SingleFieldBuilder<Common, Common.Builder, CommonOrBuilder> commonBuilder_;
            private Object searchName_ = "";
            private Object srcType_ = "";
            private Object cityCode_ = "";
            private Object searchType_ = "";
            private Object cenName_ = "";
            private Object cenX_ = "";
            private Object cenY_ = "";
            private Object range_ = "";
            private Object naviflag_ = "";
            private Object sr_ = "";
            private Object number_ = "";
            private Object batch_ = "";

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private LocationSearchRequest buildParsed() throws InvalidProtocolBufferException {
                LocationSearchRequest result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
                } else {
                    return result;
                }
            }

            private static Builder create() {
                return new Builder();
            }

            private com.google.protobuf.SingleFieldBuilder<Common, Common.Builder, CommonOrBuilder> getCommonFieldBuilder() {
                if (commonBuilder_ == null) {
                    commonBuilder_ = new SingleFieldBuilder<Common, Common.Builder, CommonOrBuilder>(common_, getParentForChildren(), isClean());
                    common_ = null;
                }
                return commonBuilder_;
            }

            public static Descriptors.Descriptor getDescriptor() {
                return LocationSearchProtoBuf.internal_static_LocationSearchRequest_descriptor;
            }

            private void maybeForceBuilderInitialization() {
                if (LocationSearchRequest.alwaysUseFieldBuilders) {
                    getCommonFieldBuilder();
                }
            }

            public final LocationSearchRequest build() {
                LocationSearchRequest result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            public final LocationSearchRequest buildPartial() {
                LocationSearchRequest result = new LocationSearchRequest(this);
                int fromBitField0_ = bitField0_;
                int toBitField0_ = 0;
                if ((fromBitField0_ & 0x00000001) == 1) {
                    toBitField0_ |= 0x00000001;
                }
                if (commonBuilder_ == null) {
                    result.common_ = common_;
                } else {
                    result.common_ = commonBuilder_.build();
                }
                if ((fromBitField0_ & 0x00000002) == 2) {
                    toBitField0_ |= 0x00000002;
                }
                result.searchName_ = searchName_;
                if ((fromBitField0_ & 0x00000004) == 4) {
                    toBitField0_ |= 0x00000004;
                }
                result.srcType_ = srcType_;
                if ((fromBitField0_ & 0x00000008) == 8) {
                    toBitField0_ |= 0x00000008;
                }
                result.cityCode_ = cityCode_;
                if ((fromBitField0_ & 0x00000010) == 16) {
                    toBitField0_ |= 0x00000010;
                }
                result.searchType_ = searchType_;
                if ((fromBitField0_ & 0x00000020) == 32) {
                    toBitField0_ |= 0x00000020;
                }
                result.cenName_ = cenName_;
                if ((fromBitField0_ & 0x00000040) == 64) {
                    toBitField0_ |= 0x00000040;
                }
                result.cenX_ = cenX_;
                if ((fromBitField0_ & 0x00000080) == 128) {
                    toBitField0_ |= 0x00000080;
                }
                result.cenY_ = cenY_;
                if ((fromBitField0_ & 0x00000100) == 256) {
                    toBitField0_ |= 0x00000100;
                }
                result.range_ = range_;
                if ((fromBitField0_ & 0x00000200) == 512) {
                    toBitField0_ |= 0x00000200;
                }
                result.naviflag_ = naviflag_;
                if ((fromBitField0_ & 0x00000400) == 1024) {
                    toBitField0_ |= 0x00000400;
                }
                result.sr_ = sr_;
                if ((fromBitField0_ & 0x00000800) == 2048) {
                    toBitField0_ |= 0x00000800;
                }
                result.number_ = number_;
                if ((fromBitField0_ & 0x00001000) == 4096) {
                    toBitField0_ |= 0x00001000;
                }
                result.batch_ = batch_;
                result.bitField0_ = toBitField0_;
                onBuilt();
                return result;
            }

            public final Builder clear() {
                super.clear();
                if (commonBuilder_ == null) {
                    common_ = Common.getDefaultInstance();
                } else {
                    commonBuilder_.clear();
                }
                bitField0_ &= ~0x00000001;
                searchName_ = "";
                bitField0_ &= ~0x00000002;
                srcType_ = "";
                bitField0_ &= ~0x00000004;
                cityCode_ = "";
                bitField0_ &= ~0x00000008;
                searchType_ = "";
                bitField0_ &= ~0x00000010;
                cenName_ = "";
                bitField0_ &= ~0x00000020;
                cenX_ = "";
                bitField0_ &= ~0x00000040;
                cenY_ = "";
                bitField0_ &= ~0x00000080;
                range_ = "";
                bitField0_ &= ~0x00000100;
                naviflag_ = "";
                bitField0_ &= ~0x00000200;
                sr_ = "";
                bitField0_ &= ~0x00000400;
                number_ = "";
                bitField0_ &= ~0x00000800;
                batch_ = "";
                bitField0_ &= ~0x00001000;
                return this;
            }

            public final Builder clearCommon() {
                if (commonBuilder_ == null) {
                    common_ = Common.getDefaultInstance();
                    onChanged();
                } else {
                    commonBuilder_.clear();
                }
                bitField0_ &= ~0x00000001;
                return this;
            }

            public final Builder clearSearchName() {
                bitField0_ = (bitField0_ & ~0x00000002);
                searchName_ = getDefaultInstance().getSearchName();
                onChanged();
                return this;
            }

            public final Builder clearSrcType() {
                bitField0_ = (bitField0_ & ~0x00000004);
                srcType_ = getDefaultInstance().getSrcType();
                onChanged();
                return this;
            }

            public final Builder clearCityCode() {
                bitField0_ = (bitField0_ & ~0x00000008);
                cityCode_ = getDefaultInstance().getCityCode();
                onChanged();
                return this;
            }

            public final Builder clearSearchType() {
                bitField0_ = (bitField0_ & ~0x00000010);
                searchType_ = getDefaultInstance().getSearchType();
                onChanged();
                return this;
            }

            public final Builder clearCenName() {
                bitField0_ = (bitField0_ & ~0x00000020);
                cenName_ = getDefaultInstance().getCenName();
                onChanged();
                return this;
            }

            public final Builder clearCenX() {
                bitField0_ = (bitField0_ & ~0x00000040);
                cenX_ = getDefaultInstance().getCenX();
                onChanged();
                return this;
            }

            public final Builder clearCenY() {
                bitField0_ = (bitField0_ & ~0x00000080);
                cenY_ = getDefaultInstance().getCenY();
                onChanged();
                return this;
            }

            public final Builder clearRange() {
                bitField0_ = (bitField0_ & ~0x00000100);
                range_ = getDefaultInstance().getRange();
                onChanged();
                return this;
            }

            public final Builder clearNaviflag() {
                bitField0_ = (bitField0_ & ~0x00000200);
                naviflag_ = getDefaultInstance().getNaviflag();
                onChanged();
                return this;
            }

            public final Builder clearSr() {
                bitField0_ = (bitField0_ & ~0x00000400);
                sr_ = getDefaultInstance().getSr();
                onChanged();
                return this;
            }

            public final Builder clearNumber() {
                bitField0_ = (bitField0_ & ~0x00000800);
                number_ = getDefaultInstance().getNumber();
                onChanged();
                return this;
            }

            public final Builder clearBatch() {
                bitField0_ = (bitField0_ & ~0x00001000);
                batch_ = getDefaultInstance().getBatch();
                onChanged();
                return this;
            }

            public final Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public final LocationSearchRequest getDefaultInstanceForType() {
                return LocationSearchRequest.getDefaultInstance();
            }

            public final Descriptors.Descriptor getDescriptorForType() {
                return LocationSearchRequest.getDescriptor();
            }

            public final Common getCommon() {
                return commonBuilder_ == null ? common_ : commonBuilder_.getMessage();
            }

            public final Builder setCommon(Common value) {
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

            public final Builder setCommon(Common.Builder builderForValue) {
                if (commonBuilder_ == null) {
                    common_ = builderForValue.build();
                    onChanged();
                } else {
                    commonBuilder_.setMessage(builderForValue.build());
                }
                bitField0_ |= 0x00000001;
                return this;
            }

            public final Builder mergeCommon(Common value) {
                if (commonBuilder_ == null) {
                    if ((bitField0_ & 0x00000001) == 1 &&
                            common_ != Common.getDefaultInstance()) {
                        common_ =
                                Common.newBuilder(common_).mergeFrom(value).buildPartial();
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

            public final Common.Builder getCommonBuilder() {
                bitField0_ |= 0x00000001;
                onChanged();
                return getCommonFieldBuilder().getBuilder();
            }

            public final CommonOrBuilder getCommonOrBuilder() {
                return commonBuilder_ != null ? commonBuilder_.getMessageOrBuilder() : common_;
            }

            public final String getSearchName() {
                Object ref = searchName_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    searchName_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public final Builder setSearchName(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                searchName_ = value;
                onChanged();
                return this;
            }

            final void setSearchName(ByteString value) {
                bitField0_ |= 0x00000002;
                searchName_ = value;
                onChanged();
            }

            public final String getSrcType() {
                Object ref = srcType_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    srcType_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public final Builder setSrcType(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000004;
                srcType_ = value;
                onChanged();
                return this;
            }

            final void setSrcType(ByteString value) {
                bitField0_ |= 0x00000004;
                srcType_ = value;
                onChanged();
            }

            public final String getCityCode() {
                Object ref = cityCode_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    cityCode_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public final Builder setCityCode(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000008;
                cityCode_ = value;
                onChanged();
                return this;
            }

            final void setCityCode(ByteString value) {
                bitField0_ |= 0x00000008;
                cityCode_ = value;
                onChanged();
            }

            public final String getSearchType() {
                Object ref = searchType_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    searchType_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public final Builder setSearchType(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000010;
                searchType_ = value;
                onChanged();
                return this;
            }

            final void setSearchType(ByteString value) {
                bitField0_ |= 0x00000010;
                searchType_ = value;
                onChanged();
            }

            public final String getCenName() {
                Object ref = cenName_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    cenName_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public final Builder setCenName(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000020;
                cenName_ = value;
                onChanged();
                return this;
            }

            final void setCenName(ByteString value) {
                bitField0_ |= 0x00000020;
                cenName_ = value;
                onChanged();
            }

            public final String getCenX() {
                Object ref = cenX_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    cenX_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public final Builder setCenX(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000040;
                cenX_ = value;
                onChanged();
                return this;
            }

            final void setCenX(ByteString value) {
                bitField0_ |= 0x00000040;
                cenX_ = value;
                onChanged();
            }

            public final String getCenY() {
                Object ref = cenY_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    cenY_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public final Builder setCenY(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000080;
                cenY_ = value;
                onChanged();
                return this;
            }

            final void setCenY(ByteString value) {
                bitField0_ |= 0x00000080;
                cenY_ = value;
                onChanged();
            }

            public final String getRange() {
                Object ref = range_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    range_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public final Builder setRange(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000100;
                range_ = value;
                onChanged();
                return this;
            }

            final void setRange(ByteString value) {
                bitField0_ |= 0x00000100;
                range_ = value;
                onChanged();
            }

            public final String getNaviflag() {
                Object ref = naviflag_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    naviflag_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public final Builder setNaviflag(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000200;
                naviflag_ = value;
                onChanged();
                return this;
            }

            final void setNaviflag(ByteString value) {
                bitField0_ |= 0x00000200;
                naviflag_ = value;
                onChanged();
            }

            public final String getSr() {
                Object ref = sr_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    sr_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public final Builder setSr(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000400;
                sr_ = value;
                onChanged();
                return this;
            }

            final void setSr(ByteString value) {
                bitField0_ |= 0x00000400;
                sr_ = value;
                onChanged();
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
                bitField0_ |= 0x00000800;
                number_ = value;
                onChanged();
                return this;
            }

            final void setNumber(ByteString value) {
                bitField0_ |= 0x00000800;
                number_ = value;
                onChanged();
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
                bitField0_ |= 0x00001000;
                batch_ = value;
                onChanged();
                return this;
            }

            final void setBatch(ByteString value) {
                bitField0_ |= 0x00001000;
                batch_ = value;
                onChanged();
            }

            public final boolean hasCommon() {
                return (bitField0_ & 0x00000001) == 1;
            }

            public final boolean hasSearchName() {
                return (bitField0_ & 0x00000002) == 2;
            }

            public final boolean hasSrcType() {
                return (bitField0_ & 0x00000004) == 4;
            }

            public final boolean hasCityCode() {
                return (bitField0_ & 0x00000008) == 8;
            }

            public final boolean hasSearchType() {
                return (bitField0_ & 0x00000010) == 16;
            }

            public final boolean hasCenName() {
                return (bitField0_ & 0x00000020) == 32;
            }

            public final boolean hasCenX() {
                return (bitField0_ & 0x00000040) == 64;
            }

            public final boolean hasCenY() {
                return (bitField0_ & 0x00000080) == 128;
            }

            public final boolean hasRange() {
                return (bitField0_ & 0x00000100) == 256;
            }

            public final boolean hasNaviflag() {
                return (bitField0_ & 0x00000200) == 512;
            }

            public final boolean hasSr() {
                return (bitField0_ & 0x00000400) == 1024;
            }

            public final boolean hasNumber() {
                return (bitField0_ & 0x00000800) == 2048;
            }

            public final boolean hasBatch() {
                return (bitField0_ & 0x00001000) == 4096;
            }

            protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return LocationSearchProtoBuf.internal_static_LocationSearchRequest_fieldAccessorTable;
            }

            public final boolean isInitialized() {
                return hasCommon() && hasSearchName() && getCommon().isInitialized();
            }

            public final Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionregistrylite) throws IOException {
                UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(getUnknownFields());
                do {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0: // '\0'
                            setUnknownFields(unknownFields.build());
                            onChanged();
                            return this;
                        case 10: // '\n'
                            Common.Builder subBuilder = Common.newBuilder();
                            if (hasCommon()) {
                                subBuilder.mergeFrom(getCommon());
                            }
                            input.readMessage(subBuilder, extensionregistrylite);
                            setCommon(subBuilder.buildPartial());
                            break;

                        case 18: // '\022'
                            bitField0_ |= 0x00000002;
                            searchName_ = input.readBytes();
                            break;

                        case 26: // '\032'
                            bitField0_ |= 0x00000004;
                            srcType_ = input.readBytes();
                            break;

                        case 34: // '"'
                            bitField0_ |= 0x00000008;
                            cityCode_ = input.readBytes();
                            break;

                        case 42: // '*'
                            bitField0_ |= 0x00000010;
                            searchType_ = input.readBytes();
                            break;

                        case 50: // '2'
                            bitField0_ |= 0x00000020;
                            cenName_ = input.readBytes();
                            break;

                        case 58: // ':'
                            bitField0_ |= 0x00000040;
                            cenX_ = input.readBytes();
                            break;

                        case 66: // 'B'
                            bitField0_ |= 0x00000080;
                            cenY_ = input.readBytes();
                            break;

                        case 74: // 'J'
                            bitField0_ |= 0x00000100;
                            range_ = input.readBytes();
                            break;

                        case 82: // 'R'
                            bitField0_ |= 0x00000200;
                            naviflag_ = input.readBytes();
                            break;

                        case 90: // 'Z'
                            bitField0_ |= 0x00000400;
                            sr_ = input.readBytes();
                            break;

                        case 98: // 'b'
                            bitField0_ |= 0x00000800;
                            number_ = input.readBytes();
                            break;

                        case 106: // 'j'
                            bitField0_ |= 0x00001000;
                            batch_ = input.readBytes();
                            break;

                        default:
                            if (!parseUnknownField(input, unknownFields, extensionregistrylite, tag)) {
                                setUnknownFields(unknownFields.build());
                                onChanged();
                                return this;
                            }
                            break;
                    }
                } while (true);
            }

            public final Builder mergeFrom(Message other) {
                if (other instanceof LocationSearchRequest) {
                    return mergeFrom((LocationSearchRequest) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public final Builder mergeFrom(
                    LocationSearchRequest other) {
                if (other == LocationSearchRequest.getDefaultInstance()) {
                    return this;
                }
                if (other.hasCommon()) {
                    mergeCommon(other.getCommon());
                }
                if (other.hasSearchName()) {
                    setSearchName(other.getSearchName());
                }
                if (other.hasSrcType()) {
                    setSrcType(other.getSrcType());
                }
                if (other.hasCityCode()) {
                    setCityCode(other.getCityCode());
                }
                if (other.hasSearchType()) {
                    setSearchType(other.getSearchType());
                }
                if (other.hasCenName()) {
                    setCenName(other.getCenName());
                }
                if (other.hasCenX()) {
                    setCenX(other.getCenX());
                }
                if (other.hasCenY()) {
                    setCenY(other.getCenY());
                }
                if (other.hasRange()) {
                    setRange(other.getRange());
                }
                if (other.hasNaviflag()) {
                    setNaviflag(other.getNaviflag());
                }
                if (other.hasSr()) {
                    setSr(other.getSr());
                }
                if (other.hasNumber()) {
                    setNumber(other.getNumber());
                }
                if (other.hasBatch()) {
                    setBatch(other.getBatch());
                }
                mergeUnknownFields(other.getUnknownFields());
                return this;
            }
        }
    }

    public static final class LocationSearchResponse extends
            GeneratedMessage implements
            LocationSearchResponseOrBuilder {
        public static final int SEARCHTIME_FIELD_NUMBER = 1;
        public static final int CACHE_FIELD_NUMBER = 2;
        public static final int COUNT_FIELD_NUMBER = 3;
        public static final int RECORD_FIELD_NUMBER = 4;
        public static final int BOUNDS_FIELD_NUMBER = 5;
        public static final int TOTAL_FIELD_NUMBER = 6;
        public static final int CENPOI_FIELD_NUMBER = 7;
        public static final int SEARCHRESULT_FIELD_NUMBER = 8;
        public static final int SPELLCORRECT_FIELD_NUMBER = 9;
        private static final LocationSearchResponse defaultInstance;
        private static final long serialVersionUID = 0L;

        static {
            defaultInstance = new LocationSearchResponse(true);
            defaultInstance.initFields();
        }

        private int bitField0_;
        private Object searchtime_;
        private Object cache_;
        private int count_;
        private int record_;
        private Object bounds_;
        private int total_;
        private POI cenpoi_;
        private SearchResult searchResult_;
        private Spellcorrect spellcorrect_;
        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;

        private LocationSearchResponse(boolean noInit) {
        }

        private LocationSearchResponse(Builder builder) {
            super(builder);
        }

        public static LocationSearchResponse getDefaultInstance() {
            return defaultInstance;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return LocationSearchProtoBuf.internal_static_LocationSearchResponse_descriptor;
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public static Builder newBuilder(
                LocationSearchResponse responseOperation) {
            return newBuilder().mergeFrom(responseOperation);
        }


        public static LocationSearchResponse parseDelimitedFrom(
                InputStream input) throws IOException {
            Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input)) {
                return builder.buildParsed();
            } else {
                return null;
            }
        }

        public static LocationSearchResponse parseDelimitedFrom(
                InputStream input, ExtensionRegistryLite responseOperation
        ) throws IOException {
            Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input, responseOperation)) {
                return builder.buildParsed();
            } else {
                return null;
            }
        }

        public static LocationSearchResponse parseFrom(
                CodedInputStream input) throws IOException {
            return newBuilder().mergeFrom(input).buildParsed();
        }

        public static LocationSearchResponse parseFrom(
                CodedInputStream input, ExtensionRegistryLite responseOperation) throws IOException {
            return newBuilder().mergeFrom(input, responseOperation).buildParsed();
        }

        public static LocationSearchResponse parseFrom(
                InputStream input) throws IOException {
            return newBuilder().mergeFrom(input).buildParsed();
        }

        public static LocationSearchResponse parseFrom(
                InputStream input, ExtensionRegistryLite responseOperation) throws IOException {
            return newBuilder().mergeFrom(input, responseOperation).buildParsed();
        }

        public static LocationSearchResponse parseFrom(
                ByteString b) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(b).buildParsed();
        }

        public static LocationSearchResponse parseFrom(
                ByteString b, ExtensionRegistryLite responseOperation)
                throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(b, responseOperation).buildParsed();
        }

        public static LocationSearchResponse parseFrom(
                byte[] b) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(b).buildParsed();
        }

        public static LocationSearchResponse parseFrom(
                byte[] b, ExtensionRegistryLite responseOperation)
                throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(b, responseOperation).buildParsed();
        }

        private void initFields() {
            searchtime_ = "";
            cache_ = "";
            count_ = 0;
            record_ = 0;
            bounds_ = "";
            total_ = 0;
            cenpoi_ = POI.getDefaultInstance();
            searchResult_ = SearchResult.getDefaultInstance();
            spellcorrect_ = Spellcorrect.getDefaultInstance();
        }

        public final LocationSearchResponse getDefaultInstanceForType() {
            return defaultInstance;
        }

        public final String getSearchtime() {
            Object ref = searchtime_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    searchtime_ = s;
                }
                return s;
            }
        }

        public final String getCache() {
            Object ref = cache_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    cache_ = s;
                }
                return s;
            }
        }

        public final int getCount() {
            return count_;
        }

        public final int getRecord() {
            return record_;
        }

        public final String getBounds() {
            Object ref = bounds_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    bounds_ = s;
                }
                return s;
            }
        }

        public final int getTotal() {
            return total_;
        }

        public final POI getCenpoi() {
            return cenpoi_;
        }

        public final POIOrBuilder getCenpoiOrBuilder() {
            return cenpoi_;
        }

        public final SearchResult getSearchResult() {
            return searchResult_;
        }

        public final SearchResultOrBuilder getSearchResultOrBuilder() {
            return searchResult_;
        }

        public final Spellcorrect getSpellcorrect() {
            return spellcorrect_;
        }

        public final SpellcorrectOrBuilder getSpellcorrectOrBuilder() {
            return spellcorrect_;
        }

        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if ((bitField0_ & 0x00000001) == 1) {
                size += CodedOutputStream
                        .computeBytesSize(1, getSearchtimeBytes());
            }
            if ((bitField0_ & 0x00000002) == 2) {
                size += CodedOutputStream
                        .computeBytesSize(2, getCacheBytes());
            }
            if ((bitField0_ & 0x00000004) == 4) {
                size += CodedOutputStream
                        .computeInt32Size(3, count_);
            }
            if ((bitField0_ & 0x00000008) == 8) {
                size += CodedOutputStream
                        .computeInt32Size(4, record_);
            }
            if ((bitField0_ & 0x00000010) == 16) {
                size += CodedOutputStream
                        .computeBytesSize(5, getBoundsBytes());
            }
            if ((bitField0_ & 0x00000020) == 32) {
                size += CodedOutputStream
                        .computeInt32Size(6, total_);
            }
            if ((bitField0_ & 0x00000040) == 64) {
                size += CodedOutputStream
                        .computeMessageSize(7, cenpoi_);
            }
            if ((bitField0_ & 0x00000080) == 128) {
                size += CodedOutputStream
                        .computeMessageSize(8, searchResult_);
            }
            if ((bitField0_ & 0x00000100) == 256) {
                size += CodedOutputStream
                        .computeMessageSize(9, spellcorrect_);
            }
            size += getUnknownFields().getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        protected final GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
            return LocationSearchProtoBuf.internal_static_LocationSearchResponse_fieldAccessorTable;
        }

        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            }

            if (!hasSearchtime()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasCache()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (hasCenpoi() && !getCenpoi().isInitialized()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (hasSearchResult() && !getSearchResult().isInitialized()) {
                memoizedIsInitialized = 0;
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        public final boolean hasSearchtime() {
            return (bitField0_ & 0x00000001) == 1;
        }

        public final boolean hasCache() {
            return (bitField0_ & 0x00000002) == 2;
        }

        public final boolean hasCount() {
            return (bitField0_ & 0x00000004) == 4;
        }

        public final boolean hasRecord() {
            return (bitField0_ & 0x00000008) == 8;
        }

        public final boolean hasBounds() {
            return (bitField0_ & 0x00000010) == 16;
        }

        public final boolean hasTotal() {
            return (bitField0_ & 0x00000020) == 32;
        }

        public final boolean hasCenpoi() {
            return (bitField0_ & 0x00000040) == 64;
        }

        public final boolean hasSearchResult() {
            return (bitField0_ & 0x00000080) == 128;
        }

        public final boolean hasSpellcorrect() {
            return (bitField0_ & 0x00000100) == 256;
        }

        public final Builder newBuilderForType() {
            return newBuilder();
        }

        protected final Builder newBuilderForType(
                BuilderParent parent) {
            return new Builder(parent);
        }

        public final Builder toBuilder() {
            return newBuilder(this);
        }

        protected final Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        public final void writeTo(
                CodedOutputStream output) throws IOException {
            getSerializedSize();
            if ((bitField0_ & 0x00000001) == 1) {
                output.writeBytes(1, getSearchtimeBytes());
            }
            if ((bitField0_ & 0x00000002) == 2) {
                output.writeBytes(2, getCacheBytes());
            }
            if ((bitField0_ & 0x00000004) == 4) {
                output.writeInt32(3, count_);
            }
            if ((bitField0_ & 0x00000008) == 8) {
                output.writeInt32(4, record_);
            }
            if ((bitField0_ & 0x00000010) == 16) {
                output.writeBytes(5, getBoundsBytes());
            }
            if ((bitField0_ & 0x00000020) == 32) {
                output.writeInt32(6, total_);
            }
            if ((bitField0_ & 0x00000040) == 64) {
                output.writeMessage(7, cenpoi_);
            }
            if ((bitField0_ & 0x00000080) == 128) {
                output.writeMessage(8, searchResult_);
            }
            if ((bitField0_ & 0x00000100) == 256) {
                output.writeMessage(9, spellcorrect_);
            }
            getUnknownFields().writeTo(output);
        }

        private ByteString getSearchtimeBytes() {
            Object ref = searchtime_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                searchtime_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        private ByteString getCacheBytes() {
            Object ref = cache_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                cache_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        private ByteString getBoundsBytes() {
            Object ref = bounds_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                bounds_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder>
                implements LocationSearchResponseOrBuilder {

            private int bitField0_;
            private Object searchtime_ = "";
            private Object cache_ = "";
            private int count_;
            private int record_;
            private Object bounds_ = "";
            private int total_;
            private POI cenpoi_ = POI.getDefaultInstance();
            private com.google.protobuf.SingleFieldBuilder<POI, POI.Builder, POIOrBuilder> cenpoiBuilder_;
            private SearchResult searchResult_ = SearchResult.getDefaultInstance();
            private com.google.protobuf.SingleFieldBuilder<SearchResult, SearchResult.Builder, SearchResultOrBuilder> searchResultBuilder_;
            private Spellcorrect spellcorrect_ = Spellcorrect.getDefaultInstance();
            private com.google.protobuf.SingleFieldBuilder<Spellcorrect, Spellcorrect.Builder, SpellcorrectOrBuilder> spellcorrectBuilder_;

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private LocationSearchResponse buildParsed() throws InvalidProtocolBufferException {
                LocationSearchResponse result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
                } else {
                    return result;
                }
            }

            private static Builder create() {
                return new Builder();
            }

            private com.google.protobuf.SingleFieldBuilder<POI, POI.Builder, POIOrBuilder> getCenpoiFieldBuilder() {
                if (cenpoiBuilder_ == null) {
                    cenpoiBuilder_ = new com.google.protobuf.SingleFieldBuilder<POI, POI.Builder, POIOrBuilder>(cenpoi_, getParentForChildren(), isClean());
                    cenpoi_ = null;
                }
                return cenpoiBuilder_;
            }

            public static Descriptors.Descriptor getDescriptor() {
                return LocationSearchProtoBuf.internal_static_LocationSearchResponse_descriptor;
            }

            private com.google.protobuf.SingleFieldBuilder<SearchResult, SearchResult.Builder, SearchResultOrBuilder> getSearchResultFieldBuilder() {
                if (searchResultBuilder_ == null) {
                    searchResultBuilder_ = new com.google.protobuf.SingleFieldBuilder<SearchResult, SearchResult.Builder, SearchResultOrBuilder>(searchResult_, getParentForChildren(), isClean());
                    searchResult_ = null;
                }
                return searchResultBuilder_;
            }

            private com.google.protobuf.SingleFieldBuilder<Spellcorrect, Spellcorrect.Builder, SpellcorrectOrBuilder> getSpellcorrectFieldBuilder() {
                if (spellcorrectBuilder_ == null) {
                    spellcorrectBuilder_ = new com.google.protobuf.SingleFieldBuilder<Spellcorrect, Spellcorrect.Builder, SpellcorrectOrBuilder>(spellcorrect_, getParentForChildren(), isClean());
                    spellcorrect_ = null;
                }
                return spellcorrectBuilder_;
            }

            private void maybeForceBuilderInitialization() {
                if (LocationSearchResponse.alwaysUseFieldBuilders) {
                    getCenpoiFieldBuilder();
                    getSearchResultFieldBuilder();
                    getSpellcorrectFieldBuilder();
                }
            }

            public final LocationSearchResponse build() {
                LocationSearchResponse result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            public final LocationSearchResponse buildPartial() {
                LocationSearchResponse result = new LocationSearchResponse(this);
                int fromBitField0_ = bitField0_;
                int toBitField0_ = 0;
                if ((fromBitField0_ & 0x00000001) == 1) {
                    toBitField0_ |= 0x00000001;
                }
                result.searchtime_ = searchtime_;
                if ((fromBitField0_ & 0x00000002) == 2) {
                    toBitField0_ |= 0x00000002;
                }
                result.cache_ = cache_;
                if ((fromBitField0_ & 0x00000004) == 4) {
                    toBitField0_ |= 0x00000004;
                }
                result.count_ = count_;
                if ((fromBitField0_ & 0x00000008) == 8) {
                    toBitField0_ |= 0x00000008;
                }
                result.record_ = record_;
                if ((fromBitField0_ & 0x00000010) == 16) {
                    toBitField0_ |= 0x00000010;
                }
                result.bounds_ = bounds_;
                if ((fromBitField0_ & 0x00000020) == 32) {
                    toBitField0_ |= 0x00000020;
                }
                result.total_ = total_;
                if ((fromBitField0_ & 0x00000040) == 64) {
                    toBitField0_ |= 0x00000040;
                }
                if (cenpoiBuilder_ == null) {
                    result.cenpoi_ = cenpoi_;
                } else {
                    result.cenpoi_ = cenpoiBuilder_.build();
                }
                if ((fromBitField0_ & 0x00000080) == 128) {
                    toBitField0_ |= 0x00000080;
                }
                if (searchResultBuilder_ == null) {
                    result.searchResult_ = searchResult_;
                } else {
                    result.searchResult_ = searchResultBuilder_.build();
                }
                if ((fromBitField0_ & 0x00000100) == 256) {
                    toBitField0_ |= 0x00000100;
                }
                if (spellcorrectBuilder_ == null) {
                    result.spellcorrect_ = spellcorrect_;
                } else {
                    result.spellcorrect_ = spellcorrectBuilder_.build();
                }
                result.bitField0_ = toBitField0_;
                onBuilt();
                return result;
            }

            public final Builder clear() {
                super.clear();
                searchtime_ = "";
                bitField0_ &= ~0x00000001;
                cache_ = "";
                bitField0_ &= ~0x00000002;
                count_ = 0;
                bitField0_ &= ~0x00000004;
                record_ = 0;
                bitField0_ &= ~0x00000008;
                bounds_ = "";
                bitField0_ &= ~0x00000010;
                total_ = 0;
                bitField0_ &= ~0x00000020;
                if (cenpoiBuilder_ == null) {
                    cenpoi_ = POI.getDefaultInstance();
                } else {
                    cenpoiBuilder_.clear();
                }
                bitField0_ &= ~0x00000040;
                if (searchResultBuilder_ == null) {
                    searchResult_ = SearchResult.getDefaultInstance();
                } else {
                    searchResultBuilder_.clear();
                }
                bitField0_ &= ~0x00000080;
                if (spellcorrectBuilder_ == null) {
                    spellcorrect_ = Spellcorrect.getDefaultInstance();
                } else {
                    spellcorrectBuilder_.clear();
                }
                bitField0_ &= ~0x00000100;
                return this;
            }

            public final Builder clearSearchtime() {
                bitField0_ = (bitField0_ & ~0x00000001);
                searchtime_ = getDefaultInstance().getSearchtime();
                onChanged();
                return this;
            }

            public final Builder clearCache() {
                bitField0_ = (bitField0_ & ~0x00000002);
                cache_ = getDefaultInstance().getCache();
                onChanged();
                return this;
            }

            public final Builder clearCount() {
                bitField0_ = (bitField0_ & ~0x00000004);
                count_ = 0;
                onChanged();
                return this;
            }

            public final Builder clearRecord() {
                bitField0_ = (bitField0_ & ~0x00000008);
                record_ = 0;
                onChanged();
                return this;
            }

            public final Builder clearBounds() {
                bitField0_ = (bitField0_ & ~0x00000010);
                bounds_ = getDefaultInstance().getBounds();
                onChanged();
                return this;
            }

            public final Builder clearTotal() {
                bitField0_ = (bitField0_ & ~0x00000020);
                total_ = 0;
                onChanged();
                return this;
            }

            public final Builder clearCenpoi() {
                if (cenpoiBuilder_ == null) {
                    cenpoi_ = POI.getDefaultInstance();
                    onChanged();
                } else {
                    cenpoiBuilder_.clear();
                }
                bitField0_ &= ~0x00000040;
                return this;
            }

            public final Builder clearSearchResult() {
                if (searchResultBuilder_ == null) {
                    searchResult_ = SearchResult.getDefaultInstance();
                    onChanged();
                } else {
                    searchResultBuilder_.clear();
                }
                bitField0_ &= ~0x00000080;
                return this;
            }

            public final Builder clearSpellcorrect() {
                if (spellcorrectBuilder_ == null) {
                    spellcorrect_ = Spellcorrect.getDefaultInstance();
                    onChanged();
                } else {
                    spellcorrectBuilder_.clear();
                }
                bitField0_ &= ~0x00000100;
                return this;
            }

            public final Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public final LocationSearchResponse getDefaultInstanceForType() {
                return LocationSearchResponse.getDefaultInstance();
            }

            public final Descriptors.Descriptor getDescriptorForType() {
                return LocationSearchResponse.getDescriptor();
            }

            public final String getSearchtime() {
                Object ref = searchtime_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    searchtime_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public final Builder setSearchtime(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000001;
                searchtime_ = value;
                onChanged();
                return this;
            }

            final void setSearchtime(ByteString value) {
                bitField0_ |= 0x00000001;
                searchtime_ = value;
                onChanged();
            }

            public final String getCache() {
                Object ref = cache_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    cache_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public final Builder setCache(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                cache_ = value;
                onChanged();
                return this;
            }

            final void setCache(ByteString value) {
                bitField0_ |= 0x00000002;
                cache_ = value;
                onChanged();
            }

            public final int getCount() {
                return count_;
            }

            public final Builder setCount(int value) {
                bitField0_ |= 0x00000004;
                count_ = value;
                onChanged();
                return this;
            }

            public final int getRecord() {
                return record_;
            }

            public final Builder setRecord(int value) {
                bitField0_ |= 0x00000008;
                record_ = value;
                onChanged();
                return this;
            }

            public final String getBounds() {
                Object ref = bounds_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    bounds_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public final Builder setBounds(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000010;
                bounds_ = value;
                onChanged();
                return this;
            }

            final void setBounds(ByteString value) {
                bitField0_ |= 0x00000010;
                bounds_ = value;
                onChanged();
            }

            public final int getTotal() {
                return total_;
            }

            public final Builder setTotal(int value) {
                bitField0_ |= 0x00000020;
                total_ = value;
                onChanged();
                return this;
            }

            public final POI getCenpoi() {
                return cenpoiBuilder_ == null ? cenpoi_ : cenpoiBuilder_.getMessage();
            }

            public final Builder setCenpoi(POI value) {
                if (cenpoiBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    cenpoi_ = value;
                    onChanged();
                } else {
                    cenpoiBuilder_.setMessage(value);
                }
                bitField0_ |= 0x00000040;
                return this;
            }

            public final Builder setCenpoi(POI.Builder builderForValue) {
                if (cenpoiBuilder_ == null) {
                    cenpoi_ = builderForValue.build();
                    onChanged();
                } else {
                    cenpoiBuilder_.setMessage(builderForValue.build());
                }
                bitField0_ |= 0x00000040;
                return this;
            }

            public final Builder mergeCenpoi(POI value) {
                if (cenpoiBuilder_ == null) {
                    if ((bitField0_ & 0x00000040) == 64 &&
                            cenpoi_ != POI.getDefaultInstance()) {
                        cenpoi_ =
                                POI.newBuilder(cenpoi_).mergeFrom(value).buildPartial();
                    } else {
                        cenpoi_ = value;
                    }
                    onChanged();
                } else {
                    cenpoiBuilder_.mergeFrom(value);
                }
                bitField0_ |= 0x00000040;
                return this;
            }

            public final POI.Builder getCenpoiBuilder() {
                bitField0_ |= 0x00000040;
                onChanged();
                return getCenpoiFieldBuilder().getBuilder();
            }

            public final POIOrBuilder getCenpoiOrBuilder() {
                return cenpoiBuilder_ != null ? cenpoiBuilder_.getMessageOrBuilder() : cenpoi_;
            }

            public final SearchResult getSearchResult() {
                return searchResultBuilder_ == null ? searchResult_ : searchResultBuilder_.getMessage();
            }

            public final Builder setSearchResult(SearchResult value) {
                if (searchResultBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    searchResult_ = value;
                    onChanged();
                } else {
                    searchResultBuilder_.setMessage(value);
                }
                bitField0_ |= 0x00000080;
                return this;
            }

            public final Builder setSearchResult(SearchResult.Builder builderForValue) {
                if (searchResultBuilder_ == null) {
                    searchResult_ = builderForValue.build();
                    onChanged();
                } else {
                    searchResultBuilder_.setMessage(builderForValue.build());
                }
                bitField0_ |= 0x00000080;
                return this;
            }

            public final Builder mergeSearchResult(SearchResult value) {
                if (searchResultBuilder_ == null) {
                    if ((bitField0_ & 0x00000080) == 128 &&
                            searchResult_ != SearchResult.getDefaultInstance()) {
                        searchResult_ =
                                SearchResult.newBuilder(searchResult_).mergeFrom(value).buildPartial();
                    } else {
                        searchResult_ = value;
                    }
                    onChanged();
                } else {
                    searchResultBuilder_.mergeFrom(value);
                }
                bitField0_ |= 0x00000080;
                return this;
            }

            public final SearchResult.Builder getSearchResultBuilder() {
                bitField0_ |= 0x00000080;
                onChanged();
                return getSearchResultFieldBuilder().getBuilder();
            }

            public final SearchResultOrBuilder getSearchResultOrBuilder() {
                return searchResultBuilder_ != null ? searchResultBuilder_.getMessageOrBuilder() : searchResult_;
            }

            public final Spellcorrect getSpellcorrect() {
                return spellcorrectBuilder_ == null ? spellcorrect_ : spellcorrectBuilder_.getMessage();
            }

            public final Builder setSpellcorrect(Spellcorrect value) {
                if (spellcorrectBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    spellcorrect_ = value;
                    onChanged();
                } else {
                    spellcorrectBuilder_.setMessage(value);
                }
                bitField0_ |= 0x00000100;
                return this;
            }

            public final Builder setSpellcorrect(Spellcorrect.Builder builderForValue) {
                if (spellcorrectBuilder_ == null) {
                    spellcorrect_ = builderForValue.build();
                    onChanged();
                } else {
                    spellcorrectBuilder_.setMessage(builderForValue.build());
                }
                bitField0_ |= 0x00000100;
                return this;
            }

            public final Builder mergeSpellcorrect(Spellcorrect value) {
                if (spellcorrectBuilder_ == null) {
                    if ((bitField0_ & 0x00000100) == 256 &&
                            spellcorrect_ != Spellcorrect.getDefaultInstance()) {
                        spellcorrect_ =
                                Spellcorrect.newBuilder(spellcorrect_).mergeFrom(value).buildPartial();
                    } else {
                        spellcorrect_ = value;
                    }
                    onChanged();
                } else {
                    spellcorrectBuilder_.mergeFrom(value);
                }
                bitField0_ |= 0x00000100;
                return this;
            }

            public final Spellcorrect.Builder getSpellcorrectBuilder() {
                bitField0_ |= 0x00000100;
                onChanged();
                return getSpellcorrectFieldBuilder().getBuilder();
            }

            public final SpellcorrectOrBuilder getSpellcorrectOrBuilder() {
                return spellcorrectBuilder_ != null ? spellcorrectBuilder_.getMessageOrBuilder() : spellcorrect_;
            }

            public final boolean hasSearchtime() {
                return (bitField0_ & 0x00000001) == 1;
            }

            public final boolean hasCache() {
                return (bitField0_ & 0x00000002) == 2;
            }

            public final boolean hasCount() {
                return (bitField0_ & 0x00000004) == 4;
            }

            public final boolean hasRecord() {
                return (bitField0_ & 0x00000008) == 8;
            }

            public final boolean hasBounds() {
                return (bitField0_ & 0x00000010) == 16;
            }

            public final boolean hasTotal() {
                return (bitField0_ & 0x00000020) == 32;
            }

            public final boolean hasCenpoi() {
                return (bitField0_ & 0x00000040) == 64;
            }

            public final boolean hasSearchResult() {
                return (bitField0_ & 0x00000080) == 128;
            }

            public final boolean hasSpellcorrect() {
                return (bitField0_ & 0x00000100) == 256;
            }

            protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return LocationSearchProtoBuf.internal_static_LocationSearchResponse_fieldAccessorTable;
            }

            public final boolean isInitialized() {
                return hasSearchtime() && hasCache() && (!hasCenpoi() || getCenpoi().isInitialized()) && (!hasSearchResult() || getSearchResult().isInitialized());

            }

            public final Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionregistrylite) throws IOException {
                UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(getUnknownFields());
                do {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            setUnknownFields(unknownFields.build());
                            onChanged();
                            return this;
                        default:
                            if (!parseUnknownField(input, unknownFields, extensionregistrylite, tag)) {
                                setUnknownFields(unknownFields.build());
                                onChanged();
                                return this;
                            }
                            break;

                        case 10: // '\n'
                            bitField0_ |= 0x00000001;
                            searchtime_ = input.readBytes();
                            break;

                        case 18: // '\022'
                            bitField0_ |= 0x00000002;
                            cache_ = input.readBytes();
                            break;

                        case 24: // '\030'
                            bitField0_ |= 0x00000004;
                            count_ = input.readInt32();
                            break;

                        case 32: // ' '
                            bitField0_ |= 0x00000008;
                            record_ = input.readInt32();
                            break;

                        case 42: // '*'
                            bitField0_ |= 0x00000010;
                            bounds_ = input.readBytes();
                            break;

                        case 48: // '0'
                            bitField0_ |= 0x00000020;
                            total_ = input.readInt32();
                            break;

                        case 58: // ':'
                            POI.Builder subBuilder = POI.newBuilder();
                            if (hasCenpoi()) {
                                subBuilder.mergeFrom(getCenpoi());
                            }
                            input.readMessage(subBuilder, extensionregistrylite);
                            setCenpoi(subBuilder.buildPartial());
                            break;

                        case 66: // 'B'
                            com.sydedex.mapapi.poisearch.LocationSearchProtoBuf.SearchResult.Builder subBuilder1 = com.sydedex.mapapi.poisearch.LocationSearchProtoBuf.SearchResult.newBuilder();
                            if (hasSearchResult()) {
                                subBuilder1.mergeFrom(getSearchResult());
                            }
                            input.readMessage(subBuilder1, extensionregistrylite);
                            setSearchResult(subBuilder1.buildPartial());
                            break;

                        case 74: // 'J'
                            Spellcorrect.Builder subBuilder2 = Spellcorrect.newBuilder();
                            if (hasSpellcorrect()) {
                                subBuilder2.mergeFrom(getSpellcorrect());
                            }
                            input.readMessage(subBuilder2, extensionregistrylite);
                            setSpellcorrect(subBuilder2.buildPartial());
                            break;
                    }
                } while (true);
            }

            public final Builder mergeFrom(Message other) {
                if (other instanceof LocationSearchResponse) {
                    return mergeFrom((LocationSearchResponse) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public final Builder mergeFrom(LocationSearchResponse other) {
                if (other == LocationSearchResponse.getDefaultInstance()) {
                    return this;
                }
                if (other.hasSearchtime()) {
                    setSearchtime(other.getSearchtime());
                }
                if (other.hasCache()) {
                    setCache(other.getCache());
                }
                if (other.hasCount()) {
                    setCount(other.getCount());
                }
                if (other.hasRecord()) {
                    setRecord(other.getRecord());
                }
                if (other.hasBounds()) {
                    setBounds(other.getBounds());
                }
                if (other.hasTotal()) {
                    setTotal(other.getTotal());
                }
                if (other.hasCenpoi()) {
                    mergeCenpoi(other.getCenpoi());
                }
                if (other.hasSearchResult()) {
                    mergeSearchResult(other.getSearchResult());
                }
                if (other.hasSpellcorrect()) {
                    mergeSpellcorrect(other.getSpellcorrect());
                }
                mergeUnknownFields(other.getUnknownFields());
                return this;
            }
        }
    }
}
