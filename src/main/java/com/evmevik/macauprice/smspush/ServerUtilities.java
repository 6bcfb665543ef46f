/*
 * Registers and unregisters this device's push id with a server by sending form-encoded POST
 * requests. register builds the parameters from stored preferences, the language setting and the
 * app version. It then tries post up to five times, sleeping between failures with a delay that
 * starts at 2 to 3 seconds and doubles. A success marks the device as registered through
 * GCMRegistrar and sets SysConstant.push_status; unregister makes a single attempt and clears
 * both. All network calls and sleeps block the calling thread.
 */
package com.evmevik.macauprice.smspush;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.evmevik.macauprice.util.PreferencesUtils;
import com.evmevik.macauprice.util.SysConstant;
import com.google.android.gcm.GCMRegistrar;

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

/**
 * Helper class used to communicate with the push registration server.
 */
public final class ServerUtilities {

    /**
     * Total number of tries, the first one included.
     */
    private static final int MAX_ATTEMPTS = 5;
    /**
     * Base delay before the first retry. A random 0 to 999 ms is added once, and the sum doubles
     * after each failure; for example, 2400 gives sleeps of 2400, 4800, 9600 and 19200 ms.
     */
    private static final int BACKOFF_MILLI_SECONDS = 2000;
    private static final Random random = new Random();

    private static final String TAG = "ServerUtilities";

    /**
     * Register this account/device pair within the server.
     */
    public static void register(final Context context, final String regId) {   	
        Log.i("PUSH", "registering device (regId = " + regId + ")");
        final Map<String, String> params = new HashMap<String, String>();
        params.put("regId", regId);
        params.put("email", "push-user@mail.example");
        
        String valueString = "";		        
        // An empty stored role is sent as "NA".
        valueString = !"".equals(PreferencesUtils.getString("role")) ?PreferencesUtils.getString("role"): "NA";
        params.put("name", valueString);
        
        int language = PreferencesUtils.getInt("language");
        String lan = "";
		// Languages 1 to 3 map to language codes; any other value leaves lan empty, and the empty
		// value is still posted.
		switch (language){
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
		
		String versionName; 
	    try {  
	        PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);  	      
	        versionName = pi.versionName;  
	      
	    } catch (final PackageManager.NameNotFoundException e) {  
	        e.printStackTrace();  
	    	versionName = "1_0_0";
	    }  	
	    
        params.put("lan", lan);
        params.put("type", "gcm");
        params.put("version", versionName);
        params.put("sid", "SERVICE_ID_PLACEHOLDER");
        
        String serverUrl = "http://api.pricewatch.example/api/GCM/register";
      
        long backoff = BACKOFF_MILLI_SECONDS + random.nextInt(1000);
        for (int i = 1; i <= MAX_ATTEMPTS; i++) {
            Log.i("PUSH", "Attempt #" + i + " to register");

            try {
            	Log.i(TAG, "Trying (attempt " + i + ") to register device on Demo Server");
            	System.out.println("Trying (attempt " + i + ") to register device on Demo Server");
                // post throws IOException on any status other than 200, so the lines after it only
                // run once the server has accepted the request.
                post(serverUrl, params);
                GCMRegistrar.setRegisteredOnServer(context, true);
                
                SysConstant.push_status = true;

                String message = "From Demo Server: successfully added device!";
                System.out.println(message);
		
                return;
            } catch (IOException e) {
                // Here we are simplifying and retrying on any error.
                Log.e("PUSH", "Failed to register on attempt " + i, e);
                // The flag is cleared on each failure. If all five attempts fail, the method
                // returns without an exception and the flag stays false.
                SysConstant.push_status = false;
                
                // The last failure ends the loop without sleeping, so at most four sleeps happen.
                if (i == MAX_ATTEMPTS) {
                    break;
                }
                try {
                    Log.d("PUSH", "Sleeping for " + backoff + " ms before retry");
                    Thread.sleep(backoff);
                } catch (InterruptedException e1) {
                    Log.d("PUSH", "Thread interrupted: abort remaining retries!");
                    // The interrupt flag is restored and the remaining attempts are dropped.
                    Thread.currentThread().interrupt();
                    return;
                }
                // increase backoff exponentially
                backoff *= 2;
            }
        }
        
    }

    /**
     * Unregister this account/device pair within the server.
     */
    public static void unregister(final Context context, final String regId) {
        Log.i("PUSH", "unregistering device (regId = " + regId + ")");
        String serverUrl = "http://api.pricewatch.example/api/GCM/unregister";
        Map<String, String> params = new HashMap<String, String>();
        params.put("regId", regId);
        params.put("type", "gcm");
        try {
            // Unlike register, this makes one attempt; on failure the registered flags are left
            // unchanged and the error is only logged.
            post(serverUrl, params);
            GCMRegistrar.setRegisteredOnServer(context, false);
            
            SysConstant.push_status = false;
            
        } catch (IOException e) {
            // At this point the device is unregistered from GCM, but still
            // registered in the server.
            Log.e("PUSH", e.getMessage());
        }
    }

    /**
     * Issue a POST request to the server.
     *
     * @param endpoint POST address.
     * @param params request parameters.
     *
     * @throws IOException propagated from POST.
     */
    private static void post(String endpoint, Map<String, String> params)
            throws IOException {
        URL url;
        try {
            // A malformed URL becomes an unchecked IllegalArgumentException, which the IOException
            // handler in register does not catch.
            url = new URL(endpoint);
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException("invalid url: " + endpoint);
        }
        StringBuilder bodyBuilder = new StringBuilder();
        // Keys are appended as they are, values are URL-encoded as UTF-8, and pairs are joined
        // with '&' in HashMap order; for regId "a b" and type "gcm" the body looks like
        // "regId=a+b&type=gcm".
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
        // constructs the POST body using the parameters
        while (iterator.hasNext()) {
            Map.Entry<String, String> param = iterator.next();
            bodyBuilder.append(param.getKey()).append('=')
                    .append(URLEncoder.encode(param.getValue(), "UTF-8"));
            if (iterator.hasNext()) {
                bodyBuilder.append('&');
            }
        }
        String body = bodyBuilder.toString();
        Log.v("PUSH", "Posting '" + body + "' to " + url);
        // After encoding, the body holds only ASCII characters as long as the keys do, so the
        // default charset yields the same bytes that the UTF-8 content type announces.
        byte[] bytes = body.getBytes();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            // The declared length must equal the number of bytes written; it lets the body stream
            // without being buffered.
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
            
            // Only 200 counts as success; other 2xx codes are treated as failures too.
            if (status != HttpURLConnection.HTTP_OK) {
              throw new IOException("Post failed with error code " + status);
            }
        } finally {
            // The connection is released whether the request succeeded or threw.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
