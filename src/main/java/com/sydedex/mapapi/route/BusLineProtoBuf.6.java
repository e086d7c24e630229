package com.sydedex.mapapi.route;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Message;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

/**
 * Outer holder class only; it keeps no state and just nests the bus line message type and its
 * builder.
 */
public final class BusLineProtoBuf {

  /**
   * Bus line message with 49 optional string fields, numbered 1 to 49. The field number of each
   * member is fixed by its tag in Builder.mergeFrom, not by the order the members are declared in
   * here.
   */
  public static final class BusLine extends
      GeneratedMessage
      implements BusLineOrBuilder {
    /**
     * Each field is typed Object so it can hold either a String or a ByteString. The builder
     * stores a String from the public setters and a ByteString from the parser.
     */
    private Object air_;
    private Object autoTicket_;
    private Object basicPrice_;
    /**
     * Presence bits for fields 1 to 32. Field n uses bit 1 << (n - 1), so field 1 is 0x1 and field
     * 32 is 0x80000000.
     */
    private int bitField0_;
    /**
     * Presence bits for fields 33 to 49. Field n uses bit 1 << (n - 33), so only the low 17 bits
     * are ever used here.
     */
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
     * Mutable builder for BusLine. Every path that sets a field, whether a setter, the parser or a
     * merge, first sets that field's presence bit and then calls onChanged(), so a parent builder
     * learns of the change.
     */
    public static final class Builder extends
        GeneratedMessage.Builder<Builder>
        implements BusLineOrBuilder {
      /**
       * Same layout as the message: bit n - 1 for field n in the range 1 to 32.
       */
      private int bitField0_;
      /**
       * Bit n - 33 for field n in the range 33 to 49.
       */
      private int bitField1_;
      // optional string length = 1;
      private Object length_ = "";
      // optional string name = 2;
      private Object name_ = "";
      // optional string type = 3;
      private Object type_ = "";
      // optional string status = 4;
      private Object status_ = "";
      // optional string line_id = 5;
      private Object lineId_ = "";
      // optional string key_name = 6;
      private Object keyName_ = "";
      // optional string front_name = 7;
      private Object frontName_ = "";
      // optional string terminal_name = 8;
      private Object terminalName_ = "";
      // optional string start_time = 9;
      private Object startTime_ = "";
      // optional string end_time = 10;
      private Object endTime_ = "";
      // optional string company = 11;
      private Object company_ = "";
      // optional string basic_price = 12;
      private Object basicPrice_ = "";
      // optional string total_price = 13;
      private Object totalPrice_ = "";
      // optional string commutation_ticket = 14;
      private Object commutationTicket_ = "";
      // optional string auto_ticket = 15;
      private Object autoTicket_ = "";
      // optional string ic_card = 16;
      private Object icCard_ = "";
      // optional string loop = 17;
      private Object loop_ = "";
      // optional string double_deck = 18;
      private Object doubleDeck_ = "";
      // optional string data_source = 19;
      private Object dataSource_ = "";
      // optional string air = 20;
      private Object air_ = "";
      // optional string description = 21;
      private Object description_ = "";
      // optional string speed = 22;
      private Object speed_ = "";
      // optional string front_spell = 23;
      private Object frontSpell_ = "";
      // optional string terminal_spell = 24;
      private Object terminalSpell_ = "";
      // optional string service_period = 25;
      private Object servicePeriod_ = "";
      // optional string time_interval1 = 26;
      private Object timeInterval1_ = "";
      // optional string interval1 = 27;
      private Object interval1_ = "";
      // optional string time_interval2 = 28;
      private Object timeInterval2_ = "";
      // optional string interval2 = 29;
      private Object interval2_ = "";
      // optional string time_interval3 = 30;
      private Object timeInterval3_ = "";
      // optional string interval3 = 31;
      private Object interval3_ = "";
      // optional string time_interval4 = 32;
      private Object timeInterval4_ = "";
      // optional string interval4 = 33;
      private Object interval4_ = "";
      // optional string time_interval5 = 34;
      private Object timeInterval5_ = "";
      // optional string interval5 = 35;
      private Object interval5_ = "";
      // optional string time_interval6 = 36;
      private Object timeInterval6_ = "";
      // optional string interval6 = 37;
      private Object interval6_ = "";
      // optional string time_interval7 = 38;
      private Object timeInterval7_ = "";
      // optional string interval7 = 39;
      private Object interval7_ = "";
      // optional string time_interval8 = 40;
      private Object timeInterval8_ = "";
      // optional string interval8 = 41;
      private Object interval8_ = "";
      // optional string time_desc = 42;
      private Object timeDesc_ = "";
      // optional string express_way = 43;
      private Object expressWay_ = "";
      // optional string gpsfile_id = 44;
      private Object gpsfileId_ = "";
      // optional string photo_id = 45;
      private Object photoId_ = "";
      // optional string photo_folder = 46;
      private Object photoFolder_ = "";
      // optional string paper_table_id = 47;
      private Object paperTableId_ = "";
      // optional string stationdes = 48;
      private Object stationdes_ = "";
      // optional string xys = 49;
      private Object xys_ = "";

      /**
       * Reads fields until the input ends or an end-group tag is met. Fields the stream does not
       * contain keep their current values. A field that appears twice is overwritten, so the last
       * value wins. Unrecognised tags are kept as unknown fields instead of being dropped.
       */
      @Override
      public final Builder mergeFrom(CodedInputStream input,
                                     ExtensionRegistryLite extensionRegistry)
          throws IOException {
        // Start from the builder's existing unknown fields so that a second merge adds to them
        // rather than replacing them.
        UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder(
            this.getUnknownFields());
        // The loop exits only through a return. If readTag or readBytes throws, the fields already
        // read stay in the builder, but the unknown fields gathered in this call are never stored.
        while (true) {
          // A tag is (field number << 3) | wire type. Every known field is a string with wire type
          // 2, so field n has tag 8n + 2. For example, field 1 is 10, field 33 is 266 and field 49
          // is 394.
          int tag = input.readTag();
          switch (tag) {
            // readTag returns 0 once the input is used up. The gathered unknown fields must be
            // stored before returning, or they would be lost.
            case 0:
              this.setUnknownFields(unknownFields.build());
              onChanged();
              return this;
            default: {
              // parseUnknownField keeps the field in unknownFields and returns true. It returns
              // false on an end-group tag, which ends this message when it is nested as a group. A
              // known field number sent with a wire type other than 2 has a different tag, lands
              // here too, and is kept as unknown rather than set. The default branch sitting
              // before the numbered cases has no effect on matching.
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                this.setUnknownFields(unknownFields.build());
                onChanged();
                return this;
              }
              break;
            }
            case 10: {
              // The value is stored as the raw bytes read; no UTF-8 check is made at this point.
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
            // Field 32 takes the top bit, 0x80000000, which is the sign bit of an int. Once this
            // field is set, bitField0_ is negative, so any test must mask the bit and not compare
            // the whole value.
            case 258: {
              bitField0_ |= 0x80000000;
              timeInterval4_ = input.readBytes();
              break;
            }
            // From field 33 on, presence moves to bitField1_ and restarts at bit 0.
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
            // Last known field. Any higher tag falls to the default branch and becomes an unknown
            // field.
            case 394: {
              bitField1_ |= 0x00010000;
              xys_ = input.readBytes();
              break;
            }
          }
        }
      }

      /**
       * Accepts any Message. A BusLine takes the typed field-by-field path; any other type goes
       * through the superclass's generic merge.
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
       * Copies every field that is present in other, overwriting this builder's value. Fields
       * absent in other are left as they are, even when this builder holds a value for them. A
       * field that was explicitly set to "" in other is present, so it still overwrites.
       */
      public final Builder mergeFrom(BusLine other) {
        // The default instance has no fields set and no unknown fields, so merging it would change
        // nothing and the work is skipped. This is an identity check, not equals, so any other
        // empty message is still walked through field by field with the same result.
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
          // Unknown fields from other are added after the known ones, so data this class cannot
          // interpret survives the merge.
          mergeUnknownFields(other.getUnknownFields());
        }
        return this;
      }

      // optional string front_name = 7;
      public final Builder setFrontName(String value) {
        // A null is rejected before any state changes, so the presence bit and the old value stay
        // as they were.
        if (value == null) {
          throw new NullPointerException();
        }
        // Setting a field, even to "", marks it present, so mergeFrom(BusLine) will later copy it
        // over another builder's value.
        bitField0_ |= 0x00000040;
        frontName_ = value;
        onChanged();
        return this;
      }
      /**
       * Package-private ByteString overload. It has no null check and returns nothing, so it
       * cannot be chained. It stores the bytes exactly as given.
       */
      final void setFrontName(ByteString value) {
        bitField0_ |= 0x00000040;
        frontName_ = value;
        onChanged();
      }

      // optional string end_time = 10;
      public final Builder setEndTime(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        // end_time is field 10, so its bit is 1 << 9 = 0x200.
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
        if (value == null) {
          throw new NullPointerException();
        }
        // interval1 is field 27, so its bit is 1 << 26 = 0x04000000.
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
        if (value == null) {
          throw new NullPointerException();
        }
        // interval4 is field 33, the first field kept in bitField1_, so it uses bit 0.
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
        if (value == null) {
          throw new NullPointerException();
        }
        // express_way is field 43, so its bit is 1 << (43 - 33) = 0x400 in bitField1_.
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
        // gpsfile_id is field 44, so its bit is 1 << 11 = 0x800 in bitField1_.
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
    }
  }
}
