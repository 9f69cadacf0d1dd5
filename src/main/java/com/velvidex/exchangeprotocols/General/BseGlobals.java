/*
 * Wraps a 272-byte global-state packet. It reads the session codes, broker fields and a table of
 * 12 connected-user slots. At construction the 12 slot values are copied out of the buffer into an
 * in-memory list. ConnectUser, DisconnectUser, Disconnect and ConnectionStatus then work only on
 * that list and never write back to the buffer. setSession writes the session code and also stamps
 * the current time into SessionChangeAt.
 */
package com.velvidex.exchangeprotocols.General;

import java.util.ArrayList;
import java.util.GregorianCalendar;

public class BseGlobals extends GeneralPacket {
    private int dataOffset = 4;

    public BseGlobals(byte[] msg) {
        super(msg);
        if (msg.length != PacketSize)
            throw new RuntimeException("Invalid length for bseGlobals");
        // This has to run in the constructor body. Field initializers, including the empty list
        // and dataOffset, run after super() and before this line, so both are ready when the slots
        // are read.
        createConnectedUsers();
    }

    public short ConnectionStatus() {
        // Returns 1 if any slot holds a positive ID. Zero and negative values count as empty.
        for (Integer connection : _connectedUsers)
            if (connection > 0)
                return 1;
        return 0;
    }

    public void setConnectionStatus(short status) {
        // Only a status of 0 clears the slots. Any non-zero status leaves them unchanged.
        if (status == 0)
            Disconnect();
    }

    public void Disconnect(){
        for (int i = 0; i< _connectedUsers.size(); i++)
            _connectedUsers.set(i, 0);
    }

    public String SebiRegistration(){
        return getString(dataOffset + 170, 20);
    }

    public int brokerID() {
        return intFromLittleEndian(dataOffset + 7);
    }

    public short Session() {
        return shortFromLittleEndian(dataOffset + 45);
    }

    public void setSession(short value){
        shortToLittleEndian((short) value, dataOffset + 45);
        // The change time is refreshed to the current time in seconds since 1980 on every call,
        // even if the session value is the same as before.
        setSessionChangeAt(secondsSince1980(new GregorianCalendar()));
    }

    public int SessionChangeAt() {
        return intFromLittleEndian(dataOffset + 264);
    }

    public void setSessionChangeAt(int value) {
        intToLittleEndian(value, dataOffset + 264);
    }

    public short PcaSession() {
        return shortFromLittleEndian(dataOffset + 214);
    }

    public void setPcaSession(short value) {
        shortToLittleEndian(value, dataOffset + 214);
    }

    public boolean AllowOrders() {
        // Sessions 0, 4, 6 and 7 block orders. Every other code allows them, including codes not
        // listed here.
        if (Session() == 0)
            return false;
        if (Session() == 4)
            return false;
        if (Session() == 6)
            return false;
        if (Session() == 7)
            return false;
        return true;
    }

    public boolean AllowOptionalDematScrips() {
        return shortFromLittleEndian(dataOffset + 60) != 0;
    }

    public boolean IsUserConnected(int userId) {
        return _connectedUsers.contains(userId);
    }

    /**
     * This list is a snapshot of the buffer's user slots. Changes made here are not written back
     * into the packet bytes.
     */
    private ArrayList<Integer> _connectedUsers = new ArrayList<>();
    // 12 user slots of 4 bytes each
    private void createConnectedUsers() {
        // Reads absolute offsets 220 up to 267, which is 12 ints of 4 bytes. SessionChangeAt
        // starts right after, at absolute 268.
        for (int off = dataOffset + 216; off < dataOffset + 216 + 48; off += 4) {
            int connection = intFromLittleEndian(off);
            _connectedUsers.add(connection);
        }
    }

    public void ConnectUser(int userId) {
        // A duplicate ID is ignored. If all 12 slots are non-zero, the user is not added and
        // nothing signals it. Passing 0 returns early whenever an empty slot exists.
        if (_connectedUsers.contains(userId)) return;
        for (int i = 0; i<=11; i++)
            if (_connectedUsers.get(i) == 0) {
                _connectedUsers.set(i, userId);
                return;
            }
    }

    public void DisconnectUser(int userId) {
        // Clears every slot holding the ID, not just the first one.
        for (int i = 0; i<=11; i++)
            if (_connectedUsers.get(i) == userId)
                _connectedUsers.set(i, 0);
    }

    @Override
    public int length() {
        return PacketSize;
    }

    public static final int PacketSize = 272;
}
