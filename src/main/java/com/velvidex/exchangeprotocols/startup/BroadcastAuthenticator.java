/*
 * Performs a two-step login handshake on a broadcast connection. It waits for the server's prompt,
 * answers with a fixed-width credential string built from global user data, and treats a reply of
 * exactly OK as success. A read that breaks this sequence, end of stream, or an I/O error leaves
 * the result false.
 */
package com.velvidex.exchangeprotocols.startup;

import android.util.Log;

import com.velvidex.exchangeprotocols.MyGlobal;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.UnknownHostException;
import java.util.Arrays;

public class BroadcastAuthenticator implements IStartupTask {

    private OutputStream _out;

    private boolean _isAuthenticated = false;

    private String _reason = "OK";
    
	@Override
	public String reason() {
		return _reason;
	}


    @Override    
	public boolean initialize(InputStream IPS, OutputStream OPS)
	{

        boolean isCredentialSent = false;


        try {

            _out = OPS;

            byte[] R = new byte[1024];


            while (true) {

                int l = IPS.read(R);

                if (l == -1) {
                    break;
                }

                Log.d("Auth_Bytes Received", Integer.toString(l));

                byte[] r = Arrays.copyOf(R, l);

                // The first read must be the prompt. Once credentials are written, the next read
                // is taken as the whole verdict, and the loop ends either way.
                if (isCredentialSent)
                {

                    _isAuthenticated = OKReceived(r);

                    Log.d("OK Received", (_isAuthenticated ? "true" : "false"));

                    break;
                }

                isCredentialSent = sendCredentials(r);

                if (!isCredentialSent) {
                    break;
                }
            }

        } catch (UnknownHostException e) {

            e.printStackTrace();

        } catch (IOException e) {

            e.printStackTrace();

        }

        return _isAuthenticated;

    }

    private boolean sendCredentials(byte[] r) {

        if (r.length == 0) { return false; }

        // Credentials are sent only in answer to a read whose first byte is '?'; anything else
        // ends the handshake unsent.
        if (r[0] != '?') { return false; }

        // Builds four fields, each right-aligned and space-padded to 10 characters, for a
        // 40-character message. A longer value is not cut, so it shifts the later fields.
        String K = String.format("%1$10s", MyGlobal.userDetails.loginAllowed())
                + String.format("%1$10s", MyGlobal.userID)
                + String.format("%1$10s", MyGlobal.hubKey)
                + String.format("%1$10s", "1");

        byte[] b = K.getBytes();

        try {

            _out.write(b);

            return true;

        }
        catch (Exception ex)
        {
            _reason = ex.getMessage();
            return false;
        }
    }

    private boolean OKReceived(byte[] r) {

        if (r.length == 0) return false;

        String msg = new String(r);

        // The reply must be exactly the two characters OK; trailing bytes such as a newline make
        // it fail.
        if (msg.equals("OK")) {
            return true;
        }

        return false;
    }

}
