/*
 * Process-wide singleton that keeps API endpoint URLs, the app version, tab and flag state, and
 * runs JSON POST requests. The constructor fills APIURL from Host once, and getUpdateURLByKey and
 * getProperty read it. getUpdateURLByKey also appends path parts, the sid and encoded query
 * parameters. POST hands the URL and payload to a PostTask AsyncTask, which sends {"data":
 * payload} off the main thread and delivers the response body to cListener on the UI thread.
 * Static helpers map SysApplication.SysLanguage to a code and check connectivity, showing a toast
 * when offline.
 */
package com.talmetec.ui.util;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.talmetec.ui.R;
import com.talmetec.ui.app.SysApplication;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class DataManager {
    public final static String SENDER_ID = "YOUR_SENDER_ID";
    public final static String GCM_SERVER_URL = "https://api02.appservice.example/api/GCM";

    public final static String RECEIPT_MANUAL_RESULT_IDENTIFIER = "RECEIPT_MANUAL_RESULT_SHOP_DATA";

    /**
     * Created eagerly when the class loads, so getInstance() never returns null and APIURL is
     * already filled.
     */
    private static DataManager ourInstance = new DataManager();

    public static final int MY_PERMISSIONS_REQUEST_CAMERA = 1;
    public static final int MY_PERMISSIONS_REQUEST_PHONE = 2;
    public static final int MY_PERMISSIONS_REQUEST_GPS = 3;
    public static final int MY_PERMISSIONS_REQUEST_WRITE_STORAGE = 4;

    public static DataManager getInstance() {
        return ourInstance;
    }

    public static final String SID = "YOUR_SHOP_SID";
    /**
     * Digits-only version string: setVersion turns versionName "1.2.3" into "123". If the package
     * lookup fails, the value stays as it was, initially "100".
     */
    public String appversion = "100";
    /**
     * Raw map from key to full endpoint URL, written only in the constructor; an absent key yields
     * null from getProperty and getURLByKey.
     */
    private HashMap APIURL;

    private ImageView preTabImg = null;
    private String preTabID = "";
    public String Host = "https://api02.appservice.example";
    public String CC_HOST = "https://www.appservice.example";


    public void setVersion(Application application) {

        PackageInfo pInfo = null;
        try {
            pInfo = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
            appversion = pInfo.versionName;
            appversion = appversion.replace(".", "");

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


    }

    public static boolean checkAgree(Context context) {

        return true;

    }

    public void setIsPromote(boolean bAns) {
        isPromote = bAns;
    }

    public boolean getIsPromote() {
        return isPromote;
    }

    public void setIsAgree(boolean bAns) {
        isAgree = bAns;
    }

    public boolean getIsAgree() {
        return isAgree;
    }

    public String getProperty(String key) {
        return (String) APIURL.get(key);
    }

    /**
     * Builds the base URL, then "/" plus each path part, then "?sid=" SID, then "&key=value"
     * pairs. Example: key "market-getCat", pathkeys ["a","b"] and params {q="x y"} give Host +
     * "/marketcategory/a/b?sid=" + SID + "&q=x+y". Only values are URL-encoded, and pair order
     * follows HashMap iteration. The key must exist in APIURL, because concat on a null base
     * throws NullPointerException.
     */
    public String getUpdateURLByKey(String key, List<String> pathkeys, HashMap params) {


        String url = getURLByKey(key);


        //	path
        for (int i = 0; i < pathkeys.size(); i++) {
            System.out.println(pathkeys.get(i));
            url = url.concat("/" + pathkeys.get(i));
        }


        //	params

        url = url.concat("?sid=" + SID);

        Iterator it = params.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pairs = (Map.Entry) it.next();
            System.out.println(pairs.getKey() + "=" + pairs.getValue());

            String encodeVal = "";
            try {
                // If encoding fails, encodeVal stays "" and the pair is sent as "key=".
                encodeVal = URLEncoder.encode(pairs.getValue().toString(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }


            url = url.concat("&" + pairs.getKey() + "=" + encodeVal);

            // Each entry is removed through the iterator, so the caller's params map is empty when
            // this method returns.
            it.remove(); // avoids a ConcurrentModificationException

        }


        return url;
    }

    private String getURLByKey(String key) {

        return (String) APIURL.get(key);
    }

    public void setPreTabImg(ImageView img) {
        this.preTabImg = img;
    }

    public ImageView getPreTabImg() {
        return this.preTabImg;
    }

    public void setPreTabID(String id) {
        this.preTabID = id;
    }

    public String getPreTabID() {
        return this.preTabID;
    }

    /**
     * Field initializers run before this body, so the URLs use Host's initial value; assigning
     * Host later does not change entries already in APIURL.
     */
    private DataManager() {


        APIURL = new HashMap();
        APIURL.put("cert-shopbyshopcode", Host + "/api/shop/getShopByShopCode");
        APIURL.put("market-getCat", Host + "/marketcategory");
        APIURL.put("ITA-", Host + "/api/itanalytics/track");

        APIURL.put("check-version", Host + "/api/appversion/supermarketandroidversioncheck");
        APIURL.put("spa-promote-hash", Host + "/api/supermarket/getPromoteSpaHash");
        APIURL.put("spa-promote-page", Host + "/property/spa/html/promote.html");
        APIURL.put("spa-detail-page", Host + "/property/spa/html/info.html");
        APIURL.put("spa-default", Host + "/mainprocess.aspx");
        APIURL.put("spa-action-open-detail", Host + "/property/spa/html/spapromote?action=detail");
        APIURL.put("spa-action-open-game", Host + "/property/spa/html/spapromote?action=start");
        APIURL.put("spa-action-open-myticket", Host + "/property/spa/html/spapromote?action=myticket");
        APIURL.put("spa-action-close-promote", Host + "/property/spa/html/spapromote?action=exit");
        APIURL.put("spa-action-save-ticket", Host + "/spagame?action=saveticket");

        APIURL.put("spa-submit", Host + "/ticket.aspx");

        APIURL.put("star-promote-has", Host + "/api/SP/getPromoteReceiptHashAnd");


    }


    /**
     * These boxed flags start as null. Call the setters before getIsPromote or getIsAgree, because
     * those getters unbox to boolean and would throw on null.
     */
    public Boolean isPromote;
    public Boolean isAgree;
    public boolean isSPAPromote;

    /**
     * Returns at once. The response arrives later through cListener.onPostResponse on the UI
     * thread, as "" when the request fails or the status is not 200 or 201.
     */
    public void POST(String url, String requestData) {
        new PostTask().execute(url, requestData);

    }


    public interface OnConnectResponseListener {
        public void onPostResponse(String response);

    }

    /**
     * Must be set before a POST finishes, because onPostExecute calls it without a null check; one
     * listener is shared by every request.
     */
    public OnConnectResponseListener cListener;

    private class PostTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... Url) {
            String tag = "";
            try {

                Log.i("POST======", Url[0]);
                Log.i("POST======", Url[1]);
                URL url = new URL(Url[0]);

                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setReadTimeout(52000);
                conn.setConnectTimeout(32000);
                conn.setDoOutput(true);
                conn.setDoInput(true);
                conn.setUseCaches(false);


                JSONObject jsonObj = new JSONObject();
                // The payload is sent as a string value: "abc" becomes {"data":"abc"}, and JSON
                // text such as {"a":1} is sent escaped as a string rather than as a nested object.
                jsonObj.put("data", Url[1]);

                conn.addRequestProperty("Content-Type", "application/json");


                OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());

                //Send request
                wr.write(jsonObj.toString());
                wr.close();

                // Only 200 and 201 read the body; any other status, or any exception above, leaves
                // tag as "" for the listener.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_CREATED || conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = conn.getInputStream();
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    // Copies the stream in 1024-byte chunks until read returns -1 at end of
                    // stream.
                    for (int len = inputStream.read(buffer); len != -1; len = inputStream.read(buffer)) {
                        baos.write(buffer, 0, len);
                    }
                    inputStream.close();
                    baos.close();
                    // Decodes with the platform default charset, which is UTF-8 on Android.
                    tag = new String(baos.toByteArray());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return tag;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
        }

        // This is in the UI thread, so we can mess with the UI
        @Override
        protected void onPostExecute(String tag) {
            Log.d("RESP: ", "Success Response");
            cListener.onPostResponse(tag);
        }

    }

    /**
     * Any SysLanguage other than 2 or 3 yields "cn", including 1 and out-of-range values such as 0
     * or 4.
     */
    public static String getLanguage(Context pContext) {


        if (SysApplication.SysLanguage == 1)

            return "cn";

        else if (SysApplication.SysLanguage == 2)

            return "pt";

        else if (SysApplication.SysLanguage == 3)

            return "en";

        return "cn";
    }


    /**
     * Returns false and shows a short MSG_CONNECTION_ERROR toast when there is no active network,
     * or when that network is neither connected nor connecting. Otherwise it returns true with no
     * toast.
     */
    public boolean checkNetwork(Context pContext) {

        ConnectivityManager connectivityManager = (ConnectivityManager) pContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        if (networkInfo == null) {

            Toast.makeText(pContext, pContext.getResources()
                    .getString(R.string.MSG_CONNECTION_ERROR), Toast.LENGTH_SHORT).show();

            return false;
        }
        boolean isNetworkAvailable = networkInfo.isConnectedOrConnecting();

        if (!isNetworkAvailable) {
            Toast.makeText(pContext, pContext.getResources()
                    .getString(R.string.MSG_CONNECTION_ERROR), Toast.LENGTH_SHORT).show();
        }
        return isNetworkAvailable;
    }

    /**
     * Joins lines with no separator, so "a\nb" becomes "ab", and closes the stream before
     * returning.
     */
    private static String convertInputStreamToString(InputStream inputStream)
            throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        String line = "";
        String result = "";
        while ((line = bufferedReader.readLine()) != null)
            result += line;

        inputStream.close();
        return result;

    }


}
