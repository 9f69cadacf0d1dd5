/*
 * Shows a fixed web page in an in-app WebView with JavaScript enabled, and a back button that pops
 * the fragment back stack.
 */
package com.fenrotix.fragments.drawers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.fenrotix.R;

public class IPOFragment extends Fragment {


    ImageView imgBack;

    WebView wb;
    private FragmentManager fragmentManager;
    
    public static IPOFragment newInstance() {
        IPOFragment fragment = new IPOFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        fragmentManager = getActivity().getSupportFragmentManager();

          View view = inflater.inflate(R.layout.fragment_ipo, container, false);
        imgBack = (ImageView) view.findViewById(R.id.img_back);
        wb = (WebView) view.findViewById(R.id.webview);
        wb.setWebViewClient(new AppWebViewClients());
        wb.getSettings().setJavaScriptEnabled(true);
        // The page loads as soon as the view is created, each time onCreateView runs.
        wb.loadUrl("https://kyc.broker.example/tradesapp");

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmentManager.popBackStack();
            }
        });
        return view;
    }

    /**
     * Returning true after loadUrl keeps every followed link inside this WebView, so no external
     * browser is launched.
     */
    class AppWebViewClients extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Only the default behaviour runs; nothing is done when a page finishes loading.
            super.onPageFinished(view, url);

        }
    }

}
