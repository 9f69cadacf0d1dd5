/*
 * Registers a guest from a name, email and mobile number by sending a fresh four-digit OTP to that
 * number through an HTTP GET to an SMS gateway. When the request returns, it opens OTPActivity
 * with the entered details and the same OTP. While it is in the foreground it is subscribed to
 * Guest updates. If an update arrives and the chart server is connected, it jumps straight to
 * MainActivity with a cleared task; otherwise it only hides the progress bar.
 */
package com.fenrotix.loginRegister;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.fenrotix.R;
import com.fenrotix.activities.MainActivity;
import com.fenrotix.customfont.CustomEditText;
import com.fenrotix.customfont.CustomTextButton;
import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.components.Guest;
import com.velvidex.exchangeprotocols.components.IGeneralUpdateable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SecureRandom;

public class GuestRegistrationActivity extends AppCompatActivity implements View.OnClickListener,IGeneralUpdateable {

    ImageView imgLogo;
    CustomEditText edt_fullname,edt_email,edt_number;
    CustomTextButton btn_register,btn_cancel;
    ProgressBar progressBar;

    /**
     * These fields are filled on each Register tap and read later by
     * WebServiceOpenNow.onPostExecute. Tapping again before the request finishes overwrites what
     * the first request will hand to OTPActivity.
     */
    String fullname = "";
    String email = "";
    String number = "";
    String otp = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guest_registration);

        intialize();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Subscribing in onResume and clearing in onPause means Update is only delivered while
        // this screen is visible.
        Guest.subscribe(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        Guest.subscribe(null);
    }

    public void intialize()
    {


        edt_fullname = findViewById(R.id.edt_fullname);
        edt_email = findViewById(R.id.edt_email);
        edt_number = findViewById(R.id.edt_number);

        btn_register = findViewById(R.id.btn_register);
        btn_cancel = findViewById(R.id.btn_cancel);

        progressBar = findViewById(R.id.progressbar);

        imgLogo = findViewById(R.id.img_logo);

        btn_register.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.btn_register:
                fullname = edt_fullname.getText().toString();
                email = edt_email.getText().toString();
                number = edt_number.getText().toString();
                // nextInt(10000) gives 0 to 9999, and %04d pads it to four digits, so 42 becomes
                // "0042". A new code is drawn on every tap, even one that then fails validation.
                otp = String.format("%04d",new SecureRandom().nextInt(10000));

                // The checks run in order and stop at the first failure. The name needs at least 2
                // characters, the email check is delegated to RegisterAccountActivity, and the
                // number needs at least 10 characters of any kind, with no digit check.
                if(fullname.length() < 2) {

                    Toast.makeText(GuestRegistrationActivity.this,"Please enter valid full name.",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(!RegisterAccountActivity.validateEmail(email)) {

                    Toast.makeText(GuestRegistrationActivity.this,"Please enter valid email address.",Toast.LENGTH_SHORT).show();
                    return;
                }

                if(number.length() < 10) {

                    Toast.makeText(GuestRegistrationActivity.this,"Please enter valid mobile number.",Toast.LENGTH_SHORT).show();
                    return;
                }

                progressBar.setVisibility(View.VISIBLE);

                String url = createUrl(number,otp);
                new WebServiceOpenNow(GuestRegistrationActivity.this, url).execute();

                break;

            case R.id.btn_cancel:
                finish();
                break;
        }
    }

    private String createUrl(String number,String otp)
    {
        String url = OpenNowOtpGenerate(number,otp);

        return url;
    }
    /**
     * Only the number is URL-encoded. The OTP is inserted raw, which works because it is always
     * four digits.
     */
    public static String OpenNowOtpGenerate(String number, String OTP) {
        try {

            // SMS gateway request that delivers the OTP to the given number
            String requestString = "http://bulkpush.mytoday.com/BulkSms/SingleMsgApi?feedid=YOUR_FEED_ID&username=YOUR_USERNAME&password=YOUR_PASSWORD&To=" + URLEncoder.encode(number, "UTF-8") + "&Text=" + OTP + "+is+your+OTP+For+Guest+Login+With+TradesApp&response_type=json";

            return requestString;
        } catch (Exception ex) {
            // URLEncoder with "UTF-8" can throw UnsupportedEncodingException. The empty string
            // returned then makes new URL fail in doInBackground, which returns null.
            return "";
        }
    }


    /**
     * This is an inner class, so it reads the activity's fields and calls its startActivity and
     * finish directly.
     */
    public class WebServiceOpenNow extends AsyncTask<String, Void, String> {

        private Context mContext;
        private String urlStr = "";

        public WebServiceOpenNow(Context context, String url) {
            mContext = context;
            urlStr = url;

        }

        protected String doInBackground(String... arg0) {
            try {


                URL url = new URL(urlStr);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                conn.setRequestProperty("Content-length", "0");
                conn.setUseCaches(false);
                conn.setAllowUserInteraction(false);
                // Both timeouts are 100000 ms, so a stalled gateway can keep the progress bar
                // showing for up to 100 seconds per phase.
                conn.setConnectTimeout(100000);
                conn.setReadTimeout(100000);

                conn.connect();
                int responseCode = conn.getResponseCode();

                // On HTTP 200 the body is returned with each line ending in "\n". Any other code,
                // and any exception, falls through to null.
                if (responseCode == HttpURLConnection.HTTP_OK) {

                    BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    StringBuilder sb = new StringBuilder();
                    String line;
                    while ((line = br.readLine()) != null) {
                        sb.append(line + "\n");
                    }
                    br.close();
                    return sb.toString();
                }

            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }


            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

                progressBar.setVisibility(View.GONE);

            Intent intent = new Intent(GuestRegistrationActivity.this,OTPActivity.class);
            intent.putExtra("NAME",fullname);
            intent.putExtra("EMAIL",email);
            intent.putExtra("NUMBER",number);
            intent.putExtra("CITY","");
            intent.putExtra("STATE","");
            intent.putExtra("OTP",otp);
            intent.putExtra("GUEST_LOGIN",true);

            startActivity(intent);
            finish();

        }
    }

    @Override
    public void Update() {

        // The work is posted to the main looper, so the view and activity calls run on the UI
        // thread whichever thread calls Update.
        new Handler(MyGlobal.context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    if(MyGlobal.isChartserverConnected()) {

                        Intent intent = new Intent(GuestRegistrationActivity.this, MainActivity.class);
                        // CLEAR_TASK together with NEW_TASK removes every earlier activity, so
                        // Back from MainActivity cannot return to the registration screens.
                        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        finish();
                    }
                    else
                    {
                        progressBar.setVisibility(View.GONE);
                    }
                }
                catch (RuntimeException ex)
                {

                }
            }
        });


    }
}
