/*
 * Fans market ticks out to registered observers: update resolves the tick's token to an
 * Instrument, stores the tick on it, then passes that instrument to every packet observer. Index
 * ticks go unchanged to a separate index observer list. Registering a packet observer also
 * forwards its provider and requested content type to the global subscriptions object. Renew and
 * connection notices reach packet observers only.
 */
package com.velvidex.exchangeprotocols.components;

import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.protocols.tick;
import com.velvidex.exchangeprotocols.scrips.Instrument;

import java.util.ArrayList;

public class Broadcaster
{	
	/**
	 * Each flag is a distinct power of two, so several types can be OR-ed into one broadcastType,
	 * e.g. TechFixedValues | OptionChain = 1 | 8 = 9.
	 */
	public static class ContentType
	{
		public static final int None = 0;
		public static final int TechFixedValues = 1;
		public static final int TechIndicatorValues = 2;
		public static final int TechSignalValues = 4;
		public static final int OptionChain = 8;		
		public static final int HistoricalBars = 16;		
		public static final int IntradayBars = 32;
		public static final int EntityExposures = 64;
	}
	
	private ArrayList<IPacketUpdateable> _observers = new ArrayList<IPacketUpdateable>();
	private ArrayList<IIndexUpdateable> _indexObservers = new ArrayList<IIndexUpdateable>();
			
	
	/**
	 * The server subscription call runs even when the observer is already in the list, so a repeat
	 * call still sends the new broadcastType while the list keeps a single entry.
	 */
	public void subscribe(IPacketUpdateable packetUpdateable, int broadcastType)
	{
		//Save handler for future update
		if(!_observers.contains(packetUpdateable))
			_observers.add(packetUpdateable);
		
		//Let exchange server know what to subscribe
		MyGlobal.subscriptions.Subscribe(packetUpdateable.provider(), broadcastType);
		
	}
	
	public void subscribeIndex(IIndexUpdateable indexUpdateable)
	{
		//Save the indices subscribers of the broadcaster for later updates
		if(!_indexObservers.contains(indexUpdateable))
			_indexObservers.add(indexUpdateable);
	}
	
	public void unsubscribe(IPacketUpdateable packetUpdateable)
	{
		_observers.remove(packetUpdateable);
	}
	
	public void unsubscribeIndex(IIndexUpdateable indexUpdateable)
	{
		_indexObservers.remove(indexUpdateable);
	}
	
	/**
	 * A tick whose token maps to no known instrument is dropped without notifying anyone. One
	 * catch wraps the whole loop, so an exception from one observer skips every observer after it.
	 */
	public void update(tick tick)
	{
		try
		{
			Instrument inst = MyGlobal.getInstrument(tick.tokenID());
						
			if(inst != null)
			{
				inst.setTick(tick);
			
				for(IPacketUpdateable updateable : _observers)
				{
					updateable.update(inst);
				}
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	public void updateIndex(tick tick)
	{
		try
		{
			for(IIndexUpdateable updateable : _indexObservers)
			{
				updateable.update(tick);
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	public void renew(Instrument inst, int broadcastType)
	{	
		try
		{
			for(IPacketUpdateable updateable : _observers)
			{
				updateable.renew(inst, broadcastType);
			}
		}
		catch(Exception ex)
		{			
			ex.printStackTrace();
		}
	}

	public void broacastIsNowConnected()
	{
		try
		{
			for(IPacketUpdateable updateable : _observers)
			{
				updateable.broadcastIsNowConnected();
			}
		}
		catch(Exception ex)
		{			
			ex.printStackTrace();
		}
		
	}


}
