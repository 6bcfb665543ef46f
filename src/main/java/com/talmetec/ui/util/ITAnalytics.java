/*
 * Fire-and-forget analytics tracking through a shared singleton. SetTrack starts a GetTask
 * AsyncTask, which sends a GET to the track endpoint with sid, key and page in the query string.
 * The task reads the body only on a 200 or 201, and on the UI thread it just logs, so callers
 * receive no result.
 */
package com.talmetec.ui.util;

import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ITAnalytics {

    String URL = "https://api02.appservice.example/api/itanalytics/track";

    private static ITAnalytics shareInstance = new ITAnalytics();

    public static ITAnalytics getInstance() {
        return shareInstance;
    }

    public interface OnConnectResponseListener {
        public void onPostResponse(String response);
    }

    public OnConnectResponseListener cListener;

    /**
     * Returns at once; every call starts a new task, and errors inside it are only printed.
     */
    public void SetTrack(String key, String page) {
        new GetTask().execute(URL, key, page);
    }

    private class GetTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... Url) {
            String tag = "";
            try {

                Log.i("POST======", Url[0]);
                Log.i("POST======", Url[1]);

                // key and page are appended without URL-encoding, so they must already be
                // query-safe. For example, key "open" and page "home" end the URL with
                // "&key=open&page=home".
                URL url = new URL(Url[0] + "?sid=" + "YOUR_SUPERMARKET_SID" + "&key=" + Url[1] + "&page=" + Url[2]);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                conn.setReadTimeout(52000);
                conn.setConnectTimeout(32000);
                conn.setDoInput(true);
                conn.setUseCaches(false);


                conn.addRequestProperty("Content-Type", "application/json");

                // Any other status, or an exception, returns "" instead of the body.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_CREATED || conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = conn.getInputStream();
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    for (int len = inputStream.read(buffer); len != -1; len = inputStream.read(buffer)) {
                        baos.write(buffer, 0, len);
                    }
                    inputStream.close();
                    baos.close();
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
            // The tag string is not passed on; this only logs.
            Log.d("RESP: ", "Success Response");
        }

    }
}
