/*
 * Shows a fixed table of statistics for the globally selected instrument: price changes and
 * volumes over five periods, then OHLC rows for seven periods against the last traded price.
 * FillData builds a flat list of header and row items and hands it to TechChangesAdapter. While
 * the fragment is resumed it is subscribed to MyGlobal.broadcaster. For each update that has the
 * flag bit set and matches the selected instrument's TokenID, renew rebuilds the list and redraws
 * it on the main thread.
 */
package com.fenrotix.fragments.advancefragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrotix.R;
import com.fenrotix.adapter.advanceadapters.TechChangesAdapter;
import com.fenrotix.headerlist.TechChangesDataItem;
import com.fenrotix.headerlist.TechChangesHeaderData;
import com.fenrotix.headerlist.TechChangesOhlcData;
import com.fenrotix.headerlist.TechChangesOhlcHeaderData;
import com.fenrotix.headerlist.TechChangesPricePercentData;
import com.fenrotix.headerlist.TechChangesVolumeData;
import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.components.IPacketUpdateable;
import com.velvidex.exchangeprotocols.protocols.Packet;
import com.velvidex.exchangeprotocols.scrips.Instrument;

import java.util.ArrayList;

public class TechChangesFragment extends Fragment implements IPacketUpdateable
{
	private FragmentManager fragmentManager;
	private TechChangesAdapter adapter;
	private ArrayList<TechChangesDataItem> data;
	RecyclerView recyclerChanges;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		fragmentManager = getActivity().getSupportFragmentManager();
		View v = inflater.inflate(R.layout.fragment_changes, container, false);
		recyclerChanges = (RecyclerView)v.findViewById(R.id.recycler_changes);

		return v;
	}

	@Override
	public void onViewCreated(View v, Bundle savedInstanceState)
	{
		super.onViewCreated(v, savedInstanceState);

		recyclerChanges.setLayoutManager(new LinearLayoutManager(getActivity()));
		adapter = new TechChangesAdapter(getActivity());
		recyclerChanges.setAdapter(adapter);

		// The adapter must exist before FillData, because FillData assigns adapter.data.
		FillData();
	}

	@Override
	public void onPause() {
		super.onPause();
		MyGlobal.broadcaster.unsubscribe(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Subscribing here and unsubscribing in onPause limits renew callbacks to the time the
		// fragment is resumed.
		MyGlobal.broadcaster.subscribe(this, 2);
		MyGlobal.tryToAutoconnect(true, false, false, "Tech Changes Fragment");
	}

	@Override
	public Object provider()
	{
		// Returns the same global instrument that renew compares incoming updates against.
		return MyGlobal.selectedInstrument;
	}

	@Override
	public void update(Instrument instrument)
	{
	}

	@Override
	public void broadcastIsNowConnected()
	{
	}

	@Override public void onDestroyView()
	{
		super.onDestroyView();
	}


	/**
	 * Rebuilds data from scratch on every call. With no selected instrument it returns with an
	 * empty list and does not touch the adapter.
	 */
	public void FillData()
	{
		data = new ArrayList<TechChangesDataItem>();
		if (MyGlobal.selectedInstrument == null)
			return;

		Instrument instrument = MyGlobal.selectedInstrument;

		data.add(new TechChangesHeaderData("Changes"));
		// One maximum is shared by all five price rows, and another by the volume rows below.
		float maxPriceChange = instrument.getMaxFixedValuePriceChange();
		// Period labels map to indexes in order: 1 WTD is index 0 and 1 YTD is index 4. The volume
		// rows use the same mapping.
		data.add(new TechChangesPricePercentData("1 WTD", instrument.getFixedValuePriceChange(0), maxPriceChange));
		data.add(new TechChangesPricePercentData("1 MTD", instrument.getFixedValuePriceChange(1), maxPriceChange));
		data.add(new TechChangesPricePercentData("3 MTD", instrument.getFixedValuePriceChange(2), maxPriceChange));
		data.add(new TechChangesPricePercentData("6 MTD", instrument.getFixedValuePriceChange(3), maxPriceChange));
		data.add(new TechChangesPricePercentData("1 YTD", instrument.getFixedValuePriceChange(4), maxPriceChange));

		int maxVolume = instrument.getMaxFixedValueVolume();
		data.add(new TechChangesHeaderData("Volumes"));
		data.add(new TechChangesVolumeData("1 WTD", instrument.getFixedValueVolume(0), maxVolume));
		data.add(new TechChangesVolumeData("1 MTD", instrument.getFixedValueVolume(1), maxVolume));
		data.add(new TechChangesVolumeData("3 MTD", instrument.getFixedValueVolume(2), maxVolume));
		data.add(new TechChangesVolumeData("6 MTD", instrument.getFixedValueVolume(3), maxVolume));
		data.add(new TechChangesVolumeData("1 YTD", instrument.getFixedValueVolume(4), maxVolume));

		data.add(new TechChangesHeaderData("OHLC"));
		data.add(new TechChangesOhlcHeaderData());

		// Every OHLC row receives the current ltp and the exchange's price format, so each rebuild
		// also refreshes them.
		float ltp = instrument.Tick().ltp();
		String priceFormat = Packet.GetPriceFormat(instrument.scrip.Exchange());

		// The first argument of getFixedValueOHLC picks the period, from 1 for Yesterday to 7 for
		// 200 Day. The second, from 1 to 4, fills the row's four value parameters in order.
		data.add(new TechChangesOhlcData("Yesterday", instrument.getFixedValueOHLC(1, 1), instrument.getFixedValueOHLC(1, 2), instrument.getFixedValueOHLC(1, 3), instrument.getFixedValueOHLC(1, 4), ltp, priceFormat));
		data.add(new TechChangesOhlcData("5 Day", instrument.getFixedValueOHLC(2, 1), instrument.getFixedValueOHLC(2, 2), instrument.getFixedValueOHLC(2, 3), instrument.getFixedValueOHLC(2, 4), ltp, priceFormat));
		data.add(new TechChangesOhlcData("10 Day", instrument.getFixedValueOHLC(3, 1), instrument.getFixedValueOHLC(3, 2), instrument.getFixedValueOHLC(3, 3), instrument.getFixedValueOHLC(3, 4), ltp, priceFormat));
		data.add(new TechChangesOhlcData("20 Day", instrument.getFixedValueOHLC(4, 1), instrument.getFixedValueOHLC(4, 2), instrument.getFixedValueOHLC(4, 3), instrument.getFixedValueOHLC(4, 4), ltp, priceFormat));
		data.add(new TechChangesOhlcData("50 Day", instrument.getFixedValueOHLC(5, 1), instrument.getFixedValueOHLC(5, 2), instrument.getFixedValueOHLC(5, 3), instrument.getFixedValueOHLC(5, 4), ltp, priceFormat));
		data.add(new TechChangesOhlcData("100 Day", instrument.getFixedValueOHLC(6, 1), instrument.getFixedValueOHLC(6, 2), instrument.getFixedValueOHLC(6, 3), instrument.getFixedValueOHLC(6, 4), ltp, priceFormat));
		data.add(new TechChangesOhlcData("200 Day", instrument.getFixedValueOHLC(7, 1), instrument.getFixedValueOHLC(7, 2), instrument.getFixedValueOHLC(7, 3), instrument.getFixedValueOHLC(7, 4), ltp, priceFormat));
		adapter.data = data;
	}
	@Override
	public void renew(Instrument instrument, int flags)
	{
		// only react to quote updates
		if ((flags & 1) != 1)
			return;
		// The remaining checks drop updates when nothing is selected, when the instrument is null,
		// or when its TokenID differs from the selected one. For example, flags 3 passes the bit
		// test because 3 & 1 == 1, while flags 2 returns because 2 & 1 == 0.
		if (MyGlobal.selectedInstrument == null)
			return;
		if (instrument == null)
			return;
		if (!MyGlobal.selectedInstrument.scrip.TokenID().equals(instrument.scrip.TokenID()))
			return;

		try
		{
			// The rebuild and notify are posted to the main looper because the adapter and
			// RecyclerView may only be touched on the UI thread. If the fragment is detached,
			// getContext() returns null and the resulting exception is caught and ignored.
			new Handler(getContext().getMainLooper()).post(new Runnable()
			{
				@Override
				public void run()
				{
					FillData();
					adapter.notifyDataSetChanged();
				}
			});
		}
		catch (Exception ex) {}
	}
}
