package com.velvidex.exchangeprotocols.General;

/**
 * Builds an 856-byte outgoing packet describing the client application and machine, with
 * transaction code 187 set in the message header. Each setter writes one fixed-width string or
 * number at ApplicationNameOffset (4) plus a relative offset. A null string is written as an empty
 * one. The last field, processor, ends exactly at byte 856.
 */
public class UserSystemInfo extends GeneralPacket {
    private static final int ApplicationNameOffset = 4;
    public static final int PacketSize = 856;


    public UserSystemInfo(byte[] buffer) {
        super(buffer);
        // Only exact 856-byte buffers are accepted, so every setter's offset and width stays
        // inside the buffer.
        if (buffer.length != PacketSize) {
            throw new RuntimeException("Invalid length for UserSystemInfo");
        }
    }

    public UserSystemInfo() {
        this(new byte[PacketSize]);
        super.MessageHeader.setTCode((short) 187);
        // The header length is the whole 856-byte packet.
        super.MessageHeader.setMessageLength((short) PacketSize);
    }
    public void setApplicationname(String str) { putString(ApplicationNameOffset +0, str == null ? "" : str, 30);}
    public void setApplicationversion(String str) { putString(ApplicationNameOffset +30, str == null ? "" : str, 30);}
    public void setDeploymentversion(String str) { putString(ApplicationNameOffset +60, str == null ? "" : str, 30);}
    public void setDeploymentpath(String str) { putString(ApplicationNameOffset +90, str == null ? "" : str, 300);}
    public void setSystemusername(String str) { putString(ApplicationNameOffset +390, str == null ? "" : str, 30);}
    public void setOs(String str) { putString(ApplicationNameOffset +420, str == null ? "" : str, 30);}
    public void setOsversion(String str) { putString(ApplicationNameOffset +450, str == null ? "" : str, 60);}
    public void setNetversions(String str) { putString(ApplicationNameOffset +510, str == null ? "" : str, 60);}
    public void setArchitecture(String str) { putString(ApplicationNameOffset +570, str == null ? "" : str, 30);}
    public void setComputername(String str) { putString(ApplicationNameOffset +600, str == null ? "" : str, 30);}
    public void setModel(String str) { putString(ApplicationNameOffset +630, str == null ? "" : str, 90);}
    public void setManufacturer(String str) { putString(ApplicationNameOffset +720, str == null ? "" : str, 30);}
    /**
     * Total memory takes 8 bytes at 754 and processor count 4 bytes at 762, between the 90-byte
     * model and manufacturer strings and the processor string.
     */
    public void setTotalmemory(long mem) { longToLittleEndian(mem, ApplicationNameOffset + 750);}
    public void setProcessorcount(int count) { intToLittleEndian(count, ApplicationNameOffset + 758);}
    public void setProcessor(String str) { putString(ApplicationNameOffset +762, str == null ? "" : str, 90);}

    @Override
    public int length() { return PacketSize; }
}
