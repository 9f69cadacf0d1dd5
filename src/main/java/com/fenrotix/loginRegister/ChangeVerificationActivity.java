/*
 * Screen where a user enters a new verification code, confirms it, and then returns to the caller
 * with RESULT_OK or RESULT_CANCELED. The caller passes the user ID, the current verification code
 * and the current password as extras. Submit checks the new code through
 * LoginActivity.isVerificationOK and then checks again the credentials it was given. The results
 * go into MyGlobal fields, not into the result intent, so the caller reads them from there after
 * the activity finishes. Eye icons switch each code field between masked and visible text.
 */
package com.fenrotix.loginRegister;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.fenrotix.Constants;
import com.fenrotix.R;
import com.fenrotix.customfont.CustomEditText;
import com.fenrotix.customfont.CustomText;
import com.fenrotix.customfont.CustomTextButton;
import com.fenrotix.globals.MyUIGlobals;
import com.velvidex.exchangeprotocols.MyGlobal;

public class ChangeVerificationActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView imgLogo;
    CustomText txt;
    CustomTextButton btnCancel, btnSubmit;
    CustomEditText edtNewVerifiCode, edtConfVerifiCode;
    ProgressBar progressbar;
    TextView txtError2;
    RelativeLayout relative_main;

    String userID = "", verCode = "", password = "";
    ImageView img_conf_new_code, img_new_code;
    /**
     * Each flag records whether its code field currently shows plain text. Both start false and
     * flip on each tap of the matching icon.
     */
    boolean isNewCodeVisible = false, isConNewCodeVisible = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout comes from Constants.master, so the view IDs used in intialize must exist in
        // whatever layout it returns.
        setContentView(Constants.master.changeVerificationLayout());
        MyUIGlobals.Init(this);
        // Tablets rotate with the sensor; phones stay in portrait.
        if (MyUIGlobals.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Has to run after setContentView, because findViewById can only find views once the
        // layout is set.
        intialize();

        // Unlike the password screen, no error message extra is read here, so txtError2 starts
        // with the text given in the layout.
        Intent intent = getIntent();
        userID = intent.getStringExtra("mUserID");
        verCode = intent.getStringExtra("mVerification");
        password = intent.getStringExtra("mPassword");


        // Keeps the display on while this screen is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }

    public void intialize() {
        imgLogo = findViewById(R.id.img_logo);
        txt = findViewById(R.id.txtAction);
        btnCancel = findViewById(R.id.btn_cancel);
        btnSubmit = findViewById(R.id.btn_submit);
        edtNewVerifiCode = findViewById(R.id.edt_new_verifi_code);
        edtConfVerifiCode = findViewById(R.id.edt_conf_verifi_code);
        txtError2 = findViewById(R.id.txtError2);
        progressbar = findViewById(R.id.progressbar);
        relative_main = findViewById(R.id.relative_main);
        img_conf_new_code = findViewById(R.id.img_conf_new_code);
        img_new_code = findViewById(R.id.img_new_code);


        btnSubmit.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        img_conf_new_code.setOnClickListener(this);
        img_new_code.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Init also runs in onCreate, so on the first showing it runs twice, and then again each
        // time the screen comes back to the front.
        MyUIGlobals.Init(this);
    }

    /**
     * Both codes are uppercased before they are checked, so "ab12" and "AB12" count as equal.
     * isVerificationOK returns null for a valid code and an error text otherwise, and that text is
     * added to the message. Each failure leaves the screen open for a new attempt.
     */
    private void Submit() {
        String newCode = edtNewVerifiCode.getText().toString().toUpperCase();
        String er = LoginActivity.isVerificationOK(newCode);
        if (er != null) {

            txtError2.setText("Invalid New verification code. " + er);
            return;
        }
        String conNewCode = edtConfVerifiCode.getText().toString().toUpperCase();

        if (!newCode.equals(conNewCode)) {

            txtError2.setText("Verification codes do not match. Please re-enter.");
            return;
        }
        // newVerificationCode is set before the current credentials are checked, so it stays set
        // even if the screen then closes with RESULT_CANCELED.
        MyGlobal.newVerificationCode = newCode;

        // The code and password being checked here are the ones from the caller's extras. A
        // failure closes the screen with RESULT_CANCELED and shows no message.
        er = LoginActivity.isVerificationOK(verCode);
        boolean bError = false;
        if (er != null) {
            bError = true;
        } else {
            er = LoginActivity.isPasswordOK(password, userID);
            if (er != null) {
                bError = true;
            }
        }
        if (!bError) {
            // On success the user ID, password and old verification code are copied into MyGlobal,
            // and the result intent stays empty.
            MyGlobal.userID = userID;
            MyGlobal.password = password;
            MyGlobal.verificationCode = verCode;
            Intent in = new Intent();
            setResult(RESULT_OK, in);
            finish();
        } else {
            Intent in = new Intent();
            setResult(RESULT_CANCELED, in);
            finish();
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Cancel returns RESULT_CANCELED and leaves MyGlobal untouched.
            case R.id.btn_cancel:

                Intent in = new Intent();
                setResult(RESULT_CANCELED, in);
                finish();
                break;

            case R.id.btn_submit:
                try {
                    // Hides the keyboard before validating. A throwaway View stands in when
                    // nothing has focus, and its window token is null. Any exception is only
                    // printed, so Submit still runs.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    View v = this.getCurrentFocus();
                    if (v == null) {
                        v = new View(this);
                    }
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                Submit();
                break;

            case R.id.img_conf_new_code:
                // A visible field goes back to masked text with the cross_eye icon. A masked field
                // switches to HideReturnsTransformationMethod, which shows the characters, with
                // the eye_visible icon.
                if (isConNewCodeVisible) {
                    edtConfVerifiCode.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    img_conf_new_code.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.cross_eye));
                    isConNewCodeVisible = false;
                } else {
                    isConNewCodeVisible = true;
                    edtConfVerifiCode.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    img_conf_new_code.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.eye_visible));
                }
                break;

            case R.id.img_new_code:
                // The same toggle for the new-code field, kept by its own flag.
                if (isNewCodeVisible) {
                    edtNewVerifiCode.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    img_new_code.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.cross_eye));
                    isNewCodeVisible = false;
                } else {
                    isNewCodeVisible = true;
                    edtNewVerifiCode.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    img_new_code.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.eye_visible));
                }
                break;
        }
    }

}
