/*
 * Screen that opens a biometric login prompt when the fingerprint image is tapped and reports each
 * outcome with a toast. The prompt, its callback and its settings are built as fields when the
 * activity object is created, before onCreate runs. onCreate then binds the views and wires the
 * tap to authenticate. Callbacks arrive on a single background thread, so each one moves to the UI
 * thread before it shows anything.
 */
package com.fenrotix.loginRegister;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.biometric.BiometricPrompt;
import androidx.fragment.app.FragmentActivity;

import com.fenrotix.R;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ActivityFingerPrint extends AppCompatActivity {

    AppCompatImageView img_back, img_finger;
    AppCompatTextView txt_name, txt_id, txt_another_account;

    /**
     * BiometricPrompt delivers every callback on this executor, which is a thread other than the
     * main one.
     */
    Executor newExecutor = Executors.newSingleThreadExecutor();
    FragmentActivity activity = this;
    BiometricPrompt myBiometricPrompt = new BiometricPrompt(activity, newExecutor, new BiometricPrompt.AuthenticationCallback() {
        @Override
        public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
            super.onAuthenticationError(errorCode, errString);
            // Toasts have to be shown from the main thread, which is why each callback wraps its
            // toast in runOnUiThread. On error, the text supplied by the system is shown as it is.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(ActivityFingerPrint.this, errString, Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
            super.onAuthenticationSucceeded(result);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(ActivityFingerPrint.this, "Fingerprint recognised successfully",
                            Toast.LENGTH_SHORT).show();
                }
            });
        }

        // Called when a fingerprint is read but does not match. The prompt stays open for another
        // try, unlike the error case, which ends it.
        @Override
        public void onAuthenticationFailed() {
            super.onAuthenticationFailed();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(ActivityFingerPrint.this, "Fingerprint not recognised", Toast.LENGTH_SHORT).show();
                }
            });
        }
    });
    /**
     * setDeviceCredentialAllowed(true) lets the user unlock with the device PIN, pattern or
     * password instead of a fingerprint.
     */
    final BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
            .setTitle("Login")
            .setSubtitle("Confirm fingerprint to continue")
            .setDeviceCredentialAllowed(true)
            .build();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finger_print);

        img_back = findViewById(R.id.img_back);
        img_finger = findViewById(R.id.img_finger);
        txt_name = findViewById(R.id.txt_name);
        txt_id = findViewById(R.id.txt_id);
        txt_another_account = findViewById(R.id.txt_another_account);


        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });


        img_finger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap opens a new prompt with the same settings, so the user can retry after
                // an error has closed the previous one.
                myBiometricPrompt.authenticate(promptInfo);

            }
        });


    }

}
