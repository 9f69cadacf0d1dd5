/*
 * Hosts a web page inside the app: onCreate inflates a shared web-view layout, titles its header,
 * enables JavaScript and loads one fixed account-opening address, and the back image simply closes
 * the activity.
 */
package com.fenrotix.loginRegister;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenrotix.R;
import com.fenrotix.customfont.CustomText;

/**
 * Shows the broker's online account opening (e-KYC) page, the one the IPO page also uses.
 */
public class OpenAccountActivity extends AppCompatActivity {

    ImageView imgBack;
    CustomText txtHeader;
    WebView wb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_info_webview);

        imgBack = findViewById(R.id.img_back);
        txtHeader = findViewById(R.id.txt_header);
        wb = findViewById(R.id.webview);

        txtHeader.setText("Open Account");
        // A plain WebViewClient keeps links the page opens inside this WebView instead of handing
        // them to an outside browser.
        wb.setWebViewClient(new WebViewClient());
        wb.getSettings().setJavaScriptEnabled(true);
        wb.loadUrl("https://kyc.broker.example/tradesapp");

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing returns to whichever screen started this one.
                finish();
            }
        });
    }
}
