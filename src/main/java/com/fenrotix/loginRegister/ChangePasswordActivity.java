/*
 * Screen where a user enters a new password, confirms it, and then returns to the caller with
 * RESULT_OK or RESULT_CANCELED. The caller passes the user ID, the current verification code, the
 * current password and an error message as extras, and onCreate shows that message. Submit checks
 * the new password through LoginActivity and then checks again the credentials it was given.
 * Accepted values are written into MyGlobal fields rather than into the result intent, so the
 * caller must read them from there. An eye icon next to each field switches its text between
 * masked and visible.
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

public class ChangePasswordActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView imgLogo;
    RelativeLayout relative_main;
    CustomText txt;
    CustomTextButton btnCancel, btnSubmit;
    CustomEditText edtNewPassword, edtConNewPass;
    ProgressBar progressbar;
    TextView txtError;

    String userID = "", verCode = "", password = "", errorMsg = "";
    ImageView img_con_new_password, img_new_password;
    /**
     * Each flag records whether its field currently shows plain text. Both start false, and each
     * tap on the matching eye icon flips one of them.
     */
    boolean isNewPasswordVisible = false, isConNewPasswordVisible = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout comes from Constants.master, so every view ID looked up in intialize must
        // exist in whatever layout it returns.
        setContentView(Constants.master.changePasswordLayout());
        MyUIGlobals.Init(this);
        // Tablets follow the sensor's orientation; phones are locked to portrait.
        if (MyUIGlobals.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // This has to run after setContentView so findViewById can find the views. It also has to
        // run before txtError.setText below, which needs txtError to be bound.
        intialize();

        Intent intent = getIntent();
        userID = intent.getStringExtra("mUserID");
        verCode = intent.getStringExtra("mVerification");
        password = intent.getStringExtra("mPassword");
        errorMsg = intent.getStringExtra("mErrorMsg");
        // If the mErrorMsg extra is missing, errorMsg is null, and TextView shows null as empty
        // text.
        txtError.setText(errorMsg);
        // Keeps the display on while this screen is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }

    public void intialize() {
        imgLogo = findViewById(R.id.img_logo);
        relative_main = findViewById(R.id.relative_main);
        txt = findViewById(R.id.txtAction);
        btnCancel = findViewById(R.id.btn_cancel);
        btnSubmit = findViewById(R.id.btn_submit);
        edtNewPassword = findViewById(R.id.edt_new_password);
        edtConNewPass = findViewById(R.id.edt_con_new_pass);
        txtError = findViewById(R.id.txtError);
        progressbar = findViewById(R.id.progressbar);
        img_con_new_password = findViewById(R.id.img_con_new_password);
        img_new_password = findViewById(R.id.img_new_password);


        btnSubmit.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        img_con_new_password.setOnClickListener(this);
        img_new_password.setOnClickListener(this);
    }

    /**
     * Both entries are uppercased before they are checked, so "abc1" and "ABC1" count as a match.
     * LoginActivity.isPasswordOK returns null when the password passes and an error text when it
     * fails; that text is added to the message. The first failure stops Submit and leaves the
     * screen open for a new attempt.
     */
    private void Submit() {
        String newPass = edtNewPassword.getText().toString().toUpperCase();
        String er = LoginActivity.isPasswordOK(newPass, userID);
        if (er != null) {

            txtError.setText("Invalid New password. " + er);
            return;
        }

        String conNewPass = edtConNewPass.getText().toString().toUpperCase();
        if (!newPass.equals(conNewPass)) {

            txtError.setText("Passwords do not match. Please re-enter.");
            return;
        }

        // newPassword is stored before the current credentials are checked, so it stays set even
        // when the activity then finishes with RESULT_CANCELED.
        MyGlobal.newPassword = newPass;
        // The verification code and the current password came from the caller's extras. If either
        // one fails its check, the screen closes with RESULT_CANCELED instead of showing an error,
        // and MyGlobal gets only newPassword.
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
            // The caller receives an empty intent; the accepted user ID, password and verification
            // code reach it only through MyGlobal.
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
    protected void onResume() {
        super.onResume();
        // Init also runs in onCreate, so on the first showing it runs twice, and then again each
        // time the screen comes back to the front.
        MyUIGlobals.Init(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Cancel returns RESULT_CANCELED with an empty intent and does not touch MyGlobal.
            case R.id.btn_cancel:

                Intent in = new Intent();
                setResult(RESULT_CANCELED, in);
                finish();
                break;

            case R.id.btn_submit:

                try {
                    // Hides the keyboard before validating. When no view has focus, a throwaway
                    // View supplies a window token that is null. Any exception here is only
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
                /*
                 *
                 * Called on clicking on submit button
                 */

                Submit();
                break;

            case R.id.img_con_new_password:
                // A visible field goes back to masked text and shows the cross_eye icon. A masked
                // field switches to HideReturnsTransformationMethod, which shows the characters,
                // and shows the eye_visible icon.
                if (isConNewPasswordVisible) {
                    edtConNewPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    img_con_new_password.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.cross_eye));
                    isConNewPasswordVisible = false;
                } else {
                    isConNewPasswordVisible = true;
                    edtConNewPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    img_con_new_password.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.eye_visible));
                }
                break;

            case R.id.img_new_password:
                // The same toggle for the new-password field, kept by its own flag so the two
                // fields change independently.
                if (isNewPasswordVisible) {
                    edtNewPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    img_new_password.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.cross_eye));
                    isNewPasswordVisible = false;
                } else {
                    isNewPasswordVisible = true;
                    edtNewPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    img_new_password.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.eye_visible));
                }
                break;
        }
    }
}
