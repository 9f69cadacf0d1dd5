/*
 * Lets the user ask for a forgotten password or verification to be recovered from a user ID and a
 * PAN/mobile value. The caller picks the mode and may prefill the user ID through the
 * "mIsPassword" and "mUserID" extras, and onCreate reads them after intialize() has bound the
 * views. Submit checks both fields, reports RESULT_OK, closes the screen and hands the request to
 * MyGlobal.connectOpsForForgotten.
 */
package com.fenrotix.loginRegister;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.fenrotix.R;
import com.fenrotix.customfont.CustomEditText;
import com.fenrotix.customfont.CustomText;
import com.fenrotix.customfont.CustomTextButton;
import com.fenrotix.globals.MyUIGlobals;
import com.velvidex.exchangeprotocols.MyGlobal;

public class ForgotPasswordActivity extends AppCompatActivity implements View.OnClickListener{

    ImageView imgBack;
    CustomText txtHeader;
    CustomEditText edtUserid, edtMobile;
    CustomTextButton btnCancel, btnSubmit;
    Toolbar toolbar;
    ProgressBar progressbar;

    TextView txtError3;
    /**
     * True means password recovery. False switches the header text and is passed on inverted as
     * the first argument of connectOpsForForgotten.
     */
    Boolean isPassword = true;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        MyUIGlobals.Init(this);

        intialize();

        Intent intent = getIntent();
        // A caller that sends no extra gets password mode.
        isPassword = intent.getBooleanExtra("mIsPassword", true);
        edtUserid.setText(intent.getStringExtra("mUserID"));

        if(!isPassword)
            txtHeader.setText("FORGOT YOUR VERIFICATION");

    }



    public void intialize()
    {
        imgBack = (ImageView)findViewById(R.id.img_back);
        txtHeader = (CustomText)findViewById(R.id.txt_header);
        edtMobile = (CustomEditText)findViewById(R.id.edt_mobile);
        btnCancel = (CustomTextButton)findViewById(R.id.btn_cancel);
        btnSubmit = (CustomTextButton)findViewById(R.id.btn_submit);
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        edtUserid = (CustomEditText)findViewById(R.id.txtUserID);
        txtError3 = (TextView)findViewById(R.id.txtError3);
        progressbar = (ProgressBar)findViewById(R.id.progressbar);

        imgBack.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        MyUIGlobals.Init(this);

    }

    /**
     * Both inputs are trimmed and upper-cased before they are checked and sent. Only the first
     * empty field is reported in txtError3, so the user ID message hides a blank mobile field.
     */
    private void Submit()
    {
        String userID = edtUserid.getText().toString().toUpperCase().trim();
        String mobile = edtMobile.getText().toString().toUpperCase().trim();

        boolean allValid = true;

        if (userID.equals("")) {

            allValid = false;
            txtError3.setText("Invalid UserID");
        } else if (mobile.equals("")) {

            allValid = false;
            txtError3.setText("Invalid PAN/Mobile");
        }

        if(allValid)
        {
            // The result is set and the activity finished before the request starts, so the caller
            // sees RESULT_OK whatever connectOpsForForgotten then does. With isPassword true the
            // call gets false.
            setResult(RESULT_OK, new Intent());
            finish();
            MyGlobal.connectOpsForForgotten(!isPassword, userID, mobile);
        }
    }


    @Override
    public void onClick(View v) {

        // Back reports RESULT_CANCELED explicitly. Cancel just finishes, which leaves the Android
        // default result, also RESULT_CANCELED.
        switch (v.getId()){
            case R.id.img_back:
                setResult(RESULT_CANCELED, new Intent());
                finish();
                break;

            case R.id.btn_submit:
                Submit();
                break;

            case R.id.btn_cancel:
                finish();
                break;
        }
    }
}
