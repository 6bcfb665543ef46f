/*
 * Shows the market price site in a WebView with JavaScript on. The start URL is the
 * "market-getCat" property from DataManager plus the current SysApplication.SysLan language and a
 * sid. A WebViewClient keeps links inside the view and shows the back button only on lowest price
 * or market price pages. The back button steps back through the WebView history, and home closes
 * the activity.
 */
package com.evmevik.macauprice.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talmetec.ui.R;
import com.evmevik.macauprice.app.SysApplication;
import com.evmevik.macauprice.util.DataManager;
import com.evmevik.macauprice.util.ITAnalytics;

public class MarketPriceMainActivity extends Activity implements View.OnClickListener {

    private View back_btn;
    private WebView browser;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_price_main);
        back_btn = findViewById(R.id.back_btn);
        View home_btn = findViewById(R.id.home_btn);
        back_btn.setOnClickListener(this);
        home_btn.setOnClickListener(this);
        browser = (WebView) findViewById(R.id.webView);
        WebSettings settings = browser.getSettings();
        settings.setJavaScriptEnabled(true);
        String language = "cn";
        Log.d("Tag", language);
        String url_str = DataManager.getInstance().getProperty("market-getCat");
        // For example, language "cn" gives <market-getCat value>?lan=cn&sid=YOUR_MARKET_SID.
        String url = url_str + "?lan=" + SysApplication.SysLan + "&sid=YOUR_MARKET_SID";
        ITAnalytics.getInstance().SetTrack("S20", "MarketMain");
        browser.setWebViewClient(new WebViewClient() {

            // Loading the link in the same view keeps navigation inside the app instead of handing
            // it to an external browser.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Both sides are lowercased, so a URL containing "marketprice" in any mix of case
                // also shows the back button.
                if (url.toLowerCase().contains("MarketItemLowestPrice".toLowerCase()) || url.toLowerCase().contains("MarketPrice".toLowerCase())) {
                    back_btn.setVisibility(View.VISIBLE);
                } else
                    back_btn.setVisibility(View.INVISIBLE);
            }
        });
        browser.loadUrl(url);
    }

    private void browseTo(String url) {
        browser.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                // Goes back in the WebView's own history rather than closing the activity.
                browser.goBack();
                break;
            case R.id.home_btn:
                finish();
                break;
        }
    }
}
