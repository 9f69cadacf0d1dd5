/*
 * Shows a full-screen chart of the globally selected instrument, with two spinners that set the
 * bar interval and time span kept in the shared MyGlobal.MyChartStudy. The view is built in
 * onCreateView, and the spinners open on the saved study values. onViewCreated builds the chart
 * through ChartFactory and requests bars. Each spinner choice updates and saves the study,
 * rebuilds the chart and requests bars again. While resumed, the fragment is subscribed to the
 * broadcaster, and renew rebuilds the chart on the main thread when a bar packet of the kind the
 * study needs arrives for the selected instrument.
 */
package com.fenrotix.fragments.advancefragments;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.fenrotix.R;
import com.fenrotix.customfont.CustomText;
import com.fenrotix.globals.ChartFactory;
import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.components.IPacketUpdateable;
import com.velvidex.exchangeprotocols.protocols.Enums;
import com.velvidex.exchangeprotocols.scrips.Instrument;
import com.ixvevio.charting.visuals.IxveVioSurface;

import java.util.Objects;

public class FullChartViewFragment extends Fragment implements IPacketUpdateable {

    ImageView imgBack, imgIndicators, imgDelete;
    Spinner spnr_interval, spnr_span;
    IxveVioSurface chart_full;
    CustomText txt_script;

    private FragmentManager fragmentManager;

    boolean isInit = true;

    /**
     * The argument bundle stays empty because the fragment reads its instrument and settings from
     * MyGlobal, not from arguments.
     */
    public static FullChartViewFragment newInstance() {
        FullChartViewFragment fragment = new FullChartViewFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public FullChartViewFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The activity's manager is used, so popBackStack below undoes the transaction that put
        // this fragment on the activity's back stack.
        fragmentManager = getActivity().getSupportFragmentManager();
        View view = inflater.inflate(R.layout.fragment_full_chartview, container, false);

        txt_script = view.findViewById(R.id.txt_script);
        imgBack = view.findViewById(R.id.img_back);
        imgIndicators = view.findViewById(R.id.image_indicators);
        imgDelete = view.findViewById(R.id.img_delete);
        spnr_interval = view.findViewById(R.id.spnr_interval);
        spnr_span = view.findViewById(R.id.spnr_span);
        chart_full = view.findViewById(R.id.chart_full);

        // back navigation

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragmentManager.popBackStack();
            }
        });

        // fill spinners

        String[] intervalItems = new String[]{"1-Minute", "3-Minute", "5-Minute", "10-Minute", "15-Minute", "30-Minute", "60-Minute", "Daily", "Weekly", "Monthly", "Yearly"};
        // These labels must match the text from Enums.BarDuration.toString and
        // Enums.TimeSpan.toString, because the preselection below looks them up by string. The
        // listeners also pass the chosen label back through fromString.
        String[] spanItems = new String[]{"1-Day", "2-Days", "3-Days", "5-Days", "1-Month", "3-Months", "1-Year", "5-Years"};

        // requireNonNull fails at once if the fragment has no context, rather than handing null to
        // the adapter.
        ArrayAdapter<String> adapter1 = new ArrayAdapter<>(Objects.requireNonNull(getContext()), android.R.layout.simple_spinner_item, intervalItems);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnr_interval.setAdapter(adapter1);

        ArrayAdapter<String> adapter2 = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, spanItems);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnr_span.setAdapter(adapter2);

        // preselect spinner items

        String sel1 = Enums.BarDuration.toString(MyGlobal.MyChartStudy._barDuration);
        int pos1 = adapter1.getPosition(sel1);
        spnr_interval.setSelection(pos1);

        String sel2 = Enums.TimeSpan.toString(MyGlobal.MyChartStudy._timeSpan);
        int pos2 = adapter2.getPosition(sel2);
        spnr_span.setSelection(pos2);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The label is set only when an instrument is selected, but the next line passes the
        // selected instrument to ChartFactory either way.
        if (MyGlobal.selectedInstrument != null)
            txt_script.setText(MyGlobal.selectedInstrument.scrip.Label0());

        ChartFactory.CreateChart(chart_full, MyGlobal.selectedInstrument, getContext());

        // Listeners are attached only after the adapters and initial selections are in place. A
        // Spinner usually reports its current selection once after layout, which leads to one
        // save, rebuild and download for the preselected values.
        setSpinnerEvents();
        downloadBars();
    }

    private void setSpinnerEvents() {

        spnr_interval.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Child 0 of the spinner is the view showing the selected item. It is recoloured
                // white on every selection.
                View v = adapterView.getChildAt(0);
                if (v != null)
                    ((TextView) v).setTextColor(Color.WHITE);

                // The selected item is the label string. When nothing is selected, the handler
                // returns before touching the study.
                String sel = (String) spnr_interval.getSelectedItem();

                if (sel == null) {
                    return;
                }

                // For example, choosing "5-Minute" converts the label through
                // BarDuration.fromString, stores it in the study and persists it. The study is
                // updated before createChart and downloadBars so both see the new interval.
                MyGlobal.MyChartStudy.setBarDuration(Enums.BarDuration.fromString(sel));
                MyGlobal.saveChartStudy();

                createChart();
                downloadBars();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spnr_span.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                View v = adapterView.getChildAt(0);
                if ((v != null) && (v instanceof TextView)) {
                    ((TextView) v).setTextColor(Color.WHITE);
                }

                // The span spinner follows the same steps as the interval spinner, but it writes
                // the time span instead.
                String sel = (String) spnr_span.getSelectedItem();

                if (sel == null) {
                    return;
                }

                MyGlobal.MyChartStudy.setTimeSpan(Enums.TimeSpan.fromString(sel));
                MyGlobal.saveChartStudy();

                createChart();
                downloadBars();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void downloadBars() {
        // Does nothing when no instrument is selected; otherwise it asks the instrument for bars,
        // unlike the intraday-only request in InfoAdvanceFragment.
        if (MyGlobal.selectedInstrument == null) return;
        MyGlobal.selectedInstrument.downloadBars();
    }

    private void createChart() {
        if (MyGlobal.selectedInstrument == null) {
            return;
        }

        ChartFactory.CreateChart(chart_full, MyGlobal.selectedInstrument, getContext());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unsubscribing here pairs with the subscribe in onResume, so renew only reacts while the
        // fragment is resumed.
        MyGlobal.broadcaster.unsubscribe(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MyGlobal.broadcaster.subscribe(this, 2);
        MyGlobal.tryToAutoconnect(true, false, false, "Full Chart Fragment");
    }

    @Override
    public void renew(Instrument instrument, int packetType) {

        // Packets pass only if their bar flag matches the study. For example, packetType 0x30
        // passes for either kind of study, while 0x10 returns early for an intraday study.
        if (MyGlobal.selectedInstrument == null) return;
        if (instrument == null) return;
        // intraday charts react to intraday bars (0x20), others to end-of-day bars (0x10)
        if (MyGlobal.MyChartStudy.IsIntraday()) {
            if ((packetType & 0x20) != 0x20)
                return;
        } else {
            if ((packetType & 0x10) != 0x10)
                return;
        }

        // Only packets for the same token as the selected instrument trigger a rebuild.
        if (!MyGlobal.selectedInstrument.scrip.TokenID().equals(instrument.scrip.TokenID()))
            return;

        try {
            // The rebuild is posted to the main looper so ChartFactory runs on the UI thread. If
            // the fragment is detached, getContext returns null, the exception is swallowed and no
            // rebuild happens.
            Handler handler = new Handler(getContext().getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {

                    createChart();
                }
            });
        } catch (Exception err) {
        }
    }

    @Override
    public void update(Instrument instrument) {

    }

    @Override
    public void broadcastIsNowConnected() {

    }

    @Override
    public Object provider() {
        // Reports the globally selected instrument as this subscriber's provider.
        return MyGlobal.selectedInstrument;
    }
}
