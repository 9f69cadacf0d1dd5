package com.fenrotix.activities;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrotix.Constants;
import com.fenrotix.FlavourMaster;
import com.fenrotix.R;
import com.fenrotix.adapter.NotificationAdapter;
import com.fenrotix.model.NotificarionResponseModel;
import com.velvidex.exchangeprotocols.General.AdvisoryCall;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows notifications fetched as a JSON array from the flavour's notification endpoint.
 */
public class NotificationActivity extends AppCompatActivity {

    ImageView img_back;
    RecyclerView recycler_notification;

    NotificationAdapter adapter;

    AdvisoryCall advisoryCall;
    public static SimpleDateFormat ddMMMyyHHmmAFormat = new SimpleDateFormat("ddMMMy hh:mm a");
    String urll = "";

    public static final FlavourMaster master = new Constants.MyMaster();

    ArrayList<NotificarionResponseModel> data = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        intialize();

        urll = Constants.master.notificationApi();
        Log.d("TAG", "====>"+urll);
        // A URL of two characters or fewer skips the request, and no adapter is ever set on the
        // list.
        if (urll.length() > 2)
        {
            new WebServiceNotification(NotificationActivity.this, urll).execute();
        }

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void intialize()
    {
        img_back = findViewById(R.id.img_back);
        recycler_notification = findViewById(R.id.recycler_notification);
        LinearLayoutManager lm = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recycler_notification.setLayoutManager(lm);
    }

    /**
     * Maps a single-bit exchange code to its short label. Any other code, including a combination
     * of bits, gives "". A null argument throws on unboxing.
     */
    public static String getExchange(Integer exchangeCode) {
        switch (exchangeCode) {
            case 1:
                return "NseCM";
            case 2:
                return "FNO";
            case 16:
                return "CD";
            case 4:
                return "BseCm";
            case 8:
                return "BseFO";
            case 128:
                return "BseCD";
            case 32:
                return "MCX";
            case 64:
                return "NCDEX";
            case 0:
                return "None";
        }
        return "";
    }

    /**
     * Fetches the notification JSON off the main thread. onPostExecute then builds the list on the
     * main thread.
     */
    public class WebServiceNotification extends AsyncTask<String, Void, String>
    {
        private Context mContext;
        private String urlStr = "";

        public WebServiceNotification(Context ctx, String url)
        {
            this.mContext = ctx;
            this.urlStr = url;
        }


        @Override
        protected String doInBackground(String... params) {

            try
            {
                String response = "";
                HttpURLConnection urlConnection = null;
                URL url = new URL(urlStr);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.setRequestProperty("Content-length", "0");
                urlConnection.setUseCaches(false);
                urlConnection.setAllowUserInteraction(false);
                // Both timeouts are in milliseconds: 100000 means 100 seconds each for connecting
                // and reading.
                urlConnection.setConnectTimeout(100000);
                urlConnection.setReadTimeout(100000);
                urlConnection.connect();

                int status = urlConnection.getResponseCode();
                // Only HTTP 200 is read. Any other status falls through and returns null.
                if (status == 200)
                {
                    BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    StringBuilder sb = new StringBuilder();
                    String strCurrentLine;
                    while ((strCurrentLine = br.readLine()) != null)
                    {
                        // A newline is put back after each line. JSON parsing ignores it, so the
                        // text stays parseable.
                        sb.append(strCurrentLine + "\n");
                    }
                    br.close();
                    response = sb.toString();
                    return response;
                }
            }
            catch (IOException e) {
                e.printStackTrace();


            } catch (Exception e) {
                e.printStackTrace();


            }
            // null means no usable response, and onPostExecute then leaves the screen untouched.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.d("TAG", "response===>"+result);
            if (result != null)
            {
                try {
                    JSONArray jsonArray = new JSONArray(result);
                    // data is replaced, not appended to, so a second fetch never duplicates rows.
                    data = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++)
                    {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        // getInt throws JSONException if "TCode" is missing or not a number. Every
                        // get* below does the same, and one bad record drops the whole list.
                        int tCode = jsonObject.getInt("TCode");
                        NotificarionResponseModel model = new NotificarionResponseModel();
                        // Codes 2, 4 and 8 are read as advisory calls with every field required.
                        // Code 32 is a plain message. All other codes are skipped.
                        if (tCode == 2 | tCode == 4 | tCode == 8)
                        {
                            model.setT_code(tCode);
                            model.setDate(jsonObject.getInt("Date"));
                            model.setEnd_date(jsonObject.getInt("EndDate"));
                            model.setIntLastModified(jsonObject.getInt("intLastModified"));
                            model.setExchange(jsonObject.getInt("Exchange"));
                            model.setToken(jsonObject.getInt("Token"));
                            model.setSymbol(jsonObject.getString("Symbol"));
                            model.setSeries(jsonObject.getString("Series"));
                            model.setExpiry(jsonObject.getInt("Expiry"));
                            model.setInstrument(jsonObject.getString("Instrument"));
                            model.setStrike(jsonObject.getInt("Strike"));
                            model.setOptionType(jsonObject.getInt("OptionType"));
                            model.setSide(jsonObject.getInt("Side"));
                            model.setPeriodicity(jsonObject.getInt("Periodicity"));
                            model.setCallBy(jsonObject.getString("CallBy"));
                            model.setEntryPrice(jsonObject.getDouble("EntryPrice"));
                            model.setEntryPriceUpto(jsonObject.getDouble("EntryPriceUpto"));
                            model.setTarget1(jsonObject.getDouble("Target1"));
                            model.setTarget2(jsonObject.getDouble("Target2"));
                            model.setTarget3(jsonObject.getDouble("Target3"));
                            model.setStopLoss(jsonObject.getDouble("StopLoss"));
                            model.setStatus(jsonObject.getInt("Status"));
                            model.setExitedAtPrice(jsonObject.getDouble("ExitedAtPrice"));
                            model.setExitedAtTime(jsonObject.getString("ExitedAtTime"));
                            model.setRemarks(jsonObject.getString("Remarks"));
                            model.setProduct(jsonObject.getInt("Product"));
                            model.setReadMore(jsonObject.getString("ReadMore"));
                            model.setFlag1(jsonObject.getInt("Flag1"));
                            model.setFlag2(jsonObject.getInt("Flag2"));
                            model.setID(jsonObject.getInt("ID"));
                            model.setTokenID(jsonObject.getString("TokenID"));
                            model.setScripName(jsonObject.getString("scripName"));
                            model.setAdvance(true);

                            data.add(model);
                        }
                        else if (tCode == 32)
                        {
                            // For messages the title is taken from "UserID".
                            model.setTitle(jsonObject.getString("UserID"));
                            model.setMessage(jsonObject.getString("Message"));
                            model.setAdvance(false);

                            data.add(model);
                        }
                    }

                    // Runs on the main thread, so the adapter can be attached directly.
                    adapter = new NotificationAdapter(NotificationActivity.this, data);
                    recycler_notification.setAdapter(adapter);
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
