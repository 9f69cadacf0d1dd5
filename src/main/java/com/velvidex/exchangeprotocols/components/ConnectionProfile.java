/*
 * Holds the endpoints for one named server setup and converts profiles to and from pipe-delimited
 * text, one profile per line. toString always writes all nine fields, while fromString accepts
 * seven or nine, so a seven-field line that is read and saved again comes out with nine.
 * profilesFromString and profilesToString apply this line by line to a map keyed by name.
 */
package com.velvidex.exchangeprotocols.components;

import com.velvidex.exchangeprotocols.protocols.Utility;

import java.util.HashMap;

public class ConnectionProfile 
{
	public String Name;
	public String InteractiveIP;
	public int InteractivePort;
	public String BroadcastIP;
	public int BroadcastPort;
	public String ChartserverIP;
	public int ChartserverPort;
	public String GuestBroadcastIP;
	public int GuestBroadcastPort;
	
	/**
	 * Without explicit guest values the guest endpoint reuses the broadcast endpoint, e.g.
	 * broadcast h2:2 gives guest h2:2.
	 */
	public ConnectionProfile(String name, 
			String interactiveIP, int interactivePort,
			String broadcastIP, int broadcastPort,
			String chartserverIP, int chartserverPort)
	{
		Name = name;
		InteractiveIP = interactiveIP;
		InteractivePort = interactivePort;
		BroadcastIP = broadcastIP;
		BroadcastPort = broadcastPort;
		ChartserverIP = chartserverIP;
		ChartserverPort = chartserverPort;
		GuestBroadcastIP = broadcastIP;
		GuestBroadcastPort = broadcastPort;
	}
	
	public ConnectionProfile(String name, 
			String interactiveIP, int interactivePort,
			String broadcastIP, int broadcastPort,
			String chartserverIP, int chartserverPort,
			String guestBroadcastIP, int guestBroadcastPort)
	{
		Name = name;
		InteractiveIP = interactiveIP;
		InteractivePort = interactivePort;
		BroadcastIP = broadcastIP;
		BroadcastPort = broadcastPort;
		ChartserverIP = chartserverIP;
		ChartserverPort = chartserverPort;
		GuestBroadcastIP = guestBroadcastIP;
		GuestBroadcastPort = guestBroadcastPort;
	}
	
	@Override
	public String toString()
	{
		return Name + "|" +
				InteractiveIP + "|" + InteractivePort + "|" +
				BroadcastIP + "|" + BroadcastPort + "|" +
				ChartserverIP + "|" + ChartserverPort + "|" +
				GuestBroadcastIP + "|" + GuestBroadcastPort;		
	}
	
	/**
	 * Fields are trimmed before use, and any other field count yields null, e.g. "A|h1|1|h2|2" has
	 * five. String.split drops trailing empty fields, so a nine-field line whose last two fields
	 * are empty is counted as seven and parsed with the guest copied from broadcast.
	 */
	public static ConnectionProfile fromString(String input)
	{
		String[] items = input.split("\\|"); //Backslash as it is a regular expression
		
		if(items.length == 7)
		{
			return new ConnectionProfile(
					items[0].trim(), //name
					items[1].trim(), Utility.toInt(items[2].trim()),//interactive                                                                     
					items[3].trim(), Utility.toInt(items[4].trim()),//broadcast 
					items[5].trim(), Utility.toInt(items[6].trim()) //chartserver
				);
		}
		else if(items.length == 9)
		{
			return new ConnectionProfile(
					items[0].trim(), //name
					items[1].trim(), Utility.toInt(items[2].trim()),//interactive                                                                     
					items[3].trim(), Utility.toInt(items[4].trim()),//broadcast 
					items[5].trim(), Utility.toInt(items[6].trim()), //chartserver
					items[7].trim(), Utility.toInt(items[8].trim()) //guest
				);
		}
		else
			return null;
	}
	
	/**
	 * Lines that don't parse, including blank ones, are skipped. A later line with the same name
	 * replaces the earlier one in the map.
	 */
	public static HashMap<String, ConnectionProfile> profilesFromString(String input)
	{
		HashMap<String, ConnectionProfile> profiles = new HashMap<String, ConnectionProfile>();
		
		String[] lines = input.split("\\r?\\n"); //Backslash as it is a regular expression
		
		for(String line : lines)
		{
			ConnectionProfile prf = ConnectionProfile.fromString(line);
			
			if(prf != null)
				profiles.put(prf.Name, prf);
		}
		
		return profiles;
	}
	
	/**
	 * Line order follows the HashMap's iteration order, not insertion order. Every line, the last
	 * included, ends with "\n", and an empty map gives "".
	 */
	public static String profilesToString(HashMap<String, ConnectionProfile> profiles)
	{
		String s = "";
		
		for(ConnectionProfile prf : profiles.values())
			s += prf.toString() + "\n";
		
		return s;
	}

	
}
