package com.sydedex.mapapi.route;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageOrBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

public final class BusLineProtoBuf {

    /**
     * Each field comes as a has/get pair. has reports whether the field was explicitly set. get
     * still yields a value when has is false; in BusLine.Builder that value is "".
     */
    public interface BusLineOrBuilder extends MessageOrBuilder {
        boolean hasName();

        String getName();

        boolean hasStatus();

        String getStatus();

        boolean hasType();

        String getType();

        boolean hasStationdes();

        String getStationdes();

        boolean hasLength();

        String getLength();

        boolean hasCompany();

        String getCompany();

        boolean hasBasicPrice();

        String getBasicPrice();

        boolean hasAutoTicket();

        String getAutoTicket();

        boolean hasIcCard();

        String getIcCard();

        boolean hasCommutationTicket();

        String getCommutationTicket();

        boolean hasTotalPrice();

        String getTotalPrice();

        boolean hasDoubleDeck();

        String getDoubleDeck();

        boolean hasAir();

        String getAir();

        boolean hasServicePeriod();

        String getServicePeriod();

        boolean hasTimeInterval1();

        String getTimeInterval1();

        boolean hasInterval1();

        String getInterval1();

        boolean hasTimeInterval2();

        String getTimeInterval2();

        boolean hasInterval2();

        String getInterval2();

        boolean hasTimeInterval3();

        String getTimeInterval3();

        boolean hasInterval3();

        String getInterval3();

        boolean hasTimeInterval4();

        String getTimeInterval4();

        boolean hasInterval4();

        String getInterval4();

        boolean hasTimeInterval5();

        String getTimeInterval5();

        boolean hasInterval5();

        String getInterval5();

        boolean hasTimeInterval6();

        String getTimeInterval6();

        boolean hasInterval6();

        String getInterval6();

        boolean hasTimeInterval7();

        String getTimeInterval7();

        boolean hasInterval7();

        String getInterval7();

        boolean hasTimeInterval8();

        String getTimeInterval8();

        boolean hasInterval8();

        String getInterval8();

        boolean hasTimeDesc();

        String getTimeDesc();

        boolean hasPhotoId();

        String getPhotoId();

        boolean hasPhotoFolder();

        String getPhotoFolder();

        boolean hasPaperTableId();

        String getPaperTableId();

        boolean hasXys();

        String getXys();

        boolean hasExpressWay();

        String getExpressWay();

        boolean hasLineId();

        String getLineId();

        boolean hasLoop();

        String getLoop();

        boolean hasEndTime();

        String getEndTime();

        boolean hasFrontSpell();

        String getFrontSpell();

        boolean hasSpeed();

        String getSpeed();

        boolean hasStartTime();

        String getStartTime();

        boolean hasDescription();

        String getDescription();

        boolean hasGpsfileId();

        String getGpsfileId();

        boolean hasTerminalSpell();

        String getTerminalSpell();

        boolean hasDataSource();

        String getDataSource();

        boolean hasTerminalName();

        String getTerminalName();

        boolean hasFrontName();

        String getFrontName();

        boolean hasKeyName();

        String getKeyName();
    }

    /**
     * count, record and total are separate scalar fields, each with its own has flag. Nothing here
     * ties count to the list, whose length is getBusLineCount().
     */
    public interface BusLineResponseOrBuilder extends MessageOrBuilder {
        List<BusLine> getBusLineList();

        BusLine getBusLine(int i);

        int getBusLineCount();

        List<? extends BusLineOrBuilder> getBusLineOrBuilderList();

        BusLineOrBuilder getBusLineOrBuilder(int i);

        boolean hasCount();

        int getCount();

        boolean hasSearchtime();

        String getSearchtime();

        boolean hasRecord();

        int getRecord();

        boolean hasTotal();

        int getTotal();

        boolean hasCache();

        String getCache();
    }

    public static final class BusLine extends GeneratedMessage implements BusLineOrBuilder {
        /**
         * These are the presence bits for the message, split across two ints because there are
         * more than 32 fields.
         */
        private int bitField0_;
        private int bitField1_;
        /**
         * Each of these fields holds either a String or a ByteString, depending on which setter or
         * path wrote it. Code reading them must handle both types.
         */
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
         * Setters return this for chaining. Each String setter also records the field in one bit
         * of bitField0_ or bitField1_, so has can tell "set to empty" from "never set".
         */
        public static final class Builder extends GeneratedMessage.Builder<BusLine.Builder> implements BusLineOrBuilder {
            /**
             * Every string field starts as "", so an unset field holds the empty string. Presence
             * is carried only by the bit, and setting "" still marks the field as present.
             */
            private Object length_ = "";
            private Object name_ = "";
            private Object type_ = "";
            private Object status_ = "";
            private Object lineId_ = "";
            private Object keyName_ = "";
            private Object terminalName_ = "";
            private Object startTime_ = "";
            private Object totalPrice_ = "";
            private Object loop_ = "";
            private Object speed_ = "";
            private Object terminalSpell_ = "";
            private Object servicePeriod_ = "";
            private Object timeInterval1_ = "";
            private Object timeInterval2_ = "";
            private Object timeInterval3_ = "";
            private Object timeInterval4_ = "";
            private Object timeInterval5_ = "";
            private Object timeInterval6_ = "";
            private Object interval6_ = "";
            private Object timeInterval7_ = "";
            private Object interval7_ = "";
            private Object timeInterval8_ = "";
            private Object interval8_ = "";
            private Object timeDesc_ = "";
            private Object photoId_ = "";
            private Object photoFolder_ = "";
            private Object paperTableId_ = "";
            private Object stationdes_ = "";
            private Object xys_ = "";
            /**
             * BusLine has 49 fields, more than one int can hold as presence bits, so the flags for
             * some fields spill into bitField1_. Each field owns exactly one bit in exactly one of
             * the two ints. Reusing a bit would make two fields report each other as set.
             */
            private int bitField0_;
            /**
             * Bits used by the setters below are 2, 8, 16, 32, 64, 128, 256, 512, 4096, 8192,
             * 16384, 32768 and 65536. For example, setTimeInterval5 followed by setXys leaves
             * bitField1_ = 2 | 65536 = 65538.
             */
            private int bitField1_;

            public final BusLine.Builder setName(String value) {
                // Null is rejected before the bit or the value changes, so a failed call leaves
                // the builder untouched.
                if (value == null) {
                    throw new NullPointerException();
                }
                // Bit 2 marks name as present, and bits only ever get set here, never cleared. For
                // example, setName followed by setType leaves bitField0_ = 2 | 4 = 6.
                bitField0_ = bitField0_ | 2;
                name_ = value;
                // onChanged() runs only after both the bit and the value are updated, so anything
                // notified through it sees the new state.
                onChanged();
                return this;
            }

            /**
             * This package-private overload takes raw bytes. Unlike the String setter, it has no
             * null check and returns nothing, so it can't be chained. The field then holds the
             * ByteString as given, not a String.
             */
            final void setName(ByteString byteString) {
                bitField0_ = bitField0_ | 2;
                name_ = byteString;
                onChanged();
            }

            public final BusLine.Builder setStatus(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ = bitField0_ | 8;
                status_ = value;
                onChanged();
                return this;
            }

            final void setStatus(ByteString byteString) {
                bitField0_ = bitField0_ | 8;
                status_ = byteString;
                onChanged();
            }

            public final BusLine.Builder setType(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ = bitField0_ | 4;
                type_ = value;
                onChanged();
                return this;
            }

            final void setType(ByteString byteString) {
                bitField0_ = bitField0_ | 4;
                type_ = byteString;
                onChanged();
            }

            public final BusLine.Builder setStartTime(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ = bitField0_ | 256;
                startTime_ = value;
                onChanged();
                return this;
            }

            final void setStartTime(ByteString byteString) {
                bitField0_ = bitField0_ | 256;
                startTime_ = byteString;
                onChanged();
            }

            public final BusLine.Builder setLength(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ = bitField0_ | 1;
                length_ = value;
                onChanged();
                return this;
            }

            final void setLength(ByteString byteString) {
                bitField0_ = bitField0_ | 1;
                length_ = byteString;
                onChanged();
            }

            public final BusLine.Builder setLineId(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ = bitField0_ | 16;
                lineId_ = value;
                onChanged();
                return this;
            }

            final void setLineId(ByteString byteString) {
                bitField0_ = bitField0_ | 16;
                lineId_ = byteString;
                onChanged();
            }

            public final BusLine.Builder setTerminalName(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ = bitField0_ | 128;
                terminalName_ = value;
                onChanged();
                return this;
            }

            final void setTerminalName(ByteString byteString) {
                bitField0_ = bitField0_ | 128;
                terminalName_ = byteString;
                onChanged();
            }

            public final BusLine.Builder setKeyName(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ = bitField0_ | 32;
                keyName_ = value;
                onChanged();
                return this;
            }

            final void setKeyName(ByteString byteString) {
                bitField0_ = bitField0_ | 32;
                keyName_ = byteString;
                onChanged();
            }

            public final BusLine.Builder setTotalPrice(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ = bitField0_ | 4096;
                totalPrice_ = value;
                onChanged();
                return this;
            }

            final void setTotalPrice(ByteString byteString) {
                bitField0_ = bitField0_ | 4096;
                totalPrice_ = byteString;
                onChanged();
            }

            public final BusLine.Builder setLoop(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ = bitField0_ | 65536;
                loop_ = value;
                onChanged();
                return this;
            }

            final void setLoop(ByteString byteString) {
                bitField0_ = bitField0_ | 65536;
                loop_ = byteString;
                onChanged();
            }

            public final BusLine.Builder setSpeed(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ = bitField0_ | 2097152;
                speed_ = value;
                onChanged();
                return this;
            }

            final void setSpeed(ByteString byteString) {
                bitField0_ = bitField0_ | 2097152;
                speed_ = byteString;
                onChanged();
            }

            public final BusLine.Builder setTerminalSpell(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ = bitField0_ | 8388608;
                terminalSpell_ = value;
                onChanged();
                return this;
            }

            final void setTerminalSpell(ByteString byteString) {
                bitField0_ = bitField0_ | 8388608;
                terminalSpell_ = byteString;
                onChanged();
            }

            public final BusLine.Builder setServicePeriod(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ = bitField0_ | 16777216;
                servicePeriod_ = value;
                onChanged();
                return this;
            }

            final void setServicePeriod(ByteString byteString) {
                bitField0_ = bitField0_ | 16777216;
                servicePeriod_ = byteString;
                onChanged();
            }

            public final BusLine.Builder setTimeInterval1(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ = bitField0_ | 33554432;
                timeInterval1_ = value;
                onChanged();
                return this;
            }

            final void setTimeInterval1(ByteString byteString) {
                bitField0_ = bitField0_ | 33554432;
                timeInterval1_ = byteString;
                onChanged();
            }

            public final BusLine.Builder setTimeInterval2(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ = bitField0_ | 134217728;
                timeInterval2_ = value;
                onChanged();
                return this;
            }

            final void setTimeInterval2(ByteString byteString) {
                bitField0_ = bitField0_ | 134217728;
                timeInterval2_ = byteString;
                onChanged();
            }

            public final BusLine.Builder setTimeInterval3(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ = bitField0_ | 536870912;
                timeInterval3_ = value;
                onChanged();
                return this;
            }

            final void setTimeInterval3(ByteString byteString) {
                bitField0_ = bitField0_ | 536870912;
                timeInterval3_ = byteString;
                onChanged();
            }

            public final BusLine.Builder setTimeInterval4(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                // -2147483648 is 1 << 31, the sign bit, so once timeInterval4 is set bitField0_
                // becomes negative. Presence checks must mask with (bitField0_ & bit) != 0;
                // comparing the field with zero or testing it for > 0 gives wrong answers.
                bitField0_ = bitField0_ | -2147483648;
                timeInterval4_ = value;
                onChanged();
                return this;
            }

            final void setTimeInterval4(ByteString byteString) {
                bitField0_ = bitField0_ | -2147483648;
                timeInterval4_ = byteString;
                onChanged();
            }

            public final BusLine.Builder setTimeInterval5(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                // From here on, presence bits go into bitField1_. A has check for these fields
                // must read bitField1_; testing bitField0_ would report them unset.
                bitField1_ = bitField1_ | 2;
                timeInterval5_ = value;
                onChanged();
                return this;
            }

            final void setTimeInterval5(ByteString byteString) {
                bitField1_ = bitField1_ | 2;
                timeInterval5_ = byteString;
                onChanged();
            }

            public final BusLine.Builder setTimeInterval6(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField1_ = bitField1_ | 8;
                timeInterval6_ = value;
                onChanged();
                return this;
            }

            final void setTimeInterval6(ByteString byteString) {
                bitField1_ = bitField1_ | 8;
                timeInterval6_ = byteString;
                onChanged();
            }

            final void setInterval6(ByteString byteString) {
                bitField1_ = bitField1_ | 16;
                interval6_ = byteString;
                onChanged();
            }

            public final BusLine.Builder setTimeInterval7(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField1_ = bitField1_ | 32;
                timeInterval7_ = value;
                onChanged();
                return this;
            }

            final void setTimeInterval7(ByteString byteString) {
                bitField1_ = bitField1_ | 32;
                timeInterval7_ = byteString;
                onChanged();
            }

            public final BusLine.Builder setInterval7(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField1_ = bitField1_ | 64;
                interval7_ = value;
                onChanged();
                return this;
            }

            final void setInterval7(ByteString byteString) {
                bitField1_ = bitField1_ | 64;
                interval7_ = byteString;
                onChanged();
            }

            public final BusLine.Builder setTimeInterval8(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField1_ = bitField1_ | 128;
                timeInterval8_ = value;
                onChanged();
                return this;
            }

            final void setTimeInterval8(ByteString byteString) {
                bitField1_ = bitField1_ | 128;
                timeInterval8_ = byteString;
                onChanged();
            }

            public final BusLine.Builder setInterval8(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField1_ = bitField1_ | 256;
                interval8_ = value;
                onChanged();
                return this;
            }

            final void setInterval8(ByteString byteString) {
                bitField1_ = bitField1_ | 256;
                interval8_ = byteString;
                onChanged();
            }

            public final BusLine.Builder setTimeDesc(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField1_ = bitField1_ | 512;
                timeDesc_ = value;
                onChanged();
                return this;
            }

            final void setTimeDesc(ByteString byteString) {
                bitField1_ = bitField1_ | 512;
                timeDesc_ = byteString;
                onChanged();
            }

            public final BusLine.Builder setPhotoId(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField1_ = bitField1_ | 4096;
                photoId_ = value;
                onChanged();
                return this;
            }

            final void setPhotoId(ByteString byteString) {
                bitField1_ = bitField1_ | 4096;
                photoId_ = byteString;
                onChanged();
            }

            public final BusLine.Builder setPhotoFolder(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField1_ = bitField1_ | 8192;
                photoFolder_ = value;
                onChanged();
                return this;
            }

            final void setPhotoFolder(ByteString byteString) {
                bitField1_ = bitField1_ | 8192;
                photoFolder_ = byteString;
                onChanged();
            }

            public final BusLine.Builder setPaperTableId(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField1_ = bitField1_ | 16384;
                paperTableId_ = value;
                onChanged();
                return this;
            }

            final void setPaperTableId(ByteString byteString) {
                bitField1_ = bitField1_ | 16384;
                paperTableId_ = byteString;
                onChanged();
            }

            public final BusLine.Builder setStationdes(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField1_ = bitField1_ | 32768;
                stationdes_ = value;
                onChanged();
                return this;
            }

            final void setStationdes(ByteString byteString) {
                bitField1_ = bitField1_ | 32768;
                stationdes_ = byteString;
                onChanged();
            }

            public final BusLine.Builder setXys(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField1_ = bitField1_ | 65536;
                xys_ = value;
                onChanged();
                return this;
            }

            final void setXys(ByteString byteString) {
                bitField1_ = bitField1_ | 65536;
                xys_ = byteString;
                onChanged();
            }
        }
    }

    public static final class BusLineResponse extends GeneratedMessage implements BusLineResponseOrBuilder {
        private static final long serialVersionUID = 0;
        /**
         * This instance is built through the no-init constructor, so its fields stay null until
         * the static block below calls initFields().
         */
        private static final BusLineResponse defaultInstance = new BusLineResponse(true);
        /**
         * These constants are the wire field numbers. Changing one means data written with the old
         * number is no longer read into this field.
         */
        public static final int BUSLINE_FIELD_NUMBER = 1;
        private List<BusLine> busLine_;
        public static final int COUNT_FIELD_NUMBER = 2;
        private int count_;
        public static final int SEARCHTIME_FIELD_NUMBER = 3;
        private Object searchtime_;
        public static final int RECORD_FIELD_NUMBER = 4;
        private int record_;
        public static final int TOTAL_FIELD_NUMBER = 5;
        private int total_;
        public static final int CACHE_FIELD_NUMBER = 6;
        private Object cache_;
        private int bitField0_;
        /**
         * -1 means the initialization check has not run yet; 0 or 1 holds its cached result.
         */
        private byte memoizedIsInitialized = -1;
        /**
         * -1 means the serialized size has not been computed yet.
         */
        private int memoizedSerializedSize = -1;

        static {
            // This block must stay after the defaultInstance declaration, because static
            // initializers run in textual order and the instance has to exist before initFields()
            // fills it.
            defaultInstance.initFields();
        }

        private BusLineResponse(BusLineResponse.Builder builder) {
            super(builder);
        }

        /**
         * Leaves every field at its Java default (null list, 0, null strings) and bypasses the
         * builder. In this class it is called only for defaultInstance, whose fields are then set
         * by initFields().
         */
        private BusLineResponse(boolean noInit) {
        }

        // Converts a String value to UTF-8 bytes once and keeps the bytes in the field.
        private ByteString getCacheBytes() {
            // After the first call the field holds a ByteString instead of the String, so any
            // other code reading searchtime_ or cache_ must accept either type.
            Object value = cache_;
            ByteString byteString;
            if (value instanceof String) {
                byteString = ByteString.copyFromUtf8((String) value);
                cache_ = byteString;
            } else {
                byteString = (ByteString) value;
            }
            return byteString;
        }

        public static BusLineResponse getDefaultInstance() {
            return defaultInstance;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            // Reads the static field at call time. Because that field is not final, this returns
            // whatever value it holds when called.
            return BusLineProtoBuf.internal_static_BusLineResponse_descriptor;
        }

        // Converts a String value to UTF-8 bytes once and keeps the bytes in the field.
        private ByteString getSearchtimeBytes() {
            Object value = searchtime_;
            ByteString byteString;
            if (value instanceof String) {
                byteString = ByteString.copyFromUtf8((String) value);
                searchtime_ = byteString;
            } else {
                byteString = (ByteString) value;
            }
            return byteString;
        }

        private void initFields() {
            // Collections.emptyList() is an immutable shared instance. Since getBusLineList()
            // hands out this list as is, adding to it throws UnsupportedOperationException.
            busLine_ = Collections.emptyList();
            count_ = 0;
            // searchtime and cache default to the empty string, not null, so an unset value reads
            // as "" and the byte helpers turn it into an empty ByteString instead of failing on a
            // cast.
            searchtime_ = "";
            record_ = 0;
            total_ = 0;
            cache_ = "";
        }

        public static BusLineResponse.Builder newBuilder() {
            return BusLineResponse.Builder.create();
        }

        public static BusLineResponse.Builder newBuilder(BusLineResponse prototype) {
            // Copies the prototype's fields into a new builder. The prototype itself is only read.
            return newBuilder().mergeFrom(prototype);
        }

        // Returns null when the stream is already at its end.
        public static BusLineResponse parseDelimitedFrom(InputStream input) throws IOException {
            BusLineResponse.Builder builder = newBuilder();
            // mergeDelimitedFrom reads a varint length prefix and then exactly that many bytes.
            // Several responses written back to back can therefore be read from one stream, one
            // per call.
            if (builder.mergeDelimitedFrom(input)) {
                return builder.buildParsed();
            }
            // A false result means the stream ended before any prefix byte. A stream cut short
            // inside a message throws instead of reaching this line.
            return null;
        }

        // Returns null when the stream is already at its end.
        public static BusLineResponse parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            BusLineResponse.Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
                return builder.buildParsed();
            }
            return null;
        }

        public static BusLineResponse parseFrom(ByteString data) throws InvalidProtocolBufferException {
            // Every parseFrom overload starts from a fresh builder, so nothing carries over
            // between calls. Malformed input surfaces as an exception, never as a null return.
            return newBuilder().mergeFrom(data).buildParsed();
        }

        public static BusLineResponse parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
        }

        public static BusLineResponse parseFrom(CodedInputStream input) throws IOException {
            return newBuilder().mergeFrom(input).buildParsed();
        }

        public static BusLineResponse parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
        }

        public static BusLineResponse parseFrom(InputStream input) throws IOException {
            return newBuilder().mergeFrom(input).buildParsed();
        }

        public static BusLineResponse parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
        }

        public static BusLineResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }

        public static BusLineResponse parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
        }

        @Override
        public final BusLine getBusLine(int i) {
            // i must be between 0 and getBusLineCount() - 1. List.get throws
            // IndexOutOfBoundsException otherwise, including on the empty default list.
            return busLine_.get(i);
        }

        @Override
        public final int getBusLineCount() {
            return busLine_.size();
        }

        @Override
        public final List<BusLine> getBusLineList() {
            // Returns the stored list itself, with no copy, so every caller sees the same object.
            return busLine_;
        }

        @Override
        public final BusLineOrBuilder getBusLineOrBuilder(int i) {
            return busLine_.get(i);
        }

        @Override
        public final List<? extends BusLineOrBuilder> getBusLineOrBuilderList() {
            // This is the same list object as getBusLineList(); the wildcard type only narrows
            // callers to the read-only interface view.
            return busLine_;
        }
    }

    /**
     * Non-final and package-private, so getDescriptor() returns null until something assigns this
     * field.
     */
    static Descriptors.Descriptor internal_static_BusLineResponse_descriptor;
}
