/*
 * Defines three protocol-buffer messages for bus line lookups: BusLine, a record of 49 string
 * fields numbered 1 to 49; BusLineResponse, which carries a repeated list of BusLine records plus
 * count, searchtime, record, total and cache; and BusLineRequest, which wraps a nested
 * CommonProtoBuf.Common with cityCode and six optional query strings. Apart from the shared
 * default instances, each message is made only through its nested Builder, whose setters raise
 * presence bits that buildPartial copies onto the new, immutable message. The static parse methods
 * run the builder's tag-reading mergeFrom and then buildParsed, which rejects a result that lacks
 * required fields. Writing calls getSerializedSize before writeTo, so sizes and UTF-8 byte forms
 * are memoized first. Every string field is an Object that switches between String and ByteString
 * as getters and Bytes methods are called.
 */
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
import com.google.protobuf.SingleFieldBuilder;
import com.google.protobuf.UnknownFieldSet;
import com.sydedex.mapapi.core.CommonProtoBuf;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Outer holder for the three message classes, their OrBuilder read interfaces, and the static
 * descriptor and field-accessor slots. Those slots are package-private and non-final, and
 * getDescriptor and internalGetFieldAccessorTable return whatever object is stored in them, with
 * no check of their own.
 */
public final class BusLineProtoBuf {

	/**
	 * Immutable bus line record whose 49 fields are all strings. A field counts as present only
	 * when its bit is set: fields 1 to 32 use bit n-1 of bitField0_, and fields 33 to 49 use bit
	 * n-33 of bitField1_. For example, field 33 (interval4) is bit 0x1 of bitField1_ and field 49
	 * (xys) is bit 0x10000. isInitialized requires fields 1 to 20, length through air, and every
	 * other field may be absent.
	 */
	public static final class BusLine extends GeneratedMessage implements BusLineOrBuilder {
		/**
		 * Shared empty record returned by getDefaultInstance and getDefaultInstanceForType.
		 * Builder.mergeFrom skips it by identity, and the builder's clearX methods read their
		 * reset values from it.
		 */
		private static final BusLine defaultInstance;
		static {
			// Created once in the static initializer through the boolean constructor, so its
			// strings are empty and both bit words stay zero; no has method returns true for it.
			defaultInstance = new BusLine(true);
		}

		private BusLine(boolean noInit) {
			// Only the default instance is made this way; its fields start at their defaults.
			initFields();
		}

		/**
		 * Only Builder.buildPartial calls this, and it sets all 49 fields and both bit words right
		 * after; the superclass constructor takes the builder's unknown fields.
		 */
		private BusLine(Builder builder) {
			super(builder);
		}

		/**
		 * The returned object is final and shared, so code may compare against it with == as
		 * Builder.mergeFrom does, rather than calling equals.
		 */
		public static BusLine getDefaultInstance() {
			return defaultInstance;
		}

		/**
		 * Returns the outer class's descriptor slot; reflection-based library calls on BusLine
		 * read the fields through that descriptor.
		 */
		public static final Descriptors.Descriptor getDescriptor() {
			return BusLineProtoBuf.internal_static_BusLine_descriptor;
		}

		/**
		 * Byte form of field 20, air (bit 0x80000). When the field still holds a String, its UTF-8
		 * encoding is built once and stored back in place of the String, so writeTo reuses the
		 * bytes that getSerializedSize already made. A value read from the wire is already a
		 * ByteString and is returned unchanged.
		 */
		private ByteString getAirBytes() {
			Object obj = air_;
			if(obj instanceof String) {
				ByteString bytestring;
				air_ = bytestring = ByteString.copyFromUtf8((String)obj);
				return bytestring;
			} else {
				return (ByteString)obj;
			}
		}

		/**
		 * Byte form of field 15, autoTicket (bit 0x4000, tag 122). After this runs the field holds
		 * a ByteString, and a later getAutoTicket decodes it back to a String, so the stored form
		 * can switch back and forth while getters and Bytes methods are called in turn.
		 */
		private ByteString getAutoTicketBytes() {
			Object obj = autoTicket_;
			if(obj instanceof String) {
				ByteString bytestring;
				autoTicket_ = bytestring = ByteString.copyFromUtf8((String)obj);
				return bytestring;
			} else {
				return (ByteString)obj;
			}
		}

		/**
		 * Byte form of field 12, basicPrice (bit 0x800). Only getSerializedSize and writeTo call
		 * this, and only when the bit is set, so an absent field is never encoded.
		 */
		private ByteString getBasicPriceBytes() {
			Object obj = basicPrice_;
			if(obj instanceof String) {
				ByteString bytestring;
				basicPrice_ = bytestring = ByteString.copyFromUtf8((String)obj);
				return bytestring;
			} else {
				return (ByteString)obj;
			}
		}

		/**
		 * Byte form of field 14, commutationTicket (bit 0x2000). Its wire tag is 114, which still
		 * fits in one varint byte because field numbers up to 15 give tags below 128.
		 */
		private ByteString getCommutationTicketBytes() {
			Object obj = commutationTicket_;
			if(obj instanceof String) {
				ByteString bytestring;
				commutationTicket_ = bytestring = ByteString.copyFromUtf8((String)obj);
				return bytestring;
			} else {
				return (ByteString)obj;
			}
		}

		/**
		 * Byte form of field 11, company (bit 0x400). This is one of the twenty required fields,
		 * so a record that passed buildParsed or build always reaches this call during writeTo.
		 */
		private ByteString getCompanyBytes() {
			Object obj = company_;
			if(obj instanceof String) {
				ByteString bytestring;
				company_ = bytestring = ByteString.copyFromUtf8((String)obj);
				return bytestring;
			} else {
				return (ByteString)obj;
			}
		}

		/**
		 * Byte form of field 19, dataSource (bit 0x40000). The tag 154 needs two varint bytes, so
		 * an empty value still costs 2 + 1 = 3 bytes on the wire.
		 */
		private ByteString getDataSourceBytes() {
			Object obj = dataSource_;
			if(obj instanceof String) {
				ByteString bytestring;
				dataSource_ = bytestring = ByteString.copyFromUtf8((String)obj);
				return bytestring;
			} else {
				return (ByteString)obj;
			}
		}

		/**
		 * Byte form of field 21, description (bit 0x100000). This is the first field after the
		 * required block, so it is written only when a setter or the parser raised its bit.
		 */
		private ByteString getDescriptionBytes() {
			Object obj = description_;
			if(obj instanceof String) {
				ByteString bytestring;
				description_ = bytestring = ByteString.copyFromUtf8((String)obj);
				return bytestring;
			} else {
				return (ByteString)obj;
			}
		}

		/**
		 * Byte form of field 18, doubleDeck (bit 0x20000). The encoded bytes replace the String,
		 * so any later size or write call skips the UTF-8 encoding step.
		 */
		private ByteString getDoubleDeckBytes() {
			Object obj = doubleDeck_;
			if(obj instanceof String) {
				ByteString bytestring;
				doubleDeck_ = bytestring = ByteString.copyFromUtf8((String)obj);
				return bytestring;
			} else {
				return (ByteString)obj;
			}
		}

		/**
		 * Byte form of field 10, endTime (bit 0x200, tag 82). getSerializedSize and writeTo call
		 * it under the same mask, so the counted size and the written bytes cover the same fields.
		 */
		private ByteString getEndTimeBytes() {
			Object obj = endTime_;
			if(obj instanceof String) {
				ByteString bytestring;
				endTime_ = bytestring = ByteString.copyFromUtf8((String)obj);
				return bytestring;
			} else {
				return (ByteString)obj;
			}
		}

		/**
		 * Byte form of field 43, expressWay, whose presence bit is 0x400 in bitField1_, not
		 * bitField0_; fields from 33 on use the second bit word.
		 */
		private ByteString getExpressWayBytes() {
			Object obj = expressWay_;
			if(obj instanceof String) {
				ByteString bytestring;
				expressWay_ = bytestring = ByteString.copyFromUtf8((String)obj);
				return bytestring;
			} else {
				return (ByteString)obj;
			}
		}

		/**
		 * Byte form of field 7, frontName (bit 0x40). isInitialized requires this field even
		 * though it is a plain string.
		 */
		private ByteString getFrontNameBytes() {
			Object obj = frontName_;
			if(obj instanceof String) {
				ByteString bytestring;
				frontName_ = bytestring = ByteString.copyFromUtf8((String)obj);
				return bytestring;
			} else {
				return (ByteString)obj;
			}
		}

		/**
		 * Byte form of field 23, frontSpell (bit 0x400000). The tag is 23 × 8 + 2 = 186, which
		 * takes two varint bytes.
		 */
		private ByteString getFrontSpellBytes() {
			Object obj = frontSpell_;
			if(obj instanceof String) {
				ByteString bytestring;
				frontSpell_ = bytestring = ByteString.copyFromUtf8((String)obj);
				return bytestring;
			} else {
				return (ByteString)obj;
			}
		}

		/**
		 * Byte form of field 44, gpsfileId (bit 0x800 of bitField1_, tag 354).
		 */
		private ByteString getGpsfileIdBytes() {
			Object obj = gpsfileId_;
			if(obj instanceof String) {
				ByteString bytestring;
				gpsfileId_ = bytestring = ByteString.copyFromUtf8((String)obj);
				return bytestring;
			} else {
				return (ByteString)obj;
			}
		}

		/**
		 * Byte form of field 16, icCard (bit 0x8000). This is the lowest field number whose tag,
		 * 130, needs two varint bytes, so an empty value costs 3 bytes.
		 */
		private ByteString getIcCardBytes() {
			Object obj = icCard_;
			if(obj instanceof String) {
				ByteString bytestring;
				icCard_ = bytestring = ByteString.copyFromUtf8((String)obj);
				return bytestring;
			} else {
				return (ByteString)obj;
			}
		}

		/**
		 * Byte form of field 27, interval1 (bit 0x4000000). Fields from 26 to 41 alternate
		 * timeIntervalN and intervalN, so the intervalN fields take the odd numbers 27, 29, 31,
		 * and so on up to 41.
		 */
		private ByteString getInterval1Bytes() {
			Object obj = interval1_;
			if(obj instanceof String) {
				ByteString bytestring;
				interval1_ = bytestring = ByteString.copyFromUtf8((String)obj);
				return bytestring;
			} else {
				return (ByteString)obj;
			}
		}

		/**
		 * Byte form of field 29, interval2 (bit 0x10000000 of bitField0_).
		 */
		private ByteString getInterval2Bytes() {
			Object obj = interval2_;
			if(obj instanceof String) {
				ByteString bytestring;
				interval2_ = bytestring = ByteString.copyFromUtf8((String)obj);
				return bytestring;
			} else {
				return (ByteString)obj;
			}
		}

		/**
		 * Byte form of field 31, interval3 (bit 0x40000000), the last field that fits below the
		 * sign bit of bitField0_.
		 */
		private ByteString getInterval3Bytes() {
			Object obj = interval3_;
			if(obj instanceof String) {
				ByteString bytestring;
				interval3_ = bytestring = ByteString.copyFromUtf8((String)obj);
				return bytestring;
			} else {
				return (ByteString)obj;
			}
		}

		/**
		 * Byte form of field 33, interval4, the first field tracked in bitField1_ (bit 0x1). Its
		 * tag is 266.
		 */
		private ByteString getInterval4Bytes() {
			Object obj = interval4_;
			if(obj instanceof String) {
				ByteString bytestring;
				interval4_ = bytestring = ByteString.copyFromUtf8((String)obj);
				return bytestring;
			} else {
				return (ByteString)obj;
			}
		}

		/**
		 * Byte form of field 35, interval5 (bit 0x4 of bitField1_).
		 */
		private ByteString getInterval5Bytes() {
			Object obj = interval5_;
			if(obj instanceof String) {
				ByteString bytestring;
				interval5_ = bytestring = ByteString.copyFromUtf8((String)obj);
				return bytestring;
			} else {
				return (ByteString)obj;
			}
		}

		/**
		 * Byte form of field 37, interval6 (bit 0x10 of bitField1_, tag 298).
		 */
		private ByteString getInterval6Bytes() {
			Object obj = interval6_;
			if(obj instanceof String) {
				ByteString bytestring;
				interval6_ = bytestring = ByteString.copyFromUtf8((String)obj);
				return bytestring;
			} else {
				return (ByteString)obj;
			}
		}

		/**
		 * Byte form of field 39, interval7 (bit 0x40 of bitField1_).
		 */
		private ByteString getInterval7Bytes() {
			Object obj = interval7_;
			if(obj instanceof String) {
				ByteString bytestring;
				interval7_ = bytestring = ByteString.copyFromUtf8((String)obj);
				return bytestring;
			} else {
				return (ByteString)obj;
			}
		}

		/**
		 * Byte form of field 41, interval8 (bit 0x100 of bitField1_, tag 330).
		 */
		private ByteString getInterval8Bytes() {
			Object obj = interval8_;
			if(obj instanceof String) {
				ByteString bytestring;
				interval8_ = bytestring = ByteString.copyFromUtf8((String)obj);
				return bytestring;
			} else {
				return (ByteString)obj;
			}
		}

		/**
		 * Byte form of field 6, keyName (bit 0x20). The field is required by isInitialized.
		 */
		private ByteString getKeyNameBytes() {
			Object obj = keyName_;
			if(obj instanceof String) {
				ByteString bytestring;
				keyName_ = bytestring = ByteString.copyFromUtf8((String)obj);
				return bytestring;
			} else {
				return (ByteString)obj;
			}
		}

		/**
		 * Byte form of field 1, length (bit 0x1, tag 10). It is the first field that
		 * getSerializedSize and writeTo handle; an encoded value of two bytes costs 1 + 1 + 2 = 4
		 * bytes.
		 */
		private ByteString getLengthBytes() {
			Object obj = length_;
			if(obj instanceof String) {
				ByteString bytestring;
				length_ = bytestring = ByteString.copyFromUtf8((String)obj);
				return bytestring;
			} else {
				return (ByteString)obj;
			}
		}

		/**
		 * Byte form of field 5, lineId (bit 0x10, tag 42), one of the required fields.
		 */
		private ByteString getLineIdBytes() {
			Object obj = lineId_;
			if(obj instanceof String) {
				ByteString bytestring;
				lineId_ = bytestring = ByteString.copyFromUtf8((String)obj);
				return bytestring;
			} else {
				return (ByteString)obj;
			}
		}

		/**
		 * Byte form of field 17, loop (bit 0x10000, tag 138).
		 */
		private ByteString getLoopBytes() {
			Object obj = loop_;
			if(obj instanceof String) {
				ByteString bytestring;
				loop_ = bytestring = ByteString.copyFromUtf8((String)obj);
				return bytestring;
			} else {
				return (ByteString)obj;
			}
		}

		/**
		 * Byte form of field 2, name (bit 0x2, tag 18).
		 */
		private ByteString getNameBytes() {
			Object obj = name_;
			if(obj instanceof String) {
				ByteString bytestring;
				name_ = bytestring = ByteString.copyFromUtf8((String)obj);
				return bytestring;
			} else {
				return (ByteString)obj;
			}
		}

		/**
		 * Byte form of field 47, paperTableId (bit 0x4000 of bitField1_).
		 */
		private ByteString getPaperTableIdBytes() {
			Object obj = paperTableId_;
			if(obj instanceof String) {
				ByteString bytestring;
				paperTableId_ = bytestring = ByteString.copyFromUtf8((String)obj);
				return bytestring;
			} else {
				return (ByteString)obj;
			}
		}

		/**
		 * Byte form of field 46, photoFolder (bit 0x2000 of bitField1_, tag 370).
		 */
		private ByteString getPhotoFolderBytes() {
			Object obj = photoFolder_;
			if(obj instanceof String) {
				ByteString bytestring;
				photoFolder_ = bytestring = ByteString.copyFromUtf8((String)obj);
				return bytestring;
			} else {
				return (ByteString)obj;
			}
		}

		/**
		 * Byte form of field 45, photoId (bit 0x1000 of bitField1_).
		 */
		private ByteString getPhotoIdBytes() {
			Object obj = photoId_;
			if(obj instanceof String) {
				ByteString bytestring;
				photoId_ = bytestring = ByteString.copyFromUtf8((String)obj);
				return bytestring;
			} else {
				return (ByteString)obj;
			}
		}

		/**
		 * Byte form of field 25, servicePeriod (bit 0x1000000, tag 202).
		 */
		private ByteString getServicePeriodBytes() {
			Object obj = servicePeriod_;
			if(obj instanceof String) {
				ByteString bytestring;
				servicePeriod_ = bytestring = ByteString.copyFromUtf8((String)obj);
				return bytestring;
			} else {
				return (ByteString)obj;
			}
		}

		/**
		 * Byte form of field 22, speed (bit 0x200000); optional, so it is often left as the empty
		 * String from the builder and never reaches this method.
		 */
		private ByteString getSpeedBytes() {
			Object obj = speed_;
			if(obj instanceof String) {
				ByteString bytestring;
				speed_ = bytestring = ByteString.copyFromUtf8((String)obj);
				return bytestring;
			} else {
				return (ByteString)obj;
			}
		}

		/**
		 * Byte form of field 9, startTime (bit 0x100, tag 74), one of the required fields.
		 */
		private ByteString getStartTimeBytes() {
			Object obj = startTime_;
			if(obj instanceof String) {
				ByteString bytestring;
				startTime_ = bytestring = ByteString.copyFromUtf8((String)obj);
				return bytestring;
			} else {
				return (ByteString)obj;
			}
		}

		/**
		 * Byte form of field 48, stationdes (bit 0x8000 of bitField1_, tag 386).
		 */
		private ByteString getStationdesBytes() {
			Object obj = stationdes_;
			if(obj instanceof String) {
				ByteString bytestring;
				stationdes_ = bytestring = ByteString.copyFromUtf8((String)obj);
				return bytestring;
			} else {
				return (ByteString)obj;
			}
		}

		/**
		 * Byte form of field 4, status (bit 0x8, tag 34).
		 */
		private ByteString getStatusBytes() {
			Object obj = status_;
			if(obj instanceof String) {
				ByteString bytestring;
				status_ = bytestring = ByteString.copyFromUtf8((String)obj);
				return bytestring;
			} else {
				return (ByteString)obj;
			}
		}

		// Converts a lazily held String field to its UTF-8 bytes and caches the result.
		private ByteString getTerminalNameBytes() {
			// This is field 8, terminalName (bit 0x80, tag 66), which isInitialized requires; the
			// swap to bytes happens on the first size or write call.
			Object obj = terminalName_;
			if(obj instanceof String) {
				ByteString bytestring;
				terminalName_ = bytestring = ByteString.copyFromUtf8((String)obj);
				return bytestring;
			} else {
				return (ByteString)obj;
			}
		}

		/**
		 * Byte form of field 24, terminalSpell (bit 0x800000, tag 194).
		 */
		private ByteString getTerminalSpellBytes() {
			Object obj = terminalSpell_;
			if(obj instanceof String) {
				ByteString bytestring;
				terminalSpell_ = bytestring = ByteString.copyFromUtf8((String)obj);
				return bytestring;
			} else {
				return (ByteString)obj;
			}
		}

		/**
		 * Byte form of field 42, timeDesc (bit 0x200 of bitField1_).
		 */
		private ByteString getTimeDescBytes() {
			Object obj = timeDesc_;
			if(obj instanceof String) {
				ByteString bytestring;
				timeDesc_ = bytestring = ByteString.copyFromUtf8((String)obj);
				return bytestring;
			} else {
				return (ByteString)obj;
			}
		}

		/**
		 * Byte form of field 26, timeInterval1 (bit 0x2000000, tag 210), which starts the
		 * alternating time/interval block that runs to field 41.
		 */
		private ByteString getTimeInterval1Bytes() {
			Object obj = timeInterval1_;
			if(obj instanceof String) {
				ByteString bytestring;
				timeInterval1_ = bytestring = ByteString.copyFromUtf8((String)obj);
				return bytestring;
			} else {
				return (ByteString)obj;
			}
		}

		/**
		 * Byte form of field 28, timeInterval2 (bit 0x8000000).
		 */
		private ByteString getTimeInterval2Bytes() {
			Object obj = timeInterval2_;
			if(obj instanceof String) {
				ByteString bytestring;
				timeInterval2_ = bytestring = ByteString.copyFromUtf8((String)obj);
				return bytestring;
			} else {
				return (ByteString)obj;
			}
		}

		/**
		 * Byte form of field 30, timeInterval3 (bit 0x20000000, tag 242).
		 */
		private ByteString getTimeInterval3Bytes() {
			Object obj = timeInterval3_;
			if(obj instanceof String) {
				ByteString bytestring;
				timeInterval3_ = bytestring = ByteString.copyFromUtf8((String)obj);
				return bytestring;
			} else {
				return (ByteString)obj;
			}
		}

		/**
		 * Byte form of field 32, timeInterval4, which uses bit 0x80000000, the sign bit of
		 * bitField0_; its tag is 258.
		 */
		private ByteString getTimeInterval4Bytes() {
			Object obj = timeInterval4_;
			if(obj instanceof String) {
				ByteString bytestring;
				timeInterval4_ = bytestring = ByteString.copyFromUtf8((String)obj);
				return bytestring;
			} else {
				return (ByteString)obj;
			}
		}

		/**
		 * Byte form of field 34, timeInterval5 (bit 0x2 of bitField1_).
		 */
		private ByteString getTimeInterval5Bytes() {
			Object obj = timeInterval5_;
			if(obj instanceof String) {
				ByteString bytestring;
				timeInterval5_ = bytestring = ByteString.copyFromUtf8((String)obj);
				return bytestring;
			} else {
				return (ByteString)obj;
			}
		}

		/**
		 * Byte form of field 36, timeInterval6 (bit 0x8 of bitField1_, tag 290).
		 */
		private ByteString getTimeInterval6Bytes() {
			Object obj = timeInterval6_;
			if(obj instanceof String) {
				ByteString bytestring;
				timeInterval6_ = bytestring = ByteString.copyFromUtf8((String)obj);
				return bytestring;
			} else {
				return (ByteString)obj;
			}
		}

		/**
		 * Byte form of field 38, timeInterval7 (bit 0x20 of bitField1_).
		 */
		private ByteString getTimeInterval7Bytes() {
			Object obj = timeInterval7_;
			if(obj instanceof String) {
				ByteString bytestring;
				timeInterval7_ = bytestring = ByteString.copyFromUtf8((String)obj);
				return bytestring;
			} else {
				return (ByteString)obj;
			}
		}

		/**
		 * Byte form of field 40, timeInterval8 (bit 0x80 of bitField1_, tag 322).
		 */
		private ByteString getTimeInterval8Bytes() {
			Object obj = timeInterval8_;
			if(obj instanceof String) {
				ByteString bytestring;
				timeInterval8_ = bytestring = ByteString.copyFromUtf8((String)obj);
				return bytestring;
			} else {
				return (ByteString)obj;
			}
		}

		/**
		 * Byte form of field 13, totalPrice (bit 0x1000, tag 106).
		 */
		private ByteString getTotalPriceBytes() {
			Object obj = totalPrice_;
			if(obj instanceof String) {
				ByteString bytestring;
				totalPrice_ = bytestring = ByteString.copyFromUtf8((String)obj);
				return bytestring;
			} else {
				return (ByteString)obj;
			}
		}

		/**
		 * Byte form of field 3, type (bit 0x4, tag 26).
		 */
		private ByteString getTypeBytes() {
			Object obj = type_;
			if(obj instanceof String) {
				ByteString bytestring;
				type_ = bytestring = ByteString.copyFromUtf8((String)obj);
				return bytestring;
			} else {
				return (ByteString)obj;
			}
		}

		/**
		 * Byte form of field 49, xys, the highest field (bit 0x10000 of bitField1_, tag 49 × 8 + 2
		 * = 394). The bits above 0x10000 in bitField1_ are never set.
		 */
		private ByteString getXysBytes() {
			Object obj = xys_;
			if(obj instanceof String) {
				ByteString bytestring;
				xys_ = bytestring = ByteString.copyFromUtf8((String)obj);
				return bytestring;
			} else {
				return (ByteString)obj;
			}
		}

		/**
		 * Sets every field to an empty String; only the boolean constructor calls this, for the
		 * default instance. Records from buildPartial take their values from the builder instead,
		 * and since their bits stay clear for absent fields, these empty strings are what getters
		 * return when a field is missing.
		 */
		private void initFields() {
			length_ = "";
			name_ = "";
			type_ = "";
			status_ = "";
			lineId_ = "";
			keyName_ = "";
			frontName_ = "";
			terminalName_ = "";
			startTime_ = "";
			endTime_ = "";
			company_ = "";
			basicPrice_ = "";
			totalPrice_ = "";
			commutationTicket_ = "";
			autoTicket_ = "";
			icCard_ = "";
			loop_ = "";
			doubleDeck_ = "";
			dataSource_ = "";
			air_ = "";
			description_ = "";
			speed_ = "";
			frontSpell_ = "";
			terminalSpell_ = "";
			servicePeriod_ = "";
			timeInterval1_ = "";
			interval1_ = "";
			timeInterval2_ = "";
			interval2_ = "";
			timeInterval3_ = "";
			interval3_ = "";
			timeInterval4_ = "";
			interval4_ = "";
			timeInterval5_ = "";
			interval5_ = "";
			timeInterval6_ = "";
			interval6_ = "";
			timeInterval7_ = "";
			interval7_ = "";
			timeInterval8_ = "";
			interval8_ = "";
			timeDesc_ = "";
			expressWay_ = "";
			gpsfileId_ = "";
			photoId_ = "";
			photoFolder_ = "";
			paperTableId_ = "";
			stationdes_ = "";
			xys_ = "";
		}

		/**
		 * Gives a builder whose 49 fields are empty strings and whose bit words are zero, so build
		 * would fail until fields 1 to 20 are set.
		 */
		public static BusLine.Builder newBuilder() {
			return BusLine.Builder.create();
		}

		/**
		 * Copies into a fresh builder only the fields whose has method is true in the given
		 * record, plus its unknown fields; passing the default instance gives an empty builder.
		 */
		public static BusLine.Builder newBuilder(BusLine buslinebuf) {
			return newBuilder().mergeFrom(buslinebuf);
		}

		/**
		 * Reads one length-prefixed record. mergeDelimitedFrom returns false when the stream ends
		 * before any prefix byte, and that becomes null here. Otherwise buildParsed throws
		 * InvalidProtocolBufferException if any of fields 1 to 20 is missing.
		 */
		public static BusLine parseDelimitedFrom(InputStream inputstream) throws IOException {
			BusLine.Builder buslinebuf_builder = newBuilder();
			if(buslinebuf_builder.mergeDelimitedFrom(inputstream)) {
				return buslinebuf_builder.buildParsed();
			}
			else
			{
				return null;
			}
		}

		/**
		 * Same as the one-argument form; the registry is passed through, though no BusLine field
		 * is an extension, so it can only affect unknown-field handling inside the library.
		 */
		public static BusLine parseDelimitedFrom(InputStream inputstream, ExtensionRegistryLite extensionregistrylite) throws IOException {
			BusLine.Builder buslinebuf_builder = newBuilder();
			if(buslinebuf_builder.mergeDelimitedFrom(inputstream, extensionregistrylite)) {
				return buslinebuf_builder.buildParsed();
			}
			else
			{
				return null;
			}
		}

		/**
		 * The cast narrows the inherited mergeFrom return type back to BusLine.Builder, so that
		 * buildParsed, a private builder method, can be called on it.
		 */
		public static BusLine parseFrom(ByteString bytestring) throws InvalidProtocolBufferException {
			return ((BusLine.Builder)newBuilder().mergeFrom(bytestring)).buildParsed();
		}

		public static BusLine parseFrom(ByteString bytestring, ExtensionRegistryLite extensionregistrylite) throws InvalidProtocolBufferException {
			return ((BusLine.Builder)newBuilder().mergeFrom(bytestring, extensionregistrylite)).buildParsed();
		}

		/**
		 * Reads tags until the coded stream reports end of input, so the whole remaining stream is
		 * taken as one record.
		 */
		public static BusLine parseFrom(CodedInputStream codedinputstream) throws IOException {
			return ((BusLine.Builder)newBuilder().mergeFrom(codedinputstream)).buildParsed();
		}

		/**
		 * No cast is needed here because Builder overrides this two-argument mergeFrom and returns
		 * its own type.
		 */
		public static BusLine parseFrom(CodedInputStream codedinputstream, ExtensionRegistryLite extensionregistrylite) throws IOException {
			return newBuilder().mergeFrom(codedinputstream, extensionregistrylite).buildParsed();
		}

		/**
		 * Treats the whole InputStream as one record, unlike parseDelimitedFrom, which reads only
		 * one length-prefixed record and leaves the rest.
		 */
		public static BusLine parseFrom(InputStream instream) throws IOException {
			return ((BusLine.Builder)newBuilder().mergeFrom(instream)).buildParsed();
		}

		public static BusLine parseFrom(InputStream instream, ExtensionRegistryLite extensionregistrylite) throws IOException {
			return ((BusLine.Builder)newBuilder().mergeFrom(instream, extensionregistrylite)).buildParsed();
		}

		/**
		 * Parses a complete byte array. Missing required fields surface as
		 * InvalidProtocolBufferException from buildParsed, not as UninitializedMessageException.
		 */
		public static BusLine parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
			return ((BusLine.Builder)newBuilder().mergeFrom(bytes)).buildParsed();
		}

		public static BusLine parseFrom(byte[] bytes, ExtensionRegistryLite extensionregistrylite) throws InvalidProtocolBufferException {
			return ((BusLine.Builder)newBuilder().mergeFrom(bytes, extensionregistrylite)).buildParsed();
		}

		// Returns the field as a String, caching the decoded value when the bytes are valid UTF-8.
		@Override
		public final String getAir() {
			// Field 20 is required. When the bytes are not valid UTF-8, the ByteString is kept, so
			// writeTo still emits the original bytes and each later call decodes them again.
			Object obj = air_;
			if(obj instanceof String) {
				return (String)obj;
			} else {
				ByteString bytestring = (ByteString)obj;
				String s = bytestring.toStringUtf8();
				if(Internal.isValidUtf8(bytestring)) {
					air_ = s;
				}
				return s;
			}
		}

				/**
				 * Field 15 (bit 0x4000). A field read from the wire is a ByteString until the
				 * first successful read here, after which this getter takes the instanceof String
				 * fast path.
				 */
				@Override
				public final String getAutoTicket() {
					Object obj = autoTicket_;
					if(obj instanceof String) {
						return (String)obj;
					} else {
						ByteString bytestring = (ByteString)obj;
						String s = bytestring.toStringUtf8();
						if(Internal.isValidUtf8(bytestring)) {
							autoTicket_ = s;
						}
						return s;
					}
				}

		/**
		 * Field 12. An absent field returns the empty String that buildPartial copied from the
		 * builder, so use hasBasicPrice to tell absent from empty.
		 */
		@Override
		public final String getBasicPrice() {
			Object obj = basicPrice_;
			if(obj instanceof String) {
				return (String)obj;
			} else {
				ByteString bytestring = (ByteString)obj;
				String s = bytestring.toStringUtf8();
				if(Internal.isValidUtf8(bytestring)) {
					basicPrice_ = s;
				}
				return s;
			}
		}

		/**
		 * Field 14. Decoding happens at most once for valid UTF-8 input, because the String is
		 * stored back into commutationTicket_.
		 */
		@Override
		public final String getCommutationTicket() {
			Object obj = commutationTicket_;
			if(obj instanceof String) {
				return (String)obj;
			} else {
				ByteString bytestring = (ByteString)obj;
				String s = bytestring.toStringUtf8();
				if(Internal.isValidUtf8(bytestring)) {
					commutationTicket_ = s;
				}
				return s;
			}
		}

		/**
		 * Field 11, required. Reading here can swap the field back from ByteString to String after
		 * getSerializedSize has encoded it; the text and its encoded length do not change.
		 */
		@Override
		public final String getCompany() {
			Object obj = company_;
			if(obj instanceof String) {
				return (String)obj;
			} else {
				ByteString bytestring = (ByteString)obj;
				String s = bytestring.toStringUtf8();
				if(Internal.isValidUtf8(bytestring)) {
					company_ = s;
				}
				return s;
			}
		}

		/**
		 * Field 19 (bit 0x40000); same lazy decode-and-cache rule as the other string getters.
		 */
		@Override
		public final String getDataSource() {
			Object obj = dataSource_;
			if(obj instanceof String) {
				return (String)obj;
			} else {
				ByteString bytestring = (ByteString)obj;
				String s = bytestring.toStringUtf8();
				if(Internal.isValidUtf8(bytestring)) {
					dataSource_ = s;
				}
				return s;
			}
		}

		/**
		 * Returns the static default record, not this one, whatever fields this record holds.
		 */
		@Override
		public final BusLine getDefaultInstanceForType() {
			return defaultInstance;
		}

		/**
		 * Field 21, optional; an absent value reads as the empty string.
		 */
		@Override
		public final String getDescription() {
			Object obj = description_;
			if(obj instanceof String) {
				return (String)obj;
			} else {
				ByteString bytestring = (ByteString)obj;
				String s = bytestring.toStringUtf8();
				if(Internal.isValidUtf8(bytestring)) {
					description_ = s;
				}
				return s;
			}
		}

		/**
		 * Field 18. Bytes that are not valid UTF-8 are decoded on every call, since nothing is
		 * cached in that case.
		 */
		@Override
		public final String getDoubleDeck() {
			Object obj = doubleDeck_;
			if(obj instanceof String) {
				return (String)obj;
			} else {
				ByteString bytestring = (ByteString)obj;
				String s = bytestring.toStringUtf8();
				if(Internal.isValidUtf8(bytestring)) {
					doubleDeck_ = s;
				}
				return s;
			}
		}

		/**
		 * Field 10, required (bit 0x200).
		 */
		@Override
		public final String getEndTime() {
			Object obj = endTime_;
			if(obj instanceof String) {
				return (String)obj;
			} else {
				ByteString bytestring = (ByteString)obj;
				String s = bytestring.toStringUtf8();
				if(Internal.isValidUtf8(bytestring)) {
					endTime_ = s;
				}
				return s;
			}
		}

		/**
		 * Field 43; its presence lives in bitField1_ at bit 0x400.
		 */
		@Override
		public final String getExpressWay() {
			Object obj = expressWay_;
			if(obj instanceof String) {
				return (String)obj;
			} else {
				ByteString bytestring = (ByteString)obj;
				String s = bytestring.toStringUtf8();
				if(Internal.isValidUtf8(bytestring)) {
					expressWay_ = s;
				}
				return s;
			}
		}

		/**
		 * Field 7. isInitialized checks this field, so it is present on any record that came from
		 * build or buildParsed.
		 */
		@Override
		public final String getFrontName() {
			Object obj = frontName_;
			if(obj instanceof String) {
				return (String)obj;
			} else {
				ByteString bytestring = (ByteString)obj;
				String s = bytestring.toStringUtf8();
				if(Internal.isValidUtf8(bytestring)) {
					frontName_ = s;
				}
				return s;
			}
		}

		/**
		 * Field 23 (bit 0x400000), optional.
		 */
		@Override
		public final String getFrontSpell() {
			Object obj = frontSpell_;
			if(obj instanceof String) {
				return (String)obj;
			} else {
				ByteString bytestring = (ByteString)obj;
				String s = bytestring.toStringUtf8();
				if(Internal.isValidUtf8(bytestring)) {
					frontSpell_ = s;
				}
				return s;
			}
		}

		/**
		 * Field 44 (bitField1_ bit 0x800), optional.
		 */
		@Override
		public final String getGpsfileId() {
			Object obj = gpsfileId_;
			if(obj instanceof String) {
				return (String)obj;
			} else {
				ByteString bytestring = (ByteString)obj;
				String s = bytestring.toStringUtf8();
				if(Internal.isValidUtf8(bytestring)) {
					gpsfileId_ = s;
				}
				return s;
			}
		}

		/**
		 * Field 16, required; decoded text replaces the bytes only when the bytes are valid UTF-8.
		 */
		@Override
		public final String getIcCard() {
			Object obj = icCard_;
			if(obj instanceof String) {
				return (String)obj;
			} else {
				ByteString bytestring = (ByteString)obj;
				String s = bytestring.toStringUtf8();
				if(Internal.isValidUtf8(bytestring)) {
					icCard_ = s;
				}
				return s;
			}
		}

		/**
		 * Field 27 (bit 0x4000000), optional.
		 */
		@Override
		public final String getInterval1() {
			Object obj = interval1_;
			if(obj instanceof String) {
				return (String)obj;
			} else {
				ByteString bytestring = (ByteString)obj;
				String s = bytestring.toStringUtf8();
				if(Internal.isValidUtf8(bytestring)) {
					interval1_ = s;
				}
				return s;
			}
		}

		/**
		 * Field 29 (bit 0x10000000), optional.
		 */
		@Override
		public final String getInterval2() {
			Object obj = interval2_;
			if(obj instanceof String) {
				return (String)obj;
			} else {
				ByteString bytestring = (ByteString)obj;
				String s = bytestring.toStringUtf8();
				if(Internal.isValidUtf8(bytestring)) {
					interval2_ = s;
				}
				return s;
			}
		}

		/**
		 * Field 31 (bit 0x40000000), optional.
		 */
		@Override
		public final String getInterval3() {
			Object obj = interval3_;
			if(obj instanceof String) {
				return (String)obj;
			} else {
				ByteString bytestring = (ByteString)obj;
				String s = bytestring.toStringUtf8();
				if(Internal.isValidUtf8(bytestring)) {
					interval3_ = s;
				}
				return s;
			}
		}

		/**
		 * Field 33, first of the bitField1_ fields (bit 0x1), optional.
		 */
		@Override
		public final String getInterval4() {
			Object obj = interval4_;
			if(obj instanceof String) {
				return (String)obj;
			} else {
				ByteString bytestring = (ByteString)obj;
				String s = bytestring.toStringUtf8();
				if(Internal.isValidUtf8(bytestring)) {
					interval4_ = s;
				}
				return s;
			}
		}

		/**
		 * Field 35 (bitField1_ bit 0x4).
		 */
		@Override
		public final String getInterval5() {
			Object obj = interval5_;
			if(obj instanceof String) {
				return (String)obj;
			} else {
				ByteString bytestring = (ByteString)obj;
				String s = bytestring.toStringUtf8();
				if(Internal.isValidUtf8(bytestring)) {
					interval5_ = s;
				}
				return s;
			}
		}

		/**
		 * Field 37 (bitField1_ bit 0x10).
		 */
		@Override
		public final String getInterval6() {
			Object obj = interval6_;
			if(obj instanceof String) {
				return (String)obj;
			} else {
				ByteString bytestring = (ByteString)obj;
				String s = bytestring.toStringUtf8();
				if(Internal.isValidUtf8(bytestring)) {
					interval6_ = s;
				}
				return s;
			}
		}

		/**
		 * Field 39 (bitField1_ bit 0x40).
		 */
		@Override
		public final String getInterval7() {
			Object obj = interval7_;
			if(obj instanceof String) {
				return (String)obj;
			} else {
				ByteString bytestring = (ByteString)obj;
				String s = bytestring.toStringUtf8();
				if(Internal.isValidUtf8(bytestring)) {
					interval7_ = s;
				}
				return s;
			}
		}

		/**
		 * Field 41 (bitField1_ bit 0x100).
		 */
		@Override
		public final String getInterval8() {
			Object obj = interval8_;
			if(obj instanceof String) {
				return (String)obj;
			} else {
				ByteString bytestring = (ByteString)obj;
				String s = bytestring.toStringUtf8();
				if(Internal.isValidUtf8(bytestring)) {
					interval8_ = s;
				}
				return s;
			}
		}

		/**
		 * Field 6, required (bit 0x20).
		 */
		@Override
		public final String getKeyName() {
			Object obj = keyName_;
			if(obj instanceof String) {
				return (String)obj;
			} else {
				ByteString bytestring = (ByteString)obj;
				String s = bytestring.toStringUtf8();
				if(Internal.isValidUtf8(bytestring)) {
					keyName_ = s;
				}
				return s;
			}
		}

		/**
		 * Field 1, required, and the first field written; the value is a string, not a number.
		 */
		@Override
		public final String getLength() {
			Object obj = length_;
			if(obj instanceof String) {
				return (String)obj;
			} else {
				ByteString bytestring = (ByteString)obj;
				String s = bytestring.toStringUtf8();
				if(Internal.isValidUtf8(bytestring)) {
					length_ = s;
				}
				return s;
			}
		}

		/**
		 * Field 5, required (bit 0x10).
		 */
		@Override
		public final String getLineId() {
			Object obj = lineId_;
			if(obj instanceof String) {
				return (String)obj;
			} else {
				ByteString bytestring = (ByteString)obj;
				String s = bytestring.toStringUtf8();
				if(Internal.isValidUtf8(bytestring)) {
					lineId_ = s;
				}
				return s;
			}
		}

		/**
		 * Field 17, required (bit 0x10000).
		 */
		@Override
		public final String getLoop() {
			Object obj = loop_;
			if(obj instanceof String) {
				return (String)obj;
			} else {
				ByteString bytestring = (ByteString)obj;
				String s = bytestring.toStringUtf8();
				if(Internal.isValidUtf8(bytestring)) {
					loop_ = s;
				}
				return s;
			}
		}

		/**
		 * Field 2, required (bit 0x2).
		 */
		@Override
		public final String getName() {
			Object obj = name_;
			if(obj instanceof String) {
				return (String)obj;
			} else {
				ByteString bytestring = (ByteString)obj;
				String s = bytestring.toStringUtf8();
				if(Internal.isValidUtf8(bytestring)) {
					name_ = s;
				}
				return s;
			}
		}

		/**
		 * Field 47 (bitField1_ bit 0x4000), optional.
		 */
		@Override
		public final String getPaperTableId() {
			Object obj = paperTableId_;
			if(obj instanceof String) {
				return (String)obj;
			} else {
				ByteString bytestring = (ByteString)obj;
				String s = bytestring.toStringUtf8();
				if(Internal.isValidUtf8(bytestring)) {
					paperTableId_ = s;
				}
				return s;
			}
		}

		/**
		 * Field 46 (bitField1_ bit 0x2000), optional.
		 */
		@Override
		public final String getPhotoFolder() {
			Object obj = photoFolder_;
			if(obj instanceof String) {
				return (String)obj;
			} else {
				ByteString bytestring = (ByteString)obj;
				String s = bytestring.toStringUtf8();
				if(Internal.isValidUtf8(bytestring)) {
					photoFolder_ = s;
				}
				return s;
			}
		}

		/**
		 * Field 45 (bitField1_ bit 0x1000), optional.
		 */
		@Override
		public final String getPhotoId() {
			Object obj = photoId_;
			if(obj instanceof String) {
				return (String)obj;
			} else {
				ByteString bytestring = (ByteString)obj;
				String s = bytestring.toStringUtf8();
				if(Internal.isValidUtf8(bytestring)) {
					photoId_ = s;
				}
				return s;
			}
		}	

		/**
		 * Each of these 49 fields holds either a String, from a builder setter or from a getter
		 * that decoded valid UTF-8, or a ByteString, from the wire or from a Bytes method. All
		 * code that reads them checks instanceof String first and casts to ByteString otherwise.
		 */
		private Object length_;
		private Object name_;
		private Object type_;
		private Object status_;
		private Object lineId_;
		private Object keyName_;
		private Object frontName_;
		private Object terminalName_;
		private Object startTime_;
		private Object endTime_;
		private Object company_;
		private Object basicPrice_;
		private Object totalPrice_;
		private Object commutationTicket_;
		private Object autoTicket_;
		private Object icCard_;
		private Object loop_;
		private Object doubleDeck_;
		private Object dataSource_;
		private Object air_;
		private Object description_;
		private Object speed_;
		private Object frontSpell_;
		private Object terminalSpell_;
		private Object servicePeriod_;
		private Object timeInterval1_;
		private Object interval1_;
		private Object timeInterval2_;
		private Object interval2_;
		private Object timeInterval3_;
		private Object interval3_;
		private Object timeInterval4_;
		private Object interval4_;
		private Object timeInterval5_;
		private Object interval5_;
		private Object timeInterval6_;
		private Object interval6_;
		private Object timeInterval7_;
		private Object interval7_;
		private Object timeInterval8_;
		private Object interval8_;
		private Object timeDesc_;
		private Object expressWay_;
		private Object gpsfileId_;
		private Object photoId_;
		private Object photoFolder_;
		private Object paperTableId_;
		private Object stationdes_;
		private Object xys_;
		/**
		 * Presence bits for fields 1 to 32, field n at bit n-1. Bit 31 is the int sign bit, so
		 * field 32's checks compare against a negative number.
		 */
		private int bitField0_;
		/**
		 * Presence bits for fields 33 to 49, field n at bit n-33 (0x1 to 0x10000).
		 */
		private int bitField1_;
		/**
		 * -1 means not computed yet. The cached total stays correct because field values do not
		 * change after buildPartial returns; the getters and Bytes methods only switch a value
		 * between String and ByteString, and valid UTF-8 bytes encode back to the same bytes.
		 */
		private int memoizedSerializedSize = -1;

		/**
		 * Field 1 is present when bit 0x1 is set. A field set to an empty string still reports
		 * true; only the bit matters, not the value.
		 */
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

		/**
		 * Field 3, required. Uses the same lazy decode as the getters above: the decoded String is
		 * stored back only when the bytes are valid UTF-8.
		 */
		@Override
		public final String getType() {
			Object ref = this.type_;
			if (ref instanceof String)
				return (String) ref;
			ByteString bs = (ByteString) ref;
			String s = bs.toStringUtf8();
			if (Internal.isValidUtf8(bs))
				this.type_ = s;
			return s;
		}

		/**
		 * Field 4 uses bit 0x8; each has method masks one bit and compares with that same bit
		 * value.
		 */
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
			// 0x10 equals 16, so the test is true exactly when bit 4 is set, which marks field 5.
			return ((this.bitField0_ & 0x10) == 16);
		}

		@Override
		public final boolean hasKeyName() {
			return ((this.bitField0_ & 0x20) == 32);
		}

		@Override
		public final boolean hasFrontName() {
			// Field 7 at bit 0x40, required by isInitialized.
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
			// 0x100 is bit 8, which marks field 9.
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
			// Field 11 at bit 0x400 (1024).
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
			// Field 16 at bit 0x8000 (32768), required.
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
			// Field 20 at bit 0x80000, the last field that isInitialized checks.
			return ((this.bitField0_ & 0x80000) == 524288);
		}

		@Override
		public final boolean hasDescription() {
			// Field 21 and all higher fields are optional; their has methods never affect
			// isInitialized.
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
			// Field 26 at bit 0x2000000.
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

		/**
		 * Field 32 is the sign bit of bitField0_. 0x80000000 as an int is -2147483648, so
		 * comparing the masked value with that negative number is still a plain test of one bit.
		 */
		@Override
		public final boolean hasTimeInterval4() {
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
		 * First field kept in the second word: field 33 sits at bit 0x1 of bitField1_.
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
			// Field 41 at bitField1_ bit 0x100 (256).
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

		@Override
		public final boolean hasStationdes() {
			// Field 48 at bitField1_ bit 0x8000 (32768).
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

		@Override
		public final boolean hasXys() {
			// Field 49, the highest field, at bitField1_ bit 0x10000 (65536).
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

		/**
		 * Feeds the library's reflective accessors, such as getField and hasField, which map
		 * descriptor fields to the getters and has methods above.
		 */
		@Override
		protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return BusLineProtoBuf.internal_static_BusLine_fieldAccessorTable;
		}

		/**
		 * Sums, for each present field, its tag, the varint length and the UTF-8 bytes, then adds
		 * the unknown fields and stores the total. For example, a record holding only field 1 =
		 * "12" costs 1 tag byte + 1 length byte + 2 data bytes = 4; field 16 = "Y" costs 2 + 1 + 1
		 * = 4, because field numbers above 15 give two-byte tags.
		 */
		@Override
		public final int getSerializedSize() {
			int size = this.memoizedSerializedSize;
			if (size != -1)
				return size;

			size = 0;
			// Each Bytes call in this method also leaves the field as a cached ByteString, so the
			// writeTo that follows does no more encoding.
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
			// The sign-bit check for field 32; the masked value is either 0 or -2147483648.
			if ((this.bitField0_ & 0x80000000) == -2147483648) {
				size += CodedOutputStream
				.computeBytesSize(32,
						getTimeInterval4Bytes());
			}
			// From field 33 on, the checks move to bitField1_, in the same field-number order that
			// writeTo follows.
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
			// Fields the parser did not know are counted last, and writeTo also writes them last,
			// after field 49.
			size += getUnknownFields().getSerializedSize();
			// Caching here means later size queries, including the one at the start of every
			// writeTo, return at once.
			this.memoizedSerializedSize = size;
			return size;
		}
		/**
		 * Three-state memo: -1 not checked yet, 0 missing a required field, 1 all required fields
		 * present.
		 */
		private byte memoizedIsInitialized = -1;

		/**
		 * Checks fields 1 to 20 in field-number order and stops at the first missing one; fields
		 * 21 to 49 never affect the result. For example, a record with fields 1 to 19 but without
		 * field 20 (air) fails on the last check and stores 0.
		 */
		public final boolean isInitialized() {
			byte isInitialized = memoizedIsInitialized;
			if (isInitialized != -1)
				return isInitialized == 1;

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
			// Reached only when all twenty required bits are set, so a record with all twenty set
			// to empty strings still counts as initialized.
			memoizedIsInitialized = 1;
			return true;
		}

		/**
		 * Returns an empty builder, not one copied from this record; use toBuilder to copy this
		 * record.
		 */
		public final BusLine.Builder newBuilderForType() {
			return newBuilder();
		}

		/**
		 * A builder created with a parent reports its changes to that parent through onChanged,
		 * which the library uses for nested builders.
		 */
		protected final BusLine.Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
			return new BusLine.Builder(parent);
		}

		/**
		 * Copies only the fields whose bits are set, through newBuilder(BusLine), so the result
		 * parses back to an equal record.
		 */
		public final BusLine.Builder toBuilder() {
			return newBuilder(this);
		}

		/**
		 * Java serialization goes through the library's replacement object, which holds the
		 * encoded bytes, instead of these Object fields.
		 */
		protected final Object writeReplace() throws ObjectStreamException {
			return super.writeReplace();
		}

		/**
		 * Writes present fields in ascending field number, from bitField0_ and then bitField1_,
		 * which is the same order that getSerializedSize counts them in.
		 */
		public final void writeTo(CodedOutputStream output) throws IOException {
			// Called for its side effects: it fills memoizedSerializedSize and swaps every present
			// String field to a cached ByteString, so the writeBytes calls below reuse those
			// bytes.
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
			if (((bitField0_ & 0x80000000) == 0x80000000)) {
				output.writeBytes(32, getTimeInterval4Bytes());
			}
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
			// Unknown fields go out last, after field 49, whatever their field numbers.
			getUnknownFields().writeTo(output);
		}

		/**
		 * Mutable counterpart of BusLine with the same 49 Object fields and two bit words. Setters
		 * raise bits, clearX methods lower them, and buildPartial copies everything into a new
		 * BusLine. The builder stays usable afterwards, because String and ByteString values
		 * cannot change and can be shared with the built record.
		 */
		public static final class Builder extends
				GeneratedMessage.Builder<BusLine.Builder> implements
				BusLineOrBuilder {
			/**
			 * Plain builders have no parent, so onChanged calls only mark this builder as changed.
			 */
			private Builder() {
				maybeForceBuilderInitialization();
			}

			/**
			 * With a parent, each onChanged call is reported to the parent builder.
			 */
			private Builder(GeneratedMessage.BuilderParent parent) {
				super(parent);
				maybeForceBuilderInitialization();
			}

			/**
			 * Private factory; the outer newBuilder methods call it.
			 */
			private static BusLine.Builder create() {
				return new BusLine.Builder();
			}

			public static final Descriptors.Descriptor getDescriptor() {
				return BusLineProtoBuf.internal_static_BusLine_descriptor;
			}

			/**
			 * BusLine has no nested message fields, so there is no field builder to create, and
			 * the body of the check does nothing.
			 */
			private void maybeForceBuilderInitialization() {
				if (BusLine.alwaysUseFieldBuilders) {
				}
			}

			/**
			 * Throws the library's UninitializedMessageException, naming the missing fields, when
			 * any of fields 1 to 20 is unset.
			 */
			public final BusLine build() {
				BusLine result = buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result);
				}
				return result;
			}

			/**
			 * Used by the parse paths: the same required-field check as build, but it raises
			 * InvalidProtocolBufferException so that callers of parseFrom only see the I/O
			 * exception types they declare.
			 */
			private BusLine buildParsed() throws InvalidProtocolBufferException {
				BusLine result = buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
				}
				return result;
			}

			/**
			 * Copies all 49 values whether or not their bits are set, and copies each bit only
			 * when it is set. An unset field therefore carries this builder's current value,
			 * normally the empty string, and the record treats it as absent. No required-field
			 * check is done here, which is why parsing can return partial records before
			 * buildParsed checks them.
			 */
			public final BusLine buildPartial() {
				BusLine result = new BusLine(this);
				int from_bitField0_ = bitField0_;
				int from_bitField1_ = bitField1_;
				int to_bitField0_ = 0;
				int to_bitField1_ = 0;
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
				// The message's bit words are built fresh from to_ values rather than assigned
				// from the builder's words, so both words are copied bit by bit.
				result.bitField0_ = to_bitField0_;
				result.bitField1_ = to_bitField1_;
				// Clears the builder's dirty state in the library so that a parent builder is told
				// of later changes again.
				onBuilt();
				return result;
			}

			/**
			 * Same bit layout as the message: field n at bit n-1 here for fields 1 to 32, and at
			 * bit n-33 of bitField1_ for fields 33 to 49.
			 */
			private int bitField0_;
			private int bitField1_;

			/**
			 * Builder fields start as empty strings, so buildPartial on an untouched builder gives
			 * empty values with no bits set.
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

			/**
			 * super.clear() drops the unknown fields first. Then every field is reset to the empty
			 * string and its bit lowered, one field at a time, leaving both bit words zero.
			 */
			@Override
			public final Builder clear() {
				super.clear();
				length_ = "";
				bitField0_ = (bitField0_ & ~0x00000001);
				name_ = "";
				bitField0_ = (bitField0_ & ~0x00000002);
				type_ = "";
				bitField0_ = (bitField0_ & ~0x00000004);
				status_ = "";
				bitField0_ = (bitField0_ & ~0x00000008);
				lineId_ = "";
				bitField0_ = (bitField0_ & ~0x00000010);
				keyName_ = "";
				bitField0_ = (bitField0_ & ~0x00000020);
				frontName_ = "";
				bitField0_ = (bitField0_ & ~0x00000040);
				terminalName_ = "";
				bitField0_ = (bitField0_ & ~0x00000080);
				startTime_ = "";
				bitField0_ = (bitField0_ & ~0x00000100);
				endTime_ = "";
				bitField0_ = (bitField0_ & ~0x00000200);
				company_ = "";
				bitField0_ = (bitField0_ & ~0x00000400);
				basicPrice_ = "";
				bitField0_ = (bitField0_ & ~0x00000800);
				totalPrice_ = "";
				bitField0_ = (bitField0_ & ~0x00001000);
				commutationTicket_ = "";
				bitField0_ = (bitField0_ & ~0x00002000);
				autoTicket_ = "";
				bitField0_ = (bitField0_ & ~0x00004000);
				icCard_ = "";
				bitField0_ = (bitField0_ & ~0x00008000);
				loop_ = "";
				bitField0_ = (bitField0_ & ~0x00010000);
				doubleDeck_ = "";
				bitField0_ = (bitField0_ & ~0x00020000);
				dataSource_ = "";
				bitField0_ = (bitField0_ & ~0x00040000);
				air_ = "";
				bitField0_ = (bitField0_ & ~0x00080000);
				description_ = "";
				bitField0_ = (bitField0_ & ~0x00100000);
				speed_ = "";
				bitField0_ = (bitField0_ & ~0x00200000);
				frontSpell_ = "";
				bitField0_ = (bitField0_ & ~0x00400000);
				terminalSpell_ = "";
				bitField0_ = (bitField0_ & ~0x00800000);
				servicePeriod_ = "";
				bitField0_ = (bitField0_ & ~0x01000000);
				timeInterval1_ = "";
				bitField0_ = (bitField0_ & ~0x02000000);
				interval1_ = "";
				bitField0_ = (bitField0_ & ~0x04000000);
				timeInterval2_ = "";
				bitField0_ = (bitField0_ & ~0x08000000);
				interval2_ = "";
				bitField0_ = (bitField0_ & ~0x10000000);
				timeInterval3_ = "";
				bitField0_ = (bitField0_ & ~0x20000000);
				interval3_ = "";
				bitField0_ = (bitField0_ & ~0x40000000);
				timeInterval4_ = "";
				bitField0_ = (bitField0_ & ~0x80000000);
				interval4_ = "";
				bitField1_ = (bitField1_ & ~0x00000001);
				timeInterval5_ = "";
				bitField1_ = (bitField1_ & ~0x00000002);
				interval5_ = "";
				bitField1_ = (bitField1_ & ~0x00000004);
				timeInterval6_ = "";
				bitField1_ = (bitField1_ & ~0x00000008);
				interval6_ = "";
				bitField1_ = (bitField1_ & ~0x00000010);
				timeInterval7_ = "";
				bitField1_ = (bitField1_ & ~0x00000020);
				interval7_ = "";
				bitField1_ = (bitField1_ & ~0x00000040);
				timeInterval8_ = "";
				bitField1_ = (bitField1_ & ~0x00000080);
				interval8_ = "";
				bitField1_ = (bitField1_ & ~0x00000100);
				timeDesc_ = "";
				bitField1_ = (bitField1_ & ~0x00000200);
				expressWay_ = "";
				bitField1_ = (bitField1_ & ~0x00000400);
				gpsfileId_ = "";
				bitField1_ = (bitField1_ & ~0x00000800);
				photoId_ = "";
				bitField1_ = (bitField1_ & ~0x00001000);
				photoFolder_ = "";
				bitField1_ = (bitField1_ & ~0x00002000);
				paperTableId_ = "";
				bitField1_ = (bitField1_ & ~0x00004000);
				stationdes_ = "";
				bitField1_ = (bitField1_ & ~0x00008000);
				xys_ = "";
				bitField1_ = (bitField1_ & ~0x00010000);
				return this;
			}

			/**
			 * Lowers bit 0x80000 and restores the default record's value, which initFields set to
			 * the empty string. Because air is required, build fails after this until setAir is
			 * called again.
			 */
			public final Builder clearAir() {
				bitField0_ = (bitField0_ & ~0x00080000);
				air_ = getDefaultInstance().getAir();
				onChanged();
				return this;
			}

			/**
			 * Field 15 is required, so clearing it makes isInitialized false on this builder.
			 */
			public final Builder clearAutoTicket() {
				bitField0_ = (bitField0_ & ~0x00004000);
				autoTicket_ = getDefaultInstance().getAutoTicket();
				onChanged();
				return this;
			}

			public final Builder clearBasicPrice() {
				bitField0_ = (bitField0_ & ~0x00000800);
				basicPrice_ = getDefaultInstance().getBasicPrice();
				onChanged();
				return this;
			}

			/**
			 * Resets field 14 by reading the default record's getter, so the stored value is
			 * always a String, never a ByteString.
			 */
			public final Builder clearCommutationTicket() {
				bitField0_ = (bitField0_ & ~0x00002000);
				commutationTicket_ = getDefaultInstance()
						.getCommutationTicket();
				onChanged();
				return this;
			}

			public final Builder clearCompany() {
				bitField0_ = (bitField0_ & ~0x00000400);
				company_ = getDefaultInstance().getCompany();
				onChanged();
				return this;
			}

			/**
			 * Clears bit 0x40000; onChanged then marks this builder changed and reports to any
			 * parent.
			 */
			public final Builder clearDataSource() {
				bitField0_ = (bitField0_ & ~0x00040000);
				dataSource_ = getDefaultInstance().getDataSource();
				onChanged();
				return this;
			}

			/**
			 * Field 21 is optional, so clearing it does not affect isInitialized.
			 */
			public final Builder clearDescription() {
				bitField0_ = (bitField0_ & ~0x00100000);
				description_ = getDefaultInstance().getDescription();
				onChanged();
				return this;
			}

			public final Builder clearDoubleDeck() {
				bitField0_ = (bitField0_ & ~0x00020000);
				doubleDeck_ = getDefaultInstance().getDoubleDeck();
				onChanged();
				return this;
			}

			public final Builder clearEndTime() {
				bitField0_ = (bitField0_ & ~0x00000200);
				endTime_ = getDefaultInstance().getEndTime();
				onChanged();
				return this;
			}

			/**
			 * Clears bitField1_, not bitField0_, because expressWay is field 43.
			 */
			public final Builder clearExpressWay() {
				bitField1_ = (bitField1_ & ~0x00000400);
				expressWay_ = getDefaultInstance().getExpressWay();
				onChanged();
				return this;
			}

			public final Builder clearFrontName() {
				bitField0_ = (bitField0_ & ~0x00000040);
				frontName_ = getDefaultInstance().getFrontName();
				onChanged();
				return this;
			}

			public final Builder clearFrontSpell() {
				bitField0_ = (bitField0_ & ~0x00400000);
				frontSpell_ = getDefaultInstance().getFrontSpell();
				onChanged();
				return this;
			}

			public final Builder clearGpsfileId() {
				bitField1_ = (bitField1_ & ~0x00000800);
				gpsfileId_ = getDefaultInstance().getGpsfileId();
				onChanged();
				return this;
			}

			public final Builder clearIcCard() {
				bitField0_ = (bitField0_ & ~0x00008000);
				icCard_ = getDefaultInstance().getIcCard();
				onChanged();
				return this;
			}

			/**
			 * Field 27 at bit 0x4000000; the mask ~0x04000000 keeps every other bit as it was.
			 */
			public final Builder clearInterval1() {
				bitField0_ = (bitField0_ & ~0x04000000);
				interval1_ = getDefaultInstance().getInterval1();
				onChanged();
				return this;
			}

			public final Builder clearInterval2() {
				bitField0_ = (bitField0_ & ~0x10000000);
				interval2_ = getDefaultInstance().getInterval2();
				onChanged();
				return this;
			}

			public final Builder clearInterval3() {
				bitField0_ = (bitField0_ & ~0x40000000);
				interval3_ = getDefaultInstance().getInterval3();
				onChanged();
				return this;
			}

			/**
			 * Field 33 is the first field in bitField1_, bit 0x1.
			 */
			public final Builder clearInterval4() {
				bitField1_ = (bitField1_ & ~0x00000001);
				interval4_ = getDefaultInstance().getInterval4();
				onChanged();
				return this;
			}

			public final Builder clearInterval5() {
				bitField1_ = (bitField1_ & ~0x00000004);
				interval5_ = getDefaultInstance().getInterval5();
				onChanged();
				return this;
			}

			public final Builder clearInterval6() {
				bitField1_ = (bitField1_ & ~0x00000010);
				interval6_ = getDefaultInstance().getInterval6();
				onChanged();
				return this;
			}

			public final Builder clearInterval7() {
				bitField1_ = (bitField1_ & ~0x00000040);
				interval7_ = getDefaultInstance().getInterval7();
				onChanged();
				return this;
			}

			public final Builder clearInterval8() {
				bitField1_ = (bitField1_ & ~0x00000100);
				interval8_ = getDefaultInstance().getInterval8();
				onChanged();
				return this;
			}

			public final Builder clearKeyName() {
				bitField0_ = (bitField0_ & ~0x00000020);
				keyName_ = getDefaultInstance().getKeyName();
				onChanged();
				return this;
			}

			/**
			 * Clearing field 1 makes isInitialized fail at its first check.
			 */
			public final Builder clearLength() {
				bitField0_ = (bitField0_ & ~0x00000001);
				length_ = getDefaultInstance().getLength();
				onChanged();
				return this;
			}

			public final Builder clearLineId() {
				bitField0_ = (bitField0_ & ~0x00000010);
				lineId_ = getDefaultInstance().getLineId();
				onChanged();
				return this;
			}

			public final Builder clearLoop() {
				bitField0_ = (bitField0_ & ~0x00010000);
				loop_ = getDefaultInstance().getLoop();
				onChanged();
				return this;
			}

			public final Builder clearName() {
				bitField0_ = (bitField0_ & ~0x00000002);
				name_ = getDefaultInstance().getName();
				onChanged();
				return this;
			}

			public final Builder clearPaperTableId() {
				bitField1_ = (bitField1_ & ~0x00004000);
				paperTableId_ = getDefaultInstance().getPaperTableId();
				onChanged();
				return this;
			}

			public final Builder clearPhotoFolder() {
				bitField1_ = (bitField1_ & ~0x00002000);
				photoFolder_ = getDefaultInstance().getPhotoFolder();
				onChanged();
				return this;
			}

			public final Builder clearPhotoId() {
				bitField1_ = (bitField1_ & ~0x00001000);
				photoId_ = getDefaultInstance().getPhotoId();
				onChanged();
				return this;
			}

			/**
			 * Field 25 at bit 0x1000000, optional.
			 */
			public final Builder clearServicePeriod() {
				bitField0_ = (bitField0_ & ~0x01000000);
				servicePeriod_ = getDefaultInstance().getServicePeriod();
				onChanged();
				return this;
			}

			public final Builder clearSpeed() {
				bitField0_ = (bitField0_ & ~0x00200000);
				speed_ = getDefaultInstance().getSpeed();
				onChanged();
				return this;
			}

			public final Builder clearStartTime() {
				bitField0_ = (bitField0_ & ~0x00000100);
				startTime_ = getDefaultInstance().getStartTime();
				onChanged();
				return this;
			}

			public final Builder clearStationdes() {
				bitField1_ = (bitField1_ & ~0x00008000);
				stationdes_ = getDefaultInstance().getStationdes();
				onChanged();
				return this;
			}

			public final Builder clearStatus() {
				bitField0_ = (bitField0_ & ~0x00000008);
				status_ = getDefaultInstance().getStatus();
				onChanged();
				return this;
			}

			public final Builder clearTerminalName() {
				bitField0_ = (bitField0_ & ~0x00000080);
				terminalName_ = getDefaultInstance().getTerminalName();
				onChanged();
				return this;
			}

			public final Builder clearTerminalSpell() {
				bitField0_ = (bitField0_ & ~0x00800000);
				terminalSpell_ = getDefaultInstance().getTerminalSpell();
				onChanged();
				return this;
			}

			public final Builder clearTimeDesc() {
				bitField1_ = (bitField1_ & ~0x00000200);
				timeDesc_ = getDefaultInstance().getTimeDesc();
				onChanged();
				return this;
			}

			public final Builder clearTimeInterval1() {
				bitField0_ = (bitField0_ & ~0x02000000);
				timeInterval1_ = getDefaultInstance().getTimeInterval1();
				onChanged();
				return this;
			}

			public final Builder clearTimeInterval2() {
				bitField0_ = (bitField0_ & ~0x08000000);
				timeInterval2_ = getDefaultInstance().getTimeInterval2();
				onChanged();
				return this;
			}

			public final Builder clearTimeInterval3() {
				bitField0_ = (bitField0_ & ~0x20000000);
				timeInterval3_ = getDefaultInstance().getTimeInterval3();
				onChanged();
				return this;
			}

			/**
			 * Field 32: ~0x80000000 is 0x7FFFFFFF, so only the sign bit of bitField0_ is lowered.
			 */
			public final Builder clearTimeInterval4() {
				bitField0_ = (bitField0_ & ~0x80000000);
				timeInterval4_ = getDefaultInstance().getTimeInterval4();
				onChanged();
				return this;
			}

			public final Builder clearTimeInterval5() {
				bitField1_ = (bitField1_ & ~0x00000002);
				timeInterval5_ = getDefaultInstance().getTimeInterval5();
				onChanged();
				return this;
			}

			public final Builder clearTimeInterval6() {
				bitField1_ = (bitField1_ & ~0x00000008);
				timeInterval6_ = getDefaultInstance().getTimeInterval6();
				onChanged();
				return this;
			}

			public final Builder clearTimeInterval7() {
				bitField1_ = (bitField1_ & ~0x00000020);
				timeInterval7_ = getDefaultInstance().getTimeInterval7();
				onChanged();
				return this;
			}

			public final Builder clearTimeInterval8() {
				bitField1_ = (bitField1_ & ~0x00000080);
				timeInterval8_ = getDefaultInstance().getTimeInterval8();
				onChanged();
				return this;
			}

			public final Builder clearTotalPrice() {
				bitField0_ = (bitField0_ & ~0x00001000);
				totalPrice_ = getDefaultInstance().getTotalPrice();
				onChanged();
				return this;
			}

			public final Builder clearType() {
				bitField0_ = (bitField0_ & ~0x00000004);
				type_ = getDefaultInstance().getType();
				onChanged();
				return this;
			}

			/**
			 * Lowers bit 0x10000 of bitField1_ for field 49, the highest field.
			 */
			public final Builder clearXys() {
				bitField1_ = (bitField1_ & ~0x00010000);
				xys_ = getDefaultInstance().getXys();
				onChanged();
				return this;
			}

			/**
			 * Copies through buildPartial and mergeFrom, so only fields whose bits are set reach
			 * the clone, and unset fields there keep the empty-string default. The buildPartial
			 * call also runs onBuilt on this builder.
			 */
			@Override
			public final Builder clone() {
				return create().mergeFrom(buildPartial());
			}

			/**
			 * Unlike BusLine.getAir, this always stores the decoded String, with no UTF-8 validity
			 * check, so bytes that are not valid UTF-8 are no longer kept once this getter has run
			 * on the builder.
			 */
			public final String getAir() {
				Object ref = air_;
				if (!(ref instanceof String)) {
					String s = ((ByteString) ref).toStringUtf8();
					air_ = s;
					return s;
				} else {
					return (String) ref;
				}
			}

			/**
			 * On the builder, a ByteString from parsing or from a package-private setter is
			 * replaced by its decoded String on the first read.
			 */
			public final String getAutoTicket() {
				Object ref = autoTicket_;
				if (!(ref instanceof String)) {
					String s = ((ByteString) ref).toStringUtf8();
					autoTicket_ = s;
					return s;
				} else {
					return (String) ref;
				}
			}

			/**
			 * Returns the empty string when field 12 was never set or was cleared; use
			 * hasBasicPrice to tell that case from an explicit empty value.
			 */
			public final String getBasicPrice() {
				Object ref = basicPrice_;
				if (!(ref instanceof String)) {
					String s = ((ByteString) ref).toStringUtf8();
					basicPrice_ = s;
					return s;
				} else {
					return (String) ref;
				}
			}

			public final String getCommutationTicket() {
				Object ref = commutationTicket_;
				if (!(ref instanceof String)) {
					String s = ((ByteString) ref).toStringUtf8();
					commutationTicket_ = s;
					return s;
				} else {
					return (String) ref;
				}
			}

			public final String getCompany() {
				Object ref = company_;
				if (!(ref instanceof String)) {
					String s = ((ByteString) ref).toStringUtf8();
					company_ = s;
					return s;
				} else {
					return (String) ref;
				}
			}

			public final String getDataSource() {
				Object ref = dataSource_;
				if (!(ref instanceof String)) {
					String s = ((ByteString) ref).toStringUtf8();
					dataSource_ = s;
					return s;
				} else {
					return (String) ref;
				}
			}

			/**
			 * Lets the library's generic builder code reach the default BusLine without naming the
			 * class.
			 */
			@Override
			public final BusLine getDefaultInstanceForType() {
				return BusLine.getDefaultInstance();
			}

			/**
			 * Returns the same static descriptor as BusLine.getDescriptor, so the builder and the
			 * message share one field layout.
			 */
			@Override
			public final Descriptors.Descriptor getDescriptorForType() {
				return BusLine.getDescriptor();
			}

			public final String getDescription() {
				Object ref = description_;
				if (!(ref instanceof String)) {
					String s = ((ByteString) ref).toStringUtf8();
					description_ = s;
					return s;
				} else {
					return (String) ref;
				}
			}

			public final String getDoubleDeck() {
				Object ref = doubleDeck_;
				if (!(ref instanceof String)) {
					String s = ((ByteString) ref).toStringUtf8();
					doubleDeck_ = s;
					return s;
				} else {
					return (String) ref;
				}
			}

			public final String getEndTime() {
				Object ref = endTime_;
				if (!(ref instanceof String)) {
					String s = ((ByteString) ref).toStringUtf8();
					endTime_ = s;
					return s;
				} else {
					return (String) ref;
				}
			}

			public final String getExpressWay() {
				Object ref = expressWay_;
				if (!(ref instanceof String)) {
					String s = ((ByteString) ref).toStringUtf8();
					expressWay_ = s;
					return s;
				} else {
					return (String) ref;
				}
			}

			/**
			 * Field 7. Reading it decodes stored bytes in place, so a later buildPartial hands the
			 * String, not the bytes, to the new record.
			 */
			public final String getFrontName() {
				Object ref = frontName_;
				if (!(ref instanceof String)) {
					String s = ((ByteString) ref).toStringUtf8();
					frontName_ = s;
					return s;
				} else {
					return (String) ref;
				}
			}

			public final String getFrontSpell() {
				Object ref = frontSpell_;
				if (!(ref instanceof String)) {
					String s = ((ByteString) ref).toStringUtf8();
					frontSpell_ = s;
					return s;
				} else {
					return (String) ref;
				}
			}

			public final String getGpsfileId() {
				Object ref = gpsfileId_;
				if (!(ref instanceof String)) {
					String s = ((ByteString) ref).toStringUtf8();
					gpsfileId_ = s;
					return s;
				} else {
					return (String) ref;
				}
			}

			public final String getIcCard() {
				Object ref = icCard_;
				if (!(ref instanceof String)) {
					String s = ((ByteString) ref).toStringUtf8();
					icCard_ = s;
					return s;
				} else {
					return (String) ref;
				}
			}

			/**
			 * Field 27, optional. The decoded text replaces the bytes with no validity check.
			 */
			public final String getInterval1() {
				Object ref = interval1_;
				if (!(ref instanceof String)) {
					String s = ((ByteString) ref).toStringUtf8();
					interval1_ = s;
					return s;
				} else {
					return (String) ref;
				}
			}

			public final String getInterval2() {
				Object ref = interval2_;
				if (!(ref instanceof String)) {
					String s = ((ByteString) ref).toStringUtf8();
					interval2_ = s;
					return s;
				} else {
					return (String) ref;
				}
			}

			public final String getInterval3() {
				Object ref = interval3_;
				if (!(ref instanceof String)) {
					String s = ((ByteString) ref).toStringUtf8();
					interval3_ = s;
					return s;
				} else {
					return (String) ref;
				}
			}

			public final String getInterval4() {
				Object ref = interval4_;
				if (!(ref instanceof String)) {
					String s = ((ByteString) ref).toStringUtf8();
					interval4_ = s;
					return s;
				} else {
					return (String) ref;
				}
			}

			public final String getInterval5() {
				Object ref = interval5_;
				if (!(ref instanceof String)) {
					String s = ((ByteString) ref).toStringUtf8();
					interval5_ = s;
					return s;
				} else {
					return (String) ref;
				}
			}

            /**
             * Field 37. Whether set through setInterval6(String) or the ByteString variant, the
             * value reads back as a String.
             */
            public final String getInterval6() {
                Object ref = interval6_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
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

            /**
             * Field 1. The builder's form of the value is whatever this getter last left, and
             * buildPartial copies that form as is.
             */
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

            /**
             * Field 48. The builder getter stores whatever toStringUtf8 produced, so a later write
             * encodes that text, not the original bytes.
             */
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

            /**
             * Field 32, the field stored at the sign bit of bitField0_.
             */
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

            /**
             * Field 49, the last field; same unconditional decode as the other builder getters.
             */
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
             * The builder's has methods use the same masks as the message's, but they compare with
             * the hex constant instead of its decimal value.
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

            /**
             * Field 43 reads from bitField1_.
             */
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

            public final boolean hasInterval1() {
                return ((bitField0_ & 0x04000000) == 0x04000000);
            }

            public final boolean hasInterval2() {
                return ((bitField0_ & 0x10000000) == 0x10000000);
            }

            public final boolean hasInterval3() {
                return ((bitField0_ & 0x40000000) == 0x40000000);
            }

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
             * Field 1, the first check in the builder's isInitialized.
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
             * Comparing with 0x80000000 is the same as comparing with -2147483648 in the message's
             * hasTimeInterval4, since both are the int sign bit.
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

            /**
             * Field 49 reads bit 0x10000 of bitField1_.
             */
            public final boolean hasXys() {
                return ((bitField1_ & 0x00010000) == 0x00010000);
            }

            /**
             * Uses the same accessor table as the message, so reflective access to builder fields
             * lines up with the message's.
             */
            protected final FieldAccessorTable internalGetFieldAccessorTable() {
                return internal_static_BusLine_fieldAccessorTable;
            }

            /**
             * Same twenty checks as BusLine.isInitialized but without a memo, because builder
             * fields keep changing; each call repeats every check.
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
                return true;
            }

      /**
       * Reads tags until end of input. Every known tag is 8 × field number + 2, a length-delimited
       * string: for example, 10 is field 1 and 394 is field 49. A field that appears twice keeps
       * its last value, since each case overwrites it. Any other tag, including a known field
       * number sent with another wire type, goes to the unknown-field set.
       */
      @Override
      public final Builder mergeFrom(CodedInputStream input,
                                     ExtensionRegistryLite extensionRegistry)
          throws IOException {
        // Starts from the builder's existing unknown fields, so parsing into a non-empty builder
        // adds to them instead of replacing them.
        UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder(
            this.getUnknownFields());
        while (true) {
          int tag = input.readTag();
          switch (tag) {
            // Tag 0 means the input is used up; the gathered unknown fields are saved before
            // returning.
            case 0:
              this.setUnknownFields(unknownFields.build());
              onChanged();
              return this;
            // parseUnknownField returns false on an end-group tag, which also ends this message;
            // both exits save the unknown fields first.
            default: {
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                this.setUnknownFields(unknownFields.build());
                onChanged();
                return this;
              }
              break;
            }
            // The raw bytes are stored without UTF-8 checks; validation, if any, happens later in
            // the getters.
            case 10: {
              bitField0_ |= 0x00000001;
              length_ = input.readBytes();
              break;
            }
            case 18: {
              bitField0_ |= 0x00000002;
              name_ = input.readBytes();
              break;
            }
            case 26: {
              bitField0_ |= 0x00000004;
              type_ = input.readBytes();
              break;
            }
            case 34: {
              bitField0_ |= 0x00000008;
              status_ = input.readBytes();
              break;
            }
            case 42: {
              bitField0_ |= 0x00000010;
              lineId_ = input.readBytes();
              break;
            }
            case 50: {
              bitField0_ |= 0x00000020;
              keyName_ = input.readBytes();
              break;
            }
            case 58: {
              bitField0_ |= 0x00000040;
              frontName_ = input.readBytes();
              break;
            }
            case 66: {
              bitField0_ |= 0x00000080;
              terminalName_ = input.readBytes();
              break;
            }
            case 74: {
              bitField0_ |= 0x00000100;
              startTime_ = input.readBytes();
              break;
            }
            case 82: {
              bitField0_ |= 0x00000200;
              endTime_ = input.readBytes();
              break;
            }
            case 90: {
              bitField0_ |= 0x00000400;
              company_ = input.readBytes();
              break;
            }
            case 98: {
              bitField0_ |= 0x00000800;
              basicPrice_ = input.readBytes();
              break;
            }
            case 106: {
              bitField0_ |= 0x00001000;
              totalPrice_ = input.readBytes();
              break;
            }
            case 114: {
              bitField0_ |= 0x00002000;
              commutationTicket_ = input.readBytes();
              break;
            }
            case 122: {
              bitField0_ |= 0x00004000;
              autoTicket_ = input.readBytes();
              break;
            }
            case 130: {
              bitField0_ |= 0x00008000;
              icCard_ = input.readBytes();
              break;
            }
            case 138: {
              bitField0_ |= 0x00010000;
              loop_ = input.readBytes();
              break;
            }
            case 146: {
              bitField0_ |= 0x00020000;
              doubleDeck_ = input.readBytes();
              break;
            }
            case 154: {
              bitField0_ |= 0x00040000;
              dataSource_ = input.readBytes();
              break;
            }
            case 162: {
              bitField0_ |= 0x00080000;
              air_ = input.readBytes();
              break;
            }
            case 170: {
              bitField0_ |= 0x00100000;
              description_ = input.readBytes();
              break;
            }
            case 178: {
              bitField0_ |= 0x00200000;
              speed_ = input.readBytes();
              break;
            }
            case 186: {
              bitField0_ |= 0x00400000;
              frontSpell_ = input.readBytes();
              break;
            }
            case 194: {
              bitField0_ |= 0x00800000;
              terminalSpell_ = input.readBytes();
              break;
            }
            case 202: {
              bitField0_ |= 0x01000000;
              servicePeriod_ = input.readBytes();
              break;
            }
            case 210: {
              bitField0_ |= 0x02000000;
              timeInterval1_ = input.readBytes();
              break;
            }
            case 218: {
              bitField0_ |= 0x04000000;
              interval1_ = input.readBytes();
              break;
            }
            case 226: {
              bitField0_ |= 0x08000000;
              timeInterval2_ = input.readBytes();
              break;
            }
            case 234: {
              bitField0_ |= 0x10000000;
              interval2_ = input.readBytes();
              break;
            }
            case 242: {
              bitField0_ |= 0x20000000;
              timeInterval3_ = input.readBytes();
              break;
            }
            case 250: {
              bitField0_ |= 0x40000000;
              interval3_ = input.readBytes();
              break;
            }
            // Tag 258 is field 32, which raises the sign bit of bitField0_.
            case 258: {
              bitField0_ |= 0x80000000;
              timeInterval4_ = input.readBytes();
              break;
            }
            // Tag 266 is field 33, the first case that writes bitField1_.
            case 266: {
              bitField1_ |= 0x00000001;
              interval4_ = input.readBytes();
              break;
            }
            case 274: {
              bitField1_ |= 0x00000002;
              timeInterval5_ = input.readBytes();
              break;
            }
            case 282: {
              bitField1_ |= 0x00000004;
              interval5_ = input.readBytes();
              break;
            }
            case 290: {
              bitField1_ |= 0x00000008;
              timeInterval6_ = input.readBytes();
              break;
            }
            case 298: {
              bitField1_ |= 0x00000010;
              interval6_ = input.readBytes();
              break;
            }
            case 306: {
              bitField1_ |= 0x00000020;
              timeInterval7_ = input.readBytes();
              break;
            }
            case 314: {
              bitField1_ |= 0x00000040;
              interval7_ = input.readBytes();
              break;
            }
            case 322: {
              bitField1_ |= 0x00000080;
              timeInterval8_ = input.readBytes();
              break;
            }
            case 330: {
              bitField1_ |= 0x00000100;
              interval8_ = input.readBytes();
              break;
            }
            case 338: {
              bitField1_ |= 0x00000200;
              timeDesc_ = input.readBytes();
              break;
            }
            case 346: {
              bitField1_ |= 0x00000400;
              expressWay_ = input.readBytes();
              break;
            }
            case 354: {
              bitField1_ |= 0x00000800;
              gpsfileId_ = input.readBytes();
              break;
            }
            case 362: {
              bitField1_ |= 0x00001000;
              photoId_ = input.readBytes();
              break;
            }
            case 370: {
              bitField1_ |= 0x00002000;
              photoFolder_ = input.readBytes();
              break;
            }
            case 378: {
              bitField1_ |= 0x00004000;
              paperTableId_ = input.readBytes();
              break;
            }
            case 386: {
              bitField1_ |= 0x00008000;
              stationdes_ = input.readBytes();
              break;
            }
            // Tag 394, the highest tag this loop knows: field 49, bit 0x10000 of bitField1_.
            case 394: {
              bitField1_ |= 0x00010000;
              xys_ = input.readBytes();
              break;
            }
          }
        }
      }

      /**
       * Another BusLine takes the typed field-by-field path below; any other Message goes to the
       * library's reflective merge, which needs the descriptor slots to be filled.
       */
      @Override
      public final Builder mergeFrom(Message other) {
        Builder builder = this;
        if (other instanceof BusLine) {
          builder = mergeFrom((BusLine) other);
        } else {
          super.mergeFrom(other);
        }
        return builder;
      }

      /**
       * Copies each field whose has method is true in other, overwriting this builder's value;
       * fields absent in other leave this builder unchanged. Values pass through other's String
       * getters and the String setters, so bytes that are not valid UTF-8 are stored here in
       * decoded form.
       */
      public final Builder mergeFrom(BusLine other) {
        // The identity check skips all work for the default record, which has no fields set
        // anyway.
        if (other != BusLine.getDefaultInstance()) {
          if (other.hasLength()) {
            setLength(other.getLength());
          }
          if (other.hasName()) {
            setName(other.getName());
          }
          if (other.hasType()) {
            setType(other.getType());
          }
          if (other.hasStatus()) {
            setStatus(other.getStatus());
          }
          if (other.hasLineId()) {
            setLineId(other.getLineId());
          }
          if (other.hasKeyName()) {
            setKeyName(other.getKeyName());
          }
          if (other.hasFrontName()) {
            setFrontName(other.getFrontName());
          }
          if (other.hasTerminalName()) {
            setTerminalName(other.getTerminalName());
          }
          if (other.hasStartTime()) {
            setStartTime(other.getStartTime());
          }
          if (other.hasEndTime()) {
            setEndTime(other.getEndTime());
          }
          if (other.hasCompany()) {
            setCompany(other.getCompany());
          }
          if (other.hasBasicPrice()) {
            setBasicPrice(other.getBasicPrice());
          }
          if (other.hasTotalPrice()) {
            setTotalPrice(other.getTotalPrice());
          }
          if (other.hasCommutationTicket()) {
            setCommutationTicket(other.getCommutationTicket());
          }
          if (other.hasAutoTicket()) {
            setAutoTicket(other.getAutoTicket());
          }
          if (other.hasIcCard()) {
            setIcCard(other.getIcCard());
          }
          if (other.hasLoop()) {
            setLoop(other.getLoop());
          }
          if (other.hasDoubleDeck()) {
            setDoubleDeck(other.getDoubleDeck());
          }
          if (other.hasDataSource()) {
            setDataSource(other.getDataSource());
          }
          if (other.hasAir()) {
            setAir(other.getAir());
          }
          if (other.hasDescription()) {
            setDescription(other.getDescription());
          }
          if (other.hasSpeed()) {
            setSpeed(other.getSpeed());
          }
          if (other.hasFrontSpell()) {
            setFrontSpell(other.getFrontSpell());
          }
          if (other.hasTerminalSpell()) {
            setTerminalSpell(other.getTerminalSpell());
          }
          if (other.hasServicePeriod()) {
            setServicePeriod(other.getServicePeriod());
          }
          if (other.hasTimeInterval1()) {
            setTimeInterval1(other.getTimeInterval1());
          }
          if (other.hasInterval1()) {
            setInterval1(other.getInterval1());
          }
          if (other.hasTimeInterval2()) {
            setTimeInterval2(other.getTimeInterval2());
          }
          if (other.hasInterval2()) {
            setInterval2(other.getInterval2());
          }
          if (other.hasTimeInterval3()) {
            setTimeInterval3(other.getTimeInterval3());
          }
          if (other.hasInterval3()) {
            setInterval3(other.getInterval3());
          }
          if (other.hasTimeInterval4()) {
            setTimeInterval4(other.getTimeInterval4());
          }
          if (other.hasInterval4()) {
            setInterval4(other.getInterval4());
          }
          if (other.hasTimeInterval5()) {
            setTimeInterval5(other.getTimeInterval5());
          }
          if (other.hasInterval5()) {
            setInterval5(other.getInterval5());
          }
          if (other.hasTimeInterval6()) {
            setTimeInterval6(other.getTimeInterval6());
          }
          if (other.hasInterval6()) {
            setInterval6(other.getInterval6());
          }
          if (other.hasTimeInterval7()) {
            setTimeInterval7(other.getTimeInterval7());
          }
          if (other.hasInterval7()) {
            setInterval7(other.getInterval7());
          }
          if (other.hasTimeInterval8()) {
            setTimeInterval8(other.getTimeInterval8());
          }
          if (other.hasInterval8()) {
            setInterval8(other.getInterval8());
          }
          if (other.hasTimeDesc()) {
            setTimeDesc(other.getTimeDesc());
          }
          if (other.hasExpressWay()) {
            setExpressWay(other.getExpressWay());
          }
          if (other.hasGpsfileId()) {
            setGpsfileId(other.getGpsfileId());
          }
          if (other.hasPhotoId()) {
            setPhotoId(other.getPhotoId());
          }
          if (other.hasPhotoFolder()) {
            setPhotoFolder(other.getPhotoFolder());
          }
          if (other.hasPaperTableId()) {
            setPaperTableId(other.getPaperTableId());
          }
          if (other.hasStationdes()) {
            setStationdes(other.getStationdes());
          }
          if (other.hasXys()) {
            setXys(other.getXys());
          }
          // Unknown fields from other are added to this builder's own unknown fields rather than
          // replacing them.
          mergeUnknownFields(other.getUnknownFields());
        }
        return this;
      }

      // optional string front_name = 7;
      public final Builder setFrontName(String value) {
        // Null is rejected before any state changes, so a failed call leaves the bit and the value
        // as they were. isInitialized checks field 7, so a builder is incomplete until this is
        // called.
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000040;
        frontName_ = value;
        onChanged();
        return this;
      }
      /**
       * Package-private, with no null check and no UTF-8 check; the bytes are stored as given and
       * decoded only when a getter runs.
       */
      final void setFrontName(ByteString value) {
        bitField0_ |= 0x00000040;
        frontName_ = value;
        onChanged();
      }

      // optional string end_time = 10;
      public final Builder setEndTime(String value) {
        // Field 10, required; the setter sets bit 0x200 and stores the String as given.
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000200;
        endTime_ = value;
        onChanged();
        return this;
      }
      final void setEndTime(ByteString value) {
        bitField0_ |= 0x00000200;
        endTime_ = value;
        onChanged();
      }

      // optional string company = 11;
      public final Builder setCompany(String value) {
        // Field 11, required. Setting an empty string still marks it present for isInitialized.
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000400;
        company_ = value;
        onChanged();
        return this;
      }
      final void setCompany(ByteString value) {
        bitField0_ |= 0x00000400;
        company_ = value;
        onChanged();
      }

      // optional string basic_price = 12;
      public final Builder setBasicPrice(String value) {
        // Field 12 (bit 0x800). A null value throws NullPointerException; there is no way to set
        // the field to absent except clearBasicPrice.
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000800;
        basicPrice_ = value;
        onChanged();
        return this;
      }
      final void setBasicPrice(ByteString value) {
        bitField0_ |= 0x00000800;
        basicPrice_ = value;
        onChanged();
      }

      // optional string commutation_ticket = 14;
      public final Builder setCommutationTicket(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00002000;
        commutationTicket_ = value;
        onChanged();
        return this;
      }
      final void setCommutationTicket(ByteString value) {
        bitField0_ |= 0x00002000;
        commutationTicket_ = value;
        onChanged();
      }

      // optional string auto_ticket = 15;
      public final Builder setAutoTicket(String value) {
        // Field 15, required. After this, getAutoTicket returns the exact String passed in.
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00004000;
        autoTicket_ = value;
        onChanged();
        return this;
      }
      final void setAutoTicket(ByteString value) {
        bitField0_ |= 0x00004000;
        autoTicket_ = value;
        onChanged();
      }

      // optional string ic_card = 16;
      public final Builder setIcCard(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00008000;
        icCard_ = value;
        onChanged();
        return this;
      }
      final void setIcCard(ByteString value) {
        bitField0_ |= 0x00008000;
        icCard_ = value;
        onChanged();
      }

      // optional string double_deck = 18;
      public final Builder setDoubleDeck(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00020000;
        doubleDeck_ = value;
        onChanged();
        return this;
      }
      final void setDoubleDeck(ByteString value) {
        bitField0_ |= 0x00020000;
        doubleDeck_ = value;
        onChanged();
      }

      // optional string data_source = 19;
      public final Builder setDataSource(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00040000;
        dataSource_ = value;
        onChanged();
        return this;
      }
      final void setDataSource(ByteString value) {
        bitField0_ |= 0x00040000;
        dataSource_ = value;
        onChanged();
      }

      // optional string air = 20;
      public final Builder setAir(String value) {
        // Field 20, the last required field; setting it can be what makes build succeed.
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00080000;
        air_ = value;
        onChanged();
        return this;
      }
      final void setAir(ByteString value) {
        bitField0_ |= 0x00080000;
        air_ = value;
        onChanged();
      }

      // optional string description = 21;
      public final Builder setDescription(String value) {
        // Field 21, optional (bit 0x100000).
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00100000;
        description_ = value;
        onChanged();
        return this;
      }
      final void setDescription(ByteString value) {
        bitField0_ |= 0x00100000;
        description_ = value;
        onChanged();
      }

      // optional string front_spell = 23;
      public final Builder setFrontSpell(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00400000;
        frontSpell_ = value;
        onChanged();
        return this;
      }
      final void setFrontSpell(ByteString value) {
        bitField0_ |= 0x00400000;
        frontSpell_ = value;
        onChanged();
      }

      // optional string interval1 = 27;
      public final Builder setInterval1(String value) {
        // Field 27 (bit 0x4000000); the interval fields alternate with timeInterval fields in
        // numbering.
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x04000000;
        interval1_ = value;
        onChanged();
        return this;
      }
      final void setInterval1(ByteString value) {
        bitField0_ |= 0x04000000;
        interval1_ = value;
        onChanged();
      }

      // optional string interval2 = 29;
      public final Builder setInterval2(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x10000000;
        interval2_ = value;
        onChanged();
        return this;
      }
      final void setInterval2(ByteString value) {
        bitField0_ |= 0x10000000;
        interval2_ = value;
        onChanged();
      }

      // optional string interval3 = 31;
      public final Builder setInterval3(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x40000000;
        interval3_ = value;
        onChanged();
        return this;
      }
      final void setInterval3(ByteString value) {
        bitField0_ |= 0x40000000;
        interval3_ = value;
        onChanged();
      }

      // optional string interval4 = 33;
      public final Builder setInterval4(String value) {
        // Field 33 sets bit 0x1 of bitField1_, the first field in the second word.
        if (value == null) {
          throw new NullPointerException();
        }
        bitField1_ |= 0x00000001;
        interval4_ = value;
        onChanged();
        return this;
      }
      final void setInterval4(ByteString value) {
        bitField1_ |= 0x00000001;
        interval4_ = value;
        onChanged();
      }

      // optional string interval5 = 35;
      public final Builder setInterval5(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField1_ |= 0x00000004;
        interval5_ = value;
        onChanged();
        return this;
      }
      final void setInterval5(ByteString value) {
        bitField1_ |= 0x00000004;
        interval5_ = value;
        onChanged();
      }

      // optional string interval6 = 37;
      public final Builder setInterval6(String value) {
        // Field 37 (bitField1_ bit 0x10). Its ByteString variant sits further down in the class,
        // among the timeInterval setters.
        if (value == null) {
          throw new NullPointerException();
        }
        bitField1_ |= 0x00000010;
        interval6_ = value;
        onChanged();
        return this;
      }

      // optional string express_way = 43;
      public final Builder setExpressWay(String value) {
        // Field 43 (bitField1_ bit 0x400).
        if (value == null) {
          throw new NullPointerException();
        }
        bitField1_ |= 0x00000400;
        expressWay_ = value;
        onChanged();
        return this;
      }
      final void setExpressWay(ByteString value) {
        bitField1_ |= 0x00000400;
        expressWay_ = value;
        onChanged();
      }

      // optional string gpsfile_id = 44;
      public final Builder setGpsfileId(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField1_ |= 0x00000800;
        gpsfileId_ = value;
        onChanged();
        return this;
      }
      final void setGpsfileId(ByteString value) {
        bitField1_ |= 0x00000800;
        gpsfileId_ = value;
        onChanged();
      }

            /**
             * bitField0_ | 2 is the same as |= 0x2: it marks field 2 present.
             */
            public final BusLine.Builder setName(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ = bitField0_ | 2;
                name_ = value;
                onChanged();
                return this;
            }

            final void setName(ByteString byteString) {
                bitField0_ = bitField0_ | 2;
                name_ = byteString;
                onChanged();
            }

            /**
             * Field 4: decimal 8 is bit 0x8.
             */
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

            /**
             * Decimal 256 is bit 0x100, field 9.
             */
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

            /**
             * Decimal 1 is bit 0x1, field 1.
             */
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

            /**
             * Decimal 128 is bit 0x80, field 8.
             */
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

            /**
             * Decimal 4096 is bit 0x1000, field 13.
             */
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

            /**
             * Decimal 2097152 is bit 0x200000, field 22, optional.
             */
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

            /**
             * Decimal 33554432 is bit 0x2000000, field 26.
             */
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
                // -2147483648 is 0x80000000, the sign bit, so OR-ing it sets field 32's bit
                // without touching the others.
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

            /**
             * Decimal 2 in bitField1_ is bit 0x2, field 34.
             */
            public final BusLine.Builder setTimeInterval5(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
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

            /**
             * Field 37 (bitField1_ bit 16 = 0x10), the ByteString partner of setInterval6(String);
             * as with the other byte setters there is no null check.
             */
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

            /**
             * Decimal 512 in bitField1_ is bit 0x200, field 42.
             */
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

            /**
             * Decimal 16384 in bitField1_ is bit 0x4000, field 47.
             */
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

            /**
             * Decimal 65536 in bitField1_ is bit 0x10000, field 49.
             */
            public final BusLine.Builder setXys(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField1_ = bitField1_ | 65536;
                xys_ = value;
                onChanged();
                return this;
            }

            /**
             * Stores raw bytes for field 49; getXys on the builder decodes them without a validity
             * check.
             */
            final void setXys(ByteString byteString) {
                bitField1_ = bitField1_ | 65536;
                xys_ = byteString;
                onChanged();
            }
		}
	}
	/**
	 * Accessor table shared by BusLine and its Builder; the library's reflective calls read it.
	 */
	static GeneratedMessage.FieldAccessorTable internal_static_BusLine_fieldAccessorTable;
	/**
	 * Descriptor returned by both BusLine.getDescriptor and BusLine.Builder.getDescriptor.
	 */
	static Descriptors.Descriptor internal_static_BusLine_descriptor;

    /**
     * Read-side contract implemented by both BusLine and BusLine.Builder, so code that only reads
     * fields can take either one, as BusLineResponse.getBusLineOrBuilder shows.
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
     * Read contract for BusLineResponse and its Builder: the indexed record list plus five single
     * values.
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

    /**
     * Response message holding a repeated list of BusLine records (field 1) and five required
     * single fields: count, searchtime, record, total and cache (fields 2 to 6). Its presence bits
     * are shifted one place from the builder's, because the builder uses bit 0x1 to track
     * ownership of its list.
     */
    public static final class BusLineResponse extends GeneratedMessage implements BusLineResponseOrBuilder {
        private static final long serialVersionUID = 0;
        /**
         * Created here without field values; the static block below fills them through initFields.
         */
        private static final BusLineResponse defaultInstance = new BusLineResponse(true);
        public static final int BUSLINE_FIELD_NUMBER = 1;
        /**
         * After buildPartial this list is either the builder's list wrapped unmodifiable, a list
         * taken over from another response, or the field builder's built list; the message itself
         * never changes it.
         */
        private List<BusLine> busLine_;
        public static final int COUNT_FIELD_NUMBER = 2;
        /**
         * Read and written as a varint int32; a negative value takes ten bytes on the wire.
         */
        private int count_;
        public static final int SEARCHTIME_FIELD_NUMBER = 3;
        private Object searchtime_;
        public static final int RECORD_FIELD_NUMBER = 4;
        private int record_;
        public static final int TOTAL_FIELD_NUMBER = 5;
        private int total_;
        public static final int CACHE_FIELD_NUMBER = 6;
        private Object cache_;
        /**
         * Message presence bits: 0x1 count, 0x2 searchtime, 0x4 record, 0x8 total, 0x10 cache. The
         * repeated list has no bit here.
         */
        private int bitField0_;
        /**
         * -1 unknown, 0 false, 1 true, as in BusLine.
         */
        private byte memoizedIsInitialized = -1;
        /**
         * -1 until getSerializedSize first runs.
         */
        private int memoizedSerializedSize = -1;

        static {
            // Runs after defaultInstance is assigned above, so the default response has an empty
            // list, zeros and empty strings instead of nulls.
            defaultInstance.initFields();
        }

        /**
         * Used only by Builder.buildPartial, which sets every field afterwards.
         */
        private BusLineResponse(BusLineResponse.Builder builder) {
            super(builder);
        }

        /**
         * Leaves the fields at their Java defaults, null and zero; only the default instance uses
         * this constructor, and initFields runs on it right away.
         */
        private BusLineResponse(boolean noInit) {
        }

        // Converts a String value to UTF-8 bytes once and keeps the bytes in the field.
        private ByteString getCacheBytes() {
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

        /**
         * Collections.emptyList is immutable, so the default response's list cannot be changed by
         * callers of getBusLineList.
         */
        private void initFields() {
            busLine_ = Collections.emptyList();
            count_ = 0;
            searchtime_ = "";
            record_ = 0;
            total_ = 0;
            cache_ = "";
        }

        public static BusLineResponse.Builder newBuilder() {
            return BusLineResponse.Builder.create();
        }

        public static BusLineResponse.Builder newBuilder(BusLineResponse prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        // Returns null when the stream is already at its end.
        public static BusLineResponse parseDelimitedFrom(InputStream input) throws IOException {
            // When a message is read, buildParsed also requires all five single fields and an
            // initialized BusLine at every index.
            BusLineResponse.Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input)) {
                return builder.buildParsed();
            }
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

        /**
         * Parses one whole response; a record missing any of its twenty required fields makes
         * buildParsed throw.
         */
        public static BusLineResponse parseFrom(ByteString data) throws InvalidProtocolBufferException {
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
            // Reads to the end of the coded stream; the registry is only passed on to the
            // library's field handling.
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

        /**
         * Index checks come from List.get, so an index outside 0 to getBusLineCount()-1 throws
         * IndexOutOfBoundsException.
         */
        @Override
        public final BusLine getBusLine(int i) {
            return busLine_.get(i);
        }

        /**
         * Zero for a response with no records, including the default instance.
         */
        @Override
        public final int getBusLineCount() {
            return busLine_.size();
        }

        @Override
        public final List<BusLine> getBusLineList() {
            // Returns the stored list itself, with no copy; buildPartial made it unmodifiable
            // whenever the builder owned it.
            return busLine_;
        }

        @Override
        public final BusLineOrBuilder getBusLineOrBuilder(int i) {
            // Records are already built messages, so the OrBuilder view is the same object as
            // getBusLine returns.
            return busLine_.get(i);
        }

        @Override
        public final List<? extends BusLineOrBuilder> getBusLineOrBuilderList() {
            return busLine_;
        }
		/**
		 * Builder for BusLineResponse. Bit 0x1 of its bitField0_ means busLine_ is a private
		 * ArrayList it may change; bits 0x2 to 0x20 mark count, searchtime, record, total and
		 * cache. Once busLineBuilder_ exists, busLine_ is null and every list method takes the
		 * field-builder branch.
		 */
		public static final class Builder extends GeneratedMessage.Builder<BusLineResponse.Builder>
				implements BusLineResponseOrBuilder {
			private int bitField0_;
			/**
			 * Starts as the shared immutable empty list, which ensureBusLineIsMutable replaces
			 * with a private copy before the first change.
			 */
			private List<BusLine> busLine_ = Collections.emptyList();
			/**
			 * Created on demand when nested builders are requested or when the library's
			 * alwaysUseFieldBuilders flag is on; from then on it owns the records.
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
			 * Same required checks as build, but failures become InvalidProtocolBufferException
			 * for the parse methods.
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
			 * Copy-on-write: when bit 0x1 is clear, the list may be shared with a built message or
			 * with another response, so it is copied into a new ArrayList and the bit raised. For
			 * example, after buildPartial clears the bit, the next addBusLine copies the list
			 * first, so the built message keeps its old contents.
			 */
			private void ensureBusLineIsMutable() { if ((bitField0_ & 0x00000001) != 0x00000001) {
			busLine_ = new ArrayList<BusLine>(busLine_); bitField0_ |= 0x00000001;
			} }
			/**
			 * Hands the current list and its ownership flag to a RepeatedFieldBuilder, then sets
			 * busLine_ to null so no code path can change the list directly any more.
			 */
			private RepeatedFieldBuilder<BusLine, BusLine.Builder, BusLineOrBuilder> getBusLineFieldBuilder()
			{ if (busLineBuilder_ == null) { busLineBuilder_ = new RepeatedFieldBuilder<BusLine, BusLine.Builder,
			BusLineOrBuilder>(busLine_, ((bitField0_ & 0x00000001) == 0x00000001),
					getParentForChildren(), isClean()); busLine_ = null; } return busLineBuilder_; }
			public static final Descriptors.Descriptor getDescriptor()
			{return BusLineProtoBuf.internal_static_BusLineResponse_descriptor;}
			/**
			 * Only under the library's test flag; otherwise the field builder appears only when a
			 * nested builder is requested.
			 */
			private void maybeForceBuilderInitialization() { if (BusLineResponse.alwaysUseFieldBuilders) {
			getBusLineFieldBuilder();
			} }
			/**
			 * Adds every element in one call, copying the list first if it is shared.
			 */
			public final BusLineResponse.Builder addAllBusLine(Iterable<? extends BusLine> values)
			{ if (busLineBuilder_ == null) { ensureBusLineIsMutable(); GeneratedMessage.Builder.addAll(values,
					busLine_); onChanged(); } else { busLineBuilder_.addAllMessages(values); } return this; }
			/**
			 * Null is rejected on the direct path before the list is copied or changed; the
			 * field-builder path hands the value to RepeatedFieldBuilder.addMessage.
			 */
			public final BusLineResponse.Builder addBusLine(BusLine value)
			{ if (busLineBuilder_ == null) { if (value == null) { throw new NullPointerException(); } ensureBusLineIsMutable();
					busLine_.add(value); onChanged(); } else { busLineBuilder_.addMessage(value); } return this; }
			/**
			 * Creates the field builder if it is missing, switching this builder to field-builder
			 * mode for good, and appends a new empty nested builder.
			 */
			public final BusLine.Builder addBusLineBuilder() { return getBusLineFieldBuilder()
					.addBuilder(BusLine.getDefaultInstance()); }
			/**
			 * builderForValue.build() runs first, so a record missing any of fields 1 to 20 throws
			 * UninitializedMessageException and nothing is added.
			 */
			public final BusLineResponse.Builder addBusLine(BusLine.Builder builderForValue)
			{ if (busLineBuilder_ == null) { ensureBusLineIsMutable(); busLine_.add(builderForValue.build());
			onChanged(); } else { busLineBuilder_.addMessage(builderForValue.build()); }
			return this; }
			/**
			 * Inserts a new empty nested builder at index, shifting later records up by one.
			 */
			public final BusLine.Builder addBusLineBuilder(int index) { return getBusLineFieldBuilder().addBuilder(
							index, BusLine.getDefaultInstance()); }
			/**
			 * Inserts at index, using List.add semantics, so index may equal the current count but
			 * not exceed it.
			 */
			public final BusLineResponse.Builder addBusLine(int index, BusLine value)
			{ if (busLineBuilder_ == null) { if (value == null) { throw new NullPointerException(); }
			ensureBusLineIsMutable(); busLine_.add(index, value); onChanged(); } else {
			busLineBuilder_.addMessage(index, value); } return this; }
			/**
			 * As above, but builds the given record first, which throws if its required fields are
			 * missing.
			 */
			public final BusLineResponse.Builder addBusLine(int index, BusLine.Builder builderForValue)
			{ if (busLineBuilder_ == null) { ensureBusLineIsMutable(); busLine_.add(index, builderForValue.build());
			onChanged(); }
			else { busLineBuilder_.addMessage(index, builderForValue.build()); } return this; }
			/**
			 * Requires all five single fields and an initialized record at every index.
			 */
			public final BusLineResponse build() { BusLineResponse result = buildPartial();
			if (!result.isInitialized()) { throw newUninitializedMessageException(result); } return result; }
			/**
			 * Copies single fields while shifting each builder bit down one place. For example, a
			 * builder with count and cache set holds 0x2 | 0x20 = 0x22, and the result gets 0x1 |
			 * 0x10 = 0x11, which hasCount and hasCache test.
			 */
			public final BusLineResponse buildPartial() { BusLineResponse result =
			new BusLineResponse(this); int from_bitField0_ = bitField0_;
			// An owned list is wrapped unmodifiable and the ownership bit lowered, so the message
			// and the builder share it until the builder's next change makes a copy.
			int to_bitField0_ = 0; if (busLineBuilder_ == null) { if ((bitField0_ & 0x00000001) == 0x00000001)
			{ busLine_ = Collections.unmodifiableList(busLine_); bitField0_ = (bitField0_&~0x00000001); }
			// In field-builder mode the records come from busLineBuilder_.build().
			result.busLine_ = busLine_; } else { result.busLine_ = busLineBuilder_.build(); }
			// Builder bit 0x2 (count) becomes message bit 0x1.
			if ((from_bitField0_&0x00000002) == 0x00000002) { to_bitField0_ |= 0x00000001; }
			// Builder bit 0x4 (searchtime) becomes message bit 0x2, and bit 0x8 (record) becomes
			// 0x4.
			result.count_= count_; if ((from_bitField0_&0x00000004) == 0x00000004)
			{ to_bitField0_ |= 0x00000002; } result.searchtime_ =
			searchtime_; if ((from_bitField0_&0x00000008) == 0x00000008)
			{ to_bitField0_ |= 0x00000004; } result.record_= record_;
			// Builder bit 0x10 (total) becomes message bit 0x8.
			if ((from_bitField0_&0x00000010) == 0x00000010) { to_bitField0_ |= 0x00000008; } result.total_= total_;
			// Builder bit 0x20 (cache) becomes message bit 0x10.
			if ((from_bitField0_&0x00000020) == 0x00000020) { to_bitField0_ |= 0x00000010; } result.cache_ = cache_;
			// The new bit word replaces the message's value and leaves out the builder's
			// list-ownership bit.
			result.bitField0_ = to_bitField0_; onBuilt(); return result; }
			/**
			 * Resets the list and every single field and lowers all six bits; in field-builder
			 * mode the field builder is emptied instead of replaced.
			 */
			public final BusLineResponse.Builder clear() { super.clear();
			if (busLineBuilder_ == null) { busLine_ = Collections.emptyList(); bitField0_ = (bitField0_& ~0x00000001); }
			else { busLineBuilder_.clear(); } count_ = 0; bitField0_ = (bitField0_&~0x00000002);
			searchtime_ = ""; bitField0_ = (bitField0_& ~0x00000004); record_ = 0;
			bitField0_ = (bitField0_&~0x00000008); total_ = 0; bitField0_ = (bitField0_& ~0x00000010);
			cache_ = ""; bitField0_ = (bitField0_& ~0x00000020); return this; }
			/**
			 * Replaces the list with the shared empty list and lowers the ownership bit, so the
			 * next add makes a fresh copy.
			 */
			public final BusLineResponse.Builder clearBusLine() { if (busLineBuilder_ == null) {
			busLine_ = Collections.emptyList(); bitField0_ = (bitField0_& ~0x00000001); onChanged(); } else
			{ busLineBuilder_.clear(); } return this; }
			/**
			 * Resets cache to the default response's empty string and lowers builder bit 0x20;
			 * cache is required, so build then fails.
			 */
			public final BusLineResponse.Builder clearCache()
			{ bitField0_ = (bitField0_& ~0x00000020); cache_ = getDefaultInstance().getCache(); onChanged();
			return this; }
			/**
			 * Sets count back to 0 and lowers builder bit 0x2; a count explicitly set to 0 differs
			 * from this only in its bit.
			 */
			public final BusLineResponse.Builder clearCount()
			{ bitField0_ = (bitField0_&~0x00000002); count_ = 0; onChanged(); return this; }
			/**
			 * Lowers builder bit 0x8; record is required.
			 */
			public final BusLineResponse.Builder clearRecord()
			{ bitField0_ = (bitField0_&~0x00000008); record_ = 0; onChanged(); return this; }
			/**
			 * Lowers builder bit 0x4 and restores the default empty string.
			 */
			public final BusLineResponse.Builder clearSearchtime()
			{ bitField0_ = (bitField0_& ~0x00000004); searchtime_ = getDefaultInstance().getSearchtime();
			onChanged(); return this; }
			/**
			 * Lowers builder bit 0x10 and sets total back to 0.
			 */
			public final BusLineResponse.Builder clearTotal()
			{ bitField0_ = (bitField0_& ~0x00000010); total_ = 0; onChanged(); return this; }
			/**
			 * Only set fields and the current records reach the copy, because the copy goes
			 * through buildPartial and mergeFrom.
			 */
			public final BusLineResponse.Builder clone() { return create().mergeFrom(buildPartial()); }
			/**
			 * Reads the record from the list or from the field builder, whichever currently owns
			 * the records.
			 */
			public final BusLine getBusLine(int index) { if (busLineBuilder_ == null) {
			return busLine_.get(index); } else { return busLineBuilder_.getMessage(index); } }
			/**
			 * Switches to field-builder mode, and returns a nested builder whose edits show up in
			 * the next build.
			 */
			public final BusLine.Builder getBusLineBuilder(int index)
			{ return getBusLineFieldBuilder().getBuilder(index); }
			/**
			 * Also switches to field-builder mode; the returned list gives access to every
			 * record's builder.
			 */
			public final List<BusLine.Builder> getBusLineBuilderList()
			{ return getBusLineFieldBuilder().getBuilderList(); }
			public final int getBusLineCount() { if (busLineBuilder_ == null)
			{ return busLine_.size(); } else { return busLineBuilder_.getCount(); } }
			/**
			 * Wraps the list as unmodifiable so callers cannot skip the copy-on-write step.
			 */
			public final List<BusLine> getBusLineList() { if (busLineBuilder_ == null)
			{ return Collections.unmodifiableList(busLine_); } else { return busLineBuilder_.getMessageList(); } }
			public final BusLineOrBuilder getBusLineOrBuilder(int index) { if (busLineBuilder_ == null)
			{ return busLine_.get(index); } else { return busLineBuilder_.getMessageOrBuilder(index); } }
			/**
			 * Unmodifiable view in direct mode; in field-builder mode the field builder supplies
			 * the view.
			 */
			public final List<? extends BusLineOrBuilder> getBusLineOrBuilderList()
			{ if (busLineBuilder_ != null) { return busLineBuilder_.getMessageOrBuilderList(); } else
			{ return Collections.unmodifiableList(busLine_); } }
			/**
			 * Decodes a ByteString in place without a UTF-8 validity check, unlike
			 * BusLineResponse.getCache.
			 */
			public final String getCache() { Object ref = cache_;
			if (!(ref instanceof String)) { String s = ((ByteString) ref).toStringUtf8(); cache_ = s; return s; }
			else { return (String) ref; } }
			/**
			 * Returns 0 when count was never set; use hasCount to tell that from an explicit 0.
			 */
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
			/**
			 * The builder tests cache at 0x20, while the built message tests it at 0x10;
			 * buildPartial does the shift.
			 */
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
			 * All five single fields must be set; an empty record list passes, but each record
			 * present must have fields 1 to 20.
			 */
			public final boolean isInitialized() {
			if (!hasCount()) { return false; } if (!hasSearchtime()) { return false; }
			if (!hasRecord()) { return false; } if (!hasTotal()) { return false; }
			if (!hasCache()) { return false; } for (int i = 0; i < getBusLineCount(); i++) { if (!getBusLine(i).isInitialized()) { return false; } }
			return true; }
			/**
			 * Appends other's records after this builder's and overwrites each single field that
			 * is present in other. The default response is skipped by identity.
			 */
			public final BusLineResponse.Builder mergeFrom(BusLineResponse other) {
			if (other == BusLineResponse.getDefaultInstance()) {
			return this; }
			// When this list is empty, other's list object is taken over directly and the
			// ownership bit lowered, so a later add copies it instead of changing other's list.
			if (busLineBuilder_ == null) { if (!other.busLine_.isEmpty()) { if (busLine_.isEmpty()) { busLine_ = other.busLine_;
			bitField0_ = (bitField0_& ~0x00000001); } else { ensureBusLineIsMutable(); busLine_.addAll(other.busLine_); }
			onChanged(); } } else
			{ if (!other.busLine_.isEmpty()) { if (busLineBuilder_.isEmpty()) { busLineBuilder_.dispose();
			// An empty field builder is disposed and other's list taken over directly; the field
			// builder is rebuilt only under the library's alwaysUseFieldBuilders flag.
			busLineBuilder_ = null; busLine_ = other.busLine_; bitField0_ = (bitField0_& ~0x00000001);
			busLineBuilder_ = GeneratedMessage.alwaysUseFieldBuilders ?
			getBusLineFieldBuilder() : null; } else { busLineBuilder_.addAllMessages(other.busLine_); } } }
			// A single field present in other overwrites this builder's value, even when other's
			// value is 0 or empty.
			if (other.hasCount()) { setCount(other.getCount()); } if (other.hasSearchtime())
			{ setSearchtime(other.getSearchtime()); } if (other.hasRecord())
			{ setRecord(other.getRecord()); } if (other.hasTotal()) { setTotal(other.getTotal()); }
			// Unknown fields from other are added to this builder's own.
			if (other.hasCache()) { setCache(other.getCache()); } this.mergeUnknownFields(other.getUnknownFields());
			return this; }
			/**
			 * Known tags: 10 is field 1 (a length-delimited record), 16, 32 and 40 are varint
			 * fields 2, 4 and 5, and 26 and 50 are string fields 3 and 6. A repeated occurrence of
			 * a single field keeps its last value; each record occurrence appends one more entry.
			 */
			public final BusLineResponse.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
					throws IOException {
				// Starts from the builder's existing unknown fields, so they build up across
				// merges.
				UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(this.getUnknownFields());
				while (true) { int tag = input.readTag(); switch (tag) { case 0: this.setUnknownFields(unknownFields.build());
				this.onChanged(); return this;
				default: { if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
				this.setUnknownFields(unknownFields.build()); this.onChanged(); return this; } break; } case 10: { BusLine.Builder subBuilder = BusLine.newBuilder();
				// Each record is read into a fresh BusLine builder and appended with buildPartial,
				// so a record lacking required fields is kept here and is rejected only later, by
				// isInitialized through buildParsed.
				input.readMessage(subBuilder, extensionRegistry); addBusLine(subBuilder.buildPartial()); break; }
				// readInt32 reads a varint and keeps its low 32 bits.
				case 16: { bitField0_ |= 0x00000002; count_ = input.readInt32();
				// Fields 3 and 6 are stored as raw bytes, and fields 4 and 5 as int32 values.
				break; } case 26: { bitField0_ |= 0x00000004; searchtime_ = input.readBytes(); break; } case 32:
				{ bitField0_ |= 0x00000008; record_ = input.readInt32(); break; } case 40:
				{ bitField0_ |= 0x00000010; total_ = input.readInt32(); break; } case 50:
				{ bitField0_ |= 0x00000020; cache_ = input.readBytes(); break; } } } }
			/**
			 * Responses take the typed merge; other message types go to the library's reflective
			 * merge.
			 */
			public final BusLineResponse.Builder mergeFrom(Message other)
			{ if (other instanceof BusLineResponse) { return mergeFrom((BusLineResponse) other); } else
			{ super.mergeFrom(other); return this; } }
			/**
			 * Uses List.remove semantics, so later records shift down by one; an index outside the
			 * list throws.
			 */
			public final BusLineResponse.Builder removeBusLine(int index)
			{ if (busLineBuilder_ == null) { ensureBusLineIsMutable(); busLine_.remove(index); onChanged();
			} else { busLineBuilder_.remove(index); } return this; }
			/**
			 * Replaces the record at index; null is rejected on the direct path before the list is
			 * copied.
			 */
			public final BusLineResponse.Builder setBusLine(int index, BusLine value)
			{ if (busLineBuilder_ == null) { if (value == null) { throw new NullPointerException(); }
			ensureBusLineIsMutable(); busLine_.set(index, value); onChanged(); } else
			{ busLineBuilder_.setMessage(index, value); }
			return this; }
			/**
			 * Builds the given record first, which throws if any of its required fields is
			 * missing.
			 */
			public final BusLineResponse.Builder setBusLine(int index, BusLine.Builder builderForValue)
			{ if (busLineBuilder_ == null) { ensureBusLineIsMutable();
			busLine_.set(index, builderForValue.build()); onChanged();
			} else { busLineBuilder_.setMessage(index, builderForValue.build()); }
			return this; }
			/**
			 * Marks cache present through builder bit 0x20; null throws before any change.
			 */
			public final BusLineResponse.Builder setCache(String value)
			{ if (value == null) { throw new NullPointerException(); } bitField0_ |= 0x00000020;
			cache_ = value; onChanged(); return this; }
			/**
			 * Package-private raw-bytes setter; no null check.
			 */
			final void setCache(ByteString value)
			{ bitField0_ |= 0x00000020; cache_ = value; onChanged(); }
			/**
			 * Any int, including 0 and negatives, marks count present through builder bit 0x2.
			 */
			public final BusLineResponse.Builder setCount(int value)
			{ bitField0_ |= 0x00000002; count_ = value; onChanged(); return this; }
			/**
			 * Marks record present through builder bit 0x8.
			 */
			public final BusLineResponse.Builder setRecord(int value)
			{ bitField0_ |= 0x00000008; record_ = value; onChanged(); return this; }
			/**
			 * Marks searchtime present through builder bit 0x4; null throws first.
			 */
			public final BusLineResponse.Builder setSearchtime(String value)
			{ if (value == null) { throw new NullPointerException(); } bitField0_ |= 0x00000004;
			searchtime_ = value; onChanged(); return this; }
			final void setSearchtime(ByteString value)
			{ bitField0_ |= 0x00000004; searchtime_ = value; onChanged(); }
			/**
			 * Marks total present through builder bit 0x10.
			 */
			public final BusLineResponse.Builder setTotal(int value)
			{ bitField0_ |= 0x00000010; total_ = value; onChanged(); return this; }
		}
		/**
		 * Caches the decoded String only when the bytes are valid UTF-8, so invalid bytes are
		 * written back out unchanged.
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
		/**
		 * Returns 0 when absent; use hasCount to tell an absent count from an explicit 0.
		 */
		public final int getCount() {return count_;}
		public final BusLineResponse getDefaultInstanceForType() {return defaultInstance;}
		public final int getRecord() {return record_;}
		/**
		 * Same validity-checked caching as getCache; this is field 3.
		 */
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
		 * Sums each record as tag + length varint + record size, then the present single fields,
		 * then the unknown fields. For example, two records of 30 bytes each cost 2 × (1 + 1 + 30)
		 * = 64, and a count of 5 adds 1 + 1 = 2 more.
		 */
		public final int getSerializedSize() {int size = memoizedSerializedSize;
			if (size != -1){return size;} size = 0;
			// Records are counted whether or not any bit is set, since the list has no presence
			// bit; an empty list adds nothing.
			for (int i = 0; i < busLine_.size(); i++) {
				size += CodedOutputStream.computeMessageSize(1, busLine_.get(i)); }
			// Message bit 0x1 is count, matching buildPartial's shift.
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
		/**
		 * Tests message bit 0x10, which buildPartial sets from builder bit 0x20.
		 */
		public final boolean hasCache() {return ((bitField0_ & 0x00000010) == 0x00000010);}
		public final boolean hasCount() {return ((bitField0_ & 0x00000001) == 0x00000001);}
		public final boolean hasRecord(){return ((bitField0_ & 0x00000004) == 0x00000004);}
		public final boolean hasSearchtime() {return ((bitField0_ & 0x00000002) == 0x00000002);}
		public final boolean hasTotal() { return ((bitField0_ & 0x00000008) == 0x00000008); }
		protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable()
		{ return BusLineProtoBuf.internal_static_BusLineResponse_fieldAccessorTable; }
		/**
		 * Requires all five single fields and an initialized record at every index, and stores the
		 * result in memoizedIsInitialized.
		 */
		public final boolean isInitialized() { byte isInitialized = memoizedIsInitialized;
			if (isInitialized != -1) { return (isInitialized == 1); }
			if (!hasCount()) { memoizedIsInitialized = 0; return false; } if (!hasSearchtime())
			{ memoizedIsInitialized = 0; return false; }
			if (!hasRecord()) { memoizedIsInitialized = 0; return false; } if (!hasTotal())
			{ memoizedIsInitialized = 0; return false; }
			if (!hasCache()) { memoizedIsInitialized = 0; return false; }
			// Asks each record's own memoized isInitialized, so each record's twenty checks run at
			// most once.
			for (int i = 0; i < getBusLineCount(); i++)
			{ if (!getBusLine(i).isInitialized()) { memoizedIsInitialized = 0;
			return false; } } memoizedIsInitialized = 1; return true; }
		/**
		 * Returns an empty builder, not a copy of this response.
		 */
		public final BusLineResponse.Builder newBuilderForType() { return newBuilder();
		}
		protected final BusLineResponse.Builder newBuilderForType(GeneratedMessage.BuilderParent parent)
		{ return new BusLineResponse.Builder(parent); }
		/**
		 * Copies set fields, all records and the unknown fields into a new builder.
		 */
		public final BusLineResponse.Builder toBuilder() { return newBuilder(this); }
		/**
		 * Java serialization goes through the library's replacement object holding the encoded
		 * bytes.
		 */
		@Override protected final Object writeReplace() throws ObjectStreamException { return super.writeReplace(); }
		/**
		 * getSerializedSize runs first, so each record's size is memoized before writeMessage
		 * writes its length prefix. Records go first, then fields 2 to 6 in order, then unknown
		 * fields.
		 */
		public final void writeTo(CodedOutputStream output) throws IOException { getSerializedSize(); for (int i = 0;
		i < busLine_.size(); i++) { output.writeMessage(1, busLine_.get(i)); } if (((bitField0_ & 0x00000001) == 0x00000001)) { output.writeInt32(2, count_); }
			if (((bitField0_ & 0x00000002) == 0x00000002)) { output.writeBytes(3, getSearchtimeBytes()); }
			if (((bitField0_ & 0x00000004) == 0x00000004)) { output.writeInt32(4, record_); }
			if (((bitField0_ & 0x00000008) == 0x00000008)) { output.writeInt32(5, total_); }
			if (((bitField0_ & 0x00000010) == 0x00000010))
			{ output.writeBytes(6, getCacheBytes()); }
			getUnknownFields().writeTo(output); }
	}

    /**
     * Read by BusLineResponse.getDescriptor and its Builder.
     */
    static Descriptors.Descriptor internal_static_BusLineResponse_descriptor;
	/**
	 * Used by reflective field access on BusLineResponse and its Builder.
	 */
	static GeneratedMessage.FieldAccessorTable internal_static_BusLineResponse_fieldAccessorTable;
	/**
	 * Returned by BusLineRequest.getDescriptor and BusLineRequest.Builder.getDescriptor.
	 */
	static Descriptors.Descriptor internal_static_BusLineRequest_descriptor;
	/**
	 * Used by reflective field access on BusLineRequest and its Builder.
	 */
	static GeneratedMessage.FieldAccessorTable internal_static_BusLineRequest_fieldAccessorTable;

	/**
	 * Read contract for BusLineRequest and its Builder. The trailing comments give the field
	 * numbers that writeTo and the tag loop use.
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
	 * Query message with a nested Common (field 1) and cityCode (field 2), both required, plus
	 * ids, busName, stationName, number, batch and resData (fields 3 to 8). Field n sits at bit
	 * n-1 of bitField0_, the same layout in the message and the builder.
	 */
	public static final class BusLineRequest extends GeneratedMessage
			implements
				BusLineRequestOrBuilder {

		/**
		 * Used only by Builder.buildPartial, which sets every field afterwards.
		 */
		private BusLineRequest(BusLineRequest.Builder builder) {
			super(builder);

		}

		/**
		 * Leaves the fields null; only the default instance is made this way, and initFields runs
		 * on it in the static block.
		 */
		private BusLineRequest(boolean noInit) {
		}

		/**
		 * Assigned in the static block further down, followed at once by initFields.
		 */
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
		 * Bits 0x1 to 0x80 mark fields 1 to 8 in order.
		 */
		private int bitField0_;
		// required .Common common = 1;
		public static final int COMMON_FIELD_NUMBER = 1;
		/**
		 * Never null on a built request: buildPartial copies either the builder's stored value or
		 * the field builder's built message.
		 */
		private CommonProtoBuf.Common common_;

		@Override
		public final boolean hasCommon() {
			return ((bitField0_ & 0x00000001) == 0x00000001);
		}

		@Override
		public final CommonProtoBuf.Common getCommon() {
			// When field 1 is absent this returns whatever the builder held, which is the default
			// Common unless a value was set and then cleared by bit only.
			return common_;
		}

		@Override
		public final CommonProtoBuf.CommonOrBuilder getCommonOrBuilder() {
			return common_;
		}

		// required string cityCode = 2;
		public static final int CITYCODE_FIELD_NUMBER = 2;
		/**
		 * String or ByteString, switched on demand in the same way as the BusLine fields.
		 */
		private Object cityCode_;

		@Override
		public final boolean hasCityCode() {
			return ((bitField0_ & 0x00000002) == 0x00000002);
		}

		/**
		 * Field 2, required. The decoded text is cached only when the bytes are valid UTF-8.
		 */
		@Override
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

		/**
		 * Encodes once and stores the bytes, so writeTo reuses what getSerializedSize produced.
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
		/**
		 * Field 3, optional (bit 0x4).
		 */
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
		/**
		 * Field 4, optional (bit 0x8).
		 */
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
		/**
		 * Field 5, optional (bit 0x10).
		 */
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
		/**
		 * Field 6, optional (bit 0x20); it holds a string, not a number.
		 */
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
		/**
		 * Field 7, optional (bit 0x40).
		 */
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
		/**
		 * Field 8, optional (bit 0x80), the highest field in this message.
		 */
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
		 * Gives the default request a default Common and empty strings, so its getters never
		 * return null.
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
		 * -1 unknown, 0 false, 1 true.
		 */
		private byte memoizedIsInitialized = -1;

		/**
		 * Requires field 1 and field 2, then asks the nested Common whether its own required
		 * fields are set; fields 3 to 8 never matter.
		 */
		@Override
		public final boolean isInitialized() {
			byte isInitialized = memoizedIsInitialized;
			if (isInitialized != -1)
				return isInitialized == 1;
			if (!hasCommon()) {
				memoizedIsInitialized = 0;
				return false;
			}
			if (!hasCityCode()) {
				memoizedIsInitialized = 0;
				return false;
			}
			// The nested check runs only after hasCommon, so a default Common that was never set
			// fails earlier, on the hasCommon test.
			if (!getCommon().isInitialized()) {
				memoizedIsInitialized = 0;
				return false;
			}
			memoizedIsInitialized = 1;
			return true;
		}

		/**
		 * Writes fields 1 to 8 in order, then unknown fields.
		 */
		@Override
		public final void writeTo(CodedOutputStream output) throws IOException {
			// Memoizes this request's size and, through computeMessageSize, the nested Common's
			// size, which writeMessage then uses for the length prefix.
			getSerializedSize();
			if (((bitField0_ & 0x00000001) == 0x00000001)) {
				// Field 1 is written as a length-delimited nested message (tag 10).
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
		 * -1 until first computed.
		 */
		private int memoizedSerializedSize = -1;

		/**
		 * Sums each present field's tag, length varint and bytes. For example, a request with only
		 * cityCode = "ab" costs 1 + 1 + 2 = 4 bytes, and adding a Common of size 10 costs 1 + 1 +
		 * 10 = 12 more.
		 */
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
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		/**
		 * Fixed stream version for Java serialization, which writeReplace routes through the
		 * library.
		 */
		private static final long serialVersionUID = 0L;

		/**
		 * Serializes through the library's replacement object rather than these fields.
		 */
		@Override
		protected final Object writeReplace() throws ObjectStreamException {
			return super.writeReplace();
		}

		/**
		 * Throws InvalidProtocolBufferException if common or cityCode is missing, or if Common's
		 * own required fields are missing.
		 */
		public static BusLineRequest parseFrom(ByteString data)
				throws InvalidProtocolBufferException {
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
		 * Returns null when the stream ends before a length prefix; otherwise parses one
		 * length-prefixed request.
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

		/**
		 * Reads until the coded stream ends; all parse paths go through buildParsed.
		 */
		public static BusLineRequest parseFrom(CodedInputStream input)
				throws IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static BusLineRequest parseFrom(CodedInputStream input,
				ExtensionRegistryLite extensionRegistry) throws IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		/**
		 * Returns an empty builder with a default Common and no bits set.
		 */
		public static BusLineRequest.Builder newBuilder() {
			return BusLineRequest.Builder.create();
		}

		@Override
		public final BusLineRequest.Builder newBuilderForType() {
			return newBuilder();
		}

		/**
		 * Copies the set fields into a fresh builder, merging the nested Common rather than
		 * replacing it.
		 */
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
			// Created and filled in one step at class load, so getDefaultInstance never returns an
			// object with null fields.
			defaultInstance = new BusLineRequest(true);
			defaultInstance.initFields();
		}
        
        /**
         * Builder for BusLineRequest. The nested Common is held either directly in common_ or,
         * once getCommonFieldBuilder has run, in commonBuilder_, which then owns it while common_
         * stays null.
         */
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
                maybeForceBuilderInitialization();
            }
            
            private Builder(GeneratedMessage.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }
            /**
             * Under the library's alwaysUseFieldBuilders flag, the Common field builder is created
             * at once, so common_ is null from the start.
             */
            private void maybeForceBuilderInitialization() {
                if (GeneratedMessage.alwaysUseFieldBuilders) {
                    getCommonFieldBuilder();
                }
            }
            private static Builder create() {
                return new Builder();
            }
            
            /**
             * Resets Common either by assigning the default or through commonBuilder_.clear(),
             * lowers all eight bits, and empties the strings.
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
             * Goes through buildPartial and mergeFrom, so only set fields reach the copy and the
             * nested Common is merged into the copy's default.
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
             * Throws the library's UninitializedMessageException when common, cityCode or Common's
             * own required fields are missing.
             */
            public final BusLineProtoBuf.BusLineRequest build() {
                BusLineProtoBuf.BusLineRequest result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }
            
            /**
             * Same check as build, but reported as InvalidProtocolBufferException for the parse
             * methods.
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
             * Copies bits one by one and copies all values whether set or not; unset strings are
             * normally empty.
             */
            public final BusLineProtoBuf.BusLineRequest buildPartial() {
                BusLineProtoBuf.BusLineRequest result = new BusLineProtoBuf.BusLineRequest(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                // In field-builder mode the nested message comes from commonBuilder_.build().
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
             * Requests take the typed merge; other messages go to the library's reflective merge.
             */
            public final Builder mergeFrom(Message other) {
                if (other instanceof BusLineProtoBuf.BusLineRequest) {
                    return mergeFrom((BusLineProtoBuf.BusLineRequest)other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }
            
            /**
             * Copies fields present in other; the default request is skipped by identity.
             */
            public final Builder mergeFrom(BusLineProtoBuf.BusLineRequest other) {
                if (other == BusLineProtoBuf.BusLineRequest.getDefaultInstance()) return this;
                // Common is merged field by field into this builder's Common rather than replacing
                // it.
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
             * Not memoized, since builder state changes; it repeats the three checks on every
             * call.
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
            
            /**
             * Tags are 8 × field number + 2 for all eight fields, since all are length-delimited:
             * 10 is Common, 18 is cityCode, and so on up to 66 for resData. A repeated string
             * field keeps its last value.
             */
            public final Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                UnknownFieldSet.Builder unknownFields =
                        UnknownFieldSet.newBuilder(
                                this.getUnknownFields());
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            this.setUnknownFields(unknownFields.build());
                            onChanged();
                            return this;
                        default: {
                            if (!parseUnknownField(input, unknownFields,
                                    extensionRegistry, tag)) {
                                this.setUnknownFields(unknownFields.build());
                                onChanged();
                                return this;
                            }
                            break;
                        }
                        // A repeated field 1 merges into the Common already held instead of
                        // replacing it: the subBuilder starts from the current Common when one is
                        // set.
                        case 10: {
                            CommonProtoBuf.Common.Builder subBuilder = CommonProtoBuf.Common.newBuilder();
                            // Without this merge, a second occurrence of field 1 would lose the
                            // fields set by the first.
                            if (hasCommon()) {
                                subBuilder.mergeFrom(getCommon());
                            }
                            input.readMessage(subBuilder, extensionRegistry);
                            setCommon(subBuilder.buildPartial());
                            break;
                        }
                        // Tag 18 is field 2; raw bytes are stored with no validity check.
                        case 18: {
                            bitField0_ |= 0x00000002;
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
            
            /**
             * Bits 0x1 to 0x80 mark fields 1 to 8, the same layout as the message.
             */
            private int bitField0_;
            
            // required .Common common = 1;
            private CommonProtoBuf.Common common_ = CommonProtoBuf.Common.getDefaultInstance();
            /**
             * Null until getCommonFieldBuilder runs; after that it owns the nested Common and
             * common_ is null.
             */
            private SingleFieldBuilder<
                    CommonProtoBuf.Common, CommonProtoBuf.Common.Builder, CommonProtoBuf.CommonOrBuilder> commonBuilder_;
            public final boolean hasCommon() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }
            /**
             * Reads from whichever holder currently owns the nested Common.
             */
            public final CommonProtoBuf.Common getCommon() {
                if (commonBuilder_ == null) {
                    return common_;
                } else {
                    return commonBuilder_.getMessage();
                }
            }
            /**
             * Rejects null on the direct path before any change; the bit is raised on both paths.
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
            /**
             * Builds the given Common first, so its own required-field check can throw before the
             * bit is set.
             */
            public final Builder setCommon(
                    CommonProtoBuf.Common.Builder builderForValue) {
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
             * If a non-default Common is already set, value's set fields are merged into it;
             * otherwise value simply replaces it. For example, merging into a builder whose Common
             * was never set just stores value.
             */
            public final Builder mergeCommon(CommonProtoBuf.Common value) {
                if (commonBuilder_ == null) {
                    // The identity check against Common's default instance sends a set-but-default
                    // Common to the replace branch.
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
             * Resets to the default Common and lowers bit 0x1, so isInitialized fails until common
             * is set again.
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
             * Marks common present at once, even if the caller never changes the returned builder,
             * and switches to field-builder mode.
             */
            public final CommonProtoBuf.Common.Builder getCommonBuilder() {
                bitField0_ |= 0x00000001;
                onChanged();
                return getCommonFieldBuilder().getBuilder();
            }
            /**
             * In field-builder mode this returns a live view that reflects later edits to the
             * nested builder.
             */
            public final CommonProtoBuf.CommonOrBuilder getCommonOrBuilder() {
                if (commonBuilder_ != null) {
                    return commonBuilder_.getMessageOrBuilder();
                } else {
                    return common_;
                }
            }
            /**
             * Passes the current Common to the field builder, with isClean telling it whether this
             * builder has unsaved changes.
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
                    // From here on, common_ is null and every access goes through commonBuilder_.
                    common_ = null;
                }
                return commonBuilder_;
            }
            
            // required string cityCode = 2;
            private Object cityCode_ = "";
            /**
             * Field 2, required, at bit 0x2.
             */
            public final boolean hasCityCode() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }
            /**
             * Decodes stored bytes in place without a validity check, unlike
             * BusLineRequest.getCityCode.
             */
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
            /**
             * Null throws before any change; an empty string is accepted and marks the field
             * present.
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
             * Restores the default request's empty string and lowers bit 0x2; cityCode is
             * required, so build fails afterwards.
             */
            public final Builder clearCityCode() {
                bitField0_ = (bitField0_ & ~0x00000002);
                cityCode_ = BusLineRequest.getDefaultInstance().getCityCode();
                onChanged();
                return this;
            }
            /**
             * Package-private raw-bytes setter with no null or UTF-8 check.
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
            /**
             * Field 3 (bit 0x4), optional.
             */
            public final Builder setIds(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000004;
                ids_ = value;
                onChanged();
                return this;
            }
            /**
             * Lowering bit 0x4 drops ids from writeTo even though the field now holds an empty
             * string.
             */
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
            /**
             * Field 4 (bit 0x8), optional.
             */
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
            /**
             * Field 5 (bit 0x10), optional.
             */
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
            /**
             * Field 6 (bit 0x20), optional; the value is a string.
             */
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
            /**
             * Field 7 (bit 0x40), optional.
             */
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
            /**
             * Field 8 (bit 0x80), the last field; null throws before any change.
             */
            public final Builder setResData(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000080;
                resData_ = value;
                onChanged();
                return this;
            }
            /**
             * Lowers bit 0x80 and restores the empty default, so resData is left out of the next
             * build's output.
             */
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
		}
	}
}
