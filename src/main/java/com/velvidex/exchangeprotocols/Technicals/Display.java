/*
 * Parses one display entry from a string whose fields are separated by "^^^": ID, direction,
 * description and an optional signal group. Group only holds an id with a long name and a short
 * name.
 */
package com.velvidex.exchangeprotocols.Technicals;

import com.velvidex.exchangeprotocols.protocols.Utility;

public class Display{
	public int ID = 0;
	public short Direction = 0;
	public String Description = "";
	public int SignalGroup = 0;
	
	public boolean IsSelected= false;
	
	public Display(String rawValue){
		// With fewer than three fields the indexing below throws ArrayIndexOutOfBoundsException,
		// and a missing fourth field leaves SignalGroup at 0.
		String[] dataSet = rawValue.split("\\^\\^\\^");
		
		ID = Utility.toInt(dataSet[0]);
		Direction = Utility.toShort(dataSet[1]);
		Description = dataSet[2];
		if(dataSet.length > 3)
			SignalGroup = Utility.toInt(dataSet[3]);
	}
	
	static public class Group {
		public int ID;
		public String Name;
		public String ShortName;
		
		public Group(int id, String name, String shortName){
			this.ID = id; this.Name = name; this.ShortName = shortName;
		}
	}
}
