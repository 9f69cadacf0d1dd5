/*
 * Shows a titled web page: the header text and the address come from the fragment's arguments
 * under the keys "TITLE" and "URL". onCreateView inflates the layout, binds the views and caches
 * the host activity's support FragmentManager. onViewCreated then makes the back image pop that
 * manager's back stack, turns on JavaScript, starts loading the address and installs a
 * WebViewClient that shows each load error as a short toast.
 */
package com.fenrotix.fragments.drawers;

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

import com.fenrotix.R;
import com.fenrotix.customfont.CustomText;

public class InformationWebviewFragment extends Fragment {

    /**
     * Taken from the host activity in onCreateView, so the back button pops the activity's back
     * stack rather than a child one.
     */
    private FragmentManager fragmentManager;
    ImageView imgBack;
    CustomText txtHeader;
    RelativeLayout relHeader;
    WebView webview;

    /**
     * onViewCreated reads "TITLE" and "URL" from this Bundle, so callers must put both keys into
     * it before the fragment is shown.
     */
    public static InformationWebviewFragment newInstance() {
        InformationWebviewFragment informationWebviewFragment = new InformationWebviewFragment();
        Bundle args = new Bundle();
        informationWebviewFragment.setArguments(args);
        return informationWebviewFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentManager = getActivity().getSupportFragmentManager();

        View rootView = inflater.inflate(R.layout.fragment_info_webview, container, false);
        imgBack = (ImageView) rootView.findViewById(R.id.img_back);
        txtHeader = (CustomText) rootView.findViewById(R.id.txt_header);
        relHeader = (RelativeLayout) rootView.findViewById(R.id.rel_header);
        webview = (WebView) rootView.findViewById(R.id.webview);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmentManager.popBackStack();
            }
        });

        String name = getArguments().getString("TITLE");
        String url = getArguments().getString("URL");

        txtHeader.setText(name);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.loadUrl(url);

        // Only the error callbacks are overridden; page navigation keeps the default WebViewClient
        // behaviour.
        webview.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(getActivity(), description, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                onReceivedError(view,
                        error.getErrorCode(),
                        error.getDescription().toString(),
                        request.getUrl().toString());
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
