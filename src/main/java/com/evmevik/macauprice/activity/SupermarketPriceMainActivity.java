/*
 * Shows a price web page in a WebView and turns links from that page into native actions. Any URL
 * with a query string goes to dealUrlQuery, either from the background request hook (posted to the
 * UI thread) or from the navigation hook, which blocks the load when an action was handled. The
 * actions are opening other screens, sharing, storing the cart item list in preferences, clearing
 * the cart map in MainActivity, and closing this screen. Item list pages are reloaded with the
 * stored cart value. A barcode returned by the scan screen is loaded as a search page in the same
 * WebView.
 */
package com.evmevik.macauprice.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talmetec.ui.R;
import com.evmevik.macauprice.app.SysApplication;
import com.evmevik.macauprice.quicksearch.QRCodeMainActivity;
import com.evmevik.macauprice.util.DataManager;
import com.evmevik.macauprice.util.PreferencesUtils;
import com.evmevik.macauprice.util.SysConstant;

public class SupermarketPriceMainActivity extends Activity implements View.OnClickListener {
    /**
     * Loaded with the start page in onCreate and reloaded by onActivityResult with a barcode
     * search page.
     */
    public WebView main;
    public String version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.supermarket_price_main_activity);

        main = (WebView) findViewById(R.id.main);
        // Passed as the lan parameter of the start page.
        String lan = DataManager.getLanguage(this);
        WebSettings webSet = main.getSettings();
        webSet.setJavaScriptEnabled(true);
        main.setWebViewClient(new WebViewClient() {

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, final String url) {
                // Only URLs with a '?' can carry an action; the query is the text after the first
                // '?', so "list.aspx?action=cart" gives "action=cart".
                final int index = url.indexOf("?");
                if (index != -1) {
                    // WebView calls this off the UI thread; the actions run on it.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            dealUrlQuery(url, url.substring(index + 1));
                        }
                    });
                }
                // Returning null lets the WebView fetch the resource itself, so this hook only
                // watches requests and never changes them.
                return null;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                int index = url.indexOf("?");
                if (index != -1) {
                    // When no action matched, dealUrlQuery returns true, and the URL goes on to
                    // the page checks below.
                    if (!dealUrlQuery(url, url.substring(index + 1)))
                        return true;
                }
                // The match ignores case. The cart value is joined with '&', so the URL is
                // expected to have a query already.
                if (url.toLowerCase().contains("supermarketitemlistpage.aspx")) {
                    view.loadUrl(url + "&incart=" + PreferencesUtils.getString("incart"));
                    return true;
                } else if(url.toLowerCase().contains(".pdf")){
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
                return false;
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        // The start page gets the language, a fixed sid and the app version from DataManager.
        main.loadUrl("https://www.consumer.gov.mo/MacauPriceApp/main.aspx?lan=" + lan + "&sid=supermarketapia012016952701&v=" + DataManager.getInstance().appversion);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Fills the shared SysConstant share fields. Language 1 builds the text from string resources,
     * language 2 uses fixed Portuguese text, and every other value uses fixed English text.
     */
    private void getShareUrl() {
        SysConstant.share_url = "http://api02.consumer.gov.mo/S_DiffPrice.aspx?sid=supermarketapia012016952701&lan=" + SysApplication.SysLan;
        SysConstant.share_imgurl = SysConstant.share_imgurl_start + "6.png";
        if (SysApplication.SysLanguage == 1) {
            SysConstant.share_str = getString(R.string.sharestr_start) + getString(R.string.menu_item3);
        } else if (SysApplication.SysLanguage == 2) {
            SysConstant.share_str = "Partilhar o ranking de produtos com diferenciação de preços superior a 50% a partir do posto das informações.";
        } else {
            SysConstant.share_str = "Share list of items with over 50% price differences from Supermarket Price Information Platform";
        }
    }


    // Returns false when the URL was handled here and the WebView should not load it.
    private boolean dealUrlQuery(String url, String query) {
        // This test is case-sensitive and checks the whole URL, not just the query. It runs before
        // any action test.
        if (url.contains(".pdf")) {
            Intent intent = new Intent(this, StaticPage.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("link", url);
            startActivity(intent);
            return false;
        }
        // Each test below is a substring match on the query, tried in this order, so the first
        // action found wins.
        if (query.contains("action=share")) {
            clickShare(url);
            return false;
        }
        if (query.contains("action=addcart")) {
            // The split is on the whole URL. "...?action=addcart&iids=3,7" stores "3,7". If
            // "iids=" is missing, appears twice, or ends the URL (split drops the trailing empty
            // part), an empty string is stored.
            String[] sarray = url.split("iids=");
            if (sarray.length == 2) {
                PreferencesUtils.putString("incart", sarray[1]);
            } else {
                PreferencesUtils.putString("incart", "");
            }
            return false;
        }
        // Clearing returns nothing early, so it falls through to return true and the page still
        // loads.
        if (query.contains("action=clear")) {
            MainActivity.cartMap.clear();
        } else if (query.contains("action=barcodesearch")) {
            Intent intent = new Intent(this, QRCodeMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // The scanned barcode comes back through onActivityResult under the same request code.
            startActivityForResult(intent, QRCodeMainActivity.RESULT_CODE_QRCODEMAIN);
            return false;

        } else if (query.contains("action=quicksearch")) {
            Intent intent = new Intent(this, QuickSearchActivty.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            return false;
        } else if (query.contains("action=diffprice")) {
            // The load is blocked and nothing else is done.
            return false;
        } else if (query.contains("action=twentyitem")) {
            Intent intent = new Intent(this, TwentyDropActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            return false;
        } else if (query.contains("action=sgs")) {
            Intent intent = new Intent(this, SGSMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            return false;
        } else if (query.contains("action=cart")) {
            Intent intent = new Intent(this, CartActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            return false;
        } else if (query.contains("action=appexit")) {
            finish();
            return false;
        } else if (query.contains("action=exit")) {
            finish();
            return false;
        }
        // Reached when no action matched or after a clear; true tells the caller to let the load
        // continue.
        return true;
    }

    /**
     * Sends the full URL as plain text through the system chooser.
     */
    private void clickShare(String url) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, url);
        startActivity(Intent.createChooser(sendIntent, "share"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // resultCode is only printed; any returned intent starts a barcode search.
        if (requestCode == QRCodeMainActivity.RESULT_CODE_QRCODEMAIN && intent != null) {
            String result = intent.getStringExtra("barcode");
            System.out.println("Result code = " + resultCode);
            System.out.println("Message returned = " + result);

            // The barcode is URL-encoded before it is appended as the code parameter.
            String url = String.format("%s%s", "https://www.consumer.gov.mo/MacauPriceApp", "/searchItemWithBarcode.aspx?lan=" + DataManager.getLanguage(this) + "&sid=supermarketapia012016952701&v=" + DataManager.getInstance().appversion + "&code=" + Uri.encode(result));
            main.loadUrl(url);
        }
    }
}
