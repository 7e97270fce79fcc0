/*
 * Shows help content in a WebView, either a bundled FAQ page or an embedded video player, chosen
 * with two buttons. Each button sets the video flag, swaps the two button backgrounds and calls
 * loadWebView, which reads the flag to pick its branch. The FAQ page loads when the view is
 * created.
 */
package com.meldalia.smartfsm.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.meldalia.smartfsm.R;
import com.meldalia.smartfsm.base.BaseFragment;

public class FaqFragment extends BaseFragment {
    private Button btnFaq, btnVideo;
    private WebView webView;
    private Boolean video = false;
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Unlike the other fragments, this one runs initView in onCreateView right after
        // inflating, since initView needs only mView.
        mView = inflater.inflate(R.layout.fragment_faq, container, false);

        initView();


        return mView;
    }

    private void initView() {
        btnFaq = mView.findViewById(R.id.faq_btn);
        btnVideo = mView.findViewById(R.id.video_btn);
        webView = mView.findViewById(R.id.webview);
        loadWebView("file:///android_asset/faq.html");
        btnFaq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // video must be set before loadWebView runs, because that method picks its branch
                // from the flag and not from its argument.
                video = false;
                btnFaq.setBackgroundResource(R.drawable.btn_selected);
                btnVideo.setBackgroundResource(R.drawable.btn_white);
                loadWebView("file:///android_asset/faq.html");
            }
        });
        btnVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                video = true;
                btnFaq.setBackgroundResource(R.drawable.btn_white);
                btnVideo.setBackgroundResource(R.drawable.btn_selected);



                loadWebView("https://www.youtube.com/watch?v=gDRwfiqRypQ");
            }
        });
    }

    /**
     * In the video branch the argument is not used; an iframe HTML string is loaded instead. In
     * the FAQ branch the argument is loaded as a URL behind a blocking progress dialog.
     */
    private void loadWebView(String faq) {
        if (video) {
            DisplayMetrics metrics = new DisplayMetrics();
            mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int screen_height = metrics.heightPixels;
            int screen_width = metrics.widthPixels;
            // JavaScript is switched on for the embedded player and stays on for later FAQ loads,
            // since the FAQ branch never turns it off.
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setAllowFileAccess(true);
            webView.setWebChromeClient(new WebChromeClient());

            String video_embed_code = "<iframe " +
                    "width=100%"  +
                    " height="+  315 +
                    " src=https://www.youtube.com/embed/gDRwfiqRypQ title=YouTube video player frameborder=0 allow=accelerometer; autoplay; clipboard-write; encrypted-media; gyroscope; picture-in-picture allowfullscreen></iframe>";
            // loadData takes the markup itself rather than a URL. The iframe fills the full width
            // and is 315 pixels high.
            webView.loadData(video_embed_code, "text/html", "utf-8");
        } else {
            webView.loadUrl(faq);
            webView.requestFocus();
            // Each FAQ load makes a new non-cancelable dialog and replaces the reference to the
            // previous one.
            progressDialog = new ProgressDialog(mActivity);
            progressDialog.setMessage("Loading");
            progressDialog.setCancelable(false);
            progressDialog.show();
            // This chrome client replaces the plain one set in the video branch, so the dialog
            // closes once the page reports full progress.
            webView.setWebChromeClient(new WebChromeClient() {

                public void onProgressChanged(WebView view, int progress) {
                    // Only a progress of exactly 100 dismisses the dialog. Any exception from
                    // dismiss is printed and otherwise ignored.
                    if (progress == 100) {

                        try {
                            progressDialog.dismiss();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }
}
