/*
 * Holds the guest login record in static fields. Update copies the record from a login response
 * and saves it, Open reloads it from the stored global parameters, and Status turns the flags and
 * the expiry into a single state. Each field is stored under a numeric parameter key: Save writes
 * keys 301 to 307, while the user-registered flag under key 308 is written only by
 * setIsUserRegistered. The class also keeps one optional listener each for chart-server and index
 * status changes.
 */
package com.velvidex.exchangeprotocols.components;

import com.velvidex.exchangeprotocols.General.GuestLoginResponse;
import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.protocols.Packet;
import com.velvidex.exchangeprotocols.protocols.Utility;

public class Guest 
{

	private static String _id = "";
	private static short _loginAllowed = 0;
	private static short _maturedExchanges = 0;
	private static String _name = "";
	private static String _email = "";
	private static String _mobile = "";
	private static boolean _isRegistered = false;
	/**
	 * Status compares this with Packet.nowAsSecondsSince1980(), so it counts seconds since 1980;
	 * zero or less counts as expired.
	 */
	private static int _registrationExpiry = 0;
	private static boolean _isUserRegistered = false;
	
	
	public static String ID() { 	return _id; }
    public static short LoginAllowed(){ return _loginAllowed; }
	public static String Name() { return _name; }
	public static String Email() { return _email; }
	public static String Mobile() { return _mobile; }
	public static boolean IsRegistered() { return _isRegistered; }
	public static int RegistrationExpiry() { return _registrationExpiry; }
	public static boolean IsUserRegistered() { return _isUserRegistered; }
	public static short MaturedExchanges() { return _maturedExchanges; }

	public static boolean CanLogin()
	{
		// Checks only the registered flag, so unlike Status it still allows login for an expired
		// registration.
		if (Guest.IsRegistered()) return true;
		return false;
	}
	
	/**
	 * Bits build up with OR until resetMaturedExchnages clears them; e.g. setting 1 and then 4
	 * leaves 5.
	 */
	public static void setMaturedExchange(short exchange) { _maturedExchanges|=exchange ; }
	public static void resetMaturedExchnages() { _maturedExchanges = 0; }
	
	
	public static void Update(GuestLoginResponse response)
	{
		_id = response.GuestID();
		_loginAllowed = response.LoginAllowed();
		_name = response.Name();
		_email =  response.Email();
		_mobile = response.Mobile();
		_isRegistered = response.isRegistered();
		_registrationExpiry = response.RegistrationExpiry();
		Save();
	}
	public static void setIsUserRegistered(boolean value)
	{
		_isUserRegistered = value; 
		MyGlobal.databaseHelper.replaceGlobalParameter(308, Boolean.toString(_isUserRegistered));
	}
	public static void setRegistrationExpiry(int expiry)
	{
		// Changes only the in-memory value; it is persisted on the next Save.
		_registrationExpiry = expiry; 
	}
	public static void Save()
	{
		MyGlobal.databaseHelper.replaceGlobalParameter(301, _id);
		MyGlobal.databaseHelper.replaceGlobalParameter(302, Short.toString(_loginAllowed));
		MyGlobal.databaseHelper.replaceGlobalParameter(303, _name);
		MyGlobal.databaseHelper.replaceGlobalParameter(304, _mobile);
		MyGlobal.databaseHelper.replaceGlobalParameter(305, _email);
		MyGlobal.databaseHelper.replaceGlobalParameter(306, Boolean.toString(_isRegistered));
		MyGlobal.databaseHelper.replaceGlobalParameter(307, Integer.toString(_registrationExpiry));
		
	}
	public static void Open()
	{
		// Missing keys fall back to an empty string, 0 or false, as given here.
		_id = MyGlobal.globals.get(301, "");
		_loginAllowed = Utility.toShort(MyGlobal.globals.get(302, "0"));
		_name = MyGlobal.globals.get(303, "");
		_mobile = MyGlobal.globals.get(304, "");
		_email = MyGlobal.globals.get(305, "");
		// Boolean.valueOf gives true only for "true", ignoring case.
		_isRegistered = Boolean.valueOf(MyGlobal.globals.get(306, "false"));
		_registrationExpiry = Utility.toInt(MyGlobal.globals.get(307, "0"));
		_isUserRegistered = Boolean.valueOf(MyGlobal.globals.get(308, "false"));
	}
	
    public static enum StatusEnum
	{
		None(0),
		Expired(1),
		Registered(2),
		UserRegistered(4);
		
		public int value;
		StatusEnum(int value)
		{
			this.value = value;
		}
		
	}
	public static StatusEnum Status()
	{
		// Checks run in order of precedence, so a user registration beats any guest state; e.g. a
		// registered guest with expiry 100 and a current time of 150 gets Expired.
		if (IsUserRegistered()) return StatusEnum.UserRegistered;
		
		if (Guest.IsRegistered())
		{
			if (Guest.RegistrationExpiry() <= 0) return StatusEnum.Expired;
			if (Packet.nowAsSecondsSince1980() > Guest.RegistrationExpiry()) return StatusEnum.Expired;
			return StatusEnum.Registered;
		}

		return StatusEnum.None;
	}

	private static IGeneralUpdateable _chartServerSubscriber;
    public static void subscribe(IGeneralUpdateable subscriber)
    {
    	// Holds a single subscriber; a later call replaces it, and passing null clears it.
    	_chartServerSubscriber = subscriber;
    }
	public static void UpdateChartServerStatus()
	{
		// Does nothing until a subscriber is set.
		if (_chartServerSubscriber == null) return;
		_chartServerSubscriber.Update();
	}
	
	private static IGeneralUpdateable _indexSubscriber;
    public static void subscribeIndex(IGeneralUpdateable subscriber)
    {
    	_indexSubscriber = subscriber;
    }
	public static void UpdateIndexStatus()
	{
		if (_indexSubscriber == null) return;
		_indexSubscriber.Update();
	}

	public static boolean IsForeGround;
	public static boolean IsStartUpdate;
	public static boolean IsLoggedIn = false;

}
