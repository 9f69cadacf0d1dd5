/*
 * Wraps a Scrip together with a selection flag for use in lists. The shared comparator sorts items
 * by symbol, then exchange code, then expiry, then strike, then option name, and returns 1 or -1
 * for any numeric difference.
 */
package com.velvidex.exchangeprotocols.scrips;

import java.util.Comparator;

public class ScripItem
{
	public Scrip scrip;
	public boolean isSelected;
	
	public ScripItem(Scrip _scrip)
	{
		scrip = _scrip;
	}
	
	/**
	 * Declared with the raw Comparator type. Equal symbols fall through to numeric keys, so the
	 * same symbol with an earlier expiry sorts first.
	 */
	public static Comparator Scrip_Comparator = new Comparator<ScripItem>()
	{
		@Override
		public int compare(ScripItem scrip1, ScripItem scrip2)
		{
			if (scrip1.scrip.Symbol().equals(scrip2.scrip.Symbol()))
			{
				if(scrip1.scrip.Exchange() == scrip2.scrip.Exchange()) 
				{
					if(scrip1.scrip.ExpiryDate() == scrip2.scrip.ExpiryDate()) 
					{
						if(scrip1.scrip.K() == scrip2.scrip.K()) 
						{
							return scrip1.scrip.OptionName().compareTo(scrip2.scrip.OptionName());
						}
						else
						{
							if(scrip1.scrip.K() > scrip2.scrip.K()) 
								return 1;
							else
								return -1;
						}
					}
					else
					{
						if(scrip1.scrip.ExpiryDate() > scrip2.scrip.ExpiryDate()) 
							return 1;
						else
							return -1;
					}
				}
				else
				{
					if(scrip1.scrip.Exchange() > scrip2.scrip.Exchange()) 
						return 1;
					else
						return -1;
				}
			}
			else
			{
				return scrip1.scrip.Symbol().compareTo(scrip2.scrip.Symbol());
			}
		}
	};
}
