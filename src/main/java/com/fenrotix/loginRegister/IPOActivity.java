/*
 * Shows the IPO web page full screen from the login flow, reusing the fragment_ipo layout; the
 * back image simply closes the activity.
 */
package com.fenrotix.loginRegister;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenrotix.R;

/**
 * The drawer's IPO page (IPOFragment) for the login screen: same layout and address.
 */
public class IPOActivity extends AppCompatActivity {

    ImageView imgBack;
    WebView wb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_ipo);

        imgBack = findViewById(R.id.img_back);
        wb = findViewById(R.id.webview);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        wb.setWebViewClient(new WebViewClient());
        // WebView has JavaScript off by default; this turns it on for the loaded page.
        wb.getSettings().setJavaScriptEnabled(true);
        wb.loadUrl("https://kyc.broker.example/tradesapp");

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish returns to whatever started this activity.
                finish();
            }
        });
    }
}
