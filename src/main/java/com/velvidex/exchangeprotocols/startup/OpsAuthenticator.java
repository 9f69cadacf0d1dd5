/*
 * Authenticates a user over the given streams and also requests resets of forgotten passwords or
 * verification codes. Both flows wait for a first read from the server, write one fixed-width
 * request, and then interpret the next read as a 42-byte AuthenticationOut reply. Login
 * credentials come from fields set by the constructor or setParameters. With auto authentication,
 * the request is instead built from the server's first bytes plus the user name and passed through
 * the UI's auto-login encryption. A reply code of 0 means success; other codes set a readable
 * reason and may set a failed-login event for the UI.
 */
package com.velvidex.exchangeprotocols.startup;

import android.util.Log;

import com.velvidex.exchangeprotocols.General.AuthenticationOut;
import com.velvidex.exchangeprotocols.MyGlobal;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public class OpsAuthenticator implements IStartupTask{

    private OutputStream _out;
    
    private boolean _isAuthenticated = false;

    private String _reason = "OK";
    
    /**
     * When true, getCredentialString derives the login string from the server's first message
     * instead of sending the stored password fields.
     */
    private Boolean _isAUtoAutentication = false;

    
    /*************************Login Information***********************************/
    
    private String _userName;
    private String _password;
    private String _newPassword;
    private String _verificationCode;
    private String _newVerificationCode;
    /*******************************************************************************/

    
    public OpsAuthenticator(){
    	
    }

	/**
	 * Only the constructor decides whether auto authentication is used; setParameters leaves that
	 * choice unchanged.
	 */
	public OpsAuthenticator(String userName, String password, String newPassword, String verificationCode, String newVerificationCode, Boolean isAutoAUthentication){
		
		this._userName = userName;
		this._password = password;
		this._newPassword = newPassword;
		this._verificationCode = verificationCode;
		this._newVerificationCode = newVerificationCode;
		this._isAUtoAutentication = isAutoAUthentication;
	}
	
	/**
	 * Replaces the stored credentials for a later attempt and resets the reason to OK, so an
	 * earlier failure message does not carry over.
	 */
	public void setParameters(String userName, String password, String newPassword, String verificationCode, String newVerificationCode) {
		
		this._userName = userName;
		this._password = password;
		this._newPassword = newPassword;
		this._verificationCode = verificationCode;
		this._newVerificationCode = newVerificationCode;
		
		_reason = "OK";
	}
	
	public String password() {
		
		return _password;		
	}
	
	public String newPassord() {
		
		return _newPassword;
		
	}
	
	public String verificationCode() {
		
		return _verificationCode;
		
	}
	
	public String newVerificationCode() {
		
		return _newVerificationCode;

	}
		
	public String userName() {
		
		return _userName;
	}
	
	@Override
	public String reason() {
		return _reason;
	}

    /**
     * Runs the forgotten-credentials exchange: any non-empty first read triggers the reset
     * request, and the next read is shown to the user through forgottenMsgReceived. The outcome
     * reaches the user only through that message, and the method returns false in every case.
     */
    public boolean initializeForgotten(InputStream IPS, OutputStream OPS, Boolean forgotPassword, String userName, String contactNo)
    {

        try {

            _out = OPS;

            byte[] R = new byte[1024];

            boolean isForgottenCredentialsSent = false;

            while (true) {

                int l = IPS.read(R);

                if (l == -1) {
                    break;
                }

                byte[] r = Arrays.copyOf(R, l);

                // The read after the request is the server's answer; it is handled once and the
                // loop ends.
                if (isForgottenCredentialsSent) {

                    forgottenMsgReceived(r);

                    break;

                }

                isForgottenCredentialsSent = sendForgottenCredentials(r, forgotPassword, userName, contactNo);

                if (!isForgottenCredentialsSent) {
                    break;
                }

            }

        } catch (Exception ex) {



        }

        return false;

    }



    @Override
	public boolean initialize(InputStream IPS, OutputStream OPS)
	{
        boolean isCredentialSent = false;

        try {
        	MyGlobal.postStartuoMessage("Authentication initiated..");

            _out = OPS;            

            byte[] R = new byte[1024];
            

            while (true) {
            	
            	int l = IPS.read(R);
            	

            	if (l == -1) {
                    break;
                }

                Log.d("Ops Auth_Bytes Received", Integer.toString(l));
                


                byte[] r = Arrays.copyOf(R, l);

                if (isCredentialSent)
                {

                    // OKReceived also sets _reason and MyGlobal.failedLoginEvent according to the
                    // reply code.
                    _isAuthenticated = OKReceived(r);
                    

                    Log.d("Ops OK Received", (_isAuthenticated ? "true" : "false"));

                    break;
                }

                // Unlike the broadcast and chart server handshakes, any non-empty first read
                // triggers the credentials, with no check for a prompt character.
                isCredentialSent = sendCredentials(r);
                

                if (!isCredentialSent) {
                    break;
                }
            }
        } catch (Exception ex) {

        }

        
        return _isAuthenticated;

    }
    
    private String getCredentialString(byte[] r) {

        // For auto authentication, the first message is rendered as decimal digits, its first 63
        // characters are kept, and the user name is appended right-aligned in 12 characters; for
        // example, bytes {5, 200, 7} render as "52007". The rendering needs at least 63
        // characters, or substring throws and the login ends unauthenticated. If the encryption
        // throws, the plain credentials below are sent instead.
        if (_isAUtoAutentication) {

            String str = byteArrayToString(r);
            str = str.substring(0, 63);
            str += String.format("%1$12s", _userName);

            try {
                return MyGlobal.ui.getAutoLoginEncryption(str);
            } catch (Exception e) { }
        }

        // Plain credentials are the user name padded to 10 characters and the four password and
        // code fields padded to 12 each, right-aligned, which gives 58 characters when no value
        // overflows. A null field is formatted as the text null.
        return String.format("%1$10s", _userName)
                + String.format("%1$12s", _password)
                + String.format("%1$12s", _newPassword)
                + String.format("%1$12s", _verificationCode)
                + String.format("%1$12s", _newVerificationCode);
    }

    private boolean sendForgottenCredentials(byte[] r, Boolean forgotPassword, String userName, String contactNo) {
        
    	/* Writes the request for a forgotten password or verification code reset.
    	 * Fields shorter than their width are padded with blank spaces up to that width.
    	 */
        if (r.length == 0) return false;

        // The flag is 1 for a forgotten password and 0 otherwise, such as for a verification code
        // reset. A null forgotPassword throws when it is unboxed for the comparison.
        String flag = "0";

        if (forgotPassword == true) {
            flag = "1";
        }

        // Layout is the user name in 10 characters, the one-character flag, the contact number in
        // 10, then two spaces: 23 characters when the fields fit.
        String K = String.format("%1$10s", userName)
                + String.format("%1$1s", flag)
                + String.format("%1$10s", contactNo)
                + "  ";

        byte[] b;

        b = K.getBytes();
        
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


    private boolean sendCredentials(byte[] r) {
        /* Writes the credentials for a normal login.
    	 * For auto authentication the login string is built from the received bytes and encrypted.
    	 * Fields shorter than their width are padded with blank spaces up to that width.
    	 */
        if (r.length == 0) return false;

        byte[] b;
        
        b = getCredentialString(r).getBytes();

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


    /**
     * Renders each byte as its unsigned decimal value with no separator, so {-1, 3} becomes
     * "2553". The builder's capacity of twice the length is only a starting size.
     */
    public static String byteArrayToString(byte[] data) {
        StringBuilder b = new StringBuilder(data.length * 2);

        for(int a : data) {
            if(a < 0) {
                a += 256;
            }

            b.append(String.valueOf(a));
        }

        return b.toString();
    }

    private boolean forgottenMsgReceived(byte[] r){

        if (r == null) {
            return false;
        }

        // Only a reply of exactly 42 bytes is decoded; any other length is ignored without showing
        // a message.
        if (42 != r.length) {
            return false;
        }

        AuthenticationOut o = new AuthenticationOut(r);

        // Codes 17 to 19 report a password reset and 20 to 22 a verification code reset, differing
        // in the delivery channel named. Every other code shows the invalid-credentials message.
        switch (o.getAuthenticationCode()) {

            // Sucessfull authentication(Forgotten Password)
            case 17:
                MyGlobal.showMessage("Your password reset is successfull and send to your registered email", "Password Reset");
                break;
            case 18:
                MyGlobal.showMessage("Your password reset is successfull and send to your registered mobile", "Password Reset");
                break;
            case 19:
                MyGlobal.showMessage("Your password reset is successfull and send to your registered email and mobile", "Password Reset");
                break;

            // Sucessfull authentication(Forgotten Verification Code)
            case 20:
                MyGlobal.showMessage("Your Verification code reset is successfull and send to your registered email", "Verification Code Reset");
                break;
            case 21:
                MyGlobal.showMessage("Your Verification code reset is successfull and send to your registered mobile","Verification Code Reset");
                break;
            case 22:
                MyGlobal.showMessage("Your Verification code reset is successfull and send to your registered email and mobile","Verification Code Reset");
                break;
            default:
                MyGlobal.showMessage("Invalid credentials submitted. Please contact Help Desk.", "Forgot Credentials");
                break;
        }

        return true;

    }

    private boolean OKReceived(byte[] r) {
        boolean ok = false;

        if (r == null) {
            return false;
        }

        // A reply of any other length fails without setting a reason or notifying the UI.
        if (42 != r.length) {
            return false;
        }

        AuthenticationOut o = new AuthenticationOut(r);
        // Reset to -1 before decoding, so only codes 1, 2, 3, 11, 12 and 13 leave a failed-login
        // event set for the UI.
        MyGlobal.failedLoginEvent = -1;
        switch (o.getAuthenticationCode()) {

            // Sucessfull authentication
            case 0:
                ok = true;
                break;
            
            // Authentication failed
            case 1:
                _reason = "Error Code : " + o.getAuthenticationCode()
                        + " Your password has expired. Please change the password.";
            
                MyGlobal.failedLoginEvent = 1;
                break;
            case 2:
                _reason = "Error Code : " + o.getAuthenticationCode()
                        + " New password entered is not valid. It should not match one of our last set passwords. Re-enter new password.";
                MyGlobal.failedLoginEvent = 2;
                break;
            case 3:
                // The attempt counts come from the reply; for example, failed 2 and max 3 give
                // "Try 2 of 3."
                _reason = "Error Code : " + o.getAuthenticationCode()
                        + " Invalid password. Try " + o.getFailedAttempts() + " of "
                        + o.getMaxAttempts() + ".";
                MyGlobal.failedLoginEvent = 3;
                break;
            case 4:
                _reason = "Error Code : " + o.getAuthenticationCode()
                        + " Error during login. Contact Help Desk.";
                break;
            case 5:
                _reason = "Error Code : " + o.getAuthenticationCode()
                        + " Exceeded the maximum allowed attempts of "
                        + o.getMaxAttempts() + ". Contact Help Desk.";

                OnExccededAttemps();

                break;
            case 6:
                _reason = "Error Code : " + o.getAuthenticationCode()
                        + " This user does not have the permission to login.";
                break;
            case 7:
                _reason = "Error Code : " + o.getAuthenticationCode()
                        + " This user is not ACTIVE. Login not allowed.";
                break;
            case 8:
                _reason = "Error Code : " + o.getAuthenticationCode()
                        + " Error during login. Contact Help Desk.";
                break;

            case 9:
                _reason = "Error Code : " + o.getAuthenticationCode() + "     EntityID " + _userName
                        + " Already Connected.";
                break;
            // Error for Verification Code
            case 11:
                _reason = "Error Code : " + o.getAuthenticationCode()
                        + " Your Verification Code has expired. Please change the verification code.";
                MyGlobal.failedLoginEvent = 11;
                break;
            case 12:
                _reason = "Error Code : " + o.getAuthenticationCode()
                        + " New Verification Code entered is not valid. It should not match your password. Re-enter new verification code.";
                MyGlobal.failedLoginEvent=12;
                break;
            case 13:
                _reason = "Error Code : " + o.getAuthenticationCode()
                        + " Invalid Verification Code. Try " + o.getFailedAttempts() + " of "
                        + o.getMaxAttempts() + ".";
                MyGlobal.failedLoginEvent = 13;
                break;
            case 14:
                _reason = "Error Code : " + o.getAuthenticationCode()
                        + " Error during login. Contact Help Desk.";
                break;
            case 15:
                _reason = "Error Code : " + o.getAuthenticationCode()
                        + " Exceeded the maximum allowed attempts of "
                        + o.getMaxAttempts() + ". Contact Help Desk.";

                OnExccededAttemps();

                break;
            // An unknown code keeps the previous _reason and still counts as a failed login.
            default:


                break;
        }

        // Every decoded non-zero code notifies the UI through InvalidLogin, after _reason has been
        // set.
        if(ok == false) {
            MyGlobal.ui.InvalidLogin();
        }

        return ok;

    }

    private void OnExccededAttemps(){}

}
