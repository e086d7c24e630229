package com.sydedex.mapapi.route;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessage;

/**
 * Holds the protobuf BusLine message type, its builder and the shared field accessor table.
 */
public final class BusLineProtoBuf {
    /**
     * Shared by the BusLine message and all its builders. internalGetFieldAccessorTable returns it
     * unchanged, so it must be assigned before any reflective field access runs.
     */
    static GeneratedMessage.FieldAccessorTable internal_static_BusLine_fieldAccessorTable;

    /**
     * Immutable bus line record. Its string fields are stored either as UTF-8 bytes or as decoded
     * Strings.
     */
    public static final class BusLine extends GeneratedMessage
            implements
                BusLineOrBuilder {
        /**
         * Presence bits for the message, one per field, spread over bitField0_ and bitField1_ in
         * the same layout the Builder uses.
         */
        private int bitField0_;
        private int bitField1_;
        /**
         * Each string field holds either a String or a ByteString, whichever form was stored last.
         */
        private Object length_;
        private Object name_;
        private Object type_;
        private Object status_;
        private Object lineId_;
        private Object keyName_;
        private Object terminalName_;
        private Object startTime_;
        private Object totalPrice_;
        private Object loop_;
        private Object terminalSpell_;
        private Object speed_;
        private Object timeInterval1_;
        private Object timeInterval2_;
        private Object timeInterval3_;
        private Object timeInterval4_;
        private Object servicePeriod_;
        private Object timeInterval5_;
        private Object timeInterval6_;
        private Object interval6_;
        private Object timeInterval7_;
        private Object interval7_;
        private Object timeInterval8_;
        private Object interval8_;
        private Object timeDesc_;
        private Object photoId_;
        private Object photoFolder_;
        private Object paperTableId_;
        private Object stationdes_;
        private Object xys_;

        /**
         * Mutable builder for BusLine. It keeps its own copy of the presence bits and the field
         * values.
         */
        public static final class Builder
                extends
                    GeneratedMessage.Builder<Builder>
                implements
                    BusLineOrBuilder {
            /**
             * Presence bits 0 to 31, one per field. A set bit means the field was explicitly given
             * a value, independent of what that value is, so a field set to "" still counts as
             * present.
             */
            private int bitField0_;
            /**
             * Presence bits beyond the first 32, starting with interval4 at bit 0 and ending with
             * xys at 0x00010000.
             */
            private int bitField1_;

            /**
             * Every string field starts as "", so getters never return null on a fresh builder
             * even when the presence bit is clear.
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
             * Every string getter below follows this same lazy-decode pattern. When the field was
             * never set, it returns the "" default, so call the matching hasX method to tell an
             * absent field from an empty one.
             */
            public final String getInterval6() {
                Object ref = interval6_;
                if (!(ref instanceof String)) {
                    // The field holds either a String or a ByteString. Any other value, including
                    // null, makes this cast throw ClassCastException. toStringUtf8 replaces
                    // malformed UTF-8 bytes rather than throwing.
                    String s = ((ByteString) ref).toStringUtf8();
                    // Overwriting the field with the decoded String means later calls take the
                    // instanceof branch and skip decoding. The presence bit is left untouched, so
                    // a cached value still counts as set only if its bit was already set.
                    interval6_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public final String getInterval7() {
                Object ref = interval7_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    interval7_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public final String getInterval8() {
                Object ref = interval8_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    interval8_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public final String getKeyName() {
                Object ref = keyName_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    keyName_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public final String getLength() {
                Object ref = length_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    length_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public final String getLineId() {
                Object ref = lineId_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    lineId_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public final String getLoop() {
                Object ref = loop_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    loop_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public final String getName() {
                Object ref = name_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    name_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public final String getPaperTableId() {
                Object ref = paperTableId_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    paperTableId_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public final String getPhotoFolder() {
                Object ref = photoFolder_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    photoFolder_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public final String getPhotoId() {
                Object ref = photoId_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    photoId_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public final String getServicePeriod() {
                Object ref = servicePeriod_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    servicePeriod_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public final String getSpeed() {
                Object ref = speed_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    speed_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public final String getStartTime() {
                Object ref = startTime_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    startTime_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public final String getStationdes() {
                Object ref = stationdes_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    stationdes_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public final String getStatus() {
                Object ref = status_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    status_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public final String getTerminalName() {
                Object ref = terminalName_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    terminalName_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public final String getTerminalSpell() {
                Object ref = terminalSpell_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    terminalSpell_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public final String getTimeDesc() {
                Object ref = timeDesc_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    timeDesc_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public final String getTimeInterval1() {
                Object ref = timeInterval1_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    timeInterval1_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public final String getTimeInterval2() {
                Object ref = timeInterval2_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    timeInterval2_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public final String getTimeInterval3() {
                Object ref = timeInterval3_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    timeInterval3_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public final String getTimeInterval4() {
                Object ref = timeInterval4_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    timeInterval4_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public final String getTimeInterval5() {
                Object ref = timeInterval5_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    timeInterval5_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public final String getTimeInterval6() {
                Object ref = timeInterval6_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    timeInterval6_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public final String getTimeInterval7() {
                Object ref = timeInterval7_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    timeInterval7_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public final String getTimeInterval8() {
                Object ref = timeInterval8_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    timeInterval8_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public final String getTotalPrice() {
                Object ref = totalPrice_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    totalPrice_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public final String getType() {
                Object ref = type_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    type_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public final String getXys() {
                Object ref = xys_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    xys_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * True only when the presence bit is set. The masks are fixed per field, and changing
             * one would misreport presence for both the old owner and the new owner of that bit.
             */
            public final boolean hasAir() {
                return ((bitField0_ & 0x00080000) == 0x00080000);
            }

            public final boolean hasAutoTicket() {
                return ((bitField0_ & 0x00004000) == 0x00004000);
            }

            public final boolean hasBasicPrice() {
                return ((bitField0_ & 0x00000800) == 0x00000800);
            }

            public final boolean hasCommutationTicket() {
                return ((bitField0_ & 0x00002000) == 0x00002000);
            }

            public final boolean hasCompany() {
                return ((bitField0_ & 0x00000400) == 0x00000400);
            }

            public final boolean hasDataSource() {
                return ((bitField0_ & 0x00040000) == 0x00040000);
            }

            public final boolean hasDescription() {
                return ((bitField0_ & 0x00100000) == 0x00100000);
            }

            public final boolean hasDoubleDeck() {
                return ((bitField0_ & 0x00020000) == 0x00020000);
            }

            public final boolean hasEndTime() {
                return ((bitField0_ & 0x00000200) == 0x00000200);
            }

            public final boolean hasExpressWay() {
                return ((bitField1_ & 0x00000400) == 0x00000400);
            }

            public final boolean hasFrontName() {
                return ((bitField0_ & 0x00000040) == 0x00000040);
            }

            public final boolean hasFrontSpell() {
                return ((bitField0_ & 0x00400000) == 0x00400000);
            }

            public final boolean hasGpsfileId() {
                return ((bitField1_ & 0x00000800) == 0x00000800);
            }

            public final boolean hasIcCard() {
                return ((bitField0_ & 0x00008000) == 0x00008000);
            }

            /**
             * timeIntervalN and intervalN take alternating bits. For example, timeInterval1 is
             * 0x02000000, interval1 is 0x04000000, timeInterval2 is 0x08000000 and interval2 is
             * 0x10000000. A new field needs a free bit, not one of the next bits in sequence.
             */
            public final boolean hasInterval1() {
                return ((bitField0_ & 0x04000000) == 0x04000000);
            }

            public final boolean hasInterval2() {
                return ((bitField0_ & 0x10000000) == 0x10000000);
            }

            public final boolean hasInterval3() {
                return ((bitField0_ & 0x40000000) == 0x40000000);
            }

            /**
             * The presence bits overflow into bitField1_ here. Bit 0 of bitField1_ is interval4,
             * so a field's bit must be tested in the right word: 0x00000001 in bitField0_ means
             * length, not interval4.
             */
            public final boolean hasInterval4() {
                return ((bitField1_ & 0x00000001) == 0x00000001);
            }

            public final boolean hasInterval5() {
                return ((bitField1_ & 0x00000004) == 0x00000004);
            }

            public final boolean hasInterval6() {
                return ((bitField1_ & 0x00000010) == 0x00000010);
            }

            public final boolean hasInterval7() {
                return ((bitField1_ & 0x00000040) == 0x00000040);
            }

            public final boolean hasInterval8() {
                return ((bitField1_ & 0x00000100) == 0x00000100);
            }

            public final boolean hasKeyName() {
                return ((bitField0_ & 0x00000020) == 0x00000020);
            }

            /**
             * Bit 0 of bitField0_; the message's first field maps to the lowest bit.
             */
            public final boolean hasLength() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            public final boolean hasLineId() {
                return ((bitField0_ & 0x00000010) == 0x00000010);
            }

            public final boolean hasLoop() {
                return ((bitField0_ & 0x00010000) == 0x00010000);
            }

            public final boolean hasName() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            public final boolean hasPaperTableId() {
                return ((bitField1_ & 0x00004000) == 0x00004000);
            }

            public final boolean hasPhotoFolder() {
                return ((bitField1_ & 0x00002000) == 0x00002000);
            }

            public final boolean hasPhotoId() {
                return ((bitField1_ & 0x00001000) == 0x00001000);
            }

            public final boolean hasServicePeriod() {
                return ((bitField0_ & 0x01000000) == 0x01000000);
            }

            public final boolean hasSpeed() {
                return ((bitField0_ & 0x00200000) == 0x00200000);
            }

            public final boolean hasStartTime() {
                return ((bitField0_ & 0x00000100) == 0x00000100);
            }

            public final boolean hasStationdes() {
                return ((bitField1_ & 0x00008000) == 0x00008000);
            }

            public final boolean hasStatus() {
                return ((bitField0_ & 0x00000008) == 0x00000008);
            }

            public final boolean hasTerminalName() {
                return ((bitField0_ & 0x00000080) == 0x00000080);
            }

            public final boolean hasTerminalSpell() {
                return ((bitField0_ & 0x00800000) == 0x00800000);
            }

            public final boolean hasTimeDesc() {
                return ((bitField1_ & 0x00000200) == 0x00000200);
            }

            public final boolean hasTimeInterval1() {
                return ((bitField0_ & 0x02000000) == 0x02000000);
            }

            public final boolean hasTimeInterval2() {
                return ((bitField0_ & 0x08000000) == 0x08000000);
            }

            public final boolean hasTimeInterval3() {
                return ((bitField0_ & 0x20000000) == 0x20000000);
            }

            /**
             * Bit 31 of bitField0_ is the int sign bit, so 0x80000000 equals Integer.MIN_VALUE.
             * The equality test still works because both sides are the same int. Don't rewrite
             * this test as "(bitField0_ & mask) > 0": the result would be negative and read as
             * absent.
             */
            public final boolean hasTimeInterval4() {
                return ((bitField0_ & 0x80000000) == 0x80000000);
            }

            public final boolean hasTimeInterval5() {
                return ((bitField1_ & 0x00000002) == 0x00000002);
            }

            public final boolean hasTimeInterval6() {
                return ((bitField1_ & 0x00000008) == 0x00000008);
            }

            public final boolean hasTimeInterval7() {
                return ((bitField1_ & 0x00000020) == 0x00000020);
            }

            public final boolean hasTimeInterval8() {
                return ((bitField1_ & 0x00000080) == 0x00000080);
            }

            public final boolean hasTotalPrice() {
                return ((bitField0_ & 0x00001000) == 0x00001000);
            }

            public final boolean hasType() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }

            public final boolean hasXys() {
                // The highest bit in use, 0x00010000 in bitField1_. Bits above it are free.
                return ((bitField1_ & 0x00010000) == 0x00010000);
            }

            /**
             * protobuf's reflective get, set and has operations go through this table. Returning a
             * different table would map field names to the wrong accessors.
             */
            protected final FieldAccessorTable internalGetFieldAccessorTable() {
                return internal_static_BusLine_fieldAccessorTable;
            }

            /**
             * Reports whether all twenty fields tracked in bitField0_ are present: length, name,
             * type, status, lineId, keyName, frontName, terminalName, startTime, endTime, company,
             * basicPrice, totalPrice, commutationTicket, autoTicket, icCard, loop, doubleDeck,
             * dataSource and air. It returns false at the first absent one, so the order of the
             * checks never changes the answer. No bitField1_ field is checked, so expressWay, the
             * intervals from 4 on, timeDesc, photo data, stationdes and xys may all be absent.
             * Each new required field needs its own check added here.
             */
            public final boolean isInitialized() {
                if (!hasLength())
                    return false;
                if (!hasName())
                    return false;
                if (!hasType())
                    return false;
                if (!hasStatus())
                    return false;
                if (!hasLineId())
                    return false;
                if (!hasKeyName())
                    return false;
                if (!hasFrontName())
                    return false;
                if (!hasTerminalName())
                    return false;
                if (!hasStartTime())
                    return false;
                if (!hasEndTime())
                    return false;
                if (!hasCompany())
                    return false;
                if (!hasBasicPrice())
                    return false;
                if (!hasTotalPrice())
                    return false;
                if (!hasCommutationTicket())
                    return false;
                if (!hasAutoTicket())
                    return false;
                if (!hasIcCard())
                    return false;
                if (!hasLoop())
                    return false;
                if (!hasDoubleDeck())
                    return false;
                if (!hasDataSource())
                    return false;
                if (!hasAir())
                    return false;
                // Reached only when all twenty checks above have passed.
                return true;
            }

        }

    }

}
