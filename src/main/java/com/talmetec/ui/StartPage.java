/*
 * Hosts the app's start screen: a WebView showing a remote start page whose links drive native
 * actions, such as opening partner apps, switching language, keeping the cart list and sending the
 * device's location back to the page. onCreate prepares location and notification permissions, the
 * views and the language, then loads the page and starts a version check. A "no update" answer to
 * that check downloads the partner station list into iplist and checks the user agreement.
 * Navigations pass through shouldOverrideUrlLoading, which hands any query to dealUrlQuery and
 * then serves the init-supermarket and request-location actions with one-shot location callbacks.
 * Only one such callback is kept, in onceLocationCallback, so each action removes the old one
 * before storing its own.
 */
package com.talmetec.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.talmetec.ui.app.SysApplication;
import com.talmetec.ui.fcm.ServerUtilities;
import com.talmetec.ui.json.OtherStationItems;
import com.talmetec.ui.json.OtherStationItemsArray;
import com.talmetec.ui.util.DataManager;
import com.talmetec.ui.util.PreferencesUtils;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONException;
import org.json.JSONObject;

    /**
     * 首頁選單
     */
     public class StartPage extends AppCompatActivity implements View.OnClickListener,
            ActivityCompat.OnRequestPermissionsResultCallback {


        private static final String TAG = "StartPage";
        private FusedLocationProviderClient fusedLocationClient;
        /**
         * Compared with requestCode in onActivityResult; LanguageActivity is started with request
         * code 0, so its result never enters that branch.
         */
        public static int RESULT_CODE_QRCODEMAIN = 1;

        /**
         * Shared by every location action: high accuracy and a 10 second interval, set in
         * prepareGPSService.
         */
        private LocationRequest locationRequest;

        /**
         * Holds the one location callback in use; each location action replaces it, and
         * stopOnceLocationUpdates removes whatever it holds at that moment.
         */
        private LocationCallback onceLocationCallback;

        /**
         * The code enableMyLocation requests with; onRequestPermissionsResult runs its grant and
         * deny handling only for this code.
         */
        private static final int LOCATION_PERMISSION_REQUEST_CODE = 1;
        private static final int NOTIFICATION_REQUEST_CODE = 1234;
        /**
         * Base address for the first page load and also the reference for isAppUrl, which accepts
         * only URLs with this scheme and host.
         */
        private static final String START_PAGE_URL = "https://api03.consumer.gov.mo/app/nextmacauprice/main";
        public WebView main;

        /**
         * Supermarket URL prefix ending in "&me=", stored before a fix arrives and completed with
         * "latitude,longitude" inside the location callback.
         */
        private String mUrl;

        /**
         * 定位權限是否被拒絕
         */
        private boolean permissionDenied = false;

        /**
         * Shown while the supermarket action waits for a fix, and hidden 1.3 s after the resulting
         * URL is loaded.
         */
        private View spinner;
        /**
         * Made visible by updateVersionCheck when the server reports that an update is needed.
         */
        private View updateView ;

        /**
         * Limits showPromotion to one call per activity instance; set by agreementCheck.
         */
        private boolean is_show_promotion ;


        /**
         * OkHttpClient 實例
         */
        OkHttpClient client = new OkHttpClient();




        /**
         * Set when init-supermarket has to ask for location permission, telling
         * onRequestPermissionsResult that a stored callback is waiting to start; cleared there
         * before starting it.
         */
        private boolean supermarketRequestingPermission = false;

        /**
         * Main-thread handler that moves work from WebView and OkHttp threads onto the UI thread,
         * and times the spinner.
         */
        final Handler handler = new Handler(Looper.getMainLooper());

        /**
         * Partner station entries appended by downloadData on an OkHttp thread and read by
         * dealUrlQuery on the main thread; the copy-on-write list lets both happen without
         * locking, and it stays empty until a download succeeds.
         */
        private List<OtherStationItems> iplist= new CopyOnWriteArrayList<>();


        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.start_main);
            // GPS取用
            prepareGPSService();
            // prepareGPSService above must run first, because every later location call goes
            // through fusedLocationClient.
            enableMyLocation();

            // Starts the notification permission request right away on API 33 and above; the
            // launcher's result is not acted on.
            askNotificationPermission();

            main = findViewById(R.id.main);
            spinner = findViewById(R.id.spinner_view);
            updateView = findViewById(R.id.update_view);
            View update_btn = findViewById(R.id.update_btn);

            // Opens this package's store page in the store app; when no app handles market: links,
            // ActivityNotFoundException falls back to the web store page.
            update_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String appPackageName = getPackageName();
                    try {
                         startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (ActivityNotFoundException anfe) {
                         startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                }
            });
            DataManager.getInstance().setVersion(getApplication());

            // A stored language of 0 sends the user to LanguageActivity first, and
            // onActivityResult then applies the choice through setAPKLanguage; any other value (1
            // to 3) is applied now.
            if (PreferencesUtils.getInt("language") == 0) {
                Intent intent = new Intent(this, LanguageActivity.class);
                startActivityForResult(intent, 0);
            } else {
                setAPKLanguage();
            }

            // Runs even while LanguageActivity is shown, so the start page is requested with the
            // language DataManager reports at this moment.
            setLayout();


            // The version check goes first; the station list download and the agreement check run
            // only after the server says no update is needed.
            initRoutine();

            logRegToken();

        }


        @Override
        protected void onPause() {
            super.onPause();
            // Removes the current one-shot callback, so no fix can load a URL into the WebView
            // while the activity is paused; a request still waiting for its fix is dropped.
            stopOnceLocationUpdates();
        }

        /**
         * Sets up the WebView with JavaScript on and a client that routes page actions to native
         * code, then loads the start URL carrying the language and the app version.
         */
        private void setLayout() {
            String lang = DataManager.getLanguage(this);

            WebSettings webSettings = main.getSettings();
            webSettings.setJavaScriptEnabled(true);
            // 攔截網頁傳來的動作參數
            main.setWebViewClient(new WebViewClient() {
                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                    // This runs for every request the page makes, sub-resources included, and
                    // WebView may call it off the main thread. Any URL with a query is passed to
                    // dealUrlQuery on the main thread, and its result is ignored here. Returning
                    // null lets the WebView load the resource itself.
                    int pos = url.indexOf("?");
                    if (pos != -1) {
                        String queryStr = url.substring(pos + 1);
                        handler.post(() -> dealUrlQuery(url, queryStr));
                    }
                    return null;
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning true stops the WebView from loading url itself; returning false
                    // lets it load normally.
                    Uri uri = Uri.parse(url);
                    String action = uri.getQueryParameter("action");

                    int pos = url.indexOf("?");

                    if (pos != -1) {
                        String queryStr = url.substring(pos + 1);

                        // dealUrlQuery returns false when it has consumed the action, so the
                        // navigation is cancelled; true lets the action checks below run.
                        if (dealUrlQuery(url, queryStr) == false) {
                            return true;
                        }
                    }

                    if (action!= null) {
                        if (action.contains("init-supermarket")) {
                            // Location is only sent to pages on the start page's scheme and host;
                            // other URLs are blocked without any load.
                            if (!isAppUrl(url)) {
                                return true;
                            }
                            spinner.setVisibility(View.VISIBLE);
                            mUrl = url.replace("&action=init-supermarket","") + "&me=";
                            // The old callback must be removed before the field is replaced, or it
                            // would stay registered with nothing left to remove it.
                            stopOnceLocationUpdates();

                            Log.d("[REQ-URL]", url);

                            // Here the callback is only stored; onRequestPermissionsResult
                            // starts it once MY_PERMISSIONS_REQUEST_GPS is answered.
                            if (ActivityCompat.checkSelfPermission(StartPage.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                                supermarketRequestingPermission = true;

                                onceLocationCallback = new LocationCallback() {
                                    @Override
                                    public void onLocationResult(LocationResult locationResult) {
                                        if (locationResult == null) {
                                            return;
                                        }
                                        // Takes the first non-null fix, loads the completed URL,
                                        // and removes this callback, so no later interval loads
                                        // the page again.
                                        for (Location mLastLocation : locationResult.getLocations()) {
                                            if (mLastLocation != null) {
                                                Double latitude = mLastLocation.getLatitude();
                                                Double longitude = mLastLocation.getLongitude();
                                                String mtUrl = mUrl + latitude + "," + longitude;
                                                // 帶入定位座標後載入網址
                                                view.loadUrl(mtUrl);

                                                // Hides the spinner 1.3 s after the load is issued,
                                                // on the main thread through handler.
                                                handler.postDelayed(new Runnable() {
                                                    public void run() {
                                                        spinner.setVisibility(View.INVISIBLE);
                                                    }
                                                }, 1300);
                                                stopOnceLocationUpdates();
                                            }
                                        }
                                    }
                                };
                                // The answer arrives in onRequestPermissionsResult, which starts
                                // the callback stored above whether or not access was granted;
                                // startOnceLocationUpdates then returns early if neither
                                // permission is held.
                                ActivityCompat.requestPermissions(StartPage.this,
                                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                        DataManager.MY_PERMISSIONS_REQUEST_GPS);
                            } else {
                                // 設定 GPS監聽
                                onceLocationCallback = new LocationCallback() {
                                    @Override
                                    public void onLocationResult(LocationResult locationResult) {
                                        if (locationResult == null) {
                                            return;
                                        }

                                        for (Location mLastLocation : locationResult.getLocations()) {
                                            if (mLastLocation != null) {

                                                Double latitude = mLastLocation.getLatitude();
                                                Double longitude = mLastLocation.getLongitude();
                                                String mtUrl = mUrl + latitude + "," + longitude;
                                                Log.d("[URL]", mtUrl);
                                                // 帶入定位座標後載入網址
                                                view.loadUrl(mtUrl);

                                                handler.postDelayed(new Runnable() {
                                                    public void run() {
                                                        spinner.setVisibility(View.INVISIBLE);
                                                    }
                                                }, 1300);
                                                stopOnceLocationUpdates();
                                            }
                                        }

                                    }
                                };
                                // With the permission already held, updates start now and are
                                // delivered on the main looper, so the callback may call
                                // view.loadUrl directly.
                                startOnceLocationUpdates(onceLocationCallback);
                            }



                            // The WebView never loads the init-supermarket URL itself; only the
                            // URL with coordinates is loaded.
                            return true;
                        } else if (action.contains("request-location")) {
                            // org names the page that receives the location, and it must pass
                            // isAppUrl.
                            final String org = uri.getQueryParameter("org");
                            if (!isAppUrl(org)) {
                                return true;
                            }
                            final String returnUrl = org + "?";

                            String orgSet = "";
                            Set<String> keys = uri.getQueryParameterNames();

                            for(String key : keys){
                                Log.d("URL-key", "key: " + key);
                                // contains() is used, so any key holding "action" or "org" as a
                                // substring, such as "organization", is left out too.
                                if (!key.contains("action") && !key.contains("org")) {
                                    String value = uri.getQueryParameter(key);
                                    orgSet += ("&" + key + "=" + value );
                                }
                            }

                            Log.d("URL", orgSet);
                            final String query = orgSet;
                            // Same rule as for init-supermarket: remove the previous callback
                            // before this one replaces it in the field.
                            stopOnceLocationUpdates();

                            onceLocationCallback = new LocationCallback() {
                                @Override
                                public void onLocationResult(LocationResult locationResult) {
                                    if (locationResult == null) {
                                        return;
                                    }
                                    for (Location mLastLocation : locationResult.getLocations()) {
                                        if (mLastLocation != null) {
                                            Double latitude = mLastLocation.getLatitude();
                                            Double longitude = mLastLocation.getLongitude();
                                            String responseUrl = returnUrl + query + "&me=" +latitude+","+longitude+"&action=response-location";

                                            Log.d("URL", responseUrl);
                                            view.loadUrl(responseUrl);

                                            stopOnceLocationUpdates();
                                        }
                                    }
                                }
                            };
                            startOnceLocationUpdates(onceLocationCallback);

                            return true;
                        }
                    } else if (url.toLowerCase().contains("supermarketitemlistpage.aspx") || url.toLowerCase().contains("supermarket/mobile")) {
                        view.loadUrl(url+"&incart=" + PreferencesUtils.getString("incart"));
                        return true;
                    }

                    // Anything not handled above loads normally in the WebView.
                    return false;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }
            });

            // Default used when the package lookup fails; otherwise versionName without dots, so
            // "2.3.1" is sent as appv=231.
            String version = "1.0.0";
            try {
                PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                version = pInfo.versionName;
                version = version.replace(".","");
            } catch (
                    PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            String startUrl = START_PAGE_URL + "?lang="+lang+"&appv="+version+"&version=7.0.0";
            Log.d(TAG, "setLayout: "+startUrl);
            main.loadUrl(startUrl );
        }

        /**
         * Runs native side effects for page actions found in the query; false means the navigation
         * should be cancelled and true means it may go on. Branches are tested in order and the
         * first matching substring wins.
         */
        private boolean dealUrlQuery(String url, String urlQuery) {
            if (urlQuery.contains("action=to-fuelapp")) {
                OtherStationItems ip = null;
                // Matches the station by its name in any of the three languages; the last match
                // wins, and while iplist is still empty nothing is opened.
                for (OtherStationItems ipo : iplist) {
                    if (ipo.getName().equals("燃料價格情報站") || ipo.getName().equals("Fuel Price Information Platform") || ipo.getName().equals("Posto das Informações de Preços dos Combustíveis de Macau")) {
                        ip = ipo;
                    }
                }

                if (ip != null) {
                    String sname = ip.getName();
                    String sLink = ip.getLink();
                    String packageName = ip.getPackage();

                    Intent intent = new Intent();
                    Bundle b = new Bundle();
                    PackageManager packageManager = getPackageManager();
                    // Null when the package is not installed or has no launcher activity, in which
                    // case the station's link opens in OtherStationBrowerActivity with the name as
                    // title.
                    Intent launchIntent = packageManager.getLaunchIntentForPackage(packageName);
                    if (launchIntent != null) {
                        startActivity(launchIntent);
                    } else {
                        b.putString("browerurl", sLink);
                        b.putString("statitle", sname);

                        intent.setClass(StartPage.this, OtherStationBrowerActivity.class);
                        intent.putExtras(b);

                        startActivity(intent);
                    }
                }
                return false;
            } else if (urlQuery.contains("action=to-shopapp")) {
                OtherStationItems ip = null;
                for (OtherStationItems ipo : iplist) {
                    if (ipo.getName().equals("誠信店") || ipo.getName().equals("Certified Shop") || ipo.getName().equals("Lojas Certificada")) {
                        ip = ipo;
                    }
                }

                if (ip != null) {
                    String sname = ip.getName();
                    String sLink = ip.getLink();
                    String packageName = ip.getPackage();

                    Intent intent = new Intent();
                    Bundle b = new Bundle();
                    PackageManager packageManager = getPackageManager();
                    Intent launchIntent = packageManager.getLaunchIntentForPackage(packageName);
                    if (launchIntent != null) {
                        startActivity(launchIntent);
                    } else {
                        b.putString("browerurl", sLink);
                        b.putString("statitle", sname);

                        intent.setClass(StartPage.this, OtherStationBrowerActivity.class);
                        intent.putExtras(b);

                        startActivity(intent);
                    }
                }
                return false;
            } else if (urlQuery.contains("action=to-supermarketapp")) {
                // Returns false with no side effect, so the WebView just cancels this navigation.
                return false;
            } else if (urlQuery.contains("action=to-onlinereportapp")) {
            } else if (urlQuery.contains("action=setlan-")) {
                // Takes everything after "setlan-": "action=setlan-pt" gives "pt" and language 2,
                // while "action=setlan-pt&x=1" gives "pt&x=1" and falls to the default of 1.
                String value = urlQuery.split("setlan-")[1];

                int sl = 3;
                switch (value) {
                    case "en":
                        sl = 3;
                        break;
                    case "pt":
                        sl = 2;
                        break;
                    case "cn":
                        sl = 1;
                        break;
                    default:
                        sl = 1;
                        break;
                }
                // Same stored values that setAPKLanguage reads: 1 for Locale.TAIWAN, 2 for pt-PT
                // and 3 for US English.
                PreferencesUtils.putInt("language", sl);
                setAPKLanguage();
                // Returns true, so the navigation itself continues and the page loads.
                return true;
            } else if (urlQuery.contains("clt=setlan-")) {
                String value = urlQuery.split("setlan-")[1];
                int sl = 3;
                switch (value) {
                    case "en":
                        sl = 3;
                        break;
                    case "pt":
                        sl = 2;
                        break;
                    case "cn":
                        sl = 1;
                        break;
                    default:
                        sl = 1;
                        break;
                }
                PreferencesUtils.putInt("language", sl);
                setAPKLanguage();
                return true;
            } else if (urlQuery.contains("action=to-setting")) {
                return false;
            } else if (urlQuery.contains("action=to-search-scan")) {
                return false;
            } else if (urlQuery.contains("action=addcart")) {

                // Splits the whole URL, not just the query: "...?action=addcart&iids=3,7" stores
                // "3,7", and a URL without exactly one "iids=" stores an empty list.
                String iids[] = url.split("iids=");
                if (iids.length == 2) {
                    PreferencesUtils.putString("incart", iids[1]);
                } else {
                    PreferencesUtils.putString("incart", "");
                }
                return false;
            } else if (urlQuery.contains("action=clear")) {
                return true;
            } else if (urlQuery.contains("action=cart")) {
                return false;
            } else if (urlQuery.contains("action=scan")) {
                // Hides the WebView and cancels the navigation.
                main.setVisibility(View.INVISIBLE);
                return false;
            } else if (url.contains(".pdf")) {
                if (url.contains("viewer.html")) {
                    return false;
                } else {
                    Intent i = new Intent(this, StaticPage.class);
                    // CLEAR_TOP with SINGLE_TOP reuses a StaticPage already on top of the task
                    // instead of stacking another one.
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    i.putExtra("link", url);
                    startActivity(i);
                }

                return false;
            } else if (urlQuery.contains("action=openurl")) {
                return false;
            } else if (urlQuery.contains("action=appexit")) {
                // The activity is finished, but the method still falls through to return true.
                finish();
            } else if (urlQuery.contains("action=to-cconline")) {
                // Opens the link in an external app and cancels the navigation in the WebView.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://app.consumer.gov.mo/wapp?lang=cn")));
                return false;
            }

            // Queries that match no branch, and the branches without their own return, let the
            // navigation go on.
            return true;
        }

        /**
         * Null gives false; a URL with no scheme also gives false, because equalsIgnoreCase(null)
         * is false. Example: "https:" plus the start page's host, any path, passes.
         */
        private static boolean isAppUrl(String url) {
            if (url == null) {
                return false;
            }
            Uri target = Uri.parse(url);
            Uri base = Uri.parse(START_PAGE_URL);
            return base.getScheme().equalsIgnoreCase(target.getScheme())
                    && base.getHost().equalsIgnoreCase(target.getHost());
        }

        /**
         * Only the callback stored at call time is removed, so each location action calls this
         * before it replaces the callback in the field.
         */
        private void stopOnceLocationUpdates(){
            if(null!=onceLocationCallback){
                fusedLocationClient.removeLocationUpdates(onceLocationCallback);
            }
        }

        /**
         * Creates the location client and the shared request; no updates start until
         * startOnceLocationUpdates.
         */
        private void prepareGPSService() {
            // init fusedLocationClient
            fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
            locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            locationRequest.setInterval(10 * 1000); // 10 seconds
        }

        // Trigger new location updates at interval
        @SuppressLint("MissingPermission") // Requires valid permission
        private void startOnceLocationUpdates(LocationCallback mLocationCallback ) {

            // Skip when neither location permission is granted
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    &&
                    ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }


            // Updates arrive on the main looper, so callbacks may touch views and the WebView
            // without posting.
            fusedLocationClient.requestLocationUpdates(locationRequest,mLocationCallback, Looper.getMainLooper());
        }

        /**
         * Asks for location access at startup through PermissionUtils with code 1 when neither
         * fine nor coarse access is held; when access is held it only logs.
         */
        private void enableMyLocation() {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this,
                            Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // Permission to access the location is missing. Show rationale and request permission
                PermissionUtils.requestLocationPermissions(this, LOCATION_PERMISSION_REQUEST_CODE,
                        true);
            } else  {
                Log.d(TAG, "enableMyLocation: is Grant ");
            }
        }

        /**
         * GPS權限回调
         * @param requestCode
         * @param permissions
         * @param grantResults
         */
        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                               int[] grantResults) {
            // The GPS request comes from init-supermarket: its stored callback starts now, and
            // startOnceLocationUpdates skips it when the permission was denied.
            if (requestCode == DataManager.MY_PERMISSIONS_REQUEST_GPS && supermarketRequestingPermission) {
                // Cleared before starting, so later GPS-code results do not start the same
                // callback a second time.
                supermarketRequestingPermission = false;
                startOnceLocationUpdates(onceLocationCallback);
            }
            // Apart from that, only request code 1, the code enableMyLocation uses, is handled here.
            if (requestCode != LOCATION_PERMISSION_REQUEST_CODE) {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
            }

            // Either fine or coarse access counts as granted.
            if (PermissionUtils.isPermissionGranted(permissions, grantResults,
                    Manifest.permission.ACCESS_FINE_LOCATION) || PermissionUtils.isPermissionGranted(permissions, grantResults,
                    Manifest.permission.ACCESS_COARSE_LOCATION)) {
                // Permission has been granted.
                enableMyLocation();
            } else {
                // Display the missing permission error dialog when the fragments resume.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // Neither button can be skipped because the dialog is not cancelable; the negative
                // button only closes it, and the positive button finishes the activity.
                builder.setMessage("Permission was denied")
                        .setCancelable(false)
                        .setNegativeButton(this.getResources().getString(R.string.BTN_EXIT),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                    }
                                })
                        .setPositiveButton(this.getResources().getString(R.string.BTN_OK),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                        finish();
                                    }
                                });
                builder.create().show();
                // Makes onResumeFragments also show PermissionUtils' denial dialog once.
                permissionDenied = true;
            }
        }



        /**
         * GPS權限異常處理
         */
        @Override
        protected void onResumeFragments() {
            super.onResumeFragments();
            // The flag is reset after showing, so the error dialog appears once per denial.
            if (permissionDenied) {
                // Permission was not granted, display error dialog.
                showMissingPermissionError();
                permissionDenied = false;
            }
        }


        /**
         * GPS權限異常處理
         */
        private void showMissingPermissionError() {
            PermissionUtils.PermissionDeniedDialog
                    .newInstance(true).show(getSupportFragmentManager(), "dialog");
        }

        /**
         * Fetches the messaging registration token asynchronously and hands it to
         * ServerUtilities.register; a failed task is ignored.
         */
        private void logRegToken() {
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(new OnCompleteListener<String>() {
                        @Override
                        public void onComplete(@NonNull Task<String> task) {
                            if (!task.isSuccessful()) {
                                return;
                            }

                            // Get new FCM registration token
                            String token = task.getResult();

                            Log.d(TAG, "FCM Registration token received");

                            ServerUtilities.register(StartPage.this,token);
                        }
                    });
        }


        /**
         * Registered as a field initializer because registerForActivityResult must run before the
         * activity reaches STARTED.
         */
        private final ActivityResultLauncher<String> requestPermissionLauncher =
                registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
                });

        /**
         * POST_NOTIFICATIONS is a runtime permission only from API 33, so older devices ask
         * nothing.
         */
        private void askNotificationPermission() {
            // This is only necessary for API level >= 33 (TIRAMISU)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.POST_NOTIFICATIONS)
                        != PackageManager.PERMISSION_GRANTED) {
                    // Directly ask for the permission
                    requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
                }
            }
        }

        /**
         * Asks the update endpoint whether this version needs an update and calls callBack on the
         * OkHttp callback thread with the answer. A network failure, a non-2xx response or a JSON
         * error calls neither method, so the station list download and the agreement check never
         * run.
         */
        private void updateVersionCheck(MainActivityCallBack callBack){
            String version = "1.0.0";
            try {
                PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                version = pInfo.versionName;
                ArrayList<String> paths = new ArrayList<String>();
                HashMap<String, String> refs = new HashMap<String, String>();
                // Sends the version without dots, e.g. "2.3.1" as "231".
                refs.put("version", version.replace(".",""));

                String getURL =DataManager.getInstance().getUpdateURLByKey("check-version",paths,refs);
                Log.d("[Check]", "downloadData: "+ getURL);
                get(getURL, new FormBody.Builder().build(), new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.e("error", e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (response.isSuccessful()) {
                            String body = response.body().string();

                            Log.println(Log.INFO, "########## test", body);

                            try {
                                JSONObject answer = new JSONObject(body);

                                // Only the string "1" means an update is needed; a missing key
                                // throws JSONException, which is caught below without calling
                                // either method.
                                if (answer.getString("need_update").equals("1")) {

                                    // Called on the OkHttp thread, so the view change below has to
                                    // be posted to the main handler.
                                    callBack.needUpdate();

                                    // Views may only be changed on the main thread
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            updateView.setVisibility(View.VISIBLE);
                                        }
                                    });

                                }else{
                                    callBack.noNeedUpdate();
                                }
                            } catch (JSONException e) {
                                Log.e("Httpok", e.getMessage());
                            }
                            // Closing the response releases the connection back to the client's
                            // pool.
                            response.close();
                        } else {
                            Log.e("Httpok", "Request not successful");
                            response.close();
                        }
                        return;
                    }
                });

            } catch (
                    PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }


        /**
         * Runs the version check; needUpdate does nothing more here, since updateVersionCheck
         * already shows updateView, and noNeedUpdate continues with the station list and the
         * agreement.
         */
        public void initRoutine() {
            updateVersionCheck(new MainActivityCallBack() {
                @Override
                public void needUpdate() {
                }

                @Override
                public void noNeedUpdate() {
                    // These run on the OkHttp callback thread of the version check.
                    downloadData();
                    agreementCheck();
                }

            });
        }

        /**
         * 檢查參數設置
         * @param obj
         * @param name
         */
        private void checkNotNull(Object obj, String name) {
            if (obj == null) {
                System.out.println("Please set the %1$s constant and recompile the app");
            }
        }

        interface MainActivityCallBack {
            void needUpdate();
            void noNeedUpdate();
        }


        /**
         * Shows the agreement screen until DataManager reports it accepted; after that
         * showPromotion runs at most once per activity instance.
         */
        private void agreementCheck() {
            if (!DataManager.checkAgree(this)) {
                showAgreement();
            } else if (!is_show_promotion ){
                showPromotion();
                is_show_promotion = true;
            }
        }

        private void showAgreement() {
            Intent intent = new Intent(getApplicationContext(), AgreementActivity.class);
            // CLEAR_TOP removes activities above an AgreementActivity already in the task instead
            // of adding a second one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

        private void showPromotion() {
        }
        /**
         * 站台資訊取得
         */
        public void downloadData(){
            //sid= 表格 aikey 的內容
            String sURL = "https://api02.consumer.gov.mo/api/hash/getstationlist/"+SysApplication.SysLan+"?sid=YOUR_STATION_LIST_SID";

            get(sURL, new FormBody.Builder().build(), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e("error", e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Builds the station list URL from SysApplication.SysLan, so the names in
                    // iplist come in that language.
                    if (response.isSuccessful()) {
                        String body = response.body().string();

                        Log.println(Log.INFO, "########## test", body);

                        try {
                            // Parsing as a JSONObject first rejects a body that is not a JSON
                            // object with JSONException, before Jackson maps it.
                            new JSONObject(body);

                            OtherStationItemsArray dataObj = new ObjectMapper().readValue(body, OtherStationItemsArray.class);

                            // Appends instead of replacing, so a second download adds a second set
                            // of entries; dealUrlQuery then picks the last match.
                            for(int i=0;i<dataObj.getData().length;i++){
                                iplist.add(dataObj.getData()[i]);
                            }

                            if(iplist.size()<=0){
                                iplist.clear();
                            }
                        }
                        catch (JSONException e) {
                            Log.e("Httpok", e.getMessage());
                        }
                        response.close();
                    } else {
                        Log.e("Httpok", "Request not successful");
                        response.close();
                    }
                }
            });

        }



        /**
         * GET 請求
         *
         * @param url
         * @param callback
         * @return
         */
        Call get(String url, RequestBody body, Callback callback) {
            // Enqueues an asynchronous GET on the shared client; callback runs on an OkHttp
            // background thread, and the returned Call can be used to cancel it.
            Request request = new Request.Builder().url(url).get().build();
            Call call = client.newCall(request);
            call.enqueue(callback);
            return call;
        }

        /**
         * 回拽
         */
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Logs the barcode returned for request code 1.
            if(requestCode == RESULT_CODE_QRCODEMAIN){
                String message = data.getStringExtra("barcode");
                System.out.println("Result code = "+resultCode);
                System.out.println("Message returned = "+message);
            }
            // Runs for every result, including LanguageActivity's request 0, so a newly chosen
            // language is applied on return.
            setAPKLanguage();
        }

        /**
         * 設定語系
         */
        private void setAPKLanguage() {
            Resources resources = getResources(); // 获得res资源对象
            Configuration config = resources.getConfiguration(); // 获得设置对象
            // A stored value outside 1 to 3 leaves the current locale unchanged.
            switch (PreferencesUtils.getInt("language")) {
                case 1:
                    config.locale = Locale.TAIWAN;
                    break;
                case 2:
                    config.locale = new Locale("pt", "PT");
                    break;
                case 3:
                    config.locale = Locale.US;
                    break;
            }
            // Resources loaded after this call use the new locale.
            getBaseContext().getResources().updateConfiguration(config, null);

            // The cast requires the application class to be SysApplication.
            SysApplication sysApplication = (SysApplication) getApplication();

            sysApplication.setSyslanguage();
        }


        /**
         * onClick
         * @param paramView
         */
        @Override
        public void onClick(View paramView) {
        }
    }
