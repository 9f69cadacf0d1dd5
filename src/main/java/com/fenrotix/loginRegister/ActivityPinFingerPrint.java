/*
 * Screen whose layout has buttons for mpin, fingerprint and do-not-register choices. onCreate
 * binds all the views, but only the back image gets a listener, and it closes the screen. Two
 * helpers query the device: one checks fingerprint hardware and enrolment, and the other reports
 * whether a secure lock screen is set.
 */
package com.fenrotix.loginRegister;

import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.fenrotix.R;

public class ActivityPinFingerPrint extends AppCompatActivity {


    AppCompatImageView img_back;
    AppCompatTextView txt_name, txt_id, txt_switch_account;
    AppCompatButton btn_mpin, btn_fingerprint, btn_do_not_register;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_finger_print);

        img_back = findViewById(R.id.img_back);
        txt_name = findViewById(R.id.txt_name);
        txt_id = findViewById(R.id.txt_id);
        txt_switch_account = findViewById(R.id.txt_switch_account);
        btn_mpin = findViewById(R.id.btn_mpin);
        btn_fingerprint = findViewById(R.id.btn_fingerprint);
        btn_do_not_register = findViewById(R.id.btn_do_not_register);

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


    }


    /**
     * The checks run in order: hardware first, then at least one enrolled fingerprint.
     * FingerprintManager exists only from API 23 (M), so on older versions nothing is checked at
     * all.
     */
    public void checkDeviceStatus(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            FingerprintManager fingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
            if (!fingerprintManager.isHardwareDetected()){
                // Device doesn't support fingerprint authentication
            }
            else if (!fingerprintManager.hasEnrolledFingerprints()){
                // No fingerprint found
            }else{
                // Everything is ready for fingerprint authentication
            }
        }

    }

    // This can be called from any Activity to check if the Device has a Secure Screen
    public static boolean isDeviceSecure(Context context) {
        // KeyguardManager.isDeviceSecure needs API 23, so this method returns false on every older
        // device. On newer devices it returns true when a PIN, pattern or password is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // KEYGUARD_SERVICE is the Context constant inherited through the activity class, which
            // is why this static method can use it without a qualifier.
            KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(KEYGUARD_SERVICE);
            return keyguardManager.isDeviceSecure();
        } else {
            return false;
        }
    }


}
