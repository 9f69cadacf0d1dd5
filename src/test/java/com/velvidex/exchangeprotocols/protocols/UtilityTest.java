package com.velvidex.exchangeprotocols.protocols;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.Deflater;

import org.junit.Test;

public class UtilityTest {

    @Test
    public void scripMasterDeflatedAsADownloadCarriesItIsInflated() {
        StringBuilder lines = new StringBuilder();
        for (int token = 1; token <= 500; token++)
            lines.append(token).append("|SCRIP").append(token).append("|EQ|1|0.05\n");
        byte[] plain = lines.toString().getBytes(StandardCharsets.UTF_8);

        // raw DEFLATE, no zlib header, as the server sends scrip masters
        Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION, true);
        deflater.setInput(plain);
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] chunk = new byte[512];
        while (!deflater.finished()) out.write(chunk, 0, deflater.deflate(chunk));
        byte[] compressed = out.toByteArray();

        assertEquals(lines.toString(), Utility.deflateToString(compressed));
        assertEquals(plain.length, Utility.deflateToBytes(compressed).length);
        assertEquals(0, Utility.deflateToBytes(null).length);
    }
}
