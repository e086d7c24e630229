package com.sydedex.mapapi.route;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.io.InputStream;

/**
 * Holder class that only nests the generated message types.
 */
public final class BusLineProtoBuf {

	/**
	 * Message of bus-line attributes in which every field is a string. Parsing returns new
	 * instances, and String values are decoded from bytes only when first read.
	 */
	public static final class BusLine extends GeneratedMessage implements BusLineOrBuilder {
		private static final BusLine defaultInstance;
		static {
			// Built once when the class loads. getDefaultInstanceForType hands out this same
			// object for every call.
			defaultInstance = new BusLine(true);
		}

		// Converts a lazily held String field to its UTF-8 bytes and caches the result.
		private ByteString getTerminalNameBytes() {
			Object obj = terminalName_;
			if(obj instanceof String) {
				ByteString bytestring;
				// The field now holds the ByteString, so a later String getter call decodes it
				// again and stores the String back. Alternating between the two getters therefore
				// flips the cached form each time, but the text stays the same. For example, "ab"
				// becomes 2 bytes and then decodes back to "ab".
				terminalName_ = bytestring = ByteString.copyFromUtf8((String)obj);
				return bytestring;
			} else {
				// This branch is reached when the field already holds bytes, either parsed from
				// the wire or cached by an earlier call. No conversion or allocation happens here.
				return (ByteString)obj;
			}
		}

		/**
		 * Same lazy String-to-bytes caching as getTerminalNameBytes, applied to terminalSpell_.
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
		 * timeInterval1_ through timeInterval8_ each have their own copy of this caching pattern.
		 * A change to one should be applied to all eight.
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
		 * Sets all 49 fields to "" so that an unset field reads as an empty string rather than
		 * null. Every String getter and every get*Bytes method casts without a null check and
		 * depends on this. A new field added here must also be declared and given a getter, or it
		 * will stay null.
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
		 * Each call yields an independent builder, so builders from separate calls share no state.
		 */
		public static BusLine.Builder newBuilder() {
			return BusLine.Builder.create();
		}

		/**
		 * Starts from an empty builder and merges in the given message's fields. The argument
		 * itself is not modified.
		 */
		public static BusLine.Builder newBuilder(BusLine buslinebuf) {
			return newBuilder().mergeFrom(buslinebuf);
		}

		/**
		 * Reads one message that is preceded by its varint length, so several messages can be read
		 * one after another from the same stream.
		 */
		public static BusLine parseDelimitedFrom(InputStream inputstream) throws IOException {
			BusLine.Builder buslinebuf_builder = newBuilder();
			if(buslinebuf_builder.mergeDelimitedFrom(inputstream)) {
				return buslinebuf_builder.buildParsed();
			}
			else
			{
				// mergeDelimitedFrom returns false when the stream is already at its end before
				// any length is read. Null signals that there are no more messages and is not an
				// error, so callers looping over a stream should stop when they get null.
				return null;
			}
		}

		/**
		 * Same as the single-argument form, but extensions are resolved through the given
		 * registry. The method still returns null at end of stream.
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

		public static BusLine parseFrom(ByteString bytestring) throws InvalidProtocolBufferException {
			// Every parseFrom overload goes through a fresh builder and then buildParsed, so each
			// call returns a new message and never changes defaultInstance. Malformed input raises
			// InvalidProtocolBufferException from the merge step.
			return ((BusLine.Builder)newBuilder().mergeFrom(bytestring)).buildParsed();
		}

		public static BusLine parseFrom(ByteString bytestring, ExtensionRegistryLite extensionregistrylite) throws InvalidProtocolBufferException {
			return ((BusLine.Builder)newBuilder().mergeFrom(bytestring, extensionregistrylite)).buildParsed();
		}

		public static BusLine parseFrom(CodedInputStream codedinputstream) throws IOException {
			return ((BusLine.Builder)newBuilder().mergeFrom(codedinputstream)).buildParsed();
		}

		public static BusLine parseFrom(CodedInputStream codedinputstream, ExtensionRegistryLite extensionregistrylite) throws IOException {
			// No cast is needed on this overload, unlike its siblings. It is the only one whose
			// mergeFrom result is used directly as a BusLine.Builder.
			return newBuilder().mergeFrom(codedinputstream, extensionregistrylite).buildParsed();
		}

		public static BusLine parseFrom(InputStream instream) throws IOException {
			return ((BusLine.Builder)newBuilder().mergeFrom(instream)).buildParsed();
		}

		public static BusLine parseFrom(InputStream instream, ExtensionRegistryLite extensionregistrylite) throws IOException {
			return ((BusLine.Builder)newBuilder().mergeFrom(instream, extensionregistrylite)).buildParsed();
		}

		public static BusLine parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
			return ((BusLine.Builder)newBuilder().mergeFrom(bytes)).buildParsed();
		}

		public static BusLine parseFrom(byte[] bytes, ExtensionRegistryLite extensionregistrylite) throws InvalidProtocolBufferException {
			return ((BusLine.Builder)newBuilder().mergeFrom(bytes, extensionregistrylite)).buildParsed();
		}

		// Returns the field as a String, caching the decoded value when the bytes are valid UTF-8.
		@Override
		public final String getAir() {
			Object obj = air_;
			if(obj instanceof String) {
				return (String)obj;
			} else {
				// This cast relies on the field only ever holding a String or a ByteString. A null
				// would pass both instanceof checks and then fail on toStringUtf8, which is why
				// initFields gives every field a value.
				ByteString bytestring = (ByteString)obj;
				String s = bytestring.toStringUtf8();
				if(Internal.isValidUtf8(bytestring)) {
					air_ = s;
				}
				return s;
			}
		}

				/**
				 * Same decode-and-cache rule as getAir. The other String getters below repeat it
				 * field by field, and each one writes back only to its own field.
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
		 * Always returns the shared static instance, never a new message.
		 */
		@Override
		public final BusLine getDefaultInstanceForType() {
			return defaultInstance;
		}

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
		 * Each of these fields holds either a String or its UTF-8 ByteString, and the getters
		 * switch between the two on demand. All of them are typed Object for that reason,
		 * including names that suggest numbers, such as length_, speed_, basicPrice_ and the
		 * interval fields. Callers receive text and must parse any numbers themselves.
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

	}
}
