/*
 * Decodes a 202-byte message about one instrument. Its fields sit at dataOffset (4) plus a
 * relative offset. The no-argument constructor builds an empty one and stamps the header with
 * transaction code 13410 and its length. The getters feed ScripName, which assembles a readable
 * instrument name. The strike is divided by a scale that depends on the exchange code, and TokenID
 * joins the exchange name with Token1 to look the instrument up in MyGlobal.
 */
package com.velvidex.exchangeprotocols.General;

import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.protocols.Enums;
import com.velvidex.exchangeprotocols.scrips.Instrument;

public class Blip extends GeneralPacket {
        /**
         * Every field getter adds this to its relative offset. For example, Symbol reads 10 bytes
         * starting at absolute byte 38.
         */
        private final int dataOffset = 4;
        public static final int PacketSize = 202;
        /**
         * This is PacketSize as a short so it can be handed to setMessageLength.
         */
        public final short PACKET_LENGTH = PacketSize;

        public Blip(byte[] msg) {
            super(msg);
            // Only short buffers are rejected. A longer buffer is accepted, and the bytes past 202
            // are never read.
            if (msg.length < PacketSize)
                throw new RuntimeException("Invalid length for Blip");
        }

        public Blip() {
            this(new byte[PacketSize]);
            // This runs after the delegated constructor, so the header object inherited from
            // GeneralPacket already exists over the new zeroed buffer.
            MessageHeader.setTCode((short) 13410);
            MessageHeader.setMessageLength(PACKET_LENGTH);
        }

        // exchanges 16 and 128 carry prices in 1/10000 units, the rest in 1/100
        private float devider() {
            short exchange = Exchange();
            if (exchange == 16 || exchange == 128)
                return 10000.0f;
            return 100.0f;
        }

        public short Exchange() {
            return shortFromLittleEndian(dataOffset + 0);
        }

        public int Token1() {
            return intFromLittleEndian(dataOffset + 2);
        }

        public int Token2() {
            return intFromLittleEndian(dataOffset + 6);
        }

        public int Time() {
            return intFromLittleEndian(dataOffset + 10);
        }

        public int ID() {
            return intFromLittleEndian(dataOffset + 14);
        }

        public int BlipID() {
            return intFromLittleEndian(dataOffset + 18);
        }

        public int Group() {
            return intFromLittleEndian(dataOffset + 22);
        }

        public int ClientGroup() {
            return intFromLittleEndian(dataOffset + 26);
        }

        public int Flags() {
            return intFromLittleEndian(dataOffset + 30);
        }

        public String Symbol() {
            return getString(dataOffset + 34, 10);
        }

        public String Series() {
            return getString(dataOffset + 44, 2);
        }

        public int Expiry() {
            return intFromLittleEndian(dataOffset + 46);
        }

        public float Strike() {
            // The raw int is scaled by devider. For example, a raw 1500000 gives 150.0 on exchange
            // 16 or 128, and 15000.0 on any other exchange.
            return intFromLittleEndian(dataOffset + 50) / devider();
        }

        public short OptionType() {
            return shortFromLittleEndian(dataOffset + 54);
        }

        public String Message() {
            // The message runs from byte 60 for 142 bytes (4 + 56 + 142 = 202), so it ends at the
            // packet boundary.
            return getString(dataOffset + 56, 142);
        }

        public String TokenID() {
            // There is no separator between the exchange name and the token number. This same
            // string is the key passed to MyGlobal.getInstrument.
            return Enums.Exchange.toString(Exchange()) + Token1();
        }

        public Instrument getInstrument() {
            return MyGlobal.getInstrument(TokenID());
        }

        public String ScripName() {
            String name = Enums.Exchange.toString(Exchange()) + " " + Symbol();
            // A positive expiry marks a dated contract, and the name gets a series derived from
            // that expiry. The strike and option type are added only when the strike is positive.
            // Otherwise the raw 2-byte Series field is appended instead.
            if (Expiry() > 0) {
                name += " " + seriesFromExpiry(Expiry());
                if (Strike() > 0) {
                    name += " " + PriceToString(Exchange(), Strike());
                    name += " " + Enums.OptionType.toString(OptionType());
                }
            } else
                name += " " + Series();
            return name;
        }

        public String strTime() {
            // Time holds seconds since 1980. It is converted to a calendar and shown as hours,
            // minutes and seconds.
            return hhmmssFormat.format(dateFromSecondsSince1980(Time()));
        }

        @Override
        public int length() {
            return PacketSize;
        }
}
