/*
 * Inflates the privacy layout and points its WebView at a page inside the app package, with no
 * network call or shared state.
 */
package com.meldalia.smartfsm.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.meldalia.smartfsm.R;
import com.meldalia.smartfsm.base.BaseFragment;

/**
 * Shows the privacy policy page shipped in the app's assets.
 */
public class PrivacyPolicyFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_privacy_policy, container, false);
        WebView webView = (WebView) mView.findViewById(R.id.webview);
        webView.loadUrl("file:///android_asset/privacy_policy.html");
        return mView;
    }
}
