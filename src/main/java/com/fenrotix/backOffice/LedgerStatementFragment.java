/*
 * Shows the ledger statement for one segment between two dates, fetched as XML from a back-office
 * service. onCreateView fills the date fields with the current financial year up to today. It then
 * loads either the segment passed in as EXCH or the one selected in the spinner. A filter panel
 * lets the user choose an exchange and dates, and Apply rebuilds the URL through createUrl and
 * reloads. GetXMLTask downloads on a background thread, then on the UI thread parses each Item
 * element into a LedgerStatement and installs a new LedgerStatementAdapter. The two date fields
 * share one calendar, and the isFromDate flag decides which field a picked date goes to.
 */
package com.fenrotix.backOffice;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrotix.BackOffice;
import com.fenrotix.R;
import com.fenrotix.adapter.LedgerStatementAdapter;
import com.fenrotix.customfont.CustomEditText;
import com.fenrotix.customfont.CustomText;
import com.fenrotix.customfont.CustomTextButton;
import com.fenrotix.model.LedgerStatement;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class LedgerStatementFragment extends Fragment implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
    private ImageView imgBack;
    private RecyclerView recycler_ledger_statement;
    /**
     * Replaced by a fresh list on every successful parse.
     */
    private ArrayList<LedgerStatement> data = new ArrayList<>();
    AppCompatImageView imgFilter;
    LinearLayout linearFilter;
    CustomText txt_header;
    CustomEditText edtToDate, edtFromDate;
    Spinner spnrExchange;
    CustomTextButton btnCancel, btnApply;
    /**
     * Set by whichever date field opened the picker, so that onDateSet writes the result to that
     * field.
     */
    boolean isFromDate = false;
    private FragmentManager fragmentManager;
    /**
     * Formats a date as a two-digit day, an English short month and a four-digit year, such as
     * 01Apr followed by the year. The field text in this format goes into the ledger URL
     * unchanged.
     */
    SimpleDateFormat df = new SimpleDateFormat("ddMMMyyyy", Locale.US);
    SimpleDateFormat yf = new SimpleDateFormat("yyyy");

    private LedgerStatementAdapter ledgerStatementAdapter;
    private String exch = "";
    /**
     * Spinner labels in display order. getSegment matches them by exact spelling, so an entry must
     * read BseFo, not BseFO, to get its code.
     */
    String[] exchanges = {"NseCM", "BseCM", "NseFO", "BseFo", "CD", "NSDL", "CDSL", "MCX", "NCDEX"};
    /**
     * Starts at the current moment and keeps the last picked date, which seeds the next picker for
     * either field.
     */
    final Calendar myCalendar = Calendar.getInstance();


    /**
     * Captured when the fragment object is built. onCreateView recomputes yr as the start year of
     * the financial year, and every later request reuses that value.
     */
    GregorianCalendar tday = new GregorianCalendar();
    int yr = tday.get(GregorianCalendar.YEAR);


    /**
     * EXCH must be non-null, because onCreateView calls length() on it. An empty string selects
     * the spinner path.
     */
    public static LedgerStatementFragment newInstance(String exch) {
        LedgerStatementFragment fragment = new LedgerStatementFragment();
        Bundle args = new Bundle();
        args.putString("EXCH", exch);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Permits every operation on this thread, so StrictMode does not report main-thread disk
        // or network access.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        fragmentManager = ((FragmentActivity) getActivity()).getSupportFragmentManager();
        View v = inflater.inflate(R.layout.fragment_ledger_statement, container, false);
        imgBack = (ImageView) v.findViewById(R.id.img_back);
        imgFilter = (AppCompatImageView) v.findViewById(R.id.img_filter);
        edtToDate = v.findViewById(R.id.edt_to_date);
        spnrExchange = v.findViewById(R.id.spnr_exchange);
        btnCancel = v.findViewById(R.id.btn_cancel);
        btnApply = v.findViewById(R.id.btn_apply);
        linearFilter = v.findViewById(R.id.linear_filter);
        edtFromDate = v.findViewById(R.id.edt_from_date);
        txt_header = v.findViewById(R.id.txt_header);
        imgBack.setOnClickListener(this);
        imgFilter.setOnClickListener(this);
        btnApply.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        recycler_ledger_statement = (RecyclerView) v.findViewById(R.id.recycler_ledger_statement);
        recycler_ledger_statement.setLayoutManager(new LinearLayoutManager(getActivity()));
        // financial year starts on 1 April
        yr = tday.get(GregorianCalendar.YEAR);
        // MONTH is zero-based, so values 0 to 2 are January to March, which belong to the
        // financial year that began the previous April. For example, in February of year Y, yr
        // becomes Y-1; in May of Y it stays Y.
        if (tday.get(GregorianCalendar.MONTH) < 3) {
            yr -= 1;
        }
        // Month 3 is April, because GregorianCalendar counts months from 0.
        GregorianCalendar fday = new GregorianCalendar(yr, 3, 1);
        // The from field starts on the first day of the financial year and the to field on today,
        // both in df's format.
        edtFromDate.setText(df.format(fday.getTime()));
        edtToDate.setText(df.format(tday.getTime()));

        // The spinner selects its first entry, NseCM, until something changes the selection.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getContext(),
                R.layout.spinner_layout, R.id.txtAction, exchanges);
        spnrExchange.setAdapter(dataAdapter);

        exch = getArguments().getString("EXCH");
        // A non-empty EXCH goes straight into the URL. BackOffice.getSegment is applied to it only
        // for the header and for choosing the spinner entry.
        if (exch.length() > 0) {
            GetXMLTask task = new GetXMLTask(getActivity());
            task.execute(BackOffice.CreateLedgerUrl(edtFromDate.getText().toString(), edtToDate.getText().toString(), exch, "", yr));
            txt_header.setText("Ledger Segment " + BackOffice.getSegment(exch));
            // A case-insensitive match selects the spinner entry that names the segment. If
            // nothing matches, the spinner stays on its first entry.
            for (int i = 0; i < exchanges.length; i++) {
                if (exchanges[i].equalsIgnoreCase(BackOffice.getSegment(exch)))
                    spnrExchange.setSelection(i);
            }
        } else {
            // With no EXCH the spinner is still on NseCM, which getSegment maps to its default
            // code 1.
            GetXMLTask task = new GetXMLTask(getActivity());
            task.execute(createUrl());
            txt_header.setText("Ledger Segment " + spnrExchange.getSelectedItem().toString());
        }

        // Replaces the listener set to this fragment earlier; both listeners pop the back stack.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragmentManager.popBackStack();
            }
        });

        edtFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is set before the dialog opens, so onDateSet knows which field to fill.
                // Picking a date only changes the text; nothing reloads until Apply.
                isFromDate = true;
                new DatePickerDialog(getActivity(), LedgerStatementFragment.this, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        edtToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isFromDate = false;
                new DatePickerDialog(getActivity(), LedgerStatementFragment.this, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        return v;
    }

    /**
     * Requires at least one element named tag under element. Returns the value of that element's
     * first child, or an empty string when the element has no children.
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
     * The filter icon shows the panel. Cancel hides it and leaves the spinner and dates as edited.
     * Apply hides it, updates the header and reloads using the current spinner segment and date
     * text.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_filter:
                linearFilter.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_cancel:
                linearFilter.setVisibility(View.GONE);
                break;
            case R.id.btn_apply:
                linearFilter.setVisibility(View.GONE);
                txt_header.setText("Ledger Segment " + spnrExchange.getSelectedItem().toString());
                GetXMLTask task = new GetXMLTask(getActivity());
                task.execute(createUrl());
                break;
            case R.id.img_back:
                fragmentManager.popBackStack();
                break;
        }
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        myCalendar.set(Calendar.YEAR, year);
        myCalendar.set(Calendar.MONTH, month);
        myCalendar.set(Calendar.DAY_OF_MONTH, day);
        updateLabel();
    }

    private String createUrl() {
        // getSegment always overwrites the initial 0. The empty fourth argument and yr are passed
        // the same way as in the EXCH path.
        String segment="0";
        String str = spnrExchange.getSelectedItem().toString();
        segment=getSegment(str);
        Log.d("TAG", "LedgerURL" + BackOffice.CreateLedgerUrl(edtFromDate.getText().toString(), edtToDate.getText().toString(), segment, "", yr));
        String url = BackOffice.CreateLedgerUrl(edtFromDate.getText().toString(), edtToDate.getText().toString(), segment, "", yr);
        return url;
    }

    /**
     * Maps an exact, case-sensitive exchange label to the numeric segment code string passed to
     * CreateLedgerUrl. Any label not listed, including the spinner's NseCM, gets 1. Several listed
     * labels, such as MsxCD, are not among the spinner entries.
     */
    public static  String getSegment(String str)
    {
        String segment="0";
        switch (str) {
            case "NseFO":
                segment = "12";
                break;
            case "BseCM":
                segment = "2";
                break;
            case "BseFo":
                segment = "48";
                break;
            case "CD":
                segment = "1536";
                break;
            case "NSDL":
                segment = "8192";
                break;
            case "CDSL":
                segment = "16384";
                break;
            case "MCX":
                segment = "3145728";
                break;
            case "NCDEX":
                segment = "12582912";
                break;
            case "MsxCD":
                segment = "6144";
                break;
            case "McxSxCm":
                segment = "64";
                break;
            case "McxSxFo":
                segment = "384";
                break;
            case "NseMFSS":
                segment = "32768";
                break;
            case "NSECO":
                // Kept as a string; this value does not fit in a Java int, so parsing it needs a
                // long.
                segment = "3221225472";
                break;
            case "BCX":
                segment = "805306368";
                break;
            case "NXSEL":
                segment = "134217728";
                break;
            default:
                segment = "1";
                break;
        }

        return segment;
    }

    private void updateLabel() {

        // Builds a new formatter with the same pattern as df, so picked dates look the same as the
        // initial field text.
        SimpleDateFormat sdf = new SimpleDateFormat("ddMMMyyyy", Locale.US);
        if (isFromDate) {
            edtFromDate.setText(sdf.format(myCalendar.getTime()));
        } else {
            edtToDate.setText(sdf.format(myCalendar.getTime()));
        }

    }

    /**
     * As an inner class it updates the fragment's list, adapter and recycler directly once the
     * download finishes.
     */
    private class GetXMLTask extends AsyncTask<String, Void, String> {
        private Activity context;

        public GetXMLTask(Activity context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(String... urls) {
            // Only the last URL's response is kept; every caller passes exactly one.
            String output = null;
            for (String url : urls) {
                output = getXmlFromUrl(url);
            }
            return output;
        }

        @Override
        protected void onPostExecute(String output) {
            // Runs on the UI thread. Escaped angle brackets become real ones so that markup
            // carried as escaped text parses as elements.
            output = output.replace("&lt;", "<").replace("&gt;", ">");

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
            // An empty or malformed response makes parse throw, which leaves doc null. The
            // previous list then stays on screen.
            if (doc == null) {
                return;
            }
            NodeList tagList = doc.getElementsByTagName("Item");
            data = new ArrayList<LedgerStatement>();
            for (int s = 0; s < tagList.getLength(); s++) {
                LedgerStatement item = new LedgerStatement();
                Node pNode = tagList.item(s);
                if (pNode.getNodeType() == Node.ELEMENT_NODE) {
                    Element element = (Element) pNode;
                    item.setId(getValue("ID1", element));
                    item.setSeg_code(getValue("SegCode", element));
                    item.setDate(getValue("Date1", element));
                    item.setValue_date(getValue("ValueDate", element));
                    item.setDoc_no(getValue("DocNo", element));
                    item.setParticulars(getValue("Particulars", element));
                    item.setDr(getValue("Dr", element));
                    item.setCr(getValue("Cr", element));
                    item.setNarration(getValue("Narration", element));
                    item.setLedger_balance(getValue("LedgerBalance", element));
                    // An Item may lack CrDr, so its presence is checked first, because getValue
                    // needs the tag to exist. Every other tag read here must appear in each Item.
                    if (element.getElementsByTagName("CrDr").getLength() > 0) {
                        item.setCrDr(getValue("CrDr", element));
                    }
                    else {
                        item.setCrDr("");
                    }
                    item.setSettlement_no(getValue("SettlementNo", element));
                    data.add(item);
                }
            }

            // A new adapter is built on every load, so the list shows only the latest response.
            ledgerStatementAdapter = new LedgerStatementAdapter(getActivity(), data);
            recycler_ledger_statement.setAdapter(ledgerStatementAdapter);
        }

        /**
         * Reads the body only on HTTP 200. Any other status or error returns what was read so far,
         * usually an empty string, which then fails to parse. Lines are joined without separators.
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
