/*
 * Keeps the market state of one instrument: its latest and previous tick, and its intraday and
 * historical price bars. Technical data (signals, indicator values, fixed values) is stored on the
 * asset instrument, found lazily from the scrip's asset token, so instruments that resolve to the
 * same asset share it. setTick shifts the ticks and asks the chart server for technicals until the
 * asset holds a fixture. Bars are requested through the download manager, folded in by
 * MergeIntradayBars or MergeHistoricalBars, and read back through getChartBars.
 */
package com.velvidex.exchangeprotocols.scrips;

import com.velvidex.exchangeprotocols.General.DownloadPriceBars;
import com.velvidex.exchangeprotocols.General.IPriceBar;
import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.Technicals.ContentRequest;
import com.velvidex.exchangeprotocols.Technicals.OptionChain;
import com.velvidex.exchangeprotocols.Technicals.TechFixedValues;
import com.velvidex.exchangeprotocols.Technicals.TechIndicatorValues;
import com.velvidex.exchangeprotocols.Technicals.TechSignalValues;
import com.velvidex.exchangeprotocols.charting.DurationHandler;
import com.velvidex.exchangeprotocols.protocols.EmptyTick;
import com.velvidex.exchangeprotocols.protocols.Enums;
import com.velvidex.exchangeprotocols.protocols.Packet;
import com.velvidex.exchangeprotocols.protocols.tick;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.HashMap;

public class Instrument {

	public Scrip scrip;
	private tick _tick;
	private tick _previousTick;
	/**
	 * Sentinel tick used in place of null, so Tick() and PreviousTick() are never null before the
	 * first tick; IsValidTick detects it by type.
	 */
	private tick _emptyTick = new EmptyTick();
	private Instrument _asset = null;
	/**
	 * A separate flag is needed because a null lookup result must also be cached; testing _asset
	 * for null would repeat the lookup on every call.
	 */
	private boolean _isAssetSet = false;
	private HashMap<Integer, TechSignalValues> _signals = new HashMap<Integer, TechSignalValues>();
	private TechIndicatorValues _indicatorValues;
	private TechFixedValues _fixture;

	public final long createdAt = new GregorianCalendar().getTimeInMillis();

	/**
	 * Null until MergeHistoricalBars receives a non-null list; downloadHistoricalBars skips the
	 * request once this is set.
	 */
	private ArrayList<IPriceBar> HistoricalBars = null;

	private ArrayList<IPriceBar> IntradayBars = null;

	public Instrument(Scrip scrip) {
		this.scrip = scrip;
		this._tick = _emptyTick;
		this._previousTick = _emptyTick;
	}

	public Instrument asset() {
		if (!_isAssetSet) {
			setAsset();
		}
		return _asset;
	}

	private void setAsset() {
		// The lookup may yield null; then every technical getter returns null or an empty map and
		// every technical setter does nothing.
		this._asset = MyGlobal.getInstrument(scrip.AssetTokenID());
		this._isAssetSet = true;
	}

	public tick Tick() {
		return this._tick;
	}

	public tick PreviousTick() {
		return _previousTick;
	}

	public void setTick(tick value) {
		// The current tick must move to previous before it is overwritten, or PreviousTick would
		// equal Tick. The technicals request then runs on every tick.
		_previousTick = _tick;
		this._tick = value;
		RequestTechnicals();
	}

	public void replaceScrip(Scrip value) {
		// The cached asset is kept and is not looked up again from the new scrip.
		this.scrip = value;
	}

	public boolean IsValidTick() {
		if (this._tick instanceof EmptyTick) {
			return false;
		}
		// A real tick with a last traded price of 0 also counts as invalid.
		return this._tick.ltp() != 0;
	}

	/**
	 * Returns -1 for side 0 or an unknown type, and 0 for type 4. For types 1, 2 and 5, side 1 and
	 * every other side read opposite quotes. Example for type 5 with bid1 100, ask1 100.5 and tick
	 * size 0.05: side 1 gives 100.05 and side 2 gives 100.45.
	 */
	public float getPriceFromPriceType(short orderPriceType, short side) {
		// side 0 has no price; side 1 is treated as the buy side
		if (side == 0) {
			return -1;
		}
		switch (orderPriceType) {
		case 3:
			return _tick.ltp();
		case 4:
			return 0;
		case 1:
			if (side == 1) {
				return _tick.ask1();
			} else {
				return _tick.bid1();
			}
		case 2:
			if (side == 1) {
				return _tick.bid1();
			} else {
				return _tick.ask1();
			}
		case 5:
			if (side == 1) {
				return _tick.bid1() + scrip.TickSize();
			} else {
				return _tick.ask1() - scrip.TickSize();
			}
		}
		return -1;
	}

	public HashMap<Integer, TechSignalValues> Signals() {
		// With no asset, a fresh empty map is returned each time, so anything put into it is lost.
		if (asset() == null)
			return new HashMap<Integer, TechSignalValues>();
		return asset()._signals;
	}

	public ArrayList<String> signalDates(int signalID) {
		ArrayList<String> dates = new ArrayList<String>();
		for (TechSignalValues signalValues : Signals().values()) {
			for (TechSignalValues.Item item : signalValues.Values()) {
				// Dates come from every signal set on the asset, so the same date can appear more
				// than once.
				if (item.Value == signalID)
					dates.add(Packet.seriesFromExpiry(item.Date));
			}
		}
		return dates;
	}

	public void setSignals(HashMap<Integer, TechSignalValues> value) {
		if (asset() == null)
			return;
		asset()._signals = value;
	}

	public TechIndicatorValues Indicatorvalues() {
		if (asset() == null)
			return null;
		return asset()._indicatorValues;
	}

	public void setIndicatorValues(TechIndicatorValues value) {
		if (asset() == null)
			return;
		asset()._indicatorValues = value;
	}

	public TechFixedValues Fixture() {
		if (asset() == null)
			return null;
		return asset()._fixture;
	}

	public void setFixture(TechFixedValues value) {
		if (asset() == null)
			return;
		asset()._fixture = value;
	}

	public void ClearTechnicals() {
		setFixture(null);
		setIndicatorValues(null);
		setSignals(new HashMap<Integer, TechSignalValues>());
		// OptChain lives on this instrument itself, not on the asset.
		OptChain = null;
	}

	public OptionChain OptChain;

	public void RequestOptionChain() {
		if (OptChain != null) {
			// Skips the request while the cached chain is under 300 seconds old. Both values are
			// seconds since 1980: LogTime 1000 and now 1200 gives 200, so nothing is sent.
			if (Packet.nowAsSecondsSince1980() - OptChain.LogTime() < 300)
				return;
		}
		MyGlobal.sendToChartServer(
				new ContentRequest(this, ContentRequest.ContentTypeEnum.OptionChain)
						.getBytes());
	}

	public ArrayList<TechSignalValues.Item> GetSignalItems() {
		ArrayList<TechSignalValues.Item> items = new ArrayList<TechSignalValues.Item>();
		for (TechSignalValues signalValues : Signals().values()){
				items.addAll(signalValues.Values());
		}
		Collections.sort(items, new SortbyID());
		return items;
	}
		
	private class SortbyID implements Comparator<TechSignalValues.Item> {
		@Override
		public int compare(TechSignalValues.Item item1, TechSignalValues.Item item2) {
			// item2 is compared with item1, so the items sort in descending ID order.
			return item2.ID().compareTo(item1.ID());
		}
	}

	public void RequestTechnicals() {
		// A non-null fixture means the technicals have already arrived. Until then each setTick
		// sends another request.
		if (Fixture() != null)
			return;
		if (this.asset() == null) {
			return;
		}
		ContentRequest request = new ContentRequest(this,
				ContentRequest.ContentTypeEnum.TechValue);
		MyGlobal.sendToChartServer(request.getBytes());
	}

	/**
	 * This overload uses index directly as the fixture slot. The percent change is (ltp - close) *
	 * 100 / close, so ltp 105 against close 100 gives 5.0. The zero checks avoid dividing by zero.
	 */
	public float getFixedValuePriceChange(short index) {
		if (Fixture() == null)
			return 0;
		float price = _tick.ltp();
		if (price == 0)
			return 0;
		float close = Fixture().Item(index);
		if (close == 0)
			return 0;
		return (price - close) * 100 / close;
	}

	/**
	 * Int arguments, including the literals in getMaxFixedValuePriceChange, bind to this overload.
	 * It maps periods 0 to 4 onto the even slots 48 to 56.
	 */
	public float getFixedValuePriceChange(int index) {
		if (Fixture() == null)
			return 0;
		float price = _tick.ltp();
		if (price == 0)
			return 0;
		// fixture item holding the reference price of each period
		short itemindex = -1;
		switch (index) {
		case 0:
			itemindex = 48;
			break;
		case 1:
			itemindex = 50;
			break;
		case 2:
			itemindex = 52;
			break;
		case 3:
			itemindex = 54;
			break;
		case 4:
			itemindex = 56;
			break;
		default:
			return 0;
		}
		float close = Fixture().Item(itemindex);
		if (close == 0)
			return 0;
		return (price - close) * 100 / close;
	}

	/**
	 * Takes the largest absolute change over the five periods and returns 1 instead of 0. Example:
	 * changes -3, 2, 0, 0 and 1 give 3.
	 */
	public float getMaxFixedValuePriceChange() {
		float max = 0;
		float c = Math.abs(getFixedValuePriceChange(0));
		if (c > max)
			max = c;
		c = Math.abs(getFixedValuePriceChange(1));
		if (c > max)
			max = c;
		c = Math.abs(getFixedValuePriceChange(2));
		if (c > max)
			max = c;
		c = Math.abs(getFixedValuePriceChange(3));
		if (c > max)
			max = c;
		c = Math.abs(getFixedValuePriceChange(4));
		if (c > max)
			max = c;
		if (max == 0)
			max = 1;
		return max;
	}

	/**
	 * The volume slots are the odd slots 49 to 57, interleaved with the price slots. The result is
	 * 0 whenever ltp is 0, even if the fixture holds a volume.
	 */
	public int getFixedValueVolume(int index) {
		if (Fixture() == null)
			return 0;
		if (this._tick.ltp() == 0)
			return 0;
		// fixture item holding the volume of each period
		short itemindex = -1;
		switch (index) {
		case 0:
			itemindex = 49;
			break;
		case 1:
			itemindex = 51;
			break;
		case 2:
			itemindex = 53;
			break;
		case 3:
			itemindex = 55;
			break;
		case 4:
			itemindex = 57;
			break;
		default:
			return 0;
		}
		return Fixture().IntegerAt(itemindex);
	}

	/**
	 * Same scan as the price version but on raw volumes, also raised to 1 when all are zero.
	 */
	public int getMaxFixedValueVolume() {
		int max = 0;
		int c = getFixedValueVolume(0);
		if (c > max)
			max = c;
		c = getFixedValueVolume(1);
		if (c > max)
			max = c;
		c = getFixedValueVolume(2);
		if (c > max)
			max = c;
		c = getFixedValueVolume(3);
		if (c > max)
			max = c;
		c = getFixedValueVolume(4);
		if (c > max)
			max = c;
		if (max == 0)
			max = 1;
		return max;
	}

	/**
	 * dayIndex 1 to 7 picks a block of four consecutive slots starting at 0, 6, 13, 20, 27, 34 or
	 * 41, and ohlcIndex 1 to 4 picks a slot within it. Example: day 3, ohlcIndex 2 gives slot 14.
	 * Anything outside these ranges returns 0.
	 */
	public float getFixedValueOHLC(int dayIndex, int ohlcIndex) {
		if (Fixture() == null)
			return 0;
		short itemIndex = -1;
		switch (dayIndex) {
		case 1:
			switch (ohlcIndex) {
			case 1:
				itemIndex = 0;
				break;
			case 2:
				itemIndex = 1;
				break;
			case 3:
				itemIndex = 2;
				break;
			case 4:
				itemIndex = 3;
				break;
			default:
				return 0;
			}
			break;
		case 2:
			switch (ohlcIndex) {
			case 1:
				itemIndex = 6;
				break;
			case 2:
				itemIndex = 7;
				break;
			case 3:
				itemIndex = 8;
				break;
			case 4:
				itemIndex = 9;
				break;
			default:
				return 0;
			}
			break;
		case 3:
			switch (ohlcIndex) {
			case 1:
				itemIndex = 13;
				break;
			case 2:
				itemIndex = 14;
				break;
			case 3:
				itemIndex = 15;
				break;
			case 4:
				itemIndex = 16;
				break;
			default:
				return 0;
			}
			break;
		case 4:
			switch (ohlcIndex) {
			case 1:
				itemIndex = 20;
				break;
			case 2:
				itemIndex = 21;
				break;
			case 3:
				itemIndex = 22;
				break;
			case 4:
				itemIndex = 23;
				break;
			default:
				return 0;
			}
			break;
		case 5:
			switch (ohlcIndex) {
			case 1:
				itemIndex = 27;
				break;
			case 2:
				itemIndex = 28;
				break;
			case 3:
				itemIndex = 29;
				break;
			case 4:
				itemIndex = 30;
				break;
			default:
				return 0;
			}
			break;
		case 6:
			switch (ohlcIndex) {
			case 1:
				itemIndex = 34;
				break;
			case 2:
				itemIndex = 35;
				break;
			case 3:
				itemIndex = 36;
				break;
			case 4:
				itemIndex = 37;
				break;
			default:
				return 0;
			}
			break;
		case 7:
			switch (ohlcIndex) {
			case 1:
				itemIndex = 41;
				break;
			case 2:
				itemIndex = 42;
				break;
			case 3:
				itemIndex = 43;
				break;
			case 4:
				itemIndex = 44;
				break;
			default:
				return 0;
			}
			break;
		default:
			return 0;
		}
		return Fixture().Item(itemIndex);
	}

	/**
	 * Even indexes return a fixed label without reading the fixture. Indexes 1 and 3 read slots
	 * 12/33, 19/40 or 26/47 for pivotIndex 0, 1 or 2. A level of 0 yields an empty string; any
	 * other level is formatted for this instrument.
	 */
	public String getFixedValueMA(int pivotIndex, int index) {
		if (Fixture() == null)
			return "";
		short itemIndex = -1;
		switch (pivotIndex) {
		case 0:
			switch (index) {
			case 0:
				return "5 DMA";
			case 1:
				itemIndex = 12;
				break;
			case 2:
				return "50 DMA";
			case 3:
				itemIndex = 33;
				break;
			default:
				return "";
			}
			break;
		case 1:
			switch (index) {
			case 0:
				return "10 DMA";
			case 1:
				itemIndex = 19;
				break;
			case 2:
				return "100 DMA";
			case 3:
				itemIndex = 40;
				break;
			default:
				return "";
			}
			break;
		case 2:
			switch (index) {
			case 0:
				return "20 DMA";
			case 1:
				itemIndex = 26;
				break;
			case 2:
				return "200 DMA";
			case 3:
				itemIndex = 47;
				break;
			default:
				return "";
			}
			break;
		default:
			return "";
		}
		float level = Fixture().Item(itemIndex);
		if (level == 0)
			return "";
		return Packet.PriceToString(this, level);
	}

	/**
	 * Either list can still be null when no bars have been merged; it is passed to DurationHandler
	 * as it is.
	 */
	public ArrayList<IPriceBar> getChartBars(short chartType, short sourceBarInterval) {
		// if intraday, pick from intraday bars, else historical bars.
		if (Enums.TimeSpan.IsIntraday(sourceBarInterval))
			return DurationHandler.NormalizedBars(IntradayBars, chartType, sourceBarInterval);
		else
			return DurationHandler.NormalizedBars(HistoricalBars, chartType, sourceBarInterval);
	}

	/**
	 * Merge server sent bars in local intraday bars
	 */
	public void MergeIntradayBars(ArrayList<IPriceBar> barsFromServer) {
		// A null list leaves the existing bars untouched.
		if (barsFromServer == null)
			return;

		if (this.IntradayBars != null) {
			// Bars are keyed by Minute(). A server bar with a known minute is merged into the
			// existing local object. A repeated minute within the server list merges into the
			// first one stored.
			HashMap<Integer, IPriceBar> barDic = new HashMap<Integer, IPriceBar>();
			for (IPriceBar bar : this.IntradayBars) {
				barDic.put(bar.Minute(), bar);
			}
			for (IPriceBar barServer : barsFromServer) {
				if (barDic.containsKey(barServer.Minute()))
					barDic.get(barServer.Minute()).Merge(barServer);
				else
					barDic.put(barServer.Minute(), barServer);
			}
			// sort the chart bars by time
			ArrayList<IPriceBar> tempData = new ArrayList<IPriceBar>(barDic.values());
			Collections.sort(tempData, new Comparator<IPriceBar>() {
				@Override
				public int compare(IPriceBar o1, IPriceBar o2) {
					// Ordering is by StartTime, not by the Minute key used for matching.
					return Integer.compare(o1.StartTime(), o2.StartTime());
				}
			});

			this.IntradayBars = tempData;

		} else {
			// The first list is adopted as sent, without sorting, and the caller's list object is
			// kept.
			this.IntradayBars = barsFromServer;
		}
	}

	/**
	 * Replace local historical bars with server sent bars, sorted by time
	 */
	public void MergeHistoricalBars(ArrayList<IPriceBar> barsFromServer) {
		if (barsFromServer == null)
			return;

		// sort the chart bars by time
		Collections.sort(barsFromServer, new Comparator<IPriceBar>() {
			@Override
			public int compare(IPriceBar o1, IPriceBar o2) {
				return Integer.compare(o1.StartTime(), o2.StartTime());
			}
		});
		this.HistoricalBars = barsFromServer;
	}

	public void downloadBars() {
		if (MyGlobal.MyChartStudy.IsIntraday())
			downloadIntradayBars();
		else
			downloadHistoricalBars();
	}

	/**
	 * Call to download intraday bars from server
	 */
	public void downloadIntradayBars() {
		DownloadPriceBars request = getIntradayPriceBarRequest();
		// The last argument is true here and false in downloadIntradayBarsFromOps; it is the only
		// difference between the two calls.
		MyGlobal.downloadManager.NewRequest(request, MyGlobal.downloadManager, false,
				"", 0, true);
	}

	/**
	 * Call to download intraday bars from ops
	 */
	public void downloadIntradayBarsFromOps() {
		DownloadPriceBars request = getIntradayPriceBarRequest();
		MyGlobal.downloadManager.NewRequest(request, MyGlobal.downloadManager, false,
				"", 0, false);
	}

	/**
	 * Call to download historical bars from server
	 */
	private void downloadHistoricalBars() {
		if (this.HistoricalBars != null)
			return;
		DownloadPriceBars request = getHistoricalPriceBarRequest();
		MyGlobal.downloadManager.NewRequest(request, MyGlobal.downloadManager, false,
				"", 0, true);
	}

	private DownloadPriceBars getHistoricalPriceBarRequest() {
		DownloadPriceBars packet = new DownloadPriceBars(0);
		packet.setExchange(scrip.Exchange());
		packet.setUser(MyGlobal.userID);
		packet.setIsAdmin((short) 0);
		packet.setSymbol(scrip.Symbol());
		packet.setSeries(scrip.Series());
		packet.setExpiration(scrip.ExpiryDate());
		packet.setK(scrip.intStrikePrice());
		packet.setOptionType(scrip.OptType());
		packet.setToken1(scrip.Token());
		packet.setToTime(Packet.todayAsSecondsSince1980());
		// 86400 * 365 * 5 = 157,680,000 seconds, five years counted without leap days.
		packet.setFromTime(packet.ToTime() - (86400 * 365 * 5));
		packet.setPerpetuity(PriceBarPerpetuity.Historical);
		int iType = PriceBarInstrument.Equity;
		// The later checks override the earlier ones, so a scrip that reports both option and
		// spread is tagged as Spread.
		if (scrip._isFuture())
			iType = PriceBarInstrument.Futures;
		if (scrip._isOption())
			iType = PriceBarInstrument.Options;
		if (scrip.IsSpread())
			iType = PriceBarInstrument.Spread;
		packet.setInstrumentType((short) iType);
		packet.setInnerNumber(0);
		packet.setFlag((short) 4);
		packet.setBarDuration(1);
		packet.setChartSynchedTillMinute(0);
		return packet;
	}

	private DownloadPriceBars getIntradayPriceBarRequest() {
		DownloadPriceBars packet = new DownloadPriceBars(0);
		packet.setExchange(scrip.Exchange());
		packet.setUser(MyGlobal.userID);
		packet.setIsAdmin((short) 0);
		packet.setSymbol(scrip.Symbol());
		packet.setSeries(scrip.Series());
		packet.setExpiration(scrip.ExpiryDate());
		packet.setK(scrip.intStrikePrice());
		packet.setOptionType(scrip.OptType());
		packet.setToken1(scrip.Token());
		// The intraday request sends zero times and gives its sync point through the chart-synched
		// minute instead.
		packet.setToTime(0);
		packet.setFromTime(0);
		packet.setPerpetuity(PriceBarPerpetuity.Intraday);
		int iType = PriceBarInstrument.Equity;
		if (scrip._isFuture())
			iType = PriceBarInstrument.Futures;
		if (scrip._isOption())
			iType = PriceBarInstrument.Options;
		if (scrip.IsSpread())
			iType = PriceBarInstrument.Spread;
		packet.setInstrumentType((short) iType);
		packet.setInnerNumber(0);
		packet.setFlag((short) 4);
		packet.setBarDuration(1);
		packet.setChartSynchedTillMinute(0);
		// Uses the Minute of the last bar in list order, which is the latest StartTime after a
		// merge but the server's order after the first adoption. An empty or missing list gives 0.
		if (IntradayBars != null)
			if (IntradayBars.size() == 0)
				packet.setChartSynchedTillMinute(0);
			else
				packet.setChartSynchedTillMinute(IntradayBars.get(IntradayBars.size() - 1).Minute());
		else
			packet.setChartSynchedTillMinute(0);
		return packet;
	}

	/**
	 * Instrument type codes written into the request by the two request builders.
	 */
	public static class PriceBarInstrument {
		public static final short None = 0;
		public static final short Equity = 1;
		public static final short Futures = 2;
		public static final short Options = 3;
		public static final short Spread = 4;
	}

	/**
	 * Perpetuity codes; the builders use only Intraday and Historical.
	 */
	public static class PriceBarPerpetuity {
		public static final short None = 0;
		public static final short Intraday = 1;
		public static final short Historical = 2;
		public static final short Discontinuous = 4;
		public static final short Index = 8;
		public static final short NotCorporateAdjusted = 16;
	}

	/**
	 * Orders instruments by symbol, then exchange, expiry date, K (compared as float), option type
	 * and finally series.
	 */
	public static class SortInSearch implements Comparator<Instrument> {

		@Override
		public int compare(Instrument arg0, Instrument arg1) {
			if (arg0.scrip.Symbol().equals(arg1.scrip.Symbol())) {
				if (arg0.scrip.Exchange() == arg1.scrip.Exchange()) {
					if (arg0.scrip.ExpiryDate() == arg1.scrip.ExpiryDate()) {
						if (arg0.scrip.K() == arg1.scrip.K()) {
							if (arg0.scrip.OptType() == arg1.scrip.OptType()) {
								return arg0.scrip.Series().compareTo(arg1.scrip.Series());
							} else {
								return Short.valueOf(arg0.scrip.OptType())
										.compareTo(Short.valueOf(arg1.scrip.OptType()));
							}
						} else {
							return Float.valueOf(arg0.scrip.K()).compareTo(Float.valueOf(arg1.scrip.K()));
						}
					} else {
						return Integer.valueOf(arg0.scrip.ExpiryDate()).compareTo(Integer.valueOf(arg1.scrip.ExpiryDate()));
					}
				} else {
					return Short.valueOf(arg0.scrip.Exchange()).compareTo(Short.valueOf(arg1.scrip.Exchange()));
				}
			} else
				return arg0.scrip.Symbol().compareTo(arg1.scrip.Symbol());
		}

	}

}
