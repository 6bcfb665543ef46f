/*
 * Shows a consumer web page inside a JavaScript-enabled WebView, choosing its language from
 * SysApplication.SysLan, and records an analytics track when the screen opens. Links are followed
 * inside the same view, and the back button closes the activity.
 */
package com.evmevik.macauprice.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talmetec.ui.R;
import com.evmevik.macauprice.app.SysApplication;
import com.evmevik.macauprice.util.ITAnalytics;

public class SGSMainActivity extends Activity implements View.OnClickListener{
	WebView webView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sgs_main_activity);
		webView = (WebView)findViewById(R.id.webView);
		
        browseTo("");
        
        ITAnalytics.getInstance().SetTrack("S17", "SGSMain");
        
        findViewById(R.id.back_btn).setOnClickListener(this);
	}
	/**
	 * The address that is loaded is built only from SysApplication.SysLan.
	 */
	private void browseTo(String url){
		 	WebSettings webSettings = webView.getSettings();
		 	webSettings.setJavaScriptEnabled(true);
		 	webView.setWebViewClient(new WebViewClient(){
				@Override
                public boolean shouldOverrideUrlLoading(WebView view, String url){
                    // Loading the link in this view and returning true keeps navigation inside the
                    // WebView instead of handing it to another app.
                    view.loadUrl(url);
                    return true;
                }
                @Override
                public void onPageFinished(WebView view, String url){
                    super.onPageFinished(view, url);
                }

			});


		 	webView.loadUrl("https://www.consumer.gov.mo/SGS/main.aspx?lan="+SysApplication.SysLan);
	}
	/**
	 * Returning false lets the WebView load a clicked link itself.
	 */
	private class Callback extends WebViewClient{
         @Override
		 public boolean shouldOverrideUrlLoading(WebView view,String url){
             return false;
         }
    }
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;

		default:
			break;
		}
	}
	
}
