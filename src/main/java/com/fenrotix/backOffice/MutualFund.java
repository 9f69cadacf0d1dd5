/*
 * Shows a mutual fund portal inside a WebView under a header with a back button. onCreateView
 * inflates the layout, binds the views and keeps the activity's fragment manager; onViewCreated
 * then relies on those bound fields to set the title and load a URL built from the logged-in
 * client code and a session number. Tapping back pops the fragment back stack. Page load errors
 * from either WebViewClient callback are shown as a short toast.
 */
package com.fenrotix.backOffice;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.fenrotix.R;
import com.fenrotix.customfont.CustomText;
import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.protocols.Packet;

public class MutualFund extends Fragment {

    ImageView imgBack;
    RelativeLayout relHeader;
    CustomText txtHeader;
    WebView webview;
    private FragmentManager fragmentManager;

    /**
     * Arguments are an empty Bundle, so the fragment carries no per-instance input.
     */
    public static MutualFund newInstance() {
        MutualFund fragment = new MutualFund();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Stored for the back button; getActivity() must be attached here, since onViewCreated and
        // the click listener use this field later.
        fragmentManager = getActivity().getSupportFragmentManager();
        View v = inflater.inflate(R.layout.fragment_info_webview, container, false);
        imgBack = (ImageView) v.findViewById(R.id.img_back);
        txtHeader = (CustomText) v.findViewById(R.id.txt_header);
        relHeader = (RelativeLayout) v.findViewById(R.id.rel_header);
        webview = v.findViewById(R.id.webview);


        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With an empty back stack this does nothing.
                fragmentManager.popBackStack();
            }
        });

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        txtHeader.setText("Mutual Fund");
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // The session number is recomputed each time the view is created, so every load sends a
        // fresh value.
        String urlMF = "https://mf.funds-portal.example:8092/MFONLINE/DirectAccess?ClientCode=" + MyGlobal.userID + "&SessionNo=" + Packet.nowAsSecondsSince1980() + "&Source=SARAL";

        Log.d("TAG", "===>" + urlMF);
        webview.loadUrl(urlMF);

        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(getActivity(), description, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Forwards the newer error callback to the older signature so both report through
                // one toast.
                onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
            }
        });
    }
}
