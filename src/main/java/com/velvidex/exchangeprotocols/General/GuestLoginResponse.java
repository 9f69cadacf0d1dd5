/*
 * Reads the 256-byte reply to a guest registration, using the request's FlagEnum codes. Identity,
 * guest number and status flag sit at the same offsets as in GuestLoginRequest. The login-allowed
 * value is at 144, and the scrip master version ints follow from 148.
 */
package com.velvidex.exchangeprotocols.General;

public class GuestLoginResponse extends GeneralPacket {
	public static final int PacketSize = 256;

	public GuestLoginResponse(byte[] packet) {
		super(packet);
		if (packet.length < PacketSize) {
			throw new RuntimeException("Invalid length for GuestLoginResponse");
		}
	}
	
    public String GuestID() {
    	int guestNo =  intFromLittleEndian(136);
        return guestNo <= 0 ? "" : ("_" + Integer.toString(guestNo));
    }

    public String Mobile() {
        return getString(54, 14);
    }

    public String Email() {
        return getString(68, 64);
    }

    public String Name() {
        return getString(4, 50);
    }
    
    public int RegistrationExpiry() {
		return intFromLittleEndian(132);
	}

    public short LoginAllowed() {
        // Reads the int at 144 and truncates it to a short; the request reads this value at 280
        // instead.
        return (short) intFromLittleEndian(144);
    }

    public boolean isRegistered() {
    	int flag = intFromLittleEndian(140);
        // Holds only when the flag has no bits outside ConfirmRegistration, or none outside
        // Reject_AlreadyRegistered. Flags 2 and 4 pass, while 6 fails because 6|4 is 6, not 4.
        return ((flag | GuestLoginRequest.FlagEnum.ConfirmRegistration) == GuestLoginRequest.FlagEnum.ConfirmRegistration
        		||
        	((flag | GuestLoginRequest.FlagEnum.Reject_AlreadyRegistered) == GuestLoginRequest.FlagEnum.Reject_AlreadyRegistered)
        		);
    }

    public String FailMessage() {
    	int flag = intFromLittleEndian(140);
        // Exact flag values only; anything else gives the generic error text.
        switch (flag) {
            case GuestLoginRequest.FlagEnum.ConfirmRegistration: return "Successfully Registered As Guest";
            case GuestLoginRequest.FlagEnum.Reject_AlreadyRegistered: return "You are already registered as guest";
            case GuestLoginRequest.FlagEnum.PleaseTryAgain: return "Please try to register again after some time.";
            case GuestLoginRequest.FlagEnum.RegistrationExpired: return "Your registration has expired. Please open an account with us to continue.";
            default: return "Error registering you as guest";
        }
    }
    
    
    /**
     * Versions are consecutive 4-byte ints from 148 to 172, and the last two are at 180 and 184;
     * offset 176 is not read here.
     */
    public int NseCmScripMasterVersion() {
        return intFromLittleEndian(148);
    }

    public int NseFOScripMasterVersion() {
        return intFromLittleEndian(152);
    }

    public int NseCDScripMasterVersion() {
        return intFromLittleEndian(156);
    }

    public int NseComScripMasterVersion() {
        return intFromLittleEndian(160);
    }

    public int BseScripMasterVersion() {
        return intFromLittleEndian(164);
    }

    public int BseFOScripMasterVersion() {
        return intFromLittleEndian(168);
    }

    public int BseCDScripMasterVersion() {
        return intFromLittleEndian(172);
    }

    public int McxmScripMasterVersion() {
        return intFromLittleEndian(180);
    }

    public int NcdexScripMasterVersion() {
        return intFromLittleEndian(184);
    }

	
	@Override
	public int length() {
		return PacketSize;
	}
}
