/*
 * Runs the app's start screen: buttons open the supermarket, market and settings screens, while
 * the fuel and certificate buttons look up an entry in a station list downloaded from the server,
 * then launch that entry's installed app or an in-app browser. Each resume checks the network
 * first; when offline it shows a blocking dialog, otherwise initRoutine downloads the list,
 * handles push registration, checks for a newer version and checks the agreement before asking
 * once for a promotion. The downloaded list in iplist is the state shared between the download
 * callback and onClick. The language comes from a stored preference: 0 starts a language screen,
 * and onActivityResult then applies the choice through setAPKLanguage and reSetText. The promotion
 * fragment calls back into this activity to open SPA screens or hide itself.
 */
package com.evmevik.macauprice.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.LruCache;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.talmetec.ui.R;
import com.evmevik.macauprice.SPA.SPADetailActivity;
import com.evmevik.macauprice.SPA.SPAMainActivity;
import com.evmevik.macauprice.SPA.SPAMyTicketActivity;
import com.evmevik.macauprice.SPA.SPAPromotionFragment;
import com.evmevik.macauprice.app.SysApplication;
import com.evmevik.macauprice.http.HttpUtil;
import com.evmevik.macauprice.json.OtherStationItems;
import com.evmevik.macauprice.json.OtherStationItemsArray;
import com.evmevik.macauprice.smspush.ServerUtilities;
import com.evmevik.macauprice.util.DataManager;
import com.evmevik.macauprice.util.ITAnalytics;
import com.evmevik.macauprice.util.PreferencesUtils;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.apache.http.Header;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as click listener for its own buttons and as delegate for the promotion fragment, so the
 * fragment's four callbacks land in this class.
 */
public class MacauPriceMain extends FragmentActivity implements OnClickListener, SPAPromotionFragment.SPAPromotionFragmentDelegate {

    /**
     * Made visible only when the version check answers need_update with the string "1"; nothing
     * here hides it again.
     */
    private View updateView;
    /**
     * Shown while a language still has to be chosen, and hidden once a saved language is applied,
     * either at start or after the language screen returns.
     */
    private View bottonRL;
    /**
     * Hidden by onResume when offline, and by the download callbacks as described inside
     * downloadData.
     */
    private View pbProgress;
    /**
     * The Volley queue and image loader serve only the join button image.
     */
    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;
    /**
     * Starts invisible; promoteCheck shows it when the server reports promote "1", and tapping it
     * reveals the promotion fragment.
     */
    private NetworkImageView btn_join;
    private SPAPromotionFragment spaPromotionFragment;
    /**
     * Entries from the last parsed download; onClick searches it by display name, so before the
     * first download succeeds the fuel and certificate buttons find nothing.
     */
    private List<OtherStationItems> iplist = new LinkedList();
    /**
     * Keeps the promotion request to once per activity instance, although agreementCheck runs on
     * every online resume.
     */
    private boolean is_show_promotion;


    /**
     * Counts taps on the title image; showCheat reads and raises it and nothing resets it.
     */
    private int cheat_count = 0;
    /**
     * Request codes passed with requestPermissions so the answers can be told apart.
     */
    public static final int MY_PERMISSIONS_REQUEST_READ_STORAGE = 1;
    public static final int MY_PERMISSIONS_REQUEST_WRITE_STORAGE = 2;
    public static final int MY_PERMISSIONS_REQUEST_CAMERA = 3;
    /**
     * Raised once for each permission request that checkPermission sends.
     */
    private int permission_count = 0;

    /**
     * Wires the click handlers, loads the join image, hides the promotion fragment and applies or
     * asks for a language; all network work waits for onResume, which follows onCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_macau_price_main);
        View btn_supermarket = findViewById(R.id.supermarket_btn);
        View btn_market = findViewById(R.id.market_btn);
        View btn_fuel = findViewById(R.id.fuel_btn);
        View btn_certificate = findViewById(R.id.certificate_btn);
        View btn_about = findViewById(R.id.about_btn);

        btn_supermarket.setOnClickListener(this);
        btn_market.setOnClickListener(this);
        btn_fuel.setOnClickListener(this);
        btn_certificate.setOnClickListener(this);
        btn_about.setOnClickListener(this);

        btn_join = (NetworkImageView) findViewById(R.id.join_activity_btn);
        btn_join.setOnClickListener(this);
        btn_join.setVisibility(View.INVISIBLE);
        mRequestQueue = Volley.newRequestQueue(getBaseContext());
        // LruCache counts entries by default, so this cache keeps at most 10 bitmaps, keyed by
        // URL.
        mImageLoader = new ImageLoader(mRequestQueue, new ImageLoader.ImageCache() {
            private final LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>(10);

            public void putBitmap(String url, Bitmap bitmap) {
                this.mCache.put(url, bitmap);
            }

            public Bitmap getBitmap(String url) {
                return this.mCache.get(url);
            }
        });

        String relative_url = "/property/spa/html/join_btn.png";
        // The image URL is the host held by DataManager followed by a fixed path.
        String str_url = DataManager.getInstance().Host + relative_url;
        btn_join.setImageUrl(str_url, mImageLoader);

        spaPromotionFragment = (SPAPromotionFragment) getSupportFragmentManager().findFragmentById(R.id.promotion_fragment);
        // The fragment must exist in the layout because its view is used at once; it stays hidden
        // until a promotion is confirmed or the join button is tapped.
        spaPromotionFragment.getView().setVisibility(View.INVISIBLE);
        spaPromotionFragment.delegate = this;
        bottonRL = findViewById(R.id.bottonRL);

        // A stored language of 0 means none chosen yet: the language screen starts and
        // onActivityResult applies the choice when it returns.
        if (PreferencesUtils.getInt("language") == 0) {
            bottonRL.setVisibility(View.VISIBLE);
            Intent intent_lan = new Intent(this, LanguageActivity.class);
            startActivityForResult(intent_lan, 0);
        } else {
            bottonRL.setVisibility(View.GONE);
            setAPKLanguage();
        }
        updateView = findViewById(R.id.update_view);
        // Opens this package's store page through a market link; when no app handles that link,
        // ActivityNotFoundException is caught and the web page opens instead.
        this.findViewById(R.id.update_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String packageName = getPackageName();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                }
            }
        });

        pbProgress = findViewById(R.id.pbProgress);

        ImageView img_title = (ImageView) findViewById(R.id.title);
        img_title.setOnClickListener(this);

        ITAnalytics.getInstance().SetTrack("S00", "MacauPriceMain");
    }

    /**
     * Runs on every return to this screen, so while online initRoutine and all its requests repeat
     * on each resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!DataManager.getInstance().checkNetwork(this)) {
            pbProgress.setVisibility(View.INVISIBLE);
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            // setCancelable(false) blocks back and outside taps, so the user must pick Wi-Fi
            // settings or exit; coming back from settings triggers onResume again, which rechecks
            // the network.
            dialog.setMessage(getResources().getString(R.string.MSG_CONNECTION_ERROR_TRY)).setCancelable(false).setPositiveButton(getResources().getString(R.string.BTN_SETTING), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                }

            }).setNegativeButton(getResources().getString(R.string.BTN_EXIT), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Ends the whole process, not just this activity.
                    System.exit(0);
                }
            });
            dialog.create().show();
        } else {
            initRoutine();
        }
    }

    /**
     * The four steps are issued in this order, but none of them reads another's result, so their
     * order carries no dependency here.
     */
    public void initRoutine() {
        // init get data
        downloadData();
        checkGcmRegistrar();
        updateVersionCheck();
        agreementCheck();
    }

    /**
     * When camera permission is missing it sends separate camera and storage requests, skipping
     * any for which a rationale should be shown; only when camera is already granted does it go
     * straight to initRoutine.
     */
    public void checkPermission() {
        int permissionCheck = ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.CAMERA)) {
                permission_count++;
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA},
                        MY_PERMISSIONS_REQUEST_CAMERA);
            }
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permission_count++;
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        MY_PERMISSIONS_REQUEST_WRITE_STORAGE);
            }
        }else{
            initRoutine();
        }
    }

    public void downloadData() {
        // The path ends with SysApplication.SysLan, so the list is requested for the current
        // language.
        HttpUtil.get("https://api02.consumer.example/api/hash/getstationlist/" + SysApplication.SysLan + "?sid=YOUR_SID",
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String str) {
                        try {
                            Log.i("test", "get data:" + str);
                            ObjectMapper jsonMapper = new ObjectMapper();
                            // Jackson maps the whole body to OtherStationItemsArray; a body that
                            // cannot be parsed or mapped lands in the catch blocks below.
                            OtherStationItemsArray data = jsonMapper.readValue(str, OtherStationItemsArray.class);
                            // Cleared before refilling so that repeated resumes replace the
                            // entries instead of appending duplicates.
                            iplist.clear();
                            for (int i = 0; i < data.getData().length; i++) {
                                OtherStationItems op = data.getData()[i];
                                iplist.add(op);
                            }
                            // With no items the progress indicator stays visible. A non-empty list,
                            // a request failure or an unreadable answer hides it.
                            if(iplist.size()>0){
                                pbProgress.setVisibility(View.GONE);
                            }else{
                                iplist.clear();
                            }
                        } catch (JsonParseException e) {
                            e.printStackTrace();
                            pbProgress.setVisibility(View.GONE);
                        } catch (JsonMappingException e) {
                            e.printStackTrace();
                            pbProgress.setVisibility(View.GONE);
                        } catch (IOException e) {
                            e.printStackTrace();
                            pbProgress.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        pbProgress.setVisibility(View.GONE);
                    }
                });
    }

    private void openSetting() {
    }

    /**
     * Stored values 1, 2 and 3 select Traditional Chinese (Taiwan), Portuguese (Portugal) and US
     * English; any other value leaves the current locale in place.
     */
    private void setAPKLanguage() {
        Configuration config = getResources().getConfiguration();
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

        // Writes the changed configuration into the resources so later getString calls return text
        // in the new locale.
        getBaseContext().getResources().updateConfiguration(config, null);

        SysApplication sys = (SysApplication) getApplication();
        // The application refreshes its own language state before reSetText, which reads
        // SysApplication.SysLanguage.
        sys.setSyslanguage();

        reSetText();

    }

    /**
     * Labels already on screen keep their old text after a locale change, so the four station
     * names are loaded again and sized: language 1 gets 17sp text at layout height, language 2
     * gets 13sp with 45dp rows, any other value 13sp with 35dp rows.
     */
    private void reSetText() {
        TextView tsm = (TextView) findViewById(R.id.supermarket_name);
        TextView tm = (TextView) findViewById(R.id.market_name);
        TextView tf = (TextView) findViewById(R.id.fuel_name);
        TextView tc = (TextView) findViewById(R.id.cert_name);

        tsm.setText(getString(R.string.station_name_supermarket));
        tm.setText(getString(R.string.station_name_market));
        tf.setText(getString(R.string.station_name_fuel));
        tc.setText(getString(R.string.station_name_certificate));

        // At a density of 1.5, a 45 row height becomes 67 px.
        float density = getResources().getDisplayMetrics().density;

        int size = 13;

        if (SysApplication.SysLanguage == 1) {
            size = 17;
        } else if (SysApplication.SysLanguage == 2) {
            int height = (int) (density * 45);
            tsm.setHeight(height);
            tm.setHeight(height);
            tf.setHeight(height);
            tc.setHeight(height);
        } else {
            // The dp value times density is truncated to whole pixels; at density 3.0 the 35 row
            // becomes 105 px.
            int height = (int) (density * 35);
            tsm.setHeight(height);
            tm.setHeight(height);
            tf.setHeight(height);
            tc.setHeight(height);
        }

        // setTextSize with a bare number uses scaled pixels, so these sizes follow the user's font
        // scale.
        tsm.setTextSize(size);
        tm.setTextSize(size);
        tf.setTextSize(size);
        tc.setTextSize(size);


    }

    private void showCheat() {
        // The first 19 taps only count up to 19; the 20th and every later tap opens the dialog,
        // since the count stays at 19.
        if (cheat_count < 19) {
            cheat_count++;
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Title");

            final EditText input = new EditText(this);
            // The entered text is masked like a password.
            input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            builder.setView(input);

            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // On OK the typed text is stored under the role preference as entered; Cancel
                    // stores nothing.
                    String role = input.getText().toString();
                    PreferencesUtils.putString("role", role);
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });

            builder.show();
        }
    }

    /**
     * Without a stored agreement the agreement screen opens and no promotion is requested on that
     * resume; the first online resume after agreeing requests it.
     */
    private void agreementCheck() {
        if (!DataManager.checkAgree(this)) {
            showAgreement();
        } else {
            if (!is_show_promotion) {
                showPromotion();
                is_show_promotion = true;
            }

        }
    }

    private void showAgreement() {

        Intent intent = new Intent(this.getApplicationContext(), AgreementActivity.class);
        // With CLEAR_TOP, an AgreementActivity already in the task is brought forward and the
        // activities above it are closed.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.startActivity(intent);
    }

    /**
     * Sends the version name with its dots removed, e.g. 2.1.3 becomes 213; only a need_update of
     * "1" shows the banner, and failures or other values change nothing.
     */
    private void updateVersionCheck() {
        try {
            String packageName = getPackageName();
            PackageInfo info;
            info = getPackageManager().getPackageInfo(packageName, 0);
            String version = info.versionName;
            // The path list stays empty for this key, while promoteCheck passes the language in
            // it.
            List<String> listString = new ArrayList<String>();
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("version", version.replace(".", ""));
            HttpUtil.get(DataManager.getInstance().getUpdateURLByKey("check-version", listString, map), new JsonHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    try {
                        String is_need_update = response.getString("need_update");
                        if (is_need_update.equals("1")) {
                            updateView.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable error, JSONObject errorResponse) {
                }
            });

        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }


    }

    /**
     * Wraps promoteCheck so that a failed package lookup is logged rather than passed on to
     * agreementCheck.
     */
    private void showPromotion(){
        try {
            promoteCheck(1);
        } catch (NameNotFoundException e){
            e.printStackTrace();
        }
    }

    /**
     * Builds the spa-promote-hash URL with the app language as its one path item and the dotless
     * version as a query value.
     */
    private void promoteCheck(int int_type) throws NameNotFoundException {
        String language = DataManager.getLanguage(this);
        String packageName = getPackageName();
        PackageInfo info;
        info = getPackageManager().getPackageInfo(packageName, 0);
        String version = info.versionName;
        String str_type = "spa-promote-hash";
        List<String> listString = Arrays.asList(language);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("version", version.replace(".", ""));
        HttpUtil.get(DataManager.getInstance().getUpdateURLByKey(str_type, listString, map), new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    String promote = response.getString("promote");
                    // The value is unused, but reading it makes a response without is_expired
                    // throw JSONException, which then leaves both flags and the views unchanged.
                    response.getString("is_expired");
                    // Only "1" sets both DataManager flags and shows the join button and the
                    // fragment; any other value clears isPromote and leaves isSPAPromote and the
                    // views as they were.
                    if (promote.equals("1")) {
                        DataManager.getInstance().isPromote = true;
                        btn_join.setVisibility(View.VISIBLE);
                        DataManager.getInstance().isSPAPromote = true;
                        spaPromotionFragment.getView().setVisibility(View.VISIBLE);
                    } else {
                        DataManager.getInstance().isPromote = false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, JSONObject errorResponse) {

            }
        });

    }

    /**
     * The join button and the title are handled first and return early; the other ids open screens
     * directly or look up iplist.
     */
    @Override
    public void onClick(View v) {
        Intent intent1;
        String str_url = "";
        String str_title = "";
        String str_package = "";
        OtherStationItems osi = null;

        if(v.getId() == R.id.join_activity_btn){
            spaPromotionFragment.getView().setVisibility(View.VISIBLE);
            return;
        }

        if(v.getId() == R.id.title){
            showCheat();
            return;
        }

        switch (v.getId()) {
            case R.id.market_btn:
                intent1 = new Intent(this, MarketPriceMainActivity.class);
                // CLEAR_TOP with SINGLE_TOP reuses a running instance of the target screen instead
                // of stacking a new copy.
                intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent1);
                break;

            case R.id.about_btn:
                intent1 = new Intent(this, SettingActivity.class);
                intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent1);
                break;

            case R.id.supermarket_btn:
                intent1 = new Intent(this, SupermarketPriceMainActivity.class);
                intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent1);
                break;

            case R.id.certificate_btn:
                // The loop keeps the last entry whose name equals any of the three listed
                // certificate names; with no match nothing opens, but the tap is still tracked
                // below.
                for (OtherStationItems os : iplist) {
                    if (os.getName().equals("誠信店") || os.getName().equals("Certified Shop") || os.getName().equals("Lojas Certificada")) {
                        osi = os;
                    }
                }
                if (osi != null) {
                    str_title = osi.getName();
                    str_url = osi.getLink();
                    str_package = osi.getPackage();

                    Bundle certBundle = new Bundle();
                    // getLaunchIntentForPackage returns null when no launchable app with that
                    // package is installed, and that case selects the in-app browser with the
                    // entry's link and name.
                    Intent certIntent = getPackageManager().getLaunchIntentForPackage(str_package);
                    if (certIntent != null) {
                        // We found the activity now start the activity
                        startActivity(certIntent);
                    } else {
                        // Fall back to the in-app browser
                        certBundle.putString("browerurl", str_url);
                        certBundle.putString("statitle", str_title);
                        intent1 = new Intent(this, OtherStationBrowerActivity.class);
                        intent1.putExtras(certBundle);
                        startActivity(intent1);
                    }
                }

                ITAnalytics.getInstance().SetTrack("S40", "CertStation");
                break;
            case R.id.fuel_btn:
                // Same lookup as for the certificate button, with the three fuel names; osi starts
                // null on every click, so a match from an earlier tap does not carry over.
                for (OtherStationItems os : iplist) {
                    if (os.getName().equals("燃料價格情報站") || os.getName().equals("Fuel Price Information Platform") || os.getName().equals("Posto das Informações de Preços dos Combustíveis de Macau")) {
                        osi = os;
                    }
                }
                if (osi != null) {
                    str_title = osi.getName();
                    str_url = osi.getLink();
                    str_package = osi.getPackage();

                    Bundle fuelBundle = new Bundle();
                    Intent launchIntent = getPackageManager().getLaunchIntentForPackage(str_package);
                    if (launchIntent != null) {
                        startActivity(launchIntent);
                    } else {
                        fuelBundle.putString("browerurl", str_url);
                        fuelBundle.putString("statitle", str_title);
                        intent1 = new Intent(this, OtherStationBrowerActivity.class);
                        intent1.putExtras(fuelBundle);
                        startActivity(intent1);
                    }
                }
                // Tracked after the lookup, whether or not a matching entry was found.
                ITAnalytics.getInstance().SetTrack("S30", "FuelStation");
                break;

        }
    }

    /**
     * Runs for any activity that returns a result here, without checking request or result codes;
     * it hides the language bar and applies the stored language.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        bottonRL.setVisibility(View.GONE);
        setAPKLanguage();
    }


    /**
     * Holds the background server registration while it runs; onPostExecute sets it back to null.
     */
    AsyncTask<Void, Void, Void> mRegisterTask;

    /**
     * Returns at once when Play services is not available; otherwise it registers with GCM when no
     * registration id is stored, or sends the existing id to the server on a background thread
     * when the server is not marked as registered.
     */
    private void checkGcmRegistrar() {

        int result = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);

        if (result != ConnectionResult.SUCCESS) {
            return;
        }

        // Make sure the device has the proper dependencies.
        checkNotNull("http://api02.consumer.example/api/GCM", "SERVER_URL");
        checkNotNull("YOUR_GCM_SENDER_ID", "SENDER_ID");

        // Make sure the manifest permissions was properly set
        GCMRegistrar.checkDevice(this);
        GCMRegistrar.checkManifest(this);


        // Get GCM registration id
        final String regId = GCMRegistrar.getRegistrationId(this);

        // Check if regid already presents
        if (regId.equals("")) {
            // Registration is not present, register now with GCM
            GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
        } else {
            // Device is already registered on GCM
            if (GCMRegistrar.isRegisteredOnServer(this)) {
                // Skips registration.
                System.out
                        .println("jeven push already registered");
            } else {
                // Try to register again, but not on the UI thread.

                final Context context = this;
                mRegisterTask = new AsyncTask<Void, Void, Void>() {

                    @Override
                    protected Void doInBackground(Void... params) {
                        // The server call runs in doInBackground so the UI thread does not wait on
                        // the network.
                        ServerUtilities.register(context, regId);

                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        mRegisterTask = null;
                    }

                };
                mRegisterTask.execute(null, null, null);

            }
        }
    }

    /**
     * Only prints a message when the reference is null; it never throws, so the calls above cannot
     * stop registration.
     */
    private void checkNotNull(Object reference, String name) {
        if (reference == null) {
            System.out
                    .println(
                            "Please set the %1$s constant and recompile the app");
        }
    }

    /**
     * Opens the SPA detail screen with the application context when the promotion fragment asks.
     */
    @Override
    public void openDetail() {
        Intent in = new Intent(this.getApplicationContext(), SPADetailActivity.class);
        startActivity(in);
    }

    /**
     * Opens the user's SPA ticket screen when the promotion fragment asks.
     */
    @Override
    public void openMyTicket() {
        Intent in = new Intent(this.getApplicationContext(), SPAMyTicketActivity.class);
        startActivity(in);
    }

    /**
     * Opens the main SPA screen when the promotion fragment asks.
     */
    @Override
    public void openActivity() {
        Intent in = new Intent(this.getApplicationContext(), SPAMainActivity.class);
        startActivity(in);
    }

    /**
     * Hides the fragment again; a later tap on the join button shows it once more.
     */
    @Override
    public void closeActivity() {
        spaPromotionFragment.getView().setVisibility(View.INVISIBLE);
    }
}
