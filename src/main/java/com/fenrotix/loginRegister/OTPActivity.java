/*
 * Second step of sign-up, where the user types the OTP passed in by the previous screen and
 * onClick compares it with the extra. For a guest, a GuestLoginRequest built from the device's
 * ANDROID_ID, the email and the number goes to MyGlobal.connectChartServer. Update, called while
 * this activity is subscribed to Guest, then decides whether to move on. For an account, the five
 * form fields go as a GET to the back office's register address, and the reply text is toasted.
 */
package com.fenrotix.loginRegister;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.fenrotix.BackOffice;
import com.fenrotix.R;
import com.fenrotix.activities.MainActivity;
import com.fenrotix.backOffice.OnTaskDoneListener;
import com.fenrotix.backOffice.WebService;
import com.fenrotix.customfont.CustomEditText;
import com.fenrotix.customfont.CustomTextButton;
import com.velvidex.exchangeprotocols.General.GuestLoginRequest;
import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.components.Guest;
import com.velvidex.exchangeprotocols.components.IGeneralUpdateable;

/**
 * Checks the OTP typed against the one sent (extra OTP). A guest (GUEST_LOGIN) is then registered
 * through the chart server and enters MainActivity once it connects; an account registration
 * is sent to the back office, whose answer is shown.
 */
public class OTPActivity extends AppCompatActivity implements View.OnClickListener, IGeneralUpdateable {

    CustomEditText edt_otp;
    CustomTextButton btn_submit, btn_cancel;
    ProgressBar progressBar;

    /**
     * These empty defaults are replaced in onCreate, and getStringExtra returns null for any
     * missing extra.
     */
    String name = "";
    String email = "";
    String number = "";
    String city = "";
    String state = "";
    String otp = "";
    boolean isGuestLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);

        Intent intent = getIntent();
        name = intent.getStringExtra("NAME");
        email = intent.getStringExtra("EMAIL");
        number = intent.getStringExtra("NUMBER");
        city = intent.getStringExtra("CITY");
        state = intent.getStringExtra("STATE");
        // With no OTP extra, otp is null and no typed text ever matches.
        otp = intent.getStringExtra("OTP");
        // A missing flag means false, which takes the account-registration path.
        isGuestLogin = intent.getBooleanExtra("GUEST_LOGIN", false);

        edt_otp = findViewById(R.id.edt_otp);
        btn_submit = findViewById(R.id.btn_submit);
        btn_cancel = findViewById(R.id.btn_cancel);
        progressBar = findViewById(R.id.progressbar);

        btn_submit.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Subscribed only while in the foreground; onPause clears the subscription with null.
        Guest.subscribe(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Guest.subscribe(null);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                // Exact, case-sensitive comparison, so a leading or trailing space makes a correct
                // code fail.
                if (!edt_otp.getText().toString().equals(otp)) {
                    Toast.makeText(this, "Please enter valid OTP.", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (isGuestLogin) {
                    // The progress bar stays visible until Update finds no chart-server
                    // connection.
                    progressBar.setVisibility(View.VISIBLE);
                    // ANDROID_ID serves as the machine id of the guest request.
                    String machineId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                    MyGlobal.connectChartServer(new GuestLoginRequest(machineId, email, number), true, false);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    // CreateUrl URL-encodes each field, and a null field goes out as an empty
                    // value.
                    new WebService(this, BackOffice.CreateRegistrationUrl(name, email, number, city, state), new OnTaskDoneListener() {
                        @Override
                        public void onTaskDone(String output) {
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(OTPActivity.this, output.trim(), Toast.LENGTH_LONG).show();
                            // On success the activity closes after showing the back office's
                            // reply.
                            finish();
                        }

                        @Override
                        public void onError() {
                            progressBar.setVisibility(View.GONE);
                            // On failure the screen stays open, so the user can submit again.
                            Toast.makeText(OTPActivity.this, "Registration failed. Please try again.", Toast.LENGTH_LONG).show();
                        }
                    }).execute();
                }
                break;

            case R.id.btn_cancel:
                finish();
                break;
        }
    }

    @Override
    public void Update() {
        // Posting to the main looper keeps the view changes and startActivity on the main thread,
        // whatever thread calls Update.
        new Handler(MyGlobal.context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (MyGlobal.isChartserverConnected()) {
                        Intent intent = new Intent(OTPActivity.this, MainActivity.class);
                        // NEW_TASK with CLEAR_TASK clears the current task, so Back from
                        // MainActivity does not return to the login or OTP screens.
                        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        finish();
                    } else {
                        // No connection hides the progress bar and leaves the user on this screen
                        // to retry.
                        progressBar.setVisibility(View.GONE);
                    }
                } catch (RuntimeException ex) {
                }
            }
        });
    }
}
