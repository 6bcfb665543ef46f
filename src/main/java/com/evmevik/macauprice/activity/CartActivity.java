/*
 * Shows the shopping basket as a web page and keeps the locally stored basket in step with actions
 * taken on that page. The comma-separated item ids saved under the "incart" preference become
 * query parameters of the page address. When a loaded page's address carries action=remove or
 * action=clear, dealUrlQuery edits that preference to match. Sharing draws from a different
 * source, the keys of MainActivity.cartMap, and places the link, image and text into SysConstant
 * fields before opening the share dialog.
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
import com.evmevik.macauprice.util.AppUtil;
import com.evmevik.macauprice.util.ITAnalytics;
import com.evmevik.macauprice.util.PreferencesUtils;
import com.evmevik.macauprice.util.SysConstant;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class CartActivity extends Activity implements View.OnClickListener {
	/**
	 * Holds the full basket page address, built in onCreate.
	 */
	private String shopping;
	/**
	 * Counts the ids found in the stored basket; getQueryItemId sets it.
	 */
	private int item_count=0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.shopcart);
		
		// An empty cartMap leaves nothing to share, so the share button is hidden; this is checked
		// only once, at creation.
		if(MainActivity.cartMap.size()==0){
			findViewById(R.id.shopcartshare).setVisibility(View.GONE);
		}
		final View pbProgress = findViewById(R.id.pbProgress);

		WebView webView = (WebView) findViewById(R.id.browsertest_browser_wv);

		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// keep link navigation inside this WebView
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				pbProgress.setVisibility(View.GONE);
				// Runs for every finished page, including pages reached through links, so each
				// remove or clear action reported in a page address is applied to the stored
				// basket.
				int qindex= url.indexOf("?");
				if(qindex!=-1){
					String query = url.substring(qindex+1);
					dealUrlQuery(query);
				}
				
				super.onPageFinished(view, url);
			}
		});
		// The concatenation is evaluated left to right, so getQueryItemId runs and sets item_count
		// before numofitem is appended. For example, incart "12,34" gives
		// "&items[]=12&items[]=34&numofitem=2".
		shopping = "https://www.consumer.gov.mo/supermarket/cc_basket.aspx?lan="+SysApplication.SysLan+"&sid=YOUR_API_SID&size=4"+getQueryItemId()+"&numofitem="+item_count;
		webView.loadUrl(shopping);
		findViewById(R.id.gobackbn).setOnClickListener(this);
		findViewById(R.id.shopcartshare).setOnClickListener(this);
		
		ITAnalytics.getInstance().SetTrack("S17", "Cart");
		
	}
	/**
	 * With action=remove, everything after "data=" to the end of the query is taken as the item to
	 * remove; action=clear empties the basket. Remove is tested first, and other queries are
	 * ignored.
	 */
	private void dealUrlQuery(String query){
		if(query.contains("action=remove")){
			removeItemInCart(query.substring(query.indexOf("data=")+5));
		}else if(query.contains("action=clear")){
			clearIncart();
		}
	}
	private void clearIncart(){
		PreferencesUtils.putString("incart", "");
	}
	/**
	 * Removes only the first stored id equal to item, so a duplicate id stays. An id not in the
	 * list leaves the contents unchanged, though the preference is still rewritten.
	 */
	private void removeItemInCart(String item){
		String incart = PreferencesUtils.getString("incart");
		String[] items = incart.split(",");
		List<String> itemList = new ArrayList<String>(Arrays.asList(items));
		int itemIndex= itemList.indexOf(item);
		if(itemIndex>=0){
			itemList.remove(itemIndex);
		}
		PreferencesUtils.putString("incart", String.join(",", itemList));
	}
	/**
	 * Turns the stored ids into repeated items[] parameters and records their count; a blank or
	 * whitespace-only value gives an empty string and a count of zero.
	 */
	private String getQueryItemId(){
		String query = "";
		String incart =PreferencesUtils.getString("incart");
		
		if(incart.trim().isEmpty()){
			item_count=0;
			return query;
		}
		String[] items =incart.split(",");
		int count=0;
		for(String item:items){
			query+= "&items[]="+item;
			count++;
		}
		item_count=count;
		return query;
	}
	/**
	 * Numbers the cartMap keys item1, item2 and so on, in the key set's iteration order; the first
	 * gets "?" and the rest "&". For example, keys a and b give "?item1=a&item2=b", followed by
	 * lan and sid.
	 */
	private String getQueryItemIdforshare(){
		
		java.util.Set<String> set = MainActivity.cartMap.keySet();
		
		Iterator<String> it = set.iterator();

		StringBuffer result = new StringBuffer();
		int i=0;
		while(it.hasNext()){
			i++;
			if(i==1)
				result.append("?item"+i+"="+it.next());
			else
				result.append("&item"+i+"="+it.next());
		}

		result.append("&lan="+SysApplication.SysLan+"&sid=YOUR_API_SID");
		
		return result.toString();
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gobackbn:
			finish();
			break;
		case R.id.shopcartshare:
			// getShareUrl fills the SysConstant share fields first, so they hold this basket's
			// values by the time AppUtil.showShare is called.
			getShareUrl();
			AppUtil.showShare(this);
			break;
		}
	}

	private void getShareUrl() {
		
		SysConstant.share_url = "http://api02.consumer.gov.mo/S_Basket.aspx"+getQueryItemIdforshare();
		
		SysConstant.share_imgurl = SysConstant.share_imgurl_start + "10.png";
		
        // The share text follows SysApplication.SysLanguage: 1 gives Chinese, 2 Portuguese and
        // anything else English.
        if (SysApplication.SysLanguage == 1) {
        	SysConstant.share_str ="由超市物價情報站分享購物籃.";
        }else if (SysApplication.SysLanguage == 2) {
        	SysConstant.share_str = "Partilhar o cesto de compras a partir do posto das informações.";
        } else {
        	SysConstant.share_str = "Share shopping basket from Supermarket Price Information Platform.";
        }
	}
}
