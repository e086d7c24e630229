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

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SearchPoiInGeoObjectProtoBuf {
    static Descriptors.FileDescriptor descriptor;
    static Descriptors.Descriptor internal_static_SearchPoiInGeoObjectRequest_descriptor;
    static GeneratedMessage.FieldAccessorTable internal_static_SearchPoiInGeoObjectRequest_fieldAccessorTable;
    static Descriptors.Descriptor internal_static_SearchPoiInGeoObjectResponse_descriptor;
    static GeneratedMessage.FieldAccessorTable internal_static_SearchPoiInGeoObjectResponse_fieldAccessorTable;
    static Descriptors.Descriptor internal_static_SearchResult_descriptor;
    static GeneratedMessage.FieldAccessorTable internal_static_SearchResult_fieldAccessorTable;

    // Builds the file descriptor from its serialized form; the assigner fills in the message descriptors.
    static {
        String[] descriptorData = {"\n\u000epoiingeo.proto\u001a\fcommon.proto\"J\n\u001bSearchPoiInGeoObjectRequest\u0012\u0017\n\u0006common\u0018\u0001 \u0002(\u000b2\u0007.Common\u0012\u0012\n\nspatialXml\u0018\u0002 \u0002(\t\"\u00df\u0001\n\u001cSearchPoiInGeoObjectResponse\u0012\u0012\n\nsearchtime\u0018\u0001 \u0002(\t\u0012\r\n\u0005cache\u0018\u0002 \u0002(\t\u0012\r\n\u0005count\u0018\u0003 \u0001(\u0005\u0012\u000e\n\u0006record\u0018\u0004 \u0001(\u0005\u0012\u000e\n\u0006bounds\u0018\u0005 \u0001(\t\u0012\r\n\u0005total\u0018\u0006 \u0001(\u0005\u0012\u0014\n\u0006cenpoi\u0018\u0007 \u0001(\u000b2\u0004.POI\u0012#\n\fsearchResult\u0018\b \u0001(\u000b2\r.SearchResult\u0012#\n\fspellcorrect\u0018\t \u0001(\u000b2\r.Spellcorrect\"!\n\fSearchResult\u0012\u0011\n\u0003poi\u0018\u0001 \u0003(\u000b2\u0004.POIB;\n\u001bcom.mapabc.mapapi.poisearchB\u001c",
                "SearchPoiInGeoObjectProtoBuf"};
        DescriptorAssigner2 assigner = new DescriptorAssigner2();
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
                new Descriptors.FileDescriptor[]{CommonProtoBuf.getDescriptor()}, assigner);
    }

    private SearchPoiInGeoObjectProtoBuf() {}

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    public static void registerAllExtensions(ExtensionRegistry registry) {}

    public static final class SearchResult extends GeneratedMessage implements SearchResultOrBuilder {
        public static final int POI_FIELD_NUMBER = 1;
        private static final long serialVersionUID = 0L;
        private static final SearchResult defaultInstance = new SearchResult(true);
        private List<CommonProtoBuf.POI> poi_;
        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;

        static {
            defaultInstance.initFields();
        }

        private SearchResult(SearchResult.Builder builder) {
            super(builder);
        }

        private SearchResult(boolean noInit) {}

        public static SearchResult getDefaultInstance() {
            return defaultInstance;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return SearchPoiInGeoObjectProtoBuf.internal_static_SearchResult_descriptor;
        }

        private void initFields() {
            poi_ = Collections.emptyList();
        }

        public static SearchResult.Builder newBuilder() {
            return SearchResult.Builder.create();
        }

        public static SearchResult.Builder newBuilder(SearchResult result) {
            return newBuilder().mergeFrom(result);
        }

        public static SearchResult parseDelimitedFrom(InputStream stream) throws IOException {
            SearchResult.Builder builder = newBuilder();
            return builder.mergeDelimitedFrom(stream) ? builder.buildParsed() : null;
        }

        public static SearchResult parseDelimitedFrom(InputStream stream, ExtensionRegistryLite lite) throws IOException {
            SearchResult.Builder builder = newBuilder();
            return builder.mergeDelimitedFrom(stream, lite) ? builder.buildParsed() : null;
        }

        public static SearchResult parseFrom(ByteString string) throws InvalidProtocolBufferException {
            return ((SearchResult.Builder) newBuilder().mergeFrom(string)).buildParsed();
        }

        public static SearchResult parseFrom(ByteString string, ExtensionRegistryLite lite)
                throws InvalidProtocolBufferException {
            return ((SearchResult.Builder) newBuilder().mergeFrom(string, lite)).buildParsed();
        }

        public static SearchResult parseFrom(CodedInputStream stream) throws IOException {
            return ((SearchResult.Builder) newBuilder().mergeFrom(stream)).buildParsed();
        }

        public static SearchResult parseFrom(CodedInputStream stream, ExtensionRegistryLite lite) throws IOException {
            return newBuilder().mergeFrom(stream, lite).buildParsed();
        }

        public static SearchResult parseFrom(InputStream stream) throws IOException {
            return ((SearchResult.Builder) newBuilder().mergeFrom(stream)).buildParsed();
        }

        public static SearchResult parseFrom(InputStream stream, ExtensionRegistryLite lite) throws IOException {
            return ((SearchResult.Builder) newBuilder().mergeFrom(stream, lite)).buildParsed();
        }

        public static SearchResult parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return ((SearchResult.Builder) newBuilder().mergeFrom(data)).buildParsed();
        }

        public static SearchResult parseFrom(byte[] data, ExtensionRegistryLite lite)
                throws InvalidProtocolBufferException {
            return ((SearchResult.Builder) newBuilder().mergeFrom(data, lite)).buildParsed();
        }

        @Override
        public final SearchResult getDefaultInstanceForType() {
            return defaultInstance;
        }

        @Override
        public final CommonProtoBuf.POI getPoi(int i) {
            return poi_.get(i);
        }

        @Override
        public final int getPoiCount() {
            return poi_.size();
        }

        @Override
        public final List<CommonProtoBuf.POI> getPoiList() {
            return poi_;
        }

        @Override
        public final CommonProtoBuf.POIOrBuilder getPoiOrBuilder(int i) {
            return poi_.get(i);
        }

        @Override
        public final List<? extends CommonProtoBuf.POIOrBuilder> getPoiOrBuilderList() {
            return poi_;
        }

        @Override
        public final int getSerializedSize() {
            int memoizedSerializedSize = this.memoizedSerializedSize;
            if (memoizedSerializedSize == -1) {
                int i = 0;
                for (int j = 0; j < poi_.size(); j++) {
                    i += CodedOutputStream.computeMessageSize(1, poi_.get(j));
                }
                memoizedSerializedSize = getUnknownFields().getSerializedSize() + i;
                this.memoizedSerializedSize = memoizedSerializedSize;
            }
            return memoizedSerializedSize;
        }

        @Override
        protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return SearchPoiInGeoObjectProtoBuf.internal_static_SearchResult_fieldAccessorTable;
        }

        @Override
        public final boolean isInitialized() {
            boolean initialized = false;
            byte memoizedIsInitialized = this.memoizedIsInitialized;
            if (memoizedIsInitialized == -1) {
                for (int i = 0; i < getPoiCount(); i++) {
                    if (!getPoi(i).isInitialized()) {
                        this.memoizedIsInitialized = 0;
                        return initialized;
                    }
                }
                this.memoizedIsInitialized = 1;
                return true;
            }
            if (memoizedIsInitialized == 1) {
                initialized = true;
            }
            return initialized;
        }

        @Override
        public final SearchResult.Builder newBuilderForType() {
            return newBuilder();
        }

        @Override
        protected final SearchResult.Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
            return new SearchResult.Builder(parent);
        }

        @Override
        public final SearchResult.Builder toBuilder() {
            return newBuilder(this);
        }

        @Override
        protected final Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        @Override
        public final void writeTo(CodedOutputStream stream) throws IOException {
            getSerializedSize();
            for (int i = 0; i < poi_.size(); i++) {
                stream.writeMessage(1, poi_.get(i));
            }
            getUnknownFields().writeTo(stream);
        }

        public static final class Builder extends GeneratedMessage.Builder<SearchResult.Builder>
                implements SearchResultOrBuilder {
            private int bitField0_;
            private RepeatedFieldBuilder<CommonProtoBuf.POI, CommonProtoBuf.POI.Builder, CommonProtoBuf.POIOrBuilder> poiBuilder_;
            private List<CommonProtoBuf.POI> poi_ = Collections.emptyList();

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessage.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private SearchResult buildParsed() throws InvalidProtocolBufferException {
                SearchResult result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
                }
                return result;
            }

            private static SearchResult.Builder create() {
                return new SearchResult.Builder();
            }

            private void ensurePoiIsMutable() {
                if ((bitField0_ & 1) != 1) {
                    poi_ = new ArrayList<>(poi_);
                    bitField0_ |= 1;
                }
            }

            public static final Descriptors.Descriptor getDescriptor() {
                return SearchPoiInGeoObjectProtoBuf.internal_static_SearchResult_descriptor;
            }

            private RepeatedFieldBuilder<CommonProtoBuf.POI, CommonProtoBuf.POI.Builder, CommonProtoBuf.POIOrBuilder> getPoiFieldBuilder() {
                boolean mutable = true;
                if (poiBuilder_ == null) {
                    poiBuilder_ = new RepeatedFieldBuilder<>(poi_, (bitField0_ & 1) != 1 ? false : mutable,
                            getParentForChildren(), isClean());
                    poi_ = null;
                }
                return poiBuilder_;
            }

            private void maybeForceBuilderInitialization() {
                if (SearchResult.alwaysUseFieldBuilders) {
                    getPoiFieldBuilder();
                }
            }

            public final SearchResult.Builder addAllPoi(Iterable<? extends CommonProtoBuf.POI> iterable) {
                if (poiBuilder_ == null) {
                    ensurePoiIsMutable();
                    GeneratedMessage.Builder.addAll(iterable, poi_);
                    onChanged();
                } else {
                    poiBuilder_.addAllMessages(iterable);
                }
                return this;
            }

            public final SearchResult.Builder addPoi(int i, CommonProtoBuf.POI.Builder builder) {
                if (poiBuilder_ == null) {
                    ensurePoiIsMutable();
                    poi_.add(i, builder.build());
                    onChanged();
                } else {
                    poiBuilder_.addMessage(i, builder.build());
                }
                return this;
            }

            public final SearchResult.Builder addPoi(int i, CommonProtoBuf.POI poi) {
                if (poiBuilder_ == null) {
                    if (poi == null) {
                        throw new NullPointerException();
                    }
                    ensurePoiIsMutable();
                    poi_.add(i, poi);
                    onChanged();
                } else {
                    poiBuilder_.addMessage(i, poi);
                }
                return this;
            }

            public final SearchResult.Builder addPoi(CommonProtoBuf.POI.Builder builder) {
                if (poiBuilder_ == null) {
                    ensurePoiIsMutable();
                    poi_.add(builder.build());
                    onChanged();
                } else {
                    poiBuilder_.addMessage(builder.build());
                }
                return this;
            }

            public final SearchResult.Builder addPoi(CommonProtoBuf.POI poi) {
                if (poiBuilder_ == null) {
                    if (poi == null) {
                        throw new NullPointerException();
                    }
                    ensurePoiIsMutable();
                    poi_.add(poi);
                    onChanged();
                } else {
                    poiBuilder_.addMessage(poi);
                }
                return this;
            }

            public final CommonProtoBuf.POI.Builder addPoiBuilder() {
                return (CommonProtoBuf.POI.Builder) getPoiFieldBuilder()
                        .addBuilder(CommonProtoBuf.POI.getDefaultInstance());
            }

            public final CommonProtoBuf.POI.Builder addPoiBuilder(int i) {
                return (CommonProtoBuf.POI.Builder) getPoiFieldBuilder()
                        .addBuilder(i, CommonProtoBuf.POI.getDefaultInstance());
            }

            @Override
            public final SearchResult build() {
                SearchResult result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public final SearchResult buildPartial() {
                SearchResult result = new SearchResult(this);
                int bitField0_ = this.bitField0_;
                if (poiBuilder_ == null) {
                    if ((this.bitField0_ & 1) == 1) {
                        poi_ = Collections.unmodifiableList(poi_);
                        this.bitField0_ &= ~1;
                    }
                    result.poi_ = poi_;
                } else {
                    result.poi_ = poiBuilder_.build();
                }
                onBuilt();
                return result;
            }

            @Override
            public final SearchResult.Builder clear() {
                super.clear();
                if (poiBuilder_ == null) {
                    poi_ = Collections.emptyList();
                    bitField0_ &= ~1;
                } else {
                    poiBuilder_.clear();
                }
                return this;
            }

            public final SearchResult.Builder clearPoi() {
                if (poiBuilder_ == null) {
                    poi_ = Collections.emptyList();
                    bitField0_ &= ~1;
                    onChanged();
                } else {
                    poiBuilder_.clear();
                }
                return this;
            }

            @Override
            public final SearchResult.Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            @Override
            public final SearchResult getDefaultInstanceForType() {
                return SearchResult.getDefaultInstance();
            }

            @Override
            public final Descriptors.Descriptor getDescriptorForType() {
                return SearchResult.getDescriptor();
            }

            @Override
            public final CommonProtoBuf.POI getPoi(int i) {
                return poiBuilder_ == null ? poi_.get(i) : poiBuilder_.getMessage(i);
            }

            public final CommonProtoBuf.POI.Builder getPoiBuilder(int i) {
                return (CommonProtoBuf.POI.Builder) getPoiFieldBuilder().getBuilder(i);
            }

            public final List<CommonProtoBuf.POI.Builder> getPoiBuilderList() {
                return getPoiFieldBuilder().getBuilderList();
            }

            @Override
            public final int getPoiCount() {
                return poiBuilder_ == null ? poi_.size() : poiBuilder_.getCount();
            }

            @Override
            public final List<CommonProtoBuf.POI> getPoiList() {
                return poiBuilder_ == null ? Collections.unmodifiableList(poi_) : poiBuilder_.getMessageList();
            }

            @Override
            public final CommonProtoBuf.POIOrBuilder getPoiOrBuilder(int i) {
                return poiBuilder_ == null ? poi_.get(i) : poiBuilder_.getMessageOrBuilder(i);
            }

            @Override
            public final List<? extends CommonProtoBuf.POIOrBuilder> getPoiOrBuilderList() {
                return poiBuilder_ != null ? poiBuilder_.getMessageOrBuilderList() : Collections.unmodifiableList(poi_);
            }

            @Override
            protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return SearchPoiInGeoObjectProtoBuf.internal_static_SearchResult_fieldAccessorTable;
            }

            @Override
            public final boolean isInitialized() {
                boolean initialized = false;
                for (int i = 0; i < getPoiCount(); i++) {
                    if (!getPoi(i).isInitialized()) {
                        return initialized;
                    }
                }
                initialized = true;
                return initialized;
            }

            @Override
            public final SearchResult.Builder mergeFrom(CodedInputStream stream, ExtensionRegistryLite lite)
                    throws IOException {
                UnknownFieldSet.Builder builder = UnknownFieldSet.newBuilder(getUnknownFields());
                while (true) {
                    int readTag = stream.readTag();
                    switch (readTag) {
                        case 0:
                            {
                                setUnknownFields(builder.build());
                                onChanged();
                                break;
                            }
                        case 10:
                            {
                                CommonProtoBuf.POI.Builder poiBuilder = CommonProtoBuf.POI.newBuilder();
                                stream.readMessage(poiBuilder, lite);
                                addPoi(poiBuilder.buildPartial());
                                continue;
                            }
                        default:
                            if (!parseUnknownField(stream, builder, lite, readTag)) {
                                setUnknownFields(builder.build());
                                onChanged();
                                break;
                            }
                            continue;
                    }
                    return this;
                }
            }

            @Override
            public final SearchResult.Builder mergeFrom(Message message) {
                SearchResult.Builder builder = this;
                if (message instanceof SearchResult) {
                    builder = mergeFrom((SearchResult) message);
                } else {
                    super.mergeFrom(message);
                }
                return builder;
            }

            public final SearchResult.Builder mergeFrom(SearchResult result) {
                RepeatedFieldBuilder builder = null;
                if (result != SearchResult.getDefaultInstance()) {
                    if (poiBuilder_ == null) {
                        if (!result.poi_.isEmpty()) {
                            if (poi_.isEmpty()) {
                                poi_ = result.poi_;
                                bitField0_ &= ~1;
                            } else {
                                ensurePoiIsMutable();
                                poi_.addAll(result.poi_);
                            }
                            onChanged();
                        }
                    } else if (!result.poi_.isEmpty()) {
                        if (poiBuilder_.isEmpty()) {
                            poiBuilder_.dispose();
                            poiBuilder_ = null;
                            poi_ = result.poi_;
                            bitField0_ &= ~1;
                            poiBuilder_ = SearchResult.alwaysUseFieldBuilders ? getPoiFieldBuilder() : builder;
                        } else {
                            poiBuilder_.addAllMessages(result.poi_);
                        }
                    }
                    mergeUnknownFields(result.getUnknownFields());
                }
                return this;
            }

            public final SearchResult.Builder removePoi(int i) {
                if (poiBuilder_ == null) {
                    ensurePoiIsMutable();
                    poi_.remove(i);
                    onChanged();
                } else {
                    poiBuilder_.remove(i);
                }
                return this;
            }

            public final SearchResult.Builder setPoi(int i, CommonProtoBuf.POI.Builder builder) {
                if (poiBuilder_ == null) {
                    ensurePoiIsMutable();
                    poi_.set(i, builder.build());
                    onChanged();
                } else {
                    poiBuilder_.setMessage(i, builder.build());
                }
                return this;
            }

            public final SearchResult.Builder setPoi(int i, CommonProtoBuf.POI poi) {
                if (poiBuilder_ == null) {
                    if (poi == null) {
                        throw new NullPointerException();
                    }
                    ensurePoiIsMutable();
                    poi_.set(i, poi);
                    onChanged();
                } else {
                    poiBuilder_.setMessage(i, poi);
                }
                return this;
            }
        }
    }

    public interface SearchResultOrBuilder extends MessageOrBuilder {
        CommonProtoBuf.POI getPoi(int index);

        int getPoiCount();

        List<CommonProtoBuf.POI> getPoiList();

        CommonProtoBuf.POIOrBuilder getPoiOrBuilder(int index);

        List<? extends CommonProtoBuf.POIOrBuilder> getPoiOrBuilderList();
    }

    public static final class SearchPoiInGeoObjectResponse extends GeneratedMessage
            implements SearchPoiInGeoObjectResponseOrBuilder {
        public static final int BOUNDS_FIELD_NUMBER = 5;
        public static final int CACHE_FIELD_NUMBER = 2;
        public static final int CENPOI_FIELD_NUMBER = 7;
        public static final int COUNT_FIELD_NUMBER = 3;
        public static final int RECORD_FIELD_NUMBER = 4;
        public static final int SEARCHRESULT_FIELD_NUMBER = 8;
        public static final int SEARCHTIME_FIELD_NUMBER = 1;
        public static final int SPELLCORRECT_FIELD_NUMBER = 9;
        public static final int TOTAL_FIELD_NUMBER = 6;
        private static final long serialVersionUID = 0L;
        private static final SearchPoiInGeoObjectResponse defaultInstance = new SearchPoiInGeoObjectResponse(true);
        private int bitField0_;
        private Object bounds_;
        private Object cache_;
        private CommonProtoBuf.POI cenpoi_;
        private int count_;
        private int record_;
        private SearchResult searchResult_;
        private Object searchtime_;
        private CommonProtoBuf.Spellcorrect spellcorrect_;
        private int total_;
        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;

        static {
            defaultInstance.initFields();
        }

        private SearchPoiInGeoObjectResponse(SearchPoiInGeoObjectResponse.Builder builder) {
            super(builder);
        }

        private SearchPoiInGeoObjectResponse(boolean noInit) {}

        private ByteString getBoundsBytes() {
            Object bounds_ = this.bounds_;
            ByteString string;
            if (bounds_ instanceof String) {
                string = ByteString.copyFromUtf8((String) bounds_);
                this.bounds_ = string;
            } else {
                string = (ByteString) bounds_;
            }
            return string;
        }

        private ByteString getCacheBytes() {
            Object cache_ = this.cache_;
            ByteString string;
            if (cache_ instanceof String) {
                string = ByteString.copyFromUtf8((String) cache_);
                this.cache_ = string;
            } else {
                string = (ByteString) cache_;
            }
            return string;
        }

        public static SearchPoiInGeoObjectResponse getDefaultInstance() {
            return defaultInstance;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return SearchPoiInGeoObjectProtoBuf.internal_static_SearchPoiInGeoObjectResponse_descriptor;
        }

        private ByteString getSearchtimeBytes() {
            Object searchtime_ = this.searchtime_;
            ByteString string;
            if (searchtime_ instanceof String) {
                string = ByteString.copyFromUtf8((String) searchtime_);
                this.searchtime_ = string;
            } else {
                string = (ByteString) searchtime_;
            }
            return string;
        }

        private void initFields() {
            searchtime_ = "";
            cache_ = "";
            count_ = 0;
            record_ = 0;
            bounds_ = "";
            total_ = 0;
            cenpoi_ = CommonProtoBuf.POI.getDefaultInstance();
            searchResult_ = SearchResult.getDefaultInstance();
            spellcorrect_ = CommonProtoBuf.Spellcorrect.getDefaultInstance();
        }

        public static SearchPoiInGeoObjectResponse.Builder newBuilder() {
            return SearchPoiInGeoObjectResponse.Builder.create();
        }

        public static SearchPoiInGeoObjectResponse.Builder newBuilder(SearchPoiInGeoObjectResponse response) {
            return newBuilder().mergeFrom(response);
        }

        public static SearchPoiInGeoObjectResponse parseDelimitedFrom(InputStream stream) throws IOException {
            SearchPoiInGeoObjectResponse.Builder builder = newBuilder();
            return builder.mergeDelimitedFrom(stream) ? builder.buildParsed() : null;
        }

        public static SearchPoiInGeoObjectResponse parseDelimitedFrom(InputStream stream, ExtensionRegistryLite lite)
                throws IOException {
            SearchPoiInGeoObjectResponse.Builder builder = newBuilder();
            return builder.mergeDelimitedFrom(stream, lite) ? builder.buildParsed() : null;
        }

        public static SearchPoiInGeoObjectResponse parseFrom(ByteString string) throws InvalidProtocolBufferException {
            return ((SearchPoiInGeoObjectResponse.Builder) newBuilder().mergeFrom(string)).buildParsed();
        }

        public static SearchPoiInGeoObjectResponse parseFrom(ByteString string, ExtensionRegistryLite lite)
                throws InvalidProtocolBufferException {
            return ((SearchPoiInGeoObjectResponse.Builder) newBuilder().mergeFrom(string, lite)).buildParsed();
        }

        public static SearchPoiInGeoObjectResponse parseFrom(CodedInputStream stream) throws IOException {
            return ((SearchPoiInGeoObjectResponse.Builder) newBuilder().mergeFrom(stream)).buildParsed();
        }

        public static SearchPoiInGeoObjectResponse parseFrom(CodedInputStream stream, ExtensionRegistryLite lite)
                throws IOException {
            return newBuilder().mergeFrom(stream, lite).buildParsed();
        }

        public static SearchPoiInGeoObjectResponse parseFrom(InputStream stream) throws IOException {
            return ((SearchPoiInGeoObjectResponse.Builder) newBuilder().mergeFrom(stream)).buildParsed();
        }

        public static SearchPoiInGeoObjectResponse parseFrom(InputStream stream, ExtensionRegistryLite lite)
                throws IOException {
            return ((SearchPoiInGeoObjectResponse.Builder) newBuilder().mergeFrom(stream, lite)).buildParsed();
        }

        public static SearchPoiInGeoObjectResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return ((SearchPoiInGeoObjectResponse.Builder) newBuilder().mergeFrom(data)).buildParsed();
        }

        public static SearchPoiInGeoObjectResponse parseFrom(byte[] data, ExtensionRegistryLite lite)
                throws InvalidProtocolBufferException {
            return ((SearchPoiInGeoObjectResponse.Builder) newBuilder().mergeFrom(data, lite)).buildParsed();
        }

        @Override
        public final String getBounds() {
            Object bounds_ = this.bounds_;
            String s;
            if (bounds_ instanceof String) {
                s = (String) bounds_;
            } else {
                ByteString string = (ByteString) bounds_;
                s = string.toStringUtf8();
                if (Internal.isValidUtf8(string)) {
                    this.bounds_ = s;
                }
            }
            return s;
        }

        @Override
        public final String getCache() {
            Object cache_ = this.cache_;
            String s;
            if (cache_ instanceof String) {
                s = (String) cache_;
            } else {
                ByteString string = (ByteString) cache_;
                s = string.toStringUtf8();
                if (Internal.isValidUtf8(string)) {
                    this.cache_ = s;
                }
            }
            return s;
        }

        @Override
        public final CommonProtoBuf.POI getCenpoi() {
            return cenpoi_;
        }

        @Override
        public final CommonProtoBuf.POIOrBuilder getCenpoiOrBuilder() {
            return cenpoi_;
        }

        @Override
        public final int getCount() {
            return count_;
        }

        @Override
        public final SearchPoiInGeoObjectResponse getDefaultInstanceForType() {
            return defaultInstance;
        }

        @Override
        public final int getRecord() {
            return record_;
        }

        @Override
        public final SearchResult getSearchResult() {
            return searchResult_;
        }

        @Override
        public final SearchResultOrBuilder getSearchResultOrBuilder() {
            return searchResult_;
        }

        @Override
        public final String getSearchtime() {
            Object searchtime_ = this.searchtime_;
            String s;
            if (searchtime_ instanceof String) {
                s = (String) searchtime_;
            } else {
                ByteString string = (ByteString) searchtime_;
                s = string.toStringUtf8();
                if (Internal.isValidUtf8(string)) {
                    this.searchtime_ = s;
                }
            }
            return s;
        }

        @Override
        public final int getSerializedSize() {
            int memoizedSerializedSize = this.memoizedSerializedSize;
            if (memoizedSerializedSize == -1) {
                int i = 0;
                if ((bitField0_ & 1) == 1) {
                    i = CodedOutputStream.computeBytesSize(1, getSearchtimeBytes()) + 0;
                }
                if ((bitField0_ & 2) == 2) {
                    i += CodedOutputStream.computeBytesSize(2, getCacheBytes());
                }
                if ((bitField0_ & 4) == 4) {
                    i += CodedOutputStream.computeInt32Size(3, count_);
                }
                if ((bitField0_ & 8) == 8) {
                    i += CodedOutputStream.computeInt32Size(4, record_);
                }
                if ((bitField0_ & 0x10) == 16) {
                    i += CodedOutputStream.computeBytesSize(5, getBoundsBytes());
                }
                if ((bitField0_ & 0x20) == 32) {
                    i += CodedOutputStream.computeInt32Size(6, total_);
                }
                if ((bitField0_ & 0x40) == 64) {
                    i += CodedOutputStream.computeMessageSize(7, cenpoi_);
                }
                if ((bitField0_ & 0x80) == 128) {
                    i += CodedOutputStream.computeMessageSize(8, searchResult_);
                }
                memoizedSerializedSize = ((bitField0_ & 0x100) == 256
                        ? i + CodedOutputStream.computeMessageSize(9, spellcorrect_) : i)
                        + getUnknownFields().getSerializedSize();
                this.memoizedSerializedSize = memoizedSerializedSize;
            }
            return memoizedSerializedSize;
        }

        @Override
        public final CommonProtoBuf.Spellcorrect getSpellcorrect() {
            return spellcorrect_;
        }

        @Override
        public final CommonProtoBuf.SpellcorrectOrBuilder getSpellcorrectOrBuilder() {
            return spellcorrect_;
        }

        @Override
        public final int getTotal() {
            return total_;
        }

        @Override
        public final boolean hasBounds() {
            return (bitField0_ & 0x10) == 16;
        }

        @Override
        public final boolean hasCache() {
            return (bitField0_ & 2) == 2;
        }

        @Override
        public final boolean hasCenpoi() {
            return (bitField0_ & 0x40) == 64;
        }

        @Override
        public final boolean hasCount() {
            return (bitField0_ & 4) == 4;
        }

        @Override
        public final boolean hasRecord() {
            return (bitField0_ & 8) == 8;
        }

        @Override
        public final boolean hasSearchResult() {
            return (bitField0_ & 0x80) == 128;
        }

        @Override
        public final boolean hasSearchtime() {
            return (bitField0_ & 1) == 1;
        }

        @Override
        public final boolean hasSpellcorrect() {
            return (bitField0_ & 0x100) == 256;
        }

        @Override
        public final boolean hasTotal() {
            return (bitField0_ & 0x20) == 32;
        }

        @Override
        protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return SearchPoiInGeoObjectProtoBuf.internal_static_SearchPoiInGeoObjectResponse_fieldAccessorTable;
        }

        @Override
        public final boolean isInitialized() {
            boolean initialized = true;
            byte memoizedIsInitialized = this.memoizedIsInitialized;
            if (memoizedIsInitialized != -1) {
                if (memoizedIsInitialized != 1) {
                    initialized = false;
                }
            } else if (!hasSearchtime()) {
                this.memoizedIsInitialized = 0;
                initialized = false;
            } else if (!hasCache()) {
                this.memoizedIsInitialized = 0;
                initialized = false;
            } else if (hasCenpoi() && !getCenpoi().isInitialized()) {
                this.memoizedIsInitialized = 0;
                initialized = false;
            } else if (hasSearchResult() && !getSearchResult().isInitialized()) {
                this.memoizedIsInitialized = 0;
                initialized = false;
            } else {
                this.memoizedIsInitialized = 1;
            }
            return initialized;
        }

        @Override
        public final SearchPoiInGeoObjectResponse.Builder newBuilderForType() {
            return newBuilder();
        }

        @Override
        protected final SearchPoiInGeoObjectResponse.Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
            return new SearchPoiInGeoObjectResponse.Builder(parent);
        }

        @Override
        public final SearchPoiInGeoObjectResponse.Builder toBuilder() {
            return newBuilder(this);
        }

        @Override
        protected final Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        @Override
        public final void writeTo(CodedOutputStream stream) throws IOException {
            getSerializedSize();
            if ((bitField0_ & 1) == 1) {
                stream.writeBytes(1, getSearchtimeBytes());
            }
            if ((bitField0_ & 2) == 2) {
                stream.writeBytes(2, getCacheBytes());
            }
            if ((bitField0_ & 4) == 4) {
                stream.writeInt32(3, count_);
            }
            if ((bitField0_ & 8) == 8) {
                stream.writeInt32(4, record_);
            }
            if ((bitField0_ & 0x10) == 16) {
                stream.writeBytes(5, getBoundsBytes());
            }
            if ((bitField0_ & 0x20) == 32) {
                stream.writeInt32(6, total_);
            }
            if ((bitField0_ & 0x40) == 64) {
                stream.writeMessage(7, cenpoi_);
            }
            if ((bitField0_ & 0x80) == 128) {
                stream.writeMessage(8, searchResult_);
            }
            if ((bitField0_ & 0x100) == 256) {
                stream.writeMessage(9, spellcorrect_);
            }
            getUnknownFields().writeTo(stream);
        }

        public static final class Builder extends GeneratedMessage.Builder<SearchPoiInGeoObjectResponse.Builder>
                implements SearchPoiInGeoObjectResponseOrBuilder {
            private int bitField0_;
            private SingleFieldBuilder<CommonProtoBuf.POI, CommonProtoBuf.POI.Builder, CommonProtoBuf.POIOrBuilder> cenpoiBuilder_;
            private int count_;
            private int record_;
            private SingleFieldBuilder<SearchResult, SearchResult.Builder, SearchResultOrBuilder> searchResultBuilder_;
            private SingleFieldBuilder<CommonProtoBuf.Spellcorrect, CommonProtoBuf.Spellcorrect.Builder, CommonProtoBuf.SpellcorrectOrBuilder> spellcorrectBuilder_;
            private int total_;
            private Object searchtime_ = "";
            private Object cache_ = "";
            private Object bounds_ = "";
            private CommonProtoBuf.POI cenpoi_ = CommonProtoBuf.POI.getDefaultInstance();
            private SearchResult searchResult_ = SearchResult.getDefaultInstance();
            private CommonProtoBuf.Spellcorrect spellcorrect_ = CommonProtoBuf.Spellcorrect.getDefaultInstance();

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessage.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private SearchPoiInGeoObjectResponse buildParsed() throws InvalidProtocolBufferException {
                SearchPoiInGeoObjectResponse response = buildPartial();
                if (!response.isInitialized()) {
                    throw newUninitializedMessageException(response).asInvalidProtocolBufferException();
                }
                return response;
            }

            private static SearchPoiInGeoObjectResponse.Builder create() {
                return new SearchPoiInGeoObjectResponse.Builder();
            }

            private SingleFieldBuilder<CommonProtoBuf.POI, CommonProtoBuf.POI.Builder, CommonProtoBuf.POIOrBuilder> getCenpoiFieldBuilder() {
                if (cenpoiBuilder_ == null) {
                    cenpoiBuilder_ = new SingleFieldBuilder<>(cenpoi_, getParentForChildren(), isClean());
                    cenpoi_ = null;
                }
                return cenpoiBuilder_;
            }

            public static final Descriptors.Descriptor getDescriptor() {
                return SearchPoiInGeoObjectProtoBuf.internal_static_SearchPoiInGeoObjectResponse_descriptor;
            }

            private SingleFieldBuilder<SearchResult, SearchResult.Builder, SearchResultOrBuilder> getSearchResultFieldBuilder() {
                if (searchResultBuilder_ == null) {
                    searchResultBuilder_ = new SingleFieldBuilder<>(searchResult_, getParentForChildren(), isClean());
                    searchResult_ = null;
                }
                return searchResultBuilder_;
            }

            private SingleFieldBuilder<CommonProtoBuf.Spellcorrect, CommonProtoBuf.Spellcorrect.Builder, CommonProtoBuf.SpellcorrectOrBuilder> getSpellcorrectFieldBuilder() {
                if (spellcorrectBuilder_ == null) {
                    spellcorrectBuilder_ = new SingleFieldBuilder<>(spellcorrect_, getParentForChildren(), isClean());
                    spellcorrect_ = null;
                }
                return spellcorrectBuilder_;
            }

            private void maybeForceBuilderInitialization() {
                if (SearchPoiInGeoObjectResponse.alwaysUseFieldBuilders) {
                    getCenpoiFieldBuilder();
                    getSearchResultFieldBuilder();
                    getSpellcorrectFieldBuilder();
                }
            }

            @Override
            public final SearchPoiInGeoObjectResponse build() {
                SearchPoiInGeoObjectResponse response = buildPartial();
                if (!response.isInitialized()) {
                    throw newUninitializedMessageException(response);
                }
                return response;
            }

            @Override
            public final SearchPoiInGeoObjectResponse buildPartial() {
                int i = 1;
                SearchPoiInGeoObjectResponse response = new SearchPoiInGeoObjectResponse(this);
                int bitField0_ = this.bitField0_;
                if ((bitField0_ & 1) != 1) {
                    i = 0;
                }
                response.searchtime_ = searchtime_;
                if ((bitField0_ & 2) == 2) {
                    i |= 2;
                }
                response.cache_ = cache_;
                if ((bitField0_ & 4) == 4) {
                    i |= 4;
                }
                response.count_ = count_;
                if ((bitField0_ & 8) == 8) {
                    i |= 8;
                }
                response.record_ = record_;
                if ((bitField0_ & 0x10) == 16) {
                    i |= 0x10;
                }
                response.bounds_ = bounds_;
                if ((bitField0_ & 0x20) == 32) {
                    i |= 0x20;
                }
                response.total_ = total_;
                if ((bitField0_ & 0x40) == 64) {
                    i |= 0x40;
                }
                if (cenpoiBuilder_ == null) {
                    response.cenpoi_ = cenpoi_;
                } else {
                    response.cenpoi_ = cenpoiBuilder_.build();
                }
                if ((bitField0_ & 0x80) == 128) {
                    i |= 0x80;
                }
                if (searchResultBuilder_ == null) {
                    response.searchResult_ = searchResult_;
                } else {
                    response.searchResult_ = searchResultBuilder_.build();
                }
                if ((bitField0_ & 0x100) == 256) {
                    i |= 0x100;
                }
                if (spellcorrectBuilder_ == null) {
                    response.spellcorrect_ = spellcorrect_;
                } else {
                    response.spellcorrect_ = spellcorrectBuilder_.build();
                }
                response.bitField0_ = i;
                onBuilt();
                return response;
            }

            @Override
            public final SearchPoiInGeoObjectResponse.Builder clear() {
                super.clear();
                searchtime_ = "";
                bitField0_ &= ~1;
                cache_ = "";
                bitField0_ &= ~2;
                count_ = 0;
                bitField0_ &= ~4;
                record_ = 0;
                bitField0_ &= ~8;
                bounds_ = "";
                bitField0_ &= ~0x10;
                total_ = 0;
                bitField0_ &= ~0x20;
                if (cenpoiBuilder_ == null) {
                    cenpoi_ = CommonProtoBuf.POI.getDefaultInstance();
                } else {
                    cenpoiBuilder_.clear();
                }
                bitField0_ &= ~0x40;
                if (searchResultBuilder_ == null) {
                    searchResult_ = SearchResult.getDefaultInstance();
                } else {
                    searchResultBuilder_.clear();
                }
                bitField0_ &= ~0x80;
                if (spellcorrectBuilder_ == null) {
                    spellcorrect_ = CommonProtoBuf.Spellcorrect.getDefaultInstance();
                } else {
                    spellcorrectBuilder_.clear();
                }
                bitField0_ &= ~0x100;
                return this;
            }

            public final SearchPoiInGeoObjectResponse.Builder clearBounds() {
                bitField0_ &= ~0x10;
                bounds_ = SearchPoiInGeoObjectResponse.getDefaultInstance().getBounds();
                onChanged();
                return this;
            }

            public final SearchPoiInGeoObjectResponse.Builder clearCache() {
                bitField0_ &= ~2;
                cache_ = SearchPoiInGeoObjectResponse.getDefaultInstance().getCache();
                onChanged();
                return this;
            }

            public final SearchPoiInGeoObjectResponse.Builder clearCenpoi() {
                if (cenpoiBuilder_ == null) {
                    cenpoi_ = CommonProtoBuf.POI.getDefaultInstance();
                    onChanged();
                } else {
                    cenpoiBuilder_.clear();
                }
                bitField0_ &= ~0x40;
                return this;
            }

            public final SearchPoiInGeoObjectResponse.Builder clearCount() {
                bitField0_ &= ~4;
                count_ = 0;
                onChanged();
                return this;
            }

            public final SearchPoiInGeoObjectResponse.Builder clearRecord() {
                bitField0_ &= ~8;
                record_ = 0;
                onChanged();
                return this;
            }

            public final SearchPoiInGeoObjectResponse.Builder clearSearchResult() {
                if (searchResultBuilder_ == null) {
                    searchResult_ = SearchResult.getDefaultInstance();
                    onChanged();
                } else {
                    searchResultBuilder_.clear();
                }
                bitField0_ &= ~0x80;
                return this;
            }

            public final SearchPoiInGeoObjectResponse.Builder clearSearchtime() {
                bitField0_ &= ~1;
                searchtime_ = SearchPoiInGeoObjectResponse.getDefaultInstance().getSearchtime();
                onChanged();
                return this;
            }

            public final SearchPoiInGeoObjectResponse.Builder clearSpellcorrect() {
                if (spellcorrectBuilder_ == null) {
                    spellcorrect_ = CommonProtoBuf.Spellcorrect.getDefaultInstance();
                    onChanged();
                } else {
                    spellcorrectBuilder_.clear();
                }
                bitField0_ &= ~0x100;
                return this;
            }

            public final SearchPoiInGeoObjectResponse.Builder clearTotal() {
                bitField0_ &= ~0x20;
                total_ = 0;
                onChanged();
                return this;
            }

            @Override
            public final SearchPoiInGeoObjectResponse.Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            @Override
            public final String getBounds() {
                Object bounds_ = this.bounds_;
                String s;
                if (!(bounds_ instanceof String)) {
                    s = ((ByteString) bounds_).toStringUtf8();
                    this.bounds_ = s;
                } else {
                    s = (String) bounds_;
                }
                return s;
            }

            @Override
            public final String getCache() {
                Object cache_ = this.cache_;
                String s;
                if (!(cache_ instanceof String)) {
                    s = ((ByteString) cache_).toStringUtf8();
                    this.cache_ = s;
                } else {
                    s = (String) cache_;
                }
                return s;
            }

            @Override
            public final CommonProtoBuf.POI getCenpoi() {
                return cenpoiBuilder_ == null ? cenpoi_ : cenpoiBuilder_.getMessage();
            }

            public final CommonProtoBuf.POI.Builder getCenpoiBuilder() {
                bitField0_ |= 0x40;
                onChanged();
                return (CommonProtoBuf.POI.Builder) getCenpoiFieldBuilder().getBuilder();
            }

            @Override
            public final CommonProtoBuf.POIOrBuilder getCenpoiOrBuilder() {
                return cenpoiBuilder_ != null ? cenpoiBuilder_.getMessageOrBuilder() : cenpoi_;
            }

            @Override
            public final int getCount() {
                return count_;
            }

            @Override
            public final SearchPoiInGeoObjectResponse getDefaultInstanceForType() {
                return SearchPoiInGeoObjectResponse.getDefaultInstance();
            }

            @Override
            public final Descriptors.Descriptor getDescriptorForType() {
                return SearchPoiInGeoObjectResponse.getDescriptor();
            }

            @Override
            public final int getRecord() {
                return record_;
            }

            @Override
            public final SearchResult getSearchResult() {
                return searchResultBuilder_ == null ? searchResult_ : searchResultBuilder_.getMessage();
            }

            public final SearchResult.Builder getSearchResultBuilder() {
                bitField0_ |= 0x80;
                onChanged();
                return (SearchResult.Builder) getSearchResultFieldBuilder().getBuilder();
            }

            @Override
            public final SearchResultOrBuilder getSearchResultOrBuilder() {
                return searchResultBuilder_ != null ? searchResultBuilder_.getMessageOrBuilder() : searchResult_;
            }

            @Override
            public final String getSearchtime() {
                Object searchtime_ = this.searchtime_;
                String s;
                if (!(searchtime_ instanceof String)) {
                    s = ((ByteString) searchtime_).toStringUtf8();
                    this.searchtime_ = s;
                } else {
                    s = (String) searchtime_;
                }
                return s;
            }

            @Override
            public final CommonProtoBuf.Spellcorrect getSpellcorrect() {
                return spellcorrectBuilder_ == null ? spellcorrect_ : spellcorrectBuilder_.getMessage();
            }

            public final CommonProtoBuf.Spellcorrect.Builder getSpellcorrectBuilder() {
                bitField0_ |= 0x100;
                onChanged();
                return (CommonProtoBuf.Spellcorrect.Builder) getSpellcorrectFieldBuilder().getBuilder();
            }

            @Override
            public final CommonProtoBuf.SpellcorrectOrBuilder getSpellcorrectOrBuilder() {
                return spellcorrectBuilder_ != null ? spellcorrectBuilder_.getMessageOrBuilder() : spellcorrect_;
            }

            @Override
            public final int getTotal() {
                return total_;
            }

            @Override
            public final boolean hasBounds() {
                return (bitField0_ & 0x10) == 16;
            }

            @Override
            public final boolean hasCache() {
                return (bitField0_ & 2) == 2;
            }

            @Override
            public final boolean hasCenpoi() {
                return (bitField0_ & 0x40) == 64;
            }

            @Override
            public final boolean hasCount() {
                return (bitField0_ & 4) == 4;
            }

            @Override
            public final boolean hasRecord() {
                return (bitField0_ & 8) == 8;
            }

            @Override
            public final boolean hasSearchResult() {
                return (bitField0_ & 0x80) == 128;
            }

            @Override
            public final boolean hasSearchtime() {
                return (bitField0_ & 1) == 1;
            }

            @Override
            public final boolean hasSpellcorrect() {
                return (bitField0_ & 0x100) == 256;
            }

            @Override
            public final boolean hasTotal() {
                return (bitField0_ & 0x20) == 32;
            }

            @Override
            protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return SearchPoiInGeoObjectProtoBuf.internal_static_SearchPoiInGeoObjectResponse_fieldAccessorTable;
            }

            @Override
            public final boolean isInitialized() {
                return hasSearchtime() && hasCache() && (!hasCenpoi() || getCenpoi().isInitialized())
                        && (!hasSearchResult() || getSearchResult().isInitialized());
            }

            public final SearchPoiInGeoObjectResponse.Builder mergeCenpoi(CommonProtoBuf.POI cenpoi_) {
                if (cenpoiBuilder_ == null) {
                    if ((bitField0_ & 0x40) == 64 && this.cenpoi_ != CommonProtoBuf.POI.getDefaultInstance()) {
                        this.cenpoi_ = CommonProtoBuf.POI.newBuilder(this.cenpoi_).mergeFrom(cenpoi_).buildPartial();
                    } else {
                        this.cenpoi_ = cenpoi_;
                    }
                    onChanged();
                } else {
                    cenpoiBuilder_.mergeFrom(cenpoi_);
                }
                bitField0_ |= 0x40;
                return this;
            }

            @Override
            public final SearchPoiInGeoObjectResponse.Builder mergeFrom(CodedInputStream stream,
                    ExtensionRegistryLite lite) throws IOException {
                UnknownFieldSet.Builder builder = UnknownFieldSet.newBuilder(getUnknownFields());
                while (true) {
                    int readTag = stream.readTag();
                    switch (readTag) {
                        case 0:
                            {
                                setUnknownFields(builder.build());
                                onChanged();
                                break;
                            }
                        case 10:
                            bitField0_ |= 1;
                            searchtime_ = stream.readBytes();
                            continue;
                        case 18:
                            bitField0_ |= 2;
                            cache_ = stream.readBytes();
                            continue;
                        case 24:
                            bitField0_ |= 4;
                            count_ = stream.readInt32();
                            continue;
                        case 32:
                            bitField0_ |= 8;
                            record_ = stream.readInt32();
                            continue;
                        case 42:
                            bitField0_ |= 0x10;
                            bounds_ = stream.readBytes();
                            continue;
                        case 48:
                            bitField0_ |= 0x20;
                            total_ = stream.readInt32();
                            continue;
                        case 58:
                            {
                                CommonProtoBuf.POI.Builder poiBuilder = CommonProtoBuf.POI.newBuilder();
                                if (hasCenpoi()) {
                                    poiBuilder.mergeFrom(getCenpoi());
                                }
                                stream.readMessage(poiBuilder, lite);
                                setCenpoi(poiBuilder.buildPartial());
                                continue;
                            }
                        case 66:
                            {
                                SearchResult.Builder resultBuilder = SearchResult.newBuilder();
                                if (hasSearchResult()) {
                                    resultBuilder.mergeFrom(getSearchResult());
                                }
                                stream.readMessage(resultBuilder, lite);
                                setSearchResult(resultBuilder.buildPartial());
                                continue;
                            }
                        case 74:
                            {
                                CommonProtoBuf.Spellcorrect.Builder spellcorrectBuilder = CommonProtoBuf.Spellcorrect.newBuilder();
                                if (hasSpellcorrect()) {
                                    spellcorrectBuilder.mergeFrom(getSpellcorrect());
                                }
                                stream.readMessage(spellcorrectBuilder, lite);
                                setSpellcorrect(spellcorrectBuilder.buildPartial());
                                continue;
                            }
                        default:
                            if (!parseUnknownField(stream, builder, lite, readTag)) {
                                setUnknownFields(builder.build());
                                onChanged();
                                break;
                            }
                            continue;
                    }
                    return this;
                }
            }

            @Override
            public final SearchPoiInGeoObjectResponse.Builder mergeFrom(Message message) {
                SearchPoiInGeoObjectResponse.Builder builder = this;
                if (message instanceof SearchPoiInGeoObjectResponse) {
                    builder = mergeFrom((SearchPoiInGeoObjectResponse) message);
                } else {
                    super.mergeFrom(message);
                }
                return builder;
            }

            public final SearchPoiInGeoObjectResponse.Builder mergeFrom(SearchPoiInGeoObjectResponse response) {
                if (response != SearchPoiInGeoObjectResponse.getDefaultInstance()) {
                    if (response.hasSearchtime()) {
                        setSearchtime(response.getSearchtime());
                    }
                    if (response.hasCache()) {
                        setCache(response.getCache());
                    }
                    if (response.hasCount()) {
                        setCount(response.getCount());
                    }
                    if (response.hasRecord()) {
                        setRecord(response.getRecord());
                    }
                    if (response.hasBounds()) {
                        setBounds(response.getBounds());
                    }
                    if (response.hasTotal()) {
                        setTotal(response.getTotal());
                    }
                    if (response.hasCenpoi()) {
                        mergeCenpoi(response.getCenpoi());
                    }
                    if (response.hasSearchResult()) {
                        mergeSearchResult(response.getSearchResult());
                    }
                    if (response.hasSpellcorrect()) {
                        mergeSpellcorrect(response.getSpellcorrect());
                    }
                    mergeUnknownFields(response.getUnknownFields());
                }
                return this;
            }

            public final SearchPoiInGeoObjectResponse.Builder mergeSearchResult(SearchResult searchResult_) {
                if (searchResultBuilder_ == null) {
                    if ((bitField0_ & 0x80) == 128 && this.searchResult_ != SearchResult.getDefaultInstance()) {
                        this.searchResult_ = SearchResult.newBuilder(this.searchResult_).mergeFrom(searchResult_)
                                .buildPartial();
                    } else {
                        this.searchResult_ = searchResult_;
                    }
                    onChanged();
                } else {
                    searchResultBuilder_.mergeFrom(searchResult_);
                }
                bitField0_ |= 0x80;
                return this;
            }

            public final SearchPoiInGeoObjectResponse.Builder mergeSpellcorrect(CommonProtoBuf.Spellcorrect spellcorrect_) {
                if (spellcorrectBuilder_ == null) {
                    if ((bitField0_ & 0x100) == 256
                            && this.spellcorrect_ != CommonProtoBuf.Spellcorrect.getDefaultInstance()) {
                        this.spellcorrect_ = CommonProtoBuf.Spellcorrect.newBuilder(this.spellcorrect_)
                                .mergeFrom(spellcorrect_).buildPartial();
                    } else {
                        this.spellcorrect_ = spellcorrect_;
                    }
                    onChanged();
                } else {
                    spellcorrectBuilder_.mergeFrom(spellcorrect_);
                }
                bitField0_ |= 0x100;
                return this;
            }

            public final SearchPoiInGeoObjectResponse.Builder setBounds(String bounds_) {
                if (bounds_ == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x10;
                this.bounds_ = bounds_;
                onChanged();
                return this;
            }

            final void setBounds(ByteString bounds_) {
                bitField0_ |= 0x10;
                this.bounds_ = bounds_;
                onChanged();
            }

            public final SearchPoiInGeoObjectResponse.Builder setCache(String cache_) {
                if (cache_ == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 2;
                this.cache_ = cache_;
                onChanged();
                return this;
            }

            final void setCache(ByteString cache_) {
                bitField0_ |= 2;
                this.cache_ = cache_;
                onChanged();
            }

            public final SearchPoiInGeoObjectResponse.Builder setCenpoi(CommonProtoBuf.POI.Builder builder) {
                if (cenpoiBuilder_ == null) {
                    cenpoi_ = builder.build();
                    onChanged();
                } else {
                    cenpoiBuilder_.setMessage(builder.build());
                }
                bitField0_ |= 0x40;
                return this;
            }

            public final SearchPoiInGeoObjectResponse.Builder setCenpoi(CommonProtoBuf.POI cenpoi_) {
                if (cenpoiBuilder_ == null) {
                    if (cenpoi_ == null) {
                        throw new NullPointerException();
                    }
                    this.cenpoi_ = cenpoi_;
                    onChanged();
                } else {
                    cenpoiBuilder_.setMessage(cenpoi_);
                }
                bitField0_ |= 0x40;
                return this;
            }

            public final SearchPoiInGeoObjectResponse.Builder setCount(int count_) {
                bitField0_ |= 4;
                this.count_ = count_;
                onChanged();
                return this;
            }

            public final SearchPoiInGeoObjectResponse.Builder setRecord(int record_) {
                bitField0_ |= 8;
                this.record_ = record_;
                onChanged();
                return this;
            }

            public final SearchPoiInGeoObjectResponse.Builder setSearchResult(SearchResult.Builder builder) {
                if (searchResultBuilder_ == null) {
                    searchResult_ = builder.build();
                    onChanged();
                } else {
                    searchResultBuilder_.setMessage(builder.build());
                }
                bitField0_ |= 0x80;
                return this;
            }

            public final SearchPoiInGeoObjectResponse.Builder setSearchResult(SearchResult searchResult_) {
                if (searchResultBuilder_ == null) {
                    if (searchResult_ == null) {
                        throw new NullPointerException();
                    }
                    this.searchResult_ = searchResult_;
                    onChanged();
                } else {
                    searchResultBuilder_.setMessage(searchResult_);
                }
                bitField0_ |= 0x80;
                return this;
            }

            public final SearchPoiInGeoObjectResponse.Builder setSearchtime(String searchtime_) {
                if (searchtime_ == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 1;
                this.searchtime_ = searchtime_;
                onChanged();
                return this;
            }

            final void setSearchtime(ByteString searchtime_) {
                bitField0_ |= 1;
                this.searchtime_ = searchtime_;
                onChanged();
            }

            public final SearchPoiInGeoObjectResponse.Builder setSpellcorrect(CommonProtoBuf.Spellcorrect.Builder builder) {
                if (spellcorrectBuilder_ == null) {
                    spellcorrect_ = builder.build();
                    onChanged();
                } else {
                    spellcorrectBuilder_.setMessage(builder.build());
                }
                bitField0_ |= 0x100;
                return this;
            }

            public final SearchPoiInGeoObjectResponse.Builder setSpellcorrect(CommonProtoBuf.Spellcorrect spellcorrect_) {
                if (spellcorrectBuilder_ == null) {
                    if (spellcorrect_ == null) {
                        throw new NullPointerException();
                    }
                    this.spellcorrect_ = spellcorrect_;
                    onChanged();
                } else {
                    spellcorrectBuilder_.setMessage(spellcorrect_);
                }
                bitField0_ |= 0x100;
                return this;
            }

            public final SearchPoiInGeoObjectResponse.Builder setTotal(int total_) {
                bitField0_ |= 0x20;
                this.total_ = total_;
                onChanged();
                return this;
            }
        }
    }

    public interface SearchPoiInGeoObjectResponseOrBuilder extends MessageOrBuilder {
        String getBounds();

        String getCache();

        CommonProtoBuf.POI getCenpoi();

        CommonProtoBuf.POIOrBuilder getCenpoiOrBuilder();

        int getCount();

        int getRecord();

        SearchResult getSearchResult();

        SearchResultOrBuilder getSearchResultOrBuilder();

        String getSearchtime();

        CommonProtoBuf.Spellcorrect getSpellcorrect();

        CommonProtoBuf.SpellcorrectOrBuilder getSpellcorrectOrBuilder();

        int getTotal();

        boolean hasBounds();

        boolean hasCache();

        boolean hasCenpoi();

        boolean hasCount();

        boolean hasRecord();

        boolean hasSearchResult();

        boolean hasSearchtime();

        boolean hasSpellcorrect();

        boolean hasTotal();
    }

    public static final class SearchPoiInGeoObjectRequest extends GeneratedMessage
            implements SearchPoiInGeoObjectRequestOrBuilder {
        public static final int COMMON_FIELD_NUMBER = 1;
        public static final int SPATIALXML_FIELD_NUMBER = 2;
        private static final long serialVersionUID = 0L;
        private static final SearchPoiInGeoObjectRequest defaultInstance = new SearchPoiInGeoObjectRequest(true);
        private int bitField0_;
        private CommonProtoBuf.Common common_;
        private Object spatialXml_;
        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;

        static {
            defaultInstance.initFields();
        }

        private SearchPoiInGeoObjectRequest(SearchPoiInGeoObjectRequest.Builder builder) {
            super(builder);
        }

        private SearchPoiInGeoObjectRequest(boolean noInit) {}

        public static SearchPoiInGeoObjectRequest getDefaultInstance() {
            return defaultInstance;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return SearchPoiInGeoObjectProtoBuf.internal_static_SearchPoiInGeoObjectRequest_descriptor;
        }

        private ByteString getSpatialXmlBytes() {
            Object spatialXml_ = this.spatialXml_;
            ByteString string;
            if (spatialXml_ instanceof String) {
                string = ByteString.copyFromUtf8((String) spatialXml_);
                this.spatialXml_ = string;
            } else {
                string = (ByteString) spatialXml_;
            }
            return string;
        }

        private void initFields() {
            common_ = CommonProtoBuf.Common.getDefaultInstance();
            spatialXml_ = "";
        }

        public static SearchPoiInGeoObjectRequest.Builder newBuilder() {
            return SearchPoiInGeoObjectRequest.Builder.create();
        }

        public static SearchPoiInGeoObjectRequest.Builder newBuilder(SearchPoiInGeoObjectRequest request) {
            return newBuilder().mergeFrom(request);
        }

        public static SearchPoiInGeoObjectRequest parseDelimitedFrom(InputStream stream) throws IOException {
            SearchPoiInGeoObjectRequest.Builder builder = newBuilder();
            return builder.mergeDelimitedFrom(stream) ? builder.buildParsed() : null;
        }

        public static SearchPoiInGeoObjectRequest parseDelimitedFrom(InputStream stream, ExtensionRegistryLite lite)
                throws IOException {
            SearchPoiInGeoObjectRequest.Builder builder = newBuilder();
            return builder.mergeDelimitedFrom(stream, lite) ? builder.buildParsed() : null;
        }

        public static SearchPoiInGeoObjectRequest parseFrom(ByteString string) throws InvalidProtocolBufferException {
            return ((SearchPoiInGeoObjectRequest.Builder) newBuilder().mergeFrom(string)).buildParsed();
        }

        public static SearchPoiInGeoObjectRequest parseFrom(ByteString string, ExtensionRegistryLite lite)
                throws InvalidProtocolBufferException {
            return ((SearchPoiInGeoObjectRequest.Builder) newBuilder().mergeFrom(string, lite)).buildParsed();
        }

        public static SearchPoiInGeoObjectRequest parseFrom(CodedInputStream stream) throws IOException {
            return ((SearchPoiInGeoObjectRequest.Builder) newBuilder().mergeFrom(stream)).buildParsed();
        }

        public static SearchPoiInGeoObjectRequest parseFrom(CodedInputStream stream, ExtensionRegistryLite lite)
                throws IOException {
            return newBuilder().mergeFrom(stream, lite).buildParsed();
        }

        public static SearchPoiInGeoObjectRequest parseFrom(InputStream stream) throws IOException {
            return ((SearchPoiInGeoObjectRequest.Builder) newBuilder().mergeFrom(stream)).buildParsed();
        }

        public static SearchPoiInGeoObjectRequest parseFrom(InputStream stream, ExtensionRegistryLite lite)
                throws IOException {
            return ((SearchPoiInGeoObjectRequest.Builder) newBuilder().mergeFrom(stream, lite)).buildParsed();
        }

        public static SearchPoiInGeoObjectRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return ((SearchPoiInGeoObjectRequest.Builder) newBuilder().mergeFrom(data)).buildParsed();
        }

        public static SearchPoiInGeoObjectRequest parseFrom(byte[] data, ExtensionRegistryLite lite)
                throws InvalidProtocolBufferException {
            return ((SearchPoiInGeoObjectRequest.Builder) newBuilder().mergeFrom(data, lite)).buildParsed();
        }

        @Override
        public final CommonProtoBuf.Common getCommon() {
            return common_;
        }

        @Override
        public final CommonProtoBuf.CommonOrBuilder getCommonOrBuilder() {
            return common_;
        }

        @Override
        public final SearchPoiInGeoObjectRequest getDefaultInstanceForType() {
            return defaultInstance;
        }

        @Override
        public final int getSerializedSize() {
            int memoizedSerializedSize = this.memoizedSerializedSize;
            if (memoizedSerializedSize == -1) {
                int i = 0;
                if ((bitField0_ & 1) == 1) {
                    i = CodedOutputStream.computeMessageSize(1, common_) + 0;
                }
                memoizedSerializedSize = ((bitField0_ & 2) == 2
                        ? i + CodedOutputStream.computeBytesSize(2, getSpatialXmlBytes()) : i)
                        + getUnknownFields().getSerializedSize();
                this.memoizedSerializedSize = memoizedSerializedSize;
            }
            return memoizedSerializedSize;
        }

        @Override
        public final String getSpatialXml() {
            Object spatialXml_ = this.spatialXml_;
            String s;
            if (spatialXml_ instanceof String) {
                s = (String) spatialXml_;
            } else {
                ByteString string = (ByteString) spatialXml_;
                s = string.toStringUtf8();
                if (Internal.isValidUtf8(string)) {
                    this.spatialXml_ = s;
                }
            }
            return s;
        }

        @Override
        public final boolean hasCommon() {
            return (bitField0_ & 1) == 1;
        }

        @Override
        public final boolean hasSpatialXml() {
            return (bitField0_ & 2) == 2;
        }

        @Override
        protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return SearchPoiInGeoObjectProtoBuf.internal_static_SearchPoiInGeoObjectRequest_fieldAccessorTable;
        }

        @Override
        public final boolean isInitialized() {
            boolean initialized = true;
            byte memoizedIsInitialized = this.memoizedIsInitialized;
            if (memoizedIsInitialized != -1) {
                if (memoizedIsInitialized != 1) {
                    initialized = false;
                }
            } else if (!hasCommon()) {
                this.memoizedIsInitialized = 0;
                initialized = false;
            } else if (!hasSpatialXml()) {
                this.memoizedIsInitialized = 0;
                initialized = false;
            } else if (!getCommon().isInitialized()) {
                this.memoizedIsInitialized = 0;
                initialized = false;
            } else {
                this.memoizedIsInitialized = 1;
            }
            return initialized;
        }

        @Override
        public final SearchPoiInGeoObjectRequest.Builder newBuilderForType() {
            return newBuilder();
        }

        @Override
        protected final SearchPoiInGeoObjectRequest.Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
            return new SearchPoiInGeoObjectRequest.Builder(parent);
        }

        @Override
        public final SearchPoiInGeoObjectRequest.Builder toBuilder() {
            return newBuilder(this);
        }

        @Override
        protected final Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        @Override
        public final void writeTo(CodedOutputStream stream) throws IOException {
            getSerializedSize();
            if ((bitField0_ & 1) == 1) {
                stream.writeMessage(1, common_);
            }
            if ((bitField0_ & 2) == 2) {
                stream.writeBytes(2, getSpatialXmlBytes());
            }
            getUnknownFields().writeTo(stream);
        }

        public static final class Builder extends GeneratedMessage.Builder<SearchPoiInGeoObjectRequest.Builder>
                implements SearchPoiInGeoObjectRequestOrBuilder {
            private int bitField0_;
            private SingleFieldBuilder<CommonProtoBuf.Common, CommonProtoBuf.Common.Builder, CommonProtoBuf.CommonOrBuilder> commonBuilder_;
            private CommonProtoBuf.Common common_ = CommonProtoBuf.Common.getDefaultInstance();
            private Object spatialXml_ = "";

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessage.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private SearchPoiInGeoObjectRequest buildParsed() throws InvalidProtocolBufferException {
                SearchPoiInGeoObjectRequest request = buildPartial();
                if (!request.isInitialized()) {
                    throw newUninitializedMessageException(request).asInvalidProtocolBufferException();
                }
                return request;
            }

            private static SearchPoiInGeoObjectRequest.Builder create() {
                return new SearchPoiInGeoObjectRequest.Builder();
            }

            private SingleFieldBuilder<CommonProtoBuf.Common, CommonProtoBuf.Common.Builder, CommonProtoBuf.CommonOrBuilder> getCommonFieldBuilder() {
                if (commonBuilder_ == null) {
                    commonBuilder_ = new SingleFieldBuilder<>(common_, getParentForChildren(), isClean());
                    common_ = null;
                }
                return commonBuilder_;
            }

            public static final Descriptors.Descriptor getDescriptor() {
                return SearchPoiInGeoObjectProtoBuf.internal_static_SearchPoiInGeoObjectRequest_descriptor;
            }

            private void maybeForceBuilderInitialization() {
                if (SearchPoiInGeoObjectRequest.alwaysUseFieldBuilders) {
                    getCommonFieldBuilder();
                }
            }

            @Override
            public final SearchPoiInGeoObjectRequest build() {
                SearchPoiInGeoObjectRequest request = buildPartial();
                if (!request.isInitialized()) {
                    throw newUninitializedMessageException(request);
                }
                return request;
            }

            @Override
            public final SearchPoiInGeoObjectRequest buildPartial() {
                SearchPoiInGeoObjectRequest request = new SearchPoiInGeoObjectRequest(this);
                int bitField0_ = this.bitField0_;
                int i = 0;
                if ((bitField0_ & 1) == 1) {
                    i = 1;
                }
                if (commonBuilder_ == null) {
                    request.common_ = common_;
                } else {
                    request.common_ = commonBuilder_.build();
                }
                int j = (bitField0_ & 2) == 2 ? i | 2 : i;
                request.spatialXml_ = spatialXml_;
                request.bitField0_ = j;
                onBuilt();
                return request;
            }

            @Override
            public final SearchPoiInGeoObjectRequest.Builder clear() {
                super.clear();
                if (commonBuilder_ == null) {
                    common_ = CommonProtoBuf.Common.getDefaultInstance();
                } else {
                    commonBuilder_.clear();
                }
                bitField0_ &= ~1;
                spatialXml_ = "";
                bitField0_ &= ~2;
                return this;
            }

            public final SearchPoiInGeoObjectRequest.Builder clearCommon() {
                if (commonBuilder_ == null) {
                    common_ = CommonProtoBuf.Common.getDefaultInstance();
                    onChanged();
                } else {
                    commonBuilder_.clear();
                }
                bitField0_ &= ~1;
                return this;
            }

            public final SearchPoiInGeoObjectRequest.Builder clearSpatialXml() {
                bitField0_ &= ~2;
                spatialXml_ = SearchPoiInGeoObjectRequest.getDefaultInstance().getSpatialXml();
                onChanged();
                return this;
            }

            @Override
            public final SearchPoiInGeoObjectRequest.Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            @Override
            public final CommonProtoBuf.Common getCommon() {
                return commonBuilder_ == null ? common_ : commonBuilder_.getMessage();
            }

            public final CommonProtoBuf.Common.Builder getCommonBuilder() {
                bitField0_ |= 1;
                onChanged();
                return (CommonProtoBuf.Common.Builder) getCommonFieldBuilder().getBuilder();
            }

            @Override
            public final CommonProtoBuf.CommonOrBuilder getCommonOrBuilder() {
                return commonBuilder_ != null ? commonBuilder_.getMessageOrBuilder() : common_;
            }

            @Override
            public final SearchPoiInGeoObjectRequest getDefaultInstanceForType() {
                return SearchPoiInGeoObjectRequest.getDefaultInstance();
            }

            @Override
            public final Descriptors.Descriptor getDescriptorForType() {
                return SearchPoiInGeoObjectRequest.getDescriptor();
            }

            @Override
            public final String getSpatialXml() {
                Object spatialXml_ = this.spatialXml_;
                String s;
                if (!(spatialXml_ instanceof String)) {
                    s = ((ByteString) spatialXml_).toStringUtf8();
                    this.spatialXml_ = s;
                } else {
                    s = (String) spatialXml_;
                }
                return s;
            }

            @Override
            public final boolean hasCommon() {
                return (bitField0_ & 1) == 1;
            }

            @Override
            public final boolean hasSpatialXml() {
                return (bitField0_ & 2) == 2;
            }

            @Override
            protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return SearchPoiInGeoObjectProtoBuf.internal_static_SearchPoiInGeoObjectRequest_fieldAccessorTable;
            }

            @Override
            public final boolean isInitialized() {
                return hasCommon() && hasSpatialXml() && getCommon().isInitialized();
            }

            public final SearchPoiInGeoObjectRequest.Builder mergeCommon(CommonProtoBuf.Common common_) {
                if (commonBuilder_ == null) {
                    if ((bitField0_ & 1) == 1 && this.common_ != CommonProtoBuf.Common.getDefaultInstance()) {
                        this.common_ = CommonProtoBuf.Common.newBuilder(this.common_).mergeFrom(common_).buildPartial();
                    } else {
                        this.common_ = common_;
                    }
                    onChanged();
                } else {
                    commonBuilder_.mergeFrom(common_);
                }
                bitField0_ |= 1;
                return this;
            }

            @Override
            public final SearchPoiInGeoObjectRequest.Builder mergeFrom(CodedInputStream stream,
                    ExtensionRegistryLite lite) throws IOException {
                UnknownFieldSet.Builder builder = UnknownFieldSet.newBuilder(getUnknownFields());
                while (true) {
                    int readTag = stream.readTag();
                    switch (readTag) {
                        case 0:
                            {
                                setUnknownFields(builder.build());
                                onChanged();
                                break;
                            }
                        case 10:
                            {
                                CommonProtoBuf.Common.Builder commonBuilder = CommonProtoBuf.Common.newBuilder();
                                if (hasCommon()) {
                                    commonBuilder.mergeFrom(getCommon());
                                }
                                stream.readMessage(commonBuilder, lite);
                                setCommon(commonBuilder.buildPartial());
                                continue;
                            }
                        case 18:
                            bitField0_ |= 2;
                            spatialXml_ = stream.readBytes();
                            continue;
                        default:
                            if (!parseUnknownField(stream, builder, lite, readTag)) {
                                setUnknownFields(builder.build());
                                onChanged();
                                break;
                            }
                            continue;
                    }
                    return this;
                }
            }

            @Override
            public final SearchPoiInGeoObjectRequest.Builder mergeFrom(Message message) {
                SearchPoiInGeoObjectRequest.Builder builder = this;
                if (message instanceof SearchPoiInGeoObjectRequest) {
                    builder = mergeFrom((SearchPoiInGeoObjectRequest) message);
                } else {
                    super.mergeFrom(message);
                }
                return builder;
            }

            public final SearchPoiInGeoObjectRequest.Builder mergeFrom(SearchPoiInGeoObjectRequest request) {
                if (request != SearchPoiInGeoObjectRequest.getDefaultInstance()) {
                    if (request.hasCommon()) {
                        mergeCommon(request.getCommon());
                    }
                    if (request.hasSpatialXml()) {
                        setSpatialXml(request.getSpatialXml());
                    }
                    mergeUnknownFields(request.getUnknownFields());
                }
                return this;
            }

            public final SearchPoiInGeoObjectRequest.Builder setCommon(CommonProtoBuf.Common.Builder builder) {
                if (commonBuilder_ == null) {
                    common_ = builder.build();
                    onChanged();
                } else {
                    commonBuilder_.setMessage(builder.build());
                }
                bitField0_ |= 1;
                return this;
            }

            public final SearchPoiInGeoObjectRequest.Builder setCommon(CommonProtoBuf.Common common_) {
                if (commonBuilder_ == null) {
                    if (common_ == null) {
                        throw new NullPointerException();
                    }
                    this.common_ = common_;
                    onChanged();
                } else {
                    commonBuilder_.setMessage(common_);
                }
                bitField0_ |= 1;
                return this;
            }

            public final SearchPoiInGeoObjectRequest.Builder setSpatialXml(String spatialXml_) {
                if (spatialXml_ == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 2;
                this.spatialXml_ = spatialXml_;
                onChanged();
                return this;
            }

            final void setSpatialXml(ByteString spatialXml_) {
                bitField0_ |= 2;
                this.spatialXml_ = spatialXml_;
                onChanged();
            }
        }
    }

    public interface SearchPoiInGeoObjectRequestOrBuilder extends MessageOrBuilder {
        CommonProtoBuf.Common getCommon();

        CommonProtoBuf.CommonOrBuilder getCommonOrBuilder();

        String getSpatialXml();

        boolean hasCommon();

        boolean hasSpatialXml();
    }
}
