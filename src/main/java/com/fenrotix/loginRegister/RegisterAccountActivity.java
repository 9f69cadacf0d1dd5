/*
 * Collects five registration fields, checks them in order and, once all pass, sends the number and
 * a fresh four-digit code through WebService before opening OTPActivity. The form values and the
 * code are kept in fields because the web service callback, which runs later, reads them through
 * showOtp to fill the intent. Cancel and a finished request both close this activity.
 */
package com.fenrotix.loginRegister;

import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.fenrotix.R;
import com.fenrotix.backOffice.OnTaskDoneListener;
import com.fenrotix.backOffice.WebService;
import com.fenrotix.customfont.CustomEditText;
import com.fenrotix.customfont.CustomTextButton;

import java.security.SecureRandom;

/**
 * Account registration form (KUVERJI, SARAL). Like GuestRegistrationActivity it sends a 4-digit
 * OTP by SMS and hands the details to OTPActivity, here with GUEST_LOGIN false.
 */
public class RegisterAccountActivity extends AppCompatActivity implements View.OnClickListener {

    CustomEditText edt_fullname, edt_email, edt_number, edt_city, edt_state;
    CustomTextButton btn_register, btn_cancel;
    ProgressBar progressBar;

    /**
     * These start empty rather than null and hold the last submitted values that showOtp copies
     * into the intent.
     */
    String fullname = "";
    String email = "";
    String number = "";
    String city = "";
    String state = "";
    String otp = "";

    /**
     * Null is rejected before matching, and the whole string must fit the platform's email
     * pattern, so a leading or trailing space fails.
     */
    public static boolean validateEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_account);

        edt_fullname = findViewById(R.id.edt_fullname);
        edt_email = findViewById(R.id.edt_email);
        edt_number = findViewById(R.id.edt_number);
        edt_city = findViewById(R.id.edt_city);
        edt_state = findViewById(R.id.edt_state);
        btn_register = findViewById(R.id.btn_register);
        btn_cancel = findViewById(R.id.btn_cancel);
        progressBar = findViewById(R.id.progressbar);

        btn_register.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_register:
                fullname = edt_fullname.getText().toString();
                email = edt_email.getText().toString();
                number = edt_number.getText().toString();
                city = edt_city.getText().toString();
                state = edt_state.getText().toString();
                // nextInt(10000) yields 0 to 9999 and %04d pads it, so 42 becomes "0042"; the code
                // is drawn before validation, so every tap replaces it.
                otp = String.format("%04d", new SecureRandom().nextInt(10000));

                // Checks run in form order and stop at the first failure with a toast; only the
                // lengths of the text as typed are tested.
                if (fullname.length() < 2) {
                    Toast.makeText(this, "Please enter valid full name.", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!validateEmail(email)) {
                    Toast.makeText(this, "Please enter valid email address.", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Any entry of ten or more characters passes this check.
                if (number.length() < 10) {
                    Toast.makeText(this, "Please enter valid mobile number.", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (city.length() < 2) {
                    Toast.makeText(this, "Please enter valid city.", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (state.length() < 2) {
                    Toast.makeText(this, "Please enter valid state.", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Stays visible until showOtp hides it from either callback.
                progressBar.setVisibility(View.VISIBLE);
                // As for guests, the OTP screen follows whether or not the SMS request succeeded.
                new WebService(this, GuestRegistrationActivity.OpenNowOtpGenerate(number, otp), new OnTaskDoneListener() {
                    @Override
                    public void onTaskDone(String output) {
                        showOtp();
                    }

                    @Override
                    public void onError() {
                        showOtp();
                    }
                }).execute();
                // Without the break, a register tap would fall through into the cancel case and
                // finish the form at once.
                break;

            case R.id.btn_cancel:
                finish();
                break;
        }
    }

    private void showOtp() {
        progressBar.setVisibility(View.GONE);

        // The extra keys are fixed strings, so OTPActivity must read the same names.
        Intent intent = new Intent(this, OTPActivity.class);
        intent.putExtra("NAME", fullname);
        intent.putExtra("EMAIL", email);
        intent.putExtra("NUMBER", number);
        intent.putExtra("CITY", city);
        intent.putExtra("STATE", state);
        intent.putExtra("OTP", otp);
        intent.putExtra("GUEST_LOGIN", false);

        startActivity(intent);
        // Finishing removes the form from the back stack, so Back from the OTP screen skips it.
        finish();
    }
}
