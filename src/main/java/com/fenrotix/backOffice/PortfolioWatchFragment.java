/*
 * Shows a holdings dashboard: creating the view builds a URL through BackOffice.CreatePLUrl and
 * starts GetXMLTask, which downloads the response off the main thread, then unescapes and parses
 * it as XML on the main thread. Each Item element is matched to an Instrument by segment and
 * token, subscribed, and valued at that instrument's last traded price. Rows with a resolved
 * instrument are summed into dashboard totals, sorted by symbol and handed to
 * PortfolioWatchAdapter. The adapter reports a chosen row back through getInstrument, which opens
 * a detail fragment, and onStop calls UnsubscribeAll on the shared MyGlobal.subscriptions.
 */
package com.fenrotix.backOffice;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrotix.BackOffice;
import com.fenrotix.Constants;
import com.fenrotix.R;
import com.fenrotix.adapter.PortfolioWatchAdapter;
import com.fenrotix.customfont.CustomText;
import com.fenrotix.fragments.advancefragments.AdvancePriceViewDetailFragment;
import com.fenrotix.fragments.normalFragments.PriceViewDetailFragment;
import com.fenrotix.model.PortfolioWatch;
import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.scrips.Instrument;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Passes itself to PortfolioWatchAdapter as the PorfolioInterface callback, so row selections
 * arrive in getInstrument.
 */
public class PortfolioWatchFragment extends Fragment implements PortfolioWatchAdapter.PorfolioInterface {
    ImageView imgBack;
    private FragmentManager fragmentManager;
    RecyclerView recycler_portfolio;
    /**
     * Replaced with a new list on every completed load rather than appended to.
     */
    private ArrayList<PortfolioWatch> data = new ArrayList<>();
    private PortfolioWatchAdapter portfolioWatchAdapter;
    RelativeLayout rel_recycler, rel_dashboard;
    AppCompatButton btn_portfolio_detail;
    CustomText txt_current_value, txt_purchase_value, txt_unrealize_value;
    CustomText txt_gain_number_value, txt_gain_total_value, txt_looser_number_value, txt_looser_total_value;
    ProgressBar progressbar;

    /**
     * The argument bundle is empty; nothing reads arguments back.
     */
    public static PortfolioWatchFragment newInstance() {
        PortfolioWatchFragment fragment = new PortfolioWatchFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Lifts all StrictMode thread checks for the calling thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // Kept for the back button and for opening detail fragments from getInstrument.
        fragmentManager = getActivity().getSupportFragmentManager();

        View rootView = inflater.inflate(R.layout.fragment_portfolio_watch, container, false);
        imgBack = (ImageView) rootView.findViewById(R.id.img_back);
        recycler_portfolio = (RecyclerView) rootView.findViewById(R.id.recycler_portfolio);
        rel_recycler = (RelativeLayout) rootView.findViewById(R.id.rel_recycler);
        rel_dashboard = (RelativeLayout) rootView.findViewById(R.id.rel_dashboard);
        btn_portfolio_detail = (AppCompatButton) rootView.findViewById(R.id.btn_portfolio_detail);

        txt_current_value = (CustomText) rootView.findViewById(R.id.txt_current_value);
        txt_purchase_value = (CustomText) rootView.findViewById(R.id.txt_purchase_value);
        txt_unrealize_value = (CustomText) rootView.findViewById(R.id.txt_unrealize_value);
        txt_gain_number_value = (CustomText) rootView.findViewById(R.id.txt_gain_number_value);
        txt_gain_total_value = (CustomText) rootView.findViewById(R.id.txt_gain_total_value);
        txt_looser_number_value = (CustomText) rootView.findViewById(R.id.txt_looser_number_value);
        txt_looser_total_value = (CustomText) rootView.findViewById(R.id.txt_looser_total_value);
        progressbar = (ProgressBar) rootView.findViewById(R.id.progressbar);

        // The layout manager is set now, while the adapter is attached only after the download
        // finishes.
        recycler_portfolio.setLayoutManager(new LinearLayoutManager(getActivity()));
        String url = createUrl();
        // The task constructor makes progressbar visible, so it must run after the views above are
        // bound.
        GetXMLTask task = new GetXMLTask(getActivity());
        task.execute(new String[]{url});

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmentManager.popBackStack();
            }
        });
        // Swaps the summary panel for the list; nothing in this class switches back.
        btn_portfolio_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rel_dashboard.setVisibility(View.GONE);
                rel_recycler.setVisibility(View.VISIBLE);
            }
        });

        return rootView;
    }

    /**
     * Returns the text of the first child of the first descendant named tag, or "" when that
     * element is empty, such as <QTY/>. If no element has that tag, item(0) returns null and the
     * getChildNodes call throws.
     */
    private String getValue(String tag, Element element) {
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodes.item(0);
        if (node == null) {
            return "";
        }
        return node.getNodeValue();
    }

    /**
     * Ignores null and index instruments (series "IX" or IsIndexInstrument), and stores the choice
     * in MyGlobal.selectedInstrument before navigating. The advanced path requests technicals and
     * commits allowing state loss, while the normal path hands the instrument to the fragment
     * directly. Any exception is swallowed, so a failed lookup or transaction leaves the screen
     * unchanged.
     */
    @Override
    public void getInstrument(Instrument _instrument) {
        if (_instrument == null) {
            return;
        }
        try {
            if (!_instrument.scrip.Series().equals("IX") && !_instrument.scrip.IsIndexInstrument()) {
                MyGlobal.selectedInstrument = _instrument;

                if (Constants.isAdvancedVersion) {
                    AdvancePriceViewDetailFragment fragment = new AdvancePriceViewDetailFragment();
                    _instrument.RequestTechnicals();
                    fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).addToBackStack(fragment.toString()).commitAllowingStateLoss();
                } else {
                    PriceViewDetailFragment fragment = PriceViewDetailFragment.newInstance();
                    fragment.instrument = _instrument;
                    fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).addToBackStack(fragment.toString()).commit();
                }
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Clears the subscriptions added for each row in onPostExecute; recreating the view downloads
     * again and subscribes anew.
     */
    @Override
    public void onStop() {
        super.onStop();
        MyGlobal.subscriptions.UnsubscribeAll();
    }

    /**
     * CreatePLUrl is called once for the log and once for the return value, each time with three
     * empty strings.
     */
    private String createUrl() {
        Log.d("TAG", "======url====>" + BackOffice.CreatePLUrl("", "", ""));
        return BackOffice.CreatePLUrl("", "", "");
    }

    /**
     * Inner class, so it reads and writes the enclosing fragment's views directly.
     */
    private class GetXMLTask extends AsyncTask<String, Void, String> {
        private Activity context;

        public GetXMLTask(Activity context) {
            this.context = context;
            // Runs on the thread that builds the task, here the main thread inside onCreateView.
            progressbar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... urls) {
            // Each URL overwrites output, so only the last result is returned; onCreateView passes
            // exactly one.
            String output = null;
            for (String url1 : urls) {
                output = getXmlFromUrl(url1);
            }
            return output;
        }

        @Override
        protected void onPostExecute(String output) {
            // Hidden before the detach check, so the spinner is cleared even when the result is
            // thrown away.
            progressbar.setVisibility(View.GONE);
            // The fragment may have been detached during the download; getActivity is needed below
            // for the adapter and the colours.
            if (getActivity() == null) {
                return;
            }
            Document doc = null;
            // The response carries the markup escaped, so "&lt;Item&gt;" becomes "<Item>"; only
            // these two entities are replaced before parsing.
            String xmlString = output.replace("&lt;", "<").replace("&gt;", ">");
            Log.d("TAG", "xmlString: " + xmlString);
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = null;

            // Parse failures are printed and leave doc null, and the early return then keeps
            // whatever the screen last showed. An empty download lands here too.
            try {
                db = dbf.newDocumentBuilder();
                InputSource is = new InputSource(new StringReader(xmlString));
                doc = db.parse(is);

            } catch (IOException e) {
                e.printStackTrace();
            } catch (SAXException e) {
                e.printStackTrace();
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            }

            if (doc == null) {
                return;
            }
            // Matches Item elements at any depth, in document order.
            NodeList nodeList = doc.getElementsByTagName("Item");

            data = new ArrayList<>();
            double l_totalPurchase_value = 0d;
            double l_totalCurrent_value = 0d;
            double l_totalUnrealizedValue = 0d;
            int l_totalGainCount = 0;
            int l_totalLooserCount = 0;
            double l_totalGainValue = 0d;
            double l_totalLooserValue = 0d;

            for (int i = 0; i < nodeList.getLength(); i++) {
                PortfolioWatch portfolioWatch = new PortfolioWatch();

                Node node = nodeList.item(i);

                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    Element element = (Element) node;

                    String ll_Scrip_symbol = "", ll_Scrip_namenew = "";
                    double ll_Market_price = 0;
                    String token = getValue("Token", element);
                    String segment = getValue("Segment", element);

                    Instrument ll_instrument = null;

                    // Segment "1" selects the NSE key and any other value selects BSE, with the
                    // token appended, so token "2885" in segment "1" is looked up as "NSE2885".
                    if (segment.equals("1")) {
                        ll_instrument = MyGlobal.getInstrument("" + "NSE" + token);
                        MyGlobal.subscriptions.Subscribe(ll_instrument, 2);

                        if (ll_instrument != null) {
                            // The last traded price is read once here, so the values below are a
                            // snapshot taken when the response is parsed.
                            ll_Market_price = ll_instrument.asset().Tick().ltp();

                            Log.d("TAG", "=1===>" + ll_instrument);

                            // Name and symbol are set only when the instrument's token equals the
                            // parsed token; otherwise both stay "".
                            if (ll_instrument.scrip.Token() == Integer.valueOf(token)) {
                                ll_Scrip_namenew = ll_instrument.scrip.Symbol() + " " + ll_instrument.scrip.Series();
                                ll_Scrip_symbol = ll_instrument.scrip.Symbol();
                            }
                        } else {
                            // Rows left unresolved get the raw token and "zz", but they are never
                            // added, because only rows with an instrument are kept below.
                            ll_Scrip_namenew = token;
                            ll_Scrip_symbol = "zz";
                        }
                    } else {
                        ll_instrument = MyGlobal.getInstrument("" + "BSE" + token);
                        MyGlobal.subscriptions.Subscribe(ll_instrument, 2);

                        if (ll_instrument != null) {
                            ll_Market_price = ll_instrument.asset().Tick().ltp();

                            Log.d("TAG", "=2===>" + ll_instrument);

                            if (ll_instrument.scrip.Token() == Integer.valueOf(token)) {
                                ll_Scrip_namenew = ll_instrument.scrip.Symbol() + " " + ll_instrument.scrip.Series();
                                ll_Scrip_symbol = ll_instrument.scrip.Symbol();
                            }
                        } else {
                            ll_Scrip_namenew = token;
                            ll_Scrip_symbol = "zz";
                        }
                    }

                    // Current value is QTY times price, and unrealized is that minus VAL: QTY 10
                    // at 120.5 with VAL 1000 gives 1205 and 205. An empty or non-numeric QTY or
                    // VAL makes parseDouble throw.
                    double ll_currentvalues = (Double.parseDouble(getValue("QTY", element)) * ll_Market_price);
                    double ll_unrealizedvalues = ll_currentvalues - Double.parseDouble(getValue("VAL", element));

                    portfolioWatch.setSegment(getValue("Segment", element));
                    portfolioWatch.setToken(ll_Scrip_namenew);
                    portfolioWatch.setIsin(getValue("ISIN", element));
                    portfolioWatch.setQty(getValue("QTY", element));
                    portfolioWatch.setVal(Double.parseDouble(getValue("VAL", element)));
                    portfolioWatch.setAverage(Double.parseDouble(getValue("Average", element)));
                    portfolioWatch.setMarkert_price(ll_Market_price);
                    portfolioWatch.setCurr_value(ll_currentvalues);
                    portfolioWatch.setM2m(ll_unrealizedvalues);
                    portfolioWatch.setSymbol(ll_Scrip_symbol);
                    portfolioWatch.setInstrument(ll_instrument);

                    // Totals include only resolved rows. A row with unrealized exactly 0 is
                    // counted with the losers.
                    if (ll_instrument != null) {
                        data.add(portfolioWatch);
                        l_totalCurrent_value = l_totalCurrent_value + ll_currentvalues;
                        l_totalPurchase_value = l_totalPurchase_value + Double.parseDouble(getValue("VAL", element));
                        l_totalUnrealizedValue = l_totalUnrealizedValue + ll_unrealizedvalues;

                        if (ll_unrealizedvalues > 0) {
                            l_totalGainCount = l_totalGainCount + 1;
                            l_totalGainValue = l_totalGainValue + ll_unrealizedvalues;
                        } else {
                            l_totalLooserCount = l_totalLooserCount + 1;
                            l_totalLooserValue = l_totalLooserValue + ll_unrealizedvalues;
                        }
                    }
                }
            }

            // Case-sensitive String order, so rows whose symbol stayed "" sort first.
            Collections.sort(data, new Comparator<PortfolioWatch>() {
                @Override
                public int compare(PortfolioWatch portfolioWatch, PortfolioWatch t1) {
                    return portfolioWatch.getSymbol().compareTo(t1.getSymbol());
                }
            });

            // A new adapter is built on each load, with this fragment as its selection callback.
            portfolioWatchAdapter = new PortfolioWatchAdapter(getActivity(), data, PortfolioWatchFragment.this);
            recycler_portfolio.setAdapter(portfolioWatchAdapter);

            // Two decimals in the default locale, so 1205.0 shows as "1205.00", or with a comma
            // separator in some locales.
            txt_current_value.setText(String.format("%.2f", l_totalCurrent_value));
            txt_purchase_value.setText(String.format("%.2f", l_totalPurchase_value));

            // Negative totals take colorSell; zero and positive take colorBuy.
            if (l_totalUnrealizedValue < 0) {
                txt_unrealize_value.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorSell));
            } else {
                txt_unrealize_value.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorBuy));
            }
            txt_unrealize_value.setText(String.format("%.2f", l_totalUnrealizedValue));

            txt_gain_number_value.setText(String.valueOf(l_totalGainCount));
            txt_gain_total_value.setText(String.format("%.2f", l_totalGainValue));
            txt_looser_number_value.setText(String.valueOf(l_totalLooserCount));
            txt_looser_total_value.setText(String.format("%.2f", l_totalLooserValue));

        }

        // Get XML from URL
        private String getXmlFromUrl(String xmlUrl) {
            // Returns "" rather than null when the URL is malformed, the connection fails or the
            // status is not 200, and onPostExecute then stops at the null document.
            String xml = null;
            StringBuffer sb = new StringBuffer("");

            try {
                URL url = new URL(xmlUrl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                conn.connect();
                int responseCode = conn.getResponseCode();
                if (responseCode == 200) {
                    InputStream is = conn.getInputStream();

                    // Without an explicit charset, the reader uses the platform default.
                    BufferedReader in = new BufferedReader(new InputStreamReader(is));
                    String line = "";

                    // readLine drops line breaks, so the lines are joined with nothing between
                    // them.
                    while ((line = in.readLine()) != null) {
                        sb.append(line);
                    }
                }
            } catch (MalformedURLException e) {
                Log.e("Error", "Unable to parse URL", e);
            } catch (IOException e) {
                Log.e("Error", "IO Exception", e);
            }

            xml = sb.toString();
            return xml;
        }

    }

}
