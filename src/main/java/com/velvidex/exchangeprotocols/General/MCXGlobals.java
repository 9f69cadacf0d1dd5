/*
 * Parses the 862-byte packet received after an MCX login into its own fields and two nested
 * packets. After the four-byte header come the connection status, a 777-byte logon response and a
 * 44-byte system information block, then the NNF, the registration string and the order-queue
 * flag. The constructor copies the nested blocks into fresh arrays, so the LogonResponse and
 * SystemInformationDownload objects it builds do not share bytes with this buffer. setResponse and
 * setInfo only swap those object references and write nothing to the bytes.
 */
package com.velvidex.exchangeprotocols.General;

import com.velvidex.exchangeprotocols.MCX.LogonResponse;
import com.velvidex.exchangeprotocols.MCX.SystemInformationDownload;

/**
 *
 * @brief MCX globals received after login request
 */
public class MCXGlobals extends GeneralPacket
{

    public final static int PacketSize = 862;
    private int headerSize = 4;

    public String SebiRegistration()
    {

        return getString(headerSize + 835, 20);

    }
    private short _orderQueueAllowed;

    public short OrderQueueAllowed()
    {

        return shortFromLittleEndian(headerSize + 856);

    }

    public void setOrderQueueAllowed(short aValue)
    {

        shortToLittleEndian(aValue, headerSize + 856);

    }
    private LogonResponse _response;

    public LogonResponse Response()
    {
        return _response;
    }

    public void setResponse(LogonResponse aValue)
    {

        _response = aValue;

    }
    private SystemInformationDownload _info;

    public SystemInformationDownload Info()
    {
        return _info;
    }

    public void setInfo(SystemInformationDownload aValue)
    {

        _info = aValue;

    }


    public MCXGlobals(byte[] buffer)
    {
        super(buffer);
        // An exact length is required because every offset below is fixed.
        if (buffer.length != PacketSize)
        {
            throw new RuntimeException("Invalid length for MCXGlobals");
        }
        byte[] logonResponseBuffer = new byte[777];
        byte[] sysInfoBuffer = new byte[44];

        // The logon response runs from header + 2 to header + 779, directly after the two-byte
        // connection status; the system information block starts right where it ends.
        System.arraycopy(buffer, headerSize + 2, logonResponseBuffer, 0, 777);

        System.arraycopy(buffer, headerSize + 779, sysInfoBuffer, 0, 44);

        _response = new LogonResponse(logonResponseBuffer);
        _info = new SystemInformationDownload(sysInfoBuffer);

    }

    //END PROPERTIES
    //BEGIN METHODS

    public short ConnectionStatus()
    {

        return shortFromLittleEndian(headerSize + 0);

    }

    public void setConnectionStatus(short aValue)
    {

        shortToLittleEndian(aValue, headerSize + 0);

    }

    public boolean IsExchangeConnected()
    {
        // Only status 1 counts as connected; any other value gives false.
        return (ConnectionStatus() == 1);
    }

    public long InternetNNF()
    {

        return longFromLitttleEndian(headerSize + 827);

    }

    public void setInternetNNF(long aValue)
    {

        longToLittleEndian(aValue, headerSize + 827);

    }

    @Override
    public int length()
    {

        return PacketSize;

    }

}
