package com.talmetec.ui.fcm;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.talmetec.ui.util.DataManager;
import com.talmetec.ui.util.PreferencesUtils;
import com.talmetec.ui.util.SysConstant;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Helper class used to communicate with the push registration server.
 */
public final class ServerUtilities {

    private static final int MAX_ATTEMPTS = 5;
    private static final int BACKOFF_MILLI_SECONDS = 2000;
    private static final Random random = new Random();

    private static final String TAG = "ServerUtilities";

    /**
     * One shared client, so every asynchronous post reuses the same OkHttp connection pool and
     * dispatcher threads.
     */
    static OkHttpClient client = new OkHttpClient();
    /**
     * Register this account/device pair within the server.
     */
    public static void register(final Context context, final String regId) {

        String email = "dev@appservice.example";

        Log.i("PUSH", "registering device (regId = " + regId + ")");
        String lan = "";

        // Any language value other than 1 to 3 leaves lan as "", so the server receives an empty
        // lan field.
        switch (PreferencesUtils.getInt("language")) {
            case 1:
                lan = "cn";
                break;
            case 2:
                lan = "pt";
                break;
            case 3:
                lan = "en";
                break;
        }
        // "1_0_0" is kept only if the package lookup below throws.
        String version = "1_0_0";
        try {
            PackageManager manager = context.getPackageManager();
            version = manager.getPackageInfo(context.getPackageName(), 0).versionName;
        }catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }

        //################ OK HTTP ########################
        RequestBody body = new FormBody.Builder()
                .add("regId", regId).
                        add("email", email).
                        // An empty stored role is sent as "NA".
                        add("name", (!"".equals(PreferencesUtils.getString("role")) ? PreferencesUtils.getString("role") : "NA")).
                        add("lan", lan).
                        add("type", "gcm").
                        add("version",version).
                        add("sid","YOUR_SUPERMARKET_SID")
                .build();

        // The request is queued and register returns at once. A failed call is dropped silently,
        // and a non-success response is not logged.
        post(DataManager.GCM_SERVER_URL+"/register", body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    Log.println(Log.INFO, "########## test", response.body().string());
                }
                response.close();
            }
        });

        //##################################################
    }

    /**
     * Unregister this account/device pair within the server.
     */
    public static void unregister(final Context context, final String regId) {
        Log.i("PUSH", "unregistering device (regId = " + regId + ")");
        Map<String, String> params = new HashMap<String, String>();
        params.put("regId", regId);
        params.put("type", "gcm");
        try {
            post(DataManager.GCM_SERVER_URL+"/unregister", params);
            // push_status becomes false only after the server answers 200 or 201. Any IOException
            // leaves it unchanged.
            SysConstant.push_status = false;
        } catch (IOException e) {
            // At this point the device is unregistered from GCM, but still
            // registered in the server.
            // We could try to unregister again, but it is not necessary:
            // if the server tries to send a message to the device, it will get
            // a "NotRegistered" error message and should unregister the device.
            Log.e("PUSH", e.getMessage());
        }
    }

    /**
     * Issue an asynchronous POST to the server.
     */
    static Call post(String url, RequestBody body, Callback okCallback) {

        // The callback runs on an OkHttp worker thread, not the main thread, so it must not touch
        // views directly.
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();

        Call call = client.newCall(request);
        call.enqueue(okCallback);

        return call;
    }

    /**
     * Issue a POST request to the server.
     *
     * @param endpoint POST address.
     * @param params   request parameters.
     * @throws IOException propagated from POST.
     */
    private static void post(String endpoint, Map<String, String> params)
            throws IOException {
        // Blocks the calling thread until the response arrives. Android throws
        // NetworkOnMainThreadException if this runs on the main thread.
        URL url;
        try {
            url = new URL(endpoint);
        } catch (MalformedURLException e) {
            // A malformed endpoint becomes an unchecked exception, which unregister's IOException
            // handler does not catch.
            throw new IllegalArgumentException("invalid url: " + endpoint);
        }
        StringBuilder bodyBuilder = new StringBuilder();
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
        // constructs the POST body using the parameters
        while (iterator.hasNext()) {
            Map.Entry<String, String> param = iterator.next();
            // Values are form-encoded, for example {regId=a:b, type=gcm} gives
            // "regId=a%3Ab&type=gcm". The order follows HashMap iteration, which is not fixed.
            bodyBuilder.append(param.getKey()).append('=')
                    .append(URLEncoder.encode(param.getValue(), "UTF-8"));
            if (iterator.hasNext()) {
                bodyBuilder.append('&');
            }
        }
        String body = bodyBuilder.toString();
        Log.v("PUSH", "Posting '" + body + "' to " + url);
        byte[] bytes = body.getBytes();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            // The fixed length must equal the number of bytes written, so it is taken from the
            // same array.
            conn.setFixedLengthStreamingMode(bytes.length);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded;charset=UTF-8");
            // post the request
            OutputStream out = conn.getOutputStream();
            out.write(bytes);
            out.close();
            // handle the response
            int status = conn.getResponseCode();
            Log.d("[## submit to server]", String.format("%d", status));
            // Only 200 and 201 count as success. Any other status, including other 2xx codes,
            // throws.
            if (status != HttpURLConnection.HTTP_OK && status != HttpURLConnection.HTTP_CREATED) {
                throw new IOException("Post failed with error code " + status);
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

}
