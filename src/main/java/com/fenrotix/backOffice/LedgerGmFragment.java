/*
 * Shows a list of per-segment ledger balances fetched as XML from a back-office web service. When
 * the view is created, a GetXMLTask downloads the response on a background thread. Its
 * onPostExecute then unescapes and parses the text on the UI thread, turns each Item element into
 * a LedgerGm holding segment, balance and date, and hands the list to a new LedgerGmAdapter. The
 * adapter calls back into adapterClick, which opens the ledger statement for the tapped segment.
 * The back icon pops the activity's fragment back stack.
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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrotix.BackOffice;
import com.fenrotix.R;
import com.fenrotix.adapter.LedgerGmAdapter;
import com.fenrotix.model.LedgerGm;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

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
 * Implements the adapter's click interface, so a tapped row can navigate through this fragment's
 * FragmentManager.
 */
public class LedgerGmFragment extends Fragment implements LedgerGmAdapter.LedgerGmAdapterInterface {

    ImageView imgBack;
    RecyclerView recycler_ledger_gm;
    /**
     * Each successful parse replaces this list with a fresh one and passes it to a new adapter.
     */
    private ArrayList<LedgerGm> data = new ArrayList<>();
    private FragmentManager fragmentManager;
    private LedgerGmAdapter ledgerGmAdapter;

    /**
     * The arguments bundle is empty; this fragment takes no parameters.
     */
    public static LedgerGmFragment newInstance() {
        LedgerGmFragment fragment = new LedgerGmFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Permits every operation on the calling thread, so StrictMode does not report disk or
        // network access made on the main thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // Keeps the activity's manager rather than a child manager, so both the back icon and
        // adapterClick act on the activity's back stack.
        fragmentManager = getActivity().getSupportFragmentManager();
        View v = inflater.inflate(R.layout.fragment_ledger_gm, container, false);
        imgBack = v.findViewById(R.id.img_back);
        recycler_ledger_gm = v.findViewById(R.id.recycler_ledger_gm);
        recycler_ledger_gm.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The download starts each time the view is created, so coming back from the statement
        // screen recreates the view and reloads the list.
        GetXMLTask task = new GetXMLTask(getActivity());
        task.execute(createUrl());
        // createUrl is called a second time here only to log the address; it builds the same
        // string that was just executed.
        Log.d("TAG", "==holdingurl==>" + createUrl());

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragmentManager.popBackStack();
            }
        });
        return v;
    }

    /**
     * Returns the value of the first child node of the first descendant named tag. It yields an
     * empty string when no such tag exists or the tag has no children: <Segment>X</Segment> gives
     * X, and an empty <Segment/> gives an empty string.
     */
    private String getValue(String tag, Element element) {
        NodeList tagNodes = element.getElementsByTagName(tag);
        if (tagNodes.getLength() == 0) {
            return "";
        }
        NodeList nodes = tagNodes.item(0).getChildNodes();
        Node node = nodes.item(0);
        return node == null ? "" : node.getNodeValue();
    }

    /**
     * Shows the statement for the tapped row's exch in content_frame. Adding the transaction to
     * the back stack lets the back icon there return to this list. Allowing state loss keeps the
     * commit from throwing if the activity's state has already been saved.
     */
    @Override
    public void adapterClick(String exch) {
        LedgerStatementFragment ledgerStatementFragment = LedgerStatementFragment.newInstance(exch);
        fragmentManager.beginTransaction()
                .replace(R.id.content_frame, ledgerStatementFragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    private String createUrl() {
        String clientCode = "";
        String colName = "";
        // Both arguments are empty strings, so the resulting address depends only on what
        // BackOffice.CreateHoldingsUrl builds from empty values.
        String url = BackOffice.CreateHoldingsUrl(clientCode, colName);
        return url;
    }

    /**
     * As an inner class it reads and writes the fragment's data, adapter and recycler directly
     * once the download finishes.
     */
    private class GetXMLTask extends AsyncTask<String, Void, String> {
        private Activity context;

        public GetXMLTask(Activity context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(String... urls) {
            // Only the last URL's response is kept, and the one caller passes exactly one. With no
            // URLs the result stays null.
            String output = null;
            for (String url : urls) {
                output = getXmlFromUrl(url);
            }
            return output;
        }

        @Override
        protected void onPostExecute(String output) {
            // Turns escaped angle brackets back into real ones so that markup carried as escaped
            // text parses as elements; for example, &lt;Item&gt; becomes <Item>.
            output = output.replace("&lt;", "<").replace("&gt;", ">");
            Log.d("TAG","xmlString: "+output);

            Document doc = null;
            try {
                DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                InputSource is = new InputSource();
                is.setCharacterStream(new StringReader(output));
                doc = db.parse(is);

            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (SAXException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // An empty or malformed response makes parse throw, which leaves doc null. In that
            // case the existing list and adapter stay as they were.
            if (doc == null) {
                return;
            }
            NodeList tagList = doc.getElementsByTagName("Item");
            data = new ArrayList<LedgerGm>();
            for (int s = 0; s < tagList.getLength(); s++) {
                LedgerGm item = new LedgerGm();
                Node pNode = tagList.item(s);
                if (pNode.getNodeType() == Node.ELEMENT_NODE) {
                    Element element = (Element) pNode;
                    item.setSegment(getValue("Segment", element));
                    item.setBalance(getValue("LedgerBalance", element));
                    item.setDate(getValue("LedgerDate", element));
                    data.add(item);
                }
            }

            // A new adapter is built on every load instead of the old one being updated.
            ledgerGmAdapter = new LedgerGmAdapter(getActivity(), data, LedgerGmFragment.this);
            recycler_ledger_gm.setAdapter(ledgerGmAdapter);
        }

        /**
         * Reads the body only on HTTP 200. Any other status, a malformed URL or an I/O error
         * returns whatever was read so far, usually an empty string. Lines are joined without
         * separators, so line breaks in the response are dropped.
         */
        private String getXmlFromUrl(String url) {
            String xml = "";
            StringBuffer responseBuffer = new StringBuffer("");
            try {
                // instantiate the url object
                URL u = new URL(url);

                // instantiate the http url connection
                HttpURLConnection conn = (HttpURLConnection) u.openConnection();

                // set the method
                conn.setRequestMethod("GET");

                // make the connection
                conn.connect();

                // read the response code
                int respCode = conn.getResponseCode();

                // check if the response code is 200 i.e ok
                // we are ok to get data from the input stream
                if (respCode == 200) {
                    InputStream ins = conn.getInputStream();

                    BufferedReader reader = new BufferedReader(new InputStreamReader(ins));

                    String line = "";

                    while ((line = reader.readLine()) != null) {
                        responseBuffer.append(line);

                    }
                }
            } catch (MalformedURLException ex) {
                Log.e("Error", "Unable to parse URL", ex);
            } catch (IOException ex) {
                Log.e("Error", "IO Exception", ex);
            }
            xml = responseBuffer.toString();
            return xml.toString();


        }
    }
}
