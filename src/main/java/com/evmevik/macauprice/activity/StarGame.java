/*
 * Shows a promotion page in a JavaScript-enabled WebView, choosing the start address from a
 * host-status request. onCreate sets up a WebViewClient whose URL hooks pass any query string to
 * dealUrlQuery, which may open PDFs in StaticPage or finish the activity. checkHostStatus then
 * reports through an SRGCallBack, and the callback loads either the api03 or the www address into
 * main. The first page loads only after that request has answered. The back key asks for
 * confirmation before finishing.
 */
package com.evmevik.macauprice.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.afollestad.bridge.Bridge;
import com.afollestad.bridge.BridgeException;
import com.afollestad.bridge.Callback;
import com.afollestad.bridge.Request;
import com.afollestad.bridge.Response;
import com.talmetec.ui.R;
import com.evmevik.macauprice.util.DataManager;
import com.evmevik.macauprice.util.MyChromeClient;
import com.evmevik.macauprice.util.PreferencesUtils;
import com.evmevik.macauprice.util.RObj;

import org.json.JSONException;

public class StarGame extends Activity{
    /**
     * Set up in onCreate and filled later by the host-status callback, so it stays blank until the
     * request answers.
     */
    public WebView main;
    public MyChromeClient myChromeClient;
    public String inGameLan = "cn";
    public String version;
    public static final int MY_PERMISSIONS_REQUEST_WRITE_STORAGE = 2;
    public static final int MY_PERMISSIONS_REQUEST_CAMERA = 3;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); //对应onPause,onRestart,onDestroy
        setContentView(R.layout.stargame_main_activity); //显示控件
        main = (WebView)findViewById(R.id.main);
        myChromeClient = new MyChromeClient(this);
        main.setWebChromeClient(myChromeClient);

        // Form data and the whole cache, disk files included because of true, are cleared before
        // anything loads, so each launch fetches the pages fresh.
        main.clearFormData();
        main.clearCache(true);
        main.getSettings().setJavaScriptEnabled(true);
        main.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only URLs with a '?' are checked. For "page.aspx?action=exit" the query is
                // "action=exit", so dealUrlQuery finishes the activity and returns false, and true
                // is returned here so the WebView does not load it.
                int betweenPoint = url.indexOf("?");
                if(betweenPoint!=-1){
                    String query = url.substring(betweenPoint + 1);
                    if(!dealUrlQuery(url, query)){
                        return true;
                    }
                }
                // Returning true cancels the original navigation in favour of the rewritten one.
                // The stored in-cart value is appended with '&', which relies on the URL already
                // carrying a query.
                if(url.toLowerCase().contains("supermarketitemlistpage.aspx")){
                    view.loadUrl(url.concat("&incart=" + PreferencesUtils.getString("incart")));
                    return true;
                }
                else if(url.toLowerCase().contains(".pdf")) {
                    // A PDF link with a query has already gone to StaticPage in dealUrlQuery,
                    // which checks without lowercasing, so this branch mainly sees query-less
                    // links. If no viewer handles ACTION_VIEW, the error is logged and the
                    // navigation is still cancelled.
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    return true;
                }

                return false;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Called for every resource request, not just page navigations, so dealUrlQuery
                // can also react to subresource URLs. Its result is ignored here, and null lets
                // the WebView load the resource itself.
                int betweenPoint = url.indexOf("?");
                if(betweenPoint!=-1) {
                    String query = url.substring(betweenPoint + 1);
                    dealUrlQuery(url, query);
                }

                return null;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });

        // Whichever branch the callback takes, main receives exactly one start URL.
        checkHostStatus(new SRGCallBack() {
            @Override
            public void finishCheckHostStatus(RObj obj) {
                String targetURL = "https://api03.consumer.gov.mo/game/star/promote?lang=" +
                        DataManager.getInstance().getLanguage(StarGame.this)+
                        "&sid=YOUR_PROMOTE_SID&v="+
                        DataManager.getInstance().appversion;
                // Only a data value of exactly "api02" switches to the www host. Any other value
                // keeps the api03 address.
                if(obj.data.equals("api02")){
                    targetURL = "https://www.consumer.gov.mo/MacauPriceApp/promote_cc.aspx?lang="+
                            DataManager.getInstance().getLanguage(StarGame.this)+
                            "&sid=YOUR_PROMOTE_SID&v="+
                            DataManager.getInstance().appversion;
                }
                main.loadUrl(targetURL);
            }

            @Override
            public void failCheckHostStatus() {
                // Same address as the default in the success branch, so a failed check behaves
                // like any reply other than "api02".
                String targetURL = "https://api03.consumer.gov.mo/game/star/promote?lang=" +
                        DataManager.getInstance().getLanguage(StarGame.this)+
                        "&sid=YOUR_PROMOTE_SID&v="+
                        DataManager.getInstance().appversion;
                main.loadUrl(targetURL);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    protected void onRestart() {
        super.onRestart(); //对应onCreate,onPause,onDestroy
    }

    @Override
    protected void onPause() {
        super.onPause(); //对应onCreate
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key always raises the exit dialog instead of stepping back through the
        // WebView's history. Cancel only dismisses the dialog, and OK finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            super.onKeyDown(keyCode, event);
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setMessage(this.getResources().getString(R.string.MSG_IS_EXIT))
                    .setCancelable(false)
                    .setNegativeButton(this.getResources().getString(R.string.BTN_CAN), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setPositiveButton(this.getResources().getString(R.string.BTN_OK), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            StarGame.this.finish();
                        }
                    });
            alertDialog.create().show();
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * checkHostStatus calls exactly one of these two methods for each request: finish when all
     * three keys parse, fail otherwise.
     */
    private interface SRGCallBack{
        public void finishCheckHostStatus(RObj obj);
        public void failCheckHostStatus();
    }

    /**
     * Sends an asynchronous GET through Bridge. The body is parsed as JSON once for each key that
     * is read.
     */
    private void checkHostStatus(final SRGCallBack callBack){

        Bridge.get("https://www.consumer.gov.mo/api02/api/stargame/hoststatus?sid=YOUR_HOST_STATUS_SID&v=0.0.1").request(new Callback() {
            @Override
            public void response(Request request, Response response, BridgeException error) {
                // request failed: fall back to the default host
                if (error != null || response == null) {
                    callBack.failCheckHostStatus();
                    return;
                }
                try {
                    RObj obj = new RObj();
                    // getString throws JSONException when a key is missing; the default host is
                    // then used, as on a failed request.
                    obj.success = response.asJsonObject().getString("success");
                    // This value is the one the callback compares to pick the host.
                    obj.data = response.asJsonObject().getString("data");
                    obj.error = response.asJsonObject().getString("error");
                    callBack.finishCheckHostStatus(obj);

                } catch (JSONException e) {
                    e.printStackTrace();
                    callBack.failCheckHostStatus();
                } catch (BridgeException e) {
                    e.printStackTrace();
                    callBack.failCheckHostStatus();
                }
            }
        });
    }

    /**
     * Asks for CAMERA only when it is not already granted; otherwise it just logs.
     */
    private void checkCameraPermission(){
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED)
        {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    1);
        }
        else{
            Log.d("debug","granted");

        }
    }

    /**
     * Returns false when it has handled the URL itself (opened StaticPage or finished) and true to
     * let the caller carry on. ".pdf" is tested first, so a PDF link carrying action=exit opens
     * the PDF. "action=appexit" does not contain "action=exit", which is why it has its own
     * branch.
     */
    private boolean dealUrlQuery(String url, String query){
        if(url.contains(".pdf")) {
            Intent intent = new Intent(StarGame.this,StaticPage.class);
            // SINGLE_TOP with CLEAR_TOP reuses a StaticPage already in the task, clearing the
            // activities above it, instead of stacking another copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("link", url);
            StarGame.this.startActivity(intent);
            return  false;
        }
        else if(query.contains("action=appexit")) {
            finish();
            return false;
        }
        else if(query.contains("action=exit")){
            finish();
            return false;
        }

        return true;
    }
}
