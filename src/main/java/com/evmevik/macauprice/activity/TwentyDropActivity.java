/*
 * Shows one web page in a WebView, with the app language as a parameter. The page opens links
 * ending in ".pdf" in an external viewer and loads every other link in place. The back button
 * closes the screen, and the screen records an analytics track when it is created.
 */
package com.evmevik.macauprice.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talmetec.ui.R;
import com.evmevik.macauprice.app.SysApplication;
import com.evmevik.macauprice.util.ITAnalytics;

public class TwentyDropActivity extends Activity implements View.OnClickListener{
    private WebView webView;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.twenty_drop_activity);
        findViewById(R.id.back_btn).setOnClickListener(this);

        webView = (WebView) findViewById(R.id.webView);
        browseTo("");
        // Records the "S16" / "twentyDrop" track every time the screen is created.
        ITAnalytics.getInstance().SetTrack("S16", "twentyDrop");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
        }
    }

    /**
     * Loads a fixed page with SysApplication.SysLan as the lan parameter, then installs the client
     * that routes PDF links.
     */
    private void browseTo(String url) {
        webView.loadUrl("http://api02.consumer.gov.mo/twentydrop.aspx?lan=" + SysApplication.SysLan);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The test is case-sensitive and needs ".pdf" at the very end, so a PDF URL that
                // has a query string loads in the WebView.
                if(url.endsWith(".pdf")){
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                } else{
                    return false;
                }
            }
        });
    }

    private class Callback extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return (false);
        }
    }

}
