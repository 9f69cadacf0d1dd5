/*
 * Shows the back-office web page at BackOffice.link in a WebView with JavaScript enabled, under a
 * header titled "Back Office". onCreateView inflates the layout and wires the back arrow to pop
 * the activity's fragment back stack. onViewCreated then configures the WebView and starts the
 * load. Load errors from either WebViewClient callback appear as a short Toast that shows the
 * error description.
 */
package com.fenrotix.backOffice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.fenrotix.BackOffice;
import com.fenrotix.R;
import com.fenrotix.customfont.CustomText;

public class BODirectLogin extends Fragment {

    ImageView imgBack;
    CustomText txtHeader;
    RelativeLayout relHeader;
    WebView webview;
    private FragmentManager fragmentManager;

    /**
     * Attaches an empty Bundle; the fragment reads no arguments from it.
     */
    public static BODirectLogin newInstance() {
        BODirectLogin fragment = new BODirectLogin();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Taken from the hosting activity, so the back arrow pops the top entry of the activity's
        // back stack.
        fragmentManager = getActivity().getSupportFragmentManager();
        View view = inflater.inflate(R.layout.fragment_info_webview, container, false);
        imgBack = (ImageView) view.findViewById(R.id.img_back);
        txtHeader = (CustomText) view.findViewById(R.id.txt_header);
        relHeader = (RelativeLayout) view.findViewById(R.id.rel_header);

        webview = view.findViewById(R.id.webview);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragmentManager.popBackStack();
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        txtHeader.setText("Back Office");
        webview.getSettings().setJavaScriptEnabled(true);
        webview.loadUrl(BackOffice.link);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(getActivity(), description, Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
                // The request-based callback forwards its code, description and URL to the
                // four-argument callback, so both kinds of error produce the same Toast.
                onReceivedError(view, rerr.getErrorCode(), rerr.getDescription().toString(), req.getUrl().toString());
            }
        });

    }
}
