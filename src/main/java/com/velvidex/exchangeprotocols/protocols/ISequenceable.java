package com.velvidex.exchangeprotocols.protocols;

import java.util.Comparator;

/**
 * Gives items a log time and a sequence number, plus a shared comparator that orders items by
 * those two values.
 */
public interface ISequenceable {
	short Exchange(); //Exchange Code
	int LogTime(); //This time is set at the time of event logging at LancelotServer
	//Represent a unique number of the object
	long SequenceNumber(); 
	//Comparator for the equality checking of two objects with logtime & SequenceNumber 
	final public static Comparator LogTime_SeqNo_Comparator = new Comparator<ISequenceable>() {
		// Log time is compared first and sequence number breaks ties: (10, 5) sorts before (10,
		// 7), and (11, 0) sorts after (10, 99).
		public int compare(ISequenceable lhs, ISequenceable rhs) {
			if (lhs.LogTime() == rhs.LogTime()) {
				if (lhs.SequenceNumber() == rhs.SequenceNumber())
					return 0;
				return (lhs.SequenceNumber() > rhs.SequenceNumber()) ? 1 : -1;
			}
			return (lhs.LogTime() > rhs.LogTime()) ? 1 : -1;
		}
	};
}
