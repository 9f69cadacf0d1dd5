/*
 * Builds and reads the 284-byte guest registration packet. The three-argument constructor fills a
 * zeroed buffer with the transaction code, length, identity strings, the Register flag and details
 * of the Android device and app. The accessors read the same offsets back, and the status flag at
 * offset 140 drives isRegistered and FailMessage. The device fields depend on MyGlobal.context
 * having been set.
 */
package com.velvidex.exchangeprotocols.General;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;

import com.velvidex.exchangeprotocols.MyGlobal;

public class GuestLoginRequest extends GeneralPacket {
    public static final int PacketSize = 284;

    public GuestLoginRequest(byte[] packet) {
        super(packet);
            if (packet.length < PacketSize)
                throw new RuntimeException("Invalid length for GuestLoginRequest");
    }

    public GuestLoginRequest(String machineID, String email, String mobile) {
    	// Delegating to the byte constructor starts from an all-zero buffer, so any field not
    	// written below stays zero.
    	this(new byte[PacketSize]);
        MessageHeader.setTCode((short) 13423);
        MessageHeader.setMessageLength((short) PacketSize);
        
        // machineID goes into the 50 bytes at offset 4, the same field Name() reads back.
        putString(4, machineID, 50);
        putString(54, mobile, 14);
        putString(68, email, 64);
        
        intToLittleEndian(0,132); //RegistrationExpire
        
        // A zero guest ID makes GuestID() return an empty string; positive values become "_"
        // followed by the number.
        intToLittleEndian(0,136); //GuestID
        
        intToLittleEndian(FlagEnum.Register, 140);
        putString(144, "",10);
        
        intToLittleEndian(1, 154);
        putString(158, android.os.Build.VERSION.RELEASE, 30);
        
        // Version code goes to offset 188, and total memory goes to 272 as an 8-byte long. Any
        // exception, including one from a null MyGlobal.context, is swallowed and leaves the
        // fields not yet written at zero.
        try
        {
        	PackageInfo pinfo = MyGlobal.context.getPackageManager().getPackageInfo(MyGlobal.context.getPackageName(), 0);
        	intToLittleEndian(pinfo.versionCode, 188);
        	ActivityManager actManager = (ActivityManager) MyGlobal.context.getSystemService(Context.ACTIVITY_SERVICE);
        	ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        	actManager.getMemoryInfo(memInfo);
        	longToLittleEndian(memInfo.totalMem,272);//memory of the phone
        }
        catch(Exception ex){};
        putString(192, android.os.Build.MANUFACTURER, 30);
        putString(222, android.os.Build.MODEL, 50);
        
    }
    public void setKey(String uID)
    {
    	putString(144, uID,10);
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

    public short LoginAllowed() {
        return (short) intFromLittleEndian(280);
    }

    public boolean isRegistered() {
    	int flag = intFromLittleEndian(140);
        // True only for the exact ConfirmRegistration value; a flag that combines it with other
        // bits gives false.
        return flag == FlagEnum.ConfirmRegistration;
    }

    public String FailMessage() {
    	int flag = intFromLittleEndian(140);
        // Matches exact flag values only; combined or unknown flags fall through to the generic
        // error text.
        switch (flag) {
            case FlagEnum.ConfirmRegistration: return "Successfully Registered As Guest";
            case FlagEnum.Reject_AlreadyRegistered: return "You are already registered as guest";
            case FlagEnum.PleaseTryAgain: return "Please try to register again after some time.";
            case FlagEnum.RegistrationExpired: return "Your registration has expired. Please open an account with us to continue.";
            default: return "Error registering you as guest";
        }
    }

    public static class FlagEnum {
        public static final int None = 0;
        public static final int Register = 1;
        public static final int Reject_AlreadyRegistered = 2;
        public static final int ConfirmRegistration = 4;
        public static final int PleaseTryAgain = 8;
        public static final int RegistrationExpired = 16;
    }
    
    @Override
    public int length() {
        return PacketSize;
    }
}
