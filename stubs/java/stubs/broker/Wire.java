// Stand-in for the broker servers' framing, used on this machine because the real servers can't be had:
// [u16 length][u16 tcode] packets, raw deflate and the chunked downloads the app's startup handlers reassemble.
package stubs.broker;

import com.velvidex.exchangeprotocols.General.DownloadBanner;
import com.velvidex.exchangeprotocols.General.GeneralDownloadHeader;
import com.velvidex.exchangeprotocols.General.GeneralDownloadHeader2;
import com.velvidex.exchangeprotocols.General.NumberedMessageHeader;
import com.velvidex.exchangeprotocols.protocols.BitConvertor;
import com.velvidex.exchangeprotocols.protocols.Packet;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.GregorianCalendar;
import java.util.Properties;
import java.util.zip.Deflater;

final class Wire {

    /** Data packets stay below the 32767-byte packet limit. */
    static final int CHUNK = 32000;

    private Wire() {
    }

    static byte[] frame(int tcode, byte[] body) {
        byte[] p = new byte[4 + body.length];
        BitConvertor.ShortToBigEndian((short) p.length, p, 0);
        BitConvertor.ShortToBigEndian((short) tcode, p, 2);
        System.arraycopy(body, 0, p, 4, body.length);
        return p;
    }

    static byte[] frame(int tcode, String text) {
        return frame(tcode, text.getBytes(StandardCharsets.UTF_8));
    }

    /** Reads one whole packet, header included; null at end of stream. */
    static byte[] readFrame(DataInputStream in) throws IOException {
        int length;
        try {
            length = in.readUnsignedShort();
        } catch (EOFException e) {
            return null;
        }
        if (length < 4) throw new IOException("Bad packet length " + length);
        byte[] p = new byte[length];
        BitConvertor.ShortToBigEndian((short) length, p, 0);
        in.readFully(p, 2, length - 2);
        return p;
    }

    static int tcode(byte[] packet) {
        return BitConvertor.ShortFromBigEndian(packet, 2) & 0xFFFF;
    }

    static byte[] deflate(byte[] raw) {
        Deflater d = new Deflater(Deflater.BEST_COMPRESSION, true);
        d.setInput(raw);
        d.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!d.finished()) out.write(buf, 0, d.deflate(buf));
        d.end();
        return out.toByteArray();
    }

    static void putText(byte[] b, int pos, String s, int len) {
        byte[] t = s.getBytes(StandardCharsets.US_ASCII);
        for (int i = 0; i < len; i++) b[pos + i] = i < t.length ? t[i] : (byte) ' ';
    }

    static int now1980() {
        return Packet.secondsSince1980(new GregorianCalendar());
    }

    static int seconds1980(long millis) {
        GregorianCalendar c = new GregorianCalendar();
        c.setTimeInMillis(millis);
        return Packet.secondsSince1980(c);
    }

    static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) out.write(p, 0, p.length);
        return out.toByteArray();
    }

    /** Code 74: the broker's name (256 characters) and web site (2048). */
    static byte[] companyDetails(Properties settings) {
        byte[] c = new byte[2308];
        BitConvertor.ShortToBigEndian((short) c.length, c, 0);
        BitConvertor.ShortToBigEndian((short) 74, c, 2);
        putText(c, 4, settings.getProperty("broker.companyName", "Loopback Broking"), 256);
        putText(c, 260, settings.getProperty("broker.companySite", "http://127.0.0.1:18080/"), 2048);
        return c;
    }

    /**
     * Startup download: header (GeneralDownloadHeader), numbered data packets (tags 1..N) and a
     * trailer whose tag is N, on codes header, header+1 and header+2. Empty data sends the header alone.
     */
    static byte[] startupDownload(int headerCode, short exchange, int version, String compression,
                                  int dataLength, int records, byte[] data) {
        GeneralDownloadHeader h = new GeneralDownloadHeader(new byte[GeneralDownloadHeader.PacketSize]);
        h.MessageHeader.setMessageLength((short) GeneralDownloadHeader.PacketSize);
        h.MessageHeader.setTCode((short) headerCode);
        h.setDataLength(dataLength);
        h.setCompressedLength(data.length);
        h.setExchange(exchange);
        h.setRecords(records);
        h.setCompressionType(compression);
        h.setVersion(version);
        h.setRemarks("");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(h.getBytes(), 0, GeneralDownloadHeader.PacketSize);
        if (data.length == 0) return out.toByteArray();
        int tag = 0;
        for (int at = 0; at < data.length; at += CHUNK) {
            int n = Math.min(CHUNK, data.length - at);
            NumberedMessageHeader d = new NumberedMessageHeader((short) (headerCode + 1), ++tag);
            d.setMessageLength((short) (NumberedMessageHeader.PacketSize + n));
            out.write(d.getBytes(), 0, NumberedMessageHeader.PacketSize);
            out.write(data, at, n);
        }
        out.write(new NumberedMessageHeader((short) (headerCode + 2), tag).getBytes(), 0, NumberedMessageHeader.PacketSize);
        return out.toByteArray();
    }

    /** Generic download answering a DownloadBanner: tcode 2 header, 3 data, 4 trailer; no data means "missing". */
    static byte[] download(DownloadBanner request, int version, int records, String remarks, byte[] data) {
        GeneralDownloadHeader2 h = new GeneralDownloadHeader2(new byte[GeneralDownloadHeader2.PacketSize]);
        h.MessageHeader.setMessageLength((short) GeneralDownloadHeader2.PacketSize);
        h.MessageHeader.setTCode((short) 2);
        h.setUncompressedLength(data.length);
        h.setCompressedLength(data.length);
        h.setExchange(request.Exchange());
        h.setRecords(records);
        h.setVersion(version);
        h.setRequestNo(request.RequestNo());
        h.setDownloadRequestType(request.DownloadRequestType());
        h.setRemarks(remarks);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(h.getBytes(), 0, GeneralDownloadHeader2.PacketSize);
        if (data.length == 0) return out.toByteArray();
        int tag = 0;
        for (int at = 0; at < data.length; at += CHUNK) {
            int n = Math.min(CHUNK, data.length - at);
            DownloadBanner d = banner(3, request, ++tag);
            d.setMessageLength((short) (DownloadBanner.PacketSize + n));
            out.write(d.getBytes(), 0, DownloadBanner.PacketSize);
            out.write(data, at, n);
        }
        out.write(banner(4, request, tag).getBytes(), 0, DownloadBanner.PacketSize);
        return out.toByteArray();
    }

    private static DownloadBanner banner(int tcode, DownloadBanner request, int tag) {
        DownloadBanner b = new DownloadBanner((short) tcode, request.DownloadRequestType(), request.Exchange(), tag);
        b.setRequestNo(request.RequestNo());
        return b;
    }
}
