package com.sydedex.mapapi.core;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;

/**
 * Protocol-buffer classes of common.proto, in the same generated form as the location, POI and
 * bus-line search classes that import it. The messages Common, POI and Spellcorrect are declared
 * without fields, as no caller in this program reads or sets any; their content travels as
 * unknown fields.
 */
public final class CommonProtoBuf {
    private static Descriptors.FileDescriptor descriptor;
    static Descriptors.Descriptor internal_static_Common_descriptor;
    static GeneratedMessage.FieldAccessorTable internal_static_Common_fieldAccessorTable;
    static Descriptors.Descriptor internal_static_POI_descriptor;
    static GeneratedMessage.FieldAccessorTable internal_static_POI_fieldAccessorTable;
    static Descriptors.Descriptor internal_static_Spellcorrect_descriptor;
    static GeneratedMessage.FieldAccessorTable internal_static_Spellcorrect_fieldAccessorTable;

    static {
        String[] descriptorData = {
                "\n\014common.proto\"\010\n\006Common\"\005\n\003POI\"\016\n\014Spellcorrect" +
                "B)\n\027com.sydedex.mapapi.coreB\016CommonProtoBuf"
        };
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
                new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
                    public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                        descriptor = root;
                        internal_static_Common_descriptor = root.getMessageTypes().get(0);
                        internal_static_Common_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
                                internal_static_Common_descriptor, new String[]{}, Common.class, Common.Builder.class);
                        internal_static_POI_descriptor = root.getMessageTypes().get(1);
                        internal_static_POI_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
                                internal_static_POI_descriptor, new String[]{}, POI.class, POI.Builder.class);
                        internal_static_Spellcorrect_descriptor = root.getMessageTypes().get(2);
                        internal_static_Spellcorrect_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
                                internal_static_Spellcorrect_descriptor, new String[]{}, Spellcorrect.class, Spellcorrect.Builder.class);
                        return null;
                    }
                };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
                new Descriptors.FileDescriptor[]{}, assigner);
    }

    private CommonProtoBuf() {
    }

    public static void registerAllExtensions(ExtensionRegistry registry) {
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    public interface CommonOrBuilder extends MessageOrBuilder {
    }

    /**
     * The Common message of common.proto. No caller in this program reads or sets any of its
     * fields, so it declares none: what a peer sends is kept as unknown fields and written back
     * unchanged.
     */
    public static final class Common extends GeneratedMessage implements CommonOrBuilder {
        private static final Common defaultInstance;
        private static final long serialVersionUID = 0L;

        static {
            defaultInstance = new Common(true);
            defaultInstance.initFields();
        }

        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;

        private Common(boolean noInit) {
        }

        private Common(Builder builder) {
            super(builder);
        }

        public static Common getDefaultInstance() {
            return defaultInstance;
        }

        public final Common getDefaultInstanceForType() {
            return defaultInstance;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return CommonProtoBuf.internal_static_Common_descriptor;
        }

        protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return CommonProtoBuf.internal_static_Common_fieldAccessorTable;
        }

        private void initFields() {
        }

        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        public final void writeTo(CodedOutputStream output) throws IOException {
            getSerializedSize();
            getUnknownFields().writeTo(output);
        }

        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = getUnknownFields().getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        protected final Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        public static Common parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }

        public static Common parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
        }

        public static Common parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }

        public static Common parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
        }

        public static Common parseFrom(InputStream input) throws IOException {
            return newBuilder().mergeFrom(input).buildParsed();
        }

        public static Common parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
        }

        public static Common parseFrom(CodedInputStream input) throws IOException {
            return newBuilder().mergeFrom(input).buildParsed();
        }

        public static Common parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
        }

        public static Common parseDelimitedFrom(InputStream input) throws IOException {
            Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input)) {
                return builder.buildParsed();
            } else {
                return null;
            }
        }

        public static Common parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
                return builder.buildParsed();
            } else {
                return null;
            }
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public static Builder newBuilder(Common prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public final Builder newBuilderForType() {
            return newBuilder();
        }

        public final Builder toBuilder() {
            return newBuilder(this);
        }

        protected final Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
            return new Builder(parent);
        }

        public static final class Builder extends GeneratedMessage.Builder<Builder> implements CommonOrBuilder {
            private Builder() {
            }

            private Builder(GeneratedMessage.BuilderParent parent) {
                super(parent);
            }

            private static Builder create() {
                return new Builder();
            }

            public static final Descriptors.Descriptor getDescriptor() {
                return CommonProtoBuf.internal_static_Common_descriptor;
            }

            protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return CommonProtoBuf.internal_static_Common_fieldAccessorTable;
            }

            public final Builder clear() {
                super.clear();
                return this;
            }

            public final Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public final Descriptors.Descriptor getDescriptorForType() {
                return Common.getDescriptor();
            }

            public final Common getDefaultInstanceForType() {
                return Common.getDefaultInstance();
            }

            public final Common build() {
                Common result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            private Common buildParsed() throws InvalidProtocolBufferException {
                Common result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
                }
                return result;
            }

            public final Common buildPartial() {
                Common result = new Common(this);
                onBuilt();
                return result;
            }

            public final Builder mergeFrom(Message other) {
                if (other instanceof Common) {
                    return mergeFrom((Common) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public final Builder mergeFrom(Common other) {
                if (other == Common.getDefaultInstance()) {
                    return this;
                }
                mergeUnknownFields(other.getUnknownFields());
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            public final Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(getUnknownFields());
                while (true) {
                    int tag = input.readTag();
                    if (tag == 0 || !parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                        setUnknownFields(unknownFields.build());
                        onChanged();
                        return this;
                    }
                }
            }
        }
    }

    public interface POIOrBuilder extends MessageOrBuilder {
    }

    /**
     * The POI message of common.proto. No caller in this program reads or sets any of its
     * fields, so it declares none: what a peer sends is kept as unknown fields and written back
     * unchanged.
     */
    public static final class POI extends GeneratedMessage implements POIOrBuilder {
        private static final POI defaultInstance;
        private static final long serialVersionUID = 0L;

        static {
            defaultInstance = new POI(true);
            defaultInstance.initFields();
        }

        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;

        private POI(boolean noInit) {
        }

        private POI(Builder builder) {
            super(builder);
        }

        public static POI getDefaultInstance() {
            return defaultInstance;
        }

        public final POI getDefaultInstanceForType() {
            return defaultInstance;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return CommonProtoBuf.internal_static_POI_descriptor;
        }

        protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return CommonProtoBuf.internal_static_POI_fieldAccessorTable;
        }

        private void initFields() {
        }

        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        public final void writeTo(CodedOutputStream output) throws IOException {
            getSerializedSize();
            getUnknownFields().writeTo(output);
        }

        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = getUnknownFields().getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        protected final Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        public static POI parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }

        public static POI parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
        }

        public static POI parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }

        public static POI parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
        }

        public static POI parseFrom(InputStream input) throws IOException {
            return newBuilder().mergeFrom(input).buildParsed();
        }

        public static POI parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
        }

        public static POI parseFrom(CodedInputStream input) throws IOException {
            return newBuilder().mergeFrom(input).buildParsed();
        }

        public static POI parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
        }

        public static POI parseDelimitedFrom(InputStream input) throws IOException {
            Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input)) {
                return builder.buildParsed();
            } else {
                return null;
            }
        }

        public static POI parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
                return builder.buildParsed();
            } else {
                return null;
            }
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public static Builder newBuilder(POI prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public final Builder newBuilderForType() {
            return newBuilder();
        }

        public final Builder toBuilder() {
            return newBuilder(this);
        }

        protected final Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
            return new Builder(parent);
        }

        public static final class Builder extends GeneratedMessage.Builder<Builder> implements POIOrBuilder {
            private Builder() {
            }

            private Builder(GeneratedMessage.BuilderParent parent) {
                super(parent);
            }

            private static Builder create() {
                return new Builder();
            }

            public static final Descriptors.Descriptor getDescriptor() {
                return CommonProtoBuf.internal_static_POI_descriptor;
            }

            protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return CommonProtoBuf.internal_static_POI_fieldAccessorTable;
            }

            public final Builder clear() {
                super.clear();
                return this;
            }

            public final Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public final Descriptors.Descriptor getDescriptorForType() {
                return POI.getDescriptor();
            }

            public final POI getDefaultInstanceForType() {
                return POI.getDefaultInstance();
            }

            public final POI build() {
                POI result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            private POI buildParsed() throws InvalidProtocolBufferException {
                POI result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
                }
                return result;
            }

            public final POI buildPartial() {
                POI result = new POI(this);
                onBuilt();
                return result;
            }

            public final Builder mergeFrom(Message other) {
                if (other instanceof POI) {
                    return mergeFrom((POI) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public final Builder mergeFrom(POI other) {
                if (other == POI.getDefaultInstance()) {
                    return this;
                }
                mergeUnknownFields(other.getUnknownFields());
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            public final Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(getUnknownFields());
                while (true) {
                    int tag = input.readTag();
                    if (tag == 0 || !parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                        setUnknownFields(unknownFields.build());
                        onChanged();
                        return this;
                    }
                }
            }
        }
    }

    public interface SpellcorrectOrBuilder extends MessageOrBuilder {
    }

    /**
     * The Spellcorrect message of common.proto. No caller in this program reads or sets any of its
     * fields, so it declares none: what a peer sends is kept as unknown fields and written back
     * unchanged.
     */
    public static final class Spellcorrect extends GeneratedMessage implements SpellcorrectOrBuilder {
        private static final Spellcorrect defaultInstance;
        private static final long serialVersionUID = 0L;

        static {
            defaultInstance = new Spellcorrect(true);
            defaultInstance.initFields();
        }

        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;

        private Spellcorrect(boolean noInit) {
        }

        private Spellcorrect(Builder builder) {
            super(builder);
        }

        public static Spellcorrect getDefaultInstance() {
            return defaultInstance;
        }

        public final Spellcorrect getDefaultInstanceForType() {
            return defaultInstance;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return CommonProtoBuf.internal_static_Spellcorrect_descriptor;
        }

        protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return CommonProtoBuf.internal_static_Spellcorrect_fieldAccessorTable;
        }

        private void initFields() {
        }

        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        public final void writeTo(CodedOutputStream output) throws IOException {
            getSerializedSize();
            getUnknownFields().writeTo(output);
        }

        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = getUnknownFields().getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        protected final Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        public static Spellcorrect parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }

        public static Spellcorrect parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
        }

        public static Spellcorrect parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }

        public static Spellcorrect parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
        }

        public static Spellcorrect parseFrom(InputStream input) throws IOException {
            return newBuilder().mergeFrom(input).buildParsed();
        }

        public static Spellcorrect parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
        }

        public static Spellcorrect parseFrom(CodedInputStream input) throws IOException {
            return newBuilder().mergeFrom(input).buildParsed();
        }

        public static Spellcorrect parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
        }

        public static Spellcorrect parseDelimitedFrom(InputStream input) throws IOException {
            Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input)) {
                return builder.buildParsed();
            } else {
                return null;
            }
        }

        public static Spellcorrect parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
                return builder.buildParsed();
            } else {
                return null;
            }
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public static Builder newBuilder(Spellcorrect prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public final Builder newBuilderForType() {
            return newBuilder();
        }

        public final Builder toBuilder() {
            return newBuilder(this);
        }

        protected final Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
            return new Builder(parent);
        }

        public static final class Builder extends GeneratedMessage.Builder<Builder> implements SpellcorrectOrBuilder {
            private Builder() {
            }

            private Builder(GeneratedMessage.BuilderParent parent) {
                super(parent);
            }

            private static Builder create() {
                return new Builder();
            }

            public static final Descriptors.Descriptor getDescriptor() {
                return CommonProtoBuf.internal_static_Spellcorrect_descriptor;
            }

            protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return CommonProtoBuf.internal_static_Spellcorrect_fieldAccessorTable;
            }

            public final Builder clear() {
                super.clear();
                return this;
            }

            public final Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public final Descriptors.Descriptor getDescriptorForType() {
                return Spellcorrect.getDescriptor();
            }

            public final Spellcorrect getDefaultInstanceForType() {
                return Spellcorrect.getDefaultInstance();
            }

            public final Spellcorrect build() {
                Spellcorrect result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            private Spellcorrect buildParsed() throws InvalidProtocolBufferException {
                Spellcorrect result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
                }
                return result;
            }

            public final Spellcorrect buildPartial() {
                Spellcorrect result = new Spellcorrect(this);
                onBuilt();
                return result;
            }

            public final Builder mergeFrom(Message other) {
                if (other instanceof Spellcorrect) {
                    return mergeFrom((Spellcorrect) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public final Builder mergeFrom(Spellcorrect other) {
                if (other == Spellcorrect.getDefaultInstance()) {
                    return this;
                }
                mergeUnknownFields(other.getUnknownFields());
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            public final Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(getUnknownFields());
                while (true) {
                    int tag = input.readTag();
                    if (tag == 0 || !parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                        setUnknownFields(unknownFields.build());
                        onChanged();
                        return this;
                    }
                }
            }
        }
    }
}
