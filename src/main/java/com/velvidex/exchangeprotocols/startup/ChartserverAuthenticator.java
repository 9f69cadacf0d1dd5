/*
 * Logs into the chart server with the same prompt, credentials and reply handshake used for
 * broadcast, and adds a guest path. Without a GuestLoginRequest it sends the fixed-width user
 * credentials; with one, it sets the hub key on the request and sends the request's bytes. A
 * 256-byte reply is read as a guest login response, which on registration updates the user
 * details, the guest state and the global user ID. Any other reply succeeds only if it is exactly
 * OK.
 */
package com.velvidex.exchangeprotocols.startup;

import android.util.Log;

import com.velvidex.exchangeprotocols.General.GuestLoginRequest;
import com.velvidex.exchangeprotocols.General.GuestLoginResponse;
import com.velvidex.exchangeprotocols.General.MessageSource;
import com.velvidex.exchangeprotocols.General.UserGlobalsInfo;
import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.components.Guest;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.UnknownHostException;
import java.util.Arrays;

public class ChartserverAuthenticator implements IStartupTask {

    private OutputStream _out;
    
    private boolean _isAuthenticated = false;

    private GuestLoginRequest _guestLoginRequest;

    private String _reason = "OK";
    
	@Override
	public String reason() {
		return _reason;
	}
	
	public ChartserverAuthenticator(GuestLoginRequest guestLoginRequest) {
		
		// Save this object for using at the time of guest login
		_guestLoginRequest = guestLoginRequest;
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

                // Copying only the l bytes read matters here, because the reply's length decides
                // whether it is parsed as a guest response.
                byte[] r = Arrays.copyOf(R, l);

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

        // Credentials are sent only after a read whose first byte is '?'; anything else ends the
        // handshake without sending.
        if (r[0] != '?') { return false; }

        byte[] b;
        if(_guestLoginRequest == null)
        {
        	b = ( String.format("%1$10s", MyGlobal.userDetails.loginAllowed())
                    + String.format("%1$10s", MyGlobal.userID)
                    + String.format("%1$10s", MyGlobal.hubKey)
                    + String.format("%1$10s", "1")).getBytes();
        }
        else
        {
        	// The hub key is set on the caller's request object just before serializing, so each
        	// login attempt carries the current key.
        	_guestLoginRequest.setKey(MyGlobal.hubKey);
        	b =_guestLoginRequest.getBytes();
        }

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
        
    	// A guest response is recognized only by its length, a single read of exactly 256 bytes. A
    	// failed registration shows the response's fail message, refreshes the guest chart server
    	// status, and returns false.
    	if(r.length == 256){
    		GuestLoginResponse guestLoginResponse = new GuestLoginResponse(r);
    		if(guestLoginResponse.isRegistered())
            {
    			UserGlobalsInfo userGlobalsInfo = new UserGlobalsInfo(guestLoginResponse);	
    			MyGlobal.userDetails.updateUserDetailsFromPacket(userGlobalsInfo);
    			Guest.Update(guestLoginResponse);
    			Guest.IsLoggedIn = true;
    			// Runs after Guest.Update, so the global user ID becomes the guest ID from the new
    			// response.
    			MyGlobal.userID = Guest.ID();
                return true;
            }else{
            	MyGlobal.showToast(guestLoginResponse.FailMessage(), MessageSource.CHARTSERVER_AUTHENTICATION, null);
            	Guest.UpdateChartServerStatus();
            }
    	}
    	else{

	        String msg = new String(r);
	
	        if (msg.equals("OK")) {
	            return true;
	        }
    	}

        return false;
    }

}
