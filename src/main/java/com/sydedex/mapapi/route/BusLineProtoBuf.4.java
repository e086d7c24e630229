package com.sydedex.mapapi.route;

import com.google.protobuf.ByteString;
import com.google.protobuf.Descriptors;
import com.google.protobuf.GeneratedMessage;

public final class BusLineProtoBuf {
	/**
	 * Message with 49 string-valued fields. Each is stored as Object so it can hold a String or a
	 * ByteString, with presence tracked in two bit fields.
	 */
	public static final class BusLine extends GeneratedMessage implements
			BusLineOrBuilder {
		/**
		 * String fields are typed Object so they can hold either a String or a ByteString. That
		 * lets text stay in encoded form until a getter first asks for it.
		 */
		private Object air_;
		private Object autoTicket_;
		private Object basicPrice_;
		/**
		 * Presence bits are split over two ints, as in the Builder: 32 fields in bitField0_ and
		 * the rest in bitField1_.
		 */
		private int bitField0_;
		private int bitField1_;
		private Object commutationTicket_;
		private Object company_;
		private Object dataSource_;
		private Object description_;
		private Object doubleDeck_;
		private Object endTime_;
		private Object expressWay_;
		private Object frontName_;
		private Object frontSpell_;
		private Object gpsfileId_;
		private Object icCard_;
		private Object interval1_;
		private Object interval2_;
		private Object interval3_;
		private Object interval4_;
		private Object interval5_;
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
		 * Mutable builder for BusLine. Each field is a String or ByteString paired with one
		 * presence bit in bitField0_ or bitField1_. clear(), the clearX() methods and any setter
		 * must keep value and bit in step.
		 */
		public static final class Builder extends
				GeneratedMessage.Builder<Builder> implements BusLineOrBuilder {
			/**
			 * Every field starts as "" with its bit off. clear() returns the builder to exactly
			 * this state.
			 */
			private Object air_ = "";

			/**
			 * Presence bits are split over two ints because one int holds only 32 and the builder
			 * has 49 fields. Which int a field uses depends on its position in clear(), not on its
			 * name.
			 */
			private int bitField0_;

			private int bitField1_;
			private Object autoTicket_ = "";

			private Object basicPrice_ = "";

			private Object commutationTicket_ = "";

			private Object company_ = "";

			private Object dataSource_ = "";

			private Object description_ = "";

			private Object doubleDeck_ = "";
			private Object endTime_ = "";
			private Object expressWay_ = "";
			private Object frontName_ = "";

			private Object frontSpell_ = "";

			private Object gpsfileId_ = "";

			private Object icCard_ = "";

			private Object interval1_ = "";
			private Object interval2_ = "";
			private Object interval3_ = "";
			private Object interval4_ = "";
			private Object interval5_ = "";
			private Object interval6_ = "";
			private Object interval7_ = "";
			private Object interval8_ = "";
			private Object keyName_ = "";
			private Object length_ = "";
			private Object lineId_ = "";
			private Object loop_ = "";
			private Object name_ = "";
			private Object paperTableId_ = "";
			private Object photoFolder_ = "";
			private Object photoId_ = "";
			private Object servicePeriod_ = "";
			private Object speed_ = "";
			private Object startTime_ = "";
			private Object stationdes_ = "";

			private Object status_ = "";

			private Object terminalName_ = "";

			private Object terminalSpell_ = "";
			private Object timeDesc_ = "";

			private Object timeInterval1_ = "";

			private Object timeInterval2_ = "";

			private Object timeInterval3_ = "";

			private Object timeInterval4_ = "";
			private Object timeInterval5_ = "";
			private Object timeInterval6_ = "";
			private Object timeInterval7_ = "";
			private Object timeInterval8_ = "";
			private Object totalPrice_ = "";
			private Object type_ = "";
			private Object xys_ = "";

			@Override
			public final Builder clear() {
				super.clear();
				length_ = "";
				// Each field owns one presence bit, assigned in the order of this method: length
				// is 0x1 of bitField0_, name 0x2, type 0x4, and so on, doubling each step. Every
				// reset pairs the value with its bit, and the single-field clear methods below
				// must use the same masks.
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
				// ~0x80000000 is 0x7FFFFFFF, so this drops only the sign bit of bitField0_. That
				// is the last of its 32 bits, which is why the next field starts over at 0x1 in
				// bitField1_.
				bitField0_ = (bitField0_ & ~0x80000000);
				interval4_ = "";
				// bitField1_ carries on the sequence: interval4 is 0x1 and the last field, xys, is
				// 0x10000. That gives 17 bits here plus 32 in bitField0_, one for each of the 49
				// fields. Adding a field past xys takes 0x20000 in bitField1_.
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
			 * Unlike clear(), a single-field clear takes its value from the default instance
			 * rather than a literal "". It drops only this field's bit (0x80000, the same mask
			 * clear() uses for air_), then calls onChanged() so the change is reported to the
			 * GeneratedMessage machinery. Returns this so calls can be chained.
			 */
			public final Builder clearAir() {
				bitField0_ = (bitField0_ & ~0x00080000);
				air_ = getDefaultInstance().getAir();
				onChanged();
				return this;
			}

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

			public final Builder clearDataSource() {
				bitField0_ = (bitField0_ & ~0x00040000);
				dataSource_ = getDefaultInstance().getDataSource();
				onChanged();
				return this;
			}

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
			 * expressWay's bit lives in bitField1_ (0x400), so this masks bitField1_ rather than
			 * bitField0_. Using the wrong int would clear another field's bit instead.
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

			public final Builder clearInterval4() {
				// interval4 is the first field kept in bitField1_, so its bit is 0x1 there. The
				// mask matches the one clear() uses for this field.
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

			public final Builder clearTimeInterval4() {
				// The mask leaves 0x7FFFFFFF, clearing only the sign bit. timeInterval4 is the
				// last field in bitField0_, although its partner interval4 sits in bitField1_.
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

			public final Builder clearXys() {
				bitField1_ = (bitField1_ & ~0x00010000);
				xys_ = getDefaultInstance().getXys();
				onChanged();
				return this;
			}

			@Override
			public final Builder clone() {
				// Goes through buildPartial(), so a builder with fields still unset can be cloned
				// without a completeness check. The copy is a new builder merged from that
				// snapshot.
				return create().mergeFrom(buildPartial());
			}

			/**
			 * Each field holds either a String or a ByteString. On first read a ByteString is
			 * decoded as UTF-8 and the String is written back into air_, so later calls return it
			 * without decoding again. A value of any other type fails the cast with
			 * ClassCastException. Even reading a field therefore changes it.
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
			 * Same decode-once rule as getAir(). A ByteString in autoTicket_ is replaced by its
			 * UTF-8 String on the first call.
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

			@Override
			public final BusLine getDefaultInstanceForType() {
				return BusLine.getDefaultInstance();
			}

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
			 * The interval getters follow the decode-once rule too. Each field's cached String
			 * replaces the ByteString only in that field, so decoding one interval does not touch
			 * the others.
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

		}
	}
}
